package com.selritra.platform.android.ui.articleslideshow;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.learninglibrary.LearningLibraryListActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleSlideshowTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the resources' articles, the article the sign-in's sync brought shows its slides. */
    @Test
    public void syncedArticleShowsItsSlides() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.LearningLibrary_search_Article_Title)).performClick();
        RecyclerView list = Screens.next(LearningLibraryListActivity.class).findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.row(list, 0).findViewById(R.id.global_recipeitem_imageview_for_video_thumbnail).performClick();
        ViewPager pager = Screens.next(SlideshowArticleViewPagerActivity.class).findViewById(R.id.slideshow_article_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        String text = ((TextView) pager.getChildAt(0).findViewById(R.id.slideshow_article_description_textview)).getText().toString().trim();
        assertTrue(text, text.endsWith("Ask your care team before you change your treatment."));  // the slide's text, then the article's disclaimer
    }
}
