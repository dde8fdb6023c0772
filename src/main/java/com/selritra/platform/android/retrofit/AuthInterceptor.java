package com.selritra.platform.android.retrofit;

import android.content.Context;

import com.selritra.android.core.ViewUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request at once with NoConnectivityException while the device has no network, so
 * callers can tell "offline" from other failures.
 */
final class AuthInterceptor implements Interceptor {

    private final Context context;

    AuthInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!ViewUtils.isNetworkAvailable(context)) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
