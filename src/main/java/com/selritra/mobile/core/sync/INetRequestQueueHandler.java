package com.selritra.mobile.core.sync;

import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;

/**
 * The interface for handling the queues
 * 
 */
public interface INetRequestQueueHandler extends IWDObject {
	/**
	 * Adds a request to the appropriate queue
	 * 
	 * @param pNetRequest
	 *            The net request to add
	 */
	void AddNetRequest(NetRequestDTO pNetRequest);

	/**
	 * Pauses all the queues till further notice.
	 */
	void PauseQueues();

	/**
	 * Checks if the NetRequestQ/AsyncRequestQ/SyncRequestQ are paused.
	 * 
	 * @return True, if queues are paused, false otherwise.
	 */
	boolean AreQueuesPaused();

	/**
	 * Resumes the queues
	 */
	void ResumeQueues();

	/**
	 * Loads all the queues from persistence into the corresponding queues.
	 */
	void LoadQueues();

	/**
	 * Deletes all the data from the queues
	 */
	void ClearQueues();

	/**
	 * Clears the queues cache.
	 */
	void ClearQueuesCache();

	/**
	 * Resumes the SyncQ separately
	 */
	void ResumeSyncQ();

	/**
	 * Pauses the SyncQ separately, without affecting the execution of the
	 * AsyncQ/NetRequestQ
	 */
	void PauseSyncQ();

	/**
	 * Clear ASYNC queue of all requests.
	 */
	void ClearAsyncQ();
}
