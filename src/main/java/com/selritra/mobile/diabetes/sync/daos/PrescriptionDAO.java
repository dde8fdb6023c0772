/*
 * Stores prescriptions in an SQLCipher table and reads them back as PrescriptionDTO objects
 * together with their doses and medication frequency. Those child records are written, loaded and
 * deleted through DoseDAO and MedicationFrequencyDAO, obtained from the inherited DAO factory.
 * Every query passes its rows through the private cursor mapper, so each returned DTO carries its
 * child records. Creating and deleting publish the DTO on the platform event bus only when a row
 * actually changed, and UpdateRecord is a silent delete followed by a publishing create. Queries
 * that match nothing return null rather than an empty list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.DoseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class PrescriptionDAO extends SQLDataAccessObject
{	
	private static final long serialVersionUID = 1L;
	
	/**
	 * These names are concatenated into the SQL strings below, so changing one here changes every
	 * query and delete that uses it.
	 */
	protected static final String TABLE_NAME = "Prescription";
	protected static final String TABLE_PRIMARY_KEY_COLUMN_NAME = "PrescriptionGuid";
	
	/*
	 * Constructors
	 */
	public PrescriptionDAO(SQLiteDatabase database)
	{
		super(database);
	}
	
	
	
    public int CreateRecord(PrescriptionDTO prescriptionDTO)
    {
    	// Stays -1 when the DTO is marked for deletion, so callers can tell that no row was
    	// written.
    	int newRowID = -1;
    	
    	// A DTO whose CRUDOperation is "D" is never inserted, and neither are its children;
    	// CRUDOperation must be non-null, otherwise equals throws.
    	if(prescriptionDTO.CRUDOperation.equals("D")){
    		return newRowID;
    	}
    	
    	// Child rows are written before the prescription row, and each is stamped with this
    	// prescription's guid so it can later be found by it.
    	if(prescriptionDTO.DoseList != null){
			DoseDAO doseDAO = mDaoFactory.getDoseDAO();
			for (int i = 0; i < prescriptionDTO.DoseList.Count(); i++) {
				DoseDTO doseDTO = (DoseDTO) prescriptionDTO.DoseList.GetItem(i);
				// Overwrites whatever guid the dose already carried, tying it to this parent.
				doseDTO.PrescriptionGuid = prescriptionDTO.PrescriptionGuid;
				doseDAO.CreateRecord(doseDTO);				
			}
    	}
		if(prescriptionDTO.MedFrequency != null){
			MedicationFrequencyDAO medicationFrequencyDAO = mDaoFactory.getMedicationFrequencyDAO();
			prescriptionDTO.MedFrequency.PrescriptionGuid = prescriptionDTO.PrescriptionGuid;
			medicationFrequencyDAO.CreateRecord(prescriptionDTO.MedFrequency);			
		}
		
		// The numbered column list fixes the bind positions used below: position n binds the nth
		// column, so MedId is 6 and DIAOffset is 20. Columns and binds must therefore be edited
		// together.
		String sqlQuery = "INSERT INTO " + TABLE_NAME + " ("
						+ "PrescriptionGuid, "//1
						+ "PrescriptionId, "//2
						+ "MedName, "//3
						+ "MedStrength, "//4
						+ "Note, "//5
						+ "MedId, "//6
						+ "MedCategoryId, "//7
						+ "PrescriptionStatus, "//8
						+ "ValidationStatus, "//9
						+ "DiscontinuedReasonText, "//10
						+ "DiscontinuedReasonID, "//11
						+ "DiscontinuedDate, "//12
						+ "TakenReasonText, "//13
						+ "TakenReasonID, "//14
						+ "StartDate, "//15
						+ "CreatedDate, "//16
						+ "RowVersionID, "//17
						+ "BGUomID, "//18
						+ "DIA, "//19
						+ "DIAOffset"
                        + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";   
		
		SQLiteStatement sqlStatement = mDatabase.compileStatement(sqlQuery);
		try {
		

		// Nullable strings are bound with bindNull when missing, so the column holds SQL NULL; the
		// numeric fields are bound without a null check.
		if(prescriptionDTO.PrescriptionGuid != null){
			sqlStatement.bindString(1, prescriptionDTO.PrescriptionGuid);
		}else{
			sqlStatement.bindNull(1);
		}
		sqlStatement.bindLong(2, prescriptionDTO.PrescriptionId);
		if(prescriptionDTO.MedName != null){
			sqlStatement.bindString(3, prescriptionDTO.MedName);
		}else{
			sqlStatement.bindNull(3);
		}
		if(prescriptionDTO.MedStrength != null){
			sqlStatement.bindString(4, prescriptionDTO.MedStrength);
		}else{
			sqlStatement.bindNull(4);
		}
		if(prescriptionDTO.Note != null){
			sqlStatement.bindString(5, prescriptionDTO.Note);
		}else{
			sqlStatement.bindNull(5);
		}
		sqlStatement.bindLong(6, prescriptionDTO.MedId);
		sqlStatement.bindLong(7, prescriptionDTO.MedCategoryId);
		sqlStatement.bindLong(8, prescriptionDTO.PrescriptionStatus);
		sqlStatement.bindLong(9, prescriptionDTO.ValidationStatus);
		if(prescriptionDTO.DiscontinuedReasonText != null){
			sqlStatement.bindString(10, prescriptionDTO.DiscontinuedReasonText);
		}else{
			sqlStatement.bindNull(10);
		}
		sqlStatement.bindLong(11, prescriptionDTO.DiscontinuedReasonID);
		sqlStatement.bindLong(12, prescriptionDTO.DiscontinuedDate);
		if(prescriptionDTO.TakenReasonText != null){
			sqlStatement.bindString(13, prescriptionDTO.TakenReasonText);
		}else{
			sqlStatement.bindNull(13);
		}
		sqlStatement.bindLong(14, prescriptionDTO.TakenReasonID);
		sqlStatement.bindLong(15, prescriptionDTO.StartDate);
		sqlStatement.bindLong(16, prescriptionDTO.CreatedDate);
		if(prescriptionDTO.RowVersionID != null){
			sqlStatement.bindString(17, prescriptionDTO.RowVersionID);
		}else{
			sqlStatement.bindNull(17);
		}
		sqlStatement.bindLong(18, prescriptionDTO.BGUomID);
		sqlStatement.bindDouble(19, prescriptionDTO.DIA);
		sqlStatement.bindDouble(20, prescriptionDTO.DIAOffset);
		
		// executeInsert yields the new row ID as a long, which is narrowed to int here.
		newRowID = (int) sqlStatement.executeInsert();
		sqlStatement.clearBindings();
		} finally {
			sqlStatement.close();
		}
		
		// The event goes out only for a positive row ID, so listeners never hear about an insert
		// that produced no row.
		if (newRowID > 0) {
			// Publish an event that the prescription is successfully stored in the client.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(prescriptionDTO);
		}
    	    	
    	return newRowID;
    }
	

	
	/**
	 * Deletes the prescription and always announces the removal on the event bus.
	 */
	public boolean DeletePrescriptionById(String id)
	{
		return DeletePrescriptionByIdAndPublish(id, true);
	}
	
	
	/**
	 * This method deletes the prescription [if any] for a given Id (PrescriptionGuid). 
	 * 
	 * @param id
	 * @param isPublish Whether or not to publish in the event bus.
	 * @return {@code true} if prescription exists and successfully deleted, otherwise {@code false}.
	 */
	public boolean DeletePrescriptionByIdAndPublish(String id, boolean isPublish){
		// The record is loaded first so that its child rows can be removed and the loaded DTO can
		// be published once the row is gone.
		PrescriptionDTO prescriptionDTO = GetRecord(id);
		if(prescriptionDTO != null){
			String prescriptionGuid = prescriptionDTO.PrescriptionGuid;
			
			DoseDAO doseDAO = mDaoFactory.getDoseDAO();
			// Doses and frequency are deleted with the same publish flag as the prescription, so a
			// silent delete stays silent for the children too.
			doseDAO.DeleteDoseByIdAndPublish(prescriptionGuid, isPublish);
			
			MedicationFrequencyDAO medicationFrequencyDAO = mDaoFactory.getMedicationFrequencyDAO();
			medicationFrequencyDAO.DeleteMedicationFrequencyByIdAndPublish(prescriptionGuid, isPublish);
		}
		
		
		// The delete runs even when no record was found. String.valueOf turns a null id into the
		// text "null", so a null id matches only a guid stored as that text.
		int affectedRows = mDatabase.delete(TABLE_NAME,  TABLE_PRIMARY_KEY_COLUMN_NAME+ " =?", new String[] {String.valueOf(id) } );
		
		// When rows were removed, the DTO loaded above is what gets published.
		if (isPublish && affectedRows > 0) {
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(prescriptionDTO);
		}
		return affectedRows > 0;
		
	}
	
	
	
	/**
	 * Empties the prescription table and both child tables. The result reflects only the
	 * prescription rows: with 0 prescriptions and 3 doses it returns false, even though the doses
	 * were deleted.
	 */
	public boolean DeleteAll()
	{

		int affectedRows = mDatabase.delete(TABLE_NAME, null, null);
		mDaoFactory.getDoseDAO().DeleteAll();	
		mDaoFactory.getMedicationFrequencyDAO().DeleteAll();
		return affectedRows > 0;
	}
	
	
	
	/**
	 * This updates the specified record. Update is currently implemented as delete-create.
	 * 
	 * @return - the new row id, or -1 if the record was not inserted.
	 */
	public int UpdateRecord(PrescriptionDTO prescriptionDTO)
	{
		// The delete is silent so that an update raises a single event, the one published by
		// CreateRecord. With no prior record this is a plain insert. A DTO marked "D" removes the
		// old record and returns -1 without inserting.
		DeletePrescriptionByIdAndPublish(prescriptionDTO.PrescriptionGuid, false);
		return CreateRecord(prescriptionDTO);
	}
	
	
	
	/**
	 * Returns every prescription with its doses and frequency, or null when the table is empty;
	 * each row costs two further child queries.
	 */
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList prescriptionDTOList = null;
		
		String sqlQuery = "SELECT * FROM " +TABLE_NAME;
		Cursor cursor = mDatabase.rawQuery(sqlQuery, null);		
		
		if(cursor.getCount() > 0){
			PrescriptionDTO prescriptionDTO = null;
			prescriptionDTOList = new WDObjectList();
			
			// The cursor starts before the first row, so moveToNext visits every row in turn.
			while(cursor.moveToNext()){
				prescriptionDTO = GetRecord(cursor);
				prescriptionDTOList.AddItem(prescriptionDTO);
			}
		}
		cursor.close();
		return prescriptionDTOList;
	}
	
	
	
	/*
	 * Custom methods
	 */
	private PrescriptionDTO GetRecord(Cursor cursor){
		// Maps the row the cursor currently points at, so callers must position the cursor first.
		// Columns are looked up by name, so their order in the table does not matter.
		PrescriptionDTO prescriptionDTO = new PrescriptionDTO();
		// The guid is kept in a local variable for the two child lookups below.
		String prescriptionGuid = cursor.getString(cursor.getColumnIndex("PrescriptionGuid"));
		prescriptionDTO.PrescriptionGuid = cursor.getString(cursor.getColumnIndex("PrescriptionGuid"));
		prescriptionDTO.PrescriptionId = cursor.getLong(cursor.getColumnIndex("PrescriptionId"));
		prescriptionDTO.MedName = cursor.getString(cursor.getColumnIndex("MedName"));
		prescriptionDTO.MedStrength = cursor.getString(cursor.getColumnIndex("MedStrength"));
		prescriptionDTO.Note = cursor.getString(cursor.getColumnIndex("Note"));
		prescriptionDTO.MedId = cursor.getInt(cursor.getColumnIndex("MedId"));
		prescriptionDTO.MedCategoryId = cursor.getInt(cursor.getColumnIndex("MedCategoryId"));
		prescriptionDTO.PrescriptionStatus = cursor.getInt(cursor.getColumnIndex("PrescriptionStatus"));
		prescriptionDTO.ValidationStatus = cursor.getInt(cursor.getColumnIndex("ValidationStatus"));
		prescriptionDTO.DiscontinuedReasonText = cursor.getString(cursor.getColumnIndex("DiscontinuedReasonText"));
		prescriptionDTO.DiscontinuedReasonID = cursor.getInt(cursor.getColumnIndex("DiscontinuedReasonID"));
		prescriptionDTO.DiscontinuedDate = cursor.getLong(cursor.getColumnIndex("DiscontinuedDate"));
		prescriptionDTO.TakenReasonText = cursor.getString(cursor.getColumnIndex("TakenReasonText"));
		prescriptionDTO.TakenReasonID = cursor.getInt(cursor.getColumnIndex("TakenReasonID"));
		prescriptionDTO.StartDate = cursor.getLong(cursor.getColumnIndex("StartDate"));
		prescriptionDTO.CreatedDate = cursor.getLong(cursor.getColumnIndex("CreatedDate"));
		prescriptionDTO.RowVersionID = cursor.getString(cursor.getColumnIndex("RowVersionID"));
		prescriptionDTO.BGUomID = cursor.getInt(cursor.getColumnIndex("BGUomID"));
		prescriptionDTO.DIA = cursor.getDouble(cursor.getColumnIndex("DIA"));
        prescriptionDTO.DIAOffset = cursor.getDouble(cursor.getColumnIndex("DIAOffset"));

		// Each child lookup runs its own query keyed by the prescription guid and attaches the
		// dose list and frequency, so the DTO mirrors what CreateRecord writes.
		DoseDAO doseDAO = mDaoFactory.getDoseDAO();
		prescriptionDTO.DoseList = doseDAO.GetRecordList(prescriptionGuid);
		
		MedicationFrequencyDAO medicationFrequencyDAO = mDaoFactory.getMedicationFrequencyDAO();
		prescriptionDTO.MedFrequency = medicationFrequencyDAO.GetRecord(prescriptionGuid);
		return prescriptionDTO;
	}
	
	
	
	/**
	 * Looks up one prescription by guid and returns it with its children, or null when no row
	 * matches; only the first matching row is used.
	 */
	public PrescriptionDTO GetRecord(String key){
		PrescriptionDTO prescriptionDTO = null;
		
		String sqlQuery = "SELECT * FROM " +TABLE_NAME+ " WHERE "+ TABLE_PRIMARY_KEY_COLUMN_NAME +" =?";
		// String.valueOf maps a null key to the text "null".
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(key)});		
		
		if(cursor.moveToFirst()){
			prescriptionDTO = GetRecord(cursor);
		}
		cursor.close();
		return prescriptionDTO;
	}
	
	
	
	/**
	 * Retrieve Prescription List for MedicationQueryDTO
	 * 
	 * @param medId
	 * @return the matching prescriptions, or null if there are none
	 */
	public IWDObjectList RetrievePrescriptionListForMedicationQueryDTO(int medId){
		IWDObjectList prescriptionDTOList = null;
		
		// Filters on MedId only, whatever the status; medId is bound as its decimal text.
		String sqlQuery = "SELECT * FROM " +TABLE_NAME+ " WHERE MedId = ?";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(medId)});		
		
		if(cursor.getCount() > 0){
			PrescriptionDTO prescriptionDTO = null;
			prescriptionDTOList = new WDObjectList();
			
			while(cursor.moveToNext()){
				prescriptionDTO = GetRecord(cursor);
				prescriptionDTOList.AddItem(prescriptionDTO);
			}
		}
		cursor.close();
		return prescriptionDTOList;
	}
	
	
	
	/**
	 * Retrieve Active Prescription List for MedicationQueryDTO
	 * 
	 * @param medId
	 * @return the matching active prescriptions, or null if there are none
	 */
	public IWDObjectList RetrieveActivePrescriptionListForMedicationQueryDTO(int medId){
		IWDObjectList prescriptionDTOList = null;
		
		// Same as the query above, but narrowed to rows whose PrescriptionStatus is the literal 1
		// written into the SQL.
		String sqlQuery = "SELECT * FROM " +TABLE_NAME+ " WHERE MedId = ? AND PrescriptionStatus = 1";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(medId)});		
		
		if(cursor.getCount() > 0){
			PrescriptionDTO prescriptionDTO = null;
			prescriptionDTOList = new WDObjectList();
			
			while(cursor.moveToNext()){
				prescriptionDTO = GetRecord(cursor);
				prescriptionDTOList.AddItem(prescriptionDTO);
			}
		}
		cursor.close();
		return prescriptionDTOList;
	}

	
	/**
	 * Get Active or OnHold Prescription List
	 * 
	 * @return the prescriptions with either status, or null if there are none
	 */
	public IWDObjectList GetActiveOrOnHoldPrescriptionListQueryDTO(int activePrescriptionStatus, int onHoldPrescriptionStatus){
		IWDObjectList prescriptionDTOList = null;
		
		// The two status values are bound in order to the two placeholders; passing the same value
		// twice simply matches that one status.
		String sqlQuery = "SELECT * FROM " +TABLE_NAME+ " WHERE "+
				"PrescriptionStatus = ? OR "+
				"PrescriptionStatus = ?";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(activePrescriptionStatus), 
																	String.valueOf(onHoldPrescriptionStatus)});		
		
		if(cursor.getCount() > 0){
			PrescriptionDTO prescriptionDTO = null;
			prescriptionDTOList = new WDObjectList();
			
			while(cursor.moveToNext()){
				prescriptionDTO = GetRecord(cursor);
				prescriptionDTOList.AddItem(prescriptionDTO);
			}
		}
		cursor.close();
		return prescriptionDTOList;
	}
	
	
	
	/**
	 * Retrieve Active Prescription List by MedCategoryId for MedicationQueryDTO
	 * 
	 * @param medCategoryId
	 * @return the matching active prescriptions, or null if there are none
	 */
	public IWDObjectList RetrieveActivePrescriptionListByMedCategoryIdQueryDTO(int medCategoryId){
		IWDObjectList prescriptionDTOList = null;
		
		// Selects by category rather than by medication, again limited to PrescriptionStatus 1.
		String sqlQuery = "SELECT * FROM " +TABLE_NAME+ " WHERE MedCategoryId = ? AND "+
				"PrescriptionStatus = 1";
		Cursor cursor = mDatabase.rawQuery(sqlQuery, new String[] { String.valueOf(medCategoryId)});		
		
		if(cursor.getCount() > 0){
			PrescriptionDTO prescriptionDTO = null;
			prescriptionDTOList = new WDObjectList();
			
			while(cursor.moveToNext()){
				prescriptionDTO = GetRecord(cursor);
				prescriptionDTOList.AddItem(prescriptionDTO);
			}
		}
		cursor.close();
		return prescriptionDTOList;
	}
	
	
	
	/**
	 * Returns the runtime class's simple name, so a subclass reports its own name.
	 */
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}	
}
