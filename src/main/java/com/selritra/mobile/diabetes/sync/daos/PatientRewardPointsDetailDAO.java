/*
 * Writes patient reward points detail rows to an SQLCipher table and reads them back as DTOs with
 * a nested date-time object. CreateRecord flattens UserEntryDateTime into three columns, and
 * GetRecord rebuilds it. GetAllRecords and both range queries share GetRecord for row mapping. The
 * sync time-stamp flag is stored through the flag manager look-up DAO from mDaoFactory, not in
 * this table.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientRewardPointsDetailDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class PatientRewardPointsDetailDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    public PatientRewardPointsDetailDAO(SQLiteDatabase database) {
        super(database);
    }

    public void WriteFlag_SyncDateTime(long syncDateTime) {
        // The flag manager is read with a null key and the encryption flag set to false. The time
        // stamp is then stored under the flag name
        // "Flag_PatientRewardPointsDetailDTO_SyncDateTime".
        this.mDaoFactory.getFlagManagerLookUpDAO().Read(null ,false).PutLong("Flag_PatientRewardPointsDetailDTO_SyncDateTime", syncDateTime);
    }

    public long ReadFlag_SyncDateTime() {
        // When the flag has never been written, GetLong returns the default 0L.
        return this.mDaoFactory.getFlagManagerLookUpDAO().Read(null ,false).GetLong("Flag_PatientRewardPointsDetailDTO_SyncDateTime", 0L);
    }

    public int CreateRecord(PatientRewardPointsDetailDTO dto) {
        // DTOs marked "D" are skipped with -1. CRUDOperation must not be null.
        if (dto.CRUDOperation.equals("D")) return -1;

        int result = -1;
        SQLiteStatement insertStatement = null;
        // The bind indexes below follow this column order. For example, index 4 is OlsonId and
        // index 6 is UnixTimeStampInMillis.
        String insertSQL = "INSERT INTO PatientRewardPointsDetail (RewardPoints, RuleID, ReferenceEntryID, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis) VALUES (?, ?, ?, ?, ?, ?);";

        insertStatement = mDatabase.compileStatement(insertSQL);
        insertStatement.bindLong(1, dto.RewardPoints);
        insertStatement.bindLong(2, dto.RuleID);
        // ReferenceEntryID may be null, and is then stored as SQL NULL.
        if (dto.ReferenceEntryID != null)
            insertStatement.bindString(3, dto.ReferenceEntryID);
        else
            insertStatement.bindNull(3);
        // UserEntryDateTime must be non-null, because its three fields are read here to fill
        // columns 4 to 6.
        if (dto.UserEntryDateTime.OlsonId != null)
            insertStatement.bindString(4, dto.UserEntryDateTime.OlsonId);
        else
            insertStatement.bindNull(4);
        insertStatement.bindLong(5, dto.UserEntryDateTime.TimeZoneOffsetInMins);
        insertStatement.bindLong(6, dto.UserEntryDateTime.UnixTimeStampInMillis);
        // The new row id comes back as a long from executeInsert and is narrowed to int.
        result = (int) insertStatement.executeInsert();
        insertStatement.clearBindings();
        // Each call compiles its own statement, so it is released here.
        insertStatement.close();
        return result;
    }

    public boolean DeleteAll() {
        // Passing null for both the where clause and its arguments deletes every row. The result
        // is true only when at least one row was removed.
        int total = mDatabase.delete("PatientRewardPointsDetail", null, null);
        if (total > 0) return true;
        return false;
    }

    public IWDObjectList GetAllRecords() {

        IWDObjectList result = null;
        Cursor cursor = mDatabase.rawQuery("SELECT * FROM PatientRewardPointsDetail", null);

        // With no rows, the result stays null instead of an empty list.
        if (cursor.getCount() > 0) {
            result = new WDObjectList();
            while (cursor.moveToNext()) {
                PatientRewardPointsDetailDTO dto = GetRecord(cursor);
                result.AddItem(dto);
            }
        }

        cursor.close();
        return result;
    }

    private PatientRewardPointsDetailDTO GetRecord(Cursor cursor) {

        PatientRewardPointsDetailDTO dto = new PatientRewardPointsDetailDTO();
        dto.RewardPoints = cursor.getInt(cursor.getColumnIndex("RewardPoints"));
        dto.RuleID = cursor.getInt(cursor.getColumnIndex("RuleID"));
        dto.ReferenceEntryID = cursor.getString(cursor.getColumnIndex("ReferenceEntryID"));

        // The three date-time columns are gathered back into a new DateTimeInfoDTO. This mirrors
        // how CreateRecord split them apart.
        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        dateTimeInfoDTO.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfoDTO.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfoDTO.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
        dto.UserEntryDateTime = dateTimeInfoDTO;

        return dto;
    }

    public IWDObjectList GetRewardPointsDetailListForTheDateTimeWithRuledIdQueryDTO(int ruleID, IDateTime startTime, IDateTime endTime) {

        IWDObjectList result = null;
        // BETWEEN includes both bounds. With ruleID 3, start 1000 and end 2000, rows for rule 3
        // stamped at 1000, 1500 and 2000 are all returned, oldest first.
        String sql = "SELECT * FROM PatientRewardPointsDetail WHERE RuleID = ? AND UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis ASC";
        // The rule id and both millisecond bounds are passed as decimal strings, because rawQuery
        // takes only string arguments.
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(ruleID),
                String.valueOf(startTime.GetTimeInMilliseconds()),
                String.valueOf(endTime.GetTimeInMilliseconds())});

        // If no row matches, the method returns null, not an empty list.
        if (cursor.getCount() > 0) {
            result = new WDObjectList();
            while (cursor.moveToNext()) {
                PatientRewardPointsDetailDTO dto = GetRecord(cursor);
                result.AddItem(dto);
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Works like the rule-filtered query above, but returns every rule's rows in the inclusive
     * time range, sorted by time stamp ascending.
     */
    public IWDObjectList GetRewardPointsDetailListBetweenDateTimesQueryDTO(IDateTime startTime, IDateTime endTime) {

        IWDObjectList result = null;
        String sql = "SELECT * FROM PatientRewardPointsDetail WHERE UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis ASC";
        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(startTime.GetTimeInMilliseconds()),
                                                             String.valueOf(endTime.GetTimeInMilliseconds())});
        // No matching rows leaves the result null.
        if (cursor.getCount() > 0) {
            result = new WDObjectList();
            while (cursor.moveToNext()) {
                PatientRewardPointsDetailDTO dto = GetRecord(cursor);
                result.AddItem(dto);
            }
        }

        cursor.close();
        return result;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }
}
