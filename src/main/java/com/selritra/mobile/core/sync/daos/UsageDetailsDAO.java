/*
 * Stores tracked usage events in the UsageDetails table. Each DTO's TrackedDateTime is flattened
 * into three columns on insert and rebuilt into a DateTimeInfoDTO on read. The time of the last
 * sync is kept outside the table, as a long flag on the FlagManagerLookUpDTO that the DAO
 * factory's flag DAO returns. GetAllRecords returns null when the table is empty. DeleteRecords
 * removes rows one by one to match a list that was read earlier.
 */
package com.selritra.mobile.core.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.core.sync.dtos.UsageDetailsDTO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class UsageDetailsDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public UsageDetailsDAO(SQLiteDatabase database) 
	{
		super(database);
	}
	
	public void WriteFlag_SyncDateTime(long syncDateTimeInMillis)
	{
		// Read with a null key and no delete returns the flag DAO's cached object when one exists,
		// so PutLong changes that shared instance. If Read returns null, this line throws
		// NullPointerException.
		FlagManagerLookUpDTO flagManagerLookUpDTO = this.mDaoFactory.getFlagManagerLookUpDAO().Read(null, false);
		flagManagerLookUpDTO.PutLong("Flag_UsageDetailsDTO_SyncDateTime", syncDateTimeInMillis);
	}
	
	public long ReadFlag_SyncDateTime()
	{
		FlagManagerLookUpDTO flagManagerLookUpDTO = this.mDaoFactory.getFlagManagerLookUpDAO().Read(null, false);
    	// Returns 0 when the flag has never been set.
    	return flagManagerLookUpDTO.GetLong("Flag_UsageDetailsDTO_SyncDateTime", 0L);
	}

	public int CreateRecord(UsageDetailsDTO usageDetailsDTO) 
	{
		// A DTO marked "D" is not inserted. The method returns -1 and no row is written.
		if (usageDetailsDTO.CRUDOperation.equals("D"))	return -1;
		SQLiteStatement sqlStatement = this.mDatabase.compileStatement("INSERT INTO UsageDetails (EventId, EventType, AdditionalInfo, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis) VALUES (?, ?, ?, ?, ?, ?);");
		
		sqlStatement.bindLong(1, usageDetailsDTO.EventId);
		
		sqlStatement.bindLong(2, usageDetailsDTO.EventType);
		
		if (usageDetailsDTO.AdditionalInfo != null)
		{
			sqlStatement.bindString(3, usageDetailsDTO.AdditionalInfo);
		}
		else
		{
			sqlStatement.bindNull(3);
		}
	
		// TrackedDateTime must be non-null. Its three fields fill columns 4 to 6, and GetRecord
		// reads them back into a new DateTimeInfoDTO.
		if (usageDetailsDTO.TrackedDateTime.OlsonId != null)
		{
			sqlStatement.bindString(4, usageDetailsDTO.TrackedDateTime.OlsonId);
		}
		else
		{
			sqlStatement.bindNull(4);
		}
		
		sqlStatement.bindLong(5, usageDetailsDTO.TrackedDateTime.TimeZoneOffsetInMins);
		sqlStatement.bindLong(6, usageDetailsDTO.TrackedDateTime.UnixTimeStampInMillis);
		
		// Holds the row id that executeInsert returns, or -1 if the insert failed.
		int rowInsertedCount = (int)sqlStatement.executeInsert();
		sqlStatement.clearBindings();
		sqlStatement.close();
			
		return rowInsertedCount;
	}
	
	public boolean DeleteAll()
	{
		// A null where clause empties the table. Returns true if any row was removed.
		int rowDeletedCount = this.mDatabase.delete("UsageDetails", null, null);
		return rowDeletedCount > 0;
	}
	
	/**
	 * Deletes one stored record for each of the given ones (same event, type and time), so records
	 * tracked after the given ones were read stay.
	 */
	public void DeleteRecords(IWDObjectList usageDetailsList)
	{
		// An empty list deletes nothing. Items are cast to UsageDetailsDTO, so any other type
		// throws ClassCastException.
		for (int i = 0; i < usageDetailsList.Count(); i++)
		{
			UsageDetailsDTO usageDetailsDTO = (UsageDetailsDTO) usageDetailsList.GetItem(i);
			// LIMIT 1 in the subquery removes at most one row per item. If the table holds two
			// rows with EventId 5, EventType 1 and the same timestamp, and the list has one such
			// item, one row remains. AdditionalInfo and the time zone fields are not compared.
			this.mDatabase.delete("UsageDetails", "rowid IN (SELECT rowid FROM UsageDetails WHERE EventId = ? AND EventType = ? AND UnixTimeStampInMillis = ? LIMIT 1)",
					new String[] { String.valueOf(usageDetailsDTO.EventId), String.valueOf(usageDetailsDTO.EventType), String.valueOf(usageDetailsDTO.TrackedDateTime.UnixTimeStampInMillis) });
		}
	}
	
	public IWDObjectList GetAllRecords() 
	{
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM UsageDetails", null);
		WDObjectList wdObjectList = null;
		
		// An empty table returns null, not an empty list.
		if (cursor.getCount() > 0) 
		{
			wdObjectList = new WDObjectList();
			
			while (cursor.moveToNext()) 
			{
				wdObjectList.AddItem(this.GetRecord(cursor));
			}
		}
			
		cursor.close();
		return wdObjectList;
	}
	
	private UsageDetailsDTO GetRecord(Cursor cursor) 
	{
		UsageDetailsDTO usageDetailsDTO = new UsageDetailsDTO();
		
		usageDetailsDTO.EventId = cursor.getInt(cursor.getColumnIndex("EventId"));
		usageDetailsDTO.EventType = cursor.getInt(cursor.getColumnIndex("EventType"));
		usageDetailsDTO.AdditionalInfo = cursor.getString(cursor.getColumnIndex("AdditionalInfo"));
		
		// Rebuilds the nested date and time from the three flattened columns, with a new object
		// for each row.
		DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
		dateTimeInfoDTO.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
		dateTimeInfoDTO.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
		dateTimeInfoDTO.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
		usageDetailsDTO.TrackedDateTime = dateTimeInfoDTO;
		
		return usageDetailsDTO;
	}

	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
}
