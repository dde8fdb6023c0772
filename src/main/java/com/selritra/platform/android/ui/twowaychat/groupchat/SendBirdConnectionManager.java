/*
 * Keeps one process-wide object that carries out the steps CareTeamGroupCreationController asks
 * for: initializing both services, connecting, setting up the sync manager, then finding the
 * stored group channel or creating one. Each asynchronous step reports its outcome back to the
 * controller through its On methods. The found or created channel is kept in a field that the chat
 * screen and the unread count update read. Progress and navigation go to the listener when one is
 * set and are dropped while none is.
 */
package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CareTeamGroupCreationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.ICareTeamGroupCreationView;
import com.selritra.mobile.diabetes.views.listeners.SendBirdNavigationListener;
import com.selritra.platform.android.ui.call.AuthenticationUtils;
import com.selritra.platform.android.ui.call.CallActivity;
import com.selritra.platform.android.ui.call.RingtoneUtil;
import com.selritra.platform.android.ui.call.VideoCallActivity;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.sendbird.android.SendBird;
import com.sendbird.calls.DirectCall;
import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.handler.SendBirdCallListener;
import com.sendbird.syncmanager.SendBirdSyncManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide link to the care team chat and calling services. It is the view of
 * CareTeamGroupCreationController: it initializes and connects the services, sets up the sync
 * manager, finds or creates the group channel, and hands progress and navigation to the screen set
 * by setListener. Calls that ring on this device open the video call screen.
 */
public class SendBirdConnectionManager implements ICareTeamGroupCreationView {
    private static final String TAG = "SendBirdConnectionManager";
    private static final String CALL_LISTENER_ID = "SendBirdConnectionManager";
    /**
     * Created lazily under the class lock in getInstance; the constructor is private.
     */
    private static SendBirdConnectionManager instance;

    private SendBirdNavigationListener listener;
    private CareTeamGroupCreationController controller;
    private GroupChannel groupChannel;
    /**
     * True only if the calls service initialized; calls sign-in and sign-out are skipped while it
     * is false.
     */
    private boolean callSdkInitialized;

    private SendBirdConnectionManager() {
    }

    public static synchronized SendBirdConnectionManager getInstance() {
        if (instance == null) {
            instance = new SendBirdConnectionManager();
        }
        return instance;
    }

    private Context context() {
        return DsmApplication.getContext();
    }

    private CareTeamGroupCreationController controller() {
        // Created on first use and kept; setListener at application launch destroys it, so the
        // next use makes a new one.
        if (controller == null) {
            controller = new CareTeamGroupCreationController(this);
        }
        return controller;
    }

    /**
     * The screen that shows progress and navigates. At application launch the services are
     * connected with the stored group details, so calls can ring before the chat is opened.
     */
    public void setListener(SendBirdNavigationListener listener, boolean isApplicationLaunch) {
        this.listener = listener;
        if (isApplicationLaunch) {
            // A new start of the application gets a new presenter, on the new notification center.
            if (controller != null) controller.OnDestroy();
            controller = null;
            try {
                controller().OnApplicationLaunched();
            } catch (RuntimeException e) {
                // Before the first sign-in there is no store to read the group details from.
                Log.i(TAG, "setListener: no stored chat group yet");
            }
        }
    }

    public void CareTeamIconClicked() {
        controller().OnCareTeamIconClicked();
    }

    public boolean isCallSDKInitialized() {
        return callSdkInitialized;
    }

    public GroupChannel GetGroupChannel() {
        return groupChannel;
    }

    /**
     * Signs out of both services and forgets the channel and the local chat cache.
     */
    public void DisconnectSendBird() {
        // The channel is cleared first, so GetGroupChannel returns null from here on.
        groupChannel = null;
        try {
            SendBirdSyncManager.getInstance().clearCache();
        } catch (RuntimeException e) {
            // The sync manager was never set up in this run.
        }
        SendBird.disconnect(null);
        if (callSdkInitialized) {
            AuthenticationUtils.deauthenticate(context(), null);
        }
    }

    @Override
    public void ShowProgressOverLay(String message) {
        if (listener != null) listener.ShowProgressOverLay(message);
    }

    @Override
    public void HideProgressOverLay() {
        if (listener != null) listener.HideProgressOverLay();
    }

    @Override
    public void ShowNetworkErrorDialog(IDialogAttributes netErrorAttr) {
        if (listener != null) listener.ShowNetworkErrorDialog(netErrorAttr);
    }

    @Override
    public void InitializeSendBirdSdk(String appId) {
        SendBird.init(appId, context());
        // The calls service reports whether it initialized, and that result is kept and exposed
        // through isCallSDKInitialized.
        callSdkInitialized = SendBirdCall.init(context(), appId);
        // The ringing listener is registered under a fixed id each time this method runs; only
        // onRinging is handled.
        SendBirdCall.addListener(CALL_LISTENER_ID, new SendBirdCallListener() {
            @Override
            public void onRinging(DirectCall call) {
                showIncomingCall(call);
            }
        });
    }

    /**
     * A ringing call opens the video call screen, ready to be accepted, and the ringtone plays.
     */
    private void showIncomingCall(DirectCall call) {
        Intent intent = new Intent(context(), VideoCallActivity.class);
        // The application context is not an activity, so Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("call_state", CallActivity.STATE.STATE_INCOMING);
        intent.putExtra("call_id", call.getCallId());
        // do_accept false leaves accepting to the user; local video starts only for video calls.
        intent.putExtra("do_accept", false);
        intent.putExtra("do_local_video_start", call.isVideoCall());
        context().startActivity(intent);
        RingtoneUtil.playRing(context());
    }

    @Override
    public void ConnectToSendBird(final String userId, String UidForcareTeam, final String msgAccessToken) {
        // On failure the controller hears OnSendBirdConnectionFailed and calls are not signed in.
        // On success calls are signed in with the same user and token, and OnSendBirdConnected
        // follows without waiting for that result.
        SendBird.connect(userId, msgAccessToken, (user, e) -> {
            if (e != null) {
                Log.e(TAG, "ConnectToSendBird: " + e.getMessage());
                controller().OnSendBirdConnectionFailed();
                return;
            }
            if (callSdkInitialized) {
                AuthenticationUtils.authenticate(context(), userId, msgAccessToken, isSuccess -> Log.i(TAG, "calls authenticated: " + isSuccess));
            }
            controller().OnSendBirdConnected(userId);
        });
    }

    @Override
    public void SetUpSyncManager(final String userId) {
        SendBirdSyncManager.Options options = new SendBirdSyncManager.Options.Builder()
                .setMessageResendPolicy(SendBirdSyncManager.MessageResendPolicy.MANUAL)
                .build();
        SendBirdSyncManager.setup(context(), userId, options, e -> {
            if (e != null) {
                Log.e(TAG, "SetUpSyncManager: " + e.getMessage());
                controller().OnSendBirdConnectionFailed();
                return;
            }
            // Sync is resumed before the controller is told the manager is ready; a setup error
            // reports a connection failure instead.
            SendBirdSyncManager.getInstance().resumeSync();
            controller().OnSyncManagerReady(userId);
        });
    }

    @Override
    public void CheckForTheChannelAvailability(String userId) {
        // The channel URL comes from the stored chat group details; a null or empty URL and a
        // failed lookup both report OnChannelNotAvailable.
        String channelUrl = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getPatientChatGroupDetailsResponseLookUpDAO().Read(null, false).GroupChannelURL;
        if (channelUrl == null || channelUrl.isEmpty()) {
            controller().OnChannelNotAvailable();
            return;
        }
        GroupChannel.getChannel(channelUrl, (channel, e) -> {
            if (e != null) {
                controller().OnChannelNotAvailable();
                return;
            }
            // The channel is stored before the member ids go to the controller, so code reached
            // from OnChannelAvailable can already read it.
            groupChannel = channel;
            IStringList memberIds = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
            for (Member member : channel.getMembers()) {
                memberIds.AddItem(member.getUserId());
            }
            controller().OnChannelAvailable(memberIds);
        });
    }

    @Override
    public void GetUnreadMessageCountAndUpdateUI(String nonEmptyOrNullCareTeamUID) {
        if (groupChannel == null) return;
        // The channel is refreshed before its unread count is stored; on error nothing is stored,
        // and with no channel nothing happens at all.
        groupChannel.refresh(e -> {
            if (e == null) {
                DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                        .PutInt("FLAG_CHAT_UNREAD_COUNT", groupChannel.getUnreadMessageCount());
            }
        });
    }

    @Override
    public void NavigateToCareIntroView(int msgHandlerError) {
        if (listener != null) listener.NavigateToCareIntroView(msgHandlerError);
    }

    @Override
    public void CreateGroupChannel(final IStringList selectedGuids, String UIDforCareTeam, String name, String profileUrl, String coverUrl) {
        // isDistinct is false, so each call makes a new channel even for the same members; on
        // success the channel is kept and its URL is passed on with the ids.
        GroupChannel.createChannelWithUserIds(toList(selectedGuids), false, name, coverUrl, UIDforCareTeam, null, (channel, e) -> {
            if (e != null) {
                Log.e(TAG, "CreateGroupChannel: " + e.getMessage());
                controller().OnGroupChannelCreationFailed();
                return;
            }
            groupChannel = channel;
            controller().OnGroupChannelCreated(channel.getUrl(), selectedGuids);
        });
    }

    @Override
    public void UpdateGroupInSendBird(IStringList selectedGuids, String UIDforCareTeam, String name, String profileUrl, String coverUrl, String nonEmptyOrNullCareTeamUID) {
        if (groupChannel == null) return;
        // Only invites the given users and removes no one; an error is only logged.
        groupChannel.inviteWithUserIds(toList(selectedGuids), e -> {
            if (e != null) Log.e(TAG, "UpdateGroupInSendBird: " + e.getMessage());
        });
    }

    private static List<String> toList(IStringList ids) {
        List<String> list = new ArrayList<>();
        // A null list gives an empty list.
        for (int i = 0; ids != null && i < ids.Count(); i++) {
            list.add(ids.GetItem(i));
        }
        return list;
    }

    @Override
    public void NavigateToSendBirdConversationView() {
        if (listener != null) listener.NavigateToSendBirdConversationView();
    }

    @Override
    public Presenter GetPresenter() {
        // Null until controller() first runs.
        return controller;
    }

    @Override
    public void OnDestroy() {
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
