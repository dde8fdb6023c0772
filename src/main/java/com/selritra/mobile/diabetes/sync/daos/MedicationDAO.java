/*
 * Stores medication rows in the encrypted Medication table and maps them to and from MedicationDTO
 * objects. Inserts bind each DTO field to a positional parameter. Every read goes through the
 * private cursor mapper, which finds columns by name. A successful insert, and by default a
 * successful delete, publishes the affected DTO on the platform event bus. An update deletes the
 * MedId row without publishing and then inserts normally, so listeners see one event carrying the
 * new record. List queries return null, not an empty list, when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MedicationDAO extends SQLDataAccessObject 
{
	private static final long serialVersionUID = 1L;

	/** MedicationDAO
	 * @param aDatabase
	 */
	public MedicationDAO(SQLiteDatabase aDatabase) 
	{
		super(aDatabase);
		
	}// End MedicationDAO

	/** CreateRecord
	 * Records flagged for deletion ("D") are not inserted and yield -1.
	 * @param aRecord
	 * @return
	 */
	public int CreateRecord(MedicationDTO aRecord)
	{ 
		// Any path that skips or fails the insert leaves this value, so a caller cannot tell a
		// skipped record from a failed insert by the result alone.
		int mRecordId = -1;		
		
		// CRUDOperation must be non-null, because equals is called on it.
		if(!aRecord.CRUDOperation.equals("D"))
		{
			String mSQL = "INSERT INTO Medication "+
							"(MedId, MedNameCount, MedName, MedStrength, MedStrengthUOM, IsMetabolic, MedClassId, MedCategoryId, MaxSingleDose, MaxDailyDose, DoseUOM, MedPrescriptionRoute, MedPrescriptionRouteLayman, MedDosageForm, "+
							"InsulinType, DIA, DIAOffset) " +
							" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
		
			// Placeholders 1 to 17 follow the column list above, and the binds below must keep
			// that order.
			SQLiteStatement mSqlStatement = mDatabase.compileStatement(mSQL);

			mSqlStatement.bindLong(1, aRecord.MedId);
			mSqlStatement.bindLong(2, aRecord.MedNameCount);
			// Each string column is bound as NULL when its DTO field is null. The numeric fields
			// are bound directly, with no null check.
			if(aRecord.MedName != null)
				mSqlStatement.bindString(3, aRecord.MedName);
			else 
				mSqlStatement.bindNull(3);
			if(aRecord.MedStrength != null)
				mSqlStatement.bindString(4, aRecord.MedStrength);
			else 
				mSqlStatement.bindNull(4);
			if(aRecord.MedStrengthUOM != null)
				mSqlStatement.bindString(5, aRecord.MedStrengthUOM);
			else 
				mSqlStatement.bindNull(5);
			mSqlStatement.bindLong(6, aRecord.IsMetabolic);
			mSqlStatement.bindLong(7, aRecord.MedClassId);
			mSqlStatement.bindLong(8, aRecord.MedCategoryId);
			mSqlStatement.bindDouble(9, aRecord.MaxSingleDose);
			mSqlStatement.bindDouble(10, aRecord.MaxDailyDose);
			if(aRecord.DoseUOM != null)
				mSqlStatement.bindString(11, aRecord.DoseUOM);
			else 
				mSqlStatement.bindNull(11);
			if(aRecord.MedPrescriptionRoute != null)
				mSqlStatement.bindString(12, aRecord.MedPrescriptionRoute);
			else 
				mSqlStatement.bindNull(12);
			if(aRecord.MedPrescriptionRouteLayman != null)
				mSqlStatement.bindString(13, aRecord.MedPrescriptionRouteLayman);
			else 
				mSqlStatement.bindNull(13);
			if(aRecord.MedDosageForm != null)
				mSqlStatement.bindString(14, aRecord.MedDosageForm);
			else 
				mSqlStatement.bindNull(14);
			if(aRecord.InsulinType != null)
				mSqlStatement.bindString(15, aRecord.InsulinType);
			else 
				mSqlStatement.bindNull(15);
			mSqlStatement.bindDouble(16, aRecord.DIA);
			mSqlStatement.bindDouble(17, aRecord.DIAOffset);
			// executeInsert returns the new row ID, or -1 if the insert fails, and the value is
			// narrowed to int here.
			mRecordId = (int)mSqlStatement.executeInsert();
			mSqlStatement.clearBindings();
			// The statement is compiled anew on every call, so it is closed here rather than kept.
			mSqlStatement.close();
			
			// Only a positive row ID raises the event, so failed inserts and skipped records are
			// never published.
			if(mRecordId >  0)
			{
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aRecord);
			}
		}// End if
		
		
		
		return mRecordId;
		
	}// End CreateRecord

	/** DeleteMedicationById
	 * @param aId
	 * @return
	 */
	public boolean DeleteMedicationById(int aId) 
	{
		return DeleteMedicationByIdAndPublish(aId, true);
		
	}// End DeleteMedicationById
	
	/** DeleteMedicationByIdAndPublish
	 * @param aId
	 * @param aPublish
	 * @return
	 */
	public boolean DeleteMedicationByIdAndPublish(int aId, boolean aPublish) 
	{
		boolean mIsSuccess = false;
		// The row is read before it is deleted so the removed record can be published. It is null
		// when no row has this MedId, but then nothing is deleted and nothing is published.
		MedicationDTO mRecord = (MedicationDTO)GetRecord(aId);
		
		String mTable = "Medication";
	    String mWhereClause = "MedId =?";
	    String[] mWhereArgs = { String.valueOf(aId) };
	    
	    // Removes every row with this MedId, and the returned count drives both the event and the
	    // result.
	    int mNumRowsDeleted = mDatabase.delete(mTable, mWhereClause, mWhereArgs);      
		
	    if(aPublish && mNumRowsDeleted > 0)
		{
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(mRecord);
		}
	    
		if(mNumRowsDeleted > 0)
			mIsSuccess = true;
		
		return mIsSuccess;
		
	}// End DeleteMedicationByIdAndPublish
	
	/** DeleteAll
	 * @return
	 */
	public boolean DeleteAll() 
	{
		boolean mIsSuccess = false;
		
		String mWhereClause = null;
		String[] mWhereArgs = null;
		String mTable = "Medication";
		
		// A null where clause and null arguments delete every row. Nothing is published, and the
		// result is false when the table was already empty.
		int mNumRowsDeleted = mDatabase.delete(mTable, mWhereClause, mWhereArgs);      
		
		if(mNumRowsDeleted > 0)
			mIsSuccess = true;
		
		return mIsSuccess;
	}// End DeleteAll

	/** UpdateRecord
	 * @param aRecord
	 * @return
	 */
	public int UpdateRecord(MedicationDTO aRecord) 
	{
		int mRecordId = -1;
		
		// Publishing is off for this delete, so the delete half of the update raises no event, and
		// CreateRecord publishes the new record if its insert succeeds. Example: a DTO with
		// CRUDOperation "D" removes the old row, inserts nothing and returns -1 with no event at
		// all.
		DeleteMedicationByIdAndPublish(aRecord.MedId, false);
		
		mRecordId = CreateRecord(aRecord);
		
		return mRecordId;
		
	}// End UpdateRecord

	/** GetAllRecords
	 * @return
	 */
	public IWDObjectList GetAllRecords() 
	{
		IWDObjectList mRecords = null;
		
		String mSQL = "SELECT * FROM Medication";		 
		Cursor mCursor = mDatabase.rawQuery(mSQL, null);
		
		// The count is checked first so that an empty table yields null instead of an empty list.
		int mNumRows = mCursor.getCount();
		
		if(mNumRows >  0)
		{
			mRecords = new WDObjectList();
			
			// A fresh cursor sits before the first row, so moveToNext visits each row exactly
			// once, starting with the first.
			while (mCursor.moveToNext()) 
			{
				MedicationDTO mRecord = GetRecord(mCursor);
				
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
	private MedicationDTO GetRecord(Cursor aCursor) 
	{
		MedicationDTO mRecord = new MedicationDTO();
			
		// Columns are looked up by name, so this works for any SELECT * on Medication whatever the
		// column order.
		mRecord.MedId = aCursor.getInt(aCursor.getColumnIndex("MedId"));
		mRecord.MedNameCount = aCursor.getInt(aCursor.getColumnIndex("MedNameCount"));
		mRecord.MedName = aCursor.getString(aCursor.getColumnIndex("MedName"));
		mRecord.MedStrength = aCursor.getString(aCursor.getColumnIndex("MedStrength"));
		mRecord.MedStrengthUOM = aCursor.getString(aCursor.getColumnIndex("MedStrengthUOM"));
		mRecord.IsMetabolic = aCursor.getInt(aCursor.getColumnIndex("IsMetabolic"));
		mRecord.MedClassId = aCursor.getInt(aCursor.getColumnIndex("MedClassId"));
		mRecord.MedCategoryId = aCursor.getInt(aCursor.getColumnIndex("MedCategoryId"));
		mRecord.MaxSingleDose = aCursor.getDouble(aCursor.getColumnIndex("MaxSingleDose"));
		mRecord.MaxDailyDose = aCursor.getDouble(aCursor.getColumnIndex("MaxDailyDose"));
		mRecord.DoseUOM = aCursor.getString(aCursor.getColumnIndex("DoseUOM"));
		mRecord.MedPrescriptionRoute = aCursor.getString(aCursor.getColumnIndex("MedPrescriptionRoute"));
		mRecord.MedPrescriptionRouteLayman = aCursor.getString(aCursor.getColumnIndex("MedPrescriptionRouteLayman"));
		mRecord.MedDosageForm = aCursor.getString(aCursor.getColumnIndex("MedDosageForm"));
		mRecord.InsulinType = aCursor.getString(aCursor.getColumnIndex("InsulinType"));
		mRecord.DIA = aCursor.getDouble(aCursor.getColumnIndex("DIA"));
		mRecord.DIAOffset = aCursor.getDouble(aCursor.getColumnIndex("DIAOffset"));
			
		return mRecord;
		
	}// End GetRecord
	
	/** GetRecord
	 * @param aId
	 * @return
	 */
	public MedicationDTO GetRecord(int aId) 
	{
		MedicationDTO mRecord = null;
			
		String mSQL = "SELECT * FROM Medication WHERE MedId =?"; 
	    String[] mWhereArgs = { String.valueOf(aId) };
			 
		Cursor mCursor = mDatabase.rawQuery(mSQL, mWhereArgs);
		
		// Returns null when no row matches, and only the first row is mapped if several share the
		// MedId.
		if(mCursor.moveToFirst())
			mRecord = GetRecord(mCursor);
					
		mCursor.close();   
			
		return mRecord;
		
	}// End GetRecord
	
	/** RetrieveMedicationByMedNameQueryDTO
	 * @param MedName
	 * @return
	 */
	public MedicationDTO RetrieveMedicationByMedNameQueryDTO(String MedName) 
	{
		MedicationDTO mRecord = null;
			
		String mSQL = "SELECT * FROM Medication WHERE MedName = ?"; 
	    // String.valueOf turns a null name into the text "null". A null argument therefore matches
	    // only a stored name with that text, never a NULL MedName.
	    String[] mWhereArgs = { String.valueOf(MedName) };
			 
		Cursor mCursor = mDatabase.rawQuery(mSQL, mWhereArgs);
		int mNumRows = mCursor.getCount();
		// When several medications share a name, only the first matching row is returned.
		if(mNumRows >  0)
		{
			if(mCursor.moveToFirst())
				mRecord = GetRecord(mCursor);			
		}
					
		mCursor.close();   
			
		return mRecord;
		
	}// End RetrieveMedicationByMedNameQueryDTO
	
	/** RetrieveMedListByMedCategoryIdQueryDTO
	 * @param medCategoryId
	 * @return
	 */
	public IWDObjectList RetrieveMedListByMedCategoryIdQueryDTO(int medCategoryId) 
	{
		IWDObjectList mRecords = null;
		
		String mSQL = "SELECT * FROM Medication WHERE MedCategoryId = ?";		 
	    String[] mWhereArgs = { String.valueOf(medCategoryId) };
		Cursor mCursor = mDatabase.rawQuery(mSQL, mWhereArgs);
		
		int mNumRows = mCursor.getCount();
		
		if(mNumRows >  0)
		{
			mRecords = new WDObjectList();
			
			while (mCursor.moveToNext()) 
			{
				MedicationDTO mRecord = GetRecord(mCursor);
				
				mRecords.AddItem(mRecord);
				
			}// End While
			
		}// End if
		
		mCursor.close();   
			
		return mRecords;
		
	}// End  RetrieveMedListByMedCategoryIdQueryDTO
	
	/** RetrieveShortActingMedicationListQueryDTO
	 * @return
	 */
	public IWDObjectList RetrieveShortActingMedicationListQueryDTO() 
	{
		IWDObjectList mRecords = null;
		
		// Both letter cases of "s" are accepted, and rows with any other InsulinType or a NULL one
		// are left out.
		String mSQL = "SELECT * FROM Medication WHERE InsulinType = 's' OR InsulinType = 'S'";		 
		Cursor mCursor = mDatabase.rawQuery(mSQL, null);
		
		int mNumRows = mCursor.getCount();
		
		if(mNumRows >  0)
		{
			mRecords = new WDObjectList();
			
			while (mCursor.moveToNext()) 
			{
				MedicationDTO mRecord = GetRecord(mCursor);
				
				mRecords.AddItem(mRecord);
				
			}// End While
			
		}// End if
		
		mCursor.close();   
			
		return mRecords;
		
	}

	/** (non-Javadoc)
	 * @see com.selritra.framework.IWDObject#GetClassName()
	 */
	@Override
	public String GetClassName() 
	{
		// Uses the runtime class, so a subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}

}// End MedicationDAO
