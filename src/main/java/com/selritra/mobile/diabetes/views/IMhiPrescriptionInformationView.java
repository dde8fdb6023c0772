package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.BlueStarPrescriptionDTO;

/**
 * This is a MHI Prescription view interface. Also contains contract between
 * presenter and view object.
 */

public interface IMhiPrescriptionInformationView extends IView
{
    /**
     * Navigates to Mhi list view.
     */
    public void NavigateToMhiListView();

    /**
     * Shows the progress view.
     *
     * @param toPharmacy Text to show on the view.
     */
    public void ShowProgressView(String toPharmacy);

    /**
     * Hides the progress view.
     */
    public void HideProgressView();


    /**
     * Navigate to messages view.
     *
     * @param toMessage Pass the message as Parameters
     */

    public void ShowMessageView(String toMessage);

    /**
     * Show Error Dialog.
     *
     * @param iDialogAttributes Attributes dialog.
     */

    public void ShowErrorDialog(IDialogAttributes iDialogAttributes);

    /**
     * Shows product refill view.
     */

    public void ShowProductRefillView();

    /**
     * uses for prescription cell view.
     *
     * @param prescriptionObject to show the data.
     */

    public void ShowPrescriptionView(BlueStarPrescriptionDTO prescriptionObject);

    /**
     * Used to show the prescription pharmacy details.
     *
     * @param pharmacyName   to show name.
     * @param pharmacyDetail to show details.
     */

    public void SetPharmacyInfo(String pharmacyName, String pharmacyDetail);

    /**
     * Used to show refill cell status.
     *
     * @param content to show the table cell.
     */

    public void ShowRefillOption(String content);
}
