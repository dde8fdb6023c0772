/*
 * Keeps one shared instance that scans for meters through MeterRadio, pairs them, and stores the
 * paired list as JSON in PreferenceStore. Results and state changes go to registered listeners
 * through a main-looper Handler, and each Bluetooth state broadcast sends a freshly computed
 * state. The instance lock guards the paired list; pair connects on the main thread and then takes
 * the lock to update the list. A scan posts each accepted meter at once and its whole list after
 * the timeout, which cancelScanForDevices or a new scan withdraws.
 */
package com.fenvevik.devicesync.model;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.fenvevik.devicesync.bluetooth.BluetoothChecker;
import com.fenvevik.devicesync.bluetooth.MeterRadio;
import com.fenvevik.devicesync.enumeration.OneTouchDeviceManagerState;
import com.fenvevik.devicesync.enumeration.OneTouchDeviceType;
import com.fenvevik.devicesync.enumeration.OneTouchError;
import com.fenvevik.devicesync.listener.OneTouchDeviceManagerListener;
import com.fenvevik.devicesync.log.LogMessage;
import com.fenvevik.devicesync.logging.EventLogger;
import com.fenvevik.devicesync.util.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds, pairs and keeps the meters. Paired meters and the clock setting are stored, so they
 * outlive the process. Listeners are answered on the main thread.
 */
public final class OneTouchDeviceManager {
    private static final String PAIRED_DEVICES = "PAIRED_DEVICES";
    private static final String AUTO_CLOCK_SYNC = "AUTO_CLOCK_SYNC";
    private static OneTouchDeviceManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may add or remove listeners from inside a callback without
     * disturbing the loop in progress.
     */
    private final List<OneTouchDeviceManagerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Guarded by the instance lock; each change is followed by savePairedDevices.
     */
    private final List<OneTouchDevice> pairedDevices = new ArrayList<>();
    private final List<OneTouchDevice> scannedDevices = new ArrayList<>();
    /**
     * The pending end-of-scan callback, or null when no scan is waiting for its timeout.
     */
    private Runnable scanTimeout;

    private OneTouchDeviceManager(Context context) {
        // Holds the application context, so the singleton does not keep a caller's activity alive.
        this.context = context.getApplicationContext();
        loadPairedDevices();
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Recomputes the state from BluetoothChecker instead of reading the broadcast's
                // extras.
                OneTouchDeviceManagerState state = getManagerState();
                for (OneTouchDeviceManagerListener listener : listeners) {
                    listener.onStateChanged(state);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static synchronized OneTouchDeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new OneTouchDeviceManager(context);
        }
        return instance;
    }

    /**
     * Support is checked before enabled. This method never returns NOT_READY.
     */
    public OneTouchDeviceManagerState getManagerState() {
        if (!BluetoothChecker.isBluetoothSupported(context)) {
            return OneTouchDeviceManagerState.BLUETOOTH_NOT_SUPPORTED;
        }
        return BluetoothChecker.isBluetoothEnabled(context) ? OneTouchDeviceManagerState.READY : OneTouchDeviceManagerState.BLUETOOTH_OFF;
    }

    public void addListener(OneTouchDeviceManagerListener listener) {
        // A listener already present by equals is not added a second time, so it is called once
        // per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OneTouchDeviceManagerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reports each meter of a known type in range as found, then the whole list once the timeout
     * has run. Without Bluetooth the scan ends at once with the reason.
     */
    public synchronized void scanForDevices(Context context, long timeoutMillis) {
        // Withdraws any earlier pending timeout, so at most one onScanComplete is waiting at a
        // time.
        cancelScanForDevices(context);
        final OneTouchDeviceManagerState state = getManagerState();
        if (state != OneTouchDeviceManagerState.READY) {
            final OneTouchError error = state == OneTouchDeviceManagerState.BLUETOOTH_OFF
                    ? OneTouchError.BLUETOOTH_OFF : OneTouchError.BLUETOOTH_NOT_SUPPORTED;
            // Posted so that listeners hear of the failure on the main thread, after this call has
            // returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OneTouchDeviceManagerListener listener : listeners) {
                        listener.onScanComplete(new ArrayList<OneTouchDevice>(), error);
                    }
                }
            });
            return;
        }
        EventLogger.getInstance().log(context, LogMessage.SCANNING_FOR_DEVICES.getText());
        scannedDevices.clear();
        for (MeterRadio.Meter meter : MeterRadio.scan()) {
            String model = meter.getModelNumber();
            // Chooses the type from the first character of the model number, which fromCharType
            // upper-cases. A model of "v20" gives VERIO_FLEX; a null or empty model, or a letter
            // with no matching type, gives UNKNOWN, and that meter is skipped.
            OneTouchDeviceType type = model == null || model.isEmpty() ? OneTouchDeviceType.UNKNOWN : OneTouchDeviceType.fromCharType(model.charAt(0));
            if (type == OneTouchDeviceType.UNKNOWN) {
                continue;
            }
            final OneTouchDevice device = new DeviceBuilder().setName(meter.getName()).setDeviceType(type)
                    .setModelNumber(model).setSerialNumber(meter.getSerialNumber()).setAddress(meter.getAddress())
                    .setSoftwareRevision(meter.getSoftwareRevision()).build();
            scannedDevices.add(device);
            EventLogger.getInstance().log(context, String.format(LogMessage.DEVICE_FOUND.getText(), device.getName(), device.getSerialNumber()));
            // Each found meter gets its own post, so listeners hear of them in scan order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OneTouchDeviceManagerListener listener : listeners) {
                        listener.onDeviceFound(device);
                    }
                }
            });
        }
        // A snapshot, so a later scan clearing scannedDevices does not change the list this scan
        // reports.
        final List<OneTouchDevice> found = new ArrayList<>(scannedDevices);
        // With timeoutMillis 10000, the found meters reach listeners right away and onScanComplete
        // about ten seconds later. This runs on the main thread without the lock.
        scanTimeout = new Runnable() {
            @Override
            public void run() {
                scanTimeout = null;
                for (OneTouchDeviceManagerListener listener : listeners) {
                    listener.onScanComplete(found, null);
                }
            }
        };
        handler.postDelayed(scanTimeout, timeoutMillis);
    }

    /**
     * Meters already posted as found are still delivered; only the final onScanComplete is
     * withdrawn. Only a scan that was pending gets logged.
     */
    public synchronized void cancelScanForDevices(Context context) {
        if (scanTimeout != null) {
            handler.removeCallbacks(scanTimeout);
            scanTimeout = null;
            EventLogger.getInstance().log(context, LogMessage.STOPPED_SCANNING_FOR_DEVICES.getText());
        }
    }

    /** Connects to the meter and keeps it as paired. */
    public void pair(Context context, final OneTouchDevice device, final CompletionListener<Void> listener) {
        // Everything runs on the main thread, including MeterRadio.connect, and failures reach the
        // listener there too.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OneTouchDeviceManagerState state = getManagerState();
                if (state != OneTouchDeviceManagerState.READY) {
                    listener.onFailure(state == OneTouchDeviceManagerState.BLUETOOTH_OFF
                            ? OneTouchError.BLUETOOTH_OFF : OneTouchError.BLUETOOTH_NOT_SUPPORTED);
                } else if (MeterRadio.connect(device.getAddress()) == null) {
                    listener.onFailure(OneTouchError.FAILED_TO_CONNECT);
                } else {
                    // Takes the lock because pairedDevices is shared with the synchronized
                    // methods; the nested call to isPaired takes the same lock again, which Java
                    // allows.
                    synchronized (OneTouchDeviceManager.this) {
                        // Pairing an already paired serial number keeps the stored entry and does
                        // not replace it with this instance.
                        if (!isPaired(device)) {
                            pairedDevices.add(device);
                            savePairedDevices();
                        }
                    }
                    for (OneTouchDeviceManagerListener each : listeners) {
                        each.onDeviceConnected(device);
                    }
                    // The result is null because the listener's type is Void.
                    listener.onSuccess(device, null);
                }
            }
        });
    }

    /**
     * A null device does nothing. The loop walks backward so that a removal does not shift the
     * next element past the index. It removes every entry with the same serial number, and saves
     * even when nothing matched.
     */
    public synchronized void unpair(OneTouchDevice device) {
        if (device == null) {
            return;
        }
        for (int i = pairedDevices.size() - 1; i >= 0; i--) {
            if (pairedDevices.get(i).getSerialNumber().equals(device.getSerialNumber())) {
                pairedDevices.remove(i);
            }
        }
        savePairedDevices();
    }

    /**
     * Returns a copy, so callers cannot change the paired list without going through pair or
     * unpair.
     */
    public synchronized List<OneTouchDevice> getPairedDevices() {
        return new ArrayList<>(pairedDevices);
    }

    /**
     * Package-private, so OneTouchDeviceOperations can check pairing before each operation; the
     * match is by serial number only.
     */
    synchronized boolean isPaired(OneTouchDevice device) {
        for (OneTouchDevice paired : pairedDevices) {
            if (paired.getSerialNumber().equals(device.getSerialNumber())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stored as the string "true" or "false".
     */
    public void setAutoClockSync(boolean autoClockSync) {
        PreferenceStore.putValue(context, AUTO_CLOCK_SYNC, String.valueOf(autoClockSync));
    }

    public boolean getAutoClockSync() {
        // A missing value parses as false, so the setting is off until it is set.
        return Boolean.parseBoolean(PreferenceStore.getValue(context, AUTO_CLOCK_SYNC));
    }

    /**
     * Nothing stored yet leaves the list empty.
     */
    private void loadPairedDevices() {
        String stored = PreferenceStore.getValue(context, PAIRED_DEVICES);
        if (stored == null) {
            return;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // The name, model and software fields are optional and fall back to null. The
                // type, serial and address fields are required, and the type must be an exact
                // constant name.
                pairedDevices.add(new DeviceBuilder().setName(item.optString("name", null))
                        .setDeviceType(OneTouchDeviceType.valueOf(item.getString("type")))
                        .setModelNumber(item.optString("model", null))
                        .setSerialNumber(item.getString("serial"))
                        .setAddress(item.getString("address"))
                        .setSoftwareRevision(item.optString("software", null)).build());
            }
        } catch (JSONException | IllegalArgumentException e) {
            // A bad entry or an unknown type name stops the loading; entries read before it stay
            // in the list, and the failure is only logged.
            EventLogger.getInstance().log(context, LogMessage.OPERATION_FAILED.getText());
        }
    }

    private void savePairedDevices() {
        JSONArray array = new JSONArray();
        try {
            for (OneTouchDevice device : pairedDevices) {
                array.put(new JSONObject().put("name", device.getName()).put("type", device.getType().name())
                        .put("model", device.getModelNumber()).put("serial", device.getSerialNumber())
                        .put("address", device.getAddress()).put("software", device.getSoftwareRevision()));
            }
        } catch (JSONException e) {
            // On an error the entries added so far are still saved below.
            EventLogger.getInstance().log(context, LogMessage.OPERATION_FAILED.getText());
        }
        // Overwrites the whole stored list with the current one.
        PreferenceStore.putValue(context, PAIRED_DEVICES, array.toString());
    }
}
