/*
 * Sends a patient account deletion request and reports the result on the event bus.
 * FireDeletePatientAccountRequest serializes the given DTO to JSON and queues a 'C' request. On
 * success, OnSuccess runs the base handling and passes 'C' responses to
 * OnDeletePatientAccountSuccess. Unless the upgrade status is 1, that method publishes a
 * NetResponseProcessingCompletedEvent. Nothing is written to local stores here, and the event
 * carries the whole NetResponseDTO rather than a parsed body.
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
import com.selritra.mobile.diabetes.sync.dtos.PatientDeleteAccountRequestDTO;

/**
 * PatientDeleteAccountService responsible for deleting the Patient Account.
 */
public class PatientDeleteAccountService extends NetworkService
{
	public PatientDeleteAccountService(NetRequestQueueHandler netRequestQueueHandler,PeriodicPollingPool periodicPollingPool)
    {
    	super(netRequestQueueHandler, periodicPollingPool);
    	mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }
	
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	public void FireDeletePatientAccountRequest(final PatientDeleteAccountRequestDTO patientDeleteAccountRequestDTO)
    {
    	NetRequestDTO netRequest = new NetRequestDTO();

        netRequest.UniqueId = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()).GetRandomUUID();
        netRequest.CreatedDateTime = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()).GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();
        netRequest.CRUDType = 'C';
        netRequest.ClearCacheFlag = 0;
        netRequest.HttpOperationType = 1;
        // The DTO becomes a JSON string here, so changes made to it after this call are not sent.
        netRequest.RequestString = JSONHelper.GetJSONString(patientDeleteAccountRequestDTO);
        // Not persisted, asynchronous and not polled.
        netRequest.IsPersistable = false;
        netRequest.IsSynchronousRequest = 0;
        netRequest.PollingIntervalInMillies = 0;
        netRequest.Priority = 0;
        netRequest.ProtocolVersion = "V4.2";
        netRequest.RequestType = "PatientDeleteAccountRequestDTO";
        netRequest.ContainedObjectUniqueId = "PatientDeleteAccountRequestDTO";
        netRequest.ResponseType = "";
        // A retry limit of 0, where the two consent services allow 2 and 5.
        netRequest.RetryLimitOnFailure = 0;
        // Subscribes the same five failure types as the community consent request, listed in a
        // different order.
        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
        // Set to 1 here, while both consent services set it to 0.
        netRequest.TreatAnyKindOfResponseAsSuccess = 1;
        netRequest.Url = NetRequestTypes.PATIENT_DELETE_ACCOUNT_URL;
        mNetRequestQueueHandler.AddNetRequest(netRequest);
    }
    
    // This is special event of the super class, this function will be called from the super class on success
    @Override
    public void OnSuccess(NetResponseDTO netResponse)
    {
        super.OnSuccess(netResponse);
        // The 'C' set in FireDeletePatientAccountRequest is what lets a successful reply reach
        // OnDeletePatientAccountSuccess.
        if (netResponse.NetRequest.CRUDType == 'C')
        {
        	OnDeletePatientAccountSuccess(netResponse);
        }
    }
    
    public void OnDeletePatientAccountSuccess(NetResponseDTO netResponse){
        // With upgrade status 1, no completion event is published, so listeners hear nothing about
        // the deletion.
        if (UpgradeAppService.GetAppUpgradeStatus() == 1){
        	return;
        }
        final NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);
		// The full NetResponseDTO is attached, because the empty ResponseType means no reply body
		// is parsed here; listeners must read the outcome from it themselves.
		event.setProcessedResultDTO(netResponse);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
    }
}
