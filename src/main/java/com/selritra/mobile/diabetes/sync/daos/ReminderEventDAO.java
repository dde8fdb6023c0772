/*
 * Stores ReminderEvent rows, each an event time in minutes and a slot id tied to a ReminderId, and
 * ReminderDAO uses it to save, load and clear a reminder's events. Events are grouped only by
 * ReminderId, so lookups, deletes and updates act on all events of a reminder at once. Reads that
 * match nothing return null rather than an empty list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ReminderEventDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param objDatabase
	 */
	public ReminderEventDAO(SQLiteDatabase objDatabase)
	{
		super(objDatabase);
	}

	public int CreateRecord(ReminderEventDTO objReminderEventDTO)
	{
		// A DTO marked "D" returns -1 without inserting; otherwise the method returns the new row
		// id narrowed to int.
		if (objReminderEventDTO.CRUDOperation.equals("D"))
			return -1;

		String sbuInsertSQL = "INSERT INTO " + "ReminderEvent" + " (";
		sbuInsertSQL += "EventTimeInMinutes" + ", ";
		sbuInsertSQL += "EventSlotId" + ", ";
		sbuInsertSQL += "ReminderId";

		sbuInsertSQL += ") VALUES (?, ?, ?);";
		
		SQLiteStatement objSQLiteStatement = mDatabase
				.compileStatement(sbuInsertSQL);
		objSQLiteStatement.bindLong(1, objReminderEventDTO.EventTimeInMinutes);
		objSQLiteStatement.bindLong(2, objReminderEventDTO.EventSlotId);
		// A null ReminderId is stored as SQL NULL. Such a row is never matched by the per-reminder
		// lookup or delete, whose null argument becomes the text "null".
		if (objReminderEventDTO.ReminderId != null)
			objSQLiteStatement.bindString(3, objReminderEventDTO.ReminderId);
		else
			objSQLiteStatement.bindNull(3);
		int id = (int) objSQLiteStatement.executeInsert();
		objSQLiteStatement.clearBindings();
		objSQLiteStatement.close();
		return id;
	}

	public boolean DeleteReminderEventById(String reminderId)
	{
		return DeleteReminderEventByIdAndPublish(reminderId, true);
	}

	public boolean DeleteReminderEventByIdAndPublish(String reminderId, boolean isPublish)
	{
		String[] objArgList =
		{ String.valueOf(reminderId) };
		// Removes every event of the reminder and returns true when at least one row was removed.
		int rowCount =  mDatabase
				.delete("ReminderEvent", "ReminderId =?", objArgList);
		return (rowCount > 0) ? true : false;
	}
	
	public boolean DeleteAll()
	{
		int rowCount = mDatabase.delete("ReminderEvent", null, null);
		return (rowCount > 0) ? true : false;
	}

	public int UpdateRecord(ReminderEventDTO objReminderEventDTO)
	{
		// Every event sharing this ReminderId is deleted before the insert, so a reminder that had
		// three events is left with only this one after the update.
		DeleteReminderEventByIdAndPublish(objReminderEventDTO.ReminderId, false);
		return CreateRecord(objReminderEventDTO);
	}

	public IWDObjectList GetAllRecords()
	{
		IWDObjectList objWDObjectList = null;
		String sbuSQL = "SELECT * FROM " + "ReminderEvent";
		Cursor cur = mDatabase.rawQuery(sbuSQL, null);
		// When the table is empty the list is never created and null is returned.
		if (cur.getCount() > 0)
		{
			objWDObjectList = new WDObjectList();
			while (cur.moveToNext())
			{
				ReminderEventDTO objReminderEventDTO = GetRecord(cur);
				objWDObjectList.AddItem(objReminderEventDTO);
			}
		}
		cur.close();
		return objWDObjectList;
	}

	private ReminderEventDTO GetRecord(Cursor cur)
	{
		ReminderEventDTO objReminderEventDTO = new ReminderEventDTO();
		// Columns are read by name through getColumnIndex, so their order in the table does not
		// matter.
		objReminderEventDTO.EventTimeInMinutes = cur.getInt(cur.getColumnIndex("EventTimeInMinutes"));
		objReminderEventDTO.EventSlotId = cur.getInt(cur.getColumnIndex("EventSlotId"));
		objReminderEventDTO.ReminderId = cur.getString(cur.getColumnIndex("ReminderId"));
		return objReminderEventDTO;
	}

	public IWDObjectList GetRecordList(String reminderId)
	{
		String[] objArgList =
		{ String.valueOf(reminderId) };
		IWDObjectList objList = null;
		// This result becomes ReminderDTO.ReminderEventList in ReminderDAO, which therefore stays
		// null for a reminder with no events.
		Cursor cur = mDatabase.rawQuery("SELECT * FROM ReminderEvent WHERE ReminderId =?", objArgList);
		if (cur.getCount() > 0)
		{
			objList = new WDObjectList();
			while (cur.moveToNext())
			{
				ReminderEventDTO objReminderEventDTO = GetRecord(cur);
				objList.AddItem(objReminderEventDTO);
			}
		}
		cur.close();
		return objList;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

}
