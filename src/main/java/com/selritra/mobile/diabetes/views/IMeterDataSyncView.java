/*
 * Declares the meter data sync screen. Two vendor-specific methods start a sync, each taking an
 * int vendor code. Other methods read BG records and targets from a meter or write a target to it,
 * keyed by pairing serial number. The view also checks Bluetooth and shows status and failure
 * dialogs. It exposes its Home and ElogEntry controllers and the list of paired meter serial
 * numbers.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.BGMeterTargetModel;

public interface IMeterDataSyncView extends IView
{

	void ShowInitiateSyncView(String messageString);

	void ShowBgTargetSetDialog(IDialogAttributes iDialogAttributes);

	void ShowElogScreen(DiabetesElogEntry lastObservedDiabetesElogEntry);

	void NavigateToPreviousView();

	/**
	 * This method and the next differ only in the vendor they start a sync for; both take an int
	 * vendor code.
	 */
	void InitiateOmronEvolvDataSync(int vendorCode);

	void InitiateBelnovelDataSync(int vendorCode);

	void NavigateToHomeScreen();

	void StopMeterDataPull();

	void ShowStripSubscriptionPopUp(IDialogAttributes iDialogAttributes);

	void NavigateToStripsSubscriptionView();

	HomeController GetHomeController();

	ElogEntryController GetElogEntryController();

	/**
	 * Writes the given BGMeterTargetModel to the meter identified by the serial-number string.
	 */
	void SetBgTargetToMeter(String mPaingSerialNumber, BGMeterTargetModel pDefaultGlucoseTargetModel);

	void CheckForBluetoothStatus();

	/**
	 * Fetches records for the meter with this serial number, plus an int position.
	 */
	void GetBGRecordsFor(String pairingSerialNumber, int position);

	void GetBgTargetFromMeter(String pairingSerialNumber);

	void ShowDeviceDetectionFailureDialog(String messageString);

	void ShowPhoneBluetoothTurnOnOption();

	void ShowPhoneBluetoothSettingScreen(String messageString);

	void ShowDataSynStatusDialog(String messageString);

	/**
	 * Returns the paired serial numbers as an IStringList; its entries are what the serial-number
	 * parameters above take.
	 */
	IStringList GetPairedMeterSerialNumberList();

}
