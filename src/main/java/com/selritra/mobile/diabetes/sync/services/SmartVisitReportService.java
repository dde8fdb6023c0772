/*
 * Builds and queues four smart visit network requests (read details, create schedule, trigger,
 * delete schedule) and processes their successful replies. Each Fire method fills a fresh
 * NetRequestDTO and hands it to the inherited queue handler. The CRUDType character it sets ('R',
 * 'C', 'U' or 'D') is the only thing OnSuccess uses to route the reply to its handler. Handlers do
 * nothing while the app upgrade status is 1. Otherwise they parse the reply, store any returned
 * schedule list through the shared DAO factory, and finish by publishing a
 * NetResponseProcessingCompletedEvent that carries the request's type and contained-object id.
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
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitSuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitTriggerRequestDTO;

public class SmartVisitReportService extends NetworkService 
{
	/**
	 * Resolved from the locator once per service instance; every handler that stores schedules
	 * reaches the DAO through getSmartVisitScheduleListLookUpDAO on this factory.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	
	/**
	 * Hands both collaborators to NetworkService; the Fire methods below enqueue through the
	 * inherited mNetRequestQueueHandler, which this class never declares itself.
	 */
	public SmartVisitReportService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool) {
		super(aNetRequestQueueHandler, aPeriodicPollingPool);
	}
	
	/**
	 * Queues a read with no request body, and unlike the other three requests it sets
	 * IsSynchronousRequest to 0; the reply returns through OnSuccess tagged with CRUDType 'R'.
	 */
	public void FireReadSmartVisitDetailsRequest()
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		// A new random id per call, so two calls produce two requests with different UniqueId
		// values.
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		aNetRequestDTO.DelegateClassName = getClass().getName();
		// OnSuccess switches on this character, so changing it here without changing the matching
		// case stops the reply from reaching OnReadSmartVisitDetailsSuccess.
		aNetRequestDTO.CRUDType = 'R';
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.IsPersistable = false;
		aNetRequestDTO.IsSynchronousRequest = 0;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 0;
		aNetRequestDTO.RequestType = "ReadSmartVisitDetails";
		// RequestType and ContainedObjectUniqueId are copied into the completion event that the
		// handler publishes, so subscribers match on these two strings.
		aNetRequestDTO.ContainedObjectUniqueId = "ReadSmartVisitDetails";
		aNetRequestDTO.ResponseType = "SmartVisitResponseDTO";
		aNetRequestDTO.ProtocolVersion = "V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.READ_SMART_VISIT_DETAILS_URL;
		
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}
	
	/**
	 * Sends the lookup DTO serialised to JSON as the body; CRUDType 'C' routes the reply to
	 * OnCreateSmartVisitScheduleSuccess.
	 */
	public void FireCreateSmartVisitScheduleRequest(SmartVisitScheduleLookUpDTO aSmartVisitScheduleLookUpDTO)
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		aNetRequestDTO.DelegateClassName = getClass().getName();
		aNetRequestDTO.CRUDType = 'C';
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(aSmartVisitScheduleLookUpDTO);
		aNetRequestDTO.IsPersistable = false;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 0;
		aNetRequestDTO.RequestType = "SmartVisitScheduleDTO";
		aNetRequestDTO.ContainedObjectUniqueId = "SmartVisitScheduleDTO";
		aNetRequestDTO.ResponseType = "SmartVisitScheduleResponseDTO";
		aNetRequestDTO.ProtocolVersion = "V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.CREATE_SMART_VISIT_SCHEDULE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);
	}
	
	/**
	 * Sends the trigger DTO as JSON under CRUDType 'U', which routes the reply to
	 * OnTriggerSmartVisitSuccess.
	 */
	public void FireTriggerSmartVisitRequest(SmartVisitTriggerRequestDTO aSmartVisitTriggerRequestDTO)
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		aNetRequestDTO.DelegateClassName = getClass().getName();
		aNetRequestDTO.CRUDType = 'U';
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(aSmartVisitTriggerRequestDTO);
		aNetRequestDTO.IsPersistable = false;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 0;
		aNetRequestDTO.RequestType = "SmartVisitTriggerRequestDTO";
		aNetRequestDTO.ContainedObjectUniqueId = "SmartVisitTriggerRequestDTO";
		// No response type is declared, and the matching handler forwards the raw NetResponseDTO
		// instead of parsing a body.
		aNetRequestDTO.ResponseType = "";
		aNetRequestDTO.ProtocolVersion = "V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.TRIGGER_SMART_VISIT_URL;
		
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);	
	}
	
	/**
	 * Uses the same lookup DTO type as the create request, but CRUDType 'D' routes the reply to
	 * OnDeleteSmartVisitScheduleSuccess.
	 */
	public void FireDeleteSmartVisitScheduleRequest(SmartVisitScheduleLookUpDTO aSmartVisitScheduleLookUpDTO)
	{
		NetRequestDTO aNetRequestDTO = new NetRequestDTO();
		aNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		aNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		aNetRequestDTO.DelegateClassName = getClass().getName();
		aNetRequestDTO.CRUDType = 'D';
		aNetRequestDTO.ClearCacheFlag = 0;
		aNetRequestDTO.HttpOperationType = 1;
		aNetRequestDTO.RequestString = JSONHelper.GetJSONString(aSmartVisitScheduleLookUpDTO);
		aNetRequestDTO.IsPersistable = false;
		aNetRequestDTO.IsSynchronousRequest = 1;
		aNetRequestDTO.PollingIntervalInMillies = 0;
		aNetRequestDTO.RetryLimitOnFailure = 0;
		aNetRequestDTO.RequestType = "SmartVisitScheduleDTO";
		// Shares RequestType with the create request, so this distinct ContainedObjectUniqueId is
		// what lets completion-event subscribers tell a delete from a create.
		aNetRequestDTO.ContainedObjectUniqueId = "SmartVisitDelete";
		aNetRequestDTO.ResponseType = "SmartVisitSuccessResponseDTO";
		aNetRequestDTO.ProtocolVersion = "V4.2";
		aNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		aNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		aNetRequestDTO.Priority = 0;
		aNetRequestDTO.Url = NetRequestTypes.DELETE_SMART_VISIT_SCHEDULE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(aNetRequestDTO);	
	}

	@Override
	public void OnSuccess(NetResponseDTO aNetResponseDTO)
	{
		super.OnSuccess(aNetResponseDTO);
		
		// Example: a reply to a request from FireDeleteSmartVisitScheduleRequest carries CRUDType
		// 'D' and lands in OnDeleteSmartVisitScheduleSuccess. A character that matches no case
		// gets only the base-class handling done above.
		switch(aNetResponseDTO.NetRequest.CRUDType) 
		{
			case 'R':
				OnReadSmartVisitDetailsSuccess(aNetResponseDTO);
				break;
				
			case 'C':
				OnCreateSmartVisitScheduleSuccess(aNetResponseDTO);
				break;
				
			case 'U':
				OnTriggerSmartVisitSuccess(aNetResponseDTO);
				break;
				
			case 'D':
				OnDeleteSmartVisitScheduleSuccess(aNetResponseDTO);
				break;
		}
	}
	
	public void OnReadSmartVisitDetailsSuccess(NetResponseDTO aNetResponseDTO)
	{
		// When the upgrade status is 1 the handler returns before parsing, so nothing is stored
		// and no completion event is published for this reply.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		// Parsing uses the class named here, not the ResponseType string set on the request.
		SmartVisitResponseDTO aSmartVisitResponseDTO = (SmartVisitResponseDTO) JSONHelper.GetDTO(aNetResponseDTO.Response, SmartVisitResponseDTO.class.getName());
		
		// Each of the three lists is optional; a null list is skipped while the others are still
		// handled.
		if(aSmartVisitResponseDTO.SmartVisitRecipientList != null) 
		{
			// Recipients go out on the event bus and are not stored.
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(aSmartVisitResponseDTO.SmartVisitRecipientList));
		}
		
		if(aSmartVisitResponseDTO.SmartVisitScheduleList != null) 
		{
			// Only the schedule list is persisted by this handler.
			mDataAccessObjectFactory.getSmartVisitScheduleListLookUpDAO().Write(aSmartVisitResponseDTO.SmartVisitScheduleList, null, false);
		}
		
		if(aSmartVisitResponseDTO.SmartVisitPreviouslySentReportList != null) 
		{
			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(new ListOfDomainEvent(aSmartVisitResponseDTO.SmartVisitPreviouslySentReportList));
		}
		
		// Built last, after the write call and the list events, and it carries the whole parsed
		// DTO as its result.
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponseDTO.NetRequest.RequestType,
				aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aSmartVisitResponseDTO);
		
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}
	
	public void OnCreateSmartVisitScheduleSuccess(NetResponseDTO aNetResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		SmartVisitScheduleResponseDTO aSmartVisitScheduleResponseDTO = (SmartVisitScheduleResponseDTO) JSONHelper.GetDTO(aNetResponseDTO.Response, SmartVisitScheduleResponseDTO.class.getName());
		
		// A reply without a schedule list still produces the completion event below, with nothing
		// written.
		if(aSmartVisitScheduleResponseDTO.SmartVisitScheduleList != null) 
		{
			mDataAccessObjectFactory.getSmartVisitScheduleListLookUpDAO().Write(aSmartVisitScheduleResponseDTO.SmartVisitScheduleList, null, false);
		}
		
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponseDTO.NetRequest.RequestType,
		aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aSmartVisitScheduleResponseDTO);
				
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}
	
	public void OnTriggerSmartVisitSuccess(NetResponseDTO aNetResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponseDTO.NetRequest.RequestType,
		aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		// The trigger request declares no response type, so the raw NetResponseDTO itself becomes
		// the processed result and subscribers must read its fields directly.
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aNetResponseDTO);
				
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}
	
	public void OnDeleteSmartVisitScheduleSuccess(NetResponseDTO aNetResponseDTO)
	{
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		SmartVisitSuccessResponseDTO aSmartVisitSuccessResponseDTO = (SmartVisitSuccessResponseDTO) JSONHelper.GetDTO(aNetResponseDTO.Response, SmartVisitSuccessResponseDTO.class.getName());
		
		// When present, the reply's schedule list is written with the same DAO and arguments as in
		// the read and create handlers.
		if(aSmartVisitSuccessResponseDTO.SmartVisitScheduleList != null) 
		{
			mDataAccessObjectFactory.getSmartVisitScheduleListLookUpDAO().Write(aSmartVisitSuccessResponseDTO.SmartVisitScheduleList, null, false);
		}
		
		NetResponseProcessingCompletedEvent aNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(aNetResponseDTO.NetRequest.RequestType,
		aNetResponseDTO.NetRequest.ContainedObjectUniqueId);
		
		aNetResponseProcessingCompletedEvent.setProcessedResultDTO(aSmartVisitSuccessResponseDTO);
				
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(aNetResponseProcessingCompletedEvent);
	}
}
