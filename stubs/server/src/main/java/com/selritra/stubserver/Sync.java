package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sync endpoints of the MeshService: PreLoginResponse, AResponse (SyncUpdatesRequestDTO in,
 * SyncUpdatesResponseDTO out) and UAck.
 *
 * A sync hands back the account's profile, and each stored collection named like a field of
 * SyncUpdatesResponseDTO (a "...List" field gets the whole collection, any other field its latest
 * item) when it changed after the app's last sync time. The REQ flags tell the app which other
 * collections changed since then, so that it fetches them with their own requests; an endpoint
 * that stores such a collection names its flag with {@link #flag}.
 */
public final class Sync {

    /** The fields of SyncUpdatesResponseDTO that are filled from the collections of that name. */
    static final String[] RESPONSE_FIELDS = {
        "BGMeterList", "BPMeterList", "WeightMeterList", "MedicationPrescriptionList", "MedicationList",
        "ImportedMedicationList", "MealScheduleList", "CarbTargetList", "NotificationList", "WeeklyChallengeList",
        "WeeklyGoalList", "HumanSourceList", "SupportedLanguageList", "FailedImportedMedList",
        "TestStripSubscriptionAddressList", "BasalTitrationDoseDetailList", "BolusTitrationDoseDetailList",
        "PremixTitrationDoseDetailList", "CalorieGoal", "ProductRefill", "SurveyDetails", "SplashImageDetails",
        "InAppSubscriptionDetails", "WeightGoal", "Account", "OnboardingStatus", "HFWeeklyGoal",
        "TestStripSubscriptionDetail", "PatientBasalTitrationDetail", "BolusTitrationDetail", "PremixTitrationDetail",
        "LastSyncedDeviceDetail"};

    private static final Map<String, String> FLAGS = new ConcurrentHashMap<>();

    /** The languages the portal supports (LanguageLookUpDTO), handed to the app before sign-in. */
    static final JsonArray LANGUAGES = new JsonArray();

    /** The states addresses may be in (StateLookUpDTO), country 1. */
    static final JsonArray STATES = new JsonArray();

    static {
        String[][] languages = {{"en", "English"}, {"es", "Español"}};
        for (int i = 0; i < languages.length; i++) {
            JsonObject language = new JsonObject();
            language.addProperty("LanguageID", i + 1);
            language.addProperty("DisplayOrder", i + 1);
            language.addProperty("LanguageCode", languages[i][0]);
            language.addProperty("LanguageDisplayName", languages[i][1]);
            LANGUAGES.add(language);
        }
        String states = "AL Alabama,AK Alaska,AZ Arizona,AR Arkansas,CA California,CO Colorado,CT Connecticut,"
                + "DE Delaware,DC District of Columbia,FL Florida,GA Georgia,HI Hawaii,ID Idaho,IL Illinois,IN Indiana,"
                + "IA Iowa,KS Kansas,KY Kentucky,LA Louisiana,ME Maine,MD Maryland,MA Massachusetts,MI Michigan,"
                + "MN Minnesota,MS Mississippi,MO Missouri,MT Montana,NE Nebraska,NV Nevada,NH New Hampshire,"
                + "NJ New Jersey,NM New Mexico,NY New York,NC North Carolina,ND North Dakota,OH Ohio,OK Oklahoma,"
                + "OR Oregon,PA Pennsylvania,RI Rhode Island,SC South Carolina,SD South Dakota,TN Tennessee,TX Texas,"
                + "UT Utah,VT Vermont,VA Virginia,WA Washington,WV West Virginia,WI Wisconsin,WY Wyoming";
        String[] list = states.split(",");
        for (int i = 0; i < list.length; i++) {
            JsonObject state = new JsonObject();
            state.addProperty("StateID", i + 1);
            state.addProperty("StateCode", list[i].substring(0, 2));
            state.addProperty("StateDisplayName", list[i].substring(3));
            state.addProperty("CountryID", 1);
            STATES.add(state);
        }
    }

    private Sync() {
    }

    /** Names the REQPollingDTO flag that is 1 while the collection has changes the app has not synced. */
    public static void flag(String reqFlag, String collection) {
        FLAGS.put(reqFlag, collection);
    }

    static void register() {
        StubServer.route("/MeshService/api/Mesh/PreLoginResponse", false, call -> {
            JsonObject response = new JsonObject();
            response.addProperty("StaticContentVersionNumber", StubServer.STATIC_CONTENT_VERSION);
            response.add("AccessDetails", Chat.withChatKey(FoodServices.accessDetails()));
            // the community forum, an outside site: a page of the stub's own stands in for it
            response.getAsJsonObject("AccessDetails").addProperty("CommunityForumURL",
                    "http://localhost:" + StubServer.port() + "/StaticContent/en-US/Community/Forum.html");
            response.add("SupportedLanguageList", LANGUAGES);
            response.add("StateList", STATES);
            response.add("ServerFileNameList", Home.serverFiles());
            // customer care's contact, which the app shows before sign-in too (the ESI eligibility check's messages)
            JsonObject lookups = new JsonObject();
            Home.lookups(lookups);
            response.add("ContactList", lookups.get("ContactList"));
            // The features that the portal turns off: before sign-in (registration's steps read them) none; for a signed-in
            // app (its token, live or expired, as when it starts again) its account's, which the app writes over the list it keeps.
            JsonObject exclusion = new JsonObject();
            exclusion.add("FeatureIdList", new JsonArray());
            List<JsonObject> own = call.holder == null ? List.of() : StubServer.store.list(call.holder, "FeatureExclusion", 0);
            response.add("FeatureExclusion", own.isEmpty() ? exclusion : own.get(own.size() - 1));
            return response;
        });
        StubServer.route("/MeshService/api/Mesh/AResponse", true, Sync::syncUpdates);
        StubServer.route("/MeshService/api/Mesh/UAck", true, call -> new JsonObject());
        StubServer.route("/MeshService/api/UsageTracking/SaveUsageTracking", true, call -> {
            StubServer.store.save(call.account, "UsageTracking", "UsageTrackingId", call.body);
            JsonObject response = new JsonObject();
            response.addProperty("SyncDateTime", StubServer.store.now());
            return response;
        });
    }

    /**
     * The daily schedule of an account that holds none (MealScheduleLookUpDTO, minutes of the day): breakfast 7:00 to
     * 9:00, lunch 12:00 to 14:00, dinner 18:00 to 20:00 and bedtime 22:00 to 23:00, with the windows that the app's daily
     * schedule derives from them (the two hours before breakfast, the two hours after each meal), in the day's order.
     */
    private static void defaultMealSchedule(Accounts.Account account) {
        int[][] meals = {{1, 420, 540}, {3, 720, 840}, {5, 1080, 1200}};
        int[][] schedule = {{14, meals[0][1] - 120, meals[0][1] - 1}, meals[0], {2, meals[0][2], meals[0][2] + 120}, meals[1],
            {4, meals[1][2], meals[1][2] + 120}, meals[2], {6, meals[2][2], meals[2][2] + 120}, {7, 1320, 1380}};
        for (int[] window : schedule) {
            JsonObject meal = new JsonObject();
            meal.addProperty("ReadingTypeId", window[0]);
            meal.addProperty("LowerLimit", window[1]);
            meal.addProperty("UpperLimit", window[2]);
            meal.addProperty("SkipMeal", 0);
            StubServer.store.save(account, "MealScheduleList", "ReadingTypeId", meal);
        }
    }

    private static Object syncUpdates(StubServer.Call call) {
        Accounts.Account account = call.account;
        Store store = StubServer.store;
        JsonElement syncDateTime = call.body.get("SyncDateTime");
        long since = syncDateTime != null && syncDateTime.isJsonObject()
                && syncDateTime.getAsJsonObject().has("UnixTimeStampInMillis")
                ? syncDateTime.getAsJsonObject().get("UnixTimeStampInMillis").getAsLong() : 0;

        Home.weekEnds(account);
        Supplies.ship(account);
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", store.now());
        response.addProperty("IsFirstLogin", account.syncCount++ == 0 ? 1 : 0);
        response.addProperty("StaticContentVersionNumber", StubServer.STATIC_CONTENT_VERSION);
        response.add("Patient", account.patient.deepCopy());
        JsonObject req = new JsonObject();
        FLAGS.forEach((reqFlag, collection) -> req.addProperty(reqFlag, store.lastChange(account, collection) > since ? 1 : 0));
        // The library is handed whole: at the first sync, and again when the account's recipes or progress change.
        req.addProperty("LearningLibraryAvailabilityFlag", since == 0 || store.lastChange(account, Learning.RECIPES) > since
                || store.lastChange(account, Learning.COURSES) > since ? 1 : 0);
        // The lookup data (XMLLookupData/Get) is fetched when the app holds another version than the server's.
        req.addProperty("XMLLookupAvailabilityFlag", Devices.XML_LOOKUP_VERSION.equals(call.str("LatestXMLLookupVersion")) ? 0 : 1);
        req.addProperty("LatestMessageTimestamp", Reports.latest(account));
        Learning.req(account, req, since);
        response.add("REQ", req);
        if (store.lastChange(account, "MealScheduleList") == 0) {
            defaultMealSchedule(account);
        }
        Home.weeklyGoals(account);
        for (String field : RESPONSE_FIELDS) {
            if (store.lastChange(account, field) > since) {
                List<JsonObject> items = store.list(account, field, 0);
                if (field.endsWith("List")) {
                    JsonArray array = new JsonArray();
                    items.forEach(array::add);
                    response.add(field, array);
                } else {
                    response.add(field, items.get(items.size() - 1));
                }
            }
        }
        return response;
    }
}
