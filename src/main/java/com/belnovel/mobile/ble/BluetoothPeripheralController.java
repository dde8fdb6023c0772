/*
 * Runs one foreground operation against a single peripheral. A scanner built over the
 * application's client finds the first matching advertisement. The found device is then either
 * connected once (a pairing) or handed to the reading controller its peripheral picks. The result
 * or the error goes to the listener exactly once, and errors are turned into a BluetoothError. The
 * map of last-seen times is static and is shared with the background manager, so both kinds of
 * scan work from the same map.
 */
package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothAdapter;

import com.belnovel.mobile.BelnovelMobile;
import com.belnovel.mobile.record.Record;
import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pairs with, or reads from, one peripheral in the foreground: scans for it, reports it found,
 * then connects. A pairing connects once and reports no records; a read reports every record the
 * peripheral sends. One operation runs at a time; cancel stops it without a callback.
 */
public class BluetoothPeripheralController {
    /**
     * A concurrent map, since the foreground scanners and the background scanner may all use it
     * from different threads. It is passed to every RxBlePeripheralScanner this package creates.
     */
    static final Map<String, Long> LAST_SEEN_TIMES = new ConcurrentHashMap<>();

    /**
     * The subscription of the running operation. It is null before the first run and after cancel,
     * but it is not cleared when an operation finishes by itself.
     */
    private Disposable operation;

    /**
     * Does nothing on a device with no adapter, or when the adapter is already on.
     */
    public static void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public void pairPeripheral(BluetoothPeripheral peripheral, BluetoothPeripheralControllerListener listener) {
        run(peripheral, listener, true);
    }

    public void readFromPeripheral(BluetoothPeripheral peripheral, BluetoothPeripheralControllerListener listener) {
        run(peripheral, listener, false);
    }

    /**
     * Disposing stops the scan, connection or read in progress. Neither onSuccess nor onFail is
     * called after that.
     */
    public synchronized void cancel() {
        if (operation != null) {
            operation.dispose();
            operation = null;
        }
    }

    /**
     * Calling cancel first, inside the same lock, keeps only one operation running per controller.
     * A second call replaces the first without a callback for it.
     */
    private synchronized void run(final BluetoothPeripheral peripheral, final BluetoothPeripheralControllerListener listener, final boolean pairing) {
        cancel();
        RxBlePeripheralScanner scanner = new RxBlePeripheralScanner(BelnovelMobile.getInstance().getRxBleClient(), LAST_SEEN_TIMES);
        // firstOrError takes the first scan result and disposes the scan. If the scan fails first,
        // the error goes straight to onFail.
        operation = scanner.scanInForeground(peripheral)
                .firstOrError()
                .flatMap(new Function<PeripheralScanResult, SingleSource<List<Record>>>() {
                    @Override
                    public SingleSource<List<Record>> apply(PeripheralScanResult result) {
                        // This is reported before any connection is made. A later failure still
                        // follows it with onFail.
                        listener.onPeripheralDiscovered(BluetoothPeripheralController.this, peripheral);
                        if (pairing) {
                            // A pairing connects, takes the first connection, and then disposes it
                            // through firstOrError, which drops the link again. Success is
                            // reported with an empty record list.
                            return result.getDevice().establishConnection(false).firstOrError()
                                    .map(new Function<RxBleConnection, List<Record>>() {
                                        @Override
                                        public List<Record> apply(RxBleConnection connection) {
                                            return Collections.emptyList();
                                        }
                                    });
                        }
                        // A read reports only when the controller's record stream completes: all
                        // records arrive in one list, and there is no callback per record.
                        return peripheral.createController(result.getDevice()).readRecords().toList();
                    }
                })
                .subscribe(new Consumer<List<Record>>() {
                    @Override
                    public void accept(List<Record> records) {
                        listener.onSuccess(BluetoothPeripheralController.this, peripheral, records);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // For example, a TimeoutException from the scan becomes
                        // PeripheralNotFound.
                        listener.onFail(BluetoothPeripheralController.this, peripheral, BluetoothError.from(throwable));
                    }
                });
    }
}
