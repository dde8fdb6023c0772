/*
 * Presents the apps-and-devices screen, where the user connects and disconnects external activity
 * trackers and a CGM device. The launch mode fixed at construction decides what refreshView shows:
 * a list of provider logos, a footer view or the CGM view. Provider ids come from feature flags
 * and from Belnovel sources fetched over the network. buildProviderIds, updateProviderList and
 * refreshProviderImages rebuild the id list and the id-to-logo map, in that order. Connect and
 * disconnect requests go through the base controller, and their outcomes return as notification
 * events that re-read the patient record and redraw the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
import com.selritra.framework.IIntStringDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BelnovelAPIDevicesResponse;
import com.selritra.mobile.diabetes.sync.dtos.BelnovelAPIDevicesResponseDTO;
import com.selritra.mobile.diabetes.views.IAppsAndDevicesView;

/**
 * "App Developer Workframe To Codebase Mapper" Block :
 * App Class Name : AppsAndDevicesController
 * Role : Controller
 * Input : mMobilePlatformFactory
 * Output : IAppsAndDevicesView
 */
public class AppsAndDevicesController extends Presenter implements
		INotificationListener 
{

	public static final String TAG = "AppsAndDevicesController";
	
	public static final int GROUP_TYPE_ACTIVITY_TRACKER = 1;
	public static final int GROUP_TYPE_CGM = 2;
	
	public static final int LAUNCH_MODE_HOME = 1;
	public static final int LAUNCH_MODE_NOT_HOME = 2;
	public static final int LAUNCH_MODE_ACTIVITY_TRACKERS = 3;
	public static final int LAUNCH_MODE_CGM = 4;
	public static final int LAUNCH_MODE_HUMAN_API = 5;
	
	public static final int BELNOVEL_TYPE_ID_FOR_FITBIT = 23;
	public static final int BELNOVEL_TYPE_ID_FOR_MISFIT = 24;
	public static final int BELNOVEL_TYPE_ID_FOR_GARMIN = 25;
	/**
	 * Provider ids in display order. OnItemSelected maps a list index back to an id through this
	 * list, so it must match what the view last showed.
	 */
	private IIntList providerIds;
	private INotificationCenter notificationCenter;
	private IAppsAndDevicesView view;
	private BaseController controller;
	/**
	 * Maps each provider id to a logo resource name or a download URL, and is rebuilt from
	 * providerIds on every tracker-mode refresh.
	 */
	private IIntStringDictionary providerImageNames;

	private PatientLookUpDTO patient;
	/**
	 * Null until notification 296 delivers the list; name and logo lookups for non-built-in ids
	 * iterate it.
	 */
	private IWDObjectList belnovelSources;
	private boolean belnovelLoaded;
	/**
	 * Index of a provider the user chose to connect, or -1 when none is pending; event 1 checks it
	 * to decide whether to navigate to the selected provider.
	 */
	private int pendingProviderIndex;
	private DiabetesQueryEnricher queryEnricher;
	private int launchMode;
	/**
	 * Copied from the patient record's ExternalActivityTrackerType on create and on every refresh.
	 */
	private int connectedProviderId;
	/**
	 * The value 1 means connected, as tested in OnItemSelected.
	 */
	private int cgmConnected;
	private int selectedProviderId;

	/**
	 * Calls OnCreate itself, so listeners are registered and the patient record is read as soon as
	 * the object exists.
	 */
	public AppsAndDevicesController(IAppsAndDevicesView view,
			BaseController controller, int launchMode) {
		super(view);
		this.view = view;
		this.controller = controller;
		this.launchMode = launchMode;
		OnCreate();
	}
	/**
	 * To Disconnect the Activity Tracker from the UI Option
	 * @param providerId
	 */
	public void DisconnectProvider(int providerId)
	{
		// The loading view stays up until the next notification event, whose handler hides it
		// first.
		view.ShowLoadingView(GetString("global_message_wait_while_process_request"));
		controller.DisconnectActivityTracker(providerId);
	}
	
	public String GetAlreadyConnectedProviderName()
	{
		return GetProviderName(connectedProviderId);
	}
	
	public int GetSelectedProviderId()
	{
		return selectedProviderId;
	}
	
	public String GetSelectedProviderImageName()
	{
		return providerImageNames.GetItem(selectedProviderId);
	}
	
	public int GetPreSelectedProvider()
	{
		return connectedProviderId;
	}

	public void OnBackButtonClick() {
		view.ShowListView();
	}
	
	public void OnDisconnectProviderBtnClick(int groupType) 
	{
		showDisconnectDialog(groupType);
	}
	
	/**
	 * Event handler called on user clicking Disconnect CGM button
	 */	
	public void OnDisconnectCGMButtonClick() 
	{
		String message = GetString("app_device_integrate_CGM_DISCONNECT_CONFIRM_MESSAGE");
		IStringList options = mMobilePlatformFactory.CreateStringList();
		options.AddItem(GetString("LBL_CONTINUE"));
		options.AddItem(GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, options);
		dialogAttributes.setContentTypeToHtml(true);		
		
		view.ShowDisconnectConfirmationDialogForCGM(dialogAttributes);
	}
	
	/**
	 * Event handler for the disconnect confirmation dialog's yes button
	 */
	public void OnDisconnectDialogYesButtonClick()
	{
		// Disconnects the tracker named in the patient record, which equals selectedProviderId
		// when this dialog came from OnItemSelected. Clearing the pending index stops event 1 from
		// navigating to a provider after the disconnect.
		DisconnectProvider(connectedProviderId);
		pendingProviderIndex = -1;
	}
	
	/**
	 * Event handler for the disconnect confirmation dialog's yes button in case of CGM
	 */
	public void OnDisconnectCGMDialogYesButtonClick()
	{
		view.ShowLoadingView(GetString("global_message_wait_while_process_request"));
		controller.DisconnectCGM();
	}
	
	@Override
	public void OnCreate() {
		super.OnCreate();
		
		// Order matters: the query enricher must exist before the patient is read, and the
		// collections must exist before any refresh fills them; listeners are registered last.
		queryEnricher = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher();
		providerImageNames = mMobilePlatformFactory
				.CreateIntStringDictionary();
		providerIds = mMobilePlatformFactory.CreateIntList();
		
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		patient = queryEnricher.GetPatient();
		connectedProviderId = patient.ExternalActivityTrackerType;
		cgmConnected = patient.IsCGMConnected;
		pendingProviderIndex = -1;	
		registerNotifications();
	}

	@Override
	public void OnViewLoaded() 
	{
		super.OnViewLoaded();
		
		// From the home screen the connect view opens at once, and the list below is still
		// refreshed.
		if(launchMode == LAUNCH_MODE_HOME)
		{
			view.ShowExternalAppConnectView(this,LAUNCH_MODE_NOT_HOME,GROUP_TYPE_ACTIVITY_TRACKER);			
		}
		else if ((launchMode == LAUNCH_MODE_ACTIVITY_TRACKERS) && !(belnovelLoaded)) 
		{
			requestExternalActivityTrackers();
			// belnovelSources stays null until event 296 arrives, and buildProviderIds iterates it,
			// so the view is refreshed only when the request completes.
			return; // Load the view on request completion
		}
		refreshView();
	}
	
	private void requestExternalActivityTrackers()
	{
		view.ShowLoadingView(GetString("global_label_PLEASE_WAIT"));						
		IDiabetesNetRequestQueuer networkRequestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.
				GetNetworkTaskHandler().GetNetRequestQueuer();
		networkRequestQueuer.FireReadExternalActivityTrackerListRequest();
	}
	
	public String GetSelectedProviderName()
	{		
		return GetProviderName(selectedProviderId);
	}
	
	/**
	 * For trackers, selIndex indexes providerIds. Choosing the connected provider asks to
	 * disconnect, and choosing any other records the index and opens the connect view. For the CGM
	 * group only the connection flag decides, and selIndex is not read.
	 */
	public void OnItemSelected(int groupType, int selIndex) {

		if(groupType == GROUP_TYPE_ACTIVITY_TRACKER )
		{
			selectedProviderId = providerIds.GetItem(selIndex);
				
			if(selectedProviderId == connectedProviderId)
			{
				OnDisconnectProviderBtnClick(groupType);
			}
			else
			{	
				pendingProviderIndex = selIndex;
				view.ShowExternalAppConnectView(this,GROUP_TYPE_ACTIVITY_TRACKER,LAUNCH_MODE_NOT_HOME);
			}
		}			
		else if (groupType == GROUP_TYPE_CGM)
		{
			if(cgmConnected == 1)				
				OnDisconnectCGMButtonClick();
			else			
				view.ShowExternalAppConnectView(this,LAUNCH_MODE_NOT_HOME,GROUP_TYPE_CGM);
		}
	}

	@Override
	public void OnNotificationEvent(int eventId, IWDObject data) 
	{
		// Every event hides the loading view first, including ids that reach the default branch.
		view.HideLoadingView();
		switch (eventId) 
		{
		// Refreshes user details through the base controller; refreshView then reloads the patient
		// record, so the connected id and the list reflect the change.
		case 1:
			controller.UpdateUserDetails();
			patient = null;			
			refreshView();

			// Google Fit (37) on Android (2)
			if(selectedProviderId == 37 && 
					mMobilePlatformFactory.GetApplicationId() == 2)
			{
				 view.DisconnectGoogleFit();
			}
		
			// Navigates only when a connection was started from OnItemSelected, then clears the
			// index so a later event 1 does not repeat it.
			if (pendingProviderIndex >= 0)
			{
				view.NavigateToExternalProvider(selectedProviderId);
				pendingProviderIndex = -1;
			}			
			break;
		case 212:
			controller.UpdateCGMConnectionStatus();
			patient = null;
			refreshView();
			break;
		case 296:
			// The payload of event 296 must be a BelnovelAPIDevicesResponseDTO, or this cast fails.
			belnovelSources = ((BelnovelAPIDevicesResponseDTO) data).BelnovelAPISourceList;
			// Marks the list as loaded, so a later OnViewLoaded refreshes directly instead of
			// requesting it again.
			belnovelLoaded = true;
			refreshView();
			break;
		// Failure events only show a dialog; no state changes and no request is retried.
		case 9:
		case 213:
		case 297:
			showServerFailureDialog();
			break;
		case 28:
		case 214:
		case 298:
			showNoNetworkDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the list from scratch and fills it only in activity-tracker mode, so other modes
	 * leave it empty. It reads patient, so refreshView loads that first. Id 20 is kept whenever it
	 * is the connected tracker, whatever the flag or platform. Id 37 is kept when it is connected,
	 * but its feature flag must still be on.
	 */
	private void buildProviderIds()
	{
		if(providerIds.Count() > 0)
			providerIds.RemoveAll();
		
		if (launchMode == LAUNCH_MODE_ACTIVITY_TRACKERS)
		{
			// Apple HealthKit (20)
			if ((AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HEALTH_KIT) &&
					mMobilePlatformFactory.GetApplicationId() == 1)
					|| (patient.ExternalActivityTrackerType == 20))
						providerIds.AddItem(20);						
			
			// Google Fit (37)
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.GOOGLE_FIT) &&
					(mMobilePlatformFactory.GetApplicationId() == 2 || patient.ExternalActivityTrackerType == 37))
				providerIds.AddItem(37);			
									
			// Belnovel sources follow HealthKit and Google Fit and come before S Health. This order
			// is the display order.
			for (int i = 0; i < belnovelSources.Count(); i++) 
			{
				BelnovelAPIDevicesResponse sourceList = ((BelnovelAPIDevicesResponse) belnovelSources
						.GetItem(i));
				providerIds.AddItem(getProviderTypeId(sourceList));
			}
			// Samsung S Health (6)
			if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SHEALTH))
				providerIds.AddItem(6);
		}
	}

	/**
	 * buildProviderIds, getProviderImageName and GetProviderName all call this, so they agree on
	 * the mapped id of each source.
	 */
	private int getProviderTypeId(BelnovelAPIDevicesResponse source) 
	{
		int providerType = source.TypeID;
		
		// Type ids 23 to 25 are mapped to 7, 11 and 19 only when Connection_Status is 1 and
		// IS_Belnovel is 2. Otherwise TypeID is used as is. Example: TypeID 23 with status 1 and
		// IS_Belnovel 2 gives 7.
		if((source.Connection_Status == 1) && (source.IS_Belnovel == 2))
		{
			switch (source.TypeID) {
				case BELNOVEL_TYPE_ID_FOR_FITBIT:
					providerType = 7;
					break;
					
				case BELNOVEL_TYPE_ID_FOR_MISFIT:
					providerType = 11;
					break;
				case BELNOVEL_TYPE_ID_FOR_GARMIN:
					providerType = 19;
					break;					
			}
		}
		return providerType;
	}

	/**
	 * Built-in ids resolve to string resources without reading the Belnovel list; every other id
	 * is matched against mapped source ids.
	 */
	private String getProviderImageName(int providerId) 
	{
		switch (providerId) {
		case 20:
			return GetString("healthkit_logo");
			
		case 6:
			return GetString("shealth_logo_v26");
			
		case 37:
			return GetString("googlefit_logo");
		}
		// For Belnovel providers the logo is a download URL: the base URL, then "iphone" or
		// "android", then "/", then Logo_URL. Example: application id 2 and Logo_URL "x.png" give
		// base + "android/x.png". An id with no matching source returns null.
		for (int i = 0; i < belnovelSources.Count(); i++) {
			BelnovelAPIDevicesResponse sourceList = ((BelnovelAPIDevicesResponse) belnovelSources
					.GetItem(i));
			IMutableString logoUrl = mMobilePlatformFactory.CreateMutableString();
			int typeId = getProviderTypeId(sourceList);
			if (typeId == providerId) 
			{
				logoUrl.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL);
				// An application id other than 1 or 2 gets no platform segment, giving base + '/'
				// + Logo_URL.
				if (mMobilePlatformFactory.GetApplicationId() == 1)
				{
					logoUrl.AppendString("iphone");
				}
				else if(mMobilePlatformFactory.GetApplicationId() == 2)
				{
					logoUrl.AppendString("android");
				}
				logoUrl.AppendChar('/');
				logoUrl.AppendString(sourceList.Logo_URL);
				
				return logoUrl.ReturnString();
			}
		}
		return null;
	}

	/**
	 * Public so that views can label ids; built-in ids are checked before the Belnovel list is
	 * searched.
	 */
	public String GetProviderName(int providerType) {
		switch (providerType) {
		case 20:
			return GetString("LBL_HEALTHKIT");
		case 6:
			return GetString("LBL_SHEALTH");
		case 37:
			return GetString("LBL_GOOGLE_FIT");
		case 1001001001: 
			return GetString("LBL_DEXCOM");
		}	
		
		// Falls back to the Belnovel source whose mapped id matches and returns null when none
		// does.
		for (int i = 0; i < belnovelSources.Count(); i++) 
		{
			BelnovelAPIDevicesResponse sourceList = ((BelnovelAPIDevicesResponse) belnovelSources
					.GetItem(i));
			int typeId = getProviderTypeId(sourceList);
			if (typeId == providerType) {
				return sourceList.Display_Name;
			}
		}
		return null;
	}

	/**
	 * Must stay in step with unregisterNotifications, which removes the same nine ids.
	 */
	private void registerNotifications() {
		notificationCenter.RegisterNotificationListener(1, this);
		notificationCenter.RegisterNotificationListener(9, this);
		notificationCenter.RegisterNotificationListener(28, this);
		notificationCenter.RegisterNotificationListener(212, this);
		notificationCenter.RegisterNotificationListener(213, this);
		notificationCenter.RegisterNotificationListener(214, this);
		notificationCenter.RegisterNotificationListener(296, this);
		notificationCenter.RegisterNotificationListener(297, this);
		notificationCenter.RegisterNotificationListener(298, this);
	}

	private void unregisterNotifications(){
		notificationCenter.UnRegisterNotificationListener(1, this);
		notificationCenter.UnRegisterNotificationListener(9, this);
		notificationCenter.UnRegisterNotificationListener(28, this);
		notificationCenter.UnRegisterNotificationListener(212, this);
		notificationCenter.UnRegisterNotificationListener(213, this);
		notificationCenter.UnRegisterNotificationListener(214, this);
		notificationCenter.UnRegisterNotificationListener(296, this);
		notificationCenter.UnRegisterNotificationListener(297, this);
		notificationCenter.UnRegisterNotificationListener(298, this);
	}
	/**
	 * Reloads the patient, then rebuilds ids, prunes them and builds logos, in that order because
	 * each step reads the one before. The list is first shown empty. In tracker mode it is shown
	 * again filled with logos in providerIds order, and an empty logo map hides it instead.
	 */
	private void refreshView() 
	{
		patient = queryEnricher.GetPatient();
		connectedProviderId = patient.ExternalActivityTrackerType;
		cgmConnected = patient.IsCGMConnected;
		
		buildProviderIds(); // To refresh the provider list
		updateProviderList();		
		
		IStringList deviceImages = mMobilePlatformFactory.CreateStringList();			
		view.ShowAppsAndDevicesList(deviceImages,"");
		
		if (launchMode == LAUNCH_MODE_ACTIVITY_TRACKERS) 
		{
			if (providerImageNames.Count() > 0) 
			{
				for (int i = 0; i < providerIds.Count(); i++) 
				{
					deviceImages.AddItem(providerImageNames.GetItem(providerIds
							.GetItem(i)));					
				}	
				view.ShowConnectDeviceLabel();
				// Despite the variable name, this is the connected tracker's logo entry, and it
				// falls back to an empty string when the map has none.
				String providerName = providerImageNames.GetItem(connectedProviderId);
				if(providerName == null)
					providerName="";
				view.ShowAppsAndDevicesList(deviceImages,providerName);
			} 
			else 
			{
				view.HideAppsAndDevicesList();
			}
		} 
		else if (launchMode == LAUNCH_MODE_HUMAN_API)
		{
			view.ShowHumanApiFooterView();
		}
		else if (launchMode == LAUNCH_MODE_CGM)
		{
			IStringList deviceList = mMobilePlatformFactory.CreateStringList();
			deviceList.AddItem("dexcom_logo");
			view.ShowCgmView(deviceList,cgmConnected);
		}
	}

	/**
	 * Uses a single OK button on a failure-styled dialog, with no retry offered.
	 */
	private void showNoNetworkDialog() 
	{
		String dialogMessage = GetString("global_message_NO_NETWORK");
		IStringList options = mMobilePlatformFactory.CreateStringList();
		options.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMessage, 
						options);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);		
		view.ShowNoNetworkDialog(dialogAttributes);
	}

	/**
	 * Same layout as the no-network dialog, with the server error message instead.
	 */
	private void showServerFailureDialog() 
	{
		String dialogMessage = GetString(StringResource.MSG_SERVER_ERROR);
		IStringList options = mMobilePlatformFactory.CreateStringList();
		options.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory
				.CreateDialogAttributes("", dialogMessage,
						options);
		dialogAttributes
				.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowServerFailureDialog(dialogAttributes);
	}

	/**
	 * Removes only the first match and returns at once, so the loop never reads past the shortened
	 * list; an absent id changes nothing.
	 */
	private void removeProviderId(int providerId) {
		int count = providerIds.Count();
		for (int i = 0; i < count; i++) {
			if (providerIds.GetItem(i) == providerId) {
				providerIds.Remove(i);
				return;
			}
		}
	}

	/**
	 * Every id in providerIds gets an entry, even when its logo lookup yields null.
	 */
	private void refreshProviderImages() 
	{
		if(providerImageNames.Count() > 0)
			providerImageNames.Clear();	
		for (int i = 0; i < providerIds.Count(); i++) 
		{
			int typeId = providerIds.GetItem(i);
			providerImageNames.AddItem(typeId, getProviderImageName(typeId));
		}
	}

	/**
	 * Runs after buildProviderIds so the removal sees the fresh list, and before logos are built
	 * so a removed provider gets no logo.
	 */
	private void updateProviderList() 
	{
		if (launchMode == LAUNCH_MODE_ACTIVITY_TRACKERS) 
		{
			// Hide S Health (6) when it is unavailable and not connected
			if (!view.IsSHealthAvailable() && connectedProviderId != 6) 
			{
				removeProviderId(6);
			}
			refreshProviderImages();
		}
	}
	/**
	 * Shows the disconnect confirmation dialog for the selected activity tracker
	 */
	private void showDisconnectDialog(int groupType)
	{
		String confirmMessage;
		// Id 20 gets its own confirmation text; every other provider shares the generic one.
		if (selectedProviderId == 20)
			confirmMessage = GetString("app_device_integrate_apple_healthkit_DISCONNECT_CONFIRM_MESSAGE");
		else
			confirmMessage = GetString("app_device_integrate_DISCONNECT_CONFIRM_MESSAGE");
		

		IStringList options = mMobilePlatformFactory.CreateStringList();
		options.AddItem(GetString("LBL_CONTINUE"));
		options.AddItem(GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", confirmMessage, options);		
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowDisconnectConfirmationDialog(dialogAttributes);
	}

	@Override
	public void OnDestroy() 
	{
		// Unregisters before clearing fields, so no event handler runs against the nulled view or
		// lists.
		unregisterNotifications();
		this.providerIds = null;
		patient = null;
		view = null;
		providerImageNames = null;
		controller = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName() {
		return TAG;
	}
	/**
	 * Fixed value; it matches the only device that refreshView puts in the CGM list.
	 */
	public String GetSelectedCGMProviderImageName() 
	{		
		return "dexcom_logo";
	}
}
