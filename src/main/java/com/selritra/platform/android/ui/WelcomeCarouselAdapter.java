package com.selritra.platform.android.ui;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

/**
 * Pager adapter that shows the welcome carousel item views
 * 
 */
public class WelcomeCarouselAdapter extends PagerAdapter {

	/**
	 * Null until updateDataSet runs; getCount reports 0 meanwhile.
	 */
	private IWDObjectList items;

	/**
	 * updates the data set used for the pager
	 * 
	 * @param objectset
	 *            list of item views to show
	 */

	public void updateDataSet(IWDObjectList objectset) {
		items = objectset;
		notifyDataSetChanged();
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		// The list items are themselves the page views, and the view is also the key that
		// isViewFromObject compares.
		View v = (View) items.GetItem(position);
		((ViewPager) collection).addView(v, 0);
		return v;
	}

	@Override
	public void destroyItem(View collection, int position, Object object) {
		((ViewPager) collection).removeView((View) object);
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.Count();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * Requires updateDataSet to have run, and every item must be an IView. Afterwards getCount is
	 * 0.
	 */
	public void onDestroy() {
		for (int i = 0; i < items.Count(); i++) {
			IView view = (IView) items.GetItem(i);
			view.OnDestroy();
		}
		items.RemoveAll();
		items = null;
	}

}
