/*
 * Holds the data for one welcome screen entry: an image resource id, a feature title and a
 * description, all set by the constructor, and reports a fixed class name through IWDObject.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

/**
 * Bean holding the data of the welcome screen.
 */
public class WelcomeDataItem implements IWDObject {
	public static final String CLASS_NAME = "WelcomeDataItem";

	public String mImageResourceId;

	public String mFeatureTitle;

	public String mFeatureDescription;

	public WelcomeDataItem(String imageResourceId, String title, String description) {
		this.mImageResourceId = imageResourceId;
		this.mFeatureTitle = title;
		this.mFeatureDescription = description;
	}

	public String GetClassName() {
		return CLASS_NAME;
	}
}
