/*
 * Runs a symptom questionnaire screen. It turns the stored lookup questions into one view model
 * per question, which the view displays, and a parallel list of answer DTOs that are sent when the
 * user saves. OnViewLoaded must run before OnSaveButtonClick or UpdateQuestionAnsDataModel,
 * because it builds both lists. A save checks that every question is answered, replaces any stored
 * request for the same local day, runs the feedback flow and queues the request. The presenter
 * also listens to the shared log book collection so it can pick up the log book model for the
 * observed day.
 */
package com.selritra.mobile.symptomTracker.controller;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.symptom.Service.SymptomEntryService;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.symptom.SymptomSelection;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionAnswersDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionsDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerEnricherFactoryLocator;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerQueryEnricher;
import com.selritra.mobile.symptomTracker.view.ISymptomTrackerListView;
import com.selritra.mobile.symptomTracker.viewmodel.SymptomTrackerQuestionAnsDataModel;

/**
 * Presenter for the symptom list view; it also receives log book collection change callbacks
 * through IListModelChangeListener.
 */
public class SymptomTrackerController extends Presenter implements IListModelChangeListener, INotificationListener
{
    public static final String TAG = "SymptomTrackerController";
    /**
     * View models in the order shown to the view; positions in this list are the positions used by
     * UpdateQuestionAnsDataModel and errorPosition.
     */
    private IWDObjectList questionAnsDataList;
    /**
     * Answer DTOs placed in the saved request; UpdateQuestionAnsDataModel matches them to view
     * models by QuestionID, not by position.
     */
    private IWDObjectList questionAnswersList;
    private LogBookModelCollection logBookModelCollection;
    private DataAccessObjectFactory dataAccessObjectFactory;
    private ISymptomTrackerListView view;
    private SymptomEntry symptomEntry;
    /**
     * Filled by loadFeedbackEntries during a save and read right after by applyFeedbackFlow.
     */
    private SymptomEntry todaysEntry;
    private SymptomEntry previousEntry;
    
    /**
     * Set either directly by loadLogBookModelForEntry or later by OnChangesEnd once the collection
     * finishes a load.
     */
    private LogBookModel logBookModel;
    private FlagManagerLookUpDAO flagManagerLookUpDAO;
    /**
     * Position of the listed question which has not been answered by the
     * patient. Default value: -1;
     */
    private int errorPosition = -1;
    private SymptomTrackerQueryEnricher symptomTrackerQueryEnricher;
    private IFormatDataType formatDataType;

    private DiabetesQueryEnricher diabetesQueryEnricher;

    public SymptomTrackerController(ISymptomTrackerListView symptomTrackerListView, SymptomEntry symptomEntry, boolean isNewEntry, IDateTime obsDateTime)
    {
        super(symptomTrackerListView);
        this.view = symptomTrackerListView;
        // OnCreate must run before initEntry: createEntryForDate reads the patient through
        // diabetesQueryEnricher, which OnCreate assigns.
        OnCreate();
        initEntry(symptomEntry, isNewEntry, obsDateTime);

    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        
        flagManagerLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();
        symptomTrackerQueryEnricher = SymptomTrackerEnricherFactoryLocator.GetSymptomTrackerEnricherFactory().GetSymptomTrackerQueryEnricher();
        diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        
        logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().GetLogBookModelCollection();
        // Registration makes OnChangesEnd fire after collection loads; OnDestroy removes it again.
        logBookModelCollection.AddListModelChangeListener(this);
    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();
        
        // The models are built from the questions, and the DTOs are then derived from the models,
        // so both lists hold the same questions in the same order.
        IWDObjectList questions = loadQuestions(isFoodPillPresent());
        questionAnsDataList = buildAnswerModels(questions, symptomEntry);
        questionAnswersList = buildAnswerDTOs(questionAnsDataList, symptomEntry);
        view.setSymptomTrackerQuestionAnswerDataList(questionAnsDataList);
        
        // Only an existing entry with at least one selection triggers a log book lookup; a fresh
        // entry skips it.
        if (symptomEntry != null && symptomEntry.getSymptomSelectionList() != null && symptomEntry.getSymptomSelectionList().Count() > 0)
        {
            loadLogBookModelForEntry();
        }
    }

    /**
     * Returns true when validation fails and nothing is saved, false after a successful save. For
     * example, with three questions where the second and third are unanswered, both get their
     * error flag, errorPosition becomes 1 and the method returns true.
     */
    public boolean OnSaveButtonClick()
    {
        // Reset so that errorPosition records the first unanswered question of this pass rather
        // than one from an earlier attempt.
        errorPosition = -1;
        boolean isValidationErrorFound = false;
        
        for (int index = 0; index < questionAnsDataList.Count(); index++)
        {
            boolean isAnswerChecked = ((SymptomTrackerQuestionAnsDataModel) questionAnsDataList.GetItem(index)).isAnswerChecked();

            if (!isAnswerChecked)
            {
                ((SymptomTrackerQuestionAnsDataModel) questionAnsDataList.GetItem(index)).setShowError(true);
                if (GetSymptomTrackerErrorPosition() == -1)
                    setErrorPosition(index);
                isValidationErrorFound = true;
            }
            else
            {
                ((SymptomTrackerQuestionAnsDataModel) questionAnsDataList.GetItem(index)).setShowError(false);
            }
        }

        if (!isValidationErrorFound)
        {
            SymptomTrackerRequestDTO symptomTrackerRequestDTO = new SymptomTrackerRequestDTO();
            // Each save gets a new request id; the same-day duplicate is removed by
            // replaceSameDayRequest, not by id.
            symptomTrackerRequestDTO.ElogSymptomEntryID = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID();
            symptomTrackerRequestDTO.IsFeedbackShown = 1;
            symptomTrackerRequestDTO.QuestionAnswersList = questionAnswersList;
            symptomTrackerRequestDTO.ObservationDateTime = buildDateTimeInfo(symptomEntry.getObservedDateTime());
            
            SymptomTrackerFeedbackVisitorController feedbackCtrl = view.GetSymptomTrackerFeedbackController();
            // The viewed message keys must be set on the feedback controller before
            // applyFeedbackFlow calls CallFeedbackFlow.
            feedbackCtrl.SetSymptomFeedbackMessageKey(symptomTrackerQueryEnricher.ReadViewedSymptomTrackerFeedbackMessageKeys());

            // The stored same-day request is replaced before loadFeedbackEntries queries the day
            // ranges.
            saveRequest(symptomTrackerRequestDTO);
            loadFeedbackEntries();
            feedbackCtrl = applyFeedbackFlow(feedbackCtrl);            
            // The key chosen by the feedback flow is copied onto the DTO before it is queued and
            // written back with UpdateRecord.
            symptomTrackerRequestDTO.FeedbackMessageKey = feedbackCtrl.GetSymptomTrackerFeedbackMessageKey();
            queueAndRecordRequest(symptomTrackerRequestDTO);

            return false;
        }

        return true;
    }

    private void saveRequest(SymptomTrackerRequestDTO symptomTrackerRequestDTO)
    {
        replaceSameDayRequest(symptomTrackerRequestDTO);
    }
    

    /**
     * Sends the request to the network queue and then updates the record that
     * replaceSameDayRequest created, so that the stored copy also carries FeedbackMessageKey.
     */
    private void queueAndRecordRequest(SymptomTrackerRequestDTO symptomTrackerRequestDTO)
    {
        // Queue the request
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        diabetesNetRequestQueuer.QueueSymptomTrackerEntryRequest(symptomTrackerRequestDTO);
        
        dataAccessObjectFactory.getSymptomTrackerRequestDAO().UpdateRecord(symptomTrackerRequestDTO);
    }

    /**
     * Sets the symptom tracker error position
     *
     * @param errorPosition
     *            error position
     */
    private void setErrorPosition(int errorPosition)
    {
        this.errorPosition = errorPosition;
    }

    /**
     *
     * @return the position of listed question with no answer marked by patient
     */
    public int GetSymptomTrackerErrorPosition()
    {
        return errorPosition;
    }
    
    private void loadFeedbackEntries()
    {
        todaysEntry = loadTodayEntry();
        previousEntry = loadPreviousDayEntry();

    }
    
    /**
     * Queries the 24 hours ending at today's start: if today starts at T ms, the window is T minus
     * 86400000 to T. Returns null when no rows come back.
     */
    private SymptomEntry loadPreviousDayEntry()
    {
        SymptomEntry previousSymptomEntry = null;
        IDateTime startDate = GetTodaysStartDate();
        IDateTime endDate = startDate;
        startDate = mMobilePlatformFactory.CreateDateTime(startDate.GetTimeInMilliseconds() - (24 * 60 * 60 * 1000));
        IWDObjectList symptomEntryList = symptomTrackerQueryEnricher.LoadSymptomTrackerData(startDate, endDate);

        if (symptomEntryList.Count() > 0)
        {
            previousSymptomEntry = symptomTrackerQueryEnricher.GetSymptomSelectionFeedbackPreviousEntry(symptomEntryList);
        }

        return previousSymptomEntry;
    }
    
    /**
     * Queries from today's start to 86400000 ms later and lets the enricher pick today's entry;
     * returns null when the range is empty.
     */
    private SymptomEntry loadTodayEntry()
    {
        SymptomEntry todaySymptomEntry = null;
        IDateTime startDate = GetTodaysStartDate();
        IDateTime endDate = GetTodaysEndDate(startDate);
        IWDObjectList symptomEntryList = symptomTrackerQueryEnricher.LoadSymptomTrackerData(startDate, endDate);

        if (symptomEntryList.Count() > 0)
        {
            todaySymptomEntry = symptomTrackerQueryEnricher.GetSymptomSelectionFeedbackTodayEntry(symptomEntryList);
        }

        return todaySymptomEntry;
    }

    /**
     * Each loop pass overwrites answerDTOList, so the result is the QuestionAnswersList of the
     * last request in the range. It is null when the DAO returns null or an empty list.
     */
    public IWDObjectList GetDataByDate(IDateTime startDate, IDateTime endDate)
    {
        IWDObjectList answerDTOList = null;
        IWDObjectList tempSymptomQuesAnsList = null;
        tempSymptomQuesAnsList = dataAccessObjectFactory.getSymptomTrackerRequestDAO().GetSymptonEntriesBetweenDateTimesListQueryDTO(startDate, endDate);

        if (tempSymptomQuesAnsList != null)
        {
            for (int index = 0; index < tempSymptomQuesAnsList.Count(); index++)
            {
                SymptomTrackerRequestDTO todayData = (SymptomTrackerRequestDTO) tempSymptomQuesAnsList.GetItem(index);
                answerDTOList = todayData.QuestionAnswersList;
            }
        }

        return answerDTOList;
    }

    // Start of the observed day as a UTC date
    public IDateTime GetTodaysStartDate()
    {
        // Depends on symptomEntry, which the constructor sets and OnDestroy clears.
        return startOfDay(symptomEntry.getObservedDateTime());
    }

    public IDateTime GetTodaysEndDate(IDateTime todaysStartDate)
    {
        // Always adds a fixed 24 hours rather than moving one calendar day forward.
        return addOneDay(todaysStartDate);
    }

    // Check the record exist or not for the today date
    public boolean isTodaysDataAvailable()
    {

        IDateTime todayStartDate = GetTodaysStartDate();
        IDateTime todayEndDate = GetTodaysEndDate(todayStartDate);

        IWDObjectList data = GetDataByDate(todayStartDate, todayEndDate);

        // False when GetDataByDate found no request, or when the last request's answer list is
        // empty.
        if (data == null || data.Count() <= 0)
        {
            return false;
        }
        return true;
    }

    /**
     * selectType is stored as both the selected answer id and the selected answer index. For
     * position 2 and selectType 3, the third model is marked answered with answer 3. The DTO with
     * the same QuestionID gets AnswerID 3 and a fresh observation timestamp.
     */
    public void UpdateQuestionAnsDataModel(int position, int selectType)
    {
        SymptomTrackerQuestionAnsDataModel dataModel = (SymptomTrackerQuestionAnsDataModel) questionAnsDataList.GetItem(position);
        dataModel.setIsAnswerChecked(true);
        dataModel.setSelectedAnswerId(selectType);
        dataModel.setSelectedAnsIndex(selectType);

        for (int index = 0; index < questionAnswersList.Count(); index++)
        {
            SymptomTrackerQuestionAnswersDTO questionAnsweDTO = (SymptomTrackerQuestionAnswersDTO) questionAnswersList.GetItem(index);
            // If no DTO shares the question id, only the view model changes and the saved request
            // keeps its old answer.
            if (questionAnsweDTO.QuestionID == dataModel.getQuestionDto().QuestionID)
            {
                questionAnsweDTO.ObservationEntryDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime().GetTimeInMilliseconds();
                questionAnsweDTO.AnswerID = dataModel.getSelectedAnswerId();
            }
        }
        
    }

    /**
     * Left empty; among the collection callbacks, only OnChangesEnd acts.
     */
    @Override
    public void OnChangesBegin()
    {
    }

    @Override
    public void OnAddListModelObject(IWDObject iWDObject)
    {

    }

    @Override
    public void OnUpdateAddListModelObject(IWDObject iWDObject)
    {

    }

    @Override
    public void OnNoItemFound()
    {

    }

    @Override
    public void OnNoChangeMade()
    {

    }

    @Override
    public void OnChangesEnd()
    {
        // The model is fetched only while it is still null, so a model already held is not
        // replaced on later change notifications.
        if(logBookModel==null)
        {
            IDateTime obsDateTimeUTC = symptomEntry.getObservedDateTime();
            int tzOffset = symptomEntry.getTimeZoneOffsetInMinutes();
            String olsonId = symptomEntry.getTimeZoneId();
            // Formatting the observed instant as MM/dd/yyyy in the entry's own zone, then parsing
            // that string as UTC with offset 0, yields UTC midnight of the entry's local calendar
            // day. That is the key passed to GetLogBookModel.
            String dateTimeFormat = formatDataType.FormatDateTime(obsDateTimeUTC, "MM/dd/yyyy", olsonId, tzOffset);
            IDateTime obsDate = formatDataType.FormatStringToDateTime(dateTimeFormat, "MM/dd/yyyy", "UTC", 0);
            logBookModel = logBookModelCollection.GetLogBookModel(obsDate);
        }
    }

    @Override
    public void OnNotificationEvent(int i, IWDObject iWDObject)
    {

    }

    @Override
    public void OnDestroy()
    {
        // The listener is removed before the collection reference is dropped. After this, methods
        // that read symptomEntry, such as GetTodaysStartDate, cannot be used.
        logBookModelCollection.RemoveListModelChangeListener(this);
        logBookModel = null;
        logBookModelCollection = null;
        symptomEntry= null;
        super.OnDestroy();
    }

    private SymptomEntry createEntryForDate(IDateTime obsDateTime) 
    {
        // The new entry uses the device's current time zone and the current patient's id.
        return SymptomEntryService.CreateSymptomEntryForCurrentTimeZoneAndObservationDateTime(obsDateTime, diabetesQueryEnricher.GetPatient().PatientId, 1);
    }
    

    /**
     * The returned list holds the question DTOs themselves; buildAnswerModels wraps them into view
     * models afterwards.
     */
    private IWDObjectList loadQuestions(boolean isFoodPillPresent) 
    {
        IWDObjectList questionAnsDataList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        SymptomTrackerLookUpDTO symptomTrackerLookUpDTO = dataAccessObjectFactory.getSymptomTrackerLookUpDAO().Read(null, false);
        for (int index = 0; index < symptomTrackerLookUpDTO.QuestionsList.Count(); index++)
        {
            // Category 8 questions are only listed when the food pill flag is set
            if (!isFoodPillPresent && ((SymptomTrackerQuestionsDTO) symptomTrackerLookUpDTO.QuestionsList.GetItem(index)).CategoryID == 8)
                continue;
            questionAnsDataList.AddItem(((SymptomTrackerQuestionsDTO) symptomTrackerLookUpDTO.QuestionsList.GetItem(index)));
        }
        return questionAnsDataList;
    }
    
    private void initEntry(SymptomEntry symptomEntry, boolean isNewEntry, IDateTime todayDate) 
    {
        if (isNewEntry) 
        {
            // For a new entry the passed-in symptomEntry is ignored and a fresh one is built for
            // todayDate.
            this.symptomEntry = createEntryForDate(todayDate);
        }
        else{this.symptomEntry = symptomEntry;}
    }
    
    private DateTimeInfoDTO buildDateTimeInfo(IDateTime obsDateTimeUTC){
        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();
        // Offset and zone id come from the user's current time zone, not from the zone stored on
        // symptomEntry.
        int timeZoneOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(obsDateTimeUTC);
        String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        dateTimeInfoDTO.UnixTimeStampInMillis = obsDateTimeUTC.GetTimeInMilliseconds();
        dateTimeInfoDTO.OlsonId = olsonId;
        dateTimeInfoDTO.TimeZoneOffsetInMins = timeZoneOffset;
        
        return dateTimeInfoDTO;

    }
    
    private IDateTime startOfDay(IDateTime dateTime){
        // The calendar day is taken from an adapter created with a null zone and offset 0. Month,
        // day and year are then set on a UTC calendar, and GetDateWithOutTime returns that date at
        // UTC midnight.
        ICalendarAdapter localCalendar = mMobilePlatformFactory.CreateCalendarAdapter(dateTime, null, 0);
        ICalendarAdapter utcCalendar = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
        utcCalendar.SetMonth(localCalendar.GetMonth());
        utcCalendar.SetDayOfMonth(localCalendar.GetDayOfMonth());
        utcCalendar.SetYear(localCalendar.GetYear());
        return utcCalendar.GetDateWithOutTime();
    }

    private IDateTime addOneDay(IDateTime source){
        // 86400000 ms is 24 * 60 * 60 * 1000, the same span loadPreviousDayEntry subtracts.
        return  mMobilePlatformFactory.CreateDateTime(source.GetTimeInMilliseconds()+86400000L);
    }
    /**
     * Finds requests stored for the request's local day. If any exist, it deletes by the first
     * one's observation time, then always creates the new record. A second save on the same day
     * therefore replaces the first instead of adding another record.
     */
    private void replaceSameDayRequest(SymptomTrackerRequestDTO request){
        IDateTime obsDateTime = mMobilePlatformFactory.CreateDateTime(request.ObservationDateTime.UnixTimeStampInMillis);
        IWDObjectList foundRequestList = loadDayRecords(obsDateTime);
        if(foundRequestList != null && foundRequestList.Count() > 0){
            SymptomTrackerRequestDTO foundRequest = (SymptomTrackerRequestDTO)foundRequestList.GetItem(0);
            IDateTime dateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(foundRequest.ObservationDateTime.UnixTimeStampInMillis);
            dataAccessObjectFactory.getSymptomTrackerRequestDAO().DeleteSymptomsByObservationDateTimeQueryDTO(dateTime);
        }
        //Create new one
        dataAccessObjectFactory.getSymptomTrackerRequestDAO().CreateRecord(request);
    }

    /**
     * For each question, the selected answer is the selection id of the first selection whose
     * symptom id equals QuestionID, or 0 when the entry has no matching selection.
     */
    private IWDObjectList buildAnswerModels(IWDObjectList questions, SymptomEntry entry) 
    {
        IWDObjectList questionAnsDataList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        for (int index = 0; index < questions.Count(); index++) 
        {
            SymptomTrackerQuestionsDTO symptomTrackerQuestionsDTO = (SymptomTrackerQuestionsDTO) questions.GetItem(index);
            int selectedAnswerId = 0;
            if (entry != null && entry.getSymptomSelectionList() != null && entry.getSymptomSelectionList().Count() > 0) 
            {
                for (int symptomSelectionIndex = 0; symptomSelectionIndex < entry.getSymptomSelectionList().Count(); symptomSelectionIndex++) {
                    SymptomSelection symptomSelection = (SymptomSelection)entry.getSymptomSelectionList().GetItem(symptomSelectionIndex);
                    if (symptomSelection.getSymptomId() == symptomTrackerQuestionsDTO.QuestionID) 
                    {
                        selectedAnswerId = symptomSelection.getSymptomSelectionId();
                        // Stops at the first match, so a duplicate selection for the same question
                        // is ignored here.
                        break;
                    }
                }
                
            }
            
            SymptomTrackerQuestionAnsDataModel answerModel = new SymptomTrackerQuestionAnsDataModel(symptomTrackerQuestionsDTO, selectedAnswerId);
            questionAnsDataList.AddItem(answerModel);
        }
        
        return questionAnsDataList;

    }
    
    /**
     * Builds the window from the user's current zone: the local calendar day is moved to UTC
     * midnight, and the end is 86400000 ms later.
     */
    private IWDObjectList loadDayRecords(IDateTime obsDateTime){
        int timeZoneOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(obsDateTime);
        String olsonId =  PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        ICalendarAdapter locCal = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(obsDateTime, olsonId, timeZoneOffset);
        ICalendarAdapter utcCal = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
        utcCal.SetMonth(locCal.GetMonth());
        utcCal.SetDayOfMonth(locCal.GetDayOfMonth());
        utcCal.SetYear(locCal.GetYear());
        IDateTime  utcDate = utcCal.GetDateWithOutTime();
        IDateTime  utcDateAddDay = mMobilePlatformFactory.CreateDateTime(utcDate.GetTimeInMilliseconds() + 86400000L);
        return symptomTrackerQueryEnricher.LoadSymptomTrackerData(utcDate, utcDateAddDay);
    }
    private IWDObjectList buildAnswerDTOs(IWDObjectList answerModels, SymptomEntry entry) 
    {
        // An entry with existing selections keeps its stored entry ids; otherwise every answer
        // gets a new id.
        if (entry != null && entry.getSymptomSelectionList() != null && entry.getSymptomSelectionList().Count() > 0)
            return buildAnswerDTOsForEntry(answerModels, entry);
        else
            return toAnswerDTOs(answerModels);
    }

    /**
     * Each question gets a new random EntryID and ObservationStatus 1, with the model's current
     * answer and the current time as its timestamp.
     */
    private IWDObjectList toAnswerDTOs(IWDObjectList questionAnsDataList) 
    {
        IWDObjectList answerDTOs = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        
        for (int i = 0; i < questionAnsDataList.Count(); i++){
            SymptomTrackerQuestionAnswersDTO questionAnswersDto = new SymptomTrackerQuestionAnswersDTO();
            SymptomTrackerQuestionAnsDataModel questionAnsDataModel = (SymptomTrackerQuestionAnsDataModel) questionAnsDataList.GetItem(i);
            questionAnswersDto.EntryID = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
            questionAnswersDto.QuestionID = questionAnsDataModel.getSelectedQuestionId();
            questionAnswersDto.AnswerID = questionAnsDataModel.getSelectedAnswerId();
            questionAnswersDto.IsStable = 1;
            questionAnswersDto.ObservationStatus = 1;
            questionAnswersDto.EntrySourceID = 1;
            questionAnswersDto.ObservationEntryDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
            answerDTOs.AddItem(questionAnswersDto);
        }
        return answerDTOs;
    }

    /**
     * For each model, every selection is scanned without a break, so if several selections share a
     * symptom id the last one wins.
     */
    private IWDObjectList buildAnswerDTOsForEntry(IWDObjectList answerModels, SymptomEntry entry) 
    {
        IWDObjectList answerDTOs = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        
        
        for (int i = 0; i < answerModels.Count(); i++){
            SymptomTrackerQuestionAnsDataModel questionAnsDataModel = (SymptomTrackerQuestionAnsDataModel) answerModels.GetItem(i);
            int symptomSelectionId = 0;
            int symptomId = 0;
            String entryId = null;
            int rankId = 0;

            for (int index = 0; index <entry.getSymptomSelectionList().Count(); index++) 
            {
                SymptomSelection symptomSelection = (SymptomSelection) entry.getSymptomSelectionList().GetItem(index);
                if (symptomSelection.getSymptomId() == questionAnsDataModel.getSelectedQuestionId()) 
                {
                    symptomSelectionId = symptomSelection.getSymptomSelectionId();
                    symptomId = symptomSelection.getSymptomId();
                    entryId = symptomSelection.getEntryId();
                    rankId = questionAnsDataModel.getRankId();
                }

            }
            SymptomTrackerQuestionAnswersDTO questionAnswersDto = new SymptomTrackerQuestionAnswersDTO();
            // No selection matched this question: it is handled like toAnswerDTOs, with a new id
            // and status 1.
            if ( entryId == null) 
            {
                questionAnswersDto.EntryID = PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID();
                questionAnswersDto.QuestionID = ((SymptomTrackerQuestionAnsDataModel)answerModels.GetItem(i)).getSelectedQuestionId();
                questionAnswersDto.AnswerID = ((SymptomTrackerQuestionAnsDataModel)answerModels.GetItem(i)).getSelectedAnswerId();
                questionAnswersDto.IsStable = 1;
                questionAnswersDto.ObservationStatus = 1;
                questionAnswersDto.EntrySourceID = 1;
            } 
            else 
            {
                // A matched selection keeps its stored EntryID, question and answer, and is marked
                // with ObservationStatus 2 instead of 1.
                questionAnswersDto.EntryID = entryId;
                questionAnswersDto.QuestionID = symptomId;
                questionAnswersDto.AnswerID = symptomSelectionId;
                questionAnswersDto.IsStable = 1;
                questionAnswersDto.ObservationStatus = 2;
                questionAnswersDto.EntrySourceID = 1;
            }
            // The timestamp is refreshed for every DTO, matched or not.
            questionAnswersDto.ObservationEntryDateTime = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
            answerDTOs.AddItem(questionAnswersDto);
        }

        return answerDTOs;
    }
    
    /**
     * Expects loadFeedbackEntries to have found today's entry, since todaysEntry is read without a
     * null check. The previous day's list is passed only when present. The same controller
     * instance is returned after its flow has run.
     */
    private SymptomTrackerFeedbackVisitorController applyFeedbackFlow(SymptomTrackerFeedbackVisitorController feedbackCtrl)
    {
        feedbackCtrl.SetCurrentEntry(todaysEntry.GetSymptomSelectionFeedbackTodayList());
        
        if (previousEntry != null && previousEntry.GetSymptomSelectionFeedbackPreviousList() != null)
        {
            feedbackCtrl.SetPreviousdDayEntry(previousEntry.GetSymptomSelectionFeedbackPreviousList());
        }
        
        feedbackCtrl.SetObservationDateTime(todaysEntry.getObservedDateTime());
        feedbackCtrl.SetSymptomFeedbackMessageServiceKey(symptomTrackerQueryEnricher.ReadViewedSymptomTrackerFeedbackMessageServiceKeys());
        feedbackCtrl.SetFeedbackMessageVisitor(view.GetSymptomTrackerFeedbackMessageVisitor());
        
        feedbackCtrl.CallFeedbackFlow();
        String messageKey = feedbackCtrl.GetSymptomTrackerFeedbackMessageKey();

        return feedbackCtrl;
    }
    private boolean isFoodPillPresent() {

        return readFoodPillFlag();
    }
    private boolean readFoodPillFlag() {
        // The flag is read from storage on every call, with false passed as the default for a
        // missing value.
        return  flagManagerLookUpDAO.Read(null, false).GetBoolean("Flag_IS_FOOD_PILL_EXISTS", false);
    }

    private void loadLogBookModelForEntry()
    {
        // Uses the zone id and offset stored on the entry itself, unlike loadDayRecords, which
        // uses the user's current zone.
        ICalendarAdapter locCal = mMobilePlatformFactory.CreateCalendarAdapter(symptomEntry.getObservedDateTime(), symptomEntry.getTimeZoneId(), symptomEntry.getTimeZoneOffsetInMinutes());
        ICalendarAdapter utcCal = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
        utcCal.SetMonth(locCal.GetMonth());
        utcCal.SetDayOfMonth(locCal.GetDayOfMonth());
        utcCal.SetYear(locCal.GetYear());
        IDateTime startDate = utcCal.GetDateWithOutTime();
        IDateTime endDate = mMobilePlatformFactory.CreateDateTime(startDate.GetTimeInMilliseconds() + 86400000L);
        logBookModel = logBookModelCollection.GetLogBookModel(startDate);
        // When the cached model is missing or not ready, a load for that one day is requested;
        // OnChangesEnd assigns the model afterwards only if logBookModel is still null at that
        // point.
        if(logBookModel == null || !logBookModel.IsModelReady()){
            
            logBookModelCollection.LoadLogBookModel(startDate, endDate);
        }

        
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }

    @Override
    public boolean IsModelReady()
    {
        // Always reports the presenter's model as not ready.
        return false;
    }
}
