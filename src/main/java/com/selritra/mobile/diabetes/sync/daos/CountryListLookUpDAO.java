/*
 * Keeps a list of country lookup DTOs as a single file through a file-system connector, rather
 * than in a database table. Write and Read pass the password and encryption flag straight to the
 * connector. Delete and IsAvailable act on the same file name, which is chosen once in the
 * constructor.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.CountryLookUpDTO;

public class CountryListLookUpDAO implements IWDObject
{
  private IFileSystemConnector mFileSystemConnector = null;
  private String mOptionalFileName             = "";
  
  
  public CountryListLookUpDAO (String optionalFileName)
  {
    this.mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory ().GetFileSystemConnector ();
    // A null or empty name falls back to the DTO class's simple name with "List" appended.
    this.mOptionalFileName 		= (optionalFileName == null || optionalFileName.equals (""))? (CountryLookUpDTO.class.getSimpleName() + "List") : optionalFileName;
  }
  
  /**
   * Failures are printed and swallowed, so a caller cannot tell whether the list was saved.
   */
  public void Write (IWDObjectList records,  String password, boolean isEncrypted)
  {    
    try
    {
      this.mFileSystemConnector.write(records, this.mOptionalFileName, isEncrypted, password);
    } catch (Exception e)
    {
      e.printStackTrace ();
    }
  }
  
  
  /**
   * Returns null when reading fails or when the stored object is not a WDObjectList, since the
   * ClassCastException is caught along with any other exception.
   */
  public IWDObjectList Read (String password, boolean isEncrypted)
  {
    WDObjectList records = null;  
      try
      {
      records = (WDObjectList) this.mFileSystemConnector.read(this.mOptionalFileName,isEncrypted, password);
      } catch (Exception e)
      {
        e.printStackTrace ();
      }
      return records;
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
