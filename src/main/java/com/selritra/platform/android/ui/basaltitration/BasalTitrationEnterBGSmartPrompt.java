/*
 * Shows one or two fasting blood glucose prompt rows, taken from the titration prompt list held by
 * the shared BaseController, and passes each user action to a TitrationSmartPromptController. That
 * controller answers back through the ITitrationSmartPromptView methods below. onCreate builds the
 * controller before the views because initViews reads the prompt list and ends by calling
 * OnViewLoaded. Every row action carries a row index, 0 for the first layout and 1 for the second,
 * and the controller uses the same indexes when it calls SetTimeValue or the enable and disable
 * methods. The date and time picker runs as a separate activity, so the row it was opened for is
 * kept in selectedIndex until its result returns.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.android.core.wrappers.DateTimeAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.TitrationSmartPromptController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.TitrationSmartPromptViewModel;
import com.selritra.mobile.diabetes.views.ITitrationSmartPromptView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.DateTimePicker;

public class BasalTitrationEnterBGSmartPrompt extends DsmActivity implements ITitrationSmartPromptView {
	private Button saveButton;
	private ConstraintLayout firstLayout;
	private ConstraintLayout secondLayout;
	/**
	 * Unit labels are dimmed along with their row but never disabled; SetBgUOMId writes the same
	 * unit text to both.
	 */
	private TextView firstBgUnitLabel;
	private TextView secondBgUnitLabel;

	private TextView firstDateView;
	private RadioButton firstNoFastingRadio;
	private RadioButton firstHaveFastingRadio;
	private TextView firstLowBgTimeView;
	private ImeBackInterceptedEditText firstBgInputField;

	private TextView secondDateView;
	private RadioButton secondNoFastingRadio;
	private RadioButton secondHaveFastingRadio;
	private TextView secondLowBgTimeView;
	private ImeBackInterceptedEditText secondBgInputField;

	private TitrationSmartPromptController controller;
	/**
	 * Row whose time picker is open. It is set before OnTimeIconClicked so that onActivityResult
	 * can report the picked time against that row. It starts at 0.
	 */
	private int selectedIndex = 0;
	/**
	 * Prompt items read once from the BaseController in initController. Its Count decides how many
	 * rows are shown, and item i feeds row i.
	 */
	private IWDObjectList titrationItemList;
	/**
	 * Holds whichever item loadValuesToViewFromList read last; with two rows that is item 1.
	 */
	private TitrationSmartPromptViewModel itemViewModel;
	private BaseController baseController;

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		// The controller and item list must exist before initViews, which reads the list and calls
		// into the controller.
		initController();
		initViews();
	}

	/**
	 * The system back action is swallowed, so this prompt closes only through
	 * NavigateToPreviousView or the finish call in initViews.
	 */
	@Override
	public void onBackPressed() {
		// do nothing
	}

	private void initController() {
		// Fetches the application's shared BaseController by its registry key; the cast assumes
		// the object registered under that key is a BaseController.
		baseController = (BaseController) mDsmApplication.getController("BaseController");
		controller = new TitrationSmartPromptController(this, baseController);
		titrationItemList = baseController.GetTitrationSmartPromptItemList();
	}

	private void initViews() {
		// Both row layouts contain children with the same ids, so each child is looked up inside
		// its own ConstraintLayout. A lookup from the activity root would return the first row's
		// view for both rows.
		setContentView(R.layout.titration_smart_prompt);
		firstLayout = findViewById(R.id.basal_titration_enter_bg_layout_first);
		secondLayout = findViewById(R.id.basal_titration_enter_bg_layout_second);

		firstDateView = firstLayout.findViewById(R.id.basal_titration_prompt_date);
		firstNoFastingRadio = firstLayout.findViewById(R.id.basal_titration_smart_prompt_radio_button_dont_have_fasting_bg);
		firstHaveFastingRadio = firstLayout.findViewById(R.id.basal_titration_smart_prompt_radio_button_have_fasting_bg);
		firstLowBgTimeView = firstLayout.findViewById(R.id.titration_low_bg_smart_time);
		firstBgInputField = firstLayout.findViewById(R.id.basal_titration_smart_bg_user_input);

		secondDateView = secondLayout.findViewById(R.id.basal_titration_prompt_date);
		secondNoFastingRadio = secondLayout.findViewById(R.id.basal_titration_smart_prompt_radio_button_dont_have_fasting_bg);
		secondHaveFastingRadio = secondLayout.findViewById(R.id.basal_titration_smart_prompt_radio_button_have_fasting_bg);
		secondLowBgTimeView = secondLayout.findViewById(R.id.titration_low_bg_smart_time);
		secondBgInputField = secondLayout.findViewById(R.id.basal_titration_smart_bg_user_input);

		saveButton = findViewById(R.id.basal_titration_smart_prompt_save_button);
		firstBgUnitLabel = firstLayout.findViewById(R.id.basal_titration_smart_bg_unit_label);
		secondBgUnitLabel = secondLayout.findViewById(R.id.basal_titration_smart_bg_unit_label);

		// Row count follows the list. With 1 item the second layout is GONE; with 2 items both are
		// shown and each row gets its own item's date and time.
		if(titrationItemList.Count() == 1) {
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
			loadValuesToViewFromList(0, firstDateView, firstLowBgTimeView);
		} else if(titrationItemList.Count() == 2) {
			firstLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.VISIBLE);
			loadValuesToViewFromList(0, firstDateView, firstLowBgTimeView);
			loadValuesToViewFromList(1, secondDateView, secondLowBgTimeView);
		} else {
			// Only one or two prompt items are supported
			finish();
		}

		// Each row has two radio buttons wired by hand. When one is checked, its handler unchecks
		// the partner, which fires the partner's listener with isChecked false, and that listener
		// then does nothing.
		firstNoFastingRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onFirstNoFastingChanged(buttonView, isChecked));
		secondNoFastingRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onSecondNoFastingChanged(buttonView, isChecked));
		firstHaveFastingRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onFirstHaveFastingChanged(buttonView, isChecked));
		secondHaveFastingRadio.setOnCheckedChangeListener((buttonView, isChecked) -> onSecondHaveFastingChanged(buttonView, isChecked));
		firstLowBgTimeView.setOnClickListener(view -> onFirstTimeIconClicked(view));
		secondLowBgTimeView.setOnClickListener(view -> onSecondTimeIconClicked(view));
		// Every text change, not only a finished edit, sends the whole field text and row index 1
		// to the controller. Typing 123 therefore sends 1, then 12, then 123.
		secondBgInputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence aCharSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence aCharSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable anEditable) {
				controller.OnBGTextFieldEditCompleted(secondBgInputField.getText().toString(), 1);
			}
		});
		// Same as the watcher above, for the first row with index 0.
		firstBgInputField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence aCharSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence aCharSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable anEditable) {
				controller.OnBGTextFieldEditCompleted(firstBgInputField.getText().toString(), 0);
			}
		});
		saveButton.setOnClickListener(view -> onSaveClicked(view));

		// Called last so that any controller callbacks find every field and listener already set
		// up.
		controller.OnViewLoaded();
	}

	/**
	 * The second argument is 1 when the no-fasting button is checked and 2 for the have-fasting
	 * button; the first argument is the row index.
	 */
	private void onFirstNoFastingChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			firstHaveFastingRadio.setChecked(false);
			controller.HaveFastingBGOptionClick(0, 1);
		}
	}

	private void onSecondNoFastingChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			secondHaveFastingRadio.setChecked(false);
			controller.HaveFastingBGOptionClick(1, 1);
		}
	}

	private void onFirstHaveFastingChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			firstNoFastingRadio.setChecked(false);
			controller.HaveFastingBGOptionClick(0, 2);
		}
	}

	private void onSecondHaveFastingChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			secondNoFastingRadio.setChecked(false);
			controller.HaveFastingBGOptionClick(1, 2);
		}
	}

	/**
	 * The row is recorded before the controller opens the picker, because the picker result later
	 * arrives in onActivityResult without a row.
	 */
	private void onFirstTimeIconClicked(View view) {
		selectedIndex = 0;
		controller.OnTimeIconClicked(selectedIndex);
	}

	private void onSecondTimeIconClicked(View view) {
		selectedIndex = 1;
		controller.OnTimeIconClicked(selectedIndex);
	}

	private void onSaveClicked(View view) {
		controller.OnSmartPromptSaveButtonClicked();
	}

	/**
	 * Launches DateTimePicker under request code 1001 with the controller's mode, start value,
	 * time zone and limits. The cast requires aDateTime to be Parcelable, or a ClassCastException
	 * is thrown.
	 */
	@Override
	public void ShowDateTimePicker(int aPickerMode, IDateTime aDateTime, String aTimeZoneId, int aTimezoneOffsetInMins, long aLowerLimit, long aUpperLimit) {
		Intent DateTimePickerIntent = new Intent(this, DateTimePicker.class);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_PICKERMODE", aPickerMode);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_ID", aTimeZoneId);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_DATETIME", (Parcelable) aDateTime);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_TIMEZONE_OFFSET_IN_MINS", aTimezoneOffsetInMins);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_LOWERLIMIT", aLowerLimit);
		DateTimePickerIntent.putExtra("INTENT_EXTRA_UPPERLIMIT", aUpperLimit);
		startActivityForResult(DateTimePickerIntent, 1001);
	}

	/**
	 * Only request code 1001 with RESULT_OK is handled, so a cancelled picker leaves the row
	 * unchanged. The picked value is reported against selectedIndex, the row last tapped.
	 */
	@Override
	protected void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
		super.onActivityResult(aRequestCode, aResultCode, aData);

		switch (aRequestCode) {
			case 1001: {
				if (aResultCode == Activity.RESULT_OK) {
					DateTimeAdapter lSelectedDateTime = aData.getParcelableExtra("SelectedDateTimeInPicker");
					controller.OnDateTimeSetButtonClick(lSelectedDateTime, selectedIndex);
				}
			}
		}
	}

	/**
	 * Indexes other than 0 and 1 are ignored.
	 */
	@Override
	public void SetTimeValue(String timeValue, int index) {
		if(index == 0) {
			firstLowBgTimeView.setText(timeValue);
		} else if(index == 1){
			secondLowBgTimeView.setText(timeValue);
		}
	}

	@Override
	public void NavigateToPreviousView() {
		finish();
	}

	/**
	 * Shows the error as a PopUpDialog activity started without a result, so nothing is reported
	 * back when it closes. The attributes must be Parcelable.
	 */
	@Override
	public void ShowInvalidBloodGlucoseError(IDialogAttributes popDialogAtr) {
		Intent popUp = new Intent(getApplicationContext(), PopUpDialog.class);
		popUp.putExtra("DialogAttributes", (Parcelable) popDialogAtr);
		startActivity(popUp);
	}

	@Override
	public void DisableSaveButton() {
		saveButton.setEnabled(false);
	}

	@Override
	public void EnableSaveButton() {
		saveButton.setEnabled(true);
	}

	/**
	 * Dims the row's time view, input field and unit label to 30% opacity and disables the two
	 * controls. EnableBGEntryTextFieldAndTimeButton restores full opacity and input. Any other
	 * index does nothing.
	 */
	@Override
	public void DisableBGEntryTextFieldAndTimeButton(int index) {
		if(index == 0) {
			firstLowBgTimeView.setAlpha((float)0.3);
			firstBgInputField.setAlpha((float)0.3);
			firstBgUnitLabel.setAlpha((float)0.3);
			firstLowBgTimeView.setEnabled(false);
			firstBgInputField.setEnabled(false);
		} else if(index == 1) {
			secondLowBgTimeView.setAlpha((float)0.3);
			secondBgInputField.setAlpha((float)0.3);
			secondBgUnitLabel.setAlpha((float)0.3);
			secondLowBgTimeView.setEnabled(false);
			secondBgInputField.setEnabled(false);
		}
	}

	@Override
	public void EnableBGEntryTextFieldAndTimeButton(int index) {
		if(index == 0) {
			firstLowBgTimeView.setAlpha((float)1.0);
			firstBgInputField.setAlpha((float)1.0);
			firstBgUnitLabel.setAlpha((float)1.0);
			firstLowBgTimeView.setEnabled(true);
			firstBgInputField.setEnabled(true);
		} else if(index == 1){
			secondLowBgTimeView.setAlpha((float)1.0);
			secondBgInputField.setAlpha((float)1.0);
			secondBgUnitLabel.setAlpha((float)1.0);
			secondLowBgTimeView.setEnabled(true);
			secondBgInputField.setEnabled(true);
		}
	}

	@Override
	public void SetBgUOMId(String UOMId) {
		firstBgUnitLabel.setText(UOMId);
		secondBgUnitLabel.setText(UOMId);
	}

	@Override
	public Presenter GetPresenter() {
		return controller;
	}

	/**
	 * Copies the date and time strings of the item at index into the given views. The list item
	 * must be a TitrationSmartPromptViewModel.
	 */
	public void loadValuesToViewFromList(int index, TextView dateView, TextView timeView) {
		itemViewModel = (TitrationSmartPromptViewModel) titrationItemList.GetItem(index);
		dateView.setText(itemViewModel.mDate);
		timeView.setText(itemViewModel.mTime);
	}

	/**
	 * Runs the base teardown, returns early when mDsmApplication is null, and otherwise drops the
	 * references to views, controllers and the list.
	 */
	@Override
	public void OnDestroy() {
		super.onDestroy();
		if(mDsmApplication == null) {
			return;
		}

		// set all class level resource objects to null to avoid memory leaks
		controller = null;
		firstDateView = null;
		secondDateView = null;
		firstNoFastingRadio = null;
		firstHaveFastingRadio = null;
		firstLowBgTimeView = null;
		firstBgInputField = null;
		secondNoFastingRadio = null;
		secondHaveFastingRadio = null;
		secondLowBgTimeView = null;
		secondBgInputField = null;
		saveButton = null;
		firstLayout = null;
		secondLayout = null;
		baseController = null;
		titrationItemList = null;
		itemViewModel = null;
	}

	@Override
	public String GetClassName() {
		return "BasalTitrationEnterBGSmartPrompt";
	}
}
