/*
 * Persists home screen task records in the HomeScreenTask SQL table and keeps each task's
 * TrendingBG child rows, linked by TaskID, in step through the TrendingBGDAO taken from the DAO
 * factory. Inserts write the children first and then the task row, and deletes remove the children
 * before the task rows. Every read that builds a task object also loads its children, one extra
 * lookup per task. Updates are a delete followed by an insert, so a task is replaced whole rather
 * than changed column by column. List queries return null, not an empty list, when no rows match.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.TrendingBGDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * The Class HomeScreenTaskDAO.
 */
public class HomeScreenTaskDAO extends SQLDataAccessObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new home screen task dao.
	 * 
	 * @param sqlDB
	 *            the sql db
	 */
	public HomeScreenTaskDAO(SQLiteDatabase sqlDB) {
		super(sqlDB);
	}

	/**
	 * Creates the record.
	 * 
	 * @param entry
	 *            the entry
	 * @return the inserted row id
	 */
	public int CreateRecord(HomeScreenTaskDTO entry) {
		// Entries marked for deletion ("D") are not stored and no children are written; -1 tells
		// the caller that nothing was inserted.
		if (entry.CRUDOperation.equals("D")) {
			return -1;
		}

		
		if (entry.TrendingBGDTOList != null) {
			TrendingBGDAO trendingBGDAO = mDaoFactory.getTrendingBGDAO();
			for (int i = 0; i < entry.TrendingBGDTOList.Count(); i++) {
				TrendingBGDTO trendingBG = (TrendingBGDTO) entry.TrendingBGDTOList
						.GetItem(i);
				// Each child is stamped with the parent's TaskID so that GetRecord can find it
				// again through TrendingBGDAO.GetRecordList(TaskID).
				trendingBG.TaskID = entry.TaskID;
				trendingBGDAO.CreateRecord(trendingBG);
			}
		}
		
		// The 34 placeholders map in order to the 34 listed columns, and the bind indexes below
		// follow that order, so adding a column means adding a name, a ? and a bind at the
		// matching position.
		SQLiteStatement stmt = mDatabase
				.compileStatement("INSERT INTO HomeScreenTask (TaskID, TaskType, "
						+ "SubTaskTypeList, SubTaskType, "
						+ "UserResponse, "
						+ "NotifiedDateInMillis, "
						+ "UserViewedDateTimeInMillis, "
						+ "Content, "
						+ "GeneratedDateInMillis, "
						+ "ImageCategory, "
						+ "Priority, "
						+ "Title, "
						+ "MessageId, "
						+ "SmartCheckId, "
						+ "VideoId, "
						+ "VideoDuration, "
						+ "LikeUnlikeStatus, "
						+ "ReadUnreadStatus, "
						+ "WeeklyChallengeId, "
						+ "IsWeeklyChallengePopupApplicable, "
						+ "IsWeeklyChallengeMedicationButtonApplicable, "
						+ "ModuleId, "
						+ "WeightGoalEntryId, "
						+ "DailyReportDateInMillis, "
						+ "IsTaskDismissible, "
						+ "StatusId, "
						+ "NextTestStripShipmentDateInMillis, "
						+ "CardCategoryID, "
						+ "CardCategoryDisplayOrder, "
						+ "TargetUrl, "
						+ "ScreenType, "
						+ "OlsonId, "
						+ "TimeZoneOffsetInMins, "
						+ "UnixTimeStampInMillis) " 
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
		if (entry.TaskID != null) {
			stmt.bindString(1, entry.TaskID);
		} else {
			stmt.bindNull(1);
		}
		stmt.bindLong(2, entry.TaskType);
		if (entry.SubTaskTypeList != null) {
			// The list is flattened into one string joined by "!~*~!"; GetRecord splits it with
			// the same separator, so the two separators must stay identical.
			String csv = entry.getCSVRepresentationOfSubTaskTypeList("!~*~!");
			stmt.bindString(3, csv);
		} else {
			stmt.bindNull(3);
		}
		stmt.bindLong(4, entry.SubTaskType);

		if (entry.UserResponse != null) {
			stmt.bindString(5, entry.UserResponse);
		} else {
			stmt.bindNull(5);
		}
		stmt.bindLong(6, entry.NotifiedDateInMillis);
		stmt.bindLong(7, entry.UserViewedDateTimeInMillis);
		if (entry.Content != null) {
			stmt.bindString(8, entry.Content);
		} else {
			stmt.bindNull(8);
		}
		stmt.bindLong(9, entry.GeneratedDateInMillis);
		if (entry.ImageCategory != null) {
			stmt.bindString(10, entry.ImageCategory);
		} else {
			stmt.bindNull(10);
		}
		stmt.bindLong(11, entry.Priority);
		if (entry.Title != null) {
			stmt.bindString(12, entry.Title);
		} else {
			stmt.bindNull(12);
		}
		if (entry.MessageId != null) {
			stmt.bindString(13, entry.MessageId);
		} else {
			stmt.bindNull(13);
		}
		if (entry.SmartCheckId != null) {
			stmt.bindString(14, entry.SmartCheckId);
		} else {
			stmt.bindNull(14);
		}
		if (entry.VideoId != null) {
			stmt.bindString(15, entry.VideoId);
		} else {
			stmt.bindNull(15);
		}
		if (entry.VideoDuration != null) {
			stmt.bindString(16, entry.VideoDuration);
		} else {
			stmt.bindNull(16);
		}
		stmt.bindLong(17, entry.LikeUnlikeStatus);
		stmt.bindLong(18, entry.ReadUnreadStatus);
		if (entry.WeeklyChallengeId != null) {
			stmt.bindString(19, entry.WeeklyChallengeId);
		} else {
			stmt.bindNull(19);
		}
		stmt.bindLong(20, entry.IsWeeklyChallengePopupApplicable);
		stmt.bindLong(21, entry.IsWeeklyChallengeMedicationButtonApplicable);
		if (entry.ModuleId != null) {
			stmt.bindString(22, entry.ModuleId);
		} else {
			stmt.bindNull(22);
		}
		if (entry.WeightGoalEntryId != null) {
			stmt.bindString(23, entry.WeightGoalEntryId);
		} else {
			stmt.bindNull(23);
		}
		stmt.bindLong(24, entry.DailyReportDateInMillis);
		stmt.bindLong(25, entry.IsTaskDismissible);
		stmt.bindLong(26, entry.StatusId);
		stmt.bindLong(27, entry.NextTestStripShipmentDateInMillis);
		stmt.bindLong(28, entry.CardCategoryID);
		stmt.bindLong(29, entry.CardCategoryDisplayOrder);
		if (entry.TargetUrl != null) {
			stmt.bindString(30, entry.TargetUrl);
		} else {
			stmt.bindNull(30);
		}
		stmt.bindLong(31, entry.ScreenType);
		
		// GeneratedDateTime is dereferenced without a check, so callers must set it. Its three
		// fields fill the last three columns, and GetRecord rebuilds a new DateTimeInfoDTO from
		// them.
		if (entry.GeneratedDateTime.OlsonId != null) {
			stmt.bindString(32, entry.GeneratedDateTime.OlsonId);
		} else {
			stmt.bindNull(32);
		}
		stmt.bindLong(33, entry.GeneratedDateTime.TimeZoneOffsetInMins);
		stmt.bindLong(34, entry.GeneratedDateTime.UnixTimeStampInMillis);

		// The new row id comes back as a long and is narrowed to int before it is returned.
		int id = (int) stmt.executeInsert();
		stmt.clearBindings();
		stmt.close();

		return id;
	}

	/**
	 * Delete home screen task by id.
	 * 
	 * @param TaskID
	 *            the task id
	 * @return true, if successful
	 */
	public boolean DeleteHomeScreenTaskById(String TaskID) {
		return DeleteHomeScreenTaskByIdAndPublish(TaskID, true);
	}

	/**
	 * Children are found through the stored row, so they are removed only when the task exists.
	 * isPublish is passed on only to the TrendingBG deletion; removing the task row itself
	 * publishes nothing here.
	 */
	public boolean DeleteHomeScreenTaskByIdAndPublish(String TaskID , boolean isPublish) {
		HomeScreenTaskDTO fetchDTO = GetRecord(TaskID);

		if(fetchDTO!=null){
			String taskId = fetchDTO.TaskID;
			TrendingBGDAO trendingBGDAO = mDaoFactory.getTrendingBGDAO();
			trendingBGDAO.DeleteTrendingBGByIdAndPublish(taskId, isPublish);
		}
		
	boolean result = false;
		// True when at least one row matched TaskID.
		result =  mDatabase.delete("HomeScreenTask", "TaskID =?",
				new String[] { String.valueOf(TaskID) }) > 0;
		return result;
	}
	
	/**
	 * Delete all.
	 * 
	 * @return true, if successful
	 */
	public boolean DeleteAll() {
		// Clears both tables, but the result reflects only HomeScreenTask rows: it is false when
		// the task table was empty, even if TrendingBG rows were deleted.
		int result = mDatabase.delete("HomeScreenTask", null, null);
		TrendingBGDAO trendingBGDAO = mDaoFactory.getTrendingBGDAO();
		trendingBGDAO.DeleteAll();

		return result > 0;
	}

	/**
	 * Replaces the stored task and its children with wdObject, deleting without publishing. If
	 * wdObject is marked "D", the delete still runs and CreateRecord returns -1, so updating with
	 * a deleted entry ends with the task removed.
	 */
	public int UpdateRecord(HomeScreenTaskDTO wdObject) {
		DeleteHomeScreenTaskByIdAndPublish(wdObject.TaskID, false);
		return CreateRecord(wdObject);
	}

	public IWDObjectList GetAllRecords() {
		Cursor c = mDatabase.rawQuery("SELECT * FROM HomeScreenTask", null);
		IWDObjectList list = null;
		// An empty table yields null rather than an empty list, so callers must check for null.
		if (c.getCount() > 0) {
			list = new WDObjectList();
			while (c.moveToNext()) {
				HomeScreenTaskDTO entry = GetRecord(c);
				list.AddItem(entry);
			}
		}

		c.close();

		return list;
	}

	/**
	 * Maps the cursor's current row, by column name, into a new DTO; the caller positions the
	 * cursor and closes it afterwards. Integer flags and ids use getInt, dates use getLong and
	 * text uses getString.
	 */
	private HomeScreenTaskDTO GetRecord(Cursor c) {
			HomeScreenTaskDTO homeScreenTaskDTO = new HomeScreenTaskDTO();
			String TaskID = c.getString(c.getColumnIndex("TaskID"));
			homeScreenTaskDTO.TaskID = c.getString(c.getColumnIndex("TaskID"));
			homeScreenTaskDTO.TaskType = c.getInt(c.getColumnIndex("TaskType"));
			homeScreenTaskDTO.setCSVRepresentationOfSubTaskTypeList(
					c.getString(c.getColumnIndex("SubTaskTypeList")), "!~*~!");
			 
			homeScreenTaskDTO.SubTaskType = c.getInt(c.getColumnIndex("SubTaskType"));
			 
			homeScreenTaskDTO.UserResponse = c.getString(c.getColumnIndex("UserResponse"));
			homeScreenTaskDTO.NotifiedDateInMillis = c.getLong(c.getColumnIndex("NotifiedDateInMillis"));
			homeScreenTaskDTO.UserViewedDateTimeInMillis = c.getLong(c.getColumnIndex("UserViewedDateTimeInMillis"));
			homeScreenTaskDTO.Content =c.getString(c.getColumnIndex("Content"));
			homeScreenTaskDTO.GeneratedDateInMillis =c.getLong(c.getColumnIndex("GeneratedDateInMillis"));
			homeScreenTaskDTO.ImageCategory =c.getString(c.getColumnIndex("ImageCategory"));
			
			homeScreenTaskDTO.Priority = c.getInt(c.getColumnIndex("Priority"));
			homeScreenTaskDTO.Title = c.getString(c.getColumnIndex("Title"));
			homeScreenTaskDTO.MessageId =c.getString(c.getColumnIndex("MessageId"));
			homeScreenTaskDTO.SmartCheckId = c.getString(c.getColumnIndex("SmartCheckId"));
			
			homeScreenTaskDTO.VideoId = c.getString(c.getColumnIndex("VideoId"));
			homeScreenTaskDTO.VideoDuration = c.getString(c.getColumnIndex("VideoDuration"));
			
			homeScreenTaskDTO.LikeUnlikeStatus = c.getInt(c.getColumnIndex("LikeUnlikeStatus"));
			homeScreenTaskDTO.ReadUnreadStatus = c.getInt(c.getColumnIndex("ReadUnreadStatus"));
			homeScreenTaskDTO.WeeklyChallengeId = c.getString(c.getColumnIndex("WeeklyChallengeId"));
			homeScreenTaskDTO.IsWeeklyChallengePopupApplicable = c.getInt(c.getColumnIndex("IsWeeklyChallengePopupApplicable"));
			homeScreenTaskDTO.IsWeeklyChallengeMedicationButtonApplicable = c.getInt(c.getColumnIndex("IsWeeklyChallengeMedicationButtonApplicable"));
			homeScreenTaskDTO.ModuleId = c.getString(c.getColumnIndex("ModuleId"));
			homeScreenTaskDTO.WeightGoalEntryId = c.getString(c.getColumnIndex("WeightGoalEntryId"));
			homeScreenTaskDTO.DailyReportDateInMillis  = c.getLong(c.getColumnIndex("DailyReportDateInMillis"));
			homeScreenTaskDTO.IsTaskDismissible = c.getInt(c.getColumnIndex("IsTaskDismissible"));
			homeScreenTaskDTO.StatusId = c.getInt(c.getColumnIndex("StatusId"));
			homeScreenTaskDTO.NextTestStripShipmentDateInMillis = c.getLong(c.getColumnIndex("NextTestStripShipmentDateInMillis"));
			homeScreenTaskDTO.CardCategoryID = c.getInt(c.getColumnIndex("CardCategoryID"));
			homeScreenTaskDTO.CardCategoryDisplayOrder = c.getInt(c.getColumnIndex("CardCategoryDisplayOrder"));
			homeScreenTaskDTO.TargetUrl = c.getString(c.getColumnIndex("TargetUrl"));
			homeScreenTaskDTO.ScreenType = c.getInt(c.getColumnIndex("ScreenType"));
			
			DateTimeInfoDTO generatedDateTime = new DateTimeInfoDTO();
			generatedDateTime.UnixTimeStampInMillis = c.getLong(c.getColumnIndex("UnixTimeStampInMillis"));
			generatedDateTime.TimeZoneOffsetInMins = c.getInt(c.getColumnIndex("TimeZoneOffsetInMins"));
			generatedDateTime.OlsonId = c.getString(c.getColumnIndex("OlsonId"));		
			homeScreenTaskDTO.GeneratedDateTime = generatedDateTime;
			
			
			// Children are loaded with a separate query keyed on this row's TaskID, so reading n
			// tasks runs n extra lookups.
			TrendingBGDAO trendingBGDAO = mDaoFactory.getTrendingBGDAO();
			homeScreenTaskDTO.TrendingBGDTOList = trendingBGDAO.GetRecordList(TaskID);
		
		return homeScreenTaskDTO;
	}

	public HomeScreenTaskDTO GetRecord(String TaskID) {

		// Only the first matching row is mapped; null is returned when no row matches.
		Cursor c = mDatabase.rawQuery(
				"SELECT * FROM HomeScreenTask WHERE TaskID =?",
				new String[] { String.valueOf(TaskID) });
		HomeScreenTaskDTO entry = null;
		if (c.moveToFirst()) {
			entry = GetRecord(c);
		}
		c.close();

		return entry;
	}
	
   /**
    * Removes every task with this type and subtype pair, together with their TrendingBG
    * children.
    */
   public boolean DeleteHomeScreenTaskByIdQueryDTO(int taskType, int subTaskType) {

		Cursor c = mDatabase.rawQuery(
				"SELECT TaskID FROM HomeScreenTask WHERE TaskType = ? AND SubTaskType = ?",
				new String[] { String.valueOf(taskType) , String.valueOf(subTaskType)});
		TrendingBGDAO trendingBGDAO = mDaoFactory.getTrendingBGDAO();
		// Matching task ids are read and their children deleted before the task rows go, because
		// after the delete below those ids could no longer be found. These child deletions are not
		// published.
		while (c.moveToNext()) {
			trendingBGDAO.DeleteTrendingBGByIdAndPublish(c.getString(0), false);
		}
		c.close();

		boolean result = false;
		result =  mDatabase.delete("HomeScreenTask", "TaskType = ? AND SubTaskType = ?",
				new String[] { String.valueOf(taskType) , String.valueOf(subTaskType)}) > 0;
		return result;
	}
   
   /**
    * Orders tasks by CardCategoryDisplayOrder and then by Priority within a category, both
    * ascending: a task with order 1 and priority 5 comes before one with order 2 and priority 1.
    * Returns null when the table is empty.
    */
   public IWDObjectList GetHomeTaskListByPriorityQueryDTO(){
	   String query = "SELECT * FROM HomeScreenTask ORDER BY " + 
	   		"CardCategoryDisplayOrder ASC, " +
	   		"Priority ASC";
	  
	   Cursor	 c = mDatabase.rawQuery(query,
				null);
	   IWDObjectList list = null;
			if (c.getCount() > 0) {
				list = new WDObjectList();
				while (c.moveToNext()) {
					HomeScreenTaskDTO entry = GetRecord(c);
					list.AddItem(entry);
				}
			}
	  
		c.close();
		return list;
	   
   }
	   
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selritra.framework.IWDObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}
}
