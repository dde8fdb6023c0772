/*
 * Adds two operations to the core network task handler contract: getting and creating a diabetes
 * request queuer. In DiabetesNetworkTaskHandler, create builds the queuer once and get returns it,
 * or null.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.mobile.core.sync.INetRequestQueueHandler;
import com.selritra.mobile.core.sync.INetworkServiceCache;
import com.selritra.mobile.core.sync.INetworkTaskHandler;

public interface IDiabetesNetworkTaskHandler extends INetworkTaskHandler
{
	public IDiabetesNetRequestQueuer GetNetRequestQueuer();
	
	public IDiabetesNetRequestQueuer CreateNetRequestQueuer(INetworkServiceCache cache,
			INetRequestQueueHandler parentHandler, int networkReadyState);
}
