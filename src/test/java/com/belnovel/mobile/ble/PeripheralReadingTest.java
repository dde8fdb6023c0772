/*
 * Robolectric tests that push canned characteristic values through a simulated radio into the
 * peripheral controller and check the records it hands back. read initialises the shared instance,
 * installs the radio as the BLE client and puts one peripheral in range. It then enables
 * Bluetooth, starts a read for a peripheral id and blocks until the listener has collected a
 * record or an error. The two result lists are instance fields, so each test sees only its own
 * results.
 */
package com.belnovel.mobile.ble;

import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.record.Biometrics;
import com.belnovel.mobile.record.Record;
import com.belnovel.mobile.record.Weight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Readings a monitor or scale sends, read by the peripheral controller and parsed by BLEStandard. */
@RunWith(RobolectricTestRunner.class)
public class PeripheralReadingTest {

    private final List<Record> records = new ArrayList<>();
    private final List<BluetoothError> errors = new ArrayList<>();

    /**
     * The service and characteristic are given as 16-bit codes and turned into full UUIDs; each
     * value is sent in order on that characteristic.
     */
    private void read(int peripheralId, String name, String service, String characteristic, byte[]... values) throws InterruptedException {
        BelnovelMobile.getInstance().initialize(RuntimeEnvironment.getApplication());
        PeripheralRadio radio = new PeripheralRadio();
        // Installed as the client before the peripheral comes into range and before any read
        // starts.
        BelnovelMobile.getInstance().setRxBleClient(radio);
        radio.bringIntoRange(new PeripheralRadio.Peripheral(name, "00:11:22:33:44:55", CompatBluetoothUuid.getUUIDfrom16BitCode(service))
                .send(CompatBluetoothUuid.getUUIDfrom16BitCode(characteristic), values));
        BluetoothPeripheralController.enableBluetooth();
        new BluetoothPeripheralController().readFromPeripheral(BluetoothPeripheral.getPeripheralForID(peripheralId),
                new BluetoothPeripheralControllerListener() {
                    public void onPeripheralDiscovered(BluetoothPeripheralController c, BluetoothPeripheral p) {
                    }

                    public boolean onSuccess(BluetoothPeripheralController c, BluetoothPeripheral p, List<Record> r) {
                        records.addAll(r);
                        return false;
                    }

                    public void onFail(BluetoothPeripheralController c, BluetoothPeripheral p, BluetoothError e) {
                        errors.add(e);
                    }
                });
        // Returns as soon as either list holds an entry; the assertions run on what has arrived by
        // then.
        com.selritra.platform.android.AppStart.waitFor(() -> !records.isEmpty() || !errors.isEmpty());
    }

    @Test
    public void monitorReadingsOutsideTheParsersRangeAreLeftOut() throws Exception {
        // flags: pulse present; 120/80 mmHg, mean 93, pulse 70; then systolic 500, which isValid rejects
        read(1, "A&D_UA-651BLE", "1810", "2A35",
                new byte[]{0x04, 120, 0, 80, 0, 93, 0, 70, 0},
                new byte[]{0x04, (byte) 0xF4, 0x01, 80, 0, 93, 0, 70, 0});
        // Two readings were sent but only one record and no error come back, so the rejected
        // reading is dropped without failing the read.
        assertEquals(0, errors.size());
        assertEquals(1, records.size());
        Biometrics reading = (Biometrics) records.get(0);
        // Joined into one string, so a failure shows all three values at once.
        assertEquals("120/80 70", reading.getSystolic() + "/" + reading.getDiastolic() + " " + reading.getRestingHeartrate());
    }

    @Test
    public void scaleWeightInKilogramSteps() throws Exception {
        // 14000 steps of 5 g
        read(14, "A&D_UC-352BLE", "181D", "2A9D", new byte[]{0x00, (byte) 0xB0, 0x36});
        assertEquals(1, records.size());
        // Compared as plain text, so a value with trailing zeros such as 70.000 would fail the
        // check as well.
        assertEquals("70", ((Weight) records.get(0)).getWeight().toPlainString());
    }
}
