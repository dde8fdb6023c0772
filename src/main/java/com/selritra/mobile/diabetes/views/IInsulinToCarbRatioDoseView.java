/*
 * Declares the insulin-to-carb ratio dose screen. It shows separate dialogs for invalid ratio
 * carbs, invalid dose, carbs below dose, general errors and confirmation, and toggles a help
 * label. It also sets the dose and carb values as strings, plays a video and opens prescription
 * entry.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IInsulinToCarbRatioDoseView extends IView {

    void ShowInvalidIcrCarbsErrorDialog(IDialogAttributes anAlertDlgAttrbts);

    void ShowInvalidDoseErrorDialog(IDialogAttributes anAlertDlgAttrbts);

    void ShowHelpLabel();

    void HideHelpLabel();

    void ShowErrorDialog(IDialogAttributes anAlertDlgAttrbts);

    void ShowIcrCarbsLessThanInsulinDoseDialog(IDialogAttributes anAlertDlgAttrbts);

    void ShowConfirmationDialog(IDialogAttributes anAlertDlgAttrbts);

    void ShowMedPrescriptionEntryView();

    void SetInsulinDoseValue(String value);

    void SetCarbValue(String value);

    void ShowVideo(String icrVideoUrl);
}
