/*
 * Reads the app's local sync store through DAOs from a shared data-access factory. It turns the
 * stored DTOs into domain objects, view models and display strings for the diabetes, blood
 * pressure, weight, symptom, titration, rewards and learning-library screens. Most readers follow
 * one path: fetch from a DAO, convert each DTO through the shared converter, then filter in
 * memory. Day-based loaders widen the query window by 11 and 13 hours around the requested UTC
 * range. They then keep only entries whose date in their own stored zone matches the requested
 * day. Writers persist first, then invalidate cached day models or queue a network request.
 */
package com.selritra.mobile.diabetes.sync;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.core.elog.BGValidationRange;
import com.selritra.domain.core.medication.MedAdministration;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.domain.diabetes.elog.BGTargetContainer;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.Exercise;
import com.selritra.domain.diabetes.elog.Steps;
import com.selritra.domain.diabetes.elog.cgm.CGMBGTargets;
import com.selritra.domain.diabetes.elog.datareader.IBGValidationRangeDataReader;
import com.selritra.domain.diabetes.elog.datareader.IBgTargetDataReader;
import com.selritra.domain.diabetes.elog.datareader.ICarbTipDataReader;
import com.selritra.domain.diabetes.elog.datareader.IDiabetesElogDataReader;
import com.selritra.domain.diabetes.elog.datareader.ITitrationDataReader;
import com.selritra.domain.diabetes.elog.datareader.ITitrationTypeDataReader;
import com.selritra.domain.diabetes.medication.DiabetesDose;
import com.selritra.domain.diabetes.medication.DiabetesMedPrescription;
import com.selritra.domain.diabetes.medication.DiabetesMedication;
import com.selritra.domain.diabetes.rewards.datareader.IRewardsDataReader;
import com.selritra.domain.diabetes.rewards.model.CarbTarget;
import com.selritra.domain.diabetes.rewards.model.RewardsDataModel;
import com.selritra.domain.diabetes.rewards.model.RewardsRuleModel;
import com.selritra.domain.diabetes.rewards.model.RewardsTierLevelModel;
import com.selritra.domain.diabetes.titration.BasalTitration;
import com.selritra.domain.diabetes.titration.BgTargetRange;
import com.selritra.domain.diabetes.titration.datareader.IBolusTitrationDataReader;
import com.selritra.domain.diabetes.titration.model.BasalTitrationObservation;
import com.selritra.domain.diabetes.titration.model.BolusTitrationBgRule;
import com.selritra.domain.diabetes.titration.model.MealSchedule;
import com.selritra.domain.diabetes.titration.model.PremixTitrationPrescription;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.symptom.SymptomSelection;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IDoubleList;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.bloodpressure.sync.BPDtoToDomainObjectConverter;
import com.selritra.mobile.bloodpressure.sync.BPQueuryEnricherFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdaos.SecurityInformationLookUpDAO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.daos.BGMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BPMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.BasalTitrationDetailLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CarbDetailsLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.CategoryListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ContactListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.FoodItemDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryResourcesDAO;
import com.selritra.mobile.diabetes.sync.daos.PatientCarbTargetListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.PrescriptionDAO;
import com.selritra.mobile.diabetes.sync.daos.RewardRulesListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.RewardTierLevelsListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.WeightMeterListLookUpDAO;
import com.selritra.mobile.diabetes.sync.daos.YAxisLabelLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.AccessDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ArticleDTO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BGValidationRangeLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationAboveTargetRangeDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationBelowTargetRangeDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.BasalTitrationInTargetRangeDTO;
import com.selritra.mobile.diabetes.sync.dtos.BgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BloodGlucoseTargetsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusICRReferenceLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationBGRuleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BolusTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMBgEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CGMBloodGlucoseTargetsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbDetailsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbGroupDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbImageDTO;
import com.selritra.mobile.diabetes.sync.dtos.CarbsEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.CategoryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ContactLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogBPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogWeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ExerciseEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodCategoryDTO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.GetGraphableEntryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HelpVideoLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.HomeScreenTaskDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;
import com.selritra.mobile.diabetes.sync.dtos.LessonDTO;
import com.selritra.mobile.diabetes.sync.dtos.LivingWithDiabetesDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationDTO;
import com.selritra.mobile.diabetes.sync.dtos.MedicationSearchResultsDTO;
import com.selritra.mobile.diabetes.sync.dtos.ObservationTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientAccountLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientChatGroupDetailsResponseLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientRewardPointsDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDetailLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationDoseDetailDTO;
import com.selritra.mobile.diabetes.sync.dtos.PremixTitrationSectionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PrescriptionDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedActivityFeedbackImageCategoryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedFeedbackImageCategoryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReminderEventDTO;
import com.selritra.mobile.diabetes.sync.dtos.ResourceAttributeDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardRulesLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardSummaryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RewardTierLevelsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerQuestionAnswersDTO;
import com.selritra.mobile.diabetes.sync.dtos.SymptomTrackerRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.UnitsLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.WeightMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.YAxisLabelLookUpDTO;
import com.selritra.mobile.diabetes.sync.manualdaos.FeedbackFilesDAO;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.MedAdministrationDayModel;
import com.selritra.mobile.diabetes.viewmodel.MedEntryDayModelCollection;
import com.selritra.mobile.diabetes.viewmodel.BelnovelPeripheralInfoModel;
import com.selritra.mobile.diabetes.viewmodel.graphs.GraphableEntry;
import com.selritra.mobile.diabetes.viewmodel.graphs.GraphableEntryCollection;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerEnricherFactoryLocator;
import com.selritra.mobile.symptomTracker.sync.SymptomTrackerQueryEnricher;
import com.selritra.mobile.weight.sync.WeightDtoToDomainObjectConverter;
import com.selritra.mobile.weight.sync.WeightQueryEnricherFactory;
import com.selritra.mobile.weight.sync.WeightQueuryEnricherFactoryLocator;

/**
 * Serves many reader interfaces from one class. Its fields hold only factories, converters and
 * services; no query result is kept between calls, so each method re-reads the store and reflects
 * it at call time.
 */
public class DiabetesQueryEnricher implements IBGValidationRangeDataReader, IBgTargetDataReader, ICarbTipDataReader, IDiabetesElogDataReader,
		ITitrationDataReader, ITitrationTypeDataReader, IRewardsDataReader, IBolusTitrationDataReader {

	/**
	 * Field initialisers run at construction and call static locators, so the mobile platform
	 * factory, the DAO factory and the enricher factories must already be registered before an
	 * instance is created.
	 */
	private final IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
	/**
	 * Most lookups go through this factory, whose DAOs expose single stored lookup objects via
	 * Read(null, false) and record tables via GetRecord, GetAllRecords and the named query
	 * methods.
	 */
	private final DataAccessObjectFactory dataAccessFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
	/**
	 * Only IsInsulinMedAvailable uses this shared instance; the other methods create a local
	 * string service when they need one.
	 */
	private IStringService stringService = platformFactory.CreateStringService();
	/**
	 * Converts the diabetes DTOs (elog, BG, medication, titration, symptom) into domain objects;
	 * every diabetes read in this class funnels through this one converter.
	 */
	private final DtoToDomainObjectConverter dtoConverter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
			.GetDtoToDomainObjectConverter();
	/**
	 * Used only by the blood pressure log book loader; weight entries use a weight converter
	 * fetched at the point of use instead.
	 */
	private final BPDtoToDomainObjectConverter bpDtoConverter = BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory()
			.GetBpDtoToDomainObjectConverter();
	/**
	 * Formats observation times into "MM/dd/yyyy" strings; most day filters compare such strings,
	 * or parse them back to UTC midnight, to decide whether an entry belongs to a day.
	 */
	private final IFormatDataType formatDataType = platformFactory.CreateFormatDataType();
	private final IResourceProvider resourceProvider = platformFactory.GetResourceProvider();
	/**
	 * Read by the symptom loader for the boolean flag "Flag_IS_FOOD_PILL_EXISTS", which decides
	 * whether a synthetic selection is added to a day's symptom entry.
	 */
	private FlagManagerLookUpDAO flagManagerDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO();

	@Override
	public BGTargetContainer GetBGTargetContainer(long id) {
		// Reads the single stored BG targets lookup object and passes whatever the DAO returns,
		// possibly null, straight to the converter.
		BloodGlucoseTargetsLookUpDTO dto = dataAccessFactory.getBloodGlucoseTargetsLookUpDAO().Read(null, false);
		return dtoConverter.ConvertToBGTargetContainer(dto);
	}

	@Override
	public CGMBGTargets GetCgmBgTargets() {
		// Same single-object lookup pattern as the BG targets, for the CGM target set.
		CGMBloodGlucoseTargetsLookUpDTO dto = dataAccessFactory.getCGMBloodGlucoseTargetsLookUpDAO().Read(null, false);
		return dtoConverter.ConvertToCGMBgTargets(dto);
	}

	@Override
	public String GetCarbTipTitleForIndicator(String carbsCode,long id) {
		CarbDetailsLookUpDAO carbDetailsLookUpDAO = dataAccessFactory.getCarbDetailsLookUpDAO();
		// The carb details lookup holds every carb group; the loop below picks the first group
		// whose CarbGroupId equals carbsCode and returns its description.
		CarbDetailsLookUpDTO dto = carbDetailsLookUpDAO.Read(null, false);
		if(dto != null && dto.CarbGroups != null){
			for(int j =0; j <dto.CarbGroups.Count(); j++){
				CarbGroupDTO carbGroup = (CarbGroupDTO)dto.CarbGroups.GetItem(j);
				if(carbGroup.CarbGroupId.equals(carbsCode)){
					return carbGroup.CarbGroupDescription;
				}
			}
		}
		// Returned when the lookup, its group list or a matching group is missing, so callers get
		// an empty title rather than null.
		return "";
	}

	@Override
	public IStringList CreateImageNamesForIndicator(String carbsCode, long appointmentIdentifier) {
		// Collects the image names of the carb group matching carbsCode; the list comes back empty
		// when there is no lookup, no groups or no match.
		IStringList carbImageList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
		CarbDetailsLookUpDAO carbDetailsLookUpDAO = dataAccessFactory.getCarbDetailsLookUpDAO();
		CarbDetailsLookUpDTO dto = carbDetailsLookUpDAO.Read(null, false);
		if(dto != null && dto.CarbGroups != null){
			for(int j =0; j <dto.CarbGroups.Count(); j++){
				CarbGroupDTO carbGroup = (CarbGroupDTO) dto.CarbGroups.GetItem(j);
				if(carbGroup.CarbGroupId.equals(carbsCode)){
					// If several groups share the same CarbGroupId, each matching group appends
					// its images in turn.
					for(int i = 0; i <carbGroup.CarbImages.Count(); i++){
						// The group's image list is sorted in place by CarbsDisplayOrderID before
						// each read, so item i is taken from the sorted list. Names are emitted in
						// ascending display order, and the DTO list inside the lookup object stays
						// reordered. Example: display orders 3, 1, 2 are read out as 1, 2, 3.
						sortCarbImages(carbGroup.CarbImages,0, carbGroup.CarbImages.Count()-1);
						carbImageList.AddItem(((CarbImageDTO)carbGroup.CarbImages.GetItem(i)).CarbImageName);
					}
				}
			}
		}
		return carbImageList;
	}

	@Override
	public IStringList CreateImageTitlesForIndicator(String carbsCode, long appointmentIdentifier) {
		// Mirrors CreateImageNamesForIndicator, with the same group selection and in-place sort,
		// but emits each image's CarbImageDescription instead of its name.
		IStringList carbImageList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
		CarbDetailsLookUpDAO carbDetailsLookUpDAO = dataAccessFactory.getCarbDetailsLookUpDAO();
		CarbDetailsLookUpDTO dto = carbDetailsLookUpDAO.Read(null, false);
		if(dto != null && dto.CarbGroups != null){
			for(int j =0; j <dto.CarbGroups.Count(); j++){
				CarbGroupDTO carbGroup = (CarbGroupDTO)dto.CarbGroups.GetItem(j);
				if(carbGroup.CarbGroupId.equals(carbsCode)){
					for(int i = 0; i <carbGroup.CarbImages.Count(); i++){
						// Same in-place sort as the names method, so descriptions also come out in
						// ascending CarbsDisplayOrderID order.
						sortCarbImages(carbGroup.CarbImages,0, carbGroup.CarbImages.Count()-1);
						carbImageList.AddItem(((CarbImageDTO)carbGroup.CarbImages.GetItem(i)).CarbImageDescription);
					}
				}
			}
		}
		return carbImageList;
	}

	// Quick sort of the carb images by their display order
	private  void sortCarbImages(IWDObjectList carbImages, int startIndex, int endIndex) {

		// Recursive quick sort over the inclusive index range startIndex to endIndex. A range of
		// zero or one element ends the recursion. The partition step leaves its pivot at its final
		// index, so the two recursive calls cover only the items to its left and to its right.
		if (startIndex < endIndex) {
			int middleIndex = partitionCarbImages(carbImages, startIndex, endIndex);
			sortCarbImages(carbImages, startIndex, middleIndex - 1);
			sortCarbImages(carbImages, middleIndex + 1, endIndex);
		}
	}

	/**
	 * Lomuto partition: uses the last item as pivot, moves every item whose CarbsDisplayOrderID is
	 * strictly smaller to the front, then swaps the pivot in just after them and returns its
	 * index.
	 */
	private  int partitionCarbImages(IWDObjectList carbImages, int startIndex, int endIndex) {

		CarbImageDTO pivotImage = (CarbImageDTO) carbImages.GetItem(endIndex);
		CarbImageDTO temporaryImage = null;
		// pivotIndex marks the last slot known to hold an item smaller than the pivot; starting
		// one before the range means no such slot exists yet.
		int pivotIndex = startIndex - 1;
		int currentIndex = startIndex;

		while (currentIndex <= endIndex - 1) {
			CarbImageDTO currentImage = (CarbImageDTO) carbImages.GetItem(currentIndex);
			// The strict less-than keeps items equal to the pivot on its right side, so equal
			// display orders end up after the pivot.
			if (currentImage.CarbsDisplayOrderID < pivotImage.CarbsDisplayOrderID) {
				pivotIndex++;
				// Swaps the smaller item forward into the next front slot. Example with orders 3,
				// 1, 2 and pivot 2: at index 1 the 1 is smaller, pivotIndex becomes 0, and the
				// list turns into 1, 3, 2.
				temporaryImage = (CarbImageDTO) carbImages.GetItem(pivotIndex);
				carbImages.ReplaceItemAtIndex(currentImage,pivotIndex);
				carbImages.ReplaceItemAtIndex(temporaryImage,currentIndex);
			}
			currentIndex++;
		}

		// Moves the pivot from endIndex to pivotIndex + 1, and the item that was there to
		// endIndex. Continuing the example: 3 and 2 trade places, giving 1, 2, 3 with 1 returned
		// as the pivot's index.
		temporaryImage = (CarbImageDTO) carbImages.GetItem(endIndex);
		pivotIndex++;
		CarbImageDTO moodImage = (CarbImageDTO) carbImages.GetItem(pivotIndex);
		carbImages.ReplaceItemAtIndex(temporaryImage,pivotIndex);
		carbImages.ReplaceItemAtIndex(moodImage,endIndex);

		return pivotIndex;
	}

	@Override
	public DiabetesElogEntry GetEntryForId(String entryIdentifier) throws DomainObjectNotFoundException {
		// A null id is rejected with DomainObjectNotFoundException before any DAO access; for a
		// non-null id the DAO result, found or not, is handed to the converter as is.
		if (entryIdentifier == null) {
			throw new DomainObjectNotFoundException();
		}
		ELOGEntryDTO dto = dataAccessFactory.getELOGEntryDAO().GetRecord(entryIdentifier);
		return dtoConverter.ConvertToDiabetesElogEntry(dto);
	}

	@Override
	public BloodGlucose GetBloodGlucoseForEntryId(String entryIdentifier) throws DomainObjectNotFoundException {
		// Same null guard as GetEntryForId, here reading the BG entry table.
		if (entryIdentifier == null) {
			throw new DomainObjectNotFoundException();
		}
		BgEntryDTO dto = dataAccessFactory.getBgEntryDAO().GetRecord(entryIdentifier);
		return dtoConverter.ConvertToBloodGlucose(dto);
	}

	@Override
	public Exercise GetExerciseForEntryId(String entryIdentifier)
			throws DomainObjectNotFoundException {
		// Same null guard, here reading the exercise entry table.
		if (entryIdentifier == null) {
			throw new DomainObjectNotFoundException();
		}
		ExerciseEntryDTO dto = dataAccessFactory.getExerciseEntryDAO().GetRecord(entryIdentifier);
		return dtoConverter.ConvertToExcercise(dto);
	}

	@Override
	public BloodGlucose GetBloodGlucoseWithLatestObservationDateTime(long id) {
		// Builds the reference day in UTC: now minus one month, moved to the start of that week as
		// computed by the calendar adapter.
		IDateTime fromDate = platformFactory.CreateDateTime();
		ICalendarAdapter adapter = platformFactory.CreateCalendarAdapter(fromDate, "UTC", 0);
		adapter.AddMonthsOfYear(-1);
		fromDate = adapter.GetStartDateTimeOfWeek();
		// The query bound lies 13 hours before fromDate, so an entry whose UTC time is earlier but
		// whose own-zone date is already fromDate's date can still be returned.
		IDateTime modifiedFromDate = platformFactory.CreateDateTime(fromDate.GetTimeInMilliseconds() - ((12 + 1) * 60 * 60 * 1000));

		String fromDateinString = formatDataType.FormatDateTime(fromDate, "MM/dd/yyyy", "UTC", 0);

		BgEntryDTO bgEntryDto = dataAccessFactory.getBgEntryDAO().GetBGEntryWithLatestObservationDateTimeQueryDTO(modifiedFromDate);
		// An entry on or after fromDate is kept unchanged; an earlier entry, which only the
		// widened bound let in, gets the date check below.
		if (bgEntryDto != null && bgEntryDto.ObservationDateTime.UnixTimeStampInMillis < fromDate.GetTimeInMilliseconds()) {
			IDateTime observationDateTime = platformFactory.CreateDateTime(bgEntryDto.ObservationDateTime.UnixTimeStampInMillis);
			String observationDateTimeinString = formatDataType.FormatDateTime(observationDateTime, "MM/dd/yyyy",
					bgEntryDto.ObservationDateTime.OlsonId, bgEntryDto.ObservationDateTime.TimeZoneOffsetInMins);
			// Drops the early entry unless its own-zone date equals fromDate's UTC date. Example:
			// fromDate 03/02 00:00 UTC; an entry at 03/01 22:00 UTC with offset +180 reads 03/02
			// locally and is kept, while one at 03/01 20:00 UTC with offset 0 is dropped.
			if (!fromDateinString.equals(observationDateTimeinString)) {
				bgEntryDto = null;
			}

		}
		// The converter gets null when no entry was found or the early entry was dropped.
		return dtoConverter.ConvertToBloodGlucose(bgEntryDto);
	}

	@Override
	public BloodGlucose GetLatestNonRecheckBloodGlucoseEntryForActivityTypeId(int activityTypeId, int recheckBloodGlucoseWindow, long appointmentIdentifier) {
		// The recheck window is given in seconds and turned into milliseconds before subtracting
		// from now. Example: 1800 seconds moves the lower bound back 1,800,000 ms, i.e. 30
		// minutes.
		long offsetTimeInMS = platformFactory.CreateDateTime().GetTimeInMilliseconds() - recheckBloodGlucoseWindow * 1000;
		BgEntryDTO dto = dataAccessFactory.getBgEntryDAO().GetLatestNonRecheckBloodGlucoseEntryForActivityTypeIdQueryDTO(activityTypeId,
				platformFactory.CreateDateTime(offsetTimeInMS));
		return dtoConverter.ConvertToBloodGlucose(dto);
	}

	@Override
	public boolean IsEntryMadeForBgLessThan(double activityLevelThreashold, int thresHoldPeriod, long appointmentIdentifier) {

		IDateTime observationStartDateTime = platformFactory.CreateDateTime();
		// thresHoldPeriod is in seconds; the DAO looks for a BG below the threshold observed from
		// now minus that period onward.
		IDateTime fromDateTime = platformFactory.CreateDateTime(observationStartDateTime.GetTimeInMilliseconds() - (thresHoldPeriod * 1000));

		// The threshold is narrowed to float for the query; finding any matching entry is enough
		// to return true.
		BgEntryDTO currentClosestLoBgEntry = dataAccessFactory.getBgEntryDAO().GetEntryMadeForBgLessThanQueryDTO((float) activityLevelThreashold,
				platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds()));
		if (currentClosestLoBgEntry != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean IsEntryMadeForBgLessThan(double activityLevelThreshold, IDateTime fromDateTime, IDateTime toDateTime, long appointmentIdentifier) {
		// Same below-threshold test, with an explicit from/to range supplied by the caller instead
		// of a period ending now.
		BgEntryDTO currentClosestLoBgEntry = dataAccessFactory.getBgEntryDAO().GetEntryMadeForBgLessThanQueryDTO((float) activityLevelThreshold,
				fromDateTime, toDateTime);
		if (currentClosestLoBgEntry != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the elog entry of the BG entry whose parent is the given entry.
	 *
	 * @param parentEntryId the Id of the parent entry
	 */
	@Override
	public DiabetesElogEntry GetChildEntryForParentEntryId(String parentEntryId) {
		// Finds the BG row whose parent is parentEntryId, then loads the full elog entry by that
		// row's EntryId through GetEntryForId. A not-found exception is logged and turned into a
		// null result.
		BgEntryDTO bgEntryDTO = dataAccessFactory.getBgEntryDAO().GetChildEntryForParentQueryDTO(parentEntryId);
		if (bgEntryDTO != null) {
			try {
				return GetEntryForId(bgEntryDTO.EntryId);
			}
			catch (DomainObjectNotFoundException e) {
				platformFactory.GetLogger().Println(e.GetMessage());
			}
		}
		return null;
	}

	/**
	 * Returns the BG entry having the latest observation date time between the given dates
	 *
	 * @param fromDate    Start date
	 * @param toDate      End date
	 */
	@Override
	public DiabetesElogEntry GetBGEntryWithLatestObservationDateTimeBetween(IDateTime fromDate, IDateTime toDate, long appointmentIdentifier) {
		// Same two-step lookup as the child entry: the DAO picks the topmost BG row in the range,
		// and its EntryId is resolved to the full elog entry.
		BgEntryDTO bgEntryDTO = dataAccessFactory.getBgEntryDAO().GetTopmostBGEntryBetweenDateTimesQueryDTO(fromDate, toDate);
		if (bgEntryDTO != null) {
			try {
				return GetEntryForId(bgEntryDTO.EntryId);
			}
			catch (DomainObjectNotFoundException e) {
				platformFactory.GetLogger().Println(e.GetMessage());
			}
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	public IEntityList RetrieveAllMedPrescription() {

		// Returns every stored prescription whatever its status; a null DAO result yields an empty
		// list, not null.
		IWDObjectList wdObjectList = dataAccessFactory.getPrescriptionDAO().GetAllRecords();

		IEntityList medPrescriptions = platformFactory.CreateEntityList();
		if (wdObjectList != null) {
			for (int i = 0; i < wdObjectList.Count(); i++) {
				PrescriptionDTO medPrescriptionDto = (PrescriptionDTO) wdObjectList.GetItem(i);
				medPrescriptions.AddItem(dtoConverter.ConvertToDiabetesMedPrescription(medPrescriptionDto));
			}
		}
		return medPrescriptions;
	}

	@SuppressWarnings("rawtypes")
	public IEntityList RetrieveAllMedPrescriptionActiveAndOnHold() {

		// Passes status codes 1 and 2 to the prescription query; each row is converted into a
		// diabetes prescription in the DAO's order.
		IWDObjectList wdObjectList = dataAccessFactory.getPrescriptionDAO().GetActiveOrOnHoldPrescriptionListQueryDTO(1, 2);
		IEntityList medPrescriptions = platformFactory.CreateEntityList();
		if (wdObjectList != null) {
			for (int i = 0; i < wdObjectList.Count(); i++) {
				PrescriptionDTO MedPrescriptionDto = (PrescriptionDTO) wdObjectList.GetItem(i);
				medPrescriptions.AddItem(dtoConverter.ConvertToDiabetesMedPrescription(MedPrescriptionDto));
			}

		}
		return medPrescriptions;
	}

	@SuppressWarnings("rawtypes")
	public IEntityList RetrieveAllMedPrescriptionActiveAndOnHoldcForMedID(int medId) {

		// Runs the same status 1 and 2 query as above and keeps only the rows whose MedId equals
		// medId.
		IWDObjectList wdObjectList = dataAccessFactory.getPrescriptionDAO().GetActiveOrOnHoldPrescriptionListQueryDTO(1, 2);
		IEntityList medPrescriptions = platformFactory.CreateEntityList();
		if (wdObjectList != null) {
			for (int i = 0; i < wdObjectList.Count(); i++) {
				PrescriptionDTO MedPrescriptionDto = (PrescriptionDTO) wdObjectList.GetItem(i);
				if (MedPrescriptionDto.MedId == medId)
				{
					medPrescriptions.AddItem(dtoConverter.ConvertToDiabetesMedPrescription(MedPrescriptionDto));
				}
			}
		}
		return medPrescriptions;
	}


	public DiabetesMedPrescription RetrieveMedPrescription(String prescriptionId) {

		PrescriptionDAO dao = dataAccessFactory.getPrescriptionDAO();
		// A null id returns null before any record read.
		if (prescriptionId == null) {
			return null;
		}
		PrescriptionDTO dto = dao.GetRecord(prescriptionId);
		return dtoConverter.ConvertToDiabetesMedPrescription(dto);
	}

	public boolean IsInsulinMedAvailable(boolean shortItem) {
		// Answers whether any status 1 or 2 prescription points to a medication with an insulin
		// type; both lists must be present, otherwise the answer is false.
		IWDObjectList medications = dataAccessFactory.getMedicationDAO().GetAllRecords();
		if (medications == null) {
			return false;
		}
		IWDObjectList prescriptions = dataAccessFactory.getPrescriptionDAO().GetActiveOrOnHoldPrescriptionListQueryDTO(1, 2);
		if (prescriptions == null) {
			return false;
		}

		// Indexes the medications by MedId so each prescription's medication is found with one
		// dictionary lookup.
		IIntWDObjectDictionary dictionary = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntWDObjectDictionary();
		for (int i = 0; i < medications.Count(); i++) {
			MedicationDTO medicationDTO = (MedicationDTO) medications.GetItem(i);
			dictionary.AddItem(medicationDTO.MedId, medicationDTO);
		}

		for (int i = 0; i < prescriptions.Count(); i++) {
			PrescriptionDTO prescriptionDTO = (PrescriptionDTO) prescriptions.GetItem(i);
			MedicationDTO medicationDTO = (MedicationDTO) dictionary.GetItem(prescriptionDTO.MedId);
			// With shortItem false, any non-null InsulinType is enough. With shortItem true, the
			// type must equal "s" ignoring case. Example: a type of "S" passes both ways; any
			// other non-null type passes only when shortItem is false.
			if (medicationDTO.InsulinType != null
					&& (!shortItem || stringService.CompareToIgnoreCase(medicationDTO.InsulinType, "s") == 0)) {
				return true;
			}
		}
		return false;
	}

	public boolean IsShortActingInsulinMedAvailable() {
		// Same scan as IsInsulinMedAvailable with shortItem true, but null or empty insulin types
		// are skipped and the type is lower-cased before being compared with "s".
		IWDObjectList medications = dataAccessFactory.getMedicationDAO().GetAllRecords();
		if (medications == null) {
			return false;
		}
		IWDObjectList prescriptions = dataAccessFactory.getPrescriptionDAO().GetActiveOrOnHoldPrescriptionListQueryDTO(1, 2);
		if (prescriptions == null) {
			return false;
		}

		IIntWDObjectDictionary dictionary = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntWDObjectDictionary();
		for (int i = 0; i < medications.Count(); i++) {
			MedicationDTO medicationDTO = (MedicationDTO) medications.GetItem(i);
			dictionary.AddItem(medicationDTO.MedId, medicationDTO);
		}
		IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();

		for (int i = 0; i < prescriptions.Count(); i++) {
			PrescriptionDTO prescriptionDTO = (PrescriptionDTO) prescriptions.GetItem(i);
			MedicationDTO medicationDTO = (MedicationDTO) dictionary.GetItem(prescriptionDTO.MedId);
			String insulinType = medicationDTO.InsulinType;
			if (!stringService.IsNullOrEmpty(insulinType)) {
				insulinType = stringService.GetLowerCaseOfString(insulinType);
				if (stringService.IsEqual(insulinType, "s")) {
					return true;
				}
			}
		}
		return false;
	}

	public PatientLookUpDTO GetPatient() {
		// The patient record is stored under the mobile security key read here; SavePatient writes
		// under the same key, so reads and writes address the same stored record.
		SecurityInformationLookUpDAO securityInformationLookUpDAO = dataAccessFactory.getSecurityInformationLookUpDAO();
		String mobileSKey = securityInformationLookUpDAO.GetMobileSKey();
		PatientLookUpDTO patientDTO = dataAccessFactory.getPatientLookUpDAO().Read(mobileSKey, true);
		return patientDTO;
	}

	public PatientAccountLookUpDTO GetPatientAccountLookUpDTO() {
		// Single stored patient account lookup object, returned without conversion.
		return dataAccessFactory.getPatientAccountLookUpDAO().Read(null, false);
	}

	public void SavePatient(PatientLookUpDTO patientDto) {
		SecurityInformationLookUpDAO securityInformationLookUpDAO = dataAccessFactory.getSecurityInformationLookUpDAO();
		String mobileSKey = securityInformationLookUpDAO.GetMobileSKey();
		// Writes the patient DTO back under the mobile security key, with the same flag value used
		// when reading it in GetPatient.
		dataAccessFactory.getPatientLookUpDAO().Write(patientDto, mobileSKey, true);
	}

	public GraphableEntryCollection GetGraphableEntryCollection(
			IDateTime graphfromDateTime, IDateTime trendfromDateTime,
			IDateTime toDateTime) {

		// Three query bounds are derived: 13 hours before the graph start, 13 hours before the
		// trend start, and 11 hours after toDateTime. All three go to the DAO's graphable entry
		// query.
		IDateTime fromTime = platformFactory.CreateDateTime(graphfromDateTime.GetTimeInMilliseconds() - ((12 + 1) * 60 * 60 * 1000));
		IDateTime toTime = platformFactory.CreateDateTime(trendfromDateTime.GetTimeInMilliseconds() - ((12 + 1) * 60 * 60 * 1000));
		IDateTime trendToTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + (11 * 60 * 60 * 1000));
		IWDObjectList elogEntryList = dataAccessFactory.getBgEntryDAO().GetGraphableEntryListQueryDTO(fromTime, toTime,
				trendToTime);
		GraphableEntryCollection entryCollection = new GraphableEntryCollection();
		if (elogEntryList != null) {
			GraphableEntry currentEntry = null;
			// Lists every day from the trend start up to toDateTime as "MM/dd/yyyy" UTC strings.
			// An entry is kept only when its own-zone date is in this list, which also labels it
			// with that date.
			IWDObjectList dateList = platformFactory.CreateCalendarAdapter(trendfromDateTime, "UTC", 0)
					.GetDateTimeListUpto(toDateTime);
			IStringList dateStringList = platformFactory.CreateStringList();
			for (int i = 0; i < dateList.Count(); i++) {
				IDateTime date = (IDateTime) dateList.GetItem(i);
				String dateString = formatDataType.FormatDateTime(date, "MM/dd/yyyy", "UTC", 0);
				dateStringList.AddItem(dateString);
			}

			for (int i = 0; i < elogEntryList.Count(); i++) {
				GetGraphableEntryListQueryDTO dto = (GetGraphableEntryListQueryDTO) elogEntryList.GetItem(i);
				currentEntry = dtoConverter.ConvertToGraphableEntry(dto);
				String dateString = formatDataType.FormatDateTime(currentEntry.GetObservationDateTime(), "MM/dd/yyyy",
						currentEntry.GetTimeZoneId(), currentEntry.GetTimeZoneOffsetInMins());

				// Example: with days 03/01 to 03/07, an entry at 03/08 02:00 UTC whose offset puts
				// it on 03/07 locally is kept with the label 03/07.
				if (dateStringList.IsHavingItem(dateString)) {
					currentEntry.SetDateLabel(dateString);
					entryCollection.AddGraphItem(currentEntry);
				}
			}
		}
		// The trend chart is prepared even when the query returns null, so callers get a prepared,
		// empty collection rather than null.
		entryCollection.PrepareTrendChart(trendfromDateTime, toDateTime);
		return entryCollection;
	}

	public void LoadLogBookModel(IDateTime fromDateTime, IDateTime toDateTime,
			LogBookModel logBookModel) {

		// OnChangesBegin and OnChangesEnd bracket all loaders, so the model sees the elog, BP,
		// symptom and weight additions as one batch of changes.
		logBookModel.OnChangesBegin();
		boolean isAnyNonMedElogFound = LoadElogEntriesInLogBookModel(fromDateTime, toDateTime, logBookModel);
		// The && short-circuits, so a loader for a disabled feature is never called and counts as
		// finding nothing.
		boolean isAnyBpEntryFound = AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_PRESSURE) && LoadBpInLogBookModel(fromDateTime, toDateTime, logBookModel);

		boolean isAnySymptomEntryFound = AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.SYMPTOM_TRACKER) &&
				LoadSymptomTrackerModel(fromDateTime,toDateTime,logBookModel);
		boolean isAnyWeightEntryFound = AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.WEIGHT) &&  LoadWeightInLogBookModel(fromDateTime,toDateTime,logBookModel);

		// OnNoItemFound fires only when no loader reports an entry. Elog entries carrying med
		// administrations are added to the model but do not set the elog loader's result, so a day
		// with only such entries still triggers this call.
		if (!isAnyBpEntryFound && !isAnyNonMedElogFound && !isAnyWeightEntryFound && !isAnySymptomEntryFound) {
			logBookModel.OnNoItemFound();
		}
		logBookModel.OnChangesEnd();
	}

	public boolean LoadElogEntriesInLogBookModel(IDateTime fromDateTime, IDateTime toDateTime, LogBookModel logBookModel) {

		// Widens the UTC query to 11 hours before fromDateTime and 13 hours after toDateTime, so
		// entries whose own-zone date is the requested day are fetched. Example: fromDateTime
		// 03/05 00:00 UTC queries from 03/04 13:00 UTC.
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList elogList = dataAccessFactory.getELOGEntryDAO().GetElogEntryListBetweenDateTimesQueryDTO(queryFromDateTime,
				queryToDateTime);
		int medAdminListCount = 0;
		boolean isAnyNonMedElogFound = false;
		if (elogList != null) {

			DiabetesElogEntry dElogEntry = null;
			for (int i = 0; i < elogList.Count(); i++) {
				ELOGEntryDTO dto = (ELOGEntryDTO) elogList.GetItem(i);
				dElogEntry = dtoConverter.ConvertToDiabetesElogEntry(dto);
				// Entries with observation status 3 are skipped and not added to the model.
				if (dElogEntry.GetObservationStatus() != 3) {
					// fromDateTime is formatted in UTC as the day key; each entry's date is
					// formatted in its own zone and offset and must equal it.
					String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
					String modeliedEntryDate = formatDataType.FormatDateTime(dElogEntry.GetObservationDateTime(),
							"MM/dd/yyyy", dElogEntry.GetTimeZoneId(), dElogEntry.GetTimeZoneOffsetInMinutes());

					if (entryDate.equals(modeliedEntryDate)) {
						// Entries with at least one med administration are added and their
						// administration count is accumulated, but they do not mark the day as
						// having a non-med entry.
						if((dto.EMedAdminstration!= null) && (dto.EMedAdminstration.Count() > 0))
						{
							medAdminListCount += dto.EMedAdminstration.Count();
							logBookModel.OnAddListModelObject(dElogEntry);
						}
						else
						{
							logBookModel.OnAddListModelObject(dElogEntry);
							isAnyNonMedElogFound =true;
						}
					}
				}
			}
		}
		// The administration count is set even when the query returned null, in which case it is
		// 0.
		logBookModel.SetNoOfMedAdministrationDone(medAdminListCount);
		return isAnyNonMedElogFound;
	}

	public boolean LoadSymptomTrackerModel(IDateTime fromDateTime, IDateTime toDateTime, LogBookModel logBookModel) {
		// The symptom enricher supplies the rank id set on each kept selection.
		SymptomTrackerQueryEnricher symptomTrackerQueryEnricher = SymptomTrackerEnricherFactoryLocator.GetSymptomTrackerEnricherFactory().GetSymptomTrackerQueryEnricher();
		// Same 11 and 13 hour widening as the other day loaders, applied to symptom tracker
		// requests.
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		boolean isAnysymptomTrackerEntryFound = false;
		IWDObjectList symptomTrackerList = dataAccessFactory.getSymptomTrackerRequestDAO().GetSymptonEntriesBetweenDateTimesListQueryDTO(queryFromDateTime,
				queryToDateTime);
		if (symptomTrackerList != null) {
			for (int i = 0; i < symptomTrackerList.Count(); i++) {
				SymptomTrackerRequestDTO symptomTrackerRequestDTO = (SymptomTrackerRequestDTO) symptomTrackerList.GetItem(i);
				IWDObjectList symptomTrackerQuestionAnswerList = symptomTrackerRequestDTO.QuestionAnswersList;
				SymptomEntry symptomEntry = new SymptomEntry();
				IWDObjectList symptomSelections = platformFactory.CreateWDObjectList();
				if(symptomTrackerQuestionAnswerList != null) {
					SymptomSelection symptomSelection = null;
					for (int j = 0; j < symptomTrackerQuestionAnswerList.Count(); j++) {
						SymptomTrackerQuestionAnswersDTO symptomTrackerQuestionAnswersDTO = (SymptomTrackerQuestionAnswersDTO) symptomTrackerQuestionAnswerList.GetItem(j);
						// Each answer becomes a symptom selection that carries the request's time
						// and zone, so the day test below uses the request's own-zone date.
						symptomSelection = dtoConverter.ConvertToSymptoSelectionEntry(symptomTrackerQuestionAnswersDTO,symptomTrackerRequestDTO);
						String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
						String modeliedEntryDate = formatDataType.FormatDateTime(symptomSelection.GetObservationDateTime(),
								"MM/dd/yyyy", symptomSelection.GetTimeZoneId(), symptomSelection.GetTimeZoneOffsetInMinutes());
						if (entryDate.equals(modeliedEntryDate)) {
							// Only selections on the requested day get a rank id, are kept and
							// mark the day as having a symptom entry.
							symptomSelection.setRankId(symptomTrackerQueryEnricher.GetSymptomRankId(symptomSelection.getSymptomId()));
							symptomSelections.AddItem(symptomSelection);
							isAnysymptomTrackerEntryFound = true;
						}
					}
					// The first kept selection supplies the time and zone for both any synthesized
					// selection and the symptom entry itself.
					if(symptomSelections.Count() >0){
						symptomSelection = (SymptomSelection) symptomSelections.GetItem(0);
						// The synthetic selection is added only when the stored flag is true and
						// none of the kept selections has symptom id 8.
						boolean isFoodPillExist = flagManagerDao.Read(null,false).GetBoolean("Flag_IS_FOOD_PILL_EXISTS",false);
						boolean foodPillEntryExistInDB = this.containsFoodPillSymptom(symptomSelections);
						if(isFoodPillExist && !foodPillEntryExistInDB){
							SymptomSelection symSelection = null;
							try {
								// Builds the extra selection at the first selection's time with
								// fixed ids: selection 4, symptom 8, rank 7, display order 8, and
								// a fresh random UUID as entry id. An InvalidDataException from
								// the constructor leaves it null, so the null check skips the add.
								symSelection = new SymptomSelection(0L, symptomSelection.GetObservationDateTime(),"0",1, symptomSelection.GetTimeZoneOffsetInMinutes(), symptomSelection.GetTimeZoneId());
								symSelection.setSymptomSelectionId(4);
								symSelection.setSymptomId(8);
								symSelection.setRankId(7);
								symSelection.setDisplayOrder(8);
								symSelection.setEntryId(PlatformFactoryLocator.GetPlatformFactory().GetUUIDGenerator().GetRandomUUID());
							} catch (InvalidDataException e) {
							}
							if(symSelection != null)
								symptomSelections.AddItem(symSelection);

						}
						symptomEntry.setObservedDateTime(symptomSelection.GetObservationDateTime());
						symptomEntry.setTimeZoneId(symptomSelection.GetTimeZoneId());
						symptomEntry.setTimeZoneOffsetInMinutes(symptomSelection.GetTimeZoneOffsetInMinutes());
					}
					// An entry is added for each request that has a non-null answer list, even
					// when none of its answers fell on the day; only the matching answers set the
					// returned flag.
					symptomEntry.setSymptomSelectionList(symptomSelections);
					logBookModel.OnAddListModelObject(symptomEntry);
				}
			}
		}
		return isAnysymptomTrackerEntryFound;
	}
	/**
	 * Returns true at the first selection whose symptom id is 8; an empty list gives false.
	 */
	private boolean containsFoodPillSymptom(IWDObjectList symptomSelections){
		boolean isFoodPillEntryExist = false;
		for(int i=0; i<symptomSelections.Count();i++){
			SymptomSelection symptomSelection = (SymptomSelection)symptomSelections.GetItem(i);
			if(symptomSelection.getSymptomId() == 8){
				isFoodPillEntryExist = true;
				break;
			}
		}

		return isFoodPillEntryExist;
	}
	public boolean LoadBpInLogBookModel(IDateTime fromDateTime, IDateTime toDateTime, LogBookModel logBookModel) {

		// Same widened window and same day test as the elog loader, using the BP converter;
		// entries with status 3 are skipped.
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList elogBpList = dataAccessFactory.getELogBPEntryDAO().GetBPElogEntryListBetweenDateTimesQueryDTO(queryFromDateTime, queryToDateTime);
		boolean isAnyBpEntryFound = false;
		if (elogBpList != null) {
			BPElogEntry bpElogEntry = null;
			for (int i = 0; i < elogBpList.Count(); i++) {
				ELogBPEntryDTO dto = (ELogBPEntryDTO) elogBpList.GetItem(i);
				bpElogEntry = bpDtoConverter.ConvertToBPElogEntry(dto);

				if (bpElogEntry.GetObservationStatus() != 3) {
					String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
					String modeliedEntryDate = formatDataType.FormatDateTime(bpElogEntry.GetObservationDateTime(), "MM/dd/yyyy",
							bpElogEntry.GetTimeZoneId(), bpElogEntry.GetTimeZoneOffsetInMinutes());
					if (entryDate.equals(modeliedEntryDate)) {
						logBookModel.OnAddListModelObject(bpElogEntry);
						isAnyBpEntryFound = true;
					}
				}

			}
		}
		return isAnyBpEntryFound;
	}

	public boolean LoadWeightInLogBookModel(IDateTime fromDateTime, IDateTime toDateTime, LogBookModel logBookModel) {

		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		// Same widened window and day test for weight entries; the weight converter is fetched
		// only when the query returned a list.
		IWDObjectList elogWeightList = dataAccessFactory.getELogWeightEntryDAO().GetWeightElogEntryListBetweenDateTimesQueryDTO(queryFromDateTime, queryToDateTime);
		boolean isAnyWeightEntryFound = false;
		if (elogWeightList != null) {
			WeightElogEntry weightElogEntry = null;
			WeightDtoToDomainObjectConverter weightDtoConverter = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory()
					.GetWeightDtoToDomainObjectConverter();
			for (int i = 0; i < elogWeightList.Count(); i++) {
				ELogWeightEntryDTO dto = (ELogWeightEntryDTO) elogWeightList.GetItem(i);
				weightElogEntry = weightDtoConverter.ConvertToWeightElogEntry(dto);

				if (weightElogEntry.GetObservationStatus() != 3) {
					String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
					String modeliedEntryDate = formatDataType.FormatDateTime(weightElogEntry.GetObservationDateTime(),
							"MM/dd/yyyy", weightElogEntry.GetTimeZoneId(), weightElogEntry.GetTimeZoneOffsetInMinutes());
					if (entryDate.equals(modeliedEntryDate)) {
						logBookModel.OnAddListModelObject(weightElogEntry);
						isAnyWeightEntryFound = true;
					}
				}

			}
		}
		return isAnyWeightEntryFound;

	}

	public void LoadMedEntryDayModel(IDateTime fromDateTime, IDateTime toDateTime, MedAdministrationDayModel medEntryDayModel) {


		// Brackets the additions with OnChangesBegin and OnChangesEnd, as LoadLogBookModel does.
		medEntryDayModel.OnChangesBegin();
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList elogList = dataAccessFactory.getELOGEntryDAO().GetElogEntryListBetweenDateTimesQueryDTO(queryFromDateTime,
				queryToDateTime);
		if (elogList != null) {

			DiabetesElogEntry dElogEntry = null;
			// The day key is computed once from fromDateTime in UTC; entries with status 3 or on
			// another own-zone date are not added.
			String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
			for (int i = 0; i < elogList.Count(); i++) {
				ELOGEntryDTO dto = (ELOGEntryDTO) elogList.GetItem(i);
				dElogEntry = dtoConverter.ConvertToDiabetesElogEntry(dto);
				if (dElogEntry.GetObservationStatus() != 3) {
					String modeliedEntryDate = formatDataType.FormatDateTime(dElogEntry.GetObservationDateTime(), "MM/dd/yyyy",
							dElogEntry.GetTimeZoneId(), dElogEntry.GetTimeZoneOffsetInMinutes());

					if (entryDate.equals(modeliedEntryDate)) {
						medEntryDayModel.OnAddListModelObject(dElogEntry);
					}
				}

			}
		}
		else {
			// OnNoItemFound is sent only when the query itself returns null; a list where no entry
			// matches the day adds nothing and sends no such call.
			medEntryDayModel.OnNoItemFound();
		}

		medEntryDayModel.OnChangesEnd();
	}

	public DiabetesElogEntry LoadMedEntry(IDateTime fromDateTime, IDateTime toDateTime) {

		// Returns the first entry, in DAO order, on the requested own-zone day whose
		// EMedAdminstration list is non-null, even if empty; observation status is not checked
		// here. Returns null when there is none.
		DiabetesElogEntry dElogEntry = null;
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList elogList = dataAccessFactory.getELOGEntryDAO().GetElogEntryListBetweenDateTimesQueryDTO(queryFromDateTime,
				queryToDateTime);
		if (elogList != null) {
			String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
			for (int i = 0; i < elogList.Count(); i++) {
				ELOGEntryDTO dto = (ELOGEntryDTO) elogList.GetItem(i);
				dElogEntry = dtoConverter.ConvertToDiabetesElogEntry(dto);
				String modeliedEntryDate = formatDataType.FormatDateTime(dElogEntry.GetObservationDateTime(), "MM/dd/yyyy",
						dElogEntry.GetTimeZoneId(), dElogEntry.GetTimeZoneOffsetInMinutes());
				if (entryDate.equals(modeliedEntryDate)) {
					if(dto.EMedAdminstration != null){
						return dElogEntry;
					}
				}

			}
		}
		return null;
	}

	public DiabetesElogEntry LoadElogWaterEntry(IDateTime fromDateTime, IDateTime toDateTime) {

		DiabetesElogEntry dElogEntry = null;
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList elogList = dataAccessFactory.getELOGEntryDAO().GetElogEntryListBetweenDateTimesQueryDTO(queryFromDateTime,
				queryToDateTime);
		if (elogList != null) {
			String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
			for (int i = 0; i < elogList.Count(); i++) {
				ELOGEntryDTO dto = (ELOGEntryDTO) elogList.GetItem(i);
				// Only entries with a water component are converted, which avoids converting the
				// rest; the first one with status other than 3 on the requested day is returned.
				if(dto.EWater != null)
				{
					dElogEntry = dtoConverter.ConvertToDiabetesElogEntry(dto);
					if (dElogEntry.GetObservationStatus() != 3) {
						String modeliedEntryDate = formatDataType.FormatDateTime(dElogEntry.GetObservationDateTime(), "MM/dd/yyyy",
								dElogEntry.GetTimeZoneId(), dElogEntry.GetTimeZoneOffsetInMinutes());

						if (entryDate.equals(modeliedEntryDate)) {

								return dElogEntry;

						}
					}
				}

			}
		}
		return null;
	}



	public DiabetesElogEntry LoadElogFruitEntry(IDateTime fromDateTime, IDateTime toDateTime) {

		DiabetesElogEntry dElogEntry = null;
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList elogList = dataAccessFactory.getELOGEntryDAO().GetElogEntryListBetweenDateTimesQueryDTO(queryFromDateTime,
				queryToDateTime);
		if (elogList != null) {
			String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
			for (int i = 0; i < elogList.Count(); i++) {
				ELOGEntryDTO dto = (ELOGEntryDTO) elogList.GetItem(i);
				// Same first-match search as the water loader, testing the fruit component.
				if(dto.EFruit != null)
				{
					dElogEntry = dtoConverter.ConvertToDiabetesElogEntry(dto);
					if (dElogEntry.GetObservationStatus() != 3) {
						String modeliedEntryDate = formatDataType.FormatDateTime(dElogEntry.GetObservationDateTime(), "MM/dd/yyyy",
								dElogEntry.GetTimeZoneId(), dElogEntry.GetTimeZoneOffsetInMinutes());

						if (entryDate.equals(modeliedEntryDate)) {

								return dElogEntry;

						}
					}
				}

			}
		}
		return null;
	}


	public DiabetesElogEntry LoadElogVegetableEntry(IDateTime fromDateTime, IDateTime toDateTime) {

		DiabetesElogEntry dElogEntry = null;
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList elogList = dataAccessFactory.getELOGEntryDAO().GetElogEntryListBetweenDateTimesQueryDTO(queryFromDateTime,
				queryToDateTime);
		if (elogList != null) {
			String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
			for (int i = 0; i < elogList.Count(); i++) {
				ELOGEntryDTO dto = (ELOGEntryDTO) elogList.GetItem(i);

				// Same first-match search as the water loader, testing the vegetable component.
				if(dto.EVegetable != null)
				{
					dElogEntry = dtoConverter.ConvertToDiabetesElogEntry(dto);
					if (dElogEntry.GetObservationStatus() != 3) {
						String modeliedEntryDate = formatDataType.FormatDateTime(dElogEntry.GetObservationDateTime(), "MM/dd/yyyy",
								dElogEntry.GetTimeZoneId(), dElogEntry.GetTimeZoneOffsetInMinutes());

						if (entryDate.equals(modeliedEntryDate)) {

							return dElogEntry;
						}
					}
				}

			}
		}
		return null;
	}



	public CarbsEntryDTO GetLatestCarbsEntryDTO(IDateTime fromDateTime, IDateTime toDateTime, MealScheduleLookUpDTO mealScheduleLookUpDTOBreakfast,
			MealScheduleLookUpDTO mealScheduleLookUpDTOLunch, MealScheduleLookUpDTO mealScheduleLookUpDTODinner) {
		// Finds, among the carbs entries on the requested own-zone day with status other than 3,
		// the one whose time plus its meal schedule's upper limit is latest.
		CarbsEntryDTO carbEntryDto = null;
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList elogList = dataAccessFactory.getCarbsEntryDAO().GetCarbsEntryListBetweenDateTimesQueryDTO(queryFromDateTime,
				queryToDateTime);

		if (elogList != null) {
			for (int i = 0; i < elogList.Count(); i++) {
				CarbsEntryDTO dto = (CarbsEntryDTO) elogList.GetItem(i);
				if (dto.ObservationStatus != 3) {

					String entryDate = formatDataType.FormatDateTime(fromDateTime, "MM/dd/yyyy", "UTC", 0);
					IDateTime modeliedDateTime = platformFactory.CreateDateTime(dto.ObservationDateTime.UnixTimeStampInMillis);
					String modeliedEntryDate = formatDataType.FormatDateTime(modeliedDateTime, "MM/dd/yyyy", dto.ObservationDateTime.OlsonId,
							dto.ObservationDateTime.TimeZoneOffsetInMins);

					if(entryDate.equals(modeliedEntryDate)){

						// Upper limit of the meal schedule, in minutes
						long rangeinmilisec = 0;

						// Activity types 1, 3 and 5 take the upper limit in minutes from the
						// breakfast, lunch and dinner schedule parameters. Any other type, or a
						// null schedule, adds nothing.
						if((dto.ActivityTypeId == 1) && (mealScheduleLookUpDTOBreakfast != null))
						{
							int ranges = mealScheduleLookUpDTOBreakfast.UpperLimit;
							rangeinmilisec = ranges * 60 *1000;


						}
						else if((dto.ActivityTypeId == 3) && (mealScheduleLookUpDTOLunch != null))
						{
							int ranges = mealScheduleLookUpDTOLunch.UpperLimit;
							rangeinmilisec = ranges * 60 *1000;

						}
						else if((dto.ActivityTypeId == 5)&& (mealScheduleLookUpDTODinner != null))
						{
							int ranges = mealScheduleLookUpDTODinner.UpperLimit;
							rangeinmilisec = ranges * 60 *1000;
						}

						// The shifted time is written back into the DTO, so the returned DTO's
						// ObservationDateTime holds the meal-end time. Example: a lunch entry at
						// 12:00 with an upper limit of 90 minutes is stored back as 13:30.
						long timeinmlisec = dto.ObservationDateTime.UnixTimeStampInMillis + rangeinmilisec;

						dto.ObservationDateTime.UnixTimeStampInMillis = timeinmlisec;

						// Keeps the entry with the greatest shifted time; on a tie, the entry seen
						// first stays.
						if(carbEntryDto == null){
							carbEntryDto = dto;
						}else
						{
							if(dto.ObservationDateTime.UnixTimeStampInMillis > carbEntryDto.ObservationDateTime.UnixTimeStampInMillis)
							{
								carbEntryDto = dto;
							}
						}

					}
				}


			}
		}
		return carbEntryDto;


	}

	public void DeleteElogsWithIds(IStringList elogIdsToBeDeleted) {
		// A null or empty list does nothing; otherwise all deletions run inside one transaction
		// that is committed after the last id.
		if (elogIdsToBeDeleted != null && elogIdsToBeDeleted.Count() > 0) {
			dataAccessFactory.getELOGEntryDAO().StartTransaction();
			for (int i = 0; i < elogIdsToBeDeleted.Count(); i++) {
				dataAccessFactory.getELOGEntryDAO().DeleteELOGEntryById(elogIdsToBeDeleted.GetItem(i));
			}
			dataAccessFactory.getELOGEntryDAO().CommitTransaction();
		}
	}

	public IWDObjectList GetHomeTaskDTOList() {
		// Returns a new list of the same DTOs in the DAO's priority order; task types 28, 31 and
		// 32 have their DTO content rewritten in place first.
		IWDObjectList homeTaskDTOList = dataAccessFactory.getHomeScreenTaskDAO().GetHomeTaskListByPriorityQueryDTO();
		IWDObjectList homeTaskDTOListTemp = platformFactory.CreateWDObjectList();
		HomeScreenTaskDTO dto = null;
		if(homeTaskDTOList != null){
			for(int i = 0; i < homeTaskDTOList.Count(); i++){
				dto = (HomeScreenTaskDTO) homeTaskDTOList.GetItem(i);
				switch(dto.TaskType){
					case 28:
						// Type 28 gets the patient's first name in place of "$FN", and its image
						// category lower-cased with every "touchpoint/" removed. Example:
						// "TouchPoint/Meal" becomes "meal".
						String content = GetUpdatedInterventionMessageContent(dto.Content);
						dto.Content = content;
						IStringService stringService = platformFactory.CreateStringService();
						String imageCategory = stringService.GetLowerCaseOfString(dto.ImageCategory);
						dto.ImageCategory = stringService.ReplaceAll(imageCategory, "touchpoint/", "");
						break;
					case 31 :
					case 32:
						// Types 31 and 32 receive only the first-name substitution.
						dto.Content = resolveInterventionMessage(dto.Content);
						break;
				}
				homeTaskDTOListTemp.AddItem(dto);
			}
		}
		return homeTaskDTOListTemp;
	}
	public String GetUpdatedInterventionMessageContent(String content){
		// The patient is read through the enricher instance supplied by the factory locator, not
		// through this instance. Every "$FN" in the content is replaced with the patient's
		// FirstName.
		DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
		PatientLookUpDTO patientLookUpDTO = diabetesQueryEnricher.GetPatient();
		IStringService stringService = platformFactory.CreateStringService();
		return stringService.ReplaceAll(content, "$FN",patientLookUpDTO.FirstName );
	}
	private String resolveInterventionMessage(String msg){
		return GetUpdatedInterventionMessageContent(msg);
	}

	public String getProcessedImageTagMessage(String content) {

		IStringService stringService = platformFactory.CreateStringService();
		// Only content that contains the resource string for "$image" is changed; null content or
		// content without the marker is returned untouched.
		if((content != null) &&  (stringService.IsContains(content,resourceProvider.GetString("$image")))){
			IMutableString mutableString = platformFactory.CreateMutableString();
			// The image tag spans from the marker to the end of the first "</html>", the length of
			// "</html>" being added to reach past it.
			int startIndex = stringService.IndexOf(content, resourceProvider.GetString("$image"));
			int endIndex =stringService.IndexOf(content, "</html>")+ stringService.GetStringLength("</html>");
			String imageTag = stringService.SubString(content, startIndex,endIndex);
			// The path is the part of the tag before its first double quote, and the file name is
			// its last "/"-separated segment, or empty when splitting yields nothing.
			String path = stringService.SubString(imageTag, 0,stringService.IndexOf(imageTag, "\""));
			IStringList stringList = stringService.SplitString(path, "/");
			String fileName;
			if ((stringList == null || stringList.Count() <= 0)) {
				fileName = "";
			}else{
				fileName = stringList.GetItem(stringList.Count()-1);
			}
			FeedbackFilesDAO feedbackFilesDAO =dataAccessFactory.getFeedbackFilesDAO();

			IMutableString localPath = platformFactory.CreateMutableString();

			// Builds the local file path as the intervention image directory followed by "/" +
			// fileName + ".jpg". Example: a path ending in "tips/meal" gives the directory plus
			// "/meal.jpg".
			localPath.AppendString("/").AppendString(fileName).AppendString(".jpg");
			String imagePath=feedbackFilesDAO.GetAbsoluteInterventionImagePath();
			IMutableString absolutePath = platformFactory.CreateMutableString();
			absolutePath.SetMutableString(imagePath);
			absolutePath.AppendString(localPath.ReturnString());
			// Only the first occurrence of the path in the content is replaced by the absolute
			// path.
			mutableString.SetMutableString(StringResource.replaceFirst(content,path,absolutePath.ReturnString()));
			content = mutableString.ReturnString();
		}

		return content;
	}

	public IWDObjectList LoadBGEntriesForCharts(IDateTime fromTime, IDateTime toTime) {
		// Queries 13 hours before fromTime and 11 hours after toTime, excluding entries of source
		// type 18, and then filters on each entry's local wall-clock time.
		IDateTime fromDateTime = platformFactory.CreateDateTime(fromTime.GetTimeInMilliseconds() - (13 * 60 * 60 * 1000));
		IDateTime toDateTime = platformFactory.CreateDateTime(toTime.GetTimeInMilliseconds() + ((11) * 60 * 60 * 1000));
		IWDObjectList bgEntryDTOList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO()
				.GetBGEntryListBetweenDateTimesExceptGivenEntrySourceTypeQueryDTO(fromDateTime, toDateTime, 18);

		if (bgEntryDTOList == null) {
			return null;
		}

		IWDObjectList returnList = platformFactory.CreateWDObjectList();

		BgEntryDTO dto;
		for (int i = 0; i < bgEntryDTOList.Count(); i++) {
			dto = (BgEntryDTO) bgEntryDTOList.GetItem(i);

			// Adds the entry's zone offset to its UTC time so local time can be compared with
			// fromTime and toTime. Example: 02:00 UTC with offset -300 gives 21:00 of the previous
			// day, which falls outside a range starting at midnight.
			long entryDateTimeMilliseconds = dto.ObservationDateTime.UnixTimeStampInMillis
					+ (dto.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000);
			// The range is half-open: an entry exactly at toTime is left out, one exactly at
			// fromTime is kept.
			if ((entryDateTimeMilliseconds >= fromTime.GetTimeInMilliseconds()) && (entryDateTimeMilliseconds < toTime.GetTimeInMilliseconds())) {
				returnList.AddItem(dto);
			}
		}

		// A null DAO result gives null, while a result with nothing in range gives an empty list;
		// callers must handle both.
		return returnList;
	}

	public IWDObjectList LoadBGEntriesForChartsWithSourceType(IDateTime fromTime, IDateTime toTime, int sourceid) {
		// Same as LoadBGEntriesForCharts, but the DAO returns only entries of the given source
		// type.
		IDateTime fromDateTime = platformFactory.CreateDateTime(fromTime.GetTimeInMilliseconds() - (13 * 60 * 60 * 1000));
		IDateTime toDateTime = platformFactory.CreateDateTime(toTime.GetTimeInMilliseconds() + ((11) * 60 * 60 * 1000));
		IWDObjectList bgEntryDTOList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO()
				.GetBGEntryListBetweenDateTimesWithGivenEntrySourceTypeQueryDTO(fromDateTime, toDateTime, sourceid);

		if (bgEntryDTOList == null) {
			return null;
		}

		IWDObjectList returnList = platformFactory.CreateWDObjectList();

		BgEntryDTO dto;
		for (int i = 0; i < bgEntryDTOList.Count(); i++) {
			dto = (BgEntryDTO) bgEntryDTOList.GetItem(i);

			long entryDateTimeMilliseconds = dto.ObservationDateTime.UnixTimeStampInMillis
					+ (dto.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000);
			if ((entryDateTimeMilliseconds >= fromTime.GetTimeInMilliseconds()) && (entryDateTimeMilliseconds < toTime.GetTimeInMilliseconds())) {
				returnList.AddItem(dto);
			}
		}
		return returnList;
	}

	public IWDObjectList LoadActivityEntriesForCharts(IDateTime fromTime, IDateTime toTime) {

		// Same widened query and local-time half-open filter as the BG chart loader, applied to
		// exercise entries.
		IDateTime fromDateTime = platformFactory.CreateDateTime(fromTime.GetTimeInMilliseconds() - (13 * 60 * 60 * 1000));
		IDateTime toDateTime = platformFactory.CreateDateTime(toTime.GetTimeInMilliseconds() + ((11) * 60 * 60 * 1000));
		IWDObjectList exerciseEntryDTOList = dataAccessFactory.getExerciseEntryDAO().GetExerciseEntryListBetweenDateTimesQueryDTO(fromDateTime, toDateTime);

		if (exerciseEntryDTOList == null) {
			return null;
		}

		IWDObjectList returnList = platformFactory.CreateWDObjectList();

		ExerciseEntryDTO dto;
		for (int i = 0; i < exerciseEntryDTOList.Count(); i++) {
			dto = (ExerciseEntryDTO) exerciseEntryDTOList.GetItem(i);

			long entryDateTimeMilliseconds = dto.ObservationDateTime.UnixTimeStampInMillis
					+ (dto.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000);
			if ((entryDateTimeMilliseconds >= fromTime.GetTimeInMilliseconds()) && (entryDateTimeMilliseconds < toTime.GetTimeInMilliseconds())) {
				returnList.AddItem(dto);
			}
		}
		return returnList;
	}

	public IWDObjectList LoadCGMBGEntries(IDateTime graphfromDateTime, IDateTime maxDateTimeInUTC) {
		// Unlike the other chart loaders, the window here is 11 hours before and 13 hours after;
		// entries are then kept in the half-open local-time range from graphfromDateTime to
		// maxDateTimeInUTC.
		IDateTime fromDateTime = platformFactory.CreateDateTime(graphfromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime toDateTime = platformFactory.CreateDateTime(maxDateTimeInUTC.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList cgmBGEntryDTOList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCGMBgEntryDAO()
				.GetCGMBGEntryListBetweenDateTimesQueryDTO(fromDateTime, toDateTime);

		if (cgmBGEntryDTOList == null) {
			return null;
		}

		IWDObjectList returnList = platformFactory.CreateWDObjectList();

		CGMBgEntryDTO dto;
		for (int i = 0; i < cgmBGEntryDTOList.Count(); i++) {
			dto = (CGMBgEntryDTO) cgmBGEntryDTOList.GetItem(i);
			long entryDateTimeMilliseconds = dto.ObservationDateTime.UnixTimeStampInMillis
					+ (dto.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000);
			if ((entryDateTimeMilliseconds >= graphfromDateTime.GetTimeInMilliseconds()) && (entryDateTimeMilliseconds < maxDateTimeInUTC.GetTimeInMilliseconds())) {
				returnList.AddItem(dto);
			}
		}
		return returnList;

	}

	public ContactLookUpDTO ReadCustomerSupportDetails() {
		ContactListLookUpDAO dao = dataAccessFactory.getContactListLookUpDAO();
		ContactLookUpDTO contactDTO;
		// Returns the first contact whose ContactTypeId is 1, or null when there is no list or no
		// such contact.
		IWDObjectList contactDTOList = dao.Read(null, false);
		if (contactDTOList != null) {
			for (int i = 0; i < contactDTOList.Count(); i++) {
				contactDTO = (ContactLookUpDTO) contactDTOList.GetItem(i);
				if (contactDTO.ContactTypeId == 1) {
					return contactDTO;
				}
			}
		}
		return null;
	}

	public boolean IsFeedbackMessageDataDownloaded() {
		IWDObjectList feedbackMessageResponseUnitDTOList = dataAccessFactory.getFeedbackMessageResponseUnitDAO().GetAllRecords();
		// Counts as downloaded when at least one record exists; a null result reads as not
		// downloaded.
		return feedbackMessageResponseUnitDTOList != null && feedbackMessageResponseUnitDTOList.Count() > 0;
	}

	public IWDObjectList ReadViewedFeedbackMessageKeys() {
		return dataAccessFactory.getFeedbackMessageResponseUnitDAO().ReadViewedFeedbackMessageKeyListQueryDTO();
	}

	public boolean IsFeedbackImagesDataDownloaded() {
		IWDObjectList feedbackImageResponseUnitDTOList = dataAccessFactory.getFeedbackImageResponseUnitDAO().GetAllRecords();
		return feedbackImageResponseUnitDTOList != null && feedbackImageResponseUnitDTOList.Count() > 0;
	}

	public IStringList ReadViewedImageCategoryNames() {
		IWDObjectList viewedFeedbackImageCategories = dataAccessFactory.getFeedbackImageResponseUnitDAO().ReadViewedFeedbackImageCategoryListQueryDTO();

		IStringList viewedFeedbackCategories = platformFactory.CreateStringList();
		if (viewedFeedbackImageCategories != null) {
			for (int i = 0; i < viewedFeedbackImageCategories.Count(); i++) {
				ReadViewedFeedbackImageCategoryListQueryDTO readViewedFeedbackImageCategoryListQueryDTO = (ReadViewedFeedbackImageCategoryListQueryDTO) viewedFeedbackImageCategories.GetItem(i);
				viewedFeedbackCategories.AddItem(readViewedFeedbackImageCategoryListQueryDTO.CategoryName);
			}
		}
		return viewedFeedbackCategories;
	}

	public boolean GetFeatureEnableStatus(int featureId) {
		// A feature is enabled unless its id appears in the resource provider's hidden feature
		// list.
		return !resourceProvider.GetHiddenFeatureIdList().Contains(featureId);
	}

	public DiabetesMedication RetrieveMedication(int medId) {
		// Null is returned when no medication row exists for medId; otherwise the row is
		// converted.
		MedicationDTO dto = dataAccessFactory.getMedicationDAO().GetRecord(medId);
		if (dto != null) {
			return dtoConverter.ConvertToDiabetesMedication(dto);
		}
		return null;
	}

	/**
	 * Converts each search result into a diabetes medication whose concatenated name reads "route
	 * (layman route) dosage form". Both route values are used as resource keys and resolved to
	 * their strings.
	 */
	public IWDObjectList CreateMedicationSearchModel(MedicationSearchResultsDTO resultDto) {
		IWDObjectList medicationList = platformFactory.CreateWDObjectList();
		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		IWDObjectList medications = resultDto.MedicationList;
		if (medications != null) {
			int count = medications.Count();
			MedicationDTO dto;
			DiabetesMedication medication;
			IMutableString value;
			for (int i = 0; i < count; i++) {
				dto = (MedicationDTO) medications.GetItem(i);
				medication = dtoConverter.ConvertToDiabetesMedication(dto);
				value = platformFactory.CreateMutableString();
				value.AppendString(resourceProvider.GetString(medication.GetRoute()))
				 .AppendString(" (").AppendString(resourceProvider.GetString(medication.GetRouteLayman())).AppendString(") ")
				 .AppendString(medication.GetDosageForm());
				medication.SetConcatinatedMedName(value.ReturnString());
				medicationList.AddItem(medication);
			}
		}
		return medicationList;
	}

	public MedPrescription GetActiveMedPrescriptionForMedId(int medId) {
		// Returns the first prescription for the medication with PrescriptionStatus 1, or null
		// when none qualifies.
		IWDObjectList prescriptionList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPrescriptionDAO().RetrievePrescriptionListForMedicationQueryDTO(medId);
		if (prescriptionList != null) {
			int count = prescriptionList.Count();
			PrescriptionDTO dto;
			for (int i = 0; i < count; i++) {
				dto = (PrescriptionDTO) prescriptionList.GetItem(i);
				if (dto.PrescriptionStatus == 1) {
					return dtoConverter.ConvertToDiabetesMedPrescription(dto);
				}
			}
		}
		return null;
	}

	public IWDObjectList GetBGListBetweenDatesForReadingTypeId(IDateTime fromDateTime, IDateTime toDateTime, int readingTypeId) {
		return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBgEntryDAO().GetBGEntryListByActivityTypeIdBetweenDateTimesQueryDTO(
				readingTypeId, fromDateTime, toDateTime);

	}

	/**
	 * Returns null when there are no categories; each category otherwise gets its food items
	 * attached, or an empty list when it has none.
	 */
	public IWDObjectList GetFoodCategoryDtoList() {
		String foodCategoryId;
		// Get food category list
		IWDObjectList foodCategoryList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodCategoryDAO().GetFoodCategoryListQueryDTO();
		if (foodCategoryList == null) {
			return null;
		}
		// Attach the food items of each category
		FoodItemDAO foodItemDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemDAO();
		for (int i = 0; i < foodCategoryList.Count(); i++) {
			FoodCategoryDTO foodCategoryDTO = (FoodCategoryDTO) foodCategoryList.GetItem(i);
			foodCategoryId = foodCategoryDTO.CategoryId;
			IWDObjectList foodItemList = foodItemDao.GetListByCategoryIdQueryDTO(foodCategoryId);
			if (foodItemList == null) {
				foodItemList = platformFactory.CreateWDObjectList();
			}
			foodCategoryDTO.FoodItemList = foodItemList;
		}
		return foodCategoryList;
	}

	/**
	 * Each element is cast to FoodItemDTO and updated, so the list must hold food item DTOs. All
	 * updates share one committed transaction.
	 */
	public void SaveFoodCategoryDtoList(IWDObjectList foodCategoryDtoList) {
		FoodItemDAO foodItemDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFoodItemDAO();
		foodItemDao.StartTransaction();
		for (int i = 0; i < foodCategoryDtoList.Count(); i++) {
			foodItemDao.UpdateRecord((FoodItemDTO) foodCategoryDtoList.GetItem(i));
		}
		foodItemDao.CommitTransaction();
	}

	public AccessDetailsLookUpDTO GetAccessDetails() {
		return dataAccessFactory.getAccessDetailsLookUpDAO().Read(null, false);
	}

	public PatientChatGroupDetailsResponseLookUpDTO GetPatientChatGroupDetails() {
		return dataAccessFactory.getPatientChatGroupDetailsResponseLookUpDAO().Read(null, false);
	}

	public IWDObjectList GetReminderListForType(String type, int id) {
		IWDObjectList reminderList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getReminderDAO()
				.GetRecordListByReminderTypeAndIdOrderByReminderFireDateQueryDTO(type, id);
		return reminderList;
	}

	public String GetCustomerCareHoursOfOperation(String content) {
		// Without a customer support contact the content is returned unchanged and no placeholder
		// is replaced.
		ContactLookUpDTO customerSupportDTO = ReadCustomerSupportDetails();
		if (customerSupportDTO == null) {
			return content;
		}

		IMutableString ccHoursOfOp = platformFactory.CreateMutableString();

		IStringService stringService = platformFactory.CreateStringService();
		String placeHolderToReplace = ", ";
		PatientLookUpDTO patientDTO = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDiabetesQueryEnricher().GetPatient();

		// For country id 38 on a device set to 24-hour time, the text reads "<from day> - <to
		// day>, <from time> Uhr - <to time> Uhr".
		if ((patientDTO != null) && (patientDTO.CountryId == 38) &&
			(MobilePlatformFactoryLocator.GetMobilePlatformFactory().IsDeviceTimeFormatIs24Hours())) {
			// Stored weekday ids are shifted by one before lookup, so id 0 maps to the Sunday
			// label and id 6 to Saturday.
			ccHoursOfOp.AppendString(dayOfWeekName(customerSupportDTO.HoursOfOperationFromWeekDayId + 1))
					.AppendString(" - ")
					.AppendString(dayOfWeekName(customerSupportDTO.HoursOfOperationToWeekDayId + 1))
					.AppendString(", ")
					.AppendString(formatDataType.FormatMinutes(
							customerSupportDTO.HoursOfOperationFromTimeInMinutes,
							AppSupportResource.GetLocalizedDateTimeFormat("h:mm a")))
					.AppendString(" Uhr - ")
					.AppendString(formatDataType.FormatMinutes(
							customerSupportDTO.HoursOfOperationToTimeInMinutes,
							AppSupportResource.GetLocalizedDateTimeFormat("h:mm a")))
					.AppendString(" Uhr");

		} else {
			// The separator between days and times is a space by default and becomes ", " when the
			// patient is known and not of country id 38; a null patient keeps the space.
			placeHolderToReplace = " ";

			if ((patientDTO != null) && (patientDTO.CountryId != 38)) {
				placeHolderToReplace = ", ";
			}

			ccHoursOfOp.AppendString(dayOfWeekName(customerSupportDTO.HoursOfOperationFromWeekDayId + 1))
					.AppendString(" - ")
					.AppendString(dayOfWeekName(customerSupportDTO.HoursOfOperationToWeekDayId + 1))
					.AppendString(placeHolderToReplace)
					.AppendString(formatDataType.FormatMinutes(
							customerSupportDTO.HoursOfOperationFromTimeInMinutes,
							AppSupportResource.GetLocalizedDateTimeFormat("h:mm a")))
					.AppendString(" - ")
					.AppendString(formatDataType.FormatMinutes(
							customerSupportDTO.HoursOfOperationToTimeInMinutes,
							AppSupportResource.GetLocalizedDateTimeFormat("h:mm a")));

			// The short time zone in parentheses is added only for a known patient of a country
			// other than 38.
			if (patientDTO != null && patientDTO.CountryId != 38) {

				ccHoursOfOp.AppendString(" (").AppendString(
						customerSupportDTO.HoursOfOperationShortTimezoneId)
						.AppendString(")");
			}
		}

		// Replaces every "$CUSTOMER_CARE_NUMBER" with the contact number and every
		// "$CUSTOMER_CARE_HOURS_OF_OPERATION" with the text built above.
		content = stringService.ReplaceAll(content, "$CUSTOMER_CARE_NUMBER",
				customerSupportDTO.ContactNumber);
		content = stringService.ReplaceAll(content,
				"$CUSTOMER_CARE_HOURS_OF_OPERATION", ccHoursOfOp.ReturnString());

		return content;
	}

	private String dayOfWeekName(int weekDay) {
		// Maps 1 to 7 onto the Sunday to Saturday labels; any other value returns null.
		IResourceProvider resourceProvider = platformFactory.GetResourceProvider();
		String weekDayString = null;
		switch (weekDay) {
		case 1:
			weekDayString = resourceProvider.GetString("LBL_SUNDAY");
			break;
		case 2:
			weekDayString = resourceProvider.GetString("LBL_MONDAY");
			break;
		case 3:
			weekDayString = resourceProvider.GetString("LBL_TUESDAY");
			break;
		case 4:
			weekDayString = resourceProvider.GetString("LBL_WEDNESDAY");
			break;
		case 5:
			weekDayString = resourceProvider.GetString("LBL_THURSDAY");
			break;
		case 6:
			weekDayString = resourceProvider.GetString("LBL_FRIDAY");
			break;
		case 7:
			weekDayString = resourceProvider.GetString("LBL_SATURDAY");
			break;
		default:
			break;
		}

		return weekDayString;
	}

	/**
	 * @param categoryId the help video category
	 * @return the help videos of the given category
	 */
	public IWDObjectList GetHelpVideoListForCategoryId(int categoryId) {
		IWDObjectList helpVideoFilteredList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		// Every help video whose CategoryID equals categoryId is kept, in stored order.
		IWDObjectList helpVideoList = dataAccessFactory.getHelpVideoListLookUpDAO().Read(null, false);
		for (int count = 0; count < helpVideoList.Count(); count++) {
			HelpVideoLookUpDTO helpVideoDTO = (HelpVideoLookUpDTO) helpVideoList.GetItem(count);
			if (helpVideoDTO.CategoryID == categoryId) {
				helpVideoFilteredList.AddItem(helpVideoDTO);
			}
		}
		return helpVideoFilteredList;
	}

	public HelpVideoLookUpDTO GetHelpVideoLookUpDTOBasedOnDisplayOrder(int categoryId, int displayOrder) {
		// Returns the first video of the category with the given display order, or null.
		IWDObjectList helpVideoList = GetHelpVideoListForCategoryId(categoryId);
		HelpVideoLookUpDTO helpVideoDTO;
		for (int count = 0; count < helpVideoList.Count(); count++) {
			helpVideoDTO = (HelpVideoLookUpDTO) helpVideoList.GetItem(count);
			if (helpVideoDTO.DisplayOrder == displayOrder) {
				return helpVideoDTO;
			}
		}

		return null;
	}

	public VideoDTO getVideoDTOForId(String videoID){
		VideoDTO videoDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getVideoDAO().GetRecord(videoID);
		if(videoDTO == null){
			return null;
		}
		// For type 2 videos the URL field holds a comma-separated list, and the DTO is changed to
		// keep only the last item. Example: "a,b,c" becomes "c"; an empty split gives "".
		if (videoDTO.Type == 2){
			IStringService stringService = platformFactory.CreateStringService();
			IStringList stringList = stringService.SplitString(videoDTO.Url, ",");
			int size = stringList.Count();
			if(size>0){
				videoDTO.Url = stringList.GetItem(size-1);
			} else {
				videoDTO.Url = "";
			}
		}
		return videoDTO;
	}

	public void StoreAndSendReadStatusToServer(String uniqueID,int resourceType, int readStatus ,
			int likeStatus, int favoriteStatus, long likeCount) {

		// Updates the stored read, like and favorite status of a learning resource. It then queues
		// the server update, and finally posts notification 133 with a list of numeric string
		// arguments.
		INotificationCenter notificationCenter = this.platformFactory.GetNotificationCenter();
		IStringService stringService			 = this.platformFactory.CreateStringService();
		IStringList arguments 					 = this.platformFactory.CreateStringList();

		// The first notification argument is 24; the resource-type branches below may append a
		// second one.
		arguments.AddItem(stringService.GetStringValueOfInt(24));

		// Any like status other than 2 or 3 is normalised to 1 before it is stored or sent.
		if((likeStatus != 2 ) &&
			(likeStatus != 3))
		{
			likeStatus = 1;
		}

		LearningLibraryResourcesDAO resourcesDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryResourcesDAO();
		// The resource row is looked up with uniqueID as both content keys; LikeCount is stored
		// only on this row and on recipes.
		LearningLibraryResourcesDTO resourcesDTO = resourcesDAO.GetRecordByContentAndContentTypeQueryDTO(uniqueID, uniqueID, resourceType);
		if(resourcesDTO != null)
		{
			resourcesDTO.LikeUnlikeStatus = likeStatus;
			resourcesDTO.ReadUnreadStatus = readStatus;
			resourcesDTO.FavoriteStatus = favoriteStatus;
			resourcesDTO.LikeCount = likeCount;
			resourcesDAO.UpdateRecord(resourcesDTO);
		}
		// Resource types 4 and 9 are recipes; the incoming resourceType is forwarded to the queued
		// update, and 12 is appended as the second argument.
		if (resourceType == 4
				|| resourceType == 9)
		{
			RecipeDTO recipeDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO().GetRecord(uniqueID);
			recipeDTO.ReadUnreadStatus	 = readStatus;
			recipeDTO.LikeUnlikeStatus 	 = likeStatus;
			recipeDTO.FavoriteStatus   	 = favoriteStatus;
			recipeDTO.LikeCount 	 	 = likeCount;
			UpdateAndSendRecipeStatusToServer(recipeDTO,resourceType);
			arguments.AddItem(stringService.GetStringValueOfInt(12));
		}
		else if (resourceType == 3 )
		{
			VideoDTO videoDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getVideoDAO().GetRecord(uniqueID);

			videoDTO.ReadUnreadStatus	= readStatus;
			videoDTO.LikeUnlikeStatus 	= likeStatus;
			videoDTO.FavoriteStatus   	= favoriteStatus;
			UpdateAndSendVideoStatusToServer(videoDTO);
			LearningLibraryDTO learningLibraryDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecordByContentAndContentTypeQueryDTO(uniqueID, uniqueID, 3);
			// For videos the second argument depends on the learning library parent: "274" gives
			// 1, "91" gives 20, and anything else, including a missing row, gives 11.
			if(learningLibraryDTO != null && stringService.IsEqual(learningLibraryDTO.ParentID, "274")){
				arguments.AddItem(stringService.GetStringValueOfInt(1));
			} else if(learningLibraryDTO != null && stringService.IsEqual(learningLibraryDTO.ParentID, "91")){
				arguments.AddItem(stringService.GetStringValueOfInt(20));
			} else {
				arguments.AddItem(stringService.GetStringValueOfInt(11));
			}
		}
		else if (resourceType == 7)
		{
			// Articles are stored and queued but add no second notification argument.
			ArticleDTO articleDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getArticleDAO().GetRecord(uniqueID);
			articleDTO.ReadUnreadStatus =  readStatus;
			articleDTO.LikeUnlikeStatus = likeStatus;
			articleDTO.FavoriteStatus = favoriteStatus;
			UpdateAndSendArticleStatusToServer(articleDTO);
		}
		else if (resourceType == 2)
		{
			LivingWithDiabetesDTO livingWithDiabetesDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLivingWithDiabetesDAO().GetRecord(uniqueID);
			livingWithDiabetesDTO.ReadUnreadStatus =  readStatus;
			livingWithDiabetesDTO.LikeUnlikeStatus = likeStatus;
			livingWithDiabetesDTO.FavoriteStatus = favoriteStatus;
			UpdateAndSendLivingWithDiabetesStatusToServer(livingWithDiabetesDTO);
			LearningLibraryDTO learningLibraryDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO().GetRecordByContentAndContentTypeQueryDTO(uniqueID, uniqueID, 2);
			// For type 2 resources, parent "37" gives 6, "185" gives 19 and any other parent gives
			// 10; a missing library row adds no argument.
			if(learningLibraryDTO!=null){
				String parentId = learningLibraryDTO.ParentID;
				if (stringService.IsEqual(parentId, "37")) {
					arguments.AddItem(stringService .GetStringValueOfInt(6));
				} else if (stringService .IsEqual(parentId,"185")) {
					arguments.AddItem(stringService .GetStringValueOfInt(19));
				} else {
					arguments.AddItem(stringService .GetStringValueOfInt(10));
				}
			}

		}

		// Posted after all store writes and queued requests, so listeners see the updated local
		// state.
		notificationCenter.PostNotification(133, arguments);

	}

	public void UpdateAndSendRecipeStatusToServer(RecipeDTO recipeDTO, int resourceType){

		DataAccessObjectFactory DAOFactory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		// Saves the recipe first, then queues the status change under the caller's resource type.
		DAOFactory.getRecipeDAO().UpdateRecord(recipeDTO);
		queueResourceStatusUpdate(recipeDTO.ItemId,resourceType, recipeDTO.ReadUnreadStatus,
				recipeDTO.LikeUnlikeStatus, recipeDTO.FavoriteStatus);
	}
	public void UpdateAndSendLivingWithDiabetesStatusToServer(LivingWithDiabetesDTO livingWithDiabetesDTO){

		// Saves and queues under the fixed content type 2.
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLivingWithDiabetesDAO().UpdateRecord(livingWithDiabetesDTO);
		queueResourceStatusUpdate(livingWithDiabetesDTO.LivingWithDiabetesId,2,
				livingWithDiabetesDTO.ReadUnreadStatus, livingWithDiabetesDTO.LikeUnlikeStatus,
				livingWithDiabetesDTO.FavoriteStatus);
	}

	public void UpdateAndSendArticleStatusToServer(ArticleDTO articleDTO){

		// Saves and queues under the fixed content type 7.
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getArticleDAO().UpdateRecord(articleDTO);
		queueResourceStatusUpdate(articleDTO.ItemId,7,
				articleDTO.ReadUnreadStatus, articleDTO.LikeUnlikeStatus, articleDTO.FavoriteStatus);
	}

	public void UpdateAndSendVideoStatusToServer(VideoDTO videoDTO){

		// Saves and queues under the fixed content type 3.
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getVideoDAO().UpdateRecord(videoDTO);
		queueResourceStatusUpdate(videoDTO.VideoId,3,
				videoDTO.ReadUnreadStatus, videoDTO.LikeUnlikeStatus, videoDTO.FavoriteStatus);
	}

	public void SendLessonStatusToServer(LessonDTO LessonDTO){
		// Lessons are not saved locally here; only the status update is queued, under content type
		// 8.
		queueResourceStatusUpdate(LessonDTO.LessonItemId,8,
				LessonDTO.ReadUnreadStatus , LessonDTO.LikeUnlikeStatus , LessonDTO.FavoriteStatus);
	}

	/**
	 * Mirrors the status into the matching learning library row when one exists, then queues a
	 * resource attribute request. The request is stamped with the current time and entry source 1.
	 */
	private void queueResourceStatusUpdate(String resourceId, int resourceType, int readStatus, int likeStatus, int favoriteStatus) {
		LearningLibraryDAO learningLibraryDAO = this.dataAccessFactory.getLearningLibraryDAO();
		LearningLibraryDTO libraryDTO = learningLibraryDAO.GetRecordByContentAndContentTypeQueryDTO(resourceId, resourceId, resourceType);
		if(libraryDTO != null)
		{
			libraryDTO.ReadUnreadStatus = readStatus;
			libraryDTO.LikeUnlikeStatus = likeStatus;
			libraryDTO.FavoriteStatus = favoriteStatus;
			learningLibraryDAO.UpdateRecord(libraryDTO);
		}
		ResourceAttributeDTO resourceAttributeDTO = new ResourceAttributeDTO();
		resourceAttributeDTO.ContentType = resourceType;
		resourceAttributeDTO.UpdatedDateTimeInMillis = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime().GetTimeInMilliseconds();
		resourceAttributeDTO.ReadUnreadStatus = readStatus;
		resourceAttributeDTO.LikeUnlikeStatus = likeStatus;
		resourceAttributeDTO.IsFavorite = favoriteStatus;
		resourceAttributeDTO.ResourceId = resourceId;
		resourceAttributeDTO.EntrySourceId = 1;
		if(libraryDTO != null)
		{
			// The parent id is sent only when a library row was found.
			resourceAttributeDTO.ResourceParentId = libraryDTO.ParentID;
		}
		// The queuer from the network task handler must implement IDiabetesNetRequestQueuer,
		// otherwise the cast throws ClassCastException.
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) this.platformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		diabetesNetRequestQueuer.QueueResourceAttributesRequest (resourceAttributeDTO);
	}

	public void AddElogToDB(DiabetesElogEntry diabetesElogEntry,
			DiabetesElogEntry previousDiabetesElogEntry) {

		ELOGEntryDAO elogEntryDao = dataAccessFactory.getELOGEntryDAO();
		DomainToDtoObjectConverter converter = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				.GetDomainToDtoObjectConverter();
		// The entry is converted and written in its own committed transaction before any cache
		// work, so it is persisted even when the method returns early below.
		elogEntryDao.StartTransaction();
		elogEntryDao.UpdateRecord(converter.ConvertToELOGEntryDTO(diabetesElogEntry));
		elogEntryDao.CommitTransaction();

		// Cached log book and med-entry day models are invalidated below so that they reload the
		// changed day.
		LogBookModelCollection logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().GetLogBookModelCollection();

		MedEntryDayModelCollection medEntryDayModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().getMedEntryDayModelCollection();

		LogBookModel logBookModel;
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(diabetesElogEntry.GetObservationDateTime(), "UTC", 0);
		calendarAdapter.SetDateTime(diabetesElogEntry.GetObservationDateTime());
		IDateTime orginalTimeWithOutTime;
		IFormatDataType formatDataType = platformFactory.CreateFormatDataType();
		// The entry's log book day is its local date parsed back as UTC midnight, as for the
		// previous entry below.
		IDateTime observationDay = formatDataType.FormatStringToDateTime(formatDataType.FormatDateTime(
				diabetesElogEntry.GetObservationDateTime(), "MM/dd/yyyy", diabetesElogEntry.GetTimeZoneId(),
				diabetesElogEntry.GetTimeZoneOffsetInMinutes()), "MM/dd/yyyy", "UTC", 0);
		if (diabetesElogEntry.IsEditEntry()) {
			// An edit without its previous version returns here, after the save, without
			// invalidating any cached day.
			if (previousDiabetesElogEntry == null) {
				// An edited entry needs its previous version
				return;
			}
			String previousStringDate = formatDataType.FormatDateTime(previousDiabetesElogEntry.GetObservationDateTime(),
					"MM/dd/yyyy", previousDiabetesElogEntry.GetTimeZoneId(),
					previousDiabetesElogEntry.GetTimeZoneOffsetInMinutes());
			// The previous version's own-zone date is parsed back to UTC midnight to find the
			// model of the day the entry left.
			orginalTimeWithOutTime = formatDataType.FormatStringToDateTime(previousStringDate, "MM/dd/yyyy", "UTC", 0);
			logBookModel = logBookModelCollection.GetLogBookModel(orginalTimeWithOutTime);
			if (logBookModel != null) {
				logBookModel.Invalidate();
			}

			IDateTime updatedTimeWithOutTime = observationDay;
			logBookModel = logBookModelCollection.GetLogBookModel(updatedTimeWithOutTime);
			// The new day's model is invalidated only when the two days differ, which avoids a
			// second invalidation when the edit keeps the entry on the same day.
			if ((logBookModel != null) && (!orginalTimeWithOutTime.Compare(updatedTimeWithOutTime)))

			{
				logBookModel.Invalidate();
			}

		} else {
			calendarAdapter.SetDateTime(diabetesElogEntry.GetObservationDateTime());
			// A new entry invalidates only the model of its own-zone observation day.
			logBookModel = logBookModelCollection.GetLogBookModel(observationDay);
			if (logBookModel != null) {
				logBookModel.Invalidate();
			}
		}
		if(diabetesElogEntry.GetMedicationList() != null && diabetesElogEntry.GetMedicationList().Count()> 0){
			MedAdministrationDayModel medAdministrationDayModel = null;
			// The med day model is keyed by the observation date taken from the calendar adapter,
			// which was built in UTC; this applies only when the entry lists medications.
			medAdministrationDayModel = medEntryDayModelCollection.GetMedAdministrationDayModel(calendarAdapter.GetDateWithOutTime());
			if (medAdministrationDayModel != null) {
				medAdministrationDayModel.Invalidate();
			}
		}

	}

	public BGMeterLookUpDTO getBGMeterLookUpDTO(String serialNumber) {

		BGMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return null;
		}
		IStringService stringService = platformFactory.CreateStringService();
		for (int i = 0; i < list.Count(); i++) {
			BGMeterLookUpDTO dto = (BGMeterLookUpDTO) list.GetItem(i);
			if (stringService.IsEqual(dto.SerialNumber, serialNumber)) {
				return dto;
			}
		}
		return null;
	}

	public BGMeterLookUpDTO getBGMeterLookUpDtoBasedOnModel(String modelId) {

		BGMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return null;
		}
		IStringService stringService = platformFactory.CreateStringService();
		for (int i = 0; i < list.Count(); i++) {
			BGMeterLookUpDTO dto = (BGMeterLookUpDTO) list.GetItem(i);
			if (stringService.IsEqual(dto.ModelId, modelId)) {
				return dto;
			}
		}
		return null;
	}

	public BPMeterLookUpDTO getBPMeterLookUpDTO(String serialNumber) {
		// Same first-match scan over the BP meter list, by serial number.
		BPMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return null;
		}
		IStringService stringService = platformFactory.CreateStringService();
		for (int i = 0; i < list.Count(); i++) {
			BPMeterLookUpDTO dto = (BPMeterLookUpDTO) list.GetItem(i);
			if (stringService.IsEqual(dto.SerialNumber, serialNumber)) {
				return dto;
			}
		}
		return null;
	}

	public BPMeterLookUpDTO getBPMeterLookUpDTOBasedOnModel(String modelId){

		BPMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return null;
		}
		IStringService stringService = platformFactory.CreateStringService();
		for (int i = 0; i < list.Count(); i++) {
			BPMeterLookUpDTO dto = (BPMeterLookUpDTO) list.GetItem(i);
			if (stringService.IsEqual(dto.ModelId, modelId)) {
				return dto;
			}
		}
		return null;
	}

	public void updateBPMeterLookUpDTO(BPMeterLookUpDTO bpMeterDto) {
		// Upserts by serial number. A known meter is replaced in place with status 2, an unknown
		// one is appended with status 1; the whole list is then written back and a sync request is
		// fired.
		BPMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		boolean isAddOperation = false;
		if (list != null && list.Count() > 0) {
			IStringService stringService = platformFactory.CreateStringService();
			BPMeterLookUpDTO dto;
			for (int i = 0; i < list.Count(); i++) {
				dto = (BPMeterLookUpDTO) list.GetItem(i);
				// A meter already in the list is updated, not added again
				if (stringService.IsEqual(bpMeterDto.SerialNumber, dto.SerialNumber)) {
					bpMeterDto.Status = 2;
					list.ReplaceItemAtIndex(bpMeterDto, i);
					isAddOperation = false;
					break;
				}
				// isAddOperation becomes true after each non-matching item and is reset to false
				// with a break on a match, so its final value says whether any item matched.
				isAddOperation = true;
			}
		} else {
			isAddOperation = true;
		}

		if (isAddOperation) {
			// A list missing from the store is created here, so the first meter can be saved into
			// a new list.
			if (list == null) {
				list = platformFactory.CreateWDObjectList();
			}
			bpMeterDto.Status = 1;
			list.AddItem(bpMeterDto);
		}
		dao.Write(list, null, false);
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mobilePlatformFactory.GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		// The request is fired with the caller's DTO, whose status was set above.
		netRequestQueuer.FireUpdateOmronBPMeterLastSyncDateTime(bpMeterDto);
	}

	public WeightMeterLookUpDTO getWeightMeterLookUpDTO(String serialNumber) {
		// First-match scan of the weight meter list by serial number.
		WeightMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return null;
		}
		IStringService stringService = platformFactory.CreateStringService();
		for (int i = 0; i < list.Count(); i++) {
			WeightMeterLookUpDTO dto = (WeightMeterLookUpDTO) list.GetItem(i);
			if (stringService.IsEqual(dto.SerialNumber, serialNumber)) {
				return dto;
			}
		}
		return null;
	}

	/**
	 * Finds the peripheral's category type from the category list, then the model id from the
	 * meter list of that category.
	 */
	public BelnovelPeripheralInfoModel getMeterInfo(int belnovelPeripheralId) {
		BelnovelPeripheralInfoModel belnovelPeripheralInfoModel = new BelnovelPeripheralInfoModel();
		CategoryListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCategoryListLookUpDAO();
		IWDObjectList categoryList = dao.Read(null, false);
		int categoryType = 0;

		CategoryLookUpDTO categoryLookUpDTO;
		for(int i=0; i<categoryList.Count(); i++){
			categoryLookUpDTO = (CategoryLookUpDTO) categoryList.GetItem(i);
			// The break leaves only the device loop, so a later category that lists the same
			// peripheral overwrites categoryType.
			for(int j=0; j<categoryLookUpDTO.DeviceList.Count(); j++){
				DeviceDTO dto = (DeviceDTO)categoryLookUpDTO.DeviceList.GetItem(j);
				if(dto.PeriPheralID == belnovelPeripheralId){
					categoryType = categoryLookUpDTO.CategoryType;
					belnovelPeripheralInfoModel.categoryType = categoryType;
					break;
				}
			}
		}

		// Category types 1, 2 and 3 read the BG, BP and weight meter lists. Each returns null when
		// that list is missing or empty, and otherwise keeps the ModelId of the last meter with
		// the peripheral id.
		if(categoryType == 1){
			BGMeterListLookUpDAO bgMeterListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO();
			IWDObjectList listOfBGMeters = bgMeterListLookUpDAO.Read(null, false);
			if (listOfBGMeters == null || listOfBGMeters.Count() == 0) {
				return null;
			}

			BGMeterLookUpDTO bgMeterLookUpDTO;
			for(int i=0; i<listOfBGMeters.Count(); i++){
				bgMeterLookUpDTO = (BGMeterLookUpDTO) listOfBGMeters.GetItem(i);
				if(bgMeterLookUpDTO.PeriPheralID == belnovelPeripheralId){
					belnovelPeripheralInfoModel.modelId = bgMeterLookUpDTO.ModelId;
				}
			}
		}else if(categoryType == 2){
			BPMeterListLookUpDAO bpMeterListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO();
			IWDObjectList listOfBPMeters = bpMeterListLookUpDAO.Read(null, false);
			if (listOfBPMeters == null || listOfBPMeters.Count() == 0) {
				return null;
			}

			BPMeterLookUpDTO  bpMeterLookUpDTO;
			for(int i=0; i<listOfBPMeters.Count(); i++){
				bpMeterLookUpDTO = (BPMeterLookUpDTO) listOfBPMeters.GetItem(i);
				if(bpMeterLookUpDTO.PeriPheralID == belnovelPeripheralId){
					belnovelPeripheralInfoModel.modelId = bpMeterLookUpDTO.ModelId;
				}
			}
		}else if(categoryType == 3){
			WeightMeterListLookUpDAO weightMeterListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO();
			IWDObjectList listOfWeightMeters = weightMeterListLookUpDAO.Read(null, false);
			if (listOfWeightMeters == null || listOfWeightMeters.Count() == 0) {
				return null;
			}

			WeightMeterLookUpDTO weightMeterLookUpDTO;
			for(int i=0; i<listOfWeightMeters.Count(); i++){
				weightMeterLookUpDTO = (WeightMeterLookUpDTO) listOfWeightMeters.GetItem(i);
				if(weightMeterLookUpDTO.PeriPheralID == belnovelPeripheralId){
					belnovelPeripheralInfoModel.modelId = weightMeterLookUpDTO.ModelId;
				}
			}
		}
		// When no category lists the peripheral, categoryType stays 0 and the model is returned
		// with only its defaults.
		return belnovelPeripheralInfoModel;
	}

	public WeightMeterLookUpDTO getWeightMeterLookUpDTOBasedOnModel(String modelId) {
		// First-match scan of the weight meter list by ModelId.
		WeightMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return null;
		}
		IStringService stringService = platformFactory.CreateStringService();
		for (int i = 0; i < list.Count(); i++) {
			WeightMeterLookUpDTO dto = (WeightMeterLookUpDTO) list.GetItem(i);
			if (stringService.IsEqual(dto.ModelId, modelId)) {
				return dto;
			}
		}
		return null;
	}

	public void deleteWeightMeterLookUpDTO(String serialNumber) {
		// Marks the first weight meter with the serial number as status 3, leaving it in the list.
		// It then writes the list and fires the sync request; a missing list or no match does
		// nothing.
		WeightMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return;
		}

		IStringService stringService = platformFactory.CreateStringService();
		WeightMeterLookUpDTO dto;
		for (int i = 0; i < list.Count(); i++) {
			dto = (WeightMeterLookUpDTO) list.GetItem(i);
			if(stringService.IsEqual(serialNumber,dto.SerialNumber)){
				dto.Status = 3;
				dao.Write(list, null, false);
				IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
				IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
				netRequestQueuer.FireWeightMeterLastSyncDateTime(dto);
				return;
			}
		}
	}

	public void updateWeightMeterLookUpDTO(WeightMeterLookUpDTO weightMeterDto) {
		// Same upsert as the BP meter: replace with status 2 on a serial match, otherwise append
		// with status 1, then write and fire the weight meter request.
		WeightMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getWeightMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		boolean isAddOperation = false;
		if (list != null && list.Count() > 0) {
			IStringService stringService = platformFactory.CreateStringService();
			WeightMeterLookUpDTO dto;
			for (int i = 0; i < list.Count(); i++) {
				dto = (WeightMeterLookUpDTO) list.GetItem(i);
				// A meter already in the list is updated, not added again
				if (stringService.IsEqual(weightMeterDto.SerialNumber, dto.SerialNumber)) {
					weightMeterDto.Status = 2;
					list.ReplaceItemAtIndex(weightMeterDto, i);
					isAddOperation = false;
					break;
				}
				isAddOperation = true;
			}
		} else {
			isAddOperation = true;
		}

		if (isAddOperation) {
			if (list == null) {
				list = platformFactory.CreateWDObjectList();
			}
			weightMeterDto.Status = 1;
			list.AddItem(weightMeterDto);
		}
		dao.Write(list, null, false);
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mobilePlatformFactory.GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		netRequestQueuer.FireWeightMeterLastSyncDateTime(weightMeterDto);

	}

	public void updateBGMeterLookUpDTO(BGMeterLookUpDTO meterDto) {
		// Same upsert as the BP meter, for the BG meter list and its request.
		BGMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		boolean isAddOperation = false;
		if (list != null && list.Count() > 0) {
			IStringService stringService = platformFactory.CreateStringService();
			BGMeterLookUpDTO dto;
			for (int i = 0; i < list.Count(); i++) {
				dto = (BGMeterLookUpDTO) list.GetItem(i);
				// A meter already in the list is updated, not added again
				if (stringService.IsEqual(meterDto.SerialNumber, dto.SerialNumber)) {
					meterDto.Status = 2;
					list.ReplaceItemAtIndex(meterDto, i);
					isAddOperation = false;
					break;
				}
				isAddOperation = true;
			}
		} else {
			isAddOperation = true;
		}

		if (isAddOperation) {
			if (list == null) {
				list = platformFactory.CreateWDObjectList();
			}
			meterDto.Status = 1;
			list.AddItem(meterDto);
		}
		dao.Write(list, null, false);
		IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mobilePlatformFactory.GetNetworkTaskHandler()
				.GetNetRequestQueuer();
		netRequestQueuer.FireUpdateMeterLastSyncDateTime(meterDto);
	}

	public void deleteBGMeterLookUpDTO(String serialNumber) {
		// Marks the matching BG meter as status 3, keeping it in the list, then writes the list
		// and fires the BG meter request.
		BGMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBGMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return;
		}

		IStringService stringService = platformFactory.CreateStringService();
		BGMeterLookUpDTO dto;
		for (int i = 0; i < list.Count(); i++) {
			dto = (BGMeterLookUpDTO) list.GetItem(i);
			if(stringService.IsEqual(serialNumber,dto.SerialNumber)){
				dto.Status = 3;
				dao.Write(list, null, false);
				IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
				IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
				netRequestQueuer.FireUpdateMeterLastSyncDateTime(dto);
				return;
			}
		}
	}

	public void deleteBPMeterLookUpDTO(String serialNumber) {
		// Unlike the BG and weight variants, the matching BP meter is removed from the list before
		// writing. The request is still fired with that DTO marked status 3.
		BPMeterListLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getBPMeterListLookUpDAO();
		IWDObjectList list = dao.Read(null, false);
		if (list == null || list.Count() == 0) {
			return;
		}

		IStringService stringService = platformFactory.CreateStringService();
		BPMeterLookUpDTO dto;
		for (int i = 0; i < list.Count(); i++) {
			dto = (BPMeterLookUpDTO) list.GetItem(i);
			if(stringService.IsEqual(serialNumber,dto.SerialNumber)){
				dto.Status = 3;
				list.Remove(i);
				dao.Write(list, null, false);
				IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
				IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) mobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
				netRequestQueuer.FireUpdateOmronBPMeterLastSyncDateTime(dto);
				return;
			}
		}
	}

	public String GetCopyRightText(String content) {
		// Formats the current time as a "yyyy" year, with a null zone and offset 0, and replaces
		// every "$YEAR" in the content with it.
		String strCopyrightYear = platformFactory.CreateFormatDataType().FormatDateTime(
				platformFactory.CreateDateTime(), "yyyy", null, 0);
		IStringService stringService = platformFactory.CreateStringService();
		return stringService.ReplaceAll(content, "$YEAR", strCopyrightYear);

	}


	@Override
	public BGValidationRange GetBGValidationRangeForBG(long appointmentIdentifier) {
		// The validation range types used here are 1 for BG, 4 for sliding scale, 2 for the
		// correction threshold and 3 for the correction factor.
		return GetBGValidationRangeForType(1);
	}

	@Override
	public BGValidationRange getBGValidationRangeForSlidingScale(long appointmentIdentifier) {
		return GetBGValidationRangeForType(4);
	}

	@Override
	public BGValidationRange getBGValidationRangeForCFBGThreshold(long appointmentIdentifier) {
		return GetBGValidationRangeForType(2);
	}

	@Override
	public BGValidationRange getBGValidationRangeForCFBGCorrection(long appointmentIdentifier) {
		return GetBGValidationRangeForType(3);
	}

	public BGValidationRange GetBGValidationRangeForType(int type) {
		BGValidationRangeLookUpDTO dto;
		// Returns the first stored range of the given type, or null when none matches. The range
		// constructor takes the upper limit first, then the lower.
		IWDObjectList bgValidationRangeDTOList = dataAccessFactory.getBGValidationRangeListLookUpDAO().Read(null, false);

		for (int i = 0; i < bgValidationRangeDTOList.Count(); i++) {
			dto = (BGValidationRangeLookUpDTO) bgValidationRangeDTOList.GetItem(i);
			if (dto.Type == type) {
				return new BGValidationRange(dto.UpperLimit, dto.LowerLimit);
			}
		}
		return null;
	}

	public IWDObjectList GetUOMForObservationId(int observationId) {
		// Returns the unit list of the first lookup with the given observation id, or null.
		IWDObjectList unitMeasuresList = dataAccessFactory.getUnitsListLookUpDAO().Read(null, false);
		for (int i = 0; i < unitMeasuresList.Count(); i++) {
			UnitsLookUpDTO dto = (UnitsLookUpDTO) unitMeasuresList.GetItem(i);
			if (dto.ObservationId == observationId) {
				return dto.UomList;
			}
		}
		return null;
	}

	public IWDObjectList GetTargetId(int observationId) {
		// Returns the target item list of the first lookup with the given observation id, or null.
		IWDObjectList observationTargetsList = dataAccessFactory.getObservationTargetListLookUpDAO().Read(null, false);
		for (int i = 0; i < observationTargetsList.Count(); i++) {
			ObservationTargetLookUpDTO dto = (ObservationTargetLookUpDTO) observationTargetsList.GetItem(i);
			if (dto.ObservationID == observationId) {
				return dto.TargetItemList;
			}
		}
		return null;
	}

	public boolean IsImportMedAvailable() {
		IWDObjectList importedMedicationList = dataAccessFactory.getImportedMedicationDAO().GetAllRecords();
		// True when at least one imported medication record exists.
		return (importedMedicationList != null && importedMedicationList.Count() > 0);
	}

	public boolean IsElogEntryAvailable() {
		DataAccessObjectFactory daoFactoryInstance = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
		// Sums the elog, BP entry and weight entry records, treating a null list as zero; any
		// record in the three stores gives true.
		IWDObjectList elogList = daoFactoryInstance.getELOGEntryDAO().GetAllRecords();

		IWDObjectList bpList = daoFactoryInstance.getBPEntryDAO().GetAllRecords();

		IWDObjectList weightList = daoFactoryInstance.getWeightEntryDAO().GetAllRecords();

		int entryCount = (elogList == null ? 0 : elogList.Count() )
		 + (bpList == null ? 0 : bpList.Count()) + (weightList == null ? 0 : weightList.Count());
		return entryCount > 0;

	}

	/**
	 * Returns status 1 and 2 prescriptions whose medication has insulin type "s" or "S". The
	 * medication name is copied onto each prescription DTO; there are no medications, an empty
	 * list is returned.
	 */
	public IWDObjectList GetShortActingMedicationList() {
		IWDObjectList medicationDtoList = dataAccessFactory.getMedicationDAO().GetAllRecords();
		IWDObjectList activePrescriptionList = dataAccessFactory.getPrescriptionDAO()
		 .GetActiveOrOnHoldPrescriptionListQueryDTO(1, 2);
		IIntWDObjectDictionary shortMedicationList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateIntWDObjectDictionary();
		IWDObjectList shortActingList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		IStringService stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService();
		if (medicationDtoList != null) {
			for (int i = 0; i < medicationDtoList.Count(); i++) {
				MedicationDTO medicationDTO = (MedicationDTO) medicationDtoList.GetItem(i);
				shortMedicationList.AddItem(medicationDTO.MedId, medicationDTO);
			}
		} else {
			return shortActingList;
		}

		if (activePrescriptionList != null) {
			for (int i = 0; i < activePrescriptionList.Count(); i++) {
				PrescriptionDTO prescriptionDTO = (PrescriptionDTO) activePrescriptionList.GetItem(i);
				MedicationDTO medicationDTO = (MedicationDTO) shortMedicationList.GetItem(prescriptionDTO.MedId);
				if (medicationDTO.InsulinType != null) {
					if (stringService.IsEqual(medicationDTO.InsulinType, "s")||stringService.IsEqual(medicationDTO.InsulinType, "S")) {
						prescriptionDTO.MedName = medicationDTO.MedName;
						shortActingList.AddItem(prescriptionDTO);
					}
				}
			}
		}

		return shortActingList;

	}

	/**
	 * Returns the Y axis labels, converted for blood glucose display
	 *
	 * @param isCGM whether the CGM labels are wanted
	 * @return the converted labels
	 */
	public IDoubleList GetYAxisLabels(boolean isCGM) {
		YAxisLabelLookUpDAO dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getYAxisLabelLookUpDAO();
		YAxisLabelLookUpDTO yAxisLabelLookUpDTO = dao.Read(null, false);
		IDoubleList doubleList = platformFactory.CreateDoubleList();
		// isCGM picks between the CGM and non-CGM label strings; each is parsed as a double and
		// passed through GetConvertedBloodGlucose before being added.
		IStringList stringList = isCGM ? yAxisLabelLookUpDTO.CGMLabels : yAxisLabelLookUpDTO.NonCGMLabels;
		double labelDouble ;
		IStringService stringService = platformFactory.CreateStringService();
		for (int i = 0; i < stringList.Count(); i++) {
			labelDouble = AppSupportResource.GetConvertedBloodGlucose(stringService.ParseDouble(stringList.GetItem(i)));
			doubleList.AddItem(labelDouble);
		}
		return doubleList;
	}

	public boolean IsActivityFeedbackMessageDataDownloaded()
	{
		// Same "at least one record" test as the feedback messages, for activity feedback
		// messages.
		IWDObjectList feedbackMessageResponseUnitDTOList = dataAccessFactory.getActivityFeedbackMessageResponseUnitDAO().GetAllRecords();
		return feedbackMessageResponseUnitDTOList != null && feedbackMessageResponseUnitDTOList.Count() > 0;
	}

	public IWDObjectList ReadViewedActivityFeedbackMessageKeys()
	{
		return dataAccessFactory.getActivityFeedbackMessageResponseUnitDAO().ReadViewedActivityFeedbackMessageKeyListQueryDTO();
	}

	public boolean IsActivityFeedbackImagesDataDownloaded()
	{
		// Same downloaded test, for activity feedback images.
		IWDObjectList feedbackImageResponseUnitDTOList = dataAccessFactory.getActivityFeedbackImageResponseUnitDAO().GetAllRecords();
		return feedbackImageResponseUnitDTOList != null && feedbackImageResponseUnitDTOList.Count() > 0;
	}

	public IStringList ReadViewedActivityImageCategoryNames()
	{
		// Collects the category names of viewed activity feedback images, or an empty list when
		// the query returns null.
		IWDObjectList viewedFeedbackImageCategories = dataAccessFactory.getActivityFeedbackImageResponseUnitDAO().ReadViewedActivityFeedbackImageCategoryListQueryDTO();
		IStringList viewedFeedbackCategories = platformFactory.CreateStringList();
		if (viewedFeedbackImageCategories != null) {
			for (int i = 0; i < viewedFeedbackImageCategories.Count(); i++) {
				ReadViewedActivityFeedbackImageCategoryListQueryDTO readViewedFeedbackImageCategoryListQueryDTO = ( ReadViewedActivityFeedbackImageCategoryListQueryDTO) viewedFeedbackImageCategories.GetItem(i);
				viewedFeedbackCategories.AddItem(readViewedFeedbackImageCategoryListQueryDTO.CategoryName);
			}
		}
		return viewedFeedbackCategories;
	}

	@Override
	public BasalTitration.Params GetBasalTitrationParameter(long appointmentIdentifier) {
		// Assembles the basal titration parameters from the stored titration detail, its
		// medication and that medication's active prescription.
		BasalTitrationDetailLookUpDAO basalTitrationDetailLookUpDAO = dataAccessFactory.getBasalTitrationDetailLookUpDAO();
		BasalTitrationDetailLookUpDTO titrationDetail = basalTitrationDetailLookUpDAO.Read(null, false);
		MedicationDTO medicationDTO = dataAccessFactory.getMedicationDAO().GetRecord(titrationDetail.MedicationID);
		DiabetesMedication medication = dtoConverter.ConvertToDiabetesMedication(medicationDTO);
		BasalTitration.Params params = new BasalTitration.Params();
		params.SetMedication(medication);
		MedPrescription prescription = GetActiveMedPrescriptionForMedId(medication.GetMedId());
		// The admin slot comes from the first non-null dose in the active prescription's dose
		// list.
		for (int i = 0; i < prescription.GetDoseList().Count(); i++) {
			DiabetesDose dose = (DiabetesDose) prescription.GetDoseList().GetItem(i);
			if (dose != null) {
				params.SetMedAdminSlotId(dose.GetScheduleSlotId());
				break;
			}
		}
		params.SetProviderName(titrationDetail.ProviderName);
		params.SetProviderPhoneNumber(titrationDetail.ProviderPhoneNumber);
		params.SetInitialDose(titrationDetail.InitialDose);
		params.SetMaxDose(titrationDetail.MaxDose);
		params.SetInterval(titrationDetail.Interval);
		BasalTitrationBelowTargetRangeDTO belowTargetRange = titrationDetail.BelowTargetRange;
		// Every target range is built as lower limit, upper limit, value. The above-target list
		// keeps the stored order of its ranges.
		params.SetBgBelowTargetRange(new BgTargetRange(belowTargetRange.LowerLimit, belowTargetRange.UpperLimit, belowTargetRange.Value));
		BasalTitrationInTargetRangeDTO inTargetRange = titrationDetail.InTargetRange;
		params.SetBgInTargetRange(new BgTargetRange(inTargetRange.LowerLimit, inTargetRange.UpperLimit, inTargetRange.Value));
		IWDObjectList aboveTargetRanges = platformFactory.CreateWDObjectList();
		for (int i = 0; i < titrationDetail.AboveTargetRange.Count(); i++) {
			BasalTitrationAboveTargetRangeDTO aboveTargetRange = (BasalTitrationAboveTargetRangeDTO) titrationDetail.AboveTargetRange.GetItem(i);
			aboveTargetRanges.AddItem(new BgTargetRange(aboveTargetRange.LowerLimit, aboveTargetRange.UpperLimit, aboveTargetRange.Value));
		}
		params.SetBgAboveTargetRangeList(aboveTargetRanges);
		params.SetRecentResumedDateInMillis(titrationDetail.RecentResumedDateTime);
		params.SetRecentSuspendedDateInMillis(titrationDetail.RecentSuspendedDateTime);
		return params;
	}

	@Override
	public BasalTitrationObservation GetLatestBasalTitrationObservation(long appointmentIdentifier) {
		// The DAO picks the latest dose detail row, and the converter turns it into the
		// observation.
		BasalTitrationDoseDetailDTO dto = dataAccessFactory.getBasalTitrationDoseDetailDAO()
				.GetLatestBasalTitrationDoseDetailObservationQueryDTO();
		return dtoConverter.ConvertToBasalTitrationObservation(dto);
	}

	@Override
	public IWDObjectList GetBasalTitrationObservationHistory(long appointmentIdentifier) {
		// Converts every stored dose detail row in DAO order; a null list yields an empty history.
		IWDObjectList doseDetailList = dataAccessFactory.getBasalTitrationDoseDetailDAO().GetAllRecords();
		IWDObjectList observations = platformFactory.CreateWDObjectList();
		if (doseDetailList != null) {
			for (int i = 0; i < doseDetailList.Count(); i++) {
				BasalTitrationDoseDetailDTO dto = (BasalTitrationDoseDetailDTO) doseDetailList.GetItem(i);
				observations.AddItem(dtoConverter.ConvertToBasalTitrationObservation(dto));
			}
		}
		return observations;
	}

	@Override
	public BloodGlucose GetFastingBloodGlucoseBetweenObservationDateTimes(long appointmentIdentifier, IDateTime fromTime, IDateTime toTime) {
		// Queries 13 hours before and 11 hours after the range for activity types 1 and 14, then
		// keeps entries whose local time is within fromTime and toTime, both ends inclusive.
		IDateTime fromDateTime = platformFactory.CreateDateTime(fromTime.GetTimeInMilliseconds() - (13 * 60 * 60 * 1000));
		IDateTime toDateTime = platformFactory.CreateDateTime(toTime.GetTimeInMilliseconds() + (11 * 60 * 60 * 1000));
		IWDObjectList bgEntryDTOList = dataAccessFactory.getBgEntryDAO()
				.GetBGEntryListForActivityTypesBetweenDateTimesQueryDTO(fromDateTime, toDateTime, 1, 14);
		if (bgEntryDTOList == null) {
			return null;
		}
		IWDObjectList returnList = platformFactory.CreateWDObjectList();
		BgEntryDTO dto;
		for (int i = 0; i < bgEntryDTOList.Count(); i++) {
			dto = (BgEntryDTO) bgEntryDTOList.GetItem(i);
			long entryDateTimeMilliseconds = dto.ObservationDateTime.UnixTimeStampInMillis
					+ (dto.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000);
			if ((entryDateTimeMilliseconds >= fromTime.GetTimeInMilliseconds()) && (entryDateTimeMilliseconds <= toTime.GetTimeInMilliseconds())) {
				returnList.AddItem(dto);
			}
		}
		if (returnList.Count() == 0) {
			return null;
		}
		// The first in-range entry in DAO order is converted; null is returned when none fall in
		// the range.
		return dtoConverter.ConvertToBloodGlucose((BgEntryDTO) returnList.GetItem(0));
	}

	@Override
	public BloodGlucose GetBloodGlucoseLessThanBgValueBetweenObservationDateTimes(long appointmentIdentifier, IDateTime fromTime,
			IDateTime toTime, double bgValue) {
		// Same widened query and inclusive local-time filter as the fasting reader, for entries
		// below bgValue.
		IDateTime fromDateTime = platformFactory.CreateDateTime(fromTime.GetTimeInMilliseconds() - (13 * 60 * 60 * 1000));
		IDateTime toDateTime = platformFactory.CreateDateTime(toTime.GetTimeInMilliseconds() + (11 * 60 * 60 * 1000));
		IWDObjectList bgEntryDTOList = dataAccessFactory.getBgEntryDAO().GetBgEntryListLessThanBgValueQueryDTO(bgValue, fromDateTime, toDateTime);
		if (bgEntryDTOList == null) {
			return null;
		}
		IWDObjectList returnList = platformFactory.CreateWDObjectList();
		BgEntryDTO dto;
		for (int i = 0; i < bgEntryDTOList.Count(); i++) {
			dto = (BgEntryDTO) bgEntryDTOList.GetItem(i);
			long entryDateTimeMilliseconds = dto.ObservationDateTime.UnixTimeStampInMillis
					+ (dto.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000);
			if ((entryDateTimeMilliseconds >= fromTime.GetTimeInMilliseconds()) && (entryDateTimeMilliseconds <= toTime.GetTimeInMilliseconds())) {
				returnList.AddItem(dto);
			}
		}
		if (returnList.Count() == 0) {
			return null;
		}
		return dtoConverter.ConvertToBloodGlucose((BgEntryDTO) returnList.GetItem(0));
	}

	@Override
	public IWDObjectList GetMedAdminListForMedIdAndAdminSlotBetweenObservationDateTimes(long appointmentIdentifier, IDateTime fromTime,
			IDateTime toTime, int medId, int adminSlotId) {
		// Same widened query and inclusive local-time filter, for one medication and admin slot;
		// returns null, not an empty list, when nothing falls in range.
		IDateTime fromDateTime = platformFactory.CreateDateTime(fromTime.GetTimeInMilliseconds() - (13 * 60 * 60 * 1000));
		IDateTime toDateTime = platformFactory.CreateDateTime(toTime.GetTimeInMilliseconds() + (11 * 60 * 60 * 1000));
		IWDObjectList medEntryDTOList = dataAccessFactory.getMedEntryDAO()
				.RetrieveMedAdministrationListForMedIdAndAdminSlotBetweenDateTimesQueryDTO(medId, adminSlotId, fromDateTime, toDateTime);
		if (medEntryDTOList == null) {
			return null;
		}
		IWDObjectList entriesInRange = platformFactory.CreateWDObjectList();
		for (int i = 0; i < medEntryDTOList.Count(); i++) {
			MedEntryDTO dto = (MedEntryDTO) medEntryDTOList.GetItem(i);
			long entryDateTimeMilliseconds = dto.ObservationDateTime.UnixTimeStampInMillis
					+ (dto.ObservationDateTime.TimeZoneOffsetInMins * 60 * 1000);
			if ((entryDateTimeMilliseconds >= fromTime.GetTimeInMilliseconds()) && (entryDateTimeMilliseconds <= toTime.GetTimeInMilliseconds())) {
				entriesInRange.AddItem(dto);
			}
		}
		if (entriesInRange.Count() == 0) {
			return null;
		}
		IWDObjectList medAdministrations = platformFactory.CreateWDObjectList();
		for (int i = 0; i < entriesInRange.Count(); i++) {
			MedEntryDTO dto = (MedEntryDTO) entriesInRange.GetItem(i);
			medAdministrations.AddItem(dtoConverter.ConvertToMedicationAdministration(dto));
		}
		return medAdministrations;
	}

	@Override
	public int GetTitrationTypeId(long appointmentIdentifier) {
		// Titration modes other than 2 and 3 give 0. Within those modes, titration types 2, 3 and
		// 4 map to 1, 2 and 3, and any other type gives 0.
		PatientLookUpDTO patientDTO = GetPatient();
		if (patientDTO.TitrationMode != 2 && patientDTO.TitrationMode != 3) {
			return 0;
		}
		switch (patientDTO.TitrationType) {
		case 2:
			return 1;
		case 3:
			return 2;
		case 4:
			return 3;
		default:
			return 0;
		}
	}

	public boolean IsFeedbackMessageAvailable(String messageKey) {
		IStringService stringService = platformFactory.CreateStringService();
		// The key is lower-cased and trimmed before the lookup. Example: " Meal_Tip " looks up
		// "meal_tip".
		String key = stringService.TrimString(stringService.GetLowerCaseOfString(messageKey));
		return dataAccessFactory.getFeedbackMessageResponseUnitDAO().GetRecord(key) != null;
	}

	public ReminderDTO GetBgReminderDTO() {
		// Returns the first reminder stored under reminder id 5, or null.
		IWDObjectList reminderList = dataAccessFactory.getReminderDAO().GetReminderListForReminderIdQueryDTO(5);
		if (reminderList != null && reminderList.Count() != 0) {
			return (ReminderDTO) reminderList.GetItem(0);
		}
		return null;
	}

	private ReminderDTO getInsulinReminderForSlot(int eventSlotId) {
		// Scans reminders under reminder id 1 and matches only the EventSlotId of each reminder's
		// first event.
		IWDObjectList reminderList = dataAccessFactory.getReminderDAO().GetReminderListForReminderIdQueryDTO(1);
		if (reminderList != null && reminderList.Count() != 0) {
			for (int i = 0; i < reminderList.Count(); i++) {
				ReminderDTO reminderDTO = (ReminderDTO) reminderList.GetItem(i);
				if (((ReminderEventDTO) reminderDTO.ReminderEventList.GetItem(0)).EventSlotId == eventSlotId) {
					return reminderDTO;
				}
			}
		}
		return null;
	}

	public long GetBgReminderFireTimeInMillis() {
		// Takes the time of day of the stored fire time and places it on today's date. Example: a
		// stored 07:30 gives 450 minutes, so 27,000,000 ms are added to today's midnight. With no
		// reminder the result is 0.
		ReminderDTO reminderDTO = GetBgReminderDTO();
		if (reminderDTO == null) {
			return 0L;
		}
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminderDTO.ReminderFireTimeInMillis), null, 0);
		long timeOfDayInMillis = calendarAdapter.GetMinsOfTheDay() * 60 * 1000;
		calendarAdapter.SetDateTime(platformFactory.CreateDateTime());
		return calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + timeOfDayInMillis;
	}

	public long GetBgReminderEndDateInMillis() {
		ReminderDTO reminderDTO = GetBgReminderDTO();
		// Same time-of-day projection onto today, applied to the reminder's end date; no reminder
		// or an end date of 0 gives 0.
		if (reminderDTO != null && reminderDTO.EndDate != 0L) {
			ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminderDTO.EndDate), null, 0);
			long timeOfDayInMillis = calendarAdapter.GetMinsOfTheDay() * 60 * 1000;
			calendarAdapter.SetDateTime(platformFactory.CreateDateTime());
			return calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + timeOfDayInMillis;
		}
		return 0L;
	}

	public long GetInsulinReminderFireTimeInMillis(int eventSlotId) {
		// Same projection onto today for the insulin reminder of the given slot; 0 when none
		// matches.
		ReminderDTO reminderDTO = getInsulinReminderForSlot(eventSlotId);
		if (reminderDTO == null) {
			return 0L;
		}
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(platformFactory.CreateDateTime(reminderDTO.ReminderFireTimeInMillis), null, 0);
		long timeOfDayInMillis = calendarAdapter.GetMinsOfTheDay() * 60 * 1000;
		calendarAdapter.SetDateTime(platformFactory.CreateDateTime());
		return calendarAdapter.GetDateWithOutTime().GetTimeInMilliseconds() + timeOfDayInMillis;
	}

	@Override
	public IWDObjectList GetCompletedAndActiveBolusTitrationCycles(long appointmentIdentifier, long titrationId) {
		// Converts each dose detail row that the DAO returns for the titration into a bolus
		// titration cycle, in DAO order.
		IWDObjectList doseDetailList = dataAccessFactory.getBolusTitrationDoseDetailDAO().GetCompletedActiveAndSuspendedDoseDetailListQueryDTO(titrationId);
		IWDObjectList cycles = platformFactory.CreateWDObjectList();
		for (int i = 0; i < doseDetailList.Count(); i++) {
			BolusTitrationDoseDetailDTO dto = (BolusTitrationDoseDetailDTO) doseDetailList.GetItem(i);
			cycles.AddItem(dtoConverter.ConvertToBolusTitrationCycle(dto));
		}
		return cycles;
	}

	@Override
	public IWDObjectList GetBGEntryListWithObservationDateTimeBetween(long appointmentIdentifier, IDateTime fromDateTime, IDateTime toDateTime) {
		// The upper bound is one day after toDateTime plus 13 hours, and the lower bound is 11
		// hours before fromDateTime.
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(toDateTime, "UTC", 0);
		calendarAdapter.AddDaysOfMonth(1);
		IDateTime nextDay = calendarAdapter.GetDateTime();
		IDateTime queryToDateTime = platformFactory.CreateDateTime(nextDay.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList bgEntryDTOList = dataAccessFactory.getBgEntryDAO().GetBGEntryListBetweenDateTimesQueryDTO(queryFromDateTime, queryToDateTime);
		if (bgEntryDTOList == null) {
			return MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		}
		IWDObjectList bloodGlucoseList = platformFactory.CreateWDObjectList();
		for (int i = 0; i < bgEntryDTOList.Count(); i++) {
			BgEntryDTO dto = (BgEntryDTO) bgEntryDTOList.GetItem(i);
			BloodGlucose bloodGlucose = dtoConverter.ConvertToBloodGlucose(dto);
			String entryDate = formatDataType.FormatDateTime(bloodGlucose.GetObservationDateTime(), "MM/dd/yyyy", bloodGlucose.GetTimeZoneId(),
					bloodGlucose.GetTimeZoneOffsetInMinutes());
			// Each entry's own-zone date is parsed back as UTC midnight. It must lie between
			// fromDateTime and the day after toDateTime, inclusive, so entries on that following
			// day also pass.
			IDateTime entryDateTime = formatDataType.FormatStringToDateTime(entryDate, "MM/dd/yyyy", "UTC", 0);
			if (entryDateTime.GetTimeInMilliseconds() >= fromDateTime.GetTimeInMilliseconds()
					&& entryDateTime.GetTimeInMilliseconds() <= nextDay.GetTimeInMilliseconds()) {
				bloodGlucoseList.AddItem(bloodGlucose);
			}
		}
		return bloodGlucoseList;
	}

	@Override
	public IWDObjectList GetMedAdminListWithObservationDateTimeInUtcBetween(long appointmentIdentifier, IDateTime fromDateTime, IDateTime toDateTime) {
		// Widened query, then entries are kept when their own-zone date, as UTC midnight, lies
		// between fromDateTime and toDateTime inclusive.
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList medEntryDTOList = dataAccessFactory.getMedEntryDAO().RetrieveMedAdministrationListBetweenQueryDTO(queryFromDateTime, queryToDateTime);
		IWDObjectList medAdministrations = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		for (int i = 0; i < medEntryDTOList.Count(); i++) {
			MedEntryDTO dto = (MedEntryDTO) medEntryDTOList.GetItem(i);
			MedAdministration medAdministration = dtoConverter.ConvertToMedicationAdministration(dto);
			String entryDate = formatDataType.FormatDateTime(medAdministration.GetObservationDateTime(), "MM/dd/yyyy",
					medAdministration.GetTimeZoneId(), medAdministration.GetTimeZoneOffsetInMinutes());
			IDateTime entryDateTime = formatDataType.FormatStringToDateTime(entryDate, "MM/dd/yyyy", "UTC", 0);
			if (entryDateTime.GetTimeInMilliseconds() >= fromDateTime.GetTimeInMilliseconds()
					&& entryDateTime.GetTimeInMilliseconds() <= toDateTime.GetTimeInMilliseconds()) {
				medAdministrations.AddItem(medAdministration);
			}
		}
		return medAdministrations;
	}

	@Override
	public IWDObjectList GetMedAdminListWithObservationDateTimeBetween(long appointmentIdentifier, IDateTime fromDateTime, IDateTime toDateTime) {
		// No widening and no day filter here; the DAO range is used as given, and a null result
		// becomes an empty list.
		IWDObjectList medEntryDTOList = dataAccessFactory.getMedEntryDAO().RetrieveMedAdministrationListBetweenQueryDTO(fromDateTime, toDateTime);
		if (medEntryDTOList == null) {
			medEntryDTOList = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		}
		IWDObjectList medAdministrations = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		for (int i = 0; i < medEntryDTOList.Count(); i++) {
			MedEntryDTO dto = (MedEntryDTO) medEntryDTOList.GetItem(i);
			medAdministrations.AddItem(dtoConverter.ConvertToMedicationAdministration(dto));
		}
		return medAdministrations;
	}

	@Override
	public BolusTitrationBgRule GetBolusTitrationBgRule(long appointmentIdentifier, int algorithmId) {
		// Returns the converted first rule whose AlgorithmID matches, or null.
		IWDObjectList bgRuleList = dataAccessFactory.getBolusTitrationBGRuleListLookUpDAO().Read(null, false);
		for (int i = 0; i < bgRuleList.Count(); i++) {
			BolusTitrationBGRuleLookUpDTO dto = (BolusTitrationBGRuleLookUpDTO) bgRuleList.GetItem(i);
			if (dto.AlgorithmID == algorithmId) {
				return dtoConverter.ConvertToBolusTitrationBgRule(dto);
			}
		}
		return null;
	}

	@Override
	public IWDObjectList GetBolusIcrRefrenceList(long appointmentIdentifier) {
		IWDObjectList icrReferences = platformFactory.CreateWDObjectList();
		// Converts every stored ICR reference in stored order.
		IWDObjectList icrReferenceDTOList = dataAccessFactory.getBolusICRReferenceListLookUpDAO().Read(null, false);
		for (int i = 0; i < icrReferenceDTOList.Count(); i++) {
			BolusICRReferenceLookUpDTO dto = (BolusICRReferenceLookUpDTO) icrReferenceDTOList.GetItem(i);
			icrReferences.AddItem(dtoConverter.ConvertToBolusIcrReference(dto));
		}
		return icrReferences;
	}

	public BolusICRReferenceLookUpDTO GetBolusICRReferenceLookUpDTO(int icrId) {
		// Returns the raw DTO of the first ICR reference with the given id, or null.
		IWDObjectList icrReferenceDTOList = dataAccessFactory.getBolusICRReferenceListLookUpDAO().Read(null, false);
		for (int i = 0; i < icrReferenceDTOList.Count(); i++) {
			BolusICRReferenceLookUpDTO dto = (BolusICRReferenceLookUpDTO) icrReferenceDTOList.GetItem(i);
			if (dto.ICRID == icrId) {
				return dto;
			}
		}
		return null;
	}

	@Override
	public PremixTitrationPrescription GetPremixTitrationPrescription() {
		// Converts the single stored premix titration detail through the converter obtained from
		// the factory locator.
		PremixTitrationDetailLookUpDTO dto = dataAccessFactory.getPremixTitrationDetailLookUpDAO().Read(null, false);
		return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter()
				.ConvertToPremixTitrationPrescription(dto);
	}

	@Override
	public IWDObjectList GetPremixTitrationCycles(long appointmentIdentifier, long titrationId) {
		// Converts each dose detail row returned for the titration into a premix cycle, in DAO
		// order.
		IWDObjectList doseDetailList = dataAccessFactory.getPremixTitrationDoseDetailDAO().GetDoseDetailListQueryDTO(titrationId);
		IWDObjectList cycles = platformFactory.CreateWDObjectList();
		for (int i = 0; i < doseDetailList.Count(); i++) {
			PremixTitrationDoseDetailDTO dto = (PremixTitrationDoseDetailDTO) doseDetailList.GetItem(i);
			cycles.AddItem(dtoConverter.ConvertToPremixTitrationCycle(dto));
		}
		return cycles;
	}

	@Override
	public IWDObjectList GetCompletedAndActivePremixTitrationCycles(long appointmentIdentifier, long titrationId) {
		// Like GetPremixTitrationCycles, but the DAO query selects the completed, active and
		// suspended rows.
		IWDObjectList doseDetailList = dataAccessFactory.getPremixTitrationDoseDetailDAO()
				.GetCompletedActiveAndSuspendedDoseDetailListQueryDTO(titrationId);
		IWDObjectList cycles = platformFactory.CreateWDObjectList();
		for (int i = 0; i < doseDetailList.Count(); i++) {
			PremixTitrationDoseDetailDTO dto = (PremixTitrationDoseDetailDTO) doseDetailList.GetItem(i);
			cycles.AddItem(dtoConverter.ConvertToPremixTitrationCycle(dto));
		}
		return cycles;
	}

	@Override
	public IWDObjectList GetCompletedAndActiveAndIncompletePremixTitrationCycles(long appointmentIdentifier, long titrationId) {
		IWDObjectList doseDetailList = dataAccessFactory.getPremixTitrationDoseDetailDAO().GetAllRecords();
		IWDObjectList cycles = platformFactory.CreateWDObjectList();
		for (int i = 0; i < doseDetailList.Count(); i++) {
			PremixTitrationDoseDetailDTO dto = (PremixTitrationDoseDetailDTO) doseDetailList.GetItem(i);
			// Keeps stored dose detail rows whose StatusID is 4, 2 or 7, in stored order.
			if (dto.StatusID == 4 || dto.StatusID == 2 || dto.StatusID == 7) {
				cycles.AddItem(dtoConverter.ConvertToPremixTitrationCycle(dto));
			}
		}
		return cycles;
	}

	@Override
	public IWDObjectList GetPremixTitrationSectionList(long appointmentIdentifier) {
		// Converts every stored premix section into a titration BG section, in stored order.
		IWDObjectList sectionDTOList = dataAccessFactory.getPremixTitrationSectionListLookUpDAO().Read(null, false);
		IWDObjectList sections = platformFactory.CreateWDObjectList();
		for (int i = 0; i < sectionDTOList.Count(); i++) {
			PremixTitrationSectionLookUpDTO dto = (PremixTitrationSectionLookUpDTO) sectionDTOList.GetItem(i);
			sections.AddItem(dtoConverter.ConvertToTitrationBgSection(dto));
		}
		return sections;
	}

	@Override
	public IWDObjectList GetMedAdminListWithObservationDateTimeInUtcBetween(long appointmentIdentifier, IDateTime fromDateTime, IDateTime toDateTime,
			int adminSlotId) {
		// Same widened query and inclusive own-zone day filter as the earlier UTC overload,
		// restricted to one admin slot.
		IDateTime queryFromDateTime = platformFactory.CreateDateTime(fromDateTime.GetTimeInMilliseconds() - (11 * 60 * 60 * 1000));
		IDateTime queryToDateTime = platformFactory.CreateDateTime(toDateTime.GetTimeInMilliseconds() + ((12 + 1) * 60 * 60 * 1000));
		IWDObjectList medEntryDTOList = dataAccessFactory.getMedEntryDAO()
				.RetrieveMedAdministrationListForAdminSlotBetweenDateTimesQueryDTO(adminSlotId, queryFromDateTime, queryToDateTime);
		IWDObjectList medAdministrations = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
		for (int i = 0; i < medEntryDTOList.Count(); i++) {
			MedEntryDTO dto = (MedEntryDTO) medEntryDTOList.GetItem(i);
			MedAdministration medAdministration = dtoConverter.ConvertToMedicationAdministration(dto);
			String entryDate = formatDataType.FormatDateTime(medAdministration.GetObservationDateTime(), "MM/dd/yyyy",
					medAdministration.GetTimeZoneId(), medAdministration.GetTimeZoneOffsetInMinutes());
			IDateTime entryDateTime = formatDataType.FormatStringToDateTime(entryDate, "MM/dd/yyyy", "UTC", 0);
			if (entryDateTime.GetTimeInMilliseconds() >= fromDateTime.GetTimeInMilliseconds()
					&& entryDateTime.GetTimeInMilliseconds() <= toDateTime.GetTimeInMilliseconds()) {
				medAdministrations.AddItem(medAdministration);
			}
		}
		return medAdministrations;
	}

	@Override
	public boolean IsTodaysMedAdministeredForSlot(long appointmentIdentifier, int medId, int adminSlotId) {
		IDateTime now = platformFactory.CreateDateTime();
		IFormatDataType dateFormatter = PlatformFactoryLocator.GetPlatformFactory().CreateFormatDataType();
		// Today's midnight is made by formatting now as a date with a null zone and parsing that
		// date back in UTC.
		IDateTime today = dateFormatter.ConvertStringToDateTime(dateFormatter.FormatDateTimeToString(now, "MM/dd/yyyy", null, 0),
				"MM/dd/yyyy", "UTC", 0);
		ICalendarAdapter calendarAdapter = platformFactory.CreateCalendarAdapter(today, "UTC", 0);
		calendarAdapter.AddDaysOfMonth(1);
		// Asks for administrations from today's midnight to one second before the next midnight.
		// The called method returns null when none are found, so the null check matters.
		IWDObjectList medAdministrations = GetMedAdminListForMedIdAndAdminSlotBetweenObservationDateTimes(0L, today,
				platformFactory.CreateDateTime(calendarAdapter.GetDateTime().GetTimeInMilliseconds() - 1000L), medId, adminSlotId);
		return medAdministrations != null && medAdministrations.Count() > 0;
	}

	@Override
	public IIntWDObjectDictionary GetReadingTypeIdAndMealScheduleDictionary(long appointmentIdentifier) {
		// Keys each converted meal schedule by its ReadingTypeId.
		IWDObjectList mealScheduleList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealScheduleListLookUpDAO()
				.Read(null, false);
		IIntWDObjectDictionary dictionary = platformFactory.CreateIntWDObjectDictionary();
		for (int i = 0; i < mealScheduleList.Count(); i++) {
			MealScheduleLookUpDTO dto = (MealScheduleLookUpDTO) mealScheduleList.GetItem(i);
			MealSchedule mealSchedule = dtoConverter.ConvertToMealSchedule(dto);
			dictionary.AddItem(dto.ReadingTypeId, mealSchedule);
		}
		return dictionary;
	}

	@Override
	public IWDObjectList GetRewardsTierLevelList(long appointmentIdentifier) {
		RewardTierLevelsListLookUpDAO rewardTierLevelsListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getRewardTierLevelsListLookUpDAO();
		// Builds one tier model per stored tier level, with its level id and its minimum and
		// maximum points; a null list yields an empty list.
		IWDObjectList tierLevelDTOList = rewardTierLevelsListLookUpDAO.Read(null, false);
		IWDObjectList tierLevels = platformFactory.CreateWDObjectList();
		if (tierLevelDTOList != null) {
			for (int i = 0; i < tierLevelDTOList.Count(); i++) {
				RewardTierLevelsLookUpDTO dto = (RewardTierLevelsLookUpDTO) tierLevelDTOList.GetItem(i);
				tierLevels.AddItem(new RewardsTierLevelModel(dto.LevelId, dto.MinPoints, dto.MaxPoints));
			}
		}
		return tierLevels;
	}

	@Override
	public RewardsRuleModel GetRewardsRuleModel(long appointmentIdentifier, int ruleId) {
		// An unmatched rule id returns a freshly constructed model rather than null.
		RewardsRuleModel rewardsRuleModel = new RewardsRuleModel();
		RewardRulesListLookUpDAO rewardRulesListLookUpDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getRewardRulesListLookUpDAO();
		IWDObjectList ruleDTOList = rewardRulesListLookUpDAO.Read(null, false);
		if (ruleDTOList != null) {
			for (int i = 0; i < ruleDTOList.Count(); i++) {
				RewardRulesLookUpDTO dto = (RewardRulesLookUpDTO) ruleDTOList.GetItem(i);
				if (dto.RuleId == ruleId) {
					rewardsRuleModel.setRuleId(dto.RuleId);
					// A rule is applicable only when its IsRuleApplicable string equals "1".
					rewardsRuleModel.setIsRuleApplicable(platformFactory.CreateStringService().IsEqual(dto.IsRuleApplicable, "1"));
					rewardsRuleModel.setOccurrenceLimit(dto.OccuranceLimit);
					rewardsRuleModel.setOccurrenceType(dto.OccuranceType);
					rewardsRuleModel.setRuleDescription(dto.RuleDescription);
					rewardsRuleModel.setRuleName(dto.RuleName);
					rewardsRuleModel.setRewardPoints(dto.RewardPoints);
					rewardsRuleModel.setTargetValue(dto.TargetValue);
					rewardsRuleModel.setConsecutiveDays(dto.ConsecutiveDays);
					return rewardsRuleModel;
				}
			}
		}
		return rewardsRuleModel;
	}

	@Override
	public RewardsDataModel GetRewardsDataModel(long appointmentIdentifier) {
		// Without a stored reward summary the model is returned with its defaults.
		RewardsDataModel rewardsDataModel = new RewardsDataModel();
		RewardSummaryLookUpDTO dto = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getRewardSummaryLookUpDAO().Read(null, false);
		if (dto != null) {
			rewardsDataModel.setTotalRewardPoints(dto.TotalRewardPoints);
			rewardsDataModel.setLastBGCalculatedDate(dto.LastBGCalculatedDate);
			rewardsDataModel.setLastMealCalculatedDate(dto.LastMealCalculatedDate);
			rewardsDataModel.setLastMedicationCalculatedDate(dto.LastMedicationCalculatedDate);
		}
		return rewardsDataModel;
	}

	@Override
	public IWDObjectList GetRewardPointsListBetweenDateTimes(long appointmentIdentifier, int ruleId, IDateTime fromDateTime, IDateTime toDateTime,
			boolean unused) {
		// Rule id 0 selects the summarised list of rule models; any other id returns the raw
		// detail DTOs for that rule.
		if (ruleId == 0) {
			return GetRewardPointsListBetweenDateTimes(fromDateTime, toDateTime);
		}
		return GetRewardPointsDetailListForTheDateTimeWithRuledId(ruleId, fromDateTime, toDateTime);
	}

	public IWDObjectList GetRewardPointsDetailListForTheDateTimeWithRuledId(int ruleId, IDateTime fromDateTime, IDateTime toDateTime) {
		IWDObjectList rewardPointsList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getPatientRewardPointsDetailDAO()
				.GetRewardPointsDetailListForTheDateTimeWithRuledIdQueryDTO(ruleId, fromDateTime, toDateTime);
		// A null DAO result becomes an empty list.
		return rewardPointsList == null ? platformFactory.CreateWDObjectList() : rewardPointsList;
	}

	public IWDObjectList GetRewardPointsListBetweenDateTimes(IDateTime fromDateTime, IDateTime toDateTime) {
		IWDObjectList rewardPointsDTOList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getPatientRewardPointsDetailDAO().GetRewardPointsDetailListBetweenDateTimesQueryDTO(fromDateTime, toDateTime);
		IWDObjectList rewardRules = platformFactory.CreateWDObjectList();
		if (rewardPointsDTOList == null) {
			return rewardRules;
		}
		// Each stored reward detail becomes a rule model that carries only its points and rule id.
		for (int i = 0; i < rewardPointsDTOList.Count(); i++) {
			PatientRewardPointsDetailDTO dto = (PatientRewardPointsDetailDTO) rewardPointsDTOList.GetItem(i);
			RewardsRuleModel rewardsRuleModel = new RewardsRuleModel();
			rewardsRuleModel.setRewardPoints(dto.RewardPoints);
			rewardsRuleModel.setRuleId(dto.RuleID);
			rewardRules.AddItem(rewardsRuleModel);
		}
		return rewardRules;
	}

	@Override
	public CarbTarget GetCarbTarget(long appointmentIdentifier, int activityTypeId) {
		CarbTarget carbTarget = new CarbTarget();
		PatientCarbTargetListLookUpDAO patientCarbTargetListLookUpDAO = dataAccessFactory.getPatientCarbTargetListLookUpDAO();
		IWDObjectList carbTargetDTOList = patientCarbTargetListLookUpDAO.Read(null, false);
		// Returns null when no carb targets are stored. Otherwise a target is returned, filled
		// from the first entry for the activity type, or left at its defaults when no entry
		// matches.
		if (carbTargetDTOList != null && carbTargetDTOList.Count() != 0) {
			for (int i = 0; i < carbTargetDTOList.Count(); i++) {
				PatientCarbTargetLookUpDTO dto = (PatientCarbTargetLookUpDTO) carbTargetDTOList.GetItem(i);
				if (activityTypeId == dto.ActivityTypeId) {
					carbTarget.setActivityTypeId(dto.ActivityTypeId);
					carbTarget.setUpperLimit(dto.UpperLimit);
					carbTarget.setLowerLimit(dto.LowerLimit);
					break;
				}
			}
			return carbTarget;
		}
		return null;
	}

	@Override
	public WeightElogEntry GetPreviousWeightEntryData(long appointmentIdentifier, IDateTime observationDateTime) {
		WeightQueryEnricherFactory weightQueryEnricherFactory = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory();
		// Converts the previous weight entry that the DAO finds for the given observation time, or
		// returns null.
		WeightEntryDTO dto = dataAccessFactory.getWeightEntryDAO().GetPreviousWeightEntryWithObservationDateTimeQueryDTO(observationDateTime);
		WeightDtoToDomainObjectConverter weightDtoConverter = weightQueryEnricherFactory.GetWeightDtoToDomainObjectConverter();
		if (dto != null) {
			return weightDtoConverter.ConvertToWeightEntry(dto);
		}
		return null;
	}

	@Override
	public WeightElogEntry GetVeryFirstWeightEntry(long appointmentIdentifier) {
		WeightDtoToDomainObjectConverter weightDtoConverter = WeightQueuryEnricherFactoryLocator.GetWeightQueryEnricherFactory()
				.GetWeightDtoToDomainObjectConverter();
		// Converts the very first stored weight entry, or returns null.
		WeightEntryDTO dto = dataAccessFactory.getWeightEntryDAO().GetVeryFirstWeightEntryQueryDTO();
		if (dto != null) {
			return weightDtoConverter.ConvertToWeightEntry(dto);
		}
		return null;
	}

	@Override
	public Steps GetPreviousStepEntryData(long appointmentIdentifier, IDateTime observationDateTime) {
		// Passes the DAO's previous step entry, possibly null, to the converter from the factory
		// locator.
		return DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDtoToDomainObjectConverter()
				.ConvertToStepModel(dataAccessFactory.getStepDAO().GetPreviousStepEntryWithObservationDateTimeQueryDTO(observationDateTime));
	}

	public void ClearCachedObjectsIfAny() {
	}

	@Override
	public String GetClassName() {
		return "DiabetesQueryEnricher";
	}

	@Override
	public IWDObjectList GetMealEntryListWithObservationDateTimeInUtcBetween(
			long appointmentId, IDateTime fromDateTimeInUtc,
			IDateTime toDateTimeInUtc) {
		return null;
	}

	@Override
	public String GetSmartCheckIdIfApplicable(int foodItemId, long appointmentId) {
		return null;
	}

}
