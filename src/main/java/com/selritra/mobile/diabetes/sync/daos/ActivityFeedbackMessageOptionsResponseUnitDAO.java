/*
 * Stores the key-value options of feedback messages in ActivityFeedbackMessageOptionsResponseUnit,
 * where MessageKey groups the options of one message and Key names an option within it. Rows go in
 * through positional bindings and come out through the private cursor mapper shared by the list
 * queries. Deletes by id and GetRecordList both work on the whole MessageKey group, while
 * UpdateRecord touches a single option.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ActivityFeedbackMessageOptionsResponseUnitDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;
	
	public ActivityFeedbackMessageOptionsResponseUnitDAO(SQLiteDatabase database)
	{
		super(database);
	}


	public int CreateRecord(ActivityFeedbackMessageOptionsResponseUnitDTO entity)
	{
		// Entities with CRUDOperation "D" are not inserted and the call returns -1.
		if(entity.CRUDOperation.equals("D"))
			return -1;
	    int rowid = 0;

	    String query = "INSERT INTO ActivityFeedbackMessageOptionsResponseUnit (" +
	    		"Key, " +
				"Value, " +
				"MessageKey" +
	    		") VALUES (?, ?, ?);";
	    SQLiteStatement statement = mDatabase.compileStatement(query);
	    
	    
	    if(entity.Key != null )
	    	statement.bindString(1, (String) entity.Key);
	    else
	    	statement.bindNull(1);
	    
	    
	    if(entity.Value != null )
	    	statement.bindString(2, (String) entity.Value);
	    else
	    	statement.bindNull(2);
	    
	    
	    if(entity.MessageKey != null )
	    	statement.bindString(3, entity.MessageKey);
	    else
	    	statement.bindNull(3);
	    
	    
	    // The long row id from executeInsert is narrowed to int, and the statement, compiled on
	    // each call, is closed here.
	    rowid = (int) statement.executeInsert();
	    statement.clearBindings();
	    statement.close();
	    return rowid;
	}

	public boolean DeleteActivityFeedbackMessageOptionsResponseUnitById(String id)
	{
		return DeleteActivityFeedbackMessageOptionsResponseUnitByIdAndPublish(id, true);
	}
	
	public boolean DeleteActivityFeedbackMessageOptionsResponseUnitByIdAndPublish(String id, boolean shouldTrigger)
	{
		// Removes all options under the MessageKey. A null id becomes the text "null" through
		// String.valueOf and does not match NULL keys. Returns true when any row was deleted.
		return (mDatabase.delete("ActivityFeedbackMessageOptionsResponseUnit", "MessageKey =?", new String[]{String.valueOf(id)}) > 0);
	}

	public boolean DeleteAll()
	{
		return (mDatabase.delete("ActivityFeedbackMessageOptionsResponseUnit", null, null) > 0);
	}

	public int UpdateRecord(ActivityFeedbackMessageOptionsResponseUnitDTO entity)
	{
		// Only the option with this MessageKey and Key is deleted and reinserted. Sibling options
		// under the same key are kept.
		mDatabase.delete("ActivityFeedbackMessageOptionsResponseUnit", "MessageKey =? AND Key =?", new String[]{String.valueOf(entity.MessageKey), String.valueOf(entity.Key)});
		// After the targeted delete, a "D" entity is not reinserted, so updating with
		// CRUDOperation "D" removes that single option and returns -1.
		return CreateRecord(entity);
	}

	public IWDObjectList GetAllRecords()
	{
		String selectQuery = "SELECT * FROM ActivityFeedbackMessageOptionsResponseUnit";
	    Cursor cursor = mDatabase.rawQuery(selectQuery, null);
	    IWDObjectList entityList = null;
	    
	    // Null, not an empty list, when the table is empty.
	    if (cursor.getCount() > 0) 
	    {
	    	entityList = new WDObjectList();

	        while (cursor.moveToNext()) 
	        {
	            ActivityFeedbackMessageOptionsResponseUnitDTO entity = GetRecord(cursor);
	            entityList.AddItem(entity);
	        }
	    }

	    cursor.close();

	    return entityList;
	}

	private ActivityFeedbackMessageOptionsResponseUnitDTO GetRecord(Cursor cursor)
	{
		ActivityFeedbackMessageOptionsResponseUnitDTO entity = new ActivityFeedbackMessageOptionsResponseUnitDTO();
		
		entity.Key = cursor.getString(cursor.getColumnIndex("Key"));
		entity.Value = cursor.getString(cursor.getColumnIndex("Value"));
		entity.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
			
		return entity;
	}
	
	public IWDObjectList GetRecordList(String id)
	{
		String selectQuery = "SELECT * FROM ActivityFeedbackMessageOptionsResponseUnit WHERE MessageKey =?";
	    Cursor cursor = mDatabase.rawQuery(selectQuery,new String[]{String.valueOf(id)});
	    IWDObjectList entityList = null;
	    
	    // For example, a message with three option rows yields a list of three DTOs in cursor
	    // order, while a key with none yields null, which the metadata DAO stores as it is in
	    // ActivityMessageOptions.
	    if (cursor.getCount() > 0) 
	    {
	    	entityList = new WDObjectList();

	        while (cursor.moveToNext()) 
	        {
	            ActivityFeedbackMessageOptionsResponseUnitDTO entity = GetRecord(cursor);
	            entityList.AddItem(entity);
	        }
	    }

	    cursor.close();

	    return entityList;
	}
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
	
}
