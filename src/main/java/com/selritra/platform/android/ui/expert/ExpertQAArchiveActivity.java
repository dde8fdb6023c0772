/*
 * Acts as the passive view of an expert Q&A archive: ExpertQAArchiveController receives every user
 * action and calls back through IExpertQAArchiveView to set the title, fill the category list,
 * show or hide a progress dialog, show a network error popup, or open the question list. The
 * controller is created and registered with the application under the name
 * ExpertQAArchiveController before the views are built, because the listeners and the final
 * OnViewLoaded call use it. OnDestroy removes that registration and drops the view references.
 */
package com.selritra.platform.android.ui.expert;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.ExpertQAArchiveController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.views.IExpertQAArchiveView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;

public class ExpertQAArchiveActivity extends DsmActivity implements IExpertQAArchiveView
{
	public static final String TAG = "ExpertQAArchiveActivity";
	private NavigationBar header = null;
	private ImageView searchIcon = null;
	private RelativeLayout searchBar = null;
	private RelativeLayout categoryListLayout = null;
	private RecyclerView categoryList = null;
	private EditText searchEdit = null;
	private ImageView clearIcon = null;
	private ExpertQAArchiveCategoryListAdapter categoryAdapter = null;
	private ExpertQAArchiveController controller = null;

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

	private void initViews()
	{
		setContentView(R.layout.activity_expert_qa_archive);
		header = (NavigationBar) findViewById(R.id.global_app_header);
		header.mBackButton.setVisibility(View.VISIBLE);
		searchIcon = (ImageView) findViewById(R.id.expert_qa_archive_imageview_for_search);
		searchEdit = (EditText) findViewById(R.id.expert_qa_archive_view_edittext_for_resourcesearch);
		clearIcon = (ImageView) findViewById(R.id.clear_icon);
		// The keyboard's search action hides the keyboard and sends the trimmed text, so "
		// insulin " reaches the controller as "insulin"; other editor actions return false and
		// keep their default handling.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView arg0, final int actionId, final KeyEvent arg1)
			{
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					String textValue = searchEdit.getText().toString();
					ViewUtils.hideVirturalKeyboard(searchEdit);
					controller.OnSearchIconClicked(searchEdit.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
			{

			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
			{

			}

			// The clear icon tracks whether the box holds text: typing one character shows it, and
			// emptying the box, including through the clear icon's setText(""), hides it again.
			@Override
			public void afterTextChanged(final Editable s)
			{
				if (s.length() > 0)
				{
					clearIcon.setVisibility(View.VISIBLE);
				}
				else
				{
					clearIcon.setVisibility(View.GONE);
				}
			}
		});
		searchBar = (RelativeLayout) findViewById(R.id.expert_qa_archive_view_relativelayout_for_searchbar);

		// Back is routed to the controller rather than finishing here; the screen closes when the
		// controller calls NavigateToPreviousView.
		header.mBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				controller.OnBackButtonClick();
			}
		});

		categoryListLayout = (RelativeLayout) findViewById(R.id.expert_qa_archive_category_list_relativelayout_for_itself);
		categoryList = (RecyclerView) findViewById(R.id.expert_qa_archive_listview_for_categorylist);
		categoryList.setLayoutManager(new LinearLayoutManager(this));
		// Item clicks pass only the list position to the controller, which maps it back to a
		// category; long clicks return false and are not consumed.
		categoryAdapter = new ExpertQAArchiveCategoryListAdapter(getLayoutInflater(), new ListItemClickListener()
		{
			@Override
			public void onListItemClick(final int position)
			{
				controller.OnExpertQACategoryItemClick(position);
			}

			@Override
			public boolean onListItemLongClick(final int position)
			{
				return false;
			}
		});
		categoryList.setAdapter(categoryAdapter);

		searchIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				// Unlike the keyboard search action, the icon sends the text untrimmed, so
				// surrounding spaces reach the controller.
				controller.OnSearchIconClicked(searchEdit.getText().toString());
			}
		});

		clearIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v)
			{
				searchEdit.setText("");
			}
		});
		// Called last, once the adapter and every listener exist, so any title or list the
		// controller pushes back has views to land in.
		controller.OnViewLoaded();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs on each resume, including returns from the question list or the error popup, and
		// hides any keyboard still attached to the search box.
		ViewUtils.hideVirturalKeyboard(searchEdit);
	}

	private void initController()
	{
		controller = new ExpertQAArchiveController(this);
		mDsmApplication.registerController("ExpertQAArchiveController", controller);
	}

	@Override
	public Presenter GetPresenter()
	{
		return controller;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void SetTitle(final String headerTitle)
	{
		header.setTitle(headerTitle);
	}

	@Override
	public void ShowExpertQACategoryList(final IWDObjectList categoryModels)
	{
		// The adapter keeps this list as its whole data set and redraws every row.
		categoryAdapter.updateDataSet(categoryModels);
	}

	@Override
	public void NavigateToPreviousView()
	{
		finish();
	}

	@Override
	public void HideLoadingView()
	{
		// sLoadingDialog is inherited from DsmActivity; dismissing only when it is showing makes
		// an extra hide call do nothing.
		if (sLoadingDialog != null && sLoadingDialog.isShowing())
		{
			sLoadingDialog.dismiss();
		}
	}

	@Override
	public void ShowNetworkErrorDialog(final IDialogAttributes dialogAttribJson)
	{
		// The popup is started for result with request code 1, which onActivityResult matches to
		// forward an OK press to the controller.
		Intent intent = new Intent(mDsmApplication.getApplicationContext(), PopUpDialog.class);
		intent.putExtra("DialogAttributes", (Parcelable) dialogAttribJson);
		startActivityForResult(intent, 1);
	}

	@Override
	public void ShowQAListView(final int categoryId, final String header, final String categoryCount, final String searchString)
	{
		Intent intent = new Intent(getApplicationContext(), ExpertQAListActivity.class);
		intent.putExtra(ExpertQAListActivity.CATEGORY_ID, categoryId);
		intent.putExtra(ExpertQAListActivity.CATEGORY_NAME, header);
		intent.putExtra(ExpertQAListActivity.COUNT, categoryCount);
		intent.putExtra(ExpertQAListActivity.SEARCH_STRING, searchString);
		// Passing this class's TAG as the launcher makes ExpertQAListActivity build its controller
		// with update set to false.
		intent.putExtra(ExpertQAListActivity.LAUNCHING_ACTIVITY, ExpertQAArchiveActivity.TAG);
		startActivity(intent);
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the popup marks this activity as current in the application again before
		// the result is handled.
		mDsmApplication.setCurrentActivity(this);
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			controller.OnNetworErrorDialogOkButtonClick();
		}
	}

	@Override
	public void ShowLoadingView(final String message)
	{
		// Each call builds a fresh dialog and stores it in the inherited sLoadingDialog, so
		// HideLoadingView acts on the dialog from the latest call.
		sLoadingDialog = new ProgressDialog(this);
		sLoadingDialog.setMessage(message);
		sLoadingDialog.setCancelable(false);
		sLoadingDialog.setIndeterminate(true);
		sLoadingDialog.show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Framework destruction runs first, then the view-level cleanup that the view interface
		// also exposes as OnDestroy.
		OnDestroy();
	}

	@Override
	public void OnDestroy()
	{
		if (header != null)
		{
			header.OnDestroy();
		}
		header = null;
		mDsmApplication.removeController("ExpertQAArchiveController");
		controller = null;
		categoryList = null;
		categoryAdapter = null;
		ViewUtils.UnbindReferences(categoryListLayout);
		categoryListLayout = null;
	}
}
