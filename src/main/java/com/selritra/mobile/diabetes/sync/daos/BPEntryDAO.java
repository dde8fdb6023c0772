/*
 * Maps blood-pressure readings between BPEntryDTO objects and the BPEntry table. Each reading
 * holds systolic, diastolic and heart-rate values plus source, status, meter and feedback flags.
 * Inserts go through a positional statement built in CreateRecord, and updates delete the row by
 * EntryId and insert again. All reads funnel through the private GetRecord(Cursor) and differ only
 * in their SQL: everything, one EntryId, an inclusive millisecond range, or the newest row overall
 * or for one creator. "Newest" is decided by UnixTimeStampInMillis, one of the three columns that
 * together store the observation's DateTimeInfoDTO.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class BPEntryDAO extends SQLDataAccessObject {

	
	private static final long serialVersionUID = 1L;

	/**
	 * The database passed in is kept by the base class and used here as mDatabase for every
	 * statement and query.
	 */
	public BPEntryDAO(SQLiteDatabase pDatabase) {
        super(pDatabase);
    }

    /**
     * Returns the new rowid as int, or -1 with no SQL executed when CRUDOperation is "D". The DTO,
     * CRUDOperation and ObservationDateTime must be non-null.
     */
    public int CreateRecord(BPEntryDTO pBPEntry) {
        int newRowId = -1;
        
        if(!pBPEntry.CRUDOperation.equals("D")) {
        
	        StringBuilder sb = new StringBuilder();
	
	        // Fifteen columns match fifteen placeholders, and bind numbers follow this list:
	        // PatientId is 1, CreatedBy 11, OlsonId 12, EntryId 15. Inserting a column anywhere
	        // shifts every bind after it.
	        sb.append("INSERT INTO BPEntry (");
	        sb.append("PatientId, ");
	        sb.append("SystolicValue, ");
	        sb.append("DiastolicValue, ");
	        sb.append("HeartRateValue, ");
	        sb.append("MeasurementSourceID, ");
	        sb.append("EntryDateTime, ");
	        sb.append("EntrySourceId, ");
	        sb.append("ObservationStatus, ");
	        sb.append("MeterType, ");
	        sb.append("IsFeedbackShown, ");
	        sb.append("CreatedBy, ");
	        sb.append("OlsonId, ");
	        sb.append("TimeZoneOffsetInMins, ");
	        sb.append("UnixTimeStampInMillis, ");
	        sb.append("EntryId");
	        sb.append(") VALUES (");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?, ");
	        sb.append("?);");
	
	        SQLiteStatement statement = mDatabase.compileStatement(sb.toString());
	
	        // The ten numeric fields, IsFeedbackShown included, are bound with bindLong.
	        statement.bindLong(1, pBPEntry.PatientId);
	        statement.bindLong(2, pBPEntry.SystolicValue);
	        statement.bindLong(3, pBPEntry.DiastolicValue);
	        statement.bindLong(4, pBPEntry.HeartRateValue);
	        statement.bindLong(5, pBPEntry.MeasurementSourceID);
	        statement.bindLong(6, pBPEntry.EntryDateTime);
	        statement.bindLong(7, pBPEntry.EntrySourceId);
	        statement.bindLong(8, pBPEntry.ObservationStatus);
	        statement.bindLong(9, pBPEntry.MeterType);
	        statement.bindLong(10, pBPEntry.IsFeedbackShown);
	        // CreatedBy is bound as SQL NULL when missing. Such rows can then never be found by
	        // GetLatestEntryForCreatedByQueryDTO, whose parameter is bound as text.
	        if (pBPEntry.CreatedBy != null)
	        {
	        	statement.bindString(11, pBPEntry.CreatedBy);
			}
			else {
			    statement.bindNull(11);
			}
	        if (pBPEntry.ObservationDateTime.OlsonId != null)
	        {
	        	statement.bindString(12, pBPEntry.ObservationDateTime.OlsonId);
			}
			else {
			    statement.bindNull(12);
			}
	
	        // The offset and epoch millis come from ObservationDateTime. UnixTimeStampInMillis is
	        // the column that the range and latest-entry queries sort and filter on.
	        statement.bindLong(13, pBPEntry.ObservationDateTime.TimeZoneOffsetInMins);
	        statement.bindLong(14, pBPEntry.ObservationDateTime.UnixTimeStampInMillis);
	        if (pBPEntry.EntryId != null)
	        {
	        	statement.bindString(15, pBPEntry.EntryId);
			}
			else {
			    statement.bindNull(15);
			}
	
	        // The long rowid from executeInsert is narrowed to int.
	        newRowId = (int)statement.executeInsert();
	
	        statement.clearBindings();
	        statement.close();
        
       }

        return newRowId;
    }
    
    /**
     * Uses true for the publish flag and reports whether any row was removed.
     */
    public boolean DeleteBPEntryById(String EntryId){		
		return DeleteBPEntryByIdAndPublish(EntryId, true);
	}
    
    

    public boolean DeleteBPEntryByIdAndPublish(String EntryId, boolean PublishDelete){		
		
		// String.valueOf turns a null EntryId into "null", which matches only rows holding that
		// text, never SQL NULL ids.
		int rowsAffected = mDatabase.delete("BPEntry", "EntryId =?", new String[]{String.valueOf(EntryId)});
		if (rowsAffected >0)
			return true;
		return false;
	}

    public  boolean DeleteAll(){		
		// A null where clause empties the table. The result is false when it already held no rows.
		int rowsAffected = mDatabase.delete("BPEntry", null, null);
		if (rowsAffected >0)
			return true;
		return false;
	}


    /**
     * Delete followed by insert gives the reading a new rowid. With CRUDOperation "D" only the
     * delete takes effect, and -1 is returned.
     */
    public int UpdateRecord(BPEntryDTO pBPEntry)
    {
    	//Just replace the entire record with new record
    	DeleteBPEntryByIdAndPublish(pBPEntry.EntryId, false);
    	return CreateRecord(pBPEntry);
    }



    public IWDObjectList GetAllRecords()
    {
        IWDObjectList objectList = null;
        // Returns null, not an empty list, when the table has no rows.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPEntry", null);
        if (cursor.getCount() > 0)
        {
            objectList = new WDObjectList();
            while (cursor.moveToNext())
            {

                objectList.AddItem(GetRecord(cursor));
            }
        }
        cursor.close();
        return objectList;
    }

    /**
     * Maps the current cursor row by column name, and the caller is responsible for positioning
     * the cursor.
     */
    private BPEntryDTO GetRecord(Cursor pCursor)
    {
        BPEntryDTO returnBPEntry = new BPEntryDTO();

        returnBPEntry.PatientId = pCursor.getLong(pCursor.getColumnIndex("PatientId"));
        returnBPEntry.SystolicValue = pCursor.getInt(pCursor.getColumnIndex("SystolicValue"));
        returnBPEntry.DiastolicValue = pCursor.getInt(pCursor.getColumnIndex("DiastolicValue"));
        returnBPEntry.HeartRateValue = pCursor.getInt(pCursor.getColumnIndex("HeartRateValue"));
        returnBPEntry.MeasurementSourceID = pCursor.getInt(pCursor.getColumnIndex("MeasurementSourceID"));
        returnBPEntry.EntryDateTime = pCursor.getLong(pCursor.getColumnIndex("EntryDateTime"));
        returnBPEntry.EntrySourceId = pCursor.getInt(pCursor.getColumnIndex("EntrySourceId"));
        returnBPEntry.ObservationStatus = pCursor.getInt(pCursor.getColumnIndex("ObservationStatus"));
        returnBPEntry.MeterType = pCursor.getInt(pCursor.getColumnIndex("MeterType"));
        returnBPEntry.IsFeedbackShown = pCursor.getInt(pCursor.getColumnIndex("IsFeedbackShown"));
        returnBPEntry.CreatedBy = pCursor.getString(pCursor.getColumnIndex("CreatedBy"));

        // Reassembles the observation time from its three columns, the reverse of binds 12 to 14
        // in CreateRecord.
        DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
        dateTimeInfo.UnixTimeStampInMillis = pCursor.getLong(pCursor.getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfo.TimeZoneOffsetInMins = pCursor.getInt(pCursor.getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfo.OlsonId = pCursor.getString(pCursor.getColumnIndex("OlsonId"));
        returnBPEntry.ObservationDateTime = dateTimeInfo;
        returnBPEntry.EntryId = pCursor.getString(pCursor.getColumnIndex("EntryId"));


        return returnBPEntry;
    }

    /**
     * Returns the first match for EntryId, or null when moveToFirst reports no row.
     */
    public BPEntryDTO GetRecord(String EntryId)
    {
        BPEntryDTO returnBPEntry = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPEntry WHERE EntryId =?", new String [] {String.valueOf(EntryId)});
        if (cursor.moveToFirst())
        {
            returnBPEntry = GetRecord(cursor);
        }

        cursor.close();

        return returnBPEntry;
    }


    /**
     * BETWEEN includes both ends: with from at 1000 ms and to at 2000 ms, rows stamped 1000, 1500
     * and 2000 are returned and 2001 is not. Both arguments must be non-null, and the list is null
     * when nothing falls in range.
     */
    public IWDObjectList GetBPEntryListBetweenDateTimesQueryDTO(IDateTime from, IDateTime to)
    {
        IWDObjectList objectList = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ?", new String[]{String.valueOf(from.GetTimeInMilliseconds()), String.valueOf(to.GetTimeInMilliseconds())});
        if (cursor.getCount() > 0)
        {
            objectList = new WDObjectList();
            while (cursor.moveToNext())
            {

                objectList.AddItem(GetRecord(cursor));
            }
        }
        cursor.close();
        return objectList;
    }



    public BPEntryDTO GetLatestEntryForCreatedByQueryDTO(String createdBy)
    {
        BPEntryDTO returnBPEntry = null;
        // DESC with LIMIT 1 leaves only the row with the largest UnixTimeStampInMillis. For stamps
        // 5000 and 7000, the 7000 row is returned. A null createdBy becomes the text "null".
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPEntry WHERE CreatedBy = ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String [] {String.valueOf(createdBy)});
        if (cursor.getCount() > 0)
        {
        	if(cursor.moveToFirst())
        	   returnBPEntry = GetRecord(cursor);
        }

        cursor.close();

        return returnBPEntry;
    }

    /**
     * Same newest-first rule as the creator query but over every row. Returns null for an empty
     * table, because getCount is then zero.
     */
    public BPEntryDTO GetLatestBPEntryQueryDTO()
    {
        BPEntryDTO returnBPEntry = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPEntry  ORDER BY UnixTimeStampInMillis DESC LIMIT 1", null);
        if (cursor.getCount() > 0)
        {
        	if(cursor.moveToFirst())
        	   returnBPEntry = GetRecord(cursor);
        }

        cursor.close();

        return returnBPEntry;
    }



    /**
     * Returns the runtime simple name, such as "BPEntryDAO", so subclasses report their own name.
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }




}
