/*
 * Declares the dialogs and keyboard control used when medication entries fail validation; each
 * dialog's content comes in an IDialogAttributes value.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMedAdministrationValidationView extends IView
{
	void ShowNoMedicationEnteredDialog(IDialogAttributes iDialogAttributes);

	void ShowForcedMedsValidationDialog(IDialogAttributes iDialogAttributes);

	void ShowNonForcedMedsValidationDialog(IDialogAttributes iDialogAttributes);
	
	/**
	 * Besides the dialog content, takes the int index of the long-acting insulin item view that
	 * triggered the warning.
	 */
	void ShowProceedWarningForLongActingInsulin(IDialogAttributes iDialogAttributes, int invalidLongActingInsulinViewIndex);

	void ShowVirtualKeyBoard();

	void HideVirturalKeyboard();

	/**
	 * Lets the presenter tell the view which item row is currently being worked on.
	 */
	void SetCurrentMedAdministrationItemView(IMedAdministrationItemView medAdministrationItemView);
}
