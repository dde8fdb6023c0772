/*
 * Holds one meal-plan week: its start and end instants, an IWDObjectList of day items, time-zone
 * name and offset, entry id and time, source id and a status id. Entry-type and status codes are
 * declared as constants beside the fields. The class's only behaviour is returning its event id
 * and runtime class name.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class MealPlanEntryDTO extends DataObject {

    private static final long serialVersionUID = ObjectStreamClass.lookup(MealPlanEntryDTO.class).getSerialVersionUID();

    public static final String EVENT_ID = "MealPlanEntryDTO";
    public static final String TAG = "MealPlanEntryDTO";
    public static final int MEALENTRYTYPE_RECEPIE = 1;
    public static final int MEALENTRYTYPE_CUSTOMFOOD = 2;
    public static final int MEALENTRYTYPE_FATSECRET = 3;
    public static final int MEALENTRYTYPE_BARCODE = 4;
    public static final int MEALENTRYTYPE_CUSTOM_RECIPE = 5;
    public String CRUDOperation = "U";
    public static final int STATUS_MEALPLAN_ACTIVE = 1;
    public static final int STATUS_MEALPLAN_UDATE = 2;
    public static final int STATUS_MEALPLAN_DELETE = 3;
    public static final int STATUS_MEALPLAN_END = 4;


    public long WeekStartDateInMillis;
    public long WeekEndDateInMillis;
    public IWDObjectList MealPlanDayItemList;
    public String Timezone;
    public int TimezoneOffset;
    public String EntryId;
    public long EntryDateTimeInMillis;
    public int EntrySourceId;
    public int StatusId;
    /**
     * Marked transient, so Java serialization skips it and a deserialized entry reads 0 here.
     */
    public transient long SyncDateTime;

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    @Override
    public String GetClassName() {
        // Uses the runtime class, so a subclass reports its own simple name rather than this one.
        return this.getClass().getSimpleName();
    }

}
