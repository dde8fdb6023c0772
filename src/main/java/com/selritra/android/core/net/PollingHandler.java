/*
 * Repeats one request on a timer: each tick stamps its creation time, rebuilds the body for the
 * ARequest id, enqueues the same request object and schedules the next tick.
 */
package com.selritra.android.core.net;

import android.os.Handler;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.diabetes.sync.CrudDtoBuilder;

public class PollingHandler {
	private NetRequestDTO request;
	private long intervalMillis;
	private Handler handler;
	private boolean polling;
	private NetRequestQueueHandler queueHandler;
	
	public PollingHandler(NetRequestDTO netRequest, NetRequestQueueHandler netRequestQueueHandler) {
		this.request = netRequest;
		this.intervalMillis = netRequest.PollingIntervalInMillies;
		queueHandler = netRequestQueueHandler;
		// A Handler made without a Looper uses the constructing thread's, so that thread must have
		// one, and the ticks run on it.
		handler = new Handler();
	}
	
	public void StartPolling() {
		if (polling)
			return;
		
		polling = true;
		// The first tick comes one interval after the start, not at once; with 30000 ms it runs 30
		// seconds later.
		handler.postDelayed(pollingTask, intervalMillis);
	}
	
	public void StopPolling() {
		// The flag is cleared and any task already posted is removed, so a later StartPolling
		// begins a single new chain.
		polling = false;
		handler.removeCallbacks(pollingTask);
	}
	
	private Runnable pollingTask = new Runnable() {
		@Override
		public void run() {
			if (!polling)
				return;
			
			request.CreatedDateTime = System.currentTimeMillis();
			if (request.ContainedObjectUniqueId.equalsIgnoreCase("ARequest"))
				QueueSyncUpdatesRequest(request);
			queueHandler.AddNetRequest(request);
			handler.postDelayed(this, intervalMillis);
		}
	};
	
	public void QueueSyncUpdatesRequest(NetRequestDTO anAsyncNetRequestDTO) {
		anAsyncNetRequestDTO.RequestString = JSONHelper.GetJSONString(CrudDtoBuilder.CreateSyncUpdatesRequestDTO());
	}
}
