package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cards of home (screen 1) and Discover (screen 2) that the account's state calls for (HomeScreenTaskDTO), worked
 * out at each home list request from what the account holds: its readings and other entries, meters, prescriptions,
 * programme, settings, health info, and the learning library's categories. A card whose rule holds is added once by
 * its id (the task type, and on Discover its subtype too), so a card the patient dismissed (5) is not given again;
 * a card whose rule no longer holds is taken back (only those these rules gave, kept in CardsGiven). Also the
 * trainer requests (Training/RequestTrainer), which the trainer card offers.
 */
final class Cards {

    static final String GIVEN = "CardsGiven";
    static final String TRAINER_REQUESTS = "TrainerRequests";
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** After the cards that Home and the other parts give (their priority is their type, up to 127). */
    static final int PRIORITY = 200;

    private static JsonObject library;

    private Cards() {
    }

    static void register() {
        try (InputStreamReader in = new InputStreamReader(
                Cards.class.getResourceAsStream("/learning_library.json"), StandardCharsets.UTF_8)) {
            library = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // A patient's request that a trainer call (RequestTrainerDTO: the number, the slot: 1 morning, 2 afternoon,
        // 3 any other time), kept with the time it came; the care team reads them with /StubCareTeam/Training/Get.
        StubServer.route("/Service/api/Training/RequestTrainer", true, call -> {
            if (call.str("ContactNumber") == null || call.str("ContactNumber").length() != 10) {
                throw new StubServer.Failure(2, "A 10-digit phone number is required.");
            }
            JsonObject request = call.body.deepCopy();
            request.addProperty("ReceivedDateTimeInMillis", StubServer.store.now());
            return StubServer.store.save(call.account, TRAINER_REQUESTS, "RequestId", request);
        });
        StubServer.route("/StubCareTeam/Training/Get", true, call -> {
            JsonArray list = new JsonArray();
            StubServer.store.list(call.account, TRAINER_REQUESTS, 0).forEach(list::add);
            JsonObject response = new JsonObject();
            response.add("TrainerRequestList", list);
            return response;
        });
    }

    /** Adds the cards that the account's state calls for, refreshes what they say, and takes back those it no longer calls for. */
    static void give(Accounts.Account account) {
        Store store = StubServer.store;
        Map<String, JsonObject> due = due(new State(account));
        Map<String, JsonObject> held = new LinkedHashMap<>();
        store.list(account, Home.TASKS, 0).forEach(task -> held.put(task.get("TaskID").getAsString(), task));
        Set<String> given = new HashSet<>();
        store.list(account, GIVEN, 0).forEach(card -> given.add(card.get("TaskID").getAsString()));
        for (Map.Entry<String, JsonObject> card : due.entrySet()) {
            JsonObject stored = held.get(card.getKey());
            if (stored == null) {
                store.save(account, Home.TASKS, "TaskID", card.getValue());
                JsonObject mark = new JsonObject();
                mark.addProperty("TaskID", card.getKey());
                store.save(account, GIVEN, "TaskID", mark);
            } else if (given.contains(card.getKey())) {
                card.getValue().entrySet().stream().filter(field -> !field.getKey().equals("GeneratedDateTime"))
                        .forEach(field -> stored.add(field.getKey(), field.getValue()));
                store.save(account, Home.TASKS, "TaskID", stored);
            }
        }
        for (String id : given) {
            if (!due.containsKey(id)) {
                store.delete(account, Home.TASKS, id);
                store.delete(account, GIVEN, id);
            }
        }
    }

    /**
     * The stored card that a card the app sends back stands for: Discover's status updates (a dismissal, a card done)
     * name the card by its type and subtype alone, and then change the stored card's status.
     */
    static JsonObject named(Accounts.Account account, JsonObject task) {
        if (task.has("TaskID") && !task.get("TaskID").isJsonNull()) {
            return task;
        }
        for (JsonObject stored : StubServer.store.list(account, Home.TASKS, 0)) {
            if (stored.get("TaskType").equals(task.get("TaskType")) && sub(stored) == sub(task)) {
                stored.add("StatusId", task.get("StatusId"));
                return stored;
            }
        }
        return task;
    }

    private static int sub(JsonObject task) {
        return task.has("SubTaskType") && !task.get("SubTaskType").isJsonNull() ? task.get("SubTaskType").getAsInt() : 0;
    }

    /** The cards the state calls for, by their ids. */
    private static Map<String, JsonObject> due(State s) {
        Map<String, JsonObject> due = new LinkedHashMap<>();
        // blood glucose: a meter paired, and no reading today; readings, the latest days ago; readings on three days
        if (s.bgMeter && s.daysSince(s.readings) >= 1) {
            due.put("8", home(8, "Test your blood glucose with your meter today"));
        }
        if (!s.readings.isEmpty() && s.daysSince(s.readings) >= 3) {
            due.put("21", home(21, "Log your blood glucose: your last reading was " + s.daysSince(s.readings) + " days ago"));
        }
        if (s.days(s.readings) >= 3) {
            JsonObject card = home(28, "You logged your blood glucose on " + s.days(s.readings) + " days");
            card.addProperty("Content", "<p>Regular readings show how food, activity and medicine change your blood glucose. Keep it up!</p>");
            card.addProperty("ImageCategory", "readings");
            due.put("28", card);
        }
        // what the meter brings: how to check, and a trainer to show how, until one is asked for
        if (s.bgMeter) {
            due.put("29", video(29, s.libraryVideo("VID1")));
        }
        if (s.bgMeter && s.list(TRAINER_REQUESTS).isEmpty()) {
            due.put("42", home(42, "Request a trainer to show you how to use your meter"));
        }
        // meals and activity: the latest of each, logging again after three days, activity three times a week
        if (!s.meals.isEmpty()) {
            due.put("69", home(69, "Your meals"));
        }
        // one who logs meals and has no meal plan: the meal planner (its card on home)
        if (!s.meals.isEmpty() && s.list(Meals.PLANS).isEmpty()) {
            due.put("118", home(118, "Meal planner"));
        }
        if (!s.meals.isEmpty() && s.daysSince(s.meals) >= 3) {
            due.put("22", home(22, "Log what you eat: your last meal was logged " + s.daysSince(s.meals) + " days ago"));
        }
        if (!s.activity.isEmpty() || s.tracker()) {
            due.put("70", home(70, "Your activity"));
        }
        if (!s.activity.isEmpty() && s.daysSince(s.activity) >= 3) {
            due.put("23", home(23, "Log your activity: your last one was " + s.daysSince(s.activity) + " days ago"));
        }
        if (!s.activity.isEmpty() && s.within(s.activity, 7) < 3) {
            due.put("9", home(9, "Be active three times a week: " + s.within(s.activity, 7) + " this week so far"));
        }
        if (!s.sleep.isEmpty()) {
            due.put("71", home(71, "Your sleep"));
        }
        // blood pressure: the latest reading; a monitor paired and no reading for three days
        if (!s.pressure.isEmpty()) {
            due.put("75", home(75, "Your blood pressure"));
        }
        if (!s.list("BPMeterList").isEmpty() && s.daysSince(s.pressure) >= 3) {
            due.put("89", home(89, "Check your blood pressure with your monitor"));
        }
        // a heart condition: the daily symptom check
        if (s.history("32")) {
            due.put("90", home(90, "How are you feeling today?"));
        }
        // medicines: each kind prescribed, how to set them up until a dose is logged, help paying until applied for
        JsonObject pill = s.prescribed("");
        JsonObject basal = s.prescribed("li");
        JsonObject bolus = s.prescribed("s");
        if (pill != null) {
            due.put("14", home(14, "Take your " + pill.get("MedName").getAsString()));
        }
        if (basal != null) {
            due.put("116", home(116, "Take your basal insulin, " + basal.get("MedName").getAsString()));
        }
        if (bolus != null) {
            due.put("117", home(117, "Take your mealtime insulin, " + bolus.get("MedName").getAsString()));
        }
        if (!s.active.isEmpty() && !s.dosesLogged) {
            due.put("43", video(43, video("MED31", "Setting up your medications", "76979871", "1:30")));
        }
        if (s.prescribed("lisc") != null && s.list("PatientAssistanceProgram").isEmpty()) {
            due.put("37", home(37, "Help paying for your insulin"));
        }
        // a prescription user has the insulin calculator; a programme's patient, its welcome
        if (s.account.patient.has("PatientType") && s.account.patient.get("PatientType").getAsInt() == 1) {
            due.put("30", video(30, s.libraryVideo("VID2")));
        }
        if (s.account.patient.has("AccountModel")) {
            due.put("82", video(82, video("WELCOME", "Welcome to your programme", "76979870", "1:45")));
        }

        // Discover: the features the patient has not used yet, and what they need
        if (!s.active.isEmpty() && s.list(Meds.REMINDERS).isEmpty()) {
            due.put("24-4", discover(24, 4, "Medication reminders", "Set reminders so you don't miss a dose of "
                    + s.active.get(0).get("MedName").getAsString() + "."));
        }
        if (s.list("ExpertQuestions").isEmpty()) {
            due.put("24-5", discover(24, 5, "Ask an expert", "Send your questions to a diabetes educator."));
        }
        if (!s.tracker()) {
            due.put("24-9", discover(24, 9, "Sync your activity tracker", "Connect your tracker and your activity is logged for you."));
        }
        // the library's categories that the cards open, when the library holds them, until the patient read one of their items
        String[][] categories = {{"1", "274", "Confused about carbs?", "Learn how carbs change your blood glucose."},
            {"6", "37", "Carbs and you", "Read how to fit carbs into your meals."},
            {"10", "36", "Living with diabetes", "Read how others live well with diabetes."},
            {"11", "61", "Videos", "Short videos on managing diabetes."},
            {"12", "1", "Recipes", "Healthy recipes for breakfast, lunch and dinner."},
            {"19", "185", "An exercise routine", "Find an exercise routine that suits you."},
            {"20", "91", "Blood pressure", "Watch how to keep your blood pressure in target."}};
        for (String[] category : categories) {
            if (s.libraryHas(category[1]) && !s.libraryRead(category[1])) {
                due.put("24-" + category[0], discover(24, Integer.parseInt(category[0]), category[2], category[3]));
            }
        }
        if (s.list("ImportedMedicationList").isEmpty() && s.list("HumanSourceList").isEmpty()) {
            due.put("24-13", discover(24, 13, "Import your labs and medications", "Bring in your results and medicines from your health records."));
        }
        JsonObject pressureMed = s.prescribedOfCategory(2);
        if ((pressureMed != null || s.history("30")) && s.daysSince(s.pressure) >= 30) {
            due.put("24-14", discover(24, 14, "Track your blood pressure", "Log your blood pressure to see how it changes."));
        }
        if (pressureMed != null || !s.pressure.isEmpty()) {
            due.put("24-18", discover(24, 18, "Watch your sodium", "Log your meals to see how much salt you eat."));
        }
        if (s.daysSince(s.weights) >= 30) {
            due.put("24-15", discover(24, 15, "Track your weight", "Log your weight every week to see your progress."));
        }
        if (!s.weights.isEmpty() && s.list("WeightGoal").isEmpty()) {
            due.put("24-16", discover(24, 16, "Set a weight goal", "Pick a goal weight and follow your progress toward it."));
        }
        if (!s.list("WeightGoal").isEmpty()) {
            due.put("24-21", discover(24, 21, "Weight reminders", "Get a reminder on the days you weigh yourself."));
        }
        for (JsonObject settings : s.list("Account")) {
            if (settings.has("IsTwoWayChatEnabled") && settings.get("IsTwoWayChatEnabled").getAsInt() == 1) {
                due.put("24-17", discover(24, 17, "Chat with your care team", "Message your care team with your questions."));
            }
        }
        if (s.list(Meals.PLANS).isEmpty()) {
            due.put("24-22", discover(24, 22, "Plan your meals", "Plan the week's meals and get a grocery list."));
        }
        // health info: each result missing, or due (A1C after six months, the others after a year); the clinical
        // results are A1C (6), LDL (21), HDL (19) and blood pressure (10, with its systolic), the foot exam is preventive care's 21
        Object[][] checks = {{1, "ClinicalResults", 6, "A1C", 182}, {2, "ClinicalResults", 19, "HDL cholesterol", 365},
            {3, "ClinicalResults", 21, "LDL cholesterol", 365}, {4, "ClinicalResults", 10, "blood pressure", 365},
            {5, "PreventiveHealth", 21, "foot exam", 365}};
        for (Object[] check : checks) {
            List<Long> recorded = s.recorded((String) check[1], (Integer) check[2]);
            int sub = (Integer) check[0];
            if (recorded.isEmpty()) {
                due.put("20-" + sub, discover(20, sub, "Add your " + check[3], "Record your latest " + check[3] + " result."));
            } else if (s.daysSince(recorded) >= (Integer) check[4]) {
                due.put("20-" + (sub + 5), discover(20, sub + 5, "Your " + check[3] + " is due",
                        "Your last " + check[3] + " was " + s.daysSince(recorded) / 30 + " months ago."));
            }
        }
        return due;
    }

    private static JsonObject home(int type, String title) {
        JsonObject card = Home.task(String.valueOf(type), type);
        card.addProperty("Priority", PRIORITY + type);
        card.addProperty("Title", title);
        return card;
    }

    private static JsonObject video(int type, JsonObject video) {
        JsonObject card = home(type, video.get("Title").getAsString());
        card.add("VideoId", video.get("VideoId"));
        card.add("TargetUrl", video.get("Url"));
        card.add("VideoDuration", video.get("Duration"));
        card.addProperty("ImageCategory", video.get("VideoId").getAsString() + ".png");
        return card;
    }

    private static JsonObject video(String id, String title, String url, String duration) {
        JsonObject video = new JsonObject();
        video.addProperty("VideoId", id);
        video.addProperty("Title", title);
        video.addProperty("Url", url);
        video.addProperty("Duration", duration);
        return video;
    }

    private static JsonObject discover(int type, int sub, String title, String content) {
        JsonObject card = Home.task(type + "-" + sub, type);
        card.addProperty("SubTaskType", sub);
        card.addProperty("ScreenType", 2);
        card.addProperty("Priority", PRIORITY + sub);
        card.addProperty("IsTaskDismissible", 1);  // a suggestion the patient may swipe away
        card.addProperty("Title", title);
        card.addProperty("Content", content);
        return card;
    }

    /** What the account holds, as the rules read it. */
    private static final class State {
        final Accounts.Account account;
        final long now = System.currentTimeMillis();
        final List<Long> readings = new ArrayList<>();
        final List<Long> meals = new ArrayList<>();
        final List<Long> activity = new ArrayList<>();
        final List<Long> sleep = new ArrayList<>();
        final List<Long> pressure = new ArrayList<>();
        final List<Long> weights = new ArrayList<>();
        final List<JsonObject> active = new ArrayList<>();
        boolean dosesLogged;
        final boolean bgMeter;

        State(Accounts.Account account) {
            this.account = account;
            for (JsonObject entry : list(Elog.ELOG.collection)) {
                add(readings, entry, "EBG", "BGValue");
                add(meals, entry, "ECarbs", "CarbsValue");
                add(activity, entry, "EExercise", "ExerciseDuration");
                add(sleep, entry, "ESleep", null);
                dosesLogged |= entry.get("EMedAdminstration") instanceof JsonArray && entry.getAsJsonArray("EMedAdminstration").size() > 0;
            }
            list(Elog.BP.collection).forEach(entry -> add(pressure, entry, "BPEntry", "SystolicValue"));
            list(Elog.WEIGHT.collection).forEach(entry -> add(weights, entry, "WeightEntry", "Weight"));
            for (JsonObject p : list(Meds.PRESCRIPTIONS)) {
                if (p.get("PrescriptionStatus").getAsInt() == Meds.STATUS_ACTIVE) {
                    active.add(p);
                }
            }
            // a meter is paired until it is deleted (Status 3; the app saves it again with 2 after each sync)
            bgMeter = list("BGMeterList").stream().anyMatch(meter -> !meter.has("Status") || meter.get("Status").getAsInt() != 3);
        }

        /** Whether an activity tracker is connected. */
        boolean tracker() {
            return account.patient.has("ExternalActivityTrackerType")
                    && account.patient.get("ExternalActivityTrackerType").getAsInt() != Devices.NO_TRACKER;
        }

        List<JsonObject> list(String collection) {
            return StubServer.store.list(account, collection, 0);
        }

        /** The time of the entry's part (not deleted, with a value in the field, if one is named). */
        private static void add(List<Long> times, JsonObject entry, String part, String valueField) {
            JsonElement element = entry.get(part);
            if (element == null || !element.isJsonObject()) {
                return;
            }
            JsonObject item = element.getAsJsonObject();
            boolean deleted = item.has("ObservationStatus") && item.get("ObservationStatus").getAsInt() == Mhi.DELETED;
            boolean valued = valueField == null || item.has(valueField) && item.get(valueField).getAsDouble() > 0;
            if (!deleted && valued && item.get("ObservationDateTime") instanceof JsonObject) {
                times.add(item.getAsJsonObject("ObservationDateTime").get("UnixTimeStampInMillis").getAsLong());
            }
        }

        /** Whole days since the latest of the times, a large number for none. */
        long daysSince(List<Long> times) {
            return times.isEmpty() ? Integer.MAX_VALUE : (now - Collections.max(times)) / DAY;
        }

        /** How many of the times fall in the last days. */
        int within(List<Long> times, int days) {
            return (int) times.stream().filter(time -> now - time < days * DAY).count();
        }

        /** On how many days (UTC) the times fall. */
        int days(List<Long> times) {
            return (int) times.stream().map(time -> time / DAY).distinct().count();
        }

        /** The first active prescription of an insulin of one of the types ("" for a medicine that is no insulin). */
        JsonObject prescribed(String insulinTypes) {
            for (JsonObject p : active) {
                JsonObject med = Meds.medication(p.get("MedId").getAsLong());
                String type = med.has("InsulinType") ? med.get("InsulinType").getAsString() : "";
                if (insulinTypes.isEmpty() ? type.isEmpty() : !type.isEmpty() && insulinTypes.contains(type)) {
                    return p;
                }
            }
            return null;
        }

        JsonObject prescribedOfCategory(int category) {
            return active.stream().filter(p -> p.get("MedCategoryId").getAsInt() == category).findFirst().orElse(null);
        }

        /** Whether the medical history's item is answered yes (1). */
        boolean history(String item) {
            return list("MedicalHistory").stream().anyMatch(row -> item.equals(row.get("MedicalHistoryItemLookupId").getAsString())
                    && row.get("Value") instanceof com.google.gson.JsonPrimitive && "1".equals(row.get("Value").getAsString()));
        }

        /** The recorded times of the health info item's rows. */
        List<Long> recorded(String collection, int observationId) {
            List<Long> times = new ArrayList<>();
            for (JsonObject row : list(collection)) {
                if (row.get("ObservationId").getAsInt() == observationId && row.get("RecordedDate") instanceof JsonObject) {
                    times.add(row.getAsJsonObject("RecordedDate").get("UnixTimeStampInMillis").getAsLong());
                }
            }
            return times;
        }

        /** Whether the library holds the category's entry (the screen opens the category by it). */
        boolean libraryHas(String category) {
            for (JsonElement element : library.getAsJsonArray("LearningLibraryList")) {
                if (category.equals(element.getAsJsonObject().get("LibraryItemId").getAsString())) {
                    return true;
                }
            }
            return false;
        }

        /** Whether the account read one of the category's items (the read state the app sends, kept by content type). */
        boolean libraryRead(String category) {
            for (JsonElement element : library.getAsJsonArray("LearningLibraryList")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.has("ContentId") && entry.has("ParentID") && category.equals(entry.get("ParentID").getAsString())
                        && list(Learning.ATTRIBUTES + entry.get("ContentType").getAsInt()).stream().anyMatch(item -> item.get("ReadUnreadStatus").getAsInt() == 1
                                && item.get("ItemId").getAsString().equals(entry.get("ContentId").getAsString()))) {
                    return true;
                }
            }
            return false;
        }

        JsonObject libraryVideo(String id) {
            for (JsonElement item : library.getAsJsonArray("VideoList")) {
                JsonObject video = item.getAsJsonObject();
                if (id.equals(video.get("VideoId").getAsString())) {
                    return video;
                }
            }
            throw new IllegalStateException("The library has no video " + id);
        }
    }
}
