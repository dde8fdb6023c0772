/*
 * Lets the user pick a weight-loss target of five, six or seven percent below a stored weight
 * entry and creates that goal on the server. The constructor loads the weight entry by id and
 * registers for the goal-created and goal-failed notifications. OnViewLoaded fills the three
 * option labels and sets a default target. Each option click replaces the shared targetWeight
 * field. The set-goal click sends a request built from that value. When the success notification
 * arrives, the returned goal is stored locally before the screen moves to the reminder view; on
 * failure a retry/cancel dialog is shown.
 */
package com.selritra.mobile.weight.controller;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightGoalEntryLookUpDTO;
import com.selritra.mobile.weight.view.IOnBoardingSetWeightLossGoalView;

public class OnBoardingSetWeightLossGoalController extends Presenter implements INotificationListener{
	
	public static final String TAG = "OnBoardingSetWeightLossGoalController";
	private IOnBoardingSetWeightLossGoalView view;
	private INotificationCenter notificationCenter;
	private ELogWeightEntryDTO weightEntry;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	private IStringService stringService;
	/**
	 * Target weight in the same unit as the stored entry; it is overwritten by every option click
	 * and read when the request is built.
	 */
	private double targetWeight;
	private String entryId;
	
	public OnBoardingSetWeightLossGoalController(IOnBoardingSetWeightLossGoalView view,String weightEntryId)
	{
		super(view);
		this.view=view;
        // entryId has to be assigned before OnCreate runs, because OnCreate loads the weight entry
        // with it.
        this.entryId=weightEntryId;
		OnCreate();
		
		
	}
	
	
	@Override
	public void OnCreate()
	{
		super.OnCreate();
		 netRequestQueuer=(IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
	     // Read from the local store, not the network; the later weight reads all go through
	     // weightEntry.WeightEntry without a null check.
	     weightEntry = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELogWeightEntryDAO().GetRecord(entryId);  
	   
		 stringService=mMobilePlatformFactory.CreateStringService();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// Runs after notificationCenter is assigned, since registration goes through that field.
		registerListeners();
	}
	
	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();
		view.EnableContinueButton();
		double weight=weightEntry.WeightEntry.Weight;
		// The five-percent amount is cut to whole pounds, e.g. 205 * 0.05 = 10.25 becomes 10, and
		// the label shows "10" followed by the pound unit string.
		int lbs=(int) (weight*0.05);
		view.SetFivePercentWeightLossOptionLabel(stringService.GetStringValueOfInt(lbs)+" "+GetString("UOM_WEIGHT_LBS"));
		view.SetSixPercentWeightLossOptionLabel(stringService.GetStringValueOfInt((int)(weight*0.06))+" "+GetString("UOM_WEIGHT_LBS"));
		view.SetSevenPercentWeightLossOptionLabel(stringService.GetStringValueOfInt((int)(weight*0.07))+" "+GetString("UOM_WEIGHT_LBS"));
		// With no option click the target is weight minus the whole-pound amount, e.g. 205 - 10 =
		// 195.
		targetWeight=weight-lbs;
		view.SetTargetWeightValue(targetWeight);
		view.SetDefaultWeightTargetGoalOptionClicked();
		
		
	}
		
	public void OnFivePercentOptionClick()
	{
		double weight=weightEntry.WeightEntry.Weight;
		// Here the amount is not truncated, e.g. 205 - 10.25 = 194.75.
		targetWeight=weight-(weight*0.05);
		view.SetTargetWeightValue(targetWeight);
		view.EnableContinueButton();
	}
	public void OnSixPercentOptionClick()
	{
		double weight=weightEntry.WeightEntry.Weight;
		targetWeight=weight-(weight*0.06);
		view.SetTargetWeightValue(targetWeight);
		view.EnableContinueButton();
	}
	public void OnSevenPercentOptionClick()
	{
		double weight=weightEntry.WeightEntry.Weight;
		targetWeight=weight-(weight*0.07);
		view.SetTargetWeightValue(targetWeight);
		view.EnableContinueButton();
	}
	public void OnSetGoalButtonClick()
	{
		sendCreateWeightGoalRequest();
	}
	/**
	 * Builds a goal with a fresh random id, the current targetWeight and a start date of now in
	 * the user's time zone. It then fires the request; the answer arrives later as notification
	 * 185 or 186.
	 */
	private void sendCreateWeightGoalRequest()
	{
		WeightGoalEntryLookUpDTO weightGoalModelDTO=new WeightGoalEntryLookUpDTO();
		weightGoalModelDTO.EntryID=mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
		weightGoalModelDTO.EntrySourceID=1;
		weightGoalModelDTO.TargetWeight=targetWeight;
		weightGoalModelDTO.Type=1;
		
		DateTimeInfoDTO startDateDTO=new DateTimeInfoDTO();
		IDateTime dateTime=mMobilePlatformFactory.CreateDateTime();
		startDateDTO.UnixTimeStampInMillis=dateTime.GetTimeInMilliseconds();
		ITimeZoneProvider timeZoneProvider=mMobilePlatformFactory.GetTimeZoneProvider();
		 // The offset is taken for the same dateTime instant that supplied the timestamp, so the
		 // two fields describe one moment.
		 startDateDTO.TimeZoneOffsetInMins=timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(dateTime);
		 startDateDTO.OlsonId=timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();
     weightGoalModelDTO.StartDate=startDateDTO;
   	 // The loading view stays up until OnNotificationEvent hides it for either outcome.
   	 view.ShowLoadingView(GetString("global_label_LOADING_PLEASE_WAIT"));
     netRequestQueuer.FireCreateWeightGoalEntryRequest(weightGoalModelDTO);
		
	}
	
    // 185: weight goal created, 186: weight goal creation failed
    private void registerListeners() {
        notificationCenter.RegisterNotificationListener(185, this);
        notificationCenter.RegisterNotificationListener(186, this);
	}
    
    private void unregisterListeners() {
        notificationCenter.UnRegisterNotificationListener(185, this);
        notificationCenter.UnRegisterNotificationListener(186, this);
    }
 

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data) {

        // Ids other than 185 and 186 fall through without effect.
        switch (notificationId) {
        
         case 185 :
                WeightGoalEntryLookUpDTO weightGoalEntry=(WeightGoalEntryLookUpDTO)data;
                 // Stores the DTO delivered with the notification, not the one built in
                 // sendCreateWeightGoalRequest.
                 saveWeightGoalEntry(weightGoalEntry);
                IStringList notificationParams = mMobilePlatformFactory.CreateStringList();
                IStringService stringService = mMobilePlatformFactory.CreateStringService();
                notificationParams.AddItem(stringService.GetStringValueOfInt(24));
                notificationParams.AddItem(stringService.GetStringValueOfInt(16));
                // Posts notification 130 with the two integers as strings; this local
                // stringService shadows the field of the same name.
                notificationCenter.PostNotification(130, notificationParams);
                view.HideLoadingView();
        		view.NavigateToWeightGoalReminderView();             
             break;
             
         case 186:
         	 view.HideLoadingView();
        	 showCreateGoalFailureDialog();
         break; 
        }

	}

	/**
	 * The dialog's buttons are listed Retry first, then Cancel, with the server-error message and
	 * an empty title.
	 */
	private void showCreateGoalFailureDialog()
	{
		  String dialogText = GetString(StringResource.MSG_SERVER_ERROR);
		  IStringList buttonLabelList = mMobilePlatformFactory.CreateStringList();
          buttonLabelList.AddItem(GetString("global_label_RETRY"));
          buttonLabelList.AddItem(GetString("LBL_CANCEL"));
	       IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",dialogText, buttonLabelList);

	       dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
	       dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
	       dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE); 
	       
	   view.ShowCreateGoalWeightFailureDialog(dialogAttributes);
	}
	
	private void saveWeightGoalEntry(WeightGoalEntryLookUpDTO weightGoalEntriesDTO) {
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
        getWeightGoalEntryLookUpDAO().
        Write(weightGoalEntriesDTO, null, false);	
    }
	
	
	@Override
	public String GetClassName() {
		return TAG;

	}
	

	@Override
	public void OnDestroy() {
		view = null;
        // Unregistering stops the notification center from calling this presenter after it is
        // destroyed.
        unregisterListeners();
		super.OnDestroy();

	}

}
