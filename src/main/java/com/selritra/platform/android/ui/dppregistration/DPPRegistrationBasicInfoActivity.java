/*
 * Runs the first registration screen, which collects first name, last name, mobile number and
 * state and hands every user action to a DPPRegistrationBasicInfoController. The controller
 * validates input, toggles the Continue button and navigates by calling back into the view methods
 * here. onCreate must register the controller before building views, because the listeners and the
 * closing OnViewLoaded call use it, and NavigateToPreviousView removes the same key before
 * finishing. Each text field reports its current text on three events: the keyboard action, losing
 * focus and the custom ime-back event. A static Handler lets other screens close this one by
 * posting message 0.
 */
package com.selritra.platform.android.ui.dppregistration;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DPPRegistrationBasicInfoController;
import com.selritra.mobile.diabetes.controllers.DPPStarRegistrationAccessCodeController;
import com.selritra.mobile.diabetes.sync.dtos.StateLookUpDTO;
import com.selritra.mobile.diabetes.views.IDPPRegistrationBasicInfoView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.DPPLoginActivity;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DPPRegistrationBasicInfoActivity extends DsmActivity implements IDPPRegistrationBasicInfoView
{
    /**
     * Static so other screens can reach it; it is replaced on every onCreate, so it points at the
     * handler of the most recently created instance.
     */
    public static Handler messageHandler;
    private DsmApplication application;
    private ImageView backButton;
    private TextInputLayout firstNameLayout;
    private CustomTextInputEditText firstNameEditText;
    private TextInputLayout lastNameLayout;
    private CustomTextInputEditText lastNameEditText;
    private TextInputLayout mobileNumberLayout;
    private CustomTextInputEditText mobileNumberEditText;
    private RelativeLayout stateLayout;
    private AppCompatSpinner stateSpinner;
    private TextView stateHeaderTextView;
    private Button continueButton;
    private TextView loginLinkTextView;
    private DPPRegistrationBasicInfoController controller;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be set before initController, which registers the controller through it.
        application = (DsmApplication) getApplication();
        // The controller comes first because initViews attaches listeners that call it and ends
        // with OnViewLoaded.
        initController();
        initViews();
        // Held weakly so the static handler does not keep a finished activity reachable.
        WeakReference<DPPRegistrationBasicInfoActivity> mCurrentActivity = new WeakReference<>(this);
        // Created without a Looper argument, so it delivers on the thread running onCreate, the
        // main thread.
        messageHandler = new Handler(message -> {
            DPPRegistrationBasicInfoActivity activity = mCurrentActivity.get();
            // When the activity is gone or destroyed, the message is still reported as handled, so
            // it is dropped without action.
            return activity == null || activity.isDestroyed() || activity.handleNavigationMessage(message);
        });
    }

    private boolean handleNavigationMessage(Message message)
    {
        // Only what == 0 does anything; every other code is still reported as handled and ignored.
        if (message.what == 0)
        {
            NavigateToPreviousView();
        }
        return true;
    }

    private void initViews()
    {
        // Lets the layout draw behind the status bar, which is made transparent next, while
        // keeping the layout stable when system bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        // Must come before the findViewById calls below, which find nothing until a layout is set.
        setContentView(R.layout.activity_dpp_registration_basic_info_view);

        backButton = findViewById(R.id.dpp_registration_basic_info_back_button);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back only informs the controller; the screen closes when the controller calls
                // NavigateToPreviousView.
                controller.OnBackButtonClick();
            }
        });

        firstNameLayout = findViewById(R.id.dpp_registration_basic_info_first_name_text_input_layout);
        firstNameLayout.setHint(getResources().getString(R.string.registrationbasicinformation_label_FIRSTNAME));

        // All three input layouts hold an edit text with this same id, so the lookup is scoped to
        // the layout; a lookup on the activity would find only the first one.
        firstNameEditText = firstNameLayout.findViewById(R.id.registration_item_edittext_for_textfield);
        firstNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    // Returning true consumes the Next action, so focus is moved by hand on the
                    // following line. That focus change also fires the focus listener below, so
                    // the controller can receive the same first name twice.
                    controller.OnFirstNameEditComplete(firstNameLayout.getEditText().getText().toString());
                    lastNameLayout.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });

        firstNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // Reports only on losing focus, which covers tapping another field as well as the
                // Next action above.
                if (!hasFocus)
                {
                    controller.OnFirstNameEditComplete(firstNameLayout.getEditText().getText().toString());
                }
            }
        });

        firstNameEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener()
        {
            @Override
            public void onImeBack(CustomTextInputEditText ctet, String text)
            {
                // Reads the layout's text rather than the text argument, so the controller gets
                // the value the same way as on the other two paths.
                controller.OnFirstNameEditComplete(firstNameLayout.getEditText().getText().toString());
            }
        });

        lastNameLayout = findViewById(R.id.dpp_registration_basic_info_last_name_text_input_layout);
        lastNameLayout.setHint(getResources().getString(R.string.registrationbasicinformation_label_LASTNAME));
        // Same scoped lookup as for the first name, since the id is shared.
        lastNameEditText = lastNameLayout.findViewById(R.id.registration_item_edittext_for_textfield);
        lastNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_NEXT)
                {
                    // Same Next handling as the first name: report, then move focus on to the
                    // mobile number.
                    controller.OnLastNameEditComplete(lastNameLayout.getEditText().getText().toString());
                    mobileNumberLayout.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });

        lastNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    controller.OnLastNameEditComplete(lastNameLayout.getEditText().getText().toString());
                }
            }
        });

        lastNameEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener()
        {
            @Override
            public void onImeBack(CustomTextInputEditText ctet, String text)
            {
                controller.OnLastNameEditComplete(lastNameLayout.getEditText().getText().toString());
            }
        });

        mobileNumberLayout = findViewById(R.id.dpp_registration_basic_info_mobile_number_text_input_layout);
        mobileNumberLayout.setHint(getResources().getString(R.string.registrationbasicinformation_label_MOBILE_PHONE));

        mobileNumberEditText = mobileNumberLayout.findViewById(R.id.registration_item_edittext_for_textfield);
        // Brings up the phone keypad for this field.
        mobileNumberEditText.setInputType(InputType.TYPE_CLASS_PHONE);

        InputFilter[] pinCodeFilterArray = new InputFilter[1];
        // Caps the entry at 10 characters, so an eleventh typed digit is rejected; setFilters
        // replaces any filters the edit text already had, including ones from the layout.
        pinCodeFilterArray[0] = new InputFilter.LengthFilter(10);
        mobileNumberEditText.setFilters(pinCodeFilterArray);
        mobileNumberEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // As the last field it answers Done instead of Next: it reports the number and
                // hides the keyboard without moving focus, so the focus listener does not fire
                // here.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    controller.OnMobileNumberEditComplete(mobileNumberLayout.getEditText().getText().toString());
                    ViewUtils.hideVirturalKeyboard(mobileNumberLayout.getEditText());
                    return true;
                }
                return false;
            }
        });

        mobileNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    // Reported on every focus loss, whether or not the text changed.
                    controller.OnMobileNumberEditComplete(mobileNumberLayout.getEditText().getText().toString());
                }
            }
        });

        mobileNumberEditText.setOnTextInputEditTextImeBackListener(new CustomTextInputEditText.TextInputEditTextImeBackListener()
        {
            @Override
            public void onImeBack(CustomTextInputEditText ctet, String text)
            {
                controller.OnMobileNumberEditComplete(mobileNumberLayout.getEditText().getText().toString());
            }
        });

        stateLayout = findViewById(R.id.dpp_registration_basic_info_state_layout);
        stateSpinner = stateLayout.findViewById(R.id.dpp_registration_spinner_item_view_spinner);
        stateHeaderTextView = stateLayout.findViewById(R.id.dpp_registration_spinner_item_view_header_text_view);
        // The spinner's own header label is hidden on this screen.
        stateHeaderTextView.setVisibility(View.GONE);

        continueButton = (Button) findViewById(R.id.dpp_registration_basic_info_continue_button);
        continueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A disabled button gets no clicks, so this fires only after the controller has
                // called EnableContinueButton.
                controller.OnContinueButtonClick();
            }
        });

        loginLinkTextView = findViewById(R.id.dpp_registration_basic_info_login_link);
        // Called last so every field above is assigned before the controller calls back into the
        // view.
        controller.OnViewLoaded();
    }

    private void initController()
    {
        controller = new DPPRegistrationBasicInfoController(this);
        // The application keeps the controller under this key until NavigateToPreviousView removes
        // it, so both strings must match.
        application.registerController("DPPRegistrationBasicInfoController", controller);
    }

    @Override
    public DPPStarRegistrationAccessCodeController GetDPPRegistrationAccessCodeController()
    {
        // Fetched by key from the application, so it depends on another screen having registered
        // that controller under this name; the cast assumes that type.
        return (DPPStarRegistrationAccessCodeController) application.getController("DPPStarRegistrationAccessCodeController");
    }

    @Override
    public void SetFirstName(String firstName)
    {

    }

    @Override
    public void ShowFirstNameInlineErrorMessage(String message)
    {
        firstNameLayout.setErrorEnabled(true);
        // The error is cleared before the new message is set, which the last-name and mobile
        // variants do not do.
        firstNameLayout.setError(null);
        firstNameLayout.setError(message);
    }

    @Override
    public void ShowTickImage()
    {

    }

    @Override
    public void HideFirstNameInlineErrorMessage()
    {
        // Turns error mode off and clears the message, undoing ShowFirstNameInlineErrorMessage.
        firstNameLayout.setErrorEnabled(false);
        firstNameLayout.setError(null);
    }

    @Override
    public void SetLastName(String lastName)
    {

    }

    @Override
    public void ShowLatNameInlineErrorMessage(String message)
    {
        lastNameLayout.setErrorEnabled(true);
        lastNameLayout.setError(message);

    }

    @Override
    public void HideLastNameInlineErrorMessage()
    {
        lastNameLayout.setErrorEnabled(false);
        lastNameLayout.setError(null);
    }

    @Override
    public void SetMobileNumber(String mobileNumber)
    {
    }

    @Override
    public void ShowMobileNumberInlineErrorMessage(String message)
    {
        mobileNumberLayout.setErrorEnabled(true);
        mobileNumberLayout.setError(message);
    }

    @Override
    public void HideMobileNumberInlineErrorMessage()
    {
        mobileNumberLayout.setErrorEnabled(false);
        mobileNumberLayout.setError(null);
    }

    @Override
    public void EnableContinueButton()
    {
        // Selected state, enabled state and text color are switched together here and in
        // DisableContinueButton, so the button's look matches whether it takes clicks.
        continueButton.setSelected(true);
        continueButton.setEnabled(true);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableContinueButton()
    {
        continueButton.setSelected(false);
        continueButton.setEnabled(false);
        continueButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }


    @Override
    public void SetState(String city)
    {

    }

    @Override
    public void SetLoginLink(String loginText, int loginLinkStartPosition, int loginLinkEndPosition)
    {
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan below.
        loginLinkTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable loginLink = new SpannableStringBuilder(loginText);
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
                // Super is not called, so the default link color and underline are not applied;
                // only the underline is turned off here, and the color comes from the foreground
                // span.
                ds.setUnderlineText(false);
            }
        };
        // Start is inclusive and end exclusive: for "Already have an account? Log in" with 25 and
        // 31, only "Log in" becomes bold, clickable and colored. Positions outside the text, or a
        // start after the end, make setSpan throw IndexOutOfBoundsException.
        loginLink.setSpan(new StyleSpan(Typeface.BOLD), loginLinkStartPosition, loginLinkEndPosition, 0);
        loginLink.setSpan(clickableSpan, loginLinkStartPosition, loginLinkEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The differing span flags matter only if text is later inserted at the span edges; here
        // the text is set once and not edited.
        loginLink.setSpan(foregroundColorSpan, loginLinkStartPosition, loginLinkEndPosition, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        loginLinkTextView.setText(loginLink);
    }

    @Override
    public void NavigateToLoginView()
    {
        Intent intent = new Intent(this, DPPLoginActivity.class);
        // This screen is not finished, so it stays underneath and back returns to it.
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void NavigateToUserOrientationView()
    {
        Intent intent = new Intent(this, DPPRegistrationUserInfoQuestionsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

    @Override
    public void ShowStateList(IWDObjectList stateObjectList)
    {
        // Names are added in list order, so a spinner position equals the index into
        // stateObjectList, and that index is what OnStateItemSelected receives.
        List<String> stateList = new ArrayList<String>();

        for (int counter = 0; counter < stateObjectList.Count(); counter++)
        {
            // Every item must be a StateLookUpDTO, or the cast throws ClassCastException.
            StateLookUpDTO stateLookUp = (StateLookUpDTO) stateObjectList.GetItem(counter);
            stateList.add(stateLookUp.StateDisplayName);
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                (this, R.layout.dpp_registration_spinner_text_item, stateList);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.registration_spinner_drop_down_item_v222);
        // Each call replaces any earlier adapter and listener.
        stateSpinner.setAdapter(spinnerArrayAdapter);

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // A Spinner usually reports its initial selection, position 0, once laid out, so
                // this can run without a tap; with an empty list nothing is selected.
                controller.OnStateItemSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    @Override
    public void HideStateList()
    {

    }

    @Override
    public void NavigateToPreviousView()
    {
        // Removed before finishing so the application stops holding this screen's controller.
        application.removeController("DPPRegistrationBasicInfoController");
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onBackPressed()
    {
        // Overrides the default back behavior, so the controller rather than the system decides
        // when the screen closes.
        controller.OnBackButtonClick();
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
    public String GetClassName()
    {
        // Simple name of the runtime class, for example DPPRegistrationBasicInfoActivity.
        return this.getClass().getSimpleName();
    }
}
