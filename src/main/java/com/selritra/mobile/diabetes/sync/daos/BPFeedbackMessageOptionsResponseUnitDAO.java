/*
 * Stores option rows of the BPFeedbackMessageOptionsResponseUnit table, each a Key and Value pair
 * tied to a parent message through its MessageKey column. The meta info DAO drives it: it inserts
 * options with MessageKey already set, loads them through GetRecordList and removes them by
 * MessageKey. Reads map cursor rows to DTOs by column name, and the list queries return null when
 * nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class BPFeedbackMessageOptionsResponseUnitDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

	public BPFeedbackMessageOptionsResponseUnitDAO(SQLiteDatabase database) {
		super(database);
		
	}
	

	/**
	 * Returns -1 and writes nothing for a record marked "D". Otherwise it binds NULL for each
	 * missing text field and returns the new row id as an int.
	 */
	public int CreateRecord(BPFeedbackMessageOptionsResponseUnitDTO record) {
		if(record.CRUDOperation.equals("D"))
		{
			return -1;
		}
		
		int id = -1;
		SQLiteStatement insertStmt;

		String insertStmt_BPFeedbackMessageOptionsResponseUnit = "INSERT INTO BPFeedbackMessageOptionsResponseUnit (Key, Value, MessageKey) VALUES (?, ?, ?);";
		insertStmt = mDatabase.compileStatement(insertStmt_BPFeedbackMessageOptionsResponseUnit);

		if (record.Key != null) {
			insertStmt.bindString(1, record.Key);
		} else {
			insertStmt.bindNull(1);
		}
		if (record.Value != null) {
			insertStmt.bindString(2, record.Value);
		} else {
			insertStmt.bindNull(2);
		}
		if (record.MessageKey != null) {
			insertStmt.bindString(3, record.MessageKey);
		} else {
			insertStmt.bindNull(3);
		}
		id = (int) insertStmt.executeInsert();
		insertStmt.clearBindings();

		insertStmt.close();
		return id;
	}

	public boolean DeleteBPFeedbackMessageOptionsResponseUnitById(String key) {
		return DeleteBPFeedbackMessageOptionsResponseUnitByIdAndPublish(key,
				true);
	}

	/**
	 * The key argument is compared with the MessageKey column, not Key, so all options of that
	 * message are removed together; the result is true when at least one row went.
	 */
	public boolean DeleteBPFeedbackMessageOptionsResponseUnitByIdAndPublish(
			String key, boolean shouldPublish) {
		String whereClause = "MessageKey" + " =?";

		String[] whereArgs = new String[] { String.valueOf(key) };

		int rowsAffected = mDatabase.delete(
				"BPFeedbackMessageOptionsResponseUnit", whereClause, whereArgs);

		return (rowsAffected > 0);
	}

	/**
	 * Returns false when the table was already empty.
	 */
	public boolean DeleteAll() {
		int rowsAffected = mDatabase.delete(
				"BPFeedbackMessageOptionsResponseUnit", null, null);
		return (rowsAffected > 0);
	}

	/**
	 * Removes the option with this record's MessageKey and Key and then inserts this record. Sibling
	 * options sharing the MessageKey are kept.
	 */
	public int UpdateRecord(BPFeedbackMessageOptionsResponseUnitDTO record) {

		mDatabase.delete("BPFeedbackMessageOptionsResponseUnit", "MessageKey =? AND Key =?",
				new String[] { String.valueOf(record.MessageKey), String.valueOf(record.Key) });
		// A record marked "D" is removed by the delete above and then skipped by CreateRecord, so
		// -1 comes back.
		int id = CreateRecord(record);

		return id;
	}

	public IWDObjectList GetAllRecords() {
		IWDObjectList records = null;

		String selectAllQuery = "SELECT * FROM BPFeedbackMessageOptionsResponseUnit";
		Cursor cursor = mDatabase.rawQuery(selectAllQuery, null);

		// When the table is empty the method returns null rather than an empty list.
		if (cursor.getCount() > 0) {
			records = new WDObjectList();

			while (cursor.moveToNext()) {
				BPFeedbackMessageOptionsResponseUnitDTO record = GetRecord(cursor);

				records.AddItem(record);
			}
		}

		cursor.close();

		return records;
	}

	private BPFeedbackMessageOptionsResponseUnitDTO GetRecord(Cursor cursor) {
		BPFeedbackMessageOptionsResponseUnitDTO record = new BPFeedbackMessageOptionsResponseUnitDTO();

		record.Key = cursor.getString(cursor.getColumnIndex("Key"));
		record.Value = cursor.getString(cursor.getColumnIndex("Value"));
		record.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));

		return record;
	}

	/**
	 * Collects every option whose MessageKey equals the argument and returns null when there are
	 * none, so a parent loaded without options gets a null list. A null argument becomes the text
	 * "null" through String.valueOf and so matches no NULL keys.
	 */
	public IWDObjectList GetRecordList(String fk_MessageKey) {
		IWDObjectList records = null;

		String selectByFkQuery = "SELECT * FROM BPFeedbackMessageOptionsResponseUnit WHERE MessageKey =?";
		String[] whereArgs = new String[] { String.valueOf(fk_MessageKey) };
		Cursor cursor = mDatabase.rawQuery(selectByFkQuery, whereArgs);

		if (cursor.getCount() > 0) {
			records = new WDObjectList();

			while (cursor.moveToNext()) {
				BPFeedbackMessageOptionsResponseUnitDTO record = GetRecord(cursor);
				records.AddItem(record);
			}
		}
		cursor.close();

		return records;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
