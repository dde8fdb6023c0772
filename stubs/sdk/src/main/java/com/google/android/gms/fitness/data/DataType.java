/*
 * Only these four types exist, with one field each, while Google Fit defines many more. Because
 * the constructor is private, comparing types with == works.
 */
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Fit: the data types the app reads, each with its fields and the scope that
 * reading it needs.
 */
public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta",
            "https://www.googleapis.com/auth/fitness.activity.read", Field.FIELD_STEPS);
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight",
            "https://www.googleapis.com/auth/fitness.body.read", Field.FIELD_WEIGHT);
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment",
            "https://www.googleapis.com/auth/fitness.activity.read", Field.FIELD_ACTIVITY);
    public static final DataType TYPE_SLEEP_SEGMENT = new DataType("com.google.sleep.segment",
            "https://www.googleapis.com/auth/fitness.sleep.read", Field.FIELD_SLEEP_SEGMENT_TYPE);

    private final String name;
    private final String readScope;
    private final List<Field> fields;

    private DataType(String name, String readScope, Field... fields) {
        this.name = name;
        this.readScope = readScope;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getReadScopeName() {
        return readScope;
    }
}
