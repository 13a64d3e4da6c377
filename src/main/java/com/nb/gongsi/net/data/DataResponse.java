/*
 * Adds to ApiResponse a typed data field that Gson fills from the answer's data key.
 */
package com.nb.gongsi.net.data;

/**
 * The server's answer carrying data.
 */
public class DataResponse<T> extends ApiResponse {
    private T data;

    /**
     * Data stays null on failure, so call getData only after isSuccess returns true.
     */
    public static DataResponse<?> failData(String message) {
        DataResponse<?> response = new DataResponse<>();
        response.code = -1;
        response.message = message;
        return response;
    }

    public T getData() {
        return data;
    }
}
