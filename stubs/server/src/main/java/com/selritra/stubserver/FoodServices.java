/*
 * Stands in for the outside food services with fixed data. register must run first: it loads
 * foods.json and restaurants.json once into the shared FOODS and RESTAURANTS lists, then routes
 * the paths. Every handler reads only those two lists and nothing here changes them, so every
 * answer comes from the two files.
 */
package com.selritra.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Replacements for the outside food services the app calls, which can't be had: the food
 * database's REST method API (autocomplete, search, food details with servings, barcode lookup),
 * its access token, the photo food recognition service, and the restaurant menu database (its
 * list of restaurant brands, and a brand's menu items within a carb range). They work on small
 * lists of their own, the files foods.json and restaurants.json beside these classes. The app reaches them at the base
 * "http://localhost:PORT/FoodServices/" (its setting food_services_url, and the recognition URL
 * handed over in the access details); localhost, so that the app treats them as outside services
 * and not as its portal.
 *
 * Recognition has no trained model here: it ranks the foods by how close each food's typical
 * colour is to the photo's mean colour, and answers the three closest, grouped as the real
 * service groups them.
 */
public final class FoodServices {

    static final String BASE = "/FoodServices/";
    static final String RECOGNITION_TOKEN = Accounts.token();
    static final List<JsonObject> FOODS = new ArrayList<>();
    static final List<JsonObject> RESTAURANTS = new ArrayList<>();

    private FoodServices() {
    }

    static void register() {
        try (InputStreamReader in = new InputStreamReader(
                FoodServices.class.getResourceAsStream("/foods.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonArray().forEach(e -> FOODS.add(e.getAsJsonObject()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        try (InputStreamReader in = new InputStreamReader(
                FoodServices.class.getResourceAsStream("/restaurants.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(in).getAsJsonArray().forEach(e -> RESTAURANTS.add(e.getAsJsonObject()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StubServer.route(BASE + "restaurants-3d-party.json.gz", false, call -> restaurants());
        StubServer.route(BASE + "nutritionix/trackapi/v2/search/instant", false, FoodServices::menu);
        StubServer.route(BASE + "fatsecret/rest/server.api", false, FoodServices::methodApi);
        StubServer.route(BASE + "caloriemama/v1/foodrecognition", false, FoodServices::recognize);
        StubServer.route("/MeshService/api/ElogMesh/GetFatSecretAccessToken", true, call -> {
            JsonObject token = new JsonObject();
            token.addProperty("AccessToken", Accounts.token());
            token.addProperty("ExpiryInMilliSecs", System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
            return token;
        });
    }

    /** The access details the app keeps: the recognition service's URL and token, and the strips' starter kit. */
    static JsonObject accessDetails() {
        JsonObject details = new JsonObject();
        details.addProperty("TestStripsStarterKitDuration", Supplies.STARTER_KIT_DURATION);
        Supplies.addressService(details);
        details.addProperty("CaloriemamaToken", RECOGNITION_TOKEN);
        details.addProperty("CalorimamaUrl", "http://localhost:" + StubServer.port() + BASE + "caloriemama/v1/foodrecognition");
        return details;
    }

    /** The restaurant brands whose menus are known, as the service's brand file lists them: [{"id", "name"}]. */
    private static Object restaurants() {
        JsonArray brands = new JsonArray();
        for (JsonObject restaurant : RESTAURANTS) {
            JsonObject brand = new JsonObject();
            brand.add("id", restaurant.get("restaurant_id"));
            brand.add("name", restaurant.get("name"));
            brands.add(brand);
        }
        return brands;
    }

    /**
     * The menu items of the asked brands whose carbs (nutrient 205) are within the asked range
     * ({"full_nutrients": {"205": {"gte": .., "lte": ..}}}), each with its nutrients as
     * {"attr_id", "value"} pairs.
     */
    private static Object menu(StubServer.Call call) {
        JsonObject nutrients = call.body.has("full_nutrients") ? call.body.getAsJsonObject("full_nutrients") : new JsonObject();
        JsonObject carbs = nutrients.has("205") ? nutrients.getAsJsonObject("205") : new JsonObject();
        double min = carbs.has("gte") ? carbs.get("gte").getAsDouble() : 0;
        double max = carbs.has("lte") ? carbs.get("lte").getAsDouble() : Double.MAX_VALUE;
        JsonArray branded = new JsonArray();
        for (JsonObject restaurant : RESTAURANTS) {
            if (!call.body.has("brand_ids") || !call.body.getAsJsonArray("brand_ids").contains(restaurant.get("restaurant_id"))) {
                continue;
            }
            for (JsonElement entry : restaurant.getAsJsonArray("menu")) {
                JsonObject item = entry.getAsJsonObject().deepCopy();
                JsonObject values = item.remove("nutrients").getAsJsonObject();
                double itemCarbs = values.get("205").getAsDouble();
                if (itemCarbs < min || itemCarbs > max) {
                    continue;
                }
                JsonArray full = new JsonArray();
                for (String id : values.keySet()) {
                    JsonObject nutrient = new JsonObject();
                    nutrient.addProperty("attr_id", id);
                    nutrient.add("value", values.get(id));
                    full.add(nutrient);
                }
                item.add("full_nutrients", full);
                item.add("brand_name", restaurant.get("name"));
                branded.add(item);
            }
        }
        JsonObject response = new JsonObject();
        response.add("branded", branded);
        return response;
    }

    private static Object methodApi(StubServer.Call call) {
        String method = String.valueOf(call.str("method"));
        switch (method) {
            case "foods.autocomplete":
                return autocomplete(String.valueOf(call.str("expression")));
            case "foods.search":
                return search(String.valueOf(call.str("search_expression")),
                        call.body.has("max_results") ? (int) call.num("max_results") : 20);
            case "food.get.v2":
                return food(call.str("food_id"));
            case "food.find_id_for_barcode":
                return barcode(String.valueOf(call.str("barcode")));
            default:
                throw new StubServer.Failure(2, "Unknown method " + method);
        }
    }

    private static List<JsonObject> matching(String expression) {
        String key = expression.toLowerCase(Locale.ROOT).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject food : FOODS) {
            String text = (food.get("food_name").getAsString() + " "
                    + (food.has("brand_name") ? food.get("brand_name").getAsString() : "")).toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && text.contains(key)) {
                found.add(food);
            }
        }
        return found;
    }

    private static Object autocomplete(String expression) {
        JsonArray names = new JsonArray();
        matching(expression).forEach(food -> names.add(food.get("food_name").getAsString().toLowerCase(Locale.ROOT)));
        JsonObject suggestions = new JsonObject();
        suggestions.add("suggestion", names);
        JsonObject response = new JsonObject();
        response.add("suggestions", suggestions);
        return response;
    }

    private static Object search(String expression, int max) {
        List<JsonObject> found = matching(expression);
        JsonObject foods = new JsonObject();
        foods.addProperty("total_results", found.size());
        foods.addProperty("max_results", max);
        // Any page_number the request sends is ignored. Every search answers the first page,
        // page_number 0, holding at most max_results of the matches, whereas the real method API
        // pages through its results.
        foods.addProperty("page_number", 0);
        JsonArray list = new JsonArray();
        for (JsonObject food : found.subList(0, Math.min(max, found.size()))) {
            JsonObject item = listed(food);
            JsonObject serving = defaultServing(food);
            item.addProperty("food_description", String.format(Locale.US,
                    "Per 1 %s - Calories: %.0fkcal | Fat: %.2fg | Carbs: %.2fg | Protein: %.2fg",
                    serving.get("measurement_description").getAsString(), serving.get("calories").getAsDouble(),
                    serving.get("fat").getAsDouble(), serving.get("carbohydrate").getAsDouble(),
                    serving.get("protein").getAsDouble()));
            list.add(item);
        }
        foods.add("food", list);
        JsonObject response = new JsonObject();
        response.add("foods", foods);
        return response;
    }

    private static JsonObject listed(JsonObject food) {
        JsonObject item = new JsonObject();
        for (String field : new String[] {"food_id", "food_name", "food_type", "brand_name"}) {
            if (food.has(field)) {
                item.add(field, food.get(field));
            }
        }
        item.addProperty("food_url", "http://localhost:" + StubServer.port() + BASE + "foods/" + food.get("food_id").getAsString());
        return item;
    }

    private static JsonObject defaultServing(JsonObject food) {
        for (JsonElement serving : food.getAsJsonArray("servings")) {
            if (serving.getAsJsonObject().has("is_default")) {
                return serving.getAsJsonObject();
            }
        }
        return food.getAsJsonArray("servings").get(0).getAsJsonObject();
    }

    private static JsonObject byId(String foodId) {
        for (JsonObject food : FOODS) {
            if (food.get("food_id").getAsString().equals(foodId)) {
                return food;
            }
        }
        throw new StubServer.Failure(2, "No food has the id " + foodId);
    }

    private static Object food(String foodId) {
        JsonObject food = byId(foodId);
        JsonObject item = listed(food);
        JsonArray servings = new JsonArray();
        for (JsonElement serving : food.getAsJsonArray("servings")) {
            JsonObject copy = serving.getAsJsonObject().deepCopy();
            copy.addProperty("serving_description", "1 " + copy.get("measurement_description").getAsString());
            copy.addProperty("metric_serving_unit", "g");
            servings.add(copy);
        }
        JsonObject wrapped = new JsonObject();
        wrapped.add("serving", servings);
        item.add("servings", wrapped);
        JsonObject response = new JsonObject();
        response.add("food", item);
        return response;
    }

    /** The food id for a barcode, "0" when no food of the list carries it. */
    private static Object barcode(String barcode) {
        String id = "0";
        for (JsonObject food : FOODS) {
            String upc = food.get("upc").getAsString();
            if (!upc.isEmpty() && (upc.equals(barcode) || ("0" + upc).equals(barcode))) {
                id = food.get("food_id").getAsString();
            }
        }
        JsonObject value = new JsonObject();
        value.addProperty("value", id);
        JsonObject response = new JsonObject();
        response.add("food_id", value);
        return response;
    }

    /**
     * Takes {"access_token": ..., "image": base64 JPEG or PNG} and answers {"results": [{"group",
     * "items": [{"name", "food_id", "group", "servingSizes", "nutrition"}]}]}, nutrition per gram
     * (calories in kcal, the rest in kg).
     */
    private static Object recognize(StubServer.Call call) {
        if (!RECOGNITION_TOKEN.equals(call.str("access_token"))) {
            throw new StubServer.Failure(2, "The recognition token is not valid.");
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(String.valueOf(call.str("image")))));
        } catch (IOException | IllegalArgumentException e) {
            image = null;
        }
        if (image == null) {
            throw new StubServer.Failure(2, "The photo could not be read.");
        }
        long r = 0, g = 0, b = 0, n = (long) image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xFF;
                g += (rgb >> 8) & 0xFF;
                b += rgb & 0xFF;
            }
        }
        double[] mean = {(double) r / n, (double) g / n, (double) b / n};
        List<JsonObject> ranked = new ArrayList<>(FOODS);
        ranked.sort(Comparator.comparingDouble(food -> distance(food.getAsJsonArray("color"), mean)));
        JsonArray results = new JsonArray();
        for (JsonObject food : ranked.subList(0, 3)) {
            String group = food.get("group").getAsString();
            JsonObject result = null;
            for (JsonElement existing : results) {
                if (existing.getAsJsonObject().get("group").getAsString().equals(group)) {
                    result = existing.getAsJsonObject();
                }
            }
            if (result == null) {
                result = new JsonObject();
                result.addProperty("group", group);
                result.add("items", new JsonArray());
                results.add(result);
            }
            result.getAsJsonArray("items").add(recognized(food));
        }
        JsonObject response = new JsonObject();
        response.add("results", results);
        return response;
    }

    private static double distance(JsonArray color, double[] mean) {
        double sum = 0;
        for (int i = 0; i < 3; i++) {
            double d = color.get(i).getAsDouble() - mean[i];
            sum += d * d;
        }
        return sum;
    }

    private static JsonObject recognized(JsonObject food) {
        JsonObject item = new JsonObject();
        item.add("name", food.get("food_name"));
        item.add("food_id", food.get("food_id"));
        item.add("group", food.get("group"));
        JsonArray sizes = new JsonArray();
        for (JsonElement element : food.getAsJsonArray("servings")) {
            JsonObject serving = element.getAsJsonObject();
            JsonObject size = new JsonObject();
            size.addProperty("unit", serving.get("number_of_units").getAsString() + " " + serving.get("measurement_description").getAsString());
            size.add("servingWeight", serving.get("metric_serving_amount"));
            sizes.add(size);
        }
        item.add("servingSizes", sizes);
        JsonObject serving = defaultServing(food);
        double grams = serving.get("metric_serving_amount").getAsDouble();
        JsonObject nutrition = new JsonObject();
        String[][] names = {{"calories", "calories"}, {"totalCarbs", "carbohydrate"}, {"protein", "protein"},
            {"totalFat", "fat"}, {"dietaryFiber", "fiber"}, {"sugars", "sugar"}, {"sodium", "sodium"}};
        for (String[] name : names) {  // masses in kilograms (sodium given in mg), as the app scales them
            nutrition.addProperty(name[0], serving.get(name[1]).getAsDouble() / grams / (name[0].equals("calories") ? 1 : name[0].equals("sodium") ? 1e6 : 1e3));
        }
        item.add("nutrition", nutrition);
        return item;
    }
}
