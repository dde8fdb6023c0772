/*
 * Stores and reads vegetable servings in the ElogVegetable table through the database that the
 * base class holds. The table has the same ten columns and read and write paths as the fruit
 * table. CreateRecord binds one DTO, UpdateRecord replaces rows by EntryId through a delete and a
 * fresh insert, and every reader builds DTOs through the private GetRecord(Cursor). Lookups return
 * null when no row matches: the single-entry reader returns a null DTO, and the list readers
 * return a null list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogVegetableDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ElogVegetableDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public ElogVegetableDAO(SQLiteDatabase sqlDatabase) {
        super(sqlDatabase);
    }

    /**
     * Returns the inserted row ID as an int, or -1 with no write when CRUDOperation is "D". Both
     * CRUDOperation and ObservationDateTime must be non-null, because they are dereferenced.
     * Positions 1 to 10 must stay in the same order as the column list.
     */
    public int CreateRecord(ElogVegetableDTO elogVegetableDTO){
        // Records marked for deletion are not inserted again
        if (elogVegetableDTO.CRUDOperation.equals("D")) {
            return -1;
        }

        SQLiteStatement sqlStatement =
                mDatabase.compileStatement
                        (
                                "INSERT INTO ElogVegetable " +
                                        "(CreatedBy, UpdateSourceId, PatientId, ObservationStatus, ServingSize, EntryDateTime, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) " +
                                        "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);"
                        );

        if (elogVegetableDTO.CreatedBy != null)
            sqlStatement.bindString(1, elogVegetableDTO.CreatedBy);
        else
            sqlStatement.bindNull(1);

        // The numeric fields are bound as integers with no null handling, while CreatedBy, OlsonId
        // and EntryId fall back to SQL NULL when absent.
        sqlStatement.bindLong(2, elogVegetableDTO.UpdateSourceId);
        sqlStatement.bindLong(3, elogVegetableDTO.PatientId);
        sqlStatement.bindLong(4, elogVegetableDTO.ObservationStatus);
        sqlStatement.bindLong(5, elogVegetableDTO.ServingSize);
        sqlStatement.bindLong(6, elogVegetableDTO.EntryDateTime);

        // OlsonId, TimeZoneOffsetInMins and UnixTimeStampInMillis together hold the observation
        // time, which GetRecord reassembles.
        if (elogVegetableDTO.ObservationDateTime.OlsonId != null)
            sqlStatement.bindString(7, elogVegetableDTO.ObservationDateTime.OlsonId);
        else
            sqlStatement.bindNull(7);

        sqlStatement.bindLong(8, elogVegetableDTO.ObservationDateTime.TimeZoneOffsetInMins);
        sqlStatement.bindLong(9, elogVegetableDTO.ObservationDateTime.UnixTimeStampInMillis);

        if (elogVegetableDTO.EntryId != null)
            sqlStatement.bindString(10, elogVegetableDTO.EntryId);
        else
            sqlStatement.bindNull(10);

        // The long row ID is narrowed to int. IDs up to 2147483647 keep their value.
        int insertedRecordID = (int)sqlStatement.executeInsert();
        sqlStatement.clearBindings();
        sqlStatement.close();

        return insertedRecordID;
    }

    public boolean DeleteElogVegetableById(String entryId){
        // Uses the publish variant with true. The shown delete does not depend on the flag, so the
        // same rows go either way.
        return DeleteElogVegetableByIdAndPublish(entryId, true);
    }

    public boolean DeleteElogVegetableByIdAndPublish(String entryId, boolean shouldPublishDeleteToSync){
        // True when at least one row matched. A null entryId becomes the text "null" through
        // String.valueOf and never matches a NULL EntryId.
        boolean isDeleted = mDatabase.delete("ElogVegetable", "EntryId =?", new String[] {String.valueOf(entryId)}) > 0;
        return isDeleted;
    }

    public boolean DeleteAll() {
        // Deletes every row. The result is false on an already empty table.
        boolean isDeleted = mDatabase.delete("ElogVegetable", null, null) > 0;
        return isDeleted;
    }

    /**
     * Delete-then-insert keyed on EntryId, so earlier rows with that EntryId are not kept
     * alongside the new one. With CRUDOperation "D", only the delete happens and the result is -1.
     */
    public int UpdateRecord(ElogVegetableDTO elogVegetableDTO){
        DeleteElogVegetableByIdAndPublish(elogVegetableDTO.EntryId, false);
        return CreateRecord(elogVegetableDTO);
    }

    /**
     * Returns all rows, or null when the table has none.
     */
    public IWDObjectList GetAllRecords(){
        IWDObjectList objectList = null;

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ElogVegetable", null);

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
     * The cursor must already sit on a row. Columns are looked up by name, and ServingSize is read
     * as an int.
     */
    private ElogVegetableDTO GetRecord(Cursor cursor){

        ElogVegetableDTO elogVegetableDTO = new ElogVegetableDTO();

        elogVegetableDTO.CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
        elogVegetableDTO.UpdateSourceId = cursor.getInt(cursor.getColumnIndex("UpdateSourceId"));
        elogVegetableDTO.PatientId = cursor.getLong(cursor.getColumnIndex("PatientId"));
        elogVegetableDTO.ObservationStatus = cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
        elogVegetableDTO.ServingSize = cursor.getInt(cursor.getColumnIndex("ServingSize"));
        elogVegetableDTO.EntryDateTime = cursor.getLong(cursor.getColumnIndex("EntryDateTime"));

        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        dateTimeInfoDTO.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfoDTO.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfoDTO.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));

        elogVegetableDTO.ObservationDateTime = dateTimeInfoDTO;
        elogVegetableDTO.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));

        return elogVegetableDTO;
    }

    /**
     * Returns the first row with this EntryId, or null. moveToFirst guards against reading from an
     * empty cursor.
     */
    public ElogVegetableDTO GetRecord(String entryId){
        ElogVegetableDTO elogVegetableDTO = null;

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ElogVegetable WHERE EntryId =?", new String[] { String.valueOf(entryId) });

        if (cursor.moveToFirst()) {
            elogVegetableDTO = GetRecord(cursor);
        }

        cursor.close();
        return elogVegetableDTO;
    }

    public IWDObjectList GetVegetablesEntryListBetweenDateTimesQueryDTO(IDateTime fromDate, IDateTime toDate) {

        IWDObjectList vegetablesEntryList = null;

        // Both bounds are inclusive: a range from 1000 to 2000 keeps rows at exactly 1000 and
        // 2000. When fromDate is after toDate, no row matches. Without an ORDER BY, the row order
        // is left to SQLite.
        String rtrnQry = "SELECT * FROM ElogVegetable WHERE UnixTimeStampInMillis BETWEEN ? AND ?";
        String[] whereArgs = new String[]{String.valueOf(fromDate.GetTimeInMilliseconds()), String.valueOf(toDate.GetTimeInMilliseconds())};

        Cursor cursor = mDatabase.rawQuery(rtrnQry, whereArgs);

        if (cursor.getCount() > 0) {
            vegetablesEntryList = new WDObjectList();
            while (cursor.moveToNext()) {
                vegetablesEntryList.AddItem(GetRecord(cursor));
            }
        }

        cursor.close();
        // The result is null, not an empty list, when no row falls in the range.
        return vegetablesEntryList;
    }

    @Override
    public String GetClassName() {
        // Gives "ElogVegetableDAO", or a subclass's simple name when the class is extended.
        return getClass().getSimpleName();
    }
}
