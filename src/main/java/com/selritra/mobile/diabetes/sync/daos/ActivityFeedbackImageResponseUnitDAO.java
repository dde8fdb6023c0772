/*
 * Persists activity feedback image entries in the ActivityFeedbackImageResponseUnit table, and
 * every delete, lookup and update here keys on CategoryName. Rows go in through positional
 * bindings and come back through the private cursor mapper GetRecord(Cursor), which the list
 * queries share. An update is a delete followed by an insert, so a row gets a new insert id each
 * time it is updated. A separate CSS path value lives outside the table, in the flag manager
 * lookup object reached through the inherited DAO factory.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedActivityFeedbackImageCategoryListQueryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ActivityFeedbackImageResponseUnitDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;
	
	public ActivityFeedbackImageResponseUnitDAO(SQLiteDatabase database)
	{
		super(database);
	}
	
	public void WriteFlag_AbsoluteCSSPath(String flag)
	{
		// The value is put under a fixed key on the object returned by the flag manager lookup
		// DAO's Read(null, false), and ReadFlag_AbsoluteCSSPath reads the same key back, yielding
		// null when it was never set.
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutString("Flag_ActivityFeedbackImageResponseUnitDTO_AbsoluteCSSPath", flag);
	}
	
	public String ReadFlag_AbsoluteCSSPath()
	{
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_ActivityFeedbackImageResponseUnitDTO_AbsoluteCSSPath", null);
	}
	

	public int CreateRecord(ActivityFeedbackImageResponseUnitDTO entity)
	{
		// Entities marked for deletion with CRUDOperation "D" are not inserted and the call
		// returns -1, and CRUDOperation must be non-null or equals throws.
		if(entity.CRUDOperation.equals("D"))
			return -1;
	    int rowid = 0;

	    String query = "INSERT INTO ActivityFeedbackImageResponseUnit (" +
	    		"CategoryName, " +
				"FileName, " +
				"ImageURL, " +
				"NextDownloadFrequency, " +
				"IsViewed, " +
				"IsDownloaded" +
	    		") VALUES (?, ?, ?, ?, ?, ?);";
	    SQLiteStatement statement = mDatabase.compileStatement(query);
	    
	    
	    if(entity.CategoryName != null )
	    	statement.bindString(1, (String) entity.CategoryName);
	    else
	    	statement.bindNull(1);
	    
	    
	    if(entity.FileName != null )
	    	statement.bindString(2, (String) entity.FileName);
	    else
	    	statement.bindNull(2);
	    
	    
	    if(entity.ImageURL != null )
	    	statement.bindString(3, (String) entity.ImageURL);
	    else
	    	statement.bindNull(3);
	    
	    
	    statement.bindLong(4, entity.NextDownloadFrequency);
	    
	    
	    statement.bindLong(5, entity.IsViewed);
	    
	    
	    statement.bindLong(6, entity.IsDownloaded);
	    
	    
	    // executeInsert returns the new row id as a long, narrowed to int here, and the statement
	    // is compiled fresh on each call, so it is cleared and closed before returning.
	    rowid = (int) statement.executeInsert();
	    statement.clearBindings();
	    statement.close();
	    return rowid;
	}

	public boolean DeleteActivityFeedbackImageResponseUnitById(String id)
	{
		return DeleteActivityFeedbackImageResponseUnitByIdAndPublish(id, true);
	}
	
	public boolean DeleteActivityFeedbackImageResponseUnitByIdAndPublish(String id, boolean shouldTrigger)
	{
		// The match is on CategoryName, and String.valueOf turns a null id into the text "null",
		// which does not match rows whose CategoryName is NULL. Returns true when at least one row
		// was removed.
		return (mDatabase.delete("ActivityFeedbackImageResponseUnit", "CategoryName =?", new String[]{String.valueOf(id)}) > 0);
	}

	public boolean DeleteAll()
	{
		return (mDatabase.delete("ActivityFeedbackImageResponseUnit", null, null) > 0);
	}

	public int UpdateRecord(ActivityFeedbackImageResponseUnitDTO entity)
	{
		// Replaces every row with this CategoryName by the entity. An entity with CRUDOperation
		// "D" is therefore deleted and not reinserted, and the call returns -1.
		DeleteActivityFeedbackImageResponseUnitByIdAndPublish(entity.CategoryName, false);
		return CreateRecord(entity);
	}

	public IWDObjectList GetAllRecords()
	{
		String selectQuery = "SELECT * FROM ActivityFeedbackImageResponseUnit";
	    Cursor cursor = mDatabase.rawQuery(selectQuery, null);
	    IWDObjectList entityList = null;
	    
	    // An empty table yields null, not an empty list, so callers must check for null.
	    if (cursor.getCount() > 0) 
	    {
	    	entityList = new WDObjectList();

	        while (cursor.moveToNext()) 
	        {
	            ActivityFeedbackImageResponseUnitDTO entity = GetRecord(cursor);
	            entityList.AddItem(entity);
	        }
	    }

	    cursor.close();

	    return entityList;
	}

	private ActivityFeedbackImageResponseUnitDTO GetRecord(Cursor cursor)
	{
		ActivityFeedbackImageResponseUnitDTO entity = new ActivityFeedbackImageResponseUnitDTO();
		
		entity.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
		entity.FileName = cursor.getString(cursor.getColumnIndex("FileName"));
		entity.ImageURL = cursor.getString(cursor.getColumnIndex("ImageURL"));
		entity.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency"));
		entity.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed"));
		entity.IsDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
			
		return entity;
	}
	
	public ActivityFeedbackImageResponseUnitDTO GetRecord(String id)
	{
		String selectQuery = "SELECT * FROM ActivityFeedbackImageResponseUnit WHERE CategoryName =?";
	    Cursor cursor = mDatabase.rawQuery(selectQuery,new String[]{String.valueOf(id)});
	    ActivityFeedbackImageResponseUnitDTO entity = null;
	    
	    // Only the first row with the category is mapped, and any further duplicates are ignored.
	    if (cursor.moveToFirst()) 
		    entity = GetRecord(cursor);

	    cursor.close();

	    return entity;
	}


    public IWDObjectList ReadViewedActivityFeedbackImageCategoryListQueryDTO()
    {
        IWDObjectList list = null;

        // Rows with IsViewed equal to 1 count as viewed, and only the CategoryName column is
        // selected and wrapped in query DTOs. The result is null when no row matches.
        String queryString = "SELECT CategoryName FROM ActivityFeedbackImageResponseUnit WHERE IsViewed == 1";
        Cursor cursor = mDatabase.rawQuery(queryString, null);

        if(cursor.getCount() > 0)
        {
            list = new WDObjectList();

            while(cursor.moveToNext())
            {
                ReadViewedActivityFeedbackImageCategoryListQueryDTO queryDTO = new ReadViewedActivityFeedbackImageCategoryListQueryDTO();

                queryDTO.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));

                list.AddItem(queryDTO);
            }
        }

        cursor.close();
        return list;
    }

    public IWDObjectList GetDownloadRequiredActivityFeedbackImageCategoryListQueryDTO()
    {
        IWDObjectList list = null;

        // Returns full entities whose IsDownloaded is 0, or null when every row is downloaded or
        // the table is empty.
        String queryString = "SELECT * FROM ActivityFeedbackImageResponseUnit WHERE IsDownloaded == 0";
        Cursor cursor = mDatabase.rawQuery(queryString, null);

        if(cursor.getCount() > 0)
        {
            list = new WDObjectList();

            while(cursor.moveToNext())
            {
                ActivityFeedbackImageResponseUnitDTO entity = GetRecord(cursor);
                list.AddItem(entity);
            }
        }
        
        cursor.close();
        return list;
    }
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
	
}
