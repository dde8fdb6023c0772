/*
 * Edits a minimum and a maximum carb value for a restaurant filter, stored as two flags that
 * default to 0. The values start from the saved flags, each completed edit updates minCarbs or
 * maxCarbs, and Apply saves them only when the minimum is not above the maximum.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.ICarbsFilterView;

public class CarbsFilterController extends Presenter {
    private ICarbsFilterView view;
    
    private IStringService stringService;
    private FlagManagerLookUpDTO flagManager;
    
    /**
     * Current field values; INVALID_CARB marks a field left empty.
     */
    private int minCarbs;
    private int maxCarbs;

    private int savedMinCarbs;
    private int savedMaxCarbs;

    public static final String TAG = "CarbsFilterController";
    public static final int INVALID_CARB = -1;

    public CarbsFilterController(ICarbsFilterView view) {
        super(view);
        this.view = view;
        OnCreate();
    }
    
    @Override
    public void OnCreate() {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        flagManager = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
        savedMinCarbs = flagManager.GetInt("Flag_RESTAURANT_FINDER_MIN_CARBS", 0);
        savedMaxCarbs = flagManager.GetInt("Flag_RESTAURANT_FINDER_MAX_CARBS", 0);
        minCarbs = savedMinCarbs;
        maxCarbs = savedMaxCarbs;
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        view.DisableApplyButton();
        // Apply starts disabled and stays that way until an edit completes with both values at
        // zero or above.
        view.SetMinimumCarbs (stringService.GetStringValueOfInt(savedMinCarbs));
        view.SetMaximumCarbs (stringService.GetStringValueOfInt(savedMaxCarbs));
    }

    public void OnCarbsEditStart() {
        view.HideErrorIcon();
        view.DisableApplyButton();
    }

    public void OnMinCarbsEditComplete(String minCarbsEditted) {
        // An empty field returns before updateApplyButtonState, so Apply keeps the disabled state
        // set by OnCarbsEditStart.
        if(stringService.IsNullOrEmpty(minCarbsEditted)) {
            minCarbs = INVALID_CARB;
            return;
        }
        minCarbs = stringService.ParseInt(minCarbsEditted);
        updateApplyButtonState();
    }

    public void OnMaxCarbsEditComplete(String maxCarbsEditted) {
        if(stringService.IsNullOrEmpty(maxCarbsEditted)) {
            maxCarbs = INVALID_CARB;
            return;
        }
        maxCarbs = stringService.ParseInt(maxCarbsEditted);
        updateApplyButtonState();
    }

    private void updateApplyButtonState(){
        if(minCarbs >= 0 && maxCarbs >= 0){
            view.EnableApplyButton();
        }else{
            view.DisableApplyButton();
        }
    }

    public void OnApplyButtonClick(){
        int min = minCarbs;
        int max = maxCarbs;
        // The order is checked only here; for example, min 60 and max 40 show the error icon and
        // save nothing. An empty field is kept out by the disabled Apply button, not by this
        // check.
        if(min > max){
            view.ShowErrorIcon();
            return;
        }
        flagManager.PutInt("Flag_RESTAURANT_FINDER_MIN_CARBS", min);
        flagManager.PutInt("Flag_RESTAURANT_FINDER_MAX_CARBS", max);
        view.NavigateToMenuListView();
    }

    /**
     * Reached from the error icon, and explains the failed check in a dialog with a single OK
     * button.
     */
    public void OnErrorIconClicked(){
        String message = GetString("CarbsFilterView_MSG_GEO_02");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttribute = mMobilePlatformFactory.CreateDialogAttributes("" , message, buttons);
        view.ShowValidationError(dialogAttribute);
    }

    public void OnBackButtonClick(){
        view.NavigateToMenuListView();
    }
    
    @Override
    public void OnDestroy() {
        view = null;
        stringService = null;
        flagManager = null;
        super.OnDestroy();
    }
    
    @Override
    public String GetClassName() {
        return TAG;
    }
}
