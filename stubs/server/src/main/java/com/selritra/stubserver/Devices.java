package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Meters, scales and health apps: the glucose meters, blood pressure monitors and scales the app
 * pairs, kept per account in the collections a sync hands back (BGMeterList, BPMeterList,
 * WeightMeterList), and the activity tracker the patient connects, kept on the profile as its
 * ExternalActivityTrackerType (0 for none).
 */
public final class Devices {

    /** Samsung Health's provider code. */
    static final int SHEALTH = 6;

    private Devices() {
    }

    static void register() {
        StubServer.route("/MeshService/api/Meter/Save", true, call -> saveMeter(call, "BGMeterList"));
        StubServer.route("/MeshService/api/BPMeter/Save", true, call -> saveMeter(call, "BPMeterList"));
        StubServer.route("/MeshService/api/WeightMeter/Save", true, call -> saveMeter(call, "WeightMeterList"));
        StubServer.route("/Service/api/ExternalActivityTracker/Sync", true, call -> connect(call, (int) call.num("Provider")));
        StubServer.route("/Service/api/ExternalActivityTracker/SyncSHealth", true, Devices::connectSHealth);
        StubServer.route("/Service/api/ExternalActivityTracker/UnSubscribe", true, Devices::disconnect);
    }

    /** A meter is known by its MeterId (its serial number or address); saving it again updates it. */
    private static Object saveMeter(StubServer.Call call, String collection) {
        if (call.str("MeterId") == null || call.str("MeterId").isEmpty()) {
            throw new StubServer.Failure(2, "The meter has no id.");
        }
        return StubServer.store.save(call.account, collection, "MeterId", call.body);
    }

    private static int tracker(Accounts.Account account) {
        return account.patient.has("ExternalActivityTrackerType") ? account.patient.get("ExternalActivityTrackerType").getAsInt() : 0;
    }

    private static void setTracker(Accounts.Account account, int provider) {
        synchronized (account) {
            account.patient.addProperty("ExternalActivityTrackerType", provider);
        }
    }

    /** Connects the provider; the entries it brought are none yet, so the log entry list is empty. */
    private static Object connect(StubServer.Call call, int provider) {
        if (provider <= 0) {
            throw new StubServer.Failure(2, "No activity tracker was named.");
        }
        setTracker(call.account, provider);
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add("EEntry", new JsonArray());
        return response;
    }

    /** Connects Samsung Health and tells whether another tracker was connected before it. */
    private static Object connectSHealth(StubServer.Call call) {
        int previous = tracker(call.account);
        setTracker(call.account, SHEALTH);
        JsonObject response = new JsonObject();
        response.addProperty("IsPreviousProviderPresent", previous != 0 && previous != SHEALTH ? 1 : 0);
        return response;
    }

    /** Disconnects the tracker named, when it is the one connected. */
    private static Object disconnect(StubServer.Call call) {
        int type = (int) call.num("Type");
        if (type == tracker(call.account)) {
            setTracker(call.account, 0);
        }
        return new JsonObject();
    }
}
