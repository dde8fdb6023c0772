/*
 * Declares the medication schedule screen. Factory methods create group and item views from
 * display values, and LoadPreparedScheduledGroupList hands the view a prepared IWDObjectList of
 * groups. Other members switch schedule-by options, show loading and date-time pickers, open
 * dialogs from IDialogAttributes, and navigate to related screens.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMedScheduleView extends IView
{

	void ShowNoItemMed(String string);

	void HideNoItemMed();

	void ShowScheduleByView();

	void ShowOptionsList();

	void HideOptionsList();
	
	/**
	 * Takes the int index of the chosen schedule-by option.
	 */
	void SetScheduleByOptionSelected(int optionIndex);

	/**
	 * The boolean says whether a time is shown; the time, header and icon name arrive as strings.
	 */
	IMedScheduleGroupView CreateMedScheduleGroupView(boolean isTimePresent, String timeValue, String headerName, String iconName);
	
	void LoadPreparedScheduledGroupList(IWDObjectList scheduledGroupList);

	/**
	 * Refill status is passed as an int alongside the name and detail strings.
	 */
	IMedScheduleItemView CreateMedScheduleItemView(String scheduledMedName,String medDetails,int refillStatus);

	void ShowLoadingView(String loadingWaitMsg);

	void HideLoadingView();

	void ShowMedOccurenceView();

	/**
	 * Takes a picker ID, the starting IDateTime, a label, an int mode and minimum and maximum
	 * dates as long values.
	 */
	void ShowDateTimePicker(int timePickerId, IDateTime lastObservedDateTime, String string, int pickerDialogMode, long minDate, long maxDate);

	/**
	 * Name keeps a lowercase first letter, unlike the other members.
	 */
	void loadMedScheduleMedList();

	void ShowAddNewMedPrescriptionView();

	void ShowVideoView(String videoURL);

	void NavigateToMedicationListView();

	void ShowNoNetworkDialog(IDialogAttributes dAttributes);

	void ShowServerErrorDialog(IDialogAttributes dialogAttributes);

	void ShowViewByMode();

	void ShowScheduleReminderView();

	void ShowFeedbackView(String feedbackTitle);

	void ShowDialogOnBackButton(IDialogAttributes iDialogAttributes);

	void ShowVideoList(int tagNum);

	void NavigateToMedicationManagedListView();
}
