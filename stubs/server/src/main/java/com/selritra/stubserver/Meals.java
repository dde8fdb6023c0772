package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The food diary's own foods and meals of the MeshService: custom foods (saved, deleted) and saved
 * meals (created, changed, deleted) per account, handed back by the food sync with what changed
 * after the app's last food sync, in the shapes of the app's FoodItemDTO and MealDTO.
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
