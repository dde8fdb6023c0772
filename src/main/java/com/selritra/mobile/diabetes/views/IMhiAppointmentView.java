/*
 * Declares the appointment entry screen. It sets date, time, alert and provider values, opens
 * date-time and alert pickers, handles delete confirmation and no-network dialogs, and navigates
 * to provider or report option views.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;

public interface IMhiAppointmentView extends IView
{

	void HideProgressView();

	void NavigateToProviderView();

	/**
	 * Takes a picker ID, the starting IDateTime, a label, an int mode and minimum and maximum
	 * dates as long values.
	 */
	void ShowDateTimePicker(int pickerId, IDateTime lastObservedDateTime, String stringValue, int pickerDialogMode,long minDate, long maxDate);

	/**
	 * The alert view's visibility can be queried here and hidden through HideAlertView.
	 */
	boolean IsAlertViewVisible();

	void ShowProgressView();

	void ShowAlertSelectPickerView(PickerAttributes selectAlertPeriod);

	void ShowDeleteConfirmationDialog(IDialogAttributes appointmentDeleteDialog);

	void ShowDeleteAppointmentButton();

	void ShowNoNetworkDialogForAppointment(IDialogAttributes iDialogAttributes);

	void SetTitle(String titleValue);

	void SetAddOrDoneButtonTitle(String titleValue);

	void SetDateValue(String formatDateIntoString);

	void SetTimeValue(String formatTimeIntoString);

	void SetAlertValue(String alertValue);

	void HideAlertView();

	void ShowProviderName(String providerName);

	void NavigateToSmartVisitReportOptionsView();

}
