/*
 * Declares the screen for creating or editing a scheduled smart visit report. It shows a start
 * date and a how-often frequency, chosen from a list set by SetFrequencyItemList, and lets the
 * user select recipients. Save and delete buttons can be shown, hidden, enabled or disabled, and
 * the screen reports progress, delete confirmation, successful deletion, a missing recipient and
 * network errors in dialogs.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/***********************************************************************
 * File:  ISmartVisitScheduleView.java
 * <p/>
 * Description:
 * <p/>
 * This is the smart visit reminder scheduler view.
 * This view is used to create a new scheduled
 * reminder for adding, editing the reminder
 ************************************************************************/
public interface ISmartVisitScheduleView extends IView {

    /*Header View Operations*/

    void SetTitle(String title);

    void SetScheduledInformationLabel(String scheduleInformation);

     /*Footer View Operations*/

    void SetStartDateLabel(String startDateLabel);

    void SetStartDate(String startDate);

    void SetHowOftenLabel(String howOften);



    void ShowFrequencyPicker(int requestCode);

    /**
     * Selects a recipient by its position in the list given to SetRecipientList.
     */
    void SelectRecipient(int position);

    void SetFrequencyValue(int frequency);

    void SetDeleteButtonLabel(String text);

    void SetSaveButtonLabel(String label);

    void ShowDeleteButton();

    void HideDeleteButton();

    void EnableSaveButton();

    void DisableSaveButton();

    /**
     * The save overlay has its own show and hide pair, separate from the picker and dialog calls.
     */
    void ShowSaveProgressOverLay(String message);

    void HideSaveProgressOverLay();

    void ShowDeleteConfirmationDialog(IDialogAttributes confirmationDeleteDialog);

    void NavigateToPreviousView();

    /**
     * Opens a date picker with a request code, an initial date, a title and a mode, bounded by min
     * and max values passed as longs; canSelectEndDate is a separate flag.
     */
    void ShowDatePicker(int calendarPickerRequestCode, IDateTime dateTime, String title, int mode1, long minDateAdayTimeEnd, long MaxDateAdayTimeEnd, boolean canSelectEndDate);

    void SetFrequencyItemList(IStringList frequencyList);

    void NavigateToSmartVisitReportOptionsView();

    void ShowSmartVisitReportSuccessFullyDeletedDialog(IDialogAttributes reportDeletedDialog);

    void ShowNoRecipientSelectedErrorMessageDialog(IDialogAttributes reportDeletedDialog);

    void SetRecipientList(IWDObjectList recipients);

    void ShowNetworkErrorDialog(IDialogAttributes networkUnavailableDialog);

}
