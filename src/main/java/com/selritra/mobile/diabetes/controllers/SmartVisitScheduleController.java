/*
 * Runs a screen that adds or edits one scheduled report. It keeps the schedule it was given, or a
 * new default one, untouched in originalSchedule, and makes all changes on a deep-cloned copy in
 * editedSchedule. OnViewLoaded picks add or edit mode by whether a schedule was passed in, fills
 * the view and, when editing, ticks the recipients already stored. Frequency picks, date picks and
 * recipient checks then change the copy and the selection lists. Save checks that at least one
 * recipient is selected, writes the selection into the copy and moves on to the report options
 * view. Delete is confirmed first, then queued, and its outcome arrives as notifications 120 to
 * 122, which are registered in OnCreate and removed in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitRecipientDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitScheduleRecipientLookUpDTO;
import com.selritra.mobile.diabetes.views.ISmartVisitScheduleView;

public class SmartVisitScheduleController extends Presenter implements INotificationListener
{
    public static final String TAG = "SmartVisitScheduleController";

    private INotificationCenter notificationCenter;

    private IDiabetesNetRequestQueuer requestQueuer;

    private ISmartVisitScheduleView view;

    private IDateTime startDate;

    private IStringList frequencyItems;

    /**
     * The full list of candidates shown in the view; the positions passed to the check and uncheck
     * callbacks and to SelectRecipient are indexes into this list.
     */
    private IWDObjectList recipientList;

    /**
     * The current selection, holding objects taken from recipientList; save builds the schedule's
     * recipient list from it, and hasRecipientChanges compares it with initialRecipients.
     */
    private IWDObjectList selectedRecipients;
    
    

    /**
     * Only findRecipientIndex adds to this list, so it stays empty in add mode and holds the
     * stored recipients in edit mode.
     */
    private IWDObjectList initialRecipients;
    private IFormatDataType dateFormatter;
    
    /**
     * False in add mode and true in edit mode; it is set in OnViewLoaded, so it reads false until
     * the view has loaded.
     */
    private boolean editing = false;

    private SmartVisitScheduleLookUpDTO originalSchedule;

    /**
     * The working copy that every user change goes into and that create requests send;
     * originalSchedule keeps the state from before the edit for CompareEntity.
     */
    private SmartVisitScheduleLookUpDTO editedSchedule;
    
    /**
     * A null schedule selects add mode. The constructor calls OnCreate itself, so the
     * collaborators and the selection lists exist before OnViewLoaded runs.
     */
    public SmartVisitScheduleController(ISmartVisitScheduleView view, 
                                        SmartVisitScheduleLookUpDTO schedule,
                                        IWDObjectList recipientList)
    {
        super(view);
        this.view = view;
        this.originalSchedule = schedule;
        this.recipientList = recipientList;
        OnCreate();
    }

    @Override
    public void OnCreate()
    {
        super.OnCreate();
        // The notification center and request queuer come from the platform factory; the queuer is
        // cast because the delete and create calls are only on the diabetes-specific interface.
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        requestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler()
                                                                          .GetNetRequestQueuer();
        selectedRecipients = mMobilePlatformFactory.CreateWDObjectList();
        initialRecipients = mMobilePlatformFactory.CreateWDObjectList();
        dateFormatter = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
        // Registered at creation, so delete outcomes can arrive at any point afterwards; OnDestroy
        // removes the same three ids.
        registerListeners();

    }

    @Override
    public void OnViewLoaded()
    {
        
        // Must run before SetFrequencyItemList, because this call creates the list that method is
        // given.
        loadFrequencyItems();
        view.SetHowOftenLabel(GetString("smartVisitScheduleView_LBL_HOW_OFTEN"));
        view.SetFrequencyItemList(frequencyItems);
        view.SetSaveButtonLabel(GetString("LBL_SAVE"));
        view.SetDeleteButtonLabel(GetString("global_label_DELETE"));
        view.SetRecipientList(recipientList);
        view.SetStartDateLabel(GetString("smartVisitView_START_DATE_LBL"));
        view.SetScheduledInformationLabel(GetString("smartVisitView_LBL_SCHEDULED_INFORMATION"));

        if (originalSchedule == null)
        {
            editing = false;
            // startDate must be set before createDateTimeInfo, because that method reads the
            // startDate field to build the timestamp.
            startDate = getDefaultStartDate();
            originalSchedule = new SmartVisitScheduleLookUpDTO();
            originalSchedule.ScheduleId = MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                                                                      .GetUUIDGenerator()
                                                                      .GetRandomUUID();
            // set next Schedule Date time as start date
            originalSchedule.NextScheduleDateTime = createDateTimeInfo(startDate.GetTimeInMilliseconds());
            // Frequency 1 is list position 0, the first item in loadFrequencyItems. The
            // report-type and food-details values are passed on as they are.
            originalSchedule.Frequency = 1;
            originalSchedule.ReportType = 1;
            originalSchedule.IncludeFoodDetails = 2;
            
            try 
            { 
                // The copy is deep, so later edits leave originalSchedule as it was when it is
                // compared in shouldSmartVisitScheduleDTOBeSaved.
                editedSchedule  = (SmartVisitScheduleLookUpDTO) originalSchedule.DeepCloneEntity();
            }
            catch (DomainException ex)
            { }

            view.SetTitle(GetString("smartVisitScheduleView_LBL_ADD_TITLE"));
            view.HideDeleteButton();
            // Save stays disabled until OnRecipientListItemChecked enables it, because a new
            // schedule starts with no recipients selected.
            view.DisableSaveButton();

        }
        else
        {
            editing = true;
            // The start date shown when editing is the schedule's stored next run, rebuilt from
            // its millisecond timestamp.
            startDate = PlatformFactoryLocator.GetPlatformFactory()
                                              .CreateDateTime(originalSchedule.
                                                      NextScheduleDateTime.UnixTimeStampInMillis);
            try 
            { 
                editedSchedule  = (SmartVisitScheduleLookUpDTO) originalSchedule.DeepCloneEntity();
            }
            catch (DomainException ex)
            { }

            view.SetTitle(GetString("smartVisitScheduleView_LBL_EDIT_TITLE"));
            view.ShowDeleteButton();
            // Needs editedSchedule, so it runs after the clone. Ticking the rows also fills
            // initialRecipients and selectedRecipients through findRecipientIndex.
            selectExistingRecipients();

        }

        view.SetStartDate(formatDate(startDate));
        // Frequency is 1-based and the view's positions are 0-based; for example, Frequency 3
        // shows position 2, the third item.
        view.SetFrequencyValue(editedSchedule.Frequency - 1);
    }

    /**
     * Builds "tomorrow" by adding one day to the current date and time through a calendar adapter.
     * It supplies the start date for new schedules and a bound passed to the date picker.
     */
    private IDateTime getDefaultStartDate()
    {
        // Get the calendar Adapter of the current Date
        ICalendarAdapter iCalendarAdapter = PlatformFactoryLocator.GetPlatformFactory()
                .CreateCalendarAdapter(PlatformFactoryLocator.GetPlatformFactory().CreateDateTime(),
                                       null,
                                       0);
        // Add one day to the current Date
        iCalendarAdapter.AddDaysOfMonth(1);
        // return the next day
        return iCalendarAdapter.GetDateTime();
    }

    /**
     * Checking any row enables save, since at least one recipient is then selected.
     */
    public void OnRecipientListItemChecked(int position)
    {
        view.EnableSaveButton();
        SmartVisitRecipientDTO recipient = (SmartVisitRecipientDTO)recipientList.GetItem(position);
        selectedRecipients.AddItem(recipient);
        
    }

    /**
     * Save is disabled first and enabled again only if something is still selected. Unchecking one
     * of two rows leaves a count of 1 and save enabled; unchecking the last row leaves 0 and save
     * disabled.
     */
    public void OnRecipientListItemUnChecked(int position)
    {
        view.DisableSaveButton();
        SmartVisitRecipientDTO recipient = (SmartVisitRecipientDTO)recipientList.GetItem(position);
        selectedRecipients.Remove((recipient));
        if(selectedRecipients.Count() > 0)
        {
            view.EnableSaveButton();
        }
        
    }

    /**
     * Each stored recipient is matched to a row position and ticked in the view, in the order
     * stored on the schedule.
     */
    private void selectExistingRecipients()
    {
        for (int i = 0; i < editedSchedule.SmartVisitScheduleRecipientList.Count(); i++)
        {
            SmartVisitScheduleRecipientLookUpDTO scheduleReceipients = (SmartVisitScheduleRecipientLookUpDTO) 
                    editedSchedule.SmartVisitScheduleRecipientList.GetItem(i);
            int index = findRecipientIndex(scheduleReceipients);
            view.SelectRecipient(index);
        }
    }

    /**
     * Returns the first row that matches. As a side effect, the matching row object is added to
     * both initialRecipients and selectedRecipients. Rows of any other type never match, and with
     * no match the result is -1. For example, a stored type-2 recipient matches the first type-2
     * row whatever its id.
     */
    private int findRecipientIndex(SmartVisitScheduleRecipientLookUpDTO scheduleRecipient)
    {
        for (int i = 0; i < recipientList.Count(); i++)
        {
            SmartVisitRecipientDTO recipientItem = (SmartVisitRecipientDTO) recipientList.GetItem(i);
            switch (recipientItem.RecipientType)
            {
                // types 1 and 2 match on type alone, type 4 on the recipient id
                case 1:
                case 2:
                    if (recipientItem.RecipientType == scheduleRecipient.RecipientType)
                    {
                        initialRecipients.AddItem(recipientItem);
                        selectedRecipients.AddItem(recipientItem);
                        return i;
                    }
                    break;
                case 4:
                    if (recipientItem.RecipientID == scheduleRecipient.RecipientID)
                    {
                        initialRecipients.AddItem(recipientItem);
                        selectedRecipients.AddItem(recipientItem);
                        return i;
                    }
                    break;

            }

        }
        return -1;

    }

    public void OnFrequencySelectItemClicked()
    {
        // The picker opens with the current frequency preselected, using the same 1-based to
        // 0-based shift as OnViewLoaded.
        view.ShowFrequencyPicker(editedSchedule.Frequency - 1);

    }

    public void OnCalendarDateTimeIconClicked()
    {
        final boolean reportPreferenceIsSet = false;
        // The picker opens at the current startDate and is also given tomorrow's timestamp from
        // getDefaultStartDate; the other arguments are fixed literals.
        view.ShowDatePicker(1,
                            startDate,
                            null,
                            0,
                            getDefaultStartDate().GetTimeInMilliseconds(),
                            0L,
                            reportPreferenceIsSet);

    }

    public void OnDateTimePickerDoneButtonClicked(final IDateTime dateTime)
    {
        // The field must be updated first, because createDateTimeInfo takes its timestamp from
        // startDate.
        startDate = dateTime;
        editedSchedule.NextScheduleDateTime = createDateTimeInfo(startDate.GetTimeInMilliseconds());
        view.SetStartDate(formatDate(dateTime));

    }

    private String formatDate(IDateTime dateTime)
    {
        // The display pattern is read from a string resource, so the shown format can differ from
        // one locale to another.
        String startDateFormat = GetString("DATE_MMM_D_YYYY");

        return dateFormatter.FormatDateTime(dateTime,
                                            startDateFormat,
                                            null,
                                            0);
    }

    /**
     * Listens for ids 120, 121 and 122, which OnNotificationEvent handles; unregisterListeners
     * must name the same ids.
     */
    private void registerListeners()
    {
        notificationCenter.RegisterNotificationListener(120, this);
        notificationCenter.RegisterNotificationListener(121, this);
        notificationCenter.RegisterNotificationListener(122, this);

    }

    private void unregisterListeners()
    {

        notificationCenter.UnRegisterNotificationListener(120, this);
        notificationCenter.UnRegisterNotificationListener(121, this);
        notificationCenter.UnRegisterNotificationListener(122, this);

    }

    /**
     * The order of these items sets the mapping in setFrequencyFromIndex: position 0 is Frequency
     * 1, position 1 is 2 and position 2 is 3.
     */
    private void loadFrequencyItems()
    {

        frequencyItems = mMobilePlatformFactory.CreateStringList();

        frequencyItems.AddItem(GetString("smartVisitScheduleView_LBL_ONCE"));
        frequencyItems.AddItem(GetString("smartVisitScheduleView_LBL_MONTHLY"));
        frequencyItems.AddItem(GetString("smartVisitScheduleView_LBL_EVERY_THREE_MONTHS"));

    }

    public void OnFrequencyItemSelected(int position)
    {
        setFrequencyFromIndex(position);
        view.SetFrequencyValue(editedSchedule.Frequency - 1);

    }

    /**
     * An index outside 0 to 2 leaves Frequency unchanged.
     */
    private void setFrequencyFromIndex(int index)
    {
        switch (index)
        {
            case 0:
                editedSchedule.Frequency = 1;
                break;
            case 1:
                editedSchedule.Frequency = 2;
                break;
            case 2:
                editedSchedule.Frequency = 3;
                break;
        }
    }

    /**
     * Fills in the user's time-zone offset and zone id. The timestamp is startDate with its time
     * part removed, taken from the field rather than from the argument, so callers must set
     * startDate first.
     */
    private DateTimeInfoDTO createDateTimeInfo(long dateTimeInMillis)
    {
        DateTimeInfoDTO dateTimeInfoDTO = new DateTimeInfoDTO();

        // The offset is worked out for startDate, so it is the offset in force on that date rather
        // than the current one.
        int timeZoneOffsetInMins = PlatformFactoryLocator.GetPlatformFactory()
                                                         .GetTimeZoneProvider()
                                                         .GetTimeZoneOffsetInMinutesForUserTimeZone(startDate);
        String timeZoneId = PlatformFactoryLocator.GetPlatformFactory()
                                                  .GetTimeZoneProvider()
                                                  .GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone();

        dateTimeInfoDTO.TimeZoneOffsetInMins = timeZoneOffsetInMins;
        dateTimeInfoDTO.OlsonId = timeZoneId;

        // Use the start date without its time part
        dateTimeInfoDTO.UnixTimeStampInMillis = mMobilePlatformFactory.CreateCalendarAdapter(startDate, null, 0)
                                                                      .GetDateWithOutTime()
                                                                      .GetTimeInMilliseconds();

        return dateTimeInfoDTO;
    }

    /**
     * With nothing selected, an error dialog is shown and editedSchedule keeps its previous
     * recipient list. Otherwise the list is rebuilt from the selection before the view moves on.
     */
    public void OnSaveButtonClicked()
    {
        if(selectedRecipients.Count() == 0)
        {
            showNoRecipientError();
            return;
        }
        editedSchedule.SmartVisitScheduleRecipientList = buildRecipientLookUpList();
        
        view.NavigateToSmartVisitReportOptionsView();
    }

    /**
     * Converts the selection in order into new schedule-recipient entries and returns a fresh list
     * each time.
     */
    private IWDObjectList buildRecipientLookUpList()
    {
        IWDObjectList scheduleRecipientLookUpList = mMobilePlatformFactory.CreateWDObjectList();

        for (int i = 0; i < selectedRecipients.Count(); i++)
        {
            SmartVisitRecipientDTO recipientListItem = (SmartVisitRecipientDTO) selectedRecipients.GetItem(i);
            SmartVisitScheduleRecipientLookUpDTO scheduleRecipientlookUp = toRecipientLookUp(recipientListItem);
            scheduleRecipientLookUpList.AddItem(scheduleRecipientlookUp);
        }
        return scheduleRecipientLookUpList;
    }

    /**
     * Copies only the fields below; the new entry shares no object with the selected recipient.
     */
    private SmartVisitScheduleRecipientLookUpDTO toRecipientLookUp(SmartVisitRecipientDTO recipientListItem)
    {
        SmartVisitScheduleRecipientLookUpDTO scheduleRecipientLookUp = new SmartVisitScheduleRecipientLookUpDTO();
        scheduleRecipientLookUp.Prefix = recipientListItem.Prefix;
        scheduleRecipientLookUp.FirstName = recipientListItem.FirstName;
        scheduleRecipientLookUp.LastName = recipientListItem.LastName;
        scheduleRecipientLookUp.FaxNumber = recipientListItem.FaxNumber;
        scheduleRecipientLookUp.RecipientID = recipientListItem.RecipientID;
        scheduleRecipientLookUp.RecipientType = recipientListItem.RecipientType;
        scheduleRecipientLookUp.ProviderOptInStatus = recipientListItem.ProviderOptInStatus;
        scheduleRecipientLookUp.SVReportRecipientStatus = recipientListItem.SVReportRecipientStatus;
        return scheduleRecipientLookUp;
    }

    /**
     * A new schedule always needs saving. An edited one needs saving only if CompareEntity finds a
     * field change or the recipient selection differs from the one first loaded.
     */
    public boolean shouldSmartVisitScheduleDTOBeSaved()
    {
        boolean saveRequired = false;
        if (editing == false)
        {
            saveRequired = true;
        }
        else if (editedSchedule.CompareEntity(originalSchedule) == false || 
                 hasRecipientChanges() == true)
        {
            saveRequired = true;
        }

        return saveRequired;
    }

    /**
     * First compares counts, then checks that each selected recipient has a match in the initial
     * list; with equal counts this catches a swap. For example, initial {type 1} and selected
     * {type 4, id 7} are both size 1, but nothing matches, so the result is true.
     */
    private boolean hasRecipientChanges()
    {
        if(initialRecipients.Count() != selectedRecipients.Count())
        {
            return true;
        }
        for(int i = 0; i < selectedRecipients.Count(); i++)
        {
            boolean recipientIsPresent = false; 
            SmartVisitRecipientDTO secondObject = (SmartVisitRecipientDTO) selectedRecipients.GetItem(i);
            for(int index = 0; index < initialRecipients.Count(); index++)
            {
                SmartVisitRecipientDTO firstObject = (SmartVisitRecipientDTO) initialRecipients.GetItem(index);
                if(isSameRecipient(secondObject,firstObject) == true)
                {
                    recipientIsPresent = true;
                    break;
                }
            }
            if(!recipientIsPresent)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The same object always matches, and different types never do. Type 4 also needs equal
     * RecipientID values, while other equal types match on type alone; for example, two type-2
     * entries with different ids count as the same recipient.
     */
    private boolean isSameRecipient(SmartVisitRecipientDTO firstObject,
                                 SmartVisitRecipientDTO secondObject)
    {
        if(firstObject == secondObject)
        {
            return true;
        }
        else if(firstObject.RecipientType != secondObject.RecipientType)
        {
            return false;
        }
        
        else if(firstObject.RecipientType == 4)
        {
            return firstObject.RecipientID == secondObject.RecipientID;
        }
        return true;
    }

    public void QueueSmartVisitScheduleRequest()
    {
        // Sends the edited copy, so any changes made on this screen are included.
        requestQueuer.FireCreateSmartVisitScheduleRequest(editedSchedule);

    }

    public SmartVisitScheduleLookUpDTO GetSmartVisitScheduleDTO()
    {
        return editedSchedule;
    }

    public boolean IsEditEntry()
    {
        return editing;
    }

    private void showNoRecipientError()
    {
        String title = GetString("global_label_ERROR");
        String message = GetString("smartVisitScheduleView_MSG_SVP_1");
        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,
                                                                                           message,
                                                                                           buttonLabels);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        final String FAILURE_BACKGROUND = "failure_dialog_background_image";
        dialogAttributes.SetDialogBackgroundImage(FAILURE_BACKGROUND);
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowNoRecipientSelectedErrorMessageDialog(dialogAttributes);
    }

    public void OnBackButtonPressed()
    {
        view.NavigateToPreviousView();
    }

    public void onDeleteButtonClicked()
    {
        showDeleteConfirmation();
        
    }

    public void OnYesButtonClickOfDeleteConfirmationDialog()
    {
        String message = GetString("smartVisitView_DELETE_WAIT_LBL");
        view.ShowSaveProgressOverLay(message);
        // Deletes by the original schedule, so unsaved edits play no part. The progress overlay
        // stays up until one of the registered notifications arrives.
        requestQueuer.QueueDeleteSmartVisitScheduleRequest(originalSchedule);
        
    }

    private void showDeleteConfirmation()
    {
        String title = GetString("global_label_DELETE");
        String message = GetString("smartVisitScheduleView_MSG_SVP_2");
        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(GetString("global_label_YES"));
        buttonLabels.AddItem(GetString("global_label_NO"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title,
                                                                                           message,
                                                                                           buttonLabels);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowDeleteConfirmationDialog(dialogAttributes);
    }

    public void OnNetworkErrorDialogOkButtonClick()
    {
        view.NavigateToPreviousView();
    }

    @Override
    public void OnNotificationEvent(int notificationID, IWDObject iwdObject)
    {
        // Each known id hides the overlay before showing its dialog: 120 leads to the
        // delete-success dialog, 121 to the server-error dialog and 122 to the no-network dialog.
        // Other ids are ignored.
        switch (notificationID)
        {
            case 120:
                view.HideSaveProgressOverLay();
                showDeleteSuccessDialog();
                break;
            case 121:
                view.HideSaveProgressOverLay();
                showServerErrorDialog();
                break;
            case 122:
                view.HideSaveProgressOverLay();
                showNoNetworkDialog();
                break;

        }

    }

    private void showServerErrorDialog()
    {
        String message = GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",
                                                                                           message,
                                                                                           buttonLabels);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        final String FAILURE_BACKGROUND = "failure_dialog_background_image";
        dialogAttributes.SetDialogBackgroundImage(FAILURE_BACKGROUND);
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        // The server-error dialog goes through the same view method as the no-network dialog and
        // differs only in its message.
        view.ShowNetworkErrorDialog(dialogAttributes);
    }
    
    private void showNoNetworkDialog()
    {
        String message = GetString("global_message_NO_NETWORK");
        IStringList buttonLabels = mMobilePlatformFactory.CreateStringList();
        buttonLabels.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",
                                                                                           message,
                                                                                           buttonLabels);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_LEFT);
        final String FAILURE_BACKGROUND = "failure_dialog_background_image";
        dialogAttributes.SetDialogBackgroundImage(FAILURE_BACKGROUND);
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowNetworkErrorDialog(dialogAttributes);
        
    }

    private void showDeleteSuccessDialog()
    {
        String message = GetString("smartVisitView_MSG_SCHEDULE_DELETE_SUCCESS");
        IStringList listOfButtonLabels = mMobilePlatformFactory.CreateStringList();
        listOfButtonLabels.AddItem(GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",
                                                                                           message,
                                                                                           listOfButtonLabels);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        view.ShowSmartVisitReportSuccessFullyDeletedDialog(dialogAttributes);

    }

    public void OnOkButtonClickedOfServerErrorDialog()
    {
        view.NavigateToPreviousView();
    }

    public void OnOkButtonClickOfScheduleDeleteSuccessfulDialog()
    {
        view.NavigateToPreviousView();
    }

    public void OnBackConfirmationDialogNoButtonClick()
    {
        view.NavigateToPreviousView();
    }

    public IWDObjectList GetSelectedReciepientList()
    {
        return selectedRecipients;
    }
    
    @Override
    public void OnDestroy()
    {
        // Listeners are removed first, while notificationCenter is still set, since unregistering
        // goes through it.
        unregisterListeners();
        view = null;
        originalSchedule  = null;
        editedSchedule = null;
        notificationCenter = null;
        requestQueuer = null;
        frequencyItems = null;
        recipientList = null;
        selectedRecipients = null;
        startDate = null;
        dateFormatter = null;
        super.OnDestroy();
    }
    @Override
    public String GetClassName()
    {
        return TAG;
    }

}
