package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExpertDetailsDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupCreateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupDetailsResponseLookUpDTO;
import com.selritra.mobile.diabetes.views.ICareTeamGroupCreationView;

/**
 * Presenter for joining the patient to the care team chat. It reads the chat group details from the
 * portal (notification 204, or 206 on failure), connects the chat and calling services with the
 * group's token, and opens the conversation once the group channel exists. A channel the portal
 * does not know yet is created and its URL saved back (notification 205, or 207 on failure).
 */
public class CareTeamGroupCreationController extends Presenter implements INotificationListener {

    public static final String TAG = "CareTeamGroupCreationController";

    private final ICareTeamGroupCreationView view;
    private INotificationCenter notificationCenter;
    private DiabetesQueryEnricher queryEnricher;
    /**
     * True while the user waits to be taken to the chat; a connection made at launch only
     * prepares the services and opens nothing.
     */
    private boolean navigateWhenReady;
    /** Set while the group details asked for by the icon are awaited, so other reads of them pass by. */
    private boolean awaitingDetails;
    /** Set while the portal saves a channel made here. */
    private boolean awaitingSave;
    private boolean channelCreated;

    public CareTeamGroupCreationController(ICareTeamGroupCreationView view) {
        super(view);
        this.view = view;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        RegisterForNotifications();
    }

    /**
     * The care team icon: fresh group details are read from the portal, and the chat opens when
     * they arrive.
     */
    public void OnCareTeamIconClicked() {
        navigateWhenReady = true;
        awaitingDetails = true;
        channelCreated = false;
        view.ShowProgressOverLay(GetString("care_team"));
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).FireReadPatientChatGroupDetails();
    }

    /**
     * At launch the services are connected with the stored details, so calls can ring and the
     * unread count is kept, without opening any screen.
     */
    public void OnApplicationLaunched() {
        navigateWhenReady = false;
        PatientChatGroupDetailsResponseLookUpDTO details = queryEnricher.GetPatientChatGroupDetails();
        if (details != null && !isEmpty(details.TwoWayChatToken) && !isEmpty(details.GroupChannelURL)) {
            connect(details);
        }
    }

    private void connect(PatientChatGroupDetailsResponseLookUpDTO details) {
        AccessDetailsLookUpDTO accessDetails = queryEnricher.GetAccessDetails();
        view.InitializeSendBirdSdk(accessDetails != null ? accessDetails.SendBirdAPIKey : null);
        view.ConnectToSendBird(details.PatientID, details.GroupChannelURL, details.TwoWayChatToken);
    }

    /**
     * The group details arrived. Without a case manager there is nobody to chat with, so the intro
     * shows its empty view; otherwise the chat is connected.
     */
    private void onChatGroupDetailsRead(PatientChatGroupDetailsResponseLookUpDTO details) {
        if (details == null || details.ApplicableCaseManagersList == null || details.ApplicableCaseManagersList.Count() == 0
                || isEmpty(details.TwoWayChatToken)) {
            view.HideProgressOverLay();
            view.NavigateToCareIntroView(0);
            return;
        }
        connect(details);
    }

    public void OnSendBirdConnected(String userId) {
        view.SetUpSyncManager(userId);
    }

    public void OnSendBirdConnectionFailed() {
        if (navigateWhenReady) {
            navigateWhenReady = false;
            view.HideProgressOverLay();
            view.NavigateToCareIntroView(1);
        }
    }

    public void OnSyncManagerReady(String userId) {
        view.CheckForTheChannelAvailability(userId);
    }

    /**
     * The channel exists: case managers the channel lacks are added, the unread count is
     * refreshed, and the chat opens if the user asked for it. channelMemberIds is null when the
     * channel was just made with every member.
     */
    public void OnChannelAvailable(IStringList channelMemberIds) {
        PatientChatGroupDetailsResponseLookUpDTO details = queryEnricher.GetPatientChatGroupDetails();
        if (channelMemberIds != null && details.ApplicableCaseManagersList != null) {
            IStringList missingMemberIds = mMobilePlatformFactory.CreateStringList();
            for (int i = 0; i < details.ApplicableCaseManagersList.Count(); i++) {
                String expertId = String.valueOf(((ExpertDetailsDTO) details.ApplicableCaseManagersList.GetItem(i)).UserID);
                if (!channelMemberIds.IsHavingItem(expertId)) {
                    missingMemberIds.AddItem(expertId);
                }
            }
            if (missingMemberIds.Count() > 0) {
                view.UpdateGroupInSendBird(missingMemberIds, details.GroupdID, details.PatientName, null, null, details.GroupChannelURL);
            }
        }
        view.GetUnreadMessageCountAndUpdateUI(details.GroupChannelURL);
        if (navigateWhenReady) {
            navigateWhenReady = false;
            view.HideProgressOverLay();
            if (channelCreated) {
                view.NavigateToCareIntroView(1);
            } else {
                view.NavigateToSendBirdConversationView();
            }
        }
    }

    /**
     * No channel yet: one is made with the patient and every case manager as members.
     */
    public void OnChannelNotAvailable() {
        PatientChatGroupDetailsResponseLookUpDTO details = queryEnricher.GetPatientChatGroupDetails();
        IStringList memberIds = mMobilePlatformFactory.CreateStringList();
        if (details.GroupMembersIDs != null) {
            for (int i = 0; i < details.GroupMembersIDs.Count(); i++) {
                memberIds.AddItem(details.GroupMembersIDs.GetItem(i));
            }
        }
        if (details.ApplicableCaseManagersList != null) {
            for (int i = 0; i < details.ApplicableCaseManagersList.Count(); i++) {
                String expertId = String.valueOf(((ExpertDetailsDTO) details.ApplicableCaseManagersList.GetItem(i)).UserID);
                if (!memberIds.IsHavingItem(expertId)) {
                    memberIds.AddItem(expertId);
                }
            }
        }
        view.CreateGroupChannel(memberIds, details.GroupdID, details.PatientName, null, null);
    }

    /**
     * The new channel's URL is saved to the portal, and the stored details take it at once.
     */
    public void OnGroupChannelCreated(String channelUrl, IStringList memberIds) {
        channelCreated = true;
        awaitingSave = true;
        PatientChatGroupDetailsResponseLookUpDTO details = queryEnricher.GetPatientChatGroupDetails();
        details.GroupChannelURL = channelUrl;
        details.GroupMembersIDs = memberIds;
        PatientChatGroupCreateRequestDTO request = new PatientChatGroupCreateRequestDTO();
        request.GroupdID = details.GroupdID;
        request.GroupMembersIDs = memberIds;
        request.RowVersionID = details.RowVersionID;
        request.EntrySourceID = 1;
        request.GroupChannelURL = channelUrl;
        ((IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer()).FireSavePatientChatGroupId(request);
    }

    public void OnGroupChannelCreationFailed() {
        OnSendBirdConnectionFailed();
    }

    @Override
    public void OnNotificationEvent(int eventId, IWDObject eventData) {
        switch (eventId) {
            case 204:
                if (awaitingDetails) {
                    awaitingDetails = false;
                    onChatGroupDetailsRead((PatientChatGroupDetailsResponseLookUpDTO) eventData);
                }
                break;
            case 205:
                if (awaitingSave) {
                    awaitingSave = false;
                    OnChannelAvailable(null);
                }
                break;
            case 206:
            case 207:
                if ((eventId == 206 && awaitingDetails) || (eventId == 207 && awaitingSave)) {
                    awaitingDetails = false;
                    awaitingSave = false;
                    navigateWhenReady = false;
                    view.HideProgressOverLay();
                    view.NavigateToCareIntroView(0);
                }
                break;
            default:
                break;
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public void RegisterForNotifications() {
        notificationCenter.RegisterNotificationListener(204, this);
        notificationCenter.RegisterNotificationListener(205, this);
        notificationCenter.RegisterNotificationListener(206, this);
        notificationCenter.RegisterNotificationListener(207, this);
    }

    public void UnRegisterForNotifications() {
        if (notificationCenter == null) return;
        notificationCenter.UnRegisterNotificationListener(204, this);
        notificationCenter.UnRegisterNotificationListener(205, this);
        notificationCenter.UnRegisterNotificationListener(206, this);
        notificationCenter.UnRegisterNotificationListener(207, this);
    }

    @Override
    public void OnDestroy() {
        super.OnDestroy();
        UnRegisterForNotifications();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
