/*
 * Holds a sync timestamp together with two IWDObjectLists, one named MealPlanEntry and one
 * MealPlanFood. Beyond the fields it only returns EVENT_ID and its runtime simple class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealPlanSyncSuccessDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(MealPlanSyncSuccessDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealPlanSyncSuccessDTO";
    public static final String TAG = "MealPlanSyncSuccessDTO";
    public String CRUDOperation = "U";

    /**
     * Unlike SyncDateTime in MealPlanEntryDTO, this one is not transient, so Java serialization
     * keeps it.
     */
    public long SyncDateTime;
    public IWDObjectList MealPlanEntry;
    public IWDObjectList MealPlanFood;

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

}
