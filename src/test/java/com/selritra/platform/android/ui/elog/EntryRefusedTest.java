/*
 * Drives a signed-in home screen through entries that should not be stored, then asks the stub
 * server for its synced entries and expects none. The entries are a blood glucose above range, an
 * empty blood glucose and an activity with no duration. saveBloodGlucose opens a fresh entry
 * screen from the home menu on each call, so the empty reading is typed on a new screen and not on
 * the one left showing the pop-up.
 */
package com.selritra.platform.android.ui.elog;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EntryRefusedTest {

    @After
    public void stopServer() {
        // Runs after each test so a stub server started for one test is not left running into the
        // next.
        StubServer.stop();
    }

    /** Opens the blood glucose screen from the home menu and saves the reading. */
    private static ElogEntryActivity saveBloodGlucose(HomeActivity home, String value) throws Exception {
        SignedIn.menu(home, "BG");
        ElogEntryActivity entry = Screens.next(ElogEntryActivity.class);
        ((EditText) entry.findViewById(R.id.elog_edittext_for_bginput)).setText(value);
        // Waits 300 ms between typing the value and pressing save, as the other steps here do
        // after changing a screen.
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        return entry;
    }

    /**
     * A blood glucose above the accepted range and an activity without a duration are refused with an
     * error; an empty blood glucose closes the screen; none of them reaches the server.
     */
    @Test
    public void emptyAndOutOfRangeEntriesAreRefused() throws Exception {
        HomeActivity home = SignedIn.home();
        saveBloodGlucose(home, "700");
        // A reading of 700 is refused, so a pop-up opens and the screen stays.
        Screens.opened(PopUpDialog.class);
        // With nothing typed the save closes the screen instead of showing an error, so
        // isFinishing must be true.
        assertTrue(saveBloodGlucose(home, "").isFinishing());

        SignedIn.menu(home, "Activity");
        ExerciseActivity exercise = Screens.next(ExerciseActivity.class);
        // Skips the tracker prompt that covers the activity screen on arrival.
        exercise.findViewById(R.id.import_meds_button_skip).performClick();
        Screens.idle(300);
        ((RecyclerView) exercise.findViewById(R.id.elog_exercise_type_list)).getChildAt(0).performClick();
        ((NavigationBar) exercise.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(PopUpDialog.class);

        // The 2 s wait gives any queued sync time to run; the sync endpoint called with an empty
        // body then reports the server's entries, and an EEntry size of 0 means none of the
        // refused entries got there.
        Screens.idle(2000);
        assertEquals(0, SignedIn.server("/MeshService/api/ElogMesh/SyncElog", "{}").getAsJsonArray("EEntry").size());
    }
}
