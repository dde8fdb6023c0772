/*
 * Runs the screen for creating or editing one diabetes log entry and serves as the view for an
 * ElogEntryController. onCreate calls initController, which picks the entry to show from the sync
 * handler, controller or previous screen the launch came from and then builds and registers the
 * controller. setUpViews then wires the widgets to controller callbacks and calls OnViewLoaded.
 * The controller drives the screen back through the IElogEntryView methods and through picker and
 * popup activities whose results return in onActivityResult under request codes 2 to 5. The
 * isPaused and isLaunchingDialog flags, set when the screen is left and cleared on return, decide
 * in onResume whether the time-sync popup is offered.
 */
package com.selritra.platform.android.ui.elog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.diabetes.elog.BGSlab;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.HomeRecheckTimerController;
import com.selritra.mobile.diabetes.controllers.HomeWeeklyChallengeController;
import com.selritra.mobile.diabetes.controllers.HybridController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.views.IElogBgAndCarbsView;
import com.selritra.mobile.diabetes.views.IElogEntryView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.INotesView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.SwipeRefreshHandler;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.feedback.FeedbackVisitor;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.home.WeeklyChallengeActivity;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.logbook.LogbookFragment;
import com.selritra.platform.android.ui.meallogger.FoodDiaryActivity;
import com.selritra.platform.android.ui.onetouchbluetooth.MeterDataSyncHandler;
import com.selritra.platform.android.ui.onetouchbluetooth.OneTouchManagerUtil;
import com.selritra.platform.android.ui.overlay.OverlayLayout;
import com.selritra.platform.android.ui.overlay.OverlayModel;
import com.selritra.platform.android.ui.recheck.WakeUpApplication;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralSyncHandler;
import com.selritra.platform.android.ui.validicble.BelnovelPeripheralsListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are assigned only in setUpViews, so they stay null when onCreate finishes early
 * because the SQL environment was lost or no entry could be loaded.
 */
public class ElogEntryActivity extends DsmActivity implements IElogEntryView
{
	private LatoTextView insulinRecordLabel;
	private TextView importMedsHeaderLabel, importMedsDescriptionLabel;
	private Button importMedsConnectButton, importMedsSkipButton;
	private ImageView importMedsHeaderImage, importMedsBodyImage;

	private ImageView activityInfoIcon,timeInfoIcon;
	/**
	 * Set in onPause and cleared in onResume, onActivityResult and RemoveElogView. A resume that
	 * sees it still true, with no dialog launched from here, asks the controller for the time-sync
	 * popup.
	 */
	private boolean isPaused;
	/**
	 * Set just before this screen starts any picker, popup or child screen. The resume that
	 * follows that screen's return therefore does not count as the user coming back to the app,
	 * and the time-sync popup is skipped.
	 */
	private boolean isLaunchingDialog;

	/**
	 * Value of the "LAUNCH_MODE" extra. For an existing entry opened from the home fragment it
	 * makes initController take the base controller's entry and then clear it. For a new entry
	 * from home it makes initController use the base controller's observation date.
	 */
	public static final int LAUNCH_MODE_TITRATION = 201;
	
	/**
	 * Static, so other code can set it before this activity resumes. onResume then clears it and
	 * closes the screen through RemoveElogView instead of refreshing it.
	 */
	public static boolean isElogViewToBeRemoved = false;
	
	/**
	 * Found inside the importing-data layout and passed with it to the swipe refresh handler,
	 * which owns its text during pull-to-sync.
	 */
	public TextView mHomeMeterSyncTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // mIsSqlEnvironmentLost is inherited from DsmActivity. When it is set, the activity
        // finishes without building a controller or any views.
        if(mIsSqlEnvironmentLost)
        {
            System.out.println("ElogEntryActivity is finishing due to mIsSqlEnvironmentLost");
            finish();
        }
        else
        {
            // initController may finish the activity and leave elogEntryController null when an
            // edit has no entry to load. This null check is what stops setUpViews from running in
            // that case.
            initController();

            if(elogEntryController != null)
            {
                setUpViews();
            }
        }
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Relies on setUpViews having assigned navigationBar during onCreate.
		navigationBar.attachToController();
	}

	/**
	 * The order matters. bgAndCarbsView must exist before the Save listener can fire, and
	 * OnViewLoaded runs only after most widgets are found, so controller calls into the Set and
	 * Show methods find non-null fields. The scroll view and importing-data layout are looked up
	 * after OnViewLoaded, so getScrollView returns null if it is called during that step.
	 */
	private void setUpViews() {

		setContentView(R.layout.activity_elog_view);

		swipeRefreshLayout = findViewById(R.id.activity_elog_swipe_refresh_layout);

		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		navigationBar.mRightButton.setVisibility(View.VISIBLE);
		navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
		// Save starts disabled and in the inactive colour. It is turned on later by
		// OnBGValueEntered or EnableAndDisableSaveButton.
		navigationBar.mRightButton.setEnabled(false);
		navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_inactive_color));
		navigationBar.mRightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The null check covers clicks arriving after OnDestroy has cleared the
				// controller. After asking the controller to save, the low/high buttons are reset
				// and the meter high/low panel is closed.
				if(elogEntryController != null)
				{
					elogEntryController.OnSaveButtonClick();
					bgAndCarbsView.resetLowHiBtns();
					bgAndCarbsView.HideMeterHighLowView();
				}
			}
		});

		navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
		navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancel goes through onBackPressed so that it gets the same guards: it is ignored
				// while the connect dialog or the help overlay is showing, and it logs the
				// onboarding skip.
				onBackPressed();
			}
		});

		elogRootLayout = (RelativeLayout) findViewById(R.id.elog_relativelayout_for_itself);

		// The BG and carbs section works on the same root layout and reports to the same
		// controller as the rest of the screen.
		bgAndCarbsView = new ElogBgAndCarbsView(elogRootLayout,elogEntryController,this);

		dateHeaderLayout = (RelativeLayout) findViewById(R.id.elog_header_date_view);
		dateLeftArrow = (ImageView) dateHeaderLayout.findViewById(R.id.elog_header_date_view_left_icon);
		dateRightArrow = (ImageView) dateHeaderLayout.findViewById(R.id.elog_header_date_view_right_icon);
		dateLeftArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The right arrow's enabled state and dimming are controlled separately through
				// EnableDateRightArrow and DisableDateRightArrow. DisableDateAndTime removes both
				// arrow listeners.
				elogEntryController.OnPreviousDateClick();
			}
		});
		dateRightArrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				elogEntryController.OnNextDateClick();
			}
		});


		dateTextView = (TextView) dateHeaderLayout.findViewById(R.id.elog_header_date_view_date_textview);
		dateTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				elogEntryController.OnEditDateClick();
			}
		});

		timeLayout = (RelativeLayout) findViewById(R.id.elog_relativelayout_for_time_view);
		timePickerLayout = (RelativeLayout) findViewById(R.id.elog_time_view_spinner);
		timeLabel = (TextView) timeLayout.findViewById(R.id.elog_time_view_label);
		// Tapping the time row only notifies the controller. The controller decides whether to
		// open the picker through ShowDateTimePicker, which returns under request code 2.
		timePickerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				elogEntryController.OnEditTimeClick();
			}
		});

		timeInfoIcon = (ImageView) timeLayout.findViewById(R.id.elog_info_icon_for_time);
		timeInfoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				elogEntryController.OnTimeUpdatedInfoIconClicked();
			}
		});
		
		RelativeLayout activityTypeView = (RelativeLayout) findViewById(R.id.elog_relativelayout_for_activity_type);
		activityTypeLabel = (TextView) activityTypeView.findViewById(R.id.elog_activity_view_label);
		activityTypeSpinner = (Spinner) activityTypeView.findViewById(R.id.elog_activity_view_spinner);
		// Android also calls onItemSelected after setAdapter and after setSelection done in code.
		// So SetActivityTypeSelectedIndex and ShowActivityTypePicker both report the position back
		// to the controller, not only user picks. The position indexes the list given to
		// ShowActivityTypePicker.
		activityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				if(elogEntryController != null)
				{
					elogEntryController.OnReadingTypePickerDoneButtonClick(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		activityInfoIcon = (ImageView) findViewById(R.id.elog_info_icon_for_activty);
		activityInfoIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				elogEntryController.OnActivityUpdatedInfoIconClicked();
			}
		});

		medicationLayout = (RelativeLayout) findViewById(R.id.elog_relativelayout_for_medication);
		medicationCountView = (TextView) medicationLayout.findViewById(R.id.elog_medication_textview_for_count);
		medicationAddIcon = (ImageView) findViewById(R.id.elog_medication_imageview_for_add_icon);
		medicationArrowIcon = (ImageView) findViewById(R.id.elog_medication_imageview_for_right_arrow);
		medicationLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				elogEntryController.OnMedElementClick();
			}
		});

		insulinLayout = (RelativeLayout) findViewById(R.id.elog_relativelayout_for_insulin);
		insulinAmountLayout = (LinearLayout) findViewById(R.id.elog_insulin_item_insulin_amount_layout);
		insulinAmountLabel = (TextView) insulinLayout.findViewById(R.id.elog_insulin_item_amount_label);
		insulinAddIcon = (ImageView) insulinLayout.findViewById(R.id.elog_insulin_item_add_icon);
		insulinRecordLabel = (LatoTextView) insulinLayout
				.findViewById(R.id.elog_insulin_item_record_insulin_label);

		int deviceType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();

		// Application type 2 gets a different insulin label string, and every other type gets the
		// default one.
		if (deviceType == 2) {
			insulinRecordLabel.setText(R.string.InsulinEntryView_Record_Insulin_label);
		} else {
			insulinRecordLabel.setText(R.string.InsulinEntryView_Record_Insulin_LBL);
		}

		insulinSeparator = (View) findViewById(R.id.view_separator_4);
		insulinLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				elogEntryController.OnInsulinElementClick();
			}
		});

		// The notes fragment is looked up through the framework fragment manager and may be
		// absent. When it is present, its badge visibility turns Save on or off with the matching
		// colour.
		notesFragment = (NotesFragment) getFragmentManager().findFragmentById(R.id.elog_fragment_for_notes);
		if(notesFragment != null)
		{
			notesFragment.setIsOneBadgeVisibleListener(new NotesFragment.VisibilityListener() {
				@Override
				public void isVisible(boolean isVisible) {
					EnableAndDisableSaveButton(isVisible);
				}
			});
		}

		ViewUtils.hideVirtualKeyboard(ElogEntryActivity.this);


		syncWithMeterLayout = (RelativeLayout) findViewById(R.id.sync_with_meter_layout);
		syncWithMeterLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				elogEntryController.OnSyncWithMeterButtonClick();
			}
		});

		syncWithMeterTextView = (TextView)syncWithMeterLayout.findViewById(R.id.sync_with_meter_text_view);
		syncSeparator = (View)findViewById(R.id.view_separator_6);

		// This is an in-layout panel rather than a separate activity. While it is visible,
		// onBackPressed does nothing, so it can only be left through its Connect or Skip button.
		connectBgMeterDialog = (RelativeLayout)findViewById(R.id.connect_bg_meter_dialog);
		importMedsHeaderLabel = (TextView)findViewById(R.id.import_meds_header_label);
		importMedsDescriptionLabel = (TextView)findViewById(R.id.import_meds_description_label);
		importMedsHeaderImage = (ImageView)findViewById(R.id.import_meds_header_image_view);
		importMedsBodyImage = (ImageView)findViewById(R.id.import_meds_body_image_view);
		importMedsConnectButton = (Button)findViewById(R.id.import_meds_button_connect);
		importMedsConnectButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				elogEntryController.OnConnectBPMonitorDialogConnectButtonClick();
			}
		});
		importMedsSkipButton = (Button)findViewById(R.id.import_meds_button_skip);
		importMedsSkipButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				elogEntryController.OnConnectBPMonitorDialogSkipButtonClick();
			}
		});

		// The controller fills in the title, date, time, activity type and related rows here,
		// through the IElogEntryView methods below.
		elogEntryController.OnViewLoaded();

		entryScrollView = (NestedScrollView)findViewById(R.id.elog_scrollview_for_entry);

	    (new Handler()).postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs 350 ms after setup on the main thread and scrolls the entry list to a
				// vertical offset of 5 pixels.
				entryScrollView.scrollTo(0, 5);
			}
		}, 350);

		importingDataLayout = (LinearLayout) findViewById(R.id.linear_layout_for_importing_data_elog_view);
		mHomeMeterSyncTextView = (TextView) importingDataLayout.findViewById(R.id.importing_data_home_sync_text_view);

		// Swipe Refresh Handler to handle pull down to sync
		swipeRefreshHandler = SwipeRefreshHandler.getInstance();
		// 0 means no paired meter. A OneTouch meter is checked first and wins (103) over a Belnovel
		// meter (3). Both need the BaseController.
		int syncSource = 0;

		// syncSource stays 0 when no BaseController is registered, even if a OneTouch meter is
		// paired, because the paired check sits inside the null check.
		BaseController baseController = (BaseController) mDsmApplication.getController("BaseController");
		if(baseController != null)
		{
			if(OneTouchManagerUtil.isAnyMeterPaired())
			{
				syncSource = 103;
			}
			else if(baseController.IsBelnovelMeterPaired())
			{
				syncSource = 3;
			}
		}

		// The handler gets the layout pieces and the sync source chosen above. For example, with a
		// paired OneTouch meter it receives 103 whatever the Belnovel pairing is.
		swipeRefreshHandler.init(this,swipeRefreshLayout,importingDataLayout,mHomeMeterSyncTextView,entryScrollView, syncSource);
	}

	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout importingDataLayout;
	private NestedScrollView entryScrollView;
	private SwipeRefreshHandler swipeRefreshHandler;
	private OverlayLayout overlayLayout;
	private RelativeLayout syncWithMeterLayout;
	private TextView syncWithMeterTextView;
	private View syncSeparator;
	private RelativeLayout connectBgMeterDialog;

	/**
	 * Only the enabled state changes here. The text colour set during setup stays until
	 * EnableAndDisableSaveButton runs.
	 */
	public void OnBGValueEntered()
	{
		navigationBar.mRightButton.setEnabled(true);
	}

	/**
	 * Built in initController and registered under "ElogEntryController". It is set to null in
	 * OnDestroy, and RemoveElogView removes it from the registry.
	 */
	private ElogEntryController elogEntryController;
	private RelativeLayout elogRootLayout;
	private RelativeLayout dateHeaderLayout;
	private TextView dateTextView;
	private TextView timeLabel;
	private RelativeLayout timePickerLayout;
	private RelativeLayout timeLayout;
	private NotesFragment notesFragment;
	private RelativeLayout medicationLayout;
	private TextView medicationCountView;
	private RelativeLayout insulinLayout;
	private LinearLayout insulinAmountLayout;
	private TextView insulinAmountLabel;
	private ImageView medicationAddIcon;
	private ImageView medicationArrowIcon;
	private ImageView insulinAddIcon;
	private View insulinSeparator;
	private ImageView dateRightArrow;
	private ImageView dateLeftArrow;
	private TextView activityTypeLabel;
	private Spinner activityTypeSpinner;
	private NavigationBar navigationBar;
    private FeedBackVisitorController feedBackVisitorController;
	private FeedbackVisitor feedbackVisitor;

	private ElogBgAndCarbsView bgAndCarbsView;
	@Override
	protected void onResume() {
		super.onResume();

		// The static flag makes this resume close the screen instead of refreshing it, and it is
		// reset first so the next instance does not close too.
		if (isElogViewToBeRemoved)
		{
			isElogViewToBeRemoved = false;
			RemoveElogView();
		}
		else
		{
			// Tells the application that this activity is in front again, after a child screen or
			// the background.
			mDsmApplication.setCurrentActivity(this);

			// Expects the controller's current entry to be non-null whenever onResume runs after a
			// normal onCreate.
			DiabetesElogEntry activeDMElogEntry = elogEntryController.mCurrentDMElogEntry;


			// The early exit below only applies to new blood glucose entries. Edits always go on
			// to the time-sync and medication refresh.
			if (!activeDMElogEntry.IsEditEntry() && elogEntryController.IsBloodGlucoseEntry()) {

				int activityType = activeDMElogEntry.GetActivityTypeId();
				IDateTime observationTime = activeDMElogEntry.GetObservationDateTime();
				// The check passes when the difference between a freshly created current time and
				// the observation time is under 600 seconds. For example, 240 seconds passes and
				// 900 fails.
				boolean isTimeUpdatedWithinTenMins = (MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime().GetDifferenceInSeconds(observationTime) < 600);

				if (activityType != 0 && isTimeUpdatedWithinTenMins) {
					// Looks up the BG target container under key 0, selects the targets for the
					// entry's activity type, and finds the slab that holds the entered glucose
					// value.
					BGSlab bgSlab = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
							.GetDiabetesQueryEnricher().GetBGTargetContainer(0L)
							.GetBgTargetsForActivityTypeId(activityType)
							.GetBGSlabForBGValue(activeDMElogEntry.GetBloodGlucose().GetBloodGlucose());

					// Returning here leaves isPaused and isLaunchingDialog as they were and skips
					// OnUpdateMeds for this resume.
					if (bgSlab.GetSectionID() == 1 || bgSlab.GetSectionID() == 2) {
						// Recent BG entry in section 1 or 2: skip the rest of the resume handling
						return;
					}
				}
			}


			// The popup is offered only after a pause that this screen did not cause by opening
			// its own dialog or picker, for example when the user comes back from another app.
			if(isPaused && !isLaunchingDialog)
			{
				elogEntryController.ShowTimeSyncPopIfRequired();
			}

			isLaunchingDialog = false;

			// Runs on every normal resume, so a medication count changed in the medication screen
			// is shown on return.
			elogEntryController.OnUpdateMeds();

			isPaused = false;
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Read by the next onResume. onActivityResult clears it first when a child screen returns
		// a result.
		isPaused = true;
	}


	@Override
	public void ShowTimeStampSyncPopup(IDialogAttributes dialogAttributes)
	{
		// Marking a dialog launch keeps the resume after the popup from offering the popup again.
		// The cast needs the concrete DialogAttributes class, and a different implementation would
		// throw ClassCastException.
		isLaunchingDialog = true;
		DialogAttributes attributes = (DialogAttributes) dialogAttributes;
		Intent popUp = new Intent(getApplicationContext(), PopUpDialog.class);
		// Passes false for DsmActivity's SQL-check extra, as ShowSyncGoingOnDialog does. The
		// cancel and error popups leave it unset.
		popUp.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		popUp.putExtra("DialogAttributes", attributes);
		// Request code 5. Only RESULT_CANCELED is acted on in onActivityResult, where it updates
		// the entry to the latest observation time.
		startActivityForResult(popUp, 5);
	}


	@Override
    protected void onRestart()
    {
    	super.onRestart();

    	// Pairs with onStop. When the application is not in the foreground, the HomeActivity meter
    	// sync runnable is posted again with a 30000 ms delay.
    	if(!mDsmApplication.isApplicationRunningInForeground())
    	{
			HomeController controller = (HomeController) mDsmApplication.getController("HomeController");
			if(controller != null)
			{
				HomeFragment homeFragment = (HomeFragment) controller.GetView();

				// Assumes the home controller's view is a HomeFragment attached to a HomeActivity.
				// A detached fragment returns a null activity here.
				if(((HomeActivity)homeFragment.getActivity()).mMeterSyncHandler != null)
				{
					((HomeActivity)homeFragment.getActivity()).mMeterSyncHandler.postDelayed(((HomeActivity)homeFragment.getActivity()).mMeterSyncRunnable, 30000L);
				}
			}
    	}
    }

	@Override
    protected void onStop()
    {
    	super.onStop();

    	// When the app goes to the background from this screen, the home screen's timer flag is
    	// cleared and its pending meter sync callbacks are removed. onRestart schedules them
    	// again.
    	if(!mDsmApplication.isApplicationRunningInForeground())
    	{
			BaseController baseController = (BaseController) mDsmApplication.getController("BaseController");

			if(baseController != null)
			{
				// Assumes the base controller's view is the HomeActivity, and casts it without
				// checking.
				HomeActivity homeActivity = (HomeActivity)baseController.GetView();
				homeActivity.sIsTimerElapsed = false;
				homeActivity.RemoveMeterSyncCallbacks();
			}
    	}
    }

	@Override
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);

		if(bgAndCarbsView.getBloodGlucoseEditText()!=null)
		{
			// Both values mean the hardware keyboard state is known (not undefined). In either
			// case the soft keyboard and the high/low panel are closed.
			if(config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
					|| config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES)
			{
				if(bgAndCarbsView.getBloodGlucoseEditText()!=null)
				{
					ViewUtils.hideVirturalKeyboard(bgAndCarbsView.getBloodGlucoseEditText());
					bgAndCarbsView.HideMeterHighLowView();
				}
			}
		}
	}

	public NestedScrollView getScrollView() {
		return entryScrollView;
	}

	private void initController() {
		// The missing extras default to false, false and 0. Launch mode 0 matches none of the
		// sync-handler branches below.
		boolean isNewEntry = getIntent().getBooleanExtra("IS_NEW_ENTRY", false);
		boolean isEditAllowed = getIntent().getBooleanExtra("IS_EDIT_REQUIRED", false);
		int launchMode = getIntent().getIntExtra("LAUNCH_MODE", 0);
		IDateTime observationDate = null;

		DiabetesElogEntry loadedEntry = null;

		LogbookController logbookListController = (LogbookController) mDsmApplication.getController("LogbookController");
		// Edit path. The sources are tried in order: the Belnovel handler, the OneTouch meter
		// handler, then the previous activity and current fragment. The first match supplies the
		// entry.
		if (!isNewEntry) {
			System.out.println("Previous activity: " + mDsmApplication.getPreviousActivity());
			// Launch modes 1, 2, 3 and 6 take the entry just synced by the Belnovel handler. The
			// handler is destroyed right after reading, so that entry can be picked up only once.
			if (BelnovelPeripheralSyncHandler.getStaticObject() != null
					&& (launchMode == 1
					|| launchMode == 2
					|| launchMode == 3
					|| launchMode == 6)
			) {
				loadedEntry = BelnovelPeripheralSyncHandler.getStaticObject().getBelnovelPeripheralSyncController().mLatestSyncedBGElogEntry;
				BelnovelPeripheralSyncHandler.getStaticObject().OnDestroy();
			} else if (MeterDataSyncHandler.getStaticObject() != null
					&& (launchMode == 102
					|| launchMode == 103
					|| launchMode == 101
					|| launchMode == 104)
			) {
				// Takes the entry from the handler's static field and then destroys the handler.
				// Opening this screen again in a meter launch mode falls through to the next
				// source.
				loadedEntry = MeterDataSyncHandler.mDiabetesElogEntry;
				MeterDataSyncHandler.getStaticObject().OnDestroy();
			} else {

				HomeController homeController = (HomeController) mDsmApplication.getController("HomeController");
				if (mDsmApplication.getPreviousActivity() instanceof HomeActivity) {
					// In titration mode the base controller's entry is taken and then cleared, so
					// a later launch from home does not load it again.
					if (mDsmApplication.getCurrentFragment() instanceof HomeFragment && launchMode == LAUNCH_MODE_TITRATION) {
						loadedEntry = homeController.GetBaseController().GetDiabetesElogEntry();
						homeController.GetBaseController().SetDiabetesElogEntry(null);
					} else if (mDsmApplication.getCurrentFragment() instanceof HomeFragment) {
						loadedEntry = homeController.GetBaseController().GetDiabetesElogEntry();
					} else if (mDsmApplication.getCurrentFragment() instanceof LogbookFragment) {
						// Opened from the logbook: the entry being edited is the one selected in
						// the logbook list controller.
						LogbookListController logbookLController = (LogbookListController) mDsmApplication.getController("LogbookListController");
						loadedEntry = logbookLController.GetCurrentDMElogEntry();
					}
				} else if (mDsmApplication.getPreviousActivity() instanceof CalculatorActivity) {
					loadedEntry = homeController.GetBaseController().GetDiabetesElogEntry();
				}
			}

			// An edit with nothing to edit ends the activity. elogEntryController stays null, so
			// onCreate skips setUpViews.
			if (loadedEntry == null) {
				System.out.println("ElogEntryActivity is finishing due to loadedEntry == null");
				finish();
				return;
			}

		} else {
			// New-entry path. loadedEntry and observationDate may both stay null, and the
			// controller then receives only the edit flag.
			HomeWeeklyChallengeController weeklyChallengeController = (HomeWeeklyChallengeController) mDsmApplication.getController("HomeWeeklyChallengeController");
			if (logbookListController != null && (mDsmApplication.getCurrentFragment() instanceof LogbookFragment)) {
				// From the logbook fragment, the new entry is dated by the date selected there.
				observationDate = logbookListController.GetNewEntryObservationDateTimeForSelectedDateTime();
			} else if (mDsmApplication.getPreviousActivity() instanceof WeeklyChallengeActivity && weeklyChallengeController != null && weeklyChallengeController.mSelectedElogEntry != null) {
				loadedEntry = weeklyChallengeController.mSelectedElogEntry;
			} else if (mDsmApplication.getPreviousActivity() instanceof HomeActivity && mDsmApplication.getCurrentFragment() instanceof HomeFragment) {
				BaseController baseController = (BaseController) mDsmApplication.getController("BaseController");
				// In titration mode the new entry uses the base controller's observation time.
				// Otherwise, with IS_EDIT_REQUIRED, the base controller's entry is loaded.
				if (launchMode == LAUNCH_MODE_TITRATION) {
					observationDate = baseController.GetObservationDateTime();
				} else if (isEditAllowed) {
					loadedEntry = baseController.GetDiabetesElogEntry();
				}
			}

			// This check runs after the ones above, so coming from the hybrid screen replaces any
			// entry chosen earlier, but not observationDate.
			if (mDsmApplication.getPreviousActivity() instanceof DsmHybridActivity) {
				HybridController hybridController = (HybridController) mDsmApplication.getController("HybridController");
				loadedEntry = hybridController.GetCurrentDMElogEntry();
			}
		}
		elogEntryController = new ElogEntryController(this, loadedEntry, isEditAllowed, observationDate);
		// Registered by name so other components can reach it through the application.
		// RemoveElogView unregisters it.
		mDsmApplication.registerController("ElogEntryController", elogEntryController);
	}


	@Override
	public void SetTitle(String title)
	{
		this.navigationBar.setTitle(title);
	}

	@Override
	public void SetActivityTypeValue(String activityType)
	{
		this.activityTypeLabel.setText(activityType);
	}

	@Override
	public void SetActivityTypeSelectedIndex(int selectionIndex)
	{
		activityTypeSpinner.setSelection(selectionIndex);
	}

	@Override
	public void SetDateValue(String dateString)
	{
		this.dateTextView.setText(dateString);
	}

	@Override
	public void EnableDateRightArrow() {
		dateRightArrow.setEnabled(true);
		// Full opacity for an enabled arrow. DisableDateRightArrow dims it to half.
		dateRightArrow.setAlpha(1.0f);
	}

	@Override
	public void DisableDateRightArrow() {
		dateRightArrow.setEnabled(false);
		dateRightArrow.setAlpha(0.5f);
	}

	@Override
	public void SetTimeValue(String timeString)
	{
		this.timeLabel.setText(timeString);
	}

	/**
	 * Removes every date and time click listener. Nothing in this class sets them again, so date
	 * and time stay fixed for the rest of the screen's life.
	 */
	@Override
	public void DisableDateAndTime()
	{
		dateHeaderLayout.setEnabled(false);
		dateHeaderLayout.setOnClickListener(null);
		dateTextView.setOnClickListener(null);
		dateRightArrow.setOnClickListener(null);
		dateLeftArrow.setOnClickListener(null);
		timeLayout.setEnabled(false);
		timePickerLayout.setOnClickListener(null);
		timeLayout.setOnClickListener(null);
	}

	@Override
	public void EnableAndDisableSaveButton(boolean isEnabled)
	{
		// Also called by the notes fragment's badge listener. Unlike OnBGValueEntered, it keeps
		// the text colour in step with the enabled state.
		navigationBar.mRightButton.setEnabled(isEnabled);
		if(isEnabled)
		{
			navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_active_color));
		}
		else
		{
			navigationBar.mRightButton.setTextColor(getResources().getColor(R.color.global_default_text_inactive_color));
		}

	}

	@Override
	public void ShowTimeUpdatedInfoMessage(String message)
	{
		// A new popup is built on each call and not stored. Being focusable and outside-touchable
		// with a background, it closes when the user taps outside it.
		PopupWindow timeInfoPopUpWindow = new PopupWindow(ElogEntryActivity.this);
		View view = getLayoutInflater().inflate(R.layout.elog_entry_time_alert_dialog, null);
		timeInfoPopUpWindow.setContentView(view);
		timeInfoPopUpWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		timeInfoPopUpWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		timeInfoPopUpWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.alertdialog_newentry_roundrect_transparent_background));
		timeInfoPopUpWindow.setFocusable(true);
		timeInfoPopUpWindow.setOutsideTouchable(true);

		// Anchored below the time info icon. The message is treated as HTML, and the arrow image
		// is raised above the content so it draws on top.
		timeInfoPopUpWindow.showAsDropDown(timeInfoIcon);

		TextView infoTextView = (TextView)view.findViewById(R.id.alert_dialog_elogentry_info_textview);
		infoTextView.setText(Html.fromHtml(message));

		ImageView contentArrowUpTextView = (ImageView) view.findViewById(R.id.alert_dialog_content_arrow_up);
		contentArrowUpTextView.bringToFront();

	}

	@Override
	public void ShowTimeUpdatedInfoIcon() {
		timeInfoIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideTimeUpdatedInfoIcon() {
		timeInfoIcon.setVisibility(View.INVISIBLE);
	}

	/**
	 * Empty: the time info popup is not kept, so it only closes by touch.
	 */
	@Override
	public void HideTimeUpdatedInfoMessage()
	{

	}

	@Override
	public void ShowActivityUpdatedInfoMessage(String message)
	{
		// Same popup setup as the time message, anchored under the activity info icon instead.
		PopupWindow activityInfoPopUpWindow = new PopupWindow(ElogEntryActivity.this);
		View view = getLayoutInflater().inflate(R.layout.elog_entry_activity_alert_dialog, null);
		activityInfoPopUpWindow.setContentView(view);
		activityInfoPopUpWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		activityInfoPopUpWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		activityInfoPopUpWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.alertdialog_newentry_roundrect_transparent_background));
		activityInfoPopUpWindow.setFocusable(true);
		activityInfoPopUpWindow.setOutsideTouchable(true);

		activityInfoPopUpWindow.showAsDropDown(activityInfoIcon);

		TextView infoTextView = (TextView)view.findViewById(R.id.alert_dialog_elogentry_info_textview);
		infoTextView.setText(Html.fromHtml(message));

		ImageView contentArrowUpTextView = (ImageView) view.findViewById(R.id.alert_dialog_content_arrow_up);
		contentArrowUpTextView.bringToFront();

	}

	@Override
	public void HideActivityUpdatedInfoMessage()
	{

	}

	@Override
	public void ShowActivityUpdatedInfoIcon() {
		activityInfoIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideActivityUpdatedInfoIcon() {
		activityInfoIcon.setVisibility(View.INVISIBLE);
	}

	@Override
	public void ShowMedicationCount(String medCount) {
		// The count with its arrow and the add icon are mutually exclusive. HideMedicationCount
		// reverses all three visibilities.
		medicationCountView.setText(medCount);
		medicationCountView.setVisibility(View.VISIBLE);
		medicationArrowIcon.setVisibility(View.VISIBLE);
		medicationAddIcon.setVisibility(View.GONE);
	}

	@Override
	public void HideMedicationCount() {
		medicationCountView.setVisibility(View.GONE);
		medicationAddIcon.setVisibility(View.VISIBLE);
		medicationArrowIcon.setVisibility(View.GONE);
	}

	@Override
	public void ShowElogHelpView() {

		// Hide the Meter Low and High View, If it is open.
		bgAndCarbsView.HideMeterHighLowView();

		List<OverlayModel> overlayModels = new ArrayList<OverlayModel>();
		// Four help targets are added in this order: header, BG and recheck area, carbs/food/notes
		// area, and Save button. Each gets its own string and the same final argument.
		overlayModels.add(new OverlayModel(findViewById(R.id.elog_header_view), getResources().getString(R.string.ElogOverlayView_String1), 1));
		overlayModels.add(new OverlayModel(findViewById(R.id.elog_relativelayout_for_bg_and_recheck), getResources().getString(R.string.ElogOverlayView_String2), 1));
		overlayModels.add(new OverlayModel(findViewById(R.id.elog_carb_food_notes_layout), getResources().getString(R.string.ElogOverlayView_String3), 1));
		overlayModels.add(new OverlayModel(navigationBar.mRightButton, getResources().getString(R.string.ElogOverlayView_String4), 1));
		// Stored so onBackPressed can ignore back while the overlay is showing.
		overlayLayout = new OverlayLayout(ElogEntryActivity.this);
		overlayLayout.showOverlay(overlayModels);
	}


	@Override
	public void StartDataSyncing() {
		BaseController controller = (BaseController) mDsmApplication.getController("BaseController");
		if(controller != null)
		{
			// Starts a meter sync using the base controller's own pairing check, then stops the
			// home screen's scheduled sync the same way onStop does.
			controller.SyncFromMeterIfAvailable(controller.CheckMeterPaired());

			HomeActivity homeActivity = (HomeActivity)controller.GetView();
			homeActivity.sIsTimerElapsed = false;
			homeActivity.RemoveMeterSyncCallbacks();
		}

	}

	@Override
	public HomeController GetHomeController() {
		return (HomeController) mDsmApplication.getController("HomeController");
	}

	@Override
	public BaseController GetBaseController() {
		return (BaseController) mDsmApplication.getController("BaseController");
	}

	@Override
	public boolean IsOTRMeterPaired() {
		return OneTouchManagerUtil.isAnyMeterPaired();
	}

	@Override
	public void ShowSyncWithMeterView()
	{
		syncWithMeterTextView.setText(getResources().getString(R.string.LBL_SYNC_FROM_METER_BUTTON_LABEL));
		syncSeparator.setVisibility(View.VISIBLE);
		syncWithMeterLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideSyncWithMeterView()
	{
		syncSeparator.setVisibility(View.GONE);
		syncWithMeterLayout.setVisibility(View.GONE);
	}

	@Override
	public void LaunchOTRMeterSyncView(int syncSource, int launchMode) {
		
		// The handler is created only for what its constructor does, and no reference to it is
		// kept here.
		new MeterDataSyncHandler(this, null, syncSource,launchMode);
	}
	
	@Override
	public void LaunchBelnovelSyncView(int syncSource, int launchMode) {
		
		new BelnovelPeripheralSyncHandler(this, syncSource, null, null, null, null, launchMode, null, null, false);
	}

	@Override
	public void ShowSyncGoingOnDialog(IDialogAttributes dialogAttributes)
	{
		// Started without a result, so onActivityResult never clears the flag. The next onResume
		// does that.
		isLaunchingDialog = true;
		DialogAttributes attributes = (DialogAttributes) dialogAttributes;
		Intent popUp = new Intent(getApplicationContext(), PopUpDialog.class);
		popUp.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false); // Disable the SqlCheck.
		popUp.putExtra("DialogAttributes", attributes);
		startActivity(popUp);
	}

	@Override
	public void ShowConnectBGMeterDialog(String titleString, String description, String headerImageName, String bodyImageName)
	{
		//set the system bar color
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		getWindow().setStatusBarColor(getResources().getColor(R.color.global_pop_up_statusbar_color));
		// Application type 3 gets the header label centred in its parent at text size 27.
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType()==3) {
			RelativeLayout.LayoutParams relativeparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			relativeparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			importMedsHeaderLabel.setTextSize(27);
			importMedsHeaderLabel.setGravity(Gravity.CENTER);
			importMedsHeaderLabel.setLayoutParams(relativeparams);
		}
		
		importMedsHeaderLabel.setText(titleString);
		importMedsDescriptionLabel.setText(description);

		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		// The header and body images arrive as drawable names and are resolved to resource IDs at
		// runtime through the platform resource provider.
		int headerImageId = resourceProvider.GetResourceIdentifier(headerImageName,"drawable", getPackageName());
		int bodyImageId = resourceProvider.GetResourceIdentifier(bodyImageName,"drawable", getPackageName());


		importMedsHeaderImage.setImageResource(headerImageId);
		importMedsBodyImage.setImageResource(bodyImageId);

		connectBgMeterDialog.setVisibility(View.VISIBLE);
	}

	@Override
	public void NavigateToBGMeterListView(int deviceType)
	{
		// The flag keeps the resume after the meter list from offering the time-sync popup. The
		// connect panel is hidden before leaving.
		isLaunchingDialog = true;

		connectBgMeterDialog.setVisibility(View.GONE);

		Intent intent = new Intent(this,BelnovelPeripheralsListActivity.class);
		intent.putExtra("CATEGORY_TYPE", deviceType);
		startActivity(intent);
	}

	@Override
	public void HideConnectBGMeterDialog()
	{
		connectBgMeterDialog.setVisibility(View.GONE);
	}

	@Override
	public FeedBackVisitorController GetFeedBackVisitorController() {

		// Created lazily once per activity instance and registered under
		// "FeedBackVisitorController". OnDestroy drops the field, and RemoveElogView unregisters
		// it.
		if(feedBackVisitorController == null)
		{
			feedBackVisitorController = new FeedBackVisitorController();
			mDsmApplication.registerController("FeedBackVisitorController", feedBackVisitorController);
		}

		return feedBackVisitorController;
	}

	@Override
	public IFeedBackMessageVisitor GetFeedBackMessageVisitor() {

		// Built on first use with the controller's current entry at that moment, and reused after
		// that.
		if(feedbackVisitor == null)
		{
			feedbackVisitor = new FeedbackVisitor(mDsmApplication, GetFeedBackVisitorController(), elogEntryController.mCurrentDMElogEntry);
		}

		return feedbackVisitor;
	}

	@Override
	public void ShowActivityTypePicker(IStringList activityTypesList, int selectedType)
	{
		ArrayList<String> activityTypeList = new ArrayList<>();
		// Copies the IStringList into a Java list. An empty list gives an empty spinner, and
		// setSelection is then called with selectedType anyway.
		for(int i = 0; i<activityTypesList.Count();i++)
		{
			activityTypeList.add(activityTypesList.GetItem(i));
		}

		final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.carb_estimator_view_spinner_item_v221,
				activityTypeList.toArray(new String[activityTypeList.size()]));
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		activityTypeSpinner.setAdapter(spinnerArrayAdapter);
		// Setting the selection also fires onItemSelected, which reports the position to the
		// controller's reading-type handler.
		activityTypeSpinner.setSelection(selectedType);
		activityTypeSpinner.setVisibility(View.VISIBLE);
	}

	@Override
	public void ShowDateTimePicker(int mode, IDateTime representInDatewithTime, String timeZoneId, int timeZoneOffSetInMin,	long minDate, long maxDate)
	{
		// Request code 2. On RESULT_OK, onActivityResult passes the picker's
		// "SelectedDateTimeInPicker" value to the controller. The cast expects the IDateTime to be
		// Parcelable.
		isLaunchingDialog = true;
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), DateTimePicker.class);
		intent.putExtra("INTENT_EXTRA_PICKERMODE" , mode);
		Parcelable dateTime = (Parcelable )representInDatewithTime;
		intent.putExtra("INTENT_EXTRA_DATETIME", dateTime);
		intent.putExtra("INTENT_EXTRA_TIMEZONE_ID", timeZoneId);
		intent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", timeZoneOffSetInMin);
		// The lower and upper limits are passed as longs, next to the time zone ID and its offset
		// in minutes.
		intent.putExtra("INTENT_EXTRA_LOWERLIMIT", minDate);
		intent.putExtra("INTENT_EXTRA_UPPERLIMIT", maxDate);
		intent.putExtra("INTENT_EXTRA_IS_TIME_SYN_APPLICABLE", true);
		startActivityForResult(intent, 2);
	}

	@Override
	public void ShowCancelElogConfirmationDialog(IDialogAttributes popDialogAtr)
	{
		isLaunchingDialog = true;
		Intent popUp = new Intent(getApplicationContext(), PopUpDialog.class);
		popUp.putExtra("DialogAttributes", (Parcelable)popDialogAtr);
		// Request code 3. RESULT_OK saves the entry, and any other result calls the controller's
		// "No" handler.
		startActivityForResult(popUp, 3);
	}

	@Override
	public void ShowInvalidBloodGlucoseError(IDialogAttributes popDialogAtr)
	{
		isLaunchingDialog = true;
		Intent popUp = new Intent(getApplicationContext(), PopUpDialog.class);
		popUp.putExtra("DialogAttributes", (Parcelable)popDialogAtr);
		// Request code 4. The blood glucose value is reset whatever the result is.
		startActivityForResult(popUp, 4);
	}

	@Override
	public void ShowRecheckInformationDialog(IDialogAttributes dialogAttributes)
	{
		isLaunchingDialog = true;
    	Intent popUp = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
    	// Shows the close cross on the popup. It is started without a result, so no callback
    	// follows.
    	dialogAttributes.SetCrossImageToBeVisible(true);
    	popUp.putExtra("DialogAttributes", (DialogAttributes)dialogAttributes);
		startActivity(popUp);
	}

	@Override
	public void ShowMedsView()
	{
		// onResume's call to OnUpdateMeds refreshes the medication row when this screen comes
		// back.
		isLaunchingDialog = true;
		bgAndCarbsView.HideMeterHighLowView();
		startActivity(new Intent(getApplicationContext(), MedicationDayActivity.class));
	}

	@Override
	public INotesView GetNotesView()
	{
		return notesFragment;
	}

	@Override
	public void CancelCurrentlyRunningTimersIfAny() {

		// Stop the running recheck timer, or cancel its pending wake-up alarm when no timer controller exists.
		HomeRecheckTimerController recheckTimerController = (HomeRecheckTimerController) mDsmApplication.getController("HomeRecheckTimerController");
		if(recheckTimerController != null)
		{
			recheckTimerController.StopCurrentTimerIfAny();
		}
		else
		{
			// The wake-up alarm is targeted through a broadcast Intent to WakeUpApplication.
			Intent wakeUpIntent = new Intent(getApplicationContext(), WakeUpApplication.class); // Creating an Intent to a Broadcastreceiver

			// Canceling the PendingIntent created for the alarm
			AlarmManager recheckAlarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			// AlarmManager.cancel only matches an alarm whose PendingIntent has the same request
			// code, 54321, and an equivalent Intent.
			recheckAlarmManager.cancel(PendingIntent.getBroadcast(getApplicationContext(),
					54321, wakeUpIntent, PendingIntent.FLAG_CANCEL_CURRENT));
		}
	}

	@Override
	public void ShowVirtualKeyBoard() {
		ViewUtils.showVirturalKeyboard(getApplicationContext());
	}

	@Override
	public void HideVirtualKeyBoard() {

		// Skipped when the BG field does not exist. The high/low panel is closed together with the
		// keyboard.
		if(bgAndCarbsView.getBloodGlucoseEditText()!=null)
		{
			ViewUtils.hideVirturalKeyboard(bgAndCarbsView.getBloodGlucoseEditText());
			bgAndCarbsView.HideMeterHighLowView();
		}

	}

	@Override
	public IElogBgAndCarbsView GetElogBgAndCarbsView() {
		return bgAndCarbsView;
	}

	@Override
	public INavigationBar GetNavigationBar() {
		return navigationBar;
	}

	@Override
	public void onBackPressed() {

		// Back is ignored entirely while the connect panel is open, before the keyboard is
		// touched.
		if(connectBgMeterDialog.getVisibility() == View.VISIBLE)
		{
			return;
		}
		// Hide the virtual keyboard
		ViewUtils.hideVirturalKeyboard(bgAndCarbsView.getBloodGlucoseEditText());

		if(overlayLayout != null && overlayLayout.isOverlayLayoutVisible())
		{
			return;
		}

		// While the controller is alive and not being destroyed, back is a cancel request to the
		// controller. Only otherwise does the default back run and finish the activity.
		if (elogEntryController != null && !elogEntryController.IsDestroying()) {

            OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
			// The skip event is logged only while onboarding is incomplete and its current step ID
			// is 2.
			if(!onboardingFlowManager.IsOnboardingComplete()){

				if(onboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2){
					logOnBoardingSkipEvent();
				}
			}

			elogEntryController.OnCancelButtonClick();
		} else {
			super.onBackPressed();
		}
	}

	private void logOnBoardingSkipEvent() {

		// Builds the label "On_Boarding:Add_New_Entry_Skip" and sends it with action "click" under
		// the event "OnBoarding_AddNewEntry_Skipped".
		String label = "On_Boarding"
				+":"+"Add_New_Entry_Skip";

		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", label);
		getAnalyticsInstance().logEvent("OnBoarding_AddNewEntry_Skipped", bundle);
	}

	@Override
	public void ShowInsulinView(String displayInsulion) {

	}

	@Override
	public void HideInsulinView() {

	}

	@Override
	public void NavigateToFoodDiaryView(DiabetesElogEntry diabetesElogEntry)
	{
		isLaunchingDialog = true;
		bgAndCarbsView.HideMeterHighLowView();
		startActivity(new Intent(mDsmApplication, FoodDiaryActivity.class));
	}

	@Override
	public void RemoveElogView()
	{
		// Both controllers are unregistered before finish. onDestroy then runs OnDestroy to
		// release the views.
		mDsmApplication.removeController("FeedBackVisitorController");
		mDsmApplication.removeController("ElogEntryController");
		isPaused = false;
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Android calls this before onResume. Clearing isPaused here means the resume after a
		// returning picker or popup does not offer the time-sync popup.
		mDsmApplication.setCurrentActivity(this);

		isPaused = false;
		isLaunchingDialog = false;

		DateTimeAdapter selectedDateTime = null;
		switch(requestCode){
			case 2:
				if (resultCode == RESULT_OK) {
					// A date and time is read only on RESULT_OK. A cancelled picker leaves the
					// entry unchanged.
					selectedDateTime = (DateTimeAdapter) data.getParcelableExtra("SelectedDateTimeInPicker");
					elogEntryController.OnDateTimeSetButtonClick(selectedDateTime);
				}
				break;
			case 3:
				if(resultCode == RESULT_OK)
				{
					elogEntryController.OnSaveButtonClick();
				}
				else
				{
					elogEntryController.OnCancelDialogNoButtonClick();
				}
				break;
			case 4:
				elogEntryController.ResetBloodGlucoseValue();
				break;
			case 5:
				if(resultCode == RESULT_CANCELED)
				{
					elogEntryController.UpdateLatestObservationDateTime();
				}
				break;
		}
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		System.out.println("ElogView : OS OnDestroy Called....");
		// Passes the system destroy on to the view-level cleanup that the presenter contract also
		// exposes.
		OnDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// Returns early when the application reference was never set.
		if(mDsmApplication == null) {
			return;
		}


		// Child views and the notes fragment are destroyed first. Then the view trees are unbound
		// and the references dropped, so later calls that use elogEntryController or navigationBar
		// find null.
		if(navigationBar != null)
		{
			navigationBar.OnDestroy();
		}
		if(bgAndCarbsView != null)
		{
			bgAndCarbsView.OnDestroy();
		}
		if (notesFragment != null) {
			notesFragment.OnDestroy();
			notesFragment = null;
		}
		
		ViewUtils.UnbindReferences(navigationBar);
		ViewUtils.UnbindReferences(elogRootLayout);
		elogEntryController = null;
		navigationBar = null;
		elogRootLayout = null;
		feedBackVisitorController = null;
		feedbackVisitor = null;
		overlayLayout = null;
	}

	@Override
	public Presenter GetPresenter() {
		// Null once OnDestroy has run.
		return elogEntryController;
	}

	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

}
