package com.samsung.android.sdk.shealth;

import android.content.Context;

/**
 * Stand-in for the Samsung Health tracker SDK's entry point: initialising needs the health app.
 */
public class Shealth {
    private static boolean initialized;

    public void initialize(Context context) throws Exception {
        new com.samsung.android.sdk.healthdata.HealthDataService().initialize(context);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
