/*
 * Stores symptom tracker answers in the SymptomTrackerSync table, one row per EntryID, and keeps a
 * sync time flag beside them. The private cursor mapper turns a row's flat columns into the DTO
 * and its nested DateTimeInfoDTO, and CreateRecord binds the same columns back for insert. A
 * successful insert, or a delete with publishing on, posts the affected DTO on the platform event
 * bus. UpdateRecord runs a silent delete and then an insert, so only the new row is announced. The
 * flag value lives outside the table, in the flag lookup returned by the DAO factory.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerSyncDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SymptomTrackerSyncDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public SymptomTrackerSyncDAO(SQLiteDatabase sqliteDatabase) {
        super(sqliteDatabase);
    }
    /**
     * Saves the last sync time under a fixed flag key in the flag lookup, exactly as given, with
     * no check on the value.
     */
    public void WriteFlag_SyncDateTime(long i_longSymptomTrackerSyncDTO)
    {
        mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
                .PutLong("Flag_SymptomTrackerSyncDTO_SyncDateTime", i_longSymptomTrackerSyncDTO);

    }

    /**
     * Returns 0 when the flag has never been written, so a first sync reads as time zero.
     */
    public long ReadFlag_SyncDateTime()
    {
        return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
                .GetLong("Flag_SymptomTrackerSyncDTO_SyncDateTime", 0L);
    }
    /**
     * Maps the cursor's current row to a DTO. The cursor must already sit on a row, and the query
     * must return every named column, since getColumnIndex gives -1 for a missing one. The three
     * time columns are gathered into a new DateTimeInfoDTO set as ObservationDateTime.
     */
    private SymptomTrackerSyncDTO GetRecord(Cursor i_Cursor)
    {
        SymptomTrackerSyncDTO l_SymptomTrackerSyncDTO = new SymptomTrackerSyncDTO();
        l_SymptomTrackerSyncDTO.EntryID = i_Cursor.getString(i_Cursor.getColumnIndex("EntryID"));
        l_SymptomTrackerSyncDTO.QuestionID = i_Cursor.getInt(i_Cursor.getColumnIndex("QuestionID"));
        l_SymptomTrackerSyncDTO.AnswerID = i_Cursor.getInt(i_Cursor.getColumnIndex("AnswerID"));
        l_SymptomTrackerSyncDTO.ObservationEntryDateTime = i_Cursor.getLong(i_Cursor.getColumnIndex("ObservationEntryDateTime"));
        l_SymptomTrackerSyncDTO.IsFeedbackShown = i_Cursor.getInt(i_Cursor.getColumnIndex("IsFeedbackShown"));
        l_SymptomTrackerSyncDTO.IsStable = i_Cursor.getInt(i_Cursor.getColumnIndex("IsStable"));

        DateTimeInfoDTO l_DateTimeInfoDTO = new DateTimeInfoDTO();
        l_DateTimeInfoDTO.UnixTimeStampInMillis = i_Cursor.getLong(i_Cursor.getColumnIndex("UnixTimeStampInMillis"));
        l_DateTimeInfoDTO.TimeZoneOffsetInMins = i_Cursor.getInt(i_Cursor.getColumnIndex("TimeZoneOffsetInMins"));
        l_DateTimeInfoDTO.OlsonId = i_Cursor.getString(i_Cursor.getColumnIndex("OlsonId"));
        l_SymptomTrackerSyncDTO.ObservationDateTime = l_DateTimeInfoDTO;

        l_SymptomTrackerSyncDTO.DisplayOrder = i_Cursor.getInt(i_Cursor.getColumnIndex("DisplayOrder"));
        return l_SymptomTrackerSyncDTO;
    }

    @SuppressWarnings("resource")
    public SymptomTrackerSyncDTO GetRecord(String i_strId)
    {
        String selectQuery = "SELECT * FROM SymptomTrackerSync WHERE EntryID =?";
        // String.valueOf turns a null id into the text "null", so the query then matches only an
        // entry stored with that literal ID.
        Cursor l_SymptomTrackerSyncCursor = mDatabase.rawQuery(selectQuery, new String[] {
                String.valueOf(i_strId) });
        SymptomTrackerSyncDTO l_SymptomTrackerSyncDTO = null;

        // Only the first matching row is mapped; with no match the method returns null.
        if (l_SymptomTrackerSyncCursor.moveToFirst())
            l_SymptomTrackerSyncDTO = GetRecord(l_SymptomTrackerSyncCursor);

        l_SymptomTrackerSyncCursor.close();
        return l_SymptomTrackerSyncDTO;
    }

    /**
     * Returns -1 without touching the table when the DTO is marked "D". CRUDOperation and
     * ObservationDateTime must be non-null, or the method throws.
     */
    public int CreateRecord(SymptomTrackerSyncDTO i_SymptomTrackerSyncDTO)
    {
        if (i_SymptomTrackerSyncDTO.CRUDOperation.equals("D"))
            return -1;
        String rawQuery = "INSERT INTO SymptomTrackerSync (EntryID, QuestionID, AnswerID, ObservationEntryDateTime, IsFeedbackShown, IsStable, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, DisplayOrder) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        SQLiteStatement insertStmt = mDatabase.compileStatement(rawQuery);
        if (i_SymptomTrackerSyncDTO.EntryID != null)
            insertStmt.bindString(1, i_SymptomTrackerSyncDTO.EntryID);
        else
            insertStmt.bindNull(1);
        insertStmt.bindLong(2, i_SymptomTrackerSyncDTO.QuestionID);
        insertStmt.bindLong(3, i_SymptomTrackerSyncDTO.AnswerID);
        insertStmt.bindLong(4, i_SymptomTrackerSyncDTO.ObservationEntryDateTime);
        insertStmt.bindLong(5, i_SymptomTrackerSyncDTO.IsFeedbackShown);
        insertStmt.bindLong(6, i_SymptomTrackerSyncDTO.IsStable);

        if (i_SymptomTrackerSyncDTO.ObservationDateTime.OlsonId != null)
            insertStmt.bindString(7, i_SymptomTrackerSyncDTO.ObservationDateTime.OlsonId);
        else
            insertStmt.bindNull(7);
        insertStmt.bindLong(8, i_SymptomTrackerSyncDTO.ObservationDateTime.TimeZoneOffsetInMins);
        insertStmt.bindLong(9, i_SymptomTrackerSyncDTO.ObservationDateTime.UnixTimeStampInMillis);
        insertStmt.bindLong(10, i_SymptomTrackerSyncDTO.DisplayOrder);
        // executeInsert returns the new row ID, or -1 if the insert failed, so a positive value
        // means a row was stored.
        int i_iNumberOfRecords = (int) insertStmt.executeInsert();
        insertStmt.clearBindings();
        insertStmt.close();
        // Event bus listeners hear only about rows that were actually inserted.
        if(i_iNumberOfRecords>0)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(i_SymptomTrackerSyncDTO);
        return i_iNumberOfRecords;
    }

    public boolean DeleteSymptomTrackerSyncById(String i_strId)
    {
       return DeleteSymptomTrackerSyncByIdAndPublish(i_strId,true);
    }

    /**
     * Reads the row before deleting it so the removed DTO can still be published afterwards.
     * Nothing is published when no row matched or i_bPublish is false.
     */
    public boolean DeleteSymptomTrackerSyncByIdAndPublish(String i_strId, boolean i_bPublish)
    {
        SymptomTrackerSyncDTO l_SymptomTrackerSyncDTO = GetRecord(i_strId);
        int i_iNumberOfRowsDeleted = mDatabase.delete("SymptomTrackerSync",
                "EntryID =?", new String[]
                        { String.valueOf(i_strId) });
        if(i_bPublish && i_iNumberOfRowsDeleted>0)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(l_SymptomTrackerSyncDTO);
        return i_iNumberOfRowsDeleted > 0;
    }

    public boolean DeleteAll()
    {
        int i_iNumberOfRowsDeleted = mDatabase.delete("SymptomTrackerSync",
                null, null);
        return i_iNumberOfRowsDeleted > 0;
    }

    /**
     * Deletes any row with the same EntryID without publishing, then inserts, so only the insert
     * event reaches the bus. For a DTO marked "D" the row is removed, nothing is published and -1
     * is returned.
     */
    public int UpdateRecord(SymptomTrackerSyncDTO i_SymptomTrackerSyncDTO)
    {
        DeleteSymptomTrackerSyncByIdAndPublish(i_SymptomTrackerSyncDTO.EntryID, false);
        return CreateRecord(i_SymptomTrackerSyncDTO);
    }
    @SuppressWarnings("resource")
    public IWDObjectList GetAllRecords()
    {
        IWDObjectList l_SymptomTrackerSyncDTOList = null;
        String selectQuery = "SELECT * FROM SymptomTrackerSync";
        Cursor l_SymptomTrackerSyncCursor = mDatabase.rawQuery(selectQuery, null);
        // An empty table yields null rather than an empty list. The cursor starts before the first
        // row, so moveToNext visits each row once.
        if(l_SymptomTrackerSyncCursor.getCount()>0)
        {
            l_SymptomTrackerSyncDTOList = new WDObjectList();
            while (l_SymptomTrackerSyncCursor.moveToNext())
            {
                l_SymptomTrackerSyncDTOList.AddItem(GetRecord(l_SymptomTrackerSyncCursor));
            }
        }
        l_SymptomTrackerSyncCursor.close();
        return l_SymptomTrackerSyncDTOList;
    }
    @Override
    public String GetClassName(){
        return this.getClass().getSimpleName();
    }

}
