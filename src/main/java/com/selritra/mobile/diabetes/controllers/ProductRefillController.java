/*
 * Drives a product refill prompt and reports the user's choice to the server. OnCreate reads a
 * stored refill lookup record, and the prompt hides its remind-me-later button when that record's
 * flag is 0. A yes answer sends status 1. A no answer goes through an are-you-sure step and a list
 * of decline reasons, then sends status 2 with the reason text. Both outcomes remove home screen
 * task "31" and post notification 130. Back and remind-me-later send status 3 only when a freshly
 * read flag is 1, then close the view.
 */
package com.selritra.mobile.diabetes.controllers;

import android.view.Gravity;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.NoRefillReasonLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ProductRefillLookUpDTO;
import com.selritra.mobile.diabetes.views.IProductRefillView;

public class ProductRefillController extends Presenter {

    public static final String TAG = "ProductRefillController";
    public static final String LANDMARK_STUDY_URL = "http://www.vendor.example/wp-content/uploads/2018/05/1.pdf";
    private IProductRefillView productRefillView;
    private IStringService stringService;
    /**
     * Filled only by OnAreYouSureNoButtonClick; OnReasonListContinueButtonClicked reads its Count
     * and items, so that click must come first for any selection other than 3 or -1.
     */
    private IWDObjectList noRefillReasons;
    /**
     * Read once in OnCreate and used only by showRefillPrompt; OnBackButtonClick reads its own
     * fresh copy instead.
     */
    private ProductRefillLookUpDTO refillLookUp;

    public ProductRefillController(IProductRefillView view) {
        super(view);
        this.productRefillView = view;
        // The constructor runs OnCreate itself, so the string service and refill lookup are set
        // before the view can call back.
        this.OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        refillLookUp = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getProductRefillLookUpDAO().Read(null, false);
    }

    @Override
    public void OnViewLoaded() {
        showRefillPrompt();
    }

    private void showRefillPrompt() {
        productRefillView.ShowDialogContentView();
        // A missing lookup record leaves the remind-me-later button visible; only a flag of
        // exactly 0 hides it.
        if (refillLookUp != null && refillLookUp.RemindMeLaterFlag == 0) {
            productRefillView.HideRemindMeLaterButton();
        }
    }

    public void OnYesButtonClick() {
        // Status 1 carries no reason; the confirmation yes button and reason index 3 reuse this
        // same send, task removal and confirmation sequence.
        this.SendProductRefillStatusToServer(1, null);//Clicking YES
        UpdateHomeTaskDto();
        productRefillView.ShowProductRefillYesConfirmationView();
    }

    public void OnNoButtonClick() {
        showAreYouSureConfirmation();

    }

    private void showAreYouSureConfirmation() {
        productRefillView.ShowAreYouSureConfirmationView();
    }

    public void OnAreYouSureNoButtonClick() {
        //fetch No refill List From lookup table
        noRefillReasons = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getNoRefillReasonListLookUpDAO()
                .Read(null, false);
        productRefillView.ShowProductNoRefillReasonListView(noRefillReasons);
    }

    public void OnAreYouSureYesButtonClick() {
        OnYesButtonClick();
    }

    /**
     * The index 3 branch is taken before the reason list is consulted. Otherwise -1 means nothing
     * was picked, and the last index stands for free text. With five reasons, index 4 sends the
     * typed text, or shows the error if it is empty; index 2 sends that entry's ReasonDisplayName.
     */
    public void OnReasonListContinueButtonClicked(int selectedReason) {
        if (selectedReason == 3) {
            OnYesButtonClick();
        } else {
            IStringService mStringService = mMobilePlatformFactory.CreateStringService();
            String customReason = productRefillView.GetFreeTextEntryForRefillDecline();
            // The || short-circuits, so -1 shows the error without touching noRefillReasons; in
            // the error case nothing is sent and no task is removed.
            if (selectedReason == -1 ||
                    (selectedReason == noRefillReasons.Count() - 1 && mStringService.IsNullOrEmpty(customReason))) {
                showCustomReasonEmptyError();
            } else {
                this.SendProductRefillStatusToServer(2,
                        selectedReason != noRefillReasons.Count() - 1 ? ((NoRefillReasonLookUpDTO) noRefillReasons.GetItem(selectedReason)).ReasonDisplayName : customReason);//clicking NO
                UpdateHomeTaskDto();
                showFinalConfirmationDialog();
            }
        }
    }

    private void showFinalConfirmationDialog() {
        IStringList mStrings = mMobilePlatformFactory.CreateStringList();
        mStrings.AddItem(GetString("global_label_OK"));
        final String mConfirmationMessageFromResource = GetString("RxRefillView_discontinue_confirmation_message");
        // The title is an empty string and the single button is the OK label.
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", mConfirmationMessageFromResource, mStrings);
        dialogAttributes.SetLogoImageName("bluestar_logo_big_v30");
        dialogAttributes.SetLogoToBeVisible(true);
        productRefillView.ShowFinalConfirmationDialog(dialogAttributes);
    }

    private void showCustomReasonEmptyError() {
        String mAlertErrorMessage = GetString("RxRefillView_reason_list_custom_reason_empty_error_msg");
        IStringList mStrings;
        mStrings = mMobilePlatformFactory.CreateStringList();
        mStrings.AddItem(GetString("global_label_OK"));
        // The error dialog passes a null title, unlike the final confirmation's empty one, and is
        // styled as a failure with centred text.
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(null, mAlertErrorMessage, mStrings);
        dialogAttributes.setTextAlignment(Gravity.CENTER_HORIZONTAL);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        productRefillView.ShowErrorDialog(dialogAttributes);
    }

    public void OnOkButtonClickedOnFinalConfirmationDialog() {
        productRefillView.DismissView();
    }

    /**
     * Takes the first help video of category 6 and resolves its URL. It keeps the last "/"
     * segment, then the part before the first dot, so "a/b/clip.mp4" gives "clip" as the resource
     * name.
     */
    public void OnWhyToContinueVideoUrlClicked() {

        //Get the List of Help Videos for category 6
        HelpVideoLookUpDTO whyToContinueDTO = (HelpVideoLookUpDTO) DiabetesQueuryEnricherFactoryLocator.
                GetDiabetesQueryEnricherFactory().
                GetDiabetesQueryEnricher().
                GetHelpVideoListForCategoryId(6).GetItem(0);

        // Only a null first item stops here; the URL lookup and splitting below run for any
        // non-null entry.
        if (whyToContinueDTO == null) {
            return;
        }

        String videoUrl = getVideoUrlForId(whyToContinueDTO.VideoID);

        IStringList splitList = stringService.SplitString(videoUrl, "/");
        String rawName = splitList.GetItem(splitList.Count() - 1);
        splitList = stringService.SplitString(rawName, "\\.");
        String resourceName = splitList.GetItem(0);
        productRefillView.ShowVideo(resourceName);
    }

    private static String getVideoUrlForId(String videoId) {
        return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().getVideoDTOForId(videoId).Url;

    }

    /**
     * Static, so it needs no presenter state. It resolves the first category 7 help video to its
     * URL and returns it rather than showing it.
     */
    public static String OnObligationVideoLinkClick() {

        HelpVideoLookUpDTO obligationVideo = (HelpVideoLookUpDTO) DiabetesQueuryEnricherFactoryLocator.
                GetDiabetesQueryEnricherFactory().
                GetDiabetesQueryEnricher().
                GetHelpVideoListForCategoryId(7).GetItem(0);

        return getVideoUrlForId(obligationVideo.VideoID);
    }

    public void OnLandmarkStudyLinkClicked() {
        int requestCode = 23;
        productRefillView.ShowLandmarkStudyView(GetString("RxRefillView_read_landmark_study_label"), LANDMARK_STUDY_URL, requestCode);
    }

    /**
     * Remind-me-later shares the back handling, so it reports status 3 under the same flag rule.
     */
    public void OnRemindMeLaterButtonClick() {
        OnBackButtonClick();
    }

    public void OnBackButtonClick() {
        // The lookup is re-read from the store rather than taken from the field, so the current
        // flag decides. The view is dismissed whether or not status 3 is sent.
        ProductRefillLookUpDTO refillLookUp = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getProductRefillLookUpDAO().Read(null, false);
        if (refillLookUp != null && refillLookUp.RemindMeLaterFlag == 1) {
            SendProductRefillStatusToServer(3, null);//Clicking Remind me later
        }
        productRefillView.DismissView();
    }

    /**
     * The delete runs inside its own transaction and the notification is posted only after the
     * commit, with no payload.
     */
    public void UpdateHomeTaskDto() {
        DataAccessObjectFactory mFilteredDataFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        mFilteredDataFactory.getHomeScreenTaskDAO().StartTransaction();
        mFilteredDataFactory.getHomeScreenTaskDAO().DeleteHomeScreenTaskById("31");
        mFilteredDataFactory.getHomeScreenTaskDAO().CommitTransaction();
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(130, null);
    }

    /**
     * The timestamp is taken at send time. The cast requires the platform's queuer to implement
     * IDiabetesNetRequestQueuer.
     */
    public void SendProductRefillStatusToServer(int status, String reason) {
        ((IDiabetesNetRequestQueuer) this.mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).SendProductRefillStatusToServer(status, this.mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds(), reason);
    }

    @Override
    public void OnDestroy() {
        // References are dropped before the base teardown.
        noRefillReasons = null;
        productRefillView = null;
        refillLookUp = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
