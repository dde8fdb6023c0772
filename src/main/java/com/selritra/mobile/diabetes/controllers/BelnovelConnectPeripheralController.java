/*
 * Drives meter pairing between an instruction screen and a pairing screen, and records which one
 * is showing in mScreenNumber so Back can step from pairing to instructions and then out. On
 * success it posts a notification chosen by pairingType and moves to data syncing. On failure it
 * shows a Try Again / Cancel dialog whose handlers lead back into the same flow. The lookup DTO
 * methods pass meter records to the diabetes query enricher.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.views.IBelnovelConnectPeripheralView;

public class BelnovelConnectPeripheralController extends Presenter {
	 public static final int SCREEN_PAIRING_INSTRUCTION = 1;
	 public static final int SCREEN_PAIRING = 2;
	 public static final int DEVICE_ID_BG_METER_CONTOUR=7;
	 public static final int DEVICE_ID_BG_METER_RELION=8;
	 public static final String TAG="BelnovelConnectPeripheralController";
	 private IBelnovelConnectPeripheralView view;
	 private boolean showInstructionFirst;
	 private int pairingType;
	 /**
	  * Starts at 0, which matches neither screen constant, so until OnViewLoaded or a click sets
	  * it, OnBackButtonClick does nothing and OnPairingFailed shows its dialog.
	  */
	 public int mScreenNumber;
	 
	 public BelnovelConnectPeripheralController(IBelnovelConnectPeripheralView view, boolean showInstructionFirst, int pairingType){
		 super(view);
		 this.view = view;
		 this.showInstructionFirst = showInstructionFirst;
		 this.pairingType = pairingType;
		 // OnCreate runs here, so the shared paired-meter flag is set as soon as the controller is
		 // built, before the view loads.
		 OnCreate();
	 }
	 
	 @Override
	public void OnCreate() {
		super.OnCreate();	
		BaseController baseController = view.GetBaseController();
		// This code only ever sets the flag to true and never clears it, so one paired meter of
		// any of the three kinds is enough.
		if(view.IsOTRMeterPaired() || baseController.IsBelnovelMeterPaired() || baseController.IsOmronEvolvMeterPaired()){
			HomeController.isAnyMeterPaired = true;
		}
	}
	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		// Without the instruction screen the flow goes straight to data syncing and leaves
		// mScreenNumber at 0.
		if(showInstructionFirst){
			mScreenNumber = this.SCREEN_PAIRING_INSTRUCTION;
			view.ShowPairingInstructionScreen();
		}else{
			view.NavigateToDataSyncingScreen();
		}
	}
	
	/**
	 * The screen number changes before pairing starts, so a failure reported during pairing gets
	 * past the instruction-screen check in OnPairingFailed.
	 */
	public void OnContinueButtonClick(){
		mScreenNumber = this.SCREEN_PAIRING;
		view.ShowPairingScreen();
		view.PairPeripheral();
	}
	
	/**
	 * Back goes from pairing to instructions to the previous view; any other screen number is
	 * ignored.
	 */
	public void OnBackButtonClick(){
		switch(mScreenNumber){
		case SCREEN_PAIRING_INSTRUCTION:
			view.NavigateToPreviousView();
			break;
		case SCREEN_PAIRING:
			mScreenNumber = this.SCREEN_PAIRING_INSTRUCTION;
			view.ShowPairingInstructionScreen();
			break;
		}
	}
	
	/**
	 * Each of the three known pairing types posts its own notification with one string argument;
	 * any other type posts nothing but still moves on to data syncing.
	 */
	public void OnPairingSuccess(){
		// pairing type 2: blood pressure meter
		if(pairingType == 2){
			IStringList params = mMobilePlatformFactory.CreateStringList();
			params.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(88));
			mMobilePlatformFactory.GetNotificationCenter().PostNotification(220, params);
		// pairing type 1: blood glucose meter
		}else if(pairingType == 1){
			IStringList params = mMobilePlatformFactory.CreateStringList();
			params.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(92));
			mMobilePlatformFactory.GetNotificationCenter().PostNotification(228, params);
			// Only the blood glucose path also asks for the rules list.
			postRulesListRequest();
		}
		// pairing type 3: weight scale
		else if(pairingType == 3){
			IStringList params = mMobilePlatformFactory.CreateStringList();
			params.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(93));
			mMobilePlatformFactory.GetNotificationCenter().PostNotification(229, params);
		}
		view.NavigateToDataSyncingScreen();
	}
	
	/**
	 * Posts notification 335 with a dictionary whose Rules_List entry is a one-item int list
	 * holding 11.
	 */
	private void postRulesListRequest(){
		 IStringWDObjectDictionary args = mMobilePlatformFactory.CreateStringWDObjectDictionary();
		 IIntList rulesTypes = mMobilePlatformFactory.CreateIntList();
		 rulesTypes.AddItem(11);
		 args.AddItem("Rules_List", rulesTypes);
         mMobilePlatformFactory.GetNotificationCenter().PostNotification(335, args);
}
	
	/**
	 * When the enricher already has a record for this serial number, its BgIndex is copied onto
	 * the DTO before the DTO is written back; with no match, the caller's BgIndex is kept as
	 * given.
	 */
	public void CreateBGMeterLookUpDTO(BGMeterLookUpDTO bgMeterLookUpDTO){
		BGMeterLookUpDTO meterLookupDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.getBGMeterLookUpDTO(bgMeterLookUpDTO.SerialNumber);
		if(meterLookupDTO != null)
		{
			bgMeterLookUpDTO.BgIndex = meterLookupDTO.BgIndex;
		}
		 DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().updateBGMeterLookUpDTO(bgMeterLookUpDTO);
	}
	
	/**
	 * Unlike the glucose case, no existing record is looked up; the DTO is written as passed.
	 */
	public void CreateBPMeterLookUpDTO(BPMeterLookUpDTO bpMeterLookUpDTO){
		 DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().updateBPMeterLookUpDTO(bpMeterLookUpDTO);
	}
	
	public void CreateWeightMeterLookUpDTO(WeightMeterLookUpDTO weightMeterLookUpDTO){
		 DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().updateWeightMeterLookUpDTO(weightMeterLookUpDTO);
	}
	
	public void OnPairingFailed(){
		//Show dialog
		if(mScreenNumber == SCREEN_PAIRING_INSTRUCTION){
			return;
		}
		// Both stay null for a pairing type other than 1, 2 or 3, so the dialog then gets no title
		// or message.
		String title=null,message=null;
		if(pairingType == 1){
			title = GetString("NO_METER_FOUND_LBL");
			message = GetString("LBL_UNABLE_TO_DISCOVER_METER");
	    }
		else if(pairingType == 2){
			title = GetString("Blood_Pressure_Meter_Not_Found_Dialog_Title");
			message  = GetString("Blood_Pressure_Meter_Not_Found_Dialog_Message");
		}
		else if(pairingType == 3){
			title = GetString("could_not_find_scale_header");
			message  = GetString("could_not_find_scale_description");
		}
		IStringList buttons = mMobilePlatformFactory.CreateStringList();
		buttons.AddItem(GetString("global_label_TRY_AGAIN"));
		buttons.AddItem(GetString("LBL_CANCEL"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
		dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
		view.ShowNoMeterFoundDialog(dialogAttributes);
	}
	
	/**
	 * Try Again returns to the instructions rather than retrying at once; pairing starts again
	 * only through OnContinueButtonClick.
	 */
	public void OnPairingFailedDialogTryAgainButtonClick(){
		mScreenNumber = SCREEN_PAIRING_INSTRUCTION;
		view.ShowPairingInstructionScreen();
	}
	
	public void OnPairingFailedDialogCancelButtonClick(){
		view.NavigateToPreviousView();
	}
	
	@Override
	public String GetClassName() {
		return TAG;
	}

}
