/*
 * Maps ExerciseEntryDTO objects to and from rows of the ExerciseEntry table in the SQLCipher
 * database that the base class holds as mDatabase. CreateRecord binds sixteen DTO fields to a
 * positional insert, with calories and distance as doubles and the three parts of
 * ObservationDateTime. UpdateRecord deletes by EntryId and then inserts again. Every query passes
 * its rows to the private GetRecord(Cursor), which rebuilds a DTO by column name. Rows can be
 * selected by EntryId, by a range of UnixTimeStampInMillis, or as the single latest row by that
 * column.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Provides CRUD capabilities for the ExerciseEntry table.
 */
public class ExerciseEntryDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public ExerciseEntryDAO(SQLiteDatabase sqLiteDatabase) {
        super(sqLiteDatabase);
    }

    /**
     * Inserts one row and returns the new row id narrowed to int. When CRUDOperation is "D" it
     * returns -1 without touching the database. CRUDOperation and ObservationDateTime must be
     * non-null, because both are dereferenced.
     */
    public int CreateRecord(ExerciseEntryDTO exerciseentry) {
        if (exerciseentry.CRUDOperation.equals("D"))
            return -1;
        // Placeholder positions 1 to 16 follow this column list in order, so any column change
        // means renumbering the bind calls below.
        SQLiteStatement statement =
            this.mDatabase.compileStatement("INSERT INTO ExerciseEntry (ActivityTypeId, CreatedBy, EntrySourceId, PatientId, ObservationStatus, ExerciseDuration, ExerciseType, TimeSinceExercise, ExerciseIntensity, EntryDateTime, CaloriesBurnedInKiloCalories, DistanceInMeters, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        statement.bindLong(1, exerciseentry.ActivityTypeId);
        if (exerciseentry.CreatedBy != null) {
            statement.bindString(2, exerciseentry.CreatedBy);
        } else {
            statement.bindNull(2);
        }
        statement.bindLong(3, exerciseentry.EntrySourceId);
        statement.bindLong(4, exerciseentry.PatientId);
        statement.bindLong(5, exerciseentry.ObservationStatus);
        statement.bindLong(6, exerciseentry.ExerciseDuration);
        statement.bindLong(7, exerciseentry.ExerciseType);
        statement.bindLong(8, exerciseentry.TimeSinceExercise);
        statement.bindLong(9, exerciseentry.ExerciseIntensity);
        statement.bindLong(10, exerciseentry.EntryDateTime);
        statement.bindDouble(11, exerciseentry.CaloriesBurnedInKiloCalories);
        statement.bindDouble(12, exerciseentry.DistanceInMeters);
        if (exerciseentry.ObservationDateTime.OlsonId != null) {
            statement.bindString(13, exerciseentry.ObservationDateTime.OlsonId);
        } else {
            statement.bindNull(13);
        }
        statement.bindLong(14, exerciseentry.ObservationDateTime.TimeZoneOffsetInMins);
        statement.bindLong(15, exerciseentry.ObservationDateTime.UnixTimeStampInMillis);
        if (exerciseentry.EntryId != null) {
            statement.bindString(16, exerciseentry.EntryId);
        } else {
            statement.bindNull(16);
        }
        // The statement is compiled anew on each call, so it is cleared and closed once the insert
        // has run.
        int _id = (int) statement.executeInsert();
        statement.clearBindings();
        statement.close();
        return _id;
    }

    public boolean DeleteExerciseEntryById(String entryId) {
        return DeleteExerciseEntryByIdAndPublish(entryId, true);
    }

    /**
     * Deletes every row whose EntryId equals entryId and returns true if any row went. A null
     * entryId becomes the text "null" through String.valueOf, so it matches no row stored with a
     * NULL EntryId.
     */
    public boolean DeleteExerciseEntryByIdAndPublish(String entryId, boolean publish) {
        int rowsDeleted = 0;
        rowsDeleted =
            mDatabase.delete("ExerciseEntry", "EntryId" + " =?",
                new String[] { String.valueOf(entryId) });
        if (rowsDeleted > 0)
            return true;
        return false;
    }

    public boolean DeleteAll(){
    	int rowsDeleted = 0;
		//Delete all the records in this table
		rowsDeleted = mDatabase.delete("ExerciseEntry",null,null);
		if (rowsDeleted > 0)
			return true;
		return false;
    }
    
    /**
     * Deletes all rows with the DTO's EntryId and inserts the DTO again, which gives the row a new
     * row id. When CRUDOperation is "D", the rows are still deleted, nothing is inserted and -1 is
     * returned.
     */
    public int UpdateRecord(ExerciseEntryDTO exerciseentry) {
        DeleteExerciseEntryByIdAndPublish(exerciseentry.EntryId, false);
        return CreateRecord(exerciseentry);
    }

    /**
     * Returns null rather than an empty list when the table is empty.
     */
    public IWDObjectList GetAllRecords() {
        IWDObjectList list = null;
        ExerciseEntryDTO exerciseentry = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM ExerciseEntry", null);
        if (cursor.getCount() > 0) {
            list = new WDObjectList();
            while (cursor.moveToNext()) {
                exerciseentry = GetRecord(cursor);
                list.AddItem(exerciseentry);
            }
        }
        cursor.close();
        return list;
    }
    
    /**
     * Reads the cursor's current row, so the caller must position it first. Columns are looked up
     * by name, so their order in SELECT * does not matter. CRUDOperation is not read from the row.
     */
    private ExerciseEntryDTO GetRecord(Cursor cursor) {
        ExerciseEntryDTO exerciseentry = new ExerciseEntryDTO();
        exerciseentry.ActivityTypeId =
            cursor.getInt(cursor.getColumnIndex("ActivityTypeId"));
        exerciseentry.CreatedBy =
            cursor.getString(cursor.getColumnIndex("CreatedBy"));
        exerciseentry.EntrySourceId =
            cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
        exerciseentry.PatientId =
            cursor.getLong(cursor.getColumnIndex("PatientId"));
        exerciseentry.ObservationStatus =
            cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
        exerciseentry.ExerciseDuration =
            cursor.getInt(cursor.getColumnIndex("ExerciseDuration"));
        exerciseentry.ExerciseType =
            cursor.getInt(cursor.getColumnIndex("ExerciseType"));
        exerciseentry.TimeSinceExercise =
            cursor.getInt(cursor.getColumnIndex("TimeSinceExercise"));
        exerciseentry.ExerciseIntensity =
            cursor.getInt(cursor.getColumnIndex("ExerciseIntensity"));
        exerciseentry.EntryDateTime =
            cursor.getLong(cursor.getColumnIndex("EntryDateTime"));
        exerciseentry.CaloriesBurnedInKiloCalories =
            (double) cursor.getDouble(cursor.getColumnIndex("CaloriesBurnedInKiloCalories"));
        exerciseentry.DistanceInMeters =
            (double) cursor.getDouble(cursor.getColumnIndex("DistanceInMeters"));
        DateTimeInfoDTO ObservationDateTime = new DateTimeInfoDTO();
        ObservationDateTime.UnixTimeStampInMillis =
            cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
        ObservationDateTime.TimeZoneOffsetInMins =
            cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
        ObservationDateTime.OlsonId =
            cursor.getString(cursor.getColumnIndex("OlsonId"));
        exerciseentry.ObservationDateTime = ObservationDateTime;
        exerciseentry.EntryId =
            cursor.getString(cursor.getColumnIndex("EntryId"));
        return exerciseentry;
    }

    /**
     * Returns the first row matching entryId, or null if there is none.
     */
    public ExerciseEntryDTO GetRecord(String entryId) {
        ExerciseEntryDTO exerciseentry = null;
        String queryString = "SELECT * FROM ExerciseEntry WHERE EntryId" + " =?";
        Cursor cursor =
            mDatabase.rawQuery(queryString, new String[] { String.valueOf(entryId) });
        if (cursor.moveToFirst()) {
            exerciseentry = GetRecord(cursor);
        }
        cursor.close();
        return exerciseentry;
    }
    

    /**
     * Returns rows whose UnixTimeStampInMillis lies in the range, with both ends included as SQL
     * BETWEEN does. For a start of 1000 and an end of 2000, rows at 1000 and at 2000 both come
     * back. Both arguments must be non-null, and a start later than the end gives no rows. When
     * nothing matches, the result is null rather than an empty list.
     */
    public IWDObjectList GetExerciseEntryListBetweenDateTimesQueryDTO(
	    IDateTime rangeStartDateTime, IDateTime rangeEndDateTime) {
		IWDObjectList list = null;
		ExerciseEntryDTO exerciseentry = null;
		String query = "SELECT * FROM ExerciseEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ?";
		Cursor cursor = mDatabase.rawQuery(query,new String[] { 
				String.valueOf(rangeStartDateTime.GetTimeInMilliseconds()),
				String.valueOf(rangeEndDateTime.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				exerciseentry = GetRecord(cursor);
				list.AddItem(exerciseentry);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the row with the largest UnixTimeStampInMillis, or null on an empty table. If
	 * several rows share that value, the query does not fix which one comes back.
	 */
	public ExerciseEntryDTO GetLatestExerciseEntryQueryDTO() {
		ExerciseEntryDTO latestExerciseEntryReading = null;
		String query = "SELECT * FROM ExerciseEntry "+" ORDER BY UnixTimeStampInMillis DESC LIMIT 1";
		Cursor cursor = this.mDatabase.rawQuery(query,null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			latestExerciseEntryReading = GetRecord(cursor);
		}
		cursor.close();
		return latestExerciseEntryReading;
	}

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

}
