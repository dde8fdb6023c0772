/*
 * Requests blood-pressure feedback messages from the server and mirrors the reply into local
 * storage. FireFeedbackBPMessageRequest queues a read request through the inherited queue handler.
 * When that request succeeds, OnSuccess forwards the reply to OnFeedbackBPMessageSuccess. That
 * method parses the reply, applies each message's delete, create or update inside one DAO
 * transaction, and then publishes the parsed DTO on the platform event bus.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackMessageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageRequestDTO;

public class BPFeedbackMessageService extends NetworkService{

	// data access object factory
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

	public BPFeedbackMessageService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pool) {
		super(netRequestQueueHandler, pool);
	}

	/**
	 * Unlike the other blood-pressure requests, this one is queued with IsSynchronousRequest set
	 * to 0 and with "BP" as ContainedObjectUniqueId. The request body is the caller's DTO
	 * serialized to JSON.
	 */
	public void FireFeedbackBPMessageRequest(FeedbackMessageRequestDTO feedbackMessageRequestDTO) {

		NetRequestDTO netRequest = new NetRequestDTO();	
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(feedbackMessageRequestDTO);
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0L;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = "FeedbackMessageRequestDTO";
		netRequest.ContainedObjectUniqueId = "BP";
		netRequest.ResponseType = "BPFeedbackMessageResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.FEEDBACK_B_P_MESSAGE_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Only 'R' is handled, which is the only type this class queues. Any other type gets just
		// the base class handling.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
		case 'R' : {
			OnFeedbackBPMessageSuccess(netResponseDTO);
			break;
		}
		}
	}

	public void OnFeedbackBPMessageSuccess(NetResponseDTO netResponseDTO)
	{
		// skip processing while an app upgrade is pending
		if(UpgradeAppService.GetAppUpgradeStatus() != 1) {

		BPFeedbackMessageResponseDTO bPFeedbackMessageResponseDTO = (BPFeedbackMessageResponseDTO)JSONHelper.GetDTO(netResponseDTO.Response, BPFeedbackMessageResponseDTO.class.getName());
		// A null message list skips storage, but the parsed DTO is still published. No sync time
		// is recorded here, unlike in the entry-list read.
		if(bPFeedbackMessageResponseDTO.BPMessageContents != null)
		{
			mDataAccessObjectFactory.getBPFeedbackMessageResponseUnitDAO().StartTransaction();
			// The commit in finally runs even when a DAO call throws, so messages already applied
			// are kept. The exception then skips the publish below.
			try {
			for (int index = 0 ; index < bPFeedbackMessageResponseDTO.BPMessageContents.Count() ; index++) {
				BPFeedbackMessageResponseUnitDTO bPFeedbackMessageResponseUnitDTO = (BPFeedbackMessageResponseUnitDTO)bPFeedbackMessageResponseDTO.BPMessageContents.GetItem(index);
				// The first character of CRUDOperation picks the action: 'D' deletes by
				// MessageKey, 'C' creates and 'U' updates. Any other letter is skipped, and an
				// empty string throws from charAt.
				switch(bPFeedbackMessageResponseUnitDTO.CRUDOperation.charAt(0))
				{
				case 'D' : {	mDataAccessObjectFactory.getBPFeedbackMessageResponseUnitDAO().DeleteBPFeedbackMessageResponseUnitById(bPFeedbackMessageResponseUnitDTO.MessageKey); break;}
				case 'C' : { mDataAccessObjectFactory.getBPFeedbackMessageResponseUnitDAO().CreateRecord(bPFeedbackMessageResponseUnitDTO); break;}
				case 'U' : { mDataAccessObjectFactory.getBPFeedbackMessageResponseUnitDAO().UpdateRecord(bPFeedbackMessageResponseUnitDTO); break;}
				}
			}
			} finally {
			mDataAccessObjectFactory.getBPFeedbackMessageResponseUnitDAO().CommitTransaction();
			}
		}
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);			
		netResponseProcessingCompletedEvent.setProcessedResultDTO(bPFeedbackMessageResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
		
		}
	}
}
