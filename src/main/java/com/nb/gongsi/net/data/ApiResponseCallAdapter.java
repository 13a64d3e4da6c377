/*
 * Turns each Retrofit call into its blocking result. A 2xx answer with a body returns that body;
 * anything else returns a failed response whose message holds the HTTP code or the exception's
 * text. Subclasses override fail to return the right response type.
 */
package com.nb.gongsi.net.data;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

/**
 * Runs the call synchronously; a network or HTTP error gives a failed response.
 */
public class ApiResponseCallAdapter<R> implements CallAdapter<R, Object> {

    @Override
    public Type responseType() {
        return ApiResponse.class;
    }

    @Override
    public Object adapt(Call<R> call) {
        try {
            Response<R> response = call.execute();
            if (response.isSuccessful() && response.body() != null) {
                return response.body();
            }
            // For example, a 404 gives code -1 and the message "HTTP 404".
            return fail("HTTP " + response.code());
        } catch (Exception e) {
            return fail(e.toString());
        }
    }

    protected ApiResponse fail(String message) {
        return ApiResponse.fail(message);
    }
}
