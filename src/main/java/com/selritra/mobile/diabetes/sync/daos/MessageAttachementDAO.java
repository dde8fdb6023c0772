/*
 * Keeps message attachment data (attachment ID, file name and owning MessageId) in the
 * MessageAttachement table, all bound as text. A message can have several rows. The by-id delete
 * and GetRecordList act on every attachment of one MessageId, while UpdateRecord replaces a single
 * attachment matched on both MessageId and AttachmentID. No method here publishes events, and list
 * reads return null instead of an empty list.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MessageAttachementDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class MessageAttachementDAO extends SQLDataAccessObject 
{
	private static final long serialVersionUID = 1L;

	/** MessageAttachementDAO
	 * @param aDatabase
	 */
	public MessageAttachementDAO(SQLiteDatabase aDatabase) 
	{
		super(aDatabase);
		
	}// End MessageAttachementDAO

	/** CreateRecord
	 * Records flagged for deletion ("D") are not inserted and yield -1.
	 * @param aRecord
	 * @return
	 */
	public int CreateRecord(MessageAttachementDTO aRecord)
	{ 
		int mRecordId = -1;		
		
		// CRUDOperation must be non-null, because equals is called on it.
		if(!aRecord.CRUDOperation.equals("D"))
		{
			String mSQL = "INSERT INTO MessageAttachement "+
							"(AttachmentID, FileName, MessageId) " +
							" VALUES (?, ?, ?);";
		
			SQLiteStatement mSqlStatement = mDatabase.compileStatement(mSQL);

			// All three placeholders take strings, each bound as NULL when its field is null, in
			// the column order AttachmentID, FileName, MessageId.
			if(aRecord.AttachmentID != null)
				mSqlStatement.bindString(1, aRecord.AttachmentID);
			else 
				mSqlStatement.bindNull(1);
			if(aRecord.FileName != null)
				mSqlStatement.bindString(2, aRecord.FileName);
			else 
				mSqlStatement.bindNull(2);
			if(aRecord.MessageId != null)
				mSqlStatement.bindString(3, aRecord.MessageId);
			else 
				mSqlStatement.bindNull(3);
			// Returns the row ID from executeInsert, or -1 on failure, narrowed to int.
			mRecordId = (int)mSqlStatement.executeInsert();
			mSqlStatement.clearBindings();
			mSqlStatement.close();
			
		}// End if
		
		
		
		return mRecordId;
		
	}// End CreateRecord

	/** DeleteMessageAttachementById
	 * @param aId
	 * @return
	 */
	public boolean DeleteMessageAttachementById(String aId) 
	{
		return DeleteMessageAttachementByIdAndPublish(aId, true);
		
	}// End DeleteMessageAttachementById
	
	/** DeleteMessageAttachementByIdAndPublish
	 * @param aId
	 * @param aPublish
	 * @return
	 */
	public boolean DeleteMessageAttachementByIdAndPublish(String aId, boolean aPublish) 
	{
		boolean mIsSuccess = false;
		
		String mTable = "MessageAttachement";
	    // Matches on MessageId, so a message with three attachments loses all three, not the one
	    // with a given AttachmentID.
	    String mWhereClause = "MessageId =?";
	    // A null id becomes the text "null" through String.valueOf and matches no NULL MessageId.
	    String[] mWhereArgs = { String.valueOf(aId) };
	    
	    int mNumRowsDeleted = mDatabase.delete(mTable, mWhereClause, mWhereArgs);      
		
	    if(mNumRowsDeleted > 0)
			mIsSuccess = true;
	    
		return mIsSuccess;
		
	}// End DeleteMessageAttachementByIdAndPublish
	
	/** DeleteAll
	 * @return
	 */
	public boolean DeleteAll() 
	{
		boolean mIsSuccess = false;
		
		String mWhereClause = null;
		String[] mWhereArgs = null;
		String mTable = "MessageAttachement";
		
		// A null where clause clears the whole table, and the result is false if it was already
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
	public int UpdateRecord(MessageAttachementDTO aRecord) 
	{
		int mRecordId = -1;
		
		// Only the attachment with this MessageId and AttachmentID is replaced. The message's other
		// attachments are kept.
		mDatabase.delete("MessageAttachement", "MessageId =? AND AttachmentID =?", new String[] { String.valueOf(aRecord.MessageId), String.valueOf(aRecord.AttachmentID) });
		
		// For a DTO marked "D", the matching attachment has already been removed, so nothing is
		// inserted and -1 comes back.
		mRecordId = CreateRecord(aRecord);
		
		return mRecordId;
		
	}// End UpdateRecord

	/** GetAllRecords
	 * @return
	 */
	public IWDObjectList GetAllRecords() 
	{
		IWDObjectList mRecords = null;
		
		String mSQL = "SELECT * FROM MessageAttachement";		 
		Cursor mCursor = mDatabase.rawQuery(mSQL, null);
		
		int mNumRows = mCursor.getCount();
		
		if(mNumRows >  0)
		{
			mRecords = new WDObjectList();
			
			while (mCursor.moveToNext()) 
			{
				MessageAttachementDTO mRecord = GetRecord(mCursor);
				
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
	private MessageAttachementDTO GetRecord(Cursor aCursor) 
	{
		MessageAttachementDTO mRecord = new MessageAttachementDTO();
			
		// Columns are read by name, so this works for any SELECT * on MessageAttachement.
		mRecord.AttachmentID = aCursor.getString(aCursor.getColumnIndex("AttachmentID"));
		mRecord.FileName = aCursor.getString(aCursor.getColumnIndex("FileName"));
		mRecord.MessageId = aCursor.getString(aCursor.getColumnIndex("MessageId"));
			
		return mRecord;
		
	}// End GetRecord
	
	/** GetRecordList
	 * @param aId
	 * @return
	 */
	public IWDObjectList GetRecordList(String aId) 
	{
		IWDObjectList mRecords = null;
		
		String mSQL = "SELECT * FROM MessageAttachement WHERE MessageId =?"; 
	    String[] mWhereArgs = { String.valueOf(aId) };
			 
		Cursor mCursor = mDatabase.rawQuery(mSQL, mWhereArgs);
		
		// An id with no attachments gives null, not an empty list, so callers must check before
		// iterating.
		int mNumRows = mCursor.getCount();
		
		if(mNumRows >  0)
		{
			mRecords = new WDObjectList();
			
			// The cursor starts before the first row, so each attachment of the message is added
			// once, in query order.
			while (mCursor.moveToNext()) 
			{
				MessageAttachementDTO mRecord = GetRecord(mCursor);
				
				mRecords.AddItem(mRecord);
				
			}// End While
			
		}// End if
		
		mCursor.close();   
			
		return mRecords;
		
	}// End GetRecordList

	/** (non-Javadoc)
	 * @see com.selritra.framework.IWDObject#GetClassName()
	 */
	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}

}// End MessageAttachementDAO
