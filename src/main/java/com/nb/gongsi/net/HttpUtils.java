/*
 * Creates Retrofit services over one shared OkHttp client whose interceptor adds the saved token
 * to every request as a header. getService builds a new Retrofit on each call, with the
 * synchronous call adapter and Gson conversion, and reads the base URL from the manifest each
 * time.
 */
package com.nb.gongsi.net;

import com.nb.gongsi.net.data.CommonCallAdapterFactory;
import com.nb.gongsi.utils.AppInfoUtils;
import com.nb.gongsi.utils.SPUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the server's service; the base URL is the manifest's BASE_URL setting and every call
 * carries the saved "token".
 */
public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("token", (String) SPUtils.getParam("token", ""))
                    .build()))
            .build();

    public static <T> T getService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(AppInfoUtils.metadata("BASE_URL"))
                .client(client)
                .addCallAdapterFactory(new CommonCallAdapterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
