/*
 * Request with two int fields, All and Code, each 0 until set.
 */
package com.taltator.airisdk.core.model;

public class ErrorCodeReq {
    private int All;
    private int Code;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getAll() {
        return All;
    }

    /**
     * Named setAll, it writes the field All. The parameter is called anAll, so no this. is needed.
     */
    public void setAll(int anAll) {
        All = anAll;
    }
}
