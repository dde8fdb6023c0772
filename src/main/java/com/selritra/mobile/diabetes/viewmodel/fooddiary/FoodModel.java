/*
 * Holds one food's id, name, food group, a selection flag, its nutrient values and a list of
 * serving sizes as public fields that callers read and write directly.
 */
package com.selritra.mobile.diabetes.viewmodel.fooddiary;

import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;

public class FoodModel implements IWDObject {

    public static final String CLASS_NAME = "FoodModel";

    public String foodId;
    public String foodName;
    public String foodGroupName;
    public boolean isSelected;
    public NutritionModel nutrition;
    public IWDObjectList servingSizeList;

    @Override
    public String GetClassName() {
        return null;
    }
}
