/*
 * Queues an update request that carries an ElogCarbImageRequestDTO as JSON. When the response
 * comes back through the OnSuccess override of NetworkService, it is turned into an
 * ElogCarbImageResponseDTO and published on the platform event bus. FireUpdateElogCarbImageRequest
 * only builds and enqueues the request. The CRUDType 'U' it stamps on the request is what
 * OnSuccess later switches on to reach OnUpdateElogCarbImageSuccess. The RequestType and
 * ContainedObjectUniqueId strings set when firing reappear in the published completion event, so
 * subscribers match on them.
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
import com.selritra.mobile.diabetes.sync.dtos.ElogCarbImageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogCarbImageResponseDTO;

public class ElogCarbImageService extends NetworkService {
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public ElogCarbImageService(NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * The DTO is serialized at call time, so later changes to the passed object do not reach the
	 * queued request string. Each call gets a fresh random UniqueId, so firing twice queues two
	 * separate requests.
	 */
	public  void FireUpdateElogCarbImageRequest(ElogCarbImageRequestDTO elogCarbImageRequest){
		NetRequestDTO netRequest=new NetRequestDTO();
        netRequest.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName=this.getClass().getName();
        netRequest.CRUDType='U';
        netRequest.ClearCacheFlag=0;
        netRequest.HttpOperationType=1;
        netRequest.RequestString=JSONHelper.GetJSONString(elogCarbImageRequest);
        netRequest.IsPersistable=false;
        netRequest.IsSynchronousRequest=0;
        netRequest.PollingIntervalInMillies=0;
        netRequest.RetryLimitOnFailure=5;
        netRequest.RequestType="ElogCarbImageRequestDTO";
        netRequest.ContainedObjectUniqueId="ElogCarbImageRequestDTO";
        // Names the type that OnUpdateElogCarbImageSuccess parses the response body into.
        netRequest.ResponseType="ElogCarbImageResponseDTO";
        netRequest.ProtocolVersion="V4.2";
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
    	netRequest.TreatAnyKindOfResponseAsSuccess=1;
    	netRequest.Priority=0;
               
        netRequest.Url=NetRequestTypes.UPDATE_ELOG_CARB_IMAGE_URL;
		
        mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// The CRUDType read here comes from the request attached to the response. Only 'U' has a
		// handler, so any other value gets just the base class processing.
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'U': OnUpdateElogCarbImageSuccess(netResponseDTO);break; 
		}
	}

	public void OnUpdateElogCarbImageSuccess(NetResponseDTO netResponseDTO) {
		// When the upgrade status is 1 the response is dropped: nothing is parsed and no event is
		// published.
		if(UpgradeAppService.GetAppUpgradeStatus()==1)
			return;
		ElogCarbImageResponseDTO elogCarbImageResponseDTO=(ElogCarbImageResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, ElogCarbImageResponseDTO.class.getName());
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent=new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		netResponseProcessingCompletedEvent.setProcessedResultDTO(elogCarbImageResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}

}
