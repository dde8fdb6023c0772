/*
 * Stores weight readings in the WeightEntry table, one row per EntryId, and reads them back as
 * WeightEntryDTO objects. A DTO's observation time is a nested DateTimeInfoDTO. CreateRecord
 * flattens it into the OlsonId, TimeZoneOffsetInMins and UnixTimeStampInMillis columns, and the
 * cursor mapper rebuilds it as a new object. An update deletes by EntryId and re-inserts. Every
 * time-based query filters or sorts on UnixTimeStampInMillis, not on EntryDateTime, and returns
 * null rather than an empty result when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class WeightEntryDAO extends SQLDataAccessObject  {

	private static final long serialVersionUID = 1L;

	public WeightEntryDAO(SQLiteDatabase database) {
		super(database);
	}
	
	/**
	 * For a DTO marked "D" this returns -1 and inserts nothing. Otherwise it returns the new row
	 * ID narrowed to int. CRUDOperation and ObservationDateTime must both be non-null, since their
	 * members are read directly.
	 */
	public int CreateRecord(final WeightEntryDTO xWeightEntryDTO) {
		if(xWeightEntryDTO.CRUDOperation.equals("D")){
			return -1;
		}
		int xId;
		final SQLiteStatement statement = mDatabase
				.compileStatement("INSERT INTO WeightEntry (PatientId, Weight, MeasurementSourceID, EntryDateTime, EntrySourceId, ObservationStatus, MeterType, IsFeedbackShown, SourceReferenceID, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		statement.bindLong(1, xWeightEntryDTO.PatientId);
		// Weight is the only value bound with bindDouble. The other numeric fields are bound as
		// integers.
		statement.bindDouble(2, xWeightEntryDTO.Weight);
		statement.bindLong(3, xWeightEntryDTO.MeasurementSourceID);
		statement.bindLong(4, xWeightEntryDTO.EntryDateTime);
		statement.bindLong(5, xWeightEntryDTO.EntrySourceId);
		statement.bindLong(6, xWeightEntryDTO.ObservationStatus);
		statement.bindLong(7, xWeightEntryDTO.MeterType);
		statement.bindLong(8, xWeightEntryDTO.IsFeedbackShown);
		if (xWeightEntryDTO.SourceReferenceID != null) {
			statement.bindString(9, xWeightEntryDTO.SourceReferenceID);
		} else {
			statement.bindNull(9);
		}
		// The observation time is split across three columns. Only OlsonId can be stored as NULL.
		if (xWeightEntryDTO.ObservationDateTime.OlsonId != null) {
			statement.bindString(10, xWeightEntryDTO.ObservationDateTime.OlsonId);
		} else {
			statement.bindNull(10);
		}
		statement.bindLong(11, xWeightEntryDTO.ObservationDateTime.TimeZoneOffsetInMins);
		statement.bindLong(12, xWeightEntryDTO.ObservationDateTime.UnixTimeStampInMillis);
		if (xWeightEntryDTO.EntryId != null) {
			statement.bindString(13, xWeightEntryDTO.EntryId);
		} else {
			statement.bindNull(13);
		}
		xId = (int) statement.executeInsert();
		statement.clearBindings();
		statement.close();
		return xId;
	}

	public boolean DeleteWeightEntryById(final String xEntryId) {
		return DeleteWeightEntryByIdAndPublish(xEntryId, true);
	}

	public boolean DeleteWeightEntryByIdAndPublish(final String xEntryId,
			boolean xPublish) {
	  // Returns true when at least one row with this EntryId was removed.
	  int numberOfAffectedRows=mDatabase.delete("WeightEntry",	"EntryId =?",
				new String[] {String.valueOf(xEntryId)});
		boolean affectedRow=(numberOfAffectedRows>0);
		return affectedRow;
	}
	
	
	public boolean DeleteAll() {
	  int numberOfAffectedRows=mDatabase.delete("WeightEntry", null, null);
		boolean affectedRow=(numberOfAffectedRows>0);
		return affectedRow;
	}

	public int UpdateRecord(final WeightEntryDTO xDTO) {
		// Because the update deletes first and CreateRecord refuses "D" DTOs, a DTO marked "D"
		// just removes its row and yields -1.
		DeleteWeightEntryByIdAndPublish(xDTO.EntryId, false);
		return CreateRecord(xDTO);
	}
	
	public IWDObjectList GetAllRecords() {
		IWDObjectList result=null;
		// Returns null, not an empty list, when the table is empty.
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM WeightEntry", null);
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return result;
	}

	private WeightEntryDTO GetRecord(final Cursor cursor) {
		final WeightEntryDTO xWeightEntryDTO = new WeightEntryDTO();
		xWeightEntryDTO.PatientId = cursor.getLong(cursor.getColumnIndex("PatientId"));
		xWeightEntryDTO.Weight = cursor.getDouble(cursor.getColumnIndex("Weight"));
		xWeightEntryDTO.MeasurementSourceID = cursor.getInt(cursor.getColumnIndex("MeasurementSourceID"));
		xWeightEntryDTO.EntryDateTime = cursor.getLong(cursor.getColumnIndex("EntryDateTime"));
		xWeightEntryDTO.EntrySourceId = cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
		xWeightEntryDTO.ObservationStatus = cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
		xWeightEntryDTO.MeterType = cursor.getInt(cursor.getColumnIndex("MeterType"));
		xWeightEntryDTO.IsFeedbackShown = cursor.getInt(cursor.getColumnIndex("IsFeedbackShown"));
		xWeightEntryDTO.SourceReferenceID = cursor.getString(cursor.getColumnIndex("SourceReferenceID"));
		// A fresh DateTimeInfoDTO is built for each row, so entries returned by one query never
		// share an observation-time object.
		final DateTimeInfoDTO xObservationDateTimeDTO= new DateTimeInfoDTO();
		xObservationDateTimeDTO.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
		xObservationDateTimeDTO.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
		xObservationDateTimeDTO.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
		xWeightEntryDTO.ObservationDateTime=xObservationDateTimeDTO;
		xWeightEntryDTO.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));
		return xWeightEntryDTO;
	}

	public WeightEntryDTO GetRecord(final String requrestedWeightEntryId) {
		WeightEntryDTO xWeightEntryDTO = null;
		final Cursor cursor = mDatabase.rawQuery(
				"SELECT * FROM WeightEntry WHERE EntryId =?",
						new String[] { String.valueOf(requrestedWeightEntryId) });
		// Only the first row with the EntryId is mapped. With no match the result is null.
		if (cursor.moveToFirst()) {
			xWeightEntryDTO = GetRecord(cursor);
		}
		cursor.close();
		return xWeightEntryDTO;
	}
	
	/**
	 * @param xStartDateTime
	 * @param xEndDateTime
	 * @return the entries observed between both times, or null if there are none
	 */
	public IWDObjectList GetWeightEntryListBetweenDateTimesQueryDTO(final IDateTime xStartDateTime, final IDateTime xEndDateTime) {
		IWDObjectList result=null;
		// BETWEEN includes both ends. With rows at 1000, 2000 and 3000 ms, a range from 1000 to
		// 2000 returns the first two rows. If the start is later than the end, nothing matches and
		// the result is null.
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM WeightEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ?", new String[] { String.valueOf(xStartDateTime.GetTimeInMilliseconds()), String.valueOf(xEndDateTime.GetTimeInMilliseconds()) });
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
	 * @return WeightEntryDTO
	 */
	public WeightEntryDTO GetWeightEntryWithLatestObservationDateTimeQueryDTO() {
		WeightEntryDTO xWeightEntryDTO = null;
		// With rows at 1000, 2000 and 3000 ms this returns the 3000 row. An empty table gives
		// null.
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM WeightEntry ORDER BY UnixTimeStampInMillis DESC LIMIT 1", null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			xWeightEntryDTO = GetRecord(cursor);
		}
		cursor.close();
		return xWeightEntryDTO;
	}
	
	/**
	 * @return WeightEntryDTO
	 */
	public WeightEntryDTO GetVeryFirstWeightEntryQueryDTO() {
		WeightEntryDTO xWeightEntryDTO = null;
		// With the same rows at 1000, 2000 and 3000 ms, the ascending sort returns the 1000 row.
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM WeightEntry ORDER BY UnixTimeStampInMillis ASC LIMIT 1", null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			xWeightEntryDTO = GetRecord(cursor);
		}
		cursor.close();
		return xWeightEntryDTO;
	}
	
	/**
	 * @return WeightEntryDTO
	 */
	public WeightEntryDTO GetPreviousWeightEntryWithLatestObservationDateTimeQueryDTO() {
		WeightEntryDTO xWeightEntryDTO = null;
		// OFFSET 1 skips the newest row, so rows at 1000, 2000 and 3000 ms yield the 2000 row.
		// With fewer than two rows the result is null.
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM WeightEntry ORDER BY UnixTimeStampInMillis DESC LIMIT 1 OFFSET 1", null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			xWeightEntryDTO = GetRecord(cursor);
		}
		cursor.close();
		return xWeightEntryDTO;
	}
	
	/**
	 * @param xObservationDateTime
	 * @return WeightEntryDTO
	 */
	public WeightEntryDTO GetPreviousWeightEntryWithObservationDateTimeQueryDTO(final IDateTime xObservationDateTime) {
		WeightEntryDTO xWeightEntryDTO = null;
		// The comparison is strict. Given 2500 it returns the 2000 row, but given 2000 it returns
		// the 1000 row, because a reading at exactly the given time is left out.
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM WeightEntry WHERE UnixTimeStampInMillis < ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1", new String[] { String.valueOf(xObservationDateTime.GetTimeInMilliseconds()) });
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			xWeightEntryDTO = GetRecord(cursor);
		}
		cursor.close();
		return xWeightEntryDTO;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
