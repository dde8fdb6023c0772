/*
 * View contract for bolus titration onboarding. It sets step descriptions and labels, some with
 * highlighted spans, and the action button label and state. It also sets the provider name and a
 * reminder list, and shows loading, alert and picker views before navigating back.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IBolusTitrationOnBoardingView extends IView
{
    void SetActionButtonLabel(String pActionButtonLabel);

    void SetActionButtonEnabled(boolean pEnabled);

    void SetSecondStepDescription(String pSecondStepDescription);

    /**
     * The two indices mark the span of the description to highlight. SetSecondStepLabel takes the
     * same pair for its label.
     */
    void SetFirstStepDescription(String pFirstStepDescription, int pStartHighlightIndex, int pEndHighlightIndex);

    /**
     * Takes an integer view type. The codes it accepts are not defined in this interface.
     */
    void SetViewVisibilityBasedOnViewType(int pViewType);

    void ShowLoadingView(String pLoadingMessage);

    void HideLoadingView();

    void SetProviderName(String pProviderName);

    void SetSecondStepLabel(String pSecondStepLabel, int pStartHighlightIndex, int pEndHighlightIndex);

    void SetBgReminderList(IWDObjectList pBgReminderList);

    void ShowAlertDialog(IDialogAttributes pDialogAttributes, int pFastingBgReminderTimeSettingRequestCode);

    void ShowDateTimePicker(int id, IDateTime pDateTime, String pDatePickerTitle, int pDateTimePickerMode, long pMinimumDatePickerDate, long pMaximumDatePickerDate);

    void NavigateToPreviousView();
}
