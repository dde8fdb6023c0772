package com.selritra.platform.android.ui.home;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ImageView;

import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.externalactivitytracker.GoogleFitImportTest;
import com.selritra.platform.android.ui.settings.AppsAndDevicesActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SHealthFoodImportTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * From the start: Samsung Health is connected from apps and devices (home, More, connections), running its service
     * each time the app starts it, until the app tells that it is connected and the user taps OK.
     */
    private static void connect() throws Exception {
        // Samsung Health, last in apps and devices (after Google Fit and the two partner trackers), shows its logo
        AppsAndDevicesActivity apps = GoogleFitImportTest.appsAndDevices().get();
        assertNotNull(((ImageView) Screens.row(apps.findViewById(R.id.apps_and_devices_listView_for_devices_list), 3)
                .findViewById(R.id.app_and_device_list_providerIcon)).getDrawable());
        Activity connect = GoogleFitImportTest.connect(apps, 3).get();
        Application app = RuntimeEnvironment.getApplication();
        // the health app's service, each time the app starts it, until the server has the connection and the app tells of it
        ShadowActivity.IntentForResult told = null;
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && told == null; ) {
            Screens.idle(300);
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                Robolectric.buildService(SHealthIntentService.class, service).create().startCommand(0, 1);
            }
            ShadowActivity.IntentForResult next = shadowOf(connect).getNextStartedActivityForResult();
            told = next != null && next.intent.getComponent().getClassName().equals(PopUpDialog.class.getName()) ? next : null;
        }
        // OK on the message that Samsung Health is connected
        shadowOf(connect).receiveResult(told.intent, Activity.RESULT_OK, null);
    }

    /** From the start: Samsung Health is connected from apps and devices (home, More, connections), and the food eaten in it reaches the food diary. */
    @Test
    public void connectSHealthAndImportFood() throws Exception {
        HealthDataStore.setHealthAppInstalled(true);
        HealthPermissionManager.setUserGrants(true);
        ContentValues intake = new ContentValues();
        intake.put("food_info_id", "info-1");
        intake.put("amount", 2.0);
        intake.put("unit", "serving");
        intake.put("name", "Apple");
        intake.put("meal_type", 100001);
        intake.put("start_time", System.currentTimeMillis() - 3600000L);
        intake.put("time_offset", 0L);
        intake.put("datauuid", "intake-1");
        HealthDataStore.insert("com.samsung.health.food_intake", intake);
        ContentValues info = new ContentValues();
        info.put("datauuid", "info-1");
        info.put("name", "Apple");
        info.put("calorie", 95.0);
        info.put("metric_serving_amount", 182.0);
        info.put("carbohydrate", 25.0);
        info.put("serving_description", "1 medium");
        info.put("default_number_of_serving_unit", 1.0);
        HealthDataStore.insert("com.samsung.health.food_info", info);

        connect();
        IWDObjectList items = null;
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && (items == null || items.Count() == 0); ) {
            Screens.idle(500);
            items = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogFoodItemDAO().GetAllRecords();
        }
        ElogFoodItemDTO apple = (ElogFoodItemDTO) items.GetItem(0);
        assertEquals("Apple 25.0 2.0", apple.FoodName + " " + apple.Carbs + " " + apple.ServingsConsumed);
    }

    /** A weight (and height) read from Samsung Health, in kg and cm. */
    private static void weighed(double kilograms, String id) {
        ContentValues weight = new ContentValues();
        weight.put("weight", kilograms);
        weight.put("height", 175.0);
        weight.put("start_time", System.currentTimeMillis() - 3600000L);
        weight.put("time_offset", 0L);
        weight.put("datauuid", id);
        HealthDataStore.insert("com.samsung.health.weight", weight);
    }

    /**
     * The weight Samsung Health measured reaches the portal once it is connected (SaveSHealthInfo): the portal logs it
     * as a weight entry from Samsung Health (source 6), in lb, which its weight sync hands the app.
     */
    @Test
    public void weightReachesTheLogbook() throws Exception {
        HealthDataStore.setHealthAppInstalled(true);
        HealthPermissionManager.setUserGrants(true);
        weighed(80.0, "weight-1");
        connect();
        com.google.gson.JsonObject entry = com.selritra.platform.android.ui.elog.SignedIn.serverOnce("/MeshService/api/ElogWeight/Get",
                weights -> weights.getAsJsonArray("ELogWeightEntryList").size() == 1).getAsJsonArray("ELogWeightEntryList").get(0).getAsJsonObject();
        assertEquals(176.4, entry.getAsJsonObject("WeightEntry").get("Weight").getAsDouble(), 0.1);
        assertEquals(6, entry.getAsJsonObject("WeightEntry").get("EntrySourceId").getAsInt());
    }

    /**
     * A weight the portal can't take (a scale's 0 kg) is refused each time the app sends it; once it has failed too
     * often the app gives it up and sends the portal's support the error protocol, with the refused request.
     */
    @Test
    public void refusedWeightEndsInAnErrorProtocol() throws Exception {
        HealthDataStore.setHealthAppInstalled(true);
        HealthPermissionManager.setUserGrants(true);
        weighed(0.0, "weight-0");
        connect();
        // the app sends what it holds again each time the phone's network comes back
        com.google.gson.JsonArray kept = new com.google.gson.JsonArray();
        for (long end = System.currentTimeMillis() + 120000; kept.size() == 0 && System.currentTimeMillis() < end; Screens.idle(300)) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            kept = com.selritra.platform.android.ui.elog.SignedIn.server("/StubSupport/ErrorProtocol/Get", "{}").getAsJsonArray("ErrorProtocolList");
        }
        com.google.gson.JsonObject protocol = kept.get(0).getAsJsonObject();
        assertEquals(0.0, protocol.getAsJsonObject("Request").getAsJsonArray("WeightList").get(0).getAsJsonObject().get("WeightInLbs").getAsDouble(), 0);
    }
}
