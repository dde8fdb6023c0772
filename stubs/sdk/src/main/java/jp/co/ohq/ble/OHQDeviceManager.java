/*
 * Keeps the monitors in range in maps keyed by address, guarded by the instance lock, and posts
 * every callback to a main-looper Handler, so none runs inside the caller's own call. A session
 * with a known address replays connect, optional record delivery and disconnect in one posted
 * runnable over a copy of the record list. A session with an unknown address parks a delayed
 * timeout in waitingSessions, beside its completion in waitingCompletions, until the timeout fires
 * or cancelSessionWithDevice removes both.
 */
package jp.co.ohq.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.co.ohq.ble.enumerate.OHQCompletionReason;
import jp.co.ohq.ble.enumerate.OHQConnectionState;
import jp.co.ohq.ble.enumerate.OHQDataType;
import jp.co.ohq.ble.enumerate.OHQDeviceCategory;
import jp.co.ohq.ble.enumerate.OHQDeviceInfoKey;
import jp.co.ohq.ble.enumerate.OHQDeviceManagerState;
import jp.co.ohq.ble.enumerate.OHQMeasurementRecordKey;
import jp.co.ohq.ble.enumerate.OHQSessionOptionKey;

/**
 * Stand-in for the Omron SDK's device manager. A monitor is a device, so the monitors in range
 * are the ones a test or the start hands in with addDevice, each with its advertised information
 * and stored records. Scans report them; a session with one connects, hands over its records
 * when asked to and disconnects; a session with an address not in range times out after the wait
 * asked for, or ends Canceled when cancelled first. Callbacks run on the main looper.
 */
public final class OHQDeviceManager {
    public interface StateMonitor {
        void onStateChanged(OHQDeviceManagerState state);
    }

    public interface ScanObserverBlock {
        void onDiscoveredDevice(Map<OHQDeviceInfoKey, Object> deviceInfo);
    }

    public interface CompletionBlock {
        void onSessionComplete(OHQCompletionReason reason);
    }

    public interface ConnectionObserverBlock {
        void onConnectionStateChanged(OHQConnectionState state);
    }

    public interface DataObserverBlock {
        void onDataReceived(OHQDataType dataType, Object data);
    }

    private static final OHQDeviceManager INSTANCE = new OHQDeviceManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Map<OHQDeviceInfoKey, Object>> devices = new LinkedHashMap<>();
    private final Map<String, List<Map<OHQMeasurementRecordKey, Object>>> records = new HashMap<>();
    private final Map<String, Runnable> waitingSessions = new HashMap<>();
    private final Map<String, CompletionBlock> waitingCompletions = new HashMap<>();
    private CompletionBlock scanCompletion;

    private OHQDeviceManager() {
    }

    public static OHQDeviceManager sharedInstance() {
        return INSTANCE;
    }

    /** Brings a monitor into range; its information must hold AddressKey. */
    public synchronized void addDevice(Map<OHQDeviceInfoKey, Object> deviceInfo, List<Map<OHQMeasurementRecordKey, Object>> storedRecords) {
        String address = String.valueOf(deviceInfo.get(OHQDeviceInfoKey.AddressKey));
        devices.put(address, new HashMap<>(deviceInfo));
        records.put(address, new ArrayList<>(storedRecords));
    }

    public synchronized void removeDevice(String address) {
        devices.remove(address);
        records.remove(address);
    }

    private static OHQDeviceManagerState state() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return OHQDeviceManagerState.Unsupported;
        }
        return adapter.isEnabled() ? OHQDeviceManagerState.PoweredOn : OHQDeviceManagerState.PoweredOff;
    }

    /**
     * The monitor hears the state only when it changes. The stand-in reads the adapter's state
     * when a scan or session starts and has no change to tell of.
     */
    public void setStateMonitor(StateMonitor monitor) {
    }

    /** Reports each monitor in range of the categories (all for an empty list) until stopScan. */
    public synchronized void scanForDevicesWithCategories(List<OHQDeviceCategory> categories, final ScanObserverBlock observer,
                                                          CompletionBlock completion) {
        if (state() != OHQDeviceManagerState.PoweredOn) {
            post(completion, OHQCompletionReason.PoweredOff);
            return;
        }
        scanCompletion = completion;
        for (final Map<OHQDeviceInfoKey, Object> info : devices.values()) {
            Object category = info.get(OHQDeviceInfoKey.CategoryKey);
            if (categories.isEmpty() || category == null || categories.contains(category)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        observer.onDiscoveredDevice(new HashMap<>(info));
                    }
                });
            }
        }
    }

    public synchronized void stopScan() {
        if (scanCompletion != null) {
            post(scanCompletion, OHQCompletionReason.StoppedScan);
            scanCompletion = null;
        }
    }

    public synchronized void startSessionWithDevice(final String address, final DataObserverBlock dataObserver,
                                                    final ConnectionObserverBlock connectionObserver,
                                                    final CompletionBlock completion, Map<OHQSessionOptionKey, Object> options) {
        if (state() != OHQDeviceManagerState.PoweredOn) {
            post(completion, OHQCompletionReason.PoweredOff);
            return;
        }
        final boolean readRecords = Boolean.TRUE.equals(options.get(OHQSessionOptionKey.ReadMeasurementRecordsKey));
        Object wait = options.get(OHQSessionOptionKey.ConnectionWaitTimeKey);
        if (!devices.containsKey(address)) {
            Runnable timeout = new Runnable() {
                @Override
                public void run() {
                    synchronized (OHQDeviceManager.this) {
                        waitingSessions.remove(address);
                        waitingCompletions.remove(address);
                    }
                    completion.onSessionComplete(OHQCompletionReason.ConnectionTimedOut);
                }
            };
            waitingSessions.put(address, timeout);
            waitingCompletions.put(address, completion);
            handler.postDelayed(timeout, wait instanceof Long ? (Long) wait : 0L);
            return;
        }
        final LinkedList<Map<OHQMeasurementRecordKey, Object>> data = new LinkedList<>(records.get(address));
        handler.post(new Runnable() {
            @Override
            public void run() {
                connectionObserver.onConnectionStateChanged(OHQConnectionState.Connecting);
                connectionObserver.onConnectionStateChanged(OHQConnectionState.Connected);
                if (readRecords) {
                    dataObserver.onDataReceived(OHQDataType.MeasurementRecords, data);
                }
                connectionObserver.onConnectionStateChanged(OHQConnectionState.Disconnecting);
                connectionObserver.onConnectionStateChanged(OHQConnectionState.Disconnected);
                completion.onSessionComplete(OHQCompletionReason.Disconnected);
            }
        });
    }

    public synchronized void cancelSessionWithDevice(String address) {
        Runnable timeout = waitingSessions.remove(address);
        CompletionBlock completion = waitingCompletions.remove(address);
        if (timeout != null) {
            handler.removeCallbacks(timeout);
            post(completion, OHQCompletionReason.Canceled);
        }
    }

    private void post(final CompletionBlock completion, final OHQCompletionReason reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                completion.onSessionComplete(reason);
            }
        });
    }
}
