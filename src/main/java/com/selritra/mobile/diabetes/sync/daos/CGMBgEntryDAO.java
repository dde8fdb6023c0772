package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMBgEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The Class CGMBgEntryDAO. 
 */
public class CGMBgEntryDAO extends SQLDataAccessObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new cGM bg entry dao.
     * 
     * @param database
     *            the database
     */
    public CGMBgEntryDAO(SQLiteDatabase database)
    {
        super(database);
    }

    /**
     * This method creates a CGMBgEntry Record in the CGMBgEntry table . 
     * 
     * @return the id of the inserted row, or -1 if the DTO is marked as deleted or the insert fails.
     */
    public int CreateRecord(CGMBgEntryDTO cgmBgEntryDTO)
    {
        // The starting value of 1 is never returned; the early return or executeInsert always
        // replaces it.
        int lastInsertedRecordId = 1;
        // CRUDOperation must not be null, or equals throws. An entry marked "D" is never inserted,
        // so UpdateRecord with such a DTO leaves the row deleted and returns -1.
        if (cgmBgEntryDTO.CRUDOperation.equals("D"))
        {
            return -1;
        }

        // The 21 placeholders are filled in column order by the running index below. Adding,
        // removing or moving a column means changing this list and the bind sequence together, or
        // every later value lands in the wrong column.
        String query = "INSERT INTO CGMBgEntry (ActivityTypeId, BgCode, CreatedBy, EntrySourceId, PatientId, ObservationStatus, BGValue, ActualBGValue, UOM, IsNormalIndicator, ParentEntryId, BGRecheckStartTime, BGRecheckDuration, EntryDateTime, MeterType, IsFeedbackShown, bgValueDecimal, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        SQLiteStatement statement = mDatabase.compileStatement(query);
        int index = 1;
        statement.bindLong(index++, cgmBgEntryDTO.ActivityTypeId);
        statement.bindLong(index++, cgmBgEntryDTO.BgCode);

        // A null text value is bound as NULL rather than skipped, so the index still advances and
        // the later columns stay aligned.
        if (cgmBgEntryDTO.CreatedBy != null)
        {
            statement.bindString(index++, cgmBgEntryDTO.CreatedBy);
        }
        else
        {
            statement.bindNull(index++);
        }

        statement.bindLong(index++, cgmBgEntryDTO.EntrySourceId);
        statement.bindLong(index++, cgmBgEntryDTO.PatientId);
        statement.bindLong(index++, cgmBgEntryDTO.ObservationStatus);
        statement.bindDouble(index++, cgmBgEntryDTO.BGValue);
        statement.bindDouble(index++, cgmBgEntryDTO.ActualBGValue);
        statement.bindLong(index++, cgmBgEntryDTO.UOM);
        statement.bindLong(index++, cgmBgEntryDTO.IsNormalIndicator);

        if (cgmBgEntryDTO.ParentEntryId != null)
        {
            statement.bindString(index++, cgmBgEntryDTO.ParentEntryId);
        }
        else
        {
            statement.bindNull(index++);
        }

        statement.bindLong(index++, cgmBgEntryDTO.BGRecheckStartTime);
        statement.bindLong(index++, cgmBgEntryDTO.BGRecheckDuration);
        statement.bindLong(index++, cgmBgEntryDTO.EntryDateTime);
        statement.bindLong(index++, cgmBgEntryDTO.MeterType);
        statement.bindLong(index++, cgmBgEntryDTO.IsFeedbackShown);
        statement.bindDouble(index++, cgmBgEntryDTO.bgValueDecimal);

        // ObservationDateTime itself must not be null; only its OlsonId may be.
        if (cgmBgEntryDTO.ObservationDateTime.OlsonId != null)
        {
            statement.bindString(index++, cgmBgEntryDTO.ObservationDateTime.OlsonId);
        }
        else
        {
            statement.bindNull(index++);
        }
        statement.bindLong(index++, cgmBgEntryDTO.ObservationDateTime.TimeZoneOffsetInMins);
        statement.bindLong(index++, cgmBgEntryDTO.ObservationDateTime.UnixTimeStampInMillis);
        if (cgmBgEntryDTO.EntryId != null)
        {
            statement.bindString(index++, cgmBgEntryDTO.EntryId);
        }
        else
        {
            statement.bindNull(index++);
        }

        // executeInsert gives the new row id, or -1 if the insert fails; the value is narrowed to
        // int.
        lastInsertedRecordId = (int) statement.executeInsert();
        statement.clearBindings();
        statement.close();

        return lastInsertedRecordId;
    }

    /**
     * This method deletes a CGMBgEntry Record from the CGMBgEntry table.
     * 
     * @params entryId the id of the record to delete.
     * @return true if a record was deleted, else false.
     */

    public boolean DeleteCGMBgEntryById(String entryId)
    {
        return DeleteCGMBgEntryByIdAndPublish(entryId, true);
    }
    
    /**
     * This method deletes a CGMBgEntry Record from the CGMBgEntry table.
     * The publish flag is not used here.
     * 
     * @params entryId the id of the record to delete.
     * @return true if a record was deleted, else false.
     */
    public boolean DeleteCGMBgEntryByIdAndPublish(String entryId, @SuppressWarnings("unused") boolean bWasRefreshStarted)
    {
        String strFilter = "EntryId =?";

        // String.valueOf turns a null id into the text "null", so it never matches a row stored
        // with a NULL EntryId. Every row with the given id is removed, not only the first.
        int deletedRecord = this.mDatabase.delete("CGMBgEntry", strFilter,
                new String[] { String.valueOf(entryId) });

        return (deletedRecord > 0);

    }

    /**
     * This method deletes all records from the CGMBgEntry table.
     * 
     * @return true if any record was deleted, else false.
     */
    public boolean DeleteAll()
    {
        // A null where clause deletes every row. The count is the number of rows removed, so an
        // already empty table gives false.
        int rowCount = mDatabase.delete("CGMBgEntry", null, null);
        return (rowCount > 0);
    }

    /**
     * This method updates a CGMBgEntry Record in the CGMBgEntry table .
     * 
     * @return the id of the inserted row, or -1 on failure.
     */
    public int UpdateRecord(CGMBgEntryDTO cgmBgEntryDTO)
    {
        // Update is a delete followed by a fresh insert, so the row gets a new row id. The steps
        // are separate statements: if the insert fails or the DTO is marked "D", the old row stays
        // deleted and -1 is returned.
        DeleteCGMBgEntryByIdAndPublish(cgmBgEntryDTO.EntryId, false);
        return CreateRecord(cgmBgEntryDTO);
    }

    /**
     * This method fetches a list of all CGMBgEntry records from the CGMBgEntry table.
     * 
     * @return List<CGMBgEntryDTO> if successful, else null is returned.
     */
    public IWDObjectList GetAllRecords()
    {
        // Stays null when the table is empty, so callers get null rather than an empty list and
        // must check for it.
        IWDObjectList CGMBgEntryList = null;

        String strQuery = "SELECT * FROM CGMBgEntry";

        Cursor cursor = mDatabase.rawQuery(strQuery, null);
        if (cursor.getCount() > 0)
        {
            CGMBgEntryList = new WDObjectList();
            while (cursor.moveToNext())
            {
                // read columns data
                CGMBgEntryDTO cgmBGRecheckDTO = GetRecord(cursor);
                CGMBgEntryList.AddItem(cgmBGRecheckDTO);
            }
        }
        cursor.close();
        return CGMBgEntryList;
    }

    /**
     * This method uses the cursor and populates data in to the CGMBgEntry object.
     * 
     * @return CGMBgEntryDTO return the CGMBgEntry record.
     */
    private CGMBgEntryDTO GetRecord(Cursor cursor)
    {
        CGMBgEntryDTO cgmBgEntryDTO = new CGMBgEntryDTO();

        // Columns are read by name, so this mapping depends on the column names used in
        // CreateRecord, not on their order in SELECT *.
        cgmBgEntryDTO.ActivityTypeId = cursor.getInt(cursor
                .getColumnIndex("ActivityTypeId"));
        cgmBgEntryDTO.BgCode = cursor.getInt(cursor.getColumnIndex("BgCode"));
        cgmBgEntryDTO.CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
        cgmBgEntryDTO.EntrySourceId = cursor
                .getInt(cursor.getColumnIndex("EntrySourceId"));
        cgmBgEntryDTO.PatientId = cursor.getLong(cursor.getColumnIndex("PatientId"));
        cgmBgEntryDTO.ObservationStatus = cursor.getInt(cursor
                .getColumnIndex("ObservationStatus"));
        cgmBgEntryDTO.BGValue = cursor.getDouble(cursor.getColumnIndex("BGValue"));
        cgmBgEntryDTO.ActualBGValue = cursor.getDouble(cursor
                .getColumnIndex("ActualBGValue"));
        cgmBgEntryDTO.UOM = cursor.getInt(cursor.getColumnIndex("UOM"));
        cgmBgEntryDTO.IsNormalIndicator = cursor.getInt(cursor
                .getColumnIndex("IsNormalIndicator"));
        cgmBgEntryDTO.ParentEntryId = cursor.getString(cursor
                .getColumnIndex("ParentEntryId"));
        cgmBgEntryDTO.BGRecheckStartTime = cursor.getLong(cursor
                .getColumnIndex("BGRecheckStartTime"));
        cgmBgEntryDTO.BGRecheckDuration = cursor.getInt(cursor
                .getColumnIndex("BGRecheckDuration"));
        cgmBgEntryDTO.EntryDateTime = cursor.getLong(cursor
                .getColumnIndex("EntryDateTime"));
        cgmBgEntryDTO.MeterType = cursor.getInt(cursor.getColumnIndex("MeterType"));
        cgmBgEntryDTO.IsFeedbackShown = cursor.getInt(cursor
                .getColumnIndex("IsFeedbackShown"));
        cgmBgEntryDTO.bgValueDecimal = cursor.getDouble(cursor
                .getColumnIndex("bgValueDecimal"));

        // The three time columns are regrouped into a new DateTimeInfoDTO, matching how
        // CreateRecord flattened them, so a record read here always has a non-null
        // ObservationDateTime.
        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        dateTimeInfoDTO.UnixTimeStampInMillis = cursor.getLong(cursor
                .getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfoDTO.TimeZoneOffsetInMins = cursor.getInt(cursor
                .getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfoDTO.OlsonId = cursor.getString(cursor
                .getColumnIndex("OlsonId"));
        cgmBgEntryDTO.ObservationDateTime = dateTimeInfoDTO;
        cgmBgEntryDTO.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));

        return cgmBgEntryDTO;
    }

    /**
     * This method fetches a CGMBgEntry record based on the key {@link CGMBgEntryDTO#EntryId}
     * 
     * @params EntryId - unique ID of the record.
     * @return CGMBgEntryDTO if successful, else null is returned.
     */
    public CGMBgEntryDTO GetRecord(String entryId)
    {
        CGMBgEntryDTO cgmBGRecheckDTO = null;

        // If several rows share the id, only the first one the query returns is used.
        String strQuery = "SELECT * FROM CGMBgEntry WHERE EntryId =?";
        Cursor cursor = mDatabase.rawQuery(strQuery, new String[] { String.valueOf(entryId) });

        if (cursor.moveToFirst())
        {
            // read columns data
            cgmBGRecheckDTO = GetRecord(cursor);
        }
        cursor.close();

        return cgmBGRecheckDTO;
    }

    /**
     * This method fetches a list of CGMBgEntry objects between from dateTime and to dateTime.
     * 
     * @param fromDateTime
     *            the start of the range.
     * @param toDateTime
     *            the end of the range.
     * @return List<CGMBgEntryDTO> if successful, else null is returned.
     */
    public IWDObjectList GetCGMBGEntryListBetweenDateTimesQueryDTO(IDateTime fromDateTime, IDateTime toDateTime)
    {
        IWDObjectList CGMBgEntryList = null;

        // BETWEEN includes both ends. Example: from 1000 and to 2000 match stamps 1000, 1500 and
        // 2000, but not 999 or 2001.
        String strQuery = "SELECT * FROM CGMBgEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ?";

        // prepare string arguments
        String from = String.valueOf(fromDateTime.GetTimeInMilliseconds());
        String to = String.valueOf(toDateTime.GetTimeInMilliseconds());

        Cursor cursor = mDatabase.rawQuery(strQuery, new String[] { from, to });
        // Null, not an empty list, when no entry falls in the range.
        if (cursor.getCount() > 0)
        {
            CGMBgEntryList = new WDObjectList();
            while (cursor.moveToNext())
            {
                // read columns data
                CGMBgEntryDTO cgmBgEntryDTO = GetRecord(cursor);
                CGMBgEntryList.AddItem(cgmBgEntryDTO);
            }
        }
        cursor.close();
        return CGMBgEntryList;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

}
