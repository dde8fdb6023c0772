/*
 * Holds one article's identifiers, title, disclaimer, content, image location and reader counters
 * for sync. GetClassName and GetEventId are its only behaviour, and no clone, equals or hashCode
 * override is declared here.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * ArticleDTO
 */
public class ArticleDTO extends DataObject {

    public static final String TAG                   = "ArticleDTO";

    public static final String EVENT_ID              = "ArticleDTO";

    /**
     * Automatically generated serialVersionUID
     */
    private static final long  serialVersionUID      = ObjectStreamClass.lookup(ArticleDTO.class).getSerialVersionUID();

    public String              CRUDOperation         = "U";

    public String              ItemId;

    public String              ParentId;

    /**
     * Creation time is stored as a long millisecond value.
     */
    public long                CreatedDateTimeInMillis;

    public int                 StepNumber;

    public String              Title;

    public String              Disclaimer;

    public String              ImageUrl;

    public String              Content;

    /**
     * The status and count fields are plain ints with no codes defined in this class. A new
     * instance starts them all at 0.
     */
    public int                 ReadUnreadStatus;

    public int                 LikeUnlikeStatus;

    public int                 LikeCount;

    public int                 UnlikeCount;

    public int                 FavoriteStatus;

    public int                 FavoriteCount;

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
