/*
 * Titration onboarding screen over IView: loading, step and provider text, the action button,
 * reminders, alerts with a request code, a date-time picker and back navigation.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IPremixTitrationOnBoardingView extends IView {


    void ShowLoadingView(String strMessage);

    void HideLoadingView();

    void SetProviderName(String onBoardingProviderMessage);

    void SetFirstStepLabel(String string, int styleRes, int end);

    void SetFirstStepDescription(String onBoardingFirstStepDescription);

    void SetActionButtonLabel(String actionButtonLabel);

    void SetActionButtonEnabled(boolean actionButtonEnabled);

    void SetBgReminderList(IWDObjectList reminders);

    void NavigateToPreviousView();

    void SetViewVisibilityBasedOnViewType(int viewType);

    void ShowAlertDialog(IDialogAttributes attributes, int requestCode);

    /**
     * The argument order differs from ShowDateTimePicker in the history and insulin entry views:
     * here an int request code comes first, a title string third and the picker mode fourth,
     * followed by the start and end times.
     */
    void ShowDateTimePicker(int requestCode, IDateTime currentDateTime, String pickerTitle, int dateTimePickerMode, long startDateTime, long endDateTime);

}
