/*
 * Activity that is the view side of WeeklyChallengeCarouselController. onCreate builds and
 * registers the controller, then inflates the layout, wires the clicks and page listener, and
 * finally tells the controller the view is loaded. The controller drives the screen back through
 * the view interface methods: carousel content, loading dialog, result dialogs and navigation.
 * Result dialogs run as PopUpDialog activities under request codes 1, 2 and 3, and
 * onActivityResult routes their outcomes back to the controller. Commit and skip clicks log an
 * analytics event before forwarding. OnDestroy tears down the adapter, the indicator and the
 * controller registration.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.CirclePageIndicator;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.WeeklyChallengeCarouselController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IWeeklyChallengeCarouselView;
import com.selritra.mobile.diabetes.views.IWelcomeMessageItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.MedicationManagedListActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class WeeklyChallengeCarouselActivity
 extends DsmActivity
 implements View.OnClickListener , IWeeklyChallengeCarouselView {
	
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private WeeklyChallengeCarouselAdapter carouselAdapter;
	private Button commitButton;
	private WeeklyChallengeCarouselItemView carouselItemView;
	private TextView skipText;
	public View mView;

	
	public WeeklyChallengeCarouselController mWeeklyChallengeCarouselController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the SQL environment is lost, the activity finishes before a controller or views
		// exist, so later callbacks see null fields.
		if( mIsSqlEnvironmentLost ){
			finish();
			return;
		}

		// The controller must exist first, because loadView installs listeners that call it and
		// ends by calling OnViewLoaded.
		loadController();
		loadView();
	}

	public void loadController()
	{

		mWeeklyChallengeCarouselController = new WeeklyChallengeCarouselController(this);

		// OnDestroy removes the controller under this same key.
		mDsmApplication.registerController("WeeklyChallengeCarouselController", mWeeklyChallengeCarouselController);
	}

	public void loadView()
	{
		setContentView(R.layout.activity_weekly_challenge_carousel);
		Window window = this.getWindow();
		// SYSTEM_UI_FLAG_VISIBLE sets no flags, so any hiding flags are cleared and the status bar
		// shows with the colour set next.
		window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));

		mView = findViewById(R.id.welcome_relativelayout_for_itself);

		commitButton = (Button)findViewById(R.id.weekly_challenge_button_for_committ_challenge);
		commitButton.setOnClickListener(this);

		viewPager = (ViewPager)findViewById(R.id.weekly_challenge_viewpager_for_carousel);
		pageIndicator = (CirclePageIndicator)findViewById(R.id.weekly_challenge_circlepageindicator_for_carousel);
		skipText = (TextView) findViewById(R.id.skip_text);
		skipText.setOnClickListener(this);

		viewPager.addOnPageChangeListener(
				new ViewPager.OnPageChangeListener()
				{
					@Override
					public void onPageSelected(int position)
					{
						// Reports each newly selected page index so the controller can track the
						// carousel position.
						mWeeklyChallengeCarouselController.OnCarouselSrolledTo(position);
					}


					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {}

					@Override
					public void onPageScrollStateChanged(int arg0) {}
				}
				);

		// Called last so that any view callbacks the controller makes find viewPager,
		// pageIndicator and the buttons already assigned.
		mWeeklyChallengeCarouselController.OnViewLoaded();
	}

	private void logSkipEvent(){

		String labelSkip = null;
		// The label prefix depends on onboarding state. For example, after onboarding is complete
		// the label is "Home:Weekly_Challenge_Skip".
		if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete())
			labelSkip = "On_Boarding";
		else
			labelSkip = "Home";
		Bundle bundle = new Bundle();
		bundle.putString("action","click");
		bundle.putString("label", labelSkip + ":Weekly_Challenge_Skip");
		DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		// The user property is set only when both external ids are present.
		if((PreferenceUtils.getExternalAccountid()!=null) && (PreferenceUtils.getExternalUserid()!=null)){
			analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		// The event goes through getAnalyticsInstance, not through analyticsUtils, which is used
		// only for the user property.
		getAnalyticsInstance().logEvent("OnBoarding_WeeklyChallengeSkipped",bundle);
	}

	private void logCommitEvent(){

		String labelCommit;
		if(!BaseController.sOnboardingFlowManager.IsOnboardingComplete())
			labelCommit = "On_Boarding";
		else
			labelCommit = "Home";
		Bundle bundle = new Bundle();
		bundle.putString("action","click");
		bundle.putString("label", labelCommit + ":Weekly_Challenge_Commit");
		DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if((PreferenceUtils.getExternalAccountid()!=null) && (PreferenceUtils.getExternalUserid()!=null)){
			analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		getAnalyticsInstance().logEvent("OnBoarding_WeeklyChallengeEnrolled",bundle);
	}

	@Override
	public void onClick(View v) {
		// Analytics is logged before the controller call in both branches.
		if(v.getId() == R.id.weekly_challenge_button_for_committ_challenge){
			logCommitEvent();
			mWeeklyChallengeCarouselController.OnCommitButtonClick();
		}
		else if (v.getId() == R.id.skip_text) {
			logSkipEvent();
			mWeeklyChallengeCarouselController.OnSkipOrCloseButtonClick();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match the dialogs launched below: 1 is the plain success dialog, 2 is
		// the success dialog with options, and 3 is the network error dialog.
		switch(requestCode) {
		case 1:
			{
				if(resultCode == RESULT_OK)
				{
					// Confirming the plain success dialog is handled the same as skipping or
					// closing.
					mWeeklyChallengeCarouselController.OnSkipOrCloseButtonClick();
				}
			}
			break;

		case 2:
			{
				if(resultCode == RESULT_OK)
				{
					// For the options dialog, OK leads to adding medication and cancel leads to
					// the skip or close flow; any other result code is ignored.
					mWeeklyChallengeCarouselController.OnAddMedicationButtonClick();
				}
				else if(resultCode == RESULT_CANCELED)
				{
					mWeeklyChallengeCarouselController.OnSkipOrCloseButtonClick();
				}
			}
			break;
		case 3:
			if(resultCode == RESULT_OK)
			{
				// Only OK retries; any other result from the network error dialog does nothing
				// here.
				mWeeklyChallengeCarouselController.OnNetworkErrorDialogRetryButtonClick();
			}
		default:
			break;

		}
	}

	@Override
	public IWelcomeMessageItemView CreateWeeklyChallengeCarouslItem(String heading, String imageNamePath, String decription)
	{
		// The field always holds the latest item built, and the returned view is what the
		// controller keeps in the carousel list.
		carouselItemView = new WeeklyChallengeCarouselItemView(this);

		carouselItemView.SetImageResource(imageNamePath);
		carouselItemView.SetFeatureTitle(heading);
		carouselItemView.SetMessage(decription);

		return carouselItemView;
	}

	@Override
	public void SetCarouselContent(IWDObjectList data)
	{
		// A new adapter is built on each call. The indicator is attached after the data is set, so
		// it sees the final page count.
		carouselAdapter = new WeeklyChallengeCarouselAdapter();
		viewPager.setAdapter(carouselAdapter);

		carouselAdapter.updateDataSet(data);

		pageIndicator.setViewPager(viewPager);

	}

	@Override
	public void ShowLoadingView()
	{
		// sLoadingDialog is not cancellable, so it stays up until HideLoadingView dismisses it.
		sLoadingDialog = new ProgressDialog(this);
		sLoadingDialog.setMessage(getResources().getString(R.string.WEEKLY_CHALLENGE_LOADING_VIEW_MESSAGE));
		sLoadingDialog.setCancelable(false);
		sLoadingDialog.setIndeterminate(true);

		sLoadingDialog.show();
	}

	@Override
	public void HideLoadingView()
	{
		// Dismisses only a dialog that exists and is showing, so calling this with no dialog open
		// does nothing.
		if(sLoadingDialog != null && sLoadingDialog.isShowing())
		{
			sLoadingDialog.dismiss();
		}
	}

	@Override
	public void ShowChallengeStartSuccessDialog(IDialogAttributes dlgAttr)
	{
		// The cast requires the controller to pass the platform DialogAttributes implementation.
		DialogAttributes dialogAttributes = (DialogAttributes)dlgAttr;
		Intent dialog = new Intent(mDsmApplication, PopUpDialog.class);
		dialog.putExtra("DialogAttributes", dialogAttributes);
		dialog.putExtra("isImageContent", true);
		dialog.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivityForResult(dialog, 1);
	}


	@Override
	public void ShowChallengeStartSuccessDialogWithOptions(IDialogAttributes dlgAttr)
	{
		DialogAttributes dialogAttributes = (DialogAttributes)dlgAttr;
		Intent dialog = new Intent(mDsmApplication, PopUpDialog.class);
		dialog.putExtra("DialogAttributes", dialogAttributes);
		dialog.putExtra("isImageContent", true);
		dialog.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		// Same as the plain success dialog, but request code 2 routes the result to the add
		// medication or close handling.
		startActivityForResult(dialog, 2);
	}

	@Override
	public void ShowNetworkErrorDialog(IDialogAttributes dlgAttr)
	{
		DialogAttributes dialogAttributes = (DialogAttributes)dlgAttr;
		Intent dialog = new Intent(this.getApplicationContext(), PopUpDialog.class);
		dialog.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		dialog.putExtra("DialogAttributes", dialogAttributes);
		startActivityForResult(dialog, 3);
	}
	
	@Override
	public void NavigateToMedPrescriptionListView()
	{
        Intent intent = new Intent(this, MedicationManagedListActivity.class);
        startActivity(intent);
        // Finishing here removes this screen from the back stack once the medication list opens.
        finish();
	}
	
	@Override
	public void NavigateToHomeView()
	{
		finish();
	}
	
	@Override
	public void ShowSkipButton() {
		skipText.setVisibility(View.VISIBLE);
	}

 //handling the back button functionality
	@Override
	public void onBackPressed()
	{
		// super is not called, so back never closes the activity by itself; the controller
		// decides. The guard covers a controller that was never created or is being destroyed.
		if(mWeeklyChallengeCarouselController != null  && !mWeeklyChallengeCarouselController.IsDestroying()){
			mWeeklyChallengeCarouselController.OnSkipOrCloseButtonClick();
		}
	}


	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	@Override
	public Presenter GetPresenter() {
		return mWeeklyChallengeCarouselController;
	}

	@Override
	protected void onDestroy() {
		// Teardown runs before the framework's own onDestroy.
		OnDestroy();
		super.onDestroy();
	}

	@Override
	public void OnDestroy() {
		// Destroying the adapter also destroys every carousel item view; detaching the indicator
		// drops its pager reference.
		if( carouselAdapter != null ) carouselAdapter.onDestroy();
		if( pageIndicator != null ) pageIndicator.setViewPager( null );

		mDsmApplication.removeController("WeeklyChallengeCarouselController");

		viewPager = null;
		pageIndicator = null;
		commitButton = null;

		ViewUtils.UnbindReferences( mView );
		mView = null;
		mWeeklyChallengeCarouselController = null;
	}
}
