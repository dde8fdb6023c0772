package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The continuous glucose monitor (Dexcom) that a patient connects through the portal's page
 * (DexcomOauth, opened in the browser with the account's access token, which sends the browser back
 * to the app telling whether it is connected), kept on the profile as IsCGMConnected (1 yes, 2 no),
 * and the readings it sends the portal. Dexcom's own service can't be had: /StubDexcom/Upload stands
 * for it, taking the readings ({"Readings":[{"BGValue","UnixTimeStampInMillis","TimeZoneOffsetInMins"}]},
 * mg/dL) of a connected monitor. The app syncs them (SyncCGMBG, CGMAvailabilityFlag) and the logbook's
 * ambulatory glucose profile (GetAGPGraphData) is worked out from them. While no monitor is connected,
 * home and Discover offer to connect one (card 83).
 */
final class Cgm {

    static final String READINGS = "ECGMEntry";
    private static final long HOUR = 60 * 60 * 1000L;
    private static final long DAY = 24 * HOUR;
    /** The AGP's lines, percentileType 1 to 5, and their percentiles. */
    private static final int[] PERCENTILES = {90, 75, 50, 25, 10};

    private Cgm() {
    }

    static void register() {
        StubServer.route("/Service/api/ExternalActivityTracker/DexcomOauth", false, Cgm::connectPage);
        StubServer.route("/Service/api/ExternalActivityTracker/UnsubscribeDexcomForMobile", true, call -> {
            if (!connected(call.account)) {
                throw new StubServer.Failure(5, "No continuous glucose monitor is connected.");
            }
            setConnected(call.account, false);
            return new JsonObject();
        });
        StubServer.route("/StubDexcom/Upload", true, Cgm::upload);
        // CGMBGSyncResponseDTO: the readings changed after the app's LastSyncDateTime
        StubServer.route("/MeshService/api/ElogMesh/SyncCGMBG", true, call -> {
            JsonArray entries = new JsonArray();
            StubServer.store.list(call.account, READINGS, call.num("LastSyncDateTime")).forEach(entries::add);
            JsonObject response = new JsonObject();
            response.addProperty("SyncDateTime", StubServer.store.now());
            response.add("ECGMDelElogIds", new JsonArray());
            response.add(READINGS, entries);
            return response;
        });
        Sync.flag("CGMAvailabilityFlag", READINGS);
        StubServer.route("/Service/api/AGPGraph/GetAGPGraphData", true,
                call -> agp(call.account, call.num("startObservationDateTime"), call.num("endObservationDateTime")));
    }

    static boolean connected(Accounts.Account account) {
        return account.patient.has("IsCGMConnected") && account.patient.get("IsCGMConnected").getAsInt() == 1;
    }

    /** Connects or disconnects the monitor; a connected one's cards are done (3). */
    private static void setConnected(Accounts.Account account, boolean connected) {
        synchronized (account) {
            account.patient.addProperty("IsCGMConnected", connected ? 1 : 2);
            account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
        }
        offerCard(account);
    }

    /**
     * Home's card (screen 1) and Discover's (screen 2) that offer to connect a monitor (TaskType 83), made while the
     * account has none connected and its program has the CGM feature (1026, not among the account's excluded features);
     * they are done (StatusId 3) once one is connected. Called as home's cards are handed out.
     */
    static void offerCard(Accounts.Account account) {
        if (StubServer.store.list(account, "FeatureExclusion", 0).stream().anyMatch(exclusion -> exclusion.has("FeatureIdList")
                && exclusion.getAsJsonArray("FeatureIdList").contains(new com.google.gson.JsonPrimitive(1026)))) {
            return;
        }
        for (int screen = 1; screen <= 2; screen++) {
            String id = "83-" + screen;
            JsonObject card = StubServer.store.list(account, Home.TASKS, 0).stream()
                    .filter(task -> id.equals(task.get("TaskID").getAsString())).findFirst().orElse(null);
            if (card == null && !connected(account)) {
                card = Home.task(id, 83);
                card.addProperty("ScreenType", screen);
                card.addProperty("Title", "Connect your CGM");
                card.addProperty("Content", "See your glucose all day and night: connect your Dexcom continuous glucose monitor.");
                StubServer.store.save(account, Home.TASKS, "TaskID", card);
            } else if (card != null && connected(account) && (!card.has("StatusId") || card.get("StatusId").getAsInt() != 3)) {
                card.addProperty("StatusId", 3);
                StubServer.store.save(account, Home.TASKS, "TaskID", card);
            }
        }
    }

    /**
     * The page the browser opens to connect the monitor of the account whose access token it carries
     * (bluestarauthcode); it sends the browser back to the app's redirect address, telling whether it is connected.
     */
    private static Object connectPage(StubServer.Call call) {
        Accounts.Account account = StubServer.accounts.byAccessToken(call.str("bluestarauthcode"));
        if (account != null) {
            setConnected(account, true);
        }
        return new StubServer.Redirect(call.str("redirecturl") + "?connected_status=" + (account != null));
    }

    /** The connected monitor's readings, each kept as a CGMELOGEntryDTO (one per reading time). */
    private static Object upload(StubServer.Call call) {
        if (!connected(call.account)) {
            throw new StubServer.Failure(2, "No continuous glucose monitor is connected.");
        }
        JsonElement readings = call.body.get("Readings");
        for (JsonElement element : readings != null && readings.isJsonArray() ? readings.getAsJsonArray() : new JsonArray()) {
            JsonObject reading = element.getAsJsonObject();
            long time = reading.get("UnixTimeStampInMillis").getAsLong();
            double value = reading.get("BGValue").getAsDouble();
            JsonObject observed = new JsonObject();
            observed.addProperty("UnixTimeStampInMillis", time);
            observed.addProperty("TimeZoneOffsetInMins", reading.has("TimeZoneOffsetInMins") ? reading.get("TimeZoneOffsetInMins").getAsInt() : 0);
            observed.addProperty("OlsonId", "UTC");
            JsonObject bg = new JsonObject();
            bg.addProperty("EntryId", "cgm-" + time);
            bg.addProperty("PatientId", call.account.patientId);
            bg.addProperty("BGValue", value);
            bg.addProperty("ActualBGValue", value);
            bg.addProperty("bgValueDecimal", value);
            bg.addProperty("UOM", 1);
            bg.addProperty("ObservationStatus", 1);
            bg.addProperty("EntryDateTime", time);
            bg.add("ObservationDateTime", observed);
            JsonObject entry = new JsonObject();
            entry.addProperty("EntryId", "cgm-" + time);
            entry.addProperty("UnixTimeStampInMillis", time);
            entry.addProperty("CRUDOperation", "C");
            entry.add("CGMBG", bg);
            StubServer.store.save(call.account, READINGS, "EntryId", entry);
        }
        return new JsonObject();
    }

    /**
     * AgpGraphDTO for an AgpGraphRequestDTO or a weekly report (start and end in the app's local time, as millis): the monitor's readings
     * of that time grouped by the hour of the day they were taken at, and for each hour that has readings the 90th,
     * 75th, 50th, 25th and 10th percentile of their values (lines of percentileType 1 to 5), placed at that hour of
     * the range's first day.
     */
    static JsonObject agp(Accounts.Account account, long start, long end) {
        Map<Long, List<Double>> byHour = new TreeMap<>();
        for (JsonObject entry : StubServer.store.list(account, READINGS, 0)) {
            JsonObject bg = entry.getAsJsonObject("CGMBG");
            JsonObject time = bg.getAsJsonObject("ObservationDateTime");
            long local = time.get("UnixTimeStampInMillis").getAsLong() + time.get("TimeZoneOffsetInMins").getAsLong() * 60000;
            if (local >= start && local <= end) {
                byHour.computeIfAbsent(Math.floorMod(local, DAY) / HOUR, hour -> new ArrayList<>()).add(bg.get("BGValue").getAsDouble());
            }
        }
        long firstDay = Math.floorDiv(start, DAY) * DAY;
        JsonArray lines = new JsonArray();
        for (int type = 1; type <= PERCENTILES.length; type++) {
            JsonArray points = new JsonArray();
            for (Map.Entry<Long, List<Double>> hour : byHour.entrySet()) {
                JsonObject point = new JsonObject();
                point.addProperty("hour", firstDay + hour.getKey() * HOUR);
                point.addProperty("value", percentile(hour.getValue(), PERCENTILES[type - 1]));
                points.add(point);
            }
            JsonObject line = new JsonObject();
            line.addProperty("percentileType", type);
            line.addProperty("percentileLabel", String.valueOf(PERCENTILES[type - 1]));
            line.add("agpDataPointList", points);
            lines.add(line);
        }
        JsonObject response = new JsonObject();
        response.add("agpPercentileLineList", lines);
        return response;
    }

    /** The percentile of the values, between the two nearest ranks, to one decimal. */
    static double percentile(List<Double> values, int percentile) {
        List<Double> sorted = new ArrayList<>(values);
        sorted.sort(null);
        double rank = percentile / 100.0 * (sorted.size() - 1);
        int below = (int) Math.floor(rank);
        int above = Math.min(below + 1, sorted.size() - 1);
        double value = sorted.get(below) + (rank - below) * (sorted.get(above) - sorted.get(below));
        return Double.parseDouble(String.format(Locale.US, "%.1f", value));
    }
}
