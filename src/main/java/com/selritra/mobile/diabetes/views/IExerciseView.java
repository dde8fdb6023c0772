/*
 * Declares what an exercise-entry screen must offer to the code that drives it: the feedback
 * visitor objects it hands out, the selected exercise index it reports back, and the values,
 * buttons and dialogs it accepts. Duration is pushed as separate hour and minute integers, and
 * date and time arrive as strings formatted by the caller. The exercise types arrive as an
 * IWDObjectList, and SetExerciseTypeValue and GetExerciseSelectedIndex then address it by int
 * position.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.activity.controller.ActivityFeedbackVisitorController;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IExerciseView extends IView {

	IFeedBackMessageVisitor GetActivityFeedBackMessageVisitor();

	ActivityFeedbackVisitorController GetActivityFeedBackVisitorController();

	int GetExerciseSelectedIndex();

	void ShowTimeStampSyncPopup(IDialogAttributes baseAttributes);

	void SetExerciseDurationHourValue(int hour);

	void SetExerciseDurationMinValue(int min);

	void SetDateValue(String value);

	void SetTimeValue(String value);

	void SetExerciseTypesList(IWDObjectList exerciseTypeList);

	void SetExerciseTypeValue(int value);

	void DisableSaveButton();

	void EnableSaveButton();

	void DisableDateRightArrow();

	void EnableDateRightArrow();

	void NavigateToActivityTrackerView(int id);

	void ShowPreviousView(String value);

	/**
	 * The two long bounds, in milliseconds by their names, give the earliest and latest stamp the
	 * picker should offer; mode is a plain int whose values are not defined in this interface.
	 */
	void ShowDateTimePicker(int id, IDateTime dateTime, String okButtonValue,
			int mode, long dateStampMinTimeInMiliSeconds,
			long dateStampMaxTimeInMiliSeconds);

	void ShowExerciseTypeNeededDialog(IDialogAttributes attributes);

	void ShowConnectActivityTrackerDialog(String title, String positiveButtonText, String negativeButtonText, String devicename);

	void HideConnectActivityTrackerDialog();

}
