package com.selritra.platform.android.ui.validicble;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.widget.EditText;

import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.ble.PeripheralRadio;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.platform.android.R;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    private static UUID uuid(String code) {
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
        Screens.signIn("Secret123", more);
        CreatePinActivity pin = Screens.next(CreatePinActivity.class);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_enterpin)).setText("1357");
        Screens.idle(300);
        ((EditText) pin.findViewById(R.id.pininput_edittext_for_reenterpin)).setText("1357");
        HomeActivity home = Screens.next(HomeActivity.class);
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
     * parser rejects) is picked from the list the lookup data gave (peripheral 1) and paired; its readings open the entry.
     */
    public static void pairMonitor(HomeActivity home) throws Exception {
        PeripheralRadio radio = new PeripheralRadio();
        BelnovelMobile.getInstance().setRxBleClient(radio);
        radio.bringIntoRange(new PeripheralRadio.Peripheral("A&D_UA-651BLE", "00:11:22:33:44:55", uuid("1810"))
                .send(uuid("2a35"), new byte[]{0x04, 120, 0, 80, 0, 93, 0, 70, 0}, new byte[]{0x04, (byte) 0xF4, 0x01, 80, 0, 93, 0, 70, 0}));
        GoogleFitImportTest.connection(home, 2);
        OmronMonitorTest.click(Screens.next(BelnovelPeripheralsListActivity.class).findViewById(R.id.belnovel_available_peripheral_list_recycler_view),
                "A&D Medical: UA-651BLE");
        Screens.next(BelnovelConnectPeripheralActivity.class).findViewById(R.id.belnovel_connect_peripheral_view_continue_button).performClick();
        Screens.opened(BPEntryActivity.class);
    }

    /** Whether the server keeps a meter of the kind (BGMeterList, BPMeterList, WeightMeterList) with the serial number, once the app sent it. */
    public static boolean onServer(String kind, String serialNumber) throws Exception {
        return SignedIn.serverOnce("/MeshService/api/Mesh/AResponse", a -> a.has(kind) && a.getAsJsonArray(kind).toString()
                .contains("\"SerialNumber\":\"" + serialNumber + "\"")) != null;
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
}
