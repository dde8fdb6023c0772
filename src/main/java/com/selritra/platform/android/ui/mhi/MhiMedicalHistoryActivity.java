/*
 * Runs the medical history screen as the view half of a presenter pair: it builds the layout,
 * forwards every tap and list-row event to MhiMedicalHistoryController, and draws whatever the
 * controller sends back through the IMhiMedicalHistoryView callbacks. Popups and pickers run as
 * separate activities. Their answers return through onActivityResult, where the request code
 * decides which controller method runs. The controller is registered with the application by name
 * when the screen is created and removed when it is destroyed. A saveRequested flag, set by the
 * Save button, decides whether an analytics event is logged when the screen closes.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.MhiMedicalHistoryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiPregnancyDeatilsModel;
import com.selritra.mobile.diabetes.views.IMhiMedicalHistoryView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.profile.LoginActivity;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.Calendar;

/**
 * Mhi Medical History View has all the logic to interaction with Medical History
 * 
 */

public class MhiMedicalHistoryActivity extends DsmActivity implements IMhiMedicalHistoryView
{
    /**
     * Root of the layout; on destroy it is passed to ViewUtils.UnbindReferences and then cleared.
     */
    private View							rootView;
    private RecyclerView					historyRecyclerView;								// Medical
    // History
    // List
    private NavigationBar					navigationBar;
    /**
     * Created in initController and set to null in OnDestroy, so the back and Cancel handlers
     * check for null before they use it.
     */
    private MhiMedicalHistoryController		controller;
    /**
     * Filled by ShowMhiList and updatePregnancyDataToAdapter; it is dropped in OnDestroy.
     */
    private MhiMedicalHistoryListAdapter	historyAdapter;
    /**
     * Only ShowDiabetesTypeChangeView touches this group, and it can only make it visible.
     */
    private RelativeLayout					diabetesTypeButtonGroup;
    private ImageView						diabetesTypeInfoIcon;
    private Button							type1Button;
    private Button							type2Button;
    /**
     * Set to true only by the Save button and never reset, so one Save tap means
     * NavigateToMhiListView logs the analytics event however the screen is later closed.
     */
    private boolean							saveRequested;
    /**
     * Used as the request code for the diabetes type change popup and matched again in
     * onActivityResult; it must differ from the other request codes in use here (1, 2, 5, 6 and
     * 101), or results would reach the wrong controller method.
     */
    public static final int					RESULT_CODE_DIABETES_TYPE_CHANGE				= 4;
    /**
     * Shown or hidden once, in initViews, according to the controller's gestational check.
     */
    private Button gestationalButton;


    /**
     * OnCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // mIsSqlEnvironmentLost is inherited and read only after super.onCreate. When it is set,
        // the activity finishes before any controller is registered or layout inflated.
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }
        // initController must run first, because initViews calls the controller for the
        // gestational check and for OnViewLoaded.
        initController();
        initViews();
    }

    /**
     * initController()
     */
    private void initController()
    {
        // The controller receives this activity as its view and later calls back into the
        // IMhiMedicalHistoryView methods below.
        controller = new MhiMedicalHistoryController(this);
        mDsmApplication.registerController("MhiMedicalHistoryController", controller);
    }

    /**
     * initViews()
     */
    private void initViews()
    {
        // The content view must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.activity_mhi_medical_history);
        rootView = findViewById(R.id.mhi_relativelayout_for_itself);
        diabetesTypeButtonGroup = (RelativeLayout) findViewById(R.id.mhi_diabetes_type_button_group);
        diabetesTypeInfoIcon = (ImageView) findViewById(R.id.registration_child_item_for_diabetes_type_info_icon);
        // Every button listener only forwards the tap. The controller decides the new state and
        // reports it through the Set...AsSelected and Set...AsUnselected callbacks.
        diabetesTypeInfoIcon.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controller.OnDiabetesTypeInfoButtonClick();
            }
        });
        type1Button = (Button) findViewById(R.id.registration_diabetes_type_button_for_type_1);
        type1Button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controller.OnDiabetesType1ButtonClick();
            }
        });
        type2Button = (Button) findViewById(R.id.registration_diabetes_type_button_for_type_2);
        type2Button.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controller.OnDiabetesType2ButtonClick();
            }
        });

        gestationalButton = (Button) findViewById(R.id.registration_diabetes_type_button_for_type_gestational);
        gestationalButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controller.OnDiabetesTypeGestationalButtonClick();
            }
        });
        // Decided only once, at creation. GONE also removes the button from the layout, so the
        // type buttons that remain take up its space.
        if (controller.checkToValidateIFPatientIsGestational())
        {
            gestationalButton.setVisibility(View.VISIBLE);
        }
        else
        {
            gestationalButton.setVisibility(View.GONE);
        }

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        // The generic right header button is relabelled as Save for this screen.
        navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        int whiteColor = getResources().getColor(R.color.white);
        int greenColor = getResources().getColor(R.color.global_default_text_active_color);
        navigationBar.mRightButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is set before the controller call, so any NavigateToMhiListView that
                // follows this save logs the added-history event.
                saveRequested = true;
                controller.OnSaveButtonClick();
            }
        });
        navigationBar.setTitle(getResources().getString(R.string.mhi_label_MEDICALHISTORY));
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {

                // Same path as onBackPressed. The null check covers taps that arrive after
                // OnDestroy has cleared the controller, and IsDestroying stops a second back from
                // running while the controller is shutting down. The controller handles back
                // first, then the activity finishes.
                if (controller != null)
                {
                    if (!controller.IsDestroying())
                    {
                        controller.OnBackButtonClick();
                        NavigateToMhiListView();
                    }
                }
            }

        });
        // Initializing recycler view
        historyRecyclerView = (RecyclerView) findViewById(R.id.mhi_medicalhistorylist_view);
        // setHasFixedSize lets RecyclerView skip a re-measure of itself when the adapter's
        // contents change. With nested scrolling off, the list does not take part in nested scroll
        // dispatch with an enclosing scrolling parent.
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setNestedScrollingEnabled(false);
        historyAdapter = new MhiMedicalHistoryListAdapter(this);
        historyRecyclerView.setAdapter(historyAdapter);
        // Each row event from the adapter reaches the controller unchanged, with the element and
        // option ids passed through as they are.
        historyAdapter.setListener(new MhiMedicalHistoryListAdapter.Listener()
        {

            @Override
            public void OnMedicalHistoryInfoIconClick(int ID)
            {

                controller.OnMedicalHistoryInfoIconClick(ID);
            }

            @Override
            public void OnMedicalHistoryOptionSelect(int Id, int optionId)
            {
                controller.OnMedicalHistoryOptionSelect(Id, optionId);

            }

            /**
             *  Pregnancy features
             */

            @Override
            public void OnPregnancyOptionSelected(int switchButtonState, int flag)
            {
                // The switch state and flag go through untouched; the controller answers with
                // ShowPregnancyStatusChangeDialog, whose status chooses request code 5 or 6.
                controller.OnPregnancyOptionSelected(switchButtonState, flag);
            }

            @Override
            public void OnDueDateTimeFieldClicked()
            {
                // The controller answers with ShowDateTimePicker, and the chosen date comes back
                // under request code 101.
                controller.OnDueDateTimeFieldClicked();
            }

            @Override
            public void OnPregnancyHeightFieldItemClicked()
            {
                // The controller answers with ShowPregnancyHeightPickerView.
                controller.OnPregnancyHeightFieldItemClicked();
            }

            public String getDateTime(long timeStamp)
            {
                // Timestamp formatting stays in the controller, so adapter rows show dates by the
                // controller's rules.
                return controller.getDateTime(timeStamp);
            }

            @Override
            public void OnItemEditCompleted(int elementID, String updatedValue)
            {
                controller.OnItemEditCompleted(elementID, updatedValue);
            }
        });

        // Called last, after the adapter is attached, so the controller's first ShowMhiList call
        // finds historyAdapter ready.
        controller.OnViewLoaded();
    }

    /**
     * GetPresenter()
     */
    @Override
    public Presenter GetPresenter()
    {
        // The base activity reaches the controller through this as its generic Presenter.
        return controller;
    }

    /**
     * GetClassName()
     */
    @Override
    public String GetClassName()
    {
        return getClass().getSimpleName();
    }

    /**
     * onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        // Mirrors the Cancel button: the controller handles back, then NavigateToMhiListView
        // finishes the activity.
        if (controller != null)
        {
            if (!controller.IsDestroying())
            {
                controller.OnBackButtonClick();
                NavigateToMhiListView();
            }
        }

    }

    /**
     * <p>
     * ShowMhiList(IWDObjectList, MhiPregnancyDeatilsModel)
     * </p>
     * 
     * @param listView
     * @param model
     */
    @Override
    public void ShowMhiList(IWDObjectList listView, MhiPregnancyDeatilsModel model)
    {
        // Replaces the adapter's whole data set, the history list together with the pregnancy
        // details.
        historyAdapter.updateDataSet(listView, model);
    }

    /**
     * ShowProgressView(String)
     */
    @Override
    public void ShowProgressView(String message)
    {
        // Each call creates a new dialog in the inherited sLoadingDialog field. It is
        // indeterminate and cannot be cancelled, so it stays up until HideProgressView or
        // OnDestroy dismisses it.
        sLoadingDialog = new ProgressDialog(this);
        sLoadingDialog.setMessage(message);
        sLoadingDialog.setCancelable(false);
        sLoadingDialog.setIndeterminate(true);
        sLoadingDialog.show();
    }

    /**
     * HideProgressView()
     */
    @Override
    public void HideProgressView()
    {
        // The null and isShowing checks make the call harmless when no dialog was shown or it has
        // already closed.
        if (null != sLoadingDialog && sLoadingDialog.isShowing())
        {
            sLoadingDialog.dismiss();
        }
    }

    /**
     * ShowErrorDialog(IDialogAttributes)
     * 
     * @param errorDialogAttributes
     */
    @Override
    public void ShowErrorDialog(IDialogAttributes errorDialogAttributes)
    {
        // Started with request code 1; an OK result from this popup makes onActivityResult call
        // controller.OnBackButtonClick.
        Intent messageDialog = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        // The attributes must be Parcelable at runtime or the cast throws ClassCastException.
        messageDialog.putExtra("DialogAttributes", (Parcelable) errorDialogAttributes);
        startActivityForResult(messageDialog, 1);
    }

    /**
     * ShowInformationDialog(IDialogAttributes)
     * 
     * @param infoDialogAttributes
     */
    @Override
    public void ShowInformationDialog(IDialogAttributes infoDialogAttributes)
    {
        Intent infoDialog = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        infoDialog.putExtra("DialogAttributes", (Parcelable) infoDialogAttributes);
        // Started without a result, so closing this popup calls nothing on the controller.
        startActivity(infoDialog);
    }

    /**
     * ShowBackConfirmationDialog(IDialogAttributes)
     * 
     */
    @Override
    public void ShowBackConfirmationDialog(IDialogAttributes dialogAttribute)
    {
        Intent confirmationDialog = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        confirmationDialog.putExtra("DialogAttributes", (Parcelable) dialogAttribute);
    }

    /**
     * 
     * ShowDiabetesTypeInfoView(IDialogAttributes)
     * 
     * @param dialogAttribute
     */
    @Override
    public void ShowDiabetesTypeInfoView(IDialogAttributes dialogAttribute)
    {
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttribute);
        // Fire-and-forget information popup; no result is read back.
        startActivity(intent);
    }

    /*
     * setType1DiabetesButtonAsSelected()
     */
    @Override
    public void SetType1DiabetesButtonAsSelected()
    {
        // Selecting sets the selector background, marks the view selected so the drawable can show
        // its selected state, and switches the text colour.
        type1Button.setBackground(ContextCompat.getDrawable(this, R.drawable.mhi_diabetes_type_button_selector));
        type1Button.setSelected(true);
        type1Button.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    /*
     * setType2DiabetesButtonAsSelected()
     */
    @Override
    public void SetType2DiabetesButtonAsSelected()
    {
        type2Button.setBackground(ContextCompat.getDrawable(this, R.drawable.mhi_diabetes_type_button_selector));
        type2Button.setSelected(true);
        type2Button.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    /*
     * setType1DiabetesButtonAsUnselected()
     */
    @Override
    public void SetType1DiabetesButtonAsUnselected()
    {
        // The background set on selection is kept; only the selected state and the text colour
        // change back.
        type1Button.setSelected(false);
        type1Button.setTextColor(ContextCompat.getColor(this, R.color.global_active_filled_button_background_color));
    }

    /*
     * setType2DiabetesButtonAsUnselected()
     */
    @Override
    public void SetType2DiabetesButtonAsUnselected()
    {
        type2Button.setSelected(false);
        type2Button.setTextColor(ContextCompat.getColor(this, R.color.global_active_filled_button_background_color));
    }

    /**
     * 
     * ShowDiabetesTypeChangeDialog(IDialogAttributes)
     * 
     * @param dialogAttributes
     */
    @Override
    public void ShowDiabetesTypeChangeDialog(IDialogAttributes dialogAttributes)
    {
        // The controller must pass a concrete DialogAttributes, or this cast throws. The result
        // comes back under RESULT_CODE_DIABETES_TYPE_CHANGE: OK means proceed, any other result
        // means cancel.
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", attributes);
        startActivityForResult(intent, RESULT_CODE_DIABETES_TYPE_CHANGE);
    }

    /**
     * HideDiabetesTypeChangeDialog()
     */
    @Override
    public void HideDiabetesTypeChangeDialog()
    {
    }

    /**
     * ShowDiabetesTypeChangeView()
     */
    @Override
    public void ShowDiabetesTypeChangeView()
    {
        // Only makes the group visible; nothing in this class hides it again.
        diabetesTypeButtonGroup.setVisibility(View.VISIBLE);
    }

    /**
     * NavigateToLoginView()
     */
    @Override
    public void NavigateToLoginView()
    {
        // This local controller hides the field. It looks up the BaseController registered with
        // the application and takes its view to be a HomeActivity.
        final BaseController controller = (BaseController) mDsmApplication.getController("BaseController");
        if (null != controller)
        {
            final HomeActivity homeActivity = (HomeActivity) controller.GetView();
            // Meter sync callbacks are removed on the home screen before its navigation bar
            // switches to a login view.
            homeActivity.RemoveMeterSyncCallbacks();
            final INavigationBar navigationBar = homeActivity.GetNavigationBar();
            // An application type of 6 picks the DPP Star login view; every other type gets the
            // standard login view.
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
            {
                navigationBar.ShowDppStarLoginView();
            }
            else
            {
                navigationBar.ShowLoginView();
            }
        }
        else
        {
            // When no BaseController is registered, the SettingsListController registration is
            // removed, this screen finishes, and LoginActivity is started on its own.
            mDsmApplication.removeController("SettingsListController");
            finish();
            startActivity(new Intent(MhiMedicalHistoryActivity.this, LoginActivity.class));
        }
    }

    /**
     * DisableChangingDiabetesType()
     */
    @Override
    public void DisableChangingDiabetesType()
    {
        // Disabling stops both type buttons from sending taps to the controller.
        type1Button.setEnabled(false);
        type1Button.setTextColor(ContextCompat.getColor(this, R.color.global_tab_layout_tab_unselected_color));
        type2Button.setEnabled(false);
    }

    /**
     * 
     * ShowDateTimePicker(int, IDateTime, String, int, long, long)
     * 
     * @param pickerMode
     * @param selectedDateTime
     * @param timeZoneID
     * @param timeZoneOffsetInMins
     * @param lowerLimitInMillis
     * @param upperLimitInMillis
     */
    @Override
    public void ShowDateTimePicker(int pickerMode, IDateTime selectedDateTime, String timeZoneID, int timeZoneOffsetInMins, long lowerLimitInMillis, long upperLimitInMillis)
    {
        Calendar lowerLimitDateTimeCalendar = Calendar.getInstance();
        lowerLimitDateTimeCalendar.set(Calendar.YEAR, 1900);
        lowerLimitDateTimeCalendar.set(Calendar.MONTH, Calendar.JANUARY);
        lowerLimitDateTimeCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // The picker reads these keys. The limits are in milliseconds, and the answer returns
        // under request code 101, where onActivityResult reads the chosen date.
        Intent dateTimePickerIntent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", pickerMode);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) selectedDateTime);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneID);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffsetInMins);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitInMillis);
        dateTimePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitInMillis);
        startActivityForResult(dateTimePickerIntent, 101);
    }

    /**
     * 
     * ShowPregnancyHeightPickerView()
     */
    @Override
    public void ShowPregnancyHeightPickerView()
    {
        // A title-less dialog whose window fills the screen with no dim and a transparent
        // background, so the height_picker layout supplies all of the visible styling.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.height_picker);
        Window window = dialog.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(DsmApplication.getContext(), R.color.translucent_black));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final NumberPicker feetPicker = (NumberPicker) dialog.findViewById(R.id.feet_picker);
        final NumberPicker inchPicker = (NumberPicker) dialog.findViewById(R.id.inch_picker);
        Button ok = (Button) dialog.findViewById(R.id.btn_alert_ok);
        // Feet run from 1 to 9 and inches from 0 to 11. For 5 ft 7 in, the controller receives the
        // raw values 5 and 7 and does any conversion itself.
        feetPicker.setMinValue(1);
        feetPicker.setMaxValue(9);
        inchPicker.setMinValue(0);
        inchPicker.setMaxValue(11);
        dialog.show();
        // The click listener can be attached after show because the dialog's views already exist.
        // OK passes both values to the controller and then dismisses the dialog.
        ok.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                int updatedFeetValue = feetPicker.getValue();
                int updatedInchValue = inchPicker.getValue();
                controller.OnHeightPickerDialogSetButtonClick(updatedFeetValue, updatedInchValue);
                dialog.dismiss();
            }
        });
    }


    @Override
    public void SetTypeGestationalDiabetesButtonAsSelected()
    {
        // Same selection treatment as the type 1 and type 2 buttons.
        gestationalButton.setSelected(true);
        gestationalButton.setBackground(ContextCompat.getDrawable(this, R.drawable.mhi_diabetes_type_button_selector));
        gestationalButton.setTextColor(ContextCompat.getColor(this, R.color.global_onboarding_button_text_color));
    }

    @Override
    public void SetTypeGestationalDiabetesButtonAsUnselected()
    {
        // The background is kept; only the selected state and the text colour revert.
        gestationalButton.setSelected(false);
        gestationalButton.setTextColor(ContextCompat.getColor(this, R.color.global_active_filled_button_background_color));
    }

    @Override
    public void ShowPrePregnancyWeightInvalidDialog(IDialogAttributes dialogAttributes)
    {
        Intent infoDialog = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        infoDialog.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Started without a result, so dismissing it changes nothing on the controller.
        startActivity(infoDialog);
    }

    @Override
    public void ShowPregnancyStatusChangeDialog(IDialogAttributes dialogAttributes, int status)
    {
        // The status chooses the request code: any non-zero status uses 5, which onActivityResult
        // routes to the ToNo handlers, and 0 uses 6, which is routed to the ToYes handlers. For
        // example, status 1 followed by OK calls OnPregnancyStatusChangedToNoProceedButtonClick.
        DialogAttributes attributes = (DialogAttributes) dialogAttributes;
        Intent intent = new Intent(this, PopUpDialog.class);
        intent.putExtra("DialogAttributes", attributes);
        if (status != 0)
        {
            startActivityForResult(intent, 5);
        }
        else
        {
            startActivityForResult(intent, 6);
        }
    }

    @Override
    public void updatePregnancyDataToAdapter(MhiPregnancyDeatilsModel data)
    {
        // Updates only the pregnancy details in the adapter; the history list stays as it is.
        historyAdapter.updatePregnancyData(data);
    }

    /**
     * 
     * SetSelectedOption(int, int)
     * 
     * @param elementId
     * @param optionId
     */
    @Override
    public void SetSelectedOption(int elementId, int optionId)
    {
    }

    /*
     * onActivityResult(int, int, Intent)
     * 
     * @param requestCode
     * 
     * @param resultCode
     * 
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The popup activity that just closed may have become the current activity, so this screen
        // registers itself again before any controller callback runs.
        super.onActivityResult(requestCode, resultCode, data);
        mDsmApplication.setCurrentActivity(this);
        switch (requestCode)
        {
            // Request 1 is the error dialog. Only an OK result runs the back handling; any other
            // result is ignored.
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnBackButtonClick();
                }
                break;
            // Request 2 splits into yes and no: OK means yes, anything else means no.
            case 2:
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnBackConfirmationDialogYesButtonClick();
                }
                else
                {
                    controller.OnBackConfirmationDialogNoButtonClick();
                }
                break;
            // Any result other than OK, including a dismissed popup, counts as cancelling the type
            // change.
            case RESULT_CODE_DIABETES_TYPE_CHANGE:
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnDiabetesTypeChangeProceedButtonClick();
                }
                else
                {
                    controller.OnDiabetesTypeChangeCancelButtonClick();
                }
                break;
            // Request 6 was used for status 0, so it reaches the change-to-yes handlers.
            case 6:
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnPregnancyStatusChangedToYesProceedButtonClick();
                }
                else
                {
                    controller.OnPregnancyStatusChangedToYesCancelButtonClick();
                }
                break;

            // Request 5 was used for any non-zero status, so it reaches the change-to-no handlers.
            case 5:
                if (resultCode == Activity.RESULT_OK)
                {
                    controller.OnPregnancyStatusChangedToNoProceedButtonClick();
                }
                else
                {
                    controller.OnPregnancyStatusChangedToNoCancelButtonClick();
                }
                break;
            case 101:
                if (resultCode == Activity.RESULT_OK)
                {
                    // On OK, the picker returns the chosen value as a DateTimeAdapter under this
                    // key.
                    DateTimeAdapter selectedDateTime = data.getParcelableExtra("SelectedDateTimeInPicker");
                    controller.OnDueDateTimePickerDoneButtonClick(selectedDateTime);
                }
                else if (resultCode == Activity.RESULT_CANCELED)
                {
                    controller.OnDateTimePickerBackOrCancelButtonClicked();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void NavigateToMhiListView()
    {

        // The event is logged only if Save was tapped at some point; the activity finishes either
        // way.
        if(saveRequested)
        {
            logHistoryAddedEvent();
        }
        finish();

    }


    private void logHistoryAddedEvent()
    {
        // Event parameters: the action is "click" and the label names the medical history screen.
        final Bundle bundleHistoryAdded = new Bundle();
        bundleHistoryAdded.putString("action", "click");
        bundleHistoryAdded.putString("label", "Medical_History");
        DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
        // The user property is set only when both external ids are present; the event itself is
        // logged even without them.
        if (PreferenceUtils.getExternalAccountid() != null
                && PreferenceUtils.getExternalUserid() != null)
        {
            analyticsUtils.setUserProperty(
                    PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        getAnalyticsInstance().logEvent("MedicalHistory_Details_Added",
                bundleHistoryAdded);
    }

    /**
     * onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        // The framework teardown runs first, then the view-level cleanup shared with the
        // IMhiMedicalHistoryView contract.
        super.onDestroy();
        OnDestroy();
    }

    /*
     * OnDestroy()
     */
    @Override
    public void OnDestroy()
    {
        // A loading dialog still showing when the activity is destroyed would leak its window, so
        // it is dismissed here.
        if (null != sLoadingDialog && sLoadingDialog.isShowing())
        {
            sLoadingDialog.dismiss();
        }
        navigationBar = null;
        controller = null;
        historyAdapter = null;
        // References held under the root view are unbound before the root itself is dropped.
        ViewUtils.UnbindReferences(rootView);
        rootView = null;
        // Removing the registration by the same name used in initController stops the application
        // from holding on to this controller.
        mDsmApplication.removeController("MhiMedicalHistoryController");
        controller = null;
    }

}
