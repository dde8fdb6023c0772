/*
 * Queues one request that sends an onboarding status object as JSON to the
 * update-onboarding-status URL. The class adds no OnSuccess override, so whatever NetworkService
 * does with the reply is all that happens, and no completion event is published here.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.jsonparsing.JSONHelper;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.OnboardingStatusRequestDTO;

public class OnboardingService extends NetworkService
{

	/**
	 * Assigned in the constructor from the locator; the request method does not use it.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public OnboardingService(NetRequestQueueHandler queueHandler, PeriodicPollingPool pollingPool)
	{
		super(queueHandler, pollingPool);
		this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * This request is persistable and synchronous, with priority 1 and up to 5 retries. No other
	 * request in these three services combines those settings. Its failure-notify list is "1,3",
	 * the same as the OTR email check.
	 */
	public void FireUpdateOnboardingStatusRequest(OnboardingStatusRequestDTO onboardingStatusRequestDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = OnboardingService.this.getClass().getName();
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(onboardingStatusRequestDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = OnboardingStatusRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = OnboardingStatusRequestDTO.class.getSimpleName();
		// ResponseType is empty, which fits the class having no handler that parses the reply.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 1;
		netRequestDTO.Url = NetRequestTypes.UPDATE_ONBOARDING_STATUS_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}
}
