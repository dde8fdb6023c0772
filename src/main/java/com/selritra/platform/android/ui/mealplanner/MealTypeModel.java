/*
 * Holds a meal type's display name, drawable resource id and numeric type code for the meal
 * planner.
 */
package com.selritra.platform.android.ui.mealplanner;

public class MealTypeModel {
    public String Name;
    public int ImageResource;
    int typeCode;
    MealTypeModel(String Name, int Image, int typeCode)
    {
        this.Name=Name;
        this.ImageResource=Image;
        this.typeCode=typeCode;
    }
}
