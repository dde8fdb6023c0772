package com.selritra.platform.android.ui.message;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MessageListController;
import com.selritra.mobile.diabetes.controllers.NavigationBarController;
import com.selritra.mobile.diabetes.controllers.WeeklyReportSummaryController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.diabetes.views.IWeeklyReportSummaryView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.DialogAttributes;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.JSONHandler;

import java.io.File;

public class WeeklyReportSummaryActivity extends DsmActivity implements IWeeklyReportSummaryView {

	// Key used to pass insightIndex extra from InsightListActivity on click of list item
	public static final String INSIGHT_INDEX = "key";

	// Adapter object associated with list shown in WeeklyReportSummary Activity
	private WeeklyReportSummaryAdapter adapter;

	// Navigation bar object associated with activity
	private NavigationBar navigationBar;

	// NavigationBarController object for redirection to particular data entry items (meal,sleep,bp,etc) initiated from Weekly Report
	private NavigationBarController navigationBarController;

	/*
	 * Since this class handles its own message delete operation, we have defined MessageListController object to handle message
	 * delete dialog while navigating back to Message Center
	 */
	private MessageListController messageListController;

	// RecyclerView holding different summary types listed in feed back summary detail view
	private RecyclerView recyclerView;

	// Corresponding controller
	private WeeklyReportSummaryController controller;

	/*
	 * CoordinatorLayout defined for activity to display snack bar
	 * messages.
	 */
	private CoordinatorLayout coordinatorLayout;

	private BroadcastReceiver downloadReceiver;

	private long downloadId;

	private DownloadManager downloadManager;

	/**
	 * onCreate method of android activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the SQL environment is lost the activity closes before any controller, view or
		// download receiver is created, so nothing later in onCreate runs.
		if (mIsSqlEnvironmentLost) {
			finish();
			return;
		}
		// Controllers must exist before the views are built: the click listeners, the adapter and
		// OnViewLoaded() at the end of initViews() all use controller.
		initControllers();
		initViews();
		// The receiver is registered for every instance, even if no download is ever started.
		registerDownloadReceiver();
	}

	/*
	 * Function which creates the necessary controller objects to be used
	 */
	private void initControllers() {

		// Creating and registering the controller of this view
		controller = new WeeklyReportSummaryController(this, (MessageListController) mDsmApplication.getController("MessageListController"));
		// The controller is registered by name so other code can fetch it.
		// NavigateToPreviousView() and OnDestroy() remove the registration.
		mDsmApplication.registerController("WeeklyReportSummaryController", controller);

		navigationBarController = (NavigationBarController) mDsmApplication.getController("NavigationBarController");
		messageListController = (MessageListController) mDsmApplication.getController("MessageListController");
	}

	/*
	 * Inits the views.
	 */
	private void initViews() {
		/*
		 * Layout which is set for the activity.
		 */
		setContentView(R.layout.activity_weekly_report_summary);

		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.activity_weekly_report_summary_layout_for_itself);

		// Initialising navigation bar
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);

		// Setting up the navigation bar for the view
		navigationBar.mBackButton.setVisibility(View.VISIBLE);
		navigationBar.mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.OnBackButtonClick();
			}
		});

		navigationBar.mRightButtonImage.setVisibility(View.VISIBLE);
		navigationBar.mRightButtonImage.setImageResource(R.drawable.delete_icon);
		navigationBar.mRightButtonImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.OnDeleteButtonClick();
			}
		});

		// Set up the second right button
		navigationBar.mSecondRightButtonImage.setVisibility(View.GONE);
		navigationBar.mSecondRightButtonImage.setImageResource(R.drawable.weekly_report_share_icon);
		navigationBar.mSecondRightButtonImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				controller.onShareButtonClick();
			}
		});

		// The header title stays empty; the title text is shown through the adapter in SetTitle().
		navigationBar.setTitle("");

		adapter = new WeeklyReportSummaryAdapter(this, controller, 1);

		// Getting list view from activity layout and associating adapter object and listener for its list items
		recyclerView = (RecyclerView) findViewById(R.id.weekly_report_summary_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Tooltips are off while the list is dragging or settling and come back once
				// scrolling stops.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (adapter != null) {
						adapter.enableTooltips();
					}
				} else { //On scroll
					adapter.disableTooltips();
				}
			}
		});

		//Calling controller's OnViewLoaded() to map model objects to adapter
		controller.OnViewLoaded();
	}

	private void registerDownloadReceiver() {
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action) && downloadManager != null) {
					DownloadManager.Query q = new DownloadManager.Query();
					// Only the download most recently enqueued by ShowAttachmentView is checked.
					// downloadId is 0 until a download has been enqueued.
					q.setFilterById(downloadId);
					Cursor cur = downloadManager.query(q);
					if (cur.moveToFirst()) {
						int status = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS));
						if (DownloadManager.STATUS_SUCCESSFUL == status) {
							showAttachedFile();
							// The receiver stays registered for later completions and is
							// unregistered in onDestroy().
						}
					}
					cur.close();
				}
			}
		};
		//Register broadcast receiver to receive completed downloads
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/*
	 * API associated with view to set the title string provided by controller
	 */
	@Override
	public void SetTitle(String titleString) {

		adapter.setTitle(titleString);
	}

	/*
	 * API associated with view to show the list provided by controller
	 */
	@Override
	public void ShowSummaryList(IIntWDObjectDictionary weeklyReportSumDicTemp) {

		adapter.UpdateDataSet(weeklyReportSumDicTemp);
	}

	/*
	 * API associated with view to redirect to insight view with insightIndex as extra
	 */
	@Override
	public void NavigateToInsightView(int insightIndex) {

		Intent insightViewIntent = new Intent(this, InsightReadActivity.class);
		insightViewIntent.putExtra(WeeklyReportSummaryActivity.INSIGHT_INDEX, insightIndex);

		startActivity(insightViewIntent);
	}

	/*
	 * API associated with view to redirect to exercise view
	 */
	@Override
	public void NavigateToExerciseEntryView() {

		navigationBarController.ShowExerciseView(false);
	}

	/*
	 * API associated with view to redirect to sleep view
	 */
	@Override
	public void NavigateToSleepEntryView() {

		navigationBarController.NavigateToSleepView(false);
	}

	/*
	 * API associated with view to redirect to meal view
	 */
	@Override
	public void NavigateToMealEntryView() {

		navigationBarController.ShowFoodDiaryView();
	}

	/*
	 * API associated with view to redirect to medication list view
	 */
	@Override
	public void NavigateToMedEntryView(int indexFromList) {

		navigationBarController.ShowMedicationListView(indexFromList);
	}

	/*
	 * API associated with view to redirect to elog entry view
	 */
	@Override
	public void NavigateToElogEntryView() {

		navigationBarController.OnAddEntryItemClick();
	}

	/*
	 * API associated with view to back navigate to previous view
	 */
	@Override
	public void NavigateToPreviousView() {

		mDsmApplication.removeController("WeeklyReportSummaryController");
		finish();
	}

	/*
	 * API associated with view to redirect to BP entry view
	 */
	@Override
	public void NavigateToBpEntryView() {
		navigationBarController.OnBPEntryItemClick();
	}

	/*
	 * API associated with view to redirect to Weight entry view
	 */
	@Override
	public void NavigateToWeightEntryView() {
		navigationBarController.OnWeightEntryItemClick();
	}

	@Override
	public IIntWDObjectDictionary getBPSummaryReportList(String jsonBPSummaryReport) {

		return JSONHandler.getBPWeeklyReportDictionaryFromString(jsonBPSummaryReport);
	}

	@Override
	public IIntWDObjectDictionary getHFSummaryReportList(String jsonHFSummaryReport) {

		return JSONHandler.getHFWeeklyReportDictionaryFromString(jsonHFSummaryReport);
	}

	@Override
	public IIntWDObjectDictionary getDPPSummaryReportList(String jsonDPPSummaryReport) {

		return JSONHandler.getDPPWeeklyReportDictionaryFromString(jsonDPPSummaryReport);
	}

	@Override
	public IIntWDObjectDictionary getSummaryReportList(String jsonWRSummary) {

		return JSONHandler.getWeeklyReportDictionaryFromString(jsonWRSummary);
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available.
		return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * Download the attachment viewer
	 *
	 * @param appLetPath Attachment download URL
	 * @param accessToken Access token sent with the download request
	 */
	@Override
	public void ShowAttachmentView(String appLetPath, String accessToken) {
		//Show a dialog instead when there is no network
		if (!isNetworkAvailable()) {
			showNoNetworkDialog();
			return;
		}

		downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(appLetPath);

		DownloadManager.Request request = new DownloadManager.Request(uri);

		//Sets the description of request
		request.setDescription("Weekly Report Download");
		//Sets the title of downloaded file
		request.setTitle("Weekly Report Download");

		// add header for authorization to access
		request.addRequestHeader("X-AccessToken", accessToken);

		// The destination is the app's external files directory. The file name must match the one
		// rebuilt here and in showAttachedFile().
		request.setDestinationInExternalFilesDir(this, null, "weekly_report.pdf");

		File file = new File(getExternalFilesDir(null), "weekly_report.pdf");
		// An earlier report at the fixed path is removed first. The viewer then never opens an old
		// copy, and the zero-length check in showAttachedFile() waits for the new data. Deleting a
		// missing file does nothing.
		file.delete();

		//Enqueue a new download and save the referenceId
		downloadId = downloadManager.enqueue(request);

		String message = getResources().getString(R.string.weekly_report_download_snackbar_message);
		Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
	}

	private void showNoNetworkDialog() {
		//Show no network alert
		String dialogTitle = getResources().getString(R.string.LBL_NO_NETWORK_AVAILABLE);
		String dialogMessage = getResources().getString(R.string.global_message_NO_NETWORK);

		IStringList completeString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
		completeString.AddItem(getResources().getString(R.string.global_label_OK));

		IDialogAttributes retval = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(dialogTitle, dialogMessage,
				completeString);
		// The dialog has a single OK button. The cast below assumes the factory returns the
		// Android DialogAttributes, which is passed as an intent extra.
		retval.SetDialogBackgroundImage("failure_dialog_background_image");
		retval.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		DialogAttributes dialogatt = (DialogAttributes) retval;
		Intent popUpDialogIntent = new Intent(getApplicationContext(), PopUpDialog.class);
		popUpDialogIntent.putExtra("DialogAttributes", dialogatt);
		popUpDialogIntent.putExtra(DsmActivity.BOOL_EXTRA_DO_SQL_CHECK, false);
		startActivity(popUpDialogIntent);
	}

	/*
	 * We are using implicit intent to show downloaded file
	 */
	public void showAttachedFile() {
		File file = new File(getExternalFilesDir(null), "weekly_report.pdf");
		// The completion broadcast can arrive before the file has any bytes. The method re-posts
		// itself every 100 ms until the length is non-zero, with no upper limit on retries.
		if (file.length() == 0L) {
			// Wait for some time, may be still the download is in progress
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					showAttachedFile();
				}
			}, 100);
			return;
		}
		Intent shareIntent = new Intent(Intent.ACTION_VIEW);
		Uri apkURI1;
		// We use FileProvider as VmPolicy doesn't allow us to access File
		// Outside our app process.
		apkURI1 = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
		shareIntent.setDataAndType(apkURI1, "application/pdf");
		// The viewer app gets read access only to this content URI, not to the app's files
		// directory.
		shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(shareIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/*
		 * If request code corresponds to message delete action and result code is success, then controller is notified with the same
		 */
		if (requestCode == 1 && resultCode == RESULT_OK) {

			messageListController.OnMessageDeleteConfirmationDialogYesButtonClick();
			// onBackPressed() finishes this screen and also calls controller.OnBackButtonClick().
			onBackPressed();
		}
	}

	/*
	 * API associated with view to show dialog with yes/no buttons, to prompt user for message deletion
	 */
	@Override
	public void ShowMessageDeleteConfirmationDialog(IDialogAttributes messageDeleteConfirmationDialogAttributes) {

		// Creating intent to navigate to PopUpDialog activity
		Intent popUpDialogIntent = new Intent(this, PopUpDialog.class);
		popUpDialogIntent.putExtra("DialogAttributes", (Parcelable) messageDeleteConfirmationDialogAttributes);

		// Calling PopUpDialog activity for result to collect the user selection for message delete confirmation
		startActivityForResult(popUpDialogIntent, 1);
	}

	/**
	 * GetPresenter.
	 * 
	 * @return the presenter Gets the mPresenter
	 * 
	 *         get presenter that implements IPresenter, to be bound to view
	 */
	@Override
	public Presenter GetPresenter() {
		return this.controller;
	}

	@Override
	public String GetClassName() {
		return this.getClass().getSimpleName();
	}

	/* 
	 * Back navigation is also passed on to the controller's OnBackButtonClick()
	 */
	@Override
	public void onBackPressed() {

		// The superclass call finishes the activity first; the controller is told about the back
		// navigation afterwards.
		super.onBackPressed();

		controller.OnBackButtonClick();
	}

	@Override
	protected void onDestroy() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		// The controller registration is dropped before the framework teardown.
		OnDestroy();
		super.onDestroy();
		this.finish();
	}

	@Override
	public void OnDestroy() {
		mDsmApplication.removeController("WeeklyReportSummaryController");
		controller = null;
		adapter = null;
		navigationBarController = null;
		recyclerView = null;
		navigationBar = null;
	}

	/**
	 * Get the Navigation Bar associated with the Weekly Report Summary view.
	 * @return Navigation bar interface.
	 */
	@Override
	public INavigationBar GetNavigationBar() {
		// This returns the view held by NavigationBarController, not this activity's own
		// navigationBar field.
		return (INavigationBar) mDsmApplication.getController("NavigationBarController").GetView();
	}
}
