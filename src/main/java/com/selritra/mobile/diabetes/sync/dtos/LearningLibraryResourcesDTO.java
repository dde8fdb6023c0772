package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

/**
 * Per-item counts and user statuses. SyncDateTime is transient, so it is left out of Java
 * serialization and reads back as 0.
 */
public class LearningLibraryResourcesDTO extends DataObject {
    /*Log Identifier */
    public static final String TAG = "LearningLibraryResourcesDTO";

    /*Event ID */
    public static final String EVENT_ID    = "LearningLibraryResourcesDTO";

    /**
     * Computed from the class shape, so any member change alters the UID and breaks earlier
     * serialized data.
     */
    private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(LearningLibraryResourcesDTO.class).getSerialVersionUID();

    public String CRUDOperation = "U";
    /*
     * (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetEventId()
     */
    @Override
    public String GetEventId() { return EVENT_ID; }

    /*
     * (non-Javadoc)
     * @see com.selritra.mobile.core.database.DataObject#GetClassName()
     */
    @Override
    public String GetClassName() { return this.getClass().getSimpleName(); }

    /** To generate db row identifier as Primary Key */
    public String ItemId;

    /** To generate Learning Library primary id */
    public String LibraryItemId;

    /** The Like Count Of the Learning_Library offline */
    public long LikeCount;

    /** The Favourite Count Of the Learning_Library offline */
    public long FavouriteCount;

    /** The Content Type Of the Learning_Library offline */
    public int ContentType;

    /** The Favourite Status Of the Learning_Library offline */
    public int FavoriteStatus;

    /** The Like Unlike Status Of the Learning_Library offline */
    public int LikeUnlikeStatus;

    /** The Read Unread Status Of the Learning_Library offline */
    public int ReadUnreadStatus;

    /** Sync date time in millis **/
    public transient long SyncDateTime;
}
