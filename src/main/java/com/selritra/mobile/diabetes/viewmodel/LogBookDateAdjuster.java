/*
 * Converts between UTC midnights and user-time-zone midnights for the logbook. Every method is
 * static and gets dates, calendars and the user zone offset only from the factory passed in. A
 * midnight in the user zone is found by taking a UTC midnight and subtracting that zone's offset
 * in milliseconds.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.mobile.core.IMobilePlatformFactory;

public class LogBookDateAdjuster {

	/**
	 * One day in milliseconds: 86,400,000, which fits in an int.
	 */
	public static final int DAY = 24 * 60 * 60 * 1000;

	public static IDateTime AdjustToday12amInUserTimeZoneTo12amInUTC(
			IDateTime today, IMobilePlatformFactory factory) {
		ICalendarAdapter calendarAdapter = factory.CreateCalendarAdapter(today,
				"UTC", 0);
		// A start date outside the window from one month ago to now is replaced by the current
		// time.
		if (!isWithinPastMonth(calendarAdapter.GetDateTime(), factory)) {
			calendarAdapter.SetDateTime(factory.CreateDateTime());
		}
		IDateTime date = calendarAdapter.GetDateWithOutTime();
		// Subtracting the offset: with an offset of +60 minutes, midnight UTC minus 3,600,000 ms
		// gives the user's midnight.
		long today12amInUserTimeZone = date.GetTimeInMilliseconds()
				- factory.GetTimeZoneProvider()
						.GetTimeZoneOffsetInMinutesForUserTimeZone(date)
				* 60 * 1000;
		ICalendarAdapter todayDateAdapter = factory.CreateCalendarAdapter(
				factory.CreateDateTime(), null,
				0);
		long today12am = todayDateAdapter.GetDateWithOutTime()
				.GetTimeInMilliseconds();

		long newToday12amInUserTimeZone;
		// Each pass moves both adapters one day in the same direction, then reloads both
		// midnights. It stops once the device-day adapter's midnight equals today12am, and the
		// result is the UTC adapter's midnight after those moves.
		do {
			if (today12amInUserTimeZone > today12am) {
				todayDateAdapter.AddDaysOfMonth(-1);
				calendarAdapter.AddDaysOfMonth(-1);
			} else if (today12amInUserTimeZone < today12am) {
				todayDateAdapter.AddDaysOfMonth(1);
				calendarAdapter.AddDaysOfMonth(1);
			}
			today12amInUserTimeZone = todayDateAdapter.GetDateWithOutTime()
					.GetTimeInMilliseconds();
			newToday12amInUserTimeZone = calendarAdapter.GetDateWithOutTime()
					.GetTimeInMilliseconds();
		} while (today12amInUserTimeZone != today12am);
		return factory.CreateDateTime(newToday12amInUserTimeZone);

	}

	private static boolean isWithinPastMonth(IDateTime currentDate,
			IMobilePlatformFactory factory) {

		ICalendarAdapter calendarAdapter = factory.CreateCalendarAdapter(
				factory.CreateDateTime(), "UTC",
				0);
		long today = calendarAdapter.GetDateTime().GetTimeInMilliseconds();
		calendarAdapter.AddMonthsOfYear(-1);
		// The lower bound is midnight of the same day one month back and the upper bound is the
		// current instant; both ends count as inside.
		long lastMonth = calendarAdapter.GetDateWithOutTime()
				.GetTimeInMilliseconds();

		if (currentDate.GetTimeInMilliseconds() >= lastMonth
				&& currentDate.GetTimeInMilliseconds() <= today) {
			return true;
		}
		return false;
	}

	// Shifts the given date by the user time zone offset.
	public static long Get12amOfDateTimeInUserTimeZone(IDateTime date,
			IMobilePlatformFactory factory) {

		long todayMidnightContainsTimezoneDate = date.GetTimeInMilliseconds();
		// Example: an offset of -300 minutes is -18,000,000 ms, so the result is 18,000,000 ms
		// later than the input.
		long timezoneOffsetInMilliesForUserTimeZone = factory
				.GetTimeZoneProvider()
				.GetTimeZoneOffsetInMinutesForUserTimeZone(date) * 60 * 1000;

		return todayMidnightContainsTimezoneDate
				- timezoneOffsetInMilliesForUserTimeZone;
	}

	public static long Get12amOfTodayInUserTimeZone(
			IMobilePlatformFactory factory) {
		ICalendarAdapter calendarAdapter = factory.CreateCalendarAdapter(
				factory.CreateDateTime(), null,
				0);

		return calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds();

	}

	/**
	 * Combines the selected date with the current time of the day.
	 * 
	 * @param dateTimeInMillies
	 *            The date and time selected by the user
	 */
	public static IDateTime CreateObservationDateTimeForSelectedDateTime(
			long dateTimeInMillies, IMobilePlatformFactory factory) {

		IDateTime selectedDateTime = factory.CreateDateTime(dateTimeInMillies);
		long dateInUTCWitoutTime = DiabetesElogEntryService
				.GetDateTimeInMilliesWithAdjustedTimezone(selectedDateTime,
						null, 0, true);
		ICalendarAdapter currentTime = factory.CreateCalendarAdapter(null, null,
				0);

		// Example: a current time of 13:30:15 is 48,615 seconds of the day, so 48,615,000 ms are
		// added to the adjusted date.
		return factory.CreateDateTime(dateInUTCWitoutTime
				+ currentTime.GetSecondsOfTheDay() * 1000);

	}

}
