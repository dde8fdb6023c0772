/*
 * Shows the FAQ questions in a vertical list and forwards taps and back presses to a
 * FAQListController, which calls back into this activity through the view interface to fill the
 * list, open an answer, or return to the help topics. The controller is created and registered in
 * the application under "FAQListController" before the views are built, because the adapter and
 * the OnViewLoaded call both need it. It is unregistered again in ShowHelpTopics.
 */
package com.selritra.platform.android.ui.help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.FAQListController;
import com.selritra.mobile.diabetes.sync.dtos.FaqLookUpDTO;
import com.selritra.mobile.diabetes.views.IFAQListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class FAQListActivity extends DsmActivity implements IFAQListView
{
	private FAQListAdapter adapter;
	private FAQListController controller;
	private NavigationBar navigationBar;
	private RecyclerView recyclerView;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When the flag inherited from DsmActivity reports the SQL environment lost, the activity
		// closes before any controller or view is created.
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
		setContentView(R.layout.activity_faq_list);
		navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
		// Kept in a field so ShowFAQListItem can hand the same title on to the answer screen.
		title = getIntent().getStringExtra("INTENT_EXTRA_TITLE");
		navigationBar.setTitle(title);
		// The title fills the bar in both directions.
		navigationBar.mGnbTitle.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		navigationBar.mBackButton.setVisibility(View.VISIBLE);
		navigationBar.mBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FAQListActivity.this.onBackPressed();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.faq_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new FAQListAdapter(this, controller);
		recyclerView.setAdapter(adapter);
		// Called last, once the adapter is attached, so a list pushed back through ShowFAQList has
		// an adapter to land in.
		controller.OnViewLoaded();
	}

	private void initController()
	{
		controller = new FAQListController(this);
		mDsmApplication.registerController("FAQListController", controller);
	}

	@Override
	public void ShowFAQList(IWDObjectList faqList)
	{
		adapter.UpdateDataSet(faqList);
	}

	@Override
	public void ShowFAQListItem(FaqLookUpDTO item)
	{
		// Opens the answer screen under the same title as this list.
		Intent faqAnswerIntent = new Intent(mDsmApplication, FAQAnswerActivity.class);
		faqAnswerIntent.putExtra("INTENT_EXTRA_TITLE", title);
		startActivity(faqAnswerIntent);
	}

	@Override
	public Presenter GetPresenter()
	{
		return this.controller;
	}

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public void onBackPressed()
	{
		// The back key does not finish the activity directly; the controller handles it, and this
		// activity finishes itself only in ShowHelpTopics.
		controller.OnBackButtonClick();
	}

	@Override
	public void ShowHelpTopics()
	{
		// Removes the registry entry made in initController before finishing.
		mDsmApplication.removeController("FAQListController");
		finish();
	}


	@Override
	protected void onDestroy()
	{
		this.OnDestroy();
		super.onDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// Drops the view, adapter and controller references; onDestroy calls this before the
		// superclass runs.
		this.recyclerView = null;
		this.navigationBar = null;
		this.adapter = null;
		this.controller = null;
	}
}
