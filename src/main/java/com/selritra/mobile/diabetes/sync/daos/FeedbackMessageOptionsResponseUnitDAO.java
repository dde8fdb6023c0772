package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * This class is derived from SQLDataAccessObject for managing the access to the SQLite
 * database for 'FeedbackMessageOptionsResponseUnit'
 * <p>
 * This DAO provides operation related to 'FeedbackMessageOptionsResponseUnitDTO' domain.
 */

public class FeedbackMessageOptionsResponseUnitDAO extends SQLDataAccessObject {
    private static final long serialVersionUID = 1L;

    public FeedbackMessageOptionsResponseUnitDAO(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Inserts one option and returns its row id, or -1 when marked "D". MessageKey ties it to its
     * meta info row, and FeedbackMessageMetaInfoResponseUnitDAO sets it before calling this.
     */
    public int CreateRecord(FeedbackMessageOptionsResponseUnitDTO dto) {
        if (dto.CRUDOperation.equals("D")) {
            // Records marked for deletion are not stored.
            return -1;
        }

        SQLiteStatement stmtInsertRecord = mDatabase.compileStatement(
                "INSERT INTO FeedbackMessageOptionsResponseUnit" +
                        " (Key, Value, MessageKey)"
                        + " VALUES (?, ?, ?);");

        // bindString does not take null, so null fields become SQL NULL.
        if (dto.Key != null) {
            stmtInsertRecord.bindString(1, dto.Key);
        } else {
            stmtInsertRecord.bindNull(1);
        }

        if (dto.Value != null) {
            stmtInsertRecord.bindString(2, dto.Value);
        } else {
            stmtInsertRecord.bindNull(2);
        }

        if (dto.MessageKey != null) {
            stmtInsertRecord.bindString(3, dto.MessageKey);
        } else {
            stmtInsertRecord.bindNull(3);
        }

        int rValue = ((int) stmtInsertRecord.executeInsert());

        stmtInsertRecord.clearBindings();
        stmtInsertRecord.close();

        return rValue;
    }

    /**
     * Deletes the FeedbackMessageOptionsResponseUnit rows with the given MessageKey.
     *
     * @return boolean value true means row deleted successfully else deletion failed.
     */
    public boolean DeleteFeedbackMessageOptionsResponseUnitById(String messageKey) {
        return DeleteFeedbackMessageOptionsResponseUnitByIdAndPublish(messageKey, true);
    }

    /**
     * Deletes the FeedbackMessageOptionsResponseUnit rows with the given MessageKey.
     *
     * @return boolean value true means row deleted successfully else deletion failed.
     */
    public boolean DeleteFeedbackMessageOptionsResponseUnitByIdAndPublish(String messageKey,
                                                                          boolean strShouldPublish) {
        // Removes every option sharing the MessageKey, not a single option, and returns false when
        // none matched. A null key is sent as the text "null".
        boolean rstDelete = mDatabase.delete("FeedbackMessageOptionsResponseUnit",
                "MessageKey =?",
                new String[]{String.valueOf(messageKey)}) > 0;
        return rstDelete;
    }

    /**
     * Deletes all rows of the FeedbackMessageOptionsResponseUnit table.
     *
     * @return boolean value true means all rows deleted successfully else deletion failed.
     */
    public boolean DeleteAll() {
        return mDatabase.delete("FeedbackMessageOptionsResponseUnit", null, null) > 0;
    }

    /**
     * Replaces the FeedbackMessageOptionsResponseUnit rows having the DTO's MessageKey.
     *
     * @return row id of the inserted record, or -1 if it was not inserted.
     */
    public int UpdateRecord(FeedbackMessageOptionsResponseUnitDTO dto) {
        // The delete is by MessageKey, so this removes all sibling options of that message and
        // re-inserts only this one.
        DeleteFeedbackMessageOptionsResponseUnitByIdAndPublish(dto.MessageKey, false);
        return CreateRecord(dto);
    }

    /**
     * Gets a full list of all FeedbackMessageOptionsResponseUnit.
     *
     * @return List of FeedbackMessageOptionsResponseUnit records, or null if there are none.
     */
    public IWDObjectList GetAllRecords() {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM FeedbackMessageOptionsResponseUnit", null);
        IWDObjectList eList = null;
        // Gives null rather than an empty list when the table is empty.
        if (cursor.getCount() > 0) {
            eList = new WDObjectList();
            while (cursor.moveToNext()) {
                eList.AddItem(GetRecord(cursor));
            }
        }

        cursor.close();
        return eList;
    }

    /**
     * Generalized method which returns a FeedbackMessageOptionsResponseUnit object with corresponding to
     * cursor retrieved from read functions.
     *
     * @return FeedbackMessageOptionsResponseUnit object with corresponding
     * to cursor.
     */
    private FeedbackMessageOptionsResponseUnitDTO GetRecord(Cursor cursor) {
        // Callers pass cursors from SELECT *, so all three columns exist.
        FeedbackMessageOptionsResponseUnitDTO returnObj = new FeedbackMessageOptionsResponseUnitDTO();
        returnObj.Key = cursor.getString(cursor.getColumnIndex("Key"));
        returnObj.Value = cursor.getString(cursor.getColumnIndex("Value"));
        returnObj.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
        return returnObj;
    }

    /**
     * This method is used to get the FeedbackMessageOptionsResponseUnit records belonging to
     * a MessageKey.
     *
     * @param messageKey message key of the records.
     * @return List of FeedbackMessageOptionsResponseUnit records, or null if there are none
     */
    public IWDObjectList GetRecordList(String messageKey) {
        // A null key is sent as the text "null", so options stored with a NULL MessageKey are not
        // returned.
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM FeedbackMessageOptionsResponseUnit WHERE MessageKey =?",
                new String[]{String.valueOf(messageKey)});
        IWDObjectList eList = null;
        // Gives null when the message has no options; the meta info DTO carries that null as its
        // MessageOptions.
        if (cursor.getCount() > 0) {
            eList = new WDObjectList();
            while (cursor.moveToNext()) {
                eList.AddItem(GetRecord(cursor));
            }
        }

        cursor.close();
        return eList;
    }

}
