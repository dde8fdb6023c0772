/*
 * Activity screen for editing the insulin-to-carb ratio as an insulin dose and a carbs amount.
 * onCreate builds an InsulinToCarbRatioDoseController from the ratio held by the already
 * registered MedPrescriptionInsulinController, and registers it. It then binds the views and calls
 * OnViewLoaded so the controller can fill the fields and show or hide the help video link. Each
 * field's text reaches the controller on focus loss or through its
 * InsulinToCarbRatioEditTextEventListener. Controller requests for dialogs start PopUpDialog with
 * a request code, and onActivityResult maps the answer back to a controller call or an error
 * highlight.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.InsulinToCarbRatioDoseController;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionInsulinController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IInsulinToCarbRatioDoseView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.vimeo.VimeoPlayerActivity;

public class InsulinToCarbRatioActivity extends DsmActivity implements
		OnClickListener, OnFocusChangeListener, IInsulinToCarbRatioDoseView {
	private InsulinToCarbRatioDoseController controller;
	private NavigationBar navigationBar = null;
	private ImeBackInterceptedEditText insulinValueEditText = null, carbsValueEditText = null;
	private RelativeLayout rootLayout = null;
	private View videoLinkLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the SQL environment is reported lost, the screen closes before initController and
		// initViews, so the controller and views are never created.
		if (mIsSqlEnvironmentLost) {
			finish();
			return;
		}

		initController();
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initController() {

		mDsmApplication = (DsmApplication) this.getApplication();

		MedPrescriptionInsulinController medPrescriptionController = 
				(MedPrescriptionInsulinController)mDsmApplication.getController("MedPrescriptionInsulinController");
		
		// Requires MedPrescriptionInsulinController to be registered beforehand; a null lookup
		// would throw on GetInsulinToCarbRatio.
		controller = new InsulinToCarbRatioDoseController(this,medPrescriptionController.GetInsulinToCarbRatio());
		mDsmApplication.registerController("InsulinToCarbRatioDoseController", controller);
	}

	private void initViews() {
		setContentView(R.layout.activity_insulin_to_carb_ratio);

		navigationBar = (NavigationBar) this
				.findViewById(R.id.global_app_header);
		navigationBar.setTitle(this.getResources().getString(R.string.InsulinToCarbRatioDoseView_TITLE));
		navigationBar.mRightButton.setText(this.getResources().getString(R.string.LBL_SAVE));
		// Save is handled by onClick below, matched by view id.
		navigationBar.mRightButton.setOnClickListener(this);
		
		// 左侧添加cancel按钮
		navigationBar.setLeftActionButtonLabel(this.getResources().getString(R.string.LBL_CANCEL));
		// Cancel goes through onBackPressed: it hides the keyboard and finishes without sending
		// any edit.
		navigationBar.mLeftAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		rootLayout = (RelativeLayout) this
				.findViewById(R.id.med_prescription_insulin_to_carb_ratio_relativelayout_for_itself);

		insulinValueEditText = (ImeBackInterceptedEditText) this
				.findViewById(R.id.med_prescription_insulin_to_carb_ratio_editext_for_insulinvalue);
		carbsValueEditText = (ImeBackInterceptedEditText) this
				.findViewById(R.id.med_prescription_insulin_to_carb_ratio_editext_for_carbsvalue);

		// Focus loss is one of the two ways a field's text reaches the controller; see
		// onFocusChange.
		insulinValueEditText.setOnFocusChangeListener(this);
		carbsValueEditText.setOnFocusChangeListener(this);
		
		// field index: 0 = insulin value, 1 = carbs value
		InsulinToCarbRatioEditTextEventListener insulinValueListener = 
				new InsulinToCarbRatioEditTextEventListener(insulinValueEditText,controller,0);
		
		// Each listener registers itself on its field in its constructor, so these locals need not
		// be kept.
		InsulinToCarbRatioEditTextEventListener carbsValueListener = 
				new InsulinToCarbRatioEditTextEventListener(carbsValueEditText,controller,1);
		
		// ShowHelpLabel and HideHelpLabel toggle this row later. A tap on its label goes to the
		// controller, which can answer through ShowVideo.
		videoLinkLayout = (View)this.findViewById(R.id.icr_video_link_relativelayout);
		TextView vidoeLinkText = (TextView)videoLinkLayout.findViewById(R.id.global_video_link_textview_for_label);
		vidoeLinkText.setText(this.getResources().getString(R.string.InsulinToCarbRatioDoseView_VIDEO_LINK_TEXT));
		vidoeLinkText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.OnVideoLinkClicked();
			}
		});
		
		// Called last so the controller can fill the fields and set the help label once every view
		// is bound.
		controller.OnViewLoaded();
	}

	/****************************************************
	 * interface functions of IInsulinToCarbRatioDoseView *
	 ****************************************************/

	public void SetInsulinDoseValue(String insulinDose) {
		insulinValueEditText.setText(insulinDose);
	}

	public void SetCarbValue(String carb) {
		carbsValueEditText.setText(carb);
	}
	
	/*****************************
	 * interface functions of IView *
	 *****************************/
	@Override
	public void ShowErrorDialog(IDialogAttributes attributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		// Started without a request code, so this dialog's result never reaches onActivityResult.
		startActivity(intent);
	}

	@Override
	public void ShowMedPrescriptionEntryView() {
		finish();
	}

	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/*******************************
	 * interface functions of OnClickListener *
	 *******************************/
	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		// Clearing focus fires onFocusChange for the focused field, so its last edit reaches the
		// controller before OnDoneButtonClicked runs.
		if (viewId == R.id.navigationbar_button_for_rightsideaction) { // Done
			carbsValueEditText.clearFocus();
			insulinValueEditText.clearFocus();
			ViewUtils.hideVirturalKeyboard(insulinValueEditText);
			controller.OnDoneButtonClicked();
			return;
		}
	}

	/************************************
	 * interface functions of OnFocusChangeListener *
	 ************************************/
	@Override
	public void onFocusChange(View view, boolean hasFocus) {		
		// Only focus loss commits text, and the view id picks the insulin or carbs handler. For
		// example, leaving the carbs field with "15" calls OnCarbsEditCompleted("15").
		if(!hasFocus){
			if(view.getId() == R.id.med_prescription_insulin_to_carb_ratio_editext_for_insulinvalue){
				controller.OnInsulinDoseEditCompleted(this.insulinValueEditText.getText().toString());	
			}else if(view.getId() == R.id.med_prescription_insulin_to_carb_ratio_editext_for_carbsvalue){
				controller.OnCarbsEditCompleted(this.carbsValueEditText.getText().toString());
			}
		}
	}

	@Override
	public void ShowConfirmationDialog(IDialogAttributes attributes){
		Intent intent = new Intent(getApplicationContext(),
				PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable)attributes);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// The activity registers itself again as current with the application on return from the
		// pop-up.
		mDsmApplication.setCurrentActivity(this);

		ImeBackInterceptedEditText textField = null;
		
		// The request codes match the dialog methods: 1 for confirmation, 2 for invalid dose, 3
		// for invalid carbs, and 4 for carbs less than the insulin dose.
		switch (requestCode) {
		case 1: // confirmation dialog
			// Yes on the confirmation re-enters OnDoneButtonClicked. Any other result goes to the
			// No handler.
			if (resultCode == RESULT_OK) {
				controller.OnDoneButtonClicked();
			} else {
				controller.OnConfirmationDialogNoButtonClick();
			}
			return;
			
		case 2: // invalid dose
			if (resultCode == RESULT_OK) {
				textField = this.insulinValueEditText;
			}
			break;

		case 3: // invalid carbs
			if (resultCode == RESULT_OK) {
				textField = this.carbsValueEditText;
			}
			break;

		case 4: // ICR carbs less than insulin dose
			// A Yes is passed to the controller. Any other result marks both fields, since the
			// message concerns the pair.
			if (resultCode == RESULT_OK) {
				controller.OnYesButtonClickedOfThresholdCorrectionBgLessThanInsulinErrorDialog();
			} else {
				this.showErrorBackground(this.insulinValueEditText);
				this.showErrorBackground(this.carbsValueEditText);
			}
			return;
		default:
			break;
		}

		// Reached only for codes 2 and 3 or an unknown code. Only an OK on 2 or 3 leaves a field
		// to mark.
		if (textField == null)
			return;

		showErrorBackground(textField);

	}
	
	@Override
	public void onBackPressed() {
		ViewUtils.hideVirturalKeyboard(insulinValueEditText);
		ShowMedPrescriptionEntryView();
	}

	@Override
	public void ShowInvalidDoseErrorDialog(IDialogAttributes attributes) {
		Intent intent = new Intent(getApplicationContext(),
				PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		startActivityForResult(intent, 2);
	}

	@Override
	public void ShowInvalidIcrCarbsErrorDialog(IDialogAttributes attributes) {
		Intent intent = new Intent(getApplicationContext(),
				PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		startActivityForResult(intent, 3);
	}
	
	@Override
	public void ShowIcrCarbsLessThanInsulinDoseDialog(IDialogAttributes attributes){
		Intent intent = new Intent(getApplicationContext(),
				PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		startActivityForResult(intent, 4);
	}
	
	@SuppressWarnings("deprecation")
	private void showErrorBackground(ImeBackInterceptedEditText textField){
		final int sdkVersion = Build.VERSION.SDK_INT;

		GradientDrawable shapedrawableOfRectForLoseFocusAndError = 
				(GradientDrawable) this
														.getApplicationContext()
														.getResources()
														.getDrawable(R.drawable.med_prescription_rect_shapedrawable_as_edittext_background_for_error_v221);

		// Below Jelly Bean setBackground does not exist, so the deprecated setBackgroundDrawable
		// is used there.
		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			textField
					.setBackgroundDrawable(shapedrawableOfRectForLoseFocusAndError);
		} else {
			textField
					.setBackground(shapedrawableOfRectForLoseFocusAndError);
		}
	}

	@Override
	public void ShowVideo(String url) {
		// Opens the player in a new activity with the given URL under the "url" extra; nothing
		// comes back to onActivityResult.
		Intent videoPlayer = new Intent(this, VimeoPlayerActivity.class);
        videoPlayer.putExtra("url", url);
        this.startActivity(videoPlayer);
	}
	
	@Override
	public void ShowHelpLabel() {
		// GONE in HideHelpLabel removes the row from layout entirely, whereas INVISIBLE would keep
		// its space.
		videoLinkLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideHelpLabel() {
		videoLinkLayout.setVisibility(View.GONE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Custom cleanup runs after the framework's onDestroy.
		this.OnDestroy();
	}

	@Override
	public void OnDestroy() {

		// initController assigns mDsmApplication in this class, and cleanup is skipped while it is
		// null.
		if ((mDsmApplication) == null) {
			return;
		}

		if (navigationBar != null) {
			navigationBar.OnDestroy();
		}
		navigationBar = null;
		insulinValueEditText = null;
		carbsValueEditText = null;
		ViewUtils.UnbindReferences(rootLayout);
		rootLayout = null;

	}
}
