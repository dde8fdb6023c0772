/*
 * Runs the health information menu. It builds up to three sections of rows, depending on
 * application type, feature flags and the patient's account model, shows them, and routes a
 * selection by matching the chosen row's localized title against string resources. Setting
 * mItemSelectedIndex before the view loads opens a given sub-screen right away; the value is used
 * once and then reset to -1. Back presses go to the navigation bar presenter that OnViewUpdate
 * attaches, so OnViewUpdate has to run before OnBackButtonClick.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.MenuListModel;
import com.selritra.mobile.diabetes.views.IMhiListView;

/**
 * Presenter for the health information list
 *
 */
public class MhiListController extends Presenter {

    /**
     * This details tag value
     **/
    public static final String TAG = "MhiListController";

    /**
     * These indexes are used only for preselection through getTitleForIndex, not as row positions
     * in the built menu.
     */
    public static final int HEALTHINFO_DEFAULT                = -1;
    public static final int HEALTHINFO_SMART_VISIT_REPORT     = 0;  // Health Information screen - Smart Visit Report row
    public static final int HEALTHINFO_MEDICAL_HISTORY        = 1;
    public static final int HEALTHINFO_CLINICAL_RESULTS       = 2;
    public static final int HEALTHINFO_PREVENTIVE_HEALTH      = 3;
    public static final int HEALTHINFO_LIFESTYLE              = 4;
    public static final int HEALTHINFO_PROVIDER               = 5;
    public static final int HEALTHINFO_PRESCRIPTION           = 6;

    private IMhiListView view;
    private IWDObjectList menuItems;
    private NavigationBarController navigationBar;
    /**
     * When true, the smart visit index resolves once to the My Report title and the flag is
     * cleared.
     */
    private  boolean smartVisitReportPending;

    /**
     * Passed to the clinical results or preventive health view and then reset to 0, so it applies
     * to one navigation only.
     */
    public int mSelectedSubItem;
    public int mTempItemSelectedIndex;
    /**
     * -1 means no preselection; it is reset to -1 after OnViewLoaded acts on it.
     */
    public int mItemSelectedIndex;

    @Override
    public void OnCreate() {
        super.OnCreate();
        menuItems = mMobilePlatformFactory.CreateWDObjectList();
    }

    @Override
    public void OnViewLoaded() {
        view.SetTitle(GetString("mhi_label_HEALTHINFO"));
        buildMenuItems();
        view.ShowMhiList(menuItems);
        // Replays a preset selection by turning its index into a title and going through the same
        // dispatch as a click.
        if(mItemSelectedIndex > -1){
            String selectedMenuTitle = getTitleForIndex(mItemSelectedIndex);
            handleMenuSelection(selectedMenuTitle);
            mItemSelectedIndex = -1;
        }
    }

    /**
     * The smart visit section and section2 are added only when they have rows; section1 is always
     * added, so section indexes move with the configuration.
     */
    private void buildMenuItems() {
        IWDObjectList smartVisitSection = mMobilePlatformFactory.CreateWDObjectList();
        PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient();
        int applicationType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
        // Application type 6 leaves out the smart visit report row; the import row depends only on
        // its feature flag.
        if(applicationType != 6){
            smartVisitSection.AddItem(new MenuListModel("smart_visit_report_list_icon",
                    GetString("global_label_SMARTVISITREPORT"),
                    GetString("global_label_SMARTVISITREPORT_DESCRIPTION")));
        }
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HUMAN_API)){
            smartVisitSection.AddItem(new MenuListModel("import_my_medications_list_icon",
                    GetString("mhi_label_IMPORT_MY_HEALTH_DATA"),
                    GetString("mhi_label_IMPORT_MY_HEALTH_DATA_DESCRIPTION")));
        }

        if(smartVisitSection.Count() >0) menuItems.AddItem(smartVisitSection);

        IWDObjectList section1 = mMobilePlatformFactory.CreateWDObjectList();
        section1.AddItem(new MenuListModel("clinical_results_list_icon", GetString("mhi_label_CLINICALRESULTS")));
        section1.AddItem(new MenuListModel("preventative_health_list_icon", GetString("mhi_label_PREVENTIVEHEALTH")));
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.MEDICAL_HISTORY))
            section1.AddItem(new MenuListModel("medical_history_list_icon", GetString("mhi_label_MEDICALHISTORY")));
        section1.AddItem(new MenuListModel("lifestyle_list_icon", GetString("mhi_label_LIFESTYLE")));
        menuItems.AddItem(section1);

        IWDObjectList section2 = mMobilePlatformFactory.CreateWDObjectList();
        // The provider and prescription rows each need their feature flag plus a patient account
        // model other than 2; the patient is dereferenced here without a null check.
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.PROVIDER)
                && patient.AccountModel != 2){
            section2.AddItem(new MenuListModel("provider_list_icon", GetString("mhi_label_PROVIDER")));
        }
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.RX_PRESCRIPTION)
                && patient.AccountModel != 2){
            section2.AddItem(new MenuListModel("prescription_info_list_icon", GetString("mhi_label_PRESCRIPTIONINFORMATION")));
        }
        if(section2.Count() >0) menuItems.AddItem(section2);
    }

    public void OnViewUpdate() {
        if(view != null) {
            // The navigation bar presenter comes from the view; the first time it is added as a
            // component controller, after that it is only reparented to this presenter.
            navigationBar = (NavigationBarController) view.GetNavigationBar().GetPresenter();
            if (!IsComponentControllerAlreadyAdded(navigationBar)) {
                AddToComponentControllerList(navigationBar);
            } else {
                navigationBar.SetParentPresenter(this);
            }
        }
    }

    /**
     * Turns an index constant into the localized title that handleMenuSelection expects; an index
     * with no case returns null.
     */
    private String getTitleForIndex(int index) {
        switch(index ){
            case HEALTHINFO_SMART_VISIT_REPORT:
                if (smartVisitReportPending) {
                    this.smartVisitReportPending = false;
                    return GetString("global_label_MYREPORT");
                }
                return GetString("global_label_SMARTVISITREPORT");
            case HEALTHINFO_MEDICAL_HISTORY:
                return GetString("mhi_label_MEDICALHISTORY");
            case HEALTHINFO_CLINICAL_RESULTS:
                return GetString("mhi_label_CLINICALRESULTS");
            case HEALTHINFO_PREVENTIVE_HEALTH:
                return GetString("mhi_label_PREVENTIVEHEALTH");
            case HEALTHINFO_LIFESTYLE:
                return GetString("mhi_label_LIFESTYLE");
            case HEALTHINFO_PROVIDER:
                return GetString("mhi_label_PROVIDER");
            case HEALTHINFO_PRESCRIPTION:
                return GetString("mhi_label_PRESCRIPTIONINFORMATION");
        }
        return null;
    }

    /**
     * This method handles the individual item selection from the list
     * @param	section The section index of the selected item
     * @param	row The row index of the selected item within its section
     */
    public void OnMhiListItemClick(int section, int row){
        // Sections are optional, so the same (section, row) can point to different rows: with
        // application type 6 and the human API feature off, section 0 is the clinical results
        // section.
        IWDObjectList sectionModel 	= (IWDObjectList) menuItems.GetItem(section);
        MenuListModel itemModel 	= (MenuListModel) sectionModel.GetItem(row);
        handleMenuSelection(itemModel.title);
    }

    /**
     * Dispatch compares localized titles, so every row title must match exactly one branch. A
     * title that matches none navigates nowhere.
     */
    private void handleMenuSelection(String menuTitle){
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        if(stringService.IsEqual(menuTitle, GetString("global_label_MYREPORT"))){

            view.ShowMyReportView();

        }else if(stringService.IsEqual(menuTitle, GetString("global_label_SMARTVISITREPORT"))){

            view.ShowSmartVisitReportView(2);

        }else if(stringService.IsEqual(menuTitle, GetString("mhi_label_MEDICALHISTORY"))){

            view.ShowMedicalHistoryView();

        }else if(stringService.IsEqual(menuTitle, GetString("mhi_label_CLINICALRESULTS"))){

            view.ShowClinicalResultView(this.mSelectedSubItem);
            // Reset so the sub-item choice does not carry over to a later selection.
            this.mSelectedSubItem = 0;

        }else if(stringService.IsEqual(menuTitle, GetString("mhi_label_PREVENTIVEHEALTH"))){

            view.ShowPreventiveHealthView(this.mSelectedSubItem);
            this.mSelectedSubItem = 0;

        }else if(stringService.IsEqual(menuTitle, GetString("mhi_label_LIFESTYLE"))){

            view.ShowLifestyleView();

        }else if(stringService.IsEqual(menuTitle, GetString("mhi_label_PROVIDER"))){

            view.ShowProviderView();

        }
        else if(stringService.IsEqual(menuTitle, GetString("mhi_label_PRESCRIPTIONINFORMATION"))){
            view.ShowPrescriptionView();
        }
        else if(stringService.IsEqual(menuTitle, GetString("mhi_label_IMPORT_MY_HEALTH_DATA"))){
            view.NavigateToHumanApiConnectView();
        }
    }

    /**
     * This method passes the back button click to the navigation bar
     */
    public void OnBackButtonClick() {
        // Needs navigationBar to have been set by OnViewUpdate first.
        navigationBar.OnBackButtonClick();
    }

    @Override
    public void OnDestroy() {
        // Drops the view, menu and navigation bar references before the base class teardown.
        this.view = null;
        this.menuItems = null;
        navigationBar = null;
        super.OnDestroy();
    }

    /**
     * Default Constructor
     *
     * @param view
     *            reference
     */
    public MhiListController(IMhiListView view) {
        super(view);
        this.view = view;
        // Set to -1 before OnCreate and before any view load, so nothing is preselected unless a
        // caller sets the index after construction.
        this.mItemSelectedIndex = -1;
        OnCreate();
    }

    @Override
    public String GetClassName() {
        // Returns TAG as the presenter's class name.
        return TAG;
    }
}
