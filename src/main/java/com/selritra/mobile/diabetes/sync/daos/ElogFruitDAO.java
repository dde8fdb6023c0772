/*
 * Stores and reads fruit servings in the ElogFruit table through the database that the base class
 * holds. CreateRecord inserts one DTO across ten columns. UpdateRecord replaces rows by EntryId
 * through a delete followed by CreateRecord. Every reader maps rows to DTOs through the private
 * GetRecord(Cursor). The single-entry lookup returns null when nothing matches, and the list
 * readers return null instead of an empty list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFruitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ElogFruitDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public ElogFruitDAO(SQLiteDatabase sqlDatabase) {
        super(sqlDatabase);
    }

    /**
     * Returns the inserted row ID as an int, or -1 without writing anything when CRUDOperation is
     * "D". CRUDOperation and ObservationDateTime must be non-null. Placeholder positions 1 to 10
     * follow the column list order, with EntryId last.
     */
    public int CreateRecord(ElogFruitDTO elogFruitDTO){
        // Records marked for deletion are not inserted again
        if (elogFruitDTO.CRUDOperation.equals("D")) {
            return -1;
        }

        SQLiteStatement sqlStatement =
                mDatabase.compileStatement
                        (
                                "INSERT INTO ElogFruit " +
                                        "(CreatedBy, UpdateSourceId, PatientId, ObservationStatus, ServingSize, EntryDateTime, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) " +
                                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);"
                        );

        if (elogFruitDTO.CreatedBy != null)
            sqlStatement.bindString(1, elogFruitDTO.CreatedBy);
        else
            sqlStatement.bindNull(1);

        // UpdateSourceId, PatientId, ObservationStatus, ServingSize and EntryDateTime are all
        // bound as integers without a null check.
        sqlStatement.bindLong(2, elogFruitDTO.UpdateSourceId);
        sqlStatement.bindLong(3, elogFruitDTO.PatientId);
        sqlStatement.bindLong(4, elogFruitDTO.ObservationStatus);
        sqlStatement.bindLong(5, elogFruitDTO.ServingSize);
        sqlStatement.bindLong(6, elogFruitDTO.EntryDateTime);

        // The observation time is spread over positions 7 to 9, and GetRecord rebuilds it from
        // those columns.
        if (elogFruitDTO.ObservationDateTime.OlsonId != null)
            sqlStatement.bindString(7, elogFruitDTO.ObservationDateTime.OlsonId);
        else
            sqlStatement.bindNull(7);

        sqlStatement.bindLong(8, elogFruitDTO.ObservationDateTime.TimeZoneOffsetInMins);
        sqlStatement.bindLong(9, elogFruitDTO.ObservationDateTime.UnixTimeStampInMillis);

        if (elogFruitDTO.EntryId != null)
            sqlStatement.bindString(10, elogFruitDTO.EntryId);
        else
            sqlStatement.bindNull(10);

        // The long row ID is narrowed to int, and the statement is released right after the
        // insert.
        int insertedRecordID = (int)sqlStatement.executeInsert();
        sqlStatement.clearBindings();
        sqlStatement.close();

        return insertedRecordID;
    }

    public boolean DeleteElogFruitById(String entryId){
        // Uses the publish variant with true. The delete below ignores that flag, so both methods
        // remove the same rows.
        return DeleteElogFruitByIdAndPublish(entryId, true);
    }

    public boolean DeleteElogFruitByIdAndPublish(String entryId, boolean shouldPublishDeleteToSync){
        // Returns true if any row with this EntryId was removed. String.valueOf turns a null
        // entryId into the text "null", so a null never matches rows with a NULL EntryId.
        boolean isDeleted = mDatabase.delete("ElogFruit", "EntryId =?", new String[] {String.valueOf(entryId)}) > 0;
        return isDeleted;
    }

    public boolean DeleteAll() {
        // Clears the whole table. The result is false when there was nothing to delete.
        boolean isDeleted = mDatabase.delete("ElogFruit", null, null) > 0;
        return isDeleted;
    }

    /**
     * Deletes rows by EntryId, then inserts the DTO again. A DTO marked "D" is deleted and not
     * inserted, so the result is -1.
     */
    public int UpdateRecord(ElogFruitDTO elogFruitDTO){
        DeleteElogFruitByIdAndPublish(elogFruitDTO.EntryId, false);
        return CreateRecord(elogFruitDTO);
    }

    /**
     * Returns all rows, or null when the table is empty.
     */
    public IWDObjectList GetAllRecords(){
        IWDObjectList objectList = null;

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ElogFruit", null);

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
     * Reads columns by name from the cursor's current row. ServingSize is read with getInt, so it
     * round-trips only within the int range.
     */
    private ElogFruitDTO GetRecord(Cursor cursor){

        ElogFruitDTO elogFruitDTO = new ElogFruitDTO();

        elogFruitDTO.CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
        elogFruitDTO.UpdateSourceId = cursor.getInt(cursor.getColumnIndex("UpdateSourceId"));
        elogFruitDTO.PatientId = cursor.getLong(cursor.getColumnIndex("PatientId"));
        elogFruitDTO.ObservationStatus = cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
        elogFruitDTO.ServingSize = cursor.getInt(cursor.getColumnIndex("ServingSize"));
        elogFruitDTO.EntryDateTime = cursor.getLong(cursor.getColumnIndex("EntryDateTime"));

        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        dateTimeInfoDTO.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfoDTO.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfoDTO.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));

        elogFruitDTO.ObservationDateTime = dateTimeInfoDTO;
        elogFruitDTO.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));

        return elogFruitDTO;
    }

    /**
     * Returns the first row with this EntryId, or null when there is none. moveToFirst is false on
     * an empty result, so GetRecord is never called on an empty cursor. If several rows share the
     * EntryId, the order in which SQLite returns them decides which one comes back.
     */
    public ElogFruitDTO GetRecord(String entryId){
        ElogFruitDTO elogFruitDTO = null;

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ElogFruit WHERE EntryId =?", new String[] { String.valueOf(entryId) });

        if (cursor.moveToFirst()) {
            elogFruitDTO = GetRecord(cursor);
        }

        cursor.close();
        return elogFruitDTO;
    }

    public IWDObjectList GetFruitsEntryListBetweenDateTimesQueryDTO(IDateTime fromDate, IDateTime toDate) {

        IWDObjectList fruitEntryList = null;

        // BETWEEN includes both bounds: from 1000 to 2000 returns rows stamped 1000 and 2000, and
        // a reversed range returns nothing. The query has no ORDER BY, so rows come back in the
        // order SQLite produces them.
        String rtrnQry = "SELECT * FROM ElogFruit WHERE UnixTimeStampInMillis BETWEEN ? AND ?";
        String[] whereArgs = new String[]{String.valueOf(fromDate.GetTimeInMilliseconds()), String.valueOf(toDate.GetTimeInMilliseconds())};

        Cursor cursor = mDatabase.rawQuery(rtrnQry, whereArgs);

        if (cursor.getCount() > 0) {
            fruitEntryList = new WDObjectList();
            while (cursor.moveToNext()) {
                fruitEntryList.AddItem(GetRecord(cursor));
            }
        }

        cursor.close();
        // The result is null, not an empty list, when no row falls in the range.
        return fruitEntryList;
    }

    @Override
    public String GetClassName() {
        // Gives "ElogFruitDAO" here, or the runtime subclass's simple name.
        return getClass().getSimpleName();
    }
}
