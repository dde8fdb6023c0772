package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * This is a MHI clinical result  view interface. Also contains contract
 * between presenter and view object.
 *
 */
public interface IMhiClinicalResultView extends IView
{
    /**
     * Show clinical result view.
     *
     * @param clinicalResultItemViews List of clinical result item views.
     */
    public void ShowClinicalResultView(IWDObjectList clinicalResultItemViews);

    /**
     * Get clinical result item view object.
     */
    IMhiItemView GetClinicalResultItemView();

    /**
     * Scroll to view with tag.
     * @param pos item position
     */
    public void ScrollToViewWithTag(int pos);

    /**
     * Shows error dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows information dialog.
     *
     * @param iDialogAttributes Dialog attributes.
     */
    public void ShowInformationDialog(IDialogAttributes iDialogAttributes);

    /**
     * Navigates to clinical result entry view.
     */
    public void NavigateToClinicalResultEntryView();

    /**
     * Navigates to Mhi list view.
     */
    public void NavigateToMhiListView();

    /**
     * Navigates to parent view.
     */
    public void NavigateToParentView();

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
