/*
 * Drives a single curriculum lesson screen. It resolves the lesson's library item and its slides,
 * shows them through the view and tracks the quiz answer. On Next it marks the lesson, and where
 * needed its topic and course, as finished, both in the local DAOs and through queued server
 * requests. When the platform reports application type 6, it works with the DPP list controller
 * and the DPP unlock request; otherwise it uses the curriculum list controller and the lesson
 * progress request. OnCreate loads every lookup the other methods read; if no library item is
 * found it sets dataMissing, and OnViewLoaded then only shows an unavailable dialog. Notifications
 * 160 and 294 are registered when data loads and removed in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.daos.CurriculumProgressTopicLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.daos.LessonDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ArticleDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumLessonProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumProgressTopicLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CurriculumUnlockProgressRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.DPPCurriculumUnlockProgressDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LessonDTO;
import com.selritra.mobile.diabetes.sync.dtos.LivingWithDiabetesDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.QuizModel;
import com.selritra.mobile.diabetes.views.ILessonView;

/**
 * Presenter for ILessonView that also listens to the notification center, so a completion can
 * trigger the progress handlers' UpdateCurriculumData and a follow-up notification.
 */
public class LessonController extends Presenter implements INotificationListener
{
    private ILessonView view;
    /**
     * Lesson record found through the library item's ContentId; its LessonItemId is the parent of
     * the slides in lessonList and is what completion requests report.
     */
    private LessonDTO lessonDto;
    /**
     * Slide currently shown; set by OnSlideChange and replaced by nextLesson once Next passes the
     * quiz check. It stays null until the view loads, and while it is null OnBackButtonClick does
     * nothing outside link mode.
     */
    private LessonDTO currentSlide;
    /**
     * Record whose step number is one past the last loaded slide, fetched in loadSlides.
     */
    private LessonDTO nextLesson;
    /**
     * Children of courseParentId, filled only by isCourseCompleted.
     */
    private IWDObjectList courseLessonList;
    private IWDObjectList lessonList;
    private LessonDAO lessonDAO;
    private LearningLibraryDTO courseItem;
    private LearningLibraryDTO topicItem;
    private IWDObjectList topicSiblings;
    /**
     * Library entry of the lesson being shown. Its ParentID is topicItem, whose ParentID is
     * courseItem, and its DisplayOrder is read as a 1-based position within currentItemList.
     */
    private LearningLibraryDTO currentItem;
	/**
	 * Siblings of currentItem, meaning every entry that shares its ParentID; read once in
	 * OnCreate.
	 */
	private IWDObjectList currentItemList;
	private LearningLibraryDAO learningLibraryDAO;
	private CurriculumListController curriculumListController;
	private DPPCurriculumListController dppCurriculumListController;
	private CurriculumProgressTopicLookUpDTO progressTopic;
	private CurriculumProgressTopicLookUpDAO progressTopicDao;
	private INotificationCenter notificationCenter;
	/**
	 * Last slide of lessonList, set in loadSlides and used to find the following step.
	 */
	private LessonDTO lastLesson;
	private String recordId;
    public static final int LAUNCH_MODE_THROUGH_SKIP_LINK = 1;
    public static final int LAUNCH_MODE_THROUGH_NORMAL_FLOW = 2;
    public static final int LAUNCH_MODE_THROUGH_LINK = 3;
    /**
     * Only LAUNCH_MODE_THROUGH_LINK is tested in this class; any other value follows the
     * curriculum-list paths.
     */
    private int launchMode;
    private IStringService stringService;
    private QuizModel quizModel;
    /**
     * Public results of the latest answer: the correct answer text here, and the matching feedback
     * message below.
     */
    public String mQuizCorrectAnswer;
    public String mQuizFeedbackMessage;
    /**
     * Fixed parent id whose children isCourseCompleted checks; assigned in OnCreate only when data
     * exists.
     */
    private String courseParentId;
    private DataAccessObjectFactory dataAccessObjectFactory;
    /**
     * -1 means no quiz option has been chosen yet. Any chosen index lets Next pass the quiz check,
     * and nothing in this class sets it back to -1.
     */
    private int quizAnswerIndex = -1;
    /**
     * Result of the last sendCompleteDppLessonRequest scan; read on notification 294 to decide
     * whether to post 295.
     */
    private boolean allCourseLessonsCompleted;
    /**
     * True when OnCreate found no library item. In that case none of the other lookups are set,
     * OnViewLoaded shows only the unavailable dialog, and OnDestroy skips unregistering.
     */
    private boolean dataMissing = false;
    public static final String TAG = "LessonController";

    /**
     * Stores the arguments before calling OnCreate itself, because OnCreate reads launchMode,
     * recordId and the list controllers. recordId is used only in link mode; in other modes, the
     * list controller matching the application type must be non-null.
     */
    public LessonController(ILessonView view, CurriculumListController curriculumListController,
            DPPCurriculumListController dPPCurriculumListController, int launchMode, String recordId)
    {
        super(view);
        this.view = view;
        this.recordId = recordId;
        this.curriculumListController = curriculumListController;
        this.dppCurriculumListController = dPPCurriculumListController;
        this.launchMode = launchMode;
        OnCreate();
    }

    /**
     * Loads every lookup the screen needs. In link mode the item comes from recordId; otherwise it
     * is the current lesson of the list controller chosen by application type 6. From that item it
     * walks up two ParentID levels to the topic and the course, then reads the lesson by ContentId
     * and its slides by LessonItemId.
     */
    @Override
    public void OnCreate()
    {
        super.OnCreate();
        lessonDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLessonDAO();
        learningLibraryDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO();

        if (launchMode == LAUNCH_MODE_THROUGH_LINK)
        {
            currentItem = learningLibraryDAO.GetRecord(recordId);
        }
        else
        {
            if (mMobilePlatformFactory.GetApplicationType() == 6)
                currentItem = dppCurriculumListController.GetCurrentLesson();

            else
                currentItem = curriculumListController.GetCurrentLesson();
        }

        if(currentItem!=null){
            // These siblings back hasNextLesson, the next-item lookup in handleLessonCompletion
            // and checkTopicCompleted.
            currentItemList = learningLibraryDAO.GetRecordListByParentIdQueryDTO(currentItem.ParentID);
            stringService = mMobilePlatformFactory.CreateStringService();
            topicItem = learningLibraryDAO.GetRecord(currentItem.ParentID);
            // Assumes the topic record exists; courseItem is the topic's own parent.
            courseItem = learningLibraryDAO.GetRecord(topicItem.ParentID);

            progressTopicDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                    .getCurriculumProgressTopicLookUpDAO();
            progressTopic = progressTopicDao.Read(null, false);

            notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

            lessonDto = lessonDAO.GetRecord(currentItem.ContentId);
            lessonList = lessonDAO.GetRecordListByParentIdQueryDTO(lessonDto.LessonItemId);
            // Listeners are registered only on this path, which is why OnDestroy unregisters only
            // when dataMissing is false.
            registerNotificationListeners();
            courseParentId = "392";
            dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        }
        else{
            dataMissing = true;
        }


    }

    /**
     * Shows the slides and selects the first one; when data is missing, it shows a left-aligned
     * apology dialog with one OK button instead.
     */
    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();
        if (!dataMissing)
        {
            // loadSlides must run before OnSlideChange(0): it replaces the tokens in the slide
            // texts and hides the Next button, which OnSlideChange may then show again.
            this.loadSlides();
            OnSlideChange(0);
            view.SetNavigationBarTitle(GetString("CURRICULUM_TITLE"));
        }

        else{
            IStringList buttonList = mMobilePlatformFactory.CreateStringList();
            buttonList.AddItem(this.GetString("global_label_OK"));

            IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
                    .GetMobilePlatformFactory().CreateDialogAttributes(
                            this.GetString("MSG_WE_ARE_SORRY"),
                            this.GetString("MSG_LESSON_UNAVAILABLE"), buttonList);
            dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
            dialogAttributes
                    .SetDialogBackgroundImage("failure_dialog_background_image");

            view.ShowDataNotAvailableDialog(dialogAttributes);
        }
    }

    /**
     * This method is invoked when lesson slide change to manage the Next button
     * of the last slide
     *
     * @param position
     */

    public void OnSlideChange(int position)
    {
        // Setting the current slide lesson dto

        currentSlide = (LessonDTO) lessonList.GetItem(position);

        // Hiding or showing the Next' footer button

        if (position == lessonList.Count() - 1)
        {
            // Next appears only on the last slide. With five slides, positions 0 to 3 hide it and
            // position 4 shows it; a single-slide lesson shows it at once.
            view.ShowNextButton();

        }
        else
        {
            view.HideNextButton();
        }
    }

    /**
     *
     * @param id
     * @return Video DTO for the given id
     */
    public VideoDTO GetVideoDTO(String id)
    {
        // Delegates to the query enricher; nothing is cached here.
        return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                .getVideoDTOForId(id);
    }
    /**
     *
     * @param articleId
     * @return Living with Diabetes DTO for the given articleId
     */
    public LivingWithDiabetesDTO GetLivingWithDiabetes(String articleId)
    {
        // Queries with a % appended to articleId and, when several records match, returns the last
        // one in the list. It returns null when the list is null or empty.
        IWDObjectList livingWithDiabetesList = null;
        LivingWithDiabetesDTO livingWithDiabetesDTO = null;

        livingWithDiabetesList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getLivingWithDiabetesDAO().GetRecordListByIdQueryDTO(articleId + "%");

        if(livingWithDiabetesList!=null && livingWithDiabetesList.Count()>0){
            livingWithDiabetesDTO = (LivingWithDiabetesDTO) livingWithDiabetesList.GetItem(livingWithDiabetesList.Count()-1);
        }
        return livingWithDiabetesDTO;
    }

    /**
     * Gets the living with diabetes dto for the given id
     *
     * @param id
     */
    public LivingWithDiabetesDTO GetLivingWithDiabetesForCurriculum(String id)
    {
        // Reads by exact id, unlike GetLivingWithDiabetes, which queries with a trailing %.
        LivingWithDiabetesDTO livingWithDiabetesDTO = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getLivingWithDiabetesDAO().GetRecord(id);
        return livingWithDiabetesDTO;
    }

    /**
     *
     * @param articleId
     * @return Fetch the Article DTO from the id passed
     */
    public ArticleDTO GetArticle(String articleId)
    {
        // Plain read by exact id through the article DAO.
        ArticleDTO articleDto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getArticleDAO().GetRecord(articleId);
        return articleDto;
    }

    /**
     *
     * @param quizId
     * @return Quiz object for the quizId
     */
    public QuizModel GetQuizModel(String quizId)
    {
        // Keeps the view's quiz model in quizModel, which OnAnswerOptionClickWithIndex reads, so
        // this must run before any answer is handled.
        quizModel = view.GetQuizModel(quizId);
        return quizModel;
    }

    /**
     * This method handles flows when quiz Next button is clicked without
     * attempting the quiz
     */
    public void OnNextButtonClick()
    {
        // Checking if the quiz is being shown or not
        if (currentSlide != null && currentSlide.Type == 3 && quizAnswerIndex == -1)
        {
            // A slide of type 3 with no recorded answer stops Next with an error dialog, and
            // nothing is saved or sent.
            showQuizError(this.GetString("SlideShow_Lesson_QUIZ_ERROR_MESSAGE"));
            return;
        }
        else
        {
            // Otherwise the step after the loaded slides becomes the current slide.
            currentSlide = nextLesson;
        }

        // Status 4 is the value this class writes when an item is finished. A lesson already at 4
        // skips the saves and requests, and only replays the completion message below.
        if (currentItem.CurriculumStatus != 4)
        {
            currentItem.ReadUnreadStatus = 1;
            currentItem.CurriculumStatus = 4;
            // The library item is saved before the request methods run, because
            // sendCompleteDppLessonRequest rereads the siblings from the DAO and must count this
            // lesson as finished.
            learningLibraryDAO.UpdateRecord(currentItem);

            lessonDto.ReadUnreadStatus = 1;
            lessonDAO.UpdateRecord(lessonDto);
            view.HideNextButton();

            if (mMobilePlatformFactory.GetApplicationType() == 6)
            {
                sendCompleteDppLessonRequest(lessonDto);
            }
            else
                sendCompleteLessonRequest(lessonDto);

            // Both application types also send the lesson status through the query enricher.
            DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                    .SendLessonStatusToServer(lessonDto);
        }
        // Runs whether or not the lesson was already finished, so the completion view appears on
        // every accepted Next.
        handleLessonCompletion();

        // Read after handleLessonCompletion, which in the non-6 course-end branch may have just
        // set the course to 4; in that case notification 162 is not posted.
        if (courseItem.CurriculumStatus != 4)
        {
            notificationCenter.PostNotification(162, null);

        }
    }

    /**
     * This method is to handle flow when quiz option is clicked
     *
     * @param answerIndex
     */
    public void OnAnswerOptionClickWithIndex(int answerIndex)
    {
        // answerIndex is 0-based while correctAnswerIndex is 1-based. With answerIndex 1 and
        // correctAnswerIndex 2, the correct message is chosen and the correct answer text is
        // answers item 1. Requires quizModel from GetQuizModel.
        quizAnswerIndex = answerIndex;
        String quizResultMessage = quizModel.wrongAnswerMessage;
        if (quizAnswerIndex + 1 == quizModel.correctAnswerIndex)
            quizResultMessage = quizModel.correctAnswerMessage;

        mQuizCorrectAnswer = quizModel.answers.GetItem(quizModel.correctAnswerIndex - 1);
        mQuizFeedbackMessage = quizResultMessage;
    }

    /**
     * This is the handler when user clicks the cross button of Course/Unit
     * completion Lesson Screen
     */
    public void OnCompletionMessageCrossButtonClick()
    {

        // Link mode returns to the previous screen. Otherwise the matching list controller gets
        // both isLessonLaunched and isAllCourseCompleted set to true before the view goes home.
        if (launchMode == LAUNCH_MODE_THROUGH_LINK)
        {
            view.NavigateToPreviousView();
        }
        else
        {
            if (mMobilePlatformFactory.GetApplicationType() == 6)
            {

                dppCurriculumListController.isLessonLaunched = true;
                dppCurriculumListController.isAllCourseCompleted = true;
            }
            else
            {

                curriculumListController.isLessonLaunched = true;
                curriculumListController.isAllCourseCompleted = true;

            }
            view.NavigateToHomeView();
        }
    }

    /**
     * Handles a click on the video image of a lesson: evaluates the video rule
     * and marks the video as read
     */
    public void OnVideoImageClick(VideoDTO videoDto)
    {
        // Posts notification 335 with a Rules_List holding the single rule 6;
        // postRulesListNotification uses the same shape with rule 7.
        IIntList rulesList = mMobilePlatformFactory.CreateIntList();
        rulesList.AddItem(6);

        IStringWDObjectDictionary rulesDictionary = mMobilePlatformFactory.CreateStringWDObjectDictionary();
        rulesDictionary.AddItem("Rules_List", rulesList);
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(
                335, rulesDictionary);

        // The video is reread by VideoId instead of using the passed object. It is marked read and
        // sent only when its stored status is not already 1, so repeated clicks send it once.
        VideoDTO videoDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getVideoDAO()
                .GetRecord(videoDto.VideoId);

        if (videoDTO.ReadUnreadStatus != 1)
        {
            videoDTO.ReadUnreadStatus = 1;
            DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                    .UpdateAndSendVideoStatusToServer(videoDTO);
        }
    }

    /**
     * This is the handler when completion message ok button is clicked. When
     * ever user comes to know the curriculum completion message via the course
     * learning library list click, then after the curriculum completion it
     * should navigate to Home View instead of Curriculum home view.
     */
    public void OnCompletionMessageButtonClick()
    {
        if (launchMode == LAUNCH_MODE_THROUGH_LINK)
        {
            view.NavigateToPreviousView();
        }
        else
        {
            // For type 6, home is chosen only when the topic is finished and this was its last
            // lesson. For other types, home needs the course finished and neither a next lesson
            // nor a next topic. Every other case hides the message and returns to the list, and
            // isLessonLaunched is cleared here, whereas the cross button sets it.
            if (mMobilePlatformFactory.GetApplicationType() == 6)
            {

                dppCurriculumListController.isLessonLaunched = false;

                if (topicItem.CurriculumStatus == 4 && !hasNextLesson())
                {
                    view.NavigateToHomeView();
                }
                else
                {
                    view.HideCompletionMessageView();
                    view.NavigateToCurriculumListView();
                }
            }
            else
            {

                curriculumListController.isLessonLaunched = false;

                if (courseItem.CurriculumStatus == 4 && !hasNextLesson() && !hasNextTopic())
                {
                    view.NavigateToHomeView();
                }
                else
                {
                    view.HideCompletionMessageView();
                    view.NavigateToCurriculumListView();
                }

            }
        }
    }

    /**
     * Switches the view to the curriculum list first, then sends the matching list controller two
     * back-button events in a row.
     */
    public void OnNotificationDialogOkButtonClick()
    {
        view.NavigateToCurriculumListView();
        if (mMobilePlatformFactory.GetApplicationType() == 6)
        {
            dppCurriculumListController.OnBackButtonClick();
            dppCurriculumListController.OnBackButtonClick();
        }

        else
        {
            curriculumListController.OnBackButtonClick();
            curriculumListController.OnBackButtonClick();
        }

    }

    /**
     * This handles the back Button click event if lesson is opened from
     * different place than CurriculumListController its needs to be handled
     * differently for that purpose launchMode is used
     */
    public void OnBackButtonClick()
    {
        if (launchMode == LAUNCH_MODE_THROUGH_LINK)
        {
            view.NavigateToPreviousView();
        }
        else
        {
            if (currentSlide != null)
            {
                if (mMobilePlatformFactory.GetApplicationType() == 6)
                {
                    // When the list controller was launched as a home task, back always returns to
                    // the list. Otherwise a slide of type 4 keeps the user on the lesson; the
                    // non-6 branch below follows the same rule.
                    if (dppCurriculumListController.mLaunchMode == DPPCurriculumListController.LAUNCH_MODE_HOME_TASK)
                    {

                        view.NavigateToCurriculumListView();
                    }

                    else
                    {
                        if (currentSlide.Type == 4)
                            // back navigation is disabled on this slide type
                            return;

                        view.NavigateToCurriculumListView();
                    }
                }
                else
                {
                    if (curriculumListController.mLaunchMode == CurriculumListController.LAUNCH_MODE_HOME_TASK)
                    {

                        view.NavigateToCurriculumListView();
                    }

                    else
                    {

                        if (currentSlide.Type == 4)
                            // back navigation is disabled on this slide type
                            return;

                        view.NavigateToCurriculumListView();
                    }
                }
            }
        }
    }

    /**
     * Notification 160 runs the progress handler for the application type and, having no break,
     * continues into the 294 branch. The 294 branch posts 295 only for application type 6, and
     * only when the last DPP request found every lesson of the course finished.
     */
    @Override
    public void OnNotificationEvent(int notificationId, IWDObject dataContext)
    {
        switch (notificationId)
        {
            case 160:
                if(mMobilePlatformFactory.GetApplicationType()==6){
                    DPPCurriculumProgressHandler dppCurriculumProgressHandler = new DPPCurriculumProgressHandler();
                    dppCurriculumProgressHandler.UpdateCurriculumData();
                }

                else{        
                    CurriculumProgressHandler curriculumProgressHandler = new CurriculumProgressHandler();
                    curriculumProgressHandler.UpdateCurriculumData();
                }
            case 294:

                if (mMobilePlatformFactory.GetApplicationType() == 6 && allCourseLessonsCompleted)
                {
                    notificationCenter.PostNotification(295, null);
                }
                break;
        }
    }

    /**
     * Unregisters only if OnCreate registered, then drops every reference so the view and the list
     * controllers are no longer held.
     */
    @Override
    public void OnDestroy()
    {
        if(!dataMissing){
            unregisterNotificationListeners();
        }
        this.view = null;
        lessonDto = null;
        currentSlide = null;
        nextLesson = null;
        courseItem = null;
        courseLessonList = null;
        lessonList = null;
        lessonDAO = null;
        topicItem = null;
        topicSiblings = null;
        currentItem = null;
        currentItemList = null;
        learningLibraryDAO = null;
        this.curriculumListController = null;
        this.dppCurriculumListController = null;
        progressTopic = null;
        progressTopicDao = null;
        notificationCenter = null;
        lastLesson = null;
        stringService = null;
        courseParentId = null;
        quizModel = null;
        mQuizCorrectAnswer = null;
        mQuizFeedbackMessage = null;
        super.OnDestroy();
    }

    /**
     * The two ids here must stay in step with unregisterNotificationListeners.
     */
    private void registerNotificationListeners()
    {
        notificationCenter.RegisterNotificationListener(
                294, this);
        notificationCenter.RegisterNotificationListener(
                160, this);
    }

    private void unregisterNotificationListeners()
    {
        notificationCenter.UnRegisterNotificationListener(
                294, this);
        notificationCenter.UnRegisterNotificationListener(
                160, this);
    }

    /**
     * Picks and shows the completion message after the lesson has been marked finished, and link
     * mode shows only an OK button. Otherwise it checks the topic rule, then handles exactly one
     * of three cases: another lesson after this one, another topic in the course (non-6 only), or
     * the end of the course. Along the way it updates topic and course statuses and the list
     * controller flags.
     */
    private void handleLessonCompletion()
    {

        IDateTime todayDateTime = mMobilePlatformFactory.CreateDateTime();
        // user timezone
        int userTimeZoneOffset = mMobilePlatformFactory.GetTimeZoneProvider()
                .GetTimeZoneOffsetInMinutesForUserTimeZone(todayDateTime);
        // Shifts the current instant by the user's offset in minutes; for example, an offset of
        // -300 subtracts 18,000,000 ms.
        IDateTime userDate = mMobilePlatformFactory.CreateDateTime(todayDateTime.GetTimeInMilliseconds()
                + (userTimeZoneOffset * 60 * 1000));
        IMutableString lessonCompleteString = mMobilePlatformFactory.CreateMutableString();
        mMobilePlatformFactory.CreateStringService();
        long currentLessonNumber = currentItem.DisplayOrder;
        mMobilePlatformFactory.CreateCalendarAdapter(userDate, null, 0).AddDaysOfMonth(-5);
        // DisplayOrder is used as a 1-based position, so GetItem(DisplayOrder) is the entry after
        // the current one; for DisplayOrder 2 that is index 2, the third sibling. For the last
        // lesson no such entry exists, and the next-topic branch replaces a null result.
        LearningLibraryDTO nextLearningLibraryDTO = (LearningLibraryDTO) currentItemList
                .GetItem((int) currentItem.DisplayOrder);

        if (LAUNCH_MODE_THROUGH_LINK == launchMode)
        {

            view.ShowCompletionMessageView(null, null,
                    this.GetString("LESSON_COMPLET_OK"));
        }

        else
        {

            // Runs before the case choice, so the rule notification can be posted on every
            // non-link path.
            checkTopicCompleted();

            if (hasNextLesson())
            {
                // beyond the currentIndex exists

                int nextIndex = (int) (currentItem.DisplayOrder + 1);
                // Same next-sibling lookup as nextLearningLibraryDTO above; nextIndex turns the
                // current 1-based position into the next lesson's number.
                LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) currentItemList
                        .GetItem((int) currentItem.DisplayOrder);

                // Only the non-6 variant marks the course and topic as started (status 3), and it
                // never lowers a topic that is already at 4.
                switch (mMobilePlatformFactory.GetApplicationType())
                {
                    case 6:
                        break;
                    default:

                        markCourseStarted();

                        if (topicItem.CurriculumStatus != 4)
                        {
                            topicItem.CurriculumStatus = 3;
                            learningLibraryDAO.UpdateRecord(topicItem);
                        }
                        break;
                }
                if (mMobilePlatformFactory.GetApplicationType() == 6)
                    dppCurriculumListController.isCurrentLessonCompleted = true;
                else

                    curriculumListController.isCurrentLessonCompleted = true;

                stringService.ReplaceAll(this.GetString("CURRICULUM_NEXT_LESSON_NAME"), "$",
                        learningLibraryDTO.Title);

                // The button title fills $lessonNumber with nextIndex, so finishing lesson 2 gives
                // 3.
                String lessonButtonTitle = stringService.ReplaceAll(
                        this.GetString("SlideShow_Lesson_BUTTON_TITLE_COMPLETION_MESSAGE"),
                        "$lessonNumber", stringService.GetStringValueOfInt(nextIndex));
                view.ShowCompletionMessageView("", "",
                        lessonButtonTitle);
            }
            else if (hasNextTopic())
            {
                // Next Unit is Available

                String topicRecapMessage = stringService.ReplaceAll(topicItem.RecapDescription,
                        "$CURRICULUM_FEATURE_NAME", this.GetString("CURRICULUM_TITLE"));

                // This branch is reached only for non-6 apps, because hasNextTopic returns false
                // for type 6; curriculumListController is therefore the controller in use.
                curriculumListController.isCurrentCourseCompleted = true;
                // nextIndex is the next topic's 1-based position, appended to the button title.
                int nextIndex = (int) (topicItem.DisplayOrder + 1);

                if (nextLearningLibraryDTO == null)
                {
                    // When no sibling follows, the next lesson is the first child of the next
                    // topic, which is the course child at index topicItem.DisplayOrder, again read
                    // as 1-based.
                    LearningLibraryDTO mParentLearningLibraryDTO = (LearningLibraryDTO) learningLibraryDAO
                            .GetRecordListByParentIdQueryDTO(courseItem.LibraryItemId)
                            .GetItem((int) topicItem.DisplayOrder);

                    IWDObjectList recordList = learningLibraryDAO
                            .GetRecordListByParentIdQueryDTO(mParentLearningLibraryDTO.LibraryItemId);

                    nextLearningLibraryDTO = (LearningLibraryDTO) recordList.GetItem(0);
                }

                // A next lesson in status 1 clears mIsNextCourseShouldLaunch and shows no
                // completion view here. Any other status sets the flag and shows the topic recap
                // with the next-topic button.
                if (nextLearningLibraryDTO.CurriculumStatus == 1)
                {
                    curriculumListController.mIsNextCourseShouldLaunch = false;
                }
                else
                {
                    curriculumListController.mIsNextCourseShouldLaunch = true;
                    view.ShowCompletionMessageView(topicRecapMessage, "",
                            lessonCompleteString.AppendString(
                                    this.GetString("SlideShow_Course_BUTTON_TITLE_COMPLETION_MESSAGE")).AppendInt(nextIndex).ReturnString());
                }

                // The topic is marked read and finished once, after the message has been chosen.
                if (topicItem.CurriculumStatus != 4)
                {
                    topicItem.ReadUnreadStatus = 1;
                    topicItem.CurriculumStatus = 4;
                    learningLibraryDAO.UpdateRecord(topicItem);
                }
            }

            else
            {
                // show course completion message

                String courseRecapMessage;

                // Only non-6 apps build a course recap, mark the course finished and queue a sync.
                // The sync is queued only on the first transition to 4.
                if (mMobilePlatformFactory.GetApplicationType() != 6)
                {
                    courseRecapMessage = stringService.ReplaceAll(courseItem.RecapDescription,
                            "$CURRICULUM_FEATURE_NAME", this.GetString("CURRICULUM_TITLE"));

                    if (courseItem.CurriculumStatus != 4)
                    {
                        courseItem.ReadUnreadStatus = 1;
                        courseItem.CurriculumStatus = 4;
                        learningLibraryDAO.UpdateRecord(courseItem);
                        queueSyncUpdates();
                    }
                }
                else
                {
                    // For type 6, the DPP controller is flagged instead, and no recap text is
                    // shown.
                    dppCurriculumListController.isCurrentCourseCompleted = true;
                    courseRecapMessage = null;
                }


                // The rating check runs only for a course whose title contains Diabetes 101, and
                // only when the APP_RATING feature is on. The title is read from
                // curriculumListController for both application types.
                if(stringService.IsContains(curriculumListController.getCurrentCourseDto().Title,"Diabetes 101")){

                    if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.APP_RATING)){

                        IWDObjectList appRatingFeatureResponseList = dataAccessObjectFactory.getRatingFeatureListLookUpDAO().Read(null, false);

                        RatingFeatureLookUpDTO appRatingFeatureResponseDTO = null;

                        RatingFeatureItemDTO appRatingFeatureItemDTO = null;
                        // Searches every lookup entry for a feature item whose FeatureID equals
                        // the string of 3, and the labelled break leaves both variables on the
                        // match. Without a match they keep the last entries examined, or stay null
                        // if the lists were empty.
                        ratingFeatureLoop:
                        for(int i =0; i< appRatingFeatureResponseList.Count(); i++){
                            appRatingFeatureResponseDTO = (RatingFeatureLookUpDTO)appRatingFeatureResponseList.GetItem(i);

                            for(int j =0; j< appRatingFeatureResponseDTO.AppRatingFeatureList.Count(); j++){
                                appRatingFeatureItemDTO = (RatingFeatureItemDTO)appRatingFeatureResponseDTO.AppRatingFeatureList.GetItem(j);

                                if(stringService.IsEqual(appRatingFeatureItemDTO.FeatureID, stringService.GetStringValueOfInt(3))){
                                    break ratingFeatureLoop;
                                }
                            }
                        }

                        // get the latest AppRatingRequestDTO from the db and check for the prompt status
                        AppRatingRequestDAO appRatingRequestDAO = dataAccessObjectFactory.getAppRatingRequestDAO();
                        // With no stored requests, the prompt is requested at once. Otherwise the
                        // list is sorted and its last entry is taken as the latest request.
                        IWDObjectList appRatingrequestList = appRatingRequestDAO.GetAllRecords();
                        if(appRatingrequestList != null && appRatingrequestList.Count() > 0){
                            appRatingrequestList = view.GetBaseController().sort(appRatingrequestList, 0,appRatingrequestList.Count()-1 );
                            AppRatingRequestDTO appRatingRequestDTO = (AppRatingRequestDTO)appRatingrequestList.GetItem(appRatingrequestList.Count()-1);

                            // PromptStatus 0 requests the prompt immediately. Statuses 1 and 2,
                            // and any other value, each compute the next allowed prompt time from
                            // PromptedDateTime with their own interval: rate-us and no-thanks days
                            // come from the lookup entry, snooze days from the feature item.
                            if(appRatingRequestDTO.PromptStatus == 0){

                                BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(3);
                                notificationCenter.PostNotification(248, null);

                            }
                            else{


                                IDateTime appRatingDialogCurrentDateTime = mMobilePlatformFactory.CreateDateTime();

                                long currentDateMillis = appRatingDialogCurrentDateTime.GetTimeInMilliseconds();

                                long promptDateMillis =  0;

                                if(appRatingRequestDTO.PromptStatus == 1){
                                    promptDateMillis = view.GetBaseController().GetDateTimeInMilliesForRateNow(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis, appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,
                                            appRatingRequestDTO.PromptedDateTime.OlsonId, appRatingFeatureResponseDTO.RateUsIntervalInDays);

                                }
                                else  if(appRatingRequestDTO.PromptStatus == 2){
                                    promptDateMillis = view.GetBaseController().GetDateTimeInMilliesForLater(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis, appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins,
                                            appRatingRequestDTO.PromptedDateTime.OlsonId, appRatingFeatureItemDTO.SnoozedDurationInDays);
                                }
                                else{
                                    promptDateMillis = view.GetBaseController().GetDateTimeInMilliesForNoThanks(appRatingRequestDTO.PromptedDateTime.UnixTimeStampInMillis,
                                            appRatingRequestDTO.PromptedDateTime.TimeZoneOffsetInMins, appRatingRequestDTO.PromptedDateTime.OlsonId, appRatingFeatureResponseDTO.NoThanksIntervalInDays);
                                }

                                // The prompt is requested only once that time has passed and the
                                // stored record with id 3 is either absent or not in status 1. For
                                // example, status 2 with a prompt time one hour ago and no stored
                                // record posts 248.
                                AppRatingRequestDTO databaseAppRatingRequestDTO = appRatingRequestDAO.GetRecord(stringService.GetStringValueOfInt(3));

                                // if the current time is past the prompt time, the rating dialog is requested
                                if((databaseAppRatingRequestDTO == null && currentDateMillis > promptDateMillis) || (databaseAppRatingRequestDTO != null && databaseAppRatingRequestDTO.PromptStatus != 1&& currentDateMillis > promptDateMillis)){
                                    BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(3);
                                    notificationCenter.PostNotification(248, null);

                                }
                            }
                        }
                        else{
                            BaseController.AppRatingFeatureID = stringService.GetStringValueOfInt(3);
                            notificationCenter.PostNotification(248, null);
                        }
                    }
                }
                // Non-6 completion flags all courses done on the list controller. It adds the
                // curriculum completion text only when every child of courseParentId is finished.
                if (mMobilePlatformFactory.GetApplicationType() != 6)
                {
                    curriculumListController.isAllCourseCompleted = true;
                    if (isCourseCompleted())
                    {
                        String curriculumCompletionMessage = stringService.ReplaceAll(
                                this.GetString("CURRICULUM_COMPLETION_MESSAGE"), "$CURRICULUM_FEATURE_NAME",
                                this.GetString("CURRICULUM_TITLE"));
                        view.ShowCompletionMessageView(courseRecapMessage, curriculumCompletionMessage,
                                this.GetString("global_label_DONE"));
                    }
                    else
                        view.ShowCompletionMessageView(courseRecapMessage, "",
                                this.GetString("global_label_DONE"));
                }
                else
                {
                    // For type 6, checkAllCoursesCompleted may set the DPP controller's
                    // isAllCourseCompleted; both outcomes show empty messages with a Done button.
                    if (checkAllCoursesCompleted())
                    {
                        stringService.ReplaceAll(
                                this.GetString("CURRICULUM_COMPLETION_MESSAGE"), "$CURRICULUM_FEATURE_NAME",
                                this.GetString("CURRICULUM_TITLE"));
                        view.ShowCompletionMessageView("", "",
                                this.GetString("global_label_DONE"));
                    }
                    else
                        view.ShowCompletionMessageView("", "",
                                this.GetString("global_label_DONE"));
                }

            }
        }
    }

    /**
     * Posts the rule 7 notification when every sibling other than the current lesson is finished
     * and the topic is not yet at 4. The current lesson is exempted by LibraryItemId, so its entry
     * counts as finished whatever status it holds. A topic already at 4 fails on the first entry,
     * so the notification goes out only once; an empty list leaves isCompleted true and posts it.
     */
    private void checkTopicCompleted()
    {
        boolean isCompleted = true;

        for (int i = 0; i < currentItemList.Count(); i++)
        {
            LearningLibraryDTO libraryDTO = (LearningLibraryDTO) currentItemList.GetItem(i);
            if (topicItem.CurriculumStatus == 4 ||
                    (libraryDTO.CurriculumStatus != 4 && !stringService.IsEqual(libraryDTO.LibraryItemId, currentItem.LibraryItemId)))
            {
                isCompleted = false;
                break;
            }
            else
                isCompleted = true;
        }
        if (isCompleted)
        {
            postRulesListNotification();
        }
    }

    /**
     * Post the notification for rules list
     */
    private void postRulesListNotification()
    {
        IStringWDObjectDictionary rulesDictionary = mMobilePlatformFactory.CreateStringWDObjectDictionary();
        IIntList rulesList = mMobilePlatformFactory.CreateIntList();
        rulesList.AddItem(7);
        rulesDictionary.AddItem("Rules_List", rulesList);
        INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.PostNotification(335,
                rulesDictionary);
    }

    private void queueSyncUpdates()
    {
        // Reached only when handleLessonCompletion moves a non-6 course to status 4 for the first
        // time.
        mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer().QueueSyncUpdatesRequest();
    }

    private boolean isCourseCompleted()
    {
        // The list is reread on each call. The method returns false at the first child not at
        // status 4, and true when every child is finished or there are none.
        courseLessonList = learningLibraryDAO.GetRecordListByParentIdQueryDTO(courseParentId);
        for (int i = 0; i < courseLessonList.Count(); i++)
        {
            LearningLibraryDTO lessonDTO = (LearningLibraryDTO) courseLessonList.GetItem(i);
            if (lessonDTO.CurriculumStatus != 4)
                return false;
        }
        return true;
    }

    /**
     * Treats topicItem's siblings, the children of its parent, as the courses, and returns false
     * at the first one not at 4. On success, including an empty list, it also sets the DPP
     * controller's isAllCourseCompleted.
     */
    private boolean checkAllCoursesCompleted()
    {
        boolean isCompleted = true;
        topicSiblings = learningLibraryDAO.GetRecordListByParentIdQueryDTO(topicItem.ParentID);
        for (int i = 0; i < topicSiblings.Count(); i++)
        {
            LearningLibraryDTO libraryDTO = (LearningLibraryDTO) topicSiblings.GetItem(i);
            if (libraryDTO.CurriculumStatus != 4)
            {

                isCompleted = false;
                break;
            }
            else
                isCompleted = true;
        }
        if (isCompleted)
        {
            dppCurriculumListController.isAllCourseCompleted = true;
            return true;
        }
        else
            return false;
    }

    /**
     * Moves the course to status 3 unless it is already at 4, so a finished course is never
     * reopened.
     */
    private void markCourseStarted()
    {
        if (courseItem.CurriculumStatus != 4)
        {
            // the record is not finished earlier
            courseItem.CurriculumStatus = 3;
            learningLibraryDAO.UpdateRecord(courseItem);
        }
    }

    /**
     * Loads all lesson slides and shows them
     *
     */
    private void loadSlides()
    {
        // Expects at least one slide, since the last index is Count() - 1.
        lastLesson = (LessonDTO) lessonList.GetItem(lessonList.Count() - 1);

        view.HideNextButton();

        // nextLesson is the step one past the last loaded slide under the same LessonItemId; for
        // example, step 6 after slides that end at step 5. Next later makes it the current slide.
        nextLesson = lessonDAO.GetRecordByStepNumberQueryDTO(lessonDto.LessonItemId,
                lastLesson.StepNumber + 1);

        for (int indexSlideShow = 0; indexSlideShow < lessonList.Count(); indexSlideShow++)
        {
            LessonDTO tempLesson = (LessonDTO) lessonList.GetItem(indexSlideShow);

            // Regex replacement runs first, then token replacement on Content and, when it is
            // non-empty, on ResourcePath.
            tempLesson.Content = RegexReplacementController.GetUpdatedString(tempLesson.Content);

            tempLesson.Content = replaceTokens(tempLesson.Content);

            if (!stringService.IsNullOrEmpty(tempLesson.ResourcePath))
                tempLesson.ResourcePath = replaceTokens(tempLesson.ResourcePath);

        }

        for (int indexSlideShow = 0; indexSlideShow < lessonList.Count(); indexSlideShow++)
        {
            // ImageUrl never goes through replaceTokens, so its single token is handled in this
            // second pass, together with $product_name in Content.
            LessonDTO tempLesson = (LessonDTO) lessonList.GetItem(indexSlideShow);
            // Check if the imageURL in lesson contains "$ELOGBGUOMID". If yes,
            // replace it with the bg unit id
            if (stringService.IsContains(tempLesson.ImageUrl, "$ELOGBGUOMID"))
            {

                tempLesson.ImageUrl = stringService.ReplaceAll(tempLesson.ImageUrl, "$ELOGBGUOMID", stringService
                        .GetStringValueOfInt(AppSupportResource.GetBgUnitId()));
            }

            // Check if content contains "$product_name". If yes, replace it with
            // application name
            tempLesson.Content = stringService.ReplaceAll(tempLesson.Content, "$product_name",
                    this.GetString("global_label_APPLICATION_NAME"));
        }

        // Hands the list to the view; the DTOs were changed in place.
        view.ShowSlideShowView(lessonList);

    }

    /**
     * Reports a non-6 lesson as finished. The lesson is reread by LessonItemId and sent with
     * EntrySourceId 1, with the lesson's library parent as ResourceParentId.
     */
    private void sendCompleteLessonRequest(LessonDTO originalLesson)
    {
        IDiabetesNetRequestQueuer diab = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();

        LessonDTO lessonDTO = lessonDAO.GetRecord(originalLesson.LessonItemId);

        CurriculumLessonProgressRequestDTO curriculumLessonProgressRequestDTO = new CurriculumLessonProgressRequestDTO();

        curriculumLessonProgressRequestDTO.EntrySourceId = 1;
        curriculumLessonProgressRequestDTO.ResourceId = lessonDTO.LessonItemId;
        curriculumLessonProgressRequestDTO.ResourceParentId = currentItem.ParentID;
        diab.FireCompleteCurriculumLessonRequest(curriculumLessonProgressRequestDTO);

    }

    private void sendCompleteDppLessonRequest(LessonDTO originalLesson)
    {
        IDiabetesNetRequestQueuer diab = (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();

        LessonDTO lessonDTO = lessonDAO.GetRecord(originalLesson.LessonItemId);

        CurriculumUnlockProgressRequestDTO requestDTO = new CurriculumUnlockProgressRequestDTO();
        // The DPP request carries the lesson's library id, and its parent as CourseID.
        requestDTO.LessonID = currentItem.LibraryItemId;
        requestDTO.CourseID = currentItem.ParentID;

        // row version id of the current course
        DPPCurriculumProgressHandler handler = new DPPCurriculumProgressHandler();
        // Copies RowVersionID from the progress entry whose CourseID matches the parent. The loop
        // does not stop early, so with duplicates the last match wins; with no match RowversionID
        // keeps its default.
        IWDObjectList courseDTOList = handler.mCourseProgressDtoList;
        for (int i = 0; i < courseDTOList.Count(); i++)
        {
            DPPCurriculumUnlockProgressDTO progressDTO = (DPPCurriculumUnlockProgressDTO) courseDTOList
                    .GetItem(i);
            if (stringService.IsEqual(progressDTO.CourseID, currentItem.ParentID))
                requestDTO.RowversionID = progressDTO.RowVersionID;
        }

        // Starts true and turns false at the first sibling not at status 4. This lesson was saved
        // as 4 before this call, so it counts as finished, and an empty sibling list keeps the
        // value true.
        allCourseLessonsCompleted = true;

        IWDObjectList courseList;
        courseList = learningLibraryDAO.GetRecordListByParentIdQueryDTO(currentItem.ParentID);

        for (int i = 0; i < courseList.Count(); i++)
        {
            LearningLibraryDTO lessonLibraryDto = (LearningLibraryDTO) courseList.GetItem(i);
            if (lessonLibraryDto.CurriculumStatus != 4)
            {
                allCourseLessonsCompleted = false;
                break;
            }
        }

        // calling the api to complete the lesson resource

        if (allCourseLessonsCompleted)
        {
            // When every lesson is done, topicItem is also set to 4 locally and IsCourseCompleted
            // is sent as 1; otherwise it is sent as 2.
            topicItem.CurriculumStatus = 4;
            learningLibraryDAO.UpdateRecord(topicItem);
            requestDTO.IsCourseCompleted = 1;

        }
        else
        {
            requestDTO.IsCourseCompleted = 2;
        }

        diab.FireCompleteDPPCurriculumLessonRequest(requestDTO);

    }

    /**
     * Displays an error message if user tries to go ahead of the lesson
     *
     * @param message
     */
    private void showQuizError(String message)
    {
        // Untitled, centered dialog with a single OK button.
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(this.GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDialogAttributes("", message, buttonList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowQuizErrorMessage(dialogAttributes);
    }

    /**
     * Returns true if there are more lessons beyond current index
     */

    private boolean hasNextLesson()
    {
        // DisplayOrder is a 1-based position within currentItemList. With 5 siblings, order 3
        // gives true and order 5 gives false.
        return currentItem.DisplayOrder != currentItemList.Count();
    }

    /**
     * Returns true if there is a topic beyond the current topic
     */
    private boolean hasNextTopic()
    {
        // Always false for application type 6. Otherwise the siblings of topicItem are reread, and
        // the topic is the last one when its DisplayOrder equals their count, for example topic 4
        // of 4.
        if (mMobilePlatformFactory.GetApplicationType() == 6)
            return false;
        else
        {
            topicSiblings = learningLibraryDAO.GetRecordListByParentIdQueryDTO(topicItem.ParentID);

            if (topicItem.DisplayOrder != topicSiblings.Count())
                return true;
            else
                return false;
        }

    }

    /**
     * This is the method to perform the string replacement tasks for various
     * strings
     *
     * @param oldUrl
     */
    private String replaceTokens(String oldUrl)
    {
        // Uses a fresh string service and replaces each token in turn. $ELOGBGUOM is also the
        // start of $ELOGBGUOMID; the longer token is handled only for ImageUrl in loadSlides,
        // which never comes through here.
        IStringService stringService = mMobilePlatformFactory.CreateStringService();

        // $FN takes the patient's first name from the query enricher.
        oldUrl = stringService.ReplaceAll(oldUrl, "$FN", DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().FirstName);
        oldUrl = stringService.ReplaceAll(oldUrl, "$HypoBG", AppSupportResource.GetHypoUpperLimitPlusOne());

        oldUrl = stringService.ReplaceAll(oldUrl, "$APP_DOMAIN_URL", MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().GetPortalURL());

        oldUrl = stringService.ReplaceAll(oldUrl, "$ELOGBGUOM", AppSupportResource.GetBgUnit());

        oldUrl = stringService.ReplaceAll(oldUrl, "$WEIGHTUOM", AppSupportResource.GetWeightUnit());

        return oldUrl;
    }

    /**
     * Returns the TAG constant.
     */
    @Override
    public String GetClassName()
    {
        return LessonController.TAG;
    }
}
