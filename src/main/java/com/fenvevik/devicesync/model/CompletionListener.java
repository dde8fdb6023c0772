package com.fenvevik.devicesync.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevik.devicesync.enumeration.OneTouchError;

/**
 * Hears how one meter operation ends. The two-argument success passes the result to the
 * one-argument form unless overridden.
 */
public abstract class CompletionListener<T> {
    public void onSuccess(@NonNull OneTouchDevice device) {
    }

    public void onSuccess(@NonNull OneTouchDevice device, @Nullable T result) {
        onSuccess(device);
    }

    public void onFailure(@NonNull OneTouchError error) {
    }
}
