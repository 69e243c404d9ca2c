package com.vallavex.android.rx;

/**
 * A call that the server refused, with the server's code and message.
 */
public class RequestErrorThrowable extends Exception {
    private final int errorCode;

    public RequestErrorThrowable(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
