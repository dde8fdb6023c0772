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
import com.selritra.mobile.diabetes.sync.dtos.DeepLinkRegistrationDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResetPasswordResponseDTO;

/**
 * Queues the OTR login activation call and handles its response. The DelegateClassName set on the
 * request routes the response back here.
 */
public class OTRLoginActivationService extends NetworkService {

	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public OTRLoginActivationService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool syncHandlerPool) {
		super(netRequestQueueHandler, syncHandlerPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Sends the deep-link registration as JSON. It is not retried on failure and not persisted.
	 */
	public void FireActivateOTRLoginRequest(DeepLinkRegistrationDTO deepLinkRegistrationDTO)
	{
		NetRequestDTO netRequest = new NetRequestDTO();

		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();  // UniqueId may be used to later check status of this request
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();  // So that this NetRequest can be picked up & processed by that Processor
		// Must stay 'U': it is the only case OnSuccess handles, and any other value leaves the
		// response with only the base handling.
		netRequest.CRUDType = 'U'; // this actually indicates the semantic op being done at the receiving end
		netRequest.ClearCacheFlag = 0;

		netRequest.HttpOperationType = 1; // actual network method used


		netRequest.RequestString = JSONHelper.GetJSONString( deepLinkRegistrationDTO );
		netRequest.IsPersistable = false;  // just in case we dont set this flag, we explicitly set it here.
		netRequest.IsSynchronousRequest = 0;

		netRequest.PollingIntervalInMillies = 0L;
		netRequest.RetryLimitOnFailure = 0;

		netRequest.RequestType = "DeepLinkRegistrationDTO";
		netRequest.ContainedObjectUniqueId = "DeepLinkRegistrationDTO";

		// Must name the same DTO class that OnActivateOTRLoginSuccess parses the response into.
		netRequest.ResponseType = "ResetPasswordResponseDTO";
		netRequest.ProtocolVersion = "V4.2";

		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ","); // failure types for which a notification/callback is sent

		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;

		netRequest.Url = NetRequestTypes.OTR_LOGIN_ACTIVATION_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}
	
	@Override
    public void OnSuccess( NetResponseDTO netResponseDTO )
    {
		super.OnSuccess(netResponseDTO);
		// this request handler is processing the specific network-request responses
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'U':  // activate-otr-login
				OnActivateOTRLoginSuccess(netResponseDTO);
				break;
		}
    }
	
	public void OnActivateOTRLoginSuccess( NetResponseDTO netResponseDTO )
	{
		// check if there is any app-update active, if so do not process this response
		if( UpgradeAppService.GetAppUpgradeStatus() == 1)
    	{
    		// While an upgrade is active, no completion event is published, so the sender waiting
    		// on this request hears nothing.
    		return ; // then ignore this call
    	}
		
		// The response is read as ResetPasswordResponseDTO, matching the ResponseType declared
		// when the request was built.
		ResetPasswordResponseDTO resetPasswordResponseDTO = (ResetPasswordResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, ResetPasswordResponseDTO.class.getName());

		// then notify the response complete from server side
		NetResponseProcessingCompletedEvent messsageToSenderAndOtherInterestedModules = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		// Listeners get the parsed DTO, not the NetResponseDTO. They match it to the request by
		// the fixed "DeepLinkRegistrationDTO" keys.
		messsageToSenderAndOtherInterestedModules.setProcessedResultDTO(resetPasswordResponseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(messsageToSenderAndOtherInterestedModules);
	}
}
