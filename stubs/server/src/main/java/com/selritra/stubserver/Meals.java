package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The food diary's own foods and meals of the MeshService: custom foods (saved, deleted) and saved
 * meals (created, changed, deleted) per account, handed back by the food sync with what changed
 * after the app's last food sync, in the shapes of the app's FoodItemDTO and MealDTO; the
 * photos of logged foods (FoodImage Save and Get) and of created recipes, kept per account under the
 * id handed back, and a logbook entry's meal photo asked for again; the calorie goal; and the meal plans with their grocery lists, whose Shop online
 * opens an outside grocery shop's cart (a stand-in page of this server) filled with the list's items.
 */
public final class Meals {

    static final String FOODS = "CustomFoods";
    static final String MEALS = "Meals";
    private static final String[] FOOD_FIELDS = {"FoodId", "FoodName", "FoodImageId", "ServingType", "DefaultServingSize",
        "Carbs", "Calories", "Fat", "Fiber", "Protein", "Sodium", "EntryDateTime", "EntrySourceId", "ObservationStatus",
        "IsFoodImageOnly"};

    private Meals() {
    }

    static void register() {
        StubServer.route("/MeshService/api/Food/Get", true, Meals::sync);
        StubServer.route("/MeshService/api/Food/SaveCustomFood", true, call -> saveFood(call, "U"));
        StubServer.route("/MeshService/api/Food/Delete", true, call -> saveFood(call, "D"));
        StubServer.route("/MeshService/api/Meal/Create", true, call -> saveMeal(call, "U"));
        StubServer.route("/MeshService/api/Meal/Update", true, call -> saveMeal(call, "U"));
        StubServer.route("/MeshService/api/Meal/Delete", true, call -> saveMeal(call, "D"));
        StubServer.route("/MeshService/api/MealSchedule/SaveCarbTarget", true, Meals::saveCarbTargets);
        StubServer.route("/MeshService/api/MealPlan/CreateMealPlan", true, Meals::saveMealPlan);
        StubServer.route("/MeshService/api/MealPlan/UpdateMealPlan", true, Meals::saveMealPlan);
        StubServer.route("/MeshService/api/MealPlan/SyncMealPlan", true, Meals::syncMealPlans);
        StubServer.route("/MeshService/api/GroceryDetails/CreateGroceryDetail", true, Meals::groceryList);
        StubServer.route("/MeshService/api/GroceryDetails/AddGroceryItem", true, Meals::groceryList);
        StubServer.route("/MeshService/api/GroceryDetails/UpdateGroceryDetail", true, Meals::updateGroceryItems);
        StubServer.route("/MeshService/api/GroceryDetails/GetLaunchUrl", true, Meals::shopOnline);
        StubServer.route(FoodServices.BASE + "shop/cart", false, Meals::cart);
        Sync.flag("MealPlanAvailabilityFlag", PLANS);
        StubServer.route("/MeshService/api/FoodImage/Save", true, Meals::saveImage);
        StubServer.route("/MeshService/api/FoodImage/Get", true, Meals::image);
        StubServer.route("/Service/api/CustomRecipe/SaveRecipeImage", true, call -> keepImage(call, call.str("EncodedImage"), null));
        StubServer.route("/MeshService/api/CalorieGoalEntry/SaveCalorieGoalEntry", true, Meals::saveCalorieGoal);
        StubServer.route("/MeshService/ElogCarbImageService.svc/Get/V31", true, Meals::carbImage);
    }

    /** The meal photo that a logbook entry holds (its ECarbImage), asked for by the entry's id (ElogCarbImageRequestDTO), as an ElogCarbImageResponseDTO. */
    private static Object carbImage(StubServer.Call call) {
        for (JsonObject entry : StubServer.store.list(call.account, Elog.ELOG.collection, 0)) {
            JsonElement image = entry.get("ECarbImage");
            if (entry.get(Elog.ELOG.idField).getAsString().equals(call.str("EntryId")) && image != null && image.isJsonObject()) {
                JsonObject response = new JsonObject();
                response.addProperty("EntryId", call.str("EntryId"));
                response.add("CarbImage", image.getAsJsonObject().get("CarbImage"));
                response.add("EntryDateTime", image.getAsJsonObject().get("EntryDateTime"));
                return response;
            }
        }
        throw new StubServer.Failure(2, "No meal photo is kept for the entry " + call.str("EntryId") + ".");
    }

    /** Keeps the account's daily calorie goal (CalorieGoalLookUpDTO), one per account, which the sync hands back as its CalorieGoal. */
    private static Object saveCalorieGoal(StubServer.Call call) {
        if (call.body.get("CalorieGoal") == null || call.body.get("CalorieGoal").getAsDouble() <= 0) {
            throw new StubServer.Failure(2, "A calorie goal above 0 is needed.");
        }
        JsonObject goal = call.body.deepCopy();
        goal.addProperty("PatientId", call.account.patientId);
        StubServer.store.save(call.account, "CalorieGoal", "PatientId", goal);
        return new JsonObject();
    }

    static final String IMAGES = "FoodImages";

    /** Keeps a food's photo (FoodItemImageRequestDTO), under its id or a new one; answers the id (FoodItemImageSaveResponseDTO). */
    private static Object saveImage(StubServer.Call call) {
        return keepImage(call, call.str("Base64EncodedFoodItemImage"), call.str("FoodItemImageID"));
    }

    /**
     * Keeps a photo under its id or a new one, a food's or a created recipe's (RecipeImageRequestDTO's EncodedImage,
     * which the recipe is then saved with as its ImageID); answers the id (FoodItemImageSaveResponseDTO).
     */
    private static Object keepImage(StubServer.Call call, String image, String id) {
        if (image == null || image.isEmpty()) {
            throw new StubServer.Failure(2, "The image is empty.");
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("FoodItemImageId", id);
        kept.addProperty("Base64EncodedFoodItemImage", image);
        JsonObject response = new JsonObject();
        response.add("FoodItemImageId", StubServer.store.save(call.account, IMAGES, "FoodItemImageId", kept).get("FoodItemImageId"));
        return response;
    }

    /** The photo kept under FoodItemImageID (FoodItemImageResponseDTO), for the app to store ("C"). */
    private static Object image(StubServer.Call call) {
        for (JsonObject kept : StubServer.store.list(call.account, IMAGES, 0)) {
            if (kept.get("FoodItemImageId").getAsString().equals(call.str("FoodItemImageID"))) {
                kept.addProperty("CRUDOperation", "C");
                return kept;
            }
        }
        throw new StubServer.Failure(2, "No image has the id " + call.str("FoodItemImageID") + ".");
    }

    static final String PLANS = "MealPlanEntry";
    static final String PLAN_FOODS = "MealPlanFood";
    static final String GROCERIES = "GroceryItems";
    static final String GROCERY_CUSTOM = "GroceryCustomIngredients";

    /**
     * Keeps a meal plan week (MealPlanEntryRequestDTO: the MealPlanEntry with its day items, and the
     * MealPlanFoodList of the foods that are no recipes), as the meal plan sync hands it back: as "U", which the app
     * stores in place of the one it holds (or adds), or "D" once deleted. A day item sent with StatusId 3 is one the
     * app removed: the week is kept, and handed back, without it.
     */
    private static Object saveMealPlan(StubServer.Call call) {
        JsonElement entry = call.body.get("MealPlanEntry");
        if (entry == null || !entry.isJsonObject() || !entry.getAsJsonObject().has("EntryId")) {
            throw new StubServer.Failure(2, "A meal plan entry with its id is needed.");
        }
        JsonObject plan = entry.getAsJsonObject().deepCopy();
        int status = plan.has("StatusId") ? plan.get("StatusId").getAsInt() : 1;
        plan.addProperty("CRUDOperation", status == 3 ? "D" : "U");
        if (plan.has("MealPlanDayItemList") && plan.get("MealPlanDayItemList").isJsonArray()) {
            plan.getAsJsonArray("MealPlanDayItemList").asList().removeIf(item -> item.getAsJsonObject().has("StatusId")
                    && item.getAsJsonObject().get("StatusId").getAsInt() == 3);
        }
        StubServer.store.save(call.account, PLANS, "EntryId", plan);
        JsonElement foods = call.body.get("MealPlanFoodList");
        for (JsonElement food : foods != null && foods.isJsonArray() ? foods.getAsJsonArray() : new JsonArray()) {
            JsonObject copy = food.getAsJsonObject().deepCopy();
            copy.addProperty("CRUDOperation", "U");
            StubServer.store.save(call.account, PLAN_FOODS, "FoodId", copy);
        }
        return new JsonObject();
    }

    /** MealPlanSyncSuccessDTO: the plan weeks and plan foods changed after LastSyncDateTime. */
    private static Object syncMealPlans(StubServer.Call call) {
        JsonObject response = new JsonObject();
        response.addProperty("SyncDateTime", StubServer.store.now());
        for (String[] list : new String[][] {{"MealPlanEntry", PLANS}, {"MealPlanFood", PLAN_FOODS}}) {
            JsonArray items = new JsonArray();
            StubServer.store.list(call.account, list[1], call.num("LastSyncDateTime")).forEach(items::add);
            response.add(list[0], items);
        }
        return response;
    }

    /**
     * The grocery list of a plan week (GroceryIngredientResponseDTO). Each ingredient of the plan's
     * recipes (GroceryIngredientNamesInString, "quantity unit name" items ended by ";") and each
     * custom one the user added is an item; an item whose name holds a food of the food list is
     * put under that food's group, the others are named as not recognized; an ingredient that more than one recipe
     * names is listed once. Items are kept per
     * plan week, so a ticked item or a changed quantity stays; so are the custom ones added, which a
     * request that sends none (the list's next load) gets back.
     */
    private static Object groceryList(StubServer.Call call) {
        String planId = call.str("MealPlanEntryId");
        if (planId == null) {
            throw new StubServer.Failure(2, "A meal plan entry id is needed.");
        }
        String custom = call.str("GroceryCustomIngredientNamesInString");
        if (custom != null) {
            JsonObject kept = new JsonObject();
            kept.addProperty("MealPlanEntryId", planId);
            kept.addProperty("Names", custom);
            StubServer.store.save(call.account, GROCERY_CUSTOM, "MealPlanEntryId", kept);
        } else {
            for (JsonObject kept : StubServer.store.list(call.account, GROCERY_CUSTOM, 0)) {
                custom = kept.get("MealPlanEntryId").getAsString().equals(planId) ? kept.get("Names").getAsString() : custom;
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("GroceryId", planId);
        response.addProperty("GroceryName", call.str("ShoppingCartName"));
        response.addProperty("MealPlanEntryId", planId);
        response.addProperty("ExistingCustomIngredients", custom == null ? "" : custom);
        Map<String, JsonArray> categories = new LinkedHashMap<>();
        JsonArray unknown = new JsonArray();
        String names = call.str("GroceryIngredientNamesInString") + ";" + (custom == null ? "" : custom.replace(',', ';'));
        java.util.Set<String> listed = new java.util.HashSet<>();
        for (String text : names.split(";")) {
            Matcher parts = Pattern.compile("([0-9./]*)\\s*(?:(cups?|tbsp|tsp|oz|g|lb)\\s+)?(.*)").matcher(text.trim());
            if (!parts.matches() || parts.group(3).trim().isEmpty() || "null".equals(parts.group(3).trim())) {
                continue;
            }
            String name = parts.group(3).trim();
            if (!listed.add(name)) {
                continue;
            }
            String group = null;
            for (JsonObject food : FoodServices.FOODS) {
                for (String word : name.toLowerCase().split("\\W+")) {
                    if (word.length() > 2 && food.get("food_name").getAsString().toLowerCase().contains(word.replaceAll("e?s$", ""))) {
                        group = food.get("group").getAsString();
                    }
                }
            }
            if (group == null) {
                unknown.add(name);
                continue;
            }
            String itemId = planId + ":" + name;
            JsonObject item = null;
            for (JsonObject stored : StubServer.store.list(call.account, GROCERIES, 0)) {
                item = stored.get("ItemId").getAsString().equals(itemId) ? stored : item;
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("ItemId", itemId);
                item.addProperty("Name", name);
                item.addProperty("CanonicalName", name);
                item.addProperty("Quantity", (int) Math.ceil(quantity(parts.group(1))));
                item.addProperty("Unit", parts.group(2) == null ? "" : parts.group(2));
                item.addProperty("IsSelected", 0);
                item.addProperty("EntrySourceId", 1);
                item = StubServer.store.save(call.account, GROCERIES, "ItemId", item);
            }
            categories.computeIfAbsent(group, k -> new JsonArray()).add(item);
        }
        JsonArray list = new JsonArray();
        categories.forEach((name, items) -> {
            JsonObject category = new JsonObject();
            category.addProperty("CategoryName", name);
            category.add("GroceryIngredientList", items);
            list.add(category);
        });
        response.add("GroceryItemCategoryList", list);
        response.add("NotRecognizedIngredientNameList", unknown);
        response.addProperty("EntryDateTimeInMillis", StubServer.store.now());
        return response;
    }

    private static double quantity(String text) {
        if (text == null || text.isEmpty()) {
            return 1;
        }
        String[] fraction = text.split("/");
        return fraction.length == 2 ? Double.parseDouble(fraction[0]) / Double.parseDouble(fraction[1]) : Double.parseDouble(text);
    }

    /**
     * The address of the outside shop's cart that holds the items to buy (MealPlanGroceryShopOnlineResponseDTO's
     * LaunchUrl): the grocery list's items as the app sends them (IngredientItemList: quantity, unit, name), or the
     * week's recipes' ingredients ("quantity unit name" items ended by ";", IngredientNamesInString), in the cart's
     * items parameter, ";"-separated.
     */
    private static Object shopOnline(StubServer.Call call) {
        StringBuilder items = new StringBuilder();
        JsonElement list = call.body.get("IngredientItemList");
        for (JsonElement item : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject ingredient = item.getAsJsonObject();
            items.append(String.join(" ", text(ingredient, "Quantity"), text(ingredient, "Unit"), text(ingredient, "Name")).trim()
                    .replaceAll("\\s+", " ")).append(';');
        }
        String names = call.str("IngredientNamesInString");
        for (String name : names == null ? new String[0] : names.split(";")) {
            if (!name.trim().isEmpty()) {
                items.append(name.trim()).append(';');
            }
        }
        if (items.length() == 0) {
            throw new StubServer.Failure(2, "The grocery list has no items to buy.");
        }
        JsonObject response = new JsonObject();
        response.addProperty("LaunchUrl", "http://localhost:" + StubServer.port() + FoodServices.BASE + "shop/cart?items="
                + java.net.URLEncoder.encode(items.substring(0, items.length() - 1), java.nio.charset.StandardCharsets.UTF_8));
        return response;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    /** The outside shop's cart page (a stand-in): the items of its items parameter, each with its quantity and unit as given. */
    private static Object cart(StubServer.Call call) {
        JsonArray items = new JsonArray();
        for (String item : call.str("items") == null ? new String[0] : call.str("items").split(";")) {
            items.add(item);
        }
        JsonObject cart = new JsonObject();
        cart.add("CartItems", items);
        return cart;
    }

    /** Keeps the ticks and quantities of a grocery list's items (GroceryIngredientStatusRequestDTO). */
    private static Object updateGroceryItems(StubServer.Call call) {
        JsonElement changes = call.body.get("GroceryIngredientStatusList");
        for (JsonElement change : changes != null && changes.isJsonArray() ? changes.getAsJsonArray() : new JsonArray()) {
            for (JsonObject item : StubServer.store.list(call.account, GROCERIES, 0)) {
                if (item.get("ItemId").getAsString().equals(change.getAsJsonObject().get("ItemId").getAsString())) {
                    item.add("Quantity", change.getAsJsonObject().get("Quantity"));
                    item.add("IsSelected", change.getAsJsonObject().get("IsSelected"));
                    StubServer.store.save(call.account, GROCERIES, "ItemId", item);
                }
            }
        }
        return new JsonObject();
    }

    /** Keeps a custom food (an ElogFoodItemDTO in CustomFoodDTO) as a FoodItemDTO, or marks it deleted. */
    private static Object saveFood(StubServer.Call call, String operation) {
        JsonElement given = call.body.get("CustomFoodDTO");
        if (given == null || !given.isJsonObject() || !given.getAsJsonObject().has("FoodId")) {
            throw new StubServer.Failure(2, "A food with its id is needed.");
        }
        JsonObject food = new JsonObject();
        for (String field : FOOD_FIELDS) {
            if (given.getAsJsonObject().has(field)) {
                food.add(field, given.getAsJsonObject().get(field));
            }
        }
        food.addProperty("CRUDOperation", operation);
        StubServer.store.save(call.account, FOODS, "FoodId", food);
        return new JsonObject();
    }

    private static Object saveMeal(StubServer.Call call, String operation) {
        JsonObject meal = call.body.deepCopy();
        if (!meal.has("MealId") || meal.get("MealId").isJsonNull()) {
            throw new StubServer.Failure(2, "A meal id is needed.");
        }
        meal.addProperty("CRUDOperation", operation);
        meal.addProperty("EditedDateTime", StubServer.store.now());
        StubServer.store.save(call.account, MEALS, "MealId", meal);
        return new JsonObject();
    }

    /** The serving types a custom food may be eaten in (CustomFoodServingTypeLookUpDTO), in the lookup data. */
    static void lookups(JsonObject response) {
        JsonArray types = new JsonArray();
        String[][] names = {{"serving", "Serving"}, {"cup", "Cup"}, {"piece", "Piece"}};
        for (int i = 0; i < names.length; i++) {
            JsonObject type = new JsonObject();
            type.addProperty("ServingTypeName", names[i][0]);
            type.addProperty("ServingTypeDisplayName", names[i][1]);
            type.addProperty("DisplayOrder", i + 1);
            types.add(type);
        }
        response.add("CustomFoodServingTypeList", types);
        // The recipe filters; the first category is the meal type, whose values the library search matches.
        JsonArray mealTypes = new JsonArray();
        for (String meal : new String[] {"Breakfast", "Lunch", "Dinner", "Snack"}) {
            JsonObject type = new JsonObject();
            type.addProperty("DisplayName", meal);
            type.addProperty("Value", meal.toLowerCase());
            mealTypes.add(type);
        }
        JsonObject category = new JsonObject();
        category.addProperty("FilterCategoryName", "Meal type");
        category.add("FilterTypeList", mealTypes);
        JsonArray categories = new JsonArray();
        categories.add(category);
        response.add("RecipeFilterCategoryDTOList", categories);
    }

    /** Keeps each meal's carb range (PatientCarbTargetLookUpDTO), which the sync hands back in its CarbTargetList. */
    private static Object saveCarbTargets(StubServer.Call call) {
        JsonElement targets = call.body.get("CarbTargetList");
        if (targets == null || !targets.isJsonArray()) {
            throw new StubServer.Failure(2, "A carb target list is needed.");
        }
        for (JsonElement target : targets.getAsJsonArray()) {
            StubServer.store.save(call.account, "CarbTargetList", "ActivityTypeId", target.getAsJsonObject());
        }
        return new JsonObject();
    }

    /** The foods changed after LastSyncDateTime, and every meal the account keeps. */
    private static Object sync(StubServer.Call call) {
        JsonArray foods = new JsonArray();
        StubServer.store.list(call.account, FOODS, call.num("LastSyncDateTime")).forEach(foods::add);
        JsonArray meals = new JsonArray();
        for (JsonObject meal : StubServer.store.list(call.account, MEALS, 0)) {
            if (!"D".equals(meal.get("CRUDOperation").getAsString())) {
                meals.add(meal);
            }
        }
        JsonObject response = new JsonObject();
        response.add("FoodItemList", foods);
        response.add("MealList", meals);
        response.addProperty("SyncDateTime", StubServer.store.now());
        return response;
    }
}
