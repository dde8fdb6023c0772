/*
 * Builds a one-day chart of blood glucose, carbs and short-acting insulin from a day's logbook
 * model and hands it to the view as chart models. Their axis and point labels are JavaScript
 * formatter strings for Highcharts. The constructor runs OnCreate; OnViewLoaded then sets up
 * zones, the target band, ticks and colors, and refreshChart fills the data points and draws. In
 * logbook mode the parent list controller supplies the model through refreshFromParent; in
 * carousel mode today's model comes from the elog cache and OnChangesEnd redraws once it has
 * loaded. CGM readings are read separately and go to the view only when notification 218 arrives
 * for the day shown.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.core.observationmodel.Observation;
import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.BGTargets;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.asynctasks.ReadCGMBgEntryListAsyncTask;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DtoToDomainObjectConverter;
import com.selritra.mobile.diabetes.sync.dtos.BucketDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMBgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.BloodGlucoseModel;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.InsulinEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookDateAdjuster;
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayBgChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayCarbsChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookDayInsulinChartModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.LogbookXAndYPointsModel;
import com.selritra.mobile.diabetes.views.ILogbookDayChartView;

/**
 * Listens to the logbook model collection (added only in carousel mode) and to notification 218;
 * OnDestroy undoes both registrations.
 */
public class LogbookDayChartController extends Presenter implements IListModelChangeListener, INotificationListener {

    /**
     * Launch modes passed to the constructor: LOGBOOK takes its model from a LogbookListController
     * parent, while CAROUSEL loads today's model itself.
     */
    public static final int LAUNCH_MODE_LOGBOOK = 1;
    public static final int LAUNCH_MODE_CAROUSEL = 2;

    private ILogbookDayChartView view;
    private INotificationCenter notificationCenter;
    private int launchMode;

    /**
     * Day window for the x-axis. Carousel-mode OnCreate sets it, and every refresh replaces it
     * with the model's own start and end, so in logbook mode it is null until the first
     * refreshFromParent.
     */
    private IDateTime startDate;
    private IDateTime endDate;

    private LogBookModel logBookModel;
    private LogBookModelCollection mLogBookModelCollection;
    private IWDObjectList bucketList;
    private BGTargetContainer bgTargetContainer;

    /**
     * Manual target band in display units, set by loadBgTargets; each stays 0.0 when no container
     * or slab is found.
     */
    private double lowBgLimit;
    private double highBgLimit;

    /**
     * CGM series, rebuilt on each notification 218 for the day shown; refreshChart itself never
     * fills it.
     */
    private IWDObjectList cgmDataPoints;

    /**
     * Holds two values, low then high, that the bg chart draws as its target band: a fixed 70 and
     * 180 with CGM, else the manual limits.
     */
    private IDoubleList bgTargetList;

    private IWDObjectList foodEntries;
    private IWDObjectList insulinEntries;
    private IWDObjectList bloodGlucoseItems;

    private LogbookDayChartModel chartModel;
    private LogbookDayInsulinChartModel insulinChartModel;
    private LogbookDayBgChartModel bgChartModel;
    private LogbookDayCarbsChartModel carbsChartModel;

    private IDateTime breakfastTime;
    private IDateTime lunchTime;
    private IDateTime dinnerTime;

    private DiabetesQueryEnricher queryEnricher;

    /**
     * Re-read from the patient in OnCreate, OnViewLoaded and refreshChart, but the zone list and
     * target band follow it only at the next OnViewLoaded.
     */
    private boolean isCgmConnected;
    /**
     * Set at the end of OnViewLoaded; OnChangesEnd draws only once it is true, so zones and axes
     * exist before points are classified.
     */
    private boolean isViewLoaded;
    private IFormatDataType formatDataType;
    private IStringService stringService;

    public static final String TAG = "LogbookDayChartController";

    public LogbookDayChartController(ILogbookDayChartView view, int launchMode) {
        super(view);
        this.view = view;
        this.launchMode = launchMode;

        OnCreate();
    }

    /**
     * Implements life cycle of view
     */
    @Override
    public void OnCreate() {
        // Runs once from the constructor, so all services, sub-models and the notification
        // registration exist before any chart data is loaded.
        super.OnCreate();

        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        stringService = mMobilePlatformFactory.CreateStringService();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        registerForNotifications();

        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        // IsCGMConnected is an int flag; only the value 1 counts as connected.
        isCgmConnected = (queryEnricher.GetPatient().IsCGMConnected == 1);

        chartModel = new LogbookDayChartModel();

        bgChartModel = new LogbookDayBgChartModel();
        carbsChartModel = new LogbookDayCarbsChartModel();
        insulinChartModel = new LogbookDayInsulinChartModel();

        // Carousel mode starts at today's midnight as adjusted by LogBookDateAdjuster, with a
        // window of 86,400,000 ms, which is 24 hours.
        if (launchMode == LAUNCH_MODE_CAROUSEL) {
            startDate = LogBookDateAdjuster.AdjustToday12amInUserTimeZoneTo12amInUTC(null, mMobilePlatformFactory);
            endDate = mMobilePlatformFactory.CreateDateTime(startDate.GetTimeInMilliseconds() + 86400000L);

            mLogBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().GetLogBookModelCollection();

            // The listener is added before any load is started below; when the load ends,
            // OnChangesEnd fetches the model again and redraws.
            mLogBookModelCollection.AddListModelChangeListener(this);

            logBookModel = mLogBookModelCollection.GetLogBookModel(startDate);

            // A cached model that is ready is used as is; a missing or unready one triggers a load
            // for the whole window.
            if (logBookModel == null || !logBookModel.IsModelReady()) {
                mLogBookModelCollection.LoadLogBookModel(startDate, endDate);
            }
        }
    }

    /**
     * Returns true if there are any elog entries to display
     *
     * @param forceShow If true and CGM is connected, entries are reported without further checks;
     *                  without CGM nothing is shown unless short acting insulin is available
     */
    boolean hasEntriesToShow(boolean forceShow) {

        // With CGM and forceShow true the answer is true. With CGM and forceShow false, or without
        // CGM but with short-acting insulin available, the day shows if it has a glucose item with
        // a reading, any food entry, or any insulin entry. Without CGM and without short-acting
        // insulin it is false.
        if (logBookModel == null) {
            return false;
        }

        // Entry type models are fetched by type id: 1 for glucose, 2 for food and 3 for insulin,
        // the same ids the load methods below use.
        BloodGlucoseModel glucoseModel = (BloodGlucoseModel) logBookModel.GetElogEntryTypeModel(1);
        FoodEntryModel foodEntryModel = (FoodEntryModel) logBookModel.GetElogEntryTypeModel(2);
        InsulinEntryModel insulinEntryModel = (InsulinEntryModel) logBookModel.GetElogEntryTypeModel(3);

        IWDObjectList glucoseList = glucoseModel.GetElogEntryItemList(0);
        boolean isFoodEmpty = foodEntryModel.IsModelEmpty();

        if (isCgmConnected) {
            if (forceShow) {
                return true;
            }
        } else if (!queryEnricher.IsShortActingInsulinMedAvailable()) {
            return false;
        }

        return hasItemsWithoutBloodGlucose(glucoseList) || !isFoodEmpty || hasInsulinEntries(insulinEntryModel);
    }

    /**
     * Returns true if entered glucose list has at least one item with a blood glucose reading
     */
    private boolean hasItemsWithoutBloodGlucose(IWDObjectList glucoseList) {
        // Counts the items whose entry has no reading; the result is true only when that count
        // differs from the list size, meaning at least one item carries a reading. Example: three
        // items, two without a reading, gives 2 != 3, so true; an empty list gives 0 == 0, so
        // false.
        boolean hasEntries = false;
        int countBgEntries = 0;

        for (int index = 0; glucoseList != null && index < glucoseList.Count(); index++) {
            LogBookItem item = (LogBookItem) glucoseList.GetItem(index);

            if (item.taggedDMElogEntry.GetBloodGlucose() == null) {
                countBgEntries++;
            }
        }

        if (countBgEntries != glucoseList.Count()) {
            hasEntries = true;
        }
        return hasEntries;
    }

    /**
     * A null insulin model counts as having no insulin entries.
     */
    private boolean hasInsulinEntries(InsulinEntryModel insulinEntryModel) {
        if (insulinEntryModel == null) {
            return false;
        } else {
            return !insulinEntryModel.IsModelEmpty();
        }
    }

    /**
     * Registers for Day Chart view's notifications
     */
    private void registerForNotifications() {
        // Notification 218 delivers CGM results to OnNotificationEvent; unregisterForNotifications
        // removes it with the same id.
        notificationCenter.RegisterNotificationListener(218, this);
    }

    /**
     * Sets up everything that does not depend on a day's entries; refreshChart fills the data,
     * called at the end here in carousel mode and through refreshFromParent in logbook mode.
     */
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        chartModel.mGraphAxisColor = mResourceProvider.GetColorHexValue("weekly_report_summary_axis_label_color");

        // Bucket lookups describe the glucose zones; Type 3 buckets serve CGM and Type 1 buckets
        // serve manual readings.
        bucketList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getChartBucketLookUpDAO().Read(null, false).BucketList;

        isCgmConnected = (queryEnricher.GetPatient().IsCGMConnected == 1);

        // Zones and the target band are chosen only here; refreshChart does not rebuild them, so
        // buildManualDataPoints sees the zone list from the last view load.
        if (isCgmConnected) {
            buildCgmZoneList();
            setCgmTargetRange();
        } else {
            // loadBgTargets must run first: buildManualZoneList reads bgTargetContainer for the
            // zone upper limits, and setManualTargetRange copies the limits it sets.
            loadBgTargets();
            buildManualZoneList();
            setManualTargetRange();
            view.HideLogbookDayChartCreditsView();
        }

        //Set Legends to bg chart view
        view.SetLegends(getGraphZoneList());

        // Uses the isCgmConnected value just read, so the ticks match the zone set chosen above.
        setYAxisTicks();

        // Set bg chart data model
        bgChartModel.mYAxisLabel = "";

        // The axis top is 20 when the bg unit id is 17, else 400, matching the caps in
        // clampToAxisMax. The formatter prefixes '>' to labels at or above the top, shows positive
        // labels plainly and returns nothing for zero. Example: with 400 the tick 400 reads ">400"
        // and 200 reads "200".
        int yAxisMaxValue = AppSupportResource.GetBgUnitId() == 17 ? 20 : 400;
        bgChartModel.mYAxisLabelFormatter = "function () {if (this.value >= " + yAxisMaxValue + ") {return '>' + this.value;} else if(this.value > 0) {return this.value ;}}";

        // Shares the list object just built, so the chart reads the band chosen above.
        bgChartModel.mBGTargetList = bgTargetList;
        bgChartModel.mBGTargetPlotColor = mResourceProvider.GetColorHexValue("bg_line_chart_target_area_color");

        // Set carbs chart data model
        carbsChartModel.mGraphBackgroundColor = mResourceProvider.GetColorHexValue("crabs_chart_background_color");
        carbsChartModel.mCarbsBubbleColor = mResourceProvider.GetColorHexValue("weekly_report_carb_chart_column_color");

        // Set insulin chart data model.
        configureInsulinChart();

        insulinChartModel.mInsulinColumnColor = mResourceProvider.GetColorHexValue("weekly_report_fast_acting_insulin_chart_column_color");

        isViewLoaded = true;

        // Carousel mode draws as soon as the view is loaded if the model is available; otherwise
        // OnChangesEnd draws it. Logbook mode waits for refreshFromParent to supply the model.
        if (launchMode == LAUNCH_MODE_CAROUSEL && logBookModel != null) {
            refreshChart();
        }
    }

    /**
     * Logbook-mode entry point; the parent presenter must be a LogbookListController, which
     * supplies the model to draw.
     */
    void refreshFromParent() {
        LogbookListController logbookListController = (LogbookListController) mParentPresenter;
        logBookModel = logbookListController.getLogBookModel();
        refreshChart();
    }

    /**
     * Order matters: loadLogBookItems sets startDate and endDate from the model, and the CGM read,
     * the x-axis window and the meal times all use them. The model must be non-null here.
     */
    private void refreshChart() {
        isCgmConnected = (queryEnricher.GetPatient().IsCGMConnected == 1);

        loadLogBookItems();

        IMutableString mutableTitleString = mMobilePlatformFactory.CreateMutableString();
        if (isCgmConnected) {
            // This only starts the CGM read; its points reach the view separately, through
            // OnNotificationEvent.
            readCgmEntries();
            mutableTitleString.AppendString(GetString("LogbookDayChartView_CGM_TITLE"));
        } else {
            mutableTitleString.AppendString(GetString("LogbookDayChartView_NON_CGM_TITLE"));
        }

        configureXAxis();

        buildManualDataPoints();

        loadMealSchedule();
        loadFoodEntries();
        buildCarbsDataPoints();

        // Without short-acting insulin the insulin graph is hidden and its series is not rebuilt.
        if (queryEnricher.IsShortActingInsulinMedAvailable()) {
            mutableTitleString.AppendString(" ").AppendString(GetString("LogbookDayChartView_INSULIN"));
            loadInsulinEntries();
            buildInsulinDataPoints();
        } else {
            view.HideInsulinChartGraph();
        }

        //Sets the title
        view.SetTitle(mutableTitleString.ReturnString());

        // The same sub-model objects from OnCreate are attached each time, so the settings from
        // OnViewLoaded carry over into every draw.
        chartModel.mLogbookDayBgChartModel = bgChartModel;
        chartModel.mLogbookDayCarbsChartModel = carbsChartModel;
        chartModel.mLogbookDayInsulinChartModel = insulinChartModel;

        //Creates highchart graph for Logbook Day Chart View
        view.LoadLogbookDayChartGraph(chartModel);
    }

    /**
     * Keeps Type 3 buckets in list order; a null bucket list gives an empty zone list.
     */
    private void buildCgmZoneList() {

        IWDObjectList cgmZoneList = mMobilePlatformFactory.CreateWDObjectList();

        for (int index = 0; bucketList != null && index < bucketList.Count(); index++) {

            BucketDTO dto = (BucketDTO) bucketList.GetItem(index);

            if (dto.Type == 3) {
                cgmZoneList.AddItem(dto);
            }
        }
        bgChartModel.mGraphZoneList = cgmZoneList;
    }

    private void setYAxisTicks() {
        // Y ticks come from the query enricher and differ with the CGM state.
        bgChartModel.mYAxisTicks = queryEnricher.GetYAxisLabels(isCgmConnected);
    }

    /**
     * The CGM target band is fixed at 70 to 180, whatever the stored targets or unit.
     */
    private void setCgmTargetRange() {
        bgTargetList = mMobilePlatformFactory.CreateDoubleList();
        bgTargetList.AddItem(70.0);
        bgTargetList.AddItem(180.0);
    }

    /**
     * Reads the target container with key 0L; a null container returns early and leaves both
     * limits as they were. The high limit is the upper bound of section 4 in activity type 2
     * targets; the low limit is the lower bound of section 4 in activity type 1 targets; both are
     * converted to display units.
     */
    private void loadBgTargets() {
        bgTargetContainer = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(0L);
        BGSlab bgSlab = null;

        if (bgTargetContainer == null) {
            return;
        }

        // Get high bg limit
        BGTargets advancedTargets = bgTargetContainer.GetBgTargetsForActivityTypeId(2);

        if (advancedTargets != null) {
            bgSlab = advancedTargets.GetBGSlabForSectionId(4);
        }
        if (bgSlab != null) {
            highBgLimit = AppSupportResource.GetConvertedBloodGlucose(bgSlab.GetUpperLimit());
        }

        // Get low bg limit
        BGTargets basicTargets = bgTargetContainer.GetBgTargetsForActivityTypeId(1);

        if (basicTargets != null) {
            bgSlab = basicTargets.GetBGSlabForSectionId(4);
        }
        if (bgSlab != null) {
            lowBgLimit = AppSupportResource.GetConvertedBloodGlucose(bgSlab.GetLowerLimit());
        }
    }

    /**
     * Walks the buckets from last to first, so manual zones are stored in reverse bucket order and
     * getGraphZoneList reverses them back for the legend. A null bucket list leaves the zone list
     * from any earlier call.
     */
    private void buildManualZoneList() {
        if (bucketList == null) {
            return;
        }

        IWDObjectList manualZoneList = mMobilePlatformFactory.CreateWDObjectList();

        for (int index = bucketList.Count() - 1; index >= 0; index--) {
            BucketDTO dto = (BucketDTO) bucketList.GetItem(index);

            if (dto.Type == 1) {
                manualZoneList.AddItem(updateBucketUpperLimit(dto));
            }
        }
        bgChartModel.mGraphZoneList = manualZoneList;
    }

    /**
     * Finds the largest section id in the bucket's IdList (0 when it is null or empty) and sets
     * UpperLimit to that section's upper bound in activity type 2 targets, in display units.
     * Example: ids 5 and 6 take section 6's upper limit. The DTO is changed in place and returned,
     * and is returned unchanged without a target container.
     */
    private BucketDTO updateBucketUpperLimit(BucketDTO dto) {
        IIntList bucketIds = dto.IdList;
        int maxSectionId = 0;

        for (int index = 0; bucketIds != null && index < bucketIds.Count(); index++) {
            if (bucketIds.GetItem(index) > maxSectionId) {
                maxSectionId = bucketIds.GetItem(index);
            }
        }
        if (bgTargetContainer == null) {
            return dto;
        }
        BGTargets bgTarget = bgTargetContainer.GetBgTargetsForActivityTypeId(2);
        BGSlab bgSlab = bgTarget.GetBGSlabForSectionId(maxSectionId);
        dto.UpperLimit = AppSupportResource.GetConvertedBloodGlucose(bgSlab.GetUpperLimit());

        return dto;
    }

    /**
     * Copies the zone list in reverse, so the legend follows bucket order in manual mode and
     * reversed bucket order with CGM; a missing zone list gives an empty list.
     */
    private IWDObjectList getGraphZoneList() {
        IWDObjectList graphZoneList = mMobilePlatformFactory.CreateWDObjectList();
        if (bgChartModel != null && bgChartModel.mGraphZoneList != null) {
            for (int index = bgChartModel.mGraphZoneList.Count() - 1; index >= 0; index--) {
                graphZoneList.AddItem((BucketDTO) bgChartModel.mGraphZoneList.GetItem(index));
            }
        }
        return graphZoneList;
    }

    /**
     * Stores low then high, with 0.0 for any limit loadBgTargets could not read.
     */
    private void setManualTargetRange() {
        bgTargetList = mMobilePlatformFactory.CreateDoubleList();
        bgTargetList.AddItem(lowBgLimit);
        bgTargetList.AddItem(highBgLimit);
    }

    /**
     * The axis runs from startDate to endDate with a tick every 6 hours; "%l%P" gives an unpadded
     * 12-hour hour with lowercase am/pm, such as "6am".
     */
    private void configureXAxis() {
        chartModel.mXAxisStartDateTimeInMillis = startDate.GetTimeInMilliseconds();
        chartModel.mXAxisEndDateTimeInMillis = endDate.GetTimeInMilliseconds();
        chartModel.mXAxisInterval = 21600000L; //6*60*60*1000 (6 hour)
        chartModel.mXAxisHourFormat = "%l%P";

        // The language flag defaults to "en" and is lowercased before the comparison.
        String language = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
                .Read(null, false).GetString("Flag_APPICATION_LANGUAGE_CODE", "en");
        IStringService stringService = mMobilePlatformFactory.CreateStringService();

        // Spanish labels get dots in the suffix: "6am" has 3 characters, splits into "6", "a", "m"
        // and becomes "6a.m."; "12pm" becomes "12p.m.".
        if (stringService.IsEqual(stringService.GetLowerCaseOfString(language), "es")) {
            chartModel.mXAxisLabelFormatter = "function() {var timeString = Highcharts.dateFormat('%l%P',this.value); var firstString = '';var middleString = '';var lastString = '';if(timeString.length === 3){firstString = timeString.substring(0, 1); middleString = timeString.substring(1, 2); lastString = timeString.substring(2, 3);}else{firstString = timeString.substring(0, 2); middleString = timeString.substring(2, 3); lastString = timeString.substring(3, 4);}return firstString+middleString+'.'+lastString+'.';}";
        } else {
            chartModel.mXAxisLabelFormatter = "function () {return Highcharts.dateFormat('%l%P',this.value);}";
        }
    }

    //Loads blood glucose items from logbook model
    private void loadLogBookItems() {
        // Also takes the day window from the model, replacing the one set in OnCreate.
        BloodGlucoseModel bloodGlucoseModel = (BloodGlucoseModel) logBookModel.GetElogEntryTypeModel(1);
        bloodGlucoseItems = bloodGlucoseModel.GetElogEntryItemList(0);
        startDate = logBookModel.GetLogBookModelStartDate();
        endDate = logBookModel.GetLogBookModelEndDate();
    }

    /**
     * Starts the background CGM read for the current window.
     */
    private void readCgmEntries() {
        new ReadCGMBgEntryListAsyncTask(startDate, endDate).Execute();
    }

    /**
     * The list is recreated before the null check, so a null DTO list yields an empty series
     * rather than the previous points. Each DTO is converted to a BloodGlucose and goes through
     * the same point builder as manual readings.
     */
    private void buildCgmDataPoints(IWDObjectList cgmDtoList) {
        cgmDataPoints = mMobilePlatformFactory.CreateWDObjectList();

        if (cgmDtoList == null) return;

        DtoToDomainObjectConverter cnv = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter();

        for (int index = 0; index < cgmDtoList.Count(); index++) {
            CGMBgEntryDTO cgmBgEntryDTO = (CGMBgEntryDTO) cgmDtoList.GetItem(index);

            BloodGlucose bloodGlucose = cnv.ConvertToBloodGlucose(cgmBgEntryDTO);

            cgmDataPoints.AddItem(toBloodGlucosePoint(bloodGlucose));
        }
    }

    /**
     * Sorts readings by the section id from FeedbackHelper: 4 is in target; 1, 2 and 3 are low; 5
     * and 6 are high; 7 and 8 are high when the zone list has exactly three zones, else very high.
     * Items without a reading, and any other section id, are not plotted. All four series are
     * replaced on every call.
     */
    private void buildManualDataPoints() {
        IWDObjectList inTargetPlotDataValues = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList lowDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList highDataPoints = mMobilePlatformFactory.CreateWDObjectList();
        IWDObjectList veryHighDataPoints = mMobilePlatformFactory.CreateWDObjectList();

        for (int index = 0; bloodGlucoseItems != null && index < bloodGlucoseItems.Count(); index++) {
            LogBookItem item = (LogBookItem) bloodGlucoseItems.GetItem(index);

            if (item.taggedDMElogEntry.GetBloodGlucose() == null) {
                continue;
            }

            if (FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(item.taggedDMElogEntry.GetBloodGlucose()) == 4) {
                inTargetPlotDataValues.AddItem(toBloodGlucosePoint(item.taggedDMElogEntry.GetBloodGlucose()));
            } else if (FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(item.taggedDMElogEntry.GetBloodGlucose()) == 2 ||
                    FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(item.taggedDMElogEntry.GetBloodGlucose()) == 1 ||
                    FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(item.taggedDMElogEntry.GetBloodGlucose()) == 3) {

                lowDataPoints.AddItem(toBloodGlucosePoint(item.taggedDMElogEntry.GetBloodGlucose()));
            } else if (FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(item.taggedDMElogEntry.GetBloodGlucose()) == 6 ||
                    FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(item.taggedDMElogEntry.GetBloodGlucose()) == 5) {

                highDataPoints.AddItem(toBloodGlucosePoint(item.taggedDMElogEntry.GetBloodGlucose()));
            } else if (FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(item.taggedDMElogEntry.GetBloodGlucose()) == 7 ||
                    FeedbackHelper.GetBGSlabSectionIdForBloodGlucose(item.taggedDMElogEntry.GetBloodGlucose()) == 8) {

                if (bgChartModel.mGraphZoneList != null && bgChartModel.mGraphZoneList.Count() == 3) {
                    highDataPoints.AddItem(toBloodGlucosePoint(item.taggedDMElogEntry.GetBloodGlucose()));
                } else {
                    veryHighDataPoints.AddItem(toBloodGlucosePoint(item.taggedDMElogEntry.GetBloodGlucose()));
                }
            }
        }

        bgChartModel.mManualEntryInTargetDataPoints = inTargetPlotDataValues;
        bgChartModel.mManualEntryLowDataPoints = lowDataPoints;
        bgChartModel.mManualEntryHighDataPoints = highDataPoints;
        bgChartModel.mManualEntryVeryHighDataPoints = veryHighDataPoints;
    }

    /**
     * x is the observation time shifted by its zone offset, y is the converted value capped at the
     * axis top, and the tooltip is built below.
     */
    private LogbookXAndYPointsModel toBloodGlucosePoint(BloodGlucose bloodGlucose) {
        LogbookXAndYPointsModel model = new LogbookXAndYPointsModel();
        model.x = getObservationTime(bloodGlucose).GetTimeInMilliseconds();
        model.y = clampToAxisMax(bloodGlucose.GetBloodGlucose());
        model.mTooltipString = buildBloodGlucoseTooltip(bloodGlucose);

        return model;
    }

    /**
     * Converts to the display unit, then caps: with unit id 17 a converted 25 becomes 20,
     * otherwise 450 becomes 400. Values at or below the cap pass unchanged.
     */
    private double clampToAxisMax(double bloodGlucose) {
        bloodGlucose = AppSupportResource.GetConvertedBloodGlucose(bloodGlucose);
        if (AppSupportResource.GetBgUnitId() == 17) {
            if (bloodGlucose > 20) {
                bloodGlucose = 20;
            }
        } else {
            if (bloodGlucose > 400) {
                bloodGlucose = 400;
            }
        }
        return bloodGlucose;
    }

    /**
     * Needs a loaded model; each food item becomes one carb point in buildCarbsDataPoints.
     */
    private void loadFoodEntries() {
        FoodEntryModel foodEntryModel = (FoodEntryModel) logBookModel.GetElogEntryTypeModel(2);
        foodEntries = foodEntryModel.GetElogEntryItemList(0);
    }

    /**
     * Maps reading types 1, 3 and 5 to the breakfast, lunch and dinner times and ignores other
     * types; a type missing from the lookup keeps the time from an earlier refresh. Must run after
     * loadLogBookItems, because makeTimeFromMinutes adds to startDate.
     */
    private void loadMealSchedule() {
        MealScheduleLookUpDTO dto;

        IWDObjectList mealScheduleList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealScheduleListLookUpDAO().Read(null, false);

        for (int index = 0; mealScheduleList != null && index < mealScheduleList.Count(); index++) {
            dto = (MealScheduleLookUpDTO) mealScheduleList.GetItem(index);

            switch (dto.ReadingTypeId) {
                case 1:
                    breakfastTime = makeTimeFromMinutes(dto.LowerLimit, dto.UpperLimit);
                    break;
                case 3:
                    lunchTime = makeTimeFromMinutes(dto.LowerLimit, dto.UpperLimit);
                    break;
                case 5:
                    dinnerTime = makeTimeFromMinutes(dto.LowerLimit, dto.UpperLimit);
                    break;
            }
        }
    }

    /**
     * Takes the midpoint of two minute limits as an offset from startDate, halving the sum in int
     * arithmetic before widening. Example: 421 and 540 give 961/2 = 480 minutes, which is
     * 28,800,000 ms, so startDate plus 8 hours.
     */
    private IDateTime makeTimeFromMinutes(int lowLimit, int highLimit) {
        long averageMs = (lowLimit + highLimit) / 2;
        averageMs = averageMs * 60 * 1000;
        return mMobilePlatformFactory.CreateDateTime(startDate.GetTimeInMilliseconds() + averageMs);
    }

    /**
     * Builds one point per food item at its own time; y is the carb value bucketed by toYAxisStep,
     * while the tooltip shows the exact grams.
     */
    private void buildCarbsDataPoints() {

        IDateTime carbsTime;

        Carbs existingCarbs;

        IWDObjectList carbsDataValues = mMobilePlatformFactory.CreateWDObjectList();

        for (int index = 0; foodEntries != null && index < foodEntries.Count(); index++) {
            LogBookItem carbItem = (LogBookItem) foodEntries.GetItem(index);
            LogbookXAndYPointsModel carbPoint = new LogbookXAndYPointsModel();

            carbsTime = getCarbsTime(carbItem);
            existingCarbs = carbItem.taggedDMElogEntry.GetCarbs();

            carbPoint.x = carbsTime.GetTimeInMilliseconds();
            carbPoint.y = toYAxisStep(existingCarbs.GetCarbValue());
            carbPoint.mTooltipString = buildCarbsTooltip(existingCarbs);
            carbsDataValues.AddItem(carbPoint);
        }
        carbsChartModel.mCarbsDataPoints = carbsDataValues;
    }

    /**
     * Every activity type, listed or not, gets the carbs entry's own observation time shifted by
     * its zone offset.
     */
    private IDateTime getCarbsTime(LogBookItem carbItem) {
        int readingTypeId = carbItem.taggedDMElogEntry.GetCarbs().GetActivityTypeId();
        IDateTime carbTime;

        switch (readingTypeId) {
            case 1:
                carbTime = getObservationTime(carbItem.taggedDMElogEntry.GetCarbs());
                break;

            case 3:
                carbTime = getObservationTime(carbItem.taggedDMElogEntry.GetCarbs());
                break;

            case 5:
                carbTime = getObservationTime(carbItem.taggedDMElogEntry.GetCarbs());
                break;

            default:
                carbTime = getObservationTime(carbItem.taggedDMElogEntry.GetCarbs());
                break;
        }
        return carbTime;
    }

    /**
     * Configures the tick values and axis label for Insulin Chart view
     */
    private void configureInsulinChart() {
        // Sets an initial insulin axis of 0 to 15 with '>' on 15; buildInsulinDataPoints replaces
        // both the ticks and the formatter whenever insulin is drawn.
        IDoubleList yAxisValues = mMobilePlatformFactory.CreateDoubleList();

        yAxisValues.AddItem(0.0);
        yAxisValues.AddItem(5.0);
        yAxisValues.AddItem(10.0);
        yAxisValues.AddItem(15.0);

        insulinChartModel.mYAxisTicks = yAxisValues;
        insulinChartModel.mYAxisLabel = "";
        insulinChartModel.mYAxisLabelFormatter = "function () {if (this.value == 15) {return '>' + this.value + 'u';} else {return this.value + 'u' ;}}";
    }

    //Loads insulin entries from logbook model
    private void loadInsulinEntries() {
        // A missing insulin model becomes an empty list, so no insulin points are drawn.
        InsulinEntryModel insulinEntryModel = (InsulinEntryModel) logBookModel.GetElogEntryTypeModel(3);

        insulinEntries = (insulinEntryModel == null) ? mMobilePlatformFactory.CreateWDObjectList() : insulinEntryModel.GetElogEntryItemList(0);
    }

    /**
     * Keeps doses whose insulin type is null, empty or "s" in any case, and skips the rest.
     * mPointValue keeps the raw dose for buildInsulinAxisTicks, which reads the stored series and
     * so must run after it is assigned.
     */
    private void buildInsulinDataPoints() {
        IWDObjectList insulinDataValues = mMobilePlatformFactory.CreateWDObjectList();
        for (int index = 0; insulinEntries != null && index < insulinEntries.Count(); index++) {
            LogBookItem insulinEntry = (LogBookItem) insulinEntries.GetItem(index);
            MedAdministration medAdministration = insulinEntry.taggedMedAdministration;
            String insulinType = medAdministration.GetInsulinType();
            if (stringService.IsNullOrEmpty(insulinType) || stringService.IsEqual(stringService.GetLowerCaseOfString(insulinType), "s")) {
                LogbookXAndYPointsModel model = new LogbookXAndYPointsModel();
                model.x = getObservationTime(medAdministration).GetTimeInMilliseconds();
                model.y = toInsulinValue(medAdministration.GetValue());
                model.mTooltipString = buildInsulinTooltip(medAdministration);
                model.mPointValue = medAdministration.GetValue();
                insulinDataValues.AddItem(model);
            }
        }

        insulinChartModel.mInsulinDataPoints = insulinDataValues;
        insulinChartModel.mYAxisTicks = buildInsulinAxisTicks();
        insulinChartModel.mYAxisLabelFormatter = "function () {return this.value + 'u' ;}";
    }

    /**
     * Finds the largest dose, starting from 0.0. Below 30 the ticks are 0, 10, 20 and 30.
     * Otherwise the top is rounded up to a step of 15 and the ticks are 0, two thirds, one third
     * and the top: a maximum of 37.5 gives 45 and the ticks 0, 30, 15, 45.
     */
    private IDoubleList buildInsulinAxisTicks() {
        IDoubleList yAxisValues = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDoubleList();
        IWDObjectList insulinDataPoints = insulinChartModel.mInsulinDataPoints;

        double dosageValue = 0.0;
        for (int index = 0; insulinDataPoints != null && index < insulinDataPoints.Count(); index++) {
            LogbookXAndYPointsModel dataPointModel = (LogbookXAndYPointsModel) insulinChartModel.mInsulinDataPoints.GetItem(index);

            if (dosageValue < dataPointModel.mPointValue) {
                dosageValue = dataPointModel.mPointValue;
            }
        }

        if (dosageValue < 30) {
            yAxisValues.AddItem(0.0);
            yAxisValues.AddItem(10.0);
            yAxisValues.AddItem(20.0);
            yAxisValues.AddItem(30.0);
        } else {
            yAxisValues.AddItem(0.0);
            dosageValue = roundUpToStep(dosageValue, 15);
            yAxisValues.AddItem((dosageValue * 2) / 3);
            yAxisValues.AddItem(dosageValue / 3);
            yAxisValues.AddItem(dosageValue);
        }
        return yAxisValues;
    }

    /**
     * Truncates to int, drops to a multiple of step and adds one step, so the result is always
     * above the truncated value: 37.5 becomes 45, and exactly 45 becomes 60.
     */
    private double roundUpToStep(double number, int step) {
        return (((int) number) / step) * step + step;
    }

    /**
     * Shifts the stored time by the entry's offset in minutes; for example, an offset of -300
     * subtracts 18,000,000 ms.
     */
    private IDateTime getObservationTime(Observation healthActivity) {
        return mMobilePlatformFactory
                .CreateDateTime(healthActivity.GetObservationDateTime().GetTimeInMilliseconds() + (healthActivity.GetTimeZoneOffsetInMinutes() * 60 * 1000));
    }

    /**
     * Builds the manual glucose entries tooltip to show in chart view
     */
    private String buildBloodGlucoseTooltip(BloodGlucose bloodGlucose) {
        // The time uses the localized "h:mm a" pattern, no zone id and the entry's offset; with
        // country code DE on a 24-hour device, " Uhr" is appended. The result reads: time, line
        // break, bold value, then unit.
        String tooltipTimeText = formatDataType.FormatDateTime(bloodGlucose.GetObservationDateTime(), AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"), null, bloodGlucose.GetTimeZoneOffsetInMinutes());

        if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
            tooltipTimeText = tooltipTimeText + " Uhr";
        }

        IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();

        mutableString.AppendString(tooltipTimeText);
        mutableString.AppendString("<br>");
        mutableString.AppendString("<b>");
        mutableString.AppendString(AppSupportResource.GetBloodGlucose(bloodGlucose.GetBloodGlucose(), bloodGlucose.GetBgCode()));
        mutableString.AppendString("</b>");
        mutableString.AppendString(" ");
        mutableString.AppendString(AppSupportResource.GetBgUnit());
        return mutableString.ReturnString();
    }

    /**
     * Builds the carbs entries tooltip to show in chart view
     */
    private String buildCarbsTooltip(Carbs carbs) {
        // Builds the meal label, a line break, the carb value in bold as an int, and the grams
        // unit string.
        IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();

        mutableString.AppendString(getMealLabel(carbs));
        mutableString.AppendString("<br>");
        mutableString.AppendString("<b>");
        mutableString.AppendInt(carbs.GetCarbValue());
        mutableString.AppendString("</b>");
        mutableString.AppendString(" ");
        mutableString.AppendString(GetString("FoodDiaryView_GRAM_PER_CARBS_UNIT"));
        return mutableString.ReturnString();
    }

    /**
     * Activity types 1, 3 and 5 map to breakfast, lunch and dinner, and 12 to a snack title from
     * FoodDiaryModel; any other type gives null.
     */
    private String getMealLabel(Carbs carbs) {
        int activityTypeId = carbs.GetActivityTypeId();
        String meal = null;

        switch (activityTypeId) {
            case 1:
                meal = GetString("LBL_BREAKFAST");
                break;
            case 3:
                meal = GetString("LBL_LUNCH");
                break;
            case 5:
                meal = GetString("LBL_DINNER");
                break;
            case 12:
                meal = FoodDiaryModel.GetTitleForSnack(carbs);
                break;
        }
        return meal;
    }

    /**
     * Unlike the glucose tooltip, the time pattern is not localized, and the entry's zone id is
     * passed along with its offset; the dose shows two decimals, so 4.5 reads "4.50".
     */
    private String buildInsulinTooltip(MedAdministration medAdministration) {
        String tooltipTimeText = formatDataType.FormatDateTime(medAdministration.GetObservationDateTime(), "h:mm a", medAdministration.GetTimeZoneId(), medAdministration.GetTimeZoneOffsetInMinutes());

        IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
        mutableString.AppendString(tooltipTimeText);
        mutableString.AppendString("<br>");
        mutableString.AppendString("<b>");
        mutableString.AppendString(formatDataType.FormatFloat(medAdministration.GetValue(), "0.00"));
        mutableString.AppendString("</b>");
        mutableString.AppendString(" ");
        mutableString.AppendString(GetString("LBL_UNITS"));
        return mutableString.ReturnString();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

    /**
     * IListModelChangeListener interface method to notify the update
     */
    @Override
    public void OnAddListModelObject(IWDObject iWDObject) {

    }

    /**
     * IListModelChangeListener interface method to notify the update
     */
    @Override
    public void OnUpdateAddListModelObject(IWDObject iWDObject) {

    }

    /**
     * IListModelChangeListener interface method to notify the update
     */
    @Override
    public void OnChangesBegin() {

    }

    /**
     * Only OnChangesEnd acts on collection changes; this callback and the other list callbacks
     * above do nothing.
     */
    @Override
    public void OnNoChangeMade() {

    }

    /**
     * Always reports false to the collection.
     */
    @Override
    public boolean IsModelReady() {
        return false;
    }

    @Override
    public void OnNoItemFound() {

    }

    /**
     * Looks the model up by the startDate from OnCreate; only carousel mode registers for these
     * callbacks, so mLogBookModelCollection is set whenever this runs.
     */
    @Override
    public void OnChangesEnd() {
        // This refreshes the model reference and redraws the chart once the view is loaded.
        logBookModel = mLogBookModelCollection.GetLogBookModel(startDate);
        if (isViewLoaded && view != null && logBookModel != null) {
            refreshChart();
        }
    }

    /**
     * Must use the same id, 218, as registerForNotifications.
     */
    private void unregisterForNotifications() {
        notificationCenter.UnRegisterNotificationListener(218, this);
    }

    /**
     * Each listener is removed before its owner is nulled, and super.OnDestroy runs last, after
     * the fields are dropped.
     */
    @Override
    public void OnDestroy() {
        unregisterForNotifications();
        notificationCenter = null;

        if (mLogBookModelCollection != null) {
            mLogBookModelCollection.RemoveListModelChangeListener(this);
        }

        view = null;
        mLogBookModelCollection = null;

        mMobilePlatformFactory = null;
        formatDataType = null;
        mResourceProvider = null;

        stringService = null;

        logBookModel = null;
        cgmDataPoints = null;

        bloodGlucoseItems = null;

        bgTargetList = null;
        bgTargetContainer = null;
        bucketList = null;
        foodEntries = null;
        insulinEntries = null;
        queryEnricher = null;

        super.OnDestroy();
    }

    /**
     * Buckets carb values for the y axis: above 60 becomes 30, over 30 up to 60 becomes 15, and 1
     * to 30 becomes 5. Values below 1 pass unchanged, so 0 stays 0 and 0.5 stays 0.5.
     */
    private double toYAxisStep(double dosage) {
        if (dosage > 60) {
            dosage = 30;
        } else if (dosage <= 60 && dosage > 30) {
            dosage = 15;
        } else if (dosage <= 30 && dosage >= 1) {
            dosage = 5;
        }
        return dosage;
    }

    /**
     * Returns the dose unchanged.
     */
    private double toInsulinValue(double amount) {
        return amount;
    }

    /**
     * The payload is a list whose item 0 is the result's date and item 1 the CGM DTO list; results
     * for any day other than startDate are ignored.
     */
    @Override
    public void OnNotificationEvent(int iNotificationId, IWDObject iWDNotifyParam) {

        if (iNotificationId == 218) {

            IWDObjectList cgmResultSet = (IWDObjectList) iWDNotifyParam;
            IDateTime resultDate = (IDateTime) cgmResultSet.GetItem(0);

            if (isSameDay(resultDate, startDate)) {

                IWDObjectList cgmDtoList = (IWDObjectList) cgmResultSet.GetItem(1);
                boolean hasCgmEntries = (cgmDtoList != null && cgmDtoList.Count() > 0);

                // In logbook mode this sets the parent's day-chart visibility, with forceShow true
                // only when CGM entries exist.
                if (launchMode == LAUNCH_MODE_LOGBOOK) {
                    LogbookListController controller = (LogbookListController) mParentPresenter;
                    controller.setDayChartVisible(hasEntriesToShow(hasCgmEntries));
                }

                String pointFormatter = "function(){return ''}";

                // Points are only marked when the shown day equals the user's today and
                // there are CGM entries. Then '*' goes on the point whose x equals the first
                // point's x. Otherwise all point labels are empty.
                if (isSameDay(startDate, LogBookDateAdjuster.AdjustToday12amInUserTimeZoneTo12amInUTC(null, mMobilePlatformFactory)) && hasCgmEntries) {
                    pointFormatter = "function(){var isLatestEntry=false; if(this.point.x === this.series.data[0].x){isLatestEntry=true;} return isLatestEntry?'*':'';}";
                }

                buildCgmDataPoints(cgmDtoList);

                // The view gets the CGM series together with its point formatter, which runs per
                // point as JavaScript.
                view.LoadCGMBGSeriesDataPoints(cgmDataPoints, pointFormatter);
            }
        }
    }

    /**
     * Compares both dates as "MMM d, EEE" text in UTC with zero offset, so any two times on the
     * same UTC calendar day match. Example: 00:00 and 23:59 UTC on one date match, while 23:59 and
     * 00:01 of the next day do not.
     */
    private boolean isSameDay(IDateTime resultDate, IDateTime startDate) {

        String resultDateInString = formatDataType.FormatDateTime(resultDate, "MMM d, EEE", "UTC", 0);
        String startDateInString = formatDataType.FormatDateTime(startDate, "MMM d, EEE", "UTC", 0);

        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        return stringService.IsEqual(resultDateInString, startDateInString);
    }
}
