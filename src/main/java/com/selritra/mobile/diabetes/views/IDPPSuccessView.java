/*
 * Declares the success screen's photo flow: taking, selecting and confirming a photo by path,
 * uploading it with progress and a no-network dialog, then moving on to the home or shipping
 * address screen.
 */
package com.selritra.mobile.diabetes.views;

import com.selritra.mobile.core.mvp.IView;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;

public interface IDPPSuccessView extends IView {
	
	void NavigateToPhotoConfirmationScreen(String path);
	void onClickOfTakePhoto();
	void onClickOfSelectPhoto();
	void LaunchTakePhotoView();
	void setClickedImageOnConfirmationView(String fullImagePath);
	void NavigateToHomeScreen();
	void onClickOfUsePhoto();
	void onClickOfCancelButton();
	void ShowProgress(String progressMessage);
	void HideProgress();
	void ShowNoNetworkDialog(IDialogAttributes noNetWorkDialog);
	void UploadImageToServer(String profileImagePath);
	void NavigateToShippingAddressScreen();
}
