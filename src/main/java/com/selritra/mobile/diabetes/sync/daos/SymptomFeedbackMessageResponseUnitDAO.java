package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * This class is an implementation of the base SQLDataAccessObject class.
 * It stores objects of type SymptomFeedbackMessageResponseUnit and provides a set of
 * CRUD operations on top of it.
 */
public class SymptomFeedbackMessageResponseUnitDAO
  extends SQLDataAccessObject
{
private static final long serialVersionUID = 1L;
  /** * Constructor accepting the database.
   * @param database database the records are stored in
   */
  public SymptomFeedbackMessageResponseUnitDAO(SQLiteDatabase database)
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
    // The key carries the DTO name, so this flag is kept apart from the image DAO's
    // AbsoluteCSSPath flag.
    mDaoFactory.getFlagManagerLookUpDAO()
    .Read(null , false)
    .PutString("Flag_SymptomFeedbackMessageResponseUnitDTO_AbsoluteCSSPath", value);
    
  }
  /**
   * @return value of AbsoluteCSSPath from flags table, or null if not set.
   */
  public String ReadFlag_AbsoluteCSSPath()
  {
    String valueContent = mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SymptomFeedbackMessageResponseUnitDTO_AbsoluteCSSPath", null);
    return valueContent;
    
  }
  //endregion Local Flags
  /** * Inserts the record and its meta info into the database.
   * @param domainObject record to insert
   * @return row id of the inserted record, or -1 for a delete operation.
   */
  public int CreateRecord(SymptomFeedbackMessageResponseUnitDTO domainObject)
  {
    SymptomFeedbackMessageResponseUnitDTO _domainObj = domainObject;
    // CRUDOperation must not be null. A message marked "D" is not inserted and no meta info is
    // written.
    if(_domainObj.CRUDOperation.equals("D")){
      return -1;
    }
    // Meta info, and through it its options, is written before the message row. Its MessageKey is
    // overwritten with the message's so the whole tree can be read back by that key.
    if( _domainObj.SymptomMessageContentInfo != null ) {
      SymptomFeedbackMessageMetaInfoResponseUnitDAO _objSymptomFeedbackMessageMetaInfoResponseUnitDAO =
      mDaoFactory.getSymptomFeedbackMessageMetaInfoResponseUnitDAO();
      //link the meta info to the parent MessageKey
      _domainObj.SymptomMessageContentInfo.MessageKey = _domainObj.MessageKey;
      _objSymptomFeedbackMessageMetaInfoResponseUnitDAO.CreateRecord(_domainObj.SymptomMessageContentInfo);
    }
    int result;
    // Bind indices 1 to 6 follow the column order in this statement.
    SQLiteStatement insertStmt = mDatabase.compileStatement("INSERT INTO SymptomFeedbackMessageResponseUnit (MessageKey, MessageContentText, NextDownloadFrequency, MessageTrackingId, IsViewed, ViewedDateTime) VALUES (?, ?, ?, ?, ?, ?);");
     if (_domainObj.MessageKey != null) {
       insertStmt.bindString(1, _domainObj.MessageKey);
     } else {
       insertStmt.bindNull(1);
     }
     if (_domainObj.MessageContentText != null) {
       insertStmt.bindString(2, _domainObj.MessageContentText);
     } else {
       insertStmt.bindNull(2);
     }
     insertStmt.bindLong(3, _domainObj.NextDownloadFrequency);
     if (_domainObj.MessageTrackingId != null) {
       insertStmt.bindString(4, _domainObj.MessageTrackingId);
     } else {
       insertStmt.bindNull(4);
     }
     insertStmt.bindLong(5, _domainObj.IsViewed);
     // ViewedDateTime is the only long field. It is read back with getLong, so no value is
     // narrowed.
     insertStmt.bindLong(6, _domainObj.ViewedDateTime);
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
  DeleteSymptomFeedbackMessageResponseUnitById(String MessageKey)
  {
    return DeleteSymptomFeedbackMessageResponseUnitByIdAndPublish(MessageKey, true);
  }
  /**
   * Deletes the record by Id from the database, together with its reference records
   * in the meta info table.
   * @param  MessageKey:MessageKey - id of the record.
   * @param isDeleteRelatedTables passed on when deleting the reference records.
   * @return true if the operation is successful otherwise false.
   */
  public boolean DeleteSymptomFeedbackMessageResponseUnitByIdAndPublish( String MessageKey ,
                                                                         boolean isDeleteRelatedTables)
  {
    // Deletion cascades from the message to its meta info and then to the options, all keyed by
    // the stored MessageKey. With no message row, no child rows are touched.
    SymptomFeedbackMessageResponseUnitDTO reference_dto = GetRecord(MessageKey);
    if(reference_dto!=null) {
      String referencekey = reference_dto.MessageKey;
      SymptomFeedbackMessageMetaInfoResponseUnitDAO _objSymptomFeedbackMessageMetaInfoResponseUnitDAO = mDaoFactory.getSymptomFeedbackMessageMetaInfoResponseUnitDAO();
      _objSymptomFeedbackMessageMetaInfoResponseUnitDAO.DeleteSymptomFeedbackMessageMetaInfoResponseUnitByIdAndPublish(referencekey,isDeleteRelatedTables);
    }
    return mDatabase.delete("SymptomFeedbackMessageResponseUnit",
      "MessageKey =?",
      new String[] { String.valueOf(MessageKey) }) > 0;
  }
  //region Delete
  /** * Deletes all records, including all meta info.
   * @return true if any record was deleted.
   */
  public boolean DeleteAll()
  {
    // This clears the messages and, through the meta info DAO, the options too. The return value
    // reflects only the messages table.
    int result;
    result = mDatabase.delete("SymptomFeedbackMessageResponseUnit", null, null);
    mDaoFactory.getSymptomFeedbackMessageMetaInfoResponseUnitDAO().DeleteAll();
    return result > 0;
  }
  //endregion Delete
  //region Update
  public int UpdateRecord(SymptomFeedbackMessageResponseUnitDTO domainObject)
  {
    // This replaces the whole message tree with the DTO's content. If the DTO is marked "D", the
    // tree is deleted, nothing is inserted and -1 is returned.
    SymptomFeedbackMessageResponseUnitDTO _iDTO = domainObject;
     DeleteSymptomFeedbackMessageResponseUnitByIdAndPublish(_iDTO.MessageKey,false);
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
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackMessageResponseUnit", null);
    int length = cursor.getCount();
    if (length > 0) {
      objectList = new WDObjectList();
      while (cursor.moveToNext()) {
        SymptomFeedbackMessageResponseUnitDTO dto = GetRecord(cursor);
        objectList.AddItem(dto);
      }
    }
    cursor.close();
    return objectList;
  }
  private SymptomFeedbackMessageResponseUnitDTO GetRecord(Cursor cursor)
  {
    SymptomFeedbackMessageResponseUnitDTO _domainObj = new SymptomFeedbackMessageResponseUnitDTO();
    String PrimaryKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
    _domainObj.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
    _domainObj.MessageContentText = cursor.getString(cursor.getColumnIndex("MessageContentText"));
    _domainObj.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency"));
    _domainObj.MessageTrackingId = cursor.getString(cursor.getColumnIndex("MessageTrackingId"));
    _domainObj.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed"));
    _domainObj.ViewedDateTime = cursor.getLong(cursor.getColumnIndex("ViewedDateTime"));
    // Reading a message runs a meta info query, which runs an options query. For example, listing
    // 10 messages costs 1 + 20 queries.
    _domainObj.SymptomMessageContentInfo = mDaoFactory.getSymptomFeedbackMessageMetaInfoResponseUnitDAO().GetRecord(PrimaryKey);
    return _domainObj;
  }
  public SymptomFeedbackMessageResponseUnitDTO
  GetRecord(String MessageKey)
  {
    SymptomFeedbackMessageResponseUnitDTO _domainObj = null;
    // Only the first matching row is returned. The result is null when no row matches.
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackMessageResponseUnit WHERE MessageKey =?", new String[] { String.valueOf(MessageKey) });
    if (cursor.moveToFirst()) {
      _domainObj = GetRecord(cursor);
    }
    cursor.close();
    return _domainObj;
  }
  public IWDObjectList
  ReadViewedSymptomFeedbackMessageKeyListQueryDTO()
  {
    IWDObjectList objectList = null;
    // Only rows with IsViewed exactly 1 are listed. Each one comes back with its meta info and
    // options loaded.
    Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomFeedbackMessageResponseUnit WHERE IsViewed == 1", null);
    int length = cursor.getCount();
    if (length > 0) {
      objectList = new WDObjectList();
      while (cursor.moveToNext()) {
        SymptomFeedbackMessageResponseUnitDTO _domainObj = GetRecord(cursor);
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
