/*
 * Returns a random UUID string kept in preferences under UNIQUE_ID: the first call loads it or
 * creates and saves it, and later calls return the static copy without using context.
 */
package com.fenvevik.devicesync.util;

import android.content.Context;

import java.util.UUID;

public class UniqueIdProvider {

    private static String uniqueId;

    public static String getUniqueId(Context context) {
        if (uniqueId == null) {
            uniqueId = PreferenceStore.getValue(context, "UNIQUE_ID");
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString();
                PreferenceStore.putValue(context, "UNIQUE_ID", uniqueId);
            }
        }
        return uniqueId;
    }

}
