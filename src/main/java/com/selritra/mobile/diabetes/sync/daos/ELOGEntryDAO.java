/*
 * Persists log entries keyed by EntryId, each made of one ELOGEntry row with a timestamp plus up
 * to twelve kinds of child record that are stored, loaded and deleted through DAOs obtained from
 * mDaoFactory, each child linked by the parent's EntryId. CreateRecord writes the children first
 * and adds the parent row only when at least one child was saved, then publishes the DTO on the
 * platform event bus. Deletion loads the whole entry, clears its children, removes the row and
 * publishes the removed DTO when asked to. The queries select rows by timestamp and rebuild full
 * DTOs with their children, and a last-sync time is kept in the flag manager under one fixed key.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.CommentEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedEntryDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class ELOGEntryDAO extends SQLDataAccessObject
{

	private static final long serialVersionUID = 1L;

	public ELOGEntryDAO(SQLiteDatabase databse)
	{
		super(databse);
	}
	
	/**
	 * Writes under the same key that ReadFlag_SyncDateTime reads, so the two must keep the key
	 * string identical.
	 */
	public void WriteFlag_SyncDateTime(long dateTime)
	{
		this.mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.PutLong("Flag_ELOGEntryDTO_SyncDateTime", dateTime);
	}

	public long ReadFlag_SyncDateTime()
	{
		// Returns 0 when the flag has never been written.
		return this.mDaoFactory.getFlagManagerLookUpDAO().Read(null, false)
				.GetLong("Flag_ELOGEntryDTO_SyncDateTime", 0L);
	}	

	public int CreateRecord(ELOGEntryDTO dto)
	{
		if (dto.CRUDOperation.equals("D"))
		{
			return -1;
		}
		// isSaved is ORed with each child result, so one successful child is enough. Example: only
		// EBG is set and its insert returns 5; 5 > -1 makes isSaved true and the parent row is
		// written. With every child field null, isSaved stays false and -1 is returned.
		boolean isSaved = false;
		
		if(dto.EBG != null)
		{			
			BgEntryDAO bgEntryDAO= this.mDaoFactory.getBgEntryDAO();
			// The child takes the parent's EntryId, the key GetRecord and the delete methods later
			// use to find it.
			dto.EBG.EntryId = dto.EntryId;
			isSaved|= bgEntryDAO.CreateRecord(dto.EBG) > -1;
		}
		
		if(dto.EMedAdminstration != null)
		{
			MedEntryDAO medEntryDAO = this.mDaoFactory.getMedEntryDAO();
			MedEntryDTO medEntryDTO;
			// Each medication item in the list is inserted separately, and any one of them
			// succeeding sets isSaved.
			for (int index = 0; index < dto.EMedAdminstration.Count(); index++) 
			{
				medEntryDTO = (MedEntryDTO)dto.EMedAdminstration.GetItem(index);
				medEntryDTO.EntryId = dto.EntryId;
				isSaved |= medEntryDAO.CreateRecord(medEntryDTO) > -1;
			}			
		}
		
		if(dto.ECarbs != null)
		{
			CarbsEntryDAO carbsEntryDAO = this.mDaoFactory.getCarbsEntryDAO();
			dto.ECarbs.EntryId = dto.EntryId;
			isSaved |= carbsEntryDAO.CreateRecord(dto.ECarbs) > -1;
		}
		
		if(dto.EComments != null)
		{
			CommentEntryDAO commentEntryDAO = this.mDaoFactory.getCommentEntryDAO();
			CommentEntryDTO commentEntryDTO;
			// Comments are a list like the medication items, while the other child fields hold a
			// single record each.
			for (int index = 0; index < dto.EComments.Count(); index++) 
			{
				commentEntryDTO = (CommentEntryDTO)dto.EComments.GetItem(index);
				commentEntryDTO.EntryId = dto.EntryId;
				isSaved |= commentEntryDAO.CreateRecord(commentEntryDTO) > -1;
			}
		}		
		
		if(dto.ECommentFreeText != null)
		{
			CommentEntryFreeTextDAO commentEntryFreeTextDAO = this.mDaoFactory.getCommentEntryFreeTextDAO();
			dto.ECommentFreeText.EntryId = dto.EntryId;
			isSaved |= commentEntryFreeTextDAO.CreateRecord(dto.ECommentFreeText) > -1;			
		}
		
		if(dto.EExercise != null)
		{
			ExerciseEntryDAO exerciseEntryDAO = this.mDaoFactory.getExerciseEntryDAO();
			dto.EExercise.EntryId = dto.EntryId;
			isSaved |= exerciseEntryDAO.CreateRecord(dto.EExercise) > -1;
		}
		
		if(dto.ECarbImage != null)
		{
			ElogCarbImageDAO elogCarbImageDAO = this.mDaoFactory.getElogCarbImageDAO();
			dto.ECarbImage.EntryId = dto.EntryId;
			isSaved |= elogCarbImageDAO.CreateRecord(dto.ECarbImage) > -1;
		}
		if(dto.ESleep != null)
		{
			SleepDAO sleepDAO = this.mDaoFactory.getSleepDAO();
			dto.ESleep.EntryId = dto.EntryId;
			isSaved |= sleepDAO.CreateRecord(dto.ESleep) > -1;
		}
		if(dto.EStep != null)
		{
			StepDAO stepDAO = this.mDaoFactory.getStepDAO();
			dto.EStep.EntryId = dto.EntryId;
			isSaved |= stepDAO.CreateRecord(dto.EStep) > -1;
		}
		if(dto.EWater != null)
		{
			ElogWaterDAO elogWaterDAO = this.mDaoFactory.getElogWaterDAO();
			dto.EWater.EntryId = dto.EntryId;
			isSaved |= elogWaterDAO.CreateRecord(dto.EWater) > -1;
		}
		
		if(dto.EFruit != null)
		{
			ElogFruitDAO elogFruitDAO = this.mDaoFactory.getElogFruitDAO();
			dto.EFruit.EntryId = dto.EntryId;
			isSaved |= elogFruitDAO.CreateRecord(dto.EFruit) > -1;
		}
		
		if(dto.EVegetable != null)
		{
			ElogVegetableDAO elogVegetableDAO = this.mDaoFactory.getElogVegetableDAO();
			dto.EVegetable.EntryId = dto.EntryId;
			isSaved |= elogVegetableDAO.CreateRecord(dto.EVegetable) > -1;
		}
		
		// No child entry was stored, so the entry itself is not written either
		if(!isSaved) return -1;
		
		int insertedRowId = -1;
		SQLiteStatement insert = this.mDatabase
				.compileStatement("INSERT INTO ELOGEntry (EntryId, UnixTimeStampInMillis) VALUES (?, ?);");

		if (dto.EntryId != null)
		{
			insert.bindString(1, dto.EntryId);
		}
		else
		{
			insert.bindNull(1);
		}
		
		// The timestamp is stored in milliseconds, the unit every time query below compares
		// against.
		insert.bindLong(2, dto.UnixTimeStampInMillis);
		
		insertedRowId = (int) insert.executeInsert();
		insert.clearBindings();
		insert.close();
		
		// executeInsert returns -1 when the insert fails, so only a stored row leads to an event;
		// subscribers receive the DTO as passed in, with its children.
		if(insertedRowId > 0)
		{
			MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetEventBus().Publish(dto);
		}
		return insertedRowId;
	}

	public boolean DeleteELOGEntryById(String entryId)
	{
		return DeleteELOGEntryByIdAndPublish(entryId, true);
	}
	
	public boolean DeleteELOGEntryByIdAndPublish(String entryId, boolean canPublish)
	{
		// The entry is loaded with its children before anything is removed, so the DTO is still
		// available to publish after the row is gone. If no entry exists, the children are not
		// touched and the delete below removes nothing.
		ELOGEntryDTO dto = this.GetRecord(entryId);
		if(dto != null)
		{
			String cEntryId = dto.EntryId;
			// Each child DAO deletes by the same EntryId and receives the same canPublish switch
			// as this call.
			mDaoFactory.getBgEntryDAO().DeleteBgEntryByIdAndPublish(cEntryId, canPublish);
			
			mDaoFactory.getMedEntryDAO().DeleteMedEntryByIdAndPublish(cEntryId,
					canPublish);
			
			mDaoFactory.getCarbsEntryDAO().DeleteCarbsEntryByIdAndPublish(cEntryId,
					canPublish);
			
			mDaoFactory.getCommentEntryDAO().DeleteCommentEntryByIdAndPublish(cEntryId,
					canPublish);
			
			mDaoFactory.getCommentEntryFreeTextDAO() .DeleteCommentEntryFreeTextByIdAndPublish(
							cEntryId, canPublish);
			
			mDaoFactory.getExerciseEntryDAO().DeleteExerciseEntryByIdAndPublish(cEntryId,
					canPublish);
			
			mDaoFactory.getElogCarbImageDAO().DeleteElogCarbImageByIdAndPublish(cEntryId,
					canPublish);
			mDaoFactory.getSleepDAO().DeleteSleepByIdAndPublish(cEntryId,
					canPublish);
			mDaoFactory.getStepDAO().DeleteStepByIdAndPublish(cEntryId,
					canPublish);
			mDaoFactory.getElogWaterDAO().DeleteElogWaterByIdAndPublish(cEntryId,
					canPublish);
			mDaoFactory.getElogFruitDAO().DeleteElogFruitByIdAndPublish(cEntryId,
					canPublish);
			mDaoFactory.getElogVegetableDAO().DeleteElogVegetableByIdAndPublish(cEntryId,
					canPublish);
		}
		// A null entryId is sent as the text "null" by String.valueOf.
		int deletedRecordCount = this.mDatabase.delete("ELOGEntry",
				"EntryId =?", new String[] { String.valueOf(entryId) });
		
		// dto is non-null here: a row could only be deleted if the same EntryId lookup above found
		// it.
		if(canPublish && deletedRecordCount > 0)
		{
			MobilePlatformFactoryLocator.GetMobilePlatformFactory()
					.GetEventBus().Publish(dto);
		}
		
		return deletedRecordCount > 0;
	}
	
	public boolean DeleteAll()
	{
		// The parent table is cleared first and then all twelve child tables in full; the result
		// reflects only the ELOGEntry table.
		int deletedRecordCount = this.mDatabase.delete("ELOGEntry", null, null);

		mDaoFactory.getBgEntryDAO().DeleteAll();
		mDaoFactory.getMedEntryDAO().DeleteAll();
		mDaoFactory.getCarbsEntryDAO().DeleteAll();
		mDaoFactory.getCommentEntryDAO().DeleteAll();
		mDaoFactory.getCommentEntryFreeTextDAO().DeleteAll();
		mDaoFactory.getExerciseEntryDAO().DeleteAll();
		mDaoFactory.getElogCarbImageDAO().DeleteAll();
		mDaoFactory.getSleepDAO().DeleteAll();
		mDaoFactory.getStepDAO().DeleteAll();
		mDaoFactory.getElogWaterDAO().DeleteAll();
		mDaoFactory.getElogFruitDAO().DeleteAll();
		mDaoFactory.getElogVegetableDAO().DeleteAll();
		
		return deletedRecordCount > 0;
	}
	
	public int UpdateRecord(ELOGEntryDTO dto)
	{
		// The old entry is removed without publishing, and CreateRecord then publishes the new DTO
		// if saved. If the new DTO has no savable children, the old entry is gone and -1 is
		// returned.
		DeleteELOGEntryByIdAndPublish(dto.EntryId, false);
		return CreateRecord(dto);
	}
	
	
	public IWDObjectList GetAllRecords()
	{
		IWDObjectList items = null;
		ELOGEntryDTO dto = null;
		Cursor c = this.mDatabase.rawQuery("SELECT * FROM ELOGEntry", null);
		// Returns null, not an empty list, when the table has no rows.
		if (c.getCount() > 0)
		{
			items = new WDObjectList();
			while (c.moveToNext())
			{
				dto = this.GetRecord(c);
				items.AddItem(dto);
			}
		}
		c.close();
		return items;
	}
	
	private ELOGEntryDTO GetRecord(Cursor c)
	{
		ELOGEntryDTO elog = new ELOGEntryDTO();
		// The id is read first because every child lookup below is keyed on it.
		String entryId = c.getString(c.getColumnIndex("EntryId"));
		
		elog.EntryId = c.getString(c.getColumnIndex("EntryId"));
	    elog.UnixTimeStampInMillis = c.getLong(c.getColumnIndex("UnixTimeStampInMillis"));
	    
	    // Each row costs twelve child queries, so the list methods scale with rows times twelve.
	    elog.EBG = mDaoFactory.getBgEntryDAO().GetRecord(entryId);
	    elog.EMedAdminstration = mDaoFactory.getMedEntryDAO().GetRecordList(entryId);
	    elog.ECarbs = mDaoFactory.getCarbsEntryDAO().GetRecord(entryId);
	    elog.EComments = mDaoFactory.getCommentEntryDAO().GetRecordList(entryId);
	    elog.ECommentFreeText = mDaoFactory.getCommentEntryFreeTextDAO().GetRecord(entryId);
	    elog.EExercise = mDaoFactory.getExerciseEntryDAO().GetRecord(entryId);
	    elog.ECarbImage = mDaoFactory.getElogCarbImageDAO().GetRecord(entryId);
	    elog.ESleep = mDaoFactory.getSleepDAO().GetRecord(entryId);
	    elog.EStep = mDaoFactory.getStepDAO().GetRecord(entryId);
	    elog.EWater = mDaoFactory.getElogWaterDAO().GetRecord(entryId);
	    elog.EFruit = mDaoFactory.getElogFruitDAO().GetRecord(entryId);
	    elog.EVegetable = mDaoFactory.getElogVegetableDAO().GetRecord(entryId);
	    return elog;
	}
	
	public ELOGEntryDTO GetRecord(String entryId)
	{
		ELOGEntryDTO dto = null;
		Cursor c = this.mDatabase.rawQuery("SELECT * FROM ELOGEntry WHERE EntryId =?",
				new String[] { String.valueOf(entryId) });
		// Only the first matching row is mapped; null is returned when there is none.
		if (c.moveToFirst())
		{
			dto = this.GetRecord(c);
		}
		c.close();
		return dto;
	}
	
	public ELOGEntryDTO GetElogEntryWithLatestObservationDateTimeQueryDTO(IDateTime startDateTime)
	{
		ELOGEntryDTO entry = null;
		
		// Picks the newest entry at or after the start time. Example: start 1000 and timestamps
		// 900, 1500 and 2000 give the entry at 2000; with no timestamp at or after 1000 the result
		// is null.
		Cursor c = this.mDatabase.rawQuery("SELECT * FROM ELOGEntry"
				+ " WHERE UnixTimeStampInMillis"
				+ " >= ?"+ " ORDER BY UnixTimeStampInMillis DESC"
				+ " LIMIT 1",
				new String[] { String.valueOf(startDateTime.GetTimeInMilliseconds()) });

		if (c.getCount() > 0 && c.moveToFirst())
		{
			entry = this.GetRecord(c);
		}
		c.close();
		return entry;
	}
	
	public IWDObjectList GetElogEntryListBetweenDateTimesQueryDTO(
			IDateTime fromDateTime, IDateTime toDateTime) {
		IWDObjectList list = null;
		ELOGEntryDTO dto = null;
		// BETWEEN includes both bounds and rows come newest first; if fromDateTime is later than
		// toDateTime no row matches and null is returned.
		Cursor c = this.mDatabase.rawQuery(
				"SELECT * FROM ELOGEntry"
						+ " WHERE UnixTimeStampInMillis"
						+ " BETWEEN ? AND ?" 
						+ " ORDER BY UnixTimeStampInMillis DESC",
						
				new String[] {
						String.valueOf(fromDateTime.GetTimeInMilliseconds()),
						String.valueOf(toDateTime.GetTimeInMilliseconds()) });

		if (c.getCount() > 0) {
			list = new WDObjectList();
			while (c.moveToNext()) {
				dto = this.GetRecord(c);
				list.AddItem(dto);
			}
		}
		c.close();
		return list;
	}
	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}

	public IWDObjectList GetAllRecordListBeforeObservationDateTimeQueryDTO(long timeInMilliseconds) {
		IWDObjectList entries = null;
		ELOGEntryDTO dto;
		// The bound is inclusive and there is no ORDER BY, so the order of the returned entries is
		// not fixed by the query.
		Cursor c = this.mDatabase.rawQuery(
				"Select * FROM ELOGEntry"
						+ " WHERE UnixTimeStampInMillis"
						+ " <= ?",
				new String[] { String.valueOf(timeInMilliseconds) });
		// As in the other list queries, no matching row means null is returned rather than an
		// empty list.
		if (c.getCount() > 0) {
			entries = new WDObjectList();
			while (c.moveToNext()) {
				dto = GetRecord(c);
				entries.AddItem(dto);
			}
		}
		c.close();
		return entries;
	}
}
