package com.samsung.android.sdk.healthdata;

import android.content.Context;

/**
 * Stand-in for Samsung Health's data service: initialising checks that the health app is there.
 */
public class HealthDataService {
    public void initialize(Context context) throws Exception {
        if (!HealthDataStore.isHealthAppInstalled()) {
            throw new IllegalStateException("Samsung Health is not installed");
        }
    }
}
