/*
 * Keeps the interval in milliseconds, which session kinds to include and the data types to read.
 * SessionsClient returns no session when neither include method is called.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit: which sessions to read, over which interval, with which data types.
 */
public final class SessionReadRequest {
    public final long startMillis;
    public final long endMillis;
    public final boolean sleepSessions;
    public final boolean activitySessions;
    public final List<DataType> dataTypes;

    private SessionReadRequest(Builder builder) {
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        sleepSessions = builder.sleepSessions;
        activitySessions = builder.activitySessions;
        dataTypes = builder.dataTypes;
    }

    public static final class Builder {
        private long startMillis;
        private long endMillis;
        private boolean sleepSessions;
        private boolean activitySessions;
        private final List<DataType> dataTypes = new ArrayList<>();

        /** Every app's sessions are kept in the one store here, so this widens nothing. */
        public Builder readSessionsFromAllApps() {
            return this;
        }

        public Builder includeSleepSessions() {
            sleepSessions = true;
            return this;
        }

        public Builder includeActivitySessions() {
            activitySessions = true;
            return this;
        }

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public SessionReadRequest build() {
            if (endMillis < startMillis) {
                throw new IllegalStateException("The interval ends before it starts");
            }
            return new SessionReadRequest(this);
        }
    }
}
