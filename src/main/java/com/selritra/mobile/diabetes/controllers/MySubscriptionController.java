/*
 * Presenter for an in-app subscription screen. On load it shows progress, asks the view to fetch
 * subscription details, and sets the billing date from the stored subscription's expiry. The view
 * reports the fetch result through the success or failure callbacks. Both hide the progress view,
 * and failure also shows a server-error dialog whose OK returns to the settings list.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.InAppSubscriptionLookUpDTO;
import com.selritra.mobile.diabetes.views.IMySubscriptionView;

public class MySubscriptionController extends Presenter
{
	
    private IMySubscriptionView mSubscriptionView;
	public static final String TAG =  "MySubscriptionController";

	/**
	 * Calls OnCreate itself, so the presenter is ready once construction returns.
	 */
	public MySubscriptionController(IMySubscriptionView subscriptionView) 
	{
		super(subscriptionView);
		mSubscriptionView = subscriptionView;
		OnCreate();
	}
	
	@Override
	public void OnViewLoaded()
	{
	    super.OnViewLoaded();
	    mSubscriptionView.ShowProgressView();
		// The billing date below comes from stored data and is set right away, without waiting for
		// the fetch callbacks.
		mSubscriptionView.FetchSubscriptionDetails();
		
		InAppSubscriptionLookUpDTO inAppSubscriptionLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getInAppSubscriptionLookUpDAO().Read(null, false);
		IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
		// "MMM d, yyyy" gives a short month name and an unpadded day, so a one-digit day prints as
		// one digit.
		String dateStr = formatDataType.FormatDateTime(mMobilePlatformFactory.CreateDateTime(inAppSubscriptionLookUpDTO.ExpiryDateTimeInMillies), "MMM d, yyyy", null, 0);
		mSubscriptionView.SetBillingDate(dateStr);
	}
	
	public void OnFetchSubscriptionDetailsSuccess()
	{
		mSubscriptionView.HideProgressView();
	}
	
	public void OnFetchSubscriptionDetailsFailure()
	{
		mSubscriptionView.HideProgressView();
		showServerErrorDialog();
	}
	
	private void showServerErrorDialog()
	{
		String globalLabelOk = GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_OK"));
        // The dialog gets a single-space title and the server-error text as its message.
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(" ", globalLabelOk, buttons);
        mSubscriptionView.ShowErrorDialog(dialogAttributes);
	}
	
	public void OnErrorDialogOkButtonClick()
	{
		mSubscriptionView.NavigateToSettingsListView();
	}
	
	public void OnManageSubscriptionButtonClick()
	{
		mSubscriptionView.LaunchManageSubscriptionScreen();
	}
	
	public void OnBackButtonClick()
	{
		mSubscriptionView.NavigateToSettingsListView();
	}
	
	@Override
	public void OnDestroy()
	{
		// Drops the view reference before the base class tears down.
		mSubscriptionView = null;
		super.OnDestroy();
	}
	
	@Override
	public String GetClassName()
	{
		return TAG;
	}

}
