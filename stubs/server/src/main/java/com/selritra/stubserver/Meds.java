package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The medication endpoints of the Service API: the medication catalogue search (by name, then the
 * strengths of one medication), prescriptions (save, reminders, discontinue) and the med
 * schedules applied to their doses, and the medication reminders made from the prescriptions. The catalogue is the file medications.json beside these classes; prescriptions are
 * kept per account in the collection MedicationPrescriptionList, in the shape of the app's
 * PrescriptionDTO, so that the answers and the syncs hand them back.
 */
public final class Meds {

    static final String PRESCRIPTIONS = "MedicationPrescriptionList";
    static final String REMINDERS = "ReminderList";
    static final int STATUS_ACTIVE = 1;
    static final int STATUS_DISCONTINUED = 3;

    private static final List<JsonObject> CATALOGUE = new ArrayList<>();

    private Meds() {
    }

    static void register() {
        try (InputStreamReader in = new InputStreamReader(
                Meds.class.getResourceAsStream("/medications.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonArray().forEach(e -> CATALOGUE.add(e.getAsJsonObject()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("/Service/api/MedPrescription/GetMedicationsForAutoCompleteList", true, Meds::search);
        StubServer.route("/Service/api/MedPrescription/GetMedicationStrengthDetails", true, Meds::strengths);
        StubServer.route("/Service/api/MedPrescription/Save", true, Meds::savePrescription);
        StubServer.route("/Portal/Service/MedPrescriptionService.svc/SaveReminders", true, Meds::savePrescription);
        StubServer.route("/Service/api/MedPrescription/Discontinue", true, Meds::discontinue);
        StubServer.route("/Service/api/Elog/SaveMedSchedules", true, Meds::saveSchedules);
        StubServer.route("/MeshService/api/Reminder/Get", true, Meds::reminders);
        StubServer.route("/StubCareTeam/Meds/Import", true, Meds::importMeds);
        StubServer.route("/Service/api/MedPrescription/SaveImportedMeds", true, Meds::saveImportedMeds);
        StubServer.route("/Service/api/MedPrescription/MarkImportedMedicationAsSynced", true, call -> {
            synced(call.account, call.str("ImportedMedicationID"), call.str("RowVersionID"));
            return new JsonObject();
        });
        StubServer.route("/MeshService/api/PatientDMSettings/UpdateIOBValues", true, Meds::saveIOBValues);
        Sync.flag("ReminderAvailabilityFlag", REMINDERS);
    }

    /**
     * The medication lookups of the XML lookup answer: the help videos of the medication screens
     * (category 3, the prescription help, and 4, the four videos of the add medication page),
     * beside those already in the answer.
     */
    static void lookups(JsonObject response) {
        JsonArray videos = response.has("HelpVideoList") ? response.getAsJsonArray("HelpVideoList") : new JsonArray();
        int[][] categoryAndOrder = {{3, 1}, {4, 1}, {4, 2}, {4, 3}, {4, 4}};
        for (int[] video : categoryAndOrder) {
            JsonObject item = new JsonObject();
            item.addProperty("VideoID", "MED" + video[0] + video[1]);
            item.addProperty("CategoryID", video[0]);
            item.addProperty("DisplayOrder", video[1]);
            item.addProperty("VideoURL", "7697987" + video[1]);
            videos.add(item);
        }
        response.add("HelpVideoList", videos);
    }

    static JsonObject medication(long medId) {
        for (JsonObject med : CATALOGUE) {
            if (med.get("MedId").getAsLong() == medId) {
                return med;
            }
        }
        return null;
    }

    /** One medication per name that holds the search key, with the count of its strengths. */
    private static Object search(StubServer.Call call) {
        String key = String.valueOf(call.str("MedNameSearchKey")).toLowerCase(Locale.ROOT).trim();
        JsonArray found = new JsonArray();
        List<String> names = new ArrayList<>();
        for (JsonObject med : CATALOGUE) {
            String name = med.get("MedName").getAsString();
            if (!key.isEmpty() && name.toLowerCase(Locale.ROOT).contains(key) && !names.contains(name)) {
                names.add(name);
                JsonObject item = listed(med);
                item.addProperty("MedNameCount", CATALOGUE.stream().filter(m -> m.get("MedName").getAsString().equals(name)).count());
                found.add(item);
            }
        }
        return results(found);
    }

    /** Every strength of the medication named by MedicationId. */
    private static Object strengths(StubServer.Call call) {
        JsonObject chosen = medication(call.num("MedicationId"));
        JsonArray found = new JsonArray();
        for (JsonObject med : CATALOGUE) {
            if (chosen != null && med.get("MedName").equals(chosen.get("MedName"))) {
                JsonObject item = listed(med);
                item.addProperty("MedNameCount", 1);
                found.add(item);
            }
        }
        return results(found);
    }

    private static JsonObject listed(JsonObject med) {
        JsonObject item = med.deepCopy();
        item.addProperty("CRUDOperation", "U");
        return item;
    }

    private static JsonObject results(JsonArray medications) {
        JsonObject response = new JsonObject();
        response.add("MedicationList", medications);
        return response;
    }

    /**
     * Saves a MedPrescriptionDTO as a PrescriptionDTO: its medication from the catalogue, its
     * frequency as the recurrence expression the app parses, and one dose per dosage.
     */
    private static Object savePrescription(StubServer.Call call) {
        JsonObject in = call.body;
        JsonObject med = medication(call.num("MedID"));
        if (med == null) {
            throw new StubServer.Failure(2, "No medication has the id " + call.num("MedID") + ".");
        }
        String guid = call.str("PrescriptionGUID");
        if (guid == null || guid.isEmpty()) {
            guid = UUID.randomUUID().toString();
        }
        JsonObject old = find(call.account, guid);
        JsonObject p = new JsonObject();
        p.addProperty("PrescriptionGuid", guid);
        p.addProperty("PrescriptionId", old != null ? old.get("PrescriptionId").getAsLong()
                : StubServer.store.list(call.account, PRESCRIPTIONS, 0).size() + 1);
        p.addProperty("MedId", med.get("MedId").getAsInt());
        p.add("MedName", med.get("MedName"));
        p.add("MedStrength", med.get("MedStrength"));
        p.add("MedCategoryId", med.get("MedCategoryId"));
        p.add("DIA", med.get("DIA"));
        p.add("DIAOffset", med.get("DIAOffset"));
        p.addProperty("PrescriptionStatus", STATUS_ACTIVE);
        p.addProperty("ValidationStatus", 1);
        p.addProperty("TakenReasonID", call.num("ReasonID"));
        p.addProperty("TakenReasonText", call.str("ReasonText"));
        p.addProperty("StartDate", call.num("MedStartDate"));
        p.addProperty("CreatedDate", old != null ? old.get("CreatedDate").getAsLong() : StubServer.store.now());
        p.addProperty("RowVersionID", UUID.randomUUID().toString());
        p.addProperty("BGUomID", call.num("BGUomID"));

        int frequencyId = (int) call.num("MedPrescriptionFrequencyTypeID");
        JsonObject frequency = new JsonObject();
        frequency.addProperty("FrequencyId", frequencyId);
        frequency.addProperty("Expression", expression(frequencyId, in));
        frequency.addProperty("PrescriptionGuid", guid);
        p.add("MedFrequency", frequency);

        JsonArray doses = new JsonArray();
        JsonElement dosages = in.get("MedPrescriptionDosageList");
        if (dosages != null && dosages.isJsonArray()) {
            for (JsonElement element : dosages.getAsJsonArray()) {
                doses.add(dose(element.getAsJsonObject(), guid));
            }
        }
        p.add("DoseList", doses);
        StubServer.store.save(call.account, PRESCRIPTIONS, "PrescriptionGuid", p);
        if (call.num("ImportedMedicationID") > 0) {  // saved for an imported medication the patient reviewed
            synced(call.account, call.str("ImportedMedicationID"), call.str("ImportedMedicationRowVersionID"));
        }
        // the medication goes with its prescription in the syncs (MedicationList), as the app finds it by MedId
        StubServer.store.save(call.account, "MedicationList", "MedId", listed(med));
        JsonObject response = remind(call.account, p);
        // an insulin with a duration of action sets the profile's, which the insulin on board settings show
        if (med.get("DIA").getAsDouble() > 0) {
            call.account.patient.add("PrescribedDIA", med.get("DIA"));
            call.account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
            response.add("Patient", call.account.patient.deepCopy());
        }
        return response;
    }

    /**
     * Keeps the prescription's medication reminder (type 1), one event per dose whose reminder is
     * on, at its time and slot, or drops it when none is on or the prescription is discontinued;
     * the answer asks the app to read the reminders again.
     */
    private static JsonObject remind(Accounts.Account account, JsonObject p) {
        JsonArray events = new JsonArray();
        for (JsonElement element : p.getAsJsonArray("DoseList")) {
            JsonObject dose = element.getAsJsonObject();
            if (dose.get("IsReminderOn").getAsInt() == 1 && p.get("PrescriptionStatus").getAsInt() == STATUS_ACTIVE) {
                JsonObject event = new JsonObject();
                event.add("EventTimeInMinutes", dose.get("PrescriptionAdminTimeInMins"));
                event.add("EventSlotId", dose.get("ScheduledSlot"));
                event.add("ReminderId", p.get("PrescriptionGuid"));
                events.add(event);
            }
        }
        String id = p.get("PrescriptionGuid").getAsString();
        if (events.size() == 0) {
            StubServer.store.delete(account, REMINDERS, id);
        } else {
            JsonObject reminder = new JsonObject();
            reminder.addProperty("ReminderId", id);
            reminder.addProperty("Type", 1);
            reminder.add("StartDate", p.get("StartDate"));
            JsonObject frequency = p.getAsJsonObject("MedFrequency");
            JsonObject reminderFrequency = new JsonObject();
            reminderFrequency.add("FrequencyId", frequency.get("FrequencyId"));
            reminderFrequency.add("Expression", frequency.get("Expression"));
            reminderFrequency.addProperty("ReminderId", id);
            reminder.add("Frequency", reminderFrequency);
            reminder.add("ReminderEventList", events);
            StubServer.store.save(account, REMINDERS, "ReminderId", reminder);
        }
        JsonObject response = prescriptions(account);
        response.getAsJsonObject("REQ").addProperty("ReminderAvailabilityFlag", 1);
        return response;
    }

    /**
     * The medications a health records import found for the account (ImportedMedicationDTOs), as
     * the portal receives them from the import service: kept for the app to review (ImportedMedicationList),
     * and the home card (task 81) that asks the patient to review them.
     */
    static Object importMeds(StubServer.Call call) {
        for (JsonElement med : call.body.getAsJsonArray("ImportedMedicationList")) {
            JsonObject item = med.getAsJsonObject().deepCopy();
            item.addProperty("RowVersionID", UUID.randomUUID().toString());
            StubServer.store.save(call.account, "ImportedMedicationList", "ImportedMedicationID", item);
        }
        JsonObject review = Home.task("81", 81);
        review.addProperty("Title", "Review your imported medications");
        StubServer.store.save(call.account, Home.TASKS, "TaskID", review);
        return new JsonObject();
    }

    /** The dose slots of n doses a day (breakfast 1, lunch 2, dinner 3, bedtime 4), and the time of each slot. */
    private static final int[][] DAILY_SLOTS = {{1}, {1, 3}, {1, 2, 3}, {1, 2, 3, 4}};
    private static final int[] SLOT_MINUTES = {480, 720, 1080, 1320};

    /**
     * The imported medications the patient picked (ImportedMedsRequestDTO): each becomes a prescription of its
     * catalogue medication as imported: FrequencyNumber doses a day (FrequencyUnit "day") at as many of the day's
     * slots, or one dose weekly or monthly ("week", "month") on the start date's day (today's without one), each dose of
     * MedDose. Each
     * leaves the list to review (with the last one, home's review card goes); answered with the prescriptions and
     * the ids saved (SavedImportedMedList). A medication the patient already has an active prescription of is not
     * saved: it stays to review, in FailedImportedMedList (FailedImportedMedsDTO: Status 2, a mismatch, with the
     * catalogue's medication and the prescription as imported), for the patient to pick which prescription to keep.
     */
    private static Object saveImportedMeds(StubServer.Call call) {
        JsonArray saved = new JsonArray();
        JsonArray failures = new JsonArray();
        for (JsonElement element : call.body.getAsJsonArray("ImportedMedsList")) {
            JsonObject imported = element.getAsJsonObject();
            String unit = imported.has("FrequencyUnit") ? imported.get("FrequencyUnit").getAsString().toLowerCase(Locale.ROOT) : "day";
            int times = imported.has("FrequencyNumber") ? Integer.parseInt(imported.get("FrequencyNumber").getAsString().trim()) : 1;
            long start = imported.has("StartDate") && imported.get("StartDate").getAsLong() > 0 ? imported.get("StartDate").getAsLong()
                    : System.currentTimeMillis();
            java.util.Calendar day = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
            day.setTimeInMillis(start);
            JsonObject prescription = new JsonObject();
            JsonArray days = new JsonArray();
            if (unit.startsWith("week")) {
                prescription.addProperty("MedPrescriptionFrequencyTypeID", 2);
                days.add(day.get(java.util.Calendar.DAY_OF_WEEK));
                prescription.add("WeeklyAdminDayList", days);
            } else if (unit.startsWith("month")) {
                prescription.addProperty("MedPrescriptionFrequencyTypeID", 3);
                days.add(day.get(java.util.Calendar.DAY_OF_MONTH));
                prescription.add("MonthlyAdminDayList", days);
            } else {
                prescription.addProperty("MedPrescriptionFrequencyTypeID", 1);
            }
            JsonArray doses = new JsonArray();
            for (int slot : unit.startsWith("day") ? DAILY_SLOTS[Math.max(1, Math.min(times, 4)) - 1] : DAILY_SLOTS[0]) {
                JsonObject dose = new JsonObject();
                dose.addProperty("ScheduledSlot", slot);
                dose.addProperty("MedAdministrationTimeLabelID", slot);
                dose.addProperty("MedAdministrationTime", SLOT_MINUTES[slot - 1]);
                dose.addProperty("IsFixedDose", 1);
                dose.add("FixedAmount", imported.get("MedDose"));
                doses.add(dose);
            }
            prescription.add("MedID", imported.get("MedicationID"));
            prescription.add("MedStartDate", imported.get("StartDate"));
            prescription.add("BGUomID", call.body.get("BGUomID"));
            prescription.add("MedPrescriptionDosageList", doses);
            JsonObject med = medication(imported.get("MedicationID").getAsLong());
            if (med != null && activePrescription(call.account, med.get("MedId").getAsLong()) != null) {
                prescription.addProperty("ImportedMedicationID", imported.get("ImportedMedicationID").getAsLong());
                prescription.add("ImportedMedicationRowVersionID", imported.get("RowVersionID"));
                JsonObject failed = new JsonObject();
                failed.addProperty("Status", 2);
                failed.addProperty("ErrorMessage", "You already take " + med.get("MedName").getAsString() + ". Pick the prescription to keep.");
                failed.add("ImportedMedInfo", listed(med));
                failed.add("ImportedMedPrescription", prescription);
                failures.add(failed);
                continue;
            }
            savePrescription(new StubServer.Call(call.path, prescription, call.account));
            StubServer.store.delete(call.account, "ImportedMedicationList", imported.get("ImportedMedicationID").getAsString());
            saved.add(imported.get("ImportedMedicationID"));
        }
        if (StubServer.store.list(call.account, "ImportedMedicationList", 0).isEmpty()) {
            StubServer.store.delete(call.account, Home.TASKS, "81");  // nothing left to review
        }
        JsonObject response = prescriptions(call.account);
        response.add("SavedImportedMedList", saved);
        response.add("FailedImportedMedList", failures);
        return response;
    }

    /**
     * An imported medication the patient has dealt with (ImportedMedicationSyncStatusRequestDTO: kept the prescription
     * they had, or saved one of their own for it) leaves the list to review, if it is the version they saw (RowVersionID);
     * with the last one, home's review card goes.
     */
    private static void synced(Accounts.Account account, String id, String rowVersion) {
        JsonObject imported = StubServer.store.list(account, "ImportedMedicationList", 0).stream()
                .filter(med -> med.get("ImportedMedicationID").getAsString().equals(id)).findFirst()
                .orElseThrow(() -> new StubServer.Failure(2, "There is no such imported medication to review."));
        if (rowVersion != null && !rowVersion.equals(imported.get("RowVersionID").getAsString())) {
            throw new StubServer.Failure(2, "The imported medication has changed. Refresh the list to review it again.");
        }
        StubServer.store.delete(account, "ImportedMedicationList", id);
        if (StubServer.store.list(account, "ImportedMedicationList", 0).isEmpty()) {
            StubServer.store.delete(account, Home.TASKS, "81");  // nothing left to review
        }
    }

    /** A ReminderSyncSuccessDTO: every reminder of the account, as the app replaces its own with them. */
    private static Object reminders(StubServer.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject reminder : StubServer.store.list(call.account, REMINDERS, 0)) {
            JsonObject created = reminder.deepCopy();
            created.addProperty("CRUDOperation", "C");
            list.add(created);
        }
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add(REMINDERS, list);
        return response;
    }

    /**
     * The frequency as Daily, Weekly, Monthly and EveryTwoWeeks parse it: "interval" for daily,
     * "interval,mask" for the others, where day d of the week or month sets bit d - 1.
     */
    static String expression(int frequencyId, JsonObject prescription) {
        switch (frequencyId) {
            case 1:
                return "1";
            case 2:
                return "1," + mask(prescription.get("WeeklyAdminDayList"));
            case 3:
                return "1," + mask(prescription.get("MonthlyAdminDayList"));
            case 10:
                return "2," + mask(prescription.get("WeeklyAdminDayList"));
            default:
                return "";
        }
    }

    private static long mask(JsonElement days) {
        long mask = 0;
        if (days != null && days.isJsonArray()) {
            for (JsonElement day : days.getAsJsonArray()) {
                mask |= 1L << (day.getAsInt() - 1);
            }
        }
        return mask;
    }

    private static JsonObject dose(JsonObject dosage, String guid) {
        JsonObject dose = new JsonObject();
        int slot = dosage.has("ScheduledSlot") ? dosage.get("ScheduledSlot").getAsInt() : 0;
        dose.addProperty("PrescriptionAdminTimeInMins", dosage.has("MedAdministrationTime") ? dosage.get("MedAdministrationTime").getAsInt() : 0);
        dose.addProperty("IsReminderOn", dosage.has("IsReminderOn") ? dosage.get("IsReminderOn").getAsInt() : 0);
        dose.addProperty("LabelId", dosage.has("MedAdministrationTimeLabelID") ? dosage.get("MedAdministrationTimeLabelID").getAsInt() : 0);
        dose.addProperty("ScheduledSlot", slot);
        dose.addProperty("RowVersionID", UUID.randomUUID().toString());
        dose.addProperty("PrescriptionGuid", guid);
        if (flag(dosage, "IsFixedDose")) {
            dose.add("FixedAmount", dosage.get("FixedAmount"));
        }
        if (flag(dosage, "IsICRDose")) {
            JsonObject icr = new JsonObject();
            icr.add("MedDose", dosage.get("ICRAmount"));
            icr.add("CarbValue", dosage.get("ICRCarbs"));
            icr.addProperty("ScheduledSlot", slot);
            icr.addProperty("PrescriptionGuid", guid);
            dose.add("ICR", icr);
        }
        if (flag(dosage, "IsCorrectionFactorDose")) {
            JsonObject factor = new JsonObject();
            factor.add("MedDose", dosage.get("BGCorrectionDose"));
            factor.add("BGCorrection", dosage.get("BGCorrection"));
            factor.add("BGThreshold", dosage.get("BGThreshold"));
            factor.add("BGTarget", dosage.get("BGTarget"));
            factor.addProperty("ScheduledSlot", slot);
            factor.addProperty("PrescriptionGuid", guid);
            dose.add("MedCorrectionFactor", factor);
        } else if (flag(dosage, "IsSlidingScaleDose") && dosage.has("SlidingScaleItemList")) {
            JsonArray items = new JsonArray();
            for (JsonElement element : dosage.getAsJsonArray("SlidingScaleItemList")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("ScheduledSlot", slot);
                item.addProperty("PrescriptionGuid", guid);
                items.add(item);
            }
            dose.add("SlidingScaleItems", items);
        }
        return dose;
    }

    private static boolean flag(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value != null && !value.isJsonNull() && value.getAsInt() == 1;
    }

    private static JsonObject find(Accounts.Account account, String guid) {
        for (JsonObject p : StubServer.store.list(account, PRESCRIPTIONS, 0)) {
            if (p.get("PrescriptionGuid").getAsString().equals(guid)) {
                return p;
            }
        }
        return null;
    }

    /** The account's active prescription of the medication, or null. */
    static JsonObject activePrescription(Accounts.Account account, long medId) {
        for (JsonObject p : StubServer.store.list(account, PRESCRIPTIONS, 0)) {
            if (p.get("MedId").getAsLong() == medId && p.get("PrescriptionStatus").getAsInt() == STATUS_ACTIVE) {
                return p;
            }
        }
        return null;
    }

    private static Object discontinue(StubServer.Call call) {
        JsonObject p = find(call.account, String.valueOf(call.str("PrescriptionGUID")));
        if (p == null) {
            throw new StubServer.Failure(2, "No such prescription.");
        }
        p.addProperty("PrescriptionStatus", STATUS_DISCONTINUED);
        p.addProperty("DiscontinuedDate", call.num("DiscontinueDate"));
        p.addProperty("DiscontinuedReasonID", call.num("PrescriptionStopReasonID"));
        p.addProperty("DiscontinuedReasonText", call.str("PrescriptionStopReason"));
        p.addProperty("RowVersionID", UUID.randomUUID().toString());
        StubServer.store.save(call.account, PRESCRIPTIONS, "PrescriptionGuid", p);
        return remind(call.account, p);
    }

    /**
     * The insulin's duration of action (DIA) the patient set (MobileMedPrescriptionIOBValuesUpdateRequestDTO): kept on
     * each prescription named and as the profile's PrescribedDIA; answered with the prescriptions and the profile.
     */
    private static Object saveIOBValues(StubServer.Call call) {
        JsonElement values = call.body.get("IOBValuesUpdateList");
        for (JsonElement value : values != null && values.isJsonArray() ? values.getAsJsonArray() : new JsonArray()) {
            long id = value.getAsJsonObject().get("MedPrescriptionID").getAsLong();
            for (JsonObject p : StubServer.store.list(call.account, PRESCRIPTIONS, 0)) {
                if (p.get("PrescriptionId").getAsLong() == id) {
                    p.add("DIA", value.getAsJsonObject().get("DIA"));
                    StubServer.store.save(call.account, PRESCRIPTIONS, "PrescriptionGuid", p);
                }
            }
            call.account.patient.add("PrescribedDIA", value.getAsJsonObject().get("DIA"));
        }
        JsonObject response = prescriptions(call.account);
        response.add("Patient", call.account.patient.deepCopy());
        return response;
    }

    /** A SyncUpdatesResponseDTO with the account's prescriptions and their medications. */
    static JsonObject prescriptions(Accounts.Account account) {
        JsonArray list = new JsonArray();
        JsonArray meds = new JsonArray();
        for (JsonObject p : StubServer.store.list(account, PRESCRIPTIONS, 0)) {
            list.add(p);
            JsonObject med = medication(p.get("MedId").getAsLong());
            if (med != null) {
                meds.add(listed(med));
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        // no other collection asks to be fetched (every flag of REQPollingDTO 0)
        response.add("REQ", new JsonObject());
        response.add(PRESCRIPTIONS, list);
        response.add("MedicationList", meds);
        return response;
    }

    /**
     * Applies each med occurrence the app sends (MedOccurrencesSaveDTO: a dose moved to another slot, or its time or
     * reminder set) to its prescription's dose of those slots (LabelId FromSlotID, ScheduledSlot ScheduleSlot): the
     * dose takes the label ToSlotID, the time PrescriptionAdminTimeInMins and the reminder flag IsReminderOn (1 on),
     * and the prescription's reminder follows; the schedule's view mode (doses by meal, 1, or by time of day, 2) is kept
     * as the profile's. Answered with the prescriptions and the profile.
     */
    private static Object saveSchedules(StubServer.Call call) {
        JsonObject response = prescriptions(call.account);
        JsonElement occurrences = call.body.get("MedOccurrenceList");
        for (JsonElement element : occurrences != null && occurrences.isJsonArray() ? occurrences.getAsJsonArray() : new JsonArray()) {
            JsonObject occurrence = element.getAsJsonObject();
            JsonObject p = occurrence.has("PrescriptionGUID") ? find(call.account, occurrence.get("PrescriptionGUID").getAsString()) : null;
            for (JsonElement doseElement : p != null ? p.getAsJsonArray("DoseList") : new JsonArray()) {
                JsonObject dose = doseElement.getAsJsonObject();
                if (dose.get("LabelId").getAsInt() == occurrence.get("FromSlotID").getAsInt()
                        && dose.get("ScheduledSlot").getAsInt() == occurrence.get("ScheduleSlot").getAsInt()) {
                    dose.add("LabelId", occurrence.get("ToSlotID"));
                    dose.add("PrescriptionAdminTimeInMins", occurrence.get("PrescriptionAdminTimeInMins"));
                    dose.add("IsReminderOn", occurrence.get("IsReminderOn"));
                    StubServer.store.save(call.account, PRESCRIPTIONS, "PrescriptionGuid", p);
                    response = remind(call.account, p);
                }
            }
        }
        if (call.num("MedicationViewMode") > 0) {
            call.account.patient.addProperty("MedicationAdministrationViewMode", call.num("MedicationViewMode"));
        }
        response.add("Patient", call.account.patient.deepCopy());
        return response;
    }
}
