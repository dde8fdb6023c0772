/*
 * BP meter connection contract covering Bluetooth status checks, scanning with a start and stop
 * timer, listing scanned devices, and handing a looked-up meter to a sync flow along with a
 * request code.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;

public interface IConnectToOmronBPMeterView extends IView
{

	void ShowDiscoverDevicesView();

	void CheckForPhoneBluetoothStatus();

	void ShowPhoneBluetoothTurnOnOption();

	void InitiateScan();

	boolean IsOTRMeterPaired();

	void ShowPairMeterIntroView();

	/**
	 * Only two members return data: the paired check and the view's BaseController.
	 */
	BaseController GetBaseController();

	void StartTimerForMeterScanning();

	void StopTimerForMeterScanning();

	void StopScan();

	void ShowScannedDeviceScreen(IWDObjectList devices);

	void LaunchMeterSyncFlow(BPMeterLookUpDTO meterLookUp, int requestCode);

	void ShowScanStatusWithMessage(IDialogAttributes dialogAttributes);

	void HideScanStatusLabel();

	void NavigateToPreviousView();
}
