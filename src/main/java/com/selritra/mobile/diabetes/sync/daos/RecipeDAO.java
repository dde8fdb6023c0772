/*
 * Maps recipe records between RecipeDTO objects and the Recipe table of the SQLCipher database
 * passed to the constructor, and stores the recipe sync timestamp through the flag-manager look-up
 * DAO. CreateRecord inserts one row from a DTO, UpdateRecord deletes by ItemId and re-inserts, and
 * every read path runs a query and turns each cursor row into a DTO through the private
 * GetRecord(Cursor). The list queries return null rather than an empty list when no row matches.
 * Two of them pair up: one returns a single row per distinct ImageURL among rows with IsDownloaded
 * 0, and the other returns all rows sharing one URL.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class RecipeDAO extends SQLDataAccessObject
{
	private static final long serialVersionUID = 1L;

	/**
	 * mDatabase and mDaoFactory are not declared in this class and come from SQLDataAccessObject.
	 */
	public RecipeDAO(SQLiteDatabase RuntimeInternalDatabase)
	{
		super(RuntimeInternalDatabase);
	}
	
	public void WriteFlag_SyncDateTime(long SyncDateTime)
	{
		// Stores the time under the key "Flag_RecipeDTO_SyncDateTime" on the object returned by
		// the flag-manager DAO's Read; ReadFlag_SyncDateTime reads the same key.
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutLong("Flag_RecipeDTO_SyncDateTime", SyncDateTime);
	}
	
	public long ReadFlag_SyncDateTime()
	{
		// 0L is passed with the key as the fallback for when no time has been stored.
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetLong("Flag_RecipeDTO_SyncDateTime", 0L);
	}

	public int CreateRecord(RecipeDTO RecipeDTO)
	{
		// A record marked "D" is not inserted and the method returns -1. CRUDOperation must be
		// non-null, since equals is called on it.
		if(RecipeDTO.CRUDOperation.equals("D"))
		{
			return(-1);
		}
		// 41 columns and 41 placeholders. Bind index n matches the nth column listed, so a new
		// column needs its own placeholder, with the indices after it kept in step.
		SQLiteStatement compiledStatement = mDatabase.compileStatement("INSERT INTO Recipe (ItemId, Title, Description, ImageURL, Ingredients,"
																	+ " Instructions, PreparationTime, ServingSize, RecipeServes, Calories,"
																	+ " Carbohydrate, Protein, Fat, SaturatedFat, DietaryFiber,"
																	+ " Cholesterol, Sodium, Sugar, Pottassium, LikeUnlikeStatus,"
																	+ " FavoriteStatus, ReadUnreadStatus, TotalSugar, TotalPreparationTime,"
																	+ " Disclaimer, FormattedIngredient, AddedSugars, MealType, Keywords,"
																	+ " PrivacyStatus, Status, IsCustomRecipe, IsEditable, FavouriteCount,"
																	+ " LikeCount, EntrySourceID, EntryID, IngredientsJsonString,"
																	+ " DirectionsJsonString, ImageID, IsDownloaded)"
																	+ " VALUES (?, ?, ?, ?, ?,"
																	+ " ?, ?, ?, ?, ?,"
																	+ " ?, ?, ?, ?, ?,"
																	+ " ?, ?, ?, ?, ?,"
																	+ " ?, ?, ?, ?, ?,"
																	+ " ?, ?, ?, ?, ?,"
																	+ " ?, ?, ?, ?, ?,"
																	+ " ?, ?, ?, ?, ?,"
																	+ " ?"
																	+ ");");
		// Each nullable string field is bound with bindString when set and with bindNull
		// otherwise, so a missing value is stored as SQL NULL.
		if(RecipeDTO.ItemId != null)
		{
			compiledStatement.bindString(1, RecipeDTO.ItemId);
		}
		else
		{
			compiledStatement.bindNull(1);
		}
		if(RecipeDTO.Title != null)
		{
			compiledStatement.bindString(2, RecipeDTO.Title);
		}
		else
		{
			compiledStatement.bindNull(2);
		}
		if(RecipeDTO.Description != null)
		{
			compiledStatement.bindString(3, RecipeDTO.Description);
		}
		else
		{
			compiledStatement.bindNull(3);
		}
		if(RecipeDTO.ImageURL != null)
		{
			compiledStatement.bindString(4, RecipeDTO.ImageURL);
		}
		else
		{
			compiledStatement.bindNull(4);
		}
		if(RecipeDTO.Ingredients != null)
		{
			compiledStatement.bindString(5, RecipeDTO.Ingredients);
		}
		else
		{
			compiledStatement.bindNull(5);
		}
		if(RecipeDTO.Instructions != null)
		{
			compiledStatement.bindString(6, RecipeDTO.Instructions);
		}
		else
		{
			compiledStatement.bindNull(6);
		}
		if(RecipeDTO.PreparationTime != null)
		{
			compiledStatement.bindString(7, RecipeDTO.PreparationTime);
		}
		else
		{
			compiledStatement.bindNull(7);
		}
		if(RecipeDTO.ServingSize != null)
		{
			compiledStatement.bindString(8, RecipeDTO.ServingSize);
		}
		else
		{
			compiledStatement.bindNull(8);
		}
		if(RecipeDTO.RecipeServes != null)
		{
			compiledStatement.bindString(9, RecipeDTO.RecipeServes);
		}
		else
		{
			compiledStatement.bindNull(9);
		}
		if(RecipeDTO.Calories != null)
		{
			compiledStatement.bindString(10, RecipeDTO.Calories);
		}
		else
		{
			compiledStatement.bindNull(10);
		}
		if(RecipeDTO.Carbohydrate != null)
		{
			compiledStatement.bindString(11, RecipeDTO.Carbohydrate);
		}
		else
		{
			compiledStatement.bindNull(11);
		}
		if(RecipeDTO.Protein != null)
		{
			compiledStatement.bindString(12, RecipeDTO.Protein);
		}
		else
		{
			compiledStatement.bindNull(12);
		}
		if(RecipeDTO.Fat != null)
		{
			compiledStatement.bindString(13, RecipeDTO.Fat);
		}
		else
		{
			compiledStatement.bindNull(13);
		}
		if(RecipeDTO.SaturatedFat != null)
		{
			compiledStatement.bindString(14, RecipeDTO.SaturatedFat);
		}
		else
		{
			compiledStatement.bindNull(14);
		}
		if(RecipeDTO.DietaryFiber != null)
		{
			compiledStatement.bindString(15, RecipeDTO.DietaryFiber);
		}
		else
		{
			compiledStatement.bindNull(15);
		}
		if(RecipeDTO.Cholesterol != null)
		{
			compiledStatement.bindString(16, RecipeDTO.Cholesterol);
		}
		else
		{
			compiledStatement.bindNull(16);
		}
		if(RecipeDTO.Sodium != null)
		{
			compiledStatement.bindString(17, RecipeDTO.Sodium);
		}
		else
		{
			compiledStatement.bindNull(17);
		}
		if(RecipeDTO.Sugar != null)
		{
			compiledStatement.bindString(18, RecipeDTO.Sugar);
		}
		else
		{
			compiledStatement.bindNull(18);
		}
		if(RecipeDTO.Pottassium != null)
		{
			compiledStatement.bindString(19, RecipeDTO.Pottassium);
		}
		else
		{
			compiledStatement.bindNull(19);
		}
		// The status, type and count fields are bound as numbers with bindLong and have no null
		// branch.
		compiledStatement.bindLong(20, RecipeDTO.LikeUnlikeStatus);
		compiledStatement.bindLong(21, RecipeDTO.FavoriteStatus);
		compiledStatement.bindLong(22, RecipeDTO.ReadUnreadStatus);
		if(RecipeDTO.TotalSugar != null)
		{
			compiledStatement.bindString(23, RecipeDTO.TotalSugar);
		}
		else
		{
			compiledStatement.bindNull(23);
		}
		if(RecipeDTO.TotalPreparationTime != null)
		{
			compiledStatement.bindString(24, RecipeDTO.TotalPreparationTime);
		}
		else
		{
			compiledStatement.bindNull(24);
		}
		if(RecipeDTO.Disclaimer != null)
		{
			compiledStatement.bindString(25, RecipeDTO.Disclaimer);
		}
		else
		{
			compiledStatement.bindNull(25);
		}
		if(RecipeDTO.FormattedIngredient != null)
		{
			compiledStatement.bindString(26, RecipeDTO.FormattedIngredient);
		}
		else
		{
			compiledStatement.bindNull(26);
		}
		if(RecipeDTO.AddedSugars != null)
		{
			compiledStatement.bindString(27, RecipeDTO.AddedSugars);
		}
		else
		{
			compiledStatement.bindNull(27);
		}
		compiledStatement.bindLong(28, RecipeDTO.MealType);
		if(RecipeDTO.Keywords != null)
		{
			compiledStatement.bindString(29, RecipeDTO.Keywords);
		}
		else
		{
			compiledStatement.bindNull(29);
		}
		// Indices 30 to 36 are the numeric status, flag and count columns, bound in the order they
		// appear in the column list.
		compiledStatement.bindLong(30, RecipeDTO.PrivacyStatus);
		compiledStatement.bindLong(31, RecipeDTO.Status);
		compiledStatement.bindLong(32, RecipeDTO.IsCustomRecipe);
		compiledStatement.bindLong(33, RecipeDTO.IsEditable);
		compiledStatement.bindLong(34, RecipeDTO.FavouriteCount);
		compiledStatement.bindLong(35, RecipeDTO.LikeCount);
		compiledStatement.bindLong(36, RecipeDTO.EntrySourceID);
		if(RecipeDTO.EntryID != null)
		{
			compiledStatement.bindString(37, RecipeDTO.EntryID);
		}
		else
		{
			compiledStatement.bindNull(37);
		}
		if(RecipeDTO.IngredientsJsonString != null)
		{
			compiledStatement.bindString(38, RecipeDTO.IngredientsJsonString);
		}
		else
		{
			compiledStatement.bindNull(38);
		}
		if(RecipeDTO.DirectionsJsonString != null)
		{
			compiledStatement.bindString(39, RecipeDTO.DirectionsJsonString);
		}
		else
		{
			compiledStatement.bindNull(39);
		}
		if(RecipeDTO.ImageID != null)
		{
			compiledStatement.bindString(40, RecipeDTO.ImageID);
		}
		else
		{
			compiledStatement.bindNull(40);
		}
		// IsDownloaded is the column that GetImageDownloadRecordListQueryDTO filters on for the
		// value 0.
		compiledStatement.bindLong(41, RecipeDTO.IsDownloaded);
		
		// executeInsert gives the new row ID as a long, which is narrowed here to int for the
		// return value.
		int ExecutionStatus = (int)compiledStatement.executeInsert();

		// The statement is compiled on each call, so it is released here after use.
		compiledStatement.clearBindings();
		compiledStatement.close();

		return (ExecutionStatus);
	}

	/**
	 * Delegates with PublishReport set to true.
	 */
	public boolean DeleteRecipeById(String ItemId)
	{
		return(DeleteRecipeByIdAndPublish(ItemId, true));
	}
	
	public boolean DeleteRecipeByIdAndPublish(String ItemId, boolean PublishReport)
	{
		// String.valueOf turns a null ItemId into the text "null", so a null id matches only rows
		// whose ItemId is that string. The result is true when at least one row was removed.
		int ExecutionStatus = mDatabase.delete("Recipe", "ItemId =?", new String[] { String.valueOf(ItemId) });

		return (ExecutionStatus > 0);
	}
	
	public boolean DeleteAll()
	{
		// A null where clause removes every row. On an already empty table the count is 0 and the
		// method returns false.
		int ExecutionStatus = mDatabase.delete("Recipe", null, null);

		return (ExecutionStatus > 0);
	}
	
	public int UpdateRecord(RecipeDTO RecipeDTO)
	{
		// Update is delete-then-insert keyed on ItemId, so the row gets a new row ID. With
		// CRUDOperation "D" the delete runs and CreateRecord returns -1, leaving the record
		// removed.
		DeleteRecipeByIdAndPublish(RecipeDTO.ItemId, false);
		
		return(CreateRecord(RecipeDTO));
	}

	public IWDObjectList GetAllRecords()
	{
		IWDObjectList RecipeDTOList = null;
 		
		// With no ORDER BY, rows come back in whatever order SQLite returns them.
		Cursor RecipeDTOCursor = mDatabase.rawQuery("SELECT * FROM Recipe", null);
		// An empty table yields null, not an empty list, so callers must check for null.
		if (RecipeDTOCursor.getCount() > 0)
		{
			RecipeDTOList = new WDObjectList();
			
			while (RecipeDTOCursor.moveToNext())
			{
				// Each step advances the cursor and builds one DTO from the new row. moveToNext
				// returns false after the last row, which ends the loop.
				RecipeDTOList.AddItem(GetRecord(RecipeDTOCursor));
			}
		}
		RecipeDTOCursor.close();

		return (RecipeDTOList);
	}

	/**
	 * Reads the row the cursor currently points at, looking up each column by name so the table's
	 * column order does not matter. The cursor must already be on a row, and a column missing from
	 * the result gives index -1, which makes the get call fail.
	 */
	private RecipeDTO GetRecord(Cursor RecipeDTOCursor)
	{
		RecipeDTO UserWellnessProgramDTO = new RecipeDTO();
		
		UserWellnessProgramDTO.ItemId = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("ItemId"));
		UserWellnessProgramDTO.Title = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Title"));
		UserWellnessProgramDTO.Description = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Description"));
		UserWellnessProgramDTO.ImageURL = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("ImageURL"));
		UserWellnessProgramDTO.Ingredients = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Ingredients"));
		UserWellnessProgramDTO.Instructions = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Instructions"));
		UserWellnessProgramDTO.PreparationTime = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("PreparationTime"));
		UserWellnessProgramDTO.ServingSize = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("ServingSize"));
		UserWellnessProgramDTO.RecipeServes = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("RecipeServes"));
		UserWellnessProgramDTO.Calories = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Calories"));
		UserWellnessProgramDTO.Carbohydrate = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Carbohydrate"));
		UserWellnessProgramDTO.Protein = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Protein"));
		UserWellnessProgramDTO.Fat = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Fat"));
		UserWellnessProgramDTO.SaturatedFat = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("SaturatedFat"));
		UserWellnessProgramDTO.DietaryFiber = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("DietaryFiber"));
		UserWellnessProgramDTO.Cholesterol = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Cholesterol"));
		UserWellnessProgramDTO.Sodium = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Sodium"));
		UserWellnessProgramDTO.Sugar = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Sugar"));
		UserWellnessProgramDTO.Pottassium = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Pottassium"));
		UserWellnessProgramDTO.LikeUnlikeStatus = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("LikeUnlikeStatus"));
		UserWellnessProgramDTO.FavoriteStatus = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("FavoriteStatus"));
		UserWellnessProgramDTO.ReadUnreadStatus = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("ReadUnreadStatus"));
		UserWellnessProgramDTO.TotalSugar = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("TotalSugar"));
		UserWellnessProgramDTO.TotalPreparationTime = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("TotalPreparationTime"));
		UserWellnessProgramDTO.Disclaimer = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Disclaimer"));
		UserWellnessProgramDTO.FormattedIngredient = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("FormattedIngredient"));
		UserWellnessProgramDTO.AddedSugars = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("AddedSugars"));
		UserWellnessProgramDTO.MealType = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("MealType"));
		UserWellnessProgramDTO.Keywords = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("Keywords"));
		UserWellnessProgramDTO.PrivacyStatus = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("PrivacyStatus"));
		UserWellnessProgramDTO.Status = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("Status"));
		UserWellnessProgramDTO.IsCustomRecipe = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("IsCustomRecipe"));
		UserWellnessProgramDTO.IsEditable = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("IsEditable"));
		// The two counts are read as long, and the other numeric columns as int.
		UserWellnessProgramDTO.FavouriteCount = RecipeDTOCursor.getLong(RecipeDTOCursor.getColumnIndex("FavouriteCount"));
		UserWellnessProgramDTO.LikeCount = RecipeDTOCursor.getLong(RecipeDTOCursor.getColumnIndex("LikeCount"));
		UserWellnessProgramDTO.EntrySourceID = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("EntrySourceID"));
		UserWellnessProgramDTO.EntryID = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("EntryID"));
		UserWellnessProgramDTO.IngredientsJsonString = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("IngredientsJsonString"));
		UserWellnessProgramDTO.DirectionsJsonString = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("DirectionsJsonString"));
		UserWellnessProgramDTO.ImageID = RecipeDTOCursor.getString(RecipeDTOCursor.getColumnIndex("ImageID"));
		UserWellnessProgramDTO.IsDownloaded = RecipeDTOCursor.getInt(RecipeDTOCursor.getColumnIndex("IsDownloaded"));
		
		return (UserWellnessProgramDTO);
	}
	
	public RecipeDTO GetRecord(String ItemId)
	{
		RecipeDTO UserWellnessProgramDTO = null;

		// A null ItemId is converted to "null" here as well. Only the first matching row is used,
		// and null is returned when none matches.
		Cursor UserWellnessProgramDTOCursor = mDatabase.rawQuery("SELECT * FROM Recipe WHERE ItemId =?", new String[] { String.valueOf(ItemId) });

		if (UserWellnessProgramDTOCursor.moveToFirst())
		{
			UserWellnessProgramDTO = GetRecord(UserWellnessProgramDTOCursor);
		}

		UserWellnessProgramDTOCursor.close();

		return (UserWellnessProgramDTO);
	}
	
	public IWDObjectList GetImageDownloadRecordListQueryDTO()
	{
		IWDObjectList ImageDownloadRecordListQueryDTO = null;
		
		// Takes rows with IsDownloaded 0 and a non-null ImageURL. GROUP BY ImageURL collapses rows
		// sharing a URL into one, so three recipes with the same image URL yield a single record,
		// and SQLite picks which row supplies the other columns.
		Cursor ImageDownloadRecordListQueryDTOCursor = mDatabase.rawQuery("SELECT * FROM Recipe WHERE IsDownloaded = 0 AND ImageURL NOT NULL GROUP BY ImageURL", null);
		if (ImageDownloadRecordListQueryDTOCursor.getCount() > 0)
		{
			ImageDownloadRecordListQueryDTO = new WDObjectList();
			while (ImageDownloadRecordListQueryDTOCursor.moveToNext())
			{
				ImageDownloadRecordListQueryDTO.AddItem(GetRecord(ImageDownloadRecordListQueryDTOCursor));
			}
		}
			
		ImageDownloadRecordListQueryDTOCursor.close();
		
		return(ImageDownloadRecordListQueryDTO);
	}
	
	public IWDObjectList GetRecordListByImageURLQueryDTO(String ImageURL)
	{
		IWDObjectList RecordListByImageURLQueryDTO = null;
		
		// Returns every row with exactly this URL, the counterpart to the grouped query that
		// yields each URL once. A null ImageURL becomes the text "null", and the method returns
		// null if nothing matches.
		Cursor RecordListByImageURLQueryDTOCursor = mDatabase.rawQuery("SELECT * FROM Recipe WHERE ImageURL = ?", new String[] { String.valueOf(ImageURL) });
		if (RecordListByImageURLQueryDTOCursor.getCount() > 0)
		{
			RecordListByImageURLQueryDTO = new WDObjectList();
			while (RecordListByImageURLQueryDTOCursor.moveToNext())
			{
				RecordListByImageURLQueryDTO.AddItem(GetRecord(RecordListByImageURLQueryDTOCursor));
			}
		}
			
		RecordListByImageURLQueryDTOCursor.close();
		
		return(RecordListByImageURLQueryDTO);
	}

	@Override
	public String GetClassName()
	{
		// Returns the runtime class's simple name, so a subclass reports its own name.
		return (this.getClass().getSimpleName());
	}
}
