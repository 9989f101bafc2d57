package com.bytedance.msdk.api;

/** Stand-in for the GroMore error: a code and a message. */
public class AdError {
    public static final int ERROR_CODE_NO_AD = 20005;
    public static final int ERROR_CODE_INVALID_REQUEST = 40001;
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
