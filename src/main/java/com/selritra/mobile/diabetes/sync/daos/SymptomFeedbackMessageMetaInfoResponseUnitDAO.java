package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageMetaInfoResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * This class is an implementation of the base SQLDataAccessObject class.
 * It stores objects of type SymptomFeedbackMessageMetaInfoResponseUnit and provides a set of
 * CRUD operations on top of it.
 */
public class SymptomFeedbackMessageMetaInfoResponseUnitDAO
  extends SQLDataAccessObject
{
private static final long serialVersionUID = 1L;
  /** * Constructor accepting the database.
   * @param database database the records are stored in
   */
  public SymptomFeedbackMessageMetaInfoResponseUnitDAO(SQLiteDatabase database)
  {
    super(database);
  }
  /** * Inserts the record and its options into the database.
   * @param domainObject record to insert
   * @return row id of the inserted record, or -1 for a delete operation.
   */
  public int CreateRecord(SymptomFeedbackMessageMetaInfoResponseUnitDTO domainObject)
  {
    SymptomFeedbackMessageMetaInfoResponseUnitDTO _domainObj = domainObject;
    // CRUDOperation must not be null. A record marked "D" returns -1 before any option is written.
    if(_domainObj.CRUDOperation.equals("D")){
      return -1;
    }
    // Options are written before the parent row. Each option takes the parent's MessageKey,
    // overwriting its own. An option marked "D" is skipped by its own CreateRecord. A null option
    // list inserts no options.
    if( _domainObj.SymptomMessageOptions != null ) {
      SymptomFeedbackMessageOptionsResponseUnitDAO _objSymptomFeedbackMessageOptionsResponseUnitDAO =
      mDaoFactory.getSymptomFeedbackMessageOptionsResponseUnitDAO();
      for( int _innerCount = 0; _innerCount < _domainObj.SymptomMessageOptions.Count(); _innerCount++ ) {
        SymptomFeedbackMessageOptionsResponseUnitDTO dto = (SymptomFeedbackMessageOptionsResponseUnitDTO)_domainObj.SymptomMessageOptions.GetItem(_innerCount);
        //link each option to the parent MessageKey
        dto.MessageKey = _domainObj.MessageKey;
        _objSymptomFeedbackMessageOptionsResponseUnitDAO.CreateRecord(dto);
      }
    }
    int result;
    // Bind index 1 is Title and index 2 is MessageKey, matching the column order here.
    SQLiteStatement insertStmt = mDatabase.compileStatement("INSERT INTO SymptomFeedbackMessageMetaInfoResponseUnit (Title, MessageKey) VALUES (?, ?);");
     if (_domainObj.Title != null) {
       insertStmt.bindString(1, _domainObj.Title);
     } else {
       insertStmt.bindNull(1);
     }
     if (_domainObj.MessageKey != null) {
       insertStmt.bindString(2, _domainObj.MessageKey);
     } else {
       insertStmt.bindNull(2);
     }
    result = (int) insertStmt.executeInsert();
    insertStmt.clearBindings();
    insertStmt.close();
    return result;
  }
  /** * Deletes the record by Id from the database.
   * @param MessageKey id of the record.
   * @return true if the operation is successful otherwise false.
   */
  public boolean
  DeleteSymptomFeedbackMessageMetaInfoResponseUnitById(String MessageKey)
  {
    return DeleteSymptomFeedbackMessageMetaInfoResponseUnitByIdAndPublish(MessageKey,true);
  }
  /**
   * Deletes the record by Id from the database, together with its reference records
   * in the options table.
   * @param  MessageKey:MessageKey - id of the record.
   * @param isDeleteRelatedTables passed on when deleting the reference records.
   * @return true if the operation is successful otherwise false.
   */
  public boolean DeleteSymptomFeedbackMessageMetaInfoResponseUnitByIdAndPublish( String MessageKey ,
                                                                                 boolean isDeleteRelatedTables)
  {
    // The parent is read first to find the key for its options. If no parent row exists, options
    // under that key are left in place.
    SymptomFeedbackMessageMetaInfoResponseUnitDTO reference_dto = GetRecord(MessageKey);
    if(reference_dto!=null) {
      String referencekey = reference_dto.MessageKey;
      SymptomFeedbackMessageOptionsResponseUnitDAO _objSymptomFeedbackMessageOptionsResponseUnitDAO = mDaoFactory.getSymptomFeedbackMessageOptionsResponseUnitDAO();
      _objSymptomFeedbackMessageOptionsResponseUnitDAO.DeleteSymptomFeedbackMessageOptionsResponseUnitByIdAndPublish(referencekey,isDeleteRelatedTables);
    }
    // The parent row is removed after its options, which were deleted above.
    return mDatabase.delete("SymptomFeedbackMessageMetaInfoResponseUnit",
      "MessageKey =?",
      new String[] { String.valueOf(MessageKey) }) > 0;
  }
  //region Delete
  /** * Deletes all records, including all options.
   * @return true if any record was deleted.
   */
  public boolean DeleteAll()
  {
    // The return value reflects only this table. The options table is cleared even when this table
    // was already empty.
    int result;
    result = mDatabase.delete("SymptomFeedbackMessageMetaInfoResponseUnit", null, null);
    mDaoFactory.getSymptomFeedbackMessageOptionsResponseUnitDAO().DeleteAll();
    return result > 0;
  }
  //endregion Delete
  //region Update
  public int UpdateRecord(SymptomFeedbackMessageMetaInfoResponseUnitDTO domainObject)
  {
    // This replaces the record and all its options with those carried by the DTO. If the DTO is
    // marked "D", both are deleted, nothing is inserted and -1 is returned.
    SymptomFeedbackMessageMetaInfoResponseUnitDTO _iDTO = domainObject;
     DeleteSymptomFeedbackMessageMetaInfoResponseUnitByIdAndPublish(_iDTO.MessageKey,false);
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
    IWDObjectList objectList = null;
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackMessageMetaInfoResponseUnit", null);
    int length = cursor.getCount();
    if (length > 0) {
      objectList = new WDObjectList();
      while (cursor.moveToNext()) {
        SymptomFeedbackMessageMetaInfoResponseUnitDTO dto = GetRecord(cursor);
        objectList.AddItem(dto);
      }
    }
    cursor.close();
    return objectList;
  }
  private SymptomFeedbackMessageMetaInfoResponseUnitDTO GetRecord(Cursor cursor)
  {
    SymptomFeedbackMessageMetaInfoResponseUnitDTO _domainObj = new SymptomFeedbackMessageMetaInfoResponseUnitDTO();
    // The key is read before the fields so the options of this row can be loaded below.
    String PrimaryKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
    _domainObj.Title = cursor.getString(cursor.getColumnIndex("Title"));
    _domainObj.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
    // Each row read runs one more query for its options. The field is null when the message has no
    // options.
    _domainObj.SymptomMessageOptions = mDaoFactory.getSymptomFeedbackMessageOptionsResponseUnitDAO().GetRecordList(PrimaryKey);
    return _domainObj;
  }
  public SymptomFeedbackMessageMetaInfoResponseUnitDTO
  GetRecord(String MessageKey)
  {
    SymptomFeedbackMessageMetaInfoResponseUnitDTO _domainObj = null;
    // Only the first matching row is returned. The result is null when no row matches.
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackMessageMetaInfoResponseUnit WHERE MessageKey =?", new String[] { String.valueOf(MessageKey) });
    if (cursor.moveToFirst()) {
      _domainObj = GetRecord(cursor);
    }
    cursor.close();
    return _domainObj;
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
