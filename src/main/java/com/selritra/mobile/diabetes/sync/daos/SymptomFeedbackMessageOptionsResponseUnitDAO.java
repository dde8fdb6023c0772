package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageOptionsResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * This class is an implementation of the base SQLDataAccessObject class.
 * It stores objects of type SymptomFeedbackMessageOptionsResponseUnit and provides a set of
 * CRUD operations on top of it.
 */
public class SymptomFeedbackMessageOptionsResponseUnitDAO
  extends SQLDataAccessObject
{
private static final long serialVersionUID = 1L;
  /** * Constructor accepting the database.
   * @param database database the records are stored in
   */
  public SymptomFeedbackMessageOptionsResponseUnitDAO(SQLiteDatabase database)
  {
    super(database);
  }
  /** * Inserts the record into the database.
   * @param domainObject record to insert
   * @return row id of the inserted record, or -1 for a delete operation.
   */
  public int CreateRecord(SymptomFeedbackMessageOptionsResponseUnitDTO domainObject)
  {
    SymptomFeedbackMessageOptionsResponseUnitDTO _domainObj = domainObject;
    // CRUDOperation must not be null. An option marked "D" is not inserted and -1 is returned.
    if(_domainObj.CRUDOperation.equals("D")){
      return -1;
    }
    int result;
    // Bind indices 1 to 3 follow Key, Value and MessageKey in this statement.
    SQLiteStatement insertStmt = mDatabase.compileStatement("INSERT INTO SymptomFeedbackMessageOptionsResponseUnit (Key, Value, MessageKey) VALUES (?, ?, ?);");
     // Null fields are stored as SQL NULL through bindNull.
     if (_domainObj.Key != null) {
       insertStmt.bindString(1, _domainObj.Key);
     } else {
       insertStmt.bindNull(1);
     }
     if (_domainObj.Value != null) {
       insertStmt.bindString(2, _domainObj.Value);
     } else {
       insertStmt.bindNull(2);
     }
     if (_domainObj.MessageKey != null) {
       insertStmt.bindString(3, _domainObj.MessageKey);
     } else {
       insertStmt.bindNull(3);
     }
    result = (int) insertStmt.executeInsert();
    insertStmt.clearBindings();
    insertStmt.close();
    return result;
  }
  /** * Deletes the records of a message from the database.
   * @param messageKey key of the parent message.
   * @return true if the operation is successful otherwise false.
   */
  public boolean
  DeleteSymptomFeedbackMessageOptionsResponseUnitById(String messageKey)
  {
    return DeleteSymptomFeedbackMessageOptionsResponseUnitByIdAndPublish(messageKey,true);
  }
  /**
   * Deletes the records of a message from the database.
   * @param  MessageKey:MessageKey - key of the parent message.
   * @param isDeleteRelatedTables not used, this table has no reference records.
   * @return true if the operation is successful otherwise false.
   */
  public boolean DeleteSymptomFeedbackMessageOptionsResponseUnitByIdAndPublish( String MessageKey ,
                                                                                boolean isDeleteRelatedTables)
  {
    // This matches on MessageKey alone, so every option of the message is removed, whatever its
    // Key.
    return mDatabase.delete("SymptomFeedbackMessageOptionsResponseUnit",
      "MessageKey =?",
      new String[] { String.valueOf(MessageKey) }) > 0;
  }
  //region Delete
  /** * Deletes all records.
   * @return true if any record was deleted.
   */
  public boolean DeleteAll()
  {
    return mDatabase.delete("SymptomFeedbackMessageOptionsResponseUnit", null, null) > 0;
  }
  //endregion Delete
  //region Update
  public int UpdateRecord(SymptomFeedbackMessageOptionsResponseUnitDTO domainObject)
  {
    // This deletes only the option with the DTO's MessageKey and Key and inserts it again. The other
    // options of that message are kept.
    SymptomFeedbackMessageOptionsResponseUnitDTO _iDTO = domainObject;
     mDatabase.delete("SymptomFeedbackMessageOptionsResponseUnit",
       "MessageKey =? AND Key =?",
       new String[] { String.valueOf(_iDTO.MessageKey), String.valueOf(_iDTO.Key) });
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
    // With no rows the result is null, not an empty list.
    IWDObjectList objectList = null;
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackMessageOptionsResponseUnit", null);
    int length = cursor.getCount();
    if (length > 0) {
      objectList = new WDObjectList();
      while (cursor.moveToNext()) {
        SymptomFeedbackMessageOptionsResponseUnitDTO dto = GetRecord(cursor);
        objectList.AddItem(dto);
      }
    }
    cursor.close();
    return objectList;
  }
  /**
   * The cursor must already be on a row. Columns are found by name.
   */
  private SymptomFeedbackMessageOptionsResponseUnitDTO GetRecord(Cursor cursor)
  {
    SymptomFeedbackMessageOptionsResponseUnitDTO _domainObj = new SymptomFeedbackMessageOptionsResponseUnitDTO();
    _domainObj.Key = cursor.getString(cursor.getColumnIndex("Key"));
    _domainObj.Value = cursor.getString(cursor.getColumnIndex("Value"));
    _domainObj.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
    return _domainObj;
  }
  /**
   * This returns every option of one message, or null, not an empty list, when the message has
   * none.
   */
  public IWDObjectList
  GetRecordList(String MessageKey)
  {
    IWDObjectList objectList = null;
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackMessageOptionsResponseUnit WHERE MessageKey =?", new String[] { String.valueOf(MessageKey) });
    int length = cursor.getCount();
    if (length > 0) {
      objectList = new WDObjectList();
      while (cursor.moveToNext()) {
        SymptomFeedbackMessageOptionsResponseUnitDTO _domainObj = GetRecord(cursor);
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
