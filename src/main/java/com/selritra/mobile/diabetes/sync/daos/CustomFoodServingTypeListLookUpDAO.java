/*
 * Stores a list of custom food serving type lookups in one file and keeps the last list written or
 * read in memory. Every method locks on the connector instance, so reads, writes and deletes on it
 * run one at a time, and each ends with notifyAll on that monitor. Read serves the in-memory list
 * when it has one, and Delete clears it so the next Read goes back to the file.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CustomFoodServingTypeLookUpDTO;

public class CustomFoodServingTypeListLookUpDAO implements IWDObject
{
  private IFileSystemConnector mFileSystemConnector = null;
  private String mOptionalFileName             = "";
  /**
   * Holds the in-memory copy of the list; null means the next Read loads it from the file.
   */
  private IWDObjectList mCustomFoodServingTypeLookUpDTOList = null;
  
  public CustomFoodServingTypeListLookUpDAO (String optionalFileName)
  {
    this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory ().GetFileSystemConnector ();
    this.mOptionalFileName 		= (optionalFileName == null || optionalFileName.equals (""))? (CustomFoodServingTypeLookUpDTO.class.getSimpleName() + "List") : optionalFileName;
  }
  
  public void Write (IWDObjectList records,  String password, boolean isEncrypted)
  {
    synchronized (this.mFileSystemConnector)
    {
      // The list is cached before the write, so it stays cached even if the file write then fails.
      this.mCustomFoodServingTypeLookUpDTOList = records;
      try
      {
        this.mFileSystemConnector.write(records, this.mOptionalFileName, isEncrypted, password);
      } catch (Exception e)
      {
        e.printStackTrace ();
      }
      this.mFileSystemConnector.notifyAll ();
    }
  }
  
  
  public IWDObjectList Read (String password, boolean isEncrypted)
  {
    synchronized (this.mFileSystemConnector)
    {
  
      // A cached list is returned without checking the password or encryption flag passed in.
      if (this.mCustomFoodServingTypeLookUpDTOList != null)
        return    this.mCustomFoodServingTypeLookUpDTOList;
      
      WDObjectList records = null;  
      try
      {
      records = (WDObjectList) this.mFileSystemConnector.read(this.mOptionalFileName,isEncrypted, password);
      } catch (Exception e)
      {
        e.printStackTrace ();
      }
      
      // A failed read leaves the cache null, so the next call tries the file again.
      this.mCustomFoodServingTypeLookUpDTOList = records;
      
      this.mFileSystemConnector.notifyAll ();
      
      return    this.mCustomFoodServingTypeLookUpDTOList;
    }
  }
  
  
  public void Delete ()
  {
    synchronized (this.mFileSystemConnector)
    {
      this.mFileSystemConnector.deleteFile (this.mOptionalFileName);
      this.mCustomFoodServingTypeLookUpDTOList = null;
      this.mFileSystemConnector.notifyAll ();
    }
  }
  
  
  /**
   * Checks only the file and ignores the in-memory list.
   */
  public boolean IsAvailable ()
  {
    synchronized (this.mFileSystemConnector)
    {  
      boolean retval=  this.mFileSystemConnector.isFileExists (this.mOptionalFileName);
      this.mFileSystemConnector.notifyAll ();
      return    retval;
    }
  }
  
  
  @Override
  public String GetClassName ()
  {
    return this.getClass ().getSimpleName ();
  }
}
