/*
 * Keeps weekly meal plan entries in the MealPlanEntry table and treats their day items, stored by
 * MealPlanDayItemDAO, as owned children that share the entry's EntryId. Inserts write the children
 * first and write the parent only if at least one child was stored. Deletes remove the children
 * before the parent row. Every read attaches an entry's children through one extra query per row.
 * Both DAOs are reached through the factory inherited from the base class, and the last sync time
 * is kept as a long flag in the flag manager.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MealPlanEntryDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

	public MealPlanEntryDAO(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * Stores the last sync time under a fixed flag key, the same key that ReadFlag_SyncDateTime
	 * reads.
	 */
	public void WriteFlag_SyncDateTime(long value) {
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutLong("Flag_MealPlanEntryDTO_SyncDateTime", value);
	}

	/**
	 * Returns 0 when the flag was never written.
	 */
	public long ReadFlag_SyncDateTime() {
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetLong("Flag_MealPlanEntryDTO_SyncDateTime", 0L);
	}

	/**
	 * Create dto in database
	 *
	 * @return If successful, row id of created record. Else -1.
	 */
	public int CreateRecord(MealPlanEntryDTO value) {
		// An entry marked "D" writes neither its items nor itself.
		if (value.CRUDOperation.equals("D"))
			return -1;
		MealPlanDayItemDAO mMealPlanDayItemDAO;
		boolean entryInserted = false;
		// Each item is stamped with the parent's EntryId, which changes the caller's DTOs, so the
		// rows can later be found and deleted by that id.
		if (value.MealPlanDayItemList != null) {
			mMealPlanDayItemDAO = mDaoFactory.getMealPlanDayItemDAO();
			for (int i = 0; i < value.MealPlanDayItemList.Count(); i++) {
				MealPlanDayItemDTO tempMealPlanDayItemDTO = (MealPlanDayItemDTO) value.MealPlanDayItemList
						.GetItem(i);
				tempMealPlanDayItemDTO.EntryId = value.EntryId;
				int rowInserted = mMealPlanDayItemDAO.CreateRecord(tempMealPlanDayItemDTO);
				// The non-short-circuit OR records whether any item was stored, and every item is
				// attempted either way. For example, items returning -1, 7 and -1 leave
				// entryInserted true, so the parent row is inserted.
				entryInserted = entryInserted | (rowInserted > -1);
			}
		}
		// A null list, an empty list, or a list where every item returned -1 stops here with -1
		// and no parent row.
		if (entryInserted == false) {
			return -1;
		}
		final SQLiteStatement statement = mDatabase.compileStatement("INSERT INTO MealPlanEntry (EntryId, EntrySourceId, EntryDateTimeInMillis, WeekStartDateInMillis, WeekEndDateInMillis, StatusId, Timezone, TimezoneOffset) VALUES (?, ?, ?, ?, ?, ?, ?, ?);");
		if (value.EntryId != null)
			statement.bindString(1, value.EntryId);
		else
			statement.bindNull(1);
		statement.bindLong(2, value.EntrySourceId);
		statement.bindLong(3, value.EntryDateTimeInMillis);
		statement.bindLong(4, value.WeekStartDateInMillis);
		statement.bindLong(5, value.WeekEndDateInMillis);
		statement.bindLong(6, value.StatusId);
		if (value.Timezone != null)
			statement.bindString(7, value.Timezone);
		else
			statement.bindNull(7);
		statement.bindLong(8, value.TimezoneOffset);
		// Same return contract as the item insert: the new row id, or -1 on failure.
		int returnValue = (int) statement.executeInsert();
		statement.clearBindings();
		statement.close();
		return returnValue;
	}

	public boolean DeleteMealPlanEntryById(String id) {
		return DeleteMealPlanEntryByIdAndPublish(id, true);
	}

	/**
	 * Looks the entry up first, so its items are removed only when the entry exists; that lookup
	 * also loads the items with one extra query. The boolean result reflects only the parent row.
	 */
	public boolean DeleteMealPlanEntryByIdAndPublish(String id, boolean publishEvent) {
		MealPlanEntryDTO mealPlanEntryDTO = GetRecord(id);
		if (mealPlanEntryDTO != null) {
			String EntryId = mealPlanEntryDTO.EntryId;
			MealPlanDayItemDAO mMealPlanDayItemDAO = mDaoFactory.getMealPlanDayItemDAO();
			mMealPlanDayItemDAO.DeleteMealPlanDayItemByIdAndPublish(EntryId, publishEvent);
		}
		return (mDatabase.delete("MealPlanEntry", "EntryId =?", new String[]{String.valueOf(id)}) > 0);
	}

	/**
	 * Parent rows are cleared first and then every item row. The result counts only the parent
	 * table, so it is false when only item rows existed.
	 */
	public boolean DeleteAll() {
		int deleteParent = mDatabase.delete("MealPlanEntry", null, null);
		mDaoFactory.getMealPlanDayItemDAO().DeleteAll();
		return (deleteParent > 0);
	}

	/**
	 * Deletes the stored entry and its items, then reinserts from the DTO. If the new DTO has no
	 * storable items, CreateRecord returns -1 and the old data stays removed.
	 */
	public int UpdateRecord(MealPlanEntryDTO value) {
		DeleteMealPlanEntryByIdAndPublish(value.EntryId, false);
		return CreateRecord(value);
	}

	/**
	 * Returns null when there are no entries; otherwise each entry comes back with its items
	 * attached.
	 */
	public IWDObjectList GetAllRecords() {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry", null);
		IWDObjectList value = null;
		if (cursor.getCount() > 0) {
			value = new WDObjectList();
			while (cursor.moveToNext()) {
				value.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return value;
	}

	/**
	 * EntryId is read into a local variable to run the child query. MealPlanDayItemList ends up
	 * null when the entry has no items, because GetRecordList returns null for zero rows.
	 */
	private MealPlanEntryDTO GetRecord(Cursor cursor) {
		MealPlanEntryDTO dto = new MealPlanEntryDTO();
		String EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));
		dto.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));
		dto.EntrySourceId = cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
		dto.EntryDateTimeInMillis = cursor.getLong(cursor.getColumnIndex("EntryDateTimeInMillis"));
		dto.WeekStartDateInMillis = cursor.getLong(cursor.getColumnIndex("WeekStartDateInMillis"));
		dto.WeekEndDateInMillis = cursor.getLong(cursor.getColumnIndex("WeekEndDateInMillis"));
		dto.StatusId = cursor.getInt(cursor.getColumnIndex("StatusId"));
		dto.Timezone = cursor.getString(cursor.getColumnIndex("Timezone"));
		dto.TimezoneOffset = cursor.getInt(cursor.getColumnIndex("TimezoneOffset"));
		dto.MealPlanDayItemList = mDaoFactory.getMealPlanDayItemDAO().GetRecordList(EntryId);
		return dto;
	}

	/**
	 * Returns the first row with this EntryId, or null. A null id becomes the text "null" and so
	 * matches no NULL EntryId.
	 */
	public MealPlanEntryDTO GetRecord(String id) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry WHERE EntryId =?", new String[]{String.valueOf(id)});
		MealPlanEntryDTO value = null;
		if (cursor.moveToFirst()) {
			value = GetRecord(cursor);
		}
		cursor.close();
		return value;
	}

	/**
	 * BETWEEN includes both bounds, so a week starting exactly at valueDESC's millisecond is
	 * returned. If valueASC is later than valueDESC, no row matches and null comes back.
	 */
	public IWDObjectList GetMealPlanBetweenWeekStartDateTimesListQueryDTO(IDateTime valueASC, IDateTime valueDESC) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry WHERE WeekStartDateInMillis BETWEEN ? AND ? ORDER BY WeekStartDateInMillis ASC", new String[]{String.valueOf(valueASC.GetTimeInMilliseconds()), String.valueOf(valueDESC.GetTimeInMilliseconds())});
		IWDObjectList list = null;
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				list.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Uses the same inclusive range as the query above but leaves out rows whose StatusId is 4.
	 */
	public IWDObjectList GetActiveMealPlanBetweenWeekStartDateTimesListQueryDTO(IDateTime valueASC, IDateTime valueDESC) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry WHERE WeekStartDateInMillis BETWEEN ? AND ? AND StatusId != 4 ORDER BY WeekStartDateInMillis ASC", new String[]{String.valueOf(valueASC.GetTimeInMilliseconds()), String.valueOf(valueDESC.GetTimeInMilliseconds())});
		IWDObjectList list = null;
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				list.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns entries with strictly earlier week starts, earliest first, or null if there are
	 * none.
	 */
	public IWDObjectList GetMealPlanLessThanWeekStartDateTimeListQueryDTO(IDateTime valueASC) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry WHERE WeekStartDateInMillis < ? ORDER BY WeekStartDateInMillis ASC", new String[]{String.valueOf(valueASC.GetTimeInMilliseconds())});
		IWDObjectList list = null;
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				list.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns entries with strictly later week starts; the bound itself is excluded, and the
	 * result is null when nothing matches.
	 */
	public IWDObjectList GetMealPlanGreaterThanWeekStartDateTimeListQueryDTO(IDateTime valueASC) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry WHERE WeekStartDateInMillis > ? ORDER BY WeekStartDateInMillis ASC", new String[]{String.valueOf(valueASC.GetTimeInMilliseconds())});
		IWDObjectList list = null;
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				list.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Applies a strict less-than filter on WeekStartDateInMillis, with the bound passed as
	 * valueDESC and results ordered earliest first.
	 */
	public IWDObjectList GetMealPlanHavingWeekStartDateTimeLessThanGivenWeekStartDateTimeListQueryDTO(IDateTime valueDESC) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry WHERE WeekStartDateInMillis < ? ORDER BY WeekStartDateInMillis ASC", new String[]{String.valueOf(valueDESC.GetTimeInMilliseconds())});
		IWDObjectList list = null;
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				list.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Filters on the week end, not the week start. It keeps entries whose week ends at or after
	 * the given time and whose StatusId is not 4, ordered by week end ascending.
	 */
	public IWDObjectList GetActiveMealPlanSmallerThanOrEqualToWeekEndDateTimeListQueryDTO(IDateTime valueASC) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry WHERE WeekEndDateInMillis >= ? AND StatusId != 4 ORDER BY WeekEndDateInMillis ASC", new String[]{String.valueOf(valueASC.GetTimeInMilliseconds())});
		IWDObjectList list = null;
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				list.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns a single entry, the one with the smallest WeekStartDateInMillis, or null when the
	 * table is empty.
	 */
	public MealPlanEntryDTO GetAllSavedMealPlansQueryDTO() {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanEntry ORDER BY WeekStartDateInMillis ASC", null);
		MealPlanEntryDTO dto = null;
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				dto = GetRecord(cursor);
			}
		}
		cursor.close();
		return dto;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
