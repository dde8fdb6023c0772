/*
 * Shows a chain of psychosocial surveys, records the answers the user picks, and queues one save
 * request each time Done is pressed. The survey list comes from the navigation bar presenter when
 * the view loads. loadSurvey turns each question DTO into a view model and splits the questions
 * into a shown list and a held-back child list. OnAnswerSelected edits the selections, and
 * OnDoneButtonClick builds the request and then calls computeFeedback, which sets the feedback
 * text or moves to the next survey. The save outcome comes back later through notifications
 * 285–287, and OnNotificationEvent sends each one to completion, server-error or no-network
 * handling.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyAnswerDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyAnswerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyQuestionDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveyResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.PsychoSocialSurveySaveRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.PsychosocialSurveyModel;
import com.selritra.mobile.diabetes.views.IPsychosocialSurveyView;

/**
 * The base Presenter supplies mMobilePlatformFactory, mResourceProvider and GetString, which are
 * used throughout. As an INotificationListener, this class gets save outcomes asynchronously
 * instead of as a return value.
 */
public class PsychosocialSurveyController extends Presenter implements INotificationListener {
    public static final String TAG = "PsychosocialSurveyController";
    private IPsychosocialSurveyView view;
    private PsychoSocialSurveyDTO currentSurvey;
    /**
     * Kept only so surveyList can be read from it in OnViewLoaded.
     */
    private PsychoSocialSurveyResponseDTO surveyResponse;
    private INotificationCenter notificationCenter;
    IStringService stringService;

    private NavigationBarController navigationBarController;

	/**
	 * Holds the current survey's non-primary questions. In mode 1, selectSingleAnswer copies a
	 * matching one into the shown list when an answer names it as its child.
	 */
	public IWDObjectList mPsychosoicalSurveyChildQuestionlList;
    /**
     * Holds the questions the view displays. OnDoneButtonClick submits exactly these, and
     * OnAnswerSelected indexes into them by position.
     */
    public IWDObjectList mPsychosoicalSurveyModelList;

    /* Survey screen mode (1 to 5); mode 1 walks through the surveys one after another */
    private int mode;

    /**
     * Stays null when the navigation bar has no response, and OnViewLoaded treats that the same as
     * an empty list.
     */
    private IWDObjectList surveyList;

    /**
     * Index of the next survey to load. It is set to 1 only in mode 1, after survey 0 is shown,
     * and computeFeedback advances it.
     */
    private int surveyIndex;

    /**
     * Filled by computeFeedback and shown by onSurveyComplete outside mode 1. It keeps its last
     * value when computeFeedback only moves to the next survey.
     */
    private String feedbackMessage = "";

    /**
     * Set at the start of computeFeedback. Outside mode 1, once it is true a second Done press
     * goes home instead of saving again. In mode 1, onSurveyComplete needs it true to finish.
     */
    private boolean saveRequested;

    /**
     * OnCreate runs inside the constructor, so the view must already return a navigation bar, and
     * the listeners are live from construction until OnDestroy.
     */
    public PsychosocialSurveyController(IPsychosocialSurveyView view, int mode) {
        super(view);
        this.view = view;
        this.mode = mode;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // The cast requires the navigation bar's presenter to be a NavigationBarController; any
        // other type throws ClassCastException here.
        navigationBarController = (NavigationBarController) view.GetNavigationBar().GetPresenter();
        mPsychosoicalSurveyModelList = mMobilePlatformFactory.CreateWDObjectList();
        mPsychosoicalSurveyChildQuestionlList = mMobilePlatformFactory.CreateWDObjectList();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();
        registerListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // The response is read at view-load time, not at construction, so it reflects whatever the
        // navigation bar holds when the view appears.
        surveyResponse = navigationBarController.GetPsychoSocialSurveyResponseDTO();
        if(surveyResponse!= null)
            surveyList = surveyResponse.PsychoSocialSurveysList;
        // For a null or empty list, only a placeholder title is shown. No survey is loaded, and
        // the Done button is left as the view set it.
        if (null == surveyList || surveyList.Count() <= 0)
            view.ShowSurveyTitleView("Survey list is empty");
        else {
            loadFirstSurvey();
        }
    }

    private void loadFirstSurvey() {
        currentSurvey = (PsychoSocialSurveyDTO) surveyList.GetItem(0);
        loadSurvey(currentSurvey);
        view.ShowSurveyTitleView(currentSurvey.SurveyTitle);
        // With 3 surveys the button reads the "next" label; with 1 it reads Done at once.
        if (surveyList.Count() > 1)
            view.SetDoneButtonText(mResourceProvider.GetString("label_next_med"));
        else
            view.SetDoneButtonText(mResourceProvider.GetString("global_label_DONE"));
        // Done starts disabled and only OnAnswerSelected or selectSingleAnswer enables it again.
        view.DisableDoneButton();
        // Setting surveyIndex to 1 lets the first computeFeedback pass load survey 1.
        if(mode == 1)
            surveyIndex = 1;
        else
            view.ShowShadowOnDoneButtonCardView();
    }

    /**
     * The parameter hides the field, yet the score check reads this.currentSurvey. Each caller
     * assigns the field before calling, so both refer to the same survey.
     */
    private void loadSurvey(PsychoSocialSurveyDTO currentSurvey) {
        view.ShowSurveyDescriptionView(currentSurvey.SurveyDescription);
        // Clearing both lists drops the previous survey's models and selections before the new
        // questions are added.
        mPsychosoicalSurveyModelList.RemoveAll();
        mPsychosoicalSurveyChildQuestionlList.RemoveAll();
        IWDObjectList questionList = currentSurvey.PsychoSocialSurveyResponseQuestionList;
        for (int i = 0; i < questionList.Count(); i++) {
            PsychoSocialSurveyQuestionDTO psychoSocialSurveyQuestionDTO = (PsychoSocialSurveyQuestionDTO) questionList.GetItem(i);
            PsychosocialSurveyModel mPsychosoicalSurveyModel = new PsychosocialSurveyModel();

            mPsychosoicalSurveyModel.surveyQuestionId = psychoSocialSurveyQuestionDTO.QuestionID;
            mPsychosoicalSurveyModel.surveyQuestionType = psychoSocialSurveyQuestionDTO.QuestionType;
            mPsychosoicalSurveyModel.surveyQuestion = psychoSocialSurveyQuestionDTO.Description;
            IWDObjectList answerList = psychoSocialSurveyQuestionDTO.PsychoSocialSurveyResponseAnswerList;

            mPsychosoicalSurveyModel.answerOptionTitleTextList = mMobilePlatformFactory.CreateStringList();
            mPsychosoicalSurveyModel.answerOptionSubTextList = mMobilePlatformFactory.CreateStringList();

            mPsychosoicalSurveyModel.answerScoreDictionary = mMobilePlatformFactory.CreateIntIntDictionary();
            mPsychosoicalSurveyModel.feedbackMessageDictionary = mMobilePlatformFactory.CreateIntStringDictionary();
            mPsychosoicalSurveyModel.selectedAnswerIdList = mMobilePlatformFactory.CreateIntList();

            mPsychosoicalSurveyModel.answerChildQuestionIdDictionary = mMobilePlatformFactory.CreateIntIntDictionary();
            mPsychosoicalSurveyModel.surveyMutuallyExclusiveOptionList = mMobilePlatformFactory.CreateIntIntListDictionary();

            mPsychosoicalSurveyModel.answerFeedbackTypeDictionary = mMobilePlatformFactory.CreateIntIntDictionary();

            for (int j = 0; j < answerList.Count(); j++) {
                PsychoSocialSurveyAnswerDTO answerDTO = (PsychoSocialSurveyAnswerDTO) answerList.GetItem(j);
                // An answer without a description adds only its Answer text, and only to the
                // subtext list, so the two lists can differ in length. For example, answer A with
                // no description and answer B with description d give titles [B] and subtexts [A,
                // d].
                if(stringService.IsNullOrEmpty(answerDTO.Description))
                    mPsychosoicalSurveyModel.answerOptionSubTextList.AddItem(answerDTO.Answer);
                else {
                    mPsychosoicalSurveyModel.answerOptionTitleTextList.AddItem(answerDTO.Answer);
                    mPsychosoicalSurveyModel.answerOptionSubTextList.AddItem(answerDTO.Description);
                }

                // Every per-answer dictionary is keyed by AnswerID, which is how OnAnswerSelected,
                // selectSingleAnswer and computeFeedback look up an answer's rules.
                mPsychosoicalSurveyModel.surveyMutuallyExclusiveOptionList.AddItem(answerDTO.AnswerID, answerDTO.MutuallyExclusiveIDList);

                mPsychosoicalSurveyModel.feedbackMessageDictionary.AddItem(answerDTO.AnswerID, answerDTO.FeedbackMessage);

                mPsychosoicalSurveyModel.answerChildQuestionIdDictionary.AddItem(answerDTO.AnswerID, answerDTO.ChildQuestionID);

                mPsychosoicalSurveyModel.answerFeedbackTypeDictionary.AddItem(answerDTO.AnswerID, answerDTO.FeedbackType);

                // Scores are stored only for scored surveys, and computeFeedback reads them only
                // on that same branch.
                if (this.currentSurvey.IsScoreApplicable == 1)
                    mPsychosoicalSurveyModel.answerScoreDictionary.AddItem(answerDTO.AnswerID, answerDTO.Score);
            }
            // Only questions with IsPrimary equal to 1 are shown at first. The rest wait in the
            // child list.
            if (psychoSocialSurveyQuestionDTO.IsPrimary == 1)
                mPsychosoicalSurveyModelList.AddItem(mPsychosoicalSurveyModel);
            else
                mPsychosoicalSurveyChildQuestionlList.AddItem(mPsychosoicalSurveyModel);
        }
        // The view gets the list only after every question has been built.
        showSurveyForMode();
    }

    /**
     * Modes 1, 3 and 4 pass 2 to LoadSurveyView, and modes 2 and 5 pass 6. Any other mode loads
     * nothing.
     */
    private void showSurveyForMode() {
        switch (mode) {
            case 1:
                view.LoadSurveyView(mPsychosoicalSurveyModelList, 2);
                break;
            case 2:
                view.LoadSurveyView(mPsychosoicalSurveyModelList, 6);
                break;
            case 3:
                view.LoadSurveyView(mPsychosoicalSurveyModelList, 2);
                break;
            case 4:
                view.LoadSurveyView(mPsychosoicalSurveyModelList, 2);
                break;
            case 5:
                view.LoadSurveyView(mPsychosoicalSurveyModelList, 6);
                break;
        }
    }

    /**
     * surveyNumber is a position in the shown list, not a survey index. Every mode ends with the
     * check below, which disables Done while any shown question has no selection.
     */
    public void OnAnswerSelected(int surveyNumber, int answerId) {
        if(mode == 1)
            selectSingleAnswer(surveyNumber, answerId);
        else {
            PsychosocialSurveyModel mPsychosoicalSurveyModel = (PsychosocialSurveyModel) mPsychosoicalSurveyModelList.GetItem(surveyNumber);
            // Question type 2 keeps exactly one selection, replacing whatever was there.
            if (mPsychosoicalSurveyModel.surveyQuestionType == 2) {
                mPsychosoicalSurveyModel.selectedAnswerIdList.RemoveAll();
                mPsychosoicalSurveyModel.selectedAnswerIdList.AddItem(answerId);
            } else if (!deselectAnswer(answerId, mPsychosoicalSurveyModel)) {
                IIntList mutuallyExlusiveOptionList = mPsychosoicalSurveyModel.surveyMutuallyExclusiveOptionList.GetItem(answerId);
                for (int i = 0; i < mutuallyExlusiveOptionList.Count(); i++) {
                    for (int j = 0; j < mPsychosoicalSurveyModel.selectedAnswerIdList.Count(); j++) {
                        if (mutuallyExlusiveOptionList.GetItem(i) == mPsychosoicalSurveyModel.selectedAnswerIdList.GetItem(j)) {
                            // The break stops the scan right after a removal, so the index shift
                            // from Remove is never read, and at most one entry is removed per
                            // exclusive id.
                            mPsychosoicalSurveyModel.selectedAnswerIdList.Remove(j);
                            break;
                        }
                    }
                }
                mPsychosoicalSurveyModel.selectedAnswerIdList.AddItem(answerId);
            }
            // Done is enabled after any change, even one that empties a selection; the loop below
            // then disables it again when needed.
            view.EnableDoneButton();
            view.ReloadSurveyView(mPsychosoicalSurveyModelList);
        }
        for(int i = 0; i < mPsychosoicalSurveyModelList.Count(); i++) {
            if(((PsychosocialSurveyModel)mPsychosoicalSurveyModelList.GetItem(i)).selectedAnswerIdList.Count() == 0) {
                view.DisableDoneButton();
                break;
            }
        }
    }

    /**
     * Removes the first match and returns true, or returns false without changing the list.
     */
    private boolean deselectAnswer(int answerId, PsychosocialSurveyModel mPsychosoicalSurveyModel) {

        for(int i = 0; i < mPsychosoicalSurveyModel.selectedAnswerIdList.Count(); i++) {
            if(answerId == mPsychosoicalSurveyModel.selectedAnswerIdList.GetItem(i)) {
                mPsychosoicalSurveyModel.selectedAnswerIdList.Remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * In mode 1, each question keeps exactly one answer, and the feedback flag is cleared before
     * it is worked out again.
     */
    private void selectSingleAnswer(int surveyNumber, int answerId) {
        PsychosocialSurveyModel mPsychosoicalSurveyModel = (PsychosocialSurveyModel) mPsychosoicalSurveyModelList.GetItem(surveyNumber);
        mPsychosoicalSurveyModel.selectedAnswerIdList.RemoveAll();
        mPsychosoicalSurveyModel.selectedAnswerIdList.AddItem(answerId);
        mPsychosoicalSurveyModel.isFeedbackMessageAvailable = false;
        // For question id 1, the shown list is cut back to just this question, which drops any
        // child added by an earlier answer.
        if(mPsychosoicalSurveyModel.surveyQuestionId == 1) {
            mPsychosoicalSurveyModelList.RemoveAll();
            mPsychosoicalSurveyModelList.AddItem(mPsychosoicalSurveyModel);
        }
        String deselectedMessage = mPsychosoicalSurveyModel.feedbackMessageDictionary.GetItem(answerId);
        // With no feedback message, the answer's child question id is looked up and the first
        // child with that id is appended. If no child matches, nothing is added. Done stays as it
        // was here, and the appended child has no selection yet.
        if(stringService.IsNullOrEmpty(deselectedMessage)) {
            for (int i = 0; i < mPsychosoicalSurveyChildQuestionlList.Count(); i++) {
                PsychosocialSurveyModel childQuestionModel = (PsychosocialSurveyModel) mPsychosoicalSurveyChildQuestionlList.GetItem(i);
                if (childQuestionModel.surveyQuestionId == mPsychosoicalSurveyModel.answerChildQuestionIdDictionary.GetItem(answerId)) {
                    mPsychosoicalSurveyModelList.AddItem(mPsychosoicalSurveyChildQuestionlList.GetItem(i));
                    break;
                }
            }
        } else {
            // With a feedback message, the message is stored on the model for the view and Done
            // becomes available.
            mPsychosoicalSurveyModel.feedbackMessage = deselectedMessage;
            mPsychosoicalSurveyModel.isFeedbackMessageAvailable = true;
            view.EnableDoneButton();
        }
        view.ReloadSurveyView(mPsychosoicalSurveyModelList);
    }

    /**
     * Only mode 1 asks for confirmation, using an alert with an empty title and options No then
     * Yes. Every other mode goes home directly.
     */
    public void OnCancelButtonClick() {
        if(mode == 1) {
            String message = GetString("label_med_survey_alert_text");
            IStringList options = mMobilePlatformFactory.CreateStringList();
            options.AddItem(GetString("global_label_NO"));
            options.AddItem(GetString("global_label_YES"));
            view.ShowAlertOnCancelButtonAction("", message, options);
        } else {
            view.NavigateToHomeView();
            return;
        }
    }

    /**
     * Both alert callbacks lead to the home view.
     */
    public void OnAlertDialogueYesButtonClick() {
        view.NavigateToHomeView();
    }

    public void OnAlertDialogueCancelButtonClick() {
        view.NavigateToHomeView();
    }

    public void OnDoneButtonClick() {

        // The save runs unless a save was already requested outside mode 1, so mode 1 saves on
        // every Done press.
        if(!(saveRequested && mode != 1)) {
            view.ShowProgressOverLay(GetString("global_label_PLEASE_WAIT"));
            PsychoSocialSurveySaveRequestDTO saveRequestDTO = new PsychoSocialSurveySaveRequestDTO();
            saveRequestDTO.PsychoSocialSurveyAnswersList = mMobilePlatformFactory.CreateWDObjectList();

            // One answer request is built per shown question: the current survey id, the question
            // id, the comma-joined selected ids and a response timestamp.
            if (mPsychosoicalSurveyModelList.Count() > 0) {
                for (int q = 0; q < mPsychosoicalSurveyModelList.Count(); q++) {
                    PsychosocialSurveyModel surveyModel = (PsychosocialSurveyModel) mPsychosoicalSurveyModelList.GetItem(q);

                    PsychoSocialSurveyAnswerRequestDTO answerRequestDTO = new PsychoSocialSurveyAnswerRequestDTO();

                    answerRequestDTO.SurveyID = currentSurvey.SurveyID;
                    answerRequestDTO.QuestionID = surveyModel.surveyQuestionId;
                    answerRequestDTO.AnswerIDs = joinAnswerIds(surveyModel.selectedAnswerIdList);
                    answerRequestDTO.ResponseDateTime = buildResponseDateTime();
                    saveRequestDTO.PsychoSocialSurveyAnswersList.AddItem(answerRequestDTO);
                }
            }
            // This must run after the request is built, because in mode 1 computeFeedback may call
            // loadSurvey, which clears the models just submitted.
            computeFeedback();
            IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
            // Nothing waits on the request here; its outcome arrives as notification 285, 286 or
            // 287.
            netRequestQueuer.FireSavePsychosocialSurveyRequest(saveRequestDTO);
        } else
            view.NavigateToHomeView();
    }

    /**
     * Posts notification 335 with a dictionary whose "Rules_List" entry holds the single id 8.
     */
    private void postRulesListNotification() {
        IIntList rulesIdList = mMobilePlatformFactory.CreateIntList();
        rulesIdList.AddItem(8);
        IStringWDObjectDictionary extraInfo = mMobilePlatformFactory.CreateStringWDObjectDictionary();
        extraInfo.AddItem("Rules_List", rulesIdList);
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(335, extraInfo);
    }

    /**
     * The timestamp is the value returned by GetDateWithOutTime, not the raw current time. The
     * offset is computed for that same value, and both go out with the user's time zone id.
     */
    private DateTimeInfoDTO buildResponseDateTime() {
        IDateTime currentTime = mMobilePlatformFactory.CreateDateTime();
        IDateTime userTime = mMobilePlatformFactory.CreateCalendarAdapter(currentTime, null, 0).GetDateWithOutTime();
        DateTimeInfoDTO responseDateTimeInfoDTO = new DateTimeInfoDTO();
        int timezoneOffsetInMinutes = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(userTime);
        String olsonId = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
        responseDateTimeInfoDTO.UnixTimeStampInMillis = userTime.GetTimeInMilliseconds();
        responseDateTimeInfoDTO.OlsonId = olsonId;
        responseDateTimeInfoDTO.TimeZoneOffsetInMins = timezoneOffsetInMinutes;
        return responseDateTimeInfoDTO;
    }

    /**
     * For example, [4,9,12] becomes "4,9,12". The comma is skipped after the last item only.
     */
    private String joinAnswerIds(IIntList answerIds) {
        IMutableString m_answers = mMobilePlatformFactory.CreateMutableString();
        for (int i = 0; i < answerIds.Count(); i++) {
            int answerId = answerIds.GetItem(i);
            m_answers.AppendInt(answerId);
            if (i != answerIds.Count() - 1)
                m_answers.AppendString(",");
        }
        return m_answers.ReturnString();
    }

    /**
     * There are three paths. A scored survey compares a total against a target. An unscored survey
     * with a positive message checks the answers' feedback types. Otherwise, the next survey is
     * loaded instead of setting feedback.
     */
    private void computeFeedback() {
        saveRequested = true;
        // This local service hides the field; the score branch names this.stringService
        // explicitly.
        IStringService stringService = mMobilePlatformFactory.CreateStringService();

        // For example, scores 1, 2 and 0 total 3. With a NegativeTargetScore of 5, the positive
        // message is chosen. Every occurrence of the label_depression_score resource text is then
        // replaced by "3".
        if (currentSurvey.IsScoreApplicable == 1) {
            int total_score = 0;
            for (int i = 0; i < mPsychosoicalSurveyModelList.Count(); i++) {
                PsychosocialSurveyModel surveyModel = (PsychosocialSurveyModel) mPsychosoicalSurveyModelList.GetItem(i);
                for (int j = 0; j < surveyModel.selectedAnswerIdList.Count(); j++) {
                    int answerId = surveyModel.selectedAnswerIdList.GetItem(j);
                    total_score = total_score + surveyModel.answerScoreDictionary.GetItem(answerId);
                }
            }

            if (total_score < currentSurvey.NegativeTargetScore)
                feedbackMessage = currentSurvey.PositiveFeedbackMessage;
            else
                feedbackMessage = currentSurvey.NegativeFeedbackMessage;

            feedbackMessage = this.stringService.ReplaceAll(feedbackMessage, mResourceProvider.GetString("label_depression_score"), this.stringService.GetStringValueOfInt(total_score));
        } else {
            // The negative message is chosen as soon as any selected answer has feedback type 2;
            // the two breaks end both loops at that point.
            if (!stringService.IsNullOrEmpty(currentSurvey.PositiveFeedbackMessage)) {
                boolean positiveFeedbackNeeded = true;
                for(int i = 0; i < mPsychosoicalSurveyModelList.Count(); i++) {
                    PsychosocialSurveyModel surveyModel = (PsychosocialSurveyModel) mPsychosoicalSurveyModelList.GetItem(i);
                    for(int j = 0; j < surveyModel.selectedAnswerIdList.Count(); j++) {
                        int answerId = surveyModel.selectedAnswerIdList.GetItem(j);
                        int feedbackType = surveyModel.answerFeedbackTypeDictionary.GetItem(answerId);
                        if(feedbackType == 2) {
                            positiveFeedbackNeeded = false;
                            break;
                        }
                    }
                    if(!positiveFeedbackNeeded)
                        break;
                }

                if (positiveFeedbackNeeded)
                    feedbackMessage = currentSurvey.PositiveFeedbackMessage;
                else
                    feedbackMessage = currentSurvey.NegativeFeedbackMessage;
            } else {
                // Tracing 3 surveys in mode 1: surveyIndex starts at 1. Done on survey 0 loads
                // survey 1 and sets the index to 2. Done on survey 1 loads survey 2 and sets it to
                // 3, which equals Count, so the label becomes Done.
                if(surveyIndex < surveyList.Count()) {
                    currentSurvey = (PsychoSocialSurveyDTO) surveyList.GetItem(surveyIndex);
                    loadSurvey(currentSurvey);
                    view.DisableDoneButton();
                    surveyIndex = surveyIndex + 1;
                    if(surveyIndex == surveyList.Count())
                        view.SetDoneButtonText(mResourceProvider.GetString("global_label_DONE"));
                    // Clearing the flag stops the response to this intermediate save from
                    // finishing mode 1. On the last survey the index test fails, so the flag stays
                    // true.
                    saveRequested = false;
                }
            }
        }
   }

    /**
     * These ids must match unregisterListeners so that OnDestroy removes every registration.
     */
    private void registerListeners() {
        notificationCenter.RegisterNotificationListener(285, this);
        notificationCenter.RegisterNotificationListener(286, this);
        notificationCenter.RegisterNotificationListener(287, this);
    }

    private void unregisterListeners() {
        notificationCenter.UnRegisterNotificationListener(285, this);
        notificationCenter.UnRegisterNotificationListener(286, this);
        notificationCenter.UnRegisterNotificationListener(287, this);
    }

    @Override
    public void OnNotificationEvent(int notificationId, IWDObject extraInfo) {
        // The overlay is hidden for every delivered id, which also covers the error cases.
        view.HideProgressOverLay();
        switch (notificationId) {
            case 285:
                onSurveyComplete();
                break;
            case 286:
                // The payload must be a string list, and its second entry, at index 1, is shown as
                // the message under a server-error title taken from resources.
                IStringList errorString = (IStringList) extraInfo;
                IResourceProvider resourceProvider = mMobilePlatformFactory.GetResourceProvider();
                String errorMessage = errorString.GetItem(1);
                String title = resourceProvider.GetString("LBL_SERVER_ERROR");
                showErrorDialog(errorMessage, title);
                break;
            case 287:
                showNoNetworkError();
                break;
            default:
                break;
        }
    }

    /**
     * Outside mode 1, the feedback from computeFeedback is shown first. Mode 1 finishes only once
     * the index has reached the end and a save was requested, and then it posts the rules
     * notification, goes home and posts 288. Modes 2–4 post 289–291, and any other mode posts 292.
     */
    private void onSurveyComplete() {
        if(mode != 1)
            view.DisplayFeedbackView(feedbackMessage);
        switch(mode) {
            case 1:
                if(surveyIndex == surveyList.Count() && saveRequested) {
                    postRulesListNotification();
                    view.NavigateToHomeView();
                    notificationCenter.PostNotification(288, null);
                }
                break;
            case 2:
                postRulesListNotification();
                notificationCenter.PostNotification(289, null);
                break;
            case 3:
                postRulesListNotification();
                notificationCenter.PostNotification(290, null);
                break;
            case 4:
                postRulesListNotification();
                notificationCenter.PostNotification(291, null);
                break;
            default:
                postRulesListNotification();
                notificationCenter.PostNotification(292, null);
                break;
        }
    }

    /**
     * Both error paths build failure-type dialogs with the same background image and pass them to
     * ShowNoNetworkDialog.
     */
    private void showErrorDialog(String errorMessage, String title) {
        IStringList actionTextList = mMobilePlatformFactory.CreateStringList();
        String okButtonText = mResourceProvider.GetString("global_label_OK");
        actionTextList.AddItem(okButtonText);
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, errorMessage, actionTextList);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowNoNetworkDialog(dialogAttributes);
    }

    /**
     * The message comes from resources and the title is left empty.
     */
    private void showNoNetworkError() {
        String errorMessage = GetString("global_message_NO_NETWORK");
        String title = "";
        IStringList actionTextList = mMobilePlatformFactory.CreateStringList();
        String okButtonText = GetString("global_label_OK");
        actionTextList.AddItem(okButtonText);
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, errorMessage, actionTextList);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowNoNetworkDialog(dialogAttributes);
    }

    @Override
    public void OnDestroy() {
        // Unregistering must come before notificationCenter is cleared below, since
        // unregisterListeners calls it.
        unregisterListeners();
        this.view = null;
        navigationBarController = null;
        surveyResponse = null;
        surveyList = null;

        mPsychosoicalSurveyModelList = null;
		mPsychosoicalSurveyChildQuestionlList = null;
        currentSurvey = null;
        notificationCenter = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
