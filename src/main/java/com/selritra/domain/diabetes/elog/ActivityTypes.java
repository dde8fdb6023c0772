/*
 * Integer ids for the activity a blood glucose or carb entry belongs to, stored as its category id
 * and used as the key for looking up BGTargets.
 */
package com.selritra.domain.diabetes.elog;

/**
 * Defines constants for various activity types 
 *
 */
public class ActivityTypes {

	/**
	 * A BGTargets whose activity id is never set keeps 0, so it matches lookups for this id.
	 */
	public static final int ACTIVITY_NO_ACTIVITY_TYPE_ID = 0;

	// constants pertaining to blood glucose activities
	public static final int ACTIVITY_B4_BREAKFAST = 1;
	public static final int ACTIVITY_AFTER_BREAKFAST = 2;
	public static final int ACTIVITY_B4_LUNCH = 3;
	public static final int ACTIVITY_AFTER_LUNCH = 4;
	public static final int ACTIVITY_B4_DINNER = 5;
	public static final int ACTIVITY_AFTER_DINNER = 6;
	public static final int ACTIVITY_BEDTIIME = 7;
	public static final int ACTIVITY_B4_EXERCISE = 8;
	public static final int ACTIVITY_AFTER_EXERCISE = 9;	
	public static final int ACTIVITY_MORNING_SNACK = 15;
	public static final int ACTIVITY_AFTERNOON_SNACK = 16;
	public static final int ACTIVITY_EVENING_SNACK = 17;
	/**
	 * Ids are neither contiguous nor in declaration order; lookups compare exact numbers.
	 */
	public static final int ACTIVITY_FASTING = 14;
	public static final int ACTIVITY_JUST_CHECKING = 31;
	public static final int ACTIVITY_HYPO_RECHECK = 32;
	public static final int ACTIVITY_HYPER_RECHECK  = 33;
	public static final int ACTIVITY_AS_NEEDED = 34;
	public static final int ACTIVITY_ANY_BG_MEAL_PAIR = 41;
	public static final int ACTIVITY_POST_MEAL_BG_ = 43;	

	// constants pertaining to carb activities
	public static final int ACTIVITY_SNACK = 12;
}
