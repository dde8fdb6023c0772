/*
 * Builds one shared Retrofit instance when the class loads and creates service proxies from it.
 * Every request uses an OkHttp client limited to HTTP/1.1, with a 10 second connect timeout and 30
 * second read and write timeouts. The header interceptor runs before AuthInterceptor because
 * OkHttp runs interceptors in the order they were added.
 */
package com.selritra.platform.android.retrofit;

import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.platform.android.DiabetesApplication;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static final String baseUrl = NetRequestTypes.PORTAL_URL;
    /**
     * Creating AuthHeaderInterceptor here reads the stored tokens once, at class initialization,
     * and every later request reuses them.
     */
    private static OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new AuthHeaderInterceptor())
            .addInterceptor(new AuthInterceptor(DiabetesApplication.getContext()))
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build();

    private static Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = retrofitBuilder.build();

    /**
     * Each call returns a new proxy, but all proxies share the single client and its interceptors.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }


}
