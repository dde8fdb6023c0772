package com.selritra.mobile.diabetes.views;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IIntList;
import com.selritra.mobile.bloodpressure.controller.BPEntryController;
import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.weight.controller.WeightEntryController;

/**
 * Peripheral data sync screen. It exposes three controllers through getters (weight, ELog and BP)
 * and one elog screen per entry type, each taking that type's entry object. Category and entry
 * types are passed as plain ints. AddMetersAndStartBackgroundSync takes meter ids as an IIntList.
 * After a failed sync, SyncFailedNavigateToPreviousView is used in place of
 * NavigateToPreviousView, so the two exits can act differently. SetPassivePeripheralsToNull leaves
 * the held devices unset, and StopMeterDataPull both stops polling and reads data.
 */
public interface IBelnovelPeripheralSyncView extends IView {
    /**
     *  Updates the category type
     * @param categoryType the category type
     */
    void UpdateCategoryType(int categoryType);

    /**
     *  Show the device detection failure popup
     * @param message the message
     */
    void ShowDeviceDetectionFailureDialog(String message);

    /**
     *  Instanciates sdk device controller and updates reading peripheral type
     */
    void ReadPeripheral();

    /**
     *  Show alert pop up
     * @param dialogAttributes the dialog attributes
     */
    void ShowAlertPopup(IDialogAttributes dialogAttributes);

    /**
     *  Stop meter polling and read data from meter
     */
    void StopMeterDataPull();

    /**
     *  Shows initiate data sync view
     * @param titleMessage the title
     */
    void ShowInitiateSyncView(String titleMessage);

    /**
     *  Shows DataSync status dialog
     * @param alertMessage the text message
     */
    void ShowDataSynStatusDialog(String alertMessage);

    /**
     *  Initiates omron meter BP data sync
     * @param entryType the entry type
     */
    void InitiateOmronBPSync(int entryType);

    /**
     *  Show weight elog screen with the given elog entry
     * @param weightElog The weight elog entry
     */
    void ShowWeightElogScreen(WeightElogEntry weightElog);

    /**
     *  Show BP elog screen with the given elog entry
     * @param bpElogEntry The BP elog entry
     */
    void ShowBPElogScreen(BPElogEntry bpElogEntry);

    /**
     *  Show blood glucose elog screen with the given elog entry
     * @param bgElogEntry The blood glucose elog entry
     */
    void ShowElogScreen(DiabetesElogEntry bgElogEntry);

    /**
     * Shows need message help view with the given needs message text
     * @param dlgAttributesNeedHelp The dialog attributes for needs help view
     */
    void ShowNeedsHelpMessageView(IDialogAttributes dlgAttributesNeedHelp);

    /**
     *  Navigates to previous view
     */
    void NavigateToPreviousView();

    /**
     *  Resets IDevice fields to null
     */
    void SetPassivePeripheralsToNull();

    /**
     *  Updates handles device for sync and starts background sync
     * @param meterIds the handles
     */
    void AddMetersAndStartBackgroundSync(IIntList meterIds);

    /**
     *  Navigates to previous view after a failed sync
     */
    void SyncFailedNavigateToPreviousView();

    /**
     *  Get the weight entry controller
     */
    WeightEntryController GetWeightEntryController();

    /**
     *  Get the ELog entry controller
     */
    ElogEntryController GetElogEntryController();

    /**
     *  Get the BP entry controller
     */
    BPEntryController GetBPElogEntryController();
}
