package com.selritra.mobile.diabetes.sync.daos;

import android.database.Cursor;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.database.SQLDataAccessObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.ArticleDTO;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Data access for the Article table, keyed by ItemId. Articles sharing a ParentId form a slide
 * show ordered by StepNumber. No events are published.
 */
public class ArticleDAO extends SQLDataAccessObject
{
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new article dao.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @param db the db
     */
    public ArticleDAO(SQLiteDatabase db)
    {
        // Call to super
        super(db);
    }

    /**
     * Insert a record into 'Article' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @param articleDto Dto object reference containing the record to insert.
     * @return Row number of inserted record or -1 if operation failed.
     */
    public int CreateRecord(ArticleDTO articleDto)
    {

        String sql = null;
        SQLiteStatement statement = null;
        int insertId = 0;

        // A DTO marked "D" is not stored and returns -1. CRUDOperation must not be null.
        if (articleDto.CRUDOperation.equals("D"))
        {
            return -1;
        }


        // Fourteen columns; their order must match bind indexes 1 to 14 below.
        sql = "INSERT INTO " + "Article (ItemId, Title, ImageUrl, Content, Disclaimer, ParentId, StepNumber, LikeUnlikeStatus, FavoriteStatus, ReadUnreadStatus, CreatedDateTimeInMillis, FavoriteCount, LikeCount, UnlikeCount) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
        statement = mDatabase.compileStatement(sql);

        if (articleDto.ItemId != null)
        {
            statement.bindString(1, articleDto.ItemId);
        }
        else
        {
            statement.bindNull(1);
        }
        if (articleDto.Title != null)
        {
            statement.bindString(2, articleDto.Title);
        }
        else
        {
            statement.bindNull(2);
        }
        if (articleDto.ImageUrl != null)
        {
            statement.bindString(3, articleDto.ImageUrl);
        }
        else
        {
            statement.bindNull(3);
        }
        if (articleDto.Content != null)
        {
            statement.bindString(4, articleDto.Content);
        }
        else
        {
            statement.bindNull(4);
        }
        if (articleDto.Disclaimer != null)
        {
            statement.bindString(5, articleDto.Disclaimer);
        }
        else
        {
            statement.bindNull(5);
        }
        if (articleDto.ParentId != null)
        {
            statement.bindString(6, articleDto.ParentId);
        }
        else
        {
            statement.bindNull(6);
        }

        // The remaining fields are primitives, so these columns are never written as NULL here.
        statement.bindLong(7, articleDto.StepNumber);

        statement.bindLong(8, articleDto.LikeUnlikeStatus);

        statement.bindLong(9, articleDto.FavoriteStatus);

        statement.bindLong(10, articleDto.ReadUnreadStatus);

        statement.bindLong(11, articleDto.CreatedDateTimeInMillis);

        statement.bindLong(12, articleDto.FavoriteCount);

        statement.bindLong(13, articleDto.LikeCount);

        statement.bindLong(14, articleDto.UnlikeCount);

        // The row id is narrowed to int. A failed insert gives -1.
        try
        {
            insertId = (int) statement.executeInsert();
        }
        finally
        {
            statement.clearBindings();

            statement.close();
        }


        return insertId;
    }

    /**
     * Delete a record having given id from 'Article' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @param itemId PrimaryKey Id of record to delete.
     * @return True if delete was successful.
     */
    public boolean DeleteArticleById(String itemId)
    {
        // The flag has no effect, so this behaves the same as passing false.
        return this.DeleteArticleByIdAndPublish(itemId, true);
    }

    /**
     * Delete a record having given id from 'Article'. No event is published.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @param itemId         PrimaryKey Id of record to delete.
     * @param isPublishEvent Not used.
     * @return True if delete was successful.
     */
    public boolean DeleteArticleByIdAndPublish(String itemId, boolean isPublishEvent)
    {

        // isPublishEvent is ignored. A null id is bound as the text "null".
        int result = mDatabase.delete("Article", "ItemId =?", new String[]{String.valueOf(itemId)});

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
     * Delete all records from 'Article' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @return True if delete was successful.
     */
    public boolean DeleteAll()
    {
        // Returns false when the table was already empty, even though nothing failed.
        int result = mDatabase.delete("Article", null, null);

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
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @param articleDto Dto object reference containing the record to update.
     * @return Row number of updated record or -1 if operation failed.
     */
    public int UpdateRecord(ArticleDTO articleDto)
    {
        // Delete-then-insert acts as an upsert on ItemId. A DTO marked "D" is only deleted, and -1
        // is returned.
        this.DeleteArticleByIdAndPublish(articleDto.ItemId, false);
        return this.CreateRecord(articleDto);
    }

    /**
     * Fetch all record from 'Article' table.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @return A List object reference if record(s) found, else null.
     */
    public IWDObjectList GetAllRecords()
    {
        String sql = null;
        Cursor cursor = null;
        IWDObjectList articleEntities = null;
        ArticleDTO articleEntity = null;

        sql = "SELECT * FROM Article";

        cursor = mDatabase.rawQuery(sql, null);

        // An empty table yields null, not an empty list.
        if (cursor.getCount() > 0)
        {
            articleEntities = new WDObjectList();

            while (cursor.moveToNext())
            {
                articleEntity = this.GetRecord(cursor);
                articleEntities.AddItem(articleEntity);
            }
        }

        cursor.close();
        cursor = null;

        return articleEntities;
    }

    /**
     * Returns an instance of {@link ArticleDTO} object from provided
     * {@link Cursor}.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @param cursor cursor positioned on the row to read
     * @return the filled dto
     */
    private ArticleDTO GetRecord(Cursor cursor)
    {
        ArticleDTO articleDto = new ArticleDTO();

        articleDto.ItemId = cursor.getString(cursor.getColumnIndex("ItemId"));

        articleDto.Title = cursor.getString(cursor.getColumnIndex("Title"));

        articleDto.ImageUrl = cursor.getString(cursor.getColumnIndex("ImageUrl"));

        articleDto.Content = cursor.getString(cursor.getColumnIndex("Content"));

        articleDto.Disclaimer = cursor.getString(cursor.getColumnIndex("Disclaimer"));

        articleDto.ParentId = cursor.getString(cursor.getColumnIndex("ParentId"));

        articleDto.StepNumber = cursor.getInt(cursor.getColumnIndex("StepNumber"));

        articleDto.LikeUnlikeStatus = cursor.getInt(cursor.getColumnIndex("LikeUnlikeStatus"));

        articleDto.FavoriteStatus = cursor.getInt(cursor.getColumnIndex("FavoriteStatus"));

        articleDto.ReadUnreadStatus = cursor.getInt(cursor.getColumnIndex("ReadUnreadStatus"));

        articleDto.CreatedDateTimeInMillis = cursor.getLong(cursor.getColumnIndex("CreatedDateTimeInMillis"));

        articleDto.FavoriteCount = cursor.getInt(cursor.getColumnIndex("FavoriteCount"));

        articleDto.LikeCount = cursor.getInt(cursor.getColumnIndex("LikeCount"));

        articleDto.UnlikeCount = cursor.getInt(cursor.getColumnIndex("UnlikeCount"));

        return articleDto;
    }

    /**
     * Returns an instance of {@link ArticleDTO} object of record
     * having provided id from SQLite db.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @param itemId PrimaryKey Id of record to search for.
     * @return The dto of the record, if record present, else null.
     */
    public ArticleDTO GetRecord(String itemId)
    {
        String sql = null;
        Cursor cursor = null;
        ArticleDTO articleEntity = null;

        sql = "SELECT * FROM Article WHERE ItemId =?";

        cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(itemId)});
        // Only the first row matching ItemId is used.
        if (cursor.moveToFirst())
        {
            articleEntity = this.GetRecord(cursor);
        }

        cursor.close();
        cursor = null;

        return articleEntity;
    }

    /**
     * Returns all {@link ArticleDTO} for querying by ParentId, ordered by StepNumber.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @param parentId parentId to search for Article.
     * @return A List object reference if record(s) found, else null.
     */
    public IWDObjectList GetSlideShowListForParentIdQueryDTO(String parentId)
    {

        IWDObjectList articleEntities = null;
        ArticleDTO articleEntity = null;

        // Rows with a NULL ParentId never match "=". Rows with equal StepNumber come back in no
        // guaranteed order.
        String sql = "SELECT * FROM Article WHERE ParentId = ? ORDER BY StepNumber ASC";

        Cursor cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(parentId)});

        if (cursor.getCount() > 0)
        {
            articleEntities = new WDObjectList();

            while (cursor.moveToNext())
            {
                articleEntity = this.GetRecord(cursor);
                articleEntities.AddItem(articleEntity);
            }
        }

        cursor.close();
        cursor = null;

        return articleEntities;
    }

    /**
     * Returns simple class name of the object.
     * <p/>
     * <p/>
     * Qualified Domain Name : com.selritra.mobile.diabetes.sync.daos.ArticleDAO
     *
     * @return the string
     */
    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }
}
