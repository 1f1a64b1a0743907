package com.taltator.airisdk.core.net;

import java.util.HashMap;

/**
 * A result handed through LoginCallBack: code, message, the result map for the game and the server's data.
 */
public class LoginResponseMod<T> {

    public int code;
    public String msg;
    public HashMap<String, Object> resultMap;
    public T data;

    public LoginResponseMod(int code, String msg, HashMap<String, Object> resultMap, T data) {
        this.code = code;
        this.msg = msg;
        this.resultMap = resultMap;
        this.data = data;
    }

    /**
     * @return the same code and message with the result map as data
     */
    public ResponseMod<HashMap<String, Object>> toResponseMod() {
        return new ResponseMod<>(code, msg, resultMap);
    }
}
