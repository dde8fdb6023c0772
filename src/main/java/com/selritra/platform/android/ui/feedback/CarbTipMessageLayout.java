/*
 * Builds the carb tip dialog content: a title, a description, and a container of ready-made tip
 * slots. One slot is filled per file name, with a drawable image and its caption. The constructor
 * stores the two lists and then calls loadCarbImages, which needs mCarbTipLinearLayout already set
 * by loadMessageBody. releaseMemory afterwards drops the list references.
 */
package com.selritra.platform.android.ui.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.HtmlBodyLayout;

public class CarbTipMessageLayout extends HtmlBodyLayout implements View.OnTouchListener {
	public LinearLayout mCarbTipLinearLayout;
	public TextView mTitleTextView, mTipDescriptionTextView;
	
	private IStringList fileNames;
	private IStringList descriptions;
	
	
	/**
	 * Finds the image and caption views inside one tip slot.
	 */
	static class CarbTipItemHolder{
		public ImageView imageView;
		public TextView textView;
		
		public CarbTipItemHolder(RelativeLayout relativeLayout){
			this.imageView = (ImageView)relativeLayout.findViewById(R.id.alert_dialog_imageview_for_carbtip);
			this.textView = (TextView)relativeLayout.findViewById(R.id.alert_dialog_textview_for_carbtip);	
		}
	}
	
	public CarbTipMessageLayout(final Context context, 	final String htmlBodyText, 
			final LayoutInflater inflater, IStringList fileNames, IStringList  descriptions) {
		
		super(context, htmlBodyText, inflater);
		
		this.fileNames = fileNames;
		this.descriptions = descriptions;
		
		// Runs only after super() and after the lists are stored, because loadCarbImages walks
		// fileNames.
		loadCarbImages();
	}
	
	@Override
	protected void loadMessageBody() {
		LayoutInflater inflater = mInflater;
		View alertDialogView = mInflatedView = inflater.inflate(R.layout.alertdialog_content_carbtips_v221, null);
		mTitleTextView = (TextView) alertDialogView.findViewById(R.id.carbtip_textview_for_title);
		mTipDescriptionTextView = (TextView) alertDialogView.findViewById(R.id.cartip_textview_for_content);
		// The children of this container are the fixed tip slots; the layout file decides how many
		// there are.
		mCarbTipLinearLayout = (LinearLayout)alertDialogView.findViewById(R.id.alert_dialog_horizontalscrollview_for_tiplist);
	}

	@Override
	public boolean onTouch(View view, MotionEvent motioneEvent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
	}
	
	public void loadCarbImages() {
		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		int resId;
		// i counts slots and j counts list items, and both advance together, so item j fills child
		// j. The number of file names must not exceed the number of child slots.
		for (int j = 0, i = 0; j < fileNames.Count(); ++j) {
			String fileName = fileNames.GetItem(j);
			// Cuts at the first dot, so "apple.png" gives "apple" and "a.b.png" gives "a". A name
			// with no dot makes indexOf return -1, and substring throws.
			String fileNameWithoutExtension = fileName.substring(0, 
													fileName.indexOf("."));
			
			RelativeLayout relativeLayout = (RelativeLayout)mCarbTipLinearLayout.getChildAt(i++);
			// Slots become visible only when filled, so unused slots keep the visibility the
			// layout file gives them.
			relativeLayout.setVisibility(View.VISIBLE);
			
			CarbTipItemHolder holder = new CarbTipItemHolder(relativeLayout);
			// The drawable is resolved by name within this app's package and set as the view's
			// background, not its image source.
			resId = resourceProvider.GetResourceIdentifier(fileNameWithoutExtension, "drawable", mCarbTipLinearLayout.getContext().getPackageName());
			
			holder.imageView.setBackgroundResource(resId);
			
			holder.textView.setText(descriptions.GetItem(j));
		}
	}

	public void releaseMemory() {
		// Clears only the list references; views already filled keep their images and captions.
		this.fileNames = null;
		this.descriptions = null;
	}
}
