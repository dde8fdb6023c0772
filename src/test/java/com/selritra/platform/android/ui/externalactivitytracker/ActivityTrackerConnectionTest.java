package com.selritra.platform.android.ui.externalactivitytracker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.services.ExternalActivityTrackerService;
import com.selritra.platform.android.AppStart;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.logbook.LogbookTest;
import com.selritra.platform.android.ui.profile.LoginActivityTest;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerConnectionTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Whether the server has Fitbit (the first partner tracker) connected: 1 yes, 2 no. */
    private static int fitbitOnServer() throws Exception {
        return SignedIn.server("/Service/api/BelnovelAPI/GetAllBelnovelDetails", "{}").getAsJsonArray("BelnovelAPISourceList")
                .get(0).getAsJsonObject().get("Connection_Status").getAsInt();
    }

    /** From the start: Fitbit is connected through the server's connect page from apps and devices, then disconnected there. */
    @Test
    public void connectAndDisconnectThroughTheServer() throws Exception {
        ActivityController<AppsAndDevicesActivity> apps = GoogleFitImportTest.appsAndDevices();
        // Fitbit follows Google Fit in the list; the browser opens the server's connect page, which sends it back to the app
        ActivityController<ExternalActivityTrackerIntegrationActivity> connect = GoogleFitImportTest.connect(apps.get(), 1);
        apps.pause();
        HttpURLConnection browser = (HttpURLConnection) new URL(LoginActivityTest.browser()).openConnection();
        browser.setInstanceFollowRedirects(false);
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")));
        assertEquals(ExternalActivityTrackerIntegrationActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        connect.pause().stop().newIntent(back).restart().resume();
        assertEquals(View.VISIBLE, connect.get().findViewById(R.id.apps_and_devices_login_status_view_for_itself).getVisibility());
        assertEquals(1, fitbitOnServer());
        connect.get().findViewById(R.id.apps_and_devices_relativelayout_for_button).performClick();

        // back in apps and devices, Fitbit's row offers to disconnect it
        apps.resume();
        RecyclerView devices = apps.get().findViewById(R.id.apps_and_devices_listView_for_devices_list);
        Screens.until(() -> Screens.row(devices, 1) != null
                && Screens.row(devices, 1).findViewById(R.id.app_and_device_list_disconnect_button).getVisibility() == View.VISIBLE);
        Screens.row(devices, 1).findViewById(R.id.app_and_device_list_disconnect_button).performClick();
        ShadowActivity.IntentForResult confirm = shadowOf(apps.get()).getNextStartedActivityForResult();
        shadowOf(apps.get()).receiveResult(confirm.intent, Activity.RESULT_OK, null);
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && fitbitOnServer() == 1; ) {
            Screens.idle(300);
        }
        assertEquals(2, fitbitOnServer());
    }

    /** From the start, with Garmin connected: in apps and devices only Garmin's row offers to disconnect, each tracker shown by its own logo. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onlyTheConnectedTrackerOffersDisconnect() throws Exception {
        GoogleFitImportTest.connection(SignedIn.homeController("", "/Service/api/ExternalActivityTracker/Sync", "{\"Provider\":25}").get(), 0);
        AppsAndDevicesActivity apps = Screens.next(AppsAndDevicesActivity.class);
        RecyclerView list = apps.findViewById(R.id.apps_and_devices_listView_for_devices_list);
        // the logos come from the server
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && (logo(list, 1) == null || logo(list, 2) == null); ) {
            Screens.idle(300);
        }
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.app_and_device_list_disconnect_button).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.app_and_device_list_disconnect_button).getVisibility());
        Bitmap fitbit = logo(list, 1), garmin = logo(list, 2);
        assertNotEquals(fitbit.getPixel(fitbit.getWidth() / 2, fitbit.getHeight() / 2), garmin.getPixel(garmin.getWidth() / 2, garmin.getHeight() / 2));
    }

    /**
     * What a tracker recorded, sent by its maker: nothing is taken while the account has no tracker connected (a run);
     * once Fitbit is, its walk of 40 minutes and 4,200 steps today come with the sign-in's sync, and the logbook's
     * activity card shows them, each with Fitbit's mark, and not the run.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trackersActivityShowsInTheLogbook() throws Exception {
        long now = System.currentTimeMillis();
        String run = "{\"Activities\":[{\"ExerciseType\":101,\"ExerciseDuration\":25,\"UnixTimeStampInMillis\":" + (now - 120000) + "}]}";
        String walk = "{\"Activities\":[{\"ExerciseType\":100,\"ExerciseDuration\":40,\"CaloriesBurnedInKiloCalories\":180,\"UnixTimeStampInMillis\":" + (now - 60000)
                + "},{\"NumberOfSteps\":4200,\"UnixTimeStampInMillis\":" + now + "}]}";
        HomeActivity home = SignedIn.homeController("", "/StubTracker/Upload", run, "/Service/api/ExternalActivityTracker/Sync", "{\"Provider\":23}",
                "/StubTracker/Upload", walk).get();
        AppStart.waitFor(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().GetAllRecords() != null);
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(2);
        Screens.until(() -> home.findViewById(R.id.home_and_logbook_listview_for_eloglist) != null);
        RecyclerView list = home.findViewById(R.id.home_and_logbook_listview_for_eloglist);
        View card = Screens.row(list, "Walking");
        ViewGroup activities = card.findViewById(R.id.logbook_list_item_linear_layout_for_available_records);
        assertEquals(2, activities.getChildCount());
        java.util.Set<String> shown = new java.util.TreeSet<>();
        for (int i = 0; i < 2; i++) {
            View row = activities.getChildAt(i);
            boolean steps = row.findViewById(R.id.logbook_exercise_view_relative_layout_for_steps_taken).getVisibility() == View.VISIBLE;
            shown.add(steps ? LogbookTest.text(row, R.id.logbook_exercise_steps_taken_value) + " " + LogbookTest.text(row, R.id.logbook_exercise_steps_description)
                    : LogbookTest.text(row, R.id.exercise_listitem_textview_for_activitytype) + " " + LogbookTest.text(row, R.id.exercise_logbook_minutes));
            assertEquals(View.VISIBLE, row.findViewById(R.id.img_for_s_health_view).getVisibility());
            // the tracker's mark, and an activity's minutes, lie within the row beside the date block
            for (View part : new View[] {row.findViewById(R.id.img_for_s_health_view), row.findViewById(steps ? R.id.img_for_s_health_view : R.id.exercise_logbook_minutes)}) {
                assertTrue(part.getWidth() > 0 && part.getRight() <= row.getWidth());
            }
        }
        assertEquals("[4,200 Steps, Walking 40]", shown.toString());
        list.scrollToPosition(list.getChildAdapterPosition(card));
        Screens.shot(home, "logbook-tracker-activity");
    }

    /** Google Fit on a phone that asks for activity recognition: once the user allows it, Google Fit connects. */
    @Test
    public void googleFitConnectsOnceActivityRecognitionIsAllowed() throws Exception {
        Activity connect = GoogleFitImportTest.connect(GoogleFitImportTest.appsAndDevices().get(), 0).get();
        ShadowActivity.IntentForResult asked = shadowOf(connect).getNextStartedActivityForResult();
        shadowOf(connect).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(102, shadowOf(connect).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        connect.onRequestPermissionsResult(102, new String[] {Manifest.permission.ACTIVITY_RECOGNITION}, new int[] {PackageManager.PERMISSION_GRANTED});
        Screens.until(() -> connect.findViewById(R.id.apps_and_devices_login_status_view_for_itself).getVisibility() == View.VISIBLE);
    }

    /** The logo that the list's row shows, once it is loaded. */
    private static Bitmap logo(RecyclerView list, int row) {
        Drawable logo = ((ImageView) Screens.row(list, row).findViewById(R.id.app_and_device_list_providerIcon)).getDrawable();
        return logo instanceof BitmapDrawable ? ((BitmapDrawable) logo).getBitmap() : null;
    }

    /**
     * A tracker connection answer whose logbook change fails to apply (an entry with no operation) leaves the stored
     * logbook sync time as it was, so the next sync asks for the changes again.
     */
    @Test
    public void syncThatFailsPartwayKeepsTheLastSyncTime() throws Exception {
        AppStart.openDatabase();
        long synced = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().ReadFlag_SyncDateTime();
        NetResponseDTO answer = new NetResponseDTO();
        answer.NetRequest = new NetRequestDTO();
        answer.Response = ("{\"SyncDateTime\":" + (synced + 60000) + ",\"EEntry\":[{\"EntryId\":\"tracker-1\",\"CRUDOperation\":\"\"}]}")
                .getBytes(StandardCharsets.UTF_8);
        assertThrows(StringIndexOutOfBoundsException.class, () -> new ExternalActivityTrackerService(null, null).OnSaveExternalActivityTrackerCredentailsSuccess(answer));
        assertEquals(synced, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().ReadFlag_SyncDateTime());
    }
}
