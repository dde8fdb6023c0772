/*
 * Asks the strength-list URL about a medication search and applies the medication rows that come
 * back to the local medication table. FireReadMedicationStrengthListRequest turns the search DTO
 * into JSON and queues it as a read request. It uses the same request and response type names as
 * the search service, and only the URL differs. OnSuccess sends read responses to
 * OnReadMedicationStrengthListSuccess, which parses them into MedicationSearchResultsDTO and
 * applies each row through the medication DAO in one transaction. It then publishes a completion
 * event that carries the parsed results.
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
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationSearchDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationSearchResultsDTO;

public class MedicationStrengthService   extends NetworkService
{
	/**
	 * Set once in the constructor and shared by every DAO call in the response handler.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;
	
	/**
	 * The request is not persisted, not polled and not retried, so a failed call is not sent again
	 * by these settings. MedNameSearchKey becomes ContainedObjectUniqueId and comes back as the
	 * key of the completion event.
	 */
	public void FireReadMedicationStrengthListRequest(MedicationSearchDTO medicationSearchDTO)
	{
	   	NetRequestDTO netRequest = new NetRequestDTO();
    	netRequest.UniqueId                 = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
    	netRequest.CreatedDateTime          = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
    	netRequest.DelegateClassName        = this.getClass().getName();
    	netRequest.CRUDType                 = 'R';
    
    	netRequest.ClearCacheFlag            = 0;
    	netRequest.HttpOperationType        = 1;
    	netRequest.RequestString            = JSONHelper.GetJSONString(medicationSearchDTO);
    	netRequest.IsPersistable            = false;
    	netRequest.IsSynchronousRequest     = 0;
    	netRequest.PollingIntervalInMillies = 0L;
    	netRequest.RetryLimitOnFailure      = 0;
    	netRequest.RequestType              = "MedicationSearchDTO";
    	netRequest.ContainedObjectUniqueId  = medicationSearchDTO.MedNameSearchKey;
    	netRequest.ResponseType             = "MedicationSearchResultsDTO";
    	netRequest.ProtocolVersion          = "V4.2";
    	netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
    	netRequest.TreatAnyKindOfResponseAsSuccess = 1;
    	netRequest.Priority                 = 0;
    	
    	netRequest.Url = NetRequestTypes.READ_MEDICATION_STRENGTH_LIST_URL;
	
    	// Queuing is the whole job here; the response arrives later through OnSuccess.
    	mNetRequestQueueHandler.AddNetRequest(netRequest);
	
	}
	
	public MedicationStrengthService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pollingPool)
	{
		   super( netRequestQueueHandler,  pollingPool);
		   mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		 	
	}
	
	   @Override
	   public void OnSuccess(NetResponseDTO netResponse)
	   {
		   super.OnSuccess(netResponse);
		   
		    // Requests fired by this class always use CRUDType 'R'; other types get only what
		    // super.OnSuccess does.
		    if(netResponse.NetRequest.CRUDType == 'R')
		    {
		    	OnReadMedicationStrengthListSuccess(netResponse);   	
		    }
	   }


		   
			   
	   public void OnReadMedicationStrengthListSuccess(NetResponseDTO netResponse)
		{
		  // An upgrade status of 1 drops the response entirely: no parsing, no table changes and
		  // no event.
		  if (UpgradeAppService.GetAppUpgradeStatus()  == 1  )
			  return;
		  
		  MedicationSearchResultsDTO medicationSearchResultsDTO = (MedicationSearchResultsDTO)JSONHelper.GetDTO(netResponse.Response,MedicationSearchResultsDTO.class.getName());
		
		  // With no list, nothing is written, but the event below is still published with the
		  // parsed DTO.
		  if(medicationSearchResultsDTO.MedicationList != null)
		  {
			  
			  // All rows of one response share one transaction, committed after the loop, even on an exception.
			  mDataAccessObjectFactory.getMedicationDAO().StartTransaction();
			  try {
				
			
				for(int i=0;i<medicationSearchResultsDTO.MedicationList.Count();i++)
				{
					MedicationDTO medicationDTO = (MedicationDTO)medicationSearchResultsDTO.MedicationList.GetItem(i);
					
					  // The first character picks the operation: 'C' creates the row, 'D' deletes
					  // by MedId, 'U' updates, and anything else is ignored. If a row throws, for
					  // example an empty CRUDOperation failing in charAt(0), the finally block
					  // commits the earlier rows and the exception leaves the method before the
					  // event is published.
					  char crudOperation = medicationDTO.CRUDOperation.charAt(0);
					  switch(crudOperation)
					  {
					   case 'C':
						   mDataAccessObjectFactory.getMedicationDAO().CreateRecord( medicationDTO);
					  		   
						   break;
					   
					   case 'D':
						   mDataAccessObjectFactory.getMedicationDAO().DeleteMedicationById(medicationDTO.MedId);
					  		    
						   break;
						  
					    case 'U':
					    	 mDataAccessObjectFactory.getMedicationDAO().UpdateRecord(medicationDTO);
					  		      
						   break;
					  }
				}
				
			  } finally {
				// Commit the Transaction
				mDataAccessObjectFactory.getMedicationDAO().CommitTransaction();
			  }
			

		}
		  // Keyed by the request's RequestType and search key, and published only after the
		  // transaction has been committed.
		  NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(medicationSearchResultsDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		
				
	   }

}
