/*
 * Shared constants for the recurrence classes: calendar sizes, validation bounds, and where each
 * field sits in a comma-separated frequency expression.
 */
package com.selritra.domain.core.recurrence;

public class FrequencyConstants
{
	public static final int DAYS_IN_A_WEEK = 7;
	public static final int WEEKS_IN_A_YEAR = 52;
	public static final int MONTHS_IN_A_YEAR = 12;
	public static final int DAYS_IN_A_YEAR = 365;
	public static final int MIN_WEEK_DAYS = 1;
	public static final int MAX_WEEK_DAYS = DAYS_IN_A_WEEK - 1;
	public static final int MIN_MONTH_DAYS = 1;
	public static final int MAX_MONTH_DAYS = 29;
	public static final int MINUTES_IN_AN_HOUR = 60;
	public static final int MINUTES_IN_A_DAY = MINUTES_IN_AN_HOUR * 24;
	public static final int SECONDS_IN_A_MINUTE = 60;
	public static final int SECONDS_IN_AN_HOUR = SECONDS_IN_A_MINUTE * MINUTES_IN_AN_HOUR;
	public static final int SECONDS_IN_A_DAY = SECONDS_IN_AN_HOUR * 24;
	
	/**
	 * The interval is part 0 and the day mask is part 1, so "1,5" gives interval 1 and mask 5.
	 */
	public static final int INDEX_INTERVAL = 0;
	public static final int INDEX_DAYS = 1;
	public static final int INDEX_WEEK = 2;
	public static final int INDEX_MONTHS = 3;
}
