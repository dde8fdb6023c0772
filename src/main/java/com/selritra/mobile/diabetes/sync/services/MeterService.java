/*
 * Queues one kind of request, creating a meter entry from a BGMeterLookUpDTO, and publishes a
 * completion event when it succeeds. The request is stamped with CRUDType 'C', which OnSuccess
 * matches to OnCreateMeterEntrySuccess. That handler writes nothing locally and skips publishing
 * while an app upgrade is flagged.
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
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;

/**
 * Network service for meter entry requests
 */
public class MeterService extends NetworkService
{	
	private DataAccessObjectFactory mDataAccessObjectFactory=null;
	
	public MeterService( NetRequestQueueHandler netQueueHandler ,PeriodicPollingPool scheduledTaskExecutorPool)
	{
		super( netQueueHandler ,scheduledTaskExecutorPool);		
		mDataAccessObjectFactory=DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Queues the entry as persistable and synchronous with up to 5 retries and priority 1, so it
	 * is kept and retried unlike one-shot requests.
	 */
	public void FireCreateMeterEntryRequest(BGMeterLookUpDTO request)
	{
		NetRequestDTO netRequestDTO=new NetRequestDTO();
		
		netRequestDTO.UniqueId=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime=MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		
		netRequestDTO.DelegateClassName=this.getClass().getName();		
		netRequestDTO.CRUDType='C';
		netRequestDTO.ClearCacheFlag=(byte)0;
		
		netRequestDTO.HttpOperationType=1;
		netRequestDTO.RequestString=JSONHelper.<BGMeterLookUpDTO>GetJSONString(request);
		netRequestDTO.IsPersistable=true;		
		netRequestDTO.IsSynchronousRequest=(byte)1;
		netRequestDTO.PollingIntervalInMillies=0;
		netRequestDTO.RetryLimitOnFailure=5;		
		// Listeners see "BGMeterDTO" in the event, not the type name of the serialized body.
		netRequestDTO.RequestType="BGMeterDTO";
		netRequestDTO.ContainedObjectUniqueId="BGMeterDTO";
		netRequestDTO.ResponseType="";
		netRequestDTO.ProtocolVersion="V4.2";
		// Subscribes to a shorter failure-type list than the message requests, split on ",".
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3",",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess=0;
		netRequestDTO.Priority=1;
		netRequestDTO.Url=NetRequestTypes.CREATE_METER_ENTRY_URL;
		
		this.mNetRequestQueueHandler.AddNetRequest(netRequestDTO);			
	}
	
	@Override
	public void OnSuccess(NetResponseDTO result)
	{
		super.OnSuccess(result);
		
		// Only 'C' is handled; any other letter ends after the base class's handling.
		switch(result.NetRequest.CRUDType)
		{
			case 'C':
				this.OnCreateMeterEntrySuccess(result);
			break;			
		}
	}
	
	/**
	 * Save meter success
	 */

	public void OnCreateMeterEntrySuccess(NetResponseDTO result) 
	{
		// While the upgrade status is 1, no event is published for the created entry.
		if(UpgradeAppService.GetAppUpgradeStatus()==1) return;//skip while upgrade status is on
		
		NetResponseProcessingCompletedEvent syncDataDispatcherNotification=new NetResponseProcessingCompletedEvent(result.NetRequest.RequestType,result.NetRequest.ContainedObjectUniqueId);
		syncDataDispatcherNotification.setProcessedResultDTO(result);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(syncDataDispatcherNotification);
	}

	
}
