/*
 * Collects a user's level of education, ethnicity and race on a registration screen, with one
 * spinner for each. onCreate creates a controller and registers it with the application under a
 * string key before building the views, because the click and selection listeners and the final
 * OnViewLoaded call all go through that controller. After that, the controller drives the screen
 * through the view interface: it fills the spinners, toggles the continue button, sets up the
 * login link and moves to other screens. A static Handler lets other code post a message whose
 * what value is 0 to close this screen, and onDestroy detaches that handler.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPRegistrationUserInfoQuestionsController;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.sync.dtos.EthnicityLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LevelOfEducationLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RaceLookUpDTO;
import com.selritra.mobile.diabetes.views.IDPPRegistrationUserInfoQuestionsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.DPPLoginActivity;

import java.util.ArrayList;

public class DPPRegistrationUserInfoQuestionsActivity extends DsmActivity implements IDPPRegistrationUserInfoQuestionsView
{
    /**
     * Static so that code outside this activity can post to it; onDestroy swaps in a plain Handler
     * so that later messages no longer reach a destroyed instance.
     */
    public static Handler handler = null;
    /**
     * Instance copy of the handler this activity created, so onDestroy can tell whether the static
     * field still points at this instance's handler or at one installed by a newer instance.
     */
    private Handler navigationHandler;
    private ImageView backButton;
    private RelativeLayout levelOfEducationLayout;
    private TextView levelOfEducationLabel;
    private AppCompatSpinner levelOfEducationSpinner;
    private RelativeLayout ethnicityLayout;
    private AppCompatSpinner ethnicitySpinner;
    private TextView ethnicityLabel;
    private RelativeLayout raceLayout;
    private TextView raceLabel;
    private AppCompatSpinner raceSpinner;
    private Button continueButton;
    private TextView loginLink;
    private DPPRegistrationUserInfoQuestionsController controller;
    private DsmApplication application;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Assigned before initController, which registers the controller with this application
        // object.
        application = (DsmApplication) getApplication();

        // The controller must exist before initViews, because initViews wires listeners that call
        // it and ends by calling controller.OnViewLoaded().
        initController();
        initViews();

        // Final local so the anonymous callback can capture it.
        final DPPRegistrationUserInfoQuestionsActivity activity = this;

        handler = new Handler(new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message msg) {
                return activity.handleNavigationMessage(msg);
            }
        });
        // Keeps the handler reachable from onDestroy even if another instance later overwrites the
        // static field.
        navigationHandler = handler;
    }

    @Override
    public Presenter GetPresenter()
    {
        return controller;
    }

    @Override
    public void OnDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onDestroy()
    {
        // navigationHandler is null after the first cleanup, so a repeated call skips it.
        if (navigationHandler != null)
        {
            // A null token drops every pending message and posted callback for this handler.
            navigationHandler.removeCallbacksAndMessages(null);
            // Replaced only when the static field still holds this instance's handler, so a
            // handler installed by another instance is left alone.
            if (handler == navigationHandler)
            {
                // A Handler built without a callback uses the default handleMessage, which does
                // nothing, so posted messages are dropped.
                handler = new Handler();
            }
            navigationHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    /**
     * what == 0 goes back to the previous screen; any other code is ignored but still reported as
     * handled by returning true.
     */
    private boolean handleNavigationMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                NavigateToPreviousView();
                break;
            default:
                break;
        }
        return true;
    }
    private void initViews()
    {
        // Lets the layout draw under the status bar, which is then made transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        // Must run before any findViewById call below.
        setContentView(R.layout.activity_dpp_registration_user_info_questions_view);

        backButton = (ImageView) findViewById(R.id.dpp_registration_user_info_questions_back_button);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnBackButtonClick();
            }
        });

        // The three sections share the same spinner item layout and child ids, so each spinner and
        // label is looked up inside its own container; a lookup from the root would return the
        // first match every time.
        levelOfEducationLayout = (RelativeLayout) findViewById(R.id.dpp_registration_user_info_questions_level_of_education_layout);
        levelOfEducationSpinner = (AppCompatSpinner) levelOfEducationLayout.findViewById(R.id.dpp_registration_spinner_item_view_spinner);
        levelOfEducationLabel = (TextView) levelOfEducationLayout.findViewById(R.id.dpp_registration_spinner_item_view_header_text_view);
        levelOfEducationLabel.setText(getResources().getString(R.string.dppstar_level_of_education_label));

        ethnicityLayout = (RelativeLayout) findViewById(R.id.dpp_registration_user_info_questions_ethnicity_layout);
        ethnicitySpinner = (AppCompatSpinner) ethnicityLayout.findViewById(R.id.dpp_registration_spinner_item_view_spinner);
        ethnicityLabel = (TextView) ethnicityLayout.findViewById(R.id.dpp_registration_spinner_item_view_header_text_view);
        ethnicityLabel.setText(getResources().getString(R.string.dppstar_ethnicity_label));

        raceLayout = (RelativeLayout) findViewById(R.id.dpp_registration_user_info_questions_race_layout);
        raceSpinner = (AppCompatSpinner) raceLayout.findViewById(R.id.dpp_registration_spinner_item_view_spinner);
        raceLabel = (TextView) raceLayout.findViewById(R.id.dpp_registration_spinner_item_view_header_text_view);
        raceLabel.setText(getResources().getString(R.string.dppstar_race_label));

        continueButton = (Button) findViewById(R.id.dpp_registration_user_info_questions_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                controller.OnContinueButtonClick();
            }
        });

        loginLink = (TextView) findViewById(R.id.dpp_registration_user_info_questions_login_link);

        // One Animation instance drives all three sections, so they slide in together.
        Animation slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_in_view);
        levelOfEducationLayout.startAnimation(slideAnimation);
        ethnicityLayout.startAnimation(slideAnimation);
        raceLayout.startAnimation(slideAnimation);

        // Called last, after every widget field the view methods use has been assigned.
        controller.OnViewLoaded();
    }

    private void initController()
    {
        controller = new DPPRegistrationUserInfoQuestionsController(this);
        // The key must match the one removed in NavigateToPreviousView, or the registration
        // outlives the screen.
        application.registerController("DPPRegistrationUserInfoQuestionsController", controller);
    }


    /**
     * Display names are added in list order, so spinner position i is item i of
     * levelOfEducationList, and that index is what reaches the controller. Any item that is not a
     * LevelOfEducationLookUpDTO throws ClassCastException. An empty list gives an empty spinner
     * with no selection. Android spinners normally report an initial selection at position 0 after
     * layout, so the controller can receive position 0 without a tap.
     */
    @Override
    public void ShowLevelOfEducationList(IWDObjectList levelOfEducationList)
    {
        final ArrayList<String> levelOfEducationRegDisplayNameArray = new ArrayList<>();

        for (int i = 0; i < levelOfEducationList.Count(); i++)
        {
            LevelOfEducationLookUpDTO levelOfEducationLookUpDTO = (LevelOfEducationLookUpDTO) levelOfEducationList.GetItem(i);
            levelOfEducationRegDisplayNameArray.add(levelOfEducationLookUpDTO.LevelOfEducationDisplayName);
        }

        // The item and drop-down layouts are the same for all three spinners.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.dpp_registration_spinner_text_item, levelOfEducationRegDisplayNameArray);
        adapter.setDropDownViewResource(R.layout.registration_spinner_drop_down_item_v222);
        levelOfEducationSpinner.setAdapter(adapter);
        levelOfEducationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                controller.OnLevelOfEducationItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

    }

    /**
     * Works the same way as the education list: position i in the spinner maps to item i of
     * ethnicityList.
     */
    @Override
    public void ShowEthnicityList(IWDObjectList ethnicityList)
    {
        final ArrayList<String> ethnicityRegDisplayNameArray = new ArrayList<>();
        for (int i = 0; i < ethnicityList.Count(); i++)
        {
            EthnicityLookUpDTO ethnicityLookUpDTO = (EthnicityLookUpDTO) ethnicityList.GetItem(i);
            ethnicityRegDisplayNameArray.add(ethnicityLookUpDTO.EthnicityDisplayName);
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.dpp_registration_spinner_text_item, ethnicityRegDisplayNameArray);
        adapter.setDropDownViewResource(R.layout.registration_spinner_drop_down_item_v222);
        ethnicitySpinner.setAdapter(adapter);
        ethnicitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                controller.OnEthnicityItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Same mapping as the other lists: position i in the spinner maps to item i of raceList.
     */
    @Override
    public void ShowRaceList(IWDObjectList raceList) {
        final ArrayList<String> raceRegDisplayNameArray = new ArrayList<>();
        for (int i = 0; i < raceList.Count(); i++) {
            RaceLookUpDTO raceLookUpDTO = (RaceLookUpDTO) raceList.GetItem(i);
            raceRegDisplayNameArray.add(raceLookUpDTO.RaceDisplayName);
        }

        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.dpp_registration_spinner_text_item, raceRegDisplayNameArray);
        adapter.setDropDownViewResource(R.layout.registration_spinner_drop_down_item_v222);
        raceSpinner.setAdapter(adapter);
        raceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                controller.OnRaceItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void SetLevelOfEducation(String levelOfEducation)
    {

    }

    @Override
    public void SetEthnicity(String ethnicity)
    {

    }

    @Override
    public void SetRace(String race) {

    }

    /**
     * setSelected switches the button drawable to its selected state; the text colour is set in
     * code because it is not driven by that state.
     */
    @Override
    public void EnableContinueButton() {
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton() {
        // The reverse of EnableContinueButton: clears the selected state, blocks clicks and
        // switches to the inactive text colour.
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void NavigateToPreviousView()
    {
        // Removes the registration made in initController before the activity closes.
        application.removeController("DPPRegistrationUserInfoQuestionsController");
        this.finish();
        // Must follow finish() to replace the default exit animation with a slide to the right.
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * This activity is not finished, so pressing back on the login screen returns here.
     */
    @Override
    public void NavigateToLoginView() {
        Intent intent = new Intent(this, DPPLoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Also leaves this screen on the back stack and slides left, like NavigateToLoginView.
     */
    @Override
    public void NavigateToUserCredentialsView()
    {
        Intent intent = new Intent(this, DPPRegistrationUserCredentialsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    /**
     * Makes only the range [startIndex, endIndex) bold, coloured and tappable. For example, with
     * "Already have an account? Log in" and indices 25 and 31, only "Log in" is styled. The
     * indices must satisfy 0 <= startIndex <= endIndex <= length, or setSpan throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void SetLoginLink(String loginQuestion, int startIndex, int endIndex)
    {
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        loginLink.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder sb = new SpannableStringBuilder(loginQuestion);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.global_default_text_active_color));

        ClickableSpan clickableSpan = new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                controller.OnLoginLinkClick();
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                // Removes the default link underline; the colour comes from foregroundColorSpan
                // instead.
                ds.setUnderlineText(false);
            }
        };

        sb.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
        sb.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        loginLink.setText(sb);
    }

    @Override
    public void HideLevelOfEducationList() {

    }

    @Override
    public void HideEthnicityList() {

    }

    @Override
    public void HideRaceList() {

    }

    /**
     * Looks up another screen's controller by its registration key; a different type stored under
     * that key makes the cast throw ClassCastException.
     */
    @Override
    public DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController()
    {
        return (DPPStarRegistrationAccessCodeController) application.getController("DPPStarRegistrationAccessCodeController");
    }

    /**
     * The system back key goes through the same controller call as the on-screen back button, and
     * super is not called, so the activity is not closed by default.
     */
    @Override
    public void onBackPressed()
    {
        controller.OnBackButtonClick();
    }
}
