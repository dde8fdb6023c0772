package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

/**
 * Meter connection screen. Unlike most views here, it also answers queries: GetBaseController
 * returns a BaseController, and IsOTRMeterPaired returns a boolean. PairPeripheral returns
 * nothing, so its result is not reported here.
 */
public interface IBelnovelConnectPeripheralView extends IView {
    /**
     *  Return view base controller
     */
    BaseController GetBaseController();

    /**
     *  Show meter pairing screen
     */
    void ShowPairingScreen();

    /**
     *  Show pairing instruction screen
     */
    void ShowPairingInstructionScreen();

    /**
     *  Initiates BG meter pairing
     */
    void PairPeripheral();

    /**
     *  Navigates to previous view
     */
    void NavigateToPreviousView();

    /**
     *  Navigates to data syncing
     */
    void NavigateToDataSyncingScreen();

    /**
     *  Show no meter dialog
     * @param dialogAttributes dialog attributes
     */
    void ShowNoMeterFoundDialog(IDialogAttributes dialogAttributes);

    /**
     *  Is meter paired
     */
    boolean IsOTRMeterPaired();
}
