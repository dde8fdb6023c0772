package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * My health info (MobileHealthInfo SaveHealthInfo and GetHealthInfo): the patient's medical history
 * (type 1, with a change of the diabetes type), clinical results (type 2, each judged against the
 * account's targets), preventive care (type 3), lifestyle (type 4: weight,
 * height, tobacco use and the body mass index worked out from the latest weight and height), the
 * provider with the patient's appointments (type 5; MyHealthCare/Schedule keeps the appointments)
 * and the prescription information (type 6). The items a patient can record are a small catalogue
 * here; what the app saves is kept per account, and an entry saved with observation status 3 is deleted.
 * Also the smart visit report (SmartVisit Get, SaveSchedule, DeleteSchedule, TriggerSmartVisit and
 * SVReportRecipient Save): its recipients (the patient and the people the patient adds), the
 * scheduled reports, and the reports sent, each kept per account as the app sends them.
 */
public final class Mhi {

    static final int DELETED = 3;

    private Mhi() {
    }

    static void register() {
        WeightGoals.register();
        StubServer.route("/Service/api/MobileHealthInfo/SaveHealthInfo", true, Mhi::save);
        StubServer.route("/Service/api/MobileHealthInfo/GetHealthInfo", true,
                call -> read(call.account, (int) call.num("HealthInfoTypeId")));
        StubServer.route("/Service/api/MyHealthCare/Schedule", true, Mhi::schedule);
        StubServer.route("/MeshService/api/SmartVisit/Get", true, call -> smartVisit(call.account));
        StubServer.route("/MeshService/api/SmartVisit/SaveSchedule", true, call -> {
            StubServer.store.save(call.account, "SmartVisitSchedules", "ScheduleId", call.body);
            return smartVisit(call.account);
        });
        StubServer.route("/MeshService/api/SmartVisit/DeleteSchedule", true, call -> {
            StubServer.store.delete(call.account, "SmartVisitSchedules", call.str("ScheduleId"));
            return smartVisit(call.account);
        });
        StubServer.route("/MeshService/api/SmartVisit/TriggerSmartVisit", true, Mhi::triggerSmartVisit);
        StubServer.route("/MeshService/api/SVReportRecipient/Save", true, call -> {
            if (call.num("SVReportRecipientStatus") == DELETED) {
                StubServer.store.delete(call.account, "SmartVisitRecipients", call.str("RecipientID"));
            } else {
                JsonObject recipient = call.body.deepCopy();
                recipient.addProperty("RecipientType", 4);
                StubServer.store.save(call.account, "SmartVisitRecipients", "RecipientID", recipient);
            }
            return smartVisit(call.account);
        });
    }

    /** The smart visit details: recipients (the patient first), schedules and the reports sent. */
    private static JsonObject smartVisit(Accounts.Account account) {
        JsonArray recipients = new JsonArray();
        JsonObject self = new JsonObject();
        self.addProperty("RecipientID", account.patientId);
        self.addProperty("RecipientType", 1);
        self.add("FirstName", account.patient.get("FirstName"));
        self.add("LastName", account.patient.get("LastName"));
        self.addProperty("EmailID", account.email);
        self.addProperty("SVReportRecipientStatus", 1);
        recipients.add(self);
        StubServer.store.list(account, "SmartVisitRecipients", 0).forEach(recipients::add);
        JsonObject response = new JsonObject();
        response.add("SmartVisitRecipientList", recipients);
        response.add("SmartVisitScheduleList", rows(account, "SmartVisitSchedules", -1));
        response.add("SmartVisitPreviouslySentReportList", rows(account, "SmartVisitReports", -1));
        return response;
    }

    /** A report sent now: kept with the names of its recipients and the time it was asked for. */
    private static Object triggerSmartVisit(StubServer.Call call) {
        StringBuilder sendTo = new StringBuilder();
        if (call.body.get("SmartVisitTriggerRecipientList") instanceof JsonArray) {
            for (JsonElement element : call.body.getAsJsonArray("SmartVisitTriggerRecipientList")) {
                JsonObject recipient = element.getAsJsonObject();
                sendTo.append(sendTo.length() > 0 ? ", " : "").append(recipient.get("FirstName").getAsString());
                if (recipient.get("LastName") != null && !recipient.get("LastName").isJsonNull()) {
                    sendTo.append(' ').append(recipient.get("LastName").getAsString());
                }
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("SendTo", sendTo.toString());
        report.addProperty("ReportType", call.num("ReportType"));
        report.add("SmartVisitSentDateTime", call.body.getAsJsonObject("SmartVisitTriggerDateTime").get("UnixTimeStampInMillis"));
        StubServer.store.save(call.account, "SmartVisitReports", "SmartVisitReportId", report);
        return new JsonObject();
    }

    /**
     * Clinical results: the observation id the app checks the entry of (A1C 6, LDL 21, HDL 19, triglycerides 30), name,
     * lowest and highest accepted value, unit and its id (A1C in percent 4, the lipids in mg/dL 1); blood pressure is its
     * diastolic (10) with the systolic paired (9, its name and accepted values), in mmHg (5), shown as "120/80".
     */
    private static final Object[][] CLINICAL = {
        {6, "A1C", 3.0, 20.0, "%", 4},
        {21, "LDL cholesterol", 10.0, 400.0, "mg/dL", 1},
        {19, "HDL cholesterol", 10.0, 200.0, "mg/dL", 1},
        {30, "Triglycerides", 10.0, 1000.0, "mg/dL", 1},
        {10, "Blood pressure", 40.0, 130.0, "mmHg", 5, 9, "Systolic", 70.0, 250.0},
    };
    /** Preventive care: id, name, input mode (2 an exam recorded by its date, 1 a yes/no vaccination). */
    private static final Object[][] PREVENTIVE = {{20, "Eye exam", 2}, {21, "Foot exam", 2}, {22, "Flu shot", 1}};
    /** Medical history: id, name, input mode (1 yes or no, 2 a year). */
    private static final Object[][] HISTORY = {{"30", "High blood pressure", 1}, {"31", "High cholesterol", 1},
        {"32", "Heart disease", 1}, {"33", "Year of diabetes diagnosis", 2}, {"34", "Year of heart attack", 2}};

    private static Object save(StubServer.Call call) {
        Accounts.Account account = call.account;
        Store store = StubServer.store;
        int type = (int) call.num("MHIType");
        JsonObject body = call.body;
        if (type == 1 && call.num("DiseaseType") > 0) {
            // a change of the diabetes type (1, 2 or gestational 3) is the profile's, read when the member signs in again
            account.patient.addProperty("DiseaseType", call.num("DiseaseType"));
            account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
        }
        if (type == 1 && body.get("MedicalHistoryDTOList") instanceof JsonArray) {
            for (JsonElement item : body.getAsJsonArray("MedicalHistoryDTOList")) {
                store.save(account, "MedicalHistory", "MedicalHistoryItemLookupId", item.getAsJsonObject());
            }
        } else if (type == 2 && body.get("ClinicalResultHistoryDTO") instanceof JsonObject) {
            saveResults(call, "ClinicalResults", body.getAsJsonObject("ClinicalResultHistoryDTO"), "ClinicalResultList");
        } else if (type == 3 && body.get("PreventiveHealthHistoryDTO") instanceof JsonObject) {
            saveResults(call, "PreventiveHealth", body.getAsJsonObject("PreventiveHealthHistoryDTO"), "HistoryList");
        } else if (type == 4) {
            saveRow(call, "Weights", versioned(body.get("WeightDTO")));
            saveRow(call, "Heights", versioned(body.get("HeightDTO")));
            // the answer alone: the habit's texts and allowed values are the catalogue's
            if (body.get("SmokeDTO") instanceof JsonObject && body.getAsJsonObject("SmokeDTO").get("SmokeAnswer") instanceof JsonObject) {
                JsonObject answer = body.getAsJsonObject("SmokeDTO").getAsJsonObject("SmokeAnswer").deepCopy();
                answer.addProperty("RowId", "1");
                answer.addProperty("InRangeStatus", answer.get("DoYouSmokeAnswerId").getAsInt() == SMOKES ? 2 : 1);
                store.save(account, "Smoke", "RowId", answer);
            }
        }
        JsonObject response = read(account, type);
        response.addProperty("MHIType", type);
        return response;
    }

    /** Adds each entry of the history's list to the stored entries of that item, by its row id. */
    private static void saveResults(StubServer.Call call, String collection, JsonObject history, String listField) {
        int observationId = history.get("ObservationId").getAsInt();
        if (!(history.get(listField) instanceof JsonArray)) {
            return;
        }
        for (JsonElement element : history.getAsJsonArray(listField)) {
            JsonObject entry = element.getAsJsonObject().deepCopy();
            entry.addProperty("ObservationId", observationId);
            saveRow(call, collection, entry);
        }
    }

    private static void saveRow(StubServer.Call call, String collection, JsonElement row) {
        if (!(row instanceof JsonObject)) {
            return;
        }
        JsonObject entry = row.getAsJsonObject();
        JsonElement status = entry.get("ObservationStatus");
        String rowId = entry.has("RowId") && !entry.get("RowId").isJsonNull() ? entry.get("RowId").getAsString() : "";
        if (status != null && status.getAsInt() == DELETED && !rowId.isEmpty() && !rowId.equals("0")) {
            StubServer.store.delete(call.account, collection, rowId);
        } else {
            // a row the member enters in the app comes with source 0: it is the member's own (1, the app's mobile source),
            // which the app lets the member delete; a row sent with its source (a device, an import) keeps it
            if (!entry.has("EntrySourceId") || entry.get("EntrySourceId").isJsonNull() || entry.get("EntrySourceId").getAsInt() == 0) {
                entry.addProperty("EntrySourceId", 1);
            }
            StubServer.store.save(call.account, collection, "RowId", entry);
        }
    }

    static JsonObject read(Accounts.Account account, int type) {
        Store store = StubServer.store;
        JsonObject response = new JsonObject();
        response.addProperty("MHIType", type);
        if (type == 1) {
            JsonArray list = new JsonArray();
            List<JsonObject> saved = store.list(account, "MedicalHistory", 0);
            for (int i = 0; i < HISTORY.length; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("MedicalHistoryItemLookupId", (String) HISTORY[i][0]);
                item.addProperty("MedicalHistoryId", (String) HISTORY[i][0]);
                item.addProperty("DisplayName", (String) HISTORY[i][1]);
                item.addProperty("InputMode", (Integer) HISTORY[i][2]);
                item.addProperty("DisplayOrder", i + 1);
                for (JsonObject value : saved) {
                    if (value.get("MedicalHistoryItemLookupId").getAsString().equals(HISTORY[i][0])) {
                        item.add("Value", value.get("Value"));
                    }
                }
                list.add(item);
            }
            response.add("MedicalHistoryDTOList", list);
        } else if (type == 2) {
            JsonArray list = new JsonArray();
            for (Object[] item : CLINICAL) {
                JsonObject history = new JsonObject();
                history.addProperty("ObservationId", (Integer) item[0]);
                history.addProperty("DisplayName", (String) item[1]);
                history.addProperty("MinRange", (Double) item[2]);
                history.addProperty("MaxRange", (Double) item[3]);
                JsonArray uoms = new JsonArray();
                JsonObject uom = new JsonObject();
                uom.addProperty("UomId", (Integer) item[5]);
                uom.addProperty("UomDisplayText", (String) item[4]);
                uoms.add(uom);
                history.add("UomList", uoms);
                if (item.length > 6) {
                    history.addProperty("PairedItemObservationId", (Integer) item[6]);
                    history.addProperty("PairedItemDisplayName", (String) item[7]);
                    history.addProperty("PairedItemMinRange", (Double) item[8]);
                    history.addProperty("PairedItemMaxRange", (Double) item[9]);
                    history.add("PairedItemUomList", uoms);
                }
                JsonArray results = latestFirst(rows(account, "ClinicalResults", (Integer) item[0]));
                results.forEach(result -> judge(account, (Integer) item[0], result.getAsJsonObject()));
                history.add("ClinicalResultList", results);
                list.add(history);
            }
            response.add("ClinicalResultHistoryDTOList", list);
        } else if (type == 3) {
            JsonArray list = new JsonArray();
            for (Object[] item : PREVENTIVE) {
                JsonObject history = new JsonObject();
                history.addProperty("ObservationId", (Integer) item[0]);
                history.addProperty("DisplayName", (String) item[1]);
                history.addProperty("InputMode", (Integer) item[2]);
                JsonArray entries = latestFirst(rows(account, "PreventiveHealth", (Integer) item[0]));
                // a dated exam is up to date (InRangeStatus 1) within a year of its date, as Cards counts it due, overdue (2) after;
                // a yes/no vaccination by its answer: yes (Value 1) up to date, no (2) overdue
                for (JsonElement entry : entries) {
                    entry.getAsJsonObject().addProperty("InRangeStatus", (Integer) item[2] == 2
                            ? (System.currentTimeMillis() - recorded(entry) < 365L * 86400000 ? 1 : 2)
                            : (entry.getAsJsonObject().get("Value").getAsInt() == 1 ? 1 : 2));
                }
                history.add("HistoryList", entries);
                list.add(history);
            }
            response.add("PreventiveHealthHistoryDTOList", list);
        } else if (type == 4) {
            JsonObject lifeStyle = new JsonObject();
            JsonArray weights = latestFirst(rows(account, "Weights", -1));
            JsonArray heights = latestFirst(rows(account, "Heights", -1));
            lifeStyle.add("WeightList", described(weights, WEIGHT));
            lifeStyle.add("HeightList", described(heights, HEIGHT));
            lifeStyle.add("SmokeHabit", smokeHabit(store.list(account, "Smoke", 0)));
            JsonObject bmi = new JsonObject();
            bmi.addProperty("DisplayName", "BMI");
            bmi.addProperty("Description", "The body mass index, from your latest weight and height; 18.5 to 24.9 is in target.");
            if (weights.size() > 0 && heights.size() > 0) {
                double pounds = weights.get(0).getAsJsonObject().get("WeightInLbs").getAsDouble();
                double inches = heights.get(0).getAsJsonObject().get("HeightInInches").getAsDouble();
                double value = 703 * pounds / (inches * inches);
                bmi.addProperty("Value", String.format(Locale.US, "%.1f", value));
                bmi.addProperty("InRangeStatus", value >= 18.5 && value < 25 ? 1 : 2);
            }
            lifeStyle.add("BodyMassIndex", bmi);
            response.add("LifeStyle", lifeStyle);
        } else if (type == 5) {
            response.add("ProviderDetails", provider(account));
        } else if (type == 6) {
            // the app's own prescription: none is on file for an account, so no refill expires (a sample user's)
            JsonObject prescription = new JsonObject();
            prescription.add("PatientName", account.patient.get("FirstName"));
            prescription.add("ProviderName", account.patient.get("ProviderName"));
            prescription.addProperty("RxRefillExpiryDateInMillis", 0);
            response.add("BlueStarPrescriptionDetails", prescription);
        }
        return response;
    }

    /**
     * Marks a clinical result in target (InTarget 1) or not (2) by the account's targets, as the app's settings show them
     * (ObservationTargetList's items): A1C below 7% (A1CTargetSettingsFlag 1), else below 8% (2, or none picked: the
     * settings then say "less than 8%"); blood pressure below 130/80 (BloodPressureTargetSettingsFlag 1), 140/90 (2, or
     * none picked) or 150/90 (3), both numbers below it, the systolic paired item judged alone too. The lipids have no
     * setting: LDL below 100 mg/dL, HDL 40 or more, triglycerides below 150.
     */
    private static void judge(Accounts.Account account, int observationId, JsonObject result) {
        double value = result.get("Value").getAsDouble();
        boolean in;
        if (observationId == 6) {
            in = value < (flag(account, "A1CTargetSettingsFlag") == 1 ? 7 : 8);
        } else if (observationId == 10) {
            int[][] targets = {{140, 90}, {130, 80}, {140, 90}, {150, 90}};
            int[] target = targets[flag(account, "BloodPressureTargetSettingsFlag") % targets.length];
            JsonObject systolic = result.getAsJsonObject("PairedItem");
            boolean systolicIn = systolic.get("Value").getAsDouble() < target[0];
            systolic.addProperty("InTarget", systolicIn ? 1 : 2);
            in = systolicIn && value < target[1];
        } else {
            in = observationId == 19 ? value >= 40 : value < (observationId == 21 ? 100 : 150);
        }
        result.addProperty("InTarget", in ? 1 : 2);
    }

    private static int flag(Accounts.Account account, String field) {
        return account.patient.has(field) && !account.patient.get(field).isJsonNull() ? account.patient.get(field).getAsInt() : 0;
    }

    /** The weight and height items: observation id (WeightDTO's and HeightDTO's), name, description. */
    private static final Object[] WEIGHT = {32, "Weight", "Your weight, as you last measured it; a healthy weight helps keep blood glucose in target."};
    private static final Object[] HEIGHT = {20, "Height", "Your height, which the body mass index is worked out from."};

    /** A weight or height row as saved, given a new row version (the app lists rows that have one). */
    static JsonElement versioned(JsonElement row) {
        if (row instanceof JsonObject) {
            row.getAsJsonObject().addProperty("RowversionId", java.util.UUID.randomUUID().toString());
        }
        return row;
    }

    /**
     * The rows, each with the item's id, name and description, which the app reads from the list's first row; with no
     * rows, a row of the item alone (no row id: nothing to list).
     */
    private static JsonArray described(JsonArray rows, Object[] item) {
        JsonArray list = new JsonArray();
        for (JsonElement element : rows.size() > 0 ? rows : List.<JsonElement>of(new JsonObject())) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            row.addProperty("ObservationId", (Integer) item[0]);
            row.addProperty("DisplayName", (String) item[1]);
            row.addProperty("Description", (String) item[2]);
            list.add(row);
        }
        return list;
    }

    /** The answer of "Do you smoke?" that means the patient smokes; 18 is never smoked, 19 quit. */
    static final int SMOKES = 17;

    /** The tobacco use item (SmokeDTO): its texts, the allowed answers and packs a day, and the patient's answer, if any. */
    private static JsonObject smokeHabit(List<JsonObject> answers) {
        JsonObject habit = new JsonObject();
        habit.addProperty("ObservationId", 40);
        habit.addProperty("DisplayName", "Tobacco use");
        habit.addProperty("Description", "Smoking raises the risk of heart and blood vessel disease, which diabetes raises too.");
        JsonArray statuses = new JsonArray();
        String[] names = {"I smoke", "I never smoked", "I quit smoking"};
        for (int i = 0; i < names.length; i++) {
            JsonObject status = new JsonObject();
            status.addProperty("SmokingStatusId", SMOKES + i);
            status.addProperty("SmokingStatusDisplayText", names[i]);
            statuses.add(status);
        }
        habit.add("DoYouSmokeAllowableValuesList", statuses);
        JsonArray packs = new JsonArray();
        for (int i = 0; i < 4; i++) {
            JsonObject uom = new JsonObject();
            uom.addProperty("UomId", i + 1);
            uom.addProperty("UomDisplayText", String.valueOf(0.5 * i));
            packs.add(uom);
        }
        habit.add("NumberOfPacketsAllowableValuesList", packs);
        if (!answers.isEmpty()) {
            habit.add("SmokeAnswer", answers.get(answers.size() - 1));
        }
        return habit;
    }

    /**
     * The rows with the latest recorded date first, as the app shows a list's first row as the latest; rows of one date
     * (the app sends the date without its time) the latest saved first.
     */
    static JsonArray latestFirst(JsonArray rows) {
        List<JsonElement> sorted = new java.util.ArrayList<>();
        rows.forEach(sorted::add);
        java.util.Collections.reverse(sorted);
        sorted.sort((a, b) -> Long.compare(recorded(b), recorded(a)));
        JsonArray result = new JsonArray();
        sorted.forEach(result::add);
        return result;
    }

    private static long recorded(JsonElement row) {
        JsonElement date = row.getAsJsonObject().get("RecordedDate");
        return date instanceof JsonObject ? date.getAsJsonObject().get("UnixTimeStampInMillis").getAsLong() : 0;
    }

    /**
     * The provider the patient named (ProviderDTO): the name and the practice's address and fax, with the patient's
     * appointments not deleted (none: no list, as the app then offers to add one).
     */
    private static JsonObject provider(Accounts.Account account) {
        JsonObject provider = new JsonObject();
        provider.add("ProviderName", account.patient.get("ProviderName"));
        JsonObject practice = Programs.practiceOf(account.patient.has("ProviderName") ? account.patient.get("ProviderName").getAsString() : null);
        if (practice != null) {
            provider.addProperty("PracticeAddress", practice.get("PracticeAddress1").getAsString() + ", "
                    + practice.get("PracticeCity").getAsString() + ", " + practice.get("PracticeState").getAsString());
            provider.add("PracticeFaxNumber", practice.get("PracticeFax"));
        }
        provider.addProperty("ProviderOptedIn", 1);
        JsonArray appointments = rows(account, "Appointments", -1);
        if (appointments.size() > 0) {
            provider.add("AppointmentList", appointments);
        }
        return provider;
    }

    /**
     * Keeps the appointments sent (AppointmentRequestDTO) by their id, a deleted one (status 3) removed; answers the
     * provider with the appointments (a HealthInfoResponseDTO).
     */
    private static Object schedule(StubServer.Call call) {
        JsonElement list = call.body.get("AppointmentList");
        for (JsonElement element : list instanceof JsonArray ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject appointment = element.getAsJsonObject();
            if (appointment.has("Status") && appointment.get("Status").getAsInt() == DELETED) {
                StubServer.store.delete(call.account, "Appointments", appointment.get("AppointmentId").getAsString());
            } else {
                StubServer.store.save(call.account, "Appointments", "AppointmentId", appointment);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("MHIType", 5);
        response.add("ProviderDetails", provider(call.account));
        return response;
    }

    /** The relationships a smart visit report's recipient may have to the patient (RecipientRelationshipLookUpDTO), in the lookup data. */
    static void lookups(JsonObject response) {
        JsonArray relationships = new JsonArray();
        String[] names = {"Doctor", "Nurse", "Family member", "Caregiver", "Friend", "Other"};
        for (int i = 0; i < names.length; i++) {
            JsonObject relationship = new JsonObject();
            relationship.addProperty("RecipientRelationshipID", i + 1);
            relationship.addProperty("RecipientRelationshipName", names[i]);
            relationship.addProperty("DisplayOrder", i + 1);
            relationships.add(relationship);
        }
        response.add("RecipientRelationshipList", relationships);
    }

    /** The stored rows of a collection, those of one item only when an observation id is given. */
    static JsonArray rows(Accounts.Account account, String collection, int observationId) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : StubServer.store.list(account, collection, 0)) {
            if (observationId < 0 || (row.has("ObservationId") && row.get("ObservationId").getAsInt() == observationId)) {
                rows.add(row);
            }
        }
        return rows;
    }
}
