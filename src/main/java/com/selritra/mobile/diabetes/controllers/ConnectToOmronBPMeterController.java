/*
 * Runs Bluetooth discovery and selection for a BP meter. Pair Now asks the view to check phone
 * Bluetooth. Once Bluetooth is on in settings mode, a scan and its timer start. Each discovered
 * meter is added once by serial number and the list is shown. When the timer fires, the scan stops
 * and a not-found dialog appears if the list is empty. Choosing a meter stops scanning and hands
 * it to the view's sync flow with the launch mode. The scanning flag records whether the timer is
 * running, so Cancel can stop it.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.views.IConnectToOmronBPMeterView;

public class ConnectToOmronBPMeterController extends Presenter
{
	/**
	 * Of these modes, only LAUNCH_MODE_SETTINGS changes behaviour here by starting the scan; the
	 * mode is otherwise passed through to LaunchMeterSyncFlow.
	 */
	public static final int LAUNCH_MODE_SETTINGS = 1001;
	public static final int LAUNCH_MODE_BP_ELOG_ENTRY = 1002;
	public static final int LAUNCH_MODE_OTHER = 1003;
	public static final int LAUNCH_MODE_SYNC_WITH_MONITOR = 1004;

	public static final String TAG = "ConnectToOmronBPMeterController";
	private IConnectToOmronBPMeterView view;
	private IStringService stringService;
	private IWDObjectList meterList;
	private int launchMode;
	private boolean scanning;

	public ConnectToOmronBPMeterController(IConnectToOmronBPMeterView view, int launchMode)
	{
		super(view);
		this.view = view;
        this.launchMode = launchMode;
		OnCreate();
	}

    @Override
    public void OnCreate()
	{
		super.OnCreate();
		this.stringService = mMobilePlatformFactory.CreateStringService();
		this.meterList = mMobilePlatformFactory.CreateWDObjectList();
		BaseController baseController = view.GetBaseController();
		// The shared HomeController flag is set to true if any of the three meter kinds is paired;
		// this code never sets it back to false.
		if (view.IsOTRMeterPaired() || baseController.IsBelnovelMeterPaired() || baseController.IsOmronEvolvMeterPaired())
		{
			// TODO: Not a good approach to setting state of the Home controller. We need to takl to get rid of isAnyMeterPaired all together.
			HomeController.isAnyMeterPaired = true;
		}
	}

	@Override
	public void OnViewLoaded()
    {
        view.ShowPairMeterIntroView();
    }

    public void OnPairNowButtonClick()
    {
		view.CheckForPhoneBluetoothStatus();
	}
	
	public void OnTimerIntervalFired()
	{
		view.StopScan();
		view.StopTimerForMeterScanning();
		scanning = false;
		// The not-found dialog appears only when nothing was discovered; otherwise the discovered
		// list stays on screen.
		if (meterList.Count() == 0) {
			view.HideScanStatusLabel();
			showMeterNotFoundDialog();
		}
	}

	private void showMeterNotFoundDialog() {
		String errorMsg = GetString("Blood_Pressure_Meter_Not_Found_Dialog_Title");
		String desc = GetString("Blood_Pressure_Meter_Not_Found_Dialog_Message");
		IStringList isl = mMobilePlatformFactory.CreateStringList();
		isl.AddItem(GetString("global_label_TRY_AGAIN"));
		isl.AddItem(GetString("LBL_CANCEL"));
		IDialogAttributes attributes = mMobilePlatformFactory
				.CreateDialogAttributes(errorMsg, desc, isl);
		view.ShowScanStatusWithMessage(attributes);
	}

	public void OnScanFailedDialogRetryButtonClick() {
		view.ShowPairMeterIntroView();
	}

	public void OnScanFailedDialogCancelButtonClick() {
		view.NavigateToPreviousView();
	}
	
	public void OnBluetoothStatusUpdate(boolean isBluetoothStateON) {
		if (!isBluetoothStateON) {
			view.ShowPhoneBluetoothTurnOnOption();
		} else {
			// In any other launch mode, Bluetooth being on starts nothing here.
			if (launchMode == LAUNCH_MODE_SETTINGS) {
				view.InitiateScan();
				view.StartTimerForMeterScanning();
				scanning = true;
				view.ShowDiscoverDevicesView();
			}
		}
	}

	public void OnDiscoveredDevice(BPMeterLookUpDTO meterDetails) {
		// Scanners can report the same device more than once; two reports with the same serial
		// number produce a single list entry.
		if (isDeviceDiscovered(meterDetails.SerialNumber)) {
			return;
		}
		meterList.AddItem(meterDetails);
		view.ShowScannedDeviceScreen(meterList);
		view.HideScanStatusLabel();
	}

	private boolean isDeviceDiscovered(String serialNumber) {
		// A linear search by serial number, compared with the string service's IsEqual.
		for (int i = 0; i < meterList.Count(); i++) {
			BPMeterLookUpDTO meter = (BPMeterLookUpDTO) meterList.GetItem(i);
			if (stringService.IsEqual(meter.SerialNumber, serialNumber)) {
				return true;
			}
		}
		return false;
	}

	public void OnPairMeterButtonClick(int discoveredIndex) {
		view.StopScan();
		view.StopTimerForMeterScanning();
		scanning = false;
		// discoveredIndex follows discovery order, the same order as the list passed to
		// ShowScannedDeviceScreen.
		BPMeterLookUpDTO BPMeter = (BPMeterLookUpDTO) meterList
				.GetItem(discoveredIndex);
		view.LaunchMeterSyncFlow(BPMeter, launchMode);
	}

	public void OnCancelButtonClick() {
		// The timer is stopped only while a scan is active, and the flag is cleared before
		// navigating back.
		if (scanning) {
			scanning = false;
			view.StopTimerForMeterScanning();
		}
		view.NavigateToPreviousView();
	}

	@Override
	public void OnDestroy()
	{
		super.OnDestroy();
		view = null;
		stringService = null;
		meterList = null;
	}
	
	@Override
    public String GetClassName()
    {
        return TAG;
    }

}
