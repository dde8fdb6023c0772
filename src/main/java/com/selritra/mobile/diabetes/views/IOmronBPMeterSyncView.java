/*
 * Bluetooth blood-pressure meter sync screen over IView: it checks phone Bluetooth and prompts to
 * turn it on, shows sync-start and connecting messages and a status dialog, stops the data pull,
 * and hands a BPElogEntry to the log screen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.mobile.bloodpressure.controller.BPEntryController;
import com.selritra.mobile.core.mvp.IView;

public interface IOmronBPMeterSyncView extends IView {
    void ShowPhoneBluetoothTurnOnOption();

    void CheckForPhoneBluetoothStatus();

    void NavigateToPreviousView();

    void ShowInitiateSyncView(String strSyncInitiateMessage);

    void ConnectingMeter(String strDevleiperOmronModel);

    void ShowDataSyncStatusDialog(String title, String strMessage);

    void StopMeterDataPull();

    void ShowBPElogScreen(BPElogEntry bpElog);

    BPEntryController GetBpEntryController();
}
