/*
 * Switches the provider screen between search, entry and search-result modes, each through a
 * method named to hide the others. Entry fields are fetched as IRegistrationItemView by message
 * id, and the state field also receives its choices.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.IView;

public interface IRegistrationProviderInformationView extends IView
{
	public void RefreshScreen();
	
	public IRegistrationItemView GetFirstNameItemView(int messageId);
	
	public IRegistrationItemView GetLastNameItemView(int messageId);

	public IRegistrationItemView GetOfficePhoneNumberItemView(int messageId);
	
	public IRegistrationItemView GetStateItemView(int itemViewType, IStringList items);
	
	public void ShowInlineErrorMessage(String errorMessage);
	
	public void HideInlineErrorMessage();
	
	//Search View Methods
	public void ShowSearchViewAndHideOthers();
	
	public void ShowEntryViewAndHideOthers(String header, int mainContentStartIndex, int mainContentEndIndex);
	
	/**
	 * providersList carries the results to list, and the header's main content is marked by a
	 * start and an end index.
	 */
	public void ShowSearchResultViewAndHideOthers(String header, int mainContentStartIndex, int mainContentEndIndex, IWDObjectList providersList);

}
