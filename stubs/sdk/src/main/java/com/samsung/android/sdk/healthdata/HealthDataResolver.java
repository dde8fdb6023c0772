package com.samsung.android.sdk.healthdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Handler;

/**
 * Stand-in for Samsung Health's resolver: reads the rows handed in to HealthDataStore.
 */
public class HealthDataResolver {
    public static class Filter {
        private final String property;
        private final Object value;

        private Filter(String property, Object value) {
            this.property = property;
            this.value = value;
        }

        public static Filter eq(String property, Object value) {
            return new Filter(property, value);
        }

        boolean matches(ContentValues row) {
            Object own = row.get(property);
            return own != null && String.valueOf(own).equals(String.valueOf(value));
        }
    }

    public static class ReadRequest {
        private final String dataType;
        private final String[] properties;
        private final Long timeAfter;
        private final Filter filter;

        ReadRequest(String dataType, String[] properties, Long timeAfter, Filter filter) {
            this.dataType = dataType;
            this.properties = properties;
            this.timeAfter = timeAfter;
            this.filter = filter;
        }

        public static class Builder {
            private String dataType;
            private String[] properties;
            private Long timeAfter;
            private Filter filter;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public Builder setProperties(String[] properties) {
                this.properties = properties;
                return this;
            }

            public Builder setTimeAfter(long time) {
                this.timeAfter = time;
                return this;
            }

            public Builder setFilter(Filter filter) {
                this.filter = filter;
                return this;
            }

            public ReadRequest build() {
                if (dataType == null) {
                    throw new IllegalArgumentException("No data type");
                }
                return new ReadRequest(dataType, properties, timeAfter, filter);
            }
        }
    }

    public static class ReadResult {
        private final Cursor cursor;

        ReadResult(Cursor cursor) {
            this.cursor = cursor;
        }

        public Cursor getResultCursor() {
            return cursor;
        }
    }

    private final HealthDataStore store;

    /**
     * The handler argument is ignored in this stub, while in the SDK it sets where the results of
     * asynchronous requests are handled; here HealthResultHolder always delivers them on the main
     * looper.
     */
    public HealthDataResolver(HealthDataStore store, Handler handler) {
        this.store = store;
    }

    /**
     * The rows of the type that pass the filter and, with a time given, start (or, without a
     * start, end) after it, with the properties asked for as columns.
     */
    public HealthResultHolder<ReadResult> read(ReadRequest request) {
        if (!store.isConnected()) {
            throw new IllegalStateException("The store is not connected");
        }
        // The rows come from what HealthDataStore.insert was handed in this process, not from the
        // health app, and the cursor is filled in memory before read returns.
        MatrixCursor cursor = new MatrixCursor(request.properties);
        for (ContentValues row : HealthDataStore.rows(request.dataType)) {
            Long time = row.containsKey("start_time") ? row.getAsLong("start_time") : row.getAsLong("end_time");
            if ((request.filter == null || request.filter.matches(row))
                    && (request.timeAfter == null || (time != null && time > request.timeAfter))) {
                Object[] values = new Object[request.properties.length];
                for (int i = 0; i < values.length; i++) {
                    values[i] = row.get(request.properties[i]);
                }
                cursor.addRow(values);
            }
        }
        return new HealthResultHolder<>(new ReadResult(cursor));
    }
}
