/*
 * Checks that a sleep entry saved from the home menu reaches the stub server with the span the
 * screen showed, signing in through SignedIn and stopping the server after each test.
 */
package com.selritra.platform.android.ui.elog;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the home menu a night's sleep (21:00 to 05:00 by default) is saved and reaches the server. */
    @Test
    public void sleepIsSavedOnTheServer() throws Exception {
        SignedIn.menu(SignedIn.home(), "Sleep");
        SleepActivity sleep = Screens.next(SleepActivity.class);
        // The span is read from the screen's hours and minutes labels before saving, so the check
        // follows the screen's defaults; 8 and 0 give 480 minutes.
        long minutes = 60 * Long.parseLong(((TextView) sleep.findViewById(R.id.content_sleep_view_no_of_hrs_label)).getText().toString())
                + Long.parseLong(((TextView) sleep.findViewById(R.id.content_sleep_view_no_of_min_label)).getText().toString());
        ((NavigationBar) sleep.findViewById(R.id.global_app_header)).mRightButton.performClick();
        // The save syncs in the background, so serverOnce polls the sync endpoint until it holds
        // an entry.
        JsonObject entry = SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> a.getAsJsonArray("EEntry").size() > 0).getAsJsonArray("EEntry").get(0).getAsJsonObject();
        JsonObject sleepEntry = entry.getAsJsonObject("ESleep");
        // Dividing the millisecond span by 60000 gives whole minutes, so 28800000 ms compares as
        // 480.
        assertEquals(minutes, (sleepEntry.get("EndDateTimeInMillis").getAsLong() - sleepEntry.get("StartDateTimeInMillis").getAsLong()) / 60000);
        assertTrue(minutes > 0 && minutes <= 8 * 60);
    }
}
