/*
 * Builds the JSON string a view uses to draw a weight line chart of WeightEntryDTO entries. The
 * constructor fills a missing start or end from the entries; CreateJsonDataForWeightChart then
 * derives whole-day UTC bounds, three y-axis labels, one point with an HTML tooltip per entry and
 * one median point per day. addWeightPointsToJson must run before addAverageLinePoints, because it
 * groups entries by day into the inherited mTimeStampAndBgEntriesDictionary, which the median step
 * reads. Point timestamps are shifted by each entry's offset so UTC day boundaries match the local
 * day of the reading.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.domain.weight.elog.Weight;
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
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;

/**
 * Data model for the weight line chart shown in the logbook.
 */
public class LogbookWeightLineChartModel extends LogbookLineChartModel {

    public static final int MINIMUM_REQUIRED_DATA_POINTS = 1;
    /**
     * Bottom of the y-axis, one half-step below the lowest label; it is only set when there are
     * entries, so it stays 0 otherwise.
     */
    private double yAxisMin;
    /**
     * Created once in the constructor; addAverageLinePoints appends to it.
     */
    private IWDJsonArray averageLinePoints;
    /**
     * Holds the three label values written by PopulateYAxisLabelsList.
     */
    private IWDJsonArray yAxisLabelsArray;

    public LogbookWeightLineChartModel(IDateTime startDateTime,
                                   IDateTime endDateTime,
                                   IWDObjectList entryList) {
        super(startDateTime, endDateTime, entryList);
        // A null bound is derived from entryList so an open range still fits the data.
        if (startDateTime  == null){
            mStartDateTime = findEarliestDateTime(entryList);
        }
        if (endDateTime == null){
            mEndDateTime = findLatestDateTime(entryList);
        }
        averageLinePoints = mMobilePlatformFactory.CreateJsonArray();
    }

    private IDateTime findEarliestDateTime(IWDObjectList entryList){
        WeightEntryDTO weightDto;
        long dateTimeInMillis = 0;
        IDateTime startDateTime;
        int timeZoneOffsetInMinutes = 0;

        // An empty list leaves millis and offset at 0, giving a date time at timestamp 0.
        if (entryList.Count() >= 1){
            weightDto = (WeightEntryDTO)entryList.GetItem(0);
            dateTimeInMillis = weightDto.ObservationDateTime.UnixTimeStampInMillis;
            timeZoneOffsetInMinutes = weightDto.ObservationDateTime.TimeZoneOffsetInMins;
        }
        for (int i = 1; i < entryList.Count(); i++){
            weightDto = (WeightEntryDTO)entryList.GetItem(i);
            if (weightDto.ObservationDateTime.UnixTimeStampInMillis < dateTimeInMillis) {
                dateTimeInMillis = weightDto.ObservationDateTime.UnixTimeStampInMillis;
            }
        }
        // The offset added is the list's first item's, not necessarily the earliest entry's; e.g.
        // offset 120 adds 7,200,000 ms.
        startDateTime = mMobilePlatformFactory.CreateDateTime(dateTimeInMillis + (timeZoneOffsetInMinutes * 60 * 1000));
        return startDateTime;
    }

     private IDateTime findLatestDateTime(IWDObjectList entryList){
         WeightEntryDTO weightDto;
         long dateTimeInMillis = 0;
         IDateTime latestDateTime;
         int timeZoneOffsetInMinutes = 0;

         if (entryList.Count() >= 1){
             weightDto = (WeightEntryDTO)entryList.GetItem(0);
             dateTimeInMillis = weightDto.ObservationDateTime.UnixTimeStampInMillis;
             timeZoneOffsetInMinutes = weightDto.ObservationDateTime.TimeZoneOffsetInMins;
         }
        for (int i = 1; i < entryList.Count(); i++){
            weightDto = (WeightEntryDTO)entryList.GetItem(i);
            if (weightDto.ObservationDateTime.UnixTimeStampInMillis > dateTimeInMillis) {
                dateTimeInMillis = weightDto.ObservationDateTime.UnixTimeStampInMillis;
            }
        }

        // Moves the latest instant one day ahead, strips the time, then adds the first item's
        // offset; e.g. a latest reading on day D yields midnight of D+1 plus that offset.
        latestDateTime = mMobilePlatformFactory.CreateDateTime(dateTimeInMillis);
        ICalendarAdapter m_CalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(latestDateTime,null, 0);
        m_CalendarAdapter.AddDaysOfMonth(1);

        //Adding a day so that the last date can also be shown
        dateTimeInMillis = m_CalendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() +
                (timeZoneOffsetInMinutes * 60 * 1000);
        latestDateTime = mMobilePlatformFactory.CreateDateTime(dateTimeInMillis);
        return latestDateTime;
    }

    public String CreateJsonDataForWeightChart(){
        IWDJsonObject jsonObj =  mMobilePlatformFactory.CreateJsonObject();
        IDateTime graphStartDate = mStartDateTime;
        IWDJsonArray weightPoints;

        // UTC calendar because point timestamps are already shifted to local wall time, so UTC
        // midnight is the start of the local day.
        ICalendarAdapter m_CalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(graphStartDate, "UTC", 0);

        //Start of the first day, without the time part
        graphStartDate = m_CalendarAdapter.GetDateWithOutTime();
        long startDateTimeInMillis = graphStartDate.GetTimeInMilliseconds();

        //Adding a day so that the last date can also be shown
        m_CalendarAdapter.SetDateTime(mEndDateTime);
        // The end becomes midnight after the end date, so readings on the last day fall before
        // endUnixTimeStampInMillis.
        m_CalendarAdapter.SetDateTime(m_CalendarAdapter.GetDateWithOutTime());
        m_CalendarAdapter.AddDaysOfMonth(1);

        long endDateTimeInMillis =  m_CalendarAdapter.GetDateTime().GetTimeInMilliseconds();

        //Creating the elements of the JSON data
        PopulateYAxisLabelsList();
        // Points are added first; their grouping by day feeds the median line added next.
        weightPoints = mMobilePlatformFactory.CreateJsonArray();

        //Adding the weight entries as points to the JSON array
        addWeightPointsToJson(mEntryList, weightPoints);

        // Adding the average line points to Json array
        //Adding half a day to the points to move them by 12 hours
        addAverageLinePoints(43200000);

        jsonObj.Put("startUnixTimeStampInMillis",startDateTimeInMillis);
        jsonObj.Put("endUnixTimeStampInMillis",endDateTimeInMillis);
        jsonObj.Put("dayNames", CreateDailyChartDayNames());
        jsonObj.Put("monthNames", CreateDailyChartMonthNames());
        jsonObj.Put("dateFormat", mResourceProvider.GetString("DAY_TO_DAY"));
        jsonObj.Put("yAxisLabel", AppSupportResource.GetWeightUnit());
        jsonObj.Put("yAxisLabels", yAxisLabelsArray);
        jsonObj.Put("averageLinePoints",averageLinePoints);
        jsonObj.Put("averageLineColor", mResourceProvider.GetColorHexValue
                ("line_chart_average_line_color"));

        IWDJsonArray seriesList = mMobilePlatformFactory.CreateJsonArray();
        // Only one series is produced, holding every weight point in a single point colour.
        IWDJsonObject mealObj = createSeriesJson(weightPoints, mResourceProvider.GetColorHexValue(
                "weight_line_chart_point_color"));
        seriesList.Put(mealObj);

        jsonObj.Put("seriesList", seriesList);
        jsonObj.Put("axisLabelColor", mResourceProvider.GetColorHexValue("line_chart_y_axis_label_color"));
        jsonObj.Put("yAxisMin", yAxisMin);
        return jsonObj.ToJsonString();

    }

    protected void PopulateYAxisLabelsList(){
        double finalMinLabelVal, finalMaxLabelVal, difference, tempLabelValue, actualMinVal, actualMaxVal;
        this.yAxisLabelsArray = mMobilePlatformFactory.CreateJsonArray();
        // With no entries the label array stays empty and yAxisMin keeps its previous value.
        if (mEntryList != null && mEntryList.Count() > 0){

            actualMinVal = ((WeightEntryDTO)mEntryList.GetItem(0)).Weight;
            actualMaxVal = ((WeightEntryDTO)mEntryList.GetItem(0)).Weight;

            // For unit id 19 every weight goes through GetConvertedWeightFromLbsToKg before min
            // and max are taken.
            if(AppSupportResource.GetWeightUnitId() == 19)
            {
                actualMinVal = Weight.GetConvertedWeightFromLbsToKg(actualMinVal);
                actualMaxVal = Weight.GetConvertedWeightFromLbsToKg(actualMaxVal);
            }

            for (int i = 1; i < mEntryList.Count(); i++){
                tempLabelValue = ((WeightEntryDTO)mEntryList.GetItem(i)).Weight;
                if(AppSupportResource.GetWeightUnitId() == 19)
                    tempLabelValue = Weight.GetConvertedWeightFromLbsToKg(tempLabelValue);

                if (actualMinVal > tempLabelValue){
                    actualMinVal = tempLabelValue;
                }
                if (actualMaxVal < tempLabelValue){
                    actualMaxVal = tempLabelValue;
                }
            }

            // Pads 5% below the minimum and 5% above the maximum, then widens to multiples of 10;
            // e.g. weights 70 to 80 give 66.5 then 60, and 84 then 90.
            difference = (actualMinVal * 5) / 100;
            finalMinLabelVal = mFormatDataType.FormatDoubleToDouble((actualMinVal - difference), "0.0");
            finalMinLabelVal = roundDownToMultiple(finalMinLabelVal, 10);

            difference = (actualMaxVal * 5) / 100;
            finalMaxLabelVal = mFormatDataType.FormatDoubleToDouble((actualMaxVal + difference), "0.0");
            finalMaxLabelVal = roundUpToMultiple(finalMaxLabelVal, 10);

            // Labels are min, midpoint and max: 60, 75 and 90 in that example, and yAxisMin
            // becomes 60 - 15 = 45.
            difference = (finalMaxLabelVal - finalMinLabelVal) / 2;
            this.yAxisLabelsArray.Put(finalMinLabelVal);
            this.yAxisLabelsArray.Put(finalMinLabelVal + difference);
            this.yAxisLabelsArray.Put(finalMaxLabelVal);

            yAxisMin = finalMinLabelVal - difference;
        }
    }

    private double clampWeightToRange(double weight) {
        // For unit id 13 the weight is used as is, capped at 450; any other unit goes through
        // GetConvertedWeightFromLbsToKg and is capped at 200, e.g. a converted 230 plots as 200.
        if (AppSupportResource.GetWeightUnitId() ==  13){
            return weight > 450 ? 450 : weight ;
        }
        else{
            // Converted value, capped at 200
            double lbsWeight = Weight.GetConvertedWeightFromLbsToKg(weight);
            return lbsWeight > 200 ? 200 : lbsWeight;
        }
    }

    private void addWeightPointsToJson(IWDObjectList entryList, IWDJsonArray weightPoints) {
        IDateTime localDateTime;
        long dateTimeInMillis;
        // Walks from the list's last item to its first, so points are added in reverse list order.
        for (int i = entryList.Count() -1; i >= 0;  i--) {

            WeightEntryDTO dto = (WeightEntryDTO) entryList.GetItem(i);
            localDateTime = getLocalDateTime(dto);
            // The plotted y is clamped, while the tooltip shows the stored weight through
            // AppSupportResource.GetWeight.
            IWDJsonArray point = CreatePointArray(localDateTime.GetTimeInMilliseconds(), clampWeightToRange(dto.Weight));
            String tooltip = buildTooltipHtml(dto);
            point.Put(tooltip);
            weightPoints.Put(point);
            //Adding the points to a dictionary where the key is the day and the value is the list of entries of that day only.
            ICalendarAdapter myCalendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(localDateTime, "UTC", 0);/* GMT0, for normalizing timestamps(dividing them by day in GMT-0 */
            // The key is UTC midnight of the shifted time, i.e. the local day; e.g. 22:30 UTC with
            // offset +60 becomes 23:30 on the same day, while offset +120 gives 00:30 and the next
            // day's key.
            dateTimeInMillis =  myCalendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();
            IWDObjectList valuesListForADay = mTimeStampAndBgEntriesDictionary.GetItem(dateTimeInMillis);
            // The first entry seen for a day creates that day's list.
            if(valuesListForADay == null){
                valuesListForADay = mMobilePlatformFactory.CreateWDObjectList();
                mTimeStampAndBgEntriesDictionary.AddItem(dateTimeInMillis, valuesListForADay);
            }
            valuesListForADay.AddItem(dto);
        }
    }

    private IDateTime getLocalDateTime(WeightEntryDTO weightEntry) {
        IDateTime localDateTime ;
        int timeZoneOffsetInMillis = 0;
        // Minutes times 60,000 gives milliseconds; e.g. -300 minutes gives -18,000,000.
        timeZoneOffsetInMillis = (weightEntry.ObservationDateTime.TimeZoneOffsetInMins) *
                (60 * 1000);
        localDateTime = mMobilePlatformFactory.CreateDateTime(weightEntry.ObservationDateTime.UnixTimeStampInMillis +
                timeZoneOffsetInMillis);
        return localDateTime;
    }

    private void addAverageLinePoints(double offsetInMillis) {
        ILongList listOfDates = mTimeStampAndBgEntriesDictionary.GetKeys();
        // Day keys are sorted ascending so the median line runs in time order.
        listOfDates.SortInAscendingOrder();
        for (int i = 0; i < listOfDates.Count(); i++) {
            IWDObjectList bgEntries = mTimeStampAndBgEntriesDictionary.GetItem(listOfDates.GetItem(i));
            IDoubleList points = mMobilePlatformFactory.CreateDoubleList();
            WeightEntryDTO weightValue ;
            for (int j = 0; j < bgEntries.Count(); j++) {
                weightValue = (WeightEntryDTO) bgEntries.GetItem(j);
                // Unit handling matches clampWeightToRange, but the median uses the unclamped
                // values.
                if(AppSupportResource.GetWeightUnitId() ==  13)
                    points.AddItem(weightValue.Weight);
                else
                    points.AddItem(Weight.GetConvertedWeightFromLbsToKg(weightValue.Weight));

            }
            // Values are sorted ascending before being passed to CalculateMedian.
            points.SortInAscendingOrder();
            long dayMillis = listOfDates.GetItem(i);
            // Each median sits offsetInMillis after its day's midnight; with the 12-hour offset it
            // lands at midday.
            double millis = (double) dayMillis + offsetInMillis;
            double median = CalculateMedian(points);
            IWDJsonArray point = CreatePointArray(millis, median);
            averageLinePoints.Put(point);
        }
    }

    private String buildTooltipHtml(WeightEntryDTO weightEntry) {
        IDateTime localDateTime;
        int timeZoneOffsetInMinutes = 0;
        timeZoneOffsetInMinutes = weightEntry.ObservationDateTime.TimeZoneOffsetInMins;
        // Unlike the points, the tooltip keeps the unshifted instant and passes the offset to
        // FormatDateTime.
        localDateTime = mMobilePlatformFactory.CreateDateTime(weightEntry.ObservationDateTime.UnixTimeStampInMillis);
        IMutableString html = mMobilePlatformFactory.CreateMutableString();
        IStringService m_StringService = mMobilePlatformFactory.CreateStringService();

        String date;
        date = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(localDateTime, AppSupportResource.GetLocalizedDateTimeFormat("MMM d, EEE h:mm a"),
                null, timeZoneOffsetInMinutes);

        // For country code DE on a 24-hour device, " Uhr" is appended after the time.
        if (m_StringService.IsEqual(AppSupportResource.GetCountryCode(), "DE")
                && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
        {
            date = date + " Uhr";
        }

        // The tooltip has two paragraphs: date and time, then weight with its unit.
        html.AppendString("<p>").AppendString(date).AppendString("</p>");
        html.AppendString("<p>").AppendString(AppSupportResource.GetWeight(weightEntry.Weight)).AppendString(" ").AppendString(AppSupportResource.GetWeightUnit()).AppendString("</p>");

        return html.ReturnString();

    }

    private double roundUpToMultiple(double val, int multiple) {
        // A value already on a multiple is returned unchanged; otherwise the integer part is
        // divided by multiple and the next multiple up is returned, e.g. 84 with 10 gives 90.
        if(val % multiple == 0)
            return val;
        else{
            int quotient = (int)val / multiple;
            return ((quotient + 1) * multiple);
        }
    }

    private double roundDownToMultiple(double val, int multiple) {
        // The truncating division gives the multiple below, e.g. 66.5 with 10 gives 60.
        if(val % multiple == 0)
            return val;
        else{
            int quotient = (int)val / multiple;
            return (quotient * multiple);
        }
    }
}
