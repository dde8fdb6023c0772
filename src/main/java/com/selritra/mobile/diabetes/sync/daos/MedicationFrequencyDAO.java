/*
 * Stores frequency expressions for prescriptions in the MedicationFrequency table. Delete, lookup
 * and update work by PrescriptionGuid, not by FrequencyId. Several rows may share one
 * PrescriptionGuid: a delete removes all of them, and UpdateRecord replaces them all with the
 * single record it is given. No method here publishes on the event bus. List reads return null
 * when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MedicationFrequencyDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MedicationFrequencyDAO extends SQLDataAccessObject 
{
	private static final long serialVersionUID = 1L;

	/** MedicationFrequencyDAO
	 * @param aDatabase
	 */
	public MedicationFrequencyDAO(SQLiteDatabase aDatabase) 
	{
		super(aDatabase);
		
	}// End MedicationFrequencyDAO

	/** CreateRecord
	 * Records flagged for deletion ("D") are not inserted and yield -1.
	 * @param aRecord
	 * @return
	 */
	public int CreateRecord(MedicationFrequencyDTO aRecord)
	{ 
		int mRecordId = -1;		
		
		// CRUDOperation must be non-null, because equals is called on it.
		if(!aRecord.CRUDOperation.equals("D"))
		{
			String mSQL = "INSERT INTO MedicationFrequency "+
							"(FrequencyId, Expression, PrescriptionGuid) " +
							" VALUES (?, ?, ?);";
		
			SQLiteStatement mSqlStatement = mDatabase.compileStatement(mSQL);

			// The three placeholders follow the column order FrequencyId, Expression,
			// PrescriptionGuid. The two strings are bound as NULL when absent.
			mSqlStatement.bindLong(1, aRecord.FrequencyId);
			if(aRecord.Expression != null)
				mSqlStatement.bindString(2, aRecord.Expression);
			else 
				mSqlStatement.bindNull(2);
			if(aRecord.PrescriptionGuid != null)
				mSqlStatement.bindString(3, aRecord.PrescriptionGuid);
			else 
				mSqlStatement.bindNull(3);
			// Returns the row ID from executeInsert, or -1 if the insert fails, narrowed to int.
			mRecordId = (int)mSqlStatement.executeInsert();
			mSqlStatement.clearBindings();
			mSqlStatement.close();
			
		}// End if
		
		
		
		return mRecordId;
		
	}// End CreateRecord

	/** DeleteMedicationFrequencyById
	 * @param aId
	 * @return
	 */
	public boolean DeleteMedicationFrequencyById(String aId) 
	{
		return DeleteMedicationFrequencyByIdAndPublish(aId, true);
		
	}// End DeleteMedicationFrequencyById
	
	/** DeleteMedicationFrequencyByIdAndPublish
	 * @param aId
	 * @param aPublish
	 * @return
	 */
	public boolean DeleteMedicationFrequencyByIdAndPublish(String aId, boolean aPublish) 
	{
		boolean mIsSuccess = false;
		
		String mTable = "MedicationFrequency";
	    // Matches on PrescriptionGuid, so every frequency row of that prescription is removed, not
	    // just one FrequencyId.
	    String mWhereClause = "PrescriptionGuid =?";
	    // A null id becomes the text "null" through String.valueOf, so it never matches a NULL
	    // PrescriptionGuid.
	    String[] mWhereArgs = { String.valueOf(aId) };
	    
	    int mNumRowsDeleted = mDatabase.delete(mTable, mWhereClause, mWhereArgs);      
		
	    if(mNumRowsDeleted > 0)
			mIsSuccess = true;
	    
		return mIsSuccess;
		
	}// End DeleteMedicationFrequencyByIdAndPublish
	
	/** DeleteAll
	 * @return
	 */
	public boolean DeleteAll() 
	{
		boolean mIsSuccess = false;
		
		String mWhereClause = null;
		String[] mWhereArgs = null;
		String mTable = "MedicationFrequency";
		
		// A null where clause removes all rows. The result is false when the table was already
		// empty.
		int mNumRowsDeleted = mDatabase.delete(mTable, mWhereClause, mWhereArgs);      
		
		if(mNumRowsDeleted > 0)
			mIsSuccess = true;
		
		return mIsSuccess;
	}// End DeleteAll

	/** UpdateRecord
	 * @param aRecord
	 * @return
	 */
	public int UpdateRecord(MedicationFrequencyDTO aRecord) 
	{
		int mRecordId = -1;
		
		// Example: a prescription has rows for FrequencyId 1 and 2, and it is updated with a DTO
		// for FrequencyId 2. Both rows are deleted and only the new one is inserted, leaving a
		// single row. A "D" DTO leaves the prescription with no frequency rows and returns -1.
		DeleteMedicationFrequencyByIdAndPublish(aRecord.PrescriptionGuid, false);
		
		mRecordId = CreateRecord(aRecord);
		
		return mRecordId;
		
	}// End UpdateRecord

	/** GetAllRecords
	 * @return
	 */
	public IWDObjectList GetAllRecords() 
	{
		IWDObjectList mRecords = null;
		
		String mSQL = "SELECT * FROM MedicationFrequency";		 
		Cursor mCursor = mDatabase.rawQuery(mSQL, null);
		
		int mNumRows = mCursor.getCount();
		
		// An empty table yields null rather than an empty list.
		if(mNumRows >  0)
		{
			mRecords = new WDObjectList();
			
			while (mCursor.moveToNext()) 
			{
				MedicationFrequencyDTO mRecord = GetRecord(mCursor);
				
				mRecords.AddItem(mRecord);
				
			}// End While
			
		}// End if
		
		mCursor.close();   
			
		return mRecords;
		
	}// End GetAllRecords

	/** GetRecord
	 * @param aCursor
	 * @return
	 */
	private MedicationFrequencyDTO GetRecord(Cursor aCursor) 
	{
		MedicationFrequencyDTO mRecord = new MedicationFrequencyDTO();
			
		// Columns are read by name, so their order in the table does not matter.
		mRecord.FrequencyId = aCursor.getInt(aCursor.getColumnIndex("FrequencyId"));
		mRecord.Expression = aCursor.getString(aCursor.getColumnIndex("Expression"));
		mRecord.PrescriptionGuid = aCursor.getString(aCursor.getColumnIndex("PrescriptionGuid"));
			
		return mRecord;
		
	}// End GetRecord
	
	/** GetRecord
	 * @param aId
	 * @return
	 */
	public MedicationFrequencyDTO GetRecord(String aId) 
	{
		MedicationFrequencyDTO mRecord = null;
			
		String mSQL = "SELECT * FROM MedicationFrequency WHERE PrescriptionGuid =?"; 
	    String[] mWhereArgs = { String.valueOf(aId) };
			 
		Cursor mCursor = mDatabase.rawQuery(mSQL, mWhereArgs);
		
		// Returns only the first row for this PrescriptionGuid, or null if there is none.
		if(mCursor.moveToFirst())
			mRecord = GetRecord(mCursor);
					
		mCursor.close();   
			
		return mRecord;
		
	}// End GetRecord

	/** (non-Javadoc)
	 * @see com.selritra.framework.IWDObject#GetClassName()
	 */
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}

}// End MedicationFrequencyDAO
