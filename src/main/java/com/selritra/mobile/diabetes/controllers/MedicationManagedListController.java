/*
 * Shows one group of the user's medications, picked by index from the display model's nested list,
 * and routes add, edit, video and back actions. An empty group falls back to a help video or, when
 * there is none, either opens the add-prescription view or navigates back. Notifications 38 and
 * 45, registered in OnCreate and removed in OnDestroy, reload the group and mark it as changed, so
 * that leaving posts notification 87. While onboarding is incomplete, back navigation defers to
 * the shared onboarding flow manager.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiMedication;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiMedicationDisplayModel;
import com.selritra.mobile.diabetes.views.IMedicationManagedView;

public class MedicationManagedListController extends Presenter implements INotificationListener {
    
    public static final String TAG = "MedicationManagedListController";
    
    /**
     * The inner list at medicationIndex, or null when the display model returns no list at all.
     */
    private IWDObjectList medications;
    
    private IMedicationManagedView view;
    
    /**
     * Selects which inner list of the display model's result is shown. It is reused on every
     * reload.
     */
    private int medicationIndex;
    
    private IStringService stringService;
    
    private boolean addMedicationOnLoad;
    
    /**
     * Assigned only when refreshMedicationView finds the group empty. OnMedVideoLinkClick and
     * markVideoAsRead dereference it, so they depend on a video having been found.
     */
    private VideoDTO selectedVideo;
    
    private int videoCategory;
    
    /**
     * Set by either reload notification and read in OnBackButtonClick to decide whether to post
     * 87.
     */
    private boolean medicationsChanged;
    
    private INotificationCenter notificationCenter;
    
    private DiabetesQueryEnricher queryEnricher;
    
    public static final int MANAGED_MEDICAITON = 0;
    
    public static final int DISCONTINUED_MEDICAITON = 1;
    
    /**
     * OnCreate is called directly, so medications are loaded and listeners registered before the
     * view loads.
     */
    public MedicationManagedListController(IMedicationManagedView view, int medicationIndex, boolean addMedicationOnLoad, int videoCategory) {
      super(view);
        this.view = view;
        this.medicationIndex = medicationIndex;
        medicationsChanged = false;
        this.addMedicationOnLoad = addMedicationOnLoad;
        this.videoCategory = videoCategory;
        OnCreate();
    }
    
    @Override
    public void OnCreate() {
        super.OnCreate();
        UsageTracker.TrackUsageFor(8, 1);
        stringService = mMobilePlatformFactory.CreateStringService();
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        notificationCenter = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNotificationCenter();
        notificationCenter.RegisterNotificationListener(38, this);
        notificationCenter.RegisterNotificationListener(45, this);
        loadMedications();
    }
    
    /**
     * A new display model is built on every call, so a reload picks up changes made elsewhere.
     */
    private void loadMedications() {
      IWDObjectList mainList = (new MhiMedicationDisplayModel()).GetMhiMedicationListForDisplay();
        if(mainList == null) {
          medications = null;
        }
        else {
          medications = (IWDObjectList)mainList.GetItem(medicationIndex);
        }
    }
    
    public boolean isMedicationListEmpty() {
        return medications == null || medications.Count() == 0;
    }
    
    /**
     * When addMedicationOnLoad is true, the list is not rendered and the add view opens straight
     * away.
     */
    @Override
    public void OnViewLoaded() {
        if (addMedicationOnLoad) {
            OnAddMedicationButtonClick();
        }
        else {
            refreshMedicationView(true);
        }
    }
    
    /**
     * The add button is hidden first and re-shown only when the group has medications. With an
     * empty group and no video, true (first load) opens the add view and false (after a reload)
     * navigates back.
     */
    private void refreshMedicationView(boolean addMedsOnNoVideo) {
        view.HideAddMedicationButton();
        if(medications != null && medications.Count() > 0) {
            view.SetTitle(GetString("MedicationManagedView_MEDICATION_LIST_TITLE"));
            view.ShowAddMedicationButton();
            view.ShowMedicationView(medications);
        }
        else {
            // Only the first entry of help video category 3 is used; with none, no video is shown.
            HelpVideoLookUpDTO helpVideo = (HelpVideoLookUpDTO) queryEnricher.GetHelpVideoListForCategoryId(3).GetItem(0);
            // Null when there is no first entry or no video matches its id.
            selectedVideo = helpVideo == null ? null : queryEnricher.getVideoDTOForId(helpVideo.VideoID);
            boolean showVideoIcon = selectedVideo != null;
            if(showVideoIcon) {
                // Categories 3 and 4 pass through unchanged; any other value shows video list 2.
                if(videoCategory == 3) {
                  view.ShowVideoList(3);
                }
                else if(videoCategory == 4) {
                 view.ShowVideoList(4);
                }
                else {
                  view.ShowVideoList(2);
              }
            }
            else {
                if(addMedsOnNoVideo) OnAddMedicationButtonClick();
                else view.NavigateToPreviousView();
            }
        }
    }
    
    private void reloadMedicationView() {
        loadMedications();
        // False, so a group emptied by a change returns to the previous view instead of reopening
        // the add view.
        refreshMedicationView(false);
    }
    
    public void OnAddMedicationButtonClick() {
        view.ShowAddNewMedPrescriptionView();
    }
    
    public void OnMedicationItemClick(int position) {
      MhiMedication medication = (MhiMedication) medications.GetItem(position);
        view.ShowEditMedPrescriptionView(medication.getPrescriptionGuid());
    }
    
    /**
     * Takes the last "/" segment of the URL, then the part before the first dot. For example,
     * "a/b/intro.mp4" gives "intro.mp4" and then "intro".
     */
    public void OnMedVideoLinkClick() {
        IStringList slist = stringService.SplitString(selectedVideo.Url, "/");
        String fileName = slist.GetItem(slist.Count() - 1);
        slist = stringService.SplitString(fileName, "\\.");
        view.ShowVideoView(slist.GetItem(0));
        markVideoAsRead();
    }
    
    private void markVideoAsRead() {
        // The server update is sent only on the first viewing; a status already at 1 is left
        // alone.
        if(selectedVideo.ReadUnreadStatus != 1) {
          selectedVideo.ReadUnreadStatus = 1;
            queryEnricher.UpdateAndSendVideoStatusToServer(selectedVideo);
        }
    }

    public void OnBackButtonClick() {
      if(medicationsChanged)
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(87, null);
      
      OnboardingFlowManager onboardingFlowManager = BaseController.sOnboardingFlowManager;
      // While onboarding is incomplete, disease type 1 resumes the pending step and a skipped
      // medication entry advances to the next step. Otherwise the user goes back normally.
      if(!onboardingFlowManager.IsOnboardingComplete() && queryEnricher.GetPatient().DiseaseType == 1) {
        onboardingFlowManager.navigateWithPendingStep(false);
        return;
      }
      else if(!onboardingFlowManager.IsOnboardingComplete() && onboardingFlowManager.skipMedEntry()) {
        onboardingFlowManager.NavigateToNextStep();
        return;
      }
      view.NavigateToPreviousView();
    }
    
    
    @Override
    public void OnNotificationEvent(int eventType, IWDObject object) {
        // Both events are handled identically: add-on-load is cancelled, the group is reloaded,
        // and the change is remembered for the back action.
        switch (eventType) {
            case 38:
              addMedicationOnLoad = false;
              reloadMedicationView();
              medicationsChanged = true;
              break;
            case 45:
              addMedicationOnLoad = false;
              reloadMedicationView();
              medicationsChanged = true;
              break;
        }
    }
    
    @Override
    public void OnDestroy() {
        // Listeners are unregistered before the center reference is nulled, because unregistering
        // needs it.
        notificationCenter.UnRegisterNotificationListener(38, this);
        notificationCenter.UnRegisterNotificationListener(45, this);
        notificationCenter = null;
        view = null;
        medications = null;
        selectedVideo = null;
        super.OnDestroy();
    }

    @Override
    public String GetClassName() {
        return TAG;
    }
}
