/*
 * Shows five yes/no eligibility questions, forwards each answer to a controller, and animates a
 * progress bar while the controller works out eligibility after the continue tap. onCreate builds
 * and registers the controller before building the views, because the click listeners and the
 * final OnViewLoaded call need it. The controller then drives the screen through the view
 * interface methods: enabling or disabling continue, opening the result screen, showing a network
 * dialog, or closing. progressValue is shared between a background ticker thread and the UI
 * thread. Its check-and-increment and its interrupt-and-reset run while synchronized on the
 * activity. A public static Handler lets other code close this screen by sending a message whose
 * what is 0.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPEligibilityQuestionController;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IDPPEligibilityQuestionView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class DPPRegistrationEligibilityQuestionActivity
        extends DsmActivity implements IDPPEligibilityQuestionView {

    /**
     * Written by the ticker thread and by UI-thread callbacks. It is volatile so that runnables
     * posted to the UI thread read the latest value rather than a cached one.
     */
    private volatile int progressValue;
    /**
     * A new thread is created on every continue tap. Only ShowNetworkNotAvailable interrupts it;
     * otherwise it stops by itself once progressValue exceeds 80.
     */
    private Thread progressThread;
    /**
     * Created with no looper argument during construction, so it binds to the main thread's
     * looper, and runnables posted from the ticker thread touch the progress bar on the UI thread.
     */
    private Handler handler = new Handler();

    private DsmApplication application;
    private DPPEligibilityQuestionController controller;

    private ImageView backButton;

    private RelativeLayout question1Layout;
    private TextView question1Text;
    private LatoButton question1YesButton;
    private LatoButton question1NoButton;

    private RelativeLayout question2Layout;
    private TextView question2Text;
    private LatoButton question2YesButton;
    private LatoButton question2NoButton;

    private RelativeLayout question3Layout;
    private TextView question3Text;
    private LatoButton question3YesButton;
    private LatoButton question3NoButton;

    private RelativeLayout question4Layout;
    private TextView question4Text;
    private LatoButton question4YesButton;
    private LatoButton question4NoButton;

    private RelativeLayout question5Layout;
    private TextView question5Text;
    private LatoButton question5YesButton;
    private LatoButton question5NoButton;

    private Button continueButton;

    private ProgressBar progressBar;

    /**
     * Replaced in onCreate with a handler that routes to handleMessage, and in onDestroy with a
     * bare Handler whose default handling does nothing.
     */
    public static Handler messageHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before initController, which registers the controller with it.
        application = (DsmApplication)getApplication();

        // Must come before initViews, since initViews ends by calling controller.OnViewLoaded and
        // the listeners it attaches all call the controller.
        initController();

        initViews();

        messageHandler = new Handler(message -> handleMessage(message));
    }

    // A message with what == 0 closes this screen.
    private boolean handleMessage(Message msg) {
        // Messages with any other what value are swallowed; returning true marks every message as
        // handled.
        if (msg.what == 0) {
            NavigateToPreviousView();
        }
        return true;
    }

    private void initViews() {

        // Lets the layout draw under the status bar, which the next statement makes transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources()
                .getColor(R.color.transparent));
        setContentView(R.layout.activity_dpp_registration_eligibility_question_view);

        // The on-screen back arrow and the system back key (onBackPressed) both defer to the
        // controller instead of finishing directly.
        backButton = findViewById(R.id.dpp_registration_eligibility_question_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnBackButtonClick();
            }
        });

        // All five questions reuse one item layout whose child ids repeat, so each child is looked
        // up inside its own container rather than through the activity.
        question1Layout = findViewById(R.id.dpp_registration_eligibility_question_1);
        question1Text = question1Layout.findViewById(R.id.dpp_eligibility_question_item_question_text_view);
        question1Text.setText(getResources().getString(R.string.dpp_registration_eligibility_question_1));
        question1YesButton = question1Layout.findViewById(R.id.dpp_eligibility_question_item_yes_button);
        question1YesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each pair acts like a radio group: the tapped button is selected and gets the
                // accent text color, and its partner is deselected and turned white. Before the
                // first tap neither button is selected.
                question1YesButton.setSelected(true);
                question1NoButton.setSelected(false);
                question1YesButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                question1NoButton.setTextColor(getResources().getColor(R.color.white));
                // Yes sends true and No sends false. Tapping the same button again resends the
                // same value.
                controller.OnType2DiabetesChecked(true);
            }
        });
        question1NoButton = question1Layout.findViewById(R.id.dpp_eligibility_question_item_no_button);
        question1NoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question1YesButton.setSelected(false);
                question1NoButton.setSelected(true);
                question1YesButton.setTextColor(getResources().getColor(R.color.white));
                question1NoButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                controller.OnType2DiabetesChecked(false);
            }
        });

        question2Layout = findViewById(R.id.dpp_registration_eligibility_question_2);
        question2Text = question2Layout.findViewById(R.id.dpp_eligibility_question_item_question_text_view);
        question2Text.setText(getResources().getString(R.string.dpp_registration_eligibility_question_2));
        question2YesButton = question2Layout.findViewById(R.id.dpp_eligibility_question_item_yes_button);
        question2YesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question2YesButton.setSelected(true);
                question2NoButton.setSelected(false);
                question2YesButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                question2NoButton.setTextColor(getResources().getColor(R.color.white));
                controller.OnGestationalDiabetesChecked(true);
            }
        });
        question2NoButton = question2Layout.findViewById(R.id.dpp_eligibility_question_item_no_button);
        question2NoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question2YesButton.setSelected(false);
                question2NoButton.setSelected(true);
                question2YesButton.setTextColor(getResources().getColor(R.color.white));
                question2NoButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                controller.OnGestationalDiabetesChecked(false);
            }
        });

        question3Layout = findViewById(R.id.dpp_registration_eligibility_question_3);
        question3Text = question3Layout.findViewById(R.id.dpp_eligibility_question_item_question_text_view);
        question3Text.setText(getResources().getString(R.string.dpp_registration_eligibility_question_3));
        question3YesButton = question3Layout.findViewById(R.id.dpp_eligibility_question_item_yes_button);
        question3YesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question3YesButton.setSelected(true);
                question3NoButton.setSelected(false);
                question3YesButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                question3NoButton.setTextColor(getResources().getColor(R.color.white));
                controller.OnFamilyAffectedWithDiabetesChecked(true);
            }
        });
        question3NoButton = question3Layout.findViewById(R.id.dpp_eligibility_question_item_no_button);
        question3NoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question3YesButton.setSelected(false);
                question3NoButton.setSelected(true);
                question3YesButton.setTextColor(getResources().getColor(R.color.white));
                question3NoButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                controller.OnFamilyAffectedWithDiabetesChecked(false);
            }
        });

        question4Layout = findViewById(R.id.dpp_registration_eligibility_question_4);
        question4Text = question4Layout.findViewById(R.id.dpp_eligibility_question_item_question_text_view);
        question4Text.setText(getResources().getString(R.string.dpp_registration_eligibility_question_4));
        question4YesButton = question4Layout.findViewById(R.id.dpp_eligibility_question_item_yes_button);
        question4YesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same steps as the other questions in a different order. The end state is
                // identical because nothing reads the buttons in between.
                question4YesButton.setSelected(true);
                question4YesButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                question4NoButton.setTextColor(getResources().getColor(R.color.white));
                question4NoButton.setSelected(false);
                controller.OnBloodPressureChecked(true);
            }
        });
        question4NoButton = question4Layout.findViewById(R.id.dpp_eligibility_question_item_no_button);
        question4NoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question4YesButton.setSelected(false);
                question4NoButton.setSelected(true);
                question4YesButton.setTextColor(getResources().getColor(R.color.white));
                question4NoButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                controller.OnBloodPressureChecked(false);
            }
        });

        question5Layout = findViewById(R.id.dpp_registration_eligibility_question_5);
        question5Text = question5Layout.findViewById(R.id.dpp_eligibility_question_item_question_text_view);
        question5Text.setText(getResources().getString(R.string.dpp_registration_eligibility_question_5));
        question5YesButton = question5Layout.findViewById(R.id.dpp_eligibility_question_item_yes_button);
        question5YesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question5YesButton.setSelected(true);
                question5NoButton.setSelected(false);
                question5YesButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                question5NoButton.setTextColor(getResources().getColor(R.color.white));
                controller.OnPhysicallyActiveChecked(true);
            }
        });
        question5NoButton = question5Layout.findViewById(R.id.dpp_eligibility_question_item_no_button);
        question5NoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question5YesButton.setSelected(false);
                question5NoButton.setSelected(true);
                question5YesButton.setTextColor(getResources().getColor(R.color.white));
                question5NoButton.setTextColor(getResources().getColor(R.color.dpp_registration_eligibility_view_button_text_color));
                controller.OnPhysicallyActiveChecked(false);
            }
        });

        continueButton = findViewById(R.id.dpp_eligibility_view_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is cleared so the progress spinner can show in its place. onResume
                // puts the label back.
                continueButton.setText("");
                controller.OnNextButtonClick();

                progressBar.setVisibility(View.VISIBLE);
                // Disabled so repeated taps cannot start extra ticker threads.
                // NavigateToUserEligibleView (after 200 ms) and ShowNetworkNotAvailable re-enable
                // it.
                continueButton.setEnabled(false);
                // Starts from the bar's current value, which is 0 after either reset path.
                progressValue = progressBar.getProgress();

                // Ticker: adds 1 every 50 ms until the value exceeds 80. From 0, the check fails
                // at 80, the value is incremented to 81, and the next check exits. That is 81
                // steps, about 4 seconds, after which the bar rests at 81 until the controller
                // responds.
                progressThread = new Thread(new Runnable() {
                    public void run() {

                        while (true) {
                            // Uses the same lock as ShowNetworkNotAvailable, so its interrupt and
                            // reset to 0 cannot land between this check and the increment.
                            synchronized (DPPRegistrationEligibilityQuestionActivity.this) {
                                if (progressValue > 80 || Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                progressValue+=1;
                            }

                            // Update the progress bar and display the current value
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressBar.setProgress(progressValue);
                                }
                            });
                            // Sleep for 50 milliseconds to show the progress slowly.
                            try {
                                // An interrupt during sleep throws and clears the interrupted
                                // flag, so the loop's isInterrupted check would not see it.
                                // Returning here is what ends the thread in that case.
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                });
                progressThread.start();
            }
        });

        // The bar is looked up after the continue listener is attached. This works because the
        // listener only dereferences it when tapped.
        progressBar = findViewById(R.id.my_progressBar);
        // Tints the indeterminate spinner white, drawn over the blank continue button.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), android.R.color.white), PorterDuff.Mode.SRC_IN);

        // One Animation instance is shared by all five question rows, so they slide in together.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in_view);
        question1Layout.startAnimation(animation);
        question2Layout.startAnimation(animation);
        question3Layout.startAnimation(animation);
        question4Layout.startAnimation(animation);
        question5Layout.startAnimation(animation);

        // Called last so any callback it triggers, such as Enable or DisableContinueButton, finds
        // every view already bound.
        controller.OnViewLoaded();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restores the label cleared by the continue tap, for example when returning from the
        // result screen.
        continueButton.setText(R.string.dppstar_registration_am_i_elgible_label);
    }

    private void initController() {

        controller = new DPPEligibilityQuestionController(this);

        // Other screens look the controller up by this string key. It stays registered until
        // NavigateToPreviousView removes it.
        application.registerController(
                "DPPEligibilityQuestionController",
                controller
        );
    }

    @Override
    public DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController() {
        // Returns a controller that another screen registered under this key. The cast throws if a
        // different type was stored there.
        return (DPPStarRegistrationAccessCodeController)application.getController("DPPStarRegistrationAccessCodeController");
    }

    @Override
    public void onBackPressed() {
        controller.OnBackButtonClick();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    /**
     * Interface hook that calls the superclass onDestroy directly. It does not run this class's
     * onDestroy override, so messageHandler is not replaced on this path.
     */
    @Override
    public void OnDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After destruction, a what 0 message sent to messageHandler no longer calls finish on
        // this instance.
        messageHandler = new Handler();
    }

    @Override
    public void NavigateToUserEligibleView(boolean isEligible) {
        // Jumps the bar to full. Because 100 is above 80, the ticker thread also exits at its next
        // check without being interrupted.
        progressValue = 100;
        progressBar.setProgress(progressValue);

        // 200 ms later, hides and zeroes the bar and re-enables continue, so the screen is reset
        // if the user comes back to it. The new Handler posts to the looper of the thread calling
        // this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                continueButton.setEnabled(true);
                progressValue = 0;
                progressBar.setProgress(progressValue);
            }
        }, 200);

        Intent intent = new Intent(this, DPPRegistrationEligibilityActivity.class);

        // Two extras are passed: launch mode 2 and the eligibility result. The receiving activity
        // must read these exact keys.
        intent.putExtra("LAUNCH_MODE_ACCESS_CODE", 2);
        intent.putExtra("LIS_ELIGIBLE", isEligible);

        startActivity(intent);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void NavigateToPreviousView() {

        // Unregistered before finishing, so the next instance of this screen registers a fresh
        // controller under the same key.
        application.removeController("DPPEligibilityQuestionController");

        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void ShowNetworkNotAvailable(IDialogAttributes dialogAttributes) {
        // Undoes the continue tap's UI state so the user can retry once the dialog closes.
        progressBar.setVisibility(View.GONE);
        continueButton.setEnabled(true);
        // Interrupting and zeroing under the activity lock means the ticker either sees the
        // interrupt or sees a value it will not increment past the reset.
        synchronized (this) {
            if (progressThread != null) {
                progressThread.interrupt();
            }
            progressValue = 0;
        }
        progressBar.setProgress(progressValue);

        Intent intent = new Intent(application.getApplicationContext(), PopUpDialog.class);
        // The cast requires the dialogAttributes implementation to be Parcelable, or it throws
        // ClassCastException.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivity(intent);
    }

    @Override
    public void EnableContinueButton() {
        // Selected state, enabled state and text color change together, so the button looks active
        // exactly when it accepts taps. DisableContinueButton reverses all three.
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton() {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public String GetClassName() {
        // Returns the runtime class's simple name, so a subclass would report its own name.
        return getClass().getSimpleName();
    }
}
