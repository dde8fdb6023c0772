package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultHistoryDTO;

/**
 * This is a Mhi Clinical result history view interface. Also contains contract
 * between presenter and view object.
 *
 */
public interface IMhiClinicalResultHistoryView extends IView
{
    /**
     * Sets the list title.
     *
     * @param text Text to set as list title.
     */
    public void SetListTitle(String text);

    /**
     * Sets the history list.
     *
     * @param list
     *            Clinical result history to set.
     */
    public void SetHistoryList(ClinicalResultHistoryDTO list);

    /**
     * Updates the history list.
     *
     * @param list
     *            Clinical result history to set.
     */
    public void UpdateHistoryList(ClinicalResultHistoryDTO list);

    /**
     * Sets the title.
     *
     * @param text
     *            Text to set as title.
     */
    public void SetTitle(String text);

	/**
	 * Sets the info.
	 *
	 * @param infoTitle
	 *            Title to set.
	 * @param infoContent
	 *            Content to set.
	 *
	 */
	public void SetInfo(String infoTitle, String infoContent);

    /**
     * Navigates to clinical result entry  view.
     */
    public void NavigateToClinicalResultEntryView();

    /**
     * Navigates to clinical result view.
     */
    public void NavigateToClinicalResultView();

    /**
     * Shows delete confirmation dialog.
     *
     * @param iDialogAttributes Attributes to show dialog.
     */
    public void ShowDeleteConfirmationDialog(
            IDialogAttributes iDialogAttributes);

    /**
     * Shows the error dialog.
     *
     * @param iDialogAttributes Attributes to show dialog.
     */
    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows the progress view.
     */
    public void ShowProgressView();

    /**
     * Hides the progress view.
     */
    public void HideProgressView();

    /**
     * Navigates to parent view.
     */
    public void NavigateToParentView();
    /**
	 * show DataImportedFooterView.
	 *
	 */
	public void ShowDataImportedFooterViewForHumanAPI();


	/**
	 * Hide DataImportedFooterView.
	 */
	public void HideDataImportedFooterViewForHumanAPI();
}
