/*
 * Runs the weight log entry screen. It keeps an original entry and an editable copy, fills the
 * view when it loads, lets the user change the date, time, measurement type and weight, and saves
 * through a feedback flow. The constructor calls OnCreate first, which gathers platform services
 * and registers for notification 219 and for log book collection changes, and then
 * SetCurrentWeightEntry picks or builds the entry; OnDestroy removes both registrations. On save,
 * validateAndSetWeight turns the typed text into a new Weight on the current entry, which is then
 * compared with the original, announced through notifications and handed to the feedback visitor
 * controller. Flags read once in OnCreate record whether the connect-scale prompt and the scale
 * list have already been shown.
 */
package com.selritra.mobile.weight.controller;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.domain.weight.elog.WeightValidationRange;
import com.selritra.domain.weight.elog.datareader.WeightDataReaderFactoryLocator;
import com.selritra.domain.weight.elog.feedback.WeightFeedback;
import com.selritra.domain.weight.elog.feedback.WeightGoal;
import com.selritra.domain.weight.elog.service.WeightElogEntryService;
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
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.BaseController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.OnboardingFlowManager;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;
import com.selritra.mobile.weight.view.IWeightEntryView;

/**
 * Acts as presenter for IWeightEntryView, listener on the cached log book collection, and listener
 * for notification 219.
 */
public class WeightEntryController extends Presenter implements IListModelChangeListener, INotificationListener
{
    private IWeightEntryView view;
    /**
     * The entry as passed in for editing, compared with the working copy on save; only the edit
     * path of SetCurrentWeightEntry assigns it.
     */
    public WeightElogEntry mOriginalWeightEntry;
    /**
     * The entry the screen works on: a deep clone of the original when editing, otherwise the
     * entry passed in or a default one.
     */
    public WeightElogEntry mCurrentWeightEntry;

    private DiabetesQueryEnricher queryEnricher;
    private IStringService stringService;
    private IFormatDataType formatDataType;
    private ITimeZoneProvider timeZoneProvider;

    /**
     * Holds the two picker labels in fixed order, self recorded at index 0 and clinic recorded at
     * index 1, matching the indices OnMeasurementTypeSelect handles.
     */
    private IStringList measurementTypeList;
    /**
     * Measurement type code paired with measurementTypeIndex: 1 with index 0, 2 with index 1;
     * validateAndSetWeight writes it into the new Weight.
     */
    private int measurementType;
    private int measurementTypeIndex;

    private LogBookModelCollection logBookModelCollection;
    /**
     * Cached log book model for the observation day; it may stay null until the collection reports
     * OnChangesEnd.
     */
    private LogBookModel logBookModel;

    private INotificationCenter notificationCenter;

    private FlagManagerLookUpDTO flagManager;

    private DataAccessObjectFactory dataAccessObjectFactory;

    /**
     * Returned by GetClassName.
     */
    public static final String TAG = "WeightEntryController";

    /**
     * OnCreate must come before SetCurrentWeightEntry, because building a default entry reads the
     * patient through queryEnricher and the edit path may re-register on logBookModelCollection.
     */
    public WeightEntryController(IWeightEntryView view, WeightElogEntry entry, boolean isEditEntry, IDateTime selectedDateTime)
    {
        super(view);
        this.view = view;
        OnCreate();

        SetCurrentWeightEntry(entry, isEditEntry, selectedDateTime);
    }

    @Override
    public String GetClassName()
    {
        return TAG;
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();

        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        // Handled in OnNotificationEvent and unregistered in OnDestroy.
        notificationCenter.RegisterNotificationListener(219, this);
        queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        stringService = mMobilePlatformFactory.CreateStringService();
        formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        measurementTypeList = mMobilePlatformFactory.CreateStringList();
        timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();

        dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();

        logBookModelCollection = dataAccessObjectFactory.getElogCache().GetLogBookModelCollection();
        // Registers for the change callbacks; only OnChangesEnd does any work.
        logBookModelCollection.AddListModelChangeListener(this);

        // The look-up is read with a null key; the DPP scale-list flag is set to true on every
        // creation, so the first OnViewLoaded after construction reads it as true.
        flagManager = dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null, false);
        flagManager.PutBoolean("FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP", true);
    }

    /**
     * Shows the goal label only when the application type is not 6 and the weight goal feature is
     * enabled.
     */
    public void OnViewUpdate()
    {
        if (mMobilePlatformFactory.GetApplicationType() != 6
                && AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.HF_WEIGHT_GOAL))
        {
            showCurrentWeightGoal();
        }
    }

    @Override
    public void OnViewLoaded()
    {
        super.OnViewLoaded();

        // A null or empty list means no scale is connected, which lets the one-time connect prompt
        // appear below.
        IWDObjectList weightMeterList = dataAccessObjectFactory.getWeightMeterListLookUpDAO().Read(null, false);

        boolean isConnectScaleFlagEnabled = flagManager.GetBoolean("FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME", false);
        boolean isWeightScaleListShownForDpp = flagManager.GetBoolean("FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP", false);

        // The branch for application id 1 differs only in that, for application type 6, the scale
        // list opens only when the current entry has no positive weight. For example, editing an
        // entry that holds 70 skips the navigation and leaves the flag set.
        int appId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationId();
        double weightValue = 0;
        if (appId == 1)
        {
            if(null != mCurrentWeightEntry && mCurrentWeightEntry.GetWeight() !=null)
            {
                weightValue = mCurrentWeightEntry.GetWeight().GetWeight();
            }
            if ((MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) && isWeightScaleListShownForDpp)
            {
                if (weightValue <= 0)
                {
                    //View should navigate to connect weight scale listing.
                    OnConnectBPMonitorDialogConnectButtonClick();
                    // Clearing the flag keeps later loads of this screen from opening the scale
                    // list again.
                    flagManager.PutBoolean("FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP", false);
                }
            }
            else
            {
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6)
                {
                    // Connected meters mark the prompt as already shown, so it never appears;
                    // otherwise it is shown once and the flag is set right after.
                    if ((null != weightMeterList) && weightMeterList.Count() > 0)
                    {
                        //weight meters are already connected. No need to show connect dialog.
                        flagManager.PutBoolean("FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME", true);
                    }
                    else if (!isConnectScaleFlagEnabled)
                    {
                        view.ShowConnectWeightScaleDialog(GetString("CONNECT_WEIGHT_SCALE_DIALOG_HEADER_LABEL"), GetString("CONNECT_WEIGHT_SCALE_DIALOG_BODY_LABEL"), "connect_weight_scale_prompt_header", "connect_weight_scale_prompt_body");

                        flagManager.PutBoolean("FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME", true);
                    }
                }
            }
        }
        else
        {
            // For every other application id, application type 6 opens the scale list whenever the
            // flag is still set, whatever weight the entry holds.
            if ((MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) && isWeightScaleListShownForDpp)
            {
                //View should navigate to connect weight scale listing.
                OnConnectBPMonitorDialogConnectButtonClick();
                flagManager.PutBoolean("FLAG_IS_WEIGHT_SCALE_LIST_SHOWN_FOR_DPP", false);
            }
            else
            {
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6)
                {
                    // Same one-time prompt rule as the application id 1 branch: meters present
                    // suppress it, otherwise it is shown once and the flag is set.
                    if ((null != weightMeterList) && weightMeterList.Count() > 0)
                    {
                        //weight meters are already connected. No need to show connect dialog.
                        flagManager.PutBoolean("FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME", true);
                    }
                    else if (!isConnectScaleFlagEnabled)
                    {
                        view.ShowConnectWeightScaleDialog(GetString("CONNECT_WEIGHT_SCALE_DIALOG_HEADER_LABEL"), GetString("CONNECT_WEIGHT_SCALE_DIALOG_BODY_LABEL"), "connect_weight_scale_prompt_header", "connect_weight_scale_prompt_body");

                        flagManager.PutBoolean("FLAG_IS_CONNECT_WEIGHT_SCALE_SHOWN_FIRST_TIME", true);
                    }
                }
            }
        }

        // The title is set before the null check, so the screen has a title even when no entry
        // exists.
        view.SetTitle(GetString("WEIGHT_ENTRY_TITLE_LABEL"));

        // Without an entry, none of the fields, the picker or the log book load are set up.
        if (mCurrentWeightEntry == null)
            return;
        if(mCurrentWeightEntry.GetWeight()!=null)
        {
            weightValue = mCurrentWeightEntry.GetWeight().GetWeight();
        }
        view.SetMaxInputLength(2,5);

        String weightUOM = AppSupportResource.GetWeightUnit();
        view.SetWeightUomLabel(weightUOM);

        updateDateAndTimeDisplay();

        // Items are appended on each call; their order must match the index-to-type mapping used
        // below and in OnMeasurementTypeSelect.
        measurementTypeList.AddItem(GetString("WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED"));
        measurementTypeList.AddItem(GetString("WEIGHT_ENTRY_MEASUREMENT_TYPE_CLINIC_RECORDED"));

        // New entries default to self recorded.
        measurementTypeIndex = 0;
        measurementType = 1;

        // An edit entry is expected to carry a Weight, since GetWeight() is dereferenced here
        // without a null check.
        if (mCurrentWeightEntry.IsEditEntry())
        {
            // A measurement type other than 1 or 2 keeps the self-recorded defaults and leaves the
            // value label unchanged.
            if (mCurrentWeightEntry.GetWeight().GetMeasurementType() == 1)
            {
                measurementTypeIndex = 0;
                measurementType = 1;

                view.SetMeasurementTypeValue(GetString("WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED"));
            }
            else if (mCurrentWeightEntry.GetWeight().GetMeasurementType() == 2)
            {
                measurementTypeIndex = 1;
                measurementType = 2;

                view.SetMeasurementTypeValue(GetString("WEIGHT_ENTRY_MEASUREMENT_TYPE_CLINIC_RECORDED"));
            }

            // Edits show the stored value and allow saving at once.
            view.SetWeightValue(AppSupportResource.GetWeight(weightValue));

            view.EnableSaveButton();
        }
        else
        {
            // New entries start with Save disabled; OnWeightEditComplete enables it once the field
            // has text.
            view.DisableSaveButton();
        }

        view.ShowMeasurementTypePicker(measurementTypeList, measurementTypeIndex);

        DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO().Read(null, false);

        //If the current entry comes from a meter or is not editable, show disabled view.
        if (mCurrentWeightEntry.GetWeight() != null)
        {
            // Any nonzero meter type, or a source type that AppSupportResource reports as not
            // editable, locks the date, time, weight and measurement type fields and forces self
            // recorded (index 0, type 1).
            int weightMeterType = mCurrentWeightEntry.GetWeight().GetMeterType();

            if (!AppSupportResource.IsRecordEditable(mCurrentWeightEntry.GetSourceType()) || weightMeterType != 0)
            {
                view.ShowWeightMeterIcon(weightMeterType);
                view.DisableDateAndTimeView();

                view.DisableWeightField();
                measurementTypeIndex = 0;
                measurementType = 1;
                view.ShowMeasurementTypePicker(measurementTypeList, measurementTypeIndex);
                view.SetAndDisableMeasurementTypeField(GetString("WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED"));
            }
        }

        // The sync row is shown only when a meter with a status other than 3 exists.
        if (hasWeightMeters())
            view.ShowSyncFromWeightScaleView();
        else
            view.HideSyncFromWeightScaleView();

        // Loads the log book model only when the observation day is missing or not ready.
        loadLogBookModelForDate();

        // For application type 6, a weight field that already has text is locked.
        if (mMobilePlatformFactory.GetApplicationType() == 6
                && view.GetWeightValue() != null && !(stringService.IsEqual(view.GetWeightValue(), ""))) {
            view.DisableWeightField();
        }
    }

    /**
     * While any sync flow reported by HomeController is running, a wait dialog appears instead of
     * the sync view.
     */
    public void OnSyncFromScaleViewClick()
    {
        if(HomeController.isAnySyncFlowGoingOn())
        {
            showSyncGoingOnDialog();
        }
        else
        {
            view.LaunchBelnovelSyncView(8, 3);
        }
    }

    private void showSyncGoingOnDialog(){
        String userMessage = GetString("background_sync_going_on_wait_text");
        IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
        buttonsList.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(null, userMessage, buttonsList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowSyncGoingOnDialog(dialogAttributes);
    }

    /**
     * Copies every meter whose Status is not 3 into a scratch list and reports whether any were
     * copied. For example, meters with statuses 3 and 1 give true, while meters that all have
     * status 3 give false. Each list item is cast to WeightMeterLookUpDTO.
     */
    private boolean hasWeightMeters()
    {
        IWDObjectList iosnamesList = mMobilePlatformFactory.CreateWDObjectList();

        IWDObjectList connectedMetersList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO().Read(null, false);

        if (connectedMetersList != null && connectedMetersList.Count() > 0)
        {
            for (int i = 0; i < connectedMetersList.Count(); i++)
            {
                WeightMeterLookUpDTO weightMeterLookUpDTO = (WeightMeterLookUpDTO) connectedMetersList.GetItem(i);

                if (weightMeterLookUpDTO.Status != 3)
                    iosnamesList.AddItem(weightMeterLookUpDTO);
            }
        }

        if (iosnamesList.Count() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Save tracks only whether the field has text; whether it is a number is checked later in
     * validateAndSetWeight.
     */
    public void OnWeightEditComplete()
    {
        String strWeightValue = view.GetWeightValue();
        if (stringService.IsNullOrEmpty(strWeightValue))
            view.DisableSaveButton();
        else
            view.EnableSaveButton();
    }

    public void OnSetTrackingRemindersClick()
    {
        view.NavigateToWeightReminderView();
    }

    /**
     * Runs only when the patient has no PregnancyDetails; otherwise the goal label is left as it
     * is. With an active goal, the $VALUE and $UOM placeholders are filled with the target weight
     * and unit; without one, a prompt to set a goal is shown.
     */
    private void showCurrentWeightGoal()
    {
        if (queryEnricher.GetPatient().PregnancyDetails == null)
        {
            WeightGoal weightGoal = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightQueryEnricher().GetActiveWeightGoal(queryEnricher.GetPatient().PatientId);

            if (weightGoal != null)
            {
                String msg = GetString("WeightEntryView_CURRENT_GOAL_LABEL");
                msg = stringService.ReplaceAll(msg, "$VALUE", AppSupportResource.GetWeight(weightGoal.GetTargetWeight()));
                msg = stringService.ReplaceAll(msg, "$UOM", AppSupportResource.GetWeightUnit());
                view.ShowCurrentWeightGoalLabel(msg);
            }
            else
            {
                view.ShowCurrentWeightGoalLabel(GetString("WeightEntryView_SET_A_GOAL_WEIGHT"));
            }
        }
    }

    /**
     * Formats date and time in the entry's own time zone id and offset, not the device zone, so
     * they match the stored observation.
     */
    private void updateDateAndTimeDisplay()
    {
        String strDate = formatDataType.FormatDateTime(this.mCurrentWeightEntry.GetObservationDateTime(),
                GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"), mCurrentWeightEntry.GetTimeZoneId(), mCurrentWeightEntry.GetTimeZoneOffsetInMinutes());

        view.SetDateValue(strDate);

        String strTime = formatDataType.FormatDateTime(mCurrentWeightEntry.GetObservationDateTime(),
                AppSupportResource.GetLocalizedDateTimeFormat("h:mm a"), mCurrentWeightEntry.GetTimeZoneId(), mCurrentWeightEntry.GetTimeZoneOffsetInMinutes());

        // With country code DE and a 24-hour device clock, the time text gets the Uhr suffix.
        if (stringService.IsEqual(AppSupportResource.GetCountryCode(), "DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) {
            strTime = strTime + " " + "Uhr";
        }

        view.SetTimeValue(strTime);

        // Today's date, formatted with the "MMM d, EEE" pattern in the entry's time zone, must
        // equal the displayed date text exactly to disable the right arrow, which blocks stepping
        // into future days.
        String currentDateString= formatDataType.FormatDateTime(mMobilePlatformFactory.CreateDateTime(),"MMM d, EEE",
                mCurrentWeightEntry.GetTimeZoneId(), mCurrentWeightEntry.GetTimeZoneOffsetInMinutes());

        if(stringService.IsEqual(currentDateString, strDate))
        {
            view.DisableDateRightArrow();
        }
        else
        {
            view.EnableDateRightArrow();
        }
    }

    /**
     * For edits, the given entry becomes the original and a deep clone becomes the working copy,
     * and both are marked as edits. For new entries, the given entry is used, or a default is
     * built when it is null.
     */
    public void SetCurrentWeightEntry(WeightElogEntry entry, boolean isEditEntry, IDateTime selectedDateTime)
    {
        if (isEditEntry)
        {
            //An entry was already set, so the log book collection is re-registered below
            boolean logBookModelReady = mCurrentWeightEntry != null;

            mOriginalWeightEntry = entry;
            // Cloning keeps user changes off the original, so CompareEntity in OnSaveButtonClick
            // can tell whether anything changed.
            mCurrentWeightEntry = (WeightElogEntry) mOriginalWeightEntry.DeepCloneEntity();
            mCurrentWeightEntry.SetEditEntry(true);
            mOriginalWeightEntry.SetEditEntry(true);

            if (logBookModelReady)
            {
                // The listener is removed first, so the old collection stops calling back into
                // this presenter.
                logBookModelCollection.RemoveListModelChangeListener(this);
                logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().GetLogBookModelCollection();
                logBookModelCollection.AddListModelChangeListener(this);
            }
        }
        else
        {
            if (entry != null)
            {
                mCurrentWeightEntry = entry;
            }
            else
            {
                createDefaultEntry(selectedDateTime);
            }
        }
    }

    private void createDefaultEntry(IDateTime selectedDateTime)
    {
        // Builds the entry at selectedDateTime for the current patient, passing 1 as the last
        // argument.
        mCurrentWeightEntry = WeightElogEntryService.CreateWeightElogEntryForCurrentTimeZoneAndObservationDateTime(selectedDateTime, queryEnricher.GetPatient().PatientId, 1);
    }

    /**
     * Builds the look-up key as midnight UTC of the calendar day the observation falls on in the
     * entry's time zone. An observation at 23:30 local on day D at offset minus five hours is
     * 04:30 UTC on day D+1, yet its key is D at 00:00 UTC. The end bound adds 86,400,000 ms, which
     * is one day.
     */
    private void loadLogBookModelForDate()
    {
        ICalendarAdapter obsDateCalendar = mMobilePlatformFactory.CreateCalendarAdapter(mCurrentWeightEntry.GetObservationDateTime(),
                mCurrentWeightEntry.GetTimeZoneId(), mCurrentWeightEntry.GetTimeZoneOffsetInMinutes());

        ICalendarAdapter utcCalendar = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);

        utcCalendar.SetMonth(obsDateCalendar.GetMonth());
        utcCalendar.SetDayOfMonth(obsDateCalendar.GetDayOfMonth());
        utcCalendar.SetYear(obsDateCalendar.GetYear());

        IDateTime startDateTime = utcCalendar.GetDateWithOutTime();

        IDateTime endDateTime = mMobilePlatformFactory.CreateDateTime(startDateTime.GetTimeInMilliseconds() + 86400000L);

        logBookModel = logBookModelCollection.GetLogBookModel(startDateTime);

        // Loading is asynchronous from this presenter's view; the model is picked up in
        // OnChangesEnd.
        if (logBookModel == null || !logBookModel.IsModelReady())
        {
            //Load the log book model for the observation day when it is missing or not ready.
            logBookModelCollection.LoadLogBookModel(startDateTime, endDateTime);
        }
    }

    public void OnEditDateClick()
    {
        // Picker mode 1 is used for the date; the allowed range runs from the birth-date bound to
        // now.
        view.ShowDateTimePicker(1, mCurrentWeightEntry.GetObservationDateTime(), null, 0,
                LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
    }

    public void OnEditTimeClick()
    {
        // Picker mode 2 is used for the time, with the same bounds as the date picker.
        view.ShowDateTimePicker(2, mCurrentWeightEntry.GetObservationDateTime(), null, 0,
                LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
    }

    public void OnPreviousDateClick()
    {
        ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(mCurrentWeightEntry.GetObservationDateTime(),
                mCurrentWeightEntry.GetTimeZoneId(), mCurrentWeightEntry.GetTimeZoneOffsetInMinutes());

        // The day is moved within the entry's time zone, so the time of day is kept;
        // setObservationDate then applies the upper limit.
        calendar.AddDaysOfYear(-1);

        setObservationDate(calendar.GetDateTime());
    }

    public void OnNextDateClick()
    {
        ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(mCurrentWeightEntry.GetObservationDateTime(),
                mCurrentWeightEntry.GetTimeZoneId(), mCurrentWeightEntry.GetTimeZoneOffsetInMinutes());

        calendar.AddDaysOfYear(1);

        setObservationDate(calendar.GetDateTime());
    }

    /**
     * Any time later than now is replaced by now. For example, an entry from yesterday at 18:00
     * moved forward one day at 09:00 today becomes today at 09:00. The date and time labels and
     * the right arrow are then refreshed.
     */
    private void setObservationDate(IDateTime newDate)
    {
        IDateTime currentDate = mMobilePlatformFactory.CreateDateTime();

        if(newDate.GetTimeInMilliseconds() > currentDate.GetTimeInMilliseconds())
        {
            newDate = currentDate;
        }

        mCurrentWeightEntry.SetObservationDateTime(newDate);

        updateDateAndTimeDisplay();
    }

    public void OnDateTimeSetButtonClick(long timeInMillis)
    {
        IDateTime dateTime = mMobilePlatformFactory.CreateDateTime(timeInMillis);
        setObservationDate(dateTime);
    }

    public void OnMeasurementTypeSelect(int selectedIndex)
    {
        // Index 0 maps to type 1 and index 1 to type 2; any other index leaves the selection
        // unchanged.
        if (selectedIndex == 0)
        {
            measurementTypeIndex = selectedIndex;
            measurementType = 1;
            view.SetMeasurementTypeValue(GetString("WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED"));
        }
        else if (selectedIndex == 1)
        {
            measurementTypeIndex = selectedIndex;
            measurementType = 2;
            view.SetMeasurementTypeValue(GetString("WEIGHT_ENTRY_MEASUREMENT_TYPE_CLINIC_RECORDED"));
        }
        // Entries from a meter always end up self recorded with the field locked, whatever the
        // user picked.
        if (mCurrentWeightEntry.GetWeight() != null && mCurrentWeightEntry.GetWeight().GetMeterType() != 0)
        {
            measurementTypeIndex = 0;
            measurementType = 1;
            view.SetAndDisableMeasurementTypeField(GetString("WEIGHT_ENTRY_MEASUREMENT_TYPE_SELF_RECORDED"));
        }
    }

    public void OnSetGoalButtonClick()
    {
        view.NavigateToWeightGoalSettingView();
    }

    /**
     * Validation runs first, so the working copy holds the typed weight before it is compared. An
     * unchanged edit that needs no feedback, or an empty new entry, just closes the view.
     * Otherwise notification 226 is posted, the feedback flow runs, and new entries also post
     * notification 335.
     */
    public void OnSaveButtonClick()
    {
        if (mCurrentWeightEntry == null)
            return;

        if(!validateAndSetWeight())
            return;

        if (mCurrentWeightEntry.IsEditEntry())
        {
            if (mOriginalWeightEntry.CompareEntity(mCurrentWeightEntry) && !isFeedbackNeeded(mCurrentWeightEntry))
            {
                view.RemoveWeightEntryView();
                return;
            }
        }
        else
        {
            if (WeightElogEntryService.IsWeightElogEntryEmpty(mCurrentWeightEntry))
            {
                view.RemoveWeightEntryView();
                return;
            }
        }

        IStringList dataStream = mMobilePlatformFactory.CreateStringList();
        // The single string item is the value 91 converted to text.
        dataStream.AddItem(mMobilePlatformFactory.CreateStringService().GetStringValueOfInt(91));
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(226, dataStream);

        runFeedbackFlow();

        if(!mCurrentWeightEntry.IsEditEntry()){
            postWeightEntryNotification();
        }
    }

    private void postWeightEntryNotification(){
        // Posts notification 335 with the int list 20 and 21 under "Rules_List" and the saved
        // entry under "Elog_Data".
        IStringWDObjectDictionary dictionary = mMobilePlatformFactory.CreateStringWDObjectDictionary();
        IIntList list = mMobilePlatformFactory.CreateIntList();
        list.AddItem(20);
        list.AddItem(21);
        dictionary.AddItem("Rules_List", list);
        dictionary.AddItem("Elog_Data", mCurrentWeightEntry);
        mMobilePlatformFactory.GetNotificationCenter().PostNotification(335, dictionary);
    }

    public void OnCancelButtonClick()
    {
        // During onboarding, a skip accepted by the flow manager moves to the next step without
        // removing the view; in every other case Cancel just closes the view.
        OnboardingFlowManager flowManager= BaseController.sOnboardingFlowManager;
        
        if(!flowManager.IsOnboardingComplete())
        {
            //This will happen only in case of on-boarding flow.
            if (flowManager.OnElogEntrySkip())
            {
                flowManager.NavigateToNextStep();
                return;
            }
        }

        view.RemoveWeightEntryView();
    }

    /**
     * Adds the user's current time zone offset, converted from minutes to milliseconds, to the
     * patient's DateOfBirth. An offset of -300 minutes gives -18,000,000 ms, which easily fits in
     * an int.
     */
    public long LoadDateTimeLowerBoundInMillies()
    {
        PatientLookUpDTO patientDto = queryEnricher.GetPatient();
        int dstOffset = timeZoneProvider.GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime());

        return (patientDto.DateOfBirth + (dstOffset * 60 * 1000));
    }

    public long LoadMaxAllowedDateTimeForPicker()
    {
        // The picker's upper bound is the current moment.
        IDateTime currentDate = mMobilePlatformFactory.CreateDateTime();
        return currentDate.GetTimeInMilliseconds();
    }

    /**
     * Meter entries keep their stored weight and measurement type. Otherwise the typed text has
     * commas turned into dots, so "72,5" becomes 72.5, and is then parsed. A false result means
     * the error dialog is already shown.
     */
    private boolean validateAndSetWeight()
    {
        double weight = 0;
        PatientLookUpDTO patientDto = queryEnricher.GetPatient();
        try
        {
            if (mCurrentWeightEntry.GetWeight() != null && mCurrentWeightEntry.GetWeight().GetMeterType() != 0)
            {
                weight = mCurrentWeightEntry.GetWeight().GetWeight();
                measurementType = mCurrentWeightEntry.GetWeight().GetMeasurementType();
            }
            else
            {
                // An empty field leaves weight at 0.
                if (stringService.GetStringLength(view.GetWeightValue()) > 0)
                {
                    String strWeightValue = view.GetWeightValue();
                    strWeightValue = stringService.ReplaceAll(strWeightValue, ",", ".");
                    if (!(stringService.IsNumber(strWeightValue)))
                    {
                        showInvalidWeightError(weight, patientDto.PatientId);
                        return false;
                    }
                    weight = stringService.ParseDouble(strWeightValue);

                    // When the weight unit id is 19, the parsed number passes through
                    // Weight.GetConvertedWeightFromKgToLbs before it is stored.
                    if (AppSupportResource.GetWeightUnitId() == 19)
                    {
                        weight = com.selritra.domain.weight.elog.Weight.GetConvertedWeightFromKgToLbs(weight);
                    }
                }
            }

            // A zero weight creates no Weight object and leaves the entry as it was, so the save
            // check afterwards decides whether anything is stored.
            if(weight == 0)
                return true;

            // An InvalidDataException thrown while building the Weight is caught below and shown
            // as an invalid-weight error.
            com.selritra.domain.weight.elog.Weight weightObj = new com.selritra.domain.weight.elog.Weight(patientDto.PatientId,
                    mCurrentWeightEntry.GetObservationDateTime(),
                    mCurrentWeightEntry.GetCreatedBy(),
                    1,
                    mCurrentWeightEntry.GetTimeZoneOffsetInMinutes(),
                    mCurrentWeightEntry.GetTimeZoneId(),
                    measurementType,
                    weight);

            // Keeps the entry id and edit state, and carries over the meter type and
            // feedback-shown flag from the previous Weight, so isFeedbackNeeded and the meter
            // checks still see them.
            weightObj.SetEntryId(mCurrentWeightEntry.GetEntryId());
            weightObj.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());
            weightObj.SetEditEntry(mCurrentWeightEntry.IsEditEntry());

            if (mCurrentWeightEntry.GetWeight() != null)
            {
                weightObj.SetMeterType(mCurrentWeightEntry.GetWeight().GetMeterType());
                weightObj.SetFeedbackShown(mCurrentWeightEntry.GetWeight().IsFeedbackShown());
            }

            mCurrentWeightEntry.SetWeight(weightObj);
        }
        catch (InvalidDataException e)
        {
            showInvalidWeightError(weight, patientDto.PatientId);
            return false;
        }

        return true;
    }

    /**
     * Clears the weight field, disables Save, and shows a failure dialog. The text names the
     * patient's low and high limits only when weightValue lies outside them; from the non-number
     * path weightValue is 0, so with limits of 20 and 300 the range text appears.
     */
    private void showInvalidWeightError(double weightValue, long patientId)
    {
        view.ResetWeightItems();
        view.DisableSaveButton();
        //show Alert Message

        WeightValidationRange weightValidationRange = WeightDataReaderFactoryLocator.GetWeightDataReaderFactory().GetWeightValidationRangeDataReader().GetWeightValidationRange(patientId);

        double weightLowLimit = weightValidationRange.GetWeightLowerLimit();
        double weightHighLimit = weightValidationRange.GetWeightUpperLimit();

        String alertText = "";

        if (weightValue > weightHighLimit || weightValue < weightLowLimit)
        {
            alertText = GetString("MSG_ERROR_INVALID_WEIGHT");
            alertText = stringService.ReplaceAll(alertText, "$LOW", AppSupportResource.GetWeight(weightLowLimit));
            alertText = stringService.ReplaceAll(alertText, "$HIGH", AppSupportResource.GetWeight(weightHighLimit));
        }

        IStringList buttonsList = mMobilePlatformFactory.CreateStringList();
        buttonsList.AddItem(GetString("global_label_OK"));

        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", alertText, buttonsList);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);

        view.ShowInvalidWeightValueError(dialogAttributes);
    }
 
    /**
     * Feedback is needed only when a Weight exists, WeightFeedback reports it applicable, and it
     * has not been shown yet; a DomainObjectNotFoundException counts as not needed.
     */
    private boolean isFeedbackNeeded(WeightElogEntry entry)
    {
        if (entry.GetWeight() == null)
            return false;
        boolean isFeedbackApplicable = false;
        WeightFeedback feedback = new WeightFeedback(entry.GetWeight());
        try
        {
            if (feedback.IsFeedbackApplicable()) {
                isFeedbackApplicable = true;
                isFeedbackApplicable = !entry.GetWeight().IsFeedbackShown();
            }
        }
        catch (DomainObjectNotFoundException e) {
        }

        return isFeedbackApplicable;
    }

    /**
     * Gives the visitor controller both entries, where the original is null for a new entry, plus
     * the message visitor and the active goal if there is one, and then starts the flow. It must
     * run after validateAndSetWeight so the current Weight is final.
     */
    private void runFeedbackFlow()
    {
        WeightFeedbackVisitorController visitorController = view.GetWeightFeedBackVisitorController();

        visitorController.SetCurrentElogEntry(mCurrentWeightEntry);
        visitorController.SetOriginalElogEntry(mOriginalWeightEntry);
        visitorController.SetFeedbackMessageVisitor(view.GetWeightFeedbackMessageVisitor());

        WeightGoal weightGoal = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory().GetWeightQueryEnricher().GetActiveWeightGoal(queryEnricher.GetPatient().PatientId);

        if (weightGoal != null)
        {
            visitorController.SetWeightGoal(weightGoal);
        }

        visitorController.CallFeedbackFlow();
    }

    public void OnConnectBPMonitorDialogConnectButtonClick()
    {
        // Opens the weight scale list view with argument 3; OnViewLoaded calls this as well as the
        // dialog button.
        view.NavigateToWeightScaleListView(3);
    }

    public void OnConnectBPMonitorDialogSkipButtonClick()
    {
        view.HideConnectWeightScaleDialog();
    }

    @Override
    public void OnChangesBegin()
    {

    }

    @Override
    public void OnChangesEnd()
    {
        // When the model was not found earlier, the same day key as in loadLogBookModelForDate is
        // rebuilt by formatting the observation as MM/dd/yyyy in the entry's zone and parsing that
        // text back in UTC.
        if (logBookModel == null)
        {
            IDateTime observationDateTime = mCurrentWeightEntry.GetObservationDateTime();
            int timeZoneOffsetInMinutes = mCurrentWeightEntry.GetTimeZoneOffsetInMinutes();
            String timeZoneName = mCurrentWeightEntry.GetTimeZoneId();
            String observationDateString = formatDataType.FormatDateTime(observationDateTime, "MM/dd/yyyy", timeZoneName, timeZoneOffsetInMinutes);
            IDateTime observationDate = formatDataType.FormatStringToDateTime(observationDateString, "MM/dd/yyyy", "UTC", 0);

            logBookModel = logBookModelCollection.GetLogBookModel(observationDate);
        }
    }

    @Override
    public void OnAddListModelObject(IWDObject newObject)
    {

    }

    @Override
    public void OnUpdateAddListModelObject(IWDObject itemObject)
    {

    }

    @Override
    public void OnNoChangeMade()
    {

    }

    @Override
    public void OnNoItemFound()
    {

    }

    @Override
    public void OnDestroy()
    {
        // Pairs with the registrations in OnCreate.
        notificationCenter.UnRegisterNotificationListener(219, this);
        logBookModelCollection.RemoveListModelChangeListener(this);
        // References are released after the listeners are removed; OnNotificationEvent checks
        // mIsDestroying before it touches the view.
        view = null;
        mCurrentWeightEntry = null;
        mOriginalWeightEntry = null;
        stringService = null;
        timeZoneProvider = null;
        formatDataType = null;
        super.OnDestroy();
    }

    @Override
    public void OnNotificationEvent(int id, IWDObject object)
    {
        if (mIsDestroying)
            return;

        // Only notification 219 is acted on; syncing starts unless one of the three sync flags in
        // HomeController is set.
        if (id == 219)
        {
            if(!HomeController.isOTRSyncGoingOn && !HomeController.isBelnovelSyncGoingOn && !HomeController.isOmronCuffSyncGoingOn)
                view.StartDataSyncing();
        }
    }

    /**
     * Builds a yes/no popup showing the entry's date and time in its own zone when
     * GetDifferenceInSeconds between now and the observation returns 60 or more. For example, 90
     * seconds shows the popup and 30 does not.
     */
    public void ShowTimeSyncPopIfRequired()
    {
        IDateTime timeStamp = mCurrentWeightEntry.GetObservationDateTime();
        IDateTime currentTimeStamp = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime();
        long offset = currentTimeStamp.GetDifferenceInSeconds(timeStamp);
        if (offset >= 60)
        {
            int timeZoneOffsetInMinutes = mCurrentWeightEntry.GetTimeZoneOffsetInMinutes();
            String timeZoneName = mCurrentWeightEntry.GetTimeZoneId();
            IDateTime currentDate = mCurrentWeightEntry.GetObservationDateTime();
            String currentDateString = formatDataType.FormatDateTime(currentDate, GetString("MMM_d_Date"), timeZoneName, timeZoneOffsetInMinutes);
            String currentTimeString = formatDataType.FormatDateTime(currentDate, GetString("GTIME_h_mm_a"), timeZoneName, timeZoneOffsetInMinutes);
            String messageWithDate = GetString("ADD_Entry_Tme_Stamp_Message");
            messageWithDate = stringService.ReplaceAll(messageWithDate, "$date", currentDateString);
            messageWithDate = stringService.ReplaceAll(messageWithDate, "$time", currentTimeString);
            IStringList list = mMobilePlatformFactory.CreateStringList();
            list.AddItem(GetString("global_label_YES"));
            list.AddItem(GetString("global_label_NO"));
            IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", messageWithDate, list);
            dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
            view.ShowTimeStampSyncPopup(dialogAttributes);
        }
    }

    public void UpdateLatestObservationDateTime()
    {
        // Moves the observation to the current moment through setObservationDate, which refreshes
        // the date and time labels.
        setObservationDate(MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDateTime());
    }

    @Override
    public boolean IsModelReady()
    {
        // Always reports that this presenter's model is not ready.
        return false;
    }
}
