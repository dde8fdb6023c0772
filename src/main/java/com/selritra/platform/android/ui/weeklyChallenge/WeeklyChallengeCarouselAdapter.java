/*
 * PagerAdapter whose pages are views already built and held in an IWDObjectList. instantiateItem
 * adds the view at that position to the pager, and destroyItem removes it. Because the page object
 * is the view itself, isViewFromObject is a plain equality check.
 */
package com.selritra.platform.android.ui.weeklyChallenge;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public class WeeklyChallengeCarouselAdapter
 extends PagerAdapter {

	private IWDObjectList dataSet;

	public WeeklyChallengeCarouselAdapter()
	{
		super();
	}

	public void updateDataSet(IWDObjectList data)
	{
		dataSet = data;

		// Tells the pager that the count and pages changed after the list is swapped.
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {

		View view = (View)dataSet.GetItem(position);

		((ViewPager) collection).addView(view, 0);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}


	@Override
	public int getCount() {

		// With no data set yet, the pager shows no pages.
		return (dataSet != null) ? dataSet.Count() : 0;
	}


	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {

		return arg0.equals(arg1);
	}

	public void onDestroy()
	{
		// Each item must implement IView. This needs a non-null data set and clears it, so it is
		// meant to run once.
		for( int i = 0;i < dataSet.Count();i++)
		{
			((IView)dataSet.GetItem(i)).OnDestroy();
		}
		dataSet.RemoveAll();
		dataSet = null;
	}
}
