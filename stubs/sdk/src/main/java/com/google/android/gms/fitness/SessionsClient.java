/*
 * Every inserted session goes into one static map shared by all accounts and apps. Google Fit
 * keeps sessions per account and, unless all apps are asked for, returns only the calling app's.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Google Fit's sessions: reads the sessions inserted.
 */
public class SessionsClient {
    SessionsClient() {
    }

    public Task<Void> insertSession(SessionInsertRequest request) {
        synchronized (FitnessStore.class) {
            FitnessStore.SESSIONS.put(request.session, new ArrayList<>(request.dataSets));
        }
        return Tasks.forResult(null);
    }

    /**
     * The sleep or activity sessions asked for that overlap the interval, with their data sets of
     * the types asked for.
     */
    public Task<SessionReadResponse> readSession(SessionReadRequest request) {
        List<Session> sessions = new ArrayList<>();
        Map<Session, List<DataSet>> dataSets = new LinkedHashMap<>();
        synchronized (FitnessStore.class) {
            for (Map.Entry<Session, List<DataSet>> entry : FitnessStore.SESSIONS.entrySet()) {
                Session session = entry.getKey();
                boolean sleep = Session.SLEEP.equals(session.getActivity());
                boolean wanted = sleep ? request.sleepSessions : request.activitySessions;
                if (wanted && session.getStartTime(TimeUnit.MILLISECONDS) < request.endMillis
                        && session.getEndTime(TimeUnit.MILLISECONDS) > request.startMillis) {
                    sessions.add(session);
                    List<DataSet> own = new ArrayList<>();
                    for (DataSet dataSet : entry.getValue()) {
                        if (request.dataTypes.contains(dataSet.getDataType())) {
                            own.add(dataSet);
                        }
                    }
                    dataSets.put(session, own);
                }
            }
        }
        return Tasks.forResult(new SessionReadResponse(sessions, dataSets));
    }
}
