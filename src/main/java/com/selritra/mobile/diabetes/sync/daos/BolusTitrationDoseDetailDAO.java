package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The Class BolusTitrationDoseDetailDAO provides the API to manage the 'BolusTitrationDoseDetail' local table to
 * perform create,update,delete and select operations
 */
public class BolusTitrationDoseDetailDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new BolusTitrationDoseDetailDAO.
	 *
	 * @param dbConnection the db connection
	 */
	public BolusTitrationDoseDetailDAO(SQLiteDatabase dbConnection) {
		super(dbConnection);
	}

	/**
	 * Creates a record in the local table for the given BolusTitrationDoseDetailDTO object
	 *
	 * @param bolusTitrationDoseDetailDTO the Object value to be created
	 * @return status of create operation
	 */
	public int CreateRecord(final BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO) {

		// If CRUD operation is set to DELETE don't create a record in table instead return some dummy integer
		if (bolusTitrationDoseDetailDTO.CRUDOperation.equals("D"))
			return -1;

		// The column list, the 27 placeholders and the bind indices 1 to 27 below must stay in the
		// same order; adding a column means updating all three. CRUDOperation must be non-null, or
		// the check above throws.
		SQLiteStatement sqLiteStatement = mDatabase.compileStatement("INSERT INTO BolusTitrationDoseDetail"
        		+ " (BolusTitrationDoseDetailGuid, BolusTitrationDoseDetailID, BolusTitrationDetailID,"
        		+ " StartDate, StartDateOffset, StartDateOlsonId, CompletionDate, CompletionDateOffset, CompletionDateOlsonId,"
        		+ " CurrentBreakFastDose, CurrentLunchDose, CurrentDinnerDose, RecommendedBreakFastDose, RecommendedLunchDose, RecommendedDinnerDose,"
        		+ " CurrentICRBreakFastID, CurrentICRLunchID, CurrentICRDinnerID, RecommendedICRBreakFastID, RecommendedICRLunchID, RecommendedICRDinnerID, BGJsonData,"
        		+ " ModifiedDateTime, CreatedDateTime, Status, StatusReasonID, TargetStatus)"
        		+ " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

		// Nullable strings go through bindNull because bindString does not accept null.
		if (bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailGuid != null){
			sqLiteStatement.bindString(1, bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailGuid);}
		else{
			sqLiteStatement.bindNull(1);}
		sqLiteStatement.bindLong(2, bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailID);
		sqLiteStatement.bindLong(3, bolusTitrationDoseDetailDTO.BolusTitrationDetailID);
		sqLiteStatement.bindLong(4, bolusTitrationDoseDetailDTO.StartDate);
		sqLiteStatement.bindLong(5, bolusTitrationDoseDetailDTO.StartDateOffset);
		if (bolusTitrationDoseDetailDTO.StartDateOlsonId != null){
			sqLiteStatement.bindString(6, bolusTitrationDoseDetailDTO.StartDateOlsonId);	}
		else{
			sqLiteStatement.bindNull(6);}
		sqLiteStatement.bindLong(7, bolusTitrationDoseDetailDTO.CompletionDate);
		sqLiteStatement.bindLong(8, bolusTitrationDoseDetailDTO.CompletionDateOffset);
		if (bolusTitrationDoseDetailDTO.CompletionDateOlsonId != null){
			sqLiteStatement.bindString(9, bolusTitrationDoseDetailDTO.CompletionDateOlsonId);	}
		else{
			sqLiteStatement.bindNull(9);}
		sqLiteStatement.bindDouble(10, bolusTitrationDoseDetailDTO.CurrentBreakFastDose);
		sqLiteStatement.bindDouble(11, bolusTitrationDoseDetailDTO.CurrentLunchDose);
		sqLiteStatement.bindDouble(12, bolusTitrationDoseDetailDTO.CurrentDinnerDose);
		sqLiteStatement.bindDouble(13, bolusTitrationDoseDetailDTO.RecommendedBreakFastDose);
		sqLiteStatement.bindDouble(14, bolusTitrationDoseDetailDTO.RecommendedLunchDose);
		sqLiteStatement.bindDouble(15, bolusTitrationDoseDetailDTO.RecommendedDinnerDose);
		// The ICR IDs are bound as long but read back with getInt, so only values within int range
		// round-trip.
		sqLiteStatement.bindLong(16, bolusTitrationDoseDetailDTO.CurrentICRBreakFastID);
		sqLiteStatement.bindLong(17, bolusTitrationDoseDetailDTO.CurrentICRLunchID);
		sqLiteStatement.bindLong(18, bolusTitrationDoseDetailDTO.CurrentICRDinnerID);
		sqLiteStatement.bindLong(19, bolusTitrationDoseDetailDTO.RecommendedICRBreakFastID);
		sqLiteStatement.bindLong(20, bolusTitrationDoseDetailDTO.RecommendedICRLunchID);
		sqLiteStatement.bindLong(21, bolusTitrationDoseDetailDTO.RecommendedICRDinnerID);
		if (bolusTitrationDoseDetailDTO.BGJsonData != null){
			sqLiteStatement.bindString(22, bolusTitrationDoseDetailDTO.BGJsonData);	}
		else{
			sqLiteStatement.bindNull(22);}
		sqLiteStatement.bindLong(23, bolusTitrationDoseDetailDTO.ModifiedDateTime);
		sqLiteStatement.bindLong(24, bolusTitrationDoseDetailDTO.CreatedDateTime);
		sqLiteStatement.bindLong(25, bolusTitrationDoseDetailDTO.Status);
		sqLiteStatement.bindLong(26, bolusTitrationDoseDetailDTO.StatusReasonID);
		sqLiteStatement.bindLong(27, bolusTitrationDoseDetailDTO.TargetStatus);
        // The returned row ID is narrowed to int, so IDs above Integer.MAX_VALUE wrap.
        int insertedId = (int) sqLiteStatement.executeInsert();
        // The statement is compiled per call, so it is closed here to release it.
        sqLiteStatement.clearBindings();
        sqLiteStatement.close();
        return insertedId;
	}

	/**
	 * Deletes a record from the local table based on the GUID
	 *
	 * @param bolusTitrationDoseDetailGuid the bolusTitrationDoseDetailGuid to be deleted
	 * @return true, if successful
	 */
	public boolean DeleteBolusTitrationDoseDetailById(final String bolusTitrationDoseDetailGuid) {

		return DeleteBolusTitrationDoseDetailByIdAndPublish(bolusTitrationDoseDetailGuid, true);
	}

	/**
	 * Deletes a record from the local table based on the GUID
	 *
	 * @param bolusTitrationDoseDetailGuid the bolusTitrationDoseDetailGuid to be deleted
	 * @param needToPublishData publish flag, not used
	 * @return true, if successful
	 */
    public boolean DeleteBolusTitrationDoseDetailByIdAndPublish(final String bolusTitrationDoseDetailGuid, boolean needToPublishData) {

		// String.valueOf turns a null GUID into the text "null", so a null argument never matches
		// rows whose GUID is SQL NULL. Returns true only when at least one row was removed.
		boolean isDeleted = mDatabase.delete("BolusTitrationDoseDetail", "BolusTitrationDoseDetailGuid =?", new String[] { String.valueOf(bolusTitrationDoseDetailGuid) })> 0;
		return isDeleted;
    }

	/**
	 * Deletes all the records from the local table
	 *
	 * @return true if all records are deleted
	 */
	public boolean DeleteAll() {

		// Returns false when the table was already empty, even though no rows remain.
		boolean isAllDeleted = mDatabase.delete("BolusTitrationDoseDetail", null, null) > 0;
		return isAllDeleted;
	}

    /**
     * Updates the local table database for the given BolusTitrationDoseDetail object
     * 
     * @param bolusTitrationDoseDetailDTO the Object value to be updated
     * @return status of update operation
     */
    public int UpdateRecord(final BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO){
    	// First delete, then create with details.
    	DeleteBolusTitrationDoseDetailByIdAndPublish(bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailGuid, false);
		// If the DTO is marked "D", the old row is deleted and nothing is inserted, so the result
		// is -1. If no row had this GUID, this is a plain insert.
		return CreateRecord(bolusTitrationDoseDetailDTO);
    }

	/**
	 * Retrieves all records from the local table.
	 *
	 * @return IWDObjectList The list of all records from local database
	 */
    public IWDObjectList GetAllRecords(){
    	
    	final Cursor cursor = mDatabase.rawQuery("SELECT * FROM BolusTitrationDoseDetail", null); 
        // Stays null when the table has no rows; callers get null rather than an empty list.
        WDObjectList listOfBolusTitrationDoseDetailDTOs = null;
        if (cursor.getCount() > 0 ) {
        	listOfBolusTitrationDoseDetailDTOs = new WDObjectList();
        	while (cursor.moveToNext()) {
        		BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = GetRecord(cursor);
        		listOfBolusTitrationDoseDetailDTOs.AddItem(bolusTitrationDoseDetailDTO);
			}
        }
		cursor.close();
		return listOfBolusTitrationDoseDetailDTOs;
    }
    
    /**
	 * Retrieves a record from local table based on the cursor (this is utility API used
	 * by other APIs in this class DAO)
	 *
	 * @param cursor the cursor
	 * @return the BolusTitrationDoseDetailDTO from SQL database
	 */ 
    private BolusTitrationDoseDetailDTO GetRecord(Cursor cursor){
    	
		BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = new BolusTitrationDoseDetailDTO();
		// Columns are looked up by name, so the order of SELECT * does not matter; the cursor must
		// already sit on a row.
		bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailGuid = cursor.getString(cursor.getColumnIndex("BolusTitrationDoseDetailGuid"));
		bolusTitrationDoseDetailDTO.BolusTitrationDoseDetailID = cursor.getLong(cursor.getColumnIndex("BolusTitrationDoseDetailID"));
		bolusTitrationDoseDetailDTO.BolusTitrationDetailID = cursor.getLong(cursor.getColumnIndex("BolusTitrationDetailID"));
		bolusTitrationDoseDetailDTO.StartDate = cursor.getLong(cursor.getColumnIndex("StartDate"));
		// Offsets, ICR IDs and status fields are read with getInt, so only values within int range
		// come back unchanged.
		bolusTitrationDoseDetailDTO.StartDateOffset = cursor.getInt(cursor.getColumnIndex("StartDateOffset"));
		bolusTitrationDoseDetailDTO.StartDateOlsonId = cursor.getString(cursor.getColumnIndex("StartDateOlsonId"));
		bolusTitrationDoseDetailDTO.CompletionDate = cursor.getLong(cursor.getColumnIndex("CompletionDate"));
		bolusTitrationDoseDetailDTO.CompletionDateOffset = cursor.getInt(cursor.getColumnIndex("CompletionDateOffset"));
		bolusTitrationDoseDetailDTO.CompletionDateOlsonId = cursor.getString(cursor.getColumnIndex("CompletionDateOlsonId"));
		bolusTitrationDoseDetailDTO.CurrentBreakFastDose = cursor.getDouble(cursor.getColumnIndex("CurrentBreakFastDose"));
		bolusTitrationDoseDetailDTO.CurrentLunchDose = cursor.getDouble(cursor.getColumnIndex("CurrentLunchDose"));
		bolusTitrationDoseDetailDTO.CurrentDinnerDose = cursor.getDouble(cursor.getColumnIndex("CurrentDinnerDose"));
		bolusTitrationDoseDetailDTO.RecommendedBreakFastDose = cursor.getDouble(cursor.getColumnIndex("RecommendedBreakFastDose"));
		bolusTitrationDoseDetailDTO.RecommendedLunchDose = cursor.getDouble(cursor.getColumnIndex("RecommendedLunchDose"));
		bolusTitrationDoseDetailDTO.RecommendedDinnerDose = cursor.getDouble(cursor.getColumnIndex("RecommendedDinnerDose"));
		bolusTitrationDoseDetailDTO.CurrentICRBreakFastID = cursor.getInt(cursor.getColumnIndex("CurrentICRBreakFastID"));
		bolusTitrationDoseDetailDTO.CurrentICRLunchID = cursor.getInt(cursor.getColumnIndex("CurrentICRLunchID"));
		bolusTitrationDoseDetailDTO.CurrentICRDinnerID = cursor.getInt(cursor.getColumnIndex("CurrentICRDinnerID"));
		bolusTitrationDoseDetailDTO.RecommendedICRBreakFastID = cursor.getInt(cursor.getColumnIndex("RecommendedICRBreakFastID"));
		bolusTitrationDoseDetailDTO.RecommendedICRLunchID = cursor.getInt(cursor.getColumnIndex("RecommendedICRLunchID"));
		bolusTitrationDoseDetailDTO.RecommendedICRDinnerID = cursor.getInt(cursor.getColumnIndex("RecommendedICRDinnerID"));
		bolusTitrationDoseDetailDTO.BGJsonData = cursor.getString(cursor.getColumnIndex("BGJsonData"));
		bolusTitrationDoseDetailDTO.ModifiedDateTime = cursor.getLong(cursor.getColumnIndex("ModifiedDateTime"));
		bolusTitrationDoseDetailDTO.CreatedDateTime = cursor.getLong(cursor.getColumnIndex("CreatedDateTime"));
		bolusTitrationDoseDetailDTO.Status = cursor.getInt(cursor.getColumnIndex("Status"));
		bolusTitrationDoseDetailDTO.StatusReasonID = cursor.getInt(cursor.getColumnIndex("StatusReasonID"));
		bolusTitrationDoseDetailDTO.TargetStatus = cursor.getInt(cursor.getColumnIndex("TargetStatus"));
		
		return bolusTitrationDoseDetailDTO;
    }
    
    /**
	 * Retrieves the given BolusTitrationDoseDetail record from sqlite database
	 *
	 * @param bolusTitrationDoseDetailGuid the BolusTitrationDoseDetailGuid to be searched in database
	 * @return   BolusTitrationDoseDetailDTO record present in sqlite database, else null
	 */
	public BolusTitrationDoseDetailDTO GetRecord(final String bolusTitrationDoseDetailGuid){
		
		// If several rows share the GUID, only the first one returned is used; no match gives
		// null.
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM BolusTitrationDoseDetail WHERE BolusTitrationDoseDetailGuid =?", new String[] { String.valueOf(bolusTitrationDoseDetailGuid) });
		BolusTitrationDoseDetailDTO bolusTitrationDoseDetailDTO = null;
		if (cursor.moveToFirst()) {
			bolusTitrationDoseDetailDTO = GetRecord(cursor);
    	}
		cursor.close();
    	return bolusTitrationDoseDetailDTO;
	}

    /**
     * Gets the dose detail list for the BolusTitrationDetailDTO based on BolusTitrationDetailID
     *
     * @param bolusTitrationDetailID the ID of the BolusTitrationDetailDTO
     * @return the dose detail list query dto
     */
    public IWDObjectList GetDoseDetailListQueryDTO(long bolusTitrationDetailID) {

        // Rows come back in ascending BolusTitrationDoseDetailID order; the result is null, not
        // empty, when none match.
        final Cursor cursor = mDatabase.rawQuery("SELECT * FROM BolusTitrationDoseDetail WHERE BolusTitrationDetailID = ? ORDER BY BolusTitrationDoseDetailID ASC", new String[] { String.valueOf(bolusTitrationDetailID) });
        IWDObjectList doseDetailListQueryDTOList = null;
        if (cursor.getCount() > 0 ) {
            doseDetailListQueryDTOList = new WDObjectList();
            while (cursor.moveToNext()) {
                BolusTitrationDoseDetailDTO doseDetailDTO = GetRecord(cursor);
                doseDetailListQueryDTOList.AddItem(doseDetailDTO);
            }
        }
        cursor.close();
        return doseDetailListQueryDTOList;
    }

    /**
     * Gets the dose detail list with status 2, 3 or 4 (completed, active, suspended) for the BolusTitrationDetailDTO
     * based on BolusTitrationDetailID
     *
     * @param bolusTitrationDetailID the ID of the BolusTitrationDetailDTO
     * @return the dose detail list query dto
     */
    public IWDObjectList GetCompletedActiveAndSuspendedDoseDetailListQueryDTO(long bolusTitrationDetailID) {

        // Same ordering and null-on-empty rule as GetDoseDetailListQueryDTO, limited to Status 2,
        // 3 or 4.
        final Cursor cursor = mDatabase.rawQuery("SELECT * FROM BolusTitrationDoseDetail WHERE BolusTitrationDetailID = ? AND Status IN (2, 3, 4) ORDER BY BolusTitrationDoseDetailID ASC", new String[] { String.valueOf(bolusTitrationDetailID) });
        IWDObjectList doseDetailListQueryDTOList = null;
        if (cursor.getCount() > 0 ) {
            doseDetailListQueryDTOList = new WDObjectList();
            while (cursor.moveToNext()) {
                BolusTitrationDoseDetailDTO doseDetailDTO = GetRecord(cursor);
                doseDetailListQueryDTOList.AddItem(doseDetailDTO);
            }
        }
        cursor.close();
        return doseDetailListQueryDTOList;
    }

	@Override
	public String GetClassName() {
		
		return getClass().getSimpleName();
	}

}
