/*
 * Supplies ViewPager pages for carb tips, one page per bitmap, each showing the bitmap with the
 * description at the same index. Pages are inflated on demand in instantiateItem and removed in
 * destroyItem. getCount follows the bitmap list, so descriptions needs at least as many items.
 */
package com.selritra.platform.android.ui.feedback;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selritra.framework.IStringList;
import com.selritra.platform.android.R;

import java.util.ArrayList;
import java.util.List;

public class CarbTipViewPagerAdapter extends PagerAdapter {

	private LayoutInflater mLayoutInflater;
	private List<Bitmap> mBitmaps;
	private IStringList mDescriptions;
	/**
	 * Holds only the image view of the page most recently instantiated.
	 */
	private ImageView mImageView;

	public CarbTipViewPagerAdapter(LayoutInflater inflater,
			ArrayList<Bitmap> bitmaps, IStringList descriptions) {
		this.mLayoutInflater = inflater;
		this.mDescriptions = descriptions;
		this.mBitmaps = bitmaps;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The page is inflated without a parent view, then added to the pager below.
		View itemView = mLayoutInflater.inflate(R.layout.alertdialog_content_carbtipitem_v221, null);
		TextView textView = (TextView) itemView.findViewById(R.id.alert_dialog_textview_for_carbtip);
		mImageView = (ImageView) itemView.findViewById(R.id.alert_dialog_imageview_for_carbtip);
		
		Bitmap bitmap =mBitmaps.get(position);
		mImageView.setImageBitmap(bitmap);
		textView.setText(mDescriptions.GetItem(position));
		
		((ViewPager) container).addView(itemView, 0);
		// The page view itself is returned as the page key, which isViewFromObject relies on.
		return itemView;
		
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return mBitmaps.size();
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// Matches a page view against its key; because instantiateItem returns the view itself,
		// the two are the same object.
		return container.equals(object);
	}

	@Override
	public Parcelable saveState() {

		// Returning null means the adapter saves no state of its own across restores.
		return null;
	}
}
