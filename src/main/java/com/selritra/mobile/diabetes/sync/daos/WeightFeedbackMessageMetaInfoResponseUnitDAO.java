package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackMessageMetaInfoResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Data access object class to handle WeightFeedbackMessageMetaInfoResponseUnit related CRUD operations over local store.
 */
public class WeightFeedbackMessageMetaInfoResponseUnitDAO extends SQLDataAccessObject
{

	private static final long serialVersionUID = 1L;

	public WeightFeedbackMessageMetaInfoResponseUnitDAO(SQLiteDatabase database)
	{
		super(database);
	}

	/**
	 * Inserts single instance of WeightFeedbackMessageMetaInfoResponseUnitDTO over local database store. If the instance is associated with any child DTOs, they are also
	 * persisted on local database store.
	 * 
	 * @param weightFeedbackMessageMetaInfoResponseUnitDTO
	 *            Instance of WeightFeedbackMessageMetaInfoResponseUnitDTO to be inserted
	 * 
	 * @return int value that represents row id of the record in WeightFeedbackMessageMetaInfoResponseUnit table
	 */
	public int CreateRecord(WeightFeedbackMessageMetaInfoResponseUnitDTO weightFeedbackMessageMetaInfoResponseUnitDTO)
	{
		// DTOs whose CRUDOperation is "D" are skipped entirely, child options included, and -1 is
		// returned instead of a row id. CRUDOperation must not be null, or equals throws.
		if (weightFeedbackMessageMetaInfoResponseUnitDTO.CRUDOperation.equals("D"))
			return -1;

		/*
		 * Insert WeightFeedbackMessageOptionsResponseUnitDTO DTOs over local database store if any
		 */
		if (weightFeedbackMessageMetaInfoResponseUnitDTO.WeightMessageOptions != null)
		{
			// The options are written before the meta row. Each one is first stamped with this
			// MessageKey, overwriting any key it carried, because that key is the only link
			// GetRecordList uses to find them again. Example: a meta DTO keyed "K" with two
			// options writes two option rows and then one meta row, all under "K".
			WeightFeedbackMessageOptionsResponseUnitDAO aWeightFeedbackMessageOptionsResponseUnitDAO = this.mDaoFactory.getWeightFeedbackMessageOptionsResponseUnitDAO();
			for (int i = 0; i < weightFeedbackMessageMetaInfoResponseUnitDTO.WeightMessageOptions.Count(); i++)
			{
				WeightFeedbackMessageOptionsResponseUnitDTO anWeightFeedbackMessageOptionsResponseUnitDTO = (WeightFeedbackMessageOptionsResponseUnitDTO) weightFeedbackMessageMetaInfoResponseUnitDTO.WeightMessageOptions
						.GetItem(i);

				anWeightFeedbackMessageOptionsResponseUnitDTO.MessageKey = weightFeedbackMessageMetaInfoResponseUnitDTO.MessageKey;
				aWeightFeedbackMessageOptionsResponseUnitDAO.CreateRecord(anWeightFeedbackMessageOptionsResponseUnitDTO);
			}
		}

		SQLiteStatement stmt = this.mDatabase.compileStatement("INSERT INTO WeightFeedbackMessageMetaInfoResponseUnit (Title, MessageKey) VALUES (?, ?);");

		if (weightFeedbackMessageMetaInfoResponseUnitDTO.Title != null)
			stmt.bindString(1, weightFeedbackMessageMetaInfoResponseUnitDTO.Title);
		else
			stmt.bindNull(1);

		if (weightFeedbackMessageMetaInfoResponseUnitDTO.MessageKey != null)
			stmt.bindString(2, weightFeedbackMessageMetaInfoResponseUnitDTO.MessageKey);
		else
			stmt.bindNull(2);

		// The long row id is narrowed to int. -1 can mean a failed insert as well as a skipped "D"
		// DTO.
		int id = (int) stmt.executeInsert();
		stmt.clearBindings();
		stmt.close();

		return id;
	}

	/**
	 * Deletes the WeightFeedbackMessageMetaInfoResponseUnit record associated with primary key field MessageKey from local database store
	 * 
	 * @param MessageKey
	 *            Primary key field by which record should be deleted from local database store
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteWeightFeedbackMessageMetaInfoResponseUnitById(String MessageKey)
	{
		return DeleteWeightFeedbackMessageMetaInfoResponseUnitByIdAndPublish(MessageKey, true);
	}

	/**
	 * Deletes the WeightFeedbackMessageMetaInfoResponseUnit record associated with primary key field MessageKey from local database store
	 * 
	 * @param MessageKey
	 *            Primary key field by which record should be deleted from local database store
	 * @param publish
	 *            Boolean value representing whether WeightFeedbackMessageMetaInfoResponseUnit DELETE operation is to be published
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteWeightFeedbackMessageMetaInfoResponseUnitByIdAndPublish(String MessageKey, boolean publish)
	{
		// The record is loaded only to confirm that it exists. Its options are deleted before the
		// meta row. If no meta row matches, option rows with that key are left untouched.
		WeightFeedbackMessageMetaInfoResponseUnitDTO aWeightFeedbackMessageMetaInfoResponseUnitDTO = GetRecord(MessageKey);
		if (aWeightFeedbackMessageMetaInfoResponseUnitDTO != null)
		{
			String aWeightFeedbackMessageOptionsResponseUnitDTOId;

			aWeightFeedbackMessageOptionsResponseUnitDTOId = aWeightFeedbackMessageMetaInfoResponseUnitDTO.MessageKey;

			WeightFeedbackMessageOptionsResponseUnitDAO aWeightFeedbackMessageOptionsResponseUnitDAO = this.mDaoFactory.getWeightFeedbackMessageOptionsResponseUnitDAO();
			aWeightFeedbackMessageOptionsResponseUnitDAO.DeleteWeightFeedbackMessageOptionsResponseUnitByIdAndPublish(aWeightFeedbackMessageOptionsResponseUnitDTOId, publish);

		}

		// Returns true only when at least one meta row was removed; the child delete does not
		// affect the result. String.valueOf turns a null key into the text "null", so a null key
		// never matches rows stored with NULL.
		return this.mDatabase.delete("WeightFeedbackMessageMetaInfoResponseUnit", "MessageKey" + " =?", new String[] { String.valueOf(MessageKey) }) > 0;
	}

	/**
	 * Deletes all the records from WeightFeedbackMessageMetaInfoResponseUnit persistent table
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteAll()
	{
		// The meta table is cleared before the options table. The result counts only meta rows, so
		// it is false when that table was already empty, even if options were removed.
		int deletedCount = this.mDatabase.delete("WeightFeedbackMessageMetaInfoResponseUnit", null, null);

		WeightFeedbackMessageOptionsResponseUnitDAO aWeightFeedbackMessageOptionsResponseUnitDAO = this.mDaoFactory.getWeightFeedbackMessageOptionsResponseUnitDAO();
		aWeightFeedbackMessageOptionsResponseUnitDAO.DeleteAll();

		return deletedCount > 0;
	}

	/**
	 * Updates the WeightFeedbackMessageMetaInfoResponseUnit record associated with primary key field MessageKey based on supplied WeightFeedbackMessageMetaInfoResponseUnitDTO
	 * instance data
	 * 
	 * @param weightFeedbackMessageMetaInfoResponseUnitDTO
	 *            Instance of WeightFeedbackMessageMetaInfoResponseUnitDTO to be updated
	 * 
	 * @return int value representing the row id of the record that has been updated
	 */
	public int UpdateRecord(WeightFeedbackMessageMetaInfoResponseUnitDTO weightFeedbackMessageMetaInfoResponseUnitDTO)
	{
		// An update is a delete followed by an insert, and the delete is not published. The return
		// value is a new row id. A DTO flagged "D" ends up deleted, with -1 returned. Options are
		// replaced together with the meta row.
		String MessageKey = weightFeedbackMessageMetaInfoResponseUnitDTO.MessageKey;

		DeleteWeightFeedbackMessageMetaInfoResponseUnitByIdAndPublish(MessageKey, false);
		return CreateRecord(weightFeedbackMessageMetaInfoResponseUnitDTO);

	}

	/**
	 * Returns WDObjectList collection of WeightFeedbackMessageMetaInfoResponseUnitDTO instances from local database store
	 * 
	 * @return WDObjectList collection of WeightFeedbackMessageMetaInfoResponseUnitDTO instances
	 */
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList aIWDObjectList = null;
		// Returns null rather than an empty list when the table has no rows. Each row also runs a
		// further query for its options.
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM WeightFeedbackMessageMetaInfoResponseUnit", null);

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
	 * Returns WeightFeedbackMessageMetaInfoResponseUnitDTO instance by mapping the current tuple associated with cursor pointed in WeightFeedbackMessageMetaInfoResponseUnit table
	 * 
	 * @param cursor
	 *            Cursor used to access WeightFeedbackMessageMetaInfoResponseUnit database table
	 * 
	 * @return Instance of WeightFeedbackMessageMetaInfoResponseUnitDTO representing the current record in WeightFeedbackMessageMetaInfoResponseUnit table the cursor points to
	 */
	private WeightFeedbackMessageMetaInfoResponseUnitDTO GetRecord(Cursor cursor)
	{
		WeightFeedbackMessageMetaInfoResponseUnitDTO aWeightFeedbackMessageMetaInfoResponseUnitDTO = new WeightFeedbackMessageMetaInfoResponseUnitDTO();

		// The key is read up front for the child lookup. WeightMessageOptions stays null when no
		// option rows carry this key, because GetRecordList returns null for no match.
		String aWeightFeedbackMessageMetaInfoResponseUnitDTOId = cursor.getString(cursor.getColumnIndex("MessageKey"));

		/* Retrieve value for property Title from table WeightFeedbackMessageMetaInfoResponseUnit */
		aWeightFeedbackMessageMetaInfoResponseUnitDTO.Title = cursor.getString(cursor.getColumnIndex("Title"));
		/* Retrieve value for property MessageKey from table WeightFeedbackMessageMetaInfoResponseUnit */
		aWeightFeedbackMessageMetaInfoResponseUnitDTO.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));

		/* Read value for property WeightMessageOptions from table WeightFeedbackMessageOptionsResponseUnit */
		aWeightFeedbackMessageMetaInfoResponseUnitDTO.WeightMessageOptions = this.mDaoFactory.getWeightFeedbackMessageOptionsResponseUnitDAO().GetRecordList(
				aWeightFeedbackMessageMetaInfoResponseUnitDTOId);

		return aWeightFeedbackMessageMetaInfoResponseUnitDTO;
	}

	/**
	 * Returns the (WeightFeedbackMessageMetaInfoResponseUnitDTO) instance representing the record associated with primary key field MessageKey
	 * 
	 * @param MessageKey
	 *            Primary key field of the record to be loaded
	 * 
	 * @return Instance of WeightFeedbackMessageMetaInfoResponseUnitDTO to be loaded
	 */
	public WeightFeedbackMessageMetaInfoResponseUnitDTO GetRecord(String MessageKey)
	{
		WeightFeedbackMessageMetaInfoResponseUnitDTO aWeightFeedbackMessageMetaInfoResponseUnitDTO = null;

		// Only the first matching row is mapped, and any later rows with the same MessageKey are
		// ignored. Returns null when nothing matches.
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM WeightFeedbackMessageMetaInfoResponseUnit WHERE MessageKey" + " =?", new String[] { String.valueOf(MessageKey) });

		if (cursor.moveToFirst())
		{
			aWeightFeedbackMessageMetaInfoResponseUnitDTO = GetRecord(cursor);
		}
		cursor.close();

		return aWeightFeedbackMessageMetaInfoResponseUnitDTO;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
