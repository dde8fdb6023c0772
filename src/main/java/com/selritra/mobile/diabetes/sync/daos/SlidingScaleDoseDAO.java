/*
 * Maps SlidingScaleDoseDTO objects to rows of the SlidingScaleDose table in the given SQLCipher
 * database and back. A prescription GUID and a scheduled slot together select rows for delete,
 * fetch and update. Several rows can share that pair, since GetRecordList returns all of them. An
 * update first deletes every row of the pair and then inserts one, and list queries return null
 * when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.SlidingScaleDoseDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SlidingScaleDoseDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public SlidingScaleDoseDAO(SQLiteDatabase database)
	{
		super(database);
	}

	public int CreateRecord(SlidingScaleDoseDTO dto)
	{
		// A DTO flagged "D" is not inserted and -1 is returned, so UpdateRecord with such a DTO
		// only deletes.
		if (dto.CRUDOperation.equals("D"))
			return -1;

		// MedDose and the two BG bounds are bound as doubles; PrescriptionGuid is the one column
		// that may be bound as null.
		final SQLiteStatement statement = mDatabase.compileStatement("INSERT INTO SlidingScaleDose (MedDose, LowerBG, UpperBG, ScheduledSlot, PrescriptionGuid) VALUES (?, ?, ?, ?, ?);");
		statement.bindDouble(1, dto.MedDose);
		statement.bindDouble(2, dto.LowerBG);
		statement.bindDouble(3, dto.UpperBG);
		statement.bindLong(4, dto.ScheduledSlot);
		if (dto.PrescriptionGuid != null)
			statement.bindString(5, dto.PrescriptionGuid);
		else
			statement.bindNull(5);
		// The long row id from executeInsert is narrowed to int.
		final int id = (int) statement.executeInsert();
		statement.clearBindings();
		statement.close();
		return id;
	}

	public boolean DeleteSlidingScaleDoseById(String prescriptionGuid, int scheduledSlot)
	{
		return DeleteSlidingScaleDoseByIdAndPublish(prescriptionGuid, scheduledSlot, true);
	}

	public boolean DeleteSlidingScaleDoseByIdAndPublish(String prescriptionGuid, int scheduledSlot, boolean publishToChangesNotifier)
	{
		// Deletes every row of this GUID and slot pair; the slot is passed as text for the query,
		// and true means at least one row went.
		return mDatabase.delete("SlidingScaleDose", "PrescriptionGuid =? AND ScheduledSlot =?", new String[] { String.valueOf(prescriptionGuid), String.valueOf(scheduledSlot) }) > 0;
	}

	public boolean DeleteAll()
	{
		return mDatabase.delete("SlidingScaleDose", null, null) > 0;
	}

	public int UpdateRecord(SlidingScaleDoseDTO dto)
	{
		// All rows of the pair are removed before the single insert, so a pair that held three
		// dose rows is left with just this one.
		DeleteSlidingScaleDoseByIdAndPublish(dto.PrescriptionGuid, dto.ScheduledSlot, false);
		return CreateRecord(dto);
	}

	public IWDObjectList GetAllRecords()
	{
		IWDObjectList result = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM SlidingScaleDose", null);
		// No rows gives null rather than an empty list.
		if (cursor.getCount() > 0)
		{
			result = new WDObjectList();
			while (cursor.moveToNext())
				result.AddItem(GetRecord(cursor));
		}
		cursor.close();
		return result;
	}

	private SlidingScaleDoseDTO GetRecord(Cursor cursor)
	{
		final SlidingScaleDoseDTO dto = new SlidingScaleDoseDTO();
		// Values are read by column name, so table column order is irrelevant; CRUDOperation is
		// not set from the row.
		dto.MedDose = cursor.getDouble(cursor.getColumnIndex("MedDose"));
		dto.LowerBG = cursor.getDouble(cursor.getColumnIndex("LowerBG"));
		dto.UpperBG = cursor.getDouble(cursor.getColumnIndex("UpperBG"));
		dto.ScheduledSlot = cursor.getInt(cursor.getColumnIndex("ScheduledSlot"));
		dto.PrescriptionGuid = cursor.getString(cursor.getColumnIndex("PrescriptionGuid"));
		return dto;
	}

	public IWDObjectList GetRecordList(String prescriptionGuid, int scheduledSlot)
	{
		IWDObjectList result = null;
		// Returns every row for the GUID and slot pair, or null when there are none.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM SlidingScaleDose WHERE PrescriptionGuid =? AND ScheduledSlot =?", new String[] { String.valueOf(prescriptionGuid), String.valueOf(scheduledSlot) });
		if (cursor.getCount() > 0)
		{
			result = new WDObjectList();
			while (cursor.moveToNext())
				result.AddItem(GetRecord(cursor));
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
