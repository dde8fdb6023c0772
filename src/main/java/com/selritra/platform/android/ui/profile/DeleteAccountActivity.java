/*
 * Runs the screen where a user enters email and password, ticks confirmation checkboxes and
 * requests deletion of their account. Each click, check, focus change and edit completion is
 * passed to a DeleteAccountController. The controller answers through the IDeleteAccountView
 * methods below: they toggle the delete button, show dialogs or a progress overlay, and navigate.
 * Text watchers separately keep the delete button enabled only while both fields hold text. On
 * success the saved country selection is cleared, and once a HomeController is found the app moves
 * on to DeviceValidationActivity.
 */
package com.selritra.platform.android.ui.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DeleteAccountController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.views.IDeleteAccountView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;

import java.util.Objects;

/**
 * Implements the focus and editor-action listeners itself, so both text fields share one handler
 * of each kind and are told apart by the int tag stored on each field.
 */
public class DeleteAccountActivity extends DsmActivity
        implements View.OnFocusChangeListener,
        TextView.OnEditorActionListener,
        IDeleteAccountView {

    // Tags identifying the input fields
    private static final int EMAIL_TAG = 1;
    /**
     * These tags are set on the fields with setTag and read back with an int cast; the same value
     * is what the controller's OnEditComplete receives to know which field finished.
     */
    private static final int PASSWORD_TAG = 2;

    /**
     * Created in onCreate and registered in the application under "DeleteAccountController";
     * NavigateToCountrySelectionView removes it under that same key, so the two strings must
     * match.
     */
    private DeleteAccountController controller;
    private NavigationBar navigationBar;
    private TextInputLayout emailInputLayout;
    private CustomTextInputEditText emailEditText;
    private TextInputLayout passwordInputLayout;
    private CustomTextInputEditText passwordEditText;
    private CheckBox confirmationCheckBox;
    private CheckBox associatedDataCheckBox;
    private TextView associatedDataLabel;
    private Button deleteAccountButton;

    //True indicates user has entered some text in the respective input fields
    private boolean emailFilled;
    /**
     * Both start false, so typing into only one field leaves the other flag false and the watcher
     * calls DisableDeleteAccountButton.
     */
    private boolean passwordFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Close the screen when the SQL environment is lost
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }

        // Must run before initView, because initView ends by calling controller.OnViewLoaded.
        initController();
        initView();
    }


    /**
     * Method to initialize controller and register it
     */
    private void initController() {
        controller = new DeleteAccountController(this);
        mDsmApplication.registerController("DeleteAccountController", controller);
    }

    /**
     * Method to initialize activity views
     */
    private void initView() {
        setContentView(R.layout.activity_delete_account);

        navigationBar = findViewById(R.id.global_app_header);
        navigationBar.mBackButton.setVisibility(View.VISIBLE);
        // The header back arrow goes to the same controller call as the system back press in
        // onBackPressed.
        navigationBar.mBackButton.setOnClickListener(view -> this.onBackClick(view));
        navigationBar.mNavigationBarViewSeperator.setVisibility(View.GONE);

        //Init email text field view
        emailInputLayout = findViewById(R.id.content_delete_account_email_view);
        // Both input layouts contain a child with the same id, so the EditText is looked up inside
        // its own layout rather than across the whole activity.
        emailEditText = (CustomTextInputEditText) emailInputLayout.findViewById(R.id.login_item_edittext_for_textfield);
        emailEditText.setOnFocusChangeListener(this);
        emailEditText.setOnEditorActionListener(this);
        emailEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEditText.setTag(EMAIL_TAG);
        emailEditText.setHint(R.string.PatientProfileView_LBL_EMAIL);
        emailEditText.addTextChangedListener(new ValidationWatcher(emailEditText));


        //Init password field view
        passwordInputLayout = findViewById(R.id.content_delete_account_password_view);
        passwordEditText = (CustomTextInputEditText) passwordInputLayout.findViewById(R.id.login_item_edittext_for_textfield);
        passwordEditText.setOnFocusChangeListener(this);
        passwordEditText.setOnEditorActionListener(this);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setTag(PASSWORD_TAG);
        passwordEditText.setHint(R.string.settings_password_LBL_PASSWORD);
        passwordEditText.addTextChangedListener(new ValidationWatcher(passwordEditText));

        //Init terms and condition check box
        confirmationCheckBox = findViewById(R.id.content_delete_account_terms_of_uses_checkbox);
        confirmationCheckBox.setOnCheckedChangeListener((button, isChecked) -> this.onConfirmationChecked(button, isChecked));

        //Init delete user data check box
        associatedDataCheckBox = findViewById(R.id.content_delete_account_terms_of_uses_checkbox_1);
        associatedDataCheckBox.setOnCheckedChangeListener((button, isChecked) -> this.onAssociatedDataChecked(button, isChecked));

        associatedDataLabel = findViewById(R.id.content_delete_account_terms_of_uses_label_1);

        //Init delete button
        deleteAccountButton = findViewById(R.id.content_delete_account_ok_button);
        deleteAccountButton.setOnClickListener(view -> this.onDeleteButtonClick(view));
        // Called last, after every field and listener is wired, so controller callbacks made from
        // here find non-null views.
        controller.OnViewLoaded();
    }

    private void onBackClick(View view) {
        controller.OnBackButtonClick();
    }

    private void onConfirmationChecked(CompoundButton button, boolean isChecked) {
        controller.OnDeleteAccountConfirmationChecked(isChecked);
    }

    private void onAssociatedDataChecked(CompoundButton button, boolean isChecked) {
        controller.OnDeleteAccountAssociatedDataChecked(isChecked);
    }

    private void onDeleteButtonClick(View view) {
        controller.OnDeleteAccountButtonClick();
    }

    @Override
    public void OnDestroy() {

    }

    /*****************************************************************************************************************/
                                            /*Interface callbacks of the Delete account View*/
    /*****************************************************************************************************************/
    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();

    }

    @Override
    public String GetEmailId() {
        // requireNonNull throws NullPointerException if the field's text is null, instead of
        // returning an empty string.
        return Objects.requireNonNull(emailEditText.getText()).toString();
    }

    @Override
    public String GetPassword() {
        return Objects.requireNonNull(passwordEditText.getText()).toString();
    }

    @Override
    public void EnableDeleteAccountButton() {
        // The text colour is set by hand alongside the selected, clickable and enabled flags, so
        // all four must change together here and in DisableDeleteAccountButton.
        deleteAccountButton.setSelected(true);
        deleteAccountButton.setClickable(true);
        deleteAccountButton.setEnabled(true);
        deleteAccountButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void DisableDeleteAccountButton() {
        deleteAccountButton.setSelected(false);
        deleteAccountButton.setClickable(false);
        deleteAccountButton.setEnabled(false);
        deleteAccountButton.setTextColor(ContextCompat.getColor(this, R.color.global_inactive_button_text_color));
    }

    @Override
    public void NavigateToPreviousView(int launchMode) {
        Intent intent = new Intent();
        intent.putExtra("DELETE_ACCOUNT_LAUNCH_MODE", launchMode);
        // The caller receives result code 8 and the launch mode under the
        // "DELETE_ACCOUNT_LAUNCH_MODE" extra in its activity-result callback.
        setResult(8, intent);
        finish();
    }

    @Override
    public void ShowAccountDeletionSuccessDialog(String title, String message) {

        /*Clear selected country details*/
        clearCountrySelection();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The controller is told first, then the dialog is closed; since the dialog is not
        // cancellable, OK is the only way out, so this callback fires whenever the dialog is
        // dismissed.
        builder.setNeutralButton(getResources().getString(R.string.global_label_OK), (DialogInterface dialog, int which) -> {
            controller.OnDeleteAccountSuccessDialogOkButtonClick();
            dialog.cancel();
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void ShowUsernameOrPasswordIncorrectDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton(getResources().getString(R.string.global_label_OK), (DialogInterface dialog, int which) ->
                dialog.cancel());
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void NavigateToCountrySelectionView() {

        HomeController homeController=
                (HomeController)mDsmApplication.getController("HomeController");

        // With no HomeController registered, nothing happens: this activity stays open and the
        // DeleteAccountController stays registered.
        if (null != homeController) {
        // The home controller's view is the HomeFragment; its activity is the HomeActivity.
        HomeActivity homeActivity=(HomeActivity) ((HomeFragment) homeController.GetView()).getActivity();
        /* Remove meter callbacks*/
        homeActivity.RemoveMeterSyncCallbacks();

        /*Remove delete account controller*/
        mDsmApplication.removeController("DeleteAccountController");
        // finish only schedules this activity to close, so the new activity can still be started
        // from this context afterwards.
        finish();
        Intent countrySelectionIntent =
                new Intent(DeleteAccountActivity.this, DeviceValidationActivity.class);
        startActivity(countrySelectionIntent);
        }
    }

    @Override
    public void ShowProgressOverlay(final String text) {
        // sLoadingDialog is an inherited field; each call creates a fresh dialog and replaces the
        // reference, and HideProgressOverlay dismisses whichever one it then points to.
        sLoadingDialog = new ProgressDialog(this, R.style.registrationAlertDialogStyle);
        sLoadingDialog.setMessage(text);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    @Override
    public void HideProgressOverlay() {
        // The null and isShowing checks let the controller call hide before any show, or twice in
        // a row, without error.
        if (sLoadingDialog != null && sLoadingDialog.isShowing()) {
            sLoadingDialog.dismiss();
        }
    }

    @Override
    public void SetDeleteAccountAndDataCheckboxContent(final String message) {
        associatedDataLabel.setText(message);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The cast expects that only the two custom email and password fields register this
        // listener.
        CustomTextInputEditText editText = (CustomTextInputEditText) view;
        if (hasFocus) {
            // Gaining focus brings up the keyboard; losing focus reports the field's tag to the
            // controller, so a field is checked when the user leaves it.
            ViewUtils.showVirturalKeyboard(getApplicationContext());
        } else {
            int tag = (int) editText.getTag();
            controller.OnEditComplete(tag);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // IME_NULL covers the Enter key from a hardware keyboard. Returning false keeps the
        // default IME handling, so NEXT can still move focus, which fires onFocusChange and a
        // second OnEditComplete for the same field.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
            int tag = (int) v.getTag();
            controller.OnEditComplete(tag);
        }
        return false;
    }

    /**
     * Clear selected country details from the SharedPreferences
     */
    private void clearCountrySelection() {
        // The "selectedCountryDetails" file is private to the app; clear removes every key in it,
        // and apply writes the change in the background without blocking the UI thread.
        SharedPreferences selectedCountryDescriptor = getSharedPreferences(
                "selectedCountryDetails", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = selectedCountryDescriptor.edit();
        editor.clear();
        editor.apply();
    }


    /**
     * One instance per field; it keeps its field so afterTextChanged can read that field's tag.
     */
    private class ValidationWatcher implements TextWatcher {

        private CustomTextInputEditText editText;

        public ValidationWatcher(CustomTextInputEditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any tag other than the two constants matches no case, and the flags and button stay
            // unchanged.
            int tag = (int) editText.getTag();
            switch (tag) {
                case PASSWORD_TAG:
                    if (s.toString().length() > 0) {
                        passwordFilled = true;
                        // Example: with email "a" already typed, entering "x" as password makes
                        // both flags true and enables the button; deleting that "x" sets
                        // passwordFilled false and disables it.
                        if (emailFilled && passwordFilled) {
                            //Enable delete button
                            EnableDeleteAccountButton();
                        } else {
                            //Disable delete button
                            DisableDeleteAccountButton();
                        }
                    } else {
                        passwordFilled = false;
                        //Disable delete button
                        DisableDeleteAccountButton();
                    }
                    break;

                case EMAIL_TAG:
                    if (s.toString().length() > 0) {
                        emailFilled = true;
                        // emailFilled was just set true, so only passwordFilled decides between
                        // enabling and disabling here.
                        if (emailFilled && passwordFilled) {
                            //Enable delete button
                            EnableDeleteAccountButton();
                        } else {
                            //Disable delete button
                            DisableDeleteAccountButton();
                        }
                    } else {
                        emailFilled = false;
                        //Disable delete button
                        DisableDeleteAccountButton();
                    }
                    break;
            }

        }
    }

    /**
     * Binding custom back button press actions
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes the screen; it closes only if the
        // controller calls a method such as NavigateToPreviousView.
        controller.OnBackButtonClick();
    }
}
