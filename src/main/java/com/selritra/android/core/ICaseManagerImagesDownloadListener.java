package com.selritra.android.core;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Listener for image downloads
 */

public interface ICaseManagerImagesDownloadListener {

    /**
     * Call back method once image download activity completes
     */
    void onImageDownload(HashMap<String, Bitmap> imageList);
}
