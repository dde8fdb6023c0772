package com.selritra.platform.android.ui.validicble;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.ble.PeripheralRadio;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.elog.SignedIn;
import com.selritra.platform.android.ui.externalactivitytracker.GoogleFitImportTest;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.omronbpbluetooth.OmronMonitorTest;
import com.selritra.platform.android.ui.settings.CreatePinActivity;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BloodPressureMonitorTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    public static UUID uuid(String code) {
        return UUID.fromString("0000" + code + "-0000-1000-8000-00805f9b34fb");
    }

    /** From the start: signs in with a new PIN, creates home as the PIN opens it, and lets the app use Bluetooth and location. */
    public static Application signInWithBluetooth() throws Exception {
        bluetoothHome();
        return RuntimeEnvironment.getApplication();
    }

    /** As signInWithBluetooth; home. */
    public static HomeActivity bluetoothHome() throws Exception {
        return bluetoothHome("");
    }

    /** As bluetoothHome, for an account registered with more fields (as Screens.register's). */
    public static HomeActivity bluetoothHome(String more) throws Exception {
        return bluetoothHomeController(more).get();
    }

    /** As bluetoothHome(more), with home's controller, for a test that leaves home and comes back to it. */
    public static ActivityController<HomeActivity> bluetoothHomeController(String more) throws Exception {
        Screens.signIn("Secret123", more);
        CreatePinActivity pin = Screens.next(CreatePinActivity.class);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        Screens.idle(300);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_reenterpin)).setText("1357");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, Screens.opened(HomeActivity.class)).setup();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return home;
    }

    /** As signInWithBluetooth, then from home through More and connections to the devices of a category (connections row 1 glucose meters, 2 blood pressure monitors, 3 scales). */
    public static BelnovelPeripheralsListActivity deviceList(int row) throws Exception {
        GoogleFitImportTest.connection(bluetoothHome(), row);
        return Screens.next(BelnovelPeripheralsListActivity.class);
    }

    /**
     * On home: More, connections, monitors; the A&D monitor in range (120/80 mmHg pulse 70, then systolic 500, which the
     * parser rejects) is picked from the list the lookup data gave (peripheral 1) and paired; its readings open the entry,
     * whose intent is given.
     */
    public static Intent pairMonitor(HomeActivity home) throws Exception {
        pair(home, 2, new PeripheralRadio.Peripheral("A&D_UA-651BLE", "00:11:22:33:44:55", uuid("1810"))
                .send(uuid("2a35"), new byte[]{0x04, 120, 0, 80, 0, 93, 0, 70, 0}, new byte[]{0x04, (byte) 0xF4, 0x01, 80, 0, 93, 0, 70, 0}),
                "A&D Medical: UA-651BLE");
        return Screens.opened(BPEntryActivity.class);
    }

    /** On home: More, connections, the category's row (2 monitors, 3 scales); the peripheral in range is picked from the list by its name there and paired; its connect screen is given. */
    public static BelnovelConnectPeripheralActivity pair(HomeActivity home, int row, PeripheralRadio.Peripheral peripheral, String listed) throws Exception {
        PeripheralRadio radio = new PeripheralRadio();
        BelnovelMobile.getInstance().setRxBleClient(radio);
        radio.bringIntoRange(peripheral);
        GoogleFitImportTest.connection(home, row);
        OmronMonitorTest.click(Screens.next(BelnovelPeripheralsListActivity.class).findViewById(R.id.belnovel_available_peripheral_list_recycler_view),
                listed);
        BelnovelConnectPeripheralActivity connect = Screens.next(BelnovelConnectPeripheralActivity.class);
        connect.findViewById(R.id.belnovel_connect_peripheral_view_continue_button).performClick();
        return connect;
    }

    /** What an entry tells of its reading's source: its measurement type (label and picker), whether its value can be changed and whether the device's mark is drawn. */
    public static String source(Activity entry, int type, int picker, int value, int mark) {
        return ((TextView) entry.findViewById(type)).getText() + " / " + ((Spinner) entry.findViewById(picker)).getSelectedItem()
                + ", editable " + entry.findViewById(value).isEnabled() + ", marked " + marked(entry.findViewById(mark));
    }

    /** Whether the image view shows its mark. */
    public static boolean marked(View mark) {
        return mark.isShown() && ((ImageView) mark).getDrawable() != null;
    }

    /** Home shown again (the screens over it closed) and its logbook tab, saved as the shot: the row of today's entry that holds the view with the id. */
    public static View logbookRow(ActivityController<HomeActivity> shown, int id, String shot) throws Exception {
        Screens.destroyClosed();
        HomeActivity home = shown.pause().resume().get();
        ((BottomNavigationView) home.findViewById(R.id.navigationView)).setSelectedItemId(2);
        Screens.until(() -> home.findViewById(R.id.home_and_logbook_listview_for_eloglist) != null);
        RecyclerView list = home.findViewById(R.id.home_and_logbook_listview_for_eloglist);
        Screens.until(() -> Screens.row(list, 0) != null && list.findViewById(id) != null);
        Screens.shot(home, shot);
        Screens.row(list, 0);
        View row = list.findViewById(id);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** On an entry a device's reading opened: pulled down to refresh, it syncs from the device again, which has no new reading and stores none (at most 30 s). */
    public static void syncFindsNoNewReading(Activity entry) throws Exception {
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(entry.findViewById(R.id.activity_elog_swipe_refresh_layout))).onRefresh();
        TextView said = entry.findViewById(R.id.importing_data_home_sync_text_view);
        com.selritra.platform.android.AppStart.waitFor(() -> said.isShown() && said.getText().toString().equals("No new readings were found."));
    }

    /** Whether the server keeps a meter of the kind (BGMeterList, BPMeterList, WeightMeterList) with the serial number, once the app sent it. */
    public static boolean onServer(String kind, String serialNumber) throws Exception {
        return SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", a -> a.has(kind) && a.getAsJsonArray(kind).toString()
                .contains("\"SerialNumber\":\"" + serialNumber + "\"")) != null;
    }

    /**
     * The A&D monitor has no picture of its own: from the start, the monitors' list, its connect screen and its sync show
     * the icon of blood pressure monitors in its place, and so does the list's connected monitor once it is paired.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monitorWithoutAPictureShowsTheMonitorsIcon() throws Exception {
        HomeActivity home = bluetoothHome();
        PeripheralRadio radio = new PeripheralRadio();
        BelnovelMobile.getInstance().setRxBleClient(radio);
        radio.bringIntoRange(new PeripheralRadio.Peripheral("A&D_UA-651BLE", "00:11:22:33:44:55", uuid("1810"))
                .send(uuid("2a35"), new byte[]{0x04, 120, 0, 80, 0, 93, 0, 70, 0}));
        GoogleFitImportTest.connection(home, 2);
        RecyclerView available = Screens.next(BelnovelPeripheralsListActivity.class).findViewById(R.id.belnovel_available_peripheral_list_recycler_view);
        View monitor = Screens.row(available, "A&D Medical: UA-651BLE");
        monitorsIcon(monitor.findViewById(R.id.settings_blood_glucose_paired_child_item_meter_image_view));
        monitor.performClick();
        BelnovelConnectPeripheralActivity connect = Screens.next(BelnovelConnectPeripheralActivity.class);
        Screens.shot(connect, "monitor-connect");
        monitorsIcon(connect.findViewById(R.id.belnovel_connect_peripheral_meter_image_view));
        connect.findViewById(R.id.belnovel_connect_peripheral_view_continue_button).performClick();
        Activity sync = Screens.next(BelnovelPeripheralSyncHandler.BelnovelSyncActivity.class);
        Screens.shot(sync, "monitor-sync");
        monitorsIcon(sync.findViewById(R.id.belnovel_connect_peripheral_meter_image_view));
        Screens.opened(BPEntryActivity.class);
        Screens.destroyClosed();
        GoogleFitImportTest.connection(home, 2);
        BelnovelPeripheralsListActivity list = Screens.next(BelnovelPeripheralsListActivity.class);
        RecyclerView connected = list.findViewById(R.id.belnovel_available_peripheral_list_recycler_view);
        Screens.row(connected, list.getString(R.string.LBL_CONNECTED_MONITORS));
        monitorsIcon(Screens.row(connected, 1).findViewById(R.id.settings_blood_glucose_paired_child_item_meter_image_view));
    }

    /** The device's image as the user meets it: shown, with room, and the icon of blood pressure monitors. */
    private static void monitorsIcon(ImageView image) {
        Screens.seen(image, 0);
        assertEquals(R.drawable.generic_bp_monitor_sync_icon, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /** From the start: sign in, open home, pair the monitor from the device list and take its readings into the logbook; the server keeps the monitor. */
    @Test
    public void pairMonitorAndSyncReadingsIntoTheLogbook() throws Exception {
        pairMonitor(bluetoothHome());

        IWDObjectList entries = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPEntryDAO().GetAllRecords();
        assertEquals(1, entries.Count());
        BPEntryDTO entry = (BPEntryDTO) entries.GetItem(0);
        assertEquals("120/80 70", entry.SystolicValue + "/" + entry.DiastolicValue + " " + entry.HeartRateValue);
        // named by its model, with no meter id
        assertTrue(onServer("BPMeterList", "UA-651BLE"));
    }

    /** The connect screen closes once the monitor is paired and Android destroys it while the readings are read: they still come into the logbook. */
    @Test
    public void readingsComeInAfterTheConnectScreenIsDestroyed() throws Exception {
        BelnovelConnectPeripheralActivity connect = pair(bluetoothHome(), 2, new PeripheralRadio.Peripheral("A&D_UA-651BLE", "00:11:22:33:44:55", uuid("1810"))
                .send(uuid("2a35"), new byte[]{0x04, 120, 0, 80, 0, 93, 0, 70, 0}), "A&D Medical: UA-651BLE");
        Screens.until(connect::isFinishing);
        Screens.destroyClosed();
        Screens.opened(BPEntryActivity.class);
        assertEquals(1, DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPEntryDAO().GetAllRecords().Count());
    }

    /**
     * The A&D monitor's reading is the member's own: the entry it opens, and again from the logbook, says measured by me,
     * can't be changed and has the monitor's mark; the app and the server keep it as the monitor's (meter type 2), once:
     * the monitor sends a stored reading once, so a later sync from it finds none new.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monitorReadingIsTheMembersOwn() throws Exception {
        ActivityController<HomeActivity> home = bluetoothHomeController("");
        BPEntryActivity entry = (BPEntryActivity) Screens.start(pairMonitor(home.get()));
        Screens.idle(500);
        Screens.shot(entry, "monitor-reading-entry");
        String own = "Measured by me / Measured by me, editable false, marked true";
        assertEquals(own, source(entry, R.id.bp_measurement_type_view_label, R.id.bp_activity_view_spinner, R.id.bp_edit_text_for_systolic_input, R.id.bp_meter_image_view));
        assertEquals(2, ((BPEntryDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPEntryDAO().GetAllRecords().GetItem(0)).MeterType);
        assertEquals(2, SignedIn.serverOnce("/MeshService/api/ElogBloodPressure/Get", a -> a.getAsJsonArray("ELogBPEntryList").size() > 0)
                .getAsJsonArray("ELogBPEntryList").get(0).getAsJsonObject().getAsJsonObject("BPEntry").get("MeterType").getAsInt());
        syncFindsNoNewReading(entry);
        // so does the entry's sync from monitor, in full screen
        entry.findViewById(R.id.bp_sync_with_monitor_view).performClick();
        Activity sync = Screens.next(BelnovelPeripheralSyncHandler.BelnovelSyncActivity.class);
        com.selritra.platform.android.AppStart.waitFor(() -> ((TextView) sync.findViewById(R.id.meter_sync_info)).getText().toString().equals("No new readings were found."));
        sync.findViewById(R.id.importing_data_from_meter_view_ok_button).performClick();

        ((NavigationBar) entry.findViewById(R.id.bp_global_app_header)).mLeftAction.performClick();
        View row = logbookRow(home, R.id.logbook_bp_meter_icon, "monitor-reading-logbook");
        assertTrue(marked(row.findViewById(R.id.logbook_bp_meter_icon)));
        // the reading is stored once: one row in the logbook, one entry in the app and one on the server
        assertEquals("1 1 1", ((android.view.ViewGroup) row.getParent()).getChildCount() + " " + DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPEntryDAO()
                .GetAllRecords().Count() + " " + SignedIn.server("/MeshService/api/ElogBloodPressure/Get", "{}").getAsJsonArray("ELogBPEntryList").size());
        row.performClick();
        entry = Screens.next(BPEntryActivity.class);
        Screens.shot(entry, "monitor-reading-from-logbook");
        assertEquals(own, source(entry, R.id.bp_measurement_type_view_label, R.id.bp_activity_view_spinner, R.id.bp_edit_text_for_systolic_input, R.id.bp_meter_image_view));
    }
}
