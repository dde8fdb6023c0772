/*
 * Keeps rows of the Video table, keyed by the VideoId text column, in step with VideoDTO objects
 * in the SQLCipher database. CreateRecord binds each DTO field to one positional parameter of an
 * INSERT. UpdateRecord replaces a video by deleting its rows and inserting again through
 * CreateRecord. Every read runs its SQL and then hands each row to the private cursor mapper, so
 * the query methods differ only in their WHERE clause and in whether they return one DTO or null.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class VideoDAO extends SQLDataAccessObject  {

	private static final long serialVersionUID = 1L;

	public VideoDAO(SQLiteDatabase database) {
		super(database);
	}
	
	/**
	 * Returns the new row ID from executeInsert narrowed to int. For a DTO marked "D" it returns
	 * -1 without touching the table. CRUDOperation must be non-null, because equals is called on
	 * it.
	 */
	public int CreateRecord(final VideoDTO xVideoDTO) {
		if(xVideoDTO.CRUDOperation.equals("D")){
			return -1;
		}
		int xId;
		final SQLiteStatement statement = mDatabase
				.compileStatement("INSERT INTO Video (VideoId, Title, Url, Type, Duration, LikeUnlikeStatus, FavoriteStatus, ReadUnreadStatus, ImageUrl, FavoriteCount, LikeCount, UnlikeCount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		// Each string field is bound only when set and gets bindNull otherwise, so a missing value
		// is stored as SQL NULL. The int fields go straight to bindLong.
		if (xVideoDTO.VideoId != null) {
			statement.bindString(1, xVideoDTO.VideoId);
		} else {
			statement.bindNull(1);
		}
		if (xVideoDTO.Title != null) {
			statement.bindString(2, xVideoDTO.Title);
		} else {
			statement.bindNull(2);
		}
		if (xVideoDTO.Url != null) {
			statement.bindString(3, xVideoDTO.Url);
		} else {
			statement.bindNull(3);
		}
		statement.bindLong(4, xVideoDTO.Type);
		if (xVideoDTO.Duration != null) {
			statement.bindString(5, xVideoDTO.Duration);
		} else {
			statement.bindNull(5);
		}
		statement.bindLong(6, xVideoDTO.LikeUnlikeStatus);
		statement.bindLong(7, xVideoDTO.FavoriteStatus);
		statement.bindLong(8, xVideoDTO.ReadUnreadStatus);
		if (xVideoDTO.ImageUrl != null) {
			statement.bindString(9, xVideoDTO.ImageUrl);
		} else {
			statement.bindNull(9);
		}
		statement.bindLong(10, xVideoDTO.FavoriteCount);
		statement.bindLong(11, xVideoDTO.LikeCount);
		statement.bindLong(12, xVideoDTO.UnlikeCount);
		xId = (int) statement.executeInsert();
		statement.clearBindings();
		statement.close();
		return xId;
	}

	public boolean DeleteVideoById(final String xVideoId) {
		return DeleteVideoByIdAndPublish(xVideoId, true);
	}

	/**
	 * Removes every row whose VideoId equals the argument. It returns true when one or more rows
	 * went and false when none matched.
	 */
	public boolean DeleteVideoByIdAndPublish(final String xVideoId,
			boolean xPublish) {
	  int numberOfAffectedRows=mDatabase.delete("Video",	"VideoId =?",
				new String[] {String.valueOf(xVideoId)});
		boolean affectedRow=(numberOfAffectedRows>0);
		return affectedRow;
	}
	
	
	/**
	 * Returns false when the table was already empty.
	 */
	public boolean DeleteAll() {
	  int numberOfAffectedRows=mDatabase.delete("Video", null, null);
		boolean affectedRow=(numberOfAffectedRows>0);
		return affectedRow;
	}

	/**
	 * The update is a delete followed by an insert, so a DTO marked "D" ends as a plain delete:
	 * the old row is removed and -1 is returned.
	 */
	public int UpdateRecord(final VideoDTO xDTO) {
		DeleteVideoByIdAndPublish(xDTO.VideoId, false);
		return CreateRecord(xDTO);
	}
	
	/**
	 * Returns null rather than an empty list when the table has no rows. The cursor starts before
	 * the first row, so moveToNext visits each row once.
	 */
	public IWDObjectList GetAllRecords() {
		IWDObjectList result=null;
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM Video", null);
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return result;
	}

	/**
	 * Looks up every column by name, so it works for any SELECT * on Video whatever the column
	 * order. The caller must already have moved the cursor onto a row.
	 */
	private VideoDTO GetRecord(final Cursor cursor) {
		final VideoDTO xVideoDTO = new VideoDTO();
		xVideoDTO.VideoId = cursor.getString(cursor.getColumnIndex("VideoId"));
		xVideoDTO.Title = cursor.getString(cursor.getColumnIndex("Title"));
		xVideoDTO.Url = cursor.getString(cursor.getColumnIndex("Url"));
		xVideoDTO.Type = cursor.getInt(cursor.getColumnIndex("Type"));
		xVideoDTO.Duration = cursor.getString(cursor.getColumnIndex("Duration"));
		xVideoDTO.LikeUnlikeStatus = cursor.getInt(cursor.getColumnIndex("LikeUnlikeStatus"));
		xVideoDTO.FavoriteStatus = cursor.getInt(cursor.getColumnIndex("FavoriteStatus"));
		xVideoDTO.ReadUnreadStatus = cursor.getInt(cursor.getColumnIndex("ReadUnreadStatus"));
		xVideoDTO.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));
		xVideoDTO.FavoriteCount = cursor.getLong(cursor.getColumnIndex("FavoriteCount"));
		xVideoDTO.LikeCount = cursor.getLong(cursor.getColumnIndex("LikeCount"));
		xVideoDTO.UnlikeCount = cursor.getLong(cursor.getColumnIndex("UnlikeCount"));
		return xVideoDTO;
	}

	public VideoDTO GetRecord(final String requrestedVideoId) {
		VideoDTO xVideoDTO = null;
		final Cursor cursor = mDatabase.rawQuery(
				"SELECT * FROM Video WHERE VideoId =?",
						new String[] { String.valueOf(requrestedVideoId) });
		if (cursor.moveToFirst()) {
			xVideoDTO = GetRecord(cursor);
		}
		cursor.close();
		return xVideoDTO;
	}
	
	/**
	 * Looks up a video whose id equals the first argument or matches the
	 * second argument as a LIKE pattern.
	 */
	public VideoDTO GetVideoByContentIDQueryDTO(final String ContentID,
 final String Dateformat) {
		VideoDTO xVideoDTO = null;
		// The query has no ORDER BY, so when several rows match, which one is mapped is not fixed.
		// No match gives null.
		final Cursor cursor = mDatabase.rawQuery(
				"SELECT * FROM Video WHERE VideoId = ? OR VideoId LIKE ?",
						new String[] { String.valueOf(ContentID), String.valueOf(Dateformat) });
		if (cursor.getCount() > 0 && cursor.moveToFirst()) {
			xVideoDTO = GetRecord(cursor);
		}
		cursor.close();
		return xVideoDTO;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
