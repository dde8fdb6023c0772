package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiPregnancyDeatilsModel;

/**
 * This is a Medical History View interface. Also contains contract between presenter and view object.
 *
 */
public interface IMhiMedicalHistoryView extends IView
{
    /**
     * Navigates to Mhi list view.
     */
    public void NavigateToMhiListView();

    /**
     * Updates the pregnancy details in the list adapter.
     *
     * @param pregnancyDetails
     *            Pregnancy details to set.
     */
   public void updatePregnancyDataToAdapter(MhiPregnancyDeatilsModel pregnancyDetails);

    /**
     * Shows the progress view.
     *
     * @param message
     *            Message to display on view.
     */
    public void ShowProgressView(String message);

    /**
     * Hides the progress view.
     */
    public void HideProgressView();

    /**
     * Shows the Mhi medical history list.
     */
    void ShowMhiList(IWDObjectList mhiItems, MhiPregnancyDeatilsModel pregnancyDetails);

    /**
     * set preselected for the pregnancyOption.
     *
     * @param optionGroup
     *            index of the group of Pregnancy Option.
     * @param option
     *            index of selected option.
     */
    public void SetSelectedOption(int optionGroup, int option);

    /**
     * Shows an error dialog.
     *
     * @param iDialogAttributes
     *            Dialog attributes.
     */
    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows information dialog.
     *
     * @param iDialogAttributes
     *            Dialog attributes.
     */
    public void ShowInformationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows new date time picker using specified data.
     *
     * @param dialogId
     *            Id of the dialog.
     * @param dateTime
     *            Current date time.
     * @param message
     *            Dialog title.
     * @param mode
     *            Picker mode.
     * @param minYear
     *            Min year.
     * @param maxYear
     *            Max year.
     */
    public void ShowDateTimePicker(int dialogId, IDateTime dateTime, String message, int mode, long minYear,
                                      long maxYear);

    /**
     * Navigates to login view.
     */
    void NavigateToLoginView();

    /**
     * Shows back confirmation dialog
     *
     * @param iDialogAttributes
     *            dialogAttributes.
     */
    public void ShowBackConfirmationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows diabetes type change view
     */
    public void ShowDiabetesTypeChangeView();

    /**
     * Shows diabetes type info view.
     *
     * @param iDialogAttributes Dialog attributes
     */
    public void ShowDiabetesTypeInfoView(IDialogAttributes iDialogAttributes);

    /**
     * Set type1 diabetes button as selected.
     */
    public void SetType1DiabetesButtonAsSelected();

    /**
     * Set type1 diabetes button as unselected.
     */
    public void SetType1DiabetesButtonAsUnselected();

    /**
     * Sets Type2 diabetes button as selected.
     */
    public void SetType2DiabetesButtonAsSelected();

    /**
     * Sets Type2 diabetes button as unselected.
     */
    public void SetType2DiabetesButtonAsUnselected();

    /**
     * Sets gestational diabetes button as selected.
     */
    public void SetTypeGestationalDiabetesButtonAsSelected();

    /**
     * Sets gestational diabetes button as unselected.
     */
    public void SetTypeGestationalDiabetesButtonAsUnselected();

    /**
     * shows diabetes type change dialog.
     *
     * @param iDialogAttributes
     *            dialogAttributes,
     */
    public void ShowDiabetesTypeChangeDialog(IDialogAttributes iDialogAttributes);

    /**
     * Hide diabetes type change dialog.
     */
    public void HideDiabetesTypeChangeDialog();

    /**
     * Shows invalid weight dialog after entering invalid weight value.
     *
     * @param iDialogAttributes
     *            dialogAttributes,
     */
    public void ShowPrePregnancyWeightInvalidDialog(IDialogAttributes iDialogAttributes);

    /**
     * Disables the type of diabetes sub-view.
     */
    public void DisableChangingDiabetesType();

    /**
     * Shows Pregnancy Height Picker View.
     */
    void ShowPregnancyHeightPickerView();

    /**
     * Show confirmation dialog for pregnancy status change.
     * @param dialogAttributes the dialog attribution.
     * @param status the new pregnancy status.
     */
    void ShowPregnancyStatusChangeDialog(IDialogAttributes dialogAttributes, int status);
}
