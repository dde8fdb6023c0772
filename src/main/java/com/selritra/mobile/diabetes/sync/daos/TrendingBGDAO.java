/*
 * Stores blood glucose readings in the TrendingBG table, where one TaskID may own several rows
 * told apart by BGDisplayOrder. The private cursor mapper turns a row into a TrendingBGDTO with a
 * nested DateTimeInfoDTO, and both list queries use it. CreateRecord binds the same columns back
 * for insert. Deletes remove either all of a task's rows or, inside UpdateRecord, the row at one
 * display order. No method here publishes on the event bus.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.TrendingBGDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class TrendingBGDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public TrendingBGDAO(SQLiteDatabase sqliteDatabase) {
        super(sqliteDatabase);
    }
    /**
     * Needs a cursor positioned on a row whose result set includes every column read here. The
     * three time columns are rebuilt into a new DateTimeInfoDTO.
     */
    private TrendingBGDTO GetRecord(Cursor i_Cursor)
    {
        TrendingBGDTO l_TrendingBGDTO = new TrendingBGDTO();
        l_TrendingBGDTO.BGValue = i_Cursor.getDouble(i_Cursor.getColumnIndex("BGValue"));
        l_TrendingBGDTO.BGDisplayOrder = i_Cursor.getInt(i_Cursor.getColumnIndex("BGDisplayOrder"));
        l_TrendingBGDTO.BgSectionId = i_Cursor.getInt(i_Cursor.getColumnIndex("BgSectionId"));
        l_TrendingBGDTO.BGCode = i_Cursor.getInt(i_Cursor.getColumnIndex("BGCode"));


        DateTimeInfoDTO l_DateTimeInfoDTO = new DateTimeInfoDTO();
        l_DateTimeInfoDTO.UnixTimeStampInMillis = i_Cursor.getLong(i_Cursor.getColumnIndex("UnixTimeStampInMillis"));
        l_DateTimeInfoDTO.TimeZoneOffsetInMins = i_Cursor.getInt(i_Cursor.getColumnIndex("TimeZoneOffsetInMins"));
        l_DateTimeInfoDTO.OlsonId = i_Cursor.getString(i_Cursor.getColumnIndex("OlsonId"));
        l_TrendingBGDTO.ObservationDateTime = l_DateTimeInfoDTO;

        l_TrendingBGDTO.TaskID = i_Cursor.getString(i_Cursor.getColumnIndex("TaskID"));
        return l_TrendingBGDTO;
    }

    @SuppressWarnings("resource")
    public IWDObjectList GetRecordList(String i_strId)
    {
        String selectQuery = "SELECT * FROM TrendingBG WHERE TaskID =?";
        Cursor l_TrendingBGCursor = mDatabase.rawQuery(selectQuery, new String[] {
                String.valueOf(i_strId) });
        IWDObjectList l_TrendingBGList = null;
        if(l_TrendingBGCursor.getCount()>0){
            l_TrendingBGList = new WDObjectList();
            while (l_TrendingBGCursor.moveToNext())
            {
                l_TrendingBGList.AddItem(GetRecord(l_TrendingBGCursor));
            }
        }
        l_TrendingBGCursor.close();
        return l_TrendingBGList;
    }

    /**
     * Returns -1 for a DTO marked "D", and otherwise the row ID from executeInsert, which is -1 if
     * the insert failed. CRUDOperation and ObservationDateTime must be non-null.
     */
    public int CreateRecord(TrendingBGDTO i_TrendingBGDTO)
    {
        if (i_TrendingBGDTO.CRUDOperation.equals("D"))
            return -1;
        String rawQuery = "INSERT INTO TrendingBG (BGValue, BGDisplayOrder, BgSectionId, BGCode, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, TaskID) VALUES (?, ?, ?, ?, ?, ?, ?, ?);";
        SQLiteStatement insertStmt = mDatabase.compileStatement(rawQuery);

        insertStmt.bindDouble(1, i_TrendingBGDTO.BGValue);
        insertStmt.bindLong(2, i_TrendingBGDTO.BGDisplayOrder);
        insertStmt.bindLong(3, i_TrendingBGDTO.BgSectionId);
        insertStmt.bindLong(4, i_TrendingBGDTO.BGCode);

        // Null text fields are stored as SQL NULL through bindNull.
        if (i_TrendingBGDTO.ObservationDateTime.OlsonId != null)
            insertStmt.bindString(5, i_TrendingBGDTO.ObservationDateTime.OlsonId);
        else
            insertStmt.bindNull(5);
        insertStmt.bindLong(6, i_TrendingBGDTO.ObservationDateTime.TimeZoneOffsetInMins);
        insertStmt.bindLong(7, i_TrendingBGDTO.ObservationDateTime.UnixTimeStampInMillis);

        if (i_TrendingBGDTO.TaskID != null)
            insertStmt.bindString(8, i_TrendingBGDTO.TaskID);
        else
            insertStmt.bindNull(8);

        int i_iNumberOfRecords = (int) insertStmt.executeInsert();
        insertStmt.clearBindings();
        insertStmt.close();
        return i_iNumberOfRecords;
    }

    public boolean DeleteTrendingBGById(String i_strId)
    {
       return DeleteTrendingBGByIdAndPublish(i_strId,true);
    }

    /**
     * Removes every reading for the TaskID, not just one row, and returns true when at least one
     * row was deleted.
     */
    public boolean DeleteTrendingBGByIdAndPublish(String i_strId, boolean i_bPublish)
    {
        int i_iNumberOfRowsDeleted = mDatabase.delete("TrendingBG",
                "TaskID =?", new String[]
                        { String.valueOf(i_strId) });
        return i_iNumberOfRowsDeleted > 0;
    }

    public boolean DeleteAll()
    {
        int i_iNumberOfRowsDeleted = mDatabase.delete("TrendingBG",
                null, null);
        return i_iNumberOfRowsDeleted > 0;
    }

    /**
     * Replaces only the task's reading at this BGDisplayOrder; the task's other readings stay. A
     * DTO marked "D" removes that reading and returns -1.
     */
    public int UpdateRecord(TrendingBGDTO i_TrendingBGDTO)
    {
        // Example: a task with readings at orders 1, 2 and 3, updated with a DTO at order 2, loses
        // only its order-2 row before the new one is inserted. Both ids go through String.valueOf,
        // so a BGDisplayOrder of 2 is matched as "2".
        mDatabase.delete("TrendingBG", "TaskID =? AND BGDisplayOrder =?", new String[]
                { String.valueOf(i_TrendingBGDTO.TaskID), String.valueOf(i_TrendingBGDTO.BGDisplayOrder) });
        return CreateRecord(i_TrendingBGDTO);
    }
    @SuppressWarnings("resource")
    public IWDObjectList GetAllRecords()
    {
        IWDObjectList l_TrendingBGList = null;
        String selectQuery = "SELECT * FROM TrendingBG";
        Cursor l_TrendingBGCursor = mDatabase.rawQuery(selectQuery, null);
        // An empty table yields null, not an empty list.
        if(l_TrendingBGCursor.getCount()>0)
        {
            l_TrendingBGList = new WDObjectList();
            while (l_TrendingBGCursor.moveToNext())
            {
                l_TrendingBGList.AddItem(GetRecord(l_TrendingBGCursor));
            }
        }
        l_TrendingBGCursor.close();
        return l_TrendingBGList;
    }
    @Override
    public String GetClassName(){
        return this.getClass().getSimpleName();
    }

}
