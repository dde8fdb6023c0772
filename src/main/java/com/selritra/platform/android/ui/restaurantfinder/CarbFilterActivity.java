/*
 * Lets the user enter a minimum and a maximum carb value, and passes every edit, button tap and
 * back press to a CarbsFilterController. The controller calls back through the view methods to
 * fill the fields, enable or disable Save, show or hide the error icon, open a validation dialog
 * or close the screen. onCreate builds the shared text watcher, then the controller, then the
 * views. The controller is registered with the application under a fixed key, and OnDestroy
 * removes it and drops the layout and controller references.
 */
package com.selritra.platform.android.ui.restaurantfinder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CarbsFilterController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.ICarbsFilterView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class CarbFilterActivity extends DsmActivity implements ICarbsFilterView {

    private NavigationBar navigationBar;
    private LinearLayout minCarbLayout;
    private LinearLayout maxCarbLayout;
    private ImeBackInterceptedEditText minCarbInput;
    private ImeBackInterceptedEditText maxCarbInput;
    private CarbsFilterController carbsController;
    private ImageView errorIcon;
    private TextWatcher textWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited flag reports the SQL environment lost, the activity closes before any
        // watcher, controller or view is created.
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // This order matters: initViews attaches textWatcher to both inputs and ends by calling
        // the controller, so both must already exist.
        initTextWatcher();
        initController();
        initViews();
    }

    private void initTextWatcher() {
        // One watcher serves both inputs, so every change in either field calls OnCarbsEditStart
        // before the per-field completion handlers run.
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                carbsController.OnCarbsEditStart();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The changed field is found by comparing the hash of its Editable with the one
                // passed in. Each check that matches sends that field's full text to its own
                // controller method.
                if (maxCarbInput.getText().hashCode() == editable.hashCode()){
                    carbsController.OnMaxCarbsEditComplete(maxCarbInput.getText().toString());
                }
                if (minCarbInput.getText().hashCode() == editable.hashCode()){
                    carbsController.OnMinCarbsEditComplete(minCarbInput.getText().toString());
                }
            }
        };
    }

    private void initController() {
        carbsController = new CarbsFilterController(this);
        // OnDestroy removes the controller with the same key string, so the two literals must stay
        // equal.
        mDsmApplication.registerController("CarbsFilterController", carbsController);
    }

    private void initViews() {
        setContentView(R.layout.activity_restaurant_finder_filter);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save only reports the tap; the controller decides whether to validate, show an
                // error or call NavigateToMenuListView.
                carbsController.OnApplyButtonClick();
            }
        });
        navigationBar.mRightButton.setText(getString(R.string.LBL_SAVE));
        int mRightButtonColor = getResources().getColor(R.color.white);
        int mRightButtonColorActive = getResources().getColor(R.color.global_default_text_active_color);

        navigationBar.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel goes through the overridden onBackPressed, so Cancel and the system back
                // key reach the same controller method.
                onBackPressed();
            }
        });
        navigationBar.setTitle(getResources().getString(R.string.CarbsFilterView_TITLE));

        // Both layouts hold children with the same ids, so each lookup is scoped to its own layout
        // to get its own label and input.
        minCarbLayout = (LinearLayout) findViewById(R.id.find_restaurant_relativeLayout_for_minCarb);
        ((TextView) minCarbLayout.findViewById(R.id.carb_filter_textview_for_itemlabel)).
                setText(getResources().getString(R.string.CarbsFilterView_LBL_MIN_CARB));
        minCarbInput = (ImeBackInterceptedEditText) minCarbLayout.
                findViewById(R.id.carb_filter_edittext_for_iteminput);
        minCarbInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        minCarbInput.addTextChangedListener(textWatcher);

        maxCarbLayout = (LinearLayout) findViewById(R.id.find_restaurant_relativeLayout_for_maxCarb);
        ((TextView) maxCarbLayout.findViewById(R.id.carb_filter_textview_for_itemlabel)).
                setText(getResources().getString(R.string.CarbsFilterView_LBL_MAX_CARB));
        maxCarbInput = (ImeBackInterceptedEditText) maxCarbLayout.
                findViewById(R.id.carb_filter_edittext_for_iteminput);
        maxCarbInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        maxCarbInput.addTextChangedListener(textWatcher);

        // Only the maximum field's layout has an error icon, and the controller's Show and Hide
        // calls act on that one.
        errorIcon = (ImageView) maxCarbLayout.findViewById(R.id.carb_filter_textview_for_error_icon_for_carbs_field);
        errorIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                carbsController.OnErrorIconClicked();
            }
        });
        // The controller is told the view is ready only after the inputs exist and have the
        // watcher. Any SetMinimumCarbs or SetMaximumCarbs call it makes therefore also fires the
        // watcher.
        carbsController.OnViewLoaded();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the screen closes only when the controller calls
        // NavigateToMenuListView.
        carbsController.OnBackButtonClick();
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void SetMinimumCarbs(String minimum) {
        minCarbInput.setText(minimum);
        // The cursor goes to the end of the new text; for "45" the selection becomes index 2.
        minCarbInput.setSelection(minimum.length());
    }

    @Override
    public void SetMaximumCarbs(String max) {
        maxCarbInput.setText(max);
        maxCarbInput.setSelection(max.length());
    }

    @Override
    public void DisableApplyButton() {
        navigationBar.mRightButton.setEnabled(false);
        // setEnabled alone leaves the colour unchanged, so the inactive colour is set to show the
        // disabled state.
        navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_inactive_color));
    }

    @Override
    public void EnableApplyButton() {
        navigationBar.mRightButton.setEnabled(true);
        navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_navigation_bar_right_button_color));
    }

    @Override
    public void NavigateToMenuListView() {
        finish();
    }

    @Override
    public Presenter GetPresenter() {
        return carbsController;
    }

    @Override
    public void ShowErrorIcon() {
        errorIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideErrorIcon() {
        // INVISIBLE rather than GONE keeps the icon's space, so the maximum field's row does not
        // shift when the icon toggles.
        errorIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void ShowValidationError(IDialogAttributes iDialogAttributes) {
        // The cast requires the controller to supply a DialogAttributes; any other
        // IDialogAttributes would throw ClassCastException here.
        DialogAttributes attributes = (DialogAttributes) iDialogAttributes;
        Intent dialogIntent = new Intent(this, PopUpDialog.class);
        dialogIntent.putExtra("DialogAttributes", attributes);
        // The inherited SQL-check extra is set to false for the PopUpDialog activity.
        dialogIntent.putExtra(BOOL_EXTRA_DO_SQL_CHECK, false);
        startActivity(dialogIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnDestroy() {
        mDsmApplication.removeController("CarbsFilterController");
        // The controller is unregistered first, then both layouts are unbound and their references
        // cleared.
        ViewUtils.UnbindReferences(maxCarbLayout);
        ViewUtils.UnbindReferences(minCarbLayout);
        minCarbLayout = null;
        maxCarbLayout = null;
        carbsController = null;
    }

}
