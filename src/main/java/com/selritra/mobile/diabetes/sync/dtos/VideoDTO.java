package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class represents video information.
 */
public class VideoDTO extends DataObject {

    public static final String TAG = "VideoDTO";
    public static final String EVENT_ID = "VideoDTO";
    /**
     * Values for Type. A Type left at the int default 0 matches neither provider.
     */
    public static final int TYPE_VIDEO_VIMIO = 1;
    public static final int TYPE_VIDEO_KALTURA = 2;

    /**
     * Id of the video.
     */
    public String VideoId;

    /**
     * Image url of the video
     */
    public String  ImageUrl;

    /**
     * Url of the video
     */
    public String  Url;

    /**
     * Title of the video.
     */
    public String  Title;

    /**
     * Duration of the video
     */
    public String Duration;

    /**
     * Type of video : 1 - Vimeo
     * 2 - Kaltura
     */
    public int Type;

    public long LikeCount;

    public long UnlikeCount;

    public int LikeUnlikeStatus;

    public long FavoriteCount;

    public int FavoriteStatus;

    public int ReadUnreadStatus;

    private static final long serialVersionUID = ObjectStreamClass
            .lookup(VideoDTO.class).getSerialVersionUID();

    /**
     * Every instance starts with "U" until a caller assigns another operation code.
     */
    public String CRUDOperation = "U";

    @Override
    public String GetClassName() {
        // Returns the runtime simple name, so a subclass reports its own name while EVENT_ID stays
        // fixed.
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
}
