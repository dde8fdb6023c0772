package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Fit's store: the data and sessions inserted, for every app.
 */
final class FitnessStore {
    static final List<DataSet> DATA = new ArrayList<>();
    static final Map<Session, List<DataSet>> SESSIONS = new LinkedHashMap<>();

    private FitnessStore() {
    }
}
