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
 * confirms it (SaveEditedByHcpStatus); a bolus or premix one with its first cycle at the initial doses, whose
 * status changes the app sends (UpdateBolusDoseDetailStatus, UpdatePremixDoseDetailStatus). The bolus and premix
 * titration itself (TitrateBolusUser, TitratePremixUser: new cycles from the readings) is not done here yet.
 */
final class Titration {

    static final String BASAL_DOSES = "BasalTitrationDoseDetailList";
    static final String BOLUS_DOSES = "BolusTitrationDoseDetailList";
    static final String PREMIX_DOSES = "PremixTitrationDoseDetailList";
    /** The sync field of each TitrationType's detail, and the home card (TaskType) of its programme. */
    private static final String[] DETAILS = {null, null, "PatientBasalTitrationDetail", "BolusTitrationDetail", "PremixTitrationDetail"};
    private static final int[] CARDS = {0, 0, 112, 119, 122};

    private Titration() {
    }

    static void register() {
        StubServer.route("/StubCareTeam/Titration/Start", true, Titration::start);
        StubServer.route("/Service/api/BasalTitration/SaveEditedByHcpStatus", true, Titration::confirmed);
        StubServer.route("/MeshService/api/CommonTitration/UpdateBolusDoseDetailStatus", true,
                call -> updateCycles(call, "elogEntry", "doseDetail", BOLUS_DOSES, "BolusTitrationDoseDetailID"));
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

    /** A bolus or premix programme's first cycle: active (2) from StartDate at the initial doses. */
    private static JsonObject cycle(StubServer.Call call, String detailIdField, long detailId, String statusField) {
        JsonObject cycle = new JsonObject();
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
        JsonArray list = new JsonArray();
        StubServer.store.list(call.account, collection, 0).forEach(list::add);
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add("REQ", new JsonObject());
        response.add(collection, list);
        return response;
    }

    /** The patient confirmed the dose the provider set: the dose detail is no longer marked. */
    private static Object confirmed(StubServer.Call call) {
        for (JsonObject dose : StubServer.store.list(call.account, BASAL_DOSES, 0)) {
            if (dose.get("PatientTitrationDoseDetailID").getAsString().equals(call.str("PatientTitrationDoseDetailID"))) {
                dose.addProperty("StatusReasonID", 0);
                StubServer.store.save(call.account, BASAL_DOSES, "PatientTitrationDoseDetailID", dose);
            }
        }
        JsonArray list = new JsonArray();
        StubServer.store.list(call.account, BASAL_DOSES, 0).forEach(list::add);
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add("REQ", new JsonObject());
        response.add(BASAL_DOSES, list);
        return response;
    }
}
