/*
 * Sends an expert QA status update, serialized from a QAStatusRequestDTO, to
 * UPDATE_EXPERT_QA_STATUS_URL through the shared request queue, and publishes a
 * NetResponseProcessingCompletedEvent on success. The request is stamped with CRUDType 'U', which
 * the OnSuccess override switches on to reach OnUpdateExpertQAStatusSuccess. No response DTO is
 * parsed: ResponseType is left empty and the handler hands the raw NetResponseDTO to the event.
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
import com.selritra.mobile.diabetes.sync.dtos.QAStatusRequestDTO;

public class ExpertQAStatusService extends NetworkService {
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public ExpertQAStatusService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
    
	/**
	 * Builds a new request on each call, with its own random UniqueId and a JSON snapshot of the
	 * DTO taken at that moment. It is flagged IsPersistable true and IsSynchronousRequest 1, and
	 * subscribes five failure type codes instead of two.
	 */
	public  void FireUpdateExpertQAStatusRequest(QAStatusRequestDTO qAStatusRequest){
		NetRequestDTO netRequest=new NetRequestDTO();
        netRequest.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName=this.getClass().getName();
        netRequest.CRUDType='U';
        netRequest.ClearCacheFlag=0;
        netRequest.HttpOperationType=1;
        netRequest.RequestString=JSONHelper.GetJSONString(qAStatusRequest);
        netRequest.IsPersistable=true;
        netRequest.IsSynchronousRequest=1;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure=5;
        netRequest.RequestType="QAStatusRequestDTO";
        // RequestType and ContainedObjectUniqueId are both the DTO name and are copied into the
        // completion event, so subscribers identify this result by that pair.
        netRequest.ContainedObjectUniqueId="QAStatusRequestDTO";
        netRequest.ResponseType="";
        netRequest.ProtocolVersion="V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
    	netRequest.TreatAnyKindOfResponseAsSuccess=0;
    	netRequest.Priority=0;
               
        netRequest.Url=NetRequestTypes.UPDATE_EXPERT_QA_STATUS_URL;
		
        mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Only CRUDType 'U' is dispatched; any other value on the attached request gets only the
		// base class handling.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'U': OnUpdateExpertQAStatusSuccess(netResponseDTO);break; 
		}
	}

	public void OnUpdateExpertQAStatusSuccess(NetResponseDTO netResponseDTO) {
		// An upgrade status of 1 suppresses the event entirely.
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			return;
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent=new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		// Subscribers receive the whole NetResponseDTO, including the raw Response and the
		// originating request, rather than a parsed DTO.
		netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
