package com.selritra.platform.android.ui.message;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A reading logged from home reaches the server; home pulled to refresh syncs the day's report
     * into the messages, and the report opens with that day's average.
     */
    @Test
    public void dailyReportOfTheDaysReadingOpensFromTheMessages() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.menu(home.get(), "BG");
        home.pause().stop();
        ElogEntryActivity entry = Screens.next(ElogEntryActivity.class);
        ((EditText) entry.findViewById(R.id.elog_edittext_for_bginput)).setText("140");
        Screens.idle(300);
        ((NavigationBar) entry.findViewById(R.id.global_app_header)).mRightButton.performClick();
        Screens.opened(Activity.class);
        Screens.idle(1000);
        home.restart().resume();
        // the user pulls home down to refresh it
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.get().findViewById(R.id.app_bar_home_swipe_refresh_layout))).onRefresh();
        Screens.idle(3000);

        home.get().findViewById(R.id.message_image).performClick();
        RecyclerView messages = Screens.next(Activity.class).findViewById(R.id.messages_listview_for_messages);
        Screens.idle(1000);
        messages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        messages.layout(0, 0, 1000, 3000);
        assertEquals(1, messages.getChildCount());
        messages.getChildAt(0).performClick();
        Activity report = Screens.next(DailyReportActivity.class);
        assertEquals("Daily Report", text(report, R.id.daily_report_title));
        assertTrue(text(report, R.id.daily_report_range_summary_subtitle), text(report, R.id.daily_report_range_summary_subtitle).contains(" 140 "));
    }
}
