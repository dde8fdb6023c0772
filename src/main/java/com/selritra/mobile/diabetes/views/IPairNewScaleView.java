/*
 * Scale-pairing screen over IView: a Bluetooth check and prompt, then opening pairing with a scale
 * type, a DeviceDTO and a pairing purpose.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;

public interface IPairNewScaleView extends IView {
    void ShowPhoneBluetoothTurnOnOption();

    void CheckForPhoneBluetoothStatus();

    void NavigateToPairScaleScreen(int ScaleType, DeviceDTO device, int pairingPurpose);
}
