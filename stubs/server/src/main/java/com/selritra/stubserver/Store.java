package com.selritra.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the app sends, kept per account in named collections of JSON items (the app's DTOs as sent).
 * Each item carries the server time of its last change, so a sync hands back what changed after
 * the time the app last synced. Times are strictly increasing, so no two changes share one.
 */
public final class Store {

    private static final class Entry {
        final JsonObject item;
        final long changed;

        Entry(JsonObject item, long changed) {
            this.item = item;
            this.changed = changed;
        }
    }

    private final Map<Long, Map<String, Map<String, Entry>>> byAccount = new ConcurrentHashMap<>();
    private long clock;
    private long nextId;

    /** The current server time in milliseconds, later than every change made so far. */
    public synchronized long now() {
        clock = Math.max(clock + 1, System.currentTimeMillis());
        return clock;
    }

    private Map<String, Entry> collection(Accounts.Account account, String name) {
        return byAccount.computeIfAbsent(account.patientId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /**
     * Stores an item, replacing the one with the same value in idField. An item without an id (or
     * with 0) gets a new one written into idField. Returns the stored copy.
     */
    public synchronized JsonObject save(Accounts.Account account, String name, String idField, JsonObject item) {
        JsonObject copy = item.deepCopy();
        JsonElement id = copy.get(idField);
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty() || id.getAsString().equals("0")) {
            copy.addProperty(idField, ++nextId);
        }
        collection(account, name).put(copy.get(idField).getAsString(), new Entry(copy, now()));
        return copy.deepCopy();
    }

    /** Removes the item whose id field holds the given value. */
    public synchronized void delete(Accounts.Account account, String name, String id) {
        collection(account, name).remove(id);
    }

    /** The items of a collection changed after the given time (0 for all), oldest change first. */
    public synchronized List<JsonObject> list(Accounts.Account account, String name, long since) {
        List<Entry> entries = new ArrayList<>(collection(account, name).values());
        entries.sort((a, b) -> Long.compare(a.changed, b.changed));
        List<JsonObject> items = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.changed > since) {
                items.add(entry.item.deepCopy());
            }
        }
        return items;
    }

    /** The time of the collection's last change, 0 if it never changed. */
    public synchronized long lastChange(Accounts.Account account, String name) {
        long last = 0;
        for (Entry entry : collection(account, name).values()) {
            last = Math.max(last, entry.changed);
        }
        return last;
    }
}
