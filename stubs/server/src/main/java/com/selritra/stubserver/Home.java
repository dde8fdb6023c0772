package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * The home screen's cards (HomeScreenTaskDTO, HomeScreenTask endpoints), the onboarding step the
 * account is at (PatientProfile/UpdateOnboardingStatus) and the weekly challenge (WeeklyChallenge
 * endpoints).
 *
 * An account's cards are made when its home list is first asked for: the blood glucose card, and
 * the card that offers the weekly challenge while none has started, and Discover's counting carbs
 * card. Cards the app sends back (viewed, completed, dismissed) replace the stored ones by TaskID;
 * completed and dismissed cards are no longer handed out. A started challenge is kept in
 * WeeklyChallengeList, which the sync hands back, and brings its cards (this week's, 86, and its
 * progress, 64); at its week's end the stub judges it by the week's entries (weekEnds), gives its
 * points and offers the next week. The app's answers to its rating prompt are kept
 * (AppRating endpoints).
 */
final class Home {

    static final String TASKS = "HomeScreenTask";
    static final String REWARD_POINTS = "PatientRewardPointsDetailsList";
    /** The points the portal gave for weekly challenges, which the sync's RewardsAvailabilityFlag tells the app of. */
    static final String CHALLENGE_POINTS = "WeeklyChallengePoints";
    /** The rule of a weekly challenge completed (RewardRulesLookUpDTO), whose points the portal gives at the week's end. */
    static final int CHALLENGE_RULE = 30;
    static final int CHALLENGE_REWARD = 50;
    static final String RATINGS = "AppRatingList";
    static final String FEEDBACK = "ProductFeedback";
    static final String[] FEEDBACK_SUBJECTS = {"Suggestion", "Something does not work", "Compliment", "Other"};

    private Home() {
    }

    static void register() {
        StubServer.route("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", true, Home::tasks);
        StubServer.route("/MeshService/api/HomeScreenTask/UpdateHomeScreenNotificationContent", true, Home::saveTasks);
        StubServer.route("/MeshService/api/HomeScreenTask/UpdateHomeScreenTaskViewedStatus", true, Home::saveTasks);
        StubServer.route("/MeshService/api/PatientProfile/UpdateOnboardingStatus", true, call -> {
            List<JsonObject> stored = StubServer.store.list(call.account, "OnboardingStatus", 0);
            JsonObject status = stored.isEmpty() ? new JsonObject() : stored.get(stored.size() - 1);
            status.addProperty("PatientId", call.account.patientId);
            status.addProperty("CurrentStepId", call.num("CurrentStepId"));
            StubServer.store.save(call.account, "OnboardingStatus", "PatientId", status);
            return new JsonObject();
        });
        // help's feedback (ProductFeedbackRequestDTO: the subject's id, the message, the patient's e-mail address), kept with
        // its subject's text and the time it came; customer care reads it with /StubCareTeam/ProductFeedback/Get
        StubServer.route("/MeshService/api/ProductFeedback/Send", true, call -> {
            JsonObject feedback = call.body.deepCopy();
            feedback.addProperty("SubjectText", FEEDBACK_SUBJECTS[(int) call.num("Subject") - 1]);
            feedback.addProperty("ReceivedDateTimeInMillis", StubServer.store.now());
            return StubServer.store.save(call.account, FEEDBACK, "FeedbackId", feedback);
        });
        StubServer.route("/StubCareTeam/ProductFeedback/Get", true, call -> {
            JsonArray list = new JsonArray();
            StubServer.store.list(call.account, FEEDBACK, 0).forEach(list::add);
            JsonObject response = new JsonObject();
            response.add("ProductFeedbackList", list);
            return response;
        });
        StubServer.route("/MeshService/api/MealSchedule/Update", true, call -> {
            JsonElement list = call.body.get("MealScheduleList");
            for (JsonElement meal : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                StubServer.store.save(call.account, "MealScheduleList", "ReadingTypeId", meal.getAsJsonObject());
            }
            return new JsonObject();
        });
        // The points the app scored by its rules (RewardsRequestDTO): the summary as sent, and each rule's points.
        StubServer.route("/MeshService/api/Rewards/Save", true, call -> {
            JsonObject summary = call.body.getAsJsonObject("RewardSummary");
            summary.addProperty("PatientId", call.account.patientId);
            StubServer.store.save(call.account, "RewardSummary", "PatientId", summary);
            JsonElement details = call.body.get("PatientRewardPointsDetailsList");
            for (JsonElement detail : details != null && details.isJsonArray() ? details.getAsJsonArray() : new JsonArray()) {
                StubServer.store.save(call.account, REWARD_POINTS, "StubId", detail.getAsJsonObject());
            }
            return new JsonObject();
        });
        // The account's rewards (RewardsResponseDTO) for a SyncRequestDTO: the summary, stamped with this sync's time, and the
        // points saved after the app's last rewards sync. The app asks when the sync's RewardsAvailabilityFlag is set, for
        // points earned elsewhere: a weekly challenge completed (weekEnds).
        StubServer.route("/MeshService/api/Rewards/Get", true, call -> {
            JsonObject response = new JsonObject();
            List<JsonObject> summary = StubServer.store.list(call.account, "RewardSummary", 0);
            if (!summary.isEmpty()) {
                summary.get(0).addProperty("LastMobileSyncDate", StubServer.store.now());
                response.add("RewardSummary", summary.get(0));
            }
            JsonArray details = new JsonArray();
            StubServer.store.list(call.account, REWARD_POINTS, call.num("LastSyncDateTime")).forEach(details::add);
            response.add(REWARD_POINTS, details);
            return response;
        });
        // The app's answers to its rating prompt (AppRatingRequestDTO), one per feature that prompted it; a changed one sets
        // the sync's AppRatingAvailabilityFlag, and SyncAppRating (AppRatingResponseDTO) hands back those changed after the
        // app's LastSyncDateTime.
        StubServer.route("/MeshService/api/AppRating/Save", true, call -> {
            StubServer.store.save(call.account, RATINGS, "FeatureID", call.body);
            return new JsonObject();
        });
        StubServer.route("/MeshService/api/AppRating/SyncAppRating", true, call -> {
            JsonObject response = new JsonObject();
            response.addProperty("SyncDateTime", StubServer.store.now());
            JsonArray ratings = new JsonArray();
            StubServer.store.list(call.account, RATINGS, call.num("LastSyncDateTime")).forEach(ratings::add);
            response.add(RATINGS, ratings);
            return response;
        });
        Sync.flag("AppRatingAvailabilityFlag", RATINGS);
        StubServer.route("/MeshService/api/WeeklyChallenge/GetWeeklyChallenge", true, Home::startChallenge);
        // a challenge the member committed to on an earlier day (StartDate), as GetWeeklyChallenge did then
        StubServer.route("/StubHistory/WeeklyChallenge/Start", true, Home::startChallenge);
        Sync.flag("RewardsAvailabilityFlag", CHALLENGE_POINTS);
        StubServer.route("/MeshService/api/WeeklyChallenge/SetWeeklyChallengeStartShownFlag", true, call -> new JsonObject());
        StubServer.route("/MeshService/api/WeeklyChallenge/CancelOutsideAppNotification", true, call -> new JsonObject());
    }

    /**
     * The help videos (HelpVideoLookUpDTO) in the lookup data: the weekly challenge's introduction (category 2),
     * and the insulin calculator's (category 8), the learning library's video VID2; the FAQ; the units; and the customer care
     * contact (ContactLookUpDTO type 1) that help's contact us shows: Monday to Friday (week days 1 to 5), 8:00 to
     * 20:00 Eastern time; when the app asks to be rated; the documents it opens.
     */
    static void lookups(JsonObject response) {
        JsonObject care = new JsonObject();
        care.addProperty("ContactTypeId", 1);
        care.addProperty("ContactNumber", "1-800-555-0199");
        care.addProperty("ContactEmail", "care@example.com");
        care.addProperty("HoursOfOperationFromWeekDayId", 1);
        care.addProperty("HoursOfOperationToWeekDayId", 5);
        care.addProperty("HoursOfOperationFromTimeInMinutes", 480);
        care.addProperty("HoursOfOperationToTimeInMinutes", 1200);
        care.addProperty("HoursOfOperationShortTimezoneId", "ET");
        JsonArray contacts = new JsonArray();
        contacts.add(care);
        response.add("ContactList", contacts);
        // The questions help's FAQ lists (FaqLookUpDTO), with their answers.
        JsonArray faqs = new JsonArray();
        for (String[] item : new String[][] {{"How do I log a reading?", "<p>Tap the + button on home or in the logbook.</p>"},
            {"How do I change my PIN?", "<p>Open More, Settings, then the PIN setting.</p>"}}) {
            JsonObject faq = new JsonObject();
            faq.addProperty("Question", item[0]);
            faq.addProperty("Answer", item[1]);
            faq.addProperty("Category", 3);
            faqs.add(faq);
        }
        response.add("FaqDetailsList", faqs);
        // The subjects help's feedback is sent under (ProductFeedbackLookUpDTO).
        JsonArray subjects = new JsonArray();
        for (int i = 0; i < FEEDBACK_SUBJECTS.length; i++) {
            JsonObject subject = new JsonObject();
            subject.addProperty("SubjectId", i + 1);
            subject.addProperty("SubjectText", FEEDBACK_SUBJECTS[i]);
            subjects.add(subject);
        }
        response.add("ProductFeedbackList", subjects);
        // The units a patient may choose (UnitsLookUpDTO): blood glucose (observation 1), height (20), weight (32).
        JsonArray units = new JsonArray();
        for (Object[] observation : new Object[][] {{1, 1, "mg/dL", 17, "mmol/L"}, {20, 10, "in", 18, "cm"}, {32, 13, "lbs", 19, "kg"}}) {
            JsonArray uoms = new JsonArray();
            for (int i = 1; i < observation.length; i += 2) {
                JsonObject uom = new JsonObject();
                uom.addProperty("UomId", (Integer) observation[i]);
                uom.addProperty("UomDisplayText", (String) observation[i + 1]);
                uoms.add(uom);
            }
            JsonObject unit = new JsonObject();
            unit.addProperty("ObservationId", (Integer) observation[0]);
            unit.add("UomList", uoms);
            units.add(unit);
        }
        response.add("UnitsDTOList", units);
        // The reward tiers (RewardTierLevelsLookUpDTO: silver, gold, platinum, diamond and elite, levels 1 to 5 as the
        // rewards summary shows them, from their least points) and how points are earned, shown as the rewards' help.
        long[] tiers = {0, 1000, 5000, 10000, 20000};
        JsonArray levels = new JsonArray();
        for (int i = 0; i < tiers.length; i++) {
            JsonObject level = new JsonObject();
            level.addProperty("LevelId", i + 1);
            level.addProperty("MinPoints", tiers[i]);
            level.addProperty("MaxPoints", i + 1 < tiers.length ? tiers[i + 1] - 1 : 99999);
            levels.add(level);
        }
        response.add("RewardTierLevelList", levels);
        response.addProperty("RewardPointDetails", "<p>Earn 10 points for each blood glucose reading you log, "
                + "20 points a day for a blood glucose reading or a blood pressure in your target range, "
                + "and 50 points for each weekly challenge you complete.</p>");
        // The rules the app scores an entry by (RewardRulesLookUpDTO): a blood glucose entry (rule 1), 10 points each
        // time (no limit, -1); a blood glucose reading (16) and a blood pressure (22) in target, 20 points once a day; and
        // the one the portal scores at a week's end, a weekly challenge completed (30), 50 points.
        JsonArray rules = new JsonArray();
        Object[][] rewarded = {{1, "Blood glucose entry", "Log a blood glucose reading", 10, -1},
            {16, "Blood glucose in target", "Log a blood glucose reading in your target range", 20, 1},
            {22, "Blood pressure in target", "Log a blood pressure in your target range", 20, 1},
            {CHALLENGE_RULE, "Weekly challenge", "Complete a weekly challenge", CHALLENGE_REWARD, 1}};
        for (Object[] rule : rewarded) {
            JsonObject reading = new JsonObject();
            reading.addProperty("RuleId", (Integer) rule[0]);
            reading.addProperty("RuleName", (String) rule[1]);
            reading.addProperty("RuleDescription", (String) rule[2]);
            reading.addProperty("IsRuleApplicable", "1");
            reading.addProperty("RewardPoints", (Integer) rule[3]);
            reading.addProperty("OccuranceType", 1);
            reading.addProperty("OccuranceLimit", (Integer) rule[4]);
            rules.add(reading);
        }
        response.add("RewardsRuleList", rules);
        JsonArray videos = new JsonArray();
        String[][] list = {{"1", "2", "/StaticContent/en-US/Videos/WeeklyChallengeIntro.mp4"}, {"VID2", "8", "76979872"}};
        for (String[] item : list) {
            JsonObject video = new JsonObject();
            video.addProperty("VideoID", item[0]);
            video.addProperty("CategoryID", Integer.parseInt(item[1]));
            video.addProperty("DisplayOrder", 1);
            video.addProperty("VideoURL", item[2]);
            videos.add(video);
        }
        response.add("HelpVideoList", videos);
        // When the app asks for a rating (RatingFeatureLookUpDTO): again 90 days after a rating, 180 after "no thanks",
        // 7 after "later", after each feature whose use prompts it (AppRatingRequestDTO's FEATURE_IDs).
        JsonArray features = new JsonArray();
        String[] names = {"Food picture", "Restaurant helper", "Diabetes 101", "Smart visit report", "Activity tracker",
            "Medication reminder", "Blood glucose entry", "Daily report"};
        for (int i = 0; i < names.length; i++) {
            JsonObject feature = new JsonObject();
            feature.addProperty("FeatureID", String.valueOf(i + 1));
            feature.addProperty("Name", names[i]);
            feature.addProperty("UsedCount", 1);
            feature.addProperty("SnoozedDurationInDays", 7);
            features.add(feature);
        }
        JsonObject rating = new JsonObject();
        rating.addProperty("RateUsIntervalInDays", 90);
        rating.addProperty("NoThanksIntervalInDays", 180);
        rating.add("AppRatingFeatureList", features);
        JsonArray ratings = new JsonArray();
        ratings.add(rating);
        response.add("RatingFeatureList", ratings);
        response.add("ServerFileNameList", serverFiles());
    }

    /**
     * The documents the app opens by file id (ServerFileNamesLookUpDTO), served from the static folder's Documents: the
     * user guide (19, and 20 for a prescription user), the sample smart visit report (27), the sign-in screen's FAQ (33),
     * the privacy policy (34), the terms of use (35), the patient authorization (36) and the notice of privacy practices
     * (49); and the About page's images from its Images/About: the QR code (21, and 22 for a prescription user), the
     * reference (41) and manufacturer (43) symbols, with the texts that follow them (44 and 45 the catalog
     * numbers of application ids 1 and 2, 42 the manufacturer's details), which the page shows as they are. Handed before
     * sign-in too, as the sign-up screens link them.
     */
    static JsonArray serverFiles() {
        Object[][] files = {{19, "UserGuide.pdf"}, {20, "UserGuide.pdf"}, {27, "SampleSmartVisitReport.pdf"}, {33, "SignInFAQ.pdf"},
            {34, "PrivacyPolicy.html"}, {35, "TermsOfUse.html"}, {36, "PatientAuthorization.html"}, {49, "NoticeOfPrivacyPractices.html"},
            {21, "$staticContentImagePath$About/QRCode.png"}, {22, "$staticContentImagePath$About/QRCodeRx.png"},
            {41, "$staticContentImagePath$About/Reference.png"}, {43, "$staticContentImagePath$About/Manufacturer.png"},
            {44, "Catalog no. STUB-0001"}, {45, "Catalog no. STUB-0002"}, {42, "Stand-in portal (no manufacturer details)"}};
        JsonArray list = new JsonArray();
        for (Object[] file : files) {
            JsonObject item = new JsonObject();
            item.addProperty("FileID", (Integer) file[0]);
            String name = (String) file[1];
            item.addProperty("FileName", name.startsWith("$") || name.contains(" ") ? name : "$staticContentBaseURL$Documents/" + name);
            list.add(item);
        }
        return list;
    }

    /** An onboarding flow (OnboardingLookUpDTO) of one step, which leads to the end (step 5) once the patient is registered. */
    static JsonObject onboardingFlow(int stepId) {
        JsonObject rule = new JsonObject();
        rule.addProperty("RuleId", 1);
        rule.addProperty("RuleType", 1);
        rule.addProperty("ComparisonType", 1);
        rule.addProperty("AttributeType", 1);
        rule.addProperty("Attribute", "registrationComplete");
        rule.addProperty("Value", "1");
        JsonObject toEnd = new JsonObject();
        toEnd.addProperty("RuleId", 1);
        toEnd.addProperty("NextStepId", 5);
        JsonObject step = new JsonObject();
        step.addProperty("StepId", stepId);
        step.add("RuleMapList", new JsonArray());
        step.getAsJsonArray("RuleMapList").add(toEnd);
        JsonObject end = new JsonObject();
        end.addProperty("StepId", 5);
        JsonObject flow = new JsonObject();
        flow.add("StepList", new JsonArray());
        flow.getAsJsonArray("StepList").add(step);
        flow.getAsJsonArray("StepList").add(end);
        flow.add("RuleList", new JsonArray());
        flow.getAsJsonArray("RuleList").add(rule);
        return flow;
    }

    /**
     * A programme's excluded features (FeatureExclusionLookUpDTO's list), with the weekly goals off where it offers the weekly
     * challenge (1023 on): home's this week card (86) and the challenge's screen then show the challenge the patient commits
     * to, not the blood pressure (1029) or heart failure (1042) goals of those programmes.
     */
    static JsonArray weeklyGoalsOff(JsonElement programme) {
        JsonArray excluded = programme.getAsJsonArray().deepCopy();
        if (!excluded.contains(new JsonPrimitive(1023))) {
            excluded.add(1029);
            excluded.add(1042);
        }
        return excluded;
    }

    static JsonObject task(String id, int type) {
        JsonObject task = new JsonObject();
        task.addProperty("TaskID", id);
        task.addProperty("TaskType", type);
        task.addProperty("ScreenType", 1);
        task.addProperty("Priority", type);
        task.add("GeneratedDateTime", time(StubServer.store.now()));
        return task;
    }

    private static JsonObject time(long millis) {
        JsonObject time = new JsonObject();
        time.addProperty("UnixTimeStampInMillis", millis);
        time.addProperty("OlsonId", "UTC");
        return time;
    }

    /** HomeScreenTaskResponseDTO: the account's cards not completed (3) or dismissed (5), each to be created. */
    private static Object tasks(StubServer.Call call) {
        Store store = StubServer.store;
        weekEnds(call.account);
        Learning.homeCards(call.account);
        WeightGoals.cards(call.account);
        if (store.list(call.account, TASKS, 0).stream().noneMatch(task -> "68".equals(task.get("TaskID").getAsString()))) {
            store.save(call.account, TASKS, "TaskID", task("68", 68));
            if (store.list(call.account, "WeeklyChallengeList", 0).isEmpty()) {
                store.save(call.account, TASKS, "TaskID", task("63", 63));
            }
            // the card that offers the test strip subscription, to a patient whose programme has it
            if (call.account.patient.has("IsTestStripSubscriptionEnabled") && call.account.patient.get("IsTestStripSubscriptionEnabled").getAsInt() == 1) {
                JsonObject strips = task("97", 97);
                strips.addProperty("Title", "Test strips delivered");
                store.save(call.account, TASKS, "TaskID", strips);
            }
            // Discover's card (screen 2) that gets the patient started with counting carbs (learn card 24, its subtype 2)
            JsonObject carbs = task("24", 24);
            carbs.addProperty("SubTaskType", 2);
            carbs.addProperty("ScreenType", 2);
            carbs.addProperty("Title", "Counting carbs");
            carbs.addProperty("Content", "Log your meals to see how carbs affect your blood glucose.");
            store.save(call.account, TASKS, "TaskID", carbs);
        }
        Supplies.tasks(call.account);
        Cgm.offerCard(call.account);
        Cards.give(call.account);
        Survey.cards(call.account);
        JsonArray list = new JsonArray();
        for (JsonObject task : store.list(call.account, TASKS, 0)) {
            int status = task.has("StatusId") ? task.get("StatusId").getAsInt() : 0;
            if (status != 3 && status != 5) {
                task.addProperty("CRUDOperation", "C");
                list.add(task);
            }
        }
        JsonObject response = new JsonObject();
        response.add("HomeScreenNotificationList", list);
        return response;
    }

    /**
     * The weekly goals of a programme that gives them (blood pressure, 1029, or heart failure, 1042, not turned off), made
     * as the app syncs: the week's goals, from the start of that day, for 7 days, in place of the last week's, and their
     * cards (86, and 64, whose View more opens them on the weekly challenge's screen). The blood pressure goals
     * (WeeklyGoalLookUpDTO): readings on 3 mornings and 3 evenings, medicines, activity on 5 days, sleep, fruit and
     * vegetables each day; the heart failure goals (HFWeeklyGoalLookUpDTO): weight, symptoms, blood pressure, meals and
     * sleep each day, activity on 5 days.
     */
    static void weeklyGoals(Accounts.Account account) {
        Store store = StubServer.store;
        List<JsonObject> features = store.list(account, "FeatureExclusion", 0);
        JsonArray off = features.isEmpty() ? null : features.get(features.size() - 1).getAsJsonArray("FeatureIdList");
        boolean bp = off != null && !off.contains(new JsonPrimitive(1029));
        boolean hf = off != null && !off.contains(new JsonPrimitive(1042));
        String collection = bp ? "WeeklyGoalList" : "HFWeeklyGoal";
        long now = System.currentTimeMillis();
        if (!bp && !hf || store.list(account, collection, 0).stream().anyMatch(goal -> goal.getAsJsonObject("StartDateTime")
                .get("UnixTimeStampInMillis").getAsLong() + 7 * 86400000L > now)) {
            return;
        }
        JsonObject goal = new JsonObject();
        if (bp) {
            JsonArray readings = new JsonArray();
            for (int slot : new int[] {1, 3}) {  // morning and evening
                JsonObject reading = new JsonObject();
                reading.addProperty("SlotID", slot);
                reading.addProperty("TargetCount", 3);
                reading.addProperty("MinimunTargetPercentage", 100);
                readings.add(reading);
            }
            JsonObject goals = new JsonObject();
            goals.addProperty("MedChallenge", 7);
            goals.addProperty("ExerciseChallenge", 5);
            goals.addProperty("SleepChallenge", 7);
            goals.addProperty("FruitAndVegetableChallenge", 7);
            goals.add("BPGoalList", readings);
            JsonObject patientGoal = new JsonObject();
            patientGoal.addProperty("Duration", 7);
            patientGoal.addProperty("Description", "Your weekly goals");
            patientGoal.add("Goal", goals);
            goal.addProperty("WeeklyGoalId", "1");
            goal.addProperty("Status", 1);
            goal.addProperty("ModifiedDateTimeInMillis", now);
            goal.add("PatientGoal", patientGoal);
        } else {
            for (String count : new String[] {"WeightEntryCount", "SymptomTrackerEntryCount", "BpEntryCount", "MealsEntryCount",
                "SleepEntryCount", "Duration"}) {
                goal.addProperty(count, 7);
            }
            goal.addProperty("ActivityEntryCount", 5);
            goal.addProperty("WeeklyGoalID", 1);
            goal.addProperty("Description", "Your weekly goals");
        }
        goal.add("StartDateTime", time(Math.floorDiv(now, 86400000L) * 86400000L));
        store.save(account, collection, bp ? "WeeklyGoalId" : "WeeklyGoalID", goal);
        store.save(account, TASKS, "TaskID", task("86", 86));
        store.save(account, TASKS, "TaskID", task("64", 64));
    }

    /** HomeScreenTaskRequestDTO: the cards as the app changed them. */
    private static Object saveTasks(StubServer.Call call) {
        JsonElement list = call.body.get("HomeScreenNotificationList");
        for (JsonElement task : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            StubServer.store.save(call.account, TASKS, "TaskID", Cards.named(call.account, task.getAsJsonObject()));
        }
        return new JsonObject();
    }

    /**
     * Starts this week's challenge (WeeklyChallengeLookUpDTO, active from today, or from the day of StartDate that the
     * stub's history route gives, for 7 days: a carb entry each day, a fasting blood glucose on three days and three
     * activity entries, each described for its progress), unless one is active once the weeks that ended are judged; the
     * card that offered it is completed and the challenge's cards are handed out. WeeklyChallengeResponseDTO: the
     * account's challenges.
     */
    private static Object startChallenge(StubServer.Call call) {
        Store store = StubServer.store;
        weekEnds(call.account);
        boolean active = false;
        for (JsonObject challenge : store.list(call.account, "WeeklyChallengeList", 0)) {
            active |= challenge.get("Status").getAsInt() == 1;
        }
        if (!active) {
            JsonObject goals = new JsonObject();
            goals.addProperty("CarbChallenge", 7);
            goals.addProperty("ExerciseChallenge", 3);
            // a fasting blood glucose (reading type 14), not paired, on 3 mornings
            JsonObject fasting = new JsonObject();
            fasting.addProperty("Count", 3);
            fasting.addProperty("IsPaired", 2);
            fasting.addProperty("IsMealRequired", 2);
            fasting.addProperty("IsSleepRequired", 2);
            fasting.addProperty("ReadingType", 14);
            goals.add("BGChallengeList", new JsonArray());
            goals.getAsJsonArray("BGChallengeList").add(fasting);
            goals.addProperty("BGChallengeDescription", "Check your fasting blood glucose on 3 mornings");
            JsonObject details = new JsonObject();
            details.addProperty("Duration", 7);
            details.addProperty("Description", "Log your carbs every day, check your fasting blood glucose on 3 mornings "
                    + "and be active three times this week.");
            details.add("Challenge", goals);
            details.add("Success", success(goals, 0, 0, 0));
            JsonArray descriptions = new JsonArray();
            String[][] items = {{"1", "Check your fasting blood glucose on 3 mornings"}, {"2", "Log your carbs every day"},
                {"3", "Be active three times"}};
            for (String[] item : items) {
                JsonObject description = new JsonObject();
                description.addProperty("ID", Integer.parseInt(item[0]));
                description.addProperty("ChallengeDescription", item[1]);
                descriptions.add(description);
            }
            details.add("ChallengeDescriptionList", descriptions);
            JsonObject challenge = new JsonObject();
            challenge.addProperty("Status", 1);
            // from the start of the patient's day, in the zone its request gives (SyncDateTime), as the challenge counts days
            JsonObject zone = call.body.has("SyncDateTime") ? call.body.getAsJsonObject("SyncDateTime") : time(0);
            long offset = zone.has("TimeZoneOffsetInMins") ? zone.get("TimeZoneOffsetInMins").getAsLong() * 60000 : 0;
            long day = call.body.has("StartDate") ? call.num("StartDate") : System.currentTimeMillis();
            JsonObject start = time(Math.floorDiv(day + offset, 86400000L) * 86400000L - offset);
            if (zone.has("OlsonId") && !zone.get("OlsonId").isJsonNull()) {
                start.add("OlsonId", zone.get("OlsonId"));
            }
            start.addProperty("TimeZoneOffsetInMins", offset / 60000);
            challenge.add("StartDateTime", start);
            challenge.addProperty("ModifiedDateTimeInMillis", System.currentTimeMillis());
            challenge.add("Challenge", details);
            store.save(call.account, "WeeklyChallengeList", "WeeklyChallengeId", challenge);
            for (JsonObject task : store.list(call.account, TASKS, 0)) {
                if ("63".equals(task.get("TaskID").getAsString())) {
                    task.addProperty("StatusId", 3);
                    store.save(call.account, TASKS, "TaskID", task);
                }
            }
            // the challenge's cards: this week's (86), which shows the challenge's goals day by day, and its progress (64)
            store.save(call.account, TASKS, "TaskID", task("86", 86));
            store.save(call.account, TASKS, "TaskID", task("64", 64));
        }
        JsonArray list = new JsonArray();
        store.list(call.account, "WeeklyChallengeList", 0).forEach(list::add);
        JsonObject response = new JsonObject();
        response.add("WeeklyChallengeList", list);
        return response;
    }

    /** A challenge's Success (ChallengeSuccessDTO): its goals with the days of carbs, fasting readings and activity met. */
    private static JsonObject success(JsonObject goals, long carbs, long fasting, long activity) {
        JsonObject success = goals.deepCopy();
        success.remove("BGChallengeDescription");
        success.addProperty("CarbChallenge", Math.min(carbs, goals.get("CarbChallenge").getAsLong()));
        success.addProperty("ExerciseChallenge", Math.min(activity, goals.get("ExerciseChallenge").getAsLong()));
        JsonObject bg = success.getAsJsonArray("BGChallengeList").get(0).getAsJsonObject();
        bg.addProperty("Count", Math.min(fasting, bg.get("Count").getAsLong()));
        return success;
    }

    /**
     * Judges each active challenge whose week has ended (its start plus Duration days) by the logbook's entries of that
     * week, as its goals say: the days with carbs, with a fasting (or before breakfast) blood glucose, with activity. It
     * records what was met (Success) and its Status, complete (2) when every goal was met, else incomplete (3); a
     * complete one earns its points (rule 30), added to the rewards summary. Its cards (86, 64) are done, and home
     * shows its result (65) and offers the next week (63).
     */
    static void weekEnds(Accounts.Account account) {
        Store store = StubServer.store;
        for (JsonObject challenge : store.list(account, "WeeklyChallengeList", 0)) {
            long start = challenge.getAsJsonObject("StartDateTime").get("UnixTimeStampInMillis").getAsLong();
            JsonObject details = challenge.getAsJsonObject("Challenge");
            long end = start + details.get("Duration").getAsLong() * 86400000L;
            if (challenge.get("Status").getAsInt() != 1 || end > System.currentTimeMillis()) {
                continue;
            }
            java.util.Map<String, java.util.Set<Long>> days = new java.util.HashMap<>();
            for (JsonObject entry : store.list(account, Elog.ELOG.collection, 0)) {
                for (String part : new String[] {"ECarbs", "EBG", "EExercise"}) {
                    JsonObject item = entry.get(part) instanceof JsonObject ? entry.getAsJsonObject(part) : null;
                    long time = item != null && item.get("ObservationDateTime") instanceof JsonObject
                            ? item.getAsJsonObject("ObservationDateTime").get("UnixTimeStampInMillis").getAsLong() : -1;
                    int type = item != null && item.has("ActivityTypeId") ? item.get("ActivityTypeId").getAsInt() : 0;
                    boolean counted = item != null && (!item.has("ObservationStatus") || item.get("ObservationStatus").getAsInt() != Mhi.DELETED)
                            && (!part.equals("EBG") || type == 14 || type == 1);
                    if (counted && time >= start && time < end) {
                        days.computeIfAbsent(part, k -> new java.util.HashSet<>()).add(Math.floorDiv(time - start, 86400000L));
                    }
                }
            }
            JsonObject goals = details.getAsJsonObject("Challenge");
            JsonObject success = success(goals, days.getOrDefault("ECarbs", java.util.Set.of()).size(),
                    days.getOrDefault("EBG", java.util.Set.of()).size(), days.getOrDefault("EExercise", java.util.Set.of()).size());
            boolean complete = success.equals(success(goals, 7, 7, 7));
            details.add("Success", success);
            challenge.addProperty("Status", complete ? 2 : 3);
            challenge.addProperty("ModifiedDateTimeInMillis", System.currentTimeMillis());
            store.save(account, "WeeklyChallengeList", "WeeklyChallengeId", challenge);
            if (complete) {
                List<JsonObject> summaries = store.list(account, "RewardSummary", 0);
                JsonObject summary = summaries.isEmpty() ? new JsonObject() : summaries.get(0);
                summary.addProperty("PatientId", account.patientId);
                summary.addProperty("TotalRewardPoints", (summary.has("TotalRewardPoints") ? summary.get("TotalRewardPoints").getAsLong() : 0)
                        + CHALLENGE_REWARD);
                store.save(account, "RewardSummary", "PatientId", summary);
                JsonObject points = new JsonObject();
                points.addProperty("RuleID", CHALLENGE_RULE);
                points.addProperty("RewardPoints", CHALLENGE_REWARD);
                points.addProperty("ReferenceEntryID", challenge.get("WeeklyChallengeId").getAsString());
                points.add("UserEntryDateTime", time(end));
                store.save(account, REWARD_POINTS, "StubId", points);
                store.save(account, CHALLENGE_POINTS, "StubId", points);
            }
            for (String id : new String[] {"86", "64"}) {
                JsonObject card = task(id, Integer.parseInt(id));
                card.addProperty("StatusId", 3);
                store.save(account, TASKS, "TaskID", card);
            }
            JsonObject result = task("65", 65);
            result.addProperty("Title", complete ? "You completed last week's challenge and earned " + CHALLENGE_REWARD + " points."
                    : "Last week's challenge ended before all its goals were met. Try again this week!");
            store.save(account, TASKS, "TaskID", result);
            store.save(account, TASKS, "TaskID", task("63", 63));
        }
    }
}
