/*
 * Integer codes that each Frequency subclass returns from GetType, such as 1 for Daily and 10 for
 * EveryTwoWeeks. CompareEntity compares frequencies by these codes.
 */
package com.selritra.domain.core.recurrence;

/**
 * Provide constant definitions for frequency types
 * */
public class FrequencyType {

	public static final int DAILY = 1;
	
	public static final int WEEKLY = 2;

	public static final int MONTHLY = 3;
	
	public static final int YEARLY = 4;
	
	public static final int AS_NEEDED = 5;
	
	public static final int MONTHLY_FLOATING = 6;

	public static final int YEARLY_FLOATING = 7;
	
	public static final int OTHER = 8;
	
	public static final int ONCE = 9;
	
	public static final int EVERY_TWO_WEEKS = 10;
}
