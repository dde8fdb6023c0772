/*
 * Runs the screen for a one-to-one SendBird DirectCall and keeps three things in step: the
 * on-screen controls, the DirectCall itself, and a bound CallService that shows the call
 * notification. onCreate reads the call parameters from the launching intent and looks up the
 * DirectCall by id. It then hands taps to a CallController, which calls back into the ICallView
 * methods here. Every change of STATE goes through setState, which first pushes a notification
 * snapshot to the service and then shows or hides button groups. Ending always reaches
 * finishWithEnding, which after one second finishes the activity and unbinds and stops the
 * service.
 */
package com.selritra.platform.android.ui.call;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import com.sendbird.android.SendBird;
import com.sendbird.android.SendBirdException;
import com.sendbird.android.User;
import com.sendbird.calls.AudioDevice;
import com.sendbird.calls.DirectCall;
import com.sendbird.calls.SendBirdCall;
import com.sendbird.calls.handler.DirectCallListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CallController;
import com.selritra.mobile.diabetes.views.ICallView;
import com.selritra.platform.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses supply the layout through getLayoutResourceId and start media through startCall;
 * everything else about state, permissions and the service lives here.
 */
public abstract class CallActivity extends AppCompatActivity implements ICallView {
    /**
     * The method returns existing instance of presenter.
     *
     * @return Presenter
     */
    @Override
    public Presenter GetPresenter() {
        // Stays null until initController runs inside onCreate.
        return this.controller;
    }

    /**
     * checkPermissions collects whichever of these are not granted and requests them together in
     * one dialog.
     */
    public static final String[] MANDATORY_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };
    /**
     * onRequestPermissionsResult ignores results that carry any other request code.
     */
    public static final int REQUEST_PERMISSIONS_REQUEST_CODE = 78;
    /**
     * Read from the "do_local_video_start" extra; here it is only copied into the notification
     * info, and it is protected so subclasses can read it.
     */
    protected boolean mDoLocalVideoStart;

    Context context;
    CallActivity.STATE state;
    /**
     * Used as the display name while there is no DirectCall to read the remote user from.
     */
    String calleeIdToDial;
    DirectCall directCall;
    boolean isCallStarted;
    protected CallController controller;
    private String callId;
    /**
     * Pending-accept flag; acceptIfPending clears it before startCall, so one set of the flag
     * leads to at most one startCall.
     */
    private boolean doAccept;
    /**
     * Re-read on every new intent, so a later intent can end a call that an earlier one opened.
     */
    private boolean doEnd;
    private ServiceConnection serviceConnection;
    /**
     * Guards unbindService: unbindCallService runs from both finishAndCleanUp and onDestroy, and
     * this flag makes the second call a no-op.
     */
    private boolean isServiceBound = false;
    TextView remoteMuteText;
    ImageView declineButton;
    protected Group groupIncomingCall;
    Group connectingButtonsGroup;
    ImageView audioOffButton;
    ImageView endButton;
    private ImageView acceptButton;
    private TextView yourMuteText;
    /**
     * Non-null once a finish has been scheduled; it is never reset, so later finishWithEnding
     * calls only log.
     */
    private Timer finishTimer;
    /**
     * Null until onServiceConnected; until then updateCallService does nothing.
     */
    private CallService callService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("DiabetesApplication", "[CallActivity] onCreate()");
        // These flags keep the call visible over the lock screen and keep the display awake for
        // the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Hides the navigation bar; immersive-sticky lets a swipe reveal it briefly before it
        // hides again.
        getWindow().getDecorView().setSystemUiVisibility(CallActivity.getSystemUiFlags());
        Window window = this.getWindow();

        // Setting the status bar transparent
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | CallActivity.getSystemUiFlags());
        // The transparent colour only takes effect because of the
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag added on the next line.
        window.setStatusBarColor(getResources().getColor(R.color.transparent));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The layout must be inflated before initViews looks up its views.
        setContentView(this.getLayoutResourceId());
        context = this;
        // Binding is asynchronous, so callService is usually still null during the first setState
        // below; onServiceConnected catches up by calling updateCallService.
        bindCallService();
        // Order matters here: setViews needs the controller and the directCall set by
        // readIntentExtras, and applyCurrentState needs the views found by initViews.
        initController();
        readIntentExtras();
        initViews();
        setViews();
        applyCurrentState();
        // When the intent asks to end, the permission check is skipped entirely.
        if (doEnd) {
            Log.i("DiabetesApplication", "[CallActivity] init() => (mDoEnd == true)");
            endCall();
        } else {
            // Check and request some permissions
            this.checkPermissions();
        }
    }

    /**
     * Initialize the call controller here
     */
    private void initController() {
        this.controller = new CallController(this);
    }

    private void readIntentExtras() {
        //Reading intent extras
        Intent intent = getIntent();
        // The extra holds a serialized STATE; if it is missing, state is null.
        state = (STATE) intent.getSerializableExtra("call_state");
        callId = intent.getStringExtra("call_id");
        isCallStarted = intent.getBooleanExtra("is_call_started", false);
        calleeIdToDial = intent.getStringExtra("callee_id_to_dial");
        doAccept = intent.getBooleanExtra("do_accept", false);
        mDoLocalVideoStart = intent.getBooleanExtra("do_local_video_start", false);
        doEnd = intent.getBooleanExtra("do_end", false);
        Log.i("DiabetesApplication", "[CallActivity] init() => (mState: " + state + ", mCallId: " + callId
                + ", mCalleeIdToDial: " + calleeIdToDial + ", mDoAccept: " + doAccept
                + ", mDoLocalVideoStart: " + mDoLocalVideoStart + ", mDoEnd: " + doEnd + ")");
        // Get direct call from sdk
        if (callId != null) {
            // setListener skips a null result, so an unknown call id leaves directCall null
            // without attaching a listener.
            directCall = SendBirdCall.getCall(callId);
            setListener(directCall);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("DiabetesApplication", "[CallActivity] onNewIntent()");
        doEnd = intent.getBooleanExtra("do_end", false);
        if (doEnd) {
            Log.i("DiabetesApplication", "[CallActivity] onNewIntent() => (mDoEnd == true)");
            endCall();
            RingtoneUtil.stop(context);
        }
        // A new intent that arrives while the call is still ringing moves straight to accepting
        // and starts the call. After a successful endCall above, state is ENDING or ENDED, so this
        // branch is skipped.
        if (state == CallActivity.STATE.STATE_INCOMING) {
            setState(CallActivity.STATE.STATE_ACCEPTING, directCall);
            startCall();
        }
    }

    /**
     * This function looks up all the call views here.
     */
    protected void initViews() {
        //Mute status labels
        remoteMuteText = findViewById(R.id.tvRemoteMute);
        yourMuteText = findViewById(R.id.tvYourMute);

        //This layout contains declineButton and acceptButton
        groupIncomingCall = findViewById(R.id.groupIncomingCall);
        acceptButton = findViewById(R.id.image_view_accept);
        declineButton = findViewById(R.id.image_view_decline);

        //This layout contains muteButton and endCallButton
        connectingButtonsGroup = findViewById(R.id.groupConnectingButtons);
        audioOffButton = findViewById(R.id.image_view_audio_off);
        endButton = findViewById(R.id.image_view_end);
    }

    private void onAcceptClick(View view) {
        this.controller.OnAcceptClicked();
    }

    /**
     * This function is to set the values of all views here.
     * It happens just once.
     */
    protected void setViews() {
        // Taps go only to the controller; the controller decides and calls back through
        // OnAcceptClicked, OnAudioOnOffClick or OnCallEndClick.
        acceptButton.setOnClickListener(view -> onAcceptClick(view));

        declineButton.setOnClickListener(view -> onDeclineClick(view));

        // Setting audio button status from the call's microphone state
        if (directCall != null) {
            this.controller.SetIsAudioEnabled(directCall.isLocalAudioEnabled());
        } else {
            this.controller.SetIsAudioEnabled(true);
        }
        // A selected audioOffButton means the microphone is muted.
        if (this.controller.IsAudioEnabled()) {
            // true - Sets the selected state of this view to false
            audioOffButton.setSelected(false);
        } else {
            // false - Sets the selected state of this view to true
            audioOffButton.setSelected(true);
        }

        audioOffButton.setOnClickListener(view -> onAudioToggleClick(view));


        endButton.setOnClickListener(view -> onEndClick(view));
    }

    private void onDeclineClick(View view) {
        this.controller.OnCallEndClick();
    }

    private void onAudioToggleClick(View view) {
        this.controller.OnAudioOnOffClick();
    }

    private void onEndClick(View view) {
        this.controller.OnCallEndClick();
    }

    /**
     * Instantiating values and visibility of views based on state.
     */
    private void applyCurrentState() {
        setState(state, directCall);
    }

    /**
     * Attaches SDK callbacks that turn call events into setState calls; a null call attaches
     * nothing.
     */
    protected void setListener(DirectCall call) {
        Log.i("DiabetesApplication", "[CallActivity] setListener()");
        if (call != null) {
            call.setListener(new DirectCallListener() {
                @Override
                public void onConnected(@NotNull DirectCall call) {
                    Log.i("DiabetesApplication", "[CallActivity] onConnected()");
                    setState(STATE.STATE_CONNECTED, call);
                }

                @Override
                public void onEnded(@NotNull DirectCall call) {
                    Log.i("DiabetesApplication", "[CallActivity] onEnded()");
                    // setState to ENDED schedules the finish before the call log is broadcast.
                    setState(STATE.STATE_ENDED, call);
                    BroadcastUtils.sendCallLogBroadcast(context, call.getCallLog());
                }

                @Override
                public void onRemoteVideoSettingsChanged(@NotNull DirectCall call) {
                    Log.i("DiabetesApplication", "[CallActivity] onRemoteVideoSettingsChanged()");
                }

                @Override
                public void onLocalVideoSettingsChanged(@NotNull DirectCall call) {
                    Log.i("DiabetesApplication", "[CallActivity] onLocalVideoSettingsChanged()");
                    // Only the VideoCallActivity subclass reacts to local video changes; other
                    // subclasses just log them.
                    if (CallActivity.this instanceof VideoCallActivity) {
                        ((VideoCallActivity) CallActivity.this).setLocalVideoSettings(call);
                    }
                }

                @Override
                public void onRemoteAudioSettingsChanged(@NotNull DirectCall call) {
                    Log.i("DiabetesApplication", "[CallActivity] onRemoteAudioSettingsChanged()");
                    // Called whenever the remote side mutes or unmutes.
                    updateMuteLabel(call);
                }

                @Override
                public void onAudioDeviceChanged(@NotNull DirectCall call, AudioDevice currentAudioDevice, @NotNull Set<AudioDevice> availableAudioDevices) {
                    Log.i("DiabetesApplication", "[CallActivity] onAudioDeviceChanged(currentAudioDevice: " + currentAudioDevice + ", availableAudioDevices: " + availableAudioDevices + ")");
                }
            });
        }

    }

    /**
     * Stops the ringtone every time, even when no accept is pending, so the permission paths that
     * call this also silence ringing.
     */
    private void acceptIfPending() {
        RingtoneUtil.stop(this);
        if (doAccept) {
            doAccept = false;
            setState(STATE.STATE_ACCEPTING, directCall);
            startCall();
        }
    }

    /**
     * Stores the new state and refreshes the notification before touching views, so the
     * notification changes even for STATE_INCOMING, which changes no views. Always returns true.
     */
    protected boolean setState(final STATE state, final DirectCall call) {
        this.state = state;
        updateCallService();

        switch (state) {
            case STATE_INCOMING:
                break;
            // Keeps the incoming group but makes only the accept button invisible, leaving decline
            // usable while the remote label reads "connecting". INVISIBLE keeps the layout space,
            // so decline does not move.
            case STATE_ACCEPTING:
                Log.e("CallActivity", "setState: "+ "");
                remoteMuteText.setVisibility(View.GONE);
                groupIncomingCall.setVisibility(View.VISIBLE);
                connectingButtonsGroup.setVisibility(View.GONE);
                remoteMuteText.setVisibility(View.VISIBLE);
                remoteMuteText.setText(R.string.calls_connecting_call);
                acceptButton.setVisibility(View.INVISIBLE);
                break;
            case STATE_CONNECTED:
                remoteMuteText.setVisibility(View.VISIBLE);
                groupIncomingCall.setVisibility(View.GONE);
                connectingButtonsGroup.setVisibility(View.VISIBLE);
                // Shows the remote-mute label only if the remote side is muted right now.
                updateMuteLabel(call);

                // Setting your user status in call as true in server
                Map<String, String> data = new HashMap<>();
                data.put("isInCall", "true");
                // Marks the current SendBird user as in a call through user metadata; a failure is
                // only logged.
                SendBird.getCurrentUser().updateMetaData(data, new User.MetaDataHandler() {
                    @Override
                    public void onResult(Map<String, String> map, SendBirdException e) {
                        if (e != null) {
                            Log.e("CallActivity", "onResult: " + e.getMessage());
                        }
                    }
                });
                break;
            case STATE_ENDING:
                remoteMuteText.setVisibility(View.GONE);
                groupIncomingCall.setVisibility(View.GONE);
                connectingButtonsGroup.setVisibility(View.GONE);
                break;
            case STATE_ENDED:
                remoteMuteText.setVisibility(View.GONE);
                groupIncomingCall.setVisibility(View.GONE);
                connectingButtonsGroup.setVisibility(View.GONE);
                // The end-result text is only logged by finishWithEnding; the screen closes one
                // second later.
                finishWithEnding(endResultMessage(call));

                // Setting your user in call value as false in server
                Map<String, String> endMetaData = new HashMap<>();
                endMetaData.put("isInCall", "false");
                // Clears the in-call metadata; the result of this request is ignored.
                SendBird.getCurrentUser().updateMetaData(endMetaData, new User.MetaDataHandler() {
                    @Override
                    public void onResult(Map<String, String> map, SendBirdException e) {
                    }
                });
                break;
            default:
                //Do nothing
                break;
        }
        return true;
    }

    /**
     * Pre-check user permissions and request the missing ones.
     */
    private void checkPermissions() {
        ArrayList<String> permissionList = new ArrayList<>();
        for (String permission : MANDATORY_PERMISSIONS) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }

        if (permissionList.size() > 0) {
            requestPermissions(permissionList.toArray(new String[0]), REQUEST_PERMISSIONS_REQUEST_CODE);
        } else {
            if (state == STATE.STATE_ACCEPTING) {
                acceptIfPending();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // Starting from false when grantResults is empty makes a cancelled request count as
            // denied. For example, {GRANTED, DENIED} also gives false.
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                allPermissionsGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
            }

            // When permission is denied, the pending accept is left untouched and no retry
            // happens.
            if (!allPermissionsGranted) {
                Log.e("CallActivity", "onRequestPermissionsResult: " + "Permission denied.");
            } else {
                if (state == STATE.STATE_ACCEPTING) {
                    acceptIfPending();
                }
            }
        }
    }

    /**
     * This method block back button
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Before a DirectCall exists (for example while dialling out), the callee id is the name
     * shown; after that, the remote user's nickname or id is used.
     */
    private String getCallerDisplayName(DirectCall call) {
        String callerDisplayName = calleeIdToDial;
        if (call != null) {
            callerDisplayName = UserInfoUtils.getNicknameOrUserId(call.getRemoteUser());
        }
        return callerDisplayName;
    }

    private void updateMuteLabel(DirectCall call) {
        // The label appears only when the remote audio is off and the remote user is known; in
        // every other case it is hidden.
        if (call != null && !call.isRemoteAudioEnabled() && call.getRemoteUser() != null) {
            remoteMuteText.setText(getString(R.string.calls_muted_this_call,
                    UserInfoUtils.getNicknameOrUserId(call.getRemoteUser())));
            remoteMuteText.setVisibility(View.VISIBLE);
        } else {
            remoteMuteText.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string for a null call and for any end result not listed.
     */
    private String endResultMessage(DirectCall call) {
        if (call != null) {
            switch (call.getEndResult()) {
                case NO_ANSWER:
                    return getString(R.string.calls_end_result_no_answer);
                case DECLINED:
                    return getString(R.string.calls_end_result_declined);
                case COMPLETED:
                    return getString(R.string.calls_end_result_completed);
                case TIMED_OUT:
                    return getString(R.string.calls_end_result_timed_out);
                case CONNECTION_LOST:
                    return getString(R.string.calls_end_result_connection_lost);
                case UNKNOWN:
                    return getString(R.string.calls_end_result_unknown);
                case ACCEPT_FAILED:
                    return getString(R.string.calls_end_result_accept_failed);
                case OTHER_DEVICE_ACCEPTED:
                    return getString(R.string.calls_end_result_other_device_accepted);
                default:
                    break;
            }
        }
        return "";
    }

    protected abstract int getLayoutResourceId();

    protected abstract void startCall();

    @Override
    public void OnAcceptClicked() {
        if (state == STATE.STATE_INCOMING) {
            doAccept = true;
        }
        acceptIfPending();
    }

    @Override
    public void OnAudioOnOffClick(boolean canCall, String errorMessage) {
        if (directCall != null) {
            if (!canCall) {
                Log.i("DiabetesApplication", "[CallActivity] mute()");
                directCall.muteMicrophone();
                audioOffButton.setSelected(true);
                yourMuteText.setText(errorMessage);
                yourMuteText.setVisibility(View.VISIBLE);
            } else {
                Log.i("DiabetesApplication", "[CallActivity] unmute()");
                directCall.unmuteMicrophone();
                audioOffButton.setSelected(false);
                yourMuteText.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void OnCallEndClick() {
        endCall();
    }

    /**
     * Safe to call more than once: in ENDING or ENDED it only logs. If the SDK already reports the
     * call as ended, the state goes straight to ENDED, which schedules the finish. Otherwise it
     * goes to ENDING and directCall.end() is called, and the listener's onEnded later moves it to
     * ENDED.
     */
    private void endCall() {
        if (directCall != null) {
            Log.i("DiabetesApplication", "[CallActivity] end()");
            if (state != STATE.STATE_ENDING && state != STATE.STATE_ENDED) {
                if (directCall.isEnded()) {
                    setState(STATE.STATE_ENDED, directCall);
                } else {
                    setState(STATE.STATE_ENDING, directCall);
                    directCall.end();
                }
                RingtoneUtil.stop(this);
            } else {
                Log.i("DiabetesApplication", "[CallActivity] Already ending call.");
            }
        } else {
            Log.i("DiabetesApplication", "[CallActivity] end() => (mDirectCall == null)");
            // With no call object there is nothing to hang up, so the finish is scheduled
            // directly.
            finishWithEnding("(mDirectCall == null)");
        }
    }

    /**
     * The Timer runs its task on a background thread, so finishing is posted back to the UI
     * thread. The 1000 ms delay leaves the final state on screen for a moment, and only the first
     * call schedules anything.
     */
    protected void finishWithEnding(String eventString) {
        Log.i("DiabetesApplication", "[CallActivity] finishWithEnding(" + eventString + ")");
        if (finishTimer == null) {
            finishTimer = new Timer();
            finishTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    CallActivity.this.runOnUiThread(this::finishAndCleanUp);
                }

                private void finishAndCleanUp() {
                    Log.i("DiabetesApplication", "[CallActivity] finish()");
                    CallActivity.this.finish();
                    // Unbinding happens before stopping, so the service is not kept alive by this
                    // activity's binding when it is asked to stop.
                    unbindCallService();
                    stopCallService();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("DiabetesApplication", "[CallActivity] onDestroy()");
        // Also covers the case where the activity is destroyed without going through
        // finishWithEnding.
        unbindCallService();
    }

    private void bindCallService() {
        Log.i("DiabetesApplication", "[CallActivity] bindCallService()");
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                Log.i("DiabetesApplication", "[CallActivity] onServiceConnected()");

                // Assumes CallService returns a CallServiceBinder from its bind method.
                CallService.CallServiceBinder binder = (CallService.CallServiceBinder) iBinder;
                callService = binder.getService();
                isServiceBound = true;

                // Pushes the state reached before the connection completed.
                updateCallService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.i("DiabetesApplication", "[CallActivity] onServiceDisconnected()");
                isServiceBound = false;
            }
        };
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(new Intent(this, CallService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindCallService() {
        Log.i("DiabetesApplication", "[CallActivity] unbindCallService()");
        if (isServiceBound) {
            unbindService(serviceConnection);
            isServiceBound = false;
        }
    }

    private void stopCallService() {
        Log.i("DiabetesApplication", "[CallActivity] stopCallService()");
        CallService.stopService(context);
    }

    /**
     * Builds a fresh snapshot from the current fields on every call. The call id prefers the live
     * DirectCall's id over the one from the intent, and heads-up is always off while this screen
     * is open.
     */
    protected void updateCallService() {
        if (callService != null) {
            Log.i("DiabetesApplication", "[CallActivity] updateCallService()");
            CallService.CallNotificationInfo callNotificationInfo = new CallService.CallNotificationInfo();
            callNotificationInfo.isHeadsUpNotification = false;
            callNotificationInfo.remoteDisplayName = getCallerDisplayName(directCall);
            callNotificationInfo.callState = state;
            callNotificationInfo.callId = directCall != null ? directCall.getCallId() : callId;
            callNotificationInfo.isCallStarted = isCallStarted;
            callNotificationInfo.calleeIdToDial = calleeIdToDial;
            callNotificationInfo.doAccept = doAccept;
            callNotificationInfo.doLocalVideoStart = mDoLocalVideoStart;
            callService.updateNotification(callNotificationInfo);
        }
    }

    @Override
    public void OnDestroy() {
        RingtoneUtil.stop(this);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static int getSystemUiFlags() {
        return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }

    /**
     * The method returns the class name to be used for debug and logging purpose
     *
     * @return String
     */
    @Override
    public String GetClassName() {
        return "CallActivity";
    }

    /**
     * The usual flow runs INCOMING or ACCEPTING, then CONNECTED, then ENDING, then ENDED. Values
     * travel between components through the "call_state" intent extra and the notification info.
     */
    public enum STATE {
        STATE_INCOMING,
        STATE_ACCEPTING,
        STATE_CONNECTED,
        STATE_ENDING,
        STATE_ENDED
    }
}
