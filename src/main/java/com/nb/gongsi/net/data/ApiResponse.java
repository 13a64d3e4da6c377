/*
 * Models the server's status code and message: code 200 means success, and the fail factories use
 * -1 for errors raised inside the app.
 */
package com.nb.gongsi.net.data;

/**
 * The server's answer without data: code 200 is success, otherwise message says why.
 */
public class ApiResponse {
    public static final int SUCCESS = 200;

    protected int code;
    protected String message;

    /**
     * Builds a success answer that has no message.
     */
    public static ApiResponse successk() {
        ApiResponse response = new ApiResponse();
        response.code = SUCCESS;
        return response;
    }

    /**
     * The call adapters use this when a request cannot be completed.
     */
    public static ApiResponse fail(String message) {
        ApiResponse response = new ApiResponse();
        response.code = -1;
        response.message = message;
        return response;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public String getMessage() {
        return message;
    }
}
