package com.selritra.platform.android.ui.help;

import androidx.viewpager.widget.ViewPager;

import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
