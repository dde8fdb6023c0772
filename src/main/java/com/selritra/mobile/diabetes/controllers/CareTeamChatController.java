/*
 * Drives the care team chat screen: it loads the chat group details, builds a subtitle naming case
 * managers, passes chat actions on to the view and manages a video call request. Setup registers
 * the controller for four notification ids. The handler acts on 351 and 352, which answer the
 * check started by CheckCanPatientVideoCall, and OnDestroy unregisters all four. Loading the view
 * also clears the stored unread chat count and posts notification 132.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ExpertDetailsDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupDetailsResponseLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoCallRequestStatusResponseDTO;
import com.selritra.mobile.diabetes.views.ICareTeamChatsView;

public class CareTeamChatController extends Presenter implements INotificationListener {

    public static final String TAG = "CareTeamChatController";

    private ICareTeamChatsView view;
    private IStringService stringService;
    private INotificationCenter notificationCenter;
    private DiabetesQueryEnricher queryEnricher;

    public CareTeamChatController(ICareTeamChatsView view)
    {
        super(view);
        this.view = view;
        // OnCreate registers listeners here, so each controller has to reach OnDestroy to
        // unregister them.
        OnCreate();
    }
    
    @Override
    public void OnCreate() {
        super.OnCreate();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        this.stringService = mMobilePlatformFactory.CreateStringService();
        this.queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        RegisterForNotifications();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        ResetUnreadMessageCount();
        postChatStatusRequest();
        // The details come from the query enricher and feed both the subtitle and the list passed
        // to the view.
        PatientChatGroupDetailsResponseLookUpDTO patientChatGroupDetailsResponseLookUpDTO = queryEnricher.GetPatientChatGroupDetails();

        // Application type 6 gets no subtitle, but the case manager list is still passed to the
        // view below.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6){
            showCaseManagerSubtitle(patientChatGroupDetailsResponseLookUpDTO);
        }

        IWDObjectList applicableCaseManagersList = patientChatGroupDetailsResponseLookUpDTO.ApplicableCaseManagersList;
        view.SetCaseManagerDetailsList(applicableCaseManagersList,patientChatGroupDetailsResponseLookUpDTO.GroupChannelURL);
    }

    public void OnViewUpdate(){
        updateVideoCallSection();
    }

    /**
     * With the feature on, the section is shown and the check is queued. The second flag stays
     * false until event 351 reports no existing request.
     */
    private void updateVideoCallSection() {
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.VIDEOCALL)){
            view.showHideVideoCallSection(true, false);
            CheckCanPatientVideoCall();
        }else{
            view.showHideVideoCallSection(false, false);
        }
    }

    private void showCaseManagerSubtitle(PatientChatGroupDetailsResponseLookUpDTO patientChatGroupDetailsResponseLookUpDTO) {
        IWDObjectList applicableCaseManagersList = patientChatGroupDetailsResponseLookUpDTO.ApplicableCaseManagersList;
        IStringList caseManagersNameList = mMobilePlatformFactory.CreateStringList();
        // Skips managers with no first name and any whose first name equals the patient name, so
        // the patient is not listed as a manager.
        for(int i = 0; i<applicableCaseManagersList.Count(); i++){
            ExpertDetailsDTO expertDetailsDTO = (ExpertDetailsDTO) applicableCaseManagersList.GetItem(i);
            if(!stringService.IsNullOrEmpty(expertDetailsDTO.UserFirstName)){
                if(!stringService.IsEqual(patientChatGroupDetailsResponseLookUpDTO.PatientName, expertDetailsDTO.UserFirstName)){
                    caseManagersNameList.AddItem(expertDetailsDTO.UserFirstName);
                }
            }
        }

        IMutableString caseManagers = mMobilePlatformFactory.CreateMutableString();
        // Exactly one usable name gives the "u" string, then ", " and the name. With more than one
        // usable name it becomes "u", ", ", the first name, " + " and the LBL_MORE text.
        // Otherwise the "u" string is used alone.
        if(caseManagersNameList.Count() == 1){
            String caseManagerName = caseManagersNameList.GetItem(0);
            caseManagers.AppendString(mResourceProvider.GetString("u")).AppendString(", ").AppendString(caseManagerName);
        }else if(caseManagersNameList.Count()>1){
            String caseManagerName = caseManagersNameList.GetItem(0);
            caseManagers.AppendString(mResourceProvider.GetString("u")).AppendString(", ").AppendString(caseManagerName).AppendString(" + ").AppendString(GetString("LBL_MORE"));
        }else{
            caseManagers.AppendString(mResourceProvider.GetString("u"));
        }
        view.ShowCanMangerInfoSubtitle(caseManagers.ReturnString());
    }

    public void Logout(){
        view.Logout();
    }

    public void onCaseManagersInfoClicked(){
        view.loadCaseManagers();
    }

    public void afterTextChanged(String text) {
        // The send button is shown only for non-empty text.
        if(text.length() == 0){
            view.hideSendButton();
        }else {
            view.showSendButton();
        }
    }

    public void onSendButtonClicked(boolean showUpdateButton){
        if(showUpdateButton){
            view.updateUserMessage();
        }else {
            view.sendUserMessage();
        }
    }

    public void onNewMessageTextClicked(){
        view.updateMessageTextVisibility();
    }

    public void onMessageCollectionCreated(){
        view.updateAdapterChannel();
    }

    public void onAttachmentClicked(){
        view.requestMedia();
    }

    public void onTyping(boolean typingStatus){
        view.setTypingStatus(typingStatus);
    }

    /**
     * A running item is retried. When the open button is shown, nothing happens here; otherwise
     * the item is downloaded if the download button is shown, or opened in the media view.
     */
    public void onFileMessageItemClicked(Object object, boolean showButtonRunning, boolean showOpenButton, boolean showDownloadButton){
        if(showButtonRunning){
            view.retryFailedMessage(object);
        }else if(!showOpenButton){
            if(showDownloadButton){
                view.downloadOrOpenFile(object);
            }else {
                view.openMediaView(object);
            }
        }
    }

    public void ResetUnreadMessageCount() {
        // Writes 0 straight into the flag store, so the count is cleared every time the view
        // loads.
        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false)
                .PutInt("FLAG_CHAT_UNREAD_COUNT", 0);
    }

    public void OnclickOfVideoCall(){
        view.checkCameraMicrophonePermission();
    }

    public void CheckCanPatientVideoCall(){
        // The overlay stays up until a notification reaches OnNotificationEvent, which hides it
        // first.
        view.ShowProgressOverLay();
        IDiabetesNetRequestQueuer iDiabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        iDiabetesNetRequestQueuer.CanPatientVideoCallRequest();
    }

    /**
     * Granted permissions open the request call popup; otherwise a dialog shows the OK and
     * settings labels.
     */
    public void GetPermissionForCameraAndMicrophone(boolean allPermissionGranted) {
        if(allPermissionGranted){
            view.showRequestCallPopupDialogue();
        }else {
            showPermissionDenied();
        }
    }

    private void showPermissionDenied() {
        String messageToDisplay = GetString("CHAT_PERMISSION_DENIED_TEXT_FOR_MEDIA");
        String lableOK = GetString("global_label_OK");
        String lbl_settings = GetString("GLOBAL_LABEL_SETTING");
        view.showPermissionDeniedDialogue(messageToDisplay, lableOK, lbl_settings);
    }

    public void NavigateToRequestCallScreen() {
        view.navigateToRequestCallScreen();
    }

    private void postChatStatusRequest() {
        IStringList messageBundle = mMobilePlatformFactory.CreateStringList();
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        // The numbers are converted to strings because the bundle is a string list.
        messageBundle.AddItem(stringService.GetStringValueOfInt(24));
        messageBundle.AddItem(stringService.GetStringValueOfInt(17));
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(132, messageBundle);
    }

    @Override
    public void OnNotificationEvent(int eventId, IWDObject eventData) {
        // The overlay is hidden for every registered event, including 348 and 349, which otherwise
        // cause no action.
        view.HideProgressOverLay();
        switch (eventId){

            case 351:
                VideoCallRequestStatusResponseDTO videoCallRequestStatusResponseDTO = (VideoCallRequestStatusResponseDTO) eventData;
                // An existing request shows an alert; otherwise the section is shown again with
                // the second flag set to true.
                if(videoCallRequestStatusResponseDTO.IsAlreadyRequested){
                    view.ShowCanNotRequestAlert(GetString("video_call_already_requested"));
                }else {
                    view.showHideVideoCallSection(true, true);
                }
                break;
            case 352:
                IStringList bundle = (IStringList)eventData;
                showCallRequestFailure(bundle);
                break;
        }
    }

    private void showCallRequestFailure(IStringList bundle){
        // The message is read from position 1, so the sender must put at least two items in the
        // bundle.
        String message = bundle.GetItem(1);
        String title = GetString("global_label_ERROR");
        view.showFailureCallRequestStatusDialogue(title, message);
    }

    public void RegisterForNotifications() {
        notificationCenter.RegisterNotificationListener(348, this);
        notificationCenter.RegisterNotificationListener(349, this);
        notificationCenter.RegisterNotificationListener(351, this);
        notificationCenter.RegisterNotificationListener(352, this);
    }

    public void UnRegisterForNotifications() {
        // Returns early when no notification center was obtained, so destroying the controller
        // does not throw.
        if(notificationCenter == null) return;
        notificationCenter.UnRegisterNotificationListener(348, this);
        notificationCenter.UnRegisterNotificationListener(349, this);
        notificationCenter.UnRegisterNotificationListener(351, this);
        notificationCenter.UnRegisterNotificationListener(352, this);
    }

    @Override
    public void OnDestroy() {
        // Unregistering after super.OnDestroy still works because nothing here clears
        // notificationCenter.
        super.OnDestroy();
        UnRegisterForNotifications();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }

}
