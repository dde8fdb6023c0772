package com.selritra.platform.android.ui.omronbpbluetooth;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.Screens;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;
import com.selritra.platform.android.ui.validicble.BloodPressureMonitorTest;
import com.selritra.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

import jp.co.ohq.ble.OHQDeviceManager;
import jp.co.ohq.ble.enumerate.OHQDeviceCategory;
import jp.co.ohq.ble.enumerate.OHQDeviceInfoKey;
import jp.co.ohq.ble.enumerate.OHQMeasurementRecordKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OmronMonitorTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From the start: the Omron monitor chosen in the device list is found, paired, and its stored reading reaches the logbook. */
    @Test
    public void pairOmronMonitorAndSyncItsReading() throws Exception {
        BPEntryDTO entry = pairAndSync(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L)), 131, 85, 66);
        assertEquals("131/85 66", entry.SystolicValue + "/" + entry.DiastolicValue + " " + entry.HeartRateValue);
    }

    /** A reading the monitor took at half past noon is logged at half past noon, not at half past midnight. */
    @Test
    public void noonReadingKeepsItsHour() throws Exception {
        String noon = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)) + " 12:30:00";
        BPEntryDTO entry = pairAndSync(noon, 122, 78, 64);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(noon).getTime(), entry.ObservationDateTime.UnixTimeStampInMillis);
    }

    /**
     * Two monitors are kept on the phone; a new one, found by the scan, is out of range when it is paired: the sync tells
     * that it was not found, and connects no kept monitor in its place (which would take the new monitor's picture).
     */
    @Test
    public void newMonitorOutOfRangeConnectsNoKeptOne() throws Exception {
        BelnovelPeripheralsListActivity list = BloodPressureMonitorTest.deviceList(2);
        for (String kept : new String[]{"28:FF:B2:00:00:01", "28:FF:B2:00:00:02"}) {
            BPMeterLookUpDTO meter = new BPMeterLookUpDTO();
            meter.SerialNumber = kept;
            meter.Image = "kept.png";
            DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().updateBPMeterLookUpDTO(meter);
        }
        // the new monitor goes out of range, and the second kept one comes into it
        pairOutOfRange(list, "28:FF:B2:00:00:02");
        IWDObjectList kept = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO().Read(null, false);
        assertEquals("kept.png kept.png", ((BPMeterLookUpDTO) kept.GetItem(0)).Image + " " + ((BPMeterLookUpDTO) kept.GetItem(1)).Image);
    }

    /** The first monitor, with none kept on the phone, is out of range when it is paired: the sync tells that it was not found. */
    @Test
    public void firstMonitorOutOfRangeIsNotFound() throws Exception {
        pairOutOfRange(BloodPressureMonitorTest.deviceList(2), null);
    }

    /** After the sync, OK is tapped and, before the sync screen has closed, back too: the screen closes. */
    @Test
    public void backRightAfterOkClosesTheSyncScreen() throws Exception {
        pairAndSync(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L)), 131, 85, 66);
        Screens.until(() -> OmronBPMeterSyncHandler.SyncActivity.mOkButton.getVisibility() == android.view.View.VISIBLE);
        android.app.Activity sync = (android.app.Activity) OmronBPMeterSyncHandler.SyncActivity.mOkButton.getContext();
        OmronBPMeterSyncHandler.SyncActivity.mOkButton.performClick();
        sync.onBackPressed();
        assertTrue(sync.isFinishing());
    }

    /**
     * From the device list: a new monitor is found by the scan, then goes out of range (and the monitor at the address
     * given, if any, comes into it) before it is paired; the sync ends, its OK shown.
     */
    private static void pairOutOfRange(BelnovelPeripheralsListActivity list, String comesIntoRange) throws Exception {
        OHQDeviceManager.sharedInstance().addDevice(monitor("28:FF:B2:00:11:22"), Collections.emptyList());
        click(list.findViewById(R.id.belnovel_available_peripheral_list_recycler_view), "Omron: EVOLV BP7000");
        ConnectToOmronBPMeterActivity connect = Screens.next(ConnectToOmronBPMeterActivity.class);
        connect.findViewById(R.id.pair_omron_meter_intro_view_pair_now_button).performClick();
        RecyclerView found = connect.findViewById(R.id.omron_scanned_bp_meter_list_view_recycler_view_for_scanned_meter_list);
        Screens.row(found, "Omron: Evolv BP7000");
        OHQDeviceManager.sharedInstance().removeDevice("28:FF:B2:00:11:22");
        if (comesIntoRange != null) {
            OHQDeviceManager.sharedInstance().addDevice(monitor(comesIntoRange), Collections.emptyList());
        }
        click(found, "Omron: Evolv BP7000");
        Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.until(() -> OmronBPMeterSyncHandler.SyncActivity.mOkButton != null
                && OmronBPMeterSyncHandler.SyncActivity.mOkButton.getVisibility() == android.view.View.VISIBLE);
    }

    /** An Omron monitor's information, as its advertisement gives it, at the address given. */
    private static Map<OHQDeviceInfoKey, Object> monitor(String address) {
        Map<OHQDeviceInfoKey, Object> monitor = new EnumMap<>(OHQDeviceInfoKey.class);
        monitor.put(OHQDeviceInfoKey.AddressKey, address);
        monitor.put(OHQDeviceInfoKey.CategoryKey, OHQDeviceCategory.BloodPressureMonitor);
        return monitor;
    }

    /** From the device list: the Omron monitor, holding one reading taken at the time given, is found and paired; the reading as logged. */
    private static BPEntryDTO pairAndSync(String timeStamp, int systolic, int diastolic, int pulse) throws Exception {
        BelnovelPeripheralsListActivity list = BloodPressureMonitorTest.deviceList(2);
        Map<OHQDeviceInfoKey, Object> monitor = new EnumMap<>(OHQDeviceInfoKey.class);
        monitor.put(OHQDeviceInfoKey.AddressKey, "28:FF:B2:00:11:22");
        monitor.put(OHQDeviceInfoKey.CategoryKey, OHQDeviceCategory.BloodPressureMonitor);
        Map<OHQMeasurementRecordKey, Object> reading = new EnumMap<>(OHQMeasurementRecordKey.class);
        reading.put(OHQMeasurementRecordKey.TimeStampKey, timeStamp);
        reading.put(OHQMeasurementRecordKey.SystolicKey, systolic);
        reading.put(OHQMeasurementRecordKey.DiastolicKey, diastolic);
        reading.put(OHQMeasurementRecordKey.PulseRateKey, pulse);
        OHQDeviceManager.sharedInstance().addDevice(monitor, Collections.singletonList(reading));

        click(list.findViewById(R.id.belnovel_available_peripheral_list_recycler_view), "Omron: EVOLV BP7000");
        ConnectToOmronBPMeterActivity connect = Screens.next(ConnectToOmronBPMeterActivity.class);
        connect.findViewById(R.id.pair_omron_meter_intro_view_pair_now_button).performClick();
        click(connect.findViewById(R.id.omron_scanned_bp_meter_list_view_recycler_view_for_scanned_meter_list), "Omron: Evolv BP7000");
        // the sync screen opens at once, before the monitor answers
        Screens.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screens.until(() -> DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPEntryDAO().GetAllRecords() != null);
        return (BPEntryDTO) DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPEntryDAO().GetAllRecords().GetItem(0);
    }

    /** Taps the list row that shows the text, once the list shows it (laid out as drawn). */
    public static void click(RecyclerView list, String text) throws Exception {
        Screens.row(list, text).performClick();
    }
}
