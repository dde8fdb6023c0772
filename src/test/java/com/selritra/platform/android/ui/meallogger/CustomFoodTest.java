/*
 * Tests of a food that the search can't find and of the food list sync. The first walks the
 * diary's add-meal path to the custom food screen, through the serving picker and meal details,
 * and then reads the stored food item. The second skips the UI: it hands FoodService a hand-built
 * sync answer and compares the stored sync time before and after. Both stop the stub server
 * afterwards.
 */
package com.selritra.platform.android.ui.meallogger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;


import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemDTO;
import com.selritra.mobile.diabetes.sync.services.FoodService;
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

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/**
 * The first test uses FoodDiary.open to get past the diary's carb range question.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFoodTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A food the search doesn't know is added as a custom food with its carbs, logged in the meal and kept. */
    @Test
    public void unknownFoodIsAddedAsCustomFood() throws Exception {
        // The return value isn't needed, because FoodDiary.open finds home as the application's
        // current activity.
        SignedIn.home();
        ActivityController<FoodDiaryActivity> diary = FoodDiary.open();
        // Row 0 of the diary's meal list is its first meal, and that row's add button starts the
        // add-meal screen.
        Screens.row(diary.get().findViewById(R.id.food_diary_day_view_list), 0).findViewById(R.id.food_diary_add_a_meal_button_layout).performClick();

        AddMealActivity add = Screens.next(AddMealActivity.class);
        AutoCompleteTextView search = add.findViewById(R.id.add_meal_search_autocomplete_textview);
        search.setText("grandma's stew");
        // Firing the search action runs the search as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View noResult = add.findViewById(R.id.add_meal_search_no_result_body);
        // The search reply arrives asynchronously, so the test waits until the no-result body is
        // visible before using its add link.
        AppStart.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        add.findViewById(R.id.add_meal_search_add_this_food).performClick();

        // The add link opens the custom entry screen, where the name, carbs and calories are typed
        // before saving.
        CustomFoodEntryActivity custom = Screens.next(CustomFoodEntryActivity.class);
        ((EditText) custom.findViewById(R.id.custom_food_entry_view_header_textview)).setText("Grandma's stew");
        ((EditText) custom.findViewById(R.id.custom_food_entry_view_for_carbs).findViewById(R.id.custom_food_entry_item_view_edit_text)).setText("30");
        ((EditText) custom.findViewById(R.id.custom_food_entry_view_for_calories).findViewById(R.id.custom_food_entry_item_view_edit_text)).setText("250");
        ((NavigationBar) custom.findViewById(R.id.global_app_header)).mRightButton.performClick();

        FoodServingSelectionActivity serving = Screens.next(FoodServingSelectionActivity.class);
        // Tapping the servings value starts the picker, and its result is handed back with one
        // whole serving.
        serving.findViewById(R.id.number_of_servings_value).performClick();
        shadowOf(serving).receiveResult(Screens.opened(NumberOfFoodServingsPicker.class), Activity.RESULT_OK,
                new Intent().putExtra("INTENT_EXTRA_NUMBER_OF_WHOLE_NO_SERVINGS_SELECTED_NUMBER", 1));
        serving.findViewById(R.id.right_button).performClick();
        MealDetailsActivity details = Screens.next(MealDetailsActivity.class);
        // One serving of a food with 30 g of carbs makes the meal total 30.
        assertEquals("30", ((TextView) details.findViewById(R.id.food_detail_carb_total)).getText().toString());
        ((NavigationBar) details.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Gives the meal save time to reach the database before it is read.
        Screens.idle(500);
        // The first stored food item must be the custom food, with its name and carbs. The carbs
        // are compared with a tolerance of 0.01.
        FoodItemDTO kept = (FoodItemDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemDAO().GetAllRecords().GetItem(0);
        assertEquals("Grandma's stew", kept.FoodName);
        assertEquals(30, kept.Carbs, 0.01);
    }

    /**
     * A food list sync answer whose change fails to apply (a food with no operation) leaves the stored sync time as it was,
     * so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        // Opens the database without signing in. The sync time is read first so it can be compared
        // after the failed call.
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        // The answer's sync time is 60000 ms, one minute, past the stored one, so any write would
        // change the stored value. Its only food has an empty CRUDOperation.
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"FoodItemList\":[{\"FoodId\":\"food-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        // The service is built with nulls because only its success handler is called. The handler
        // must end with StringIndexOutOfBoundsException.
        assertThrows(StringIndexOutOfBoundsException.class, () -> new FoodService(null, null).OnReadFoodListSuccess(answer));
        // The stored sync time must still be the value read before the call.
        assertEquals(synced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemDAO().ReadFlag_SyncDateTime());
    }
}
