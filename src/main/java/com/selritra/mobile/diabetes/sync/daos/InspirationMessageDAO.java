package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The InspirationMessageDAO is the Data Access Object for the entity Inspiration Message.
 * This class provides the CRUD operations for Inspiration Message Domain objects.
 *  
 */

public class InspirationMessageDAO extends SQLDataAccessObject {
	private static final long serialVersionUID = 1L;
	/**
	 * Initialization of Parameterized Constructor...
	 *
	 * @param Database
	 *            Database to write
	 */
	public InspirationMessageDAO(SQLiteDatabase Database) {
		super(Database);

	}

	/**
	 * <p>Create Record method for creating records into the table 'InspirationMessage'</p>
	 * <p>Creates a new record in the database with a new sequence key</p>
	 * <p>Receives a InspirationMessageDTO as parameter which holds the data during the transaction.</p> 
	 * 
     *<pre><b>Pre-condition:</b> 
	 *		none
	 *</pre> 
	 *<pre><b>Post-condition:</b> 
	 *		Returns the row id of the inserted record,
	 *    or -1 if the record is flagged for deletion.
	 *</pre> 
	 * @param Dto
	 * 				InspirationMessageDTO bean holds the record to be inserted
	 * @return(int)  RowId
	 */
	public int CreateRecord(InspirationMessageDTO Dto) {
		int RowId = -1;
		// Rows flagged "D" are never inserted and -1 is returned. CRUDOperation must be non-null
		// or this throws NullPointerException.
		if(Dto.CRUDOperation.equals("D"))
		{
			return RowId;
		}
		// The statement is compiled on every call and closed before returning.
		SQLiteStatement InspirationMessageInsertStatement = mDatabase.compileStatement("INSERT INTO "
				+ "InspirationMessage" 
					+ " ("
				+ "ID, "
				+ "SetNumber, "
				+ "MessageTitle, "
				+ "ImageCategory, "
				+ "Content)"
				+ " VALUES (?, ?, ?, ?, ?);");
		if (Dto.ID != null) 
		{			
			InspirationMessageInsertStatement.bindString(1, Dto.ID);
		} else 
		{	
			InspirationMessageInsertStatement.bindNull(1);
		}
		InspirationMessageInsertStatement.bindLong(2, Dto.SetNumber);
		if (Dto.MessageTitle != null) 
		{			
			InspirationMessageInsertStatement.bindString(3, Dto.MessageTitle);
		} else 
		{	
			InspirationMessageInsertStatement.bindNull(3);
		}
		if (Dto.ImageCategory != null) 
		{			
			InspirationMessageInsertStatement.bindString(4, Dto.ImageCategory);
		} else 
		{	
			InspirationMessageInsertStatement.bindNull(4);
		}
		if (Dto.Content != null) 
		{			
			InspirationMessageInsertStatement.bindString(5, Dto.Content);
		} else 
		{	
			InspirationMessageInsertStatement.bindNull(5);
		}

		// executeInsert gives the new rowid as a long, or -1 if the insert fails. The cast narrows
		// it to the int this method returns.
		try {
			RowId = (int) InspirationMessageInsertStatement.executeInsert();
			InspirationMessageInsertStatement.clearBindings();
		} finally {
			InspirationMessageInsertStatement.close();
		}
		return RowId;
	}

	public boolean DeleteInspirationMessageById(String ID) {
		return DeleteInspirationMessageByIdAndPublish(ID,true);
	}
	
	/**
	 * Removes every row with this ID and returns true if at least one went. String.valueOf turns a
	 * null ID into the text "null", so that matches no real row.
	 */
	public boolean DeleteInspirationMessageByIdAndPublish(String ID,boolean isPublishedBoolean) {
		return mDatabase.delete("InspirationMessage", "ID =?", new String[] { String.valueOf(ID) }) > 0;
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
		return mDatabase.delete("InspirationMessage", null, null) > 0;
	}

	/**
	 * The update is a delete followed by an insert, so the row gets a new rowid. A DTO flagged "D"
	 * is deleted and not re-inserted, and -1 is returned.
	 */
	public int UpdateRecord(InspirationMessageDTO Dto) {
		this.DeleteInspirationMessageByIdAndPublish(Dto.ID, false);
		return this.CreateRecord(Dto);
	}

	/**
	 * Returns null rather than an empty list when the table has no rows, so callers must check for
	 * null.
	 */
	public IWDObjectList GetAllRecords() {
		IWDObjectList InspirationMessageDTO = null;
		Cursor mCursor = mDatabase.rawQuery("SELECT * FROM "
				+ "InspirationMessage", null);
		if (mCursor.getCount() > 0) {
			InspirationMessageDTO = new WDObjectList();
			while (mCursor.moveToNext()) {
				com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO InspirationMessagedto = GetRecord(mCursor);
				InspirationMessageDTO.AddItem(InspirationMessagedto);
			}
		}
		mCursor.close();
		return InspirationMessageDTO;
	}
	/**
	 * Builds a DTO from the cursor's current row.
	 */
	private com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO GetRecord(
			Cursor mCursor) {
		// Columns are looked up by name, so the column order of SELECT * does not matter.
		InspirationMessageDTO Dto = new com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO();
		Dto.ID = mCursor.getString(mCursor.getColumnIndex("ID"));
		Dto.SetNumber = mCursor.getInt(mCursor.getColumnIndex("SetNumber"));
		Dto.MessageTitle = mCursor.getString(mCursor.getColumnIndex("MessageTitle"));
		Dto.ImageCategory = mCursor.getString(mCursor.getColumnIndex("ImageCategory"));
		Dto.Content = mCursor.getString(mCursor.getColumnIndex("Content"));
		return Dto;

	}
	
		/**
		 * Returns the first matching row only, or null when no row has this ID.
		 */
		public InspirationMessageDTO GetRecord(String ID) {
		InspirationMessageDTO Dto = null;
		Cursor mCursor = mDatabase.rawQuery("SELECT * FROM "
				+ "InspirationMessage" + " WHERE ID =?",
				new String[] { String.valueOf(ID) });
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
