package com.selritra.platform.android.ui.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.community.CommunityActivity;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.discover.DiscoverFragment;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.learninglibrary.LearningLibraryFragment;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.ui.settings.PinEntryActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** What a tap opened: the screen started, else the fragment now in the home frame. */
    private static String opened(HomeActivity home) throws Exception {
        Screens.idle(500);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent = app.getNextStartedActivity();
        if (intent != null && intent.getComponent().getClassName().equals(MoreNavActivity.class.getName())) {
            MoreNavActivity more = (MoreNavActivity) Screens.start(intent);
            return more.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getClass().getSimpleName();
        }
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.frame);
        return intent != null ? intent.getComponent().getShortClassName() : fragment.getClass().getSimpleName();
    }

    /** Signed in, each bottom tab and each item of the More menu, each with its icon, opens its screen. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void eachTabAndMoreItemOpensItsScreen() throws Exception {
        HomeActivity home = SignedIn.home();
        answered();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        List<String> screens = new ArrayList<>();
        for (int i = tabs.getMenu().size() - 1; i >= 0; i--) {
            tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            screens.add(tabs.getMenu().getItem(i).getTitle() + "=" + opened(home));
            assertTrue(tabs.getMenu().getItem(i).getTitle() + " has its icon", tabs.getMenu().getItem(i).getIcon() != null);
            Screens.shot(home, "tab-" + tabs.getMenu().getItem(i).getTitle());
        }
        tabs.setSelectedItemId(13);
        opened(home);
        RecyclerView more = home.findViewById(R.id.rvMoreList);
        more.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        more.layout(0, 0, 1000, 5000);
        for (int i = 0; i < more.getChildCount(); i++) {
            assertTrue("more" + i + " has its icon", ((android.widget.ImageView) more.getChildAt(i).findViewById(R.id.ivImage)).getDrawable() != null);
            more.getChildAt(i).performClick();
            screens.add("more" + i + "=" + opened(home));
        }
        assertEquals("More=MoreFragment, Discover=DiscoverFragment, Resources=LearningLibraryFragment, Logbook=LogbookFragment, "
                + "Home=HomeFragment, more0=MedicationFragment, more1=MhiListFragment, more2=.ui.community.CommunityActivity, "
                + "more3=ConnectionDevicesFragment, more4=SettingsListFragment, more5=HelpFragment", String.join(", ", screens));
    }

    /**
     * More -> Community forum opens under its bar: the guidelines to agree to first, Proceed once they are ticked; the
     * portal keeps the consent and the forum's page opens; Back closes it.
     */
    @Test
    public void communityForumOpensFromMore() throws Exception {
        HomeActivity home = SignedIn.home();
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        tabs.setSelectedItemId(13);
        Screens.idle(500);
        Screens.row(home.findViewById(R.id.rvMoreList), 2).performClick();
        CommunityActivity forum = Screens.next(CommunityActivity.class);
        assertEquals("Please read the community guidelines before you post.",
                ((TextView) forum.findViewById(R.id.community_guidelines_tv)).getText().toString());
        assertFalse(forum.findViewById(R.id.proceed_button).isEnabled());
        ((CheckBox) forum.findViewById(R.id.community_guidelines_checkbox)).setChecked(true);
        assertTrue(forum.findViewById(R.id.proceed_button).isEnabled());
        forum.findViewById(R.id.proceed_button).performClick();
        WebView page = forum.findViewById(R.id.hybrid_web_view);
        AppStart.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertEquals(View.GONE, forum.findViewById(R.id.consent_container).getVisibility());
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Community forum</h1>"));
        }
        assertTrue(SignedIn.server("/MeshService/api/Mesh/AResponse", "{}").getAsJsonObject("Patient").get("CommunityConsetDateTimeInMillis").getAsLong() > 0);
        NavigationBar bar = forum.findViewById(R.id.global_app_header);
        assertTrue(bar.mBackButton.isShown());
        bar.mBackButton.performClick();
        assertTrue(forum.isFinishing());
    }

    /**
     * Each tab opened once, then More -> Settings -> Sign out -> Yes: sign-in opens and every screen under it closes and
     * ends once, so home's access token timer ends with home and no "security token is not valid" error opens over
     * sign-in minutes later; the app opens again at its welcome.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void signOutClosesEveryScreen() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        for (int i = 0; i < TABS.size(); i++) {
            tab(home.get(), i);
        }
        Screens.row(home.get().findViewById(R.id.rvMoreList), 4).performClick();
        ActivityController<MoreNavActivity> settings = Robolectric.buildActivity(MoreNavActivity.class, Screens.opened(MoreNavActivity.class)).setup();
        Screens.row(settings.get().findViewById(R.id.settings_list_view_recycler_view), "Sign out").performClick();
        shadowOf(settings.get()).receiveResult(Screens.opened(PopUpDialog.class), android.app.Activity.RESULT_OK, new Intent());
        Screens.shot(Screens.next(LoginActivity.class), "signed-out");
        assertTrue(home.get().isFinishing() && settings.get().isFinishing());
        settings.pause().stop().destroy();
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.MINUTES);
        answered();
        for (Intent opened; (opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(opened.getComponent().getClassName().endsWith("AuthenticationFailureDialog"));
        }
        Screens.destroyClosed();  // the screens of the sign-in too
        Screens.relaunch();
        assertEquals(com.selritra.platform.android.ui.WelcomeActivity.class.getName(), Screens.opened(android.app.Activity.class).getComponent().getClassName());
    }

    /**
     * Back on the launch PIN screen, with home behind it (its Logbook tab opened once, Discover pulled to refresh, then
     * Home), leaves the app while the answers to the sync are still to be handled, and so does Back on home -> "Do you
     * want to exit the app?" -> Yes: the closed screens end once, each time the app opens again at its PIN, and home
     * reads the database (the points of a reading logged before).
     */
    @Test
    public void appOpensAgainAfterExitFromThePinScreenAndFromHome() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        SignedIn.logReading(home, "140");
        ShadowLooper network = shadowOf(((Handler) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler()).getLooper());
        network.pause();
        tab(home.get(), 1);
        ((DiscoverFragment) tab(home.get(), 3)).onRefresh();  // pulled to refresh: a sync
        tab(home.get(), 0);
        home.pause().stop();
        Screens.relaunch();
        ActivityController<PinEntryActivity> pin = Robolectric.buildActivity(PinEntryActivity.class, Screens.opened(PinEntryActivity.class)).setup();
        answersWait(network);
        pin.get().onBackPressed();
        assertTrue(pin.get().isFinishing() && home.get().isFinishing());
        pin.pause().stop().destroy();
        home.destroy();
        Screens.destroyClosed();

        Screens.relaunch();
        ((EditText) Screens.next(PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class, Screens.opened(HomeActivity.class)).setup();
        Screens.until(() -> "10".equals(((TextView) again.get().findViewById(R.id.rewards_points)).getText().toString()));
        again.get().onBackPressed();
        shadowOf(again.get()).receiveResult(Screens.opened(PopUpDialog.class), android.app.Activity.RESULT_OK, new Intent());
        assertTrue(again.get().isFinishing());
        again.pause().stop().destroy();
        Screens.destroyClosed();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Screens.relaunch();
        assertEquals(PinEntryActivity.class.getName(), Screens.opened(android.app.Activity.class).getComponent().getClassName());
    }

    /**
     * Back on home -> "Do you want to exit the app?" -> Yes while the answers to a sync (Discover pulled to refresh) are
     * still to be handled: they end with the app left, none is handled once it has started afresh.
     */
    @Test
    public void answersStillToBeHandledEndWithTheAppLeft() throws Exception {
        ActivityController<HomeActivity> home = SignedIn.homeController();
        Looper network = ((Handler) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler()).getLooper();
        shadowOf(network).pause();
        ((DiscoverFragment) tab(home.get(), 3)).onRefresh();
        tab(home.get(), 0);
        for (long end = System.currentTimeMillis() + 120000; inFlight() && System.currentTimeMillis() < end; Thread.sleep(50)) {
        }
        int handled = ShadowLog.getLogsForTag("notifyNetResponse : ").size();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.get().onBackPressed();
        shadowOf(home.get()).receiveResult(Screens.opened(PopUpDialog.class), android.app.Activity.RESULT_OK, new Intent());
        network.getThread().join(10000);
        assertEquals(handled, ShadowLog.getLogsForTag("notifyNetResponse : ").size());
    }

    /** The resources tab, asked to show the library's list, opens it on a screen of its own (More's host). */
    @Test
    public void resourcesOpenTheLibraryListOnItsOwnScreen() throws Exception {
        HomeActivity home = SignedIn.home();
        LearningLibraryFragment resources = (LearningLibraryFragment) tab(home, 2);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        resources.ShowLearningLibraryItemsList();
        MoreNavActivity more = (MoreNavActivity) Screens.start(Screens.opened(MoreNavActivity.class));
        assertEquals(LearningLibraryFragment.class, more.getSupportFragmentManager().findFragmentById(R.id.fragment_layout).getClass());
    }

    /** The screen each bottom tab shows in home's frame: Home, Logbook, Resources, Discover, More. */
    private static final List<String> TABS = List.of("HomeFragment", "LogbookFragment", "LearningLibraryFragment", "DiscoverFragment", "MoreFragment");

    /** Taps home's bottom tab and runs the main looper until the frame shows its screen. */
    private static Fragment tab(HomeActivity home, int index) throws InterruptedException {
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        tabs.setSelectedItemId(tabs.getMenu().getItem(index).getItemId());
        Screens.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame).getClass().getSimpleName().equals(TABS.get(index)));
        return home.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    private static boolean inFlight() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().startsWith("BG_THREAD__"));
    }

    /** Runs the main looper until the requests sent, and those that their answers send, have their answers handled. */
    private static void answered() throws InterruptedException {
        ShadowLooper network = shadowOf(((Handler) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler()).getLooper());
        Screens.until(() -> {
            boolean sent = inFlight();
            network.idle();
            shadowOf(Looper.getMainLooper()).idle();
            return !sent && !inFlight();
        });
    }

    /** Once the requests sent have their answers, the paused network thread handles them: their ends wait for the main thread. */
    private static void answersWait(ShadowLooper network) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120000; inFlight() && System.currentTimeMillis() < end; Thread.sleep(50)) {
        }
        network.idle();
        network.unPause();
    }
}
