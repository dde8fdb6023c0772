/*
 * Maps ElogWaterDTO objects to and from rows of the ElogWater table in the SQLCipher database that
 * the base class holds as mDatabase. CreateRecord binds each DTO field to a positional insert,
 * including the three parts of ObservationDateTime. UpdateRecord is a delete by EntryId followed
 * by that same insert. Every read runs a query and passes each cursor row to the private
 * GetRecord(Cursor), which rebuilds the DTO by column name. EntryId is the key that every
 * single-record lookup and delete uses.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWaterDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Provides CRUD capabilities for the ElogWater table.
 */
public class ElogWaterDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public ElogWaterDAO(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    /**
     * Inserts one row and returns the new row id narrowed to int. When CRUDOperation is "D" it
     * returns -1 without touching the database. CRUDOperation and ObservationDateTime must be
     * non-null, because both are dereferenced before or during binding.
     */
    public int CreateRecord(ElogWaterDTO elogwater) {
        if (elogwater.CRUDOperation.equals("D"))
            return -1;
        // Placeholder positions 1 to 10 follow this column list in order, so adding or reordering
        // a column means renumbering every bind call below.
        SQLiteStatement statement =
            this.mDatabase.compileStatement("INSERT INTO ElogWater (CreatedBy, UpdateSourceId, PatientId, ObservationStatus, WaterQuantity, EntryDateTime, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        if (elogwater.CreatedBy != null) {
            statement.bindString(1, elogwater.CreatedBy);
        } else {
            statement.bindNull(1);
        }
        statement.bindLong(2, elogwater.UpdateSourceId);
        statement.bindLong(3, elogwater.PatientId);
        statement.bindLong(4, elogwater.ObservationStatus);
        statement.bindLong(5, elogwater.WaterQuantity);
        statement.bindLong(6, elogwater.EntryDateTime);
        if (elogwater.ObservationDateTime.OlsonId != null) {
            statement.bindString(7, elogwater.ObservationDateTime.OlsonId);
        } else {
            statement.bindNull(7);
        }
        statement.bindLong(8, elogwater.ObservationDateTime.TimeZoneOffsetInMins);
        statement.bindLong(9, elogwater.ObservationDateTime.UnixTimeStampInMillis);
        if (elogwater.EntryId != null) {
            statement.bindString(10, elogwater.EntryId);
        } else {
            statement.bindNull(10);
        }
        // The statement is compiled anew on each call, so it is cleared and closed here once the
        // insert has run.
        int _id = (int) statement.executeInsert();
        statement.clearBindings();
        statement.close();
        return _id;
    }

    public boolean DeleteElogWaterById(String entryId) {
        return DeleteElogWaterByIdAndPublish(entryId, true);
    }

    /**
     * Deletes every row whose EntryId equals entryId and returns true if at least one row went.
     * String.valueOf turns a null entryId into the text "null", so it never matches a row stored
     * with a NULL EntryId.
     */
    public boolean DeleteElogWaterByIdAndPublish(String entryId, boolean publish) {
        int rowsDeleted = 0;
        rowsDeleted =
            mDatabase.delete("ElogWater", "EntryId " + " =?",
                new String[] { String.valueOf(entryId) });
        if (rowsDeleted > 0)
            return true;
        return false;
    }
    
	public boolean DeleteAll ()
	{
		int rowsDeleted = 0;
		//Delete all the records in this table
		rowsDeleted = mDatabase.delete("ElogWater", null, null);
		if (rowsDeleted > 0)
			return true;
		return false;
	}

    /**
     * Replaces a record by deleting all rows with the DTO's EntryId and inserting the DTO again,
     * so the row gets a new row id. If CRUDOperation is "D", the delete still happens, the insert
     * is skipped and -1 is returned.
     */
    public int UpdateRecord(ElogWaterDTO elogwater) {
        DeleteElogWaterByIdAndPublish(elogwater.EntryId, false);
        return CreateRecord(elogwater);
    }

    /**
     * Returns null rather than an empty list when the table has no rows, so callers must check for
     * null.
     */
    public IWDObjectList GetAllRecords() {
        IWDObjectList list = null;
        ElogWaterDTO elogwater = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ElogWater", null);
        if (cursor.getCount() > 0) {
            list = new WDObjectList();
            while (cursor.moveToNext()) {
                elogwater = GetRecord(cursor);
                list.AddItem(elogwater);
            }
        }
        cursor.close();
        return list;
    }
    
    /**
     * Reads whatever row the cursor is on, so the caller must position it first. Columns are
     * looked up by name, so the column order of SELECT * does not matter. CRUDOperation is not
     * taken from the row.
     */
    private ElogWaterDTO GetRecord(Cursor cursor) {
        ElogWaterDTO elogwater = new ElogWaterDTO();
        elogwater.CreatedBy =
            cursor.getString(cursor.getColumnIndex("CreatedBy"));
        elogwater.UpdateSourceId =
            cursor.getInt(cursor.getColumnIndex("UpdateSourceId"));
        elogwater.PatientId =
            cursor.getLong(cursor.getColumnIndex("PatientId"));
        elogwater.ObservationStatus =
            cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
        elogwater.WaterQuantity =
            cursor.getInt(cursor.getColumnIndex("WaterQuantity"));
        elogwater.EntryDateTime =
            cursor.getLong(cursor.getColumnIndex("EntryDateTime"));
        DateTimeInfoDTO ObservationDateTime = new DateTimeInfoDTO();
        ObservationDateTime.UnixTimeStampInMillis =
            cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
        ObservationDateTime.TimeZoneOffsetInMins =
            cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
        ObservationDateTime.OlsonId =
            cursor.getString(cursor.getColumnIndex("OlsonId"));
        elogwater.ObservationDateTime = ObservationDateTime;
        elogwater.EntryId =
            cursor.getString(cursor.getColumnIndex("EntryId"));
        return elogwater;
    }

    /**
     * Returns the first row matching entryId, or null when there is none.
     */
    public ElogWaterDTO GetRecord(String entryId) {
        ElogWaterDTO elogwater = null;
        String queryString = "SELECT * FROM ElogWater WHERE EntryId " + " =?";
        Cursor cursor =
            mDatabase.rawQuery(queryString, new String[] { String.valueOf(entryId) });
        if (cursor.moveToFirst()) {
            elogwater = GetRecord(cursor);
        }
        cursor.close();
        return elogwater;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

}
