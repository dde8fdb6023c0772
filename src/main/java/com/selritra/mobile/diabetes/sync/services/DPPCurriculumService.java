/*
 * Sends DPP curriculum lesson start and completion requests and writes the unlock progress the
 * server returns into local storage. Both Fire methods use CRUDType 'U', so OnSuccess sends either
 * response to OnStartCurriculumLessonSuccess. That handler updates every returned progress record
 * inside one transaction and then publishes the parsed response on the event bus. The two requests
 * differ only in their queue settings and in the id that keys their completion event.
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
import com.selritra.mobile.diabetes.sync.dtos.CurriculumUnlockProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.DPPCurriculumUnlockProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.DPPCurriculumUnlockProgressResponseDTO;

public class DPPCurriculumService extends NetworkService
{
	/**
	 * Taken from the locator once in the constructor, which therefore must run after the locator
	 * is set up.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public DPPCurriculumService(NetRequestQueueHandler netRequestQueueHandler,
	                            PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);

		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}

	/**
	 * Persistable, asynchronous and given a retry limit of 0, with TreatAnyKindOfResponseAsSuccess
	 * set to 1; its completion event has the key ("CurriculumUnlockProgressRequestDTO",
	 * "CurriculumUnlockProgressRequestDTO").
	 */
	public void FireStartCurriculumLessonRequest(CurriculumUnlockProgressRequestDTO curriculumUnlockProgressRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(curriculumUnlockProgressRequestDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 0;
		netRequestDTO.RequestType = "CurriculumUnlockProgressRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "CurriculumUnlockProgressRequestDTO";
		netRequestDTO.ResponseType = "DPPCurriculumUnlockProgressResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.DPP_START_CURRICULUM_LESSON_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	/**
	 * Shares RequestType, ResponseType and CRUDType 'U' with the start request, so the fixed id
	 * "LessonCompleted" is the only part of the event key that tells a completed lesson apart from
	 * a started one.
	 */
	public void FireCompleteCurriculumLessonRequest(CurriculumUnlockProgressRequestDTO curriculumUnlockProgressRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		netRequestDTO.CRUDType = 'U';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(curriculumUnlockProgressRequestDTO);
		netRequestDTO.IsPersistable = true;
		// Unlike the start request, this one is marked synchronous, has a retry limit of 5,
		// subscribes to just the values 1 and 3, and sets TreatAnyKindOfResponseAsSuccess to 0.
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = "CurriculumUnlockProgressRequestDTO";
		netRequestDTO.ContainedObjectUniqueId = "LessonCompleted";
		netRequestDTO.ResponseType = "DPPCurriculumUnlockProgressResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.DPP_COMPLETE_CURRICULUM_LESSON_URL;

		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	// ----------------------------------------------

	@Override
	public void OnSuccess(NetResponseDTO responseDTO)
	{
		super.OnSuccess(responseDTO);

		// Only 'U' is handled, which covers both Fire methods; any other CRUDType stops after
		// super.OnSuccess.
		switch(responseDTO.NetRequest.CRUDType)
		{
			case 'U':
				OnStartCurriculumLessonSuccess(responseDTO);
				break;
		}
	}

	public void OnStartCurriculumLessonSuccess(NetResponseDTO netResponseDTO)
	{
		// With the upgrade status at 1 the response is dropped, so no progress is stored and no
		// event is published.
		if(UpgradeAppService.GetAppUpgradeStatus() == 1) return;

		DPPCurriculumUnlockProgressResponseDTO responseDTO = (DPPCurriculumUnlockProgressResponseDTO) JSONHelper.GetDTO(
                netResponseDTO.Response, DPPCurriculumUnlockProgressResponseDTO.class.getName());

		// A null list skips the database entirely, but the event below is still published with the
		// parsed response.
		if(responseDTO.CurriculumUnlockProgressList != null)
		{
			mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().StartTransaction();
			for(int i=0; i<responseDTO.CurriculumUnlockProgressList.Count(); i++)
			{
				DPPCurriculumUnlockProgressDTO curriculumUnlockProgressDTO_i
						= (DPPCurriculumUnlockProgressDTO) responseDTO.CurriculumUnlockProgressList.GetItem(i);
				// Every entry is passed to UpdateRecord; no per-entry operation code is read, so
				// the server's list is applied as updates only.
				mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().UpdateRecord(curriculumUnlockProgressDTO_i);
			}
			mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().CommitTransaction();
		}

		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent
				= new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
		netResponseProcessingCompletedEvent.setProcessedResultDTO(responseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}
}
