/*
 * Built from a data type alone, while Google Fit's builder takes a data source. The point holds
 * its interval in nanoseconds and its values by field name.
 */
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit: one reading of a data type over an interval; its timestamp is the end.
 */
public final class DataPoint {
    private final DataType dataType;
    private final long startNanos;
    private final long endNanos;
    private final Map<String, Number> values;

    private DataPoint(DataType dataType, long startNanos, long endNanos, Map<String, Number> values) {
        this.dataType = dataType;
        this.startNanos = startNanos;
        this.endNanos = endNanos;
        this.values = values;
    }

    public static Builder builder(DataType dataType) {
        return new Builder(dataType);
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        Number number = values.get(field.getName());
        // An unset field reads as 0 here, while in Google Fit the returned Value is marked unset.
        return new Value(number == null ? 0 : number);
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endNanos, TimeUnit.NANOSECONDS);
    }

    public long getTimestamp(TimeUnit unit) {
        return getEndTime(unit);
    }

    public static final class Builder {
        private final DataType dataType;
        private long startNanos;
        private long endNanos;
        private final Map<String, Number> values = new HashMap<>();

        private Builder(DataType dataType) {
            this.dataType = dataType;
        }

        public Builder setTimeInterval(long start, long end, TimeUnit unit) {
            startNanos = unit.toNanos(start);
            endNanos = unit.toNanos(end);
            return this;
        }

        public Builder setField(Field field, int value) {
            values.put(field.getName(), value);
            return this;
        }

        public Builder setField(Field field, float value) {
            values.put(field.getName(), value);
            return this;
        }

        public DataPoint build() {
            if (endNanos < startNanos) {
                throw new IllegalArgumentException("The interval ends before it starts");
            }
            return new DataPoint(dataType, startNanos, endNanos, values);
        }
    }
}
