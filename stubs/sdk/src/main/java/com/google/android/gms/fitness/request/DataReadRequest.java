/*
 * Each read or aggregate call replaces the single data type, while Google Fit keeps every type
 * added. An aggregate read without bucketByTime passes build here, which Google Fit rejects.
 */
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit: one data type to read, raw or summed, in buckets of a fixed length.
 */
public final class DataReadRequest {
    public final DataType dataType;
    public final boolean aggregate;
    public final long bucketMillis;
    public final long startMillis;
    public final long endMillis;

    private DataReadRequest(Builder builder) {
        dataType = builder.dataType;
        aggregate = builder.aggregate;
        bucketMillis = builder.bucketMillis;
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
    }

    public static final class Builder {
        private DataType dataType;
        private boolean aggregate;
        private long bucketMillis;
        private long startMillis;
        private long endMillis;

        public Builder aggregate(DataType dataType) {
            this.dataType = dataType;
            aggregate = true;
            return this;
        }

        public Builder read(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public DataReadRequest build() {
            if (dataType == null || endMillis < startMillis) {
                throw new IllegalStateException("A read needs a data type and an interval");
            }
            return new DataReadRequest(this);
        }
    }
}
