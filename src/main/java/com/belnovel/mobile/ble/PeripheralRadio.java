/*
 * Answers RxBleClient calls from a list of in-memory peripherals instead of the system radio. A
 * scan reports the peripherals in range whose advertisements match the filters. Connecting to one
 * gives a Connection, whose notification and indication setups replay the values that peripheral
 * holds. Each Peripheral keeps its own queued values, its written bytes, and a subject for the
 * current link, all under its own lock. The link ends with a disconnect error once every
 * characteristic holding values has sent them in the current connection. Calls the controllers do
 * not use throw UnsupportedOperationException.
 */
package com.belnovel.mobile.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.ParcelUuid;
import android.util.SparseArray;

import com.polidea.rxandroidble2.ConnectionParameters;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.internal.Priority;
import com.polidea.rxandroidble2.scan.BackgroundScanner;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanRecord;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.subjects.CompletableSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Bluetooth LE radio that the controllers reach through the client. A peripheral
 * is a device, so the peripherals in range are the ones a test or the start hands in: each
 * advertises its name and services, and once connected sends the values handed in for each
 * characteristic (the bytes a real device sends) when that characteristic is subscribed to: each
 * value once, as a meter or scale sends a stored reading once and then keeps it no longer. When
 * every characteristic with values has sent them all, the peripheral ends the connection (status
 * 19, the peer disconnected), as meters and scales do after their readings. Writes are kept.
 * Handed to BelnovelMobile.setRxBleClient in place of the client that reaches the real radio.
 */
public final class PeripheralRadio extends RxBleClient {
    /**
     * A copy-on-write list, so peripherals can be brought into range while a scan or a lookup is
     * looping over it. Adding the same peripheral twice makes a scan report it twice.
     */
    private final List<Peripheral> inRange = new CopyOnWriteArrayList<>();

    public void bringIntoRange(Peripheral peripheral) {
        inRange.add(peripheral);
    }

    /**
     * Addresses are compared ignoring case. The first match wins, and null means no peripheral in
     * range has that address.
     */
    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        for (Peripheral peripheral : inRange) {
            if (peripheral.macAddress.equalsIgnoreCase(macAddress)) {
                return peripheral;
            }
        }
        return null;
    }

    @Override
    public Set<RxBleDevice> getBondedDevices() {
        return Collections.emptySet();
    }

    /**
     * Only the overload that takes settings and filters is served.
     */
    @Override
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        throw new UnsupportedOperationException("Scan with settings and filters");
    }

    /** The peripherals in range that match any of the filters (all without filters); the scan runs until disposed. */
    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
        // The list is built when this method is called, not when the scan is subscribed to. A
        // peripheral brought into range after that is not reported by this scan.
        List<ScanResult> results = new ArrayList<>();
        for (Peripheral peripheral : inRange) {
            // Filters are ORed together. With filters for service 1810 and for one address, a
            // peripheral that matches only the address is still reported.
            boolean matches = scanFilters.length == 0;
            for (ScanFilter filter : scanFilters) {
                matches |= peripheral.matches(filter);
            }
            if (matches) {
                // The peripheral is passed as both device and scan record, since it implements
                // both. Every result reports -60 as its signal strength.
                results.add(new ScanResult(peripheral, -60, System.nanoTime(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, peripheral));
            }
        }
        // seen when it next advertises, a moment later, as the system's scan callback on the main thread
        return Observable.fromIterable(results).delay(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).concatWith(Observable.<ScanResult>never());
    }

    /**
     * Every call throws, so a caller can never get a background scanner from this client.
     */
    @Override
    public BackgroundScanner getBackgroundScanner() {
        throw new UnsupportedOperationException("No background scanner");
    }

    /**
     * Returns an observable that emits nothing and never ends, so a subscriber sees no state
     * change and only getState reports the state.
     */
    @Override
    public Observable<State> observeStateChanges() {
        return Observable.never();
    }

    /**
     * The location states are never returned, so the scan state mapper only ever gives
     * READY_TO_SCAN, BLUETOOTH_OFF or BLUETOOTH_NOT_AVAILABLE here.
     */
    @Override
    public State getState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return State.BLUETOOTH_NOT_AVAILABLE;
        }
        return adapter.isEnabled() ? State.READY : State.BLUETOOTH_NOT_ENABLED;
    }

    /**
     * The scan permission is always reported as granted, with no permissions to request.
     */
    @Override
    public boolean isScanRuntimePermissionGranted() {
        return true;
    }

    @Override
    public String[] getRecommendedScanRuntimePermissions() {
        return new String[0];
    }

    /** A peripheral in range: what it advertises, what it sends and what was written to it. */
    public static final class Peripheral implements RxBleDevice, ScanRecord {
        private final String name;
        private final String macAddress;
        private final List<ParcelUuid> services = new ArrayList<>();
        /**
         * A key stays after its list has been emptied, so the check for a finished delivery still
         * counts that characteristic in later connections.
         */
        private final Map<UUID, List<byte[]>> values = new HashMap<>();
        private final Map<UUID, List<byte[]>> written = new HashMap<>();
        /**
         * Characteristics whose stream has completed in the current connection. It is cleared on
         * every connect.
         */
        private final Set<UUID> delivered = new HashSet<>();
        /**
         * The subject of the latest connection. Erroring it ends that connection's observable.
         */
        private CompletableSubject link;
        private RxBleConnection.RxBleConnectionState state = RxBleConnection.RxBleConnectionState.DISCONNECTED;

        public Peripheral(String name, String macAddress, UUID... advertisedServices) {
            this.name = name;
            this.macAddress = macAddress;
            for (UUID service : advertisedServices) {
                services.add(new ParcelUuid(service));
            }
        }

        /** Values the peripheral sends on the characteristic, in order, once subscribed to; each is sent once. */
        public synchronized Peripheral send(UUID characteristic, byte[]... data) {
            // Values are appended. send(c, a, b) followed by send(c, x) makes c send a, b and then
            // x.
            List<byte[]> own = values.get(characteristic);
            if (own == null) {
                own = new ArrayList<>();
                values.put(characteristic, own);
            }
            own.addAll(Arrays.asList(data));
            return this;
        }

        /** What the app wrote to the characteristic, in order. */
        public synchronized List<byte[]> getWritten(UUID characteristic) {
            List<byte[]> own = written.get(characteristic);
            // A copy is returned, and an empty list when nothing was written, so the caller never
            // gets null or the live list.
            return own == null ? new ArrayList<byte[]>() : new ArrayList<>(own);
        }

        /**
         * Each criterion the filter sets must hold. A filter with a manufacturer id of 0 or more
         * never matches, since these peripherals advertise no manufacturer data.
         */
        boolean matches(ScanFilter filter) {
            return (filter.getServiceUuid() == null || services.contains(filter.getServiceUuid()))
                    && (filter.getDeviceAddress() == null || filter.getDeviceAddress().equalsIgnoreCase(macAddress))
                    && (filter.getDeviceName() == null || filter.getDeviceName().equals(name))
                    && filter.getManufacturerId() < 0;
        }

        private synchronized Observable<byte[]> stream(final UUID characteristic) {
            // A snapshot is taken, so values sent after this call do not join this stream.
            List<byte[]> own = values.containsKey(characteristic) ? new ArrayList<>(values.get(characteristic)) : new ArrayList<byte[]>();
            // Each value is removed from the held list only once it has been emitted. A value
            // never reached before dispose stays for the next connection.
            return Observable.fromIterable(own).doOnNext(value -> sent(characteristic, value)).doOnComplete(new Action() {
                @Override
                public void run() {
                    delivered(characteristic);
                }
            }).concatWith(Observable.<byte[]>never());
        }

        /** A value sent is no longer held: a later connection doesn't send it again. */
        private synchronized void sent(UUID characteristic, byte[] value) {
            // byte[] has no equals of its own, so this removes the exact array that was sent, even
            // when another held array has the same bytes.
            values.get(characteristic).remove(value);
        }

        /**
         * Only characteristics that hold values count. If A and B both have values, draining A
         * changes nothing, and draining B then ends the link. With no link set, nothing happens.
         */
        private void delivered(UUID characteristic) {
            CompletableSubject toEnd = null;
            synchronized (this) {
                if (values.containsKey(characteristic)) {
                    delivered.add(characteristic);
                    if (delivered.containsAll(values.keySet()) && link != null) {
                        toEnd = link;
                    }
                }
            }
            // onError runs the connection's observers, so it is called after the lock is released.
            if (toEnd != null) {
                toEnd.onError(new BleDisconnectedException(macAddress, 19));
            }
        }

        /**
         * Emits the state at the time of the call and then completes. Later connects and
         * disconnects are not emitted.
         */
        @Override
        public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
            return Observable.just(state);
        }

        @Override
        public synchronized RxBleConnection.RxBleConnectionState getConnectionState() {
            return state;
        }

        @Override
        public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
            // defer makes each subscription a new connection with its own link subject.
            return Observable.defer(new java.util.concurrent.Callable<Observable<RxBleConnection>>() {
                @Override
                public Observable<RxBleConnection> call() {
                    CompletableSubject ends = CompletableSubject.create();
                    synchronized (Peripheral.this) {
                        // A newer connection replaces the link, so a later end of delivery closes
                        // only the newest one.
                        link = ends;
                        delivered.clear();
                        state = RxBleConnection.RxBleConnectionState.CONNECTED;
                    }
                    // Emits one Connection and then waits on the link. When it errors, the
                    // subscriber gets the BleDisconnectedException. Otherwise never keeps the
                    // connection open until it is disposed.
                    return Observable.<RxBleConnection>just(new Connection())
                            .concatWith(ends.<RxBleConnection>toObservable())
                            .concatWith(Observable.<RxBleConnection>never())
                            .doFinally(new Action() {
                                @Override
                                public void run() {
                                    synchronized (Peripheral.this) {
                                        state = RxBleConnection.RxBleConnectionState.DISCONNECTED;
                                    }
                                }
                            });
                }
            });
        }

        /**
         * The timeout is ignored.
         */
        @Override
        public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout operationTimeout) {
            return establishConnection(autoConnect);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getMacAddress() {
            return macAddress;
        }

        /**
         * This looks up the system adapter, so it needs an adapter to be present.
         */
        @Override
        public BluetoothDevice getBluetoothDevice() {
            return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress);
        }

        @Override
        public int getAdvertiseFlags() {
            return 0x06;
        }

        /**
         * The held list itself is returned, not a copy.
         */
        @Override
        public List<ParcelUuid> getServiceUuids() {
            return services;
        }

        @Override
        public SparseArray<byte[]> getManufacturerSpecificData() {
            return new SparseArray<>();
        }

        @Override
        public byte[] getManufacturerSpecificData(int manufacturerId) {
            return null;
        }

        @Override
        public Map<ParcelUuid, byte[]> getServiceData() {
            return Collections.emptyMap();
        }

        @Override
        public byte[] getServiceData(ParcelUuid serviceDataUuid) {
            return null;
        }

        @Override
        public int getTxPowerLevel() {
            return Integer.MIN_VALUE;
        }

        @Override
        public String getDeviceName() {
            return name;
        }

        @Override
        public byte[] getBytes() {
            return new byte[0];
        }

        @Override
        public String toString() {
            return name + " " + macAddress;
        }

        /** The link to the peripheral while connected. */
        private final class Connection implements RxBleConnection {
            /**
             * All four properties are set, so a check for read, write, notify or indicate support
             * passes for any UUID.
             */
            private BluetoothGattCharacteristic characteristic(UUID uuid) {
                return new BluetoothGattCharacteristic(uuid,
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                                | BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE,
                        BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            }

            @Override
            public Single<RxBleDeviceServices> discoverServices() {
                throw new UnsupportedOperationException("Characteristics are looked up one by one");
            }

            @Override
            public Single<RxBleDeviceServices> discoverServices(long timeout, TimeUnit timeUnit) {
                return discoverServices();
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(UUID uuid) {
                // stream runs when this method is called, so the value snapshot is taken at setup
                // and not when the inner observable is subscribed to. The outer observable never
                // completes, so the setup stays in effect until disposed.
                return Observable.just(stream(uuid)).concatWith(Observable.<Observable<byte[]>>never());
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic) {
                return setupNotification(characteristic.getUuid());
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(UUID uuid, NotificationSetupMode mode) {
                return setupNotification(uuid);
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic, NotificationSetupMode mode) {
                return setupNotification(characteristic.getUuid());
            }

            /**
             * An indication setup gets the same stream as a notification setup, and it draws on
             * the same held values.
             */
            @Override
            public Observable<Observable<byte[]>> setupIndication(UUID uuid) {
                return setupNotification(uuid);
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic) {
                return setupNotification(characteristic.getUuid());
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(UUID uuid, NotificationSetupMode mode) {
                return setupNotification(uuid);
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic, NotificationSetupMode mode) {
                return setupNotification(characteristic.getUuid());
            }

            @Override
            public Single<BluetoothGattCharacteristic> getCharacteristic(UUID uuid) {
                // Any UUID resolves, even one the peripheral never advertised.
                return Single.just(characteristic(uuid));
            }

            @Override
            public Single<byte[]> readCharacteristic(UUID uuid) {
                throw new UnsupportedOperationException("Readings come as notifications");
            }

            @Override
            public Single<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
                return readCharacteristic(characteristic.getUuid());
            }

            /**
             * A clone is stored, so a later change to the caller's array does not change the
             * record. The same bytes are echoed back as the write result.
             */
            @Override
            public Single<byte[]> writeCharacteristic(UUID uuid, byte[] data) {
                synchronized (Peripheral.this) {
                    List<byte[]> own = written.get(uuid);
                    if (own == null) {
                        own = new ArrayList<>();
                        written.put(uuid, own);
                    }
                    own.add(data.clone());
                }
                return Single.just(data);
            }

            @Override
            public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
                return writeCharacteristic(characteristic.getUuid(), data);
            }

            @Override
            public LongWriteOperationBuilder createNewLongWriteBuilder() {
                throw new UnsupportedOperationException("No long writes");
            }

            @Override
            public Single<byte[]> readDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
                throw new UnsupportedOperationException("No descriptors");
            }

            @Override
            public Single<byte[]> readDescriptor(BluetoothGattDescriptor descriptor) {
                throw new UnsupportedOperationException("No descriptors");
            }

            @Override
            public Completable writeDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid, byte[] data) {
                throw new UnsupportedOperationException("No descriptors");
            }

            @Override
            public Completable writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
                throw new UnsupportedOperationException("No descriptors");
            }

            @Override
            public Completable requestConnectionPriority(int connectionPriority, long delay, TimeUnit timeUnit) {
                return Completable.complete();
            }

            @Override
            public Observable<ConnectionParameters> observeConnectionParametersUpdates() {
                return Observable.never();
            }

            @Override
            public Single<Integer> readRssi() {
                return Single.just(-60);
            }

            /**
             * The requested size is ignored, and the minimum MTU is always returned.
             */
            @Override
            public Single<Integer> requestMtu(int mtu) {
                return Single.just(GATT_MTU_MINIMUM);
            }

            @Override
            public int getMtu() {
                return GATT_MTU_MINIMUM;
            }

            /**
             * Custom operations of either kind always throw.
             */
            @Override
            public <T> Observable<T> queue(RxBleCustomOperation<T> operation) {
                throw new UnsupportedOperationException("No custom operations");
            }

            @Override
            public <T> Observable<T> queue(RxBleCustomOperation<T> operation, Priority priority) {
                throw new UnsupportedOperationException("No custom operations");
            }
        }
    }
}
