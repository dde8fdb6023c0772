package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;

/**
 * The weight goal (HeightWeight endpoints) and home's weight cards.
 *
 * The latest height and weight (HeightWeightEntryDTO) are the latest height of my health info (its Heights) and the
 * latest weight of the logbook; a height and weight saved go there. A goal started (WeightGoalEntryLookUpDTO) gets its
 * start, recent and closest weight from the logbook and is in progress (status 1); the sync hands the account's
 * latest goal back (SyncUpdatesResponseDTO.WeightGoal), a stopped one (status 3) as the app sent it. As weights come in,
 * the goal in progress follows them and is completed (2) once the latest weight reaches the target (at or below it to
 * lose, at or above it to gain). The tracking reminders (WeightGoalReminderRequestDTO) are kept as the app last sent
 * them, one per week day.
 */
final class WeightGoals {

    /** The goals, by EntryID; the sync hands back the latest (Sync.RESPONSE_FIELDS). */
    static final String GOALS = "WeightGoal";
    static final String REMINDERS = "WeightGoalReminders";
    static final int IN_PROGRESS = 1;
    static final int COMPLETED = 2;

    private WeightGoals() {
    }

    static void register() {
        StubServer.route("/Service/api/HeightWeight/GetLatestHeightAndWeight", true, call -> {
            JsonObject response = new JsonObject();
            JsonObject weight = latestWeight(call.account);
            if (weight != null) {
                // the app writes it to its logbook as an update (a delete and a create), whether it holds it or not
                weight.addProperty("CRUDOperation", "U");
                response.add("WeightEntryDTO", weight);
            }
            JsonArray heights = Mhi.latestFirst(Mhi.rows(call.account, "Heights", -1));
            if (heights.size() > 0) {
                response.add("HeightEntryDTO", heights.get(0));
            }
            return response;
        });
        StubServer.route("/Service/api/HeightWeight/SaveHeightAndWeight", true, call -> {
            if (call.body.get("WeightEntryDTO") instanceof JsonObject) {
                StubServer.store.save(call.account, Elog.WEIGHT.collection, Elog.WEIGHT.idField, call.body.getAsJsonObject("WeightEntryDTO"));
                follow(call.account);
            }
            if (call.body.get("HeightEntryDTO") instanceof JsonObject) {
                StubServer.store.save(call.account, "Heights", "RowId", Mhi.versioned(call.body.get("HeightEntryDTO")).getAsJsonObject());
            }
            return new JsonObject();
        });
        StubServer.route("/Service/api/HeightWeight/StartWeightGoal", true, WeightGoals::start);
        StubServer.route("/Service/api/HeightWeight/StopWeightGoal", true, call -> {
            StubServer.store.save(call.account, GOALS, "EntryID", call.body);
            return new JsonObject();
        });
        StubServer.route("/Service/api/HeightWeight/GetWeightGoalReminders", true, call -> reminders(call.account));
        StubServer.route("/Service/api/HeightWeight/UpdateWeightGoalReminders", true, call -> {
            for (JsonObject reminder : StubServer.store.list(call.account, REMINDERS, 0)) {
                StubServer.store.delete(call.account, REMINDERS, reminder.get("ReminderId").getAsString());
            }
            JsonElement list = call.body.get("WeightGoalReminderList");
            for (JsonElement reminder : list instanceof JsonArray ? list.getAsJsonArray() : new JsonArray()) {
                StubServer.store.save(call.account, REMINDERS, "ReminderId", reminder.getAsJsonObject());
            }
            return new JsonObject();
        });
    }

    /** The goal sent, with the start, recent and closest weight the latest weight of the logbook, in progress. */
    private static Object start(StubServer.Call call) {
        JsonObject goal = call.body.deepCopy();
        JsonObject weight = latestWeight(call.account);
        double pounds = weight == null ? 0 : pounds(weight);
        goal.addProperty("StartWeight", pounds);
        goal.addProperty("RecentWeight", pounds);
        goal.addProperty("ClosestWeight", pounds);
        goal.add("RecentWeightRecordedDate", weight == null ? goal.get("StartDate") : observed(weight));
        goal.addProperty("Status", IN_PROGRESS);
        return StubServer.store.save(call.account, GOALS, "EntryID", goal);
    }

    /** WeightGoalReminderRequestDTO: the reminders kept, none as an empty list. */
    private static JsonObject reminders(Accounts.Account account) {
        JsonArray list = new JsonArray();
        StubServer.store.list(account, REMINDERS, 0).forEach(list::add);
        JsonObject response = new JsonObject();
        response.add("WeightGoalReminderList", list);
        return response;
    }

    /** The account's latest goal, null if it never set one. */
    private static JsonObject goal(Accounts.Account account) {
        List<JsonObject> goals = StubServer.store.list(account, GOALS, 0);
        return goals.isEmpty() ? null : goals.get(goals.size() - 1);
    }

    /** The logbook's weights not deleted, the latest observed last (of one time, the latest saved). */
    private static List<JsonObject> weights(Accounts.Account account) {
        List<JsonObject> weights = new java.util.ArrayList<>();
        for (JsonObject entry : StubServer.store.list(account, Elog.WEIGHT.collection, 0)) {
            JsonElement weight = entry.get("WeightEntry");
            if (weight instanceof JsonObject && !(weight.getAsJsonObject().has("ObservationStatus")
                    && weight.getAsJsonObject().get("ObservationStatus").getAsInt() == Mhi.DELETED)) {
                weights.add(entry);
            }
        }
        weights.sort((a, b) -> Long.compare(millis(observed(a)), millis(observed(b))));
        return weights;
    }

    private static JsonObject latestWeight(Accounts.Account account) {
        List<JsonObject> weights = weights(account);
        return weights.isEmpty() ? null : weights.get(weights.size() - 1);
    }

    private static double pounds(JsonObject entry) {
        return entry.getAsJsonObject("WeightEntry").get("Weight").getAsDouble();
    }

    /** When the weight was taken (DateTimeInfoDTO): its observation time, else the entry's time stamp. */
    private static JsonObject observed(JsonObject entry) {
        JsonElement observed = entry.getAsJsonObject("WeightEntry").get("ObservationDateTime");
        if (observed instanceof JsonObject) {
            return observed.getAsJsonObject();
        }
        JsonObject time = new JsonObject();
        time.add("UnixTimeStampInMillis", entry.get("UnixTimeStampInMillis"));
        return time;
    }

    private static long millis(JsonElement time) {
        return time instanceof JsonObject && time.getAsJsonObject().has("UnixTimeStampInMillis")
                ? time.getAsJsonObject().get("UnixTimeStampInMillis").getAsLong() : 0;
    }

    /** The day a time falls on where it was taken (its offset in minutes). */
    private static LocalDate day(JsonObject time, int offsetMinutes) {
        return Instant.ofEpochMilli(millis(time)).atOffset(ZoneOffset.ofTotalSeconds(offsetMinutes * 60)).toLocalDate();
    }

    private static int offset(JsonObject time) {
        return time.has("TimeZoneOffsetInMins") ? time.get("TimeZoneOffsetInMins").getAsInt() : 0;
    }

    /**
     * The goal in progress follows the weights taken since it started: the latest is its recent weight, the one nearest
     * the target its closest; once the latest reaches the target, the goal is completed.
     */
    static void follow(Accounts.Account account) {
        JsonObject goal = goal(account);
        List<JsonObject> weights = weights(account);
        if (goal == null || goal.get("Status").getAsInt() != IN_PROGRESS || weights.isEmpty()) {
            return;
        }
        JsonObject latest = weights.get(weights.size() - 1);
        double target = goal.get("TargetWeight").getAsDouble();
        double closest = goal.get("ClosestWeight").getAsDouble();
        for (JsonObject weight : weights) {
            if (millis(observed(weight)) >= millis(goal.get("StartDate")) && Math.abs(pounds(weight) - target) < Math.abs(closest - target)) {
                closest = pounds(weight);
            }
        }
        int type = goal.get("Type").getAsInt();
        boolean reached = type == 1 && pounds(latest) <= target || type == 3 && pounds(latest) >= target;
        if (millis(observed(latest)) == millis(goal.get("RecentWeightRecordedDate")) && pounds(latest) == goal.get("RecentWeight").getAsDouble()
                && closest == goal.get("ClosestWeight").getAsDouble() && !reached) {
            return;
        }
        goal.addProperty("RecentWeight", pounds(latest));
        goal.add("RecentWeightRecordedDate", observed(latest));
        goal.addProperty("ClosestWeight", closest);
        if (reached) {
            goal.addProperty("Status", COMPLETED);
            goal.add("TargetReachedDate", observed(latest));
        }
        StubServer.store.save(account, GOALS, "EntryID", goal);
    }

    /**
     * Home's weight cards, as the account's weights, goal and reminders call for them (each opens its screen): while a
     * goal is in progress, the weight card with its progress (106) that asks for today's weight, and once it is given,
     * the goal's progress (76); the goal completed (77), which offers a new one; with no goal in progress, the daily
     * weight (91) on a tracking reminder's week day that has no weight yet (days as where the patient last weighed). A
     * card no longer called for is removed, so it is made anew when it is called for again.
     */
    static void cards(Accounts.Account account) {
        follow(account);
        JsonObject goal = goal(account);
        int status = goal == null ? 0 : goal.get("Status").getAsInt();
        List<JsonObject> weights = weights(account);
        int offset = weights.isEmpty() ? 0 : offset(observed(weights.get(weights.size() - 1)));
        LocalDate today = Instant.now().atOffset(ZoneOffset.ofTotalSeconds(offset * 60)).toLocalDate();
        boolean reminded = false;
        for (JsonObject reminder : StubServer.store.list(account, REMINDERS, 0)) {
            // the reminder's start date is the start of its day in UTC
            reminded |= Instant.ofEpochMilli(reminder.get("StartDate").getAsLong()).atOffset(ZoneOffset.UTC).getDayOfWeek() == today.getDayOfWeek();
        }
        boolean weighedToday = weights.stream().anyMatch(weight -> day(observed(weight), offset(observed(weight))).equals(today));
        card(account, 106, status == IN_PROGRESS && !weighedToday, null);
        card(account, 76, status == IN_PROGRESS && weighedToday, null);
        card(account, 77, status == COMPLETED, null);
        card(account, 91, status != IN_PROGRESS && reminded && !weighedToday, "Daily weight");
    }

    private static void card(Accounts.Account account, int type, boolean called, String title) {
        String id = String.valueOf(type);
        boolean held = StubServer.store.list(account, Home.TASKS, 0).stream().anyMatch(task -> id.equals(task.get("TaskID").getAsString()));
        if (called && !held) {
            JsonObject task = Home.task(id, type);
            if (title != null) {
                task.addProperty("Title", title);
            }
            StubServer.store.save(account, Home.TASKS, "TaskID", task);
        } else if (!called && held) {
            StubServer.store.delete(account, Home.TASKS, id);
        }
    }
}
