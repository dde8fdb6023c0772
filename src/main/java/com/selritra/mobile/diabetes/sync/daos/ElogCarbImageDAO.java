package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ElogCarbImageDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
* DAO class to manage ElogCarbImage row creation, deletion and queries
**/
public class ElogCarbImageDAO extends SQLDataAccessObject
{
    private static final long serialVersionUID = 1L;

    /**
    * Constructor
    * @param database input database
    **/
    public ElogCarbImageDAO(final SQLiteDatabase database)
    {
        super(database);
    }
    
    /**
    * Creates a new ElogCarbImage row
    * @param iElogCarbImageDTO to be inserted
    * @return inserted record id
    **/
    public int CreateRecord(final ElogCarbImageDTO iElogCarbImageDTO)
    {
        // A "D" record is never written and returns -1. CRUDOperation must be non-null.
        if (iElogCarbImageDTO.CRUDOperation.equals("D"))
        	return -1;
        
        // This table has no child rows and no parent link, and unlike the ELog DAOs no event is
        // published after the insert.
        final SQLiteStatement aSQLiteStatement = mDatabase.compileStatement(
                "INSERT INTO ElogCarbImage" +
                " (EntryDateTime, CarbImage, ObservationStatus, EntryId)" +
                " VALUES (?, ?, ?, ?);"
        );
        
        // Bind positions 1 to 4 follow the column list order: EntryDateTime, CarbImage,
        // ObservationStatus, EntryId.
        aSQLiteStatement.bindLong(1, iElogCarbImageDTO.EntryDateTime);
        if (iElogCarbImageDTO.CarbImage != null)
            aSQLiteStatement.bindString(2, iElogCarbImageDTO.CarbImage);
        else
            aSQLiteStatement.bindNull(2);
        // ObservationStatus is written as a long but read back with getInt.
        aSQLiteStatement.bindLong(3, iElogCarbImageDTO.ObservationStatus);
        // A null EntryId is stored as SQL NULL.
        if (iElogCarbImageDTO.EntryId != null)                        
            aSQLiteStatement.bindString(4, iElogCarbImageDTO.EntryId);
         else
            aSQLiteStatement.bindNull(4);

        // Getting the index of the newly inserted row id
        final int iRowId = (int)aSQLiteStatement.executeInsert();
        
        // The statement is compiled and closed on every call.
        aSQLiteStatement.clearBindings();
        aSQLiteStatement.close();
        
         // This is the SQLite row id, or -1 if the insert was skipped.
         return iRowId;
    }

    
    
    /**
    * Delete a ElogCarbImage record by its id
    * @param iEntryId of record to be deleted
    **/
    public boolean DeleteElogCarbImageById(final String iEntryId)
    {
        // Delegate to core delete
        return DeleteElogCarbImageByIdAndPublish(iEntryId, true);
    }
    
    
    /**
    * @see DeleteElogCarbImageById
    * @param iEntryId of record to be deleted
    * @param iPublishEvent not used, no event is published
    **/
    public boolean DeleteElogCarbImageByIdAndPublish(final String iEntryId, final boolean iPublishEvent)
    {        
        // iPublishEvent is ignored. Every row with this EntryId is removed, and a null id matches
        // the text "null".
        int iRowsDeleted = mDatabase.delete("ElogCarbImage", "EntryId =?", new String[] { String.valueOf(iEntryId) });
        return (iRowsDeleted > 0);
    }
    
    
    /**
    * Deletes all records from ElogCarbImage table
    **/
    public boolean DeleteAll()
    {
        // Delete the main table
        int iRowsDeleted = mDatabase.delete("ElogCarbImage", null, null);
        // True only if the table had at least one row.
        return (iRowsDeleted > 0);
    }
    
    
    /**
    * Updates an existing ElogCarbImage
    * @param iElogCarbImageDTO incoming DTO Object
    * @return primary key of updated record
    **/
    public int UpdateRecord(final ElogCarbImageDTO iElogCarbImageDTO)
    {
        // Update is done as deletion and creation
        // Delete the existing record if any
        DeleteElogCarbImageByIdAndPublish(iElogCarbImageDTO.EntryId, false);
        
        // Insert the incoming record
        return CreateRecord(iElogCarbImageDTO);     
    }    
    
    
    /**
    * @return IWDObjectList of alls records in ElogCarbImage table
    **/
    public IWDObjectList GetAllRecords()
    {
        // Building select query
        final Cursor aCursor = mDatabase.rawQuery(
                "SELECT * FROM ElogCarbImage",
                null);
        
        // An empty table gives null, not an empty list.
        IWDObjectList aIWDObjectList = null;
        
        if (aCursor.getCount() > 0) {
            aIWDObjectList = new WDObjectList();
            ElogCarbImageDTO aElogCarbImageDTO;
            
            // moveToNext from the initial position reads every row.
            while (aCursor.moveToNext()) {
                aElogCarbImageDTO = GetRecord(aCursor);
                aIWDObjectList.AddItem(aElogCarbImageDTO);
            }
        }
        
        aCursor.close();
        
        return aIWDObjectList;
    }
    
    
    /**
    * @param iCursor incoming Cursor
    * @return ElogCarbImageDTO created from iCursor
    **/
    private ElogCarbImageDTO GetRecord(final Cursor iCursor)
    {
        // Creating a new ElogCarbImageDTO Object
        final ElogCarbImageDTO aElogCarbImageDTO = new ElogCarbImageDTO();
        
        // Populating ElogCarbImageDTO object
        aElogCarbImageDTO.EntryDateTime = iCursor.getLong(iCursor.getColumnIndex("EntryDateTime"));
        aElogCarbImageDTO.CarbImage = iCursor.getString(iCursor.getColumnIndex("CarbImage"));
        // Read as int, so the value must fit in 32 bits.
        aElogCarbImageDTO.ObservationStatus = iCursor.getInt(iCursor.getColumnIndex("ObservationStatus"));
        aElogCarbImageDTO.EntryId = iCursor.getString(iCursor.getColumnIndex("EntryId"));
        
        return aElogCarbImageDTO; 
    }
    
    
    /**
    * @param iEntryId of the record to be fetched from the database
    * @return ElogCarbImageDTO with the primary key iEntryId, if there is no such a record, returns null.
    **/
    public ElogCarbImageDTO GetRecord(final String iEntryId)
    {
        // Building select query
        final Cursor aCursor = mDatabase.rawQuery("SELECT * FROM ElogCarbImage WHERE EntryId =?",
                                                  new String[] { String.valueOf(iEntryId) });
        
        // Building DTO object from cursor
        ElogCarbImageDTO aElogCarbImageDTO = null;
        
        // With duplicate ids only the first row is returned.
        if (aCursor.moveToFirst())
            aElogCarbImageDTO = GetRecord(aCursor);
            
        aCursor.close();
        
        return aElogCarbImageDTO;
    }

    /* (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    @Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}
}
