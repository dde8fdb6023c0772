/*
 * Bundles the recognition token and the bitmap to send. Construction fails with
 * IllegalArgumentException when either is null, and there are no setters, so both getters return
 * non-null values.
 */
package com.selritra.platform.android.ui.meallogger;

import android.graphics.Bitmap;

public class CaloriemamaImageModel {
    private String token;
    private Bitmap image;

    public CaloriemamaImageModel(String token, Bitmap image) throws IllegalArgumentException {
        if (token == null || image == null) {
            throw new IllegalArgumentException("Both parameters required");
        }

        this.token = token;
        this.image = image;
    }

    public String getToken() {
        return token;
    }

    public Bitmap getImage() {
        return image;
    }
}
