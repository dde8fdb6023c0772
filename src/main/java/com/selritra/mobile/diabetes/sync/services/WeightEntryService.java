/*
 * Sends weight log entries to the server, either one at a time or in bulk, and fetches the
 * server's list of entry changes. The three Fire methods each build and queue a NetRequestDTO
 * marked synchronous and persistable, with five retries. OnSuccess routes the reply by the CRUD
 * letter saved on the request. Both create calls use 'C', so the single and bulk replies share one
 * handler, which parses a save response and publishes it. The 'R' read reply is applied to the
 * local weight table entry by entry inside one transaction; the server's sync time is then stored
 * and an event is published.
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
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWeightEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWeightSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogWeightSyncSuccessDTO;
import com.selritra.mobile.diabetes.sync.dtos.SyncRequestDTO;

public class WeightEntryService  extends NetworkService {

    /**
     * Fetched once at construction. Only the read reply handler uses it, to reach the weight entry
     * DAO.
     */
    private DataAccessObjectFactory mDataAccessObjectFactory;

    public WeightEntryService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool periodicPollingPool)
    {
        super(netRequestQueueHandler,periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    }

    /**
     * Used for both creating and updating a single entry. The request carries 'C' either way, so
     * its reply always goes to OnCreateUpdateWeightEntrySuccess.
     */
    public void FireCreateUpdateWeightEntryRequest(ELogWeightEntryDTO weightEntryDTO){

        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();
        // CRUD Type
        netRequestDTO.CRUDType = 'C';

        netRequestDTO.ClearCacheFlag = 0;

        // HttpOperation Type
        netRequestDTO.HttpOperationType = 1;

        netRequestDTO.RequestString = JSONHelper.GetJSONString(weightEntryDTO);

        netRequestDTO.IsPersistable = true;
        // All three requests in this service are synchronous (1), while every request in the other
        // two services here uses 0.
        netRequestDTO.IsSynchronousRequest = 1;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 5; //Retry limit

        //set relation information for the net request dto.
        netRequestDTO.RequestType = "ELogWeightEntryDTO";
        // Keyed by the entry's own id, so the completion event identifies which entry was saved. A
        // null weightEntryDTO throws a NullPointerException here at the latest, and nothing is
        // queued.
        netRequestDTO.ContainedObjectUniqueId = weightEntryDTO.EntryId;

        // Must match the class parsed in OnCreateUpdateWeightEntrySuccess. The bulk call uses the
        // same type, so one parser serves both calls.
        netRequestDTO.ResponseType = "ElogWeightSaveResponseDTO";

        netRequestDTO.ProtocolVersion = "V4.2";

        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");

        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;

        // Priority
        netRequestDTO.Priority = 0;

        // Url
        netRequestDTO.Url = NetRequestTypes.CREATE_UPDATE_WEIGHT_ENTRY_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     * Asks the server for entry changes. Its reply is the only one in this service that writes to
     * the local database.
     */
    public void FireReadWeightEntryListRequest(SyncRequestDTO syncRequestDTO) {
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();
        // CRUD Type
        netRequestDTO.CRUDType = 'R';

        netRequestDTO.ClearCacheFlag = 0;

        // HttpOperation Type
        netRequestDTO.HttpOperationType = 1;
        netRequestDTO.RequestString = JSONHelper.GetJSONString(syncRequestDTO);

        netRequestDTO.IsPersistable = true;
        netRequestDTO.IsSynchronousRequest = 1;
        netRequestDTO.PollingIntervalInMillies = 0;

        netRequestDTO.RetryLimitOnFailure = 5; //Retry limit

        netRequestDTO.RequestType = "SyncRequestDTO";
        // This constant and "SyncRequestDTO" are what the read completion event carries, so
        // listeners match on this pair.
        netRequestDTO.ContainedObjectUniqueId = "WeightElog";

        netRequestDTO.ResponseType = "ElogWeightSyncSuccessDTO";

        netRequestDTO.ProtocolVersion = "V4.2";

        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");

        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;

        // Priority
        netRequestDTO.Priority = 1;

        // Url
        netRequestDTO.Url = NetRequestTypes.READ_WEIGHT_ENTRY_LIST_URL;

        // The read and bulk requests use priority 1, while the single-entry call uses 0.
        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    /**
     * Sends many entries in one request. It shares the 'C' letter and the save response type with
     * the single-entry call, so its reply is handled the same way. The only difference is the
     * constant ContainedObjectUniqueId that appears in the event.
     */
    public void FireCreateBulkWeightEntryRequest(ElogWeightEntryRequestDTO elogWeightEntryRequestDTO){
        NetRequestDTO netRequestDTO = new NetRequestDTO();
        netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
        netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
        netRequestDTO.DelegateClassName = this.getClass().getName();
        // CRUD Type
        netRequestDTO.CRUDType = 'C';

        netRequestDTO.ClearCacheFlag = 0;

        // HttpOperation Type
        netRequestDTO.HttpOperationType = 1;

        netRequestDTO.RequestString = JSONHelper.GetJSONString(elogWeightEntryRequestDTO);

        netRequestDTO.IsPersistable = true;
        netRequestDTO.IsSynchronousRequest = 1;
        netRequestDTO.PollingIntervalInMillies = 0;
        netRequestDTO.RetryLimitOnFailure = 5; //Retry limit

        //set relation information for the net request dto.
        netRequestDTO.RequestType = "ElogWeightEntryRequestDTO";
        netRequestDTO.ContainedObjectUniqueId = "ElogWeightEntryRequestDTO";

        netRequestDTO.ResponseType = "ElogWeightSaveResponseDTO";

        netRequestDTO.ProtocolVersion = "V4.2";

        netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");

        netRequestDTO.TreatAnyKindOfResponseAsSuccess = 0;

        // Priority
        netRequestDTO.Priority = 1;

        // Url
        netRequestDTO.Url = NetRequestTypes.CREATE_BULK_WEIGHT_ENTRY_URL;

        mNetRequestQueueHandler.AddNetRequest(netRequestDTO);
    }

    @Override
    public void OnSuccess(NetResponseDTO netResponseDTO) {
        super.OnSuccess(netResponseDTO);

        // Any other letter leaves the reply with only the base handling done above.
        switch (netResponseDTO.NetRequest.CRUDType) {

            case 'C':
                OnCreateUpdateWeightEntrySuccess(netResponseDTO);
                break;
            case 'R':
                OnReadWeightEntryListSuccess(netResponseDTO);
                break;
        }
    }

    public void OnCreateUpdateWeightEntrySuccess(NetResponseDTO netResponseDTO) {

        // With an upgrade status of 1, the save reply is ignored and no event is published.
        if(UpgradeAppService.GetAppUpgradeStatus() ==  1) {return;}

        // Parsed only to be forwarded in the event; nothing from a save reply is written locally.
        ElogWeightSaveResponseDTO elogWeightSaveResponseDTO= (ElogWeightSaveResponseDTO) JSONHelper.GetDTO(netResponseDTO.Response, ElogWeightSaveResponseDTO.class.getName());

        NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        event.setProcessedResultDTO(elogWeightSaveResponseDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
    }
    /**
     * Example: a reply listing entries with CRUDOperation "C", "U" and "D" inserts the first,
     * overwrites the second and deletes the third by EntryId, in list order.
     */
    public void OnReadWeightEntryListSuccess(NetResponseDTO netResponseDTO) {

        if(UpgradeAppService.GetAppUpgradeStatus() ==  1) {return;}

        ElogWeightSyncSuccessDTO elogWeightSyncSuccessDTO = (ElogWeightSyncSuccessDTO) JSONHelper.GetDTO(netResponseDTO.Response, ElogWeightSyncSuccessDTO.class.getName());

        if(elogWeightSyncSuccessDTO.ELogWeightEntryList != null)
        {
            // Every change from one response goes into a single transaction, which is committed
            // after the loop ends, even when the loop stops early on an exception.
            mDataAccessObjectFactory.getELogWeightEntryDAO().StartTransaction();

            try {
            // Count() is read on every pass, and the list is applied in the order the server sent
            // it. A create followed by a delete of the same id therefore leaves no row.
            for (int i = 0; i < elogWeightSyncSuccessDTO.ELogWeightEntryList.Count(); i++) {

                ELogWeightEntryDTO elWeightEntryDTO = (ELogWeightEntryDTO) elogWeightSyncSuccessDTO.ELogWeightEntryList.GetItem(i);

                // Only the first character is checked. Letters other than C, D and U are skipped.
                // An empty CRUDOperation throws StringIndexOutOfBoundsException, which ends the
                // loop and reaches the commit in finally.
                switch (elWeightEntryDTO.CRUDOperation.charAt(0))
                {
                    case 'C':
                        mDataAccessObjectFactory.getELogWeightEntryDAO().CreateRecord(elWeightEntryDTO);
                        break;
                    case 'D':
                        // A delete needs only EntryId; the other fields of the DTO are not used.
                        mDataAccessObjectFactory.getELogWeightEntryDAO().DeleteELogWeightEntryById(elWeightEntryDTO.EntryId);
                        break;
                    case 'U':
                        mDataAccessObjectFactory.getELogWeightEntryDAO().UpdateRecord(elWeightEntryDTO);
                        break;
                }
            }
            } finally {
            mDataAccessObjectFactory.getELogWeightEntryDAO().CommitTransaction();
            }
        }

        // The sync timestamp is stored once the entry list is applied, and it is stored even
        // when the list is null, but not when applying an entry throws.
        mDataAccessObjectFactory.getELogWeightEntryDAO().WriteFlag_SyncDateTime(elogWeightSyncSuccessDTO.SyncDateTime);

        NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest.RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
        event.setProcessedResultDTO(elogWeightSyncSuccessDTO);
        MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
    }

}
