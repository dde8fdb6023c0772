package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Unscheduled medication entry screen. It extends IMedAdministrationValidationView rather than
 * IView directly. The implementation builds the child views through
 * CreateMedAdministrationItemView and CreateMedAdministrationGroupView; isCustomMed picks the
 * custom kind, and groupType is a category string. SetKBResponder and SetFocusToVirtualKeyBoard
 * take an item view of the type that factory returns. HideExisitingMedLabelView has no Show
 * counterpart. Misspelled names such as SetAddExisitingMedLabel must be matched exactly by
 * implementers.
 */
public interface IUnScheduledMedAdministrationView extends IMedAdministrationValidationView {
    /**
     *  Creates a new med administration item view
     * @param isCustomMed Boolean which indicates whether it is custom medication
     */
    IMedAdministrationItemView CreateMedAdministrationItemView(boolean isCustomMed);

    /**
     * Disable done button
     */
    void DisableDoneButton();

    /**
     * Enable done button
     */
    void EnableDoneButton();

    /**
     * Set Done button title
     * @param localizedTitle the localized title
     */
    void SetDoneButtonTitle(String localizedTitle);

    /**
     * Set add new med label
     * @param localizedText the localized text
     */
    void SetAddNewMedLabel(String localizedText);

    /**
     * Set add existing med label
     * @param localizedText the localized text
     */
    void SetAddExisitingMedLabel(String localizedText);

    /**
     *  Closes add other med dilaog
     */
    void CloseAddOtherMedView();

    /**
     *  Creates med administration group view
     * @param localizedTitle the localized title
     * @param isExpanded expanded status
     * @param groupType medication categories
     */
    IMedAdministrationGroupView CreateMedAdministrationGroupView(String localizedTitle, boolean isExpanded, String groupType);

    /**
     * Show invalid medication dialog
     */
    void ShowInvalidMedicationDialog(IDialogAttributes dialogAttributes);

    /**
     * Navigates to Insulin Calculator view
     */
    void NavigateToCalculatorView();

    /**
     *  Navigates to OTC to Rx prescription request view
     */
    void NavigateToOTCToRxPrescriptionRequestView();

    /**
     *  Hides Add Existing Med label
     */
    void HideExisitingMedLabelView();

    /**
     *  Refreshes the Med Entry view after value calculated from Insulin Calculator
     */
    void RefreshTheMedEntryViewForCalculatedInsulinValue();

    /**
     *  Set the KB responder for the first entry of individual meds
     * @param medItemView medEntryView
     */
    void SetKBResponder(IMedAdministrationItemView medItemView);

    /**
     *  Set the focus to the virtual keyboard
     * @param medItemView medEntryView
     */
    void SetFocusToVirtualKeyBoard(IMedAdministrationItemView medItemView);

    /**
     *  set the Title of the Med administration View
     * @param entryTitle entryTitle
     */
    void SetTitle(String entryTitle);

    /**
     * Shows no network dialog
     */
    void ShowNoNetworkDialog(IDialogAttributes dialogAttributes);

    /**
     *  Shows med search bar
     */
    void ShowMedSearchBar();

    /**
     * Shows search med list
     */
    void ShowSearchMedList(IWDObjectList searchList);

    /**
     * Shows other med list
     */
    void ShowAddOtherMedList(IWDObjectList otherMedList);

    /**
     * Shows Med administration view
     */
    void ShowMedAdministrationView();

    /**
     *  show dialog on back button
     */
    void ShowDialogOnBackButton(IDialogAttributes dialogAttributes);
}
