/*
 * Request carrying one StoreName string, null until set. The setter needs this. because its
 * parameter shares the field's name.
 */
package com.taltator.airisdk.core.model;

public class SettingReq {

    private String StoreName;

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }
}
