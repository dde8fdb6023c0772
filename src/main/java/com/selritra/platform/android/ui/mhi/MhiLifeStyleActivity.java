/*
 * Lifestyle screen acting as the view for its controller. onCreate registers the controller,
 * builds the layout and asks the controller to load. The controller then creates item views
 * through CreateMhiItemView and hands them back to ShowLifeStyleView for display. Navigation to
 * tobacco usage and to weight and height history, the progress loader and the popups all start at
 * the controller's request. The back key, the back button and an OK result from the error popup
 * all go to the controller's back handler.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiLifeStyleController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IMhiItemView;
import com.selritra.mobile.diabetes.views.IMhiLifeStyleView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class MhiLifeStyleActivity extends DsmActivity implements IMhiLifeStyleView {

	private View rootView;
	private NavigationBar navigationBar;
	private MhiLifeStyleController controller;
	private LinearLayout lifeStyleContainer;

	/** {@inheritDoc}} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the inherited SQL-lost flag is set, the screen closes without registering a
		// controller.
		if (!mIsSqlEnvironmentLost) {
			initController();
			initViews();
		} else { // SQL Environment lost
			finish();
			return;
		}
	}

	/** {@inheritDoc}} */
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the screen name on every resume, not only on creation.
		setCurrentScreen("Lifestyle");
	}
	
	/**
	 * Creates the controller instance for this screen and adds it to the controller bucket
	 */
	private void initController() {
		controller = new MhiLifeStyleController(this);
		// This key must match the one removed in OnDestroy.
		mDsmApplication.registerController("MhiLifeStyleController", controller);
	}

	/**
	 * Creates all view instances and adds them to the view hierarchy. <br>
	 * <b>Views created:</b>
	 * <ul> GNB</ul>
	 * 
	 */
	private void initViews() {
		setContentView(R.layout.activity_mhi_life_style);
		rootView = (View) findViewById(R.id.mhi_relativelayout_for_itself);
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		lifeStyleContainer = (LinearLayout) findViewById(R.id.mhi_life_stlye_view);
		navigationBar.setTitle(getResources().getString(R.string.mhi_label_LIFESTYLE));
		
		navigationBar.mBackButton.setVisibility(View.VISIBLE);
		navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		// Called last so the navigation bar and container exist before the controller calls back.
		controller.OnViewLoaded();
	}

	/** {@inheritDoc} */
	@Override
	public void ShowLifeStyleView(IWDObjectList lifeStyleItems) {
		lifeStyleContainer.setVisibility(View.VISIBLE);
		// Old children are cleared first, so repeated calls replace the items instead of
		// appending.
		lifeStyleContainer.removeAllViews();
		
		for (int index = 0; index < lifeStyleItems.Count(); index++) {
			// Each list item must be a LifeStyleMhiItemView, such as one made by
			// CreateMhiItemView, or the cast fails.
			LifeStyleMhiItemView view = (LifeStyleMhiItemView) lifeStyleItems.GetItem(index);
			lifeStyleContainer.addView(view);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void NavigateToTobaccoUsageView() {
		Intent intent = new Intent(mDsmApplication, MhiTobaccoUsageActivity.class);
		startActivity(intent);
	}

	/** {@inheritDoc} */
	@Override
	public IMhiItemView CreateMhiItemView(int observationId) {
		// Built with the application object as its context, not this activity.
		return new LifeStyleMhiItemView(mDsmApplication, observationId);
	}

	/** {@inheritDoc} */
	@Override
	public void NavigateToMhiListView() {
		finish();
	}

	/** {@inheritDoc} */
	@Override
	public void HideProgressView() {
		if (sLoadingDialog != null && sLoadingDialog.isShowing())
			sLoadingDialog.dismiss();
	}

	/** {@inheritDoc} */
	@Override
	public void ShowProgressView(String message) {
		// Uses the static loader shared by DsmActivity screens; HideProgressView dismisses
		// whichever loader was stored last.
		sLoadingDialog = new ProgressDialog(this);
		sLoadingDialog.setMessage(message);
		sLoadingDialog.setCancelable(false);
		sLoadingDialog.setIndeterminate(true);
		sLoadingDialog.show();
	}

	/** {@inheritDoc} */
	@Override
	public void ShowInformationDialog(IDialogAttributes infoDialogAttributes) {
		Intent infoActivityIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        infoActivityIntent.putExtra("DialogAttributes", (Parcelable)infoDialogAttributes);
		// Started without a result, so closing the information popup triggers nothing here, unlike
		// the error popup.
		startActivity(infoActivityIntent);
	}

	/** {@inheritDoc}} */
	@Override
	public void ShowErrorDialog(IDialogAttributes errorDialogAttributes) {
		Intent errorActivityIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        errorActivityIntent.putExtra("DialogAttributes", (Parcelable)errorDialogAttributes);
        startActivityForResult(errorActivityIntent, 1);
	}

	/** {@inheritDoc}} */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Marks this activity as current again before the controller is called.
		mDsmApplication.setCurrentActivity(this);
		switch (requestCode) {
		case 1: // error dialog
			// RESULT_OK from the error popup (request code 1) leads to the same handler as the
			// back key.
			if (resultCode == Activity.RESULT_OK) 
				controller.OnBackButtonClick();
			break;

		default:
			break;
		}
	}

	/** {@inheritDoc}} */
	@Override
	public void onBackPressed() {
		controller.OnBackButtonClick();

	}

	/** {@inheritDoc}} */
	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	/** {@inheritDoc} */
	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		OnDestroy();
	}

	/** {@inheritDoc}} */
	@SuppressWarnings("deprecation")
	@Override
	public void OnDestroy() {
		navigationBar = null;
		ViewUtils.UnbindReferences(rootView);
		rootView = null;
		// Same key as initController, so the registry drops this screen's controller.
		mDsmApplication.removeController("MhiLifeStyleController");
		controller = null;

	}

	/** {@inheritDoc} */
	@Override
	public void NavigateToHistoryView(int measureType, MhiLifeStyleController controller) {
		
		Intent intent = new Intent(mDsmApplication, MhiWeightAndHeightHistoryActivity.class);
		// Only measureType is sent to the history screen, under the INTENT_EXTRA_VIEW_MODE key.
		intent.putExtra("INTENT_EXTRA_VIEW_MODE", measureType);
		startActivity(intent);
		
	}

}
