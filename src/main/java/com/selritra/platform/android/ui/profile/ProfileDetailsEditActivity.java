/*
 * Lets the user view and edit their profile details (email, mobile number, member ID, username,
 * password, photo and linked sign-in accounts) as the view half of PatientProfileEditController.
 * The controller is created in onCreate, fills the screen through the Set/Show/Hide methods, reads
 * input back through the Get methods, and receives every user action from the listeners here. Each
 * editable field carries an Integer tag, and onFocusChange, onTouch and FieldTextWatcher all
 * switch on that tag to choose a controller callback or an error to clear. Dialogs and sub-screens
 * run as activities whose results return through onActivityResult, keyed by the request-code
 * constants.
 */
package com.selritra.platform.android.ui.profile;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.PatientProfileEditController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IPatientProfileEditView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.profile.imagecrop.ChoosePhoto;
import com.selritra.platform.android.ui.profile.imagecrop.RoundedImageView;
import com.selritra.platform.android.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ProfileDetailsEditActivity extends DsmActivity
        implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, IPatientProfileEditView {

    /**
     * File name for the scratch photo file that initViews places in the app-specific external
     * files directory and stores in tempPhotoFile.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; the switch
     * there uses them as case labels, so they must stay distinct from one another and from
     * ChoosePhoto's request codes or the switch no longer compiles.
     */
    public static final int REQUEST_CODE_UNSAVE_DATA_DIALOG = 4;
    public static final int REQUEST_CODE_ERROR_DIALOG = 5;
    private File tempPhotoFile;
    private View profileRootView;
    private PatientProfileEditController controller;
    /**
     * Last field that gained focus, recorded in onFocusChange; the Save button clears its focus so
     * that field's edit-complete callback reaches the controller before OnSaveButtonClick.
     */
    private EditText focusedField;
    private NavigationBar navigationBar;
    private TextView usernameOrPasswordLabel, editPasswordText;
    private TextInputLayout emailLayout, mobileLayout, usernameLayout, currentPasswordLayout, newPasswordLayout,
            confirmPasswordLayout, memberIdLayout, dobLayout, genderLayout, popupUsernameLayout,
            popupNewPasswordLayout, popupConfirmPasswordLayout;
    private CustomTextInputEditText currentPasswordField, newPasswordField, confirmPasswordField, emailField,
            mobileField, usernameField, popupUsernameField, popupNewPasswordField, popupConfirmPasswordField, memberIdField, dobField, genderField;
    private TextView cancelPasswordText;
    private TextView createBluestarAccountText, googleLinkedText, appleLinkedText, deleteAccountLinkText;
    private LatoTextView linkAccountText;
    private RoundedImageView profileImage;
    private PopupWindow popupWindow;
    private Button popupCreateButton, popupCancelButton;
    private RelativeLayout createBluestarAccountLayout, accountSectionLayout, privacyAndDeleteAccountLayout, googleLinkLayout, signInWithGoogleLayout, appleLinkLayout;
    private CheckBox updatesCheckBox, termsCheckBox;
    private RelativeLayout newPasswordContainer, confirmPasswordContainer;
    private TextView nameText;
    private ImageView addImageButton;
    private ImageView newPasswordToggle;
    private ImageView confirmPasswordToggle;
    /**
     * True while the new-password text is shown in plain text; the eye icon flips it, and
     * Show/HideUpdatePasswordFields reset it to false.
     */
    private boolean newPasswordVisible;
    private boolean confirmPasswordVisible;
    private View separatorView;
    private TextView signInWithGoogleText;
    /**
     * Value of the LAUNCH_MODE intent extra; only whether it is null matters, because
     * isLaunchFromGlobalNavigationDrawer returns true for any non-null value.
     */
    private String launchMode;
    /**
     * Request codes for the success dialog, the Google-link confirmation, the delete-account
     * screen and the already-linked-to-Apple dialog; each has its own case in onActivityResult.
     */
    public static final int REQUEST_CODE_CREATE_BLUESTAR_ACCOUNT = 6;
    public static final int LINK_TO_GOOGLE_CONFTIRMATION = 7;
    public static final int REQUEST_CODE_DELETE_ACCOUNT = 8;
    public static final int LINK_TO_GOOGLE_CONFTIRMATION_UNLINK_APPLE = 10;
    /**
     * Photo picker helper; built when permissions are granted, or in onActivityResult if it is
     * still null, and read again for the camera and crop URIs during the pick-then-crop steps.
     */
    private ChoosePhoto choosePhoto = null;
    /**
     * Set when Save is pressed; NavigateToSettingsListView logs the profile analytics event only
     * when it is true, so leaving through Cancel or Back without saving logs nothing.
     */
    private boolean saveRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When DsmActivity reports the SQL environment as lost, the activity finishes before any
        // controller or view exists; finishing inside onCreate sends the activity straight to
        // destruction, so onStart and onResume, which use the controller, are not reached.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // A missing extra leaves launchMode null, which makes isLaunchFromGlobalNavigationDrawer
        // return false.
        launchMode = getIntent().getStringExtra("LAUNCH_MODE");
        // The controller is built before the views so that it exists when onStart calls
        // OnViewLoaded and whenever the listeners wired in initViews fire.
        initController();
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the controller fills the screen each time the activity becomes
        // visible, not only on first creation.
        controller.OnViewLoaded();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the redirect intent; handleIntentData then
        // reads the result of the browser-based Google sign-in from its data URI.
        setIntent(intent);
        handleIntentData(intent);
    }

    private void initController() {
        controller = new PatientProfileEditController(this);
        // The same key string is used by NavigateToSettingsListView to remove the controller, so
        // the two literals must match.
        mDsmApplication.registerController("PatientProfileEditController",
                controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_profile_details_edit_view);
        profileRootView = findViewById(R.id.profile_relativelayout_for_itself);
        navigationBar = findViewById(R.id.global_app_header);
        // Setting up the right button
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires onFocusChange with hasFocus false, which sends the field's
                // edit-complete callback, so the controller validates the last typed value before
                // it handles the save.
                if (focusedField != null) {
                    focusedField.clearFocus();
                    ViewUtils.hideVirturalKeyboard(focusedField);
                }
                saveRequested = true;
                controller.OnSaveButtonClick();
            }
        });
        // Setting up the cancel button
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves through the same path as Back; saveRequested is still false unless
                // Save was pressed earlier, so no analytics event is logged for a plain cancel.
                NavigateToSettingsListView();
            }
        });
        navigationBar.setTitle(getResources().getString(R.string.PatientProfileEditView_TITLE));
        navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        accountSectionLayout = findViewById(R.id.profile_relativelayout_for_itself1);
        // Setting up the image view
        RelativeLayout imageAndNameLayout = findViewById(R.id.profile_details_RelativeLayout_for_Image_and_name);
        profileImage = imageAndNameLayout.findViewById(R.id.navigation_drawer_header_user_image);
        profileImage.setOnClickListener(this);
        nameText = imageAndNameLayout.findViewById(R.id.navigation_drawer_header_textView_for_name);

        addImageButton = imageAndNameLayout.findViewById(R.id.navigation_drawer_header_user_add_image);
        // The add-image icon is hidden when the platform factory reports application type 6; the
        // profile image itself still has its click listener, so tapping it still reaches
        // OnProfilePicClick.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            addImageButton.setVisibility(View.GONE);
        } else {
            addImageButton.setVisibility(View.VISIBLE);
        }
        tempPhotoFile = new File(getExternalFilesDir(null), TEMP_PHOTO_FILE_NAME);
        ViewUtils.hideVirtualKeyboard(this);

        // Setting up the username or password label
        usernameOrPasswordLabel = findViewById(
                R.id.profile_details_textView_for_username_or_password_label);

        // Setting up the layout that holds email field
        emailLayout = findViewById(R.id.profile_details_item_for_email);
        emailLayout.setHint(getResources().getString(R.string.PatientProfileView_LBL_EMAIL));
        emailLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        // Every field layout includes a child with the same text-field id, so each field must be
        // looked up inside its own layout rather than from the activity root.
        emailField = emailLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        emailField.setOnTouchListener(this);
        // Next on the keyboard moves focus to the mobile field; the email field losing focus then
        // runs OnEmailEditComplete through onFocusChange.
        emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mobileField.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });
        // Tag 1 marks the email field in the tag switches of onFocusChange, onTouch and
        // FieldTextWatcher.
        emailField.setTag(1);
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailField.setOnFocusChangeListener(this);
        emailField.addTextChangedListener(new FieldTextWatcher(emailField));

        // Setting up the mobile number field
        mobileLayout = findViewById(R.id.profile_details_item_for_mobileNumber);
        mobileLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        mobileLayout.setHint(getResources().getString(R.string.PatientProfileView_LBL_MOBILE_NO));
        mobileField = mobileLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        // setInputType installs a digits-only key listener; the later setRawInputType asks for the
        // phone keyboard without replacing that listener, so the phone pad appears while only
        // digits are accepted.
        mobileField.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        mobileField.setTag(2);
        mobileField.setRawInputType(InputType.TYPE_CLASS_PHONE);
        mobileField.setOnTouchListener(this);
        mobileField.addTextChangedListener(new FieldTextWatcher(mobileField));

        // Setup for memberId
        memberIdLayout = findViewById(R.id.profile_details_item_for_memberId);
        memberIdLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        memberIdLayout.setHint(getString(R.string.registrationbasicinformation_label_MEMBER_ID));
        memberIdField = memberIdLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        memberIdField.setInputType(InputType.TYPE_CLASS_TEXT);
        // Tag 11 marks the member ID field; it is one of the three fields whose clear icon also
        // notifies the controller in onTouch.
        memberIdField.setTag(11);
        memberIdField.setOnTouchListener(this);
        memberIdField.setOnFocusChangeListener(this);
        memberIdField.addTextChangedListener(new FieldTextWatcher(memberIdField));

        // Country code comes from the flag lookup with "US" as the default; the comparison ignores
        // case, so "de" gives an 11-digit limit, "ES" gives 9, and every other code, including the
        // default, gives 10.
        String countryCode = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", "US");
        int mobileLengthLimit;
        if (countryCode.equalsIgnoreCase("DE")) {
            mobileLengthLimit = 11;
        } else if (countryCode.equalsIgnoreCase("ES")) {
            mobileLengthLimit = 9;
        } else {
            mobileLengthLimit = 10;
        }

        // setFilters replaces the field's whole filter list, so the length limit is the only
        // filter on the mobile field.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(mobileLengthLimit);
        mobileField.setFilters(filterArray);
        mobileField.setOnFocusChangeListener(this);

        dobLayout = findViewById(R.id.profile_details_item_for_dob);
        dobLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        dobLayout.setHint(getResources().getString(R.string.PatientProfileView_LBL_BIRTH_DATE));
        dobField = dobLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        // Date of birth and gender are display-only: not focusable or clickable, with no tag and
        // no focus, touch or text listeners, so they never enter the tag switches.
        dobField.setFocusable(false);
        dobField.setLongClickable(false);
        dobField.setClickable(false);
        genderLayout = findViewById(R.id.profile_details_item_for_gender);
        genderLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        genderLayout.setHint(getResources().getString(R.string.PatientProfileView_LBL_GENDER));
        genderField = genderLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        genderField.setFocusable(false);
        genderField.setClickable(false);
        genderField.setLongClickable(false);

        // Edit password Text holder
        RelativeLayout currentPasswordForEditTextLayout = findViewById(
                R.id.profile_details_item_for_password);
        editPasswordText = currentPasswordForEditTextLayout.findViewById(
                R.id.text_view_for_edit_text);
        editPasswordText.setVisibility(View.VISIBLE);
        cancelPasswordText = currentPasswordForEditTextLayout.findViewById(
                R.id.text_view_for_cancel_text);

        // Current Password layout
        currentPasswordLayout = currentPasswordForEditTextLayout
                .findViewById(R.id.profile_item_for_inline_error_messages_for_edit_text_with_right_text);
        currentPasswordLayout.setHint(getResources().getString(R.string.settings_password_LBL_PASSWORD));
        currentPasswordLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        currentPasswordField = currentPasswordLayout
                .findViewById(R.id.profile_item_edittext_for_textfield_with_right_text);
        // The current password starts read-only and masked; OnEditButtonClick later makes it
        // editable and attaches the listeners, and OnCancelButtonClick reverts it.
        currentPasswordField.setClickable(false);
        currentPasswordField.setFocusable(false);
        currentPasswordField.setLongClickable(false);
        currentPasswordField.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        currentPasswordField.setTag(4);

        // Username layout
        usernameLayout = findViewById(
                R.id.profile_details_item_for_username);
        usernameLayout.setHint(getResources().getString(R.string.settings_password_USER_NAME));
        usernameLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        usernameField = usernameLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        usernameField.setTag(3);
        usernameField.setOnFocusChangeListener(this);
        usernameField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        usernameField.setOnTouchListener(this);
        usernameField.addTextChangedListener(new FieldTextWatcher(usernameField));

        // New password layout
        newPasswordContainer = findViewById(R.id.input_layout_new_password);
        RelativeLayout newPasswordInputLayout = findViewById(R.id.input_layout_new_password);
        newPasswordLayout = newPasswordInputLayout
                .findViewById(R.id.profile_item_for_change_password_inline_error_messages_for_edit_text);
        newPasswordLayout.setHint(getResources().getString(R.string.settings_password_NEW_PASSWD));

        newPasswordToggle = newPasswordContainer.findViewById(R.id.password_visibility_icon);

        newPasswordLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        newPasswordField = newPasswordLayout
                .findViewById(R.id.profile_item_chane_password_edittext_for_textfield);
        // Tags 5 and 6 mark the new and confirm password fields; these never get the clear icon in
        // onFocusChange or FieldTextWatcher.
        newPasswordField.setTag(5);
        newPasswordField.setOnFocusChangeListener(this);
        newPasswordField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        newPasswordField.setOnTouchListener(this);
        newPasswordField.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        newPasswordField.addTextChangedListener(new FieldTextWatcher(newPasswordField));

// Set click listener for the newPasswordToggle
        newPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the text is visible the tap masks it with the hide icon and the password
                // input type; otherwise it shows plain text with the show icon and the
                // visible-password type. The cursor is then put back at the end of the text.
                if (newPasswordVisible) {
                    Drawable newDrawable = getResources().getDrawable(R.drawable.hide_password_icon);
                    newPasswordToggle.setImageDrawable(newDrawable);
                    newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    newPasswordField.setSelection(newPasswordField.length());
                    newPasswordVisible = false;
                } else {
                    Drawable newDrawable = getResources().getDrawable(R.drawable.show_password_icon);
                    newPasswordToggle.setImageDrawable(newDrawable);
                    newPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordField.setSelection(newPasswordField.length());
                    newPasswordVisible = true;
                }
            }
        });

        // Confirm password layout
        confirmPasswordContainer = findViewById(R.id.input_layout_confirm_password);
        RelativeLayout confirmPasswordInputLayout = findViewById(
                R.id.input_layout_confirm_password);
        confirmPasswordLayout = confirmPasswordInputLayout
                .findViewById(R.id.profile_item_for_change_password_inline_error_messages_for_edit_text);
        confirmPasswordLayout.setHint(getResources().getString(R.string.settings_password_CONFIRM_PASSWD));
         confirmPasswordToggle = confirmPasswordContainer.findViewById(R.id.password_visibility_icon);
        confirmPasswordLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        confirmPasswordField = confirmPasswordLayout
                .findViewById(R.id.profile_item_chane_password_edittext_for_textfield);
        confirmPasswordField.setTag(6);
        confirmPasswordField.setOnFocusChangeListener(this);
        // Done on the keyboard clears focus, which runs OnConfirmPasswordEditComplete through
        // onFocusChange, then hides the keyboard; returning true consumes the action.
        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirmPasswordField.clearFocus();
                    ViewUtils.hideVirturalKeyboard((EditText) v);
                    handled = true;
                }
                return handled;
            }
        });
        confirmPasswordField.setOnTouchListener(this);
        confirmPasswordField.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        confirmPasswordField.addTextChangedListener(new FieldTextWatcher(confirmPasswordField));
//Set click listener on confirmPasswordToggle
        confirmPasswordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPasswordVisible) {
                    Drawable newDrawable = getResources().getDrawable(R.drawable.hide_password_icon);
                    confirmPasswordToggle.setImageDrawable(newDrawable);
                    confirmPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPasswordField.setSelection(confirmPasswordField.length());
                    confirmPasswordVisible = false;
                } else {
                    Drawable newDrawable = getResources().getDrawable(R.drawable.show_password_icon);
                    confirmPasswordToggle.setImageDrawable(newDrawable);
                    confirmPasswordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPasswordField.setSelection(confirmPasswordField.length());
                    confirmPasswordVisible = true;
                }
            }
        });
        profileImage.setOnClickListener(this);
        addImageButton.setOnClickListener(this);

        createBluestarAccountLayout = findViewById(R.id.create_bluestar_account_layout);

        createBluestarAccountText = findViewById(R.id.create_bluestar_account_text);
        // The create-account link only informs the controller; the controller decides whether to
        // call ShowCreateBluestarAccountPopUp.
        createBluestarAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnCreateBluestarAccountButtonClick();
            }
        });
        linkAccountText = findViewById(R.id.link_ur_account);
        signInWithGoogleLayout = findViewById(R.id.sign_in_with_google_relative_layout);
        signInWithGoogleText = findViewById(R.id.sign_in_with_google_relative_layout_sign_in_textview);
        // Taps on the Google sign-in row go to onGoogleLinkClick; the controller answers with
        // ShowGoogleLoginInBrowser, whose result returns through onNewIntent.
        signInWithGoogleLayout.setOnClickListener(this::onGoogleLinkClick);
        appleLinkLayout = findViewById(R.id.apple_link);
        appleLinkedText = findViewById(R.id.apple_linked_text);
        googleLinkLayout = findViewById(R.id.google_link);
        googleLinkedText = findViewById(R.id.google_linked_text);
        separatorView = findViewById(R.id.global_view_as_seprator_1);


        privacyAndDeleteAccountLayout = findViewById(R.id.privacy_and_delete_account_layout);
         updatesCheckBox = findViewById(R.id.checkbox_for_updates_declaration);
        updatesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
         termsCheckBox = findViewById(R.id.checkbox_for_terms_and_comditions);
        // Terms start checked; onResume checks the box again on every resume.
        termsCheckBox.setChecked(true);
        termsCheckBox.setOnCheckedChangeListener(this::onTermsChecked);
        deleteAccountLinkText = findViewById(R.id.delete_account_link_text);
        deleteAccountLinkText.setOnClickListener(this::onDeleteAccountClick);

    }

    private void onGoogleLinkClick(View v) {
        controller.OnLinkWithGoogleButtonClick();
    }

    private void onTermsChecked(CompoundButton buttonView, boolean isChecked) {
        // Only unchecking is reported to the controller; checking the box again calls nothing.
        if (!isChecked) {
            controller.OnTermsAndConditionsCheckboxUnchecked();
        }
    }

    private void onDeleteAccountClick(View v) {
        controller.OnDeleteAccountLinkClick();
    }

    @Override
    public void ShowEmailError(String errorMessage) {
        // Error state: red X at the right edge, error text colour, message and error hint style.
        // onTouch treats any right-hand drawable as a clear button, so tapping this X also empties
        // the field.
        emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_error_x, 0);
        emailField.setTextColor(getResources().getColor(R.color.global_default_within_text_error_color));
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(errorMessage);
        emailLayout.setHintTextAppearance(R.style.registration_hint_text_style_for_error);
    }

    @Override
    public void HideEmailError() {
        // Removing the right drawable also removes the clear icon, and setErrorEnabled(false)
        // hides the message; the hint style used here differs from the one set in initViews.
        emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        emailField.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        emailLayout.setHintTextAppearance(R.style.profile_details_edit_view_hint_text_style);
        emailLayout.setErrorEnabled(false);
    }


    @Override
    public void ShowMobileNumberError(String errorMessage) {
        // Same error styling as ShowEmailError, applied to the mobile field and its layout.
        mobileField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_error_x, 0);
        mobileField.setTextColor(getResources().getColor(R.color.global_default_within_text_error_color));
        mobileLayout.setErrorEnabled(true);
        mobileLayout.setError(errorMessage);
        mobileLayout.setHintTextAppearance(R.style.registration_hint_text_style_for_error);
    }

    @Override
    public void ShowMemberIdView() {
        // The member ID layout is only made visible here; the controller decides when to call it.
        memberIdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void SetMemberId(String userName, String memberId) {
        // Like the other Set methods, the field is filled only when the first argument is null;
        // memberId must then be non-null, since its length places the cursor at the end.
        if (userName == null) {
            memberIdField.setVisibility(View.VISIBLE);
            memberIdField.setText(memberId);
            memberIdField.setSelection(memberId.length());
        }
    }

    @Override
    public String GetMemberId() {
        return memberIdField.getText().toString();
    }

    @Override
    public void ShowMemberIdError(String errorMessage) {
        // Same error styling as the email field but using getColor(int) directly instead of going
        // through getResources().
        memberIdField.setTextColor(getColor(R.color.global_default_within_text_error_color));
        memberIdField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_error_x, 0);
        memberIdLayout.setError(errorMessage);
        memberIdLayout.setErrorEnabled(true);
        memberIdLayout.setHintTextAppearance(R.style.registration_hint_text_style_for_error);
    }

    @Override
    public void HideMemberIdError() {
        memberIdField.setTextColor(getColor(R.color.global_default_edit_text_color));
        memberIdField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        memberIdLayout.setErrorEnabled(false);
        memberIdLayout.setHintTextAppearance(R.style.profile_details_edit_view_hint_text_style);
    }

    @Override
    public boolean IsEditButtonEnabled() {
        boolean isEditEnabled = false;
        // Editing counts as available exactly when the Edit text is visible;
        // ShowUpdatePasswordFields and HideUsernameAndPasswordAndShowCreateBlueStarAccountButton
        // both hide it, so this returns false after either.
        if (editPasswordText.getVisibility() == View.VISIBLE) {
            isEditEnabled = true;
        }
        return isEditEnabled;
    }

    @Override
    public void HideMobileNumberError() {
        mobileField.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        mobileField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mobileLayout.setErrorEnabled(false);
        mobileLayout.setHintTextAppearance(R.style.profile_details_edit_view_hint_text_style);
    }

    @Override
    public void ShowUserNameError(String errorMessage) {
        usernameField.setTextColor(getResources().getColor(R.color.global_default_within_text_error_color));
        usernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_error_x, 0);
        usernameLayout.setErrorEnabled(true);
        usernameLayout.setError(errorMessage);
        usernameLayout.setHintTextAppearance(R.style.registration_hint_text_style_for_error);
    }

    @Override
    public void HideUserNameError() {
        // Unlike the email and mobile variants, the username hint returns to
        // registration_hint_text_style.
        usernameField.setTextColor(getResources().getColor(R.color.global_default_edit_text_color));
        usernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        usernameLayout.setErrorEnabled(false);
        usernameLayout.setHintTextAppearance(R.style.registration_hint_text_style);
    }

    /**
     * Displays the error message for the current password field.
     *
     * @param errorMessage to be displayed
     */
    @Override
    public void ShowCurrentPasswordError(String errorMessage) {
        // Only the message is shown here; no X icon or text colour change, unlike the email and
        // mobile errors.
        currentPasswordLayout.setErrorEnabled(true);
        currentPasswordLayout.setError(errorMessage);
    }

    /**
     * Hides the error message for the current password field.
     */
    @Override
    public void HideCurrentPasswordErrorMessage() {
        // Clearing the right drawable also removes any clear icon, so after this onTouch finds no
        // X on the field.
        currentPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        currentPasswordLayout.setErrorEnabled(false);
    }

    /**
     * Displays the error message for the new password field.
     *
     * @param errorMessage to be displayed
     */
    @Override
    public void ShowNewPasswordError(String errorMessage) {
        // Implementation for showing new password error
        newPasswordLayout.setErrorEnabled(true);
        newPasswordLayout.setError(errorMessage);
    }

    /**
     * Hides the error message for the new password field.
     */
    @Override
    public void HideNewPasswordError() {
        // Implementation for hiding new password error
        newPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        newPasswordLayout.setErrorEnabled(false);
    }

    /**
     * Displays the error message for the confirm password field.
     *
     * @param errorMessage to be displayed
     */
    @Override
    public void ShowConfirmPasswordError(String errorMessage) {
        // Implementation for showing confirm password error
        confirmPasswordLayout.setErrorEnabled(true);
        confirmPasswordLayout.setError(errorMessage);
    }

    /**
     * Hides the error message for the confirm password field.
     */
    @Override
    public void HideConfirmPasswordErrorMessage() {
        // Implementation for hiding confirm password error
        confirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        confirmPasswordLayout.setErrorEnabled(false);
    }

    /**
     * Displays the error message for the username field in a popup for creating a Bluestar account.
     *
     * @param errorMessage to be displayed in the popup
     */
    @Override
    public void ShowUserNameErrorInPopup(String errorMessage) {
        // Implementation for showing username error in the popup
        popupUsernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_error_x, 0);
        // The popup fields are only assigned in ShowCreateBluestarAccountPopUp, so this and the
        // other popup methods rely on that method having run first.
        popupUsernameLayout.setErrorEnabled(true);
        popupUsernameLayout.setError(errorMessage);
    }

    /**
     * Hides the error message for the username field in the popup for Bluestar account creation.
     */
    @Override
    public void HideUserNameErrorInPopup() {
        // Implementation for hiding username error in the popup
        popupUsernameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        popupUsernameLayout.setErrorEnabled(false);
    }

    /**
     * Displays the error message for the new password field in the Bluestar account creation popup.
     *
     * @param errorMessage to be displayed in the popup
     */
    @Override
    public void ShowNewPasswordErrorInPopup(String errorMessage) {
        // Implementation for showing new password error in the popup
        popupNewPasswordLayout.setErrorEnabled(true);
        popupNewPasswordLayout.setError(errorMessage);
    }

    /**
     * Hides the error message for the new password field in the Bluestar account creation popup.
     */
    @Override
    public void HideNewPasswordErrorInPopup() {
        // Implementation for hiding new password error in the popup
        popupNewPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        popupNewPasswordLayout.setErrorEnabled(false);
    }

    /**
     * Displays the error message for the confirm password field in the Bluestar account creation popup.
     *
     * @param errorMessage to be displayed in the popup
     */
    @Override
    public void ShowConfirmPasswordErrorInPopup(String errorMessage) {
        // Implementation for showing confirm password error in the popup
        popupConfirmPasswordLayout.setErrorEnabled(true);
        popupConfirmPasswordLayout.setError(errorMessage);
    }

    /**
     * Hides the error message for the confirm password field in the Bluestar account creation popup.
     */
    @Override
    public void HideConfirmPasswordErrorMessageInPopu() {
        // Implementation for hiding confirm password error in the popup
        popupConfirmPasswordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        popupConfirmPasswordLayout.setErrorEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking the terms box on every resume means returning to the screen always shows it
        // checked; checking reports nothing to the controller. OnViewUpdate then refreshes the
        // screen.
        termsCheckBox.setChecked(true);
        controller.OnViewUpdate();
    }

    @Override
    public boolean isLaunchFromGlobalNavigationDrawer() {
        // Any LAUNCH_MODE value, including an empty string, counts as launched from the navigation
        // drawer.
        return this.launchMode != null;
    }

    @Override
    public void SetProfilePicture(byte[] image) {
        // The old drawable is cleared first; BitmapFactory returns null for bytes it cannot
        // decode, which leaves the image empty. The image must be a non-null array, since its
        // length is read.
        profileImage.setImageDrawable(null);
        Bitmap profilePic = BitmapFactory.decodeByteArray(image, 0, image.length);
        profileImage.setAdjustViewBounds(true);
        profileImage.setImageBitmap(profilePic);
        profileImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void NavigateToSettingsListView() {
        // Analytics are logged only after a Save press, then the controller is unregistered unless
        // it reports itself as destroying, and the activity finishes last.
        if (saveRequested) {
            logSettingsAnalytics();
        }

        if (controller != null && (!controller.IsDestroying())) {
            mDsmApplication.removeController("PatientProfileEditController");
        }
        finish();
    }

    /***
     * Logs the analytics event sent when the user saves the patient profile edit details
     */
    private void logSettingsAnalytics() {
        // Save EventBundle
        Bundle eventBundle = new Bundle();
        eventBundle.putString("action", "click");
        eventBundle.putString("label", "My_Profile");
        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        // The analytics user property is set only when both external IDs are present; the event
        // itself is logged either way.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
        }
        // Event name and the action/label bundle built above are sent through the activity's
        // analytics instance.
        getAnalyticsInstance().logEvent("MyProfile_Review_Settings", eventBundle);
    }

    @Override
    public void onClick(View v) {
        // The photo and the add-image icon share this listener and both lead to OnProfilePicClick;
        // other views that reach this method are ignored.
        if (v.getId() == R.id.navigation_drawer_header_user_add_image
                || v.getId() == R.id.navigation_drawer_header_user_image) {
            controller.OnProfilePicClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the Cancel button.
        NavigateToSettingsListView();
    }

    @Override
    public void ShowCancelConfirmationDialog(IDialogAttributes iDialgAttributes) {
        // The controller must pass a DialogAttributes, since the interface value is cast before
        // being put into the intent; the result returns with REQUEST_CODE_UNSAVE_DATA_DIALOG.
        DialogAttributes attributes = (DialogAttributes) iDialgAttributes;
        Intent dialogActIntent = new Intent(this, PopUpDialog.class);
        // The SQL-check flag is turned off for the dialog activity, as in the other PopUpDialog
        // launches in this class.
        dialogActIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        dialogActIntent.putExtra("DialogAttributes", attributes);
        startActivityForResult(dialogActIntent, REQUEST_CODE_UNSAVE_DATA_DIALOG);
    }

    @Override
    public void ShowErrorDialog(IDialogAttributes iDialgAttributes) {
        DialogAttributes attributes = (DialogAttributes) iDialgAttributes;
        Intent dialogActIntent = new Intent(this, PopUpDialog.class);
        dialogActIntent.putExtra("DialogAttributes", attributes);
        dialogActIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivityForResult(dialogActIntent, REQUEST_CODE_ERROR_DIALOG);
    }

    @Override
    public void DisableSaveButton() {
        // INVISIBLE keeps the button's space in the bar; EnableSaveButton calls showNavigationBar
        // instead of setting the button's visibility directly.
        navigationBar.mRightButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void EnableSaveButton() {
        navigationBar.showNavigationBar();
    }

    @Override
    public void SetName(String name) {
        nameText.setText(name);
    }

    @Override
    public void SetEmail(String userName, String email) {
        // Email is filled only when userName is null, with the cursor placed at the end; a
        // non-null userName leaves the field as it was.
        if (userName == null) {
            emailField.setText(email);
            emailField.setSelection(email.length());
            emailField.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void SetMobileNumber(String username, String mobileNumber) {
        // Same rule as SetEmail: the number is written only when the username argument is null.
        if (username == null) {
            mobileField.setText(mobileNumber);
            mobileField.setVisibility(View.VISIBLE);
            mobileField.setSelection(mobileNumber.length());
        }
    }

    @Override
    public void SetUsername(String username,String Username) {
        // The two parameters differ only in capitalisation: the lower-case one decides the branch
        // and the capitalised one is the text. Either way the field ends up visible.
        if (username == null) {
            usernameField.setText(Username);
            usernameField.setSelection(Username.length());
            usernameField.setVisibility(View.VISIBLE);
        } else {
            usernameField.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void SetGender(String username, String gender) {
        if(username==null) {
            genderField.setText(gender);
            genderField.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void SetDob(String username, String dob) {
        if(username==null) {
            dobField.setText(dob);
            dobField.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void SetPassword(String password) {
        // The password must be non-null, since its length places the cursor; OnEditButtonClick
        // clears this text before editing starts.
        currentPasswordField.setText(password);
        currentPasswordField.setSelection(password.length());
    }

    @Override
    public String GetEmailId() {
        return emailField.getText().toString();
    }

    @Override
    public String GetUserName() {
        return usernameField.getText().toString();
    }


    @Override
    public String GetMobileNumber() {
        return mobileField.getText().toString();
    }

    @Override
    public String GetCurrentPassword() {
        return currentPasswordField.getText().toString();
    }

    @Override
    public String GetNewPassword() {
        return newPasswordField.getText().toString();
    }

    @Override
    public String GetConfirmPassword() {
        return confirmPasswordField.getText().toString();
    }

    @Override
    public String GetUserNameInPopUp() {
        return popupUsernameField.getText().toString();
    }

    @Override
    public String GetNewPasswordInPopup() {
        return popupNewPasswordField.getText().toString();
    }

    @Override
    public String GetConfirmPasswordInPopup() {
        return popupConfirmPasswordField.getText().toString();
    }

    /**
     * Displays the new password and confirm password fields.
     * This method is invoked to make the new password and confirm password fields visible to the user.
     */
    @Override
    public void ShowUpdatePasswordFields() {
        // Resetting the flags to false means the next eye tap takes the show branch, turning the
        // text plain.
        newPasswordVisible = false;
        confirmPasswordVisible = false;
        // Set new password and confirm password fields as visible
        newPasswordContainer.setVisibility(View.VISIBLE);
        newPasswordLayout.setVisibility(View.VISIBLE);
        confirmPasswordContainer.setVisibility(View.VISIBLE);
        confirmPasswordLayout.setVisibility(View.VISIBLE);

        // Hide the "Edit" text and show the "Cancel" text
        editPasswordText.setVisibility(View.GONE);
        cancelPasswordText.setVisibility(View.VISIBLE);

        confirmPasswordToggle.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the new password and confirm password fields.
     * This method is invoked to make the new password and confirm password fields invisible to the user.
     * It also updates the view for editing and cancel text.
     */
    @Override
    public void HideUpdatePasswordFields() {
        newPasswordVisible = false;
        confirmPasswordVisible = false;
        // Set new password and confirm password fields as invisible
        newPasswordContainer.setVisibility(View.GONE);
        newPasswordLayout.setVisibility(View.GONE);
        confirmPasswordContainer.setVisibility(View.GONE);
        confirmPasswordLayout.setVisibility(View.GONE);

        // Show the "Edit" text and hide the "Cancel" text
        editPasswordText.setVisibility(View.VISIBLE);
        cancelPasswordText.setVisibility(View.GONE);

        confirmPasswordToggle.setVisibility(View.GONE);
    }

    /**
     * Shows a pop-up for creating a Bluestar account.
     * This pop-up includes fields for entering username, new password, and confirmation of the new password.
     * It provides buttons for creating and canceling the creation of the Bluestar account.
     */
    @Override
    public void ShowCreateBluestarAccountPopUp() {
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated without a parent; the window fills the screen and is created focusable so its
        // fields can receive keyboard input.
        View popupView = inflater.inflate(R.layout.profile_details_edit_password_update_dialog, null);

        // Create the PopupWindow
        popupWindow = new PopupWindow(
                popupView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                true
        );
        // Show the pop-up at the center of the screen
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        popupWindow.setOutsideTouchable(false);

        // Initialize views from the pop-up
        popupUsernameLayout = popupView.findViewById(R.id.profile_details_item_for_username_in_popup);
        popupUsernameLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        popupUsernameLayout.setHint(getResources().getString(R.string.settings_password_USER_NAME));
        popupUsernameField = popupUsernameLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        // Popup tags are 10 for username, 8 for new password and 9 for confirm password;
        // onFocusChange and FieldTextWatcher route them to the popup-specific controller calls.
        popupUsernameField.setTag(10);
        popupUsernameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        popupUsernameField.setOnFocusChangeListener(this);
        popupUsernameField.setOnTouchListener(this);
        popupUsernameField.addTextChangedListener(new FieldTextWatcher(popupUsernameField));
        popupUsernameLayout.setVisibility(View.VISIBLE);

        popupNewPasswordLayout = popupView.findViewById(R.id.input_layout_new_password);
        popupNewPasswordLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        popupNewPasswordLayout.setHint(getResources().getString(R.string.settings_password_NEW_PASSWD));
        popupNewPasswordField = popupNewPasswordLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        popupNewPasswordField.setTag(8);
        popupNewPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        popupNewPasswordField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        popupNewPasswordField.setOnFocusChangeListener(this);
        popupNewPasswordField.setOnTouchListener(this);
        // The second setInputType call replaces the first, leaving a text-class password type, and
        // the password transformation masks the input.
        popupNewPasswordField.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        popupNewPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        popupNewPasswordField.addTextChangedListener(new FieldTextWatcher(popupNewPasswordField));

        popupConfirmPasswordLayout = popupView.findViewById(R.id.input_layout_confirm_password);
        popupConfirmPasswordLayout.setHintTextAppearance(R.style.settings_hint_text_style);
        popupConfirmPasswordLayout.setHint(getResources().getString(R.string.settings_password_CONFIRM_PASSWD));
        popupConfirmPasswordField = popupConfirmPasswordLayout.findViewById(R.id.profile_item_edittext_for_textfield);
        popupConfirmPasswordField.setTag(9);
        popupConfirmPasswordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        popupConfirmPasswordField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        popupConfirmPasswordField.setOnFocusChangeListener(this);
        popupConfirmPasswordField.setOnTouchListener(this);
        popupConfirmPasswordField.setInputType(
                InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        popupConfirmPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        popupConfirmPasswordField.addTextChangedListener(new FieldTextWatcher(popupConfirmPasswordField));

        popupCreateButton = popupView.findViewById(R.id.password_update_btn_Update);
        popupCreateButton.setText(R.string.Settings_Create_Bluestar_Account_popup_create_button_text);

        popupCancelButton = popupView.findViewById(R.id.password_update_btn_Cancel);
        popupCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the username's focus runs OnUserNameInPopupEditComplete before
                // OnCreateButtonClick; the password fields' focus is left as is.
                if (popupUsernameField.hasFocus()) {
                    popupUsernameField.clearFocus();
                }
                controller.OnCreateButtonClick();
            }
        });
        popupCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnCreateBluestarAccountCancelButtonClick();
            }
        });
    }

    @Override
    public void HideCreateBluestarAccountPopUp() {
        // Dismisses only a window that is still showing, so a second call does nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void ShowSuccessDialog(IDialogAttributes iDialogAttributes) {

        DialogAttributes attributes = (DialogAttributes) iDialogAttributes;
        Intent dialogActIntent = new Intent(this, PopUpDialog.class);
        dialogActIntent.putExtra("DialogAttributes", attributes);
        dialogActIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
        // When the success dialog returns RESULT_OK, onActivityResult calls
        // OnBackConfirmationDialogNoButtonClick.
        startActivityForResult(dialogActIntent, REQUEST_CODE_CREATE_BLUESTAR_ACCOUNT);
    }

    @Override
    public void HideUsernameAndPasswordAndShowCreateBlueStarAccountButton() {
        // Exact opposite of HideCreateBlueStarAccountButtonShowUsernameAndPassword: the same five
        // views with visibilities swapped.
        usernameLayout.setVisibility(View.GONE);
        currentPasswordLayout.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        editPasswordText.setVisibility(View.GONE);
        createBluestarAccountLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideCreateBlueStarAccountButtonShowUsernameAndPassword() {
        usernameLayout.setVisibility(View.VISIBLE);
        currentPasswordLayout.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);
        editPasswordText.setVisibility(View.VISIBLE);
        createBluestarAccountLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowAllHideCreateBlueStarAccountButton() {
        // Shows the whole account section and hides only the create-account row; other rows keep
        // their visibility.
        accountSectionLayout.setVisibility(View.VISIBLE);
        createBluestarAccountLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowBluestarAccountLinkedWithGoogleTextAndHideLinkWithGoogleButton(String accountName) {
        // Only the Google linked row is hidden; accountName is not shown.
        googleLinkLayout.setVisibility(View.GONE);
    }

    @Override
    public void HideLinkAppleAccountView() {
        appleLinkLayout.setVisibility(View.GONE);
    }

    @Override
    public void HideLinkWithGoogleButton() {
    }

    @Override
    public void ShowLinkedSuccuessFullDialog(IDialogAttributes iDialogAttributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) iDialogAttributes);
        // Request code 1 has no case in onActivityResult, so this dialog's result falls to default
        // and is ignored.
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowAlreadyLinkedDialog(IDialogAttributes iDialogAttributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) iDialogAttributes);
        startActivityForResult(intent, 1);
    }

    @Override
    public void ShowGoogleLoginInBrowser(String googleLoginurl) {
        // Opens the sign-in URL in an external browser as a new task kept out of recents; the
        // outcome returns to this activity through onNewIntent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleLoginurl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }


    @Override
    public void ShowLinkLabel(boolean isTokenAvailable, String emailID) {
        // With a token the sign-in button is shown and the linked row hidden; without one, the
        // linked row shows emailID and the sign-in button is hidden.
        if (isTokenAvailable) {
            googleLinkedText.setClickable(false);
            googleLinkLayout.setVisibility(View.GONE);
            signInWithGoogleLayout.setVisibility(View.VISIBLE);
        } else {
            googleLinkedText.setClickable(false);
            googleLinkLayout.setVisibility(View.VISIBLE);
            signInWithGoogleLayout.setVisibility(View.GONE);
            googleLinkedText.setText(emailID);
        }
    }

    @Override
    public void ShowAppleAccountLinkLabel(boolean isTokenAvailable, String emailID) {
        // With a token only the Apple row is hidden; without one the Apple row shows emailID and
        // the Google linked row is hidden. The sign-in button is shown in both cases.
        if (isTokenAvailable) {
            appleLinkLayout.setVisibility(View.GONE);
            signInWithGoogleLayout.setVisibility(View.VISIBLE);
        } else {
            appleLinkLayout.setVisibility(View.VISIBLE);
            googleLinkLayout.setVisibility(View.GONE);
            signInWithGoogleLayout.setVisibility(View.VISIBLE);
            appleLinkedText.setText(emailID);
        }
    }

    @Override
    public void SetUserName(String userName) {
        usernameField.setText(userName);
        // userName must be non-null, since its length places the cursor.
        usernameField.setSelection(userName.length());
    }

    @Override
    public void ShowProgressOverLay(String message) {
        // sLoadingDialog is inherited from DsmActivity; each call builds a new non-cancelable
        // dialog and replaces the reference, and HideProgressOverLay dismisses whichever dialog it
        // holds.
        sLoadingDialog = new ProgressDialog(this, R.style.registrationAlertDialogStyle);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverLay() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
        }
    }

    @Override
    public void HideUserNameAndPasswordSection() {
        // Hides the username and password rows together with every account-link row and the
        // create-account row.
        usernameLayout.setVisibility(View.GONE);
        currentPasswordLayout.setVisibility(View.GONE);
        separatorView.setVisibility(View.GONE);
        editPasswordText.setVisibility(View.GONE);
        usernameOrPasswordLabel.setVisibility(View.GONE);
        createBluestarAccountLayout.setVisibility(View.GONE);
        linkAccountText.setVisibility(View.GONE);
        signInWithGoogleLayout.setVisibility(View.GONE);
        appleLinkLayout.setVisibility(View.GONE);
        googleLinkLayout.setVisibility(View.GONE);
    }

    @Override
    public void EnabelEmailEdit() {
        // Turns the email field from display-only into editable; DisabelEmailEdit reverses the
        // same three flags.
        emailField.setFocusable(true);
        emailField.setLongClickable(true);
        emailField.setClickable(true);
    }

    @Override
    public void DisabelEmailEdit() {
        emailField.setFocusable(false);
        emailField.setLongClickable(false);
        emailField.setClickable(false);
    }

    /**
     * Signing in with Apple is not offered on Android (AuthenticateWithAppleAccount does nothing here).
     */
    @Override
    public boolean IsAppleLoginApplicable() {
        return false;
    }

    @Override
    public void AuthenticateWithAppleAccount() {
    }

    @Override
    public void LaunchCameraView() {
    }

    @Override
    public void LaunchGalleryView() {

    }

    @Override
    public void NavigateToDeleteAccountView() {
        // The delete screen's result comes back with REQUEST_CODE_DELETE_ACCOUNT, where a
        // DELETE_ACCOUNT_LAUNCH_MODE extra of 1 signals a failure.
        Intent intent = new Intent(this, DeleteAccountActivity.class);
        startActivityForResult(intent, REQUEST_CODE_DELETE_ACCOUNT);
    }


    @Override
    public void ShowPrivacyAndDeleteAccountView() {
        // Only makes the privacy and delete-account block visible; the controller decides when to
        // call it.
        privacyAndDeleteAccountLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void NavigateToCroppingView(byte[] image) {
    }

    @Override
    public void NavigateToPatientProfileEditView() {
    }


    private void handleIntentData(final Intent intent) {
        // A redirect with an "error" parameter shows the error dialog; otherwise islinked "true"
        // shows the already-linked dialog, and any other value passes the externalemail and ttk
        // parameters to the controller. For example, ?islinked=false&externalemail=a&ttk=b reports
        // a successful link. Intents without data are ignored.
        final Uri intentData = intent.getData();
        if (intentData != null) {
            if (intentData.getQueryParameterNames().contains("error")) {
                controller.ShowErrorDialog();
            } else {
                if (intentData.getQueryParameter("islinked").equals("true")) {
                    controller.ShowAlreadyLinkedDialog(true);
                } else {
                    controller.UpdateExternalEmail(intentData.getQueryParameter("externalemail"));
                    controller.OnLinkSuccessFull(intentData.getQueryParameter("ttk"));
                }
            }

        }
    }

    @Override
    public void RefreshScreen() {
    }

    @Override
    public void ShowProfilePictureSelectionOptionsList() {
        // Camera and storage permissions are requested together with a rationale string;
        // ChoosePhoto is built only when both are granted, and a denial does nothing.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                getStringFromResource(getString(R.string.app_needs_camera_and_storage_permission)),
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // All required permissions are granted
                        choosePhoto = new ChoosePhoto(ProfileDetailsEditActivity.this);
                    }

                    @Override
                    public void onPermissionDenied() {
                    }
                });
    }

    @Override
    public void HideProfilePictureSelectionOptionsList() {

    }

    /**
     * Displays a failure dialog when an account deletion operation fails.
     *
     * @param title   The title of the failure dialog.
     * @param message The message of the failure dialog.
     */
    @Override
    public void ShowAccountDeletionFailureDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        // The single OK button cancels the dialog, and setCancelable(false) keeps the back key
        // from closing it.
        alertDialogBuilder.setMessage(message).setNeutralButton(getResources().getString(R.string.global_label_OK), (dialog, which) -> dismissDialog(dialog, which));
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.show();
    }

    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    @Override
    public void ShowAlreadyGoogleLinkedAccountErrorDialog(IDialogAttributes iDialogAttributes) {

    }

    @Override
    public void ShowAlreadyAppleLinkedAccountErrorDialog(IDialogAttributes iDialogAttributes) {
        Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) iDialogAttributes);
        // A RESULT_OK from this dialog makes onActivityResult call NavigateToGoogleLogin.
        startActivityForResult(intent, LINK_TO_GOOGLE_CONFTIRMATION_UNLINK_APPLE);
    }

    @Override
    public void ShowLinkAppleAccountView() {
    }



    /**
     * Handles the result returned from an activity launched for a result.
     *
     * @param requestCode The code associated with the request.
     * @param resultCode  The result code returned by the activity.
     * @param data        The Intent containing the result data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes without a case, such as the 1 used by the linked dialogs, fall to default and are
        // ignored.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ChoosePhoto.REQUEST_CHOOSE_PHOTO:
                // Handle the result from selecting an image from the gallery or camera.
                if (resultCode == RESULT_OK) {
                    // An activity recreated while the chooser was open builds choosePhoto here.
                    if (choosePhoto == null) choosePhoto = new ChoosePhoto(this, false);
                    // A gallery pick returns the image URI in the intent data; the camera returns
                    // no data URI, so the picture is taken from the URI choosePhoto saved for the
                    // camera.
                    if (data != null && data.getData() != null) {
                        //If user selected gallery option
                        choosePhoto.handleGalleryResult(data);
                    } else {
                        // If user selected camera option
                        choosePhoto.handleCameraResult(choosePhoto.getCameraUri());
                    }
                }
                break;

            // A successful crop loads the cropped file, which is shown, rotated and sent to the
            // controller as bytes.
            case ChoosePhoto.REQUEST_CROP_PHOTO:
                // Handle the result from cropping the selected image.
                if (resultCode == RESULT_OK) {
                    // Load the image that has been cropped.
                    loadProfileImage(choosePhoto.getCropImageUrl());
                }
                break;

            // RESULT_OK counts as Yes; any other result, including the dialog being dismissed with
            // Back, counts as No.
            case REQUEST_CODE_UNSAVE_DATA_DIALOG:
                // Handle the result for the request with code REQUEST_CODE_UNSAVE_DATA_DIALOG.
                if (resultCode == RESULT_OK) {
                    controller.OnBackConfirmationDialogYesButtonClick();
                } else {
                    controller.OnBackConfirmationDialogNoButtonClick();
                }
                break;

            case REQUEST_CODE_CREATE_BLUESTAR_ACCOUNT:
                // Handle the result for the request with code REQUEST_CODE_CREATE_BLUESTAR_ACCOUNT.
                if (resultCode == RESULT_OK) {
                    controller.OnBackConfirmationDialogNoButtonClick();
                }
                break;

            case LINK_TO_GOOGLE_CONFTIRMATION:
                // Handle the result for the request with code LINK_TO_GOOGLE_CONFTIRMATION.
                if (resultCode == RESULT_OK) {
                    controller.LinkGooglettkWithBluestar();
                }
                break;

            // The extra is read whatever the result code; a DELETE_ACCOUNT_LAUNCH_MODE of 1
            // reports a failed deletion, and a missing extra reads as 0 and does nothing.
            case REQUEST_CODE_DELETE_ACCOUNT:
                // Handle the result for the request with code REQUEST_CODE_DELETE_ACCOUNT.
                if (data.getIntExtra("DELETE_ACCOUNT_LAUNCH_MODE", 0) == 1) {
                    controller.OnDeleteAccountFailure();
                }
                break;

            case LINK_TO_GOOGLE_CONFTIRMATION_UNLINK_APPLE:
                // Handle the result for the request with code LINK_TO_GOOGLE_CONFTIRMATION_UNLINK_APPLE.
                if (resultCode == RESULT_OK) {
                    controller.NavigateToGoogleLogin();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Loads a profile image into the profileImage view based on the provided image URI.
     *
     * @param selectedImageUrl The URI of the selected image to display.
     */
    private void loadProfileImage(Uri selectedImageUrl) {
        Bitmap originalBitmap;
        ExifInterface ei = null;
        // Stays -1 when the EXIF data cannot be read; that value is still passed to
        // ViewUtils.rotateBitmap.
        int orientation = -1;
        if (selectedImageUrl != null) {
            profileImage.setImageDrawable(null);
            // The image view decodes the URI; its drawable is then read back below to get the
            // bitmap for rotation and upload.
            profileImage.setImageURI(selectedImageUrl);

            try {
                // Try to read the image's orientation information from the EXIF data.
                ei = new ExifInterface(selectedImageUrl.getPath());
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Drawable drawable = profileImage.getDrawable();

            if (drawable != null) {
                // The drawable set by setImageURI is treated as a BitmapDrawable to get its
                // bitmap.
                originalBitmap = ((BitmapDrawable) drawable).getBitmap();
                // Rotate the bitmap to the correct orientation and upload it.
                Bitmap rotatedBitmap = ViewUtils.rotateBitmap(originalBitmap, orientation);
                // The rotated bitmap is compressed and passed to the controller by
                // uploadCroppedImage.
                uploadCroppedImage(rotatedBitmap);
            }
        }
    }

    /**
     * Uploads the cropped image by compressing it into a byte array and sending it to the controller.
     *
     * @param croppedBitmap The cropped image bitmap to upload.
     */
    private void uploadCroppedImage(Bitmap croppedBitmap) {
        if (croppedBitmap != null) {
            // Compress the cropped bitmap image to JPEG format and get the byte array.
            ByteArrayOutputStream croppedImageBAOS = new ByteArrayOutputStream();
            // Quality 100 keeps as much detail as JPEG allows; the bytes go to the controller
            // unchanged.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, croppedImageBAOS);
            byte[] croppedImageByteArray = croppedImageBAOS.toByteArray();

            // Print the byte size after the compression for debugging.
            System.out.println(" byte size after compress: " + croppedImageByteArray.length / 1024);

            // Notify the controller that image cropping is complete with the compressed image data.
            controller.OnImageCroppingComplete(croppedImageByteArray);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Every view registered with this listener must be a CustomTextInputEditText with an
        // Integer tag, or the casts fail.
        CustomTextInputEditText currentField = (CustomTextInputEditText) v;
        if (!hasFocus) {
            // On focus loss the right icon is removed and the controller receives the
            // edit-complete call for the field's tag; tags not listed do nothing.
            currentField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            int tag = (Integer) v.getTag();
            switch (tag) {
                case 1:
                    controller.OnEmailEditComplete();
                    break;
                case 2:
                    controller.OnMobileNoEditComplete();
                    break;
                case 3:
                    controller.OnUserNameEditComplete();
                    break;
                case 4:
                    controller.OnCurrentPasswordEditComplete();
                    break;
                case 5:
                    controller.OnNewPasswordEditComplete();
                    break;
                case 6:
                    controller.OnConfirmPasswordEditComplete();
                    break;
                case 8:
                    controller.OnNewPasswordEditCompleteInPopup();
                    break;
                case 9:
                    controller.OnConfirmPasswordEditCompleteInPopup();
                    break;
                case 10:
                    controller.OnUserNameInPopupEditComplete();
                    break;
                case 11:
                    controller.OnMemberIdEditComplete();
                    break;
            }
        } else {
            // Password fields get no clear icon; the current password field is left unchanged
            if ((Integer) v.getTag() != 4) {
                if ((Integer) v.getTag() == 5 || (Integer) v.getTag() == 6) {
                    currentField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    currentField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_delete, 0);
                }
            }
            // Recording the focused field lets the Save button clear its focus, and so finish its
            // validation, before saving.
            focusedField = currentField;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CustomTextInputEditText currentField = (CustomTextInputEditText) v;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Index 2 of getCompoundDrawables is the right-hand drawable; only a touch release on
            // a field that has one is checked.
            if (currentField.getCompoundDrawables()[2] != null) {
                // X is pressed
                boolean isXPressed = event.getX() >= (currentField.getWidth() - currentField.getCompoundDrawables()[2].getBounds().width());
                if (isXPressed) {
                    // Emptying the text runs FieldTextWatcher, which removes the icon because the
                    // length is now 0; only email, mobile and member ID then notify the
                    // controller, and returning true consumes the tap.
                    currentField.setText("");
                    currentField.requestFocus();
                    int tag = (Integer) v.getTag();
                    switch (tag) {
                        case 1:
                            controller.OnEmailEditComplete();
                            break;
                        case 2:
                            controller.OnMobileNoEditComplete();
                            break;
                        case 11:
                            controller.OnMemberIdEditComplete();
                            break;
                    }
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Handles the click event for the "Edit password" button.
     * This method prepares the current password field for editing.
     *
     * @param view The view that was clicked.
     */
    public void OnEditButtonClick(View view) {
        // Set focus change listener and configure IME options for the current password field
        currentPasswordField.setOnFocusChangeListener(this);
        // The listeners attached here let onFocusChange report tag 4 on focus loss and let onTouch
        // handle the field; OnCancelButtonClick removes only the touch listener.
        currentPasswordField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        currentPasswordField.setOnTouchListener(this);
        currentPasswordField.setClickable(true);
        currentPasswordField.setFocusable(true);
        // Emptying the field drops the placeholder set by SetPassword, so the user types the
        // current password from scratch.
        currentPasswordField.setText("");
        currentPasswordField.setFocusableInTouchMode(true);
        // Configure attributes for editing in the current password field
        currentPasswordField.setLongClickable(true);
        currentPasswordField.setLongClickable(true);
        currentPasswordLayout.setHint(getResources().getString(R.string.settings_password_CURRENT_PASSWD));

        // The controller is told last, after the field is editable, so it can show the
        // new-password fields through ShowUpdatePasswordFields.
        controller.OnEditButtonClick();
    }

    public void OnCancelButtonClick(View view) {
        // The label hint comes back, the new and confirm fields are emptied, and the label text
        // itself is put into the current password field as a masked placeholder.
        currentPasswordLayout.setHint(getResources().getString(R.string.settings_password_LBL_PASSWORD));
        newPasswordField.setText("");
        confirmPasswordField.setText("");
        currentPasswordField.setText(getResources().getString(R.string.settings_password_LBL_PASSWORD));

        // The three errors are hidden directly, since emptying the fields while unfocused only
        // removes icons in FieldTextWatcher.
        HideCurrentPasswordErrorMessage();
        HideNewPasswordError();
        HideConfirmPasswordErrorMessage();

        ViewUtils.hideVirturalKeyboard((currentPasswordField));
        currentPasswordField.setClickable(false);
        currentPasswordField.setFocusable(false);
        currentPasswordField.setLongClickable(false);
        // Without the touch listener, tapping the right area of the current password field no
        // longer clears it.
        currentPasswordField.setOnTouchListener(null);
        // If either field still had focus, losing it runs its edit-complete callback in
        // onFocusChange, now with empty text.
        newPasswordField.clearFocus();
        confirmPasswordField.clearFocus();

        controller.OnCancelButtonClick();
    }

    @Override
    public Presenter GetPresenter() {
        // The controller acts as this view's presenter; it is null after OnDestroy.
        return controller;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void OnDestroy() {
        // With no application object there is nothing to release, so the method returns without
        // touching any reference.
        if (mDsmApplication == null) {
            return;
        }
        // Only the listed fields are nulled here; ViewUtils.UnbindReferences then works from the
        // root view for the rest of the layout.
        tempPhotoFile = null;
        navigationBar = null;
        controller = null;
        profileImage = null;
        nameText = null;
        mobileLayout = null;
        emailLayout = null;
        usernameLayout = null;
        currentPasswordLayout = null;
        currentPasswordField = null;
        usernameField = null;
        emailField = null;
        ViewUtils.UnbindReferences(profileRootView);
    }

    /**
     * Each field gets its own watcher holding that field, so the tag switch knows which error to
     * clear and whether to show the clear icon.
     */
    private class FieldTextWatcher implements TextWatcher {

        CustomTextInputEditText editText;

        public FieldTextWatcher(CustomTextInputEditText field) {
            editText = field;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Errors are cleared and the clear icon shown only while the field has focus and holds
            // text; text set by the controller on an unfocused field, or a field emptied by the X,
            // only loses its icon.
            if (editText.length() > 0 && editText.hasFocus()) {
                int tag = (Integer) editText.getTag();
                // Tags 1 to 6 and 8 to 11 map to the matching Hide methods; dob and gender have no
                // tag and no watcher.
                switch (tag) {
                    case 1:
                        ProfileDetailsEditActivity.this.HideEmailError();
                        break;
                    case 2:
                        ProfileDetailsEditActivity.this.HideMobileNumberError();
                        break;
                    case 3:
                        ProfileDetailsEditActivity.this.HideUserNameError();
                        break;
                    case 4:
                        ProfileDetailsEditActivity.this.HideCurrentPasswordErrorMessage();
                        break;
                    case 5:
                        ProfileDetailsEditActivity.this.HideNewPasswordError();
                        break;
                    case 6:
                        ProfileDetailsEditActivity.this.HideConfirmPasswordErrorMessage();
                        break;
                    case 8:
                        ProfileDetailsEditActivity.this.HideNewPasswordErrorInPopup();
                        break;
                    case 9:
                        ProfileDetailsEditActivity.this.HideConfirmPasswordErrorMessageInPopu();
                        break;
                    case 10:
                        ProfileDetailsEditActivity.this.HideUserNameErrorInPopup();
                        break;
                    case 11:
                        ProfileDetailsEditActivity.this.HideMemberIdError();
                        break;
                }
                // Main-screen password fields 5 and 6 never get the clear icon; the popup password
                // fields 8 and 9 do.
                if ((Integer) editText.getTag() == 5 || (Integer) editText.getTag() == 6) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.controls_delete, 0);
                }
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }
}
