package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageMetaInfoResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * This class is derived from SQLDataAccessObject for managing the access to the SQLite
 * database for 'FeedbackMessageResponseUnit'
 * <p>
 * This DAO provides operation related to 'FeedbackMessageResponseUnitDTO' domain.
 */

public class FeedbackMessageResponseUnitDAO extends SQLDataAccessObject {
    private static final long serialVersionUID = 1L;

    public FeedbackMessageResponseUnitDAO(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Kept under a key distinct from FeedbackImageResponseUnitDAO's flag, so the two paths do not
     * overwrite each other.
     */
    public void WriteFlag_AbsoluteCSSPath(String value) {
        mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
                .PutString("Flag_FeedbackMessageResponseUnitDTO_AbsoluteCSSPath", value);
    }

    /**
     * null is the default passed for when no path was written.
     */
    public String ReadFlag_AbsoluteCSSPath() {
        return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
                .GetString("Flag_FeedbackMessageResponseUnitDTO_AbsoluteCSSPath", null);
    }

    /**
     * Writes the meta info child first, stamped with this message's MessageKey, then the message
     * row. Returns the message row id, or -1 when marked "D", in which case no child is written
     * either. CRUDOperation must not be null.
     */
    public int CreateRecord(FeedbackMessageResponseUnitDTO dto) {
        if (dto.CRUDOperation.equals("D")) {
            // Records marked for deletion are not stored.
            return -1;
        }

        //Has 1:1
        if (dto.MessageContentInfo != null) {
            // The child's own "D" check can skip its insert while the message row is still
            // written.
            FeedbackMessageMetaInfoResponseUnitDAO feedbackMessageMetaInfoResponseUnitDAO =
                    this.mDaoFactory.getFeedbackMessageMetaInfoResponseUnitDAO();
            FeedbackMessageMetaInfoResponseUnitDTO feedbackMessageMetaInfoResponseUnitDTO =
                    dto.MessageContentInfo;

            // Recording the Key
            feedbackMessageMetaInfoResponseUnitDTO.MessageKey = dto.MessageKey;
            feedbackMessageMetaInfoResponseUnitDAO.CreateRecord(feedbackMessageMetaInfoResponseUnitDTO);
        }

        SQLiteStatement stmtInsertRecord = mDatabase.compileStatement(
                "INSERT INTO FeedbackMessageResponseUnit" +
                        " (MessageKey, MessageContentText, NextDownloadFrequency, MessageTrackingId, IsViewed, ViewedDateTime)"
                        + " VALUES (?, ?, ?, ?, ?, ?);");

        if (dto.MessageKey != null) {
            stmtInsertRecord.bindString(1, dto.MessageKey);
        } else {
            stmtInsertRecord.bindNull(1);
        }

        if (dto.MessageContentText != null) {
            stmtInsertRecord.bindString(2, dto.MessageContentText);
        } else {
            stmtInsertRecord.bindNull(2);
        }

        stmtInsertRecord.bindLong(3, dto.NextDownloadFrequency);

        if (dto.MessageTrackingId != null) {
            stmtInsertRecord.bindString(4, dto.MessageTrackingId);
        } else {
            stmtInsertRecord.bindNull(4);
        }

        stmtInsertRecord.bindLong(5, dto.IsViewed);
        // ViewedDateTime is a long and is read back with getLong, so its full range is kept.
        stmtInsertRecord.bindLong(6, dto.ViewedDateTime);
        int rValue = ((int) stmtInsertRecord.executeInsert());

        stmtInsertRecord.clearBindings();
        stmtInsertRecord.close();

        return rValue;
    }

    /**
     * Deletes the FeedbackMessageResponseUnit rows with the given MessageKey,
     * together with their message meta info.
     *
     * @return boolean value true means row deleted successfully else deletion failed.
     */
    public boolean DeleteFeedbackMessageResponseUnitById(String messageKey) {
        return DeleteFeedbackMessageResponseUnitByIdAndPublish(messageKey, true);
    }

    /**
     * Deletes the FeedbackMessageResponseUnit rows with the given MessageKey,
     * together with their message meta info.
     *
     * @return boolean value true means row deleted successfully else deletion failed.
     */
    public boolean DeleteFeedbackMessageResponseUnitByIdAndPublish(String messageKey,
                                                                   boolean strShouldPublish) {
        // Get the Object using the PRIMARY Key.
        FeedbackMessageResponseUnitDTO feedbackMessageResponseUnitDTO = GetRecord(messageKey);

        // Delete the Child Object(s).
        if (feedbackMessageResponseUnitDTO != null) {
            // Deletion cascades three levels: this call removes the meta info row and its options
            // for the same MessageKey. It runs only when a message row with that key exists.
            String feedbackMessageMetaInfoResponseUnitList = feedbackMessageResponseUnitDTO.MessageKey;
            FeedbackMessageMetaInfoResponseUnitDAO feedbackMessageMetaInfoResponseUnitDAO =
                    this.mDaoFactory.getFeedbackMessageMetaInfoResponseUnitDAO();
            feedbackMessageMetaInfoResponseUnitDAO.
                    DeleteFeedbackMessageMetaInfoResponseUnitByIdAndPublish(
                            feedbackMessageMetaInfoResponseUnitList,
                            strShouldPublish);
        }

        // Returns false when no message row matched. A null key is sent as the text "null".
        boolean rstDelete = mDatabase.delete("FeedbackMessageResponseUnit",
                "MessageKey =?",
                new String[]{String.valueOf(messageKey)}) > 0;

        return rstDelete;
    }

    /**
     * Deletes all rows of the FeedbackMessageResponseUnit table and of its
     * message meta info table.
     *
     * @return boolean value true means all rows deleted successfully else deletion failed.
     */
    public boolean DeleteAll() {
        // The meta info and options tables are cleared in full; the result reflects only this
        // table.
        boolean rstDelete = mDatabase.delete("FeedbackMessageResponseUnit", null, null) > 0;

        FeedbackMessageMetaInfoResponseUnitDAO feedbackMessageMetaInfoResponseUnitDAO =
                this.mDaoFactory.getFeedbackMessageMetaInfoResponseUnitDAO();
        feedbackMessageMetaInfoResponseUnitDAO.DeleteAll();

        return rstDelete;
    }

    /**
     * Replaces the FeedbackMessageResponseUnit row having the DTO's MessageKey.
     *
     * @return row id of the inserted record, or -1 if it was not inserted.
     */
    public int UpdateRecord(FeedbackMessageResponseUnitDTO dto) {
        // Removes the message together with its meta info and options before re-inserting, so
        // nested data not in the DTO is dropped. A DTO marked "D" only deletes.
        DeleteFeedbackMessageResponseUnitByIdAndPublish(dto.MessageKey, false);
        return CreateRecord(dto);
    }

    /**
     * Gets a full list of all FeedbackMessageResponseUnit.
     *
     * @return List of FeedbackMessageResponseUnit records, or null if there are none.
     */
    public IWDObjectList GetAllRecords() {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM FeedbackMessageResponseUnit", null);
        IWDObjectList eList = null;
        // Gives null rather than an empty list when the table is empty. Each row costs one meta
        // info query plus one options query.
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
     * Generalized method which returns a FeedbackMessageResponseUnit object with corresponding to
     * cursor retrieved from read functions.
     *
     * @return FeedbackMessageResponseUnit object with corresponding
     * to cursor.
     */
    private FeedbackMessageResponseUnitDTO GetRecord(Cursor cursor) {
        FeedbackMessageResponseUnitDTO returnObj = new FeedbackMessageResponseUnitDTO();
        // The key is read before the nested lookup. MessageContentInfo is null when no meta info
        // row has this key.
        String messageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
        returnObj.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
        returnObj.MessageContentText = cursor.getString(cursor.getColumnIndex("MessageContentText"));
        returnObj.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency"));
        returnObj.MessageTrackingId = cursor.getString(cursor.getColumnIndex("MessageTrackingId"));
        returnObj.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed"));
        returnObj.ViewedDateTime = cursor.getLong(cursor.getColumnIndex("ViewedDateTime"));

        //Has 1:1
        FeedbackMessageMetaInfoResponseUnitDAO feedbackMessageMetaInfoResponseUnitDAO =
                mDaoFactory.getFeedbackMessageMetaInfoResponseUnitDAO();
        returnObj.MessageContentInfo = feedbackMessageMetaInfoResponseUnitDAO.GetRecord(messageKey);
        return returnObj;
    }

    /**
     * This method is used to get some specific FeedbackMessageResponseUnit data based on
     * its MessageKey.
     *
     * @param messageKey message key of the record.
     * @return FeedbackMessageResponseUnit retrieved object, or null if not found
     */
    public FeedbackMessageResponseUnitDTO GetRecord(String messageKey) {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM FeedbackMessageResponseUnit WHERE MessageKey =?",
                new String[]{String.valueOf(messageKey)});
        FeedbackMessageResponseUnitDTO returnObj = null;
        // Reads the first matching row only, with its meta info and options loaded.
        if (cursor.moveToFirst()) {
            returnObj = GetRecord(cursor);
        }
        cursor.close();
        return returnObj;
    }

    /**
     * Returns full records, with nested meta info, for rows whose IsViewed is 1, or null when
     * there are none.
     */
    public IWDObjectList ReadViewedFeedbackMessageKeyListQueryDTO() {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM FeedbackMessageResponseUnit WHERE IsViewed == 1", null);
        IWDObjectList eList = null;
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
