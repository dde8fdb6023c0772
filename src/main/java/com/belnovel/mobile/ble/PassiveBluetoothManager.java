/*
 * Keeps one background scan for a set of paired peripherals and reads each device that advertises.
 * Every matching advertisement goes through a filter on MAC address, so only one read runs per
 * device at a time, while reads of different devices run side by side through flatMap. A failed
 * read is reported and then dropped, so the scan goes on. Only an error from the scan itself ends
 * it. All callbacks go to the listener that was set when the scan started.
 */
package com.belnovel.mobile.ble;

import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.record.Record;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Listens in the background for the paired peripherals and reads each one that shows up. Setting
 * the peripherals stops any scan running; a non-empty set starts a new one.
 */
public final class PassiveBluetoothManager {
    /**
     * The single instance. Its state lives only as long as the process does.
     */
    private static final PassiveBluetoothManager INSTANCE = new PassiveBluetoothManager();

    public interface BluetoothListener {
        void onSuccess(BluetoothPeripheral peripheral, List<Record> results);

        void onFail(BluetoothPeripheral peripheral, BluetoothError error);

        void onPeripheralDiscovered(BluetoothPeripheral peripheral);

        void onBackgroundScanStart(Set<BluetoothPeripheral> passivePeripherals);

        void onBackgroundScanStop();
    }

    private BluetoothListener listener;
    /**
     * The running background scan, or null. Disposing it also disposes any reads it started.
     */
    private Disposable scan;
    /** Addresses being read now, so repeated advertisements don't start a second read. */
    private final Set<String> reading = Collections.synchronizedSet(new HashSet<String>());

    private PassiveBluetoothManager() {
    }

    public static PassiveBluetoothManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new listener is only used by the next call to setPassivePeripherals. A scan already
     * running keeps reporting to the listener it captured.
     */
    public synchronized void setBluetoothListener(BluetoothListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized with setBluetoothListener, so a scan never starts with a listener that is being
     * replaced halfway through.
     */
    public synchronized void setPassivePeripherals(Set<BluetoothPeripheral> peripherals) {
        if (scan != null) {
            scan.dispose();
            scan = null;
            if (listener != null) {
                listener.onBackgroundScanStop();
            }
        }
        // The old scan is already stopped at this point. A null or empty set, or a missing
        // listener, leaves no scan running and does not call onBackgroundScanStart.
        if (peripherals == null || peripherals.isEmpty() || listener == null) {
            return;
        }
        // The listener is captured here so that a later setBluetoothListener cannot send this
        // scan's callbacks elsewhere.
        final BluetoothListener current = listener;
        // Copying the set means later changes by the caller don't reach the scan, and removing
        // null keeps a null entry out of it.
        final Set<BluetoothPeripheral> passive = new HashSet<>(peripherals);
        passive.remove(null);
        current.onBackgroundScanStart(passive);
        scan = new RxBlePeripheralScanner(BelnovelMobile.getInstance().getRxBleClient(), BluetoothPeripheralController.LAST_SEEN_TIMES)
                .scanInBackground(passive)
                .filter(new Predicate<PeripheralScanResult>() {
                    @Override
                    public boolean test(PeripheralScanResult result) {
                        // add returns false when the address is already being read. Repeat
                        // advertisements during a read are dropped here, before
                        // onPeripheralDiscovered is called.
                        return reading.add(result.getDevice().getMacAddress());
                    }
                })
                .flatMap(new Function<PeripheralScanResult, ObservableSource<List<Record>>>() {
                    @Override
                    public ObservableSource<List<Record>> apply(final PeripheralScanResult result) {
                        final BluetoothPeripheral peripheral = result.getPeripheral();
                        current.onPeripheralDiscovered(peripheral);
                        return peripheral.createController(result.getDevice()).readRecords().toList()
                                .toObservable()
                                .doOnNext(new Consumer<List<Record>>() {
                                    @Override
                                    public void accept(List<Record> records) {
                                        current.onSuccess(peripheral, records);
                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, ObservableSource<List<Record>>>() {
                                    @Override
                                    public ObservableSource<List<Record>> apply(Throwable throwable) {
                                        current.onFail(peripheral, BluetoothError.from(throwable));
                                        return Observable.empty();
                                    }
                                })
                                .doFinally(new Action() {
                                    @Override
                                    public void run() {
                                        reading.remove(result.getDevice().getMacAddress());
                                    }
                                });
                    }
                })
                .subscribe(Functions.<List<Record>>emptyConsumer(), new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        current.onFail(null, BluetoothError.from(throwable));
                    }
                });
    }
}
