package com.selritra.stubserver;

import com.google.gson.JsonObject;

/**
 * A plain stand-in for the outside health records service (Human API) that the app's "Import my medications" and
 * "Import medications and labs" connect to; its own service and sign-in page can't be had. /StubHumanApi/Records stands
 * for what the service holds for a patient: the records of one of their care providers ({"SourceName", and its
 * medications as the portal receives them, "ImportedMedicationList" of ImportedMedicationDTOs}), kept per source. The
 * connect page (//Portal/Common/HumanConnect.aspx, opened in the browser with the account's access token as
 * bluestarauthcode) connects the patient's sources: each becomes one of the account's HumanSourceList (its SourceName,
 * Status "Connected"), which the import status shows, and its medications are imported for the patient to review (as
 * Meds' import does); it sends the browser back to the app's redirect address, telling whether it connected (status).
 */
final class HealthRecords {

    static final String RECORDS = "HealthRecords";
    static final String SOURCES = "HumanSourceList";

    private HealthRecords() {
    }

    static void register() {
        StubServer.route("/StubHumanApi/Records", true, call -> {
            if (call.str("SourceName") == null || call.str("SourceName").isEmpty()) {
                throw new StubServer.Failure(2, "The records name no source.");
            }
            return StubServer.store.save(call.account, RECORDS, "SourceName", call.body);
        });
        StubServer.route("/Portal/Common/HumanConnect.aspx", false, HealthRecords::connectPage);
    }

    /** Connects the sources not connected yet of the account whose access token the page was opened with. */
    private static Object connectPage(StubServer.Call call) {
        Accounts.Account account = StubServer.accounts.byAccessToken(call.str("bluestarauthcode"));
        for (JsonObject record : account == null ? new java.util.ArrayList<JsonObject>() : StubServer.store.list(account, RECORDS, 0)) {
            if (StubServer.store.list(account, SOURCES, 0).stream().anyMatch(source -> source.get("SourceName").equals(record.get("SourceName")))) {
                continue;
            }
            if (record.has("ImportedMedicationList") && record.getAsJsonArray("ImportedMedicationList").size() > 0) {
                Meds.importMeds(new StubServer.Call(call.path, record, account));
            }
            JsonObject source = new JsonObject();
            source.add("SourceName", record.get("SourceName"));
            source.addProperty("Status", "Connected");
            StubServer.store.save(account, SOURCES, "SourceName", source);
        }
        return new StubServer.Redirect(call.str("redirecturl") + "?status=" + (account != null));
    }
}
