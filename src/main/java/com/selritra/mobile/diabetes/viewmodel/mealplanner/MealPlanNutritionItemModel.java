/*
 * One named nutrition row: RowName labels the row and NutritionInfo holds its values as an
 * IDoubleList, null until assigned.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IDoubleList;
import com.selritra.framework.IWDObject;

public class MealPlanNutritionItemModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanNutritionItemModel";

    public String RowName;

    public IDoubleList NutritionInfo;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
