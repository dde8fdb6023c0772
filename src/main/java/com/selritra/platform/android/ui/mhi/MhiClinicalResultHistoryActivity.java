/*
 * Shows the history of one clinical result type and acts as the view half of a presenter pair.
 * onCreate registers a history controller, built on the clinical result controller that is already
 * registered, and then builds the list. Every user action (back, add, long-press delete,
 * confirming a dialog) goes to that controller, which calls the view methods here to set titles,
 * fill the list, show dialogs and navigate. The list has an inflated header holding the add button
 * and a footer holding an HTML description, two separators and an imported-data notice. OnDestroy
 * removes the controller from the application registry.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiClinicalResultController;
import com.selritra.mobile.diabetes.controllers.MhiClinicalResultHistoryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.ClinicalResultHistoryDTO;
import com.selritra.mobile.diabetes.views.IMhiClinicalResultHistoryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;

/**
 * Displays the history of clinical results
 * <br><b>Views implemented:</b> IMhiClinicalResultHistoryView
 * 
 */
public class MhiClinicalResultHistoryActivity extends DsmActivity implements IMhiClinicalResultHistoryView {

	private View rootView;
	private NavigationBar navigationBar;
	/**
	 * Presenter for this screen, shared with the adapter; set to null in OnDestroy.
	 */
	private MhiClinicalResultHistoryController controller;
	private ListView listView;
	private RelativeLayout headerView;
	private ImageView addButton;
	private RelativeLayout footerView;
	private TextView headerLabel;
	private TextView footerLabel;
	private WebView descriptionWebView;
	private LinearLayout dataImportedFooter;
	private MhiClinicalResultHistoryAdapter adapter;
	/**
	 * Footer separators, hidden while the history list is empty and shown otherwise.
	 */
	private View separator;
	private View secondSeparator;
	

	/** {@inheritDoc}} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mIsSqlEnvironmentLost is inherited; when it is set, the activity closes before any
		// controller is registered or any layout is inflated.
		if (!mIsSqlEnvironmentLost) {
			initController();
			initViews();
		} else { // SQL Environment lost
			finish();
			return;
		}
	}

	/**
	 * Creates the controller instance for this screen and adds it to the controller bucket
	 */
	private void initController() {
		// The clinical result controller must already be registered under this key; the history
		// controller is built on top of it.
		MhiClinicalResultController mhiClinicalResultController = (MhiClinicalResultController)mDsmApplication.getController("MhiClinicalResultController");
		controller = new MhiClinicalResultHistoryController(this,mhiClinicalResultController);
		// This key must match the one passed to removeController in OnDestroy.
		mDsmApplication.registerController("MhiClinicalResultHistoryController", controller);
	}
	
	/**
	 * Creates all view instances and adds them to the view hierarchy. <br>
	 * <b>Views created:</b>
	 * <ul> GNB</ul> , <ul> Add Button View</ul> , <ul> ListView</ul> , <ul>Header View(Label)</ul>, <ul> Footer View(Label,WebView)</ul>
	 * 
	 */
	private void initViews() {
		setContentView(R.layout.activity_mhi_clinical_result_history);
		rootView = (View) findViewById(R.id.mhi_relativelayout_for_itself);
		
		//initialize listview
		listView = (ListView) findViewById(R.id.ll_preventive_health_list);
		LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		//process Header view
		headerView = (RelativeLayout) li.inflate(R.layout.mhi_history_header_view_v3, null);
		headerLabel = (TextView) headerView.findViewById(R.id.textview_for_label);
		addButton = (ImageView) headerView.findViewById(R.id.btn_view_for_add);
		// Header and footer are both added before setAdapter, which older Android versions
		// require.
		listView.addHeaderView(headerView);
		
		//process Footer View
		footerView = (RelativeLayout) li.inflate(R.layout.mhi_history_footer_view_v3, null);
		footerLabel = (TextView) footerView.findViewById(R.id.textview_for_info_label);
		descriptionWebView = (WebView) footerView.findViewById(R.id.webview_for_item_description);
		
		/* prevent the user from long clicking and holding the text
		 * in the webview 
		 */
		descriptionWebView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				return true;  //in order to prevent text select and clipboard popup
			}
		});
		descriptionWebView.setLongClickable(false);	//in order to prevent the clipboard popup
		descriptionWebView.setHapticFeedbackEnabled(false); //in order to prevent vibrate in case of long click
		
		
		
		// Imported-data notice, toggled by the Show and Hide ...ForHumanAPI methods.
		dataImportedFooter = (LinearLayout) footerView.findViewById(R.id.linear_layout_for_data_imported_message);
		
		separator = (View) footerView.findViewById(R.id.separator_footer);
		secondSeparator = (View) footerView.findViewById(R.id.separator_footer1);
		
		listView.addFooterView(footerView);
		
		//Set Adapter
		adapter = new MhiClinicalResultHistoryAdapter(this,controller);
		// The adapter reports zero rows until the controller pushes a DTO through SetHistoryList.
		listView.setAdapter(adapter);
		
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		navigationBar.mLogoButton.setVisibility(View.GONE);
		navigationBar.mBackButton.setVisibility(View.VISIBLE);
		navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				controller.OnAddButtonClick();
			}
		});
		
		
		// Called last so that every view the controller may touch through its callbacks (title,
		// header, footer, list) already exists.
		controller.OnViewLoaded();
	}

	/** {@inheritDoc}} */
	@Override
	public void SetTitle(String observationName) {
		navigationBar.mGnbTitle.setText(observationName);
		// Titles longer than 25 characters are laid out to the end of the back button; shorter
		// ones are centered. For example, a 30-character name starts after the button, and a
		// 20-character name is centered.
		if (navigationBar.mGnbTitle.getText().toString().length() > 25) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.END_OF, R.id.navigationbar_button_for_backbutton);
			navigationBar.mGnbTitle.setLayoutParams(params);
		}else{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.navigationbar_button_for_backbutton);
			navigationBar.mGnbTitle.setLayoutParams(params);
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void ShowProgressView() {
		//create and show loader
		DsmActivity.sLoadingDialog = new ProgressDialog(this);
		DsmActivity.sLoadingDialog.setMessage(getResources().getString(R.string.HealthInfo_SAVE_WAIT_LBL));
		DsmActivity.sLoadingDialog.setCancelable(false);
		DsmActivity.sLoadingDialog.setIndeterminate(true);
		DsmActivity.sLoadingDialog.show();
	}

	/** {@inheritDoc}} */
	@Override
	public void HideProgressView() {
		//hide loader
		if(DsmActivity.sLoadingDialog!=null&&DsmActivity.sLoadingDialog.isShowing()){
			DsmActivity.sLoadingDialog.dismiss();
		}
		
	}
	/** {@inheritDoc}} */
	@Override
	public void NavigateToClinicalResultView() {
		// RESULT_CANCELED is returned to whichever screen started this one.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	
	/** {@inheritDoc} */
	@Override
	public void NavigateToClinicalResultEntryView(){
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), MhiClinicalResultEntryActivity.class);
		startActivity(intent);
	}
	
	/** {@inheritDoc} */
	@Override
	public void ShowDataImportedFooterViewForHumanAPI() {
		dataImportedFooter.setVisibility(View.VISIBLE);
	}

	/** {@inheritDoc} */
	@Override
	public void HideDataImportedFooterViewForHumanAPI() {
		dataImportedFooter.setVisibility(View.GONE);
	}
	

	/** {@inheritDoc}} */
	@Override
	public void ShowErrorDialog(IDialogAttributes errorDialogAttributes) {
		Intent errorActivityIntent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
        errorActivityIntent.putExtra("DialogAttributes", (Parcelable)errorDialogAttributes);
        // Request code 1 routes the popup's result to the error branch of onActivityResult, which
        // does nothing further.
        startActivityForResult(errorActivityIntent, 1);
	}
	/** {@inheritDoc}} */
	@Override
	public void ShowDeleteConfirmationDialog(IDialogAttributes deleteConfirmationDialogAttributes) {
		Intent deleteConfirmationActivityIntent = new Intent(getApplicationContext(), PopUpDialog.class);
        deleteConfirmationActivityIntent.putExtra("DialogAttributes", (Parcelable)deleteConfirmationDialogAttributes);
		// Request code 3: only a RESULT_OK from the popup starts the deletion in onActivityResult.
		startActivityForResult(deleteConfirmationActivityIntent, 3);
	}
	
	/** {@inheritDoc}} */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Marks this activity as current again after a popup returns, before any controller call.
		mDsmApplication.setCurrentActivity(this);
		switch (requestCode) {
		case 1: // error dialog
			break;

		case 3: // delete confirmation dialog
			if(resultCode == Activity.RESULT_OK)
				controller.OnDeleteConfirmationDialogYesButtonClick();
			break;
		default:
			break;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public void SetListTitle(String listTitle) {
		headerLabel.setText(listTitle);
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void SetHistoryList(ClinicalResultHistoryDTO dto) {
		// Does the same work as UpdateHistoryList; dto and its list must be non-null, since both
		// the adapter and the count check read them.
		adapter.updateDataSet(dto);
		
		// An empty result list hides both footer separators; any other count shows them.
		if(dto.ClinicalResultList.Count() == 0){
			separator.setVisibility(View.GONE);
			secondSeparator.setVisibility(View.GONE);
		}else{
			separator.setVisibility(View.VISIBLE);
			secondSeparator.setVisibility(View.VISIBLE);
		}
		
	}
	
	/** {@inheritDoc} */
	@Override
	public void SetInfo(String infoTitle, String infoDescription) {
		footerLabel.setText(infoTitle);
		// Wraps the description in an HTML page whose CSS loads fonts from the app assets, sets
		// the body text style and renders dd items as bullets. infoDescription is inserted as is,
		// so it may carry markup such as b tags.
		String descripiton = "<html><head><style type=\"text/css\">"
				+ "@font-face {font-family: Museosans-Regular; src: url(\"file:///android_asset/Font/Museosans-Regular.otf\")} "
				+ "@font-face {font-family: Museosans-Bold; src: url(\"file:///android_asset/Font/Museosans-Bold.otf\")} "
				+ "body {font-family:Museosans-Regular;font-size:18px; font-weight:normal;color:#58595B;padding:0px;margin:0px} b{font-family:Museosans-Bold;} dd {display: list-item;list-style-type: disc;}"
				+ "</style></head>"
				+ "<body>"+infoDescription+"</body></html>";
		// No base URL is given; the font rules use absolute android_asset URLs, so they still
		// resolve.
		descriptionWebView.loadDataWithBaseURL(null, descripiton, "text/html", "utf-8", null);
		// A transparent background lets the footer's own background show behind the text.
		descriptionWebView.setBackgroundColor(Color.TRANSPARENT);
	}
	/** {@inheritDoc} */
	@Override
	public void UpdateHistoryList(ClinicalResultHistoryDTO dto) {
		adapter.updateDataSet(dto);
		
		if(dto.ClinicalResultList.Count() == 0){
			separator.setVisibility(View.GONE);
			secondSeparator.setVisibility(View.GONE);
		}else{
			separator.setVisibility(View.VISIBLE);
			secondSeparator.setVisibility(View.VISIBLE);
		}
	}
	
	
	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs the view-interface cleanup after the framework's own teardown.
		OnDestroy();
	}
	
	/** {@inheritDoc}} */
	@SuppressWarnings("deprecation")
	@Override
	public void OnDestroy() {
		navigationBar = null;
		ViewUtils.UnbindReferences(rootView);
		rootView = null;
		// Uses the same key as initController, so the registry drops this screen's controller.
		mDsmApplication.removeController("MhiClinicalResultHistoryController");
		controller = null;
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

	/** {@inheritDoc}} */
	@Override
	public void onBackPressed() {
		// The back key and the back button both go to the controller; the screen closes only when
		// the controller calls NavigateToClinicalResultView.
		controller.OnBackButtonClick();
	}

	/**
	 * Has no effect on this screen; leaving happens through NavigateToClinicalResultView.
	 */
	@Override
	public void NavigateToParentView() {
		
	}
}
