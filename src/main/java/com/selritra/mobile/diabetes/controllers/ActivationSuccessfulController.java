/*
 * Shows one of three success dialogs, picked by the launch mode given to the constructor, once the
 * view reports it has loaded. Each variant builds dialog attributes from localized strings through
 * the platform factory and passes them to the same view method. Only the mode 1 path reads the
 * stored flags: there a first-login flag selects a variant with a large logo and a different
 * message, and the flag is removed once that dialog is shown. Pressing the dialog's action button
 * sends the view home. OnDestroy drops the view reference before the base teardown.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.views.IActivationSuccessfulView;

/**
 * 
 * Presenter class of ActivationSuccessful view, responsible for presentation
 * logic of ActivationSuccessfulView.
 */
public class ActivationSuccessfulController extends Presenter {

	
	/**
	 * The three launch mode values select the dialog variant in OnViewLoaded; any other value
	 * matches no case, so no dialog is shown.
	 */
	public static final int LAUNCH_MODE_LA_PIN_SUCCESSFUL = 1;
	
	public static final int LAUNCH_MODE_UA_SUCCESSFUL = 2;
	
	public static final int LAUNCH_MODE_UA_PIN_SUCCESSFUL = 3;
	
	private IActivationSuccessfulView view;

	/**
	 * Set once in the constructor and only read by OnViewLoaded.
	 */
	private int launchMode;
	
	public static final String TAG = "ActivationSuccessfulController";

	/**
	 * 
	 * Constructor method of ActivationSuccessfulController which takes an
	 * IActivationSuccessfulView interface as parameter.
	 * 
	 * @param activationSuccessfulView
	 *            interface that exposes view methods
	 */
	public ActivationSuccessfulController(
			IActivationSuccessfulView activationSuccessfulView, int launchMode) {
		super(activationSuccessfulView);
		this.view = activationSuccessfulView;	
		this.launchMode = launchMode;
		// OnCreate runs inside the constructor, after view and launchMode are assigned, so both
		// fields are ready before any lifecycle call that follows.
		OnCreate();
	}

	/**
	 * @see com.selritra.mobile.core.mvp.Presenter#OnCreate()
	 */
	@Override
	public void OnCreate() {
		super.OnCreate();
	}

	/**
	 * @see com.selritra.mobile.core.mvp.Presenter#OnViewLoaded()
	 */
	@Override
	public void OnViewLoaded() {

		switch (launchMode) {
		
		case LAUNCH_MODE_LA_PIN_SUCCESSFUL:
			showLaPinSuccessfulDialog();
			break;
			
		case LAUNCH_MODE_UA_SUCCESSFUL:
			showUaSuccessfulDialog();
			break;
			
		case LAUNCH_MODE_UA_PIN_SUCCESSFUL:
			showUaPinSuccessfulDialog();
			break;
		}
	}
	
	private void showLaPinSuccessfulDialog() {
		// The stored flags are read here because only this variant depends on whether the
		// first-login flag is set.
		FlagManagerLookUpDTO dtoInstance = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
		
		// A missing flag counts as false, which leads to the plain PIN-setting dialog in the else
		// branch.
		boolean isGreatNewsView = dtoInstance.GetBoolean("Flag_IS_LOGIN_FIRST_TIME_FOR_MODEL_3", false);
		
		if(isGreatNewsView){
			String title = GetString("activationsuccessful_label_BLUESTAR_READYTOUSE");
			String message = GetString("JNJ_LOGIN_SUCCESSFUL_DIALOG");
			IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
			buttonsList.AddItem(GetString("LBL_CONTINUE"));
			final IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(
					title, message, buttonsList);
			
			dialogAttributes.SetLogoImage("great_news_icon", IDialogAttributes.IMAGE_SIZE_LARGE);
			dialogAttributes
					.SetDialogBackgroundImage("success_dialog_background_image");
			dialogAttributes
					.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
			
			view.ShowLAUAPinSuccessfulDialog(dialogAttributes);
			
			//Clear the first time login flag once the dialog has been shown
			dtoInstance.Remove("Flag_IS_LOGIN_FIRST_TIME_FOR_MODEL_3");
			
		}else{
			// Without the flag, the dialog shows the PIN-setting message with a get-started button
			// and no logo image.
			String title = GetString("activationsuccessful_label_BLUESTAR_READYTOUSE");
			String message = GetString("activationsuccessful_label_PIN_SETTING_INFO");
			IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
			buttonsList.AddItem(GetString("activationsuccessful_label_GETSTARTED"));
			final IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(
					title, message, buttonsList);
			dialogAttributes
					.SetDialogBackgroundImage("success_dialog_background_image");
			dialogAttributes
					.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);

			view.ShowLAUAPinSuccessfulDialog(dialogAttributes);
		}
		
	}
	
	private void showUaSuccessfulDialog() {
		// The title is empty and the message is centred; this is the only variant that sets text
		// alignment.
		String title = "";
		String message = GetString("activationsuccessful_label_BLUESTAR_UPGRADED");
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem(GetString("LBL_CONTINUE"));
		final IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,
				message, buttonsList);

		dialogAttributes
				.SetDialogBackgroundImage("success_dialog_background_image");
		dialogAttributes
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowLAUAPinSuccessfulDialog(dialogAttributes);
	}
	
	private void showUaPinSuccessfulDialog() {
		// Uses the same upgraded text as mode 2, but as the title, with the PIN-setting message
		// below it and default alignment.
		String title = GetString("activationsuccessful_label_BLUESTAR_UPGRADED");
		String message = GetString("activationsuccessful_label_PIN_SETTING_INFO");
		IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
		buttonsList.AddItem(GetString("LBL_CONTINUE"));
		final IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(
				title, message, buttonsList);

		dialogAttributes
				.SetDialogBackgroundImage("success_dialog_background_image");
		dialogAttributes
				.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);

		view.ShowLAUAPinSuccessfulDialog(dialogAttributes);
	}
		
	/**
	 * 
	 * Method to handle action button click event.
	 */
	public void OnActionButtonClick() {
		// Launch mode is not checked here, so the button leads to the home view for every variant.
		view.ShowHomeView();
	}

	/**
	 * @see com.selritra.mobile.core.mvp.Presenter#OnDestroy()
	 */
	@Override
	public void OnDestroy() {
		// Releasing the view means no handler may run after teardown, because each one calls
		// through this reference.
		view = null;
		super.OnDestroy();
	}

	/**
	 * @see com.selritra.mobile.core.mvp.Presenter#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return TAG;
	}
}
