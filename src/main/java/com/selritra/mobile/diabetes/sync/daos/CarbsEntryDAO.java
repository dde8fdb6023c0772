/*
 * Stores carbs entries in the CarbsEntry table of an SQLCipher database, each owning a list of
 * food items kept through the food item DAO obtained from mDaoFactory. CreateRecord stores the
 * food items first, tagged with the entry's EntryId, and inserts the carbs row only if at least
 * one of them was stored. Deletes also remove the matching food items. Every read goes through the
 * private cursor mapper, which rebuilds the observation time and runs a further food item query
 * for each row, so each returned DTO carries its food list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class CarbsEntryDAO extends SQLDataAccessObject {
	private static final long serialVersionUID = 1L;

	public CarbsEntryDAO(SQLiteDatabase mDatabase) {
		super(mDatabase);
	}

	/**
	 * Returns -1 for DTOs marked "D" or when no food item is stored, otherwise the new row id cast
	 * to int. CRUDOperation and ObservationDateTime must be non-null, or this throws before
	 * touching the database.
	 */
	public int CreateRecord(CarbsEntryDTO CarbsEntryDto) {
		if (CarbsEntryDto.CRUDOperation.equals("D")) {
			return -1;
		}
		int InsertedRows = 0;
		if (CarbsEntryDto.ElogFoodItemList != null) {
			ElogFoodItemDAO mElogFoodItemDAO = mDaoFactory.getElogFoodItemDAO();
			for (int i = 0; i < CarbsEntryDto.ElogFoodItemList.Count(); i++) {
				ElogFoodItemDTO mFood = (ElogFoodItemDTO) CarbsEntryDto.ElogFoodItemList
						.GetItem(i);
				mFood.EntryId = CarbsEntryDto.EntryId;
				// OR-ing a 0/1 flag sets InsertedRows to 1 once any food item insert returns a
				// value above -1. For example, results -1, 5, -1 give 0|0, then 0|1, then 1|0,
				// ending at 1. A null list leaves it at 0.
				InsertedRows = InsertedRows
						| (mElogFoodItemDAO.CreateRecord(mFood) > -1 ? 1 : 0);
			}
		}
		// A carbs entry is only stored when at least one food item was stored
		if (InsertedRows == 0) {
			return -1;
		}
		// Placeholder order matches the column list: 13 values, with EntryId last at index 13.
		SQLiteStatement sqlCommand = mDatabase
				.compileStatement("INSERT INTO CarbsEntry "
						+ "(ActivityTypeId, CreatedBy, EntrySourceId, PatientId, ObservationStatus, CarbsValue, EntryDateTime, OldUnixTimeStampInMillis, ExternalSourceID, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES "
						+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		sqlCommand.bindLong(1, CarbsEntryDto.ActivityTypeId);
		// Nullable string columns are bound with bindNull explicitly because bindString throws on
		// a null value.
		if (CarbsEntryDto.CreatedBy != null) {
			sqlCommand.bindString(2, CarbsEntryDto.CreatedBy);
		} else {
			sqlCommand.bindNull(2);
		}
		sqlCommand.bindLong(3, CarbsEntryDto.EntrySourceId);
		sqlCommand.bindLong(4, CarbsEntryDto.PatientId);
		sqlCommand.bindLong(5, CarbsEntryDto.ObservationStatus);
		sqlCommand.bindLong(6, CarbsEntryDto.CarbsValue);
		sqlCommand.bindLong(7, CarbsEntryDto.EntryDateTime);
		sqlCommand.bindLong(8, CarbsEntryDto.OldUnixTimeStampInMillis);
		if (CarbsEntryDto.ExternalSourceID != null) {
			sqlCommand.bindString(9, CarbsEntryDto.ExternalSourceID);
		} else {
			sqlCommand.bindNull(9);
		}
		if (CarbsEntryDto.ObservationDateTime.OlsonId != null) {
			sqlCommand.bindString(10,
					CarbsEntryDto.ObservationDateTime.OlsonId);
		} else {
			sqlCommand.bindNull(10);
		}
		sqlCommand.bindLong(11,
				CarbsEntryDto.ObservationDateTime.TimeZoneOffsetInMins);
		sqlCommand
				.bindLong(12, CarbsEntryDto.ObservationDateTime.UnixTimeStampInMillis);
		if (CarbsEntryDto.EntryId != null) {
			sqlCommand.bindString(13, CarbsEntryDto.EntryId);
		} else {
			sqlCommand.bindNull(13);
		}
		// executeInsert returns the row id as a long; the cast keeps only its low 32 bits.
		int insertId = (int) sqlCommand.executeInsert();
		sqlCommand.clearBindings();
		sqlCommand.close();
		return insertId;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	public boolean DeleteCarbsEntryById(String EntryId) {
		return DeleteCarbsEntryByIdAndPublish(EntryId, true);
	}

	/**
	 * Looks the entry up first so that its food items can be removed through the food item DAO,
	 * passing PublishData on. The carbs row is then deleted whether or not the lookup found
	 * anything. Returns true only when at least one CarbsEntry row was removed.
	 */
	public boolean DeleteCarbsEntryByIdAndPublish(String EntryId,
			boolean PublishData) {
		CarbsEntryDTO Carb = GetRecord(EntryId);
		if (Carb != null) {
			String ParentEntryId = Carb.EntryId;
			ElogFoodItemDAO mElogFoodItemDAO = mDaoFactory
					.getElogFoodItemDAO();
			mElogFoodItemDAO.DeleteElogFoodItemByIdAndPublish(ParentEntryId,
					PublishData);
		}
		// String.valueOf turns a null EntryId into the text "null", and that text is what gets
		// matched.
		return mDatabase.delete("CarbsEntry",
				"EntryId =?", new String[] { String.valueOf(EntryId) }) > 0;
	}

	/**
	 * The result reflects only CarbsEntry rows; food item rows are cleared either way.
	 */
	public boolean DeleteAll() {
		int deletedRowsCount = mDatabase.delete("CarbsEntry", null, null);
		ElogFoodItemDAO mElogFoodItemDAO = mDaoFactory.getElogFoodItemDAO();
		mElogFoodItemDAO.DeleteAll();
		return deletedRowsCount > 0;
	}

	/**
	 * Update is delete-then-insert without publishing the delete, so it returns CreateRecord's
	 * result. When that result is -1, the earlier row and its food items are already gone.
	 */
	public int UpdateRecord(CarbsEntryDTO CarbsEntryDto) {
		DeleteCarbsEntryByIdAndPublish(CarbsEntryDto.EntryId, false);
		return CreateRecord(CarbsEntryDto);
	}

	/**
	 * Returns null rather than an empty list when the table has no rows.
	 */
	public IWDObjectList GetAllRecords() {
		String selectQuery = "SELECT * FROM CarbsEntry";
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		IWDObjectList mCarbsEntryDTOList = null;
		// looping through all rows and adding to list
		if (cursor.getCount() > 0) {
			mCarbsEntryDTOList = new WDObjectList();
			while (cursor.moveToNext()) {
				CarbsEntryDTO mCarbsEntryDTO = GetRecord(cursor);
				mCarbsEntryDTOList.AddItem(mCarbsEntryDTO);
			}
		}
		cursor.close();
		return mCarbsEntryDTOList;
	}

	private CarbsEntryDTO GetRecord(Cursor cursor) {
		CarbsEntryDTO mCarbsEntryDTO = new CarbsEntryDTO();

		String entryId = cursor.getString(cursor.getColumnIndex("EntryId"));

		mCarbsEntryDTO.ActivityTypeId = cursor.getInt(cursor
				.getColumnIndex("ActivityTypeId"));
		mCarbsEntryDTO.CreatedBy = cursor.getString(cursor
				.getColumnIndex("CreatedBy"));
		mCarbsEntryDTO.EntrySourceId = cursor.getInt(cursor
				.getColumnIndex("EntrySourceId"));
		mCarbsEntryDTO.PatientId = cursor.getLong(cursor
				.getColumnIndex("PatientId"));
		mCarbsEntryDTO.ObservationStatus = cursor.getInt(cursor
				.getColumnIndex("ObservationStatus"));
		mCarbsEntryDTO.CarbsValue = cursor.getInt(cursor
				.getColumnIndex("CarbsValue"));
		mCarbsEntryDTO.EntryDateTime = cursor.getLong(cursor
				.getColumnIndex("EntryDateTime"));
		mCarbsEntryDTO.OldUnixTimeStampInMillis = cursor.getLong(cursor
				.getColumnIndex("OldUnixTimeStampInMillis"));
		mCarbsEntryDTO.ExternalSourceID = cursor.getString(cursor
				.getColumnIndex("ExternalSourceID"));
		DateTimeInfoDTO ObservationInfo = new DateTimeInfoDTO();
		ObservationInfo.UnixTimeStampInMillis = cursor.getLong(cursor
				.getColumnIndex("UnixTimeStampInMillis"));
		ObservationInfo.TimeZoneOffsetInMins = cursor.getInt(cursor
				.getColumnIndex("TimeZoneOffsetInMins"));
		ObservationInfo.OlsonId = cursor.getString(cursor
				.getColumnIndex("OlsonId"));
		mCarbsEntryDTO.ObservationDateTime = ObservationInfo;
		mCarbsEntryDTO.EntryId = cursor.getString(cursor
				.getColumnIndex("EntryId"));

		ElogFoodItemDAO mElogFoodItemDAO = mDaoFactory
				.getElogFoodItemDAO();
		// Runs one query per mapped row, so list reads such as GetAllRecords issue a food item
		// query for every entry.
		IWDObjectList ElogFoodList = mElogFoodItemDAO.GetRecordList(entryId);
		mCarbsEntryDTO.ElogFoodItemList = ElogFoodList;
		return mCarbsEntryDTO;
	}

	// Get the carbs entry with the given entry id
	public CarbsEntryDTO GetRecord(String entryId) {
		CarbsEntryDTO mCarbsEntryDTO = null;
		String query = "SELECT * FROM CarbsEntry WHERE EntryId =?";
		Cursor cursor = mDatabase.rawQuery(query,
				new String[] { String.valueOf(entryId) });
		// Only the first matching row is mapped; null is returned when no row matches.
		if (cursor.moveToFirst()) {
			mCarbsEntryDTO = GetRecord(cursor);
		}
		cursor.close();
		return mCarbsEntryDTO;
	}

	public CarbsEntryDTO GetLatestCarbsEntryForActivityTypeIdQueryDTO(
			IDateTime StartTime, IDateTime EndTime, int ActivityTypeId) {
		CarbsEntryDTO LastCarbsEntryDTO = null;

		// BETWEEN includes both ends. Of the matching rows, the one with the largest observation
		// timestamp is returned, or null if there are none.
		String query = "SELECT * FROM CarbsEntry"
				+ " WHERE UnixTimeStampInMillis BETWEEN ? AND ? AND ActivityTypeId = ? ORDER BY UnixTimeStampInMillis DESC LIMIT 1";
		Cursor cursor = mDatabase.rawQuery(query, new String[] {
				String.valueOf(StartTime.GetTimeInMilliseconds()),
				String.valueOf(EndTime.GetTimeInMilliseconds()),
				String.valueOf(ActivityTypeId) });
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			LastCarbsEntryDTO = GetRecord(cursor);
		}
		cursor.close();
		return LastCarbsEntryDTO;
	}

	public IWDObjectList GetCarbsEntryListBetweenDateTimesQueryDTO(
			IDateTime StartTime, IDateTime EndTime) {
		IWDObjectList CarbsEntryList = null;

		// Filters on the observation timestamp, inclusive at both ends, and returns null rather
		// than an empty list when nothing matches.
		String query = "SELECT * FROM CarbsEntry"
				+ " WHERE UnixTimeStampInMillis BETWEEN ? AND ?";

		Cursor cursor = mDatabase.rawQuery(query, new String[] {
				String.valueOf(StartTime.GetTimeInMilliseconds()),
				String.valueOf(EndTime.GetTimeInMilliseconds()) });
		if (cursor.getCount() > 0) {
			CarbsEntryList = new WDObjectList();
			while (cursor.moveToNext()) {
				CarbsEntryDTO ce = GetRecord(cursor);
				CarbsEntryList.AddItem(ce);
			}
		}
		cursor.close();
		return CarbsEntryList;
	}

	public CarbsEntryDTO GetLatestCarbEntryQueryDTO() {
		CarbsEntryDTO cDto = null;
		// Orders by EntryDateTime, not by the observation timestamp used in the range queries
		// above.
		String query = "SELECT * FROM CarbsEntry"
				+ "  ORDER BY EntryDateTime DESC LIMIT 1";
		Cursor cursor = mDatabase.rawQuery(query, null);
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			cDto = GetRecord(cursor);
		}
		cursor.close();
		return cDto;
	}

}
