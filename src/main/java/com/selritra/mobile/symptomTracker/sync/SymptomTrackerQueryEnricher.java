package com.selritra.mobile.symptomTracker.sync;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.symptom.SymptomSelection;
import com.selritra.domain.symptom.datareader.ISymptomTrackerDataReader;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedSymptomFeedbackImageCategoryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionsDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerSyncDTO;

/**
 * 
 *This class is responsible for reading and fetching the view data from the local cache.
 */
public class SymptomTrackerQueryEnricher implements ISymptomTrackerDataReader {
	
	/** The platform factory. */
	private final IMobilePlatformFactory platformFactory;
	
	/** The data access object factory. */
	private DataAccessObjectFactory dataAccessObjectFactory;
	
	/** The format data type. */
	private final IFormatDataType formatDataType;
	
	/** The dto to domain converter. */
	private final SymptomTrackerDtoToDomainObjectConverter dtoToDomainConverter;
	
	/**
	 * Instantiates a new symptom tracker query enricher.
	 */
	public SymptomTrackerQueryEnricher()
	{
		// platformFactory is assigned first because formatDataType is created from it on the next
		// lines.
		this.platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		this.dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		this.formatDataType = this.platformFactory.CreateFormatDataType();
		this.dtoToDomainConverter = 
			SymptomTrackerEnricherFactoryLocator.GetSymptomTrackerEnricherFactory()
			.GetSymptomTrackerDtoToDomainObjectConverter();
	}

	@Override
	public String GetClassName() {
		return "SymptomTrackerQueryEnricher";
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.domain.symptom.datareader.ISymptomTrackerDataReader#GetEntryForId(java.lang.String)
	 */
	@Override
	public SymptomSelection GetEntryForId(String entityIdentity)
			throws DomainObjectNotFoundException {
		// A null id is reported as not found without querying the DAO.
		if (entityIdentity == null)
			throw new DomainObjectNotFoundException();
		
		SymptomTrackerSyncDTO symptomTrackerDTO = 
			this.dataAccessObjectFactory.getSymptomTrackerSyncDAO().
			GetRecord(entityIdentity);
		
		// The converter gets whatever GetRecord returns for this id.
		return this.dtoToDomainConverter.ConvertToSymptomSelectionEntry(symptomTrackerDTO);
	}
	
	/**
	 * Gets the symptom selection feedback today entry.
	 *
	 * @param todayFeedBackMessageEntries the today feed back message entries
	 * @return the symptom selection feedback today entry
	 */
	public SymptomEntry GetSymptomSelectionFeedbackTodayEntry(IWDObjectList todayFeedBackMessageEntries) {
		// The true flag marks these entries as today's feedback; the previous-entry variant passes
		// false.
		return this.dtoToDomainConverter.ConvertToSymptomSelectionFeedbackEntry(todayFeedBackMessageEntries,true);
	}
	
	/**
	 * Gets the symptom selection feedback previous entry.
	 *
	 * @param feedBackMessageEntries the feed back message entries
	 * @return the symptom selection feedback previous entry
	 */
	public SymptomEntry GetSymptomSelectionFeedbackPreviousEntry(IWDObjectList feedBackMessageEntries) {
		return this.dtoToDomainConverter.ConvertToSymptomSelectionFeedbackEntry(feedBackMessageEntries,false);
	}
	
	/**
	 * This method loads the Symptom Tracker entries for given day.
	 * All the data are loaded in to wdobjectlist and returned
	 * @param fromDateTime
	 * @param toDateTime
	 * @return IWDObjectList
	 */
	public IWDObjectList LoadSymptomTrackerData(IDateTime fromDateTime, 
    		IDateTime toDateTime)
	{
    	// A new list is built on each call, so the result is never null and is empty when the DAO
    	// returns null or nothing matches.
    	IWDObjectList currentDayElogList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    	IWDObjectList daysElogList = this.dataAccessObjectFactory.getSymptomTrackerRequestDAO().
    		GetSymptonEntriesBetweenDateTimesListQueryDTO(fromDateTime, toDateTime);

    	// Copy all elog entries available for current day 
    	// (accounting for timezone change) to new array

    	if(daysElogList != null){
	    	for(int i = 0; i < daysElogList.Count(); i++)
	    	{
	    		SymptomTrackerRequestDTO elogEntry = (SymptomTrackerRequestDTO)daysElogList.GetItem(i);
	    		//Check the origin of entry to copy
	    		String selectedDate = formatDataType.FormatDateTime(
	        			fromDateTime, "MM/dd/yyyy", "UTC", 0);
	    		// The selected day is formatted in UTC with offset 0, while each entry is
	    		// formatted with its own recorded Olson id and offset. An entry is kept when its
	    		// local calendar day equals the UTC calendar day of fromDateTime, not merely when
	    		// it falls between the two bounds.
	    		IDateTime testDate = 
	    			platformFactory.CreateDateTime(elogEntry.ObservationDateTime.UnixTimeStampInMillis);
	    		String entryDate = formatDataType.FormatDateTime(
	        			testDate, "MM/dd/yyyy", 
	        			elogEntry.ObservationDateTime.OlsonId, 
	        			elogEntry.ObservationDateTime.TimeZoneOffsetInMins);
	    		// Both strings use the same MM/dd/yyyy pattern, so plain equality compares day,
	    		// month and year.
	    		if(selectedDate.equals(entryDate))
	    		{
	    			//Add the entry to the list if its for today
	        		currentDayElogList.AddItem(elogEntry);
	    		}
	    	}
    	}
    	return currentDayElogList;
	}
	
	/**
	 * Fetches the viewed feedback message list.
	 *
	 * @return the i wD object list
	 */
	public IWDObjectList ReadViewedSymptomTrackerFeedbackMessageKeys() {
		// No records at all gives null, but records that all lack a key give an empty sorted list;
		// callers must handle both.
		IWDObjectList viewedSymptomFeedbackList = 
		this.dataAccessObjectFactory.getSymptomTrackerRequestDAO().GetAllRecords();
		IWDObjectList viewedFeedbackMessages = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		if(viewedSymptomFeedbackList!= null && viewedSymptomFeedbackList.Count()>0) {
			for(int index = 0; index< viewedSymptomFeedbackList.Count(); index++) {
				SymptomTrackerRequestDTO symptotrackerRequest = (SymptomTrackerRequestDTO) viewedSymptomFeedbackList.GetItem(index);
				// Only requests with a non-empty FeedbackMessageKey count as viewed feedback.
				if(symptotrackerRequest.FeedbackMessageKey!=null && symptotrackerRequest.FeedbackMessageKey.length()>0)
					viewedFeedbackMessages.AddItem(symptotrackerRequest);
			}
		}
		else {
			return null;
		}
		return sortRequestsByObservationTime(viewedFeedbackMessages);
	}

    /**
     * Sorts in place, newest first by UnixTimeStampInMillis, and returns the same list. Position i
     * is swapped with every later item that has a greater time, so it ends holding the latest
     * remaining item. Times 1, 3, 2 end as 3, 2, 1. Equal times are not swapped, and the order is
     * not stable. Cost grows with the square of the list size.
     */
    private IWDObjectList sortRequestsByObservationTime(IWDObjectList requestList) {
	if (requestList != null) {
	    for (int i = 0; i < requestList.Count(); i++) {
		for (int j = requestList.Count() - 1; j > i; j--) {
		    DateTimeInfoDTO jTimeInfoDTO = ((SymptomTrackerRequestDTO) requestList.GetItem(i)).ObservationDateTime;
		    DateTimeInfoDTO jPlusOneTimeInfoDTO = ((SymptomTrackerRequestDTO) requestList.GetItem(j)).ObservationDateTime;
		    if (jTimeInfoDTO.UnixTimeStampInMillis < jPlusOneTimeInfoDTO.UnixTimeStampInMillis) {
			SymptomTrackerRequestDTO temp = (SymptomTrackerRequestDTO) requestList.GetItem(i);
			requestList.ReplaceItemAtIndex(requestList.GetItem(j), i);
			requestList.ReplaceItemAtIndex(temp, j);
		    }
		}
	    }
	}
	return requestList;
    }

    /**
	 * Fetches the viewed feedback message list.
	 *
	 * @return the i wD object list
	 */
	public IWDObjectList ReadViewedSymptomTrackerFeedbackMessageServiceKeys() {
		IWDObjectList viewedSymptomFeedbackList = 
		this.dataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO().
		ReadViewedSymptomFeedbackMessageKeyListQueryDTO();
		// The DAO result is sorted in place, and a null result is returned as null.
		return sortFeedbackMessagesByViewedTime(viewedSymptomFeedbackList);
	}
	
	/**
	 * This uses the same in-place swap sort as sortRequestsByObservationTime, newest
	 * ViewedDateTime first. A null list is returned unchanged.
	 */
	private IWDObjectList sortFeedbackMessagesByViewedTime(IWDObjectList feedbackList) {
	    if(feedbackList != null)
		for (int i = 0; i < feedbackList.Count(); i++) {
		    for (int j = feedbackList.Count() - 1; j > i; j--) {
			if(((SymptomFeedbackMessageResponseUnitDTO)feedbackList.GetItem(i)).ViewedDateTime
				 < (((SymptomFeedbackMessageResponseUnitDTO)feedbackList.GetItem(j)).ViewedDateTime)) {
			    SymptomFeedbackMessageResponseUnitDTO temp = (SymptomFeedbackMessageResponseUnitDTO) feedbackList.GetItem(i);
			    feedbackList.ReplaceItemAtIndex(feedbackList.GetItem(j), i);
			    feedbackList.ReplaceItemAtIndex(temp, j);
			}
		    }
		}
	    return feedbackList;
	    
	}

	/**
	 * Returns a boolean, depending upon whether the feedback messages are downloaded to device or not.
	 * @return
	 */
	public boolean IsSymptomTrackerFeedbackMessageDataDownloaded() {
		// True only when the DAO returns at least one record. Null and empty both give false.
		IWDObjectList viewedSymptomFeedbackList = 
			this.dataAccessObjectFactory.getSymptomFeedbackMessageResponseUnitDAO().GetAllRecords();
		if(viewedSymptomFeedbackList!=null && viewedSymptomFeedbackList.Count()>0)
			return true;
		else
			return false;
	}
	
	/**
	 * Returns a boolean, depending upon whether the feedback images are downloaded to device or not
	 * @return
	 */
	public boolean IsSymptomTrackerFeedbackImagesDataDownloaded() {
		// True only when at least one image unit record exists. Null and empty both give false.
		IWDObjectList viewedSymptomFeedbackImageUnitList = 
			this.dataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO().GetAllRecords();
		if(viewedSymptomFeedbackImageUnitList!=null && viewedSymptomFeedbackImageUnitList.Count()>0)
			return true;
		else
			return false;
	}

	/**
	 * Reads all the category names of images that got viewed.
	 * @return
	 */
	public IStringList ReadViewedSymptomImageCategoryNames() {
		IWDObjectList viewedSymptomFeedbackImageCategoryList =
				dataAccessObjectFactory.getSymptomFeedbackImageResponseUnitDAO().
					ReadViewedSymptomFeedbackImageCategoryListQueryDTO();
		// The result is never null. Names keep the query's order, and duplicates are kept.
		IStringList categoryNameList = platformFactory.CreateStringList();
		if(viewedSymptomFeedbackImageCategoryList !=null) {
			for(int index =0; index<viewedSymptomFeedbackImageCategoryList.Count(); index++) {
				categoryNameList.AddItem(((ReadViewedSymptomFeedbackImageCategoryListQueryDTO)viewedSymptomFeedbackImageCategoryList.GetItem(index)).CategoryName);
			}
		}
		return categoryNameList;
	}

    /**
     * Returns the RankID of the first question whose QuestionID matches, and 0 when none does.
     */
    public int GetSymptomRankId(int questionId) {
	SymptomTrackerLookUpDTO symptomTrackerLookUpData = dataAccessObjectFactory.getSymptomTrackerLookUpDAO().Read(null, false);
	for(int index = 0; index<symptomTrackerLookUpData.QuestionsList.Count(); index++) {
	    SymptomTrackerQuestionsDTO questionDTO = (SymptomTrackerQuestionsDTO) symptomTrackerLookUpData.QuestionsList.GetItem(index);
	    if(questionDTO.QuestionID == questionId) {
		return questionDTO.RankID;
	    }
	}
	return 0;
    }
}
