/*
 * Builds the medications menu as a list of two sections and hands it to the view. The first
 * section holds the import item, added only when the medication import feature is enabled. The
 * second holds the schedule and medication-list items. A tapped item is matched by its localized
 * title. The match then picks a prescription screen, a video list or an empty medication list,
 * depending on whether active or on-hold prescriptions and a valid help video exist. The
 * constructor runs OnCreate itself, and OnViewUpdate supplies the navigation bar controller that
 * the import item and back button rely on.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IEntityList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.MenuListModel;
import com.selritra.mobile.diabetes.views.IMedicationsListView;

public class MedicationsListController extends Presenter{

	/**
	 * Launch modes passed to the constructor; only LAUNCH_MODE_VIDEO changes behaviour, by
	 * auto-selecting an item once the list is shown.
	 */
	public static final int LAUNCH_MODE_DEFAULT 						= 1;
	public static final int LAUNCH_MODE_VIDEO 							= 2;

	public static final String 	TAG 	= "MedicationsListController";

	private int 					launchMode;
	private IMedicationsListView 	view; 
	private DiabetesQueryEnricher 	queryEnricher;
	private NavigationBarController navigationBarController;
	private IResourceProvider 		resourceProvider;
	private IWDObjectList			sectionList;
	
	public MedicationsListController(IMedicationsListView view, int launchMode) {
		super(view);
		this.view = view;
		this.launchMode=launchMode;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		resourceProvider 	= mMobilePlatformFactory.GetResourceProvider();
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
	}

	@Override
	public void OnViewLoaded() {
		
		// sectionList is a list of lists: each entry is one section whose items are MenuListModel
		// rows, so OnMedItemSelected indexes it twice.
		sectionList = mMobilePlatformFactory.CreateWDObjectList();
		
		IWDObjectList quickActionsSection = mMobilePlatformFactory.CreateWDObjectList();
        view.SetTitle(resourceProvider.GetString("LBL_MEDICATIONS"));

        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HUMAN_API_MEDICATION)) {
            quickActionsSection.AddItem(new MenuListModel("import_my_medications_list_icon", GetString("MedicationList_LBL_IMPORT_MEDS"), GetString("MedicationList_LBL_IMPORT_MEDS_SUBTITLE")));
        }
        // The quick-actions section is added even when it is empty, so the manage section always
        // stays at index 1.
        sectionList.AddItem(quickActionsSection);

        IWDObjectList manageMedicationsSection = mMobilePlatformFactory.CreateWDObjectList();
        manageMedicationsSection.AddItem(new MenuListModel("schedule_and_reminders_list_icon", GetString("MedicationList_LBL_MED_SCHEDULE")));
        manageMedicationsSection.AddItem(new MenuListModel("medication_list_list_icon", GetString("MedicationList_LBL_MEDICATION_LIST")));
        sectionList.AddItem(manageMedicationsSection);
        
		view.ShowMedicationsItemList(sectionList);

		// In video mode, section 1 item 0 is the schedule item, so this runs the schedule branch
		// right after the list is shown.
		if(launchMode==LAUNCH_MODE_VIDEO){
			OnMedItemSelected(1,0);
		}
        
	}

	/**
	 * This method calls when the ViewComponent updated with the model.
	 */
	public void OnViewUpdate() {
		// The navigation bar's presenter is registered once as a component controller; on later
		// updates it is only re-pointed at this presenter as its parent.
		navigationBarController = (NavigationBarController)(view.GetNavigationBar().GetPresenter());

		if( !IsComponentControllerAlreadyAdded(navigationBarController))
		{
			AddToComponentControllerList(navigationBarController);
		} else {
			navigationBarController.SetParentPresenter(this);
		}

	}

	public void OnMedItemSelected(final int section, final int medItem) {

		// Uses the first help video in category 3, if any. Its id decides whether the video list can
		// be shown instead of an empty screen.
		HelpVideoLookUpDTO video = (HelpVideoLookUpDTO)queryEnricher.GetHelpVideoListForCategoryId(3).GetItem(0);
		// validVideo is true only when a first video exists and its id also resolves to a video
		// record.
		boolean validVideo = video != null && queryEnricher.getVideoDTOForId(video.VideoID) != null;
		
		IWDObjectList selectedSection = (IWDObjectList)sectionList.GetItem(section);
		MenuListModel listModel = (MenuListModel)(selectedSection.GetItem(medItem));

		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		// Matching is by localized title rather than position, so item order can change without
		// breaking selection as long as the titles stay distinct.
		if(stringService.IsEqual(listModel.title, GetString("MedicationList_LBL_RECORD_MEDS"))) {
			view.ShowRecordMedsView(null);
		} else if(stringService.IsEqual(listModel.title, GetString("MedicationList_LBL_IMPORT_MEDS"))) {
		    // navigationBarController is assigned in OnViewUpdate, which must have run before this
		    // branch is reached.
		    navigationBarController.LaunchHumanAPIFlowToImportMed();

		} else if(stringService.IsEqual(listModel.title, GetString("MedicationList_LBL_MED_SCHEDULE"))) {
		    if(hasActivePrescriptions()) {
				view.ShowSchedleMedsView();
    		} else if(validVideo) {
				view.ShowVideoList(2);	
			} else {
				//present the empty list
				view.ShowManageMedsListView(0);
			}
		} else if(stringService.IsEqual(listModel.title, GetString("MedicationList_LBL_MEDICATION_LIST"))) {
            // Example: with no active prescriptions and a valid video, the video list is shown;
            // with prescriptions, or without a video, the medication list opens at 0.
            if(!hasActivePrescriptions() && validVideo) {
                view.ShowVideoList(2);
            } else {
                view.ShowManageMedsListView(0);
            }
		}
	}

	private boolean hasActivePrescriptions(){
		IEntityList activeAndOnHoldMedicationEntityList = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold();
		// A null result and an empty list both count as having no prescriptions.
		return (activeAndOnHoldMedicationEntityList != null && activeAndOnHoldMedicationEntityList.Count() != 0);
	}

	public void OnBackButtonClick() {
		// Back handling is delegated to the navigation bar controller obtained in OnViewUpdate.
		navigationBarController.OnBackButtonClick();
	}


	@Override
	public void OnDestroy() {
		super.OnDestroy();
		view 				= null;
		sectionList 		= null;
		resourceProvider 	= null;
		navigationBarController = null;
		queryEnricher = null;
	}

	@Override
	public String GetClassName() {
		return TAG;
	}

}
