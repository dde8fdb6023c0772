package com.selritra.platform.android.ui.vimeo;

import androidx.recyclerview.widget.RecyclerView;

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
}
