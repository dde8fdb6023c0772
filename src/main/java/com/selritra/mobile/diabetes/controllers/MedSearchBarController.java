/*
 * Drives a medication search bar: it trims the typed text and, once that text is at least three
 * characters long, queues a network search and shows a progress indicator. Results and failures
 * arrive asynchronously through the notification center. The controller registers three event
 * types in OnCreate and unregisters them in OnDestroy. A results event is rendered only when its
 * search key still matches the stored search string, so answers to older queries are dropped.
 * Selecting a result either shows a blocking info dialog for certain insulin cases or hands the
 * medication to the parent presenter through the view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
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
import com.selritra.mobile.diabetes.sync.dtos.MedicationSearchResultsDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.views.IMedSearchBarView;

/**
 * <p>
 * Controller for Med search bar, manages Interaction between view and
 * repository and enriches view model
 * </p>
 */
public class MedSearchBarController extends Presenter implements
                INotificationListener {
    public static final String TAG = "MedSearchBarController";
    
    /**
     * Last accepted search text, stored trimmed and null until the first change. Each incoming
     * result's search key is compared against it to discard responses to earlier queries.
     */
    private String searchString;

    private IMedSearchBarView view;

    /**
     * Fixed at construction. Only LAUNCH_MODE_MED_PRESCRIPTION_ENTRY_VIEW is tested: it allows the
     * import label to show and lets short-acting medications be selected.
     */
    private int launchMode;
    
    /**
     * Latest rendered results. Click positions index into this list, and a null or empty list
     * leads to the not-found dialog.
     */
    private IWDObjectList searchResults;
    
    private INotificationCenter notificationCenter;
    
    private IResourceProvider resourceProvider;
    
    /**
     * Lets showSearchResults hide the import label only when it is actually on screen, then resets
     * to false.
     */
    private boolean importYourMedsLabelShown;
    
    public static final int LAUNCH_MODE_MED_PRESCRIPTION_ENTRY_VIEW = 1;

    /**
     * OnCreate is called directly here, so services and notification listeners are in place as
     * soon as the constructor returns.
     */
    public MedSearchBarController(IMedSearchBarView view, int launchMode) {
        super(view);
        this.view = view;
        this.launchMode = launchMode;
        OnCreate();
    }
    

    @Override
    public void OnCreate() {
        super.OnCreate();
        searchResults = mMobilePlatformFactory.CreateWDObjectList();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        resourceProvider =  mMobilePlatformFactory.GetResourceProvider();
        
        // Paired with unregisterNotificationListeners in OnDestroy. Without that pairing, the
        // notification center would keep delivering events to a destroyed controller.
        registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded() {
        // The search button starts disabled. Enabling it is left to the view's text-change
        // callbacks below.
        SetMedSearchBarHint();
        view.DisableMedSearchButton();
        ShowImportYourMedsLabel();
    }

    public void ShowImportYourMedsLabel() {
        // Both the feature flag and the prescription-entry launch mode must hold. Otherwise
        // neither the label nor importYourMedsLabelShown is touched.
        if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HUMAN_API_MEDICATION)) {
            if (launchMode == LAUNCH_MODE_MED_PRESCRIPTION_ENTRY_VIEW) {
                view.ShowImportYourMedsLabel();
                importYourMedsLabelShown = true;
            }            
        }
    }

    public void ClearMedSearchBarText() {
        view.ClearMedSearchText();
    }

    public void SetMedSearchBarHint() {
        view.SetMedSearchBarHint(resourceProvider.GetString("global_SEARCH_BAR_HINT"));
    }
    
    private void registerNotificationListeners() {
        // These three event types are exactly the cases handled by the switch in
        // OnNotificationEvent.
        notificationCenter.RegisterNotificationListener(37, this);
        notificationCenter.RegisterNotificationListener(41, this);
        notificationCenter.RegisterNotificationListener(10, this);
    }

    private void unregisterNotificationListeners() {
        notificationCenter.UnRegisterNotificationListener(37, this);
        notificationCenter.UnRegisterNotificationListener(41, this);
        notificationCenter.UnRegisterNotificationListener(10, this);
    }


    /**
     * An unchanged string returns early, so repeated callbacks for the same text fire no duplicate
     * request. The stored value is trimmed before it is kept, and the later length test uses the
     * trimmed value.
     */
    public void OnSearchStringChangeOrSearchButtonClick(String searchString) {
        IStringService strSvc = mMobilePlatformFactory.CreateStringService();
        if (strSvc.IsEqual(this.searchString, searchString))
            return;
        //store search string
        this.searchString = strSvc.TrimString(searchString);
        // Every accepted change clears the old list and disables the button first. This way stale
        // results never stay visible while a new query is pending or while the text is too short.
        view.HideSearchResultList();
        view.DisableMedSearchButton();
        ShowImportYourMedsLabel();
        // At least three characters after trimming: "ab" only resets the UI, while "ins" fires a
        // request.
        if (strSvc.GetStringLength(this.searchString) >= 3)
            searchMedications(this.searchString);
    }

    /**
     * The progress view is shown before queuing. The outcome arrives later as notification 37, 41
     * or 10, and OnNotificationEvent hides the progress view for each of these.
     */
    private void searchMedications(String searchKey) {
        view.ShowMedSearchProgressView();
        IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
        queuer.FireReadMedicationSearchResultListRequest(searchKey);
    }
    
    @Override
    public void OnNotificationEvent(int eventType, IWDObject object) {
        // Hidden for every event, including results that are then discarded as stale.
        view.HideMedSearchProgressView();
        switch (eventType) {
            // search results ready
            case 37:
                // The DTO is converted to a list model only when MedicationList is non-null.
                // Otherwise list stays null, which showSearchResults treats as no results.
                DiabetesQueryEnricher enricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
                MedicationSearchResultsDTO searchResultsDTO = (MedicationSearchResultsDTO) object;
                IWDObjectList list = null;
                if(searchResultsDTO.MedicationList != null) {
                  list = enricher.CreateMedicationSearchModel(searchResultsDTO);
                }
                IStringService strSvc = mMobilePlatformFactory.CreateStringService();
                //Check whether the search result discarded or rendered..If the search keys are same,then we relaunch the view otherwise we discard it
                if(strSvc.IsEqual(searchString, searchResultsDTO.MedNameSearchKey)) {
                    // A response for an older key leaves searchResults unchanged, so item clicks
                    // still index the list that is currently shown.
                    searchResults = list;
                    view.HideMedSearchProgressView();
                    showSearchResults();
                }
                break;
            // no network
            case 41:
                showNoNetworkDialog();
                break;
            // server error
            case 10:
                showServerErrorDialog();
                break;
        }
    }

    /**
     * A non-empty list is shown and the import label is hidden if it was visible. A null or empty
     * list hides the list and shows the not-found dialog with a single search-again button.
     */
    private void showSearchResults() {
        if (searchResults != null && searchResults.Count() > 0) {
            view.ShowSearchResultList(searchResults);
            if (importYourMedsLabelShown) {
                view.HideImportYourMedsLabel();
                importYourMedsLabelShown = false;
            }
        }
        else {
            view.HideSearchResultList();
            showNotFoundDialog();
        }
    }

    /**
     * All three dialog builders share this shape: a title, a message, one button label, the
     * failure background and the failure dialog type.
     */
    private void showNotFoundDialog() {
        String title = resourceProvider.GetString( "MedSearchBarView_MED_NOT_FOUND_TITLE" );
        String msg = resourceProvider.GetString( "MedSearchBarView_NO_RESULT_MSG");
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem( resourceProvider.GetString( "global_label_SEARCH_AGAIN"));
        IDialogAttributes dataModel = mMobilePlatformFactory.CreateDialogAttributes(title, msg, buttonList);
        dataModel.SetDialogBackgroundImage("failure_dialog_background_image");
        dataModel.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(dataModel);
    }
    
    private void showNoNetworkDialog() {
        String title = resourceProvider.GetString( "LBL_NO_NETWORK_AVAILABLE" );
        String msg = resourceProvider.GetString( "global_message_NO_NETWORK");
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem( resourceProvider.GetString( "global_label_OK"));
        IDialogAttributes dataModel = mMobilePlatformFactory.CreateDialogAttributes(title, msg, buttonList);
        dataModel.SetDialogBackgroundImage("failure_dialog_background_image");
        dataModel.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(dataModel);
    }
    
    private void showServerErrorDialog() {
        IResourceProvider rp = mMobilePlatformFactory.GetResourceProvider();
        String title = rp.GetString( "LBL_SERVER_ERROR" );
        String msg = rp.GetString( StringResource.MSG_SERVER_ERROR);
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem( resourceProvider.GetString( "global_label_OK"));
        IDialogAttributes dataModel = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(title, msg, buttonList);
        dataModel.SetDialogBackgroundImage("failure_dialog_background_image");
        dataModel.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(dataModel);
    }
    
    /**
     * The position must index the list currently held in searchResults. Two guards can stop the
     * selection with a one-button, centred failure dialog and an early return. Only when neither
     * applies is the list hidden and the medication passed to the parent presenter.
     */
    public void OnSearchResultListItemClick(int position) {
        DiabetesMedication med = (DiabetesMedication) searchResults.GetItem(position);
        PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
        //Attach an alert message to popup to indicate that insulin can't be added while the user is still in the particular titration mode
        if((patient.TitrationMode == 2) || (patient.TitrationMode == 3)) {
            // In these two titration modes only insulin is blocked; any other medication continues
            // to the short-acting check.
            if(med.IsInsulin()) {
                String infoMsg = GetString("INSULIN_ADD_NOT_ALLOWED_TITRATION_USER_INFO_MESSAGE");
                IStringList buttonList = mMobilePlatformFactory.CreateStringList();
                buttonList.AddItem( GetString("global_label_OK" ));
                IDialogAttributes dataModel = mMobilePlatformFactory.CreateDialogAttributes("", infoMsg, buttonList);
                dataModel.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
                dataModel.SetDialogBackgroundImage("failure_dialog_background_image");
                dataModel.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
                view.ShowErrorDialog(dataModel);
                return;
            }            
        }
        // Outside prescription-entry mode, short-acting medications are refused. Application types
        // 3 and 1 get the "more" message variant, and every other type gets the plain message.
        if( launchMode != LAUNCH_MODE_MED_PRESCRIPTION_ENTRY_VIEW && med.IsShortActingMedication()) {  
            int appType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
            String infoMsg = appType == 3 || appType == 1 ?
                    GetString("INSULIN_ADD_NOT_ALLOWED_INFO_MORE_MESSAGE") :
                        GetString("INSULIN_ADD_NOT_ALLOWED_INFO_MESSAGE");
            IStringList buttonList = mMobilePlatformFactory.CreateStringList();
            buttonList.AddItem( GetString("global_label_OK" ));
            IDialogAttributes dataModel = mMobilePlatformFactory.CreateDialogAttributes("", infoMsg, buttonList);
            dataModel.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
            dataModel.SetDialogBackgroundImage("failure_dialog_background_image");
            dataModel.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
            view.ShowErrorDialog(dataModel);
            return;
        }
        // The list is hidden before the parent is notified, so it is no longer shown when the
        // parent takes over.
        view.HideSearchResultList();
        view.NotifyParentPresenter(med);
    }

    
    public void OnTextChangedDisableMedSearchButton() {
        view.DisableMedSearchButton();
    }

    
    public void OnTextChangedEnableMedSearchButton() {
        view.EnableMedSearchButton();
    }


    /**
     * Delegates to the given controller. No reference to it is kept here.
     */
    public void OnImportYourMedsLabelClick(BaseController controller) {
        controller.LaunchHumanAPIFlowToImportMed();
    }


    /**
     * Listeners are unregistered before notificationCenter is nulled, because unregistering needs
     * it. After this, handlers that use the view must not run.
     */
    @Override
    public void OnDestroy() {
        unregisterNotificationListeners();
        searchResults = null;
        notificationCenter = null;
        view = null;
        super.OnDestroy();
    }
    
    @Override
    public String GetClassName() {
        return TAG;
    }
}
