/*
 * Flat data record for one planned meal item: identifiers, name, serving size and type,
 * preformatted carb and calorie text, two integer codes and an image URL. All fields are public
 * and start at Java defaults (null, 0, false) until a caller fills them.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IWDObject;

public class MealPlanDayItemViewModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanDayItemViewModel";

    public boolean excludeAddingFoodDairy;

    public double servingSize;

    public String mealPlanEntryId;

    public String mealName;

    public String servingType;

    public String carbsDisplayText;

    public String calorieDisplayText;

    public int mealEntryType;

    public int statusId;

    public String mealTypeItemId;

    public String mealImageUrl;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
