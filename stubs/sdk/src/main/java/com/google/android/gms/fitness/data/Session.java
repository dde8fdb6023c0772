/*
 * Keeps the interval in milliseconds. SessionsClient treats a session as sleep only when its
 * activity string equals SLEEP.
 */
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit: a named stretch of an activity, such as a night's sleep or a run.
 */
public final class Session {
    public static final String SLEEP = "sleep";

    private final String name;
    private final String activity;
    private final long startMillis;
    private final long endMillis;

    private Session(String name, String activity, long startMillis, long endMillis) {
        this.name = name;
        this.activity = activity;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public String getName() {
        return name;
    }

    public String getActivity() {
        return activity;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private String name;
        private String activity;
        private long startMillis;
        private long endMillis;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            startMillis = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            endMillis = unit.toMillis(time);
            return this;
        }

        public Session build() {
            if (endMillis < startMillis || activity == null) {
                throw new IllegalArgumentException("A session needs an activity and an interval");
            }
            return new Session(name, activity, startMillis, endMillis);
        }
    }
}
