/*
 * Holds shipment address rows in the ModifyShipmentAddressRequest table and maps them to
 * ModifyShipmentAddressRequestDTO. The class offers only three operations: insert one address,
 * read them all, and clear the table. It has no lookup by key, no update and no single-row delete,
 * so rows accumulate until DeleteAll runs. Nothing is published on the event bus.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ModifyShipmentAddressRequestDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ModifyShipmentAddressRequestDAO extends SQLDataAccessObject 
{
	private static final long serialVersionUID = 1L;

	/** ModifyShipmentAddressRequestDAO
	 * @param aDatabase
	 */
	public ModifyShipmentAddressRequestDAO(SQLiteDatabase aDatabase) 
	{
		super(aDatabase);
		
	}// End ModifyShipmentAddressRequestDAO

	/** CreateRecord
	 * Records flagged for deletion ("D") are not inserted and yield -1.
	 * @param aRecord
	 * @return
	 */
	public int CreateRecord(ModifyShipmentAddressRequestDTO aRecord)
	{ 
		int mRecordId = -1;		
		
		// CRUDOperation must be non-null, because equals is called on it.
		if(!aRecord.CRUDOperation.equals("D"))
		{
			String mSQL = "INSERT INTO ModifyShipmentAddressRequest "+
							"(AddressLine1, AddressLine2, City, StateID, CountryID, ZipCode, IsDefaultAddress) " +
							" VALUES (?, ?, ?, ?, ?, ?, ?);";
		
			// The seven placeholders follow the column list above, and the binds below must keep
			// that order.
			SQLiteStatement mSqlStatement = mDatabase.compileStatement(mSQL);

			if(aRecord.AddressLine1 != null)
				mSqlStatement.bindString(1, aRecord.AddressLine1);
			else 
				mSqlStatement.bindNull(1);
			if(aRecord.AddressLine2 != null)
				mSqlStatement.bindString(2, aRecord.AddressLine2);
			else 
				mSqlStatement.bindNull(2);
			if(aRecord.City != null)
				mSqlStatement.bindString(3, aRecord.City);
			else 
				mSqlStatement.bindNull(3);
			// StateID, CountryID and IsDefaultAddress are bound as integers with no null check.
			// The string columns are bound as NULL when absent.
			mSqlStatement.bindLong(4, aRecord.StateID);
			mSqlStatement.bindLong(5, aRecord.CountryID);
			if(aRecord.ZipCode != null)
				mSqlStatement.bindString(6, aRecord.ZipCode);
			else 
				mSqlStatement.bindNull(6);
			mSqlStatement.bindLong(7, aRecord.IsDefaultAddress);
			// Returns the row ID from executeInsert, or -1 on failure, narrowed to int.
			mRecordId = (int)mSqlStatement.executeInsert();
			mSqlStatement.clearBindings();
			mSqlStatement.close();
			
		}// End if
		
		
		
		return mRecordId;
		
	}// End CreateRecord

	
	/** DeleteAll
	 * @return
	 */
	public boolean DeleteAll() 
	{
		boolean mIsSuccess = false;
		
		String mWhereClause = null;
		String[] mWhereArgs = null;
		String mTable = "ModifyShipmentAddressRequest";
		
		// A null where clause deletes every stored address, and the result is false when none
		// existed.
		int mNumRowsDeleted = mDatabase.delete(mTable, mWhereClause, mWhereArgs);      
		
		if(mNumRowsDeleted > 0)
			mIsSuccess = true;
		
		return mIsSuccess;
	}// End DeleteAll


	/** GetAllRecords
	 * @return
	 */
	public IWDObjectList GetAllRecords() 
	{
		IWDObjectList mRecords = null;
		
		String mSQL = "SELECT * FROM ModifyShipmentAddressRequest";		 
		Cursor mCursor = mDatabase.rawQuery(mSQL, null);
		
		int mNumRows = mCursor.getCount();
		
		// An empty table yields null rather than an empty list.
		if(mNumRows >  0)
		{
			mRecords = new WDObjectList();
			
			while (mCursor.moveToNext()) 
			{
				ModifyShipmentAddressRequestDTO mRecord = GetRecord(mCursor);
				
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
	private ModifyShipmentAddressRequestDTO GetRecord(Cursor aCursor) 
	{
		ModifyShipmentAddressRequestDTO mRecord = new ModifyShipmentAddressRequestDTO();
			
		// Columns are read by name, and IsDefaultAddress comes back as the same integer that was
		// bound on insert.
		mRecord.AddressLine1 = aCursor.getString(aCursor.getColumnIndex("AddressLine1"));
		mRecord.AddressLine2 = aCursor.getString(aCursor.getColumnIndex("AddressLine2"));
		mRecord.City = aCursor.getString(aCursor.getColumnIndex("City"));
		mRecord.StateID = aCursor.getInt(aCursor.getColumnIndex("StateID"));
		mRecord.CountryID = aCursor.getInt(aCursor.getColumnIndex("CountryID"));
		mRecord.ZipCode = aCursor.getString(aCursor.getColumnIndex("ZipCode"));
		mRecord.IsDefaultAddress = aCursor.getInt(aCursor.getColumnIndex("IsDefaultAddress"));
			
		return mRecord;
		
	}// End GetRecord
	

	/** (non-Javadoc)
	 * @see com.selritra.framework.IWDObject#GetClassName()
	 */
	@Override
	public String GetClassName() 
	{
		// Uses the runtime class, so a subclass reports its own simple name.
		return this.getClass().getSimpleName();
	}

}// End ModifyShipmentAddressRequestDAO
