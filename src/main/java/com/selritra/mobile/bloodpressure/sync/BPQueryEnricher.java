/*
 * Serves blood pressure reads and writes for the mobile app from local storage. DAOs from the data
 * access object factory return DTOs, and the converter from the BP query enricher factory turns
 * them into domain entries and target tables. Writes go the other way: the domain-to-DTO converter
 * builds the DTO, a DAO transaction stores it, and the cached logbook day models that show the
 * changed entry are invalidated. The class also reports whether feedback messages and images have
 * been downloaded, lists viewed feedback keys and image categories, loads entries for charts and
 * deletes entries by id.
 */
package com.selritra.mobile.bloodpressure.sync;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BPTargetContainer;
import com.selritra.domain.bloodpressure.elog.BPValidationRange;
import com.selritra.domain.bloodpressure.elog.HRTargets;
import com.selritra.domain.bloodpressure.elog.SystolicBPTargetContainer;
import com.selritra.domain.bloodpressure.elog.datareader.IBPElogDataReader;
import com.selritra.domain.bloodpressure.elog.datareader.IBPTargetDataReader;
import com.selritra.domain.bloodpressure.elog.datareader.IBPValidationRangeDataReader;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.ELogBPEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.BloodPressureTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogBPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.ReadViewedBPFeedbackImageCategoryListQueryDTO;
import com.selritra.mobile.diabetes.sync.dtos.SystolicBPTargetLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;

public class BPQueryEnricher implements IBPElogDataReader,
        IBPTargetDataReader, IBPValidationRangeDataReader {

	private final IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator
	        .GetMobilePlatformFactory();
	private final DataAccessObjectFactory dataAccessObjectFactory = DataAccessObjectFactoryLocator
	        .getDataAccessObjectFactory();
	/**
	 * Fetched once at construction, so BPQueuryEnricherFactoryLocator must already hold a factory
	 * when this class is instantiated.
	 */
	private final BPDtoToDomainObjectConverter dtoToDomainConverter = BPQueuryEnricherFactoryLocator
	        .GetBPQueryEnricherFactory().GetBpDtoToDomainObjectConverter();

	/**
	 * A null id throws. If the DAO returns null for a given id, the converter turns that into
	 * null, and null is returned instead of an exception.
	 */
	@Override
	public BPElogEntry GetEntryForId( String bpEventId )
	        throws DomainObjectNotFoundException {

		if( bpEventId == null ) {
			throw new DomainObjectNotFoundException();
		}

		ELogBPEntryDTO dto = dataAccessObjectFactory.getELogBPEntryDAO()
		        .GetRecord( bpEventId );
		BPElogEntry eLogEntry = dtoToDomainConverter.ConvertToBPElogEntry( dto );

		return eLogEntry;
	}

	@Override
	public boolean IsHRFeedbackApplicable() {
		return AppSupportResource
		        .isFeatureEnabled( DiabetesFeatureIds.HF_HEART_RATE );
	}
	
	@Override
	public String GetClassName() {
		return "BPQueryEnricher";
	}

	@Override
	public BPTargetContainer GetBPTargetContainer(long patientId) {
		// Reads the whole lookup, passing a null key and false.
		BloodPressureTargetLookUpDTO bloodPressureTargetLookUpDTO = dataAccessObjectFactory
		.getBloodPressureTargetLookUpDAO().Read(null,false);
		BPTargetContainer bpTargetContainer = dtoToDomainConverter.
				ConvertToBPTargetContainer(bloodPressureTargetLookUpDTO);
		return bpTargetContainer;
	}
	
	@Override
	public SystolicBPTargetContainer GetSystolicBpTargetContainer(long patientId) {
		// Unlike the other lookups, this read passes the key from the security information lookup
		// DAO together with true.
		String mobileSKey = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().
				getSecurityInformationLookUpDAO().GetMobileSKey();
		SystolicBPTargetLookUpDTO systolicBPTargetLookUpDTO = dataAccessObjectFactory
		.getSystolicBPTargetLookUpDAO().Read(mobileSKey,true);
		SystolicBPTargetContainer systolicBPTargetContainer = dtoToDomainConverter.
				ConvertToSystolicBPTargetContainer(systolicBPTargetLookUpDTO);
		return systolicBPTargetContainer;
	}

	@Override
	public HRTargets GetHRTargets(long patientId) {
		IWDObjectList  heartRateTargetListLookUp = dataAccessObjectFactory
				.getHeartRateTargetListLookUpDAO().Read(null,false);
		HRTargets hrTargets = dtoToDomainConverter.ConvertToHRTargets(
				heartRateTargetListLookUp);
		return hrTargets;
	}

	@Override
	public BPValidationRange GetBPValidationRange(long patientId) {
		// The bounds are fixed and built anew on each call, so every patient gets the same range.
		BPValidationRange bpValidationRange = new BPValidationRange( 300, 20,
		        200, 20 );
		return bpValidationRange;
	}

	/**
	 * Stores the entry through UpdateRecord inside its own transaction, then invalidates the
	 * cached logbook days the entry touches. oldBpElogEntry is read only for edits and must then
	 * be non-null; for new entries it may be null.
	 */
	public void AddBPElogEntryToDB(BPElogEntry bpElogEntry, BPElogEntry oldBpElogEntry){
		ELogBPEntryDAO eLogBPEntryDAO = dataAccessObjectFactory.getELogBPEntryDAO();
		ELogBPEntryDTO eLogBPEntryDTO = BPQueuryEnricherFactoryLocator.GetBPQueryEnricherFactory()
	    .GetBpDomainToDtoObjectConverter().ConvertToBPEntryDTO(bpElogEntry);
		eLogBPEntryDAO.StartTransaction();
		eLogBPEntryDAO.UpdateRecord(eLogBPEntryDTO);
		eLogBPEntryDAO.CommitTransaction();
		// The cache is reached through the locator rather than the field. A null model for a day
		// means that day is not cached, and it is skipped.
		LogBookModelCollection logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getElogCache().GetLogBookModelCollection();
		
		IFormatDataType formatDataType = mobilePlatformFactory
				.CreateFormatDataType();
		// The new day key is the new entry's local date, formatted in its own time zone and
		// reparsed as UTC midnight, the key of the logbook day the user sees.
		IDateTime newObservationDateTime = formatDataType.FormatStringToDateTime(formatDataType.FormatDateTime(
				bpElogEntry.GetObservationDateTime(), "MM/dd/yyyy", bpElogEntry.GetTimeZoneId(),
				bpElogEntry.GetTimeZoneOffsetInMinutes()), "MM/dd/yyyy", "UTC", 0);
		// An edit can move the entry to another day, so both the old and the new day are
		// invalidated. For example, an entry moved from one evening to the next morning touches
		// two cached days, while a same-day edit touches one.
		if(bpElogEntry.IsEditEntry()){
			String formattedStringOfDateTime = formatDataType
					.FormatDateTime(oldBpElogEntry.GetObservationDateTime(),"MM/dd/yyyy",oldBpElogEntry.GetTimeZoneId(),oldBpElogEntry.GetTimeZoneOffsetInMinutes());
			IDateTime oldObservationDate = formatDataType
					.FormatStringToDateTime(formattedStringOfDateTime,
							"MM/dd/yyyy", "UTC", 0);
			LogBookModel logBookModelForOldObservationDate = logBookModelCollection.GetLogBookModel(oldObservationDate);
			if (logBookModelForOldObservationDate != null) {
				logBookModelForOldObservationDate.Invalidate();
			}

			LogBookModel logBookModelForNewObservationDate = logBookModelCollection
					.GetLogBookModel(newObservationDateTime);

			// Skipped when Compare returns true for the two day keys, because that model was
			// already invalidated as the old day.
			if (logBookModelForNewObservationDate != null
					&& !oldObservationDate.Compare(newObservationDateTime)) {

				logBookModelForNewObservationDate.Invalidate();
			}
			
		}else{
			LogBookModel logBookModelForNewObservationDate = logBookModelCollection
					.GetLogBookModel(newObservationDateTime);

			if (logBookModelForNewObservationDate != null) {

				logBookModelForNewObservationDate.Invalidate();
			}
			
		}
	}
	
	/**
	 * Passes the DAO's list through unchanged.
	 */
	public IWDObjectList ReadViewedBPFeedbackMessageKeys(){
		IWDObjectList viewedBPFeedbackMessageKeyListQueryDTOs = dataAccessObjectFactory.
				getBPFeedbackMessageResponseUnitDAO().ReadViewedBPFeedbackMessageKeyListQueryDTO();
		return viewedBPFeedbackMessageKeyListQueryDTOs;
	}
	
	/**
	 * True only when the DAO returns a non-null list with at least one record; null and empty both
	 * count as not downloaded.
	 */
	public boolean IsBPFeedbackMessageDataDownloaded(){
		IWDObjectList listOfBpFeedbackMessageResponseUnitDTO = dataAccessObjectFactory.
				getBPFeedbackMessageResponseUnitDAO().GetAllRecords();
		return listOfBpFeedbackMessageResponseUnitDTO != null &&
				listOfBpFeedbackMessageResponseUnitDTO.Count() > 0 ? 
						true : false;
	}
	
	public boolean IsBpFeedbackImagesDataDownloaded(){
		IWDObjectList bpFeedbackImagesList = dataAccessObjectFactory.
				getBPFeedbackImageResponseUnitDAO().GetAllRecords();
		return bpFeedbackImagesList != null &&
				bpFeedbackImagesList.Count() > 0 ? 
						true : false;
	}
	
	/**
	 * A null DAO result gives an empty string list rather than null. Names keep the DAO's order,
	 * and duplicates are kept.
	 */
	public IStringList ReadViewedBPImageCategoryNames(){
		IWDObjectList listOfResponseUnitDTO = dataAccessObjectFactory.getBPFeedbackImageResponseUnitDAO()
				.ReadViewedBPFeedbackImageCategoryListQueryDTO();
		IStringList categoryNames = mobilePlatformFactory.CreateStringList();
		if (listOfResponseUnitDTO != null) {
			for (int i = 0; i < listOfResponseUnitDTO.Count(); i++) {
				ReadViewedBPFeedbackImageCategoryListQueryDTO bpFeedbackImageCategoryListQueryDTO = (ReadViewedBPFeedbackImageCategoryListQueryDTO) listOfResponseUnitDTO
				        .GetItem( i );
				categoryNames.AddItem( bpFeedbackImageCategoryListQueryDTO.CategoryName);
			}
		}
		return categoryNames;
	}

	
	/**
	 * 46800000 ms is 13 × 3,600,000 and 39600000 ms is 11 × 3,600,000, so a one-day range of
	 * 86,400,000 ms becomes a query span of 172,800,000 ms.
	 */
	public IWDObjectList LoadBPEntriesForCharts(IDateTime startDate, IDateTime endDate) {
		// Widen the query range by 13 hours before the start and 11 hours after the end
		IDateTime startDateTime = mobilePlatformFactory.CreateDateTime(
				startDate.GetTimeInMilliseconds()
						- 46800000L);
		IDateTime endDateTime = mobilePlatformFactory.CreateDateTime(
				endDate.GetTimeInMilliseconds()
						+ 39600000L);

		IWDObjectList bpEntries = DataAccessObjectFactoryLocator
		        .getDataAccessObjectFactory().getBPEntryDAO()
				.GetBPEntryListBetweenDateTimesQueryDTO(startDateTime, endDateTime);
		if(bpEntries==null)
		{
			return null;
		}
		return bpEntries;
	}
	
	/**
	 * A null or empty list does nothing, not even starting a transaction. Otherwise all deletions
	 * run between one StartTransaction and one CommitTransaction.
	 */
	public void DeleteBPElogsWithIds( IStringList bpEntryIds ){
		if(bpEntryIds!=null&&bpEntryIds.Count()>0)
		{
			dataAccessObjectFactory.getELogBPEntryDAO().StartTransaction();
			for(int i=0;i<bpEntryIds.Count();i++)
			{
				
				dataAccessObjectFactory.getELogBPEntryDAO().DeleteELogBPEntryById(bpEntryIds.GetItem(i));
				
			}
			dataAccessObjectFactory.getELogBPEntryDAO().CommitTransaction();
			
		}
	}
	
}
