/*
 * Wraps a single IWDObjectList of day items; GetClassName reports the fixed CLASS_NAME string that
 * the IWDObject interface requires.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class MealPlanDateViewModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanDateViewModel";

    public IWDObjectList mealPlanDayItemList;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
        
    }
}
