/*
 * Keeps the full generic type so that Gson parses DataResponse<T> together with its data. It also
 * makes failures into DataResponse objects, so a method declared to return that class gets one
 * even when the call fails.
 */
package com.nb.gongsi.net.data;

import java.lang.reflect.Type;

/**
 * As ApiResponseCallAdapter, for DataResponse&lt;T&gt;.
 */
public class DataResponseCallAdapter<R> extends ApiResponseCallAdapter<R> {
    private final Type responseType;

    public DataResponseCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    protected ApiResponse fail(String message) {
        return DataResponse.failData(message);
    }
}
