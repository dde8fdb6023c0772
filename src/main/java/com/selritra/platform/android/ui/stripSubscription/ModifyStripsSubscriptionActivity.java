/*
 * Activity serving as the view for ModifyStripSubscriptionController. onCreate builds that
 * controller around the already registered MyStripsSubscriptionController and registers it by
 * name. setupViews then wires the header buttons and the frequency spinner and calls OnViewLoaded,
 * so the controller can push text, spinner items and Done-button state back through the
 * IModifyStripSubscriptionView methods. User actions (Done, Cancel, Back, spinner selection) are
 * forwarded to the controller, which switches the screen between the subscription layout and a
 * picker list. Analytics events are logged on resume and on save, and OnDestroy unregisters the
 * controller and drops view references.
 */
package com.selritra.platform.android.ui.stripSubscription;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ModifyStripSubscriptionController;
import com.selritra.mobile.diabetes.controllers.MyStripsSubscriptionController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.PickerAttributes;
import com.selritra.mobile.diabetes.views.IModifyStripSubscriptionView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.medprescription.MedSelectionTypesListAdapter;
import com.selritra.platform.android.util.PreferenceUtils;

import java.util.ArrayList;

public class ModifyStripsSubscriptionActivity extends DsmActivity
	implements IModifyStripSubscriptionView
{
	
	public 		static final			String								INTENT_EXTRA_MODIFIED_DATE 					= "modified date";

	private																	NavigationBar					navigationBar;
	private																	TextView							frequencyValueText;
	private                                                             	Spinner                          	frequencySpinner;
	private                                                             	LinearLayout                     	subscriptionLayout;
	private                                                             	ListView                         	frequencyList;
	private                                                             	MedSelectionTypesListAdapter     	pickerAdapter;
	private                                                             	TextView                         	stripsDetailsText;
	private ModifyStripSubscriptionController controller;
	private IStringList testFrequencyItems;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This order matters: the listeners installed in setupViews call controller, and
		// setupViews ends with controller.OnViewLoaded(), so the controller must exist first.
		setupController();
		setupViews();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from the PopUpDialog started by
		// ShowNoNetworkDialog, so the view event can be logged more than once per visit.
		trackViewEvent();

	}

	private void setupController()
	{
		// Looks up the shared subscription controller by name. If nothing is registered under that
		// name, null is passed on; a controller of another type fails the cast.
		MyStripsSubscriptionController		myStripsSubscriptionController		= (MyStripsSubscriptionController) mDsmApplication.getController("MyStripsSubscriptionController");
		controller											= new ModifyStripSubscriptionController(this,myStripsSubscriptionController);
		// Registered under the same key that OnDestroy removes, so the name must stay in step in
		// both places.
		mDsmApplication.registerController("ModifyStripSubscriptionController", controller);
	}
	
	private void setupViews() 
	{
		setContentView(R.layout.activity_modify_strips_subscription);
		
		navigationBar					= (NavigationBar)findViewById(R.id.global_app_header);
		navigationBar.mRightButton.setVisibility(View.VISIBLE);
		navigationBar.mRightButton.setText(R.string.global_label_DONE);
		navigationBar.mGnbTitle.setText(R.string.modify_subscription);

		navigationBar.mRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The save event is logged right after the controller call, whatever the outcome
				// of the save.
				controller.OnSavaButtonClick();
				trackSaveEvent();

			}
		});

		navigationBar.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
		navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.OnCancelButtonClick();
			}
		});
		
		subscriptionLayout					= (LinearLayout)findViewById(R.id.your_subscription_layout);
		
		frequencyList						= (ListView)findViewById(R.id.test_frequency_list);
		
		frequencyValueText					= (TextView)findViewById(R.id.textview_for_daily_test_frequency_value);
		frequencySpinner					= (Spinner)findViewById(R.id.spinner_for_daily_test_frequency_value);
		// Each selection passes its position straight to the controller. A programmatic
		// setSelection, such as the one in SetTestFrequencyItemsList, can also reach this
		// callback.
		frequencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				controller.OnTestFrequencyDoneButtonClick(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		stripsDetailsText					= (TextView)findViewById(R.id.strips_count__details_text);
		
		// Called last, so every view field is already bound when the controller calls back into
		// the setters.
		controller.OnViewLoaded();
	}

	@Override
	public void ShowPickerView(PickerAttributes pickerAttributes ) 
	{
		// Picker mode: the subscription layout is hidden, the list is shown, and the left button
		// reads Back. Done is made INVISIBLE rather than GONE, so the header keeps its space.
		navigationBar.setTitle(pickerAttributes.title);
		subscriptionLayout.setVisibility(View.GONE);
		frequencyList.setVisibility(View.VISIBLE);
        navigationBar.setLeftActionButtonLabel(getString(R.string.LBL_BACK));
        
        // A new adapter is built on each call, seeded with the controller's selected index and
        // data list.
        pickerAdapter									= new MedSelectionTypesListAdapter(getLayoutInflater(),this,pickerAttributes.selectedIndex);
    	pickerAdapter.updateDataSet(pickerAttributes.dataList);
    	frequencyList.setAdapter(pickerAdapter);
        navigationBar.mRightButton.setVisibility(View.INVISIBLE);
        // The left action still routes to OnCancelButtonClick, so the controller must tell picker
        // mode from the main screen.
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.OnCancelButtonClick();
			}
		});
        
        frequencyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
			}

		});
	}

	@Override
	public void HidePickerView() 
	{
		// Restores the header state of the main screen: title, Cancel label, visible Done button
		// and the cancel handler.
		navigationBar.mGnbTitle.setText(R.string.modify_subscription);
		subscriptionLayout.setVisibility(View.VISIBLE);
		frequencyList.setVisibility(View.GONE);
        navigationBar.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
		navigationBar.mRightButton.setVisibility(View.VISIBLE);
		navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				controller.OnCancelButtonClick();
			}
		});
	}

	@Override
	public void SetTestFrequencyValue(String testFrequency) 
	{
		frequencyValueText.setText(testFrequency);
	}

	@Override
	public void SetStripsDeliveryDetailsText(String deliverDeailText) 
	{
		stripsDetailsText.setText(deliverDeailText);
	}

	@Override
	public void NavigateToPreviousView() 
	{
		finish();
	}

	@Override
	public void HideProgressOverLay() {
		dismissProgressDialog();
	}

	@Override
	public void ShowProgressOverLay(String msg) 
	{
		createProgressDialog(msg);
	}

	@Override
	public void ShowNoNetworkDialog(IDialogAttributes dialogAttributes) 
	{
		// The cast requires the controller to supply a DialogAttributes instance. Request code 1
		// returns to onActivityResult, which only delegates to super.
		DialogAttributes dialogAttribute = (DialogAttributes)dialogAttributes;
		Intent intent = new Intent(this, PopUpDialog.class);
		intent.putExtra("DialogAttributes", dialogAttribute);
		intent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		dialogAttribute.SetCrossImageToBeVisible(true);
		startActivityForResult(intent, 1);
	}

	@Override
	public void SetTestFrequencyItemsList(IStringList itemsList, int index) {
		this.testFrequencyItems = itemsList;
		// Copies the items as strings for ArrayAdapter. For example, items ["1", "2", "3"] with
		// index 1 preselect "2".
		ArrayList<String> arrayList = new ArrayList<String>();
		for(int i=0; i<itemsList.Count(); i++) {
			arrayList.add(itemsList.GetItem(i).toString());
		}
		// The custom row layout draws the closed spinner, and the platform layout draws the open
		// dropdown.
		ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.test_frequency_spinner_item_view, arrayList);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		frequencySpinner.setAdapter(arrayAdapter);
		frequencySpinner.setSelection(index);
	}

	@Override
	public void ShouldDoneButtonBeEnabled(boolean shouldEnable) {
		// Besides enabling or disabling the button, the text color switches between the active and
		// inactive navigation-bar colors, so the state is visible.
		navigationBar.mRightButton.setEnabled(shouldEnable);
		if (shouldEnable) {
			navigationBar.mRightButton.setTextColor(ContextCompat.getColor(ModifyStripsSubscriptionActivity.this, R.color.global_navigation_bar_right_button_color));
		}
		else{
			navigationBar.mRightButton.setTextColor(ContextCompat.getColor(ModifyStripsSubscriptionActivity.this, R.color.global_navigation_bar_right_button_inactive_color));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}


	private void trackViewEvent() {


		// The label joins the view name with a fixed suffix, giving
		// "ModifyStripSubscription_view:create_strip_subscription_success".
		String reference = "ModifyStripSubscription_view" + ":create_strip_subscription_success";

		Bundle params = new Bundle();
		params.putString("action", "click");
		params.putString("label", reference);
		DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(this);
		// The user property is set only when both external IDs are non-null; the event is logged
		// either way.
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {

			instance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());

		}
		instance.logEvent("modify_strip_subscription_view", params);


	}

	private void trackSaveEvent() {

		// Uses the same action and label as trackViewEvent; only the event name differs.
		String reference = "ModifyStripSubscription_view" + ":create_strip_subscription_success";
		Bundle params = new Bundle();
		params.putString("action", "click");
		params.putString("label", reference);


		DsmAnalyticsUtils instance = DsmAnalyticsUtils.getInstance(this);
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {

			instance.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());

		}

		instance.logEvent("modify_strip_subscription_SAVE_BUTTON_CLICK", params);


	}
	@Override
	public void onBackPressed() {

		// Back goes to the controller instead of super, so the activity closes only when the
		// controller calls NavigateToPreviousView, which runs finish().
		controller.OnCancelButtonClick();
	}

	@Override
	public Presenter GetPresenter() {
		return controller;
	}
	@Override
	public String GetClassName() {
		// Returns "ModifyStripsSubscriptionActivity".
		return getClass().getSimpleName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs the view cleanup after the framework's own teardown.
		OnDestroy();
	}
	@Override
	public void OnDestroy() {
		// Without the application object there is nothing to unregister, so cleanup is skipped.
		if(mDsmApplication == null)
			return;
		// Unregisters the key that setupController registered, then clears this activity's
		// controller and view references.
		mDsmApplication.removeController("ModifyStripSubscriptionController");
		controller = null;
		navigationBar = null;

		frequencyValueText = null;

		frequencySpinner = null;
		subscriptionLayout = null;

		frequencyList = null;

		pickerAdapter = null;
		stripsDetailsText = null;
	}
}
