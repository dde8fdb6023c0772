/*
 * A single shared object over a private SharedPreferences file. It stores each channel's message
 * offset under "offset_" plus the channel url, each channel's message change log token under
 * "token_" plus the url, and one channel change log token under a fixed key. init must run with a
 * Context before getInstance, which throws otherwise. loadOffsets strips the prefix back off to
 * recover the urls. Every write goes through apply.
 */
package com.sendbird.syncmanager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, across runs, each channel's message offset and message change log token, and the token
 * of the channel change log, in one preferences file.
 */
class OffsetStore {
    private static final String OFFSET_PREFIX = "offset_";
    private static final String TOKEN_PREFIX = "token_";
    private static final String CHANGE_LOG_TOKEN = "channel_change_log_token";

    /**
     * Set by the first init only; later init calls keep that instance, whatever context they pass.
     */
    private static OffsetStore instance;
    private final SharedPreferences preferences;

    private OffsetStore(Context context) {
        this.preferences = context.getApplicationContext().getSharedPreferences("sendbird_sync_offsets", Context.MODE_PRIVATE);
    }

    static void init(Context context) {
        if (instance == null) {
            instance = new OffsetStore(context);
        }
    }

    static OffsetStore getInstance() {
        if (instance == null) {
            // getInstance before init fails here rather than returning null.
            throw new RuntimeException(ErrorFactory.create(810100));
        }
        return instance;
    }

    Map<String, Long> loadOffsets() {
        Map<String, Long> offsets = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Only Long values under the offset prefix count, so the string tokens are skipped;
            // for example "offset_abc" holding 5 becomes abc -> 5.
            if (entry.getKey().startsWith(OFFSET_PREFIX) && entry.getValue() instanceof Long) {
                offsets.put(entry.getKey().substring(OFFSET_PREFIX.length()), (Long) entry.getValue());
            }
        }
        return offsets;
    }

    /**
     * Adds or overwrites one key per map entry in a single edit; channels missing from the map
     * keep whatever offset is already stored.
     */
    void saveOffsets(Map<String, Long> offsets) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, Long> entry : offsets.entrySet()) {
            editor.putLong(OFFSET_PREFIX + entry.getKey(), entry.getValue());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later load in this process already sees the new values.
        editor.apply();
    }

    void remove(String channelUrl) {
        // Drops the channel's offset and its message token in one edit; the channel change log
        // token stays.
        preferences.edit().remove(OFFSET_PREFIX + channelUrl).remove(TOKEN_PREFIX + channelUrl).apply();
    }

    String getChangeLogToken() {
        // null until a token has been set.
        return preferences.getString(CHANGE_LOG_TOKEN, null);
    }

    void setChangeLogToken(String token) {
        preferences.edit().putString(CHANGE_LOG_TOKEN, token).apply();
    }

    String getToken(String channelUrl) {
        return preferences.getString(TOKEN_PREFIX + channelUrl, null);
    }

    void setToken(String channelUrl, String token) {
        preferences.edit().putString(TOKEN_PREFIX + channelUrl, token).apply();
    }

    void clear() {
        // Removes every key in the file, the channel change log token included.
        preferences.edit().clear().apply();
    }
}
