/*
 * Declares the daily schedule settings screen for breakfast, lunch, dinner and bedtime. Each of
 * the four has upper and lower label setters and an error shown or hidden on its own. The three
 * meals also get an edit-time toggle and a skip-meal status, and a time picker edits the values.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;

public interface IDailyScheduleSettingView extends IView {


	

	void ShowBedTimeErrorMessage(String errorMessage);
	void ShowBreakFastErrorMessage(String errorMessage);
	void ShowLunchErrorMessage(String errorMessage);
	void ShowDinnerErrorMessage(String errorMessage);
	void EnableDisableEditTimeForLunch(boolean enable);
	void EnableDisableEditTimeForBreakfast(boolean enable);
	void EnableDisableEditTimeForDinner(boolean enable);
	void SetBedtimeUpperLabel(String bedTimeUpperValue);
	void SetBreakastUpperLabel(String breakFastTimeUpperValue);
	void SetLunchUpperLabel(String lunchTimeUpperValue);
	void SetDinnerUpperLabel(String dinnerTimeUpperValue);
	/**
	 * pickerMode takes one of the modes in IDateTimePickerView, and minimumTime and maximumTime
	 * bound the selectable time.
	 */
	void ShowTimePicker(int pickerMode, IDateTime toDateTime, String title, int requestCode,long minimumTime, long maximumTime);
	void SetBreakastLowerLimit(String bedTimeLowerValue);
	void SetLunchLowerLimit(String lunchTimeLowerValue);
	void SetDinnerLowerLimit(String dinnerTimeLowerValue);
	void SetBedtimeLowerLimit(String breakFastTimeLowerValue);
	void HideBedTimeErrorMessage();
	void HideBreakFastErrorMessage();
	void HideLunchErrorMessage();
	void HideDinnerErrorMessage();
	void SetBreakastSkipMealStatus(boolean skipMealStatus);
	void SetDinnerSkipMealStatus(boolean skipMealStatus);
	void SetLunchSkipMealStatus(boolean skipMealStatus);
	void NavigateToSettingsListView();
	

}
