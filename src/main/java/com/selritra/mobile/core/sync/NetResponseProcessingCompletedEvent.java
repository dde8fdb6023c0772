package com.selritra.mobile.core.sync;

import com.selritra.mobile.core.database.DataObject;

/**
 * The event that is fired when a NetworkService has finished processing the response to a
 * NetRequest. It carries the request type, the contained object id and the processed result.
 */
public class NetResponseProcessingCompletedEvent extends DataObject {

    private static final long serialVersionUID = 6417339861284737029L;

    /**
     * GetEventId and GetClassName both return this value, so subscribers key on it.
     */
    public static String EVENT_ID = "NetResponseProcessingCompletedEvent";

    private String mRequestType;
    private String mContainedObjectUniqueId;
    private DataObject mProcessedResultDTO;

    public NetResponseProcessingCompletedEvent(String pRequestType, String pContainedObjectUniqueId) {
        mRequestType = pRequestType;
        mContainedObjectUniqueId = pContainedObjectUniqueId;
    }

    public String getRequestType() {
        return mRequestType;
    }

    public String getContainedObjectUniqueId() {
        return mContainedObjectUniqueId;
    }

    public DataObject getProcessedResultDTO() {
        return mProcessedResultDTO;
    }

    public void setProcessedResultDTO(DataObject pProcessedResultDTO) {
        mProcessedResultDTO = pProcessedResultDTO;
    }

    @Override
    public String GetEventId() {
        return EVENT_ID;
    }

    public String GetClassName() {
        return EVENT_ID;
    }
}
