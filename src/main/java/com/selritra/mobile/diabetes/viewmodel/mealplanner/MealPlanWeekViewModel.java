/*
 * Groups week items under a title and an image name; mealPlanWeekItemList is an IWDObjectList that
 * stays null until a caller assigns it.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class MealPlanWeekViewModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanWeekViewModel";

    public String Title;

    public String ImageName;

    public IWDObjectList mealPlanWeekItemList;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
