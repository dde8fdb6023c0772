/*
 * Android screen where the user picks how much a smart visit report contains (just a summary,
 * summary and logbook, or full report), optionally adds the food diary, and sends it. The activity
 * is a passive view. It builds a SmartVisitReportOptionsController around one of three parent
 * controllers chosen by the launch-mode extra, registers it with the application, forwards its
 * listeners' clicks to it, and exposes the view methods the controller calls back. A successful
 * send logs analytics and opens PopUpDialog with request code 1, a network error opens it with
 * code 2, and onActivityResult routes both outcomes back to the controller. On destroy the
 * controller is unregistered and the view references are dropped.
 */
package com.selritra.platform.android.ui.mhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MhiAppointmentController;
import com.selritra.mobile.diabetes.controllers.SmartVisitReportController;
import com.selritra.mobile.diabetes.controllers.SmartVisitReportOptionsController;
import com.selritra.mobile.diabetes.controllers.SmartVisitScheduleController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitRecipientDTO;
import com.selritra.mobile.diabetes.views.ISmartVisitReportOptionsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * Serves as the click listener for the three report-option radio buttons only; every other widget
 * gets its own anonymous listener that calls the controller.
 */
public class SmartVisitReportOptionsActivity extends DsmActivity implements View.OnClickListener, ISmartVisitReportOptionsView {

/**
 * Intent extra whose value 1, 2 or 3 picks the parent controller in initController and the
 * analytics branch in showReportSentDialog; a missing extra reads as 0.
 */
public static final String INT_EXTRA_LAUNCH_MODE = "LaunchMode";

/**
 * Launch mode from the intent, not the report option the user picks; the picked option is read
 * from controller.GetReportType.
 */
private int reportType;
private ScrollView scrollView;
private NavigationBar navigationBar;
private TextView headerTextView;
private TextView subHeaderTopTextView;
private TextView subHeaderBottomTextView;
private RelativeLayout fullReportLayout;
private RelativeLayout justSummaryLayout;
private RadioButton justSummaryRadioButton;
private RadioButton summaryAndLogbookRadioButton;
private RadioButton fullReportRadioButton;
private TextView helpMeSelectTextView;
private View separator3View;
private View separator2View;
/**
 * Kept so HideHelpView can dismiss the popup; helpViewShowing lets onBackPressed close the popup
 * before leaving the screen.
 */
private PopupWindow helpPopupWindow;
private boolean helpViewShowing;

//Views to be added in the options screen
private CheckBox foodDiaryCheckBox;
private TextView alsoIncludeTextView;
private RelativeLayout alsoIncludeLayout;
private RelativeLayout foodDiaryLayout;

private SmartVisitReportOptionsController controller;

@Override
protected void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	// When the base activity flags the SQL environment as lost, the screen closes without building
	// a controller or views.
	if (mIsSqlEnvironmentLost)
	{
		finish();
	}
	else
		{
		reportType = getIntent().getIntExtra(INT_EXTRA_LAUNCH_MODE, 0);
		// The controller must exist before initViews, because the listeners set there call it and
		// initViews ends with controller.OnViewLoaded.
		initController();

		initViews();
	}
}

/**
 * MATCH_PARENT makes the help popup as tall as the window; ShowHelpView reads its height from
 * here.
 */
private int getHelpViewHeight() {
	return LayoutParams.MATCH_PARENT;
}

@SuppressWarnings("all")
private void initController()
{
	// The launch mode must be 1, 2 or 3; any other value leaves controller null, and that null is
	// what gets registered and used by initViews.
	switch (reportType)
	{
	case 1:
	{
		SmartVisitReportController SmartVisitReportController = (SmartVisitReportController) mDsmApplication
				.getController(SmartVisitReportController.class.getSimpleName());
		controller = new SmartVisitReportOptionsController(this, SmartVisitReportController);
	}
		break;
	case 2:
	{
		// for schedule visit
		SmartVisitScheduleController smartVisitScheduleController = (SmartVisitScheduleController) mDsmApplication
				.getController(SmartVisitScheduleController.class.getSimpleName());
		controller = new SmartVisitReportOptionsController(this, smartVisitScheduleController);
	}
		break;
	case 3:
	{
		// for appointment visit
		MhiAppointmentController mhiAppointmentController = (MhiAppointmentController) mDsmApplication
				.getController(MhiAppointmentController.class.getSimpleName());
		controller = new SmartVisitReportOptionsController(this, mhiAppointmentController);
	}
		break;
	default:
		break;
	}

	// Registered under the simple class name so other code can look it up through getController;
	// OnDestroy removes the same key.
	mDsmApplication.registerController(SmartVisitReportOptionsController.class.getSimpleName(), controller);
}

private void initViews()
{

	// The layout must be set before any findViewById call below, or every lookup returns null.
	setContentView(R.layout.activity_smart_visit_report_options);
	scrollView = (ScrollView) findViewById(R.id.mhi_smart_visit_linearlayout_for_itself);
	navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
	// Send and Cancel are defaults; the controller can replace them later through
	// SetRightButtonText and SetLeftButtonText.
	navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SEND));
	navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
	navigationBar.setTitle(getString(R.string.global_label_SMARTVISITREPORT));
	navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			controller.OnLeftButtonClick();
		}
	});
	navigationBar.mRightButton.setOnClickListener(new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			controller.OnRightButtonClick();
		}
	});

	headerTextView = (TextView) findViewById(R.id.mhi_smart_visit_textview_for_header);
	subHeaderTopTextView = (TextView) findViewById(R.id.mhi_smart_visit_textview_for_subheader_top);
	subHeaderBottomTextView = (TextView) findViewById(R.id.mhi_smart_visit_textview_for_subheader_bottom);
	justSummaryLayout = (RelativeLayout) findViewById(R.id.mhi_radio_button_for_just_a_summary);
	RelativeLayout summaryAndLogBookLayout = (RelativeLayout) findViewById(R.id.mhi_radio_button_for_summary_and_logbook);
	fullReportLayout = (RelativeLayout) findViewById(R.id.mhi_radio_button_for_full_report);

	// Each option row contains a child with the same id mhi_radio_button, so the lookup is scoped
	// to its row layout instead of the whole activity.
	justSummaryRadioButton = (RadioButton) justSummaryLayout.findViewById(R.id.mhi_radio_button);
	summaryAndLogbookRadioButton = (RadioButton) summaryAndLogBookLayout.findViewById(R.id.mhi_radio_button);
	fullReportRadioButton = (RadioButton) fullReportLayout.findViewById(R.id.mhi_radio_button);

	justSummaryRadioButton.setText(getString(R.string.smartVisitView_LBL_JUST_SUMMARY));
	summaryAndLogbookRadioButton.setText(getString(R.string.smartVisitView_LBL_SUMMARY_N_LOGBOOK));
	fullReportRadioButton.setText(getString(R.string.smartVisitView_LBL_FULL_REPORT));

	// These tags are the option ids that onClick reads back; 1, 2 and 3 must keep matching the
	// cases in SetSelectedReportType and logOptionsAnalytics.
	justSummaryRadioButton.setTag(1);
	summaryAndLogbookRadioButton.setTag(2);
	fullReportRadioButton.setTag(3);

	justSummaryRadioButton.setOnClickListener(this);
	summaryAndLogbookRadioButton.setOnClickListener(this);
	fullReportRadioButton.setOnClickListener(this);

	helpMeSelectTextView = (TextView) findViewById(R.id.mhi_smart_visit_button_for_help_me);
	helpMeSelectTextView.setText(getResources().getString(R.string.smartVisitView_LBL_HELP_ME_SELECT));
	separator3View = (View) findViewById(R.id.global_view_seperator3);
	separator2View = (View) findViewById(R.id.global_view_seperator2);

	helpMeSelectTextView.setOnClickListener(new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			controller.OnHelpClick();
		}
	});

	foodDiaryCheckBox = (CheckBox) findViewById(R.id.food_diary_smart_visit_report_item_checkbox_for_item);
	// OnCheckedChangeListener fires on programmatic setChecked calls as well as taps, so the
	// controller hears every change of the food diary box.
	foodDiaryCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			controller.CheckIncludeFoodDetails(isChecked);
		}
	});

	alsoIncludeTextView = (TextView) findViewById(R.id.smart_visit_report_also_include_textview);
	alsoIncludeTextView.setText(getResources().getString(R.string.SmartVisitOptionsView_ALSO_INCLUDE_LBL));
	alsoIncludeLayout = (RelativeLayout) findViewById(R.id.smart_visit_report_also_include_relativelayout);
	foodDiaryLayout = (RelativeLayout) findViewById(R.id.food_diary_smart_visit_report_relativelayout);

	// Called last because the controller's callbacks, such as ShowTitle and the Hide methods, use
	// the view fields assigned above.
	controller.OnViewLoaded();
}

//Logging analytics for smart visit report after user successful sends the report
private void showReportSentDialog() {

	// Send analytics depend on launch mode: 1 logs report recipients, 2 logs schedule recipients,
	// 3 logs none; the options event below is logged in every mode.
	switch (reportType)
	{
		case 1:
		{
			logReportSendAnalytics();
		}
		break;
		case 2:
		{
			// for schedule visit
			logScheduleSendAnalytics();
		}
		break;
		case 3:
			// for appointment visit
			break;
		default:
			break;
	}

	logOptionsAnalytics();
}

/**
 * Reads the recipient list from the report controller held by the application and sets one flag
 * per recipient type, so one event at most is logged per send.
 */
private void logReportSendAnalytics(){

	boolean myself = false;
	boolean provider = false;

	SmartVisitReportController svrController = (SmartVisitReportController) mDsmApplication
			.getController(SmartVisitReportController.class.getSimpleName());

	IWDObjectList selectedReceipientList = svrController.GetSelectedReciepientList();

	// The loop looks at every recipient, so type 1 and type 2 are both seen in any order.
	for (int i = 0; i < selectedReceipientList.Count(); i++)
	{
		SmartVisitRecipientDTO itemAt = (SmartVisitRecipientDTO) selectedReceipientList.GetItem(i);
		// 1: the user, 2: a provider
		if (itemAt.RecipientType == 1)
		{
			myself = true;
		} else if (itemAt.RecipientType == 2)
		{
			provider = true;
		}
	}

	Bundle bundle = new Bundle();
	String event = "";
	// The label is the base string plus a suffix; recipients of types 2 and 1 give
	// "Smart_Visit_Report:Send_To_Myself_And_Provide" with event Svr_SendToMyself_And_Provider.
	String eventLabel = "Smart_Visit_Report" + ":Send_To";

	// The combined case is tested first so that having both types wins over either alone; an empty
	// list, or one with only other types, logs no event.
	if (myself && provider)
	{
		eventLabel += "_Myself_And_Provide";
		bundle.putString("action", "click");
		bundle.putString("label", eventLabel);
		event = "Svr_SendToMyself_And_Provider";
		getAnalyticsInstance().logEvent(event, bundle);
	} else if (myself)
	{
		eventLabel += "_Myself";
		bundle.putString("action", "click");
		bundle.putString("label", eventLabel);
		event = "SVR_SentToMyself";
		getAnalyticsInstance().logEvent(event, bundle);
	} else if (provider)
	{
		eventLabel += "_Provide";
		bundle.putString("action", "click");
		bundle.putString("label", eventLabel);
		event = "Svr_SendToProvider";
		getAnalyticsInstance().logEvent(event, bundle);
	}

	DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
	// Unlike the schedule version, this user property update runs even when no event was logged,
	// but only when both external ids are non-null.
	if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid()!=null) {
		dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
	}
}


/**
 * Same recipient classification as logReportSendAnalytics, but the list comes from the schedule
 * controller; for example, a single type-1 recipient logs SVR_ScheduledToSendToMyself with label
 * "Smart_Visit_Report:Schedule_To_Send_To_Myself".
 */
private void logScheduleSendAnalytics(){

	Bundle bundle = new Bundle();
	String event = "";
	String eventLabel = "Smart_Visit_Report" + ":Schedule_To_Send_To";
	boolean myself = false;
	boolean provider = false;
	SmartVisitScheduleController svrController = (SmartVisitScheduleController) mDsmApplication
			.getController(SmartVisitScheduleController.class.getSimpleName());

	IWDObjectList selectedReceipientList = svrController.GetSelectedReciepientList();

	for (int i = 0; i < selectedReceipientList.Count(); i++)
	{
		SmartVisitRecipientDTO itemAt = (SmartVisitRecipientDTO) selectedReceipientList.GetItem(i);
		// 1: the user, 2: a provider
		if (itemAt.RecipientType == 1)
		{
			myself = true;
		} else if (itemAt.RecipientType == 2)
		{
			provider = true;
		}
	}

	// Here the user property is set inside each branch, so an empty or unmatched recipient list
	// sets no property and logs no event.
	if (myself && provider)
	{
		eventLabel += "_Myself_And_Provide";
		bundle.putString("action", "click");
		bundle.putString("label", eventLabel);
		DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid()!=null) {
			dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		event = "SVR_ScheduledToSendToMyselfAndProvider";

		getAnalyticsInstance().logEvent(event, bundle);
	} else if (myself)
	{
		eventLabel += "_Myself";
		bundle.putString("action", "click");
		bundle.putString("label", eventLabel);
		DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid()!=null) {
			dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		event = "SVR_ScheduledToSendToMyself";
		getAnalyticsInstance().logEvent(event, bundle);
	} else if (provider)
	{
		eventLabel += "_Provide";
		bundle.putString("action", "click");
		bundle.putString("label", eventLabel);
		DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
		if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid()!=null) {
			dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
		}
		event = "SVR_ScheduledToSendToProvider";
		getAnalyticsInstance().logEvent(event, bundle);
	}
}

	/**
	 * Logs which report option was chosen, appending the food diary suffix when the box is
	 * checked; option 2 with the box checked gives label
	 * "Smart_Visit_Report:Options_Summary_and_Logbook_Also_Include_7_Days_Food_Diary" and event
	 * SVR_Options_SummaryAndLogbook.
	 */
	private void logOptionsAnalytics(){

		Bundle bundle = new Bundle();
		String event = "";

		String optionSelectedEvent = "Smart_Visit_Report" + ":Options";

		// This local hides the launch-mode field and holds the option id 1 to 3 from the
		// controller; any other value logs nothing.
		int reportType = controller.GetReportType();

		switch (reportType) {
			case 1:
				optionSelectedEvent += "_Just_a_Summary";
				bundle.putString("action", "click");
				if(foodDiaryCheckBox.isChecked())
					optionSelectedEvent += "_Also_Include_7_Days_Food_Diary";

				bundle.putString("label", optionSelectedEvent);
				// Declared in case 1 but visible in cases 2 and 3 because the switch body is one
				// block; those cases assign it before use.
				DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
				if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid()!=null) {
					dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
				}
				event = "SVR_Options_JustASummary";
				getAnalyticsInstance().logEvent(event, bundle);
				break;

			case 2:
				optionSelectedEvent += "_Summary_and_Logbook";
				bundle.putString("action", "click");
				if(foodDiaryCheckBox.isChecked())
					optionSelectedEvent += "_Also_Include_7_Days_Food_Diary";

				bundle.putString("label", optionSelectedEvent);
				dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
				if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid()!=null) {
					dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
				}
				event = "SVR_Options_SummaryAndLogbook";
				getAnalyticsInstance().logEvent(event, bundle);
				break;
			case 3:
				optionSelectedEvent += "_Full_Report";
				bundle.putString("action", "click");
				if(foodDiaryCheckBox.isChecked())
					optionSelectedEvent += "_Also_Include_7_Days_Food_Diary";

				bundle.putString("label", optionSelectedEvent);
				dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(DsmApplication.getContext());
				if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() !=null) {
					dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
				}
				event = "SVR_Options_FullReport";
				getAnalyticsInstance().logEvent(event, bundle);
				break;
			default:
				break;
		}
	}

@Override
public void onClick(View v)
{
	// Every view registered with this listener must carry an Integer tag, since the cast fails on
	// a missing or non-integer tag.
	int id = (Integer) v.getTag();
	// The radio states are updated right away, before the controller hears of the choice through
	// OnOptionSelect.
	SetSelectedReportType(id);
	controller.OnOptionSelect(id);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
	// Resets the application's current activity to this screen after the popup activity returns,
	// before the controller acts on the result.
	mDsmApplication.setCurrentActivity(this);
	// Request code 1 is the success dialog and 2 the network error dialog; a result other than
	// RESULT_OK is ignored in both.
	switch (requestCode)
	{
	case 1:
	{
		if (resultCode == Activity.RESULT_OK)
		{
			controller.OnSmartVisitReportSuccessDialogOkButtonClick();
		}
	}
		break;
	case 2:
	{
		// on retry button
		if (resultCode == Activity.RESULT_OK)
			controller.OnNetworkErrorDialogRetryButtonClick();

	}
		break;
	}
}

@Override
public void ShowTitle(String text)
{
	headerTextView.setVisibility(View.VISIBLE);
	headerTextView.setText(text);
}

@Override
public void SetSelectedReportType(int optionId)
{
	// Checks the chosen button and unchecks the other two explicitly; an id outside 1 to 3 leaves
	// all three as they were.
	switch (optionId)
	{
	case 1:
		justSummaryRadioButton.setChecked(true);
		summaryAndLogbookRadioButton.setChecked(false);
		fullReportRadioButton.setChecked(false);
		break;
	case 2:
		justSummaryRadioButton.setChecked(false);
		summaryAndLogbookRadioButton.setChecked(true);
		fullReportRadioButton.setChecked(false);
		break;
	case 3:
		justSummaryRadioButton.setChecked(false);
		summaryAndLogbookRadioButton.setChecked(false);
		fullReportRadioButton.setChecked(true);
		break;
	}
}

@Override
public void SetSubTitle(String text)
{
	subHeaderTopTextView.setText(text);
}

@Override
public void SetLeftButtonText(String text)
{
	navigationBar.setLeftActionButtonLabel(text);
}

@Override
public void SetRightButtonText(String text)
{
	navigationBar.mRightButton.setText(text);
}

@Override
public void ShowDescription()
{
	subHeaderBottomTextView.setVisibility(View.VISIBLE);
}

@Override
public void ShowHelpView(String justSummaryOptionMessage, String summaryAndLogBookOptionMessage,
		final boolean showFullReportTextView)
{
	LayoutInflater inflater = getLayoutInflater();
	// A fresh help view and PopupWindow are built on each call; the full report section is shown
	// only when showFullReportTextView is true.
	View payloadView = inflater.inflate(R.layout.smartvisit_help_view, null);
	TextView summaryContentTextView = (TextView) payloadView
			.findViewById(R.id.smartvisit_help_view_textview_summary_content);
	summaryContentTextView.setText(justSummaryOptionMessage);

	TextView summaryLogbookTextView = (TextView) payloadView
			.findViewById(R.id.smartvisit_help_view_textview_summary_and_logbook_content);
	summaryLogbookTextView.setText(summaryAndLogBookOptionMessage);

	TextView fullReportContentHeaderTextView = (TextView) payloadView
			.findViewById(R.id.smartvisit_help_view_textview_full_report);

	TextView fullReportContentTextView = (TextView) payloadView
			.findViewById(R.id.smartvisit_help_view_textview_full_report_content);
	
	
	if (showFullReportTextView)
	{
		fullReportContentTextView.setText((getStringFromResource(getString(R.string.smartVisitView_MSG_FULL_REPORT))));
		fullReportContentTextView.setVisibility(View.VISIBLE);
		fullReportContentHeaderTextView.setVisibility(View.VISIBLE);
	}
	else
	{
		fullReportContentTextView.setVisibility(View.GONE);
		fullReportContentHeaderTextView.setVisibility(View.GONE);
	}

	ImageView closeImageView = (ImageView) payloadView.findViewById(R.id.smartvisit_help_view_close_icon);

	closeImageView.setOnClickListener(new View.OnClickListener()
	{

		@Override
		public void onClick(View view)
		{
			controller.OnHelpViewCrossButtonClick();
		}
	});

	// Created non-focusable but touchable outside, at full width and the height from
	// getHelpViewHeight, anchored to the window bottom.
	helpPopupWindow = new PopupWindow(payloadView, LayoutParams.MATCH_PARENT, getHelpViewHeight(), false);
	helpPopupWindow.setOutsideTouchable(true);
	helpPopupWindow.showAtLocation(payloadView, Gravity.BOTTOM, 0, 0);
	// Lets onBackPressed close the popup instead of passing the back press to the controller.
	helpViewShowing = true;
}

@Override
public void HideHelpView()
{
	// The null check is needed because OnDestroy calls this even when the help view was never
	// shown.
	if (null != helpPopupWindow)
		helpPopupWindow.dismiss();
	helpViewShowing = false;
}

@Override
public void ShowLoadingView(String label)
{
	createProgressDialog(label);

}

@Override
public void HideLoadingView()
{
	dismissProgressDialog();
}

@Override
public void ShowSmartVisitReportSuccessDialog(IDialogAttributes dialogAttributes)
{

	// Analytics are logged before the dialog opens; request code 1 routes its result to
	// OnSmartVisitReportSuccessDialogOkButtonClick.
	showReportSentDialog();
	Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
	// dialogAttributes must also implement Parcelable, or this cast throws.
	intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
	startActivityForResult(intent, 1);
}

@Override
public void ShowNetworkErrorDialog(IDialogAttributes dialogAttributes)
{
	Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
	intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
	// Request code 2 routes a RESULT_OK from this dialog to OnNetworkErrorDialogRetryButtonClick.
	startActivityForResult(intent, 2);
}

@Override
public void NavigateToSmartVisitReportView()
{
	Intent intent = new Intent(this, SmartVisitReportActivity.class);
	// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above SmartVisitReportActivity when it is
	// already in the task, this screen included.
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
}

@Override
public void NavigateToPreviousView()
{
	finish();
}

@Override
public void NavigateToProviderView()
{
	Intent intent = new Intent(this, MhiProviderActivity.class);
	// As with the report view, CLEAR_TOP returns to an existing MhiProviderActivity and finishes
	// the screens stacked above it.
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(intent);
	
}

@Override
public void HideFullReportView()
{
	fullReportLayout.setVisibility(View.GONE);
}

@Override
public void HideJustAsSummaryView()
{
	justSummaryLayout.setVisibility(View.GONE);
}

@Override
public void HideHelpMeSelectView()
{
	helpMeSelectTextView.setVisibility(View.GONE);
	separator3View.setVisibility(View.GONE);
	separator2View.setVisibility(View.GONE);
	
}

@Override
public String GetClassName()
{
	return getClass().getSimpleName();
}

@Override
public Presenter GetPresenter()
{
	return controller;
}

@Override
public void onBackPressed()
{
	// Back never reaches the default handler: it closes an open help popup, or else takes the same
	// path as the Cancel button and leaves finishing to the controller.
	if (helpViewShowing)
	{
		HideHelpView();
	} else
	{
		controller.OnLeftButtonClick();
	}
}

@Override
protected void onDestroy()
{
	// Cleanup runs before super.onDestroy so the controller is unregistered and the popup
	// dismissed while the activity is still intact.
	OnDestroy();
	super.onDestroy();
}

@Override
public void OnDestroy()
{
	// Removes the key registered in initController, so a later lookup does not return this
	// screen's controller.
	mDsmApplication.removeController(SmartVisitReportOptionsController.class.getSimpleName());
	HideHelpView();
	// Clears references through the view tree under the scroll view before the fields holding the
	// views are set to null.
	ViewUtils.UnbindReferences(scrollView);

	scrollView = null;
	navigationBar = null;
	headerTextView = null;
	subHeaderTopTextView = null;
	subHeaderBottomTextView = null;
	justSummaryRadioButton = null;
	summaryAndLogbookRadioButton = null;
	fullReportRadioButton = null;
	helpMeSelectTextView = null;
}
}
