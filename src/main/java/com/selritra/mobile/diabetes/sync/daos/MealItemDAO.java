/*
 * Writes and reads MealItem rows, each a food entry with serving and nutrient values tied to a
 * meal through its MealId column. Inserts bind each DTO field positionally, and the private mapper
 * copies columns back by name. Lookups, deletes and updates all key on MealId rather than on a
 * per-item id, so they act on every item of one meal at once. MealDAO uses this class to create,
 * load and delete a meal's items.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MealItemDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MealItemDAO extends SQLDataAccessObject {
	
	private static final long serialVersionUID = 1L;

	public MealItemDAO(SQLiteDatabase database) {
		super(database);
	}

	public int CreateRecord(MealItemDTO mealItemDTO)
	{
		// Items marked "D" are not inserted and -1 is returned; CRUDOperation must be non-null.
		if(mealItemDTO.CRUDOperation.equals("D"))return -1;
		String sql = "INSERT INTO "
				+ "MealItem"
				+ " ("
				+ "FoodName"
				+ ", "
				+ "FoodId"
				+ ", "
				+ "DefaultServingSize"
				+ ", "
				+ "ServingsConsumed"
				+ ", "
				+ "ServingType"
				+ ", "
				+ "Carbs"
				+ ", "
				+ "Fiber"
				+ ", "
				+ "Fat"
				+ ", "
				+ "Calories"
				+ ", "
				+ "Protein"
				+ ", "
				+ "Sodium"
				+ ", "
				+ "ExternalSourceID"
				+ ", "
				+ "FoodItemImageID"
				+ ", "
				+ "SaturatedFat"
				+ ", "
				+ "MealId"
				+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

		// Fifteen placeholders pair with the fifteen listed columns in order, so adding a column
		// means changing the column list, the placeholders and the bind indexes together.
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		
		if(mealItemDTO.FoodName != null)
		statement.bindString(1, mealItemDTO.FoodName);
		else statement.bindNull(1);
		
		if(mealItemDTO.FoodId != null)
		statement.bindString(2, mealItemDTO.FoodId);
		else statement.bindNull(2);
		
		// Serving and nutrient values are bound as doubles with no null check, unlike the string
		// fields.
		statement.bindDouble(3, mealItemDTO.DefaultServingSize);
		
		statement.bindDouble(4, mealItemDTO.ServingsConsumed);
		
		if(mealItemDTO.ServingType != null)
		statement.bindString(5, mealItemDTO.ServingType);
		else statement.bindNull(5);
		
		statement.bindDouble(6, mealItemDTO.Carbs);
		
		statement.bindDouble(7, mealItemDTO.Fiber);
		
		statement.bindDouble(8, mealItemDTO.Fat);
		
		statement.bindDouble(9, mealItemDTO.Calories);
		
		statement.bindDouble(10, mealItemDTO.Protein);
		
		statement.bindDouble(11, mealItemDTO.Sodium);
		
		statement.bindLong(12, mealItemDTO.ExternalSourceID);
		
		if(mealItemDTO.FoodItemImageID != null)
		statement.bindString(13, mealItemDTO.FoodItemImageID);
		else statement.bindNull(13);
		
		statement.bindDouble(14, mealItemDTO.SaturatedFat);
		
		if(mealItemDTO.MealId != null)
		statement.bindString(15, mealItemDTO.MealId);
		else statement.bindNull(15);
		
		int id = (int) statement.executeInsert();
		
		statement.clearBindings();
		statement.close();
		
		return id;
	}
	/**
	 * The parameter is a meal id, so this removes every item of that meal, not a single item.
	 */
	public boolean DeleteMealItemById(String mealId) {
		
		return DeleteMealItemByIdAndPublish(mealId, true);
	}
	public boolean DeleteMealItemByIdAndPublish(
			String mealId,
			boolean isPublishRequired) {
		int result = 0;
		
		for (int i = 0; i < 1; i++) {
			// The loop runs once; true when at least one item of the meal was deleted. A null
			// mealId is bound as the text "null".
			result = mDatabase.delete(
					"MealItem", "MealId" +" =?",
					new String[] { String.valueOf(mealId) });
		}
		return result > 0;
	}
	public boolean DeleteAll() {
		
		int result = 0;
		
		for (int i = 0; i < 1; i++) {
			// Deletes every item of every meal; false when the table was already empty.
			result = mDatabase.delete(
					"MealItem", null,
					null);
		}
		return result > 0;
	}
	
	public int UpdateRecord(MealItemDTO mealItemDTO)
	{
		// Every stored item with this item's MealId is removed and only this one item is inserted:
		// a meal with items A and B, updated with A', ends up holding only A'.
		DeleteMealItemByIdAndPublish(mealItemDTO.MealId, false);
		return CreateRecord(mealItemDTO);
	}
	
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList result = null;
		String countQuery = "SELECT * FROM "+ "MealItem";
		Cursor cursor = mDatabase.rawQuery(countQuery, null);
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				MealItemDTO mealItemDTO = GetRecord(cursor);
				result.AddItem(mealItemDTO);
			}
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Columns are looked up by name, so the order of columns in the table does not matter to this
	 * mapping.
	 */
	private MealItemDTO GetRecord(Cursor cursor)
	{
		MealItemDTO mealItemDTO = new MealItemDTO();
		mealItemDTO.FoodName = cursor.getString(cursor.getColumnIndex("FoodName"));
		mealItemDTO.FoodId = cursor.getString(cursor.getColumnIndex("FoodId"));
		mealItemDTO.DefaultServingSize = (double)cursor.getDouble(cursor.getColumnIndex("DefaultServingSize"));
		mealItemDTO.ServingsConsumed = (double)cursor.getDouble(cursor.getColumnIndex("ServingsConsumed"));
		mealItemDTO.ServingType = cursor.getString(cursor.getColumnIndex("ServingType"));
		mealItemDTO.Carbs = (double)cursor.getDouble(cursor.getColumnIndex("Carbs"));
		mealItemDTO.Fiber = (double)cursor.getDouble(cursor.getColumnIndex("Fiber"));
		mealItemDTO.Fat = (double)cursor.getDouble(cursor.getColumnIndex("Fat"));
		mealItemDTO.Calories = (double)cursor.getDouble(cursor.getColumnIndex("Calories"));
		mealItemDTO.Protein = (double)cursor.getDouble(cursor.getColumnIndex("Protein"));
		mealItemDTO.Sodium = (double)cursor.getDouble(cursor.getColumnIndex("Sodium"));
		mealItemDTO.ExternalSourceID = cursor.getInt(cursor.getColumnIndex("ExternalSourceID"));
		mealItemDTO.FoodItemImageID = cursor.getString(cursor.getColumnIndex("FoodItemImageID"));
		mealItemDTO.SaturatedFat = (double)cursor.getDouble(cursor.getColumnIndex("SaturatedFat"));
		mealItemDTO.MealId = cursor.getString(cursor.getColumnIndex("MealId"));
		return mealItemDTO;
	}

public IWDObjectList GetRecordList(String mealId)
	{
		IWDObjectList result = null;
		String sqlQuery  = "SELECT * FROM "+"MealItem"+" WHERE "+"MealId"+" =?";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(mealId) });
		// Returns null rather than an empty list when the meal has no items, and MealDAO stores
		// that null directly as the meal's MealItemList.
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				MealItemDTO mealItemDTO = GetRecord(cursor);
				result.AddItem(mealItemDTO);
			}
		}
		cursor.close();
		return result;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
