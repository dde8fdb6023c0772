/*
 * Queues an update request carrying a smart visit recipient DTO and distributes the parts of the
 * reply. FireCreateSmartVisitRecipientRequest tags the request 'U', and OnSuccess then uses that
 * tag to reach OnCreateSmartVisitRecipientSuccess. That handler parses a SmartVisitResponseDTO,
 * publishes the recipient list and the previously sent report list as list events on the event
 * bus, and writes the schedule list through a lookup DAO. It finishes with a completion event.
 */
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
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitRecipientDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitResponseDTO;

public class SmartVisitRecipientService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public SmartVisitRecipientService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FireCreateSmartVisitRecipientRequest(SmartVisitRecipientDTO smartVisitRecipientDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// Tagged 'U'; OnSuccess checks for exactly this value, so the two must change together.
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(smartVisitRecipientDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = SmartVisitRecipientDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = SmartVisitRecipientDTO.class.getSimpleName();
		// The expected response type names the DTO that the success handler parses the body into.
		netRequestDTO.ResponseType = SmartVisitResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		// Failure types to be notified about
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.CREATE_SMART_VISIT_RECIPIENT_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	@Override
	public void OnSuccess(NetResponseDTO response) {
		super.OnSuccess(response);
		if (response.NetRequest.CRUDType == 'U') {
			OnCreateSmartVisitRecipientSuccess(response);
		}
	}
	
	public void OnCreateSmartVisitRecipientSuccess(NetResponseDTO response) {

		// Skip processing while an application upgrade is in progress
		if (UpgradeAppService.GetAppUpgradeStatus() == 1) {
			// Returning early skips every list event and DAO write, as well as the completion
			// event.
			return;
		}

		SmartVisitResponseDTO responseDTO = (SmartVisitResponseDTO) JSONHelper.GetDTO(response.Response,SmartVisitResponseDTO.class.getName());
		// Recipients are not stored here. They go out as a ListOfDomainEvent for whatever
		// subscribes, and only when the list is present.
		if(responseDTO.SmartVisitRecipientList != null)
		{
			ListOfDomainEvent listOfDomainEvent = new ListOfDomainEvent(responseDTO.SmartVisitRecipientList);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(listOfDomainEvent); 
		}
		if(responseDTO.SmartVisitScheduleList != null)
		{
			// The schedule list is the only part of this reply written through a DAO.
			mDataAccessObjectFactory.getSmartVisitScheduleListLookUpDAO().Write(responseDTO.SmartVisitScheduleList, null, false);
		}
		
		if(responseDTO.SmartVisitPreviouslySentReportList != null)
		{
			// This is a second, separate list event, so a reply with both lists present publishes
			// two ListOfDomainEvents before the completion event.
			ListOfDomainEvent listOfDomainEvent = new ListOfDomainEvent(responseDTO.SmartVisitPreviouslySentReportList);
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(listOfDomainEvent); 
		}
		
		// Published last whenever the handler gets past the upgrade check, even if all three lists
		// were absent, and it carries the parsed DTO.
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(responseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}
}
