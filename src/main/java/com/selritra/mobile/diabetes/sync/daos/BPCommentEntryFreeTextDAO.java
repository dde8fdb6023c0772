/*
 * Persists free-text blood-pressure comments in the BPCommentEntryFreeText table, using the same
 * scheme as the coded-comment table but with a nullable text column in place of the comment id.
 * CreateRecord compiles a positional INSERT from a BPCommentEntryFreeTextDTO, and UpdateRecord
 * deletes by EntryId and then calls it again. The private GetRecord(Cursor) turns a positioned row
 * back into a DTO and is shared by the bulk read and the single lookup by EntryId. Time data is
 * stored as three flat columns and reassembled into a DateTimeInfoDTO.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPCommentEntryFreeTextDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class BPCommentEntryFreeTextDAO extends SQLDataAccessObject {

	
	private static final long serialVersionUID = 1L;

	/**
	 * Hands the database to the base class, and the methods here reach it as mDatabase.
	 */
	public BPCommentEntryFreeTextDAO(SQLiteDatabase pDatabase) {
        super(pDatabase);
    }

    /**
     * Returns the inserted rowid narrowed to int, or -1 when CRUDOperation equals "D", in which
     * case no SQL runs. The DTO, CRUDOperation and ObservationDateTime must not be null.
     */
    public int CreateRecord(BPCommentEntryFreeTextDTO pBPCommentFreeText) {
        int newRowId = -1;
        
        if(!pBPCommentFreeText.CRUDOperation.equals("D")) {
        
	        StringBuilder sb = new StringBuilder();
	
	        // Eleven columns pair with the eleven placeholders below. Bind indexes follow this
	        // order, with CommentEntryFreeText at 6 and EntryId at 11, so a reordered column needs
	        // its bind index moved too.
	        sb.append("INSERT INTO BPCommentEntryFreeText (");
	        sb.append("ActivityTypeId, ");
	        sb.append("CreatedBy, ");
	        sb.append("EntrySourceId, ");
	        sb.append("PatientId, ");
	        sb.append("ObservationStatus, ");
	        sb.append("CommentEntryFreeText, ");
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
	
	        statement.bindLong(1, pBPCommentFreeText.ActivityTypeId);
	        
	        if (pBPCommentFreeText.CreatedBy != null)
	        {
	        	statement.bindString(2, pBPCommentFreeText.CreatedBy);
			}
			else {
			    statement.bindNull(2);
			}
	
	        statement.bindLong(3, pBPCommentFreeText.EntrySourceId);
	        statement.bindLong(4, pBPCommentFreeText.PatientId);
	        statement.bindLong(5, pBPCommentFreeText.ObservationStatus);
	        // The free text may be absent. It is then stored as SQL NULL and read back by
	        // getString as null.
	        if (pBPCommentFreeText.CommentEntryFreeText != null)
	        {
	        	statement.bindString(6, pBPCommentFreeText.CommentEntryFreeText);
			}
			else {
			    statement.bindNull(6);
			}
	        // EntryDateTime is stored next to UnixTimeStampInMillis as its own column and is not
	        // derived from it here.
	        statement.bindLong(7, pBPCommentFreeText.EntryDateTime);
	        if (pBPCommentFreeText.ObservationDateTime.OlsonId != null)
	        {
	        	statement.bindString(8, pBPCommentFreeText.ObservationDateTime.OlsonId);
			}
			else {
			    statement.bindNull(8);
			}
	
	        statement.bindLong(9, pBPCommentFreeText.ObservationDateTime.TimeZoneOffsetInMins);
	        statement.bindLong(10, pBPCommentFreeText.ObservationDateTime.UnixTimeStampInMillis);
	        if (pBPCommentFreeText.EntryId != null)
	        {
	        	statement.bindString(11, pBPCommentFreeText.EntryId);
			}
			else {
			    statement.bindNull(11);
			}
	
	        // executeInsert returns a long rowid, and the cast keeps the int range for callers.
	        newRowId = (int)statement.executeInsert();
	
	        statement.clearBindings();
	        statement.close();
        
       }

        return newRowId;
    }
    
    /**
     * Passes true as the publish flag. The boolean result is true when one or more rows had this
     * EntryId.
     */
    public boolean DeleteBPCommentEntryFreeTextById(String EntryId){		
		return DeleteBPCommentEntryFreeTextByIdAndPublish(EntryId, true);
	}
    
    

    public boolean DeleteBPCommentEntryFreeTextByIdAndPublish(String EntryId, boolean PublishDelete){		
		
		// A null EntryId becomes the literal text "null" through String.valueOf, so rows whose
		// EntryId was bound as SQL NULL are never matched.
		int rowsAffected = mDatabase.delete("BPCommentEntryFreeText", "EntryId =?", new String[]{String.valueOf(EntryId)});
		if (rowsAffected >0)
			return true;
		return false;
	}

    public  boolean DeleteAll(){		
		// Passing null as the where clause removes every row, and the result is false when there
		// was nothing to remove.
		int rowsAffected = mDatabase.delete("BPCommentEntryFreeText", null, null);
		if (rowsAffected >0)
			return true;
		return false;
	}


    /**
     * Replaces the record rather than editing it: the old row goes first, then CreateRecord
     * inserts fresh values. A DTO marked "D" therefore ends up deleted, with -1 returned.
     */
    public int UpdateRecord(BPCommentEntryFreeTextDTO pBPCommentFreeText)
    {
    	//Just replace the entire record with new record
    	DeleteBPCommentEntryFreeTextByIdAndPublish(pBPCommentFreeText.EntryId, false);
    	return CreateRecord(pBPCommentFreeText);
    }



    public IWDObjectList GetAllRecords()
    {
        IWDObjectList objectList = null;
        // Each row goes through GetRecord. An empty table yields null instead of a list, because
        // objectList is created only when getCount is above zero.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPCommentEntryFreeText", null);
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
     * Reads whichever row the cursor currently sits on. Columns are fetched by name, so SELECT *
     * column order is irrelevant.
     */
    private BPCommentEntryFreeTextDTO GetRecord(Cursor pCursor)
    {
        BPCommentEntryFreeTextDTO returnBPCommentFreeText = new BPCommentEntryFreeTextDTO();

        returnBPCommentFreeText.ActivityTypeId = pCursor.getInt(pCursor.getColumnIndex("ActivityTypeId"));
        returnBPCommentFreeText.CreatedBy = pCursor.getString(pCursor.getColumnIndex("CreatedBy"));
        returnBPCommentFreeText.EntrySourceId = pCursor.getInt(pCursor.getColumnIndex("EntrySourceId"));
        returnBPCommentFreeText.PatientId = pCursor.getLong(pCursor.getColumnIndex("PatientId"));
        returnBPCommentFreeText.ObservationStatus = pCursor.getInt(pCursor.getColumnIndex("ObservationStatus"));
        returnBPCommentFreeText.CommentEntryFreeText = pCursor.getString(pCursor.getColumnIndex("CommentEntryFreeText"));
        returnBPCommentFreeText.EntryDateTime = pCursor.getLong(pCursor.getColumnIndex("EntryDateTime"));

        // Rebuilds the observation time from its three stored columns, mirroring binds 8 to 10 in
        // CreateRecord.
        DateTimeInfoDTO dateTimeInfo = new DateTimeInfoDTO();
        dateTimeInfo.UnixTimeStampInMillis = pCursor.getLong(pCursor.getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfo.TimeZoneOffsetInMins = pCursor.getInt(pCursor.getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfo.OlsonId = pCursor.getString(pCursor.getColumnIndex("OlsonId"));
        returnBPCommentFreeText.ObservationDateTime = dateTimeInfo;
        returnBPCommentFreeText.EntryId = pCursor.getString(pCursor.getColumnIndex("EntryId"));


        return returnBPCommentFreeText;
    }

    /**
     * Returns the first row with this EntryId, or null when moveToFirst finds none. Any further
     * rows with the same id are ignored.
     */
    public BPCommentEntryFreeTextDTO GetRecord(String EntryId)
    {
        BPCommentEntryFreeTextDTO returnBPCommentFreeText = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM BPCommentEntryFreeText WHERE EntryId =?", new String [] {String.valueOf(EntryId)});
        if (cursor.moveToFirst())
        {
            returnBPCommentFreeText = GetRecord(cursor);
        }

        cursor.close();

        return returnBPCommentFreeText;
    }



    /**
     * Returns the simple name of the runtime class, for example "BPCommentEntryFreeTextDAO".
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }




}
