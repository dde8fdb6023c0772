/*
 * Shows the list of expert Q&A categories and routes the user on to the question list for a
 * category or for a search. OnCreate, which the constructor calls, resolves the platform services
 * and registers this presenter for codes 92, 93 and 94. OnViewLoaded then fires the category read
 * and shows a loading view, and OnNotificationEvent handles the outcome. A success stores and
 * shows the list. A failure or missing network shows a dialog whose OK button leaves the screen.
 * OnDestroy unregisters the same three codes before it drops its references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertCategoryDTO;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertCategoryResponseDTO;
import com.selritra.mobile.diabetes.views.IExpertQAArchiveView;

public class ExpertQAArchiveController extends Presenter implements INotificationListener
{
	private IExpertQAArchiveView view;
	
	/**
	 * Null until a code 92 notification arrives; each success replaces it, and item clicks index
	 * into it by position.
	 */
	private IWDObjectList categoryList;
	
	private IResourceProvider resourceProvider;
	private INotificationCenter notificationCenter;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	
	public static final String TAG = "ExpertQAArchiveController";
	
	public ExpertQAArchiveController(IExpertQAArchiveView view)
	{
		super(view);
		this.view = view;
		// Runs from the constructor, after view is assigned, so services and listeners are ready
		// before the view reports it has loaded.
		OnCreate();	
	}
	
	@Override
	public void OnCreate() 
	{
		super.OnCreate();
		
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();		
		resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		// The cast throws ClassCastException unless the platform's queuer implements
		// IDiabetesNetRequestQueuer.
		netRequestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		// Registration comes last because OnNotificationEvent uses view, resourceProvider and
		// mMobilePlatformFactory, which must already be set.
		registerNotifications();
	}
	
	@Override
	public void OnViewLoaded()
	{
		view.SetTitle(GetString("ExpertQAArchiveView_TITLE"));		
		netRequestQueuer.FireExpertQACategoryListReadRequest();
		// Each of the codes 92, 93 and 94 handled in OnNotificationEvent hides this loading view.
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));
	}
	
	private void registerNotifications()
	{
		// These codes must match the cases in OnNotificationEvent and the calls in
		// unregisterNotifications.
		notificationCenter.RegisterNotificationListener(92, this);
		notificationCenter.RegisterNotificationListener(93, this);
		notificationCenter.RegisterNotificationListener(94, this);
	}
	
	private void unregisterNotifications()
	{
		notificationCenter.UnRegisterNotificationListener(92, this);
		notificationCenter.UnRegisterNotificationListener(93, this);
		notificationCenter.UnRegisterNotificationListener(94, this);
	}
	
	public void OnExpertQACategoryItemClick(int categoryListIndex)
	{
		// categoryListIndex is a position in the list last shown; this needs a prior code 92
		// response, since categoryList is null before one.
		AskAnExpertCategoryDTO expertQACategorySelectedItemDTO = (AskAnExpertCategoryDTO)categoryList.GetItem(categoryListIndex);
		// The empty last argument selects category browsing in the list screen rather than search.
		view.ShowQAListView(expertQACategorySelectedItemDTO.CategoryId, expertQACategorySelectedItemDTO.Name, expertQACategorySelectedItemDTO.QuestionCount, "");
	}
	
	public void OnBackButtonClick()
	{
		view.NavigateToPreviousView();
	}
	
	public void OnNetworErrorDialogOkButtonClick()
	{
		view.NavigateToPreviousView();
	}
	
	public void OnSearchIconClicked(String searchString)
	{
		// Category 0 with an empty name and count opens the list screen in search mode; that
		// controller maps 0 to its default category and runs the search because the query is
		// non-empty.
		view.ShowQAListView(0, "", "", searchString);
	}
	
	@Override
	public void OnNotificationEvent(int notificationCode, IWDObject obj) 
	{
		switch(notificationCode)
		{
			// category list read completed
			case 92:
			{
				view.HideLoadingView();
				// Assumes code 92 always carries an AskAnExpertCategoryResponseDTO; any other
				// payload throws ClassCastException.
				categoryList = ((AskAnExpertCategoryResponseDTO)obj).AskAnExpertCategoryDTOList;
				view.ShowExpertQACategoryList(categoryList);
				break;
			}
				
			// category list read failed
			case 93:
			{
				view.HideLoadingView();
				showErrorDialog((IStringList)obj);
				break;
			}
			
			// no network
			case 94:
			{
				view.HideLoadingView();
				showNoNetworkDialog();
				break;
			}
		}
	}
	
	private void showErrorDialog(IStringList detailList)
	{			
		// The message is taken from the second entry, so the failure payload needs at least two
		// entries.
		String errorMessage = detailList.GetItem(1);
		String dialogTitle = resourceProvider.GetString("global_label_ERROR");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		
		buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(dialogTitle, errorMessage, buttonList);
		
		view.ShowNetworkErrorDialog(dialogAttributes);
	}
	
	private void showNoNetworkDialog()
	{
		String dialogTitle = resourceProvider.GetString("LBL_NO_NETWORK_AVAILABLE");
		String dialogMessage = GetString("global_message_NO_NETWORK");
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(dialogTitle, dialogMessage, buttonList);
		// Only the no-network dialog is centred; the error dialog keeps the default alignment.
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}
		
	@Override
	public void OnDestroy()
	{
		// Unregistering must come before notificationCenter is nulled, and it stops later events
		// from reaching the cleared view.
		unregisterNotifications();
		view = null;
		resourceProvider = null;
		notificationCenter = null;
		netRequestQueuer = null;
		categoryList = null;
		
		super.OnDestroy();
	}
	
	@Override
	public String GetClassName()
	{
		return "ExpertQAArchiveController";
	}
}
