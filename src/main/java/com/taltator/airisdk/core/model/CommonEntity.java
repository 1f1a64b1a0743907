/*
 * Adds an int result, default 0, to the inherited message, and gives it no setter.
 */
package com.taltator.airisdk.core.model;

public class CommonEntity extends BaseEntity {

    private int result;

    public int getResult() {
        return result;
    }
}
