package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IWDObject;

/**
 *
 * This Model class hold the menu list item information
 */
public class MenuListModel implements IWDObject {

    /**
     * Image name
     */
    public String imageName;
	
	/**
     * Title of item
     */
    public String title;
    
    /**
     * Category Type
     */
    public int categoryType;
    
    /**
     * Sub Title of item
     */
    public String subTitle;
    
	/**
	 * categoryType stays 0 with this constructor.
	 */
	public MenuListModel(String name, String title, String subtitle) {
        this.imageName = name;
        this.title = title;
        this.subTitle = subtitle;
	}
	
	/**
	 * subTitle stays null and categoryType stays 0 with this constructor.
	 */
	public MenuListModel(String name, String title) {
        this.imageName = name;
        this.title = title;
	}
	
	/**
	 * subTitle stays null with this constructor.
	 */
	public MenuListModel(String name, String title, int categoryType) {
        this.imageName = name;
        this.title = title;
        this.categoryType = categoryType;
	}

	@Override
	public String GetClassName() {
		return null;
	}

}
