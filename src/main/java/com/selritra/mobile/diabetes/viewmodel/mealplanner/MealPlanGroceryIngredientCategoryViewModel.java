/*
 * Groups ingredients under one category name and grocery id; IngredientList is an IWDObjectList,
 * and GetClassName returns TAG rather than a CLASS_NAME constant.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class MealPlanGroceryIngredientCategoryViewModel implements IWDObject {

    public static final String TAG = "MealPlanGroceryIngredientCategoryViewModel";

    public String GroceryId;

    public String CategoryName;

    public IWDObjectList IngredientList;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
