/*
 * Data for one week entry: a date-range display string, two times in milliseconds (week start and
 * entry), an entry id and a selection flag.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;

public class MealPlanWeekItemViewModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanWeekItemViewModel";

    public String DateRangeDisplayText;

    public long weekStartDateInMillis;

    public long EntryDateTimeInMillis;

    public String mealPlanWeekEntryId;

    public boolean isSelected;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
