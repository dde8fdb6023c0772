package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedFeedbackImageCategoryListQueryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * This class is derived from SQLDataAccessObject for managing the access to the SQLite
 * database for 'FeedbackImageResponseUnit'
 * <p>
 * This DAO provides operation related to 'FeedbackImageResponseUnitDTO' domain.
 */

public class FeedbackImageResponseUnitDAO extends SQLDataAccessObject {
    private static final long serialVersionUID = 1L;

    public FeedbackImageResponseUnitDAO(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Stores the value in the flag manager under a key of its own, distinct from the one
     * FeedbackMessageResponseUnitDAO uses, so the two paths do not overwrite each other.
     */
    public void WriteFlag_AbsoluteCSSPath(String value) {
        mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
                .PutString("Flag_FeedbackImageResponseUnitDTO_AbsoluteCSSPath", value);
    }

    /**
     * Returns the value saved by WriteFlag_AbsoluteCSSPath. null is passed as the default for when
     * none was written.
     */
    public String ReadFlag_AbsoluteCSSPath() {
        return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
                .GetString("Flag_FeedbackImageResponseUnitDTO_AbsoluteCSSPath", null);
    }

    /**
     * Inserts one row from the DTO and returns the new row id, or -1 when the DTO is marked "D".
     * CRUDOperation must not be null, since equals is called on it. Nothing here checks for an
     * existing row with the same CategoryName; UpdateRecord does the delete first.
     */
    public int CreateRecord(FeedbackImageResponseUnitDTO dto) {
        if (dto.CRUDOperation.equals("D")) {
            // Records marked for deletion are not stored.
            return -1;
        }

        SQLiteStatement stmtInsertRecord = mDatabase.compileStatement(
                "INSERT INTO FeedbackImageResponseUnit" +
                        " (CategoryName, FileName, ImageURL, NextDownloadFrequency, IsViewed, IsDownloaded)"
                        + " VALUES (?, ?, ?, ?, ?, ?);");

        // bindString does not take null, so each nullable text field is bound as SQL NULL instead.
        if (dto.CategoryName != null) {
            stmtInsertRecord.bindString(1, dto.CategoryName);
        } else {
            stmtInsertRecord.bindNull(1);
        }

        if (dto.FileName != null) {
            stmtInsertRecord.bindString(2, dto.FileName);
        } else {
            stmtInsertRecord.bindNull(2);
        }

        if (dto.ImageURL != null) {
            stmtInsertRecord.bindString(3, dto.ImageURL);
        } else {
            stmtInsertRecord.bindNull(3);
        }

        stmtInsertRecord.bindLong(4, dto.NextDownloadFrequency);
        stmtInsertRecord.bindLong(5, dto.IsViewed);
        stmtInsertRecord.bindLong(6, dto.IsDownloaded);
        // executeInsert gives the row id of the new row, or -1 if the insert failed.
        int rValue = ((int) stmtInsertRecord.executeInsert());

        stmtInsertRecord.clearBindings();
        stmtInsertRecord.close();

        return rValue;
    }

    /**
     * Deletes the FeedbackImageResponseUnit rows with the given CategoryName.
     *
     * @return boolean value true means row deleted successfully else deletion failed.
     */
    public boolean DeleteFeedbackImageResponseUnitById(String categoryName) {
        return DeleteFeedbackImageResponseUnitByIdAndPublish(categoryName, true);
    }

    /**
     * Deletes the FeedbackImageResponseUnit rows with the given CategoryName.
     *
     * @return boolean value true means row deleted successfully else deletion failed.
     */
    public boolean DeleteFeedbackImageResponseUnitByIdAndPublish(String categoryName,
                                                                 boolean strShouldPublish) {
        // String.valueOf turns a null name into the text "null", so a null argument never matches
        // a row stored with a NULL CategoryName. Returns false when no row matched.
        boolean rstDelete = mDatabase.delete("FeedbackImageResponseUnit",
                "CategoryName =?",
                new String[]{String.valueOf(categoryName)}) > 0;
        return rstDelete;
    }

    /**
     * Deletes all rows of the FeedbackImageResponseUnit table.
     *
     * @return boolean value true means all rows deleted successfully else deletion failed.
     */
    public boolean DeleteAll() {
        return mDatabase.delete("FeedbackImageResponseUnit", null, null) > 0;
    }

    /**
     * Replaces the FeedbackImageResponseUnit row having the DTO's CategoryName.
     *
     * @return row id of the inserted record, or -1 if it was not inserted.
     */
    public int UpdateRecord(FeedbackImageResponseUnitDTO dto) {
        // Delete, then insert. A DTO marked "D" therefore only removes the existing row, and the
        // call returns -1.
        DeleteFeedbackImageResponseUnitByIdAndPublish(dto.CategoryName, false);
        return CreateRecord(dto);
    }

    /**
     * Gets a full list of all FeedbackImageResponseUnit.
     *
     * @return List of FeedbackImageResponseUnit records, or null if there are none.
     */
    public IWDObjectList GetAllRecords() {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM FeedbackImageResponseUnit", null);
        IWDObjectList eList = null;
        // An empty table gives null rather than an empty list, so callers must check for null.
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
     * Generalized method which returns a FeedbackImageResponseUnit object with corresponding to
     * cursor retrieved from read functions.
     *
     * @return FeedbackImageResponseUnit object with corresponding
     * to cursor.
     */
    private FeedbackImageResponseUnitDTO GetRecord(Cursor cursor) {
        // Every query feeding this uses SELECT *, so getColumnIndex finds each column. A narrower
        // projection would give index -1 here.
        FeedbackImageResponseUnitDTO returnObj = new FeedbackImageResponseUnitDTO();
        returnObj.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
        returnObj.FileName = cursor.getString(cursor.getColumnIndex("FileName"));
        returnObj.ImageURL = cursor.getString(cursor.getColumnIndex("ImageURL"));
        returnObj.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency"));
        returnObj.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed"));
        returnObj.IsDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
        return returnObj;
    }

    /**
     * This method is used to get some specific FeedbackImageResponseUnit data based on
     * its CategoryName.
     *
     * @param categoryName category name of the record.
     * @return FeedbackImageResponseUnit retrieved object, or null if not found
     */
    public FeedbackImageResponseUnitDTO GetRecord(String categoryName) {
        Cursor cursor = mDatabase.rawQuery(
                "SELECT * FROM FeedbackImageResponseUnit WHERE CategoryName =?",
                new String[]{String.valueOf(categoryName)});
        FeedbackImageResponseUnitDTO returnObj = null;
        // Only the first matching row is read if several share the CategoryName.
        if (cursor.moveToFirst()) {
            returnObj = GetRecord(cursor);
        }
        cursor.close();
        return returnObj;
    }

    /**
     * The query selects only CategoryName, so rows are built by hand instead of through
     * GetRecord(Cursor). Returns null when no row has IsViewed equal to 1.
     */
    public IWDObjectList ReadViewedFeedbackImageCategoryListQueryDTO() {
        Cursor cursor = mDatabase.rawQuery("SELECT CategoryName FROM FeedbackImageResponseUnit WHERE IsViewed == 1", null);
        IWDObjectList eList = null;
        if (cursor.getCount() > 0) {
            eList = new WDObjectList();
            while (cursor.moveToNext()) {
                ReadViewedFeedbackImageCategoryListQueryDTO readViewedFeedbackImageCategoryListQueryDTO = new ReadViewedFeedbackImageCategoryListQueryDTO();
                readViewedFeedbackImageCategoryListQueryDTO.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
                eList.AddItem(readViewedFeedbackImageCategoryListQueryDTO);
            }
        }

        cursor.close();
        return eList;
    }

    /**
     * Returns rows whose IsDownloaded is 0 as full records, or null when there are none.
     */
    public IWDObjectList GetDownloadRequiredFeedbackImageCategoryListQueryDTO() {
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM FeedbackImageResponseUnit WHERE IsDownloaded == 0", null);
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
