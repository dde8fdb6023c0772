/*
 * Turns sync DTOs read from storage back into domain objects: a full blood pressure logbook entry
 * with its reading, coded notes and free-text note, plus the lookup tables for blood pressure
 * slabs, systolic zones and heart-rate zones. ConvertToBPElogEntry drives the entry path and hands
 * each part to the public per-part converters. Those converters rebuild date-times through the
 * platform factory and yield null on null input or when a domain constructor rejects the data. The
 * target converters walk nested DTO lists in order and add one domain object per item.
 */
package com.selritra.mobile.bloodpressure.sync;

import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.bloodpressure.elog.BPSlab;
import com.selritra.domain.bloodpressure.elog.BPTargetContainer;
import com.selritra.domain.bloodpressure.elog.BPTargets;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.HRTargets;
import com.selritra.domain.bloodpressure.elog.HRZone;
import com.selritra.domain.bloodpressure.elog.SystolicBPTargetContainer;
import com.selritra.domain.bloodpressure.elog.SystolicBPTargets;
import com.selritra.domain.bloodpressure.elog.SystolicBPZone;
import com.selritra.domain.diabetes.elog.FreeTextNote;
import com.selritra.domain.diabetes.elog.Note;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPCommentEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPCommentEntryFreeTextDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.BPTargetsDTO;
import com.selritra.mobile.diabetes.sync.dtos.BloodPressureSlabDTO;
import com.selritra.mobile.diabetes.sync.dtos.BloodPressureTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.BloodPressureTypeDTO;
import com.selritra.mobile.diabetes.sync.dtos.ELogBPEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.HeartRateTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SystolicBPTargetLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.SystolicBPZoneDTO;

public class BPDtoToDomainObjectConverter
{

	/**
	 * Supplies the entity lists and IDateTime instances that the converters build; one instance is
	 * shared by all methods of a converter.
	 */
	private final IPlatformFactory				platformFactory			= PlatformFactoryLocator
																				.GetPlatformFactory();
	private final IMobilePlatformFactory		mobilePlatformFactory	= MobilePlatformFactoryLocator
																				.GetMobilePlatformFactory();

	/**
	 * A null DTO gives null. Otherwise an entry is always returned, even when its reading fails to
	 * convert, in which case SetBloodPressure receives null.
	 */
	public BPElogEntry ConvertToBPElogEntry( ELogBPEntryDTO elogBPEntryDTO )
	{
		if( elogBPEntryDTO == null )
		{
			return null;
		}
		BPElogEntry elogEntry = new BPElogEntry( elogBPEntryDTO.EntryId );

		BloodPressure bp = ConvertToBloodPressure( elogBPEntryDTO.BPEntry );
		elogEntry.SetBloodPressure( bp );
		IWDObjectList bpNotesListDTO = elogBPEntryDTO.BPCommentEntry;

		// Created even when the DTO has no notes, so the entry always gets a list; it is empty
		// when BPCommentEntry is null or every note fails to convert.
		IEntityList bpNotesList = platformFactory.CreateEntityList();
		if( bpNotesListDTO != null )
		{
			for( int i = 0; i < bpNotesListDTO.Count(); i++ )
			{
				BPCommentEntryDTO bpNotesEntryDTO = (BPCommentEntryDTO) bpNotesListDTO
						.GetItem( i );
				Note note = ConvertToBPNote( bpNotesEntryDTO );
				// Notes the converter rejects are dropped, so the result can hold fewer notes than
				// the DTO; for example, three DTO notes with one invalid give a list of two.
				if( note != null )
				{
					bpNotesList.AddItem( note );
				}
			}
		}
		elogEntry.SetNotesList( bpNotesList );

		BPCommentEntryFreeTextDTO bpFreeTextNotesEntryDTO = elogBPEntryDTO.BPCommentEntryFreeText;
		FreeTextNote freeTextNote = ConvertToBPFreeTextNote( bpFreeTextNotesEntryDTO );
		elogEntry.SetFreeTextComment( freeTextNote );
		// Called last, once the reading, notes and free text are all attached to the entry.
		elogEntry.PopulateCachedObjects();
		return elogEntry;
	}

	/**
	 * Returns null for null input or when BloodPressure rejects the values with
	 * InvalidDataException. The DTO must carry ObservationDateTime, which is read without a check.
	 */
	public BloodPressure ConvertToBloodPressure( BPEntryDTO bpEntryDTO )
	{
		if( bpEntryDTO == null )
		{
			return null;
		}
		BloodPressure bloodPressure = null;

		int systolic = bpEntryDTO.SystolicValue;
		int diastolic = bpEntryDTO.DiastolicValue;
		int meausurement = bpEntryDTO.MeasurementSourceID;
		int heartRate = bpEntryDTO.HeartRateValue;
		DateTimeInfoDTO dateTimeInfo = bpEntryDTO.ObservationDateTime;
		IDateTime observationDateTime = platformFactory
				.CreateDateTime( dateTimeInfo.UnixTimeStampInMillis );
		IDateTime entryDateTime = platformFactory
				.CreateDateTime( bpEntryDTO.EntryDateTime );
		int observationStatus = bpEntryDTO.ObservationStatus;
		int entrySourceType = bpEntryDTO.EntrySourceId;
		String timeZoneId = dateTimeInfo.OlsonId;
		int timeZoneOffsetInMins = dateTimeInfo.TimeZoneOffsetInMins;
		String userId = bpEntryDTO.CreatedBy;
		long patientId = bpEntryDTO.PatientId;

		try
		{
			// Built with entry id 0; the stored id from the DTO is applied by SetEntryId at the
			// end. The setters then reapply the reading values the constructor already received.
			bloodPressure = new BloodPressure( 0, observationDateTime, userId,
					entrySourceType, timeZoneOffsetInMins, timeZoneId,
					meausurement, systolic, diastolic, heartRate );
			bloodPressure.SetSystolic( systolic );
			bloodPressure.SetDiastolic( diastolic );
			bloodPressure.SetMeasurementType( meausurement );
			bloodPressure.SetHeartRate( heartRate );
			bloodPressure.SetEntryDateTime( entryDateTime );
			bloodPressure.SetStatus( observationStatus );
			bloodPressure.SetPatientId( patientId );
			// Only the value 1 counts as shown; 0 and any other number read as false.
			boolean isFeedbackShown = bpEntryDTO.IsFeedbackShown == 1 ? true
					: false;
			bloodPressure.SetFeedbackShown( isFeedbackShown );
			bloodPressure.SetMeterType( bpEntryDTO.MeterType );
			bloodPressure.SetEntryId( bpEntryDTO.EntryId );

		}
		catch( InvalidDataException ex )
		{
			return null;
		}

		return bloodPressure;

	}

	/**
	 * Unlike the other part converters, this one swallows InvalidDataException. If the constructor
	 * throws, the note stays null and null is returned, the same result a caller gets for a null
	 * DTO.
	 */
	public FreeTextNote ConvertToBPFreeTextNote( BPCommentEntryFreeTextDTO elogNotesDTO )
	{
		if( elogNotesDTO == null )
		{
			return null;
		}
		FreeTextNote elogFreeTextNote = null;

		String comment = elogNotesDTO.CommentEntryFreeText;
		DateTimeInfoDTO dateTimeInfo = elogNotesDTO.ObservationDateTime;
		IDateTime observationDateTime = platformFactory
				.CreateDateTime( dateTimeInfo.UnixTimeStampInMillis );
		IDateTime entryDateTime = platformFactory
				.CreateDateTime( elogNotesDTO.EntryDateTime );
		int activityId = elogNotesDTO.ActivityTypeId;
		int observationStatus = elogNotesDTO.ObservationStatus;
		int entrySourceType = elogNotesDTO.EntrySourceId;
		String timeZoneId = dateTimeInfo.OlsonId;
		int timeZoneOffsetInMins = dateTimeInfo.TimeZoneOffsetInMins;
		String userId = elogNotesDTO.CreatedBy;
		long patientId = elogNotesDTO.PatientId;
		try
		{
			// Constructed with id 0 and the DTO's activity type and text; SetEntryId then applies
			// the stored id.
			elogFreeTextNote = new FreeTextNote( 0, observationDateTime, userId,
					entrySourceType, timeZoneOffsetInMins, timeZoneId,
					activityId, 23, comment );
			elogFreeTextNote.SetEntryDateTime( entryDateTime );
			elogFreeTextNote.SetStatus( observationStatus );
			elogFreeTextNote.SetPatientId( patientId );
			elogFreeTextNote.SetEntryId( elogNotesDTO.EntryId );
		}
		catch( InvalidDataException ex )
		{
		}
		return elogFreeTextNote;
	}

	/**
	 * Maps one coded note: CommentId goes to the Note constructor as its last argument, while
	 * EntryId is applied afterwards through SetEntryId.
	 */
	public Note ConvertToBPNote( BPCommentEntryDTO elogNotesDTO )
	{
		if( elogNotesDTO == null )
		{
			return null;
		}
		Note elogNote = null;

		int commentId = elogNotesDTO.CommentId;
		DateTimeInfoDTO dateTimeInfo = elogNotesDTO.ObservationDateTime;
		IDateTime observationDateTime = platformFactory
				.CreateDateTime( dateTimeInfo.UnixTimeStampInMillis );
		IDateTime entryDateTime = platformFactory
				.CreateDateTime( elogNotesDTO.EntryDateTime );
		int activityId = elogNotesDTO.ActivityTypeId;
		int observationStatus = elogNotesDTO.ObservationStatus;
		int entrySourceType = elogNotesDTO.EntrySourceId;
		String timeZoneId = dateTimeInfo.OlsonId;
		int timeZoneOffsetInMins = dateTimeInfo.TimeZoneOffsetInMins;
		String userId = elogNotesDTO.CreatedBy;
		long patientId = elogNotesDTO.PatientId;

		try
		{
			elogNote = new Note( 0, observationDateTime, userId,
					entrySourceType, timeZoneOffsetInMins, timeZoneId,
					activityId, commentId );
			elogNote.SetEntryDateTime( entryDateTime );
			elogNote.SetStatus( observationStatus );
			elogNote.SetPatientId( patientId );
			elogNote.SetEntryId( elogNotesDTO.EntryId );
		}
		catch( InvalidDataException ex )
		{
			// A rejected note yields null, which ConvertToBPElogEntry skips when building the
			// notes list.
			return null;
		}
		return elogNote;
	}

	/**
	 * Produces one BPTargets per blood pressure type, each holding that type's slabs in list
	 * order; for example, two types with 3 and 4 slabs give a container of two targets holding 7
	 * slabs in all. BloodPressureTypeList and each type's BloodPressureSlabs are read without null
	 * checks, so both must be present.
	 */
	public BPTargetContainer ConvertToBPTargetContainer(
			BloodPressureTargetLookUpDTO lookUpDto )
	{
		if( lookUpDto == null )
		{
			return null;
		}
		BPTargetContainer bpTargetContainer = new BPTargetContainer();
		for( int i = 0; i < lookUpDto.BloodPressureTypeList.Count(); i++ )
		{
			BloodPressureTypeDTO bpTypeDto = (BloodPressureTypeDTO) lookUpDto.BloodPressureTypeList
					.GetItem( i );
			BPTargets bpTargets = createBPTargets(
					bpTypeDto.BloodPressureTypeId );
			for( int k = 0; k < bpTypeDto.BloodPressureSlabs.Count(); k++ )
			{
				BloodPressureSlabDTO slabDto = (BloodPressureSlabDTO) bpTypeDto.BloodPressureSlabs
						.GetItem( k );
				BPSlab bpSlab = createBPSlab( slabDto.BPUpperLimit,
						slabDto.BPLowerLimit, slabDto.CategoryId );
				bpTargets.AddSlab( bpSlab );
			}

			bpTargetContainer.AddBpTargets( bpTargets );
		}

		return bpTargetContainer;
	}

	private BPTargets createBPTargets( int bpType )
	{
		BPTargets bpTarget = new BPTargets();
		bpTarget.SeBPType( bpType );
		return bpTarget;
	}

	/**
	 * Arguments follow the BPSlab constructor order: upper limit, lower limit, category.
	 */
	private BPSlab createBPSlab( int upperLimit, int lowerLimit, int categoryId )
	{
		BPSlab bpSlab = new BPSlab( upperLimit, lowerLimit, categoryId );
		return bpSlab;
	}

	/**
	 * Same shape as the blood pressure container: each BPTargetsDTO becomes a SystolicBPTargets
	 * keyed by BPTargetID and filled with its zones in order. BPTargets and each BPZones list must
	 * be non-null.
	 */
	public SystolicBPTargetContainer ConvertToSystolicBPTargetContainer(
			SystolicBPTargetLookUpDTO lookUpDto )
	{
		if( lookUpDto == null )
		{
			return null;
		}
		SystolicBPTargetContainer systolicBPTargetContainer = new SystolicBPTargetContainer();
		for( int i = 0; i < lookUpDto.BPTargets.Count(); i++ )
		{
			BPTargetsDTO bpTargets = (BPTargetsDTO) lookUpDto.BPTargets
					.GetItem( i );
			SystolicBPTargets systolicBPTargets = createSystolicBPTargets(
					bpTargets.BPTargetID );

			for( int k = 0; k < bpTargets.BPZones.Count(); k++ )
			{
				SystolicBPZoneDTO systolicBPZoneDto = (SystolicBPZoneDTO) bpTargets.BPZones
						.GetItem( k );
				// MaximumBPValue is passed first and MinimumBPValue second, matching the
				// upper-then-lower parameter order of createSystolicBPZone.
				SystolicBPZone systolicBPZone = createSystolicBPZone(
						systolicBPZoneDto.MaximumBPValue,
						systolicBPZoneDto.MinimumBPValue,
						systolicBPZoneDto.BPZoneID );
				systolicBPTargets.AddSystolicBPZone( systolicBPZone );
			}

			systolicBPTargetContainer.AddSystolicBPTargets( systolicBPTargets );
		}
		return systolicBPTargetContainer;
	}

	private SystolicBPTargets createSystolicBPTargets( int bpTargetId )
	{
		SystolicBPTargets systolicBPTargets = new SystolicBPTargets();
		systolicBPTargets.SetBpTarget( bpTargetId );
		return systolicBPTargets;
	}

	private SystolicBPZone createSystolicBPZone( int upperLimit, int lowerlimit,
			int categoryId )
	{
		SystolicBPZone systolicBPZone = new SystolicBPZone( upperLimit,
				lowerlimit, categoryId );
		return systolicBPZone;
	}

	/**
	 * Works on a flat list: each HeartRateTargetLookUpDTO becomes one HRZone. An empty list gives
	 * an HRTargets with no zones, and a null list gives null.
	 */
	public HRTargets ConvertToHRTargets( IWDObjectList heartRateTargetszoneList )
	{
		if( heartRateTargetszoneList == null )
		{
			return null;
		}
		HRTargets hrTargets = new HRTargets();
		for( int i = 0; i < heartRateTargetszoneList.Count(); i++ )
		{
			HeartRateTargetLookUpDTO hrDto = (HeartRateTargetLookUpDTO) heartRateTargetszoneList
					.GetItem( i );
			// The order here is minimum then maximum, the reverse of the slab and systolic zone
			// helpers, which take the upper bound first.
			HRZone hrZone = createHRZone( hrDto.MinimumRate, hrDto.MaximumRate,
					hrDto.ID );
			hrTargets.AddHRZone( hrZone );
		}
		return hrTargets;
	}

	private HRZone createHRZone( int minimumHr, int maximumHr, int hrZoneId )
	{
		HRZone hrZone = new HRZone( minimumHr, maximumHr, hrZoneId );
		return hrZone;
	}

}
