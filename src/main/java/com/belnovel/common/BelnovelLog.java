/*
 * Static helpers that send debug, info, warning and error messages to Android's Log under one
 * fixed tag, in a class that cannot be instantiated.
 */
package com.belnovel.common;

import android.util.Log;

/**
 * Logging for the Belnovel library, under one tag.
 */
public final class BelnovelLog {
    private static final String TAG = "Belnovel";

    private BelnovelLog() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(Throwable throwable) {
        // String.valueOf turns a null message into the text "null", and the stack trace still goes
        // with the throwable.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
