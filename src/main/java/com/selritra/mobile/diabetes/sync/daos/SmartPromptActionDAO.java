/*
 * Persists smart prompt actions as rows of the SmartPromptAction table in the SQLCipher database
 * passed to the constructor, and rebuilds them as SmartPromptActionDTO objects. Inserts flatten
 * the DTO's ObservationDateTime into three columns, and the private cursor mapper folds them back
 * into a new DateTimeInfoDTO, so both directions must change together when a column is added.
 * Delete, update and list lookup all key on PatientTitrationDoseDetailID. An update is a delete of
 * every row with that ID followed by one insert. List queries return null rather than an empty
 * list when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartPromptActionDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SmartPromptActionDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public SmartPromptActionDAO(SQLiteDatabase database)
	{
		super(database);
	}
	
	/**
	 * Inserts one row and returns the row id from executeInsert narrowed to int. A DTO whose
	 * CRUDOperation is "D" is not written and yields -1. CRUDOperation and ObservationDateTime
	 * must be non-null, since both are dereferenced before any check.
	 */
	public int CreateRecord(SmartPromptActionDTO smartPromptActionDTO) 
	{
		if(smartPromptActionDTO.CRUDOperation.equals("D"))
		{
			return -1;
		}
		
		// The statement is compiled afresh on each call and closed before returning, so no
		// prepared statement is held between calls.
		SQLiteStatement insertTo = mDatabase.compileStatement("INSERT INTO " + "SmartPromptAction" + 
				" (" +
				"AnswerID" + ", " +
				"Status" + ", " +
				"BGEntryID" + ", " +
				"OlsonId" + ", " +
				"TimeZoneOffsetInMins" + ", " +
				"UnixTimeStampInMillis" + ", " +
				"PatientTitrationDoseDetailID" +
			") VALUES (?, ?, ?, ?, ?, ?, ?);");
		
		
		// Bind indexes follow the column list above one for one; reordering either side without
		// the other shifts values into the wrong columns.
		insertTo.bindLong(1, smartPromptActionDTO.AnswerID);
		insertTo.bindLong(2, smartPromptActionDTO.Status);
		// Nullable text fields are bound as SQL NULL when absent instead of passing null to
		// bindString.
		if(smartPromptActionDTO.BGEntryID != null) insertTo.bindString(3, smartPromptActionDTO.BGEntryID); else insertTo.bindNull(3);
		if(smartPromptActionDTO.ObservationDateTime.OlsonId != null) insertTo.bindString(4, smartPromptActionDTO.ObservationDateTime.OlsonId); else insertTo.bindNull(4);
		insertTo.bindLong(5, smartPromptActionDTO.ObservationDateTime.TimeZoneOffsetInMins);
		insertTo.bindLong(6, smartPromptActionDTO.ObservationDateTime.UnixTimeStampInMillis);
		if(smartPromptActionDTO.PatientTitrationDoseDetailID != null) insertTo.bindString(7, smartPromptActionDTO.PatientTitrationDoseDetailID); else insertTo.bindNull(7);
	
		int id = (int) insertTo.executeInsert();
		insertTo.clearBindings();
		insertTo.close();
		
		return id;
	}
	
	public boolean DeleteSmartPromptActionById(String cMXEntryId)
	{
		return DeleteSmartPromptActionByIdAndPublish(cMXEntryId, true);
	}
	
	/**
	 * Returns true only when at least one row was removed. A null id is turned into the text
	 * "null" by String.valueOf, so it does not match rows whose column is NULL.
	 */
	public boolean DeleteSmartPromptActionByIdAndPublish(String cMXEntryId, boolean isPublish)
	{
		return mDatabase.delete("SmartPromptAction", "PatientTitrationDoseDetailID =?", new String[] { String.valueOf(cMXEntryId) }) > 0;
	}
	
	public boolean DeleteAll() 
	{
		return mDatabase.delete("SmartPromptAction", null, null) > 0;
	}
	
	/**
	 * Replaces by delete then insert: all rows sharing the DTO's PatientTitrationDoseDetailID are
	 * removed, then one row is inserted. If CRUDOperation is "D", the delete still runs but
	 * CreateRecord skips the insert and -1 is returned.
	 */
	public int UpdateRecord(SmartPromptActionDTO smPmtActionDTO) 
	{
		DeleteSmartPromptActionByIdAndPublish(smPmtActionDTO.PatientTitrationDoseDetailID, false);
		
		return CreateRecord(smPmtActionDTO);
	}
	
	/**
	 * Reads the whole table into a list in cursor order, and returns null, not an empty list, when
	 * the table has no rows, so callers must check for null.
	 */
	public IWDObjectList GetAllRecords() 
	{
		WDObjectList wdSmartPromptActionList = null;
		
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM " + "SmartPromptAction" ,null);
		
		if(cursor.getCount() > 0)
		{
			wdSmartPromptActionList = new WDObjectList();
			while(cursor.moveToNext())
			{
				wdSmartPromptActionList.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		return wdSmartPromptActionList;
	}
	
	/**
	 * Maps the cursor's current row without moving it. Columns are looked up by name, so the
	 * SELECT * column order does not matter. The string fields come back null where the column is
	 * NULL.
	 */
	private SmartPromptActionDTO GetRecord(Cursor smartPromptActionCursor)
	{
		SmartPromptActionDTO smartPromptActionDTO = new SmartPromptActionDTO();
		smartPromptActionDTO.AnswerID = smartPromptActionCursor.getInt(smartPromptActionCursor.getColumnIndex("AnswerID"));
		smartPromptActionDTO.Status = smartPromptActionCursor.getInt(smartPromptActionCursor.getColumnIndex("Status"));
		smartPromptActionDTO.BGEntryID = smartPromptActionCursor.getString(smartPromptActionCursor.getColumnIndex("BGEntryID"));
		
		DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
		dateTimeInfo.UnixTimeStampInMillis = smartPromptActionCursor.getLong(smartPromptActionCursor.getColumnIndex("UnixTimeStampInMillis"));
		dateTimeInfo.TimeZoneOffsetInMins = smartPromptActionCursor.getInt(smartPromptActionCursor.getColumnIndex("TimeZoneOffsetInMins"));
		dateTimeInfo.OlsonId = smartPromptActionCursor.getString(smartPromptActionCursor.getColumnIndex("OlsonId"));
		smartPromptActionDTO.ObservationDateTime = dateTimeInfo;
		
		smartPromptActionDTO.PatientTitrationDoseDetailID = smartPromptActionCursor.getString(smartPromptActionCursor.getColumnIndex("PatientTitrationDoseDetailID"));
		return smartPromptActionDTO;
	}
	
	/**
	 * Returns every action linked to one PatientTitrationDoseDetailID, or null when none match.
	 */
	public IWDObjectList GetRecordList(String cMXEntryId) 
	{		
		WDObjectList wdSmPmtActionList = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM SmartPromptAction WHERE PatientTitrationDoseDetailID =?",  new String[] { String.valueOf(cMXEntryId) });
		if(cursor.getCount() > 0)
		{
			wdSmPmtActionList = new WDObjectList();
			while(cursor.moveToNext())
			{
				wdSmPmtActionList.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		return wdSmPmtActionList;
	}
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
}
