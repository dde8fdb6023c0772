package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * MHI report view interface. Also contains contract
 * between presenter and view object.
 *
 */
public interface IMhiMyReportView extends IView
{
    /**
     * Show a dialog to inform user about sending report.
     *
     * @param iDialogAttributes Dialog Attributes.
     */
    public void ShowSendReportDialog(IDialogAttributes iDialogAttributes);

    /**
     * Show a dialog to inform user about successful report.
     *
     * @param iDialogAttributes Dialog Attributes.
     */
    public void ShowReportSuccessfullySendDialog(IDialogAttributes iDialogAttributes);

    /**
     * Show a dialog to inform user about no network.
     *
     * @param iDialogAttributes Dialog Attributes.
     */
    public void ShowNetworkErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Navigates to Mhi list view.
     */
    public void NavigateToMhiListView();

    /**
     * Shows the loading view.
     *
     * @param message
     *            Message to display on view.
     */
    public void ShowLoadingView(String message);

    /**
     * Hides the Loading view.
     */
    public void HideLoadingView();
}
