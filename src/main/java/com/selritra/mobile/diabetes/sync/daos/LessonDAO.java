/*
 * Stores and reads lesson steps in the Lesson table, converting rows to and from LessonDTO
 * objects. CreateRecord binds a DTO to an INSERT, and the private GetRecord(Cursor) maps the
 * current row back for every query. UpdateRecord replaces a lesson by deleting on LessonItemId and
 * then inserting. Steps under a parent can be fetched as an ordered list or one at a time by step
 * number, and list queries return null when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.LessonDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO class - required for SQL CRUD operation on the Lesson table. It has the
 * create, read, update and delete methods.
 */
public class LessonDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public LessonDAO(SQLiteDatabase database) {
        super(database);
    }

    /**
     * Create a record in database
     **/

    public int CreateRecord(LessonDTO LSLessonDTO) {
        // CRUDOperation must be non-null; a DTO marked "D" is not inserted and the method returns
        // -1.
        if (LSLessonDTO.CRUDOperation.equals("D"))
            return -1;
        // The 13 placeholders follow the column order, and the bind indices below match it.
        SQLiteStatement stmt = mDatabase
                .compileStatement("INSERT INTO Lesson (LessonItemId, Title, ImageUrl, Content, ParentId, StepNumber, LikeUnlikeStatus, FavoriteStatus, ReadUnreadStatus, CreatedDateTimeInMillis, Type, ResourceID, ResourcePath) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
        // A null string field is bound as SQL NULL.
        if (LSLessonDTO.LessonItemId != null)
            stmt.bindString(1, LSLessonDTO.LessonItemId);
        else
            stmt.bindNull(1);
        if (LSLessonDTO.Title != null)
            stmt.bindString(2, LSLessonDTO.Title);
        else
            stmt.bindNull(2);
        if (LSLessonDTO.ImageUrl != null)
            stmt.bindString(3, LSLessonDTO.ImageUrl);
        else
            stmt.bindNull(3);
        if (LSLessonDTO.Content != null)
            stmt.bindString(4, LSLessonDTO.Content);
        else
            stmt.bindNull(4);
        if (LSLessonDTO.ParentId != null)
            stmt.bindString(5, LSLessonDTO.ParentId);
        else
            stmt.bindNull(5);
        // The numeric fields StepNumber through Type take positions 6 to 11 and are bound as
        // longs.
        stmt.bindLong(6, LSLessonDTO.StepNumber);
        stmt.bindLong(7, LSLessonDTO.LikeUnlikeStatus);
        stmt.bindLong(8, LSLessonDTO.FavoriteStatus);
        stmt.bindLong(9, LSLessonDTO.ReadUnreadStatus);
        stmt.bindLong(10, LSLessonDTO.CreatedDateTimeInMillis);
        stmt.bindLong(11, LSLessonDTO.Type);
        if (LSLessonDTO.ResourceID != null)
            stmt.bindString(12, LSLessonDTO.ResourceID);
        else
            stmt.bindNull(12);
        if (LSLessonDTO.ResourcePath != null)
            stmt.bindString(13, LSLessonDTO.ResourcePath);
        else
            stmt.bindNull(13);

        // The new row id is narrowed to int, and the statement is closed because each call
        // compiles a new one.
        int ret = (int) stmt.executeInsert();
        stmt.clearBindings();
        stmt.close();
        return ret;
    }

    public boolean DeleteLessonById(String strLessonItemId) {
        return DeleteLessonByIdAndPublish(strLessonItemId, true);
    }

    /**
     * Removes every Lesson row with this id and returns true if any was removed. A null id becomes
     * the string "null" and so never matches a NULL column.
     */
    public boolean DeleteLessonByIdAndPublish(String strLessonItemId, boolean publish) {

        return mDatabase.delete("Lesson", "LessonItemId =?", new String[]{String.valueOf(strLessonItemId)}) > 0;
    }

    public boolean DeleteAll() {
        return mDatabase.delete("Lesson", null, null) > 0;
    }

    /**
     * The delete comes before the insert so the lesson is replaced rather than duplicated. A DTO
     * marked "D" ends up deleted, and the method returns -1.
     */
    public int UpdateRecord(LessonDTO LSLessonDTO) {
        DeleteLessonByIdAndPublish(LSLessonDTO.LessonItemId, false);
        return CreateRecord(LSLessonDTO);
    }

    /**
     * Returns null, not an empty list, when the table has no rows.
     */
    public IWDObjectList GetAllRecords() {
        IWDObjectList list = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM Lesson", null);
        if (cursor.getCount() > 0) {
            list = new WDObjectList();
            while (cursor.moveToNext()) {
                LessonDTO dto = GetRecord(cursor);
                list.AddItem(dto);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Columns are read by name; ParentId here and ParentID in the queries refer to the same column
     * because SQLite ignores case in column names.
     */
    private LessonDTO GetRecord(Cursor cursor) {
        LessonDTO LSLessonDTO = new LessonDTO();
        LSLessonDTO.LessonItemId = cursor.getString(cursor.getColumnIndex("LessonItemId"));
        LSLessonDTO.Title = cursor.getString(cursor.getColumnIndex("Title"));
        LSLessonDTO.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
        LSLessonDTO.Content = cursor.getString(cursor.getColumnIndex("Content"));
        LSLessonDTO.ParentId = cursor.getString(cursor.getColumnIndex("ParentId"));
        LSLessonDTO.StepNumber = cursor.getInt(cursor.getColumnIndex("StepNumber"));
        LSLessonDTO.LikeUnlikeStatus = cursor.getInt(cursor.getColumnIndex("LikeUnlikeStatus"));
        LSLessonDTO.FavoriteStatus = cursor.getInt(cursor.getColumnIndex("FavoriteStatus"));
        LSLessonDTO.ReadUnreadStatus = cursor.getInt(cursor.getColumnIndex("ReadUnreadStatus"));
        LSLessonDTO.CreatedDateTimeInMillis = cursor.getLong(cursor.getColumnIndex("CreatedDateTimeInMillis"));
        LSLessonDTO.Type = cursor.getInt(cursor.getColumnIndex("Type"));
        LSLessonDTO.ResourceID = cursor.getString(cursor.getColumnIndex("ResourceID"));
        LSLessonDTO.ResourcePath = cursor.getString(cursor.getColumnIndex("ResourcePath"));
        return LSLessonDTO;
    }

    /**
     * Returns null when the id is absent, and otherwise the first matching row.
     */
    public LessonDTO GetRecord(String strLessonItemId) {
        LessonDTO LSLessonDTO = null;

        Cursor cursor = mDatabase.rawQuery("SELECT * FROM Lesson WHERE LessonItemId =?",
                new String[]{String.valueOf(strLessonItemId)});

        if (cursor.moveToFirst()) {
            LSLessonDTO = GetRecord(cursor);
        }
        cursor.close();
        return LSLessonDTO;
    }

    /**
     * Returns the Lesson records with the given ParentID, excluding type 4,
     * ordered by StepNumber, or null if there are none.
     **/
    public IWDObjectList GetRecordListByParentIdQueryDTO(String strParentId) {
        IWDObjectList list = null;
        // Rows of Type 4 are left out of the list, and steps come back in ascending StepNumber
        // order. A null parent id is bound as "null", which is not SQL NULL.
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM Lesson WHERE ParentID = ? AND Type != 4 ORDER BY StepNumber ASC",
                new String[]{String.valueOf(strParentId)});

        if (cursor.getCount() > 0) {
            list = new WDObjectList();
            while (cursor.moveToNext()) {
                LessonDTO dto = GetRecord(cursor);
                list.AddItem(dto);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Looks up one step of a parent by its step number and returns null if none exists.
     */
    public LessonDTO GetRecordByStepNumberQueryDTO(String strParentId, int nStepNumber) {
        LessonDTO LSLessonDTO = null;
        // There is no ORDER BY, so if two rows share a parent and step number, which one is
        // returned is up to SQLite; Type 4 rows are not excluded here.
        Cursor cursor = mDatabase
                .rawQuery(
                        "SELECT * FROM Lesson WHERE ParentID = ? AND StepNumber = ?",
                        new String[]{String.valueOf(strParentId), String.valueOf(nStepNumber)});

        // Only the first matching row is mapped, and the cursor is closed on every path before
        // returning.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                LSLessonDTO = GetRecord(cursor);
            }
        }
        cursor.close();
        return LSLessonDTO;
    }

    @Override
    public String GetClassName() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return getClass().getSimpleName();
    }
}
