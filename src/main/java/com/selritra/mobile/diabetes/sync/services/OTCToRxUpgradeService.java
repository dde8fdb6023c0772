package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.eventbus.ListOfDomainEvent;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.OTCToRxProviderRequestDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.OTCToRxProviderRequestDetailResponseDTO;

/**
 * Queues provider-request calls and handles their responses. DelegateClassName routes each
 * response back to this class, and CRUDType then picks the handler in OnSuccess.
 */
public class OTCToRxUpgradeService extends NetworkService {
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public OTCToRxUpgradeService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool syncHandlerPool) {
		super(netRequestQueueHandler, syncHandlerPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Sends one provider request, serialized to JSON. It is not retried on failure and not
	 * persisted.
	 */
	public void FireSendAddProviderRequestRequest(OTCToRxProviderRequestDetailDTO otcToRxProviderRequestDetailDTO)
	{
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();  // UniqueId may be used to later check status of this request
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();  // So that this NetRequest can be picked up & processed by that Processor
		// Must stay 'C': OnSuccess sends 'C' responses to OnSendAddProviderRequestSuccess.
		netRequest.CRUDType = 'C'; // this actually indicates the semantic op being done at the receiving end
		netRequest.ClearCacheFlag = 0;

		netRequest.HttpOperationType = 1; // actual network method used


		netRequest.RequestString = JSONHelper.GetJSONString( otcToRxProviderRequestDetailDTO );
		netRequest.IsPersistable = false;  // just in case we dont set this flag, we explicitly set it here.
		netRequest.IsSynchronousRequest = 0;

		netRequest.PollingIntervalInMillies = 0L;
		netRequest.RetryLimitOnFailure = 0;

		netRequest.RequestType = "OTCToRxProviderRequestDetailDTO";
		netRequest.ContainedObjectUniqueId = "OTCToRxProviderRequestDetailDTO";

		// No response type is declared, so the success handler forwards the raw NetResponseDTO
		// instead of a parsed DTO.
		netRequest.ResponseType = "";
		netRequest.ProtocolVersion = "V4.2";

		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ","); // failure types for which a notification/callback is sent

		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;

		netRequest.Url = NetRequestTypes.SEND_ADD_PROVIDER_REQUEST_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}

	/**
	 * Asks for the saved provider requests. It sends no request body, and the response is parsed
	 * as OTCToRxProviderRequestDetailResponseDTO.
	 */
	public void FireSaveProviderRequestsRequest()
	{
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();  // UniqueId may be used to later check status of this request
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();  // So that this NetRequest can be picked up & processed by that Processor
		// Must stay 'R': OnSuccess sends 'R' responses to OnSaveProviderRequestsSuccess.
		netRequest.CRUDType = 'R'; // this actually indicates the semantic op being done at the receiving end
		netRequest.ClearCacheFlag = 0;

		netRequest.HttpOperationType = 1; // actual network method used


		netRequest.IsPersistable = false;  // just in case we dont set this flag, we explicitly set it here.
		netRequest.IsSynchronousRequest = 0;

		netRequest.PollingIntervalInMillies = 0L;
		// Up to 5 retries, unlike the add-provider request, which has none.
		netRequest.RetryLimitOnFailure = 5;

		netRequest.RequestType = "SaveProviderRequests";
		netRequest.ContainedObjectUniqueId = "SaveProviderRequests";

		netRequest.ResponseType = "OTCToRxProviderRequestDetailResponseDTO";
		netRequest.ProtocolVersion = "V4.2";

		// Only failure types 1 and 3 notify here, a narrower set than the add-provider request's
		// 4,5,1,2,3.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ","); // failure types for which a notification/callback is sent

		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;

		netRequest.Url = NetRequestTypes.SAVE_PROVIDER_REQUESTS_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}
	
	/**
	 * The base handling runs first. Any CRUDType other than 'R' or 'C' gets nothing beyond the
	 * base handling.
	 */
	@Override
    public void OnSuccess( NetResponseDTO netResponseDTO )
    {
		super.OnSuccess(netResponseDTO);
		// this request handler is processing the specific network-request responses
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'R':
				OnSaveProviderRequestsSuccess(netResponseDTO);
				break;
			case 'C':
				OnSendAddProviderRequestSuccess(netResponseDTO);
				break;
		}
    }
	
	public void OnSendAddProviderRequestSuccess( NetResponseDTO netResponseDTO )
	{
		// check if there is any app-update active, if so do not process this response
		if( UpgradeAppService.GetAppUpgradeStatus() == 1)
    	{
    		// While an upgrade is active, no completion event is published, so listeners waiting
    		// on this request hear nothing.
    		return ; // then ignore this call
    	}
        
        // Post a BROADCAST_EVENT to the other listening Processes notifying this CHANGE_EVENT
        NetResponseProcessingCompletedEvent messsageToSenderAndOtherInterestedModules = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // The unparsed response is attached, because this request declares no ResponseType.
        messsageToSenderAndOtherInterestedModules.setProcessedResultDTO( netResponseDTO );
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(messsageToSenderAndOtherInterestedModules);
	}

	public void OnSaveProviderRequestsSuccess( NetResponseDTO netResponseDTO )
	{
		// check if there is any app-update active, if so do not process this response
		if( UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return ; // then ignore this call
		}

		// The DTO class named here must match the ResponseType set in
		// FireSaveProviderRequestsRequest.
		OTCToRxProviderRequestDetailResponseDTO otcToRxProviderRequestDetailResponseDTO = (OTCToRxProviderRequestDetailResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, OTCToRxProviderRequestDetailResponseDTO.class.getName());

		// With a null list, only the completion event below is published.
		if( otcToRxProviderRequestDetailResponseDTO.OTCToRxProviderRequestDetailList != null )
		{
			// first send the ListOfDomain event so that the subscribers receive the list
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish( new ListOfDomainEvent(otcToRxProviderRequestDetailResponseDTO.OTCToRxProviderRequestDetailList) );
		}

		// then notify the response complete from server side
		NetResponseProcessingCompletedEvent messsageToSenderAndOtherInterestedModules = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		// Listeners get the parsed DTO, not the NetResponseDTO. RequestType and
		// ContainedObjectUniqueId are fixed strings, so two in-flight requests of this kind carry
		// the same event keys.
		messsageToSenderAndOtherInterestedModules.setProcessedResultDTO(otcToRxProviderRequestDetailResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(messsageToSenderAndOtherInterestedModules);
	}
}
