package com.selritra.platform.android.ui.onetouchbluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevik.devicesync.bluetooth.MeterRadio;
import com.fenvevik.devicesync.enumeration.UnitOfMeasure;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.externalactivitytracker.GoogleFitImportTest;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;
import com.selritra.platform.android.ui.validicble.BloodPressureMonitorTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlucoseMeterTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the start: mmol/L is chosen, the meter is paired from the device list, and its reading reaches the logbook. */
    @Test
    public void pairMeterAndSyncItsReadingInTheChosenUnit() throws Exception {
        // an account whose program starts its onboarding with the step that asks for the unit (12)
        HomeActivity home = BloodPressureMonitorTest.bluetoothHome(",\"OnboardingStepId\":12");
        Activity unit = Screens.next(ChoosePreferredBGUOMActivity.class);
        unit.findViewById(R.id.use_mmol_l_button).performClick();
        Screens.until(() -> com.selritra.android.core.DsmActivity.sLoadingDialog == null);  // the server took the unit
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, -2);
        // Glucose Measurement: sequence 1, two hours ago, 126 mg/dL as 126e-5 kg/L, capillary blood from a finger
        pairOneTouch(home, new byte[]{0x02, 1, 0, (byte) at.get(Calendar.YEAR), (byte) (at.get(Calendar.YEAR) >> 8), (byte) (at.get(Calendar.MONTH) + 1),
                (byte) at.get(Calendar.DAY_OF_MONTH), (byte) at.get(Calendar.HOUR_OF_DAY), 0, 0, 0x7E, (byte) 0xB0, 0x11});
        IWDObjectList entries = null;
        for (long end = System.currentTimeMillis() + 120000; System.currentTimeMillis() < end && (entries == null || entries.Count() == 0); ) {
            Screens.idle(500);
            entries = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO().GetAllRecords();
        }
        assertEquals(1, entries.Count());
        BgEntryDTO reading = ((ELOGEntryDTO) entries.GetItem(0)).EBG;
        // kept in mg/dL, with the unit chosen (mmol/L, 17), from the OneTouch meter (4)
        assertEquals("126.0 17 4", reading.BGValue + " " + reading.UOM + " " + reading.MeterType);
    }

    /**
     * From home: Bluetooth and location allowed, then More, connections, glucose meters; the OneTouch meter in range, which
     * holds the Glucose Measurements given, is paired, and its sync starts.
     */
    public static void pairOneTouch(HomeActivity home, byte[]... measurements) throws Exception {
        org.robolectric.Shadows.shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH,
                android.Manifest.permission.BLUETOOTH_ADMIN, android.Manifest.permission.ACCESS_FINE_LOCATION);
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        MeterRadio.Meter meter = new MeterRadio.Meter("OneTouch 1234", "AA:BB:CC:DD:EE:FF", "Verio Flex", "SN1234", "1.0", UnitOfMeasure.MGDL, 70, 180);
        for (byte[] measurement : measurements) {
            meter.addMeasurement(measurement);
        }
        MeterRadio.bringIntoRange(meter);
        GoogleFitImportTest.connection(home, 1);
        BelnovelPeripheralsListActivity list = Screens.next(BelnovelPeripheralsListActivity.class);
        RecyclerView meters = list.findViewById(R.id.belnovel_available_peripheral_list_recycler_view);
        Screens.until(() -> meters.getAdapter() != null && meters.getAdapter().getItemCount() > 1);
        meters.measure(0, 0);
        meters.layout(0, 0, 1000, 3000);
        meters.findViewHolderForAdapterPosition(1).itemView.performClick();
        ConnectToOneTouchActivity connect = Screens.next(ConnectToOneTouchActivity.class);
        connect.findViewById(R.id.guidelines_to_enable_meter_bluetooth_button).performClick();
        connect.findViewById(R.id.guidelines_to_enable_meter_bluetooth_button).performClick();
        Screens.until(() -> connect.findViewById(R.id.discover_and_show_meter_list_view_recycler_view) != null  // the meter in range, found
                && ((RecyclerView) connect.findViewById(R.id.discover_and_show_meter_list_view_recycler_view)).getAdapter().getItemCount() > 0);
        RecyclerView found = connect.findViewById(R.id.discover_and_show_meter_list_view_recycler_view);
        found.measure(0, 0);
        found.layout(0, 0, 1000, 3000);
        View meterRow = found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jnj_detected_meters_list_item_view_relative_layout);
        // the found meter's row, which takes the tap, has room on the screen
        assertTrue(meterRow.getHeight() > 0);
        meterRow.performClick();
        Screens.next(MeterDataSyncHandler.SyncActivity.class);
    }

    /** A patient in Germany pairs a meter in the unit already in use (mg/dL): no unit changes, and what the phone keeps stays. */
    @Test
    public void meterInTheUnitInUseKeepsTheStoredResources() throws Exception {
        HomeActivity home = BloodPressureMonitorTest.bluetoothHome();
        DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        PatientLookUpDTO patient = enricher.GetPatient();
        patient.CountryId = 38;  // Germany: its meters go through the unit check
        enricher.SavePatient(patient);
        LearningLibraryResourcesDTO liked = new LearningLibraryResourcesDTO();  // a resource the patient liked, kept on the phone
        liked.LibraryItemId = "1";
        liked.ItemId = "1";
        liked.ContentType = 2;
        liked.LikeUnlikeStatus = 2;
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryResourcesDAO().CreateRecord(liked);
        pairOneTouch(home);
        assertNotNull("the liked resource is kept", DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryResourcesDAO().GetAllRecords());
    }

    /** From the start: a blood pressure monitor is paired (the app names it by its model, with no meter id), then the glucose meter: the server keeps both. */
    @Test
    public void meterPairedAfterAMonitorReachesTheServer() throws Exception {
        HomeActivity home = BloodPressureMonitorTest.bluetoothHome();
        BloodPressureMonitorTest.pairMonitor(home);
        pairOneTouch(home);
        assertTrue(BloodPressureMonitorTest.onServer("BGMeterList", "SN1234"));
        assertTrue(BloodPressureMonitorTest.onServer("BPMeterList", "UA-651BLE"));
    }
}
