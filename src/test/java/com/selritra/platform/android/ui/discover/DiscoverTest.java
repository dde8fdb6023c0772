package com.selritra.platform.android.ui.discover;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Signed in, the Discover tab shows the server's content card, and its button opens the screen the card offers. */
    @Test
    public void cardFromServerOpensItsScreen() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.idle(2000);
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            if ("Discover".contentEquals(tabs.getMenu().getItem(i).getTitle())) {
                tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            }
        }
        Screens.idle(500);
        View card = Screens.row(home.findViewById(R.id.list_view), 0);
        assertEquals("Counting carbs", ((TextView) card.findViewById(R.id.discover_card_title)).getText().toString());
        card.findViewById(R.id.discover_card_action_btn).performClick();
        Screens.opened(FoodDiaryActivity.class);
    }
}
