/*
 * Requests a user data export by queuing a ProfileExpRequestDTO, serialized to JSON, for
 * EXPORT_USER_DATA_URL, and publishes a NetResponseProcessingCompletedEvent once the response
 * succeeds. The request is tagged with CRUDType 'C', and the OnSuccess override uses that tag to
 * route the response to OnExportUserDataSuccess. Because ResponseType is empty, the event carries
 * the NetResponseDTO itself instead of a parsed result.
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
import com.selritra.mobile.core.sync.dtos.ProfileExpRequestDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;

public class ExportUserDataService extends NetworkService {
	 private DataAccessObjectFactory mDataAccessObjectFactory;
	 
	 public ExportUserDataService(NetRequestQueueHandler netRequestQueueHandler,
				PeriodicPollingPool periodicPollingPool) {
			super(netRequestQueueHandler, periodicPollingPool);
			this.mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		}
	 
	 /**
	  * Each call creates and enqueues an independent request with a random UniqueId and a JSON
	  * string taken from the DTO at that moment. The request is marked persistable, with a retry
	  * limit of 5.
	  */
	 public void FireExportUserDataRequest(ProfileExpRequestDTO profileExpRequestDTO) {
			NetRequestDTO netRequest=new NetRequestDTO();
	        netRequest.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
	        netRequest.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
	        netRequest.DelegateClassName=this.getClass().getName();
	        netRequest.CRUDType='C';
	        netRequest.ClearCacheFlag=0;
	        netRequest.HttpOperationType=1;
	        netRequest.RequestString=JSONHelper.GetJSONString(profileExpRequestDTO);
	        netRequest.IsPersistable=true;
	        netRequest.IsSynchronousRequest=0;
	        netRequest.PollingIntervalInMillies=0;
	        netRequest.RetryLimitOnFailure=5;
	        netRequest.RequestType="ProfileExpRequestDTO";
	        netRequest.ContainedObjectUniqueId="ProfileExpRequestDTO";
	        netRequest.ResponseType = "";
	        netRequest.ProtocolVersion="V4.2";
	        // Subscribes failure type codes 1 and 3, given as a comma-separated string with ',' as
	        // the separator.
	        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
	    	netRequest.TreatAnyKindOfResponseAsSuccess=0;
	    	netRequest.Priority=0;
	               
	        netRequest.Url=NetRequestTypes.EXPORT_USER_DATA_URL;
			
	        mNetRequestQueueHandler.AddNetRequest(netRequest);
		}


		@Override
		public void OnSuccess(NetResponseDTO netResponseDTO) {
			super.OnSuccess(netResponseDTO);
			// Routing depends on the CRUDType copied onto the request when firing. A value other
			// than 'C' falls through with only the base class handling.
			switch(netResponseDTO.NetRequest.CRUDType)
			{
				case 'C': OnExportUserDataSuccess(netResponseDTO);break;
			}
		}


		public void OnExportUserDataSuccess(NetResponseDTO netResponseDTO) {
			// Returns without publishing while the upgrade status is 1.
			if(UpgradeAppService.GetAppUpgradeStatus()==1)
				return;
			NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent=new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
			// The event's result is the raw NetResponseDTO, so subscribers must read the Response
			// body themselves.
			netResponseProcessingCompletedEvent.setProcessedResultDTO(netResponseDTO);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
		}
	 
	 
}
