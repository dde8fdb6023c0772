package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The messages of the Message API (ConversationSync, GetConversation and the read, attribute and
 * delete updates), with the daily reports worked out from the account's logbook: one conversation
 * (category 7) per local day that has blood glucose readings, whose message is the report the app
 * draws (readings, carbs, insulin and notes of that day, the average and the share of readings
 * below, in and above target), and one conversation (also category 7, its message of category 6)
 * per week (Sunday to Saturday) with the weekly report of that week's readings and carbs, and the
 * insights drawn from its readings; and of its medication, activity and sleep, each with its insight.
 * A report follows its entries as they change, and writes its values in the account's blood glucose unit.
 * Also each sent smart visit report (FileAttachment/GetSVReport), as a PDF of what it was asked to hold.
 */
public final class Reports {

    static final int DAILY_REPORT = 7;
    static final int WEEKLY_REPORT = 6;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** The time-in-range sections 1 to 5 (very low, low, in target, high, very high): lowest and highest value. */
    static final double[][] RANGES = {{0, 53.99}, {54, 69.99}, {70, 180}, {180.01, 250}, {250.01, 600}};

    private Reports() {
    }

    static void register() {
        StubServer.route("/MeshService/api/Message/ConversationSync", true, Reports::sync);
        StubServer.route("/MeshService/api/Message/GetConversation", true, Reports::messages);
        StubServer.route("/MeshService/api/Message/UpdateBroadcastMessageStatusToRead", true, call -> mark(call, "ReadStatus", 2));
        StubServer.route("/MeshService/api/Message/UpdateMessageAttributes", true, call -> {
            mark(call, "IsFavourite", call.num("FavoriteStatus"));
            return mark(call, "LikedStatus", call.num("LikeUnlikeStatus"));
        });
        StubServer.route("/MeshService/api/Message/DeleteBroadcastMessage", true, call -> mark(call, "ReadStatus", 3));
        StubServer.route("/MeshService/api/Message/DeleteConversation", true, call -> mark(call, "ReadStatus", 3));
        StubServer.route("/Service/api/FileAttachment/GetSVReport", true, Reports::smartVisitReport);
    }

    /** Whether the account shows blood glucose in mmol/L (UomId 17); the stub keeps every value in mg/dL. */
    static boolean mmol(Accounts.Account account) {
        JsonElement unit = account.patient.get("BgUomID");
        return unit != null && !unit.isJsonNull() && unit.getAsInt() == 17;
    }

    /** A value kept in mg/dL, in the account's unit (as BloodGlucose.GetConvertedBloodGlucose converts it), with the unit. */
    static String bg(boolean mmol, double mgdl) {
        return mmol ? String.format(Locale.US, "%.1f mmol/L", Math.round(mgdl * 0.555) / 10.0) : String.format(Locale.US, "%.0f mg/dL", mgdl);
    }

    private static final String[] REPORT_TYPES = {"", "Summary", "Summary and logbook", "Complete", "Logbook"};

    /**
     * A sent smart visit report (svReportID: its SmartVisitReportId) as a PDF: whom it went to and when, and what its
     * type asked it to hold of the readings logged until then: the summary (types 1 to 3), the logbook (2 to 4).
     */
    private static Object smartVisitReport(StubServer.Call call) {
        JsonObject sent = StubServer.store.list(call.account, "SmartVisitReports", 0).stream()
                .filter(r -> r.get("SmartVisitReportId").getAsString().equals(call.str("svReportID"))).findFirst()
                .orElseThrow(() -> new StubServer.Failure(2, "No such report."));
        long at = sent.get("SmartVisitSentDateTime").getAsLong();
        int type = sent.get("ReportType").getAsInt();
        boolean mmol = mmol(call.account);
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<String> lines = new ArrayList<>();
        lines.add("Smart visit report: " + (type > 0 && type < REPORT_TYPES.length ? REPORT_TYPES[type] : "Summary"));
        lines.add("Sent " + format.format(new Date(at)) + " (UTC) to " + sent.get("SendTo").getAsString());
        List<String> logbook = new ArrayList<>();
        double sum = 0;
        int inTarget = 0;
        for (JsonObject entry : StubServer.store.list(call.account, Elog.ELOG.collection, 0)) {
            JsonObject bg = object(entry, "EBG");
            JsonObject time = object(bg, "ObservationDateTime");
            if (bg == null || bg.get("ObservationStatus").getAsInt() == Mhi.DELETED || time.get("UnixTimeStampInMillis").getAsLong() > at) {
                continue;
            }
            double value = bg.get("BGValue").getAsDouble();
            sum += value;
            inTarget += value >= RANGES[2][0] && value <= RANGES[2][1] ? 1 : 0;
            JsonObject carbs = object(entry, "ECarbs");
            logbook.add(format.format(new Date(time.get("UnixTimeStampInMillis").getAsLong()
                    + time.get("TimeZoneOffsetInMins").getAsLong() * 60000)) + "   Blood glucose " + bg(mmol, value)
                    + (carbs != null && carbs.get("CarbsValue").getAsInt() > 0 ? "   Carbs " + carbs.get("CarbsValue").getAsInt() + " g" : ""));
        }
        if (type != 4) {
            lines.add("");
            lines.add("Summary");
            lines.add(logbook.isEmpty() ? "No blood glucose readings." : String.format(Locale.US, "%d blood glucose readings, average %s; %d%% in target (%s to %s).",
                    logbook.size(), bg(mmol, sum / logbook.size()), Math.round(100.0 * inTarget / logbook.size()), bg(mmol, RANGES[2][0]), bg(mmol, RANGES[2][1])));
        }
        if (type >= 2) {
            lines.add("");
            lines.add("Logbook");
            lines.addAll(logbook.isEmpty() ? List.of("No entries.") : logbook);
        }
        return new StubServer.Document("application/pdf", pdf(lines));
    }

    /** A one-page PDF (1.4, Helvetica 11) of the lines, as many as fit. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 770 Td");
        for (String line : lines.subList(0, Math.min(lines.size(), 52))) {
            text.append(" (").append(line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
    }

    static final String MARKS = "ConversationMarks";

    /**
     * Keeps what the app sets on a conversation (MessageId: its ConversationId): read (ReadStatus 2), deleted (3), its
     * favourite and like, with the time it was set.
     */
    private static Object mark(StubServer.Call call, String field, long value) {
        String id = call.str("MessageId");
        if (id == null) {
            throw new StubServer.Failure(2, "A conversation is needed.");
        }
        JsonObject mark = StubServer.store.list(call.account, MARKS, 0).stream().filter(m -> m.get("MessageId").getAsString().equals(id))
                .findFirst().orElseGet(JsonObject::new);
        mark.addProperty("MessageId", id);
        mark.addProperty(field, value);
        mark.addProperty("MarkedDatetime", StubServer.store.now());
        StubServer.store.save(call.account, MARKS, "MessageId", mark);
        return new JsonObject();
    }

    /**
     * ConversationSyncSuccessDTO: the account's conversations, as the app last marked them: read or deleted (an expert's
     * conversation is unread again once a message comes after that), its favourite and like.
     */
    private static Object sync(StubServer.Call call) {
        JsonArray conversations = Expert.conversations(call.account);
        for (JsonObject message : reports(call.account).values()) {
            JsonObject conversation = new JsonObject();
            conversation.add("ConversationId", message.get("ConversationId"));
            conversation.add("Subject", message.get("Subject"));
            conversation.add("CreatedDatetime", message.get("CreateDateTime"));
            conversation.add("ModifiedDatetime", message.get("CreateDateTime"));
            conversation.addProperty("ReadStatus", 1);
            conversation.addProperty("Category", DAILY_REPORT);
            conversations.add(conversation);
        }
        for (JsonObject mark : StubServer.store.list(call.account, MARKS, 0)) {
            for (JsonElement element : conversations) {
                JsonObject conversation = element.getAsJsonObject();
                if (!conversation.get("ConversationId").getAsString().equals(mark.get("MessageId").getAsString())) {
                    continue;
                }
                // a report is made anew from its day's entries at each sync: it stays as marked
                if (mark.has("ReadStatus") && (conversation.get("Category").getAsInt() == DAILY_REPORT
                        || mark.get("MarkedDatetime").getAsLong() >= conversation.get("ModifiedDatetime").getAsLong())) {
                    conversation.addProperty("ReadStatus", mark.get("ReadStatus").getAsInt());
                    conversation.addProperty("CRUDOperation", mark.get("ReadStatus").getAsInt() == 3 ? "D" : "U");
                }
                for (String field : new String[] {"IsFavourite", "LikedStatus"}) {
                    if (mark.has(field)) {
                        conversation.add(field, mark.get(field));
                    }
                }
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add("ConversationList", conversations);
        return response;
    }

    private static Object messages(StubServer.Call call) {
        JsonArray list = Expert.messages(call.account, call.str("ConversationId"));
        JsonObject message = reports(call.account).get(call.str("ConversationId"));
        if (message != null) {
            list.add(message);
        }
        JsonObject response = new JsonObject();
        response.add("MessageList", list);
        return response;
    }

    /** When the account's messages last changed: the reports follow the logbook and the monitor's readings; or the app marked one. */
    static long latest(Accounts.Account account) {
        return Math.max(Math.max(StubServer.store.lastChange(account, Elog.ELOG.collection), Expert.latest(account)),
                Math.max(StubServer.store.lastChange(account, MARKS), StubServer.store.lastChange(account, Cgm.READINGS)));
    }

    /** The daily and weekly report messages, by conversation id. */
    static Map<String, JsonObject> reports(Accounts.Account account) {
        Map<String, JsonObject> messages = dailyReports(account);
        messages.putAll(weeklyReports(account));
        return messages;
    }

    /**
     * The weekly report of each week with entries, in the form WeeklyReportSummaryActivity reads:
     * a card per kind (blood glucose readings and their insights, carbs; medication, activity and sleep: see otherCards).
     */
    static Map<String, JsonObject> weeklyReports(Accounts.Account account) {
        Map<Long, JsonObject> weeks = new TreeMap<>();
        for (JsonObject entry : StubServer.store.list(account, Elog.ELOG.collection, 0)) {
            JsonObject bg = object(entry, "EBG");
            long local = placed(entry);
            if (local == Long.MIN_VALUE) {
                continue;
            }
            // weeks start on Sunday: day 3 of the epoch was one
            JsonObject report = weeks.computeIfAbsent(Math.floorDiv(Math.floorDiv(local, DAY) - 3, 7), Reports::newWeek);
            if (bg == null || bg.get("ObservationStatus").getAsInt() == Mhi.DELETED) {
                continue;
            }
            JsonObject time = object(bg, "ObservationDateTime");
            JsonObject reading = point(time, "ObservationTimeStampInMillis", "ObservationDateTimeWithOffsetInMillis", "OlsonId",
                    "TimeZoneOffsetInMins");
            reading.add("BGValue", bg.get("BGValue"));
            reading.add("BGCode", bg.get("BgCode"));
            reading.add("ActivityTypeId", bg.get("ActivityTypeId"));
            report.getAsJsonObject("BGReport").getAsJsonArray("BGSummary").add(reading);
            JsonObject carbs = object(entry, "ECarbs");
            if (carbs != null && carbs.get("CarbsValue").getAsInt() > 0) {
                JsonObject item = point(object(carbs, "ObservationDateTime"), "ObservationDateTime", "ObservationDateTimeWithOffset",
                        "Timezone", "TimezoneOffset");
                item.add("CarbsValue", carbs.get("CarbsValue"));
                item.add("ActivityTypeID", bg.get("ActivityTypeId"));
                report.getAsJsonObject("CarbReport").getAsJsonArray("Summary").add(item);
            }
        }
        cgmWeeks(account, weeks);
        Map<String, JsonObject> messages = new TreeMap<>();
        for (JsonObject report : weeks.values()) {
            otherCards(account, report);
            insights(report.getAsJsonObject("BGReport"), mmol(account));
            long start = report.get("StartDateTimeInMillis").getAsLong();
            String id = "weekly-report-" + start / DAY;
            JsonObject message = new JsonObject();
            message.addProperty("ConversationId", id);
            message.addProperty("MessageId", id);
            message.addProperty("MessageCategory", WEEKLY_REPORT);
            message.addProperty("Subject", "Weekly Report: " + start + " - " + report.get("EndDateTimeInMillis").getAsLong());
            message.addProperty("CreateDateTime", Math.min(start + 7 * DAY, System.currentTimeMillis()));
            message.addProperty("SenderName", "Care team");
            message.addProperty("Content", report.toString());
            messages.put(id, message);
        }
        return messages;
    }

    /** A week's report, its cards empty. */
    private static JsonObject newWeek(long week) {
        JsonObject created = new JsonObject();
        created.addProperty("StartDateTimeInMillis", (week * 7 + 3) * DAY);
        created.addProperty("EndDateTimeInMillis", (week * 7 + 10) * DAY - 1);
        created.addProperty("NoDataFeatureCard", -1);
        created.add("BGReport", card(1, "BGSummary", "BGInsightList"));
        created.add("CarbReport", card(2, "Summary"));
        created.add("MedReport", card(3));
        created.add("ActivityReport", card(4));
        created.getAsJsonObject("ActivityReport").add("ActivitySummary", new JsonObject());
        created.add("SleepReport", card(5));
        return created;
    }

    /**
     * The weeks of the monitor's readings (a week without fingerstick readings gets its report too): the glucose card
     * of each carries the week's ambulatory glucose profile (AGPGraphSummary), and the report IsCGMConnected, which the
     * app reads to draw that profile.
     */
    private static void cgmWeeks(Accounts.Account account, Map<Long, JsonObject> weeks) {
        for (JsonObject entry : StubServer.store.list(account, Cgm.READINGS, 0)) {
            JsonObject time = entry.getAsJsonObject("CGMBG").getAsJsonObject("ObservationDateTime");
            long local = time.get("UnixTimeStampInMillis").getAsLong() + time.get("TimeZoneOffsetInMins").getAsLong() * 60000;
            weeks.computeIfAbsent(Math.floorDiv(Math.floorDiv(local, DAY) - 3, 7), Reports::newWeek).addProperty("IsCGMConnected", true);
        }
        for (JsonObject report : weeks.values()) {
            if (report.has("IsCGMConnected")) {
                report.getAsJsonObject("BGReport").add("AGPGraphSummary", Cgm.agp(account, report.get("StartDateTimeInMillis").getAsLong(),
                        report.get("EndDateTimeInMillis").getAsLong()));
            }
        }
    }

    /**
     * The week's blood glucose insights (BGInsightList, each a single reading, Type 1): one for the readings below
     * target, showing the lowest, and one for those above it, showing the highest; each tells how many there were of
     * the week's readings, and their average, in the account's unit.
     */
    private static void insights(JsonObject card, boolean mmol) {
        JsonArray readings = card.getAsJsonArray("BGSummary");
        JsonObject lowest = null;
        JsonObject highest = null;
        int lows = 0;
        int highs = 0;
        double sum = 0;
        for (JsonElement element : readings) {
            JsonObject reading = element.getAsJsonObject();
            double value = reading.get("BGValue").getAsDouble();
            sum += value;
            if (Elog.bgSection(value) <= 2) {
                lows++;
                lowest = lowest == null || value < lowest.get("BGValue").getAsDouble() ? reading : lowest;
            } else if (Elog.bgSection(value) >= 7) {
                highs++;
                highest = highest == null || value > highest.get("BGValue").getAsDouble() ? reading : highest;
            }
        }
        String average = " Your average for the week was " + bg(mmol, sum / readings.size()) + ".";
        if (lowest != null) {
            card.getAsJsonArray("BGInsightList").add(insight(lowest, String.format(Locale.US,
                    "<b>%d of your %d readings</b> this week were below target (under %s); your lowest is shown below.",
                    lows, readings.size(), bg(mmol, Elog.BG_SLABS[2][0])) + average));
        }
        if (highest != null) {
            card.getAsJsonArray("BGInsightList").add(insight(highest, String.format(Locale.US,
                    "<b>%d of your %d readings</b> this week were above target (over %s); your highest is shown below.",
                    highs, readings.size(), bg(mmol, Elog.BG_SLABS[5][1])) + average));
        }
    }

    private static JsonObject insight(JsonObject reading, String message) {
        JsonObject detail = reading.deepCopy();
        detail.addProperty("SectionId", Elog.bgSection(reading.get("BGValue").getAsDouble()));
        JsonObject insight = new JsonObject();
        insight.addProperty("Type", 1);
        insight.addProperty("Message", message);
        insight.add("BGDetail", detail);
        return insight;
    }

    /**
     * The week's medication, activity and sleep cards (MedReport, ActivityReport and SleepReport, in the form
     * JSONHandler reads), each with its insight, from the entries logged in the week (local time), beside its readings
     * (the blood glucose card's BGSummary).
     */
    private static void otherCards(Accounts.Account account, JsonObject report) {
        long start = report.get("StartDateTimeInMillis").getAsLong();
        List<JsonObject> entries = StubServer.store.list(account, Elog.ELOG.collection, 0);
        JsonArray readings = report.getAsJsonObject("BGReport").getAsJsonArray("BGSummary");
        medCard(account, report, entries, start, readings);
        activityCard(report.getAsJsonObject("ActivityReport"), entries, start, readings, mmol(account));
        sleepCard(report.getAsJsonObject("SleepReport"), entries, start, readings);
    }

    /**
     * When an entry counts in a week, in local time: at its blood glucose reading, else at its activity, steps, night (its
     * end) or a dose; Long.MIN_VALUE for an entry with none of them (or all deleted).
     */
    private static long placed(JsonObject entry) {
        long at = Math.max(local(object(entry, "EExercise"), null), local(object(entry, "EStep"), null));
        at = Math.max(at, local(object(entry, "ESleep"), "EndDateTimeInMillis"));
        for (JsonElement dose : doses(entry)) {
            at = Math.max(at, local(dose.getAsJsonObject(), null));
        }
        long reading = local(object(entry, "EBG"), null);
        return reading != Long.MIN_VALUE ? reading : at;
    }

    /**
     * The local time (UTC plus the offset) of a part of an entry: its observation, or the time in the field named;
     * Long.MIN_VALUE for none or a deleted one (ObservationStatus, or a dose's Status, 3).
     */
    private static long local(JsonObject part, String field) {
        JsonObject time = object(part, "ObservationDateTime");
        if (time == null || part.has("ObservationStatus") && part.get("ObservationStatus").getAsInt() == Mhi.DELETED
                || part.has("Status") && part.get("Status").getAsInt() == Mhi.DELETED) {
            return Long.MIN_VALUE;
        }
        long utc = field == null ? time.get("UnixTimeStampInMillis").getAsLong() : part.get(field).getAsLong();
        return utc + time.get("TimeZoneOffsetInMins").getAsLong() * 60000;
    }

    /** Whether a local time falls in the week that starts then. */
    private static boolean inWeek(long local, long start) {
        return local != Long.MIN_VALUE && local >= start && local < start + 7 * DAY;
    }

    private static JsonArray doses(JsonObject entry) {
        return entry.get("EMedAdminstration") instanceof JsonArray ? entry.getAsJsonArray("EMedAdminstration") : new JsonArray();
    }

    /** The average of the readings of a local day (days since the epoch), or NaN for none. */
    private static double dayAverage(JsonArray readings, long day) {
        double sum = 0;
        int count = 0;
        for (JsonElement element : readings) {
            JsonObject reading = element.getAsJsonObject();
            if (Math.floorDiv(reading.get("ObservationDateTimeWithOffsetInMillis").getAsLong(), DAY) == day) {
                sum += reading.get("BGValue").getAsDouble();
                count++;
            }
        }
        return sum / count;
    }

    /** An insight's reading: one of the week's (a copy), or an average at the time given; with its label and section. */
    private static JsonObject labelled(JsonObject reading, double average, long at, String label) {
        JsonObject item = reading != null ? reading.deepCopy() : new JsonObject();
        if (reading == null) {
            item.addProperty("BGValue", average);
            item.addProperty("IsAverage", true);
            item.addProperty("ObservationTimeStampInMillis", at);
        }
        item.addProperty("SectionId", Elog.bgSection(item.get("BGValue").getAsDouble()));
        item.addProperty("ActivityLabel", label);
        return item;
    }

    private static JsonArray insightList(JsonObject insight) {
        JsonArray list = new JsonArray();
        list.add(insight);
        return list;
    }

    /**
     * Whether a prescription has doses on a day (days since the epoch): from its start, until it was discontinued, on the
     * days its frequency's expression (Meds.expression) names: every day, or the week's or month's days of its mask
     * (Sunday is the week's day 1), every interval weeks from its start.
     */
    private static boolean scheduled(JsonObject prescription, long day) {
        long first = Math.floorDiv(prescription.get("StartDate").getAsLong(), DAY);
        boolean stopped = prescription.has("DiscontinuedDate") && prescription.get("PrescriptionStatus").getAsInt() == Meds.STATUS_DISCONTINUED
                && Math.floorDiv(prescription.get("DiscontinuedDate").getAsLong(), DAY) < day;
        JsonObject frequency = prescription.getAsJsonObject("MedFrequency");
        String[] expression = frequency.get("Expression").getAsString().split(",");
        if (day < first || stopped || expression[0].isEmpty()) {
            return false;
        }
        if (expression.length == 1) {
            return true;
        }
        java.time.LocalDate date = java.time.LocalDate.ofEpochDay(day);
        int bit = frequency.get("FrequencyId").getAsInt() == 3 ? date.getDayOfMonth() - 1 : date.getDayOfWeek().getValue() % 7;
        return (Long.parseLong(expression[1]) >> bit & 1) == 1 && Math.floorDiv(day - first, 7) % Long.parseLong(expression[0]) == 0;
    }

    /**
     * MedReport: for each day of the week (Summary, Sunday first), the share of the day's scheduled doses (of the active
     * prescriptions, until today) that a logged dose of the medication covers; that share for the week
     * (PercentageForWeek), the fast-acting insulin doses logged (FastActingInsulinList: slot and units), and an insight
     * per medication scheduled or logged: the doses taken of those scheduled, beside the average reading of the days
     * it was taken. Empty for a week with neither.
     */
    private static void medCard(Accounts.Account account, JsonObject report, List<JsonObject> entries, long start, JsonArray readings) {
        JsonObject card = report.getAsJsonObject("MedReport");
        Map<Long, Map<Long, Integer>> logged = new TreeMap<>();  // local day -> medication -> doses
        Map<Long, String> names = new TreeMap<>();
        JsonArray fast = new JsonArray();
        for (JsonObject entry : entries) {
            for (JsonElement element : doses(entry)) {
                JsonObject dose = element.getAsJsonObject();
                long at = local(dose, null);
                JsonObject med = Meds.medication(dose.get("MedicationId").getAsLong());
                if (!inWeek(at, start) || med == null) {
                    continue;
                }
                logged.computeIfAbsent(Math.floorDiv(at, DAY), day -> new TreeMap<>()).merge(med.get("MedId").getAsLong(), 1, Integer::sum);
                names.put(med.get("MedId").getAsLong(), med.get("MedName").getAsString());
                if ("s".equals(med.get("InsulinType").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("AdminSlot", dose.get("AdminSlot"));
                    item.add("Dose", dose.get("Value"));
                    fast.add(item);
                }
            }
        }
        List<JsonObject> prescriptions = StubServer.store.list(account, Meds.PRESCRIPTIONS, 0);
        Map<Long, int[]> counts = new TreeMap<>();  // medication -> scheduled, taken
        JsonArray days = new JsonArray();
        long today = Math.floorDiv(System.currentTimeMillis(), DAY);
        for (long day = start / DAY; day < start / DAY + 7; day++) {
            int scheduled = 0;
            int taken = 0;
            for (JsonObject prescription : prescriptions) {
                long medId = prescription.get("MedId").getAsLong();
                if (day <= today && scheduled(prescription, day)) {
                    int doses = prescription.getAsJsonArray("DoseList").size();
                    int covered = Math.min(doses, logged.getOrDefault(day, Map.of()).getOrDefault(medId, 0));
                    scheduled += doses;
                    taken += covered;
                    int[] count = counts.computeIfAbsent(medId, id -> new int[2]);
                    count[0] += doses;
                    count[1] += covered;
                    names.put(medId, prescription.get("MedName").getAsString());
                }
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("ObservationDateTime", day * DAY);
            summary.addProperty("Percentage", scheduled > 0 ? Math.round(100.0 * taken / scheduled) : 0);
            summary.addProperty("DayOfTheWeek", java.time.LocalDate.ofEpochDay(day).getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.US));
            days.add(summary);
        }
        if (names.isEmpty()) {
            return;
        }
        int scheduled = counts.values().stream().mapToInt(count -> count[0]).sum();
        int taken = counts.values().stream().mapToInt(count -> count[1]).sum();
        JsonArray insights = new JsonArray();
        for (Map.Entry<Long, String> med : names.entrySet()) {
            int[] count = counts.getOrDefault(med.getKey(), new int[2]);
            double sum = 0;
            int counted = 0;
            for (Map.Entry<Long, Map<Long, Integer>> day : logged.entrySet()) {
                double average = day.getValue().containsKey(med.getKey()) ? dayAverage(readings, day.getKey()) : Double.NaN;
                sum += Double.isNaN(average) ? 0 : average;
                counted += Double.isNaN(average) ? 0 : 1;
            }
            int doses = logged.values().stream().mapToInt(day -> day.getOrDefault(med.getKey(), 0)).sum();
            JsonObject insight = new JsonObject();
            insight.addProperty("MedName", med.getValue());
            insight.addProperty("Message", count[0] > 0 ? String.format(Locale.US, "<b>You took %d of your %d scheduled doses</b> of %s this week (%d%%).",
                    count[1], count[0], med.getValue(), Math.round(100.0 * count[1] / count[0]))
                    : String.format(Locale.US, "<b>Doses of %s logged this week: %d</b>, none of them scheduled.", med.getValue(), doses));
            JsonArray bgList = new JsonArray();
            if (counted > 0) {
                bgList.add(labelled(null, sum / counted, start, "Days taken"));
            }
            insight.add("BGList", bgList);
            insights.add(insight);
        }
        card.add("Summary", days);
        card.addProperty("PercentageForWeek", scheduled > 0 ? 100.0 * taken / scheduled : 0);
        card.add("FastActingInsulinList", fast);
        card.addProperty("MedMessage", scheduled > 0 ? String.format(Locale.US, "You took %d of your %d scheduled doses this week.", taken, scheduled)
                : "You logged doses this week; none were scheduled.");
        card.add("Insight", insights);
        report.addProperty("HasShortActingInsulinMedication", fast.size() > 0);
    }

    /** The names of the activity types the app's activity screen offers (100 to 111). */
    private static final String[] ACTIVITIES = {"Walking", "Running", "Hiking", "Cycling", "Swimming", "Strength training", "Housework",
        "Gardening or lawn work", "Dancing or aerobics", "Skiing or skating", "Yoga or Pilates", "Other"};

    /**
     * ActivityReport: the week's activities (ExerciseDetails: its type's name, minutes and time) and synced steps
     * (StepDetails), with a message of their total, and the insights: the longest activity, beside the readings of its day
     * just before (and after) it was logged; the steps counted.
     */
    private static void activityCard(JsonObject card, List<JsonObject> entries, long start, JsonArray readings, boolean mmol) {
        JsonArray exercises = new JsonArray();
        JsonArray steps = new JsonArray();
        JsonObject longest = null;
        int minutes = 0;
        int counted = 0;
        for (JsonObject entry : entries) {
            JsonObject exercise = object(entry, "EExercise");
            if (inWeek(local(exercise, null), start)) {
                JsonObject time = exercise.getAsJsonObject("ObservationDateTime");
                int type = exercise.get("ExerciseType").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("ActivityTypeId", type >= 100 && type < 100 + ACTIVITIES.length ? ACTIVITIES[type - 100] : "Other");
                item.add("Duration", exercise.get("ExerciseDuration"));
                item.add("ObservationDateTimeInMillis", time.get("UnixTimeStampInMillis"));
                item.add("TimezoneOffsetInMins", time.get("TimeZoneOffsetInMins"));
                item.add("OlsonID", time.get("OlsonId"));
                exercises.add(item);
                minutes += item.get("Duration").getAsInt();
                longest = longest == null || item.get("Duration").getAsInt() > longest.get("Duration").getAsInt() ? item : longest;
            }
            JsonObject step = object(entry, "EStep");
            if (inWeek(local(step, null), start)) {
                JsonObject item = point(step.getAsJsonObject("ObservationDateTime"), "ObservationDateTimeInMillis",
                        "ObservationDateTimeWithOffsetInMillis", "OlsonId", "TimezoneOffsetInMins");
                item.add("NumberOfSteps", step.get("NumberOfSteps"));
                steps.add(item);
                counted += item.get("NumberOfSteps").getAsInt();
            }
        }
        JsonObject summary = card.getAsJsonObject("ActivitySummary");
        summary.add("ExerciseDetails", exercises);
        summary.add("StepDetails", steps);
        JsonArray insights = new JsonArray();
        if (longest != null) {
            long at = longest.get("ObservationDateTimeInMillis").getAsLong() + longest.get("TimezoneOffsetInMins").getAsLong() * 60000;
            JsonObject before = null;
            JsonObject after = null;
            for (JsonElement element : readings) {
                JsonObject reading = element.getAsJsonObject();
                long time = reading.get("ObservationDateTimeWithOffsetInMillis").getAsLong();
                if (Math.floorDiv(time, DAY) == Math.floorDiv(at, DAY) && time <= at
                        && (before == null || time > before.get("ObservationDateTimeWithOffsetInMillis").getAsLong())) {
                    before = reading;
                } else if (Math.floorDiv(time, DAY) == Math.floorDiv(at, DAY) && time > at
                        && (after == null || time < after.get("ObservationDateTimeWithOffsetInMillis").getAsLong())) {
                    after = reading;
                }
            }
            JsonArray bgDetails = new JsonArray();
            String message = String.format(Locale.US, "<b>Your longest activity</b> this week was %d minutes of %s, on %s.",
                    longest.get("Duration").getAsInt(), longest.get("ActivityTypeId").getAsString(),
                    java.time.LocalDate.ofEpochDay(Math.floorDiv(at, DAY)).getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, Locale.US));
            if (before != null) {
                bgDetails.add(labelled(before, 0, 0, "Before activity"));
                message += " Your blood glucose before it was " + bg(mmol, before.get("BGValue").getAsDouble()) + ".";
            }
            if (after != null) {
                bgDetails.add(labelled(after, 0, 0, "After activity"));
                message += " Your blood glucose after it was " + bg(mmol, after.get("BGValue").getAsDouble()) + ".";
            }
            JsonObject insight = new JsonObject();
            // type 1 shows the activity between two readings, 2 the activity beside one, and any other the message alone
            insight.addProperty("Type", bgDetails.size() == 2 ? 1 : bgDetails.size() == 1 ? 2 : 0);
            insight.addProperty("Message", message);
            insight.add("ExerciseDetails", insightList(longest));
            insight.add("BGDetails", bgDetails);
            insights.add(insight);
        }
        if (steps.size() > 0) {
            JsonObject insight = new JsonObject();
            insight.addProperty("Message", String.format(Locale.US, "Your tracker counted <b>%d steps</b> this week.", counted));
            insights.add(insight);
        }
        card.add("ActivityInsightList", insights);
        card.addProperty("ActivityMessage", String.format(Locale.US, "Activities logged this week: %d, %d minutes in all.", exercises.size(), minutes)
                + (steps.size() > 0 ? String.format(Locale.US, " Your tracker counted %d steps.", counted) : ""));
    }

    /**
     * SleepReport: each night logged in the week, by the day woken on (SleepSummary: its start, end, that day, and its
     * length in minutes, as the app reads TotalSleepHours), with a message of the average, and an insight of the nights
     * (SleepList), each beside the average reading of its day (BGList, at the same ObservationDateInMillis, which the app
     * pairs them by).
     */
    private static void sleepCard(JsonObject card, List<JsonObject> entries, long start, JsonArray readings) {
        JsonArray nights = new JsonArray();
        JsonArray days = new JsonArray();
        long minutes = 0;
        for (JsonObject entry : entries) {
            JsonObject sleep = object(entry, "ESleep");
            long end = local(sleep, "EndDateTimeInMillis");
            if (!inWeek(end, start)) {
                continue;
            }
            JsonObject time = sleep.getAsJsonObject("ObservationDateTime");
            long woken = Math.floorDiv(end, DAY) * DAY;
            JsonObject night = new JsonObject();
            night.add("StartDateTimeInMillis", sleep.get("StartDateTimeInMillis"));
            night.add("StartDateTimeTimeZoneOffsetInMins", time.get("TimeZoneOffsetInMins"));
            night.add("StartDateTimeOlsonId", time.get("OlsonId"));
            night.add("EndDateTimeInMillis", sleep.get("EndDateTimeInMillis"));
            // the card's reader takes the end's offset as ...InMin, the insight's as ...InMins
            night.add("EndDateTimeTimeZoneOffsetInMin", time.get("TimeZoneOffsetInMins"));
            night.add("EndDateTimeTimeZoneOffsetInMins", time.get("TimeZoneOffsetInMins"));
            night.add("EndDateTimeOlsonId", time.get("OlsonId"));
            night.addProperty("ObservationDateInMillis", woken);
            long length = (sleep.get("EndDateTimeInMillis").getAsLong() - sleep.get("StartDateTimeInMillis").getAsLong()) / 60000;
            night.addProperty("TotalSleepHours", length);
            nights.add(night);
            minutes += length;
            double average = dayAverage(readings, woken / DAY);
            if (!Double.isNaN(average)) {
                days.add(labelled(null, average, woken, "Day woken"));
            }
        }
        card.add("SleepSummary", nights);
        if (nights.size() == 0) {
            return;
        }
        long average = minutes / nights.size();
        String length = String.format(Locale.US, "%d h %02d min", average / 60, average % 60);
        card.addProperty("SleepMessage", String.format(Locale.US, "You logged %d %s of sleep this week, %s on average.", nights.size(),
                nights.size() == 1 ? "night" : "nights", length));
        JsonObject insight = new JsonObject();
        insight.addProperty("Type", 1);
        insight.addProperty("Message", String.format(Locale.US, "<b>You slept %s on average</b> over your %d %s this week%s", length, nights.size(),
                nights.size() == 1 ? "night" : "nights", days.size() > 0 ? "; beside a night is the average blood glucose of the day you woke up." : "."));
        insight.add("SleepList", nights);
        insight.add("BGList", days);
        card.add("SleepInsight", insightList(insight));
    }

    /** A weekly report card: its display order and its lists, empty. */
    private static JsonObject card(int displayOrder, String... lists) {
        JsonObject card = new JsonObject();
        card.addProperty("DisplayOrder", displayOrder);
        for (String list : lists) {
            card.add(list, new JsonArray());
        }
        return card;
    }

    /** The report message of each day with readings, by conversation id. */
    static Map<String, JsonObject> dailyReports(Accounts.Account account) {
        Map<Long, JsonObject> days = new TreeMap<>();
        for (JsonObject entry : StubServer.store.list(account, Elog.ELOG.collection, 0)) {
            JsonObject bg = object(entry, "EBG");
            if (bg == null || bg.get("ObservationStatus").getAsInt() == Mhi.DELETED) {
                continue;
            }
            JsonObject time = object(bg, "ObservationDateTime");
            long local = time.get("UnixTimeStampInMillis").getAsLong() + time.get("TimeZoneOffsetInMins").getAsLong() * 60000;
            JsonObject report = days.computeIfAbsent(Math.floorDiv(local, DAY), day -> newReport(day * DAY));
            JsonObject reading = point(time, "ObservationTimeStampInMillis", "ObservationDateTimeWithOffsetInMillis",
                    "OlsonId", "TimeZoneOffset");
            reading.add("BGValue", bg.get("BGValue"));
            reading.add("BGCode", bg.get("BgCode"));
            reading.add("ActivityTypeId", bg.get("ActivityTypeId"));
            report.getAsJsonArray("NonCGMBGList").add(reading);
            JsonObject carbs = object(entry, "ECarbs");
            if (carbs != null && carbs.get("CarbsValue").getAsInt() > 0) {
                JsonObject item = point(object(carbs, "ObservationDateTime"), "ObservationDateTime", "ObservationDateTimeWithOffset",
                        "Timezone", "TimezoneOffset");
                item.add("CarbsValue", carbs.get("CarbsValue"));
                report.getAsJsonArray("CarbList").add(item);
            }
            if (entry.get("EMedAdminstration") instanceof JsonArray) {
                for (JsonElement element : entry.getAsJsonArray("EMedAdminstration")) {
                    JsonObject dose = element.getAsJsonObject();
                    JsonObject item = point(object(dose, "ObservationDateTime"), "ObservationDateTime",
                            "ObservationDateTimeWithOffset", "Timezone", "TimezoneOffset");
                    item.add("Unit", dose.get("Value"));
                    report.getAsJsonArray("InsulinList").add(item);
                    report.addProperty("HasShortActingInsulinMedication", true);
                }
            }
            JsonObject note = object(entry, "ECommentFreeText");
            if (note != null && note.get("CommentEntryFreeText") != null && !note.get("CommentEntryFreeText").isJsonNull()) {
                JsonObject item = point(object(note, "ObservationDateTime"), "ObservationDateTime", "ObservationDateTimeWithOffset",
                        "Timezone", "TimezoneOffset");
                item.add("NotesText", note.get("CommentEntryFreeText"));
                report.getAsJsonArray("NoteList").add(item);
            }
        }
        cgmDays(account, days);
        Map<String, JsonObject> messages = new TreeMap<>();
        for (Map.Entry<Long, JsonObject> day : days.entrySet()) {
            JsonObject report = day.getValue();
            summarize(report, mmol(account));
            JsonObject message = new JsonObject();
            String id = "daily-report-" + day.getKey();
            message.addProperty("ConversationId", id);
            message.addProperty("MessageId", id);
            message.addProperty("MessageCategory", DAILY_REPORT);
            // a report's subject names the days it covers in millis ("<title>: <from> - <to>"), which the app formats
            message.addProperty("Subject", "Daily Report: " + day.getKey() * DAY + " - " + ((day.getKey() + 1) * DAY - 1));
            message.addProperty("CreateDateTime", Math.min((day.getKey() + 1) * DAY, System.currentTimeMillis()));
            message.addProperty("SenderName", "Care team");
            message.addProperty("Content", report.toString());
            messages.put(id, message);
        }
        return messages;
    }

    /** The monitor's readings (CGMBGList) in the report of the local day of each, a day without fingerstick readings too. */
    private static void cgmDays(Accounts.Account account, Map<Long, JsonObject> days) {
        for (JsonObject entry : StubServer.store.list(account, Cgm.READINGS, 0)) {
            JsonObject time = entry.getAsJsonObject("CGMBG").getAsJsonObject("ObservationDateTime");
            JsonObject reading = point(time, "ObservationTimeStampInMillis", "ObservationDateTimeWithOffsetInMillis", "OlsonId", "TimeZoneOffset");
            reading.add("BGValue", entry.getAsJsonObject("CGMBG").get("BGValue"));
            days.computeIfAbsent(Math.floorDiv(reading.get("ObservationDateTimeWithOffsetInMillis").getAsLong(), DAY), day -> newReport(day * DAY))
                    .getAsJsonArray("CGMBGList").add(reading);
        }
    }

    private static JsonObject newReport(long dayStart) {
        JsonObject report = new JsonObject();
        for (String list : new String[] {"NonCGMBGList", "CGMBGList", "CarbList", "InsulinList", "NoteList"}) {
            report.add(list, new JsonArray());
        }
        report.addProperty("ReportGeneratedDateInMillis", dayStart);
        report.addProperty("HasShortActingInsulinMedication", false);
        return report;
    }

    /**
     * The average (in the account's unit) and the share of the day's readings in each time-in-range section: the monitor's
     * readings, on a day that has them.
     */
    private static void summarize(JsonObject report, boolean mmol) {
        JsonArray readings = report.getAsJsonArray(report.getAsJsonArray("CGMBGList").size() > 0 ? "CGMBGList" : "NonCGMBGList");
        int[] counts = new int[RANGES.length];
        double sum = 0;
        for (JsonElement element : readings) {
            double value = element.getAsJsonObject().get("BGValue").getAsDouble();
            sum += value;
            int section = 0;
            while (section < RANGES.length - 1 && value > RANGES[section][1]) {
                section++;
            }
            counts[section]++;
        }
        JsonObject summary = new JsonObject();
        double average = sum / readings.size();
        summary.addProperty("AverageBG", mmol ? Math.round(average * 0.555) / 10.0 : Math.round(average));
        JsonArray ranges = new JsonArray();
        for (int i = 0; i < RANGES.length; i++) {
            JsonObject range = new JsonObject();
            range.addProperty("TargetRangeType", i + 1);
            range.addProperty("TargetRangeCount", counts[i]);
            range.addProperty("TargetRangePerncentage", Math.round(100.0 * counts[i] / readings.size()));
            ranges.add(range);
        }
        summary.add("TargetRangeDetailsList", ranges);
        JsonArray messages = new JsonArray();
        JsonObject message = new JsonObject();
        message.addProperty("MessageType", 1);
        message.addProperty("Message", String.format(Locale.US, "Your average blood glucose was %s over %d readings; %d%% were in target.",
                bg(mmol, average), readings.size(), Math.round(100.0 * counts[2] / readings.size())));
        messages.add(message);
        summary.add("MessageList", messages);
        report.add("RangeSummaryDetails", summary);
    }

    private static JsonObject point(JsonObject time, String utcField, String localField, String zoneField, String offsetField) {
        JsonObject point = new JsonObject();
        if (time != null) {
            long utc = time.get("UnixTimeStampInMillis").getAsLong();
            long offset = time.get("TimeZoneOffsetInMins").getAsLong();
            point.addProperty(utcField, utc);
            point.addProperty(localField, utc + offset * 60000);
            point.add(zoneField, time.get("OlsonId"));
            point.addProperty(offsetField, offset);
        }
        return point;
    }

    private static JsonObject object(JsonObject parent, String field) {
        JsonElement value = parent == null ? null : parent.get(field);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }
}
