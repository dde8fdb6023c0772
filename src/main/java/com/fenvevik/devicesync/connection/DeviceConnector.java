/*
 * Connects to discovered Bluetooth LE devices one at a time, reads their model number, serial
 * number and software revision, and reports the ones that pass validation as OneTouchDevice
 * objects. Callers push PendingConnection objects with addPending, and processQueue starts the
 * newest one only when none is active, posting a ConnectTask to the main looper. The task's
 * GattCallback walks a chain of callbacks: connection state change, then service discovery, then
 * one characteristic read per queued UUID. On every path the callback ends by calling
 * removePending, which frees the active slot so the next pending connection can start.
 */
package com.fenvevik.devicesync.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvevik.devicesync.bluetooth.BluetoothChecker;
import com.fenvevik.devicesync.connection.lookup.ServiceLookup;
import com.fenvevik.devicesync.enumeration.OneTouchDeviceType;
import com.fenvevik.devicesync.log.LogMessage;
import com.fenvevik.devicesync.logging.EventLogger;
import com.fenvevik.devicesync.model.DeviceBuilder;
import com.fenvevik.devicesync.model.OneTouchDevice;
import com.fenvevik.devicesync.model.PendingConnection;
import com.fenvevik.devicesync.util.BleUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

public final class DeviceConnector {
    /**
     * Every device that passed buildDevice, in discovery order; getDevices hands out this same
     * list.
     */
    final List<OneTouchDevice> devices = new ArrayList<>();
    /**
     * A stack, so peek in processQueue picks the most recently added connection first. At most one
     * entry is active at a time, because processQueue checks hasActiveConnection before activating
     * another.
     */
    private final Stack<PendingConnection> pendingConnections = new Stack<>();
    @NonNull
    final Context context;
    @NonNull
    final DeviceFoundListener listener;

    @NonNull
    LinkedList<UUID> uuidQueue = new LinkedList<>();

    public DeviceConnector(@NonNull final Context context, @NonNull final DeviceFoundListener listener) {
        this.context = context;
        this.listener = listener;

        // With the stack still empty, this starts nothing.
        processQueue();
    }

    /**
     * The removed entry is the active one, so dropping it lets processQueue activate the next
     * pending entry, if any.
     */
    final void removePending(final PendingConnection existing) {
        pendingConnections.remove(existing);
        processQueue();
    }

    final void processQueue() {
        // Both checks matter: an empty stack has nothing to start, and a second active entry would
        // share uuidQueue with the first.
        if (!pendingConnections.isEmpty() && !hasActiveConnection()) {
            final PendingConnection pendingConnection = pendingConnections.peek();
            // Marking the entry active before posting stops later processQueue calls, such as from
            // addPending, from starting another connection meanwhile.
            pendingConnection.setActive(true);
            // Done before posting, so the callback chain finds the full read list when services
            // are discovered.
            enqueueServiceUuids();
            new Handler(context.getMainLooper()).post(new ConnectTask(this, pendingConnection));
        }
    }

    final UUID peekUuid() {
        // Returns null on an empty queue; callers peek only right after enqueueing or after
        // checking that the size is above zero.
        return uuidQueue.peek();
    }

    private boolean hasActiveConnection() {
        for (final PendingConnection pendingConnection : pendingConnections) {
            if (pendingConnection.isActive()) {
                return true;
            }
        }
        return false;
    }

    public List<OneTouchDevice> getDevices() {
        return devices;
    }

    // Characteristics to read, in order, once the services are discovered
    private void enqueueServiceUuids() {
        // Clearing first means a connection that failed midway leaves no stale UUIDs behind; the
        // order added here is the order in which onCharacteristicRead reads them.
        uuidQueue.clear();
        uuidQueue.add(DeviceInfoUuids.MODEL_NUMBER);
        uuidQueue.add(DeviceInfoUuids.SERIAL_NUMBER);
        uuidQueue.add(DeviceInfoUuids.SOFTWARE_REVISION);
    }

    public void addPending(PendingConnection pendingConnection) {
        // Pushing makes this entry the next candidate; if nothing is active, it starts right away.
        pendingConnections.push(pendingConnection);
        processQueue();
    }

    /**
     * Closes the GATT handle of any active connection, swallowing close failures, then drops every
     * pending entry so none starts later. It also cancels discovery on the default adapter when
     * one exists and is discovering.
     */
    public synchronized void stopScanning() {
        if (!pendingConnections.isEmpty()) {
            for (final PendingConnection connection : pendingConnections) {
                final BluetoothGatt gatt = connection.getGatt();
                if (connection.isActive() && gatt != null) {
                    try {
                        gatt.close();
                    } catch (final Exception ignore) {
                    }
                }
            }
            // After clearing, hasActiveConnection is false, so a later addPending starts a fresh
            // connection.
            pendingConnections.clear();
        }
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        EventLogger.getInstance().log(context, LogMessage.STOPPED_SCANNING_FOR_DEVICES.getText());
    }

    /**
     * Called with each device that passes buildDevice, just before that device is appended to
     * devices.
     */
    public interface DeviceFoundListener {
        void onDeviceFound(@NonNull OneTouchDevice oneTouchDevice);
    }

    /**
     * Captures the connector and the pending entry so the callback can report results and release
     * the active slot.
     */
    class ConnectTask implements Runnable {
        @NonNull
        final DeviceConnector connector;
        @NonNull
        final PendingConnection pending;

        ConnectTask(@NonNull final DeviceConnector connector, @NonNull final PendingConnection pending) {
            this.connector = connector;
            this.pending = pending;
        }

        @Override
        public void run() {
            final BluetoothDevice bluetoothDevice = pending.getBluetoothDevice();
            // autoConnect is false, so this makes a direct connection attempt; results arrive in
            // GattCallback.
            final BluetoothGatt gatt = bluetoothDevice.connectGatt(connector.context, false, new GattCallback(this, bluetoothDevice));
            // Stored so that stopScanning can close this handle if scanning stops mid-connection.
            pending.setGatt(gatt);
        }

        /**
         * Holds the values read from one device across the callback chain, with one instance per
         * ConnectTask run.
         */
        class GattCallback extends BluetoothGattCallback {
            @NonNull
            private final ConnectTask connectTask;
            @NonNull
            private final BluetoothDevice bluetoothDevice;
            @Nullable
            private String modelNumber;
            @Nullable
            private String serialNumber;
            @Nullable
            private String softwareRevision;
            /**
             * Set in onServicesDiscovered and reused for each later characteristic read.
             */
            @Nullable
            private BluetoothGattService service;

            GattCallback(@NonNull final ConnectTask connectTask, @NonNull final BluetoothDevice bluetoothDevice) {

                this.connectTask = connectTask;
                this.bluetoothDevice = bluetoothDevice;
            }

            /**
             * Returns a device only when the first character of the model number maps to a known
             * device type and the scan record advertises that type's service UUIDs; otherwise it
             * returns null and nothing is reported. The software revision comes from the field,
             * not from a parameter.
             */
            @Nullable
            private OneTouchDevice buildDevice(@NonNull final String modelNumber,
                                               @NonNull final BluetoothDevice bluetoothDevice,
                                               @NonNull final byte[] rawScanRecord,
                                               @NonNull final String serialNumber) {
                final OneTouchDeviceType oneTouchDeviceType = OneTouchDeviceType.fromCharType(modelNumber.charAt(0));
                if (OneTouchDeviceType.UNKNOWN != oneTouchDeviceType) {
                    if (CharacteristicValidator.matchesServices(rawScanRecord, ServiceLookup.getServiceUuids(oneTouchDeviceType))) {
                        return new DeviceBuilder()
                                .setName(bluetoothDevice.getName())
                                .setDeviceType(oneTouchDeviceType)
                                .setModelNumber(modelNumber)
                                .setSerialNumber(serialNumber)
                                .setAddress(bluetoothDevice.getAddress())
                                .setSoftwareRevision(softwareRevision)
                                .setScanRecord(rawScanRecord)
                                .build();
                    }
                }
                return null;
            }

            /**
             * Releases the link and the pending slot on every failure path. removePending already
             * runs processQueue, so the second call finds either a newly active entry or an empty
             * stack and starts nothing more.
             */
            private void disconnectAndRemove(@Nullable final BluetoothGatt gatt, final boolean isDisconnect) {
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                }
                this.connectTask.connector.removePending(this.connectTask.pending);
                this.connectTask.connector.processQueue();
            }

            /**
             * Compares the UUID with the three known characteristics and decodes the value as a
             * string from offset zero; any other UUID is ignored.
             */
            private void storeCharacteristic(final BluetoothGattCharacteristic characteristic) {
                if (characteristic.getUuid().equals(DeviceInfoUuids.MODEL_NUMBER)) {
                    modelNumber = characteristic.getStringValue(0);
                } else if (characteristic.getUuid().equals(DeviceInfoUuids.SERIAL_NUMBER)) {
                    serialNumber = characteristic.getStringValue(0);
                } else if (characteristic.getUuid().equals(DeviceInfoUuids.SOFTWARE_REVISION)) {
                    softwareRevision = characteristic.getStringValue(0);
                }
            }

            @Override
            public void onCharacteristicRead(@NonNull final BluetoothGatt gatt, @NonNull final BluetoothGattCharacteristic characteristic, final int status) {
                // Trace: the queue starts as model, serial, software revision, and
                // onServicesDiscovered issues the first read. Each successful read stores its
                // value and removes the head, leaving 2, then 1, then 0 entries. At 2 and 1 the
                // new head is read next; at 0 the device is built.
                if (BluetoothGatt.GATT_SUCCESS == status) {
                    EventLogger.getInstance().log(connectTask.connector.context, String.format(LogMessage.VALUE_UPDATED.getText(), BleUtil.bytesToHex(characteristic.getValue())));
                    storeCharacteristic(characteristic);
                    // Must happen before peekUuid, so that the next read targets the following
                    // characteristic rather than the one just read.
                    connectTask.connector.uuidQueue.remove();
                    if (connectTask.connector.uuidQueue.size() > 0) {
                        try {
                            // Each read is issued from the previous read's callback, so only one
                            // read is outstanding at a time.
                            gatt.readCharacteristic(service.getCharacteristic(this.connectTask.connector.peekUuid()));
                        } catch (final Exception ignore) {
                            disconnectAndRemove(gatt, false);
                        }

                    } else {
                        // All three reads are done; the scan record comes from the pending entry.
                        final OneTouchDevice oneTouchDevice = buildDevice(modelNumber, bluetoothDevice, this.connectTask.pending.getScanRecord(), serialNumber);
                        if (oneTouchDevice != null) {
                            EventLogger.getInstance().log(connectTask.connector.context, String.format(LogMessage.DEVICE_FOUND.getText(), oneTouchDevice.getName(), oneTouchDevice.getSerialNumber()));
                            this.connectTask.connector.listener.onDeviceFound(oneTouchDevice);
                            this.connectTask.connector.devices.add(oneTouchDevice);
                        }
                        // Closed whether or not a device was built; removePending then starts the
                        // next queued connection.
                        gatt.close();
                        this.connectTask.connector.removePending(this.connectTask.pending);
                    }
                } else {
                    // A failed read ends the whole connection, with no retry.
                    disconnectAndRemove(gatt, false);
                }
            }

            @Override
            public void onConnectionStateChange(@NonNull BluetoothGatt gatt, int status, int newState) {
                // Service discovery starts only after a successful connect while Bluetooth is
                // still enabled; any other case falls through to the retry branch or the teardown
                // branch.
                if (BluetoothGatt.GATT_SUCCESS == status && BluetoothGatt.STATE_CONNECTED == newState && BluetoothChecker.isBluetoothEnabled(this.connectTask.connector.context)) {
                    try {
                        Thread.sleep(300);
                    } catch (final InterruptedException ignored) {
                    }
                    gatt.discoverServices();
                    EventLogger.getInstance().log(this.connectTask.connector.context, String.format(LogMessage.CONNECTED_TO.getText(), gatt.getDevice().getName()));
                } else if (133 == status && this.connectTask.pending.getRetryCount() < 3) {
                    // Status 133: retry the connection a limited number of times
                    gatt.connect();
                    // The count lives on the PendingConnection, so the check above allows at most
                    // three reconnects, at counts 0, 1 and 2.
                    this.connectTask.pending.incrementRetryCount();
                } else {
                    // Covers a normal disconnect, a connect that still fails once the retries are
                    // used up, other error statuses, and a connect made while Bluetooth is off.
                    disconnectAndRemove(gatt, true);
                }
            }

            @Override
            public void onServicesDiscovered(@NonNull BluetoothGatt gatt, int status) {
                if (BluetoothGatt.GATT_SUCCESS == status) {
                    try {
                        EventLogger.getInstance().log(connectTask.connector.context, String.format(LogMessage.DISCOVERED_SERVICES.getText(), gatt.getServices().size()));
                        // Only the service at BluetoothLEConstants.SERVICE_UUID is used; a device
                        // without it is dropped below.
                        this.service = gatt.getService(BluetoothLEConstants.SERVICE_UUID);
                        if (service != null) {
                            try {
                                // Starts the read chain with the head of uuidQueue, the model
                                // number; onCharacteristicRead continues it.
                                gatt.readCharacteristic(service.getCharacteristic(this.connectTask.connector.peekUuid()));
                            } catch (final Exception ignore) {
                                disconnectAndRemove(gatt, false);
                            }
                        } else {
                            disconnectAndRemove(gatt, false);
                        }
                    } catch (final Exception ignore) {
                        disconnectAndRemove(gatt, false);
                    }
                } else {
                    disconnectAndRemove(gatt, false);
                }
            }

        }

    }

}
