/*
 * A single registration-form row. It inflates one layout that holds a text field, a medication
 * yes/no pair, diabetes-type buttons, gender buttons and a security-question spinner, then makes
 * visible the group picked by an itemType read from XML attributes. The constructor stores the
 * context and reads attributes before initViews finds the children and applyItemType configures
 * them. Callers then tag the row with SetValidationId and wire its buttons through SetValueList.
 * User actions reach the IRegistrationItemEventListener with that tag as the identifier, and the
 * error, tick, label and enable methods all branch on the same itemType so they touch only the
 * visible group.
 */
package com.selritra.platform.android.ui.registration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IRegistrationItemView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomTextInputEditText;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance serves one row. Most interface methods switch on itemType, so calling one meant
 * for another type either touches the hidden text field or does nothing.
 */
public class RegistrationItemView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, IRegistrationItemView {

	/**
	 * Static, so it is shared by every row. It holds the text field last touched or edited, so the
	 * outside-touch listener of any row can clear its focus. OnDestroy sets it back to null.
	 */
	private static CustomTextInputEditText focusedEditText;
	/**
	 * Values accepted by SetDrawableLeftSpinnerItem, which switches on the literals 1, 2 and 3, so
	 * these constants must stay in step with that switch.
	 */
	public static final int SPINNER_LEFT_DRAWABLE_PHONE = 1;
	public static final int SPINNER_LEFT_DRAWABLE_STATE = 2;
	public static final int SPINNER_LEFT_DRAWABLE_USER = 3;
	
	/**
	 * Resource id placed as a compound drawable by applyErrorDrawable, ShowErrorIcon and
	 * HideErrorIcon; 0 in any position of setCompoundDrawablesWithIntrinsicBounds means no
	 * drawable there.
	 */
	private int leftDrawableResId;
	/**
	 * Set only in applyErrorDrawable, which initViews calls only when the application type is 3.
	 * Otherwise it stays 0 and ShowErrorIcon's default branch shows no end drawable.
	 */
	private int errorDrawableResId;
	private RelativeLayout itemLayout;
	private LinearLayout textFieldGroup;
	private TextInputLayout textInputLayout;
	public CustomTextInputEditText mRegistrationItemTextTypeEditText;
	private TextView inlineErrorText;
	/**
	 * Tracks whether the text-field error styling is applied. ShowInlineErrorMessage acts only
	 * while it is false and HideInlineErrorMessage only while it is true, so a second call of
	 * either does nothing.
	 */
	public boolean IsInlineErrorMessageShown;
	private RelativeLayout diabetesTypeSwitch;
	private LinearLayout diabetesTypeButtonGroup;
	private TextView diabetesTypeLabel;
	private Button diabetesType1Button;
	private Button diabetesType2Button;
	private Button diabetesTypeGestationalButton;
	private TextView diabetesTypeErrorText;
	private ImageView diabetesTypeInfoIcon;
	private RelativeLayout medicationSwitch;
	private TextView medicationLabel;
	private LinearLayout medicationButtonGroup;
	private Button medicationYesButton;
	private Button medicationNoButton;
	private TextView medicationErrorText;
	private ImageView medicationErrorIcon;
	private RelativeLayout genderLayout;
	private LinearLayout genderButtonGroup;
	public Button mMaleButton;
	public Button mFemaleButton;
	public TextView mGenderLabel;
	private TextView genderErrorText;
	private RelativeLayout spinnerLayout;
	private Spinner securityQuestionSpinner;
	private IRegistrationItemEventListener eventListener;
	private ImageView spinnerErrorIcon;
	private ImageView leftIcon;
	/**
	 * Read from the RegistrationItemLeftIcon styleable; it is 0 when no attributes are given.
	 */
	private int leftIconType;
	private TextView spinnerErrorText;	
	/**
	 * Decides which widget group is shown and how every interface method behaves. It is read once
	 * from the RegistrationItem styleable and defaults to 0, which matches no case in
	 * applyItemType, so nothing is made visible.
	 */
	private int itemType;
	/**
	 * Starts false, meaning the text is masked with PasswordTransformationMethod; the visibility
	 * icon's click flips it.
	 */
	private boolean passwordVisible;
	public ImageView mPasswordVisibilityIcon;
	/**
	 * Assigned in the constructor before initViews, because applyItemType already needs it for
	 * assets and SetLabel needs it for string resources.
	 */
	private Context context;
	/**
	 * Also serves as OnDestroy's done marker: once OnDestroy sets it to null, later calls return
	 * at once.
	 */
	private DsmApplication app;
	@Override
	public void onClick(View v) {}
	
	/**
	 * Shared handler for the three icons registered with setOnTouchListener(this): the medication
	 * error icon, the spinner error icon and the diabetes-type info icon. It acts on ACTION_DOWN
	 * and reports the validation id taken from the related container's tag, so SetValidationId
	 * must have tagged that container first.
	 */
	@Override
    public boolean onTouch(final View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if(v.getId() == R.id.registration_error_icon_for_medication_taken){
				eventListener.OnErrorIconClick((Integer)medicationSwitch.getTag());
			}
			else if(v.getId() == R.id.registration_item_error_icon_for_spinner){
				eventListener.OnErrorIconClick((Integer)securityQuestionSpinner.getTag());
			}
			else if(v.getId() == R.id.registration_child_item_for_diabetes_type_info_icon){
				eventListener.OnInfoIconClick((Integer)diabetesTypeSwitch.getTag());
			}			
		}
		// Returning true consumes the whole gesture, so these icons never receive a separate click
		// callback.
		return true;		
	}	
	
	/**
	 * Must be set before the user can interact, because every handler in this class calls
	 * eventListener without a null check.
	 */
	public void SetEventListener(IRegistrationItemEventListener listener){
		eventListener = listener;
	}
	
	/**
	 * Index 0 is the first attribute declared in each styleable array. Each TypedArray is recycled
	 * in finally, so it is returned even if getInt throws. With null attrs both values stay 0.
	 */
	private void readStyleAttributes(Context context, AttributeSet attrs) {
		// Read Registration Item style
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RegistrationItem);
			try {
				itemType = typedArray.getInt(0, 0);
			} finally {
				typedArray.recycle();
			}
		}
		
		// Read left icon style
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.RegistrationItemLeftIcon);
			try {
				leftIconType = typedArray.getInt(0, 0);
			} finally {
				typedArray.recycle();
			}
		}
	}
	
	private void initViews(Context context) {
		// Inflating with this view as root attaches the layout's children to this RelativeLayout,
		// which is why the findViewById calls below search this.
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.registration_item_view_v23,
				RegistrationItemView.this);
			
		passwordVisible = false;
		itemLayout = (RelativeLayout) this.findViewById(R.id.registration_item_relativelayout_for_itself);
		// Installs the outside-touch handler on the item layout's parent, which this cast requires
		// to be a RelativeLayout.
		setOutsideTouchListener((RelativeLayout)itemLayout.getParent());
		
		//TextField related elements
		textFieldGroup = (LinearLayout) this.findViewById(R.id.registration_item_textfield);		
		textInputLayout = (TextInputLayout) this.findViewById(R.id.registration_item_for_inline_error_messages_for_edit_text);		
		mRegistrationItemTextTypeEditText = (CustomTextInputEditText) this.findViewById(R.id.registration_item_edittext_for_textfield);
		// Any text change, typed or set by code such as SetValue, clears the inline error through
		// this watcher.
		mRegistrationItemTextTypeEditText.addTextChangedListener(new HideErrorTextWatcher(mRegistrationItemTextTypeEditText));		
		inlineErrorText = (TextView) this.findViewById(R.id.registration_item_inline_error_messages_for_editext);

		mPasswordVisibilityIcon = (ImageView) this.findViewById(R.id.password_visibility_icon);
		// Toggles between masked and plain text. Both branches set the same input type, so only
		// the icon and the transformation method differ. The selection is moved to the end so the
		// cursor stays after the last character once the transformation changes.
		mPasswordVisibilityIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Drawable img;
				if (passwordVisible) {
					img = getResources().getDrawable(R.drawable.hide_password_icon);
					
					mPasswordVisibilityIcon.setImageDrawable(img);
					mRegistrationItemTextTypeEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
					mRegistrationItemTextTypeEditText.setSelection(mRegistrationItemTextTypeEditText.length());
					passwordVisible = false;
				}else {
					img = getResources().getDrawable(R.drawable.show_password_icon);

					mPasswordVisibilityIcon.setImageDrawable(img);
					mRegistrationItemTextTypeEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
					mRegistrationItemTextTypeEditText.setSelection(mRegistrationItemTextTypeEditText.length());
					passwordVisible = true;
				}
			}
		});
		
		//Switch related elements
		diabetesTypeSwitch = (RelativeLayout)this.findViewById(R.id.registration_item_switch_for_diabetes_type);
		diabetesTypeButtonGroup = (LinearLayout)this.findViewById(R.id.registration_button_group_for_diabetes_type);
		// Searched inside diabetesTypeSwitch because the medication switch uses the same label id;
		// this.findViewById would return whichever match comes first.
		diabetesTypeLabel = (TextView)diabetesTypeSwitch.findViewById(R.id.registration_child_item_switch_for_label);		
		
		diabetesType1Button = (Button)this.findViewById(R.id.registration_diabetes_type_button_for_type_1);
		diabetesType2Button = (Button)this.findViewById(R.id.registration_diabetes_type_button_for_type_2);
		diabetesTypeGestationalButton = (Button)this.findViewById(R.id.registration_diabetes_type_button_for_type_gestational);
		
		diabetesTypeErrorText = (TextView)this.findViewById(R.id.registration_item_inline_error_messages_for_diabetes_type);
		diabetesTypeInfoIcon = (ImageView)this.findViewById(R.id.registration_child_item_for_diabetes_type_info_icon);
		diabetesTypeInfoIcon.setOnTouchListener(this);
		
		medicationSwitch = (RelativeLayout)this.findViewById(R.id.registration_item_switch);
		medicationButtonGroup = (LinearLayout)this.findViewById(R.id.registration_button_group_for_medication);
		medicationYesButton = (Button)this.findViewById(R.id.registration_med_button_for_yes);
		medicationNoButton = (Button)this.findViewById(R.id.registration_med_button_for_no);
		medicationErrorText = (TextView)this.findViewById(R.id.registration_item_inline_error_messages_for_medication_taken);
		medicationErrorIcon = (ImageView)this.findViewById(R.id.registration_error_icon_for_medication_taken);
		medicationErrorIcon.setOnTouchListener(this);
		
		//Gender specific elements
		genderLayout = (RelativeLayout)this.findViewById(R.id.registration_item_radiobutton);
		genderButtonGroup = (LinearLayout)this.findViewById(R.id.registration_button_group_for_gender);
		// Scoped to medicationSwitch for the same reason: both switches share the label id.
		medicationLabel = (TextView)medicationSwitch.findViewById(R.id.registration_child_item_switch_for_label);
		mGenderLabel = (TextView)this.findViewById(R.id.registration_child_radio_button_textview_for_label);
		mMaleButton = (Button)this.findViewById(R.id.registration_gender_button_male);
		mFemaleButton = (Button)this.findViewById(R.id.registration_gender_button_female);
		genderErrorText = (TextView)this.findViewById(R.id.registration_item_inline_error_messages_for_gender);

		// Spinner related elements
		spinnerLayout = (RelativeLayout)this.findViewById(R.id.registration_item_spinner);
		securityQuestionSpinner = (Spinner)this.findViewById(R.id.registration_item_spinner_for_securityquestion);
		// On ACTION_UP the spinner is clicked by hand to open its list, and the keyboard is hidden
		// when performClick reports the click as handled. Returning false lets the spinner's own
		// touch handling continue as well.
		securityQuestionSpinner.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction()== MotionEvent.ACTION_UP){
					if(securityQuestionSpinner.performClick()){
						HideVirtualKeyboard();
					}
				}
					
				return false;
			}
		});
		leftIcon = (ImageView)this.findViewById(R.id.login_view_imageView_for_password_icon);
		spinnerErrorText = (TextView)this.findViewById(R.id.registration_item_inline_error_messages_for_spinner);
		
		// Must run after every lookup above, because its branches touch the text field group, the
		// switches and the spinner layout.
		applyItemType();
		
		// The error drawable is configured only for application type 3.
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
			applyErrorDrawable(leftIconType);
		spinnerErrorIcon = (ImageView)this.findViewById(R.id.registration_item_error_icon_for_spinner);
		spinnerErrorIcon.setOnTouchListener(this);
}
	
	/**
	 * Records the drawable that ShowErrorIcon's default branch shows, and sets the text field's
	 * compound drawables to leftDrawableResId in the end position. This is the same arrangement
	 * that HideErrorIcon restores.
	 */
	private void applyErrorDrawable(int leftIconType){		
		errorDrawableResId = R.drawable.error_icon_v30;
		
		mRegistrationItemTextTypeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, leftDrawableResId, 0);
		
	}
	
	/**
	 * Any value other than 1, 2 or 3 leaves the current image unchanged.
	 */
	public void SetDrawableLeftSpinnerItem(int type){

			switch(type){
			case 1:
				leftIcon.setImageResource(R.drawable.phone_icon_v30);
				break;
			case 2:
				leftIcon.setImageResource(R.drawable.state_icon);
				break;
			case 3:
				leftIcon.setImageResource(R.drawable.gender_icon_v30);
				break;
			}

		
	}
	/**
	 * Returning false from onCreateActionMode cancels the selection action mode, so the
	 * cut/copy/paste bar is not shown. Turning off long click and text selection removes the
	 * gestures that would start that mode.
	 */
	public void hideCopyPasteOption()
	{
		mRegistrationItemTextTypeEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public void onDestroyActionMode(ActionMode mode) {

			}

			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}
		});
		
		mRegistrationItemTextTypeEditText.setLongClickable(false);
		mRegistrationItemTextTypeEditText.setTextIsSelectable(false);
	}
	
	// Shows the widget group of this item type and configures its text field
	private void applyItemType(){
		// Each text-field type (1, 2, 3, 6, 8, 11, 12 and 13) creates an EditFieldListener without
		// keeping a reference to it. Its constructor registers itself on the edit text, which
		// keeps it reachable.
		switch(itemType){
			
			case 1:
				textFieldGroup.setVisibility(View.VISIBLE);
				new EditFieldListener(mRegistrationItemTextTypeEditText);
				break;
				
			case 2:
				textFieldGroup.setVisibility(View.VISIBLE);
				// Typeface index 4 comes from TypefaceCache via context.getAssets(), so context
				// must already be assigned.
				mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				Typeface font = TypefaceCache.get(context.getAssets(), 4);
				mRegistrationItemTextTypeEditText.setTypeface(font);
				new EditFieldListener(mRegistrationItemTextTypeEditText);
				break;
				
			case 3:
				textFieldGroup.setVisibility(View.VISIBLE);
				mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				// The 75-character cap applies only for application type 2.
				if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2){
					mRegistrationItemTextTypeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(75)});
				}				
				new EditFieldListener(mRegistrationItemTextTypeEditText);
				break;
				
			case 6:
				new EditFieldListener(mRegistrationItemTextTypeEditText);
				textFieldGroup.setVisibility(View.VISIBLE);
				mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				
				// Maximum number length depends on the selected country
				String country = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO()
						.Read(null, false).GetString("Flag_SELECTED_COUNTRY_CODE", "US");

				// Example: a stored code of "de" matches DE without regard to case and caps input
				// at 11 digits, and "ES" caps it at 9. Any other code, including the "US" fallback
				// used when the flag is absent, caps it at 10. setFilters replaces any earlier
				// filters.
				if(country.equalsIgnoreCase("DE")){
					mRegistrationItemTextTypeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
				}
				else if(country.equalsIgnoreCase("ES")){
					mRegistrationItemTextTypeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(9)});
				}
				else{
					mRegistrationItemTextTypeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(10)});
				}
				
				break;
				
			case 4:
				// Non-text types only show their group here; their button listeners are attached
				// later by SetValueList.
				medicationSwitch.setVisibility(View.VISIBLE);			
				break;
				
			case 10:
				diabetesTypeSwitch.setVisibility(View.VISIBLE);
				break;
				
			case 7:
				genderLayout.setVisibility(View.VISIBLE);								
				break;
				
			case 5:
				spinnerLayout.setVisibility(View.VISIBLE);
				break;

			case 12:
			case 13:
				textFieldGroup.setVisibility(View.VISIBLE);
				// Types 12 and 13 keep the layout's default input type and are capped at 15
				// characters.
				mRegistrationItemTextTypeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(15)});
				new EditFieldListener(mRegistrationItemTextTypeEditText);
				break;

			case 11:
				textFieldGroup.setVisibility(View.VISIBLE);
				mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
				// A numeric field capped at 5 digits.
				mRegistrationItemTextTypeEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
				new EditFieldListener(mRegistrationItemTextTypeEditText);
				break;
			
			case 8:	
				textFieldGroup.setVisibility(View.VISIBLE);
				mRegistrationItemTextTypeEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				new EditFieldListener(mRegistrationItemTextTypeEditText);
				break;
			
			default:
				break;
		}
	}
	
	private void setOutsideTouchListener(RelativeLayout registrationLayout){
		
	/* Hide virtual keyboard and clear focus from registration item, on touch registration layout */
		registrationLayout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){					

					// Only the static focusedEditText is checked, so the field cleared is the one
					// last recorded by any row. Example: a touch at raw (10, 900) against a field
					// whose global visible rect is (0,100)-(720,220) falls outside it, so focus is
					// cleared and the keyboard hidden. A touch inside the rect does nothing.
					if(focusedEditText!=null){						
						if(focusedEditText.isFocused()){
							 final Rect outRect = new Rect(); 
							 focusedEditText.getGlobalVisibleRect(outRect);
							 if(!outRect.contains ((int)event.getRawX(), (int)event.getRawY())) {
								 focusedEditText.clearFocus();								
								 ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
										 .hideSoftInputFromWindow(v.getWindowToken(), 0);
							 }
						}
					}
					
				}

				// Returning false leaves the touch to the layout's normal handling.
				return false;
			}
		});		
	}

	public void HideVirtualKeyboard() {
		ViewUtils.hideVirturalKeyboard(mRegistrationItemTextTypeEditText);
	}
	
	@Override
	public void SetLabel(String label) {
		switch(itemType){
		case 1:		
		case 2:
		case 3:
		case 6:
		case 8:
		case 11:
		case 12:
		case 13:
			textInputLayout.setHint(label);
			break;
		case 4:
			medicationLabel.setText(label);
			medicationYesButton.setText(context.getResources().getString(R.string.global_label_YES));
			medicationNoButton.setText(context.getResources().getString(R.string.global_label_NO));
			break;
		case 10:
			diabetesTypeLabel.setText(label);
			diabetesType1Button.setText(context.getResources().getString(R.string.global_label_TYPE_1));
			diabetesType2Button.setText(context.getResources().getString(R.string.global_label_TYPE_2));
			diabetesTypeGestationalButton.setText(context.getResources().getString(R.string.global_label_TYPE_GESTATIONAL));
			break;
		case 7:
			mGenderLabel.setText(label);
			mMaleButton.setText(context.getResources().getString(R.string.registrationbasicinformation_label_GENDER_MALE));
			mFemaleButton.setText(context.getResources().getString(R.string.registrationbasicinformation_label_GENDER_FEMALE));
			break;
		}
	}

	@Override
	public void SetValue(String value) {
		mRegistrationItemTextTypeEditText.setText(value);
		if(!TextUtils.isEmpty(value)) ShowTickImage();
	}
	
	/**
	 * -1 until a gender button is clicked; then 0 for male or 1 for female, the value passed to
	 * OnRadioButtonClicked.
	 */
	private int selectedGender = -1;
	
	@Override
	public void SetValueForSwitch(int value) {
		if(itemType==7){
			if(value == 1){
				setMaleBtnSelected(false);				
			}
			else if(value == 2){
				setMaleBtnSelected(true);
			}
		}
		else if(itemType == 4){
			if(value == 2){
				setMedYesBtnSelected(false);		
			}
		}		
	}
	
	/**
	 * Recurses into nested ViewGroups so every descendant is disabled, not only the direct
	 * children.
	 */
	private void disableGroup(ViewGroup group){
		group.setEnabled(false);
		for(int i =0; i<group.getChildCount();i++){
			View child = group.getChildAt(i);
			if(child instanceof ViewGroup) disableGroup((ViewGroup)child);
			else child.setEnabled(false);
		}		
	}
	
	/**
	 * Enables every descendant, which also re-enables a selected gender or medication button that
	 * setMaleBtnSelected or setMedYesBtnSelected had disabled.
	 */
	private void enableGroup(ViewGroup group){
		group.setEnabled(true);
		for(int i =0; i<group.getChildCount();i++){
			View child = group.getChildAt(i);
			if(child instanceof ViewGroup) enableGroup((ViewGroup)child);
			else child.setEnabled(true);
		}		
	}
	
	@Override
	public void SetValueList(int type, IStringList valueList) {
		
		if(type==4){
			final int validationId = (Integer) medicationSwitch.getTag();			
	
			medicationYesButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					setMedYesBtnSelected(true);
					eventListener.OnSwitchButtonClick(validationId, true);					              
				}
			});
	
			medicationNoButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					setMedYesBtnSelected(false);
					eventListener.OnSwitchButtonClick(validationId, false);					        				              
				}
			});
		}
		else if(type==10){
			final int validationId = (Integer) diabetesTypeSwitch.getTag();	
			diabetesType1Button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				
					setDiabetesTypeBtnSelected(1);
					eventListener.OnDiabetesTypeSwitchButtonClick(validationId,1);					              
				}
			});
	
			diabetesType2Button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setDiabetesTypeBtnSelected(2);
					eventListener.OnDiabetesTypeSwitchButtonClick(validationId,2);					        				              
				}
			});
			// The gestational button stays hidden unless valueList contains the localized
			// TYPE_GESTATIONAL label, checked with IsHavingItem.
			diabetesTypeGestationalButton.setVisibility(View.GONE);
			if(valueList.IsHavingItem(this.context.getResources().getString(R.string.global_label_TYPE_GESTATIONAL))){
				diabetesTypeGestationalButton.setVisibility(View.VISIBLE);
				diabetesTypeGestationalButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setDiabetesTypeBtnSelected(3);
						eventListener.OnDiabetesTypeSwitchButtonClick(validationId,3);					        				              
					}
				});	
			}
		}
		else if (type==7){
			final int validationId = (Integer) genderLayout.getTag();
			mMaleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setMaleBtnSelected(true);					
					selectedGender = 0;
					eventListener.OnRadioButtonClicked(validationId, selectedGender);					              
				}
			});
		
			mFemaleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {				
					setMaleBtnSelected(false);					
					selectedGender = 1;
					eventListener.OnRadioButtonClicked(validationId, selectedGender);					        				              
				}
			});
		}
		else if(type == 5){
			
			/*
			 Populate Security Question Spinner
			 */
			
			List<String> securityQuestionList = new ArrayList<String>();
			// Copies the IStringList item by item, because ArrayAdapter is built here from a plain
			// String array.
			for(int i = 0; i< valueList.Count(); i++){
				securityQuestionList.add(valueList.GetItem(i));
			}
			
			
			ArrayAdapter<String> securityQuestionSpinnerAdapter = new ArrayAdapter<String>(getContext(), R.layout.registration_spinner_text_label_item_v23,
					securityQuestionList.toArray(new String[securityQuestionList.size()]));
			securityQuestionSpinnerAdapter.setDropDownViewResource(R.layout.registration_spinner_drop_down_item_v222);
			securityQuestionSpinner.setAdapter(securityQuestionSpinnerAdapter);
			// Selections are reported through onItemSelected on this view. Spinner also reports
			// its initial position after layout, so the listener receives a selection without any
			// user action.
			securityQuestionSpinner.setOnItemSelectedListener(this);

		}
		
	}
	
	/**
	 * Unlike the gender and medication helpers, this leaves all three buttons enabled, so the
	 * selected one can be clicked again. Values other than 1 to 3 change nothing.
	 */
	private void setDiabetesTypeBtnSelected(int type){
		switch(type){
		case 1:
			diabetesType1Button.setEnabled(true);		
			diabetesType1Button.setSelected(true);
			diabetesType2Button.setEnabled(true);		
			diabetesType2Button.setSelected(false);
			diabetesTypeGestationalButton.setEnabled(true);		
			diabetesTypeGestationalButton.setSelected(false);
			break;
		case 2:
			diabetesType1Button.setEnabled(true);		
			diabetesType1Button.setSelected(false);
			diabetesType2Button.setEnabled(true);		
			diabetesType2Button.setSelected(true);
			diabetesTypeGestationalButton.setEnabled(true);		
			diabetesTypeGestationalButton.setSelected(false);
			break;
		case 3:
			diabetesType1Button.setEnabled(true);		
			diabetesType1Button.setSelected(false);
			diabetesType2Button.setEnabled(true);		
			diabetesType2Button.setSelected(false);
			diabetesTypeGestationalButton.setEnabled(true);		
			diabetesTypeGestationalButton.setSelected(true);
			break;
		}
	}
	
	@Override
	public String GetValue() {
		return mRegistrationItemTextTypeEditText.getText().toString();
	}
	
	@Override
	public void ShowErrorIcon() {
		switch (itemType) {
			case 4:
				medicationErrorIcon.setVisibility(View.VISIBLE);
				break;
			case 5:
				spinnerErrorIcon.setVisibility(View.VISIBLE);
				break;
			default:
				mRegistrationItemTextTypeEditText.setCompoundDrawablesWithIntrinsicBounds(leftDrawableResId, 0,errorDrawableResId, 0);
				break;
		}
	}

	
	@Override
	public void HideErrorIcon() {
		switch (itemType) {
			case 4:
				medicationErrorIcon.setVisibility(View.GONE);
			break;
			case 5:
				spinnerErrorIcon.setVisibility(View.GONE);
				break;
			default:
				mRegistrationItemTextTypeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0,leftDrawableResId, 0);
				break;
		}				
	}
	
	/**
	 * The selected button is disabled and the other enabled, so only the unselected choice can be
	 * clicked. Example: true selects and disables Male and enables Female.
	 */
	private void setMaleBtnSelected(boolean isSelected){		
		mMaleButton.setEnabled(!isSelected);
		mFemaleButton.setEnabled(isSelected);
		mMaleButton.setSelected(isSelected);
		mFemaleButton.setSelected(!isSelected);
	}

	/**
	 * Follows the same pattern as setMaleBtnSelected: true selects and disables Yes and leaves No
	 * clickable.
	 */
	private void setMedYesBtnSelected(boolean isSelected){		
		medicationYesButton.setEnabled(!isSelected);
		medicationNoButton.setEnabled(isSelected);
		medicationYesButton.setSelected(isSelected);
		medicationNoButton.setSelected(!isSelected);
	}
	
	@Override
	public void SetValidationId(int id, int type) {
		if(type == 4){
			medicationSwitch.setTag(id);
		}
		else if(type == 10){
			diabetesTypeSwitch.setTag(id);
		}
		else if(type == 7){
			genderLayout.setTag(id);
		}
		else if(type == 5){
			securityQuestionSpinner.setTag(id);
		}
		else{
			mRegistrationItemTextTypeEditText.setTag(id);
		}
		
	}

	@Override
	public void DisableItemField() {
		disableGroup(this);
		switch (itemType) {
			case 1:
			case 2:
			case 3:
			case 6:
			case 8:
			case 11:
			case 12:
			case 13:
				mRegistrationItemTextTypeEditText.setAlpha(0.5f);
				break;
			case 4:
				medicationButtonGroup.setAlpha(0.5f);
				break;
			case 10:
				diabetesTypeButtonGroup.setAlpha(0.5f);
				break;
			case 7:
				genderButtonGroup.setAlpha(0.5f);
				break;
			case 5:
				securityQuestionSpinner.setAlpha(0.5f);
				break;
			default:
				break;
	
	
		}	
	}

	@Override
	public void EnableItemField() {
		enableGroup(this);
		switch (itemType) {
			case 1:
			case 2:
			case 3:
			case 6:
			case 8:
			case 11:
			case 12:
			case 13:
				mRegistrationItemTextTypeEditText.setAlpha(1.0f);
				break;
			case 4:
				medicationButtonGroup.setAlpha(1f);
				break;
			case 10:
				diabetesTypeButtonGroup.setAlpha(1f);
				break;
			case 7:
				genderButtonGroup.setAlpha(1f);
				break;
			case 5:
				securityQuestionSpinner.setAlpha(1f);
				
				break;
			default:
				break;
	
		}
	}

	@Override
	public void ShowInlineErrorMessage(String errorMessage) {
		switch (itemType) {
			case 4:
				medicationErrorText.setVisibility(View.VISIBLE);
				medicationErrorText.setText(errorMessage);
				break;
			case 7:
			// Type 9 shares the gender error text; HideInlineErrorMessage handles 9 together with
			// type 7.
			case 9:
				genderErrorText.setVisibility(View.VISIBLE);
				genderErrorText.setText(errorMessage);
				break;
			case 10:
				diabetesTypeErrorText.setVisibility(View.VISIBLE);
				diabetesTypeErrorText.setText(errorMessage);
				// falls through to the spinner error text
			case 5:
				spinnerErrorText.setVisibility(View.VISIBLE);
				spinnerErrorText.setText(errorMessage);
				break;
			default:
				// Turns off the TextInputLayout's built-in error display and shows the separate
				// inlineErrorText instead, recolouring the text and the hint. The flag keeps
				// repeated calls from reapplying this.
				if (!IsInlineErrorMessageShown) {
					textInputLayout.setErrorEnabled(false);
					inlineErrorText.setVisibility(View.VISIBLE);
					inlineErrorText.setText(errorMessage);
					mRegistrationItemTextTypeEditText.setTextColor(getResources().getColor(R.color.global_default_within_text_error_color));
					textInputLayout.setHintTextAppearance(R.style.registration_hint_text_style_for_error);
					IsInlineErrorMessageShown = true;
				}
				break;
		}
		
	}

	@Override
	public void ShowTickImage() {
		// Replaces all compound drawables, so an error drawable in the end position gives way to
		// the tick.
		mRegistrationItemTextTypeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_registration_field, 0);
	}

	@Override
	public void HideTickImage() {
		mRegistrationItemTextTypeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}

	@Override
	public void HideInlineErrorMessage() {
		switch (itemType) {
			case 4:
				medicationErrorText.setVisibility(View.GONE);
			break;
			case 10:
				diabetesTypeErrorText.setVisibility(View.GONE);
			break;
			case 7:
			case 9:
				genderErrorText.setVisibility(View.GONE);
			break;
			case 5:
				spinnerErrorText.setVisibility(View.GONE);
				break;
			default:
				if (IsInlineErrorMessageShown) {
					textInputLayout.setErrorEnabled(false);
					inlineErrorText.setVisibility(View.GONE);
					mRegistrationItemTextTypeEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					mRegistrationItemTextTypeEditText.setTextColor(getResources().getColor(R.color.global_default_text_color));
					textInputLayout.setHintTextAppearance(R.style.registration_hint_text_style);
					IsInlineErrorMessageShown = false;		
				}
			break;
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			((TextView)parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.global_default_text_color));
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
			((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
		}
		eventListener.OnSpinnerItemSelected((Integer)parent.getTag(), position);	
	}
	
	/**
	 * Registers itself as the touch, editor-action and IME-back listener of one edit text, so
	 * creating it is enough to install it. itemTag is read again from the view tag on each event,
	 * so SetValidationId may run after construction.
	 */
	private class EditFieldListener implements OnTouchListener, TextView.OnEditorActionListener, CustomTextInputEditText.TextInputEditTextImeBackListener{
		
		private CustomTextInputEditText editText;
		private int itemTag;
		
		public EditFieldListener(CustomTextInputEditText editText){
			this.editText = editText;
			this.editText.setOnEditorActionListener(this);
			this.editText.setOnTextInputEditTextImeBackListener(this);
			this.editText.setOnTouchListener(this);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// A tag of 8 hides the cursor and keyboard and sends no event. Any other tag records
			// this field as focusedEditText, focuses it, shows the keyboard and reports an edit
			// start. Together with the ACTION_DOWN branch, a single tap sends
			// OnRegistrationItemEditStart twice.
			if(event.getAction() == MotionEvent.ACTION_UP){
				itemTag = (Integer) v.getTag();
				HideErrorIcon();
								
				if(itemTag==8){
					editText.setCursorVisible(false);
					ViewUtils.hideVirturalKeyboard(editText);
				}				
				else{
					focusedEditText = (CustomTextInputEditText)v;
					v.requestFocus();
					ViewUtils.showVirturalKeyboard(context.getApplicationContext());
					eventListener.OnRegistrationItemEditStart(itemTag);					
				}
				
			}
			else if(event.getAction() == MotionEvent.ACTION_DOWN){
				// On ACTION_DOWN the tag is read from the view; tag 8 sends no edit-start event.
				itemTag = (Integer) v.getTag();
				if(itemTag!=8) eventListener.OnRegistrationItemEditStart(itemTag);
			}
			// Returning false lets the EditText's own touch handling place the cursor.
			return false;
		}

		@Override
		public void onImeBack(CustomTextInputEditText ctrl, String text) {
			focusedEditText = ctrl;
			itemTag = (Integer) editText.getTag(); 
			eventListener.OnRegistrationItemEditCompleted(text,itemTag);
			ViewUtils.hideVirturalKeyboard(editText);			
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			focusedEditText = (CustomTextInputEditText)v;
			itemTag = (Integer) editText.getTag();
			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
				ViewUtils.hideVirturalKeyboard(editText);
				eventListener.OnRegistrationItemEditCompleted(editText.getText().toString(), itemTag);
				if (actionId == EditorInfo.IME_NULL){
					return false;
				}else{
					return true;
				}

			}
			return false;
		}
	}	
	
	/**
	 * Hides the inline error as soon as the text changes; it only needs onTextChanged.
	 */
	private class HideErrorTextWatcher implements TextWatcher{

		CustomTextInputEditText editText;
		
		public HideErrorTextWatcher(CustomTextInputEditText editText) {
			this.editText = editText;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			HideInlineErrorMessage();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}

	/**
	 * The order matters: context and attributes must be in place before initViews, because
	 * applyItemType depends on itemType and context. The cast requires the application object to
	 * be a DsmApplication.
	 */
	public RegistrationItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		app = (DsmApplication) context.getApplicationContext();
		readStyleAttributes(context, attrs);
		initViews(context);

	}    

	@Override
	public Presenter GetPresenter() {
	   
		// No presenter is attached to this view, so callers receive null.
		return null;
	}

	@Override
	public void clearRadioButtons() {
		
	}

	@Override
	public String GetClassName() {

		return this.getClass().getSimpleName();
	}
	
	/**
	 * Runs its body only once, since app is set to null here and the guard returns on later calls.
	 * It clears the shared static focusedEditText even if another row set it, drops the view
	 * references and passes this row to ViewUtils.UnbindReferences. No method that uses these
	 * fields may run after this.
	 */
	@Override
	public  void OnDestroy()
	{
		if(app==null)
			return;

		focusedEditText = null;
		app = null;

		itemLayout = null;
		textFieldGroup = null;
		textInputLayout = null;
		mRegistrationItemTextTypeEditText = null;
		inlineErrorText = null;
		medicationSwitch = null;
		medicationYesButton = null;
		medicationNoButton = null;
		medicationErrorText = null;
		medicationErrorIcon = null;
		genderLayout = null;
		mMaleButton = null;
		mFemaleButton = null;
		genderErrorText = null;
		spinnerLayout = null;
		securityQuestionSpinner = null;
		eventListener = null;
		spinnerErrorIcon = null;
		leftIcon = null;
		spinnerErrorText = null;
		diabetesTypeButtonGroup = null;
		medicationButtonGroup = null;
		genderButtonGroup = null;

		ViewUtils.UnbindReferences(this);
	}

}
