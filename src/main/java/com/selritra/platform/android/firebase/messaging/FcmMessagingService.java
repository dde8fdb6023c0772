/*
 * Handles FCM token refreshes and incoming data messages. A new token is saved to default shared
 * preferences and registered with the SendBird chat SDK, and also with the calls SDK when that SDK
 * is initialised and has a current user. A data message is first offered to the calls SDK;
 * otherwise it is read as either a chat push (key "sendbird") or an app push ("WDMESSAGE"). It is
 * dropped when no security token can be read or when its JSON names another patient. Otherwise it
 * is posted as a system notification while the app is in the background, or passed to the push
 * controller while it is in the foreground.
 */
package com.selritra.platform.android.firebase.messaging;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sendbird.android.SendBird;
import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.SendBirdException;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.INetworkTaskHandler;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.controllers.PushNotificationController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.platform.android.notification.NotificationHelper;
import com.selritra.platform.android.ui.SplashActivity;
import com.selritra.platform.android.ui.twowaychat.groupchat.SendBirdConnectionManager;
import com.selritra.platform.android.util.PushUtils;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class FcmMessagingService extends FirebaseMessagingService {

    public final static String CHANNEL_ID = "CHANNEL_ID";

    /**
     * Data key whose presence marks a chat push; its value replaces the message text and switches
     * the type to 1001.
     */
    public final static String SEND_BIRD_PREFIX = "sendbird";
    public static final String PUSH_NOTIFICATION_KEY_MESSAGE = "Message";
    public static final String PUSH_NOTIFICATION_KEY_CONVERSATION_ID = "ConversationId";
    public static final String PUSH_NOTIFICATION_KEY_TYPE = "Type";

    public FcmMessagingService() {
    }

    /**
     * Called when a token is generated.
     */
    @Override
    public void onNewToken(@NotNull String refreshedToken) {
        Log.d("FcmMessagingService", "refreshedToken = " + refreshedToken);
        super.onNewToken(refreshedToken);
        // Stores the token under FcmPreferences.REGISTRATION_ID before any SDK registration is
        // attempted.
        saveRegistrationId(refreshedToken);
        registerSendBirdToken(refreshedToken);
        // The calls SDK gets the token only when it is initialised and has a current user;
        // failures are passed to onSendBirdError.
        if (SendBirdConnectionManager.getInstance().isCallSDKInitialized()) {
            if (SendBirdCall.getCurrentUser() != null) {
                PushUtils.registerPushToken(getApplicationContext(), refreshedToken, e -> onSendBirdError(e));
            }
        }
    }

    /**
     * Registers the push token to SendBird server.
     */
    private static void registerSendBirdToken(final String token) {
        // Any exception, logged as the chat SDK not being initialised, abandons this registration
        // without rethrowing.
        try {
            SendBird.registerPushTokenForCurrentUser(token, (status, e) -> handlePushTokenStatus(status, e));
        } catch (Exception e) {

            Log.d("FcmMessagingService","Sendbird not Initialized");
        }
    }

    /**
     * An error ends handling. A PENDING status starts a fresh instance id fetch, which registers
     * the token again through handleInstanceId.
     */
    private static void handlePushTokenStatus(SendBird.PushTokenRegistrationStatus status, com.sendbird.android.SendBirdException e) {
        if (e != null) {
            return;
        }
        if(status == SendBird.PushTokenRegistrationStatus.PENDING) {
            // Retry the registration while it is still pending
            registerPushTokenForCurrentUser();
        }
    }

    @Override
    public void onMessageReceived(@NotNull RemoteMessage remoteMessage) {
        Log.d("FcmMessagingService", "FcmMessagingService.onMessageReceived");
        // Messages with an empty data map, such as notification-only payloads, are ignored
        // entirely.
        if (hasMessageData(remoteMessage)) {
            if (SendBirdConnectionManager.getInstance().isCallSDKInitialized()) {
                // When the calls SDK recognises the data as its own, it has consumed the message
                // and nothing below runs.
                if (SendBirdCall.handleFirebaseMessageData(remoteMessage.getData())) {
                    return;
                }
            }

            // App pushes carry their JSON under WDMESSAGE; typeId 0 and an empty channel URL are
            // their defaults.
            String messageText = remoteMessage.getData().get("WDMESSAGE");
            DsmApplication application = (DsmApplication) getApplicationContext();
            int typeId = 0;
            String channelUrl = "";

            // For example, data {sendbird: json, message: url} gives typeId 1001, messageText json
            // and channelUrl url; without the message key, channelUrl stays empty.
            if (remoteMessage.getData().containsKey(SEND_BIRD_PREFIX)) {
                typeId = 1001;
                messageText = remoteMessage.getData().get(SEND_BIRD_PREFIX);
                if (remoteMessage.getData().containsKey("message")) {
                    channelUrl = remoteMessage.getData().get("message");
                }
            }

            SecurityInformationLookUpDAO securityDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO();
            // Loads the key on demand when it is not yet held, before the security token is read.
            if (securityDAO.GetMobileSKey() == null) {
                securityDAO.LoadMobileSKey();
            }

            // Without a stored security token the message is dropped in both the background and
            // the foreground path.
            if (securityDAO.ReadSecurityToken() == null) {
                return;
            }
            PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator
                    .GetDiabetesQueryEnricherFactory()
                    .GetDiabetesQueryEnricher().GetPatient();
            // When the text parses with recipient.id and unread_message_count, the unread count is
            // stored first. The message is then dropped if a current patient exists with a
            // different id; for example, recipient id "42" while the patient is 7 returns here.
            // Any parse error skips these checks and processing continues.
            if (messageText != null){
                try {
                    JSONObject notificationData = new JSONObject(messageText);
                    JSONObject recipient = notificationData.getJSONObject("recipient");
                    String id = recipient.getString("id");
                    long PatientId = Long.parseLong(id);
                    int unread_message_count = notificationData.getInt("unread_message_count");
                    PushNotificationController.SetChatUnreadCount(unread_message_count);
                    // Ignore notifications addressed to another patient
                    if(patient != null){
                        if (patient.PatientId != PatientId){
                            return;
                        }
                    }
                }catch (Exception  ignored){}
            }

            // In the background, cached async tasks are removed and the event bus is flushed. The
            // queuer's router is subscribed to net response events, where the cast requires a
            // DiabetesNetRequestQueuer. The application's removeAll then runs before a
            // notification is posted.
            if (!application.isApplicationRunningInForeground()) {
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetAsynTaskCache().RemoveAll();
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetEventBus().FlushBus();
                INetworkTaskHandler basicAuthProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler();
                if (basicAuthProvider != null) {
                    DiabetesNetRequestQueuer requester = (DiabetesNetRequestQueuer) basicAuthProvider.GetNetRequestQueuer();
                    requester.getNetResponseEventRouter().SubscribeToNetResponseEvents();
                }
                application.removeAll();

                // Chat pushes always get a chat notification, even when the channel URL is empty;
                // app pushes are posted only when text is present.
                if (remoteMessage.getData().containsKey(SEND_BIRD_PREFIX)) {
                    showChatNotification(getApplicationContext(), channelUrl);

                }
                else if (messageText != null) {
                    showPushNotification(messageText);
                }
            } else {
                // In the foreground no notification is shown. The controller registered as
                // PushNotificationController, if present, receives the type: 1001 for chat and 0
                // otherwise.
                PushNotificationController pushController = (PushNotificationController) application.getController("PushNotificationController");
                if (pushController != null) {
                    pushController.OnPushNotificationReceived(typeId);
                }
            }
        }
    }

    /**
     * Check if remote message contains a data payload.
     */
    private boolean hasMessageData(RemoteMessage remoteMessage) {
        return remoteMessage.getData().size() > 0;
    }

    /**
     * Show Push Notification
     *
     * @param pushPayload FCM JSON Payload
     */
    private void showPushNotification(String pushPayload) {
        // Fields default to null and type to 0. One JSONException aborts the remaining reads, so a
        // payload lacking Title also leaves ConversationId and Type at their defaults, while
        // Message may already be set.
        String message = null;
        String title = null;
        String conversationId = null;
        int type = 0;
        try {
            JSONObject messageJSONObject = new JSONObject(pushPayload);
            message = messageJSONObject.getString(PUSH_NOTIFICATION_KEY_MESSAGE);
            title = messageJSONObject.getString("Title");
            conversationId = messageJSONObject.getString(PUSH_NOTIFICATION_KEY_CONVERSATION_ID);
            type = messageJSONObject.getInt(PUSH_NOTIFICATION_KEY_TYPE);
        } catch (JSONException exception) {
        }

        Intent splashActivityIntent = new Intent(this, SplashActivity.class);
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK makes the
        // splash screen the only activity in that task.
        splashActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        splashActivityIntent.putExtra("INT_EXTRA_APP_LAUNCH_PUSH_CONVERSATION_ID", conversationId);
        splashActivityIntent.putExtra("INT_EXTRA_APP_LAUNCH_PUSH_SCREEN_ID", type);

        // All app pushes share request code 1024, and FLAG_UPDATE_CURRENT rewrites that pending
        // intent's extras, so every posted app notification opens with the latest conversation and
        // screen ids.
        PendingIntent deepLinkPendingIntent = PendingIntent.getActivity(this, 1024 /* Request code */, splashActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationHelper notificationHelper = new NotificationHelper(this);
        // The three-argument form picks a random notification id, so app pushes stack instead of
        // replacing each other.
        notificationHelper.postNotification(message, title, deepLinkPendingIntent);
    }

    /**
     * Stores the FCM registration token in the default shared preferences.
     *
     * @param token The new token.
     */
    private void saveRegistrationId(String token) {
        // apply writes asynchronously, so this returns before the value reaches disk.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(FcmPreferences.REGISTRATION_ID, token).apply();
    }

    /**
     * Fetches the current FCM instance id asynchronously. Only success is handled, and it passes
     * the result to handleInstanceId.
     */
    public static void registerPushTokenForCurrentUser() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
                handleInstanceId(instanceIdResult);
            });
    }

    /**
     * Registers the FCM token to SendBird server.
     */
    private static void handleInstanceId(InstanceIdResult instanceIdResult) {
        if (instanceIdResult != null) {
            String token = instanceIdResult.getToken();
            Log.d("FcmMessagingService","registerPushTokenForCurrentUser.addOnCompleteListener ---> Token=" + token);
            registerSendBirdToken(token);
        }
    }

    /**
     * Chat notifications use screen id 1001, request code 0 and the fixed notification id 0, so a
     * newer chat notification replaces the previous one. The channel URL is shown as the text
     * under the title "New Message".
     */
    public static void showChatNotification(Context context, String channelUrl) {
        Intent splashActivityIntent = new Intent(context, SplashActivity.class);
        splashActivityIntent.putExtra("INT_EXTRA_APP_LAUNCH_PUSH_CONVERSATION_ID", "INT_EXTRA_APP_LAUNCH_PUSH_CONVERSATION_ID");
        splashActivityIntent.putExtra("INT_EXTRA_APP_LAUNCH_PUSH_SCREEN_ID", 1001);

        PendingIntent deepLinkPendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, splashActivityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationHelper notificationHelper = new NotificationHelper(context);
        notificationHelper.postNotification(channelUrl, "New Message", deepLinkPendingIntent, 0);
    }

    private static void onSendBirdError(SendBirdException e) {
    }
    
}
