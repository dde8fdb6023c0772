/*
 * Serializes a PatientConsentRequestDTO to JSON and queues it on the shared request queue as a
 * persistable, synchronous create request for the meter consent URL. The class does not override
 * OnSuccess, so a reply gets only the NetworkService base handling and nothing is stored locally
 * here.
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
import com.selritra.mobile.diabetes.sync.dtos.PatientConsentRequestDTO;

public class PatientConsentService extends NetworkService {

	public PatientConsentService(
	        NetRequestQueueHandler netRequestQueueHandler,
	        PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	private DataAccessObjectFactory mDataAccessObjectFactory;

	/**
	 * Save Meter Consent web service call
	 */
	public void FireSaveMeterConsentRequest(final PatientConsentRequestDTO consentRequest) {
		NetRequestDTO netRequest = new NetRequestDTO();
		netRequest.UniqueId = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()).GetRandomUUID();
		netRequest.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();
		netRequest.DelegateClassName = this.getClass().getName();
		netRequest.CRUDType = 'C';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		// The DTO is turned into a JSON string at this point, so later changes to consentRequest
		// do not alter the queued body.
		netRequest.RequestString = JSONHelper.GetJSONString(consentRequest);
		// Persistable and synchronous, unlike the other two services in this package, with the
		// highest retry limit of the three.
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 1;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = "PatientConsentRequestDTO";
		netRequest.ContainedObjectUniqueId = "PatientConsentRequestDTO";
		netRequest.ResponseType = "";
		netRequest.ProtocolVersion = "V4.2";
		// Subscribes only failure types 1 and 3, a narrower list than the five used by the
		// community consent and delete account requests.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.SAVE_METER_CONSENT_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);
	}
}
