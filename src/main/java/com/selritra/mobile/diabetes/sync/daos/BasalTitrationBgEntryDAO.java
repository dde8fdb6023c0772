/*
 * Stores blood glucose readings that belong to a basal titration dose detail as rows of the
 * BasalTitrationBgEntry table in an SQLCipher database, and rebuilds them as DTOs. Rows are
 * grouped by PatientTitrationDoseDetailID. Deletes, updates and list lookups all select by that
 * ID, so it works as a group key rather than a per-row key. An update deletes the whole group and
 * then inserts a single row. The list readers return null instead of an empty list when nothing
 * matches, so callers must check for null.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationBgEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO to handle the BasalTitrationBgEntryDTO saving and retrieval.
 * 
 * 
 */
public class BasalTitrationBgEntryDAO extends SQLDataAccessObject {

	// /The static version UID
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor to set the underlying database.
	 * 
	 * @param database
	 *            the underlying database.
	 */
	public BasalTitrationBgEntryDAO(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * To create the particular record
	 * 
	 * @param basalTitrationBgEntryDTO
	 *            {@link BasalTitrationBgEntryDTO}
	 * @return the inserted row id, or -1 for records marked for deletion
	 */
	public int CreateRecord(BasalTitrationBgEntryDTO basalTitrationBgEntryDTO) {
		// Records flagged for deletion are never inserted and the caller gets -1. CRUDOperation
		// must be non-null, because equals is called on it.
		if (basalTitrationBgEntryDTO.CRUDOperation.equals("D"))
			return -1;

		// The 21 placeholders follow the order of the column list, so each bind index below must
		// match its column's position. Adding a column in the middle means shifting every later
		// index.
		SQLiteStatement statement = mDatabase
				.compileStatement("INSERT INTO BasalTitrationBgEntry (ActivityTypeId, BgCode, CreatedBy, EntrySourceId, PatientId, ObservationStatus, BGValue, ActualBGValue, UOM, IsNormalIndicator, ParentEntryId, BGRecheckStartTime, BGRecheckDuration, EntryDateTime, MeterType, IsFeedbackShown, bgValueDecimal, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, PatientTitrationDoseDetailID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

		statement.bindLong(1, basalTitrationBgEntryDTO.ActivityTypeId);
		statement.bindLong(2, basalTitrationBgEntryDTO.BgCode);

		// Nullable strings go through bindNull because bindString is only given a value when one
		// is present.
		if (basalTitrationBgEntryDTO.CreatedBy != null)
			statement.bindString(3, basalTitrationBgEntryDTO.CreatedBy);
		else
			statement.bindNull(3);

		statement.bindLong(4, basalTitrationBgEntryDTO.EntrySourceId);
		statement.bindLong(5, basalTitrationBgEntryDTO.PatientId);
		statement
				.bindLong(6, basalTitrationBgEntryDTO.ObservationStatus);
		statement.bindDouble(7,
				basalTitrationBgEntryDTO.BGValue);
		statement.bindDouble(8,
				basalTitrationBgEntryDTO.ActualBGValue);
		statement
				.bindLong(9, basalTitrationBgEntryDTO.UOM);
		statement.bindLong(10,
				basalTitrationBgEntryDTO.IsNormalIndicator);

		if (basalTitrationBgEntryDTO.ParentEntryId != null)
			statement.bindString(11,
					basalTitrationBgEntryDTO.ParentEntryId);
		else
			statement.bindNull(11);

		statement
				.bindLong(12, basalTitrationBgEntryDTO.BGRecheckStartTime);
		statement
				.bindLong(13, basalTitrationBgEntryDTO.BGRecheckDuration);
		statement
				.bindLong(14, basalTitrationBgEntryDTO.EntryDateTime);
		statement.bindLong(15, basalTitrationBgEntryDTO.MeterType);
		statement.bindLong(16,
				basalTitrationBgEntryDTO.IsFeedbackShown);
		statement.bindDouble(17,
				basalTitrationBgEntryDTO.bgValueDecimal);

		// ObservationDateTime must be set. Its three parts are flattened into the OlsonId,
		// TimeZoneOffsetInMins and UnixTimeStampInMillis columns, and GetRecord puts them back
		// together.
		if (basalTitrationBgEntryDTO.ObservationDateTime.OlsonId != null)
			statement
					.bindString(
							18,
							basalTitrationBgEntryDTO.ObservationDateTime.OlsonId);
		else
			statement.bindNull(18);

		// The minute offset is widened to long because the statement binds integers through
		// bindLong.
		statement.bindLong(19,
				(long) basalTitrationBgEntryDTO.ObservationDateTime.TimeZoneOffsetInMins);
		statement.bindLong(20,
				basalTitrationBgEntryDTO.ObservationDateTime.UnixTimeStampInMillis);

		if (basalTitrationBgEntryDTO.PatientTitrationDoseDetailID != null)
			statement.bindString(21,
					basalTitrationBgEntryDTO.PatientTitrationDoseDetailID);

		else
			statement.bindNull(21);

		// executeInsert returns the new row id as a long, and it is narrowed to int here. A failed
		// insert gives -1.
		int retval = (int) statement.executeInsert();

		// A new statement is compiled on every call, so it is cleared and closed here rather than
		// reused.
		statement.clearBindings();
		statement.close();

		return retval;
	}

	/**
	 * Deletes every entry under the given dose detail ID, with the publish flag set to true.
	 */
	public boolean DeleteBasalTitrationBgEntryById(String recordId) {
		return DeleteBasalTitrationBgEntryByIdAndPublish(recordId, true);
	}

	/**
	 * Method to delete all the records that belong to the given
	 * PatientTitrationDoseDetailID.
	 * 
	 * @param recordId
	 *            the PatientTitrationDoseDetailID.
	 * @param isPublish
	 *            to indicate whether data has to be publish or not.
	 * @return true if at least one row was deleted.
	 */
	public boolean DeleteBasalTitrationBgEntryByIdAndPublish(String recordId,
			boolean isPublish) {

		int rowsAffected = 0;

		// String.valueOf turns a null recordId into the text "null", so a null ID never matches
		// rows whose column is NULL.
		rowsAffected = mDatabase.delete("BasalTitrationBgEntry",
				"PatientTitrationDoseDetailID =?",
				new String[] { String.valueOf(recordId) });

		// Zero matching rows gives false, and no exception is raised.
		return rowsAffected > 0;
	}

	public boolean DeleteAll() {
		int rowsAffected = 0;

		// A null where clause removes every row. An already empty table returns false.
		rowsAffected = mDatabase.delete("BasalTitrationBgEntry", null, null);

		return rowsAffected > 0;
	}

	/**
	 * Method to update the record by deleting the records with the same
	 * PatientTitrationDoseDetailID and inserting it again
	 * 
	 * @param recordToUpdate
	 * @return the inserted row id
	 */
	public int UpdateRecord(BasalTitrationBgEntryDTO recordToUpdate) {

		// Every entry that shares the ID is removed, not just one. For example, with three entries
		// under ID X, updating one of them leaves a single row for X. If the DTO is marked "D",
		// the group is deleted and CreateRecord returns -1, so the update acts as a delete.
		DeleteBasalTitrationBgEntryByIdAndPublish(
				recordToUpdate.PatientTitrationDoseDetailID, false);

		return CreateRecord(recordToUpdate);
	}

	/**
	 * Returns all the records, or null if there are none
	 */
	public IWDObjectList GetAllRecords() {
		// Reads the whole table with no filter.
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM BasalTitrationBgEntry",
						null);

		WDObjectList records = null;
		// records stays null when the table has no rows.
		if (cursor.getCount() > 0) {

			records = new WDObjectList();

			while (cursor.moveToNext()) {
				records.AddItem(GetRecord(cursor));
			}

		}
		// The cursor is closed only after every row is copied, because GetRecord reads from the
		// cursor's current position.
		cursor.close();

		return records;
	}

	/**
	 * Builds the DTO from the current cursor row
	 * 
	 * @param cursor
	 * @return
	 */
	private BasalTitrationBgEntryDTO GetRecord(Cursor cursor) {
		BasalTitrationBgEntryDTO basalTitrationBgEntryDTO = new BasalTitrationBgEntryDTO();

		// Columns are looked up by name, so the mapping does not depend on the column order that
		// SELECT * returns.
		basalTitrationBgEntryDTO.ActivityTypeId = cursor.getInt(cursor
				.getColumnIndex("ActivityTypeId"));
		basalTitrationBgEntryDTO.BgCode = cursor.getInt(cursor
				.getColumnIndex("BgCode"));

		basalTitrationBgEntryDTO.CreatedBy = cursor.getString(cursor
				.getColumnIndex("CreatedBy"));
		basalTitrationBgEntryDTO.EntrySourceId = cursor.getInt(cursor
				.getColumnIndex("EntrySourceId"));
		basalTitrationBgEntryDTO.PatientId = cursor.getLong(cursor
				.getColumnIndex("PatientId"));
		basalTitrationBgEntryDTO.ObservationStatus = cursor.getInt(cursor
				.getColumnIndex("ObservationStatus"));
		basalTitrationBgEntryDTO.BGValue = cursor.getDouble(cursor
				.getColumnIndex("BGValue"));
		basalTitrationBgEntryDTO.ActualBGValue = cursor.getDouble(cursor
				.getColumnIndex("ActualBGValue"));
		basalTitrationBgEntryDTO.UOM = cursor.getInt(cursor
				.getColumnIndex("UOM"));
		basalTitrationBgEntryDTO.IsNormalIndicator = cursor.getInt(cursor
				.getColumnIndex("IsNormalIndicator"));
		basalTitrationBgEntryDTO.ParentEntryId = cursor.getString(cursor
				.getColumnIndex("ParentEntryId"));
		basalTitrationBgEntryDTO.BGRecheckStartTime = cursor.getLong(cursor
				.getColumnIndex("BGRecheckStartTime"));
		basalTitrationBgEntryDTO.BGRecheckDuration = cursor.getInt(cursor
				.getColumnIndex("BGRecheckDuration"));
		basalTitrationBgEntryDTO.EntryDateTime = cursor.getLong(cursor
				.getColumnIndex("EntryDateTime"));
		basalTitrationBgEntryDTO.MeterType = cursor.getInt(cursor
				.getColumnIndex("MeterType"));
		basalTitrationBgEntryDTO.IsFeedbackShown = cursor.getInt(cursor
				.getColumnIndex("IsFeedbackShown"));
		basalTitrationBgEntryDTO.bgValueDecimal = cursor.getDouble(cursor
				.getColumnIndex("bgValueDecimal"));

		// A new DateTimeInfoDTO is built for each row, so the returned records never share a time
		// object.
		DateTimeInfoDTO observationDateTime = new DateTimeInfoDTO();

		observationDateTime.UnixTimeStampInMillis = cursor.getLong(cursor
				.getColumnIndex("UnixTimeStampInMillis"));
		observationDateTime.TimeZoneOffsetInMins = cursor.getInt(cursor
				.getColumnIndex("TimeZoneOffsetInMins"));
		observationDateTime.OlsonId = cursor.getString(cursor
				.getColumnIndex("OlsonId"));

		basalTitrationBgEntryDTO.ObservationDateTime = observationDateTime;

		basalTitrationBgEntryDTO.PatientTitrationDoseDetailID = cursor
				.getString(cursor
						.getColumnIndex("PatientTitrationDoseDetailID"));

		return basalTitrationBgEntryDTO;

	}

	/**
	 * To get the @List<BasalTitrationBgEntryDTO>
	 * 
	 * @param patientTitrationDoseDetailID
	 * @return the matching records, or null if there are none
	 */
	public IWDObjectList GetRecordList(
			String patientTitrationDoseDetailID) {
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM BasalTitrationBgEntry WHERE PatientTitrationDoseDetailID =?",
						new String[] { String
								.valueOf(patientTitrationDoseDetailID) });

		// Follows the same null-for-empty rule as GetAllRecords. BasalTitrationDoseDetailDAO
		// relies on this list to fill QualifiedBGData.
		IWDObjectList records = null;
		if (cursor.getCount() > 0) {

			records = new WDObjectList();

			while (cursor.moveToNext()) {
				records.AddItem(GetRecord(cursor));
			}

		}

		cursor.close();

		return records;
	}

	@Override
	public String GetClassName() {
		// Uses the runtime class, so a subclass would report its own simple name.
		return this.getClass().getSimpleName();
	}

}
