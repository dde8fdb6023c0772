/*
 * Extends the core network task handler with one DiabetesNetRequestQueuer that is created lazily.
 * GetNetRequestQueuer returns null until CreateNetRequestQueuer has run at least once.
 */
package com.selritra.mobile.diabetes.sync;

import android.content.Context;
import android.os.Looper;

import com.selritra.android.core.net.NetworkTaskHandler;
import com.selritra.mobile.core.sync.INetRequestQueueHandler;
import com.selritra.mobile.core.sync.INetworkServiceCache;

public class DiabetesNetworkTaskHandler extends NetworkTaskHandler implements IDiabetesNetworkTaskHandler
{

	private IDiabetesNetRequestQueuer	netRequestQueuer;


	public DiabetesNetworkTaskHandler(Context context, Looper looper)
	{
		super(context, looper);
	}


	@Override
	public IDiabetesNetRequestQueuer GetNetRequestQueuer()
	{
		return netRequestQueuer;
	}


	@Override
	public IDiabetesNetRequestQueuer CreateNetRequestQueuer(INetworkServiceCache cache, INetRequestQueueHandler parentHandler,
			int networkReadyState)
	{
		// Only the first call builds the queuer. Later calls return that queuer and ignore their
		// cache, parent handler and ready-state arguments.
		if (netRequestQueuer == null)
			netRequestQueuer = new DiabetesNetRequestQueuer(cache, parentHandler, networkReadyState);

		return netRequestQueuer;
	}

}
