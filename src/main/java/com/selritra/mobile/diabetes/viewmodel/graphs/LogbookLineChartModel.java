/*
 * Base for the line and day-of-week charts. It adds time-of-day and weekday math on top of the
 * bucketing in LogbookChartModel. GetTimeSlot sorts a time into one of eight three-hour slots
 * measured in UTC. GetDayForDayOfWeekChart builds on it to turn a time into a fractional x
 * position: a weekday index, or an index counted from mStartDateTime when isSlidingWeek is set,
 * plus a fraction set by the slot. Other helpers build JSON point pairs and series objects, take
 * the median of a list, and fill localized day and month name arrays from the resource provider.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.collections.ILongWDObjectListDictionary;

public class LogbookLineChartModel extends LogbookChartModel {
    /**
     * Created empty in the constructor.
     */
    protected ILongWDObjectListDictionary mTimeStampAndBgEntriesDictionary;

    protected IResourceProvider mResourceProvider;

    // Time Slot: Time slots between 12am to 3am
    protected static final int TIME_SLOT_12_AM_TO_3_AM = 7;

    // Time Slot: Time slots between 3am to 6am
    protected static final int TIME_SLOT_3_AM_TO_6_AM = 8;

    // Time Slot: Time slots between 6am to 9am
    protected static final int TIME_SLOT_6_AM_TO_9_AM = 1;

    // Time Slot: Time slots between 9am to 12pm
    protected static final int TIME_SLOT_9_AM_TO_12_PM = 2;

    // Time Slot: Time slots between 12pm to 3pm
    protected static final int TIME_SLOT_12_PM_TO_3_PM = 3;

    // Time Slot: Time slots between 3pm to 6pm
    protected static final int TIME_SLOT_3_PM_TO_6_PM = 4;

    // Time Slot: Time slots between 6pm to 9pm
    protected static final int TIME_SLOT_6_PM_TO_9_PM = 5;

    // Time Slot: Time slots between 9pm to 12am
    protected static final int TIME_SLOT_9_PM_TO_12_AM = 6;

    // Seconds in 3 hrs used to calculate time slot
    protected static final int SECONDS_IN_3_HOURS = 3 * 60 * 60;

    // Seconds in 6 hrs used to calculate time slot
    protected static final int SECONDS_IN_6_HOURS = 6 * 60 * 60;

    // Seconds in 9 hrs used to calculate time slot
    protected static final int SECONDS_IN_9_HOURS = 9 * 60 * 60;

    // Seconds in 12 hrs used to calculate time slot
    protected static final int SECONDS_IN_12_HOURS = 12 * 60 * 60;

    // Seconds in 15 hrs used to calculate time slot
    protected static final int SECONDS_IN_15_HOURS = 15 * 60 * 60;

    // Seconds in 18 hrs used to calculate time slot
    protected static final int SECONDS_IN_18_HOURS = 18 * 60 * 60;

    // Seconds in 21 hrs used to calculate time slot
    protected static final int SECONDS_IN_21_HOURS = 21 * 60 * 60;

    // Milliseconds in 12 hrs
    protected static final int MILLISECONDS_IN_12_HOURS = 12 * 60 * 60 * 1000;
    
    /**
     * Created once and filled by CreateDailyChartDayNames. Each call adds seven more names to this
     * same array.
     */
    private IWDJsonArray dayNamesArray;
    private IWDJsonArray monthNamesArray;

    /**
     * Each call to CreateDailyChartMonthNames adds twelve names to monthNamesArray in the same
     * way.
     */
    public static final int MINIMUN_REQUIRED_DATA_POINTS_FOR_CAROUSEL = 10; 

    public LogbookLineChartModel(IDateTime startDateTime, IDateTime endDateTime, IWDObjectList entryList) {
        super(startDateTime, endDateTime, entryList);
        mTimeStampAndBgEntriesDictionary = mMobilePlatformFactory.CreateLongWDObjectListDictionary();
        mResourceProvider = mMobilePlatformFactory.GetResourceProvider();
    	dayNamesArray = mMobilePlatformFactory.CreateJsonArray();
    	monthNamesArray = mMobilePlatformFactory.CreateJsonArray();
    }

    /**
     * Wraps a point array and its color in one object with the keys "points" and "pointsColor".
     */
    protected IWDJsonObject createSeriesJson(IWDJsonArray dataPoints, String seriesColor) {
        IWDJsonObject series = mMobilePlatformFactory.CreateJsonObject();
        series.Put("points", dataPoints);
        series.Put("pointsColor", seriesColor);

        return series;
    }

    /**
     * Measures the seconds from UTC midnight of the same date. For example, 10:30 gives 37800 s,
     * which is at least 32400 and below 43200, so the slot is 9am–12pm (value 2). Slot values
     * start at 1 for 6am–9am, and the two slots after midnight are 7 and 8.
     */
    protected int GetTimeSlot(IDateTime dateTime) {

        // The calendar is built in UTC with offset 0, so times fall into slots by their UTC clock,
        // not the device's local time.
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, "UTC", 0);
        IDateTime datePart = calendarAdapter.GetDateWithOutTime();

        final long offsetTimeInSeconds = dateTime.GetDifferenceInSeconds(datePart);

        int timeSlot = TIME_SLOT_12_AM_TO_3_AM;

        if ((offsetTimeInSeconds >= 0) && (offsetTimeInSeconds < SECONDS_IN_3_HOURS)) {

            timeSlot = TIME_SLOT_12_AM_TO_3_AM;

        }
        else if (offsetTimeInSeconds < SECONDS_IN_6_HOURS) {

            timeSlot = TIME_SLOT_3_AM_TO_6_AM;
        }
        else if (offsetTimeInSeconds < SECONDS_IN_9_HOURS) {

            timeSlot = TIME_SLOT_6_AM_TO_9_AM;
        }
        else if (offsetTimeInSeconds < SECONDS_IN_12_HOURS) {

            timeSlot = TIME_SLOT_9_AM_TO_12_PM;
        }
        else if (offsetTimeInSeconds < SECONDS_IN_15_HOURS) {

            timeSlot = TIME_SLOT_12_PM_TO_3_PM;
        }
        else if (offsetTimeInSeconds < SECONDS_IN_18_HOURS) {

            timeSlot = TIME_SLOT_3_PM_TO_6_PM;
        }
        else if (offsetTimeInSeconds < SECONDS_IN_21_HOURS) {

            timeSlot = TIME_SLOT_6_PM_TO_9_PM;
        }
        else {
            timeSlot = TIME_SLOT_9_PM_TO_12_AM;
        }

        return timeSlot;
    }

    protected float GetDayForDayOfWeekChart(IDateTime dateTime, boolean applySlotOffset, boolean isSlidingWeek) {

        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, "UTC", 0);
        // In a sliding week the index counts from the start date's weekday. Otherwise GetDayOfWeek
        // minus one gives the index, which matches the Sunday-first name order in
        // CreateDailyChartDayNames.
        float day = isSlidingWeek ? GetSlidingDay(calendarAdapter) : (calendarAdapter.GetDayOfWeek() - 1);

        // Take the day and offset it by quarter, half or three quarters of a day depending on time slot.
        // Night slots keep the day without offset.

        double frat = 0.5;
        // With applySlotOffset false the slot is ignored and the point always sits at the middle
        // of the day, for example 2 + 0.5 = 2.5.
        int timeSlot = GetTimeSlot(dateTime);

        if (applySlotOffset) {
            switch (timeSlot) {
                case TIME_SLOT_6_AM_TO_9_AM:
                case TIME_SLOT_9_AM_TO_12_PM:
                    frat = 0.25;
                    break;
                case TIME_SLOT_12_PM_TO_3_PM:
                case TIME_SLOT_3_PM_TO_6_PM:
                    frat = 0.5;
                    break;
                case TIME_SLOT_6_PM_TO_9_PM:
                case TIME_SLOT_9_PM_TO_12_AM:
                    frat = 0.75;
                    break;
                default:
                    // Slots after midnight return before the fraction is added, so 02:00 on index
                    // 2 gives 2. By contrast, 10:00 gives 2.25 and 20:00 gives 2.75.
                    return day;
            }
        }

        day += frat;

        return day;
    }

    /**
     * Reads the middle items by index and does not sort, so the list must already be sorted. An
     * empty list gives 0. For [1, 2, 3, 4] it reads indices 1 and 2 and returns 2.5. For [1, 5, 9]
     * it returns 5.
     */
    protected double CalculateMedian(IDoubleList bgValues) {

        double median = 0d;

        if (bgValues.Count() > 0) {
            if (bgValues.Count() % 2 == 0) {
                final int first = bgValues.Count() / 2 - 1;
                final int second = bgValues.Count() / 2;

                median = (bgValues.GetItem(first) + bgValues.GetItem(second)) / 2.0;
            }
            else {
                final int middle = bgValues.Count() / 2;
                median = bgValues.GetItem(middle);
            }
        }

        return median;
    }

    /**
     * Puts the start date's weekday at index 0. For example, if the start day number is 4,
     * beginning is 3. A target day of 4 then gives 1 and then 0. A target day of 2 gives −1, then
     * 6 after the wrap, then 5.
     */
    protected int GetSlidingDay(ICalendarAdapter targetWeeklyDate) {
        ICalendarAdapter beginDateCalendar = mMobilePlatformFactory.CreateCalendarAdapter(mStartDateTime, "UTC", 0);
        int beginningDayOfWeek = beginDateCalendar.GetDayOfWeek() - 1;

        int targetDayOfWeek = targetWeeklyDate.GetDayOfWeek() - beginningDayOfWeek;
        // The wrap keeps the result between 0 and 6 and makes the start day itself come out as 0,
        // not 7.
        if (targetDayOfWeek <= 0)
            targetDayOfWeek += 7;

        // Start from 0 instead of 1
        targetDayOfWeek--;

        return targetDayOfWeek;
    }

    /**
     * Builds a two-element [x, y] pair in the form that series points use.
     */
    protected IWDJsonArray CreatePointArray(double first, double second) {
        IWDJsonArray point = mMobilePlatformFactory.CreateJsonArray();
        point.Put(first);
        point.Put(second);

        return point;
    }
    
    /**
     * Puts the names in Sunday-to-Saturday order, so the array index matches the zero-based
     * weekday index.
     */
    protected IWDJsonArray CreateDailyChartDayNames(){
    	dayNamesArray.Put(mResourceProvider.GetString("STR_SUNDAY_SHORT"));
        dayNamesArray.Put(mResourceProvider.GetString("STR_MONDAY_SHORT"));
        dayNamesArray.Put( mResourceProvider.GetString("STR_TUESDAY_SHORT"));
        dayNamesArray.Put(mResourceProvider.GetString("STR_WEDNESDAY_SHORT"));
        dayNamesArray.Put(mResourceProvider.GetString("STR_THURSDAY_SHORT"));
        dayNamesArray.Put(mResourceProvider.GetString("STR_FRIDAY_SHORT"));
        dayNamesArray.Put(mResourceProvider.GetString("STR_SATURDAY_SHORT"));
        return dayNamesArray;
    }
    
    protected IWDJsonArray CreateDailyChartMonthNames(){
    	monthNamesArray.Put(mResourceProvider.GetString("LBL_JANUARY"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_FEBRUARY"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_MARCH"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_APRIL"));
        monthNamesArray.Put( mResourceProvider.GetString("LBL_MAY"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_JUNE"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_JULY"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_AUGUST"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_SEPTEMBER"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_OCTOBER"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_NOVEMBER"));
        monthNamesArray.Put(mResourceProvider.GetString("LBL_DECEMBER"));
        return monthNamesArray;
    }
}
