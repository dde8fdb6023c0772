/*
 * Builds the preventive-health list: creation shows a progress view and queues a health-info
 * request. The reply arrives as a list of history DTOs, which either replaces the backing list or,
 * for the update code, replaces it after both lists are cleared. populatePreventiveHealthList
 * turns each DTO into one item view whose recent and previous values and status depend on its
 * input mode, then shows them all. A click stores the chosen DTO and its index for reading through
 * the getters, and a preset mSelectedSubItem of 5 or 10 opens the history of observation 18 right
 * after the list is built.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.PreventiveHealthDTO;
import com.selritra.mobile.diabetes.sync.dtos.PreventiveHealthHistoryDTO;
import com.selritra.mobile.diabetes.views.IMhiItemView;
import com.selritra.mobile.diabetes.views.IMhiPreventiveHealthView;

public class MhiPreventiveHealthController extends Presenter implements INotificationListener {

	//region Member Variables	
	private INotificationCenter notificationCenter;
	private IResourceProvider resourceProvider;
	private IMhiPreventiveHealthView view;
	/**
	 * Holds the history DTOs in display order; position i here is the index given to
	 * CreateMhiItemView and later to OnPreventiveHealthItemClick.
	 */
	private IWDObjectList historyItems;
	/**
	 * Item views collected by populatePreventiveHealthList and passed to the view as one list.
	 */
	private IWDObjectList itemViews;
	//endregion
	
	//region Members
	
	private PreventiveHealthHistoryDTO selectedHistoryDto;
	/**
	 * Set together with selectedHistoryDto on each click and read back through the public getters
	 * after navigation.
	 */
	private int selectedHistoryIndex;
		
	/**
	 * Public preset that is read once per list build: 5 or 10 opens the history of observation 18,
	 * and it is reset to 0 afterwards so later rebuilds do not reopen it.
	 */
	public int mSelectedSubItem;

	public static final String TAG = "MhiPreventiveHealthController";
	//endregion
	
	//region Init
	public MhiPreventiveHealthController(IMhiPreventiveHealthView view) {
		
		super(view);
		
		this.view = view;
		mSelectedSubItem = 0;
		// The view is set before creation, because requestHealthInfo shows the progress view
		// through it during the constructor.
		OnCreate();
	}
	//endregion
	
	//region Life Cycle
	@Override
	public void OnCreate() {

		super.OnCreate();

		
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		// Both lists exist before any reply arrives, so UpdatePreventiveHealthList can clear them
		// on the first update.
		historyItems = mMobilePlatformFactory.CreateWDObjectList();
		itemViews = mMobilePlatformFactory.CreateWDObjectList();
		
		registerNotificationListeners();
		requestHealthInfo();
	}
	
	@Override
	public void OnViewLoaded() {
		
		super.OnViewLoaded();
	}

	/**
	 * The index must be valid for historyItems; the selection is stored before navigating, so it
	 * can be read when the next screen asks.
	 */
	public void OnPreventiveHealthItemClick(int index) {

		selectedHistoryDto = (PreventiveHealthHistoryDTO) historyItems.GetItem(index);
		selectedHistoryIndex = index;
		view.NavigateToPreventiveHealthHistoryView();
	}
	
	public PreventiveHealthHistoryDTO GetSelectedPreventiveHealthHistoryDto(){
		
		return selectedHistoryDto;
	}
	
	public int GetSelectPreventiveHealthDtoIndex(){
		return selectedHistoryIndex;
	}
	
	
	@Override
	public void OnNotificationEvent(int notificationType, IWDObject notificationData) {
		
		// Hidden for every code, including any code that has no case below.
		view.HideProgressView();
		
		switch(notificationType){
		
		case 105:
			// The reply list itself becomes the backing list.
			historyItems = (IWDObjectList)notificationData;
			populatePreventiveHealthList();
			break;
		case 106:
			// An update clears both old lists before the new list is installed and rendered.
			UpdatePreventiveHealthList((IWDObjectList)notificationData);
			populatePreventiveHealthList();
			break;
		case 99:
			showNoNetworkDialog();
			break;
		case 10:
			showServerErrorDialog();
			break;
		}
		
	}
	
	public void OnErrorDialogOkButtonClick(){
		
		view.NavigateToMhiListView();
	}
	
	public void OnBackButtonClick(){
		
		view.NavigateToMhiListView();
	}
	
	public void PerformBackNavigationIfRequired(){
		// FLAG_CLEAR_BACK_STACK defaults to false, so a missing flag keeps the user on this
		// screen.
		boolean isClearBackStackRequired = 
				DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null,false)
		.GetBoolean("FLAG_CLEAR_BACK_STACK", false);
		
		if(isClearBackStackRequired){
			view.NavigateToMhiListView();
		}
	}
	
	@Override
	public void OnDestroy() {
		
		view = null;
		resourceProvider = null;
		// Unregistering must come before notificationCenter is nulled, because it calls through
		// that field.
		unregisterNotificationListeners();
		notificationCenter = null;
		historyItems = null;
		super.OnDestroy();
	}
	//endregion

	//region Properties Utility Methods
	public void UpdatePreventiveHealthList(IWDObjectList newHistoryList) {

		// The old lists are emptied before the reference is swapped, so the rebuild does not
		// append to stale item views.
		historyItems.RemoveAll();
		itemViews.RemoveAll();
		historyItems = newHistoryList;
	}
	//endregion
	
	//region Private methods
	
	@SuppressWarnings("unchecked")
	private void registerNotificationListeners() {
		
		notificationCenter.RegisterNotificationListener(105, this);
		notificationCenter.RegisterNotificationListener(106, this);		
		notificationCenter.RegisterNotificationListener(99, this);	
		notificationCenter.RegisterNotificationListener(10, this);	

	}
	
	@SuppressWarnings("unchecked")
	private void unregisterNotificationListeners() {
		
		notificationCenter.UnRegisterNotificationListener(105, this);
		notificationCenter.UnRegisterNotificationListener(106, this);		
		notificationCenter.UnRegisterNotificationListener(99, this);	
		notificationCenter.UnRegisterNotificationListener(10, this);		
	}
	
	private void requestHealthInfo() {
		
		view.ShowProgressView(resourceProvider.GetString("HealthInfo_PLEASE_WAIT_LBL"));
		IDiabetesNetRequestQueuer queuer =  (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
		queuer.FireHealthInfoRequest(3);
		
	}
	
	private void populatePreventiveHealthList() {
		
		for(int i = 0; i < historyItems.Count(); i++) {
			
			PreventiveHealthHistoryDTO historyDto = (PreventiveHealthHistoryDTO) historyItems.GetItem(i);
			IWDObjectList valueList = historyDto.HistoryList;
			
			// InputMode chooses the item layout, and i ties the view to its position for click
			// handling.
			IMhiItemView itemView = view.CreateMhiItemView(historyDto.InputMode, i);
			itemView.SetTitle(historyDto.DisplayName);
			
			PreventiveHealthDTO recentValueData = null;			
			PreventiveHealthDTO previousValueData = null;
			
			// Mode 2 shows dates: the first two entries are the recent and previous values, a
			// single entry gives only a recent value, and an empty list shows N/A for both. In
			// this mode valueList must be non-null.
			if(historyDto.InputMode == 2) {
			
				if(valueList.Count() >= 2) {
					recentValueData = (PreventiveHealthDTO) valueList.GetItem(0);
					previousValueData = (PreventiveHealthDTO) valueList.GetItem(1);
				}
				else if(valueList.Count() == 1) {
					recentValueData = (PreventiveHealthDTO) valueList.GetItem(0);
				}
				
				// A timestamp of 0 counts as missing and shows the N/A label.
				if((recentValueData != null) 
						&& (recentValueData.RecordedDate != null) 
						&& (recentValueData.RecordedDate.UnixTimeStampInMillis != 0)) {
					IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(recentValueData.RecordedDate.UnixTimeStampInMillis);
					// The formatted date, in UTC with the DATE_MMM_D_YYYY pattern, is also stored
					// on the DTO itself.
					recentValueData.DisplayValue = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, GetString("DATE_MMM_D_YYYY"), "UTC", 0);
					itemView.SetRecentValue(recentValueData.DisplayValue, false);
				}
				else {
					itemView.SetRecentValue(GetString("global_label_NA"), false);
				}
					
				if((previousValueData != null) 
						&& (previousValueData.RecordedDate != null) 
						&& (previousValueData.RecordedDate.UnixTimeStampInMillis != 0)) {
					IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(previousValueData.RecordedDate.UnixTimeStampInMillis);
					previousValueData.DisplayValue = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, GetString("DATE_MMM_D_YYYY"), "UTC", 0);
					itemView.SetPreviousValue(previousValueData.DisplayValue, false);
				}
				else {
					itemView.SetPreviousValue(GetString("global_label_NA"), false);
				}
			
			} else if(historyDto.InputMode == 1) {
					
				// Mode 1 shows a single answer in the previous slot: only the first entry is used,
				// Value 1 maps to Yes, 2 maps to No, and any other value keeps the DTO's existing
				// DisplayValue.
				itemView.SetPreviousLabel(GetString("MhiPreventiveHealthView_VACCINATION"));
				
				if((valueList != null) && (valueList.Count() > 0)) {	
					recentValueData = (PreventiveHealthDTO) valueList.GetItem(0);
				}
				if(recentValueData != null) {
					if(recentValueData.Value == 1) {
						recentValueData.DisplayValue = GetString("global_label_YES");
					}
					else if(recentValueData.Value == 2) {
						recentValueData.DisplayValue = GetString("global_label_NO");
					}
					itemView.SetPreviousValue(recentValueData.DisplayValue, false);
				}
				else {
					itemView.SetPreviousValue(GetString("global_label_NA"), false);
				}
			}
			// Any other input mode sets no values, and with recentValueData still null the status
			// becomes 0. For application types 4, 5 and 6, an InRangeStatus of 2 is not passed on
			// and SetStatus is skipped.
			if(recentValueData != null) {
				if(isRestrictedApplicationType() == true) {
					if(recentValueData.InRangeStatus != 2) {
						itemView.SetStatus(recentValueData.InRangeStatus);
					}
				}
				else {
					itemView.SetStatus(recentValueData.InRangeStatus);
				}
			}
			else {
				itemView.SetStatus(0);
			}
			
			//Special case: hide the status of observation 36 whenever a recent record is available
			if(historyDto.ObservationId == 36 && recentValueData != null && recentValueData.RecordedDate!= null) {
				itemView.HideStatus();
			}
			itemViews.AddItem(itemView);
		}
		
		// Shown once, after every item view has been built.
		view.ShowMhiList(itemViews);
		
		//Open the history of observation 18 when one of these sub items was preselected
		if((mSelectedSubItem == 5) || (mSelectedSubItem == 10)) {
			OnPreventiveHealthItemClick(findIndexByObservationId(18));
		}
		mSelectedSubItem = 0;		
	}
	
	/**
	 * Returns the first matching position, or 0 when no entry matches; for observation ids 12, 18
	 * and 36, a search for 18 returns 1.
	 */
	private int findIndexByObservationId(int observationId) {
		
		int index = 0;

		for(int i = 0; i < historyItems.Count(); i++) {
			PreventiveHealthHistoryDTO historyDto = (PreventiveHealthHistoryDTO) historyItems.GetItem(i);
			if(historyDto.ObservationId == observationId) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	// region show dialogs
	private void showServerErrorDialog() {

		String message = mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(" ", message, buttons);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}

	private void showNoNetworkDialog() {

		String message = resourceProvider.GetString("global_message_NO_NETWORK");
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", message, buttons);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}
	//endregion show dialogs
	
	private boolean isRestrictedApplicationType() {
		
		// True only for application types 4, 5 and 6.
		return ((MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 4) ||
				(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5) ||
				(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6));
	}
	
	//endregion
	
	//region Overrides
	@Override
	public String GetClassName() {
		return TAG;
	}
	//endregion
}
