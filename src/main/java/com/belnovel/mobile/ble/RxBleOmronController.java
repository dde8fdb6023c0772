/*
 * Runs a connection session with an Omron device: it subscribes to three characteristics, writes
 * the phone's clock once the device sends a time notification, and streams decoded measurement
 * records. prepareRxDevice zips the three subscription setups, so records flow only once all three
 * are in place, then merges the indication stream with the one-shot time write from updateTime.
 * Raw payloads pass through isValidBytes, parseRecord and isValidRecord. The session ends after
 * five seconds without a record or when disconnectSubject emits, and a disconnect with state 19
 * counts as a normal end.
 */
package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleGattException;
import com.belnovel.common.BelnovelLog;
import com.belnovel.mobile.record.Record;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Predicate;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

abstract class RxBleOmronController extends RxBleController {
    protected RxBleOmronController(RxBleDevice device, BluetoothPeripheral peripheral) {
        super(device, peripheral);
    }

    @Override
    Observable<Record> prepareRxDevice(final RxBleDevice device) {
        return connectRxGatt(device, false)
                .flatMap(new Function<RxBleConnection, Observable<Record>>() {
                    @Override
                    public Observable<Record> apply(final RxBleConnection connection) {
                        // zip emits once, after each of the three setups has emitted its
                        // notification stream; the battery stream is set up here but its values
                        // are not consumed.
                        return Observable.zip(
                                registerTime(device, connection),
                                registerBattery(device, connection),
                                registerMeasurement(device, connection),
                                new Function3<Observable<byte[]>, Observable<byte[]>, Observable<byte[]>, Observable<byte[]>>() {
                                    @Override
                                    public Observable<byte[]> apply(Observable<byte[]> tTime, Observable<byte[]> tBattery, Observable<byte[]> tMeasurements) {
                                        // Measurements and the time write run together, so the
                                        // clock update happens while readings arrive, not before
                                        // them.
                                        return tMeasurements.mergeWith(updateTime(device, connection, tTime));
                                    }
                                })
                                .flatMap(new Function<Observable<byte[]>, Observable<byte[]>>() {
                                    @Override
                                    public Observable<byte[]> apply(Observable<byte[]> bytesObservable) {
                                        // Flattens the single combined stream into its raw
                                        // payloads.
                                        return bytesObservable;
                                    }
                                }).filter(new Predicate<byte[]>() {
                                    @Override
                                    public boolean test(byte[] bytes) {
                                        return isValidBytes(bytes);
                                    }
                                }).map(new Function<byte[], Record>() {
                                    @Override
                                    public Record apply(byte[] bytes) {
                                        return parseRecord(bytes);
                                    }
                                }).filter(new Predicate<Record>() {
                                    @Override
                                    public boolean test(Record record) {
                                        return isValidRecord(record);
                                    }
                                })
                                .timeout(5, TimeUnit.SECONDS, Observable.<Record>empty())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // Runs when the five-second quiet timeout replaces the
                                        // stream with an empty one, or when the device ends it,
                                        // and triggers the disconnect.
                                        triggerDisconnect();
                                    }
                                });
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Record>>() {
                    @Override
                    public ObservableSource<? extends Record> apply(Throwable throwable) {
                        if (throwable instanceof BleDisconnectedException) {
                            // A disconnect with state 19 ends the stream without error; every
                            // other error, including other disconnect states, is passed on.
                            if (((BleDisconnectedException) throwable).state == 19) {
                                return Observable.empty();
                            }
                        }
                        return Observable.error(throwable);
                    }
                })
                .takeUntil(disconnectSubject);
    }

    /**
     * Subscribes to notifications from the Battery Level characteristic (16-bit code 2A19), found
     * by UUID on the connection.
     */
    Observable<Observable<byte[]>> registerBattery(final RxBleDevice device, final RxBleConnection connection) {
        return findRxCharacteristic(connection, CompatBluetoothUuid.getParcelUUIDfrom16BitCode("2A19").getUuid())
                .flatMap(new Function<BluetoothGattCharacteristic, Observable<Observable<byte[]>>>() {
                    @Override
                    public Observable<Observable<byte[]>> apply(BluetoothGattCharacteristic characteristic) {
                        return setupRxNotification(device, connection, characteristic);
                    }
                });

    }

    /**
     * Uses indications, not notifications, on the measurement characteristic whose 16-bit code the
     * peripheral supplies.
     */
    Observable<Observable<byte[]>> registerMeasurement(final RxBleDevice device, final RxBleConnection connection) {
        return findRxCharacteristic(connection, CompatBluetoothUuid.getParcelUUIDfrom16BitCode(bluetoothPeripheral.getCharacteristicUUID()).getUuid())
                .flatMap(new Function<BluetoothGattCharacteristic, Observable<Observable<byte[]>>>() {
                    @Override
                    public Observable<Observable<byte[]>> apply(BluetoothGattCharacteristic characteristic) {
                        return setupRxIndication(device, connection, characteristic);
                    }
                });
    }

    /**
     * Notifications from the Current Time characteristic (2A2B); the first one triggers the clock
     * write in updateTime.
     */
    Observable<Observable<byte[]>> registerTime(final RxBleDevice device, final RxBleConnection connection) {
        return setupRxNotification(device, connection, CompatBluetoothUuid.getUUIDfrom16BitCode("2A2B").toString());
    }

    /**
     * Only the first time notification triggers a write; later ones are ignored, so the clock is
     * set at most once per connection.
     */
    Completable updateTime(final RxBleDevice device, final RxBleConnection connection, final Observable<byte[]> updateTimeSignal) {
        return updateTimeSignal.take(1)
                .flatMapCompletable(new Function<byte[], CompletableSource>() {
                    @Override
                    public CompletableSource apply(byte[] bytes) throws Exception {
                        return writeTime(device, connection);
                    }
                });
    }

    /**
     * Builds a 10-byte Current Time value from the phone's clock and writes it; a failed write is
     * logged and swallowed, so the measurement stream never fails because of it.
     */
    Completable writeTime(final RxBleDevice device, final RxBleConnection connection) {
        return findRxCharacteristic(connection, CompatBluetoothUuid.getParcelUUIDfrom16BitCode("2A2B").getUuid())
                .flatMapCompletable(new Function<BluetoothGattCharacteristic, CompletableSource>() {
                    @Override
                    public CompletableSource apply(BluetoothGattCharacteristic characteristic) {
                    BLEStandard.CurrentTimeService.setCurrentTime(characteristic);
                    // Copying into 10 bytes either zero-pads or truncates the base time bytes,
                    // making room for the three fields set below.
                    byte[] data = Arrays.copyOf(BLEStandard.CurrentTimeService.getCurrentTime(), 10);
                    Calendar cal = Calendar.getInstance();
                    // Calendar numbers Sunday as 1, so this gives Monday = 1 through Saturday = 6
                    // and maps Sunday's 0 to 7.
                    int dow = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    data[7] = (byte) (dow == 0 ? 7 : dow);
                    // A millisecond value of 0-999 gives 0-255 here, in 1/256 seconds.
                    data[8] = (byte) (cal.get(Calendar.MILLISECOND) * 256 / 1000);
                    data[9] = 0x01;
                    return writeRxCharacteristic(device, connection, characteristic, data)
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // GATT status 128 is logged only as a warning, other GATT
                                    // errors are logged as errors, and non-GATT errors are not
                                    // logged; every error is then swallowed by onErrorResumeNext.
                                    if (throwable instanceof BleGattException) {
                                        if (((BleGattException) throwable).getStatus() == 128) {
                                            BelnovelLog.w("Could not update time on the peripheral");
                                        } else {
                                            BelnovelLog.e(throwable);
                                        }
                                    }
                                }
                            }).onErrorResumeNext(Observable.empty())
                            .ignoreElements();
                    }
                });
    }
}
