/*
 * Sends an appointment to the server as JSON and reports the server's reply on the event bus.
 * FireSaveAppointmentRequest queues a create request tagged with the runtime class name and CRUD
 * type 'C'. OnSuccess routes a successful 'C' reply to OnSaveAppointmentSuccess, which parses the
 * body as a HealthInfoResponseDTO and publishes it in a completion event. Neither path touches the
 * local database.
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
import com.selritra.mobile.diabetes.sync.dtos.AppointmentRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.HealthInfoResponseDTO;

/****************************************************
 * Class name : AppointmentService
 * 
 * Description : This class is responsible for all the net transaction with respect to the APPOINTMENT object(s) that occur in the app.
 * 
 * Notes :
 ****************************************************/

public class AppointmentService extends NetworkService 
{
	private DataAccessObjectFactory mDataAccessObjectFactory;
							
	/**##################################################################
	 * Method name : AppointmentService
	 *
	 * Description : AppointmentService Constructor of the class
	 * 
	 * Notes :
	 ##################################################################*/	
	public AppointmentService(NetRequestQueueHandler aNetRequestQueueHandler, PeriodicPollingPool aPeriodicPollingPool) 
	{
		// The superclass receives the queue handler and polling pool; the Fire method enqueues
		// through the inherited mNetRequestQueueHandler.
		super(aNetRequestQueueHandler, aPeriodicPollingPool);
		
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**##################################################################
	 * Method name : FireSaveAppointmentRequest
	 *
	 * Description : FireSaveAppointmentRequest sends a request to the server to POST the data to the server
	 * 
	 * Notes :
	 ##################################################################*/	
	public void FireSaveAppointmentRequest(AppointmentRequestDTO aAppointmentRequestDTO) 
	{
		NetRequestDTO lNetRequestDTO = new NetRequestDTO();
		
		// Each call gets a new random UUID and timestamp, so repeated saves become separate queue
		// entries.
		lNetRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		lNetRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		lNetRequestDTO.DelegateClassName = getClass().getName();
		lNetRequestDTO.CRUDType = 'C';
		lNetRequestDTO.ClearCacheFlag = 0;
		lNetRequestDTO.HttpOperationType = 1;
		lNetRequestDTO.RequestString = JSONHelper.GetJSONString( aAppointmentRequestDTO );
		// Unlike the app rating requests, this one is not persistable, not synchronous and has a
		// retry limit of 0.
		lNetRequestDTO.IsPersistable = false;
		lNetRequestDTO.IsSynchronousRequest = 0;
		lNetRequestDTO.PollingIntervalInMillies = 0;
		lNetRequestDTO.RetryLimitOnFailure = 0;
		lNetRequestDTO.RequestType = "AppointmentRequestDTO";
		// The event key is the fixed pair ("AppointmentRequestDTO", "AppointmentRequestDTO"), so
		// subscribers cannot tell two appointment saves apart by key.
		lNetRequestDTO.ContainedObjectUniqueId = "AppointmentRequestDTO";
		lNetRequestDTO.ResponseType = "HealthInfoResponseDTO";
		lNetRequestDTO.ProtocolVersion = "V4.2";
		lNetRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		// Set to 1, as in the Ask An Expert requests, while the app rating requests use 0.
		lNetRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		lNetRequestDTO.Priority = 0;
		lNetRequestDTO.Url = NetRequestTypes.APPOINTMENT_SCHEDULE_URL;
		
		mNetRequestQueueHandler.AddNetRequest(lNetRequestDTO);
	}

	/**##################################################################
	 * Method name : OnSuccess
	 *
	 * Description : Switcher method function for the server response
	 * 
	 * Notes :
	 ##################################################################*/	
	@Override
	public void OnSuccess( NetResponseDTO aNetResponseDTO ) 
	{
		// Base handling runs first; only CRUD type 'C' is dispatched, and any other value ends
		// after the base call.
		super.OnSuccess( aNetResponseDTO );

		switch( aNetResponseDTO.NetRequest.CRUDType )
		{
			case 'C':
			{
				OnSaveAppointmentSuccess( aNetResponseDTO );
				break;
			}				

			default:
		}		
	}
	
	/**##################################################################
	 * Method name : OnSaveAppointmentSuccess
	 *
	 * Description : OnSaveAppointmentSuccess basically takes the data returned and slams on the eventbus for the UI to pick it up
	 * 
	 * Notes :
	 ##################################################################*/	
	public void OnSaveAppointmentSuccess(NetResponseDTO aNetResponseDTO)
	{
		// A status of 1 drops the response with no parse and no event.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		
		// The body is parsed into HealthInfoResponseDTO, the type named as ResponseType when the
		// request was built.
		HealthInfoResponseDTO lHealthInfoResponseDTO = ( HealthInfoResponseDTO )JSONHelper.GetDTO(aNetResponseDTO.Response, HealthInfoResponseDTO.class.getName() ); 		

		NetResponseProcessingCompletedEvent lNetResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent( aNetResponseDTO.NetRequest.RequestType, aNetResponseDTO.NetRequest.ContainedObjectUniqueId );
		// Subscribers get the parsed DTO rather than the raw NetResponseDTO.
		lNetResponseProcessingCompletedEvent.setProcessedResultDTO( lHealthInfoResponseDTO );
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish( lNetResponseProcessingCompletedEvent );		
	}
}
