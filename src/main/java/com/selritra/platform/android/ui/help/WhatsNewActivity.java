/*
 * Hosts the what's-new tour, a full-screen screen with a close button, a paging carousel and a dot
 * indicator, driven by WhatsNewController. onCreate registers the controller under a fixed key,
 * builds the views and then calls controller.OnViewLoaded. ShowWhatsNewTourView turns the data
 * items into TourWhatsNewCarouselItemView pages inside a WhatsNewCarouselAdapter. Close and back
 * are passed to the controller while it is live, and ShowHomeView unregisters the controller and
 * finishes. Teardown detaches the indicator and adapter before dropping references.
 */
package com.selritra.platform.android.ui.help;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.customviews.CirclePageIndicator;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.WhatsNewController;
import com.selritra.mobile.diabetes.viewmodel.WhatsNewDataItem;
import com.selritra.mobile.diabetes.views.IWhatsNewView;
import com.selritra.platform.android.R;

public class WhatsNewActivity extends DsmActivity implements View.OnClickListener, IWhatsNewView
{
	private ImageView closeButton;
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private WhatsNewController controller;
	private WhatsNewCarouselAdapter carouselAdapter;

	private View rootLayout;

	/**
	 * Function that is called when the activity is first
	 * created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When this flag inherited from DsmActivity is set, the screen closes at once without
		// creating the controller or views, so every field stays null; the null checks in
		// onBackPressed and OnDestroy cover this path.
		if (mIsSqlEnvironmentLost)
		{
			finish();
		}
		else
		{
		// The controller must exist before initViews, because initViews ends by calling
		// controller.OnViewLoaded.
		initController();
		initViews();
	}
	}

	private void initController()
	{
		controller = new WhatsNewController(this);
		mDsmApplication.registerController("WhatsNewController", controller);
	}

	private void initViews()
	{
		// Lets content draw behind the status bar, which is then made transparent, before the
		// layout is set.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
		setContentView(R.layout.tour_view_v221);

		rootLayout = this.findViewById(R.id.tour_relativelayout_for_itself);

		closeButton = (ImageView) findViewById(R.id.tour_imageview_for_closeaction);
		closeButton.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.tour_viewpager_for_touritems);
		viewPager.destroyDrawingCache();
		viewPager.setWillNotCacheDrawing(true);
		viewPager.setCurrentItem(0);

		pageIndicator = (CirclePageIndicator) findViewById(R.id.tour_circle_indicator);

		// Called last so that the pager and indicator already exist if the controller responds by
		// calling ShowWhatsNewTourView.
		controller.OnViewLoaded();
	}

	@Override
	public void ShowWhatsNewTourView(IWDObjectList WhatsNewDataItemList)
	{
		// A new adapter is built on every call and replaces any earlier one. The indicator is
		// bound after the adapter is set so it sees the current page count.
		carouselAdapter = new WhatsNewCarouselAdapter();
		carouselAdapter.updateDataSet(CreateWhatsNewMessageItemList(WhatsNewDataItemList));
		viewPager.setAdapter(carouselAdapter);
		pageIndicator.setViewPager(viewPager);
	}


	public IWDObjectList CreateWhatsNewMessageItemList(IWDObjectList WhatsNewMessageItems)
	{
		// Keeps the input order, so data item i becomes page i; an empty input yields an empty
		// list and a pager with no pages.
		IWDObjectList WhatsNewTourItems = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		int itemCount = WhatsNewMessageItems.Count();

		for (int index = 0; index < itemCount; index++)
		{
			WhatsNewDataItem messageItem = (WhatsNewDataItem) WhatsNewMessageItems.GetItem(index);
			TourWhatsNewCarouselItemView toursItemView = new TourWhatsNewCarouselItemView(getApplicationContext());
			toursItemView.SetImageResource(messageItem.mImageResourceId);
			toursItemView.SetFeatureTitle(messageItem.mTitle);
			toursItemView.SetFeatureSubTitle(messageItem.mSubTitle);
			toursItemView.ShouldWearableLogosImageVisible(messageItem.mShouldWearableLogoVisible);

			WhatsNewTourItems.AddItem(toursItemView);
		}

		return WhatsNewTourItems;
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
	public void ShowHomeView()
	{
		// Unregisters under the same key used in initController before closing the screen.
		mDsmApplication.removeController("WhatsNewController");
		finish();
	}

	@Override
	public void onClick(View source)
	{
		// Clicks are ignored once the controller is gone or reports that it is destroying.
		if (controller != null && !controller.IsDestroying())
		{
			controller.OnCloseButtonClick();
		}
	}

	@Override
	public void onBackPressed()
	{
		// While the controller is live it decides what back does; otherwise the default activity
		// back behaviour applies.
		if (controller != null && !controller.IsDestroying())
		{
			controller.OnBackButtonClick();
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Routes the platform callback into the view-interface OnDestroy so both paths share one
		// cleanup.
		OnDestroy();
	}

	@Override
	public void OnDestroy()
	{
		// Unbinding the indicator and emptying the pager before the fields are nulled releases the
		// pager's hold on the page views.
		if (pageIndicator != null)
		{
			pageIndicator.setViewPager(null);
		}
		if (viewPager != null)
		{
			viewPager.setAdapter(null);
		}

		closeButton = null;
		viewPager = null;
		pageIndicator = null;
		controller = null;
		carouselAdapter = null;

		ViewUtils.UnbindReferences(rootLayout);
	}
}
