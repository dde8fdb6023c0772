/*
 * Sends an address lookup to a URL supplied by the caller and hands the parsed result to
 * subscribers without storing it. FireReadAddressAutoPopulateItemSearchRequest queues a read
 * request, and OnSuccess routes read responses to OnReadAddressAutoPopulateItemSearchSuccess. That
 * handler parses the body and publishes it in a completion event.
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
import com.selritra.mobile.core.sync.dtos.AddressAutoPopulateRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.AddressAutoPopulateResponseDTO;

public class AddressAutoPopulateService extends NetworkService{

	private DataAccessObjectFactory mDataAccessObjectFactory;

	public AddressAutoPopulateService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool ipp) {
		super(netRequestQueueHandler,ipp);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FireReadAddressAutoPopulateItemSearchRequest(AddressAutoPopulateRequestDTO dto)		{
		NetRequestDTO netRequest = new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = getClass().getName();
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		// No RequestString is set here, unlike the other services in this package, so whatever the
		// lookup needs travels in dto.AddressAutoPopulateUrl.
		netRequest.HttpOperationType = 0;
		// Not persisted, and the retry limit below is 0, in contrast to the five retries the
		// feedback services allow.
		netRequest.IsPersistable=false;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 0;
		netRequest.RequestType = AddressAutoPopulateRequestDTO.class.getSimpleName();
		// The caller's RequestId becomes the contained id passed to the completion event. With two
		// lookups in flight under ids A and B, each subscriber can pick out the result for its own
		// id.
		netRequest.ContainedObjectUniqueId = dto.RequestId;
		netRequest.ResponseType = AddressAutoPopulateResponseDTO.class.getSimpleName();
		netRequest.ProtocolVersion = "V4.2";
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 1;
		netRequest.Priority = 0;
		// The target comes from the DTO rather than from a constant, so the caller owns the full
		// URL.
		netRequest.Url = dto.AddressAutoPopulateUrl;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
		
	}

	@Override
	public void OnSuccess(NetResponseDTO response) {
		super.OnSuccess(response);
		if(response.NetRequest.CRUDType == 'R')	{
			OnReadAddressAutoPopulateItemSearchSuccess(response);
		}
	}
	 public void OnReadAddressAutoPopulateItemSearchSuccess(NetResponseDTO response) {
		 
				// Skip processing while the application is being upgraded
				if (UpgradeAppService.GetAppUpgradeStatus() == 1) {

					// Returning here also skips the event, so a lookup made during an upgrade
					// yields no result for its subscriber.
					return;

				}
	
				// The parsed DTO goes straight into the event, and nothing is written locally.
				AddressAutoPopulateResponseDTO adtoResponse = (AddressAutoPopulateResponseDTO) JSONHelper.GetDTO(response.Response,AddressAutoPopulateResponseDTO.class.getName());
				NetResponseProcessingCompletedEvent ev = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
				ev.setProcessedResultDTO(adtoResponse);
				MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(ev);
	 }

}
