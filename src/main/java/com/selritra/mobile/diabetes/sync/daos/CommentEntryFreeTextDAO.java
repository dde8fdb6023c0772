/*
 * Stores free-text comment entries in the CommentEntryFreeText SQLite table and turns its rows
 * back into CommentEntryFreeTextDTO objects. Writes go through a compiled INSERT whose positional
 * bindings follow the column list, and the DTO's nested ObservationDateTime is flattened into
 * three columns. Reads reverse this in one private cursor mapper that every query method shares.
 * Updates delete the row by EntryId and then insert afresh, so CreateRecord's rules also govern
 * updates.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.CommentEntryFreeTextDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class CommentEntryFreeTextDAO extends SQLDataAccessObject {

   	private static final long serialVersionUID = 1L;

    public CommentEntryFreeTextDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Returns the row id from executeInsert cast to int. If the DTO is marked for deletion it
     * returns -1 and does not touch the table.
     */
    public int CreateRecord(CommentEntryFreeTextDTO dto){

    	if(dto.CRUDOperation.equals("D"))
    	{
    		return -1;
    	}

        // Prepare the statement
        String query = "INSERT INTO CommentEntryFreeText (ActivityTypeId, CreatedBy, EntrySourceId, PatientId, ObservationStatus, CommentEntryFreeText, EntryDateTime, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        // Placeholders 1 to 11 must stay in step with the column list above, so adding a column
        // means adding both a placeholder and a bind call at the matching index.
        SQLiteStatement stmnt = mDatabase.compileStatement(query);

        //bind parameters
        stmnt.bindLong(1, dto.ActivityTypeId);

        // Nullable string fields are bound as SQL NULL explicitly, while numeric fields go
        // straight to bindLong with no null check.
        if (dto.CreatedBy != null) {
        	stmnt.bindString(2, dto.CreatedBy);
        } else {
        	stmnt.bindNull(2);
        }
        stmnt.bindLong(3, dto.EntrySourceId);

        stmnt.bindLong(4, dto.PatientId);

        stmnt.bindLong(5, dto.ObservationStatus);

        if (dto.CommentEntryFreeText != null) {
        	stmnt.bindString(6, dto.CommentEntryFreeText);
        } else {
        	stmnt.bindNull(6);
        }
        stmnt.bindLong(7, dto.EntryDateTime);

        // ObservationDateTime must be non-null here. Its three parts fill columns 8 to 10, and the
        // cursor mapper reassembles them.
        if (dto.ObservationDateTime.OlsonId != null) {
        	stmnt.bindString(8, dto.ObservationDateTime.OlsonId);
        } else {
        	stmnt.bindNull(8);
        }
        stmnt.bindLong(9, dto.ObservationDateTime.TimeZoneOffsetInMins);

        stmnt.bindLong(10, dto.ObservationDateTime.UnixTimeStampInMillis);

        if (dto.EntryId != null) {
        	stmnt.bindString(11, dto.EntryId);
        } else {
        	stmnt.bindNull(11);
        }

        int returnId = (int)stmnt.executeInsert();
        stmnt.clearBindings();
        stmnt.close();

        return returnId;
    }

    public boolean DeleteCommentEntryFreeTextById(String inEntryId){
    	return DeleteCommentEntryFreeTextByIdAndPublish(inEntryId, true);
    }

    public boolean DeleteCommentEntryFreeTextByIdAndPublish(String inEntryId, boolean aPublish){

    	// String.valueOf turns a null id into the text "null", so a null argument matches only
    	// rows holding that literal text and never rows whose EntryId is SQL NULL.
    	int success = mDatabase.delete("CommentEntryFreeText", "EntryId =?", new String[]{ String.valueOf(inEntryId) });

    	// Returns true when at least one row matched; this one call removes every row with a
    	// duplicate EntryId.
    	return (success > 0)? true : false;
    }

    public boolean DeleteAll(){

    	// A null where clause deletes every row. On a table that is already empty the count is 0
    	// and the method returns false.
    	int success = mDatabase.delete("CommentEntryFreeText", null, null);

    	return (success > 0)? true : false;
    }

    /**
     * Replaces the row that shares dto.EntryId. If the DTO is marked "D", the old row is still
     * deleted, but nothing is inserted and -1 is returned.
     */
    public int UpdateRecord(CommentEntryFreeTextDTO dto){
    	//Delete and then create.
    	DeleteCommentEntryFreeTextByIdAndPublish(dto.EntryId, false);
    	return CreateRecord(dto);
    }

    /**
     * Returns null rather than an empty list when the table has no rows, so callers must check for
     * null.
     */
    public IWDObjectList GetAllRecords(){

        String selectQuery = "SELECT * FROM CommentEntryFreeText";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        IWDObjectList recordList = null;
        if (cursor.getCount() > 0) {//data available
        	recordList = new WDObjectList();
            // looping through all rows and adding to list
            while (cursor.moveToNext()) {
            	recordList.AddItem(GetRecord(cursor));
            }
        }

    	cursor.close();
    	return recordList;
    }

    /**
     * Maps the row the cursor is already on; the caller moves the cursor and closes it afterwards.
     */
    private CommentEntryFreeTextDTO GetRecord(Cursor cursor){

    	  CommentEntryFreeTextDTO returnDTO = new CommentEntryFreeTextDTO();

    	  int columnIndex = -1;

    	  columnIndex = cursor.getColumnIndex("ActivityTypeId");
    	  returnDTO.ActivityTypeId = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("CreatedBy");
    	  returnDTO.CreatedBy = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("EntrySourceId");
    	  returnDTO.EntrySourceId = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("PatientId");
    	  returnDTO.PatientId = cursor.getLong(columnIndex);

    	  columnIndex = cursor.getColumnIndex("ObservationStatus");
    	  returnDTO.ObservationStatus = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("CommentEntryFreeText");
    	  returnDTO.CommentEntryFreeText = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("EntryDateTime");
    	  returnDTO.EntryDateTime = cursor.getLong(columnIndex);

    	  // The flattened time columns are gathered back into a new DateTimeInfoDTO, mirroring
    	  // CreateRecord's columns 8 to 10.
    	  DateTimeInfoDTO ObservationDateTime = new DateTimeInfoDTO();

    	  columnIndex = cursor.getColumnIndex("UnixTimeStampInMillis");
    	  ObservationDateTime.UnixTimeStampInMillis = cursor.getLong(columnIndex);

    	  columnIndex = cursor.getColumnIndex("TimeZoneOffsetInMins");
    	  ObservationDateTime.TimeZoneOffsetInMins = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("OlsonId");
    	  ObservationDateTime.OlsonId = cursor.getString(columnIndex);

    	  returnDTO.ObservationDateTime = ObservationDateTime;

    	  columnIndex = cursor.getColumnIndex("EntryId");
    	  returnDTO.EntryId = cursor.getString(columnIndex);

    	return returnDTO;
    }

    /**
     * Returns null when no row has this EntryId. With duplicate ids, only the first row the query
     * yields is mapped.
     */
    public CommentEntryFreeTextDTO GetRecord(String inEntryId){
    	CommentEntryFreeTextDTO returnDTO = null;

    	String query = "SELECT * FROM CommentEntryFreeText WHERE EntryId =?";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{ String.valueOf(inEntryId) });

    	if (cursor.moveToFirst()) { //Just put the first record
    		returnDTO = GetRecord(cursor);
        }
        cursor.close();

        return returnDTO;
    }

    @Override
    public String GetClassName(){
    	return getClass().getSimpleName();
    }

}
