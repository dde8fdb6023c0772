/*
 * Writes each message to the Android debug log under one fixed tag, through a single instance that
 * is created when the class loads.
 */
package com.fenvevik.devicesync.logging;

import android.content.Context;
import android.util.Log;

/**
 * Logs what happens while talking to meters.
 */
public final class EventLogger {
    private static final EventLogger INSTANCE = new EventLogger();
    private static final String TAG = "DeviceSync";

    private EventLogger() {
    }

    public static EventLogger getInstance() {
        return INSTANCE;
    }

    public void log(Context context, String message) {
        Log.d(TAG, message);
    }
}
