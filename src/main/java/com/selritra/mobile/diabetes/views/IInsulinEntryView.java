/*
 * Declares the insulin entry screen. It has date and time labels with a date-time picker, and two
 * dose fields (dose and dose for food) that can each be set, read back, enabled and given error
 * text. The screen also has an insulin label and picker, visibility switches for option screens
 * and links, and action buttons. It navigates to the calculator, IOB details, import-meds,
 * OTC-to-Rx request and previous views.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.viewmodel.medication.ShortActingInsulinMedDisplayModel;

public interface IInsulinEntryView extends IView {

    void SetTimeLabel(String timeText);

    void SetDateLabel(String dateText);

    void SetInsulinDose(String text);

    /**
     * Returns the field text as a String, not a parsed number. GetInsulinDoseForFood does the same
     * for the food dose.
     */
    String GetInsulinDose();

    void SetInsulinDoseForFood(String text);

    String GetInsulinDoseForFood();

    void SetInsulinDoseForFoodEnabled(boolean shouldEnable);

    void SetInsulinDoseEnabled(boolean shouldEnable);

    void SetInsulinLabel(String text);

    /**
     * Opened with four texts. HideImportYourMedsDialog is its matching close call.
     */
    void ShowImportYourMedsDialog(String titleText, String messageText, String positiveButtonText,
                                  String negativeButtonText);

    void NavigateToPreviousView();

    /**
     * One call both toggles the error and sets its text. The food-dose field has a matching call.
     */
    void SetInsulinDoseErrorVisibility(boolean isVisible, String errorText);

    void SetInsulinDoseForFoodErrorVisibility(boolean isVisible, String errorText);

    void SetActionButtonEnabled(boolean enabled, int buttonBit);

    void SetLastRecordedDoseLabel(String stringText);

    void LaunchInsulinCalculatorVideoScreen();

    void SetCalculateCurrentDoseOptionVisibility(boolean shouldShow);

    void SetSaveOptionScreenVisibility(boolean shouldShow);

    void SetDoseOptionScreenVisibility(boolean shouldShow);

    void ShowOTCToRxPrescriptionRequestScreen();

    void ShowInsulinCalculatorScreen();

    /**
     * The same call shows or hides the insulin picker and carries its PickerAttributes.
     */
    void SetInsulinPickerVisibility(boolean shouldSHow, PickerAttributes pickerAttributes);

    void SetUseOfInsulinCalculatorLinkVisibility(boolean shouldSHow);

    void SetInsulinDoseForFoodVisibility(boolean shouldSHow);

    void SetDateAndTimeEnabled(boolean shouldEnable);

    /**
     * The current value is an IDateTime while the bounds are long epoch values. The controlId and
     * pickerType ints come from the caller.
     */
    void ShowDateTimePicker(final int controlId, IDateTime currentDt, String picker_title,
                            int pickerType, long startEpoch, long endEpoch);

    void SetInsulinNameAndDoseDescription(ShortActingInsulinMedDisplayModel shortActingInsulinMedDisplayModel);

    void NavigateToImportYourMedsView(int aMedMgmtViewType);

    void ShowAlertDialog(final IDialogAttributes anAlertDlgAttrbts, final int alertId);

    void SetInsulinLabelRightArrowVisibility(boolean isVisible);

    void ShowIOBDetailsScreen();

    void HideImportYourMedsDialog();
}
