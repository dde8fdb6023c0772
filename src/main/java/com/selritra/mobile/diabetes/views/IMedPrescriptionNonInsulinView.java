/*
 * Declares the non-insulin prescription form. It is built from panels for reminder, reason, dose
 * amount, week days, month day and is-dose-variable, and each panel has a Show/Hide pair. Header
 * and value setters fill the panels, and per-position methods mark individual rows with error or
 * warning icons. Activity and dose-amount lists are set and refreshed through IIntList and
 * IStringList.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMedPrescriptionNonInsulinView extends IView
{

	void SetReminderLabel(String strText);

	void SetReasonValue(String strReason);

	void SetReasonHeaderLabel(String reasonLabel);

	void SetWeekDaysHeaderLabel(String reminderWeekDays);

	void SetWeekDaysValue(String weeksDays);

	void SetMonthDayHeaderLabel(String monthDay);

	void SetMonthDayValue(String monthDays);

	void SetIsDoseVariableHeaderLabel(String isDoseVariableLabel);

	/**
	 * Unlike the other value setters, takes an int selection position rather than display text.
	 */
	void SetIsDoseVariableValue(int selectedPosition);

	void ShowReminderPanel();

	void HideReminderPanel();

	void ShowReasonPanel();

	void HideReasonPanel();
	
	void ShowDoseAmountPanel();
	
	void HideDoseAmountPanel();

	void ShowWeekDaysPanel();

	void HideWeekDaysPanel();

	void ShowMonthDayPanel();

	void HideMonthDayPanel();

	void ShowIsDoseVariablePanel();

	void HideIsDoseVariablePanel();

	void SetFrequencyValue(String medFrequency);

	void SetIsReminderOn(boolean isMedReminder);

	void ShowErrorMessage(IDialogAttributes dialogAttributes);
	
	void ShowWarningMessage(IDialogAttributes dialogAttributes);

	void ShowNoOrMaximumWeekDaysSelectedErrorDialog(IDialogAttributes noWeekDaysSelectedDialog);
	
	/**
	 * This method and the following icon and message toggles are addressed by an int row position,
	 * so one row can be flagged without touching the others.
	 */
	void ShowErrorIcon(int selectedPosition);
	
	void ShowWarningIcon(int selectedPosition);

	void HideErrorOrWarningMessage(int selectedPosition);
	
	void ShowValidationErrorMesasge(int selectedPosition);
	
	void HideValidationErrorMesasge(int selectedPosition);
	
	/**
	 * Clears every activity before SetInitialActivity supplies an IIntList of initial selections.
	 */
	void ClearAllActivity();
	
	void SetInitialActivity(IIntList initialActivity);
	
	void SetDoseAmountValues(IStringList DoseAmountItems);

	void ShowAssneededSeprator();

	void HideAssneededSeprator();

	void SetDoseUnitOfMeasurement(String doseUnitOfMeasurement);

	/**
	 * The isPrn flag lets the same item list be labelled differently for as-needed dosing.
	 */
	void SetDoseAmountLabels(IStringList items, boolean isPrn);

	/**
	 * Takes parallel lists of items and their types.
	 */
	void RefreshDoseAmountList(IStringList items, IStringList types);

	/**
	 * Identifies the activity by a running ID and a row position, then sets its checked state.
	 */
	void SetActivityTypeEnabled(int runningId, int selectedPosition, boolean isChecked);
}
