package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedSymptomFeedbackImageCategoryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackImageResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * This class is an implementation of the base SQLDataAccessObject class.
 * It stores objects of type SymptomFeedbackImageResponseUnit and provides a set of
 * CRUD operations on top of it.
 */
public class SymptomFeedbackImageResponseUnitDAO
  extends SQLDataAccessObject
{
private static final long serialVersionUID = 1L;
  /** * Constructor accepting the database.
   * @param database database the records are stored in
   */
  public SymptomFeedbackImageResponseUnitDAO(SQLiteDatabase database)
  {
    super(database);
  }
  //region Local Flags
  /**
   * @param value Write value of AbsoluteCSSPath into flags table.
   */
  public void
  WriteFlag_AbsoluteCSSPath(String value)
  {
    // The key carries the DTO name, so this flag is kept apart from the message DAO's
    // AbsoluteCSSPath flag.
    mDaoFactory.getFlagManagerLookUpDAO()
    .Read(null , false)
    .PutString("Flag_SymptomFeedbackImageResponseUnitDTO_AbsoluteCSSPath", value);
    
  }
  /**
   * @return value of AbsoluteCSSPath from flags table, or null if not set.
   */
  public String ReadFlag_AbsoluteCSSPath()
  {
    String valueContent = mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SymptomFeedbackImageResponseUnitDTO_AbsoluteCSSPath", null);
    return valueContent;
    
  }
  //endregion Local Flags
  /** * Inserts the record into the database.
   * @param domainObject record to insert
   * @return row id of the inserted record, or -1 for a delete operation.
   */
  public int CreateRecord(SymptomFeedbackImageResponseUnitDTO domainObject)
  {
    SymptomFeedbackImageResponseUnitDTO _domainObj = domainObject;
    // CRUDOperation must not be null, since equals is called on it. A record marked "D" is never
    // inserted and -1 is returned.
    if(_domainObj.CRUDOperation.equals("D")){
      return -1;
    }
    int result;
    // Bind indices 1 to 6 follow the column order in this statement. Adding or moving a column
    // shifts them.
    SQLiteStatement insertStmt = mDatabase.compileStatement("INSERT INTO SymptomFeedbackImageResponseUnit (CategoryName, FileName, ImageURL, NextDownloadFrequency, IsViewed, IsDownloaded) VALUES (?, ?, ?, ?, ?, ?);");
     // Null fields go through bindNull rather than bindString, so they are stored as SQL NULL.
     if (_domainObj.CategoryName != null) {
       insertStmt.bindString(1, _domainObj.CategoryName);
     } else {
       insertStmt.bindNull(1);
     }
     if (_domainObj.FileName != null) {
       insertStmt.bindString(2, _domainObj.FileName);
     } else {
       insertStmt.bindNull(2);
     }
     if (_domainObj.ImageURL != null) {
       insertStmt.bindString(3, _domainObj.ImageURL);
     } else {
       insertStmt.bindNull(3);
     }
     // The int fields are bound as longs. IsViewed and IsDownloaded are later matched against 1
     // and 0 by the list queries.
     insertStmt.bindLong(4, _domainObj.NextDownloadFrequency);
     insertStmt.bindLong(5, _domainObj.IsViewed);
     insertStmt.bindLong(6, _domainObj.IsDownloaded);
    // The row id is narrowed from long to int, so an id of 2147483648 would come back as
    // -2147483648.
    result = (int) insertStmt.executeInsert();
    insertStmt.clearBindings();
    insertStmt.close();
    return result;
  }
  /** * Deletes the record by Id from the database.
   * @param CategoryName id of the record.
   * @return true if the operation is successful otherwise false.
   */
  public boolean
  DeleteSymptomFeedbackImageResponseUnitById(String CategoryName)
  {
    return DeleteSymptomFeedbackImageResponseUnitByIdAndPublish(CategoryName, true);
  }
  /**
   * Deletes the record by Id from the database.
   * @param  CategoryName:CategoryName - id of the record.
   * @param isDeleteRelatedTables not used, this table has no reference records.
   * @return true if the operation is successful otherwise false.
   */
  public boolean DeleteSymptomFeedbackImageResponseUnitByIdAndPublish( String CategoryName ,
                                                                       boolean isDeleteRelatedTables)
  {
    // Every row with this CategoryName is removed. A null name is passed as the text "null", so
    // rows whose CategoryName is NULL are not matched.
    return mDatabase.delete("SymptomFeedbackImageResponseUnit",
      "CategoryName =?",
      new String[] { String.valueOf(CategoryName) }) > 0;
  }
  //region Delete
  /** * Deletes all records.
   * @return true if any record was deleted.
   */
  public boolean DeleteAll()
  {
    return mDatabase.delete("SymptomFeedbackImageResponseUnit", null, null) > 0;
  }
  //endregion Delete
  //region Update
  public int UpdateRecord(SymptomFeedbackImageResponseUnitDTO domainObject)
  {
    // An update is a delete followed by an insert, keyed by CategoryName, and it returns the new
    // row id. If the DTO is marked "D", the existing row is still deleted, nothing is inserted and
    // -1 comes back.
    SymptomFeedbackImageResponseUnitDTO _iDTO = domainObject;
     // The delete runs first so the insert does not leave two rows with the same CategoryName.
     DeleteSymptomFeedbackImageResponseUnitByIdAndPublish(_iDTO.CategoryName , false);
     int recordId = CreateRecord(domainObject);
    return recordId;
  }
  //endregion Update
  //region Read
  /** * Gets all records.
   * @return list of all records, or null if there are none.
   */
  public IWDObjectList GetAllRecords()
  {
    // With no rows the result is null, not an empty list, so callers must check for null.
    IWDObjectList objectList = null;
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackImageResponseUnit", null);
    int length = cursor.getCount();
    if (length > 0) {
      objectList = new WDObjectList();
      while (cursor.moveToNext()) {
        SymptomFeedbackImageResponseUnitDTO dto = GetRecord(cursor);
        objectList.AddItem(dto);
      }
    }
    cursor.close();
    return objectList;
  }
  /**
   * Columns are looked up by name, so the column order of SELECT * does not matter. The cursor
   * must already be on a row.
   */
  private SymptomFeedbackImageResponseUnitDTO GetRecord(Cursor cursor)
  {
    SymptomFeedbackImageResponseUnitDTO _domainObj = new SymptomFeedbackImageResponseUnitDTO();
    _domainObj.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
    _domainObj.FileName = cursor.getString(cursor.getColumnIndex("FileName"));
    _domainObj.ImageURL = cursor.getString(cursor.getColumnIndex("ImageURL"));
    _domainObj.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency"));
    _domainObj.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed"));
    _domainObj.IsDownloaded = cursor.getInt(cursor.getColumnIndex("IsDownloaded"));
    return _domainObj;
  }
  public SymptomFeedbackImageResponseUnitDTO
  GetRecord(String CategoryName)
  {
    SymptomFeedbackImageResponseUnitDTO _domainObj = null;
    // Only the first matching row is returned. The result is null when no row matches.
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackImageResponseUnit WHERE CategoryName =?", new String[] { String.valueOf(CategoryName) });
    if (cursor.moveToFirst()) {
      _domainObj = GetRecord(cursor);
    }
    cursor.close();
    return _domainObj;
  }
  /**
   * Gets the category names of viewed records.
   * @return list of viewed categories, or null if there are none.
   */
  public IWDObjectList
  ReadViewedSymptomFeedbackImageCategoryListQueryDTO()
  {
    IWDObjectList objectList = null;
    // Only rows with IsViewed exactly 1 are listed. Other nonzero values are left out.
    Cursor cursor = mDatabase.rawQuery("SELECT CategoryName FROM SymptomFeedbackImageResponseUnit WHERE IsViewed == 1", null);
    int length = cursor.getCount();
    if (length > 0) {
      objectList = new WDObjectList();
      while (cursor.moveToNext()) {
        ReadViewedSymptomFeedbackImageCategoryListQueryDTO dto = new ReadViewedSymptomFeedbackImageCategoryListQueryDTO();
        dto.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
        objectList.AddItem(dto);
      }
    }
    cursor.close();
    return objectList;
  }
  /**
   * Get a list of records not yet downloaded.
   * @return a list of records matching the query, or null if there are none.
   */
  public IWDObjectList
  GetDownloadRequiredSymptomFeedbackImageCategoryListQueryDTO()
  {
    IWDObjectList objectList = null;
    // Only rows with IsDownloaded exactly 0 are listed.
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackImageResponseUnit WHERE IsDownloaded == 0", null);
    int length = cursor.getCount();
    if (length > 0) {
      objectList = new WDObjectList();
      while (cursor.moveToNext()) {
        SymptomFeedbackImageResponseUnitDTO _domainObj = GetRecord(cursor);
        objectList.AddItem(_domainObj);
      }
    }
    cursor.close();
    return objectList;
  }
  //endregion Read
   /**Gets the class name.
  *@return class name
  */
  @Override
  public String GetClassName()
  {
    return this.getClass().getSimpleName();
  }
}
