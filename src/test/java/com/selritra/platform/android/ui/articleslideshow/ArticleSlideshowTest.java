/*
 * Drives the signed-in app through home's resources tab and checks what its library screens show
 * after the sign-in's sync. Each test gets a home screen from the SignedIn helpers, picks a
 * category row by its label text, and waits for the opened list screen before touching its rows.
 * The favourite test seeds the article's state on the stub server before sign-in, then reads it
 * back with attributes(). The stub server is the state the tests share, and it is stopped after
 * each one.
 */
package com.selritra.platform.android.ui.articleslideshow;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeCarouselDetailViewActivity;
import com.selritra.platform.android.ui.learninglibrary.InspirationListActivity;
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
        // Frees the stub server's port, so the next test's launch can start the server on it
        // again.
        StubServer.stop();
    }

    /** From the resources' articles, the article the sign-in's sync brought shows its slides. */
    @Test
    public void syncedArticleShowsItsSlides() throws Exception {
        HomeActivity home = SignedIn.home();
        // The row is found by its shown label, not by position, and Screens.row retries for up to
        // two minutes while the main looper runs.
        Screens.row(Screens.resources(home), home.getString(R.string.LearningLibrary_search_Article_Title)).performClick();
        RecyclerView list = Screens.next(LearningLibraryListActivity.class).findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
        // The list can fill after its screen opens, so this waits until it holds exactly the one
        // synced article.
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Screens.row lays the list out first, so child 0 exists; tapping its thumbnail is what
        // opens the slideshow.
        Screens.row(list, 0).findViewById(R.id.global_recipeitem_imageview_for_video_thumbnail).performClick();
        ViewPager pager = Screens.next(SlideshowArticleViewPagerActivity.class).findViewById(R.id.slideshow_article_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 is the first slide the pager laid out; trim drops the whitespace around its text.
        String text = ((TextView) pager.getChildAt(0).findViewById(R.id.slideshow_article_description_textview)).getText().toString().trim();
        assertTrue(text, text.endsWith("Ask your care team before you change your treatment."));  // the slide's text, then the article's disclaimer
    }

    /**
     * The article's favourite and like, kept by the server from another device, show on its row after sign-in; taking the
     * favourite off here goes to the server.
     */
    @Test
    public void articleKeepsItsFavouriteAndLikeOnTheServer() throws Exception {
        // The endpoint and body set the article's like (2) and favourite (1) on the server before
        // the app's sync, as another device would.
        HomeActivity home = SignedIn.homeController("", "/Service/api/PortalLearningLibrary/UpdateResourceAttribute",
                "{\"ResourceId\":\"ART1\",\"ContentType\":7,\"ReadUnreadStatus\":1,\"LikeUnlikeStatus\":2,\"IsFavorite\":1}").get();
        // Opening the list before the sync has stored the favourite would show the row unselected.
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord("701").FavoriteStatus == 1);
        Screens.row(Screens.resources(home), home.getString(R.string.LearningLibrary_search_Article_Title)).performClick();
        RecyclerView list = Screens.next(LearningLibraryListActivity.class).findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
        // Looked up by title, not index, because a favourites row comes first.
        View row = Screens.row(list, "Eating out with diabetes");  // under the favourites' row
        assertTrue(row.findViewById(R.id.global_recipeitem_imageView_for_thumbs_up_icon).isSelected());
        View favourite = row.findViewById(R.id.global_recipeitem_imageView_for_fav_icon);
        assertTrue(favourite.isSelected());
        favourite.performClick();
        // attributes() asks the server anew on each poll, so this waits for the app's update to
        // arrive.
        AppStart.waitFor(() -> attributes().get("FavoriteStatus").getAsInt() == 0);
        // Taking the favourite off leaves the like as it was.
        assertEquals(2, attributes().get("LikeUnlikeStatus").getAsInt());
    }

    /** The inspiration messages the sign-in's sync brought are listed under the resources' Inspiration; a message opens. */
    @Test
    public void inspirationListsItsMessages() throws Exception {
        HomeActivity home = SignedIn.home();
        // The resources row is opened only once the synced messages are stored on the device.
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getInspirationMessageDAO().GetAllRecords() != null);
        Screens.row(Screens.resources(home), home.getString(R.string.global_label_INSPIRATION_RESOURCE)).performClick();
        RecyclerView list = Screens.next(InspirationListActivity.class).findViewById(R.id.list_view);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = Screens.row(list, 0);
        assertEquals("Small steps add up", ((TextView) row.findViewById(R.id.card_title)).getText().toString());
        row.findViewById(R.id.item_card_view).performClick();
        // Only the intent is needed, for its CONTENT extra, so the detail screen is not created.
        Intent detail = Screens.opened(HomeCarouselDetailViewActivity.class);
        assertEquals("<p>A ten-minute walk after a meal can lower your blood glucose.</p>", detail.getStringExtra("CONTENT"));
    }

    /** The article's state as the server hands it to a device that has none. */
    private static JsonObject attributes() {
        try {
            // LastSyncDateTime 0 for content type 7 makes the server send the full state, and the
            // first entry of the list is taken.
            return SignedIn.server("/MeshService/api/LearningLibrary/SyncResourceAttributeDetails",
                    "{\"LatestResourceModifiedTimeStampList\":[{\"ContentType\":7,\"LastSyncDateTime\":0}]}")
                    .getAsJsonArray("LearningLibraryResourcesList").get(0).getAsJsonObject();
        } catch (Exception e) {
            // A failed request or parse fails the test as an assertion, and callers handle no
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
