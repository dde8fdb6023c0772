package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Meters, scales and health apps: the glucose meters, blood pressure monitors and scales the app
 * pairs, kept per account in the collections a sync hands back (BGMeterList, BPMeterList,
 * WeightMeterList), and the activity tracker the patient connects, kept on the profile as its
 * ExternalActivityTrackerType (5 for none, as the app keeps it), and the activities that tracker sends the portal. The
 * lookup data hands the app the devices it supports.
 */
public final class Devices {

    /** Samsung Health's provider code. */
    static final int SHEALTH = 6;

    /** The tracker type of a patient with no tracker connected. */
    static final int NO_TRACKER = 5;

    /** The devices that the account's pushes go to. */
    static final String PUSH_DEVICES = "PushDeviceList";

    /** The heights Samsung Health sent (HeightDTO), in inches. */
    static final String HEIGHTS = "HeightList";

    /** The version of the lookup data the server hands out. */
    static final String XML_LOOKUP_VERSION = "1";

    private Devices() {
    }

    static void register() {
        StubServer.route("/MeshService/api/Meter/Save", true, call -> saveMeter(call, "BGMeterList"));
        StubServer.route("/MeshService/api/BPMeter/Save", true, call -> saveMeter(call, "BPMeterList"));
        StubServer.route("/MeshService/api/WeightMeter/Save", true, call -> saveMeter(call, "WeightMeterList"));
        StubServer.route("/Service/api/ExternalActivityTracker/Sync", true, call -> connect(call, (int) call.num("Provider")));
        StubServer.route("/Service/api/ExternalActivityTracker/SyncSHealth", true, Devices::connectSHealth);
        StubServer.route("/Service/api/ExternalActivityTracker/UnSubscribe", true, Devices::disconnect);
        StubServer.route("/Service/api/BelnovelAPI/GetAllBelnovelDetails", true, Devices::outsideTrackers);
        StubServer.route("/Service/api/BelnovelAPI/ConnectDisconnectBelnovel", false, Devices::partnerPage);
        StubServer.route("/StubTracker/Upload", true, Devices::trackerUpload);
        HealthRecords.register();
        // what the app last synced from the connected health app, kept as the account's one record
        StubServer.route("/MeshService/api/SHealth/UpdateLastSyncedDeviceDetails", true, call -> {
            call.body.addProperty("StubId", 1);
            return StubServer.store.save(call.account, "LastSyncedDeviceDetail", "StubId", call.body);
        });
        StubServer.route("/MeshService/api/SHealth/SaveSHealthInfo", true, Devices::saveSHealth);
        // the device the app gets its pushes on (PushNotificationRegistrationDTO), kept per account by its registration id
        StubServer.route("/MeshService/api/PushNotification/RegisterDevice", true, call -> {
            if (call.str("DeviceRegistrationID") == null || call.str("DeviceRegistrationID").isEmpty()) {
                throw new StubServer.Failure(2, "No device registration id was given.");
            }
            return StubServer.store.save(call.account, PUSH_DEVICES, "DeviceRegistrationID", call.body);
        });
        StubServer.route("/MeshService/api/XMLLookupData/Get", true, call -> {
            JsonObject response = new JsonObject();
            response.addProperty("LatestXMLLookupVersion", XML_LOOKUP_VERSION);
            response.add("DeviceCategoryDTOList", deviceCategories());
            Elog.lookups(response);
            Home.lookups(response);
            Meals.lookups(response);
            Meds.lookups(response);
            Mhi.lookups(response);
            Notes.lookups(response);
            StubServer.store.list(call.account, "OnboardingDetails", 0).forEach(flow -> response.add("OnboardingDetails", flow));
            StubServer.store.list(call.account, "FeatureExclusion", 0).forEach(exclusion -> response.add("FeatureExclusion", exclusion));
            Titration.lookups(response);
            Supplies.lookups(response);
            return response;
        });
    }

    /**
     * The devices the app supports, by category (1 glucose meters, 2 blood pressure monitors,
     * 3 scales), all reached over Bluetooth (connection type 2). A device's PeriPheralID names the
     * app's own peripheral definition; OneTouch meters and the Omron monitor have their own flows.
     */
    static JsonArray deviceCategories() {
        JsonArray categories = new JsonArray();
        categories.add(category(1, 1,
                device(3, "OneTouch Verio Flex", "Verio Flex", 0, 2),
                device(4, "OneTouch Select Plus Flex", "Select Plus Flex", 0, 5)));
        categories.add(category(2, 2,
                device(1, "A&D Medical", "UA-651BLE", 1, 1),
                device(6, "Microlife", "BP A6 BT", 2, 1),
                device(5, "Omron", "EVOLV BP7000", 0, 4)));
        categories.add(category(3, 3,
                device(2, "A&D Medical", "UC-352BLE", 14, 1)));
        return categories;
    }

    private static JsonObject category(int id, int type, JsonObject... devices) {
        JsonObject category = new JsonObject();
        category.addProperty("CategoryID", id);
        category.addProperty("CategoryType", type);
        category.addProperty("ConnectionType", 2);
        JsonArray list = new JsonArray();
        for (JsonObject device : devices) {
            list.add(device);
        }
        category.add("DeviceList", list);
        return category;
    }

    private static JsonObject device(int id, String name, String model, int peripheralId, int meterCategory) {
        JsonObject device = new JsonObject();
        device.addProperty("DeviceID", id);
        device.addProperty("Name", name);
        device.addProperty("Model", model);
        device.addProperty("PeriPheralID", peripheralId);
        device.addProperty("MeterCategory", meterCategory);
        device.addProperty("PairingInstructions", "Hold the button on the " + model + " until its light blinks, then tap Continue.");
        device.addProperty("ReadingInstructions", "Take a reading on the " + model + "; it is sent when it is done.");
        return device;
    }

    /**
     * A meter is kept as the app sends it, known by its MeterId (a glucose meter's serial number or address) or, when it
     * has none, by its SerialNumber (the model the app names a monitor or scale by, and matches it by); saving it again
     * updates it.
     */
    private static Object saveMeter(StubServer.Call call, String collection) {
        String id = call.str("MeterId") == null || call.str("MeterId").isEmpty() ? "SerialNumber" : "MeterId";
        return StubServer.store.save(call.account, collection, id, call.body);
    }

    private static int tracker(Accounts.Account account) {
        return account.patient.has("ExternalActivityTrackerType") ? account.patient.get("ExternalActivityTrackerType").getAsInt() : NO_TRACKER;
    }

    /**
     * Keeps the tracker on the profile and the record of what was last synced from it (nothing
     * yet), which a sync hands back; a new account has them too, with no tracker.
     */
    static void setTracker(Accounts.Account account, int provider) {
        synchronized (account) {
            account.patient.addProperty("ExternalActivityTrackerType", provider);
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("StubId", 1);
        detail.addProperty("RecentlyConnectedTracker", provider);
        StubServer.store.save(account, "LastSyncedDeviceDetail", "StubId", detail);
    }

    /**
     * The trackers the portal connects through its partner (type 23 Fitbit, 25 Garmin), each with
     * its logo and connected (1) when it is the patient's tracker, else not (2).
     */
    private static Object outsideTrackers(StubServer.Call call) {
        JsonArray sources = new JsonArray();
        String[][] trackers = {{"23", "Fitbit"}, {"25", "Garmin"}};
        for (String[] tracker : trackers) {
            JsonObject source = new JsonObject();
            source.addProperty("TypeID", Integer.parseInt(tracker[0]));
            source.addProperty("Type_Name", tracker[1].toLowerCase());
            source.addProperty("Display_Name", tracker[1]);
            // its logo, under the app's image folder for its platform (stubs/server/static/.../images/android)
            source.addProperty("Logo_URL", tracker[1].toLowerCase() + ".png");
            source.addProperty("IS_Belnovel", 1);
            source.addProperty("Connection_Status", tracker(call.account) == Integer.parseInt(tracker[0]) ? 1 : 2);
            sources.add(source);
        }
        JsonObject response = new JsonObject();
        response.add("BelnovelAPISourceList", sources);
        return response;
    }

    /**
     * The page the app opens in the browser to connect (status 1) or disconnect a partner tracker
     * (typeId) for the account whose access token it carries (bluestarauthcode); it sends the
     * browser back to the app's redirect address, telling it whether the tracker is connected.
     */
    private static Object partnerPage(StubServer.Call call) {
        Accounts.Account account = StubServer.accounts.byAccessToken(call.str("bluestarauthcode"));
        int provider = (int) call.num("typeId");
        if (account != null && provider > 0) {
            setTracker(account, call.num("status") == 1 ? provider : NO_TRACKER);
        }
        return new StubServer.Redirect(call.str("redirecturl") + "?connected_status=" + (account != null && provider > 0));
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

    /**
     * Connects the provider the app names (Samsung Health when it names none) and tells whether
     * another tracker was connected before it.
     */
    private static Object connectSHealth(StubServer.Call call) {
        int provider = call.num("Provider") > 0 ? (int) call.num("Provider") : SHEALTH;
        int previous = tracker(call.account);
        setTracker(call.account, provider);
        JsonObject response = new JsonObject();
        response.addProperty("IsPreviousProviderPresent", previous != NO_TRACKER && previous != provider ? 1 : 0);
        return response;
    }

    /**
     * The latest weight and height read from Samsung Health (SHealthRequestDTO: WeightList of WeightDTO in lb, HeightList
     * of HeightDTO in inches). A weight becomes a weight entry of the logbook (from source 6, by its Samsung Health id),
     * which the weight sync hands to the app; a weight outside 1 to 1000 lb is refused (type 5, as a value the portal
     * can't take). A height is kept as the account's.
     */
    private static Object saveSHealth(StubServer.Call call) {
        JsonArray weights = call.body.has("WeightList") && call.body.get("WeightList").isJsonArray() ? call.body.getAsJsonArray("WeightList") : new JsonArray();
        for (com.google.gson.JsonElement element : weights) {
            double pounds = element.getAsJsonObject().get("WeightInLbs").getAsDouble();
            if (pounds < 1 || pounds > 1000) {
                throw new StubServer.Failure(5, "The weight " + pounds + " lb is out of range.");
            }
        }
        for (com.google.gson.JsonElement element : weights) {
            JsonObject weight = element.getAsJsonObject();
            JsonObject observed = weight.getAsJsonObject("RecordedDate");
            JsonObject entry = new JsonObject();
            entry.addProperty("EntryId", weight.get("OrderEnrtyId").getAsString());
            entry.addProperty("PatientId", call.account.patientId);
            entry.add("Weight", weight.get("WeightInLbs"));
            entry.addProperty("EntrySourceId", SHEALTH);
            entry.addProperty("ObservationStatus", 1);
            entry.add("ObservationDateTime", observed);
            entry.add("EntryDateTime", observed.get("UnixTimeStampInMillis"));
            JsonObject logged = new JsonObject();
            logged.add("EntryId", entry.get("EntryId"));
            logged.add("UnixTimeStampInMillis", observed.get("UnixTimeStampInMillis"));
            logged.addProperty("CRUDOperation", "C");
            logged.add("WeightEntry", entry);
            StubServer.store.save(call.account, Elog.WEIGHT.collection, Elog.WEIGHT.idField, logged);
        }
        if (call.body.has("HeightList") && call.body.get("HeightList").isJsonArray()) {
            call.body.getAsJsonArray("HeightList").forEach(height -> StubServer.store.save(call.account, HEIGHTS, "OrderEnrtyId", height.getAsJsonObject()));
        }
        return new JsonObject();
    }

    /**
     * The tracker maker's side (its own service can't be had): the activities that the patient's connected tracker
     * recorded ({"Activities":[...]}, each with its UnixTimeStampInMillis and TimeZoneOffsetInMins, and either an
     * exercise's ExerciseType, ExerciseDuration in minutes, CaloriesBurnedInKiloCalories and DistanceInMeters, or a
     * walk's NumberOfSteps), sent to the portal. Each becomes a logbook entry from the tracker (its EntrySourceId, one
     * per tracker and time), an EExercise or an EStep, which the logbook's sync hands to the app. An account with no
     * tracker connected takes none.
     */
    private static Object trackerUpload(StubServer.Call call) {
        int provider = tracker(call.account);
        if (provider == NO_TRACKER) {
            throw new StubServer.Failure(2, "No activity tracker is connected.");
        }
        JsonElement activities = call.body.get("Activities");
        for (JsonElement element : activities != null && activities.isJsonArray() ? activities.getAsJsonArray() : new JsonArray()) {
            JsonObject activity = element.getAsJsonObject().deepCopy();
            long time = activity.get("UnixTimeStampInMillis").getAsLong();
            String id = "tracker-" + provider + "-" + time;
            JsonObject observed = new JsonObject();
            observed.addProperty("UnixTimeStampInMillis", time);
            observed.addProperty("TimeZoneOffsetInMins", activity.has("TimeZoneOffsetInMins") ? activity.get("TimeZoneOffsetInMins").getAsInt() : 0);
            observed.addProperty("OlsonId", "UTC");
            activity.addProperty("EntryId", id);
            activity.addProperty("PatientId", call.account.patientId);
            activity.addProperty("EntrySourceId", provider);
            activity.addProperty("ObservationStatus", 1);
            activity.addProperty("EntryDateTime", time);
            activity.add("ObservationDateTime", observed);
            JsonObject entry = new JsonObject();
            entry.addProperty("EntryId", id);
            entry.addProperty("UnixTimeStampInMillis", time);
            entry.addProperty("CRUDOperation", "C");
            entry.add(activity.has("NumberOfSteps") ? "EStep" : "EExercise", activity);
            StubServer.store.save(call.account, Elog.ELOG.collection, Elog.ELOG.idField, entry);
        }
        return new JsonObject();
    }

    /** Disconnects the tracker named, when it is the one connected. */
    private static Object disconnect(StubServer.Call call) {
        int type = (int) call.num("Type");
        if (type == tracker(call.account)) {
            setTracker(call.account, NO_TRACKER);
        }
        return new JsonObject();
    }
}
