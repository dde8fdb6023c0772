package com.selritra.platform.android.ui.elog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.mobile.bloodpressure.controller.BPEntryController;
import com.selritra.mobile.bloodpressure.controller.BPFeedbackVisitorController;
import com.selritra.mobile.bloodpressure.view.IBPEntryView;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.INotesView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.OnHomeSync;
import com.selritra.platform.android.ui.SwipeRefreshHandler;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.feedback.BPFeedbackVisitor;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.omronbpbluetooth.OmronBPMeterSyncHandler;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralSyncHandler;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;

import java.util.ArrayList;

/**
 * Acts as the parent container for BP Entry experience 
 */
public class BPEntryActivity extends DsmActivity implements IBPEntryView
{
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// VARIABLES
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	
    /**
     * Instance of the controller for the view
     */
    private BPEntryController bpEntryController = null;
    
    /**
     * Instance of the Feedback Visitor Controller for the view
     */
    private BPFeedbackVisitorController bpFeedbackVisitorController = null;
    
    /**
     * Instance of the Feedback Visitor for the view
     */
    private BPFeedbackVisitor bpFeedbackVisitor = null;
    
	/**
     * Instance of Navigation Bar used to display title of container & to provide navigation buttons
     */
    private NavigationBar navigationBar = null;
	
    /**
     * TextView for displaying information in introduction screen view
     */
    private LatoTextView introTextView = null;
    
    /**
     * Button used to navigate forward in introduction screen view flow
     */
    private LatoButton introContinueButton = null;
	
    /**
     * Control for getting systolic value
     */
    private ImeBackInterceptedEditText systolicEditText = null;

    /**
     * Control for getting diastolic value
     */
    private ImeBackInterceptedEditText diastolicEditText = null;

    /**
     * Control for getting pulse value
     */
    private ImeBackInterceptedEditText pulseEditText = null;

    /**
     * Date label [Actual date]
     */
    private TextView dateTextView = null;
    
    /**
     * Icon used to decrement the date by 1 day
     */
    private ImageView previousDateArrow = null;
    
    /**
     * Icon used to increment the date by 1 day
     */
    private ImageView nextDateArrow = null;
    
    /**
     * Timelayout contains the icon and time text
     */
    private LinearLayout timeLayout = null;
    
    /**
     * Dateheaderlayout contains the date label [Title] and the left and right arrow and the date [actual date]
     */
    private LinearLayout dateHeaderLayout = null;
    
    /**
     * Layout containing the Measurement type [Activity type]
     */
    private RelativeLayout measurementTypeLayout = null;
    
    /**
     * Container of the introduction screen view
     */
    private RelativeLayout introductionScreen = null;
    
    /**
     * Nested scroll view containing the entry form
     */
    private NestedScrollView entryScrollView = null;

    /**
     * Time Label
     */
    private TextView timeLabel = null;

    /**
     * default Measurement Type label which is shown when the measurement type is disabled
     */
    private LatoTextView measurementTypeLabel = null;
    
    /**
     * Spinner used to select measurement type
     */
    private Spinner measurementTypeSpinner = null;
    
    /**
     * Used to check if form is valid
     */
    private boolean isFormValid = false;
    
    /**
     * Fragment class to handle displaying of user notes as well as allow editing of those notes
     */
    private NotesFragment notesFragment = null;
 
    /**
     * nested scroll view to enable the scrolling in bp entry screen
     */
    private NestedScrollView scrollView = null;

    /**
     * Image shown as indication of the meter the reading came from
     */
    private ImageView meterImageView = null;

    /**
     * RelativeLayout contains the syncWithMonitorView 
     */
    private RelativeLayout syncWithMonitorView = null;
    
    public TextView mHomeMeterSyncTextView;
    /**
     * TextView for displaying text of syncWithMonitorView
     */
    private TextView syncWithMeterTextView = null;
    
    /**
     * RelativeLayout contains the connectBPMonitorDialog
     */
    private RelativeLayout connectBPMonitorDialog = null;
    
    /**
     * TextView for displaying import meds dialog header label
     */
    private TextView importMedsHeaderLabel = null;
	
    /**
     * TextView for displaying import meds dialog description label
     */
    private TextView importMedsDescriptionLabel = null;
	
    /**
     * ImageView shown in the dialog header
     */
    private ImageView importMedsHeaderImageView = null;
    
    /**
     * ImageView shown in the dialog body
     */
    private ImageView importMedsBodyImageView = null;
    
    /**
     * Bool value to determine when our activity was last paused. If it was, then check for 
     * time sync popups
     */
    private boolean wasPaused = false;
    
    /**
     * Set while a popup or picker launched from this view is showing
     */
    private boolean isPopupShowing = false;
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
	// METHODS
	///////////////////////////////////////////////////////////////////////////////////////////////////////////
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    
	    // Finishing here also skips createController and initViews, so no controller or views
	    // exist for this instance.
	    if (mIsSqlEnvironmentLost)
	    {
	    	// Sql env couldn't be loaded, so close this view
	        System.out.println("BPEntryActivity is finishing due to mIsSqlEnvironmentLost");
	        finish();
	        return;
	    }
	    
	    this.createController();
	    
	    // createController finishes the activity without a controller when no entry is found
	    if (this.bpEntryController == null)
	    {
	        return;
	    }
	    
	    this.initViews();
    }
	
    @Override
    protected void onStart()
    {
    	super.onStart();

    	// Relies on navigationBar set during initViews in onCreate. When onCreate finishes early,
    	// Android does not call onStart.
    	this.navigationBar.attachToController();
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	
    	wasPaused = true;
    }
    
    @Override
    protected void onStop()
    {
    	super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // If the activity was paused, check whether the time stamp sync popup needs to be shown
    	if(wasPaused)
    	{
    		// Runs only after a pause that no activity result followed, because onActivityResult
    		// clears wasPaused first.
    		this.bpEntryController.ShowTimeSyncPopIfRequired();    		
    		
    		isPopupShowing = false;
    	}
    	
    	wasPaused = false;
    }
    
	@Override
	public void ShowTimeStampSyncPopup(IDialogAttributes dialogAttributes) 
	{
		isPopupShowing = true;
		
		// The cast requires the concrete DialogAttributes class. Another IDialogAttributes
		// implementation throws ClassCastException here.
		DialogAttributes attributes = (DialogAttributes)dialogAttributes;
		
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
    	intent.putExtra("DialogAttributes", attributes);
		// Request code 5 is matched in onActivityResult.
		startActivityForResult(intent, 5);
	}

    @Override
    public String GetClassName()
  	{
      	// Uses the runtime class, so a subclass reports its own simple name.
      	return (this.getClass()).getSimpleName();
  	}
    
	@Override
    public Presenter GetPresenter()
    {
        return this.bpEntryController;
    }

	@Override
	public void SetTitle(String title) {
		this.navigationBar.setTitle(title);
	}
	
	@Override
	public void ShowBPTargetInfoView(String messageText)
	{
		this.introTextView.setText(Html.fromHtml(messageText));
		this.introductionScreen.setVisibility(View.VISIBLE);
		this.entryScrollView.setVisibility(View.GONE);
		// The Save label is blanked while the introduction is shown. HideBPIntroductionDialog
		// restores it.
		this.navigationBar.mRightButton.setText("");
	}

	@Override
	public void SetDateValue(String dateString) {
		this.dateTextView.setText(dateString);
		
	}

	@Override
	public void SetTimeValue(String timeString) {
		this.timeLabel.setText(timeString);
		
	}
	
	@Override
	public String GetDiastolicBPValue() {
		return this.diastolicEditText.getText().toString();
	}

	@Override
	public String GetSystolicBPValue() {
		return this.systolicEditText.getText().toString();
	}

	@Override
	public String GetHeartRateValue() {
		return this.pulseEditText.getText().toString();
	}
	
	@Override
	public void SetDiastolicBPValue(String diastolicReading) {
		this.diastolicEditText.setText(diastolicReading);
		
	}

	@Override
	public void SetSystolicBPValue(String systolicReading) {
		this.systolicEditText.setText(systolicReading);
	}

	@Override
	public void SetHeartRateValue(String heartRateReading) {
		this.pulseEditText.setText(heartRateReading);
	}

	@Override
    public void ShowDateTimePicker(int datePickerMode, IDateTime objSelectedDate, String timeZoneId, int mDstSavings, long lowerLimitDate, long upperLimitDate) 
    {
		this.isPopupShowing = true;
        Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
        intent.putExtra("INTENT_EXTRA_PICKERMODE", datePickerMode);
        // The cast needs the IDateTime object to also be Parcelable.
        intent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable)objSelectedDate);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
        intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", mDstSavings);
        intent.putExtra("INTENT_EXTRA_LOWERLIMIT", lowerLimitDate);
        intent.putExtra("INTENT_EXTRA_UPPERLIMIT", upperLimitDate);
        intent.putExtra("INTENT_EXTRA_IS_TIME_SYN_APPLICABLE", true);
        // Request code 2 is matched in onActivityResult. The selected date must implement
        // Parcelable, or the cast above throws.
        startActivityForResult(intent, 2);
    }

    @Override
    public void ShowMeasurementTypePicker(IStringList list, int indexOfSelectedActivityType)
    {
    	ArrayList<String> arrActivityList = new ArrayList<String>();
    	
    	for(int i=0; i < list.Count(); i++)
    	{
    		arrActivityList.add(list.GetItem(i));
    	}
    	
		// The IStringList is copied into a plain array for ArrayAdapter. Positions in the spinner
		// match the list indexes.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.carb_estimator_view_spinner_item_v221, arrActivityList.toArray(new String[arrActivityList.size()]));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.measurementTypeSpinner.setAdapter(adapter);
		// The index must be within the list. The selection can reach the controller through the
		// spinner's OnItemSelected listener.
		this.measurementTypeSpinner.setSelection(indexOfSelectedActivityType);
		this.measurementTypeSpinner.setVisibility(View.VISIBLE);
		
    }

	@Override
	public void SetMeasurementTypeValue(String measurementType)
	{
		this.measurementTypeLabel.setText(measurementType);
	}
	
	public NestedScrollView getScrollView()
	{
		return scrollView;
	}
	
	@Override
	public void EnableDateRightArrow() 
	{
		this.nextDateArrow.setEnabled(true);
		this.nextDateArrow.setAlpha(1.0f);
	}

	@Override
	public void DisableDateRightArrow() 
	{
		this.nextDateArrow.setEnabled(false);
		// Dimmed to half opacity while disabled. EnableDateRightArrow restores full opacity.
		this.nextDateArrow.setAlpha(0.5f);
	}

	@Override
	public void HideVirtualKeyBoard() 
	{
		// The null check covers calls made before bindInputFields has assigned the field.
		if(this.systolicEditText != null)
		{
			ViewUtils.hideVirturalKeyboard(this.systolicEditText);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent objIntent) {
		// onActivityResult runs before onResume when a launched popup or picker returns, so
		// clearing wasPaused here keeps onResume from re-checking the time sync popup on that
		// return. Only a real pause elsewhere, such as leaving the app, leads to the check.
		this.wasPaused = false;
		this.isPopupShowing = false;
        super.onActivityResult(requestCode, resultCode, objIntent);
        mDsmApplication.setCurrentActivity(this);

        switch (requestCode) 
        {
            case 5:
            {
                // On Activity.RESULT_CANCELED the controller refreshes the latest observation time.
                if (resultCode == Activity.RESULT_CANCELED)
                {
                	bpEntryController.UpdateLatestObservationDateTime();
                } 
            }
            break;

            case 2:
            {
                if (resultCode == Activity.RESULT_OK) 
                {
                	// Expects the picker to return a DateTimeAdapter under this key. Only its
                	// millisecond value reaches the controller.
                	DateTimeAdapter objModifiedDateTime = (DateTimeAdapter) objIntent.getParcelableExtra("SelectedDateTimeInPicker");
                    this.bpEntryController.OnDateTimeSetButtonClick(objModifiedDateTime.GetTimeInMilliseconds());

                }
            }
            break;
            // Request code 4 from the BP error dialogs has no case and ends here with no action.
            default:
            {
            	
            }
            break;
        }
    }

	@Override
	public void ShowInvalidBPError(IDialogAttributes dialogAttributes) 
	{
		this.isPopupShowing = true;
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
    	intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
		startActivityForResult(intent, 4);
	}

	@Override
	public void RemoveBPEntryView() 
	{
		finish();
	}
	
	@Override
	public BPFeedbackVisitorController GetBPFeedBackVisitorController() 
	{
		// Created and registered once. Later calls return the same instance until OnDestroy clears
		// the field.
		if(this.bpFeedbackVisitorController == null)
		{
			this.bpFeedbackVisitorController = new BPFeedbackVisitorController();
			mDsmApplication.registerController("BPFeedbackVisitorController", this.bpFeedbackVisitorController);
		}
		
		return this.bpFeedbackVisitorController;
	}

	@Override
	public IFeedBackMessageVisitor GetBPFeedBackMessageVisitor() 
	{
		if (this.bpFeedbackVisitor == null)
		{
			// The controller's current entry is captured on the first call. Later calls reuse this
			// visitor even if mCurrentBPEntry is replaced.
			this.bpFeedbackVisitor = new BPFeedbackVisitor(mDsmApplication, this.GetBPFeedBackVisitorController(), this.bpEntryController.mCurrentBPEntry);
		}
		
		return this.bpFeedbackVisitor;
	}
	
	@Override
	public void SetMaxInputLength(int maximumCharacterCount) {
		// setFilters replaces any filters already on the field, so each call resets the limit
		// rather than adding to it. Each field gets its own filter instance.
		systolicEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maximumCharacterCount) });
		diastolicEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maximumCharacterCount) });
		pulseEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maximumCharacterCount) });
	}

	@Override
	public INotesView GetNotesView() {
		return notesFragment;
	}
	
	@Override
	public void ResetBloodPressureItems() {
		// Setting text fires the watchers bound in bindInputFields, so clearing the fields also
		// recomputes isFormValid and the Save button state.
		this.systolicEditText.setText("");
		this.diastolicEditText.setText("");
		this.pulseEditText.setText("");
		
	}
	
	@Override
	public void ShowInvalidBloodPressureError(IDialogAttributes dialogAttributes) {
		this.isPopupShowing = true;
		
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
    	intent.putExtra("DialogAttributes", (Parcelable)dialogAttributes);
		startActivityForResult(intent, 4);
		
	}
	
	@Override
	public void ShowBPMeterIcon(int BPMeterType)
	{
		// Only meter type 5 sets a drawable. Other types show the view with whatever image it
		// already has.
		if(BPMeterType == 5)
		{
			this.meterImageView.setImageDrawable(getResources().getDrawable(R.drawable.logbook_healthkit_logo));
			
		}
		this.meterImageView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void DisableDateAndTimeView()
	{
		this.dateHeaderLayout.setEnabled(false);
		this.timeLayout.setEnabled(false);
		
		this.dateHeaderLayout.setAlpha(0.5f);
		this.timeLayout.setAlpha(0.5f);
	}

	@Override
	public void DisableBPTextFields()
	{
		this.systolicEditText.setEnabled(false);
		this.diastolicEditText.setEnabled(false);
	}
	
	@Override
	public void DisablePulseRateTextField()
	{
		this.pulseEditText.setEnabled(false);
	}

	@Override
	public void SetAndDisableMeasurementTypeField(String measurementType)
	{
		// Also disables the date text and both arrows, but only the measurement type layout is
		// dimmed.
		this.measurementTypeLayout.setEnabled(false);
		
		this.dateTextView.setEnabled(false);
		this.previousDateArrow.setEnabled(false);
		this.nextDateArrow.setEnabled(false);
		
		this.measurementTypeLayout.setAlpha(0.5f);
		
		this.measurementTypeLabel.setText(measurementType);
		this.measurementTypeSpinner.setEnabled(false);
	}
	
	@Override
	public void StartDataSyncing()
	{
		// Does nothing when no BaseController is registered.
		BaseController baseController = (BaseController)mDsmApplication.getController("BaseController");
		if(baseController!= null)
		{
			// The pairing result is passed straight to the sync call. The home timer flag is
			// cleared afterwards, and the cast assumes the base controller's view is a
			// HomeActivity.
			int herculesDataAvailable = baseController.CheckMeterPaired();
			baseController.SyncFromMeterIfAvailable(herculesDataAvailable);
			((HomeActivity)baseController.GetView()).sIsTimerElapsed = false;
		}
	}
	
	@Override
	public BaseController GetHomeController() {
		return (BaseController)mDsmApplication.getController("BaseController");
	}

	@Override
	public void ShowSyncWithMonitorView() 
	{
		this.syncWithMonitorView.setVisibility(View.VISIBLE);
		this.syncWithMeterTextView.setText(this.getResources().getString(R.string.LBL_SYNC_FROM_MONITOR_BUTTON_LABEL));
	}

	@Override
	public void HideSyncWithMonitorView() 
	{
		this.syncWithMonitorView.setVisibility(View.GONE);
	}

	@Override
	public void LaunchBelnovelSyncView(int categoryType, int launchMode) 
	{
		new BelnovelPeripheralSyncHandler(this, categoryType, null, null, null, null, launchMode, null, null, false);		
	}

	@Override
	public void LaunchOmronBPSyncView(int launchMode) {
		new OmronBPMeterSyncHandler(this, launchMode, (OnHomeSync) null);	
	}

	@Override
	public void ShowSyncGoingOnDialog(IDialogAttributes dialogAttributes) {
		isPopupShowing = true;
		
		DialogAttributes attributes = (DialogAttributes)dialogAttributes;
		
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
    	intent.putExtra("DialogAttributes", attributes);
		// Started without a result code, so onActivityResult does not clear isPopupShowing for
		// this dialog. The next onResume after a pause does.
		startActivity(intent);
	}

	@Override
	public void ShowConnectBPMonitorDialog(String headerText,
			String descriptionText, String headerImageResourceName,
			String bodyImageResourceName) 
	{
        // Lays the content out behind the status bar so the dialog overlay covers the full screen,
        // with the popup status bar colour set below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(getResources().getColor(R.color.global_pop_up_statusbar_color));
		
		// Only application type 3 gets a centred header at 27sp.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
			importMedsHeaderLabel.setTextSize(27.0f);
			importMedsHeaderLabel.setGravity(Gravity.CENTER);
			
			importMedsHeaderLabel.setLayoutParams(layoutParams);
		}
		
		importMedsHeaderLabel.setText(headerText);
		importMedsDescriptionLabel.setText(descriptionText);	
		
		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		int headerImageResourceID = 0;
		int bodyImageResourceID = 0;
		
		// Images are looked up by resource name in this package's drawables.
		headerImageResourceID = resourceProvider.GetResourceIdentifier(headerImageResourceName, "drawable", getPackageName());
		bodyImageResourceID = resourceProvider.GetResourceIdentifier(bodyImageResourceName, "drawable", getPackageName());
		
		importMedsHeaderImageView.setImageResource(headerImageResourceID);
		importMedsBodyImageView.setImageResource(bodyImageResourceID);
		
		connectBPMonitorDialog.setVisibility(View.VISIBLE);		
	}

	@Override
	public void NavigateToBPMonitorListView(int meterType) {
		isPopupShowing = true;
		// The dialog is hidden before the list screen opens, so it is not visible on return. No
		// result comes back from that screen.
		this.connectBPMonitorDialog.setVisibility(View.GONE);
		
		Intent intent = new Intent(this, BelnovelPeripheralsListActivity.class);
    	intent.putExtra("CATEGORY_TYPE", meterType);
		
		startActivity(intent);		
	}

	@Override
	public void HideConnectBPMonitorDialog() {
		this.connectBPMonitorDialog.setVisibility(View.GONE);		
	}
	
	@Override
	public void HideBPIntroductionDialog() {
		this.introductionScreen.setVisibility(View.GONE);
		this.entryScrollView.setVisibility(View.VISIBLE);
		// Undoes ShowBPTargetInfoView: entry form shown again and the Save label restored.
		this.navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
	}

	@Override
	public void onBackPressed() {
		
		// While the connect monitor dialog is visible, back does nothing. The Skip and Connect
		// buttons are the only way out of it.
		if(this.connectBPMonitorDialog.getVisibility() == View.VISIBLE)
		{
			// Skip back button press event
			return;
		}
		
		// When a live controller exists it handles the cancel and the default back behaviour is
		// not used. The activity is only finished by super when there is no controller or it is
		// being destroyed.
		if (this.bpEntryController != null && this.bpEntryController.IsDestroying() == false)
		{
			OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
			if(!onboardingFlowManager.IsOnboardingComplete())
			{
				// The skip event is logged only while onboarding is incomplete and the current
				// step id is 2, and always before the cancel is handed on.
				if(onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2)
		    	{
					// Log onboarding skipped event
					logAddEntrySkipped();
		    	}				
			}
			
			this.bpEntryController.OnCancelButtonClick();
		}
		else
			super.onBackPressed();
    }
	
	@Override
	protected void onDestroy(){
		// The framework teardown runs first, then the view-level cleanup in OnDestroy.
		super.onDestroy();
		OnDestroy();
	}
	
	@Override
	public void OnDestroy()
	{
		// Nothing is released when the application reference is missing.
		if (this.mDsmApplication == null)
		{
			return;
		}
		
		if(this.notesFragment != null)
		{
			this.notesFragment.OnDestroy();
			this.notesFragment = null;
		}
		
		// Remove the controller from mDsmApplication context
		this.mDsmApplication.removeController("BPEntryController");
		
		ViewUtils.UnbindReferences(this.navigationBar);
		this.bpEntryController = null;
		this.navigationBar = null;
		this.bpFeedbackVisitorController = null;
		this.bpFeedbackVisitor = null;
	}

	/**
	 * Logs the onboarding add-entry skipped analytics event
	 */
	private void logAddEntrySkipped()
	{
		// Builds the label "On_Boarding:Add_New_Entry_Skip".
		String text = "On_Boarding" + ":Add_New_Entry_Skip";
		
		Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", text);
        
        this.getAnalyticsInstance().logEvent("OnBoarding_AddNewEntry_Skipped", params);
	}
	
	/**
     * Creates all views within the activity and binds them to proper event methods
     */
    private void initViews()
    {
    	// Inflate base view container
        setContentView(R.layout.activity_bp_entry);
        
        this.configureHeader();
        
        this.bindHeaderButtons();
        
        // Binds default intro screen views to UI
        this.bindIntroductionViews();
        
        // Binds listeners to intro screen views
        this.bindIntroductionListeners();
        
        // Binds references to the input UI elements
        this.bindInputFields();
        
        // Binds listeners related to date and time fields
        this.bindDateTimeListeners();
    
        this.notesFragment = (NotesFragment) getFragmentManager().findFragmentById(R.id.bp_fragment_for_notes);
        
        if(this.notesFragment != null)
        {
        	this.notesFragment.setIsOneBadgeVisibleListener(new NotesFragment.VisibilityListener()
    		{
    	        @Override
    	        public void isVisible(boolean isVisible)
    	        {
    	        	// Save button state follows the notes badge visibility. See
    	        	// EnableAndDisableSaveButton for how this combines with isFormValid.
    	        	EnableAndDisableSaveButton(isVisible);
    	        }
    		});
        }
        this.meterImageView = (ImageView)findViewById(R.id.bp_meter_image_view);
        
        // Initializing swipe to refresh and meter sync views.
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_elog_swipe_refresh_layout);
        final LinearLayout importingDataLayout = (LinearLayout) findViewById(R.id.linear_layout_for_importing_data_elog_view);
        mHomeMeterSyncTextView = (TextView) importingDataLayout.findViewById(R.id.importing_data_home_sync_text_view);
        // Needs scrollView already bound, which bindInputFields above has done. The last argument
        // is 4 when a Belnovel meter is paired and 1002 when an Omron Evolv meter is paired, with
        // Belnovel checked first. It is 0 when neither is paired or no BaseController is
        // registered.
        SwipeRefreshHandler.getInstance().init(this, swipeRefreshLayout, importingDataLayout, mHomeMeterSyncTextView, this.scrollView,
                (((BaseController) mDsmApplication.getController("BaseController")) != null ?
                        (((BaseController) mDsmApplication.getController("BaseController")).IsBelnovelMeterPaired() ? 4 :
                                (((BaseController) mDsmApplication.getController("BaseController")).IsOmronEvolvMeterPaired() ? 1002 : 0)) : 0));
        
        this.syncWithMonitorView = (RelativeLayout)findViewById(R.id.bp_sync_with_monitor_view);
		this.syncWithMonitorView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) {
				bpEntryController.OnSyncWithMonitorButtonClick();
			}
		});
		
		this.syncWithMeterTextView = (TextView) syncWithMonitorView.findViewById(R.id.sync_with_meter_text_view);
		this.connectBPMonitorDialog = (RelativeLayout)findViewById(R.id.connect_bp_monitor_dialog);
		this.importMedsHeaderLabel = (TextView) findViewById(R.id.import_meds_header_label);
		this.importMedsDescriptionLabel = (TextView) findViewById(R.id.import_meds_description_label);
		this.importMedsHeaderImageView = (ImageView) findViewById(R.id.import_meds_header_image_view);
		this.importMedsBodyImageView = (ImageView) findViewById(R.id.import_meds_body_image_view);
		
		Button buttonConnect = (Button) findViewById(R.id.import_meds_button_connect);
		
		buttonConnect.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) {
				bpEntryController.OnConnectBPMonitorDialogConnectButtonClick();
			}
		});
		
		Button buttonSkip = (Button) findViewById(R.id.import_meds_button_skip);
		
		buttonSkip.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) {
				bpEntryController.OnConnectBPMonitorDialogSkipButtonClick();
			}
		});
		
		// Must stay last. The controller can push values, titles and visibility into the view from
		// here, and every field, listener and watcher above has to exist by then.
		bpEntryController.OnViewLoaded();
    }
    
    /**
     * Method responsible for disabling and enabling the save button
     */
    public void EnableAndDisableSaveButton(boolean isFormValid)
    {
    	this.navigationBar.mRightButton.setEnabled(isFormValid);
		
		if (isFormValid)
		{
			if(this.pulseEditText.getText().toString().length() > 0)
			{
				if(this.isFormValid == false)
				{
					// Form is not valid: save button is shown as inactive
					this.navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_inactive_color));
				}
				else
				{
					// ELSE save button is shown as active
					this.navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_active_color));				
				}
			}
			else
			{
				// If pulse field is empty save button is shown as active
				this.navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_active_color));				
			}
		}
		else
		{
			if(this.isFormValid == false)
			{
				// Form is not valid: save button is shown as inactive
				this.navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_inactive_color));
			}
			else
			{
				// ELSE save button will be enabled
				this.navigationBar.mRightButton.setEnabled(this.isFormValid);
			}
		}
    }
    
    /**
     * Creates a controller to handle logic & model access for the view
     */
    private void createController()
    {
    	// Missing extras default to false, false and 0. With these defaults an existing entry must
    	// come from the previous activity or current fragment branch.
    	boolean pIsNewEntry = this.getIntent().getBooleanExtra("IS_NEW_ENTRY", false);
        boolean pIsEditRequired = this.getIntent().getBooleanExtra("IS_EDIT_REQUIRED", false);
        IDateTime selectedDate = null;
        int launchmode = this.getIntent().getIntExtra("LAUNCH_MODE", 0);
        BPElogEntry loadedEntry = null;
        if(pIsNewEntry)
        {
        	LogbookController logbookController = (LogbookController) mDsmApplication.
	    			  getController("LogbookController");
        	
        	// Creating a new BPEntry, so get the currently selected date and time from logbook
        	selectedDate = (logbookController != null?logbookController.GetNewEntryObservationDateTimeForSelectedDateTime(): null); 
        }
        else
        {
        	
        	System.out.println("Previous activity: " + mDsmApplication.getPreviousActivity());
        	
        	// Meter data or peripheral data(for BP)available scenarios could launch this activity.
        	// So, retrieving the BP reading from respective handler's controller.
        	if(OmronBPMeterSyncHandler.getStaticObject() != null && (launchmode == 1001 || 
		    		 launchmode == 1004 || 
		    		 launchmode == 1002 ||
		    		 launchmode == 1003 ))
	        	{
	        		// The synced entry is read before the handler's OnDestroy is called, so this
	        		// activity keeps its own reference to it. The Omron handler is checked before
	        		// the Belnovel one and before the previous-activity fallback.
	        		loadedEntry = OmronBPMeterSyncHandler.getStaticObject().getmOmronBPMeterSyncController().mLatestSyncedElogEntry;
	        		OmronBPMeterSyncHandler.getStaticObject().OnDestroy();
	        	}
	        	else if(BelnovelPeripheralSyncHandler.getStaticObject() != null && 
	        			(launchmode == 1 ||
	        			launchmode == 2 || 
	        			 launchmode == 7 ||
	        			 launchmode == 4))
	        	{
	        		// Same order as the Omron branch: take the entry first, then destroy the
	        		// handler.
	        		loadedEntry = BelnovelPeripheralSyncHandler.getStaticObject().getBelnovelPeripheralSyncController().mLatestSyncedBPElogEntry;
	        		BelnovelPeripheralSyncHandler.getStaticObject().OnDestroy();
	        	}
        	else if(mDsmApplication.getPreviousActivity() instanceof HomeActivity)
        	{
        		if(mDsmApplication.getCurrentFragment() instanceof HomeFragment)
            	{
                    // Getting the entry from the home controller's base controller
            		HomeController mHomeController = (HomeController) mDsmApplication.getController("HomeController");
		        
		        	loadedEntry = mHomeController.GetBaseController().GetBPElogEntry();
            	}
        		else if(mDsmApplication.getCurrentFragment() instanceof LogbookFragment)
        		{
            		LogbookListController mLogbookListController = (LogbookListController) mDsmApplication
                            .getController("LogbookListController");
            		loadedEntry = mLogbookListController.GetCurrentBPElogEntry();
        		}
        	}
        	
        	
        	// If loadedEntry is still null and this view isn't meant to add a new entry, finish the activity immediately
        	if (loadedEntry == null)
        	{
	            System.out.println("BPEntryActivity is finishing due to loadedEntry == null");
	            finish();
	            return;
        	}
        }
        
        // Creating the in-memory controller for the view 
        this.bpEntryController = new BPEntryController(this, loadedEntry, pIsEditRequired, selectedDate);

        //Storing this controller in the mDsmApplication object
        mDsmApplication.registerController("BPEntryController", this.bpEntryController);
    }
    
    /**
     * Method responsible for binding time, date and measurement type related listeners
     */
    private void bindDateTimeListeners()
    {
    	timeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bpEntryController.OnEditTimeClick();	
			
			}
		});
    	
    	this.previousDateArrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) {
				bpEntryController.OnPreviousDateClick();
			}
		});
		
		this.nextDateArrow.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) {
				bpEntryController.OnNextDateClick();
			}
		});
		
		this.dateTextView.setOnClickListener(new OnClickListener() 
		{	
			@Override
			public void onClick(View view) {
				bpEntryController.OnEditDateClick();
			}
		});
		
		this.measurementTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
    	{
    		@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    		{
    			bpEntryController.OnMeasurementTypeSelect(position);
    		}
    		
    		@Override
    		public void onNothingSelected(AdapterView<?> parent) 
    		{
				
			}
    	});
    }
	
	/**
     * Method responsible for binding references to UI component for input fields and other related initialization.
     */
    private void bindInputFields()
    {
    	// scrollView and entryScrollView are bound to the same view id, so both fields refer to
    	// one NestedScrollView. Hiding entryScrollView in ShowBPTargetInfoView hides the view that
    	// swipe refresh was given.
    	this.scrollView = (NestedScrollView)findViewById(R.id.bp_scrollview_for_entry);
    	
    	this.entryScrollView = (NestedScrollView)findViewById(R.id.bp_scrollview_for_entry);
        
    	// binding linear layout containing time view to UI
        this.timeLayout = (LinearLayout)this.findViewById(R.id.bp_time_linear_layout);

        // binding linear layout containing date view to UI
        this.dateHeaderLayout = (LinearLayout)this.findViewById(R.id.bp_header_date_view);
        
        // binding previous arrow [layout contains previous and next arrow]
        this.previousDateArrow = (ImageView)this.dateHeaderLayout.findViewById(R.id.bp_header_date_view_left_icon);
        
        this.nextDateArrow = (ImageView)this.dateHeaderLayout.findViewById(R.id.bp_header_date_view_right_icon);
       
        // binding relative layout containing activity type view to UI
        this.measurementTypeLayout = (RelativeLayout)this.findViewById(R.id.bp_relative_layout_for_activity_type);
        
	    // binding measurement type label [default 'Measurement type" Label taken from strings] 
	    this.measurementTypeLabel = (LatoTextView)this.measurementTypeLayout.findViewById(R.id.bp_measurement_type_view_label);
        
        // binding measurement spinner containing list of measurements
        this.measurementTypeSpinner = (Spinner)this.measurementTypeLayout.findViewById(R.id.bp_activity_view_spinner);
        
        // binding date label containing date [ 14 Nov]
	    this.dateTextView = (TextView)this.dateHeaderLayout.findViewById(R.id.bp_header_date_view_date_textview);
	    
        // binding controls onto UI
        this.systolicEditText = (ImeBackInterceptedEditText) this.findViewById(R.id.bp_edit_text_for_systolic_input);
    	this.diastolicEditText = (ImeBackInterceptedEditText) this.findViewById(R.id.bp_edit_text_for_diastolic_input);
    	
    	// Enable or disable the save button as the BP values change
    	this.systolicEditText.addTextChangedListener(new TextWatcher() 
		{
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
								
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				if(diastolicEditText.getText().toString().length() > 0)
				{
					if(systolicEditText.getText().toString().length() > 0)
					{
						isFormValid = true;
						EnableAndDisableSaveButton(true);
					}
					else
					{
						isFormValid = false;
						EnableAndDisableSaveButton(false);
					}
					
				}
				else
				{
					if(pulseEditText.getText().toString().length() > 0 || systolicEditText.getText().toString().length() > 0)
					{
						isFormValid = false;
						EnableAndDisableSaveButton(false);
					}
					else
					{
						isFormValid = true;
						EnableAndDisableSaveButton(true);
					}
				}
			}
		});
    	
    	this.diastolicEditText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {

				if(systolicEditText.getText().toString().length() > 0)
				{
					if(diastolicEditText.getText().toString().length() > 0)
					{
						isFormValid = true;
						EnableAndDisableSaveButton(true);
					}
					else
					{
						isFormValid = false;
						EnableAndDisableSaveButton(false);
					}
					
				}
				else
				{
					if(pulseEditText.getText().toString().length() > 0)
					{
						isFormValid = false;
						EnableAndDisableSaveButton(false);
					}
					else
					{
						isFormValid = true;
						EnableAndDisableSaveButton(true);
					}
				}
			}
		});
    	// Bound after the two BP watchers are added. Those watchers read pulseEditText only when
    	// they fire, and no text is set before OnViewLoaded runs, so this order holds.
    	this.pulseEditText = (ImeBackInterceptedEditText) this.findViewById(R.id.bp_edit_text_for_pulse_input);
    	
    	this.pulseEditText.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				if(pulseEditText.getText().toString().length() > 0)
				{
					if(systolicEditText.getText().toString().length() > 0 && diastolicEditText.getText().toString().length() > 0)
					{
						isFormValid = true;
						EnableAndDisableSaveButton(true);
					}
					else
					{
						isFormValid = false;
						EnableAndDisableSaveButton(false);
					}
				}
				else
				{
					if(notesFragment.hasVisibleCounts)
					{
						isFormValid = true;
						EnableAndDisableSaveButton(true);
					}
					else
					{
						isFormValid = false;
						EnableAndDisableSaveButton(false);
					}
				}
			}
		});
    	
    	this.timeLabel = (TextView)this.findViewById(R.id.bp_time_view_label);
   
    }
    
    /**
     * Method responsible for binding listeners associated with introduction screen views
     */
    private void bindIntroductionListeners()
    {
    	this.introContinueButton.setOnClickListener(new OnClickListener()
	   	{
	   		@Override
	   		public void onClick(View view) 
	   		{
	   			bpEntryController.OnBPIntroductionViewRecordButtonClicked();
	   		}
    	});
    }
    
    /**
     * Method responsible for binding introduction screen views
     */
    private void bindIntroductionViews()
    {
    	this.introductionScreen = (RelativeLayout)this.findViewById(R.id.bp_introduction_screen_view);
    	
    	this.introContinueButton = (LatoButton) this.findViewById(R.id.bp_introduction_entry_continue_button);
    	
    	this.introTextView = (LatoTextView) this.findViewById(R.id.bp_introduction_text_view);
    	
    }
	
    /**
     * Method to bind header button controls to UI
     */
    private void bindHeaderButtons()
    {
    	// Click listener of save button
        this.navigationBar.mRightButton.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	bpEntryController.OnSaveButtonClick();
            }
        });

        this.navigationBar.mLeftAction.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
            	onBackPressed();
            }
        });
    }
    
    /**
     * Method responsible for configuring header UI elements 
     */
    private void configureHeader()
    {
    	// Must run before bindHeaderButtons, onStart and every NavigationBar call, because this is
    	// where navigationBar is assigned.
    	this.navigationBar = (NavigationBar)findViewById(R.id.bp_global_app_header);
        
    	// Initially saved button is disabled
        this.navigationBar.mRightButton.setVisibility(View.VISIBLE);
        this.navigationBar.mRightButton.setText(this.getResources().getString(R.string.LBL_SAVE));
        // Save starts disabled and inactive until a watcher or the notes listener enables it.
        this.navigationBar.mRightButton.setEnabled(false);
        this.navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_inactive_color));
        
        // Making a call to set cancel button title
        this.navigationBar.mLeftAction.setVisibility(View.VISIBLE);
        this.navigationBar.mLeftAction.setText(this.getResources().getString(R.string.LBL_CANCEL));
    }
}
