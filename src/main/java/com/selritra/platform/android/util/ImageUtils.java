/*
 * Starts asynchronous Glide loads of a URL into an ImageView, either as a still image or, through
 * asGif, as an animated GIF. The listener receives Glide's success or failure callback, and a
 * non-null placeholder is shown until the image arrives.
 */
package com.selritra.platform.android.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads a picture or an animated GIF from a URL into a view with Glide, showing the placeholder
 * (when given) until it arrives.
 */
public class ImageUtils {

    /**
     * The raw RequestBuilder lets one variable hold the builder whether or not a placeholder is
     * applied. With raw types, placeholder returns the erased base options type, hence the cast
     * back.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void displayImageFromUrl(Context context, String url, ImageView imageView, Integer placeholderResId, RequestListener listener) {
        com.bumptech.glide.RequestBuilder request = Glide.with(context).load(url).listener(listener);
        if (placeholderResId != null) request = (com.bumptech.glide.RequestBuilder) request.placeholder(placeholderResId);
        // Returns before the image is loaded; the result reaches the listener later.
        request.into(imageView);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void displayGifImageFromUrl(Context context, String url, ImageView imageView, Integer placeholderResId, RequestListener listener) {
        com.bumptech.glide.RequestBuilder request = Glide.with(context).asGif().load(url).listener(listener);
        if (placeholderResId != null) request = (com.bumptech.glide.RequestBuilder) request.placeholder(placeholderResId);
        request.into(imageView);
    }
}
