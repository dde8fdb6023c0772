/*
 * Holds one dictionary that maps integer keys to IWDObject values; the field stays null until a
 * caller assigns it.
 */
package com.selritra.mobile.diabetes.viewmodel.mealplanner;

import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IWDObject;

public class MealPlanEntryItemViewModel implements IWDObject {

    public static final String CLASS_NAME = "MealPlanEntryItemViewModel";

    public IIntWDObjectDictionary mealPlanActivityTypeModelDictionary;

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
