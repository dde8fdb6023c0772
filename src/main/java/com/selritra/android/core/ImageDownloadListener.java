package com.selritra.android.core;

import android.graphics.Bitmap;

/**
 * Receives only a successfully decoded bitmap. It is never called on failure.
 */
public interface ImageDownloadListener {
    /**
     * Call back method once image download activity completes
     */
    void onImageDownload(Bitmap bitmap);
}
