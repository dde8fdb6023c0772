/*
 * Sends a serialized LARequestDTO to the external-login endpoint and, on success, forwards the raw
 * response to event-bus subscribers. FireExternalLoginRequest builds the NetRequestDTO and queues
 * it through the inherited queue handler. OnSuccess runs the base handling and then sends
 * read-typed responses to OnExternalLoginSuccess. The response body is never parsed here, even
 * though the request names ExternalLASuccessResponseDTO as its response type; subscribers get the
 * NetResponseDTO itself.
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
import com.selritra.mobile.diabetes.sync.dtos.LARequestDTO;

/**
 * This service class defines the logic to take care of requests related to ExternalLoginService. 
 *
 */
public class ExternalLoginService extends NetworkService 
{
	//===================== Properties ==================================================================================
	private DataAccessObjectFactory mDataAccessObjectFactory;

	//===================== Constructors ==================================================================================
	/**
	 * All arguments constructor
	 */
	public ExternalLoginService(NetRequestQueueHandler pNetRequestQueueHandler, PeriodicPollingPool pPeriodicPollingPool) 
	{
		super(pNetRequestQueueHandler, pPeriodicPollingPool);
		// The data access factory is looked up from the locator once, at construction.
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}


	//===================== API methods ==================================================================================
	public void FireExternalLoginRequest(LARequestDTO pLARequestDTO)
	{
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		// Each call draws a fresh random UniqueId and stamps the build time in milliseconds.
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = getClass().getName();
		lNetRequestDTO.CRUDType = 'R';
		lNetRequestDTO.ClearCacheFlag = 0;	
		lNetRequestDTO.HttpOperationType = 1;
		// The login DTO is serialized to JSON as the body; no null check is made before
		// JSONHelper.
		lNetRequestDTO.RequestString =  JSONHelper.GetJSONString(pLARequestDTO);
		lNetRequestDTO.IsPersistable = false;
		lNetRequestDTO.IsSynchronousRequest = 0;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		// No retries are configured, unlike the 5 set by the linking- and registration-status
		// requests.
		lNetRequestDTO.RetryLimitOnFailure = 0;
		lNetRequestDTO.RequestType = "LARequestDTO";
		// Subscribers match the completion event on the pair LARequestDTO and externalLogin.
		lNetRequestDTO.ContainedObjectUniqueId = "externalLogin";
		// The named response type is recorded on the request, but OnExternalLoginSuccess does not
		// parse the body into it.
		lNetRequestDTO.ResponseType = "ExternalLASuccessResponseDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		// With this flag at 0, only the base handler's notion of success leads to OnSuccess.
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		// Priority is 0 here, while the linking- and registration-status requests use 1.
		lNetRequestDTO.Priority = 0;
		lNetRequestDTO.Url = NetRequestTypes.EXTERNAL_LOGIN_URL;
		// The request is only queued; nothing is sent from this method.
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}
	//===================== Events callback methods==================================================================================

	@Override
	public void OnSuccess(NetResponseDTO pNetResponse) 
	{
		super.OnSuccess(pNetResponse);
		if(pNetResponse.NetRequest.CRUDType == 'R'){
		     // 'R' is the only CRUDType this class sets, so its successful responses come through
		     // here.
		     OnExternalLoginSuccess(pNetResponse);
		    }
	}
	
	/**
	 * Notifies the registerred event handlers regarding completion of response processing
	 * @param pNetResponse
	 */
	public void OnExternalLoginSuccess(NetResponseDTO pNetResponse) 
	{
		// During an upgrade (status 1) the event is dropped and listeners are not told.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		NetResponseProcessingCompletedEvent lEventToNotify = new NetResponseProcessingCompletedEvent(pNetResponse.NetRequest.RequestType, pNetResponse.NetRequest.ContainedObjectUniqueId);
		// The raw NetResponseDTO is published, so subscribers parse the body themselves if they
		// need it.
		lEventToNotify.setProcessedResultDTO(pNetResponse);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(lEventToNotify);
	}
}
