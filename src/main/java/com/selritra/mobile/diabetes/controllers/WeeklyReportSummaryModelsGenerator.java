/*
 * Builds the display models for the cards of a weekly health report, one card per health area such
 * as glucose, carbs, medication, activity, sleep, blood pressure, symptoms, heart rate, weight and
 * food. The constructor copies the report window and flags from a properties model, removes that
 * model from the shared display-order dictionary, and subscribes to a food-image notification. One
 * of four generate methods (diabetes, BP, CHF, DPP) then walks the cards in that dictionary in a
 * fixed order and fills in titles, subtitles, chart series, axis ticks and Highcharts formatter
 * scripts. It then appends a no-entries card and a no-data feature card when asked. Week charts
 * place each entry in a seven-day window that starts on the report's first day, with a fractional
 * offset for the time of day. Display orders live in static fields of InsightReadController, which
 * these methods read, reset and rewrite.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.bloodpressure.elog.datareader.BPDataReaderFactoryLocator;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntIntDictionary;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.collections.IStringIntDictionary;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.SymptomTrackerReportColoursListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.AgpDataPointDTO;
import com.selritra.mobile.diabetes.sync.dtos.AgpPercentileLineDTO;
import com.selritra.mobile.diabetes.sync.dtos.BucketDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerReportColoursLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPAreaModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.AGPChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookBgLineChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookBpLineChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookChartBucketModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookXAndYPointsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportNoDataFeatureModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportNoEntriesModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.WeeklyReportPropertiesModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityStepModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivitySummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.ActivityTypeModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.activity.WeeklyActivityModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGInsightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.BGSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bg.WeeklyBGModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.BPSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.FruitsAndVegSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.WeeklyBPModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.WeeklyReportXAndYPointsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.CarbDetailsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.carb.WeeklyCarbModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.HeartRateSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.SymptomTrackerSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklyFoodModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklyHeartRateModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklySymptomsModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeeklyWeightModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.chf.WeightSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.FastActingInsulinModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.MedicationSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.medication.WeeklyMedicationModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.SleepSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.sleep.WeeklySleepModel;

/**
 * Implements INotificationListener so that a food image fetched after the report was built can
 * still reach the food card. An instance is tied to one summaryModels dictionary and one report
 * window, both fixed in the constructor. Only one generate method is meant to run per instance,
 * because the generate methods change the dictionary in place.
 */
public class WeeklyReportSummaryModelsGenerator implements INotificationListener {
    /**
     * Slot ids returned by GetTimeSlot. GetDayForDayOfWeekChart groups them in pairs into
     * quarter-day offsets of 0.25, 0.5 and 0.75, and the two slots between midnight and 6 AM add
     * nothing to the day value.
     */
    protected static final int TIME_SLOT_6_AM_TO_9_AM   = 1;
    protected static final int TIME_SLOT_9_AM_TO_12_PM  = 2;
    protected static final int TIME_SLOT_12_PM_TO_3_PM  = 3;
    protected static final int TIME_SLOT_3_PM_TO_6_PM   = 4;
    protected static final int TIME_SLOT_6_PM_TO_9_PM   = 5;
    protected static final int TIME_SLOT_9_PM_TO_12_AM  = 6;
    protected static final int TIME_SLOT_12_AM_TO_3_AM  = 7;
    protected static final int TIME_SLOT_3_AM_TO_6_AM   = 8;

	/**
	 * Slot boundaries in seconds since midnight, tested in rising order by GetTimeSlot. For
	 * example, SECONDS_IN_3_HOURS is 10,800 and SECONDS_IN_21_HOURS is 75,600.
	 */
	protected static final int SECONDS_IN_3_HOURS = 3 * 60 * 60;
	protected static final int SECONDS_IN_6_HOURS = 6 * 60 * 60;
	protected static final int SECONDS_IN_9_HOURS = 9 * 60 * 60;
	protected static final int SECONDS_IN_12_HOURS = 12 * 60 * 60;
	protected static final int SECONDS_IN_15_HOURS = 15 * 60 * 60;
	protected static final int SECONDS_IN_18_HOURS = 18 * 60 * 60;
	protected static final int SECONDS_IN_21_HOURS = 21 * 60 * 60;
	/**
	 * 43,200,000 ms, which still fits in an int. setAgpXAxis doubles it for a 24-hour window and
	 * halves it for 6-hour ticks.
	 */
	protected static final int MILLISECONDS_IN_12_HOURS = (1000 * 12 * 60 * 60);

	/**
	 * A marker string, not a null reference. It is written into the activity id slots that have no
	 * activity, so the view can test for it.
	 */
	public static final String NULL = "NULL";
    /**
     * These ids are compared with noDataFeatureCard in the populateNoDataFeatureCard variants.
     * Each variant handles only its own subset of them, and an id it does not list gets no title,
     * description or image.
     */
    public static final int BG_NO_DATA_FEATURE_ID       = 1;
    public static final int CARB_NO_DATA_FEATURE_ID       = 2;
    public static final int MED_NO_DATA_FEATURE_ID       = 3;
    public static final int ACTIVITY_NO_DATA_FEATURE_ID       = 4;
    public static final int SLEEP_NO_DATA_FEATURE_ID       = 5;
    public static final int SYMPTOM_NO_DATA_FEATURE_ID       = 6;
    public static final int WEIGHT_NO_DATA_FEATURE_ID       = 7;
    public static final int BP_NO_DATA_FEATURE_ID       = 8;
    public static final int HEART_RATE_NO_DATA_FEATURE_ID       = 9;
    public static final int MINIMUN_REQUIRED_DATA_POINTS_FOR_CAROUSEL       = 10;

    private IStringService stringService;
    private IResourceProvider resourceProvider;
    private IFormatDataType formatDataType;
    /**
     * Sleep chart points keyed 1 for Monday through 7 for Sunday. populateSleepModel and
     * addSleepToDay fill it, and getDayOrderedObjects reads it back in report-week order.
     */
    private IIntWDObjectDictionary dayOfWeekDictionary;
    /**
     * Rebuilt on each populateAgpModel call and handed to the summary model only at the end of
     * that method.
     */
    private AGPChartModel agpChartModel;
    /**
     * Kept after generateChfSummaryModels so that OnNotificationEvent can later write a delivered
     * food image into the same card object.
     */
    private WeeklyFoodModel foodModel;
    private DiabetesQueryEnricher diabetesQueryEnricher;

    /**
     * Cards keyed by display order. The generate methods fill entries in place, remove some, add
     * new ones, and return this same dictionary.
     */
    private IIntWDObjectDictionary summaryModels;

    /**
     * Set in the constructor from the patient's disease type 1. It decides the insulin card, the
     * sample-insight flags and the medication card added for short-acting insulin.
     */
    private boolean isType1Diabetic;

    /**
     * The report window copied from the properties model. startTimeInMillis fixes the first day of
     * every seven-day chart and the start of the AGP x axis. Both values also bound the BG and BP
     * chart models.
     */
    private long startTimeInMillis;
    private long endTimeInMillis;
    private boolean isCgmConnected;
	private boolean hasShortActingInsulin;
	private boolean isNoWeeklyReportData;
	/**
	 * Id of the feature whose get-started card is shown, or -1 for none. It is matched against the
	 * *_NO_DATA_FEATURE_ID constants.
	 */
	private int noDataFeatureCard;
	private int applicationType;
	/**
	 * Set by populateSymptomChart and read later by symptomY and symptomGridPoints. The symptom
	 * chart setup must therefore run before those two methods.
	 */
	private boolean isFluidPillAvailable;
	
    /**
     * initServices runs first because the disease-type check needs diabetesQueryEnricher. The
     * properties model must be at PROPERTY_MODEL_DISPLAY_ORDER, since its fields are read without
     * a null check. Its values are copied into fields, and it is then removed so that later
     * Count() checks and added cards see only real cards. Finally the instance registers for
     * food-image notifications.
     */
    WeeklyReportSummaryModelsGenerator(IIntWDObjectDictionary summaryModels) {
    	this.initServices();
        this.summaryModels = summaryModels;
        this.isType1Diabetic = (this.diabetesQueryEnricher.GetPatient().DiseaseType == 1);
        
        WeeklyReportPropertiesModel weeklyReportPropModel = (WeeklyReportPropertiesModel)summaryModels.GetItem(InsightReadController.PROPERTY_MODEL_DISPLAY_ORDER);
        this.startTimeInMillis = weeklyReportPropModel.mStartDateTimeInMillis;
        this.endTimeInMillis = weeklyReportPropModel.mEndDateTimeInMillis;
        this.isCgmConnected = weeklyReportPropModel.IsCGMConnected;
        this.hasShortActingInsulin = weeklyReportPropModel.mHasShortActingInsulinMedication;
        this.isNoWeeklyReportData = weeklyReportPropModel.mIsNoWeeklyReportData;
        this.noDataFeatureCard = weeklyReportPropModel.mNoDataFeatureCard;
        
        // The removal happens before any generate method runs. A dictionary that held only the
        // properties model therefore counts as empty there and gets the no-entries card.
        summaryModels.RemoveItem(InsightReadController.PROPERTY_MODEL_DISPLAY_ORDER);
        
        this.applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
        
		// Each new instance registers itself. OnNotificationEvent unregisters it after the first
		// notification 203 it receives.
		this.registerListener();
    }

    /**
     * Fetches the platform services once per generator. The string service, dictionary and format
     * helper come from Create calls, and this generator keeps them for its own use.
     */
    private void initServices(){
    	this.diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
    	this.resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
    	this.stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
    	this.dayOfWeekDictionary = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntWDObjectDictionary();
    	this.formatDataType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType();
    }

    /**
     * Fills the diabetes cards in a fixed order: BG, carbs, medication, activity, sleep, then the
     * no-entries and feature cards. A card that is missing from the dictionary is skipped. The one
     * exception is a type 1 patient with short-acting insulin and no medication card, who gets one
     * built from an empty dose list.
     */
    IIntWDObjectDictionary generateDiabetesSummaryModels(){
    	// These static orders are shared with InsightReadController. They are reset to 0 so that a
    	// previous report's values do not survive when this run adds no such card.
    	InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER = 0;
		InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER = 0;
		
        BGSummaryModel bgSummaryModel = (BGSummaryModel)summaryModels.GetItem(InsightReadController.BG_DISPLAY_ORDER);
        if (null != bgSummaryModel){
        	this.populateBgModel(bgSummaryModel);
        }

        WeeklyCarbModel weeklyCarbModel = (WeeklyCarbModel)summaryModels.GetItem(InsightReadController.CARB_DISPLAY_ORDER);
        if (null != weeklyCarbModel){
        	this.populateCarbModel(weeklyCarbModel);
        }

        WeeklyMedicationModel weeklyMedModel = (WeeklyMedicationModel)summaryModels.GetItem(InsightReadController.MED_DISPLAY_ORDER);
        if (null != weeklyMedModel){
        	this.populateMedicationModel(weeklyMedModel);
        	// A medication card without data is removed and its order cleared to 0. This frees
        	// that slot, which nextFreeDisplayOrder below can hand to the no-entries or feature
        	// card.
        	if(!weeklyMedModel.mIsDataAvailable){
        		summaryModels.RemoveItem(InsightReadController.MED_DISPLAY_ORDER);
				InsightReadController.MED_DISPLAY_ORDER = 0;
        	}
        }
        else if(this.hasShortActingInsulin && this.isType1Diabetic){
        	WeeklyMedicationModel model = new WeeklyMedicationModel();
        	model.mFastActingInsulinList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        	this.populateMedicationModel(model);
        	InsightReadController.MED_DISPLAY_ORDER = summaryModels.Count() + 1;
			summaryModels.AddItem(InsightReadController.MED_DISPLAY_ORDER,model);
        }
        WeeklyActivityModel wkModelActivity = (WeeklyActivityModel)summaryModels.GetItem(InsightReadController.ACTIVITY_DISPLAY_ORDER);
        if (null != wkModelActivity){
        	this.populateActivityModel(wkModelActivity);
        }
        
        WeeklySleepModel wkModelSleep = (WeeklySleepModel)summaryModels.GetItem(InsightReadController.SLEEP_DISPLAY_ORDER);
        if (null != wkModelSleep){
        	this.populateSleepModel(wkModelSleep);
        }

        // The no-entries card is added when the properties flag asks for it or no card is left. It
        // goes after every other card, or in the place of a removed medication card, since the
        // list shows display orders 1 to Count() only.
        if(this.isNoWeeklyReportData || summaryModels.Count() == 0){
	    	WeeklyReportNoEntriesModel model = new WeeklyReportNoEntriesModel();
			InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER = this.nextFreeDisplayOrder();
			summaryModels.AddItem(InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER,model);
			this.populateNoEntriesCard(model);
        }

        // -1 means no feature card. Otherwise the card takes the next free order after the
        // no-entries card, if one was added just before.
        if(this.noDataFeatureCard!=-1){
        	WeeklyReportNoDataFeatureModel model = new WeeklyReportNoDataFeatureModel();
			InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER = this.nextFreeDisplayOrder();
			summaryModels.AddItem(InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER,model);
			this.populateNoDataFeatureCard(model);
        }

        return summaryModels;
    }

    private IIntIntDictionary createIntIntDictionary() {
        return MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntIntDictionary();
    }

    /**
     * Scans upward from 1 and returns the first order with no card. For example, cards at 1, 2 and
     * 4 give 3, and cards at 1 to 3 give 4.
     */
    private int nextFreeDisplayOrder() {
        int order = 1;
        while (this.summaryModels.GetItem(order) != null) {
            order++;
        }
        return order;
    }
    
    private IDoubleList createDoubleList() {
    	return MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
    }

    /**
     * Sets the sleep card texts, then either the no-data fields or the average-sleep subtitle and
     * the seven-day bar series. The code treats mTotalSleepHours as minutes: it divides the value
     * by 60 for hours, and the remainder gives minutes. When there is no data the method returns
     * before any chart field is set.
     */
    private void populateSleepModel(WeeklySleepModel model){
    	model.mTitle = this.resourceProvider.GetString("logbook_activity_sleep_LBL");
    	model.mSubTitle = this.resourceProvider.GetString("insight_sleep_SubTitle");
    	model.mTwoLineMessage = this.resourceProvider.GetString("WEEKLY_REPORT_SLEEP_TWO_LINE_MSG");
    	// The footer is built before the data check, so a card without data still gets it.
    	model.mInsightFooterMessage = this.buildInsightFooter(model.mInsightFooterMessage);
    	model.mIsDataAvailable = this.hasData(model.mSummaryModelList, null);
    	if (!model.mIsDataAvailable) {
    		// Application types 1, 2 and 3 use a fixed no-sleep text. Every other type reuses the
    		// message the model already carries in mBPWeeklyReportMessage.
    		if ((this.applicationType == 1) 
    				|| (this.applicationType == 3)
    				|| (this.applicationType == 2))
    		{
    			model.mNoDataDescription = resourceProvider.GetString("weekly_summary_no_sleep_description");
    		}
    		else {
    			model.mNoDataDescription = model.mBPWeeklyReportMessage;
    		}
    		// The sample insight is shown only for patients who are neither type 1 nor connected
    		// to a CGM. Otherwise the flag keeps its incoming value.
    		if (!this.isType1Diabetic && !this.isCgmConnected) {
    			model.mIsSampleInsightHidden = false;
    		}
    		return;
    	}
    	IWDObjectList medModelList = model.mSummaryModelList;
    	// The total is taken before the merge below, so merging entries changes only the divisor
    	// of the average, not the total.
    	double totalSleepDuration = 0.0;
    	for (int index = 0; index < medModelList.Count(); index++) {
    		SleepSummaryModel tempModel = (SleepSummaryModel)medModelList.GetItem(index);
    		totalSleepDuration += tempModel.mTotalSleepHours;
    	}
    	// merge entries that end at the same time
    	for (int i = 0; i < medModelList.Count();i++) {
    		SleepSummaryModel firstModelInList = (SleepSummaryModel)medModelList.GetItem(i);
    		for (int j = i+1; j < medModelList.Count();j++) {
    			SleepSummaryModel secondModelInList = (SleepSummaryModel)medModelList.GetItem(j);
    			if (firstModelInList.mEndDateTimeInMillis == secondModelInList.mEndDateTimeInMillis) {
    				firstModelInList.mDeepSleepHours = firstModelInList.mDeepSleepHours + secondModelInList.mDeepSleepHours;
    				firstModelInList.mTotalSleepHours = firstModelInList.mTotalSleepHours + secondModelInList.mTotalSleepHours;
    				// j is stepped back because Remove shifts the next entry into slot j, and that
    				// entry would otherwise be skipped. The merged entry keeps the earlier entry's
    				// position and end time.
    				medModelList.Remove(j);
    				j--;
    			}
    		}	
    	}
    	// hasData guaranteed at least one entry, and merging always keeps one, so the divisor is
    	// at least 1. For example, entries of 300, 120 and 420 minutes, where the first two end
    	// together, give 840 over 2 merged entries, an average of 420.
    	double averageSleepDuration = (totalSleepDuration/medModelList.Count());

    	// Both parts are truncated. For example, an average of 437.5 gives 7 hours and (int)(437.5
    	// - 420) = 17 minutes.
    	int averageSleepHours = (int)(averageSleepDuration/60);
    	int averageSleepMinutes = (int)(averageSleepDuration - averageSleepHours * 60);
    	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
    	bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_SUMMARY_LBL"));
        bldr.AppendString(" ");
        bldr.AppendInt(averageSleepHours);
        bldr.AppendString(" ");
        bldr.AppendString(this.resourceProvider.GetString("insight_read_sleep_unit_hr"));
        bldr.AppendString(" ");
        bldr.AppendInt(averageSleepMinutes);
        bldr.AppendString(" ");
        bldr.AppendString(this.resourceProvider.GetString("insight_read_sleep_unit_min"));
        bldr.AppendString(" ");
        bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_AVERAGE_SLEEP_LBL"));
        
        model.mSubTitle = bldr.ReturnString();
        
        // Every day starts with an empty point so that a day without sleep still has a column.
        // addSleepToDay then places the real points by weekday under the same keys.
        for (int day = 1; day <= 7; day++){
    		LogbookXAndYPointsModel logbookXAndYPointsModel = new LogbookXAndYPointsModel();
    		this.dayOfWeekDictionary.AddItem(day,logbookXAndYPointsModel);
    	}

        if (medModelList.Count() > 0) {
            for (int i = 0; i < medModelList.Count(); i++)
                addSleepToDay((SleepSummaryModel)medModelList.GetItem(i));
        }
        
        // The axis labels and the points both start on the report's first day, so column i of each
        // refers to the same date.
        model.mXAxisTicks = dayOfWeekLabels();
        model.mYAxisTicks = sleepAxisTicks();
        model.mYAxisLabel = "";
        model.mGraphAxisColor = this.resourceProvider.GetColorHexValue("weekly_report_summary_axis_label_color");
        model.mGraphColumnColor = this.resourceProvider.GetColorHexValue("weekly_report_sleep_chart_bar_color");
        model.mSleepTarget = 8;
        model.mSleepTargetColor = this.resourceProvider.GetColorHexValue("weekly_report_target_line_color");
        model.mSleepGraphDataPoints = this.getDayOrderedObjects(dayOfWeekDictionary);
        // Highcharts label script. The top tick, 10 from sleepAxisTicks, is shown as '>10'
        // followed by the short hours unit, and every other tick as its value plus that unit.
        model.mYAxisFormatter = "function () {if (this.value == " +model.mYAxisTicks.GetItem(model.mYAxisTicks.Count()-1) + ") {return'>' + this.value + '" +this.resourceProvider.GetString("global_label_HOURS_SHORT") + "';} else {return this.value + '" + this.resourceProvider.GetString("global_label_HOURS_SHORT") + "';}}";
      
    }

    /**
     * Reads the Monday-first dictionary (1 Monday through 7 Sunday) in report-week order. The
     * calendar's day of week runs from 1 for Sunday to 7 for Saturday, as dayOfWeekLabels shows,
     * so 1 maps to key 7 and any other n maps to n-1. For example, a week starting on Wednesday
     * (4) reads keys 3, 4, 5, 6, 7, 1, 2.
     */
    private IWDObjectList getDayOrderedObjects(IIntWDObjectDictionary dict) {
        IWDObjectList ret = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

        IDateTime startDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(this.startTimeInMillis);
        // UTC with offset 0, so the first day is the UTC date of startTimeInMillis. This matches
        // dayOfWeekLabels and GetSlidingDay.
        ICalendarAdapter calendar = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateCalendarAdapter(startDate, "UTC", 0);

        for (int i = 0; i < 7; i++) {
            switch (calendar.GetDayOfWeek()) {
                case 1:
                	ret.AddItem(dict.GetItem(7));
                    break;

                case 2:
                	ret.AddItem(dict.GetItem(1));
                    break;

                case 3:
                	ret.AddItem(dict.GetItem(2));
                    break;

                case 4:
                	ret.AddItem(dict.GetItem(3));
                    break;

                case 5:
                	ret.AddItem(dict.GetItem(4));
                    break;

                case 6:
                	ret.AddItem(dict.GetItem(5));
                    break;

                case 7:
                	ret.AddItem(dict.GetItem(6));
                    break;
            }

            calendar.AddDaysOfMonth(1);
        }

        return ret;
    }

    /**
     * Uses the same day mapping as getDayOrderedObjects, applied to the activity-minute
     * dictionaries, whose seven keys are all preset to 0.
     */
    private IDoubleList getDayOrderedValues(IIntIntDictionary dict) {
        IDoubleList ret = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();

        IDateTime startDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(this.startTimeInMillis);
        ICalendarAdapter calendar = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateCalendarAdapter(startDate, "UTC", 0);

        for (int i = 0; i < 7; i++) {
            switch (calendar.GetDayOfWeek()) {
                case 1:
                	ret.AddItem(dict.GetItem(7));
                    break;

                case  2:
                	ret.AddItem(dict.GetItem(1));
                    break;

                case 3:
                	ret.AddItem(dict.GetItem(2));
                    break;

                case 4:
                	ret.AddItem(dict.GetItem(3));
                    break;

                case 5:
                	ret.AddItem(dict.GetItem(4));
                    break;

                case 6:
                	ret.AddItem(dict.GetItem(5));
                    break;

                case 7:
                	ret.AddItem(dict.GetItem(6));
                    break;
            }

            calendar.AddDaysOfMonth(1);
        }

        return ret;
    }

    /**
     * Places one sleep entry on its weekday by formatting its end time with the full day-name
     * pattern. It then compares that name, ignoring case, against the localized day labels. A name
     * that matches none of the labels leaves the entry off the chart.
     */
    private void addSleepToDay(SleepSummaryModel model){

        IDateTime date = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(model.mEndDateTimeInMillis);
        IMutableString dayBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
        // Formatted with no zone id and offset 0. Activity entries, by contrast, pass their own
        // zone to the formatter.
        dayBuilder.AppendString(this.formatDataType.FormatDateTime(date, "EEEE", null, 0));
        
        if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_MONDAY")))){
            this.dayOfWeekDictionary.AddItem(1, createSleepPoint(model.mTotalSleepHours));
        }
        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_TUESDAY")))){
        	this.dayOfWeekDictionary.AddItem(2, createSleepPoint(model.mTotalSleepHours));
        }
        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_WEDNESDAY")))){
        	this.dayOfWeekDictionary.AddItem(3, createSleepPoint(model.mTotalSleepHours));
        }
        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_THURSDAY")))){
        	this.dayOfWeekDictionary.AddItem(4, createSleepPoint(model.mTotalSleepHours));
        }
        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_FRIDAY")))){
        	this.dayOfWeekDictionary.AddItem(5, createSleepPoint(model.mTotalSleepHours));
        }
        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_SATURDAY")))){
        	this.dayOfWeekDictionary.AddItem(6, createSleepPoint(model.mTotalSleepHours));
        }
        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_SUNDAY")))){
        	this.dayOfWeekDictionary.AddItem(7, createSleepPoint(model.mTotalSleepHours));
        }
    }
    /**
     * Minutes become hours with one decimal for the bar height, while the tooltip keeps hours and
     * minutes. For example, 450 minutes gives y 7.5 and the tooltip '7h 30m'.
     */
    private IWDObject createSleepPoint(double sleepMinutes) {
        LogbookXAndYPointsModel point = new LogbookXAndYPointsModel();
        point.y = this.formatDataType.FormatDoubleToDouble((sleepMinutes/60),"0.0");
        point.mTooltipString = formatHoursMinutes(sleepMinutes);
        return point;
    }
    /**
     * Both parts are truncated rather than rounded, so 437.9 minutes gives '7h 17m'.
     */
    private String formatHoursMinutes( double sleepMinutes) {

        int hoursCount = (int)(sleepMinutes/60);

        IMutableString dateBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
        dateBuilder.AppendInt(hoursCount);
        dateBuilder.AppendString("h");
        dateBuilder.AppendString(" ");

        int minutesCount = (int)(sleepMinutes - (hoursCount * 60));
        dateBuilder.AppendInt(minutesCount);
        dateBuilder.AppendString("m");

        return (dateBuilder.ReturnString());
    }

    /**
     * Fills the activity card: its texts, the data flag, an average-steps line, and a subtitle
     * with the entry count and average minutes. It also picks the two most frequent activity types
     * and builds three stacked per-day minute series: one for the top type, one for the second
     * type, and one for all others. The DPP block and the final data-flag override run only for
     * application type 6.
     */
    private void populateActivityModel(WeeklyActivityModel wkModelActivity){
    	
    	wkModelActivity.mTitle = this.resourceProvider.GetString("global_label_ACTIVITY");
    	ActivitySummaryModel activitySummaryModel = wkModelActivity.mActivitySummaryModel;
    	// For application types 1, 2 and 3 this block sets the two-line message, the footer and
    	// the title texts of every activity insight. Other types keep their incoming texts.
    	if ((this.applicationType == 1) 
				|| (this.applicationType == 3)
				|| (this.applicationType == 2))
		{
    		activitySummaryModel.mTwoLineMessage = this.resourceProvider.GetString("WEEKLY_REPORT_ACTIVITY_TWO_LINE_MSG");
			wkModelActivity.mInsightFooterMessage = this.buildInsightFooter(wkModelActivity.mInsightFooterMessage);

			for (int index = 0; index < wkModelActivity.mActivityInsightList.Count(); index++) {
				ActivityInsightModel activityInsight = (ActivityInsightModel)wkModelActivity.mActivityInsightList.GetItem(index);
				activityInsight.mTitle = this.resourceProvider.GetString("insight_activity_Title");
				activityInsight.mSubTitle = this.resourceProvider.GetString("insight_activity_SubTitle");
			}
		}
    	
    	// A week with no activity entries falls through to the step-list check below, so step
    	// counts alone can still mark the card as having data.
    	wkModelActivity.mIsDataAvailable = this.hasData(activitySummaryModel.mActivityTypeModelList, null);
		if (!wkModelActivity.mIsDataAvailable) {
			if ((this.applicationType == 1) 
					|| (this.applicationType == 3)
					|| (this.applicationType == 2))
			{
				wkModelActivity.mNoDataDescription = resourceProvider.GetString("weekly_summary_no_activity_description");
			}
			else {
				wkModelActivity.mNoDataDescription = wkModelActivity.mBPWeeklyReportMessage;
			}
			if (!this.isType1Diabetic && !this.isCgmConnected) {
				wkModelActivity.mIsSampleInsightHidden = false;
			}
			// The flag is recomputed from the step list after the no-data text was already set. A
			// card can therefore carry no-data text and still be marked as having data.
			wkModelActivity.mIsDataAvailable = this.hasData(activitySummaryModel.mStepModelList, null);
		}
		
    	activitySummaryModel.mAvgStepMessage = "";
    	activitySummaryModel.mShouldShowStepMessage = false;
    	int totalValue = 0;
        // The null check in the loop condition lets a missing step list count as zero steps, so
        // the message below stays hidden.
        for (int i = 0; activitySummaryModel.mStepModelList != null && i < activitySummaryModel.mStepModelList.Count(); i++) {
            ActivityStepModel activityStepModel = (ActivityStepModel)activitySummaryModel.mStepModelList.GetItem(i);
            totalValue += activityStepModel.mStepsCount;
        }

        if(totalValue > 0){
        	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
        	bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_AVERAGE_LBL"));
        	bldr.AppendString(" ");
        	// An average per step entry. Count() is non-zero here because a total above 0 needs at
        	// least one entry.
        	bldr.AppendInt((int)this.formatDataType.RoundOffToNearestLong(totalValue/activitySummaryModel.mStepModelList.Count()));
        	bldr.AppendString(" ");
        	bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_AVERAGE_STEP_LBL"));
            activitySummaryModel.mAvgStepMessage = bldr.ReturnString();
            activitySummaryModel.mShouldShowStepMessage = true;
        }

    	IWDObjectList modelList = activitySummaryModel.mActivityTypeModelList;
    	
        int iActivityDurationTotal = 0;
        IStringIntDictionary dictionary =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringIntDictionary();
    	for (int j = 0; modelList != null && j < modelList.Count(); j++) {
    		ActivityTypeModel wkActivityTypeModel = (ActivityTypeModel)modelList.GetItem(j);
    		
    		// Counts entries per activity type id. These counts, not durations, pick the primary
    		// and secondary types below.
    		if (!dictionary.ContainsKey(wkActivityTypeModel.ActivityTypeId)) {
                dictionary.AddItem(wkActivityTypeModel.ActivityTypeId, 1);
            }
            else {
                int iCurrentCount = dictionary.GetItem(wkActivityTypeModel.ActivityTypeId);
                dictionary.AddItem(wkActivityTypeModel.ActivityTypeId, iCurrentCount + 1);
            }
            
            iActivityDurationTotal += wkActivityTypeModel.mDuration;
        }
    	
    	IStringList keys = null;
        if ((modelList != null) && (modelList.Count() > 0)) {
            // A rounded average duration per entry. For example, 20, 30 and 45 minutes give 95 / 3
            // = 31.67, shown as 32. The subtitle is left unchanged when there are no entries.
            int iActivityAverage = (int)this.formatDataType.RoundOffToNearestLong((double)iActivityDurationTotal / modelList.Count());
            IMutableString sbTemp = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            sbTemp.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_SUMMARY_LBL"));
            sbTemp.AppendString(" ");
            sbTemp.AppendString(this.stringService.GetStringValueOfInt(modelList.Count()));
            sbTemp.AppendString(" ");
            sbTemp.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_EXERCISE_ENTRIES_AVERAGING_LBL"));
            sbTemp.AppendString(" ");
            sbTemp.AppendInt(iActivityAverage);
            sbTemp.AppendString(" ");
            
            sbTemp.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_MINUTES_LBL"));

            activitySummaryModel.mSubTitle = sbTemp.ReturnString();
        }
    	keys = dictionary.GetKeys();

        int iHigherValue = 0;
        int iSecondHigherValue = 0;

        String primaryActivity = null;
        String secondaryActivity = null;
        // A single pass that keeps the two highest counts. A count equal to the current highest
        // does not replace it, so among ties the key met first stays primary. For example, counts
        // of walk 3, swim 1 and bike 2 in key order make walk primary and swim secondary, and bike
        // then replaces swim.
        for (int i = 0; i < keys.Count(); i++) {
            String activityType = keys.GetItem(i);
            int iNumberOfActivity = dictionary.GetItem(activityType);
            if (iNumberOfActivity > iHigherValue) {
                iSecondHigherValue = iHigherValue;
                iHigherValue = iNumberOfActivity;
                
                secondaryActivity = primaryActivity;
                primaryActivity = activityType;
            }
            else if (iNumberOfActivity > iSecondHigherValue) {
                iSecondHigherValue = iNumberOfActivity;
                
                secondaryActivity = activityType;
            }
        }


        // More than two types give two named slots plus 'Others'. Empty slots get the NULL marker.
        if( dictionary.Count() > 2 ){
        	activitySummaryModel.mFirstActivityId = primaryActivity;
        	activitySummaryModel.mSecondActivityId = secondaryActivity;
        	activitySummaryModel.mOtherActivityId = "Others";
        }
        else if ( dictionary.Count() == 2 ){
        	activitySummaryModel.mFirstActivityId = primaryActivity;
        	activitySummaryModel.mSecondActivityId = secondaryActivity;
        	activitySummaryModel.mOtherActivityId = NULL;
        }
        else if ( dictionary.Count() == 1 ){
        	activitySummaryModel.mFirstActivityId = primaryActivity;
        	activitySummaryModel.mSecondActivityId = NULL;
        	activitySummaryModel.mOtherActivityId = NULL;
        }
        else{
        	activitySummaryModel.mFirstActivityId = NULL;
        	activitySummaryModel.mSecondActivityId = NULL;
        	activitySummaryModel.mOtherActivityId = NULL;
        }
        // All seven days are seeded with 0, so GetItem below always finds a value to add to and
        // getDayOrderedValues finds every day.
        IIntIntDictionary primaryActivityDataPoints = createIntIntDictionary();
        IIntIntDictionary secondaryActivityDataPoints = createIntIntDictionary();
        IIntIntDictionary otherActivityDataPoints = createIntIntDictionary();
        for (int day = 1; day <= 7; day++) {
            primaryActivityDataPoints.AddItem(day, 0);
            secondaryActivityDataPoints.AddItem(day, 0);
            otherActivityDataPoints.AddItem(day, 0);
        }        
        int totalActivityDuration = 0;
        for (int i = 0; modelList != null && i < modelList.Count(); i++) {
            ActivityTypeModel activityTypeModel = (ActivityTypeModel)modelList.GetItem(i);
            IDateTime date = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(activityTypeModel.mObservationDateTimeInMillis);
            IMutableString dayBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            // Each entry's own Olson id and offset are used, so the weekday is the one local to
            // where the entry was recorded.
            String dayText = this.formatDataType.FormatDateTime(date, "EEEE",activityTypeModel.mOlsonID, activityTypeModel.mTimezoneOffsetInMins);

            dayBuilder.AppendString(dayText);
            
            // Summed over every entry, including those whose day name matches no label. Only the
            // type 6 block uses this total.
            totalActivityDuration += activityTypeModel.mDuration;
                        
	        // Each weekday branch adds the duration to the primary series if the entry's type
	        // matches the primary id, otherwise to the secondary series, otherwise to the others.
	        // Matching ignores case.
	        if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_MONDAY")))){
	        		if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, primaryActivity))){
	        			primaryActivityDataPoints.AddItem(1, primaryActivityDataPoints.GetItem(1) + activityTypeModel.mDuration);
					}
					else if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, secondaryActivity))){
						secondaryActivityDataPoints.AddItem(1, secondaryActivityDataPoints.GetItem(1) + activityTypeModel.mDuration);
					}
					else{
						otherActivityDataPoints.AddItem(1, otherActivityDataPoints.GetItem(1) + activityTypeModel.mDuration);
					}
	        }
	        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_TUESDAY")))){
	        		if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, primaryActivity))){
	        			primaryActivityDataPoints.AddItem(2, primaryActivityDataPoints.GetItem(2) + activityTypeModel.mDuration);
					}
					else if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, secondaryActivity))){
						secondaryActivityDataPoints.AddItem(2, secondaryActivityDataPoints.GetItem(2) + activityTypeModel.mDuration);
					}
					else{
						otherActivityDataPoints.AddItem(2, otherActivityDataPoints.GetItem(2) + activityTypeModel.mDuration);
					}
	        }
	        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_WEDNESDAY")))){
	        		if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, primaryActivity))){
	        			primaryActivityDataPoints.AddItem(3, primaryActivityDataPoints.GetItem(3) + activityTypeModel.mDuration);
					}
					else if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, secondaryActivity))){
						secondaryActivityDataPoints.AddItem(3, secondaryActivityDataPoints.GetItem(3) + activityTypeModel.mDuration);
					}
					else{
						otherActivityDataPoints.AddItem(3, otherActivityDataPoints.GetItem(3) + activityTypeModel.mDuration);
					}
	        }
	        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_THURSDAY")))){
	        		if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, primaryActivity))){
	        			primaryActivityDataPoints.AddItem(4, primaryActivityDataPoints.GetItem(4) + activityTypeModel.mDuration);
					}
					else if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, secondaryActivity))){
						secondaryActivityDataPoints.AddItem(4, secondaryActivityDataPoints.GetItem(4) + activityTypeModel.mDuration);
					}
					else{
						otherActivityDataPoints.AddItem(4, otherActivityDataPoints.GetItem(4) + activityTypeModel.mDuration);
					}
	        }
	        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_FRIDAY")))){
	        		if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, primaryActivity))){
	        			primaryActivityDataPoints.AddItem(5, primaryActivityDataPoints.GetItem(5) + activityTypeModel.mDuration);
					}
					else if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, secondaryActivity))){
						secondaryActivityDataPoints.AddItem(5, secondaryActivityDataPoints.GetItem(5) + activityTypeModel.mDuration);
					}
					else{
						otherActivityDataPoints.AddItem(5, otherActivityDataPoints.GetItem(5) + activityTypeModel.mDuration);
					}
	        }
	        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_SATURDAY")))){
	        		if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, primaryActivity))){
	        			primaryActivityDataPoints.AddItem(6, primaryActivityDataPoints.GetItem(6) + activityTypeModel.mDuration);
					}
					else if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, secondaryActivity))){
						secondaryActivityDataPoints.AddItem(6, secondaryActivityDataPoints.GetItem(6) + activityTypeModel.mDuration);
					}
					else{
						otherActivityDataPoints.AddItem(6, otherActivityDataPoints.GetItem(6) + activityTypeModel.mDuration);
					}
	        }
	        else if(0 == (this.stringService.CompareToIgnoreCase(dayBuilder.ReturnString(), this.resourceProvider.GetString("LBL_SUNDAY")))){
	        		if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, primaryActivity))){
	        			primaryActivityDataPoints.AddItem(7, primaryActivityDataPoints.GetItem(7) + activityTypeModel.mDuration);
					}
					else if (0 == (this.stringService.CompareToIgnoreCase(activityTypeModel.ActivityTypeId, secondaryActivity))){
						secondaryActivityDataPoints.AddItem(7, secondaryActivityDataPoints.GetItem(7) + activityTypeModel.mDuration);
					}
					else{
						otherActivityDataPoints.AddItem(7, otherActivityDataPoints.GetItem(7) + activityTypeModel.mDuration);
					}
	        }
        }

        // DPP SPECIFIC SECTION
    	if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
             wkModelActivity.mIsDPPActivitySummaryCard = true;
             wkModelActivity.mTotalActivityDurationLabel = stringService.ReplaceAll(resourceProvider.GetString("HOME_SCREEN_ACTIVITY_ENTERED_VALUE"),"$ActivityDuration", stringService.GetStringValueOfInt(totalActivityDuration));
             // Progress is measured against a fixed 150 minutes with integer math. For example, 90
             // minutes gives 9000 / 150 = 60, and more than 150 minutes gives a value above 100.
             wkModelActivity.mActivityProgressValue = (totalActivityDuration * 100)/150;
             wkModelActivity.mActivityGoalLabel = stringService.ReplaceAll(resourceProvider.GetString("WEEKLY_REPORT_ACTIVITY_GOAL_VALUE_LABEL"),"$ActivityDuration", stringService.GetStringValueOfInt(150));
    	}
        
        
        wkModelActivity.mXAxisTicks= dayOfWeekLabels();
        wkModelActivity.mYAxisTicks = activityAxisTicks();
        
        wkModelActivity.mYAxisLabel = "";
        wkModelActivity.mPrimaryActivityDataPoints = getDayOrderedValues(primaryActivityDataPoints);
        wkModelActivity.mSecondaryActivityDataPoints = getDayOrderedValues(secondaryActivityDataPoints);
        wkModelActivity.mOtherActivityDataPoints = getDayOrderedValues(otherActivityDataPoints);
        wkModelActivity.mGraphAxisColor = this.resourceProvider.GetColorHexValue("weekly_report_summary_axis_label_color");
        wkModelActivity.mPrimaryActivityColor = this.resourceProvider.GetColorHexValue("weekly_report_carb_chart_primary_activity_color");
        wkModelActivity.mSecondaryActivityColor = this.resourceProvider.GetColorHexValue("weekly_report_carb_secondary_activity_color");
        wkModelActivity.mOtherActivityColor = this.resourceProvider.GetColorHexValue("weekly_report_carb_other_activity_color");
        
        // The target line value on the minutes axis, whose ticks are 0, 30, 60 and 90.
        wkModelActivity.mActivityTarget = 30;
        wkModelActivity.mActivityTargetColor = this.resourceProvider.GetColorHexValue("weekly_report_target_line_color");
        
        
        // The top tick, 90, is labelled '>90' followed by the short minutes unit; the other ticks
        // show their value plus that unit.
        wkModelActivity.mYAxisFormatter = "function () {if (this.value == " +wkModelActivity.mYAxisTicks.GetItem(wkModelActivity.mYAxisTicks.Count()-1) + ") {return'>' + this.value + '" +this.resourceProvider.GetString("global_label_MINS_SHORT") + "';} else {return this.value + '" + this.resourceProvider.GetString("global_label_MINS_SHORT") + "';}}";
    
        //for DPP the graph is always displayed
        if(this.applicationType == 6) {
        	wkModelActivity.mIsDataAvailable = true;
        }
    }

    /**
     * Builds the carb card. When data exists it sets a subtitle with the meal count, a four-column
     * chart of average carbs for breakfast, lunch, dinner and snack, and the patient's target
     * ranges. Otherwise it sets the no-data text. The footer and the two-line message are set in
     * both cases.
     */
    private void populateCarbModel(WeeklyCarbModel weeklyCarbModel){
    	weeklyCarbModel.mTitle = this.resourceProvider.GetString("LBL_CARBS");
    	
    	IWDObjectList carbModelList = weeklyCarbModel.mCarbSummaryModelList;
    	weeklyCarbModel.mIsDataAvailable = this.hasData(weeklyCarbModel.mCarbSummaryModelList, weeklyCarbModel.mCarbInsightModelList);
    	if(weeklyCarbModel.mIsDataAvailable){
			IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
			bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_SUMMARY_LBL"));
	    	bldr.AppendString(" ");
	    	bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_CARBS_SUB_TITLE_LBL"));
	    	bldr.AppendString(" ");
	    	bldr.AppendInt(carbModelList.Count());
	    	bldr.AppendString(" ");
	    	// The plural label is used for more than one meal. One meal uses the singular, and so
	    	// does zero, which happens when only insights exist.
	    	if(carbModelList.Count() > 1){
	    		bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_AVERAGE_MEALS_LBL"));
	    	}
	    	else{
	    		bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_AVERAGE_MEAL_LBL"));
	    	}
	    	
	    	weeklyCarbModel.mSubTitle = bldr.ReturnString();
	    	
	    	IDoubleList breakFastCarbs = createDoubleList();
	    	IDoubleList lunchCarbs = createDoubleList();
	    	IDoubleList dinnerCarbs = createDoubleList();
	    	IDoubleList snackCarbs = createDoubleList();
	    	
	    	for (int i = 0; i < carbModelList.Count(); i++) {
	    		CarbDetailsModel tempModel = (CarbDetailsModel)carbModelList.GetItem(i);
				// Activity type ids 1, 3, 5 and 12 go to breakfast, lunch, dinner and snack. Any
				// other id is left out of the averages but still counted in the subtitle.
				if(tempModel.mActivityTypeID == 1){
					breakFastCarbs.AddItem(tempModel.mCarbsValue);
				}else if(tempModel.mActivityTypeID == 3){
					lunchCarbs.AddItem(tempModel.mCarbsValue);
				}else if(tempModel.mActivityTypeID == 5){
					dinnerCarbs.AddItem(tempModel.mCarbsValue);
				}else if(tempModel.mActivityTypeID == 12){
					snackCarbs.AddItem(tempModel.mCarbsValue);
				}
			}
	    	IDoubleList averageCarbs = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
	    	
	    	// This order must match mealLabels so that each average sits under its own label. A
	    	// meal with no entries yields 0.
	    	averageCarbs.AddItem( averageCarbValues(breakFastCarbs));
	    	averageCarbs.AddItem( averageCarbValues(lunchCarbs));
	    	averageCarbs.AddItem( averageCarbValues(dinnerCarbs));
	    	averageCarbs.AddItem( averageCarbValues(snackCarbs));
	    	
	        weeklyCarbModel.mXAxisTicks = mealLabels();
	        weeklyCarbModel.mYAxisTicks = percentAxisTicks();
	        weeklyCarbModel.mYAxisLabel = "g";
	        
	        weeklyCarbModel.mCarbsTargetColor = this.resourceProvider.GetColorHexValue("bg_line_chart_target_area_color");
	        // Each patient target row becomes one shaded band, drawn with mCarbsTargetColor.
	        weeklyCarbModel.mCarbsTargetRangeList = carbTargetRanges();
	        weeklyCarbModel.mGraphAxisColor = this.resourceProvider.GetColorHexValue("weekly_report_summary_axis_label_color");
	        weeklyCarbModel.mGraphColumnColor = this.resourceProvider.GetColorHexValue("weekly_report_carb_chart_column_color");
	        // The top tick of percentAxisTicks, 100, is labelled '>100g'; the other ticks show
	        // their value plus 'g'.
	        weeklyCarbModel.mYAxisFormatter = "function () {if (this.value == " +weeklyCarbModel.mYAxisTicks.GetItem(weeklyCarbModel.mYAxisTicks.Count()-1) + ") {return '>' + this.value + 'g';} else {return this.value +'g';}}";
	        weeklyCarbModel.mGraphDataPoints = averageCarbs;
    	}
    	else{
    		weeklyCarbModel.mNoDataDescription = this.resourceProvider.GetString("weekly_summary_no_carb_description");
    		if (!this.isType1Diabetic && !this.isCgmConnected) {
    			weeklyCarbModel.mIsSampleInsightHidden = false;
    		}
    	}    	
        
        weeklyCarbModel.mInsightFooterMessage = this.defaultFooter();
        weeklyCarbModel.mTwoLineMessage = this.resourceProvider.GetString("WEEKLY_REPORT_CARB_TWO_LINE_MSG");
    }

    /**
     * Reads the patient's carb target rows and turns each into an area from its lower limit to its
     * upper limit, in lookup order.
     */
    private IWDObjectList carbTargetRanges(){
		IWDObjectList targetList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		IWDObjectList carbTargetRanges =
					 DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientCarbTargetListLookUpDAO().Read(null, false);
		for (int i = 0; i < carbTargetRanges.Count(); i++) {
			PatientCarbTargetLookUpDTO carbTargetRange = (PatientCarbTargetLookUpDTO)carbTargetRanges.GetItem(i);
			AGPAreaModel targetModel = new AGPAreaModel();
			targetModel.mAreaStartPoint = carbTargetRange.LowerLimit;
			targetModel.mAreaEndPoint = carbTargetRange.UpperLimit;
			targetList.AddItem(targetModel);
		}
		return targetList;
    }
    /**
     * Returns the mean, or 0 for an empty list because the division is skipped. For example, 40
     * and 60 give 50.
     */
    private double averageCarbValues(IDoubleList carbs){
    	double dCarbsTotal = 0;
    	for (int j = 0; j < carbs.Count(); j++) {
    		dCarbsTotal = dCarbsTotal + carbs.GetItem(j);
    	}
    	if(carbs.Count() >= 1){
    		dCarbsTotal = dCarbsTotal / carbs.Count();
    	}
    	return dCarbsTotal;
    }

    /**
     * The same mean as averageCarbValues, used for insulin doses. For example, 4, 6 and 8 units
     * give 6, and an empty slot gives 0.
     */
    private double averageDoseValues(IDoubleList doses){
    	double dCarbsTotal = 0;
    	for (int j = 0; j < doses.Count(); j++) {
    		dCarbsTotal = dCarbsTotal + doses.GetItem(j);
    	}
    	if(doses.Count() >= 1){
    		dCarbsTotal = dCarbsTotal / doses.Count();
    	}
    	return dCarbsTotal;
    }

    /**
     * The column order of the carb chart, which the averages in populateCarbModel follow.
     */
    private IStringList mealLabels(){
        IStringList labels = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        labels.AddItem(this.resourceProvider.GetString("LBL_BREAKFAST"));
        labels.AddItem(this.resourceProvider.GetString("LBL_LUNCH"));
        labels.AddItem(this.resourceProvider.GetString("LBL_DINNER"));
        labels.AddItem(this.resourceProvider.GetString("LBL_RT_SNACK"));
        return labels;
    }
    
    /**
     * Gram ticks for the carb chart. The last item, 100, is the one the formatter marks with '>'.
     */
    private IIntList percentAxisTicks(){
    	IIntList points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
    	points.AddItem(0);
    	points.AddItem(25);
    	points.AddItem(50);
    	points.AddItem(75);
    	points.AddItem(100);
    	return points;
    }
    
    /**
     * Short day labels for the seven days that start on the report's first UTC day.
     * getDayOrderedObjects, getDayOrderedValues and GetSlidingDay use the same order. For example,
     * a Friday start gives Fri, Sat, Sun, Mon, Tue, Wed, Thu.
     */
    private IStringList dayOfWeekLabels(){
        IStringList labels = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        
        IDateTime startDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(this.startTimeInMillis);
        ICalendarAdapter calendar = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateCalendarAdapter(startDate, "UTC", 0);
        
        for (int i = 0; i < 7; i++) {
            // Here day of week 1 is Sunday. The sleep and activity dictionaries, by contrast,
            // count from Monday.
            switch (calendar.GetDayOfWeek()) {
                case 1:
                	labels.AddItem(this.resourceProvider.GetString("LBL_SUNDAY_FOR_GRAPH"));
                    break;

                case 2:
                	labels.AddItem(this.resourceProvider.GetString("LBL_MONDAY_FOR_GRAPH"));
                    break;

                case 3:
                	labels.AddItem(this.resourceProvider.GetString("LBL_TUESDAY_FOR_GRAPH"));
                    break;

                case 4:
                	labels.AddItem(this.resourceProvider.GetString("LBL_WEDNESDAY_FOR_GRAPH"));
                    break;

                case 5:
                	labels.AddItem(this.resourceProvider.GetString("LBL_THURSDAY_FOR_GRAPH"));
                    break;

                case 6:
                	labels.AddItem(this.resourceProvider.GetString("LBL_FRIDAY_FOR_GRAPH"));
                    break;

                case 7:
                	labels.AddItem(this.resourceProvider.GetString("LBL_SATURDAY_FOR_GRAPH"));
                    break;
            }

            calendar.AddDaysOfMonth(1);
        }
        
        return labels;
    }

    /**
     * Hour ticks for the sleep chart. The last item, 10, is marked '>10' by the formatter.
     */
    private IIntList sleepAxisTicks(){
    	IIntList points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
    	points.AddItem(0);
    	points.AddItem(2);
    	points.AddItem(4);
    	points.AddItem(6);
    	points.AddItem(8);
    	points.AddItem(10);
    	return points;
    }
    
    /**
     * Minute ticks for the activity chart. The last item, 90, is marked '>90'.
     */
    private IIntList activityAxisTicks(){
    	IIntList points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
    	points.AddItem(0);
    	points.AddItem(30);
    	points.AddItem(60);
    	points.AddItem(90);
    	return points;
    }
    
    /**
     * Unit ticks for the insulin chart. The formatter marks the top tick, 20, as '>20u'.
     */
    private IIntList insulinAxisTicks(){
    	IIntList points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
    	points.AddItem(0);
    	points.AddItem(5);
    	points.AddItem(10);
    	points.AddItem(15);
    	points.AddItem(20);
    	return points;
    }
    
    /**
     * Column order for the insulin chart. The fourth column holds admin slot 5.
     */
    private IStringList insulinSlotLabels(){
    	IStringList labels = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        labels.AddItem(this.resourceProvider.GetString("LBL_BREAKFAST"));
        labels.AddItem(this.resourceProvider.GetString("LBL_LUNCH"));
        labels.AddItem(this.resourceProvider.GetString("LBL_DINNER"));
        labels.AddItem(this.resourceProvider.GetString("LBL_AS_NEEDED"));
        return labels;
    }
    
    /**
     * Type 1 patients get a fast-acting insulin card, whose chart and data flag are set only when
     * the patient has short-acting insulin. Other patients get a medication card whose subtitle is
     * the week's percentage. Both paths end with the insight footer.
     */
    private void populateMedicationModel(WeeklyMedicationModel medModel){
    	if(this.isType1Diabetic){
	   		medModel.mTitle =  this.resourceProvider.GetString("weekly_report_fastactinginsulin_title_lbl");
	   		
	    	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
	    	bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_SUMMARY_LBL"));
	    	bldr.AppendString(" ");
	    	bldr.AppendString(this.resourceProvider.GetString("weekly_report_fastactinginsulin_sub_title_lbl"));
	    	bldr.AppendString(" ");
	    	// mFastActingInsulinList must not be null. This is why the card built in
	    	// generateDiabetesSummaryModels gets an empty list first.
	    	bldr.AppendInt(medModel.mFastActingInsulinList.Count());
	    	bldr.AppendString(" ");
	    	if(medModel.mFastActingInsulinList.Count() > 1){
	    		bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_AVERAGE_MEALS_LBL"));
	    	}
	    	else{
	    		bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_AVERAGE_MEAL_LBL"));
	    	}
	    	medModel.mSubTitle = bldr.ReturnString();
	    	
	    	medModel.mIsInsulinGraph = true;
	    	// Without short-acting insulin, mIsDataAvailable keeps its incoming value. That value
	    	// decides whether generateDiabetesSummaryModels removes the card.
	    	if(this.hasShortActingInsulin){
	    		medModel.mIsDataAvailable = true;
		    	IDoubleList breakFastDose = createDoubleList();
		    	IDoubleList lunchDose = createDoubleList();
		    	IDoubleList dinnerDose = createDoubleList();
		    	IDoubleList snackDose = createDoubleList();
		    	
		    	IDoubleList averageDoses = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();   
		    	IWDObjectList fastActingList = medModel.mFastActingInsulinList;
		    	
		    	for (int i = 0; i < fastActingList.Count(); i++) {
		    		FastActingInsulinModel tempModel = (FastActingInsulinModel)fastActingList.GetItem(i);
					// Admin slots 1, 2, 3 and 5 map to the four columns; any other slot is
					// dropped.
					if(tempModel.AdminSlot == 1){
						breakFastDose.AddItem(tempModel.Dose);
					}else if(tempModel.AdminSlot == 2){
						lunchDose.AddItem(tempModel.Dose);
					}else if(tempModel.AdminSlot == 3){
						dinnerDose.AddItem(tempModel.Dose);
					}else if(tempModel.AdminSlot == 5){
						snackDose.AddItem(tempModel.Dose);
					}
				}
		    	
		    	// Averages are added in slot order so that they line up with insulinSlotLabels.
		    	averageDoses.AddItem( averageDoseValues(breakFastDose));
		    	averageDoses.AddItem( averageDoseValues(lunchDose));
		    	averageDoses.AddItem( averageDoseValues(dinnerDose));
		    	averageDoses.AddItem( averageDoseValues(snackDose));
		    	
		        medModel.mXAxisTicks = insulinSlotLabels();
		        medModel.mYAxisTicks = insulinAxisTicks();
		        medModel.mYAxisLabel = "";
		        
		        medModel.mGraphColumnColor = this.resourceProvider.GetColorHexValue("weekly_report_fast_acting_insulin_chart_column_color");
		        medModel.mGraphAxisColor = this.resourceProvider.GetColorHexValue("weekly_report_summary_axis_label_color");
		        medModel.mYAxisFormatter = "function () {if (this.value == " +medModel.mYAxisTicks.GetItem(medModel.mYAxisTicks.Count()-1) + ") {return '>'+ this.value + 'u';} else {return this.value +'u';}}";
		        medModel.mGraphDataPoints = averageDoses;

	    	}
    	}else{
    		medModel.mTitle =  this.resourceProvider.GetString("LBL_MEDICATIONS");
    		medModel.mIsDataAvailable = this.hasData(medModel.mMedicationSummaryModelList, null);
    		medModel.mIsInsulinGraph = false;

        	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
        	// The percentage is rounded to a whole number; for example, 66.6 becomes '67%'.
        	bldr.AppendLong(this.formatDataType.RoundOffToNearestLong(medModel.mPercentageForWeek));        	
        	bldr.AppendString("%");
        	medModel.mSubTitle = bldr.ReturnString();
        	
        	if (medModel.mIsDataAvailable) {
                for (int index = 0; index < medModel.mMedicationSummaryModelList.Count(); index++) {
                	int percentage = ((MedicationSummaryModel)medModel.mMedicationSummaryModelList.GetItem(index)).mPercentage;
                }
                medModel.mTwoLineMessage = this.resourceProvider.GetString("WEEKLY_REPORT_MED_TWO_LINE_MSG");
            }
        	else{
        		// The no-data text is the medication text when the blood glucose feature is on.
        		// Otherwise it is the model's own message if that is not empty, and otherwise a
        		// fixed fallback.
        		if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE)) {
        			medModel.mNoDataDescription = resourceProvider.GetString("weekly_summary_no_med_description");
				}
        		else if(!this.stringService.IsNullOrEmpty(medModel.mBPWeeklyReportMessage)){
        			medModel.mNoDataDescription = medModel.mBPWeeklyReportMessage;
        		}
        		else{
        			medModel.mNoDataDescription = this.resourceProvider.GetString("weekly_summary_no_med_description_for_bpstar");
        		}

        		// Here only the CGM state decides the sample-insight flag, since this branch
        		// already excludes type 1 patients.
        		if (!this.isCgmConnected) {
        			medModel.mIsSampleInsightHidden = false;
        		}
        	}
    	}
    	 medModel.mInsightFooterMessage = this.buildInsightFooter(medModel.mInsightFooterMessage);
    }

    /**
     * CGM-connected patients get the ambulatory glucose profile card, which is filled only when
     * percentile lines exist. Other patients get a day-of-week line chart from their readings.
     * mAGPGraphSummaryList is read on both paths, so it must not be null.
     */
    private void populateBgModel(BGSummaryModel bgSummaryModel) {
    	
        // On the CGM path the no-data text is always set and the add-BG button is hidden, with or
        // without lines.
        if(this.isCgmConnected){
        	bgSummaryModel.mTitle = this.resourceProvider.GetString("LogBookChartsView_AMBULATORY_GLUCOSE_PROFILE");
        	bgSummaryModel.isAddBGNowBtnHidden = true;
        	bgSummaryModel.mIsAGPGraph = true;
        	bgSummaryModel.mNoDataDescription = this.resourceProvider.GetString("weekly_summary_no_bg_mr7_description");
        	if(bgSummaryModel.mAGPGraphSummaryList.Count() > 0){
        		this.populateAgpModel(bgSummaryModel);
        	}
        }
        else{
        	bgSummaryModel.mTitle = this.resourceProvider.GetString("LBL_BLOOD_GLUCOSE");
        	bgSummaryModel.mIsAGPGraph = false;
        	// The subtitle, buckets and chart JSON need a reading list. A null list leaves those
        	// fields as they came in.
        	if(bgSummaryModel.mWeeklyBgModelList != null){
            	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            	bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_SUMMARY_LBL"));
            	bldr.AppendString(" ");
            	bldr.AppendInt(bgSummaryModel.mWeeklyBgModelList.Count());
            	bldr.AppendString(" ");
            	bldr.AppendString(this.resourceProvider.GetString("WEEKLY_REPORT_AVERAGE_BG_LBL"));
            	bgSummaryModel.mSubTitle = bldr.ReturnString();
        		LogbookBgLineChartModel logbookBgLineChartModel = this.createBgChartModel(bgSummaryModel.mWeeklyBgModelList);
            	bgSummaryModel.mBgBucketList = logbookBgLineChartModel.mBgBucketList;
            	
        		bgSummaryModel.mGraphJSON = logbookBgLineChartModel.CreateJsonDataForTargetBasedDayOfWeekChart(true);
        		bgSummaryModel.mTwoLineMessage = this.resourceProvider.GetString("WEEKLY_REPORT_BG_TWO_LINE_MSG");
                bgSummaryModel.mNoDataDescription = this.resourceProvider.GetString("weekly_summary_no_bg_description");
        	}
        	if (!this.isType1Diabetic) {
        		bgSummaryModel.mIsSampleInsightHidden = false;
        	}
        	bgSummaryModel.mInsightFooterMessage = this.defaultFooter();
        	if(bgSummaryModel.mBGInsightModelList != null){
	        	for(int index = 0;index < bgSummaryModel.mBGInsightModelList.Count();index++){
	        		BGInsightModel model = (BGInsightModel)bgSummaryModel.mBGInsightModelList.GetItem(index);
	        		model.mTitle = this.resourceProvider.GetString("LBL_BLOOD_GLUCOSE");
	        		model.mSubTitle = this.resourceProvider.GetString("insight_bg_subTitle");
	        	}
        	}
    	}
        
        // Either percentile lines or readings and insights count as data, so a CGM card with lines
        // is marked available even without readings.
        bgSummaryModel.mIsDataAvailable = (bgSummaryModel.mAGPGraphSummaryList.Count() > 0 || this.hasData(bgSummaryModel.mWeeklyBgModelList, bgSummaryModel.mBGInsightModelList))?true:false;
    }
	    
    /**
     * Returns true when the main list is non-empty. For application types 1, 2 and 3, a non-empty
     * insight list also counts. A null list counts as empty.
     */
    private boolean hasData(IWDObjectList bgModelList, IWDObjectList insightList){
    	if((this.applicationType == 1) 
				|| (this.applicationType == 3)
				|| (this.applicationType == 2))
		{
    		return (((bgModelList != null && bgModelList.Count() != 0) || (insightList != null) && insightList.Count() != 0)?true:false);
		}
		else{
			return (((bgModelList != null && bgModelList.Count() != 0))?true:false);
		}
    	
    }
    
    /**
     * Builds the AGP chart. Percentile lines are sorted by percentileType 1 to 5 into five point
     * lists, and the method then sets the secondary axis, three shaded areas, a line and the
     * colours. Once P50_points has points, the other four lists are read at their last index, so
     * each must be non-empty too.
     */
    private void populateAgpModel(BGSummaryModel summaryModel){
    	this.agpChartModel = new AGPChartModel();
		
    	// setAgpXAxis must run first, because its start and end are replaced below by the first
    	// and last hours of P50_points.
    	this.setAgpXAxis();
    	this.setAgpYAxis();
    	
    	IWDObjectList P50_points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	IWDObjectList P10_points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	IWDObjectList P25_points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	IWDObjectList P75_points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	IWDObjectList P90_points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	
    	IStringList secondaryAxisLabels = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
    	
    	for (int index = 0; index < summaryModel.mAGPGraphSummaryList.Count(); index++) {
    		AgpPercentileLineDTO lineModel = (AgpPercentileLineDTO)summaryModel.mAGPGraphSummaryList.GetItem(index);
    		// Labels are added in the order the lines arrive. setSecondYAxis pairs them by
    		// position with the end values listed below.
    		secondaryAxisLabels.AddItem(lineModel.percentileLabel);
    		switch (lineModel.percentileType) {
				case 1:
					P90_points = lineModel.agpDataPointList;
					break;
				case 2:
					P75_points = lineModel.agpDataPointList;
					break;
				case 3:
					P25_points = lineModel.agpDataPointList;
					break;
				case 4:
					P10_points = lineModel.agpDataPointList;
					break;
				case 5:
					P50_points = lineModel.agpDataPointList;
					break;
				default:
					break;
			}
		}
    	// With no median points the method returns before the chart is attached, so
    	// summaryModel.mAGPChartModel keeps its previous value.
    	if(P50_points.Count() == 0){
    		return; 
    	}
    	
    	// The last value of each line becomes the position of its right-hand axis label.
    	double p90EndPoint = ((AgpDataPointDTO)P90_points.GetItem((P90_points.Count()-1))).value;
    	double p75EndPoint = ((AgpDataPointDTO)P75_points.GetItem((P75_points.Count()-1))).value;
    	double p50EndPoint = ((AgpDataPointDTO)P50_points.GetItem((P50_points.Count()-1))).value;
    	double p25EndPoint = ((AgpDataPointDTO)P25_points.GetItem((P25_points.Count()-1))).value;
    	double p10EndPoint = ((AgpDataPointDTO)P10_points.GetItem((P10_points.Count()-1))).value;

    	// The hour fields of the points are used as the x-axis bounds and as the x of each area
    	// point.
    	this.agpChartModel.mXAxisStartDateTimeInMillis = ((AgpDataPointDTO)P50_points.GetItem(0)).hour;
    	this.agpChartModel.mXAxisEndDateTimeInMillis = ((AgpDataPointDTO)P50_points.GetItem((P50_points.Count()-1))).hour;

    	IDoubleList points = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
    	points.AddItem(p90EndPoint);
    	points.AddItem(p75EndPoint);
    	points.AddItem(p25EndPoint);
    	points.AddItem(p10EndPoint);
    	points.AddItem(p50EndPoint);
    	this.setSecondYAxis(points, secondaryAxisLabels);
    	
    	this.set10To25Area(P50_points, P10_points);
    	this.set75To90Area(P75_points, P90_points);
    	this.set25To75Area(P10_points, P75_points);
    	this.set50PercentLine(P25_points);
    	
    	this.agpChartModel.mFirstAreaColor = this.resourceProvider.GetColorHexValue("agp_chart_first_area_color");
    	this.agpChartModel.mFirstDashLineColor =  this.resourceProvider.GetColorHexValue("agp_chart_first_dash_line_color");
    	this.agpChartModel.mSecondAreaColor =  this.resourceProvider.GetColorHexValue("agp_chart_second_area_color");
    	this.agpChartModel.mSecondDashLineColor =  this.resourceProvider.GetColorHexValue("agp_chart_second_dash_line_color");
    	this.agpChartModel.mMedianLineColor =  this.resourceProvider.GetColorHexValue("agp_chart_median_line_color");
    	
    	summaryModel.mAGPChartModel = this.agpChartModel;
    }
    
    /**
     * The script looks up each tick value in wdLabelList and shows the percent label at the same
     * index followed by '%', bolding index 2. For example, a tick equal to wdLabelList[2] shows
     * wdLabelPercentList[2] in bold.
     */
    private void setSecondYAxis(IDoubleList labels, IStringList percentageLabels){
    	this.agpChartModel.m2ndYAxisLabels = labels;
		this.agpChartModel.m2ndYAxisFormatter = "function(){"+ buildLabelScript(labels) + buildPercentLabelScript(percentageLabels) + "var index = wdLabelList.indexOf(this.value);var returnLabel = wdLabelPercentList[index]+'%';return (index == 2) ? '<b>'+returnLabel+'</b>' : returnLabel;}";
    }
    
    /**
     * Writes a JS array one item at a time. For example, 180.5 and 150.0 give 'var wdLabelList =
     * [];wdLabelList[0] = 180.5;wdLabelList[1] = 150.0;'.
     */
    private String buildLabelScript(IDoubleList labels){
    	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
    	bldr.AppendString("var wdLabelList = [];");
    	for(int i = 0; i < labels.Count(); i++){
    		bldr.AppendString("wdLabelList[");
    		bldr.AppendInt(i);
    		bldr.AppendString("] = ");
    		bldr.AppendString(labels.GetItem(i)+";");
    	}
    	return bldr.ReturnString(); 
    }
    
    /**
     * Labels are inserted without quotes, so each must already be a valid JS expression, such as a
     * number.
     */
    private String buildPercentLabelScript(IStringList labels){
    	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
    	bldr.AppendString("var wdLabelPercentList = [];");
    	for(int i = 0; i < labels.Count(); i++){
    		bldr.AppendString("wdLabelPercentList[");
    		bldr.AppendInt(i);
    		bldr.AppendString("] = ");
    		bldr.AppendString(labels.GetItem(i)+";");
    	}
    	return bldr.ReturnString(); 
    }
    /**
     * Sets a 24-hour window from the report start with 6-hour ticks of 21,600,000 ms. The
     * Highcharts format '%l%P' prints the hour followed by am or pm.
     */
    private void setAgpXAxis(){
    	this.agpChartModel.mXAxisStartDateTimeInMillis = this.startTimeInMillis;
    	this.agpChartModel.mXAxisEndDateTimeInMillis = this.agpChartModel.mXAxisStartDateTimeInMillis + (MILLISECONDS_IN_12_HOURS * 2); //24 hours interval
    	this.agpChartModel.mXAxisInterval = MILLISECONDS_IN_12_HOURS/2; //6 hours interval
    	this.agpChartModel.mXAxisHourFormat = "%l%P";
    	this.agpChartModel.mXAxisLabelFormatter = "function () {return Highcharts.dateFormat('%l%P',this.value);}";
	}
    /**
     * A fixed glucose axis from 0 to 350 in steps of 50, with target lines at 70 and 180.
     */
    private void setAgpYAxis() {
    	this.agpChartModel.mYAxisMin = 0;
    	this.agpChartModel.mYAxisMax = 350;
    	this.agpChartModel.mYAxisInterval = 50;
    	IIntList YAxisTargets = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
    	
    	YAxisTargets.AddItem(70);
    	YAxisTargets.AddItem(180);
    	
    	this.agpChartModel.mYAxisTargets = YAxisTargets;
    	this.agpChartModel.mYAxisTargetLineColor = this.resourceProvider.GetColorHexValue("global_default_text_color");
 	}
    
    private void set10To25Area(IWDObjectList P50_points, IWDObjectList P10_points){
    	IWDObjectList dataList = this.buildAreaList(P50_points, P10_points);
    	this.agpChartModel.m10To25PercentAreaList = dataList;
    }
    private void set75To90Area(IWDObjectList P75_points, IWDObjectList P90_points){
    	IWDObjectList dataList = this.buildAreaList(P75_points, P90_points);
    	this.agpChartModel.m75To90PercentAreaList = dataList;
    }
    
    private void set25To75Area(IWDObjectList P10_points, IWDObjectList P75_points){
    	IWDObjectList dataList = this.buildAreaList(P10_points, P75_points);
    	this.agpChartModel.m25To75PercentAreaList = dataList;
    }
    
    private void set50PercentLine(IWDObjectList P25_points){
    	IWDObjectList dataList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	for (int index = 0; index < P25_points.Count(); index++) {
    		AgpDataPointDTO P50_point = (AgpDataPointDTO)P25_points.GetItem(index);
    		AGPAreaModel areaModel = new AGPAreaModel();
    		areaModel.x = P50_point.hour;
    		areaModel.mAreaStartPoint = P50_point.value;
    		dataList.AddItem(areaModel);
    	}
    	this.agpChartModel.m50PercentLineList = dataList;
    }
    
    /**
     * Pairs points by index: x and the start value come from the first list, and the end value
     * from the second. The second list must have at least as many points as the first.
     */
    private IWDObjectList buildAreaList(IWDObjectList center_points, IWDObjectList periphery_points){
    	IWDObjectList dataList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	for (int index = 0; index < center_points.Count(); index++) {
    		AgpDataPointDTO dataPoint = (AgpDataPointDTO)center_points.GetItem(index);
    		AgpDataPointDTO endPoint = (AgpDataPointDTO)periphery_points.GetItem(index);
    		AGPAreaModel areaModel = new AGPAreaModel();
    		areaModel.x = dataPoint.hour;
    		areaModel.mAreaStartPoint = dataPoint.value;
    		areaModel.mAreaEndPoint = endPoint.value;
    		dataList.AddItem(areaModel);
    	}
    	return dataList;
    }
    
    /**
     * Converts each weekly reading to an entry DTO and passes them, together with the report
     * window and the CGM flag, to LogbookBgLineChartModel.
     */
    private LogbookBgLineChartModel createBgChartModel(IWDObjectList weeklyBgModelList){
    	IWDObjectList bgObservationList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	
    	for(int index = 0;index < weeklyBgModelList.Count();index++){
    		WeeklyBGModel model = (WeeklyBGModel)weeklyBgModelList.GetItem(index);
    		bgObservationList.AddItem( model.convertToBGEntryDTO());
    	}

    	IDateTime startDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(this.startTimeInMillis);
    	IDateTime endDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(this.endTimeInMillis);
    	
        return (new LogbookBgLineChartModel(startDate , endDate, bgObservationList, this.isCgmConnected));

    }

    /**
     * An empty label, or one equal to the 'insight_null' text ignoring case, yields only the
     * standard footer. Any other label is followed by a break text and then the footer.
     */
    private String buildInsightFooter(String footerLabel) {
        IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();

        if (this.stringService.IsNullOrEmpty(footerLabel) || this.stringService.CompareToIgnoreCase(footerLabel, this.resourceProvider.GetString("insight_null")) == 0) {
            bldr.AppendString(this.resourceProvider.GetString("insight_footer_label"));
        }
        else {
        	 bldr = bldr.AppendString(footerLabel);
		     bldr.AppendString(this.resourceProvider.GetString("insight_footer_br_label"));
		     bldr.AppendString(this.resourceProvider.GetString("insight_footer_label"));
        }

        return bldr.ReturnString();
    }
    /**
     * The footer without an insight label, used by the carb and BG cards.
     */
    private String defaultFooter(){
    	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
    	bldr.AppendString(this.resourceProvider.GetString("insight_footer_label"));
    	return bldr.ReturnString();
    }
    
    /**
     * The BP report path: BP, fruits and vegetables, medication, activity and sleep cards, then
     * the no-entries and feature cards.
     */
    IIntWDObjectDictionary generateBpSummaryModels(){
    	

		BPSummaryModel bpSummaryModel = (BPSummaryModel)this.summaryModels.GetItem(InsightReadController.BP_DISPLAY_ORDER);
        if(bpSummaryModel!= null){
        	this.populateBpSummary(bpSummaryModel);
        }
        
        FruitsAndVegSummaryModel fruitsAndVegSummaryModel = (FruitsAndVegSummaryModel)this.summaryModels.GetItem(InsightReadController.FRUITS_AND_VEG_DISPLAY_ORDER);
        if(fruitsAndVegSummaryModel != null){
        	
        	this.populateFruitsAndVeg(fruitsAndVegSummaryModel);
        }

        WeeklyMedicationModel weeklyMedModel = (WeeklyMedicationModel)this.summaryModels.GetItem(InsightReadController.MED_DISPLAY_ORDER);
        if(weeklyMedModel!=null){
        	this.populateMedicationModel(weeklyMedModel);
        }
        WeeklyActivityModel wkModelActivity = (WeeklyActivityModel)this.summaryModels.GetItem(InsightReadController.ACTIVITY_DISPLAY_ORDER);
        if(wkModelActivity!=null){
        	this.populateActivityModel(wkModelActivity);
        }
        WeeklySleepModel wkModelSleep = (WeeklySleepModel)this.summaryModels.GetItem(InsightReadController.SLEEP_DISPLAY_ORDER);
        if(wkModelSleep!=null){
        	this.populateSleepModel(wkModelSleep);
        }
        // New cards go at Count()+1, and the feature card at the Count()+1 after that. For
        // example, with cards at orders 1 to 4 they get 5 and 6.
        if(this.isNoWeeklyReportData || this.summaryModels.Count() == 0){
	    	WeeklyReportNoEntriesModel model = new WeeklyReportNoEntriesModel();
			InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER = summaryModels.Count() + 1;
			summaryModels.AddItem(InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER,model);
			this.populateNoEntriesCard(model);
        }
        if(this.noDataFeatureCard!=-1){
        	WeeklyReportNoDataFeatureModel model = new WeeklyReportNoDataFeatureModel();
			InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER = summaryModels.Count() + 1;
			summaryModels.AddItem(InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER,model);
			this.populateNoDataFeatureCardBp(model);
        }

		return this.summaryModels;
    }

    /**
     * Fills the BP card. With a reading list, the chart model supplies buckets and updates the
     * card's chart fields. The data flag then comes from hasData on the list, and without data the
     * model's own message becomes the description.
     */
    private void populateBpSummary(BPSummaryModel bpSummaryModel){
    	bpSummaryModel.mTitle = resourceProvider.GetString("global_label_BP");
    	String targetHigh = null;
    	// mBPTarget 1, 2 or 3 chooses the target text written after the readings label in the
    	// subtitle.
    	if (bpSummaryModel.mBPTarget == 1) {
			targetHigh = "130/80";
    	}
    	else if (bpSummaryModel.mBPTarget == 2) {
			targetHigh = "140/90";
    	}
    	else if (bpSummaryModel.mBPTarget == 3) {
			targetHigh = "150/90";
    	}
    	if(bpSummaryModel.mWeeklyBpModelList != null){
	    	IMutableString bldr = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
	    	bldr.AppendString(resourceProvider.GetString("WEEKLY_REPORT_BP_SUMMARY_LBL"));
	    	bldr.AppendString(" ");
	    	bldr.AppendInt(bpSummaryModel.mNoOfReadings);
	    	bldr.AppendString(" ");
	    	bldr.AppendString(resourceProvider.GetString("WEEKLY_REPORT_BP_READINGS_LBL"));
	    	bldr.AppendString(" " + targetHigh + " " + resourceProvider.GetString("BPEntryView_BLOOD_PRESSURE_UNIT"));
	    	bpSummaryModel.mSubTitle = bldr.ReturnString();
			LogbookBpLineChartModel logbookBpLineChartModel = this.createBpChartModel(bpSummaryModel.mWeeklyBpModelList);
			bpSummaryModel.mBpBucketList = logbookBpLineChartModel.mSBpBucketList;
	    	bpSummaryModel.mXAxisTicks = dayOfWeekLabels();
			bpSummaryModel = logbookBpLineChartModel.GetUpdatedBpSummaryModelForWeeklyReport(bpSummaryModel);
			bpSummaryModel.mTwoLineMessage = this.resourceProvider.GetString("WEEKLY_REPORT_BG_TWO_LINE_MSG");
			bpSummaryModel.mNoDataDescription = resourceProvider.GetString("weekly_summary_no_bg_description");
    	}
    	// The data flag is decided after the chart code, so a non-null but empty list still gets
    	// chart fields and is marked as having no data.
    	bpSummaryModel.mIsDataAvailable = this.hasData(bpSummaryModel.mWeeklyBpModelList, null);
    	if (!bpSummaryModel.mIsDataAvailable) {
			bpSummaryModel.mNoDataDescription = bpSummaryModel.mBPWeeklyReportMessage;
		}
    
    }
    
    /**
     * Converts each weekly BP reading to an entry DTO and passes them with the report window to
     * LogbookBpLineChartModel.
     */
    private LogbookBpLineChartModel createBpChartModel(IWDObjectList weeklyBpModelList){
    	IWDObjectList bpObservationList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	
    	for(int index = 0;index < weeklyBpModelList.Count();index++){
    		WeeklyBPModel model = (WeeklyBPModel)weeklyBpModelList.GetItem(index);
    		bpObservationList.AddItem( model.convertToBPEntryDTO());
    	}

    	IDateTime startDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(this.startTimeInMillis);
    	IDateTime endDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(this.endTimeInMillis);
    	
        return (new LogbookBpLineChartModel(startDate , endDate, bpObservationList));
    }

    /**
     * Data exists when either average serving size is above 0. Both consumed-days texts are set
     * whether or not data exists.
     */
    private void populateFruitsAndVeg(FruitsAndVegSummaryModel model){
		model.mTitle = this.resourceProvider.GetString("LBL_FRUITS_AND_VEGETABLES");
		// A fruit average of 0 with a vegetable average of 1.5 still counts as data.
		if(!(model.mFruitsAverageServingSize > 0) && !(model.mVegetablesAverageServingSize > 0) ){
			model.mIsDataAvailable = false;
		}
		else{
			model.mIsDataAvailable = true;
		}
		model.mAverageFruitsConsumedText = this.resourceProvider.GetString("WEEEKLY_REPORT_FRUITS_AVERAGE_TEXT_CONTENT");
		// The '$' in each text is replaced by the day count plus a space; for example, 4 gives '4
		// '.
		model.mAverageFruitsConsumedText = this.stringService.ReplaceAll(model.mAverageFruitsConsumedText, "$", model.mFruitConsumedDaysCount+" ");
		model.mAverageVegetablesConsumedText = this.resourceProvider.GetString("WEEEKLY_REPORT_VEGETABLES_AVERAGE_TEXT_CONTENT");
		model.mAverageVegetablesConsumedText = this.stringService.ReplaceAll(model.mAverageVegetablesConsumedText, "$", model.mVegetableConsumedDaysCount+" ");
		if (!model.mIsDataAvailable) {
			model.mNoDataDescription = model.mBPWeeklyReportMessage;
		}
    }
    
    
    /**
     * The CHF path: BP, symptoms, medication, heart rate, food image and weight, then the
     * no-entries and feature cards at Count()+1.
     */
    IIntWDObjectDictionary generateChfSummaryModels(){
		BPSummaryModel bpSummaryModel = (BPSummaryModel)this.summaryModels.GetItem(InsightReadController.BP_DISPLAY_ORDER);
        if(bpSummaryModel!= null){
        	this.populateBpSummary(bpSummaryModel);
        }

        SymptomTrackerSummaryModel symptomTrackerModel = (SymptomTrackerSummaryModel)this.summaryModels.GetItem(InsightReadController.SYMPTOMS_TRACKER_DISPLAY_ORDER);
        if(symptomTrackerModel != null){
        	this.populateSymptomModel(symptomTrackerModel);
        }

        WeeklyMedicationModel weeklyMedModel = (WeeklyMedicationModel)this.summaryModels.GetItem(InsightReadController.MED_DISPLAY_ORDER);
        if(weeklyMedModel!=null){
        	this.populateMedicationModel(weeklyMedModel);
        }
        
        HeartRateSummaryModel heartrateSummaryModel = (HeartRateSummaryModel)this.summaryModels.GetItem(InsightReadController.HEART_RATE_DISPLAY_ORDER);
        if(heartrateSummaryModel!=null){
        	this.populateHeartRateModel(heartrateSummaryModel);
        }
        
        // The food card is kept in a field so that a food image arriving later by notification can
        // still be set on it.
        this.foodModel = (WeeklyFoodModel)this.summaryModels.GetItem(InsightReadController.FOOD_DISPLAY_ORDER);
        if(this.foodModel!=null){
        	this.populateFoodImage(this.foodModel);
        }

        WeightSummaryModel weightSummaryModel = (WeightSummaryModel)this.summaryModels.GetItem(InsightReadController.WEIGHT_DISPLAY_ORDER);
        if(weightSummaryModel!=null){
        	this.populateWeightModel(weightSummaryModel);
        }

        if(this.isNoWeeklyReportData || this.summaryModels.Count() == 0){
	    	WeeklyReportNoEntriesModel model = new WeeklyReportNoEntriesModel();
			InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER = summaryModels.Count() + 1;
			summaryModels.AddItem(InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER,model);
			this.populateNoEntriesCard(model);
        }
        if(this.noDataFeatureCard!=-1){
        	WeeklyReportNoDataFeatureModel model = new WeeklyReportNoDataFeatureModel();
			InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER = summaryModels.Count() + 1;
			summaryModels.AddItem(InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER,model);
			this.populateNoDataFeatureCardChf(model);
        }

        return this.summaryModels;
    }
		
	/**
	 * With a symptom list, this sets the subtitle, the day axis and the severity chart. The data
	 * flag comes from hasData, and without data the model's message becomes the description.
	 */
	private void populateSymptomModel(SymptomTrackerSummaryModel symptomTrackerModel){
    if(symptomTrackerModel.mWeeklySymptomsModelList != null){
    	symptomTrackerModel.mSubTitle = resourceProvider.GetString("LBL_SYMPTOMS");
    	symptomTrackerModel.mXAxisTicks = dayOfWeekLabels();
    	symptomTrackerModel = this.populateSymptomChart(symptomTrackerModel);
    	symptomTrackerModel.mTwoLineMessage = this.resourceProvider.GetString("WEEKLY_REPORT_BG_TWO_LINE_MSG");
    	symptomTrackerModel.mNoDataDescription = resourceProvider.GetString("weekly_summary_no_bg_description");
		}
		symptomTrackerModel.mIsDataAvailable = this.hasData(symptomTrackerModel.mWeeklySymptomsModelList, null);
    	if (!symptomTrackerModel.mIsDataAvailable) {
    		symptomTrackerModel.mNoDataDescription = symptomTrackerModel.mBPWeeklyReportMessage;
    	}
	}

	/**
	 * Builds the y categories, the severity colours and the background grid. It then sorts each
	 * symptom point into one of four series by severity score 1 to 4, and any other score is
	 * dropped. isFluidPillAvailable is set here, before symptomGridPoints and symptomY read it.
	 */
	private SymptomTrackerSummaryModel populateSymptomChart(SymptomTrackerSummaryModel symptomTrackerModel) {
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
	    IStringList yAxisLabels = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();

	    symptomTrackerModel.mSymptomsSeverityGoodDataPoints = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
	    symptomTrackerModel.mSymptomsSeverityCautionDataPoints = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
	    symptomTrackerModel.mSymptomsSeveritySeriousDataPoints = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
	    symptomTrackerModel.mSymptomsSeverityNoDataPoints = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
	    symptomTrackerModel.mSymptomTrackerLegendsList = symptomColours();
	    
	    this.isFluidPillAvailable = symptomTrackerModel.mIsFliudPillAvialable;

	    // Index 0 is an empty category, so symptom rows start at 1, matching the grid rows from
	    // symptomGridPoints.
	    yAxisLabels.AddItem("");
	    if(this.isFluidPillAvailable){
	    yAxisLabels.AddItem(this.resourceProvider.GetString("LBL_FLUID_PILL"));
	    }
	    yAxisLabels.AddItem(this.resourceProvider.GetString("LBL_DIZZINESS"));
	    yAxisLabels.AddItem(this.resourceProvider.GetString("LBL_MOOD"));
	    yAxisLabels.AddItem(this.resourceProvider.GetString("LBL_APPETITE"));
	    yAxisLabels.AddItem(this.resourceProvider.GetString("LBL_SLEEP"));
	    yAxisLabels.AddItem(this.resourceProvider.GetString("LBL_SWELLING"));
	    yAxisLabels.AddItem(this.resourceProvider.GetString("LBL_BREATHING"));
	    yAxisLabels.AddItem(this.resourceProvider.GetString("LBL_COUGH"));
	    
	    symptomTrackerModel.mYAxisCategories = yAxisLabels;
	    
	    
	    // The colour order follows the lookup rows, and four rows are needed for the four series.
	    // symptomColours reads the table again for each of the last three colours.
	    IStringList colors = symptomColours();
	    symptomTrackerModel.mSymptomsSeverityGoodSeriesColor = colors.GetItem(0);
	    symptomTrackerModel.mSymptomsSeverityCautionSeriesColor = symptomColours().GetItem(1);
	    symptomTrackerModel.mSymptomsSeveritySeriousSeriesColor = symptomColours().GetItem(2);
	    symptomTrackerModel.mSymptomsSeverityNoDataSeriesColor = symptomColours().GetItem(3);

	    // Built after isFluidPillAvailable is set, so the grid has the same number of rows as
	    // there are categories.
	    symptomTrackerModel.mSymptomsDefaultDataPoints = symptomGridPoints();
	    
	    for(int index = 0;index < symptomTrackerModel.mWeeklySymptomsModelList.Count(); index++){
	    	WeeklySymptomsModel model = (WeeklySymptomsModel)symptomTrackerModel.mWeeklySymptomsModelList.GetItem(index);
	    	
	    	switch(model.mSeverityScoreID)
			{
			case 1:
		    	symptomTrackerModel.mSymptomsSeverityGoodDataPoints.AddItem(this.symptomPoint(model));
		    	break;
			case 2:
				symptomTrackerModel.mSymptomsSeverityCautionDataPoints.AddItem(this.symptomPoint(model));
		    	break;
			case 3:
				symptomTrackerModel.mSymptomsSeveritySeriousDataPoints.AddItem(this.symptomPoint(model));
		    	break;
			case 4:
				symptomTrackerModel.mSymptomsSeverityNoDataPoints.AddItem(this.symptomPoint(model));
		    	break;
			}
	    }
	   
	return symptomTrackerModel;
	}

	/**
	 * Shifts the timestamp by the zone offset, so later UTC calendar reads give the local day and
	 * time slot. For example, -300 minutes subtracts 18,000,000 ms.
	 */
	private IDateTime dateTimeAtOffset(int timeZoneOffsetInMins, long observationDateTimeInMillis) {
		
		int offsetInMilliSeconds = timeZoneOffsetInMins * 60 * 1000;
		IDateTime dateTimeAtOffset = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(observationDateTimeInMillis + offsetInMilliSeconds);
		return dateTimeAtOffset;
	}

	/**
	 * Sets the data flag with hasData and the no-data text, then always builds the chart.
	 * GetUpdatedWeightSummaryModelForWeeklyReport reads mWeeklyWeightModelList without a null
	 * check, so that list must not be null.
	 */
	private void populateWeightModel(WeightSummaryModel weightSummaryModel){
    	weightSummaryModel.mTitle = resourceProvider.GetString("MhiLifeStyleView_Weight");
		weightSummaryModel.mIsDataAvailable = this.hasData(weightSummaryModel.mWeeklyWeightModelList, null);
    	if (!weightSummaryModel.mIsDataAvailable) {
    		weightSummaryModel.mNoDataDescription = weightSummaryModel.mBPWeeklyReportMessage;
    	}
    	this.GetUpdatedWeightSummaryModelForWeeklyReport(weightSummaryModel);
	}
	
	/**
	 * Sets the data flag and the no-data text first. The chart fields are built only when the
	 * reading list is not null.
	 */
	private void populateHeartRateModel(HeartRateSummaryModel heartrateSummaryModel){
    	heartrateSummaryModel.mTitle = resourceProvider.GetString("LBL_HEART_RATE");
		heartrateSummaryModel.mIsDataAvailable = this.hasData(heartrateSummaryModel.mWeeklyHeartRateModelList, null);
    	if (!heartrateSummaryModel.mIsDataAvailable) {
    		heartrateSummaryModel.mNoDataDescription = heartrateSummaryModel.mBPWeeklyReportMessage;
    	}
    	// The update method reads the reading list without a null check, so it is called only
    	// inside this guard.
    	if(heartrateSummaryModel.mWeeklyHeartRateModelList != null){
    		heartrateSummaryModel.mSubTitle = resourceProvider.GetString("WEEKLY_REPORT_HEART_RATE_SUBTITLE"); 
    		heartrateSummaryModel.mXAxisTicks= dayOfWeekLabels();  
    		this.GetUpdatedHeartRateSummaryModelForWeeklyReport(heartrateSummaryModel);
    	}
    }
	
	/**
	 * Sets a fixed axis from 0 to 160 with a target band from 60 to 100. Each reading becomes a
	 * point, and buckets of type 6 supply the bucket list and, through populateHeartRateZones, the
	 * zones.
	 */
	public HeartRateSummaryModel GetUpdatedHeartRateSummaryModelForWeeklyReport(HeartRateSummaryModel heartRateSummaryModel) {

    	MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateJsonArray();
    	IIntList yAxisTicks = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntList();
    	yAxisTicks.AddItem(0);
    	yAxisTicks.AddItem(60);
    	yAxisTicks.AddItem(100);
    	yAxisTicks.AddItem(160);
    	heartRateSummaryModel.mTargetLowerLimit = 60;
    	heartRateSummaryModel.mTargetUpperLimit = 100;
    	heartRateSummaryModel.mHeartRateTargetPlotColor = "#dbf4de";
    	heartRateSummaryModel.mYAxisTicks = yAxisTicks;
    	// Values of 160 and up are labelled '>160', values above 0 show plainly, and 0 gets no
    	// label.
    	heartRateSummaryModel.mYAxisLabelFormatter = "function () {if (this.value >= 160) {return '>' + this.value;} else if(this.value > 0) {return this.value ;}}";
    	heartRateSummaryModel.mHeartRateDataPoints = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();

		// The chart-bucket lookup is read here and again in populateHeartRateZones.
		IWDObjectList bucketList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getChartBucketLookUpDAO().Read(null, false).BucketList;
		IWDObjectList heartRateBucketList = this.getBucketsOfType(bucketList, 6);
		
		heartRateSummaryModel.mHeartRateBucketList = heartRateBucketList;
		
		for(int index = 0;index < heartRateSummaryModel.mWeeklyHeartRateModelList.Count(); index++){
			WeeklyHeartRateModel model = (WeeklyHeartRateModel)heartRateSummaryModel.mWeeklyHeartRateModelList.GetItem(index);
			heartRateSummaryModel.mHeartRateDataPoints.AddItem(heartRatePoint(model));
		}
		
		this.populateHeartRateZones(heartRateSummaryModel);
		
		return heartRateSummaryModel;
	}
	
	/**
	 * Copies the name, id list and colour of each bucket whose Type matches into a chart bucket
	 * model, keeping the lookup order.
	 */
	private IWDObjectList getBucketsOfType(IWDObjectList bucketDTO , int type){
		IWDObjectList bucketList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		
		for (int i = 0; i < bucketDTO.Count(); i++ ) {
			
			BucketDTO bucketEntry = (BucketDTO)bucketDTO.GetItem(i);
			
			if (bucketEntry.Type == type) {
				
				LogbookChartBucketModel model = new LogbookChartBucketModel();
	            model.mDisplayName = bucketEntry.Name;
	            model.mIdList = bucketEntry.IdList;
	            model.mHexColorCode = bucketEntry.Color;
	            bucketList.AddItem(model);
			}
		}
		return bucketList;
	}
	
	/**
	 * x is the sliding day plus a time-of-day fraction, so readings from the same day spread
	 * across that day's column.
	 */
	private WeeklyReportXAndYPointsModel heartRatePoint(WeeklyHeartRateModel model) {
        WeeklyReportXAndYPointsModel point = new WeeklyReportXAndYPointsModel();
        IDateTime time = dateTimeAtOffset(model.mTimeZoneOffsetInMins,model.mObservationDateTimeWithOffsetInMillis);
        point.x = GetDayForDayOfWeekChart(time ,true,true);
        point.y = model.mHeartRate;
               
        point.mTooltipString = heartRateTooltip(model);
        return point;
    }

    /**
     * The plotted value is clamped to the axis limits, while the tooltip keeps the real weight.
     * For example, with limits of 70 and 90, a weight of 93 is plotted at 90.
     */
    private WeeklyReportXAndYPointsModel weightPoint(WeeklyWeightModel model, double weightTargetLowerVal, double weightTargetUpperVal) {
        WeeklyReportXAndYPointsModel point = new WeeklyReportXAndYPointsModel();
        IDateTime time = dateTimeAtOffset(model.mTimeZoneOffsetInMins,model.mObservationDateTimeWithOffsetInMillis);
        point.x = GetDayForDayOfWeekChart(time ,true,true);
       
        point.weightY = model.mWeight;
        if(model.mWeight < weightTargetLowerVal)
        {
        	point.weightY=weightTargetLowerVal;
        }
        else if (model.mWeight > weightTargetUpperVal)
        {
	       point.weightY = weightTargetUpperVal;
        }
        point.mTooltipString = weightTooltip(model);
        return point;
    }
    
    /**
     * Walks the lookup buckets from last to first, so the zones come out in reverse lookup order.
     * Each type-6 bucket gets an upper limit before it is added.
     */
    private void populateHeartRateZones(HeartRateSummaryModel heartRateSummaryModel) {
        IWDObjectList bucketModelList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        IWDObjectList chartBucketLookUpList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getChartBucketLookUpDAO().Read(null, false).BucketList;
        for (int i = chartBucketLookUpList.Count() - 1; i >= 0; i--) {
            BucketDTO bucket = (BucketDTO)chartBucketLookUpList.GetItem(i);
            if (bucket.Type == 6) {
                bucket = this.withUpperLimit(bucket);
                bucketModelList.AddItem(bucket);
            }
        }
        heartRateSummaryModel.mHeartRateZoneList = bucketModelList;
    }
    /**
     * Takes the highest range id in the bucket, for example 5 for [2, 5, 3], and looks up the
     * upper limit of that heart-rate zone. An empty id list leaves the id at 0.
     */
    private BucketDTO withUpperLimit(BucketDTO bucket) {
    	IIntList rangeIdList = bucket.IdList;
        int maxRangeIdForZone = 0;
        for (int iRangeIdListIndex = 0; iRangeIdListIndex < rangeIdList.Count(); iRangeIdListIndex++) {
            if (rangeIdList.GetItem(iRangeIdListIndex) > maxRangeIdForZone) {
                maxRangeIdForZone = rangeIdList.GetItem(iRangeIdListIndex);
            }
        }

        // newBucket and bucket name the same object, so the limit is written onto the DTO that the
        // lookup returned.
        BucketDTO newBucket = bucket;
        newBucket.UpperLimit = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader().
        		GetHRTargets(0L).GetHRZoneForRangeId(maxRangeIdForZone).GetUpperLimit();
        return newBucket;
    }
	/**
	 * Uses a stored image when a record exists. Otherwise it queues a network request, whose reply
	 * arrives through OnNotificationEvent. An empty image id does nothing.
	 */
	private void populateFoodImage(WeeklyFoodModel model){
		// A stored record with a null image leaves the card's image unchanged and queues no
		// request.
		if(!this.stringService.IsNullOrEmpty(model.mFoodImageID)){
			FoodItemImageResponseDTO foodImageDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemImageResponseDAO().GetRecord(model.mFoodImageID);
			if(foodImageDTO != null)
			{
				if(foodImageDTO.Base64EncodedFoodItemImage != null){
					model.Base64EncodedFoodItemImage = foodImageDTO.Base64EncodedFoodItemImage;	
				}
			}
			else
			{
				FoodItemImageRequestDTO foodRequest = new FoodItemImageRequestDTO();
				// The request id is the fixed prefix followed by the food id.
				foodRequest.RequestId = "REQUEST_ID_PREFIX_FOR_GET_FOOD_IMAGE" + model.mFoodID;
				foodRequest.FoodItemImageID = model.mFoodImageID;
				((IDiabetesNetRequestQueuer)MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer()).QueueGetFoodImageRequest(foodRequest);
			}
		}
	}
	/**
	 * x is the sliding day with no time-of-day fraction, so each symptom sits on a whole column.
	 */
	private WeeklyReportXAndYPointsModel symptomPoint(WeeklySymptomsModel model) {
	    WeeklyReportXAndYPointsModel point = new WeeklyReportXAndYPointsModel();
	    IDateTime time = this.dateTimeAtOffset(model.mTimeZoneOffsetInMins,model.mObservationDateTimeWithOffsetInMillis);
	    point.x = GetDayForDayOfWeekChart(time ,false ,true);
	    point.y = this.symptomY(model);
	    return point;
	}

    /**
     * Rows count down from 9, or from 8 without the fluid-pill row. Because that row sits at index
     * 1 and shifts the later labels by one, a category lands on the same label in both layouts.
     * For example, category 3 gives 6 with the fluid pill and 5 without, and both indexes hold the
     * same label in their layout.
     */
    private int symptomY(WeeklySymptomsModel model) {
    	int baseRow = 9;
    	if(!this.isFluidPillAvailable){
    	 baseRow = 8;
    	}
    	
    	int y = baseRow - model.mCategoryID;    	
        return y;
    }

	/**
	 * The background grid has columns 0 to 6 and rows 1 to 8, or 1 to 7 without the fluid-pill
	 * row, which gives 56 or 49 points.
	 */
	private IWDObjectList symptomGridPoints(){
		 IWDObjectList list = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		 
		 int startCol = 0;
		 int endCol = 7;
		 int startRow = 1;
		 int endRow = 8;
		 if(!this.isFluidPillAvailable){
		 endRow = 7;
		 }
		 
		  for (int col=startCol; col < endCol; col++) {
			  for (int row=startRow; row <= endRow; row++) {
				  WeeklyReportXAndYPointsModel model = new WeeklyReportXAndYPointsModel();
				  model.x = col;
				  model.y = row;
				  list.AddItem(model);
			  }
		  }

		 return list;
	}
	
	/**
	 * Returns the column index of an entry with an optional quarter-day fraction. For example,
	 * with a Wednesday start, an entry at Monday 14:00 gets sliding day 5, and the 12 PM to 3 PM
	 * slot adds 0.5, giving 5.5.
	 */
	protected float GetDayForDayOfWeekChart(IDateTime timeInUTC, boolean addTimeSlotOffset, boolean ignoreDaysBeforeReport) {
        float day = 0;

        ICalendarAdapter calendar = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateCalendarAdapter(timeInUTC, "UTC", 0);

        // All callers in this class pass true. The other branch counts from Sunday as 0 up to
        // Saturday as 6.
        if (ignoreDaysBeforeReport) {
            day = GetSlidingDay(calendar);
        }
        else {
        	day = calendar.GetDayOfWeek() - 1;
        }

        int timeSlot = GetTimeSlot(timeInUTC);

        // Slots between midnight and 6 AM add nothing, so early-morning points sit at the start of
        // their day's column.
        if (addTimeSlotOffset) {
            switch (timeSlot) {
                case TIME_SLOT_6_AM_TO_9_AM:
                case TIME_SLOT_9_AM_TO_12_PM:
                    day += 0.25;
                    break;

                case TIME_SLOT_12_PM_TO_3_PM:
                case TIME_SLOT_3_PM_TO_6_PM:
                    day += 0.5;
                    break;

                case TIME_SLOT_6_PM_TO_9_PM:
                case TIME_SLOT_9_PM_TO_12_AM:
                    day += 0.75;
                    break;

                default:
                    day += 0.0;
                    break;
            }
        }

        return day;
    }
    /**
     * Counts days from the report's first day. For example, with a Wednesday start (day 4), a
     * Monday entry (day 2) gives 2 - 3 = -1, then 6 after the wrap, then 5. A Wednesday entry
     * gives 1, then 0.
     */
    protected int GetSlidingDay(ICalendarAdapter calendar) {
    	
        IDateTime startDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(this.startTimeInMillis);
        ICalendarAdapter startCalendar = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateCalendarAdapter(startDateTime,"UTC", 0);

        int day = startCalendar.GetDayOfWeek() - 1;        
        day = calendar.GetDayOfWeek() - day;

        // A result of 0 or below means the entry's weekday comes before the start weekday in
        // calendar order, so it wraps into the later part of the report week.
        if (day <= 0) {
            day += 7;
        }
        day -=1;
        return day;
    }
    /**
     * Finds the three-hour slot from the seconds since UTC midnight of the same date. For example,
     * 10:30 is 37,800 seconds, which is at least 32,400 and under 43,200, so it falls in
     * TIME_SLOT_9_AM_TO_12_PM.
     */
    protected int GetTimeSlot(IDateTime timeInUTC) {
        IDateTime timeWithoutTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateCalendarAdapter(timeInUTC, "UTC", 0).GetDateWithOutTime();

        // The date without its time is midnight of the same UTC day, so the difference is the time
        // of day in seconds.
        long secondsSinceMidnight = timeInUTC.GetDifferenceInSeconds(timeWithoutTime);

        if (secondsSinceMidnight >= 0 && secondsSinceMidnight < SECONDS_IN_3_HOURS) {
            return TIME_SLOT_12_AM_TO_3_AM;
        }
        else if (secondsSinceMidnight < SECONDS_IN_6_HOURS) {
            return TIME_SLOT_3_AM_TO_6_AM;
        }
        else if (secondsSinceMidnight < SECONDS_IN_9_HOURS) {
            return TIME_SLOT_6_AM_TO_9_AM;
        }
        else if (secondsSinceMidnight < SECONDS_IN_12_HOURS) {
            return TIME_SLOT_9_AM_TO_12_PM;
        }
        else if (secondsSinceMidnight < SECONDS_IN_15_HOURS) {
            return TIME_SLOT_12_PM_TO_3_PM;
        }
        else if (secondsSinceMidnight < SECONDS_IN_18_HOURS) {
            return TIME_SLOT_3_PM_TO_6_PM;
        }
        else if (secondsSinceMidnight < SECONDS_IN_21_HOURS) {
            return TIME_SLOT_6_PM_TO_9_PM;
        }
        else {
            return TIME_SLOT_9_PM_TO_12_AM;
        }
    }

    /**
     * Returns the colours in lookup order. A null lookup result yields an empty list.
     */
    private IStringList symptomColours(){
    	 SymptomTrackerReportColoursListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSymptomTrackerReportColoursListLookUpDAO();
    	 IWDObjectList coloursList = dao.Read(null, false);
    	 IStringList coloursListString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
    	 if(coloursList != null){
	    	for(int index=0;index < coloursList.Count(); index++){
	    		SymptomTrackerReportColoursLookUpDTO dto = (SymptomTrackerReportColoursLookUpDTO)coloursList.GetItem(index);
	    		coloursListString.AddItem(dto.Colour);
	    	}
    	 }
    	 return coloursListString;
    }

    /**
     * Converts the weights in place, averages them, and sets an axis of the average plus or minus
     * 10. It then splits the points into rapid-gain and normal series and writes the subtitle.
     * mWeight is overwritten with the converted value, so running this twice on the same list
     * converts the weights twice.
     */
    public WeightSummaryModel GetUpdatedWeightSummaryModelForWeeklyReport(WeightSummaryModel weightSummaryModel) {

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateJsonArray();

		weightSummaryModel.mWeightDataPoints = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		weightSummaryModel.mRapidWeightGainDataPoints = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		weightSummaryModel.mWeightTargetLineColor = resourceProvider.GetColorHexValue("weekly_report_target_line_color");
		weightSummaryModel.mXAxisTicks = dayOfWeekLabels();
		weightSummaryModel.mRapidWeightGainDataPointsColor = "#d62820";
		weightSummaryModel.mWeightDataPointsColor = "#363951";
		double totalWeight = 0;

		for(int index = 0;index < weightSummaryModel.mWeeklyWeightModelList.Count(); index++){
			WeeklyWeightModel model = (WeeklyWeightModel)weightSummaryModel.mWeeklyWeightModelList.GetItem(index);
			double tempWeightValue = model.mWeight;
			// Unit id 19 selects conversion from pounds to kilograms and, further down, the
			// kilogram labels.
			if (AppSupportResource.GetWeightUnitId() == 19) {
				tempWeightValue = Weight.GetConvertedWeightFromLbsToKg(tempWeightValue);
			}
			model.mWeight = tempWeightValue;
			totalWeight += model.mWeight;
		}

		IDoubleList yAxisTicks =  MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
		// The average is rounded to one decimal. For example, 78.0, 80.0 and 82.0 average 80.0,
		// which gives ticks of 70.0, 80.0 and 90.0.
		double averageWeightValue = (double)this.formatDataType.FormatDoubleToDouble((totalWeight)/weightSummaryModel.mWeeklyWeightModelList.Count(), "0.0");
		double upperYScaleLimit = averageWeightValue + 10;
		double highYScaleValue =  (double)this.formatDataType.FormatDoubleToDouble(upperYScaleLimit,"0.0");
		double lowerYScaleLimit = averageWeightValue - 10;
	  double lowerYScaleValue =  (double)this.formatDataType.FormatDoubleToDouble(lowerYScaleLimit,"0.0");

	  yAxisTicks.AddItem(lowerYScaleValue);
	  yAxisTicks.AddItem(averageWeightValue);
	  yAxisTicks.AddItem(highYScaleValue );

		String weightUnit = null;
		for(int index = 0;index < weightSummaryModel.mWeeklyWeightModelList.Count(); index++)
		{
			WeeklyWeightModel model = (WeeklyWeightModel)weightSummaryModel.mWeeklyWeightModelList.GetItem(index);
			// weights were already converted in the first pass
			if (AppSupportResource.GetWeightUnitId() == 19) {
				weightUnit = this.resourceProvider.GetString("MhiLifeStyleView_LBL_KG");
			}
			else {
				weightUnit = this.resourceProvider.GetString("MhiLifeStyleView_LBL_LBS");
			}
			if(model.mIsRapidWeightGain){
				// Points are clamped to the unrounded limits, while the ticks use the rounded
				// values.
				weightSummaryModel.mRapidWeightGainDataPoints.AddItem(weightPoint(model,lowerYScaleLimit,upperYScaleLimit));
			}else{
				weightSummaryModel.mWeightDataPoints.AddItem(weightPoint(model,lowerYScaleLimit,upperYScaleLimit));
			}
			
		}

		weightSummaryModel.mWeihghtYAxisTicks = yAxisTicks ;
		
		// The formatter marks the top tick with '>' and the bottom tick with '<', each followed by
		// the unit.
		if (AppSupportResource.GetWeightUnitId() == 19) {
			weightSummaryModel.mYAxisLabelFormatter = "function () {if (this.value >= " + highYScaleValue + ") {return '>' + this.value + ' kg';} else if(this.value <= " + lowerYScaleValue + ") {return '<' + this.value  + ' Kg';}else {return this.value + ' Kg';}}";
		}
		else {
			weightSummaryModel.mYAxisLabelFormatter = "function () {if (this.value >= " + highYScaleValue + ") {return '>' + this.value + ' lbs';} else if(this.value <= " + lowerYScaleValue + ") {return '<' + this.value + ' lbs';}else {return this.value + ' lbs';}}";
		}
		// The target line is drawn at the week's average, not at a separate goal.
		weightSummaryModel.mWeightTarget = averageWeightValue;
		String weightSubString = this.resourceProvider.GetString("WEEKLY_REPORT_WEIGHT_SUBTITLE");
		weightSubString = this.stringService.ReplaceAll(weightSubString, "$AverageWeight", this.stringService.GetStringValueOfDouble(averageWeightValue) + " " + weightUnit);
		weightSummaryModel.mSubTitle = weightSubString;

		return weightSummaryModel;
	}
	/**
	 * Tooltip HTML: the local date and time, a line break, then the value in bold followed by the
	 * unit. The formatter gets the offset timestamp and also the entry's offset.
	 */
	private String heartRateTooltip(WeeklyHeartRateModel entry) {
		IDateTime entryDateTimeWithOffset = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(entry.mObservationDateTimeWithOffsetInMillis);
		IMutableString heartRateChartTooltipString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
		String entryDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().FormatDateTime(entryDateTimeWithOffset, "MMM d, EEE h:mm a" , null, entry.mTimeZoneOffsetInMins);
		String value = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().GetStringValueOfInt(entry.mHeartRate);
      
		heartRateChartTooltipString.AppendString(entryDateTime);
		heartRateChartTooltipString.AppendString("<br><b>");
		heartRateChartTooltipString.AppendString(value);
		heartRateChartTooltipString.AppendString("</b> ");
		heartRateChartTooltipString.AppendString(resourceProvider.GetString("HeartRateEntryView_HEART_RATE_UNIT"));
		return heartRateChartTooltipString.ReturnString();
	}
	
	/**
	 * The same layout as heartRateTooltip. The value is mWeight after any conversion, with a
	 * kilogram unit for unit id 19 and a pound unit otherwise.
	 */
	private String weightTooltip(WeeklyWeightModel entry) {
		IDateTime entryDateTimeWithOffset = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(entry.mObservationDateTimeWithOffsetInMillis);
		IMutableString heartRateChartTooltipString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
		String entryDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().FormatDateTime(entryDateTimeWithOffset, "MMM d, EEE h:mm a" , null, entry.mTimeZoneOffsetInMins);
		String value = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().GetStringValueOfDouble(entry.mWeight);
		String weightUOm;
		if( AppSupportResource.GetWeightUnitId() == 19){
			weightUOm = resourceProvider.GetString("UOM_WEIGHT_KGS");
		}else{
			weightUOm = resourceProvider.GetString("UOM_WEIGHT_LBS");
		}
		heartRateChartTooltipString.AppendString(entryDateTime);
		heartRateChartTooltipString.AppendString("<br><b>");
		heartRateChartTooltipString.AppendString(value);
		heartRateChartTooltipString.AppendString("</b> ");
		heartRateChartTooltipString.AppendString(weightUOm);
		return heartRateChartTooltipString.ReturnString();
	}

	/**
	 * Subscribes to notification 203, which OnNotificationEvent handles.
	 */
	private void registerListener(){
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter().RegisterNotificationListener(203, this);
	}
	
	private void unregisterListener(){
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter().UnRegisterNotificationListener(203, this);
	}

	@Override
	public String GetClassName() {
		return null;
	}

	/**
	 * Handles notification 203 by casting its data to a food image response and copying the image
	 * onto the kept food card. It then unsubscribes, so only the first 203 after construction is
	 * applied.
	 */
	@Override
	public void OnNotificationEvent(int notificationID, IWDObject notificationData) {
		if(notificationID == 203){
			FoodItemImageResponseDTO foodImageDTO = (FoodItemImageResponseDTO)notificationData;
			if(this.foodModel != null){
				this.foodModel.Base64EncodedFoodItemImage = foodImageDTO.Base64EncodedFoodItemImage;
			}
			this.unregisterListener();
		}
	}

	private void populateNoEntriesCard(WeeklyReportNoEntriesModel model){
		model.mTitle = this.resourceProvider.GetString("weekly_summary_no_entries_title");
		model.mDescription = this.resourceProvider.GetString("weekly_summary_no_entries_subtitle");
		model.mImage = "wkly_report_no_entries_card";
	}
	
	/**
	 * Fills the diabetes feature card for the activity, sleep, carb, medication and BG ids. The id
	 * and the get-started flag are set for every id, even one the switch does not list.
	 */
	private void populateNoDataFeatureCard(WeeklyReportNoDataFeatureModel model){
		model.mNoDataFeatureId = this.noDataFeatureCard;
		model.mShouldShowGetStartedButton = true;
		switch (this.noDataFeatureCard) {
			case ACTIVITY_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_activity_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_activity_entries_subtitle");
				model.mImage = "activity_wkly_report_card";
				break;
			}
			case SLEEP_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_sleep_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_sleep_entries_subtitle");
				model.mImage = "sleep_wkly_report_card";
				break;
			}
			case CARB_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_carb_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_carb_entries_subtitle");
				model.mImage = "carbs_wkly_report_card";
				break;
			}
			case MED_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_med_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_med_entries_subtitle");
				model.mImage = "meds_wkly_report_card";
				break;
			}
			case BG_NO_DATA_FEATURE_ID:{
				// With a CGM connected, the BG card uses the CGM texts and hides the get-started
				// button.
				if(this.isCgmConnected){
					model.mShouldShowGetStartedButton = false;
					model.mTitle = this.resourceProvider.GetString("weekly_summary_no_cgm_entries_title");
					model.mDescription = this.resourceProvider.GetString("weekly_summary_no_cgm_entries_subtitle");
				}
				else{
					model.mTitle = this.resourceProvider.GetString("weekly_summary_no_bg_entries_title");
					model.mDescription = this.resourceProvider.GetString("weekly_summary_no_bg_entries_subtitle");
				}
				model.mImage = "bg_wkly_report_card";
				break;
			}
		}
	}

	/**
	 * The BP version. The carb id shows the fruits and vegetables card, and the BP id shows the BP
	 * card.
	 */
	private void populateNoDataFeatureCardBp(WeeklyReportNoDataFeatureModel model){
		model.mNoDataFeatureId = this.noDataFeatureCard;
		model.mShouldShowGetStartedButton = true;
		switch (this.noDataFeatureCard) {
			case ACTIVITY_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_activity_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_activity_entries_subtitle");
				model.mImage = "activity_wkly_report_card";
				break;
			}
			case SLEEP_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_sleep_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_sleep_entries_subtitle");
				model.mImage = "sleep_wkly_report_card";
				break;
			}
			case CARB_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_fruits_and_vegetables_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_fruits_and_vegetables_food_entries_subtitle");
				model.mImage = "fruit_veg_wkly_report_card";
				break;
			}
			case MED_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_med_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_med_entries_subtitle");
				model.mImage = "meds_wkly_report_card";
				break;
			}
			case BP_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_bp_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_bp_entries_subtitle");
				model.mImage = "bp_wkly_report_card";
				break;
			}
		}
	}

	/**
	 * The CHF version, covering symptom, medication, food (the carb id), BP, heart rate and
	 * weight. Other ids get only the id and the button flag.
	 */
	private void populateNoDataFeatureCardChf(WeeklyReportNoDataFeatureModel model){
		model.mNoDataFeatureId = this.noDataFeatureCard;
		model.mShouldShowGetStartedButton = true;
		switch (this.noDataFeatureCard) {
			case SYMPTOM_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_symptom_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_symptom_entries_subtitle");
				model.mImage = "symptom_wkly_report_card";
				break;
			}
			case MED_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_med_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_med_entries_subtitle");
				model.mImage = "meds_wkly_report_card";
				break;
			}
			case CARB_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_food_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_food_entries_subtitle");
				model.mImage = "carbs_wkly_report_card";
				break;
			}
			case BP_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_bp_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_bp_entries_subtitle");
				model.mImage = "bp_wkly_report_card";
				break;
			}
			case HEART_RATE_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_heart_rate_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_heart_rate_entries_subtitle");
				model.mImage = "heart_rate_wkly_report_card";
				break;
			}
			case WEIGHT_NO_DATA_FEATURE_ID:{
				model.mTitle = this.resourceProvider.GetString("weekly_summary_no_weight_entries_title");
				model.mDescription = this.resourceProvider.GetString("weekly_summary_no_weight_entries_subtitle");
				model.mImage = "weight_wkly_report_card";
				break;
			}
		}
	}
	
	/**
	 * The DPP path: BP, medication, food from the carb card, weight, activity and sleep, then the
	 * no-entries and feature cards at Count()+1.
	 */
	IIntWDObjectDictionary generateDppSummaryModels() {
		
		BPSummaryModel bpSummaryModel = (BPSummaryModel)this.summaryModels.GetItem(InsightReadController.BP_DISPLAY_ORDER);
        if(bpSummaryModel!= null){
        	this.populateBpSummary(bpSummaryModel);
        }
        
        WeeklyMedicationModel weeklyMedModel = (WeeklyMedicationModel)this.summaryModels.GetItem(InsightReadController.MED_DISPLAY_ORDER);
        if(weeklyMedModel!=null){
        	this.populateMedicationModel(weeklyMedModel);
        }
        
        WeeklyCarbModel weeklyCarbModel = (WeeklyCarbModel)this.summaryModels.GetItem(InsightReadController.CARB_DISPLAY_ORDER);
		if (null != weeklyCarbModel) {
			this.populateDppFoodModel(weeklyCarbModel);
		}
		
		WeightSummaryModel weightSummaryModel = (WeightSummaryModel) this.summaryModels.GetItem(InsightReadController.WEIGHT_DISPLAY_ORDER);
		if (null != weightSummaryModel) {
			this.populateDppWeightModel(weightSummaryModel);
		}

		WeeklyActivityModel wkModelActivity = (WeeklyActivityModel) this.summaryModels.GetItem(InsightReadController.ACTIVITY_DISPLAY_ORDER);
		if (null != wkModelActivity) {
			this.populateActivityModel(wkModelActivity);
		}

		WeeklySleepModel wkModelSleep = (WeeklySleepModel) this.summaryModels.GetItem(InsightReadController.SLEEP_DISPLAY_ORDER);
		if (null != wkModelSleep) {
			this.populateSleepModel(wkModelSleep);
		}
		
		if (this.isNoWeeklyReportData || this.summaryModels.Count() == 0) {
			WeeklyReportNoEntriesModel model = new WeeklyReportNoEntriesModel();
			InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER = this.summaryModels.Count() + 1;
			this.summaryModels.AddItem(InsightReadController.NO_ENTRIES_CARD_DISPLAY_ORDER, model);
			this.populateNoEntriesCard(model);
		}
		
		
		if (this.noDataFeatureCard != -1) {
			WeeklyReportNoDataFeatureModel model = new WeeklyReportNoDataFeatureModel();
			InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER = this.summaryModels.Count() + 1;
			this.summaryModels.AddItem(InsightReadController.NO_ENTRIES_FEATURE_CARD_DISPLAY_ORDER, model);
			this.populateNoDataFeatureCardDpp(model);
		}

        return this.summaryModels;
    }
 
	/**
	 * The DPP version, covering medication, BP, food (the carb id), weight, sleep and activity.
	 */
	private void populateNoDataFeatureCardDpp(WeeklyReportNoDataFeatureModel model) {
		model.mNoDataFeatureId = this.noDataFeatureCard;
		model.mShouldShowGetStartedButton = true;
		switch (this.noDataFeatureCard) {
		case MED_NO_DATA_FEATURE_ID: {
			model.mTitle = this.resourceProvider.GetString("weekly_summary_no_med_entries_title");
			model.mDescription = this.resourceProvider.GetString("weekly_summary_no_med_entries_subtitle");
			model.mImage = "meds_wkly_report_card";
			break;
		}
		case BP_NO_DATA_FEATURE_ID: {
			model.mTitle = this.resourceProvider.GetString("weekly_summary_no_bp_entries_title");
			model.mDescription = this.resourceProvider.GetString("weekly_summary_no_bp_entries_subtitle");
			model.mImage = "bp_wkly_report_card";
			break;
		}
		case CARB_NO_DATA_FEATURE_ID: {
			model.mTitle = this.resourceProvider.GetString("weekly_summary_no_food_entries_title");
			model.mDescription = this.resourceProvider.GetString("weekly_summary_no_food_entries_subtitle");
			model.mImage = "carbs_wkly_report_card";
			break;
		}
		case WEIGHT_NO_DATA_FEATURE_ID: {
			model.mTitle = this.resourceProvider.GetString("weekly_summary_no_weight_entries_title");
			model.mDescription = this.resourceProvider.GetString("weekly_summary_no_weight_entries_subtitle");
			model.mImage = "weight_wkly_report_card";
			break;
		}

		case SLEEP_NO_DATA_FEATURE_ID: {
			model.mTitle = this.resourceProvider.GetString("weekly_summary_no_sleep_entries_title");
			model.mDescription = this.resourceProvider.GetString("weekly_summary_no_sleep_entries_subtitle");
			model.mImage = "sleep_wkly_report_card";
			break;
		}
		case ACTIVITY_NO_DATA_FEATURE_ID: {
			model.mTitle = this.resourceProvider.GetString("weekly_summary_no_activity_entries_title");
			model.mDescription = this.resourceProvider.GetString("weekly_summary_no_activity_entries_subtitle");
			model.mImage = "activity_wkly_report_card";
			break;
		}

		}
	}
/**
 * Fills the DPP food card: the title, a subtitle that includes the calorie goal when it is above
 * 0, the data flag, and gram units on three values.
 */
private void populateDppFoodModel(WeeklyCarbModel weeklyCarbModel) {
	
	weeklyCarbModel.mTitle = this.resourceProvider.GetString("global_label_FOOD");
	// The calorie-goal placeholder is itself a resource text, and it is replaced by the goal
	// value.
	weeklyCarbModel.mSubTitle = (weeklyCarbModel.mCalorieGoalValue > 0)?this.stringService.ReplaceAll(resourceProvider.GetString("DPP_WEEKLY_FOOD_REPORT_SUBTITLE_WITH_CALORIE_GOAL_LABEL"), this.resourceProvider.GetString("LBL_CALORIE_GOAL_VALUE"), this.stringService.GetStringValueOfInt(weeklyCarbModel.mCalorieGoalValue)):this.resourceProvider.GetString("DPP_WEEKLY_FOOD_REPORT_SUBTITLE_LABEL");
	weeklyCarbModel.mIsDPPFoodCard = true; 
			
	// The card has data when any of the four value labels is non-empty.
	if (this.stringService.IsNullOrEmpty(weeklyCarbModel.mProteinValueLabel) && this.stringService.IsNullOrEmpty(weeklyCarbModel.mFatValueLabel) && this.stringService.IsNullOrEmpty(weeklyCarbModel.mCaloriesValueLabel)
			&& this.stringService.IsNullOrEmpty(weeklyCarbModel.mCarbsValueLabel)) {
		weeklyCarbModel.mIsDataAvailable = false;
	}
	else {
		weeklyCarbModel.mIsDataAvailable = true;
	}
	
	// The gram suffix is added after the data check, and only to protein, fat and carbs, not to
	// calories.
	weeklyCarbModel.mProteinValueLabel = weeklyCarbModel.mProteinValueLabel+this.resourceProvider.GetString("Grams_G_Lbl");
	weeklyCarbModel.mFatValueLabel = weeklyCarbModel.mFatValueLabel+this.resourceProvider.GetString("Grams_G_Lbl");
	weeklyCarbModel.mCarbsValueLabel = weeklyCarbModel.mCarbsValueLabel+this.resourceProvider.GetString("Grams_G_Lbl");
	
		
	}

/**
 * Fills the DPP weight card. For example, starting at 200, with a recent weight of 190 and a goal
 * of 180, the change is 10 lost, 10 are left to go, and progress is 10 * 100 / 20 = 50.
 */
private void populateDppWeightModel(WeightSummaryModel weightSummaryModel) {
	weightSummaryModel.mTitle = this.resourceProvider.GetString("MhiLifeStyleView_Weight");
	weightSummaryModel.mIsDPPWeightSummaryCard = true;
			
	// Values are rounded to two decimals before they are tested and shown.
	weightSummaryModel.mRecentWeightValue = (double)this.formatDataType.FormatDoubleToDouble(weightSummaryModel.mRecentWeightValue,"0.00");

	weightSummaryModel.mPreviousWeekWeightValue = (double)this.formatDataType.FormatDoubleToDouble(weightSummaryModel.mPreviousWeekWeightValue,"0.00");

	IDateTime recentWeightEntryDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(weightSummaryModel.mCurrentWeekWeightEntryDate);

	IDateTime previousWeeksWeightEntryDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime(weightSummaryModel.mPreviousWeekWeightEntryDate);
	String recentEntryDate = this.formatDataType.FormatDateTime(recentWeightEntryDate, "MMM  d", weightSummaryModel.mCurrentWeekWeightOlsonId, weightSummaryModel.mCurrentWeekWeightOffset);

	String previousEntryDate = this.formatDataType.FormatDateTime(previousWeeksWeightEntryDate, "MMM  d", weightSummaryModel.mPreviousWeekWeightOlsonId,weightSummaryModel.mPreviousWeekWeightOffset);
	
	// Only a recent weight above 0 counts as data.
	if(weightSummaryModel.mRecentWeightValue > 0.0) {
		weightSummaryModel.mIsDataAvailable = true;
	}
	else{
		weightSummaryModel.mIsDataAvailable = false;
	}
	
	if (weightSummaryModel.mPreviousWeekWeightValue > 0) {
		weightSummaryModel.mPreviousWeekWeightValueLabel = previousEntryDate+": "+this.stringService.GetStringValueOfDouble(weightSummaryModel.mPreviousWeekWeightValue);
	}
	else {
		weightSummaryModel.mPreviousWeekWeightValueLabel = "";
	}
	
	// Without a recent weight the starting weight is used instead, so the change comes out as 0
	// and is shown as lost.
	weightSummaryModel.mRecentWeightValue = (weightSummaryModel.mRecentWeightValue > 0.0)?weightSummaryModel.mRecentWeightValue:weightSummaryModel.mStartingWeightValue;
	weightSummaryModel.mRecentWeightValueLabel = recentEntryDate+": "+this.stringService.GetStringValueOfDouble(weightSummaryModel.mRecentWeightValue);
	
	weightSummaryModel.mStartingWeightValueLabel = this.formatDataType.FormatDouble(weightSummaryModel.mStartingWeightValue,"0.00", true)+" "+resourceProvider.GetString("UOM_WEIGHT_LBS");
	
	// A positive change means weight lost. A negative change switches to the gained label, with
	// the sign removed.
	double changeInWeight = weightSummaryModel.mStartingWeightValue - weightSummaryModel.mRecentWeightValue;
	double roundedChangeInWeight = (double)this.formatDataType.FormatDoubleToDouble(changeInWeight,"0.00");


	if(roundedChangeInWeight < 0){
		weightSummaryModel.mWeightProgressBarColor = "global_text_out_of_target_text_color";
		weightSummaryModel.mIsWeigntGained=true;
		weightSummaryModel.mChangeInWeightValueLabel =this.stringService.GetStringValueOfDouble((-1*roundedChangeInWeight)) + this.resourceProvider.GetString("LBL_LB_GAINED");
	}
	else {
		weightSummaryModel.mIsWeigntGained=false;
		weightSummaryModel.mWeightProgressBarColor = "global_default_text_active_color";
		weightSummaryModel.mChangeInWeightValueLabel =this.stringService.GetStringValueOfDouble(roundedChangeInWeight) + this.resourceProvider.GetString("LBL_LB_LOST");				
	}

	// A recent weight below the goal gives 0 to go instead of a negative value.
	double goalDifference = (weightSummaryModel.mRecentWeightValue - this.stringService.ParseDouble(weightSummaryModel.mWeightGoal));
	
	double pounds = (goalDifference >= 0)?goalDifference:0;
	double roundedToGo = (double)this.formatDataType.FormatDoubleToDouble(pounds,"0.00");

	weightSummaryModel.mRequiredChangeInWeightValueLabel = this.stringService.GetStringValueOfDouble(roundedToGo) + this.resourceProvider.GetString("LBL_LBS_TO_GO");

	// Progress is the change divided by the total distance from the start to the goal, as a
	// percentage.
	double progressPercent = (double)roundedChangeInWeight * 100 / (weightSummaryModel.mStartingWeightValue - this.stringService.ParseDouble(weightSummaryModel.mWeightGoal));

	weightSummaryModel.mWeightProgressValue = (float)progressPercent;
	
	double weightGoal =  this.stringService.ParseDouble(weightSummaryModel.mWeightGoal);	
	// mWeightGoal is parsed as a number above before this line turns it into display text, so any
	// new numeric read of it must come before here.
	weightSummaryModel.mWeightGoal = this.formatDataType.FormatDouble(weightGoal,"0.00", true)+" "+resourceProvider.GetString("UOM_WEIGHT_LBS");

	// Replaces the placeholder pair with the amount left to go and the pound unit.
	weightSummaryModel.mBPWeeklyReportMessage = this.stringService.ReplaceAll(weightSummaryModel.mBPWeeklyReportMessage, "$weighttogoal $weightUOM", this.stringService.GetStringValueOfDouble(roundedToGo) + " " + this.resourceProvider.GetString("UOM_WEIGHT_LBS"));	

	}
}
