/*
 * Wraps a java.util.Calendar so the rest of the program can read, set and shift calendar fields
 * and get results back as DateTimeAdapter instants. The time zone is resolved through the platform
 * factory's TimeZoneAdapter from either a zone ID or a GMT offset in minutes, and it is applied
 * before the starting instant, so every field read reflects that zone. Boundary methods such as
 * start or end of week and month work on clones, so they leave this calendar alone.
 * GetDateTimeListUpto does move this calendar forward as it lists days.
 */
package com.selritra.android.core.wrappers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The Class CalendarAdapter.
 */
public class CalendarAdapter implements ICalendarAdapter {

	/** The calendar. */
	private Calendar calendar;
	
	/** The time zone adapter. */
	private TimeZoneAdapter timeZoneAdapter;
	
	/* **************** Public Methods **********************************/
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetDateTime(com.selritra.framework.IDateTime)
	 */
	@Override
	public void SetDateTime(IDateTime dateTime) {
		if (dateTime != null) {
			// A null date is ignored, and the calendar keeps its current instant.
			this.calendar.setTimeInMillis(dateTime.GetTimeInMilliseconds());
		}
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetDateTime()
	 */
	@Override
	public IDateTime GetDateTime() {
		return new DateTimeAdapter(calendar.getTimeInMillis());
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetTimeZoneIdFor(java.lang.String, int)
	 */
	@Override
	public void SetTimeZoneIdFor(String olsenId, int gmtOffsetIdInMinutes) {
		// The instant is saved and re-applied after the zone change, so the same moment stays in
		// place and later field reads are worked out in the new zone.
		long timeInMillesecs =calendar.getTimeInMillis();
		timeZoneAdapter = (TimeZoneAdapter) PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider();
		calendar.setTimeZone(TimeZone.getTimeZone(timeZoneAdapter.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatId(olsenId, gmtOffsetIdInMinutes)));
		calendar.setTimeInMillis(timeInMillesecs);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#AddYears(int)
	 */
	@Override
	public void AddYears(int years) {
		this.calendar.add(Calendar.YEAR, years);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#AddDaysOfMonth(int)
	 */
	@Override
	public void AddDaysOfMonth(int day) {
		this.calendar.add(Calendar.DAY_OF_MONTH, day);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#AddDaysOfYear(int)
	 */
	@Override
	public void AddDaysOfYear(int day) {
		this.calendar.add(Calendar.DAY_OF_YEAR, day);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#AddHoursAndMinsOfDay(int, int)
	 */
	@Override
	public void AddHoursAndMinsOfDay(int hours, int minutes) {
		this.calendar.add(Calendar.HOUR_OF_DAY, hours);
		// Calendar.add carries overflow, so adding 90 minutes at 23:00 moves the date to 00:30 the
		// next day.
		this.calendar.add(Calendar.MINUTE, minutes);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetMonth()
	 */
	@Override
	public int GetMonth() {
		// Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
		return this.calendar.get(Calendar.MONTH);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetYear()
	 */
	@Override
	public int GetYear() {
		return this.calendar.get(Calendar.YEAR);
	}
	
	@Override
	public int GetMinsOfTheDay() {
		int hourOfTheDay = this.calendar.get(Calendar.HOUR_OF_DAY);
		int minuteOfTheHour = this.calendar.get(Calendar.MINUTE);
		// Worked example: at 14:35 this returns 14 * 60 + 35 = 875.
		return (hourOfTheDay * 60) + (minuteOfTheHour);
	}
	
	@Override
	public int GetSecondsOfTheDay() {
		int secondOfTheMinute = this.calendar.get(Calendar.SECOND);
		// Worked example: at 14:35:20 this returns 875 * 60 + 20 = 52520.
		return (this.GetMinsOfTheDay()* 60) + (secondOfTheMinute);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetDayOfMonth()
	 */
	@Override
	public int GetDayOfMonth() {
		return this.calendar.get(Calendar.DAY_OF_MONTH);
	}
		
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetDayOfWeek()
	 */
	@Override
	public int GetDayOfWeek() {
		// Calendar numbering runs from Sunday = 1 to Saturday = 7.
		return this.calendar.get(Calendar.DAY_OF_WEEK);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetDayOfYear()
	 */
	@Override
	public int GetDayOfYear() {
		return this.calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetWeekOfYear()
	 */
	@Override
	public int GetWeekOfYear() {
		return this.calendar.get(Calendar.WEEK_OF_YEAR);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetDateWithOutTime()
	 */
	@Override
	public IDateTime GetDateWithOutTime() {
		// The clone keeps this calendar's instant unchanged, and the fields below are zeroed in
		// its time zone to give local midnight.
		Calendar cal = (Calendar) this.calendar.clone();
		cal.set(Calendar.AM_PM, Calendar.AM);
		cal.set(Calendar.HOUR_OF_DAY, 00);
		cal.set(Calendar.MINUTE, 00);
		cal.set(Calendar.SECOND, 00);
		cal.set(Calendar.MILLISECOND, 00);
		return new DateTimeAdapter(cal.getTimeInMillis());
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetTotalDaysInMonth()
	 */
	@Override
	public int GetTotalDaysInMonth() {
		// This is the real length of the current month, for example 29 for February in a leap
		// year.
		return this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetMaximumSupportedYear()
	 */
	@Override
	public int GetMaximumSupportedYear() {
		return this.calendar.getActualMaximum(Calendar.YEAR);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetYear(int)
	 */
	@Override
	public void SetYear(int year) {
		 this.calendar.set(Calendar.YEAR, year);
	}
		
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetMonth(int)
	 */
	@Override
	public void SetMonth(int month) {
		this.calendar.set(Calendar.MONTH, month);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetDayOfMonth(int)
	 */
	@Override
	public void SetDayOfMonth(int day) {
		this.calendar.set(Calendar.DAY_OF_MONTH, day);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetHoursIn24HrFormat(int)
	 */
	@Override
	public void SetHoursIn24HrFormat(int hours) {
		this.calendar.set(Calendar.HOUR_OF_DAY, hours);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetMinutes(int)
	 */
	@Override
	public void SetMinutes(int totalMins) {
		// The value is split into hour and minute, so 875 gives 14:35. With the default lenient
		// calendar, values of 1440 or more give an hour of 24 or more, which carries into a later
		// day.
		int hours = (totalMins /60);
		int minutes = totalMins % 60;
		this.calendar.set(Calendar.HOUR_OF_DAY, hours);
		this.calendar.set(Calendar.MINUTE, minutes);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetSeconds(int)
	 */
	@Override
	public void SetSeconds(int seconds) {
		this.calendar.set(Calendar.SECOND, seconds);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#SetMilliSeconds(int)
	 */
	@Override
	public void SetMilliSeconds(int milliSeconds) {
		this.calendar.set(Calendar.MILLISECOND, milliSeconds);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#AddMonthsOfYear(int)
	 */
	@Override
	public void AddMonthsOfYear(int months) {
		this.calendar.add(Calendar.MONTH, months);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetStartDateTimeOfWeek()
	 */
	@Override
	public IDateTime GetStartDateTimeOfWeek() {
		// Midnight of the current date is taken first, then the day of week is set to the
		// calendar's first day of week, so the result is 00:00 on the day the week starts.
		Calendar cal = (Calendar) this.calendar.clone();
		cal.setTimeInMillis(GetDateWithOutTime().GetTimeInMilliseconds());
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
		return new DateTimeAdapter(cal.getTimeInMillis());
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetEndDateTimeOfWeek()
	 */
	@Override
	public IDateTime GetEndDateTimeOfWeek() {
		Calendar cal = (Calendar) this.calendar.clone();
		cal.setTimeInMillis(GetDateWithOutTime().GetTimeInMilliseconds());
		// The first day of week plus 6 names the last day of the same week. For a week that starts
		// on Sunday, 1 + 6 = 7, which is Saturday.
		cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek() + 6);
		
		// Move to the start of the following day, then step back one second
		cal.add(Calendar.DAY_OF_MONTH, 1);
		
		// Going to midnight of the next day and taking off 1000 ms gives 23:59:59.000 on the
		// week's last day.
		long midNightTime = cal.getTimeInMillis();
		midNightTime -= 1000;
		
		return new DateTimeAdapter(midNightTime);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetStartDateTimeOfMonth()
	 */
	@Override
	public IDateTime GetStartDateTimeOfMonth() {
		Calendar cal = (Calendar) this.calendar.clone();
		cal.setTimeInMillis(GetDateWithOutTime().GetTimeInMilliseconds());
		// The actual minimum of DAY_OF_MONTH is 1, so the result is 00:00 on the first of the
		// month.
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		
		return new DateTimeAdapter(cal.getTimeInMillis());
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetDateTimeListUpto(com.selritra.framework.IDateTime)
	 */
	@Override
	public IWDObjectList GetDateTimeListUpto(IDateTime endDate) {
		IWDObjectList result = PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList();
		// The end date is wrapped in a calendar with this adapter's zone ID and offset, so both
		// sides compare in the same zone.
		ICalendarAdapter endDateCalAdapter = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(endDate, GetOlsonIdOrGmtOffset(), GetTimeZoneOffsetInMins());
		// Both ends are inclusive. Each pass adds a fresh instant and then moves this calendar one
		// day on, so afterwards it sits one day past the last listed date. If the start is already
		// after the end, the list stays empty.
		while(GetDateTime().GetTimeInMilliseconds() <= endDateCalAdapter.GetDateTime().GetTimeInMilliseconds()){
			result.AddItem(GetDateTime());
			AddDaysOfMonth(1);
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetTimeOfTheDay()
	 */
	@Override
	public int GetTimeOfTheDay() {
		return this.calendar.get(Calendar.HOUR_OF_DAY);
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetOlsonIdOrGmtOffset()
	 */
	@Override
	public String GetOlsonIdOrGmtOffset() {
		// This returns the ID of the zone now in use, which is either a zone name or a GMT-offset
		// form.
		return this.calendar.getTimeZone().getID();
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetTimeZoneOffsetInMins()
	 */
	@Override
	public int GetTimeZoneOffsetInMins() {
		// The offset includes daylight saving at the current instant. For example, 19800000 ms /
		// 60000 = 330 minutes.
		return (this.calendar.getTimeZone().getOffset(this.calendar.getTimeInMillis()) / (60 * 1000));
	}

	/* (non-Javadoc)
	 * @see com.selritra.framework.ICalendarAdapter#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}
	
	/**
	 * Instantiates a new calendar adapter.
	 *
	 * @param dateToCreateCalendarWith the date time to create calendar with
	 * @param timeZoneOlsenId the time zone olsen id
	 * @param gmtOffsetInMins the gmt offset in mins
	 */
	public CalendarAdapter(IDateTime dateToCreateCalendarWith, String timeZoneOlsenId, int gmtOffsetInMins) {
		// The calendar must exist before SetTimeZoneIdFor runs, because that method reads and
		// writes it. With a null date the calendar keeps the current time from getInstance.
		this.calendar = Calendar.getInstance();
		SetTimeZoneIdFor (timeZoneOlsenId, gmtOffsetInMins);
		if(dateToCreateCalendarWith != null)
		this.calendar.setTimeInMillis(dateToCreateCalendarWith.GetTimeInMilliseconds());
	}
}
