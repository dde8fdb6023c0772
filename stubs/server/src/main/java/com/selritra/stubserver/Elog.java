package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The logbook endpoints of the MeshService and the FeedbackService: entries of each kind (blood
 * glucose, carbs, insulin, exercise and sleep in one ELOGEntryDTO; blood pressure; weight; symptoms)
 * saved one at a time or in bulk, kept per account by their entry id, and handed back by each kind's
 * sync with what changed after the app's LastSyncDateTime. The REQ flags of the main sync tell the
 * app when a kind has changes. The feedback message texts that the app's rules pick by key are the
 * file feedback_messages.json beside these classes, one list per kind of feedback.
 */
public final class Elog {

    /** One kind of entry: its collection, its id field, and the fields of its answers. */
    static final class Kind {
        final String collection;
        final String idField;
        final String bulkField;
        final String syncListField;
        final String savedField;

        Kind(String collection, String idField, String bulkField, String syncListField, String savedField) {
            this.collection = collection;
            this.idField = idField;
            this.bulkField = bulkField;
            this.syncListField = syncListField;
            this.savedField = savedField;
        }
    }

    static final Kind ELOG = new Kind("Elog", "EntryId", "ElogEntryRequest", "EEntry", "DeletedBGElogIds");
    static final Kind BP = new Kind("ELogBPEntryList", "EntryId", "BPEntryRequest", "ELogBPEntryList", "DeletedBPElogIds");
    static final Kind WEIGHT = new Kind("ELogWeightEntryList", "EntryId", "WeightEntryRequest", "ELogWeightEntryList",
            "DeletedWeightElogIds");
    static final Kind SYMPTOM = new Kind("SymptomTrackerList", "ElogSymptomEntryID", null, "SymptomTrackerList", null);

    private static JsonObject messages;

    private Elog() {
    }

    static void register() {
        try (InputStreamReader in = new InputStreamReader(
                Elog.class.getResourceAsStream("/feedback_messages.json"), StandardCharsets.UTF_8)) {
            messages = JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        entries("/MeshService/api/ElogMesh/CreateElog", "/MeshService/api/ElogMesh/UpdateElog",
                "/MeshService/api/ElogMesh/CreateElogBulk", "/MeshService/api/ElogMesh/SyncElog", ELOG);
        entries("/MeshService/api/ElogBloodPressure/Save", null, "/MeshService/api/ElogBloodPressure/CreateBpBulk",
                "/MeshService/api/ElogBloodPressure/Get", BP);
        entries("/MeshService/api/ElogWeight/Save", null, "/MeshService/api/ElogWeight/CreateWeightBulk",
                "/MeshService/api/ElogWeight/Get", WEIGHT);
        entries("/MeshService/api/SymptomTracker/Save", null, null, "/MeshService/api/SymptomTracker/SyncSymptomTracker",
                SYMPTOM);
        Sync.flag("ElogAvailabilityFlag", ELOG.collection);
        Sync.flag("BPElogAvailabilityFlag", BP.collection);
        Sync.flag("WeightElogAvailabilityFlag", WEIGHT.collection);
        Sync.flag("SymptomTrackerAvailabilityFlag", SYMPTOM.collection);
        StubServer.route("/MeshService/api/ElogMesh/GetIDCQuizList", true, call -> quiz());
        StubServer.route("/MeshService/api/ElogMesh/SaveIDCQuizAnswers", true, Elog::saveQuizAnswers);
        feedback("/FeedbackService/api/Feedback/GetMessages", "diabetes", "");
        feedback("/FeedbackService/api/Feedback/GetBPMessages", "bloodpressure", "BP");
        feedback("/FeedbackService/api/Feedback/GetWeightMessages", "weight", "Weight");
        feedback("/FeedbackService/api/Feedback/GetSymptomMessages", "symptom", "Symptom");
        feedback("/FeedbackService/api/Feedback/GetActivityMessages", "activity", "Activity");
        // The images each kind's messages show: the texts above embed none ("$image/..."), so each list is empty.
        String[][] images = {{"/FeedbackService/api/Feedback/GetImages", "ImageAttributes"},
            {"/MeshService/api/Feedback/GetBPImages", "BPImageAttributes"}, {"/MeshService/api/Feedback/GetWeightImages", "WeightImageAttributes"},
            {"/MeshService/api/Feedback/GetSymptomImages", "SymbolImageAttributes"},
            {"/MeshService/api/Feedback/GetActivityImages", "ActivityImageAttributes"}};
        for (String[] kind : images) {
            StubServer.route(kind[0], true, call -> {
                JsonObject response = new JsonObject();
                response.add(kind[1], new JsonArray());
                return response;
            });
        }
    }

    private static void entries(String save, String update, String bulk, String sync, Kind kind) {
        StubServer.route(save, true, call -> save(call, kind));
        if (update != null) {
            StubServer.route(update, true, call -> save(call, kind));
        }
        if (bulk != null) {
            StubServer.route(bulk, true, call -> bulk(call, kind));
        }
        StubServer.route(sync, true, call -> sync(call, kind));
    }

    /** Stores the entry sent; a logbook request with no entry in it (the app's request sent again without its body) is refused. */
    private static Object save(StubServer.Call call, Kind kind) {
        if (kind == ELOG && !call.body.has(kind.idField)) {
            throw new StubServer.Failure(2, "A logbook entry with its id is needed.");
        }
        keep(call.account, kind, call.body);
        return saved(kind);
    }

    private static Object bulk(StubServer.Call call, Kind kind) {
        JsonElement list = call.body.get(kind.bulkField);
        if (list != null && list.isJsonArray()) {
            for (JsonElement entry : list.getAsJsonArray()) {
                keep(call.account, kind, entry.getAsJsonObject());
            }
        }
        return saved(kind);
    }

    /**
     * Stores an entry. A logbook entry sent again holds only what changed (the app's
     * DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry): it is merged into the stored one.
     */
    private static void keep(Accounts.Account account, Kind kind, JsonObject entry) {
        if (kind == ELOG && entry.has(kind.idField)) {
            for (JsonObject stored : StubServer.store.list(account, kind.collection, 0)) {
                if (stored.get(kind.idField).equals(entry.get(kind.idField))) {
                    entry = merged(stored, entry);
                }
            }
        }
        StubServer.store.save(account, kind.collection, kind.idField, entry);
        if (kind == WEIGHT) {
            WeightGoals.follow(account);
        }
    }

    /** The id field of each list of a logbook entry: its doses (a later dose of the day comes alone) and its notes. */
    private static final java.util.Map<String, String> LISTS = java.util.Map.of("EMedAdminstration", "MedAdminstrationId",
            "EComments", "CommentId");

    /**
     * A stored logbook entry with the parts of an update: each part sent takes the stored one's place (one sent as
     * deleted, ObservationStatus 3, goes), the parts not sent stay; a list keeps the stored items not sent again by
     * their id.
     */
    private static JsonObject merged(JsonObject stored, JsonObject sent) {
        JsonObject entry = stored.deepCopy();
        for (java.util.Map.Entry<String, JsonElement> part : sent.entrySet()) {
            JsonElement value = part.getValue();
            String id = LISTS.get(part.getKey());
            if (id != null && value instanceof JsonArray && entry.get(part.getKey()) instanceof JsonArray) {
                JsonArray items = new JsonArray();
                for (JsonElement old : entry.getAsJsonArray(part.getKey())) {
                    if (!ids(value.getAsJsonArray(), id).contains(old.getAsJsonObject().get(id))) {
                        items.add(old);
                    }
                }
                items.addAll(value.getAsJsonArray());
                entry.add(part.getKey(), items);
            } else if (value.isJsonObject() && value.getAsJsonObject().has("ObservationStatus")
                    && value.getAsJsonObject().get("ObservationStatus").getAsInt() == Mhi.DELETED) {
                entry.remove(part.getKey());
            } else if (!value.isJsonNull()) {
                entry.add(part.getKey(), value);
            }
        }
        return entry;
    }

    private static List<JsonElement> ids(JsonArray items, String id) {
        List<JsonElement> ids = new java.util.ArrayList<>();
        items.forEach(item -> ids.add(item.getAsJsonObject().get(id)));
        return ids;
    }

    /** Nothing that was sent is refused, so no entry id comes back as deleted. */
    private static JsonObject saved(Kind kind) {
        JsonObject response = new JsonObject();
        if (kind.savedField != null) {
            response.add(kind.savedField, new JsonArray());
        }
        return response;
    }

    private static Object sync(StubServer.Call call, Kind kind) {
        List<JsonObject> changed = StubServer.store.list(call.account, kind.collection, call.num("LastSyncDateTime"));
        JsonArray items = new JsonArray();
        changed.forEach(items::add);
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        if (kind != SYMPTOM) {
            response.add("EDelElogIds", new JsonArray());
        }
        response.add(kind.syncListField, items);
        return response;
    }

    /**
     * Every message of one kind of feedback, for the app to store by its key. Each kind's DTOs name
     * their fields with its prefix (BPMessageContents, BPMessageContentInfo, ...).
     */
    private static void feedback(String path, String kind, String prefix) {
        StubServer.route(path, true, call -> {
            JsonArray contents = new JsonArray();
            for (JsonElement element : messages.getAsJsonArray(kind)) {
                JsonObject message = element.getAsJsonObject();
                JsonObject unit = new JsonObject();
                unit.addProperty("MessageKey", message.get("key").getAsString().toLowerCase(java.util.Locale.ROOT));
                JsonObject info = new JsonObject();
                info.addProperty("Title", message.get("title").getAsString());
                // The buttons of a message that offers choices are its options OPT_..._1, _2, ..., each labelled with
                // what the app does when it is chosen (the message's "options" in the file, in that order).
                String option = unit.get("MessageKey").getAsString().replace("msg", "OPT").toUpperCase(java.util.Locale.ROOT);
                JsonArray options = new JsonArray();
                JsonArray labels = message.has("options") ? message.getAsJsonArray("options") : new JsonArray();
                for (int i = 0; i < labels.size(); i++) {
                    options.add(option(option + "_" + (i + 1), labels.get(i).getAsString(), unit.get("MessageKey").getAsString()));
                }
                info.add(prefix + "MessageOptions", options);
                unit.add(prefix + "MessageContentInfo", info);
                unit.addProperty("MessageContentText", "<html><body><p>" + message.get("text").getAsString() + "</p></body></html>");
                unit.addProperty("CRUDOperation", "C");
                contents.add(unit);
            }
            JsonObject response = new JsonObject();
            response.add(prefix + "MessageContents", contents);
            return response;
        });
    }

    /** The insulin calculator quiz: each question, then its answers, the correct one marked with a leading "*". */
    private static final String[][] QUIZ = {
        {"When do you use the insulin calculator?", "*Just before a meal or a snack", "An hour after eating", "Only at bedtime"},
        {"What does the calculator need for a meal dose?", "Only the time of day", "*My blood glucose and the carbs I will eat"}};

    /** IDCQuizQuestionsResponseDTO: the quiz's questions (radio button type 2), answers numbered question * 10 + place. */
    private static JsonObject quiz() {
        JsonArray questions = new JsonArray();
        for (int q = 0; q < QUIZ.length; q++) {
            JsonObject question = new JsonObject();
            question.addProperty("QuestionID", q + 1);
            question.addProperty("Question", QUIZ[q][0]);
            question.addProperty("QuestionType", 2);
            question.addProperty("DisplayOrder", q + 1);
            JsonArray answers = new JsonArray();
            for (int a = 1; a < QUIZ[q].length; a++) {
                JsonObject answer = new JsonObject();
                answer.addProperty("AnswerID", (q + 1) * 10 + a);
                answer.addProperty("Answer", QUIZ[q][a].replace("*", ""));
                answers.add(answer);
                if (QUIZ[q][a].startsWith("*")) {
                    question.addProperty("CorrectAnswerID", (q + 1) * 10 + a);
                }
            }
            question.add("AnswerList", answers);
            questions.add(question);
        }
        JsonObject response = new JsonObject();
        response.add("IDCQuizQuestionDTOList", questions);
        return response;
    }

    /**
     * Keeps the answers ("question:answer" pairs) and whether the quiz was passed (1) or failed (2)
     * (IDCQuizAnswersRequestDTO); the profile's IsIDCQuizResponded takes that result, and the answer
     * is a sync reply with the profile.
     */
    private static Object saveQuizAnswers(StubServer.Call call) {
        StubServer.store.save(call.account, "IDCQuizAnswers", "StubId", call.body);
        call.account.patient.addProperty("IsIDCQuizResponded", call.num("IsIDCQuizCompleted"));
        call.account.patient.addProperty("UpdatedDateTime", System.currentTimeMillis());
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add("Patient", call.account.patient.deepCopy());
        response.add("REQ", new JsonObject());
        return response;
    }

    /**
     * The blood glucose target sections 1 to 8 of every reading type, in mg/dL: lowest and highest value. As the app
     * reads them, 1 to 3 are low, 4 in target, 5 and 6 high, 7 and 8 very high.
     */
    static final double[][] BG_SLABS = {{0, 53.99}, {54, 69.99}, {70, 79.99}, {80, 130}, {130.01, 160}, {160.01, 180}, {180.01, 299.99}, {300, 600}};

    /** The target section (1 to 8) of a blood glucose value. */
    static int bgSection(double value) {
        int section = 0;
        while (section < BG_SLABS.length - 1 && value > BG_SLABS[section][1]) {
            section++;
        }
        return section + 1;
    }

    /** Reading types that have blood glucose targets: the meal and exercise types, and the rechecks (32, 33). */
    private static final int[] READING_TYPES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 12, 14, 31, 32, 33};

    /**
     * The lookup data of the logbook, added to the XML lookup answer: blood glucose targets (eight
     * sections per reading type, in mg/dL: critical low, low, below, in and above target, high, very
     * high, critical high), the accepted blood glucose ranges, blood pressure targets (five sections
     * each for systolic and diastolic), the chart buckets that group those sections, the targets a patient
     * can choose, and the symptom check's questions.
     */
    static void lookups(JsonObject response) {
        double[][] slabs = BG_SLABS;
        JsonArray readingTypes = new JsonArray();
        for (int type : READING_TYPES) {
            JsonArray list = new JsonArray();
            for (int section = 1; section <= slabs.length; section++) {
                JsonObject slab = new JsonObject();
                slab.addProperty("SectionId", section);
                slab.addProperty("BGLowerLimit", slabs[section - 1][0]);
                slab.addProperty("BGUpperLimit", slabs[section - 1][1]);
                slab.addProperty("BGRecheckFlag", section <= 2 || section >= 7 ? 1 : 0);
                slab.addProperty("CarbIndicator", "N");
                list.add(slab);
            }
            JsonObject readingType = new JsonObject();
            readingType.addProperty("ReadingTypeId", type);
            readingType.add("BGSlabs", list);
            readingTypes.add(readingType);
        }
        JsonObject bgTargets = new JsonObject();
        bgTargets.addProperty("ExerciseMinutes", 30);
        bgTargets.addProperty("ExerciseMininimumBG", 100);
        bgTargets.addProperty("ExerciseMaxmumBG", 250);
        bgTargets.add("BGReadingTypes", readingTypes);
        response.add("BloodGlucoseTargetsDetails", bgTargets);
        JsonArray cgmSlabs = new JsonArray();
        for (int section = 1; section <= Reports.RANGES.length; section++) {
            JsonObject slab = new JsonObject();
            slab.addProperty("SectionId", section);
            slab.addProperty("BGLowerLimit", Reports.RANGES[section - 1][0]);
            slab.addProperty("BGUpperLimit", Reports.RANGES[section - 1][1]);
            cgmSlabs.add(slab);
        }
        JsonObject cgmTargets = new JsonObject();
        cgmTargets.add("CGMBGSlabs", cgmSlabs);
        response.add("CGMBloodGlucoseTargetsDetails", cgmTargets);

        JsonArray ranges = new JsonArray();
        double[][] limits = {{20, 600}, {70, 400}, {70, 400}, {20, 600}};
        for (int type = 1; type <= limits.length; type++) {
            JsonObject range = new JsonObject();
            range.addProperty("Type", type);
            range.addProperty("LowerLimit", limits[type - 1][0]);
            range.addProperty("UpperLimit", limits[type - 1][1]);
            ranges.add(range);
        }
        response.add("BGValidationRangeList", ranges);

        JsonObject bpTargets = new JsonObject();
        bpTargets.addProperty("TargetSegmentID", 1);
        JsonArray bpTypes = new JsonArray();
        // The target below 130/80 (segment 1): systolic section 3 and diastolic 2 and 3 are in it, as the app's
        // BPFeedbackHelper reads them (zone 1 low, 2 in target, 3 above target, 4 and 5 high).
        bpTypes.add(bpType(1, new int[][] {{0, 79}, {80, 89}, {90, 129}, {130, 139}, {140, 0}}));
        bpTypes.add(bpType(2, new int[][] {{0, 59}, {60, 69}, {70, 79}, {80, 89}, {90, 0}}));
        bpTargets.add("BloodPressureTypeList", bpTypes);
        response.add("BloodPressureTargetsDetails", bpTargets);

        // The chart buckets, named as the app's charts match them and coloured as ViewUtils colours a reading: blood
        // glucose sections (type 1) 1 to 3 low, 4 in target, 5 and 6 high, 7 and 8 very high; a monitor's ranges
        // (types 3 and 4, Reports.RANGES) 1 and 2 low, 3 in target, 4 high, 5 very high; blood pressure zones (type 2)
        // and systolic zones (type 5) 1 low, 2 in target, 3 above target, 4 and 5 high.
        JsonArray buckets = new JsonArray();
        buckets.add(bucket(1, "Low", "#D32F2F", 1, 2, 3));
        buckets.add(bucket(1, "In Target", "#2E7D32", 4));
        buckets.add(bucket(1, "High", "#E65100", 5, 6));
        buckets.add(bucket(1, "Very High", "#6A1B9A", 7, 8));
        for (int type : new int[] {3, 4}) {
            buckets.add(bucket(type, "Low", "#D32F2F", 1, 2));
            buckets.add(bucket(type, "In Target", "#2E7D32", 3));
            buckets.add(bucket(type, "High", "#E65100", 4));
            buckets.add(bucket(type, "Very High", "#6A1B9A", 5));
        }
        for (int type : new int[] {2, 5}) {
            buckets.add(bucket(type, "Low", "#D32F2F", 1));
            buckets.add(bucket(type, "In Target", "#2E7D32", 2));
            buckets.add(bucket(type, "Above Target", "#E65100", 3));
            buckets.add(bucket(type, "High", "#6A1B9A", 4, 5));
        }
        JsonObject chartBucket = new JsonObject();
        chartBucket.add("BucketList", buckets);
        response.add("ChartBucket", chartBucket);

        // The blood glucose ticks of the logbook charts, in mg/dL.
        JsonObject yAxis = new JsonObject();
        for (String field : new String[] {"NonCGMLabels", "CGMLabels"}) {
            JsonArray ticks = new JsonArray();
            for (String tick : new String[] {"0", "70", "180", "250", "400"}) {
                ticks.add(tick);
            }
            yAxis.add(field, ticks);
        }
        response.add("YAxisLabels", yAxis);

        // The targets a patient can choose: blood pressure (observation 9) and A1C (6).
        JsonArray targets = new JsonArray();
        targets.add(target(9, "Below 130/80", "Below 140/90", "Below 150/90"));
        targets.add(target(6, "Below 7%", "Below 8%"));
        response.add("ObservationTargetList", targets);

        // The symptom check: one question per symptom (its rank orders the feedback), each answered
        // better (1), as usual (2) or worse (3): the ids that the app counts as answered and that the logbook colours.
        String[] symptoms = {"Coughing", "Shortness of breath", "Swollen feet", "Sleep", "Appetite", "Mood", "Dizziness"};
        String[] answers = {"Better than usual", "Same as usual", "Worse than usual"};
        JsonArray questions = new JsonArray();
        for (int id = 1; id <= symptoms.length; id++) {
            JsonArray list = new JsonArray();
            for (int answer = 0; answer < answers.length; answer++) {
                JsonObject item = new JsonObject();
                item.addProperty("AnswerID", answer + 1);
                item.addProperty("Description", answers[answer]);
                item.addProperty("SeverityScoreID", answer + 1);
                item.addProperty("DisplayOrder", answer + 1);
                list.add(item);
            }
            JsonObject question = new JsonObject();
            question.addProperty("QuestionID", id);
            question.addProperty("Description", "How is your " + symptoms[id - 1].toLowerCase(java.util.Locale.ROOT) + " today?");
            question.addProperty("CategoryID", id);
            question.addProperty("LogbookDisplayName", symptoms[id - 1]);
            question.addProperty("RankID", id);
            question.addProperty("DisplayOrder", id);
            question.add("AnswersList", list);
            questions.add(question);
        }
        JsonObject symptomTracker = new JsonObject();
        symptomTracker.add("QuestionsList", questions);
        response.add("SymptomTracker", symptomTracker);
    }

    private static JsonObject bpType(int typeId, int[][] limits) {
        JsonArray list = new JsonArray();
        for (int section = 1; section <= limits.length; section++) {
            JsonObject slab = new JsonObject();
            slab.addProperty("CategoryId", section);
            slab.addProperty("BPLowerLimit", limits[section - 1][0]);
            slab.addProperty("BPUpperLimit", limits[section - 1][1]);
            list.add(slab);
        }
        JsonObject type = new JsonObject();
        type.addProperty("BloodPressureTypeId", typeId);
        type.add("BloodPressureSlabs", list);
        return type;
    }

    private static JsonObject bucket(int type, String name, String color, int... sections) {
        JsonArray ids = new JsonArray();
        for (int section : sections) {
            ids.add(section);
        }
        JsonObject bucket = new JsonObject();
        bucket.addProperty("Type", type);
        bucket.addProperty("Name", name);
        bucket.addProperty("Color", color);
        bucket.add("IdList", ids);
        return bucket;
    }

    private static JsonObject option(String key, String value, String messageKey) {
        JsonObject option = new JsonObject();
        option.addProperty("Key", key);
        option.addProperty("Value", value);
        option.addProperty("MessageKey", messageKey);
        return option;
    }

    private static JsonObject target(int observationId, String... names) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("ID", i + 1);
            item.addProperty("DisplayName", names[i]);
            items.add(item);
        }
        JsonObject target = new JsonObject();
        target.addProperty("ObservationID", observationId);
        target.add("TargetItemList", items);
        return target;
    }
}
