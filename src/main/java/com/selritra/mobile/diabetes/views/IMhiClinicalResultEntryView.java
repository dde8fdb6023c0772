/*
 * Declares the clinical result entry screen. It shows a main value and an optional paired value,
 * each with its own unit label and error icon. It also covers a date picker, a unit option list
 * with a selected index, back and save confirmation dialogs, and keyboard setup. GetValue and
 * GetPairedValue read back what the user entered.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMhiClinicalResultEntryView extends IView
{
	void SetTitle(String titleValue);

	void SetItemLabel(String observationLabel);

	void ShowPairedView();

	void SetPairedLabel(String pairedlabel);

	/**
	 * Unit label for the paired value; SetUomLabel covers the main value.
	 */
	void SetPairedUomLabel(String observationUom);
	
	void SetUomLabel(String observationUom);

	void SetSelectedDate(String observationDate);

	void ShowProgressView(String progressString);

	void HideProgressView();

	void ShowErrorDialog(IDialogAttributes dialogAttributes);

	void SetDateLabel(String dateLabel);

	void ShowErrorIcon();

	void HideErrorIcon();

	/**
	 * The paired error icon is toggled separately from the main one, so each value can be flagged
	 * on its own.
	 */
	void ShowPairedErrorIcon();

	void HidePairedErrorIcon();

	void ShowDateTimePicker(int pickerId, IDateTime lastObservedDateTime, String stringValue, int pickerDialogMode,long minDate, long maxDate);

	/**
	 * Takes the unit options together with the int index to pre-select.
	 */
	void SetUomOptionList(IStringList uomOptionList, int selectedIndex);

	void ShowBackConfirmationDialog(IDialogAttributes dialogAttributes);

	void ShowSaveConfirmationDialog(IDialogAttributes dialogAttributes);

	void NavigateToClinicalResultHistoryView();

	/**
	 * Sets both the int keyboard type and the maximum input length in one call.
	 */
	void SetKeyBoardTypeAndMaxInputLengthForObservation(int keyboardType, int maxInputlength);
	
	/**
	 * Returns the main entry as a String, leaving parsing to the caller.
	 */
	String GetValue();

	String GetPairedValue();

}
