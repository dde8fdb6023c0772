/*
 * Pages a prebuilt list of views through a ViewPager and never creates views itself. Each
 * position's view is taken from the list, added to the pager when the pager asks for it and
 * removed when the pager discards it. The page key returned to the pager is the view object
 * itself, which isViewFromObject compares by equality.
 */
package com.selritra.platform.android.ui.help;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public class WhatsNewCarouselAdapter extends PagerAdapter
{
	private IWDObjectList items;

	public void updateDataSet(IWDObjectList items)
	{
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
    public Object instantiateItem(View collection, int position)
	{
		// Position indexes the list directly, so page n is the nth view supplied to updateDataSet.
		View messageItem = (View)items.GetItem(position);
		((ViewPager)collection).addView(messageItem, 0);

        return messageItem;
    }

    @Override
    public void destroyItem(View collection, int position, Object view)
	{
        ((ViewPager) collection).removeView((View) view);
    }

	@Override
 	public int getCount()
	{
		// Reports zero pages until updateDataSet supplies a list, so an adapter set before data
		// shows nothing.
		return  (items != null) ? items.Count() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view.equals(object);
	}

	//release resources
	public void onDestroy()
	{
		// Each item must implement IView; each one is destroyed before the list is emptied and
		// released.
		for (int i = 0; i < items.Count(); i++) {
			((IView)items.GetItem(i)).OnDestroy();
		}
		items.RemoveAll();
		items = null;
	}
}
