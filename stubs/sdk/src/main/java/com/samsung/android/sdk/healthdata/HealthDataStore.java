package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Samsung Health's data store. The health app is outside code, so what it holds is
 * what a test or the start hands in: whether it is installed (setHealthAppInstalled) and its rows
 * of each data type (insert). Connecting succeeds only while it is installed; otherwise the
 * listener hears error 2 (not installed), which has a resolution.
 */
public class HealthDataStore {
    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(HealthConnectionErrorResult error);

        void onDisconnected();
    }

    static final int PLATFORM_NOT_INSTALLED = 2;

    private static boolean healthAppInstalled;
    private static final Map<String, List<ContentValues>> ROWS = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectionListener listener;
    private boolean connected;

    public HealthDataStore(Context context, ConnectionListener listener) {
        this.listener = listener;
    }

    public static synchronized void setHealthAppInstalled(boolean installed) {
        healthAppInstalled = installed;
    }

    static synchronized boolean isHealthAppInstalled() {
        return healthAppInstalled;
    }

    /** Adds a row of the data type, with its properties as the health app stores them. */
    public static synchronized void insert(String dataType, ContentValues row) {
        List<ContentValues> rows = ROWS.get(dataType);
        if (rows == null) {
            rows = new ArrayList<>();
            ROWS.put(dataType, rows);
        }
        rows.add(new ContentValues(row));
    }

    static synchronized List<ContentValues> rows(String dataType) {
        List<ContentValues> rows = ROWS.get(dataType);
        return rows == null ? new ArrayList<ContentValues>() : new ArrayList<>(rows);
    }

    boolean isConnected() {
        return connected;
    }

    public void connectService() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isHealthAppInstalled()) {
                    connected = true;
                    listener.onConnected();
                } else {
                    listener.onConnectionFailed(new HealthConnectionErrorResult(PLATFORM_NOT_INSTALLED, true));
                }
            }
        });
    }

    public void disconnectService() {
        if (connected) {
            connected = false;
            listener.onDisconnected();
        }
    }
}
