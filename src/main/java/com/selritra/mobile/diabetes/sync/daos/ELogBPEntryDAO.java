package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BPCommentEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogBPEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
* DAO class to manage ELogBPEntry row creation, deletion and queries
**/
public class ELogBPEntryDAO extends SQLDataAccessObject
{
    private static final long serialVersionUID = 1L;
    
    /**
    * Constructor
    * @param database input database
    **/
    public ELogBPEntryDAO(final SQLiteDatabase database)
    {
        super(database);
    }
    
    
    
    /**
    * @param iFlag_SyncDateTime - flag value
    **/
    public void WriteFlag_SyncDateTime(final long iFlag_SyncDateTime)
    {
        // Each DAO keeps its own sync marker, stored in the flag store under a key tied to this
        // DTO type.
        mDaoFactory.getFlagManagerLookUpDAO().Read(null,false).PutLong("Flag_ELogBPEntryDTO_SyncDateTime",iFlag_SyncDateTime);
    }
    
    
    /**
    * @return Flag_SyncDateTime fetched from database
    **/
    public long ReadFlag_SyncDateTime()
    {
        // A flag that was never written reads as 0, so callers see it as never synced.
        return mDaoFactory.getFlagManagerLookUpDAO().Read(null,false).GetLong("Flag_ELogBPEntryDTO_SyncDateTime", 0L);
    }
    
    
    /**
    * Creates a new ELogBPEntry row
    * @param iELogBPEntryDTO to be inserted
    * @return inserted record id
    **/
    public int CreateRecord(ELogBPEntryDTO iELogBPEntryDTO)
    {
        // Rows flagged "D" are never inserted and get the same -1 as a failed insert.
        // CRUDOperation must be non-null here, or equals throws.
        if (iELogBPEntryDTO.CRUDOperation.equals("D"))
        	return -1;
        
        // The BPEntry table is managed by the DAO BPEntryDAO
        boolean bStatus = false;
        
        // Each child row is stamped with the parent's EntryId, because GetRecord and the deletes
        // find children only by that id.
        if (iELogBPEntryDTO.BPEntry != null) {
        	BPEntryDAO aBPEntryDAO = mDaoFactory.getBPEntryDAO();
        	iELogBPEntryDTO.BPEntry.EntryId = iELogBPEntryDTO.EntryId;
        	// The non-short-circuit | still runs the child insert after an earlier one succeeded;
        	// with || it would be skipped. Any child id above -1 counts as success.
        	bStatus = bStatus | (aBPEntryDAO.CreateRecord(iELogBPEntryDTO.BPEntry) > -1);
        }
        
        // The BPCommentEntry table is managed by the DAO BPCommentEntryDAO
        if (iELogBPEntryDTO.BPCommentEntry != null) {
        	final BPCommentEntryDAO aBPCommentEntryDAO = mDaoFactory.getBPCommentEntryDAO();        
        	BPCommentEntryDTO aBPCommentEntryDTO;
        	// An empty comment list inserts nothing and leaves bStatus as it was.
        	for (int i = 0; i < iELogBPEntryDTO.BPCommentEntry.Count(); i++) {
        		aBPCommentEntryDTO = (BPCommentEntryDTO)iELogBPEntryDTO.BPCommentEntry.GetItem(i);
        		aBPCommentEntryDTO.EntryId = iELogBPEntryDTO.EntryId;
        		bStatus = bStatus | (aBPCommentEntryDAO.CreateRecord(aBPCommentEntryDTO) > -1);
        	}
        }
        
        // The BPCommentEntryFreeText table is managed by the DAO BPCommentEntryFreeTextDAO
        if (iELogBPEntryDTO.BPCommentEntryFreeText != null) {
        	final BPCommentEntryFreeTextDAO aBPCommentEntryFreeTextDAO = mDaoFactory.getBPCommentEntryFreeTextDAO();
        	iELogBPEntryDTO.BPCommentEntryFreeText.EntryId = iELogBPEntryDTO.EntryId;
        	bStatus = bStatus | (aBPCommentEntryFreeTextDAO.CreateRecord(iELogBPEntryDTO.BPCommentEntryFreeText) > -1);
        }
        
        // The main row is only inserted if at least one secondary row was inserted
        if (bStatus == false)
        	return -1;        
        
        // This is reached only after at least one child insert succeeded, so a parent row never
        // exists without a child row from this call.
        final SQLiteStatement aSQLiteStatement = mDatabase.compileStatement(
                "INSERT INTO ELogBPEntry" +
                " (EntryId, UnixTimeStampInMillis)" +
                " VALUES (?, ?);"
        );
        
        // A null EntryId is stored as SQL NULL, not as the text "null".
        if (iELogBPEntryDTO.EntryId != null)
            aSQLiteStatement.bindString(1, iELogBPEntryDTO.EntryId);
        else
            aSQLiteStatement.bindNull(1);
        aSQLiteStatement.bindLong(2, iELogBPEntryDTO.UnixTimeStampInMillis);
        
        // Getting the index of the newly inserted row id
        final int iRowId = (int)aSQLiteStatement.executeInsert();
        
        // The statement is compiled per call, so it is released here before the event is
        // published.
        aSQLiteStatement.clearBindings();
        aSQLiteStatement.close();
        
        // Publish an event if record was created successfully
        if (iRowId > 0)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(iELogBPEntryDTO);
        
        // Returns -1 for "D" records or when no child was written, otherwise the SQLite row id.
        return iRowId;
    }
    
    
    /**
    * Delete a ELogBPEntry record by its id
    * @param iEntryId of record to be deleted
    **/
    public boolean DeleteELogBPEntryById(final String iEntryId)
    {
        // Delegate to core delete
        return DeleteELogBPEntryByIdAndPublish(iEntryId, true);
    }
    
    
    /**
    * @see DeleteELogBPEntryById
    * @param iEntryId of record to be deleted
    * @param iPublishEvent flag to publish an event or not
    **/
    public boolean DeleteELogBPEntryByIdAndPublish(final String iEntryId, final boolean iPublishEvent)
    {
        // The full record is loaded first so the DTO, with its children, can still be published
        // after its rows are gone.
        final ELogBPEntryDTO aELogBPEntryDTO = GetRecord(iEntryId);
        
        // Children are removed only when a parent row exists. Child rows under an id with no
        // parent row are left untouched.
        if (aELogBPEntryDTO != null) {
            // Delete the secondary tables
            String id = aELogBPEntryDTO.EntryId;
            // The publish flag is passed on, so the silent delete in UpdateRecord also stays
            // silent for the child tables.
            mDaoFactory.getBPEntryDAO().DeleteBPEntryByIdAndPublish(id, iPublishEvent);
            mDaoFactory.getBPCommentEntryDAO().DeleteBPCommentEntryByIdAndPublish(id, iPublishEvent);
            mDaoFactory.getBPCommentEntryFreeTextDAO().DeleteBPCommentEntryFreeTextByIdAndPublish(id, iPublishEvent);        
        }
        
        // String.valueOf turns a null id into the text "null", which is what gets matched.
        int iRowsDeleted = mDatabase.delete("ELogBPEntry", "EntryId =?", new String[] { String.valueOf(iEntryId) });
        
        // Publish an event if record was deleted successfully
        if (iPublishEvent && iRowsDeleted > 0)
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aELogBPEntryDTO);
            
        // Only the parent delete decides the result; the child delete results are ignored.
        return (iRowsDeleted > 0);
    }
    
    
    /**
    * Deletes all records from ELogBPEntry table
    **/
    public boolean DeleteAll()
    {
        // Delete the main table
        int iRowsDeleted = mDatabase.delete("ELogBPEntry", null, null);
        
        // The records of all secondary tables need to be deleted
        mDaoFactory.getBPEntryDAO().DeleteAll();
        // The child tables are cleared even when the main table was already empty.
        mDaoFactory.getBPCommentEntryDAO().DeleteAll();
        mDaoFactory.getBPCommentEntryFreeTextDAO().DeleteAll();
                
        // True only if the main table had rows.
        return (iRowsDeleted > 0);
    }
    
    
    /**
    * Updates an existing ELogBPEntry
    * @param iELogBPEntryDTO incoming DTO Object
    * @return primary key of updated record
    **/
    public int UpdateRecord(final ELogBPEntryDTO iELogBPEntryDTO)
    {
        // Update is done as deletion and creation
        // Delete the existing record if any
        DeleteELogBPEntryByIdAndPublish(iELogBPEntryDTO.EntryId, false);
        
        // Insert the incoming record
        return CreateRecord(iELogBPEntryDTO);     
    }    
    
    
    /**
    * @return IWDObjectList of alls records in ELogBPEntry table
    **/
    public IWDObjectList GetAllRecords()
    {
        // Building select query
        final Cursor aCursor = mDatabase.rawQuery(
                "SELECT * FROM ELogBPEntry",
                null);
        
        // An empty table yields null rather than an empty list, so callers must check for null.
        IWDObjectList aIWDObjectList = null;
        
        if (aCursor.getCount() > 0) {
            aIWDObjectList = new WDObjectList();
            ELogBPEntryDTO aELogBPEntryDTO;
            
            // A fresh cursor starts before the first row, so moveToNext visits every row,
            // including the first.
            while (aCursor.moveToNext()) {
                aELogBPEntryDTO = GetRecord(aCursor);
                aIWDObjectList.AddItem(aELogBPEntryDTO);
            }
        }
        
        aCursor.close();
        
        return aIWDObjectList;
    }
    
    
    /**
    * @param iCursor incoming Cursor
    * @return ELogBPEntryDTO created from iCursor
    **/
    private ELogBPEntryDTO GetRecord(final Cursor iCursor)
    {
        // Creating a new ELogBPEntryDTO Object
        final ELogBPEntryDTO aELogBPEntryDTO = new ELogBPEntryDTO();
        
        // Populating ELogBPEntryDTO object
        String entryid = iCursor.getString(iCursor.getColumnIndex("EntryId"));
        aELogBPEntryDTO.EntryId = iCursor.getString(iCursor.getColumnIndex("EntryId"));
        aELogBPEntryDTO.UnixTimeStampInMillis = iCursor.getLong(iCursor.getColumnIndex("UnixTimeStampInMillis"));
        
        //use the ids in elog to retrieve the additional information
        final BPEntryDAO aBPEntryDAO = mDaoFactory.getBPEntryDAO();
        // Children are loaded by id for each row, so each parent row costs three more queries.
        aELogBPEntryDTO.BPEntry = aBPEntryDAO.GetRecord(entryid);
        
        final BPCommentEntryDAO aBPCommentEntryDAO = mDaoFactory.getBPCommentEntryDAO();
        // Comments are a list; the BP entry and the free text are single records.
        aELogBPEntryDTO.BPCommentEntry = aBPCommentEntryDAO.GetRecordList(entryid);
        
        final BPCommentEntryFreeTextDAO aBPCommentEntryFreeTextDAO = mDaoFactory.getBPCommentEntryFreeTextDAO();
        aELogBPEntryDTO.BPCommentEntryFreeText = aBPCommentEntryFreeTextDAO.GetRecord(entryid);
        
        return aELogBPEntryDTO; 
    }
    
    
    /**
    * @param iEntryId of the record to be fetched from the database
    * @return ELogBPEntryDTO with the primary key iEntryId, if there is no such a record, returns null.
    **/
    public ELogBPEntryDTO GetRecord(final String iEntryId)
    {
        // Building select query
        final Cursor aCursor = mDatabase.rawQuery("SELECT * FROM ELogBPEntry WHERE EntryId =?",
                                                  new String[] { String.valueOf(iEntryId) });
        
        // Building DTO object from cursor
        ELogBPEntryDTO aELogBPEntryDTO = null;
        
        // If several rows share the id, only the first is returned.
        if (aCursor.moveToFirst())
            aELogBPEntryDTO = GetRecord(aCursor);
            
        aCursor.close();
        
        return aELogBPEntryDTO;
    }
    
    
    /**
    * @param iBeginDate start date
    * @param iEndDate end date
    * @return IWDObjectList of ELogBPEntryDTO records between the specified dates iBeginDate and iEndDate
    **/
    public IWDObjectList GetBPElogEntryListBetweenDateTimesQueryDTO(final IDateTime iBeginDate, final IDateTime iEndDate)
    {
        // Building select query
        
        final Cursor aCursor = mDatabase.rawQuery(
                "SELECT * FROM ELogBPEntry WHERE UnixTimeStampInMillis BETWEEN ? AND ? ORDER BY UnixTimeStampInMillis DESC",
                new String[] {    String.valueOf(iBeginDate.GetTimeInMilliseconds()),
                            String.valueOf(iEndDate.GetTimeInMilliseconds()) });
        
        // BETWEEN includes both bounds, and rows come newest first. No match yields null, not an
        // empty list.
        IWDObjectList aIWDObjectList = null;
        
        if (aCursor.getCount() > 0) {
            aIWDObjectList = new WDObjectList();
            ELogBPEntryDTO aELogBPEntryDTO;
            
            while (aCursor.moveToNext()) {
                aELogBPEntryDTO = GetRecord(aCursor);
                aIWDObjectList.AddItem(aELogBPEntryDTO);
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
		// Uses the runtime class, so a subclass reports its own name.
		return this.getClass().getSimpleName();
	}
}
