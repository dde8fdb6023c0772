package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/***********************************************************************
 * File:  IReviewMedicationView.java
 * <p/>
 * Description:
 * This is the Review Medication View
 ************************************************************************/
public interface IReviewMedicationView extends IView {

    /*Header View Operations*/

    void SetHeaderLabel(String message);

    void SetSubHeaderLabel(String message);

    void SetRightButtonLabel(String message);

    /**
     * Unlike the other dialog methods here, this takes an action id next to the attributes, so one
     * popup method can serve several actions.
     */
    void ShowPopupDialog(IDialogAttributes family, int actionId);

    void SetTitle(String title);

    void ShowCancelButton();

    void HideCancelButton();

    void EnableRightButton();

    void DisableRightButton();

    void HideMoreInfoNeededView();

    /*Loading View Operations*/

    void ShowLoadingView(String message);

    void HideLoadingView();

    /*Navigation Operations*/

    /*Navigate to Modify Medication View*/
    void NavigateToEditMedicationView();

    /*Go to the screen that you were on*/
    void NavigateToPreviousView();

    /**
     * Same destination as NavigateToPreviousView, but without the transition animation.
     */
    void NavigateToPreviousViewWithOutAnimation();

    /*Go to Medication Reminder View*/
    void NavigateToMedReminderView();

    void HideRefreshIcon();

    void HideSelectCorrectMedView();

    void ShowReviewMedicationView(IWDObjectList medScheduleList);

    /**
     * Takes its own list, separate from the schedule lists passed to the review and select views.
     */
    void ShowMoreInfoNeededView(IWDObjectList moreInfoMedScheduleList);

    void ShowSelectCorrectMedView(IWDObjectList medScheduleList);

}
