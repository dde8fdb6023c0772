/*
 * Tracks whether the health data service can be reached, and caches the answer in the stored flag
 * "FLAG_IS_SHEALTH_AVAILABLE". initializeSHealthToCheckAvailability starts a connection only while
 * that flag is not true. The listener's callbacks then write true when the connection succeeds and
 * false when it fails, and IsSHealthAvailable reads the flag back. One instance is shared through
 * getInstance, which keeps the Context from its first call. The outcome arrives asynchronously, so
 * a read made right after a check can still see the old value.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.shealth.Shealth;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;

public class SHealthValidator {

    private Context context;
    private HealthDataStore healthDataStore;
    private FlagManagerLookUpDAO flagManagerLookUpDAO;
    private static SHealthValidator instance;

    /**
     * Writes the availability flag from each connection outcome; onDisconnected only logs, so the
     * flag keeps its last value after a disconnect.
     */
    private final HealthDataStore.ConnectionListener connectionListener = new HealthDataStore.ConnectionListener() {
        @Override
        public void onConnected() {
            System.out.println("SHealth: onConnected");
            flagManagerLookUpDAO.Read(null, false).PutBoolean("FLAG_IS_SHEALTH_AVAILABLE", true);

        }

        @Override
        public void onConnectionFailed(HealthConnectionErrorResult error) {

            System.out.println("SHealth: onConnectionFailed : " + error.getErrorCode());
            // Both the resolvable and the unresolvable failure branches store false, so any
            // failure marks the service unavailable until a later connect succeeds.
            if (error.hasResolution()) {
                flagManagerLookUpDAO.Read(null, false).PutBoolean("FLAG_IS_SHEALTH_AVAILABLE", false);
            } else {
                flagManagerLookUpDAO.Read(null, false).PutBoolean("FLAG_IS_SHEALTH_AVAILABLE", false);
            }

        }

        @Override
        public void onDisconnected() {
            System.out.println("SHealth: onDisconnected");
        }
    };

    private SHealthValidator(Context context) {
        this.context = context;
        // Every read and write of the flag below goes through Read(null, false) on this DAO.
        flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
    }

    /**
     * Creates the object on the first call only; later calls ignore their Context argument and
     * return the same object.
     */
    public static SHealthValidator getInstance(Context context) {
        if (instance == null) {
            instance = new SHealthValidator(context);
        }
        return instance;
    }

    public boolean IsSHealthAvailable() {
        // Gives false when the flag has never been written.
        boolean isAvailable = flagManagerLookUpDAO.Read(null, false).GetBoolean("FLAG_IS_SHEALTH_AVAILABLE", false);
        System.out.println("SHealth: isAvailable: " + isAvailable);
        return isAvailable;
    }

    public void initializeSHealthForTracker() {
        Shealth shealth = new Shealth();
        try {
            shealth.initialize(context);
            BlueStarTracker blueStarTracker = new BlueStarTracker(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initializeSHealthToCheckAvailability() {
        // A cached true skips reconnecting; a cached false, or no value yet, starts a fresh
        // connection attempt.
        if (IsSHealthAvailable() == true) {
            return;
        }
        initializeHealthDataService();
        // Disconnects the store from an earlier attempt before the field is replaced, so that
        // store is not left connected.
        if (healthDataStore != null) {
            healthDataStore.disconnectService();
        }
        createHealthDataStore();
        // connectService returns before the outcome is known; the listener records the outcome
        // later.
        healthDataStore.connectService();
    }

    private void initializeHealthDataService() {
        HealthDataService healthDataService = new HealthDataService();
        try {
            // A failure here is only printed, and the caller still goes on to create and connect
            // the store.
            healthDataService.initialize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createHealthDataStore() {
        healthDataStore = new HealthDataStore(context, connectionListener);
    }
}
