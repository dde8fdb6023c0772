/*
 * Reads and writes string values in one private shared-preferences file. Because apply() updates
 * the in-memory copy at once, a getValue right after putValue sees the new value.
 */
package com.fenvevik.devicesync.util;

import android.content.Context;

/**
 * The library's own small key-value store.
 */
public final class PreferenceStore {
    private static final String NAME = "devicesync";

    private PreferenceStore() {
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
