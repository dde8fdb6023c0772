/*
 * View contract for basal titration onboarding. It sets the action button label and enabled state,
 * provider and insulin names, the titration date and two reminder times, and the first-step text.
 * It also shows loading, alert and picker views and navigates back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IBasalTitrationOnBoardingView extends IView
{
    void SetActionButtonLabel(String pActionButtonLabel);

    void SetActionButtonEnabled(boolean pEnabled);

    /**
     * Takes an integer view type. The codes it accepts are not defined in this interface.
     */
    void SetViewVisibilityBasedOnViewType(int pViewType);

    void ShowLoadingView(String pLoadingMessage);

    void HideLoadingView();

    void SetProviderName(String pProviderName);

    void SetInsulinName(String pInsulinName);

    void SetTitrationDate(String pTitrationDate);

    void SetInsulinReminderTime(String pInsulinTime);

    void SetFastingBgReminderTime(String pBgReminderTime);

    void ShowAlertDialog(IDialogAttributes pDialogAttributes, int pFastingBgReminderTimeSettingRequestCode);

    /**
     * Same picker signature as the other titration views: an id, a start time, a title, a mode,
     * and long minimum and maximum dates.
     */
    void ShowDateTimePicker(int id, IDateTime pDateTime, String pDatePickerTitle, int pDateTimePickerMode,long pMinimumDatePickerDate, long pMaximumDatePickerDate);

    void NavigateToPreviousView();

    void SetFirstStepDescription(String pOnBoardingInstructions);
}
