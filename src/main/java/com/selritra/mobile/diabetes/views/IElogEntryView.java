/*
 * Declares the elog entry screen, a navigatable view that acts as the hub for one entry. It hands
 * out sub-views for glucose, carbs and notes, plus the feedback visitor and the controllers. It
 * also takes display of date, time, activity, insulin and medication, along with info icons and
 * messages, dialogs, meter sync launches, and navigation to the food diary, meds, help and meter
 * list.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IElogEntryView extends INavigatableView {
	/**********************************************************************
	 * Methods to set various entities, labels and messages.
	 **********************************************************************/
	IElogBgAndCarbsView GetElogBgAndCarbsView();

	void SetTitle(String title);

	void SetDateValue(String formattedStringFromDate);

	void DisableDateRightArrow();

	void SetTimeValue(String formattedStringFromDate);

	void SetActivityTypeValue(String activityTypeLabelKey);

	INotesView GetNotesView();

	void ShowInsulinView(String insulinValue);

	void HideInsulinView();

	void ShowMedicationCount(String medicationCount);

	void HideVirtualKeyBoard();

	void ShowVirtualKeyBoard();

	void HideMedicationCount();

	void HideTimeUpdatedInfoIcon();

	void ShowTimeUpdatedInfoIcon();

	void HideActivityUpdatedInfoIcon();

	void ShowActivityUpdatedInfoIcon();

	void EnableDateRightArrow();


	/**
	 * Both feedback accessors are pulled from the view, like the base and home controllers further
	 * down.
	 */
	FeedBackVisitorController GetFeedBackVisitorController();

	IFeedBackMessageVisitor GetFeedBackMessageVisitor();

	/**********************************************************************
	 * Methods to Show Dialogs.
	 **********************************************************************/
	void ShowConnectBGMeterDialog(String message, String belnovelSyncMessage, String selectBgMeterSyncSoonDontASkAgain, String selectBgMeterSyncNow);

	void ShowInvalidBloodGlucoseError(IDialogAttributes outOfBloodGlucoseRange);

	void ShowRecheckInformationDialog(IDialogAttributes whatAreRechecks);

	void ShowSyncGoingOnDialog(IDialogAttributes syncWillTakeTimeDialog);

	void ShowCancelElogConfirmationDialog(IDialogAttributes cancelConfirmationDialog);

	void ShowActivityUpdatedInfoMessage(String actvityUpdatedMsg);

	void HideActivityUpdatedInfoMessage();

	/**
	 * Takes a single flag instead of the paired enable and disable calls used elsewhere.
	 */
	void EnableAndDisableSaveButton(boolean isEnabled);

	void ShowSyncWithMeterView();

	BaseController GetBaseController();

	HomeController GetHomeController();

	/**
	 * Takes a request code and a pairing type, while LaunchOTRMeterSyncView takes a request code
	 * and a meter unit.
	 */
	void LaunchBelnovelSyncView(int requestCodeBelnovelSync, int BGMeterPairingType);

	void HideConnectBGMeterDialog();

	void CancelCurrentlyRunningTimersIfAny();

	void StartDataSyncing();

	void RemoveElogView();

	/**
	 * The first int is a picker mode from IDateTimePickerView, and timeRequestCode identifies the
	 * request.
	 */
	void ShowDateTimePicker(int datetimeTimeOnly, IDateTime objectAsDateTime, String stringFromDateTime, int timeRequestCode, long systemTime, long systemTime2);

	void HideSyncWithMeterView();

	void NavigateToFoodDiaryView(DiabetesElogEntry elogEntry);

	void ShowMedsView();

	void ShowTimeUpdatedInfoMessage(String timeUpdatedMsg);

	void HideTimeUpdatedInfoMessage();

	void DisableDateAndTime();

	void ShowTimeStampSyncPopup(IDialogAttributes iDialogAttributes);

	void LaunchOTRMeterSyncView(int requestCodeForOTRSync, int meterUom);

	/**
	 * The view answers whether an OTR meter is paired, which sits beside the OTR sync launch
	 * above.
	 */
	boolean IsOTRMeterPaired();

	void ShowElogHelpView();

	/**
	 * This index and the one passed to ShowActivityTypePicker are positions in the activity type
	 * string list.
	 */
	void SetActivityTypeSelectedIndex(int activityTypeIndex);

	void ShowActivityTypePicker(IStringList ActivityTypeList, int SelectedIndex);

	void NavigateToBGMeterListView(int launchBGMeterListReqCode);
}
