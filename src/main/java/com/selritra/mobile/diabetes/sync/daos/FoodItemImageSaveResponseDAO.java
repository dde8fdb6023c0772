/*
 * Records image ids in the single-column FoodItemImageSaveResponse table and reads them back as
 * FoodItemImageSaveResponseDTO objects. Rows are added one at a time, cleared all at once, or
 * listed in full. There is no lookup or delete by id, and nothing here checks for a duplicate id
 * before inserting.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageSaveResponseDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class FoodItemImageSaveResponseDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public FoodItemImageSaveResponseDAO(SQLiteDatabase sqliteDatabase)
	{
		super(sqliteDatabase);
	}

	/**
	 * @param foodItemImageSaveResponseDTO
	 * @return The Id of Inserted record
	 */
	public int CreateRecord(FoodItemImageSaveResponseDTO foodItemImageSaveResponseDTO)
	{
		// DTOs flagged "D" are dropped with -1 instead of being inserted.
		if(foodItemImageSaveResponseDTO.CRUDOperation.equals("D")){
            return -1;
        }
		
		// FoodItemImageId is the only bound value, and null is stored as SQL NULL.
		String INSERT_INTO = "INSERT INTO FoodItemImageSaveResponse (FoodItemImageId) VALUES (?);";
		SQLiteStatement statement = mDatabase.compileStatement(INSERT_INTO);
		
		if (foodItemImageSaveResponseDTO.FoodItemImageId != null)
			statement.bindString(1, foodItemImageSaveResponseDTO.FoodItemImageId);
		else
			statement.bindNull(1);
		// Row id of the new row, narrowed to int.
		int nID = (int) statement.executeInsert();		
		
		statement.clearBindings();
		statement.close();
		
		return nID;		
	}
	
	
	/**
	 * @return true - All records have been deleted.
	 */
	public boolean DeleteAll()
	{
		int nNumRows = 0;		
        // A null selection clears every row. Returns false if the table was already empty.
        nNumRows = mDatabase.delete("FoodItemImageSaveResponse", null, null);		
            
        if(nNumRows > 0){                
                return true;
        }else
                return false;
	}
	
	/**
	 * @return Returns IWDObjectList 
	 */
	public IWDObjectList GetAllRecords()
	{
		final String QUERY = "SELECT * FROM FoodItemImageSaveResponse";
		Cursor cursor = mDatabase.rawQuery(QUERY, null);
		IWDObjectList lstResult = null;
		// An empty table gives null rather than an empty list.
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
	 * @return FoodItemImageSaveResponseDTO
	 */
	private FoodItemImageSaveResponseDTO GetRecord(Cursor cursor)
	{
		FoodItemImageSaveResponseDTO dto = new FoodItemImageSaveResponseDTO();
		
		// Only FoodItemImageId is mapped.
		dto.FoodItemImageId = cursor.getString(cursor.getColumnIndex("FoodItemImageId"));
		
		return dto;		
	}
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}	
	
}
