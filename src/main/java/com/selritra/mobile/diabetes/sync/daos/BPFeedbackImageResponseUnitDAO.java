/*
 * Stores and reads rows of the BPFeedbackImageResponseUnit table, one per image category, through
 * the inherited mDatabase. It also keeps one CSS path string in the flag manager rather than in
 * the table. Inserts use a compiled statement that binds SQL NULL for missing text fields, and
 * updates are a delete by CategoryName followed by a fresh insert. Queries turn each cursor row
 * into a DTO through the private GetRecord(Cursor) mapper, and the list queries return null rather
 * than an empty list when nothing matches. Two filtered queries pick rows by the integer IsViewed
 * and IsDownloaded columns.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedBPFeedbackImageCategoryListQueryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class BPFeedbackImageResponseUnitDAO extends SQLDataAccessObject 
{

	private static final long serialVersionUID = 1L;

	public BPFeedbackImageResponseUnitDAO(SQLiteDatabase database) 
	{
		super(database);
		
	}	
	
	/**
	 * Saves the path under a fixed flag key on the object returned by the flag manager lookup
	 * DAO's Read(null, false); ReadFlag_AbsoluteCSSPath reads the same key back.
	 */
	public void WriteFlag_AbsoluteCSSPath(String absoluteCSSPath) 
	{
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.PutString("Flag_BPFeedbackImageResponseUnitDTO_AbsoluteCSSPath", absoluteCSSPath);
		
	}
	
	public String ReadFlag_AbsoluteCSSPath() 
	{
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.GetString("Flag_BPFeedbackImageResponseUnitDTO_AbsoluteCSSPath", null);
		
	}

  	/**
  	 * Returns -1 without touching the table when CRUDOperation is "D"; CRUDOperation must be
  	 * non-null or equals throws. Otherwise it returns the row id from executeInsert narrowed to
  	 * int.
  	 */
  	public int CreateRecord(BPFeedbackImageResponseUnitDTO record) 
  	{
  		if(record.CRUDOperation.equals("D"))
  		{
  			return -1;
  		}
		
		int id = -1;
	  	SQLiteStatement insertStmt; 
	  	
		String insertStmt_BPFeedbackImageResponseUnit = "INSERT INTO BPFeedbackImageResponseUnit (CategoryName, FileName, ImageURL, NextDownloadFrequency, IsViewed, IsDownloaded) VALUES (?, ?, ?, ?, ?, ?);";       
		insertStmt = mDatabase.compileStatement(insertStmt_BPFeedbackImageResponseUnit);
                    
                // Each text field falls back to bindNull when absent, so a missing value is stored
                // as SQL NULL in its column.
                if(record.CategoryName != null)
                {
                    insertStmt.bindString(1, record.CategoryName);
                }
                else
                {
                    insertStmt.bindNull(1);
                }                
                if(record.FileName != null)
                {
                    insertStmt.bindString(2, record.FileName);
                }
                else
                {
                    insertStmt.bindNull(2);
                }                
                if(record.ImageURL != null)
                {
                    insertStmt.bindString(3, record.ImageURL);
                }
                else
                {
                    insertStmt.bindNull(3);
                }
                // The three integer fields are bound unconditionally, so a DTO's default int
                // values are written as they stand rather than as NULL.
                insertStmt.bindLong(4, record.NextDownloadFrequency);
                insertStmt.bindLong(5, record.IsViewed);
                insertStmt.bindLong(6, record.IsDownloaded);
                id = (int)insertStmt.executeInsert();
                insertStmt.clearBindings();
	  		
	  		
	  	// The statement is compiled anew on every call and released here once the single insert is
	  	// done.
	  	insertStmt.close();
  		return id;
  	}
  	  	
  	
  	
  	public boolean DeleteBPFeedbackImageResponseUnitById(String categoryName) 
    {
		return DeleteBPFeedbackImageResponseUnitByIdAndPublish(categoryName, true);
    }
  	
  	public boolean DeleteBPFeedbackImageResponseUnitByIdAndPublish(String categoryName, boolean shouldPublish) 
    {
		// String.valueOf turns a null categoryName into the text "null", so rows whose
		// CategoryName is SQL NULL are never matched; every row with the given name is removed,
		// and the result is true when at least one went.
		String whereClause = "CategoryName" + " =?";

		String[] whereArgs = new String[] 
				{
					String.valueOf(categoryName) 
				};	
		
		int rowsAffected = mDatabase.delete("BPFeedbackImageResponseUnit", whereClause, whereArgs);	
		
		return (rowsAffected > 0);	  
    }
  	
  	/**
  	 * Returns false when the table was already empty.
  	 */
  	public boolean DeleteAll() 
  	{
		int rowsAffected = mDatabase.delete("BPFeedbackImageResponseUnit", null, null);
		return (rowsAffected > 0);
  	}
  	
 	/**
 	 * Replaces by CategoryName. A record whose CRUDOperation is "D" is removed by the delete and
 	 * then skipped by CreateRecord, so the call returns -1 and the row stays gone.
 	 */
 	public int UpdateRecord(BPFeedbackImageResponseUnitDTO record) 
 	{
 		
 		boolean shouldPublish = false;
 		
 		DeleteBPFeedbackImageResponseUnitByIdAndPublish(record.CategoryName, shouldPublish);		
		int id = CreateRecord(record);
 		
 		return id;
 	}
 	
 	public IWDObjectList GetAllRecords() 
 	{
 		IWDObjectList records = null;
 		
 		String selectAllQuery = "SELECT * FROM BPFeedbackImageResponseUnit";
 		Cursor cursor = mDatabase.rawQuery(selectAllQuery, null);				
 		
 		// When the table has no rows the method returns null, not an empty list, so callers must
 		// check for null.
 		if (cursor.getCount() > 0) 
 		{ 
 			records = new WDObjectList(); 
			
 			while (cursor.moveToNext()) 
 			{ 			
 				BPFeedbackImageResponseUnitDTO record = GetRecord(cursor);
				
 				records.AddItem(record); 
 			} 
 		} 
 		
 		cursor.close();
 		
 		return records; 	
 	}
  	
 	/**
 	 * Finds each column by name, so it works for any SELECT * over this table whatever the column
 	 * order.
 	 */
 	private BPFeedbackImageResponseUnitDTO GetRecord(Cursor cursor)
 	{
 		BPFeedbackImageResponseUnitDTO record = new BPFeedbackImageResponseUnitDTO(); 		
 		

        record.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName") );
        record.FileName = cursor.getString(cursor.getColumnIndex("FileName") );
        record.ImageURL = cursor.getString(cursor.getColumnIndex("ImageURL") );
        record.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency") );
        record.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed") );
        record.IsDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded") );
 		
 		return record;         
 	}

 	/**
 	 * Returns only the first row with this CategoryName, or null when none matches.
 	 */
 	public BPFeedbackImageResponseUnitDTO GetRecord(String categoryName) 
    {
        
                BPFeedbackImageResponseUnitDTO record = null; 
                
                String selectPkQuery = "SELECT * FROM BPFeedbackImageResponseUnit WHERE CategoryName =?";
                String[] whereArgs = new String[] 
				{
					String.valueOf(categoryName) 
				};
                Cursor cursor = mDatabase.rawQuery(selectPkQuery, whereArgs);
    
                if (cursor.moveToFirst()) 
                { 
                        record = GetRecord(cursor); 
                } 
                cursor.close(); 
                return record;
        
    }

 	@Override
 	public String GetClassName() 
 	{ 		
 		return this.getClass().getSimpleName(); 	
 	}
 	public IWDObjectList ReadViewedBPFeedbackImageCategoryListQueryDTO() 
 	{
 		IWDObjectList records = null;
 		
 		// Only CategoryName is selected, so each row is mapped into the smaller query DTO here
 		// instead of through GetRecord(Cursor), which reads every column.
 		String selectAllQuery = "SELECT CategoryName FROM BPFeedbackImageResponseUnit WHERE IsViewed == 1";		
 		Cursor cursor = mDatabase.rawQuery(selectAllQuery, null);				
 		
 		if (cursor.getCount() > 0) 
 		{ 
 			records = new WDObjectList(); 
			
 			while (cursor.moveToNext()) 
 			{ 			
				ReadViewedBPFeedbackImageCategoryListQueryDTO record = new ReadViewedBPFeedbackImageCategoryListQueryDTO();
				record.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));				
				 
 				records.AddItem(record); 
 			} 
 		} 
 		
 		cursor.close();
 		
 		return records; 	
 	}
 	public IWDObjectList GetDownloadRequiredBPFeedbackImageCategoryListQueryDTO() 
 	{
 		IWDObjectList records = null;
 		
 		// Rows with IsDownloaded 0 come back as full records; the result is null when every row is
 		// marked downloaded or the table is empty.
 		String selectAllQuery = "SELECT * FROM BPFeedbackImageResponseUnit WHERE IsDownloaded == 0";		
 		Cursor cursor = mDatabase.rawQuery(selectAllQuery, null);				
 		
 		if (cursor.getCount() > 0) 
 		{ 
 			records = new WDObjectList(); 
			
 			while (cursor.moveToNext()) 
 			{ 			
 				BPFeedbackImageResponseUnitDTO record = GetRecord(cursor);
				
 				records.AddItem(record); 
 			} 
 		} 
 		
 		cursor.close();
 		
 		return records; 	

 	}
 	

}
