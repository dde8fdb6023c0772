package com.selritra.platform.android.ui.vimeo;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.learninglibrary.LearningLibraryListActivity;
import com.selritra.platform.android.ui.settings.PinEntryActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPageTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the resources' videos, the library's video the sign-in's sync brought opens its player page. */
    @Test
    public void libraryVideoOpensItsPlayerPage() throws Exception {
        HomeActivity home = SignedIn.home();
        Screens.row(Screens.resources(home), home.getString(R.string.LearningLibrary_search_Videos_Title)).performClick();
        RecyclerView list = Screens.next(LearningLibraryListActivity.class).findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() == 1);
        Screens.row(list, 0).findViewById(R.id.global_videoitem_framelayout_for_itself).performClick();
        VimeoPlayerActivity player = Screens.next(VimeoPlayerActivity.class);
        assertTrue(shadowOf((VimeoPlayerView) player.findViewById(R.id.vimeoPlayer)).getLastLoadDataWithBaseURL().data
                .contains("player.vimeo.com/video/76979871"));
    }

    /**
     * A video marked favourite (its heart in Videos) is still a favourite when the app is opened again later: listed
     * under the Favorites row, with its heart on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void favouriteVideoStaysFavouriteAfterTheAppsNextStart() throws Exception {
        Screens.row(videos(SignedIn.home()), 0).findViewById(R.id.global_video_thumbnail_listitem_imageView_for_favourite_icon).performClick();

        Screens.relaunch();
        ((EditText) Screens.next(PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        HomeActivity home = Screens.next(HomeActivity.class);
        Screens.idle(5000);
        RecyclerView list = videos(home);
        assertTrue(Screens.row(list, "Checking your blood glucose").findViewById(R.id.global_video_thumbnail_listitem_imageView_for_favourite_icon).isSelected());
        list.requestLayout();  // drawn on the screen again, not as the rows were looked up
        Screens.shot((Activity) list.getContext(), "video-favourite");
    }

    /** Home's resources -> Videos: the list of the library's videos. */
    private static RecyclerView videos(HomeActivity home) throws Exception {
        Screens.row(Screens.resources(home), home.getString(R.string.LearningLibrary_search_Videos_Title)).performClick();
        RecyclerView list = Screens.next(LearningLibraryListActivity.class).findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
        AppStart.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }
}
