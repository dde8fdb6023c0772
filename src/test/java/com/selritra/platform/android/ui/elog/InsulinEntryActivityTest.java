/*
 * Walks a prescription user through the insulin dose calculator from start to end. The path is the
 * calculator's video, its quiz, a blood glucose entry, carbs added through the food diary, the
 * computed dose and the dose held by the stub server. Some screens are taken as plain activities
 * with Screens.next. Others are rebuilt under an ActivityController with next, so the test can put
 * them through lifecycle steps such as pause, resume and restart, the way they run when the user
 * comes back to them. The calculator is brought back this way after each input, and Calculate is
 * pressed only once both inputs are in.
 */
package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.AddMealActivity;
import com.selritra.platform.android.ui.meallogger.CarbRangeActivity;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.platform.android.ui.meallogger.FoodDiaryAddAdditionalCarbsActivity;
import com.selritra.platform.android.ui.meallogger.MealDetailsActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsulinEntryActivityTest {

    @After
    public void stopServer() {
        // Stops the stub server after each test so it does not carry over into the next one.
        StubServer.stop();
    }

    private static <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        // Screens.opened gives the intent that was started for this type; building and setting up
        // an activity from it yields a live screen whose controller callers can pause, resume or
        // restart.
        return Robolectric.buildActivity(type, Screens.opened(type)).setup();
    }

    /** The calculator's carbs, added from its food diary as a meal of just carbs; the calculator shown again. */
    public static void carbs(ActivityController<CalculatorActivity> calculator, String grams) throws Exception {
        calculator.get().findViewById(R.id.medication_dose_calculator_carbs_value_layout).findViewById(R.id.insulin_entry_plus_icon).performClick();
        ActivityController<FoodDiaryActivity> diary = next(FoodDiaryActivity.class);
        // Answers no on the carb range prompt that comes up over the diary.
        Screens.next(CarbRangeActivity.class).findViewById(R.id.food_diary_welcome_view_no).performClick();
        // Puts the diary through stop and restart, as a return from the prompt would, before its
        // day list is used.
        diary.pause().stop().restart().start().resume();
        // Row 0 of the day list is the one whose add-a-meal button is pressed.
        Screens.row(diary.get().findViewById(R.id.food_diary_day_view_list), 0).findViewById(R.id.food_diary_add_a_meal_button_layout).performClick();
        // Chooses to add just carbs, so no food has to be picked.
        Screens.next(AddMealActivity.class).findViewById(R.id.just_add_carb_textView).performClick();
        FoodDiaryAddAdditionalCarbsActivity carbs = Screens.next(FoodDiaryAddAdditionalCarbsActivity.class);
        ((EditText) carbs.findViewById(R.id.food_diary_additional_carbs_add_carb)).setText(grams);
        ((NavigationBar) carbs.findViewById(R.id.global_app_header)).mRightButton.performClick();
        ((NavigationBar) Screens.next(MealDetailsActivity.class).findViewById(R.id.global_app_header)).mRightButton.performClick();
        // After the meal is saved, the wait plus pause and resume show the calculator again as a
        // return to it would.
        Screens.idle(500);
        calculator.pause().resume();
    }

    /**
     * A prescription user watches the calculator's video and passes its quiz, then has the calculator
     * work out the breakfast dose from a blood glucose of 290 and 60 g of carbs: 6 units for the carbs
     * and (290 - 100) / 70 = 2.71, rounded down to 2 (at or below 5 units a dose rounds up only from a
     * fraction of 1 - dose / 10), for the correction: 8 units, saved and sent to the server.
     */
    @Test
    public void calculatedDoseIsSavedOnTheServer() throws Exception {
        // Signs in a prescription user and opens the insulin entry from the home menu.
        SignedIn.menu(SignedIn.prescriptionUser("").get(), "Insulin");
        // Skips the import prompt shown on the insulin screen.
        Screens.next(InsulinEntryActivity.class).findViewById(R.id.import_meds_button_skip).performClick();
        ActivityController<InsulinEntryVideoDialog> video = next(InsulinEntryVideoDialog.class);
        // Tapping the thumbnail must start the video player, which Screens.opened then expects.
        video.get().findViewById(R.id.insulin_entry_video_thumbnail_layout).performClick();
        Screens.opened(VimeoPlayerActivity.class);
        // Pause and resume stand for coming back from the player, after which the continue button
        // moves on to the quiz.
        video.pause().resume().get().findViewById(R.id.insulin_entry_video_continue_button).performClick();
        InsulinCalculatorQuizActivity quiz = Screens.next(InsulinCalculatorQuizActivity.class);
        for (int answer : new int[] {0, 1}) { // the right answers of the stub server's quiz
            // Each question gets a 300 ms wait before the answer row at that index is picked and
            // next is pressed.
            Screens.idle(300);
            Screens.row(quiz.findViewById(R.id.content_insulin_calculator_quiz_question_list), answer)
                    .findViewById(R.id.insulin_calculator_quiz_options).performClick();
            quiz.findViewById(R.id.quiz_next_fab_button).performClick();
        }
        // The quiz ends on a pop-up started for a result; handing that request back with RESULT_OK
        // is what lets the flow go on to the insulin entry screen.
        shadowOf(quiz).receiveResult(Screens.opened(PopUpDialog.class), Activity.RESULT_OK, new Intent());

        InsulinEntryActivity entry = Screens.next(InsulinEntryActivity.class);
        // Picks the first option in both the record-dose group and the meal group, then continues
        // to the calculator.
        entry.findViewById(R.id.insulin_entry_record_dose_option_layout).findViewById(R.id.insulin_entry_radio_option_1)
                .findViewById(R.id.radio_button).performClick();
        entry.findViewById(R.id.insulin_entry_meal_option_layout).findViewById(R.id.insulin_entry_radio_option_1)
                .findViewById(R.id.radio_button).performClick();
        entry.findViewById(R.id.insulin_entry_continue_button).performClick();
        ActivityController<CalculatorActivity> calculator = next(CalculatorActivity.class);
        // The blood glucose plus icon opens the usual entry screen; 290 typed there and saved
        // returns to the calculator.
        calculator.get().findViewById(R.id.medication_dose_calculator_bg_value_layout).findViewById(R.id.insulin_entry_plus_icon).performClick();
        ElogEntryActivity bg = Screens.next(ElogEntryActivity.class);
        ((EditText) bg.findViewById(R.id.elog_edittext_for_bginput)).setText("290");
        ((NavigationBar) bg.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(Activity.class);
        // The calculator is paused and resumed so it shows the reading, as it would when the user
        // returns to it.
        calculator.pause().resume();

        carbs(calculator, "60");

        calculator.get().findViewById(R.id.medication_dose_calculator_calculate_button).performClick();
        assertEquals("8", ((TextView) calculator.get().findViewById(R.id.medication_dose_calculator_recommended_dose_layout)
                .findViewById(R.id.insulin_entry_edit_text)).getText().toString());
        // Continue hands the dose back to the insulin entry screen, whose dose field must now show
        // the same 8.
        calculator.get().findViewById(R.id.medication_dose_calculator_continue_button).performClick();
        assertEquals("8", ((TextView) entry.findViewById(R.id.insulin_entry_dose_entry_layout).findViewById(R.id.insulin_entry_edit_text)).getText().toString());
        entry.findViewById(R.id.insulin_entry_continue_button).performClick();
        SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", held -> held.toString().contains("\"MedAdminstrationId\""));  // the dose
        // Walks every entry the server returns and keeps the first dose of the last entry that has
        // a non-empty EMedAdminstration array; entries without one leave dose as it was.
        JsonObject dose = null;
        for (JsonElement item : SignedIn.server("/MeshService/api/ElogMesh/SyncElog", "{}").getAsJsonArray("EEntry")) {
            JsonElement doses = item.getAsJsonObject().get("EMedAdminstration");
            dose = doses != null && doses.isJsonArray() && doses.getAsJsonArray().size() > 0 ? doses.getAsJsonArray().get(0).getAsJsonObject() : dose;
        }
        // Medication 102 is the insulin the calculator dose is recorded against, and the saved
        // blood glucose and carbs must match the inputs of 290 and 60.
        assertEquals(102, dose.get("MedicationId").getAsInt());
        assertEquals(8, dose.get("Value").getAsDouble(), 0);
        assertEquals(290, dose.get("CalculatorBloodGlucose").getAsDouble(), 0);
        assertEquals(60, dose.get("CalculatorCarbsValue").getAsInt());
    }
}
