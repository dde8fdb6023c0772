/*
 * Shows the insulin-on-board breakdown held by the InsulinEntryController passed in, which
 * supplies both the detail list and the total. On load, the list goes to the view and the total is
 * formatted into a localized dose string; back and continue both return to the previous view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.views.IIOBDetailsView;

/**
 * Controller for the IOBDetailsView
 *
 */
public class IOBDetailsController extends Presenter {

    public static final String TAG = "IOBDetailsController";

    private IIOBDetailsView view;

    /**
     * Supplied by the caller; this presenter only reads from it and drops the reference on
     * destroy.
     */
    private InsulinEntryController insulinEntryController;

    private IStringService stringService;

    private IFormatDataType formatDataType;

    /**
     * Constructor *
     *
     * @param view
     */
    public IOBDetailsController(IIOBDetailsView view, InsulinEntryController controller) {
        super(view);
        this.view = view;
        this.insulinEntryController = controller;

        OnCreate();
    }


    @Override
    public String GetClassName() {
        return "IOBDetailsController";
    }


    /**
     * Called when the view is created
     */
    @Override
    public void OnCreate() {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();

        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
    }

    /**
     * Called when the view is loaded
     */
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        view.SetIOBDetailView(insulinEntryController.GetIOBDetailModelList());

        String totalIOBValue = GetString("MedPrescriptionInsulinView_FOR_DOSE_AND_UOM");
        // The template's $DOSE placeholder is replaced by the total, formatted with the pattern
        // 0.0, which asks for one decimal digit.
        totalIOBValue = stringService.ReplaceAll(totalIOBValue, "$DOSE",formatDataType.FormatDouble(insulinEntryController.GetTotalInsulinOnBoard(), "0.0", false) );

        view.SetIOBValue(totalIOBValue);
    }
    /**
     * Handle the back icon click of the header row
     */
    public void OnBackButtonClick() {
        view.NavigateToPreviousView();
    }
    /**
     * Continue behaves exactly as back.
     */
    public void OnContinueButtonClick() {
        view.NavigateToPreviousView();
    }


    @Override
    public void OnDestroy() {
        super.OnDestroy();

        view = null;
        insulinEntryController = null;
        formatDataType = null;
    }
}
