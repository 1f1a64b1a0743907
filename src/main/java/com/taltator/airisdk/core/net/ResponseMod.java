package com.taltator.airisdk.core.net;

/**
 * A result handed through CallBack: code (0 on success), message and data.
 */
public class ResponseMod<T> {

    public int code;
    public String msg;
    public T data;

    public ResponseMod(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
