/*
 * Stores FoodItemDTO objects in the FoodItem table and reads them back with the same create,
 * delete, update and query steps as the other table accessors here. It also keeps the last sync
 * time for food items as a long under a fixed flag key, reached through the DAO factory's flag
 * manager. An update replaces the row with the same FoodId by a delete and a new insert. List
 * queries return null when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class FoodItemDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public FoodItemDAO(SQLiteDatabase sqliteDatabase)
	{
		super(sqliteDatabase);
	}
	
	public void WriteFlag_SyncDateTime(long dateTime){
		// Reads the flag store with a null key and secure set to false, then puts the time under
		// the Flag_FoodItemDTO_SyncDateTime key.
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutLong("Flag_FoodItemDTO_SyncDateTime", dateTime);
	}
	
	public long ReadFlag_SyncDateTime(){
		// Uses the same key as WriteFlag_SyncDateTime and passes 0 as the fallback value for
		// GetLong.
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetLong("Flag_FoodItemDTO_SyncDateTime", 0L);
	}

	/**
	 * @param foodItemDTO
	 * @return The Id of Inserted record
	 */
	public int CreateRecord(FoodItemDTO foodItemDTO)
	{
		// A DTO flagged "D" returns -1 before any SQL is compiled. CRUDOperation must be non-null.
		if(foodItemDTO.CRUDOperation.equals("D")){
            return -1;
        }
		
		// The column order here must match bind indexes 1 to 18 below. Adding a column means
		// adding a placeholder and shifting the indexes.
		String INSERT_INTO = "INSERT INTO FoodItem (FoodId, EntrySourceId, ObservationStatus, FoodName, DefaultServingSize, ServingType, Carbs, Fiber, Fat, Calories, Protein, Sodium, EntryDateTime, FoodImageId, IsFoodImageOnly, CategoryId, DisplayOrder, EditedDateTime) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
		SQLiteStatement statement = mDatabase.compileStatement(INSERT_INTO);
		
		// Only the five string fields (FoodId, FoodName, ServingType, FoodImageId, CategoryId) can
		// become SQL NULL. The numeric fields are bound with no null check.
		if (foodItemDTO.FoodId != null)
			statement.bindString(1, foodItemDTO.FoodId);
		else
			statement.bindNull(1);
		statement.bindLong(2, (long)foodItemDTO.EntrySourceId);
		statement.bindLong(3, (long)foodItemDTO.ObservationStatus);
		if (foodItemDTO.FoodName != null)
			statement.bindString(4, foodItemDTO.FoodName);
		else
			statement.bindNull(4);
		statement.bindDouble(5, foodItemDTO.DefaultServingSize);
		if (foodItemDTO.ServingType != null)
			statement.bindString(6, foodItemDTO.ServingType);
		else
			statement.bindNull(6);
		statement.bindDouble(7, foodItemDTO.Carbs);
		statement.bindDouble(8, foodItemDTO.Fiber);
		statement.bindDouble(9, foodItemDTO.Fat);
		statement.bindDouble(10, foodItemDTO.Calories);
		statement.bindDouble(11, foodItemDTO.Protein);
		statement.bindDouble(12, foodItemDTO.Sodium);
		statement.bindLong(13, (long)foodItemDTO.EntryDateTime);
		if (foodItemDTO.FoodImageId != null)
			statement.bindString(14, foodItemDTO.FoodImageId);
		else
			statement.bindNull(14);
		statement.bindLong(15, (long)foodItemDTO.IsFoodImageOnly);
		if (foodItemDTO.CategoryId != null)
			statement.bindString(16, foodItemDTO.CategoryId);
		else
			statement.bindNull(16);
		statement.bindLong(17, (long)foodItemDTO.DisplayOrder);
		// EditedDateTime is read back with getLong and is the second sort key in
		// GetListByCategoryIdQueryDTO.
		statement.bindLong(18, foodItemDTO.EditedDateTime);
		// Row id from the insert, narrowed to int.
		int nID = (int) statement.executeInsert();		
		
		statement.clearBindings();
		statement.close();
		
		return nID;		
	}
	
	/**
	 * @param foodItemId
	 * @return true - The record has been deleted.
	 */
	public boolean DeleteFoodItemById(String foodItemId)
	{
		return DeleteFoodItemByIdAndPublish(foodItemId, true);
	}
	
	/**
	 * @param foodItemId
	 * @return true - The record has been deleted.
	 */
	public boolean DeleteFoodItemByIdAndPublish(String foodItemId, boolean publish)
	{
		final String WHERE = "FoodId =?";
		// A null foodItemId becomes the text "null" through String.valueOf, so it cannot match a
		// NULL FoodId.
		int nNumRows = mDatabase.delete("FoodItem", WHERE, 
        		new String[] { String.valueOf(foodItemId) });
        
		if(nNumRows > 0)
            return true;
		else
		    return false;
	}
	
	/**
	 * @return true - All records have been deleted.
	 */
	public boolean DeleteAll()
	{
		int nNumRows = 0;		
        // Deletes every row. Returns false when the table was already empty.
        nNumRows = mDatabase.delete("FoodItem", null, null);		
            
        if(nNumRows > 0){                
                return true;
        }else
                return false;
	}
	
	/**
	 * @param dto
	 * @return The Id of Inserted record
	 */
	public int UpdateRecord(FoodItemDTO dto){
        // Replaces by FoodId: the old row is deleted first, then the DTO is inserted. A DTO marked
        // "D" ends up deleted, with -1 returned.
        this.DeleteFoodItemByIdAndPublish(dto.FoodId, false);
        return this.CreateRecord(dto);
    }
	
	/**
	 * @return Returns IWDObjectList 
	 */
	public IWDObjectList GetAllRecords()
	{
		final String QUERY = "SELECT * FROM FoodItem";
		Cursor cursor = mDatabase.rawQuery(QUERY, null);
		IWDObjectList lstResult = null;
		// Null, not an empty list, when the table has no rows.
		if(cursor.getCount() > 0){
			lstResult = new WDObjectList();
			
			while(cursor.moveToNext())
			{
				lstResult.AddItem(this.GetRecord(cursor));
			}
		}
		cursor.close();
		return lstResult;			
	}
	
	/**
	 * @param cursor
	 * @return FoodItemDTO
	 */
	private FoodItemDTO GetRecord(Cursor cursor)
	{
		FoodItemDTO dto = new FoodItemDTO();
		
		// Each column is found by name. Both queries here use SELECT *, so all eighteen columns
		// are present.
		dto.FoodId = cursor.getString(cursor.getColumnIndex("FoodId"));
		dto.EntrySourceId = cursor.getInt(cursor.getColumnIndex("EntrySourceId"));
		dto.ObservationStatus = cursor.getInt(cursor.getColumnIndex("ObservationStatus"));
		dto.FoodName = cursor.getString(cursor.getColumnIndex("FoodName"));
		dto.DefaultServingSize = cursor.getDouble(cursor.getColumnIndex("DefaultServingSize"));
		dto.ServingType = cursor.getString(cursor.getColumnIndex("ServingType"));
		dto.Carbs = cursor.getDouble(cursor.getColumnIndex("Carbs"));
		dto.Fiber = cursor.getDouble(cursor.getColumnIndex("Fiber"));
		dto.Fat = cursor.getDouble(cursor.getColumnIndex("Fat"));
		dto.Calories = cursor.getDouble(cursor.getColumnIndex("Calories"));
		dto.Protein = cursor.getDouble(cursor.getColumnIndex("Protein"));
		dto.Sodium = cursor.getDouble(cursor.getColumnIndex("Sodium"));
		dto.EntryDateTime = cursor.getLong(cursor.getColumnIndex("EntryDateTime"));
		dto.FoodImageId = cursor.getString(cursor.getColumnIndex("FoodImageId"));
		dto.IsFoodImageOnly = cursor.getInt(cursor.getColumnIndex("IsFoodImageOnly"));
		dto.CategoryId = cursor.getString(cursor.getColumnIndex("CategoryId"));
		dto.DisplayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
		dto.EditedDateTime = cursor.getLong(cursor.getColumnIndex("EditedDateTime"));
		
		return dto;		
	}
	
	/**
	 * @param Id
	 * @return FoodItemDTO
	 */
	public FoodItemDTO GetRecord(String Id){
		FoodItemDTO dto = null;
		String sQuery = "SELECT * FROM FoodItem WHERE FoodId =?"; //$NON-NLS-1$
		Cursor cursor = mDatabase.rawQuery(sQuery, new String[] { String.valueOf(Id) });
		
		// The first match is mapped. An id that is not found returns null.
		if(cursor.moveToFirst())
			dto = this.GetRecord(cursor);
		
		cursor.close();
		return dto;			
	}
	
	 /**
	 * @param   categoryId
	 * @return  Returns IWDObjectList
     *          QueryDTO contains all columns
	 */
	public IWDObjectList GetListByCategoryIdQueryDTO(String categoryId){
		IWDObjectList lstResult = null;
		// DESC applies only to EditedDateTime. Items sort by DisplayOrder ascending, and ties put
		// the latest edit first: two items with DisplayOrder 2 edited at 100 and 200 come out as
		// 200, then 100.
		final String QUERY = "SELECT * FROM FoodItem WHERE CategoryId = ? ORDER BY DisplayOrder,EditedDateTime DESC";
		Cursor cursor = mDatabase.rawQuery(QUERY, new String[] { String.valueOf(categoryId) });
		
		// A category with no items yields null.
		if(cursor.getCount() > 0){
			lstResult = new WDObjectList();
			while(cursor.moveToNext())
			{
				lstResult.AddItem(this.GetRecord(cursor));
			}
		}
		cursor.close();
		return lstResult;			
	}
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}	
	
}
