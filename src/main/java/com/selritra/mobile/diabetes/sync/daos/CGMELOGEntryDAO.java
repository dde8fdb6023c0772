package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.CGMELOGEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The Class CGMELOGEntryDAO. 
 */
public class CGMELOGEntryDAO extends SQLDataAccessObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new CGM entry log dao.
     * 
     * @param database
     *            the database
     */
    public CGMELOGEntryDAO(SQLiteDatabase database)
    {
        super(database);
    }
    
    /**
     * This stored the last sync Date Time of the CGMELOGEntryDTO in a lookup of simple key value pair.
     */
    public void WriteFlag_SyncDateTime(long syncDateTime)
    {
        // The flag lookup is read with no pass code and security off; the key name ties this value
        // to ReadFlag_SyncDateTime.
        mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutLong("Flag_CGMELOGEntryDTO_SyncDateTime", syncDateTime);
    }
    
    /**
     * This retrieves the last sync Date Time of the CGMELOGEntryDTO in a lookup of simple key value pair.
     */
    public long ReadFlag_SyncDateTime()
    {
        // Gives 0 until a sync time has been written.
        return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetLong("Flag_CGMELOGEntryDTO_SyncDateTime", 0L);
    }

    /**
     * This method creates a CGMELOGEntry Record in the CGMELOGEntry table.
     * The CGMBG child is required; without it no record is created.
     * 
     * @return the id of the inserted row, or -1 on failure.
     */
    public int CreateRecord(CGMELOGEntryDTO CGMDTO)
    {
        int lastInsertedRecordId = 1;
        // CRUDOperation must not be null. A "D" entry is neither inserted nor published.
        if (CGMDTO.CRUDOperation.equals("D"))
        {
            return -1;
        }
        /** Insert the CGMBGLog */
        boolean isCGMBgEntryDTOInserted = false;
        if (CGMDTO.CGMBG != null)
        {
            CGMBgEntryDAO cGMBgEntryDAO = mDaoFactory.getCGMBgEntryDAO();
            // The child is stored under the parent's EntryId, the key that GetRecord and the
            // delete path use to find it again.
            CGMDTO.CGMBG.EntryId = CGMDTO.EntryId;
            // Any id from 0 up counts as success, since executeInsert gives -1 only on failure.
            isCGMBgEntryDTOInserted = (cGMBgEntryDAO.CreateRecord(CGMDTO.CGMBG) > -1);
        }

        // Checking the status of the inserted child DTO reference
        if (!isCGMBgEntryDTOInserted)
        {
            return -1;
        }
        // The child row is written first; if this insert then fails, the child row stays in
        // CGMBgEntry.
        String query = "INSERT INTO CGMELOGEntry (EntryId, UnixTimeStampInMillis) VALUES (?, ?);";
        SQLiteStatement statement = mDatabase.compileStatement(query);
        int index = 1;
        if (CGMDTO.EntryId != null)
        {
            statement.bindString(index++, CGMDTO.EntryId);
        }
        else
        {
            statement.bindNull(index++);
        }
        statement.bindLong(index++, CGMDTO.UnixTimeStampInMillis);

        lastInsertedRecordId = (int) statement.executeInsert();
        statement.clearBindings();
        statement.close();

        // The event is published only once a row exists, so UpdateRecord, which deletes without
        // publishing, sends a single event for the new state.
        if (lastInsertedRecordId > 0)
    	{
      		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(CGMDTO);
    	}
    	
        return lastInsertedRecordId;
    }

    /**
     * This method deletes a CGMELOGEntry Record from the CGMELOGEntry table and publishes the deletion.
     * 
     * @params entryId the id of the record to delete.
     * @return true if a record was deleted, else false.
     */
    public boolean DeleteCGMELOGEntryById(String entryId)
    {
       return DeleteCGMELOGEntryByIdAndPublish(entryId, true);
    }
    
    /**
     * This method deletes a CGMELOGEntry Record from the CGMELOGEntry table.
     * Publish is turned on or off outside this method.
     * 
     * @params CGMELOGEntryId which has been deleted and bPublish - true if publish is required.
     * @return true if a record was deleted, else false.
     */
    public boolean DeleteCGMELOGEntryByIdAndPublish(String entryId, boolean bPublish)
    {
        // The record is read before deleting so its data can be published and its child found. If
        // no row exists, no child is deleted and entryDTO stays null.
        CGMELOGEntryDTO entryDTO = GetRecord(entryId);
        if(entryDTO!=null)
        {
        	String strCGMBGEntryId = entryDTO.EntryId;
        	
	        CGMBgEntryDAO cgmBgEntryDAO = mDaoFactory.getCGMBgEntryDAO();
	        // The child table does not act on the publish flag.
	        cgmBgEntryDAO.DeleteCGMBgEntryByIdAndPublish(strCGMBGEntryId,bPublish);
        
        }
        
        String strFilter = "EntryId =?";
        int deletedRecord = this.mDatabase.delete("CGMELOGEntry", strFilter,
                new String[] { String.valueOf(entryId) });


        // entryDTO is non-null whenever a row was deleted, since that row was read just above.
        if (bPublish && deletedRecord > 0)
        {
      		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(entryDTO);	
        }
        
        
        return (deletedRecord > 0);
    }

    /**
     * This method deletes all records from the CGMELOGEntry table and the CGMBgEntry table.
     * 
     * @return true if any CGMELOGEntry record was deleted, else false.
     */
    public boolean DeleteAll()
    {
        // Both tables are emptied, but only the CGMELOGEntry count decides the result.
        int rowCount = mDatabase.delete("CGMELOGEntry", null, null);
        
        CGMBgEntryDAO cgmBgEntryDAO = mDaoFactory.getCGMBgEntryDAO();
        cgmBgEntryDAO.DeleteAll();
        
        return (rowCount > 0);
    }

    /**
     * This method Updates a CGMELOGEntry Record in the CGMELOGEntry table.
     * 
     * @return the id of the inserted row, or -1 on failure.
     */
    public int UpdateRecord(CGMELOGEntryDTO cGMDTO)
    {
    	// The old entry is removed without an event; CreateRecord then publishes. A "D" DTO or a
    	// failed insert leaves the entry deleted, returns -1 and sends no event.
    	DeleteCGMELOGEntryByIdAndPublish(cGMDTO.EntryId, false);
        return CreateRecord(cGMDTO);
    }

    /**
     * This method fetches a list of all CGMELOGEntry records from the CGMELOGEntry table.
     * 
     * @return List<CGMELOGEntryDTO> if successful, else null.
     */
    public IWDObjectList GetAllRecords()
    {
        // Null rather than an empty list when the table is empty.
        IWDObjectList CGMEntryList = null;
        String strQuery = "SELECT * FROM CGMELOGEntry";

        Cursor cursor = mDatabase.rawQuery(strQuery, null);
        if (cursor.getCount() > 0)
        {
            CGMEntryList = new WDObjectList();
            while (cursor.moveToNext())
            {
                // read columns data
                CGMELOGEntryDTO cgmDTO = GetRecord(cursor);
                CGMEntryList.AddItem(cgmDTO);
            }
        }
        cursor.close();
        return CGMEntryList;
    }

    /**
     * This method uses the cursor and populates data in to the CGMELOGEntryDTO object.
     * 
     * @return CGMELOGEntryDTO Object.
     */
    private CGMELOGEntryDTO GetRecord(Cursor cursor)
    {
        CGMELOGEntryDTO CGMELOGEntryDTO = new CGMELOGEntryDTO();
        String entryId = cursor.getString(cursor.getColumnIndex("EntryId"));
        CGMELOGEntryDTO.EntryId = cursor.getString(cursor.getColumnIndex("EntryId"));
        CGMELOGEntryDTO.UnixTimeStampInMillis = cursor.getLong(cursor
                .getColumnIndex("UnixTimeStampInMillis"));
        // Each row runs a separate query on CGMBgEntry; CGMBG is null when no child row has this
        // EntryId.
        CGMBgEntryDAO cGMBgEntryDAO = mDaoFactory.getCGMBgEntryDAO();
        CGMELOGEntryDTO.CGMBG = cGMBgEntryDAO.GetRecord(entryId);
        return CGMELOGEntryDTO;
    }

    /**
     * This method fetches a CGMELOG Entry record based on the primary key.
     * 
     * @return CGMELOGEntryDTO if successful, else null is returned.
     */
    public CGMELOGEntryDTO GetRecord(String entryId)
    {
        CGMELOGEntryDTO CGMELOGEntryDTO = null;

        String strQuery = "SELECT * FROM CGMELOGEntry WHERE EntryId =?";
        Cursor cursor = mDatabase.rawQuery(strQuery, new String[] { String.valueOf(entryId) });

        if (cursor.moveToFirst())
        {
            // read columns data
            CGMELOGEntryDTO = GetRecord(cursor);
        }
        cursor.close();

        return CGMELOGEntryDTO;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }
}
