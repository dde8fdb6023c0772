/*
 * Keeps given sessions and data sets.
 */
package com.google.android.gms.fitness.result;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Fit: the sessions read, each with its data sets.
 */
public final class SessionReadResponse {
    private final List<Session> sessions;
    private final Map<Session, List<DataSet>> dataSets;

    public SessionReadResponse(List<Session> sessions, Map<Session, List<DataSet>> dataSets) {
        this.sessions = sessions;
        this.dataSets = dataSets;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public List<DataSet> getDataSet(Session session, DataType dataType) {
        List<DataSet> out = new ArrayList<>();
        List<DataSet> own = dataSets.get(session);
        // Unknown sessions give an empty list here; Google Fit throws IllegalArgumentException.
        if (own != null) {
            for (DataSet dataSet : own) {
                if (dataSet.getDataType() == dataType) {
                    out.add(dataSet);
                }
            }
        }
        return out;
    }
}
