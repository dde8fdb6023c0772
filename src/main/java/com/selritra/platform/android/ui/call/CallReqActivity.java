/*
 * Shows a form for asking the care team for a call: email, language list, weekday checkboxes,
 * morning or afternoon slot, and a free-text reason. Every user action is forwarded to a
 * CareteamCallRequestController, which drives the form back through the ICallRequestView methods
 * implemented here, including whether Submit is enabled. The controller is created before any
 * view, and OnViewLoaded is called last, once the adapter is attached, so the controller's
 * callbacks find every view ready.
 */
package com.selritra.platform.android.ui.call;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CareteamCallRequestController;
import com.selritra.mobile.diabetes.viewmodel.CareteamWeekDayModel;
import com.selritra.mobile.diabetes.views.ICallRequestView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;

public class CallReqActivity extends DsmActivity implements ICallRequestView {

    private LatoTextView emailText;
    private LatoTextView languageLabel;
    private RecyclerView languageList;
    private LinearLayout weekDaysLayout;
    private LatoButton morningButton;
    private LatoButton afternoonButton;
    private EditText descriptionInput;
    private LanguageListAdapter languageAdapter;
    private LatoTextView descriptionCountText;
    private CareteamCallRequestController careteamController;
    private NavigationBar headerBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the inherited mIsSqlEnvironmentLost flag is set, the screen closes before the
        // controller or layout is created, so both stay null.
        if(mIsSqlEnvironmentLost){
            finish();
            return;
        }
        createController();
        initViews();
    }

    private void createController() {
        careteamController = new CareteamCallRequestController(this);
    }

    private void initViews() {

        // The layout is set here instead of in onCreate, so nothing can look up views before
        // initViews runs.
        setContentView(R.layout.activity_call_req);

        this.headerBar = (NavigationBar) findViewById(R.id.global_app_header);
        // The header's right button acts as Submit and the left action as Cancel; both only notify
        // the controller.
        this.headerBar.mRightButton.setVisibility(View.VISIBLE);
        this.headerBar.mRightButton.setOnClickListener(view -> onSubmitClick(view));
        this.headerBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        this.headerBar.mLeftAction.setOnClickListener(view -> onCancelClick(view));
        this.headerBar.setTitle(getResources().getString(R.string.request_call));
        this.headerBar.mRightButton.setText(getResources().getString(R.string.global_label_SUBMIT));

        emailText = (LatoTextView) findViewById(R.id.tvEmail);
        languageLabel = (LatoTextView) findViewById(R.id.tvLanguageLabel);
        languageList = (RecyclerView) findViewById(R.id.rvLanguage);
        weekDaysLayout = (LinearLayout) findViewById(R.id.llDays);
        morningButton = (LatoButton) findViewById(R.id.btnMorning);
        afternoonButton = (LatoButton) findViewById(R.id.btnAfternoon);

        morningButton.setOnClickListener(view -> onMorningClick(view));
        afternoonButton.setOnClickListener(view -> onAfternoonClick(view));

        descriptionInput = (EditText) findViewById(R.id.etDescription);

        // Report the trimmed length of the input text to the controller
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the text with leading and trailing spaces removed; for example, "  ab "
                // reports 2. The controller answers through showDescTextCount and
                // EnableSubmitButton.
                int descTextcount = s.toString().trim().length();
                careteamController.OnDescriptionCountChanged(descTextcount);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        descriptionCountText = (LatoTextView) findViewById(R.id.tvReasonTextCount);

        // The adapter's selection callback passes the tapped position to the controller.
        languageAdapter = new LanguageListAdapter(0, CallReqActivity.this, (position) -> onLanguageSelected(position));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        languageList.setLayoutManager(layoutManager);
        languageList.setAdapter(languageAdapter);
        // Called last so the controller can fill the email, languages and weekdays into views that
        // already exist.
        careteamController.OnViewLoaded();
    }

    private void onSubmitClick(View view) {
        this.careteamController.OnSubmitClicked();
    }

    private void onCancelClick(View view) {
        this.careteamController.OnCancelClicked();
    }

    private void onMorningClick(View view) {
        // The buttons change locally before the controller is told, so the tap shows at once.
        setTimeSlotSelected(true);
        this.careteamController.OnMorningOptionClick();
    }

    private void onAfternoonClick(View view) {
        setTimeSlotSelected(false);
        this.careteamController.OnAfternoonOptionClick();
    }

    private void onLanguageSelected(int position) {

        this.careteamController.OnLanguageSelect(position);
    }

    /**
     * The selected slot's button is disabled so a second tap does nothing. For example, isAM true
     * makes morning selected and disabled, and afternoon unselected and enabled.
     */
    private void setTimeSlotSelected(boolean isAM) {
        morningButton.setEnabled(!isAM);
        afternoonButton.setEnabled(isAM);
        morningButton.setSelected(isAM);
        afternoonButton.setSelected(!isAM);
    }

    /**
     * The method returns existing instance of presenter.
     *
     * @return Presenter
     */
    @Override
    public Presenter GetPresenter() {
        return this.careteamController;
    }

    /**
     * Exposes the same controller that GetPresenter returns.
     */
    public CareteamCallRequestController getController(){
        return this.careteamController;
    }

    @Override
    public void OnCancelClicked() {
        finish();
    }

    @Override
    public void HideLanguageItemView() {

        // Hide language view
        languageLabel.setVisibility(View.GONE);
        languageList.setVisibility(View.GONE);
    }

    @Override
    public void SetEmail(String email) {
        emailText.setText(email);
    }

    @Override
    public void SetLanguageList(@NonNull IWDObjectList languageList, int selectedLanguageIndex) {
        languageAdapter.UpdateDataSetChange(languageList);
        languageAdapter.SetItemChecked(selectedLanguageIndex);
    }

    @Override
    public void ShowWeekDays(IWDObjectList weekDayList) {
        weekDaysLayout.removeAllViews();
        for (int j = 0; j < weekDayList.Count(); j++) {
            CareteamWeekDayModel model = (CareteamWeekDayModel) weekDayList.GetItem(j);
            View view = getLayoutInflater().inflate(R.layout.days_list_item, weekDaysLayout, false);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.label);
            checkBox.setText(model.getWeekDayKey());
            checkBox.setChecked(model.getWeekDayIsSelected());
            checkBox.setTag(model);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onWeekDayChecked(buttonView, isChecked));
            weekDaysLayout.addView(view);
        }
    }

    /**
     * Changes the model object held in the tag directly before passing it to the controller.
     */
    private void onWeekDayChecked(CompoundButton buttonView, boolean isChecked) {
        CareteamWeekDayModel modal = (CareteamWeekDayModel) buttonView.getTag();
        modal.setWeekDayIsSelected(isChecked);
        this.careteamController.UpdateDay(modal);
    }

    @Override
    public void SetMorningTimeSlotSelected(boolean isSelected) {
        setTimeSlotSelected(isSelected);
    }

    @Override
    public void EnableSubmitButton(boolean enableSubmit) {
        if (enableSubmit) {
            headerBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_color));
        } else {
            headerBar.mRightButton.setTextColor(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_inactive_color));
        }
        headerBar.mRightButton.setEnabled(enableSubmit);
    }

    @Override
    public void ShowSaveProgressOverLay(final String message) {
        this.createProgressDialog(message);
    }

    @Override
    public void HideLoading() {
        this.dismissProgressDialog();
    }

    @Override
    public void ShowScheduleSuccessAlert(final String title,
                                         final String desc) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(desc);
        alertDialog.setPositiveButton(getString(R.string.global_label_OK),
                (dialog, which) -> onScheduleOkClick(dialog,
                        which));
        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    private void onScheduleOkClick(DialogInterface dialog, int which) {
        careteamController.OnAlertOkClicked();
    }

    @Override
    public void ShowFailureCallRequestSchedulingDialogue(final String title,
                                                         final String description) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                this);
        alertDialog.setTitle(title);
        alertDialog.setMessage(description);
        alertDialog.setPositiveButton(getString(R.string.global_label_OK),
                (dialog, which) -> onFailureOkClick(dialog,
                        which));

        AlertDialog alert = alertDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();
    }

    private void onFailureOkClick(DialogInterface dialog, int which) {
        careteamController.OnAlertOkClicked();
    }

    @Override
    public String GetProblemDescription() {
        return descriptionInput.getText().toString();
    }

    @Override
    public void showDescTextCount(String textCount) {
        descriptionCountText.setText(textCount);
    }

    @Override
    public void OnDestroy() {
        this.careteamController.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return "CallReqDialog";
    }
}
