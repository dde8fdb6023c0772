package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.MhiLifeStyleController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * This is a MHI Weight history view interface. Also contains contract between presenter and view object.
 *
 */
public interface IMhiWeightAndHeightHistoryView extends IView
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
     * @param historyItems IWDObject List.
     */
    public void SetHistoryList(IWDObjectList historyItems);

    /**
     * Updates the history list.
     *
     * @param historyItems IWDObject List.
     */
    public void UpdateHistoryList(IWDObjectList historyItems);

    /**
     * Sets the title.
     *
     * @param text Text to set as title.
     */
    public void SetTitle(String text);

    /**
     * Sets the info.
     *
     * @param infoTitle Title to set.
     * @param info      info to set.
     */
    public void SetInfo(String infoTitle, String info);

    /**
     * Navigates to Weight And Height Entry View.
     *
     * @param type               Navigate to Weight entry or height entry as decided by type.
     *
     * @param mhiLifeStyleController Lifestyle controller passed to the entry view.
     */
    public void NavigateToWeightAndHeightEntryView(int type, MhiLifeStyleController mhiLifeStyleController);

    /**
     * Navigate to Lifestyle view.
     */
    public void NavigateToLifestyleView();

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
     * Sets title for bmi section.
     *
     * @param bmiTitle Text to set.
     * @param bmi      BMI value to set.
     */
    public void SetBMIInfo(String bmiTitle, String bmi);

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
}
