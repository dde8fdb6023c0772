/*
 * Saves, loads, deletes and checks for a list of premix titration section lookup DTOs, kept as one
 * named file through the file system connector from DataStoreFactoryLocator. Nothing is held in
 * memory, so each Read loads the file again, and no method locks the connector. Write and Read
 * hand the password and auto-security flag straight to the connector and only print exceptions.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationSectionLookUpDTO;

public class PremixTitrationSectionListLookUpDAO implements IWDObject
{
   // Private data members
   private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector ();

   /**
    * File name fixed at construction and used by all four operations.
    */
   private String mOptionalFileName;


   /*
    *****************************************************************************
    * Properties
    *****************************************************************************
    */  
   @Override
   public String GetClassName() {return getClass().getSimpleName();}



   /*
    *****************************************************************************
    * Constructor
    *****************************************************************************
    */  
   public PremixTitrationSectionListLookUpDAO(String pOptionalFileName)
   {
      mOptionalFileName = pOptionalFileName;
      // A null or empty name falls back to the DTO class's simple name plus "List", giving
      // PremixTitrationSectionLookUpDTOList.
      if ((mOptionalFileName == null) || (mOptionalFileName.equals("")))
      {
         mOptionalFileName = PremixTitrationSectionLookUpDTO.class.getSimpleName() + "List";
      }
   }

   
   
   /*
    *****************************************************************************
    * Write
    *****************************************************************************
    */
   public void Write (IWDObjectList pPremixTitrationSectionLookUpDTOList, String pPassword, boolean pAutoSecurity)
   {
      // Write errors are printed and dropped, so the caller gets no signal that the write failed.
      try
      {	   
         // Write
         mFileSystemConnector.write(pPremixTitrationSectionLookUpDTOList, mOptionalFileName, pAutoSecurity, pPassword);
      } 
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }



   /*
    *****************************************************************************
    * Read
    *****************************************************************************
    */  
   public IWDObjectList Read(String pPassword, boolean pAutoSecurity)
   {
      WDObjectList pDTOLookUps = null;
      // A read error, or a stored object that is not a WDObjectList, ends in the catch and leaves
      // null, so callers must handle a null list.
      try
      {	   
         // Read
         pDTOLookUps = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, pAutoSecurity, pPassword);
      } 
      catch (Exception e)
      {
         e.printStackTrace();
      }
      
      return pDTOLookUps;
   }



   /*
    *****************************************************************************
    * Delete
    *****************************************************************************
    */
   public void Delete()
   {
      mFileSystemConnector.deleteFile(mOptionalFileName);
   }



   /*
    *****************************************************************************
    * IsAvailable
    *****************************************************************************
    */  
   public boolean IsAvailable()
   {
      // Checks only that the file exists, by name. It does not show whether the content can be
      // read with a given password.
      return mFileSystemConnector.isFileExists(mOptionalFileName);
   }

}
