package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the home menu, past the tracker prompt, on a day no later than today, 45 minutes of the first activity type (bicycling) are saved and reach the server. */
    @Test
    public void exerciseIsSavedOnTheServer() throws Exception {
        SignedIn.menu(SignedIn.home(), "Activity");
        ExerciseActivity exercise = Screens.next(ExerciseActivity.class);
        exercise.findViewById(R.id.import_meds_button_skip).performClick();
        Screens.idle(300);
        SignedIn.stepsNoFurtherThanToday(exercise.findViewById(R.id.elog_new_entry_header_view_day_picker_prev_arrow),
                exercise.findViewById(R.id.elog_new_entry_header_view_day_picker_next_arrow));
        saveFirstActivity(exercise, 45);
        JsonObject entry = SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.getAsJsonArray("EEntry").size() > 0).getAsJsonArray("EEntry").get(0).getAsJsonObject();
        assertEquals(45, entry.getAsJsonObject("EExercise").get("ExerciseDuration").getAsInt());
        assertEquals(103, entry.getAsJsonObject("EExercise").get("ExerciseType").getAsInt());
    }

    /**
     * An activity of yesterday saved with no length: the pop-up that asks for one is closed; the app later left and
     * opened again, the screen asks whether to move the entry's time to now.
     */
    @Test
    public void timeStampIsOfferedOnReturnAfterThePopUp() throws Exception {
        SignedIn.menu(SignedIn.home(), "Activity");
        org.robolectric.android.controller.ActivityController<ExerciseActivity> shown = org.robolectric.Robolectric
                .buildActivity(ExerciseActivity.class, Screens.opened(ExerciseActivity.class)).setup();
        ExerciseActivity exercise = shown.get();
        exercise.findViewById(R.id.import_meds_button_skip).performClick();
        exercise.findViewById(R.id.elog_new_entry_header_view_day_picker_prev_arrow).performClick();
        ((RecyclerView) exercise.findViewById(R.id.elog_exercise_type_list)).getChildAt(0).performClick();
        ((NavigationBar) exercise.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(com.selritra.platform.android.ui.customcomponents.PopUpDialog.class);
        shown.pause().resume();  // the pop-up closed
        shown.pause().stop().restart().resume();  // the app left and opened again
        ShadowActivity.IntentForResult asked = shadowOf(exercise).getNextStartedActivityForResult();
        assertEquals(5, asked == null ? -1 : asked.requestCode);
    }

    /** On the activity entry screen: the first activity type (bicycling), the minutes picked as its length, saved. */
    public static void saveFirstActivity(ExerciseActivity exercise, int minutes) throws Exception {
        ((RecyclerView) exercise.findViewById(R.id.elog_exercise_type_list)).getChildAt(0).performClick();
        exercise.findViewById(R.id.elog_new_entry_header_view_action_label).performClick();
        Intent asked = Screens.opened(DurationPicker.class);
        DurationPicker picker = (DurationPicker) Screens.start(asked);
        ((TimePicker) picker.findViewById(R.id.duration_picker_view_time_picker)).setCurrentMinute(minutes);
        picker.findViewById(R.id.duration_picker_view_button_set).performClick();
        ShadowActivity result = shadowOf(picker);
        shadowOf(exercise).receiveResult(asked, result.getResultCode(), result.getResultIntent());
        ((NavigationBar) exercise.findViewById(R.id.global_app_header)).mRightButton.performClick();
    }
}
