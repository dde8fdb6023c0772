/*
 * Stores comment entries in the CommentEntry table, following the same pattern as the carbs entry
 * DAO but with no child rows, so every statement touches only CommentEntry. CreateRecord binds the
 * DTO into an insert, and updates are done as delete-then-insert. All reads share a private cursor
 * mapper that rebuilds the observation time from its three columns. List reads return null instead
 * of an empty list when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.CommentEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class CommentEntryDAO extends SQLDataAccessObject {
	private static final long serialVersionUID = 1L;

	public CommentEntryDAO(SQLiteDatabase mDatabase) {
		super(mDatabase);
	}

	/**
	 * Returns -1 for DTOs marked "D", otherwise the new row id cast to int. CRUDOperation and
	 * ObservationDateTime must be non-null.
	 */
	public int CreateRecord(CommentEntryDTO CommentEntryDto) {
		if (CommentEntryDto.CRUDOperation.equals("D")) {
			return -1;
		}
		// Eleven placeholders are bound in column order, with EntryId last. This table has no
		// OldUnixTimeStampInMillis or ExternalSourceID columns.
		SQLiteStatement sqlCommand = mDatabase
				.compileStatement("INSERT INTO CommentEntry "
						+ "(ActivityTypeId, CreatedBy, EntrySourceId, PatientId, ObservationStatus, CommentId, EntryDateTime, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES "
						+ "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		sqlCommand.bindLong(1, CommentEntryDto.ActivityTypeId);
		// Nullable strings use bindNull because bindString throws on a null value.
		if (CommentEntryDto.CreatedBy != null) {
			sqlCommand.bindString(2, CommentEntryDto.CreatedBy);
		} else {
			sqlCommand.bindNull(2);
		}
		sqlCommand.bindLong(3, CommentEntryDto.EntrySourceId);
		sqlCommand.bindLong(4, CommentEntryDto.PatientId);
		sqlCommand.bindLong(5, CommentEntryDto.ObservationStatus);
		sqlCommand.bindLong(6, CommentEntryDto.CommentId);
		sqlCommand.bindLong(7, CommentEntryDto.EntryDateTime);
		if (CommentEntryDto.ObservationDateTime.OlsonId != null) {
			sqlCommand.bindString(8,
					CommentEntryDto.ObservationDateTime.OlsonId);
		} else {
			sqlCommand.bindNull(8);
		}
		sqlCommand.bindLong(9,
				CommentEntryDto.ObservationDateTime.TimeZoneOffsetInMins);
		sqlCommand
				.bindLong(10, CommentEntryDto.ObservationDateTime.UnixTimeStampInMillis);
		if (CommentEntryDto.EntryId != null) {
			sqlCommand.bindString(11, CommentEntryDto.EntryId);
		} else {
			sqlCommand.bindNull(11);
		}
		int insertId = (int) sqlCommand.executeInsert();
		sqlCommand.clearBindings();
		sqlCommand.close();
		return insertId;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	public boolean DeleteCommentEntryById(String EntryId) {
		return DeleteCommentEntryByIdAndPublish(EntryId, true);
	}

	/**
	 * Returns true only when at least one row with this EntryId was removed; a null id is matched
	 * as the text "null".
	 */
	public boolean DeleteCommentEntryByIdAndPublish(String EntryId,
			boolean PublishData) {
		return mDatabase.delete("CommentEntry",
				"EntryId =?", new String[] { String.valueOf(EntryId) }) > 0;
	}

	public boolean DeleteAll() {
		return mDatabase.delete("CommentEntry", null,
				null) > 0;
	}

	/**
	 * The old row is removed before the insert, so a DTO marked "D" ends with no row and a result
	 * of -1.
	 */
	public int UpdateRecord(CommentEntryDTO CommentEntryDto) {
		DeleteCommentEntryByIdAndPublish(CommentEntryDto.EntryId, false);
		return CreateRecord(CommentEntryDto);
	}

	public IWDObjectList GetAllRecords() {
		String selectQuery = "SELECT * FROM CommentEntry";
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		IWDObjectList mCommentEntryDTOList = null;
		// looping through all rows and adding to list
		if (cursor.getCount() > 0) {
			mCommentEntryDTOList = new WDObjectList();
			while (cursor.moveToNext()) {
				CommentEntryDTO mCommentEntryDTO = GetRecord(cursor);
				mCommentEntryDTOList.AddItem(mCommentEntryDTO);
			}
		}
		cursor.close();
		return mCommentEntryDTOList;
	}

	/**
	 * Columns are looked up by name, so the mapper works with SELECT * whatever the column order.
	 */
	private CommentEntryDTO GetRecord(Cursor cursor) {
		CommentEntryDTO mCommentEntryDTO = new CommentEntryDTO();
		mCommentEntryDTO.ActivityTypeId = cursor.getInt(cursor
				.getColumnIndex("ActivityTypeId"));
		mCommentEntryDTO.CreatedBy = cursor.getString(cursor
				.getColumnIndex("CreatedBy"));
		mCommentEntryDTO.EntrySourceId = cursor.getInt(cursor
				.getColumnIndex("EntrySourceId"));
		mCommentEntryDTO.PatientId = cursor.getLong(cursor
				.getColumnIndex("PatientId"));
		mCommentEntryDTO.ObservationStatus = cursor.getInt(cursor
				.getColumnIndex("ObservationStatus"));
		mCommentEntryDTO.CommentId = cursor.getInt(cursor
				.getColumnIndex("CommentId"));
		mCommentEntryDTO.EntryDateTime = cursor.getLong(cursor
				.getColumnIndex("EntryDateTime"));
		// The three time columns are rebuilt into a fresh DateTimeInfoDTO, matching the nested
		// ObservationDateTime that CreateRecord writes.
		DateTimeInfoDTO mDateTimeOffsetDTO = new DateTimeInfoDTO();
		mDateTimeOffsetDTO.UnixTimeStampInMillis = cursor.getLong(cursor
				.getColumnIndex("UnixTimeStampInMillis"));
		mDateTimeOffsetDTO.TimeZoneOffsetInMins = cursor.getInt(cursor
				.getColumnIndex("TimeZoneOffsetInMins"));
		mDateTimeOffsetDTO.OlsonId = cursor.getString(cursor
				.getColumnIndex("OlsonId"));
		mCommentEntryDTO.ObservationDateTime = mDateTimeOffsetDTO;
		mCommentEntryDTO.EntryId = cursor.getString(cursor
				.getColumnIndex("EntryId"));
		return mCommentEntryDTO;
	}

	// Get the comment entries with the given entry id
	public IWDObjectList GetRecordList(String entryId) {
		IWDObjectList mCommentEntryDTOList = null;
		String query = "SELECT * FROM CommentEntry WHERE EntryId =?";
		Cursor cursor = mDatabase.rawQuery(query,
				new String[] { String.valueOf(entryId) });
		// looping through all rows and adding to list
		if (cursor.getCount() > 0) {
			mCommentEntryDTOList = new WDObjectList();
			while (cursor.moveToNext()) {
				CommentEntryDTO mCommentEntryDTO = GetRecord(cursor);
				mCommentEntryDTOList.AddItem(mCommentEntryDTO);
			}
		}
		cursor.close();
		return mCommentEntryDTOList;
	}
}
