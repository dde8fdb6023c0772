package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackMessageResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Data access object class to handle WeightFeedbackMessageResponseUnit related CRUD operations over local store.
 */
public class WeightFeedbackMessageResponseUnitDAO extends SQLDataAccessObject
{

	private static final long serialVersionUID = 1L;

	public WeightFeedbackMessageResponseUnitDAO(SQLiteDatabase database)
	{
		super(database);
	}

	/**
	 * The path is kept in the flag lookup store under one fixed key, not in this table. It
	 * therefore holds a single value for all messages and is untouched by DeleteAll.
	 */
	public void WriteFlag_AbsoluteCSSPath(String value)
	{
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutString("Flag_WeightFeedbackMessageResponseUnitDTO_AbsoluteCSSPath", value);
	}

	public String ReadFlag_AbsoluteCSSPath()
	{
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_WeightFeedbackMessageResponseUnitDTO_AbsoluteCSSPath", null);
	}

	/**
	 * Inserts single instance of WeightFeedbackMessageResponseUnitDTO over local database store. If the instance is associated with any child DTOs, they are also persisted on
	 * local database store.
	 * 
	 * @param weightFeedbackMessageResponseUnitDTO
	 *            Instance of WeightFeedbackMessageResponseUnitDTO to be inserted
	 * 
	 * @return int value that represents row id of the record in WeightFeedbackMessageResponseUnit table
	 */
	public int CreateRecord(WeightFeedbackMessageResponseUnitDTO weightFeedbackMessageResponseUnitDTO)
	{
		// DTOs whose CRUDOperation is "D" are skipped with -1, and their meta info is skipped too.
		// CRUDOperation must not be null.
		if (weightFeedbackMessageResponseUnitDTO.CRUDOperation.equals("D"))
			return -1;

		/*
		 * Insert WeightFeedbackMessageMetaInfoResponseUnitDTO DTOs over local database store if any
		 */
		if (weightFeedbackMessageResponseUnitDTO.WeightMessageContentInfo != null)
		{
			// The meta info is stamped with this message's key and written, with its options,
			// before the response row. Example: message "K" with meta info and two options writes
			// two option rows, one meta row and then this row, all under "K".
			WeightFeedbackMessageMetaInfoResponseUnitDAO aWeightFeedbackMessageMetaInfoResponseUnitDAO = this.mDaoFactory.getWeightFeedbackMessageMetaInfoResponseUnitDAO();

			weightFeedbackMessageResponseUnitDTO.WeightMessageContentInfo.MessageKey = weightFeedbackMessageResponseUnitDTO.MessageKey;
			aWeightFeedbackMessageMetaInfoResponseUnitDAO.CreateRecord(weightFeedbackMessageResponseUnitDTO.WeightMessageContentInfo);
		}

		SQLiteStatement stmt = this.mDatabase
				.compileStatement("INSERT INTO WeightFeedbackMessageResponseUnit (MessageKey, MessageContentText, NextDownloadFrequency, MessageTrackingId, IsViewed, ViewedDateTime) VALUES (?, ?, ?, ?, ?, ?);");

		if (weightFeedbackMessageResponseUnitDTO.MessageKey != null)
			stmt.bindString(1, weightFeedbackMessageResponseUnitDTO.MessageKey);
		else
			stmt.bindNull(1);

		if (weightFeedbackMessageResponseUnitDTO.MessageContentText != null)
			stmt.bindString(2, weightFeedbackMessageResponseUnitDTO.MessageContentText);
		else
			stmt.bindNull(2);

		// NextDownloadFrequency, IsViewed and ViewedDateTime are bound without a null check, so
		// they are never stored as NULL.
		stmt.bindLong(3, weightFeedbackMessageResponseUnitDTO.NextDownloadFrequency);

		if (weightFeedbackMessageResponseUnitDTO.MessageTrackingId != null)
			stmt.bindString(4, weightFeedbackMessageResponseUnitDTO.MessageTrackingId);
		else
			stmt.bindNull(4);

		// ReadViewedWeightFeedbackMessageKeyListQueryDTO only picks up rows where this is exactly
		// 1.
		stmt.bindLong(5, weightFeedbackMessageResponseUnitDTO.IsViewed);

		stmt.bindLong(6, weightFeedbackMessageResponseUnitDTO.ViewedDateTime);

		// The row id is narrowed to int. -1 also covers a failed insert.
		int id = (int) stmt.executeInsert();
		stmt.clearBindings();
		stmt.close();

		return id;
	}

	/**
	 * Deletes the WeightFeedbackMessageResponseUnit record associated with primary key field MessageKey from local database store
	 * 
	 * @param MessageKey
	 *            Primary key field by which record should be deleted from local database store
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteWeightFeedbackMessageResponseUnitById(String MessageKey)
	{
		return DeleteWeightFeedbackMessageResponseUnitByIdAndPublish(MessageKey, true);
	}

	/**
	 * Deletes the WeightFeedbackMessageResponseUnit record associated with primary key field MessageKey from local database store
	 * 
	 * @param MessageKey
	 *            Primary key field by which record should be deleted from local database store
	 * @param publish
	 *            Boolean value representing whether WeightFeedbackMessageResponseUnit DELETE operation is to be published
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteWeightFeedbackMessageResponseUnitByIdAndPublish(String MessageKey, boolean publish)
	{
		// The full record, including its meta info and options, is loaded only to confirm that it
		// exists. The meta delete runs first and in turn removes the options.
		WeightFeedbackMessageResponseUnitDTO aWeightFeedbackMessageResponseUnitDTO = GetRecord(MessageKey);
		if (aWeightFeedbackMessageResponseUnitDTO != null)
		{
			String aWeightFeedbackMessageMetaInfoResponseUnitDTOId;

			aWeightFeedbackMessageMetaInfoResponseUnitDTOId = aWeightFeedbackMessageResponseUnitDTO.MessageKey;

			WeightFeedbackMessageMetaInfoResponseUnitDAO aWeightFeedbackMessageMetaInfoResponseUnitDAO = this.mDaoFactory.getWeightFeedbackMessageMetaInfoResponseUnitDAO();
			aWeightFeedbackMessageMetaInfoResponseUnitDAO.DeleteWeightFeedbackMessageMetaInfoResponseUnitByIdAndPublish(aWeightFeedbackMessageMetaInfoResponseUnitDTOId, publish);

		}

		// Returns true only when a response row was removed. A null key is bound as the text
		// "null" and never matches NULL keys.
		return this.mDatabase.delete("WeightFeedbackMessageResponseUnit", "MessageKey" + " =?", new String[] { String.valueOf(MessageKey) }) > 0;
	}

	/**
	 * Deletes all the records from WeightFeedbackMessageResponseUnit persistent table
	 * 
	 * @return Boolean representing the operation status
	 */
	public boolean DeleteAll()
	{
		// Clears this table, then the meta table, which in turn clears the options. The result
		// counts only this table's rows.
		int deletedCount = this.mDatabase.delete("WeightFeedbackMessageResponseUnit", null, null);

		WeightFeedbackMessageMetaInfoResponseUnitDAO aWeightFeedbackMessageMetaInfoResponseUnitDAO = this.mDaoFactory.getWeightFeedbackMessageMetaInfoResponseUnitDAO();
		aWeightFeedbackMessageMetaInfoResponseUnitDAO.DeleteAll();

		return deletedCount > 0;
	}

	/**
	 * Updates the WeightFeedbackMessageResponseUnit record associated with primary key field MessageKey based on supplied WeightFeedbackMessageResponseUnitDTO instance data
	 * 
	 * @param weightFeedbackMessageResponseUnitDTO
	 *            Instance of WeightFeedbackMessageResponseUnitDTO to be updated
	 * 
	 * @return int value representing the row id of the record that has been updated
	 */
	public int UpdateRecord(WeightFeedbackMessageResponseUnitDTO weightFeedbackMessageResponseUnitDTO)
	{
		// This is a delete followed by an insert under the same key, and the delete is not
		// published. The meta and options tree is rebuilt from the DTO. If
		// WeightMessageContentInfo is null, the old meta info and options are gone afterwards.
		String MessageKey = weightFeedbackMessageResponseUnitDTO.MessageKey;

		DeleteWeightFeedbackMessageResponseUnitByIdAndPublish(MessageKey, false);
		return CreateRecord(weightFeedbackMessageResponseUnitDTO);
	}

	/**
	 * Returns WDObjectList collection of WeightFeedbackMessageResponseUnitDTO instances from local database store
	 * 
	 * @return WDObjectList collection of WeightFeedbackMessageResponseUnitDTO instances
	 */
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList aIWDObjectList = null;
		// Returns null for an empty table. Each row also costs further queries for its meta info
		// and options.
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM WeightFeedbackMessageResponseUnit", null);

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
	 * Returns WeightFeedbackMessageResponseUnitDTO instance by mapping the current tuple associated with cursor pointed in WeightFeedbackMessageResponseUnit table
	 * 
	 * @param cursor
	 *            Cursor used to access WeightFeedbackMessageResponseUnit database table
	 * 
	 * @return Instance of WeightFeedbackMessageResponseUnitDTO representing the current record in WeightFeedbackMessageResponseUnit table the cursor points to
	 */
	private WeightFeedbackMessageResponseUnitDTO GetRecord(Cursor cursor)
	{
		WeightFeedbackMessageResponseUnitDTO aWeightFeedbackMessageResponseUnitDTO = new WeightFeedbackMessageResponseUnitDTO();

		// WeightMessageContentInfo is null when no meta row carries this key.
		// NextDownloadFrequency is read back as int although it was bound as long.
		String aWeightFeedbackMessageResponseUnitDTOId = cursor.getString(cursor.getColumnIndex("MessageKey"));

		/* Retrieve value for property MessageKey from table WeightFeedbackMessageResponseUnit */
		aWeightFeedbackMessageResponseUnitDTO.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
		/* Retrieve value for property MessageContentText from table WeightFeedbackMessageResponseUnit */
		aWeightFeedbackMessageResponseUnitDTO.MessageContentText = cursor.getString(cursor.getColumnIndex("MessageContentText"));
		/* Retrieve value for property NextDownloadFrequency from table WeightFeedbackMessageResponseUnit */
		aWeightFeedbackMessageResponseUnitDTO.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency"));
		/* Retrieve value for property MessageTrackingId from table WeightFeedbackMessageResponseUnit */
		aWeightFeedbackMessageResponseUnitDTO.MessageTrackingId = cursor.getString(cursor.getColumnIndex("MessageTrackingId"));
		/* Retrieve value for property IsViewed from table WeightFeedbackMessageResponseUnit */
		aWeightFeedbackMessageResponseUnitDTO.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed"));
		/* Retrieve value for property ViewedDateTime from table WeightFeedbackMessageResponseUnit */
		aWeightFeedbackMessageResponseUnitDTO.ViewedDateTime = cursor.getLong(cursor.getColumnIndex("ViewedDateTime"));

		/* Read value for property WeightMessageContentInfo from table WeightFeedbackMessageMetaInfoResponseUnit */
		aWeightFeedbackMessageResponseUnitDTO.WeightMessageContentInfo = this.mDaoFactory.getWeightFeedbackMessageMetaInfoResponseUnitDAO().GetRecord(aWeightFeedbackMessageResponseUnitDTOId);

		return aWeightFeedbackMessageResponseUnitDTO;
	}

	/**
	 * Returns the (WeightFeedbackMessageResponseUnitDTO) instance representing the record associated with primary key field MessageKey
	 * 
	 * @param MessageKey
	 *            Primary key field of the record to be loaded
	 * 
	 * @return Instance of WeightFeedbackMessageResponseUnitDTO to be loaded
	 */
	public WeightFeedbackMessageResponseUnitDTO GetRecord(String MessageKey)
	{
		WeightFeedbackMessageResponseUnitDTO aWeightFeedbackMessageResponseUnitDTO = null;

		// Only the first match is mapped. Returns null when nothing matches.
		Cursor cursor = this.mDatabase.rawQuery("SELECT * FROM WeightFeedbackMessageResponseUnit WHERE MessageKey" + " =?", new String[] { String.valueOf(MessageKey) });

		if (cursor.moveToFirst())
		{
			aWeightFeedbackMessageResponseUnitDTO = GetRecord(cursor);
		}
		cursor.close();

		return aWeightFeedbackMessageResponseUnitDTO;
	}

	/**
	 * Reads all WeightFeedbackMessageResponseUnit records that have been marked as viewed
	 * 
	 * @return (IWDObjectList) collection of viewed WeightFeedbackMessageResponseUnitDTO(s)
	 */
	public IWDObjectList ReadViewedWeightFeedbackMessageKeyListQueryDTO()
	{
		// Rows with any IsViewed value other than 1 are excluded. Returns null rather than an
		// empty list when none match.
		String sql = "SELECT * FROM WeightFeedbackMessageResponseUnit WHERE IsViewed == 1";
		String[] whereArgs = null;
		IWDObjectList iWDObjectList = null;

		Cursor cursor = this.mDatabase.rawQuery(sql, whereArgs);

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
