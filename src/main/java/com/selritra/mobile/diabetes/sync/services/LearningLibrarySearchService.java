/*
 * Searches learning library content and ask-an-expert items by keyword. The fire method queues a
 * read request carrying a serialized LearningLibrarySearchRequestDTO, and on success the reply is
 * parsed into a LearningLibrarySearchResponseDTO. Content items are applied to the learning
 * library store by their CRUD letter in one DAO transaction. Ask-an-expert items are not stored;
 * they are published as a ListOfDomainEvent. A completion event with the parsed reply is published
 * last, so a single reply can produce two events, the list event first.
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
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchResponseDTO;

/**
 * The class makes a search request for learning library items (content and ask an expert) by keyword.
 * The result having the searched keyword is recieved as response.
 */
public class LearningLibrarySearchService extends NetworkService {
	/**
	 * Resolved from the locator once per instance; the learning library DAO used by the success
	 * handler comes from this factory.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory = DataAccessObjectFactoryLocator
			.getDataAccessObjectFactory();

	/**
	 * Instantiates a new LearningLibrarySearchService.
	 * 
	 * @param netRequestQueueHandler
	 *          the NetRequestQueueHandler instance
	 * @param pollingPool
	 *          the PeriodicPollingPool instance
	 */
	public LearningLibrarySearchService(NetRequestQueueHandler netRequestQueueHandler, PeriodicPollingPool pollingPool) {
		super(netRequestQueueHandler, pollingPool);
	}

	/**
	 * This method is used to fire request for searching learning library items by
	 * keyword
	 * 
	 * @param learningLibrarySearchRequestDTO
	 *          the LearningLibrarySearchRequestDTO instance
	 */
	public void FireLearningLibrarySearchRequest(LearningLibrarySearchRequestDTO learningLibrarySearchRequestDTO) {
		NetRequestDTO netRequestDTO = new NetRequestDTO();
		// Each call gets a new random UUID and its creation time in milliseconds from the platform
		// factory.
		netRequestDTO.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator()
				.GetRandomUUID();
		netRequestDTO.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
				.GetTimeInMilliseconds();
		netRequestDTO.DelegateClassName = getClass().getName();
		// 'R' is the letter OnSuccess tests before calling OnLearningLibrarySearchSuccess.
		netRequestDTO.CRUDType = 'R';
		netRequestDTO.ClearCacheFlag = 0;
		netRequestDTO.HttpOperationType = 1;
		netRequestDTO.RequestString = JSONHelper.GetJSONString(learningLibrarySearchRequestDTO);
		// The request is not persistable and has IsSynchronousRequest set to 0, like the
		// eligibility request.
		netRequestDTO.IsPersistable = false;
		netRequestDTO.IsSynchronousRequest = 0;
		netRequestDTO.PollingIntervalInMillies = 0;
		netRequestDTO.RetryLimitOnFailure = 5;
		netRequestDTO.RequestType = "LearningLibrarySearchRequestDTO";
		// RequestType and ContainedObjectUniqueId are copied into the completion event, so
		// subscribers match the search reply by this shared string.
		netRequestDTO.ContainedObjectUniqueId = "LearningLibrarySearchRequestDTO";
		netRequestDTO.ResponseType = "LearningLibrarySearchResponseDTO";
		netRequestDTO.ProtocolVersion = "V4.2";
		netRequestDTO.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("4,5,1,2,3", ",");
		// TreatAnyKindOfResponseAsSuccess is 1 here, as in the eligibility request.
		netRequestDTO.TreatAnyKindOfResponseAsSuccess = 1;
		netRequestDTO.Priority = 0;
		netRequestDTO.Url = NetRequestTypes.LEARNING_LIBRARY_SEARCH_URL;
		// This queues the search; results arrive only through the success handler and the events
		// it publishes.
		mNetRequestQueueHandler.AddNetRequest(netRequestDTO);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selritra.android.core.net.NetworkService#OnSuccess(com.selritra.mobile.core
	 * .sync.dtos.NetResponseDTO)
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponseDTO) {
		super.OnSuccess(netResponseDTO);
		// Base handling runs first, and only read replies reach the search handler.
		if (netResponseDTO.NetRequest.CRUDType == 'R') {
			OnLearningLibrarySearchSuccess(netResponseDTO);
		}
	}

	/**
	 * Invoked on successful learning library search request.
	 * 
	 * @param netResponseDTO
	 *          the NetResponseDTO
	 */
	public void OnLearningLibrarySearchSuccess(NetResponseDTO netResponseDTO) {
		// An upgrade status of 1 returns before parsing, so no storage change and neither event
		// happens for this reply.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
			return;
		// The response string is parsed into the class named here, and the cast relies on
		// JSONHelper building that type.
		LearningLibrarySearchResponseDTO learningLibrarySearchResponseDTO = (LearningLibrarySearchResponseDTO) JSONHelper
				.GetDTO(netResponseDTO.Response, LearningLibrarySearchResponseDTO.class.getName());

		// A null content list skips the transaction, but the ask-an-expert check and the
		// completion event still run.
		if (learningLibrarySearchResponseDTO.LearningLibrarySearchItemList != null) {
			// Search results are written into the learning library store in one transaction. If a
			// DAO call throws, CommitTransaction below still runs in the finally block.
			mDataAccessObjectFactory.getLearningLibraryDAO().StartTransaction();
			try {
			for (int i = 0; i < learningLibrarySearchResponseDTO.LearningLibrarySearchItemList.Count(); i++) {
				LearningLibraryDTO dto = (LearningLibraryDTO) learningLibrarySearchResponseDTO.LearningLibrarySearchItemList
						.GetItem(i);

				// The first character of CRUDOperation chooses the action, so it must not be
				// empty. For example, an item marked D is deleted by its LibraryItemId, an item
				// marked C is created, and one marked R or any unlisted letter is skipped.
				switch (dto.CRUDOperation.charAt(0)) {
				case 'C':
					mDataAccessObjectFactory.getLearningLibraryDAO().CreateRecord(dto);
					break;
				case 'R':

					break;
				case 'U':
					mDataAccessObjectFactory.getLearningLibraryDAO().UpdateRecord(dto);
					break;
				case 'D':
					mDataAccessObjectFactory.getLearningLibraryDAO().DeleteLearningLibraryById(dto.LibraryItemId);
					break;

				default:
					break;
				}
			}
			} finally {
			mDataAccessObjectFactory.getLearningLibraryDAO().CommitTransaction();
			}
		}

		// Ask-an-expert results are published only when the list is not null, and they are never
		// written to the store here.
		if (learningLibrarySearchResponseDTO.AskAnExpertSearchItemList != null) {

			// The whole list is wrapped in one event, not one event per item.
			ListOfDomainEvent listOfDomainEvent = new ListOfDomainEvent(
					learningLibrarySearchResponseDTO.AskAnExpertSearchItemList);

			MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(listOfDomainEvent);

		}

		// Published after any list event, so subscribers see the ask-an-expert items before this
		// completion event.
		NetResponseProcessingCompletedEvent event = new NetResponseProcessingCompletedEvent(netResponseDTO.NetRequest
        .RequestType, netResponseDTO.NetRequest.ContainedObjectUniqueId);
    // The parsed response, including both item lists, is attached as the result.
    event.setProcessedResultDTO(learningLibrarySearchResponseDTO);

		MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(event);
	}
}
