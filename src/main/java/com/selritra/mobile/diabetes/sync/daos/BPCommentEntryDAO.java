/*
 * Stores and reads rows of the BPCommentEntry table in the SQLCipher database given to the
 * constructor, turning each row into a BPCommentEntryDTO and back. CreateRecord builds a
 * positional INSERT, and UpdateRecord reuses it after deleting by EntryId. The read methods all
 * map rows through the private cursor mapper GetRecord. The observation time is split into
 * OlsonId, TimeZoneOffsetInMins and UnixTimeStampInMillis columns on write and rebuilt as a
 * DateTimeInfoDTO on read. List queries return null, not an empty list, when no row matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPCommentEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class BPCommentEntryDAO extends SQLDataAccessObject {

	
	private static final long serialVersionUID = 1L;

	/**
	 * The database goes to the base class, which exposes it here as mDatabase, so every statement
	 * below runs on that one connection.
	 */
	public BPCommentEntryDAO(SQLiteDatabase pDatabase) {
        super(pDatabase);
    }

    /**
     * Returns the new row id, or -1 without touching the table when CRUDOperation is "D". The DTO,
     * its CRUDOperation and its ObservationDateTime must all be non-null, because each is
     * dereferenced.
     */
    public int CreateRecord(BPCommentEntryDTO pBPCommentEntry) {
        int newRowId = -1;
        
        if(!pBPCommentEntry.CRUDOperation.equals("D")) {
        
	        StringBuilder sb = new StringBuilder();
	
	        // The order of this column list fixes the placeholder numbers: ActivityTypeId is bind
	        // 1 and EntryId is bind 11. Adding a column means adding a ? and shifting every later
	        // bind index.
	        sb.append("INSERT INTO BPCommentEntry (");
	        sb.append("ActivityTypeId, ");
	        sb.append("CreatedBy, ");
	        sb.append("EntrySourceId, ");
	        sb.append("PatientId, ");
	        sb.append("ObservationStatus, ");
	        sb.append("CommentId, ");
	        sb.append("EntryDateTime, ");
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
	        sb.append("?);");
	
	        SQLiteStatement statement = mDatabase.compileStatement(sb.toString());
	        // The finally block closes the compiled statement even when a bind or the insert
	        // throws.
	        try {
	
	        statement.bindLong(1, pBPCommentEntry.ActivityTypeId);
	        
	        // Absent strings are bound as SQL NULL, while numeric fields go straight to bindLong.
	        if (pBPCommentEntry.CreatedBy != null)
	        {
	        	statement.bindString(2, pBPCommentEntry.CreatedBy);
			}
			else {
			    statement.bindNull(2);
			}
	
	        statement.bindLong(3, pBPCommentEntry.EntrySourceId);
	        statement.bindLong(4, pBPCommentEntry.PatientId);
	        statement.bindLong(5, pBPCommentEntry.ObservationStatus);
	        statement.bindLong(6, pBPCommentEntry.CommentId);
	        statement.bindLong(7, pBPCommentEntry.EntryDateTime);
	        if (pBPCommentEntry.ObservationDateTime.OlsonId != null)
	        {
	        	statement.bindString(8, pBPCommentEntry.ObservationDateTime.OlsonId);
			}
			else {
			    statement.bindNull(8);
			}
	
	        statement.bindLong(9, pBPCommentEntry.ObservationDateTime.TimeZoneOffsetInMins);
	        statement.bindLong(10, pBPCommentEntry.ObservationDateTime.UnixTimeStampInMillis);
	        if (pBPCommentEntry.EntryId != null)
	        {
	        	statement.bindString(11, pBPCommentEntry.EntryId);
			}
			else {
			    statement.bindNull(11);
			}
	
	        // executeInsert gives the rowid as a long, which is narrowed to int for the return
	        // value.
	        newRowId = (int)statement.executeInsert();
	
	        statement.clearBindings();
	        } finally {
	        statement.close();
	        }
        
       }

        return newRowId;
    }
    
    /**
     * Passes true as the publish flag and reports whether at least one row was removed.
     */
    public boolean DeleteBPCommentEntryById(String EntryId){		
		return DeleteBPCommentEntryByIdAndPublish(EntryId, true);
	}
    
    

    public boolean DeleteBPCommentEntryByIdAndPublish(String EntryId, boolean PublishDelete){		
		
		// String.valueOf turns a null id into the text "null", so a null id never matches a row
		// whose EntryId is SQL NULL.
		int rowsAffected = mDatabase.delete("BPCommentEntry", "EntryId =?", new String[]{String.valueOf(EntryId)});
		if (rowsAffected >0)
			return true;
		return false;
	}

    public  boolean DeleteAll(){		
		// A null where clause removes every row, so the result is false only when the table was
		// already empty.
		int rowsAffected = mDatabase.delete("BPCommentEntry", null, null);
		if (rowsAffected >0)
			return true;
		return false;
	}


    /**
     * Delete-then-insert rebuilds the row from the DTO under a new rowid. If CRUDOperation is "D",
     * the old row is still deleted but nothing is inserted, and the call returns -1.
     */
    public int UpdateRecord(BPCommentEntryDTO pBPCommentEntry)
    {
    	//Just replace the entire record with new record
    	DeleteBPCommentEntryByIdAndPublish(pBPCommentEntry.EntryId, false);
    	return CreateRecord(pBPCommentEntry);
    }



    public IWDObjectList GetAllRecords()
    {
        IWDObjectList objectList = null;
        // With zero rows objectList stays null, so callers must test for null rather than for an
        // empty list.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPCommentEntry", null);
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
     * Maps the row the cursor currently points at, and the caller positions the cursor. Columns
     * are found by name, so table column order does not matter here, unlike in CreateRecord.
     */
    private BPCommentEntryDTO GetRecord(Cursor pCursor)
    {
        BPCommentEntryDTO returnBPCommentEntry = new BPCommentEntryDTO();

        returnBPCommentEntry.ActivityTypeId = pCursor.getInt(pCursor.getColumnIndex("ActivityTypeId"));
        returnBPCommentEntry.CreatedBy = pCursor.getString(pCursor.getColumnIndex("CreatedBy"));
        returnBPCommentEntry.EntrySourceId = pCursor.getInt(pCursor.getColumnIndex("EntrySourceId"));
        returnBPCommentEntry.PatientId = pCursor.getLong(pCursor.getColumnIndex("PatientId"));
        returnBPCommentEntry.ObservationStatus = pCursor.getInt(pCursor.getColumnIndex("ObservationStatus"));
        returnBPCommentEntry.CommentId = pCursor.getInt(pCursor.getColumnIndex("CommentId"));
        returnBPCommentEntry.EntryDateTime = pCursor.getLong(pCursor.getColumnIndex("EntryDateTime"));

        // Regroups the three time columns, the reverse of binds 8 to 10 in CreateRecord.
        DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
        dateTimeInfo.UnixTimeStampInMillis = pCursor.getLong(pCursor.getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfo.TimeZoneOffsetInMins = pCursor.getInt(pCursor.getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfo.OlsonId = pCursor.getString(pCursor.getColumnIndex("OlsonId"));
        returnBPCommentEntry.ObservationDateTime = dateTimeInfo;
        returnBPCommentEntry.EntryId = pCursor.getString(pCursor.getColumnIndex("EntryId"));

        return returnBPCommentEntry;
    }

    /**
     * Returns all rows carrying this EntryId as a list, or null when none match.
     */
    public IWDObjectList GetRecordList(String EntryId)
    {
        IWDObjectList objectList = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPCommentEntry WHERE EntryId =?", new String [] {String.valueOf(EntryId)});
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
     * Returns the runtime simple name, such as "BPCommentEntryDAO", so a subclass reports its own
     * name.
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }




}
