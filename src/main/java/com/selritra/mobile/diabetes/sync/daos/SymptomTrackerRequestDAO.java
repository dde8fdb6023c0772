/*
 * Stores symptom tracker requests in the SymptomTrackerRequest table, and their answers through
 * the SymptomTrackerQuestionAnswersDAO taken from mDaoFactory; the two are linked by
 * ElogSymptomEntryID. CreateRecord stamps each answer with the request's entry ID and inserts the
 * answers first. It inserts the request row only when at least one answer insert succeeded, and
 * then publishes the DTO on the platform event bus. Reads rebuild the request, its observation
 * time and its answer list from both tables. Deletes look the request up first so that its answers
 * go with it. A last-sync time is kept apart, as a long flag in the flag manager look-up.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionAnswersDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SymptomTrackerRequestDAO extends SQLDataAccessObject
{
	/**
	 * The serial version UID that will be used to distinctly identify the class.
	 */
	private static final long serialVersionUID = 1L;

	public SymptomTrackerRequestDAO(SQLiteDatabase sqLiteDatabase)
	{
		super(sqLiteDatabase);
	}

	public void WriteFlag_SyncDateTime(long flagValue)
	{
		// The flag object is read with a null patient id and no encryption, and the value is put
		// on it under a fixed key.
		mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutLong("Flag_SymptomTrackerRequestDTO_SyncDateTime", flagValue);
	}

	public long ReadFlag_SyncDateTime()
	{
		// Passes 0L as the default, so 0 comes back when the flag was never set.
		return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetLong("Flag_SymptomTrackerRequestDTO_SyncDateTime", 0L);
	}

	/**
	 * Used to Create Record with the given DTO.
	 */
	public int CreateRecord(SymptomTrackerRequestDTO symptomDTO)
	{
		// symptomDTO and its CRUDOperation must be non-null. A "D" request returns -1 before any
		// answer or row is written.
		if (symptomDTO.CRUDOperation.equals("D"))
		{
			return -1;
		}
		// Insert questions answers
		IWDObjectList symptomQuestionAnsList = symptomDTO.QuestionAnswersList;
		// OR-ed over all answers, this becomes true once any answer insert returns more than -1.
		// For example, with three answers, two marked "D" and one inserted as row 5, it ends true
		// and the request is stored. A null or empty list leaves it false.
		boolean isQuestionAnwersInsertionSuccess = false;
		if (symptomQuestionAnsList != null)
		{
			SymptomTrackerQuestionAnswersDTO answersDto;
			SymptomTrackerQuestionAnswersDAO symptomTrackerQuestionAnswersDAO = mDaoFactory.getSymptomTrackerQuestionAnswersDAO();
			for (int index = 0; index < symptomDTO.QuestionAnswersList.Count(); index++)
			{
				answersDto = (SymptomTrackerQuestionAnswersDTO) symptomDTO.QuestionAnswersList.GetItem(index);
				// Each answer's own entry ID is overwritten with the request's, so the stored
				// answers always link to this request.
				answersDto.ElogSymptomEntryID = symptomDTO.ElogSymptomEntryID;
				int symptomQuesAnsInsertionResult = symptomTrackerQuestionAnswersDAO.CreateRecord(answersDto);
				isQuestionAnwersInsertionSuccess |= (symptomQuesAnsInsertionResult > -1);
			}
		}
		if (!isQuestionAnwersInsertionSuccess)
		{
			return -1;
		}
		// Insert tracker request
		String query = "INSERT INTO SymptomTrackerRequest (ElogSymptomEntryID, IsFeedbackShown, FeedbackMessageKey, OlsonId, TimeZoneOffsetInMins , UnixTimeStampInMillis) "
				+ "VALUES (?, ?, ?, ?, ?, ?);";

		// Bind positions follow the column list: 1 entry ID, 2 IsFeedbackShown, 3
		// FeedbackMessageKey, 4 OlsonId, 5 offset in minutes, 6 timestamp in milliseconds.
		SQLiteStatement statement = mDatabase.compileStatement(query);
		if (symptomDTO.ElogSymptomEntryID != null)
		{
			statement.bindString(1, symptomDTO.ElogSymptomEntryID);
		}
		else
		{
			statement.bindNull(1);
		}
		statement.bindLong(2, symptomDTO.IsFeedbackShown);
		if (symptomDTO.FeedbackMessageKey != null)
		{
			statement.bindString(3, symptomDTO.FeedbackMessageKey);
		}
		else
		{
			statement.bindNull(3);
		}
		// ObservationDateTime must be non-null here, because its fields are read without a check.
		if (symptomDTO.ObservationDateTime.OlsonId != null)
		{
			statement.bindString(4, symptomDTO.ObservationDateTime.OlsonId);
		}
		else
		{
			statement.bindNull(4);
		}
		statement.bindLong(5, symptomDTO.ObservationDateTime.TimeZoneOffsetInMins);
		statement.bindLong(6, symptomDTO.ObservationDateTime.UnixTimeStampInMillis);

		long lastInsertId = statement.executeInsert();
		int record_result = (int) lastInsertId;
		statement.clearBindings();
		statement.close();

		// Subscribers are told only when executeInsert returned a positive row id. The published
		// object is the caller's DTO, with the entry IDs now set on its answers.
		if (record_result > 0)
		{
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(symptomDTO);
		}

		return record_result;
	}

	public boolean DeleteSymptomTrackerRequestById(String symptomID)
	{
		// Forwards with publishing turned on.
		return DeleteSymptomTrackerRequestByIdAndPublish(symptomID, true);
	}

	public boolean DeleteSymptomTrackerRequestByIdAndPublish(String symptomID, boolean isPublishEvent)
	{
		// The request is loaded first, both to find its answers and to have a DTO to publish. When
		// no request row matches, no answers are removed and the delete below removes nothing.
		SymptomTrackerRequestDTO symptomDTO = GetRecord(symptomID);
		if (symptomDTO != null)
		{
			String symptomEntryID = symptomDTO.ElogSymptomEntryID;
			SymptomTrackerQuestionAnswersDAO symptomTrackerQuestionAnswersDAO = mDaoFactory.getSymptomTrackerQuestionAnswersDAO();
			symptomTrackerQuestionAnswersDAO.DeleteSymptomTrackerQuestionAnswersByIdAndPublish(symptomEntryID, isPublishEvent);
		}
		String whereClause = "ElogSymptomEntryID" + " =?";
		String whereArgs[] = new String[] { String.valueOf(symptomID) };
		int result = mDatabase.delete("SymptomTrackerRequest", whereClause, whereArgs);
		// When publishing is asked for, the event carries the DTO as it was before deletion, and
		// is sent only if a row was actually removed.
		if (isPublishEvent && result > 0)
		{
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(symptomDTO);
		}
		return (result > 0) ? true : false;
	}

	public boolean DeleteAll()
	{
		// Both tables are emptied, but the result reflects only the request table.
		int result = mDatabase.delete("SymptomTrackerRequest", null, null);
		SymptomTrackerQuestionAnswersDAO symptomTrackerQuestionAnswersDAO = mDaoFactory.getSymptomTrackerQuestionAnswersDAO();
		symptomTrackerQuestionAnswersDAO.DeleteAll();
		return (result > 0) ? true : false;
	}

	/**
	 * Used to Update Record with the given DTO.
	 */
	public int UpdateRecord(SymptomTrackerRequestDTO symptomDTO)
	{
		// The delete runs without an event, so subscribers see only the insert's publish. A "D"
		// DTO therefore ends up deleted, with -1 returned and no event.
		// Any other DTO without an answer to store gives -1 before the delete, so the old row and
		// answers stay in place.
		if (!symptomDTO.CRUDOperation.equals("D") && !HasAnswerToStore(symptomDTO))
		{
			return -1;
		}
		DeleteSymptomTrackerRequestByIdAndPublish(symptomDTO.ElogSymptomEntryID, false);
		return CreateRecord(symptomDTO);
	}

	/**
	 * Whether CreateRecord would store at least one answer, so that it stores the request too.
	 */
	private boolean HasAnswerToStore(SymptomTrackerRequestDTO symptomDTO)
	{
		IWDObjectList answers = symptomDTO.QuestionAnswersList;
		// The null check in the loop condition makes a null list give false without iterating.
		for (int index = 0; answers != null && index < answers.Count(); index++)
		{
			if (!((SymptomTrackerQuestionAnswersDTO) answers.GetItem(index)).CRUDOperation.equals("D"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Each row triggers a further answers query through GetRecord(Cursor). An empty table gives
	 * null.
	 */
	public IWDObjectList GetAllRecords()
	{
		String selectQuery = "SELECT * FROM SymptomTrackerRequest";
		IWDObjectList dtoList = null;
		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0)
		{
			dtoList = new WDObjectList();
			while (cursor.moveToNext())
			{
				SymptomTrackerRequestDTO symptomDTO = GetRecord(cursor);
				dtoList.AddItem(symptomDTO);
			}
		}
		cursor.close();
		return dtoList;
	}

	private SymptomTrackerRequestDTO GetRecord(Cursor cursor)
	{
		SymptomTrackerRequestDTO symptomDTO = new SymptomTrackerRequestDTO();
		// The entry ID read here is the one used to fetch the answers from the other table.
		String symptomEntryID = cursor.getString(cursor.getColumnIndex("ElogSymptomEntryID"));
		symptomDTO.ElogSymptomEntryID = cursor.getString(cursor.getColumnIndex("ElogSymptomEntryID"));
		symptomDTO.IsFeedbackShown = cursor.getInt(cursor.getColumnIndex("IsFeedbackShown"));
		symptomDTO.FeedbackMessageKey = cursor.getString(cursor.getColumnIndex("FeedbackMessageKey"));

		DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
		dateTimeInfoDTO.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
		dateTimeInfoDTO.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
		dateTimeInfoDTO.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
		symptomDTO.ObservationDateTime = dateTimeInfoDTO;

		SymptomTrackerQuestionAnswersDAO answersDAO = mDaoFactory.getSymptomTrackerQuestionAnswersDAO();
		IWDObjectList list = answersDAO.GetRecordList(symptomEntryID);
		// QuestionAnswersList is null when the request has no stored answers, because
		// GetRecordList returns null in that case.
		symptomDTO.QuestionAnswersList = list;
		return symptomDTO;
	}

	public SymptomTrackerRequestDTO GetRecord(String ElogSymptomEntryID)
	{
		// Only the first matching row is mapped; the result is null when the ID is not found.
		Cursor cursor = mDatabase.rawQuery("SELECT * FROM SymptomTrackerRequest WHERE ElogSymptomEntryID =?",
				new String[] { String.valueOf(ElogSymptomEntryID) });
		SymptomTrackerRequestDTO dto = null;
		if (cursor.moveToFirst())
		{
			dto = GetRecord(cursor);
		}
		else
		{
			dto = null;
		}
		cursor.close();
		return dto;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

    /**
     * Deletes requests whose timestamp equals the given milliseconds exactly. Their answer rows
     * stay, and no event is published.
     */
    public boolean DeleteSymptomsByObservationDateTimeQueryDTO(IDateTime observationDateTimeQueryDTO)
    {
        String whereClause = "UnixTimeStampInMillis" + " = ?";
        String[] whereArgs = new String[] { String.valueOf(observationDateTimeQueryDTO.GetTimeInMilliseconds()) };

        int result = mDatabase.delete("SymptomTrackerRequest", whereClause, whereArgs);

        return (result > 0) ? true : false;
    }

    /**
     * The range is inclusive at both ends, and each matching request is returned with its answers.
     * The result is null when no request falls in the range.
     */
    public IWDObjectList GetSymptonEntriesBetweenDateTimesListQueryDTO(IDateTime fromDateTimeObject, IDateTime toDateTimeObject)
    {
        String fromDateTimeInString = String.valueOf(fromDateTimeObject.GetTimeInMilliseconds());
        String toDateTimeInString = String.valueOf(toDateTimeObject.GetTimeInMilliseconds());

        String queryStatement = "SELECT * from SymptomTrackerRequest WHERE " + "UnixTimeStampInMillis" + " BETWEEN ? AND ?";
        Cursor cursor = mDatabase.rawQuery(queryStatement, new String[] {fromDateTimeInString, toDateTimeInString });

        IWDObjectList list = null;
        if (cursor.getCount() > 0)
        {
            list = new WDObjectList();
            while (cursor.moveToNext())
            {
                SymptomTrackerRequestDTO dto = GetRecord(cursor);
                list.AddItem(dto);
            }
        }
        cursor.close();
        return list;
    }
}
