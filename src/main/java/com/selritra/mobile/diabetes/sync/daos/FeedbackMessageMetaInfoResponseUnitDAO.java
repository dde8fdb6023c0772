package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageMetaInfoResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * This class is derived from SQLDataAccessObject for managing the access to the SQLite
 * database for 'FeedbackMessageMetaInfoResponseUnit'
 * <p>
 * This DAO provides operation related to 'FeedbackMessageMetaInfoResponseUnitDTO' domain.
 */

public class FeedbackMessageMetaInfoResponseUnitDAO extends SQLDataAccessObject {
    private static final long serialVersionUID = 1L;

    public FeedbackMessageMetaInfoResponseUnitDAO(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Inserts the options first, each stamped with this DTO's MessageKey, then the meta info row.
     * Returns the meta info row id, or -1 when marked "D". The "D" check comes first, so in that
     * case no options are written either. CRUDOperation must not be null.
     */
    public int CreateRecord(FeedbackMessageMetaInfoResponseUnitDTO dto) {
        if (dto.CRUDOperation.equals("D")) {
            // Records marked for deletion are not stored.
            return -1;
        }

        //OneToMany
        if (dto.MessageOptions != null) {
            FeedbackMessageOptionsResponseUnitDAO feedbackMessageOptionsResponseUnitDAO =
                    this.mDaoFactory.getFeedbackMessageOptionsResponseUnitDAO();
            // Options whose own CRUDOperation is "D" are skipped by their DAO, and the row ids it
            // returns are ignored.
            for (int i = 0; i < dto.MessageOptions.Count(); i++) {
                FeedbackMessageOptionsResponseUnitDTO feedbackMessageOptions =
                        (FeedbackMessageOptionsResponseUnitDTO) dto.MessageOptions.GetItem(i);
                // Recording the Key
                feedbackMessageOptions.MessageKey = dto.MessageKey;
                feedbackMessageOptionsResponseUnitDAO.CreateRecord(feedbackMessageOptions);
            }
        }

        // Options are linked to this row only through MessageKey; no row id of this table is
        // stored on them.
        SQLiteStatement stmtInsertRecord = mDatabase.compileStatement(
                "INSERT INTO FeedbackMessageMetaInfoResponseUnit" +
                        " (Title, MessageKey)"
                        + " VALUES (?, ?);");
        if (dto.Title != null) {
            stmtInsertRecord.bindString(1, dto.Title);
        } else {
            stmtInsertRecord.bindNull(1);
        }

        if (dto.MessageKey != null) {
            stmtInsertRecord.bindString(2, dto.MessageKey);
        } else {
            stmtInsertRecord.bindNull(2);
        }

        int rValue = ((int) stmtInsertRecord.executeInsert());

        stmtInsertRecord.clearBindings();
        stmtInsertRecord.close();

        return rValue;
    }

    /**
     * Deletes the FeedbackMessageMetaInfoResponseUnit rows with the given MessageKey,
     * together with their message options.
     *
     * @return boolean value true means row deleted successfully else deletion failed.
     */
    public boolean DeleteFeedbackMessageMetaInfoResponseUnitById(String messageKey) {
        return DeleteFeedbackMessageMetaInfoResponseUnitByIdAndPublish(messageKey, true);
    }

    /**
     * Deletes the FeedbackMessageMetaInfoResponseUnit rows with the given MessageKey,
     * together with their message options.
     *
     * @return boolean value true means row deleted successfully else deletion failed.
     */
    public boolean DeleteFeedbackMessageMetaInfoResponseUnitByIdAndPublish(String messageKey,
                                                                           boolean strShouldPublish) {
        // Get the Object using the PRIMARY Key.
        FeedbackMessageMetaInfoResponseUnitDTO feedbackMessageMetaInfoResponseUnitDTO =
                GetRecord(messageKey);

        // Delete the Child Object(s).
        if (feedbackMessageMetaInfoResponseUnitDTO != null) {
            // Options are found by the stored MessageKey, so they are removed only when a meta
            // info row with that key exists.
            String feedbackMessageOptionsLookupId = feedbackMessageMetaInfoResponseUnitDTO.MessageKey;
            FeedbackMessageOptionsResponseUnitDAO feedbackMessageOptionsResponseUnitDAO =
                    this.mDaoFactory.getFeedbackMessageOptionsResponseUnitDAO();
            feedbackMessageOptionsResponseUnitDAO.DeleteFeedbackMessageOptionsResponseUnitByIdAndPublish(
                    feedbackMessageOptionsLookupId, strShouldPublish);
        }

        // A null key is sent as the text "null". Returns false when no meta info row matched.
        boolean rstDelete = mDatabase.delete("FeedbackMessageMetaInfoResponseUnit",
                "MessageKey =?",
                new String[]{String.valueOf(messageKey)}) > 0;
        return rstDelete;
    }

    /**
     * Deletes all rows of the FeedbackMessageMetaInfoResponseUnit table and of its
     * message options table.
     *
     * @return boolean value true means all rows deleted successfully else deletion failed.
     */
    public boolean DeleteAll() {
        // The result reflects only this table. The options table is cleared in full, including
        // rows with no parent here.
        boolean rstDelete = mDatabase.delete("FeedbackMessageMetaInfoResponseUnit", null, null) > 0;

        FeedbackMessageOptionsResponseUnitDAO feedbackMessageOptionsResponseUnitDAO =
                this.mDaoFactory.getFeedbackMessageOptionsResponseUnitDAO();
        feedbackMessageOptionsResponseUnitDAO.DeleteAll();

        return rstDelete;
    }

    /**
     * Replaces the FeedbackMessageMetaInfoResponseUnit row having the DTO's MessageKey.
     *
     * @return row id of the inserted record, or -1 if it was not inserted.
     */
    public int UpdateRecord(FeedbackMessageMetaInfoResponseUnitDTO dto) {
        // Deletes the old row and its options before re-inserting, so options absent from the DTO
        // do not survive the update. A DTO marked "D" only deletes.
        DeleteFeedbackMessageMetaInfoResponseUnitByIdAndPublish(dto.MessageKey, false);
        return CreateRecord(dto);
    }

    /**
     * Gets a full list of all FeedbackMessageMetaInfoResponseUnit.
     *
     * @return List of FeedbackMessageMetaInfoResponseUnit records, or null if there are none.
     */
    public IWDObjectList GetAllRecords() {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM FeedbackMessageMetaInfoResponseUnit", null);
        IWDObjectList eList = null;
        // Gives null rather than an empty list when the table is empty. Each row also triggers one
        // options query.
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
     * Generalized method which returns a FeedbackMessageMetaInfoResponseUnit object with corresponding to
     * cursor retrieved from read functions.
     *
     * @return FeedbackMessageMetaInfoResponseUnit object with corresponding
     * to cursor.
     */
    private FeedbackMessageMetaInfoResponseUnitDTO GetRecord(Cursor cursor) {
        FeedbackMessageMetaInfoResponseUnitDTO returnObj = new FeedbackMessageMetaInfoResponseUnitDTO();
        // The key is read before the options lookup. MessageOptions is left null when the message
        // has no options.
        String messageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
        returnObj.Title = cursor.getString(cursor.getColumnIndex("Title"));
        returnObj.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));

        // Has1:M
        FeedbackMessageOptionsResponseUnitDAO feedbackMessageOptionsResponseUnitDAO =
                mDaoFactory.getFeedbackMessageOptionsResponseUnitDAO();
        returnObj.MessageOptions = feedbackMessageOptionsResponseUnitDAO.GetRecordList(messageKey);

        return returnObj;
    }

    /**
     * This method is used to get some specific FeedbackMessageMetaInfoResponseUnit data based on
     * its MessageKey.
     *
     * @param messageKey message key of the record.
     * @return FeedbackMessageMetaInfoResponseUnit retrieved object, or null if not found
     */
    public FeedbackMessageMetaInfoResponseUnitDTO GetRecord(String messageKey) {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM FeedbackMessageMetaInfoResponseUnit WHERE MessageKey =?",
                new String[]{String.valueOf(messageKey)});
        FeedbackMessageMetaInfoResponseUnitDTO returnObj = null;
        // Reads the first matching row only; the returned object includes its options.
        if (cursor.moveToFirst()) {
            returnObj = GetRecord(cursor);
        }
        cursor.close();
        return returnObj;
    }

}
