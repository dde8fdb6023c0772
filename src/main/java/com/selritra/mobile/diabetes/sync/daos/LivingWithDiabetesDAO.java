/*
 * Maps LivingWithDiabetesDTO objects to and from rows of the LivingWithDiabetes table in the
 * SQLCipher database handed to the constructor. Inserts bind each DTO field to a positional
 * parameter, and reads copy each column back by name through the private cursor mapper. Updates
 * are done as a delete by id followed by a fresh insert. Queries that match nothing return null
 * instead of an empty list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.LivingWithDiabetesDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class LivingWithDiabetesDAO extends SQLDataAccessObject {
	
	private static final long serialVersionUID = 1L;

	public LivingWithDiabetesDAO(SQLiteDatabase database) {
		super(database);
	}

	public int CreateRecord(LivingWithDiabetesDTO livingWithDiabetesDTO)
	{
		// Rows marked for deletion ("D") are not inserted and -1 is returned; CRUDOperation must
		// be non-null, or equals throws a NullPointerException.
		if(livingWithDiabetesDTO.CRUDOperation.equals("D"))return -1;
		String sql = "INSERT INTO "
				+ "LivingWithDiabetes"
				+ " ("
				+ "LivingWithDiabetesId"
				+ ", "
				+ "Title"
				+ ", "
				+ "ImageUrl"
				+ ", "
				+ "Content"
				+ ", "
				+ "LikeUnlikeStatus"
				+ ", "
				+ "FavoriteStatus"
				+ ", "
				+ "ReadUnreadStatus"
				+ ", "
				+ "Disclaimer"
				+ ", "
				+ "FavoriteCount"
				+ ", "
				+ "LikeCount"
				+ ", "
				+ "UnlikeCount"
				+ ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

		SQLiteStatement statement = mDatabase.compileStatement(sql);
		
		// Null string fields are stored as SQL NULL; the numeric status and count fields below are
		// bound as they are.
		if(livingWithDiabetesDTO.LivingWithDiabetesId != null)
		statement.bindString(1, livingWithDiabetesDTO.LivingWithDiabetesId);
		else statement.bindNull(1);
		
		if(livingWithDiabetesDTO.Title != null)
		statement.bindString(2, livingWithDiabetesDTO.Title);
		else statement.bindNull(2);
		
		if(livingWithDiabetesDTO.ImageUrl != null)
		statement.bindString(3, livingWithDiabetesDTO.ImageUrl);
		else statement.bindNull(3);
		
		if(livingWithDiabetesDTO.Content != null)
		statement.bindString(4, livingWithDiabetesDTO.Content);
		else statement.bindNull(4);
		
		statement.bindLong(5, livingWithDiabetesDTO.LikeUnlikeStatus);
		
		statement.bindLong(6, livingWithDiabetesDTO.FavoriteStatus);
		
		statement.bindLong(7, livingWithDiabetesDTO.ReadUnreadStatus);
		
		if(livingWithDiabetesDTO.Disclaimer != null)
		statement.bindString(8, livingWithDiabetesDTO.Disclaimer);
		else statement.bindNull(8);
		
		statement.bindLong(9, livingWithDiabetesDTO.FavoriteCount);
		
		statement.bindLong(10, livingWithDiabetesDTO.LikeCount);
		
		statement.bindLong(11, livingWithDiabetesDTO.UnlikeCount);
		
		int id = (int) statement.executeInsert();
		
		statement.clearBindings();
		statement.close();
		
		return id;
	}
	public boolean DeleteLivingWithDiabetesById(String livingWithDiabetesId) {
		
		return DeleteLivingWithDiabetesByIdAndPublish(livingWithDiabetesId, true);
	}
	public boolean DeleteLivingWithDiabetesByIdAndPublish(
			String livingWithDiabetesId,
			boolean isPublishRequired) {
		int result = 0;
		
		// The loop body runs exactly once, and result is the number of rows deleted, so true means
		// at least one row with this id was removed. String.valueOf turns a null id into the text
		// "null", which matches only a row whose id is literally "null".
		for (int i = 0; i < 1; i++) {
			result = mDatabase.delete(
					"LivingWithDiabetes", "LivingWithDiabetesId" +" =?",
					new String[] { String.valueOf(livingWithDiabetesId) });
		}
		return result > 0;
	}
	public boolean DeleteAll() {
		
		int result = 0;
		
		for (int i = 0; i < 1; i++) {
			// A null where-clause deletes every row; the count is zero for an already empty table,
			// so that case returns false.
			result = mDatabase.delete(
					"LivingWithDiabetes", null,
					null);
		}
		return result > 0;
	}
	
	public int UpdateRecord(LivingWithDiabetesDTO livingWithDiabetesDTO)
	{
		// The old row is removed first whatever happens next; if the DTO is marked "D",
		// CreateRecord returns -1 without inserting, so the record ends up gone and the caller
		// gets -1.
		DeleteLivingWithDiabetesByIdAndPublish(livingWithDiabetesDTO.LivingWithDiabetesId, false);
		return CreateRecord(livingWithDiabetesDTO);
	}
	
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList result = null;
		String countQuery = "SELECT * FROM "+ "LivingWithDiabetes";
		Cursor cursor = mDatabase.rawQuery(countQuery, null);
		// An empty table returns null rather than an empty list, so callers must check for null
		// before iterating.
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				LivingWithDiabetesDTO livingWithDiabetesDTO = GetRecord(cursor);
				result.AddItem(livingWithDiabetesDTO);
			}
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Columns are looked up by name, so the mapping works with SELECT * whatever the column order;
	 * the status flags are read as int and the three counts as long.
	 */
	private LivingWithDiabetesDTO GetRecord(Cursor cursor)
	{
		LivingWithDiabetesDTO livingWithDiabetesDTO = new LivingWithDiabetesDTO();
		livingWithDiabetesDTO.LivingWithDiabetesId = cursor.getString(cursor.getColumnIndex("LivingWithDiabetesId"));
		livingWithDiabetesDTO.Title = cursor.getString(cursor.getColumnIndex("Title"));
		livingWithDiabetesDTO.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
		livingWithDiabetesDTO.Content = cursor.getString(cursor.getColumnIndex("Content"));
		livingWithDiabetesDTO.LikeUnlikeStatus = cursor.getInt(cursor.getColumnIndex("LikeUnlikeStatus"));
		livingWithDiabetesDTO.FavoriteStatus = cursor.getInt(cursor.getColumnIndex("FavoriteStatus"));
		livingWithDiabetesDTO.ReadUnreadStatus = cursor.getInt(cursor.getColumnIndex("ReadUnreadStatus"));
		livingWithDiabetesDTO.Disclaimer = cursor.getString(cursor.getColumnIndex("Disclaimer"));
		livingWithDiabetesDTO.FavoriteCount = cursor.getLong(cursor.getColumnIndex("FavoriteCount"));
		livingWithDiabetesDTO.LikeCount = cursor.getLong(cursor.getColumnIndex("LikeCount"));
		livingWithDiabetesDTO.UnlikeCount = cursor.getLong(cursor.getColumnIndex("UnlikeCount"));
		return livingWithDiabetesDTO;
	}

	public LivingWithDiabetesDTO GetRecord(String livingWithDiabetesId)
	{
		LivingWithDiabetesDTO livingWithDiabetesDTO = null;
		String sqlQuery  = "SELECT * FROM "+"LivingWithDiabetes"+" WHERE "+"LivingWithDiabetesId"+" =?";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(livingWithDiabetesId) });
		// Only the first matching row is mapped; no match leaves the result null.
		if (cursor.moveToFirst()) {
			livingWithDiabetesDTO = GetRecord(cursor);
		}
		cursor.close();
		return livingWithDiabetesDTO;
	}
	
public IWDObjectList GetRecordListByIdQueryDTO(String idQueryDTO){
		
		// The argument is a LIKE pattern, not an exact id: "abc%" returns every row whose id
		// starts with "abc", and an argument without % or _ acts like equality, except that
		// SQLite's LIKE ignores ASCII case by default.
		String sqlQuery  = "SELECT * FROM "+"LivingWithDiabetes"+" WHERE  "+"LivingWithDiabetesId"+" LIKE ? ";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] {String.valueOf(idQueryDTO) });
		WDObjectList list = null;
		if(cursor.getCount() > 0)
		{
			list = new WDObjectList();
			while(cursor.moveToNext()){
				LivingWithDiabetesDTO LivingWithDiabetesDTO = GetRecord(cursor);
				list.AddItem(LivingWithDiabetesDTO);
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
