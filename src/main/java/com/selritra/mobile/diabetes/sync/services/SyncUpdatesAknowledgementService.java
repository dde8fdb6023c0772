/*
 * Queues a single update ('U') acknowledgement request with request type and contained object id
 * "UACK" and an empty response type. The class does not override OnSuccess, so responses are
 * handled only by NetworkService. The request is marked persistable and subscribes only to failure
 * types 1 and 3.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;

public class SyncUpdatesAknowledgementService extends NetworkService {
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public SyncUpdatesAknowledgementService(NetRequestQueueHandler nNetRequestQueueHandler,
			PeriodicPollingPool nPeriodicPollingPool) {
		super(nNetRequestQueueHandler, nPeriodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Each call builds and queues a fresh request with a new UUID.
	 */
	public void FireSyncUpdatesAcknowledgementRequest() {
		NetRequestDTO request = new NetRequestDTO();
		request.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		request.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		request.DelegateClassName = this.getClass().getName();
		request.CRUDType = 'U';
		request.ClearCacheFlag = 0;
		request.HttpOperationType = 1;
		// The other three services with numbered code here mark their requests non-persistable;
		// this one does not.
		request.IsPersistable = true;
		request.IsSynchronousRequest = 0;
		request.PollingIntervalInMillies = 0L;
		request.RetryLimitOnFailure = 0;
		request.RequestType = "UACK";
		request.ContainedObjectUniqueId = "UACK";
		request.ResponseType = "";
		request.ProtocolVersion = "V4.2";
		
		// Only failure types 1 and 3 are subscribed, unlike the five-type list used by the other
		// requests here.
		request.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		request.TreatAnyKindOfResponseAsSuccess = 0;
		
		request.Priority = 0;
		request.Url = NetRequestTypes.SYNC_UPDATES_ACKNOWLEDGEMENT_URL;

		mNetRequestQueueHandler.AddNetRequest(request);
	}	
}
