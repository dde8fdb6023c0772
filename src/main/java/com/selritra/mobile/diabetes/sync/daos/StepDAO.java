/*
 * Persists step-count observations as rows of the Step table in the SQLCipher database passed to
 * the constructor, and rebuilds them as StepDTO objects. Writes flatten the DTO's
 * ObservationDateTime into OlsonId, TimeZoneOffsetInMins and UnixTimeStampInMillis, and the
 * private cursor mapper rebuilds a DateTimeInfoDTO from those columns, so both sides must change
 * together. EntryId identifies an entry for delete, update and single lookup. Every time-based
 * query filters or orders on UnixTimeStampInMillis, not on the start and end millis columns.
 * Queries that find nothing return null rather than an empty list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.StepDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class StepDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public StepDAO(SQLiteDatabase database)
	{
		super(database);
	}
	
	/**
	 * Inserts one row and returns executeInsert's row id narrowed to int. A DTO whose
	 * CRUDOperation is "D" is not written and yields -1. CRUDOperation and ObservationDateTime
	 * must be non-null, as both are dereferenced unguarded.
	 */
	public int CreateRecord(StepDTO stepDTO) 
	{
		if(stepDTO.CRUDOperation.equals("D"))
		{
			return -1;
		}
		
		// Compiled on each call and closed before returning, so no statement outlives the call.
		SQLiteStatement insertTo = mDatabase.compileStatement("INSERT INTO " + "Step" + 
				" (" +
				"CreatedBy" + ", " +
				"EntrySourceId" + ", " +
				"PatientId" + ", " +
				"ObservationStatus" + ", " +
				"NumberOfSteps" + ", " +
				"CaloriesBurnedInKiloCalories" + ", " +
				"DistanceInMeters" + ", " +
				"StartDateTimeInMillis" + ", " +
				"EndDateTimeInMillis" + ", " +
				"OlsonId" + ", " +
				"TimeZoneOffsetInMins" + ", " +
				"UnixTimeStampInMillis" + ", " +
				"EntryId" +
			") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		
		
		// The three string columns are bound as SQL NULL when absent. Numeric fields are bound
		// directly, in the same order as the column list above.
		if(stepDTO.CreatedBy != null) insertTo.bindString(1, stepDTO.CreatedBy); else insertTo.bindNull(1);
		insertTo.bindLong(2, stepDTO.EntrySourceId);
		insertTo.bindLong(3, stepDTO.PatientId);
		insertTo.bindLong(4, stepDTO.ObservationStatus);
		insertTo.bindLong(5, stepDTO.NumberOfSteps);
		// Calories and distance use bindDouble and are read back with getDouble, so fractional
		// values survive the round trip.
		insertTo.bindDouble(6, stepDTO.CaloriesBurnedInKiloCalories);
		insertTo.bindDouble(7, stepDTO.DistanceInMeters);
		insertTo.bindLong(8, stepDTO.StartDateTimeInMillis);
		insertTo.bindLong(9, stepDTO.EndDateTimeInMillis);
		if(stepDTO.ObservationDateTime.OlsonId != null) insertTo.bindString(10, stepDTO.ObservationDateTime.OlsonId); else insertTo.bindNull(10);
		insertTo.bindLong(11, stepDTO.ObservationDateTime.TimeZoneOffsetInMins);
		insertTo.bindLong(12, stepDTO.ObservationDateTime.UnixTimeStampInMillis);
		if(stepDTO.EntryId != null) insertTo.bindString(13, stepDTO.EntryId); else insertTo.bindNull(13);
	
		int id = (int) insertTo.executeInsert();
		insertTo.clearBindings();
		insertTo.close();
		
		return id;
	}
	
	public boolean DeleteStepById(String entryId)
	{
		return DeleteStepByIdAndPublish(entryId, true);
	}
	
	/**
	 * Removes every row whose EntryId matches and returns true only when at least one was removed.
	 * A null id becomes the text "null" via String.valueOf and does not match NULL columns.
	 */
	public boolean DeleteStepByIdAndPublish(String entryId, boolean isPublish)
	{
		return mDatabase.delete("Step", "EntryId =?", new String[] { String.valueOf(entryId) }) > 0;
	}
	
	public boolean DeleteAll() 
	{
		return mDatabase.delete("Step", null, null) > 0;
	}
	
	/**
	 * Replaces the entry with a delete by EntryId followed by an insert, so the row gets a new row
	 * id. With CRUDOperation "D" the delete runs and the insert is skipped, returning -1.
	 */
	public int UpdateRecord(StepDTO stepDTO) 
	{
		DeleteStepByIdAndPublish(stepDTO.EntryId, false);
		
		return CreateRecord(stepDTO);
	}
	
	/**
	 * Returns every row in cursor order, or null when the table is empty.
	 */
	public IWDObjectList GetAllRecords() 
	{
		WDObjectList wdStepList = null;
		
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + "Step" ,null);
		
		if(cursor.getCount() > 0)
		{
			wdStepList = new WDObjectList();
			while(cursor.moveToNext())
			{
				wdStepList.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		return wdStepList;
	}
	
	/**
	 * Reads the cursor's current row without advancing it, so callers must position the cursor
	 * first. PatientId is read with getLong while the other integer columns use getInt.
	 */
	private StepDTO GetRecord(Cursor stepCursor)
	{
		StepDTO stepDTO = new StepDTO();
		stepDTO.CreatedBy = stepCursor.getString(stepCursor.getColumnIndex("CreatedBy"));
		stepDTO.EntrySourceId = stepCursor.getInt(stepCursor.getColumnIndex("EntrySourceId"));
		stepDTO.PatientId = stepCursor.getLong(stepCursor.getColumnIndex("PatientId"));
		stepDTO.ObservationStatus = stepCursor.getInt(stepCursor.getColumnIndex("ObservationStatus"));
		stepDTO.NumberOfSteps = stepCursor.getInt(stepCursor.getColumnIndex("NumberOfSteps"));
		stepDTO.CaloriesBurnedInKiloCalories = stepCursor.getDouble(stepCursor.getColumnIndex("CaloriesBurnedInKiloCalories"));
		stepDTO.DistanceInMeters = stepCursor.getDouble(stepCursor.getColumnIndex("DistanceInMeters"));
		stepDTO.StartDateTimeInMillis = stepCursor.getLong(stepCursor.getColumnIndex("StartDateTimeInMillis"));
		stepDTO.EndDateTimeInMillis = stepCursor.getLong(stepCursor.getColumnIndex("EndDateTimeInMillis"));
		
		DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
		dateTimeInfo.UnixTimeStampInMillis = stepCursor.getLong(stepCursor.getColumnIndex("UnixTimeStampInMillis"));
		dateTimeInfo.TimeZoneOffsetInMins = stepCursor.getInt(stepCursor.getColumnIndex("TimeZoneOffsetInMins"));
		dateTimeInfo.OlsonId = stepCursor.getString(stepCursor.getColumnIndex("OlsonId"));
		stepDTO.ObservationDateTime = dateTimeInfo;
		
		stepDTO.EntryId = stepCursor.getString(stepCursor.getColumnIndex("EntryId"));
		return stepDTO;
	}
	
	/**
	 * Returns the first row matching the EntryId in cursor order, or null when there is none.
	 */
	public StepDTO GetRecord(String entryId) 
	{		
		StepDTO stepsDTO = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM Step WHERE EntryId =?",  new String[] { String.valueOf(entryId) });
		if(cursor.moveToFirst())
		{
			stepsDTO = GetRecord(cursor);
		}
		
		cursor.close();
		return stepsDTO;
	}
	
	/**
	 * BETWEEN includes both ends: with bounds 1000 and 2000, stamps 1000, 1500 and 2000 all match.
	 * Both bounds are sent as decimal strings of their millisecond values.
	 */
	public IWDObjectList GetStepsEntryListBetweenDateTimesQueryDTO(IDateTime startDateTime, IDateTime endDateTime) 
	{		
		WDObjectList wdStepsList = null;
		
		String query = "SELECT * FROM Step WHERE UnixTimeStampInMillis BETWEEN ? AND ?";
		
		String startDateTimeInMillis = String.valueOf(startDateTime.GetTimeInMilliseconds());
		String endDateTimeInMillis = String.valueOf(endDateTime.GetTimeInMilliseconds());
		
		Cursor cursor = mDatabase.rawQuery(query, new String[] { startDateTimeInMillis, endDateTimeInMillis });
		
		if(cursor.getCount() > 0)
		{
			wdStepsList = new WDObjectList();
			while(cursor.moveToNext())
			{
				wdStepsList.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		
		return wdStepsList;
	}
	
	/**
	 * Applies the same inclusive time range plus an exact match on EntrySourceId, whose int value
	 * is sent as text.
	 */
	public IWDObjectList GetStepsEntryListBetweenDateTimesForSourceTypeQueryDTO(IDateTime startDateTime, IDateTime endDateTime, int entrySourceTypeId)
	{		
		WDObjectList wdStepsList = null;
		
		String query = "SELECT * FROM Step WHERE UnixTimeStampInMillis BETWEEN ? AND ? AND EntrySourceId = ?";
		
		String startDateTimeInMillis = String.valueOf(startDateTime.GetTimeInMilliseconds());
		String endDateTimeInMillis = String.valueOf(endDateTime.GetTimeInMilliseconds());
		
		Cursor cursor = mDatabase.rawQuery(query, new String[] { startDateTimeInMillis, endDateTimeInMillis, String.valueOf(entrySourceTypeId) });
		
		if(cursor.getCount() > 0)
		{
			wdStepsList = new WDObjectList();
			while(cursor.moveToNext())
			{
				wdStepsList.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		
		return wdStepsList;
	}
	
	/**
	 * Picks the row with the largest UnixTimeStampInMillis; among equal stamps the chosen row is
	 * unspecified. Returns null on an empty table.
	 */
	public StepDTO GetLatestStepsEntryQueryDTO()
	{
		StepDTO stepDTO = null;
		
		String query = "SELECT * FROM Step ORDER BY UnixTimeStampInMillis DESC LIMIT 1";
		
		Cursor stepCursor = mDatabase.rawQuery(query, null);
		
		if(stepCursor.getCount() > 0 && stepCursor.moveToFirst())
		{
			stepDTO = GetRecord(stepCursor);
		}
		
		stepCursor.close();
		
		return stepDTO;
	}
	
	/**
	 * Returns null when the table holds fewer than two rows, since OFFSET 1 skips the only row.
	 */
	public StepDTO GetPreviousStepsEntryQueryDTO()
	{
		StepDTO stepDTO = null;
		
		// Second most recent entry
		String query = "SELECT * FROM Step ORDER BY UnixTimeStampInMillis DESC LIMIT 1 OFFSET 1";
		
		Cursor stepCursor = mDatabase.rawQuery(query, null);
		
		if(stepCursor.getCount() > 0 && stepCursor.moveToFirst())
		{
			stepDTO = GetRecord(stepCursor);
		}
		
		stepCursor.close();
		
		return stepDTO;
	}
	
	/**
	 * Returns the latest entry stamped strictly before the given time. With stamps 900, 1000 and
	 * 1100 and a rollover of 1000, the entry at 900 is returned, because the one at exactly 1000
	 * is excluded.
	 */
	public StepDTO GetPreviousStepEntryWithObservationDateTimeQueryDTO(IDateTime rollOverDateTime)
	{
		StepDTO stepDTO = null;
		
		String query = "SELECT * FROM Step WHERE UnixTimeStampInMillis < ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1";
		String rollOverDateTimeInMillis = String.valueOf(rollOverDateTime.GetTimeInMilliseconds());
		
		Cursor stepCursor = mDatabase.rawQuery(query, new String[] { rollOverDateTimeInMillis });
		
		if(stepCursor.getCount() > 0 && stepCursor.moveToFirst())
		{
			stepDTO = GetRecord(stepCursor);
		}
		
		stepCursor.close();
		
		return stepDTO;
	}
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
}
