package com.selritra.platform.android.ui.mealplanner;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.services.MealPlanEntryService;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.learninglibrary.RecipesGroupListActivity;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.meallogger.AddMealActivity;
import com.selritra.platform.android.ui.meallogger.CarbRangeActivity;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.platform.android.ui.meallogger.FoodDiaryAddAdditionalCarbsActivity;
import com.selritra.platform.android.ui.meallogger.FoodServingSelectionActivity;
import com.selritra.platform.android.ui.meallogger.MealDetailsActivity;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.settings.PinEntryActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MealPlanTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The carbs entry of the synced logbook whose observation falls on the given day (days since 1970, UTC), if any. */
    private static JsonObject onDay(JsonObject sync, long day) {
        for (com.google.gson.JsonElement entry : sync.getAsJsonArray("EEntry")) {
            JsonObject carbs = entry.getAsJsonObject().getAsJsonObject("ECarbs");
            if (carbs != null && carbs.getAsJsonObject("ObservationDateTime").get("UnixTimeStampInMillis").getAsLong() / 86400000L == day) {
                return carbs;
            }
        }
        return null;
    }

    /**
     * A patient with no meal plan logs a meal from home's add menu, 45 g of carbs for lunch, within the lunch range of 30
     * to 60 g that the food diary's first opening asked for: home pulled down, its meal card shows the meal's carbs, its
     * carb meter and "In range", and its meal planner card's Get started opens the planner.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void homesMealPlannerCardOpensThePlanner() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.menu(home.get(), "Food");
        home.pause().stop();
        ActivityController<FoodDiaryActivity> diary = Robolectric.buildActivity(FoodDiaryActivity.class, Screens.opened(FoodDiaryActivity.class)).setup();
        CarbRangeActivity range = Screens.next(CarbRangeActivity.class);
        range.findViewById(R.id.food_diary_welcome_view_yes).performClick();
        ((EditText) range.findViewById(R.id.carb_range_lunch_view).findViewById(R.id.carb_range_list_item_low_value)).setText("30");
        ((EditText) range.findViewById(R.id.carb_range_lunch_view).findViewById(R.id.carb_range_list_item_high_value)).setText("60");
        ((NavigationBar) range.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(500);
        diary.pause().stop().restart().start().resume();
        Screens.row(diary.get().findViewById(R.id.food_diary_day_view_list), 1).findViewById(R.id.food_diary_add_a_meal_button_layout).performClick();
        Screens.next(AddMealActivity.class).findViewById(R.id.just_add_carb_textView).performClick();
        FoodDiaryAddAdditionalCarbsActivity carbs = Screens.next(FoodDiaryAddAdditionalCarbsActivity.class);
        ((EditText) carbs.findViewById(R.id.food_diary_additional_carbs_add_carb)).setText("45");
        ((NavigationBar) carbs.findViewById(R.id.global_app_header)).mRightButton.performClick();
        ((NavigationBar) Screens.next(MealDetailsActivity.class).findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.idle(500);
        diary.get().onBackPressed();
        diary.pause().stop().destroy();
        home.restart().resume();
        com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.refresh(home.get());
        View meal = Screens.row(home.get().findViewById(R.id.home_view_for_task_list), "45 g");
        assertTrue(meal.findViewById(R.id.food_diary_meal_gauge_meter).isShown());
        assertEquals("In range", text(meal, R.id.home_task_most_recent_meals_range_type));
        assertTrue(meal.findViewById(R.id.home_task_most_recent_meals_range_type).isShown());
        View card = Screens.row(home.get().findViewById(R.id.home_view_for_task_list), "Meal planner");
        assertEquals("Get started", text(card, R.id.home_task_meal_planner_getStarted_textView));
        home.get().findViewById(R.id.home_view_for_task_list).requestLayout();
        home.get().findViewById(R.id.home_task_list_scroll_view).scrollTo(0, (int) meal.getY());
        Screens.shot(home.get(), "home-meal-and-planner-cards");
        card.findViewById(R.id.home_task_meal_planner_cardView).performClick();
        Screens.next(MealPlanWeeklyDetailsActivity.class);
        // the planner, with no plan yet, offers to create this week's
        Dialog create = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, create.findViewById(R.id.button_create_mealplan).getVisibility());
        Screens.shot(create.getWindow().getDecorView(), "meal-planner-from-home");
    }

    /** The meal planner's week screen, as planLunch opened it. */
    private ActivityController<MealPlanWeeklyDetailsActivity> weekly;

    /** From the resources' meal planner, this week's plan is created and a library recipe added to its lunch; the plan's screen. */
    private MealPlanEntryActivity planLunch() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.MEAL_PLAN_ENTRY_VIEW_TITLE)).performClick();
        weekly = Robolectric.buildActivity(MealPlanWeeklyDetailsActivity.class, Screens.opened(MealPlanWeeklyDetailsActivity.class)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_create_mealplan).performClick();
        weekly.get().findViewById(R.id.create_button).performClick();
        MealPlanEntryActivity entry = Screens.next(MealPlanEntryActivity.class);
        addRecipe(entry, 1, "Chicken and Rice Bowl");
        return entry;
    }

    /** From the plan's screen, the library recipe of the given title added to the meal of the row at the index. */
    private static void addRecipe(MealPlanEntryActivity entry, int meal, String title) throws Exception {
        Screens.row(entry.findViewById(R.id.recyclerview_dailywise_meal_list), meal).findViewById(R.id.imageview_add_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chooseRecipe).performClick();
        RecyclerView groups = Screens.next(RecipesGroupListActivity.class).findViewById(R.id.recipe_group_list_view);
        AppStart.waitFor(() -> groups.getAdapter().getItemCount() == 1);
        android.widget.ImageView add = Screens.row(Screens.row(groups, 0).findViewById(R.id.recipe_list_item), title).findViewById(R.id.recipe_add_item_image);
        Screens.seen(add, 24);  // the add mark is drawn, at a size a finger can tap
        add.performClick();
    }

    /** planLunch's plan with a dinner recipe of the given title added too, once the server holds both; the week shown again. */
    private void planLunchAndDinner(String dinner) throws Exception {
        MealPlanEntryActivity entry = planLunch();
        addRecipe(entry, 2, dinner);
        entry.onBackPressed();
        Screens.destroyClosed();
        weekly.pause().stop().restart().start().resume();
        SignedIn.serverOnce(SYNC, plans -> plans.getAsJsonArray("MealPlanEntry").size() == 1 && dayItems(plans) == 2);
    }

    /** From the planner's week, its first plan's screen. */
    private MealPlanEntryActivity openPlan() throws Exception {
        ((LinearLayout) weekly.get().findViewById(R.id.llparentview)).getChildAt(0).findViewById(R.id.container_view_meal_plan).performClick();
        return Screens.next(MealPlanEntryActivity.class);
    }

    /** The planned recipes of the plan screen's meal at the row's index. */
    private static RecyclerView meal(MealPlanEntryActivity entry, int row) {
        return Screens.row(entry.findViewById(R.id.recyclerview_dailywise_meal_list), row).findViewById(R.id.meal_recipe_item_recyclerview);
    }

    private static final String SYNC = "/MeshService/api/MealPlan/SyncMealPlan";

    /** The day items of the server's first plan week, as its meal plan sync hands it back. */
    private static int dayItems(JsonObject plans) {
        return plans.getAsJsonArray("MealPlanEntry").get(0).getAsJsonObject().getAsJsonArray("MealPlanDayItemList").size();
    }

    /** The app's next start (its PIN entered) until its meal plan sync is done; then Resources -> Meal planner, the week. */
    private void nextStartsSync() throws Exception {
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().ReadFlag_SyncDateTime();
        Screens.idle(10000);  // later, as a next start is: the app syncs at its start once its last sync is 10 s old
        Screens.relaunch();
        ((EditText) Screens.next(PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        HomeActivity home = Screens.next(HomeActivity.class);
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().ReadFlag_SyncDateTime() > synced);
        Screens.row(Screens.resources(home), home.getString(R.string.MEAL_PLAN_ENTRY_VIEW_TITLE)).performClick();
        weekly = Robolectric.buildActivity(MealPlanWeeklyDetailsActivity.class, Screens.opened(MealPlanWeeklyDetailsActivity.class)).setup();
    }

    /**
     * From the resources' meal planner: this week's plan gets a library lunch recipe, the week's details show it, and its
     * grocery list holds the recipe's ingredients; its Shop online, past the leaving notice, opens the outside shop's cart
     * that holds the list's items.
     */
    @Test
    public void plannedRecipeShowsInTheWeekAndItsGroceryList() throws Exception {
        planLunch().onBackPressed();
        weekly.pause().stop().restart().start().resume();

        View week = ((LinearLayout) weekly.get().findViewById(R.id.llparentview)).getChildAt(0);
        week.findViewById(R.id.container_view_meal_plan).performClick();
        View lunch = Screens.row(Screens.next(MealPlanEntryActivity.class).findViewById(R.id.recyclerview_dailywise_meal_list), 1);
        assertEquals("Chicken and Rice Bowl", text(Screens.row(lunch.findViewById(R.id.meal_recipe_item_recyclerview), 0), R.id.recipe_name_text));
        MealPlanGroceryActivity grocery = groceryList().get();
        RecyclerView categories = grocery.findViewById(R.id.grocery_list_recyclerview);
        assertEquals("grilled chicken breast", text(Screens.row(Screens.row(categories, 0).findViewById(R.id.grocery_item_recycler_view), 0), R.id.grocery_item_name_textview));
        assertEquals("Grains brown rice", text(Screens.row(categories, 1), R.id.hearder_textview) + " "
                + text(Screens.row(Screens.row(categories, 1).findViewById(R.id.grocery_item_recycler_view), 0), R.id.grocery_item_name_textview));
        assertEquals("soy sauce", text(Screens.row(grocery.findViewById(R.id.ingredients_list_recycler_view), 0), R.id.added_ingredient_textview));
        assertEquals(1, SignedIn.server("/MeshService/api/MealPlan/SyncMealPlan", "{\"LastSyncDateTime\":0}").getAsJsonArray("MealPlanEntry").size());

        grocery.findViewById(R.id.mealplanner_shop_online_button).performClick();
        Intent leaving = Screens.opened(PopUpDialog.class);
        PopUpDialog notice = Robolectric.buildActivity(PopUpDialog.class, leaving).setup().windowFocusChanged(true).get();
        notice.findViewById(R.id.alert_dialog_relativelayout_for_two_buttons).findViewById(R.id.btn_alert_yes).performClick();
        shadowOf(grocery).receiveResult(leaving, shadowOf(notice).getResultCode(), shadowOf(notice).getResultIntent());
        Intent[] shop = new Intent[1];
        AppStart.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shop[0] = next != null && Intent.ACTION_VIEW.equals(next.getAction()) ? next : shop[0];
            return shop[0] != null;
        });
        JsonObject cart = JsonParser.parseReader(new InputStreamReader(new URL(shop[0].getDataString()).openStream(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("[\"4 oz grilled chicken breast\",\"1 cup brown rice\",\"1 cup broccoli\"]", cart.get("CartItems").toString());
    }

    /** From the planner's week, its first plan's grocery list, once loaded. */
    private ActivityController<MealPlanGroceryActivity> groceryList() throws Exception {
        ((LinearLayout) weekly.get().findViewById(R.id.llparentview)).getChildAt(0).findViewById(R.id.container_view_grocery_list).performClick();
        ActivityController<MealPlanGroceryActivity> grocery = Robolectric.buildActivity(MealPlanGroceryActivity.class,
                Screens.opened(MealPlanGroceryActivity.class)).setup();
        RecyclerView categories = grocery.get().findViewById(R.id.grocery_list_recyclerview);
        AppStart.waitFor(() -> categories.getAdapter().getItemCount() == 3);
        return grocery;
    }

    /**
     * An item added by hand to the grocery list (its + button) shows under the items not recognized, and is still there
     * when the list loads again and after the app's next start.
     */
    @Test
    public void groceryItemAddedByHandStaysOnTheList() throws Exception {
        planLunch().onBackPressed();
        weekly.pause().stop().restart().start().resume();
        ActivityController<MealPlanGroceryActivity> grocery = groceryList();
        ((NavigationBar) grocery.get().findViewById(R.id.global_app_header)).mRightButton.performClick();
        grocery.pause().stop();
        ActivityController<MealPlannerAddIngredientsActivity> add = Robolectric.buildActivity(MealPlannerAddIngredientsActivity.class,
                Screens.opened(MealPlannerAddIngredientsActivity.class)).setup();
        ((EditText) add.get().findViewById(R.id.name_your_ingredients_edit_text_view)).setText("paper towels");
        ((NavigationBar) add.get().findViewById(R.id.global_app_header)).mRightButton.performClick();
        add.pause().stop().destroy();
        grocery.restart().start().resume();
        Screens.row(grocery.get().findViewById(R.id.ingredients_list_recycler_view), "paper towels");
        grocery.get().onBackPressed();
        grocery.pause().stop().destroy();

        Screens.row(groceryList().get().findViewById(R.id.ingredients_list_recycler_view), "paper towels");
        Screens.relaunch();
        ((EditText) Screens.next(PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        HomeActivity home = Screens.next(HomeActivity.class);
        Screens.row(Screens.resources(home), home.getString(R.string.MEAL_PLAN_ENTRY_VIEW_TITLE)).performClick();
        weekly = Robolectric.buildActivity(MealPlanWeeklyDetailsActivity.class, Screens.opened(MealPlanWeeklyDetailsActivity.class)).setup();
        Screens.row(groceryList().get().findViewById(R.id.ingredients_list_recycler_view), "paper towels");
    }

    /** The planned lunch and its groceries show once after the plan's sync that the app's next start runs. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void plannedLunchShowsOnceAfterTheNextStartsSync() throws Exception {
        planLunch().onBackPressed();
        SignedIn.serverOnce(SYNC, plans -> plans.getAsJsonArray("MealPlanEntry").size() == 1 && dayItems(plans) > 0);
        nextStartsSync();
        assertEquals(1, ((LinearLayout) weekly.get().findViewById(R.id.llparentview)).getChildCount());
        ActivityController<MealPlanGroceryActivity> grocery = groceryList();
        for (int i = 0; i < 3; i++) {
            View items = Screens.row(grocery.get().findViewById(R.id.grocery_list_recyclerview), i).findViewById(R.id.grocery_item_recycler_view);
            assertEquals(1, ((RecyclerView) items).getAdapter().getItemCount());
        }
        Screens.shot(grocery.get(), "meal-plan-groceries-after-sync");
        grocery.get().onBackPressed();
        grocery.pause().stop().destroy();
        MealPlanEntryActivity entry = openPlan();
        assertEquals(1, meal(entry, 1).getAdapter().getItemCount());
        entry.findViewById(R.id.recyclerview_dailywise_meal_list).requestLayout();  // drawn on the screen again, not as the rows were looked up
        Screens.shot(entry, "meal-plan-lunch-after-sync");
        assertTrue(com.selritra.platform.android.ui.basaltitration.BasalTitrationTest.below(entry.findViewById(R.id.datelistlayout),
                entry.findViewById(R.id.recyclerview_dailywise_meal_list)));  // the meals under the week's days, not over them
        assertEquals(1, SignedIn.server(SYNC, "{\"LastSyncDateTime\":0}").getAsJsonArray("MealPlanEntry").size());
    }

    /**
     * A planned dinner removed from the plan (long press, "Delete this food?" Yes) stays removed, and its ingredients off
     * the grocery list, after the next start's meal plan sync: on the screens, in the app and on the server.
     */
    @Test
    public void removedPlannedDinnerStaysRemovedAfterTheNextStart() throws Exception {
        planLunchAndDinner("Turkey Chili");
        MealPlanEntryActivity entry = openPlan();
        Screens.row(meal(entry, 2), 0).findViewById(R.id.recipe_item_container).performLongClick();
        Intent ask = Screens.opened(PopUpDialog.class);
        assertEquals("Delete this food?", ((DialogAttributes) ask.getParcelableExtra("DialogAttributes")).getMessage());
        PopUpDialog popup = Robolectric.buildActivity(PopUpDialog.class, ask).setup().windowFocusChanged(true).get();
        popup.findViewById(R.id.alert_dialog_relativelayout_for_two_buttons).findViewById(R.id.btn_alert_yes).performClick();
        shadowOf(entry).receiveResult(ask, shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        assertEquals(0, meal(entry, 2).getAdapter().getItemCount());
        SignedIn.serverOnce(SYNC, plans -> dayItems(plans) == 1);

        nextStartsSync();
        assertEquals(1, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanDayItemDAO().GetAllRecords().Count());
        ActivityController<MealPlanGroceryActivity> grocery = groceryList();
        Screens.row(grocery.get().findViewById(R.id.ingredients_list_recycler_view), "soy sauce");
        assertEquals(1, ((RecyclerView) grocery.get().findViewById(R.id.ingredients_list_recycler_view)).getAdapter().getItemCount());
        grocery.get().onBackPressed();
        grocery.pause().stop().destroy();
        entry = openPlan();
        assertEquals("1 0", meal(entry, 1).getAdapter().getItemCount() + " " + meal(entry, 2).getAdapter().getItemCount());
        assertEquals(1, dayItems(SignedIn.server(SYNC, "{\"LastSyncDateTime\":0}")));
    }

    /** Broccoli, which the planned lunch and dinner recipes both hold, is listed once on the week's grocery list. */
    @Test
    public void sharedIngredientIsListedOnceOnTheGroceryList() throws Exception {
        planLunchAndDinner("Baked Salmon with Greens");
        RecyclerView vegetables = Screens.row(groceryList().get().findViewById(R.id.grocery_list_recyclerview), "Vegetables")
                .findViewById(R.id.grocery_item_recycler_view);
        assertEquals(1, vegetables.getAdapter().getItemCount());
        assertEquals("broccoli", text(Screens.row(vegetables, 0), R.id.grocery_item_name_textview));
    }

    /**
     * The planned lunch is added to the food diary from the plan: its dialog lists the recipe with its carbs, Next opens
     * its serving at the planned one serving, which logs it on the plan's day.
     */
    @Test
    public void plannedMealIsAddedToTheFoodDiary() throws Exception {
        MealPlanEntryActivity entry = planLunch();
        SignedIn.serverOnce(SYNC, plans -> plans.getAsJsonArray("MealPlanEntry").size() == 1 && dayItems(plans) == 1);  // the plan saved
        Screens.row(entry.findViewById(R.id.recyclerview_dailywise_meal_list), 1).findViewById(R.id.mealplanner_addto_food_dairy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View planned = Screens.row(dialog.findViewById(R.id.meal_recipe_item_recyclerview_fooddairy), 0);
        assertEquals("Chicken and Rice Bowl Carbs:48 g", text(planned, R.id.recipe_name_text) + " " + text(planned, R.id.meal_carb_text));
        dialog.findViewById(R.id.mealplanner_fooddairy_button_next).performClick();
        FoodServingSelectionActivity serving = Screens.next(FoodServingSelectionActivity.class);
        assertEquals("1 48 g", text(serving.getWindow().getDecorView(), R.id.number_of_servings_value) + " "
                + text(serving.getWindow().getDecorView(), R.id.carb_total));
        serving.findViewById(R.id.right_button).performClick();
        long day = SignedIn.server("/MeshService/api/MealPlan/SyncMealPlan", "{\"LastSyncDateTime\":0}").getAsJsonArray("MealPlanEntry").get(0)
                .getAsJsonObject().getAsJsonArray("MealPlanDayItemList").get(0).getAsJsonObject().get("MealDateInMillis").getAsLong() / 86400000L;
        JsonObject logged = onDay(SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> onDay(a, day) != null), day);
        assertEquals("3 Chicken and Rice Bowl", logged.get("ActivityTypeId").getAsInt() + " "
                + logged.getAsJsonArray("ElogFoodItemList").get(0).getAsJsonObject().get("FoodName").getAsString());
    }

    /** The texts drawn onto the shared PDF's pages, each whole inside its page and every view that holds it. */
    private static final List<String> drawn = new CopyOnWriteArrayList<>();

    /** PdfDocument, whose pages the host can't make (startPage throws "document is closed!"): each page is a canvas. */
    @Implements(PdfDocument.class)
    public static class DrawnPdf {
        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            Canvas canvas = new Canvas(Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888)) {
                @Override
                public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                    if (getClipBounds().contains((int) x, (int) (y - paint.getTextSize()), (int) (x + paint.measureText(text, start, end)), (int) y)) {
                        drawn.add(text.subSequence(start, end).toString());
                    }
                    super.drawText(text, start, end, x, y, paint);
                }
            };
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class, ClassParameter.from(Canvas.class, canvas),
                    ClassParameter.from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
        }
    }

    /** Taps the share button, storage allowed, until the PDF is sent; what its pages show. */
    private static String share(View button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return send(button);
    }

    /** Taps the share button until the PDF is sent; what its pages show. */
    private static String send(View button) throws Exception {
        // FileProvider keeps the files folder of the first test that shared; each test has its own.
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        drawn.clear();
        button.performClick();
        Intent[] sent = new Intent[1];
        Screens.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            sent[0] = next != null && "application/pdf".equals(next.getType()) ? next : sent[0];
            return sent[0] != null;
        });
        return String.join(" | ", drawn);
    }

    /**
     * Today's planned lunch and dinner, shared from the plan (its bar's right button), draw the week's range, each day
     * with its four meals and the planned recipes, and the footer on each page; the grocery list's share draws its
     * categories and items with their quantities.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(shadows = DrawnPdf.class)
    public void sharedPlanAndGroceryListDrawTheirPages() throws Exception {
        planLunchAndDinner("Turkey Chili");
        MealPlanEntryActivity entry = openPlan();
        String plan = share(((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton);
        String footer = "© " + Calendar.getInstance().get(Calendar.YEAR) + ". All rights reserved. For use in the US only.";
        assertTrue(plan, plan.matches("[A-Z]+ \\d+ - [A-Z]+ \\d+ \\| .* \\| " + Pattern.quote(footer)));
        assertTrue(plan, plan.contains(new SimpleDateFormat("EEEE, MMMM d", Locale.ENGLISH).format(new Date())
                + " | Breakfast | No meal planned | Lunch | Chicken and Rice Bowl | Dinner | Turkey Chili | Snack | No meal planned"));
        assertEquals(plan, 7, plan.split("Breakfast").length - 1);
        entry.onBackPressed();
        Screens.destroyClosed();
        MealPlanGroceryActivity grocery = groceryList().get();
        String groceries = share(((NavigationBar) grocery.findViewById(R.id.global_app_header)).mRightButtonImage);
        assertTrue(groceries, groceries.matches("[A-Z]+, [A-Z]+ \\d+ - [A-Z]+, [A-Z]+ \\d+ \\| " + Pattern.quote("Meat | grilled chicken breast | 4 oz"
                + " | Grains | brown rice | 1 cup | Vegetables | broccoli | 1 cup | Other | soy sauce | ground turkey | kidney beans"
                + " | crushed tomatoes | chili powder | " + footer)));
    }

    /** The PDFs are written to the app's own files: with storage refused, the plan and its grocery list are still shared. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(shadows = DrawnPdf.class)
    public void planAndGroceryListShareWithStorageRefused() throws Exception {
        planLunchAndDinner("Turkey Chili");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MealPlanEntryActivity entry = openPlan();
        String plan = send(((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton);
        assertTrue(plan, plan.contains("Turkey Chili"));
        entry.onBackPressed();
        Screens.destroyClosed();
        String groceries = send(((NavigationBar) groceryList().get().findViewById(R.id.global_app_header)).mRightButtonImage);
        assertTrue(groceries, groceries.contains("ground turkey"));
    }

    /**
     * A meal plan sync answer whose change fails to apply (a plan week with no operation) leaves the stored sync time as
     * it was, so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"MealPlanEntry\":[{\"EntryId\":\"week-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new MealPlanEntryService(null, null).OnSyncMealPlanSuccess(answer));
        assertEquals(synced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().ReadFlag_SyncDateTime());
    }
}
