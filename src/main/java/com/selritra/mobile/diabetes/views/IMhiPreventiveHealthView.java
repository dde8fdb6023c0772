package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * This is a MHI Preventive Health view interface. Also contains contract
 * between presenter and view object.
 */
public interface IMhiPreventiveHealthView extends IView
{
    /**
     * Shows health status view list.
     *
     * @param objectList Model dependent list to set.
     */
    public void ShowMhiList(IWDObjectList objectList);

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
     * Navigates MHI list view.
     */
    public void NavigateToMhiListView();

    /**
     * Creates MHI item view.
     *
     * @param viewId   Model dependent id for view.
     * @param detailId Model dependent id for detail.
     * @return IMhiItemView object.
     */
    public IMhiItemView CreateMhiItemView(int viewId, int detailId);

    /**
     * Navigates Preventive Health History View.
     */
    void NavigateToPreventiveHealthHistoryView();
}
