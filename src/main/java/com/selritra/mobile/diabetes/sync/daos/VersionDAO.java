/*
 * Reads and writes rows of the Version table, each holding a numeric version, optional content
 * text and a visibility flag. No method here selects, updates or deletes a single row, so the
 * table can only be added to or emptied with DeleteAll. GetAllRecords maps the rows through the
 * private cursor mapper in query order.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.VersionDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class VersionDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public VersionDAO(SQLiteDatabase sqliteDatabase) {
        super(sqliteDatabase);
    }

    /**
     * Version is read as a double, and Content may come back null. The cursor must sit on a row
     * that has all three columns.
     */
    private VersionDTO GetRecord(Cursor i_Cursor)
    {
        VersionDTO l_VersionDTO = new VersionDTO();
        l_VersionDTO.Version = i_Cursor.getDouble(i_Cursor.getColumnIndex("Version"));
        l_VersionDTO.Content = i_Cursor.getString(i_Cursor.getColumnIndex("Content"));
        l_VersionDTO.IsVisible = i_Cursor.getInt(i_Cursor.getColumnIndex("IsVisible"));

        return l_VersionDTO;
    }

    public int CreateRecord(VersionDTO i_VersionDTO)
    {
        // A DTO marked "D" is skipped with -1. Otherwise the result is the row ID from
        // executeInsert, which is -1 on failure.
        if (i_VersionDTO.CRUDOperation.equals("D"))
            return -1;
        String rawQuery = "INSERT INTO Version (Version, Content, IsVisible) VALUES (?, ?, ?);";
        SQLiteStatement insertStmt = mDatabase.compileStatement(rawQuery);

        insertStmt.bindDouble(1, i_VersionDTO.Version);
        if (i_VersionDTO.Content != null)
            insertStmt.bindString(2, i_VersionDTO.Content);
        else
            insertStmt.bindNull(2);
        insertStmt.bindLong(3, i_VersionDTO.IsVisible);

        int i_iNumberOfRecords = (int) insertStmt.executeInsert();
        insertStmt.clearBindings();
        insertStmt.close();
        return i_iNumberOfRecords;
    }

    public boolean DeleteAll()
    {
        // Returns false when the table was already empty.
        int i_iNumberOfRowsDeleted = mDatabase.delete("Version", null, null);
        return i_iNumberOfRowsDeleted > 0;
    }

    @SuppressWarnings("resource")
    public IWDObjectList GetAllRecords()
    {
        IWDObjectList l_VersionList = null;
        String selectQuery = "SELECT * FROM Version";
        Cursor l_VersionCursor = mDatabase.rawQuery(selectQuery, null);
        // With no rows the method returns null rather than an empty list.
        if(l_VersionCursor.getCount()>0)
        {
            l_VersionList = new WDObjectList();
            while (l_VersionCursor.moveToNext())
            {
                l_VersionList.AddItem(GetRecord(l_VersionCursor));
            }
        }
        l_VersionCursor.close();
        return l_VersionList;
    }
    @Override
    public String GetClassName(){
        return this.getClass().getSimpleName();
    }

}
