/*
 * Stores the foods used in meal plans in the MealPlanFood table, one row per FoodId, with nutrient
 * values bound as doubles. CreateRecord inserts a DTO, and UpdateRecord replaces a food by
 * deleting on FoodId first. Reads map each cursor row back through the private GetRecord, which
 * uses the same twenty columns the insert writes.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanFoodDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MealPlanFoodDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

	public MealPlanFoodDAO(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * Create dto in database
	 * 
	 * @return If successful, row id of created record. Else -1.
	 */
	public int CreateRecord(MealPlanFoodDTO value) {
		// DTOs marked "D" are skipped with -1, so UpdateRecord with such a DTO only deletes.
		if (value.CRUDOperation.equals("D"))
			return -1;
		// The column order here fixes bind positions 1 to 20 below. Adding a column means changing
		// this list, the placeholder count and every later index together.
		final SQLiteStatement statement = mDatabase
				.compileStatement("INSERT INTO MealPlanFood (FoodId, FoodName, ServingType, Carbs, Fiber, Fat, Calories, Protein, Sodium, SaturatedFat, PolyUnSaturatedFat, MonoUnSaturatedFat, TransFat, Cholestrol, Potassium, Sugar, StatusId, EntrySourceId, ServingSize, AddedSugars) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		// Only the three text fields are null-checked and bound as SQL NULL, because bindString
		// rejects null.
		if (value.FoodId != null)
			statement.bindString(1, value.FoodId);
		else
			statement.bindNull(1);
		if (value.FoodName != null)
			statement.bindString(2, value.FoodName);
		else
			statement.bindNull(2);
		if (value.ServingType != null)
			statement.bindString(3, value.ServingType);
		else
			statement.bindNull(3);
		statement.bindDouble(4, value.Carbs);
		statement.bindDouble(5, value.Fiber);
		statement.bindDouble(6, value.Fat);
		statement.bindDouble(7, value.Calories);
		statement.bindDouble(8, value.Protein);
		statement.bindDouble(9, value.Sodium);
		statement.bindDouble(10, value.SaturatedFat);
		statement.bindDouble(11, value.PolyUnSaturatedFat);
		statement.bindDouble(12, value.MonoUnSaturatedFat);
		statement.bindDouble(13, value.TransFat);
		statement.bindDouble(14, value.Cholestrol);
		statement.bindDouble(15, value.Potassium);
		statement.bindDouble(16, value.Sugar);
		statement.bindLong(17, value.StatusId);
		statement.bindLong(18, value.EntrySourceId);
		statement.bindDouble(19, value.ServingSize);
		statement.bindDouble(20, value.AddedSugars);
		// Returns the new row id, or -1 when the insert fails. The per-call statement is then
		// cleared and closed.
		int returnValue = (int) statement.executeInsert();
		statement.clearBindings();
		statement.close();
		return returnValue;
	}

	public boolean DeleteMealPlanFoodById(String id) {
		return DeleteMealPlanFoodByIdAndPublish(id, true);
	}

	/**
	 * Removes every row with this FoodId and returns true when at least one row went. A null id is
	 * converted to the text "null".
	 */
	public boolean DeleteMealPlanFoodByIdAndPublish(String id, boolean publishEvent) {
		return (mDatabase.delete("MealPlanFood",
				"FoodId =?",
				new String[] { String.valueOf(id) }) > 0);
	}

	/**
	 * Returns true only if the table held rows before the delete.
	 */
	public boolean DeleteAll() {
		return (mDatabase.delete("MealPlanFood", null, null) > 0);
	}

	/**
	 * Delete then insert, keyed on FoodId, so several rows with that id collapse into one new row.
	 * If the insert returns -1, the old rows are already gone.
	 */
	public int UpdateRecord(MealPlanFoodDTO value) {
		DeleteMealPlanFoodByIdAndPublish(value.FoodId, false);
		return CreateRecord(value);
	}

	/**
	 * Returns null, not an empty list, when the table has no rows.
	 */
	public IWDObjectList GetAllRecords() {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanFood", null);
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
	 * Reads the current row without moving the cursor. Columns are looked up by name, so their
	 * order in the table does not matter.
	 */
	private MealPlanFoodDTO GetRecord(Cursor cursor) {
		MealPlanFoodDTO dto = new MealPlanFoodDTO();
		dto.FoodId = cursor.getString(cursor.getColumnIndex("FoodId"));
		dto.FoodName = cursor.getString(cursor.getColumnIndex("FoodName"));
		dto.ServingType = cursor.getString(cursor.getColumnIndex("ServingType"));
		dto.Carbs = cursor.getDouble(cursor.getColumnIndex("Carbs"));
		dto.Fiber = cursor.getDouble(cursor.getColumnIndex("Fiber"));
		dto.Fat = cursor.getDouble(cursor.getColumnIndex("Fat"));
		dto.Calories = cursor.getDouble(cursor.getColumnIndex("Calories"));
		dto.Protein = cursor.getDouble(cursor.getColumnIndex("Protein"));
		dto.Sodium = cursor.getDouble(cursor.getColumnIndex("Sodium"));
		dto.SaturatedFat = cursor.getDouble(cursor.getColumnIndex("SaturatedFat"));
		dto.PolyUnSaturatedFat = cursor.getDouble(cursor.getColumnIndex("PolyUnSaturatedFat"));
		dto.MonoUnSaturatedFat = cursor.getDouble(cursor.getColumnIndex("MonoUnSaturatedFat"));
		dto.TransFat = cursor.getDouble(cursor.getColumnIndex("TransFat"));
		dto.Cholestrol = cursor.getDouble(cursor.getColumnIndex("Cholestrol"));
		dto.Potassium = cursor.getDouble(cursor.getColumnIndex("Potassium"));
		dto.Sugar = cursor.getDouble(cursor.getColumnIndex("Sugar"));
		dto.StatusId = cursor.getInt(cursor.getColumnIndex("StatusId"));
		dto.EntrySourceId = cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
		dto.ServingSize = cursor.getDouble(cursor.getColumnIndex("ServingSize"));
		dto.AddedSugars = cursor.getDouble(cursor.getColumnIndex("AddedSugars"));
		return dto;
	}

	/**
	 * Returns the first row with this FoodId, or null when none exists.
	 */
	public MealPlanFoodDTO GetRecord(String id) {
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM MealPlanFood WHERE FoodId =?",
				new String[] { String.valueOf(id) });
		MealPlanFoodDTO value = null;
		if (cursor.moveToFirst()) {
			value = GetRecord(cursor);
		}
		cursor.close();
		return value;
	}

	/**
	 * Reports the runtime simple name, so a subclass would report its own name.
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
