package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IIntWDObjectListDictionary;
import com.selritra.framework.IWDObject;

/**
 * Meal plan entry's ViewModel.
 * Holds a date and lists of meal plan models keyed by an integer type.
 */
public class MealPlanEntryViewModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanEntryViewModel";

    /**
     * The date is kept as a string. Its format is set by whoever fills this model.
     */
    public String date;


    /**
     * Keyed by an int type, and each value is a list. It is null until assigned.
     */
    public IIntWDObjectListDictionary mealPlanDayTypeModelDictionary;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
