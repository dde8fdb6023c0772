/*
 * Stores postpone-shipment requests in the PostponeShipmentRequest table of the SQLCipher database
 * passed to the constructor and kept by the SQLDataAccessObject base as mDatabase. CreateRecord
 * inserts one DTO as a row, DeleteAll empties the table, and GetAllRecords reads every row back
 * through GetRecord, which maps the cursor's current row to a DTO. The only precondition is an
 * open database.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.PostponeShipmentRequestDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class PostponeShipmentRequestDAO extends SQLDataAccessObject
{
private static final long serialVersionUID = 1L;

/**
 * Returns the runtime simple class name, so a subclass would report its own name rather than
 * PostponeShipmentRequestDAO.
 */
@Override
public String GetClassName () {return getClass ().getSimpleName ();}



   /*
    *****************************************************************************
    * Constructor
    *****************************************************************************
    */
public PostponeShipmentRequestDAO (SQLiteDatabase pDatabase) {
   super (pDatabase);
   }



   /*
    *****************************************************************************
    * Create
    *****************************************************************************
    */
public int CreateRecord (PostponeShipmentRequestDTO pPostponeShipmentRequestDTO)
   {
   // CRUDOperation is dereferenced here, so it must be non-null. A DTO marked "D" is not inserted,
   // and the method returns -1 instead of a row id.
   if (pPostponeShipmentRequestDTO.CRUDOperation.equals("D"))
      {
      return -1;
      }
   int RowId = 0;
   // The three placeholders are bound by position 1 to 3 in the order of the column list. Adding a
   // column means changing the list and the bind indices together.
   SQLiteStatement statement = mDatabase.compileStatement ("INSERT INTO PostponeShipmentRequest (ModifiedShipmentDate, TimeZoneOffsetInMins, OlsonId) VALUES (?, ?, ?);");
   statement.bindLong (1, pPostponeShipmentRequestDTO.ModifiedShipmentDate);
   statement.bindLong (2, pPostponeShipmentRequestDTO.TimeZoneOffsetInMins);
   // bindString does not accept null, so a missing OlsonId is stored as SQL NULL, and GetRecord
   // reads that back as null.
   if (pPostponeShipmentRequestDTO.OlsonId != null)
      statement.bindString (3, pPostponeShipmentRequestDTO.OlsonId);
   else
      statement.bindNull (3);
   // executeInsert returns the new row's id as a long, which is narrowed to int for the return
   // value.
   RowId = (int) statement.executeInsert ();
   statement.clearBindings ();
   statement.close ();
   return RowId;
   }



   /*
    ******************************************************************************
    * Delete
    ******************************************************************************
    */
public boolean DeleteAll ()
   {
   // A null where clause removes every row. The result is true only when at least one row was
   // removed, so it is false for a table that was already empty.
   return (mDatabase.delete ("PostponeShipmentRequest", null, null) > 0);
   }



   /*
    ******************************************************************************
    * Read
    ******************************************************************************
    */
/**
 * This method will return all PostponeShipmentRequest record
 * @return Return all record.
 */
public IWDObjectList GetAllRecords ()
   {
   IWDObjectList WDObjectList = null;
   Cursor WDCursor = mDatabase.rawQuery ("SELECT * FROM PostponeShipmentRequest", null);
   int cursorCount = WDCursor.getCount();
   // With no rows the list is never created, so callers get null rather than an empty list.
   if (cursorCount > 0)
      {
      WDObjectList = new WDObjectList ();
      // A fresh cursor starts before its first row, so the first moveToNext lands on row one and
      // the loop ends after the last row.
      while (WDCursor.moveToNext())
         WDObjectList.AddItem (GetRecord (WDCursor));
      }
   WDCursor.close ();
   return WDObjectList;
   }


/**
 * Common method to construct DTO object and data in it.
 * @param pWDCursor Cursor object
 * @return PostponeShipmentRequest DTO object
 */
private PostponeShipmentRequestDTO GetRecord (Cursor pWDCursor)
   {
   PostponeShipmentRequestDTO PostponeShipmentRequestDTOObj = new PostponeShipmentRequestDTO ();
   // Columns are looked up by name, so the column order of SELECT * does not matter. The cursor
   // must already sit on a row, and this method does not move it.
   PostponeShipmentRequestDTOObj.ModifiedShipmentDate = pWDCursor.getLong (pWDCursor.getColumnIndex ("ModifiedShipmentDate"));
   PostponeShipmentRequestDTOObj.TimeZoneOffsetInMins = pWDCursor.getInt (pWDCursor.getColumnIndex ("TimeZoneOffsetInMins"));
   PostponeShipmentRequestDTOObj.OlsonId = pWDCursor.getString (pWDCursor.getColumnIndex ("OlsonId"));

   return PostponeShipmentRequestDTOObj;
   }

}
