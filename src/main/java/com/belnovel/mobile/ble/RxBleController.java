/*
 * Base for reading records from one peripheral over one connection. readRecords hands off to the
 * subclass's prepareRxDevice, which chains the GATT helpers here and turns each value into a
 * record with parseRecord. isValidBytes and isValidRecord filter the values and records along the
 * way. disconnectSubject is the shared stop signal: once triggerDisconnect emits, the stream from
 * connectRxGatt ends, which releases the library connection.
 */
package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnovel.mobile.record.Biometrics;
import com.belnovel.mobile.record.Record;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

/**
 * Reads the records of one peripheral over one connection. Subclasses say how the connection is
 * prepared and how bytes become a record; the helpers here wrap the client's GATT calls.
 */
abstract class RxBleController {
    final RxBleDevice bluetoothDevice;
    final BluetoothPeripheral bluetoothPeripheral;
    /** Emits once the subclass is done with the connection, which then closes. */
    final PublishSubject<Boolean> disconnectSubject = PublishSubject.create();

    protected RxBleController(RxBleDevice device, BluetoothPeripheral peripheral) {
        this.bluetoothDevice = device;
        this.bluetoothPeripheral = peripheral;
    }

    /** Every record the peripheral sends, completing when the connection is done. */
    Observable<Record> readRecords() {
        return prepareRxDevice(bluetoothDevice);
    }

    abstract Observable<Record> prepareRxDevice(RxBleDevice device);

    abstract Record parseRecord(byte[] data);

    boolean isValidBytes(byte[] bytes) {
        // A null or zero-length value is dropped before parsing, so parseRecord never receives
        // empty input from the stream.
        return bytes != null && bytes.length > 0;
    }

    /**
     * Blood pressure records are held to the standard measurement's own check.
     */
    boolean isValidRecord(Record record) {
        // Biometrics values are copied into a standard measurement so that its range check
        // applies. Resting heart rate is used as the pulse rate.
        if (record instanceof Biometrics) {
            Biometrics biometrics = (Biometrics) record;
            BLEStandard.BloodPressureService.Measurement measurement = new BLEStandard.BloodPressureService.Measurement();
            measurement.systolic = biometrics.getSystolic();
            measurement.diastolic = biometrics.getDiastolic();
            measurement.pulseRate = biometrics.getRestingHeartrate();
            return measurement.isValid();
        }
        // Any other record type passes whenever parsing returned a non-null record.
        return record != null;
    }

    void triggerDisconnect() {
        // PublishSubject does not replay, so this only stops connections that are already
        // subscribed through connectRxGatt.
        disconnectSubject.onNext(Boolean.TRUE);
    }

    Observable<RxBleConnection> connectRxGatt(RxBleDevice device, boolean autoConnect) {
        // With autoConnect true, the platform waits for the device to come into range. takeUntil
        // ends the stream on the first disconnect signal, and that releases the connection.
        return device.establishConnection(autoConnect).takeUntil(disconnectSubject);
    }

    Observable<BluetoothGattCharacteristic> findRxCharacteristic(RxBleConnection connection, UUID uuid) {
        // The Single is turned into an Observable so that it can be chained with flatMap in the
        // connection stream.
        return connection.getCharacteristic(uuid).toObservable();
    }

    Observable<Observable<byte[]>> setupRxNotification(RxBleDevice device, RxBleConnection connection, String uuid) {
        // uuid must be a valid UUID string, or UUID.fromString throws IllegalArgumentException.
        return connection.setupNotification(UUID.fromString(uuid));
    }

    Observable<Observable<byte[]>> setupRxNotification(RxBleDevice device, RxBleConnection connection, BluetoothGattCharacteristic characteristic) {
        return connection.setupNotification(characteristic);
    }

    Observable<Observable<byte[]>> setupRxIndication(RxBleDevice device, RxBleConnection connection, BluetoothGattCharacteristic characteristic) {
        // The outer Observable emits once indications are enabled on the peripheral, and the inner
        // one carries each indicated value.
        return connection.setupIndication(characteristic);
    }

    Observable<byte[]> writeRxCharacteristic(RxBleDevice device, RxBleConnection connection, String uuid, byte[] data) {
        return connection.writeCharacteristic(UUID.fromString(uuid), data).toObservable();
    }

    Observable<byte[]> writeRxCharacteristic(RxBleDevice device, RxBleConnection connection, BluetoothGattCharacteristic characteristic, byte[] data) {
        return connection.writeCharacteristic(characteristic, data).toObservable();
    }
}
