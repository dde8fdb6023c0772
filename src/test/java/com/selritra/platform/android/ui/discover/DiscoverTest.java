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

    /** Whether the server has the patient's continuous glucose monitor connected (1) or not (2). */
    private static int cgmOnServer() throws Exception {
        return SignedIn.server("/MeshService/api/PatientProfile/Get", "{}").getAsJsonObject("Patient").get("IsCGMConnected").getAsInt();
    }

    /**
     * With no monitor connected, Discover offers to connect one: its Get started leads through the connect screen to the
     * server's connect page, which sends the browser back to the app connected, and the card is no longer handed out;
     * later the monitor is disconnected from the connections' CGM screen, and the server has it disconnected.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void cgmCardConnectsTheMonitorAndConnectionsDisconnectIt() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> controller = SignedIn.homeController();
        HomeActivity home = controller.get();
        Screens.idle(2000);
        BottomNavigationView tabs = home.findViewById(R.id.navigationView);
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            if ("Discover".contentEquals(tabs.getMenu().getItem(i).getTitle())) {
                tabs.setSelectedItemId(tabs.getMenu().getItem(i).getItemId());
            }
        }
        Screens.idle(500);
        View card = Screens.row(home.findViewById(R.id.list_view), "Connect your CGM");
        com.selritra.platform.android.ui.Shots.save(home, "discover-cgm-card");
        card.findViewById(R.id.discover_card_action_btn).performClick();
        controller.pause().stop();
        Screens.next(com.selritra.platform.android.ui.settings.AppsAndDevicesActivity.class);
        Screens.next(com.selritra.platform.android.ui.settings.ExternalAppConnectActivity.class)
                .findViewById(R.id.apps_and_devices_button_for_connect).performClick();
        org.robolectric.android.controller.ActivityController<com.selritra.platform.android.ui.externalactivitytracker.ExternalActivityTrackerIntegrationActivity> connect =
                org.robolectric.Robolectric.buildActivity(com.selritra.platform.android.ui.externalactivitytracker.ExternalActivityTrackerIntegrationActivity.class,
                        Screens.opened(com.selritra.platform.android.ui.externalactivitytracker.ExternalActivityTrackerIntegrationActivity.class)).setup();
        // the browser opens the server's connect page, which sends it back to the app
        android.content.Intent page = null;
        for (long end = System.currentTimeMillis() + 10000; page == null && System.currentTimeMillis() < end; Screens.idle(100)) {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
            page = next != null && next.getData() != null ? next : null;
        }
        java.net.HttpURLConnection browser = (java.net.HttpURLConnection) new java.net.URL(page.getDataString()).openConnection();
        browser.setInstanceFollowRedirects(false);
        connect.pause().stop().newIntent(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse(browser.getHeaderField("Location")))).restart().resume();
        assertEquals(View.VISIBLE, connect.get().findViewById(R.id.apps_and_devices_login_status_view_for_itself).getVisibility());
        com.selritra.platform.android.ui.Shots.save(connect.get(), "cgm-connected");
        assertEquals(1, cgmOnServer());
        assertEquals(0, SignedIn.server("/MeshService/api/HomeScreenTask/GetHomeScreenNotificationContent", "{}").getAsJsonArray("HomeScreenNotificationList")
                .asList().stream().filter(task -> task.getAsJsonObject().get("TaskType").getAsInt() == 83).count());
        connect.get().findViewById(R.id.apps_and_devices_relativelayout_for_button).performClick();

        // The app opened again later (its PIN), More, connections, CGM (after apps and devices and the three device
        // kinds): the monitor's row, disconnected
        Screens.relaunch();
        android.widget.EditText pin = Screens.next(com.selritra.platform.android.ui.settings.PinEntryActivity.class).findViewById(R.id.pininput_edittext_for_enterpin);
        pin.setText("1357");
        com.selritra.platform.android.ui.externalactivitytracker.GoogleFitImportTest.connection(Screens.next(HomeActivity.class), 4);
        com.selritra.platform.android.ui.settings.AppsAndDevicesActivity cgm = Screens.next(com.selritra.platform.android.ui.settings.AppsAndDevicesActivity.class);
        View row = Screens.row(cgm.findViewById(R.id.apps_and_devices_listView_for_devices_list), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cgm_app_and_device_list_disconnect_button).getVisibility());
        row.findViewById(R.id.cgm_api_import_header_for_itself).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult confirm = org.robolectric.Shadows.shadowOf(cgm).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(cgm).receiveResult(confirm.intent, android.app.Activity.RESULT_OK, null);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && cgmOnServer() == 1; ) {
            Screens.idle(300);
        }
        assertEquals(2, cgmOnServer());
    }
}
