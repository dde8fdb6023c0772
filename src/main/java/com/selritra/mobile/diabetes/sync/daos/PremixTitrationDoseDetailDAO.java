/*
 * Stores premix titration dose details in the PremixTitrationDoseDetail table of the SQLCipher
 * database that the SQLDataAccessObject base holds as mDatabase, keyed by the
 * PremixTitrationDoseDetailGuid text column. CreateRecord binds all 21 DTO fields into one insert,
 * and the delete methods remove rows by Guid or all at once. UpdateRecord combines these by
 * deleting the row with the DTO's Guid and inserting the DTO again. Every read goes through the
 * private GetRecord(Cursor), which maps the current cursor row to a DTO by column name, so the
 * inserts and reads must use the same column names. The list queries return null when no row
 * matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class PremixTitrationDoseDetailDAO extends SQLDataAccessObject
{
private static final long serialVersionUID = 1L;

@Override
public String GetClassName () {return getClass ().getSimpleName ();}



   /*
    *****************************************************************************
    * Constructor
    *****************************************************************************
    */
public PremixTitrationDoseDetailDAO (SQLiteDatabase pDatabase) {
   super (pDatabase);
   }



   /*
    *****************************************************************************
    * Create
    *****************************************************************************
    */
public int CreateRecord (PremixTitrationDoseDetailDTO pPremixTitrationDoseDetail)
   {
   // CRUDOperation is dereferenced, so it must be non-null. A DTO marked "D" is never inserted and
   // the method returns -1, so UpdateRecord with such a DTO only deletes.
   if (pPremixTitrationDoseDetail.CRUDOperation.equals("D"))
      {
      return -1;
      }
   int RowId = 0;
   // The 21 placeholders are bound by position in the order of the column list, so bind index N
   // below must refer to the Nth column. Adding a column means extending the list, the
   // placeholders and the indices together.
   SQLiteStatement statement = mDatabase.compileStatement ("INSERT INTO PremixTitrationDoseDetail (PremixTitrationDoseDetailGuid, PremixTitrationDoseDetailID, PremixTitrationDetailID, PatientID, StartDate, StartDateOffset, CompletionDate, CompletionDateOffset, BreakfastCurrentDose, DinnerCurrentDose, BreakfastRecommendedDose, DinnerRecommendedDose, QualifiedBGData, StatusID, StatusReasonID, TargetStatus, ResumeDate, CreatedDateTime, ModifiedDateTime, StartDateOlsonId, CompletionDateOlsonId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
   // bindString does not accept null, so each nullable string (the Guid, QualifiedBGData and the
   // two Olson ids) is bound as SQL NULL when absent. GetRecord reads those back as null.
   if (pPremixTitrationDoseDetail.PremixTitrationDoseDetailGuid != null)
      statement.bindString (1, pPremixTitrationDoseDetail.PremixTitrationDoseDetailGuid);
   else
      statement.bindNull (1);
   statement.bindLong (2, pPremixTitrationDoseDetail.PremixTitrationDoseDetailID);
   statement.bindLong (3, pPremixTitrationDoseDetail.PremixTitrationDetailID);
   statement.bindLong (4, pPremixTitrationDoseDetail.PatientID);
   statement.bindLong (5, pPremixTitrationDoseDetail.StartDate);
   statement.bindLong (6, pPremixTitrationDoseDetail.StartDateOffset);
   statement.bindLong (7, pPremixTitrationDoseDetail.CompletionDate);
   statement.bindLong (8, pPremixTitrationDoseDetail.CompletionDateOffset);
   // The four doses go in through bindDouble and come back through getDouble, so a fractional dose
   // such as 12.5 keeps its value.
   statement.bindDouble (9, pPremixTitrationDoseDetail.BreakfastCurrentDose);
   statement.bindDouble (10, pPremixTitrationDoseDetail.DinnerCurrentDose);
   statement.bindDouble (11, pPremixTitrationDoseDetail.BreakfastRecommendedDose);
   statement.bindDouble (12, pPremixTitrationDoseDetail.DinnerRecommendedDose);
   if (pPremixTitrationDoseDetail.QualifiedBGData != null)
      statement.bindString (13, pPremixTitrationDoseDetail.QualifiedBGData);
   else
      statement.bindNull (13);
   statement.bindLong (14, pPremixTitrationDoseDetail.StatusID);
   statement.bindLong (15, pPremixTitrationDoseDetail.StatusReasonID);
   statement.bindLong (16, pPremixTitrationDoseDetail.TargetStatus);
   statement.bindLong (17, pPremixTitrationDoseDetail.ResumeDate);
   statement.bindLong (18, pPremixTitrationDoseDetail.CreatedDateTime);
   statement.bindLong (19, pPremixTitrationDoseDetail.ModifiedDateTime);
   if (pPremixTitrationDoseDetail.StartDateOlsonId != null)
      statement.bindString (20, pPremixTitrationDoseDetail.StartDateOlsonId);
   else
      statement.bindNull (20);
   if (pPremixTitrationDoseDetail.CompletionDateOlsonId != null)
      statement.bindString (21, pPremixTitrationDoseDetail.CompletionDateOlsonId);
   else
      statement.bindNull (21);
   // executeInsert returns the new row's id as a long, narrowed to int here. This is the table's
   // row id, not PremixTitrationDoseDetailID.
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
/**
 * This method will delete record by specify PremixTitrationDoseDetailGuid from db
 *
 * @param pPremixTitrationDoseDetailGuid Primary key of Titration dose detail
 * @return True to indicating record has been deleted otherwise false
 */
public boolean DeletePremixTitrationDoseDetailById (String pPremixTitrationDoseDetailGuid)
   {
   // Performs the same delete as the two-argument form; the flag passed here does not change which
   // rows are removed.
   return (DeletePremixTitrationDoseDetailByIdAndPublish (pPremixTitrationDoseDetailGuid, true));
   }


/**
 * This method will delete record by specify PremixTitrationDoseDetailGuid from db
 *
 * @param pPremixTitrationDoseDetailGuid Primary key of Titration dose detail
 * @param pPublishCRUDOperation Not used
 * @return True to indicating record has been deleted otherwise false
 */
public boolean DeletePremixTitrationDoseDetailByIdAndPublish (String pPremixTitrationDoseDetailGuid, boolean pPublishCRUDOperation)
   {
   // String.valueOf on a null Guid yields the text "null", so a null Guid matches only rows
   // holding that text, never rows whose Guid is SQL NULL. The result is true when at least one
   // row was removed, and every row sharing a duplicated Guid is removed.
   return (mDatabase.delete ("PremixTitrationDoseDetail", "PremixTitrationDoseDetailGuid =?", new String[] {String.valueOf (pPremixTitrationDoseDetailGuid)}) > 0);
   }


public boolean DeleteAll ()
   {
   // A null where clause removes every row. The result is true only when at least one row existed.
   return (mDatabase.delete ("PremixTitrationDoseDetail", null, null) > 0);
   }


   /*
    ******************************************************************************
    * Update
    ******************************************************************************
    */
public int UpdateRecord (PremixTitrationDoseDetailDTO pPremixTitrationDoseDetail)
   {
   // Removing all rows with this Guid first means the table ends with a single row for it. The
   // delete's result is ignored, so updating a Guid that has no row simply inserts it. For
   // example, a DTO with CRUDOperation "D" loses its row here, and CreateRecord then returns -1
   // without reinserting.
   DeletePremixTitrationDoseDetailByIdAndPublish (pPremixTitrationDoseDetail.PremixTitrationDoseDetailGuid, false);
   return (CreateRecord (pPremixTitrationDoseDetail));
   }


   /*
    ******************************************************************************
    * Read
    ******************************************************************************
    */
/**
 * This method will return all PremixTitrationDoseDetail record
 * @return Return all record.
 */
public IWDObjectList GetAllRecords ()
   {
   IWDObjectList WDObjectList = null;
   Cursor WDCursor = mDatabase.rawQuery ("SELECT * FROM PremixTitrationDoseDetail", null);
   // With no rows the list stays null, so callers must check for null rather than for an empty
   // list.
   int cursorCount = WDCursor.getCount();
   if (cursorCount > 0)
      {
      WDObjectList = new WDObjectList ();
      // The cursor starts before the first row, so moveToNext visits each row once, in query
      // order.
      while (WDCursor.moveToNext())
         WDObjectList.AddItem (GetRecord (WDCursor));
      }
   WDCursor.close ();
   return WDObjectList;
   }


/**
 * Common method to construct DTO object and data in it.
 * @param pWDCursor Cursor object
 * @return PremixTitrationDoseDetail DTO object
 */
private PremixTitrationDoseDetailDTO GetRecord (Cursor pWDCursor)
   {
   PremixTitrationDoseDetailDTO PremixTitrationDoseDetailDTOObj = new PremixTitrationDoseDetailDTO ();
   // Columns are found by name with getColumnIndex, so the column order of SELECT * does not
   // matter. The cursor must already be on a row, and it is not moved here.
   PremixTitrationDoseDetailDTOObj.PremixTitrationDoseDetailGuid = pWDCursor.getString (pWDCursor.getColumnIndex ("PremixTitrationDoseDetailGuid"));
   PremixTitrationDoseDetailDTOObj.PremixTitrationDoseDetailID = pWDCursor.getLong (pWDCursor.getColumnIndex ("PremixTitrationDoseDetailID"));
   PremixTitrationDoseDetailDTOObj.PremixTitrationDetailID = pWDCursor.getLong (pWDCursor.getColumnIndex ("PremixTitrationDetailID"));
   PremixTitrationDoseDetailDTOObj.PatientID = pWDCursor.getLong (pWDCursor.getColumnIndex ("PatientID"));
   PremixTitrationDoseDetailDTOObj.StartDate = pWDCursor.getLong (pWDCursor.getColumnIndex ("StartDate"));
   PremixTitrationDoseDetailDTOObj.StartDateOffset = pWDCursor.getInt (pWDCursor.getColumnIndex ("StartDateOffset"));
   PremixTitrationDoseDetailDTOObj.CompletionDate = pWDCursor.getLong (pWDCursor.getColumnIndex ("CompletionDate"));
   PremixTitrationDoseDetailDTOObj.CompletionDateOffset = pWDCursor.getInt (pWDCursor.getColumnIndex ("CompletionDateOffset"));
   PremixTitrationDoseDetailDTOObj.BreakfastCurrentDose = pWDCursor.getDouble (pWDCursor.getColumnIndex ("BreakfastCurrentDose"));
   PremixTitrationDoseDetailDTOObj.DinnerCurrentDose = pWDCursor.getDouble (pWDCursor.getColumnIndex ("DinnerCurrentDose"));
   PremixTitrationDoseDetailDTOObj.BreakfastRecommendedDose = pWDCursor.getDouble (pWDCursor.getColumnIndex ("BreakfastRecommendedDose"));
   PremixTitrationDoseDetailDTOObj.DinnerRecommendedDose = pWDCursor.getDouble (pWDCursor.getColumnIndex ("DinnerRecommendedDose"));
   PremixTitrationDoseDetailDTOObj.QualifiedBGData = pWDCursor.getString (pWDCursor.getColumnIndex ("QualifiedBGData"));
   PremixTitrationDoseDetailDTOObj.StatusID = pWDCursor.getInt (pWDCursor.getColumnIndex ("StatusID"));
   PremixTitrationDoseDetailDTOObj.StatusReasonID = pWDCursor.getInt (pWDCursor.getColumnIndex ("StatusReasonID"));
   PremixTitrationDoseDetailDTOObj.TargetStatus = pWDCursor.getInt (pWDCursor.getColumnIndex ("TargetStatus"));
   PremixTitrationDoseDetailDTOObj.ResumeDate = pWDCursor.getLong (pWDCursor.getColumnIndex ("ResumeDate"));
   PremixTitrationDoseDetailDTOObj.CreatedDateTime = pWDCursor.getLong (pWDCursor.getColumnIndex ("CreatedDateTime"));
   PremixTitrationDoseDetailDTOObj.ModifiedDateTime = pWDCursor.getLong (pWDCursor.getColumnIndex ("ModifiedDateTime"));
   PremixTitrationDoseDetailDTOObj.StartDateOlsonId = pWDCursor.getString (pWDCursor.getColumnIndex ("StartDateOlsonId"));
   PremixTitrationDoseDetailDTOObj.CompletionDateOlsonId = pWDCursor.getString (pWDCursor.getColumnIndex ("CompletionDateOlsonId"));

   return PremixTitrationDoseDetailDTOObj;
   }

public PremixTitrationDoseDetailDTO GetRecord (String pDoseDetailGuid)
   {
   PremixTitrationDoseDetailDTO premixTitrationDoseDetailDTO = null;
   // Only the first matching row is mapped, so any other rows with a duplicated Guid are ignored.
   // With no match, moveToFirst is false and null is returned. A null argument becomes the text
   // "null", as in the delete.
   Cursor WDCursor = mDatabase.rawQuery ("SELECT * FROM PremixTitrationDoseDetail WHERE PremixTitrationDoseDetailGuid =?", new String[]{String.valueOf (pDoseDetailGuid)});
   if (WDCursor.moveToFirst ())
      premixTitrationDoseDetailDTO = GetRecord (WDCursor);
   WDCursor.close ();
   return premixTitrationDoseDetailDTO;
   }
/**
 * @param pTitrationDetailID TitrationDetailID
 * @return List of DoseDetails using Titration Detail ID
 */
public IWDObjectList GetDoseDetailListQueryDTO (long pTitrationDetailID)
   {
   IWDObjectList WDObjectList = null;
   // Rows for one titration detail come back in ascending PremixTitrationDoseDetailID order. The
   // id is passed as its decimal text (42 becomes "42"), and the list is null when no row matches.
   Cursor WDCursor = mDatabase.rawQuery ("SELECT * FROM PremixTitrationDoseDetail WHERE PremixTitrationDetailID = ? ORDER BY PremixTitrationDoseDetailID ASC", new String[]{String.valueOf (pTitrationDetailID)});
   int cursorCount = WDCursor.getCount();
   if (cursorCount > 0)
      {
      WDObjectList = new WDObjectList ();
      while (WDCursor.moveToNext())
         WDObjectList.AddItem (GetRecord (WDCursor));
      }
   WDCursor.close ();
   return WDObjectList;
   }

/**
 * @param pTitrationDetailID TitrationDetailID
 * @return List of DoseDetails using Titration Detail ID with StatusID 2, 3 or 4
 */
public IWDObjectList GetCompletedActiveAndSuspendedDoseDetailListQueryDTO (long pTitrationDetailID)
   {
   IWDObjectList WDObjectList = null;
   // Same query as GetDoseDetailListQueryDTO, but it keeps only rows whose StatusID is 2, 3 or 4.
   // The two string pieces are concatenated, so the trailing space before AND is required for
   // valid SQL.
   Cursor WDCursor = mDatabase.rawQuery ("SELECT * FROM PremixTitrationDoseDetail WHERE PremixTitrationDetailID = ? " +
         "AND StatusID IN (2, 3, 4) ORDER BY PremixTitrationDoseDetailID ASC", new String[]{String.valueOf (pTitrationDetailID)});
   int cursorCount = WDCursor.getCount ();
   // No matching rows leaves the list null rather than empty.
   if (cursorCount > 0)
      {
      WDObjectList = new WDObjectList ();
      while (WDCursor.moveToNext ())
         WDObjectList.AddItem (GetRecord (WDCursor));
      }
   WDCursor.close ();
   return WDObjectList;
   }
}
