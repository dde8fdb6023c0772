/*
 * Stores ReminderFrequency rows, each a frequency id and a text expression tied to a ReminderId;
 * ReminderDAO reads them as a single frequency per reminder. Inserts bind values into a compiled
 * statement, while deletes and lookups are keyed on ReminderId. An update deletes every row for
 * that ReminderId before inserting. GetRecord(String) gives ReminderDAO one DTO or null, and
 * GetAllRecords returns the whole table, or null when it is empty.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ReminderFrequencyDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ReminderFrequencyDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param objDatabase
	 */
	public ReminderFrequencyDAO(SQLiteDatabase objDatabase)
	{
		super(objDatabase);
	}

	public int CreateRecord(ReminderFrequencyDTO objReminderFrequencyDTO)
	{
		// A DTO marked "D" returns -1 without inserting; otherwise the method returns the row id
		// narrowed to int.
		if (objReminderFrequencyDTO.CRUDOperation.equals("D"))
			return -1;

		String sbuInsertSQL = "INSERT INTO " + "ReminderFrequency" + " (";
		sbuInsertSQL += "FrequencyId" + ", ";
		sbuInsertSQL += "Expression" + ", ";
		sbuInsertSQL += "ReminderId";

		sbuInsertSQL += ") VALUES (?, ?, ?);";
		
		SQLiteStatement objSQLiteStatement = mDatabase
				.compileStatement(sbuInsertSQL);
		objSQLiteStatement.bindLong(1, objReminderFrequencyDTO.FrequencyId);
		// Null strings become SQL NULL, so bind positions 2 and 3 still line up with their
		// placeholders.
		if (objReminderFrequencyDTO.Expression != null)
			objSQLiteStatement.bindString(2, objReminderFrequencyDTO.Expression);
		else
			objSQLiteStatement.bindNull(2);
		if (objReminderFrequencyDTO.ReminderId != null)
			objSQLiteStatement.bindString(3, objReminderFrequencyDTO.ReminderId);
		else
			objSQLiteStatement.bindNull(3);
		int id = (int) objSQLiteStatement.executeInsert();
		objSQLiteStatement.clearBindings();
		objSQLiteStatement.close();
		return id;
	}

	public boolean DeleteReminderFrequencyById(String reminderId)
	{
		return DeleteReminderFrequencyByIdAndPublish(reminderId, true);
	}

	public boolean DeleteReminderFrequencyByIdAndPublish(String reminderId,
			boolean isPublish)
	{
		String[] objArgList =
		{ String.valueOf(reminderId) };
		// Clears the frequency of the given reminder; ReminderDAO calls this before deleting the
		// reminder row itself.
		int rowCount =  mDatabase.delete("ReminderFrequency",
				"ReminderId =?", objArgList);
		return (rowCount > 0) ? true : false;
	}
	
	public boolean DeleteAll()
	{
		int rowCount = mDatabase.delete("ReminderFrequency", null, null);
		return (rowCount > 0) ? true : false;
	}

	public int UpdateRecord(ReminderFrequencyDTO objReminderFrequencyDTO)
	{
		// Deleting first stops updates from piling up rows for the same ReminderId, of which
		// GetRecord would map only the first.
		DeleteReminderFrequencyByIdAndPublish(objReminderFrequencyDTO.ReminderId, false);
		return CreateRecord(objReminderFrequencyDTO);
	}

	public IWDObjectList GetAllRecords()
	{
		IWDObjectList objWDObjectList = null;
		String sbuSQL = "SELECT * FROM " + "ReminderFrequency";
		Cursor cur = mDatabase.rawQuery(sbuSQL, null);
		// Returns null rather than an empty list when the table is empty.
		if (cur.getCount() > 0)
		{
			objWDObjectList = new WDObjectList();
			while (cur.moveToNext())
			{
				ReminderFrequencyDTO objReminderFrequencyDTO = GetRecord(cur);
				objWDObjectList.AddItem(objReminderFrequencyDTO);
			}
		}
		cur.close();
		return objWDObjectList;
	}

	private ReminderFrequencyDTO GetRecord(Cursor cur)
	{
		ReminderFrequencyDTO objReminderFrequencyDTO = new ReminderFrequencyDTO();
		objReminderFrequencyDTO.FrequencyId = cur.getInt(cur.getColumnIndex("FrequencyId"));
		objReminderFrequencyDTO.Expression = cur.getString(cur.getColumnIndex("Expression"));
		objReminderFrequencyDTO.ReminderId = cur.getString(cur.getColumnIndex("ReminderId"));
		return objReminderFrequencyDTO;
	}

	public ReminderFrequencyDTO GetRecord(String reminderId)
	{
		String[] objArgList =
		{ String.valueOf(reminderId) };
		ReminderFrequencyDTO objReminderFrequencyDTO = null;
		Cursor cur = mDatabase.rawQuery("SELECT * FROM ReminderFrequency WHERE ReminderId =?", objArgList);
		// If several rows share the ReminderId, only the first row the cursor returns is mapped;
		// null is returned when there is none.
		if (cur.moveToFirst())
		{
			objReminderFrequencyDTO = GetRecord(cur);
		}
		cur.close();
		return objReminderFrequencyDTO;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

}
