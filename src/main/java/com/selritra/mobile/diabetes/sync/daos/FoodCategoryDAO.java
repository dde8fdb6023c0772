/*
 * Maps rows of the FoodCategory table to and from FoodCategoryDTO objects through the inherited
 * mDatabase handle. Writes go through CreateRecord, which skips DTOs flagged for deletion. An
 * update is a delete by CategoryId followed by a fresh insert. Reads build DTOs with the private
 * cursor mapper, and the list queries return null rather than an empty list when no rows match.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.FoodCategoryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class FoodCategoryDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public FoodCategoryDAO(SQLiteDatabase sqliteDatabase)
	{
		super(sqliteDatabase);
	}

	/**
	 * @param fooCategoryDTO
	 * @return The Id of Inserted record
	 */
	public int CreateRecord(FoodCategoryDTO fooCategoryDTO)
	{
		// CRUDOperation must be non-null. A DTO marked "D" is never inserted and yields -1, so the
		// caller can tell it apart from a row id.
		if(fooCategoryDTO.CRUDOperation.equals("D")){
            return -1;
        }
		
		// The placeholder order sets bind indexes 1 to 4 below. Null strings are bound as SQL NULL
		// so that every placeholder is filled.
		String INSERT_INTO = "INSERT INTO FoodCategory (CategoryId, CarbValue, DisplayName, DisplayOrder) VALUES (?, ?, ?, ?);";
		SQLiteStatement statement = mDatabase.compileStatement(INSERT_INTO);
		
		if (fooCategoryDTO.CategoryId != null)
			statement.bindString(1, fooCategoryDTO.CategoryId);
		else
			statement.bindNull(1);
		statement.bindLong(2, (long)fooCategoryDTO.CarbValue);
		if (fooCategoryDTO.DisplayName != null)
			statement.bindString(3, fooCategoryDTO.DisplayName);
		else
			statement.bindNull(3);
		statement.bindLong(4, (long)fooCategoryDTO.DisplayOrder);
		// executeInsert returns the new row id, or -1 if the insert fails, narrowed here to int.
		int nID = (int) statement.executeInsert();		
		
		// The compiled statement serves this one insert only, so it is released before returning.
		statement.clearBindings();
		statement.close();
		
		return nID;		
	}
	
	/**
	 * @param FoodCategoryId
	 * @return true - The record has been deleted.
	 */
	public boolean DeleteFoodCategoryById(String FoodCategoryId)
	{
		return DeleteFoodCategoryByIdAndPublish(FoodCategoryId, true);
	}
	
	/**
	 * @param FoodCategoryId
	 * @return true - The record has been deleted.
	 */
	public boolean DeleteFoodCategoryByIdAndPublish(String FoodCategoryId, boolean publish)
	{
		// String.valueOf turns a null id into the text "null", so a null id never matches a row
		// whose CategoryId is NULL.
		final String WHERE = "CategoryId =?";
		int nNumRows = mDatabase.delete("FoodCategory", WHERE, 
        		new String[] { String.valueOf(FoodCategoryId) });
        
		// True when at least one row matched. Every row sharing the CategoryId is removed in the
		// one call.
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
        // A null where clause deletes every row. On an already empty table the count is 0, so the
        // method returns false.
        nNumRows = mDatabase.delete("FoodCategory", null, null);		
            
        if(nNumRows > 0){                
                return true;
        }else
                return false;
	}
	
	/**
	 * @param dto
	 * @return The Id of Inserted record
	 */
	public int UpdateRecord(FoodCategoryDTO dto){
        // Deleting before inserting replaces any existing row with the same CategoryId. If dto is
        // marked "D", the old row is still removed and CreateRecord then returns -1, so the update
        // acts as a plain delete.
        this.DeleteFoodCategoryByIdAndPublish(dto.CategoryId, false);
        return this.CreateRecord(dto);
    }
	
	/**
	 * @return Returns IWDObjectList 
	 */
	public IWDObjectList GetAllRecords()
	{
		final String QUERY = "SELECT * FROM FoodCategory";
		Cursor cursor = mDatabase.rawQuery(QUERY, null);
		IWDObjectList lstResult = null;
		// An empty table yields null, not an empty list, so callers must check for null.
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
	 * @return FoodCategoryDTO
	 */
	private FoodCategoryDTO GetRecord(Cursor cursor)
	{
		FoodCategoryDTO dto = new FoodCategoryDTO();
		
		// Columns are looked up by name, so this mapper serves both SELECT * and the four-column
		// query below.
		dto.CategoryId = cursor.getString(cursor.getColumnIndex("CategoryId"));
		dto.CarbValue = cursor.getInt(cursor.getColumnIndex("CarbValue"));
		dto.DisplayName = cursor.getString(cursor.getColumnIndex("DisplayName"));
		dto.DisplayOrder = cursor.getInt(cursor.getColumnIndex("DisplayOrder"));
		
		return dto;		
	}
	
	/**
	 * @param Id
	 * @return FoodCategoryDTO
	 */
	public FoodCategoryDTO GetRecord(String Id){
		FoodCategoryDTO dto = null;
		String sQuery = "SELECT * FROM FoodCategory WHERE CategoryId =?"; //$NON-NLS-1$
		Cursor cursor = mDatabase.rawQuery(sQuery, new String[] { String.valueOf(Id) });
		
		// Only the first matching row is mapped. If nothing matches, dto stays null.
		if(cursor.moveToFirst())
			dto = this.GetRecord(cursor);
		
		cursor.close();
		return dto;			
	}
	
	 /**
	 * @return Returns IWDObjectList
     *          QueryDTO contains only (CategoryId, CarbValue, DisplayName, DisplayOrder)
	 */
	public IWDObjectList GetFoodCategoryListQueryDTO(){
		IWDObjectList lstResult = null;
		// Rows come back sorted by DisplayOrder ascending, so stored orders 3, 1, 2 are read as 1,
		// 2, 3.
		final String QUERY = "SELECT CategoryId, CarbValue, DisplayName, DisplayOrder FROM FoodCategory ORDER BY DisplayOrder ASC";
		Cursor cursor = mDatabase.rawQuery(QUERY, null);
		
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
