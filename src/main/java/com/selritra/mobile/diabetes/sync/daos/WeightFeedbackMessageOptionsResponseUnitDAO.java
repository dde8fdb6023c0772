package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Data access object class to handle WeightFeedbackMessageOptionsResponseUnit related CRUD operations over local store.
 */
public class WeightFeedbackMessageOptionsResponseUnitDAO extends SQLDataAccessObject
{

	private static final long serialVersionUID = 1L;

	public WeightFeedbackMessageOptionsResponseUnitDAO(SQLiteDatabase database)
	{
		super(database);
	}

	/**
	 * Inserts single instance of WeightFeedbackMessageOptionsResponseUnitDTO over local database store. If the instance is associated with any child DTOs, they are also persisted
	 * on local database store.
	 * 
	 * @param weightFeedbackMessageOptionsResponseUnitDTO
	 *            Instance of WeightFeedbackMessageOptionsResponseUnitDTO to be inserted
	 * 
	 * @return int value that represents row id of the record in WeightFeedbackMessageOptionsResponseUnit table
	 */
	public int CreateRecord(WeightFeedbackMessageOptionsResponseUnitDTO weightFeedbackMessageOptionsResponseUnitDTO)
	{
		// DTOs whose CRUDOperation is "D" are not inserted, and -1 is returned. CRUDOperation must
		// not be null. MessageKey is stored as the caller set it; the meta DAO stamps its own key
		// onto each option before calling here.
		if (weightFeedbackMessageOptionsResponseUnitDTO.CRUDOperation.equals("D"))
			return -1;

		SQLiteStatement stmt = this.mDatabase.compileStatement("INSERT INTO WeightFeedbackMessageOptionsResponseUnit (Key, Value, MessageKey) VALUES (?, ?, ?);");

		if (weightFeedbackMessageOptionsResponseUnitDTO.Key != null)
			stmt.bindString(1, weightFeedbackMessageOptionsResponseUnitDTO.Key);
		else
			stmt.bindNull(1);

		if (weightFeedbackMessageOptionsResponseUnitDTO.Value != null)
			stmt.bindString(2, weightFeedbackMessageOptionsResponseUnitDTO.Value);
		else
			stmt.bindNull(2);

		if (weightFeedbackMessageOptionsResponseUnitDTO.MessageKey != null)
			stmt.bindString(3, weightFeedbackMessageOptionsResponseUnitDTO.MessageKey);
		else
			stmt.bindNull(3);

		// The long row id is narrowed to int. -1 is also what comes back when the insert fails.
		int id = (int) stmt.executeInsert();
		stmt.clearBindings();
		stmt.close();

		return id;
	}

	/**
	 * Deletes the WeightFeedbackMessageOptionsResponseUnit record associated with primary key field MessageKey from local database store
	 * 
	 * @param MessageKey
	 *            Primary key field by which record should be deleted from local database store
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteWeightFeedbackMessageOptionsResponseUnitById(String MessageKey)
	{
		return DeleteWeightFeedbackMessageOptionsResponseUnitByIdAndPublish(MessageKey, true);
	}

	/**
	 * Deletes the WeightFeedbackMessageOptionsResponseUnit record associated with primary key field MessageKey from local database store
	 * 
	 * @param MessageKey
	 *            Primary key field by which record should be deleted from local database store
	 * @param publish
	 *            Boolean value representing whether WeightFeedbackMessageOptionsResponseUnit DELETE operation is to be published
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteWeightFeedbackMessageOptionsResponseUnitByIdAndPublish(String MessageKey, boolean publish)
	{
		// Every option of one message shares the same MessageKey, so this removes all of them at
		// once, not a single option. Returns true if any row was removed. A null key is bound as
		// the text "null".
		return this.mDatabase.delete("WeightFeedbackMessageOptionsResponseUnit", "MessageKey" + " =?", new String[] { String.valueOf(MessageKey) }) > 0;
	}

	/**
	 * Deletes all the records from WeightFeedbackMessageOptionsResponseUnit persistent table
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteAll()
	{
		return this.mDatabase.delete("WeightFeedbackMessageOptionsResponseUnit", null, null) > 0;

	}

	/**
	 * Updates the WeightFeedbackMessageOptionsResponseUnit record associated with primary key field MessageKey based on supplied WeightFeedbackMessageOptionsResponseUnitDTO
	 * instance data
	 * 
	 * @param weightFeedbackMessageOptionsResponseUnitDTO
	 *            Instance of WeightFeedbackMessageOptionsResponseUnitDTO to be updated
	 * 
	 * @return int value representing the row id of the record that has been updated
	 */
	public int UpdateRecord(WeightFeedbackMessageOptionsResponseUnitDTO weightFeedbackMessageOptionsResponseUnitDTO)
	{
		String MessageKey = weightFeedbackMessageOptionsResponseUnitDTO.MessageKey;

		// The delete clears only the option under this MessageKey with the same Key, and then this
		// DTO is reinserted. Sibling options under the same MessageKey are kept.
		this.mDatabase.delete("WeightFeedbackMessageOptionsResponseUnit", "MessageKey" + " =? AND Key =?", new String[] { String.valueOf(MessageKey), String.valueOf(weightFeedbackMessageOptionsResponseUnitDTO.Key) });
		return CreateRecord(weightFeedbackMessageOptionsResponseUnitDTO);
	}

	/**
	 * Returns WDObjectList collection of WeightFeedbackMessageOptionsResponseUnitDTO instances from local database store
	 * 
	 * @return WDObjectList collection of WeightFeedbackMessageOptionsResponseUnitDTO instances
	 */
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList aIWDObjectList = null;
		// Returns null rather than an empty list when the table is empty.
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM WeightFeedbackMessageOptionsResponseUnit", null);

		if (cursor.getCount() > 0)
		{
			aIWDObjectList = new WDObjectList();
			while (cursor.moveToNext())
			{
				aIWDObjectList.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();

		return aIWDObjectList;
	}

	/**
	 * Returns WeightFeedbackMessageOptionsResponseUnitDTO instance by mapping the current tuple associated with cursor pointed in WeightFeedbackMessageOptionsResponseUnit table
	 * 
	 * @param cursor
	 *            Cursor used to access WeightFeedbackMessageOptionsResponseUnit database table
	 * 
	 * @return Instance of WeightFeedbackMessageOptionsResponseUnitDTO representing the current record in WeightFeedbackMessageOptionsResponseUnit table the cursor points to
	 */
	private WeightFeedbackMessageOptionsResponseUnitDTO GetRecord(Cursor cursor)
	{
		// Maps only the current row, so the cursor must already be positioned on a row.
		WeightFeedbackMessageOptionsResponseUnitDTO aWeightFeedbackMessageOptionsResponseUnitDTO = new WeightFeedbackMessageOptionsResponseUnitDTO();

		/* Retrieve value for property Key from table WeightFeedbackMessageOptionsResponseUnit */
		aWeightFeedbackMessageOptionsResponseUnitDTO.Key = cursor.getString(cursor.getColumnIndex("Key"));
		/* Retrieve value for property Value from table WeightFeedbackMessageOptionsResponseUnit */
		aWeightFeedbackMessageOptionsResponseUnitDTO.Value = cursor.getString(cursor.getColumnIndex("Value"));
		/* Retrieve value for property MessageKey from table WeightFeedbackMessageOptionsResponseUnit */
		aWeightFeedbackMessageOptionsResponseUnitDTO.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));

		return aWeightFeedbackMessageOptionsResponseUnitDTO;
	}

	/**
	 * Returns the collection (IWDObjectList instance of) of (WeightFeedbackMessageOptionsResponseUnitDTO) instance(s) associated with foreign key field MessageKey
	 * 
	 * @param messageKey
	 *            Foreign key field associated with WeightFeedbackMessageOptionsResponseUnit table
	 * 
	 * @return Instance of IWDObjectList collection of WeightFeedbackMessageOptionsResponseUnitDTO object(s)
	 * 
	 */
	public IWDObjectList GetRecordList(String messageKey)
	{
		IWDObjectList iWDObjectList = null;

		// No ORDER BY is given, so options come back in whatever order SQLite yields. Returns null
		// when no rows match, and the meta DAO stores that null as its WeightMessageOptions.
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM WeightFeedbackMessageOptionsResponseUnit WHERE MessageKey" + " =?", new String[] { String.valueOf(messageKey) });

		if (cursor.getCount() > 0)
		{
			iWDObjectList = new WDObjectList();

			while (cursor.moveToNext())
			{
				iWDObjectList.AddItem(GetRecord(cursor));
			}
		}

		cursor.close();
		return iWDObjectList;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
