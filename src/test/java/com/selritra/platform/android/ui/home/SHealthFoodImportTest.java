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

        // Samsung Health, last in apps and devices (after Google Fit and the two partner trackers), shows its logo
        AppsAndDevicesActivity apps = GoogleFitImportTest.appsAndDevices().get();
        assertNotNull(((ImageView) Screens.row(apps.findViewById(R.id.apps_and_devices_listView_for_devices_list), 3)
                .findViewById(R.id.app_and_device_list_providerIcon)).getDrawable());
        Activity connect = GoogleFitImportTest.connect(apps, 3).get();
        Application app = RuntimeEnvironment.getApplication();
        // the health app's service, each time the app starts it, until the server has the connection and the app tells of it
        ShadowActivity.IntentForResult told = null;
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && told == null; ) {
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
        IWDObjectList items = null;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && (items == null || items.Count() == 0); ) {
            Screens.idle(500);
            items = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogFoodItemDAO().GetAllRecords();
        }
        ElogFoodItemDTO apple = (ElogFoodItemDTO) items.GetItem(0);
        assertEquals("Apple 25.0 2.0", apple.FoodName + " " + apple.Carbs + " " + apple.ServingsConsumed);
    }
}
