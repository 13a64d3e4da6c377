/*
 * Lets Retrofit build calls for service methods that return ApiResponse or DataResponse. It picks
 * an adapter from the declared return type and returns null for any other type, so Retrofit moves
 * on to its other factories.
 */
package com.nb.gongsi.net.data;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;

public class CommonCallAdapterFactory extends CallAdapter.Factory {

    /**
     * 将返回参数为非自定义的类型进行拦截，直接返回null
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        Class<?> rawType = getRawType(returnType);
        // ApiResponse is compared as a whole type, so it only matches when declared without type
        // arguments, while DataResponse is matched by raw class and the full type is passed to its
        // adapter.
        if (returnType == ApiResponse.class) {
            return new ApiResponseCallAdapter<>();
        } else if (rawType == DataResponse.class) {
            return new DataResponseCallAdapter<>(returnType);
        }
        return null;
    }
}
