/*
 * Holds the data for one "What's New" entry: an image resource id, a title, a subtitle and a flag
 * for showing the wearable logo, all set by the constructor, and reports a fixed class name
 * through IWDObject.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

/**
 * Simple data bean class for "What's New" screen
 */
public class WhatsNewDataItem implements IWDObject {
	public static final String CLASS_NAME = "WhatsNewDataItem";

	public String mTitle;

	public String mSubTitle;

	public String mImageResourceId;

	public boolean mShouldWearableLogoVisible;

	/**
	 * The subtitle comes before the title in the parameter list, so callers must pass them in that
	 * order.
	 */
	public WhatsNewDataItem(String imageResourceId, String subTitle, String title, boolean shouldWearableLogoVisible) {
		this.mImageResourceId = imageResourceId;
		this.mTitle = title;
		this.mSubTitle = subTitle;
		this.mShouldWearableLogoVisible = shouldWearableLogoVisible;
	}

	public String GetClassName() {
		return CLASS_NAME;
	}
}
