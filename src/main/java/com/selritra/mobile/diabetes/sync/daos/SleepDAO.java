/*
 * Maps SleepDTO objects to rows of the Sleep table in the given SQLCipher database and back. Rows
 * are found for delete, fetch and update by their text EntryId. On insert the observation
 * date-time is spread over the OlsonId, TimeZoneOffsetInMins and UnixTimeStampInMillis columns,
 * and on read it is rebuilt into a DateTimeInfoDTO. An update is a delete followed by an insert,
 * so the row gets a new row id. Each list query returns null, not an empty list, when no row
 * matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.SleepDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SleepDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public SleepDAO(SQLiteDatabase database)
	{
		super(database);
	}

	public int CreateRecord(SleepDTO dto)
	{
		// A DTO flagged "D" is never inserted and -1 is returned in place of a row id, so an
		// update carrying "D" ends with the row deleted and nothing inserted.
		if (dto.CRUDOperation.equals("D"))
			return -1;

		// Bind positions are 1-based and follow this column list. dto.ObservationDateTime must be
		// set, since its fields are read below without a null check.
		final SQLiteStatement statement = mDatabase.compileStatement("INSERT INTO Sleep (CreatedBy, EntrySourceId, PatientId, ObservationStatus, StartDateTimeInMillis, EndDateTimeInMillis, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis, EntryId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		if (dto.CreatedBy != null)
			statement.bindString(1, dto.CreatedBy);
		else
			statement.bindNull(1);
		statement.bindLong(2, dto.EntrySourceId);
		statement.bindLong(3, dto.PatientId);
		statement.bindLong(4, dto.ObservationStatus);
		statement.bindLong(5, dto.StartDateTimeInMillis);
		statement.bindLong(6, dto.EndDateTimeInMillis);
		// The text columns get bindNull when the field is null; the numeric ones are bound
		// directly.
		if (dto.ObservationDateTime.OlsonId != null)
			statement.bindString(7, dto.ObservationDateTime.OlsonId);
		else
			statement.bindNull(7);
		statement.bindLong(8, dto.ObservationDateTime.TimeZoneOffsetInMins);
		statement.bindLong(9, dto.ObservationDateTime.UnixTimeStampInMillis);
		if (dto.EntryId != null)
			statement.bindString(10, dto.EntryId);
		else
			statement.bindNull(10);
		// executeInsert yields the long row id, narrowed here to int.
		final int id = (int) statement.executeInsert();
		statement.clearBindings();
		statement.close();
		return id;
	}

	public boolean DeleteSleepById(String id)
	{
		return DeleteSleepByIdAndPublish(id, true);
	}

	public boolean DeleteSleepByIdAndPublish(String id, boolean publishToChangesNotifier)
	{
		// Every row with this EntryId is removed, duplicates included, and true means at least one
		// row went.
		return mDatabase.delete("Sleep", "EntryId =?", new String[] { String.valueOf(id) }) > 0;
	}

	public boolean DeleteAll()
	{
		return mDatabase.delete("Sleep", null, null) > 0;
	}

	public int UpdateRecord(SleepDTO dto)
	{
		// The delete result is ignored, so updating an EntryId not yet stored simply inserts it.
		DeleteSleepByIdAndPublish(dto.EntryId, false);
		return CreateRecord(dto);
	}

	public IWDObjectList GetAllRecords()
	{
		IWDObjectList result = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM Sleep", null);
		// An empty table gives null, not an empty list, so callers must check before iterating.
		if (cursor.getCount() > 0)
		{
			result = new WDObjectList();
			while (cursor.moveToNext())
				result.AddItem(GetRecord(cursor));
		}
		cursor.close();
		return result;
	}

	private SleepDTO GetRecord(Cursor cursor)
	{
		final SleepDTO dto = new SleepDTO();
		// Columns are looked up by name, so the table's column order does not matter;
		// CRUDOperation is not restored from the row.
		dto.CreatedBy = cursor.getString(cursor.getColumnIndex("CreatedBy"));
		dto.EntrySourceId = cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
		dto.PatientId = cursor.getLong(cursor.getColumnIndex("PatientId"));
		dto.ObservationStatus = cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
		dto.StartDateTimeInMillis = cursor.getLong(cursor.getColumnIndex("StartDateTimeInMillis"));
		dto.EndDateTimeInMillis = cursor.getLong(cursor.getColumnIndex("EndDateTimeInMillis"));
		final DateTimeInfoDTO ObservationDateTime = new DateTimeInfoDTO();
		ObservationDateTime.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
		ObservationDateTime.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
		ObservationDateTime.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
		dto.ObservationDateTime = ObservationDateTime;
		dto.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));
		return dto;
	}

	public SleepDTO GetRecord(String id)
	{
		SleepDTO result = null;
		// Returns the first row if several share the EntryId, and null if none does.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM Sleep WHERE EntryId =?", new String[] { String.valueOf(id) });
		if (cursor.moveToFirst())
			result = GetRecord(cursor);
		cursor.close();
		return result;
	}

	public IWDObjectList GetSleepListBetweenDateTimesQueryDTO(IDateTime fromDTO, IDateTime toDTO)
	{
		IWDObjectList result = null;
		// The range is on the observation timestamp, not on the start and end columns, and BETWEEN
		// is inclusive: from 1000 to 2000 also returns rows stamped exactly 1000 or 2000. A "from"
		// later than "to" matches nothing and gives null.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM Sleep WHERE UnixTimeStampInMillis BETWEEN ? AND ?", new String[] { String.valueOf(fromDTO.GetTimeInMilliseconds()), String.valueOf(toDTO.GetTimeInMilliseconds()) });
		if (cursor.getCount() > 0)
		{
			result = new WDObjectList();
			while (cursor.moveToNext())
				result.AddItem(GetRecord(cursor));
		}
		cursor.close();
		return result;
	}

	public SleepDTO GetLatestSleepEntryQueryDTO()
	{
		// The newest row is chosen by observation timestamp. The result is null when the table is
		// empty.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM Sleep  ORDER BY UnixTimeStampInMillis DESC LIMIT 1", null);
		SleepDTO result = null;
		if (cursor.getCount() > 0)
		{
			if (cursor.moveToFirst())
				result = GetRecord(cursor);
		}
		cursor.close();
		return result;
	}

	public SleepDTO GetLatestSleepEntryByObservationStatusQueryDTO()
	{
		// This works like the query above, except that rows with ObservationStatus 3 are skipped,
		// so it gives null when every row has that status.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM Sleep  WHERE ObservationStatus != 3 ORDER BY UnixTimeStampInMillis DESC LIMIT 1", null);
		SleepDTO result = null;
		if (cursor.getCount() > 0)
		{
			if (cursor.moveToFirst())
				result = GetRecord(cursor);
		}
		cursor.close();
		return result;
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}
}
