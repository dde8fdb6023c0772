/*
 * Sends file download requests through the shared network queue and, when a download succeeds,
 * writes the returned bytes to a file and announces it on the event bus. FireFileDownloadRequest
 * keeps each requested FileDownloadDTO in a pending list and queues a read request whose URL and
 * request string come from that DTO. The base NetworkService later calls OnSuccess, which routes
 * read responses to OnFileDownloadSuccess. That handler finds the pending DTO by file name, so the
 * list is the state that links the request to its response.
 */
package com.selritra.mobile.diabetes.sync.services;

import com.selritra.android.core.collections.WDObjectList;
import com.selritra.android.core.net.NetRequestQueueHandler;
import com.selritra.android.core.net.NetworkService;
import com.selritra.android.core.net.PeriodicPollingPool;
import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.services.UpgradeAppService;
import com.selritra.mobile.core.sync.NetResponseProcessingCompletedEvent;
import com.selritra.mobile.core.sync.dtos.FileDownloadDTO;
import com.selritra.mobile.core.sync.dtos.NetRequestDTO;
import com.selritra.mobile.core.sync.dtos.NetResponseDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.FileSaver;

public class FileDownloadService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory;
	/**
	 * Requests still waiting for a response, in the order they were fired; an entry leaves only
	 * when a matching response arrives.
	 */
	private IWDObjectList mRequestedFileDtoList;
	
	public FileDownloadService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
	{
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		mRequestedFileDtoList = new WDObjectList();
	}
	
	public void FireFileDownloadRequest(FileDownloadDTO fileDownloadDTO)
	{
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = (this.getClass().getName());
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 0;
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = ("FileDownloadDTO");
		// Request type and contained id are both the fixed text FileDownloadDTO, so every
		// completion event from this service carries the same keys and listeners must read the
		// processed DTO to tell files apart.
		netRequestDTO.ContainedObjectUniqueId = "FileDownloadDTO";
		netRequestDTO.ResponseType = ("FileDownloadDTO");		
		netRequestDTO.ProtocolVersion = ("V4.2");
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = fileDownloadDTO.DownloadUrl;
		// The file name is also the key OnFileDownloadSuccess uses, comparing it with the
		// response's SuggestedFileName.
		netRequestDTO.RequestString = fileDownloadDTO.FileName;
		
		// The DTO is recorded before the request is queued, so it is already listed when its
		// response is matched.
		mRequestedFileDtoList.AddItem(fileDownloadDTO);
		
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	@Override 
	public void OnSuccess(NetResponseDTO netResponseDTO) 
	{
		// The base class handles the response first; only read ('R') requests, the only kind this
		// service fires, get further handling.
		super.OnSuccess(netResponseDTO);
		switch(netResponseDTO.NetRequest.CRUDType)
		{
			case 'C':
				break;
			case 'R':
				OnFileDownloadSuccess(netResponseDTO);
				break;
			case 'U':
				break;
			case 'D':
				break;
			default:
				break;
		}
	}
	
	public void OnFileDownloadSuccess(NetResponseDTO netResponseDTO)
	{
		// While the upgrade status is 1 the response is dropped: no file is saved and no event is
		// published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		FileDownloadDTO filedownloadDTO = null;
		for(int i=0; i<mRequestedFileDtoList.Count(); i++)
		{
			FileDownloadDTO fileDownloadDTO = (FileDownloadDTO)mRequestedFileDtoList.GetItem(i);
			// The first pending entry in list order whose FileName equals the suggested name is
			// taken and removed, so two requests for the same name are served one per response.
			if(netResponseDTO.SuggestedFileName.equals(fileDownloadDTO.FileName))
			{
				mRequestedFileDtoList.Remove(i);
				filedownloadDTO = fileDownloadDTO;
				break;
			}
		}
		filedownloadDTO.FileContentBytes = netResponseDTO.Response;
		
		//now save the byte array to a file
		FileSaver.Save(filedownloadDTO);
		
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent;
		netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);        		
		netResponseProcessingCompletedEvent.setProcessedResultDTO(filedownloadDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}	
	
}
