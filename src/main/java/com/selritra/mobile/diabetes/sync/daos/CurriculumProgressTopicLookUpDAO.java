/*
 * Saves, loads and removes one curriculum progress topic lookup DTO as a single file through a
 * file-system connector. The file name is fixed in the constructor and shared by every method.
 * Write and Read hand the password and encryption flag to the connector unchanged.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumProgressTopicLookUpDTO;

public class CurriculumProgressTopicLookUpDAO implements IWDObject
{
  private IFileSystemConnector mFileSystemConnector = null;
  private String mOptionalFileName             = "";
  
  
  public CurriculumProgressTopicLookUpDAO (String optionalFileName)
  {
    this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory ().GetFileSystemConnector ();
    // A null or empty name falls back to the DTO class's simple name, with no "List" suffix, since
    // a single object is stored.
    this.mOptionalFileName 		= (optionalFileName == null || optionalFileName.equals (""))? (CurriculumProgressTopicLookUpDTO.class.getSimpleName()) : optionalFileName;
  }
  
  /**
   * Exceptions are printed and swallowed, so a failed write looks the same to the caller as a
   * successful one.
   */
  public void Write (CurriculumProgressTopicLookUpDTO record,  String password, boolean isEncrypted)
  {    
    try
    {
      this.mFileSystemConnector.write(record, this.mOptionalFileName, isEncrypted, password);
    } catch (Exception e)
    {
      e.printStackTrace ();
    }
  }
  
  
  /**
   * Returns null if the read fails or the stored object is of another type; the ClassCastException
   * is caught by the same handler.
   */
  public CurriculumProgressTopicLookUpDTO Read (String password, boolean isEncrypted)
  {
    CurriculumProgressTopicLookUpDTO record = null;  
      try
      {
      record = (CurriculumProgressTopicLookUpDTO) this.mFileSystemConnector.read(this.mOptionalFileName,isEncrypted, password);
      } catch (Exception e)
      {
        e.printStackTrace ();
      }
      return record;
  }
  
  
  public void Delete ()
  {
    this.mFileSystemConnector.deleteFile (this.mOptionalFileName);
  }
  
  
  public boolean IsAvailable ()
  {
    return this.mFileSystemConnector.isFileExists (this.mOptionalFileName);
  }
  
  
  @Override
  public String GetClassName ()
  {
    return this.getClass ().getSimpleName ();
  }
  
}
