/*
 * Stores and reads learning library items in the LearningLibrary table of an SQLCipher database,
 * converting between table rows and LearningLibraryDTO objects. CreateRecord binds each DTO field
 * to an INSERT, and the private GetRecord(Cursor) turns the current cursor row back into a DTO for
 * every query method. UpdateRecord replaces a row by deleting by LibraryItemId and then inserting.
 * Each list query returns null rather than an empty list when nothing matches, so callers must
 * check for null before iterating.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * DAO class - required for SQL CRUD operation on the LearningLibrary table.
 * It has the create, read, update and delete methods.
 */
public class LearningLibraryDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

	public LearningLibraryDAO(SQLiteDatabase database) {
		super(database);
	}

	/**
	 * Create a record in database table
	 **/

	public int CreateRecord(LearningLibraryDTO LSLearningLibraryDTO) {
		// CRUDOperation must be non-null, because equals is called on it; a DTO marked "D" is
		// never inserted and the method returns -1.
		if (LSLearningLibraryDTO.CRUDOperation.equals("D"))
			return -1;
		// The statement is compiled on each call, and its 18 placeholders follow the column list
		// in order, so the bind indices below must stay in step with that list.
		SQLiteStatement stmt = mDatabase
				.compileStatement("INSERT INTO LearningLibrary (LibraryItemId, ParentID, ContentType, DisplayOrder, Title, Description, ShortDescription, ContentId, ImageUrl, LikeUnlikeStatus, FavoriteStatus, ReadUnreadStatus, CreatedDateTimeInMillis, RecapDescription, IsCustomRecipe, LikeCount, CurriculumStatus, IsSkipEnabled) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		// A null string field is bound as SQL NULL rather than passed to bindString.
		if (LSLearningLibraryDTO.LibraryItemId != null)
			stmt.bindString(1, LSLearningLibraryDTO.LibraryItemId);
		else
			stmt.bindNull(1);
		if (LSLearningLibraryDTO.ParentID != null)
			stmt.bindString(2, LSLearningLibraryDTO.ParentID);
		else
			stmt.bindNull(2);
		// Numeric fields always go through bindLong, so an int field widens to long here.
		stmt.bindLong(3, LSLearningLibraryDTO.ContentType);
		stmt.bindLong(4, LSLearningLibraryDTO.DisplayOrder);
		if (LSLearningLibraryDTO.Title != null)
			stmt.bindString(5, LSLearningLibraryDTO.Title);
		else
			stmt.bindNull(5);
		if (LSLearningLibraryDTO.Description != null)
			stmt.bindString(6, LSLearningLibraryDTO.Description);
		else
			stmt.bindNull(6);
		if (LSLearningLibraryDTO.ShortDescription != null)
			stmt.bindString(7, LSLearningLibraryDTO.ShortDescription);
		else
			stmt.bindNull(7);
		if (LSLearningLibraryDTO.ContentId != null)
			stmt.bindString(8, LSLearningLibraryDTO.ContentId);
		else
			stmt.bindNull(8);
		if (LSLearningLibraryDTO.ImageUrl != null)
			stmt.bindString(9, LSLearningLibraryDTO.ImageUrl);
		else
			stmt.bindNull(9);
		stmt.bindLong(10, LSLearningLibraryDTO.LikeUnlikeStatus);
		stmt.bindLong(11, LSLearningLibraryDTO.FavoriteStatus);
		stmt.bindLong(12, LSLearningLibraryDTO.ReadUnreadStatus);
		stmt.bindLong(13, LSLearningLibraryDTO.CreatedDateTimeInMillis);
		if (LSLearningLibraryDTO.RecapDescription != null)
			stmt.bindString(14, LSLearningLibraryDTO.RecapDescription);
		else
			stmt.bindNull(14);
		stmt.bindLong(15, LSLearningLibraryDTO.IsCustomRecipe);
		stmt.bindLong(16, LSLearningLibraryDTO.LikeCount);
		stmt.bindLong(17, LSLearningLibraryDTO.CurriculumStatus);
		stmt.bindLong(18, LSLearningLibraryDTO.IsSkipEnabled);
		// executeInsert returns the new row id as a long, which is narrowed to int.
		int ret = (int) stmt.executeInsert();
		// The statement is not reused, so its bindings are cleared and it is closed before
		// returning.
		stmt.clearBindings();
		stmt.close();
		return ret;
	}

	public boolean DeleteLearningLibraryById(String strLibraryItemId) {
		return DeleteLearningLibraryByIdAndPublish(strLibraryItemId, true);
	}

	/**
	 * Deletes every row with this LibraryItemId and returns true only if at least one row went. A
	 * null id becomes the string "null" through String.valueOf, so it matches only an id spelled
	 * that way and never a NULL column.
	 */
	public boolean DeleteLearningLibraryByIdAndPublish(String strLibraryItemId, boolean publish) {

		return mDatabase.delete("LearningLibrary", "LibraryItemId =?",
				new String[] { String.valueOf(strLibraryItemId) }) > 0;
	}

	/**
	 * Returns false when the table was already empty, even though the call still succeeded.
	 */
	public boolean DeleteAll() {
		return mDatabase.delete("LearningLibrary", null, null) > 0;
	}

	/**
	 * The delete runs first so that the insert replaces the old row instead of adding a second row
	 * with the same id. A DTO marked "D" therefore has its row deleted, then CreateRecord returns
	 * -1 without inserting anything.
	 */
	public int UpdateRecord(LearningLibraryDTO LSLearningLibraryDTO) {
		DeleteLearningLibraryByIdAndPublish(LSLearningLibraryDTO.LibraryItemId, false);
		return CreateRecord(LSLearningLibraryDTO);
	}

	public IWDObjectList GetAllRecords() {
		IWDObjectList list = null;
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM LearningLibrary", null);
		// Zero rows leaves list null; otherwise moveToNext steps from the position before the
		// first row through every row.
		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				LearningLibraryDTO dto = GetRecord(cursor);
				list.AddItem(dto);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Columns are looked up by name, so the mapping does not depend on the column order that
	 * SELECT * returns.
	 */
	private LearningLibraryDTO GetRecord(Cursor cursor) {
		LearningLibraryDTO LSLearningLibraryDTO = new LearningLibraryDTO();
		LSLearningLibraryDTO.LibraryItemId = cursor.getString(cursor.getColumnIndex("LibraryItemId"));
		LSLearningLibraryDTO.ParentID = cursor.getString(cursor.getColumnIndex("ParentID"));
		LSLearningLibraryDTO.ContentType = cursor.getInt(cursor.getColumnIndex("ContentType"));
		LSLearningLibraryDTO.DisplayOrder = cursor.getLong(cursor.getColumnIndex("DisplayOrder"));
		LSLearningLibraryDTO.Title = cursor.getString(cursor.getColumnIndex("Title"));
		LSLearningLibraryDTO.Description = cursor.getString(cursor.getColumnIndex("Description"));
		LSLearningLibraryDTO.ShortDescription = cursor.getString(cursor.getColumnIndex("ShortDescription"));
		LSLearningLibraryDTO.ContentId = cursor.getString(cursor.getColumnIndex("ContentId"));
		LSLearningLibraryDTO.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
		LSLearningLibraryDTO.LikeUnlikeStatus = cursor.getInt(cursor.getColumnIndex("LikeUnlikeStatus"));
		LSLearningLibraryDTO.FavoriteStatus = cursor.getInt(cursor.getColumnIndex("FavoriteStatus"));
		LSLearningLibraryDTO.ReadUnreadStatus = cursor.getInt(cursor.getColumnIndex("ReadUnreadStatus"));
		LSLearningLibraryDTO.CreatedDateTimeInMillis = cursor.getLong(cursor.getColumnIndex("CreatedDateTimeInMillis"));
		LSLearningLibraryDTO.RecapDescription = cursor.getString(cursor.getColumnIndex("RecapDescription"));
		LSLearningLibraryDTO.IsCustomRecipe= cursor.getInt(cursor.getColumnIndex("IsCustomRecipe"));
		LSLearningLibraryDTO.LikeCount = cursor.getLong(cursor.getColumnIndex("LikeCount"));
		LSLearningLibraryDTO.CurriculumStatus = cursor.getInt(cursor.getColumnIndex("CurriculumStatus"));
		LSLearningLibraryDTO.IsSkipEnabled = cursor.getInt(cursor.getColumnIndex("IsSkipEnabled"));
		return LSLearningLibraryDTO;
	}

	/**
	 * Returns null when no row has this id, and the first returned row when several do.
	 */
	public LearningLibraryDTO GetRecord(String strLibraryItemId) {
		LearningLibraryDTO LSLearningLibraryDTO = null;

		Cursor cursor = mDatabase.rawQuery("SELECT * FROM LearningLibrary WHERE LibraryItemId =?",
				new String[] { String.valueOf(strLibraryItemId) });

		if (cursor.moveToFirst()) {
			LSLearningLibraryDTO = GetRecord(cursor);
		}
		cursor.close();
		return LSLearningLibraryDTO;
	}

	/**
	 * Returns the LearningLibrary records with the given ParentID, ordered by
	 * DisplayOrder, or null if there are none.
	 **/
	public IWDObjectList GetRecordListByParentIdQueryDTO(String strParentId) {
		IWDObjectList list = null;
		// A null parent id is bound as the string "null", so top-level items must be fetched with
		// GetParentRecordListQueryDTO instead.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM LearningLibrary WHERE ParentID = ? ORDER BY DisplayOrder ASC",
				new String[] { String.valueOf(strParentId) });

		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				LearningLibraryDTO dto = GetRecord(cursor);
				list.AddItem(dto);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the first LearningLibrary record whose ContentId equals the given
	 * id or matches the given LIKE pattern and which has the given content
	 * type, or null if there is none.
	 **/
	public LearningLibraryDTO GetRecordByContentAndContentTypeQueryDTO(String strContentId, String strContentIdWildPattern, int nType) {
		LearningLibraryDTO LSLearningLibraryDTO = null;
		// SQLite treats column names case-insensitively, so contentType refers to ContentType. For
		// example, id "abc" with pattern "abc%" matches "abc", "abc-1" and, since SQLite LIKE
		// ignores ASCII case, "ABC2".
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM LearningLibrary WHERE  (ContentId = ? OR ContentId LIKE ?) AND contentType = ? ORDER BY DisplayOrder ASC",
						new String[] { String.valueOf(strContentId), String.valueOf(strContentIdWildPattern), String.valueOf(nType) });

		// Only the first row is kept, which is the match with the lowest DisplayOrder.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				LSLearningLibraryDTO = GetRecord(cursor);
			} 
		}
		cursor.close();
		return LSLearningLibraryDTO;
	}
	/**
	 * Returns the favourite LearningLibrary records of the given content type,
	 * newest first, or null if there are none.
	 **/
	public IWDObjectList GetFavouritesRecordListByContentTypeQueryDTO(int nType) {
		IWDObjectList list = null;
		// The status is fixed at 1 in the SQL text, so rows with any other FavoriteStatus are left
		// out.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM LearningLibrary WHERE ContentType = ? AND FavoriteStatus = "
				+ "1" + " ORDER BY CreatedDateTimeInMillis DESC", new String[] { String.valueOf(nType) });

		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				LearningLibraryDTO dto = GetRecord(cursor);
				list.AddItem(dto);
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the LearningLibrary records of the given content type created
	 * between the two timestamps, ordered by DisplayOrder, or null if there
	 * are none.
	 **/
	public IWDObjectList GetRecordListBetweenDateTimesByContentTypeQueryDTO(IDateTime fromTimestamp, IDateTime toTimestamp, int nType) {
		IWDObjectList list = null;
		// Both timestamps must be non-null because their milliseconds are read here. BETWEEN
		// includes both ends, so from 1000 to 2000 matches rows created at 1000 and at 2000, and a
		// range with from after to matches nothing and yields null.
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM LearningLibrary WHERE CreatedDateTimeInMillis BETWEEN ? AND ? AND ContentType = ? ORDER BY DisplayOrder ASC",
						new String[] { String.valueOf(fromTimestamp.GetTimeInMilliseconds()),
								String.valueOf(toTimestamp.GetTimeInMilliseconds()), String.valueOf(nType) });

		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				LearningLibraryDTO dto = GetRecord(cursor);
				list.AddItem(dto);
			}
		}
		cursor.close();

		return list;
	}

	/**
	 * Returns the LearningLibrary records of the given content type, ordered
	 * by ParentID and DisplayOrder, or null if there are none.
	 **/
	public IWDObjectList GetRecordListByContentTypeQueryDTO(int nType) {
		IWDObjectList list = null;
		// SQLite sorts NULL first in ascending order, so top-level items come before children;
		// within each parent, rows follow DisplayOrder.
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM LearningLibrary WHERE ContentType = ? ORDER BY ParentID ASC, DisplayOrder ASC",
						new String[] { String.valueOf(nType) });

		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				LearningLibraryDTO dto = GetRecord(cursor);
				list.AddItem(dto);
			}
		}

		cursor.close();
		return list;

	}

	/**
	 * Returns the top-level LearningLibrary records (without a ParentID),
	 * ordered by DisplayOrder, or null if there are none.
	 **/
	public IWDObjectList GetParentRecordListQueryDTO() {
		IWDObjectList list = null;
		// IS NULL is needed here because comparing with = NULL is never true in SQL.
		Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM LearningLibrary WHERE ParentID Is NULL ORDER BY DisplayOrder ASC",
						null);

		if (cursor.getCount() > 0) {
			list = new WDObjectList();
			while (cursor.moveToNext()) {
				LearningLibraryDTO dto = GetRecord(cursor);
				list.AddItem(dto);
			}
		}

		cursor.close();
		return list;

	}

	@Override
	public String GetClassName() {
		// Returns the runtime class's simple name, so a subclass reports its own name.
		return getClass().getSimpleName();
	}
}
