package com.taltator.airisdk.core.net.volley;

/**
 * A failed SdkClient request: code (100404 for a network failure) and message.
 */
public class SdkException extends Exception {

    private final int code;

    /**
     * The message goes to Exception, so getMessage returns it.
     */
    public SdkException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
