package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * This is a MHI Preventive Health History view interface. Also contains
 * contract between presenter and view object.
 */
public interface IMhiPreventiveHealthHistoryView extends IView
{
    /**
     * Sets the result label.
     *
     * @param text Text to set as result label.
     */
    public void SetResultLabel(String text);

    /**
     * Shows delete confirmation dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowDeleteConfirmationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows error dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows the progress view.
     *
     * @param message Message to display on view.
     */
    public void ShowProgressView(String message);

    /**
     * Hides the progress view.
     */
    public void HideProgressView();

    /**
     * Navigates to parent view.
     */
    public void NavigateToParentView();

    /**
     * Navigates to preventive health view.
     */
    public void NavigateToPreventiveHealthView();

    /**
     * Shows the history list.
     *
     * @param objectList Model dependent list to set.
     */
    public void ShowHistoryList(IWDObjectList objectList);

    /**
     * Updates the history list.
     *
     * @param objectList Model dependent list to update.
     */
    public void UpdateHistoryList(IWDObjectList objectList);

    /**
     * Shows the date and history cell entry view.
     */
    public void ShowPreventiveHealthEntryView();

    /**
     * Hides the add(+) button.
     */
    public void HideAddButton();

    /**
     * Shows save confirmation dialog.
     *
     * @param iDialogAttributes dialog attributes.
     */
    public void ShowSaveConfirmationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Sets the selected option index.
     *
     * @param optionIndex index to set.
     */
    public void SetSelectedOptionIndex(int optionIndex);

    /**
     * Set the title label text when there is no historical records.
     *
     * @param title the title text
     */
    public void SetTitle(String title);

    /**
     * Sets the info.
     *
     * @param title Text to set as title.
     * @param additionalInformation Text to set as additional information.
     */
    public void SetInfo(String title, String additionalInformation);
}
