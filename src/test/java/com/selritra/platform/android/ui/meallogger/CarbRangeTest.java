/*
 * Robolectric tests of the carb target screen that the food diary opens, and of the calorie goal
 * screen. Each test signs in with SignedIn.home(), reaches a screen through home's menu or builds
 * it directly with Robolectric, and fills views found by resource id. It saves by pressing the
 * navigation bar's right button. The tests then check the result in the views, in the local data
 * access objects, or in what the stub server saw. The @After hook stops the stub server once each
 * test ends.
 */
package com.selritra.platform.android.ui.meallogger;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.weight.WeightEntryActivity;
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
public class CarbRangeTest {

    /**
     * Runs after every test, whether it passed or failed, so the stub server is stopped each time.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The food diary's first opening asks for the carb ranges; a breakfast range is saved and the diary offers to edit it. */
    @Test
    public void breakfastRangeIsSetFromTheFoodDiary() throws Exception {
        // Choosing Food from home's menu only records the started intent, so the diary is then
        // built from that intent with setup(), which takes it through create, start and resume.
        SignedIn.menu(SignedIn.home(), "Food");
        ActivityController<FoodDiaryActivity> diary = Robolectric.buildActivity(FoodDiaryActivity.class,
                Screens.opened(FoodDiaryActivity.class)).setup();
        // On its first opening the diary starts the carb range screen. This test answers Yes to
        // set the ranges, where FoodDiary.open answers No.
        CarbRangeActivity range = Screens.next(CarbRangeActivity.class);
        range.findViewById(R.id.food_diary_welcome_view_yes).performClick();
        View breakfast = range.findViewById(R.id.carb_range_breakfast_view);
        ((EditText) breakfast.findViewById(R.id.carb_range_list_item_low_value)).setText("30");
        ((EditText) breakfast.findViewById(R.id.carb_range_list_item_high_value)).setText("60");
        ((NavigationBar) range.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Lets the save finish before the diary is brought back to the front.
        Screens.idle(500);
        // Pausing, stopping, restarting and resuming the diary makes it show itself again, as when
        // the user comes back from the range screen.
        diary.pause().stop().restart().start().resume();
        // Once a range is stored, the label under the diary's carb range view reads as an edit
        // prompt.
        assertEquals("Edit my target range", ((TextView) diary.get().findViewById(R.id.food_diary_carb_range_view).findViewById(R.id.set_ot_edit_carb_range_text)).getText().toString());
        // Read(null, false) gives the stored carb targets. Breakfast is the only row filled in,
        // and its first entry must be activity type 1 with the 60 typed as its upper limit.
        PatientCarbTargetLookUpDTO saved = (PatientCarbTargetLookUpDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getPatientCarbTargetListLookUpDAO().Read(null, false).GetItem(0);
        assertEquals(1, saved.ActivityTypeId);
        assertEquals(60, saved.UpperLimit);
    }

    /** A lunch range typed with an upper limit over 150 g and saved: No to the question empties lunch's upper limit, and only it. */
    @Test
    public void noToOverOneFiftyEmptiesThatRow() throws Exception {
        // Same path into the range screen as the first test, but nothing is read back from storage
        // here.
        SignedIn.menu(SignedIn.home(), "Food");
        Robolectric.buildActivity(FoodDiaryActivity.class, Screens.opened(FoodDiaryActivity.class)).setup();
        CarbRangeActivity range = Screens.next(CarbRangeActivity.class);
        range.findViewById(R.id.food_diary_welcome_view_yes).performClick();
        View breakfast = range.findViewById(R.id.carb_range_breakfast_view);
        // The lunch row reuses the same item view ids as breakfast, so each value is found inside
        // its own row view.
        View lunch = range.findViewById(R.id.carb_range_lunch_view);
        ((EditText) breakfast.findViewById(R.id.carb_range_list_item_low_value)).setText("30");
        ((EditText) breakfast.findViewById(R.id.carb_range_list_item_high_value)).setText("60");
        ((EditText) lunch.findViewById(R.id.carb_range_list_item_low_value)).setText("30");
        ((EditText) lunch.findViewById(R.id.carb_range_list_item_high_value)).setText("200");
        ((NavigationBar) range.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The 200 entered for lunch makes the save start a question for a result. Answering with
        // RESULT_CANCELED and no data is the test's way of saying No.
        shadowOf(range).receiveResult(shadowOf(range).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Only lunch's upper limit is emptied, while breakfast's 60 is left as typed.
        assertEquals("", ((EditText) lunch.findViewById(R.id.carb_range_list_item_high_value)).getText().toString());
        assertEquals("60", ((EditText) breakfast.findViewById(R.id.carb_range_list_item_high_value)).getText().toString());
    }

    /**
     * The daily calorie goal, which the food diary asks for in place of the carb ranges on the weight-loss programme's
     * app (application type 6; this build is type 1, so the diary doesn't open it): a goal set on its screen is kept by
     * the server, which hands it back with the account's sync.
     */
    @Test
    public void calorieGoalIsKeptByTheServer() throws Exception {
        // Home is kept because it later serves as the context for the calorie goal screen's
        // intent.
        HomeActivity home = SignedIn.home();
        // the goal it suggests follows the user's latest weight
        SignedIn.menu(home, "Weight");
        // Saving a weight of 200 gives the goal screen a latest weight to base its suggestion on.
        WeightEntryActivity weight = Screens.next(WeightEntryActivity.class);
        ((EditText) weight.findViewById(R.id.weight_entry_view_edit_text)).setText("200");
        // Lets the typed weight settle before the right button saves it.
        Screens.idle(300);
        ((NavigationBar) weight.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // Takes the screen that the weight save starts, without using it.
        Screens.opened(Activity.class);
        // Built directly from an intent on home, because in this build the diary never opens this
        // screen.
        CalorieGoalActivity goal = Robolectric.buildActivity(CalorieGoalActivity.class, new Intent(home, CalorieGoalActivity.class)).setup().get();
        // With the latest weight at 200, the suggested goal reads 1,500, with a thousands
        // separator.
        assertEquals("1,500", ((TextView) goal.findViewById(R.id.selected_calorie_value)).getText().toString());
        ((SeekBar) goal.findViewById(R.id.seekbar)).setProgress(1800);
        // The seek bar's progress is the goal itself: progress 1800 is shown as 1,800.
        assertEquals("1,800", ((TextView) goal.findViewById(R.id.selected_calorie_value)).getText().toString());
        // Setting the goal sends it on towards the server.
        goal.findViewById(R.id.calorie_goal_set_button).performClick();
        // serverOnce is given the mesh response path and a test on the JSON. It returns the object
        // that has a CalorieGoal member.
        JsonObject synced = SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", a -> a.has("CalorieGoal"));
        // The nested CalorieGoal value must be the 1800 picked on the seek bar.
        assertEquals(1800, synced.getAsJsonObject("CalorieGoal").get("CalorieGoal").getAsInt());
    }
}
