/*
 * Stores and reads the day-level items of a meal plan in the MealPlanDayItem table, with each row
 * tied to its parent plan by EntryId. Writes go through CreateRecord. UpdateRecord replaces rows
 * by first deleting every row with the same EntryId and then inserting. Reads map each cursor row
 * to a new DTO through the private GetRecord. The meal plan entry DAO calls this class to insert,
 * load and remove the items of one entry.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MealPlanDayItemDAO extends SQLDataAccessObject {
    private static final long serialVersionUID = 1L;

    public MealPlanDayItemDAO(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Create dto in database
     *
     * @return If successful, row id of created record. Else -1.
     */
    public int CreateRecord(MealPlanDayItemDTO value) {
        // A DTO whose CRUDOperation is "D" is never inserted, and the -1 lets callers such as the
        // entry DAO count it as not written.
        if (value.CRUDOperation.equals("D"))
            return -1;
        final SQLiteStatement statement = mDatabase.compileStatement("INSERT INTO MealPlanDayItem (MealEntryType, MealDateInMillis, MealTypeItemId, ActivityTypeId, EntrySourceId, StatusId, TimezoneOffset, Timezone, ServingSize, ServingType, EntryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        statement.bindLong(1, value.MealEntryType);
        statement.bindLong(2, value.MealDateInMillis);
        // bindString rejects null, so optional text fields are bound as SQL NULL instead; the same
        // pattern guards positions 8, 10 and 11.
        if (value.MealTypeItemId != null)
            statement.bindString(3, value.MealTypeItemId);
        else
            statement.bindNull(3);
        statement.bindLong(4, value.ActivityTypeId);
        statement.bindLong(5, value.EntrySourceId);
        statement.bindLong(6, value.StatusId);
        statement.bindLong(7, value.TimezoneOffset);
        if (value.Timezone != null)
            statement.bindString(8, value.Timezone);
        else
            statement.bindNull(8);
        statement.bindDouble(9, value.ServingSize);
        if (value.ServingType != null)
            statement.bindString(10, value.ServingType);
        else
            statement.bindNull(10);
        if (value.EntryId != null)
            statement.bindString(11, value.EntryId);
        else
            statement.bindNull(11);
        // executeInsert yields the new row id, or -1 if the insert fails. The statement is
        // compiled afresh on each call, so it is cleared and closed here every time.
        int returnValue = (int) statement.executeInsert();
        statement.clearBindings();
        statement.close();
        return returnValue;
    }

    public boolean DeleteMealPlanDayItemById(String id) {
        return DeleteMealPlanDayItemByIdAndPublish(id, true);
    }

    /**
     * Removes every item sharing the given EntryId, not a single row, and returns true when at
     * least one row went. String.valueOf turns a null id into the text "null", which matches no
     * row whose EntryId is SQL NULL.
     */
    public boolean DeleteMealPlanDayItemByIdAndPublish(String id, boolean publishEvent) {
        return (mDatabase.delete("MealPlanDayItem", "EntryId =?", new String[]{String.valueOf(id)}) > 0);
    }

    public boolean DeleteAll() {
        return (mDatabase.delete("MealPlanDayItem", null, null) > 0);
    }

    /**
     * Replace is delete then insert, and all rows with the DTO's EntryId are deleted first. With
     * CRUDOperation "D" the insert is skipped, so the call ends as a pure delete that returns -1.
     */
    public int UpdateRecord(MealPlanDayItemDTO value) {
        DeleteMealPlanDayItemByIdAndPublish(value.EntryId, false);
        return CreateRecord(value);
    }

    /**
     * Returns null rather than an empty list when the table has no rows, so callers must check for
     * null.
     */
    public IWDObjectList GetAllRecords() {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanDayItem", null);
        IWDObjectList value = null;
        if (cursor.getCount() > 0) {
            value = new WDObjectList();
            while (cursor.moveToNext()) {
                value.AddItem(GetRecord(cursor));
            }
        }
        cursor.close();
        return value;
    }

    /**
     * Reads the row the cursor is currently on without moving it; text columns stored as NULL come
     * back as null strings.
     */
    private MealPlanDayItemDTO GetRecord(Cursor cursor) {
        MealPlanDayItemDTO dto = new MealPlanDayItemDTO();
        dto.MealEntryType = cursor.getInt(cursor.getColumnIndex("MealEntryType"));
        dto.MealDateInMillis = cursor.getLong(cursor.getColumnIndex("MealDateInMillis"));
        dto.MealTypeItemId = cursor.getString(cursor.getColumnIndex("MealTypeItemId"));
        dto.ActivityTypeId = cursor.getInt(cursor.getColumnIndex("ActivityTypeId"));
        dto.EntrySourceId = cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
        dto.StatusId = cursor.getInt(cursor.getColumnIndex("StatusId"));
        dto.TimezoneOffset = cursor.getInt(cursor.getColumnIndex("TimezoneOffset"));
        dto.Timezone = cursor.getString(cursor.getColumnIndex("Timezone"));
        dto.ServingSize = cursor.getDouble(cursor.getColumnIndex("ServingSize"));
        dto.ServingType = cursor.getString(cursor.getColumnIndex("ServingType"));
        dto.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));
        return dto;
    }

    /**
     * Loads every item of one plan entry in table order, or null when the entry has none.
     */
    public IWDObjectList GetRecordList(String id) {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanDayItem WHERE EntryId =?", new String[]{String.valueOf(id)});
        IWDObjectList value = null;
        if (cursor.getCount() > 0) {
            value = new WDObjectList();
            while (cursor.moveToNext()) {
                value.AddItem(GetRecord(cursor));
            }
        }
        cursor.close();
        return value;
    }

    /**
     * Deletes only rows matching all three values at once. For example, item "x" for activity 2 at
     * one exact millisecond is removed, but the same item at another time on that day is not.
     */
    public boolean DeleteMealPlanDayItemByItemIdQueryDTO(String itemId, int activityType, long mealDate) {
        return (mDatabase.delete("MealPlanDayItem", "MealTypeItemId = ? AND ActivityTypeId = ? AND MealDateInMillis = ?", new String[]{String.valueOf(itemId), String.valueOf(activityType), String.valueOf(mealDate)}) > 0);
    }

    /**
     * Reports the runtime simple name, for example "MealPlanDayItemDAO".
     */
    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }
}
