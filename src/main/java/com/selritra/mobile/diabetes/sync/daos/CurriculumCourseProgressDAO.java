/*
 * Persists course progress rows in the CurriculumCourseProgress table of a SQLCipher database,
 * keyed by CourseId alone. CreateRecord binds a DTO into a compiled INSERT, and the private
 * GetRecord(cursor) turns rows back into DTOs for both GetAllRecords and the keyed GetRecord.
 * UpdateRecord is a delete by CourseId followed by an insert, so each course ends with a single
 * freshly inserted row. The lesson fields are kept as opaque strings and are neither parsed nor
 * checked here.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumCourseProgressDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class CurriculumCourseProgressDAO extends SQLDataAccessObject
{
  private static final long serialVersionUID = 1L;
  
  public CurriculumCourseProgressDAO (SQLiteDatabase databaseObj)
  {
    super (databaseObj);
  }
  
  
  
  /**
   * Returns the new row id, or -1 when the DTO is marked "D" (nothing is written) or the insert
   * fails. CRUDOperation must be non-null.
   */
  public int CreateRecord (CurriculumCourseProgressDTO dto)
  {
    if (dto.CRUDOperation.equals ("D"))
    {
      return -1;
    }
    
    SQLiteStatement stmt = this.mDatabase
        .compileStatement ("INSERT INTO CurriculumCourseProgress (CourseId, TopicId, LessonAvailable, LessonInprogress, LessonCompleted, CourseCompletionDateTimeInMillies) "
            + "VALUES (?, ?, ?, ?, ?, ?);");
    
    // Each string column is bound as SQL NULL when its field is null, because bindString is not
    // given null values.
    if (dto.CourseId != null)
    {
      stmt.bindString (1, dto.CourseId);
    }
    else
    {
      stmt.bindNull (1);
    }
    
    if (dto.TopicId != null)
    {
      stmt.bindString (2, dto.TopicId);
    }
    else
    {
      stmt.bindNull (2);
    }
    
    if (dto.LessonAvailable != null)
    {
      stmt.bindString (3, dto.LessonAvailable);
    }
    else
    {
      stmt.bindNull (3);
    }
    
    if (dto.LessonInprogress != null)
    {
      stmt.bindString (4, dto.LessonInprogress);
    }
    else
    {
      stmt.bindNull (4);
    }
    
    if (dto.LessonCompleted != null)
    {
      stmt.bindString (5, dto.LessonCompleted);
    }
    else
    {
      stmt.bindNull (5);
    }
    
    // The completion time is bound as a long with no null case.
    stmt.bindLong (6, dto.CourseCompletionDateTimeInMillies);
    
    // The statement is compiled fresh for every insert, so it is cleared and closed before
    // returning.
    int outvalue = (int) stmt.executeInsert ();
    stmt.clearBindings ();
    stmt.close ();
    return outvalue;
    
  }
  
  
  
  public boolean DeleteCurriculumCourseProgressById (String CourseId)
  {
    return this.DeleteCurriculumCourseProgressByIdAndPublish (CourseId, true);
  }
  
  
  
  /**
   * Removes all rows for the course and reports whether any were removed. A null CourseId becomes
   * the text "null" through String.valueOf and so does not match rows whose CourseId is SQL NULL.
   */
  public boolean DeleteCurriculumCourseProgressByIdAndPublish (String CourseId, boolean publishEvent)
  {
    return this.mDatabase.delete ("CurriculumCourseProgress", "CourseId" +" =?",
        new String[] { String.valueOf (CourseId) }) > 0;
  }
  
  
  
  
  public boolean DeleteAll ()
  {
    return this.mDatabase.delete ("CurriculumCourseProgress", null, null) > 0;
  }
  
  
  /**
   * Deleting first ensures that only the new row remains for the course. For a DTO marked "D" the
   * old row is still deleted and CreateRecord returns -1.
   */
  public int UpdateRecord (CurriculumCourseProgressDTO dto)
  {
    // Delete the existing record first
    this.DeleteCurriculumCourseProgressByIdAndPublish (dto.CourseId, false);
    
    // Now create record
    return this.CreateRecord (dto);
  }
  
  
  
  /**
   * Returns null when the table is empty, not an empty list.
   */
  public IWDObjectList GetAllRecords ()
  {
    IWDObjectList List = null;
    
    Cursor cursor = this.mDatabase.rawQuery ("SELECT * FROM CurriculumCourseProgress", null);
    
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
   * Reads the row under the cursor by column name and does not move the cursor.
   */
  private CurriculumCourseProgressDTO GetRecord (Cursor cursor)
  {
    CurriculumCourseProgressDTO retval = new CurriculumCourseProgressDTO ();
    
    retval.CourseId = cursor.getString (cursor.getColumnIndex ("CourseId"));
    
    retval.TopicId = cursor.getString (cursor.getColumnIndex ("TopicId"));
    
    retval.LessonAvailable = cursor.getString (cursor.getColumnIndex ("LessonAvailable"));
    
    retval.LessonInprogress = cursor.getString (cursor.getColumnIndex ("LessonInprogress"));
    
    retval.LessonCompleted = cursor.getString (cursor.getColumnIndex ("LessonCompleted"));
    
    retval.CourseCompletionDateTimeInMillies = cursor.getLong (cursor.getColumnIndex ("CourseCompletionDateTimeInMillies"));
    
    return retval;
  }
  
  
  /**
   * Returns the first row for the course, or null when none exists.
   */
  public CurriculumCourseProgressDTO GetRecord (String CourseId)
  {
    Cursor cursor = this.mDatabase.rawQuery ("SELECT * FROM CurriculumCourseProgress WHERE CourseId =?", new String[] {
        String.valueOf (CourseId) });
    
    CurriculumCourseProgressDTO retval = null;
    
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
