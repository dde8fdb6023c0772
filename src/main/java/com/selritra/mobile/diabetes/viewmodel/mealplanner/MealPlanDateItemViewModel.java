/*
 * Plain data holder for one meal plan date: two display strings, a data-present flag, a time in
 * milliseconds and a selection flag, all public.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;

public class MealPlanDateItemViewModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanDateItemViewModel";

    public String dateDisplayText;

    public String dayDisplayText;

    public boolean isDataExists;

    public long entryDateTimeInMillis;

    public boolean isSelected;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
