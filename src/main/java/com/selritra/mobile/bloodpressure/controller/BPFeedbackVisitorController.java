/*
 * Drives the feedback dialogs for a blood pressure log entry and saves that entry. The caller sets
 * a message visitor, the current entry and an original entry. CallFeedbackFlow builds a
 * BloodPressureFeedback from the current entry's reading and hands the message it creates to the
 * visitor. CreateSequenceMessageDialogAttributes loads the stored text by key and marks it viewed.
 * It then inserts a response label before the closing body tag, fills reading, patient, image and
 * stylesheet placeholders, and chooses the buttons. OnSaveEntryEvent updates onboarding state,
 * queues the entry's delta for the server, writes the entry to the local database, posts a
 * notification and continues with the save message's next message.
 */
package com.selritra.mobile.bloodpressure.controller;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.feedback.BloodPressureFeedback;
import com.selritra.domain.bloodpressure.elog.service.BPElogEntryService;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.core.elog.feedback.messagefamily.SaveEntryMessage;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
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
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.BPFeedbackImageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.daos.BPFeedbackMessageResponseUnitDAO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackImageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPFeedbackMessageResponseUnitDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.FeedbackFilesDAO;

public class BPFeedbackVisitorController extends Presenter {

    private DataAccessObjectFactory dataAccessFactory;
    private IStringService stringService;
    private IFeedBackMessageVisitor feedbackVisitor;
    /**
     * originalEntry is not used for feedback; it is only passed with currentEntry when the entry
     * is written to the database, and it may still be null then.
     */
    private BPElogEntry currentEntry, originalEntry;

    public BPFeedbackVisitorController() {

        super(null);
        // The presenter is built with a null argument and then initialised here, so the DAO
        // factory and string service are set before the constructor returns.
        OnCreate();
    }

    @Override
    public void OnCreate() {

        super.OnCreate();
        dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        stringService = mMobilePlatformFactory.CreateStringService();
    }

    public void CallFeedbackFlow() {

        // Both a current entry and a visitor are required; otherwise no feedback is generated.
        if (currentEntry != null && feedbackVisitor != null) {

            // Only the current entry's blood pressure reading feeds the feedback algorithm.
            BloodPressureFeedback feedback = new BloodPressureFeedback
                    (currentEntry.GetBloodPressure());

            //generate the next message to show on the feedback screen
            try{
                // A DomainObjectNotFoundException raised while choosing the algorithm, creating
                // the message or visiting it ends the flow, and no message reaches the visitor.
                feedback.GetAlgorithm().CreateMessage().Accept(feedbackVisitor);
            }
            catch (DomainObjectNotFoundException ex) {
                //ignore
            }
        }
    }

    public void SetFeedbackMessageVisitor(IFeedBackMessageVisitor feedbackVisitor) {

        this.feedbackVisitor = feedbackVisitor;
    }

    public IFeedBackMessageVisitor GetFeedbackMessageVisitor() {

        return(this.feedbackVisitor);
    }

    public void SetCurrentElogEntry(BPElogEntry bpElogEntry) {

        this.currentEntry = bpElogEntry;
    }

    public void SetOriginalElogEntry(BPElogEntry originalElogEntryDTO) {

        this.originalEntry = originalElogEntryDTO;
    }

    /************************ create dialog attributes for SequenceMessage **************************/
    public IDialogAttributes CreateSequenceMessageDialogAttributes(FeedBackSequenceMessage feedBackSequenceMsg) {

        // Never null: a missing record yields a blank DTO that carries only the normalised key.
        BPFeedbackMessageResponseUnitDTO messageResponseUnitDTO =
                loadMessageResponse(feedBackSequenceMsg.getMessageDescriptionId());
        // Falls back to an empty title when the DTO has no content info, as with the blank DTO.
        String dialogTitle =
                (messageResponseUnitDTO.BPMessageContentInfo != null) ?
                        messageResponseUnitDTO.BPMessageContentInfo.Title : "";
        String htmlContent =
                messageResponseUnitDTO.MessageContentText;
        //replace placeholders
        int platformId =
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
        // Before the closing body tag, an italic paragraph set between two line breaks is
        // inserted. Its label key depends on whether the platform's application type is 5; any
        // other value uses the default label.
        if (platformId == 5)
            htmlContent = stringService.ReplaceAll(htmlContent,
                    "</body>",
                    ("<BR>" +
                            "<p>" +
                            "<i>" +
                            this.GetString("BP_HFSTAR_ENTRY_RESPONSE_MESSAGE_LBL") +
                            "</i>" +
                            "</p>" +
                            "<BR>" +
                            "</body>"));
        else
            htmlContent = stringService.ReplaceAll(htmlContent,
                    "</body>",
                    ("<BR>" +
                            "<p>" +
                            "<i>" +
                            this.GetString("BP_ENTRY_RESPONSE_MESSAGE_LBL") +
                            "</i>" +
                            "</p>" +
                            "<BR>" +
                            "</body>"));
        // Runs after the label is inserted, so any placeholder inside the label text is replaced
        // as well.
        htmlContent = applyPlaceholders(htmlContent);

        //create message contents
        IStringList buttonLabels = createButtonLabels(feedBackSequenceMsg.getIsBackButtonApplicable(), feedBackSequenceMsg.getIsCloseButtonApplicable());
        // The title, the filled HTML and the chosen button labels together make up the dialog.
        return(mMobilePlatformFactory.CreateDialogAttributes(dialogTitle, htmlContent, buttonLabels));
    }

    //utility methods
    private BPFeedbackMessageResponseUnitDTO loadMessageResponse(String key) {

        BPFeedbackMessageResponseUnitDAO bpFeedbackMsgResponseUnitDAO =
                dataAccessFactory.getBPFeedbackMessageResponseUnitDAO();
        // The key is lowercased and trimmed, so lookups ignore case and surrounding spaces.
        key = stringService.GetLowerCaseOfString(key);
        key = stringService.TrimString(key);

        //load the message record
        BPFeedbackMessageResponseUnitDTO bpFeedbackMessageResponseUnitDTO =
                bpFeedbackMsgResponseUnitDAO.GetRecord(key);

        //update the record in db as "IsViewed = 1" and viewedDateTime
        if (bpFeedbackMessageResponseUnitDTO != null) {
            // A found record is marked viewed with the current time in milliseconds and saved at
            // once, so loading a dialog changes stored state.
            bpFeedbackMessageResponseUnitDTO.IsViewed = 1;
            bpFeedbackMessageResponseUnitDTO.ViewedDateTime =
                    mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
            bpFeedbackMsgResponseUnitDAO.UpdateRecord(bpFeedbackMessageResponseUnitDTO);
        }
        else {
            //create the basic message dto with right message key
            bpFeedbackMessageResponseUnitDTO = new BPFeedbackMessageResponseUnitDTO();
            // Nothing is stored for a missing message; the DTO exists only so callers can read its
            // fields.
            bpFeedbackMessageResponseUnitDTO.MessageKey = key;
        }
        return(bpFeedbackMessageResponseUnitDTO);
    }

    /**
     * Processing order is PrepareURL, then, only if a "$" remains, regex replacement, embedded
     * images, $BP, $FN, $curriculum_name, $HR and finally $css. A null input passes through
     * unchanged. The reading placeholders need currentEntry and its blood pressure to be set.
     */
    private String applyPlaceholders(String displayText) {

        if (displayText != null)
            displayText = AppLinkController.PrepareURL(displayText);
        if (displayText != null && stringService.IsContains(displayText, "$")) {

            displayText = RegexReplacementController.GetUpdatedString(displayText);

            //create query enricher
            DiabetesQueryEnricher queryEnricher =
                    DiabetesQueuryEnricherFactoryLocator.
                            GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

            //mark all images as downloaded + update the display string
            displayText = replaceEmbeddedImages(displayText);

            //replace blood pressure placeholder
            PatientLookUpDTO patient = queryEnricher.GetPatient();
            IMutableString bp = mMobilePlatformFactory.CreateMutableString();
            // $BP becomes systolic, a slash, then diastolic. For example, 120 and 80 give
            // "120/80".
            String displayText2 = stringService.ReplaceAll(displayText, "$BP", bp.AppendInt(currentEntry.GetBloodPressure().GetSystolic()).AppendString("/").AppendInt(currentEntry.GetBloodPressure().GetDiastolic()).ReturnString());
            //replace First Name placeholder
            displayText2 = stringService.ReplaceAll(displayText2, "$FN", patient.FirstName);
            //replace Curriculum name placeholder
            String tempStr = GetString("CURRICULUM_TITLE");
            displayText2 = stringService.ReplaceAll(displayText2, "$curriculum_name", tempStr);
            //replace heart rate placeholder
            displayText2 = stringService.ReplaceAll(displayText2, "$HR", stringService.GetStringValueOfInt(currentEntry.GetBloodPressure().GetHeartRate()));
            //replace the $css placeholder
            FeedbackFilesDAO feebackFileDAO = dataAccessFactory.getFeedbackFilesDAO();
            // $css becomes the absolute path of the feedback stylesheet in local storage.
            displayText2 = stringService.ReplaceAll(displayText2, "$css", feebackFileDAO.GetAbsoluteFeedbackCSSPath());

            displayText = displayText2;
        }
        return (displayText);
    }

    /**
     * Returns null and creates nothing when no record matches the path. Otherwise the record is
     * flagged as both downloaded and viewed and saved.
     */
    private BPFeedbackImageResponseUnitDTO markImageDownloaded(String relativePath) {

        BPFeedbackImageResponseUnitDAO imageResponseUnitDAO = dataAccessFactory.getBPFeedbackImageResponseUnitDAO();
        BPFeedbackImageResponseUnitDTO imageResponseUnitDTO = imageResponseUnitDAO.GetRecord(relativePath);
        if (imageResponseUnitDTO == null)
            return (null);
        imageResponseUnitDTO.IsDownloaded = 1;
        imageResponseUnitDTO.IsViewed = 1;
        imageResponseUnitDAO.UpdateRecord(imageResponseUnitDTO);
        return (imageResponseUnitDTO);
    }

    /**
     * Each pass rewrites the first remaining image marker until none is left. The path runs from
     * the marker to the next double quote; its part after "$image/" is prefixed with "images/".
     * For example, a tempStr2 of $image/tips/walk gives relativePath images/tips/walk and file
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
                            stringService.IndexOf(tempStr2, "$image/") +
                                    stringService.GetStringLength("$image/"),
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
            // Stops when the replacement returns null or changes nothing, so a marker that cannot
            // be rewritten does not loop forever.
            if (htmlStr == null || htmlStr.equals(previousStr)) {
                break;
            }
        }
        return(htmlStr);
    }

    /**
     * Close excludes the other buttons. Close applicable gives [Close]; otherwise back applicable
     * gives [Continue, Back] and not applicable gives [Continue].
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

        // Relies on the static onboarding manager in BaseController being set, and stores the
        // result of OnElogEntryComplete in its static pending-navigation flag.
        OnboardingFlowManager onboardingFlowMgr = BaseController.sOnboardingFlowManager;
        OnboardingFlowManager.sIsNavigationPending = onboardingFlowMgr.OnElogEntryComplete();
        if (!onboardingFlowMgr.IsOnboardingComplete()) {
            // The elog-completed onboarding flag is written only while onboarding is incomplete
            // and the current step id is 2.
            if (onboardingFlowMgr.GetOnboardingStatusLookUpDTO().CurrentStepId == 2) {

                //update metadata details
                dataAccessFactory.getFlagManagerLookUpDAO().Read(null, false)
                        .PutBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", true);
            }
        }

        //send enter data to database and server
        SendElogEntryToServer();
        AddElogEntryToDB();

        IStringList keys = mMobilePlatformFactory.CreateStringList();
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        keys.AddItem(stringService.GetStringValueOfInt(24));
        keys.AddItem(stringService.GetStringValueOfInt(14));

        //notify listeners that the entry was saved
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(
                130, keys);

        //proceed with feedback flow
        if (saveEntryMessage != null) {
            // A null save message ends the handler after the notification. Otherwise the next
            // message goes to the visitor that is currently set.
            saveEntryMessage.GetNextMessage().Accept(feedbackVisitor);
        }
    }

    public void AddElogEntryToDB() {

        // Passes both the current entry and the original entry; the original is null if
        // SetOriginalElogEntry was never called with an entry.
        BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory()
                .GetBPQueryEnricher()
                .AddBPElogEntryToDB(currentEntry, originalEntry);
    }

    public void SendElogEntryToServer() {

        try {
            // BPElogEntryService derives the delta for the current entry; when the result is null,
            // nothing is queued.
            BPElogEntry deltaElogEntryDTO =
                    BPElogEntryService.GetDeltaBPElogEntryWithUpdatedStatusForEntry(currentEntry);

            if (deltaElogEntryDTO != null) {
                // The platform's request queuer must implement IDiabetesNetRequestQueuer for this
                // cast to succeed.
                IDiabetesNetRequestQueuer diabetesNetRequestQueuer =
                        (IDiabetesNetRequestQueuer) mMobilePlatformFactory.
                                GetNetworkTaskHandler().GetNetRequestQueuer();
                diabetesNetRequestQueuer.SendBPElogEntryToServer(deltaElogEntryDTO);
            }
        }
        catch(DomainException ex) {
            //ignore
        }
    }

    @Override
    public void OnDestroy() {

        super.OnDestroy();
        feedbackVisitor = null;
        // After this, CallFeedbackFlow does nothing, and both entries must be set again before the
        // entry can be saved.
        currentEntry = originalEntry = null;
    }

    @Override
    public String GetClassName() {

        return(BPFeedbackVisitorController.TAG);
    }

    public final static String TAG = "BPFeedbackVisitorController";
}
