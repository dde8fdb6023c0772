/*
 * Persists DPP curriculum unlock progress in the DPPCurriculumUnlockProgress table of a SQLCipher
 * database, keyed by CourseID. CreateRecord binds nine columns from a DTO, and the private
 * GetRecord(cursor) reads the same columns back by name for GetAllRecords and the keyed GetRecord.
 * UpdateRecord deletes the course's rows and then inserts the DTO, which replaces the row and
 * gives it a new row id. The three date columns are stored as longs and the lesson, topic and row
 * version fields as strings.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.DPPCurriculumUnlockProgressDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class DPPCurriculumUnlockProgressDAO extends SQLDataAccessObject
{
  private static final long serialVersionUID = 1L;
  
  public DPPCurriculumUnlockProgressDAO (SQLiteDatabase databaseObj)
  {
    super (databaseObj);
  }
  
  
  
  /**
   * Returns the inserted row id, or -1 if the DTO is marked "D" or the insert fails. CRUDOperation
   * must not be null.
   */
  public int CreateRecord (DPPCurriculumUnlockProgressDTO dto)
  {
    if (dto.CRUDOperation.equals ("D"))
    {
      return -1;
    }
    
    SQLiteStatement stmt = this.mDatabase
        .compileStatement ("INSERT INTO DPPCurriculumUnlockProgress (CourseID, LessonCompleted, LessonInProgress, TopicID, CourseCompletedDate, LessonAvailable, RowVersionID, MakeUpCourseUnlockDate, NextCourseUnlockDate) "
            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);");
    
    // A null string field is bound as SQL NULL. The positions must match the column list in the
    // INSERT above: for example, TopicID goes to position 4.
    if (dto.CourseID != null)
    {
      stmt.bindString (1, dto.CourseID);
    }
    else
    {
      stmt.bindNull (1);
    }
    
    if (dto.LessonCompleted != null)
    {
      stmt.bindString (2, dto.LessonCompleted);
    }
    else
    {
      stmt.bindNull (2);
    }
    
    if (dto.LessonInProgress != null)
    {
      stmt.bindString (3, dto.LessonInProgress);
    }
    else
    {
      stmt.bindNull (3);
    }
    
    if (dto.TopicID != null)
    {
      stmt.bindString (4, dto.TopicID);
    }
    else
    {
      stmt.bindNull (4);
    }
    
    // CourseCompletedDate, MakeUpCourseUnlockDate and NextCourseUnlockDate are bound as longs at
    // positions 5, 8 and 9, with no null case.
    stmt.bindLong (5, dto.CourseCompletedDate);
    
    if (dto.LessonAvailable != null)
    {
      stmt.bindString (6, dto.LessonAvailable);
    }
    else
    {
      stmt.bindNull (6);
    }
    
    if (dto.RowVersionID != null)
    {
      stmt.bindString (7, dto.RowVersionID);
    }
    else
    {
      stmt.bindNull (7);
    }
    
    stmt.bindLong (8, dto.MakeUpCourseUnlockDate);
    
    stmt.bindLong (9, dto.NextCourseUnlockDate);
    
    // A fresh statement is compiled per insert, so it is released here.
    int outvalue = (int) stmt.executeInsert ();
    stmt.clearBindings ();
    stmt.close ();
    return outvalue;
    
  }
  
  
  
  public boolean DeleteDPPCurriculumUnlockProgressById (String CourseID)
  {
    return this.DeleteDPPCurriculumUnlockProgressByIdAndPublish (CourseID, true);
  }
  
  
  
  /**
   * Removes all rows with this CourseID and reports whether any were removed. A null CourseID is
   * sent as the text "null" and so does not match rows stored with SQL NULL.
   */
  public boolean DeleteDPPCurriculumUnlockProgressByIdAndPublish (String CourseID, boolean publishEvent)
  {
    return this.mDatabase.delete ("DPPCurriculumUnlockProgress", "CourseID" +" =?",
        new String[] { String.valueOf (CourseID) }) > 0;
  }
  
  
  
  
  public boolean DeleteAll ()
  {
    return this.mDatabase.delete ("DPPCurriculumUnlockProgress", null, null) > 0;
  }
  
  
  /**
   * The delete has to precede the insert so that only the new row remains for this CourseID. For a
   * DTO marked "D", the update removes the row and returns -1.
   */
  public int UpdateRecord (DPPCurriculumUnlockProgressDTO dto)
  {
    // Delete the existing record first
    this.DeleteDPPCurriculumUnlockProgressByIdAndPublish (dto.CourseID, false);
    
    // Now create record
    return this.CreateRecord (dto);
  }
  
  
  
  /**
   * Returns null instead of an empty list when no rows exist.
   */
  public IWDObjectList GetAllRecords ()
  {
    IWDObjectList List = null;
    
    Cursor cursor = this.mDatabase.rawQuery ("SELECT * FROM DPPCurriculumUnlockProgress", null);
    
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
   * Maps the row the cursor is on, reading each column by name, so the table's column order does
   * not matter.
   */
  private DPPCurriculumUnlockProgressDTO GetRecord (Cursor cursor)
  {
    DPPCurriculumUnlockProgressDTO retval = new DPPCurriculumUnlockProgressDTO ();
    
    retval.CourseID = cursor.getString (cursor.getColumnIndex ("CourseID"));
    
    retval.LessonCompleted = cursor.getString (cursor.getColumnIndex ("LessonCompleted"));
    
    retval.LessonInProgress = cursor.getString (cursor.getColumnIndex ("LessonInProgress"));
    
    retval.TopicID = cursor.getString (cursor.getColumnIndex ("TopicID"));
    
    retval.CourseCompletedDate = cursor.getLong (cursor.getColumnIndex ("CourseCompletedDate"));
    
    retval.LessonAvailable = cursor.getString (cursor.getColumnIndex ("LessonAvailable"));
    
    retval.RowVersionID = cursor.getString (cursor.getColumnIndex ("RowVersionID"));
    
    retval.MakeUpCourseUnlockDate = cursor.getLong (cursor.getColumnIndex ("MakeUpCourseUnlockDate"));
    
    retval.NextCourseUnlockDate = cursor.getLong (cursor.getColumnIndex ("NextCourseUnlockDate"));
    
    return retval;
  }
  
  
  /**
   * Returns the first row found for the course, or null if there is none.
   */
  public DPPCurriculumUnlockProgressDTO GetRecord (String CourseID)
  {
    Cursor cursor = this.mDatabase.rawQuery ("SELECT * FROM DPPCurriculumUnlockProgress WHERE CourseID =?", new String[] {
        String.valueOf (CourseID) });
    
    DPPCurriculumUnlockProgressDTO retval = null;
    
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
