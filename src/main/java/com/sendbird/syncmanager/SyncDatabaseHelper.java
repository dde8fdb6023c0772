/*
 * Keeps a per-user local cache of group channels, sent messages, failed messages, message chunks
 * and saved channel list queries in one Android SQLite database. Every table's primary key
 * includes user_id. A single process-wide helper is created by init and returned by getInstance,
 * which throws until init has run. Each method that takes a handler starts a new thread and calls
 * one or more helpers, most of them private and synchronized on this instance, that run one
 * statement. It then reports either a result or an error built by ErrorFactory from code 810001.
 * Upserts try an insert first and fall back to an update when the insert returns -1.
 */
package com.sendbird.syncmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.GroupChannelListQuery;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SQLiteOpenHelper subclass used as a singleton. All reads and writes go through
 * getReadableDatabase or getWritableDatabase on this one instance, so they share one connection
 * pool and one object monitor.
 */
class SyncDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "sync_manager.db";
    /**
     * Schema version handed to SQLiteOpenHelper. When an existing file holds a lower version,
     * onUpgrade runs with that stored number, so each increase here needs a matching step there.
     */
    private static final int DB_VERSION = 4;

    /**
     * Assigned once by init and never reset. A later init call with a different Context keeps the
     * helper built from the first one.
     */
    private static SyncDatabaseHelper instance;

    /**
     * Throws a RuntimeException instead of returning null, so callers fail at once if init was
     * never called.
     */
    static SyncDatabaseHelper getInstance() {
        if (instance == null) {
            throw new RuntimeException("DatabaseController hans't been initialized. Try DatabaseController.init first");
        }

        return instance;
    }

    /**
     * Synchronized so that two threads making the first call cannot both build a helper. After the
     * first call this does nothing.
     */
    static synchronized void init(Context context) {
        if (instance == null) {
            instance = new SyncDatabaseHelper(context);
        }

    }

    /**
     * Only names the file and version. The database itself is opened on the first
     * getReadableDatabase or getWritableDatabase call, which runs onCreate or onUpgrade as needed.
     */
    private SyncDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only for a new database file and builds all five tables at the current schema, so
        // none of the upgrade steps apply to it. Because user_id is in every primary key, the same
        // channel or message can be cached once per user. A repeated key makes insertOrThrow fail,
        // and the upsert helpers rely on that failure.
        db.execSQL("CREATE TABLE IF NOT EXISTS group_channel (channel_url TEXT, user_id TEXT, created_at INTEGER, serialized_data BLOB, PRIMARY KEY (channel_url, user_id))");
        // is_deleted marks soft deletes made by markMessageDeleted, and is_visible records the
        // flag passed to upsertSucceededMessages. Both are stored as 0 or 1 and are filtered on by
        // every message read query.
        db.execSQL("CREATE TABLE IF NOT EXISTS message (message_id INTEGER, user_id TEXT, created_at INTEGER, updated_at INTEGER, channel_url TEXT, serialized_data BLOB, is_deleted INTEGER, is_visible INTEGER,PRIMARY KEY (message_id, user_id))");
        // Rows here are keyed by request_id plus user_id, not by message id. upsertFailedMessages
        // only stores messages whose id is not positive.
        db.execSQL("CREATE TABLE IF NOT EXISTS failed_message (user_id TEXT, request_id TEXT, created_at INTEGER, updated_at INTEGER, channel_url TEXT, serialized_data BLOB, PRIMARY KEY (request_id, user_id))");
        // Both synced flags default to 0, and getAllMessageChunks reads them back as booleans by
        // comparing with 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS message_chunk (chunk_id TEXT, user_id TEXT, channel_url TEXT, start_at INTEGER, end_at INTEGER, filter TEXT, start_synced INTEGER DEFAULT 0, end_synced INTEGER DEFAULT 0, PRIMARY KEY (chunk_id, user_id))");
        // The key combines the owner with the three filter settings, so each distinct filter
        // combination keeps exactly one saved query and save point per user.
        db.execSQL("CREATE TABLE IF NOT EXISTS group_channel_list_query (user_id TEXT, custom_types TEXT, include_empty INTEGER, channel_order INTEGER, save_point TEXT, serialized_data BLOB, PRIMARY KEY (user_id, channel_order, custom_types, include_empty))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are separate ifs, not an else chain, so every missing step runs in order. A
        // version 1 database runs upgradeToVersion2, then 3, then 4, while a version 3 database
        // runs only upgradeToVersion4.
        SyncLogger.debug("onUpgrade. oldVersion = " + oldVersion + ", newVersion = " + newVersion);

        if (oldVersion < 2) upgradeToVersion2(db);
        if (oldVersion < 3) upgradeToVersion3(db);
        if (oldVersion < 4) upgradeToVersion4(db);

        SyncLogger.debug("onUpgrade. finished.");
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the helper's open database when the garbage collector finalizes this object,
        // before the superclass finalizer runs.
        this.close();

        super.finalize();
    }

    /**
     * Adds the created_at and updated_at columns with default 0, then fills them for existing rows
     * by decoding each stored blob. An exception while reading either table stops that table's
     * loop and is only printed, so the upgrade still goes on to the next step.
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        SyncLogger.debug("upgradeToVersion2");
        db.execSQL("ALTER TABLE group_channel ADD COLUMN created_at INTEGER DEFAULT 0;");
        db.execSQL("ALTER TABLE message ADD COLUMN updated_at INTEGER DEFAULT 0;");
        Cursor cursor = null;
        try {
            // The query covers all users at once, and each row is written back with its own
            // channel_url and user_id key.
            cursor = db.query("group_channel", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    GroupChannel channel = (GroupChannel) GroupChannel.buildFromSerializedData(cursor.getBlob(cursor.getColumnIndex("serialized_data")));

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("created_at", channel.getCreatedAt());
                    // Also rewrites serialized_data with the blob produced by serializing the
                    // decoded channel again.
                    contentValues.put("serialized_data", channel.serialize());
                    db.update("group_channel", contentValues, "channel_url = ? AND user_id = ?", new String[]{channel.getUrl(), userId});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reset before the second pass so that, if the next query throws, the finally block does
        // not close the first cursor a second time.
        cursor = null;
        try {
            cursor = db.query("message", null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    BaseMessage message = BaseMessage.buildFromSerializedData(cursor.getBlob(cursor.getColumnIndex("serialized_data")));

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("updated_at", message.getUpdatedAt());
                    // The message id is bound as text. SQLite applies the INTEGER column's numeric
                    // affinity to the bound value when comparing, so it still matches the stored
                    // number.
                    db.update("message", contentValues, "message_id = ? AND user_id = ?", new String[]{String.valueOf(message.getMessageId()), userId});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * IF NOT EXISTS makes this a no-op when onCreate has already built the same table with the
     * identical statement.
     */
    private void upgradeToVersion3(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS group_channel_list_query (user_id TEXT, custom_types TEXT, include_empty INTEGER, channel_order INTEGER, save_point TEXT, serialized_data BLOB, PRIMARY KEY (user_id, channel_order, custom_types, include_empty))");
    }

    /**
     * Same pattern as the version 3 step: it creates failed_message only when the table is absent.
     */
    private void upgradeToVersion4(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS failed_message (user_id TEXT, request_id TEXT, created_at INTEGER, updated_at INTEGER, channel_url TEXT, serialized_data BLOB, PRIMARY KEY (request_id, user_id))");
    }

    /**
     * Loads every cached channel row for the user on a new thread. Rows with a null blob are
     * skipped, and so are rows that decode to something other than a GroupChannel. A null cursor
     * and an empty result both deliver an empty list with no error, while any exception delivers a
     * null list with the error.
     */
    void getAllChannels(final String userId, final ChannelCache.ChannelListHandler handler) {
        SyncLogger.debug("getAllChannels. userId = " + userId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = queryChannelsByUser(userId);

                    if (cursor != null && cursor.getCount() != 0) {
                        List<GroupChannel> resultList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                            if (serializedData != null) {
                                BaseChannel baseChannel = BaseChannel.buildFromSerializedData(serializedData);
                                // Non-group channels are dropped quietly here, not turned into an
                                // error.
                                if (baseChannel instanceof GroupChannel) {
                                    resultList.add((GroupChannel)baseChannel);
                                }
                            }
                        }

                        if (handler != null) {
                            handler.onResult(resultList, null);
                        }
                    } else {
                        if (handler != null) {
                            handler.onResult(new ArrayList<GroupChannel>(), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, ErrorFactory.fromCode(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Looks up one channel by URL and user, with the query limited to 1 row. A missing row reports
     * (null, null), so callers can tell "not cached" from a failure only by the second argument.
     */
    void getChannel(final String userId, final String channelUrl, final ChannelCache.ChannelHandler handler) {
        SyncLogger.debug("getChannel. userId = " + userId + " , channelUrl = " + channelUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = queryChannel(userId, channelUrl);

                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToNext();
                        byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));

                        if (handler != null) {
                            // The cast throws ClassCastException if the blob decodes to a
                            // non-group channel, and the catch below turns that into the error
                            // result.
                            handler.onResult((GroupChannel)BaseChannel.buildFromSerializedData(serializedData), null);
                        }
                    } else {
                        if (handler != null) {
                            handler.onResult(null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, ErrorFactory.fromCode(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * For each channel an insert is tried first. Because of the composite key, a result of -1 is
     * taken to mean the row exists, and an update follows. Newly inserted channels go to the first
     * list and changed existing rows to the second. For example, with three channels of which one
     * is new and two are cached, the lists have one and two entries. Writes are not wrapped in a
     * transaction, so an exception part way leaves the earlier channels written and reports only
     * the error.
     */
    void upsertChannels(final String userId, final List<GroupChannel> channels, final ChannelCache.ChannelListPairHandler handler) {
        // channels.size() runs on the calling thread, so a null list throws here before any thread
        // starts.
        SyncLogger.debug("upsertChannels. userId = " + userId + " , channel list size = " + channels.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<GroupChannel> upsertedChannels = new ArrayList<>();
                    List<GroupChannel> updatedChannels = new ArrayList<>();
                    for (GroupChannel channel : channels) {
                        if (insertChannel(userId, channel) == -1) {
                            int updateResult = updateChannel(userId, channel);
                            // An update that matched no rows leaves the channel out of both lists.
                            if (updateResult > 0) updatedChannels.add(channel);
                        } else {
                            upsertedChannels.add(channel);
                        }
                    }

                    if (handler != null) {
                        handler.onResult(upsertedChannels, updatedChannels, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, null, ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Removes only the group_channel row. Cached messages, failed messages and chunks for that
     * channel stay. Completion is reported with no error even when no row matched.
     */
    void deleteChannel(final String userId, final String channelUrl, final CompletionHandler handler) {
        SyncLogger.debug("deleteChannel. userId = " + userId + " , channel url = " + channelUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteChannelRow(userId, channelUrl);

                    if (handler != null) {
                        handler.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes are issued one URL at a time. An exception stops the loop, keeps the rows already
     * deleted and reports the error.
     */
    void deleteChannels(final String userId, final List<String> channelUrls, final CompletionHandler handler) {
        SyncLogger.debug("deleteChannels. userId = " + userId + " , channel url list size = " + channelUrls.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String channelUrl : channelUrls) {
                        deleteChannelRow(userId, channelUrl);
                    }

                    if (handler != null) {
                        handler.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Like every synchronized helper here, it holds the instance monitor only while the query is
     * built. The returned cursor stays open and must be closed by the caller, which all callers do
     * in finally blocks.
     */
    private synchronized Cursor queryChannelsByUser(String userId) {
        return getReadableDatabase().query(
                "group_channel",
                null,
                "user_id = ?",
                new String[]{userId},
                null,
                null,
                null);
    }

    /**
     * The trailing "1" is the LIMIT argument. The primary key already permits at most one match.
     */
    private synchronized Cursor queryChannel(String userId, String channelUrl) {
        return getReadableDatabase().query(
                "group_channel",
                null,
                "channel_url = ? AND user_id = ?",
                new String[]{channelUrl, userId},
                null,
                null,
                null,
                "1");
    }

    /**
     * insertOrThrow throws on a primary-key conflict. The exception is swallowed and the result
     * stays -1, which callers read as "already present, update instead". Any other insert failure
     * also yields -1 and leads to that same update attempt.
     */
    private synchronized long insertChannel(String userId, GroupChannel channel) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("channel_url", channel.getUrl());
        contentValues.put("created_at", channel.getCreatedAt());
        contentValues.put("serialized_data", channel.serialize());

        long result = -1;
        try {
            result = db.insertOrThrow(
                    "group_channel",
                    null,
                    contentValues);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the number of rows changed, which is 0 when no row exists for this channel URL and
     * user. The key columns themselves are not rewritten.
     */
    private synchronized int updateChannel(String userId, GroupChannel channel) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("created_at", channel.getCreatedAt());
        contentValues.put("serialized_data", channel.serialize());

        return db.update(
                "group_channel",
                contentValues,
                "channel_url = ? AND user_id = ?",
                new String[]{channel.getUrl(), userId}
        );
    }

    /**
     * Returns how many rows were removed: 0 or 1, given the primary key.
     */
    private synchronized int deleteChannelRow(String userId, String channelUrl) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("group_channel",
                "channel_url = ? AND user_id = ?",
                new String[]{channelUrl, userId});
    }

    /**
     * Unlike the handler-based methods, this runs on the caller's thread. It returns visible,
     * undeleted messages of the chunk's channel whose created_at lies within the chunk's bounds,
     * both ends inclusive, oldest first. For a chunk from 100 to 200, messages created at 100 and
     * at 200 are both included.
     */
    List<BaseMessage> getMessagesByChunk(String userId, MessageChunk chunk) {
        SyncLogger.debug("getMessagesByChunk. userId = " + userId + " , channelUrl = " + chunk.getChannelUrl());
        Cursor cursor = null;
        try {
            cursor = queryMessagesInRange(userId, chunk.getChannelUrl(),chunk.getStartAt(), chunk.getEndAt());

            if (cursor != null && cursor.getCount() != 0) {
                List<BaseMessage> resultList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                    if (serializedData != null) {
                        BaseMessage baseMessage = BaseMessage.buildFromSerializedData(serializedData);
                        resultList.add(baseMessage);
                    }
                }

                return resultList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached both when no rows matched and after an exception, so a null return does not tell
        // the two apart.
        return null;
    }

    /**
     * Synchronous like getMessagesByChunk. With isForward true it takes every visible, undeleted
     * message created at or after the timestamp, otherwise every one at or before it. Both
     * directions come back in ascending order with no limit. No rows give an empty list, and an
     * exception gives null.
     */
    List<BaseMessage> getSucceededMessagesByTimestamp(String userId, String channelUrl, long timestamp, boolean isForward) {
        SyncLogger.debug("getSucceededMessagesByTimestamp. userId = " + userId + " , channelUrl = " + channelUrl);
        Cursor cursor = null;
        try {
            cursor = queryMessagesByTimestamp(userId, channelUrl, timestamp, isForward);

            if (cursor != null && cursor.getCount() != 0) {
                List<BaseMessage> resultList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                    if (serializedData != null) {
                        BaseMessage baseMessage = BaseMessage.buildFromSerializedData(serializedData);
                        resultList.add(baseMessage);
                    }
                }

                return resultList;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Finds the newest visible, undeleted message created at or before the timestamp by sorting
     * descending with a limit of 1. A matching row with a null blob still reports success, with a
     * null message.
     */
    void getPreviousSucceededMessage(final String userId, final String channelUrl, final long timestamp, final MessageApi.SingleMessageHandler handler) {
        SyncLogger.debug("getPreviousSucceededMessageByTimestamp. userId = " + userId + ", channelUrl = " + channelUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = queryPreviousMessage(userId, channelUrl, timestamp);

                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToNext();
                        byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                        BaseMessage baseMessage = null;
                        if (serializedData != null) {
                            baseMessage = BaseMessage.buildFromSerializedData(serializedData);
                        }

                        if (handler != null) {
                            handler.onResult(baseMessage, null);
                        }
                    } else {
                        if (handler != null) {
                            handler.onResult(null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, ErrorFactory.fromCode(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Skips messages with id 0, then inserts each one, marked not deleted and visible according to
     * isVisible. On a key conflict it updates instead, but only if the stored updated_at is not
     * newer. Say the stored value is 50: an incoming copy with updated_at 40 changes nothing and
     * lands in neither list, while 50 or higher replaces the row and is reported as updated.
     */
    void upsertSucceededMessages(final String userId, final List<BaseMessage> messages, final boolean isVisible, final MessageApi.UpsertResultHandler handler) {
        SyncLogger.debug("upsertSucceededMessages. userId = " + userId + " , message list size = " + messages.size() + " , isVisible = " + isVisible);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BaseMessage> upsertedMessages = new ArrayList<>();
                    List<BaseMessage> updatedMessages = new ArrayList<>();
                    for (BaseMessage message : messages) {
                        // A message id of 0 is never stored in this table. Such messages can only
                        // reach failed_message through upsertFailedMessages.
                        if (message.getMessageId() == 0) {
                            continue;
                        }
                        if (insertMessage(userId, message, isVisible) == -1) {
                            int updateResult = updateMessage(userId, message, isVisible);
                            if (updateResult > 0) updatedMessages.add(message);
                        } else {
                            upsertedMessages.add(message);
                        }
                    }

                    if (handler != null) {
                        handler.onResult(upsertedMessages, updatedMessages, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, null, ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Soft-deletes each id by setting is_deleted to 1, then reads the row back. The handler
     * receives every message whose row exists, including ones already marked deleted before, and
     * the rows stay in the table.
     */
    void removeSucceededMessages(final String userId, final List<Long> messageIds, final MessageApi.MessageListHandler handler) {
        SyncLogger.debug("removeSucceededMessages. userId = " + userId + " , message list size = " + messageIds.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BaseMessage> markedMessages = new ArrayList<>();
                    for (Long messageId : messageIds) {
                        // The Long is unboxed for this comparison, so a null element throws and
                        // the catch reports the error; ids processed before it stay marked.
                        if (messageId == 0) {
                            continue;
                        }
                        BaseMessage markedMessage = markMessageDeleted(userId, messageId);
                        if (markedMessage != null) markedMessages.add(markedMessage);
                    }

                    if (handler != null) {
                        handler.onResult(markedMessages, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Returns all failed messages of one channel for the user, oldest first, skipping rows with a
     * null blob. An empty table yields an empty list rather than null.
     */
    void getFailedMessages(final String userId, final String channelUrl, final MessageApi.FailedMessagesHandler handler) {
        SyncLogger.debug("getFailedMessages. userId = " + userId + " , channelUrl = " + channelUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = queryFailedMessages(userId, channelUrl);

                    if (cursor != null && cursor.getCount() != 0) {
                        List<BaseMessage> resultList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                            if (serializedData != null) {
                                BaseMessage baseMessage = BaseMessage.buildFromSerializedData(serializedData);
                                resultList.add(baseMessage);
                            }
                        }

                        if (handler != null) {
                            handler.onResult(resultList, null);
                        }
                    } else {
                        if (handler != null) {
                            handler.onResult(new ArrayList<BaseMessage>(), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, ErrorFactory.fromCode(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Stores only messages whose id is not positive, keyed by request id. insertFailedMessage
     * returns -1 on a key conflict, which leads to an updated_at-guarded update, and 0 when the
     * request id is empty, which skips the message. Any positive row id counts as newly inserted.
     */
    void upsertFailedMessages(final String selectedChannelUrl, final String userId, final List<BaseMessage> messages, final MessageApi.UpsertResultHandler handler) {
        SyncLogger.debug("upsertFailedMessages. userId = " + userId + " , message list size = " + messages.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BaseMessage> upsertedMessages = new ArrayList<>();
                    List<BaseMessage> updatedMessages = new ArrayList<>();

                    for (BaseMessage message : messages) {
                        if (message.getMessageId() > 0) {
                            continue;
                        }
                        long insertResult = insertFailedMessage(userId, message);
                        if (insertResult == -1) {
                            int updateResult = updateFailedMessage(userId, message);
                            if (updateResult > 0) updatedMessages.add(message);
                        } else if (insertResult > 0) {
                            upsertedMessages.add(message);
                        }
                    }

                    if (handler != null) {
                        handler.onResult(upsertedMessages, updatedMessages, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, null, ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes failed messages by request id. Empty ids are skipped, and the handler gets no count
     * of how many rows actually existed.
     */
    void removeFailedMessages(final String userId, final List<String> requestIds, final CompletionHandler handler) {
        SyncLogger.debug("removeFailedMessages. userId = " + userId + " , message list size = " + requestIds.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String requestId : requestIds) {
                        if (requestId.isEmpty()) {
                            continue;
                        }
                        deleteFailedMessage(userId, requestId);
                    }

                    if (handler != null) {
                        handler.onCompleted(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes the user's failed messages that are older than the retention window. It reports
     * which request ids were removed, grouped by channel URL, together with the created_at of the
     * oldest remaining failed message, or the current time if none remain. The retention setting
     * is read on the calling thread before the worker starts.
     */
    void removeExpiredFailedMessages(final String userId, final MessageApi.SyncedChannelsHandler handler) {
        SyncLogger.debug("removeExpiredFailedMessages. userId = " + userId);
        final int retentionDays = SendBirdSyncManager.getInstance().getOptions().getFailedMessageRetentionDays();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor1 = null;
                Cursor cursor2 = null;
                try {
                    Map<String, List<String>> channelMap = new HashMap<>();

                    // The L suffix makes the product a long. With 30 retention days it is
                    // 2,592,000,000 ms, which exceeds the int range and would otherwise wrap.
                    // Seven days give 604,800,000 ms before now.
                    long timePoint = System.currentTimeMillis() - retentionDays * 86400000L;
                    cursor1 = queryExpiredFailedMessages(userId, timePoint);

                    // With nothing expired it reports an empty map and the current time, and
                    // returns without running the delete or the oldest-row lookup.
                    if (cursor1 == null || cursor1.getCount() == 0) {
                        handler.onResult(channelMap, System.currentTimeMillis(), null);
                        return;
                    }

                    while (cursor1.moveToNext()) {
                        String requestId = cursor1.getString(cursor1.getColumnIndex("request_id"));
                        String channelUrl = cursor1.getString(cursor1.getColumnIndex("channel_url"));
                        // Builds one request-id list per channel URL, in ascending created_at
                        // order as the query returns them.
                        if (!channelMap.containsKey(channelUrl)) {
                            channelMap.put(channelUrl, new ArrayList<String>());
                        }
                        channelMap.get(channelUrl).add(requestId);
                    }

                    // Uses the same timePoint and the same strict less-than as the query above, so
                    // the delete targets the rows just listed.
                    deleteExpiredFailedMessages(userId, timePoint);

                    // Runs after the delete, so it sees only rows that survived. Its created_at
                    // becomes the reported storage time point.
                    cursor2 = queryFirstFailedMessage(userId);
                    long storageTimePoint = System.currentTimeMillis();
                    if (cursor2 != null && cursor2.getCount() > 0) {
                        if (cursor2.moveToNext()) {
                            storageTimePoint = cursor2.getLong(cursor2.getColumnIndex("created_at"));
                        }
                    }
                    if (handler != null) {
                        handler.onResult(channelMap, storageTimePoint, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, null, ErrorFactory.fromCode(810001));
                    }
                } finally {
                    if (cursor1 != null) {
                        cursor1.close();
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
        }).start();
    }

    /**
     * deleteChannelMessages filters on channel_url alone, so failed and sent message rows of that
     * channel are removed for every user; userId is only logged.
     */
    void removeAllMessagesInChannel(final String userId, final String channelUrl, final CompletionHandler handler) {
        SyncLogger.debug("removeAllMessagesInChannel. userId = " + userId + ", channelUrl = " + channelUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteChannelMessages(channelUrl);

                    if (handler != null) {
                        handler.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Counts the channel's failed messages for the user. If there are more than the configured
     * maximum, it fetches the surplus oldest rows and deletes each one by request id. With a
     * maximum of 20 and 23 stored, the three oldest by created_at are removed. The list passed to
     * the handler holds the request ids of rows actually deleted.
     */
    void removeExceedingMaxCountFailedMessages(final String userId, final String channelUrl, final MessageApi.ChannelUrlsHandler handler) {
        SyncLogger.debug("removeExceedingMaxCountFailedMessages. userId = " + userId + ", channelUrl = " + channelUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    int maxCount = SendBirdSyncManager.getInstance().getOptions().getMaxFailedMessageCountPerChannel();
                    long totalCount = countFailedMessages(userId, channelUrl);

                    List<String> removedChannelUrls = new ArrayList<>();
                    if (totalCount > maxCount) {
                        // The surplus count becomes the LIMIT, and the ascending order picks the
                        // oldest rows first.
                        cursor = queryFailedMessagesLimited(userId, channelUrl, totalCount - maxCount);
                        while (cursor != null && cursor.moveToNext()) {
                            // remove the oldest failed messages beyond the per-channel limit
                            String requestId = cursor.getString(cursor.getColumnIndex("request_id"));
                            int result = deleteFailedMessage(userId, requestId);
                            if (result > 0) removedChannelUrls.add(requestId);
                        }
                    }

                    if (handler != null) {
                        handler.onResult(removedChannelUrls, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, ErrorFactory.fromCode(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Hard-deletes the user's messages in the channel created at or before the offset. This
     * includes soft-deleted and invisible rows, while failed_message is left untouched.
     */
    void removeMessagesBeforeMessageOffset(final String userId, final String channelUrl, final long messageOffset, final CompletionHandler handler) {
        SyncLogger.debug("removeMessagesBeforeMessageOffset. userId = " + userId + ", channelUrl = " + channelUrl + ", messageOffset : " + messageOffset);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteMessagesUpToTimestamp(userId, channelUrl, messageOffset);

                    if (handler != null) {
                        handler.onCompleted(null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Both bounds are inclusive and only rows with is_deleted 0 and is_visible 1 match. Results
     * come oldest first.
     */
    private synchronized Cursor queryMessagesInRange(final String userId, final String channelUrl, final long startAt, final long endAt) {
        return getReadableDatabase().query(
                "message",
                null,
                "channel_url = ? AND user_id = ? AND " +
                        "created_at >= ? AND created_at <= ? AND " +
                        "is_deleted = 0 AND is_visible = 1",
                new String[]{channelUrl, userId, String.valueOf(startAt), String.valueOf(endAt)},
                null,
                null,
                "created_at ASC");
    }

    /**
     * The isNext flag picks created_at >= or created_at <= in the WHERE text, while the bound
     * timestamp stays a parameter either way.
     */
    private synchronized Cursor queryMessagesByTimestamp(String userId, String channelUrl, long timestamp, boolean isNext) {
        return getReadableDatabase().query(
                "message",
                null,
                "channel_url = ? AND user_id = ? AND is_deleted = 0 AND is_visible = 1 AND " + (isNext ? "created_at >= ?" : "created_at <= ?"),
                new String[]{channelUrl, userId, String.valueOf(timestamp)},
                null,
                null,
                "created_at ASC");
    }

    /**
     * DESC with LIMIT 1 returns the single newest match at or before the timestamp.
     */
    private synchronized Cursor queryPreviousMessage(String userId, String channelUrl, long timestamp) {
        return getReadableDatabase().query(
                "message",
                null,
                "channel_url = ? AND user_id = ? AND is_deleted = 0 AND is_visible = 1 AND created_at <= ?",
                new String[]{channelUrl, userId, String.valueOf(timestamp)},
                null,
                null,
                "created_at DESC",
                "1");
    }

    /**
     * New rows always start with is_deleted 0. A key conflict on (message_id, user_id) is
     * swallowed and yields -1 so that the caller falls back to updateMessage.
     */
    private synchronized long insertMessage(String userId, BaseMessage message, boolean isVisible) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("channel_url", message.getChannelUrl());
        contentValues.put("user_id", userId);
        contentValues.put("message_id", message.getMessageId());
        contentValues.put("created_at", message.getCreatedAt());
        contentValues.put("updated_at", message.getUpdatedAt());
        contentValues.put("serialized_data", message.serialize());
        contentValues.put("is_deleted", 0);
        contentValues.put("is_visible", isVisible ? 1 : 0);

        long result = -1;
        try {
            result = db.insertOrThrow(
                    "message",
                    null,
                    contentValues);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * is_deleted is not written, so a message soft-deleted earlier stays deleted after a later
     * update. The updated_at guard skips the write when the stored row is newer than the incoming
     * message, and the method then returns 0.
     */
    private synchronized int updateMessage(String userId, BaseMessage message, boolean isVisible) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("channel_url", message.getChannelUrl());
        contentValues.put("message_id", message.getMessageId());
        contentValues.put("created_at", message.getCreatedAt());
        contentValues.put("updated_at", message.getUpdatedAt());
        contentValues.put("serialized_data", message.serialize());
        // visibility is only ever raised here, never cleared
        if (isVisible) {
            contentValues.put("is_visible", 1);
        }

        return db.update("message",
                contentValues,
                "message_id = ? AND user_id = ? AND updated_at <= ?",
                new String[]{String.valueOf(message.getMessageId()), userId, String.valueOf(message.getUpdatedAt())});
    }

    /**
     * Marks the row deleted and re-reads it with the same key. Both steps happen under the
     * instance lock, so no other synchronized helper runs between them. It returns null when no
     * row exists for that id and user. The primary key allows at most one row, so the ordering has
     * no effect on which row is read.
     */
    private synchronized BaseMessage markMessageDeleted(String userId, Long messageId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_deleted", 1);
        String whereClause = "message_id = ? AND user_id = ?";
        String[] whereArgs = new String[] {
                String.valueOf(messageId),
                userId
        };
        db.update("message",
                contentValues,
                whereClause,
                whereArgs);

        BaseMessage result = null;
        Cursor cursor = db.query("message",
                null,
                whereClause,
                whereArgs,
                null,
                null,
                "created_at ASC"
        );
        try {
            if (cursor != null && cursor.moveToNext()) {
                result = BaseMessage.buildFromSerializedData(cursor.getBlob(cursor.getColumnIndex("serialized_data")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * All failed messages of one channel for the user, oldest first. The caller closes the cursor.
     */
    private synchronized Cursor queryFailedMessages(String userId, String channelUrl) {
        return getReadableDatabase().query(
                "failed_message",
                null,
                "channel_url = ? AND user_id = ?",
                new String[]{channelUrl, userId},
                null,
                null,
                "created_at ASC");
    }

    /**
     * Same filter and order as queryFailedMessages, but capped to count rows, which gives the
     * count oldest entries.
     */
    private synchronized Cursor queryFailedMessagesLimited(String userId, String channelUrl, long count) {
        return getReadableDatabase().query(
                "failed_message",
                null,
                "channel_url = ? AND user_id = ?",
                new String[]{channelUrl, userId},
                null,
                null,
                "created_at ASC",
                String.valueOf(count));
    }

    /**
     * Oldest failed message of the user across all channels, used as the storage time point after
     * expiry.
     */
    private synchronized Cursor queryFirstFailedMessage(String userId) {
        return getReadableDatabase().query(
                "failed_message",
                null,
                "user_id = ?",
                new String[] {userId},
                null,
                null,
                "created_at ASC",
                "1");
    }

    /**
     * DatabaseUtils.queryNumEntries runs a COUNT with this selection and returns it as a long.
     */
    private synchronized long countFailedMessages(String userId, String channelUrl) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(),
                "failed_message",
                "channel_url = ? AND user_id = ?",
                new String[]{channelUrl, userId});
    }

    /**
     * The strict less-than keeps a row created exactly at the cutoff. deleteExpiredFailedMessages
     * uses the same comparison.
     */
    private synchronized Cursor queryExpiredFailedMessages(String userId, long timePoint) {
        return getWritableDatabase().query(
                "failed_message",
                null,
                "user_id = ? AND created_at < ?",
                new String[]{userId, String.valueOf(timePoint)},
                null,
                null,
                "created_at ASC");
    }

    /**
     * An empty request id returns 0, which callers treat differently from the -1 returned on a key
     * conflict. Unlike the other insert helpers, an insert failure here is printed before -1 is
     * returned.
     */
    private synchronized long insertFailedMessage(String userId, BaseMessage message) {
        ContentValues contentValues;
        String requestId = MessageUtils.requestIdOf(message);
        if (requestId.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("channel_url", message.getChannelUrl());
        contentValues.put("user_id", userId);
        contentValues.put("request_id", requestId);
        contentValues.put("created_at", message.getCreatedAt());
        contentValues.put("updated_at", message.getUpdatedAt());
        contentValues.put("serialized_data", message.serialize());

        long result = -1;
        try {
            result = db.insertOrThrow(
                    "failed_message",
                    null,
                    contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Not synchronized, and it runs on the calling thread. It returns the combined count from both
     * tables, so 2 failed rows plus 5 message rows give 7.
     */
    int deleteChannelMessages(String channelUrl) {
        SQLiteDatabase db = getWritableDatabase();
        int result =
        db.delete("failed_message",
                "channel_url = ?",
                new String[]{channelUrl});
        result +=
        db.delete("message",
                "channel_url = ?",
                new String[]{channelUrl});
        return result;
    }

    /**
     * Inclusive bound: a message created exactly at the timestamp is removed too. Soft-delete and
     * visibility flags are not checked.
     */
    int deleteMessagesUpToTimestamp(String userId, String channelUrl, long timestamp) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("message",
                "channel_url = ? AND " +
                        "user_id = ? AND " +
                        "created_at <= ?",
                new String[]{channelUrl, userId, String.valueOf(timestamp)});
    }

    /**
     * Mirrors insertFailedMessage. An empty request id returns 0, and the updated_at guard leaves
     * a stored row alone when it is newer than the incoming message.
     */
    private synchronized int updateFailedMessage(String userId, BaseMessage message) {
        ContentValues contentValues;
        String requestId = MessageUtils.requestIdOf(message);
        if (requestId.isEmpty()) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        contentValues = new ContentValues();
        contentValues.put("channel_url", message.getChannelUrl());
        contentValues.put("request_id", requestId);
        contentValues.put("created_at", message.getCreatedAt());
        contentValues.put("updated_at", message.getUpdatedAt());
        contentValues.put("serialized_data", message.serialize());

        return db.update("failed_message",
                contentValues,
                "request_id = ? AND user_id = ? AND updated_at <= ?",
                new String[]{requestId, userId, String.valueOf(message.getUpdatedAt())});
    }

    /**
     * Returns the rows removed for this request id and user, at most 1 given the primary key.
     */
    private synchronized int deleteFailedMessage(String userId, String requestId) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("failed_message",
                "request_id = ? AND user_id = ?",
                new String[]{requestId, userId});
    }

    /**
     * Deletes with the exact selection used by queryExpiredFailedMessages, so the listed rows and
     * the deleted rows match for the same timePoint.
     */
    private synchronized int deleteExpiredFailedMessages(String userId, long timePoint) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete("failed_message",
                "user_id = ? AND created_at < ?",
                new String[]{userId, String.valueOf(timePoint)});
    }

    /**
     * Rebuilds every stored chunk for the user. Synced flags are read back as true only when
     * stored as 1, and the filter is rebuilt from its stored string. No rows give an empty list,
     * and an exception gives null with the error.
     */
    void getAllMessageChunks(final String userId, final ChunkStore.ChunkListCallback handler) {
        SyncLogger.debug("getAllMessageChunks. userId = " + userId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = queryMessageChunks(userId);

                    if (cursor != null && cursor.getCount() != 0) {
                        List<MessageChunk> resultList = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            String chunkId = cursor.getString(cursor.getColumnIndex("chunk_id"));
                            String channelUrl = cursor.getString(cursor.getColumnIndex("channel_url"));
                            long startAt = cursor.getLong(cursor.getColumnIndex("start_at"));
                            long endAt = cursor.getLong(cursor.getColumnIndex("end_at"));
                            String filterString = cursor.getString(cursor.getColumnIndex("filter"));
                            boolean startSynced = cursor.getInt(cursor.getColumnIndex("start_synced")) == 1;
                            boolean endSynced = cursor.getInt(cursor.getColumnIndex("end_synced")) == 1;
                            // The filter text written by insertChunk and updateChunk through
                            // toFilterString is parsed back here. The two formats must stay
                            // compatible for chunks to round-trip.
                            MessageFilter filter = new MessageFilter(filterString);
                            MessageChunk messageChunk = new MessageChunk(chunkId, channelUrl, startAt, endAt, filter, startSynced, endSynced);
                            resultList.add(messageChunk);
                        }

                        if (handler != null) {
                            handler.onResult(resultList, null);
                        }
                    } else {
                        if (handler != null) {
                            handler.onResult(new ArrayList<MessageChunk>(), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (handler != null) {
                        handler.onResult(null, ErrorFactory.fromCode(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Inserts the chunk, or updates it by chunk id and user when the insert returns -1. The
     * update's row count is ignored, so completion is reported with no error even if nothing
     * changed.
     */
    void upsertChunk(final String userId, final MessageChunk chunk, final CompletionHandler handler) {
        SyncLogger.debug("upsertChunk. userId = " + userId + " , channelUrl = " + chunk.getChannelUrl());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (insertChunk(userId, chunk) == -1) {
                        updateChunk(userId, chunk);
                    }


                    if (handler != null) {
                        handler.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Deletes each chunk by id and user. The summed count is only logged, and the handler is told
     * success even when none matched.
     */
    void deleteChunks(final String userId, final List<MessageChunk> chunks, final CompletionHandler handler) {
        SyncLogger.debug("deleteChunks. userId = " + userId + " , chunk list size = " + chunks.size());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int deleted = 0;
                    for (MessageChunk chunk : chunks) {
                        SyncLogger.debug("deleting chunk : " + chunk.getChannelUrl() + ", startat : " + chunk.getStartAt() + ", endat: " + chunk.getEndAt());
                        deleted += deleteChunk(userId, chunk);
                    }
                    SyncLogger.debug("deleteChunks. deletedCount : " + deleted);

                    if (handler != null) {
                        handler.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * Every chunk row of the user, in no particular order.
     */
    private synchronized Cursor queryMessageChunks(String userId) {
        return getReadableDatabase().query(
                "message_chunk",
                null,
                "user_id = ?",
                new String[] {userId},
                null,
                null,
                null);
    }

    /**
     * Booleans are stored as 1 or 0 to match how getAllMessageChunks decodes them. A key conflict
     * yields -1 so the caller updates instead.
     */
    private synchronized long insertChunk(String userId, MessageChunk chunk) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("chunk_id", chunk.getChunkId());
        contentValues.put("channel_url", chunk.getChannelUrl());
        contentValues.put("start_at", chunk.getStartAt());
        contentValues.put("end_at", chunk.getEndAt());
        contentValues.put("filter", chunk.getFilter().toFilterString());
        contentValues.put("start_synced", chunk.isStartSynced() ? 1 : 0);
        contentValues.put("end_synced", chunk.isEndSynced() ? 1 : 0);

        long result = -1;
        try {
            result = db.insertOrThrow(
                    "message_chunk",
                    null,
                    contentValues);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Also rewrites chunk_id and user_id, but with the same values it matches on, so the key stays
     * unchanged.
     */
    private synchronized int updateChunk(String userId, MessageChunk chunk) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("chunk_id", chunk.getChunkId());
        contentValues.put("channel_url", chunk.getChannelUrl());
        contentValues.put("start_at", chunk.getStartAt());
        contentValues.put("end_at", chunk.getEndAt());
        contentValues.put("filter", chunk.getFilter().toFilterString());
        contentValues.put("start_synced", chunk.isStartSynced() ? 1 : 0);
        contentValues.put("end_synced", chunk.isEndSynced() ? 1 : 0);

        return db.update(
                "message_chunk",
                contentValues,
                "chunk_id = ? AND user_id = ?",
                new String[]{chunk.getChunkId(), userId});
    }

    private synchronized int deleteChunk(String userId, MessageChunk chunk) {
        SQLiteDatabase db = getWritableDatabase();
        return db.delete(
                "message_chunk",
                "chunk_id = ? AND user_id = ?",
                new String[]{chunk.getChunkId(), userId});
    }

    /**
     * Fetches the saved list query and its save point for one combination of user, custom types,
     * include-empty flag and order. No saved row reports (null, null, null), and an exception
     * reports nulls with the error.
     */
    void getGroupChannelListQuery(final String userId, final List<String> customTypes, final boolean includeEmpty, final GroupChannelListQuery.Order order, final ChannelCache.ChannelQueryResultHandler handler) {
        SyncLogger.debug("getGroupChannelListQueryFromDb. customTypes = " + customTypes + ", includeEmpty = " + includeEmpty);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                try {
                    cursor = queryGroupChannelListQuery(userId, customTypes, includeEmpty, order);

                    if (cursor != null && cursor.getCount() != 0) {
                        if(cursor.moveToNext()) {
                            byte[] serializedData = cursor.getBlob(cursor.getColumnIndex("serialized_data"));
                            String savePoint = cursor.getString(cursor.getColumnIndex("save_point"));
                            // The query object is restored from its serialized blob, while the
                            // save point comes back as the stored text.
                            GroupChannelListQuery resultQuery = GroupChannelListQuery.buildFromSerializedData(serializedData);
                            if (handler != null) {
                                handler.onResult(resultQuery, savePoint, null);
                            }
                        }
                    } else {
                        if (handler != null) {
                            handler.onResult(null, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onResult(null, null, ErrorFactory.fromCode(810001));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }).start();
    }

    /**
     * Inserts the serialized query with its save point, or on a key conflict replaces the row with
     * the same key. Completion carries no error unless an exception escapes.
     */
    void upsertGroupChannelListQuery(final String userId, final GroupChannelListQuery query, final String savePoint, final CompletionHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (insertGroupChannelListQuery(userId, query, savePoint) == -1) {
                        updateGroupChannelListQuery(userId, query, savePoint);
                    }

                    if (handler != null) {
                        handler.onCompleted(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.fromCode(810001));
                    }
                }
            }
        }).start();
    }

    /**
     * The key values are encoded exactly as insertGroupChannelListQuery stores them, with custom
     * types through customTypesToString, the flag as 1 or 0 and the order through orderValue. Any
     * different encoding here would match no saved row.
     */
    private synchronized Cursor queryGroupChannelListQuery(String userId, List<String> customTypes, boolean includeEmpty, GroupChannelListQuery.Order order) {
        return getReadableDatabase().query(
                "group_channel_list_query",
                null,
                "user_id = ? AND custom_types = ? AND include_empty = ? AND channel_order = ?",
                new String[]{userId, MessageUtils.customTypesToString(customTypes), String.valueOf(includeEmpty ? 1 : 0), String.valueOf(MessageUtils.orderValue(order))},
                null,
                null,
                null);
    }

    /**
     * Key columns are derived from the query's own filter, flag and order, so the saved row is
     * found later only when getGroupChannelListQuery passes the same settings.
     */
    private synchronized long insertGroupChannelListQuery(String userId, GroupChannelListQuery query, String savePoint) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("custom_types", MessageUtils.customTypesToString(query.getCustomTypesFilter()));
        contentValues.put("include_empty", query.isIncludeEmpty() ? 1 : 0);
        contentValues.put("channel_order", MessageUtils.orderValue(query.getOrder()));
        contentValues.put("serialized_data", query.serialize());
        contentValues.put("save_point", savePoint);

        long result = -1;
        try {
            result = db.insertOrThrow(
                    "group_channel_list_query",
                    null,
                    contentValues);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The WHERE arguments come from the same query fields written into the row, so the update
     * replaces the row keyed by this query and leaves the key unchanged.
     */
    private synchronized int updateGroupChannelListQuery(String userId, GroupChannelListQuery query, String savePoint) {
        SQLiteDatabase db = getWritableDatabase();
        String customTypes = MessageUtils.customTypesToString(query.getCustomTypesFilter());
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("custom_types", MessageUtils.customTypesToString(query.getCustomTypesFilter()));
        contentValues.put("include_empty", query.isIncludeEmpty() ? 1 : 0);
        contentValues.put("channel_order", MessageUtils.orderValue(query.getOrder()));
        contentValues.put("serialized_data", query.serialize());
        contentValues.put("save_point", savePoint);

        return db.update(
                "group_channel_list_query",
                contentValues,
                "user_id = ? AND custom_types = ? AND include_empty = ? AND channel_order = ?",
                new String[]{userId, customTypes, String.valueOf(query.isIncludeEmpty() ? 1 : 0), String.valueOf(MessageUtils.orderValue(query.getOrder()))});
    }

    /**
     * Empties all five tables for every user while keeping the schema. It runs synchronously on
     * the calling thread under the instance lock.
     */
    synchronized void clearAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("group_channel", null, null);
        db.delete("message", null, null);
        db.delete("message_chunk", null, null);
        db.delete("group_channel_list_query", null, null);
        db.delete("failed_message", null, null);
    }

    /**
     * Same as clearAll but limited to one user's rows. Rows cached for other users on the device
     * remain.
     */
    synchronized void clearUser(String userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("group_channel", "user_id = ?", new String[]{userId});
        db.delete("message", "user_id = ?", new String[]{userId});
        db.delete("message_chunk", "user_id = ?", new String[]{userId});
        db.delete("group_channel_list_query", "user_id = ?", new String[]{userId});
        db.delete("failed_message", "user_id = ?", new String[]{userId});
    }
}
