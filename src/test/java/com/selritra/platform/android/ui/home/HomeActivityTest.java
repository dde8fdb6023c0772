package com.selritra.platform.android.ui.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Signed in from the app's start: the home screen lists the task cards that the sync brought (the weekly
     * challenge offer, and the BG card, which with no reading yet asks for one).
     */
    @Test
    public void homeShowsTheTaskCardsFromSyncedData() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.idle(1000);
        RecyclerView tasks = home.findViewById(R.id.home_view_for_task_list);
        assertEquals(2, tasks.getAdapter().getItemCount());
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        tasks.layout(0, 0, 1000, 3000);
        View card = tasks.getChildAt(tasks.getChildAt(0).findViewById(R.id.home_task_no_bg_view) == null ? 1 : 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.home_task_no_bg_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.home_task_most_recent_bg_view).getVisibility());
    }
}
