/*
 * Stores queued network requests in the NetRequest table of an SQLCipher database and maps rows to
 * NetRequestDTO objects and back. Inserting a record, and deleting one by id, publish the affected
 * DTO on the platform event bus. The bulk deletes publish nothing. An update is a silent delete
 * followed by an insert, so it publishes at most one event, for the insert. The list queries
 * return null rather than an empty list when no row matches.
 */
package com.selritra.mobile.core.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.GetSyncRequestPriorityListQueryDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class NetRequestDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public NetRequestDAO(SQLiteDatabase database) 
	{
		super(database);
	}

	public int CreateRecord(NetRequestDTO netRequestDTO) 
	{
		// A DTO marked "D" is not inserted. -1 tells the caller that nothing was written, and no
		// event is published.
		if (netRequestDTO.CRUDOperation.equals("D"))
		{
			return -1;
		}
		else 
		{
			// The twenty placeholders follow the column list in order. The 1-based bind indexes
			// below must stay in step with it when columns are added or moved.
			SQLiteStatement sqlStatement = this.mDatabase.compileStatement("INSERT INTO NetRequest (UniqueId, RequestType, ResponseType, HttpOperationType, ClearCacheFlag, CurrentDataFormat, Url, IsSynchronousRequest, DelegateClassName, RequestString, FailureCount, CreatedDateTime, ProtocolVersion, Priority, CRUDType, PollingIntervalInMillies, TreatAnyKindOfResponseAsSuccess, SubscribedFailureTypeNotifyingList, ContainedObjectUniqueId, RetryLimitOnFailure) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
			
			// Each nullable string field binds SQL NULL when it is null, so GetRecord's getString
			// reads it back as null.
			if (netRequestDTO.UniqueId != null)
			{
				sqlStatement.bindString(1, netRequestDTO.UniqueId);
			}
			else
			{
				sqlStatement.bindNull(1);
			}
			
			if (netRequestDTO.RequestType != null)
			{
				sqlStatement.bindString(2, netRequestDTO.RequestType);
			}
			else
			{
				sqlStatement.bindNull(2);
			}
			
			if (netRequestDTO.ResponseType != null)
			{
				sqlStatement.bindString(3, netRequestDTO.ResponseType);
			}
			else
			{
				sqlStatement.bindNull(3);
			}
			
			sqlStatement.bindLong(4, netRequestDTO.HttpOperationType);
				
			sqlStatement.bindLong(5, netRequestDTO.ClearCacheFlag);
	    
			sqlStatement.bindLong(6, netRequestDTO.CurrentDataFormat);
		    
			if (netRequestDTO.Url != null)
			{
				sqlStatement.bindString(7, netRequestDTO.Url);
			}
			else
			{
				sqlStatement.bindNull(7);
			}
			
			sqlStatement.bindLong(8, netRequestDTO.IsSynchronousRequest);
		    
			if (netRequestDTO.DelegateClassName != null)
			{
				sqlStatement.bindString(9, netRequestDTO.DelegateClassName);
			}
			else
			{
				sqlStatement.bindNull(9);
			}
			
			if (netRequestDTO.RequestString != null)
			{
				sqlStatement.bindString(10, netRequestDTO.RequestString);
			}
			else
			{
				sqlStatement.bindNull(10);
			}
			
			sqlStatement.bindLong(11, netRequestDTO.FailureCount);
			
			sqlStatement.bindLong(12, netRequestDTO.CreatedDateTime);
			
			if (netRequestDTO.ProtocolVersion != null)
			{
				sqlStatement.bindString(13, netRequestDTO.ProtocolVersion);
			}
			else
			{
				sqlStatement.bindNull(13);
			}
						
			sqlStatement.bindLong(14, netRequestDTO.Priority);
			
			// GetRecord reads CRUDType back through a char cast, so only values that fit in a char
			// survive the round trip.
			sqlStatement.bindLong(15, netRequestDTO.CRUDType);
			
			sqlStatement.bindLong(16, netRequestDTO.PollingIntervalInMillies);
			
			sqlStatement.bindLong(17, netRequestDTO.TreatAnyKindOfResponseAsSuccess);
			
			if (netRequestDTO.SubscribedFailureTypeNotifyingList != null)
			{
				// The list is joined with the "!~*~!" separator, and GetRecord splits on the same
				// literal. The two must change together.
				sqlStatement.bindString(18, netRequestDTO.getCSVRepresentationOfSubscribedFailureTypeNotifyingList("!~*~!"));
			}
			else
			{
				sqlStatement.bindNull(18);
			}
			
			if (netRequestDTO.ContainedObjectUniqueId != null)
			{
				sqlStatement.bindString(19, netRequestDTO.ContainedObjectUniqueId);
			}
			else
			{
				sqlStatement.bindNull(19);
			}
			
			sqlStatement.bindLong(20, netRequestDTO.RetryLimitOnFailure);
			
			// executeInsert returns the new row id, or -1 on failure. The > 0 test below treats
			// any positive id as a successful insert.
			int rowInsertedCount = (int)sqlStatement.executeInsert();
			sqlStatement.clearBindings();
			sqlStatement.close();
			
			if (rowInsertedCount > 0)
			{
				// The event carries the DTO passed in and fires only after a successful insert.
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netRequestDTO);
			}
				
			return rowInsertedCount;
		}
	}

	public boolean DeleteNetRequestById(String id)
	{
		return DeleteNetRequestByIdAndPublish(id, true);
	}
	
	public boolean DeleteNetRequestByIdAndPublish(String id, boolean bPublish)
	{
		// The row is loaded before it is deleted so the event can carry the removed request. If no
		// row matches, this is null, but the delete count is 0 and no event fires.
		NetRequestDTO netRequestDTO = this.GetRecord(id);
		
		// String.valueOf turns a null id into the text "null", so a null id matches only a row
		// whose UniqueId is literally that text.
		int rowDeletedCount = this.mDatabase.delete("NetRequest", "UniqueId =?", new String[]{String.valueOf(id)});
		
		if (bPublish && rowDeletedCount > 0)
        {
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netRequestDTO);
        }
		
		return rowDeletedCount > 0;
	}
	
	public boolean DeleteAll()
	{
		// A null where clause deletes every row. No event is published. Returns true if at least
		// one row was removed.
		int rowDeletedCount = this.mDatabase.delete("NetRequest", null, null);
		return rowDeletedCount > 0;
	}
	
	public int UpdateRecord(NetRequestDTO netRequestDTO) 
	{
		// The delete is not published, and CreateRecord publishes the insert. If the DTO is marked
		// "D", the old row is still removed, -1 is returned and no event fires.
		this.DeleteNetRequestByIdAndPublish(netRequestDTO.UniqueId, false);
		return this.CreateRecord(netRequestDTO);
	}
	
	public IWDObjectList GetAllRecords() 
	{
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM NetRequest", null);
		WDObjectList wdObjectList = null;
		
		// An empty table returns null, not an empty list, so callers must check for null.
		if (cursor.getCount() > 0) 
		{
			wdObjectList = new WDObjectList();
			
			// A fresh cursor sits before the first row, so moveToNext visits each row exactly
			// once.
			while (cursor.moveToNext()) 
			{
				wdObjectList.AddItem(this.GetRecord(cursor));
			}
		}
			
		cursor.close();
		return wdObjectList;
	}

	/**
	 * Columns are found by name, so the mapping does not depend on the column order that SELECT *
	 * returns.
	 */
	private NetRequestDTO GetRecord(Cursor cursor) 
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		
		netRequestDTO.UniqueId = cursor.getString(cursor.getColumnIndex("UniqueId"));
		netRequestDTO.RequestType = cursor.getString(cursor.getColumnIndex("RequestType"));
		netRequestDTO.ResponseType = cursor.getString(cursor.getColumnIndex("ResponseType"));
		netRequestDTO.HttpOperationType = cursor.getInt(cursor.getColumnIndex("HttpOperationType"));
		netRequestDTO.ClearCacheFlag = cursor.getInt(cursor.getColumnIndex("ClearCacheFlag"));
		netRequestDTO.CurrentDataFormat = cursor.getInt(cursor.getColumnIndex("CurrentDataFormat"));
		netRequestDTO.Url = cursor.getString(cursor.getColumnIndex("Url"));
		netRequestDTO.IsSynchronousRequest = cursor.getInt(cursor.getColumnIndex("IsSynchronousRequest"));
		netRequestDTO.DelegateClassName = cursor.getString(cursor.getColumnIndex("DelegateClassName"));
		netRequestDTO.RequestString = cursor.getString(cursor.getColumnIndex("RequestString"));
		netRequestDTO.FailureCount = cursor.getInt(cursor.getColumnIndex("FailureCount"));
		netRequestDTO.CreatedDateTime = cursor.getLong(cursor.getColumnIndex("CreatedDateTime"));
		netRequestDTO.ProtocolVersion = cursor.getString(cursor.getColumnIndex("ProtocolVersion"));
		netRequestDTO.Priority = cursor.getInt(cursor.getColumnIndex("Priority"));
		netRequestDTO.CRUDType = (char) cursor.getInt(cursor.getColumnIndex("CRUDType"));
		netRequestDTO.PollingIntervalInMillies = cursor.getLong(cursor.getColumnIndex("PollingIntervalInMillies"));
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = cursor.getInt(cursor.getColumnIndex("TreatAnyKindOfResponseAsSuccess"));		
		// Splits the stored text on the same separator CreateRecord joined with. A NULL column
		// passes null to the setter.
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList(cursor.getString(cursor.getColumnIndex("SubscribedFailureTypeNotifyingList")), "!~*~!");
		netRequestDTO.ContainedObjectUniqueId = cursor.getString(cursor.getColumnIndex("ContainedObjectUniqueId"));
		netRequestDTO.RetryLimitOnFailure = cursor.getInt(cursor.getColumnIndex("RetryLimitOnFailure"));
		
		return netRequestDTO;
	}

	public NetRequestDTO GetRecord(String id) 
	{
		// Only the first matching row is mapped. No match returns null.
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM NetRequest WHERE UniqueId =?", new String[]{String.valueOf(id)});
		NetRequestDTO netRequestDTO = null;
	
		if (cursor.moveToFirst())
		{
			netRequestDTO = this.GetRecord(cursor);
		}
		
		cursor.close();
		return netRequestDTO;
	}
	
	public IWDObjectList GetNetRequestDTOListQueryDTO(int isSynchronousRequest, int priority)
	{
		// Returns one mode and priority level, oldest first by CreatedDateTime. For example,
		// arguments 1 and 2 bind as "1" and "2" and select synchronous rows of priority 2.
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM NetRequest WHERE IsSynchronousRequest =? AND Priority =? ORDER BY CreatedDateTime ASC", new String[]{String.valueOf(isSynchronousRequest), String.valueOf(priority)});
		WDObjectList wdObjectList = null;
		
		if (cursor.getCount() > 0) 
		{
			wdObjectList = new WDObjectList();
			
			while (cursor.moveToNext()) 
			{
				wdObjectList.AddItem(this.GetRecord(cursor));
			}	
		}
			
		cursor.close();
		return wdObjectList;
	}
	
	public IWDObjectList GetSyncRequestPriorityListQueryDTO() 
	{
		// Gives one entry per synchronous row, sorted by Priority, with duplicates kept. Rows with
		// priorities 2, 1 and 2 give 1, 2, 2.
		Cursor cursor = this.mDatabase.rawQuery("SELECT Priority FROM NetRequest WHERE IsSynchronousRequest == 1 ORDER BY Priority", null);
		WDObjectList wdObjectList = null;
		
		if (cursor.getCount() > 0)
		{
			wdObjectList = new WDObjectList();
			
			while (cursor.moveToNext()) 
			{
				GetSyncRequestPriorityListQueryDTO getSyncRequestPriorityListQueryDTO = new GetSyncRequestPriorityListQueryDTO();
				getSyncRequestPriorityListQueryDTO.Priority = cursor.getInt(cursor.getColumnIndex("Priority"));
				wdObjectList.AddItem(getSyncRequestPriorityListQueryDTO);
			}
		}
		
		cursor.close();
		return wdObjectList;
	}
	
	public boolean DeleteAsyncNetRequestDTOsQueryDTO()
	{
		// Removes every request whose IsSynchronousRequest is 0, with no event. Returns true if
		// any row went.
		int rowDeletedCount = this.mDatabase.delete("NetRequest", "IsSynchronousRequest == 0", null);
		return rowDeletedCount > 0;
	}

	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}
}
