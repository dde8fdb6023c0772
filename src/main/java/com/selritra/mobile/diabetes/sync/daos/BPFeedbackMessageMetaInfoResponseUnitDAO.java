/*
 * Persists BPFeedbackMessageMetaInfoResponseUnit rows, each a Title keyed by MessageKey, together
 * with the child option rows kept by BPFeedbackMessageOptionsResponseUnitDAO, obtained from
 * mDaoFactory. Creating a record first stamps the parent's MessageKey onto every option and
 * inserts them, then inserts the parent. Deleting by key removes the options before the parent,
 * and DeleteAll clears both tables. Reading a row also loads its options by MessageKey, so each
 * DTO returned carries its option list, or null when it has none, and updates are a delete by
 * MessageKey followed by a fresh create.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackMessageMetaInfoResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class BPFeedbackMessageMetaInfoResponseUnitDAO extends SQLDataAccessObject 
{

	private static final long serialVersionUID = 1L;

	public BPFeedbackMessageMetaInfoResponseUnitDAO(SQLiteDatabase database) 
	{
		super(database);
		
	}	
	
	
  	/**
  	 * A record marked "D" returns -1 before any child or parent insert, so none of its options are
  	 * written either.
  	 */
  	public int CreateRecord(BPFeedbackMessageMetaInfoResponseUnitDTO record) 
  	{
  		if(record.CRUDOperation.equals("D"))
  		{
  			return -1;
  		}
  		
  		if(record.BPMessageOptions != null)
  		{
	  		BPFeedbackMessageOptionsResponseUnitDAO daoBPFeedbackMessageOptionsResponseUnit = mDaoFactory.getBPFeedbackMessageOptionsResponseUnitDAO();
	  		
	  		// Each option's own CRUDOperation is checked inside the child DAO, so an option marked
	  		// "D" is skipped while its siblings and the parent are still inserted.
	  		for (int i = 0; i < record.BPMessageOptions.Count(); i++) 
	    	{ 
	    		BPFeedbackMessageOptionsResponseUnitDTO bPFeedbackMessageOptionsResponseUnit = (BPFeedbackMessageOptionsResponseUnitDTO)record.BPMessageOptions.GetItem(i);  
	    		//Link each child option to the parent's MessageKey.
	    		bPFeedbackMessageOptionsResponseUnit.MessageKey = record.MessageKey;
	    		daoBPFeedbackMessageOptionsResponseUnit.CreateRecord(bPFeedbackMessageOptionsResponseUnit);
	    	}
  		}
		// The parent row goes in after its options. The returned id is the parent's row id, and
		// the option ids are discarded.
		int id = -1;
	  	SQLiteStatement insertStmt; 
	  	
		String insertStmt_BPFeedbackMessageMetaInfoResponseUnit = "INSERT INTO BPFeedbackMessageMetaInfoResponseUnit (Title, MessageKey) VALUES (?, ?);";       
		insertStmt = mDatabase.compileStatement(insertStmt_BPFeedbackMessageMetaInfoResponseUnit);
                    
                if(record.Title != null)
                {
                    insertStmt.bindString(1, record.Title);
                }
                else
                {
                    insertStmt.bindNull(1);
                }                
                if(record.MessageKey != null)
                {
                    insertStmt.bindString(2, record.MessageKey);
                }
                else
                {
                    insertStmt.bindNull(2);
                }
                id = (int)insertStmt.executeInsert();
                insertStmt.clearBindings();
	  		
	  		
	  	insertStmt.close();
  		return id;
  	}
  	  	
  	
  	
  	public boolean DeleteBPFeedbackMessageMetaInfoResponseUnitById(String messageKey) 
    {
		return DeleteBPFeedbackMessageMetaInfoResponseUnitByIdAndPublish(messageKey, true);
    }
  	
  	public boolean DeleteBPFeedbackMessageMetaInfoResponseUnitByIdAndPublish(String messageKey, boolean shouldPublish) 
    {
  		// The parent is looked up first. When no row has this MessageKey, option rows under that
  		// key are left in place and only the parent delete runs, removing nothing.
  		BPFeedbackMessageMetaInfoResponseUnitDTO parentRecord = GetRecord(messageKey);
  		if(parentRecord != null)
  		{
  			//The parent's MessageKey is the FK of its child options.
  			String fkMessageKey = parentRecord.MessageKey;
  			//Delete the child entity of parent.
			BPFeedbackMessageOptionsResponseUnitDAO daoBPFeedbackMessageOptionsResponseUnit = mDaoFactory.getBPFeedbackMessageOptionsResponseUnitDAO();
			daoBPFeedbackMessageOptionsResponseUnit.DeleteBPFeedbackMessageOptionsResponseUnitByIdAndPublish(fkMessageKey, shouldPublish);
  		}	    
  		
		String whereClause = "MessageKey" + " =?";

		String[] whereArgs = new String[] 
				{
					String.valueOf(messageKey) 
				};	
		
		// Returns true when at least one parent row was removed, whatever happened to the options.
		int rowsAffected = mDatabase.delete("BPFeedbackMessageMetaInfoResponseUnit", whereClause, whereArgs);		
		return (rowsAffected > 0);	  
    }
  	
  	public boolean DeleteAll() 
  	{
  		boolean parentResult = false;
  		
		// The result reflects only the parent table: with 0 parent rows and 3 option rows, the
		// options are still cleared but false is returned.
		int rowsAffected = mDatabase.delete("BPFeedbackMessageMetaInfoResponseUnit", null, null);
		//Also delete all child option records.
		BPFeedbackMessageOptionsResponseUnitDAO daoBPFeedbackMessageOptionsResponseUnit = mDaoFactory.getBPFeedbackMessageOptionsResponseUnitDAO();
		daoBPFeedbackMessageOptionsResponseUnit.DeleteAll();
		parentResult =  (rowsAffected > 0);
		
		return parentResult;
  	}
  	
 	/**
 	 * The delete also clears the stored options under this key, so the options in
 	 * record.BPMessageOptions fully replace them. A record marked "D" ends up deleted, and -1 is
 	 * returned.
 	 */
 	public int UpdateRecord(BPFeedbackMessageMetaInfoResponseUnitDTO record) 
 	{
 		
 		boolean shouldPublish = false;
 		
 		DeleteBPFeedbackMessageMetaInfoResponseUnitByIdAndPublish(record.MessageKey, shouldPublish);		
		int id = CreateRecord(record);
 		
 		return id;
 	}
 	
 	public IWDObjectList GetAllRecords() 
 	{
 		IWDObjectList records = null;
 		
 		String selectAllQuery = "SELECT * FROM BPFeedbackMessageMetaInfoResponseUnit";
 		Cursor cursor = mDatabase.rawQuery(selectAllQuery, null);				
 		
 		// When the table is empty the method returns null rather than an empty list.
 		if (cursor.getCount() > 0) 
 		{ 
 			records = new WDObjectList(); 
			
 			while (cursor.moveToNext()) 
 			{ 			
 				BPFeedbackMessageMetaInfoResponseUnitDTO record = GetRecord(cursor);
				
 				records.AddItem(record); 
 			} 
 		} 
 		
 		cursor.close();
 		
 		return records; 	
 	}
  	
 	/**
 	 * Runs one extra query per row to fetch the options, so GetAllRecords issues a second query
 	 * for every parent row.
 	 */
 	private BPFeedbackMessageMetaInfoResponseUnitDTO GetRecord(Cursor cursor)
 	{
 		BPFeedbackMessageMetaInfoResponseUnitDTO record = new BPFeedbackMessageMetaInfoResponseUnitDTO(); 		
 		
            String fk_MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
       
        record.Title = cursor.getString(cursor.getColumnIndex("Title") );
        record.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey") );
            //Load the child option records for this message key.
            BPFeedbackMessageOptionsResponseUnitDAO daoBPFeedbackMessageOptionsResponseUnit = mDaoFactory.getBPFeedbackMessageOptionsResponseUnitDAO();
            record.BPMessageOptions = daoBPFeedbackMessageOptionsResponseUnit.GetRecordList(fk_MessageKey);        
 		
 		return record;         
 	}

 	/**
 	 * Returns the first matching row with its options loaded, or null when no row has this
 	 * MessageKey.
 	 */
 	public BPFeedbackMessageMetaInfoResponseUnitDTO GetRecord(String messageKey) 
    {
            BPFeedbackMessageMetaInfoResponseUnitDTO record = null; 
                
                String selectPkQuery = "SELECT * FROM BPFeedbackMessageMetaInfoResponseUnit WHERE MessageKey =?";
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
 	
}
