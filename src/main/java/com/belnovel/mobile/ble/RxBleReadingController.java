/*
 * Implements prepareRxDevice for peripherals that indicate their stored readings on one
 * characteristic. It connects, finds the peripheral's characteristic, enables indications,
 * flattens the values, drops empty ones, parses each with the subclass's parseRecord and keeps
 * only valid records. A disconnect with status 19, or a 5-second gap, ends the stream normally.
 * Completion then fires triggerDisconnect to release the connection.
 */
package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.belnovel.mobile.record.Record;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

/**
 * Reads the stored records a peripheral indicates on its measurement characteristic once
 * connected, until the peripheral ends the link or none comes for 5 seconds.
 */
abstract class RxBleReadingController extends RxBleController {
    protected RxBleReadingController(RxBleDevice device, BluetoothPeripheral peripheral) {
        super(device, peripheral);
    }

    @Override
    Observable<Record> prepareRxDevice(final RxBleDevice device) {
        // false asks for a direct connection rather than waiting for the device to appear.
        return connectRxGatt(device, false)
                .flatMap(new Function<RxBleConnection, Observable<Observable<byte[]>>>() {
                    @Override
                    public Observable<Observable<byte[]>> apply(final RxBleConnection connection) {
                        return findRxCharacteristic(connection, bluetoothPeripheral.getCharacteristic())
                                .flatMap(new Function<BluetoothGattCharacteristic, Observable<Observable<byte[]>>>() {
                                    @Override
                                    public Observable<Observable<byte[]>> apply(BluetoothGattCharacteristic characteristic) {
                                        return setupRxIndication(device, connection, characteristic);
                                    }
                                });
                    }
                })
                .flatMap(new Function<Observable<byte[]>, Observable<byte[]>>() {
                    @Override
                    public Observable<byte[]> apply(Observable<byte[]> bytes) {
                        // The inner observable emits each indicated value, and flatMap merges them
                        // into one byte stream.
                        return bytes;
                    }
                })
                .filter(new Predicate<byte[]>() {
                    @Override
                    public boolean test(byte[] bytes) {
                        return isValidBytes(bytes);
                    }
                })
                .map(new Function<byte[], Record>() {
                    @Override
                    public Record apply(byte[] bytes) {
                        // If parseRecord throws on malformed bytes, the error reaches
                        // onErrorResumeNext below. It is not a disconnect, so it is passed on.
                        return parseRecord(bytes);
                    }
                })
                .filter(new Predicate<Record>() {
                    @Override
                    public boolean test(Record record) {
                        return isValidRecord(record);
                    }
                })
                .onErrorResumeNext(new Function<Throwable, Observable<Record>>() {
                    @Override
                    public Observable<Record> apply(Throwable throwable) {
                        // The peripheral ending the link after its readings (status 19) ends the read.
                        if (throwable instanceof BleDisconnectedException && ((BleDisconnectedException) throwable).state == 19) {
                            return Observable.empty();
                        }
                        // Any other disconnect state or error type still fails the stream. The
                        // 5-second timeout below also counts from subscription, so connecting and
                        // enabling indications must produce a first record within that window.
                        return Observable.error(throwable);
                    }
                })
                .timeout(5, TimeUnit.SECONDS, Observable.<Record>empty())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        // Both the status-19 case and the timeout complete the stream, so this
                        // runs in either case and ends the connection from connectRxGatt. An error
                        // skips it.
                        triggerDisconnect();
                    }
                });
    }
}
