package com.selritra.platform.android.ui.vimeo;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.services.ResourceAttributesService;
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
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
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
     * A video marked favourite (its heart in Videos) while the app's sync (every 15 minutes) is under way is still a
     * favourite after the app's next start that brings the library again (the account saved a recipe on the portal):
     * its heart on. The sync's REQ, answered before the tap, named only the articles as changed (one marked just
     * before), and the app keeps one sync time for every kind of resource.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void favouriteVideoStaysFavouriteAfterTheAppsNextStart() throws Exception {
        HomeActivity home = SignedIn.home();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long synced = flag("Flag_SyncUpdatesResponseDTO_SyncDateTime");
        looper.idleFor(Duration.ofMinutes(3));  // the sync after the first renewal of the app's token
        Screens.until(() -> flag("Flag_SyncUpdatesResponseDTO_SyncDateTime") > synced);
        long attributes = flag("Flag_LearningLibraryResourcesDTO_SyncDateTime");
        Screens.row(Screens.resources(home), home.getString(R.string.LearningLibrary_search_Article_Title)).performClick();
        RecyclerView articles = Screens.next(LearningLibraryListActivity.class).findViewById(R.id.learninglibrary_listview_for_learninglibraryitemlist);
        Screens.row(articles, "Eating out with diabetes").findViewById(R.id.global_recipeitem_imageView_for_fav_icon).performClick();
        View heart = Screens.row(videos(home), "Checking your blood glucose").findViewById(R.id.global_video_thumbnail_listitem_imageView_for_favourite_icon);
        looper.idleFor(Duration.ofMinutes(10));
        Screens.idle(1000);
        for (int steps = 0; looper.isIdle() && steps < 20; steps++) {
            looper.idleFor(Duration.ofSeconds(30));
            Thread.sleep(300);  // until the app's sync (15 minutes after the last) is answered, the answer not yet read
        }
        heart.performClick();
        for (long end = System.currentTimeMillis() + 120000; !SignedIn.server("/MeshService/api/LearningLibrary/SyncResourceAttributeDetails",
                "{\"LatestResourceModifiedTimeStampList\":[{\"ContentType\":3}]}").toString().contains("VID1") && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);  // the mark reaches the server
        }
        Screens.until(() -> flag("Flag_LearningLibraryResourcesDTO_SyncDateTime") > attributes);  // the sync's answer read: the app asks for what changed since its sync time
        SignedIn.server("/Service/api/CustomRecipe/SaveCustomRecipe", "{\"Title\":\"Lentil soup\",\"MealType\":1,\"Status\":1}");
        long library = flag("Flag_LearningLibraryContentSync_Date_Time");

        Screens.relaunch();
        ((EditText) Screens.next(PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        home = Screens.next(HomeActivity.class);
        looper.idleFor(Duration.ofMinutes(15));  // the app's next sync: its poll comes one interval after the last sync
        Screens.until(() -> flag("Flag_LearningLibraryContentSync_Date_Time") > library);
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

    /** The time the app keeps under the flag: its last sync's, its library's or its resources'. */
    private static long flag(String name) {
        return com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false).GetLong(name, 0);
    }

    /**
     * A resource attributes sync answer whose change fails to apply (a resource with no operation) leaves the stored sync
     * time as it was, so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryResourcesDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"LearningLibraryResourcesList\":[{\"LibraryItemId\":\"VID1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new ResourceAttributesService(null, null).OnGetResourceAttributesSuccess(answer));
        assertEquals(synced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryResourcesDAO().ReadFlag_SyncDateTime());
    }
}
