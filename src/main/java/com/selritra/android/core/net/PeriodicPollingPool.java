/*
 * Keeps one PollingHandler per request type and a pool-wide polling flag, so whole sets of
 * repeating requests can be started, stopped or dropped together while each handler runs its own
 * timer.
 */
package com.selritra.android.core.net;

import com.selritra.mobile.core.sync.dtos.NetRequestDTO;

import java.util.HashMap;
import java.util.Iterator;

public class PeriodicPollingPool {
	private HashMap<NetRequestDTO, PollingHandler> pollingHandlers;
	private NetRequestQueueHandler queueHandler;
	private boolean polling;
	
	public PeriodicPollingPool(NetRequestQueueHandler netRequestQueueHandler) {
		queueHandler = netRequestQueueHandler;
		pollingHandlers = new HashMap<NetRequestDTO, PollingHandler>();
	}
	
	public void AddToPool(NetRequestDTO netRequest) {
		if (!polling)
			StartPolling();
		
		PollingHandler ph = null;
		// Requests match by RequestType, not identity; a match restarts the existing handler,
		// which keeps its first request object, so the new one is not stored.
		Iterator<NetRequestDTO> iterator = pollingHandlers.keySet().iterator();
		while (iterator.hasNext()) {
			NetRequestDTO r = iterator.next();
			if (r.RequestType.equals(netRequest.RequestType)) {
				ph = pollingHandlers.get(r);
				break;
			}
		}
		
		if (ph != null) {
			ph.StopPolling();
			ph.StartPolling();
		} else {
			ph = new PollingHandler(netRequest, queueHandler);
			pollingHandlers.put(netRequest, ph);
			ph.StartPolling();
		}
	}
	
	public void RemoveFromPool(NetRequestDTO netRequest) {
		pollingHandlers.get(netRequest).StopPolling();
		pollingHandlers.remove(netRequest);
	}
	
	public void ClearPool() {
		for (PollingHandler handler : pollingHandlers.values())
			handler.StopPolling();
		pollingHandlers.clear();
	}
	
	public void StartPolling() {
		// Repeated calls do nothing, so handlers are not restarted twice; StopPolling, by
		// contrast, always clears the flag and stops every handler.
		if (polling) 
			return;
		
		polling = true;
		
		Iterator<NetRequestDTO> iterator = pollingHandlers.keySet().iterator();
		while (iterator.hasNext())
			pollingHandlers.get(iterator.next()).StartPolling();
	}
	
	public void StopPolling() {
		polling = false;
		
		for (NetRequestDTO key : pollingHandlers.keySet())
			pollingHandlers.get(key).StopPolling();
	}
}
