package com.selritra.platform.android.ui.omronbpbluetooth;

import androidx.annotation.NonNull;

import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;

import jp.co.ohq.ble.enumerate.OHQCompletionReason;

/**
 * Receives Bluetooth availability, each discovered meter, and the end of a scan session from the
 * Omron scanner.
 */
public interface IOmronScanCallback {
    void blueToothStatus(boolean isAvailable);
    /**
     * To call the retrieved device
     *
     * @param deviceInfo discovered device information.
     */
    void OnDiscoveredDevice(BPMeterLookUpDTO deviceInfo);
    /**
     * To notify scan completion
     *
     * @param reason end reason of scanning/discovery
     */
    void OnScanSessionComplete(@NonNull OHQCompletionReason reason);

}
