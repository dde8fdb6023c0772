/*
 * Robolectric tests that drive the meal logger's screens against a stub server: they sign in, open
 * the food diary and its add-meal screen, then either click views or call the screens' controllers
 * directly. Logged foods are checked through the FoodDiaryController's current elog entry, taken
 * from the diary activity's presenter, while visible results are checked on the diary's day list
 * and the add-meal screen's Recent page. rice walks the search tab to the serving screen with a
 * number of servings set, and recent selects the Recent tab and hands back its page. stopServer
 * runs after each test.
 */
package com.selritra.platform.android.ui.meallogger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.stripSubscription.NumberOfFoodServingsPicker;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MealLoggingTest {

    /**
     * JUnit runs this after each test, also when the test fails, so the stub server a test used is
     * stopped before the next one begins.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Breakfast from the food diary: a searched food, two servings of it, its carbs and calories summed and logged; the
     * Recent tab says there are no recent meals until then, and lists the food after.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchedFoodInTwoServingsIsLoggedAsBreakfast() throws Exception {
        SignedIn.home();
        ActivityController<FoodDiaryActivity> diary = FoodDiary.open();
        AddMealActivity add = FoodDiary.addMeal(diary.get());
        // Nothing is logged yet, so the Recent page shows its no-meal message.
        assertEquals(View.VISIBLE, recent(add).findViewById(R.id.recent_no_meal_message).getVisibility());
        FoodServingSelectionActivity serving = rice(add, 2);
        // The carb total shown here already counts the two servings that rice set through the
        // picker's result.
        assertEquals("89 g", ((TextView) serving.findViewById(R.id.carb_total)).getText().toString());
        serving.findViewById(R.id.right_button).performClick();

        // The right button's click opened the meal details screen, which is taken up here.
        MealDetailsActivity details = Screens.next(MealDetailsActivity.class);
        assertEquals("89", ((TextView) details.findViewById(R.id.food_detail_carb_total)).getText().toString());
        ((NavigationBar) details.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Gives the log step 500 ms of run time before the controller's entry is read below.
        Screens.idle(500);
        FoodItem rice = (FoodItem) ((FoodDiaryController) diary.get().GetPresenter()).mCurrentDMElogEntry.GetCarbs().GetFoodItemList().GetItem(0);
        // Calories are scaled from the default serving to the servings eaten, as calories ×
        // consumed ÷ default size; for example, 205 calories per default size of 1 with 2 servings
        // gives 205 × 2 ÷ 1 = 410. The 0.5 delta absorbs rounding.
        assertEquals(410, rice.GetCalories() * rice.GetServingsConsumed() / rice.GetDefaultServingSize(), 0.5);

        // The diary is taken through stop and back to resumed, as when the user returns to it,
        // before its day list is read.
        diary.pause().stop().restart().start().resume();
        View meal = Screens.row(diary.get().findViewById(R.id.food_diary_day_view_list), 0);
        TextView total = meal.findViewById(R.id.food_diary_add_a_meal_item_view_total_grams);
        // Only the leading number is fixed, so whatever unit text follows "89 " is accepted.
        assertTrue(total.getText().toString().startsWith("89 "));
        // the total reads whole, clear of the row's arrow
        assertTrue(((View) total.getParent()).getLeft() + total.getRight() <= meal.findViewById(R.id.food_diary_meal_gauge_next).getLeft());

        // A new add-meal screen is started from the first one's intent.
        AddMealActivity again = (AddMealActivity) Screens.start(add.getIntent());  // opened again
        View recent = recent(again);
        RecyclerView meals = recent.findViewById(R.id.recent_meal_recycler_view);
        // Lower-casing lets any casing of the food's name match "rice".
        assertTrue(((TextView) Screens.row(meals, 0).findViewById(R.id.food_serving_description)).getText().toString().toLowerCase().contains("rice"));
        // With a meal now logged, the no-meal message is hidden.
        assertEquals(View.GONE, recent.findViewById(R.id.recent_no_meal_message).getVisibility());
        Screens.shot(again, "recent-meals");
    }

    /**
     * A food of a meal logged before (on the server, synced at the sign-in) is listed in the add-meal screen's Recent tab
     * with its check mark, which a tap on the row ticks: ticked and unticked are drawn in other colours.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recentFoodsCheckMarkIsTickedByATap() throws Exception {
        // An ObservationDateTime in UTC with zero offset, one day back: 86,400,000 ms is 24 h ×
        // 3,600,000 ms.
        String time = "{\"OlsonId\":\"UTC\",\"TimeZoneOffsetInMins\":0,\"UnixTimeStampInMillis\":" + (System.currentTimeMillis() - 86_400_000L) + "}";
        // The stub's answer for CreateElog holds carbs entry c1 of 45 g with one food, one cup of
        // brown rice, belonging to that entry.
        SignedIn.homeController("", "/MeshService/api/ElogMesh/CreateElog", com.selritra.platform.android.ui.home.HomeActivityTest.entry("c1", 1,
                "ECarbs", "\"ActivityTypeId\":1,\"CarbsValue\":45,\"ElogFoodItemList\":[{\"EntryId\":\"f1\",\"CarbEntryId\":\"c1\",\"FoodId\":\"101\","
                        + "\"FoodName\":\"Brown rice\",\"Carbs\":45,\"ServingsConsumed\":1,\"DefaultServingSize\":1,\"ServingType\":\"cup\",\"ActivityTypeId\":1,"
                        + "\"CRUDOperation\":\"C\",\"ObservationDateTime\":" + time + "}]"));
        AddMealActivity add = FoodDiary.addMeal(FoodDiary.open().get());
        RecyclerView meals = recent(add).findViewById(R.id.recent_meal_recycler_view);
        // The row is found by its text, not by position.
        View row = Screens.row(meals, "Brown rice");
        // The check icon's centre colour before any tap.
        int unticked = centre(Screens.seen(row.<android.widget.ImageView>findViewById(R.id.food_serving_check_icon), 0));
        // The tap goes to the whole row, not to the icon itself.
        row.performClick();
        // Row 0 is looked up again on each check until its icon reports selected.
        Screens.until(() -> Screens.row(meals, 0).findViewById(R.id.food_serving_check_icon).isSelected());
        // A ticked icon must be drawn in a different colour at its centre than the unticked one.
        assertTrue(unticked != centre(Screens.row(meals, 0).findViewById(R.id.food_serving_check_icon)));
        Screens.shot(add, "recent-food-ticked");
    }

    /**
     * My Meals: with the first of three saved meals checked, the second deleted, Done logs the checked meal's food, not
     * that of the meal that took the deleted one's place.
     */
    @Test
    public void deletingAnotherMealLogsTheCheckedOne() throws Exception {
        SignedIn.home();
        // Each meal holds one food of the same name: 20 g of carbs, one serving of a default size
        // of 1.
        for (String name : new String[] {"Apple snack", "Bean soup", "Corn salad"}) {  // saved as meals by the app
            com.selritra.mobile.diabetes.sync.dtos.MealDTO meal = new com.selritra.mobile.diabetes.sync.dtos.MealDTO();
            meal.MealId = name;
            meal.Name = name;
            com.selritra.mobile.diabetes.sync.dtos.MealItemDTO food = new com.selritra.mobile.diabetes.sync.dtos.MealItemDTO();
            food.MealId = name;
            food.FoodId = name;
            food.FoodName = name;
            food.Carbs = 20;
            food.ServingsConsumed = 1;
            food.DefaultServingSize = 1;
            food.ServingType = "serving";
            meal.MealItemList = new com.selritra.android.core.collections.WDObjectList();
            meal.MealItemList.AddItem(food);
            // The meals are stored straight through the meal DAO, with no server involved.
            com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealDAO().CreateRecord(meal);
        }
        ActivityController<FoodDiaryActivity> diary = FoodDiary.open();
        // The add-meal controller's handlers are called directly below instead of clicking its
        // views.
        com.selritra.mobile.diabetes.controllers.AddMealController meals =
                (com.selritra.mobile.diabetes.controllers.AddMealController) FoodDiary.addMeal(diary.get()).GetPresenter();
        meals.OnMyMealsOptionSelect();
        // The first listed meal is checked; the assertion below expects it to be Apple snack.
        meals.OnMealListItemClick(0);
        // Deleting index 1 moves the meal after it up into that place once the delete is confirmed
        // on the next line.
        meals.DispatchMealItemDeleteRequiredEvent(1);
        meals.OnDeleteConfirmationDialogYesButtonClick();
        // Done logs the checked meal's food into the diary's current entry.
        meals.OnDoneButtonClick();
        FoodItem food = (FoodItem) ((FoodDiaryController) diary.get().GetPresenter()).mCurrentDMElogEntry.GetCarbs().GetFoodItemList().GetItem(0);
        assertEquals("Apple snack", food.GetFoodName());
    }

    /** A food whose deletion was answered no stays on the meal when a server error's dialog is then closed with OK. */
    @Test
    public void closingTheServerErrorKeepsAFoodNotDeleted() throws Exception {
        SignedIn.home();
        ActivityController<FoodDiaryActivity> diary = FoodDiary.open();
        AddMealActivity add = FoodDiary.addMeal(diary.get());
        // A single serving, so the meal holds one food.
        FoodServingSelectionActivity serving = rice(add, 1);
        serving.findViewById(R.id.right_button).performClick();

        MealDetailsActivity details = Screens.next(MealDetailsActivity.class);
        com.selritra.mobile.diabetes.controllers.MealDetailsController meal = (com.selritra.mobile.diabetes.controllers.MealDetailsController) details.GetPresenter();
        // Asking to delete food item 0 opens a confirmation PopUpDialog.
        meal.OnFoodItemDeleteActionDone(0);
        // The dialog is answered with RESULT_CANCELED, the no answer, without running it.
        shadowOf(details).receiveResult(Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class), Activity.RESULT_CANCELED, null);
        // The failure dialog is shown directly, as a server error would show it.
        meal.ShowFailureDialog();
        shadowOf(details).receiveResult(Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class), Activity.RESULT_OK, new Intent());
        com.selritra.domain.diabetes.elog.Carbs carbs = ((FoodDiaryController) diary.get().GetPresenter()).mCurrentDMElogEntry.GetCarbs();
        // A null carbs part counts as zero foods, so the assertion reports 0 instead of throwing.
        assertEquals(1, carbs == null ? 0 : carbs.GetFoodItemList().Count());
    }

    /** The colour at the centre of the image view's drawable, in its current state. */
    private static int centre(View image) {
        // getCurrent picks the drawable for the view's present state, such as selected or not; the
        // cast expects it to be bitmap-backed.
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) image).getDrawable().getCurrent()).getBitmap();
        // The middle pixel; a 48 × 48 bitmap, for example, is read at (24, 24).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** On the add-meal screen's search tab: rice searched, its first result picked and the number of servings given; the serving screen is given. */
    private static FoodServingSelectionActivity rice(AddMealActivity add, int servings) throws Exception {
        ((TabLayout) add.findViewById(R.id.add_meal_tab_layout)).getTabAt(1).select();
        AutoCompleteTextView search = add.findViewById(R.id.add_meal_search_autocomplete_textview);
        search.setText("rice");
        // The IME search action starts the search for the typed text.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = add.findViewById(R.id.add_meal_search_result_list);
        // Waits until the results adapter exists and lists more than one result.
        AppStart.waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() > 1);
        Screens.row(results, 0).findViewById(R.id.food_name_text_view).performClick();

        FoodServingSelectionActivity serving = Screens.next(FoodServingSelectionActivity.class);
        // Waits for the serving size tabs to load before the servings are set.
        AppStart.waitFor(() -> ((TabLayout) serving.findViewById(R.id.serving_size_tab_layout)).getTabCount() > 0);
        // The tap opens NumberOfFoodServingsPicker.
        serving.findViewById(R.id.number_of_servings_value).performClick();
        // The picker is not run; its OK result, carrying the whole number of servings, is
        // delivered straight to the serving screen.
        shadowOf(serving).receiveResult(Screens.opened(NumberOfFoodServingsPicker.class), Activity.RESULT_OK,
                new Intent().putExtra("INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER", servings));
        return serving;
    }

    /** The add-meal screen's Recent tab, chosen: its page. */
    private static View recent(AddMealActivity add) throws Exception {
        ((TabLayout) add.findViewById(R.id.add_meal_tab_layout)).getTabAt(0).select();
        // Lets the tab switch settle for 300 ms before the page is read.
        Screens.idle(300);
        // The pager adapter's item 0 is taken as the page of tab 0, the Recent tab, and its view
        // is returned.
        return ((ViewPagerAdapter) ((androidx.viewpager.widget.ViewPager) add.findViewById(R.id.add_meal_viewpager)).getAdapter()).getItem(0).getView();
    }
}
