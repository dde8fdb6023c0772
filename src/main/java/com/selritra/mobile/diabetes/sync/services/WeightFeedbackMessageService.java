/*
 * Requests weight feedback messages from the server and copies the returned changes into the local
 * feedback message table. FireFeedbackWeightMessageRequest queues an asynchronous, persistable
 * read with five retries. When that read succeeds, OnSuccess passes the 'R' reply to
 * OnFeedbackWeightMessageSuccess. That handler applies each message's create, update or delete
 * inside one transaction and then publishes the parsed reply as a completion event.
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
import com.selritra.mobile.diabetes.sync.dtos.FeedbackMessageRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackMessageResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightFeedbackMessageResponseUnitDTO;

public class WeightFeedbackMessageService extends NetworkService {

    /**
     * Set in the constructor and used only when applying the returned message list.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public WeightFeedbackMessageService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool) {
        super(netRequestQueueHandler, periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Request a set of feedback weight messages from the server.
     */
    public void  FireFeedbackWeightMessageRequest(FeedbackMessageRequestDTO feedbackMessageRequestDTO){

        NetRequestDTO netRequest = new NetRequestDTO();
        netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequest.DelegateClassName = this.getClass().getName();

        // CRUDType
        netRequest.CRUDType = 'R';

        netRequest.ClearCacheFlag = 0;

        // HttpOperation Type
        netRequest.HttpOperationType = 1;

        //setting the dto as a json string
        netRequest.RequestString = JSONHelper.GetJSONString(feedbackMessageRequestDTO);

        netRequest.IsPersistable = true;

        netRequest.IsSynchronousRequest = 0;

        netRequest.PollingIntervalInMillies = 0;

        netRequest.RetryLimitOnFailure = 5;

        netRequest.RequestType = "FeedbackMessageRequestDTO";
        // The completion event carries this "Weight" key together with
        // "FeedbackMessageRequestDTO", which is how listeners recognise this reply.
        netRequest.ContainedObjectUniqueId = "Weight";
        netRequest.ResponseType = "WeightFeedbackMessageResponseDTO";

        netRequest.ProtocolVersion = "V4.2";

        netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");

        netRequest.TreatAnyKindOfResponseAsSuccess = 0;

        // Priority
        netRequest.Priority = 0;

        // Url
        netRequest.Url = NetRequestTypes.FEEDBACK_WEIGHT_MESSAGE_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequest);

    }

    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO)
    {
        super.OnSuccess(netResponseDTO);

        // Only 'R' is handled, which is the one letter this class ever sets.
        switch (netResponseDTO.NetRequest.CRUDType) {

            case 'R':
                //success response of feedback weight message call
                OnFeedbackWeightMessageSuccess(netResponseDTO);
                break;
        }
    }

    public void OnFeedbackWeightMessageSuccess(NetResponseDTO netResponseDTO){

        // An upgrade status of 1 drops the reply before parsing, so the table is left unchanged
        // and no event is published.
        if(UpgradeAppService.GetAppUpgradeStatus() ==  1) {return;}

        WeightFeedbackMessageResponseDTO weightFeedbackMessageResponseDTO  = (WeightFeedbackMessageResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, WeightFeedbackMessageResponseDTO.class.getName());
        // A null message list leaves the table untouched, but the event is still published.
        if(weightFeedbackMessageResponseDTO.WeightMessageContents != null)
        {
            // The commit is in finally, so messages applied before a failing one are committed.
            // The exception then propagates and the event below is not published.
            mDataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO().StartTransaction();
            try {

            for (int i = 0; i < weightFeedbackMessageResponseDTO.WeightMessageContents.Count(); i++) {

                WeightFeedbackMessageResponseUnitDTO messageDTO = (WeightFeedbackMessageResponseUnitDTO) weightFeedbackMessageResponseDTO.WeightMessageContents.GetItem(i);

                // Dispatch uses only the first character of CRUDOperation, and other letters are
                // ignored. Deletes use MessageKey rather than the whole DTO.
                switch (messageDTO.CRUDOperation.charAt(0))
                {
                    case 'C':
                        mDataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO().CreateRecord(messageDTO);
                        break;
                    case 'D':
                        mDataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO().DeleteWeightFeedbackMessageResponseUnitById(messageDTO.MessageKey);
                        break;
                    case 'U':
                        mDataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO().UpdateRecord(messageDTO);
                        break;
                }

            }

            } finally {
                mDataAccessObjectFactory.getWeightFeedbackMessageResponseUnitDAO().CommitTransaction();
            }
        }

        NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        // Listeners receive the whole parsed reply, including its message list, and do not need to
        // query the table.
        event.setProcessedResultDTO(weightFeedbackMessageResponseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
    }

}
