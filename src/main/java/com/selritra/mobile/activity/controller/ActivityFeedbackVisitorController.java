/*
 * Drives the feedback dialogs shown after an exercise log entry is saved. The caller sets a
 * message visitor and the current entry, and optionally the previous one; only their exercises are
 * kept. CallFeedbackFlow builds an ActivityFeedback from those exercises and hands the message its
 * algorithm creates to the visitor. For a sequence message, LoadActivityMessageDialogAttributes
 * looks up the stored text by key, marks it viewed, fills placeholders and embedded image paths,
 * and chooses the buttons. OnSaveEntryEvent updates onboarding state, posts a notification and
 * passes the save message's next message to the same visitor; OnDestroy clears the visitor and
 * both exercises.
 */
package com.selritra.mobile.activity.controller;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.activity.feedback.ActivityFeedback;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.AppLinkController;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.controllers.RegexReplacementController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.ActivityFeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.ActivityFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.FeedbackFilesDAO;

public class ActivityFeedbackVisitorController extends Presenter {

    private DataAccessObjectFactory dataAccessFactory;
    private IStringService stringService;
    private IFeedBackMessageVisitor feedbackVisitor;
    /**
     * previousExercise stays null unless SetPreviousElogEntry receives a non-null entry, and it is
     * passed to ActivityFeedback as it stands.
     */
    private Exercise currentExercise, previousExercise = null;

    public ActivityFeedbackVisitorController() {

        super(null);
        // The presenter is built with a null argument and then initialised here, so the DAO
        // factory and string service used by every lookup and substitution are set before the
        // constructor returns.
        OnCreate();
    }

    @Override
    public void OnCreate() {

        super.OnCreate();
        dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        stringService = mMobilePlatformFactory.CreateStringService();
    }

    public void CallFeedbackFlow() {

        // With no exercise there is nothing to evaluate, and with no visitor nothing to receive
        // the message, so the flow returns without doing anything.
        if (currentExercise == null || feedbackVisitor == null)
            return;

        ActivityFeedback activityFeedback = new ActivityFeedback(currentExercise, previousExercise);
        try {
            // A DomainObjectNotFoundException raised while choosing the algorithm, creating the
            // message or visiting it ends the flow, and no message reaches the visitor.
            activityFeedback.GetAlgorithm().CreateMessage().Accept(feedbackVisitor);
        }
        catch (DomainObjectNotFoundException ex) {
            //do nothing
        }
    }

    public void SetFeedbackMessageVisitor(IFeedBackMessageVisitor feedbackVisitor) {

        this.feedbackVisitor = feedbackVisitor;
    }

    public IFeedBackMessageVisitor GetFeedbackMessageVisitor() {

        return this.feedbackVisitor;
    }

    public void SetCurrentElogEntry(DiabetesElogEntry currentElogEntry) {

        // currentElogEntry must not be null here, unlike in SetPreviousElogEntry. Only its
        // exercise is kept, and later placeholder filling reads that exercise's type label and
        // duration.
        currentExercise = currentElogEntry.GetExercise();
    }

    public void SetPreviousElogEntry(DiabetesElogEntry previousElogEntry) {

        // A null entry leaves any earlier previousExercise in place rather than clearing it.
        if (previousElogEntry != null)
            previousExercise = previousElogEntry.GetExercise();
    }

    /************************ create activity specific dialog attributes for SequenceMessage **************************/

    public IDialogAttributes LoadActivityMessageDialogAttributes(FeedBackSequenceMessage feedBackSequenceMsg) {

        // The message description id is the lookup key; loadMessageResponse lowercases and trims
        // it before querying.
        String key = feedBackSequenceMsg.getMessageDescriptionId();
        // loadMessageResponse returns a blank DTO holding only the key when no record exists, so
        // the field reads below need no null check on the DTO itself.
        ActivityFeedbackMessageResponseUnitDTO messageResponseUnitDTO =
                loadMessageResponse(key);
        String dialogTitle =
                (messageResponseUnitDTO.ActivityMessageContentInfo != null) ?
                        messageResponseUnitDTO.ActivityMessageContentInfo.Title : "";
        String htmlContent =
                messageResponseUnitDTO.MessageContentText;
        // In this case the raw key, not the normalised one, becomes the dialog content, and no
        // button labels are passed.
        if (htmlContent == null) //this prevents a crash
            return (mMobilePlatformFactory.CreateDialogAttributes(dialogTitle, key, null));

        //replace placeholders
        String displayText = stringService.ReplaceAll(htmlContent, "$ET", currentExercise.GetExerciseTypeLabel());
        // The exercise placeholders are filled first, because applyPlaceholders only runs its
        // further steps when a "$" is still left in the text.
        displayText = stringService.ReplaceAll(displayText, "$EM", "" + currentExercise.GetExerciseDuration());
        displayText = applyPlaceholders(displayText);

        //create message contents
        IStringList buttonLabels = createButtonLabels(feedBackSequenceMsg.getIsBackButtonApplicable(), feedBackSequenceMsg.getIsCloseButtonApplicable());
        return (mMobilePlatformFactory.CreateDialogAttributes(dialogTitle, displayText, buttonLabels));
    }

    //utility functions
    private ActivityFeedbackMessageResponseUnitDTO loadMessageResponse(String key) {

        // Looking up a message has a side effect: a found record is marked viewed and saved at
        // once.
        ActivityFeedbackMessageResponseUnitDAO activityFeedbackMsgResponseUnitDAO =
                dataAccessFactory.getActivityFeedbackMessageResponseUnitDAO();
        key = stringService.GetLowerCaseOfString(key);
        key = stringService.TrimString(key);

        //load the message record
        ActivityFeedbackMessageResponseUnitDTO activityFeedbackMessageResponseUnitDTO =
                activityFeedbackMsgResponseUnitDAO.GetRecord(key);

        //update the record in db as "IsViewed = 1" and viewedDateTime
        if (activityFeedbackMessageResponseUnitDTO != null) {
            // ViewedDateTime is the current time in milliseconds from the platform clock, written
            // in the same update as the viewed flag.
            activityFeedbackMessageResponseUnitDTO.IsViewed = 1;
            activityFeedbackMessageResponseUnitDTO.ViewedDateTime =
                    mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
            activityFeedbackMsgResponseUnitDAO.UpdateRecord(activityFeedbackMessageResponseUnitDTO);
        }
        else {
            //create the basic message dto with right message key
            activityFeedbackMessageResponseUnitDTO = new ActivityFeedbackMessageResponseUnitDTO();
            // Nothing is stored for a missing message; the new DTO exists only so callers can read
            // its fields.
            activityFeedbackMessageResponseUnitDTO.MessageKey = key;
        }
        return(activityFeedbackMessageResponseUnitDTO);
    }

    /**
     * Processing order is PrepareURL, then, only if a "$" remains, regex replacement, embedded
     * images, $FN, $curriculum_name and finally $css. Later steps see the output of earlier ones.
     * A null input passes through unchanged.
     */
    private String applyPlaceholders(String displayText) {

        if (displayText != null)
            displayText = AppLinkController.PrepareURL(displayText);
        // Text without any "$" skips every remaining substitution, along with the patient and file
        // lookups they need.
        if (displayText != null && stringService.IsContains(displayText, "$")) {

            displayText = RegexReplacementController.GetUpdatedString(displayText);

            //create query enricher
            DiabetesQueryEnricher queryEnricher =
                    DiabetesQueuryEnricherFactoryLocator.
                            GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

            //mark all images as downloaded + update the display string
            displayText = replaceEmbeddedImages(displayText);


            //replace other placeholders
            //replace First Name placeholder
            PatientLookUpDTO patient = queryEnricher.GetPatient();
            mMobilePlatformFactory.CreateMutableString();
            // For example, "Hi $FN" becomes "Hi " followed by the patient's first name from the
            // query enricher.
            String displayText2 = stringService.ReplaceAll(displayText, "$FN", patient.FirstName);
            //replace Curriculum name placeholder
            String tempStr = GetString("CURRICULUM_TITLE");
            displayText2 = stringService.ReplaceAll(displayText2, "$curriculum_name", tempStr);
            //replace the $css placeholder
            FeedbackFilesDAO feebackFileDAO = dataAccessFactory.getFeedbackFilesDAO();
            // $css becomes the absolute path of the feedback stylesheet, so the HTML can load it
            // from local storage.
            displayText2 = stringService.ReplaceAll(displayText2, "$css", feebackFileDAO.GetAbsoluteFeedbackCSSPath());

            displayText = displayText2;
        }
        return (displayText);
    }

    /**
     * Returns null and creates nothing when no record matches the path. Otherwise the record is
     * flagged as both downloaded and viewed and saved.
     */
    private ActivityFeedbackImageResponseUnitDTO markImageDownloaded(String relativePath) {

        ActivityFeedbackImageResponseUnitDAO imageResponseUnitDAO = dataAccessFactory.getActivityFeedbackImageResponseUnitDAO();
        ActivityFeedbackImageResponseUnitDTO imageResponseUnitDTO = imageResponseUnitDAO.GetRecord(relativePath);
        if (imageResponseUnitDTO == null)
            return (null);
        imageResponseUnitDTO.IsDownloaded = 1;
        imageResponseUnitDTO.IsViewed = 1;
        imageResponseUnitDAO.UpdateRecord(imageResponseUnitDTO);
        return (imageResponseUnitDTO);
    }

    /**
     * Each pass rewrites the first remaining image marker until none is left. The path runs from
     * the marker to the next double quote; its part after "$images/" is prefixed with "images/".
     * For example, a tempStr2 of $images/tips/walk gives relativePath images/tips/walk and file
     * name walk.jpg. That path text is then replaced by the absolute file path, and the image
     * record is marked downloaded.
     */
    private String replaceEmbeddedImages(String htmlStr) {

        //check whether contains any images
        while (htmlStr != null && stringService.IsContains(htmlStr, (mResourceProvider.GetString("$image")))) {

            IMutableString workingString = mMobilePlatformFactory.CreateMutableString();
            //extract image and resource information
            int iIdxOfImage = stringService.IndexOf(
                    htmlStr, (mResourceProvider.GetString("$image")));
            // Markers are handled one at a time, first remaining one first. The token runs from that
            // marker to the end of the first "</html>", and tempStr2 keeps it up to the first
            // double quote, i.e. the path inside the attribute value.
            String imageToken = stringService.SubString(
                    htmlStr, iIdxOfImage,
                    (stringService.IndexOf(htmlStr, "</html>") +
                            stringService.GetStringLength("</html>")));
            String tempStr2 = stringService.SubString(
                    imageToken, 0, stringService.IndexOf(imageToken, "\""));
            String relativePath = "images/" +
                    stringService.SubString(tempStr2,
                            stringService.IndexOf(tempStr2, "$images/") +
                                    stringService.GetStringLength("$images/"),
                            stringService.GetStringLength(tempStr2) );
            IStringList strList = stringService.SplitString(tempStr2, "/");
            // Stays empty if the split yields no items, which gives a file name of just ".jpg".
            String imgFileName = "";
            if (strList != null && strList.Count() > 0) {
                imgFileName = strList.GetItem(strList.Count() - 1);
            }

            //mark image as downloaded
            FeedbackFilesDAO feedbackFilesDAO = dataAccessFactory.getFeedbackFilesDAO();
            IMutableString imgFileNameWithExtn = mMobilePlatformFactory.CreateMutableString();
            imgFileNameWithExtn.AppendString(imgFileName).AppendString(".jpg");
            String absImgPath = feedbackFilesDAO.GetAbsoluteImagePath(relativePath, imgFileNameWithExtn.ReturnString());
            markImageDownloaded(relativePath);

            //replace image resource information
            workingString.SetMutableString(
                    StringResource.replaceFirst(htmlStr, tempStr2, absImgPath));
            String previousStr = htmlStr;
            htmlStr = workingString.ReturnString();
            // Stops when the replacement returns null or changes nothing. Otherwise a marker whose
            // path cannot be replaced would match again on every pass without end.
            if (htmlStr == null || htmlStr.equals(previousStr)) {
                break;
            }
        }
        return(htmlStr);
    }

    /**
     * Close excludes the other buttons. Close applicable gives [Close] whatever the back flag is;
     * otherwise back applicable gives [Continue, Back] and not applicable gives [Continue].
     */
    private IStringList createButtonLabels(boolean isBackButtonApplicable,
                                           boolean isCloseOptionApplicable) {

        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        if(isCloseOptionApplicable) {
            buttonLabels.AddItem(mResourceProvider.GetString("LBL_CLOSE"));
        }
        else {
            buttonLabels.AddItem(mResourceProvider.GetString("LBL_CONTINUE"));
            if (isBackButtonApplicable) {
                buttonLabels.AddItem(mResourceProvider.GetString("LBL_BACK"));
            }
        }
        return(buttonLabels);
    }


    /************************************* event handlers *********************************************/
    public void OnSaveEntryEvent(SaveEntryMessage saveEntryMessage) {

        // Relies on the static onboarding manager in BaseController being set. The result of
        // OnElogEntryComplete is stored in a static flag that other code can read.
        OnboardingFlowManager onboardingFlowMgr = BaseController.sOnboardingFlowManager;
        OnboardingFlowManager.sIsNavigationPending = onboardingFlowMgr.OnElogEntryComplete();
        // The elog-completed onboarding flag is written only while onboarding is incomplete and
        // the current step id is 2.
        if (!onboardingFlowMgr.IsOnboardingComplete()) {
            if (onboardingFlowMgr.GetOnboardingStatusLookUpDTO().CurrentStepId == 2) {

                //update metadata details
                dataAccessFactory.getFlagManagerLookUpDAO().Read(null, false)
                        .PutBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", true);
            }
        }

        //notify listeners that the entry was saved
        IStringList keys = mMobilePlatformFactory.CreateStringList();
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        keys.AddItem(stringService.GetStringValueOfInt(24));
        keys.AddItem(stringService.GetStringValueOfInt(14));
        // Posted before the next feedback message goes to the visitor.
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(130, keys);

        //proceed with feedback flow
        if (saveEntryMessage != null) {
            // A null save message ends the handler after the notification. Otherwise the next
            // message goes to whatever visitor is currently set.
            saveEntryMessage.GetNextMessage().Accept(feedbackVisitor);
        }
    }

    @Override
    public void OnDestroy() {

        super.OnDestroy();
        feedbackVisitor = null;
        // After this, CallFeedbackFlow does nothing until a new visitor and a current entry are
        // set.
        currentExercise = previousExercise = null;
    }

    @Override
    public String GetClassName() {

        return(ActivityFeedbackVisitorController.TAG);
    }

    public final static String TAG = "ActivityFeedbackVisitorController";
}
