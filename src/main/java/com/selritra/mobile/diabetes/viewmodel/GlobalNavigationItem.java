/*
 * Describes one navigation entry with an id, label, counts and a current state, plus left and
 * right icon strings stored per state in two dictionaries the constructor creates. Both getters
 * return the icon for the state mCurrentState holds, so changing the state changes the icons
 * reported without touching the dictionaries.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;

public class GlobalNavigationItem implements IWDObject
{
	public static final String CLASS_NAME = "GlobalNavigationItem";

	public static final int IMAGE_INFO_TYPE_RESOURCE = 0;
	public static final int IMAGE_INFO_TYPE_BASE64_ENCODED_STRING = 1;
	
	public static final int	STATE_NORMAL = 0;
	public static final int	STATE_DISABLE = 1;
	public static final int	STATE_PRESSED = 2;
	public static final int STATE_LOADING = 3;
	public static final int STATE_LOADING_PRESSED = 4;
	
	public int mId;
	public String mLabel;
	public int mLeftIconImageInfoType;
	public int mCurrentState;
	public int mCareTeamUnreadCount;
	public int mCount;
	
	/**
	 * Keys are int states looked up with mCurrentState; an icon must be stored under each state
	 * the item is set to for the getters to find it.
	 */
	public IIntStringDictionary mLeftStateIconList;
	public IIntStringDictionary mRightStateIconList;
	
	public GlobalNavigationItem()
	{
		this.mLeftStateIconList = PlatformFactoryLocator.GetPlatformFactory().CreateIntStringDictionary();
		this.mRightStateIconList = PlatformFactoryLocator.GetPlatformFactory().CreateIntStringDictionary();
	}
	
	public String GetCurrentStateLeftIcon()
	{
		return mLeftStateIconList.GetItem(mCurrentState);
	}
	
	public String GetCurrentStateRightIcon()
	{
		return mRightStateIconList.GetItem(mCurrentState);
	}
	
	@Override
	public String GetClassName()
	{
		return CLASS_NAME;
	}
}
