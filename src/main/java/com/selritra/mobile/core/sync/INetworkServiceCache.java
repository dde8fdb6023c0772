package com.selritra.mobile.core.sync;

import com.selritra.android.core.net.NetworkService;

/**
 * Responsible to manage or hold the network services.
 * 
 */
public interface INetworkServiceCache {

    /**
     * Returns the network service associated with the given request type
     * 
     * param pRequestType The request type for which the network service is required
     * @return The network service to use to handle the given request type
     */
    public <T extends NetworkService> T getNetworkService(String pRequestType);
    
}
