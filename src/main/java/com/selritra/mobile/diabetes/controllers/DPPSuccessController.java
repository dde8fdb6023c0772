/*
 * Handles a lab-report photo step. View actions are forwarded to the view, and a captured image is
 * sent in one of two ways: it is encoded to base64 and queued as a save request, or the view
 * uploads it to the save-lab-result URL. The outcome arrives as notification 331 (success), 332
 * (failure) or 60 (no network). The controller listens for these, and the PostNotification methods
 * can also post them. Each event hides the progress indicator. Success then marks the lab report
 * complete in the shared onboarding flow manager and advances it, while failure or no network
 * shows a one-button failure dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.ImageDTO;
import com.selritra.mobile.diabetes.views.IDPPSuccessView;

/**
 * 
 * Controller for Diabetes Prevention Program Success View
 *
 */
public class DPPSuccessController extends Presenter  implements INotificationListener {

	public static final String TAG = "DPPSuccessController";
	private IDPPSuccessView view;
	private INotificationCenter notificationCenter;

	/**
	 * Calls OnCreate directly, so the listeners are registered as soon as the controller exists.
	 */
	public DPPSuccessController(IDPPSuccessView view) {
		super(view);
		this.view = view;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		registerNotificationListeners();

	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
	}
	
	public void OnLaunchTakePhotoClick()
	{
		view.LaunchTakePhotoView();
	}

	/**
	 * The raw image bytes go out as a base64 string in an ImageDTO. The progress shown first is
	 * hidden by the notification handler when the result arrives.
	 */
	public void SendLabReportToServer(byte[] bitMapData)
	{
		view.ShowProgress(GetString("global_label_PLEASE_WAIT"));
		IFormatDataType adapter = mMobilePlatformFactory.CreateFormatDataType();
		ImageDTO requestDTO = new ImageDTO();
		requestDTO.EncodedImage = adapter.EncodeTobase64String(bitMapData);
		IDiabetesNetRequestQueuer dppNetRequestQueuer = ((IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer());
		dppNetRequestQueuer.FireSaveLabResultImageRequest(requestDTO);
	}

	/**
	 * Other upload path: the view performs the upload itself using the save-lab-result URL
	 * constant.
	 */
	public void UploadLabReportToServer()
	{
		view.ShowProgress(GetString("global_label_PLEASE_WAIT"));
		view.UploadImageToServer(NetRequestTypes.SAVE_LAB_RESULT_IMAGE_URL);
	}

	/**
	 * Lets a caller report an upload outcome as the same notification this controller listens for.
	 * The args are null, which the handler never reads.
	 */
	public void PostNotificationForSuccess()
	{
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(331,	null);
	}
	public void PostNotificationForFailure()
	{
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(332,null);
	}

	public void PostNotificationForNetWork()
	{
		mMobilePlatformFactory.GetNotificationCenter().PostNotification(60,null);
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject args) {

		// Hidden before the switch, so progress disappears for every delivered event, whichever
		// case runs.
		view.HideProgress();
		OnboardingFlowManager onboardingFlowManager;
		switch(notificationId)
		{
		case 331:
			// The flow manager is a static field on BaseController. When it is null, success only
			// hides progress, and the flow advances only when completeLabReport returns true.
			onboardingFlowManager = BaseController.sOnboardingFlowManager;
			if(onboardingFlowManager != null)
			{
				boolean result = onboardingFlowManager.completeLabReport();
				if(result)
				{
					onboardingFlowManager.NavigateToNextStep();
				}
			}
			break;
		case 332:
			// The server-error resource string becomes the dialog title and the fixed English text
			// becomes its message.
			showFailureDialog("Server Error Occurred",mMobilePlatformFactory.GetResourceProvider().GetString("LBL_SERVER_ERROR"));
			break;
		case 60:
			showNoNetworkDialog();
			break;
		}
	}

	private void registerNotificationListeners() {
		notificationCenter.RegisterNotificationListener(
				331,
				this);
		notificationCenter.RegisterNotificationListener(
				332,
				this);
		notificationCenter.RegisterNotificationListener(
				60,
				this);
	}

	private void unregisterNotificationListeners() {
		notificationCenter.UnRegisterNotificationListener(
				331,
				this);
		notificationCenter.UnRegisterNotificationListener(
				332,
				this);
		notificationCenter.UnRegisterNotificationListener(
				60,
				this);
	}

	@Override
	public void OnDestroy() {
		super.OnDestroy();
		unregisterNotificationListeners();
	}

	public void OnClickOfTakePhoto() {
		this.view.onClickOfTakePhoto();
		
	}

	public void OnClickOfSelectPhoto() {
		this.view.onClickOfSelectPhoto();
		
	}

	public void OnClickOfCancelButton() {
		this.view.onClickOfCancelButton();
		
	}
	
	/**
	 * A single OK button, with the failure background and dialog type, shown through the view's
	 * no-network dialog method.
	 */
	private void showNoNetworkDialog() {

		String message = GetString("global_message_NO_NETWORK");
		IStringList stringList = mMobilePlatformFactory.CreateStringList();
		stringList.AddItem(GetString("global_label_OK"));

		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", message, stringList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}
	
	/**
	 * Same failure styling as the no-network dialog, but it has a title. The factory here comes
	 * from the locator and the OK label from mResourceProvider.
	 */
	private void showFailureDialog(String message, String title) {

		IStringList stringList = mMobilePlatformFactory.CreateStringList();
		stringList.AddItem(mResourceProvider
				.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateDialogAttributes(title,
						message, stringList);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNoNetworkDialog(dialogAttributes);
	}
	
	@Override
	public String GetClassName() {
		return TAG;
	}
}
