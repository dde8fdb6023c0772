/*
 * Keeps a list of practice-provider lookup DTOs in a named file, through the file system connector
 * obtained from DataStoreFactoryLocator, and holds an in-memory copy of that list. Write stores
 * the list in the cache and then writes it. Read returns the cache when it is set, and otherwise
 * loads the file and caches the result. Delete removes both the file and the cache, and
 * IsAvailable checks whether the file exists. Every method locks the connector object and calls
 * notifyAll on it before leaving, so these calls are serialized against any other code that locks
 * the same connector.
 */
package com.selritra.mobile.diabetes.sync.daos;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataStoreFactoryLocator;
import com.selritra.mobile.core.database.IFileSystemConnector;
import com.selritra.mobile.diabetes.sync.dtos.PracticeProviderLookUpDTO;

public class PracticeProviderListLookUpDAO implements IWDObject
{
   // Private data members
   private IFileSystemConnector mFileSystemConnector = DataStoreFactoryLocator.GetDataStoreFactory().GetFileSystemConnector ();

   /**
    * Name of the file on the connector. It is fixed at construction and used by every read, write,
    * delete and existence check.
    */
   private String mOptionalFileName;

   // Loaded cachedLookUpDTOs
   private IWDObjectList mPracticeProviderLookUpDTOList;  // IList<PracticeProviderLookUpDTO>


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
   public PracticeProviderListLookUpDAO(String pOptionalFileName)
   {
      mOptionalFileName = pOptionalFileName;
      // A null or empty name falls back to the DTO class's simple name plus "List", giving
      // PracticeProviderLookUpDTOList.
      if ((mOptionalFileName == null) || (mOptionalFileName.equals("")))
      {
         mOptionalFileName = PracticeProviderLookUpDTO.class.getSimpleName() + "List";
      }
   }

   
   
   /*
    *****************************************************************************
    * Write
    *****************************************************************************
    */
   public void Write (IWDObjectList pPracticeProviderLookUpDTOList, String pPassword, boolean pAutoSecurity)
   {
      // lock for write
      synchronized(mFileSystemConnector) {
         // Set member data
         mPracticeProviderLookUpDTOList = pPracticeProviderLookUpDTOList;
      
         // The cache is set before the write, so a later Read returns this list without touching
         // the file even if the write threw. Write errors are only printed.
         try
         {	   
            // Write
            mFileSystemConnector.write(mPracticeProviderLookUpDTOList, mOptionalFileName, pAutoSecurity, pPassword);
         } 
         catch (Exception e)
         {
            e.printStackTrace();
         }
         
         // Wakes any threads waiting on the connector's monitor before the lock is released.
         mFileSystemConnector.notifyAll();
      }
   }



   /*
    *****************************************************************************
    * Read
    *****************************************************************************
    */  
   public IWDObjectList Read(String pPassword, boolean pAutoSecurity)
   {
      // lock file system connector
      synchronized(mFileSystemConnector) {
         // Check if cachedLookUpDTOs are already loaded
         if (mPracticeProviderLookUpDTOList != null)
         {
            // Once loaded, the file is not read again until Delete clears this cached list.
            return mPracticeProviderLookUpDTOList;
         }

         // cachedLookUpDTOs are not loaded so load now
         WDObjectList pDTOLookUps = null;
         // A failed read, or a stored object that is not a WDObjectList, ends in the catch and
         // leaves null. That null is cached, so the next Read tries the file again.
         try
         {	   
            // Read
            pDTOLookUps = (WDObjectList) mFileSystemConnector.read(mOptionalFileName, pAutoSecurity, pPassword);
         } 
         catch (Exception e)
         {
            e.printStackTrace();
         }

         // Store
         mPracticeProviderLookUpDTOList = pDTOLookUps;
         mFileSystemConnector.notifyAll();

         return mPracticeProviderLookUpDTOList;
      }
   }



   /*
    *****************************************************************************
    * Delete
    *****************************************************************************
    */
   public void Delete()
   {
      // lock for write
      synchronized(mFileSystemConnector) {
         mFileSystemConnector.deleteFile(mOptionalFileName);
         // Clearing the cache makes the next Read go back to the file, which no longer exists, so
         // that Read returns null.
         mPracticeProviderLookUpDTOList = null;
         mFileSystemConnector.notifyAll();
      }
   }



   /*
    *****************************************************************************
    * IsAvailable
    *****************************************************************************
    */  
   public boolean IsAvailable()
   {
      // lock file system connector
      synchronized(mFileSystemConnector) {
         // Reports only whether the file exists and ignores the cache, so it can be false while
         // Read still returns a list that Write cached.
         boolean isAvailable = mFileSystemConnector.isFileExists(mOptionalFileName);
         mFileSystemConnector.notifyAll();
         return isAvailable;
      }
   }

}
