/*
 * Runs a three-step registration screen that asks for gender, then height, then weight, all in one
 * layout whose panels are shown one at a time. onCreate builds a controller with this activity as
 * its view and registers it with the application, then wires the taps and sliders to it. The
 * controller is also seeded with the starting values. The view methods implemented below switch
 * the visible panel, toggle the next button, mark the chosen gender and navigate. A static handler
 * lets other code post message 0 to close this screen, and onDestroy detaches it.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPRegistrationPersonalInformationController;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.views.IDPPRegistrationPersonalInfoView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CircularSeekBar;

import java.util.Locale;

public class DPPRegistrationPersonalInformationActivity extends DsmActivity implements IDPPRegistrationPersonalInfoView{
    private DsmApplication application;
    /**
     * Shared across all instances so other screens can post to whichever instance is live; a
     * message with what == 0 closes the screen, and after destroy it is replaced with a fresh
     * handler that no longer reaches this activity.
     */
    public static android.os.Handler messageHandler;
    /**
     * Kept separately so onDestroy can tell whether the static handler still belongs to this
     * instance or has already been reassigned by a newer one.
     */
    private android.os.Handler ownMessageHandler;
    private DPPRegistrationPersonalInformationController controller;

    //region View Nodes
    private Button cancelButton;
    private ImageView backButton;
    private TextView questionTextView;
    private LinearLayout genderLayout;
    private ImageView manImageView,womanImageView;
    private RelativeLayout heightLayout;
    private AppCompatSeekBar heightSeekBar;
    private TextView feetValueTextView,inchValueTextView;

    private FrameLayout weightFrameLayout;
    private CircularSeekBar weightSeekBar;
    private TextView weightValueTextView;
    private FloatingActionButton nextFloatingActionButton;
    //endregion

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initController, which registers the controller through it.
        application = (DsmApplication) getApplication();
        // The controller has to exist before initViews, whose listeners and closing seeding calls
        // all use it.
        this.initController();
        this.initViews();
        // Created in onCreate on the main thread, so it runs on the main looper; the lambda's true
        // result marks each message as consumed.
        ownMessageHandler = new android.os.Handler(message -> handleMessage(message));
        messageHandler = ownMessageHandler;
    }

    /**
     * Only code 0 acts; any other code is ignored yet still reported as handled.
     */
    private boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                NavigateToPreviousView();
                break;
        }
        return true;
    }

    private void initViews() {
        // Lets the layout draw under the status bar, which is then made transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_dpp_registration_user_personal_info);
        cancelButton = (Button)findViewById(R.id.dpp_navigationbar_button_for_cancel);
        cancelButton.setVisibility(View.GONE);
        backButton = (ImageView)findViewById(R.id.dpp_registration_user_personal_info_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back taps go to the controller rather than finishing directly, the same as the
                // system back in onBackPressed.
                controller.OnBackButtonClick();
            }
        });
        questionTextView = (TextView)findViewById(R.id.dpp_registration_user_personal_info_question_text_view);

        genderLayout = (LinearLayout)findViewById(R.id.dpp_registration_user_personal_info_gender_linear_layout);
        manImageView = (ImageView)findViewById(R.id.dpp_registration_user_personal_info_gender_man_image_view);
        manImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gender is passed as a code: 0 from the man image, 1 from the woman image.
                controller.OnGenderItemButtonClicked(0);
            }
        });

        womanImageView = (ImageView)findViewById(R.id.dpp_registration_user_personal_info_gender_woman_image_view);
        womanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnGenderItemButtonClicked(1);
            }
        });

        heightLayout = (RelativeLayout)findViewById(R.id.dpp_registration_user_personal_info_height_relative_layout);
        heightSeekBar = (AppCompatSeekBar)findViewById(R.id.dpp_registration_user_personal_info_height_seekBar);
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 14 gives 72 inches, shown as 6 ft 0 in; progress 0 gives 58, shown as 4
                // ft 10 in.
                int height = progress + 58; // minimum height is 58 inches (4 ft 10 in)
                int feet = height / 12 ;
                int inches = height % 12;
                feetValueTextView.setText(String.valueOf(feet));
                inchValueTextView.setText(String.valueOf(inches));
                // The controller receives total inches, not the feet and inches split.
                controller.OnHeightSelected(height);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        feetValueTextView = (TextView)findViewById(R.id.dpp_registration_user_personal_info_height_feet_value);
        // 4 ft 10 in is the label for the 58-inch floor, shown before the slider first moves.
        feetValueTextView.setText(String.valueOf(4));
        inchValueTextView = (TextView)findViewById(R.id.dpp_registration_user_personal_info_height_inch_value);
        inchValueTextView.setText(String.valueOf(10));

        weightFrameLayout = (FrameLayout)findViewById(R.id.dpp_registration_user_personal_info_weight_frame_layout);
        weightSeekBar = (CircularSeekBar)findViewById(R.id.dpp_registration_user_personal_info_weight_seekbar);
        weightSeekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar seekBar, float progress, boolean fromUser) {
                // Progress 50.4 gives 150.4; progress 50.0 gives 150.0.
                float weight = progress + 100.0f;// the circular seekbar starts at a weight of 100
                // Locale.US fixes '.' as the separator, which the indexOf and parseDouble calls
                // below depend on; a comma locale would break both.
                String value = String.format(Locale.US, "%.1f", Double.valueOf(weight));

                String aDigit = value.substring(value.indexOf(".") + 1);
                // A trailing ".0" is stripped for display only, so 150.0 shows as "150" while
                // 150.4 shows as "150.4".
                if (aDigit.equals("0")){
                    int index = value.indexOf(".");
                    String weightValue = value.substring(0,index);
                    weightValueTextView.setText(weightValue);
                }
                else
                    weightValueTextView.setText(value);

                // The controller gets the value rounded to one decimal by the format above, not
                // the raw float.
                controller.OnWeightSelected(Double.parseDouble(value));

            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {

            }
        });

        weightValueTextView  = (TextView)findViewById(R.id.dpp_registration_user_personal_info_weight_value);
        // Paired with the 100.0 seeded into the controller below, so the label and the stored
        // weight agree before any drag.
        weightValueTextView.setText(R.string.number_100);

        nextFloatingActionButton = (FloatingActionButton)findViewById(R.id.activity_dpp_registration_user_personal_info_floating_action_button);
        nextFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnNextButtonClick();
            }
        });

        // The listeners fire only on change, so the starting height and weight are pushed here;
        // the height uses the same 58-inch offset as the listener.
        controller.OnHeightSelected(heightSeekBar.getProgress() + 58);
        controller.OnWeightSelected(100.0);
        // Sent after the seeding calls, so the controller already holds both values when told the
        // view is loaded.
        controller.OnViewLoaded();
        controller.OnViewPreparedForAnimation();
    }

    private void initController() {
        controller = new DPPRegistrationPersonalInformationController(this);
        // Stored under a string key so other screens can look it up; NavigateToPreviousView
        // removes it with the same key, so the two strings must match.
        application.registerController("DPPRegistrationPersonalInformationController",controller);
    }

    //region interface methods
    @Override
    public DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController() {
        // Reads another screen's controller from the application by its key and casts it to the
        // expected type.
        return (DPPStarRegistrationAccessCodeController) application.getController("DPPStarRegistrationAccessCodeController");
    }

    @Override
    public void ShowGenderSelectionView() {
        // Each Show method makes exactly one of the three panels visible; this one loads a single
        // slide animation and starts it on both the question text and the gender panel.
        questionTextView.setText(getResources().getString(R.string.dppstar_registration_your_gender));
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_left_in_view);
        questionTextView.startAnimation(animation);
        genderLayout.setVisibility(View.VISIBLE);
        heightLayout.setVisibility(View.GONE);
        weightFrameLayout.setVisibility(View.GONE);
        genderLayout.startAnimation(animation);
    }

    @Override
    public void DisableNextButton() {
        // Disabled and drawn at half opacity so the blocked state is visible.
        nextFloatingActionButton.setEnabled(false);
        nextFloatingActionButton.setAlpha(0.5f);
    }

    @Override
    public void EnableNextButton() {
        nextFloatingActionButton.setEnabled(true);
        nextFloatingActionButton.setAlpha(1.0f);
    }

    @Override
    public void EnableMaleView() {
        // Selection is kept exclusive: marking one gender image clears the other.
        manImageView.setSelected(true);
        womanImageView.setSelected(false);
    }

    @Override
    public void EnableFemaleView() {
        manImageView.setSelected(false);
        womanImageView.setSelected(true);
    }

    @Override
    public void ShowHeightSelectionView() {
        questionTextView.setText(getResources().getString(R.string.dppstar_registration_your_height));
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_left_in_view);
        questionTextView.startAnimation(animation);
        genderLayout.setVisibility(View.GONE);
        heightLayout.setVisibility(View.VISIBLE);
        weightFrameLayout.setVisibility(View.GONE);
        heightLayout.startAnimation(animation);
    }

    @Override
    public void ShowWeightSelectionView() {
        questionTextView.setText(getResources().getString(R.string.dppstar_registration_your_weight));
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_left_in_view);
        questionTextView.startAnimation(animation);
        genderLayout.setVisibility(View.GONE);
        heightLayout.setVisibility(View.GONE);
        weightFrameLayout.setVisibility(View.VISIBLE);
        weightFrameLayout.startAnimation(animation);
    }

    @Override
    public void NavigateToDPPEligibilityQuestionView() {
        // This activity is not finished here, so it stays on the back stack beneath the
        // eligibility screen.
        Intent intent = new Intent(this,DPPRegistrationEligibilityQuestionActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
    }



    @Override
    public void NavigateToPreviousView() {
        // Within this class only this path unregisters the controller; onDestroy does not.
        application.removeController("DPPRegistrationPersonalInformationController");
        finish();
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);

    }

    //endregion

    //region IMVPViewMethods
    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void onBackPressed() {
        // System back is routed to the controller instead of the default finish.
        controller.OnBackButtonClick();
    }

    @Override
    public void OnDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ownMessageHandler != null) {
            // Passing null drops every pending message on this handler, so a queued close message
            // is not delivered after destroy.
            ownMessageHandler.removeCallbacksAndMessages(null);
            // Replaced only if it still points at this instance's handler, so a newer instance
            // that already reassigned it keeps its own.
            if (messageHandler == ownMessageHandler) {
                messageHandler = new android.os.Handler();
            }
        }
    }

    @Override
    public String GetClassName() {
        // Returns the runtime simple name, so a subclass would report its own name.
        return this.getClass().getSimpleName();
    }
    //endregion

}
