/*
 * Returns the Rx drug card fields as IRegistrationItemView by message id and swaps between the
 * entry and photo views. It also reads the front and back card images as raw bytes or resets them
 * to defaults.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;

public interface IRegistrationRxDrugCardView extends IView {

	public void RefreshScreen();
	
	public IRegistrationItemView GetRxDrugCardNameItemView(int messageId);
	
	public IRegistrationItemView GetRxDrugCardMemberIdItemView(int messageId);
	
	public IRegistrationItemView GetRxBINItemView(int messageId);
	
	public IRegistrationItemView GetRxPCNItemView(int messageId);
	
	public IRegistrationItemView GetRxGRPItemView(int messageId);
	
	public void SetContentHeader(String headerContent, int mainContentStartIndex, int mainContentEndIndex);
	
	public void ShowEntryViewAndHidePhotoView();
	
	public void ShowPhotoViewAdHideEntryView();
	
	public void LaunchCameraView();
	
	public void ShowImageOptionsView();
	
	public void ShowInlineErrorMessageForImage(String message);
	
	public void HideInlineErrorMessageForImage();
	
	/**
	 * Returns the image as a byte array, whereas the insurance screen receives its pictures
	 * through setters.
	 */
	public byte[] GetFrontSideImage();
	
	public byte[] GetBackSideImage();
	
	public void SetDefaultFrontSideImage();
	
	public void SetDefaultBackSideImage();
}
