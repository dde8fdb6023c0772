package com.selritra.platform.android.ui.articleslideshow;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArticleSlideshowTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void syncedArticleShowsItsSlides() throws Exception {
        Screens.signIn("Secret123");
        Screens.next(CreatePinActivity.class);
        ((IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler()
                .GetNetRequestQueuer()).QueueSyncUpdatesRequest();
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getArticleDAO().GetRecord("ART1") != null);
        ViewPager pager = Screens.start(new Intent(RuntimeEnvironment.getApplication(), SlideshowArticleViewPagerActivity.class)
                .putExtra("ItemId", "ART1")).findViewById(R.id.slideshow_article_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
    }
}
