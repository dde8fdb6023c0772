/*
 * Bundles one MealPlanEntryDTO with the IWDObjectList MealPlanFoodList in a single request, with
 * CRUDOperation starting as "U". Besides the fields it only returns EVENT_ID and its runtime
 * simple class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealPlanEntryRequestDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(MealPlanEntryRequestDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealPlanEntryRequestDTO";
    public static final String TAG = "MealPlanEntryRequestDTO";
    public String CRUDOperation = "U";

    public MealPlanEntryDTO MealPlanEntry;
    public IWDObjectList MealPlanFoodList;

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}
