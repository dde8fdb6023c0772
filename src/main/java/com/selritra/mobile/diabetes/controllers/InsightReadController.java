/*
 * Shows the insights of one weekly report card, chosen by position. The position indexes the
 * activityList of the WeeklyReportSummaryController passed in. It is also compared with the static
 * display-order fields to decide which model type the item is cast to. Each branch sends the
 * model's title and its insight list, with header and footer messages, to the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.WeeklyActivityModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.WeeklyCarbModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.WeeklyMedicationModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.WeeklySleepModel;
import com.selritra.mobile.diabetes.views.IInsightReadView;

/**
 * Controller for the InsightReadView
 *
 */
public class InsightReadController extends Presenter {

    public static final String TAG = "InsightReadController";
    private IInsightReadView view;
    /**
     * Serves both as an index into the summary controller's activityList and as the value matched
     * against the display-order fields.
     */
    private int position;
    public static int PROPERTY_MODEL_DISPLAY_ORDER = 100;

    /**
     * These order fields are static and not final, so their values come from runtime assignments;
     * OnViewLoaded matches position against five of them in a fixed order.
     */
    public static int ACTIVITY_DISPLAY_ORDER;

    public static int BG_DISPLAY_ORDER;

    public static int BP_DISPLAY_ORDER;

    public static int CARB_DISPLAY_ORDER;

    public static int FOOD_DISPLAY_ORDER;

    public static int FRUITS_AND_VEG_DISPLAY_ORDER;

    public static int HEART_RATE_DISPLAY_ORDER;

    public static int MED_DISPLAY_ORDER;

    public static int SLEEP_DISPLAY_ORDER;

    public static int SYMPTOMS_TRACKER_DISPLAY_ORDER;

    public static int WEIGHT_DISPLAY_ORDER;

    public static int NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER;

    public static int NO_ENTRIES_CARD_DISPLAY_ORDER;
    private WeeklyReportSummaryController weeklyReportController;
    private final IMobilePlatformFactory platformFactory;



    /**
     * Constructor *
     *
     * @param view
     */
    public InsightReadController(IInsightReadView view, int position, WeeklyReportSummaryController controller) {
        super(view);
        this.view = view;
        this.position = position;
        this.weeklyReportController = controller;
        // Taken from the locator here, before OnCreate, and exposed through
        // getMobilePlatformFactory.
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        OnCreate();
    }

    @Override
    public String GetClassName() {
        return "InsightReadController";
    }


    /**
     * Called when the view is created
     */
    @Override
    public void OnCreate() {
        super.OnCreate();

    }

    /**
     * Called when the view is loaded
     */
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // The item is fetched before any type check, so position must be a valid index into
        // activityList even when no branch matches.
        IWDObject modelList = weeklyReportController.activityList.GetItem(position);
        // The first matching display order wins: if two orders share a value, the earlier branch
        // is taken, and the cast must match the model stored at that position. A position equal to
        // none of the five leaves the view untouched.
        if( position ==ACTIVITY_DISPLAY_ORDER){
            showActivityInsight((WeeklyActivityModel)modelList);
        }else if(position==BG_DISPLAY_ORDER){
            showBGInsight((BGSummaryModel)modelList);

        }else if(position==CARB_DISPLAY_ORDER){
            showCarbInsight((WeeklyCarbModel)modelList);

        }else if(position==MED_DISPLAY_ORDER){
            showMedicationInsight((WeeklyMedicationModel)modelList);

        }else if(position==SLEEP_DISPLAY_ORDER){
            showSleepInsight((WeeklySleepModel)modelList);

        }

    }

    private void showActivityInsight(WeeklyActivityModel model) {
        view.SetTitle(model.mTitle);
        view.SetInsightList(model.mActivityInsightList,model.mInsightHeaderMessage,model.mInsightFooterMessage);
    }
    private void showBGInsight(BGSummaryModel model) {
        view.SetTitle(model.mTitle);
        // BG and carb insights have no header message, so an empty string is passed.
        view.SetInsightList(model.mBGInsightModelList,"",model.mInsightFooterMessage);
    }
    private void showCarbInsight(WeeklyCarbModel model) {
        view.SetTitle(model.mTitle);
        view.SetInsightList(model.mCarbInsightModelList,"",model.mInsightFooterMessage);
    }
    private void showMedicationInsight(WeeklyMedicationModel model) {
        view.SetTitle(model.mTitle);
        view.SetInsightList(model.mMedicationInsightModelList,model.mInsightHeaderMessage,model.mInsightFooterMessage);
    }
    private void showSleepInsight(WeeklySleepModel model) {
        view.SetTitle(model.mTitle);
        view.SetInsightList(model.mInsightsModelList,model.mInsightHeaderMessage,model.mInsightFooterMessage);
    }

    public IMobilePlatformFactory getMobilePlatformFactory() {
        return platformFactory;
    }
    /**
     * Handle the back icon click of the header row
     */
    public void OnBackIconClick() {
        view.NavigateToPreviousView();
    }


}
