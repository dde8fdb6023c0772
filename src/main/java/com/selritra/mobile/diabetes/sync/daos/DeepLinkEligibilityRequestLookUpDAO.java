/*
 * Saves, loads and removes one deep link eligibility request lookup DTO as a single file through a
 * file-system connector. The constructor fixes the file name, and all four operations use it.
 * Write and Read pass the password and encryption flag through to the connector.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkEligibilityRequestLookUpDTO;

public class DeepLinkEligibilityRequestLookUpDAO implements IWDObject
{
  
  private IFileSystemConnector mFileSystemConnector = null;
  private String mOptionalFileName             = "";
  
  public DeepLinkEligibilityRequestLookUpDAO (String optionalFileName)
  {
    this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory ().GetFileSystemConnector ();
    
    // A null or empty name falls back to the DTO class's simple name.
    this.mOptionalFileName = (optionalFileName == null || optionalFileName.equals("")) ? 
                              DeepLinkEligibilityRequestLookUpDTO.class.getSimpleName() 
                              : optionalFileName;
  }
  
  /**
   * Any exception from the connector is printed and dropped, so the caller gets no signal that the
   * save failed.
   */
  public void Write (DeepLinkEligibilityRequestLookUpDTO record,  String password, boolean isEncrypted)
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
   * Returns null when the file cannot be read or holds another type, because the
   * ClassCastException is caught too.
   */
  public DeepLinkEligibilityRequestLookUpDTO Read (String password, boolean isEncrypted)
  {
    DeepLinkEligibilityRequestLookUpDTO record = null;  
      try
      {
      record = (DeepLinkEligibilityRequestLookUpDTO) this.mFileSystemConnector.read(this.mOptionalFileName,isEncrypted, password);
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
