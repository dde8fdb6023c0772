/*
 * Presenter for a bolus titration card. It builds a card view model from the locally stored
 * titration lookup, hands it to the view, and rebuilds it on load and whenever a registered
 * notification arrives. Tapping a glucose cell opens either the tagged log entry read-only or a
 * new auto-logged entry at a computed time. A static helper packages titration cycles into a
 * status-update request and queues it for the network. The cardViewModel field is shared between
 * refresh and click handling, so clicks always index into the most recently built model.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.client.diabetes.viewmodel.BolusTitrationCardViewModel;
import com.selritra.client.diabetes.viewmodel.TitrationBGViewModel;
import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.titration.model.BolusTitration;
import com.selritra.domain.diabetes.titration.model.BolusTitrationCycle;
import com.selritra.domain.diabetes.titration.model.BolusTitrationPrescription;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DomainToDtoObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.BolusDoseDetailStatusUpdateRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.views.IBolusTitrationView;

public class BolusTitrationController extends Presenter implements INotificationListener {

    public static final String TAG = "BolusTitrationController";
    
    private IBolusTitrationView view;
    
    /**
     * Set only by refreshCardView and read by the click handler; null until the first refresh and
     * again after OnDestroy.
     */
    BolusTitrationCardViewModel cardViewModel;

    public BolusTitrationController(IBolusTitrationView view) {
        super(view);
        this.view = view;
        // OnCreate runs from the constructor, so the notification listener is registered as soon
        // as the presenter exists, before the view has loaded.
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        // The same id and instance are passed to UnRegisterNotificationListener in OnDestroy; the
        // two calls must stay paired.
        mMobilePlatformFactory.GetNotificationCenter().RegisterNotificationListener(321, this);
    }
    
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        refreshCardView();
    }

    private void refreshCardView() {
        cardViewModel = createCardViewModel();
        view.SetBolusTitrationCardView(cardViewModel);
    }


    /**
     * Reads the stored lookup DTO, converts it to a prescription, wraps that in a BolusTitration,
     * and builds the card from it. A new model is created on every call rather than updating the
     * old one.
     */
    private BolusTitrationCardViewModel createCardViewModel() {
        BolusTitrationDetailLookUpDTO lookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getBolusTitrationDetailLookUpDAO().Read(null, false);

        BolusTitrationPrescription bolusTitrationPrescription = DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter()
                .ConvertToBolusTitrationPrescription(lookUpDTO);

        BolusTitration bolusTitration = new BolusTitration(
                bolusTitrationPrescription);
        
        BolusTitrationCardViewModel bolusTitrationCardViewModel = new BolusTitrationCardViewModel(
                bolusTitration, new Miscellaneous());

        return bolusTitrationCardViewModel;
    }

    public void OnTitrationBGViewItemClick(int tableViewSection, int index) {
        // Checks run in order: downloaded data, then the cell's enabled flag, then whether a
        // glucose reading is tagged. Each failed check returns before any navigation.
        boolean isQueuedFeedbackDataAvailable = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().IsFeedbackMessageDataDownloaded();
        
        if(!isQueuedFeedbackDataAvailable){
            showDataNotAvailableDialog(GetString("MSG_APP_CONFIGURING"));
            return;
        }

        // tableViewSection picks the day view model and index picks the glucose item within that
        // day. The cast assumes every item in the list is a TitrationBGViewModel.
        TitrationBGViewModel titrationBGViewModel = (TitrationBGViewModel) cardViewModel
                .GetTitrationDayViewModel(tableViewSection).GetTitrationBGViewModelList().GetItem(index);
        if(!titrationBGViewModel.isEnabled()){
            return;
        }
        
        // A tagged reading opens its existing entry read-only. If the entry id is not found, the
        // exception is swallowed and control falls through to the same new auto-logged entry used
        // for untagged readings.
        if(titrationBGViewModel.getTaggedBloodGlucose() !=null){
            try{
                DiabetesElogEntry diabetesELOGEntry = DiabetesQueuryEnricherFactoryLocator
                    .GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
                    .GetEntryForId(titrationBGViewModel.getTaggedBloodGlucose().GetEntryId());
                showElogEntry(diabetesELOGEntry, true, false,null);
                return;
            }catch(DomainObjectNotFoundException ex){
                //not handling this exception
            }
        }
        showElogEntry(null, false, true,getAdjustedObservationTime(titrationBGViewModel));
    }
    
    private void showElogEntry(DiabetesElogEntry entry, boolean isReadOnly,
            boolean isAutoLogged,IDateTime observationDateTime){
        // Application id 2 navigates through the view directly; every other id goes through the
        // navigation bar. Both receive the same four arguments.
        if(mMobilePlatformFactory.GetApplicationId() == 2){
            view.NavigateToElogEntryView(entry, isReadOnly, isAutoLogged,observationDateTime);
        }
        else{
            view.GetNavigationBar().ShowElogEntryView(entry, isReadOnly, isAutoLogged,observationDateTime);
        }
    }

    /**
     * Builds a failure dialog with an empty title, left-aligned text and a single OK button.
     */
    public void showDataNotAvailableDialog(String message) {
        IStringList buttonList = mMobilePlatformFactory.CreateStringList();
        buttonList.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttrs = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateDialogAttributes("", message,
                        buttonList);
        dialogAttrs.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);

        dialogAttrs
                .SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttrs.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.GetNavigationBar().ShowDataNotAvailableDialog(dialogAttrs);

    }


    public void InfoButtonClicked() {
        view.NavigateToHistoryView();
    }
    

    /**
     * Drops the reading's time of day and keeps only its UTC calendar date. It then adds the
     * average meal-schedule minutes for the reading's activity type.
     */
    private IDateTime getAdjustedObservationTime(TitrationBGViewModel titrationBGViewModel) {
        NonMedEntryReadingTypeList readingTypeList = new NonMedEntryReadingTypeList();
        int activityTimeInMinutes = readingTypeList.GetAverageMealScheduleTimeForActivityType(
                titrationBGViewModel.
                 getActivityType());
        
        IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        
        // Formatting to MM/dd/yyyy in UTC and parsing back yields the start of that date, so the
        // original hours and minutes are discarded.
        String dateString = formatDataType.FormatDateTime(
                titrationBGViewModel.getObservationDateTimeInUTC(), 
                "MM/dd/yyyy" , "UTC" ,
                0 );
        
        IDateTime dateTime = formatDataType.FormatStringToDateTime(dateString,
                 "MM/dd/yyyy", null,  0 );
        // Example: an activity averaging 480 minutes adds 480 × 60 × 1000 = 28,800,000 ms, placing
        // the entry eight hours after the parsed start of the date.
        long timeInmilli =  dateTime.GetTimeInMilliseconds() + (activityTimeInMinutes * 60 * 1000);
        return mMobilePlatformFactory.CreateDateTime(timeInmilli);
    }
    
    /**
     * The id and payload are ignored. Any delivered notification triggers a full rebuild of the
     * card.
     */
    @Override
    public void OnNotificationEvent(int notificationId,
            IWDObject notificationObject) {
        refreshCardView();
    }
    
    /**
     * cycle1 and cycle2 are used without null checks, while cycle3 is optional. Only cycle1's hypo
     * readings contribute log entries, and when its list is null the elogEntry field is left
     * unset.
     */
    static void queueTitrationStatusUpdate(BolusTitrationCycle cycle1, BolusTitrationCycle cycle2,
            BolusTitrationCycle cycle3) { 
        IMobilePlatformFactory mobileFactory = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory();
        
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mobileFactory
                .GetNetworkTaskHandler().GetNetRequestQueuer();
        
        DomainToDtoObjectConverter converter = DiabetesQueuryEnricherFactoryLocator
                .GetDiabetesQueryEnricherFactory().GetDomainToDtoObjectConverter();
        
        BolusDoseDetailStatusUpdateRequestDTO statusUpdateRequestDTO = new BolusDoseDetailStatusUpdateRequestDTO();
        // elog entries of the hypo BGs of the first cycle
        if(cycle1.GetHypoBgList() !=null){
           statusUpdateRequestDTO.elogEntry = getElogEntriesForBloodGlucose(cycle1.GetHypoBgList());
        }
        
        // Dose details are added in cycle order 1, 2, then 3 when present, so the request holds
        // two or three items.
        statusUpdateRequestDTO.doseDetail = mobileFactory.CreateWDObjectList();
        statusUpdateRequestDTO.doseDetail.AddItem(converter.ConvertToBolusTitrationDoseDetailDTO(cycle1));
        statusUpdateRequestDTO.doseDetail.AddItem(converter.ConvertToBolusTitrationDoseDetailDTO(cycle2));
        if(cycle3!=null){
            statusUpdateRequestDTO.doseDetail.AddItem(converter.ConvertToBolusTitrationDoseDetailDTO(cycle3));
        }
        
        diabetesNetRequestQueuer.QueueUpdateBolusTitrationStatusRequest(statusUpdateRequestDTO);
        
    }
    
    /**
     * Looks up each reading's log record by entry id and keeps the input order. An empty list
     * yields an empty result, and every item must be a BloodGlucose for the cast to hold.
     */
    private static IWDObjectList getElogEntriesForBloodGlucose(IWDObjectList taggedBgList) {
        IWDObjectList elogEntries = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateWDObjectList();
        for(int i=0; i< taggedBgList.Count(); i++){
            BloodGlucose bloodGlucose = (BloodGlucose) taggedBgList.GetItem(i);
            elogEntries.AddItem(DataAccessObjectFactoryLocator
                    .getDataAccessObjectFactory().getELOGEntryDAO().GetRecord(bloodGlucose
                            .GetEntryId()));
        }
        
        return elogEntries;
    }
    
    @Override
    public void OnDestroy() {
        // Unregisters before clearing references, so a later notification cannot call
        // refreshCardView after view has been set to null.
        mMobilePlatformFactory.GetNotificationCenter().UnRegisterNotificationListener(321, this);
        view=null;
        cardViewModel =null;
        super.OnDestroy();
    }


    @Override
    public String GetClassName() {
        return TAG;
    }

}
