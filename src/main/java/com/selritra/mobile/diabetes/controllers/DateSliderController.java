/*
 * Presents a week-by-week date slider spanning from the start of the week one month back to the
 * end of the current week. OnCreate builds every day item up front: each is labeled, enabled only
 * up to today plus the user's time-zone offset, and today's item is marked selected. Taps on
 * enabled days and swipes between weeks report a date through the click listener. OnViewUpdate
 * moves the selection to a date chosen elsewhere and sets the header text.
 * SetDateItemClickListener must be called before any tap or swipe, because the listener is used
 * without a null check.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.DateSliderDayItem;
import com.selritra.mobile.diabetes.viewmodel.DateSliderWeekItem;
import com.selritra.mobile.diabetes.views.IDateSliderView;
import com.selritra.mobile.diabetes.views.listeners.IDateItemClickListener;

public class DateSliderController extends Presenter {

    public static String TAG = "DateSliderController";

    private IDateTime today;

    private IDateSliderView view;

    private IFormatDataType formatter;

    private IEntityList weekItems;

    private DateSliderDayItem selectedDayItem;

    private IDateItemClickListener dateItemClickListener;

    private IStringService stringService;

    /**
     * User time-zone offset converted from minutes to milliseconds; for example, 330 minutes
     * becomes 19,800,000. It widens the enabled range in createDayItem.
     */
    private long todayOffsetMillis;

    public DateSliderController(IDateSliderView view) {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        formatter = mMobilePlatformFactory.CreateFormatDataType();
        weekItems = mMobilePlatformFactory.CreateEntityList();
        stringService = mMobilePlatformFactory.CreateStringService();

        today = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0).GetDateWithOutTime();

        // today must be set before buildWeekItems, because createDayItem compares each date
        // against it plus this offset.
        todayOffsetMillis = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(today) * 60 * 1000;
        buildWeekItems();
    }

    @Override
    public void OnViewLoaded() {
        view.ShowDateSliderView(weekItems, selectedDayItem);
    }

    public void OnViewUpdate(IDateTime currentTime) {
        // Re-selects only when the shown date differs from the current selection. If no item
        // matches, selectDayItem(null) clears the old flag, but selectedDayItem keeps its old
        // reference.
        if (selectedDayItem != null && !currentTime.Compare(selectedDayItem.taggedDateTime)) {
            DateSliderDayItem currentRow = findDayItemForDate(currentTime);
            selectDayItem(currentRow);
            view.ShowDateSliderView(weekItems, selectedDayItem);
        }

        String dateLabel = "";
        LanguageLookUpDTO languageLookUpDTO = LanguageSelectionController.resolveCurrentLanguage();
        // For Spanish in the US a fixed pattern is used and its first character is upper-cased.
        // Both branches label the date "Today" when it formats to the same text as the current
        // date.
        if(stringService.IsEqual(languageLookUpDTO.LanguageCode,"es") && stringService.IsEqual(AppSupportResource.GetCountryCode(),"US")){
            String fullDateLabel = formatter.FormatDateTime(currentTime, "EEEE, d 'de' MMM yyyy", "UTC", 0);
            String todayLabel = formatter.FormatDateTime(mMobilePlatformFactory.CreateDateTime(), "EEEE, d 'de' MMM yyyy", "UTC", 0);

            char c = stringService.GetCharAt(fullDateLabel,0);
            String capitalizedLabel = stringService.GetUpperCaseOfString(c+"")+stringService.SubString(fullDateLabel,1,fullDateLabel.length());


            if(stringService.IsEqual(fullDateLabel, todayLabel)) {
                dateLabel = GetString("global_label_TODAY");
            } else {
                dateLabel = capitalizedLabel;
            }
        }
        else {
            String fullDateLabel = formatter.FormatDateTime(currentTime, GetString("DATE_EEEE_MMM_D_YYYY"), "UTC", 0);
            String todayLabel = formatter.FormatDateTime(mMobilePlatformFactory.CreateDateTime(), GetString("DATE_EEEE_MMM_D_YYYY"), "UTC", 0);
            if (stringService.IsEqual(fullDateLabel, todayLabel)) {
                dateLabel = GetString("global_label_TODAY");
            } else {
                dateLabel = fullDateLabel;
            }
        }

        view.SetDateValue(dateLabel);
    }

    public void SetDateItemClickListener(IDateItemClickListener dateItemClickListener) {
        this.dateItemClickListener = dateItemClickListener;
    }

    /**
     * Disabled days (after today) are ignored; enabled ones pass their date to the listener.
     */
    public void OnDateSliderDateClick(DateSliderDayItem dateSliderDayItem) {
        if (dateSliderDayItem.isDateEnable) {
            dateItemClickListener.OnDateItemClick(dateSliderDayItem.taggedDateTime);
        }
    }

    /**
     * position is a week index. Moving to an earlier week selects that week's last day; moving to
     * a later week selects its first day. The listener is notified without checking isDateEnable.
     */
    public void OnDataSliderSwipe(int position) {
        if (selectedDayItem.weekIndex == position) {
            return;
        }
        DateSliderWeekItem weekItem = (DateSliderWeekItem) weekItems.GetItem(position);
        DateSliderDayItem currentRow = null;
        if ((position - selectedDayItem.weekIndex) < 0) { // Left swipe
            currentRow = weekItem.GetDateSliderDayItemAt(6);
        } else {
            currentRow = weekItem.GetDateSliderDayItemAt(0);
        }
        selectDayItem(currentRow);
        view.ShowDateSliderView(weekItems, selectedDayItem);
        dateItemClickListener.OnDateItemClick(currentRow.taggedDateTime);
    }

    /**
     * End of the current week is taken first; the adapter is then moved back a month to find that
     * week's start, and restored to compute the end date. Weeks come from integer division, so 35
     * dates give 5 weeks and any leftover days are dropped.
     */
    private void buildWeekItems() {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
        IDateTime date = calendarAdapter.GetEndDateTimeOfWeek();
        calendarAdapter.AddMonthsOfYear(-1);
        IDateTime startDate = calendarAdapter.GetStartDateTimeOfWeek();
        calendarAdapter.SetDateTime(date);
        IDateTime endDate = calendarAdapter.GetDateWithOutTime();
        IWDObjectList daysOfCalendarList = getDateTimesBetween(startDate, endDate);
        int totalWeeks = daysOfCalendarList.Count() / 7;

        // Items are selected by comparing this "MM/dd/yyyy" string with each day's own formatted
        // string, so only the day whose text matches is selected.
        String selectedDate = formatter.FormatDateTime(mMobilePlatformFactory.CreateDateTime(), "MM/dd/yyyy", null, 0);

        int currentDayIndex = 0;
        for (int i = 0; i < totalWeeks; i++) {
            DateSliderWeekItem dateSliderWeekItem = new DateSliderWeekItem(i);
            for (int j = 0; j < 7; j++) {
                IDateTime taggedDate = (IDateTime) daysOfCalendarList.GetItem(currentDayIndex);
                DateSliderDayItem dateSliderDayItem = createDayItem(taggedDate, i, j, startDate, selectedDate);
                if (dateSliderDayItem.isSelected) {
                    selectDayItem(dateSliderDayItem);
                }
                dateSliderWeekItem.AddDateSliderDayItem(dateSliderDayItem);
                currentDayIndex++;
            }
            weekItems.AddItem(dateSliderWeekItem);
        }
    }

    private DateSliderDayItem findDayItemForDate(IDateTime currentTime) {
        int totalRows = weekItems.Count();
        for (int i = 0; i < totalRows; i++) {
            DateSliderWeekItem dateSliderWeekItem = (DateSliderWeekItem) weekItems.GetItem(i);
            for (int j = 0; j < 7; j++) {
                DateSliderDayItem dateSliderDayItem = dateSliderWeekItem.GetDateSliderDayItemAt(j);
                if (dateSliderDayItem.taggedDateTime.Compare(currentTime)) {
                    return dateSliderDayItem;
                }
            }
        }
        return null;
    }

    private void selectDayItem(DateSliderDayItem dayItem) {
        if (selectedDayItem != null) {
            selectedDayItem.isSelected = false;
        }
        if (dayItem != null) {
            dayItem.isSelected = true;
            selectedDayItem = dayItem;
        }
    }

    private DateSliderDayItem createDayItem(IDateTime date, int weekIndex, int dayIndex, IDateTime selectedDate, String selectedDateString) {
        DateSliderDayItem dateSliderDayItem = new DateSliderDayItem();
        // Enabled when the date's milliseconds are no later than today's midnight plus the user
        // offset.
        if (date.GetTimeInMilliseconds() <= today.GetTimeInMilliseconds() + todayOffsetMillis) {
            dateSliderDayItem.isDateEnable = true;
        }

        PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();

        String dayOfMonth = formatter.FormatDateTime(date, "d", "UTC", 0);
        String dayOfWeek = formatter.FormatDateTime(date, "EEEEE", "UTC", 0);
        String month = formatter.FormatDateTime(date, "MMM", "UTC", 0);

        // For CountryId 84 only, every "X" in the weekday label becomes "M".
        if(patientLookUpDTO != null && patientLookUpDTO.CountryId == 84){
            dayOfWeek = stringService.ReplaceAll(dayOfWeek, "X", "M");
        }
        dateSliderDayItem.weekDayLabel = dayOfWeek;
        dateSliderDayItem.monthLabel = month;
        dateSliderDayItem.dateLabel = dayOfMonth;
        dateSliderDayItem.taggedDateTime = date;
        dateSliderDayItem.weekIndex = weekIndex;
        dateSliderDayItem.dayIndex = dayIndex;
        String dateString = formatter.FormatDateTime(date, "MM/dd/yyyy", "UTC", 0);
        dateSliderDayItem.isSelected = stringService.IsEqual(selectedDateString, dateString);
        return dateSliderDayItem;
    }

    private IWDObjectList getDateTimesBetween(IDateTime startDate, IDateTime endDate) {
        ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(startDate, "UTC", 0);
        return calendarAdapter.GetDateTimeListUpto(endDate);
    }

    @Override
    public void OnDestroy() {
        // weekItems and selectedDayItem are kept, but with view and listener nulled no handler may
        // run after this.
        view = null;
        formatter = null;
        dateItemClickListener = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
