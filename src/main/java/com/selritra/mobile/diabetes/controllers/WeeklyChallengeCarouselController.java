/*
 * Shows a five-page introduction carousel for the weekly challenge and starts the challenge on the
 * server when the user commits. The constructor runs OnCreate, which gets the notification center
 * and loads home screen task record "63" into a static field. Commit shows a loading view,
 * registers this controller for three notification ids and fires the start request. The first of
 * those events unregisters all three and hides the loading view. Success either advances
 * onboarding or shows a success dialog; failure shows a retry dialog that repeats the commit. Skip
 * and close defer to the onboarding flow manager.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.views.IWeeklyChallengeCarouselView;
import com.selritra.mobile.diabetes.views.IWelcomeMessageItemView;

public class WeeklyChallengeCarouselController extends Presenter implements
        INotificationListener {

	public static final String TAG = "WeeklyChallengeCarouselController";
	
	/**
	 * Static, so every instance shares it; each OnCreate reloads it from the DAO.
	 */
	public static HomeScreenTaskDTO sWeeklyChallengeStartTask;
	
	private IWeeklyChallengeCarouselView view;
        private IWDObjectList carouselItems;
        private INotificationCenter notificationCenter;
               
	public WeeklyChallengeCarouselController(IWeeklyChallengeCarouselView View) {
		super(View);
		this.view = View;
		OnCreate();
	}
	
    @Override
    public void OnCreate() {
		super.OnCreate();
		notificationCenter = mMobilePlatformFactory
				.GetNotificationCenter();
	
		
		sWeeklyChallengeStartTask = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getHomeScreenTaskDAO()
				.GetRecord("63");
	}
	
	// 163: challenge started, 164: start failed, 10: network error
	private void registerNotificationListeners() {
		// Registered only from OnCommitButtonClick, so events are handled only while a start
		// request is pending.
		notificationCenter
				.RegisterNotificationListener(
						163,
						this);
		
		notificationCenter
		.RegisterNotificationListener(
				164,
				this);
		
		notificationCenter
        .RegisterNotificationListener(
                10,
                this);
		}
	 
	private void unregisterNotificationListeners() {
    notificationCenter
    .UnRegisterNotificationListener(
            163,
            this);
    
    notificationCenter
    .UnRegisterNotificationListener(
            164,
            this);
    
    notificationCenter
    .UnRegisterNotificationListener(
            10,
            this);
	}

    @Override
    public void OnViewLoaded() {
    	 view.SetCarouselContent(buildCarouselItems());
    }
    
    private IWDObjectList buildCarouselItems(){
       // A new list on every call; OnCarouselSrolledTo counts this list, so the view must load
       // before scrolling is reported.
       carouselItems =  mMobilePlatformFactory.CreateWDObjectList();             
                             
       IWelcomeMessageItemView item1 = view.CreateWeeklyChallengeCarouslItem(GetString( "WEEKLY_CHALLENGE_CAROUSEL_HEADING1" ), "weekly_challenge_carousel_img1", GetString( "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION1" ));
       carouselItems.AddItem(item1);
       
       IWelcomeMessageItemView item2 = view.CreateWeeklyChallengeCarouslItem(GetString( "WEEKLY_CHALLENGE_CAROUSEL_HEADING2" ), "weekly_challenge_carousel_img2", GetString( "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION2" ));
       carouselItems.AddItem(item2);
       
       IWelcomeMessageItemView item3 = view.CreateWeeklyChallengeCarouslItem(GetString( "WEEKLY_CHALLENGE_CAROUSEL_HEADING3" ), "weekly_challenge_carousel_img3", GetString( "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION3" ));
       carouselItems.AddItem(item3);
         
       IStringService stringManager = mMobilePlatformFactory.CreateStringService();
       // Puts the curriculum title in place of the $CURRICULUM_FEATURE_NAME placeholder in the
       // fourth description.
       String description4 = stringManager.ReplaceAll(GetString( "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION4" ), "$CURRICULUM_FEATURE_NAME", GetString( "CURRICULUM_TITLE"));
       IWelcomeMessageItemView item4 = view.CreateWeeklyChallengeCarouslItem(GetString( "WEEKLY_CHALLENGE_CAROUSEL_HEADING4" ), "weekly_challenge_carousel_img4", description4);             
       carouselItems.AddItem(item4);       
       
       IWelcomeMessageItemView item5 = view.CreateWeeklyChallengeCarouslItem(GetString( "WEEKLY_CHALLENGE_CAROUSEL_HEADING5" ), "weekly_challenge_carousel_img5", GetString( "WEEKLY_CHALLENGE_CAROUSEL_DESCRIPTION5" ));
       carouselItems.AddItem(item5);
       
       return carouselItems;
    }
     
     public void OnCarouselSrolledTo(int index) {
	 // With five items the last index is 4, so only reaching the final page shows the skip button.
	 if(index == carouselItems.Count() - 1 ){
		 view.ShowSkipButton();
	 }
	}
     
     public void OnSkipOrCloseButtonClick() {
	 OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;  
	 // If the onboarding manager reports that the challenge can be skipped, the flow moves to its
	 // next step; otherwise the user returns home.
	 if(onboardingFlowManager.skipWeeklyChallenge()){
             onboardingFlowManager.NavigateToNextStep();
	 }else{
	    view.NavigateToHomeView();
	 }
     }
     
     public void OnAddMedicationButtonClick() {
	 view.NavigateToMedPrescriptionListView();
     }
     
     public void OnCommitButtonClick() {
         IDiabetesNetRequestQueuer requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
         // The loading view and listeners are set up before the request fires, so a reply is
         // caught even if it arrives at once.
         view.ShowLoadingView();
         this.registerNotificationListeners();
	 requestQueuer.FireWeeklyChallengeStartRequest();
     }
     
     public void OnBackButtonClick() {
	 view.NavigateToHomeView();
     }
    
    @Override
    public void OnNotificationEvent(int eventId, IWDObject data){
	 // Unregistering on any of the three events means only the first reply for a commit is
	 // handled.
	 this.unregisterNotificationListeners();
	 view.HideLoadingView();
	 if(eventId == 163){
	     // When onboarding reports the challenge step complete, the flow moves on with no dialog.
	     if(BaseController.sOnboardingFlowManager.completeWeeklyChallenge()){
               BaseController.sOnboardingFlowManager.NavigateToNextStep();
             }else{
               showChallengeStartSuccessDialog();
             }
	 }else if (eventId == 164 || eventId == 10){
	     showNetworkErrorDialog();
	 }
    }
    
    private void showChallengeStartSuccessDialog() {
	String message = mResourceProvider.GetString("WEEKLY_CHALLENGE_DIALOG_TITLE");
	IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
	buttonsList.AddItem(mResourceProvider.GetString("global_label_CLOSE"));
	// The dialog has an empty header, the title text as its message, a single Close button and a
	// visible logo.
	IDialogAttributes alertAttrs = mMobilePlatformFactory.CreateDialogAttributes("",message, buttonsList);
	alertAttrs.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
	alertAttrs.SetLogoToBeVisible(true);
	view.ShowChallengeStartSuccessDialog(alertAttrs);
     }
    
    private void showNetworkErrorDialog() {
	String errorMsg = GetString("global_message_NO_NETWORK");
	IStringList buttonsList = mMobilePlatformFactory
		.CreateStringList();
	// Retry comes first, then Cancel.
	buttonsList.AddItem(GetString("global_label_RETRY"));
	buttonsList.AddItem(GetString("LBL_CANCEL"));	
	IDialogAttributes alertAttrs = mMobilePlatformFactory
		.CreateDialogAttributes("", errorMsg, buttonsList);		
	view.ShowNetworkErrorDialog(alertAttrs);
     }
    
    public void OnNetworkErrorDialogRetryButtonClick() {
	// Repeats the whole commit sequence: loading view, listener registration and a new start
	// request.
	this.OnCommitButtonClick();
     }

    @Override
    public void OnDestroy() {	
	// Unregistering must come before notificationCenter is set to null.
	this.unregisterNotificationListeners();
	view = null;
        carouselItems = null;
        notificationCenter = null;
	super.OnDestroy();
    }

    @Override
    public String GetClassName() {
	return TAG;
    }

	

}
