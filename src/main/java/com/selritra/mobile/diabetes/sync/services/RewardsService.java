/*
 * Queues two kinds of reward requests and processes their replies. FireSaveRewardsDataRequest
 * sends a reward DTO tagged 'C' with no expected response type. FireGetRewardsDataRequest sends a
 * sync DTO tagged 'R' and expects a RewardsResponseDTO; both requests go to the shared queue
 * handler. OnSuccess uses that CRUD tag to pick the matching handler. The save handler only
 * announces completion, while the get handler parses the reply, stores the reward summary and the
 * per-point detail records, and then announces completion on the event bus.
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
import com.selritra.mobile.diabetes.sync.dtos.PatientRewardPointsDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardsRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardsResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

public class RewardsService extends NetworkService
{
	private DataAccessObjectFactory mDataAccessObjectFactory;

	public RewardsService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
		mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	public void FireSaveRewardsDataRequest(RewardsRequestDTO rewardsRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// 'C' sends the reply to OnSaveRewardsDataSuccess; unlike the fetch below, this request is
		// marked persistable.
		netRequestDTO.CRUDType = 'C';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(rewardsRequestDTO);
		netRequestDTO.IsPersistable = true;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;

		netRequestDTO.RequestType = RewardsRequestDTO.class.getSimpleName();
		netRequestDTO.ContainedObjectUniqueId = RewardsRequestDTO.class.getSimpleName();
		// Left empty because the save handler never parses the reply body.
		netRequestDTO.ResponseType = "";
		netRequestDTO.ProtocolVersion = "V4.2";
		// Failure types to be notified about
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.SAVE_REWARDS_DATA_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}

	public void FireGetRewardsDataRequest(SyncRequestDTO syncRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = this.getClass().getName();
		// 'R' sends the reply to OnGetRewardsDataSuccess.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(syncRequestDTO);
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 1;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;

		netRequestDTO.RequestType = SyncRequestDTO.class.getSimpleName();
		// This is a fixed key, not a class name. Together with RequestType "SyncRequestDTO" it
		// forms the pair the completion event carries, so listeners must match on "Rewards".
		netRequestDTO.ContainedObjectUniqueId = "Rewards";
		netRequestDTO.ResponseType = RewardsResponseDTO.class.getSimpleName();
		netRequestDTO.ProtocolVersion = "V4.2";
		// Failure types to be notified about
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,1,2,3", ",");
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.GET_REWARDS_DATA_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
	}
	
	@Override
	public void OnSuccess(NetResponseDTO response) {
		super.OnSuccess(response);
		// CRUD types other than 'C' and 'R' fall to the empty default and get only the base-class
		// handling.
		switch (response.NetRequest.CRUDType) {
		case 'C':
			OnSaveRewardsDataSuccess(response);
			break;
		case 'R':
			OnGetRewardsDataSuccess(response);
			break;
		default:
		}
	}
	
	public void OnSaveRewardsDataSuccess(NetResponseDTO response) 
	{
		// Skip processing while an application upgrade is in progress
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			// Returning here also means no completion event is published for a save reply received
			// during an upgrade.
			return;
		}
		// The event carries the unparsed NetResponseDTO, with RequestType "RewardsRequestDTO" and
		// the same name as its contained id.
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(response);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}
	
	public void OnGetRewardsDataSuccess(NetResponseDTO response) 
	{
		// Skip processing while an application upgrade is in progress
		if(UpgradeAppService.GetAppUpgradeStatus() == 1)
		{
			return;
		}
		
		RewardsResponseDTO responseDTO = (RewardsResponseDTO) JSONHelper.GetDTO(response.Response,RewardsResponseDTO.class.getName());
		// The summary and the detail list are checked separately, so a reply holding only one of
		// them still stores that one.
		if(responseDTO.RewardSummary != null) 
		{
			mDataAccessObjectFactory.getRewardSummaryLookUpDAO().Write(responseDTO.RewardSummary, null, false);
		}
		
		if(responseDTO.PatientRewardPointsDetailsList != null)
		{
			// All detail records are created inside one transaction. A list whose Count() is 3
			// creates items 0, 1 and 2 and then commits once, while an empty list still opens and
			// commits a transaction with no records.
			mDataAccessObjectFactory.getPatientRewardPointsDetailDAO().StartTransaction();
			for (int i = 0; i < responseDTO.PatientRewardPointsDetailsList.Count(); i++) 
			{
				// The list hands back items untyped, so each is cast to the detail DTO before
				// being stored.
				PatientRewardPointsDetailDTO pointRewardDetail = (PatientRewardPointsDetailDTO) responseDTO.PatientRewardPointsDetailsList
						.GetItem(i);
				mDataAccessObjectFactory.getPatientRewardPointsDetailDAO().CreateRecord(pointRewardDetail);
			}
			mDataAccessObjectFactory.getPatientRewardPointsDetailDAO().CommitTransaction();
		}
		// Sent last, after the commit, with the parsed RewardsResponseDTO as its result.
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(response.NetRequest.RequestType, response.NetRequest.ContainedObjectUniqueId);
		event.setProcessedResultDTO(responseDTO);
		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
		
	}
}
