/*
 * Declares the prescription entry screen, which gathers sub-views instead of drawing everything
 * itself. The getters hand out a search bar, an insulin schedule view, a non-insulin view and an
 * insulin view, each with its own interface. The remaining members set labels, show pickers and
 * IDialogAttributes-driven dialogs, switch between the insulin entry and schedule panels, toggle a
 * save overlay and the save button, and navigate away.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;

public interface IMedPrescriptionEntryView extends IView
{

	void LaunchMedPrescriptionEntryView();

	void SetTitle(String title);

	/**
	 * Takes the medication name and its status as two separate strings.
	 */
	void SetMedicationLabel(String MedicationLabelName, String MedicationStatus);

	void ShowNonInsulinMedsPanel();

	void HideHelpLabel();

	void ShowHelpLabel(String strText);

	/**
	 * Returns the nested search bar, so a presenter drives search through IMedSearchBarView rather
	 * than this interface.
	 */
	IMedSearchBarView GetMedSearchBarView();

	void ShowMedSearchBar();

	void HideMedSearchBar();

	void SetMedStrengthOrFormList(IWDObjectList iwdobjectlist);

	void SetSaveButtonLabel(String strSaveText);

	void ShowPickerView(PickerAttributes SelectPrescriber);

	void ShowMedNotSupportedByIBCDialog(IDialogAttributes dialogAttributes);

	void ShowSaveSuccesfulDialog(IDialogAttributes saveSuccesfulDialog);

	void ShowRequestRxConfirmationDialog(IDialogAttributes requestRxConfirmationDialog);

	void ShowMaxDailyDoseConfirmationDialog(IDialogAttributes maxDailyDoseConfirmationDialog);

	void ShowSaveErrorDialog(IDialogAttributes saveErrorDialogAttributes);

	void ShowMedicationAlreadyPresentInPrescriptionListDialog(IDialogAttributes medicationAlreadyPresent);

	/**
	 * Each of this method and the next switches both insulin panels in one call, so the two panels
	 * are never toggled separately through this interface.
	 */
	void ShowInsulinScheduleViewHideInsulinEntryView();

	/**
	 * The boolean passes along whether the schedule screen was showing.
	 */
	void ShowInsulinEntryViewHideInsulinScheduleView(boolean isInsulinScheduleScreenVisible);

	void ShowVideoView(String videoURL);

	boolean IsInsulinEntryViewVisiable();

	void ShowSaveSuccesfulDialogWithOptions(IDialogAttributes saveSuccesfulDialog);

	void HideSubMenuView();

	void NavigateToPreviousView();

	void HideSaveProgressOverLay();

	void ShowSaveProgressOverLay(String message);

	boolean IsSubMenuViewVisible();

	/**
	 * Takes an int index of the strength or form entry to pick from.
	 */
	void ShowMedStrengthFormPickerView(int index);

	void NavigateToMedicationListView();

	void EnableSaveButton();

	void DisableSaveButton();

	/**
	 * Passes the prescription's int ID to the schedule screen.
	 */
	void NavigateToMedScheduleView(int medPrescriptionID);

	void ShowDisContinueDialog(IDialogAttributes disContinueDialog);

	void NavigateToRecordMedsView();

	void ShowMedicationAlreadyPresentOnMedStrengthEditDialog(IDialogAttributes dialogAttributes);

	void ShowRightArrowForMedicationInfo();

	void HideRightArrowForMedicationInfo();

	void ShowDiscontinueButton();

	void ShowSAMedAlreadyPresentDialog(IDialogAttributes iDialogAttributes);

	/**
	 * Takes the alert title, the option strings and the indexes already chosen, so the picker can
	 * open with several items pre-selected.
	 */
	void ShowMultiSelectPickerView(String alertValue, IStringList endDuration, IIntList selectedIndexes);

	void ShowMandatoryDataNotEnteredErrorDialog(IDialogAttributes iDialogAttributes);

	/**
	 * This getter and the next two expose the sub-views that carry the insulin schedule,
	 * non-insulin and insulin entry details.
	 */
	IMedPrescriptionInsulinScheduleView GetMedPrescriptionInsulinScheduleView();

	IMedPrescriptionNonInsulinView GetMedPrescriptionNonInsulinView();
	
	IMedPrescriptionInsulinView GetMedPrescriptionInsulinView();
}
