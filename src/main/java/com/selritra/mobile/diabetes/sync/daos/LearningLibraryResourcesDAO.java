/*
 * Keeps the per-item like, favourite, read and count state of learning library entries in the
 * LearningLibraryResources table, and stores the last sync time for that table as a flag. Rows are
 * written from LearningLibraryResourcesDTO objects by CreateRecord and read back by the private
 * GetRecord(Cursor), which every query uses. UpdateRecord replaces rows by deleting on
 * LibraryItemId and then inserting. List queries return null when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO class - required for SQL CRUD operation on the LearningLibraryResources
 * table. It has the create, read, update, delete and sync flag methods.
 */
public class LearningLibraryResourcesDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

	public LearningLibraryResourcesDAO(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * Stores the time under a fixed flag key through the flag manager from mDaoFactory;
	 * ReadFlag_SyncDateTime reads the same key.
	 */
	public void WriteFlag_SyncDateTime(long nSyncDateTime) {
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.PutLong("Flag_LearningLibraryResourcesDTO_SyncDateTime", nSyncDateTime);
	}

	/**
	 * Returns 0 when the flag has never been written.
	 */
	public long ReadFlag_SyncDateTime() {
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.GetLong("Flag_LearningLibraryResourcesDTO_SyncDateTime", 0L);
	}

	/**
	 * Create a record in database
	 **/

	public int CreateRecord(LearningLibraryResourcesDTO LSLearningLibraryResourcesDTO) {
		// CRUDOperation must be non-null; DTOs marked "D" are skipped and the method returns -1.
		if (LSLearningLibraryResourcesDTO.CRUDOperation.equals("D"))
			return -1;
		// The eight placeholders follow the column list in order, and the bind indices below must
		// match it.
		SQLiteStatement stmt = mDatabase.compileStatement("INSERT INTO LearningLibraryResources (LibraryItemId, ItemId, ContentType, LikeUnlikeStatus, FavoriteStatus, ReadUnreadStatus, FavouriteCount, LikeCount) VALUES (?, ?, ?, ?, ?, ?, ?, ?);");
		if (LSLearningLibraryResourcesDTO.LibraryItemId != null)
			stmt.bindString(1, LSLearningLibraryResourcesDTO.LibraryItemId);
		else
			stmt.bindNull(1);
		if (LSLearningLibraryResourcesDTO.ItemId != null)
			stmt.bindString(2, LSLearningLibraryResourcesDTO.ItemId);
		else
			stmt.bindNull(2);
		stmt.bindLong(3, LSLearningLibraryResourcesDTO.ContentType);
		stmt.bindLong(4, LSLearningLibraryResourcesDTO.LikeUnlikeStatus);
		stmt.bindLong(5, LSLearningLibraryResourcesDTO.FavoriteStatus);
		stmt.bindLong(6, LSLearningLibraryResourcesDTO.ReadUnreadStatus);
		stmt.bindLong(7, LSLearningLibraryResourcesDTO.FavouriteCount);
		stmt.bindLong(8, LSLearningLibraryResourcesDTO.LikeCount);
		// The row id returned by executeInsert is narrowed to int; the statement is then released
		// because it is compiled anew on each call.
		int ret = (int) stmt.executeInsert();
		stmt.clearBindings();
		stmt.close();
		return ret;
	}

	public boolean DeleteLearningLibraryResourcesById(String strLibraryItemId) {
		return DeleteLearningLibraryResourcesByIdAndPublish(strLibraryItemId, true);
	}
	

	/**
	 * The key is LibraryItemId, not ItemId, so every row that shares this LibraryItemId is
	 * removed. A null id becomes the string "null".
	 */
	public boolean DeleteLearningLibraryResourcesByIdAndPublish(String strLibraryItemId, boolean publish) {

		return mDatabase.delete("LearningLibraryResources", "LibraryItemId =?",
				new String[] { String.valueOf(strLibraryItemId) }) > 0;
	}

	public boolean DeleteAll() {
		return mDatabase.delete("LearningLibraryResources", null, null) > 0;
	}

	/**
	 * Because the delete matches on LibraryItemId, rows "L1"/"A" and "L1"/"B" both go, and only
	 * the new DTO remains afterwards. A DTO marked "D" only deletes.
	 */
	public int UpdateRecord(LearningLibraryResourcesDTO LSLearningLibraryResourcesDTO) {
		DeleteLearningLibraryResourcesByIdAndPublish(LSLearningLibraryResourcesDTO.LibraryItemId,false);
		return CreateRecord(LSLearningLibraryResourcesDTO);
	}

	/**
	 * Returns null rather than an empty list when the table has no rows.
	 */
	public IWDObjectList GetAllRecords() {
		IWDObjectList list = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM LearningLibraryResources", null);
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				LearningLibraryResourcesDTO dto = GetRecord(cursor);
				list.AddItem(dto);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Columns are read by name, so their order in the table does not matter.
	 */
	private LearningLibraryResourcesDTO GetRecord(Cursor cursor) {
		LearningLibraryResourcesDTO LSLearningLibraryResourcesDTO = new LearningLibraryResourcesDTO();
		LSLearningLibraryResourcesDTO.LibraryItemId = cursor.getString(cursor.getColumnIndex("LibraryItemId"));
		LSLearningLibraryResourcesDTO.ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));
		LSLearningLibraryResourcesDTO.ContentType = cursor.getInt(cursor.getColumnIndex("ContentType"));
		LSLearningLibraryResourcesDTO.LikeUnlikeStatus = cursor.getInt(cursor.getColumnIndex("LikeUnlikeStatus"));
		LSLearningLibraryResourcesDTO.FavoriteStatus = cursor.getInt(cursor.getColumnIndex("FavoriteStatus"));
		LSLearningLibraryResourcesDTO.ReadUnreadStatus = cursor.getInt(cursor.getColumnIndex("ReadUnreadStatus"));
		LSLearningLibraryResourcesDTO.FavouriteCount = cursor.getLong(cursor.getColumnIndex("FavouriteCount"));
		LSLearningLibraryResourcesDTO.LikeCount = cursor.getLong(cursor.getColumnIndex("LikeCount"));
		return LSLearningLibraryResourcesDTO;
	}	

	/**
	 * Returns null if no row matches, and otherwise the first row returned.
	 */
	public LearningLibraryResourcesDTO GetRecord(String strLibraryItemId) {
		LearningLibraryResourcesDTO LSLearningLibraryResourcesDTO = null;

		Cursor cursor = mDatabase.rawQuery("SELECT * FROM LearningLibraryResources WHERE LibraryItemId =?",
				new String[] { String.valueOf(strLibraryItemId) });

		if (cursor.moveToFirst()) {
			LSLearningLibraryResourcesDTO = GetRecord(cursor);
		}
		cursor.close();
		return LSLearningLibraryResourcesDTO;
	}

	/**
	 * Returns the first LearningLibraryResources record whose ItemId equals the
	 * given id or matches the given LIKE pattern and which has the given
	 * content type, or null if there is none.
	 **/
	public LearningLibraryResourcesDTO GetRecordByContentAndContentTypeQueryDTO(String strItemId, String strItemIdWildPattern, int nType) {
		LearningLibraryResourcesDTO LSLearningLibraryResourcesDTO = null;
		// No ORDER BY is given, so when several rows match, which one comes first is up to SQLite.
		// The LIKE pattern is supplied by the caller, for example "abc%" for ids that start with
		// abc.
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM LearningLibraryResources WHERE  (ItemId = ? OR ItemId LIKE ?) AND ContentType = ?",
						new String[] { String.valueOf(strItemId), String.valueOf(strItemIdWildPattern), String.valueOf(nType) });

		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				LSLearningLibraryResourcesDTO = GetRecord(cursor);
			} 
		}
		cursor.close();
		return LSLearningLibraryResourcesDTO;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

}
