/*
 * Stores meals in the Meal table and keeps their items in the MealItem table in step, using the
 * MealItemDAO from the inherited mDaoFactory. Creating a meal first inserts each of its items
 * stamped with the meal's id, reading a meal also loads its items by that id, and deleting one
 * meal or all meals removes the matching items too. Updates are delete-then-insert, so the DTO's
 * item list replaces the stored items.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MealDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealItemDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MealDAO extends SQLDataAccessObject {
	
	private static final long serialVersionUID = 1L;

	public MealDAO(SQLiteDatabase database) {
		super(database);
	}

	public int CreateRecord(MealDTO mealDTO)
	{
		// A meal marked "D" is skipped before any item is written and -1 is returned;
		// CRUDOperation must be non-null.
		if(mealDTO.CRUDOperation.equals("D"))return -1;
		if(mealDTO.MealItemList != null )
		{
			MealItemDAO mealItemDAO = mDaoFactory.getMealItemDAO();
			for (int iloop = 0; iloop < mealDTO.MealItemList.Count(); iloop++) {
				MealItemDTO mealItemDTO =  (MealItemDTO)mealDTO.MealItemList.GetItem(iloop);
				// Each item gets the meal's id before insert, overwriting whatever MealId it
				// carried, so GetRecordList(mealId) finds it later; items marked "D" are skipped
				// inside MealItemDAO.CreateRecord.
				mealItemDTO.MealId = mealDTO.MealId;
				mealItemDAO.CreateRecord(mealItemDTO);
			}
		}
		String sql = "INSERT INTO "
				+ "Meal"
				+ " ("
				+ "MealId"
				+ ", "
				+ "Name"
				+ ", "
				+ "EditedDateTime"
				+ ") VALUES (?, ?, ?);";

		SQLiteStatement statement = mDatabase.compileStatement(sql);
		
		if(mealDTO.MealId != null)
		statement.bindString(1, mealDTO.MealId);
		else statement.bindNull(1);
		
		if(mealDTO.Name != null)
		statement.bindString(2, mealDTO.Name);
		else statement.bindNull(2);
		
		// EditedDateTime is bound as a long, and the descending-order query below sorts on it.
		statement.bindLong(3, mealDTO.EditedDateTime);
		
		int id = (int) statement.executeInsert();
		
		statement.clearBindings();
		statement.close();
		
		return id;
	}
	public boolean DeleteMealById(String mealId) {
		
		return DeleteMealByIdAndPublish(mealId, true);
	}
	public boolean DeleteMealByIdAndPublish(
			String mealId,
			boolean isPublishRequired) {
		int result = 0;
		
		// The meal is looked up first, and its items are deleted only when the meal row exists;
		// the meal row itself is then deleted by id either way.
		MealDTO mealDTO = GetRecord(mealId);
		if(mealDTO != null )
		{
			String mealID = mealDTO.MealId; 
			MealItemDAO mealItemDAO = mDaoFactory.getMealItemDAO();
			mealItemDAO.DeleteMealItemByIdAndPublish(mealID,isPublishRequired);
		}
			
		for (int i = 0; i < 1; i++) {
			result = mDatabase.delete(
					"Meal", "MealId" +" =?",
					new String[] { String.valueOf(mealId) });
		}
		return result > 0;
	}
	public boolean DeleteAll() {
		
		int result = 0;
		
		for (int i = 0; i < 1; i++) {
			result = mDatabase.delete(
					"Meal", null,
					null);
		}
		// The MealItem table is cleared as well, but the returned flag reflects only the Meal rows
		// deleted.
		MealItemDAO mealItemDAO = mDaoFactory.getMealItemDAO();
		mealItemDAO.DeleteAll();
		
		return result > 0;
	}
	
	public int UpdateRecord(MealDTO mealDTO)
	{
		// The meal and its stored items are removed, then CreateRecord writes the DTO's meal and
		// item list fresh; with a null MealItemList the meal ends up with no items.
		DeleteMealByIdAndPublish(mealDTO.MealId, false);
		return CreateRecord(mealDTO);
	}
	
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList result = null;
		String countQuery = "SELECT * FROM "+ "Meal";
		Cursor cursor = mDatabase.rawQuery(countQuery, null);
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				MealDTO mealDTO = GetRecord(cursor);
				result.AddItem(mealDTO);
			}
		}
		cursor.close();
		return result;
	}
	
	private MealDTO GetRecord(Cursor cursor)
	{
		MealDTO mealDTO = new MealDTO();
		String mealId = cursor.getString(cursor.getColumnIndex("MealId"));
		mealDTO.MealId = cursor.getString(cursor.getColumnIndex("MealId"));
		mealDTO.Name = cursor.getString(cursor.getColumnIndex("Name"));
		mealDTO.EditedDateTime = cursor.getLong(cursor.getColumnIndex("EditedDateTime"));
		MealItemDAO mealItemDAO = mDaoFactory.getMealItemDAO();
		// Each mapped meal runs one extra query for its items, and MealItemList is null, not
		// empty, when the meal has none.
		mealDTO.MealItemList = mealItemDAO.GetRecordList(mealId);
		return mealDTO;
	}

	public MealDTO GetRecord(String mealId)
	{
		MealDTO mealDTO = null;
		String sqlQuery  = "SELECT * FROM "+"Meal"+" WHERE "+"MealId"+" =?";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(mealId) });
		if (cursor.moveToFirst()) {
			mealDTO = GetRecord(cursor);
		}
		cursor.close();
		return mealDTO;
	}
	
public MealDTO GetRecordByNameQueryDTO(String nameQueryDTO){

	// Exact name match; when several meals share the name only the first row returned is mapped,
	// and no match gives null.
	String sqlQuery = "SELECT * FROM "+"Meal"+" WHERE Name = ?";
	Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(nameQueryDTO) });
	if(cursor.getCount() > 0 && cursor.moveToFirst()){
		MealDTO mealDTO = GetRecord(cursor);
		cursor.close();
	return mealDTO;
	}
	cursor.close();
	return null;
}
				
public IWDObjectList GetRecordListInDescendingOrderOfEditedDateTimeQueryDTO(){
		
		// Most recently edited first, e.g. a meal with EditedDateTime 200 comes before one with
		// 150; null when the table is empty.
		String sqlQuery  = "SELECT * FROM "+"Meal"+" ORDER BY EditedDateTime DESC";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, null);
		WDObjectList list = null;
		if(cursor.getCount() > 0)
		{
			list = new WDObjectList();
			while(cursor.moveToNext()){
				MealDTO MealDTO = GetRecord(cursor);
				list.AddItem(MealDTO);
			}
		}
		cursor.close();
		return list;
	}
public IWDObjectList GetRecordListInAscendingOrderOfNameQueryDTO(){
		
		String sqlQuery  = "SELECT * FROM "+"Meal"+" ORDER BY Name ASC";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, null);
		WDObjectList list = null;
		if(cursor.getCount() > 0)
		{
			list = new WDObjectList();
			while(cursor.moveToNext()){
				MealDTO MealDTO = GetRecord(cursor);
				list.AddItem(MealDTO);
			}
		}
		cursor.close();
		return list;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
