package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class holds if the video Call request already added or not.
 */
public class VideoCallRequestStatusResponseDTO extends DataObject {

    public static final String TAG = "VideoCallRequestStatusResponseDTO";
    public static final String EVENT_ID = "VideoCallRequestStatusResponseDTO";

    /**
     * True if already requested for video call, false otherwise
     */
    public boolean IsAlreadyRequested;

    private static final long serialVersionUID = ObjectStreamClass.lookup(VideoCallRequestStatusResponseDTO.class).getSerialVersionUID();

    /**
     * Every instance starts with "U" until a caller assigns another operation code.
     */
    public String CRUDOperation = "U";

    @Override
    public String GetClassName() {
        // Returns the runtime simple name, so a subclass reports its own name while the event id
        // stays fixed.
        return getClass().getSimpleName();
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }


}
