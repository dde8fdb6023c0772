package com.selritra.mobile.core.sync;

import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;

/**
 * The event that is fired when the NetRequest fails to complete successfully for the maximum
 * number of times.
 * 
 */
public class NetRequestFailedForMaxTimesEvent extends DataObject {
    
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible class changes.
     */
    private static final long serialVersionUID = 3095139795178721563L;
    private NetRequestDTO mMaxTimesFailedNetRequest;
    
    public NetRequestFailedForMaxTimesEvent(NetRequestDTO pMaxTimesFailedNetRequest) {
       mMaxTimesFailedNetRequest = pMaxTimesFailedNetRequest;
    }
    
    /**
     * Gets the NetRequest which has been failed for maximum number of times
     * @return the max times failed NetRequest
     */
    public NetRequestDTO getMaxTimesFailedNetRequest(){
        return mMaxTimesFailedNetRequest;
    }
    
    /**
     * GetEventId and GetClassName both return this value, so subscribers key on it.
     */
    public static String EVENT_ID = "NetRequestFailedForMaxTimesEvent";
    /**
     * This class extends DataObject rather than DomainEvent, so this overrides a GetEventId
     * declared on DataObject.
     */
    @Override
    public String GetEventId() {
        return EVENT_ID;
    }
    /* (non-Javadoc)
     * @see com.selritra.framework.IWDObject#GetClassName()
     */
    public String GetClassName() {
       return EVENT_ID;
    }

}
