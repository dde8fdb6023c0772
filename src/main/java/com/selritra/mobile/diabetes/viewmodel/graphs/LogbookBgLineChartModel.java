/*
 * Turns a list of blood-glucose entries into JSON strings for five line charts: a dated timeline,
 * a time-of-day slot chart, a day-of-week chart, an activity chart and a target-bucket day-of-week
 * chart. The constructor fills in missing start and end dates from the entries. It then splits the
 * entries by activity type, loads the target range and builds the y-axis labels that every chart
 * reuses. Each public CreateJsonData method first calls initSeriesArrays to reset the shared point
 * arrays and the key-to-entries dictionary. It then adds points, grouping entries under an x key,
 * and draws the median line and the min–max lines from those groups. Because these arrays and the
 * dictionary are instance fields rebuilt on each call, two chart builds on one instance must not
 * overlap.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.collections.ILongList;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.ColorResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;

public class LogbookBgLineChartModel extends LogbookLineChartModel {

    /**
     * Not read anywhere in this class.
     */
    public static final int DAILY_TREND_MINIMUM_REQUIRED_DATA_POINTS = 1;
    /**
     * The day, day-of-week and activity charts return null below this count. The first two compare
     * it with all entries; the activity chart compares it with the points it actually plots.
     */
    public static final int MINIMUN_REQUIRED_DATA_POINTS = 3;
    /**
     * Both target limits are held in the display unit, already converted by AppSupportResource, so
     * they match clamped point values.
     */
    private double bgLowerTargetLimit;
    private double bgUpperTargetLimit;
    /**
     * Overwritten by the week-label and day-of-week builders; the day and activity charts build
     * their own local label arrays instead.
     */
    private IWDJsonArray xAxisLabels;
    private IWDJsonArray yAxisLabels;
    /**
     * Holds a single object giving the shaded target band between the lower and upper limits.
     */
    private IWDJsonArray yAxisFilledAreaList;

    /**
     * The four point arrays are replaced on every chart build by initSeriesArrays, so their
     * contents belong only to the most recent call.
     */
    private IWDJsonArray fastingSeriesPoints;
    private IWDJsonArray otherSeriesPoints;
    private IWDJsonArray averageLinePoints;
    private IWDJsonArray verticalLinePoints;

    /**
     * Receives entries whose ActivityTypeId is 1 or 14. Every other entry goes to mOtherBgEntries,
     * so the two lists together hold every entry exactly once.
     */
    protected IWDObjectList mFastingAndBeforeBreakfastBgEntries;
    protected IWDObjectList mOtherBgEntries;
    /**
     * Passed to the query enricher to choose which y-axis label set is used.
     */
    protected boolean mIsCgmConnected;

    /**
     * The super call receives the original arguments, which may be null; the null checks then
     * replace the fields with dates derived from the entries. Order matters: partitioning needs
     * the entry list, and PopulateYAxisLabelsList reads the target limits, so loadBgTargetLimits
     * must run first or the shaded band would hold zeros.
     */
    public LogbookBgLineChartModel(IDateTime startDate, IDateTime endDate, IWDObjectList entries, boolean isCgmConnected) {
        super(startDate, endDate, entries);

        if (startDate == null) {
            mStartDateTime = getEarliestEntryDateTime(entries);
        }
        if (endDate == null) {
            mEndDateTime = getLatestEntryDateTime(entries);
        }

        mFastingAndBeforeBreakfastBgEntries = mMobilePlatformFactory.CreateWDObjectList();
        mOtherBgEntries = mMobilePlatformFactory.CreateWDObjectList();

        mIsCgmConnected = isCgmConnected;

        partitionBgEntries();

        loadBgTargetLimits();
        PopulateYAxisLabelsList();
    }

    /**
     * Finds the smallest timestamp and shifts it by the first entry's offset, not by the offset of
     * the entry that won. With offset 60 min, a minimum of 1,000,000,000 ms yields 1,003,600,000
     * ms. An empty list yields CreateDateTime(0).
     */
    private IDateTime getEarliestEntryDateTime(IWDObjectList entryList) {

        long firstEntryInUnixTimeStampInMillis = 0;
        int firstEntryTimeZoneOffsetInMins = 0;

        if (entryList.Count() >= 1) {
            BgEntryDTO bgEntry = (BgEntryDTO) entryList.GetItem(0);
            firstEntryInUnixTimeStampInMillis = bgEntry.ObservationDateTime.UnixTimeStampInMillis;
            firstEntryTimeZoneOffsetInMins = bgEntry.ObservationDateTime.TimeZoneOffsetInMins;
        }

        for (int i = 1; i < entryList.Count(); i++) {
            BgEntryDTO bgEntry = (BgEntryDTO) entryList.GetItem(i);
            if (bgEntry.ObservationDateTime.UnixTimeStampInMillis < firstEntryInUnixTimeStampInMillis) {
                firstEntryInUnixTimeStampInMillis = bgEntry.ObservationDateTime.UnixTimeStampInMillis;
            }
        }

        return mMobilePlatformFactory.CreateDateTime(firstEntryInUnixTimeStampInMillis + firstEntryTimeZoneOffsetInMins * 60 * 1000);
    }

    /**
     * Finds the largest timestamp, moves one day forward and truncates to the date. It then adds
     * the first entry's offset, so the result is the start of the day after the latest entry
     * rather than the entry time itself. An empty list starts from timestamp 0.
     */
    private IDateTime getLatestEntryDateTime(IWDObjectList entryList) {

        long lastEntryInUnixTimeStampInMillis = 0;
        int lastEntryTimeZoneOffsetInMins = 0;

        if (entryList.Count() >= 1) {
            BgEntryDTO bgEntry = (BgEntryDTO) entryList.GetItem(0);
            lastEntryInUnixTimeStampInMillis = bgEntry.ObservationDateTime.UnixTimeStampInMillis;
            lastEntryTimeZoneOffsetInMins = bgEntry.ObservationDateTime.TimeZoneOffsetInMins;
        }

        for (int i = 1; i < entryList.Count(); i++) {
            BgEntryDTO bgEntry = (BgEntryDTO) entryList.GetItem(i);
            if (bgEntry.ObservationDateTime.UnixTimeStampInMillis > lastEntryInUnixTimeStampInMillis) {
                lastEntryInUnixTimeStampInMillis = bgEntry.ObservationDateTime.UnixTimeStampInMillis;
            }
        }

        IDateTime dateTimeStart = mMobilePlatformFactory.CreateDateTime(lastEntryInUnixTimeStampInMillis);
        ICalendarAdapter calendarAdapterEnd = mMobilePlatformFactory.CreateCalendarAdapter(dateTimeStart, null, 0);
        calendarAdapterEnd.AddDaysOfMonth(1);
        // The offset is multiplied as int before being added to a long. At 840 min it is
        // 50,400,000, well inside int range.
        long lastEntryDateEndInUnixTimeStampInMillis = calendarAdapterEnd.GetDateWithOutTime().GetTimeInMilliseconds() + lastEntryTimeZoneOffsetInMins * 60 * 1000;
        return mMobilePlatformFactory.CreateDateTime(lastEntryDateEndInUnixTimeStampInMillis);
    }

    /**
     * Runs once from the constructor, after both lists have been created. Entry order within each
     * list follows mEntryList.
     */
    private void partitionBgEntries() {

        mOtherBgEntries.RemoveAll();

        for (int i = 0; i < mEntryList.Count(); i++) {
            final BgEntryDTO entry = (BgEntryDTO) mEntryList.GetItem(i);
            switch (entry.ActivityTypeId) {
                case 1:
                case 14:
                    mFastingAndBeforeBreakfastBgEntries.AddItem(entry);
                    break;
                default:
                    mOtherBgEntries.AddItem(entry);
                    break;
            }
        }
    }

    /**
     * Reads the upper limit from activity type 2 and the lower limit from activity type 1, both
     * for section 4. Each is converted to the display unit before being stored.
     */
    private void loadBgTargetLimits() {

        final BGTargetContainer bgTargets = DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory().GetBGTargetDataReader().GetBGTargetContainer(0L);

        bgUpperTargetLimit = AppSupportResource.GetConvertedBloodGlucose(bgTargets.GetBgTargetsForActivityTypeId(2).GetBGSlabForSectionId(4).GetUpperLimit());
        bgLowerTargetLimit = AppSupportResource.GetConvertedBloodGlucose(bgTargets.GetBgTargetsForActivityTypeId(1).GetBGSlabForSectionId(4).GetLowerLimit());
    }

    /**
     * Starts from mStartDateTime in UTC and emits seven consecutive days. Each label's x value is
     * the GetSlidingDay result plus one, paired with that day's weekday name.
     */
    protected void PopulateXAxisLabelsListForWeekChart() {

        final ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mStartDateTime, "UTC", 0);
        xAxisLabels = mMobilePlatformFactory.CreateJsonArray();

        int sunday = GetSlidingDay(calendarAdapter);
        for (int i = 0; i < 7; i++) {

            final IWDJsonArray xAxis = createLabelPair(sunday + 1, getDayOfWeekLabel(calendarAdapter.GetDayOfWeek()));
            xAxisLabels.Put(xAxis);

            calendarAdapter.AddDaysOfMonth(1);
            // The sliding day is recomputed after each one-day step, so every label takes its x
            // value from its own date.
            sunday = GetSlidingDay(calendarAdapter);
        }
    }

    /**
     * Expects the calendar's 1-based weekday, where 1 is Sunday and 7 is Saturday. Any other value
     * returns null, which would then be written as the label.
     */
    private String getDayOfWeekLabel(int dayOfWeek) {

        switch (dayOfWeek) {
            case 1:
                return mResourceProvider.GetString("LBL_SUNDAY_FOR_GRAPH");
            case 2:
                return mResourceProvider.GetString("LBL_MONDAY_FOR_GRAPH");
            case 3:
                return mResourceProvider.GetString("LBL_TUESDAY_FOR_GRAPH");
            case 4:
                return mResourceProvider.GetString("LBL_WEDNESDAY_FOR_GRAPH");
            case 5:
                return mResourceProvider.GetString("LBL_THURSDAY_FOR_GRAPH");
            case 6:
                return mResourceProvider.GetString("LBL_FRIDAY_FOR_GRAPH");
            case 7:
                return mResourceProvider.GetString("LBL_SATURDAY_FOR_GRAPH");
            default:
                return null;
        }
    }

    /**
     * Produces a two-element JSON array [number, label] with a numeric x position, unlike
     * createStringPair, which stores the position as a string.
     */
    private IWDJsonArray createLabelPair(int number, String label) {

        IWDJsonArray wrapper = mMobilePlatformFactory.CreateJsonArray();
        wrapper.Put(number);
        wrapper.Put(label);
        return wrapper;
    }

    /**
     * Uses bgLowerTargetLimit and bgUpperTargetLimit, so it is only meaningful after
     * loadBgTargetLimits has run.
     */
    protected void PopulateYAxisLabelsList() {

        yAxisLabels = mMobilePlatformFactory.CreateJsonArray();

        final IDoubleList yAxisLabelList = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetYAxisLabels(mIsCgmConnected);
        for (int i = 0; i < yAxisLabelList.Count(); i++) {
            yAxisLabels.Put(yAxisLabelList.GetItem(i));
        }

        yAxisFilledAreaList = mMobilePlatformFactory.CreateJsonArray();

        IWDJsonObject json = mMobilePlatformFactory.CreateJsonObject();
        json.Put("lowerLimit", bgLowerTargetLimit);
        json.Put("upperLimit", bgUpperTargetLimit);
        json.Put("areaColor", mResourceProvider.GetColorHexValue("bg_line_chart_target_area_color"));
        yAxisFilledAreaList.Put(json);
    }

    /**
     * Walks the list from last to first. Each point is [local time in ms, clamped value, tooltip].
     * The entry is also grouped under the midnight of its local date, computed in UTC on the
     * offset-shifted time. For example, 23:00 UTC with a +120 min offset becomes 01:00 and is
     * filed under the following day.
     */
    private void addDailyPoints(IWDObjectList entryList, IWDJsonArray dataPoints) {

        for (int i = entryList.Count() - 1; i >= 0; i--) {
            final BgEntryDTO bgEntry = (BgEntryDTO) entryList.GetItem(i);
            final IDateTime bgEntryDateTime = getLocalDateTime(bgEntry);
            final IWDJsonArray dataPoint = CreatePointArray(bgEntryDateTime.GetTimeInMilliseconds(), clampBloodGlucose(bgEntry.BGValue));
            dataPoint.Put(buildTooltipHtml(bgEntry));

            dataPoints.Put(dataPoint);

            ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(bgEntryDateTime, "UTC", 0);
            long bgEntryDate = calendar.GetDateWithOutTime().GetTimeInMilliseconds();
            // The dictionary is shared by both series in one chart build, so the median line later
            // combines fasting and other entries falling on the same day.
            IWDObjectList bgEntryList = mTimeStampAndBgEntriesDictionary.GetItem(bgEntryDate);
            if (bgEntryList == null) {
                bgEntryList = mMobilePlatformFactory.CreateWDObjectList();
                mTimeStampAndBgEntriesDictionary.AddItem(bgEntryDate, bgEntryList);
            }

            bgEntryList.AddItem(bgEntry);
        }
    }

    /**
     * Produces nine columns keyed "0.5" to "8.5". The first has an empty label, and the rest cover
     * three-hour ranges from 6 round to 6. The 24-hour device setting takes precedence; only
     * otherwise is CountryId 35 checked for "a.m"/"p.m" text. All remaining cases use the LBL_AM
     * and LBL_PM resources.
     */
    private IWDJsonArray createDayChartXAxisLabels() {
        IWDJsonArray xAxisLabels = mMobilePlatformFactory.CreateJsonArray();
        IMutableString label = mMobilePlatformFactory.CreateMutableString();

        label.AppendString((mResourceProvider.GetString("LBL_RT_FASTING"))).AppendString("/").AppendString(mResourceProvider.GetString("LBL_RT_B4_BREAKFAST"));

        PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        final String languageCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_APPICATION_LANGUAGE_CODE", "en");
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        stringService.GetLowerCaseOfString(languageCode);
        if (mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {

            // In 24-hour mode the hour suffix is "Uhr" only when the patient's CountryId is 38,
            // and empty otherwise. The suffix goes after the first hour of each range only.
            String hourString = patientLookUpDTO.CountryId == 38 ? "Uhr" : "";

            xAxisLabels.Put(createStringPair("0.5", ""));
            xAxisLabels.Put(createStringPair("1.5", "6" + hourString + "-" + "9"));
            xAxisLabels.Put(createStringPair("2.5", "9" + hourString + "-" + "12"));
            xAxisLabels.Put(createStringPair("3.5", "12" + hourString + "-" + "15"));
            xAxisLabels.Put(createStringPair("4.5", "15" + hourString + "-" + "18"));
            xAxisLabels.Put(createStringPair("5.5", "18" + hourString + "-" + "21"));
            xAxisLabels.Put(createStringPair("6.5", "21" + hourString + "-" + "24"));
            xAxisLabels.Put(createStringPair("7.5", "24" + hourString + "-" + "3"));
            xAxisLabels.Put(createStringPair("8.5", "3" + hourString + "-" + "6"));
        } else if (patientLookUpDTO.CountryId == 35) {

            xAxisLabels.Put(createStringPair("0.5", ""));
            xAxisLabels.Put(createStringPair("1.5", "6a.m" + "-" + "9a.m"));
            xAxisLabels.Put(createStringPair("2.5", "9a.m" + "-" + "12p.m"));
            xAxisLabels.Put(createStringPair("3.5", "12p.m" + "-" + "3p.m"));
            xAxisLabels.Put(createStringPair("4.5", "3p.m" + "-" + "6p.m"));
            xAxisLabels.Put(createStringPair("5.5", "6p.m" + "-" + "9p.m"));
            xAxisLabels.Put(createStringPair("6.5", "9p.m" + "-" + "12a.m"));
            xAxisLabels.Put(createStringPair("7.5", "12a.m" + "-" + "3a.m"));
            xAxisLabels.Put(createStringPair("8.5", "3a.m" + "-" + "6a.m"));
        } else {
            xAxisLabels.Put(createStringPair("0.5", ""));
            xAxisLabels.Put(createStringPair("1.5", "6" + mResourceProvider.GetString("LBL_AM") + "-" + "9" + mResourceProvider.GetString("LBL_AM")));
            xAxisLabels.Put(createStringPair("2.5", "9" + mResourceProvider.GetString("LBL_AM") + "-" + "12" + mResourceProvider.GetString("LBL_PM")));
            xAxisLabels.Put(createStringPair("3.5", "12" + mResourceProvider.GetString("LBL_PM") + "-" + "3" + mResourceProvider.GetString("LBL_PM")));
            xAxisLabels.Put(createStringPair("4.5", "3" + mResourceProvider.GetString("LBL_PM") + "-" + "6" + mResourceProvider.GetString("LBL_PM")));
            xAxisLabels.Put(createStringPair("5.5", "6" + mResourceProvider.GetString("LBL_PM") + "-" + "9" + mResourceProvider.GetString("LBL_PM")));
            xAxisLabels.Put(createStringPair("6.5", "9" + mResourceProvider.GetString("LBL_PM") + "-" + "12" + mResourceProvider.GetString("LBL_AM")));
            xAxisLabels.Put(createStringPair("7.5", "12" + mResourceProvider.GetString("LBL_AM") + "-" + "3" + mResourceProvider.GetString("LBL_AM")));
            xAxisLabels.Put(createStringPair("8.5", "3" + mResourceProvider.GetString("LBL_AM") + "-" + "6" + mResourceProvider.GetString("LBL_AM")));
        }
        return xAxisLabels;
    }

    /**
     * Uses the integer from GetTimeSlot both as the point's x value and as the grouping key, so
     * the median and range lines sit directly on the slot.
     */
    private void addTimeSlotPoints(IWDObjectList entryList, IWDJsonArray dataPoints) {

        for (int i = entryList.Count() - 1; i >= 0; i--) {
            final BgEntryDTO bgEntry = (BgEntryDTO) entryList.GetItem(i);
            final IDateTime dateTime = getLocalDateTime(bgEntry);
            final int bgTimeSlot = GetTimeSlot(dateTime);
            final IWDJsonArray dataPoint = CreatePointArray(bgTimeSlot, clampBloodGlucose(bgEntry.BGValue));
            dataPoint.Put(buildTooltipHtml(bgEntry));

            dataPoints.Put(dataPoint);

            IWDObjectList bgEntryList = mTimeStampAndBgEntriesDictionary.GetItem(bgTimeSlot);
            if (bgEntryList == null) {
                bgEntryList = mMobilePlatformFactory.CreateWDObjectList();
                mTimeStampAndBgEntriesDictionary.AddItem(bgTimeSlot, bgEntryList);
            }

            bgEntryList.AddItem(bgEntry);
        }
    }

    /**
     * The point's x comes from GetDayForDayOfWeekChart, but the grouping key is computed
     * separately. With isSlidingWeek it is GetSlidingDay; otherwise it is the weekday minus one
     * (Sunday 0 to Saturday 6). With the 0.5 correction, a Tuesday median is drawn at x = 2 + 0.5
     * = 2.5.
     */
    private void addDayOfWeekPoints(IWDObjectList entryList, IWDJsonArray dataPoints, boolean isSundayToSaturday, boolean isSlidingWeek) {

        for (int i = entryList.Count() - 1; i >= 0; i--) {
            final BgEntryDTO bgEntry = (BgEntryDTO) entryList.GetItem(i);
            final IDateTime bgEntryDateTime = getLocalDateTime(bgEntry);
            final float bgDay = GetDayForDayOfWeekChart(bgEntryDateTime, isSundayToSaturday, isSlidingWeek);

            final IWDJsonArray dataPoint = CreatePointArray(bgDay, clampBloodGlucose(bgEntry.BGValue));
            dataPoint.Put(buildTooltipHtml(bgEntry));

            dataPoints.Put(dataPoint);

            final ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(bgEntryDateTime, "UTC", 0);

            int key;

            if (isSlidingWeek) {
                key = GetSlidingDay(calendar);
            } else {

                key = calendar.GetDayOfWeek() - 1;
            }

            IWDObjectList bgEntryList = mTimeStampAndBgEntriesDictionary.GetItem(key);
            if (bgEntryList == null) {
                bgEntryList = mMobilePlatformFactory.CreateWDObjectList();
                mTimeStampAndBgEntriesDictionary.AddItem(key, bgEntryList);
            }

            bgEntryList.AddItem(bgEntry);
        }
    }

    /**
     * Seven labelled columns at "1.5" to "7.5" line up with slots 1 to 7 from getActivityTimeSlot.
     * Column 1.5 combines the fasting and before-breakfast labels because activity types 1 and 14
     * both map to slot 1.
     */
    private IWDJsonArray createActivityXAxisLabels() {

        IWDJsonArray xAxisLabels = mMobilePlatformFactory.CreateJsonArray();

        IMutableString bedTime = mMobilePlatformFactory.CreateMutableString();
        bedTime.AppendString((mResourceProvider.GetString("LBL_RT_FASTING"))).AppendString("/").AppendString(mResourceProvider.GetString("LBL_RT_B4_BREAKFAST"));

        xAxisLabels.Put(createStringPair("0.5", ""));
        xAxisLabels.Put(createStringPair("1.5", bedTime.ReturnString()));
        xAxisLabels.Put(createStringPair("2.5", mResourceProvider.GetString("LBL_RT_AFTER_BREAKFAST")));

        xAxisLabels.Put(createStringPair("3.5", mResourceProvider.GetString("LBL_RT_B4_LUNCH")));
        xAxisLabels.Put(createStringPair("4.5", mResourceProvider.GetString("LBL_RT_AFTER_LUNCH")));
        xAxisLabels.Put(createStringPair("5.5", mResourceProvider.GetString("LBL_RT_B4_DINNER")));
        xAxisLabels.Put(createStringPair("6.5", mResourceProvider.GetString("LBL_RT_AFTER_DINNER")));
        xAxisLabels.Put(createStringPair("7.5", mResourceProvider.GetString("LBL_RT_BEDTIME")));

        return xAxisLabels;
    }

    /**
     * Places every entry into one series by activity slot, with the slot number as both the x
     * value and the grouping key.
     */
    private void addActivityPoints(IWDObjectList entryList, IWDJsonArray dataPoints) {

        for (int i = entryList.Count() - 1; i >= 0; i--) {
            final BgEntryDTO bgEntry = (BgEntryDTO) entryList.GetItem(i);
            final int bgActivityId = getActivityTimeSlot(bgEntry.ActivityTypeId);

            // slot 8 collects activity types that have no column on the chart
            if (bgActivityId != 8) {
                final IWDJsonArray dataPoint = CreatePointArray(bgActivityId, clampBloodGlucose(bgEntry.BGValue));
                dataPoint.Put(buildTooltipHtml(bgEntry));

                dataPoints.Put(dataPoint);

                IWDObjectList bgEntryList = mTimeStampAndBgEntriesDictionary.GetItem(bgActivityId);
                if (bgEntryList == null) {
                    bgEntryList = mMobilePlatformFactory.CreateWDObjectList();
                    mTimeStampAndBgEntriesDictionary.AddItem(bgActivityId, bgEntryList);
                }

                bgEntryList.AddItem(bgEntry);
            }
        }
    }

    /**
     * The median is taken from raw BGValue values and only then converted and clamped, so the cap
     * applies to the median and not to the inputs. The keys are sorted so the line runs left to
     * right. Correction shifts each x value: 43,200,000 ms (12 h) puts a daily median at midday,
     * and 0.5 centres it in a weekday column.
     */
    private void addAverageLinePoints(double correction) {

        final ILongList timeStampsForDictionary = mTimeStampAndBgEntriesDictionary.GetKeys();

        timeStampsForDictionary.SortInAscendingOrder();

        for (int i = 0; i < timeStampsForDictionary.Count(); i++) {
            final IWDObjectList bgEntries = mTimeStampAndBgEntriesDictionary.GetItem(timeStampsForDictionary.GetItem(i));

            final IDoubleList allBgValues = mMobilePlatformFactory.CreateDoubleList();

            for (int j = 0; j < bgEntries.Count(); j++) {
                allBgValues.AddItem(((BgEntryDTO) bgEntries.GetItem(j)).BGValue);
            }

            // The values are sorted ascending before being passed to CalculateMedian.
            allBgValues.SortInAscendingOrder();

            final double bgTimeSlot = (double) timeStampsForDictionary.GetItem(i) + correction;
            final double median = CalculateMedian(allBgValues);
            final IWDJsonArray dataPoint = CreatePointArray(bgTimeSlot, clampBloodGlucose(median));

            averageLinePoints.Put(dataPoint);
        }
    }

    /**
     * Adds three items per key: the lowest entry's value, the highest entry's value, then the
     * string "null". Keys are taken in the dictionary's own order. A key with one entry gives a
     * zero-length pair.
     */
    private void addVerticalLinePoints() {

        final ILongList timeStampsForDictionary = mTimeStampAndBgEntriesDictionary.GetKeys();

        for (int i = 0; i < timeStampsForDictionary.Count(); i++) {
            final IWDObjectList bgEntries = mTimeStampAndBgEntriesDictionary.GetItem(timeStampsForDictionary.GetItem(i));
            // The entry lists here are never empty, because a key is added only together with its
            // first entry, so neither helper returns null in this loop.
            final BgEntryDTO lowestEntry = getLowestEntry(bgEntries);
            final BgEntryDTO highestEntry = getHighestEntry(bgEntries);

            final IWDJsonArray lowerEnd = CreatePointArray(timeStampsForDictionary.GetItem(i), clampBloodGlucose(lowestEntry.BGValue));
            final IWDJsonArray higherEnd = CreatePointArray(timeStampsForDictionary.GetItem(i), clampBloodGlucose(highestEntry.BGValue));

            verticalLinePoints.Put(lowerEnd);
            verticalLinePoints.Put(higherEnd);
            verticalLinePoints.Put("null");
        }
    }

    /**
     * Builds two HTML paragraphs: the observation time, formatted with the entry's own offset, and
     * the value coloured by its feedback section followed by the unit.
     */
    private String buildTooltipHtml(BgEntryDTO bgEntry) {
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        final IDateTime time = mMobilePlatformFactory.CreateDateTime(bgEntry.ObservationDateTime.UnixTimeStampInMillis);
        IMutableString tooltipHtml = mMobilePlatformFactory.CreateMutableString();
        String pattern = mResourceProvider.GetString("DATE_MMM_d_EEE_h_mm_a");
        if (mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
            // In 24-hour mode, every "a" character is stripped from the pattern and "h:mm" becomes
            // "HH:mm". This happens only when the pattern contains an "a"; otherwise it is left as
            // is.
            if (stringService.IsContains(pattern, "a")) {
                pattern = mMobilePlatformFactory.CreateStringService().ReplaceAll(pattern, "a", "");
                pattern = mMobilePlatformFactory.CreateStringService().ReplaceAll(pattern, "h:mm", "HH:mm");
            }
        }
        String observationDateTime = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(time, pattern, null, bgEntry.ObservationDateTime.TimeZoneOffsetInMins);

        String countryId = AppSupportResource.GetCountryCode();

        // " Uhr" is appended only for country code "DE" in 24-hour mode, independent of the
        // CountryId check used by the day-chart axis.
        if (stringService.IsEqual(countryId, "DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {

            observationDateTime = observationDateTime + " Uhr";
        }

        // The section id depends on both value and activity type, so the same reading can be
        // coloured differently before and after a meal.
        final int bgSectionTypeId = FeedbackHelper.GetBGSectionForBloodGlucose(bgEntry.BGValue, bgEntry.ActivityTypeId, 0L);
        final String color = mResourceProvider.GetColorHexValue(ColorResource.getBgColorId(bgSectionTypeId));

        tooltipHtml
                .AppendString("<p>")
                .AppendString(observationDateTime)
                .AppendString("</p>")
                .AppendString("<p><span style='color:")
                .AppendString(color)
                .AppendString(";'>")
                .AppendString(AppSupportResource.GetBloodGlucose(bgEntry.BGValue, (short) bgEntry.BgCode))
                .AppendString("</span> ")
                .AppendString(AppSupportResource.GetBgUnit())
                .AppendString("</p>");
        return tooltipHtml.ReturnString();
    }

    /**
     * Shifts the UTC timestamp by the entry's offset so later UTC calendar calls see local
     * wall-clock fields. An offset of -300 min subtracts 18,000,000 ms.
     */
    private IDateTime getLocalDateTime(BgEntryDTO bgEntry) {
        final long timeZoneOffsetMillis = bgEntry.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000;
        return mMobilePlatformFactory.CreateDateTime(bgEntry.ObservationDateTime.UnixTimeStampInMillis + timeZoneOffsetMillis);
    }

    // Converts to the display unit and caps the value at the chart's y-axis maximum
    private double clampBloodGlucose(double bg) {
        // Unit id 17 caps at 20.0 and every other unit at 400.0, matching the yAxisMax each chart
        // writes. A converted 450 is plotted at 400.
        double result = AppSupportResource.GetConvertedBloodGlucose(bg);
        if (AppSupportResource.GetBgUnitId() == 17) {
            if (result > 20.0) {
                result = 20.0;
            }
        } else {
            if (result > 400.0) {
                result = 400.0;
            }
        }

        return result;
    }

    /**
     * Returns null for an empty list. Because the comparison is strict, a tie keeps the earlier
     * entry.
     */
    private BgEntryDTO getLowestEntry(IWDObjectList bgEntries) {
        BgEntryDTO minBgEntry = null;

        if (bgEntries.Count() > 0) {
            minBgEntry = (BgEntryDTO) bgEntries.GetItem(0);
        }
        for (int i = 1; i < bgEntries.Count(); i++) {
            final BgEntryDTO currentEntry = (BgEntryDTO) bgEntries.GetItem(i);
            if (currentEntry.BGValue < minBgEntry.BGValue) {
                minBgEntry = currentEntry;
            }
        }

        return minBgEntry;
    }

    /**
     * Mirrors getLowestEntry: null when empty, and the first of equal maxima wins.
     */
    private BgEntryDTO getHighestEntry(IWDObjectList bgEntries) {
        BgEntryDTO maxBgEntry = null;

        if (bgEntries.Count() > 0) {
            maxBgEntry = (BgEntryDTO) bgEntries.GetItem(0);
        }
        for (int i = 1; i < bgEntries.Count(); i++) {
            final BgEntryDTO currentEntry = (BgEntryDTO) bgEntries.GetItem(i);
            if (currentEntry.BGValue > maxBgEntry.BGValue) {
                maxBgEntry = currentEntry;
            }
        }

        return maxBgEntry;
    }

    /**
     * Also replaces the inherited mTimeStampAndBgEntriesDictionary, so groups from a previous
     * chart never leak into the next one.
     */
    private void initSeriesArrays() {
        fastingSeriesPoints = mMobilePlatformFactory.CreateJsonArray();
        otherSeriesPoints = mMobilePlatformFactory.CreateJsonArray();
        averageLinePoints = mMobilePlatformFactory.CreateJsonArray();
        verticalLinePoints = mMobilePlatformFactory.CreateJsonArray();
        mTimeStampAndBgEntriesDictionary = mMobilePlatformFactory.CreateLongWDObjectListDictionary();
    }

    /**
     * Has no minimum-count check, so it returns JSON even with zero entries; the series and median
     * arrays are then empty.
     */
    public String CreateJsonDataForDailyChart() {

        initSeriesArrays();
        addDailyPoints(mFastingAndBeforeBreakfastBgEntries, fastingSeriesPoints);
        addDailyPoints(mOtherBgEntries, otherSeriesPoints);
        // 12 * 60 * 60 * 1000 = 43,200,000 still fits in an int.
        addAverageLinePoints(12 * 60 * 60 * 1000);

        final IWDJsonObject json = mMobilePlatformFactory.CreateJsonObject();
        ICalendarAdapter startDateCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mStartDateTime, "UTC", 0);
        // The start value is read before the same adapter is re-pointed at the end date below,
        // because endDateCalendarAdapter refers to this same object.
        long xAxisRangeStartDate = startDateCalendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
        ICalendarAdapter endDateCalendarAdapter = startDateCalendarAdapter;
        endDateCalendarAdapter.SetDateTime(mEndDateTime);
        endDateCalendarAdapter.SetDateTime(endDateCalendarAdapter.GetDateWithOutTime());
        // The x range ends at midnight after the end date, so entries on the last day fall inside
        // the axis.
        endDateCalendarAdapter.AddDaysOfMonth(1);
        long xAxisRangeEndDate = endDateCalendarAdapter.GetDateTime().GetTimeInMilliseconds();

        json.Put("startUnixTimeStampInMillis", xAxisRangeStartDate);
        json.Put("endUnixTimeStampInMillis", xAxisRangeEndDate);
        json.Put("dayNames", CreateDailyChartDayNames());
        json.Put("monthNames", CreateDailyChartMonthNames());
        json.Put("dateFormat", mResourceProvider.GetString("DAY_TO_DAY"));

        json.Put("yAxisLabels", yAxisLabels);
        json.Put("yAxisFilledAreaList", yAxisFilledAreaList);

        json.Put("averageLinePoints", averageLinePoints);
        json.Put("averageLineColor", mResourceProvider.GetColorHexValue("line_chart_average_line_color"));

        final IWDJsonArray seriesList = mMobilePlatformFactory.CreateJsonArray();
        seriesList.Put(createSeriesJson(fastingSeriesPoints, mResourceProvider.GetColorHexValue("line_chart_fasting_and_before_breakfast_bg_point_color")));
        seriesList.Put(createSeriesJson(otherSeriesPoints, mResourceProvider.GetColorHexValue("line_chart_other_bg_point_color")));

        json.Put("seriesList", seriesList);

        json.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));
        json.Put("yAxisLabel", AppSupportResource.GetBgUnit());
        json.Put("yAxisMin", 0);
        if (AppSupportResource.GetBgUnitId() == 17) {
            json.Put("yAxisMax", 20);
        } else {
            json.Put("yAxisMax", 400);
        }

        return json.ToJsonString();
    }

    /**
     * Returns null when fewer than three entries exist in total, counted before any grouping.
     */
    public String CreateJsonDataForDayChart() {

        if (mEntryList.Count() < MINIMUN_REQUIRED_DATA_POINTS) {
            return null;
        }
        initSeriesArrays();
        addTimeSlotPoints(mFastingAndBeforeBreakfastBgEntries, fastingSeriesPoints);
        addTimeSlotPoints(mOtherBgEntries, otherSeriesPoints);
        // No correction is applied because the slot keys are already the x positions of the
        // points.
        addAverageLinePoints(0);
        addVerticalLinePoints();

        final IWDJsonObject json = mMobilePlatformFactory.CreateJsonObject();

        json.Put("xAxisLabels", createDayChartXAxisLabels());

        json.Put("yAxisLabels", yAxisLabels);
        json.Put("yAxisFilledAreaList", yAxisFilledAreaList);

        json.Put("averageLinePoints", averageLinePoints);
        json.Put("averageLineColor", mResourceProvider.GetColorHexValue("line_chart_average_line_color"));

        json.Put("verticalLinePoints", verticalLinePoints);
        json.Put("verticalLineColor", mResourceProvider.GetColorHexValue("line_chart_vertical_line_color"));

        final IWDJsonArray seriesList = mMobilePlatformFactory.CreateJsonArray();

        seriesList.Put(createSeriesJson(fastingSeriesPoints, mResourceProvider.GetColorHexValue("line_chart_fasting_and_before_breakfast_bg_point_color")));
        seriesList.Put(createSeriesJson(otherSeriesPoints, mResourceProvider.GetColorHexValue("line_chart_other_bg_point_color")));

        json.Put("seriesList", seriesList);

        json.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));
        json.Put("yAxisLabel", AppSupportResource.GetBgUnit());
        json.Put("yAxisMin", 0);
        if (AppSupportResource.GetBgUnitId() == 17) {
            json.Put("yAxisMax", 20);
        } else {
            json.Put("yAxisMax", 400);
        }

        return json.ToJsonString();
    }

    /**
     * Uses a fixed Sunday-to-Saturday order; the x labels are 1 to 7 with the weekday name from
     * getDayOfWeekLabel.
     */
    public String CreateJsonDataForDayOfWeekChart() {

        if (mEntryList.Count() < MINIMUN_REQUIRED_DATA_POINTS) {
            return null;
        }
        initSeriesArrays();
        addDayOfWeekPoints(mFastingAndBeforeBreakfastBgEntries, fastingSeriesPoints, true, false);
        addDayOfWeekPoints(mOtherBgEntries, otherSeriesPoints, true, false);
        addAverageLinePoints(0.5);

        xAxisLabels = mMobilePlatformFactory.CreateJsonArray();

        for (int day = 1; day <= 7; day++) {
            IWDJsonArray xAxis = createLabelPair(day, getDayOfWeekLabel(day));
            xAxisLabels.Put(xAxis);
        }

        final IWDJsonObject json = mMobilePlatformFactory.CreateJsonObject();

        json.Put("xAxisLabels", xAxisLabels);

        json.Put("yAxisLabels", yAxisLabels);
        json.Put("yAxisFilledAreaList", yAxisFilledAreaList);

        json.Put("averageLinePoints", averageLinePoints);
        json.Put("averageLineColor", mResourceProvider.GetColorHexValue("line_chart_average_line_color"));

        final IWDJsonArray seriesList = mMobilePlatformFactory.CreateJsonArray();
        seriesList.Put(createSeriesJson(fastingSeriesPoints, mResourceProvider.GetColorHexValue("line_chart_fasting_and_before_breakfast_bg_point_color")));

        seriesList.Put(createSeriesJson(otherSeriesPoints, mResourceProvider.GetColorHexValue("line_chart_other_bg_point_color")));

        json.Put("seriesList", seriesList);

        json.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));
        json.Put("yAxisLabel", AppSupportResource.GetBgUnit());
        json.Put("yAxisMin", 0);
        if (AppSupportResource.GetBgUnitId() == 17) {
            json.Put("yAxisMax", 20);
        } else {
            json.Put("yAxisMax", 400);
        }

        return json.ToJsonString();
    }

    /**
     * Unlike the other charts, all entries form one series, and the minimum is checked only after
     * slot-8 entries are dropped. Five entries with three of them in slot 8 leave two points, so
     * the method returns null.
     */
    public String CreateJsonDataForActivityChart() {

        initSeriesArrays();
        addActivityPoints(mEntryList, otherSeriesPoints);

        if (otherSeriesPoints.Count() < MINIMUN_REQUIRED_DATA_POINTS) return null;

        addAverageLinePoints(0);
        addVerticalLinePoints();

        final IWDJsonObject json = mMobilePlatformFactory.CreateJsonObject();
        json.Put("xAxisLabels", createActivityXAxisLabels());
        json.Put("yAxisLabels", yAxisLabels);
        json.Put("yAxisFilledAreaList", yAxisFilledAreaList);
        json.Put("dataPoints", otherSeriesPoints);
        // The single series uses the colour resource named for fasting/before-breakfast points.
        json.Put("dataPointsColor", mResourceProvider.GetColorHexValue("line_chart_fasting_and_before_breakfast_bg_point_color"));
        json.Put("averageLinePoints", averageLinePoints);
        json.Put("averageLineColor", mResourceProvider.GetColorHexValue("line_chart_average_line_color"));
        json.Put("verticalLinePoints", verticalLinePoints);
        json.Put("verticalLineColor", mResourceProvider.GetColorHexValue("line_chart_vertical_line_color"));

        json.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));
        json.Put("yAxisLabel", AppSupportResource.GetBgUnit());
        json.Put("yAxisMin", 0);
        if (AppSupportResource.GetBgUnitId() == 17) {
            json.Put("yAxisMax", 20);
        } else {
            json.Put("yAxisMax", 400);
        }


        return json.ToJsonString();
    }

    /**
     * Same shape as createLabelPair, but the x position is stored as a string such as "1.5".
     */
    private IWDJsonArray createStringPair(String number, String label) {

        IWDJsonArray wrapper = mMobilePlatformFactory.CreateJsonArray();
        wrapper.Put(number);
        wrapper.Put(label);
        return wrapper;
    }

    /**
     * Every bucket gets a fresh entry list and point array before PopulateTargetBgEntryList
     * receives the full entry list, so repeated calls do not stack entries.
     */
    public void initAndPopulateTargetBgEntryLists() {

        for (int i = 0; i < mBgBucketList.Count(); i++) {
            final LogbookChartBucketModel bucket = (LogbookChartBucketModel) mBgBucketList.GetItem(i);
            bucket.mEntries = mMobilePlatformFactory.CreateWDObjectList();
            bucket.mDataPoints = mMobilePlatformFactory.CreateJsonArray();
        }
        PopulateTargetBgEntryList(mEntryList);
    }

    /**
     * No minimum-count check applies here. Each bucket is plotted as its own series in its own
     * colour. All buckets share one grouping dictionary, so the median line spans every bucket's
     * entries per day. The y-axis unit label is left out for the sliding week.
     */
    public String CreateJsonDataForTargetBasedDayOfWeekChart(boolean isSlidingWeek) {

        initSeriesArrays();
        initAndPopulateTargetBgEntryLists();
        if (isSlidingWeek) {

            PopulateXAxisLabelsListForWeekChart();
        } else {
            xAxisLabels = mMobilePlatformFactory.CreateJsonArray();

            for (int day = 1; day <= 7; day++) {
                IWDJsonArray xAxis = createLabelPair(day, getDayOfWeekLabel(day));
                xAxisLabels.Put(xAxis);
            }
        }

        for (int i = 0; i < mBgBucketList.Count(); i++) {
            final LogbookChartBucketModel bucket = (LogbookChartBucketModel) mBgBucketList.GetItem(i);
            // Passes isSundayToSaturday as false, unlike CreateJsonDataForDayOfWeekChart, which
            // passes true.
            addDayOfWeekPoints(bucket.mEntries, bucket.mDataPoints, false, isSlidingWeek);
            updateEntriesCount(bucket);
        }

        addAverageLinePoints(0.5);

        final IWDJsonObject chart = mMobilePlatformFactory.CreateJsonObject();
        chart.Put("xAxisLabels", xAxisLabels);
        chart.Put("yAxisLabels", yAxisLabels);
        chart.Put("yAxisFilledAreaList", yAxisFilledAreaList);
        chart.Put("averageLinePoints", averageLinePoints);
        chart.Put("averageLineColor", mResourceProvider.GetColorHexValue("line_chart_average_line_color"));
        chart.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));
        if (!isSlidingWeek) {

            chart.Put("yAxisLabel", AppSupportResource.GetBgUnit());
        }
        chart.Put("yAxisMin", 0);
        if (AppSupportResource.GetBgUnitId() == 17) {
            chart.Put("yAxisMax", 20);
        } else {
            chart.Put("yAxisMax", 400);
        }

        final IWDJsonArray seriesList = mMobilePlatformFactory.CreateJsonArray();
        for (int i = 0; i < mBgBucketList.Count(); i++) {
            final LogbookChartBucketModel bucket = (LogbookChartBucketModel) mBgBucketList.GetItem(i);
            final IWDJsonObject series = mMobilePlatformFactory.CreateJsonObject();
            series.Put("points", bucket.mDataPoints);
            series.Put("pointsColor", bucket.mHexColorCode);
            seriesList.Put(series);
        }

        chart.Put("seriesList", seriesList);

        return chart.ToJsonString();
    }

    /**
     * Maps activity types 1 and 14 to slot 1 and types 2 to 7 to themselves. Anything else returns
     * 8, which addActivityPoints leaves off the chart.
     */
    private int getActivityTimeSlot(int activityTypeId) {

        switch (activityTypeId) {
            case 14:
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            default:
                return 8;
        }
    }
}
