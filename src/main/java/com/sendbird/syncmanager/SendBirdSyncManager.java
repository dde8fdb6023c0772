/*
 * Public entry point. setup stores the user id and options in static state and initializes the
 * storage and sync singletons in a fixed order. It then runs a chain of full channel sync,
 * clearing collection sync data and cleaning expired failed messages, and reports the last step's
 * result through dispatch. dispatch posts callbacks to the main looper, a private single-thread
 * executor or a caller's Handler, chosen by Options.threadOption. Other instance methods pause,
 * resume or clear the channel and collection managers, the database, offsets and failed messages.
 * Options holds settings that setup locks, usually made by Builder with its defaults and range
 * checks.
 */
package com.sendbird.syncmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sendbird.android.SendBirdException;
import com.sendbird.syncmanager.handler.CompletionHandler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendBirdSyncManager {
    /**
     * When true, Builder accepts zero or negative counts and days.
     */
    protected static boolean TEST_MODE = false;
    public static final int LOGGER_NONE = 0;
    public static final int LOGGER_INFO = 1;

    private static SendBirdSyncManager instance;
    /**
     * Static, so it is shared by every call and replaced on each successful setup.
     */
    private static String userId;
    /**
     * Bound to the main looper when the class loads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Options options;
    /**
     * Created once with the instance; later setups reuse the instance and this executor.
     */
    private ExecutorService singleThreadExecutor;
    boolean paused = false;

    private SendBirdSyncManager(Options options) {
        this.options = options;
        this.singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Execute runnable task with options.threadOption
     *
     * @param runnable A runnable instance.
     */
    static void dispatch(Runnable runnable) {
        // Null tasks are ignored. Without an instance, or with no thread option set, the task goes
        // to the main looper. A task is silently dropped when the executor is shut down, or when
        // HANDLER is chosen without a handler.
        if (runnable == null) {
            return ;
        }

        Options options = null;
        if (instance != null) {
            options = instance.getOptions();
        }

        if (options == null || options.threadOption == null) {
            if (mainHandler != null) {
                mainHandler.post(runnable);
            }
        } else {
            switch (options.threadOption) {
                case UI_THREAD:
                    if (mainHandler != null) {
                        mainHandler.post(runnable);
                    }
                    break;
                case SINGLE_THREAD:
                    if (getInstance() != null) {
                        ExecutorService executor = getInstance().singleThreadExecutor;
                        if (!executor.isShutdown()) {
                            executor.execute(runnable);
                        }
                    }
                    break;
                case HANDLER:
                    if (options.handler != null) {
                        options.handler.post(runnable);
                    }
                    break;
                default:
                    if (mainHandler != null) {
                        mainHandler.post(runnable);
                    }
            }
        }
    }

    /**
     * Set up sync manager with default Options.
     *
     * @param context This cannot be null.
     * @param userId Every sync states depend on this user id.
     * @param handler Triggered after the setup finished. Must check SendBirdException e.
     */
    public static void setup(Context context, String userId, final CompletionHandler handler) {
        setup(context, userId, new Options.Builder().build(), handler);
    }

    /**
     * Set up sync manager with this.Options instance.
     *
     * @param context This cannot be null.
     * @param userId Every sync state depends on this user id.
     * @param options A instance of Options class. This contains options used by sync manager, message sending.
     * @param handler Triggered after the setup finished. Must check SendBirdException e.
     */
    public static void setup(Context context, String userId, final Options options, final CompletionHandler handler) {
        // With a null context or user id, only the error callback is dispatched and no state
        // changes.
        if (context == null || userId == null) {
            dispatch(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.onCompleted(ErrorFactory.create(810300));
                    }
                }
            });
            return;
        }

        // A second setup keeps the existing instance and executor and only swaps in the new
        // options.
        if (instance == null) {
            instance = new SendBirdSyncManager(options);
        } else {
            instance.options = options;
        }
        // After locking, the Options setters for capacity and resend policy do nothing;
        // setThreadOption does not check the lock.
        instance.options.lock(true);

        // The user id must be set before syncAll, since ChannelCache reads it and reports an error
        // while it is null.
        SendBirdSyncManager.userId = userId;
        OffsetStore.init(context);
        SyncDatabaseHelper.init(context);
        ChannelSyncManager.init();
        SyncCollectionManager.init();

        // Errors of the earlier steps are not forwarded; the handler gets only the cleanup's
        // error. Example: a failed syncAll followed by two successful steps reports null.
        ChannelSyncManager.getInstance().syncAll(new CompletionHandler() {
            @Override
            public void onCompleted(final SendBirdException e) {
                SyncCollectionManager.getInstance().clearSyncData(new CompletionHandler() {
                    @Override
                    public void onCompleted(SendBirdException e) {
                        FailedMessageManager.getInstance().cleanUpExpired(new CompletionHandler() {
                            @Override
                            public void onCompleted(final SendBirdException e) {
                                dispatch(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (handler != null) {
                                            handler.onCompleted(e);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Returns a SendBirdSyncManager instance.
     *
     * @return a SendBirdSyncManager instance.
     */
    public static SendBirdSyncManager getInstance() {
        // Throws before the first successful setup, so the instance methods cannot be reached
        // earlier.
        if (instance == null) {
            throw new RuntimeException(ErrorFactory.create(810100));
        }
        return instance;
    }

    /**
     * Restart synchronization.
     */
    public void resumeSync() {
        // When not paused, pauseSync runs first, so the managers always see a pause before the
        // resume.
        SyncLogger.debug("resumeSync. isPaused : " + this.paused);
        if (!this.paused) {
            pauseSync();
        }

        this.paused = false;
        SyncCollectionManager.getInstance().resumeSync();
        ChannelSyncManager.getInstance().resume();
    }

    /**
     * Pause synchronization.
     */
    public void pauseSync() {
        SyncLogger.debug("pauseSync");
        this.paused = true;
        SyncCollectionManager.getInstance().pauseSync();
        ChannelSyncManager.getInstance().pause();
    }

    /**
     * Reset database and clear cache.
     */
    public void clearCache() {
        // Resets channel sync and collections first, then wipes the database, offsets and failed
        // messages.
        SyncLogger.debug("clearCache");
        ChannelSyncManager.getInstance().reset();
        SyncCollectionManager.getInstance().clearCache();
        SyncDatabaseHelper.getInstance().clearAll();
        OffsetStore.getInstance().clear();
        FailedMessageManager.getInstance().clear();
    }

    /**
     * Clear cache for a specific user.
     */
    public void clearCache(String userId) {
        // Only this user's database rows are removed, but OffsetStore and failed messages are
        // cleared entirely.
        SyncLogger.debug("clearCache. userId = " + userId);
        ChannelSyncManager.getInstance().clearForUser(userId);
        SyncCollectionManager.getInstance().clearCache();
        SyncDatabaseHelper.getInstance().clearUser(userId);
        OffsetStore.getInstance().clear();
        FailedMessageManager.getInstance().clear();
    }

    /**
     * Returns the Options instance.
     *
     * @return the Options instance.
     */
    public Options getOptions() {
        return this.options;
    }

    /**
     * Returns a registered user's current ID.
     *
     * @return a current user's ID.
     */
    String getUserId() {
        // Reads the static field set by setup, so it is the same for any instance.
        return this.userId;
    }

    /**
     * Whether the sync manager is paused.
     *
     * @return whether the user paused it or not.
     */
    boolean isPaused() {
        return this.paused;
    }

    /**
     * Set logger level for debug log.
     *
     * @param level defines debug log level.
     */
    public static void setLoggerLevel(int level) {
        // Static; takes LOGGER_NONE or LOGGER_INFO and applies to every logger call at once.
        SyncLogger.logLevel = level;
    }

    public static String getSDKVersion() {
        return "1.1.18";
    }

    public static class Options {
        /**
         * Default capacity, meaning no limit on the collection.
         */
        public static final int INFINITE = Integer.MAX_VALUE;


        /**
         * An enumerator used to select the thread for message callbacks.
         */
        public enum ThreadOption {
            UI_THREAD,
            SINGLE_THREAD,
            HANDLER,
        }

        /**
         * Set by setup through lock; checked by setMessageCollectionCapacity and
         * setMessageResendPolicy.
         */
        private boolean locked = false;

        private ThreadOption threadOption;
        private Handler handler;
        private int messageCollectionCapacity = INFINITE;
        private MessageResendPolicy messageResendPolicy = MessageResendPolicy.NONE;
        private int maxFailedMessageCountPerChannel;
        private int failedMessageRetentionDays;
        private int automaticMessageResendRetryCount;

        /**
         * Sets only the UI thread option; the failed-message count, retention days and retry count
         * stay 0, unlike Builder's defaults.
         */
        public Options() {
            this.threadOption = ThreadOption.UI_THREAD;
        }

        private Options(int collectionCapacity, MessageResendPolicy resendPolicy, ThreadOption threadOption, Handler handler, int messageCountPerChannel, int retentionDays, int automaticRetryCount) {
            this.messageCollectionCapacity = collectionCapacity;
            this.messageResendPolicy = resendPolicy;
            this.threadOption = threadOption;
            this.handler = handler;
            this.maxFailedMessageCountPerChannel = messageCountPerChannel;
            this.failedMessageRetentionDays = retentionDays;
            this.automaticMessageResendRetryCount = automaticRetryCount;
        }

        public int getMessageCollectionCapacity() {
            return this.messageCollectionCapacity;
        }

        /**
         * Set message capacity to store in cache.
         *
         * @param capacity Maximum size of collection to store. Default : INFINITE
         */
        public void setMessageCollectionCapacity(int capacity) {
            if (locked) {
                return;
            }

            // Values below 200 are logged and ignored, leaving the old capacity; exactly 200 is
            // accepted.
            if (capacity < 200) {
                SyncLogger.error("setMessageCollectionCapacity. input value should be larger than 200. your input is " + capacity);
            } else {
                this.messageCollectionCapacity = capacity;
            }
        }

        public MessageResendPolicy getMessageResendPolicy() {
            return this.messageResendPolicy;
        }

        /**
         * Set a policy that determines how send failed message to be resent.
         *
         * @param policy MessageResendPolicy.NONE, MANUAL, AUTOMATIC
         */
        public void setMessageResendPolicy(MessageResendPolicy policy) {
            if (locked) {
                return;
            }

            this.messageResendPolicy = policy;
        }

        public int getMaxFailedMessageCountPerChannel() {
            return this.maxFailedMessageCountPerChannel;
        }

        public int getFailedMessageRetentionDays() {
            return this.failedMessageRetentionDays;
        }

        public int getAutomaticMessageResendRetryCount() {
            return this.automaticMessageResendRetryCount;
        }

        /**
         * The callbacks for Sendbird events are called on the thread that this option sets.<br>
         * Only ThreadOption.HANDLER requires handler parameter with a Handler instance. Otherwise, the handler parameter is ignored.
         *
         * @param option  ThreadOption.UI_THREAD, SINGLE_THREAD, HANDLER
         * @param handler Only option == ThreadOption.HANDLER requires this.
         */
        public void setThreadOption(ThreadOption option, Handler handler) {
            // A null option is ignored. The handler is stored only with HANDLER; switching away
            // keeps the old handler, but dispatch does not read it then.
            if (option != null) {
                threadOption = option;

                if (option == ThreadOption.HANDLER) {
                    this.handler = handler;
                }
            }
        }

        public ThreadOption getThreadOption() {
            return this.threadOption;
        }

        void lock(boolean lock) {
            this.locked = lock;
        }

        public static class Builder {
            private ThreadOption threadOption = ThreadOption.UI_THREAD;
            private Handler handler;
            private int messageCollectionCapacity = INFINITE;
            private MessageResendPolicy messageResendPolicy = MessageResendPolicy.NONE;
            /**
             * Defaults: 20 failed messages per channel, 7 days of retention, and no practical
             * limit on automatic resend retries.
             */
            private int maxFailedMessageCountPerChannel = 20;
            private int failedMessageRetentionDays = 7;
            private int automaticMessageResendRetryCount = Integer.MAX_VALUE;

            public Builder() {

            }

            public Builder setMessageCollectionCapacity(int messageCollectionCapacity) {
                // Same rule as the Options setter: values below 200 are logged and dropped.
                if (messageCollectionCapacity < 200) {
                    SyncLogger.error("setMessageCollectionCapacity. input value should be larger than 200. your input is " + messageCollectionCapacity);
                } else {
                    this.messageCollectionCapacity = messageCollectionCapacity;
                }
                return this;
            }

            public Builder setMessageResendPolicy(MessageResendPolicy policy) {
                this.messageResendPolicy = policy;
                return this;
            }

            public Builder setThreadOption(ThreadOption option, Handler handler) {
                if (option != null) {
                    this.threadOption = option;

                    if (option == ThreadOption.HANDLER) {
                        this.handler = handler;
                    }
                }
                return this;
            }

            public Builder setMaxFailedMessageCountPerChannel(int maxFailedMessageCountPerChannel) {
                // Values of zero or below are ignored unless TEST_MODE is set; the same holds for
                // the next two setters.
                if (TEST_MODE || maxFailedMessageCountPerChannel > 0) {
                    this.maxFailedMessageCountPerChannel = maxFailedMessageCountPerChannel;
                }
                return this;
            }

            public Builder setFailedMessageRetentionDays(int days) {
                if (TEST_MODE || days > 0) {
                    this.failedMessageRetentionDays = days;
                }
                return this;
            }

            public Builder setAutomaticMessageResendRetryCount(int automaticMessageResendRetryCount) {
                if (TEST_MODE || automaticMessageResendRetryCount > 0) {
                    this.automaticMessageResendRetryCount = automaticMessageResendRetryCount;
                }

                return this;
            }

            /**
             * The built Options is unlocked until setup locks it.
             */
            public Options build() {
                return new Options(messageCollectionCapacity, messageResendPolicy, threadOption, handler, maxFailedMessageCountPerChannel, failedMessageRetentionDays, automaticMessageResendRetryCount);
            }
        }
    }

    public enum MessageResendPolicy {
        NONE,
        MANUAL,
        AUTOMATIC
    }
}
