package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The learning library's own records: the recipes an account creates (saved, listed with the
 * library entries that show them, deleted) and its curriculum progress (a lesson started, then
 * completed), in the shapes of the app's RecipeDTO, LearningLibraryDTO and CurriculumProgressDTO.
 */
public final class Learning {

    static final String RECIPES = "CustomRecipes";
    static final String COURSES = "CurriculumCourseProgressList";
    static final String TOPIC = "CurriculumProgressTopic";
    /** An account's resource attributes, one collection per content type (this name and the type). */
    static final String ATTRIBUTES = "ResourceAttributes";
    /** The kinds of resource whose state the sync's REQ names (living with diabetes, videos, recipes, articles). */
    static final int[] KINDS = {2, 3, 4, 7};
    /** The library's content type of a recipe entry. */
    static final int RECIPE_CONTENT_TYPE = 4;
    /** The library's entry under which the curriculum's topics are. */
    static final String LIBRARY_CURRICULUM = "392";

    private static JsonObject library;
    /** When the library was put in (its inspiration messages are new to an app that synced before). */
    private static final long LOADED = System.currentTimeMillis();

    private Learning() {
    }

    static void register() {
        try (java.io.InputStreamReader in = new java.io.InputStreamReader(
                Learning.class.getResourceAsStream("/learning_library.json"), java.nio.charset.StandardCharsets.UTF_8)) {
            library = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.route("/MeshService/api/LearningLibrary/Get", true, Learning::librarySync);
        StubServer.route("/Service/api/CustomRecipe/SaveCustomRecipe", true, Learning::saveRecipe);
        StubServer.route("/Service/api/CustomRecipe/GetCustomRecipe", true, call -> recipes(call.account, call.num("LastSyncDateTime")));
        StubServer.route("/Service/api/CustomRecipe/DeleteCustomRecipe", true, Learning::deleteRecipe);
        StubServer.route("/Service/api/PortalLearningLibrary/StartCurriculumLesson", true, call -> progress(call, false));
        StubServer.route("/Service/api/PortalLearningLibrary/CompleteCurriculumLesson", true, call -> progress(call, true));
        StubServer.route("/Service/api/PortalLearningLibrary/Search", true, Learning::search);
        StubServer.route("/Service/api/PortalLearningLibrary/UpdateResourceAttribute", true, Learning::saveAttributes);
        StubServer.route("/MeshService/api/LearningLibrary/SyncResourceAttributeDetails", true, Learning::attributes);
        StubServer.route("/MeshService/api/TouchPointMessage/GetAllMessages", true, call -> {
            // TouchPointMessageDTO: the library's inspiration messages, to an app that last synced before they were put in
            JsonArray messages = new JsonArray();
            for (com.google.gson.JsonElement message : call.num("LastSyncDateTime") < LOADED ? library.getAsJsonArray("InspirationMessageList") : new JsonArray()) {
                JsonObject item = message.getAsJsonObject().deepCopy();
                item.addProperty("CRUDOperation", "C");
                messages.add(item);
            }
            JsonObject response = new JsonObject();
            response.add("InspirationMessageList", messages);
            return response;
        });
    }

    /**
     * The sync's REQ for the library's per-account parts: the time the account last changed the likes, favourites or read
     * state of each kind of resource (living with diabetes, videos, recipes, articles), and the inspiration messages at the
     * account's first sync, as the library itself.
     */
    static void req(Accounts.Account account, JsonObject req, long since) {
        String[] fields = {"LatestLivingWithDiabetesTimestamp", "LatestVideoTimestamp", "LatestRecipeTimestamp", "LatestArticleTimestamp"};
        for (int i = 0; i < KINDS.length; i++) {
            req.addProperty(fields[i], StubServer.store.lastChange(account, ATTRIBUTES + KINDS[i]));
        }
        req.addProperty("InspirationAvailabiltyFlag", since == 0 ? 1 : 0);
    }

    /**
     * A resource's likes, favourite and read state as the app sends them (ResourceAttributeDTO), kept per kind of
     * resource as LearningLibraryResourcesDTO names them: the resource (ItemId) and its library entry, the account's
     * statuses, and its like and favourite counts (this account's: 1 while it likes (2) or keeps it).
     */
    private static Object saveAttributes(StubServer.Call call) {
        String id = call.str("ResourceId");
        int type = (int) call.num("ContentType");
        if (id == null || type == 0) {
            throw new StubServer.Failure(2, "A resource and its content type are needed.");
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("ItemId", id);
        attributes.addProperty("LibraryItemId", id);
        for (com.google.gson.JsonElement e : library.getAsJsonArray("LearningLibraryList")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has("ContentId") && id.equals(entry.get("ContentId").getAsString()) && entry.get("ContentType").getAsInt() == type) {
                attributes.add("LibraryItemId", entry.get("LibraryItemId"));
            }
        }
        attributes.addProperty("ContentType", type);
        attributes.addProperty("LikeUnlikeStatus", call.num("LikeUnlikeStatus"));
        attributes.addProperty("FavoriteStatus", call.num("IsFavorite"));
        attributes.addProperty("ReadUnreadStatus", call.num("ReadUnreadStatus"));
        attributes.addProperty("LikeCount", call.num("LikeUnlikeStatus") == 2 ? 1 : 0);
        attributes.addProperty("FavouriteCount", call.num("IsFavorite") == 1 ? 1 : 0);
        StubServer.store.save(call.account, ATTRIBUTES + type, "ItemId", attributes);
        return new JsonObject();
    }

    /**
     * SyncResourceAttributesResponseDTO: the account's resources, of every kind the REQ names, whose state changed after
     * the earliest time asked with (LatestResourceModifiedTimeStampList). The app keeps one sync time for all kinds and
     * asks only for the kinds its last REQ showed changed; a kind changed after that REQ is handed back here, or never.
     */
    private static Object attributes(StubServer.Call call) {
        JsonArray list = new JsonArray();
        JsonElement asked = call.body.get("LatestResourceModifiedTimeStampList");
        long since = Long.MAX_VALUE;
        for (JsonElement kind : asked != null && asked.isJsonArray() ? asked.getAsJsonArray() : new JsonArray()) {
            JsonObject latest = kind.getAsJsonObject();
            since = Math.min(since, latest.has("LastSyncDateTime") ? latest.get("LastSyncDateTime").getAsLong() : 0);
        }
        long now = StubServer.store.now();  // before the lists: a change made while they are read comes again next time
        for (int kind : KINDS) {
            for (JsonObject attributes : StubServer.store.list(call.account, ATTRIBUTES + kind, since)) {
                attributes.addProperty("CRUDOperation", "U");
                list.add(attributes);
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", now);
        response.add("LearningLibraryResourcesList", list);
        return response;
    }

    /**
     * The account's home cards (HomeScreenTaskDTO, by their TaskType) from the library: the recipe card (58), whose recipes of
     * the meal at hand the library holds, while the account's daily schedule names its breakfast, lunch and dinner (the card
     * finds the meal at hand by them), and, while the curriculum is offered (no CGM connected, as the resources list it),
     * the lesson card that the account's course progress calls for: no lesson started, the topic's course cards (61); a
     * topic under way, its course at the lesson reached (59); topics finished and none under way, the last finished
     * one's completion (62, named by ModuleId) with the choice of the next (60); every topic finished, the completion of
     * the whole curriculum (66). A card kept as the app changed it (viewed, dismissed) stays so while it still applies;
     * a lesson card the progress no longer calls for is removed.
     */
    static void homeCards(Accounts.Account account) {
        Store store = StubServer.store;
        List<String> cards = new ArrayList<>();
        List<Integer> meals = new ArrayList<>();
        store.list(account, "MealScheduleList", 0).forEach(meal -> meals.add(meal.get("ReadingTypeId").getAsInt()));
        if (meals.containsAll(List.of(1, 3, 5))) {
            cards.add("58");
        }
        List<JsonObject> records = store.list(account, COURSES, 0);  // the course last changed last
        List<String> done = finishedTopics(records);
        boolean underWay = records.stream().anyMatch(record -> !done.contains(record.get("TopicId").getAsString()));
        String finished = null;
        for (JsonObject record : records) {
            finished = done.contains(record.get("TopicId").getAsString()) ? record.get("TopicId").getAsString() : finished;
        }
        int cgm = account.patient.has("IsCGMConnected") ? account.patient.get("IsCGMConnected").getAsInt() : 2;
        if (cgm == 2) {
            cards.addAll(records.isEmpty() ? List.of("61") : underWay ? List.of("59")
                    : done.size() < children(LIBRARY_CURRICULUM).size() ? List.of("62", "60") : List.of("66"));
        }
        for (String type : new String[] {"58", "59", "60", "61", "62", "66"}) {
            JsonObject stored = store.list(account, Home.TASKS, 0).stream().filter(t -> type.equals(t.get("TaskID").getAsString()))
                    .findFirst().orElse(null);
            JsonObject card = Home.task(type, Integer.parseInt(type));
            card.addProperty("Priority", 70 + "62 60 59 61 66 58".indexOf(type) / 3);  // after the cards that ask for an entry
            if (type.equals("62")) {
                JsonObject topic = entry(String.valueOf(finished));
                card.addProperty("ModuleId", finished);
                card.add("Title", topic.get("Title"));
                card.add("Content", topic.get("RecapDescription"));
            } else if (type.equals("66")) {
                card.addProperty("Title", "All topics completed");
                card.addProperty("Content", "You have finished every topic of $CURRICULUM_FEATURE_NAME.");
            }
            if (!cards.contains(type)) {
                if (stored != null) {
                    store.delete(account, Home.TASKS, type);
                }
            } else if (stored == null || !String.valueOf(card.get("ModuleId")).equals(String.valueOf(stored.get("ModuleId")))) {
                store.save(account, Home.TASKS, "TaskID", card);
            }
        }
    }

    /** The curriculum's topics each of whose courses the account finished, by its course progress records. */
    private static List<String> finishedTopics(List<JsonObject> records) {
        Map<String, JsonObject> courses = new java.util.HashMap<>();
        records.forEach(course -> courses.put(course.get("CourseId").getAsString(), course));
        List<String> done = new ArrayList<>();
        for (JsonObject topic : children(LIBRARY_CURRICULUM)) {
            boolean finished = true;
            for (JsonObject course : children(topic.get("LibraryItemId").getAsString())) {
                JsonObject record = courses.get(course.get("LibraryItemId").getAsString());
                String completed = record == null ? "" : record.get("LessonCompleted").getAsString();
                finished &= !completed.isEmpty() && completed.split(",").length == children(course.get("LibraryItemId").getAsString()).size();
            }
            if (finished) {
                done.add(topic.get("LibraryItemId").getAsString());
            }
        }
        return done;
    }

    /**
     * CurriculumProgressTopicDTO from the account's course progress: the lesson in progress as "topic:course:lesson" (the
     * home card reads the topic, then its course; the progress handler marks all three in progress), the finished
     * topics ";"-separated.
     */
    static JsonObject progressTopic(Accounts.Account account) {
        JsonObject topic = new JsonObject();
        List<JsonObject> records = StubServer.store.list(account, COURSES, 0);
        for (JsonObject record : records) {
            if (record.has("LessonInprogress") && !record.get("LessonInprogress").isJsonNull()) {
                topic.addProperty("LessonInProgress", record.get("TopicId").getAsString() + ":" + record.get("CourseId").getAsString()
                        + ":" + record.get("LessonInprogress").getAsString());
            }
        }
        List<String> done = finishedTopics(records);
        if (!done.isEmpty()) {
            topic.addProperty("TopicsCompleted", String.join(";", done));
        }
        topic.addProperty("CRUDOperation", "U");
        return topic;
    }

    /** The library's entries under a parent, in their display order. */
    private static List<JsonObject> children(String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (com.google.gson.JsonElement e : library.getAsJsonArray("LearningLibraryList")) {
            if (e.getAsJsonObject().has("ParentID") && parentId.equals(e.getAsJsonObject().get("ParentID").getAsString())) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Integer.compare(a.get("DisplayOrder").getAsInt(), b.get("DisplayOrder").getAsInt()));
        return list;
    }

    private static JsonObject entry(String libraryItemId) {
        for (com.google.gson.JsonElement e : library.getAsJsonArray("LearningLibraryList")) {
            if (e.getAsJsonObject().get("LibraryItemId").getAsString().equals(libraryItemId)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /**
     * LearningLibrarySearchResponseDTO: the library entries, and the account's recipes', of the asked content types
     * (CategoryIdList) whose title or description holds SearchString; a meal type filter
     * (FilterCategoryType 1: breakfast, lunch, dinner, snack) keeps the recipes of that meal. Category 6 (Ask an expert)
     * asks for the expert's answered questions that hold the words.
     */
    private static Object search(StubServer.Call call) {
        String text = String.valueOf(call.str("SearchString")).toLowerCase();
        List<String> mealTypes = new ArrayList<>();
        for (com.google.gson.JsonElement filter : call.body.has("FilterCategoryList") ? call.body.getAsJsonArray("FilterCategoryList") : new JsonArray()) {
            if (filter.getAsJsonObject().get("FilterCategoryType").getAsInt() == 1) {
                mealTypes.add(String.valueOf(Arrays.asList("breakfast", "lunch", "dinner", "snack").indexOf(
                        filter.getAsJsonObject().get("FilterCategoryValue").getAsString()) + 1));
            }
        }
        JsonArray found = new JsonArray();
        JsonArray entries = library.getAsJsonArray("LearningLibraryList").deepCopy();
        JsonArray recipes = library.getAsJsonArray("RecipeList").deepCopy();
        JsonObject own = recipes(call.account, 0);  // and the account's own recipes, but those it deleted
        for (int i = 0; i < own.getAsJsonArray("RecipeList").size(); i++) {
            if (!"D".equals(own.getAsJsonArray("RecipeList").get(i).getAsJsonObject().get("CRUDOperation").getAsString())) {
                recipes.add(own.getAsJsonArray("RecipeList").get(i));
                entries.add(own.getAsJsonArray("LearningLibraryList").get(i));
            }
        }
        for (com.google.gson.JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            String words = (entry.get("Title").getAsString() + " " + (entry.has("ShortDescription") ? entry.get("ShortDescription").getAsString() : "")).toLowerCase();
            if (!entry.has("ContentType") || !call.body.getAsJsonArray("CategoryIdList").contains(entry.get("ContentType")) || !words.contains(text)) {
                continue;
            }
            String mealType = "";
            for (com.google.gson.JsonElement recipe : recipes) {
                if (entry.has("ContentId") && recipe.getAsJsonObject().get("ItemId").getAsString().equals(entry.get("ContentId").getAsString())) {
                    mealType = recipe.getAsJsonObject().get("MealType").getAsString();
                }
            }
            if (mealTypes.isEmpty() || mealTypes.contains(mealType)) {
                JsonObject copy = entry.deepCopy();
                copy.addProperty("CRUDOperation", "U");
                found.add(copy);
            }
        }
        JsonObject response = new JsonObject();
        response.add("LearningLibrarySearchItemList", found);
        response.add("AskAnExpertSearchItemList", call.body.getAsJsonArray("CategoryIdList").contains(new com.google.gson.JsonPrimitive(6))
                ? Expert.search(call.account, text) : new JsonArray());
        return response;
    }

    /**
     * The library (the file learning_library.json: its entries, lessons with their slides,
     * articles, videos, recipes), whole on each sync, with the account's curriculum progress and
     * its own recipes' entries.
     */
    private static Object librarySync(StubServer.Call call) {
        JsonObject response = new JsonObject();
        for (String list : new String[] {"LearningLibraryList", "LessonList", "ArticleList", "VideoList", "RecipeList",
            "LivingWithDiabetesList"}) {
            JsonArray items = new JsonArray();
            for (com.google.gson.JsonElement element : library.getAsJsonArray(list)) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                item.addProperty("CRUDOperation", "C");
                items.add(item);
            }
            response.add(list, items);
        }
        JsonObject own = recipes(call.account, 0);
        for (com.google.gson.JsonElement entry : own.getAsJsonArray("LearningLibraryList")) {
            if (!"D".equals(entry.getAsJsonObject().get("CRUDOperation").getAsString())) {
                JsonObject copy = entry.getAsJsonObject().deepCopy();
                copy.addProperty("CRUDOperation", "C");
                response.getAsJsonArray("LearningLibraryList").add(copy);
            }
        }
        JsonArray courses = new JsonArray();
        StubServer.store.list(call.account, COURSES, 0).forEach(courses::add);
        response.add("CurriculumCourseProgressList", courses);
        response.add("CurriculumProgressTopicDTO", progressTopic(call.account));
        response.addProperty("LearningLibraryLastSyncDateTime", StubServer.store.now());
        return response;
    }

    private static Object saveRecipe(StubServer.Call call) {
        JsonObject recipe = call.body.deepCopy();
        String title = call.str("Title");
        if (title == null || title.trim().isEmpty()) {
            throw new StubServer.Failure(2, "A recipe needs a name.");
        }
        if (call.num("Status") == 1) {
            // a new recipe (the app names it only by its type) gets an id that no library entry has: its own entry goes by it
            recipe.addProperty("ItemId", StubServer.store.now());
        }
        JsonElement picture = recipe.get("ImageURL");
        if ((picture == null || picture.isJsonNull()) && recipe.has("ImageID") && !recipe.get("ImageID").isJsonNull()) {
            // the picture sent under its ImageID (SaveRecipeImage), given back as the app shows a created recipe's: in its ImageURL
            for (JsonObject kept : StubServer.store.list(call.account, Meals.IMAGES, 0)) {
                if (kept.get("FoodItemImageId").getAsString().equals(recipe.get("ImageID").getAsString())) {
                    recipe.add("ImageURL", kept.get("Base64EncodedFoodItemImage"));
                }
            }
        }
        recipe.addProperty("IsCustomRecipe", 1);
        recipe.addProperty("IsEditable", 1);
        recipe.addProperty("CRUDOperation", "U");
        StubServer.store.save(call.account, RECIPES, "ItemId", recipe);
        return recipes(call.account, 0);
    }

    private static Object deleteRecipe(StubServer.Call call) {
        String id = String.valueOf(call.num("CustomrecipeID"));
        for (JsonObject recipe : StubServer.store.list(call.account, RECIPES, 0)) {
            if (recipe.get("ItemId").getAsString().equals(id)) {
                recipe.addProperty("CRUDOperation", "D");
                StubServer.store.save(call.account, RECIPES, "ItemId", recipe);
                return recipes(call.account, 0);
            }
        }
        throw new StubServer.Failure(2, "No such recipe.");
    }

    /** A CustomRecipeResponseDTO: the recipes changed after the given time, each with its library entry. */
    static JsonObject recipes(Accounts.Account account, long since) {
        JsonArray recipes = new JsonArray();
        JsonArray entries = new JsonArray();
        for (JsonObject recipe : StubServer.store.list(account, RECIPES, since)) {
            recipes.add(recipe);
            JsonObject entry = new JsonObject();
            entry.addProperty("LibraryItemId", recipe.get("ItemId").getAsString());
            entry.addProperty("ContentId", recipe.get("ItemId").getAsString());
            int mealType = recipe.has("MealType") ? recipe.get("MealType").getAsInt() : 0;
            // the recipes folder of its meal (RecipeDTO's breakfast 1, lunch 2, dinner 3), else the recipes folder itself
            entry.addProperty("ParentID", mealType == 1 ? "2" : mealType == 2 ? "13" : mealType == 3 ? "24" : "1");
            entry.add("Title", recipe.get("Title"));
            entry.add("ShortDescription", recipe.get("Description"));
            entry.add("ImageUrl", recipe.get("ImageURL"));
            entry.addProperty("ContentType", RECIPE_CONTENT_TYPE);
            entry.addProperty("IsCustomRecipe", 1);
            entry.addProperty("CreatedDateTimeInMillis", StubServer.store.now());
            entry.add("CRUDOperation", recipe.get("CRUDOperation"));
            entries.add(entry);
        }
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        response.add("RecipeList", recipes);
        response.add("LearningLibraryList", entries);
        return response;
    }

    /**
     * A lesson (ResourceId, the lesson's content) of a course (ResourceParentId) started or
     * completed. The course's record names its lessons by their library entries, as the app's
     * progress handler looks them up: the completed ones and the course's own ones ","-separated,
     * the lesson in progress, and the course's topic; with the account's progress topic.
     */
    private static Object progress(StubServer.Call call, boolean completed) {
        String content = call.str("ResourceId");
        String course = call.str("ResourceParentId");
        if (content == null || course == null) {
            throw new StubServer.Failure(2, "A lesson and its course are needed.");
        }
        String lesson = content;
        String topicId = "";
        List<String> available = new ArrayList<>();
        for (com.google.gson.JsonElement e : library.getAsJsonArray("LearningLibraryList")) {
            JsonObject entry = e.getAsJsonObject();
            if (course.equals(entry.get("LibraryItemId").getAsString()) && entry.has("ParentID")) {
                topicId = entry.get("ParentID").getAsString();
            }
            if (entry.has("ParentID") && course.equals(entry.get("ParentID").getAsString())) {
                available.add(entry.get("LibraryItemId").getAsString());
                if (entry.has("ContentId") && content.equals(entry.get("ContentId").getAsString())) {
                    lesson = entry.get("LibraryItemId").getAsString();
                }
            }
        }
        JsonObject record = null;
        for (JsonObject item : StubServer.store.list(call.account, COURSES, 0)) {
            if (item.get("CourseId").getAsString().equals(course)) {
                record = item;
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("CourseId", course);
            record.addProperty("LessonCompleted", "");
        }
        List<String> done = new ArrayList<>(Arrays.asList(record.get("LessonCompleted").getAsString().split(",")));
        done.removeIf(String::isEmpty);
        if (completed) {
            if (!done.contains(lesson)) {
                done.add(lesson);
            }
            record.add("LessonInprogress", null);
        } else {
            record.addProperty("LessonInprogress", lesson);
        }
        record.addProperty("TopicId", topicId);
        record.addProperty("LessonAvailable", String.join(",", available));
        record.addProperty("LessonCompleted", String.join(",", done));
        record.addProperty("CRUDOperation", "U");
        StubServer.store.save(call.account, COURSES, "CourseId", record);
        JsonArray courses = new JsonArray();
        StubServer.store.list(call.account, COURSES, 0).forEach(courses::add);
        JsonObject response = new JsonObject();
        response.add("CurriculumCourseProgressList", courses);
        response.add("CurriculumProgressTopicDTO", progressTopic(call.account));
        return response;
    }
}
