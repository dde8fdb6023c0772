package com.selritra.platform.android.ui.omronbpbluetooth;

import com.selritra.framework.IWDObjectList;

/**
 * Receives connection changes, received readings, and the end of a data transfer session from a
 * meter.
 */
public interface IOmronSessionCallback {
    void OnConnectionStateChanged(boolean isConnected);

    /**
     * To call the retrieved data each time
     *
     * @param bpData data received from the device.
     */
    void OnDataReceived(IWDObjectList bpData);

    /**
     * To notify data receiving session completion.
     */
    void OnSessionComplete(boolean isSuccess);
}
