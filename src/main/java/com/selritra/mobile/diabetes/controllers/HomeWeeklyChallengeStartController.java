package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.views.IHomeWeeklyChallengeStartView;

/**
 * Presenter for the view that lets the user start or skip the weekly
 * challenge.
 */
public class HomeWeeklyChallengeStartController
extends Presenter implements INotificationListener
{
    /** TAG constant to tag logs. */
    public static final String TAG
        = "HomeWeeklyChallengeStartController";

    /** Video thumbnail's image name value. */
    public final static String IMAGE_NAME_VIDEO_THUMBNAIL
        = "/JoinTheBlueStarWeeklyChallenge.jpg";

    /**
     * The view is presented in the default mode - expects the user to click on the
     * 'START THIS WEEK'S CHALLENGE' button to begin the weekly challenge.
     */
    public static final int VIEW_MODE_DEFAULT = 1;

    /**
     * The view is presented in the welcome mode and expects the user to start
     * the weekly challenge.
     */
    public static final int VIEW_MODE_WEEKLY_CHALLENGE_WELCOME = 2;
    
    /** This view presents option for user to start or skip weekly challenge. */
    private IHomeWeeklyChallengeStartView view;

    /** INotificationCenter instance. */
    private INotificationCenter notificationCenter;

    /** IStringService instance. */
    private IStringService stringService;

    /**
     * HomeScreenTaskDTO instance of the weekly challenge start task, read on
     * create.
     */
    public static HomeScreenTaskDTO sWeeklyChallengeStartTask;
    
    /** Holds value of VIEW_MODE flag. */
    public int mViewMode;

    /**
     * HomeWeeklyChallengeStartController Constructor.
     *
     * @param aHomeWeeklyChallengeStartView IHomeWeeklyChallengeStartView.
     * @param aViewMode View mode.
     */
    public HomeWeeklyChallengeStartController(
            IHomeWeeklyChallengeStartView aHomeWeeklyChallengeStartView,
            int aViewMode)
    {
        super(aHomeWeeklyChallengeStartView);
        mViewMode = aViewMode;
        view = aHomeWeeklyChallengeStartView;
        // mViewMode and view are assigned before OnCreate runs.
        OnCreate();
    }

    /**
     * All initializing.
     */
    @Override
    public void OnCreate()
    {
        super.OnCreate();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        stringService = mMobilePlatformFactory.CreateStringService();

        // Stored in a static field, so each new instance overwrites the record read by earlier
        // ones.
        sWeeklyChallengeStartTask = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory().getHomeScreenTaskDAO()
                .GetRecord("63");
    }

    /**
     * Called after OnCreate and OnResume methods to display UI elements in the
     * view.
     */
    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();

        // The first video is the one we use as a help video for this view.
        HelpVideoLookUpDTO helpVideoDTO =
                (HelpVideoLookUpDTO) DiabetesQueuryEnricherFactoryLocator
                    .GetDiabetesQueryEnricherFactory()
                    .GetDiabetesQueryEnricher()
                    .GetHelpVideoListForCategoryId(2)
                    .GetItem(0);

        // The thumbnail is shown only when a video exists. Its URL is built from the fixed image
        // name, not from the video record.
        if (null != helpVideoDTO)
        {
            view.SetVideoThumbnail(buildVideoThumbnailUrl());
        }
        else
        {
            // No video thumbnail to show, when we don't have video.
            view.HideVideoThumbnail();
        }
    }

    /**
     * Build the video thumbnail's action url.
     *
     * @return Formatted thumbnail URL.
     */
    private String buildVideoThumbnailUrl()
    {
        IMutableString tempVideoThumbnailUrl
            = mMobilePlatformFactory.CreateMutableString();

        // Concatenated in order: download base URL, platform label, then the image name, which
        // already begins with "/".
        tempVideoThumbnailUrl
            .AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
            .AppendString(GetString("global_label_PLATFORM_LABEL"))
            .AppendString(IMAGE_NAME_VIDEO_THUMBNAIL);

        return tempVideoThumbnailUrl.ReturnString();
    }

    /**
     * Register for notifications.
     */
    private void registerNotificationListeners()
    {
        // Registered only for the length of one start request. OnNotificationEvent unregisters all
        // three on the first event.
        notificationCenter.RegisterNotificationListener(163, this);
        notificationCenter.RegisterNotificationListener(164, this);

        notificationCenter.RegisterNotificationListener(10, this);
    }

    /**
     * Unregister for notifications.
     */
    private void unregisterNotificationListeners()
    {
        notificationCenter.UnRegisterNotificationListener(163, this);
        notificationCenter.UnRegisterNotificationListener(164, this);
        notificationCenter.UnRegisterNotificationListener(10, this);
    }

    /**
     * Handles the notifications this presenter registered for.
     *
     * @param notificationTypeId  Notification type id.
     * @param aNotificationInformation  Notification information.
     */
    @Override
    public void OnNotificationEvent(int notificationTypeId,
                                    IWDObject aNotificationInformation)
    {
        // Unregisters on the first event of any registered type, so only one outcome is handled
        // per request.
        unregisterNotificationListeners();

        // The loading view is hidden for every outcome, success or failure.
        view.HideLoadingView();

        switch (notificationTypeId)
        {
            // Weekly challenge started.
            case 163:
                OnboardingFlowManager onboardingFlowManager
                    = BaseController.sOnboardingFlowManager;
    
                // When the onboarding flow accepts completion, the flow advances instead of
                // showing the success dialog.
                if (onboardingFlowManager.completeWeeklyChallenge())
                {
                    onboardingFlowManager.NavigateToNextStep();
                }
                else
                {
                    showChallengeStartSuccessDialog();
                }
            break;

            case 164:
            case 10:
                // Failure types 164 and 10 show a dialog only in welcome mode. In the default
                // mode, the loading view is simply hidden.
                if (mViewMode == HomeWeeklyChallengeStartController.VIEW_MODE_WEEKLY_CHALLENGE_WELCOME)
                {
                    showNetworkErrorDialog();
                }
            break;
        }
    }

    /**
     * Display weekly challenge start success dialog.
     */
    private void showChallengeStartSuccessDialog()
    {
        String displayMessage = mResourceProvider.GetString(
                "WEEKLY_CHALLENGE_DIALOG_TITLE");

        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(mResourceProvider
                .GetString("global_label_CLOSE"));

        // Uses an empty title; the message from resources is the only text shown.
        IDialogAttributes dialogAttributes
            = mMobilePlatformFactory.CreateDialogAttributes(
                "", displayMessage, buttons);

        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        dialogAttributes.SetLogoToBeVisible(true);

        view.ShowChallengeStartSuccessDialog(dialogAttributes);
    }

    /**
     * Displays the network error dialog.
     */
    private void showNetworkErrorDialog()
    {
        String displayString = GetString(
                "global_message_NO_NETWORK");

        // Buttons are added in order: Retry, then Cancel.
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(GetString("global_label_RETRY"));
        buttons.AddItem(GetString("LBL_CANCEL"));

        IDialogAttributes dialogAttributes
            = mMobilePlatformFactory.CreateDialogAttributes(
                    "", displayString, buttons);

        view.ShowNetworkErrorDialog(dialogAttributes);
    }

    /**
     * Handles network error dialog's retry button click.
     */
    public void OnNetworkErrorDialogRetryButtonClick()
    {
        // Re-runs the whole start sequence: loading view, listener registration and a new request.
        OnWeeklyChallengeStartButtonClick();
    }

    /**
     * Handles learn more button click.
     */
    public void OnLearnMoreButtonClick()
    {
        view.NavigateToWeeklyChallengeCarouselView();
    }

    /**
     * Handles skip or close button click based on the onboarding flow.
     */
    public void OnSkipOrCloseButtonClick()
    {
        OnboardingFlowManager onboardingFlowManager =
                BaseController.sOnboardingFlowManager;

        // If the onboarding flow accepts the skip, it moves to its next step. Otherwise the user
        // returns home.
        if (onboardingFlowManager.skipWeeklyChallenge())
        {
            onboardingFlowManager.NavigateToNextStep();
        }
        else
        {
            view.NavigateToHomeScreen();
        }
    }

    /**
     * Handles Add Prescription button click.
     */
    public void OnAddMedicationButtonClick()
    {
        view.NavigateToMedPrescriptionListView();
    }

    /**
     * Handles 'Start Weekly Challenge' button click.
     */
    public void OnWeeklyChallengeStartButtonClick()
    {
        IDiabetesNetRequestQueuer diabetesRequestQueuer =
                (IDiabetesNetRequestQueuer) mMobilePlatformFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();

        // Listeners are registered before the request is fired, so a response posted straight away
        // is not missed.
        view.ShowLoadingView();
        registerNotificationListeners();
        diabetesRequestQueuer.FireWeeklyChallengeStartRequest();
    }

    /**
     * Handles video thumbnail's click event.
     */
    public void OnVideoThumbnailClick()
    {
        // For example, a VideoURL ending in "/abc123.mp4" yields the ID "abc123": the last path
        // segment, up to its first dot.
        HelpVideoLookUpDTO helpVideoDTO =
            (HelpVideoLookUpDTO) DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher()
                .GetHelpVideoListForCategoryId(2)
                .GetItem(0);

        // Split the video URL based on '/'.
        IStringList splittedStringList = stringService.SplitString(
                helpVideoDTO.VideoURL, "/");

        // Take the last path segment.
        String youtubeVideoID = splittedStringList
                .GetItem(splittedStringList.Count() - 1);

        // Split the last path segment based on '.'.
        splittedStringList = stringService.SplitString(youtubeVideoID,
                "\\.");

        view.ShowVideo(splittedStringList.GetItem(0));
    }

    /**
     * Override this method for cleanup of all the resources allocated.
     *
     * See the overridden methods in derived Presenter classes.
     */
    @Override
    public void OnDestroy()
    {
        // Any listeners still registered for a pending request are removed here.
        unregisterNotificationListeners();
        view = null;
        notificationCenter = null;
        super.OnDestroy();
    }

    /**
     * OnBackButtonPressed.
     */
    public void OnBackButtonPressed()
    {
        OnboardingFlowManager onboardingFlowManager =
                BaseController.sOnboardingFlowManager;

        // Has no effect in either branch; the back press changes nothing.
        if (!onboardingFlowManager.IsOnboardingComplete())
        {
            // Nothing to do here.
        }
    }

    /**
     * Returns the name of the derived controller class to which this instance
     * belongs. This is used for logging purposes. See the overridden methods in
     * derived Presenter classes.
     * 
     * @return Class name.
     */
    @Override
    public String GetClassName()
    {
        return "HomeWeeklyChallengeStartController";
    }
}
