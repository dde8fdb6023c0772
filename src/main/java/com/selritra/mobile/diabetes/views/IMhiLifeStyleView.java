package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.MhiLifeStyleController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * This interface describes properties and behaviors of a LifeStyle view Also contains contract between
 * presenter and view object.
 *
 */
public interface IMhiLifeStyleView extends IView
{
    /**
     * Show LifeStyle View with the list of LifeStyle items
     *
     * @param lifeStyleItems List of LifeStyle items
     */
    public void ShowLifeStyleView(IWDObjectList lifeStyleItems);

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
     * Navigates to Mhi list view.
     */
    public void NavigateToMhiListView();

    /**
     * Navigates to Tobacco Usage view.
     */
    public void NavigateToTobaccoUsageView();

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
     * Creates the Mhi item view.
     * @param id Id of mhi item.
     * @return Mhi item view.
     */
	public IMhiItemView CreateMhiItemView(int id);

    /**
     * Navigates to history view
     */
    public void NavigateToHistoryView(int testCategoryId, MhiLifeStyleController mhiLifeStyleController);
}
