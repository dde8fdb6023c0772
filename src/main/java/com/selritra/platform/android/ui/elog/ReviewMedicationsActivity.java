/*
 * Screen for reviewing imported medications, driven by a ReviewMedicationController that it
 * creates and registers with the application under "ReviewMedicationController". It implements
 * IReviewMedicationView. The controller calls its Show, Hide, Set and Navigate methods to switch
 * between three views: the list of import categories, the "more info needed" list, and a
 * two-option picker for the correct medication. The activity sends user actions back to the
 * controller: cancel, save, refresh, option picks and dialog results. Popup dialogs run as a
 * separate activity started for a result, and onActivityResult maps their request codes back to
 * controller callbacks. On destroy the controller is unregistered and the view references are
 * dropped.
 */
package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ReviewMedicationController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.medication.ImportMedModel;
import com.selritra.mobile.diabetes.viewmodel.medication.ImportMedTypeModel;
import com.selritra.mobile.diabetes.views.IReviewMedicationView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.medprescription.MedPrescriptionEntryActivity;

public class ReviewMedicationsActivity extends DsmActivity implements IReviewMedicationView
{
    private ReviewMedicationController controller;
    private NavigationBar navigationBar;

    private NestedScrollView scrollView;
    private RelativeLayout moreInfoNeededLayout;
    private TextView headerTextView;
    private TextView subHeaderTextView;
    private LinearLayout medImportsList;

    private RelativeLayout selectCorrectMedLayout;
    private RadioButton importedMedRadioButton;
    private TextView importedMedNameView;
    private TextView importedMedTypeView;
    private TextView importedMedDosageView;

    private RadioButton alreadyOnMedRadioButton;
    private TextView alreadyOnMedNameView;
    private TextView alreadyOnMedTypeView;
    private TextView alreadyOnMedDosageView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // When the base class reports the SQL environment as lost, the activity finishes before
        // any controller or view exists, so none of the view methods below run.
        if(mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        // The controller has to exist and be registered before initViews, because initViews ends
        // with OnViewLoaded and ReviewMedsGroupView looks the controller up by its registered
        // name.
        initController();
        initViews();
    }

    private void initController()
    {
        this.controller = new ReviewMedicationController(this);
        // The key must match the one ReviewMedsGroupView uses for its lookup and the one OnDestroy
        // removes.
        mDsmApplication.registerController("ReviewMedicationController", controller);
    }

    private void initViews()
    {
        setContentView(R.layout.activity_review_medications);

        this.navigationBar = findViewById(R.id.global_app_header);
        this.navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        this.navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controller.OnCancelButtonClick();
            }
        });

        this.navigationBar.mRightButton.setText(getString(R.string.LBL_SAVE));
        this.navigationBar.mRightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controller.OnRightActionButtonClick();
            }
        });

        this.navigationBar.mRightButtonImage.setVisibility(View.VISIBLE);
        // A transparent background leaves only the refresh icon visible on the right action image.
        this.navigationBar.mRightButtonImage.setBackground(new ColorDrawable(ContextCompat.getColor(this, R.color.transparent)));
        this.navigationBar.mRightButtonImage.setImageResource(R.drawable.refresh_icon);
        this.navigationBar.mRightButtonImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controller.OnRefreshIconClick();
            }
        });

        this.scrollView = findViewById(R.id.review_medications_scroll_view);

        this.moreInfoNeededLayout = findViewById(R.id.review_medications_layout);
        this.headerTextView = findViewById(R.id.review_med_imports_header_text_view);
        this.subHeaderTextView = findViewById(R.id.review_med_imports_sub_header_text_view);

        this.medImportsList = findViewById(R.id.med_imports_list);

        this.selectCorrectMedLayout = findViewById(R.id.review_medications_select_correct_med_layout);

        final RelativeLayout importedMedViewLayout = findViewById(R.id.review_medications_imported_med_view);
        // Both option layouts contain the same item layout, so each id is searched inside its own
        // container rather than on the activity, where it would match only one of them.
        importedMedRadioButton = importedMedViewLayout.findViewById(R.id.review_meds_select_correct_med_item_view_radio_button);
        importedMedRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                // Only a change to checked is reported; becoming unchecked, including the uncheck
                // done by the other button's listener, sends nothing to the controller.
                if (isChecked)
                {
                    // setChecked on a button that is already checked does not fire this listener
                    // again, so the call cannot recurse.
                    importedMedRadioButton.setChecked(true);
                    // Mutual exclusion between the two options is kept by hand: checking one
                    // option clears the other.
                    alreadyOnMedRadioButton.setChecked(false);
                    // 1 is sent for the button in the imported-medication layout, and 2 for the
                    // button in the other layout.
                    controller.OnCorrectMedOptionSelected(1);
                }
            }
        });
        importedMedNameView = importedMedViewLayout.findViewById(R.id.review_meds_select_correct_med_item_view_med_name);
        importedMedTypeView = importedMedViewLayout.findViewById(R.id.review_meds_select_correct_med_item_view_med_type);
        importedMedDosageView = importedMedViewLayout.findViewById(R.id.review_meds_select_correct_med_item_view_med_dosage);

        final RelativeLayout alreadyOnMedViewLayout = findViewById(R.id.review_medications_already_on_med_view);
        alreadyOnMedRadioButton = alreadyOnMedViewLayout.findViewById(R.id.review_meds_select_correct_med_item_view_radio_button);
        alreadyOnMedRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
            {
                if (isChecked)
                {
                    alreadyOnMedRadioButton.setChecked(true);
                    importedMedRadioButton.setChecked(false);
                    controller.OnCorrectMedOptionSelected(2);
                }
            }
        });
        alreadyOnMedNameView = alreadyOnMedViewLayout.findViewById(R.id.review_meds_select_correct_med_item_view_med_name);
        alreadyOnMedTypeView = alreadyOnMedViewLayout.findViewById(R.id.review_meds_select_correct_med_item_view_med_type);
        alreadyOnMedDosageView = alreadyOnMedViewLayout.findViewById(R.id.review_meds_select_correct_med_item_view_med_dosage);

        // Called last, after every view is found, because the controller may call the view methods
        // straight away.
        this.controller.OnViewLoaded();
    }

    private void scrollToTop()
    {
        // post runs the scroll later on the UI thread queue, after the caller has replaced the
        // list contents.
        this.scrollView.post(new Runnable()
        {
            @Override
            public void run()
            {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setCurrentScreen("Import_Medications");
    }

    @Override
    public void SetTitle(String label)
    {
        this.navigationBar.setTitle(label);
    }

    @Override
    public void SetRightButtonLabel(String label)
    {
        this.navigationBar.mRightButton.setText(label);
    }

    @Override
    public void EnableRightButton()
    {
        navigationBar.mRightButton.setEnabled(true);
        int color = ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_color);
        navigationBar.mRightButton.setTextColor(color);
    }

    @Override
    public void DisableRightButton()
    {
        navigationBar.mRightButton.setEnabled(false);
        int color = ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_inactive_color);
        navigationBar.mRightButton.setTextColor(color);
    }

    @Override
    public void ShowCancelButton()
    {
        this.navigationBar.mLeftAction.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideCancelButton()
    {
        // INVISIBLE hides the cancel action but keeps its space in the bar, unlike the GONE used
        // for the refresh icon.
        this.navigationBar.mLeftAction.setVisibility(View.INVISIBLE);
    }

    @Override
    public void HideRefreshIcon()
    {
        this.navigationBar.mRightButtonImage.setVisibility(View.GONE);
    }

    @Override
    public void SetHeaderLabel(String label)
    {
        this.headerTextView.setText(label);
    }

    @Override
    public void SetSubHeaderLabel(String label)
    {
        this.subHeaderTextView.setText(label);
    }

    @Override
    public void ShowReviewMedicationView(IWDObjectList models)
    {
        scrollToTop();
        // Old rows are cleared first, so repeated calls replace the list instead of adding to it.
        this.medImportsList.removeAllViews();
        for (int i = 0; i < models.Count(); i++)
        {
            // Each model is one category, and each category gets its own ReviewMedsGroupView with
            // an expandable list.
            ImportMedTypeModel model = (ImportMedTypeModel) models.GetItem(i);
            ReviewMedsGroupView reviewMedsGroupView = new ReviewMedsGroupView(this, model);
            this.medImportsList.addView(reviewMedsGroupView);
        }
    }

    @Override
    public void ShowMoreInfoNeededView(IWDObjectList models)
    {
        scrollToTop();
        this.moreInfoNeededLayout.setVisibility(View.VISIBLE);
        this.medImportsList.removeAllViews();
        for (int i = 0; i < models.Count(); i++)
        {
            ImportMedModel model = (ImportMedModel) models.GetItem(i);
            // The loop index is passed on as the item's position in the more-info list.
            MedsMoreInfoNeededView medsMoreInfoNeededView = new MedsMoreInfoNeededView(this, model, i);
            this.medImportsList.addView(medsMoreInfoNeededView);
        }
    }

    @Override
    public void HideMoreInfoNeededView()
    {
        this.moreInfoNeededLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowSelectCorrectMedView(IWDObjectList models)
    {
        scrollToTop();
        this.selectCorrectMedLayout.setVisibility(View.VISIBLE);
        // Both options are cleared before filling, so no earlier choice is shown; the uncheck
        // events do not reach the controller because the listeners act only on checked.
        importedMedRadioButton.setChecked(false);
        alreadyOnMedRadioButton.setChecked(false);

        // Only the first two models are read, so the list must hold at least two: item 0 fills the
        // imported-medication option and item 1 fills the other option.
        ImportMedModel importedMedModel = (ImportMedModel) models.GetItem(0);
        importedMedNameView.setText(importedMedModel.medicationName);
        importedMedTypeView.setText(importedMedModel.dosageForm);
        importedMedDosageView.setText(importedMedModel.description);

        ImportMedModel alreadyOnMedModel = (ImportMedModel) models.GetItem(1);
        alreadyOnMedNameView.setText(alreadyOnMedModel.medicationName);
        alreadyOnMedTypeView.setText(alreadyOnMedModel.dosageForm);
        alreadyOnMedDosageView.setText(alreadyOnMedModel.description);
    }

    @Override
    public void HideSelectCorrectMedView()
    {
        this.selectCorrectMedLayout.setVisibility(View.GONE);
    }

    @Override
    public void ShowLoadingView(String message)
    {
        createProgressDialog(message);
    }

    @Override
    public void HideLoadingView()
    {
        dismissProgressDialog();
    }

    @Override
    public void NavigateToPreviousViewWithOutAnimation()
    {
    }

    @Override
    public void NavigateToMedReminderView()
    {
        Intent medScheduleIntent = new Intent(this, MedScheduleActivity.class);
        medScheduleIntent.putExtra("LAUNCH_MODE", 1);
        startActivity(medScheduleIntent);
    }

    @Override
    public void NavigateToEditMedicationView()
    {
        Intent intent = new Intent(this.getApplicationContext(), MedPrescriptionEntryActivity.class);
        intent.putExtra("intent.launch_mode", 2);
        startActivity(intent);
    }

    @Override
    public void NavigateToPreviousView()
    {
        finish();
    }

    @Override
    public void ShowPopupDialog(IDialogAttributes dialogAttributes, int requestCode)
    {
        Intent intent = new Intent(this, PopUpDialog.class);
        // The attributes object must also implement Parcelable to go into the intent; otherwise
        // this cast throws.
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are those the controller passes to ShowPopupDialog
        switch (requestCode)
        {
            // For request code 1 only an OK result is forwarded; any other result is ignored.
            // Codes not listed in this switch are ignored as well.
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    this.controller.OnNoNetworkDialogOKButtonClick();
                }
                break;
            // For codes 2 to 4, OK goes to the positive or retry handler and every other result,
            // including a dismissed dialog, goes to the negative or cancel handler.
            case 2:
                if (resultCode == Activity.RESULT_OK)
                {
                    this.controller.OnImportedMedSuccessDialogPositiveButtonClick();
                }
                else
                {
                    this.controller.OnImportedMedSuccessDialogNegativeButtonClick();
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK)
                {
                    this.controller.OnSaveImportedMedsFailureDialogRetryButtonClick();
                }
                else
                {
                    this.controller.OnSaveImportedMedsFailureDialogCancelButtonClick();
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK)
                {
                    this.controller.OnUpdateImportedMedSyncStatusFailureDialogRetryButtonClick();
                }
                else
                {
                    this.controller.OnUpdateImportedMedSyncStatusFailureDialogCancelButtonClick();
                }
                break;
        }
    }

    @Override
    public Presenter GetPresenter()
    {
        return this.controller;
    }

    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The base teardown runs first, then the view-level cleanup below.
        OnDestroy();
    }

    @Override
    public void OnDestroy()
    {
        // Nothing is unregistered or released when there is no application reference.
        if(mDsmApplication == null){
            return;
        }

        // Unregistering stops ReviewMedsGroupView lookups from returning this screen's controller
        // once the screen is gone.
        mDsmApplication.removeController("ReviewMedicationController");
        controller = null;

        scrollView = null;
        moreInfoNeededLayout = null;
        headerTextView = null;
        subHeaderTextView = null;
        medImportsList = null;

        selectCorrectMedLayout = null;
        importedMedRadioButton = null;
        importedMedNameView = null;
        importedMedTypeView = null;
        importedMedDosageView = null;
        alreadyOnMedRadioButton = null;
        alreadyOnMedNameView = null;
        alreadyOnMedTypeView = null;
        alreadyOnMedDosageView = null;
    }
}
