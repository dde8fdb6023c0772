/*
 * Turns blood-pressure log entries into JSON strings for line charts and fills a weekly-report
 * summary model. The constructor fills a missing start or end date from the entries and reads the
 * patient's target setting into systolic and diastolic targets. It then builds the y-axis labels,
 * targets and filled bands, which every chart JSON reuses. Each chart builder resets the buckets
 * and sorts entries into them by systolic section id. It then fills each bucket's systolic and
 * diastolic point arrays and emits one series per bucket. GetUpdatedBpSummaryModelForWeeklyReport
 * empties the shared filled-band array, so charts built on this instance after it carry no bands.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.domain.bloodpressure.elog.SystolicBPZone;
import com.selritra.domain.bloodpressure.elog.feedback.algo.BPFeedbackHelper;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BucketDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.BPSummaryModel;
import com.selritra.mobile.diabetes.viewmodel.summaryreport.bpWeeklyReport.WeeklyReportXAndYPointsModel;

/**
 * Line chart model for blood-pressure entries; mEntryList, mBpBucketList, mMobilePlatformFactory,
 * mResourceProvider, mStartDateTime and mEndDateTime are used here but declared in
 * LogbookLineChartModel.
 */
public class LogbookBpLineChartModel extends LogbookLineChartModel
{

    public static final int MINIMUM_REQUIRED_DATA_POINTS = 1;
    /**
     * Both targets stay 0 when the patient's target flag is not 1 to 4, because initBpTargets has
     * no assignment in its default branch.
     */
    private int targetSystolic;
    private int targetDiastolic;
    /**
     * Y-axis tick values 80 to 200 in steps of 20, built once in the constructor and reused by
     * every chart JSON.
     */
    private IWDJsonArray yAxisLabelList;
    /**
     * Two-element array: systolic target first, then diastolic target.
     */
    private IWDJsonArray yAxisTargets;
    /**
     * JSON objects with lowerLimit, upperLimit and areaColor describing shaded y-axis bands;
     * replaced with an empty array by GetUpdatedBpSummaryModelForWeeklyReport.
     */
    private IWDJsonArray yAxisFilledAreaList;

    public LogbookBpLineChartModel(IDateTime startDate, IDateTime endDate, IWDObjectList DtoList)
    {
        // The superclass receives the dates as given, possibly null; missing ones are replaced
        // below from the entries.
        super(startDate, endDate, DtoList);

        // Only a null argument triggers the scan, so an explicit start date is never overridden by
        // the data.
        if(startDate==null)
        {
           this.mStartDateTime= findEarliestDateTime(DtoList);
        }

        if(endDate==null)
        {
           this.mEndDateTime= findLatestDateTime(DtoList);
        }

        // Order matters: PopulateYAxisLabelsList copies targetSystolic and targetDiastolic into
        // yAxisTargets and the above-target band, so calling it first would store zeros.
        initBpTargets();
        PopulateYAxisLabelsList();
    }

    /**
     * Returns the smallest UnixTimeStampInMillis in the list, shifted by the time zone offset of
     * the first entry (not of the earliest one). An empty list yields a DateTime built from 0.
     * Example: entries at 5000 ms (offset 60) and 2000 ms yield 2000 + 60*60*1000 = 3,602,000 ms.
     */
    private IDateTime findEarliestDateTime(IWDObjectList DtoList)
    {
        long earliestTime = 0;
        int earliestTimeOffset = 0;
        // The first entry seeds the minimum so the loop below can start at index 1.
        if(DtoList.Count()>=1){
            BPEntryDTO actualEntryDTO = (BPEntryDTO) DtoList.GetItem(0);
            earliestTime = actualEntryDTO.ObservationDateTime.UnixTimeStampInMillis;
            earliestTimeOffset = actualEntryDTO.ObservationDateTime.TimeZoneOffsetInMins;
        }

        for (int i = 1; i<DtoList.Count(); i++){
            BPEntryDTO actualEntryDTO = (BPEntryDTO) DtoList.GetItem(i);
            if(actualEntryDTO.ObservationDateTime.UnixTimeStampInMillis < earliestTime)
            {
                earliestTime = actualEntryDTO.ObservationDateTime.UnixTimeStampInMillis;
            }
        }

        // Minutes become milliseconds in int arithmetic before widening to long; 60 minutes gives
        // 3,600,000.
        return mMobilePlatformFactory.CreateDateTime(earliestTime + earliestTimeOffset*60*1000);
    }

    /**
     * Finds the largest timestamp, moves it to the start of the following day, then adds the first
     * entry's offset. For example, a latest reading at 15:30 on day D becomes midnight starting
     * day D+1 plus the offset. An empty list starts from 0.
     */
    private IDateTime findLatestDateTime(IWDObjectList DtoList)
    {
        long latestTime = 0;
        int latestTimeOffset = 0;
        if(DtoList.Count()>=1){
            BPEntryDTO actualEntryDTO = (BPEntryDTO) DtoList.GetItem(0);
            latestTime = actualEntryDTO.ObservationDateTime.UnixTimeStampInMillis;
            latestTimeOffset = actualEntryDTO.ObservationDateTime.TimeZoneOffsetInMins;
        }

        for (int i = 1; i<DtoList.Count(); i++){
            BPEntryDTO actualEntryDTO = (BPEntryDTO) DtoList.GetItem(i);
            if(actualEntryDTO.ObservationDateTime.UnixTimeStampInMillis > latestTime)
            {
                latestTime = actualEntryDTO.ObservationDateTime.UnixTimeStampInMillis;
            }
        }

        IDateTime endDateTime = mMobilePlatformFactory.CreateDateTime(latestTime);
        // The calendar adapter is created with a null time zone argument, so the day boundary
        // depends on what the adapter does by default.
        ICalendarAdapter calAdapter = this.mMobilePlatformFactory.CreateCalendarAdapter(endDateTime, null, 0);
        calAdapter.AddDaysOfMonth(1);
        // Adding a day before stripping the time makes the end point fall after every reading on
        // the latest day, not at its start.
        latestTime = calAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
        latestTime += latestTimeOffset*60*1000;

        return mMobilePlatformFactory.CreateDateTime(latestTime);
    }

    /**
     * Maps the patient's BloodPressureTargetSettingsFlag to systolic/diastolic pairs: 1 gives
     * 130/80, 2 gives 140/90, 3 gives 150/90 and 4 gives 140/80.
     */
    private void initBpTargets()
    {

        PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        switch(patientLookUpDTO.BloodPressureTargetSettingsFlag)
        {
            case 1:
                targetSystolic = 130;
                targetDiastolic = 80;
                break;
            case 2:
                targetSystolic = 140;
                targetDiastolic = 90;
                break;
            case 3:
                targetSystolic = 150;
                targetDiastolic = 90;
                break;
            case 4:
                targetSystolic = 140;
                targetDiastolic = 80;
                break;
            default:
                break;
        }
    }

    /**
     * Builds the three shared y-axis arrays from the current targets; it relies on initBpTargets
     * having run first.
     */
    protected void PopulateYAxisLabelsList() {
            yAxisLabelList = mMobilePlatformFactory.CreateJsonArray();
            yAxisLabelList.Put(80);
            yAxisLabelList.Put(100);
            yAxisLabelList.Put(120);
            yAxisLabelList.Put(140);
            yAxisLabelList.Put(160);
            yAxisLabelList.Put(180);
            yAxisLabelList.Put(200);

        yAxisTargets = mMobilePlatformFactory.CreateJsonArray();
        yAxisTargets.Put(targetSystolic);
        yAxisTargets.Put(targetDiastolic);
       yAxisFilledAreaList=mMobilePlatformFactory.CreateJsonArray();


        // Band from the systolic target up to 180; with unset targets (0) it would span 0 to 180.
        IWDJsonObject areaAboveJson = mMobilePlatformFactory.CreateJsonObject();
                   areaAboveJson.Put("lowerLimit", targetSystolic);
                   areaAboveJson.Put("upperLimit", 180);
                   areaAboveJson.Put("areaColor", mResourceProvider.GetColorHexValue("bp_line_chart_above_target_area_color"));
            yAxisFilledAreaList.Put(areaAboveJson);

        // Fixed band from 180 to 200, the top of the chart range that clampToYAxisRange enforces.
        IWDJsonObject areaOutJson = mMobilePlatformFactory.CreateJsonObject();
                areaOutJson.Put("lowerLimit", 180);
                areaOutJson.Put("upperLimit", 200);
                areaOutJson.Put("areaColor", mResourceProvider.GetColorHexValue("bp_line_chart_out_of_target_area_color"));
            yAxisFilledAreaList.Put(areaOutJson);



    }

    /**
     * Time-of-day chart: each reading is placed in a time slot computed by the inherited
     * GetTimeSlot from its local time, with x-axis labels from createXAxisLabels.
     */
    public String CreateJsonDataForDayChart()
    {
        if (mEntryList.Count() < 3)  // fewer than three entries: no chart data
        {
            return null;
        }
        // Must run before the point loops: it recreates each bucket's lists so repeated calls do
        // not pile up points from an earlier call.
        assignEntriesToBuckets(mBpBucketList);

        IWDJsonArray systolicPointArray = null;
        IWDJsonArray diastolicPointArray = null;
        IWDJsonArray xAxisLabelList = null;
        LogbookChartBucketModel actualBucket = null;
        IWDJsonArray systolicSeriesList = null;
        IWDJsonArray diastolicSeriesList = null;
        IWDJsonObject systolicSeriesItem = null;
        IWDJsonObject diastolicSeriesItem = null;
        IWDJsonObject rootJsonObj = mMobilePlatformFactory.CreateJsonObject();

        // Fills the per-bucket point arrays in place; the series loops below only wrap those same
        // arrays.
        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);

            addSystolicTimeSlotPoints(actualBucket.mSystolicEntries, actualBucket.mSystolicDataPoints);
            addDiastolicTimeSlotPoints(actualBucket.mDiastolicEntries, actualBucket.mDiastolicDataPoints);
        }

        xAxisLabelList = createXAxisLabels();

        rootJsonObj.Put("xAxisLabels", xAxisLabelList);
        rootJsonObj.Put("yAxisLabels", yAxisLabelList);

        // 60 and 200 match the bounds in clampToYAxisRange, so no plotted value falls outside the
        // axis.
        rootJsonObj.Put("yAxisMin", 60);
        rootJsonObj.Put("yAxisMax", 200);
        rootJsonObj.Put("yAxisTargets", yAxisTargets);
        rootJsonObj.Put("yAxisFilledAreaList", yAxisFilledAreaList);

        rootJsonObj.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));

        systolicSeriesList = mMobilePlatformFactory.CreateJsonArray();
        diastolicSeriesList = mMobilePlatformFactory.CreateJsonArray();

        // One series per bucket, in bucket order, so index i of seriesList and index i of
        // seriesList2 describe the same bucket.
        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);
            systolicPointArray = actualBucket.mSystolicDataPoints;
            systolicSeriesItem = mMobilePlatformFactory.CreateJsonObject();
            systolicSeriesItem.Put("points", systolicPointArray);
            systolicSeriesItem.Put("pointsColor", mResourceProvider.GetColorHexValue("bp_line_chart_point_color"));
            systolicSeriesList.Put(systolicSeriesItem);
        }

        rootJsonObj.Put("seriesList", systolicSeriesList);

        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);
            diastolicPointArray = actualBucket.mDiastolicDataPoints;
            diastolicSeriesItem = mMobilePlatformFactory.CreateJsonObject();
            diastolicSeriesItem.Put("points", diastolicPointArray);
            diastolicSeriesItem.Put("pointsColor", mResourceProvider.GetColorHexValue("bp_line_chart_point_color"));
            diastolicSeriesList.Put(diastolicSeriesItem);
        }

        // Diastolic series go under a separate key; both series kinds use the same point colour
        // resource.
        rootJsonObj.Put("seriesList2", diastolicSeriesList);

        rootJsonObj.Put("yAxisLabel", mResourceProvider.GetString("BPEntryView_BLOOD_PRESSURE_UNIT"));

        return rootJsonObj.ToJsonString();
    }

    /**
     * Day-of-week chart: the same layout as the time-slot chart, but x comes from
     * GetDayForDayOfWeekChart, called with useDayName true and enableOnlyDigit false.
     */
    public String CreateJsonDataForDayOfWeekChart()
    {
        if (mEntryList.Count() < 3)  // fewer than three entries: no chart data
        {
            return null;
        }

        assignEntriesToBuckets(mBpBucketList);

        IWDJsonArray systolicPointArray = null;
        IWDJsonArray diastolicPointArray = null;
        LogbookChartBucketModel actualBucket = null;
        IWDJsonArray systolicSeriesList = null;
        IWDJsonArray diastolicSeriesList = null;
        IWDJsonObject systolicSeriesItem = null;
        IWDJsonObject diastolicSeriesItem = null;
        IWDJsonObject rootJsonObj = mMobilePlatformFactory.CreateJsonObject();

        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);

            addSystolicDayOfWeekPoints(actualBucket.mSystolicEntries, actualBucket.mSystolicDataPoints,true,false);
            addDiastolicDayOfWeekPoints(actualBucket.mDiastolicEntries, actualBucket.mDiastolicDataPoints,true,false);
        }

        IWDJsonArray xAxisLabelList = mMobilePlatformFactory.CreateJsonArray();

        // Axis positions 1 to 7 paired with localized labels, 1 being Sunday and 7 Saturday, as
        // mapped in getDayOfWeekLabel.
        for (int day = 1; day <= 7; day++)
        {
            xAxisLabelList.Put(createAxisLabelPair(day, getDayOfWeekLabel(day)));
        }

        rootJsonObj.Put("xAxisLabels", xAxisLabelList);
        rootJsonObj.Put("yAxisLabels", yAxisLabelList);

        rootJsonObj.Put("yAxisMin", 60);
        rootJsonObj.Put("yAxisMax", 200);
        rootJsonObj.Put("yAxisTargets", yAxisTargets);
        rootJsonObj.Put("yAxisFilledAreaList", yAxisFilledAreaList);

        rootJsonObj.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));

        systolicSeriesList = mMobilePlatformFactory.CreateJsonArray();
        diastolicSeriesList = mMobilePlatformFactory.CreateJsonArray();

        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);
            systolicPointArray = actualBucket.mSystolicDataPoints;
            systolicSeriesItem = mMobilePlatformFactory.CreateJsonObject();
            systolicSeriesItem.Put("points", systolicPointArray);
            systolicSeriesItem.Put("pointsColor", mResourceProvider.GetColorHexValue("bp_line_chart_point_color"));
            systolicSeriesList.Put(systolicSeriesItem);
        }

        rootJsonObj.Put("seriesList", systolicSeriesList);

        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);
            diastolicPointArray = actualBucket.mDiastolicDataPoints;
            diastolicSeriesItem = mMobilePlatformFactory.CreateJsonObject();
            diastolicSeriesItem.Put("points", diastolicPointArray);
            diastolicSeriesItem.Put("pointsColor", mResourceProvider.GetColorHexValue("bp_line_chart_point_color"));
            diastolicSeriesList.Put(diastolicSeriesItem);
        }

        rootJsonObj.Put("seriesList2", diastolicSeriesList);

        rootJsonObj.Put("yAxisLabel", mResourceProvider.GetString("BPEntryView_BLOOD_PRESSURE_UNIT"));

        return rootJsonObj.ToJsonString();
    }

    /**
     * Fills and returns the same summary model passed in, using its mBPTarget rather than the
     * patient flag read in the constructor. Points come straight from mEntryList, one per entry
     * and systolic only, so bucket assignment plays no part here.
     */
    public BPSummaryModel GetUpdatedBpSummaryModelForWeeklyReport(BPSummaryModel bpSummaryModel)
    {
        // Replaces the shared band array with an empty one; later chart JSON from this instance
        // therefore has no filled bands, since the bands are only built in the constructor.
        yAxisFilledAreaList=mMobilePlatformFactory.CreateJsonArray();

        // In-target systolic zone for the summary's target id; its upper and lower limits become
        // the report's target band.
        SystolicBPZone bpZoneObj=BPFeedbackHelper.GetInTargetSystolicBPZoneForTargetId(bpSummaryModel.mBPTarget, 0L);
        bpSummaryModel.mTargetUpperLimit=bpZoneObj.GetUpperLimit();
        bpSummaryModel.mTargetLowerLimit=bpZoneObj.GetLowerLimit();

        bpSummaryModel.mBPTargetPlotColor="#dbf4de";

        IIntList tickList= mMobilePlatformFactory.CreateIntList();

        // Ticks are 50, 100, the target's systolic value and 200; for target ids 1 to 3 the third
        // tick equals the systolic target that initBpTargets uses for the same flag. Any other id
        // leaves the tick list empty.
        if(bpSummaryModel.mBPTarget==1){
            tickList.AddItem(50);
            tickList.AddItem(100);
            tickList.AddItem(130);
            tickList.AddItem(200);
        }
        else if(bpSummaryModel.mBPTarget==2){
            tickList.AddItem(50);
            tickList.AddItem(100);
            tickList.AddItem(140);
            tickList.AddItem(200);
        }
        else if(bpSummaryModel.mBPTarget==3){
            tickList.AddItem(50);
            tickList.AddItem(100);
            tickList.AddItem(150);
            tickList.AddItem(200);
        }

        bpSummaryModel.mYAxisTicks=tickList;

        // JavaScript formatter for the report's y-axis: values of 200 or more show as ">" plus the
        // value, for example ">200", while positive values below that show as is. Zero or negative
        // values return nothing.
        bpSummaryModel.mYAxisLabelFormatter="function () {if (this.value >= 200) {return '>' + this.value;} else if(this.value > 0) {return this.value ;}}";

          bpSummaryModel.mSystolicBPDataPoints = mMobilePlatformFactory.CreateWDObjectList();

        for (int bucketIndex = 0; bucketIndex < mEntryList.Count(); bucketIndex++){
            BPEntryDTO actualElog = (BPEntryDTO) mEntryList.GetItem(bucketIndex);
            bpSummaryModel.mSystolicBPDataPoints.AddItem(createWeeklyPoint(actualElog));
        }

        populateBpZones(bpSummaryModel);

        return bpSummaryModel;
    }

    /**
     * Reads the chart bucket lookup and keeps only buckets whose Type is 5, setting each one's
     * upper limit. The list is walked from its end, so the zones come out in reverse lookup order.
     */
    private void populateBpZones(BPSummaryModel bpSummaryModel){
        IWDObjectList bpZones= mMobilePlatformFactory.CreateWDObjectList();

        IWDObjectList bucketList=DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getChartBucketLookUpDAO().Read(null, false).BucketList;
        for(int i=bucketList.Count()-1; i>=0; i--)
        {
            BucketDTO bucket=(BucketDTO) bucketList.GetItem(i);
            if(bucket.Type==5){
                bpZones.AddItem(setZoneUpperLimit(bucket, bpSummaryModel));
            }
        }

        bpSummaryModel.mBPZoneList=bpZones;
    }

    /**
     * Takes the largest id in the bucket's IdList as the systolic section number, starting from 0
     * so an empty list gives 0. It writes the zone's upper limit plus 1.0 into the lookup
     * BucketDTO itself and returns that same object. Example: IdList 2,4,3 gives section 4; an
     * upper limit of 139 gives 140.0.
     */
    private BucketDTO setZoneUpperLimit(BucketDTO bucket, BPSummaryModel bpSummaryModel){
        IIntList idList = bucket.IdList;
        int systolicSectionNum=0;
        for(int i=0; i<idList.Count(); i++)
        {
            if (idList.GetItem(i) > systolicSectionNum )
            {
                systolicSectionNum = idList.GetItem(i);
            }
        }
        SystolicBPZone bpZoneObj=BPFeedbackHelper.GetSystolicBPZoneForTargetId(bpSummaryModel.mBPTarget, systolicSectionNum, 0L);
        bucket.UpperLimit=bpZoneObj.GetUpperLimit()+1.0;

        return bucket;
    }

    /**
     * One weekly-report point: x is the day of week from the local observation time (both flags
     * true), y is the clamped systolic value, and the tooltip is the short systolic-only form.
     */
    private WeeklyReportXAndYPointsModel createWeeklyPoint(BPEntryDTO elog){
        WeeklyReportXAndYPointsModel point= new WeeklyReportXAndYPointsModel();   ;
        IDateTime localTime = getLocalObservationTime(elog);
        point.x = GetDayForDayOfWeekChart(localTime,true/*useDayName*/,true/*enableOnlyDigit*/);
        point.y= clampToYAxisRange(elog.SystolicValue);
        point.mTooltipString=createTooltipString(elog);
        return point;
    }

    /**
     * Maps 1 to 7 onto Sunday through Saturday resource strings; any other value returns null.
     */
    private String getDayOfWeekLabel(int dayOfWeek)
    {
        switch (dayOfWeek) {
            case 1:    return mResourceProvider.GetString("LBL_SUNDAY_FOR_GRAPH");
            case 2:    return mResourceProvider.GetString("LBL_MONDAY_FOR_GRAPH");
            case 3:    return mResourceProvider.GetString("LBL_TUESDAY_FOR_GRAPH");
            case 4:    return mResourceProvider.GetString("LBL_WEDNESDAY_FOR_GRAPH");
            case 5:    return mResourceProvider.GetString("LBL_THURSDAY_FOR_GRAPH");
            case 6:    return mResourceProvider.GetString("LBL_FRIDAY_FOR_GRAPH");
            case 7:    return mResourceProvider.GetString("LBL_SATURDAY_FOR_GRAPH");
        }
        return null;
    }

    /**
     * Returns a two-element array: the axis position followed by its label text.
     */
    private IWDJsonArray createAxisLabelPair(int x, String label)
    {
        IWDJsonArray labelPair = mMobilePlatformFactory.CreateJsonArray();
        labelPair.Put(x);
        labelPair.Put(label);
        return labelPair;
    }

    /**
     * Timestamp chart: x is each reading's shifted local time in milliseconds. Unlike the other
     * two chart builders it has no three-entry minimum, and it adds start and end bounds plus day
     * and month name arrays.
     */
    public String CreateJsonDataForDailyChart()
    {
        assignEntriesToBuckets(mBpBucketList);

        IWDJsonArray systolicPointArray = null;
        IWDJsonArray diastolicPointArray = null;
        LogbookChartBucketModel actualBucket = null;
        IWDJsonArray systolicSeriesList = null;
        IWDJsonArray diastolicSeriesList = null;
        IWDJsonObject systolicSeriesItem = null;
        IWDJsonObject diastolicSeriesItem = null;
        IWDJsonObject rootJsonObj = mMobilePlatformFactory.CreateJsonObject();

        // Day boundaries of the chart range are computed in UTC
        ICalendarAdapter calAdapter = this.mMobilePlatformFactory.CreateCalendarAdapter(this.mStartDateTime, "UTC", 0);
        // Start bound is midnight at the start of mStartDateTime's date, computed in UTC.
        long startTime = calAdapter.GetDateWithOutTime().GetTimeInMilliseconds();

        calAdapter.SetDateTime(mEndDateTime);
        // Truncating before adding a day makes the end the midnight after the last day. For
        // example, an end of 15:30 on day D becomes 00:00 on day D+1 rather than 15:30 on D+1.
        calAdapter.SetDateTime(calAdapter.GetDateWithOutTime());
        calAdapter.AddDaysOfMonth(1);
        long lastTime = calAdapter.GetDateTime().GetTimeInMilliseconds();

        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);

            addSystolicDailyPoints(actualBucket.mSystolicEntries, actualBucket.mSystolicDataPoints);
            addDiastolicDailyPoints(actualBucket.mDiastolicEntries, actualBucket.mDiastolicDataPoints);
        }

        rootJsonObj.Put("startUnixTimeStampInMillis", startTime);
        rootJsonObj.Put("endUnixTimeStampInMillis", lastTime);

        rootJsonObj.Put("dayNames", CreateDailyChartDayNames());
        rootJsonObj.Put("monthNames", CreateDailyChartMonthNames());
        rootJsonObj.Put("dateFormat", mResourceProvider.GetString("DAY_TO_DAY"));

        rootJsonObj.Put("yAxisLabels", yAxisLabelList);

        rootJsonObj.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));
        rootJsonObj.Put("yAxisMin", 60);
        rootJsonObj.Put("yAxisMax", 200);
        rootJsonObj.Put("yAxisTargets", yAxisTargets);
        rootJsonObj.Put("yAxisFilledAreaList", yAxisFilledAreaList);

        systolicSeriesList = mMobilePlatformFactory.CreateJsonArray();
        diastolicSeriesList = mMobilePlatformFactory.CreateJsonArray();

        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);
            systolicPointArray = actualBucket.mSystolicDataPoints;
            systolicSeriesItem = mMobilePlatformFactory.CreateJsonObject();
            systolicSeriesItem.Put("points", systolicPointArray);
            systolicSeriesItem.Put("pointsColor", mResourceProvider.GetColorHexValue("bp_line_chart_point_color"));
            systolicSeriesList.Put(systolicSeriesItem);
        }

        rootJsonObj.Put("seriesList", systolicSeriesList);

        for (int bucketIndex = 0; bucketIndex < mBpBucketList.Count(); bucketIndex++)
        {
            actualBucket = (LogbookChartBucketModel) mBpBucketList.GetItem(bucketIndex);
            diastolicPointArray = actualBucket.mDiastolicDataPoints;
            diastolicSeriesItem = mMobilePlatformFactory.CreateJsonObject();
            diastolicSeriesItem.Put("points", diastolicPointArray);
            diastolicSeriesItem.Put("pointsColor", mResourceProvider.GetColorHexValue("bp_line_chart_point_color"));
            diastolicSeriesList.Put(diastolicSeriesItem);
        }

        rootJsonObj.Put("seriesList2", diastolicSeriesList);

        rootJsonObj.Put("yAxisLabel", mResourceProvider.GetString("BPEntryView_BLOOD_PRESSURE_UNIT"));

        return rootJsonObj.ToJsonString();
    }

    /**
     * Gives every bucket fresh entry lists and point arrays, then fills them. Reusing the old
     * lists would keep points from earlier chart builds, since the point loops only append.
     */
    private void assignEntriesToBuckets(IWDObjectList bucketList)
    {
        LogbookChartBucketModel actualBucket = null;

        for (int i = 0; i < bucketList.Count(); i++)
        {
            actualBucket = (LogbookChartBucketModel) bucketList.GetItem(i);
            actualBucket.mSystolicEntries = mMobilePlatformFactory.CreateWDObjectList();
            actualBucket.mDiastolicEntries = mMobilePlatformFactory.CreateWDObjectList();
            actualBucket.mDataPoints = mMobilePlatformFactory.CreateJsonArray();
            actualBucket.mSystolicDataPoints = mMobilePlatformFactory.CreateJsonArray();
            actualBucket.mDiastolicDataPoints = mMobilePlatformFactory.CreateJsonArray();
        }

        PopulateBpEntries(mEntryList, bucketList);
    }

    /**
     * Places each entry in every bucket whose mIdList contains the section id for its systolic
     * value. An entry matching no bucket is left out, and one matching several buckets is added to
     * each of them.
     */
    protected void PopulateBpEntries(IWDObjectList aElogList, IWDObjectList aBucketList)
    {
        LogbookChartBucketModel bpElogChartBucket = null;
        BPEntryDTO actualElog = null;
        int systolicSectionId = -1;

        for (int elogIndex = 0; elogIndex < aElogList.Count(); elogIndex++)
        {
            actualElog = (BPEntryDTO) aElogList.GetItem(elogIndex);
            systolicSectionId = BPFeedbackHelper.GetBPSystolicSectionId(actualElog.SystolicValue, 0L);

            for (int bucketIndex = 0; bucketIndex < aBucketList.Count(); bucketIndex++)
            {
                bpElogChartBucket = (LogbookChartBucketModel) aBucketList.GetItem(bucketIndex);


                // Diastolic placement also follows the systolic section, so a reading's diastolic
                // point lands in the same bucket as its systolic point.
                if (bpElogChartBucket.mIdList.Contains(systolicSectionId))
                {
                    // Lists are created lazily when absent, so this protected method also works on
                    // buckets that assignEntriesToBuckets has not reset.
                    if( bpElogChartBucket.mSystolicEntries==null){
                        bpElogChartBucket.mSystolicEntries= mMobilePlatformFactory.CreateWDObjectList();
                    }
                    bpElogChartBucket.mSystolicEntries.AddItem(actualElog);

                    if( bpElogChartBucket.mDiastolicEntries==null){
                        bpElogChartBucket.mDiastolicEntries= mMobilePlatformFactory.CreateWDObjectList();
                    }
                    bpElogChartBucket.mDiastolicEntries.AddItem(actualElog);
                }
            }
        }
    }

    /**
     * Walks the bucket's entries from last to first, so points are appended in reverse of
     * mEntryList order. Each point is the CreatePointArray result for the time slot and clamped
     * systolic value, with the tooltip HTML appended as its next element.
     */
    private void addSystolicTimeSlotPoints(IWDObjectList systolicEntries, IWDJsonArray points)
    {
        BPEntryDTO actualElog = null;

        for (int elogIndex = systolicEntries.Count() - 1; elogIndex >= 0; elogIndex--)
        {
            actualElog = (BPEntryDTO) systolicEntries.GetItem(elogIndex);

            IDateTime localTime = getLocalObservationTime(actualElog);

            int y = clampToYAxisRange(actualElog.SystolicValue);

            IWDJsonArray systolicPoint = CreatePointArray(GetTimeSlot(localTime), y);
            systolicPoint.Put(createTooltipHtml(actualElog));

            points.Put(systolicPoint);
        }
    }

    /**
     * Same as addSystolicTimeSlotPoints but with the clamped DiastolicValue as y.
     */
    private void addDiastolicTimeSlotPoints(IWDObjectList diastolicElogList, IWDJsonArray points)
    {
        BPEntryDTO actualElog = null;

        for (int i = diastolicElogList.Count() - 1; i >= 0; i--)
        {
            actualElog = (BPEntryDTO) diastolicElogList.GetItem(i);
            IDateTime localTime = getLocalObservationTime(actualElog);
            int y = clampToYAxisRange(actualElog.DiastolicValue);
            IWDJsonArray diastolicPoint = CreatePointArray(GetTimeSlot(localTime), y);
            diastolicPoint.Put(createTooltipHtml(actualElog));

            points.Put(diastolicPoint);
        }
    }

    /**
     * Like the time-slot version, but x is the day-of-week position, and the two flags are passed
     * through to GetDayForDayOfWeekChart unchanged.
     */
    private void addSystolicDayOfWeekPoints(IWDObjectList systolicElogList, IWDJsonArray points,boolean useDayName,boolean enableOnlyDigit)
    {
        BPEntryDTO actualElog = null;

        for (int i = systolicElogList.Count() - 1; i >= 0; i--)
        {
            actualElog = (BPEntryDTO) systolicElogList.GetItem(i);

            IDateTime localTime = getLocalObservationTime(actualElog);
            int y = clampToYAxisRange(actualElog.SystolicValue);
            IWDJsonArray systolicPoint = CreatePointArray(GetDayForDayOfWeekChart(localTime,useDayName,enableOnlyDigit), y);
            systolicPoint.Put(createTooltipHtml(actualElog));

            points.Put(systolicPoint);
        }
    }

    /**
     * Diastolic counterpart of addSystolicDayOfWeekPoints, reversing entry order in the same way.
     */
    private void addDiastolicDayOfWeekPoints(IWDObjectList diastolicElogList, IWDJsonArray points,boolean useDayName,boolean enableOnlyDigit)
    {
        BPEntryDTO actualElog = null;

        for (int i = diastolicElogList.Count() - 1; i >= 0; i--)
        {
            actualElog = (BPEntryDTO) diastolicElogList.GetItem(i);

            IDateTime localTime = getLocalObservationTime(actualElog);
            int y = clampToYAxisRange(actualElog.DiastolicValue);
            IWDJsonArray diastolicPoint = CreatePointArray(GetDayForDayOfWeekChart(localTime,useDayName,enableOnlyDigit), y);
            diastolicPoint.Put(createTooltipHtml(actualElog));

            points.Put(diastolicPoint);
        }
    }

    /**
     * Uses the shifted local time in milliseconds as x, matching the UTC-based start and end
     * bounds of CreateJsonDataForDailyChart.
     */
    private void addSystolicDailyPoints(IWDObjectList systolicElogList, IWDJsonArray points)
    {
        BPEntryDTO actualElog = null;

        for (int i = systolicElogList.Count() - 1; i >= 0; i--)
        {
            actualElog = (BPEntryDTO) systolicElogList.GetItem(i);
            IDateTime localTime = getLocalObservationTime(actualElog);
            int y = clampToYAxisRange(actualElog.SystolicValue);
            IWDJsonArray systolicPoint = CreatePointArray(localTime.GetTimeInMilliseconds(), y);
            systolicPoint.Put(createTooltipHtml(actualElog));

            points.Put(systolicPoint);
        }
    }

    /**
     * Diastolic counterpart of addSystolicDailyPoints.
     */
    private void addDiastolicDailyPoints(IWDObjectList diastolicElogList, IWDJsonArray points)
    {
        BPEntryDTO actualElog = null;

        for (int i = diastolicElogList.Count() - 1; i >= 0; i--)
        {
            actualElog = (BPEntryDTO) diastolicElogList.GetItem(i);
            IDateTime localTime = getLocalObservationTime(actualElog);
            int y = clampToYAxisRange(actualElog.DiastolicValue);
            IWDJsonArray diastolicPoint = CreatePointArray(localTime.GetTimeInMilliseconds(), y);
            diastolicPoint.Put(createTooltipHtml(actualElog));

            points.Put(diastolicPoint);
        }
    }

    /**
     * Adds the entry's offset to its UTC timestamp, so reading the result as UTC gives local
     * wall-clock time. Example: an offset of -300 minutes subtracts 18,000,000 ms.
     */
    private IDateTime getLocalObservationTime(BPEntryDTO elog)
    {
        int profileOffset = elog.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000;
        long localTime = elog.ObservationDateTime.UnixTimeStampInMillis + profileOffset;
        return mMobilePlatformFactory.CreateDateTime(localTime);
    }

    /**
     * Builds the HTML tooltip for a chart point: date and systolic / diastolic values.
     */
    private String createTooltipHtml(BPEntryDTO elog)
    {
        // Keeps the unshifted timestamp; the formatter gets the offset as a separate argument, so
        // it is not applied twice.
        IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(elog.ObservationDateTime.UnixTimeStampInMillis);
        IMutableString html = mMobilePlatformFactory.CreateMutableString();
        String date = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"), null, elog.ObservationDateTime.TimeZoneOffsetInMins);
        IStringService stringService = this.mMobilePlatformFactory.CreateStringService();
        // German country code on a device set to 24-hour time appends " Uhr" to the formatted
        // date.
        if( stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && this.mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
        {
            date = date + " Uhr";
        }
        String systolicStr = stringService.GetStringValueOfInt( elog.SystolicValue);
        String diastolicStr = stringService.GetStringValueOfInt(elog.DiastolicValue);
        // Output looks like <p>date</p><p><b>128 / 82</b> unit</p> for a 128/82 reading.
        html.AppendString("<p>")
                .AppendString(date)
                .AppendString("</p>")
                .AppendString("<p>")
                .AppendString("<b>")
                .AppendString(systolicStr)
                .AppendString(" / ")
                .AppendString(diastolicStr)
                .AppendString("</b> ")
                .AppendString(mResourceProvider.GetString("BPEntryView_BLOOD_PRESSURE_UNIT"))
                .AppendString("</p>");
        return html.ReturnString();
    }

    /**
     * Shorter tooltip for the weekly summary report, showing only the systolic value.
     */
    private String createTooltipString(BPEntryDTO elog)
    {
        // Uses the same date formatting and " Uhr" rule as createTooltipHtml, then builds
        // date<br><b>systolic</b> unit with no paragraph tags.
        IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(elog.ObservationDateTime.UnixTimeStampInMillis);
        IMutableString html = mMobilePlatformFactory.CreateMutableString();
        IStringService stringService = this.mMobilePlatformFactory.CreateStringService();
        String date = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"), null, elog.ObservationDateTime.TimeZoneOffsetInMins);
        if( stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && this.mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
        {
            date = date + " Uhr";
        }
        String systolicStr = stringService.GetStringValueOfInt( elog.SystolicValue);
        html.AppendString(date)
                .AppendString("<br>")
                .AppendString("<b>")
                .AppendString(systolicStr)
                .AppendString("</b> ")
                .AppendString(mResourceProvider.GetString("BPEntryView_BLOOD_PRESSURE_UNIT"));

        return html.ReturnString();
    }

    /**
     * Labels for nine x positions, 0.5 to 8.5, sent as strings: the first label is empty and the
     * rest name eight three-hour slots starting at 6. A 24-hour device wins over the country
     * checks; CountryId 35 gets fixed a.m./p.m. text, and every other case uses localized AM/PM
     * strings.
     */
    private IWDJsonArray createXAxisLabels()
    {
        IWDJsonArray array = mMobilePlatformFactory.CreateJsonArray();
        PatientLookUpDTO patientLookUp = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();

        String language = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_APPICATION_LANGUAGE_CODE", "en");
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        stringService.GetLowerCaseOfString(language);

        if(mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
        {
            String cStr="";
            // With CountryId 38 the first hour of each slot gets "Uhr", for example "6Uhr-9";
            // otherwise the label is "6-9".
            if(patientLookUp.CountryId == 38)
            {
                cStr="Uhr";
            }
            array.Put(createTimeSlotLabel("0.5", ""));
            array.Put(createTimeSlotLabel("1.5", "6" + cStr + "-9"));
            array.Put(createTimeSlotLabel("2.5", "9" + cStr + "-12"));
            array.Put(createTimeSlotLabel("3.5", "12" + cStr + "-15"));
            array.Put(createTimeSlotLabel("4.5", "15" + cStr + "-18"));
            array.Put(createTimeSlotLabel("5.5", "18" + cStr + "-21"));
            array.Put(createTimeSlotLabel("6.5", "21" + cStr + "-24"));
            array.Put(createTimeSlotLabel("7.5", "24" + cStr + "-3"));
            array.Put(createTimeSlotLabel("8.5", "3" +cStr+ "-6"));
        }
        else if (patientLookUp.CountryId == 35)
        {
            array.Put(createTimeSlotLabel("0.5", ""));
            array.Put(createTimeSlotLabel("1.5", "6a.m-9a.m"));
            array.Put(createTimeSlotLabel("2.5", "9a.m-12p.m"));
            array.Put(createTimeSlotLabel("3.5", "12p.m-3p.m"));
            array.Put(createTimeSlotLabel("4.5", "3p.m-6p.m"));
            array.Put(createTimeSlotLabel("5.5", "6p.m-9p.m"));
            array.Put(createTimeSlotLabel("6.5", "9p.m-12a.m"));
            array.Put(createTimeSlotLabel("7.5", "12a.m-3a.m"));
            array.Put(createTimeSlotLabel("8.5", "3a.m-6a.m"));
        }
        else
        {
            array.Put(createTimeSlotLabel("0.5", ""));


            array.Put(createTimeSlotLabel("1.5", "6" +mResourceProvider.GetString("LBL_AM") + "-9" + mResourceProvider.GetString("LBL_AM")));

            array.Put(createTimeSlotLabel("2.5", "9" +mResourceProvider.GetString("LBL_AM") + "-12" + mResourceProvider.GetString("LBL_PM")));

            array.Put(createTimeSlotLabel("3.5", "12" +mResourceProvider.GetString("LBL_PM") + "-3" + mResourceProvider.GetString("LBL_PM")));

            array.Put(createTimeSlotLabel("4.5", "3" +mResourceProvider.GetString("LBL_PM") + "-6" + mResourceProvider.GetString("LBL_PM")));

            array.Put(createTimeSlotLabel("5.5", "6" +mResourceProvider.GetString("LBL_PM") + "-9" + mResourceProvider.GetString("LBL_PM")));

            array.Put(createTimeSlotLabel("6.5", "9" +mResourceProvider.GetString("LBL_PM") + "-12" + mResourceProvider.GetString("LBL_AM")));

            array.Put(createTimeSlotLabel("7.5", "12" +mResourceProvider.GetString("LBL_AM") + "-3" + mResourceProvider.GetString("LBL_AM")));

            array.Put(createTimeSlotLabel("8.5", "3" +mResourceProvider.GetString("LBL_AM") + "-6" + mResourceProvider.GetString("LBL_AM")));
        }


        return array;
    }

    /**
     * Pairs a slot position string such as "1.5" with its label.
     */
    private IWDJsonArray createTimeSlotLabel(String timeSlot, String label)
    {
        IWDJsonArray timeSlotLabel = mMobilePlatformFactory.CreateJsonArray();
        timeSlotLabel.Put(timeSlot);
        timeSlotLabel.Put(label);
        return timeSlotLabel;
    }

    /**
     * Clamps to the 60 to 200 range used as yAxisMin and yAxisMax: 45 becomes 60, 215 becomes 200,
     * and 120 is unchanged.
     */
    private int clampToYAxisRange(int bpValue)
    {
        int clamped = bpValue;

        if (clamped < 60)
        {
            clamped = 60;
        }

        if (clamped > 200)
        {
            clamped = 200;
        }

        return clamped;
    }

}
