/*
 * Keeps basal titration dose details in the BasalTitrationDoseDetail table, together with their
 * child rows: qualified BG entries and smart prompt actions. Children are linked to their parent
 * through PatientTitrationDoseDetailID. CreateRecord stamps each child with the parent's ID and
 * inserts it through DAOs taken from the inherited mDaoFactory. Deletes cascade to both child
 * tables, and reads rebuild the children with their GetRecordList calls. An update deletes the
 * parent and its children in full, then inserts everything again.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationBgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartPromptActionDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * BasalTitrationDoseDetail saving and retrieval.
 * 
 * 
 */
public class BasalTitrationDoseDetailDAO extends SQLDataAccessObject {

	// /The static version UID
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor to set the underlying database.
	 * 
	 * @param database
	 *            the underlying database.
	 */
	public BasalTitrationDoseDetailDAO(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * To create the particular record along with its BG entries and smart
	 * prompt actions
	 * 
	 * @param basalTitrationDoseDetailDTO
	 * @return the inserted row id, or -1 for records marked for deletion
	 */
	public int CreateRecord(
			BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO) {

		// A record marked "D" is skipped completely, children included, and -1 is returned.
		// CRUDOperation must be non-null.
		if (basalTitrationDoseDetailDTO.CRUDOperation.equals("D"))
			return -1;

		// Children are written before the parent row, and the results of their inserts are not
		// checked.
		if (basalTitrationDoseDetailDTO.QualifiedBGData != null) {
			BasalTitrationBgEntryDAO basalTitrationBgEntryDAO = mDaoFactory
					.getBasalTitrationBgEntryDAO();

			for (int i = 0; i < basalTitrationDoseDetailDTO.QualifiedBGData
					.Count(); i++) {

				BasalTitrationBgEntryDTO basalTitrationBgEntryDTO = (BasalTitrationBgEntryDTO) basalTitrationDoseDetailDTO.QualifiedBGData
						.GetItem(i);

				// Overwrites the child's ID with the parent's, which changes the caller's DTO.
				// This links every child to this parent whatever ID it carried before.
				basalTitrationBgEntryDTO.PatientTitrationDoseDetailID = basalTitrationDoseDetailDTO.PatientTitrationDoseDetailID;

				// The child DAO still applies its own "D" check. A child marked for deletion is
				// dropped while its siblings are still inserted.
				basalTitrationBgEntryDAO
						.CreateRecord(basalTitrationBgEntryDTO);
			}
		}

		if (basalTitrationDoseDetailDTO.SmartPromptActionDTO != null) {
			SmartPromptActionDAO smartPromptActionDAO = mDaoFactory
					.getSmartPromptActionDAO();

			for (int i = 0; i < basalTitrationDoseDetailDTO.SmartPromptActionDTO
					.Count(); i++) {
				SmartPromptActionDTO smartPromptActionDTO = (SmartPromptActionDTO) basalTitrationDoseDetailDTO.SmartPromptActionDTO
						.GetItem(i);

				// Uses the same linking as the BG entries, so GetRecordList can find these smart
				// prompt actions again by this ID.
				smartPromptActionDTO.PatientTitrationDoseDetailID = basalTitrationDoseDetailDTO.PatientTitrationDoseDetailID;

				smartPromptActionDAO.CreateRecord(smartPromptActionDTO);
			}
		}

		// The 12 placeholders follow the order of the column list. Dates are stored as long
		// values, with their offset and Olson ID in separate columns.
		SQLiteStatement statement = mDatabase
				.compileStatement("INSERT INTO BasalTitrationDoseDetail (PatientTitrationDoseDetailID, StartDate, StartDateOffset, StartDateOlsonId, CompletionDate, CompletionDateOffset, CompletionDateOlsonId, CurrentDose, RecommendedDose, TargetStatus, Status, StatusReasonID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

		if (basalTitrationDoseDetailDTO.PatientTitrationDoseDetailID != null)
			statement.bindString(1,
					basalTitrationDoseDetailDTO.PatientTitrationDoseDetailID);
		else
			statement.bindNull(1);

		statement.bindLong(2, basalTitrationDoseDetailDTO.StartDate);
		statement.bindLong(3,
				(long) basalTitrationDoseDetailDTO.StartDateOffset);

		if (basalTitrationDoseDetailDTO.StartDateOlsonId != null)
			statement.bindString(4,
					basalTitrationDoseDetailDTO.StartDateOlsonId);
		else
			statement.bindNull(4);

		statement.bindLong(5, basalTitrationDoseDetailDTO.CompletionDate);
		statement.bindLong(6,
				(long) basalTitrationDoseDetailDTO.CompletionDateOffset);

		if (basalTitrationDoseDetailDTO.CompletionDateOlsonId != null)
			statement.bindString(7,
					basalTitrationDoseDetailDTO.CompletionDateOlsonId);
		else
			statement.bindNull(7);

		statement.bindDouble(8, basalTitrationDoseDetailDTO.CurrentDose);
		statement.bindDouble(9, basalTitrationDoseDetailDTO.RecommendedDose);
		statement.bindLong(10, basalTitrationDoseDetailDTO.TargetStatus);

		statement.bindLong(11, basalTitrationDoseDetailDTO.Status);
		statement.bindLong(12, basalTitrationDoseDetailDTO.StatusReasonID);
		// Only this parent insert decides the return value. Its row id is narrowed from long to
		// int.
		int retval = (int) statement.executeInsert();

		statement.clearBindings();
		statement.close();

		return retval;
	}

	/**
	 * Deletes the parent and its children, with the publish flag set to true.
	 */
	public boolean DeleteBasalTitrationDoseDetailById(String recordId) {
		return DeleteBasalTitrationDoseDetailByIdAndPublish(recordId, true);
	}

	/**
	 * Method to delete the record based on PatientTitrationDoseDetailID along
	 * with its BG entries and smart prompt actions.
	 * 
	 * @param recordId
	 *            the PatientTitrationDoseDetailID.
	 * @param isPublish
	 *            to indicate whether data has to be publish or not.
	 * @return true if at least one row was deleted.
	 */
	public boolean DeleteBasalTitrationDoseDetailByIdAndPublish(
			String recordId, boolean isPublish) {

		int rowsAffected = 0;

		// The parent is loaded first, which also reads its children, just to get its stored ID. If
		// no parent row matches, the child rows are left in place.
		BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = GetRecord(recordId);
		if (basalTitrationDoseDetailDTO != null) {

			String basalTitrationDoseDetailDTOId = basalTitrationDoseDetailDTO.PatientTitrationDoseDetailID;

			mDaoFactory.getBasalTitrationBgEntryDAO()
					.DeleteBasalTitrationBgEntryByIdAndPublish(
							basalTitrationDoseDetailDTOId, isPublish);
			mDaoFactory.getSmartPromptActionDAO()
					.DeleteSmartPromptActionByIdAndPublish(
							basalTitrationDoseDetailDTOId, isPublish);

		}
		// String.valueOf turns a null recordId into the text "null", so a null ID matches only
		// rows whose ID is that text.
		rowsAffected = mDatabase.delete("BasalTitrationDoseDetail",
				"PatientTitrationDoseDetailID =?",
				new String[] { String.valueOf(recordId) });

		return rowsAffected > 0;
	}

	public boolean DeleteAll() {
		int rowsAffected = 0;

		// The result reflects only the parent table. Children are removed afterwards whether or
		// not any parent rows existed.
		rowsAffected = mDatabase.delete("BasalTitrationDoseDetail", null, null);

		mDaoFactory.getBasalTitrationBgEntryDAO().DeleteAll();
		mDaoFactory.getSmartPromptActionDAO().DeleteAll();

		return rowsAffected > 0;
	}

	/**
	 * Method to update the record by deleting it by its
	 * PatientTitrationDoseDetailID and inserting it again
	 * 
	 * @param recordToUpdate
	 * @return the inserted row id
	 */
	public int UpdateRecord(
			BasalTitrationDoseDetailDTO recordToUpdate) {

		// The old parent and its children are removed with publishing off, then CreateRecord
		// inserts the new set. A DTO marked "D" ends up deleted and returns -1.
		DeleteBasalTitrationDoseDetailByIdAndPublish(
				recordToUpdate.PatientTitrationDoseDetailID, false);
		return CreateRecord(recordToUpdate);
	}

	/**
	 * Returns all the records, or null if there are none
	 */
	public IWDObjectList GetAllRecords() {
		// Each parent row triggers two more queries for its children, so the cost grows with the
		// number of parents.
		Cursor cursor = mDatabase.rawQuery(
				"SELECT * FROM BasalTitrationDoseDetail", null);

		WDObjectList records = null;
		// Returns null rather than an empty list when the table is empty.
		if (cursor.getCount() > 0) {

			records = new WDObjectList();

			while (cursor.moveToNext()) {
				records.AddItem(GetRecord(cursor));
			}

		}
		cursor.close();

		return records;
	}

	/**
	 * Builds the DTO from the current cursor row, loading its BG entries and
	 * smart prompt actions
	 * 
	 * @param cursor
	 * @return
	 */
	private BasalTitrationDoseDetailDTO GetRecord(Cursor cursor) {
		BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = new BasalTitrationDoseDetailDTO();

		// The ID is read once into a local for the child lookups below, and read again into the
		// DTO.
		String basalTitrationDoseDetailID = cursor
				.getString(cursor
						.getColumnIndex("PatientTitrationDoseDetailID"));

		basalTitrationDoseDetailDTO.PatientTitrationDoseDetailID = cursor
				.getString(cursor
						.getColumnIndex("PatientTitrationDoseDetailID"));

		basalTitrationDoseDetailDTO.StartDate = cursor.getLong(cursor
				.getColumnIndex("StartDate"));
		basalTitrationDoseDetailDTO.StartDateOffset = cursor.getInt(cursor
				.getColumnIndex("StartDateOffset"));
		basalTitrationDoseDetailDTO.StartDateOlsonId = cursor.getString(cursor
				.getColumnIndex("StartDateOlsonId"));
		basalTitrationDoseDetailDTO.CompletionDate = cursor.getLong(cursor
				.getColumnIndex("CompletionDate"));
		basalTitrationDoseDetailDTO.CompletionDateOffset = cursor.getInt(cursor
				.getColumnIndex("CompletionDateOffset"));
		basalTitrationDoseDetailDTO.CompletionDateOlsonId = cursor
				.getString(cursor
						.getColumnIndex("CompletionDateOlsonId"));
		basalTitrationDoseDetailDTO.CurrentDose = cursor.getDouble(cursor
				.getColumnIndex("CurrentDose"));
		basalTitrationDoseDetailDTO.RecommendedDose = cursor.getDouble(cursor
				.getColumnIndex("RecommendedDose"));
		basalTitrationDoseDetailDTO.TargetStatus = cursor.getInt(cursor
				.getColumnIndex("TargetStatus"));
		basalTitrationDoseDetailDTO.Status = cursor.getInt(cursor
				.getColumnIndex("Status"));
		basalTitrationDoseDetailDTO.StatusReasonID = cursor.getInt(cursor
				.getColumnIndex("StatusReasonID"));

		// QualifiedBGData is null when the dose detail has no BG entries, because GetRecordList
		// returns null when nothing matches.
		basalTitrationDoseDetailDTO.QualifiedBGData = mDaoFactory
				.getBasalTitrationBgEntryDAO().GetRecordList(
						basalTitrationDoseDetailID);
		basalTitrationDoseDetailDTO.SmartPromptActionDTO = mDaoFactory
				.getSmartPromptActionDAO().GetRecordList(
						basalTitrationDoseDetailID);

		return basalTitrationDoseDetailDTO;

	}

	/**
	 * 
	 * @param patientTitrationDoseDetailID
	 * @return the matching record, or null if there is none
	 */
	public BasalTitrationDoseDetailDTO GetRecord(
			String patientTitrationDoseDetailID) {
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM BasalTitrationDoseDetail WHERE PatientTitrationDoseDetailID =?",
						new String[] { String
								.valueOf(patientTitrationDoseDetailID) });

		BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = null;
		// If several rows share the ID, only the first one is returned.
		if (cursor.moveToFirst()) {

			basalTitrationDoseDetailDTO = GetRecord(cursor);
		}

		cursor.close();

		return basalTitrationDoseDetailDTO;
	}

	public BasalTitrationDoseDetailDTO GetLatestBasalTitrationDoseDetailObservationQueryDTO() {

		// "Latest" means the greatest PatientTitrationDoseDetailID under the column's sort order.
		// It is not based on StartDate or CompletionDate.
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM BasalTitrationDoseDetail ORDER BY PatientTitrationDoseDetailID DESC LIMIT 1",
						null);

		BasalTitrationDoseDetailDTO basalTitrationDoseDetailDTO = null;
		// LIMIT 1 gives at most one row. When the table is empty, the method returns null.
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {

			basalTitrationDoseDetailDTO = GetRecord(cursor);

		}
		cursor.close();

		return basalTitrationDoseDetailDTO;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
