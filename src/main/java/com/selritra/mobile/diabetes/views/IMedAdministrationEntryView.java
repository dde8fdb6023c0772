/*
 * Declares the medication entry list, built on IMedAdministrationValidationView. It creates group
 * and item views through its Create methods, loads prepared scheduled groups, and drives save,
 * delete, loading and next/previous navigation. Item views it creates can be attached to groups
 * through IMedAdministrationGroupView.AddMedAdministrationItemView. The day view reaches this
 * contract through GetMedAdministrationEntryView.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.MedAdministrationDayController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IMedAdministrationEntryView extends IMedAdministrationValidationView {
    /**
     * Both keyboard calls take the item view they act on.
     */
    void SetKBResponder(IMedAdministrationItemView medAdministrationItemView);

    void SetFocusToVirtualKeyBoard(IMedAdministrationItemView medAdministrationItemView);

    void NavigateToOTCToRxPrescriptionRequestView();

    void NavigateToCalculatorView();

    void ShowDeleteConformationDialog(IDialogAttributes attributes);

    void DispatchRefreshElogCacheEvent();

    void RefreshTheMedEntryViewForCalculatedInsulinValue();

    void LoadPreparedScheduledGroupList(IWDObjectList preparedGroups);

    void ShowUnScheduledMedView();

    void ShowTookAllView(boolean isNeedToShow);

    void DispatchSaveButtonClickEvent();

    void ShowMedPrescriptionView();

    /**
     * The group caption, the visibility flag and the reminder caption are all fixed at creation
     * time.
     */
    IMedAdministrationGroupView CreateMedAdministrationGroupView(String groupItemCaption, boolean isVisible,
                                                                 String reminderLabelCaption);

    IMedAdministrationItemView CreateMedAdministrationItemView(boolean scheduledType);

    void SetTookAllCheckBoxStatus(boolean isUsed);

    void HideTookAllView();

    /**
     * The next and previous buttons each have separate enable and disable calls rather than one
     * flag.
     */
    void SetNextButtonDisabled();

    void SetNextButtonEnabled();

    void SetPrevButtonDisabled();

    void SetPrevButtonEnabled();

    boolean IsAnyMedObjectIsUpdated();

    void RefreshView();

    void ScrollToParticularGroupView(IMedAdministrationGroupView groupView);

    void ShowLoadingView(String loadingMessage);

    void DismissLoadingView();

    /**
     * Receives the day controller itself along with the date.
     */
    void ShowMedAdministrationEntriesForTheDay(IDateTime dateTime, MedAdministrationDayController controller);
}
