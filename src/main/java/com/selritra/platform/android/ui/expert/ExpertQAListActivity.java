/*
 * Shows the expert Q&A list for one category or search as the passive view of
 * ExpertQAListController, which receives user actions and calls back to fill the list, toggle the
 * archive icon, the progress overlay and the loading-more line, show error popups, or open the
 * archive, question-submission and hybrid web screens. The controller is built from the launching
 * intent's extras and registered with the application before the views exist, because the
 * listeners, the adapter and OnViewLoaded all use it. Notification registration runs from each
 * onStart to the matching onStop.
 */
package com.selritra.platform.android.ui.expert;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ExpertQAListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IExpertQAListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;

public class ExpertQAListActivity extends DsmActivity implements IExpertQAListView
{
	/**
	 * Intent extra keys written by launchers such as ExpertQAArchiveActivity.ShowQAListView and
	 * read back in initController.
	 */
	public static final String CATEGORY_ID = "categoryId";
	public static final String CATEGORY_NAME = "categoryName";
	public static final String COUNT = "COUNT";
	public static final String SEARCH_STRING = "searchString";
	public static final String LAUNCHING_ACTIVITY = "LaunchingActivity";

	private NavigationBar header = null;
	private RelativeLayout layout = null;
	private RecyclerView listView = null;
	private ImageView archiveIcon = null;
	private LinearLayout addButtonLayout = null;
	private ExpertQAListAdapter adapter = null;
	private ExpertQAListController controller = null;
	private TextView loadingMoreView;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (mIsSqlEnvironmentLost)
		{
			finish();
			return;
		}
		initController();
		initViews();
	}

	@Override
	protected void onStart()
	{
		// Registers for notifications and refreshes the view on every start. onStop unregisters.
		super.onStart();
		controller.RegisterForNotifications();
		controller.OnUpdateView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reports the screen name Ask_An_Educator through the inherited setCurrentScreen on every
		// resume.
		setCurrentScreen("Ask_An_Educator");
	}

	private void initViews()
	{
		setContentView(R.layout.activity_expert_qa_list);
		header = (NavigationBar) findViewById(R.id.global_app_header);
		// The second right button is hidden, and the first right button is reused below as the
		// archive icon.
		header.mSecondRightButtonImage.setVisibility(View.GONE);
		addButtonLayout = (LinearLayout) findViewById(R.id.layout_for_add_button);
		addButtonLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v)
			{
				controller.OnAskAnExpertButtonClicked();
			}
		});
		header.mBackButton.setVisibility(View.VISIBLE);
		header.mBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				controller.OnBackButtonClicked();
			}
		});
		layout = (RelativeLayout) findViewById(R.id.expert_qa_list_relativelayout_for_itself);
		listView = (RecyclerView) findViewById(R.id.expert_qa_list_view_for_qa);
		listView.setLayoutManager(new LinearLayoutManager(this));
		loadingMoreView = (TextView) findViewById(R.id.ask_an_expert_loading_more);
		archiveIcon = header.mRightButtonImage;
		archiveIcon.setVisibility(View.VISIBLE);
		// MULTIPLY tints the icon by multiplying its pixels with the navigation bar's right-button
		// colour.
		archiveIcon.setColorFilter(ContextCompat.getColor(this, R.color.global_navigation_bar_right_button_color), PorterDuff.Mode.MULTIPLY);
		// The listener runs for each MotionEvent it receives, not only on a completed tap, and
		// returning false leaves the event to the view's own handling.
		archiveIcon.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event)
			{
				controller.onArchiveButtonClicked();
				return false;
			}
		});
		// The adapter is handed the controller directly, so row events reach the controller
		// without passing through this activity.
		adapter = new ExpertQAListAdapter(this, getLayoutInflater(), controller);
		listView.setAdapter(adapter);
		controller.OnViewLoaded();
	}

	private void initController()
	{
		int categoryId;
		String categoryName;
		String searchString;
		String caller;
		Boolean update;
		// A missing category id reads as 0, and a missing name or search string reads as null and
		// is passed on unchanged.
		categoryId = getIntent().getIntExtra(CATEGORY_ID, 0);
		categoryName = getIntent().getStringExtra(CATEGORY_NAME);
		searchString = getIntent().getStringExtra(SEARCH_STRING);
		caller = getIntent().getStringExtra(LAUNCHING_ACTIVITY);
		// update starts true, and only a launch from ExpertQAArchiveActivity (its TAG) turns it
		// false; LearningLibraryFragment, Home and any other caller keep true. The
		// LAUNCHING_ACTIVITY extra must be present, because contentEquals is called on it.
		update = true;
		if (caller.contentEquals("LearningLibraryFragment") || caller.contentEquals("Home"))
		{
			update = true;
		}
		else if (caller.contentEquals(ExpertQAArchiveActivity.TAG))
		{
			update = false;
		}
		controller = new ExpertQAListController(this, categoryId, categoryName, searchString, update);
		mDsmApplication.registerController("ExpertQAListController", controller);
	}

	@Override
	public void ShowProgressOverLay(final String message)
	{
		// If a dialog is already showing the call returns, so repeated requests keep one overlay
		// with the first message.
		if (sLoadingDialog != null)
		{
			if (sLoadingDialog.isShowing())
			{
				return;
			}
		}
		sLoadingDialog = new ProgressDialog(this);
		sLoadingDialog.setMessage(message);
		sLoadingDialog.setCancelable(false);
		sLoadingDialog.setIndeterminate(true);
		sLoadingDialog.show();
	}

	@Override
	public void HideProgressOverLay()
	{
		if (sLoadingDialog != null && sLoadingDialog.isShowing())
		{
			sLoadingDialog.dismiss();
		}
	}

	@Override
	public void SetTitle(final String headerTitle)
	{
		header.setTitle(headerTitle);
	}

	@Override
	public void ShowExpertQAList(final IWDObjectList expertQAModels)
	{
		adapter.updateDataSet(expertQAModels);
	}

	@Override
	public void ShowAskAnExpertView()
	{
		Intent intent = new Intent(getApplicationContext(), ExpertSubmitQuestionActivity.class);
		startActivity(intent);
	}

	@Override
	public void ShowNetworkErrorDialog(final IDialogAttributes dialogAttribJson)
	{
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttribJson);
		startActivityForResult(intent, 1);
	}

	@Override
	public void ShowServerErrorDialog(final IDialogAttributes dialogAttribJson)
	{
		// Server errors use the same request code 1 as network errors, so an OK on either popup
		// reaches OnNetworkErrorDialogOkButtonClick.
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttribJson);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		mDsmApplication.setCurrentActivity(this);
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			controller.OnNetworkErrorDialogOkButtonClick();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// This pairs with onStart, so each start registers once and each stop unregisters once.
		controller.UnRegisterNotifications();
	}

	@Override
	public void NavigateToArchiveView()
	{
		Intent intent = new Intent(getApplicationContext(), ExpertQAArchiveActivity.class);
		startActivity(intent);
	}

	@Override
	public void NavigateToPreviousView()
	{
		finish();
	}

	@Override
	public void ShowArchiveIcon()
	{
		archiveIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideArchiveIcon()
	{
		archiveIcon.setVisibility(View.GONE);
	}

	@Override
	public void ShowHybridView(final String url, final String navigationBarTitle, final int type)
	{
		Intent intent = new Intent(getApplicationContext(), DsmHybridActivity.class);
		// Opens the in-app web screen, passing type as the launch mode along with the URL and the
		// bar title.
		intent.putExtra("INTENT_EXTRA_LAUNCH_MODE", type);
		intent.putExtra("INTENT_EXTRA_URL", url);
		intent.putExtra("INTENT_EXTRA_TITLE", navigationBarTitle);
		startActivity(intent);
	}

	@Override
	public void ShowLoadingMoreView()
	{
		loadingMoreView.setVisibility(View.VISIBLE);
	}

	@Override
	public void HideLoadingMoreView()
	{
		loadingMoreView.setVisibility(View.GONE);
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		OnDestroy();
	}
	@Override
	public void onBackPressed()
	{
		// The system back key is routed like the header back button and the default finish is not
		// called here; the screen closes through NavigateToPreviousView.
		controller.OnBackButtonClicked();
	}

	@Override
	public Presenter GetPresenter()
	{
		return controller;
	}

	@Override
	public void OnDestroy()
	{
		// With no application object the whole cleanup is skipped and every reference stays set.
		if (mDsmApplication == null)
			return;

		if (header != null)
		{
			header.OnDestroy();
		}
		controller = null;
		header = null;
		listView = null;
		adapter = null;
		// The root layout is unbound after the header is released and the controller, list and
		// adapter references are cleared.
		ViewUtils.UnbindReferences(layout);
		layout = null;
	}
}
