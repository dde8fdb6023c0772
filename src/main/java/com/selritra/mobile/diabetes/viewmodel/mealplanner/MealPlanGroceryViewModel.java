/*
 * Top-level grocery list data: an IWDObjectList of ingredient categories plus an IStringList of
 * ingredient names kept apart as not recognized, both null until assigned.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class MealPlanGroceryViewModel implements IWDObject {

    public static final String TAG = "MealPlanGroceryViewModel";

    public IWDObjectList IngredientCategoryList;

    public IStringList NotRecognizedIngredientNameList;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
