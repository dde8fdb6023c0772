/*
 * Saves, loads, deletes and checks for a single premix titration detail lookup DTO, held as a
 * named file through the file system connector obtained from DataStoreFactoryLocator. Each call
 * goes straight to the connector, with no caching and no locking, so every Read loads the file
 * again. Write and Read pass the password and auto-security flag through to the connector and only
 * print any exception.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;

public class PremixTitrationDetailLookUpDAO implements IWDObject
{
   // Private data members
   private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector ();

   /**
    * File name fixed at construction and shared by all four operations.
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
   public PremixTitrationDetailLookUpDAO(String pOptionalFileName)
   {
      mOptionalFileName = pOptionalFileName;
      // A null or empty name falls back to the DTO class's simple name,
      // PremixTitrationDetailLookUpDTO, with no "List" suffix.
      if ((mOptionalFileName == null) || (mOptionalFileName.equals("")))
      {
         mOptionalFileName = PremixTitrationDetailLookUpDTO.class.getSimpleName();
      }
   }

   
   
   /*
    *****************************************************************************
    * Write
    *****************************************************************************
    */
   public void Write (PremixTitrationDetailLookUpDTO pPremixTitrationDetailLookUpDTO, String pPassword, boolean pAutoSecurity)
   {
      // Exceptions from the connector are printed and dropped, so the caller cannot tell whether
      // the write succeeded. IsAvailable only shows whether a file exists.
      try
      {	   
         // Write
         mFileSystemConnector.write(pPremixTitrationDetailLookUpDTO, mOptionalFileName, pAutoSecurity, pPassword);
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
   public PremixTitrationDetailLookUpDTO Read(String pPassword, boolean pAutoSecurity)
   {
      PremixTitrationDetailLookUpDTO pDTOLookUps = null;
      // Any read failure is caught and leaves null, including a stored object of another type
      // failing the cast. A null result therefore means either no usable file or an error.
      try
      {	   
         // Read
         pDTOLookUps = (PremixTitrationDetailLookUpDTO) mFileSystemConnector.read(mOptionalFileName, pAutoSecurity, pPassword);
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
      return mFileSystemConnector.isFileExists(mOptionalFileName);
   }

}
