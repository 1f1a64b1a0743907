/*
 * Pairs a Code string with a Data string. Both are null until set, and their setters store the
 * values unchanged.
 */
package com.taltator.airisdk.core.model;

public class LogEntity {
    private String Code;
    private String Data;


    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
