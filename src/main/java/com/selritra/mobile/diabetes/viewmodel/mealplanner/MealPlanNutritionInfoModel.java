/*
 * Wraps one IWDObjectList named NutritionList; GetClassName returns CLASS_NAME to satisfy the
 * IWDObject contract.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class MealPlanNutritionInfoModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanNutritionInfoModel";

    public IWDObjectList NutritionList;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

}
