/*
 * Requests the learning-library sync from the server and, on a successful read response, applies
 * the returned content lists to local storage. FireLearningLibraryRequest builds a NetRequestDTO
 * tagged with CRUD type 'R' and this class's name, and hands it to the shared queue handler. The
 * reply comes back through OnSuccess, which routes 'R' responses to OnLearningLibrarySuccess. That
 * handler parses the JSON into one response DTO. For each list the server sent, it opens a
 * transaction on that list's DAO, applies each item's create, update or delete code and commits.
 * Once every list is stored, it publishes a completion event carrying the parsed response on the
 * platform event bus.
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
import com.selritra.mobile.diabetes.sync.dtos.ArticleDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumCourseProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.DPPCurriculumUnlockProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySuccessResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySyncRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LessonDTO;
import com.selritra.mobile.diabetes.sync.dtos.LivingWithDiabetesDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;

/**
 * Each list in the response is handled on its own: a null list leaves its table untouched, so a
 * response can carry only some of the sections.
 */
public class LearningLibraryService extends NetworkService {
	
	/**
	 * Fetched once in the constructor from the locator and reused for every DAO lookup in the
	 * success handler.
	 */
	private DataAccessObjectFactory mDataAccessObjectFactory;
	public LearningLibraryService(
			NetRequestQueueHandler netRequestQueueHandler,
			PeriodicPollingPool periodicPollingPool) {
		super(netRequestQueueHandler, periodicPollingPool);
        mDataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	}
	
	/**
	 * Queues one read request whose body is the given DTO serialised to JSON; the call returns as
	 * soon as the request is added, and the result arrives later through OnSuccess.
	 */
	public void FireLearningLibraryRequest(LearningLibrarySyncRequestDTO dto){
		NetRequestDTO netRequest = new NetRequestDTO();
		netRequest.UniqueId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
		netRequest.CreatedDateTime = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		netRequest.DelegateClassName = getClass().getName();
		// 'R' is the value OnSuccess checks to route the response to OnLearningLibrarySuccess;
		// changing it here stops the response from being stored.
		netRequest.CRUDType = 'R';
		netRequest.ClearCacheFlag = 0;
		netRequest.HttpOperationType = 1;
		netRequest.RequestString = JSONHelper.GetJSONString(dto);
		// Persistable with up to five retries on failure, unlike the login activation request,
		// which is neither persisted nor given retries.
		netRequest.IsPersistable = true;
		netRequest.IsSynchronousRequest = 0;
		netRequest.PollingIntervalInMillies = 0;
		netRequest.RetryLimitOnFailure = 5;
		netRequest.RequestType = "LearningLibrarySyncRequestDTO";
		netRequest.ContainedObjectUniqueId = "LearningLibrarySyncRequestDTO";
		// Names the DTO that OnLearningLibrarySuccess parses the response body into.
		netRequest.ResponseType = "LearningLibrarySuccessResponseDTO";
		netRequest.ProtocolVersion = "V4.2";
		// The failure codes are passed as one comma-separated string and split on the second
		// argument.
		netRequest.setCSVRepresentationOfSubscribedFailureTypeNotifyingList("1,3", ",");
		netRequest.TreatAnyKindOfResponseAsSuccess = 0;
		netRequest.Priority = 0;
		netRequest.Url = NetRequestTypes.LEARNING_LIBRARY_URL;
		mNetRequestQueueHandler.AddNetRequest(netRequest);		
	}	

	/**
	 * The base handler runs first; only responses to 'R' requests are applied, so a response to
	 * any other CRUD type gets just the base handling.
	 */
	@Override
	public void OnSuccess(NetResponseDTO netResponse) {
		super.OnSuccess(netResponse);
		if(netResponse.NetRequest.CRUDType == 'R'){
			OnLearningLibrarySuccess(netResponse);			
		}
	}
	
	/**
	 * Lists are applied in a fixed order, each in its own transaction. If an item throws part-way,
	 * the earlier lists have already had CommitTransaction called, and the completion event is not
	 * published.
	 */
	public void OnLearningLibrarySuccess(NetResponseDTO netResponse){
		
		// When the upgrade status equals 1, the handler returns before parsing, so nothing is
		// stored and no completion event is published.
		if (UpgradeAppService.GetAppUpgradeStatus() == 1)
        	return;
		
		// The parsed DTO is both the source of every list below and the payload of the completion
		// event.
		LearningLibrarySuccessResponseDTO response = (LearningLibrarySuccessResponseDTO) JSONHelper.GetDTO(netResponse.Response, LearningLibrarySuccessResponseDTO.class.getName());
		
		if(response.LearningLibraryList != null)
		{
			// The table is cleared before the transaction starts, outside it, so this list
			// replaces the stored rows rather than merging into them; LessonList gets the same
			// treatment.
			mDataAccessObjectFactory.getLearningLibraryDAO().DeleteAll();
			
			// The commit sits in finally, so it runs even when an item throws; the exception then
			// propagates out of this method.
			mDataAccessObjectFactory.getLearningLibraryDAO().StartTransaction();
			try {
		
			for (int i=0; i<response.LearningLibraryList.Count(); i++)
        	{
        		LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) response.LearningLibraryList.GetItem(i);
        		
        		// Only the first character of CRUDOperation is read, so 'Update' and 'U' both
        		// update. A code other than C, U or D is skipped silently, while a null or empty
        		// string throws before the switch.
        		switch(learningLibraryDTO.CRUDOperation.charAt(0))
        		{
        			case 'C':
        				mDataAccessObjectFactory.getLearningLibraryDAO().CreateRecord(learningLibraryDTO);
        				break;
        			case 'U':
        				mDataAccessObjectFactory.getLearningLibraryDAO().UpdateRecord(learningLibraryDTO);
        				break;
        			case 'D':
        				// Deletion is by LibraryItemId; each list below deletes by its own id
        				// field.
        				mDataAccessObjectFactory.getLearningLibraryDAO().DeleteLearningLibraryById(learningLibraryDTO.LibraryItemId);
        				break;
        		}
        	}
			} finally {
			mDataAccessObjectFactory.getLearningLibraryDAO().CommitTransaction();
			}
		}
		
		// There is no DeleteAll here, so items are applied on top of the stored rows; recipes,
		// videos, articles and both curriculum progress lists follow the same pattern.
		if(response.LivingWithDiabetesList != null)
		{
			mDataAccessObjectFactory.getLivingWithDiabetesDAO().StartTransaction();
			try {
		
			for (int i=0; i<response.LivingWithDiabetesList.Count(); i++)
        	{
				LivingWithDiabetesDTO livingWithDiabetesDTO = (LivingWithDiabetesDTO) response.LivingWithDiabetesList.GetItem(i);
        		
        		switch(livingWithDiabetesDTO.CRUDOperation.charAt(0))
        		{
        			case 'C':
        				mDataAccessObjectFactory.getLivingWithDiabetesDAO().CreateRecord(livingWithDiabetesDTO);
        				break;
        			case 'U':
        				mDataAccessObjectFactory.getLivingWithDiabetesDAO().UpdateRecord(livingWithDiabetesDTO);
        				break;
        			case 'D':
        				mDataAccessObjectFactory.getLivingWithDiabetesDAO().DeleteLivingWithDiabetesById(livingWithDiabetesDTO.LivingWithDiabetesId);
        				break;
        		}
        	}
			} finally {
			mDataAccessObjectFactory.getLivingWithDiabetesDAO().CommitTransaction();
			}
		}
		
		if(response.RecipeList != null)
		{
			mDataAccessObjectFactory.getRecipeDAO().StartTransaction();
			try {
		
			for (int i=0; i<response.RecipeList.Count(); i++)
        	{
        		RecipeDTO recipeDTO = (RecipeDTO) response.RecipeList.GetItem(i);
        		
        		switch(recipeDTO.CRUDOperation.charAt(0))
        		{
        			case 'C':
        				mDataAccessObjectFactory.getRecipeDAO().CreateRecord(recipeDTO);
        				break;
        			case 'U':
        				mDataAccessObjectFactory.getRecipeDAO().UpdateRecord(recipeDTO);
        				break;
        			case 'D':
        				mDataAccessObjectFactory.getRecipeDAO().DeleteRecipeById(recipeDTO.ItemId);
        				break;
        		}
        	}
			} finally {
			mDataAccessObjectFactory.getRecipeDAO().CommitTransaction();
			}
		}
		
		if(response.VideoList != null)
		{
	
			mDataAccessObjectFactory.getVideoDAO().StartTransaction();
			try {
		
			for (int i=0; i<response.VideoList.Count(); i++)
        	{
        		VideoDTO videoDTO = (VideoDTO) response.VideoList.GetItem(i);
        		
        		switch(videoDTO.CRUDOperation.charAt(0))
        		{
        			case 'C':
        				mDataAccessObjectFactory.getVideoDAO().CreateRecord(videoDTO);
        				break;
        			case 'U':
        				mDataAccessObjectFactory.getVideoDAO().UpdateRecord(videoDTO);
        				break;
        			case 'D':
        				mDataAccessObjectFactory.getVideoDAO().DeleteVideoById(videoDTO.VideoId);
        				break;
        		}
        	}
			} finally {
			mDataAccessObjectFactory.getVideoDAO().CommitTransaction();
			}
		}
		
		if(response.ArticleList != null)
		{
		
			mDataAccessObjectFactory.getArticleDAO().StartTransaction();
			try {
		
			for (int i=0; i<response.ArticleList.Count(); i++)
        	{
        		ArticleDTO articleDTO = (ArticleDTO) response.ArticleList.GetItem(i);
        		
        		switch(articleDTO.CRUDOperation.charAt(0))
        		{
        			case 'C':
        				mDataAccessObjectFactory.getArticleDAO().CreateRecord(articleDTO);
        				break;
        			case 'U':
        				mDataAccessObjectFactory.getArticleDAO().UpdateRecord(articleDTO);
        				break;
        			case 'D':
        				mDataAccessObjectFactory.getArticleDAO().DeleteArticleById(articleDTO.ItemId);
        				break;
        		}
        	}
			} finally {
			mDataAccessObjectFactory.getArticleDAO().CommitTransaction();
			}
		}
		
		if(response.LessonList != null)
		{
			// Like the library list, lessons are cleared first and then rebuilt from this list.
			mDataAccessObjectFactory.getLessonDAO().DeleteAll();
			
			mDataAccessObjectFactory.getLessonDAO().StartTransaction();
			try {
		
			for (int i=0; i<response.LessonList.Count(); i++)
        	{
        		LessonDTO lessonDTO = (LessonDTO) response.LessonList.GetItem(i);
        		
        		switch(lessonDTO.CRUDOperation.charAt(0))
        		{
        			case 'C':
        				mDataAccessObjectFactory.getLessonDAO().CreateRecord(lessonDTO);
        				break;
        			case 'U':
        				mDataAccessObjectFactory.getLessonDAO().UpdateRecord(lessonDTO);
        				break;
        			case 'D':
        				mDataAccessObjectFactory.getLessonDAO().DeleteLessonById(lessonDTO.LessonItemId);
        				break;
        		}
        	}
			} finally {
			mDataAccessObjectFactory.getLessonDAO().CommitTransaction();
			}
		}
		
		if(response.CurriculumProgressTopicDTO != null)
		{
			// A single topic DTO, not a list, is written directly through Write, with no
			// transaction or CRUD dispatch.
			mDataAccessObjectFactory.getCurriculumProgressTopicLookUpDAO().Write(response.CurriculumProgressTopicDTO, null, false);
		}
		
		if(response.CurriculumCourseProgressList != null)
		{
		
			mDataAccessObjectFactory.getCurriculumCourseProgressDAO().StartTransaction();
			try {
		
			for (int i=0; i<response.CurriculumCourseProgressList.Count(); i++)
        	{
        		CurriculumCourseProgressDTO curriculumCourseProgressDTO = (CurriculumCourseProgressDTO) response.CurriculumCourseProgressList.GetItem(i);
        		
        		switch(curriculumCourseProgressDTO.CRUDOperation.charAt(0))
        		{
        			case 'C':
        				mDataAccessObjectFactory.getCurriculumCourseProgressDAO().CreateRecord(curriculumCourseProgressDTO);
        				break;
        			case 'U':
        				mDataAccessObjectFactory.getCurriculumCourseProgressDAO().UpdateRecord(curriculumCourseProgressDTO);
        				break;
        			case 'D':
        				// Course progress rows are deleted by CourseId; the unlock-progress list
        				// below uses CourseID on its own DTO.
        				mDataAccessObjectFactory.getCurriculumCourseProgressDAO().DeleteCurriculumCourseProgressById(curriculumCourseProgressDTO.CourseId);
        				break;
        		}
        	}
			} finally {
			mDataAccessObjectFactory.getCurriculumCourseProgressDAO().CommitTransaction();
			}
		}
		
		if(response.CurriculumUnlockProgressList != null)
		{
		
			mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().StartTransaction();
			try {
		
			for (int i=0; i<response.CurriculumUnlockProgressList.Count(); i++)
        	{
				DPPCurriculumUnlockProgressDTO dppCurriculumUnlockProgressDTO = (DPPCurriculumUnlockProgressDTO) response.CurriculumUnlockProgressList.GetItem(i);
        		
        		switch(dppCurriculumUnlockProgressDTO.CRUDOperation.charAt(0))
        		{
        			case 'C':
        				mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().CreateRecord(dppCurriculumUnlockProgressDTO);
        				break;
        			case 'U':
        				mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().UpdateRecord(dppCurriculumUnlockProgressDTO);
        				break;
        			case 'D':
        				mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().DeleteDPPCurriculumUnlockProgressById(dppCurriculumUnlockProgressDTO.CourseID);
        				break;
        		}
        	}
			} finally {
			mDataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().CommitTransaction();
			}
		}
		
		// Reached only when every list was applied without an exception. The event carries the
		// request's RequestType and ContainedObjectUniqueId, both 'LearningLibrarySyncRequestDTO'
		// for requests built here, so subscribers can match it to their request.
		NetResponseProcessingCompletedEvent netResponseProcessingCompletedEvent = new NetResponseProcessingCompletedEvent(netResponse.NetRequest.RequestType, netResponse.NetRequest.ContainedObjectUniqueId);
    	netResponseProcessingCompletedEvent.setProcessedResultDTO(response);
    	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().Publish(netResponseProcessingCompletedEvent);
	}

}
