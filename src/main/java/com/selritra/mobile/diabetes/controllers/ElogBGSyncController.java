/*
 * Turns blood glucose readings downloaded from a meter into diabetes log entries, then uploads and
 * stores them together. SaveBgEntryFromMeter is called once per reading and appends each built
 * entry to the shared mSaveElogList. SaveAllElogs later walks that list, sends delta entries to
 * the server in groups of up to 50, writes each entry to the local database and posts
 * notifications for the last week of entries. OnDestory nulls every field, so it must be the last
 * call.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.feedback.algo.FeedbackHelper;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.DtoToDomainObjectConverter;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.ELOGEntryDAO;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELOGEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.BGMeterModel;
import com.selritra.mobile.diabetes.viewmodel.NonMedEntryReadingTypeList;

public class ElogBGSyncController {

	private IMobilePlatformFactory platformFactory = MobilePlatformFactoryLocator
			.GetMobilePlatformFactory();

	private DiabetesQueryEnricher queryEnricher = DiabetesQueuryEnricherFactoryLocator
			.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
	private IDiabetesNetRequestQueuer netRequestQueuer = (IDiabetesNetRequestQueuer) (platformFactory
			.GetNetworkTaskHandler().GetNetRequestQueuer());

	/**
	 * Shared between SaveBgEntryFromMeter, which appends, and SaveAllElogs and
	 * getElogEntryToNavigateToElogEntryView, which read it; SaveAllElogs does not clear it.
	 */
	public IWDObjectList mSaveElogList = platformFactory.CreateWDObjectList();

	/**
	 * Builds one entry with its blood glucose record and appends it to mSaveElogList unless the
	 * BloodGlucose constructor throws InvalidDataException, which returns null with nothing
	 * queued. A queued entry is returned only if its reading is recent, so a null result does not
	 * mean the entry was dropped.
	 */
	public DiabetesElogEntry SaveBgEntryFromMeter(BGMeterModel bgMeterModel,
			BGMeterLookUpDTO bgMeterLookUpDTO, int bgIndex) {

		IDateTime entryTime = platformFactory
				.CreateDateTime(bgMeterModel.mEntryTimeInMillies);

		int numBgCode = 0;
		DiabetesElogEntry elog = DiabetesElogEntryService
				.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(
						entryTime, 0, 1);

		// Create DM Elog entry , Blood Glucose and Associate bloodGlucose to Elog Entry
		DiabetesElogEntryService.updateTimeZoneInfoForElog(elog);

		IStringService stringService = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateStringService();
		// OneTouch meter times are shifted back by the entry's time zone offset.
		if (null != bgMeterLookUpDTO && null != bgMeterLookUpDTO.Name
				&& stringService.IsContains(bgMeterLookUpDTO.Name, "OneTouch")) {
			// The offset is in minutes, so it is scaled to milliseconds: an offset of 330
			// subtracts 330 * 60 * 1000 = 19,800,000 ms from the meter time.
			IDateTime observationDateTime = platformFactory
					.CreateDateTime(bgMeterModel.mEntryTimeInMillies
							- elog.GetTimeZoneOffsetInMinutes() * 60 * 1000L);

			elog.SetObservationDateTime(observationDateTime);
		} else {
			IDateTime observationDateTime = platformFactory
					.CreateDateTime(bgMeterModel.mEntryTimeInMillies);

			elog.SetObservationDateTime(observationDateTime);
		}

		// Create Blood Glucose
		IDateTime entryCreationTimeUTC = platformFactory.CreateDateTime();

		PatientLookUpDTO patientLookUpDTO = queryEnricher.GetPatient();

		String meterId = bgMeterLookUpDTO.MeterId;
		// Reading type is taken from the raw meter time, not from the adjusted observation time.
		int readingType = getReadingType(bgMeterModel.mEntryTimeInMillies,
				bgMeterLookUpDTO);
		double convertBgValue = bgMeterModel.mBgValue;
		BloodGlucose bloodGlucose;

		try {
			// Code 2 stores 600 and code 1 stores 20 as the glucose value, while
			// SetActualBloodGlucose keeps the meter's own reading; any other code keeps the
			// reading and leaves numBgCode at 0.
			if (bgMeterModel.mBgCode == 2) {
				convertBgValue = 600;
				numBgCode = 2;
			} else if (bgMeterModel.mBgCode == 1) {
				convertBgValue = 20;
				numBgCode = 1;
			}

			bloodGlucose = new BloodGlucose(patientLookUpDTO.PatientId,
					elog.GetObservationDateTime(), meterId, 1, elog
							.GetTimeZoneOffsetInMinutes(), elog.GetTimeZoneId(),
					readingType, convertBgValue,
					AppSupportResource.GetBgUnitId());
			bloodGlucose.SetActualBloodGlucose(bgMeterModel.mBgValue);
			bloodGlucose.SetBgCode((short) numBgCode);

			// Only the first matching rule sets a meter type, and a meter matching none leaves it
			// unset; the second and third rules match the same model id and differ only by the
			// configured unit.
			if (stringService.IsEqual(bgMeterLookUpDTO.ModelId, "Verio Flex")) {
				bloodGlucose.SetMeterType(4);
			} else if ((stringService.IsEqual(bgMeterLookUpDTO.ModelId,
					"Verio Reflect"))
					&& (stringService.IsEqual(AppSupportResource.GetBgUnit(),
							platformFactory.GetResourceProvider().GetString(
									"BG_UNIT_MG_PER_DL")))) {
				bloodGlucose.SetMeterType(6);
			} else if ((stringService.IsEqual(bgMeterLookUpDTO.ModelId,
					"Verio Reflect"))
					&& (stringService.IsEqual(AppSupportResource.GetBgUnit(),
							platformFactory.GetResourceProvider().GetString(
									"BG_UNIT_MMOL_PER_L")))) {
				bloodGlucose.SetMeterType(7);
			} else if (0 == stringService.CompareToIgnoreCase(
							bgMeterLookUpDTO.Name, "Nipro")) {
				bloodGlucose.SetMeterType(8);
			} else if (0 == stringService.CompareToIgnoreCase(
							bgMeterLookUpDTO.Name, "Roche")) {
				bloodGlucose.SetMeterType(9);
			} else if (0 == stringService.CompareToIgnoreCase(
							bgMeterLookUpDTO.Name, "Contour" + (char) 174)) {
				bloodGlucose.SetMeterType(13);
			} else if (0 == stringService.CompareToIgnoreCase(
							bgMeterLookUpDTO.ModelId, "Premier BLU")) {
				bloodGlucose.SetMeterType(14);
			}

			bloodGlucose.SetEntryDateTime(entryCreationTimeUTC);

			bloodGlucose
					.SetExternalEntryId(platformFactory.GetUUIDGenerator()
							.GetRandomUUID());

		} catch (InvalidDataException e) {
			return null;
		}

		elog.SetBloodGlucose(bloodGlucose);
		// End Create Blood Glucose

		// Complete DM Elog entry
		mSaveElogList.AddItem(elog);
		// The entry was queued above before this check, so older readings are still saved by
		// SaveAllElogs.
		if (isRecentBloodGlucose(bloodGlucose)) {
			return elog;
		} else {
			return null;
		}
	}

	/**
	 * count equals i + 1 until a flush, so with 120 entries the flushes happen at i = 49, 99 and
	 * 119, sending at most 50, 50 and 20 deltas. Recent-entry notifications are posted only after
	 * every entry has been stored.
	 */
	public void SaveAllElogs() {
		platformFactory.GetNotificationCenter().PostNotification(
				344,
				mSaveElogList);
		// DATA -: SEND ENTRIES IN BULK IN SUMMARY LIST
		IWDObjectList summaryList = platformFactory.CreateWDObjectList();
		int count = 1;
		for (int i = 0; i < mSaveElogList.Count(); i++) {

			DiabetesElogEntry elog = (DiabetesElogEntry) mSaveElogList
					.GetItem(i);
			// Create Events Based on new Delta Entry

			addDeltaEntryToList(elog, summaryList);

			// Tested before the count check so the final group is sent even when shorter than 50.
			if (i == (mSaveElogList.Count() - 1)) {
				if (summaryList.Count() > 0) {
					netRequestQueuer.SendBulkElogEntryToServer(summaryList);
					summaryList.RemoveAll();
				}
				count = 1;
			}
			if (count < 50) {
				count = count + 1;
			} else {
				if (summaryList.Count() > 0) {
					netRequestQueuer.SendBulkElogEntryToServer(summaryList);
					summaryList.RemoveAll();
				}
				count = 1;
			}

			// adding Elog To DB
			addElogToDb(elog, null);

		}
		notifyRecentElogs();
	}

	/**
	 * Loads stored entries from seven days ago, with the time of day dropped, up to now, and posts
	 * notification 335 for each with the entry under Elog_Data and rule ids 1, 16 and 13 under
	 * Rules_List; a null or empty result posts nothing.
	 */
	private void notifyRecentElogs() {
		ELOGEntryDAO elogEntryDao = DataAccessObjectFactoryLocator
				.getDataAccessObjectFactory().getELOGEntryDAO();
		IMobilePlatformFactory platFormFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
		IDateTime currentDateTime = platFormFactory.CreateDateTime();
		ICalendarAdapter calendarAdapter = platFormFactory.CreateCalendarAdapter(currentDateTime, "UTC", 0);
		calendarAdapter.AddDaysOfMonth(-7);
		IWDObjectList recentElogList = elogEntryDao.GetElogEntryListBetweenDateTimesQueryDTO(calendarAdapter.GetDateWithOutTime(), currentDateTime);
		DtoToDomainObjectConverter converter = DiabetesQueuryEnricherFactoryLocator
				.GetDiabetesQueryEnricherFactory()
				.GetDtoToDomainObjectConverter();
		if (recentElogList != null && recentElogList.Count() > 0) {
			for (int i = 0; i < recentElogList.Count(); i++) {
				DiabetesElogEntry elog = converter.ConvertToDiabetesElogEntry((ELOGEntryDTO) recentElogList.GetItem(i));
				IStringWDObjectDictionary elogQueueParamsDicnaory = platFormFactory.CreateStringWDObjectDictionary();
				IIntList actions = platFormFactory.CreateIntList();
				actions.AddItem(1);
				actions.AddItem(16);
				actions.AddItem(13);

				elogQueueParamsDicnaory.AddItem("Rules_List", actions);
				elogQueueParamsDicnaory.AddItem("Elog_Data", elog);
				platFormFactory.GetNotificationCenter().PostNotification(335, elogQueueParamsDicnaory);
			}
		}
	}

	/**
	 * Gives the most recently queued entry only if its reading is recent; an empty queue gives
	 * null.
	 */
	public DiabetesElogEntry getElogEntryToNavigateToElogEntryView() {
		if (mSaveElogList.Count() > 0) {
			DiabetesElogEntry elog = (DiabetesElogEntry) mSaveElogList
					.GetItem(mSaveElogList.Count() - 1);
			if (isRecentBloodGlucose(elog.GetBloodGlucose())) {
				return elog;
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Slabs up to 2 count as recent within 1800 seconds (30 minutes), higher slabs within 7200
	 * seconds (2 hours); a slab-3 reading 45 minutes old is recent, a slab-1 reading of that age
	 * is not.
	 */
	private boolean isRecentBloodGlucose(BloodGlucose bloodGlucose) {
		long differenceInSecondsNow = PlatformFactoryLocator
				.GetPlatformFactory().CreateDateTime()
				.GetDifferenceInSeconds(bloodGlucose.GetObservationDateTime());
		int bgSlabId = FeedbackHelper
				.GetBGSlabSectionIdForBloodGlucose(bloodGlucose);
		if ((bgSlabId <= 2)
				&& (differenceInSecondsNow <= 1800)) {
			return true;
		} else if ((bgSlabId > 2)
				&& (differenceInSecondsNow <= 7200)) {
			return true;
		}

		return false;
	}

	/**
	 * Meters whose name contains the matched text are read in UTC, others through an adapter given
	 * a null zone; the minute of the day picks the type, so 07:30 gives 450.
	 */
	private int getReadingType(long bgMeasuredTime,
			BGMeterLookUpDTO bgMeterLookUpDTO) {
		IDateTime bgMeasuredDateTime = platformFactory
				.CreateDateTime(bgMeasuredTime);
		ICalendarAdapter bgLocaltimeCalendarAdapter;

		IStringService stringService = MobilePlatformFactoryLocator
				.GetMobilePlatformFactory().CreateStringService();

		// OneTouch meter times are read as UTC.
		if (stringService.IsContains(bgMeterLookUpDTO.Name, "OneTouch")) {
			bgLocaltimeCalendarAdapter = platformFactory.CreateCalendarAdapter(
					bgMeasuredDateTime, "UTC", 0);
		} else {
			bgLocaltimeCalendarAdapter = platformFactory.CreateCalendarAdapter(
					bgMeasuredDateTime, null, 0);
		}

		NonMedEntryReadingTypeList readingTypeList = new NonMedEntryReadingTypeList();
		int readingType = readingTypeList
				.GetReadingTypeAsPerElogTime(bgLocaltimeCalendarAdapter
						.GetMinsOfTheDay());
		return readingType;
	}

  private void addElogToDb(DiabetesElogEntry elog,
			DiabetesElogEntry prev_elog) {
		queryEnricher.AddElogToDB(elog, prev_elog);
	}

	/**
	 * A DomainException leaves the entry out of the upload batch, though SaveAllElogs still stores
	 * it.
	 */
	private void addDeltaEntryToList(DiabetesElogEntry elog,
			IWDObjectList rt_list) {
		// Create Events Based on new Delta Entry
		try {
			DiabetesElogEntry deltaEntry = DiabetesElogEntryService
					.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elog);
			if (deltaEntry != null) {
				rt_list.AddItem(deltaEntry);
			}
		} catch (DomainException e) {

		}

	}

	// Releases the references held by this controller
	public void OnDestory() {

		// Any method called after this dereferences the nulled fields.
		netRequestQueuer = null;
		queryEnricher = null;
		mSaveElogList = null;
		platformFactory = null;
	}

}
