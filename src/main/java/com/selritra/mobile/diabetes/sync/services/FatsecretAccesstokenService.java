/*
 * Requests a FatSecret access token through the shared request queue and, when the response
 * arrives, parses it, stores it and announces the result on the event bus.
 * FireGetAccessTokenRequest queues a persistable request tagged 'C'. OnSuccess first runs the base
 * handling and then passes 'C' responses to OnGetAccessTokenSuccess. That method writes the parsed
 * lookup through the DAO factory fetched at construction and publishes a completion event carrying
 * it.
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
import com.selritra.mobile.diabetes.sync.dtos.FatSecretAccessTokenLookUpDTO;

public class FatsecretAccesstokenService extends NetworkService {

    /**
     * Fetched once from the locator in the constructor and reused for every response this service
     * handles.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public FatsecretAccesstokenService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pool) {
	super(netRequestQueueHandler, pool);
	mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    public void FireGetAccessTokenRequest() {
	NetRequestDTO faceBookAuthenticateRequest = new NetRequestDTO();
	faceBookAuthenticateRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
	faceBookAuthenticateRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
	faceBookAuthenticateRequest.DelegateClassName = this.getClass().getName();
	// 'C' is the only tag OnSuccess routes to OnGetAccessTokenSuccess, so changing it here without
	// changing OnSuccess leaves token responses with only the base handling.
	faceBookAuthenticateRequest.CRUDType = 'C';
	faceBookAuthenticateRequest.ClearCacheFlag = 0;
	faceBookAuthenticateRequest.HttpOperationType = 0;
	faceBookAuthenticateRequest.IsPersistable = true;
	faceBookAuthenticateRequest.IsSynchronousRequest = 0;
	faceBookAuthenticateRequest.PollingIntervalInMillies = 0L;
	faceBookAuthenticateRequest.RetryLimitOnFailure = 2;
	faceBookAuthenticateRequest.RequestType = "FatSecretAccessTokenDTO";
	faceBookAuthenticateRequest.ContainedObjectUniqueId = "FatSecretAccessTokenDTO";
	faceBookAuthenticateRequest.ResponseType = "FatSecretAccessTokenDTO";
	faceBookAuthenticateRequest.ProtocolVersion = "V4.2";
	// The list is given as one string split on the comma separator, which yields five entries
	// here.
	faceBookAuthenticateRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
	faceBookAuthenticateRequest.TreatAnyKindOfResponseAsSuccess = 0;
	faceBookAuthenticateRequest.Priority = 1;
	faceBookAuthenticateRequest.Url = NetRequestTypes.FATSECRET_ACCESS_TOKEN_URL;

	mNetRequestQueueHandler.AddNetRequest(faceBookAuthenticateRequest);

    }

    @Override
    public void OnSuccess(NetResponseDTO netResponse) {
	super.OnSuccess(netResponse);

	if (netResponse.NetRequest.CRUDType == 'C') 
	    OnGetAccessTokenSuccess(netResponse);

    }

    public void OnGetAccessTokenSuccess(NetResponseDTO pNetResponseDTO) {

	// With upgrade status 1 the response is dropped: nothing is parsed or written and no
	// completion event is published, although super.OnSuccess has already run.
	if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
	    return;
	}


	FatSecretAccessTokenLookUpDTO accessTokenLookup = (FatSecretAccessTokenLookUpDTO) JSONHelper.GetDTO(pNetResponseDTO.Response, FatSecretAccessTokenLookUpDTO.class.getName());

	mDataAccessObjectFactory.getFatSecretAccessTokenLookUpDAO().Write(accessTokenLookup, null, false);

	// The event copies RequestType and ContainedObjectUniqueId from the original request, here
	// both "FatSecretAccessTokenDTO", so a subscriber can tell which request finished.
	NetResponseProcessingCompletedEvent responseEvent = new NetResponseProcessingCompletedEvent(pNetResponseDTO.NetRequest.RequestType, pNetResponseDTO.NetRequest.ContainedObjectUniqueId);

	responseEvent.setProcessedResultDTO(accessTokenLookup);

	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(responseEvent);

    }
}
