/*
 * Binds the blood glucose and carbs widgets of an e-log entry. User actions go to
 * ElogEntryController: recheck checkbox and info icon, HI/LO meter buttons, the delete key and
 * taps on the carb row. The controller pushes values and visibility back through the interface
 * methods. The glucose field's length filter is shared state: HI/LO taps and "HI"/"LO" values cap
 * it at two characters, while deletes, numeric values and SetKeyBoardTypeAndMaxInputLength set the
 * full length again. The text watcher colours the glucose text and reports edits to the controller
 * only while the current entry has no glucose or a glucose code of 0.
 */
package com.selritra.platform.android.ui.elog;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.ImeBackInterceptedEditText;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ElogEntryController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.views.IElogBgAndCarbsView;
import com.selritra.platform.android.R;

public class ElogBgAndCarbsView implements IElogBgAndCarbsView
{
	private ElogEntryController entryController;
	private ElogEntryActivity entryActivity;
	private RelativeLayout itemLayout;
	private RelativeLayout bgAndRecheckLayout;
	private RelativeLayout recheckLayout;
	private RelativeLayout meterShowingLayout;
	private Button highButton;
	private Button lowButton;
	private ImageView bgMeterIcon;
	private ImageView recheckInfoIcon;
	private TextView recheckInfoLabel;
	private CheckBox hyperBgCheckBox;
	private ImeBackInterceptedEditText bgEditText;
	private TextView bgUnitLabel;
	private LinearLayout carbUnitValueLayout;
	private TextView carbInputText;
	private TextView carbUnitText;
	private ImageView carbRightArrow;
	private ImageView carbAddIcon;

	
	/**
	 * Child views are looked up inside their containers: the meter icon, glucose field and unit
	 * label inside bgAndRecheckLayout, and the recheck widgets inside recheckLayout. Those
	 * containers must be found first. myTextWatcher is a field initialiser, so it is already set
	 * when it is attached below.
	 */
	public ElogBgAndCarbsView(RelativeLayout layout, final ElogEntryController entryController, final ElogEntryActivity entryActivity) {
		this.entryController = entryController;
		this.entryActivity = entryActivity;
				
		this.itemLayout= (RelativeLayout) layout.findViewById(R.id.elog_relativelayout_for_itself);
		this.bgAndRecheckLayout = (RelativeLayout) layout.findViewById(R.id.elog_relativelayout_for_bg_and_recheck);
		this.recheckLayout = (RelativeLayout) layout.findViewById(R.id.elog_relativelayout_for_bgrecheck);
		this.meterShowingLayout = (RelativeLayout) layout.findViewById(R.id.elog_view_meter_is_showing_linearlayout);
		this.highButton = (Button) layout.findViewById( R.id.elog_view_meter_high_button );
		this.lowButton = (Button) layout.findViewById( R.id.elog_view_meter_low_button );
		this.bgMeterIcon = (ImageView) bgAndRecheckLayout.findViewById(R.id.elog_bg_imageview_for_bgmeter);

		recheckInfoIcon = (ImageView) recheckLayout.findViewById(R.id.elog_recheck_item_imageview_for_recheckinfoicon);
		recheckInfoIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				entryController.OnRecheckInfoIconClick();

			}
		});
		
		recheckInfoLabel = (TextView) recheckLayout.findViewById(R.id.elog_recheck_item_textview_for_recheckinfolabel);
		hyperBgCheckBox = (CheckBox) recheckLayout.findViewById(R.id.elog_recheck_item_checkbox_for_ishyperbg);
		
		// The checkbox toggles itself before onClick runs, so isChecked gives the new state and
		// the matching controller method runs for it.
		hyperBgCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked())
				{
					entryController.OnRecheckCheckBoxChecked();
				}
				else
				{
					entryController.OnRecheckCheckBoxUnChecked();
				}
				
			}
		});
		
		bgEditText = (ImeBackInterceptedEditText) bgAndRecheckLayout.findViewById(R.id.elog_edittext_for_bginput);
		bgEditText.addTextChangedListener(myTextWatcher);
		
		bgUnitLabel = (TextView) bgAndRecheckLayout.findViewById(R.id.elog_textview_for_bginputunit);
		
		// The high/low meter panel follows focus. It appears while the glucose field is focused
		// and hides when focus leaves.
		bgEditText.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
			   if ( hasFocus ) 
			   {
				   meterShowingLayout.setVisibility(View.VISIBLE);

			   } 
			   else
			   {
				   meterShowingLayout.setVisibility(View.GONE);
			   }
			}
		});
		
		// A tap on a field that already has focus fires no focus change, so the panel is shown
		// again here.
		bgEditText.setOnClickListener(new View.OnClickListener(){
						@Override
			public void onClick(View arg0)
			{
				meterShowingLayout.setVisibility(View.VISIBLE);
			}
		});
		
		// Closing the keyboard with back leaves focus on the field, so the focus listener never
		// hides the panel; it is hidden here instead.
		bgEditText.setOnEditTextImeBackListener(new ImeBackInterceptedEditText.EditTextImeBackListener(){
			@Override
			public void onImeBack(ImeBackInterceptedEditText ctrl, String text) 
			{
				HideMeterHighLowView();
			}
		});

		// Makes the high button look selected and the low one unselected before telling the
		// controller. The field is then capped at two characters, the same cap SetBloodGlucose
		// uses for "HI" and "LO".
		highButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				highButton.setBackground(entryActivity.getResources().getDrawable(R.drawable.metershown_button_high_selected));
				lowButton.setBackground(entryActivity.getResources().getDrawable(R.drawable.metershown_low_button_unselected));
				highButton.setTextColor(ContextCompat.getColor(entryActivity, R.color.white));
				lowButton.setTextColor(ContextCompat.getColor(entryActivity, R.color.gray ));
				entryController.OnHighBgButtonTapped();
				bgEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
			}
		});
		
		// Mirror of the high button handler, with the selected look moved to the low button.
		lowButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				highButton.setBackground(entryActivity.getResources().getDrawable(R.drawable.metershown_hi_button_unselected));
				lowButton.setBackground(entryActivity.getResources().getDrawable(R.drawable.metershown_button_low_selected));
				highButton.setTextColor(ContextCompat.getColor(entryActivity, R.color.gray ));
				lowButton.setTextColor(ContextCompat.getColor(entryActivity, R.color.white ));
				entryController.OnLowBgButtonTapped();
				bgEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
			}
		});
		
		// Returning false leaves the delete key to the edit text, so the character is still
		// removed after the controller is told.
		bgEditText.setOnKeyListener(new View.OnKeyListener(){
			@Override
		    public boolean onKey(View v, int keyCode, KeyEvent keyEvent)
			{
				if ((keyCode == KeyEvent.KEYCODE_DEL))
				{
					
					entryController.OnBgValueDelete();
					// after deleting, the filter is set back to max input length
					resetLowHiBtns();
					// setFilters replaces the whole filter array, so this drops the two-character
					// cap a HI/LO tap may have set.
					bgEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(entryController.GetBGInputLength())} );
				}
	
				return false;
			}

		});

		// Only the Done action is consumed: it hides the keyboard and the meter panel. Every other
		// action returns false and keeps its default handling.
		bgEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		    {
		        boolean handled = false;
		        if (actionId == EditorInfo.IME_ACTION_DONE)
		        {
		            ViewUtils.hideVirturalKeyboard(bgEditText);
		    		meterShowingLayout.setVisibility(View.GONE);
		            handled = true;
		        }
		        return handled;
		    }
		});
		
		// The carb container is kept only as a local. A tap anywhere in it goes to the
		// controller's carb handler.
		RelativeLayout carbLayout = (RelativeLayout) layout.findViewById(R.id.elog_relativelayout_for_carb);
		this.carbUnitValueLayout = (LinearLayout) carbLayout.findViewById(R.id.elog_carb_item_relativelayout_for_carbunitandvalue );
		this.carbInputText = (TextView) carbLayout.findViewById(R.id.elog_edittext_for_carbinput);
		this.carbUnitText = (TextView) carbLayout.findViewById(R.id.elog_carb_item_textview_for_carbunit);
		this.carbRightArrow = (ImageView) carbLayout.findViewById(R.id.elog_carb_imageview_for_right_arrow );
		this.carbAddIcon  = (ImageView) carbLayout.findViewById(R.id.elog_carb_imageview_for_add_icon );
		
		carbLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				entryController.OnCarbElementClick();

			}
		});

	}
	
	//Disable blood glucose in Elog
	@Override
	public void DisableBloodGlucose()
	{
		bgEditText.setEnabled(false);
	}
	
	//Display blood glucose in item
	@Override
	public void SetBloodGlucose(String bloodGlucose)
	{		
		// bloodGlucose must not be null. The filter is set first, so the text is set, and the
		// watcher runs, under the length that fits the new value.
		if (bloodGlucose.equals("HI") || bloodGlucose.equals("LO"))
		{
			bgEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});	
		} else
		{
			// making this filter length max length for bg value
			bgEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(entryController.GetBGInputLength())});			
		}
		bgEditText.setText(bloodGlucose);
	}

	@Override
	public void ResetBloodGlucoseItem()
	{
		// Setting empty text still runs the watcher. Colouring is skipped for "", but the
		// controller may still get "" as a completed edit.
		bgEditText.setText( "" );
	}
	
	@Override
	public Presenter GetPresenter() 
	{
		return null;
	}
	
	public ImeBackInterceptedEditText getBloodGlucoseEditText()
	{
		return bgEditText;
	}
	@Override
	public void OnDestroy() {
		
	}

	@Override
	public void HideBgSourceIcon() 
	{
		bgMeterIcon.setVisibility(View.GONE);
	}

	/**
	 * Only qualifier code 5 swaps the drawable. Any other code makes the icon visible with
	 * whatever drawable it already holds.
	 */
	@Override
	public void ShowBgSourceIcon( int bgUnitQualifierCode ) 
	{
		// 5: value came from HealthKit
		if ( bgUnitQualifierCode == 5 )
			bgMeterIcon.setImageDrawable(entryActivity.getResources().getDrawable(R.drawable.logbook_healthkit_logo));
		
		bgMeterIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Non-empty text shows the value, unit and arrow and hides the add icon; "" does the reverse.
	 * carbsTaken must not be null.
	 */
	@Override
	public void SetCarbsTaken(String carbsTaken) {
		
		if (carbsTaken.length() > 0)
		{
			carbUnitValueLayout.setVisibility(View.VISIBLE);
			carbRightArrow.setVisibility(View.VISIBLE);
			carbAddIcon.setVisibility(View.GONE);

		} else
		{
			carbUnitValueLayout.setVisibility(View.GONE);
			carbRightArrow.setVisibility(View.GONE);
			carbAddIcon.setVisibility(View.VISIBLE);

		}
		this.carbInputText.setText(carbsTaken);
		
		// Only for application type 6 is the unit label replaced with the calories string;
		// otherwise it keeps its current text.
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
			this.carbUnitText.setText(R.string.FoodDiaryView_label_CALORIES);		
		}
	}

	@Override
	public void ShowRecheckMessageAndInfoIcon(String recheckMessage) {
		
		recheckLayout.setVisibility(View.VISIBLE);
		recheckInfoLabel.setText( recheckMessage );
	}

	@Override
	public void HideRecheckMessageAndInfoIcon()
	{
		recheckLayout.setVisibility(View.GONE);		
	}
	
	@Override
	public void ShowRecheckCheckBox()
	{
		hyperBgCheckBox.setVisibility(View.VISIBLE);		
	}
	
	@Override
	public void HideRecheckCheckBox()
	{
		hyperBgCheckBox.setVisibility(View.GONE);		
	}

	/**
	 * inputType 1 gives an integer keypad, and any other value gives a signed decimal keypad. The
	 * length cap at the end applies in both cases.
	 */
	@Override
	public void SetKeyBoardTypeAndMaxInputLength(int inputType,
			int maxInputLength) {

		if (inputType == 1) //Integer
		{
			bgEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else
		{
			//double
			bgEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			
			// setKeyListener replaces the input type with the listener's own. setRawInputType
			// afterwards restores the decimal keypad and keeps the listener that accepts both '.'
			// and ','.
			if (AppSupportResource.IsEuropeanCountry())
			{
				bgEditText.setKeyListener( DigitsKeyListener.getInstance("0123456789.,") );
				bgEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			}
		}
		
		// set bg input length filter
		bgEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxInputLength)});
	}

	@Override
	public void SetBgUomLabel(String uomLabel) {
		
		bgUnitLabel.setText(uomLabel);
			
	}
	
	/**
	 * textWatcher for monitoring changes on BG
	 * all bg input are handled by this watcher including keypad and copy/paste
	 */
	protected TextWatcher myTextWatcher = new TextWatcher() 
	{

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {				
	}
	
	// Runs for typing, pasting and setText alike. The text is coloured from its parsed value and
	// the current entry's activity type. The edit is then reported only when the entry holds no
	// glucose or a glucose code of 0.
	@Override
	public void afterTextChanged(Editable editable)
	{
		// set color of bg letters
		if(editable.toString().equals("."))
		{
			// A lone "." becomes "0." with the cursor at the end. This setText re-enters the
			// watcher with "0.", which colours and may report it there. The outer call then
			// colours and reports the same text again.
			bgEditText.setText(String.format("0%s", editable.toString()));
			bgEditText.setSelection(bgEditText.getText().length());
			
			bgEditText.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(
					entryController.GetBgDoubleValueSet(bgEditText.getText().toString()),
					entryController.mCurrentDMElogEntry.GetActivityTypeId(),
					entryActivity));
		} 
		else if (bgEditText.getText().length()>0)
		{
			bgEditText.setTextColor(ViewUtils.getColorFromBGValueAndActivityTypeId(
					entryController.GetBgDoubleValueSet(bgEditText.getText().toString()),
					entryController.mCurrentDMElogEntry.GetActivityTypeId(),
					entryActivity));
		}
		
		
		// When the entry already has a non-zero glucose code, the activity is not told of the
		// change and the edit is not reported.
		if ((entryController.mCurrentDMElogEntry.GetBloodGlucose() == null) || 
				(entryController.mCurrentDMElogEntry.GetBloodGlucose().GetBgCode() == 0))
		{
			entryActivity.OnBGValueEntered();
			entryController.OnBloodGlucoseEditCompleted(bgEditText.getText().toString(),false,(short) 0);
		}
	}
	};
	
	/**
	 * Also used by the IME back handler.
	 */
	public void HideMeterHighLowView()
	{
		meterShowingLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Restores the unselected look on both buttons. It neither changes the length filter nor
	 * notifies the controller.
	 */
	public void resetLowHiBtns()
	{
        highButton.setBackground(entryActivity.getResources().getDrawable(R.drawable.metershown_hi_button_unselected));
        highButton.setTextColor(ContextCompat.getColor(entryActivity, R.color.gray ));
		lowButton.setBackground(entryActivity.getResources().getDrawable(R.drawable.metershown_low_button_unselected));
		lowButton.setTextColor(ContextCompat.getColor(entryActivity, R.color.gray ));
	}

	@Override
	public String GetClassName() 
	{
		return this.getClass().getSimpleName();
	}

	/**
	 * Returns the raw field text unparsed, for example "", "0." or a two-character marker set
	 * through SetBloodGlucose.
	 */
	@Override
	public String GetBGData()
	{
		return bgEditText.getText().toString();
	}
	
}
