/*
 * Stores and reads food log entries in the ElogFoodItem table of the SQLCipher database that the
 * base class holds as mDatabase. CreateRecord maps each DTO field to a fixed placeholder position.
 * UpdateRecord deletes rows by EntryId and then calls CreateRecord, so an update replaces the rows
 * that share an EntryId. Every reader runs a query and turns each row into a DTO through the
 * private GetRecord(Cursor), which reads columns by name. List readers return null, not an empty
 * list, when no row matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Each instance works only on the database passed to its constructor and keeps no other
 * per-instance state, so several instances over one database see the same rows.
 */
public class ElogFoodItemDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public ElogFoodItemDAO(SQLiteDatabase sqlDatabase) {
        super(sqlDatabase);
    }

    /**
     * Returns the row ID from executeInsert narrowed to int. It returns -1 without touching the
     * database when CRUDOperation is "D". CRUDOperation and ObservationDateTime must be non-null,
     * because both are dereferenced. Each placeholder position must match its place in the column
     * list: 1 is CarbEntryId, 32 to 34 are the three ObservationDateTime parts and 35 is EntryId,
     * so adding a column means shifting every later index.
     */
    public int CreateRecord(ElogFoodItemDTO elogFoodItemDTO){
        // Records marked for deletion are not inserted again
        if (elogFoodItemDTO.CRUDOperation.equals("D")) {
            return -1;
        }

        SQLiteStatement sqlStatement =
                mDatabase.compileStatement
                        (
                                "INSERT INTO ElogFoodItem " +
                                        "(CarbEntryId, ActivityTypeId, CreatedBy, EntrySourceId, PatientId, ObservationStatus, FoodName, FoodId, DefaultServingSize, ServingsConsumed, ServingType, Carbs, Fiber, Fat, Calories, Protein, Sodium, EntryDateTime, SaturatedFat, PolyUnSaturatedFat, MonoUnSaturatedFat, TransFat, Cholestrol, Potassium, Sugar, ExternalSourceID, FoodImageId, Base64EncodedFoodItemImage, IsFoodImageOnly, ServingUnitConstant, AddedSugars, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) " +
                                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);"
                        );

        // String fields are bound as SQL NULL when they are absent. Numeric fields are bound
        // without a null check.
        if (elogFoodItemDTO.CarbEntryId != null)
            sqlStatement.bindString(1, elogFoodItemDTO.CarbEntryId);
        else
            sqlStatement.bindNull(1);

        sqlStatement.bindLong(2, elogFoodItemDTO.ActivityTypeId);

        if (elogFoodItemDTO.CreatedBy != null)
            sqlStatement.bindString(3, elogFoodItemDTO.CreatedBy);
        else
            sqlStatement.bindNull(3);

        sqlStatement.bindLong(4, elogFoodItemDTO.EntrySourceId);
        sqlStatement.bindLong(5, elogFoodItemDTO.PatientId);
        sqlStatement.bindLong(6, elogFoodItemDTO.ObservationStatus);

        if (elogFoodItemDTO.FoodName != null)
            sqlStatement.bindString(7, elogFoodItemDTO.FoodName);
        else
            sqlStatement.bindNull(7);

        if (elogFoodItemDTO.FoodId != null)
            sqlStatement.bindString(8, elogFoodItemDTO.FoodId);
        else
            sqlStatement.bindNull(8);

        sqlStatement.bindDouble(9, elogFoodItemDTO.DefaultServingSize);
        sqlStatement.bindDouble(10, elogFoodItemDTO.ServingsConsumed);

        if (elogFoodItemDTO.ServingType != null)
            sqlStatement.bindString(11, elogFoodItemDTO.ServingType);
        else
            sqlStatement.bindNull(11);

        sqlStatement.bindDouble(12, elogFoodItemDTO.Carbs);
        sqlStatement.bindDouble(13, elogFoodItemDTO.Fiber);
        sqlStatement.bindDouble(14, elogFoodItemDTO.Fat);
        sqlStatement.bindDouble(15, elogFoodItemDTO.Calories);
        sqlStatement.bindDouble(16, elogFoodItemDTO.Protein);
        sqlStatement.bindDouble(17, elogFoodItemDTO.Sodium);
        sqlStatement.bindLong(18, elogFoodItemDTO.EntryDateTime);
        sqlStatement.bindDouble(19, elogFoodItemDTO.SaturatedFat);
        sqlStatement.bindDouble(20, elogFoodItemDTO.PolyUnSaturatedFat);
        sqlStatement.bindDouble(21, elogFoodItemDTO.MonoUnSaturatedFat);
        sqlStatement.bindDouble(22, elogFoodItemDTO.TransFat);
        sqlStatement.bindDouble(23, elogFoodItemDTO.Cholestrol);
        sqlStatement.bindDouble(24, elogFoodItemDTO.Potassium);
        sqlStatement.bindDouble(25, elogFoodItemDTO.Sugar);
        sqlStatement.bindLong(26, elogFoodItemDTO.ExternalSourceID);

        if (elogFoodItemDTO.FoodImageId != null)
            sqlStatement.bindString(27, elogFoodItemDTO.FoodImageId);
        else
            sqlStatement.bindNull(27);

        if (elogFoodItemDTO.Base64EncodedFoodItemImage != null)
            sqlStatement.bindString(28, elogFoodItemDTO.Base64EncodedFoodItemImage);
        else
            sqlStatement.bindNull(28);

        sqlStatement.bindLong(29, elogFoodItemDTO.IsFoodImageOnly);
        sqlStatement.bindDouble(30, elogFoodItemDTO.ServingUnitConstant);
        sqlStatement.bindDouble(31, elogFoodItemDTO.AddedSugars);

        // The nested date-time object is flattened into the OlsonId, TimeZoneOffsetInMins and
        // UnixTimeStampInMillis columns, and GetRecord rebuilds a new DateTimeInfoDTO from them.
        if (elogFoodItemDTO.ObservationDateTime.OlsonId != null)
            sqlStatement.bindString(32, elogFoodItemDTO.ObservationDateTime.OlsonId);
        else
            sqlStatement.bindNull(32);

        sqlStatement.bindLong(33, elogFoodItemDTO.ObservationDateTime.TimeZoneOffsetInMins);
        sqlStatement.bindLong(34, elogFoodItemDTO.ObservationDateTime.UnixTimeStampInMillis);

        if (elogFoodItemDTO.EntryId != null)
            sqlStatement.bindString(35, elogFoodItemDTO.EntryId);
        else
            sqlStatement.bindNull(35);

        // The long row ID is narrowed to int, so IDs up to 2147483647 pass through unchanged.
        int insertedRecordID = (int)sqlStatement.executeInsert();
        // The statement is compiled on every call and closed here, so nothing stays open between
        // calls.
        sqlStatement.clearBindings();
        sqlStatement.close();

        return insertedRecordID;
    }

    /**
     * Delegates with the publish flag set to true. The delete query below does not use the flag,
     * so this method and the two-argument one remove the same rows.
     */
    public boolean DeleteElogFoodItemById(String entryId){
        return DeleteElogFoodItemByIdAndPublish(entryId, true);
    }

    public boolean DeleteElogFoodItemByIdAndPublish(String entryId, boolean shouldPublishDeleteToSync){
        // Returns true when at least one row had this EntryId and false when none did.
        // String.valueOf turns a null entryId into the text "null", which matches only rows whose
        // EntryId is that text and never rows with a NULL EntryId.
        boolean isDeleted = mDatabase.delete("ElogFoodItem", "EntryId =?", new String[] {String.valueOf(entryId)}) > 0;
        return isDeleted;
    }

    public boolean DeleteAll() {
        // A null where clause deletes every row. The result is false when the table was already
        // empty.
        boolean isDeleted = mDatabase.delete("ElogFoodItem", null, null) > 0;
        return isDeleted;
    }

    /**
     * Removes existing rows with this EntryId first, so the insert leaves no duplicate of them. If
     * the DTO is marked "D", the delete still runs but CreateRecord returns -1, so the call works
     * as a plain delete. The returned value is CreateRecord's.
     */
    public int UpdateRecord(ElogFoodItemDTO elogFoodItemDTO){
        DeleteElogFoodItemByIdAndPublish(elogFoodItemDTO.EntryId, false);
        return CreateRecord(elogFoodItemDTO);
    }

    /**
     * Returns every row, or null when the table is empty, so callers must check for null before
     * iterating.
     */
    public IWDObjectList GetAllRecords(){
        IWDObjectList objectList = null;

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ElogFoodItem", null);

        // getCount is checked first so that a list is created only when there is at least one row
        // to add.
        if (cursor.getCount() > 0) {
            objectList = new WDObjectList();
            while (cursor.moveToNext()) {
                objectList.AddItem(GetRecord(cursor));
            }
        }

        cursor.close();
        return objectList;
    }

    /**
     * Reads each column by its name, so it works for any SELECT * over this table whatever the
     * column order. The caller must already have moved the cursor onto a row.
     */
    private ElogFoodItemDTO GetRecord(Cursor cursor){

        ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();

        elogFoodItemDTO.CarbEntryId = cursor.getString(cursor.getColumnIndex("CarbEntryId"));
        elogFoodItemDTO.ActivityTypeId = cursor.getInt(cursor.getColumnIndex("ActivityTypeId"));
        elogFoodItemDTO.CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
        elogFoodItemDTO.EntrySourceId = cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
        elogFoodItemDTO.PatientId = cursor.getLong(cursor.getColumnIndex("PatientId"));
        elogFoodItemDTO.ObservationStatus = cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
        elogFoodItemDTO.FoodName = cursor.getString(cursor.getColumnIndex("FoodName"));
        elogFoodItemDTO.FoodId = cursor.getString(cursor.getColumnIndex("FoodId"));
        elogFoodItemDTO.DefaultServingSize = cursor.getDouble(cursor.getColumnIndex("DefaultServingSize"));
        elogFoodItemDTO.ServingsConsumed = cursor.getDouble(cursor.getColumnIndex("ServingsConsumed"));
        elogFoodItemDTO.ServingType = cursor.getString(cursor.getColumnIndex("ServingType"));
        elogFoodItemDTO.Carbs = cursor.getDouble(cursor.getColumnIndex("Carbs"));
        elogFoodItemDTO.Fiber = cursor.getDouble(cursor.getColumnIndex("Fiber"));
        elogFoodItemDTO.Fat = cursor.getDouble(cursor.getColumnIndex("Fat"));
        elogFoodItemDTO.Calories = cursor.getDouble(cursor.getColumnIndex("Calories"));
        elogFoodItemDTO.Protein = cursor.getDouble(cursor.getColumnIndex("Protein"));
        elogFoodItemDTO.Sodium = cursor.getDouble(cursor.getColumnIndex("Sodium"));
        elogFoodItemDTO.EntryDateTime = cursor.getLong(cursor.getColumnIndex("EntryDateTime"));
        elogFoodItemDTO.SaturatedFat = cursor.getDouble(cursor.getColumnIndex("SaturatedFat"));
        elogFoodItemDTO.PolyUnSaturatedFat = cursor.getDouble(cursor.getColumnIndex("PolyUnSaturatedFat"));
        elogFoodItemDTO.MonoUnSaturatedFat = cursor.getDouble(cursor.getColumnIndex("MonoUnSaturatedFat"));
        elogFoodItemDTO.TransFat = cursor.getDouble(cursor.getColumnIndex("TransFat"));
        elogFoodItemDTO.Cholestrol = cursor.getDouble(cursor.getColumnIndex("Cholestrol"));
        elogFoodItemDTO.Potassium = cursor.getDouble(cursor.getColumnIndex("Potassium"));
        elogFoodItemDTO.Sugar = cursor.getDouble(cursor.getColumnIndex("Sugar"));
        elogFoodItemDTO.ExternalSourceID = cursor.getInt(cursor.getColumnIndex("ExternalSourceID"));
        elogFoodItemDTO.FoodImageId = cursor.getString(cursor.getColumnIndex("FoodImageId"));
        elogFoodItemDTO.Base64EncodedFoodItemImage = cursor.getString(cursor.getColumnIndex("Base64EncodedFoodItemImage"));
        elogFoodItemDTO.IsFoodImageOnly = cursor.getInt(cursor.getColumnIndex("IsFoodImageOnly"));
        elogFoodItemDTO.ServingUnitConstant = cursor.getDouble(cursor.getColumnIndex("ServingUnitConstant"));
        elogFoodItemDTO.AddedSugars = cursor.getDouble(cursor.getColumnIndex("AddedSugars"));

        // Rebuilds the observation time from the three columns into which CreateRecord flattened
        // it.
        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        dateTimeInfoDTO.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfoDTO.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfoDTO.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));

        elogFoodItemDTO.ObservationDateTime = dateTimeInfoDTO;
        elogFoodItemDTO.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));

        return elogFoodItemDTO;
    }

    /**
     * Returns every row with this EntryId, or null when none match. String.valueOf turns a null
     * argument into the text "null".
     */
    public IWDObjectList GetRecordList(String entryId){
        IWDObjectList objectList = null;

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ElogFoodItem WHERE EntryId =?", new String[] { String.valueOf(entryId) });

        if (cursor.getCount() > 0) {
            objectList = new WDObjectList();
            while (cursor.moveToNext()) {
                objectList.AddItem(GetRecord(cursor));
            }
        }

        cursor.close();
        return objectList;
    }

    public IWDObjectList GetElogFoodItemListLimitQueryDTO()
    {
        IWDObjectList objectList = null;
        // Returns at most 25 rows, one for each distinct FoodId, and leaves out FoodId '-1001'.
        // Rows with a NULL FoodId are also left out, because NULL NOT IN (...) does not evaluate
        // to true. SQLite fills the other columns of each group from one row of that group. The
        // groups are then sorted by that row's EntryDateTime, newest first.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ElogFoodItem WHERE FoodId NOT IN ('-1001') GROUP BY FoodId ORDER BY EntryDateTime DESC LIMIT 25", null);
        // As in the other readers, an empty result gives null rather than an empty list.
        if(cursor.getCount() > 0)
        {
            objectList = new WDObjectList();
            while(cursor.moveToNext())
            {
                objectList.AddItem(GetRecord(cursor));
            }
        }

        cursor.close();
        return objectList;
    }

    /**
     * Returns entries for the given activity type whose UnixTimeStampInMillis lies between
     * fromDate and toDate, with Carbs exactly 0 and a FoodImageId present, newest first. It
     * returns null when none match. BETWEEN includes both ends: with bounds 1000 and 2000, rows
     * stamped 1000, 1500 and 2000 are kept. If fromDate is later than toDate, nothing matches.
     */
    public IWDObjectList GetElogFoodEntryListForActivityTypeIdQueryDTO(IDateTime fromDate, IDateTime toDate, int activityTypeId) {
        IWDObjectList fruitVegEntryList = null;

        String rtrnQry = "SELECT * FROM ElogFoodItem WHERE UnixTimeStampInMillis BETWEEN ? AND ? AND ActivityTypeId = ? AND Carbs = 0 AND FoodImageId NOT NULL ORDER BY UnixTimeStampInMillis DESC";
        // The bounds and the activity type are passed as decimal strings because rawQuery takes
        // only String arguments.
        String[] whereArgs = new String[]{String.valueOf(fromDate.GetTimeInMilliseconds()), String.valueOf(toDate.GetTimeInMilliseconds()), String.valueOf(activityTypeId)};

        Cursor cursor = mDatabase.rawQuery(rtrnQry, whereArgs);

        if (cursor.getCount() > 0) {
            fruitVegEntryList = new WDObjectList();
            while (cursor.moveToNext()) {
                fruitVegEntryList.AddItem(GetRecord(cursor));
            }
        }

        cursor.close();
        return fruitVegEntryList;
    }

    @Override
    public String GetClassName() {
        // Gives "ElogFoodItemDAO" for this class, or the subclass's own simple name if the class
        // is extended.
        return getClass().getSimpleName();
    }
}
