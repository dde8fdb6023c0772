package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
* DAO class to manage ELogWeightEntry row creation, deletion and queries
**/
public class ELogWeightEntryDAO extends SQLDataAccessObject
{

    /**
	 * serialVersionUID.
	 */
	private static final long	serialVersionUID	= 1L;
    
    /**
    * Constructor
    * @param database input database
    **/
    public ELogWeightEntryDAO(final SQLiteDatabase database)
    {
        super(database);
    }
    
    /**
    * @param iFlag_SyncDateTime - flag value
    **/
    public void WriteFlag_SyncDateTime(final long iFlag_SyncDateTime)
    {
        // The sync marker uses its own key, separate from the other ELog DAOs.
        mDaoFactory.getFlagManagerLookUpDAO().Read(null,false).PutLong("Flag_ELogWeightEntryDTO_SyncDateTime",iFlag_SyncDateTime);
    }
    
    
    /**
    * @return Flag_SyncDateTime fetched from database
    **/
    public long ReadFlag_SyncDateTime()
    {
        // Defaults to 0 when the flag has never been written.
        return mDaoFactory.getFlagManagerLookUpDAO().Read(null,false).GetLong("Flag_ELogWeightEntryDTO_SyncDateTime", 0L);
    }
    
    /**
    * Creates a new ELogWeightEntry row
    * @param iELogWeightEntryDTO to be inserted
    * @return inserted record id
    **/
    public int CreateRecord(final ELogWeightEntryDTO iELogWeightEntryDTO)
    {
        // Delete-flagged DTOs are skipped and return -1. CRUDOperation must not be null.
        if (iELogWeightEntryDTO.CRUDOperation.equals("D"))
        	return -1;
        
        // The WeightEntry table is managed by the DAO WeightEntryDAO
        boolean bStatus = false;
        
        if (iELogWeightEntryDTO.WeightEntry != null) {
        	final WeightEntryDAO aWeightEntryDAO = mDaoFactory.getWeightEntryDAO();
        	// The weight row shares the parent's EntryId, which is the only link used by GetRecord
        	// and the deletes.
        	iELogWeightEntryDTO.WeightEntry.EntryId = iELogWeightEntryDTO.EntryId;
        	// There is one child table, so bStatus is simply the result of this insert.
        	bStatus = bStatus | (aWeightEntryDAO.CreateRecord(iELogWeightEntryDTO.WeightEntry) > -1);
        }
       
        // The main row is only inserted if the secondary row was inserted
        if (bStatus == false)
        	return -1;        
        
        // With no WeightEntry, or a failed child insert, this is never reached and no parent row
        // is written.
        final SQLiteStatement aSQLiteStatement = mDatabase.compileStatement(
                "INSERT INTO ELogWeightEntry" +
                " (EntryId, UnixTimeStampInMillis)" +
                " VALUES (?, ?);"
        );
        
        // A null EntryId is bound as SQL NULL.
        if (iELogWeightEntryDTO.EntryId != null)
            aSQLiteStatement.bindString(1, iELogWeightEntryDTO.EntryId);
        else
            aSQLiteStatement.bindNull(1);
        aSQLiteStatement.bindLong(2, iELogWeightEntryDTO.UnixTimeStampInMillis);
        
        // Getting the index of the newly inserted row id
        final int iRowId = (int)aSQLiteStatement.executeInsert();
        
        // The statement is released on every call before the event goes out.
        aSQLiteStatement.clearBindings();
        aSQLiteStatement.close();
        
        // Publish an event if record was created successfully
        if (iRowId > 0)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(iELogWeightEntryDTO);
        
        // Returns -1 when skipped or when the child insert failed, otherwise the new row id.
        return iRowId;
    }
    
    
    /**
    * Delete a ELogWeightEntry record by its id
    * @param iEntryId of record to be deleted
    **/
    public boolean DeleteELogWeightEntryById(final String iEntryId)
    {
        // Delegate to core delete
        return DeleteELogWeightEntryByIdAndPublish(iEntryId, true);
    }
    
	/**
    * @see DeleteELogWeightEntryById
    * @param iEntryId of record to be deleted
    * @param iPublishEvent flag to publish an event or not
    **/
    public boolean DeleteELogWeightEntryByIdAndPublish(final String iEntryId, final boolean iPublishEvent)
    {
        // The record is read before deleting so the published event carries the full DTO.
        final ELogWeightEntryDTO aELogWeightEntryDTO = GetRecord(iEntryId);
        
        if (aELogWeightEntryDTO != null) {
            // Delete the secondary table
            String id = aELogWeightEntryDTO.EntryId;
            // The child delete follows the caller's publish flag, so an update stays silent.
            mDaoFactory.getWeightEntryDAO().DeleteWeightEntryByIdAndPublish(id, iPublishEvent);
        }
        
        // A null id becomes the text "null" through String.valueOf.
        int iRowsDeleted = mDatabase.delete("ELogWeightEntry", "EntryId =?", new String[] { String.valueOf(iEntryId) });
        
        // Publish an event if record was deleted successfully
        if (iPublishEvent && iRowsDeleted > 0)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aELogWeightEntryDTO);
            
        // Reflects the parent row only, not the weight row.
        return (iRowsDeleted > 0);
    }
    
    
    /**
    * Deletes all records from ELogWeightEntry table
    **/
    public boolean DeleteAll()
    {
        // Delete the main table
        int iRowsDeleted = mDatabase.delete("ELogWeightEntry", null, null);
        
        // The records of the secondary table need to be deleted
        mDaoFactory.getWeightEntryDAO().DeleteAll();               
        
        // The weight table is always cleared, but the result reflects only the main table.
        return (iRowsDeleted > 0);
    }
    
    
    /**
    * Updates an existing ELogWeightEntry
    * @param iELogWeightEntryDTO incoming DTO Object
    * @return primary key of updated record
    **/
    public int UpdateRecord(final ELogWeightEntryDTO iELogWeightEntryDTO)
    {
        // Update is done as deletion and creation
        // Delete the existing record if any
        DeleteELogWeightEntryByIdAndPublish(iELogWeightEntryDTO.EntryId, false);
        
        // Insert the incoming record
        return CreateRecord(iELogWeightEntryDTO);     
    } 
      
    
    /**
    * @return IWDObjectList of alls records in ELogWeightEntry table
    **/
    public IWDObjectList GetAllRecords()
    {
        // Building select query
        final Cursor aCursor = mDatabase.rawQuery(
                "SELECT * FROM ELogWeightEntry",
                null);
        
        // No rows gives null instead of an empty list.
        IWDObjectList aIWDObjectList = null;
        
        if (aCursor.getCount() > 0) {
            aIWDObjectList = new WDObjectList();
            ELogWeightEntryDTO aELogWeightEntryDTO;
            
            // Starting before the first row, moveToNext walks every row once.
            while (aCursor.moveToNext()) {
                aELogWeightEntryDTO = GetRecord(aCursor);
                aIWDObjectList.AddItem(aELogWeightEntryDTO);
            }
        }
        
        aCursor.close();
        
        return aIWDObjectList;
    }
    
    
    /**
    * @param iCursor incoming Cursor
    * @return ELogWeightEntryDTO created from iCursor
    **/
    private ELogWeightEntryDTO GetRecord(final Cursor iCursor)
    {
        // Creating a new ELogWeightEntryDTO Object
        final ELogWeightEntryDTO aELogWeightEntryDTO = new ELogWeightEntryDTO();
        
        // Populating ELogWeightEntryDTO object
        String entryid = iCursor.getString(iCursor.getColumnIndex("EntryId"));
        aELogWeightEntryDTO.EntryId = iCursor.getString(iCursor.getColumnIndex("EntryId"));
        aELogWeightEntryDTO.UnixTimeStampInMillis = iCursor.getLong(iCursor.getColumnIndex("UnixTimeStampInMillis"));
        
        //use the ids in elog to retrieve the additional information
        final WeightEntryDAO aWeightEntryDAO = mDaoFactory.getWeightEntryDAO();
        // One extra query per row loads the linked weight entry.
        aELogWeightEntryDTO.WeightEntry = aWeightEntryDAO.GetRecord(entryid);
        
        return aELogWeightEntryDTO; 
    }
    
    
    /**
    * @param iEntryId of the record to be fetched from the database
    * @return ELogWeightEntryDTO with the primary key iEntryId, if there is no such a record, returns null.
    **/
    public ELogWeightEntryDTO GetRecord(final String iEntryId)
    {
        // Building select query
        final Cursor aCursor = mDatabase.rawQuery("SELECT * FROM ELogWeightEntry WHERE EntryId =?",
                                                  new String[] { String.valueOf(iEntryId) });
        
        // Building DTO object from cursor
        ELogWeightEntryDTO aELogWeightEntryDTO = null;
        
        // Only the first row is used when ids repeat.
        if (aCursor.moveToFirst())
            aELogWeightEntryDTO = GetRecord(aCursor);
            
        aCursor.close();
        
        return aELogWeightEntryDTO;
    }
    
    
    /**
    * @param iBeginDate start date
    * @param iEndDate end date
    * @return IWDObjectList of ELogWeightEntryDTO records between the specified dates iBeginDate and iEndDate
    **/
    public IWDObjectList GetWeightElogEntryListBetweenDateTimesQueryDTO(final IDateTime iBeginDate, final IDateTime iEndDate)
    {
        // Building select query
        
        final Cursor aCursor = mDatabase.rawQuery(
                "SELECT * FROM ELogWeightEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis DESC",
                new String[] {    String.valueOf(iBeginDate.GetTimeInMilliseconds()),
                            String.valueOf(iEndDate.GetTimeInMilliseconds()) });
        
        // Both bounds are inclusive and results are newest first. An empty range returns null.
        IWDObjectList aIWDObjectList = null;
        
        if (aCursor.getCount() > 0) {
            aIWDObjectList = new WDObjectList();
            ELogWeightEntryDTO aELogWeightEntryDTO;
            
            while (aCursor.moveToNext()) {
                aELogWeightEntryDTO = GetRecord(aCursor);
                aIWDObjectList.AddItem(aELogWeightEntryDTO);
            }
        }
        
        aCursor.close();
        
        return aIWDObjectList;
    }
    
    
    /* (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    @Override
	public String GetClassName()
	{
		// Reports the runtime class name.
		return this.getClass().getSimpleName();
	}
}
