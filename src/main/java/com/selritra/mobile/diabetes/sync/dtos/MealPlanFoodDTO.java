/*
 * Holds one food line of a meal plan: id, name, serving type and size, source and status ids, and
 * a set of nutrient amounts from Calories to Potassium. Like its neighbours, its only behaviour is
 * returning EVENT_ID and its runtime simple class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealPlanFoodDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(MealPlanFoodDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealPlanFoodDTO";
    public static final String TAG = "MealPlanFoodDTO";
    public String CRUDOperation = "U";


    public String FoodId;
    public String FoodName;
    public String ServingType;
    public int EntrySourceId;
    /**
     * This and the nutrient fields below are plain doubles with no unit or range enforced here;
     * unset ones stay 0.0.
     */
    public double ServingSize;
    public double Calories;
    public double Fat;
    public double SaturatedFat;
    public double PolyUnSaturatedFat;
    public double MonoUnSaturatedFat;
    public double TransFat;
    public double Carbs;
    public double AddedSugars;
    public double Cholestrol;
    public double Sodium;
    public double Protein;
    public double Fiber;
    public double Sugar;
    public double Potassium;
    public int StatusId;

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}
