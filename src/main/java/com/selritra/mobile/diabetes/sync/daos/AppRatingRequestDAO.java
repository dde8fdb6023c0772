package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Data access for the AppRatingRequest table, keyed by FeatureID. Successful inserts, and deletes
 * when requested, publish the DTO on the platform event bus.
 */
public class AppRatingRequestDAO extends SQLDataAccessObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new app rating request dao.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @param db the db
     */
    public AppRatingRequestDAO(SQLiteDatabase db)
    {
        // Call to super
        super(db);
    }

    /**
     * Write Flag_SyncDateTime.<br/>
     * <br/>
     * <b>Flag Data: </b>long<br/>
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @param flag_SyncDateTime value to store
     */
    public void WriteFlag_SyncDateTime(long flag_SyncDateTime)
    {
        // Declaration
        String key = "Flag_AppRatingRequestDTO_SyncDateTime";
        // Execute
        mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).PutLong(key, flag_SyncDateTime);
    }

    /**
     * Read Flag_SyncDateTime.<br/>
     * <br/>
     * <b>Flag Data: </b>long<br/>
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @return stored value, or 0 if not set
     */
    public long ReadFlag_SyncDateTime()
    {
        // Declaration
        String key = "Flag_AppRatingRequestDTO_SyncDateTime";
        // Execute
        return mDaoFactory.getFlagManagerLookUpDAO().Read(null, false).GetLong(key, 0L);
    }

    /**
     * Insert a record into 'AppRatingRequest' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @param appRatingRequestDto Dto object reference containing the record to insert.
     * @return Row number of inserted record or -1 if operation failed.
     */
    public int CreateRecord(AppRatingRequestDTO appRatingRequestDto)
    {

        String sql = null;
        SQLiteStatement statement = null;
        int insertId = 0;

        // A DTO marked "D" is not stored and returns -1 without publishing. CRUDOperation must not
        // be null.
        if (appRatingRequestDto.CRUDOperation.equals("D"))
        {
            return -1;
        }

        // PromptedDateTime is flattened into OlsonId, TimeZoneOffsetInMins and
        // UnixTimeStampInMillis, and GetRecord rebuilds it from them. PromptedDateTime must not be
        // null.
        sql = "INSERT INTO " + "AppRatingRequest (FeatureID, PromptStatus, FeatureUsedCount, PromptCount, OlsonId, TimeZoneOffsetInMins, UnixTimeStampInMillis) VALUES (?, ?, ?, ?, ?, ?, ?);";
        statement = mDatabase.compileStatement(sql);

        if (appRatingRequestDto.FeatureID != null)
        {
            statement.bindString(1, appRatingRequestDto.FeatureID);
        }
        else
        {
            statement.bindNull(1);
        }

        statement.bindLong(2, appRatingRequestDto.PromptStatus);

        statement.bindLong(3, appRatingRequestDto.FeatureUsedCount);

        statement.bindLong(4, appRatingRequestDto.PromptCount);
        if (appRatingRequestDto.PromptedDateTime.OlsonId != null)
        {
            statement.bindString(5, appRatingRequestDto.PromptedDateTime.OlsonId);
        }
        else
        {
            statement.bindNull(5);
        }

        statement.bindLong(6, appRatingRequestDto.PromptedDateTime.TimeZoneOffsetInMins);

        statement.bindLong(7, appRatingRequestDto.PromptedDateTime.UnixTimeStampInMillis);

        // The row id is narrowed to int. A failed insert gives -1.
        insertId = (int) statement.executeInsert();

        statement.clearBindings();

        statement.close();

        // The event goes out only for a positive row id, so a failed insert publishes nothing.
        if (insertId > 0)
        {
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(appRatingRequestDto);
        }

        return insertId;
    }

    /**
     * Delete a record having given id from 'AppRatingRequest' table. Wrapper method to hide publishing of
     * event while CRUD operation completes.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @param featureID PrimaryKey Id of record to delete.
     * @return True if delete was successful.
     */
    public boolean DeleteAppRatingRequestById(String featureID)
    {
        // This public delete always publishes when a row was removed.
        return this.DeleteAppRatingRequestByIdAndPublish(featureID, true);
    }

    /**
     * Delete a record having given id from 'AppRatingRequest'. Provision to publish delete event if
     * isPublishEvent is true.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @param featureID      PrimaryKey Id of record to delete.
     * @param isPublishEvent Flag to publish delete event.
     * @return True if delete was successful.
     */
    public boolean DeleteAppRatingRequestByIdAndPublish(String featureID, boolean isPublishEvent)
    {
        // Get Dto
        AppRatingRequestDTO dto = this.GetRecord(featureID);

        // The DTO is read before this delete so the published event can carry the removed record's
        // values. A null id is bound as the text "null".
        int result = mDatabase.delete("AppRatingRequest", "FeatureID =?", new String[]{String.valueOf(featureID)});

        // Publishing requires both the flag and an actual deletion, so the dto read above came
        // from an existing row.
        if (isPublishEvent && result > 0)
        {
            MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(dto);
        }

        if (result > 0)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Delete all records from 'AppRatingRequest' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @return True if delete was successful.
     */
    public boolean DeleteAll()
    {
        int result = mDatabase.delete("AppRatingRequest", null, null);

        if (result > 0)
        {
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Update the record if exists, else insert a new one.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @param appRatingRequestDto Dto object reference containing the record to update.
     * @return Row number of updated record or -1 if operation failed.
     */
    public int UpdateRecord(AppRatingRequestDTO appRatingRequestDto)
    {
        // The delete is silent and the insert publishes, so an update yields a single insert
        // event. A DTO marked "D" ends up deleted with nothing published.
        this.DeleteAppRatingRequestByIdAndPublish(appRatingRequestDto.FeatureID, false);
        return this.CreateRecord(appRatingRequestDto);
    }

    /**
     * Fetch all record from 'AppRatingRequest' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @return A List object reference if record(s) found, else null.
     */
    public IWDObjectList GetAllRecords()
    {
        String sql = null;
        Cursor cursor = null;
        IWDObjectList appRatingRequestEntities = null;
        AppRatingRequestDTO appRatingRequestEntity = null;

        sql = "SELECT * FROM AppRatingRequest";

        cursor = mDatabase.rawQuery(sql, null);

        // An empty table yields null, not an empty list.
        if (cursor.getCount() > 0)
        {
            appRatingRequestEntities = new WDObjectList();

            while (cursor.moveToNext())
            {
                appRatingRequestEntity = this.GetRecord(cursor);
                appRatingRequestEntities.AddItem(appRatingRequestEntity);
            }
        }

        cursor.close();
        cursor = null;

        return appRatingRequestEntities;
    }

    /**
     * Returns an instance of {@link AppRatingRequestDTO} object from provided
     * {@link Cursor}.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @param cursor cursor positioned on the row to read
     * @return the filled dto
     */
    private AppRatingRequestDTO GetRecord(Cursor cursor)
    {
        AppRatingRequestDTO appRatingRequestDto = new AppRatingRequestDTO();

        appRatingRequestDto.FeatureID = cursor.getString(cursor.getColumnIndex("FeatureID"));

        appRatingRequestDto.PromptStatus = cursor.getInt(cursor.getColumnIndex("PromptStatus"));

        appRatingRequestDto.FeatureUsedCount = cursor.getInt(cursor.getColumnIndex("FeatureUsedCount"));

        appRatingRequestDto.PromptCount = cursor.getInt(cursor.getColumnIndex("PromptCount"));

        // Rebuilds the nested date-time object from the three flat columns written by
        // CreateRecord.
        DateTimeInfoDTO promptedDateTime = new DateTimeInfoDTO();
        promptedDateTime.UnixTimeStampInMillis = cursor.getLong(cursor.getColumnIndex("UnixTimeStampInMillis"));
        promptedDateTime.TimeZoneOffsetInMins = cursor.getInt(cursor.getColumnIndex("TimeZoneOffsetInMins"));
        promptedDateTime.OlsonId = cursor.getString(cursor.getColumnIndex("OlsonId"));
        appRatingRequestDto.PromptedDateTime = promptedDateTime;

        return appRatingRequestDto;
    }

    /**
     * Returns an instance of {@link AppRatingRequestDTO} object of record
     * having provided id from SQLite db.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @param featureID PrimaryKey Id of record to search for.
     * @return The dto of the record, if record present, else null.
     */
    public AppRatingRequestDTO GetRecord(String featureID)
    {
        String sql = null;
        Cursor cursor = null;
        AppRatingRequestDTO appRatingRequestEntity = null;

        sql = "SELECT * FROM AppRatingRequest WHERE FeatureID =?";

        cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(featureID)});
        // Only the first row matching FeatureID is used.
        if (cursor.moveToFirst())
        {
            appRatingRequestEntity = this.GetRecord(cursor);
        }

        cursor.close();
        cursor = null;

        return appRatingRequestEntity;
    }

    /**
     * Returns simple class name of the object.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO
     *
     * @return the string
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }
}
