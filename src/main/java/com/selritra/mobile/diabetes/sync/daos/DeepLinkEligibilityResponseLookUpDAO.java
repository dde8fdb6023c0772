/*
 * Saves, loads and removes one deep link eligibility response lookup DTO as a single file through
 * a file-system connector. The file name is set once in the constructor and shared by Write, Read,
 * Delete and IsAvailable. The password and encryption flag go to the connector unchanged.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityResponseLookUpDTO;

public class DeepLinkEligibilityResponseLookUpDAO implements IWDObject
{
  private IFileSystemConnector mFileSystemConnector = null;
  private String mOptionalFileName             = "";
  
  
  public DeepLinkEligibilityResponseLookUpDAO (String optionalFileName)
  {
    this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory ().GetFileSystemConnector ();
    
    // A null or empty name falls back to the DTO class's simple name.
    this.mOptionalFileName = (optionalFileName == null || optionalFileName.equals ("")) ? 
                              DeepLinkEligibilityResponseLookUpDTO.class.getSimpleName ()
                              : optionalFileName;
  }
  
  
  /**
   * Exceptions are printed and swallowed, so a failed write is not visible to the caller.
   */
  public void Write (DeepLinkEligibilityResponseLookUpDTO record,  String password, boolean isEncrypted)
  {    
    try
    {
      this.mFileSystemConnector.write (record, this.mOptionalFileName, isEncrypted, password);
    } catch (Exception e)
    {
      e.printStackTrace ();
    }
  }
  
  
  /**
   * Returns null when reading fails or the stored object is not this DTO type, since the
   * ClassCastException is caught by the general handler.
   */
  public DeepLinkEligibilityResponseLookUpDTO Read (String password, boolean isEncrypted)
  {
    DeepLinkEligibilityResponseLookUpDTO record = null;  
      try
      {
      record = (DeepLinkEligibilityResponseLookUpDTO) this.mFileSystemConnector.read (this.mOptionalFileName,isEncrypted, password);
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
  
  
  /**
   * Reports only whether the file exists and does not try to read it with any password.
   */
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
