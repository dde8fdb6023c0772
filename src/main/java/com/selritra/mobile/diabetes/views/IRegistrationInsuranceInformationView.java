/*
 * Serves as one insurance screen type that IRegistrationView returns for both primary and
 * secondary coverage. The presenter fetches field items by message id, the relationship field also
 * receiving its choices. The card-image part switches between entry, option and photo views, shows
 * image errors, and sets the front and back card pictures as raw bytes.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.IView;

public interface IRegistrationInsuranceInformationView extends IView 
{
	public void RefreshScreen();
	
	public IRegistrationItemView GetInsuranceNameItemView(int messageId);

	public IRegistrationItemView GetSubscriberNameItemView(int messageId);
	
	public IRegistrationItemView GetSubscriberDateOfBirth(int messageId);
	
	public IRegistrationItemView GetSubscriberRelationship(int messageId, IStringList items);
	
	public IRegistrationItemView GetGroupIDItemView(int messageId);
	
	public IRegistrationItemView GetMemberIDItemView(int messageId);
	
	
	//Image view methods
	public void SetTitle(String title);
	
	/**
	 * The header's main content is marked by a start and an end index into headerContent.
	 */
	public void SetContentHeader(String headerContent, int mainContentStartIndex, int mainContentEndIndex);
	
	public void ShowEntryViewAndHideOthers();
	
	public void LaunchCameraView();
	
	public void ShowImageOptionsView();
	
	public void ShowTakePhotoViewAndHideOthers();
	
	public void ShowInlineErrorMessagesForImage(String message);
	
	public void HideInlineErrorMessagesForImage();
	
	public void SetFrontCardPicture(byte[] image);
	
	public void SetBackCardPicture(byte[] image);
}
