/*
 * Stores Recipient rows, each a name, a numeric role and a RecipientId tied to a MessageId, in the
 * SQLCipher database held by the base class. Inserts bind values into a compiled statement, and
 * the private GetRecord maps each cursor row back into a RecipientDTO. An update deletes every row
 * for the message and then inserts one. List queries return null rather than an empty list when no
 * row matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.RecipientDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class RecipientDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor
	 * 
	 * @param objDatabase
	 */
	public RecipientDAO(SQLiteDatabase objDatabase)
	{
		super(objDatabase);
	}

	/**
	 * Returns the new row id narrowed to int. A DTO marked with CRUD operation "D" returns -1 and
	 * the table is not touched. Null strings are bound as SQL NULL so the binds stay aligned with
	 * the four placeholders.
	 */
	public int CreateRecord(RecipientDTO objRecipientDTO)
	{
		if (objRecipientDTO.CRUDOperation.equals("D"))
			return -1;

		String sbuInsertSQL = "INSERT INTO " + "Recipient" + " (";
		sbuInsertSQL += "RecipientId" + ", ";
		sbuInsertSQL += "RecipientName" + ", ";
		sbuInsertSQL += "RecipientRole" + ", ";
		sbuInsertSQL += "MessageId";

		sbuInsertSQL += ") VALUES (?, ?, ?, ?);";
		
		SQLiteStatement objSQLiteStatement = mDatabase
				.compileStatement(sbuInsertSQL);
		try
		{
		objSQLiteStatement.bindLong(1, objRecipientDTO.RecipientId);
		if (objRecipientDTO.RecipientName != null)
			objSQLiteStatement.bindString(2, objRecipientDTO.RecipientName);
		else
			objSQLiteStatement.bindNull(2);
		objSQLiteStatement.bindLong(3, objRecipientDTO.RecipientRole);
		if (objRecipientDTO.MessageId != null)
			objSQLiteStatement.bindString(4, objRecipientDTO.MessageId);
		else
			objSQLiteStatement.bindNull(4);
		int id = (int) objSQLiteStatement.executeInsert();
		objSQLiteStatement.clearBindings();
		return id;
		}
		finally
		{
			// Closing in finally releases the compiled statement even when the insert throws.
			objSQLiteStatement.close();
		}
	}

	public boolean DeleteRecipientById(String messageId)
	{
		return DeleteRecipientByIdAndPublish(messageId, true);
	}

	public boolean DeleteRecipientByIdAndPublish(String messageId, boolean isPublish)
	{
		// String.valueOf turns a null messageId into the text "null", so it matches no row whose
		// MessageId is SQL NULL.
		String[] objArgList =
		{ String.valueOf(messageId) };
		int rowCount =  mDatabase
				.delete("Recipient", "MessageId =?", objArgList);
		return (rowCount > 0) ? true : false;
	}
	
	public boolean DeleteAll()
	{
		int rowCount = mDatabase.delete("Recipient", null, null);
		return (rowCount > 0) ? true : false;
	}

	public int UpdateRecord(RecipientDTO objRecipientDTO)
	{
		// This removes every recipient of the message, not just this one, so after the update the
		// message is left with only this recipient. The result is CreateRecord's row id, or -1 for
		// a "D" DTO.
		DeleteRecipientByIdAndPublish(objRecipientDTO.MessageId, false);
		return CreateRecord(objRecipientDTO);
	}

	public IWDObjectList GetAllRecords()
	{
		IWDObjectList objWDObjectList = null;
		String sbuSQL = "SELECT * FROM " + "Recipient";
		Cursor cur = mDatabase.rawQuery(sbuSQL, null);
		// When the table is empty the list is never created and null is returned, so callers must
		// check before using it.
		if (cur.getCount() > 0)
		{
			objWDObjectList = new WDObjectList();
			while (cur.moveToNext())
			{
				RecipientDTO objRecipientDTO = GetRecord(cur);
				objWDObjectList.AddItem(objRecipientDTO);
			}
		}
		cur.close();
		return objWDObjectList;
	}

	private RecipientDTO GetRecord(Cursor cur)
	{
		RecipientDTO objRecipientDTO = new RecipientDTO();
		// Columns are looked up by name, so their order in the table does not matter.
		objRecipientDTO.RecipientId = cur.getLong(cur.getColumnIndex("RecipientId"));
		objRecipientDTO.RecipientName = cur.getString(cur.getColumnIndex("RecipientName"));
		objRecipientDTO.RecipientRole = cur.getInt(cur.getColumnIndex("RecipientRole"));
		objRecipientDTO.MessageId = cur.getString(cur.getColumnIndex("MessageId"));
		return objRecipientDTO;
	}

	public IWDObjectList GetRecordList(String messageId)
	{
		String[] objArgList =
		{ String.valueOf(messageId) };
		IWDObjectList objList = null;
		// Rows are matched on MessageId only; null is returned when none match.
		Cursor cur = mDatabase.rawQuery("SELECT * FROM Recipient WHERE MessageId =?", objArgList);
		if (cur.getCount() > 0)
		{
			objList = new WDObjectList();
			while (cur.moveToNext())
			{
				RecipientDTO objRecipientDTO = GetRecord(cur);
				objList.AddItem(objRecipientDTO);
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
