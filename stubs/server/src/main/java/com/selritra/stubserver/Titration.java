package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Insulin titration. The care team's side of the portal (its web screens, where a provider puts a
 * patient on a titration programme) can't be had: the endpoint /StubCareTeam/Titration/Start stands
 * for it. It takes the programme as the app reads it (TitrationType 2 basal, 3 bolus, 4 premix,
 * TitrationMode, and Detail: the BasalTitrationDetailLookUpDTO, BolusTitrationDetailLookUpDTO or
 * PremixTitrationDetailLookUpDTO), sets them on the patient, keeps the detail under the sync field
 * of its type and puts the programme's card on home. A basal programme begins with a dose detail at
 * the initial dose from StartDate, marked (StatusReasonID 6) as set by the provider until the patient
 * confirms it (SaveEditedByHcpStatus), and keeps the patient's answers to the prompt for missing fasting readings
 * (SaveSmartPromptAction); a bolus or premix one with its first cycle at the initial doses, whose
 * status changes the app sends (UpdateBolusDoseDetailStatus, UpdatePremixDoseDetailStatus). TitratePremixUser
 * and TitrateBolusUser titrate a cycle that has ended from the readings of its days (bolus: the three-day algorithm
 * with fixed doses). /StubCareTeam/Titration/Complete and /StubCareTeam/Titration/Discontinue (with the Reason the
 * provider gives) end the running programme: see {@link #end}.
 */
final class Titration {

    static final String BASAL_DOSES = "BasalTitrationDoseDetailList";
    static final String BOLUS_DOSES = "BolusTitrationDoseDetailList";
    static final String PREMIX_DOSES = "PremixTitrationDoseDetailList";
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** A premix cycle lasts three days; its doses change by the BG section its readings' median falls in. */
    static final int PREMIX_DAYS = 3;
    /** The premix BG sections (PremixTitrationSectionLookUpDTO): lowest and highest mg/dL, and the dose change. */
    static final double[][] PREMIX_SECTIONS = {{0, 79, -2}, {80, 130, 0}, {131, 180, 2}, {181, 600, 4}};
    /** The sync field of each TitrationType's detail, and the home card (TaskType) of its programme. */
    private static final String[] DETAILS = {null, null, "PatientBasalTitrationDetail", "BolusTitrationDetail", "PremixTitrationDetail"};
    private static final int[] CARDS = {0, 0, 112, 119, 122};
    /** Each TitrationType's dose details, their id and status fields, and the detail's medication field. */
    private static final String[][] DOSES = {null, null, {BASAL_DOSES, "PatientTitrationDoseDetailID", "Status", "MedicationID"},
        {BOLUS_DOSES, "BolusTitrationDoseDetailID", "Status", "bolusMedicationId"}, {PREMIX_DOSES, "PremixTitrationDoseDetailID", "StatusID", "MedicationID"}};
    /** The doses of each TitrationType's dose detail, by meal (breakfast, lunch, dinner), as Current... and Recommended... name them. */
    private static final String[][] MEAL_DOSES = {null, null, {"Dose", null, null}, {"BreakFastDose", "LunchDose", "DinnerDose"},
        {"BreakfastDose", null, "DinnerDose"}};

    private Titration() {
    }

    static void register() {
        StubServer.route("/StubCareTeam/Titration/Start", true, Titration::start);
        StubServer.route("/StubCareTeam/Titration/Complete", true, call -> end(call, 4));
        StubServer.route("/StubCareTeam/Titration/Discontinue", true, call -> end(call, 5));
        StubServer.route("/Service/api/BasalTitration/SaveEditedByHcpStatus", true, Titration::confirmed);
        StubServer.route("/Service/api/BasalTitration/SaveSmartPromptAction", true, Titration::answered);
        StubServer.route("/MeshService/api/CommonTitration/UpdateBolusDoseDetailStatus", true,
                call -> updateCycles(call, "elogEntry", "doseDetail", BOLUS_DOSES, "BolusTitrationDoseDetailID"));
        StubServer.route("/MeshService/api/CommonTitration/TitratePremixUser", true, Titration::titratePremix);
        StubServer.route("/MeshService/api/CommonTitration/TitrateBolusUser", true, Titration::titrateBolus);
        StubServer.route("/MeshService/api/CommonTitration/UpdatePremixDoseDetailStatus", true,
                call -> updateCycles(call, "ElogEntryList", "DoseDetailList", PREMIX_DOSES, "PremixTitrationDoseDetailID"));
        StubServer.route("/Service/api/Reminder/SaveReminders", true, call -> {
            for (com.google.gson.JsonElement reminder : call.body.getAsJsonArray("ReminderList")) {
                StubServer.store.save(call.account, "ReminderList", "ReminderId", reminder.getAsJsonObject());
            }
            return new JsonObject();
        });
    }

    private static Object start(StubServer.Call call) {
        int type = (int) call.num("TitrationType");
        call.account.patient.addProperty("TitrationType", type);
        call.account.patient.addProperty("TitrationMode", call.num("TitrationMode"));
        call.account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
        JsonObject detail = call.body.getAsJsonObject("Detail");
        detail.addProperty("InsulinTitrationStartDate", call.num("StartDate"));
        long id = StubServer.store.save(call.account, DETAILS[type], "StubId", detail).get("StubId").getAsLong();
        detail.addProperty("StubId", id);
        if (type == 3) {
            detail.addProperty("bolusTitrationDetailId", id);
            JsonObject cycle = cycle(call, "BolusTitrationDetailID", id, "Status");
            cycle.addProperty("BGJsonData", "{}");
            cycle.addProperty("CompletionDate", call.num("StartDate") + (PREMIX_DAYS - 1) * DAY);
            cycle.add("CurrentBreakFastDose", detail.get("BreakFastInsulinDose"));
            cycle.add("CurrentLunchDose", detail.get("LunchInsulinDose"));
            cycle.add("CurrentDinnerDose", detail.get("DinnerInsulinDose"));
            for (String meal : new String[] {"BreakFast", "Lunch", "Dinner"}) {
                cycle.add("CurrentICR" + meal + "ID", detail.get("InitialICRID"));
            }
            StubServer.store.save(call.account, BOLUS_DOSES, "BolusTitrationDoseDetailID", cycle);
        } else if (type == 4) {
            detail.addProperty("PremixTitrationDetailID", id);
            JsonObject cycle = cycle(call, "PremixTitrationDetailID", id, "StatusID");
            cycle.addProperty("CompletionDate", call.num("StartDate") + (PREMIX_DAYS - 1) * DAY);
            cycle.add("BreakfastCurrentDose", detail.get("BreakfastInsulinDose"));
            cycle.add("DinnerCurrentDose", detail.get("DinnerInsulinDose"));
            StubServer.store.save(call.account, PREMIX_DOSES, "PremixTitrationDoseDetailID", cycle);
        }
        StubServer.store.save(call.account, DETAILS[type], "StubId", detail);
        if (type == 2) {
            JsonObject dose = new JsonObject();
            dose.addProperty("StartDate", call.num("StartDate"));
            dose.addProperty("StartDateOlsonId", "UTC");
            dose.add("CurrentDose", detail.get("InitialDose"));
            dose.addProperty("Status", 1);
            dose.addProperty("StatusReasonID", 6);
            StubServer.store.save(call.account, BASAL_DOSES, "PatientTitrationDoseDetailID", dose);
        }
        StubServer.store.save(call.account, Home.TASKS, "TaskID", Home.task(String.valueOf(CARDS[type]), CARDS[type]));
        return new JsonObject();
    }

    /**
     * The provider ends the running programme, completed (4) or discontinued (5): the patient's TitrationMode and the
     * detail's status take it (a basal detail's completed is 2) and a discontinued basal detail keeps the Reason; the last
     * period or cycle ends with it (its Status and TargetStatus 4 or 5, a basal period's StatusReasonID too), a completed one recommending the
     * doses it runs at, which become the prescription's doses of the titrated medication (by the dose's slot: breakfast
     * 1, lunch 2, dinner 3; a basal one's every dose). Home's programme card is done (3) and the end card comes in its
     * place (113 or 114, 120 or 121, 123 or 124), a discontinued one titled with the Reason.
     */
    private static Object end(StubServer.Call call, int status) {
        JsonObject patient = call.account.patient;
        int type = patient.has("TitrationType") ? patient.get("TitrationType").getAsInt() : 0;
        if (type < 2 || type > 4 || patient.get("TitrationMode").getAsInt() > 3) {
            throw new StubServer.Failure(2, "No titration programme is running.");
        }
        patient.addProperty("TitrationMode", status);
        patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
        java.util.List<JsonObject> details = StubServer.store.list(call.account, DETAILS[type], 0);
        JsonObject detail = details.get(details.size() - 1);
        detail.addProperty(type == 3 ? "Status" : "StatusID", type == 2 && status == 4 ? 2 : status);
        if (type == 2 && status == 5) {
            detail.addProperty("StatusReason", call.str("Reason"));
        }
        StubServer.store.save(call.account, DETAILS[type], "StubId", detail);
        String[] doses = DOSES[type];
        JsonObject last = StubServer.store.list(call.account, doses[0], 0).stream()
                .max(java.util.Comparator.comparingLong(dose -> dose.get(doses[1]).getAsLong())).orElseThrow();
        for (String field : new String[] {doses[2], "TargetStatus"}) {
            last.addProperty(field, status);
        }
        if (type == 2) {
            last.addProperty("StatusReasonID", status);
        }
        JsonObject p = Meds.activePrescription(call.account, detail.get(doses[3]).getAsLong());
        for (int meal = 0; meal < 3 && status == 4; meal++) {
            String dose = MEAL_DOSES[type][meal];
            if (dose != null) {
                String current = type == 4 ? dose.replace("Dose", "CurrentDose") : "Current" + dose;
                last.add(current.replace("Current", "Recommended"), last.get(current));
                for (com.google.gson.JsonElement given : p != null ? p.getAsJsonArray("DoseList") : new JsonArray()) {
                    if (given.getAsJsonObject().get("ScheduledSlot").getAsInt() == meal + 1 || type == 2) {
                        given.getAsJsonObject().add("FixedAmount", last.get(current));
                    }
                }
            }
        }
        StubServer.store.save(call.account, doses[0], doses[1], last);
        if (p != null && status == 4) {
            StubServer.store.save(call.account, Meds.PRESCRIPTIONS, "PrescriptionGuid", p);
        }
        for (JsonObject task : StubServer.store.list(call.account, Home.TASKS, 0)) {
            if (task.get("TaskType").getAsInt() == CARDS[type]) {
                task.addProperty("StatusId", 3);
                StubServer.store.save(call.account, Home.TASKS, "TaskID", task);
            }
        }
        int card = CARDS[type] + status - 3;
        JsonObject ended = Home.task(String.valueOf(card), card);
        if (status == 5) {
            ended.addProperty("Title", call.str("Reason"));
        }
        StubServer.store.save(call.account, Home.TASKS, "TaskID", ended);
        return new JsonObject();
    }

    /** A bolus or premix programme's first cycle: active (2) from StartDate at the initial doses. */
    private static JsonObject cycle(StubServer.Call call, String detailIdField, long detailId, String statusField) {
        JsonObject cycle = new JsonObject();
        cycle.addProperty(detailIdField.replace("DetailID", "DoseDetailGuid"), java.util.UUID.randomUUID().toString());
        cycle.addProperty(detailIdField, detailId);
        cycle.addProperty("PatientID", call.account.patientId);
        cycle.addProperty("StartDate", call.num("StartDate"));
        cycle.addProperty("StartDateOlsonId", "UTC");
        cycle.addProperty(statusField, 2);
        cycle.addProperty("CreatedDateTime", StubServer.store.now());
        return cycle;
    }

    /**
     * BolusDoseDetailStatusUpdateRequestDTO (elogEntry, doseDetail) and PremixDoseDetailStatusUpdateRequestDTO
     * (ElogEntryList, DoseDetailList): the cycles as the app changed them and the entries that go with them are
     * kept; the answer hands back the programme's cycles as a sync does.
     */
    private static Object updateCycles(StubServer.Call call, String entries, String cycles, String collection, String idField) {
        for (String field : new String[] {entries, cycles}) {
            JsonArray list = call.body.has(field) && call.body.get(field).isJsonArray() ? call.body.getAsJsonArray(field) : new JsonArray();
            for (com.google.gson.JsonElement item : list) {
                StubServer.store.save(call.account, field.equals(entries) ? Elog.ELOG.collection : collection,
                        field.equals(entries) ? Elog.ELOG.idField : idField, item.getAsJsonObject());
            }
        }
        return synced(call, collection);
    }

    /** The lookup data's premix BG sections. */
    static void lookups(JsonObject response) {
        JsonArray sections = new JsonArray();
        for (int i = 0; i < PREMIX_SECTIONS.length; i++) {
            JsonObject section = new JsonObject();
            section.addProperty("SectionID", i + 1);
            section.addProperty("BGLowerLimit", PREMIX_SECTIONS[i][0]);
            section.addProperty("BGUpperLimit", PREMIX_SECTIONS[i][1]);
            section.addProperty("InsulinDose", (int) PREMIX_SECTIONS[i][2]);
            sections.add(section);
        }
        response.add("PremixTitrationBGRuleList", sections);
        // the bolus rule of the three-day algorithm (2) has the same sections
        JsonObject rule = new JsonObject();
        rule.addProperty("AlgorithmID", 2);
        rule.add("BolusTitrationSectionList", sections);
        JsonArray rules = new JsonArray();
        rules.add(rule);
        response.add("BolusTitrationBGRuleList", rules);
        // the insulin-to-carb ratios a bolus titration may step through: 1 unit per 20, 15, 10 g
        JsonArray ratios = new JsonArray();
        int[] carbs = {20, 15, 10};
        for (int i = 0; i < carbs.length; i++) {
            JsonObject ratio = new JsonObject();
            ratio.addProperty("ICRID", i + 1);
            ratio.addProperty("ICRName", "1:" + carbs[i]);
            ratio.addProperty("ICRUnit", 1);
            ratio.addProperty("ICRCarbs", carbs[i]);
            ratios.add(ratio);
        }
        response.add("BolusICRReferenceList", ratios);
    }

    /**
     * TitrateUserRequestDTO, bolus: as the premix titration, for the three-day algorithm with fixed doses; the
     * lowest before lunch (3), before dinner (5) and bedtime (7) readings of each day judge the breakfast, lunch and
     * dinner doses.
     */
    private static Object titrateBolus(StubServer.Call call) {
        java.util.List<JsonObject> cycles = StubServer.store.list(call.account, BOLUS_DOSES, 0);
        JsonObject cycle = cycles.isEmpty() ? null : cycles.get(cycles.size() - 1);
        long today = Math.floorDiv(System.currentTimeMillis(), DAY) * DAY;
        if (cycle != null && cycle.get("Status").getAsInt() == 2 && cycle.get("CompletionDate").getAsLong() <= today) {
            long end = cycle.get("CompletionDate").getAsLong();
            String[] meals = {"BreakFast", "Lunch", "Dinner"};
            int[] judging = {3, 5, 7};
            JsonArray[] readings = {new JsonArray(), new JsonArray(), new JsonArray()};
            boolean complete = true;
            for (int meal = 0; meal < meals.length; meal++) {
                for (int day = 0; day < PREMIX_DAYS; day++) {
                    lowest(call.account, end - day * DAY, readings[meal], judging[meal]);
                }
                complete &= cycle.get("Current" + meals[meal] + "Dose").getAsDouble() == 0 || readings[meal].size() == PREMIX_DAYS;
            }
            if (complete) {
                JsonObject qualified = new JsonObject();
                String[] lists = {"BeforeLunchBGData", "BeforeDinnerBGData", "BedtimeBGData"};
                for (int meal = 0; meal < meals.length; meal++) {
                    qualified.add(lists[meal], readings[meal]);
                }
                cycle.addProperty("BGJsonData", qualified.toString());
                JsonObject next = new JsonObject();
                next.addProperty("BGJsonData", "{}");
                for (int meal = 0; meal < meals.length; meal++) {
                    double current = cycle.get("Current" + meals[meal] + "Dose").getAsDouble();
                    cycle.addProperty("Recommended" + meals[meal] + "Dose", current == 0 ? 0 : dose(readings[meal], current));
                    next.add("Current" + meals[meal] + "Dose", cycle.get("Recommended" + meals[meal] + "Dose"));
                }
                cycle.addProperty("Status", 4);
                StubServer.store.save(call.account, BOLUS_DOSES, "BolusTitrationDoseDetailID", cycle);
                next.addProperty("BolusTitrationDoseDetailGuid", java.util.UUID.randomUUID().toString());
                for (String field : new String[] {"BolusTitrationDetailID", "PatientID", "StartDateOlsonId"}) {
                    next.add(field, cycle.get(field));
                }
                next.addProperty("StartDate", end + DAY);
                next.addProperty("CompletionDate", end + PREMIX_DAYS * DAY);
                next.addProperty("Status", 2);
                next.addProperty("CreatedDateTime", StubServer.store.now());
                StubServer.store.save(call.account, BOLUS_DOSES, "BolusTitrationDoseDetailID", next);
            }
        }
        return updateCycles(call, "", "", BOLUS_DOSES, "BolusTitrationDoseDetailID");
    }

    /**
     * TitrateUserRequestDTO: the active premix cycle (status 2) whose last day has come is titrated from the
     * lowest readings of each of its days: before dinner (activity 5) for the breakfast dose, fasting or before
     * breakfast (14, 1) for the dinner dose. With a reading on every day, each dose changes by the section of its
     * readings' median, the cycle is recommended (4) and the next one starts at the new doses.
     */
    private static Object titratePremix(StubServer.Call call) {
        java.util.List<JsonObject> cycles = StubServer.store.list(call.account, PREMIX_DOSES, 0);
        JsonObject cycle = cycles.isEmpty() ? null : cycles.get(cycles.size() - 1);
        long today = Math.floorDiv(System.currentTimeMillis(), DAY) * DAY;
        if (cycle != null && cycle.get("StatusID").getAsInt() == 2 && cycle.get("CompletionDate").getAsLong() <= today) {
            long end = cycle.get("CompletionDate").getAsLong();
            JsonArray beforeDinner = new JsonArray();
            JsonArray fasting = new JsonArray();
            for (int day = 0; day < PREMIX_DAYS; day++) {
                lowest(call.account, end - day * DAY, beforeDinner, 5);
                lowest(call.account, end - day * DAY, fasting, 14, 1);
            }
            boolean breakfast = cycle.get("BreakfastCurrentDose").getAsDouble() > 0;
            if ((!breakfast || beforeDinner.size() == PREMIX_DAYS) && fasting.size() == PREMIX_DAYS) {
                cycle.addProperty("BreakfastRecommendedDose", breakfast ? dose(beforeDinner, cycle.get("BreakfastCurrentDose").getAsDouble()) : 0);
                cycle.addProperty("DinnerRecommendedDose", dose(fasting, cycle.get("DinnerCurrentDose").getAsDouble()));
                cycle.addProperty("StatusID", 4);
                JsonObject qualified = new JsonObject();
                qualified.add("BeforeDinnerBGData", beforeDinner);
                qualified.add("BeforeBreakfastBGData", fasting);
                cycle.addProperty("QualifiedBGData", qualified.toString());
                StubServer.store.save(call.account, PREMIX_DOSES, "PremixTitrationDoseDetailID", cycle);
                JsonObject next = new JsonObject();
                next.addProperty("PremixTitrationDoseDetailGuid", java.util.UUID.randomUUID().toString());
                for (String field : new String[] {"PremixTitrationDetailID", "PatientID", "StartDateOlsonId"}) {
                    next.add(field, cycle.get(field));
                }
                next.addProperty("StartDate", end + DAY);
                next.addProperty("CompletionDate", end + PREMIX_DAYS * DAY);
                next.add("BreakfastCurrentDose", cycle.get("BreakfastRecommendedDose"));
                next.add("DinnerCurrentDose", cycle.get("DinnerRecommendedDose"));
                next.addProperty("StatusID", 2);
                next.addProperty("CreatedDateTime", StubServer.store.now());
                StubServer.store.save(call.account, PREMIX_DOSES, "PremixTitrationDoseDetailID", next);
            }
        }
        return updateCycles(call, "", "", PREMIX_DOSES, "PremixTitrationDoseDetailID");
    }

    /** Adds the lowest reading (BgModel) of the (local) day of the given activities, if there is one. */
    private static void lowest(Accounts.Account account, long day, JsonArray readings, int... activities) {
        JsonObject low = null;
        for (JsonObject entry : StubServer.store.list(account, Elog.ELOG.collection, 0)) {
            JsonObject bg = entry.has("EBG") && entry.get("EBG").isJsonObject() ? entry.getAsJsonObject("EBG") : null;
            if (bg == null || (bg.has("ObservationStatus") && bg.get("ObservationStatus").getAsInt() == Mhi.DELETED)) {
                continue;
            }
            JsonObject time = bg.getAsJsonObject("ObservationDateTime");
            long local = time.get("UnixTimeStampInMillis").getAsLong()
                    + (time.has("TimeZoneOffsetInMins") ? time.get("TimeZoneOffsetInMins").getAsLong() * 60000 : 0);
            int activity = bg.get("ActivityTypeId").getAsInt();
            if (Math.floorDiv(local, DAY) * DAY == day && java.util.Arrays.stream(activities).anyMatch(a -> a == activity)
                    && (low == null || bg.get("BGValue").getAsDouble() < low.get("BGValue").getAsDouble())) {
                low = new JsonObject();
                low.add("BGValue", bg.get("BGValue"));
                low.add("ObservationDateTime", time.get("UnixTimeStampInMillis"));
                low.add("ElogEntryId", entry.get("EntryId"));
                low.addProperty("TimezoneOffset", time.has("TimeZoneOffsetInMins") ? time.get("TimeZoneOffsetInMins").getAsInt() : 0);
            }
        }
        if (low != null) {
            readings.add(low);
        }
    }

    /** The dose changed by the section of the readings' median, not below 0. */
    private static double dose(JsonArray readings, double current) {
        java.util.List<Double> values = new java.util.ArrayList<>();
        readings.forEach(reading -> values.add(reading.getAsJsonObject().get("BGValue").getAsDouble()));
        java.util.Collections.sort(values);
        int n = values.size();
        double median = n % 2 == 1 ? values.get(n / 2) : (values.get(n / 2 - 1) + values.get(n / 2)) / 2;
        for (double[] section : PREMIX_SECTIONS) {
            if (median >= section[0] && median <= section[1]) {
                return Math.max(0, current + section[2]);
            }
        }
        return current;
    }

    /** The patient confirmed the dose the provider set: the dose detail is no longer marked. */
    private static Object confirmed(StubServer.Call call) {
        for (JsonObject dose : StubServer.store.list(call.account, BASAL_DOSES, 0)) {
            if (dose.get("PatientTitrationDoseDetailID").getAsString().equals(call.str("PatientTitrationDoseDetailID"))) {
                dose.addProperty("StatusReasonID", 0);
                StubServer.store.save(call.account, BASAL_DOSES, "PatientTitrationDoseDetailID", dose);
            }
        }
        return synced(call, BASAL_DOSES);
    }

    /**
     * SmartPromptActionRequestDTO: the patient's answers to the prompt for fasting readings missing from a
     * period, each kept on its dose detail (SmartPromptActionDTO) as the syncs hand it back.
     */
    private static Object answered(StubServer.Call call) {
        for (com.google.gson.JsonElement answer : call.body.getAsJsonArray("SmartPromptActionDTO")) {
            for (JsonObject dose : StubServer.store.list(call.account, BASAL_DOSES, 0)) {
                if (dose.get("PatientTitrationDoseDetailID").getAsString().equals(answer.getAsJsonObject().get("PatientTitrationDoseDetailID").getAsString())) {
                    if (!dose.has("SmartPromptActionDTO")) dose.add("SmartPromptActionDTO", new JsonArray());
                    dose.getAsJsonArray("SmartPromptActionDTO").add(answer);
                    StubServer.store.save(call.account, BASAL_DOSES, "PatientTitrationDoseDetailID", dose);
                }
            }
        }
        return synced(call, BASAL_DOSES);
    }

    /** The patient's records of a collection, as a sync hands them back. */
    private static JsonObject synced(StubServer.Call call, String collection) {
        JsonArray list = new JsonArray();
        StubServer.store.list(call.account, collection, 0).forEach(list::add);
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add("REQ", new JsonObject());
        response.add(collection, list);
        return response;
    }
}
