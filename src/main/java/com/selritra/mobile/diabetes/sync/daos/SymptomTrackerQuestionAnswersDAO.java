/*
 * Maps SymptomTrackerQuestionAnswersDTO objects to rows of the SymptomTrackerQuestionAnswers
 * table, through the SQLCipher database held in the inherited mDatabase. Rows are grouped by
 * ElogSymptomEntryID. Inserts bind each DTO field by position, while deletes and list lookups
 * filter on that ID, and an update is a delete by ID followed by an insert. GetRecord(Cursor) is
 * the one row-to-DTO mapper, and every read goes through it. The list reads return null rather
 * than an empty list when nothing matches.
 */
package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionAnswersDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class SymptomTrackerQuestionAnswersDAO extends SQLDataAccessObject {
    /**
	 * The serial version UID that will be used to distinctly identify the class.
	 */
	private static final long serialVersionUID = 1L;

	public SymptomTrackerQuestionAnswersDAO(SQLiteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}

	/**
	 * quesDTO and its CRUDOperation must be non-null, because equals is called on it. A "D" DTO
	 * returns -1 without touching the table. Otherwise the method returns the new row id.
	 */
	public int CreateRecord(SymptomTrackerQuestionAnswersDTO quesDTO) {
		if (quesDTO.CRUDOperation.equals("D")) {
			return -1;
		}
		String query = "INSERT INTO SymptomTrackerQuestionAnswers (QuestionID, "
                + "AnswerID, "
                + "ObservationEntryDateTime, "
                + "EntrySourceID, "
                + "ObservationStatus, "
                + "IsStable, "
                + "EntryID, "
                + "ElogSymptomEntryID" + ") "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?);";

        // Bind positions follow the column list above: 1 QuestionID, 2 AnswerID, 3
        // ObservationEntryDateTime, 4 EntrySourceID, 5 ObservationStatus, 6 IsStable, 7 EntryID, 8
        // ElogSymptomEntryID.
        SQLiteStatement statement = mDatabase.compileStatement(query);
        statement.bindLong(1, quesDTO.QuestionID);
        statement.bindLong(2, quesDTO.AnswerID);
        statement.bindLong(3, quesDTO.ObservationEntryDateTime);
        statement.bindLong(4, quesDTO.EntrySourceID);
        statement.bindLong(5, quesDTO.ObservationStatus);
        statement.bindLong(6, quesDTO.IsStable);
        // Null string IDs are stored as SQL NULL through bindNull instead of being passed to
        // bindString.
        if (quesDTO.EntryID != null) {
            statement.bindString(7, quesDTO.EntryID);
        } else {
            statement.bindNull(7);
        }
        if (quesDTO.ElogSymptomEntryID != null) {
            statement.bindString(8, quesDTO.ElogSymptomEntryID);
        } else {
            statement.bindNull(8);
        }
        long lastInsertId = statement.executeInsert();
        // executeInsert's long row id is narrowed to int, so an id above Integer.MAX_VALUE would
        // wrap to a wrong value.
        int record_result = (int) lastInsertId;
        statement.clearBindings();
        statement.close();
		return record_result;
	}

	public boolean DeleteSymptomTrackerQuestionAnswersById(
			String elogSymptomEntryID) {
		// Forwards with withPublish set to true.
		return DeleteSymptomTrackerQuestionAnswersByIdAndPublish(
				elogSymptomEntryID, true);
	}

	public boolean DeleteSymptomTrackerQuestionAnswersByIdAndPublish(
			String elogSymptomEntryID, boolean withPublish) {
		String whereClause = "ElogSymptomEntryID"
				+ " =?";
		// String.valueOf turns a null ID into the text "null", so a null argument matches rows
		// holding that text, not rows whose ID is SQL NULL.
		String whereArgs[] = new String[] { String
				.valueOf(elogSymptomEntryID) };

		// Every answer row sharing the entry ID is removed. The result is true when at least one
		// row went.
		int result = mDatabase.delete("SymptomTrackerQuestionAnswers",
				whereClause, whereArgs);

		return (result > 0) ? true : false;
	}

	public boolean DeleteAll() {
		// Clears the whole table. The result is false when the table was already empty.
		int result = mDatabase.delete("SymptomTrackerQuestionAnswers",
				null, null);

		return (result > 0) ? true : false;
	}

    public int UpdateRecord(SymptomTrackerQuestionAnswersDTO dto) {
        // All answers of the entry are removed before the insert, so afterwards the entry holds
        // only this one answer. A "D" DTO ends with its entry's answers deleted and -1 returned.
        DeleteSymptomTrackerQuestionAnswersByIdAndPublish(dto.ElogSymptomEntryID, false);
        return CreateRecord(dto);
    }

    public IWDObjectList GetAllRecords() {
        String selectQuery = "SELECT * FROM SymptomTrackerQuestionAnswers";
        IWDObjectList dtoList = null;
        Cursor cursor = mDatabase.rawQuery(selectQuery, null);
        // An empty table gives null, not an empty WDObjectList, so callers must check for null.
        if (cursor.getCount() > 0) {
            dtoList = new WDObjectList();
            while (cursor.moveToNext()) {
                dtoList.AddItem(GetRecord(cursor));
            }
        }
        cursor.close();
        return dtoList;
    }

    /**
     * Columns are looked up by name, so the order of columns in the table does not matter here.
     */
    private SymptomTrackerQuestionAnswersDTO GetRecord(Cursor cursor) {
        SymptomTrackerQuestionAnswersDTO dto = new SymptomTrackerQuestionAnswersDTO();
        dto.QuestionID = cursor.getInt(cursor
                .getColumnIndex("QuestionID"));
        dto.AnswerID = cursor.getInt(cursor
                .getColumnIndex("AnswerID"));
        dto.ObservationEntryDateTime = cursor
                .getLong(cursor
                        .getColumnIndex("ObservationEntryDateTime"));
        dto.EntrySourceID = cursor
                .getInt(cursor
                        .getColumnIndex("EntrySourceID"));
        dto.ObservationStatus = cursor
                .getInt(cursor
                        .getColumnIndex("ObservationStatus"));
        dto.IsStable = cursor
                .getInt(cursor
                        .getColumnIndex("IsStable"));
        dto.EntryID = cursor.getString(cursor
                .getColumnIndex("EntryID"));
        dto.ElogSymptomEntryID = cursor
                .getString(cursor
                        .getColumnIndex("ElogSymptomEntryID"));
        return dto;
    }


    /**
     * Returns every answer linked to the given entry ID, or null when none exist; this is how
     * SymptomTrackerRequestDAO fills a request's answer list.
     */
    public IWDObjectList GetRecordList(String symptomEntryID) {
        String selectQuery = "SELECT * from SymptomTrackerQuestionAnswers WHERE "
                + "ElogSymptomEntryID" + " =?";
        Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String
                .valueOf(symptomEntryID)});
        IWDObjectList list = null;
        if (cursor.getCount() > 0) {
            list = new WDObjectList();
            while (cursor.moveToNext()) {
                SymptomTrackerQuestionAnswersDTO dto = GetRecord(cursor);
                list.AddItem(dto);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Only one answer is returned: the one with the lowest QuestionID among rows whose
     * ObservationEntryDateTime lies in the inclusive range. For from 1000 and to 2000, rows
     * stamped 1000 and 2000 both qualify. The result is null when no row falls in the range.
     */
    public SymptomTrackerQuestionAnswersDTO GetSymptomQuestionAnswersBetweenDateTimesQueryDTO(IDateTime fromDateTimeObject, IDateTime toDateTimeObject) {
        String fromDateTimeInString = String.valueOf(fromDateTimeObject.GetTimeInMilliseconds());
        String toDateTimeInString = String.valueOf(toDateTimeObject.GetTimeInMilliseconds());

        String queryStatement = "SELECT * from SymptomTrackerQuestionAnswers WHERE "
                + "ObservationEntryDateTime"
                + " BETWEEN ? AND ?"
                + " ORDER BY " + "QuestionID" + " ASC";
        Cursor cursor = mDatabase.rawQuery(queryStatement, new String[]{fromDateTimeInString, toDateTimeInString});

        SymptomTrackerQuestionAnswersDTO dto = null;

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            dto = GetRecord(cursor);
        }
        cursor.close();
        return dto;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

}
