/*
 * Shows a help video list whose title, info text, button and contents depend on the launch mode
 * given to the constructor. The constructor runs OnCreate, which creates an empty video list and
 * gets the query enricher. OnViewLoaded then fills that list for the mode and passes it to the
 * view. Tapping a video derives a file name from its URL for playback and marks the video read on
 * the server once. The action button is live only in the prescription-like modes. The back button
 * checks onboarding state before leaving.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.views.IVideoListView;

public class VideoListController extends Presenter {

    public static final String TAG = "VideoListController";

    /**
     * Matches no case in configureForLaunchMode, so the view gets an empty list with no title,
     * info or button changes.
     */
    public static final int LAUNCH_MODE_DEFAULT = -1;
    public static final int LAUNCH_MODE_MED_SCHEDULE = 1;
    public static final int LAUNCH_MODE_MED_PRESCRIPTION = 2;
    public static final int LAUNCH_MODE_HOME_TASK = 3;
    public static final int LAUNCH_MODE_WEEKLY_REPORT = 4;

    private IVideoListView view;
    private IStringService stringService;
    private IWDObjectList videoList;
    private DiabetesQueryEnricher queryEnricher;
    private int launchMode;

    public VideoListController(IVideoListView view, int launchMode) {
        super(view);
        this.view = view;
        this.launchMode = launchMode;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        stringService = mMobilePlatformFactory.CreateStringService();
        videoList = mMobilePlatformFactory.CreateWDObjectList();
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
    }

    @Override
    public void OnViewLoaded() {
        configureForLaunchMode();
        view.SetVideoList(videoList);
    }

    private void configureForLaunchMode() {
        switch (launchMode) {
            case LAUNCH_MODE_MED_SCHEDULE:
                view.SetTitle(GetString("VideoListView_MED_SCHEDULE_MODE_TITLE"));
                view.ShowInfo(GetString("VideoListView_MED_SCHEDULE_MODE_INFO"));
                view.HideButton();
                addVideoById("HELP_VIDEO_G_SETUP_MED_SCHEDULE");
                break;
            case LAUNCH_MODE_MED_PRESCRIPTION:
            // These three modes share one layout; no break is needed because this is the last
            // group in the switch.
            case LAUNCH_MODE_HOME_TASK:
            case LAUNCH_MODE_WEEKLY_REPORT:
                view.ShowInfo(GetString("VideoListView_PRESCRIPTION_MODE_INFO"));
                view.ShowButton(GetString("VideoListView_PRESCRIPTION_MODE_BUTTON_LBL"));
                // This local list holds lookups for category 3; only its first entry's video is
                // added, and an empty result leaves the shown list empty.
                IWDObjectList videoList = queryEnricher.GetHelpVideoListForCategoryId(3);
                if (videoList.Count() > 0) {
                    HelpVideoLookUpDTO videoLookUp = (HelpVideoLookUpDTO) videoList.GetItem(0);
                    addVideoById(videoLookUp.VideoID);
                }
        }
    }

    private void addVideoById(String videoId) {
        // An id with no matching VideoDTO is skipped, not added as null.
        VideoDTO video = queryEnricher.getVideoDTOForId(videoId);
        if (video != null) {
            videoList.AddItem(video);
        }
    }

    public void OnVideoItemClicked(int index) {
        VideoDTO video = (VideoDTO) videoList.GetItem(index);
        // A URL ending in /media/intro_clip.mp4 splits on "/" to the last piece intro_clip.mp4,
        // then the piece before the dot, intro_clip, goes to the view.
        IStringList list = stringService.SplitString(video.Url, "/");
        String fileName = list.GetItem(list.Count() - 1);
        list = stringService.SplitString(fileName, "\\.");
        fileName = list.GetItem(0);
        view.ShowVideoView(fileName);

        //Mark the video as read
        markVideoAsRead(video);
    }

    private void markVideoAsRead(VideoDTO video) {
        // Only a video whose status is not already 1 is updated and sent, so tapping it again
        // sends nothing.
        if (video.ReadUnreadStatus != 1) {
            video.ReadUnreadStatus = 1;
            queryEnricher.UpdateAndSendVideoStatusToServer(video);

            //Refresh the list to remove the newly added icon for the marked video
            view.SetVideoList(videoList);
        }
    }

    public void OnActionButtonClicked() {
        // Default and medication schedule modes ignore the button.
        if(launchMode == LAUNCH_MODE_MED_PRESCRIPTION || launchMode == LAUNCH_MODE_HOME_TASK || launchMode == LAUNCH_MODE_WEEKLY_REPORT) {
            view.ShowAddMedPrescriptionView();
        }
    }

    public void OnBackButtonClicked() {
        OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
        // Checked in order: with onboarding unfinished in prescription mode, a patient with
        // DiseaseType 1 resumes the pending step. Otherwise, if skipMedEntry allows, the next step
        // opens, and in every other case the view simply goes back.
        if(launchMode == LAUNCH_MODE_MED_PRESCRIPTION && !onboardingFlowManager.IsOnboardingComplete()
                && queryEnricher.GetPatient().DiseaseType == 1) {
            onboardingFlowManager.navigateWithPendingStep(false);
        } else if(launchMode == LAUNCH_MODE_MED_PRESCRIPTION && !onboardingFlowManager.IsOnboardingComplete() && onboardingFlowManager.skipMedEntry()) {
            onboardingFlowManager.NavigateToNextStep();
        } else {
            view.NavigateToPreviousView();
        }
    }

    @Override
    public void OnDestroy() {
        // References are dropped so a late callback finds no view or list.
        view = null;
        videoList = null;
        super.OnDestroy();
    }


    @Override
    public String GetClassName() {
        return TAG;
    }
}
