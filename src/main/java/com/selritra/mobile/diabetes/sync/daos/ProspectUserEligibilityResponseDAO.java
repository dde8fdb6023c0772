/*
 * Writes ProspectUserEligibilityResponseDTO objects into the ProspectUserEligibilityResponse table
 * of an SQLCipher database and reads them all back. Rows are only inserted or wiped as a whole:
 * there is no lookup or delete by key, so DeleteAll is the only way this class removes rows.
 * Reading maps each row by column name through the private cursor mapper. An empty table yields
 * null rather than an empty list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ProspectUserEligibilityResponseDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ProspectUserEligibilityResponseDAO extends SQLDataAccessObject
{	
	private static final long serialVersionUID = 1L;
	
	/*
	 * Constructors
	 */
	public ProspectUserEligibilityResponseDAO(SQLiteDatabase database)
	{
		super(database);
	}
	
	
	
    public int CreateRecord(ProspectUserEligibilityResponseDTO prospectUserEligibilityResponseDTO)
    {
    	// Stays -1 for a DTO marked "D", which is skipped without touching the table;
    	// CRUDOperation must be non-null.
    	int newRowID = -1;
    	
    	if(prospectUserEligibilityResponseDTO.CRUDOperation.equals("D")){
    		return newRowID;
    	}
    	
		// The table name is spelled out here and again in DeleteAll and GetAllRecords, so all
		// three must change together.
		String sqlQuery = "INSERT INTO ProspectUserEligibilityResponse ("
					+ "ExternalPatientID, "//1
					+ "MemberID, "//2
					+ "FirstName, "//3
					+ "LastName, "//4
					+ "DateOfBirthInMillis, "//5
					+ "Gender, "//6
					+ "Email, "//7
					+ "PhoneNumber, "//8
					+ "Address1, "//9
					+ "Address2, "//10
					+ "City, "//11
					+ "State, "//12
					+ "ZipCode, "//13
					+ "IsEligible, "//14
					+ "ProspectEligibilityRowversionID, "//15
					+ "ProspectEligibilityUserID"//16
                     + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
		
		SQLiteStatement sqlStatement = mDatabase.compileStatement(sqlQuery);
		// Bind positions come from pre-incrementing this counter, so they follow the order of the
		// bind calls: ExternalPatientID gets 1, DateOfBirthInMillis 5 and
		// ProspectEligibilityUserID 16. A new or moved column needs its bind call at the same
		// point as in the column list, otherwise every later value shifts into the wrong column.
		int columnCounter = 0;			
		
		// Missing strings are bound with bindNull so the column holds SQL NULL; the numeric fields
		// are bound without a null check.
		if(prospectUserEligibilityResponseDTO.ExternalPatientID != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.ExternalPatientID);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.MemberID != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.MemberID);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.FirstName != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.FirstName);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.LastName != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.LastName);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		sqlStatement.bindLong(++columnCounter, prospectUserEligibilityResponseDTO.DateOfBirthInMillis);
		sqlStatement.bindLong(++columnCounter, prospectUserEligibilityResponseDTO.Gender);
		if(prospectUserEligibilityResponseDTO.Email != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.Email);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.PhoneNumber != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.PhoneNumber);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.Address1 != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.Address1);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.Address2 != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.Address2);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.City != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.City);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.State != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.State);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		if(prospectUserEligibilityResponseDTO.ZipCode != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.ZipCode);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		sqlStatement.bindLong(++columnCounter, prospectUserEligibilityResponseDTO.IsEligible);
		if(prospectUserEligibilityResponseDTO.ProspectEligibilityRowversionID != null){
			sqlStatement.bindString(++columnCounter, prospectUserEligibilityResponseDTO.ProspectEligibilityRowversionID);
		}else{
			sqlStatement.bindNull(++columnCounter);
		}
		sqlStatement.bindLong(++columnCounter, prospectUserEligibilityResponseDTO.ProspectEligibilityUserID);
		
		// The finally block clears and closes the statement whether or not the insert throws. The
		// returned value is the row ID from executeInsert, narrowed to int.
		try{
			newRowID = (int) sqlStatement.executeInsert();
		}finally{
			sqlStatement.clearBindings();
			sqlStatement.close();
		}
    	return newRowID;
    }
	
	
	
	/**
	 * Removes every row and returns true only when at least one row existed.
	 */
	public boolean DeleteAll()
	{
		int affectedRows = mDatabase.delete("ProspectUserEligibilityResponse", null, null);
		return affectedRows > 0;
	}
	
	
	
	public IWDObjectList GetAllRecords()
	{
		// Stays null when the table is empty, so callers must check for null before iterating.
		IWDObjectList anObjectList = null;	
		String sqlQuery = "SELECT * FROM ProspectUserEligibilityResponse";
		
		Cursor cursor = mDatabase.rawQuery(sqlQuery, null);
		
		if(cursor.getCount() > 0){
			anObjectList = new WDObjectList();
			
			// The cursor starts before the first row, so moveToNext visits each row once.
			while(cursor.moveToNext()){
				anObjectList.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return anObjectList;
	}
	
	
	/*
	 * Custom methods
	 */
	private ProspectUserEligibilityResponseDTO GetRecord(Cursor cursor){
		// Reads the row the cursor currently points at, finding columns by name. Gender and
		// IsEligible are read back as ints, the values CreateRecord stored with bindLong.
		ProspectUserEligibilityResponseDTO aDTO = new ProspectUserEligibilityResponseDTO();

		aDTO.ExternalPatientID = cursor.getString(cursor.getColumnIndex("ExternalPatientID"));
		aDTO.MemberID = cursor.getString(cursor.getColumnIndex("MemberID"));
		aDTO.FirstName = cursor.getString(cursor.getColumnIndex("FirstName"));
		aDTO.LastName = cursor.getString(cursor.getColumnIndex("LastName"));    	
		aDTO.DateOfBirthInMillis	= cursor.getLong(cursor.getColumnIndex("DateOfBirthInMillis"));
		aDTO.Gender = cursor.getInt(cursor.getColumnIndex("Gender"));
		aDTO.Email = cursor.getString(cursor.getColumnIndex("Email"));    	
		aDTO.PhoneNumber = cursor.getString(cursor.getColumnIndex("PhoneNumber"));    	
		aDTO.Address1	= cursor.getString(cursor.getColumnIndex("Address1"));
		aDTO.Address2 = cursor.getString(cursor.getColumnIndex("Address2"));
		aDTO.City = cursor.getString(cursor.getColumnIndex("City"));    	
		aDTO.State = cursor.getString(cursor.getColumnIndex("State"));    	
		aDTO.ZipCode	= cursor.getString(cursor.getColumnIndex("ZipCode"));
		aDTO.IsEligible = cursor.getInt(cursor.getColumnIndex("IsEligible"));
		aDTO.ProspectEligibilityRowversionID	= cursor.getString(cursor.getColumnIndex("ProspectEligibilityRowversionID"));
		aDTO.ProspectEligibilityUserID = cursor.getLong(cursor.getColumnIndex("ProspectEligibilityUserID"));
		return aDTO;
	}
	
	
	/**
	 * Reports the runtime class's simple name.
	 */
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}	
}
