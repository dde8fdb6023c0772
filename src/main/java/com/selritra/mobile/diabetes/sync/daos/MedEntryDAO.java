/*
 * Maps MedEntryDTO objects to and from rows of the MedEntry table in the SQLCipher database given
 * to the constructor. CreateRecord binds 28 DTO fields to a compiled INSERT, and UpdateRecord
 * replaces an entry by deleting every row with its EntryId and inserting again. Each read runs a
 * raw query and walks the cursor, and GetRecord turns each row back into a DTO, rebuilding the
 * nested ObservationDateTime from three flattened columns. List queries return null, not an empty
 * list, when no row matches, and single-row queries also return null; every cursor is closed
 * before returning.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MedEntryDAO extends SQLDataAccessObject {

    private static final long serialVersionUID = 1L;

    /**
     * Hands the database to SQLDataAccessObject; every method below reads and writes through the
     * inherited mDatabase.
     */
    public MedEntryDAO(SQLiteDatabase pDatabase) {
        super(pDatabase);
    }

    // Inserts the entry; DTOs marked for deletion ("D") are not inserted and yield -1
    public int CreateRecord(MedEntryDTO objectDTO) {
        // Placeholder only; it is overwritten by the insert's result before the method returns.
        int lResult = 0;
        // CRUDOperation must be non-null, since equals is called on it before anything is bound.
        if (objectDTO.CRUDOperation.equals("D")) {
            return -1;
        }
        // The statement is compiled on each call, and the column list order fixes the bind indexes
        // used below, from ActivityTypeId at 1 to EntryId at 28. A column added here needs a
        // matching placeholder and index.
        SQLiteStatement lSQLiteStatement =
                mDatabase.compileStatement("INSERT INTO MedEntry ("
                        + "ActivityTypeId, " + "CreatedBy, " + "EntrySourceId, " + "PatientId, " + "MedAdminstrationId, " + "MedicationId, " + "AdministrationTimeLabelID, " + "AdminSlot, "
                        + "PrescriptionId, " + "Value, " + "PrescriptionAdminTimeInMins, " + "LabelId, " + "Status, " + "EntryDateTime, " + "Note, " + "TakenStatus, " + "ScheduledSlot, "
                        + "CalculatorBloodGlucose, " + "CalculatorCarbsValue, " + "InsulinCalculatorUsageStatus, " + "TotalIOBValue, " + "InsulinType, " + "FoodInsulinDose, " + "ExternalEntryID, "
                        + "OlsonId, " + "TimeZoneOffsetInMins, " + "UnixTimeStampInMillis, " + "EntryId" + ") "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

        // Numeric fields are bound directly; each string field is null-checked so that a missing
        // value is stored as SQL NULL through bindNull.
        lSQLiteStatement.bindLong(1, objectDTO.ActivityTypeId);
        if (objectDTO.CreatedBy != null) {
            lSQLiteStatement.bindString(2, objectDTO.CreatedBy);
        } else {
            lSQLiteStatement.bindNull(2);
        }
        lSQLiteStatement.bindLong(3, objectDTO.EntrySourceId);
        lSQLiteStatement.bindLong(4, objectDTO.PatientId);
        if (objectDTO.MedAdminstrationId != null) {
            lSQLiteStatement.bindString(5, objectDTO.MedAdminstrationId);
        } else {
            lSQLiteStatement.bindNull(5);
        }
        lSQLiteStatement.bindLong(6, objectDTO.MedicationId);
        lSQLiteStatement.bindLong(7, objectDTO.AdministrationTimeLabelID);
        lSQLiteStatement.bindLong(8, objectDTO.AdminSlot);
        if (objectDTO.PrescriptionId != null) {
            lSQLiteStatement.bindString(9, objectDTO.PrescriptionId);
        } else {
            lSQLiteStatement.bindNull(9);
        }
        // Value, CalculatorBloodGlucose and FoodInsulinDose are bound as doubles; the other
        // numbers go through bindLong.
        lSQLiteStatement.bindDouble(10, objectDTO.Value);
        lSQLiteStatement.bindLong(11, objectDTO.PrescriptionAdminTimeInMins);
        lSQLiteStatement.bindLong(12, objectDTO.LabelId);
        lSQLiteStatement.bindLong(13, objectDTO.Status);
        lSQLiteStatement.bindLong(14, objectDTO.EntryDateTime);
        if (objectDTO.Note != null) {
            lSQLiteStatement.bindString(15, objectDTO.Note);
        } else {
            lSQLiteStatement.bindNull(15);
        }
        lSQLiteStatement.bindLong(16, objectDTO.TakenStatus);
        lSQLiteStatement.bindLong(17, objectDTO.ScheduledSlot);
        lSQLiteStatement.bindDouble(18, objectDTO.CalculatorBloodGlucose);
        lSQLiteStatement.bindLong(19, objectDTO.CalculatorCarbsValue);
        lSQLiteStatement.bindLong(20, objectDTO.InsulinCalculatorUsageStatus);
        lSQLiteStatement.bindLong(21, objectDTO.TotalIOBValue);
        if (objectDTO.InsulinType != null) {
            lSQLiteStatement.bindString(22, objectDTO.InsulinType);
        } else {
            lSQLiteStatement.bindNull(22);
        }
        lSQLiteStatement.bindDouble(23, objectDTO.FoodInsulinDose);
        if (objectDTO.ExternalEntryID != null) {
            lSQLiteStatement.bindString(24, objectDTO.ExternalEntryID);
        } else {
            lSQLiteStatement.bindNull(24);
        }
        // ObservationDateTime must be non-null; its Olson id, offset and timestamp are stored as
        // three separate columns, 25 to 27.
        if (objectDTO.ObservationDateTime.OlsonId != null) {
            lSQLiteStatement.bindString(25, objectDTO.ObservationDateTime.OlsonId);
        } else {
            lSQLiteStatement.bindNull(25);
        }
        lSQLiteStatement.bindLong(26, objectDTO.ObservationDateTime.TimeZoneOffsetInMins);
        lSQLiteStatement.bindLong(27, objectDTO.ObservationDateTime.UnixTimeStampInMillis);
        if (objectDTO.EntryId != null) {
            lSQLiteStatement.bindString(28, objectDTO.EntryId);
        } else {
            lSQLiteStatement.bindNull(28);
        }
        // executeInsert returns the new row ID, or -1 if the insert fails, and the value is
        // narrowed to int here.
        lResult = (int) lSQLiteStatement.executeInsert();
        lSQLiteStatement.clearBindings();
        // The statement belongs to this call alone, so it is released once the insert has run.
        lSQLiteStatement.close();
        return lResult;
    }

    /**
     * Same as DeleteMedEntryByIdAndPublish with the notify flag set to true.
     */
    public boolean DeleteMedEntryById(final String pId) {
        return DeleteMedEntryByIdAndPublish(pId, true);
    }

    public boolean DeleteMedEntryByIdAndPublish(final String pId, boolean isNotifyDataChange) {
        // String.valueOf on a null id yields the text "null", so a null argument only matches rows
        // whose EntryId is that text.
        String lId = String.valueOf(pId);
        // Returns true when at least one row with this EntryId was removed, and false when none
        // matched.
        boolean lResult = (mDatabase.delete("MedEntry", "EntryId =?", new String[]{ lId }) > 0);
        return lResult;
    }

    public boolean DeleteAll() {
        // A null where clause removes every row; the result is false when the table was already
        // empty.
        return (mDatabase.delete("MedEntry", null, null) > 0);
    }

    // Replaces the entry by deleting the existing row and inserting the DTO again
    public int UpdateRecord(MedEntryDTO objectDTO) {
        // All rows with this EntryId are removed first, so after a successful insert exactly one
        // remains. If the DTO is marked "D", CreateRecord returns -1 and the entry stays deleted.
        DeleteMedEntryByIdAndPublish(objectDTO.EntryId, false);
        int lResult = CreateRecord(objectDTO);
        return lResult;
    }

    public IWDObjectList GetAllRecords() {
        IWDObjectList returnList = null;
        // No ORDER BY, so rows come back in whatever order SQLite returns them.
        Cursor lCursor = mDatabase.rawQuery("SELECT * FROM MedEntry", null);
        int lResultCount = lCursor.getCount();
        // Because of this count check, an empty table gives null rather than an empty list, and
        // callers must test for null.
        if (lResultCount > 0) {
            returnList = new WDObjectList();
            // The cursor starts before the first row, so moveToNext visits each row once.
            while (lCursor.moveToNext() == true) {
                MedEntryDTO objectDTO = GetRecord(lCursor);
                returnList.AddItem(objectDTO);
            }
        }
        lCursor.close();
        return returnList;
    }

    // Utility method
    private MedEntryDTO GetRecord(Cursor pCursor) {
        // Each column is found by name through getColumnIndex, so the column order of SELECT *
        // does not matter; NULL text columns come back as null strings.
        MedEntryDTO objectDTO = new MedEntryDTO();
        objectDTO.ActivityTypeId = pCursor.getInt(pCursor.getColumnIndex("ActivityTypeId"));
        objectDTO.CreatedBy = pCursor.getString(pCursor.getColumnIndex("CreatedBy"));
        objectDTO.EntrySourceId = pCursor.getInt(pCursor.getColumnIndex("EntrySourceId"));
        objectDTO.PatientId = pCursor.getLong(pCursor.getColumnIndex("PatientId"));
        objectDTO.MedAdminstrationId = pCursor.getString(pCursor.getColumnIndex("MedAdminstrationId"));
        objectDTO.MedicationId = pCursor.getInt(pCursor.getColumnIndex("MedicationId"));
        objectDTO.AdministrationTimeLabelID = pCursor.getInt(pCursor.getColumnIndex("AdministrationTimeLabelID"));
        objectDTO.AdminSlot = pCursor.getInt(pCursor.getColumnIndex("AdminSlot"));
        objectDTO.PrescriptionId = pCursor.getString(pCursor.getColumnIndex("PrescriptionId"));
        objectDTO.Value = pCursor.getDouble(pCursor.getColumnIndex("Value"));
        objectDTO.PrescriptionAdminTimeInMins = pCursor.getInt(pCursor.getColumnIndex("PrescriptionAdminTimeInMins"));
        objectDTO.LabelId = pCursor.getInt(pCursor.getColumnIndex("LabelId"));
        objectDTO.Status = pCursor.getInt(pCursor.getColumnIndex("Status"));
        objectDTO.EntryDateTime = pCursor.getLong(pCursor.getColumnIndex("EntryDateTime"));
        objectDTO.Note = pCursor.getString(pCursor.getColumnIndex("Note"));
        objectDTO.TakenStatus = pCursor.getInt(pCursor.getColumnIndex("TakenStatus"));
        objectDTO.ScheduledSlot = pCursor.getInt(pCursor.getColumnIndex("ScheduledSlot"));
        objectDTO.CalculatorBloodGlucose = pCursor.getDouble(pCursor.getColumnIndex("CalculatorBloodGlucose"));
        objectDTO.CalculatorCarbsValue = pCursor.getInt(pCursor.getColumnIndex("CalculatorCarbsValue"));
        objectDTO.InsulinCalculatorUsageStatus = pCursor.getInt(pCursor.getColumnIndex("InsulinCalculatorUsageStatus"));
        objectDTO.TotalIOBValue = pCursor.getInt(pCursor.getColumnIndex("TotalIOBValue"));
        objectDTO.InsulinType = pCursor.getString(pCursor.getColumnIndex("InsulinType"));
        objectDTO.FoodInsulinDose = pCursor.getDouble(pCursor.getColumnIndex("FoodInsulinDose"));
        objectDTO.ExternalEntryID = pCursor.getString(pCursor.getColumnIndex("ExternalEntryID"));
        // Rebuilds the nested time object from the three columns CreateRecord flattened it into.
        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        dateTimeInfoDTO.UnixTimeStampInMillis = pCursor.getLong(pCursor.getColumnIndex("UnixTimeStampInMillis"));
        dateTimeInfoDTO.TimeZoneOffsetInMins = pCursor.getInt(pCursor.getColumnIndex("TimeZoneOffsetInMins"));
        dateTimeInfoDTO.OlsonId = pCursor.getString(pCursor.getColumnIndex("OlsonId"));
        objectDTO.ObservationDateTime = dateTimeInfoDTO;
        objectDTO.EntryId = pCursor.getString(pCursor.getColumnIndex("EntryId"));

        return objectDTO;
    }

    /**
     * Returns a list because several rows can share an EntryId; it is null when none match.
     */
    public IWDObjectList GetRecordList(final String pId) {
        IWDObjectList returnList = null;
        Cursor lCursor = mDatabase.rawQuery("SELECT * FROM MedEntry WHERE EntryId =?", new String[]{ String.valueOf(pId) });
        int lResultCount = lCursor.getCount();
        if (lResultCount > 0) {
            returnList = new WDObjectList();
            while (lCursor.moveToNext() == true) {
                MedEntryDTO objectDTO = GetRecord(lCursor);
                returnList.AddItem(objectDTO);
            }
        }
        lCursor.close();
        return returnList;
    }

    public MedEntryDTO GetTopmostMedAdminEntryQueryDTO() {
        // LIMIT 1 without ORDER BY returns whichever row SQLite yields first, so the chosen row is
        // not defined by any column.
        Cursor lCursor = mDatabase.rawQuery("SELECT * FROM MedEntry LIMIT 1", null);

        MedEntryDTO objectDTO = null;
        int lResultCount = lCursor.getCount();
        if (lResultCount > 0) {
            // moveToFirst positions on the single row, since the cursor starts before it.
            if (lCursor.moveToFirst() == true) {
                objectDTO = GetRecord(lCursor);
            }
        }
        lCursor.close();
        return objectDTO;
    }

    public IWDObjectList RetrieveMedAdministrationListForQueryDTO(String pPrescriptionId) {
        // Newest EntryDateTime first; rows with the same EntryDateTime are ordered by
        // PrescriptionAdminTimeInMins, highest first.
        Cursor lCursor =
                mDatabase.rawQuery("SELECT * FROM MedEntry WHERE PrescriptionId =? " + "ORDER BY EntryDateTime DESC, PrescriptionAdminTimeInMins DESC", new String[]{ String
                    .valueOf(pPrescriptionId) });
        int lResultCount = lCursor.getCount();
        IWDObjectList returnList = null;

        if (lResultCount > 0) {
            returnList = new WDObjectList();
            while (lCursor.moveToNext() == true) {
                MedEntryDTO objectDTO = GetRecord(lCursor);
                returnList.AddItem(objectDTO);
            }
        }
        lCursor.close();
        return returnList;
    }

    public IWDObjectList RetrieveMedAdministrationListBetweenQueryDTO(IDateTime pStartDateTime, IDateTime pEndDateTime) {
        // BETWEEN includes both ends: with start 1000 and end 2000, rows stamped exactly 1000 or
        // 2000 are returned. Newest rows come first.
        Cursor lCursor =
                mDatabase.rawQuery("SELECT * FROM MedEntry " + "WHERE UnixTimeStampInMillis BETWEEN ? AND ? " + "ORDER BY UnixTimeStampInMillis DESC", new String[]{ String
                    .valueOf(pStartDateTime.GetTimeInMilliseconds()), String.valueOf(pEndDateTime.GetTimeInMilliseconds()) });
        int lResultCount = lCursor.getCount();
        IWDObjectList returnList = null;

        if (lResultCount > 0) {
            returnList = new WDObjectList();
            while (lCursor.moveToNext() == true) {
                MedEntryDTO objectDTO = GetRecord(lCursor);
                returnList.AddItem(objectDTO);
            }
        }
        lCursor.close();
        return returnList;
    }

    public IWDObjectList RetrieveMedAdministrationListForAdminSlotBetweenDateTimesQueryDTO(int pAdminSlot, IDateTime pStartDateTime, IDateTime pEndDateTime) {
        // Filters by AdminSlot and the inclusive time range; no ORDER BY, so row order is whatever
        // SQLite returns.
        Cursor lCursor =
                mDatabase.rawQuery("SELECT * " + "FROM MedEntry " + "WHERE AdminSlot = ? " + "AND UnixTimeStampInMillis BETWEEN ? AND ?",
                    new String[]{ String.valueOf(pAdminSlot), String.valueOf(pStartDateTime.GetTimeInMilliseconds()), String.valueOf(pEndDateTime.GetTimeInMilliseconds()) });
        int lResultCount = lCursor.getCount();
        IWDObjectList returnList = null;

        if (lResultCount > 0) {
            returnList = new WDObjectList();
            while (lCursor.moveToNext() == true) {
                MedEntryDTO objectDTO = GetRecord(lCursor);
                returnList.AddItem(objectDTO);
            }
        }
        lCursor.close();
        return returnList;
    }

    public IWDObjectList RetrieveMedAdministrationListForMedIdAndAdminSlotBetweenDateTimesQueryDTO(int pMedicationId, int pAdminSlot, IDateTime pStartDateTime,
            IDateTime pEndDateTime) {
        // Same as the slot query, with MedicationId added; all four conditions must hold for a row
        // to match.
        Cursor lCursor =
                mDatabase
                    .rawQuery(
                        "SELECT * FROM MedEntry WHERE MedicationId = ? AND AdminSlot = ? AND UnixTimeStampInMillis BETWEEN ? AND ?",
                        new String[]{ String.valueOf(pMedicationId), String.valueOf(pAdminSlot), String.valueOf(pStartDateTime.GetTimeInMilliseconds()), String.valueOf(pEndDateTime
                            .GetTimeInMilliseconds()) });
        int lResultCount = lCursor.getCount();
        IWDObjectList returnList = null;

        if (lResultCount > 0) {
            returnList = new WDObjectList();
            while (lCursor.moveToNext() == true) {
                MedEntryDTO objectDTO = GetRecord(lCursor);
                returnList.AddItem(objectDTO);
            }
        }
        lCursor.close();
        return returnList;
    }

    public MedEntryDTO GetMedEntryForMedIdWithLatestObservationDateTimeQueryDTO(int pMedicationId) {
        // Sorting newest first and keeping one row yields the entry with the latest timestamp for
        // this medication, or null when it has none.
        Cursor lCursor =
                mDatabase.rawQuery("SELECT * FROM MedEntry " + "WHERE MedicationId = ? " + "ORDER BY UnixTimeStampInMillis DESC " + "LIMIT 1", new String[]{ String
                    .valueOf(pMedicationId)

            });
        int lResultCount = lCursor.getCount();
        MedEntryDTO objectDTO = null;

        if (lResultCount > 0) {
            if (lCursor.moveToFirst() == true) {
                objectDTO = GetRecord(lCursor);
            }
        }
        lCursor.close();
        return objectDTO;
    }

    public MedEntryDTO GetLatestInsulinRecordFromMedEntryQueryDTO() {
        Cursor lCursor =
                mDatabase.rawQuery("SELECT * FROM MedEntry WHERE " + "InsulinType = 's' OR InsulinType = 'S' " + "ORDER BY UnixTimeStampInMillis DESC "
                        + "LIMIT 1", null);

        // Stays null when no row has that insulin type.
        MedEntryDTO objectDTO = null;
        int lResultCount = lCursor.getCount();
        if (lResultCount > 0) {
            if (lCursor.moveToFirst() == true) {
                objectDTO = GetRecord(lCursor);
            }
        }
        lCursor.close();
        return objectDTO;
    }

    public IWDObjectList GetMedEntryListWithLatestObservationDateTimeQueryDTO() {
        IWDObjectList returnList = null;
        // Same rows as GetAllRecords, but ordered by timestamp with the newest first.
        Cursor lCursor = mDatabase.rawQuery("SELECT * FROM MedEntry " + "ORDER BY UnixTimeStampInMillis DESC", null);
        int lResultCount = lCursor.getCount();
        if (lResultCount > 0) {
            returnList = new WDObjectList();
            while (lCursor.moveToNext() == true) {
                MedEntryDTO objectDTO = GetRecord(lCursor);
                returnList.AddItem(objectDTO);
            }
        }
        lCursor.close();
        return returnList;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    @Override
    public String GetClassName() {
        // Returns the runtime class's simple name, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }
}
