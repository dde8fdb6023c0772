/*
 * Runs the screen for viewing and editing the DIA value of an insulin, as the view for
 * ConfigureIOBSettingsController. onCreate creates and registers the controller before the views.
 * initViews ends by calling OnViewLoaded so the controller can push a display model through
 * ShowIOBSettingsDisplayModel. Every text change in the DIA field goes to the controller, which
 * answers through the error label and the save-button methods. Save, reset, cancel and back go to
 * the controller. A save confirmation opens as a PopUpDialog whose positive answer is passed back,
 * and NavigateToPreviousView removes the registration and closes the screen.
 */
package com.selritra.platform.android.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ConfigureIOBSettingsController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.IOBSettingsDisplayModel;
import com.selritra.mobile.diabetes.views.IConfigureIOBSettingsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class ConfigureIOBSettingsActivity extends DsmActivity implements IConfigureIOBSettingsView {

    private ConfigureIOBSettingsController controller;
    private NavigationBar navBar;
    private TextView insulinNameView;
    private ImeBackInterceptedEditText diaEditText;
    private TextView diaResetView;
    private TextView errorLabel;

    /**
     * Method called when activity is created
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base activity reports the SQL environment lost, the screen closes before any
        // controller is created or registered.
        if(mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller comes first because initViews installs listeners that call it and ends by
        // calling OnViewLoaded.
        initController();
        initViews();
    }

    /**
     * Initiates and registers controller
     */
    private void initController() {
        controller = new ConfigureIOBSettingsController(this);
        mDsmApplication.registerController("ConfigureIOBSettingsController", controller);
    }

    /**
     * Initiates activity view
     */
    private void initViews() {
        setContentView(R.layout.activity_configure_iob_settings);
        navBar = (NavigationBar) findViewById(R.id.global_app_header);
        navBar.mLeftAction.setVisibility(View.VISIBLE);
        navBar.mLeftAction.setText(getResources().getString(R.string.LBL_CANCEL));
        navBar.mLeftAction.setOnClickListener(v -> onCancelClick(v));
        navBar.setTitle(getString(R.string.configure_iob_navigation_bar_title));
        // Save starts hidden and is shown only when a loaded model is editable. Its text and
        // listener are set now so it is ready at that point.
        navBar.mRightButton.setVisibility(View.INVISIBLE);
        navBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        navBar.mRightButton.setOnClickListener(v -> onSaveClick(v));

        insulinNameView = (TextView) findViewById(R.id.configure_iob_settings_list_item_insulin_name_text_view);
        diaEditText = (ImeBackInterceptedEditText) findViewById(R.id.configure_iob_settings_list_item_dia_edit_text);
        diaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires on every edit, including the setText in ShowIOBSettingsDisplayModel,
                // so loading a model also reports its value to the controller.
                controller.OnDIAValueChanged(diaEditText.getText().toString());
            }
        });
        diaResetView = (TextView) findViewById(R.id.configure_iob_settings_list_item_dia_hours_text_view_reset);
        diaResetView.setOnClickListener(v -> onResetClick(v));
        errorLabel = (TextView) findViewById(R.id.iob_error_label);
        // Called last so that every field the controller's callbacks touch is already assigned.
        controller.OnViewLoaded();
    }

    /**
     * Cancel button click handler
     * @param v
     */
    private void onCancelClick(View v) {
        onBackPressed();
    }

    /**
     * Save button click handler
     * @param v
     */
    private void onSaveClick(View v) {
        controller.OnSaveButtonClick();
    }

    /**
     * Restore button click handler
     * @param view
     */
    private void onResetClick(View view) {
        controller.OnRestoreDefaultsButtonClick();
    }

    /**
     * Updates activity view with provided display model
     * @param model
     */
    @Override
    public void ShowIOBSettingsDisplayModel(IOBSettingsDisplayModel model) {
        insulinNameView.setText(model.insulinMedName);
        diaEditText.setText(model.displayDIA);
        //Don't allow editing if model is not editable
        boolean isEditable = model.isDIAEditable;
        // Moves the cursor to the end of the shown value so that typing continues after it.
        diaEditText.setSelection(diaEditText.getText().length());
        diaEditText.setEnabled(isEditable);
        if (!isEditable) {
            // A disabled field loses its edit background and padding so that the value reads as
            // plain text; save stays hidden in this case.
            diaEditText.setBackground(null);
            diaEditText.setPadding(0, 0, 0, 0);
        }
        else {
            navBar.mRightButton.setVisibility(View.VISIBLE);
        }
        // Reset is offered only when the value can be edited.
        diaResetView.setVisibility(isEditable? View.VISIBLE: View.GONE);
    }

    /**
     * Disables save button in navbar
     */
    @Override
    public void DisableSaveButton() {
        navBar.mRightButton.setEnabled(false);
        // A disabled save button is also dimmed to 30% opacity; EnableSaveButton restores full
        // opacity.
        navBar.mRightButton.setAlpha(0.3f);
    }

    /**
     * Enables save button in navbar
     */
    @Override
    public void EnableSaveButton() {
        navBar.mRightButton.setEnabled(true);
        navBar.mRightButton.setAlpha(1f);
    }

    @Override
    public void ShowErrorMessage(String errorMessage){
       errorLabel.setVisibility(View.VISIBLE);
       errorLabel.setText(errorMessage);
    }

    @Override
    public void HideErrorMessage(){
        errorLabel.setVisibility(View.GONE);
    }

    /**
     * Launches confirmation dialog to confirm DIA value change with user
     * and capture user action
     * @param dAttributes
     */
    @Override
    public void ShowValueChangeConfirmationDialog(IDialogAttributes dAttributes) {
        Intent intent = new Intent(this, PopUpDialog.class);
        // The attributes must be Parcelable to travel in the intent. Request code 0 ties the
        // answer to onActivityResult.
        intent.putExtra("DialogAttributes", (Parcelable)dAttributes);
        startActivityForResult(intent, 0);
    }

    /**
     * Callback for activity results
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 0 confirms the save with the controller; a dismissed
        // dialog leaves the controller uncalled.
        switch (requestCode){
            case 0:
                if (resultCode == RESULT_OK){
                    controller.OnSaveConfirmationDialogYesButtonClick();
                }
                break;
        }
    }

    /**
     * Returns to the previous screen
     */
    @Override
    public void NavigateToPreviousView() {
        // The controller's exit path: the registration is dropped before the screen finishes.
        mDsmApplication.removeController("ConfigureIOBSettingsController");
        finish();
    }

    /**
     * Overriden to redirect back press to controller to handle
     */
    @Override
    public void onBackPressed() {
        // While the controller is alive, back is treated like the cancel button so the controller
        // decides whether to leave.
        if (controller != null && !controller.IsDestroying()) {
            controller.OnCancelButtonClick();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // When the application reference is unset, this returns early and skips all cleanup.
        if(mDsmApplication == null) return;
        if(null != navBar){
            navBar.OnDestroy();
            navBar = null;
        }
        // The registry entry is removed here again even if NavigateToPreviousView has already
        // removed it.
        mDsmApplication.removeController("ConfigureIOBSettingsController");
        controller = null;
    }

    @Override
    public String GetClassName() {
        // Returns a fixed literal rather than getClass().getSimpleName(), so the name stays the
        // same for any subclass.
        return "ConfigureIOBSettingsActivity";
    }
}
