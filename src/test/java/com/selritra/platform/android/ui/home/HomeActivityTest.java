package com.selritra.platform.android.ui.home;

import android.graphics.Rect;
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
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Signed in from the app's start: the home screen lists the task cards that the sync brought (the weekly
     * challenge offer, the BG card, which with no reading yet asks for one, the library's recipe and lesson cards, and
     * the offer to connect a CGM), drawn on a 720x1280 screen above the tabs at its bottom.
     */
    @Test
    public void homeShowsTheTaskCardsFromSyncedData() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.idle(1000);
        RecyclerView tasks = home.findViewById(R.id.home_view_for_task_list);
        assertEquals(5, tasks.getAdapter().getItemCount());
        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        View card = tasks.getChildAt(tasks.getChildAt(0).findViewById(R.id.home_task_no_bg_view) == null ? 1 : 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.home_task_no_bg_view).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.home_task_most_recent_bg_view).getVisibility());
        Rect drawn = new Rect(), tabs = new Rect();
        assertTrue(card.findViewById(R.id.home_task_no_bg_view).getGlobalVisibleRect(drawn));
        assertTrue(home.findViewById(R.id.navigationView).getGlobalVisibleRect(tabs));
        assertTrue(drawn.bottom <= tabs.top && tabs.bottom == 1280);
    }
}
