/*
 * Drives the report-sending screen: once the view loads, it asks the user to confirm with a
 * Send/Cancel dialog. A confirmed send stamps a trigger request with the current time, the user's
 * time-zone offset and zone id, and hands it to the diabetes network queuer. The outcome comes
 * back asynchronously as notification codes, and each handled code hides the loading view and
 * shows a success, network-error or server-error dialog. Listeners are registered during
 * construction and removed in OnDestroy, and closing any result dialog leads back to the list
 * view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitTriggerRequestDTO;
import com.selritra.mobile.diabetes.views.IMhiMyReportView;

public class MhiMyReportController extends Presenter implements INotificationListener {

	//region Member Variables	
	private INotificationCenter notificationCenter;
	private IMhiMyReportView view;
	//endregion
	
	//region Members
	public static final String TAG = "MhiMyReportController";
	//endregion
	
	//region Init
	public MhiMyReportController(IMhiMyReportView view) {
		
		super(view);
		
		this.view = view;
		// Creation runs inside the constructor, after the view field is set, so the listeners are
		// already registered before the user can press Send.
		OnCreate();
	}
	//endregion
	
	//region Life Cycle
	@Override
	public void OnCreate() {

		super.OnCreate();
		// Must be fetched before registerNotificationListeners, which dereferences this field.
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		registerNotificationListeners();
	}
	
	@Override
	public void OnViewLoaded() {
		
		super.OnViewLoaded();	
		
		// The confirmation dialog appears on every view load; nothing is sent until
		// OnMyReportSendButtonClick is called.
		showSendConfirmationDialog();
	}
	private void showSendConfirmationDialog(){
		String message = this.GetString("MyReport_REPORT_TO_BE_SENT_MESSAGE");
		// Button order matters to the view: Send is added first and Cancel second.
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(this.GetString("LBL_SEND"));
		buttons.AddItem(this.GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowSendReportDialog(dialogAttributes);
	}
	private void showReportSentDialog(){
		String message = this.GetString("MyReport_REPORT_SUCCESSFULLY_SENT_MESSAGE");
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(this.GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
		dialogAttributes.SetDialogBackgroundImage("success_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_SUCCESS);
		view.ShowReportSuccessfullySendDialog(dialogAttributes);		
	}
	private void showNetworkErrorDialog(){
		String message = this.GetString("global_message_NO_NETWORK");
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(this.GetString("global_label_RETRY"));
		buttons.AddItem(this.GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");	
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}
	/**
	 * Shares the Retry/Cancel buttons and the view's network-error display with
	 * showNetworkErrorDialog; only the message text differs.
	 */
	private void showServerErrorDialog(){
		String message = this.GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(this.GetString("global_label_RETRY"));
		buttons.AddItem(this.GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttons);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		view.ShowNetworkErrorDialog(dialogAttributes);
	}
	
	/**
	 * The loading view stays up until one of the registered result codes arrives in
	 * OnNotificationEvent; the request call itself returns nothing here.
	 */
	public void OnMyReportSendButtonClick(){		
		view.ShowLoadingView(this.GetString("global_label_PLEASE_WAIT"));
		SmartVisitTriggerRequestDTO smartVisitTriggerRequest = new SmartVisitTriggerRequestDTO();
		// One instant is read and reused for both the timestamp and the offset lookup, so the
		// offset always matches the moment that is sent.
		IDateTime today = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
		int timeZoneOffset = PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(today);
		String timeZoneDateTimeFormatId =  PlatformFactoryLocator.GetPlatformFactory().GetTimeZoneProvider().GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
		IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		DateTimeInfoDTO smartVisitDateTime = new DateTimeInfoDTO();
		smartVisitDateTime.UnixTimeStampInMillis = today.GetTimeInMilliseconds();
		smartVisitDateTime.TimeZoneOffsetInMins = timeZoneOffset;
		smartVisitDateTime.OlsonId = timeZoneDateTimeFormatId;
        smartVisitTriggerRequest.SmartVisitTriggerDateTime = smartVisitDateTime;
		netRequestQueuer.FireTriggerSmartVisitRequest(smartVisitTriggerRequest);
	}
	
	/**
	 * Both the OK and Cancel choices lead to the same list navigation.
	 */
	public void OnDialogOkOrCancelButtonClick(){
		view.NavigateToMhiListView();
	}
	
	@SuppressWarnings("unchecked")
	private void registerNotificationListeners() {
		
		// Each code registered here must also be unregistered in unregisterNotificationListeners
		// and handled in OnNotificationEvent; a code left out of either place is never removed, or
		// is silently ignored.
		notificationCenter.RegisterNotificationListener(114, this);
		notificationCenter.RegisterNotificationListener(116, this);		
		notificationCenter.RegisterNotificationListener(113, this);	
		notificationCenter.RegisterNotificationListener(115, this);
		notificationCenter.RegisterNotificationListener(10, this);
	}
	
	@SuppressWarnings("unchecked")
	private void unregisterNotificationListeners() {
		
		notificationCenter.UnRegisterNotificationListener(114, this);
		notificationCenter.UnRegisterNotificationListener(116, this);		
		notificationCenter.UnRegisterNotificationListener(113, this);	
		notificationCenter.UnRegisterNotificationListener(115, this);
		notificationCenter.UnRegisterNotificationListener(10, this);	
	}

	@Override
	public void OnNotificationEvent(int notificationType, IWDObject notificationData) {
		
		// Codes without a case fall through the switch and leave the loading view showing.
		switch(notificationType){
		
		case 114:
			view.HideLoadingView();
			showReportSentDialog();
			break;
			
		case 113:
		case 116:
			view.HideLoadingView();
			showNetworkErrorDialog();
			break;
		case 115:
		case 10:
			view.HideLoadingView();
			showServerErrorDialog();
			break;
		}
	}
	
	@Override
	public void OnDestroy() {
		// Unregistering before the base teardown stops the notification center from calling this
		// presenter after it is destroyed.
		unregisterNotificationListeners();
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
