package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.core.elog.feedback.messagefamily.FeedBackSequenceMessage;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.diabetes.elog.feedback.BloodGlucoseFeedback;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.AppRatingRequestDAO;
import com.selritra.mobile.diabetes.sync.dtos.AppRatingRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RatingFeatureLookUpDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.ActivityTypeDAO;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.InsulinEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.views.IElogBgAndCarbsView;
import com.selritra.mobile.diabetes.views.IElogEntryView;
import com.selritra.mobile.diabetes.views.INavigationBar;

/**
 * Presenter for the entry screen; as a list-model listener it is told about changes to the shared
 * logbook collection, but only OnChangesEnd does any work, and as a notification listener it
 * reacts to events 21 and 219.
 */
public class ElogEntryController extends Presenter implements
                                                   IListModelChangeListener,
                                                   INotificationListener
{
    /**
     * Returned by GetClassName.
     */
    public static final String TAG = "ElogEntryController";

    /**
     * Nulled in OnDestroy; every method that uses the view assumes the controller has not been
     * destroyed.
     */
    private IElogEntryView view;
    /**
     * Fetched from the view in OnViewLoaded, so methods that write carbs or blood glucose to it
     * (OnUpdateCarbsElement, ShowValidationMessage, the High/Low handlers) must run after the view
     * has loaded.
     */
    private IElogBgAndCarbsView bgAndCarbsView;
    /**
     * The entry being edited on screen; in edit mode it is a deep clone of originalDMElogEntry, so
     * changes stay off the stored entry until save.
     */
    public DiabetesElogEntry mCurrentDMElogEntry;
    /**
     * Set only on the edit path of SetCurrentDMElogEntry and stays null for a new entry;
     * OnCancelDialogNoButtonClick and ResetBloodGlucoseValue read null as "this is a new entry".
     */
    private DiabetesElogEntry originalDMElogEntry;
    /**
     * The entry whose carbs are shown and which the food diary opens with; it falls back to
     * mCurrentDMElogEntry when no matching carb entry is found.
     */
    public DiabetesElogEntry mCarbDMElogEntry;
    private DiabetesQueryEnricher queryEnricher;
    private ActivityTypeDAO activityTypeDAO;
    private IStringService stringService;
    private NonMedEntryReadingTypeList readingTypeList;
    private ITimeZoneProvider timeZoneProvider;
    private IFormatDataType formatDataType;
    /**
     * Last time string shown on screen, including any " Uhr" suffix; it fills the $TIME
     * placeholder in OnTimeUpdatedInfoIconClicked.
     */
    private String formattedTime;
    /**
     * Label of the activity type last shown, including a label shown only while the picker
     * scrolls; it fills $ACTIVITY_TYPE in the info messages.
     */
    private String activityTypeLabel;
    /**
     * True once the user opens the time picker or the entry's date and time are disabled. While
     * true, picking an activity type no longer moves the time, and changing the time re-derives
     * the activity type instead.
     */
    private boolean isTimeLocked;
    /**
     * Set to true when the user picks an activity type; no code here sets it back to false, so
     * from then on date and time changes keep the chosen type.
     */
    private boolean isActivityTypeChanged;
    private NotesController notesController;

    /**
     * The earlier reading this entry rechecks, found by updateRecheckState; null when there is
     * none, and the recheck message and checkbox are then hidden.
     */
    private DiabetesElogEntry parentElogEntry;

    private LogBookModelCollection logBookModelCollection;
    /**
     * Logbook model for the entry's observation day; it stays null until refreshLogBook,
     * OnChangesEnd or OnUpdateMeds assigns it, and OnUpdate dereferences it.
     */
    private LogBookModel logBookModel;
    private INotificationCenter notificationCenter;
    /**
     * Sum computed by updateInsulinView; zero makes OnInsulinElementClick open insulin entry
     * instead of the meds view.
     */
    private int insulinDose;
    private FlagManagerLookUpDTO flagManager;
    private DataAccessObjectFactory dataAccessObjectFactory;
    /**
     * Set when a meter sync is launched and cleared by the next OnUpdateMeds; while set,
     * ShowTimeSyncPopIfRequired shows no popup.
     */
    private boolean isMeterSyncPending;
    private INavigationBar navigationBar;
    /**
     * Static, so it is shared by all instances; OnSaveButtonClick sets it to true and no code here
     * clears it.
     */
    public static boolean mIsSaveButtonClicked = false;


    /**
     * OnCreate must run before SetCurrentDMElogEntry, because the new-entry path uses
     * queryEnricher, readingTypeList and the logbook collection that OnCreate sets up.
     */
    public ElogEntryController(IElogEntryView elogEntryView, DiabetesElogEntry DMElogEntry, boolean isElogEditing,
            IDateTime observationDateTime)
    {
        super(elogEntryView);
        view = elogEntryView;
        OnCreate();
        SetCurrentDMElogEntry(DMElogEntry, isElogEditing, observationDateTime);
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        // These three registrations are undone in the same order in OnDestroy; only 21 and 219
        // have handling in OnNotificationEvent, and 47 falls to the default case.
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.RegisterNotificationListener(21, this);
        notificationCenter.RegisterNotificationListener(47, this);
        notificationCenter.RegisterNotificationListener(219, this);

        stringService = mMobilePlatformFactory.CreateStringService();
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher();
        activityTypeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getActivityTypeDAO();
        timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        readingTypeList = new NonMedEntryReadingTypeList();
        // Shared collection of per-day logbook models from the elog cache; the listener added
        // below is removed again in OnDestroy and on a repeated edit.
        logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache()
                .GetLogBookModelCollection();
        logBookModelCollection.AddListModelChangeListener(this);
        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        // Persisted flags are read once here for the connect-meter prompt; the info-message
        // handlers re-read a fresh copy each time instead of using this field.
        this.flagManager = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false);
    }

    /**
     * Three cases: editing clones the given entry and keeps the original for comparison; a
     * non-null entry without editing is used directly, with no clone and no original; a null entry
     * creates a new one at observationDateTime, derives its activity type from that time and then
     * caps the time at now.
     */
    public void SetCurrentDMElogEntry(DiabetesElogEntry elogEntry, boolean isElogEditing, IDateTime observationDateTime)
    {
        if (isElogEditing)
        {
            // The first call comes from the constructor with no current entry; a non-null value
            // means the controller is being reused for another edit, so the notes controller and
            // logbook listener are reset below.
            boolean reCraeteLogBookModel = mCurrentDMElogEntry != null;
            originalDMElogEntry = elogEntry;
            // Edits go to the clone so that CompareEntity against the original can tell on save or
            // cancel whether anything changed.
            mCurrentDMElogEntry = (DiabetesElogEntry) originalDMElogEntry.DeepCloneEntity();
            mCurrentDMElogEntry.SetEditEntry(true);
            originalDMElogEntry.SetEditEntry(true);
         // Need to call OnCreate to initialize the controller again
            if(notesController != null)
            {
                // notesController is null until OnViewLoaded fetches it, so this reset only
                // happens when an entry is re-edited on a screen that has already loaded.
                notesController.OnCreate();
                notesController.OnViewLoaded();
            }
         // On a repeated edit, move the listener from the previous collection to a freshly fetched one
            if(reCraeteLogBookModel)
            {
                logBookModelCollection.RemoveListModelChangeListener(this);
                logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache()
                        .GetLogBookModelCollection();
                logBookModelCollection.AddListModelChangeListener(this);
            }
        }
        else if (elogEntry != null)
        {
            mCurrentDMElogEntry = elogEntry;
        }
        else
        {
            // The activity type is derived before the time is capped. For example, a requested
            // time of 23:30 while it is now 10:00 gets the type that fits 23:30, and only then
            // does the time become 10:00.
            mCurrentDMElogEntry = createNewEntry(observationDateTime);
            updateActivityTypeFromTime();
            clampObservationTimeToNow();
        }
    }

    private DiabetesElogEntry createNewEntry(IDateTime observationDateTime)
    {
        // The entry is built for the patient from the query enricher with 1 as the last argument;
        // the service sets the current time zone details on it.
        final DiabetesElogEntry newEntry = DiabetesElogEntryService
                .CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(observationDateTime,
                        queryEnricher.GetPatient().PatientId, 1);
        return newEntry;
    }

    /**
     * Returns whether the derived activity type differs from the one the entry had, so callers can
     * show the "activity updated" hint only when the type actually changed.
     */
    private boolean updateActivityTypeFromTime()
    {
        // Minutes since local midnight in the entry's own time zone, e.g. 07:45 gives 465, which
        // the reading-type list maps to a picker index and then to an activity type id.
        int observationMinutes = mMobilePlatformFactory.CreateCalendarAdapter(
                mCurrentDMElogEntry.GetObservationDateTime(), mCurrentDMElogEntry.GetTimeZoneId(),
                mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes()).GetMinsOfTheDay();
        int readingTypeIndex = readingTypeList.LoadSelectedReadingTypeInPickerAsPerElogTime(observationMinutes);
        int activityTypeId = readingTypeList.GetReadingTypeID(readingTypeIndex);
        boolean activityTypeUpdated = (activityTypeId != mCurrentDMElogEntry.GetActivityTypeId());
        mCurrentDMElogEntry.SetActivityTypeId(activityTypeId);
        return activityTypeUpdated;
    }

    /**
     * A future observation time is replaced with the current system time; a past or current time
     * is left unchanged.
     */
    private void clampObservationTimeToNow()
    {
        IDateTime currentSystemDateTime = mMobilePlatformFactory.CreateDateTime();
        if (mCurrentDMElogEntry.GetObservationDateTime().GetTimeInMilliseconds() > currentSystemDateTime
                .GetTimeInMilliseconds())
        {
            mCurrentDMElogEntry.SetObservationDateTime(currentSystemDateTime);
        }
    }

    public boolean IsBloodGlucoseEntry()
    {
        boolean isBloodGlucose = mCurrentDMElogEntry.GetBloodGlucose() != null;
        return isBloodGlucose;
    }

    /**
     * True only when a reading exists and is flagged as a retest; a null reading gives false
     * rather than an exception.
     */
    public boolean IsRecheckEntry()
    {
    	BloodGlucose bloodGlucose = mCurrentDMElogEntry.GetBloodGlucose();
        if (bloodGlucose != null && bloodGlucose.IsRetest())
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void OnViewLoaded()
    {
        // The base class is set up first; with no current entry (after OnDestroy, for example)
        // nothing else is touched.
        super.OnViewLoaded();
        if (mCurrentDMElogEntry == null)
        {
            return;
        }


        // The connect-meter prompt is shown at most once per flag store: if any meter is already
        // listed, the flag is set without a prompt; otherwise the prompt is shown once, except for
        // application type 2, and the flag is set either way.
        IWDObjectList bgMeterLookUpList = dataAccessObjectFactory.getBGMeterListLookUpDAO().Read(null, false);
        boolean isConnectBGMeterPopUpAlreadyShownForFirstTime = flagManager
                .GetBoolean("FLAG_IS_CONNECT_BG_METER_SHOWN_FIRST_TIME", false);
        if (bgMeterLookUpList != null && bgMeterLookUpList.Count() > 0)
        {
            flagManager.PutBoolean("FLAG_IS_CONNECT_BG_METER_SHOWN_FIRST_TIME", true);
        }
        else if (!isConnectBGMeterPopUpAlreadyShownForFirstTime)
        {
            if (mMobilePlatformFactory.GetApplicationType() != 2)
            {
                view.ShowConnectBGMeterDialog(GetString("CONNECT_BG_METER_DIALOG_HEADER_LABEL"),
                        GetString("CONNECT_BG_METER_DIALOG_BODY_LABEL"),
                        "connect_bg_meter_prompt_header",
                        "connect_bg_meter_prompt_body");
            }
            flagManager.PutBoolean("FLAG_IS_CONNECT_BG_METER_SHOWN_FIRST_TIME", true);
        }

        navigationBar = view.GetNavigationBar();
        view.CancelCurrentlyRunningTimersIfAny();
        // The notes presenter belongs to the notes subview; it is added to the component list only
        // once, since OnViewLoaded can run more than once.
        notesController = (NotesController) view.GetNotesView().GetPresenter();
        if (!IsComponentControllerAlreadyAdded(notesController))
        {
            AddToComponentControllerList(notesController);
        }
        
        // Set Title for screen
        view.SetTitle(GetString("ElogEntryView_NEW_ENTRY_TITLE"));
        
        // Setting screen default states
        view.HideTimeUpdatedInfoIcon();
        view.HideTimeUpdatedInfoMessage();
        view.HideActivityUpdatedInfoIcon();
        view.HideActivityUpdatedInfoMessage();
        
        // show activity type
        int activityTypeId = 0;
        if(mCurrentDMElogEntry.GetActivityTypeId()> 0)
        {
            if (mCurrentDMElogEntry.GetActivityTypeId() > 0)
            {
                activityTypeId = mCurrentDMElogEntry.GetActivityTypeId();
            }
        }
        bgAndCarbsView = view.GetElogBgAndCarbsView();
        bgAndCarbsView.SetBgUomLabel(AppSupportResource.GetBgUnit());
        // Keyboard type and maximum input length depend on the blood glucose unit (see
        // GetBGInputType and GetBGInputLength).
        bgAndCarbsView.SetKeyBoardTypeAndMaxInputLength(GetBGInputType(), GetBGInputLength());
        showActivityType(activityTypeId);
        SetActivityTypeList();

        // show date ,time
        updateDateTimeDisplay();

        // Meter type 0 marks a manually entered reading; it stays 0 when the entry has no reading,
        // which leaves blood glucose and time editable below if the source type allows it.
        int meterType = 0;
        hideRecheckMessage();
        if (IsBloodGlucoseEntry()) // BG Entry
        {
            meterType = mCurrentDMElogEntry.GetBloodGlucose().GetMeterType();
            if (meterType != 0)
            {
                bgAndCarbsView.ShowBgSourceIcon(meterType);
            }
            else
            {
                bgAndCarbsView.HideBgSourceIcon();
            }
           
            // A recheck parent is looked up only for readings flagged as retests or taken from a
            // meter; plain manual readings keep the recheck message hidden from the call above.
            if (IsRecheckEntry()  || meterType != 0)
            {

            	updateRecheckState();


            }

            // Only the displayed value is clamped; the stored reading keeps its value, e.g. a
            // meter-type-4 reading of 650 shows as 600.
            double bloodGlucose = clampBloodGlucose(mCurrentDMElogEntry.GetBloodGlucose());
            bgAndCarbsView.SetBloodGlucose(AppSupportResource.GetBloodGlucose(bloodGlucose, mCurrentDMElogEntry.GetBloodGlucose().GetBgCode()));
        }
       
        if (mCurrentDMElogEntry.IsEditEntry())
        {
            view.SetTitle(GetString("LBL_EDIT"));
        }

        // disable bg for non manual source
        if (!(AppSupportResource.IsRecordEditable(mCurrentDMElogEntry.GetSourceType()) && (meterType == 0)))
        {
            bgAndCarbsView.DisableBloodGlucose();
            view.DisableDateAndTime();
            isTimeLocked = true;
        }
        
        // The sync row is shown when the OTR meter is paired or any listed meter passes
        // hasSupportedBgMeter.
        if (!view.IsOTRMeterPaired() &&
            !hasSupportedBgMeter())
        {
            view.HideSyncWithMeterView();
        }
        else
        {
            view.ShowSyncWithMeterView();
        }
        
        // A new entry starts with Save disabled and gets it enabled once a blood glucose value is
        // typed (see OnBloodGlucoseEditCompleted); an edit can be saved at once.
        if(mCurrentDMElogEntry.IsEditEntry())
        {
            view.EnableAndDisableSaveButton(true);
        }
        else
        {
            view.EnableAndDisableSaveButton(false);
        }
        // Runs last because OnUpdate writes carbs into bgAndCarbsView, which is fetched earlier in
        // this method.
        refreshLogBook();
    }
    
    /**
     * When any background sync is running, only a wait dialog is shown; otherwise the pending flag
     * is set before launching, so ShowTimeSyncPopIfRequired stays quiet until OnUpdateMeds clears
     * it.
     */
    public void OnSyncWithMeterButtonClick()
    {
        if(HomeController.isAnySyncFlowGoingOn())
        {
            showSyncGoingOnDialog();
        }
        else
        {
            isMeterSyncPending = true;
            if (view.IsOTRMeterPaired())
            {
                view.LaunchOTRMeterSyncView(2, 104);
            }
            else
            {
                view.LaunchBelnovelSyncView(6, 1);
            }
        }
    }

    /**
     * A single OK button with centred text; no title is given.
     */
    private void showSyncGoingOnDialog()
    {
        String msg = GetString("background_sync_going_on_wait_text");
        IStringList arrButtonTitles = mMobilePlatformFactory.CreateStringList();
        arrButtonTitles.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(null, msg, arrButtonTitles);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowSyncGoingOnDialog(dialogAttributes);
    }

    /**
     * @return true if any listed meter is not a "OneTouch" meter and does not have status 3
     */
    private boolean hasSupportedBgMeter()
    {

        // The list is built only to be counted. For example, three listed meters, where one name
        // contains the excluded substring and one has status 3, leave one entry and give true. An
        // empty or null lookup list gives false.
        IWDObjectList supportedBgMeterList = mMobilePlatformFactory.CreateWDObjectList();
        IStringService stringService = mMobilePlatformFactory.CreateStringService();
        IWDObjectList bgMeterLookUpList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getBGMeterListLookUpDAO().Read(null, false);
        if (bgMeterLookUpList != null && bgMeterLookUpList.Count() > 0)
        {
            for (int i = 0; i < bgMeterLookUpList.Count(); i++)
            {
                BGMeterLookUpDTO bgMeterLookUpDTO = (BGMeterLookUpDTO) bgMeterLookUpList.GetItem(i);
                // if the meter name is not OneTouch and the meter status is not 3 then show sync with meter
                if(!stringService.IsContains(bgMeterLookUpDTO.Name, "OneTouch")
                   && bgMeterLookUpDTO.Status != 3)
                {
                    supportedBgMeterList.AddItem(bgMeterLookUpDTO);
                }
            }
        }
        return supportedBgMeterList.Count() > 0 ? true : false;
    }

    /**
     * Clamps to the range 20 to 600 only for meter types 4, 6 and 7, e.g. 650 becomes 600 and 15
     * becomes 20; other meter types, including manual 0, are returned unchanged.
     */
    private double clampBloodGlucose(BloodGlucose bloodGlucose)
    {
        double bloodGlucoseValue = bloodGlucose.GetBloodGlucose();
        int meterType = bloodGlucose.GetMeterType();
        if (meterType == 4 || meterType == 6
            || meterType == 7)
        {
            if (bloodGlucoseValue >= 600.0)
            {
                bloodGlucoseValue = 600.0;
            }
            else if (bloodGlucoseValue <= 20.0)
            {
                bloodGlucoseValue = 20.0;
            }
        }
        return bloodGlucoseValue;
    }

    /**
     * Unit id 1 allows three characters; any other unit allows four.
     */
    public int GetBGInputLength()
    {
        final int unitId = AppSupportResource.GetBgUnitId();
        if (unitId == 1)
        {
            return 3;
        }
        else
        {
            return 4;
        }
    }

    /**
     * Unit id 1 gets input type 1 and any other unit gets 2; the view decides what those types
     * mean.
     */
    public int GetBGInputType()
    {
        final int unitId = AppSupportResource.GetBgUnitId();
        if (unitId == 1)
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }
    
    /**
     * Changes only the shown label and the stored activityTypeLabel, not the entry; the picker
     * scroll handler relies on this to preview a type without selecting it.
     */
    private void showActivityType(int activitytypeId)
    {
        String activityTypeLabel = GetString("LBL_SELECT_ACTIVITY");
        if(activitytypeId != 0)
        {
            activityTypeLabel = activityTypeDAO.GetActivityTypeLabel(activitytypeId);
        }
        this.activityTypeLabel = activityTypeLabel;
        view.SetActivityTypeValue(activityTypeLabel);
    }

    /**
     * Formats the entry's date and time in its own time zone. The date uses a special Spanish
     * format for language "es" in country "US", and the date resource format otherwise. The time
     * gets " Uhr" only for country "DE" with a 24-hour device clock. The right arrow is disabled
     * when the date text matches today's.
     */
    private void updateDateTimeDisplay()
    {    
        LanguageLookUpDTO activeLang = LanguageSelectionController.resolveCurrentLanguage();
        String formatedDateTemp;
        String formatedDate = null;
        if (stringService.IsEqual(activeLang.LanguageCode, "es")
            && stringService.IsEqual(AppSupportResource.GetCountryCode(), "US"))
        {
            // Capitalises the first character and then drops a period that sits just before the
            // comma. For example, if the formatter returns "lun., 5 de ene", the result is "Lun, 5
            // de ene".
            formatedDateTemp = formatDataType.FormatDateTime(mCurrentDMElogEntry.GetObservationDateTime(),
                    "EEE, d 'de' MMM", mCurrentDMElogEntry.GetTimeZoneId(),
                    mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
            char firstChar = stringService.GetCharAt(formatedDateTemp, 0);
            
            String temp = firstChar+"";
            String upperfirstChar = stringService.GetUpperCaseOfString(temp);
            String capitalizedDate = upperfirstChar
                    + stringService.SubString(formatedDateTemp, 0 + 1, formatedDateTemp.length());

            // drop an abbreviation dot right before the comma
            int commaindex = stringService.IndexOf(capitalizedDate, ",");
            temp=stringService.GetCharAt(capitalizedDate,commaindex - 1)+"";
            if(stringService.IsEqual(".", temp))
            {
                formatedDate = stringService.SubString(capitalizedDate, 0, commaindex - 1)
                        + stringService.SubString(capitalizedDate, commaindex, capitalizedDate.length());
            }
            else
            {
                formatedDate = capitalizedDate;
            }
        }
        else
        {
            // Date
            formatedDate = formatDataType.FormatDateTime(mCurrentDMElogEntry.GetObservationDateTime(),
                    GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"), mCurrentDMElogEntry.GetTimeZoneId(),
                    mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
            // formatedDateTemp keeps the text used for the today check below; in the Spanish
            // branch it is the raw formatter output, before capitalisation.
            formatedDateTemp = formatedDate;
        }
        
        view.SetDateValue(formatedDate);
        String formattedTime = formatDataType.FormatDateTime(mCurrentDMElogEntry.GetObservationDateTime(),
                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());

        if(stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE")) {
            
            if(mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()){
                // Time
                view.SetTimeValue(formattedTime + " Uhr");
            } else {
                view.SetTimeValue(formattedTime);
            }
        } else {
            // Time
            view.SetTimeValue(formattedTime);
        }
        
        // Kept for the time-updated info message so that it shows exactly what the screen shows.
        this.formattedTime = formattedTime;
        
        // Today's date in the entry's time zone formatted as "MMM d, EEE"; only when the date text
        // compared with it is equal is the next-day arrow disabled.
        final String formattedDate2 = formatDataType
                .FormatDateTime(mMobilePlatformFactory.CreateDateTime(), "MMM d, EEE", 
                        mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
        if (stringService.IsEqual(formattedDate2, formatedDateTemp))
        {
            view.DisableDateRightArrow();
        }
        else
        {
            view.EnableDateRightArrow();
        }
    }

    /**
     * The CGM flag is passed to the service, which returns the parent reading this entry rechecks,
     * or null; the result is kept in parentElogEntry, which the info dialog and the recheck
     * checkbox use.
     */
    private void updateRecheckState()
    {
        boolean cgmConnected = queryEnricher.GetPatient().IsCGMConnected == 1;
        parentElogEntry = DiabetesElogEntryService.GetParentElogAndUpdateCurrentElogEntry(mCurrentDMElogEntry,
                cgmConnected);
        if (parentElogEntry != null)
        {
            showRecheckMessage();
        }
        else
        {
            hideRecheckMessage();
        }
    }

    /**
     * Needs parentElogEntry and the current reading to be non-null. It fills $BG, $unit and $time
     * in the recheck text. The unit is set only for unit ids 1 and 17 and stays null for any other
     * id. The checkbox appears only for retest type 2.
     */
    private void showRecheckMessage()
    {
        String unit = null;
        String parentBG = AppSupportResource.GetBloodGlucose(parentElogEntry.GetBloodGlucose().GetBloodGlucose(),
                parentElogEntry.GetBloodGlucose().GetBgCode());
        String parentRecheckTime = formatDataType.FormatDateTime(parentElogEntry.GetObservationDateTime(),
                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                parentElogEntry.GetTimeZoneId(), parentElogEntry.GetTimeZoneOffsetInMinutes());

        // Append the German hour suffix in 24-hour format
        PatientLookUpDTO patientLookUpDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                .GetDiabetesQueryEnricher().GetPatient();
        // The suffix here depends on the patient's CountryId being 38 and the device using a
        // 24-hour clock, whereas updateDateTimeDisplay checks country code "DE".
        if (mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
        {
            if (patientLookUpDTO != null && patientLookUpDTO.CountryId == 38)
            {
                parentRecheckTime = parentRecheckTime + " Uhr";
            }
        }
        

        mMobilePlatformFactory.CreateMutableString();
       
        // Unit
        if (mCurrentDMElogEntry.GetBloodGlucose().GetBGUnitId() == 1)
        {
            unit = GetString("BG_UNIT_MG_PER_DL");
        }
        else if (mCurrentDMElogEntry.GetBloodGlucose().GetBGUnitId() == 17)
        {
            unit = GetString("BG_UNIT_MMOL_PER_L");
        }
        String message = GetString("ElogEntryView_RECHECK_BG_MESSAGE");
        message = stringService.ReplaceAll(message, "$BG", parentBG);
        message = stringService.ReplaceAll(message, "$unit", unit);
        message = stringService.ReplaceAll(message, "$time", parentRecheckTime);
        
        view.GetElogBgAndCarbsView().ShowRecheckMessageAndInfoIcon(message);
         
        if (mCurrentDMElogEntry.GetBloodGlucose().GetBgRetestType() == 2)
        {
            view.GetElogBgAndCarbsView().ShowRecheckCheckBox();
            
        }
    }

    /**
     * Hides both the message and the checkbox, so a checkbox left over from an earlier recheck
     * state is not shown.
     */
    private void hideRecheckMessage()
    {
        view.GetElogBgAndCarbsView().HideRecheckMessageAndInfoIcon();
        view.GetElogBgAndCarbsView().HideRecheckCheckBox();
    }

    /**
     * Needs logBookModel to be set, since the carbs and insulin steps read it before OnUpdateMeds,
     * which is the only one of the three that loads it when it is null.
     */
    public void OnUpdate()
    {
        OnUpdateCarbsElement();
        updateInsulinView();
        OnUpdateMeds();
    }

    /**
     * Carbs are read for the paired activity type: ids 2, 4 and 6 map to 1, 3 and 5, so an entry
     * of type 4 shows the carbs stored under type 3. Type 12 instead matches a food entry with
     * exactly the same observation millisecond.
     */
    public void OnUpdateCarbsElement()
    {
        int entryType = 1;
        // used for carb view; use the carb entry of the paired activity type
        int activityTypeId = mCurrentDMElogEntry.GetActivityTypeId();
        if (activityTypeId == 2)
        {
            activityTypeId = 1;
        }
        else if (activityTypeId == 4)
        {
            activityTypeId = 3;
        }
        else if (activityTypeId == 6)
        {
            activityTypeId = 5;
        }
        FoodEntryModel foodEntryModel = (FoodEntryModel) logBookModel
                .GetElogEntryTypeModel(2);
        DiabetesElogEntry diabetesElogEntry = null;
        // Match with exact time stamps
        if (activityTypeId == 12)
        {
            IWDObjectList wdObjectList = foodEntryModel.GetDiabetesElogEntryItemList(activityTypeId);
            for (int i = 0; i < wdObjectList.Count(); i++)
            {
                DiabetesElogEntry dmElogEntry = (DiabetesElogEntry) wdObjectList.GetItem(i);
                if (mCurrentDMElogEntry.GetObservationDateTime().GetTimeInMilliseconds() == dmElogEntry
                        .GetObservationDateTime().GetTimeInMilliseconds())
                {
                    diabetesElogEntry = dmElogEntry;
                    break;
                }
            }
        }
        else
        {
            diabetesElogEntry = foodEntryModel.GetElogEntryItem(entryType, activityTypeId);
        }
        
      // With no matching carb entry, the current entry is the one the food diary opens with and
      // the carbs field is cleared.
      if (diabetesElogEntry != null && diabetesElogEntry.GetCarbs() != null)
        {
            mCarbDMElogEntry = diabetesElogEntry;
            // Application type 6 shows total calories cut to an int, e.g. 245.9 becomes "245";
            // other types show the carb value.
            if(mMobilePlatformFactory.GetApplicationType() == 6)
            {
                String totalCalories = stringService.GetStringValueOfInt((int) diabetesElogEntry.GetTotalCalories());
                bgAndCarbsView.SetCarbsTaken(totalCalories);
            }
            else
            {
                String carbs = stringService.GetStringValueOfInt(diabetesElogEntry.GetCarbs().GetCarbValue());
                bgAndCarbsView.SetCarbsTaken(carbs); 
            }
        }
        else
        {
            mCarbDMElogEntry = mCurrentDMElogEntry;
            bgAndCarbsView.SetCarbsTaken("");
        }
    }

    /**
     * Clearing the pending flag here means the first logbook refresh after a meter sync re-enables
     * the timestamp popup.
     */
    public void OnUpdateMeds()
    {
        if(isMeterSyncPending)
        {
            isMeterSyncPending = false;
        }
        
        if (logBookModel == null)
        {
            // When no model is assigned yet, the UTC date without time is used as the start and a
            // 24-hour span (86,400,000 ms) is loaded from it.
            final ICalendarAdapter logBookDateAdapter = mMobilePlatformFactory.CreateCalendarAdapter(null,
                    "UTC", 0);
            final IDateTime startTime = logBookDateAdapter.GetDateWithOutTime();
            IDateTime endTime = mMobilePlatformFactory.CreateDateTime(startTime.GetTimeInMilliseconds() +
                                                                      86400000L);
            logBookModelCollection.LoadLogBookModel(startTime, endTime);
            logBookModel = logBookModelCollection.GetLogBookModel(startTime);
        }
        // A count above zero is shown as text; zero or less hides the count.
        int noofdoneMeds = logBookModel.GetNoOfMedAdministrationDone();
        if(noofdoneMeds>0)
        {
            String taken_meds_text = mMobilePlatformFactory.CreateMutableString().AppendInt(noofdoneMeds).ReturnString();
            view.ShowMedicationCount(taken_meds_text);
        }
        else
        {
            view.HideMedicationCount();
        }
    }

    /**
     * Shown only when the insulin feature is on and a short-acting insulin medication exists. The
     * dose is summed from tagged administrations whose slot maps to the entry's paired activity
     * type, e.g. type 4 pairs to 3, which slot 2 maps to.
     */
    private void updateInsulinView()
    {
        if(AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.INSULIN) && queryEnricher.IsShortActingInsulinMedAvailable() )
        {
            int activityType =mCurrentDMElogEntry.GetActivityTypeId();
            if (activityType == 2)
            {
                activityType = 1;
            }
            else if (activityType == 4)
            {
                activityType = 3;
            }
            else if (activityType == 6)
            {
                activityType = 5;
            }
            // Reset on every call so repeated updates do not add up; the int cast is applied after
            // each addition, so doses of 1.5 and 1.5 give 1 and then 2, not 3.
            insulinDose = 0;
            InsulinEntryModel insulinEntryModel =(InsulinEntryModel) logBookModel.GetElogEntryTypeModel(3);
            if(insulinEntryModel != null)
            {
                IWDObjectList wdObjectList =insulinEntryModel.GetElogEntryItemList(0);
                for(int i=0;i<wdObjectList.Count();i++)
                {
                    LogBookItem taggedInsulinices = (LogBookItem) wdObjectList.GetItem(i);
                    int taggedActivityType =mapMedAdminSlotToActivityType(taggedInsulinices.taggedMedAdministration.GetMedAdminSlot());
                    if(taggedActivityType == activityType)
                    {
                        insulinDose = (int) (insulinDose + taggedInsulinices.taggedMedAdministration.GetValue()); 
                    }
                }
            }
           
            if(insulinDose > 0)
            {
                String insulintaken = stringService.GetStringValueOfInt(insulinDose);
                view.ShowInsulinView(insulintaken);
            }
            else
            {
                view.ShowInsulinView("");
            }
        }
        else
        {
            view.HideInsulinView();
        }
    }



    /**
     * Runs when the logbook collection finishes a batch of changes. With no model yet, the day key
     * is built by formatting the observation date in the entry's own zone as MM/dd/yyyy and
     * parsing it back as UTC midnight. A late-evening reading in a zone behind UTC therefore keys
     * to its local day, not the next UTC day.
     */
    @Override
    public void OnChangesEnd()
    {
        if (logBookModel == null)
        {
            IDateTime observationDateTime = mCurrentDMElogEntry.GetObservationDateTime();
            int offset = mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes();
            String olsonId = mCurrentDMElogEntry.GetTimeZoneId();
            final String dateStr = formatDataType.FormatDateTime(observationDateTime,
                    "MM/dd/yyyy", olsonId, offset);
            IDateTime convertedDateTime = formatDataType.FormatStringToDateTime(dateStr,
                    "MM/dd/yyyy", "UTC", 0);
            logBookModel = logBookModelCollection.GetLogBookModel(convertedDateTime);
        }
        OnUpdate();
    }


    /**
     * Uses the same day key as OnChangesEnd: year, month and day from the entry's local calendar
     * are copied onto a UTC adapter and the time is dropped, so the lookup ignores the hour and
     * the time zone.
     */
    private void refreshLogBook()
    {
        final ICalendarAdapter observationDateAdapter =
            mMobilePlatformFactory.CreateCalendarAdapter(mCurrentDMElogEntry.GetObservationDateTime(),
                    mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
        final ICalendarAdapter logBookModelDateAdapter =
            mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);

        logBookModelDateAdapter.SetMonth(observationDateAdapter.GetMonth());
        logBookModelDateAdapter.SetDayOfMonth(observationDateAdapter.GetDayOfMonth());
        logBookModelDateAdapter.SetYear(observationDateAdapter.GetYear());

        final IDateTime startTime = logBookModelDateAdapter.GetDateWithOutTime();
        final IDateTime endTime = mMobilePlatformFactory.CreateDateTime(startTime.GetTimeInMilliseconds() +
                                                                        86400000L);

        // Get logbook model for the current observation date
        logBookModel = logBookModelCollection.GetLogBookModel(startTime);

        if (logBookModel != null && logBookModel.IsModelReady())
        {
            // logBookModel is already ready
            // populate all logbook model view with logbook
            OnUpdate();
        }
        else
        {
            // The one-day range is loaded; OnChangesEnd, the listener callback, is then the path
            // that calls OnUpdate.
            logBookModelCollection.LoadLogBookModel(startTime, endTime);
        }

    }

    /*
     * Shows the information dialog for a blood glucose recheck
     */
    public void OnRecheckInfoIconClick()
    {
        // Needs the current reading and parentElogEntry to be non-null, since both are
        // dereferenced below. $bgUom is replaced everywhere, while $FN, $BG and $time replace only
        // their first occurrence.
        String message = GetString("ElogEntryView_NOTIFICATION_085_MESSAGE");
        String unit = null;
        String mandatoryNotificationMessage;

        if (mCurrentDMElogEntry.GetBloodGlucose().GetBGUnitId() == 1)
        {
            unit = GetString("BG_UNIT_MG_PER_DL");
        }
        else if (mCurrentDMElogEntry.GetBloodGlucose().GetBGUnitId() == 17)
        {
            unit = GetString("BG_UNIT_MMOL_PER_L");
        }
        String bodyMessage = stringService.ReplaceAll(message, "$bgUom", unit);

        // For retest type 2 the body is rebuilt from the other message, so the text built above is
        // discarded.
        if (mCurrentDMElogEntry.GetBloodGlucose().GetBgRetestType() == 2)
        {
            mandatoryNotificationMessage = GetString("ElogEntryView_NOTIFICATION_086_MESSAGE");
            bodyMessage = stringService.ReplaceAll(mandatoryNotificationMessage, "$bgUom", unit);
        }

        // Step1- Replace $FN with First Name
        PatientLookUpDTO patient = queryEnricher.GetPatient();
        // The placeholder searched for is itself looked up through GetString, so the token matched
        // is whatever that resource returns.
        bodyMessage = StringResource.replaceFirst(bodyMessage, GetString("$FN"),
                patient.FirstName);

        // Step2- Replace $BG with Blood Glucose Value
        BloodGlucose parentBloodGlucose = parentElogEntry.GetBloodGlucose();
        double bloodGlucoseValue = parentBloodGlucose.GetBloodGlucose();
        String parentBloodGlucoseTime = mMobilePlatformFactory.CreateFormatDataType().FormatDateTime(
                parentBloodGlucose.GetObservationDateTime(),
                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"),
                parentBloodGlucose.GetTimeZoneId(), parentBloodGlucose.GetTimeZoneOffsetInMinutes());
        // A null patient skips the suffix here, but the $FN step above has already read
        // patient.FirstName.
        if (patient != null && patient.CountryId == 38
            && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours())
        {
            parentBloodGlucoseTime = parentBloodGlucoseTime + " Uhr";
        }
        bodyMessage = StringResource.replaceFirst(bodyMessage, GetString("$BG"),
                AppSupportResource.GetBloodGlucose(bloodGlucoseValue, parentBloodGlucose.GetBgCode()));
        
        // Step3- Replace $time with the parent reading time
        bodyMessage = StringResource.replaceFirst(bodyMessage, GetString("$time"),
                parentBloodGlucoseTime);

        String title = GetString("ElogEntryView_LBL_RECHECK");
        // No button list is given; the dialog is closed with the cross image and renders its body
        // as HTML.
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes(title, bodyMessage, null);
        dialogAttributes.setContentTypeToHtml(true);
        dialogAttributes.SetCrossImageToBeVisible(true);
        view.ShowRecheckInformationDialog(dialogAttributes);
    }

    /**
     * Links the reading to the parent found by updateRecheckState; the checkbox is shown only
     * after a parent has been found, which keeps parentElogEntry non-null here.
     */
    public void OnRecheckCheckBoxChecked()
    {
        if (mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            mCurrentDMElogEntry.GetBloodGlucose().SetParentEntryId(parentElogEntry.GetEntryId());
        }
    }

    /**
     * Clearing the parent id unlinks the reading from the earlier one; an entry with no reading is
     * left unchanged.
     */
    public void OnRecheckCheckBoxUnChecked()
    {
        if (mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            mCurrentDMElogEntry.GetBloodGlucose().SetParentEntryId(null);
        }
    }

    /**
     * Feedback is needed only when the rules say it applies and it has not been shown for this
     * reading yet; if a domain object is missing, the result stays false.
     */
    private boolean needsBloodGlucoseFeedback(DiabetesElogEntry entry)
    {
        int cgmConnected = queryEnricher.GetPatient().IsCGMConnected;
        BloodGlucoseFeedback bloodGlucoseFeedback;
        bloodGlucoseFeedback = new BloodGlucoseFeedback(entry.GetBloodGlucose(),
                cgmConnected == 1 ? true : false);
        boolean needFeedback = false;
        try
        {
            needFeedback = bloodGlucoseFeedback.IsFeedbackApplicable()
                           && !entry.GetBloodGlucose().IsFeedbackShown();
        }
        catch(DomainObjectNotFoundException e)
        {
            //Do Nothing
        }
        return needFeedback;
    }

    /**
     * Order of steps: hypo/hyper check, re-parse the typed value, copy notes, skip saving when
     * nothing changed, maybe prompt for an app rating, run feedback. For a new entry it then sends
     * the reading to the rules and moves to the next feedback message.
     */
    public void OnSaveButtonClick()
    {
        if (this.mCurrentDMElogEntry == null)
        {
            return;
        }
        
        mIsSaveButtonClicked = true;
        
        boolean hypo = false;
        boolean hyper = false;
        int cgmConnected = queryEnricher.GetPatient().IsCGMConnected == 1 ? 1
                : 0;
        if (this.mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            // Targets are read for the reading's patient, and hypo/hyper are judged on the reading
            // stored before the typed text is parsed below; a hypo reading posts notification 318
            // at once.
            BGTargetContainer bgTargetContainer = DiabetesDataReaderFactoryLocator
                    .GetDiabetesDataReaderFactory().GetBGTargetDataReader()
                    .GetBGTargetContainer(this.mCurrentDMElogEntry.GetBloodGlucose().GetPatientId());
            hypo = this.mCurrentDMElogEntry.GetBloodGlucose().IsHypo(bgTargetContainer);
            hyper = this.mCurrentDMElogEntry.GetBloodGlucose().IsHyper(bgTargetContainer);
            if (hypo)
            {
                notificationCenter.PostNotification(318, null);
            }
        }

        // Passing the stored code lets a High or Low reading re-parse as 600 or 20 instead of from
        // the displayed text.
        short bgCode = 0;
        if (mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            bgCode = mCurrentDMElogEntry.GetBloodGlucose().GetBgCode();
        }

        String bgValue = bgAndCarbsView.GetBGData();
        boolean checkBgRetest = true;
        // true is passed as isValueChanged, so an invalid value clears the reading and shows the
        // error dialog before this method returns.
        boolean isBGInputValid = OnBloodGlucoseEditCompleted(bgValue, checkBgRetest, bgCode);
        if (!isBGInputValid)
        {
            return;
        }

        // The notes controller is pointed at the current entry, which a repeated edit may have
        // replaced, before the free-text note is copied into it.
        if (notesController.mCurrentElogEntry != mCurrentDMElogEntry)
        {
            notesController.mCurrentElogEntry = mCurrentDMElogEntry;
        }
        notesController.SetFreeTextNote();

        // An edit with no field changes and no pending feedback just closes the screen, and so
        // does a new entry with nothing in it; neither case reaches the rating or feedback steps.
        if (mCurrentDMElogEntry.IsEditEntry())
        {
            if (originalDMElogEntry.CompareEntity(mCurrentDMElogEntry)
                    && !needsBloodGlucoseFeedback(mCurrentDMElogEntry))
            {
                view.RemoveElogView();
                return;
            }
        }
        else if (DiabetesElogEntryService.IsDMElogEntryEmpty(mCurrentDMElogEntry))
        {
            view.RemoveElogView();
            return;
        }


        IWDObjectList appRatingFeatureList = null;
        RatingFeatureLookUpDTO appRatingFeatureLookUpDTO = null;
        RatingFeatureItemDTO appRatingFeatureItemDTO = null;
        // The rating prompt is considered only for a blood glucose entry with the feature on, a
        // reading that is neither hypo nor hyper, and no CGM.
        if (mCurrentDMElogEntry.GetBloodGlucose() != null && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.APP_RATING) &&
            !hypo && !hyper && cgmConnected == 0)
        {
            appRatingFeatureList = dataAccessObjectFactory.getRatingFeatureListLookUpDAO().Read(null, false);

            // Looks for the item with feature id "7". When it is found, both variables hold the
            // matching pair; otherwise they hold the last ones visited, and they stay null only
            // when the list is empty.
            ratingFeatureSearch:
            for (int outerLoopCntr = 0; outerLoopCntr < appRatingFeatureList.Count(); outerLoopCntr++)
            {
                appRatingFeatureLookUpDTO = (RatingFeatureLookUpDTO) appRatingFeatureList.GetItem(outerLoopCntr);
                
                for (int innerLoopCntr = 0; innerLoopCntr < appRatingFeatureLookUpDTO.AppRatingFeatureList
                        .Count(); innerLoopCntr++)
                {
                    appRatingFeatureItemDTO = (RatingFeatureItemDTO) 
                            appRatingFeatureLookUpDTO.AppRatingFeatureList.GetItem(innerLoopCntr);
                    
                    if (stringService.IsEqual(appRatingFeatureItemDTO.FeatureID, 
                            stringService.GetStringValueOfInt(7)))
                    {
                        break ratingFeatureSearch;
                    }
                }
            }
            AppRatingRequestDAO reqDAO = dataAccessObjectFactory.getAppRatingRequestDAO();
            IWDObjectList recordList = reqDAO.GetAllRecords();
            if (recordList != null && recordList.Count() > 0)
            {
                // Sort the records and check the last one to decide whether to show the rating dialog
                IWDObjectList sortedRecordList = view.GetBaseController().sort(recordList, 0, recordList.Count() - 1);
                AppRatingRequestDTO dto = (AppRatingRequestDTO) sortedRecordList.GetItem(sortedRecordList.Count() - 1);
                // Status 0 posts the prompt notification immediately, without checking any
                // interval.
                if (dto.PromptStatus == 0)
                {
                    BaseController.AppRatingFeatureID = stringService
                            .GetStringValueOfInt(7);
                    notificationCenter.PostNotification(252, null);
                }
                else if (appRatingFeatureLookUpDTO != null && appRatingFeatureItemDTO != null)
                {
                    // The threshold is the prompted time plus an interval chosen by status: 1 uses
                    // the rate-us interval, 2 the item's snooze duration, and any other status the
                    // no-thanks interval.
                    long presentTimeInMillis = mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
                    long timeInMillis = 0L;
                    if (dto.PromptStatus == 1)
                    {
                        timeInMillis = view.GetBaseController().GetDateTimeInMilliesForRateNow(
                                dto.PromptedDateTime.UnixTimeStampInMillis, dto.PromptedDateTime.TimeZoneOffsetInMins,
                                dto.PromptedDateTime.OlsonId, appRatingFeatureLookUpDTO.RateUsIntervalInDays);
                    }
                    else if (dto.PromptStatus == 2)
                    {
                        timeInMillis = view.GetBaseController().GetDateTimeInMilliesForLater(
                                dto.PromptedDateTime.UnixTimeStampInMillis, dto.PromptedDateTime.TimeZoneOffsetInMins,
                                dto.PromptedDateTime.OlsonId, appRatingFeatureItemDTO.SnoozedDurationInDays);
                    }
                    else
                    {
                        timeInMillis = view.GetBaseController().GetDateTimeInMilliesForNoThanks(
                                dto.PromptedDateTime.UnixTimeStampInMillis, dto.PromptedDateTime.TimeZoneOffsetInMins,
                                dto.PromptedDateTime.OlsonId, appRatingFeatureLookUpDTO.NoThanksIntervalInDays);
                    }

                    // The prompt is posted once the threshold has passed and either no record
                    // exists for feature "7" or that record's status is not 1.
                    AppRatingRequestDTO requestDTO = reqDAO.GetRecord(stringService
                            .GetStringValueOfInt(7));
                    if ((requestDTO == null && presentTimeInMillis > timeInMillis)
                        || requestDTO != null && requestDTO.PromptStatus != 1
                        && presentTimeInMillis > timeInMillis)
                    {
                        BaseController.AppRatingFeatureID = stringService
                                .GetStringValueOfInt(7);
                        notificationCenter.PostNotification(252, null);
                    }
                }
            }
            else
            {
                // With no rating records at all, the prompt is posted directly.
                BaseController.AppRatingFeatureID = stringService
                        .GetStringValueOfInt(7);
                notificationCenter.PostNotification(252, null);
            }
        }
        // Read before the feedback flow runs; the steps after it are skipped if the controller is
        // being destroyed, because OnDestroy nulls mCurrentDMElogEntry and the view.
        boolean isEditMode = mCurrentDMElogEntry.IsEditEntry();
        CallFeedBack();
        if (!IsDestroying()) {
        	
        	 if(!isEditMode) {
        		
        		 if(mCurrentDMElogEntry.GetBloodGlucose() != null)
        		 {
        			 sendEntryToRules();
        		 }
        		
        		 // Only new entries move the feedback sequence on; the visitor's current message
        		 // is expected to be a sequence message, and its next message is visited.
        		 FeedBackSequenceMessage feedBackSequenceMessage = 
        				(FeedBackSequenceMessage)view.GetFeedBackMessageVisitor().GetCurrentMessage();
        		 feedBackSequenceMessage.GetNextMessage().Accept(view.GetFeedBackMessageVisitor());
        	 }
        }
    }

    /**
     * Posts notification 335 with a dictionary holding the rule ids 1, 16 and 13 under
     * "Rules_List" and the current entry under "Elog_Data".
     */
    private void sendEntryToRules()
    {
        IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        IStringWDObjectDictionary dictionary = mobilePlatformFactory.CreateStringWDObjectDictionary();
        IIntList ruleList = mobilePlatformFactory.CreateIntList();
        ruleList.AddItem(1);
        ruleList.AddItem(16);
        ruleList.AddItem(13);
        dictionary.AddItem("Rules_List", ruleList);
        dictionary.AddItem("Elog_Data", mCurrentDMElogEntry);
        mobilePlatformFactory.GetNotificationCenter()
                .PostNotification(335, dictionary);
    }

    /**
     * While onboarding is incomplete and it handles the skip, the flow moves to its next step and
     * the entry is left as it is. Otherwise a non-empty entry that differs from the original goes
     * through OnCancelDialogNoButtonClick, and any other entry just closes the screen.
     */
    public void OnCancelButtonClick()
    {
        OnboardingFlowManager sOnboardingFlowManager = BaseController.sOnboardingFlowManager;
        if (!sOnboardingFlowManager.IsOnboardingComplete())
        {
            if (sOnboardingFlowManager.OnElogEntrySkip())
            {
                sOnboardingFlowManager.NavigateToNextStep();
                return;
            }
        }
        notesController.SetFreeTextNote();
        if (!DiabetesElogEntryService.IsDMElogEntryEmpty(mCurrentDMElogEntry)
                && !mCurrentDMElogEntry.CompareEntity(originalDMElogEntry))
        {
            OnCancelDialogNoButtonClick();
        }
        else
        {
            view.RemoveElogView();
        }

    }

    /**
     * A null original means a new entry, whose stored copy is removed before the screen closes; an
     * edited entry is closed without changes to storage.
     */
    public void OnCancelDialogNoButtonClick()
    {
        if (originalDMElogEntry == null)
        {
            RemoveEntry();
        }
        view.RemoveElogView();
    }


    /**
     * The service returns the deleted form of the entry; only when it exists is the local row
     * deleted and that form queued to the server. A missing domain object is ignored.
     */
    public void RemoveEntry()
    {
        DiabetesElogEntry deletedElogEntry;
        try
        {
            deletedElogEntry = DiabetesElogEntryService.GetDeletedEntryForElogEntryId(mCurrentDMElogEntry.GetEntryId());
            if (deletedElogEntry != null)
            {
                DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getELOGEntryDAO()
                        .DeleteELOGEntryById(mCurrentDMElogEntry.GetEntryId());
                
                // Send the deleted entry to the server
                IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
                IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mobilePlatformFactory
                        .GetNetworkTaskHandler().GetNetRequestQueuer();
                diabetesNetRequestQueuer.SendElogEntryToServer(deletedElogEntry);
            }
        }
        catch (DomainObjectNotFoundException domainObjectNotFoundException)
        {
        }
    }

    /**
     * Parses the typed value into the entry's reading and returns false when it is invalid. Code 2
     * forces "600" with an actual value of 601, and code 1 forces "20" with 19. Save is enabled
     * only for non-empty text. A zero value removes the reading, and a changed value replaces it
     * with a new BloodGlucose.
     */
    public boolean OnBloodGlucoseEditCompleted(String bgValueString, boolean isValueChanged, short bgCode)
    {
        double bgValue = 0;
        double actualBgValue = 0;
        if(bgCode == 2)
        { 
           actualBgValue = 601.0; 
           bgValueString = "600";
        }
        else if(bgCode == 1)
        { 
            actualBgValue = 19.0;
            bgValueString = "20";
        }
        
        int bloodGlucoseStringLength = stringService.GetStringLength(bgValueString);
        if (bloodGlucoseStringLength > 0)
        {
            view.EnableAndDisableSaveButton(true);
            
        }
        else
        {
            view.EnableAndDisableSaveButton(false);
        }
        boolean result = true;
        try
        {
            final BloodGlucose bloodGlucose = mCurrentDMElogEntry.GetBloodGlucose();
            if (bloodGlucose != null)
            {
                final double origBloodGlucoseValue = mCurrentDMElogEntry.GetBloodGlucose().GetBloodGlucose();
                if(bgCode != 0)// For LowBG/HighBG case
                {
                    // For High and Low the fixed string is parsed as a plain number, so unit
                    // conversion is skipped.
                    bgValue = stringService.ParseDouble(bgValueString);
                }
                else
                {
                    // A meter reading keeps its stored value whatever text is on screen, so only
                    // manual readings are re-parsed.
                    if(bloodGlucose.GetMeterType() == 0) // 0 : Manual meter type
                    {
                        bgValue = AppSupportResource.GetBloodGlucose(bgValueString);
                    }
                    else
                    {
                        bgValue = origBloodGlucoseValue;
                    }
                }

                // Default the actual value to the parsed value
                
                if(actualBgValue == 0)
                {
                actualBgValue = bgValue;
                }

                if (bgValue == 0)
                {
                    mCurrentDMElogEntry.SetBloodGlucose(null);
                }
                else
                {
                    // The reading is rebuilt only when the value changed; the new object copies
                    // patient, time, creator, zone and activity from the old one, keeps its
                    // external and parent ids, and stamps the entry time as now. A code change
                    // alone with the same value, such as a typed 600 followed by High, leaves the
                    // stored reading as it was.
                    if (origBloodGlucoseValue != bgValue)
                    {
                        final int bgUnitId = AppSupportResource.GetBgUnitId();
                        final IDateTime oldObservationDateTime = bloodGlucose.GetObservationDateTime();
                        final BloodGlucose newBloodGlucose = 
                                new BloodGlucose(bloodGlucose.GetPatientId(), 
                                        oldObservationDateTime,
                                        bloodGlucose.GetCreatedBy(), 
                                        1, 
                                        bloodGlucose.GetTimeZoneOffsetInMinutes(), 
                                        bloodGlucose.GetTimeZoneId(), 
                                        bloodGlucose.GetActivityTypeId(), 
                                        bgValue, 
                                        bgUnitId);
                        newBloodGlucose.SetActualBloodGlucose(actualBgValue);
                        newBloodGlucose.SetBgCode(bgCode);
                        newBloodGlucose.SetEntryId(mCurrentDMElogEntry.GetEntryId());
                        newBloodGlucose.SetExternalEntryId(bloodGlucose.GetExternalEntryId() == null ? mMobilePlatformFactory
                                .GetUUIDGenerator().GetRandomUUID() : bloodGlucose.GetExternalEntryId());
                        newBloodGlucose.SetParentEntryId(bloodGlucose.GetParentEntryId());
                        newBloodGlucose.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());
                        newBloodGlucose.SetEditEntry(mCurrentDMElogEntry.IsEditEntry());


                        mCurrentDMElogEntry.SetBloodGlucose(newBloodGlucose);
                    }
                }
            }
            else
            {
                // With no reading yet, one is created; its false result is returned at once, so
                // updateRecheckState is skipped.
                boolean isBloodGlucoseCreated = createBloodGlucoseFromInput(bgValueString, actualBgValue, isValueChanged, bgCode);
                if(!isBloodGlucoseCreated)
                {
                    return result = false;
                }
            }

            // Re-runs the recheck lookup, since a new or changed reading can link to a different
            // parent or to none.
            updateRecheckState();


        }
        catch (InvalidDataException e)
        {


            // The High/Low buttons pass false here, so a parse failure from them returns false
            // without clearing the reading or showing the error.
            if (isValueChanged)
            {
                mCurrentDMElogEntry.SetBloodGlucose(null);
                OnInvalidBloodGlucoseInput();
            }
            result = false;
        }

        return result;
    }

    /**
     * Stores 600 with code 2 through the edit path, then shows the coded display text; the return
     * value is not checked.
     */
    public void OnHighBgButtonTapped()
    {
        boolean isBgValueChanged = false;
        short bgCode = 2;
        OnBloodGlucoseEditCompleted("600",
                isBgValueChanged, bgCode);
        bgAndCarbsView.SetBloodGlucose(AppSupportResource
                .GetBloodGlucose(600.0, bgCode));
    }

    /**
     * Stores 20 with code 1 through the edit path, then shows the coded display text.
     */
    public void OnLowBgButtonTapped()
    {
        boolean isBgValueChanged = false;
        short bgCode = 1;
        OnBloodGlucoseEditCompleted("20",
                isBgValueChanged, bgCode);
        bgAndCarbsView.SetBloodGlucose(AppSupportResource
                .GetBloodGlucose(20.0, bgCode));
    }

    /**
     * A coded reading gives 600 or 20 whatever the text says; otherwise the text is converted by
     * AppSupportResource.
     */
    public double GetBgDoubleValueSet(String bgValue)
    {
        if (mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            if (mCurrentDMElogEntry.GetBloodGlucose().GetBgCode() == 2)
            {
                return 600.0;
            }
            else if (mCurrentDMElogEntry.GetBloodGlucose().GetBgCode() == 1)
            {
                return 20.0;
            }
        }
        return AppSupportResource.GetBloodGlucose(bgValue);
    }

    /**
     * Returns false when it has handled the delete itself, i.e. when a High/Low reading is cleared
     * by blanking the field and re-running the edit with code 0; true lets the view delete
     * normally.
     */
    public boolean OnBgValueDelete()
    {
        if (mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            if (mCurrentDMElogEntry.GetBloodGlucose().GetBgCode() != 0)
            {
                // When user deletes a Low/High BG value, the blood glucose is removed from the entry
                bgAndCarbsView.SetBloodGlucose("");
                OnBloodGlucoseEditCompleted("", false, (short) 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a new blood glucose for the entry from the typed value.
     *
     * @param bloodGlucoseValueString
     * @return false if the value is invalid
     */
    private boolean createBloodGlucoseFromInput(String bloodGlucoseValueString, double actualBgValue,
            boolean isBloodGlucoseChanged, short bgCode)
    {

        // when user inputs a new bloodGlucose, create a new bloodglucose
        final IDateTime currentDateTime = mMobilePlatformFactory.CreateDateTime();
        final IStringService stringService = mMobilePlatformFactory.CreateStringService();
        PatientLookUpDTO dmPatientLookUpDTO = queryEnricher.GetPatient();
        // The creator is stored as the patient id in string form.
        final String createdBy = stringService.GetStringValueOfLong(dmPatientLookUpDTO.PatientId);
        if (this.stringService.GetStringLength(bloodGlucoseValueString) > 0)
        {
            BloodGlucose newEntryBloodGlucose;
            try
            {
                // Coded readings parse the fixed string directly, while manual input goes through
                // AppSupportResource, which can throw InvalidDataException.
                double bloodGlucoseValue = bgCode != 0 ? this.stringService
                        .ParseDouble(bloodGlucoseValueString) : AppSupportResource
                        .GetBloodGlucose(bloodGlucoseValueString);
                if (actualBgValue == 0)
                {
                    actualBgValue = bloodGlucoseValue;
                }
                final IDateTime observationDateTime = mCurrentDMElogEntry.GetObservationDateTime();
                newEntryBloodGlucose =
                    new BloodGlucose(dmPatientLookUpDTO.PatientId, observationDateTime, createdBy,
                            1, mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes(),
                            mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetActivityTypeId(),
                            bloodGlucoseValue, AppSupportResource.GetBgUnitId());
                newEntryBloodGlucose.SetActualBloodGlucose(actualBgValue);
                newEntryBloodGlucose.SetBgCode(bgCode);
                newEntryBloodGlucose.SetEntryDateTime(currentDateTime);
                newEntryBloodGlucose.SetEditEntry(mCurrentDMElogEntry.IsEditEntry());
            }
            catch(InvalidDataException e)
            {
                if (isBloodGlucoseChanged)
                {
                    mCurrentDMElogEntry.SetBloodGlucose(null);
                    OnInvalidBloodGlucoseInput();
                }
                // Invalid BG input... return false;
                return false;
            }
            // Each created reading gets a fresh random UUID as its external id; rebuilt readings
            // in OnBloodGlucoseEditCompleted keep their existing one.
            newEntryBloodGlucose.SetExternalEntryId(mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID());
            mCurrentDMElogEntry.SetBloodGlucose(newEntryBloodGlucose);
        }
        return true; 
    }
    /**
     * Resets the input before showing a failure dialog with the given message, an empty title and
     * one OK button.
     */
    public void ShowValidationMessage(String message)
    {
        bgAndCarbsView.ResetBloodGlucoseItem();
        IStringList arrButtonTitles = mMobilePlatformFactory.CreateStringList();
        arrButtonTitles.AddItem(GetString("global_label_OK"));
        String title = "";
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes(title, message, arrButtonTitles);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowInvalidBloodGlucoseError(dialogAttributes);
    }
    
    /**
     * The error text is built by the service from the base message and the current unit id, so it
     * can state the range for that unit.
     */
    public void OnInvalidBloodGlucoseInput()
    {
        bgAndCarbsView.ResetBloodGlucoseItem();
        String message = DiabetesElogEntryService.GetBgValidationErrorMessage(
                GetString("MSG_ERROR_VALID_BG"), AppSupportResource.GetBgUnitId());
        IStringList arrButtonTitles = mMobilePlatformFactory.CreateStringList();
        arrButtonTitles.AddItem(GetString("global_label_OK"));
        String title = "";
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .CreateDialogAttributes(title, message, arrButtonTitles);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowInvalidBloodGlucoseError(dialogAttributes);
    }

    /**
     * A new entry loses its reading. An edited entry whose original had a reading gets a fresh
     * clone of it back, while the current activity type and time are saved first and restored
     * after, so only the reading reverts. If the original had no reading, the current reading is
     * left as is and the field is shown blank.
     */
    public void ResetBloodGlucoseValue()
    {
        bgAndCarbsView.ResetBloodGlucoseItem();
        String originalBgValue = "";
        if (originalDMElogEntry == null)
        {
            mCurrentDMElogEntry.SetBloodGlucose(null);
        }
        else
        {
            if (originalDMElogEntry.GetBloodGlucose() != null)
            {
                originalBgValue = AppSupportResource.GetBloodGlucose(originalDMElogEntry.GetBloodGlucose()
                        .GetBloodGlucose(), originalDMElogEntry.GetBloodGlucose().GetBgCode());
                int activityTypeId = mCurrentDMElogEntry.GetActivityTypeId();
                final IDateTime oldObservationDateTime = mCurrentDMElogEntry.GetObservationDateTime();
                mCurrentDMElogEntry.SetBloodGlucose(((DiabetesElogEntry) originalDMElogEntry.DeepCloneEntity()).GetBloodGlucose());
                mCurrentDMElogEntry.SetActivityTypeId(activityTypeId);
                mCurrentDMElogEntry.SetObservationDateTime(oldObservationDateTime);

                // For feedback
                mCurrentDMElogEntry.GetBloodGlucose().SetFeedbackShown(false);
            }
        }
        
        updateRecheckState();
        
        bgAndCarbsView.SetBloodGlucose(originalBgValue);
    }

    /**
     * Opens the picker at the index of the entry's current activity type.
     */
    public void SetActivityTypeList()
    {
        view.HideVirtualKeyBoard();
        view.ShowActivityTypePicker(readingTypeList.GetReadingTypeLabelList(),
                readingTypeList.GetReadingTypeIndex(mCurrentDMElogEntry.GetActivityTypeId()));
    }

    /**
     * Only previews the label while scrolling; the entry's type changes only in the done handler.
     */
    public void OnReadingTypePickerScroll(int value)
    {
        int readingTypeId = readingTypeList.GetReadingTypeID(value);
        showActivityType(readingTypeId);
    }

    /**
     * Picking the type the entry already has does nothing. Otherwise the type is stored, and if
     * the time is not locked the time moves to the type's average meal time, e.g. 480 minutes adds
     * 28,800,000 ms to the base date. The reading is then marked with source type 1 and its
     * feedback reset.
     */
    public void OnReadingTypePickerDoneButtonClick(int value)
    {

        int activityType = 0;
        if (readingTypeList != null)
        {
            activityType = readingTypeList.GetReadingTypeID(value);
        }
        if (mCurrentDMElogEntry != null && activityType == mCurrentDMElogEntry.GetActivityTypeId())
        {
            return;
        }
        view.HideActivityUpdatedInfoMessage();
        view.HideActivityUpdatedInfoIcon();
        view.HideTimeUpdatedInfoIcon();
        view.HideTimeUpdatedInfoMessage();
        
        // Change activityType
        mCurrentDMElogEntry.SetActivityTypeId(activityType);
        showActivityType(activityType);

        isActivityTypeChanged = true;
        if (!isTimeLocked)
        {
            // time not locked. so set default time as per the selected meal type
            long observationDateInMillies = DiabetesElogEntryService.GetDateTimeInMilliesWithAdjustedTimezone(
                    mCurrentDMElogEntry.GetObservationDateTime(), mCurrentDMElogEntry.GetTimeZoneId(),
                    mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes(), false);

            final int adjustedTimeInMinutes = readingTypeList
                    .GetAverageMealScheduleTimeForActivityType(activityType);
            // -1 means the type has no average meal time, so the current minutes of the day in the
            // entry's zone are added instead.
            if (adjustedTimeInMinutes != -1)
            {
                // The hint appears only when the new time was not capped at now: the full message
                // once per flag store, and only the icon after that.
                if (OnDateTimeSetButtonClick(mMobilePlatformFactory.CreateDateTime(observationDateInMillies
                        + (adjustedTimeInMinutes * 60 * 1000))))
                {
                    
                    final FlagManagerLookUpDTO flagManager = DataAccessObjectFactoryLocator
                            .getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                    
                    boolean isTimeUpdatedInfoMessageAlreadyShown = flagManager.GetBoolean(
                            "Flag_IS_NEW_ENTRY_TIME_INFO_SHOWN_FIRST_TIME", false);
                    if (!isTimeUpdatedInfoMessageAlreadyShown)
                    {
                        flagManager.PutBoolean("Flag_IS_NEW_ENTRY_TIME_INFO_SHOWN_FIRST_TIME",
                                true);
                        OnTimeUpdatedInfoIconClicked();
                    }
                    else
                    {
                        view.ShowTimeUpdatedInfoIcon();
                    }
                }
            }
            else
            {
                final ICalendarAdapter observationDateAdapter = mMobilePlatformFactory
                        .CreateCalendarAdapter(null, mCurrentDMElogEntry.GetTimeZoneId(),
                                mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());

                OnDateTimeSetButtonClick(mMobilePlatformFactory.CreateDateTime(observationDateInMillies
                        + (observationDateAdapter.GetMinsOfTheDay() * 60 * 1000)));
            }
        }
        if (mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            mCurrentDMElogEntry.GetBloodGlucose().SetSourceType(1);
            mCurrentDMElogEntry.GetBloodGlucose().SetFeedbackShown(false);
        }
        refreshLogBook();
    }


    /**
     * Date picker mode 1, bounded by the birth-date lower bound and the current time; unlike the
     * time picker, it does not lock the time.
     */
    public void OnEditDateClick()
    {
        String stringList = null;
        view.ShowDateTimePicker(1,
                mCurrentDMElogEntry.GetObservationDateTime(), stringList, 0, LoadDateTimeLowerBoundInMillies(),
                LoadMaxAllowedDateTimeForPicker());
    }

    public void OnEditTimeClick()
    {
        String stringList = null;
        // Opening the time picker locks the time, so a later activity-type pick no longer moves
        // it.
        isTimeLocked = true;
        view.HideTimeUpdatedInfoIcon();
        view.HideTimeUpdatedInfoMessage();
        view.ShowDateTimePicker(2,
                mCurrentDMElogEntry.GetObservationDateTime(), stringList, 0, LoadDateTimeLowerBoundInMillies(),
                LoadMaxAllowedDateTimeForPicker());
    }

    /**
     * Date of birth shifted by the user's current zone offset, e.g. an offset of -300 minutes
     * subtracts 18,000,000 ms.
     */
    public long LoadDateTimeLowerBoundInMillies()
    {
        // DOB shifted by the user's current time zone offset
        PatientLookUpDTO patientLookUpDTO = queryEnricher.GetPatient();
        int currentTimeOffset = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory
                .CreateDateTime());
        return patientLookUpDTO.DateOfBirth + (currentTimeOffset * 60 * 1000);
    }

    public long LoadMaxAllowedDateTimeForPicker()
    {
        return mMobilePlatformFactory.CreateDateTime().GetTimeInMilliseconds();
    }

    /**
     * Returns false when the chosen time was in the future and has been capped at now. It also
     * updates the time zone details, clears the retest mark, redraws, resets feedback, re-runs the
     * recheck lookup and refreshes the logbook. Only with the time locked and no user-picked type
     * is the activity type re-derived from the new time.
     */
    public boolean OnDateTimeSetButtonClick(IDateTime selectedDateTimeValue)
    {
        // Apply the selected time (capped at now) to the entry and refresh the screen and logbook
        boolean isValidDateTime = true;
        IDateTime currentTime = mMobilePlatformFactory.CreateDateTime();
        if (selectedDateTimeValue.GetTimeInMilliseconds() > currentTime.GetTimeInMilliseconds())
        {
            selectedDateTimeValue = currentTime;
            isValidDateTime = false;
        }
        mCurrentDMElogEntry.SetObservationDateTime(selectedDateTimeValue);
        DiabetesElogEntryService.updateTimeZoneInfoForElog(mCurrentDMElogEntry);
        if(IsBloodGlucoseEntry())
        {
        // The retest mark is cleared because it applied to the old time; updateRecheckState below
        // looks for a parent again.
        mCurrentDMElogEntry.GetBloodGlucose().SetBgRetest(null);
        }
        updateDateTimeDisplay();
        
        // For feedback
        if (mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            mCurrentDMElogEntry.GetBloodGlucose().SetSourceType(1);
            mCurrentDMElogEntry.GetBloodGlucose().SetFeedbackShown(false);
        }
        
        updateRecheckState();
        
        view.HideActivityUpdatedInfoMessage();
        view.HideActivityUpdatedInfoIcon();

        if (isTimeLocked && !isActivityTypeChanged)
        {
            // This local result, not the field of the same name, decides whether the
            // activity-updated hint is shown.
            boolean isActivityTypeChanged = updateActivityTypeFromTime();
            showActivityType(mCurrentDMElogEntry.GetActivityTypeId());
            view.SetActivityTypeSelectedIndex(readingTypeList.GetReadingTypeIndex(mCurrentDMElogEntry.GetActivityTypeId()));
            if (isActivityTypeChanged)
            {
                final FlagManagerLookUpDTO flagManager = DataAccessObjectFactoryLocator
                        .getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
                
                boolean isActivityUpdatedInfoMessageAlreadyShown = flagManager.GetBoolean(
                        "Flag_IS_NEW_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME", false);
                if (!isActivityUpdatedInfoMessageAlreadyShown)
                {
                    flagManager.PutBoolean("Flag_IS_NEW_ENTRY_ACTIVITY_INFO_SHOWN_FIRST_TIME", true);
                    OnActivityUpdatedInfoIconClicked();
                    
                }
                else
                {
                    view.ShowActivityUpdatedInfoIcon();
                }
            }
            refreshLogBook();
        }
        else
        {
            refreshLogBook();
        }
        return isValidDateTime;
    }

    /**
     * Moves back one calendar day in the entry's own zone, so the time of day is kept; the new
     * time goes through the normal set path.
     */
    public void OnPreviousDateClick()
    {
        final ICalendarAdapter calAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mCurrentDMElogEntry
                .GetObservationDateTime(), mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry
                .GetTimeZoneOffsetInMinutes());
        calAdapter.AddDaysOfYear(-1);
        OnDateTimeSetButtonClick(calAdapter.GetDateTime());
    }

    /**
     * One day forward; a result later than now is capped to the current time by
     * OnDateTimeSetButtonClick.
     */
    public void OnNextDateClick()
    {

        final ICalendarAdapter calAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mCurrentDMElogEntry
                .GetObservationDateTime(), mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry
                .GetTimeZoneOffsetInMinutes());
        calAdapter.AddDaysOfYear(1);
        OnDateTimeSetButtonClick(calAdapter.GetDateTime());
    }

    /**
     * Fills $ACTIVITY_TYPE and $TIME from the last label and time shown on screen.
     */
    public void OnTimeUpdatedInfoIconClicked()
    {
        String message = stringService.ReplaceAll(GetString("ElogEntryView_ALERT_MESSAGE_FOR_TIME")
               , "$ACTIVITY_TYPE", activityTypeLabel);
        message = stringService.ReplaceAll(message, "$TIME",formattedTime);
        view.ShowTimeUpdatedInfoMessage(message);
    }
    
    public void OnActivityUpdatedInfoIconClicked()
    {
        String message = stringService.ReplaceAll(GetString(
                "ElogEntryView_ALERT_MESSAGE_FOR_ACTIVITY"),
                "$ACTIVITY_TYPE", activityTypeLabel);
        view.ShowActivityUpdatedInfoMessage(message);
    }

    /**
     * Redraws the date and time from the entry, since the picker may have changed what was on
     * screen without changing the entry.
     */
    public void OnDateTimePickerCancelButtonClick()
    {
        updateDateTimeDisplay();
    }

    public void OnMedElementClick()
    {
        view.ShowMedsView();
    }

    /**
     * Opens the food diary on the matched carb entry, or on the current entry when no match was
     * found.
     */
    public void OnCarbElementClick()
    {
        view.NavigateToFoodDiaryView(mCarbDMElogEntry);
    }

    /**
     * With no insulin counted for this activity, insulin entry is opened; otherwise the meds view
     * is shown.
     */
    public void OnInsulinElementClick() 
    {
        if(insulinDose == 0)
        {
            navigationBar.NavigateToInsulinEntryView(this, null);
        }
        else
        {
            OnMedElementClick();
        }
    }

    public void OnConnectBPMonitorDialogConnectButtonClick()
    {
        view.NavigateToBGMeterListView(1);
    }

    public void OnConnectBPMonitorDialogSkipButtonClick()
    {
        view.HideConnectBGMeterDialog();
    }

    /**
     * Callbacks after destruction are ignored, because OnDestroy nulls the fields used here. Event
     * 21 is ignored until logBookModel is set.
     */
    @Override
    public void OnNotificationEvent(int eventId, IWDObject wdObject)
    {
        if (mIsDestroying)
        {
            return;
        }
        switch (eventId)
        {
            case 21:
                invalidateLogBook();
                break;
            // Data syncing starts only when none of the three device syncs tracked by
            // HomeController is running.
            case 219:
                if(!HomeController.isOTRSyncGoingOn && !HomeController.isBelnovelSyncGoingOn && !HomeController.isOmronCuffSyncGoingOn)
                {
                    view.StartDataSyncing();
                }
                break;
           default:
                break;
        }
    }

    /**
     * Marks the model invalid only when one is assigned; a notification before refreshLogBook does
     * nothing.
     */
    private void invalidateLogBook()
    {
        if (logBookModel != null)
        {
            logBookModel.Invalidate();
        }
    }

    /**
     * Notes are copied into the entry first, then the feedback controller gets the current entry,
     * the original (null for a new entry) and the view's visitor before the flow starts.
     */
    public void CallFeedBack()
    {
        notesController.SetFreeTextNote();
        FeedBackVisitorController feedBackVisitorController = view.GetFeedBackVisitorController();
        feedBackVisitorController.SetCurrentElogEntry(mCurrentDMElogEntry);
        feedBackVisitorController.SetOriginalElogEntry(originalDMElogEntry);
        feedBackVisitorController.SetFeedBackMessageVisitor(view.GetFeedBackMessageVisitor());
        feedBackVisitorController.CallFeedbackFlow();
    }


    
    /**
     * Shows a yes/no timestamp popup only for a manual or empty reading, when no meter sync is
     * pending and the difference reported for now against the observation time is at least 60
     * seconds.
     */
    public void ShowTimeSyncPopIfRequired()
    {
        final IDateTime observationDateTime = mCurrentDMElogEntry.GetObservationDateTime();
        long difference = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime()
                .GetDifferenceInSeconds(observationDateTime);
        int meterType = 0;
        if(mCurrentDMElogEntry.GetBloodGlucose() != null)
        {
            meterType = mCurrentDMElogEntry.GetBloodGlucose().GetMeterType();
        }
        if (difference >= 60L)
        {
            if (meterType == 0) // manual bgmeters
            {
                if(!isMeterSyncPending)
                {
                final int observationOffset = mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes();
                final String observationOlson = mCurrentDMElogEntry.GetTimeZoneId();
 
                // Both date and time formats come from string resources and use the entry's own
                // zone, so the popup shows the entry's local time.
                String dateStr = formatDataType.FormatDateTime(observationDateTime,
                        GetString("MMM_d_Date"), observationOlson, observationOffset);
                String timeStr = formatDataType.FormatDateTime(observationDateTime,
                        GetString("GTIME_h_mm_a"), observationOlson, observationOffset);
                
                String message = GetString("ADD_Entry_Tme_Stamp_Message");
                message = stringService.ReplaceAll(message, "$date", dateStr);
                message = stringService.ReplaceAll(message, "$time", timeStr);
                IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
                buttonTitles.AddItem(GetString("global_label_YES"));
                buttonTitles.AddItem(GetString("global_label_NO"));

                IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message,
                        buttonTitles);
                dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
                view.ShowTimeStampSyncPopup(dialogAttributes);
                }
     
            }
        }
    }
    
    /**
     * Goes through the normal set path, so the display, recheck state, activity type and logbook
     * all follow the new time.
     */
    public void UpdateLatestObservationDateTime()
    {
        OnDateTimeSetButtonClick(MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime());
    }
    
    @Override
    public void OnDestroy()
    {
        // Unregisters the same three events registered in OnCreate, and removes the listener
        // before the collection reference is dropped. notificationCenter, flagManager and
        // navigationBar are not nulled; the base class is torn down last.
        notificationCenter.UnRegisterNotificationListener(21, this);
        notificationCenter.UnRegisterNotificationListener(47, this);
        notificationCenter.UnRegisterNotificationListener(219, this);

        logBookModelCollection.RemoveListModelChangeListener(this);

        logBookModel = null;
        logBookModelCollection = null;

        view = null;
        bgAndCarbsView = null;
        mCurrentDMElogEntry = null;
        originalDMElogEntry = null;
        mCarbDMElogEntry = null;
        activityTypeDAO = null;
        stringService = null;
        readingTypeList = null;
        timeZoneProvider = null;
        formatDataType = null;
        parentElogEntry = null;
        notesController = null;
        super.OnDestroy();
    }
    
    /**
     * Helper method for converting medAdmin slot to Activiy type
     */
    private int mapMedAdminSlotToActivityType(int medAdminSlot)
    {
        int activityType;
        switch (medAdminSlot)
        {
            case 1:
                activityType = 1;
                break;
            case 2:
                activityType = 3;
                break;
            case 3:
                activityType = 5;
                break;
            case 4:
                activityType = 7;
                break;
            default:
                activityType = 34;
                break;
        }
        return activityType;
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }

    /**
     * The other list-model callbacks are left empty; only OnChangesEnd reacts to the collection.
     */
    @Override
    public void OnChangesBegin()
    {
    }

    @Override
    public void OnAddListModelObject(IWDObject object)
    {
    }

    @Override
    public void OnUpdateAddListModelObject(IWDObject object)
    {
    }

    @Override
    public void OnNoItemFound()
    {
    }

    @Override
    public void OnNoChangeMade()
    {
    }

    /**
     * Always reports false; the controller keeps no model of its own.
     */
    @Override
    public boolean IsModelReady()
    {
        return false;
    }
}
