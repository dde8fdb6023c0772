/*
 * Loads and shows prescription details: creation shows a progress view and queues a health-info
 * request. The reply arrives as a notification that either carries a prescription DTO or signals a
 * network or server failure. showPrescription chooses between a sample-user message with the
 * customer support number and the full prescription with its pharmacy number, and it adds a refill
 * button when home-screen task record "31" exists. Error dialogs, back and refill actions all hand
 * navigation to the view, and OnDestroy unregisters the listeners before dropping its references.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.BlueStarPrescriptionDTO;
import com.selritra.mobile.diabetes.views.IMhiPrescriptionInformationView;

public class MhiPrescriptionInformationController extends Presenter implements INotificationListener {

	//region Member Variables	
	private INotificationCenter notificationCenter;
	private IResourceProvider resourceProvider;
	private IMhiPrescriptionInformationView view;
	//endregion
	
	//region Members
		
	public static final String TAG = "MhiPrescriptionInformationController";
	//endregion
	
	//region Init
	public MhiPrescriptionInformationController(IMhiPrescriptionInformationView view) {
		
		super(view);
		
		this.view = view;
		// The view must be assigned before this call, because creation immediately fires the
		// request and shows the progress view through it.
		OnCreate();
	}
	//endregion
	
	//region Life Cycle
	@Override
	public void OnCreate() {

		super.OnCreate();
		
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// Cached here and used for the progress label and the dialog button texts.
		resourceProvider = mMobilePlatformFactory.GetResourceProvider();
		// Listeners go in before the request is fired, so a quick reply is not missed.
		registerNotificationListeners();
		requestHealthInfo();
	}
	
	@Override
	public void OnViewLoaded() {
		
		super.OnViewLoaded();
	}
	@SuppressWarnings("unchecked")
	private void registerNotificationListeners() {
		
		notificationCenter.RegisterNotificationListener(110, this);
		notificationCenter.RegisterNotificationListener(99, this);	
		notificationCenter.RegisterNotificationListener(10, this);	

	}
	
	@SuppressWarnings("unchecked")
	private void unregisterNotificationListeners() {
		
		notificationCenter.UnRegisterNotificationListener(110, this);
		notificationCenter.UnRegisterNotificationListener(99, this);
		notificationCenter.UnRegisterNotificationListener(10, this);		
	}
	
	private void requestHealthInfo() {
		
		view.ShowProgressView(resourceProvider.GetString("HealthInfo_PLEASE_WAIT_LBL"));
		IDiabetesNetRequestQueuer queuer =  (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
		// Only the codes registered above are handled when the reply comes back; the progress view
		// shown first is hidden in OnNotificationEvent.
		queuer.FireHealthInfoRequest(6);
		
	}
	
	/**
	 * Expects a non-null DTO, as cast from the code-110 notification data.
	 */
	private void showPrescription(BlueStarPrescriptionDTO prescriptionDto) {
		
		DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		
		//Show Refill Button if the refill home screen task record exists
		if(DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getHomeScreenTaskDAO().GetRecord("31") != null) {
			 view.ShowRefillOption(this.GetString("MhiPrescriptionView_button_label_REFILL"));
		}
		
		// A zero refill expiry takes the message branch: the prescription view is never shown, and
		// the pharmacy line uses the customer support number rather than the prescription's
		// pharmacy number.
		if(prescriptionDto.RxRefillExpiryDateInMillis == 0L) {
			String message = this.GetString("MhiPrescriptionInformationView_SAMPLE_USER_INFO_MSG");
			view.ShowMessageView(message);
			view.SetPharmacyInfo(enricher.GetCustomerCareHoursOfOperation(this.GetString("MhiProviderView_PROVIDER_NOT_AVAILABLE_MESSAGE_2")), enricher.ReadCustomerSupportDetails().ContactNumber);
		}
		else {
			view.SetPharmacyInfo(enricher.GetCustomerCareHoursOfOperation(this.GetString("MhiPrescriptionInformationView_INFO_MSG")), prescriptionDto.PharmacyContactNumber);
			view.ShowPrescriptionView(prescriptionDto);
		}
	}
    /**
     * Formats a millisecond timestamp as MM/dd/yyyy in UTC, so 0 gives 01/01/1970 whatever the
     * device zone.
     */
    public String GetConvertedLongValueIntoString(long longValue){
        IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(longValue);
        return mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(dateTime, "MM/dd/yyyy", "UTC", 0);
    }
	@Override
	public void OnNotificationEvent(int notificationType, IWDObject notificationData) {
		
		// The progress view is hidden for every code, including any code that has no case below.
		view.HideProgressView();
		
		switch(notificationType){
			case 110:
				showPrescription((BlueStarPrescriptionDTO) notificationData);
				break;
			case 99:
				showNoNetworkDialog();
				break;
			case 10:
				showServerErrorDialog();
				break;
		}
	}
	
	private void showServerErrorDialog(){
		String message = mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(resourceProvider.GetString("global_label_OK"));
		// The title is a single space, and OK is the only button.
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(" ", message, buttons);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");	
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}
	
	private void showNoNetworkDialog(){
		String message = resourceProvider.GetString("global_message_NO_NETWORK");
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(resourceProvider.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(" ", message, buttons);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");	
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowErrorDialog(dialogAttributes);
	}
	
	public void OnErrorDialogOkButtonClick() {
		view.NavigateToMhiListView();
	}
	
	public void OnBackButtonClick(){
		view.NavigateToMhiListView();
	}
	
	public void OnRefillButtonClick() {
		view.ShowProductRefillView();
	}
	@Override
	public void OnDestroy() {
		
		unregisterNotificationListeners();
		// References are dropped only after unregistering, since unregistering needs the
		// notification center; any later call that touches the view will throw a
		// NullPointerException.
		view = null;
		notificationCenter = null;
		resourceProvider = null;
		
		super.OnDestroy();
	}
	//endregion

	
	//region Overrides
	@Override
	public String GetClassName() {
		return TAG;
	}
	//endregion
	
}
