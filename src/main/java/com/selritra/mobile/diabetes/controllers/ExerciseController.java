/*
 * Runs the screen where a user records one exercise, meaning a type and a duration, on a diabetes
 * log entry, whether the entry is new or being edited. The constructor calls OnCreate to gather
 * the services and the flag store, then picks the working entry. When editing, the working entry
 * is a deep clone and the original is kept beside it. OnViewLoaded fills the type list, restores
 * any existing exercise and draws the date and time. Date arrows and pickers change the
 * observation time, never later than now. Saving builds an Exercise from the stored hours and
 * minutes and the picked type, queues the entry for the server, writes it locally, posts a
 * notification, then either runs feedback or returns to the previous view.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.activity.controller.ActivityFeedbackVisitorController;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.ExerciseItem;
import com.selritra.mobile.diabetes.views.IExerciseView;

public class ExerciseController extends Presenter
{
	/**
	 * Returned by GetClassName.
	 */
	public static final String TAG = "ExerciseController";
    private IExerciseView view;

    /**
     * The entry that this screen edits and saves. In edit mode it is a deep clone, so changes stay
     * off the caller's object until saved.
     */
    public DiabetesElogEntry mCurrentDMElogEntry;
    /**
     * Set only in edit mode and null for new entries. It is passed with the working entry to
     * AddElogToDB.
     */
    private DiabetesElogEntry originalElogEntry;
    /**
     * Built by populateExerciseTypes. A position in this list is the same index the view's type
     * picker reports.
     */
    private IWDObjectList exerciseTypes;
    private IStringService stringService;
	private IResourceProvider resourceProvider;
	/**
	 * Together with durationMinutes this holds the entered duration. The total in minutes is hours
	 * * 60 + minutes.
	 */
	private int durationHours;
	private int durationMinutes;
	private FlagManagerLookUpDTO flagManager;
	private IFormatDataType formatDataType;
	private DataAccessObjectFactory dataAccessObjectFactory;
	/**
	 * The latest stored exercise entry, read during save and handed to the feedback flow. It may
	 * be null.
	 */
	private DiabetesElogEntry previousElogEntry;
	private DiabetesQueryEnricher queryEnricher;
	
    /**
     * OnCreate has to run before SetCurrentDMElogEntry, because a new entry without a given entry
     * reads the patient from queryEnricher, which OnCreate assigns.
     */
    public ExerciseController(IExerciseView exerciseView, DiabetesElogEntry currentElogEntry, boolean isUpdateElog, IDateTime timeInMilliseconds)
    {
    	 super(exerciseView);
    	 view = exerciseView;
    	 OnCreate();
    	 SetCurrentDMElogEntry(currentElogEntry, isUpdateElog, timeInMilliseconds);
    }
    
    /**
     * There are three cases. Editing deep-clones the given entry, which must be non-null. A
     * non-null new entry is used as it is. A null new entry is created for the given time and the
     * current patient.
     */
    public void SetCurrentDMElogEntry(DiabetesElogEntry currentElogEntry, boolean isUpdateElog, IDateTime timeInMilliseconds)
    {		
		if ( isUpdateElog )
		{		
			originalElogEntry = currentElogEntry;
			// Both the clone and the original are flagged as edits, so the Exercise built on save
			// carries the edit flag through IsEditEntry.
			mCurrentDMElogEntry = (DiabetesElogEntry)currentElogEntry.DeepCloneEntity();
			mCurrentDMElogEntry.SetEditEntry(true);
			originalElogEntry.SetEditEntry(true);
		}
		else
		{
			if ( currentElogEntry != null )
			{
				mCurrentDMElogEntry = currentElogEntry;
			}
			else
			{
				mCurrentDMElogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(timeInMilliseconds, queryEnricher.GetPatient().PatientId, 1 );
				mCurrentDMElogEntry.SetActivityTypeId(31);
				
			}
		}
	}
    
    @Override
    public void OnCreate()
    {
    	super.OnCreate();
    	dataAccessObjectFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
    	queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
    	resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
    	stringService = mMobilePlatformFactory.CreateStringService();
    	formatDataType = mMobilePlatformFactory.CreateFormatDataType();
    	// The flag store is read once here and then used by
    	// showConnectActivityTrackerPromptIfNeeded to remember whether the prompt has been shown.
    	flagManager =  DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null,false);
    }
    
    
    /**
     * Save starts disabled and is enabled only when an existing exercise is restored. The type
     * list must be built before findExerciseTypeIndex runs.
     */
    @Override
    public void OnViewLoaded()
    {
    	showConnectActivityTrackerPromptIfNeeded();
    	
    	DisableSaveButton();
		
		populateExerciseTypes();
		
		Exercise exercise = mCurrentDMElogEntry.GetExercise();
		// An exercise whose status is 3 is treated as absent. Its fields keep their defaults and
		// save stays disabled.
		if ( exercise != null && exercise.GetStatus() != 3 )
		{
			int duration =  mCurrentDMElogEntry.GetExercise().GetExerciseDuration(); 		
			// The stored duration is in minutes and is split for the two inputs. For example, 135
			// gives 2 hours and 15 minutes.
			durationHours = duration / 60;
			durationMinutes = duration % 60;
							
			view.SetExerciseDurationHourValue(durationHours);
			view.SetExerciseDurationMinValue(durationMinutes);
					
			int activityTypeIndex = findExerciseTypeIndex( exercise.GetExerciseType());
			if  (activityTypeIndex != -1 )
			{
				view.SetExerciseTypeValue(activityTypeIndex);
			}
			else
			{
				// A type missing from the list falls back to the last item, which
				// populateExerciseTypes makes "other" (111).
				view.SetExerciseTypeValue(exerciseTypes.Count() - 1);
			}					
			
			EnableSaveButton();
	
		}
		
		refreshDateDisplay(mCurrentDMElogEntry.GetObservationDateTime());
    }
    
    private void showConnectActivityTrackerPromptIfNeeded() 
    {
    	// The flag is written right after the first display, so the prompt appears once. The skip
    	// button's second call to OnViewLoaded then finds it set.
    	boolean hasPromptShown = flagManager.GetBoolean("FLAG_IS_CONNECT_ACTIVITY_TRACKER_SHOWN_FIRST_TIME", false);
		
		if (!hasPromptShown) {
			view.ShowConnectActivityTrackerDialog(GetString("CONNECT_ACTIVITY_TRACKER_DIALOG_HEADER_LABEL"), GetString("CONNECT_ACTIVITY_TRACKER_DIALOG_BODY_LABEL"),
					"connect_activity_tracker_prompt_header", "connect_activity_tracker_prompt_body");
			flagManager.PutBoolean("FLAG_IS_CONNECT_ACTIVITY_TRACKER_SHOWN_FIRST_TIME",true);
		}
		
	}
    
    	
    public void EnableSaveButton()
	{
		view.EnableSaveButton();        
	}
    
    public void DisableSaveButton()
	{
        view.DisableSaveButton();        
	}
 
   
    /**
     * The order of AddItem calls fixes the indexes used by the view, findExerciseTypeIndex and
     * OnSaveButtonClick. "other" must stay last for the fallback in OnViewLoaded.
     */
    private void populateExerciseTypes()
    {
    	exerciseTypes = mMobilePlatformFactory.CreateWDObjectList();
		
		ExerciseItem biking = new ExerciseItem(103, GetString("EXERCISE_TYPE_BS_BICYCLING"),"activity_type_bicycling_selected");
		ExerciseItem aerobics = new ExerciseItem(108, GetString("EXERCISE_TYPE_BS_DANCING_AEROBICS"),"activity_type_aerobics_selected");
		ExerciseItem gardening = new ExerciseItem(107, GetString("EXERCISE_TYPE_BS_GARDENING_LAWN"),"activity_type_lawn_selected");
		ExerciseItem hiking = new ExerciseItem(102, GetString("EXERCISE_TYPE_BS_HIKING"), "activity_type_hiking_selected");
		ExerciseItem homeActivity = new ExerciseItem(106, GetString("EXERCISE_TYPE_BS_HOME_ACTIVITIES"),"activity_type_home_activities_selected");
		ExerciseItem running = new ExerciseItem(101, GetString("EXERCISE_TYPE_BS_RUNNING"), "activity_type_running_selected");
		ExerciseItem skating = new ExerciseItem(109, GetString("EXERCISE_TYPE_BS_SKIING_SKATING"), "activity_type_skating_selected");
		ExerciseItem training = new ExerciseItem(105, GetString("EXERCISE_TYPE_BS_STRENGTH_TRAINING"), "activity_type_training_selected");
		ExerciseItem swimming = new ExerciseItem(104, GetString("EXERCISE_TYPE_BS_SWIMMING"), "activity_type_swimming_selected");
		ExerciseItem walking = new ExerciseItem(100, GetString("EXERCISE_TYPE_BS_WALKING"), "activity_type_walking_selected");
		ExerciseItem yogaPilates = new ExerciseItem(110, GetString("EXERCISE_TYPE_BS_YOGA_PILATES"), "activity_type_yoga_pilates_selected");
		ExerciseItem other = new ExerciseItem(111, GetString("EXERCISE_TYPE_BS_OTHER"), "activity_type_other_selected");
		
		// add items to all the supported types
		exerciseTypes.AddItem(biking);
		exerciseTypes.AddItem(aerobics);
		exerciseTypes.AddItem(gardening);
		exerciseTypes.AddItem(hiking);
		exerciseTypes.AddItem(homeActivity);
		exerciseTypes.AddItem(running);
		exerciseTypes.AddItem(skating);
		exerciseTypes.AddItem(training);
		exerciseTypes.AddItem(swimming);
		exerciseTypes.AddItem(walking);
		exerciseTypes.AddItem(yogaPilates);
		exerciseTypes.AddItem(other);
		
		view.SetExerciseTypesList(exerciseTypes);
    }
    
    
    /**
     * This is a linear scan for the first item whose activity type equals the argument. It returns
     * -1 when nothing matches.
     */
    private int findExerciseTypeIndex( int exerciseType )
	{
		int index = -1;
		for(int i = 0; i < exerciseTypes.Count(); i++)
		{
			ExerciseItem item = (ExerciseItem) exerciseTypes.GetItem(i);							
			if ( item.mActivityType == exerciseType )
			{
				index = i;
				break;
			}				
		}
		return index;
	}
    
    public void OnDatePickerPrevIconClick() 
	{
		// The calendar is built in the entry's own time zone and offset, so stepping one day back
		// follows that zone's calendar.
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mCurrentDMElogEntry.GetObservationDateTime(), mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
		calendarAdapter.AddDaysOfYear(-1);
		IDateTime dateTime = calendarAdapter.GetDateTime();	
		setObservationDateTimeAndRefresh(dateTime);
	}
     
    public void OnDatePickerNextIconClick() 
	{
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(mCurrentDMElogEntry.GetObservationDateTime(), mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
		// Stepping forward is not checked here. setObservationDateTimeAndRefresh caps the result
		// at now.
		calendarAdapter.AddDaysOfYear(1);
		IDateTime dateTime = calendarAdapter.GetDateTime();	
		setObservationDateTimeAndRefresh(dateTime);		
	}
     
     
     /**
      * Any time later than now is replaced by now. For example, if it is 10:00 today and the entry
      * is at 23:00 yesterday, one step forward gives today at 10:00, not 23:00. Unlike
      * OnDateTimeInputCompleted, this does not update the entry's time zone information.
      */
     private void setObservationDateTimeAndRefresh(IDateTime dateTime)
     {
    	 IDateTime currentTime = mMobilePlatformFactory.CreateDateTime();    	 
    	 if ( dateTime.GetTimeInMilliseconds() > currentTime.GetTimeInMilliseconds() )
    	 {
    		 dateTime = currentTime;
    	 }
    	 mCurrentDMElogEntry.SetObservationDateTime(dateTime);
    	 
    	 refreshDateDisplay(dateTime);
     }
     

     private void refreshDateDisplay(IDateTime dateTime)
     {
    	 // This string is also compared with today's date further down to decide the right arrow's
    	 // state.
    	 String displayString = formatDataType.FormatDateTime(dateTime,  GetString("NEW_ENTRY_SCREENS_DATE_FORMAT"), mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
    	 view.SetDateValue(displayString);
    	 
    	 String localizedString = AppSupportResource.GetLocalizedDateTimeFormat("h:mm a");
         
    	 String localeCountry= AppSupportResource.GetCountryCode();
         
    	 String timeDisplayString ="";
    	 
    	 
 		String formattedHourTime = formatDataType.FormatDateTime(mCurrentDMElogEntry.GetObservationDateTime(), localizedString, mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
         
         // The " Uhr" suffix is added only when the locale country is DE and the device uses
         // 24-hour time.
         if ( stringService.IsEqual(localeCountry, "DE") && mMobilePlatformFactory.IsDeviceTimeFormatIs24Hours()) 
         {
        	 timeDisplayString = formattedHourTime + " Uhr";
         }
         else
         {
        	 timeDisplayString = formattedHourTime;                 
         }
         
      
    	 view.SetTimeValue(timeDisplayString);
    	 
    	 // The comparison is on strings. The right arrow is disabled only when the configured date
    	 // format renders the observation date exactly like "MMM d, EEE" renders today.
    	 String todayString = formatDataType.FormatDateTime(mMobilePlatformFactory.CreateDateTime(), "MMM d, EEE",mCurrentDMElogEntry.GetTimeZoneId(), mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes());
    	 if ( stringService.IsEqual(todayString, displayString) )
    	 {
    		 view.DisableDateRightArrow();
    	 }
    	 else
    	 {
    		 view.EnableDateRightArrow();
    	 }
     }
    
    
    /**
     * During unfinished onboarding, when OnElogEntrySkip returns true, the flow advances to its
     * next step instead of leaving this screen.
     */
    public void OnBackButtonClick()
	{
		OnboardingFlowManager sOnboardingFlowManager = BaseController.sOnboardingFlowManager;
		if(!(sOnboardingFlowManager.IsOnboardingComplete()) && sOnboardingFlowManager.OnElogEntrySkip())
		{
			sOnboardingFlowManager.NavigateToNextStep();
			return;
		}
		
		this.view.ShowPreviousView(null);
	}
	
	/**
	 * Input that is not a number resets the hours to 0. There is no range check, so 1 hour plus 75
	 * minutes is later saved as 135 minutes.
	 */
	public void OnHourDurationInputCompleted(String inputString)
	{
		if ( stringService.IsNumber(inputString) )
		{
			durationHours = stringService.ParseInt(inputString);
		}
		else
		{	
			durationHours = 0;		
		}		
	}
	
	public void OnMinDurationInputCompleted(String inputString)
	{
		if ( stringService.IsNumber(inputString) )
		{
			durationMinutes = stringService.ParseInt(inputString);
		}
		else
		{	
			durationMinutes = 0;		
		}		
	}
   
	
     /**
      * Times in the future are capped at now. The time zone id and offset are then refreshed from
      * the new time before the display is redrawn.
      */
     public void OnDateTimeInputCompleted(IDateTime dateTime)
     { 
    	 IDateTime currentTime = mMobilePlatformFactory.CreateDateTime();    	 
    	 if ( dateTime.GetTimeInMilliseconds() > currentTime.GetTimeInMilliseconds() )
    	 {
    		 dateTime = currentTime;
    	 }
    	 mCurrentDMElogEntry.SetObservationDateTime(dateTime);
    	 
    	 //update the TimeZoneOffsetInMinutes and TimeZoneId
		 DiabetesElogEntryService.updateTimeZoneInfoForElog(mCurrentDMElogEntry);
		 
    	 refreshDateDisplay(dateTime);
     }
    
    /**
     * With no type selected (index -1), or a total duration of 0, the method only shows the error
     * dialog. For example, 1 hour and 30 minutes gives duration 90.
     */
    public void OnSaveButtonClick(){
    	if ( view.GetExerciseSelectedIndex() > -1 )
    	{
	    	
    		int exerciseType = ((ExerciseItem)exerciseTypes.GetItem(view.GetExerciseSelectedIndex())).mActivityType; 
			 		        		
	    	int duration = durationHours * 60 + durationMinutes ;
			
			if ( duration == 0 ) 
			{
				showExerciseTypeNeededError(); 				
				return;
			}
	        
			try {
			
				IDateTime createdDateTime = mMobilePlatformFactory.CreateDateTime();
		        
				Exercise exercise = new Exercise( 
					mCurrentDMElogEntry.GetPatientId() , mCurrentDMElogEntry.GetObservationDateTime(), mCurrentDMElogEntry.GetCreatedBy(),
							1, mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes(), mCurrentDMElogEntry.GetTimeZoneId(),
							mCurrentDMElogEntry.GetActivityTypeId(), duration, exerciseType, 0, 0 );
				
				// The exercise takes the log entry's id and edit flag so that it matches the entry
				// it is attached to.
				exercise.SetEntryId(mCurrentDMElogEntry.GetEntryId());
				exercise.SetEditEntry(mCurrentDMElogEntry.IsEditEntry()) ;
				
				exercise.SetEntryDateTime(createdDateTime);
				
				mCurrentDMElogEntry.SetExercise(exercise);
				
				// The entry is queued for the server before the local write.
				SendElogEntryToServer();
				
				// loadLatestElogEntry runs before AddElogToDB, so it reads the latest exercise as
				// stored before this save.
				previousElogEntry  = loadLatestElogEntry();
				
				OnboardingFlowManager sOnboardingFlowManager = BaseController.sOnboardingFlowManager;
				// The shared pending-navigation flag takes whatever OnElogEntryComplete returns,
				// for other code to act on.
				OnboardingFlowManager.sIsNavigationPending = sOnboardingFlowManager.OnElogEntryComplete();
				if(!sOnboardingFlowManager.IsOnboardingComplete() 
						&& sOnboardingFlowManager.GetOnboardingStatusLookUpDTO().CurrentStepId == 2 )
				{
					// When onboarding is unfinished and its current step id is 2, a flag records
					// that the log step was completed.
					dataAccessObjectFactory.getFlagManagerLookUpDAO().Read(null,false).PutBoolean("FLAG_IS_ONBOARDING_STEP_ELOG_COMPLETED", true);
				}
				
				AddElogToDB();
	    		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
	    		
		        IIntList exerciseParamInitialList =  mobilePlatformFactory.CreateIntList();
		        exerciseParamInitialList.AddItem(4);
		        
		        IStringWDObjectDictionary eventData = mobilePlatformFactory.CreateStringWDObjectDictionary();	    		
	    		eventData.AddItem("Rules_List", exerciseParamInitialList);
	    		eventData.AddItem("Elog_Data", mCurrentDMElogEntry);	    		
	        	// Listeners receive the rules list and the saved entry together in one dictionary.
	        	mobilePlatformFactory.GetNotificationCenter().PostNotification(335, eventData);
	    		
	    		// Application type 6 runs the feedback flow. Other types return to the previous
	    		// view with the new exercise's entry id.
	    		if ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6 )
				{
					CallFeedBack();
				}
				else
				{
					view.ShowPreviousView(mCurrentDMElogEntry.GetExercise().GetEntryId() );
				}
			} catch (InvalidDataException OBEX) 
			{
				showExerciseTypeNeededError();
			} 
    	}
    	else
    	{
    		showExerciseTypeNeededError();
    	}
    }
    
    /**
     * Returns null if there is no latest exercise record, if the record has no entry id, or if the
     * lookup throws DomainObjectNotFoundException.
     */
    private DiabetesElogEntry loadLatestElogEntry() 
	{
		DiabetesElogEntry previousEntry = null;
		try{
			ExerciseEntryDTO glucoseEntryDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getExerciseEntryDAO().GetLatestExerciseEntryQueryDTO();
			if(glucoseEntryDTO != null && glucoseEntryDTO.EntryId != null)
			{
				String entryId = glucoseEntryDTO.EntryId;
				previousEntry = queryEnricher.GetEntryForId(entryId);
			}
		} catch (DomainObjectNotFoundException DONFEX)
		{
			//Do nothing..as no exercise data is available in local Elog data base.
		}
		return previousEntry;
	}
	
	/**
	 * Uses previousElogEntry as set during save, which may be null. It therefore depends on
	 * OnSaveButtonClick having run first.
	 */
	public void CallFeedBack()
	{
		ActivityFeedbackVisitorController feedbackVisitorController = view.GetActivityFeedBackVisitorController();
		feedbackVisitorController.SetCurrentElogEntry(mCurrentDMElogEntry);
		feedbackVisitorController.SetPreviousElogEntry(previousElogEntry);
		feedbackVisitorController.SetFeedbackMessageVisitor(view.GetActivityFeedBackMessageVisitor());
		feedbackVisitorController.CallFeedbackFlow();	
	}

    public void AddElogToDB()
    {
    	// For new entries originalElogEntry is null, so only the working entry is supplied.
    	queryEnricher.AddElogToDB(mCurrentDMElogEntry, originalElogEntry);
   	}
    
    /**
     * Sends only the delta that the service derives from the entry, and sends nothing when it
     * returns null. A DomainException is swallowed, so the save continues.
     */
    public void SendElogEntryToServer()
    {
    	try{
    		DiabetesElogEntry elogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(mCurrentDMElogEntry);
        	if ( elogEntry != null )
        	{
    	    	IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer)mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
    	    	netRequestQueuer.SendElogEntryToServer(elogEntry);
        	}
    	}
    	catch (DomainException DEX ){}
    }
    
	
	/**
	 * Shown for both a missing type and a zero duration. It is a failure-styled dialog with a
	 * single OK button.
	 */
	private void showExerciseTypeNeededError()
	{
		String popupTitle = resourceProvider.GetString("global_label_ERROR");
		String message = resourceProvider.GetString("EXERCISE_TYPE_NEEDED_ERROR");
		
		IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
		buttonTitles.AddItem(resourceProvider.GetString("global_label_OK"));
		
		IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateDialogAttributes(popupTitle, message, buttonTitles);
		dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
		dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
		
		view.ShowExerciseTypeNeededDialog(dialogAttributes);
	}
	
	   public void OnEditDateClick()
	    {
	    	IDateTime dateInfo = mCurrentDMElogEntry.GetObservationDateTime();
			// Picker mode 1 is used here and 2 in OnEditTimeClick. Both limit the choice to the
			// range from the patient's birth date to now.
			view.ShowDateTimePicker(1, dateInfo, null,0, LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
	    } 
	    
	    public void OnEditTimeClick()
	    {
	    	IDateTime dateInfo = mCurrentDMElogEntry.GetObservationDateTime();
			view.ShowDateTimePicker(2,  dateInfo, null,0, LoadDateTimeLowerBoundInMillies(), LoadMaxAllowedDateTimeForPicker());
	    }
	       
	    /**
	     * The offset is in minutes and is turned into milliseconds before being added to the birth
	     * date. For example, an offset of 60 adds 3,600,000 ms.
	     */
	    public long LoadDateTimeLowerBoundInMillies()
	    {
	 	   	PatientLookUpDTO patientDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient();
	 	   	int timeZoneOffsetInMillis = mMobilePlatformFactory.GetTimeZoneProvider().GetTimeZoneOffsetInMinutesForUserTimeZone(mMobilePlatformFactory.CreateDateTime());
	   	 
	    	return (patientDTO.DateOfBirth + (timeZoneOffsetInMillis*60*1000));
	    }
	    
	    public long LoadMaxAllowedDateTimeForPicker()
	    {
	    	IDateTime today = mMobilePlatformFactory.CreateDateTime();
	    	return today.GetTimeInMilliseconds();
	    }
	    
	public void OnConnectActivityTrackerDialogConnectButtonClick()
	{
		// The view receives the argument 3 when it moves to the activity tracker screen.
		view.NavigateToActivityTrackerView(3);
	}

	public void OnConnectActivityTrackerDialogSkipButtonClick()
	{
		// Rebuilds the type list and restores fields and date. The prompt is not shown again
		// because its flag is already set.
		OnViewLoaded();
		view.HideConnectActivityTrackerDialog();
	}

    
	public void ShowTimeSyncPopIfRequired()
    {
		IDateTime logObservationTime = mCurrentDMElogEntry.GetObservationDateTime();
		IDateTime today =  mMobilePlatformFactory.CreateDateTime();
    	// The popup is shown only when the difference in seconds that today reports against the
    	// observation time is 60 or more.
    	if (  today.GetDifferenceInSeconds(logObservationTime) >= 60)
    	{   
        	int timeZoneOffset = mCurrentDMElogEntry.GetTimeZoneOffsetInMinutes();
        	String timeZoneId = mCurrentDMElogEntry.GetTimeZoneId();
        	DiabetesElogEntry currentLogEntry = mCurrentDMElogEntry;
        	IDateTime observationDateTime = currentLogEntry.GetObservationDateTime();
        	String dateString = formatDataType.FormatDateTime(observationDateTime, GetString("MMM_d_Date"), timeZoneId,timeZoneOffset);
        	String timeString = formatDataType.FormatDateTime(observationDateTime, GetString("GTIME_h_mm_a"), timeZoneId,timeZoneOffset);
        	String stampMessage = GetString("ADD_Entry_Tme_Stamp_Message");
        	
        	// The $date and $time placeholders in the message are replaced with the entry's date
        	// and time, formatted in its own time zone.
        	stampMessage = stringService.ReplaceAll(stampMessage,"$date",dateString);
        	stampMessage = stringService.ReplaceAll(stampMessage,"$time",timeString);
        	
        	IStringList buttonTitles = mMobilePlatformFactory.CreateStringList();
    		buttonTitles.AddItem(GetString("global_label_YES"));//Yes
    		buttonTitles.AddItem(GetString("global_label_NO")); //No
    		// The dialog has no title and two buttons, Yes then No, with centred text.
    		IDialogAttributes args = mMobilePlatformFactory.CreateDialogAttributes("", stampMessage, buttonTitles);
    		args.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
    		view.ShowTimeStampSyncPopup(args);
    	}
    }

	
	
	public void UpdateLatestObservationDateTime()
    {
		IDateTime dateTime = mMobilePlatformFactory.CreateDateTime();
		
		// Going through OnDateTimeInputCompleted means the time zone information and the display
		// are refreshed along with the time.
		OnDateTimeInputCompleted(dateTime);
    }


   
    @Override
	public void OnDestroy()
    {		
		// Only some references are cleared here. Any later call that uses view, the entry or
		// stringService would meet null.
		view = null;
		resourceProvider =null;
		mCurrentDMElogEntry = null;
		originalElogEntry = null;
		exerciseTypes = null;
		stringService = null;
				
    	super.OnDestroy();   	
      
	} 

	@Override
	public String GetClassName()
	{
		return TAG;
	}

	

}
