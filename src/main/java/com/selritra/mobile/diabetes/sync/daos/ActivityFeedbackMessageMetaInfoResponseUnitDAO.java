/*
 * Stores feedback message metadata in ActivityFeedbackMessageMetaInfoResponseUnit and keeps its
 * option rows in step through the options DAO obtained from the inherited DAO factory, with
 * MessageKey linking the two tables. Inserts write the options before the parent row, deletes
 * remove the options before the parent, and every read attaches the options back onto the DTO.
 * UpdateRecord depends on this pairing: it deletes the message and its options by MessageKey, then
 * recreates both.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageMetaInfoResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ActivityFeedbackMessageMetaInfoResponseUnitDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;
	
	public ActivityFeedbackMessageMetaInfoResponseUnitDAO(SQLiteDatabase database)
	{
		super(database);
	}


	public int CreateRecord(ActivityFeedbackMessageMetaInfoResponseUnitDTO entity)
	{
		// A "D" entity returns -1 before any option is written, so neither table changes.
		if(entity.CRUDOperation.equals("D"))
			return -1;
	    int rowid = 0;
	    // Each option DTO is stamped with the parent's MessageKey before insertion, which changes
	    // the caller's option objects. The insert results of the options are discarded, and the
	    // options DAO skips any option marked "D".
	    if (entity.ActivityMessageOptions != null)
	    {
	    	ActivityFeedbackMessageOptionsResponseUnitDAO dao = mDaoFactory.getActivityFeedbackMessageOptionsResponseUnitDAO();
		    for (int i = 0; i < entity.ActivityMessageOptions.Count(); i++)
		    {
		    		ActivityFeedbackMessageOptionsResponseUnitDTO persistFeedbackMessageResponseUnit = (ActivityFeedbackMessageOptionsResponseUnitDTO) entity.ActivityMessageOptions.GetItem(i);
		    		persistFeedbackMessageResponseUnit.MessageKey = entity.MessageKey;
		    		dao.CreateRecord(persistFeedbackMessageResponseUnit);
		    }
	    }
	    String query = "INSERT INTO ActivityFeedbackMessageMetaInfoResponseUnit (" +
	    		"Title, " +
				"MessageKey" +
	    		") VALUES (?, ?);";
	    SQLiteStatement statement = mDatabase.compileStatement(query);
	    
	    
	    if(entity.Title != null )
	    	statement.bindString(1, (String) entity.Title);
	    else
	    	statement.bindNull(1);
	    
	    
	    if(entity.MessageKey != null )
	    	statement.bindString(2, entity.MessageKey);
	    else
	    	statement.bindNull(2);
	    
	    
	    rowid = (int) statement.executeInsert();
	    statement.clearBindings();
	    statement.close();
	    return rowid;
	}

	public boolean DeleteActivityFeedbackMessageMetaInfoResponseUnitById(String id)
	{
		return DeleteActivityFeedbackMessageMetaInfoResponseUnitByIdAndPublish(id, true);
	}
	
	public boolean DeleteActivityFeedbackMessageMetaInfoResponseUnitByIdAndPublish(String id, boolean shouldTrigger)
	{
		// Options are removed only when a parent row with this MessageKey exists, so options under
		// a key with no parent remain. id1 is the stored MessageKey, which equals id for the
		// matched row.
		ActivityFeedbackMessageMetaInfoResponseUnitDTO entity = GetRecord(id);
		
		if(entity != null)
		{
			String id1 = entity.MessageKey;
			{
				ActivityFeedbackMessageOptionsResponseUnitDAO dao1 =  mDaoFactory.getActivityFeedbackMessageOptionsResponseUnitDAO();
				dao1.DeleteActivityFeedbackMessageOptionsResponseUnitByIdAndPublish(id1, shouldTrigger);
			}
		}
		return (mDatabase.delete("ActivityFeedbackMessageMetaInfoResponseUnit", "MessageKey =?", new String[]{String.valueOf(id)}) > 0);
	}

	public boolean DeleteAll()
	{
		// The result reflects only the parent table's count, and all option rows are cleared even
		// when no parent rows existed.
		int deleteCount =  mDatabase.delete("ActivityFeedbackMessageMetaInfoResponseUnit", null, null);
		{
			ActivityFeedbackMessageOptionsResponseUnitDAO dao1 =  mDaoFactory.getActivityFeedbackMessageOptionsResponseUnitDAO();
			dao1.DeleteAll();
		}
		return (deleteCount > 0);
	}

	public int UpdateRecord(ActivityFeedbackMessageMetaInfoResponseUnitDTO entity)
	{
		DeleteActivityFeedbackMessageMetaInfoResponseUnitByIdAndPublish(entity.MessageKey, false);
		return CreateRecord(entity);
	}

	public IWDObjectList GetAllRecords()
	{
		String selectQuery = "SELECT * FROM ActivityFeedbackMessageMetaInfoResponseUnit";
	    Cursor cursor = mDatabase.rawQuery(selectQuery, null);
	    IWDObjectList entityList = null;
	    
	    // Null rather than an empty list when the table has no rows.
	    if (cursor.getCount() > 0) 
	    {
	    	entityList = new WDObjectList();

	        while (cursor.moveToNext()) 
	        {
	            ActivityFeedbackMessageMetaInfoResponseUnitDTO entity = GetRecord(cursor);
	            entityList.AddItem(entity);
	        }
	    }

	    cursor.close();

	    return entityList;
	}

	private ActivityFeedbackMessageMetaInfoResponseUnitDTO GetRecord(Cursor cursor)
	{
		ActivityFeedbackMessageMetaInfoResponseUnitDTO entity = new ActivityFeedbackMessageMetaInfoResponseUnitDTO();
		
		// The key read here drives the options lookup, and ActivityMessageOptions stays null when
		// the message has no options, because GetRecordList returns null for no rows.
		String id = cursor.getString(cursor.getColumnIndex("MessageKey"));
		entity.Title = cursor.getString(cursor.getColumnIndex("Title"));
		entity.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
		
		ActivityFeedbackMessageOptionsResponseUnitDAO dao1 =  mDaoFactory.getActivityFeedbackMessageOptionsResponseUnitDAO();
		entity.ActivityMessageOptions = dao1.GetRecordList(id);
			
		return entity;
	}
	
	public ActivityFeedbackMessageMetaInfoResponseUnitDTO GetRecord(String id)
	{
		String selectQuery = "SELECT * FROM ActivityFeedbackMessageMetaInfoResponseUnit WHERE MessageKey =?";
	    Cursor cursor = mDatabase.rawQuery(selectQuery,new String[]{String.valueOf(id)});
	    ActivityFeedbackMessageMetaInfoResponseUnitDTO entity = null;
	    
	    // With duplicate keys, only the first row and its options are returned.
	    if (cursor.moveToFirst()) 
		    entity = GetRecord(cursor);

	    cursor.close();

	    return entity;
	}
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
	
}
