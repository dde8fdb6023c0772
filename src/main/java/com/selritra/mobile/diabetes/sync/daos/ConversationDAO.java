/*
 * Keeps Conversation rows in the local SQLite table and a sync timestamp in the shared flag store.
 * Inserts bind the DTO fields by position, deletes match on ConversationId, and updates delete the
 * row and then reinsert it through CreateRecord. Every read path walks a cursor through the same
 * private row mapper and returns null rather than an empty list when nothing matches. The read
 * paths are the full table, the unread filter and the newest-first listing.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ConversationDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

    public ConversationDAO(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Stores the value under the key "Flag_ConversationDTO_SyncDateTime" in the flag look-up
     * object, which is read with no encryption key and as non-confidential. ReadFlag_SyncDateTime
     * must use the same key to see this value.
     */
    public void WriteFlag_SyncDateTime(long inSyncDateTime){
    	mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutLong("Flag_ConversationDTO_SyncDateTime", inSyncDateTime);
    }

    public long ReadFlag_SyncDateTime(){
    	return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetLong("Flag_ConversationDTO_SyncDateTime", 0L);//0 -> Sync From Beginning
    }

    /**
     * Returns the new row id cast to int. When the DTO's CRUDOperation is "D" it returns -1 and
     * inserts nothing.
     */
    public int CreateRecord(ConversationDTO dto){

    	if(dto.CRUDOperation.equals("D"))
    	{
    		return -1;
    	}

    	/*****There is no child in Conversation. Master DTO*****/

        // Prepare the statement
        String query = "INSERT INTO Conversation (ConversationId, Subject, ReadStatus, Category, IsFavourite, LikedStatus, CreatedDatetime, ModifiedDatetime) VALUES (?, ?, ?, ?, ?, ?, ?, ?);";
        // Placeholders 1 to 8 are bound in the order of the column list, and ConversationId and
        // Subject become SQL NULL when they are null.
        SQLiteStatement stmnt = mDatabase.compileStatement(query);

        //bind parameters
        if (dto.ConversationId != null) {
        	stmnt.bindString(1, dto.ConversationId);
        } else {
        	stmnt.bindNull(1);
        }

        if (dto.Subject != null) {
        	stmnt.bindString(2, dto.Subject);
        } else {
        	stmnt.bindNull(2);
        }
        stmnt.bindLong(3, dto.ReadStatus);

        stmnt.bindLong(4, dto.Category);

        stmnt.bindLong(5, dto.IsFavourite);

        stmnt.bindLong(6, dto.LikedStatus);

        stmnt.bindLong(7, dto.CreatedDatetime);

        stmnt.bindLong(8, dto.ModifiedDatetime);

        int returnId = (int)stmnt.executeInsert();
        stmnt.clearBindings();
        stmnt.close();

        return returnId;
    }

    public boolean DeleteConversationById(String inConversationId){
    	return DeleteConversationByIdAndPublish(inConversationId, true);
    }

    public boolean DeleteConversationByIdAndPublish(String inConversationId, boolean aPublish){

    	// String.valueOf turns a null id into the text "null", so a null id never matches rows
    	// whose ConversationId is SQL NULL.
    	int success = mDatabase.delete("Conversation", "ConversationId =?", new String[]{ String.valueOf(inConversationId) });

    	return (success > 0)? true : false;

    }

    /**
     * Removes every conversation and returns false when the table was already empty.
     */
    public boolean DeleteAll(){

    	int success = mDatabase.delete("Conversation", null, null);

    	return (success > 0)? true : false;
    }

    /**
     * A DTO marked "D" still removes the existing row but is not reinserted, so the call returns
     * -1.
     */
    public int UpdateRecord(ConversationDTO dto){
    	//Delete and then create.
    	DeleteConversationByIdAndPublish(dto.ConversationId, false);
    	return CreateRecord(dto);
    }

    /**
     * Returns null when the table is empty; otherwise it returns one DTO per row, in the order
     * SQLite returns them.
     */
    public IWDObjectList GetAllRecords(){

        String selectQuery = "SELECT * FROM Conversation";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        WDObjectList recordList = null;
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
     * Reads the row at the cursor's current position. Columns are looked up by name, so the column
     * order of SELECT * does not matter.
     */
    private ConversationDTO GetRecord(Cursor cursor){

    	  ConversationDTO returnDTO = new ConversationDTO();

    	  int columnIndex = -1;

    	  columnIndex = cursor.getColumnIndex("ConversationId");
    	  returnDTO.ConversationId = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("Subject");
    	  returnDTO.Subject = cursor.getString(columnIndex);

    	  columnIndex = cursor.getColumnIndex("ReadStatus");
    	  returnDTO.ReadStatus = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("Category");
    	  returnDTO.Category = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("IsFavourite");
    	  returnDTO.IsFavourite = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("LikedStatus");
    	  returnDTO.LikedStatus = cursor.getInt(columnIndex);

    	  columnIndex = cursor.getColumnIndex("CreatedDatetime");
    	  returnDTO.CreatedDatetime = cursor.getLong(columnIndex);

    	  columnIndex = cursor.getColumnIndex("ModifiedDatetime");
    	  returnDTO.ModifiedDatetime = cursor.getLong(columnIndex);

    	return returnDTO;
    }

    /**
     * Returns null when nothing matches. If the id is duplicated, only the first matching row is
     * mapped.
     */
    public ConversationDTO GetRecord(String inConversationId){
    	ConversationDTO returnDTO = null;

    	String query = "SELECT * FROM Conversation WHERE ConversationId =?";
        Cursor cursor = mDatabase.rawQuery(query, new String[]{ String.valueOf(inConversationId) });

    	if (cursor.moveToFirst()) { //Just put the first record
    		returnDTO = GetRecord(cursor);
        }
        cursor.close();

        return returnDTO;
    }

    ///////////Implementation of Custom Query Start////////////////

    //Read all conversations with ReadStatus 1.
    public IWDObjectList GetUnreadConversationListQueryDTO(){

        // Matches a ReadStatus of exactly 1, so any other value, including NULL, is left out. An
        // empty result gives null.
        String selectQuery = "SELECT * FROM Conversation WHERE ReadStatus == 1";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        WDObjectList recordList = null;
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

  //All conversations, newest first by CreatedDatetime.
    public IWDObjectList GetConversationListSortedByCreatedDateTimeQueryDTO(){

        // Rows that share a CreatedDatetime come back in no fixed order relative to each other.
        String selectQuery = "SELECT * FROM Conversation  ORDER BY CreatedDatetime DESC";
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);

        WDObjectList recordList = null;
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
    //////////Implementation of Custom Query End///////////////////

    @Override
    public String GetClassName(){
    	return getClass().getSimpleName();
    }

}
