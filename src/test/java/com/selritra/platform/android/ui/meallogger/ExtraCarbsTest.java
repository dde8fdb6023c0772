/*
 * Tests of the food diary's fruit counter and of logging carbs without a food. Both open the diary
 * through FoodDiary.open after signing in. The first test goes from a meal row's add button to the
 * extra-carbs screen and through meal details, then cycles the diary to see the saved total. The
 * second changes the diary's date through a result delivered by hand and checks that the fruit
 * count survives the trip back.
 */
package com.selritra.platform.android.ui.meallogger;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExtraCarbsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The food diary counts a fruit, and lunch gets carbs added alone, without a food (an empty amount is refused with its message). */
    @Test
    public void diaryCountsAFruitAndLogsExtraCarbsForLunch() throws Exception {
        SignedIn.home();
        ActivityController<FoodDiaryActivity> diary = FoodDiary.open();
        // Each tap on the plus adds one fruit, so one tap shows 1.
        diary.get().findViewById(R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_plus).performClick();
        assertEquals("1", ((TextView) diary.get().findViewById(R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_button)).getText().toString());
        RecyclerView meals = diary.get().findViewById(R.id.food_diary_day_view_list);
        // Row 1 of the meal list is the second meal, which the test treats as lunch.
        Screens.row(meals, 1).findViewById(R.id.food_diary_add_a_meal_button_layout).performClick();

        // The just-add-carbs link on the add-meal screen leads to the screen for carbs with no
        // food.
        Screens.next(AddMealActivity.class).findViewById(R.id.just_add_carb_textView).performClick();
        FoodDiaryAddAdditionalCarbsActivity extra = Screens.next(FoodDiaryAddAdditionalCarbsActivity.class);
        ((NavigationBar) extra.findViewById(R.id.global_app_header)).mRightButton.performClick();  // no amount: refused, saying why
        // The refusal is started as a PopUpDialog activity carrying a DialogAttributes parcel, and
        // its message must be the valid-carbs error.
        assertEquals(extra.getString(R.string.MSG_ERROR_VALID_CARBS),
                ((DialogAttributes) Screens.opened(PopUpDialog.class).getParcelableExtra("DialogAttributes")).getMessage());
        ((EditText) extra.findViewById(R.id.food_diary_additional_carbs_add_carb)).setText("25");
        ((EditText) extra.findViewById(R.id.food_diary_additional_carbs_meal_title)).setText("Granola bar");
        ((NavigationBar) extra.findViewById(R.id.global_app_header)).mRightButton.performClick();

        // A valid amount and title lead on to meal details, where the total is the 25 typed.
        MealDetailsActivity details = Screens.next(MealDetailsActivity.class);
        assertEquals("25", ((TextView) details.findViewById(R.id.food_detail_carb_total)).getText().toString());
        ((NavigationBar) details.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Lets the meal save before the diary is cycled to show the list again.
        Screens.idle(500);
        diary.pause().stop().restart().start().resume();
        // The lunch row's total starts with "25 ", the number followed by its unit, so the unit's
        // text isn't pinned.
        assertTrue(((TextView) Screens.row(meals, 1).findViewById(R.id.food_diary_add_a_meal_item_view_total_grams)).getText().toString().startsWith("25 "));
        // The fruit count set before the meal was logged is still 1.
        assertEquals("1", ((TextView) diary.get().findViewById(R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_button)).getText().toString());
    }

    /** A fruit counted, then yesterday picked with the diary's date: back on today the fruit is still counted. */
    @Test
    public void countedFruitStaysWhenAnotherDayIsPicked() throws Exception {
        SignedIn.home();
        FoodDiaryActivity diary = FoodDiary.open().get();
        diary.findViewById(R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_plus).performClick();
        // Tapping the date starts the picker, possibly after other screens that were started for a
        // result.
        diary.findViewById(R.id.food_diary_main_view_date_textview).performClick();
        ShadowActivity.IntentForResult picker;
        // Drains the started-for-result intents until it reaches the one with request code 2,
        // which the test answers as the date picker.
        do {
            picker = shadowOf(diary).getNextStartedActivityForResult();
        } while (picker.requestCode != 2);
        // 86,400,000 ms is 24 hours, so the picked date is a day before now. The cast selects
        // putExtra's Parcelable overload.
        shadowOf(diary).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("SelectedDateTimeInPicker", (android.os.Parcelable) new DateTimeAdapter(System.currentTimeMillis() - 86_400_000L)));
        // The right arrow moves the diary forward a day, back to today.
        diary.findViewById(R.id.food_diary_main_view_right_icon).performClick();
        Screens.idle(500);
        // After today's entries reload, the fruit counted before the date change shows as 1.
        assertEquals("1", ((TextView) diary.findViewById(R.id.food_diary_add_a_meal_item_view_fruits_view_relative_layout_button)).getText().toString());
    }
}
