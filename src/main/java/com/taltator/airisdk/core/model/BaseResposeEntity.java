/*
 * Generic holder of an int code, a message and a typed payload.
 */
package com.taltator.airisdk.core.model;

public class BaseResposeEntity<T> {
    /**
     * Private, so other code must supply all three values through the public constructor.
     */
    private BaseResposeEntity() {
    }

    public BaseResposeEntity(int code, String msg, T data) {
        Code = code;
        Msg = msg;
        Data = data;
    }

    public int Code;
    public String Msg;
    public T Data;
}
