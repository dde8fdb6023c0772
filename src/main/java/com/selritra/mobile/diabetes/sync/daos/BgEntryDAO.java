package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.GetGraphableEntryListQueryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The data access implementation class for BgEntry table in the database.
 */
public class BgEntryDAO extends SQLDataAccessObject {
	private static final long serialVersionUID = 1L;

	/**
	* Constructor for the class.
	* Saves the database instance to be used for performing the operations.
	* @param database Database to be used for performing the operations.
	*/
	public BgEntryDAO(SQLiteDatabase database) {
		super(database);
	}
	
	/**
	* Creates an entry in the BgEntry table for the fields present in given DTO
	* @param dto BgEntryDTO object for which the record is to be created
	* @return Numeric identifier of the row on which data was inserted, or -1 for an entry marked for deletion
	*/
	public int CreateRecord(BgEntryDTO dto) {
		// CRUDOperation must be non-null. An entry marked "D" writes no row and returns -1, so
		// UpdateRecord of such a DTO only deletes.
		if (dto.CRUDOperation.equals("D")) {
			return -1;
		}
		// The column list and the bind indices 1 to 22 must stay in the same order. EntryId is
		// last, at 22, so adding a column means adding a placeholder and renumbering only after
		// its position.
		SQLiteStatement statement = mDatabase.compileStatement("INSERT INTO BgEntry (ActivityTypeId, BgCode, CreatedBy, EntrySourceId, PatientId, ObservationStatus, BGValue, ActualBGValue, UOM, IsNormalIndicator, ParentEntryId, BGRecheckStartTime, BGRecheckDuration, EntryDateTime, MeterType, IsFeedbackShown, ExternalEntryID, bgValueDecimal, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		statement.bindLong(1, dto.ActivityTypeId);
		statement.bindLong(2, dto.BgCode);
		if (dto.CreatedBy != null) {
			statement.bindString(3, dto.CreatedBy);
		}
		else {
			statement.bindNull(3);
		}
		statement.bindLong(4, dto.EntrySourceId);
		statement.bindLong(5, dto.PatientId);
		statement.bindLong(6, dto.ObservationStatus);
		statement.bindDouble(7, dto.BGValue);
		statement.bindDouble(8, dto.ActualBGValue);
		statement.bindLong(9, dto.UOM);
		statement.bindLong(10, dto.IsNormalIndicator);
		if (dto.ParentEntryId != null) {
			statement.bindString(11, dto.ParentEntryId);
		}
		else {
			statement.bindNull(11);
		}
		statement.bindLong(12, dto.BGRecheckStartTime);
		statement.bindLong(13, dto.BGRecheckDuration);
		statement.bindLong(14, dto.EntryDateTime);
		statement.bindLong(15, dto.MeterType);
		statement.bindLong(16, dto.IsFeedbackShown);
		if (dto.ExternalEntryID != null) {
			statement.bindString(17, dto.ExternalEntryID);
		}
		else {
			statement.bindNull(17);
		}
		statement.bindDouble(18, dto.bgValueDecimal);
		// ObservationDateTime must be non-null, because its fields fill parameters 19 to 21.
		if (dto.ObservationDateTime.OlsonId != null) {
			statement.bindString(19, dto.ObservationDateTime.OlsonId);
		}
		else {
			statement.bindNull(19);
		}
		statement.bindLong(20, dto.ObservationDateTime.TimeZoneOffsetInMins);
		statement.bindLong(21, dto.ObservationDateTime.UnixTimeStampInMillis);
		if (dto.EntryId != null) {
			statement.bindString(22, dto.EntryId);
		}
		else {
			statement.bindNull(22);
		}
		// The row id from executeInsert is narrowed to int before it is returned.
		int id = (int)statement.executeInsert();
		// The statement is compiled for each call and closed here, so nothing carries over between
		// inserts.
		statement.clearBindings();
		statement.close();
		return id;
	}
	
	/**
	* Deletes the records with the given entry id from the BgEntry table.
	* @param pEntryId id of the entry to be deleted
	* @return true if at least one matching record was deleted else returns false
	*/
	public boolean DeleteBgEntryById(String pEntryId) {
		return DeleteBgEntryByIdAndPublish(pEntryId, true);
	}
	
	public boolean DeleteBgEntryByIdAndPublish(String pEntryId, boolean publishChanges) {
		// String.valueOf turns a null id into the text "null", so a null id never matches rows
		// whose EntryId is NULL. The return value is true only when at least one row was removed.
		long count = mDatabase.delete("BgEntry", "EntryId =?", new String[] {String.valueOf(pEntryId)});
		return count > 0;
	}
	
	/**
	* Deletes all records from BgEntry table.
	* @return true if at least one matching record was deleted else returns false
	*/
	public boolean DeleteAll() {
		long count = mDatabase.delete("BgEntry", null, null);
		return count > 0;
	}

	/**
	* Replaces the record having the entry id of the given DTO.
	*/
	public int UpdateRecord(BgEntryDTO dto) {
		// The delete runs first so that the insert does not leave two rows with the same EntryId.
		// A DTO with a null EntryId deletes nothing and inserts a row with a NULL EntryId.
		this.DeleteBgEntryByIdAndPublish(dto.EntryId, false);
		return this.CreateRecord(dto);
	}
	/**
	* Retrieves all the records for the table.
	* @return IWDObjectList object containing all the records, or null if there are none
	*/
	public IWDObjectList GetAllRecords() {
		// No rows give null, not an empty list, so callers must check for null.
		IWDObjectList result = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry", null);
		// The list is created only when the query returns rows. moveToNext then starts from before
		// the first row and visits each row once.
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		return result;
	}
	
	/**
	 * Columns are looked up by name, so the column order of SELECT * does not matter. Every column
	 * named here must be in the cursor, and each caller must position the cursor on a row before
	 * calling.
	 */
	private BgEntryDTO GetRecord(Cursor cursor) {
		BgEntryDTO bgEntryDTO = new BgEntryDTO();
		bgEntryDTO.ActivityTypeId = cursor.getInt(cursor.getColumnIndex("ActivityTypeId"));
		bgEntryDTO.BgCode = cursor.getInt(cursor.getColumnIndex("BgCode"));
		bgEntryDTO.CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
		bgEntryDTO.EntrySourceId = cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
		bgEntryDTO.PatientId = cursor.getLong(cursor.getColumnIndex("PatientId"));
		bgEntryDTO.ObservationStatus = cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
		bgEntryDTO.BGValue = cursor.getDouble(cursor.getColumnIndex("BGValue"));
		bgEntryDTO.ActualBGValue = cursor.getDouble(cursor.getColumnIndex("ActualBGValue"));
		bgEntryDTO.UOM = cursor.getInt(cursor.getColumnIndex("UOM"));
		bgEntryDTO.IsNormalIndicator = cursor.getInt(cursor.getColumnIndex("IsNormalIndicator"));
		bgEntryDTO.ParentEntryId = cursor.getString(cursor.getColumnIndex("ParentEntryId"));
		bgEntryDTO.BGRecheckStartTime = cursor.getLong(cursor.getColumnIndex("BGRecheckStartTime"));
		bgEntryDTO.BGRecheckDuration = cursor.getInt(cursor.getColumnIndex("BGRecheckDuration"));
		bgEntryDTO.EntryDateTime = cursor.getLong(cursor.getColumnIndex("EntryDateTime"));
		bgEntryDTO.MeterType = cursor.getInt(cursor.getColumnIndex("MeterType"));
		bgEntryDTO.IsFeedbackShown = cursor.getInt(cursor.getColumnIndex("IsFeedbackShown"));
		bgEntryDTO.ExternalEntryID = cursor.getString(cursor.getColumnIndex("ExternalEntryID"));
		bgEntryDTO.bgValueDecimal = cursor.getDouble(cursor.getColumnIndex("bgValueDecimal"));
		DateTimeInfoDTO observationDateTime = new DateTimeInfoDTO();
		observationDateTime.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
		observationDateTime.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
		observationDateTime.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
		bgEntryDTO.ObservationDateTime = observationDateTime;
		bgEntryDTO.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));
		return bgEntryDTO;
	}
	
	/**
	* Retrieves a record from BgEntry table for the given Id
	* @param pEntryId id of the entry to be fetched
	* @return BgEntryDTO object matching the Id, or null if there is none
	*/
	public BgEntryDTO GetRecord(String pEntryId) {
		BgEntryDTO bgEntryDTO = null;
		// A null id becomes the text "null" here too. With duplicate ids only the first row
		// returned is read.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry WHERE EntryId =?", new String[] { String.valueOf(pEntryId)});
		
		if (cursor.moveToFirst()) {
			bgEntryDTO = GetRecord(cursor);
		}
		
		cursor.close();
		return bgEntryDTO;
	}
	
	/**
	* Retrieves, for each of the two activity types, the latest entry between the given times, oldest first.
	* @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
    */
	public IWDObjectList GetLatestBloodGlucoseEntryListForActivityTypeIdsBetweenDateTimeQueryDTO(IDateTime StartDateTime, IDateTime EndDateTime, int ActivityTypeId1, int ActivityTypeId2) {
		IWDObjectList result = null;
		// For each of the two activity types the inner query finds the latest timestamp in the
		// inclusive range, and the outer query returns every row of that type at exactly that
		// timestamp. Two rows of one type sharing the latest time are both returned. Example: type
		// 1 at 100 and 200 and type 2 at 150 give the type 2 row at 150, then the type 1 row at
		// 200.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry A  WHERE EXISTS (SELECT 1 FROM (SELECT MAX(UnixTimeStampInMillis) as UnixTimeStampInMillis, ActivityTypeId FROM BgEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ? AND ActivityTypeId IN (?, ?) GROUP BY ActivityTypeId) B WHERE A.UnixTimeStampInMillis = B.UnixTimeStampInMillis AND A.ActivityTypeId = B.ActivityTypeId) ORDER BY UnixTimeStampInMillis ASC", new String[] { String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds()), String.valueOf(ActivityTypeId1), String.valueOf(ActivityTypeId2)});
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the latest entry of the given activity type since the given time that has no parent entry.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetLatestNonRecheckBloodGlucoseEntryForActivityTypeIdQueryDTO(int pActivityTypeId, IDateTime pFrom) {
		BgEntryDTO result = null;
		// The inner query picks the EntryId of the latest parentless entry of the type since
		// pFrom. The outer query fetches rows by that EntryId, and its own ordering and limit keep
		// one row if the id is shared.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry WHERE EntryId = (SELECT EntryId FROM BgEntry WHERE ActivityTypeId = ? AND UnixTimeStampInMillis >= ? AND ParentEntryId IS NULL ORDER BY UnixTimeStampInMillis DESC Limit 1) ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[] {String.valueOf(pActivityTypeId), String.valueOf(pFrom.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result =GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the latest entry between the given times.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetTopmostBGEntryBetweenDateTimesQueryDTO(IDateTime StartDateTime, IDateTime EndDateTime) {
		BgEntryDTO result = null;
		// BETWEEN includes both ends, so entries at exactly the start or end time match. A start
		// later than the end matches nothing.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[]{String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the first entry of the table.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetTopmostBGEntryQueryDTO() {
		BgEntryDTO result = null;
		// Without ORDER BY, SQLite does not define which row comes first.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry LIMIT 1", null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the earliest entry of the given activity type between the given times.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetFirstBGEntryByActivityTypeBetweenDateTimesQueryDTO(int ActivityTypeId, IDateTime StartDateTime, IDateTime EndDateTime) {
		BgEntryDTO result = null;
		// Ascending order with LIMIT 1 gives the earliest matching entry.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry WHERE ActivityTypeId = ? AND UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis ASC LIMIT 1", new String[] {String.valueOf(ActivityTypeId), String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds()) });
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves all entries of the given activity type between the given times.
	* @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
    */
	public IWDObjectList GetBGEntryListByActivityTypeIdBetweenDateTimesQueryDTO(int ActivityTypeId, IDateTime StartDateTime, IDateTime EndDateTime) {
		IWDObjectList result = null;
		// No ORDER BY is given, so SQLite does not define the order of the list.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry WHERE ActivityTypeId = ? AND UnixTimeStampInMillis BETWEEN ? AND ?", new String[] { String.valueOf(ActivityTypeId), String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds()) });
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves all entries between the given times.
	* @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
    */
	public IWDObjectList GetBGEntryListBetweenDateTimesQueryDTO(IDateTime StartDateTime, IDateTime EndDateTime) {
		IWDObjectList result = null;
		// SQLite table names ignore case, so BGEntry is the same table as BgEntry.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ?", new String[] { String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves all entries between the given times whose entry source differs from the given one.
	* @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
    */
	public IWDObjectList GetBGEntryListBetweenDateTimesExceptGivenEntrySourceTypeQueryDTO(IDateTime StartDateTime, IDateTime EndDateTime, int ExceptThisEntrySourceType) {
		IWDObjectList result = null;
		// Rows whose EntrySourceId is NULL fail the "!=" test and are left out.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ? AND EntrySourceId != ?", new String[] { String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds()), String.valueOf(ExceptThisEntrySourceType) });
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}

		cursor.close();
		return result;
    }

	/**
	 * Retrieves all entries between the given times with the given entry source.
	 * @param pStartDateTime start time
	 * @param pEndDateTime end time
	 * @param pEntrySourceType entry source type
	 * @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
	 */
	public IWDObjectList GetBGEntryListBetweenDateTimesWithGivenEntrySourceTypeQueryDTO(IDateTime pStartDateTime, IDateTime pEndDateTime, int pEntrySourceType) {
		IWDObjectList result = null;
		// In SQLite "==" means the same as "=".
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ? AND EntrySourceId == ?", new String[]{String.valueOf(pStartDateTime.GetTimeInMilliseconds()), String.valueOf(pEndDateTime.GetTimeInMilliseconds()), String.valueOf(pEntrySourceType)});
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}

		cursor.close();
		return result;
	}
	
	/**
	* Retrieves all entries of the two activity types between the given times, ordered by BG value ascending.
	* @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
    */
	public IWDObjectList GetBGEntryListForActivityTypesBetweenDateTimesQueryDTO(IDateTime StartDateTime, IDateTime EndDateTime, int ActivityTypeId1, int ActivityTypeId2) {
		IWDObjectList result = null;
		// The list is ordered by BGValue, so the first item has the lowest value in the range.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ? AND ActivityTypeId IN (?, ?) ORDER BY BGValue ASC", new String[] {String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds()), String.valueOf(ActivityTypeId1), String.valueOf(ActivityTypeId2)});
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}

		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the entries whose local time (timestamp plus time zone offset) lies between the given times, ordered by local time.
	* @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
    */
	public IWDObjectList GetBGEntryListInAnyTimeZoneQueryDTO(IDateTime StartDateInUTC, IDateTime EndDateInUTC) {
		IWDObjectList result = null;
		// The offset is turned from minutes into milliseconds and added, so bounds and ordering
		// use local time rather than the stored instant. Example: 1,000,000 ms with offset 330
		// gives 1,000,000 + 330*60*1000 = 20,800,000.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE (UnixTimeStampInMillis + TimeZoneOffsetInMins*60*1000) BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis + TimeZoneOffsetInMins*60*1000", new String[] {String.valueOf(StartDateInUTC.GetTimeInMilliseconds()), String.valueOf(EndDateInUTC.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}

		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the latest entry since the given time with a BG value at or below the given one.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetEntryMadeForBgLessThanQueryDTO(double BGValue, IDateTime From) {
		BgEntryDTO result = null;
		// The BG bound is inclusive ("<="), unlike GetBgEntryListLessThanBgValueQueryDTO, which
		// uses a strict "<".
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE BGValue <= ? AND UnixTimeStampInMillis >= ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[]{String.valueOf(BGValue), String.valueOf(From.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the latest entry between the given times with a BG value at or below the given one.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetEntryMadeForBgLessThanQueryDTO(double BGValue, IDateTime StartDateTime, IDateTime EndDateTime) {
		BgEntryDTO result = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE BGValue <= ? AND UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[]{String.valueOf(BGValue), String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }

	/**
	 * Retrieves the entries between the given times with a BG value below the given one, latest first.
	 * @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
	 */
	public IWDObjectList GetBgEntryListLessThanBgValueQueryDTO(double BGValue, IDateTime StartDateTime, IDateTime EndDateTime) {
		IWDObjectList result = null;
		// The bound here is strict, so an entry equal to BGValue is left out.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE BGValue < ? AND UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis DESC", new String[]{String.valueOf(BGValue), String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}

		cursor.close();
		return result;
	}

	
	/**
	* Retrieves the latest entry of the given activity type between the given times.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetLatestBloodGlucoseEntryForActivityTypeIdQueryDTO(IDateTime StartDateTime, IDateTime EndDateTime, int ActivityTypeId) {
		BgEntryDTO result = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ? AND ActivityTypeId = ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[]{String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds()), String.valueOf(ActivityTypeId)});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the latest entry since the given time.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetBGEntryWithLatestObservationDateTimeQueryDTO(IDateTime From) {
		BgEntryDTO result = null;
		// The lower bound is inclusive, and there is no upper bound.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE UnixTimeStampInMillis >= ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[]{String.valueOf(From.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the latest entry whose parent is the given entry.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetChildEntryForParentQueryDTO(String pParentEntryId) {
		BgEntryDTO result = null;
		// A null parent id becomes the text "null" and so never matches entries that have no
		// parent.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BGEntry WHERE ParentEntryId = ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[]{String.valueOf(pParentEntryId)});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the graph data of the entries since the given time and between the given times, latest first.
	* Activity types 1, 3, 5 and 14 get meal entry type 1, all others 2.
	* @return IWDObjectList object containing all the records resulted from the search query, or null if there are none
    */
	public IWDObjectList GetGraphableEntryListQueryDTO(IDateTime From, IDateTime StartDateTime, IDateTime EndDateTime) {
		IWDObjectList result = null;
		// From and StartDateTime are both lower bounds, so the later of the two wins. Example:
		// From 500, Start 300 and End 900 select 500 to 900. The CASE maps activity types 1, 3, 5
		// and 14 to 1 and every other type, including NULL, to 2.
		Cursor cursor = mDatabase.rawQuery("SELECT EntryId, BGValue, ActivityTypeId, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, CASE WHEN ActivityTypeId = 1 THEN 1 WHEN ActivityTypeId = 3 THEN 1 WHEN ActivityTypeId = 5 THEN 1 WHEN ActivityTypeId = 14 THEN 1 ELSE 2 END AS MealEntryType FROM BgEntry WHERE UnixTimeStampInMillis >= ? AND UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis DESC", new String[]{String.valueOf(From.GetTimeInMilliseconds()), String.valueOf(StartDateTime.GetTimeInMilliseconds()), String.valueOf(EndDateTime.GetTimeInMilliseconds())});
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				GetGraphableEntryListQueryDTO graphableEntryListDto = new GetGraphableEntryListQueryDTO();
				graphableEntryListDto.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));
				graphableEntryListDto.BGValue = cursor.getDouble(cursor.getColumnIndex("BGValue"));
				graphableEntryListDto.ActivityTypeId = cursor.getInt(cursor.getColumnIndex("ActivityTypeId"));
				// MealEntryType comes from the CASE as a number but is read as text, so it holds
				// "1" or "2".
				graphableEntryListDto.MealEntryType = cursor.getString(cursor.getColumnIndex("MealEntryType"));
				DateTimeInfoDTO observationDateTime = new DateTimeInfoDTO();
				observationDateTime.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
				observationDateTime.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
				observationDateTime.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
				graphableEntryListDto.ObservationDateTime = observationDateTime;
				result.AddItem(graphableEntryListDto);
			}
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the latest entry created by the given creator.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetLatestEntryForCreatedByQueryDTO(String pCreatedBy) {
		BgEntryDTO result = null;
		// A null creator becomes the text "null" and so never matches rows whose CreatedBy is
		// NULL.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry WHERE CreatedBy = ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[]{String.valueOf(pCreatedBy)});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }
	
	/**
	* Retrieves the latest entry.
	* @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
    */
	public BgEntryDTO GetLatestBGEntryQueryDTO() {
		BgEntryDTO result = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry  ORDER BY UnixTimeStampInMillis DESC LIMIT 1", null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}
		
		cursor.close();
		return result;
    }

	/**
	 * Retrieves the latest entry whose entry source differs from the given one.
	 * @return BgEntryDTO object containing the record resulted from the search query, or null if there is none
	 */
	public BgEntryDTO GetLatestBGEntryExceptEntrySourceIdQueryDTO(int entrySourceId) {
		BgEntryDTO result = null;
		// Entries whose EntrySourceId is NULL are left out by "!=".
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM BgEntry  WHERE EntrySourceId != ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[]{String.valueOf(entrySourceId)});
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			result = GetRecord(cursor);
		}

		cursor.close();
		return result;
	}

	/**
	* @see SQLDataAccessObject#GetClassName()
	*/
	@Override
	public String GetClassName() {
		// This gives "BgEntryDAO" for this class and the subclass name for any subclass.
		return getClass().getSimpleName();
	}
}
