/*
 * Runs a multiple-choice quiz screen. When the view loads, it requests the questions through the
 * network queuer. The notification center delivers the outcome to OnNotificationEvent, which
 * builds one model per question and shows the first. Selecting an option enables Next, and Next
 * steps through the models until the last one; there the answers are serialized and submitted with
 * a pass or fail flag computed from the same models. The current question index, the model list
 * and a progress flag are shared state across these methods. Listeners are registered in OnCreate
 * and removed in OnDestroy. Each dialog carries a type code, so the positive button handler knows
 * whether to retry loading, retry saving or navigate on.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizAnswerDTO;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizAnswersRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizQuestionDTO;
import com.selritra.mobile.diabetes.sync.dtos.IDCQuizQuestionsResponseDTO;
import com.selritra.mobile.diabetes.viewmodel.medication.InsulinCalculatorQuizModel;
import com.selritra.mobile.diabetes.views.IInsulinCalculatorQuizView;

public class InsulinCalculatorQuizController extends Presenter implements INotificationListener{

    public static final String TAG = "InsulinCalculatorQuizController";

    /**
     * These type codes are passed to the view with each alert and handed back to
     * OnAlertDialogPositiveButtonClick, which switches on them; the no-network alert uses 0, which
     * matches none of them.
     */
    public static final int QUIZ_ERROR_TYPE_READ_QUESTION    = 1;
    public static final int QUIZ_ERROR_TYPE_SAVE_ANSWER      = 2;
    public static final int QUIZ_SUCCESS_TYPE_COMPLETED       = 3;
	public static final int QUIZ_SUCCESS_TYPE_NOT_COMPLETED   = 4;
    /**
     * Minimum integer percentage of correct answers for a pass, compared with >= in isQuizPassed.
     */
    public static final int QUIZ_PASSING_PERCENTAGE          = 80;

    private IInsulinCalculatorQuizView view;
    private IDiabetesNetRequestQueuer netRequestQueuer;
    private INotificationCenter notificationCenter;

    /**
     * Holds one InsulinCalculatorQuizModel per question, in the order the server returned them;
     * each model also carries the user's selected option index.
     */
    private IWDObjectList quizModels;

    /**
     * Zero-based index into quizModels of the question on screen; displayQuestions resets it and
     * only OnNextButtonClick advances it.
     */
    private int currentQuestionIndex;
    /**
     * Tracks whether the progress view is showing, so showProgress and hideProgress each act only
     * on a real state change and repeated calls are harmless.
     */
    private boolean progressVisible;

    public InsulinCalculatorQuizController(IInsulinCalculatorQuizView view) {
        super(view);
        this.view = view;

        // The constructor runs OnCreate itself, so the queuer, the notification center and the
        // listener registration are ready before the view loads.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();

        this.netRequestQueuer     = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        this.notificationCenter   = mMobilePlatformFactory.GetNotificationCenter();
        this.quizModels           = mMobilePlatformFactory.CreateWDObjectList();

        // Registration here is paired with unregisterListeners in OnDestroy; the handler uses
        // view, which OnDestroy sets to null.
        registerListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();

        // Loading starts only once the view exists, because the request begins by showing a
        // progress view on it.
        loadQuestions();
    }

    /**
     * Fetches the questions from server for quiz.
     */
    private void loadQuestions() {
        showProgress(GetString("global_label_PLEASE_WAIT"));

        // The reply is not returned here; it arrives later through OnNotificationEvent.
        netRequestQueuer.FireReadIDCQuizQuestionsRequest();
    }

    /**
     * Displays the question and associated answers for the quiz.
     */
    private void displayQuestions(IWDObjectList questions) {

        populateModels(questions);

        // Resetting to 0 makes a reload after a read retry start again at the first question.
        currentQuestionIndex = 0;
        InsulinCalculatorQuizModel model = (InsulinCalculatorQuizModel)quizModels.GetItem(currentQuestionIndex);

        view.SetTitle(buildTitle());
        view.SetQuizQuestionWithOptions(model);
        // Next stays disabled until OnQuizQuestionOptionSelect records a choice for this question.
        view.SetNextButtonEnabled(false);
    }

    /**
     * Builds the title for the current quiz question.
     */
    private String buildTitle() {
        IStringService stringService = mMobilePlatformFactory.CreateStringService();

        String title = GetString("InsulinCalculatorQuizView_TITLE");
        String currentCount = stringService.GetStringValueOfInt(currentQuestionIndex + 1);
        String totalCount = stringService.GetStringValueOfInt(quizModels.Count());

        // Example: with index 2 and five models, "$CURRENT_COUNT" becomes "3" and "$TOTAL_COUNT"
        // becomes "5"; the shown count is one-based while the index is zero-based.
        return stringService.ReplaceAll(stringService.ReplaceAll(title, "$CURRENT_COUNT", currentCount), "$TOTAL_COUNT", totalCount);
    }

    /**
     * Populates the models from quiz question dto's fetched from server.
     */
    private void populateModels(IWDObjectList questions) {

        //Remove the list of quiz questions, if it already holds some items
        if(quizModels.Count() > 0) {
            quizModels.RemoveAll();
        }

        for(int index=0; index < questions.Count(); index++) {
            IDCQuizQuestionDTO dto = (IDCQuizQuestionDTO)questions.GetItem(index);

            InsulinCalculatorQuizModel model = InsulinCalculatorQuizModel.createInsulinCalculatorQuizModel(dto);

            quizModels.AddItem(model);
        }
    }

    /**
     * Shows the progress indicator with the passed message.
     */
    private void showProgress(String message) {
        if(progressVisible) return;

        view.ShowProgressView(message);
        progressVisible = true;
    }

    /**
     * Hides the progress indicator.
     */
    private void hideProgress() {
        if(!progressVisible) return;

        view.HideProgressView();
        progressVisible = false;
    }

    /**
     * Describes the action for the option selection during the quiz.
     */
    public void OnQuizQuestionOptionSelect(int index) {
        InsulinCalculatorQuizModel model = (InsulinCalculatorQuizModel)quizModels.GetItem(currentQuestionIndex);
        // The stored index is an offset into this question's AnswerList, which buildAnswersRequest
        // uses to find the answer id; choosing again overwrites the earlier choice.
        model.selectedOptionIndex = index;

        view.SetNextButtonEnabled(true);
    }

    /**
     * Describes the action for the quiz cancel button click.
     */
    public void OnCancelButtonClick() {
        view.CloseQuizView();
    }

    /**
     * Describes the action for the next button click during the quiz.
     */
    public void OnNextButtonClick() {
        // On the last question the index is not advanced, so a save retry rebuilds the request
        // from the same models and choices.
        if(currentQuestionIndex == quizModels.Count()-1) {
            //On quiz completion
            submitAnswers();

            return;
        }

        currentQuestionIndex++;

        InsulinCalculatorQuizModel model = (InsulinCalculatorQuizModel)quizModels.GetItem(currentQuestionIndex);

        view.SetTitle(buildTitle());
        view.SetQuizQuestionWithOptions(model);
        view.SetNextButtonEnabled(false);
    }

    /**
     * Initiates submit quiz answers request.
     */
    private void submitAnswers() {
        // Each call, including a retry from the save error dialog, serializes the current
        // selections anew before the progress view is shown.
        IDCQuizAnswersRequestDTO requestDTO = buildAnswersRequest();

        showProgress(GetString("global_label_PLEASE_WAIT"));
        netRequestQueuer.FireSaveIDCQuizAnswersRequest(requestDTO);
    }

    /**
     * Builds the submit quiz answers request as "questionId:answerId" pairs separated by commas.
     */
    private IDCQuizAnswersRequestDTO buildAnswersRequest() {
        IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();

        // The first pair is written before the loop so the loop can put a comma before each later
        // pair without leaving a trailing one; question ids 10 and 11 with chosen answer ids 3 and
        // 7 give "10:3,11:7".
        InsulinCalculatorQuizModel model = (InsulinCalculatorQuizModel)quizModels.GetItem(0);
        mutableString.AppendInt(model.taggedQuizQuestionDTO.QuestionID);
        mutableString.AppendChar(':');
        mutableString.AppendInt(((IDCQuizAnswerDTO)model.taggedQuizQuestionDTO.AnswerList.GetItem(model.selectedOptionIndex)).AnswerID);

        for(int index=1; index < quizModels.Count(); index++) {
            mutableString.AppendChar(',');

            model = (InsulinCalculatorQuizModel)quizModels.GetItem(index);
            mutableString.AppendInt(model.taggedQuizQuestionDTO.QuestionID);
            mutableString.AppendChar(':');
            mutableString.AppendInt(((IDCQuizAnswerDTO)model.taggedQuizQuestionDTO.AnswerList.GetItem(model.selectedOptionIndex)).AnswerID);
        }

        IDCQuizAnswersRequestDTO requestDTO = new IDCQuizAnswersRequestDTO();
        // A pass is sent as 1 and a fail as 2, using the same isQuizPassed test that later chooses
        // the completion dialog.
        requestDTO.IsIDCQuizCompleted = (isQuizPassed()) ? 1 : 2;
        requestDTO.IDCQuizAnswers = mutableString.ReturnString();

        return requestDTO;
    }

    /**
     * Returns whether or not the user had passed or failed the quiz.
     */
    private boolean isQuizPassed() {
        int correctCount=0;
        for(int index=0; index < quizModels.Count(); index++) {
            // answered status 1 marks a correct answer
            if(((InsulinCalculatorQuizModel)quizModels.GetItem(index)).getAnsweredStatus() == 1) {
                correctCount++;
            }
        }

        // Integer division truncates: 4 correct of 5 gives 80 and passes, while 7 of 9 gives 77
        // and fails.
        int percentage = (correctCount * 100) / quizModels.Count();

        return (percentage >= QUIZ_PASSING_PERCENTAGE) ? true : false;
    }

    /**
     * Registers listeners of interests.
     */
    private void registerListeners() {
        // The event ids registered here must match those removed in unregisterListeners and
        // handled in OnNotificationEvent.
        notificationCenter.RegisterNotificationListener(275, this);
        notificationCenter.RegisterNotificationListener(276, this);

        notificationCenter.RegisterNotificationListener(278, this);
        notificationCenter.RegisterNotificationListener(279, this);

        notificationCenter.RegisterNotificationListener(280, this);
    }

    /**
     * Unregisters listeners.
     */
    private void unregisterListeners() {
        notificationCenter.UnRegisterNotificationListener(275, this);
        notificationCenter.UnRegisterNotificationListener(276, this);

        notificationCenter.UnRegisterNotificationListener(278, this);
        notificationCenter.UnRegisterNotificationListener(279, this);

        notificationCenter.UnRegisterNotificationListener(280, this);
    }

    @Override
    public void OnNotificationEvent(int eventId, IWDObject data) {
        // Hiding first means every event delivered here clears the progress view started by
        // loadQuestions or submitAnswers, whichever case follows.
        hideProgress();

        switch(eventId) {
            case 275: // quiz questions read
                IDCQuizQuestionsResponseDTO responseDTO = (IDCQuizQuestionsResponseDTO)data;

                displayQuestions(responseDTO.IDCQuizQuestionDTOList);
                break;

            case 276: // reading quiz questions failed
                showServerErrorDialog(QUIZ_ERROR_TYPE_READ_QUESTION);
                break;

            case 278: // quiz answers saved
                // The outcome is recomputed from the same models, so the dialog agrees with the
                // flag already sent in the request.
                showCompletionDialog();
                break;

            case 279: // saving quiz answers failed
                showServerErrorDialog(QUIZ_ERROR_TYPE_SAVE_ANSWER);
                break;

            case 280: // no network
                showNoNetworkDialog();
                break;
        }
    }

    /**
     * Shows the quiz completion dialog.
     */
    private void showCompletionDialog() {
        int errorType;
        String header;
        String message;
        String logoImageName;

        IStringList buttons = mMobilePlatformFactory.CreateStringList();

        // The passed branch offers one button and the failed branch two; the type code chosen here
        // comes back to the positive button handler, where a fail leads to the video view.
        if(isQuizPassed()) {
            errorType = QUIZ_SUCCESS_TYPE_COMPLETED;
            header = GetString("Insulin_Calculator_Quiz_Success_Alert_Header_LBL");
            message = GetString("Insulin_Calculator_Quiz_Success_Alert_Content_LBL");
            logoImageName = "icon_idc_quiz_completed";

            buttons.AddItem(GetString("LBL_CONTINUE"));
        } else {
            errorType = QUIZ_SUCCESS_TYPE_NOT_COMPLETED;
            header = GetString("Insulin_Calculator_Quiz_Failure_Alert_Header_LBL");
            message = GetString("Insulin_Calculator_Quiz_Failure_Alert_Content_LBL");
            logoImageName = "icon_idc_quiz_not_completed";

            buttons.AddItem(GetString("Insulin_Calculator_Quiz_Failure_Alert_Positive_Btn_LBL"));
            buttons.AddItem(GetString("Insulin_Calculator_Quiz_Failure_Alert_Negative_Btn_LBL"));
        }

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(header, message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        dialogAttributes.SetLogoToBeVisible(true);
        dialogAttributes.SetLogoImageName(logoImageName);

        // errorType goes out with the dialog and comes back as the attachment of
        // OnAlertDialogPositiveButtonClick.
        view.ShowAlertDialog(dialogAttributes, errorType);
    }

    /**
     * Shows the server error message for the passed error type.
     */
    private void showServerErrorDialog(int errorType) {
        IStringList buttons;
        IDialogAttributes dialogAttributes;

        String message = GetString(StringResource.MSG_SERVER_ERROR);

        buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_RETRY"));
        buttons.AddItem(GetString("LBL_CANCEL"));

        // The dialog has an empty header and Retry and Cancel buttons; errorType lets the positive
        // handler tell a failed read from a failed save.
        dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        view.ShowAlertDialog(dialogAttributes, errorType);
    }

    /**
     * Shows no network alert.
     */
    private void showNoNetworkDialog() {
        String message = GetString("global_message_NO_NETWORK");

        IStringList buttons;

        buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);

        // Attachment 0 matches no case in OnAlertDialogPositiveButtonClick, so the positive
        // handler takes no action for this alert.
        view.ShowAlertDialog(dialogAttributes, 0);
    }

    /**
     * Dispatches on the type code the dialog was shown with: a pass navigates on, a fail goes to
     * the video view, and the two error types re-run the request that failed.
     */
    public void OnAlertDialogPositiveButtonClick(int attachment) {
        switch(attachment) {
            case QUIZ_SUCCESS_TYPE_COMPLETED:
                view.NavigateToInsulinEntryView();
                break;

            case QUIZ_SUCCESS_TYPE_NOT_COMPLETED:
                view.NavigateToInsulinCalculatorVideoView();
                break;

            case QUIZ_ERROR_TYPE_READ_QUESTION:
                loadQuestions();
                break;

            case QUIZ_ERROR_TYPE_SAVE_ANSWER:
                submitAnswers();
                break;
        }
    }

    /**
     * Closes the quiz whichever dialog was showing.
     */
    public void OnAlertDialogNegativeButtonClick() {
        OnCancelButtonClick();
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();

        // Listeners are removed before the references are cleared, because unregistering needs
        // notificationCenter.
        unregisterListeners();

        this.view                 = null;
        this.netRequestQueuer     = null;
        this.notificationCenter   = null;
        this.quizModels           = null;
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
