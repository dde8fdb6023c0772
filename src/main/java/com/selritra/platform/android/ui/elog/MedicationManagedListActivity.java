/*
 * Shows the user's managed medications in an expandable list and passes each user action to a
 * MedicationManagedListController. The controller calls back through the IMedicationManagedView
 * methods to fill the list, show or hide the add button, or open the prescription, video and
 * player screens. onCreate builds the controller from intent extras and registers it under a
 * string key, then inflates the layout. The controller therefore exists before initViews tells it
 * the view is loaded. onDestroy unregisters that key and nulls the controller and views, and
 * onBackPressed ignores presses once the controller is gone.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionEntryController;
import com.selritra.mobile.diabetes.controllers.MedicationManagedListController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.views.IMedicationManagedView;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.medprescription.MedPrescriptionEntryActivity;
import com.selritra.platform.android.ui.medprescription.VideoListActivity;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Shows the list of managed medications and lets the user add or edit
 * prescriptions.
 */
public class MedicationManagedListActivity extends DsmActivity implements
		View.OnClickListener, IMedicationManagedView {
	MedicationManagedListAdapter adapter;
	private NavigationBar navigationBar;
	private MedicationManagedListController controller;
	private ExpandableListView medicationListView;
	/**
	 * Read from the MED_LIST_TYPE extra, defaulting to 0, and handed to both the controller and
	 * the adapter so they work with the same list type.
	 */
	private int medListType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing here skips loadController and initViews, so no controller is registered and
		// the views are never inflated; Android then goes straight to onDestroy, where OnDestroy
		// copes with the null navigation bar.
		if (mIsSqlEnvironmentLost) {
			finish();
			return;
		}
		loadController();
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		navigationBar.attachToController();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes the screen when it comes back with no medications left; otherwise it records
		// itself as the application's current activity.
		if (controller != null && controller.isMedicationListEmpty()) {
			finish();
		} else {
			((DsmApplication) getApplication()).setCurrentActivity(this);
		}
	}

	/**
	 * Missing extras fall back to list type 0, no add-prescription view, and launch mode -1. The
	 * registration key must match the one removed in OnDestroy.
	 */
	public void loadController() {
		medListType = getIntent().getIntExtra("MED_LIST_TYPE", 0);
		boolean showAddPrescriptionBtn = getIntent().getBooleanExtra(
				"SHOW_ADD_PRESCRIPTION_VIEW",
				false);
		int mLaunchMode = getIntent().getIntExtra(
				"INTENT_EXTRA_LAUNCH_MODE", -1);
		controller = new MedicationManagedListController(MedicationManagedListActivity.this, medListType, showAddPrescriptionBtn,
				mLaunchMode);
		mDsmApplication.registerController(
				"MedicationManagedListController",
				controller);
	}

	/**
	 * OnViewLoaded runs last, after the list view and header are bound, because the controller may
	 * call back into ShowMedicationView or the button methods straight away.
	 */
	private void initViews() {
		setContentView(R.layout.activity_medication_managed_list);
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		medicationListView = (ExpandableListView) findViewById(R.id.medication_list_view_listview_for_medicationlist);
		// set the right side button images
		navigationBar.mRightButtonImage.setVisibility(View.VISIBLE);
		navigationBar.mRightButtonImage.setImageResource(R.drawable.icon_add);
		navigationBar.mRightButtonImage.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						controller.OnAddMedicationButtonClick();

					}
				});

		// backbutton
		navigationBar.mBackButton.setVisibility(View.VISIBLE);
		navigationBar.mBackButton.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Routes through onBackPressed so the onboarding skip event is also logged
						// for the header back button.
						onBackPressed();
					}
				});
		controller.OnViewLoaded();

	}

	@Override
	public void SetTitle(String title) {
		navigationBar.setTitle(title);
	}

	@Override
	public INavigationBar GetNavigationBar() {
		return navigationBar;
	}

	@Override
	public void onBackPressed() {
		if (controller == null || controller.IsDestroying())
			return;
		OnboardingFlowManager sOnboardingFlowManager = BaseController.sOnboardingFlowManager;
		// onboarding step 4 is the add medication step
		if (!sOnboardingFlowManager.IsOnboardingComplete()
				&& (sOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 4)) {
			// Logged before OnBackButtonClick, so the event is recorded ahead of any navigation
			// the controller starts.
			logSkipAddMedicationEvent();
		}
		controller.OnBackButtonClick();
	}

	private void logSkipAddMedicationEvent() {

		String action = "On_Boarding" + ":Add_Medication_Skip";
		Bundle bundle = new Bundle();
		bundle.putString("action", "click");
		bundle.putString("label", action);

		final DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		// The analytics user property is set only when both external ids are present; the skip
		// event is logged either way.
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
			dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		getAnalyticsInstance().logEvent("OnBoarding_AddMedication_MedsAddingSkip", bundle);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == navigationBar.mRightButtonImage.getId()) {
			controller.OnAddMedicationButtonClick();
		}
	}

	@Override
	public void ShowMedicationView(IWDObjectList medicationsList) {
		// The first call creates and attaches the adapter. Later calls invalidate it, swap in the
		// new list, and reattach it, so the same adapter instance is reused.
		if (adapter == null) {
			adapter = new MedicationManagedListAdapter(mDsmApplication,
					medicationsList, medListType, controller);
			medicationListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetInvalidated();
			adapter.UpdateList(medicationsList);
			medicationListView.setAdapter(adapter);
		}
		medicationListView.setVisibility(View.VISIBLE);

	}

	@Override
	public void ShowAddNewMedPrescriptionView() {
		// Launch mode 0 with no prescription id; ShowEditMedPrescriptionView sends the same mode
		// plus an id.
		Intent intent = new Intent(getApplicationContext(),
				MedPrescriptionEntryActivity.class);
		intent.putExtra(
				"intent.launch_mode",
				0);
		startActivity(intent);
	}

	@Override
	public void ShowAddMedicationButton() {
		navigationBar.mRightButtonImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideAddMedicationButton() {
		navigationBar.mRightButtonImage.setVisibility(View.INVISIBLE);

	}

	@Override
	public void ShowEditMedPrescriptionView(String prescriptionId) {
		Intent intent = new Intent(getApplicationContext(),
				MedPrescriptionEntryActivity.class);
		intent.putExtra(
				"intent.launch_mode",
				0);
		intent.putExtra(
				"intent.prescription_id",
				prescriptionId);
		startActivity(intent);
	}

	@Override
	public void ShowVideoList(int videoOnly) {
		// This local controller shadows the field. If a MedPrescriptionEntryController is
		// registered, its view is finished along with this screen before the video list opens,
		// with videoOnly passed as its launch mode.
		MedPrescriptionEntryController controller = (MedPrescriptionEntryController) mDsmApplication
				.getController("MedPrescriptionEntryController");
		if (controller != null) {
			MedPrescriptionEntryActivity addPrescription = (MedPrescriptionEntryActivity) controller
					.GetView();
			addPrescription.finish();
		}
		finish();
		Intent intent = new Intent(mDsmApplication, VideoListActivity.class);
		intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", videoOnly);
		startActivity(intent);
	}

	@Override
	public void ShowVideoView(String videoUrl) {
		Intent intent = new Intent(MedicationManagedListActivity.this, VimeoPlayerActivity.class);
		intent.putExtra("url", videoUrl);
		startActivity(intent);
	}

	@Override
	public void NavigateToPreviousView() {
		finish();
	}

	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	@Override
	public String GetClassName() {
		// Uses the runtime class, so a subclass would report its own simple name.
		return MedicationManagedListActivity.this.getClass().getSimpleName();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after the framework teardown and releases the controller and views.
		OnDestroy();
	}

	/**
	 * Unregisters the controller and releases the references to the
	 * controller and views so they can be garbage collected.
	 */
	@Override
	public void OnDestroy(){
		// Without the application reference the controller cannot be unregistered, so nothing is
		// released.
		if(mDsmApplication==null)
			return;
		if(navigationBar!=null)
			navigationBar.OnDestroy();
		mDsmApplication.removeController("MedicationManagedListController");
		controller = null;
		medicationListView = null;
		navigationBar =null;
		medicationListView = null;
	}
}
