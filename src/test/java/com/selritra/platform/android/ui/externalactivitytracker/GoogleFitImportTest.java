/*
 * Robolectric tests that walk the app's screens from home through More and the connections list to
 * the apps and devices provider list, then to a provider's connect screen. The public static
 * helpers connection, appsAndDevices and connect are meant to be chained in that order, and other
 * tests in the package reuse them. The one test connects Google Fit, seeds step and sleep data
 * through the Fitness clients for a signed-in account, returns the consent result and waits for
 * the connected view. It then starts the import service by hand and polls the local step store and
 * the stub server's logbook sync for the imported data. Each wait polls for up to 120 seconds,
 * calling Screens.idle between checks.
 */
package com.selritra.platform.android.ui.externalactivitytracker;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.more.MoreNavActivity;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.platform.android.ui.settings.ExternalAppConnectActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitImportTest {

    /**
     * Runs after every test, whether it passed or failed, so the stub server does not outlive the
     * test that used it.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** On home: More, connections, and the row of the connections list (apps and devices, then the device categories) tapped. */
    public static void connection(HomeActivity home, int row) throws Exception {
        // Idles two seconds before touching home's navigation, so pending work has time to finish
        // first.
        Screens.idle(2000);
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(13);
        // Waits until the More list exists before taking its fourth row (index 3).
        Screens.until(() -> home.findViewById(R.id.rvMoreList) != null);
        Screens.row(home.findViewById(R.id.rvMoreList), 3).performClick();
        // The tap on the More row opens MoreNavActivity, and Screens.next returns it so the chosen
        // row of its settings list can be tapped; row 0 is apps and devices.
        Screens.row(Screens.next(MoreNavActivity.class).findViewById(R.id.settings_list_view_recycler_view), row).performClick();
    }

    /** Signed in, from home: More, connections, apps and devices; the provider list once the server sent it. */
    public static ActivityController<AppsAndDevicesActivity> appsAndDevices() throws Exception {
        connection(SignedIn.home(), 0);
        // Builds AppsAndDevicesActivity again from the intent that was opened, so the returned
        // controller can drive its lifecycle, as the Fitbit test does with pause and resume.
        ActivityController<AppsAndDevicesActivity> apps = Robolectric.buildActivity(AppsAndDevicesActivity.class,
                Screens.opened(AppsAndDevicesActivity.class)).setup();
        RecyclerView providers = apps.get().findViewById(R.id.apps_and_devices_listView_for_devices_list);
        // Waits for more than one item because connect takes row 0 or row 1, and the rows arrive
        // from the server.
        Screens.until(() -> providers.getAdapter() != null && providers.getAdapter().getItemCount() > 1);
        return apps;
    }

    /** Taps the provider's row in apps and devices and Connect on the connect screen. */
    public static ActivityController<ExternalActivityTrackerIntegrationActivity> connect(AppsAndDevicesActivity apps, int row) throws Exception {
        // Looks up the clickable item inside the row rather than using the row itself.
        View provider = Screens.row(apps.findViewById(R.id.apps_and_devices_listView_for_devices_list), row).findViewById(R.id.app_and_devices_list_item);
        // the row the user taps has room on the screen
        assertTrue(provider.getHeight() > 0);
        provider.performClick();
        // The tap opens ExternalAppConnectActivity, and its Connect button opens the integration
        // screen that is built next.
        Screens.next(ExternalAppConnectActivity.class).findViewById(R.id.apps_and_devices_button_for_connect).performClick();
        return Robolectric.buildActivity(ExternalActivityTrackerIntegrationActivity.class,
                Screens.opened(ExternalActivityTrackerIntegrationActivity.class)).setup();
    }

    /** From the start: Google Fit is connected from apps and devices, and the steps counted in it reach the logbook. */
    @Test
    public void connectGoogleFitAndImportSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Row 0 of the provider list is Google Fit.
        Activity connect = connect(appsAndDevices().get(), 0).get();
        // Granted before the consent result comes back, so the permission is already held when the
        // connect screen carries on.
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        // Google's consent screen, asked for with code 101: the account grants the Fit scopes asked for
        ShadowActivity.IntentForResult asked = shadowOf(connect).getNextStartedActivityForResult();
        assertEquals(101, asked.requestCode);
        // The token expiry is one hour from now, counted in seconds since the epoch; the account
        // is granted three read scopes, for activity, body and sleep.
        GoogleSignInAccount account = GoogleSignInAccount.zab("1", null, "patient1@example.com", null, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, "1", new HashSet<>(Arrays.asList(new Scope("https://www.googleapis.com/auth/fitness.activity.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.body.read"), new Scope("https://www.googleapis.com/auth/fitness.sleep.read"))));
        // kept in the library's sign-in store, as its consent screen keeps the account it signed in
        com.google.android.gms.auth.api.signin.internal.zzp.zzd(app).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        // The walk runs from three hours ago to two hours ago, as a single step-count delta point
        // of 4200 steps.
        long walkStart = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3);
        Fitness.getHistoryClient(app, account).insertData(DataSet.builder(DataType.TYPE_STEP_COUNT_DELTA)
                .add(DataPoint.builder(DataType.TYPE_STEP_COUNT_DELTA)
                        .setTimeInterval(walkStart, walkStart + TimeUnit.HOURS.toMillis(1), TimeUnit.MILLISECONDS)
                        .setField(Field.FIELD_STEPS, 4200).build()).build());
        // a night's sleep in three segments, each starting as the one before ends
        long sleepStart = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12);
        // hour takes the values 0, 2 and 4, giving segments at hours 0–2, 2–4 and 4–6 after
        // sleepStart, so the night ends six hours after sleepStart.
        for (int hour = 0; hour < 6; hour += 2) {
            Fitness.getSessionsClient(app, account).insertSession(new SessionInsertRequest.Builder().setSession(new Session.Builder()
                    .setActivity(Session.SLEEP).setStartTime(sleepStart + TimeUnit.HOURS.toMillis(hour), TimeUnit.MILLISECONDS)
                    .setEndTime(sleepStart + TimeUnit.HOURS.toMillis(hour + 2), TimeUnit.MILLISECONDS).build()).build());
        }
        // All data is inserted before the consent result is returned, so it is already in place
        // when the connect screen goes on.
        shadowOf(connect).receiveResult(asked.intent, Activity.RESULT_OK, null);

        // the server connects Google Fit; OK on the connected view starts the import
        View connected = connect.findViewById(R.id.apps_and_devices_login_status_view_for_itself);
        // Polls for up to 120 seconds, idling 300 ms at a time, until the connected view shows.
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && connected.getVisibility() != View.VISIBLE; ) {
            Screens.idle(300);
        }
        assertEquals(View.VISIBLE, connected.getVisibility());
        connect.findViewById(R.id.apps_and_devices_relativelayout_for_button).performClick();
        Intent service = null;
        // The service may be started some time after the tap, so each round takes the next started
        // service until one appears or time runs out.
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && service == null; Screens.idle(100)) {
            service = shadowOf(app).getNextStartedService();
        }
        // Robolectric records started services without running them, so the import service is
        // created and given a start command here with startId 1.
        Robolectric.buildService(GoogleFitService.class, service).create().startCommand(0, 1);
        IWDObjectList steps = null;
        // Polls until one or more step entries exist in a window from a day before the walk to a
        // day after now, for source type 37.
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && (steps == null || steps.Count() == 0); ) {
            Screens.idle(500);
            steps = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getStepDAO()
                    .GetStepsEntryListBetweenDateTimesForSourceTypeQueryDTO(
                            MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(walkStart - TimeUnit.DAYS.toMillis(1)),
                            MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)), 37);
        }
        // The first entry carries the 4200 steps of the seeded walk.
        assertEquals(4200, ((StepDTO) steps.GetItem(0)).NumberOfSteps);
        // the three segments reach the server as one night's sleep
        java.util.List<JsonObject> sleeps = new java.util.ArrayList<>();
        // Each time the callback runs, it clears sleeps and refills it from that body's EEntry
        // list, so only the last body it looked at remains; it returns true once that body holds a
        // sleep entry.
        SignedIn.serverOnce("/MeshService/api/ElogMesh/SyncElog", a -> {
            sleeps.clear();
            for (JsonElement entry : a.getAsJsonArray("EEntry")) {
                if (entry.getAsJsonObject().get("ESleep") instanceof JsonObject) {
                    sleeps.add(entry.getAsJsonObject().getAsJsonObject("ESleep"));
                }
            }
            return !sleeps.isEmpty();
        });
        // The three seeded segments arrive merged into a single sleep entry.
        assertEquals(1, sleeps.size());
        // The merged entry ends at sleepStart plus six hours, which is the end of the last
        // segment.
        assertEquals(sleepStart + TimeUnit.HOURS.toMillis(6), sleeps.get(0).get("EndDateTimeInMillis").getAsLong());
    }
}
