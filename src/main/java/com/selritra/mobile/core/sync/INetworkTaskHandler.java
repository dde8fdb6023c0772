package com.selritra.mobile.core.sync;

import com.selritra.framework.IWDObject;

/**
 * The interface to handle the network tasks
 * 
 */
public interface INetworkTaskHandler extends IWDObject {
	/**
	 * Response of an earlier queued request is obtained
	 */
	public static final int NETWORK_RESPONSE = 1;
	/**
	 * No network available
	 */
	public static final int NO_NETWORK_AVAILABLE = -1;
	/**
	 * Available network info is obtained
	 */
	public static final int NETWORK_INFO = 2;

	/**
	 * Starts polling
	 */
	public void StartPolling();

	/**
	 * Stops polling
	 */
	public void StopPolling();

	/**
	 * Gets the NetRequestQueueHandler to which the NetRequests needs to be
	 * queued
	 * 
	 * @return The NetRequestQueueHandler for adding to queue
	 */
	public INetRequestQueueHandler GetNetRequestQueueHandler();

	/**
	 * Gets the NetRequestQueuer, which queues the NetRequests
	 * 
	 * @return The NetRequestQueuer
	 */
	public INetRequestQueuer GetNetRequestQueuer();

	/**
	 * Downloads the application from the store.
	 */
	void DownloadApplicationFromStore();
}
