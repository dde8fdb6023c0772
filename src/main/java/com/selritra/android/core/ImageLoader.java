package com.selritra.android.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selritra.platform.android.DiabetesApplication;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Loads URLs into views through the Picasso singleton. loadAuth() must run before the first load
 * so requests carry the auth interceptor.
 */
public final class ImageLoader {

    // Kept so its tokens can be reloaded on later calls
    private static AuthTokenInterceptor authInterceptor;

    /**
     * Sets up Picasso with the auth interceptor on first use,
     * otherwise reloads the interceptor's tokens.
     */
    public static void loadAuth() {
        // Picasso allows its singleton to be set only once, and only before Picasso.with() first
        // builds one. That is why the client is built only on the first call.
        if (authInterceptor == null) {
            authInterceptor = new AuthTokenInterceptor();
            authInterceptor.loadTokens();

            Context context = DiabetesApplication.getContext();
            // Setup HTTP client to our backend with the newly setup auth interceptor:
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .cache(new Cache(getPicassoCacheDir(context), 10 * 1024 * 1024)) // 10 MB
                    .addInterceptor(authInterceptor)
                    .build();
            // Override singleton instance with this custom config:
            Picasso.setSingletonInstance(new Picasso.Builder(context)
                    .downloader(new OkHttp3Downloader(httpClient))
                    .build());
        } else {
            // Auth interceptor is already set up, just needs to be updated with
            // the latest tokens:
            authInterceptor.loadTokens();
        }
    }

    public static void load(Context context, ImageView imageView, String url) {
        load(context, imageView, url, null);
    }

    public static void load(Context context, ImageView imageView, String url, Callback callback) {
        // A null or empty URL leaves the view unchanged, and the callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context)
                .load(url)
                .into(imageView, callback);
    }

    private static File getPicassoCacheDir(Context context) {
        // Kept under the app cache directory so the system may clear it. The 10 MB HTTP cache
        // lives here.
        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!cacheDir.exists()) {
            // noinspection ResultOfMethodCallIgnored
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

}
