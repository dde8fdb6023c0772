/*
 * Declares the side navigation drawer, built from an int-keyed item dictionary, with a greeting, a
 * profile name and a profile picture passed as raw bytes.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IIntWDObjectDictionary;

public interface IDrawer extends INavigatableView {
	void CreateNavigationDrawerList(IIntWDObjectDictionary sideMenuItemDictioary);
	void ShowNavigationDrawerView();
	void HideNavigationDrawerView();
	void SetGreetingsLabel(String greeting);
	void SetProfileNameLabel(String profileName);
	void SetProfilePicture(byte[] imageByteArray);
	void HideProfileAddButton();
}
