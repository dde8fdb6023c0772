/*
 * Keeps one WeightFeedbackImageResponseUnit row per image category, holding its file name, image
 * URL, download frequency and the IsViewed and IsDownloaded flags. Rows are keyed by CategoryName,
 * and an update deletes every row of that category before inserting the DTO. Full rows are read
 * through the private cursor mapper. The viewed-category query builds lighter DTOs from the
 * CategoryName column alone. An absolute CSS path is kept apart from the table, as a named string
 * in the flag lookup reached through the DAO factory.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedWeightFeedbackImageCategoryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackImageResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class WeightFeedbackImageResponseUnitDAO extends SQLDataAccessObject {

	private static final long serialVersionUID = 1L;

	public WeightFeedbackImageResponseUnitDAO(SQLiteDatabase database) {
		super(database);
	}
	
	//FlagDAO
	/**
	 * Method     : WriteFlag_AbsoluteCSSPath
	 *           Write Weight Feedback Image Absolute CSSPath
	 */
	public void WriteFlag_AbsoluteCSSPath(final String xAbsoluteCSSPath) {
		// Reads the flag lookup with a null key and encryption off and puts the path under a fixed
		// key. ReadFlag_AbsoluteCSSPath uses the same key, so the two strings must stay identical.
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutString("Flag_WeightFeedbackImageResponseUnitDTO_AbsoluteCSSPath", xAbsoluteCSSPath);
	}
	
	
	/**
	 * Method     : ReadFlag_AbsoluteCSSPath
	 *           Read Weight Feedback Image Absolute CSSPath
	 */
	public String ReadFlag_AbsoluteCSSPath() {
		// Uses the same key as the writer and passes null as the second argument of GetString.
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_WeightFeedbackImageResponseUnitDTO_AbsoluteCSSPath", null);
	}
	
	
	public int CreateRecord(final WeightFeedbackImageResponseUnitDTO xDTO) {
		// A DTO marked "D" returns -1 with no insert. CRUDOperation must be non-null.
		if (xDTO.CRUDOperation.equals("D")) {
			return -1;
		}
		int xId;
		final SQLiteStatement statement = mDatabase
				.compileStatement("INSERT INTO WeightFeedbackImageResponseUnit (CategoryName, FileName, ImageURL, NextDownloadFrequency, IsViewed, IsDownloaded) VALUES (?, ?, ?, ?, ?, ?);");
		// The finally block closes the compiled statement even when a bind or the insert throws.
		// The exception still reaches the caller, so no ID is returned then.
		try {
		if (xDTO.CategoryName != null) {
			statement.bindString(1, xDTO.CategoryName);
		} else {
			statement.bindNull(1);
		}
		if (xDTO.FileName != null) {
			statement.bindString(2, xDTO.FileName);
		} else {
			statement.bindNull(2);
		}
		if (xDTO.ImageURL != null) {
			statement.bindString(3, xDTO.ImageURL);
		} else {
			statement.bindNull(3);
		}
		// The three int fields are bound as integers. The queries below compare IsViewed with 1
		// and IsDownloaded with 0.
		statement.bindLong(4, xDTO.NextDownloadFrequency);
		statement.bindLong(5, xDTO.IsViewed);
		statement.bindLong(6, xDTO.IsDownloaded);
		xId = (int) statement.executeInsert();
		statement.clearBindings();
		} finally {
		statement.close();
		}
		return xId;
	}

	public boolean DeleteWeightFeedbackImageResponseUnitById(
			final String xCategoryName) {
		return DeleteWeightFeedbackImageResponseUnitByIdAndPublish(
				xCategoryName, true);
	}

	public boolean DeleteWeightFeedbackImageResponseUnitByIdAndPublish(
			final String xCategoryName, boolean xPublish) {
		// Every row with this CategoryName is deleted. The result is true when any row went.
		int numberOfAffectedRows = mDatabase.delete(
				"WeightFeedbackImageResponseUnit",
				"CategoryName =?",
				new String[] { String.valueOf(xCategoryName) });
		boolean affectedRow = (numberOfAffectedRows > 0);
		return affectedRow;
	}

	public boolean DeleteAll() {
		int numberOfAffectedRows = mDatabase.delete(
				"WeightFeedbackImageResponseUnit", null,
				null);
		boolean affectedRow = (numberOfAffectedRows > 0);
		return affectedRow;
	}

	public int UpdateRecord(final WeightFeedbackImageResponseUnitDTO xDTO) {
		// Because CreateRecord refuses a DTO marked "D", updating with one only deletes the
		// category and returns -1.
		DeleteWeightFeedbackImageResponseUnitByIdAndPublish(xDTO.CategoryName,
				false);
		return CreateRecord(xDTO);
	}

	public IWDObjectList GetAllRecords() {
		IWDObjectList result = null;
		// Returns null when the table has no rows.
		final Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM WeightFeedbackImageResponseUnit",
						null);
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
	 * Reads six columns by name, so the cursor must come from a query that selects all of them and
	 * must sit on a row.
	 */
	private WeightFeedbackImageResponseUnitDTO GetRecord(final Cursor cursor) {
		final WeightFeedbackImageResponseUnitDTO xDTO = new WeightFeedbackImageResponseUnitDTO();
		xDTO.CategoryName = cursor
				.getString(cursor
						.getColumnIndex("CategoryName"));
		xDTO.FileName = cursor
				.getString(cursor
						.getColumnIndex("FileName"));
		xDTO.ImageURL = cursor
				.getString(cursor
						.getColumnIndex("ImageURL"));
		xDTO.NextDownloadFrequency = cursor
				.getInt(cursor
						.getColumnIndex("NextDownloadFrequency"));
		xDTO.IsViewed = cursor
				.getInt(cursor
						.getColumnIndex("IsViewed"));
		xDTO.IsDownloaded = cursor
				.getInt(cursor
						.getColumnIndex("IsDownloaded"));
		return xDTO;
	}

	public WeightFeedbackImageResponseUnitDTO GetRecord(
			final String requrestedCategoryName) {
		WeightFeedbackImageResponseUnitDTO xDTO = null;
		final Cursor cursor = mDatabase
				.rawQuery(
						"SELECT * FROM WeightFeedbackImageResponseUnit WHERE CategoryName =?",
						new String[] { String
								.valueOf(requrestedCategoryName) });
		if (cursor.moveToFirst()) {
			xDTO = GetRecord(cursor);
		}
		cursor.close();
		return xDTO;
	}
	
	public IWDObjectList ReadViewedWeightFeedbackImageCategoryListQueryDTO() {
		IWDObjectList result=null;
		// Only CategoryName is selected, so each row becomes a
		// ReadViewedWeightFeedbackImageCategoryListQueryDTO. The full mapper is not used here
		// because it would look up columns this cursor lacks. The result is null when no row has
		// IsViewed equal to 1.
		final Cursor cursor = mDatabase.rawQuery("SELECT CategoryName FROM WeightFeedbackImageResponseUnit WHERE IsViewed == 1", null);
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				final ReadViewedWeightFeedbackImageCategoryListQueryDTO xDTO = new ReadViewedWeightFeedbackImageCategoryListQueryDTO();
				xDTO.CategoryName = cursor.getString(cursor.getColumnIndex("CategoryName"));
				result.AddItem(xDTO);
			}
		}
		cursor.close();
		return result;
	}
	
	public IWDObjectList GetDownloadRequiredWeightFeedbackImageCategoryListQueryDTO() {
		IWDObjectList result=null;
		// Only rows whose IsDownloaded is exactly 0 match. A NULL there compares as unknown, so
		// such rows are never listed. The result is null when nothing matches.
		final Cursor cursor = mDatabase.rawQuery("SELECT * FROM WeightFeedbackImageResponseUnit WHERE IsDownloaded == 0", null);
		if (cursor.getCount() > 0) {
			result = new WDObjectList();
			while (cursor.moveToNext()) {
				result.AddItem(GetRecord(cursor));
			}
		}
		cursor.close();
		return result;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
