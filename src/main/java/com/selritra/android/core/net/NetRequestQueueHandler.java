package com.selritra.android.core.net;

import android.annotation.SuppressLint;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IIntList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.sync.CommonDataAccessObjectFactoryLocator;
import com.selritra.mobile.core.sync.INetRequestQueueHandler;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.manualdaos.NetRequestDAOHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * This class provides functionality for maintaining synchronous and asynchronous queues.
 * Synchronous queue has a priority based structure and hence maintained in a hash table.
 * 
 *
 */

@SuppressLint("UseSparseArrays")
public class NetRequestQueueHandler implements INetRequestQueueHandler {
	
	private NetRequestProcessor processor;
	/**
	 * Keyed by Priority. ProcessQueues visits keys in ascending order.
	 */
	private HashMap<Integer, IWDObjectList> priorityQueues; //Synchronous request queues
	private IWDObjectList asyncQueue;								  //Asynchronous request queue
	
	/**
	 * queuesPaused stops all dispatch. syncQueuePaused stops only the priority queues, so async
	 * requests still go out.
	 */
	private boolean queuesPaused;
	private NetRequestDAOHelper daoHelper;
	private boolean syncQueuePaused;
	
	public NetRequestQueueHandler(NetRequestProcessor processor){
		this.processor = processor;
		asyncQueue = new WDObjectList();
		priorityQueues  = new HashMap<Integer, IWDObjectList>();
	}
	
	/**
	 * Loads existing request from data base and loads synchronous requests into respective queues and asynchronous requests into a single queue.
	 */
	@Override
	public void LoadQueues(){
		// Must run before adding, clearing or processing, since daoHelper is set only here. Loaded
		// lists replace cached ones; a request still being sent keeps its cached copy, so it is not
		// sent again and its completion removes it.
		daoHelper = CommonDataAccessObjectFactoryLocator.getCommonDataAccessObjectFactory().getNetRequestDAOHelper();
		IIntList priorities = daoHelper.GetSyncRequestPriorityList();
		for (int i=0; i<priorities.Count(); i++) {
			int priority = priorities.GetItem(i);
			IWDObjectList priorityList = daoHelper.GetNetRequestList(true, priority);
			IWDObjectList cachedList = priorityQueues.get(priority);
			NetRequestDTO sending = cachedList != null ? (NetRequestDTO)cachedList.GetItem(0) : null;
			int index = sending != null && sending.IsProcessing ? priorityList.IndexOfObject(sending) : -1;
			if(index >= 0) priorityList.ReplaceItemAtIndex(sending, index);
			priorityQueues.put(priority, priorityList);
		}
		asyncQueue = daoHelper.GetNetRequestList(false, 0);
	}
	
	/**
	 * Clears queues and also deletes requests from data base.
	 */
	@Override
	public void ClearQueues(){
		ClearQueuesCache();
		daoHelper.DeleteAllNetRequests();
	}
	
	/**
	 * Clears only the cache and conserves database updates for later use.
	 */
	@Override
	public void ClearQueuesCache(){
		priorityQueues.clear();
		asyncQueue.RemoveAll();
	}
	
	public void ProcessQueues()
	{
		if(queuesPaused){
			return;
		}
		
		// Every async request not in flight is sent in one pass. IsProcessing keeps a request from
		// being sent again while its thread runs. A request completed on the network thread
		// meanwhile leaves the list shorter (no item at the index).
		System.out.println("------------------------------ ProcessQueue() ---------------------------------------");
		//First send all asynchronous requests
		for(int i=0; i<asyncQueue.Count(); i++)
		{
			NetRequestDTO request = (NetRequestDTO)asyncQueue.GetItem(i);
			if(request != null && !request.IsProcessing) {
				request.IsProcessing = true;
				// Stored requests are decrypted only right before dispatch.
				daoHelper.DecryptNetRequest(request);
				processor.ProcessRequest(request);
			}
		}
		
		if(syncQueuePaused){
			System.out.println("SyncQ is paused....");
			return;
		}
		
		// Only the head of each priority queue is sent. Within a priority, requests go one at a
		// time in insertion order, while different priorities run concurrently.
		if(priorityQueues != null && priorityQueues.size() > 0) {
			Iterator<Integer> prioritiesKeyIterator = this.GetSortedPrioritiesIterator();
			while(prioritiesKeyIterator.hasNext()) {
				IWDObjectList priorityQueue = priorityQueues.get(prioritiesKeyIterator.next());
				if(priorityQueue.Count() == 0) {
					continue;
				}
				NetRequestDTO request = (NetRequestDTO)priorityQueue.GetItem(0); //get earliest item
				if(request != null && !request.IsProcessing) {
					request.IsProcessing = true;
					daoHelper.DecryptNetRequest(request);
					processor.ProcessRequest(request);
				}
			}
		}
	}
	
	@Override
	public void PauseQueues()
	{
		queuesPaused = true;
	}
	
	@Override
	public void ResumeQueues()
	{
		queuesPaused = false;
	}
	
	@Override
	public boolean AreQueuesPaused()
	{
		return queuesPaused;
	}
	
	@Override
	public void PauseSyncQ()
	{
		syncQueuePaused = true;
	}
	
	@Override
	public void ResumeSyncQ()
	{
		syncQueuePaused = false;
		// Resuming dispatches pending requests at once.
		ProcessQueues();
	}

	/**
	 * Clears asynchronous queue and deletes asynchronous request from DB.
	 */
	@Override
	public void ClearAsyncQ() {
		asyncQueue.RemoveAll();
		daoHelper.DeleteAsyncRequests();
		// Reloading from the database also rebuilds the synchronous queues.
		LoadQueues();
	}
	
	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	public Iterator<Integer> GetSortedPrioritiesIterator() {
		Set<Integer> keySet = priorityQueues.keySet();
		ArrayList<Integer> prioritiesList = new ArrayList<Integer>();
		prioritiesList.addAll(keySet);
		// Ascending order: keys {3,1,2} iterate as 1, 2, 3.
		Collections.sort(prioritiesList);
		return prioritiesList.iterator();
	}

	/**
	 * Checks for duplicates, fills the request queue and calls process request queues.
	 */
	@Override
	public void AddNetRequest(NetRequestDTO request)
	{
		// isDuplicate returns true when no match is found, so true means the request may be added.
		// A ProcessQueues pass follows even when it is rejected.
		if(request.IsSynchronousRequest == 1) {
			Integer priority = request.Priority;
			IWDObjectList priorityQueue = priorityQueues.get(priority);
			if(priorityQueue == null) {
				priorityQueue = new WDObjectList();
				priorityQueues.put(priority, priorityQueue);
			}
			if(canAddSynchronous(request)) {
				request.IsProcessing = false;
				daoHelper.CreateNetRequest(request);
				priorityQueue.AddItem(request);
			}
		}
		//Asynchronous queue no prioritization
		else if (isDuplicate(request, asyncQueue)) {
			request.IsProcessing = false;
			daoHelper.CreateNetRequest(request);
			asyncQueue.AddItem(request);
		}
		ProcessQueues();
	}


	/**
	 * Only read ('R') synchronous requests are checked, across all priority queues. Other CRUD
	 * types are always accepted.
	 */
	private boolean canAddSynchronous(NetRequestDTO request) {
		if(request.CRUDType == 'R') {
			Iterator<Integer> prioritiesKeyIterator = this.GetSortedPrioritiesIterator();
			while(prioritiesKeyIterator.hasNext()) {
				IWDObjectList priorityQueue = priorityQueues.get(prioritiesKeyIterator.next());
				if(priorityQueue.Count() != 0) {
					
					if(!isDuplicate(request, priorityQueue)) return false;
					
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns false if an equal request is already in the given queue, true otherwise.
	 */
	private boolean isDuplicate(NetRequestDTO request, IWDObjectList queue) {
		//check for duplicity
		if(request.HttpOperationType == 1)
		{
			// POST requests match on RequestType and ContainedObjectUniqueId, both ignoring case.
			for(int i = 0; i<queue.Count(); i++)
			{
				NetRequestDTO pendingRequest = (NetRequestDTO)queue.GetItem(i);
				if(pendingRequest == null) continue; // completed on the network thread meanwhile
				boolean isSameType = pendingRequest.RequestType.equalsIgnoreCase(request.RequestType);
				boolean isSameId = pendingRequest.ContainedObjectUniqueId != null && pendingRequest.ContainedObjectUniqueId.equalsIgnoreCase(request.ContainedObjectUniqueId);
				if(isSameType && isSameId) {
					System.out.println("Queue : NetRequestQueueHandler -> Duplicate " + pendingRequest.RequestType);
					return false;
				}
			}
		}
		else if (request.HttpOperationType == 0)
		{
			// GET requests match on URL plus object id. A pending GET without an object id matches
			// on URL alone. Other operation types never match.
			for(int i = 0; i<queue.Count(); i++)
			{
				NetRequestDTO pendingRequest = (NetRequestDTO)queue.GetItem(i);
				if(pendingRequest == null) continue; // completed on the network thread meanwhile
				boolean isSameUrl = pendingRequest.Url.equalsIgnoreCase(request.Url);
				
				boolean isSameContainedObject = false;
				if(pendingRequest.ContainedObjectUniqueId != null)
				{
					isSameContainedObject = pendingRequest.ContainedObjectUniqueId.equalsIgnoreCase(request.ContainedObjectUniqueId);
				}
				else if(isSameUrl)
				{
					return false;
				}
				
				if(isSameUrl && isSameContainedObject) {
					System.out.println("Queue : NetRequestQueueHandler -> Duplicate " + pendingRequest.Url);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Each failure raises FailureCount. Once it exceeds RetryLimitOnFailure the request is dropped
	 * from queue and database, so a limit of 2 removes it at the third failure. Otherwise it is
	 * saved again and resent on a later pass.
	 */
	public void OnRequestFailure(NetRequestDTO request){
		if(request == null) {
			return;
		}
		request.FailureCount++;
		if(request.FailureCount > request.RetryLimitOnFailure){
			if(request.IsSynchronousRequest == 1) {
				IWDObjectList priorityQueue = priorityQueues.get(request.Priority);
				if(priorityQueue != null) priorityQueue.Remove(request);
			} else {
				asyncQueue.Remove(request);
			}
			daoHelper.DeleteNetRequest(request.UniqueId);
			return;
		}
		else{
			daoHelper.CreateNetRequest(request);
			request.IsProcessing = false;
		}
	}
	
	public void OnRequestComplete(NetRequestDTO request){
		// Removal looks in the queue of the request's current Priority.
		if(request.IsSynchronousRequest == 1) {
			IWDObjectList priorityQueue = priorityQueues.get(request.Priority);
			if(priorityQueue != null) priorityQueue.Remove(request);
		} else {
			asyncQueue.Remove(request);
		}
		daoHelper.DeleteNetRequest(request.UniqueId);
		// Completion frees the head of its priority queue, so this pass sends the next request.
		ProcessQueues();
	}
	
	/**
	 * The request stays queued and is resent on the next pass.
	 */
	public void OnRequestInComplete(NetRequestDTO request) {
		request.IsProcessing = false;
	}

}
