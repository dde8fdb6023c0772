/*
 * Keeps Reminder rows in an SQLCipher database, together with each reminder's ReminderFrequency
 * row and ReminderEvent rows, reaching the child DAOs through the factory inherited from
 * SQLDataAccessObject. CreateRecord writes the children first, stamped with the reminder's
 * ReminderId, and then the reminder itself. Reading a row rebuilds the DTO and loads its frequency
 * and events by that same ReminderId, and deletes clear the children before the reminder rows. An
 * update is a delete followed by a create. The list of event times is stored as one text column,
 * joined and split with the same separator.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ReminderDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param objDatabase
	 */
	public ReminderDAO(SQLiteDatabase objDatabase)
	{
		super(objDatabase);
	}

	/**
	 * Reads the flag lookup with no password and no encryption, then sets the sync-time key on the
	 * object that Read returns.
	 */
	public void WriteFlag_SyncDateTime(long value)
	{
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.PutLong("Flag_ReminderDTO_SyncDateTime", value);
	}

	public long ReadFlag_SyncDateTime()
	{
		// Gives 0 when the key has never been set.
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.GetLong("Flag_ReminderDTO_SyncDateTime", 0L);
	}

	public int CreateRecord(ReminderDTO objReminderDTO)
	{
		// A DTO marked "D" returns -1 before anything is inserted, children included.
		if (objReminderDTO.CRUDOperation.equals("D"))
			return -1;

		if (objReminderDTO.Frequency != null)
		{
			ReminderFrequencyDAO frequencyDao = mDaoFactory.getReminderFrequencyDAO();
			// Copying ReminderId onto the child is what lets GetRecord and the delete methods find
			// it later, since both look children up by ReminderId.
			objReminderDTO.Frequency.ReminderId = objReminderDTO.ReminderId;
			frequencyDao.CreateRecord(objReminderDTO.Frequency);
		}
		
		if (objReminderDTO.ReminderEventList != null)
		{
			ReminderEventDAO eventDao = mDaoFactory.getReminderEventDAO();
			int count = objReminderDTO.ReminderEventList.Count();
			for (int i = 0; i < count; i++)
			{
				ReminderEventDTO objItem = (ReminderEventDTO) objReminderDTO.ReminderEventList
						.GetItem(i);
				// The same is done for each event, so a list of three events gives three
				// ReminderEvent rows sharing this ReminderId.
				objItem.ReminderId = objReminderDTO.ReminderId;
				eventDao.CreateRecord(objItem);
			}
		}

		String sbuInsertSQL = "INSERT INTO " + "Reminder" + " (";
		sbuInsertSQL += "ReminderId" + ", ";
		sbuInsertSQL += "ClientReminderId" + ", ";
		sbuInsertSQL += "Type" + ", ";
		sbuInsertSQL += "Title" + ", ";
		sbuInsertSQL += "Description" + ", ";
		sbuInsertSQL += "EventTimeInMinutesList" + ", ";
		sbuInsertSQL += "TimeDifferenceInMinutesToShowReminder" + ", ";
		sbuInsertSQL += "StartDate" + ", ";
		sbuInsertSQL += "EndDate" + ", ";
		sbuInsertSQL += "RRule" + ", ";
		sbuInsertSQL += "ReminderFireTimeInMillis" + ", ";
		sbuInsertSQL += "ReminderStatus" + ", ";
		sbuInsertSQL += "Status" + ", ";
		sbuInsertSQL += "ReminderMappingId";

		// The fourteen placeholders are bound in the same order as the column list above. Adding a
		// column means adding a placeholder and shifting every later bind index.
		sbuInsertSQL += ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
		
		SQLiteStatement objSQLiteStatement = mDatabase
				.compileStatement(sbuInsertSQL);
		if (objReminderDTO.ReminderId != null)
			objSQLiteStatement.bindString(1, objReminderDTO.ReminderId);
		else
			objSQLiteStatement.bindNull(1);
		objSQLiteStatement.bindLong(2, objReminderDTO.ClientReminderId);
		objSQLiteStatement.bindLong(3, objReminderDTO.Type);
		if (objReminderDTO.Title != null)
			objSQLiteStatement.bindString(4, objReminderDTO.Title);
		else
			objSQLiteStatement.bindNull(4);
		if (objReminderDTO.Description != null)
			objSQLiteStatement.bindString(5, objReminderDTO.Description);
		else
			objSQLiteStatement.bindNull(5);
		// This separator must match the one GetRecord passes when reading, or the stored text
		// would not split back into the same list.
		if (objReminderDTO.EventTimeInMinutesList != null)
			objSQLiteStatement.bindString(6, objReminderDTO
					.getCSVRepresentationOfEventTimeInMinutesList("!~*~!"));
		else
			objSQLiteStatement.bindNull(6);
		objSQLiteStatement.bindLong(7, objReminderDTO.TimeDifferenceInMinutesToShowReminder);
		objSQLiteStatement.bindLong(8, objReminderDTO.StartDate);
		objSQLiteStatement.bindLong(9, objReminderDTO.EndDate);
		if (objReminderDTO.RRule != null)
			objSQLiteStatement.bindString(10, objReminderDTO.RRule);
		else
			objSQLiteStatement.bindNull(10);
		objSQLiteStatement.bindLong(11, objReminderDTO.ReminderFireTimeInMillis);
		objSQLiteStatement.bindLong(12, objReminderDTO.ReminderStatus);
		objSQLiteStatement.bindLong(13, objReminderDTO.Status);
		if (objReminderDTO.ReminderMappingId != null)
			objSQLiteStatement.bindString(14, objReminderDTO.ReminderMappingId);
		else
			objSQLiteStatement.bindNull(14);
		// The row id returned by executeInsert is narrowed to int before it is returned.
		int id = (int) objSQLiteStatement.executeInsert();
		objSQLiteStatement.clearBindings();
		objSQLiteStatement.close();
		return id;
	}

	public boolean DeleteReminderById(String reminderId)
	{
		return DeleteReminderByIdAndPublish(reminderId, true);
	}

	public boolean DeleteReminderByIdAndPublish(String reminderId, boolean isPublish)
	{
		// The lookup, which also loads the children, only confirms that the reminder exists; its
		// ReminderId equals the argument and is used to clear the frequency and event rows. If no
		// reminder matches, no children are deleted, but the Reminder delete below still runs and
		// returns false.
		ReminderDTO reminderDTO = GetRecord(reminderId);
		if (reminderDTO != null)
		{
			String multiplePrimaryKey = reminderDTO.ReminderId;
			ReminderFrequencyDAO frequencyDao = mDaoFactory.getReminderFrequencyDAO();
			frequencyDao.DeleteReminderFrequencyByIdAndPublish(multiplePrimaryKey, isPublish);
			ReminderEventDAO eventDao = mDaoFactory.getReminderEventDAO();
			eventDao.DeleteReminderEventByIdAndPublish(multiplePrimaryKey, isPublish);
		}
		
		String[] objArgList =
		{ String.valueOf(reminderId) };
		// Returns true when at least one Reminder row was removed; the child deletions do not
		// affect the result.
		int rowCount =  mDatabase
				.delete("Reminder", "ReminderId =?", objArgList);
		return (rowCount > 0) ? true : false;
	}
	
	public boolean DeleteAll()
	{
		// The result counts only Reminder rows, while the frequency and event tables are emptied
		// regardless.
		int rowCount = mDatabase.delete("Reminder", null, null);
		ReminderFrequencyDAO frequencyDao = mDaoFactory.getReminderFrequencyDAO();
		frequencyDao.DeleteAll();
		ReminderEventDAO eventDao = mDaoFactory.getReminderEventDAO();
		eventDao.DeleteAll();
		
		return (rowCount > 0) ? true : false;
	}

	public int UpdateRecord(ReminderDTO objReminderDTO)
	{
		// The old children are deleted with the old row, and CreateRecord then writes the DTO's
		// current Frequency and ReminderEventList. The stored children therefore end up matching
		// the DTO, and a null Frequency leaves no frequency row.
		DeleteReminderByIdAndPublish(objReminderDTO.ReminderId, false);
		return CreateRecord(objReminderDTO);
	}

	public IWDObjectList GetAllRecords()
	{
		IWDObjectList objWDObjectList = null;
		String sbuSQL = "SELECT * FROM " + "Reminder";
		Cursor cur = mDatabase.rawQuery(sbuSQL, null);
		// Returns null, not an empty list, when the table has no rows.
		if (cur.getCount() > 0)
		{
			objWDObjectList = new WDObjectList();
			while (cur.moveToNext())
			{
				ReminderDTO objReminderDTO = GetRecord(cur);
				objWDObjectList.AddItem(objReminderDTO);
			}
		}
		cur.close();
		return objWDObjectList;
	}

	private ReminderDTO GetRecord(Cursor cur)
	{
		ReminderDTO objReminderDTO = new ReminderDTO();
		// The key is read once and reused for the two child lookups below, so each reminder row
		// costs two further queries.
		String multiplePrimaryKey = cur.getString(cur.getColumnIndex("ReminderId"));
		objReminderDTO.ReminderId = cur.getString(cur.getColumnIndex("ReminderId"));
		objReminderDTO.ClientReminderId = cur.getInt(cur.getColumnIndex("ClientReminderId"));
		objReminderDTO.Type = cur.getInt(cur.getColumnIndex("Type"));
		objReminderDTO.Title = cur.getString(cur.getColumnIndex("Title"));
		objReminderDTO.Description = cur.getString(cur.getColumnIndex("Description"));
		// The text is parsed with the same separator that CreateRecord used when writing the list.
		objReminderDTO.setCSVRepresentationOfEventTimeInMinutesList(cur.getString(cur
				.getColumnIndex("EventTimeInMinutesList")),
				"!~*~!");
		objReminderDTO.TimeDifferenceInMinutesToShowReminder = cur.getInt(cur.getColumnIndex("TimeDifferenceInMinutesToShowReminder"));
		objReminderDTO.StartDate = cur.getLong(cur.getColumnIndex("StartDate"));
		objReminderDTO.EndDate = cur.getLong(cur.getColumnIndex("EndDate"));
		objReminderDTO.RRule = cur.getString(cur.getColumnIndex("RRule"));
		objReminderDTO.ReminderFireTimeInMillis = cur.getLong(cur.getColumnIndex("ReminderFireTimeInMillis"));
		objReminderDTO.ReminderStatus = cur.getInt(cur.getColumnIndex("ReminderStatus"));
		objReminderDTO.Status = cur.getInt(cur.getColumnIndex("Status"));
		objReminderDTO.ReminderMappingId = cur.getString(cur.getColumnIndex("ReminderMappingId"));
		ReminderFrequencyDAO frequencyDao = mDaoFactory.getReminderFrequencyDAO();
		// Frequency is null when the reminder has no frequency row.
		objReminderDTO.Frequency = frequencyDao.GetRecord(multiplePrimaryKey);
		ReminderEventDAO eventDao = mDaoFactory.getReminderEventDAO();
		// ReminderEventList is null, not empty, when the reminder has no events.
		objReminderDTO.ReminderEventList = eventDao
				.GetRecordList(multiplePrimaryKey);
		return objReminderDTO;
	}

	public ReminderDTO GetRecord(String reminderId)
	{
		String[] objArgList =
		{ String.valueOf(reminderId) };
		ReminderDTO objReminderDTO = null;
		Cursor cur = mDatabase.rawQuery("SELECT * FROM Reminder WHERE ReminderId =?", objArgList);
		// Only the first matching row is mapped; null is returned when none matches.
		if (cur.moveToFirst())
		{
			objReminderDTO = GetRecord(cur);
		}
		cur.close();
		return objReminderDTO;
	}

	public IWDObjectList GetRecordListByReminderTypeAndIdQueryDTO(String reminderId, int type)
	{
		String[] objArgList =
		{ String.valueOf(reminderId), String.valueOf(type) };
		IWDObjectList objList = null;
		// The reminderId argument is matched against the ReminderMappingId column, not ReminderId,
		// so this finds reminders mapped to that id that also have the given Type.
		Cursor cur = mDatabase.rawQuery("SELECT * FROM Reminder WHERE ReminderMappingId = ? AND Type = ?", objArgList);
		if (cur.getCount() > 0)
		{
			objList = new WDObjectList();
			while (cur.moveToNext())
			{
				ReminderDTO objReminderDTO = GetRecord(cur);
				objList.AddItem(objReminderDTO);
			}
		}
		cur.close();
		return objList;
	}

	public IWDObjectList GetReminderListForReminderIdQueryDTO(int type)
	{
		String[] objArgList =
		{ String.valueOf(type) };
		IWDObjectList objList = null;
		// Filters on Type alone and returns null when nothing matches.
		Cursor cur = mDatabase.rawQuery("SELECT * FROM Reminder WHERE Type = ?", objArgList);
		if (cur.getCount() > 0)
		{
			objList = new WDObjectList();
			while (cur.moveToNext())
			{
				ReminderDTO objReminderDTO = GetRecord(cur);
				objList.AddItem(objReminderDTO);
			}
		}
		cur.close();
		return objList;
	}

	public IWDObjectList GetRecordListByReminderTypeAndIdOrderByReminderFireDateQueryDTO(String reminderId, int type)
	{
		String[] objArgList =
		{ String.valueOf(reminderId), String.valueOf(type)};
		IWDObjectList objList = null;
		// Uses the same filter as GetRecordListByReminderTypeAndIdQueryDTO, but the rows come
		// sorted by StartDate, earliest first.
		Cursor cur = mDatabase.rawQuery("SELECT * FROM Reminder WHERE ReminderMappingId = ? AND Type = ? ORDER BY StartDate ASC", objArgList);
		if (cur.getCount() > 0)
		{
			objList = new WDObjectList();
			while (cur.moveToNext())
			{
				ReminderDTO objReminderDTO = GetRecord(cur);
				objList.AddItem(objReminderDTO);
			}
		}
		cur.close();
		return objList;
	}

	/**
	 * Removes Reminder rows of the given type together with their frequency and event rows.
	 */
	public boolean DeleteRecordsByReminderTypeQueryDTO(int type)
	{
		String[] objArgList =
		{ String.valueOf(type) };

		ReminderFrequencyDAO frequencyDao = mDaoFactory.getReminderFrequencyDAO();
		ReminderEventDAO eventDao = mDaoFactory.getReminderEventDAO();
		// The child rows are cleared first, while the matching ReminderIds can still be selected;
		// once the Reminder rows below are gone, those ids could no longer be found. Only the id
		// column is read, so the children are not loaded as they would be through GetRecord.
		Cursor cur = mDatabase.rawQuery("SELECT ReminderId FROM Reminder WHERE Type = ?", objArgList);
		while (cur.moveToNext())
		{
			String multiplePrimaryKey = cur.getString(0);
			frequencyDao.DeleteReminderFrequencyByIdAndPublish(multiplePrimaryKey, false);
			eventDao.DeleteReminderEventByIdAndPublish(multiplePrimaryKey, false);
		}
		cur.close();

		// Uses the same Type argument as the select above, so it removes the reminders whose
		// children were just cleared.
		int rowCount =  mDatabase
				.delete("Reminder", "Type = ?", objArgList);
		
		return (rowCount > 0) ? true : false;
	}
	
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

}
