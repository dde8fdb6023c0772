/*
 * Keeps image payloads in the FoodItemImageResponse table and maps them to
 * FoodItemImageResponseDTO objects. Each row pairs a FoodItemImageId with the image as a Base64
 * string. Inserts skip DTOs flagged for deletion, updates delete by FoodItemImageId and insert
 * again, and lookups return null when no row matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageResponseDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class FoodItemImageResponseDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	public FoodItemImageResponseDAO(SQLiteDatabase sqliteDatabase)
	{
		super(sqliteDatabase);
	}

	/**
	 * @param foodItemImageResponseDTO
	 * @return The Id of Inserted record
	 */
	public int CreateRecord(FoodItemImageResponseDTO foodItemImageResponseDTO)
	{
		// A "D" DTO is not written and returns -1. CRUDOperation must be set.
		if(foodItemImageResponseDTO.CRUDOperation.equals("D")){
            return -1;
        }
		
		// The image is stored as a single Base64 text value in the second placeholder. A null
		// image is stored as SQL NULL.
		String INSERT_INTO = "INSERT INTO FoodItemImageResponse (FoodItemImageId, Base64EncodedFoodItemImage) VALUES (?, ?);";
		SQLiteStatement statement = mDatabase.compileStatement(INSERT_INTO);
		
		if (foodItemImageResponseDTO.FoodItemImageId != null)
			statement.bindString(1, foodItemImageResponseDTO.FoodItemImageId);
		else
			statement.bindNull(1);
		if (foodItemImageResponseDTO.Base64EncodedFoodItemImage != null)
			statement.bindString(2, foodItemImageResponseDTO.Base64EncodedFoodItemImage);
		else
			statement.bindNull(2);
		// Row id of the insert, narrowed to int.
		int nID = (int) statement.executeInsert();		
		
		statement.clearBindings();
		statement.close();
		
		return nID;		
	}
	
	/**
	 * @param foodItemImageResponseId
	 * @return true - The record has been deleted.
	 */
	public boolean DeleteFoodItemImageResponseById(String foodItemImageResponseId)
	{
		return DeleteFoodItemImageResponseByIdAndPublish(foodItemImageResponseId, true);
	}
	
	/**
	 * @param foodItemImageResponseId
	 * @return true - The record has been deleted.
	 */
	public boolean DeleteFoodItemImageResponseByIdAndPublish(String foodItemImageResponseId, boolean publish)
	{
		final String WHERE = "FoodItemImageId =?";
		// String.valueOf maps a null id to the text "null", which never matches a NULL column.
		int nNumRows = mDatabase.delete("FoodItemImageResponse", WHERE, 
        		new String[] { String.valueOf(foodItemImageResponseId) });
        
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
        // Clears the table. Returns false when there was nothing to delete.
        nNumRows = mDatabase.delete("FoodItemImageResponse", null, null);		
            
        if(nNumRows > 0){                
                return true;
        }else
                return false;
	}
	
	/**
	 * @param dto
	 * @return The Id of Inserted record
	 */
	public int UpdateRecord(FoodItemImageResponseDTO dto){
        // The delete then the insert replace the image stored for that id. A DTO marked "D" is
        // only deleted, and -1 is returned.
        this.DeleteFoodItemImageResponseByIdAndPublish(dto.FoodItemImageId, false);
        return this.CreateRecord(dto);
    }
	
	/**
	 * @return Returns IWDObjectList 
	 */
	public IWDObjectList GetAllRecords()
	{
		final String QUERY = "SELECT * FROM FoodItemImageResponse";
		Cursor cursor = mDatabase.rawQuery(QUERY, null);
		IWDObjectList lstResult = null;
		// Null for an empty table. Otherwise every row's Base64 string is loaded into memory at
		// once.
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
	 * @return FoodItemImageResponseDTO
	 */
	private FoodItemImageResponseDTO GetRecord(Cursor cursor)
	{
		FoodItemImageResponseDTO dto = new FoodItemImageResponseDTO();
		
		// Columns are read by name, so their order in the table does not matter.
		dto.FoodItemImageId = cursor.getString(cursor.getColumnIndex("FoodItemImageId"));
		dto.Base64EncodedFoodItemImage = cursor.getString(cursor.getColumnIndex("Base64EncodedFoodItemImage"));
		
		return dto;		
	}
	
	/**
	 * @param Id
	 * @return FoodItemImageResponseDTO
	 */
	public FoodItemImageResponseDTO GetRecord(String Id){
		FoodItemImageResponseDTO dto = null;
		String sQuery = "SELECT * FROM FoodItemImageResponse WHERE FoodItemImageId =?"; //$NON-NLS-1$
		Cursor cursor = mDatabase.rawQuery(sQuery, new String[] { String.valueOf(Id) });
		
		// Only the first row with the id is returned, or null if there is none.
		if(cursor.moveToFirst())
			dto = this.GetRecord(cursor);
		
		cursor.close();
		return dto;			
	}
	
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}	
	
}
