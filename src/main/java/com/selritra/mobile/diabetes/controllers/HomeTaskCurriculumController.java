/*
 * Builds one curriculum card on a home task view, chosen by an entry mode passed to the
 * constructor, and later turns a tap on that card into navigation into the curriculum screens. The
 * constructor stores the view and mode and runs OnCreate, which resolves the DAOs and platform
 * services. OnViewLoaded then loads the children of the parent id into mLearningLibraryDtoList and
 * hands the mode to loadCardsForMode, which reads library items, lookup records and unlock
 * progress records, rewrites DTO titles, descriptions and progress, and calls a view Show method.
 * The selected course, topic and lesson indexes, the lesson label and the two status strings are
 * set during that loading and read by OnHomeTaskItemClick, so a click only reflects state once a
 * load has run.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.daos.CurriculumProgressTopicLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.HomeScreenTaskDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumProgressTopicLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DPPCurriculumUnlockProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.views.IHomeTaskCurriculumView;

/**
 * 
 * Controller for displaying Curriculum Course and Topic Completion , Course unlock, Topic Unlock notifications 
 * (tasks) on Home Task View. 
 * @see    Presenter
 */
public class HomeTaskCurriculumController extends Presenter {

    /**
     * Log and class tag, returned by GetClassName.
     */
    public static final String TAG = "HomeTaskCurriculumController";

    private LearningLibraryDAO           learningLibraryDao;
    private CurriculumProgressTopicLookUpDAO topicLookUpDao;
    private HomeScreenTaskDAO            homeScreenTaskDao;
    private INotificationCenter          notificationCenter;
    private DataAccessObjectFactory      dataAccessObjectFactory;
    private IStringService               stringService;
    /**
     * Same object as the one handed to the base Presenter, kept with its specific view type so the
     * card and navigation methods can be called.
     */
    private IHomeTaskCurriculumView           view;
    /**
     * Fixed in OnCreate and passed as the parent id to every NavigateToCurriculumView call and to
     * the library query in OnViewLoaded.
     */
    private String                       curriculumParentId;
    /**
     * Set once in the constructor; the same value selects the branch in loadCardsForMode and in
     * OnHomeTaskItemClick, so the card shown and the tap behaviour always match.
     */
    private int                          entryMode;
    /**
     * Created once in OnCreate and filled only by mode 60; OnHomeTaskItemClick reads it by the
     * tapped position.
     */
    private IWDObjectList                topicList;
    /**
     * Course, topic and lesson indexes are written as side effects of card loading and the
     * prepare/update helpers, and read at click time; -1 is passed to navigation to mean no
     * selection, and fields never written keep Java's default 0.
     */
    private int                          selectedCourseIndex;
    private int                          selectedTopicIndex;
    private int                          selectedLessonIndex;
    /**
     * Built by updateLessonProgress as the lesson label plus the lesson title and passed to the
     * DPP course card in mode 107.
     */
    private IMutableString               lessonLabel;
    /**
     * Both status strings are produced by updateLessonProgress from the completed percentage and
     * its complement to 100.
     */
    private String                       courseCompletedStatus;
    private String                       courseRemainingStatus;

    /**
     * Public list of the items under curriculumParentId, replaced on each OnViewLoaded; mode 60
     * removes entries from this same list in place.
     */
    public IWDObjectList                 mLearningLibraryDtoList;
    /**
     * Public flag that this class only reads, in the mode 60 branch of OnHomeTaskItemClick, to
     * choose between navigating to the tapped course and navigating with no selection.
     */
    public boolean                       mIsTopicListSelected;

    public HomeTaskCurriculumController(IHomeTaskCurriculumView uiView, int pEntryMode) {
        super(uiView);
        view = uiView;
        entryMode = pEntryMode;
        // OnCreate is run from the constructor, so the DAOs and services exist before the view can
        // call OnViewLoaded.
        OnCreate();
    }
    /**
     * Prepares collaborators only; no data is read here, that happens in OnViewLoaded.
     */
    @Override
    public void OnCreate() {
        super.OnCreate();
        // DAOs come from the module's DAO factory, while the string service, notification center,
        // list and mutable string come from the inherited mMobilePlatformFactory.
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        learningLibraryDao = dataAccessObjectFactory.getLearningLibraryDAO();
        topicLookUpDao = dataAccessObjectFactory.getCurriculumProgressTopicLookUpDAO();
        stringService = mMobilePlatformFactory.CreateStringService();
        homeScreenTaskDao = dataAccessObjectFactory.getHomeScreenTaskDAO();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        topicList = mMobilePlatformFactory.CreateWDObjectList();
        // Because the id is set to a non-empty literal here, the empty check in OnViewLoaded
        // always lets loading run for this class.
        curriculumParentId = "392";
        lessonLabel = mMobilePlatformFactory.CreateMutableString();
    }
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        if (!stringService.IsNullOrEmpty(curriculumParentId)) {
            // The list is queried fresh on every load, so cards reflect the current stored
            // curriculum state rather than an earlier load.
            mLearningLibraryDtoList = learningLibraryDao.GetRecordListByParentIdQueryDTO(curriculumParentId);
            // Card building runs before the icon check below, so the hide call happens after the
            // card for modes other than 107 and 111.
            loadCardsForMode(entryMode);
        }
        // Only modes 107 and 111 keep the skill builder and info icon visible
        if(entryMode == 107 || entryMode == 111)
        {}else{
            view.HideSkillBuilderAndInfoIcon();
        }
    }
    /**
     * Branches on the mode to pick and fill one card; several branches return or break as soon as
     * a matching item is found, so only the first match in list order is shown. The parameter
     * carries the same value as the entryMode field it shadows.
     */
    @SuppressWarnings("unused")
	private void loadCardsForMode(int entryMode) {

        // Shared null locals reused by several cases; cases 61 and 59 share courseDto and
        // lookUpDto because 61 can fall through into 59.
        CurriculumProgressTopicLookUpDTO lookUpDto = null;
        LearningLibraryDTO topicDto = null;
        LearningLibraryDTO courseDto = null;

        switch (entryMode) {

            // Whole curriculum completed: display the all topic completion card.
            case 66: {
                // The task record is keyed by the mode as a string, "66", and its content has the
                // feature name placeholder filled with the localized curriculum title.
                HomeScreenTaskDTO taskDto = homeScreenTaskDao.GetRecord("66");
                String content = stringService.ReplaceAll(taskDto.Content, "$CURRICULUM_FEATURE_NAME", GetString("CURRICULUM_TITLE"));
                view.ShowAllTopicCompletionCard(taskDto.Title, content);
                break;
            }

            // DPP course completion: either post the completion notification or show the next course's opening date.
            case 111:
                // Only for application type 6; for any other type this mode shows no card.
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
                    IWDObjectList unlockProgressList = dataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().GetAllRecords();
                    // Stays empty when there are no progress records or when the next unlock date
                    // is 0, so the card can be shown with an empty message.
                    String completionMessage = "";
                    if (unlockProgressList != null && unlockProgressList.Count() > 0) {
                        // The unlock date, hasNextCourse and getNextCourseTitle all read the last
                        // record.
                        DPPCurriculumUnlockProgressDTO unlockProgressDto = (DPPCurriculumUnlockProgressDTO) unlockProgressList.GetItem(unlockProgressList.Count() - 1);
                        // When the latest record's course is the last of its siblings,
                        // notification 220 is posted with the mode "111" as its single parameter
                        // and the method returns without showing a card.
                        if (!hasNextCourse()) {
                            IStringList notificationParams = mMobilePlatformFactory.CreateStringList();
                            notificationParams.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(111));
                            mMobilePlatformFactory.GetNotificationCenter().PostNotification(220, notificationParams);
                            return;
                        }
                        // Safe to index the next sibling here because hasNextCourse has just
                        // confirmed the course is not the last one.
                        String nextCourseName = getNextCourseTitle();
                        // An unlock date of 0 skips the template, so the course name replace below
                        // then works on an empty string and leaves it empty.
                        if (unlockProgressDto.NextCourseUnlockDate != 0L) {
                            IDateTime unlockDate = mMobilePlatformFactory.CreateDateTime(unlockProgressDto.NextCourseUnlockDate);
                            // The stored milliseconds are formatted with pattern "MMM d, yyyy" in
                            // UTC, so the shown date does not follow the device time zone.
                            String formattedDate = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType()
                                    .FormatDateTime(unlockDate, "MMM d, yyyy", "UTC", 0);
                            // The date placeholder is filled first; the course name placeholder is
                            // left for the step below, which fills it in the same string.
                            completionMessage = stringService.ReplaceAll("You have completed this week's course. Your next course is $Course_Name. It will open on $Next_Course_Open_Date",
                                    "$Next_Course_Open_Date", formattedDate);
                        }
                        completionMessage = stringService.ReplaceAll(completionMessage, "$Course_Name", nextCourseName);
                    }
                    // Title text and icon name are fixed literals; only the message varies.
                    view.ShowCourseCompletionCard("Nice Work!", completionMessage, "bluestar_u_logo");
                }
                break;

            // DPP: display the card of the first unlocked topic.
            case 107:
                if (mLearningLibraryDtoList != null) 
                {
                	// Walks each course under the parent, then that course's topics, in list
                	// order; the first topic whose CurriculumStatus is 3 anywhere in the
                	// curriculum is chosen.
                	for (int j = 0; j < mLearningLibraryDtoList.Count(); j++){
                        
                		LearningLibraryDTO curriculumDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(j);
                		IWDObjectList dtoList = learningLibraryDao.GetRecordListByParentIdQueryDTO(curriculumDto.LibraryItemId);
                		for (int i = 0; i < dtoList.Count(); i++) 
                		{
                			LearningLibraryDTO topicDto1 = (LearningLibraryDTO) dtoList.GetItem(i);
                			if (topicDto1.CurriculumStatus == 3) {
                				// i is the position inside that course's topic list; the course
                				// position j is not recorded, and the click handler for this mode
                				// passes only topic and lesson indexes.
                				selectedTopicIndex = i;
                				// Must run before the view call, because it sets
                				// selectedLessonIndex, lessonLabel and the two status strings that
                				// are passed right after.
                				updateLessonProgress(topicDto1);
                				view.ShowCoursesCardForDPPHomeTaskCurriculum( topicDto1.Title, topicDto1, selectedLessonIndex, 
                						lessonLabel.ReturnString(), courseCompletedStatus,courseRemainingStatus);
                				// Returning ends the whole search; if no topic has status 3, no
                				// card is shown and the indexes keep their earlier values.
                				return;
                			}
                		}
                	}
                }
                break;

            // DPP: show the catch-up card for uncompleted topics whose make-up unlock date has passed.
            case 108:
                
                // A fresh handler is created per load and only its mCourseProgressDtoList is read.
                DPPCurriculumProgressHandler dPPCurriculumProgressHandler = new DPPCurriculumProgressHandler();

                IWDObjectList dppCurriculumyDTOList = dPPCurriculumProgressHandler.mCourseProgressDtoList;
                // Current time in milliseconds, compared below against each record's make-up
                // unlock date.
                long now = PlatformFactoryLocator.GetPlatformFactory()
                        .CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(), null, 0).GetDateTime()
                        .GetTimeInMilliseconds();

                if (mLearningLibraryDtoList != null) 
                {
                    for (int j = 0; j < mLearningLibraryDtoList.Count(); j++) 
                       {
                        LearningLibraryDTO curriculumDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(j);
                        IWDObjectList dtoList = learningLibraryDao.GetRecordListByParentIdQueryDTO(curriculumDto.LibraryItemId);
                       
                            // A topic qualifies when its CurriculumStatus is not 4, the current
                            // time is strictly after a progress record's MakeUpCourseUnlockDate,
                            // and that record's CourseID equals the topic's id; the first
                            // qualifying topic in course, topic, record order wins.
                            for (int i = 0; i < dtoList.Count(); i++) 
                            {
                                 LearningLibraryDTO dtoItem = (LearningLibraryDTO) dtoList.GetItem(i);
                                 for(int k =0;k<dppCurriculumyDTOList.Count();k++)
                                 {                              
                                     DPPCurriculumUnlockProgressDTO dto2 = (DPPCurriculumUnlockProgressDTO) dppCurriculumyDTOList.GetItem(k);
                                     if(dtoItem.CurriculumStatus != 4)
                                     {
                                         if ( now > dto2.MakeUpCourseUnlockDate )
                                         {
                                             if (stringService.IsEqual(dtoItem.LibraryItemId, dto2.CourseID)) 
                                             {
                                                 // The card is shown before updateLessonProgress
                                                 // runs, so the lesson fields it sets are used only
                                                 // by the later click, not by this card.
                                                 view.ShowCatchUpCoursesCardForDPPHomeTaskCurriculum();
                                                 selectedTopicIndex = i;
                                                 updateLessonProgress(dtoItem);
                                                 // Returns after the first match; when none qualifies
                                                 // the method shows nothing for this mode.
                                                 return;
                                             }
                                         }
                                     }
                                 }
                            }
                    }  
                }
                break;

            // Topic selection: drop item "393" and offer the first uncompleted course.
            case 60:
                if (mLearningLibraryDtoList != null) {
                    // Not a copy: removing from courseList also removes the entry from
                    // mLearningLibraryDtoList.
                    IWDObjectList courseList = mLearningLibraryDtoList;
                    for (int i = 0; i < courseList.Count(); i++) {
                        courseDto = (LearningLibraryDTO) courseList.GetItem(i);
                        if (stringService.IsEqual(courseDto.LibraryItemId, "393")) {
                            courseList.Remove(courseDto);
                        }
                    }
                    // Adds only the first remaining course whose CurriculumStatus is not 4 and
                    // stops, so one call adds at most one entry; if every course has status 4
                    // nothing is added.
                    for (int i = 0; i < courseList.Count(); i++) {
                        courseDto = (LearningLibraryDTO) courseList.GetItem(i);
                        if (courseDto.CurriculumStatus != 4) {
                            topicList.AddItem(courseDto);
                            break;
                        }
                    }
                    // Shown even when topicList is empty.
                    view.ShowTopicSelectionCard(topicList);
                }
                break;

            // Single topic completion card, with the library item's image when present.
            case 62:
                // Record key is the mode as a string, "62", and its ModuleId names the library
                // item whose image is used.
                HomeScreenTaskDTO dto = homeScreenTaskDao.GetRecord(String.valueOf(entryMode));
                IStringService StringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
                IResourceProvider resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
                LearningLibraryDTO learningLibraryDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecord(dto.ModuleId);

                // When the item is missing or has an empty image url, the record's own IconName is
                // kept.
                if (learningLibraryDto != null) {
                	if (!StringService.IsNullOrEmpty(learningLibraryDto.ImageUrl)) {
                		IMutableString mutableString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                		// The icon becomes download base url + platform label + '/' + image url;
                		// for an image url "a.png" the result ends with "/a.png".
                		mutableString.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                		.AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                		.AppendChar('/')
                		.AppendString(learningLibraryDto.ImageUrl);

                		dto.IconName = mutableString.ReturnString();
                	}
                }

                String msg = stringService.ReplaceAll(dto.Content, "$CURRICULUM_FEATURE_NAME", GetString("CURRICULUM_TITLE"));
                // Card title is the record title, a space, then the localized completed label.
                String courseName = dto.Title + " " + GetString("CURRICULUM_COMPLETED_LBL");
                view.ShowSingleTopicCompletionCard(courseName,
                        msg,dto.IconName);
                break;

            // Shows the course cards of item "393" unless a lesson or topic is already tracked;
            // in that case the dashboard card below is shown instead.
            case 61:
                if (mLearningLibraryDtoList != null) {
                    // For application type 6, every course with id "393" gets its child cards
                    // prepared and shown; the break after the loop keeps this branch from falling
                    // through.
                    if (mMobilePlatformFactory.GetApplicationType() == 6) {
                        for (int i = 0; i < mLearningLibraryDtoList.Count(); i++) {
                            courseDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(i);
                            if (stringService.IsEqual(courseDto.LibraryItemId, "393")) {
                                selectedCourseIndex = i;
                                IWDObjectList dtoList = learningLibraryDao.GetRecordListByParentIdQueryDTO(courseDto.LibraryItemId);
                                // Sets the selected topic and lesson indexes as a side effect, and
                                // selectedTopicIndex is then passed to the card.
                                prepareCourseCards(dtoList);
                                view.ShowCoursesCardForHomeTaskCurriculum(courseDto.Title,
                                        dtoList, selectedTopicIndex, -1, false);
                            }
                        }
                        break;
                    }
                    // For other types the lookup record decides: with no record, or with both
                    // LessonInProgress and TopicsCompleted null, the "393" course cards are shown
                    // and the case ends.
                    lookUpDto = topicLookUpDao.Read(null, false);
                    if (lookUpDto == null || (lookUpDto.LessonInProgress == null && lookUpDto.TopicsCompleted == null)) {
                        for (int i = 0; i < mLearningLibraryDtoList.Count(); i++) {
                            courseDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(i);
                            if (stringService.IsEqual(courseDto.LibraryItemId, "393")) {
                                selectedCourseIndex = i;
                                IWDObjectList dtoList = learningLibraryDao.GetRecordListByParentIdQueryDTO(courseDto.LibraryItemId);
                                // Unlike the type 6 branch this uses prepareInProgressCourseCards,
                                // which ignores status 2 and 5 topics.
                                prepareInProgressCourseCards(dtoList);
                                // Cleared after preparing because prepareInProgressCourseCards may
                                // have set it, and this card starts with no lesson chosen.
                                selectedLessonIndex = -1;
                                view.ShowCoursesCardForHomeTaskCurriculum(courseDto.Title,
                                        dtoList, selectedTopicIndex, -1, false);
                            }
                        }
                        // Only this break stops the fall-through; a null list or a lookup with
                        // progress data continues into case 59, whose own null check does nothing
                        // for a null list.
                        break;
                    }
                }
                // falls through to the dashboard card

            /**
             * Dashboard: display the card of the unlocked course or, when a
             * lesson is in progress, the card of the course and topic it
             * belongs to.
             */
            case 59:
                if (mLearningLibraryDtoList != null) {
                    // Application type 6 takes the first course with CurriculumStatus 3 and shows
                    // its prepared child cards; the break leaves only the for loop.
                    if( mMobilePlatformFactory.GetApplicationType() == 6) {
                        for (int i = 0; i < mLearningLibraryDtoList.Count(); i++) {

                            courseDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(i);
                            if(courseDto.CurriculumStatus == 3){
                                selectedCourseIndex = i;
                                IWDObjectList dtoList = learningLibraryDao.GetRecordListByParentIdQueryDTO(courseDto.LibraryItemId);  
                                prepareCourseCards(dtoList);
                                view.ShowCoursesCardForHomeTaskCurriculum(courseDto.Title,
                                        dtoList, selectedTopicIndex, -1, false);
                                break; 
                            }
                        }
                    }
                    else {
                        // For other types nothing is shown when there is no lookup record.
                        lookUpDto = topicLookUpDao.Read(null, false);
                        if (lookUpDto != null) {

                            // Without a lesson in progress, the first course with CurriculumStatus
                            // 3 is shown using the in-progress preparation.
                            if (lookUpDto.LessonInProgress == null) {
                                for (int i = 0; i < mLearningLibraryDtoList.Count(); i++) {

                                    courseDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(i);
                                    if (courseDto.CurriculumStatus == 3) {
                                        selectedCourseIndex = i;
                                        IWDObjectList dtoList = learningLibraryDao.GetRecordListByParentIdQueryDTO(courseDto.LibraryItemId);

                                        prepareInProgressCourseCards(dtoList);
                                        view.ShowCoursesCardForHomeTaskCurriculum(
                                                courseDto.Title, dtoList,
                                                selectedTopicIndex, -1, false);
                                        break;
                                    }
                                }
                            }
                            else {
                                // LessonInProgress is read as "courseId:topicId"; for "A:B", item
                                // 0 "A" is matched against course ids and item 1 "B" against topic
                                // ids of that course.
                                IStringList keyPair = stringService.SplitString(lookUpDto.LessonInProgress, ":");
                                boolean isFound = false;
                                // isFound ends both the course and the topic loop once a card has
                                // been shown.
                                for (int i = 0; i < mLearningLibraryDtoList.Count() && !isFound; i++) {

                                    courseDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(i);

                                    if (stringService.IsEqual(courseDto.LibraryItemId,
                                            keyPair.GetItem(0))) {
                                        selectedCourseIndex = i;
                                        IWDObjectList dtoList = learningLibraryDao.GetRecordListByParentIdQueryDTO(courseDto.LibraryItemId);
                                        for (int index = 0; index < dtoList.Count() && !isFound; index++) {

                                            topicDto = (LearningLibraryDTO) dtoList.GetItem(index);
                                            if (stringService.IsEqual(topicDto.LibraryItemId, keyPair.GetItem(1))) {

                                                selectedTopicIndex = index;
                                                IWDObjectList itemList = learningLibraryDao.GetRecordListByParentIdQueryDTO(topicDto.LibraryItemId);

                                                // Only a topic with at least one child leads to a
                                                // card; otherwise the search continues with the next
                                                // topic.
                                                if (itemList.Count() > 0) {
                                                    LearningLibraryDTO lessonDto = (LearningLibraryDTO) itemList.GetItem(0);
                                                    selectedLessonIndex = -1;

                                                    // A course with CurriculumStatus 4 clears the course
                                                    // and topic selection; for example course 2 with
                                                    // topic 4 keeps the course index, clears the topic,
                                                    // and the lesson stays -1.
                                                    if (courseDto.CurriculumStatus == 4)
                                                    {
                                                        selectedCourseIndex = -1;
                                                        selectedTopicIndex = -1;
                                                    }
                                                    // Lesson index is already -1 from above; status 3 or
                                                    // 0 keeps it so, and topic status 4 clears the topic
                                                    // index.
                                                    if (topicDto.CurriculumStatus == 3 || topicDto.CurriculumStatus == 0)
                                                    {

                                                        selectedLessonIndex = -1;
                                                    }

                                                    else if (topicDto.CurriculumStatus == 4) {
                                                        selectedTopicIndex = -1;
                                                        if (courseDto.CurriculumStatus == 4) {
                                                            selectedCourseIndex = -1;
                                                        }
                                                    }

                                                    // Retitles every topic of the course as the course
                                                    // label with "@" replaced by k+1, a space, then the
                                                    // stored title; the first topic gets "1".
                                                    for (int k = 0; k < dtoList.Count(); k++) {

                                                        LearningLibraryDTO entryDto = (LearningLibraryDTO) dtoList.GetItem(k);
                                                        entryDto.Title = mMobilePlatformFactory
                                                                .CreateMutableString()
                                                                .AppendString(
                                                                        stringService.ReplaceAll(
                                                                                GetString("CURRICULUM_COURSE_LBL"), "@", stringService.GetStringValueOfInt(k + 1)))
                                                                .AppendString(" ")
                                                                .AppendString(entryDto.Title)
                                                                .ReturnString();
                                                        
                                                        // Children of the topic, counted below for its
                                                        // progress.
                                                        IWDObjectList recordListByParentIdQueryDTO = learningLibraryDao.GetRecordListByParentIdQueryDTO(entryDto.LibraryItemId);
                                                        /**
                                                         * update the course completion percentage
                                                         */
                                                        int num = 0;
                                                        // Progress is the share of children with
                                                        // CurriculumStatus 4: 2 of 5 gives 0.4, and a topic
                                                        // with no children gives 0/0, which in float
                                                        // division is NaN.
                                                        for (int in = 0; in < recordListByParentIdQueryDTO.Count(); in++) {
                                                            if (((LearningLibraryDTO) recordListByParentIdQueryDTO.GetItem(in)).CurriculumStatus == 4)  {
                                                                num++; 
                                                            }
                                                        }

                                                        float comp = ((float) num / recordListByParentIdQueryDTO.Count());
                                                        entryDto.CourseProgress = comp;
                                                    }
                                                    // The highlighted index passed is the topic's
                                                    // DisplayOrder minus 1 (DisplayOrder 3 gives 2), not
                                                    // selectedTopicIndex, followed by the topic count
                                                    // and whether the course status is 4.
                                                    view.ShowCoursesCardForHomeTaskCurriculum(
                                                            courseDto.Title, dtoList,
                                                            (int) (topicDto.DisplayOrder - 1L),
                                                            dtoList.Count(),
                                                            courseDto.CurriculumStatus == 4);
                                                    isFound = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Whether the course of the latest unlock progress record is not the last
     * course of its parent.
     */
    private boolean hasNextCourse() {
        // Re-reads all progress records and uses the last one; the list must not be empty, which
        // case 111 checks before calling.
        IWDObjectList progressList = dataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().GetAllRecords();
        String courseId = ((DPPCurriculumUnlockProgressDTO) progressList.GetItem(progressList.Count() - 1)).CourseID;
        LearningLibraryDTO courseDto = dataAccessObjectFactory.getLearningLibraryDAO().GetRecord(courseId);
        // Siblings are the children of the course's ParentID, in the order the DAO returns them.
        IWDObjectList siblingList = dataAccessObjectFactory.getLearningLibraryDAO().GetRecordListByParentIdQueryDTO(courseDto.ParentID);
        // True unless the course id equals the id of the final sibling.
        return !stringService.IsEqual(courseId, ((LearningLibraryDTO) siblingList.GetItem(siblingList.Count() - 1)).LibraryItemId);
    }

    /**
     * Title of the course that follows the course of the latest unlock progress record.
     */
    private String getNextCourseTitle() {
        // Same last-record and sibling lookup as hasNextCourse.
        IWDObjectList progressList = dataAccessObjectFactory.getDPPCurriculumUnlockProgressDAO().GetAllRecords();
        String courseId = ((DPPCurriculumUnlockProgressDTO) progressList.GetItem(progressList.Count() - 1)).CourseID;
        LearningLibraryDTO courseDto = dataAccessObjectFactory.getLearningLibraryDAO().GetRecord(courseId);
        IWDObjectList siblingList = dataAccessObjectFactory.getLearningLibraryDAO().GetRecordListByParentIdQueryDTO(courseDto.ParentID);
        String nextTitle = "";
        // Takes the sibling right after the matching course; if the course is last, i+1 is past
        // the end, so callers check hasNextCourse first. Returns "" when no sibling matches.
        for (int i = 0; i < siblingList.Count(); i++) {
            LearningLibraryDTO siblingDto = (LearningLibraryDTO) siblingList.GetItem(i);
            if (stringService.IsEqual(courseId, siblingDto.LibraryItemId)) {
                nextTitle = ((LearningLibraryDTO) siblingList.GetItem(i + 1)).Title;
            }
        }
        return nextTitle;
    }

    /**
     * Dispatches on the same mode that built the card, using the indexes stored during loading;
     * modes 66, 111 and 62 do nothing on a tap.
     */
    public void OnHomeTaskItemClick(int position) {
        LearningLibraryDTO learningLibraryDTO = null;

        switch (entryMode) {
            case 59:
            	
            	// For DPP the topic index prepared with the card is kept
            	if(mMobilePlatformFactory.GetApplicationType() != 6) {
            		selectedTopicIndex = position;
            	}
            	
                // For other application types the tapped position replaces the topic index before
                // navigating.
                view.NavigateToCurriculumView(1, curriculumParentId, selectedCourseIndex,
                        selectedTopicIndex, selectedLessonIndex);
                break;

            case 61:
                // The tapped position is ignored; navigation uses only the indexes set while
                // building the card.
                view.NavigateToCurriculumView(1, curriculumParentId, selectedCourseIndex,
                        selectedTopicIndex, selectedLessonIndex);
                break;             
            case 60:
                // Application type 6 passes 0 for topic and lesson when a course was picked; other
                // types pass -1 for both.
                if( mMobilePlatformFactory.GetApplicationType() == 6) {
                    
                	if(mIsTopicListSelected){
                		learningLibraryDTO = (LearningLibraryDTO) topicList.GetItem(position);
                		//displayOrder=1 based
                        view.NavigateToCurriculumView(1,
                                curriculumParentId, (int)(learningLibraryDTO.DisplayOrder-1), 0, 0);
                	}
                	else {
                		// No course picked, so all three indexes are -1.
                		view.NavigateToCurriculumView(1, curriculumParentId, -1,-1,-1);
                	}
                }
                else{
                	 if(mIsTopicListSelected){
                		 learningLibraryDTO = (LearningLibraryDTO) topicList.GetItem(position);
                		 // we have to subtract 1 as displayOrder starts from 1 and required for indexing value
                		 view.NavigateToCurriculumView(1,
                				 curriculumParentId, (int)(learningLibraryDTO.DisplayOrder-1), -1,-1);
                	 }
                	 else {
                    	 // Same no-selection navigation as the type 6 branch.
                    	 view.NavigateToCurriculumView(1, curriculumParentId, -1,-1,-1);
                     }
                }
                break;
                
            case 107:
                // Topic and lesson indexes come from mode 107 loading and updateLessonProgress.
                view.NavigateToDPPCurriculumView(1, curriculumParentId, selectedTopicIndex, selectedLessonIndex);    
                break;
                
            case 108:
                // Uses the literal parent id, the same value as curriculumParentId, and discards
                // any indexes set by mode 108 loading.
                view.NavigateToDPPCurriculumView(1, "392", -1, -1);     
                break;
                
            default:
                break;
        }
    }

    /**
     * For each entry i, rewrites its title, derives its CurriculumStatus from its children, and
     * sets its Description and CourseProgress; the shared selection fields are overwritten per
     * entry, so the last entry that sets them wins.
     */
    private void prepareCourseCards(IWDObjectList mLearningLibraryDtoList) {

        LearningLibraryDTO courseDto = null;
        LearningLibraryDTO itemDto = null;

        for (int i = 0; i < mLearningLibraryDtoList.Count(); i++) {

            courseDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(i);
            // Title becomes the course label with "@" replaced by i+1, a space, then the stored
            // title; entry 0 gets "1".
            courseDto.Title = mMobilePlatformFactory
                    .CreateMutableString()
                    .AppendString(stringService.ReplaceAll(GetString("CURRICULUM_COURSE_LBL"),
                    		"@", stringService.GetStringValueOfInt(i + 1)))
                    .AppendString(" ").AppendString(courseDto.Title)
                    .ReturnString();

            IWDObjectList topicList = learningLibraryDao.GetRecordListByParentIdQueryDTO(courseDto.LibraryItemId);
int complete=0;
int unlockcount=0;
// A child with status 3 or 2 stops the scan and marks the entry 3; the entry becomes 4 or 5 only
// when every child has that status, since complete and unlockcount reach the child count only
// then.
for (int j = 0; j < topicList.Count(); j++) {
            
    itemDto = (LearningLibraryDTO) topicList.GetItem(j);

            if (      
            		itemDto.CurriculumStatus == 3 || itemDto.CurriculumStatus == 2) {
            	
            	
                courseDto.CurriculumStatus =  3;
                // The entry index i is stored as the topic index and the child index j as the
                // lesson index.
                selectedTopicIndex = i;
                selectedLessonIndex = j;
    
                break;
            } 
            else if (itemDto.CurriculumStatus == 4) {
            	complete=complete+1;
            	if(complete==topicList.Count())
            	{
                    courseDto.CurriculumStatus = 4;
                    // A fully completed entry points the topic index at the following entry, i+1.
                    selectedTopicIndex = i + 1;
                    break;
                }
            }
            else if(itemDto.CurriculumStatus == 5){
            	unlockcount=unlockcount+1;
            	if(unlockcount==topicList.Count()){
                courseDto.CurriculumStatus = 5;
                break;
            }
            }
        }
        // The status may come from the scan above or from the stored value; itemDto is the child
        // at which the scan stopped or the last child scanned.
        if (courseDto.CurriculumStatus == 3) {

                String stringtme =  GetString("HOME_TASK_CURRICULUM_IN_PROGRESS_COURSE_DESCRIPTION");
                // Placeholders: "$" takes DisplayOrder-1, "#" the child count and "@" the
                // DisplayOrder; DisplayOrder 3 of 5 children gives 2, 5 and 3.
                stringtme = stringService.ReplaceAll(stringtme, "$",stringService.GetStringValueOfInt((int) (itemDto.DisplayOrder-1)));
                stringtme = stringService.ReplaceAll(stringtme, "#",stringService.GetStringValueOfInt(topicList.Count()));
                stringtme = stringService.ReplaceAll(stringtme, "@",stringService.GetStringValueOfInt((int) (itemDto.DisplayOrder)));

                // ';' and '%' mark the highlighted span; both are located before removal, and the
                // end is reduced by 1 because removing the ';' in front of it shifts it one place
                // left. For "ab;cd%e" the result is "abcde" with start 2 and end 4, the span "cd".
                int loc_begin = stringService.IndexOf(stringtme, ";");
                int loc_end = stringService.IndexOf(stringtme, "%");
                String  withoutBeginMarker = stringService.ReplaceAll(stringtme, ";","");
                String  withoutMarkers = stringService.ReplaceAll(withoutBeginMarker, "%","");

                courseDto.DescriptionStartIndex = loc_begin;
                courseDto.DescriptionEndIndex = loc_end-1;
                
                courseDto.Description = withoutMarkers;
                // Progress counts children before the current one: DisplayOrder 3 of 5 gives 2/5 =
                // 0.4.
                courseDto.CourseProgress = (float) (itemDto.DisplayOrder - 1) / topicList.Count();
        } else if (courseDto.CurriculumStatus == 4) {
            courseDto.Description = GetString("HOME_TASK_CURRICULUM_COMPLETED_COURSE_DESCRIPTION");
            courseDto.CourseProgress = 1;
        } else if (courseDto.CurriculumStatus == 5) {

                String strname =  GetString("HOME_TASK_CURRICULUM_AVAILABLE_FOR_UNLOCK_COURSE_DESCRIPTION");
                // Uses the entry's own DisplayOrder minus 1, not a child's, and progress starts at
                // 0.
                strname = stringService.ReplaceAll(strname, "$",stringService.GetStringValueOfInt((int) (courseDto.DisplayOrder-1)));
                courseDto.Description = strname;
                courseDto.CourseProgress = 0.0f;
        } 
    }//end courseDto for loop
            
        }

    /**
     * Same per-entry titling and description logic as prepareCourseCards, but only a child with
     * status 3 marks an entry 3 and there is no status 5 handling; entries that end with another
     * status keep their stored description and progress.
     */
    private void prepareInProgressCourseCards(IWDObjectList mLearningLibraryDtoList) {

        LearningLibraryDTO courseDto = null;
        LearningLibraryDTO itemDto = null;

        for (int i = 0; i < mLearningLibraryDtoList.Count(); i++) {

            courseDto = (LearningLibraryDTO) mLearningLibraryDtoList.GetItem(i);
            courseDto.Title = mMobilePlatformFactory
                    .CreateMutableString()
                    .AppendString(stringService.ReplaceAll(GetString("CURRICULUM_COURSE_LBL"),
                    		"@", stringService.GetStringValueOfInt(i + 1)))
                    .AppendString(" ").AppendString(courseDto.Title)
                    .ReturnString();

            IWDObjectList topicList = learningLibraryDao.GetRecordListByParentIdQueryDTO(courseDto.LibraryItemId);
            int complete = 0;

            for (int j = 0; j < topicList.Count(); j++) {
                
                itemDto = (LearningLibraryDTO) topicList.GetItem(j);
                // The scan stops at the first status 3 child; status 2 children are passed over
                // like any other status.
                if (itemDto.CurriculumStatus == 3 ) {

                    courseDto.CurriculumStatus =  3;
                    selectedTopicIndex = i;
                    selectedLessonIndex = j;
                    break;
                } else if (itemDto.CurriculumStatus == 4) {
                	complete = complete + 1;
                	// Equality with the child count is reached only when every child has status 4.
                	if(complete == topicList.Count())
                    {
                        courseDto.CurriculumStatus = 4;
                        selectedTopicIndex = i + 1;
                        break;
                    } 
                }
            }

            if (courseDto.CurriculumStatus == 3) {
                String stringtme =
                        GetString("HOME_TASK_CURRICULUM_IN_PROGRESS_COURSE_DESCRIPTION");
                stringtme = stringService.ReplaceAll(stringtme, "$",
                        stringService.GetStringValueOfInt((int) (itemDto.DisplayOrder-1)));
                stringtme = stringService.ReplaceAll(stringtme, "#", stringService.GetStringValueOfInt(topicList.Count()));
                // The same three placeholders and markers as in prepareCourseCards, filled from
                // the child where the scan stopped.
                stringtme = stringService.ReplaceAll(stringtme, "@", stringService.GetStringValueOfInt((int) (itemDto.DisplayOrder) ));

                int loc_begin = stringService.IndexOf(stringtme, ";");
                int loc_end = stringService.IndexOf(stringtme, "%");
                String  withoutBeginMarker = stringService.ReplaceAll(stringtme, ";","");
                String  withoutMarkers = stringService.ReplaceAll(withoutBeginMarker, "%","");

                courseDto.DescriptionStartIndex = loc_begin;
                courseDto.DescriptionEndIndex = loc_end-1;
                
                courseDto.Description = withoutMarkers;
                // Same formula as prepareCourseCards: DisplayOrder 4 of 8 gives 3/8.
                courseDto.CourseProgress = (float) (itemDto.DisplayOrder - 1) / topicList.Count();
        } else if (courseDto.CurriculumStatus == 4) {
            courseDto.Description = GetString("HOME_TASK_CURRICULUM_COMPLETED_COURSE_DESCRIPTION");
            courseDto.CourseProgress = 1;
        }
    }
    }
    /**
     * Finds the first child with CurriculumStatus 3 or 2 and derives from it the lesson index, the
     * lesson label, the item's CourseProgress and the two status strings; if no child qualifies,
     * none of these fields change.
     */
    private void updateLessonProgress(LearningLibraryDTO courseDto){
        LearningLibraryDTO itemDto = null;
        int percentageComplete = 0;
        
        IWDObjectList topicList = learningLibraryDao.GetRecordListByParentIdQueryDTO(courseDto.LibraryItemId);
                   
        for (int i = 0; i < topicList.Count(); i++) {
            
            itemDto = (LearningLibraryDTO) topicList.GetItem(i);
            if (itemDto.CurriculumStatus == 3 || 
            	itemDto.CurriculumStatus == 2) 
            {
                // Looks up the progress record whose CourseID equals the given item's id; the loop
                // stops at the first match.
                DPPCurriculumProgressHandler dPPCurriculumProgressHandler = new DPPCurriculumProgressHandler();

                IWDObjectList dppCurriculumyDTOList = dPPCurriculumProgressHandler.mCourseProgressDtoList;
                IStringList pIdList = null;
                for(int j =0;j < dppCurriculumyDTOList.Count();j++)
                {                              
                    DPPCurriculumUnlockProgressDTO dto = (DPPCurriculumUnlockProgressDTO) dppCurriculumyDTOList.GetItem(j);

                    if( stringService.IsEqual(courseDto.LibraryItemId, dto.CourseID))
                    {
                        // LessonCompleted is split on ';', so "a;b" counts as two completed
                        // lessons; null or empty leaves pIdList null.
                        if (dto.LessonCompleted != null)
                        {
                            if(!stringService.IsEqual(dto.LessonCompleted, ""))
                            {
                                pIdList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().SplitString(dto.LessonCompleted, ";");
                            }
                        }
                        break;
                    }
                }

                // Progress is completed lessons over children, for example 2 of 4 gives 0.5;
                // without a matching record the stored CourseProgress is left as it was.
                if(pIdList!=null)
                courseDto.CourseProgress = (float) pIdList.Count() / topicList.Count();

                // The zero-based child index; the label below shows it one-based.
                selectedLessonIndex = i;
                
                lessonLabel = lessonLabel.SetMutableString( stringService.ReplaceAll(GetString("CURRICULUM_LESSON_LBL"),
                		"@", stringService.GetStringValueOfInt(selectedLessonIndex+1) ));
                // The title is appended directly after the lesson label text with no separator
                // added here.
                lessonLabel = lessonLabel.AppendString(itemDto.Title);
                
                if(pIdList!=null)
                percentageComplete = (int)(pIdList.Count()/(float)topicList.Count()*100);
                
                // Completed and remaining percentages always add to 100; with 33 completed the
                // remaining string shows 67.
                courseCompletedStatus = stringService.ReplaceAll( GetString("FoodDiaryView_COURSE_COMPLETED_STATUS"),
                		"$course",stringService.GetStringValueOfInt(percentageComplete));
                courseRemainingStatus = stringService.ReplaceAll( GetString("FoodDiaryView_COURSE_REMAINING_STATUS"),
                        "$course",stringService.GetStringValueOfInt(100-percentageComplete));
                
                break;
            }
        } 
    }

    /**
     * Builds a one-button dialog whose message has the feature name placeholder filled with the
     * localized curriculum title.
     */
    public void OnInfoIconClick() {

        String title = GetString("global_label_DID_YOU_KNOW");
        String message = GetString("Curriculum_INFO_VIEW_CONTENT");
        message = stringService.ReplaceAll(message, "$CURRICULUM_FEATURE_NAME",GetString("CURRICULUM_TITLE"));

        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(GetString("global_label_OK"));
        IDialogAttributes attributes =
                mMobilePlatformFactory.CreateDialogAttributes(
                        title,
                        message,
                        buttonList);

        view.ShowInfoDialog(attributes);
    }

    /**
     * Passes -1 for course, topic and lesson, so any selection made while loading cards is
     * ignored.
     */
    public void OnHomeIconClick() {
        /**
         * Navigate to Curriculum Module's Dashboard.
         */

        view.NavigateToCurriculumView(1,
                curriculumParentId, -1, -1, -1);
    }

    @Override
    public void OnDestroy() {
        // Only delegates to the base class; no fields are released here.
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        // Returns TAG as the class name.
        return TAG;
    }

}
