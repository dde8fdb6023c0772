/*
 * Stores per-slot correction dose rows in the CorrectionFactorDose table of a SQLCipher database,
 * keyed by the pair of prescription guid and scheduled slot. CreateRecord binds a DTO into a
 * compiled INSERT, and the private GetRecord(cursor) maps a row back into a DTO for both read
 * methods. The keyed read and delete filter on the same guid and slot pair. UpdateRecord deletes
 * and then inserts, so a row is replaced rather than changed in place and gets a new row id.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.CorrectionFactorDoseDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class CorrectionFactorDoseDAO extends SQLDataAccessObject
{
  private static final long serialVersionUID = 1L;
  
  public CorrectionFactorDoseDAO (SQLiteDatabase databaseObj)
  {
    super (databaseObj);
  }
  
  
  
  /**
   * Returns the new row id, or -1 without touching the table when the DTO is marked "D".
   * CRUDOperation must be non-null, or the equals call throws. SQLiteStatement.executeInsert also
   * yields -1 when the insert fails.
   */
  public int CreateRecord (CorrectionFactorDoseDTO dto)
  {
    if (dto.CRUDOperation.equals ("D"))
    {
      return -1;
    }
    
    SQLiteStatement stmt = this.mDatabase
        .compileStatement ("INSERT INTO CorrectionFactorDose (MedDose, BGCorrection, BGThreshold, BGTarget, ScheduledSlot, PrescriptionGuid) "
            + "VALUES (?, ?, ?, ?, ?, ?);");
    
    stmt.bindDouble (1, dto.MedDose);
    
    stmt.bindDouble (2, dto.BGCorrection);
    
    stmt.bindDouble (3, dto.BGThreshold);
    
    stmt.bindDouble (4, dto.BGTarget);
    
    stmt.bindLong (5, dto.ScheduledSlot);
    
    // A null guid is stored as SQL NULL rather than passed to bindString.
    if (dto.PrescriptionGuid != null)
    {
      stmt.bindString (6, dto.PrescriptionGuid);
    }
    else
    {
      stmt.bindNull (6);
    }
    
    int outvalue = (int) stmt.executeInsert ();
    // A new statement is compiled on every call, so it is cleared and closed here rather than kept
    // for reuse.
    stmt.clearBindings ();
    stmt.close ();
    return outvalue;
    
  }
  
  
  
  public boolean DeleteCorrectionFactorDoseById (String PrescriptionGuid, int ScheduledSlot)
  {
    return this.DeleteCorrectionFactorDoseByIdAndPublish (PrescriptionGuid, ScheduledSlot, true);
  }
  
  
  
  /**
   * Deletes every row matching both key columns and reports whether at least one was removed.
   * String.valueOf turns a null guid into the text "null", which does not match rows whose guid is
   * SQL NULL.
   */
  public boolean DeleteCorrectionFactorDoseByIdAndPublish (String PrescriptionGuid, int ScheduledSlot, boolean publishEvent)
  {
    return this.mDatabase.delete ("CorrectionFactorDose", "PrescriptionGuid" +" =? AND "+"ScheduledSlot"+" =?",
        new String[] { String.valueOf (PrescriptionGuid), String.valueOf (ScheduledSlot) }) > 0;
  }
  
  
  
  
  public boolean DeleteAll ()
  {
    return this.mDatabase.delete ("CorrectionFactorDose", null, null) > 0;
  }
  
  
  /**
   * The delete must run first so that, after the insert, only the new row remains for that guid
   * and slot. A DTO marked "D" loses its old row and then gets -1 from CreateRecord, so an update
   * can act as a plain delete.
   */
  public int UpdateRecord (CorrectionFactorDoseDTO dto)
  {
    // Delete the existing record first
    this.DeleteCorrectionFactorDoseByIdAndPublish (dto.PrescriptionGuid, dto.ScheduledSlot, false);
    
    // Now create record
    return this.CreateRecord (dto);
  }
  
  
  
  /**
   * Returns null, not an empty list, when the table has no rows; otherwise it returns one DTO per
   * row in cursor order.
   */
  public IWDObjectList GetAllRecords ()
  {
    IWDObjectList List = null;
    
    Cursor cursor = this.mDatabase.rawQuery ("SELECT * FROM CorrectionFactorDose", null);
    
    if (cursor.getCount () > 0)
    {
      List = new WDObjectList ();
      
      while (cursor.moveToNext ())
      {
        List.AddItem (this.GetRecord (cursor));
      }
    }
    
    cursor.close ();
    return List;
  }
  
  
  
  /**
   * Expects a cursor positioned on a row. Columns are looked up by name, so their order in the
   * table does not matter.
   */
  private CorrectionFactorDoseDTO GetRecord (Cursor cursor)
  {
    CorrectionFactorDoseDTO retval = new CorrectionFactorDoseDTO ();
    
    retval.MedDose = cursor.getDouble (cursor.getColumnIndex ("MedDose"));
    
    retval.BGCorrection = cursor.getDouble (cursor.getColumnIndex ("BGCorrection"));
    
    retval.BGThreshold = cursor.getDouble (cursor.getColumnIndex ("BGThreshold"));
    
    retval.BGTarget = cursor.getDouble (cursor.getColumnIndex ("BGTarget"));
    
    retval.ScheduledSlot = cursor.getInt (cursor.getColumnIndex ("ScheduledSlot"));
    
    retval.PrescriptionGuid = cursor.getString (cursor.getColumnIndex ("PrescriptionGuid"));
    
    return retval;
  }
  
  
  /**
   * Returns only the first matching row, or null when nothing matches; the cursor is closed in
   * both cases.
   */
  public CorrectionFactorDoseDTO GetRecord (String PrescriptionGuid, int ScheduledSlot)
  {
    Cursor cursor = this.mDatabase.rawQuery ("SELECT * FROM CorrectionFactorDose WHERE PrescriptionGuid =? AND ScheduledSlot =?", new String[] {
        String.valueOf (PrescriptionGuid), String.valueOf (ScheduledSlot) });
    
    CorrectionFactorDoseDTO retval = null;
    
    if (cursor.moveToFirst ())
    {
      retval = this.GetRecord (cursor);
    }
    
    cursor.close ();
    
    return retval;
  }
  
  
  
  @Override
  public String GetClassName ()
  {
    return this.getClass ().getSimpleName ();
  }
}
