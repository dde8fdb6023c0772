package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.InsulinToCarbRatioDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The InsulinToCarbRatioDAO is the Data Access Object for the entity Insulin To Carbs Ratio.
 * This class provides the CRUD operations for Insulin To Carbs Ratio Domain objects.
 *  
 */

public class InsulinToCarbRatioDAO extends SQLDataAccessObject {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Initialization of Parameterized Constructor...
	 * @param Database Database to write
	 */
	public InsulinToCarbRatioDAO(SQLiteDatabase Database) {
		super(Database);

	}

	/**
	 * <p>Create Record method for creating records into the table 'InsulinToCarbRatio'</p>
	 * <p>Creates a new record in the database with a new sequence key</p>
	 * <p>Receives a InsulinToCarbRatioDTO as parameter which holds the data during the transaction.</p> 
	 * 
     *<pre><b>Pre-condition:</b> 
	 *		none
	 *</pre> 
	 *<pre><b>Post-condition:</b> 
	 *		Returns the row id of the inserted record,
	 *    or -1 if the record is flagged for deletion.
	 *</pre> 
	 * @param Dto
	 * 				InsulinToCarbRatioDTO bean holds the record to be inserted
	 * @return(int)  RowId
	 */
	public int CreateRecord(InsulinToCarbRatioDTO Dto) {
		int RowId = -1;
		// Rows flagged "D" are never inserted and -1 is returned. A null CRUDOperation throws
		// NullPointerException.
		if(Dto.CRUDOperation.equals("D"))
		{
			return RowId;
		}
		SQLiteStatement InsulinToCarbRatioInsertStatement = mDatabase.compileStatement("INSERT INTO "
				+ "InsulinToCarbRatio" 
					+ " ("
				+ "MedDose, "
				+ "CarbValue, "
				+ "ScheduledSlot, "
				+ "PrescriptionGuid)"
				+ " VALUES (?, ?, ?, ?);");
		// MedDose, CarbValue and ScheduledSlot are bound without null handling. Only
		// PrescriptionGuid may be stored as NULL.
		InsulinToCarbRatioInsertStatement.bindDouble(1, Dto.MedDose);
		InsulinToCarbRatioInsertStatement.bindLong(2, Dto.CarbValue);
		InsulinToCarbRatioInsertStatement.bindLong(3, Dto.ScheduledSlot);
		if (Dto.PrescriptionGuid != null) 
		{			
			InsulinToCarbRatioInsertStatement.bindString(4, Dto.PrescriptionGuid);
		} else 
		{	
			InsulinToCarbRatioInsertStatement.bindNull(4);
		}

		// The long rowid, or -1 on failure, is narrowed to int.
		try {
			RowId = (int) InsulinToCarbRatioInsertStatement.executeInsert();
			InsulinToCarbRatioInsertStatement.clearBindings();
		} finally {
			InsulinToCarbRatioInsertStatement.close();
		}
		return RowId;
	}

	/**
	 * A row is identified by the pair of PrescriptionGuid and ScheduledSlot, not by either one
	 * alone.
	 */
	public boolean DeleteInsulinToCarbRatioById(String prescriptionGuid,int scheduledSlot) {
		return DeleteInsulinToCarbRatioByIdAndPublish(prescriptionGuid, scheduledSlot, true);
	}
	
	/**
	 * Both keys are bound as text. A null guid becomes the string "null" and matches no real row.
	 */
	public boolean DeleteInsulinToCarbRatioByIdAndPublish(String prescriptionGuid,int scheduledSlot, boolean isPublishedBoolean) {
		return mDatabase.delete("InsulinToCarbRatio", "PrescriptionGuid =? AND ScheduledSlot =?",new String[] { String.valueOf(prescriptionGuid),String.valueOf(scheduledSlot) }) > 0;
	}
	
	/**
	 * <p>Deletes all records from the table.</p>
	 *<pre><b>Pre-condition:</b> 
	 *		none
	 *</pre> 
	 *<pre><b>Post-condition:</b> 
	 *		Returns true if at least one record was deleted,
	 *    otherwise false.
	 *</pre> 
	 * @return(boolean) count
	 */
	
	public boolean DeleteAll() {
		return mDatabase.delete("InsulinToCarbRatio", null, null) > 0;
	}
	
	/**
	 * Deletes the row matching the DTO's guid and slot, then inserts the DTO as a new row. A DTO
	 * flagged "D" only removes the old row and returns -1.
	 */
	public int UpdateRecord(InsulinToCarbRatioDTO Dto) {
		this.DeleteInsulinToCarbRatioByIdAndPublish(Dto.PrescriptionGuid,Dto.ScheduledSlot, false);
		return this.CreateRecord(Dto);
	}

	/**
	 * Returns null instead of an empty list when the table is empty.
	 */
	public IWDObjectList GetAllRecords() {
		IWDObjectList InsulinToCarbRatioDTO = null;
		Cursor mCursor = mDatabase.rawQuery("SELECT * FROM "
				+ "InsulinToCarbRatio", null);
		if (mCursor.getCount() > 0) {
			InsulinToCarbRatioDTO = new WDObjectList();
			while (mCursor.moveToNext()) {
				com.selritra.mobile.diabetes.sync.dtos.InsulinToCarbRatioDTO InsulinToCarbRatiodto = GetRecord(mCursor);
				InsulinToCarbRatioDTO.AddItem(InsulinToCarbRatiodto);
			}
		}
		mCursor.close();
		return InsulinToCarbRatioDTO;
	}
	/**
	 * Builds a DTO from the cursor's current row.
	 */
	private com.selritra.mobile.diabetes.sync.dtos.InsulinToCarbRatioDTO GetRecord(
			Cursor mCursor) {
		InsulinToCarbRatioDTO Dto = new com.selritra.mobile.diabetes.sync.dtos.InsulinToCarbRatioDTO();
		Dto.MedDose = mCursor.getDouble(mCursor.getColumnIndex("MedDose"));
		Dto.CarbValue = mCursor.getInt(mCursor.getColumnIndex("CarbValue"));
		Dto.ScheduledSlot = mCursor.getInt(mCursor.getColumnIndex("ScheduledSlot"));
		Dto.PrescriptionGuid = mCursor.getString(mCursor.getColumnIndex("PrescriptionGuid"));
		return Dto;

	}
	
	/**
	 * Returns the first row matching both keys, or null if there is none.
	 */
	public InsulinToCarbRatioDTO GetRecord(String prescriptionGuid,int scheduledSlot) {
		InsulinToCarbRatioDTO Dto = null;
		Cursor mCursor = mDatabase.rawQuery("SELECT * FROM "
				+ "InsulinToCarbRatio" + " WHERE PrescriptionGuid =? AND ScheduledSlot =?",
				new String[] { String.valueOf(prescriptionGuid),String.valueOf(scheduledSlot) });
		if (mCursor.moveToFirst()) {
			Dto = GetRecord(mCursor);
		}
		mCursor.close();
		return Dto;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

}
