/*
 * Runs a medication schedule screen. It loads the patient's medication groups and builds a group
 * view, with item views, for each group. The user can then change a group's reminder time and
 * on/off state, move a medication to another group, or switch the group labeling mode. Each med
 * item gets a save DTO in occurrences, and those DTOs are deep-cloned into a snapshot when the
 * view loads; group edits are tracked by label id against deep-cloned originals. On save, changed
 * group values are copied into the DTOs, the ones that differ from the snapshot are queued with
 * the view mode, and later notification events decide which dialog to show or whether to navigate
 * back.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.services.UsageTracker;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.medication.MedAdminDayService;
import com.selritra.mobile.diabetes.medication.MedAdminDisplayableGroup;
import com.selritra.mobile.diabetes.medication.MedicationAdministrationDisplayable;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedOccurrencesSaveDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedScheduleDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.views.IMedScheduleGroupView;
import com.selritra.mobile.diabetes.views.IMedScheduleItemView;
import com.selritra.mobile.diabetes.views.IMedScheduleView;

/**
 * Presenter for the schedule screen. The constructor runs OnCreate, OnViewLoaded builds the state
 * that every edit handler reads, and OnDestroy unregisters listeners and drops the references.
 */
public class MedScheduleController extends Presenter implements INotificationListener
{
	/**
	 * Launch modes read by navigateBack: 0 returns to the medication list view and 1 to the
	 * managed list view; any other value makes navigateBack do nothing.
	 */
	public static final int LAUNCH_MODE_MEDICATION_LIST_VIEW = 0;
	public static final int LAUNCH_MODE_MED_PRESCRIPTION_VIEW = 1;	
	
	public static final String TAG = "MedScheduleController";
	
	// View mode options
	public int mSelectedViewMode;
	private IMedScheduleView view;
	/**
	 * Group views, stored at the same index as their group in medScheduleGroupList;
	 * RefreshViewOnChangeInSchedule and the label lookups pair them by that index.
	 */
	private IWDObjectList groupViews;
	private IWDObjectList medScheduleGroupList;
	
	/**
	 * One save DTO per med item, appended by addMedItemView in group-then-item order;
	 * originalOccurrences holds deep clones that computeOccurrenceChanges pairs with these by
	 * index.
	 */
	private IWDObjectList occurrences;
	private IWDObjectList originalOccurrences;
	/**
	 * Filled by computeOccurrenceChanges with references to the live DTOs in occurrences whose
	 * values differ from their snapshot.
	 */
	private IWDObjectList modifiedOccurrences;
	
	/**
	 * True once computeOccurrenceChanges has filled modifiedOccurrences; group edits, moves,
	 * refreshes and every save clear it so the list is rebuilt.
	 */
	private boolean occurrencesPrepared;
	
			
	/**
	 * Deep clones of each group taken at load, keyed by label id; changedGroupsById holds the live
	 * groups whose reminder flag or time now differ from their clone.
	 */
	private IIntWDObjectDictionary originalGroupsById;
	private IIntWDObjectDictionary changedGroupsById;
	
	/**
	 * The patient's stored view mode at load; a save sends the mode only when mSelectedViewMode
	 * differs from it or some DTO changed.
	 */
	private int savedViewMode;
	
	/**
	 * Rebuilt by OnScheduleByItemClick: four labels for mode 1 or 2, with shortActingLabels
	 * holding the same labels minus the fourth; refreshNoMedsView reads scheduleLabels by group
	 * index.
	 */
	private IStringList scheduleLabels;
	private IStringList shortActingLabels;
	private IStringList scheduleIcons;
	
	// Current view, med item being moved
	private IMedScheduleGroupView currentGroupView;
	/**
	 * Item picked by OnMedMoveToButtonClicked; ChangeScheduleSaveButtonClick moves it out of
	 * moveSourceGroup, the group it belonged to when it was picked.
	 */
	private IMedScheduleItemView currentItemView;
	private MedAdminDisplayableGroup moveSourceGroup;
	
	private IStringService stringService;
	private IFormatDataType formatter;
	private DiabetesQueryEnricher queryEnricher;
	private INotificationCenter notificationCenter;
	
	private int launchMode;
	
	//Videos
	private VideoDTO currentVideo;
	/**
	 * Set when a save is queued. Events 43, 10 and 44 act only while it is set, and each handler
	 * clears it so that only one reply is handled per save.
	 */
	private boolean awaitingSyncResponse;
	
	/**
	 * Calling OnCreate here means the services, collections and listeners exist as soon as the
	 * constructor returns.
	 */
	public MedScheduleController(IMedScheduleView view, int launchMode)
	{
		// call the super constructor
		super(view);
		//Initialize data members
		this.view = view;
		this.launchMode = launchMode;
		this.OnCreate();
	}
	
	/**
	 * Initializes the services and collections and registers for notifications
	 */
    @Override
	public void OnCreate(){			
    	super.OnCreate();
    	UsageTracker.TrackUsageFor(40, 1);
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
	
		// Every collection the other handlers use is created here, before any view event can reach
		// them.
		stringService = mMobilePlatformFactory.CreateStringService();
		formatter = mMobilePlatformFactory.CreateFormatDataType();		
		medScheduleGroupList = mMobilePlatformFactory.CreateWDObjectList();
		groupViews = mMobilePlatformFactory.CreateWDObjectList();
		changedGroupsById = mMobilePlatformFactory.CreateIntWDObjectDictionary();
		originalGroupsById = mMobilePlatformFactory.CreateIntWDObjectDictionary();
		occurrences = mMobilePlatformFactory.CreateWDObjectList();
		originalOccurrences = mMobilePlatformFactory.CreateWDObjectList();
		scheduleLabels = mMobilePlatformFactory.CreateStringList();
		scheduleIcons = mMobilePlatformFactory.CreateStringList();
		modifiedOccurrences = mMobilePlatformFactory.CreateWDObjectList();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		// Registration is paired with unregisterListeners in OnDestroy; both use the same four
		// event numbers that OnNotificationEvent switches on.
		this.registerListeners();
	
    }
    
    private void registerListeners()
	{
		notificationCenter.RegisterNotificationListener(87, this);		
		notificationCenter.RegisterNotificationListener(10, this);
		notificationCenter.RegisterNotificationListener(43, this);
		notificationCenter.RegisterNotificationListener(44, this);
	}
	
	private void unregisterListeners()
	{
		notificationCenter.UnRegisterNotificationListener(87, this);		
		notificationCenter.UnRegisterNotificationListener(10, this);
		notificationCenter.UnRegisterNotificationListener(43, this);
		notificationCenter.UnRegisterNotificationListener(44, this);
	}
    
	/**
     * Loads the medication schedule and builds the group views
     */
    @Override
	public void OnViewLoaded()
	{
    	// Load sequence: show any pending feedback, load and sort the groups, build the views and
    	// DTOs, snapshot the DTOs, then apply the patient's mode.
    	super.OnViewLoaded();
    	
    	// The static count set elsewhere is shown once as a feedback message, then reset to 0 so
    	// that later loads or refreshes do not show it again.
    	if(MedPrescriptionEntryController.MEDS_COUNT_FOR_CURRENT_SESSION > 0)
    	{
	    	String message = MedPrescriptionEntryController.MEDS_COUNT_FOR_CURRENT_SESSION + " " + GetString("MedPrescriptionEntryView_SAVE_SUCCESS_DIALOG_TITLE");
	    	view.ShowFeedbackView(message);
	    	MedPrescriptionEntryController.MEDS_COUNT_FOR_CURRENT_SESSION = 0;
    	}
    			   	
    	// Groups are sorted by label id because the labels, icons, group views and item indexes
    	// are all looked up by position in this list.
    	MedAdminDayService service = new MedAdminDayService(1);
    	service.LoadMedScheduleDisplayableListTo(medScheduleGroupList);
       	MedAdminDisplayableGroup.SortDisplayablegroupListBasedOnLabelId(medScheduleGroupList);
    	// SetCurrentMedScheduleGroupView ignores null, so this call leaves the group view as it
    	// was; the item call clears only currentItemView.
    	SetCurrentMedScheduleGroupView(null);
   		SetCurrentMedScheduleItemView(null);
    	// populateGroupViews fills occurrences, so the snapshot loop below must run after it.
    	this.populateGroupViews(medScheduleGroupList);
    	
    	
    	// Populate original values for checking for changes
    	for(int i = 0; i < occurrences.Count(); i++)
    	{
    		MedOccurrencesSaveDTO occurence = (MedOccurrencesSaveDTO)occurrences.GetItem(i);
    		try {
				// When a clone throws, nothing is added for that DTO, so originalOccurrences ends
				// up with fewer entries than occurrences.
				MedOccurrencesSaveDTO clonedObject = (MedOccurrencesSaveDTO) occurence.DeepCloneEntity();
				originalOccurrences.AddItem(clonedObject);
			} catch (DomainException e) {
				 // Clone failures are ignored
			}
    	
    	}
    	
    	// Apply the patient's saved view mode
    	applyPatientViewMode();
    	// applyPatientViewMode has already relabelled the groups; this only marks the selected
    	// mode in the view.
    	view.SetScheduleByOptionSelected(savedViewMode);

	}

    /**
     * Puts the stored mode into both savedViewMode and mSelectedViewMode, so a later save sees no
     * mode change, then applies that mode's labels and icons.
     */
    private void applyPatientViewMode()
    {
    	savedViewMode = queryEnricher.GetPatient().MedicationAdministrationViewMode;
    	mSelectedViewMode = savedViewMode;
    	this.OnScheduleByItemClick(mSelectedViewMode);
 	}

	
	/*
	 * Builds a group view for each group, together with its med item views
	 */
	private void populateGroupViews(IWDObjectList list)
	{
		for(int groupIndex = 0; groupIndex < list.Count(); groupIndex++)
		{
		 MedAdminDisplayableGroup group = (MedAdminDisplayableGroup)list.GetItem(groupIndex);
		 // A group counts as taken only when all of its meds are checked.
		 group.SetTaken(group.AreAllMedAdminDisplayableChecked());
		 int minutes =  group.GetDefaultMealScheduleTimeInMins();
		 // This means time is not set, so fill in the default time for the group
		 if (minutes < 0)
   		 {
			 // A negative time means unset. The default for the label id is written back into the
			 // group before the clone below, so filling in a default never counts as a user
			 // change.
			 minutes = NonMedEntryReadingTypeList.GetDefaultRemainderTimeForGroup(group.GetLabelId());
   			// Update the group
			 group.SetDefaultMealScheduleTimeInMins(minutes);
   		 }   					 
		 // The minutes are formatted as time of day; for example 450 would read as 7:30 AM with
		 // the "h:mm a" pattern.
		 String time = formatter.FormatMinutes(minutes, "h:mm a");		 
		 // This local view is the group view and shadows the screen field, which is why the screen
		 // is reached through this.view.
		 IMedScheduleGroupView view = this.view.CreateMedScheduleGroupView(group.GetIsRemainderSet(), time, group.GetLabel(), time);
		 view.SetReminderStatus(group.GetIsRemainderSet());
		 // Some groups with no meds should have remainder status set to off
		 if(group.GetIsRemainderSet() == false && group.GetMedAdminDisplayableList().Count() == 0)
			 view.SetReminderStatus(false);
		 
		 if(group.GetIsRemainderSet() == true)
		 {
			  view.ShowTime(time);
		 }
		 else
		 {
			 view.HideTime();
		 }
		 // When cloning fails, clonedObject stays null and null is stored under the label id that
		 // updateGroupChange later reads.
		 MedAdminDisplayableGroup clonedObject = null;
		try {
			 clonedObject = (MedAdminDisplayableGroup) group.DeepCloneEntity();
		} catch (DomainException e) {
			mMobilePlatformFactory.GetLogger().Println(e.GetMessage());
		}
		 originalGroupsById.AddItem(group.GetLabelId(), clonedObject);
		
		 // Add the view to group view list
		 if(this.groupViews.GetItem(groupIndex) != null)
		 {
			 this.groupViews.ReplaceItemAtIndex(view, groupIndex);
		 }
		 else
		 {
			 this.groupViews.AddItem(view);
		 }
		 // Initialize the view
		 view.SetMedScheduleDisplayableGroup(group);
		 // The group index also sets the item index prefix in addMedItemView and picks the label
		 // in refreshNoMedsView.
		 view.SetGroupIndex(groupIndex);		   		  
		  
		 // Fill in the meds
		  IWDObjectList medList = group.GetMedAdminDisplayableList();  
		  for(int it = 0; it < medList.Count(); it++)
		  {			  
			  MedicationAdministrationDisplayable medItem = (MedicationAdministrationDisplayable)medList.GetItem(it);
			  this.addMedItemView(medItem,view);			  
		  }
	   }		
	}
    
	private void addMedItemView(MedicationAdministrationDisplayable medItem, IMedScheduleGroupView view)
	{	
		// Item index is the count so far plus the group index times 100; for example the third
		// item (count 2) in group 1 gets 102.
		int index = view.GetMedScheduleItemViewCount() +  view.GetGroupIndex() * 100;	
		// FromSlotID and ToSlotID both start as the group's label id, and the reminder flag (1 or
		// 0) and time are copied from the group; these are the baseline values the snapshot
		// records.
		MedOccurrencesSaveDTO val = new MedOccurrencesSaveDTO();
		val.PrescriptionGUID = medItem.GetMedAdministration().GetPrescriptionGuid();
		val.FromSlotID = view.GetMedScheduleDisplayableGroup().GetLabelId();
		val.ToSlotID = view.GetMedScheduleDisplayableGroup().GetLabelId();
		val.IsReminderOn = view.GetMedScheduleDisplayableGroup().GetIsRemainderSet()?1:0;
		val.PrescriptionAdminTimeInMins = view.GetMedScheduleDisplayableGroup().GetDefaultMealScheduleTimeInMins();
		val.ScheduleSlot = medItem.GetMedAdministration().GetMedLabelSlot();
		occurrences.AddItem(val);
		// Add an item view to the group view	
		IMedScheduleItemView item = this.view.CreateMedScheduleItemView(medItem.GetMedName(),medItem.GetDoseUOM(),index);
		float prescribedDose = medItem.GetPrescribedDose();
		// The value label appears only for a positive dose. For example, strength "500 mg", dose
		// 1.5 and unit "tablet" give "500 mg, 1.5 tablet"; with no strength the text starts at the
		// dose.
		if(prescribedDose > 0)
		{
			IMutableString value = mMobilePlatformFactory.CreateMutableString();
			String dose = formatter.FormatFloat(prescribedDose, "#.##");
			if(!stringService.IsNullOrEmpty(medItem.GetMedStrength()))
			{
				
				value.AppendString(medItem.GetMedStrength());
				value.AppendString(", ");
			}					
			value.AppendString(dose);
			value.AppendString(" ");
			value.AppendString(medItem.GetDoseUOM());						
			item.SetMedicationValue(value.ReturnString());
		}
		else
		{
			item.HideMedValueLabel();
		}
		
		if(! stringService.IsNullOrEmpty(medItem.GetMedSubTitle()))
		{
			item.ShowMedSubTitleLabel();
			item.SetMedSubTitleLabel(medItem.GetMedSubTitle());
		}
	
		// The item keeps its displayable and a back-reference to its group view; moves and the DTO
		// lookup depend on both.
		item.SetTaggedMedAdminDisplayable(medItem);
		view.AddMedScheduleItemView(item);
		item.SetMedScheduleGroupView(view);
	}

	/**
	 * index is the group's position. An empty group gets a no-meds message built from its label,
	 * with the label lowercased and put in place of the $SCHEDULE_TYPE string in the template.
	 */
	public void OnGroupItemSelected(int index)
	{
		
		// First Check if the list is empty
		MedAdminDisplayableGroup group = (MedAdminDisplayableGroup)medScheduleGroupList.GetItem(index);
		if(group.GetMedAdminDisplayableList().Count() == 0)
		{		
			//get the label and build the no meds string and pass to view
			IStringList options = mMobilePlatformFactory.CreateStringList();
			// The label set follows the patient's stored mode rather than mSelectedViewMode.
			int mode = queryEnricher.GetPatient().MedicationAdministrationViewMode;
			if (mode == 1)
			{
				options.AddItem(GetString("LBL_BREAKFAST"));
				options.AddItem(GetString("LBL_LUNCH"));
				options.AddItem(GetString("LBL_DINNER"));
				options.AddItem(GetString("LBL_BEDTIME"));
			}
			else if (mode == 2)
			{
				options.AddItem(GetString("MedAdministrationEntryView_LBL_MORNING_MEDS"));
				options.AddItem(GetString("MedAdministrationEntryView_LBL_NOON_MEDS"));
				options.AddItem(GetString("MedAdministrationEntryView_LBL_EVENING_MEDS"));
				options.AddItem(GetString("MedAdministrationEntryView_LBL_BEDTIME_MEDS"));
			}
			String operation = options.GetItem(index);
    		operation = stringService.GetLowerCaseOfString(operation);
    		String message = GetString("MedAdministrtionEntryView_LBL_NO_MEDS");
    		message = stringService.ReplaceAll(message, GetString("$SCHEDULE_TYPE"), operation);
						
			this.view.loadMedScheduleMedList();
			this.view.ShowNoItemMed(message);
		}
		else
		{
			this.view.HideNoItemMed();
			this.view.loadMedScheduleMedList();
		}
		
	}
	
	/**
	 * Setting an item also makes its group view current; passing null clears only the item.
	 */
	public void SetCurrentMedScheduleItemView(IMedScheduleItemView item)
	{
		this.currentItemView = item;
		if(item != null)
		{
			this.SetCurrentMedScheduleGroupView(currentItemView.GetMedScheduleGroupView());
		}
	}
	
	/**
	 * A null argument is ignored, so the previous group view stays current.
	 */
	public void SetCurrentMedScheduleGroupView(IMedScheduleGroupView currentGroupView)
	{
		if(currentGroupView != null)
		{
			this.currentGroupView = currentGroupView;			
		}
	}
	
	/**
	 * The group view is remembered here because the picked time comes back later through
	 * OnDateTimePickerSetButtonClick.
	 */
	public void OnMedScheduleGroupViewTimeButtonClick(IMedScheduleGroupView view)
	{		
		this.SetCurrentMedScheduleGroupView(view);		
		this.showTimePicker(view.GetMedScheduleDisplayableGroup().GetDefaultMealScheduleTimeInMins());	
		
	}
	
	private void showTimePicker(int intValue)
	{	
		// Converts the group's minutes-of-day into a date-time to seed the picker.
		ICalendarAdapter adapter = mMobilePlatformFactory.CreateCalendarAdapter(null, null, 0);
		adapter.SetMinutes(intValue);
		this.view.ShowDateTimePicker(2, adapter.GetDateTime(), null, 0, 0L, 0L);			
	}
	
	public void OnDateTimePickerSetButtonClick(IDateTime val)
	{		
		this.applyPickedTime(val);
	}	
	
	/**
	 * Works on currentGroupView, so it assumes a time button click has set it. The picked time is
	 * turned into minutes of the day, stored in the group, shown, and then checked against the
	 * original.
	 */
	private void applyPickedTime(IDateTime calendar)
	{
		MedAdminDisplayableGroup group = this.currentGroupView.GetMedScheduleDisplayableGroup();
		ICalendarAdapter adapter = mMobilePlatformFactory.CreateCalendarAdapter(calendar, null, 0);
		int minutes = adapter.GetMinsOfTheDay();			
    	// Set the time in minutes
		group.SetDefaultMealScheduleTimeInMins(minutes);
		
		String time = formatter.FormatMinutes(minutes, "h:mm a");	
		this.currentGroupView.ShowTime(time);	
		this.updateGroupChange(group);	
	}
		
	public void OnMedScheduleGroupViewRemainderButtonClick(IMedScheduleGroupView view, boolean remainderSetting)
	{
		// Clicks are ignored until the view has finished loading.
		if(this.mIsViewLoaded == false)
			return;
		
		
		// Get the group to evaluate
		this.SetCurrentMedScheduleGroupView(view);	
		MedAdminDisplayableGroup group = view.GetMedScheduleDisplayableGroup();
		group.setIsRemainderSet(remainderSetting);
		this.currentGroupView.SetReminderStatus(group.GetIsRemainderSet());
		if(remainderSetting == true)
		{
			// Shows the label text the group view already holds, so the time hidden when the
			// reminder went off comes back unchanged.
			this.currentGroupView.ShowTime(this.currentGroupView.GetTimeLabel());				
		}
		else
		{
			this.currentGroupView.HideTime();
			
		}
		// A group with no meds is not recorded as changed, because no DTO carries its label id.
		if (group.GetMedAdminDisplayableList().Count() > 0)
		{
			updateGroupChange(group);
		}
	}
 	
	/**
	 * Compares the group with its load-time clone. For example, with an original time of 480,
	 * setting 540 records the group and setting 480 again removes it.
	 */
	private void updateGroupChange(MedAdminDisplayableGroup group)
	{
		// Any edit invalidates a list computed earlier by isAnyMedOccurrenceObjectIsUpdated.
		this.occurrencesPrepared = false;
		// Compare this with original value and put in to dictionary that has changes
		MedAdminDisplayableGroup cloned = (MedAdminDisplayableGroup) this.originalGroupsById.GetItem(group.GetLabelId());
		if(cloned.GetIsRemainderSet() != group.GetIsRemainderSet() ||
			cloned.GetDefaultMealScheduleTimeInMins() != group.GetDefaultMealScheduleTimeInMins())
		{			
			this.changedGroupsById.AddItem(group.GetLabelId(), group);
		}
		else
		{
			// Same as the original value, so no change is pending
			changedGroupsById.RemoveItem(group.GetLabelId());
		}	
	}
	
	public void OnSaveButtonClick()
	{					
		// Once computed through isAnyMedOccurrenceObjectIsUpdated, the modified list is reused
		// unless the schedule was edited since. The flag is cleared after each save attempt.
		if(!this.occurrencesPrepared)
		{
			// Collect the changed occurrences
			computeOccurrenceChanges();
		}
		this.occurrencesPrepared = false;
		
		// With no mode change and no modified DTOs, the screen just navigates back and nothing is
		// queued.
		if((savedViewMode == mSelectedViewMode) && (modifiedOccurrences.Count() <= 0))
		{			
			navigateBack();					
		}	
		else
		{
			// The mode and only the changed DTOs are queued. The reply comes back as event 43, 10
			// or 44 and is handled in OnNotificationEvent while awaitingSyncResponse is set.
			IDiabetesNetRequestQueuer queuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
			MedScheduleDTO data = new MedScheduleDTO();
			data.MedicationViewMode = this.mSelectedViewMode;
			data.MedOccurrenceList = modifiedOccurrences;
			awaitingSyncResponse = true;
			view.ShowLoadingView(GetString("MSG_SYNC_REMINDER_DATA"));
			queuer.SendAllMedScheduleDetailsToServer(data);				
		}
		
	}	
		
	/**
	 * Rebuilds modifiedOccurrences from scratch. For example, a DTO whose ToSlotID names a changed
	 * group with time 540 where the snapshot has 480 ends up in the list.
	 */
	private void computeOccurrenceChanges()
	{
		this.modifiedOccurrences.RemoveAll();
		
		// Was the group changed?
		if(changedGroupsById.Count() > 0)
		{
     		// Only runs when some group changed. DTOs are matched to groups through ToSlotID, and
     		// the group's reminder flag and time are written into them.
     		for(int i =0; i < occurrences.Count(); i++)     		
			{
     			// We have to change date/time/remainder only for those dtos that are in changed group
     			MedOccurrencesSaveDTO currentValue = (MedOccurrencesSaveDTO) occurrences.GetItem(i);
     			MedAdminDisplayableGroup group = (MedAdminDisplayableGroup) changedGroupsById.GetItem(currentValue.ToSlotID);
     			if(group != null)
     			{
			    	// Set the values in occurrence list
         			 currentValue.IsReminderOn = group.GetIsRemainderSet() ? 1 : 0;
         			 currentValue.PrescriptionAdminTimeInMins = group.GetDefaultMealScheduleTimeInMins();
     			}
			}
		 }
	
			

		// Writes the changed group values again, then keeps each DTO that CompareEntity finds
		// different from the snapshot at the same index.
		for(int i =0; i < occurrences.Count(); i++)     		
		{
 			// We have to change date/time/remainder only for those dtos that are in changed group
 			MedOccurrencesSaveDTO currentValue = (MedOccurrencesSaveDTO) occurrences.GetItem(i);
 			MedAdminDisplayableGroup group = (MedAdminDisplayableGroup) changedGroupsById.GetItem(currentValue.ToSlotID);
 			if(group != null)
 			{
		    	// Set the values in occurrence list
     			 currentValue.IsReminderOn = group.GetIsRemainderSet() ? 1 : 0;
     			 currentValue.PrescriptionAdminTimeInMins = group.GetDefaultMealScheduleTimeInMins();
 			}
 			
 			//check whether this is modified occurrence, if so, add to list
 			MedOccurrencesSaveDTO originalValue = (MedOccurrencesSaveDTO)originalOccurrences.GetItem(i);
 			if(! currentValue.CompareEntity(originalValue))
 			{			 		
 				modifiedOccurrences.AddItem(currentValue);
 			}
				
		}
		
		occurrencesPrepared = true;
	}
		

	public void OnBackButtonClick()
	{
		navigateBack();								
	}
	
	/**
	 * A mode change returns true without scanning the DTOs. Otherwise the changes are computed,
	 * which also sets occurrencesPrepared, so a save that follows reuses the list.
	 */
	public boolean isAnyMedOccurrenceObjectIsUpdated()
	{
		boolean result = false;
		if(savedViewMode != this.mSelectedViewMode)
		{
			result = true;			
		}
		else
		{
			computeOccurrenceChanges();
			if(modifiedOccurrences.Count() > 0)
			{
				result = true;
			}
		}
		
		return result;
	}
	
	public IWDObjectList GetMedAdminDisplayableGroupList()
	{
		return this.medScheduleGroupList;
	}
	
	/**
	 * Yes in the dialog saves, taking the same no-change path back when nothing differs; No leaves
	 * without saving.
	 */
	public void OnDialogYesButtonClick()
	{
		OnSaveButtonClick();				
	
	}
	
	public void OnDialogNoButtonClick()
	{	
		this.navigateBack();		
	}
	/**
	 * Records the item and its current group before the target picker opens;
	 * ChangeScheduleSaveButtonClick needs both.
	 */
	public void OnMedMoveToButtonClicked(IMedScheduleItemView item)
	{				
		this.currentItemView = item;		
		this.moveSourceGroup = currentItemView.GetMedScheduleGroupView().GetMedScheduleDisplayableGroup();
		this.view.ShowMedOccurenceView();
	}
		
	public void RefreshViewOnChangeInSchedule()
	{		
		// Group views and groups are paired by index, which relies on the two lists being in the
		// same order.
		for(int i = 0; i < this.groupViews.Count(); i++)
		{			
			IMedScheduleGroupView groupView = (IMedScheduleGroupView) this.groupViews.GetItem(i);
			MedAdminDisplayableGroup group = (MedAdminDisplayableGroup)this.medScheduleGroupList.GetItem(i);
			// The time pattern here goes through GetString before formatting.
			String time =  formatter.FormatMinutes(group.GetDefaultMealScheduleTimeInMins(),  GetString("h:mm a"));
			groupView.ShowTime(time);
			groupView.SetReminderStatus(group.GetIsRemainderSet());
			refreshNoMedsView(groupView);
		}
	
		this.view.LoadPreparedScheduledGroupList(this.groupViews);
	}
	
	/**
	 * -1 means nothing was picked. The spinner value is 1-based into groupViews, so 2 selects
	 * groupViews item 1, and the same value is stored as the admin slot id.
	 */
	public void ChangeScheduleSaveButtonClick(int spinnerIndex)
	{		
		if(spinnerIndex == -1)
			return;
		this.occurrencesPrepared = false;
		
		// Get the current change schedule group view 
		IMedScheduleGroupView changeScheduleGroupView = (IMedScheduleGroupView) groupViews.GetItem(spinnerIndex - 1);
		MedAdminDisplayableGroup changeScheduleGroup = changeScheduleGroupView.GetMedScheduleDisplayableGroup();
		// Update the group view item to the changed schedule group
		changeScheduleGroupView.AddMedScheduleItemView(currentItemView);
		// Show remainder time, which was previously hidden
		if(changeScheduleGroupView.GetMedScheduleItemViewCount() > 0 && changeScheduleGroupView.GetMedScheduleDisplayableGroup().GetIsRemainderSet() == true)
		{
			changeScheduleGroupView.ShowTime(changeScheduleGroupView.GetTimeLabel());
		}
		// Removes the item from the source group view
		IMedScheduleGroupView sourceGroupView =  currentItemView.GetMedScheduleGroupView();
		MedAdminDisplayableGroup sourceGroup = sourceGroupView.GetMedScheduleDisplayableGroup();
		sourceGroupView.RemoveMedScheduleItemView(currentItemView);
		
		// A source group that still has meds keeps its reminder state; one left empty has its
		// reminder turned off in both the group and the view.
		if(sourceGroupView.GetMedScheduleItemViewCount() > 0)
		{
			sourceGroupView.SetReminderStatus(sourceGroupView.GetMedScheduleDisplayableGroup().GetIsRemainderSet());
		}
		else
		{
			// When the group has no meds left, its reminder is turned off
			sourceGroup.setIsRemainderSet(false);
			sourceGroupView.SetReminderStatus(false);
		} 
		currentItemView.SetMedScheduleGroupView(changeScheduleGroupView);
				
		// Need to update the activityType in the displayable
		changeScheduleGroup.GetMedAdminDisplayableList().AddItem(currentItemView.GetTaggedMedAdminDisplayable());
		moveSourceGroup.GetMedAdminDisplayableList().Remove(currentItemView.GetTaggedMedAdminDisplayable());			
		currentItemView.GetTaggedMedAdminDisplayable().SetActivityType(changeScheduleGroup.GetActivityType());		
		currentItemView.GetTaggedMedAdminDisplayable().SetAdminSlotId(spinnerIndex);
		
		
		// Refresh the view
		
		this.refreshNoMedsView(sourceGroupView);
		this.refreshNoMedsView(changeScheduleGroupView);		
		this.view.LoadPreparedScheduledGroupList(this.groupViews);	
	}
	
	public void OnScheduleOptionsButtonClick()
	{
		view.ShowOptionsList();
	}
	
	public void OnInfoIconClick()
	{
		view.ShowVideoList(1);
	}
	
	public void OnScheduleReminderButtonClick()
	{	
		this.view.HideOptionsList();
		
		// Show remainder view
				
		this.view.ShowScheduleReminderView();
	}
	
	public void OnViewByButtonClick()
	{
		this.view.HideOptionsList();
		this.view.ShowViewByMode();		
	}
	
	/**
	 * Only the selected mode changes here, and savedViewMode stays as it is, so a save later sends
	 * the mode if it differs. Mode 1 gives meal labels, mode 2 gives time-of-day labels, and the
	 * short-acting list leaves out the fourth label.
	 */
	public void OnScheduleByItemClick(int mode)
	{		
		this.mSelectedViewMode = mode;
		
		scheduleLabels = mMobilePlatformFactory.CreateStringList();
		scheduleIcons = mMobilePlatformFactory.CreateStringList();
		shortActingLabels = mMobilePlatformFactory.CreateStringList();
		
		if(mode == 1)
		{
			scheduleLabels.AddItem(GetString("LBL_BREAKFAST"));
			scheduleLabels.AddItem(GetString("LBL_LUNCH"));
			scheduleLabels.AddItem(GetString("LBL_DINNER"));
			scheduleLabels.AddItem(GetString("LBL_BEDTIME"));
			shortActingLabels.AddItem(GetString("LBL_BREAKFAST"));
			shortActingLabels.AddItem(GetString("LBL_LUNCH"));
			shortActingLabels.AddItem(GetString("LBL_DINNER"));			
		}
		else if(mode == 2)
		{
			scheduleLabels.AddItem(GetString("MedAdministrationEntryView_LBL_MORNING_MEDS"));
			scheduleLabels.AddItem(GetString("MedAdministrationEntryView_LBL_NOON_MEDS"));
			scheduleLabels.AddItem(GetString("MedAdministrationEntryView_LBL_EVENING_MEDS"));
			scheduleLabels.AddItem(GetString("MedAdministrationEntryView_LBL_BEDTIME_MEDS"));
			shortActingLabels.AddItem(GetString("MedAdministrationEntryView_LBL_MORNING_MEDS"));
			shortActingLabels.AddItem(GetString("MedAdministrationEntryView_LBL_NOON_MEDS"));
			shortActingLabels.AddItem(GetString("MedAdministrationEntryView_LBL_EVENING_MEDS"));
		}
		
		// The icons are the same in every mode.
		scheduleIcons.AddItem("breakfast_icon");
		scheduleIcons.AddItem("lunch_icon");
		scheduleIcons.AddItem("dinner_icon");
		scheduleIcons.AddItem("bedtime_icon");	
		
		
		// Group view i takes label i and icon i, so this relies on there being no more groups than
		// labels.
		for(int i = 0; i < groupViews.Count(); i++)			
		{			
			IMedScheduleGroupView groupView = (IMedScheduleGroupView) groupViews.GetItem(i);
			MedAdminDisplayableGroup group = groupView.GetMedScheduleDisplayableGroup();
			group.SetLabel(scheduleLabels.GetItem(i));
			
			
			
			groupView.SetHeader(scheduleLabels.GetItem(i));
			groupView.SetICon(scheduleIcons.GetItem(i));
			// Refresh the no meds view
			refreshNoMedsView(groupView);
		}
		

		
		this.view.SetScheduleByOptionSelected(this.mSelectedViewMode);
		this.view.LoadPreparedScheduledGroupList(this.groupViews);			
		
	}
	
	/**
	 * Reads scheduleLabels by group index, so it needs OnScheduleByItemClick to have built the
	 * labels first.
	 */
	private void refreshNoMedsView(IMedScheduleGroupView groupView)
	{
		if(groupView.GetMedScheduleDisplayableGroup().GetMedAdminDisplayableList().Count() == 0)
		{		
			String operation = scheduleLabels.GetItem(groupView.GetGroupIndex());
    		operation = stringService.GetLowerCaseOfString(operation);
    		String message = GetString("MedAdministrtionEntryView_LBL_NO_MEDS");
    		message = stringService.ReplaceAll(message, GetString("$SCHEDULE_TYPE"), operation);
    		groupView.ShowNoMedsView(message);
		}
		else
		{
			groupView.HideNoMedsView();
		}
	}	
	 	
	/***************************************************************************************
	 * Event Handlers
	 ***************************************************************************************/
	@Override
	public void OnNotificationEvent(int eventType, IWDObject object)
	{
		// Event 87 always reloads the screen. The other three act only while a queued save is
		// waiting: 43 shows the no-network dialog, 10 shows the server-error dialog, and 44 posts
		// a notification and navigates back.
		switch(eventType)
		{
			case 87:
				this.RefreshView();
				break;
			case 43:
				if(awaitingSyncResponse) // Show this dialog only if it is a user initiated sync
				{
					awaitingSyncResponse = false;
					view.HideLoadingView();
					showNoNetworkDialog();
				}
				break;
			case 10:
				if(awaitingSyncResponse) // Show this dialog only if it is a user initiated sync
				{
					awaitingSyncResponse = false;
					view.HideLoadingView();
					showServerErrorDialog();
				}
				break;
			case 44:
				if(awaitingSyncResponse) 
				{
					awaitingSyncResponse = false;
					view.HideLoadingView();
					postSyncFailure();
					navigateBack();
				}
				break;
		}
	}
	// Posts a message notification with its parameters
	private void postSyncFailure() 
	{
		// The two integers are converted to strings and posted under event 132; the string service
		// is a new local one, not the field.
		IStringList parametersList = mMobilePlatformFactory.CreateStringList();	
		IStringService stringService = mMobilePlatformFactory.CreateStringService();
		parametersList.AddItem(stringService.GetStringValueOfInt(24));
		parametersList.AddItem(stringService.GetStringValueOfInt(4));
		notificationCenter.PostNotification(132, parametersList);		
	}

	/**
	 * groupViews is not cleared here, because populateGroupViews replaces each view at its index.
	 * The dictionaries are recreated rather than emptied.
	 */
	public void RefreshView()
	{
		// The group list, occurrences and snapshots are emptied before OnViewLoaded fills them again.
		this.medScheduleGroupList.RemoveAll();		
		this.occurrences.RemoveAll();
		this.originalOccurrences.RemoveAll();
		this.modifiedOccurrences.RemoveAll();
		this.occurrencesPrepared = false;
		this.originalGroupsById = mMobilePlatformFactory.CreateIntWDObjectDictionary();
		this.changedGroupsById = mMobilePlatformFactory.CreateIntWDObjectDictionary();
		this.OnViewLoaded();
	}
	
	// Show the No Network dialog
	private void showNoNetworkDialog() {						
		String operation =  GetString("global_message_NO_NETWORK");		
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));
		// Builds a dialog with an empty title, the no-network message and a single OK button.
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",operation,buttonList);
		view.ShowNoNetworkDialog(dialogAttributes);	
	} 
	// Show the server error dialog
	private void showServerErrorDialog() {							
		String operation = GetString(StringResource.MSG_SERVER_ERROR);
		IStringList buttonList = mMobilePlatformFactory.CreateStringList();
		buttonList.AddItem(GetString("global_label_OK"));
		IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("",operation,buttonList);
		view.ShowServerErrorDialog(dialogAttributes);
	} 
	
	public IWDObjectList GetMedScheduleGroupObjectList()
	{
		return this.medScheduleGroupList;
	}
	
	/**
	 * Assumes currentItemView is already set, normally by OnMedMoveToButtonClicked.
	 */
	public MedicationAdministrationDisplayable GetCurrentMedItemDisplayable()
	{
		return this.currentItemView .GetTaggedMedAdminDisplayable();
	}
	
	/**
	 * A short-acting insulin is offered three target labels and leaves out the fourth; other meds
	 * are offered all four.
	 */
	public IStringList GetMedScheduleLabelList()
	{
		MedicationAdministrationDisplayable selectedMed = GetCurrentMedItemDisplayable();
		if(selectedMed.IsMedShortActingInsulin())
		{
			return this.shortActingLabels;
		}
		else
		{
			return this.scheduleLabels;
		}
	}
	
	/**
	 * Matches on prescription GUID and schedule slot. Because the loop never breaks, the last
	 * matching DTO is returned, and null when none match.
	 */
	public MedOccurrencesSaveDTO GetSelectedMedOccurenceDto()
	{
		MedOccurrencesSaveDTO currentDto = null;
		for(int i = 0; i < occurrences.Count(); i++)
		{
			MedOccurrencesSaveDTO currentValue = (MedOccurrencesSaveDTO) occurrences.GetItem(i);
			MedicationAdministrationDisplayable disp = this.currentItemView .GetTaggedMedAdminDisplayable();
			if(stringService.IsEqual(currentValue.PrescriptionGUID, disp.GetMedAdministration().GetPrescriptionGuid()) &&
					 currentValue.ScheduleSlot == disp.GetMedLabelSlot())
			{
				currentDto = currentValue;							
			}
		}
		return currentDto;		
	}

	public void OnMedVideoLinkClick()
	{	
		// Only the first entry of help video category 3 is used; with none, no video is shown.
		HelpVideoLookUpDTO helpVideo = (HelpVideoLookUpDTO) queryEnricher.GetHelpVideoListForCategoryId(3).GetItem(0);
		currentVideo = helpVideo == null ? null : queryEnricher.getVideoDTOForId(helpVideo.VideoID);
		if (currentVideo == null) {
			return;
		}
		// The file name is the last URL path segment up to its first dot; for example a Url ending
		// in /clips/intro.mp4 gives intro. The split on "\\." escapes the dot because the split
		// pattern is a regular expression.
		IStringList pathElements = stringService
				.SplitString(currentVideo.Url, "/");
		String localFileName = pathElements
				.GetItem(pathElements.Count() - 1);
		IStringList nameAndExtn = stringService.SplitString(localFileName,
				"\\.");
		String fileNamewoExtn = nameAndExtn.GetItem(0);
		view.ShowVideoView(fileNamewoExtn);
		// Mark the video as read
		markVideoAsRead();

	}
	
	/**
	 * A status of 1 is already marked, so opening the same video again sends nothing further to
	 * the server.
	 */
	private void markVideoAsRead() {
		if (currentVideo.ReadUnreadStatus != 1) {
			currentVideo.ReadUnreadStatus = 1;
			queryEnricher.UpdateAndSendVideoStatusToServer(currentVideo);
		}
	}

	public void OnAddMedicationButtonClick()
	{		
		this.view.ShowAddNewMedPrescriptionView();
	}	
	
	/**
	 * Returns to the screen that matches launchMode.
	 */
	private void navigateBack()
	{
		switch(launchMode)
		{
		case MedScheduleController.LAUNCH_MODE_MEDICATION_LIST_VIEW:
			this.view.NavigateToMedicationListView();
			break;
		case MedScheduleController.LAUNCH_MODE_MED_PRESCRIPTION_VIEW:			
			this.view.NavigateToMedicationManagedListView();
			break;
		}
	}
	
	@Override
	public void OnDestroy()
	{
   		// Listeners are unregistered first because unregisterListeners needs notificationCenter,
   		// which is nulled a few lines below.
   		this.unregisterListeners();
   		this.stringService = null;
   		this.formatter = null;
   		this.currentItemView = null;
		this.currentGroupView = null;
		this.groupViews = null;
		this.changedGroupsById = null;
		this.originalGroupsById = null;		
		this.notificationCenter = null;
		this.medScheduleGroupList = null;
		this.moveSourceGroup = null;
		this.scheduleLabels = null;
		this.occurrences = null;
		this.originalOccurrences = null;
		this.modifiedOccurrences = null;
		this.view = null;
		this.currentVideo = null;
		super.OnDestroy();
		
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
   

}
