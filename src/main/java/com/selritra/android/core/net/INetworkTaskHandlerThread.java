package com.selritra.android.core.net;

import com.selritra.mobile.core.sync.INetworkTaskHandler;

/**
 * Provides access to the network task handler.
 */
public interface INetworkTaskHandlerThread
{

	public INetworkTaskHandler getNetworkTaskHandler();
	

}
