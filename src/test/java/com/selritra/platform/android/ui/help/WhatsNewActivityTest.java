package com.selritra.platform.android.ui.help;

import androidx.viewpager.widget.ViewPager;

import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

    /** What's new pages through its three features; closing it goes back home. */
    @Test
    public void whatsNewShowsItsToursAndCloses() throws Exception {
        AppStart.openDatabase();
        WhatsNewActivity whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
        assertEquals(3, ((ViewPager) whatsNew.findViewById(R.id.tour_viewpager_for_touritems)).getAdapter().getCount());
        whatsNew.findViewById(R.id.tour_imageview_for_closeaction).performClick();
        assertTrue(whatsNew.isFinishing());
    }

    /** Opened while the database is not open (the app restored after it lost it), what's new closes and ends cleanly. */
    @Test
    public void whatsNewWithoutTheDatabaseClosesCleanly() {
        ActivityController<WhatsNewActivity> whatsNew = Robolectric.buildActivity(WhatsNewActivity.class).create();
        assertTrue(whatsNew.get().isFinishing());
        whatsNew.destroy();
    }
}
