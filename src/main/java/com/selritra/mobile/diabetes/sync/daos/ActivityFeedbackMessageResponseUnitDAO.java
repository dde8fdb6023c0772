package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageResponseUnitDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Data access for the ActivityFeedbackMessageResponseUnit table, keyed by MessageKey. Each row
 * owns a meta info record in ActivityFeedbackMessageMetaInfoResponseUnitDAO. That record is
 * created, loaded and deleted together with the row. This DAO publishes no events itself.
 */
public class ActivityFeedbackMessageResponseUnitDAO extends SQLDataAccessObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new activity feedback message response unit dao.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @param db the db
     */
    public ActivityFeedbackMessageResponseUnitDAO(SQLiteDatabase db)
    {
        // Call to super
        super(db);
    }

    /**
     * Write Flag_AbsoluteCSSPath.<br/>
     * <br/>
     * <b>Flag Data: </b>String<br/>
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @param flag_AbsoluteCSSPath value to store
     */
    public void WriteFlag_AbsoluteCSSPath(String flag_AbsoluteCSSPath)
    {
        // Declaration
        String key = "Flag_ActivityFeedbackMessageResponseUnitDTO_AbsoluteCSSPath";
        // Execute
        mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutString(key, flag_AbsoluteCSSPath);
    }

    /**
     * Read Flag_AbsoluteCSSPath.<br/>
     * <br/>
     * <b>Flag Data: </b>String<br/>
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @return stored value, or null if not set
     */
    public String ReadFlag_AbsoluteCSSPath()
    {
        // Declaration
        String key = "Flag_ActivityFeedbackMessageResponseUnitDTO_AbsoluteCSSPath";
        // Execute
        return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetString(key, null);
    }

    /**
     * Insert a record into 'ActivityFeedbackMessageResponseUnit' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @param activityFeedbackMessageResponseUnitDto Dto object reference containing the record to insert.
     * @return Row number of inserted record or -1 if operation failed.
     */
    public int CreateRecord(ActivityFeedbackMessageResponseUnitDTO activityFeedbackMessageResponseUnitDto)
    {

        String sql = null;
        SQLiteStatement statement = null;
        int insertId = 0;

        // A DTO marked "D" is not stored and the caller gets -1. Nothing is written in that case,
        // including the meta info. CRUDOperation must not be null here, since equals is called on
        // it.
        if (activityFeedbackMessageResponseUnitDto.CRUDOperation.equals("D"))
        {
            return -1;
        }

        // The meta info record is inserted before the parent row, and only when the DTO carries
        // one.
        if (activityFeedbackMessageResponseUnitDto.ActivityMessageContentInfo != null)
        {
            ActivityFeedbackMessageMetaInfoResponseUnitDAO dao = mDaoFactory.getActivityFeedbackMessageMetaInfoResponseUnitDAO();
            // Overwrites any key the meta info already had, so the child is always stored under
            // the parent's MessageKey.
            activityFeedbackMessageResponseUnitDto.ActivityMessageContentInfo.MessageKey = activityFeedbackMessageResponseUnitDto.MessageKey;
            dao.CreateRecord(activityFeedbackMessageResponseUnitDto.ActivityMessageContentInfo);
        }

        // The column order here must match bind indexes 1 to 6 below.
        sql = "INSERT INTO " + "ActivityFeedbackMessageResponseUnit (MessageKey, MessageContentText, NextDownloadFrequency, MessageTrackingId, IsViewed, ViewedDateTime) VALUES (?, ?, ?, ?, ?, ?);";
        statement = mDatabase.compileStatement(sql);

        if (activityFeedbackMessageResponseUnitDto.MessageKey != null)
        {
            statement.bindString(1, activityFeedbackMessageResponseUnitDto.MessageKey);
        }
        else
        {
            statement.bindNull(1);
        }
        if (activityFeedbackMessageResponseUnitDto.MessageContentText != null)
        {
            statement.bindString(2, activityFeedbackMessageResponseUnitDto.MessageContentText);
        }
        else
        {
            statement.bindNull(2);
        }

        // NextDownloadFrequency, IsViewed and ViewedDateTime are primitives, so these columns are
        // never written as NULL by this method.
        statement.bindLong(3, activityFeedbackMessageResponseUnitDto.NextDownloadFrequency);
        if (activityFeedbackMessageResponseUnitDto.MessageTrackingId != null)
        {
            statement.bindString(4, activityFeedbackMessageResponseUnitDto.MessageTrackingId);
        }
        else
        {
            statement.bindNull(4);
        }

        statement.bindLong(5, activityFeedbackMessageResponseUnitDto.IsViewed);

        statement.bindLong(6, activityFeedbackMessageResponseUnitDto.ViewedDateTime);

        // The row id is narrowed to int. A failed insert returns -1, which stays -1.
        insertId = (int) statement.executeInsert();

        statement.clearBindings();

        statement.close();

        return insertId;
    }

    /**
     * Delete a record having given id from 'ActivityFeedbackMessageResponseUnit' table. Wrapper method to hide publishing of
     * event while CRUD operation completes.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @param messageKey PrimaryKey Id of record to delete.
     * @return True if delete was successful.
     */
    public boolean DeleteActivityFeedbackMessageResponseUnitById(String messageKey)
    {
        // Passes true only as the publish flag for the meta info deletion.
        return this.DeleteActivityFeedbackMessageResponseUnitByIdAndPublish(messageKey, true);
    }

    /**
     * Delete a record having given id from 'ActivityFeedbackMessageResponseUnit', together with its meta info record.
     * The publish flag is passed on to the meta info deletion.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @param messageKey     PrimaryKey Id of record to delete.
     * @param isPublishEvent Flag to publish delete event.
     * @return True if delete was successful.
     */
    public boolean DeleteActivityFeedbackMessageResponseUnitByIdAndPublish(String messageKey, boolean isPublishEvent)
    {
        // Get Dto
        ActivityFeedbackMessageResponseUnitDTO dto = this.GetRecord(messageKey);

        // Meta info is removed only when the parent row exists, using the key read from the stored
        // row.
        if (dto != null)
        {
            String id = dto.MessageKey;

            ActivityFeedbackMessageMetaInfoResponseUnitDAO dao = mDaoFactory.getActivityFeedbackMessageMetaInfoResponseUnitDAO();
            dao.DeleteActivityFeedbackMessageMetaInfoResponseUnitByIdAndPublish(id, isPublishEvent);
        }


        // Returns true only when at least one row was removed. A null key is bound as the text
        // "null".
        return (mDatabase.delete("ActivityFeedbackMessageResponseUnit", "MessageKey =?", new String[]{String.valueOf(messageKey)}) > 0);
    }

    /**
     * Delete all records from 'ActivityFeedbackMessageResponseUnit' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @return True if delete was successful.
     */
    public boolean DeleteAll()
    {
        // The result reflects only the parent table. Meta info rows are cleared whether or not any
        // parent rows existed.
        int result = mDatabase.delete("ActivityFeedbackMessageResponseUnit", null, null);

        ActivityFeedbackMessageMetaInfoResponseUnitDAO dao = mDaoFactory.getActivityFeedbackMessageMetaInfoResponseUnitDAO();
        dao.DeleteAll();

        return (result > 0);
    }

    /**
     * Update the record if exists, else insert a new one.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @param activityFeedbackMessageResponseUnitDto Dto object reference containing the record to update.
     * @return Row number of updated record or -1 if operation failed.
     */
    public int UpdateRecord(ActivityFeedbackMessageResponseUnitDTO activityFeedbackMessageResponseUnitDto)
    {
        // Update is delete-then-insert, with no publishing on the delete. If the DTO is marked
        // "D", the old record and its meta info are removed and CreateRecord returns -1. If the
        // DTO has no ActivityMessageContentInfo, the old meta info is not recreated.
        this.DeleteActivityFeedbackMessageResponseUnitByIdAndPublish(activityFeedbackMessageResponseUnitDto.MessageKey, false);
        return this.CreateRecord(activityFeedbackMessageResponseUnitDto);
    }

    /**
     * Fetch all record from 'ActivityFeedbackMessageResponseUnit' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @return A List object reference if record(s) found, else null.
     */
    public IWDObjectList GetAllRecords()
    {
        String sql = null;
        Cursor cursor = null;
        IWDObjectList activityFeedbackMessageResponseUnitEntities = null;
        ActivityFeedbackMessageResponseUnitDTO activityFeedbackMessageResponseUnitEntity = null;

        sql = "SELECT * FROM ActivityFeedbackMessageResponseUnit";

        cursor = mDatabase.rawQuery(sql, null);

        // An empty table yields null, not an empty list, so callers must check for null.
        if (cursor.getCount() > 0)
        {
            activityFeedbackMessageResponseUnitEntities = new WDObjectList();

            while (cursor.moveToNext())
            {
                // Each row also triggers a meta info lookup, so there is one extra query per row.
                activityFeedbackMessageResponseUnitEntity = this.GetRecord(cursor);
                activityFeedbackMessageResponseUnitEntities.AddItem(activityFeedbackMessageResponseUnitEntity);
            }
        }

        cursor.close();
        cursor = null;

        return activityFeedbackMessageResponseUnitEntities;
    }

    /**
     * Returns an instance of {@link com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageResponseUnitDTO} object from provided
     * {@link Cursor}, with its meta info record loaded.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @param cursor cursor positioned on the row to read
     * @return the filled dto
     */
    private ActivityFeedbackMessageResponseUnitDTO GetRecord(Cursor cursor)
    {
        ActivityFeedbackMessageResponseUnitDTO activityFeedbackMessageResponseUnitDto = new ActivityFeedbackMessageResponseUnitDTO();

        // The key is read once more here to drive the meta info lookup below.
        String messageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));
        activityFeedbackMessageResponseUnitDto.MessageKey = cursor.getString(cursor.getColumnIndex("MessageKey"));

        activityFeedbackMessageResponseUnitDto.MessageContentText = cursor.getString(cursor.getColumnIndex("MessageContentText"));

        activityFeedbackMessageResponseUnitDto.NextDownloadFrequency = cursor.getInt(cursor.getColumnIndex("NextDownloadFrequency"));

        activityFeedbackMessageResponseUnitDto.MessageTrackingId = cursor.getString(cursor.getColumnIndex("MessageTrackingId"));

        activityFeedbackMessageResponseUnitDto.IsViewed = cursor.getInt(cursor.getColumnIndex("IsViewed"));

        // ViewedDateTime is read as a long; the other numeric columns are read as int.
        activityFeedbackMessageResponseUnitDto.ViewedDateTime = cursor.getLong(cursor.getColumnIndex("ViewedDateTime"));

        ActivityFeedbackMessageMetaInfoResponseUnitDAO dao = mDaoFactory.getActivityFeedbackMessageMetaInfoResponseUnitDAO();
        // Set to whatever the meta info DAO returns for this key.
        activityFeedbackMessageResponseUnitDto.ActivityMessageContentInfo = dao.GetRecord(messageKey);

        return activityFeedbackMessageResponseUnitDto;
    }

    /**
     * Returns an instance of {@link com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageResponseUnitDTO} object of record
     * having provided id from SQLite db.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @param messageKey PrimaryKey Id of record to search for.
     * @return The dto of the record, if record present, else null.
     */
    public ActivityFeedbackMessageResponseUnitDTO GetRecord(String messageKey)
    {
        String sql = null;
        Cursor cursor = null;
        ActivityFeedbackMessageResponseUnitDTO activityFeedbackMessageResponseUnitEntity = null;

        sql = "SELECT * FROM ActivityFeedbackMessageResponseUnit WHERE MessageKey =?";

        cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(messageKey)});
        // Only the first matching row is used, since MessageKey is treated as the primary key.
        if (cursor.moveToFirst())
        {
            activityFeedbackMessageResponseUnitEntity = this.GetRecord(cursor);
        }

        cursor.close();
        cursor = null;

        return activityFeedbackMessageResponseUnitEntity;
    }

    /**
     * Returns list of {@link com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageResponseUnitDTO} for querying IsViewed as true
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @return A List object reference if record(s) found, else null.
     */
    public IWDObjectList ReadViewedActivityFeedbackMessageKeyListQueryDTO()
    {
        String sql = null;
        Cursor cursor = null;
        IWDObjectList activityFeedbackMessageResponseUnitEntities = null;
        ActivityFeedbackMessageResponseUnitDTO activityFeedbackMessageResponseUnitEntity = null;

        // IsViewed is stored as an integer where 1 means viewed. Rows holding any other value are
        // excluded.
        sql = "SELECT * FROM ActivityFeedbackMessageResponseUnit WHERE IsViewed == 1";

        cursor = mDatabase.rawQuery(sql, null);

        if (cursor.getCount() > 0)
        {
            activityFeedbackMessageResponseUnitEntities = new WDObjectList();

            while (cursor.moveToNext())
            {
                activityFeedbackMessageResponseUnitEntity = this.GetRecord(cursor);
                activityFeedbackMessageResponseUnitEntities.AddItem(activityFeedbackMessageResponseUnitEntity);
            }
        }

        cursor.close();
        cursor = null;

        return activityFeedbackMessageResponseUnitEntities;
    }

    /**
     * Returns simple class name of the object.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO
     *
     * @return the string
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }
}
