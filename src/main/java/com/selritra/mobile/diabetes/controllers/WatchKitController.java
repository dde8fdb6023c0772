/*
 * Collects blood glucose, carbohydrate and medication readings from a watch view, converts them
 * into diabetes elog entries, stores each one through the query enricher and queues it to the
 * server. Each kind is buffered in its own list by its On*Fetch method and drained by the matching
 * save method. Glucose entries are sent as deltas, with new ones posted in bulk batches. Carb
 * entries may merge into an existing food entry for the same day. Medication first needs
 * PrepareNonShortActingInsulinMedListAndSaveForActivtyType to fill the prescription lookup and the
 * model buffer; each model then loads that day's medication entry, changes it, and sends only the
 * difference from a snapshot taken before the change.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.core.medication.Dose;
import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.elog.BGRetest;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.Carbs;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.ITimeZoneProvider;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.bloodpressure.sync.BPDtoToDomainObjectConverter;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.medication.MedicationAdministration;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.viewmodel.ElogEntryItem;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.MedAdministrationEntryModel;
import com.selritra.mobile.diabetes.viewmodel.MedEntryDayModelCollection;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;
import com.selritra.mobile.diabetes.views.IWatchKitView;

public class WatchKitController extends Presenter {

	public static final String TAG = "WatchKitController";
	public static final int DAYS_COUNT_FOR_GRAPH = 7;	
	
	private IStringService stringService;
	private DiabetesQueryEnricher queryEnricher;
	private IDiabetesNetRequestQueuer netRequestQueuer;
	
	/**
	 * Buffers of BgModel2, MedicationModel2 and CarbsModel objects. The On*Fetch methods add to
	 * them; saveBgData and saveCarbsData empty theirs afterwards, while medEntries is only emptied
	 * when the next medication preparation starts.
	 */
	private IWDObjectList bgEntries;
	private IWDObjectList medEntries;
	private IWDObjectList carbsEntries;
	
	private NonMedEntryReadingTypeList readingTypeList;
	private IEntityList prescriptionList;
	/**
	 * Prescriptions keyed by medication id. applyMedicationModel looks each model's prescription
	 * up here, so it must be filled before medication models are applied.
	 */
	private IIntWDObjectDictionary prescriptionsByMedId;
	private IStringWDObjectDictionary stringObjectDictionary;
	private IIntWDObjectDictionary intObjectDictionary;	
	private IIntWDObjectDictionary slotObjectDictionary;	
	
	private MedEntryDayModelCollection medEntryDayModels;
	private MedAdministrationEntryModel medAdminEntryModel;
	private ITimeZoneProvider  timeZoneProvider;
	/**
	 * Working medication entry for the day being processed; changes are made on it and compared
	 * against originalMedElogEntry, a deep clone taken before any change.
	 */
	private DiabetesElogEntry medAdminElogEntry;
	private DiabetesElogEntry originalMedElogEntry;
	/**
	 * Start of the UTC day being processed; set by processMedicationModel just before
	 * loadMedAdminEntryModel reads it.
	 */
	private IDateTime dayStart;
	
	private LogBookModelCollection logBookModels;
	private LogBookModel logBookModel;
	
	private IWatchKitView watchKitView;
	
	BPDtoToDomainObjectConverter bpDtoConverter;
	
	public WatchKitController(IWatchKitView mView) {
		super(mView);
		
		watchKitView = mView;
		
		// Called here so every service, buffer and cache is in place as soon as the constructor
		// returns.
		OnCreate();
	}
	
	@Override
	public void OnCreate() {
		super.OnCreate();
			
		stringService = mMobilePlatformFactory.CreateStringService();
		
		queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		
		netRequestQueuer =   (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		
		bgEntries = mMobilePlatformFactory.CreateWDObjectList();
		medEntries = mMobilePlatformFactory.CreateWDObjectList();
		carbsEntries = mMobilePlatformFactory.CreateWDObjectList();
		
		readingTypeList = new NonMedEntryReadingTypeList();		
		
		prescriptionsByMedId = mMobilePlatformFactory.CreateIntWDObjectDictionary();
		stringObjectDictionary = mMobilePlatformFactory.CreateStringWDObjectDictionary();
		intObjectDictionary = mMobilePlatformFactory.CreateIntWDObjectDictionary();
		slotObjectDictionary = mMobilePlatformFactory.CreateIntWDObjectDictionary();
		
		medEntryDayModels = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().getMedEntryDayModelCollection();
		timeZoneProvider = mMobilePlatformFactory.GetTimeZoneProvider();

		logBookModels = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().GetLogBookModelCollection();	
		
		bpDtoConverter = BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory().GetBpDtoToDomainObjectConverter();
	}	

	// BG Entry
	public void OnBgFetch( double glucoseValue, long timeStamp, long updatedTimeStamp, int readingType, int tzOffset, long timeBeforeExercise, int retestType) {

		// Every buffered reading gets a fresh random id ending in "-AW".
		String uuid = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID() + "-AW";
		BgModel2 bgModel = createBgModel(glucoseValue, timeStamp, updatedTimeStamp, readingType, tzOffset, uuid,timeBeforeExercise,retestType);
		bgEntries.AddItem(bgModel);
	}
	
	private BgModel2 createBgModel(double glucoseValue, long timeStamp, long updatedTimeStamp,
			int readingType, int tzOffset, String uuid,long timeBeforeExercise, int retestType){
		
		BgModel2 bgModel = new BgModel2();
		bgModel.glucoseValue = glucoseValue;
		// Only updatedTimeStamp is kept as the model's time; the timeStamp argument is not stored.
		bgModel.timestamp = updatedTimeStamp;
		bgModel.tzOffset = tzOffset;
		bgModel.readingType = readingType;
		bgModel.uuid = uuid;
		bgModel.retestTime = timeBeforeExercise;
		bgModel.retestType = retestType;
		
		return bgModel;		
	}
	
	public void saveBgData()
	{
		// An empty buffer skips sorting and saving, but the buffer is still cleared below.
		if (bgEntries.Count() > 0) {
			
			// Entries are converted newest first, because the sort orders by descending timestamp.
			sortBgModelsByTime(bgEntries);
			
			IWDObjectList elogEntries = mMobilePlatformFactory.CreateWDObjectList();
			
			for (int i = 0; i< bgEntries.Count(); i++) {
				
				BgModel2 bgModel = (BgModel2)bgEntries.GetItem(i);
				DiabetesElogEntry elogEntry;
				try {
					// A reading the domain rejects with InvalidDataException is dropped without
					// notice and the rest still go through.
					elogEntry = toBgElogEntry(bgModel);				
					elogEntries.AddItem(elogEntry);
				}  catch (InvalidDataException e) {}
			}			
			saveElogEntries(elogEntries);
		}	
		// Runs even when some conversions failed, so rejected readings are not retried.
		bgEntries.RemoveAll();		
	}

	private void saveElogEntries( IWDObjectList elogEntries ) {
		
		// New entries collect in bulkPostElogEntries and are posted in batches. Edited entries
		// collect in sendElogEntries and are sent one at a time after the loop.
		IWDObjectList bulkPostElogEntries = mMobilePlatformFactory.CreateWDObjectList();
		IWDObjectList sendElogEntries = mMobilePlatformFactory.CreateWDObjectList();
		
		for (int i = 0; i< elogEntries.Count(); i++) {
		
			DiabetesElogEntry elogEntry = (DiabetesElogEntry)elogEntries.GetItem(i);
				
			classifyElogEntry(elogEntry, bulkPostElogEntries, sendElogEntries);
			
			// Flush when the batch reaches 50 or at the last entry if anything is pending.
			// Example: 120 new entries post batches of 50, 50 and 20. At most one delta is added
			// per pass, so the count cannot jump past 50.
			if ((i == elogEntries.Count()-1 && bulkPostElogEntries.Count() > 0) || bulkPostElogEntries.Count() == 50) {
				netRequestQueuer.SendBulkElogEntryToServer(bulkPostElogEntries);
				bulkPostElogEntries.RemoveAll();
			}	
			// Every entry is stored locally with no original, whether or not a delta was produced
			// or queued.
			queryEnricher.AddElogToDB(elogEntry, null);
		}
		
		for (int i = 0; i< sendElogEntries.Count(); i++) {
			DiabetesElogEntry elogEntry = (DiabetesElogEntry)sendElogEntries.GetItem(i);
			netRequestQueuer.SendElogEntryToServer(elogEntry);
			// Edited entries are stored a second time, with the delta passed as both entry and
			// original.
			queryEnricher.AddElogToDB(elogEntry, elogEntry);
		}		
	}

	private void classifyElogEntry(DiabetesElogEntry anElogEntry, IWDObjectList bulkPostElogEntries,
			IWDObjectList sendElogEntries) {
		
		try {
			// A null delta means nothing is queued for the entry. A DomainException is swallowed,
			// so the entry is still stored by the caller but never sent.
			DiabetesElogEntry deltaElog = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(anElogEntry);
			if(deltaElog != null){
				if(anElogEntry.IsEditEntry())
					sendElogEntries.AddItem(deltaElog);
				else
					bulkPostElogEntries.AddItem(deltaElog);
			}
		} catch (DomainException e) {
		}
	}

	private DiabetesElogEntry toBgElogEntry(BgModel2 bgModel) throws InvalidDataException {
		
		IDateTime observationDate = mMobilePlatformFactory.CreateDateTime(bgModel.timestamp);
		// The entry is created for the current patient with source type 21, the same value used
		// for the reading below.
		DiabetesElogEntry elogEntry = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(observationDate, queryEnricher.GetPatient().PatientId, 21);
		DiabetesElogEntryService.updateTimeZoneInfoForElog(elogEntry);
		
		// Set again after the time zone update, so the entry's observation time is the model's
		// timestamp whatever that call changed.
		elogEntry.SetObservationDateTime(observationDate);
				
		long patientId = queryEnricher.GetPatient().PatientId;
		String patientGuid = stringService.GetStringValueOfLong(patientId);
		// The watch's reading-type code is mapped to the domain's reading-type id.
		int rt = readingTypeList.GetReadingTypeID(bgModel.readingType);
		
		BloodGlucose bg = new BloodGlucose(patientId, 
				elogEntry.GetObservationDateTime(), 
				patientGuid, 
				21, 
				elogEntry.GetTimeZoneOffsetInMinutes(),
				elogEntry.GetTimeZoneId(), 
				rt, bgModel.glucoseValue,
				AppSupportResource.GetBgUnitId());
				
		// The measured value also goes into the constructor; it is set here as the actual value
		// too. The entry time is now, not the reading time.
		bg.SetActualBloodGlucose(bgModel.glucoseValue);
		bg.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());

		elogEntry.SetBloodGlucose(bg);	
		
		// A retest is attached only for a non-zero retestType. It is built from the observation
		// time and the stored time-before-exercise value.
		if(bgModel.retestType != 0){
			BGRetest bgRetest = new  BGRetest(observationDate,bgModel.retestTime);
			elogEntry.GetBloodGlucose().SetBgRetest(bgRetest);
			elogEntry.GetBloodGlucose().SetBgRetestType(bgModel.retestType);
		}
		
		return elogEntry;		
	}
	
	/**
	 * Sorts in place by descending timestamp using swaps. Example: [100, 300, 200] becomes [300,
	 * 100, 200] after i=0 and [300, 200, 100] after i=1. thisBgModel and timeStamp are re-read
	 * after each swap so later comparisons use the new item at i.
	 */
	private void sortBgModelsByTime(IWDObjectList models) {
	
		for(int i = 0; i < models.Count(); i++) {
			BgModel2 thisBgModel = (BgModel2)models.GetItem(i);
			long timeStamp = thisBgModel.timestamp;
			for(int j = i+1; j < models.Count(); j++) {
				BgModel2 anotherBgModel = (BgModel2)models.GetItem(j);
				if (timeStamp < anotherBgModel.timestamp ) {
					models.ReplaceItemAtIndex(thisBgModel, j);
					models.ReplaceItemAtIndex(anotherBgModel, i);
					
					// re-assign to new objects
					thisBgModel = (BgModel2)models.GetItem(i);
					timeStamp = thisBgModel.timestamp;
				} 
			}
		} 						
	}

	/**
	 * Same descending in-place sort as sortBgModelsByTime, applied to CarbsModel items.
	 */
	private void sortCarbsModelsByTime(IWDObjectList models) {
	
		for(int i = 0; i < models.Count(); i++) {
			CarbsModel thisCarbsModel = (CarbsModel)models.GetItem(i);
			long timeStamp = thisCarbsModel.timestamp;
			for(int j = i+1; j < models.Count(); j++) {
				CarbsModel anotherCarbsModel = (CarbsModel)models.GetItem(j);
				if (timeStamp < anotherCarbsModel.timestamp ) {
					models.ReplaceItemAtIndex(thisCarbsModel, j);
					models.ReplaceItemAtIndex(anotherCarbsModel, i);
					
					// re-assign to new objects
					thisCarbsModel = (CarbsModel)models.GetItem(i);
					timeStamp = thisCarbsModel.timestamp;
				} 
			}
		} 						
	}

	// Carbs Entry
	public void OnCarbsFetch(int grams, long timeStamp, long updatedTimeStamp, int mealType, int tzOffset, int matchExisting){
		String uuid = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID() + "-AW";
		CarbsModel carbsModel = createCarbsModel(grams, timeStamp, updatedTimeStamp, mealType, tzOffset, uuid,matchExisting);
		carbsEntries.AddItem(carbsModel);
	}

	private CarbsModel createCarbsModel(int grams, long timeStamp,
			long updatedTimeStamp, int mealType, int tzOffset, String uuid,int matchExsiting) {
		
		CarbsModel carbModel = new CarbsModel();
		carbModel.grams = grams;	
		// matchExisting only matters for mealType 4, where a value of 1 allows reuse of an
		// existing snack entry with the same timestamp.
		carbModel.matchExisting = matchExsiting;
		carbModel.timestamp = updatedTimeStamp;
		carbModel.tzOffset = tzOffset;
		carbModel.mealType = mealType;
		carbModel.uuid = uuid;
		
		return carbModel;
	}

	public void saveCarbsData() {		
		if (carbsEntries.Count() > 0) {
			
			sortCarbsModelsByTime(carbsEntries);
			
			IWDObjectList elogEntries = mMobilePlatformFactory.CreateWDObjectList();
			
			for (int i = 0; i< carbsEntries.Count(); i++) {				
				
				CarbsModel carbsModel = (CarbsModel)carbsEntries.GetItem(i);
				DiabetesElogEntry elogEntry;
				try {	
					
					elogEntry = toCarbsElogEntry(carbsModel);	
					elogEntries.AddItem(elogEntry);					
	
				}  catch (InvalidDataException e) {}
			}			
			// Carb entries skip delta classification and bulk posting. Each one is sent whole and
			// stored with itself as its original.
			sendElogEntries(elogEntries);
		}	
		// Cleared whether or not every model converted.
		carbsEntries.RemoveAll();		
		
	}
	
	private void sendElogEntries(IWDObjectList elogEntries) {	
	
		for (int i = 0; i< elogEntries.Count(); i++) {				
			DiabetesElogEntry elogEntry = (DiabetesElogEntry)elogEntries.GetItem(i);
			netRequestQueuer.SendElogEntryToServer(elogEntry);	
			queryEnricher.AddElogToDB(elogEntry, elogEntry);
		}			
	}
	
	private DiabetesElogEntry toCarbsElogEntry(
			CarbsModel carbsModel) throws InvalidDataException {
		
		IDateTime observationDateTime = mMobilePlatformFactory.CreateDateTime(carbsModel.timestamp);		
		DiabetesElogEntry elogEntry = null;
		// Defaults to the raw meal type, so a mealType outside 1 to 4 becomes the activity type of
		// a brand-new entry.
		int activityTypeId = carbsModel.mealType;	

		ICalendarAdapter calendarAdapter1 = mMobilePlatformFactory.CreateCalendarAdapter(observationDateTime, null,0);
	    ICalendarAdapter calendarAdapter2 = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC",0);
	    
	    // The calendar date read by calendarAdapter1, which has no zone id, is copied onto a UTC
	    // calendar. wdDayStart is therefore midnight UTC of that date and wdDayEnd is 86,400,000
	    // ms (24 hours) later.
	    calendarAdapter2.SetMonth(calendarAdapter1.GetMonth());
	    calendarAdapter2.SetDayOfMonth(calendarAdapter1.GetDayOfMonth());
	    calendarAdapter2.SetYear(calendarAdapter1.GetYear());

	    IDateTime wdDayStart = calendarAdapter2.GetDateWithOutTime();
	    IDateTime wdDayEnd = mMobilePlatformFactory.CreateDateTime(wdDayStart.GetTimeInMilliseconds()+86400000L); 
	    
	    logBookModel = logBookModels.GetLogBookModel(wdDayStart);
	    // The day's log book is loaded only if it is missing or not ready, then fetched again so
	    // logBookModel points at the loaded copy.
	    if(null ==logBookModel || ! logBookModel.IsModelReady()){
	    	logBookModels.LoadLogBookModel(wdDayStart, wdDayEnd);	  	  
	    	logBookModel = logBookModels.GetLogBookModel(wdDayStart);
	    }
	   
	    FoodEntryModel foodentryModel = (FoodEntryModel)logBookModel.GetElogEntryTypeModel(2);
		
		// Meal types 1, 2 and 3 map to activity types 1, 3 and 5 and reuse that slot's existing
		// food entry if the day has one. Meal type 4 maps to 12 and reuses an entry only on an
		// exact timestamp match.
		if(carbsModel.mealType == 1) {
			elogEntry = foodentryModel.GetElogEntryItem(1, 1);
			activityTypeId = 1;
	    
		} else if(carbsModel.mealType == 2) {			
			elogEntry = foodentryModel.GetElogEntryItem(1, 3);	
			activityTypeId = 3;
		
		} else if(carbsModel.mealType == 3) {			
			elogEntry = foodentryModel.GetElogEntryItem(1, 5);
			activityTypeId = 5;
		
		} else if(carbsModel.mealType == 4) {		
			if (carbsModel.matchExisting == 1) {	
			IWDObjectList list = foodentryModel.GetDiabetesElogEntryItemList(12);				
		 	elogEntry =findCarbsEntryAt(carbsModel.timestamp, list);
	    }		
		   activityTypeId = 12;
		}
		 // With no existing entry, a new one is created at the reading time. A reused entry keeps
		 // its old observation time on its carbs record before being changed.
		 if (null == elogEntry){
		    elogEntry = createDefaultElogEntry(observationDateTime);
			elogEntry.SetActivityTypeId(activityTypeId);
		 } else {
		      long oldObservationDatetime = elogEntry.GetObservationDateTime().GetTimeInMilliseconds();
			  elogEntry.GetCarbs().SetOldObservationDateTime(oldObservationDatetime);
		  }// end of else
		
		elogEntry.SetSourceType(21);
		DiabetesElogEntryService.updateTimeZoneInfoForElog(elogEntry);
					
		// Food item ids are "-1001" followed by a random UUID and "-AW".
		String foodItemId = "-1001" + mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID() + "-AW";
		
		// If the food item is rejected, the exception is passed on and the entry is skipped.
		try {
			FoodItem foodItem = new FoodItem(foodItemId, GetString("JUST_CARBS_TEXT"), carbsModel.grams, 21);
			// Serving size and servings consumed are both 1, so the item carries the watch's grams
			// as a single serving.
			foodItem.SetDefaultServingSize(1.0);
			foodItem.SetServingsConsumed(1.0);
			elogEntry.AddFoodItemToCarbs(foodItem);	
			
			Carbs carbs = elogEntry.GetCarbs();
			if(carbs != null){
				carbs.SetActivityTypeId(activityTypeId);
				// The carbs record keeps the reading's own time, while the entry's observation
				// time is rebuilt below.
				carbs.SetObservationDateTime(observationDateTime);
			}
		
		} catch (InvalidDataException e) {
			throw e;
		}
		
		// The entry's observation time becomes its current date, in the entry's zone, plus the
		// present minutes of day. Example: at 14:30 now, 870 minutes gives 52,200,000 ms added to
		// that date's start, so the entry lands at 14:30 on that date.
		ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(),elogEntry.GetTimeZoneId(),elogEntry.GetTimeZoneOffsetInMinutes());
	    ICalendarAdapter calendarAdapterObservationTime1 = mMobilePlatformFactory.CreateCalendarAdapter(elogEntry.GetObservationDateTime(),elogEntry.GetTimeZoneId(),elogEntry.GetTimeZoneOffsetInMinutes());
		long timeInMilli= calendar.GetMinsOfTheDay() * 60 * 1000L; 			
	    long dayDiff = calendarAdapterObservationTime1.GetDateWithOutTime().GetTimeInMilliseconds() + timeInMilli;	  
		elogEntry.SetObservationDateTime(mMobilePlatformFactory.CreateDateTime(dayDiff));		
		return elogEntry;
	}
	
	/**
	 * Returns the first entry whose carbs observation time equals timeStamp to the millisecond.
	 * Entries without carbs are skipped, and null is returned when nothing matches or the list is
	 * empty.
	 */
	private DiabetesElogEntry findCarbsEntryAt(long timeStamp,
			IWDObjectList entries) {
	
		for(int j = 0; j < entries.Count(); j++) {
		
			DiabetesElogEntry entry = (DiabetesElogEntry)entries.GetItem(j);
			if(entry.GetCarbs() != null) {
				long entryTime = entry.GetCarbs().GetObservationDateTime().GetTimeInMilliseconds();
				if(entryTime == timeStamp) {
					return entry;
				}
			}
		}
		return null;
	}

	private DiabetesElogEntry createDefaultElogEntry(IDateTime obsDateTime) {

		
		long patientId = queryEnricher.GetPatient().PatientId;
		// New entries use the current patient and source type 21.
		DiabetesElogEntry elogEntry = DiabetesElogEntryService.
				CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(obsDateTime, patientId,21);
		
		return elogEntry;
	}
	

	// Medication Entry
	public void OnMedicationFetch(double medicationId,String medName,String PrescriptionGuid, long timeStamp, long updatedTimeStamp, int slot, int tzOffset, int takenState) {
		String uuid = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetUUIDGenerator().GetRandomUUID() + "-AW";
		// The fresh id is stored as adminId. takenState 1 later marks a matching administration as
		// taken, and 0 leaves it alone.
		MedicationModel2 medModel = createMedicationModel(medicationId,medName,PrescriptionGuid, timeStamp, updatedTimeStamp, slot, tzOffset, uuid,takenState);
		medEntries.AddItem(medModel);								
	}	
	
	private MedicationModel2 createMedicationModel(double medicationId,String medName,String PrescriptionGuid,long timeStamp,
			long updatedTimeStamp, int slot, int tzOffset, String uuid, int takenState) {
		
		MedicationModel2 medicationModel = new MedicationModel2();		
		
		medicationModel.medicationId = medicationId;
		medicationModel.medicationName = medName;
		medicationModel.prescriptionGuid = PrescriptionGuid;
		medicationModel.timestamp = updatedTimeStamp;
		medicationModel.tzOffset = tzOffset;
		medicationModel.slot = slot;
		medicationModel.adminId = uuid;
		medicationModel.takenState = takenState;
		
		return medicationModel;
	}

	public void saveMedicationData() {
		
		if (medEntries.Count() > 0) {
				
			// Each model is processed on its own, in buffer order. Every model loads its day and
			// sends its own delta, and the buffer is left intact for sendDeltaToServer to read.
			for(int i = 0; i < medEntries.Count(); i++) {
				MedicationModel2 medicationModel = (MedicationModel2)medEntries.GetItem(i);
				IDateTime observationDateTime = mMobilePlatformFactory.CreateDateTime(medicationModel.timestamp);
				processMedicationModel(observationDateTime, medicationModel);
			}
		}		
	}

	private void processMedicationModel(IDateTime date,
			MedicationModel2 medicationModel) {
		
		   // Same UTC day calculation as for carbs: midnight UTC of the reading's calendar date,
		   // plus 24 hours.
		   ICalendarAdapter calendarAdapter1 = mMobilePlatformFactory.CreateCalendarAdapter(date, null,0);
		   ICalendarAdapter calendarAdapter2 = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC",0);
		    
		    calendarAdapter2.SetMonth(calendarAdapter1.GetMonth());
		    calendarAdapter2.SetDayOfMonth(calendarAdapter1.GetDayOfMonth());
		    calendarAdapter2.SetYear(calendarAdapter1.GetYear());

		    IDateTime wdDayStart = calendarAdapter2.GetDateWithOutTime();
		    IDateTime wdDayEnd = mMobilePlatformFactory.CreateDateTime(wdDayStart.GetTimeInMilliseconds()+86400000L); 
		    
		    // Must be assigned before loadMedAdminEntryModel, which looks up the day by this
		    // field.
		    dayStart = wdDayStart;
		    
		    medEntryDayModels.LoadMedAdministrationModel(wdDayStart, wdDayEnd);
			// Order matters: the snapshot is taken before the item is attached and before the
			// model is applied, so the later comparison sees only these changes.
			loadMedAdminEntryModel();							
			attachElogEntryItem();
			applyMedicationModel(medicationModel);
	}
		
	private void loadMedAdminEntryModel() {
		medAdminEntryModel = medEntryDayModels.GetMedAdministrationDayModel(dayStart).GetMedAdministrationEntryModel();
		medAdminElogEntry = medAdminEntryModel.GetDiabetesElogEntryForMedAdministrations();
		
		// Deep clone taken before any change. It is the baseline for CompareEntity, for the delta
		// and for the original passed to AddElogToDB.
		originalMedElogEntry =  (DiabetesElogEntry)medAdminElogEntry.DeepCloneEntity(); 
	}

	private void attachElogEntryItem() {
		// Wraps the working entry in an item of entry type 2, tags each to the other, and hands
		// the item to the day's administration model.
		ElogEntryItem item  = new ElogEntryItem();
		item.setElogEntryTypeId(2);
		item.setTaggedDMElogEntry(medAdminElogEntry);
		medAdminElogEntry.SetTaggedObject(item);
		medAdminEntryModel.UpdateElogEntryItem(item);
	}

	private void applyMedicationModel(MedicationModel2 medicationModel) {	
		
		// The double medication id is cast to int for the lookup, so the prescription must already
		// have been added by PrepareNonShortActingInsulinMedListAndSaveForActivtyType under that
		// id.
		MedPrescription prescription = (MedPrescription)prescriptionsByMedId.GetItem((int)medicationModel.medicationId);
		
		DiabetesMedication medication = (DiabetesMedication) prescription.GetMedication();		
		boolean found = false;
		IEntityList medicationAdministrations = medAdminElogEntry.GetMedicationList();
		
		for (int i=0; i<medicationAdministrations.Count(); i++ ) {
			MedicationAdministration medicationAdministration = (MedicationAdministration)medicationAdministrations.GetItem(i);			
			// A match needs both the same medication id and the same slot; a same-medication
			// administration in another slot does not stop the search.
			if (medicationAdministration.GetMedicationId() == medicationModel.medicationId) {
				if(medicationModel.slot == medicationAdministration.GetMedAdminSlot()){	
					// With takenState 1 the matching administration gets the reading time, taken
					// state 0 and status 3, and is then removed from the entry's list. With any
					// other takenState the match is left unchanged.
					if (medicationModel.takenState == 1) {
				        medicationAdministration.SetObservationDateTime(mMobilePlatformFactory.CreateDateTime(medicationModel.timestamp));
						medicationAdministration.SetTakenState(0);
						medicationAdministration.SetStatus(3);
						medAdminElogEntry.GetMedicationList().Remove(medicationAdministration);
						found = true;
						break;
					}
				found = true;
				break;
				}
			}// end of first if				
		}		
		// A new administration is added only when nothing matched on medication and slot.
		if (!found) {	
			MedicationAdministration medicationAdministration = new MedicationAdministration();
			
			// The fresh administration gets an id ending in "-AW" and the entry's id only when its
			// current id is null and no administration on the entry already uses that id.
			if (medAdminElogEntry.GetMedicationByMedAdminId(medicationAdministration.GetAdminId()) == null) {
				if(medicationAdministration.GetAdminId()==null){
					medicationAdministration.SetAdminId(mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID() + "-AW");
					medicationAdministration.SetEntryId(medAdminElogEntry.GetEntryId());
				}
			}
			
				
			IDateTime observationDateTime = mMobilePlatformFactory.CreateDateTime(medicationModel.timestamp);	   
			
			medicationAdministration.SetCreatedBy(medAdminElogEntry.GetCreatedBy());
			medicationAdministration.SetPatientId(medAdminElogEntry.GetPatientId());
			
			medicationAdministration.SetObservationDateTime(observationDateTime);
			medicationAdministration.SetTimeZoneOffsetInMinutes(medicationModel.tzOffset);
			medicationAdministration.SetEntryDateTime(mMobilePlatformFactory.CreateDateTime());
			// The slot is copied into activity type, admin slot, label id, scheduled slot and
			// label slot.
			medicationAdministration.SetActivityType(medicationModel.slot);	
			medicationAdministration.SetMedAdminSlot(medicationModel.slot);
					
			medicationAdministration.SetMedClassId(medication.GetMedClassId());
			medicationAdministration.SetMedCategoryId(medication.GetCategoryId());
			medicationAdministration.SetMedName(medication.GetName());
			medicationAdministration.SetMedicationId(medication.GetMedId());
			medicationAdministration.SetMaxSingleDose(medication.GetMaxSingleDose());
			medicationAdministration.SetMaxDailyDose(medication.GetMaxDailyDose());
			medicationAdministration.SetStrength(medication.GetStrength());
			medicationAdministration.SetStrengthUOM(medication.GetStrengthUOM());
			medicationAdministration.SetLabelId(medicationModel.slot);
			medicationAdministration.SetMedScheduledSlot(medicationModel.slot);
			medicationAdministration.SetMedLabelSlot(medicationModel.slot);
			medicationAdministration.SetPrescriptionGuid(medicationModel.prescriptionGuid);
			// New administrations start with taken state 1 and status 1, and take the user's
			// current time zone id.
			medicationAdministration.SetTakenState(1);
			medicationAdministration.SetInsulinType(medication.getInsulinType());
			medicationAdministration.SetPrescriptionStartDate(prescription.GetStartDate());
			medicationAdministration.SetPrescriptionDiscontinuedDate(prescription.GetDisContinuedDate());
			medicationAdministration.SetStatus(1);
			medicationAdministration.SetTimeZoneId(timeZoneProvider.GetTimeZoneIdAsOlsonIdOrGmtOffsetFormatIdForUserTimeZone());

			// Loop through DoseItems
			for (int ctr = 0; ctr < prescription.GetDoseItemCount(); ctr++) {
				DiabetesDose dose = (DiabetesDose)prescription.GetDoseItem(ctr);
				if(dose.GetScheduleSlotId() == medicationModel.slot){ 
					medicationAdministration.SetValue(dose.GetFixedAmount());
					medicationAdministration.SetPrescriptionAdminTime(dose.GetPrescriptionAdminTime());
				}
			}
			
			medAdminElogEntry.AddMedication(medicationAdministration);			
		}	
		sendDeltaToServer();
	}

	private void sendDeltaToServer(){
		// Nothing is saved or sent when the working entry still equals the snapshot.
		if(!originalMedElogEntry.CompareEntity(medAdminElogEntry)){
			 try {
				DiabetesElogEntry deltaElog = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(medAdminElogEntry);
				if(deltaElog != null){
					for (int j=0; j< deltaElog.GetMedicationCount(); j++) {
						// Every administration in the delta gets source type 21. Its time is
						// overwritten by each buffered model with the same medication id, so the
						// last such model in medEntries decides, even one from another reading.
						MedAdministration medicationAdministration = deltaElog.GetMedicationByIndex(j);
						medicationAdministration.SetSourceType(21);
						for(int i = 0; i < medEntries.Count(); i++) {
							MedicationModel2 medicationModel = (MedicationModel2)medEntries.GetItem(i);
							if(medicationModel.medicationId == medicationAdministration.GetMedicationId()){
								medicationAdministration.SetObservationDateTime(mMobilePlatformFactory.CreateDateTime(medicationModel.timestamp));
							}
						}
					}
					
					// The working entry is stored against its snapshot before the delta is queued.
					// A DomainException skips both.
					AddElogToDB();
					SendElogEntryToServer(deltaElog);					
				}
				
			} catch (DomainException e) {}
		}		
	}	
		
	/**
	 * Stores the working medication entry with the snapshot as original, so loadMedAdminEntryModel
	 * must have run first.
	 */
	public void AddElogToDB(){
		queryEnricher.AddElogToDB(medAdminElogEntry, originalMedElogEntry);
	}
	
	public void SendElogEntryToServer(DiabetesElogEntry deltaElog){	
		// The queuer is fetched from the platform on each call rather than taken from
		// netRequestQueuer.
		IDiabetesNetRequestQueuer mNetRequestQueuer =  (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		mNetRequestQueuer.SendElogEntryToServer(deltaElog);
	}

	public void PrepareNonShortActingInsulinMedListAndSaveForActivtyType(int slot, IDateTime date,int tzOffset) {
		
		// Both are cleared so only prescriptions scheduled for this call's slot and date are
		// buffered and looked up.
		medEntries.RemoveAll();	
		prescriptionsByMedId.Clear();
		
		prescriptionList = queryEnricher.RetrieveAllMedPrescriptionActiveAndOnHold();
		
		for (int i=0; i< prescriptionList.Count(); i++) {
			MedPrescription prescription = (MedPrescription)prescriptionList.GetItem(i);		
			DiabetesMedication medication = (DiabetesMedication)prescription.GetMedication();					
			// Only prescriptions whose medication is not short-acting are considered.
			if(!medication.IsShortActingMedication()) {
				IEntityList doseList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
				for(int j=0; j<prescription.GetDoseItemCount();j++)
	    		 doseList.AddItem(prescription.GetDoseItem(j));
				boolean doseValid = false;
				 // Frequency type 10 is checked against the prescription's start and discontinued
				 // dates; other types use the date alone. The result is the same for every dose of
				 // the prescription.
				 if(prescription.GetFrequency().GetType()  == 10) {
					 doseValid = prescription.GetFrequency().IsScheduledOn(date, prescription.GetStartDate(),prescription.GetDisContinuedDate());
		    		}
				 else{
					 doseValid = prescription.GetFrequency().IsScheduledOn(date);
				}
				
				
				for(int j=0;j<doseList.Count();j++){
					Dose dose = (Dose)doseList.GetItem(j);			   
					int shceduledSlot = dose.GetPrescribedSlotId();
					if(doseValid){				
						// Each dose in the requested slot queues one model with taken state 0 and
						// both timestamps set to date. A prescription with two doses in that slot
						// is queued twice.
						if(shceduledSlot == slot){
							prescriptionsByMedId.AddItem(medication.GetMedId(), prescription);						
							OnMedicationFetch(medication.GetMedId(),medication.GetName(), prescription.GetPrescriptionGuid(), date.GetTimeInMilliseconds(), date.GetTimeInMilliseconds(), slot, tzOffset , 0);
						}
					}
				}
			}
		} 
	    
		// Processes the models just queued, so the lookup and the buffer must both be filled
		// before this call.
		saveMedicationData();
	}
	
	@Override
	public void OnDestroy() {
		super.OnDestroy();
		// References are dropped here, so any fetch or save after OnDestroy dereferences a null
		// list.
		stringService = null;
		bgEntries = null;
		medEntries = null;
		carbsEntries = null;
		prescriptionList = null;
		prescriptionsByMedId = null;
		stringObjectDictionary = null;
		intObjectDictionary = null;
		slotObjectDictionary = null;
		dayStart = null;
		medAdminEntryModel = null;
		timeZoneProvider = null;
		logBookModels = null;
		logBookModel = null;
		bpDtoConverter = null;
	}
	
	/**
	 * One buffered glucose reading. timestamp holds the updated time given to OnBgFetch, and
	 * retestTime holds the time-before-exercise value.
	 */
	private class BgModel2 implements IWDObject {

		double glucoseValue;
		public int tzOffset;
		long timestamp;
		int readingType;
		String uuid;
		long retestTime; //timeBeforeExercise
		int retestType;
		@Override
		public String GetClassName() {
			return "BgModel";
		}
	}		
	
	/**
	 * One buffered carb reading. mealType selects the food slot, and matchExisting applies only to
	 * meal type 4.
	 */
	private class CarbsModel implements IWDObject {
		int grams;
		int matchExisting;
		int mealType;
		long timestamp;
		public int tzOffset;
		String uuid;
		@Override
		public String GetClassName() {
			return "CarbsModel";
		}
	}

	/**
	 * One buffered medication reading. medicationId keys the prescription lookup, and slot must
	 * match both the administration and the dose.
	 */
	private class MedicationModel2 implements IWDObject {
	
	    int takenState;
		double medicationId;
		String medicationName;
		String prescriptionGuid;
 		public int tzOffset;
		int slot;
		long timestamp;
		String adminId;
		@Override
		public String GetClassName() {
			return "MedicationModel";
		}
	}
	
	@Override
	public String GetClassName() {
		// Reports TAG as the class name.
		return TAG;
	}	
}
