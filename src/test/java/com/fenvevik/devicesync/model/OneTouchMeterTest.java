/*
 * Robolectric test that puts a simulated meter with four stored measurements in range. It pairs a
 * device built with the meter's name, address and serial number, then asks for blood test records
 * after anchor 1. Pairing and the record request both report through listeners. Idling the main
 * looper runs the queued callbacks before the response is read. The checks cover the anchor
 * reported back, how many records return, their order and the error one of them carries.
 */
package com.fenvevik.devicesync.model;

import android.bluetooth.BluetoothAdapter;

import com.fenvevik.devicesync.bluetooth.MeterRadio;
import com.fenvevik.devicesync.enumeration.BloodGlucoseRecordError;
import com.fenvevik.devicesync.enumeration.BloodGlucoseTestType;
import com.fenvevik.devicesync.enumeration.UnitOfMeasure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A paired meter's stored readings: only those after the anchor, newest first, with the errors the meter reports. */
@RunWith(RobolectricTestRunner.class)
public class OneTouchMeterTest {

    @Test
    public void readingsAfterTheAnchor() {
        // The adapter is enabled before any pairing or reading starts.
        BluetoothAdapter.getDefaultAdapter().enable();
        // Glucose Measurement values: sequence, 2024-03-15 time, 120 mg/dL as 120e-5 kg/L; a control solution; one too high to read
        MeterRadio.bringIntoRange(new MeterRadio.Meter("OneTouch 1234", "AA:BB:CC:DD:EE:FF", "V2", "SN1234", "1.0", UnitOfMeasure.MGDL, 70, 180)
                .addMeasurement(new byte[]{0x02, 1, 0, (byte) 0xE8, 0x07, 3, 15, 8, 0, 0, 0x64, (byte) 0xB0, 0x11})
                .addMeasurement(new byte[]{0x02, 2, 0, (byte) 0xE8, 0x07, 3, 15, 8, 30, 0, 0x78, (byte) 0xB0, 0x11})
                .addMeasurement(new byte[]{0x02, 3, 0, (byte) 0xE8, 0x07, 3, 15, 9, 0, 0, 0x78, (byte) 0xB0, 0x1A})
                .addMeasurement(new byte[]{0x0A, 4, 0, (byte) 0xE8, 0x07, 3, 15, 9, 30, 0, 0x00, 0x00, 0x11, 0x20, 0x00}));
        OneTouchDeviceManager manager = OneTouchDeviceManager.getInstance(RuntimeEnvironment.getApplication());
        // Name, address and serial number match the simulated meter's, which ties this device to
        // it.
        OneTouchDevice meter = new DeviceBuilder().setName("OneTouch 1234").setAddress("AA:BB:CC:DD:EE:FF").setSerialNumber("SN1234").build();
        // An empty listener: the pairing outcome is not checked, only the record response below.
        manager.pair(RuntimeEnvironment.getApplication(), meter, new CompletionListener<Void>() {
        });
        final List<BloodGlucoseRecordResponse> responses = new ArrayList<>();
        // After anchor 1 and blood tests only, two of the four stored measurements should come
        // back.
        meter.operations().getBloodGlucoseRecords(RuntimeEnvironment.getApplication(), 1, BloodGlucoseTestType.BLOOD_TEST,
                new CompletionListener<BloodGlucoseRecordResponse>() {
                    @Override
                    public void onSuccess(OneTouchDevice device, BloodGlucoseRecordResponse response) {
                        responses.add(response);
                    }
                });
        // Runs the callbacks posted to the main looper; without this, responses would still be
        // empty and get(0) would throw.
        ShadowLooper.idleMainLooper();
        BloodGlucoseRecordResponse response = responses.get(0);
        // Anchor 4 comes back with only two records, so the anchor moves past measurements that
        // are not returned.
        assertEquals(4, response.getLastAnchor());
        assertEquals(2, response.getBloodGlucoseRecords().size());
        assertEquals(BloodGlucoseRecordError.HIGH_GLUCOSE, response.getBloodGlucoseRecords().get(0).getError());
        assertEquals(120, response.getBloodGlucoseRecords().get(1).getValue());
    }
}
