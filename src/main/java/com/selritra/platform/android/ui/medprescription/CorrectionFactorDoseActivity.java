/*
 * Activity screen for editing a correction-factor dose as three numeric fields: insulin dose, BG
 * correction and BG threshold. onCreate builds a CorrectionFactorDoseController from the
 * correction factor held by the MedPrescriptionInsulinController already registered with the
 * application, and registers it. It then binds the views and calls OnViewLoaded so the controller
 * can push values back through the Set methods. Each field reports its text to the controller when
 * it loses focus, or when its keyboard is submitted or closed. The controller answers with
 * requests for PopUpDialog screens, whose results come back by request code in onActivityResult.
 * Cancel and back only close the screen, while Save first clears focus so the pending edit reaches
 * the controller before OnDoneButtonClicked.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CorrectionFactorDoseController;
import com.selritra.mobile.diabetes.controllers.MedPrescriptionInsulinController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.views.ICorrectionFactorDoseView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

public class CorrectionFactorDoseActivity extends DsmActivity implements
		OnClickListener, OnFocusChangeListener, ICorrectionFactorDoseView {
	/**
	 * Created once per screen in initController; every field edit, button press and dialog answer
	 * on this screen is routed to it.
	 */
	private CorrectionFactorDoseController controller;
	private ScrollView scrollView = null;
	private NavigationBar navigationBar = null;
	private TextView doseExampleTextView = null;
	private TextView bgThresholdTrailingLabel = null;
	private ImeBackInterceptedEditText doseValueEditText = null,
			bgCorrectionEditText = null, bgThresholdEditText = null;
	private DsmApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the SQL environment is reported lost, the screen closes before initController and
		// initViews, so the controller, application and view fields stay null; OnDestroy checks
		// application for this reason.
		if (mIsSqlEnvironmentLost) {
			finish();
			return;
		}

		// The controller must exist before initViews, because the field listeners capture it there
		// and OnViewLoaded is called at the end of initViews.
		initController();
		initViews();
	}

	private void initController() {

		application = (DsmApplication) this.getApplication();

		// Requires MedPrescriptionInsulinController to be registered beforehand; a null lookup
		// would throw on GetCorrectionFactor.
		MedPrescriptionInsulinController parentcontroller = (MedPrescriptionInsulinController) application
				.getController("MedPrescriptionInsulinController");
		controller = new CorrectionFactorDoseController(this,
				parentcontroller.GetCorrectionFactor());
		application.registerController("CorrectionFactorDoseController",
				controller);

	}

	private void initViews() {
		setContentView(R.layout.activity_correction_factor);
		scrollView = (ScrollView) this
				.findViewById(R.id.correction_factor_dose_view_relative_layout_for_itself);

		navigationBar = (NavigationBar) this
				.findViewById(R.id.global_app_header);
		navigationBar.setTitle(this.getResources().getString(
				R.string.CorrectionFactorDoseView_TITLE));
		navigationBar.mRightButton.setText(this.getResources().getString(
				R.string.LBL_SAVE));
		// The activity itself handles the Save button, and onClick tells it apart by view id.
		navigationBar.mRightButton.setOnClickListener(this);

		doseExampleTextView = (TextView) this
				.findViewById(R.id.correction_factor_dose_view_textview_for_example_text);

		bgThresholdTrailingLabel = (TextView) this
				.findViewById(R.id.correction_factor_dose_view_textview_for_bg_threshold_trailing_label);

		// 左侧添加cancel按钮
		navigationBar.setLeftActionButtonLabel(this.getResources().getString(
				R.string.LBL_CANCEL));
		// Cancel goes through onBackPressed, so it hides the keyboard and finishes without passing
		// any edit to the controller.
		navigationBar.mLeftAction.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		doseValueEditText = (ImeBackInterceptedEditText) this
				.findViewById(R.id.correction_factor_dose_view_editext_for_dose_value);

		bgCorrectionEditText = (ImeBackInterceptedEditText) this
				.findViewById(R.id.correction_factor_dose_view_editext_for_bg_correction);
		bgThresholdEditText = (ImeBackInterceptedEditText) this
				.findViewById(R.id.correction_factor_dose_view_editext_for_bg_threshold);

		// Focus loss is one of the two ways a field's text reaches the controller; see
		// onFocusChange.
		doseValueEditText.setOnFocusChangeListener(this);
		bgCorrectionEditText.setOnFocusChangeListener(this);
		bgThresholdEditText.setOnFocusChangeListener(this);

		// field index: 0 = insulin dose, 1 = BG correction, 2 = BG threshold
		CorrectionFactorDoseEditTextEventListener doseValueListener = new CorrectionFactorDoseEditTextEventListener(
				doseValueEditText, controller, 0);
		
	
		// Each listener registers itself on its field in its constructor, so the field views hold
		// it and these locals need not be kept.
		CorrectionFactorDoseEditTextEventListener bgCorrectionListener = new CorrectionFactorDoseEditTextEventListener(
				bgCorrectionEditText,
				controller,
				1);
		
		
		CorrectionFactorDoseEditTextEventListener bgThresholdListener = new CorrectionFactorDoseEditTextEventListener(
				bgThresholdEditText,
				controller,
				2);
		
		// Set after the dose listener registered itself, so this replaces that listener's touch
		// handling for the dose field. A touch now only clears the background, removing any error
		// highlight, and returns false so the EditText handles the touch normally.
		doseValueEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setBackgroundColor(Color.TRANSPARENT);// 设置透明
				return false;
			}
		});
		// This likewise replaces the dose listener's editor-action handler. Next moves focus to BG
		// correction, and the resulting focus loss reports the dose through onFocusChange. Other
		// actions return false and get the default handling.
		doseValueEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_NEXT){
					bgCorrectionEditText.requestFocus();
					return true;
				}
				return false;
			}
		});
		 
		
		// Next on BG correction moves focus to the threshold field. The threshold field keeps its
		// listener's Done and Enter handling, since no handler replaces it.
		bgCorrectionEditText.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_NEXT){
					bgThresholdEditText.requestFocus();
					return true;
				}
				return false;
			}
		});
		
		// Called last so the controller can fill the fields, example text and unit label through
		// the setters below once every view is bound.
		controller.OnViewLoaded();
	}

	/****************************************************
	 * interface functions of ICorrectionFactorDoseView *
	 ****************************************************/

	public void SetDoseExample(String doseExample) {
		doseExampleTextView.setText(doseExample);
	}

	public void SetInsulinDose(String insulinDose) {
		doseValueEditText.setText(insulinDose);
	}

	public void SetBGCorrection(String bgCorrection) {
		bgCorrectionEditText.setText(bgCorrection);
	}

	public void SetBGThreshold(String bgThreshold) {
		bgThresholdEditText.setText(bgThreshold);
	}

	public void SetBGThresholdUom(String uom) {
		bgThresholdTrailingLabel.setText(uom);
	}

	/**
	 * keyboardType 1 gives whole-number entry and 2 gives decimal entry. Any other value leaves
	 * the input type unchanged, but the length limit below is still applied to both fields.
	 */
	@SuppressWarnings("deprecation")
	public void SetKeyBoardTypeAndMaxInputLengthForBGCorrectionAndBGThreshold(
			int keyboardType, int maxInputLength) {
		switch (keyboardType) {
		case 1:// int
			bgCorrectionEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			bgThresholdEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:// double
			bgCorrectionEditText.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			bgThresholdEditText.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// In European locales a comma may be the decimal separator, so the digits listener
			// accepts both '.' and ','. setRawInputType comes after setKeyListener because
			// setKeyListener also resets the input type; the raw call restores a numeric, decimal,
			// signed keyboard without replacing the key listener.
			if (AppSupportResource.IsEuropeanCountry()) {
				bgCorrectionEditText.setKeyListener(DigitsKeyListener
						.getInstance("0123456789.,"));
				bgCorrectionEditText
						.setRawInputType(InputType.TYPE_CLASS_NUMBER
								| InputType.TYPE_NUMBER_FLAG_DECIMAL
								| InputType.TYPE_NUMBER_FLAG_SIGNED);
				bgThresholdEditText.setKeyListener(DigitsKeyListener
						.getInstance("0123456789.,"));
				bgThresholdEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER
						| InputType.TYPE_NUMBER_FLAG_DECIMAL
						| InputType.TYPE_NUMBER_FLAG_SIGNED);
			}
			break;
		default:
			break;
		}

		// Each new array replaces any earlier filters. With maxInputLength 5, "123.4" fits and a
		// sixth character is rejected.
		bgCorrectionEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxInputLength) });
		bgThresholdEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				maxInputLength) });
	}

	/***********************************
	 * interface functions of OnClick *
	 ***********************************/
	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		// Clearing focus on all three fields fires onFocusChange for whichever one was focused, so
		// its last edit reaches the controller before OnDoneButtonClicked runs.
		if (viewId == R.id.navigationbar_button_for_rightsideaction) { // Done
			bgThresholdEditText.clearFocus();
			doseValueEditText.clearFocus();
			bgCorrectionEditText.clearFocus();
			ViewUtils.hideVirturalKeyboard(doseValueEditText);
			controller.OnDoneButtonClicked();
			return;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The activity registers itself again as current with the application on return from the
		// pop-up.
		application.setCurrentActivity(this);

		ImeBackInterceptedEditText textField = null;

		// The request codes match the Show dialog methods below: 1 for confirmation, 2 to 4 for
		// invalid dose, correction and threshold, and 5 for the threshold or correction versus
		// insulin check.
		switch (requestCode) {
		case 1: // confirmation dialog
			// Yes on the confirmation re-enters OnDoneButtonClicked. Any other result, including a
			// cancelled dialog, goes to the No handler.
			if (resultCode == RESULT_OK) {
				controller.OnDoneButtonClicked();
			} else {
				controller.OnConfirmationDialogNoButtonClick();
			}
			return;

		case 2: // invalid dose
			// Only an OK result marks the field. Other results leave textField null, so the method
			// returns without highlighting.
			if (resultCode == RESULT_OK) {
				textField = this.doseValueEditText;
			}
			break;

		case 3: // invalid BG correction
			if (resultCode == RESULT_OK) {
				textField = this.bgCorrectionEditText;
			}
			break;

		case 4: // invalid BG threshold
			if (resultCode == RESULT_OK) {
				textField = this.bgThresholdEditText;
			}
			break;
		case 5: // threshold / correction BG less than insulin
			if (resultCode == RESULT_OK) {
				controller
						.OnYesButtonClickedOfThresholdCorrectionBgLessThanInsulinErrorDialog();
			} else {
				// Declining marks both the dose and the correction field, the pair the message is
				// about.
				this.showErrorBackground(this.doseValueEditText);
				this.showErrorBackground(this.bgCorrectionEditText);
			}
			return;

		default:
			break;
		}

		if (textField == null)
			return;

		showErrorBackground(textField);

	}

	/*************************
	 * interface of OnFocusChangeListener
	 *************************/
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Every focus change clears the background, so an error highlight from showErrorBackground
		// goes away as soon as the field gains or loses focus.
		view.setBackgroundColor(Color.TRANSPARENT);// 设置透明

		// Only losing focus commits text, and the view id picks the controller method. For
		// example, leaving the threshold field with "180" calls OnBGThresholdEditCompleted("180").
		if (!hasFocus) {
			if (view.getId() == R.id.correction_factor_dose_view_editext_for_dose_value) {
				controller.OnInsulinDoseEditCompleted(this.doseValueEditText
						.getText().toString());
			} else if (view.getId() == R.id.correction_factor_dose_view_editext_for_bg_correction) {
				controller.OnBgCorrectionEditCompleted(this.bgCorrectionEditText
						.getText().toString());
			} else if (view.getId() == R.id.correction_factor_dose_view_editext_for_bg_threshold) {
				controller.OnBGThresholdEditCompleted(bgThresholdEditText
						.getText().toString());
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void showErrorBackground(ImeBackInterceptedEditText textField) {
		final int sdkVersion = Build.VERSION.SDK_INT;

		// Below Jelly Bean setBackground does not exist, so the deprecated setBackgroundDrawable
		// is used there.
		GradientDrawable shapedrawableOfRectForLoseFocusAndError = (GradientDrawable) this
				.getApplicationContext()
				.getResources()
				.getDrawable(
						R.drawable.med_prescription_rect_shapedrawable_as_edittext_background_for_error_v221);

		if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
			textField
					.setBackgroundDrawable(shapedrawableOfRectForLoseFocusAndError);
		} else {
			textField.setBackground(shapedrawableOfRectForLoseFocusAndError);
		}
	}

	/*****************************
	 * interface functions of IView *
	 *****************************/
	public void onBackPressed() {
		// Hides the keyboard, then finishes; no field text is sent to the controller on this path.
		ViewUtils.hideVirturalKeyboard(doseValueEditText);
		ShowMedPrescriptionEntryView();
	}

	public void ShowErrorDialog(IDialogAttributes attributes) {
		// Started with startActivity and no request code, so this dialog's result never reaches
		// onActivityResult.
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		startActivity(intent);
	}

	@Override
	public void ShowConfirmationDialog(IDialogAttributes attributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		// Each dialog uses its own request code so onActivityResult can route the answer back.
		startActivityForResult(intent, 1);
	}

	@Override
	public void ShowInvalidDoseErrorDialog(IDialogAttributes attributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		startActivityForResult(intent, 2);
	}

	@Override
	public void ShowInvalidBgCorrectionErrorDialog(IDialogAttributes attributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		startActivityForResult(intent, 3);
	}

	@Override
	public void ShowInvalidBgThresholdErrorDialog(IDialogAttributes attributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		startActivityForResult(intent, 4);
	}

	@Override
	public void ShowThresholdCorrectionBgLessThanInsulinErrorDialog(
			IDialogAttributes attributes) {
		Intent intent = new Intent(getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) attributes);
		startActivityForResult(intent, 5);
	}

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

	/********************
	 * IView end *
	 ********************/

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Custom cleanup runs after the framework's onDestroy.
		this.OnDestroy();
	}

	@Override
	public void OnDestroy() {

		// application is assigned only in initController, so a screen closed early in onCreate
		// skips cleanup of views that were never bound.
		if ((application) == null) {
			return;
		}

		if (navigationBar != null) {
			navigationBar.OnDestroy();
		}
		navigationBar = null;
		doseValueEditText = null;
		bgCorrectionEditText = null;
		bgThresholdEditText = null;

		ViewUtils.UnbindReferences(scrollView);
		scrollView = null;

	}
}
