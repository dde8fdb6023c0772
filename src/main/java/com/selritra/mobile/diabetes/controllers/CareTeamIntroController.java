/*
 * Fills the care team intro screen from the locally stored chat group details when the view loads.
 * It shows either the case manager list with the chat button, or the empty view with the chat
 * button hidden. The video call button follows a feature flag, and the back or drawer icon follows
 * the launch mode. A video call first asks the view to check camera and microphone permission; the
 * view reports back through GetPermissionForCameraAndMicrophone, which opens the request popup or
 * a denied dialog offering settings.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupDetailsResponseLookUpDTO;
import com.selritra.mobile.diabetes.views.ICareTeamIntroView;

/**
 * Presenter for the care team intro: the patient's case managers, the button that starts the
 * chat, and the video call request. mLaunchMode is 1 when opened from the chat or the navigation
 * drawer (the chat opens from it) and 2 otherwise.
 */
public class CareTeamIntroController extends Presenter {

    public static final String TAG = "CareTeamIntroController";
    /**
     * Static, so every instance reads the mode given to the most recently constructed controller,
     * not necessarily its own.
     */
    public static int mLaunchMode = 0;

    private final ICareTeamIntroView view;

    public CareTeamIntroController(ICareTeamIntroView view, int launchMode) {
        super(view);
        this.view = view;
        mLaunchMode = launchMode;
        OnCreate();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        PatientChatGroupDetailsResponseLookUpDTO details = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatientChatGroupDetails();
        // Missing details count as an empty list, so details is only dereferenced in the branch
        // where the list has items.
        IWDObjectList caseManagers = details == null ? null : details.ApplicableCaseManagersList;
        if (caseManagers == null || caseManagers.Count() == 0) {
            view.ShowEmptyCaseManagerView();
            view.HideChatNowButton();
        } else {
            view.SetCaseManagerDetailsList(caseManagers, details.GroupChannelURL);
            view.ShowChatNowButton();
        }
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.VIDEOCALL)) {
            view.ShowVideoCallButton();
        } else {
            view.HideVideoCallButton();
        }
        if (mLaunchMode == 1) {
            view.HideHamburgerAndShowBackIcon();
        } else {
            view.ShowHamburgerAndHideBackIcon();
        }
    }

    public void OnChatNowButtonClick() {
        view.NavigateToSendBirdConversationView();
    }

    public void OnVideoButtonClick() {
        view.checkCameraMicrophonePermission();
    }

    /**
     * A false result shows the denied dialog with an OK and a settings label and does not open the
     * request popup.
     */
    public void GetPermissionForCameraAndMicrophone(boolean allPermissionGranted) {
        if (allPermissionGranted) {
            view.showRequestCallPopupDialogue();
        } else {
            view.showPermissionDeniedDialogue(GetString("CHAT_PERMISSION_DENIED_TEXT_FOR_MEDIA"), GetString("global_label_OK"), GetString("GLOBAL_LABEL_SETTING"));
        }
    }

    public void NavigateToRequestCallScreen() {
        view.navigateToRequestCallScreen();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
