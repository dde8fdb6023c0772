/*
 * Drives a signed-in app from home through More and Settings to the daily schedule and moves
 * breakfast's start from 7:00 AM to 7:30 AM. It then checks the stub server's schedule and the
 * text shown when the screen is reopened. The time picker is started by hand, and its result is
 * fed back to the schedule.
 */
package com.selritra.platform.android.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.TimePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyScheduleActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * A new account, signed in, through More and Settings: its schedule shows breakfast from 7:00; moved to 7:30 it is
     * saved with the server and shown again.
     */
    @Test
    public void changedScheduleIsKeptAndReadBack() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.idle(2000);
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null);
        Screens.row(home.findViewById(R.id.rvMoreList), 4).performClick();
        RecyclerView list = Screens.next(MoreNavActivity.class).findViewById(R.id.settings_list_view_recycler_view);
        Screens.row(list, 0).performClick();
        DailyScheduleActivity schedule = Screens.next(DailyScheduleActivity.class);
        TextView breakfast = schedule.findViewById(R.id.setting_dailySchedule_relativeLayout_for_breakFast)
                .findViewById(R.id.setting_daily_schedule_textView_for_mealLowerLimit);
        // \h+ turns any run of horizontal whitespace, including no-break spaces, into one plain
        // space, so the time compares as "7:00 AM".
        assertEquals("7:00 AM", breakfast.getText().toString().replaceAll("\\h+", " "));
        breakfast.performClick();
        Intent pick = Screens.opened(DateTimePicker.class);
        // Robolectric only records the picker being started, so it is built here from that same
        // intent and given window focus.
        DateTimePicker picker = Robolectric.buildActivity(DateTimePicker.class, pick).setup().windowFocusChanged(true).get();
        ((TimePicker) picker.findViewById(R.id.spinner_mode_time_picker)).setMinute(30);
        picker.findViewById(R.id.btn_alert_ok).performClick();
        // Hands the picker's result intent back to the schedule screen as the answer to the
        // request it made.
        shadowOf(schedule).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ((NavigationBar) schedule.findViewById(R.id.global_app_header)).mRightButton.performClick();

        // 450 is 7:30 in minutes into the day (7 × 60 + 30); the server's answer is read through a
        // predicate looking for that value.
        assertEquals(450, breakfast(SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", a -> breakfast(a) == 450)));
        // Reopens the schedule from the same settings list, so the 7:30 AM shown comes from what
        // was saved.
        Screens.row(list, 0).performClick();
        assertEquals("7:30 AM", ((TextView) Screens.next(DailyScheduleActivity.class).findViewById(R.id.setting_dailySchedule_relativeLayout_for_breakFast)
                .findViewById(R.id.setting_daily_schedule_textView_for_mealLowerLimit)).getText().toString().replaceAll("\\h+", " "));
    }

    /** The breakfast's start (minutes into the day) in the schedule of the server's answer. */
    private static int breakfast(JsonObject sync) {
        int saved = 0;
        for (JsonElement meal : sync.getAsJsonArray("MealScheduleList")) {
            // Adds LowerLimit only for entries with ReadingTypeId 1, so one such entry gives its
            // limit and none gives 0.
            saved += meal.getAsJsonObject().get("ReadingTypeId").getAsInt() == 1 ? meal.getAsJsonObject().get("LowerLimit").getAsInt() : 0;
        }
        return saved;
    }
}
