package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

/**
 * 
 * MenuItemModel holds the data for Menu item in Drawer and
 * Tab screen menu 
 */

public class MenuItemModel implements IWDObject {

	public static final String       CLASS_NAME = "MenuItemModel";

	public final String imageResourceId;
	public final String title;

	/**
	 * Arguments come title first and image resource id second, the opposite of the field order.
	 * Both fields are fixed after construction.
	 */
	public MenuItemModel(final String title, final String imageResourceId) {
		this.title = title;
		this.imageResourceId = imageResourceId;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}
}
