/*
 * Declares the day-level medication screen, combining INavigatableView and IRecheckTimerView. It
 * displays and picks the date, enables the right arrow and the save button, shows the import
 * dialog, and gives access to the nested entry view through GetMedAdministrationEntryView.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.mobile.diabetes.controllers.BaseController;

public interface IMedAdministrationDayView extends INavigatableView, IRecheckTimerView {
    void HideDatePicker();

    /**
     * This picker takes a mode int and long start and end bounds, while ShowDatePicker takes no
     * arguments.
     */
    void ShowDateTimePicker(int requestCode, IDateTime dateTime, String title, int mode, long startTime, long endTime);

    void NavigateToImportYourMedsView(int buttonIndex);

    void DisableDateRightArrow();

    void EnableDateRightArrow();

    void EnableSaveButton();

    void DisableSaveButton();

    void ShowMedAdministrationEntryView();

    void SetDate(String dateDisplayString);

    void HideRecordInsulinView();

    void ShowPreViousView();

    void ShowDatePicker();

    IMedAdministrationEntryView GetMedAdministrationEntryView();

    void ShowImportYourMedsDialog(String ipAddress, String diabetesTypeTag, String type1Tag,String type2Tag);

    void HideImportYourMedsDialog();

    BaseController GetBaseController();

    /**
     * Lets a caller check whether a logbook controller exists before relying on one.
     */
    boolean IsLogbookControllerAvailable();
}
