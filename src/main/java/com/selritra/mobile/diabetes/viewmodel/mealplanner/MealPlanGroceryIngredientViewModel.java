/*
 * One grocery ingredient row: a name, an item id, an integer quantity with its unit text, and a
 * selection flag that defaults to false.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;

public class MealPlanGroceryIngredientViewModel implements IWDObject {

    public static final String TAG = "MealPlanGroceryIngredientViewModel";

    public String Name;

    public boolean IsSelected;

    public String ItemId;

    public int Quantity;

    public String Unit;

    @Override
    public String GetClassName() {
        return TAG;
    }
}
