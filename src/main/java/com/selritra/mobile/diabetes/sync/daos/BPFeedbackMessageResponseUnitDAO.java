/*
 * Persists BPFeedbackMessageResponseUnit rows, the top of a three-level chain joined by
 * MessageKey: each message owns one meta info record, and that record owns a list of options.
 * Creating a message inserts its meta info, and through it the options, before the message row.
 * Deleting by key walks down the same chain, removing options, then meta info, then the message,
 * and DeleteAll clears all three tables. Reading a row loads its meta info, which in turn loads
 * its options, so each returned DTO is a full tree. A CSS path string is also kept in the flag
 * manager under a key separate from the image DAO's.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackMessageResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class BPFeedbackMessageResponseUnitDAO extends SQLDataAccessObject 
{

	private static final long serialVersionUID = 1L;

	public BPFeedbackMessageResponseUnitDAO(SQLiteDatabase database) 
	{
		super(database);
		
	}	
	
	/**
	 * Stores the path under this DAO's own flag key on the object returned by the flag manager
	 * lookup's Read(null, false); ReadFlag_AbsoluteCSSPath reads the same key.
	 */
	public void WriteFlag_AbsoluteCSSPath(String absoluteCSSPath) 
	{
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.PutString("Flag_BPFeedbackMessageResponseUnitDTO_AbsoluteCSSPath", absoluteCSSPath);
		
	}
	
	public String ReadFlag_AbsoluteCSSPath() 
	{
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.GetString("Flag_BPFeedbackMessageResponseUnitDTO_AbsoluteCSSPath", null);
		
	}


  	/**
  	 * For a record marked "D" nothing is inserted, neither the message nor its meta info, and -1
  	 * is returned; CRUDOperation must be non-null.
  	 */
  	public int CreateRecord(BPFeedbackMessageResponseUnitDTO record) 
  	{
  		if(record.CRUDOperation.equals("D"))
  		{
  			return -1;
  		}
  		
  		// The meta info's MessageKey is overwritten with the message's, so the chain stays joined
  		// even when the incoming child carried a different or null key.
  		if(record.BPMessageContentInfo != null)
  		{
	  		BPFeedbackMessageMetaInfoResponseUnitDAO daoBPFeedbackMessageMetaInfoResponseUnit = mDaoFactory.getBPFeedbackMessageMetaInfoResponseUnitDAO();
	    	//Link the child meta info to the parent's MessageKey.
	    	record.BPMessageContentInfo.MessageKey = record.MessageKey;
	    	daoBPFeedbackMessageMetaInfoResponseUnit.CreateRecord(record.BPMessageContentInfo);
  		}
	  	
		// The returned id is the message row's id; ids of the meta info and option rows are not
		// passed back.
		int id = -1;
	  	SQLiteStatement insertStmt; 
	  	
		String insertStmt_BPFeedbackMessageResponseUnit = "INSERT INTO BPFeedbackMessageResponseUnit (MessageKey, MessageContentText, NextDownloadFrequency, MessageTrackingId, IsViewed, ViewedDateTime) VALUES (?, ?, ?, ?, ?, ?);";       
		insertStmt = mDatabase.compileStatement(insertStmt_BPFeedbackMessageResponseUnit);
                    
                if(record.MessageKey != null)
                {
                    insertStmt.bindString(1, record.MessageKey);
                }
                else
                {
                    insertStmt.bindNull(1);
                }                
                if(record.MessageContentText != null)
                {
                    insertStmt.bindString(2, record.MessageContentText);
                }
                else
                {
                    insertStmt.bindNull(2);
                }
                // NextDownloadFrequency, IsViewed and ViewedDateTime are always bound as integers,
                // so unset values are stored as the DTO's defaults rather than NULL.
                insertStmt.bindLong(3, record.NextDownloadFrequency);
                if(record.MessageTrackingId != null)
                {
                    insertStmt.bindString(4, record.MessageTrackingId);
                }
                else
                {
                    insertStmt.bindNull(4);
                }
                insertStmt.bindLong(5, record.IsViewed);
                insertStmt.bindLong(6, record.ViewedDateTime);
                id = (int)insertStmt.executeInsert();
                insertStmt.clearBindings();
	  		
	  		
	  	insertStmt.close();
  		return id;
  	}
  	  	
  	
  	
  	public boolean DeleteBPFeedbackMessageResponseUnitById(String messageKey) 
    {
		return DeleteBPFeedbackMessageResponseUnitByIdAndPublish(messageKey, true);
    }
  	
  	public boolean DeleteBPFeedbackMessageResponseUnitByIdAndPublish(String messageKey, boolean shouldPublish) 
    {
  		// When no message row has this key, the meta info and option rows under it are not
  		// touched. Only the message delete runs, which then removes nothing and returns false.
  		BPFeedbackMessageResponseUnitDTO parentRecord = GetRecord(messageKey);
  		if(parentRecord != null)
  		{
  			//The parent's MessageKey is the FK of its child meta info.
  			String fkMessageKey = parentRecord.MessageKey;
  			//Delete the child entity of parent.
			BPFeedbackMessageMetaInfoResponseUnitDAO daoBPFeedbackMessageMetaInfoResponseUnit = mDaoFactory.getBPFeedbackMessageMetaInfoResponseUnitDAO();
			// This call in turn deletes the options under the same key, so a single delete removes
			// all three levels.
			daoBPFeedbackMessageMetaInfoResponseUnit.DeleteBPFeedbackMessageMetaInfoResponseUnitByIdAndPublish(fkMessageKey, shouldPublish);
  		}	    
  		
		String whereClause = "MessageKey" + " =?";

		String[] whereArgs = new String[] 
				{
					String.valueOf(messageKey) 
				};	
		
		int rowsAffected = mDatabase.delete("BPFeedbackMessageResponseUnit", whereClause, whereArgs);		
		return (rowsAffected > 0);	  
    }
  	
  	public boolean DeleteAll() 
  	{
  		boolean parentResult = false;
  		
		// The result covers only the message table. If it was empty while meta info rows remained,
		// those rows and their options are still cleared but false is returned.
		int rowsAffected = mDatabase.delete("BPFeedbackMessageResponseUnit", null, null);
		//Also delete all child meta info records.
		BPFeedbackMessageMetaInfoResponseUnitDAO daoBPFeedbackMessageMetaInfoResponseUnit = mDaoFactory.getBPFeedbackMessageMetaInfoResponseUnitDAO();
		daoBPFeedbackMessageMetaInfoResponseUnit.DeleteAll();
		parentResult =  (rowsAffected > 0);
		
		return parentResult;
  	}
  	
 	/**
 	 * Delete then create replaces the whole tree under this MessageKey with the one in the record.
 	 * A record marked "D" is left deleted, and -1 is returned.
 	 */
 	public int UpdateRecord(BPFeedbackMessageResponseUnitDTO record) 
 	{
 		
 		boolean shouldPublish = false;
 		
 		DeleteBPFeedbackMessageResponseUnitByIdAndPublish(record.MessageKey, shouldPublish);		
		int id = CreateRecord(record);
 		
 		return id;
 	}
 	
 	public IWDObjectList GetAllRecords() 
 	{
 		IWDObjectList records = null;
 		
 		String selectAllQuery = "SELECT * FROM BPFeedbackMessageResponseUnit";
 		Cursor cursor = mDatabase.rawQuery(selectAllQuery, null);				
 		
 		// When the table has no rows the method returns null rather than an empty list.
 		if (cursor.getCount() > 0) 
 		{ 
 			records = new WDObjectList(); 
			
 			while (cursor.moveToNext()) 
 			{ 			
 				BPFeedbackMessageResponseUnitDTO record = GetRecord(cursor);
				
 				records.AddItem(record); 
 			} 
 		} 
 		
 		cursor.close();
 		
 		return records; 	
 	}
  	
 	/**
 	 * Each row triggers a meta info lookup, which itself queries options, so mapping N messages
 	 * issues 2N extra queries.
 	 */
 	private BPFeedbackMessageResponseUnitDTO GetRecord(Cursor cursor)
 	{
 		BPFeedbackMessageResponseUnitDTO record = new BPFeedbackMessageResponseUnitDTO(); 		
 		
            String pk_MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));       
        record.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey") );
        record.MessageContentText = cursor.getString(cursor.getColumnIndex("MessageContentText") );
        record.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency") );
        record.MessageTrackingId = cursor.getString(cursor.getColumnIndex("MessageTrackingId") );
        record.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed") );
        record.ViewedDateTime = cursor.getLong(cursor.getColumnIndex("ViewedDateTime") );
        //Load the single child meta info record for this message key.
        BPFeedbackMessageMetaInfoResponseUnitDAO daoBPFeedbackMessageMetaInfoResponseUnit = mDaoFactory.getBPFeedbackMessageMetaInfoResponseUnitDAO();
        // This field is null when no meta info row has this MessageKey.
        record.BPMessageContentInfo = daoBPFeedbackMessageMetaInfoResponseUnit.GetRecord(pk_MessageKey);
 		
 		return record;         
 	}

 	/**
 	 * Returns the first matching row only, with its meta info and options loaded, or null when
 	 * none matches.
 	 */
 	public BPFeedbackMessageResponseUnitDTO GetRecord(String messageKey) 
    {
            BPFeedbackMessageResponseUnitDTO record = null; 
                
                String selectPkQuery = "SELECT * FROM BPFeedbackMessageResponseUnit WHERE MessageKey =?";
                String[] whereArgs = new String[] 
				{
					String.valueOf(messageKey) 
				};
                Cursor cursor = mDatabase.rawQuery(selectPkQuery, whereArgs);
    
                if (cursor.moveToFirst()) 
                { 
                        record = GetRecord(cursor); 
                } 
                cursor.close(); 
                return record;
    }
    		
 	@Override
 	public String GetClassName() 
 	{ 		
 		return this.getClass().getSimpleName(); 	
 	}

 	/**
 	 * Rows with IsViewed 1 come back as full message DTOs through GetRecord(Cursor), with their
 	 * meta info and options loaded; the result is null when no message is viewed.
 	 */
 	public IWDObjectList ReadViewedBPFeedbackMessageKeyListQueryDTO() 
 	{
 		IWDObjectList records = null;
 		
 		String selectAllQuery = "SELECT * FROM BPFeedbackMessageResponseUnit WHERE IsViewed == 1";		
 		Cursor cursor = mDatabase.rawQuery(selectAllQuery, null);				
 		
 		if (cursor.getCount() > 0) 
 		{ 
 			records = new WDObjectList();
 			 			
 			while (cursor.moveToNext())
 			{ 			
 				BPFeedbackMessageResponseUnitDTO record = GetRecord(cursor);
				
 				records.AddItem(record); 
 			} 
 		} 
 		
 		cursor.close();
 		
 		return records; 	
 	
 	}

}
