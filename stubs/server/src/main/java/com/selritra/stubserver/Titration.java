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
 * confirms it (SaveEditedByHcpStatus).
 */
final class Titration {

    static final String BASAL_DOSES = "BasalTitrationDoseDetailList";
    /** The sync field of each TitrationType's detail, and the home card (TaskType) of its programme. */
    private static final String[] DETAILS = {null, null, "PatientBasalTitrationDetail", "BolusTitrationDetail", "PremixTitrationDetail"};
    private static final int[] CARDS = {0, 0, 112, 119, 122};

    private Titration() {
    }

    static void register() {
        StubServer.route("/StubCareTeam/Titration/Start", true, Titration::start);
        StubServer.route("/Service/api/BasalTitration/SaveEditedByHcpStatus", true, Titration::confirmed);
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
