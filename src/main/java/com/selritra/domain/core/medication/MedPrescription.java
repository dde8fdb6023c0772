/*
 * Holds one medication prescription: the medication, its list of doses, a frequency, lifecycle
 * dates, two status codes and refill settings, plus a Miscellaneous holder that supplies account
 * folder, product type, language and country for localized error text. Doses enter through
 * AddDoseItem, which checks validatable doses against the current frequency type, so setting the
 * frequency before adding doses changes which check applies. Validate later rechecks the whole
 * prescription and signals failure with DomainException subtypes. CompareEntity and
 * DeepCloneEntity override the CloneableEntity members to give field-by-field equality and deep
 * copies.
 */
package com.selritra.domain.core.medication;

import com.selritra.domain.core.medication.validation.MedPrescriptionValidation;
import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.WDObjectFamilyComparator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.DomainObjectNotFoundException;

public class MedPrescription extends CloneableEntity {
	protected String															prescriptionGuid							= null;
	protected long																prescriptionId;
	protected Medication													medication											= null;
	protected InsulinOnBoard											insulinOnBoard;
	/**
	 * Each instance starts with its own empty dose list from the platform factory, and
	 * SetDoseItemList can swap it out.
	 */
	protected IEntityList													doseList											= PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
	/**
	 * Used only by Validate, to fetch the localized message for a missing frequency or missing
	 * dose.
	 */
	private IResourceProvider											resourceProvider		= PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
	protected Frequency														frequency											= null;
	protected IDateTime														createdDateTime								= null;
	protected IDateTime														startDate											= null;
	protected IDateTime														disContinuedDate;
	protected int																	DiscontinuedReasonID;
	protected String															RowVersionID;
	protected String															note													= null;
	/**
	 * Defaults to 1 (active), while validationStatus defaults to 2 (not validated).
	 */
	protected int																	prescriptionStatus						= STATUS_ACTIVE;
	protected int																	validationStatus							= STATUS_NOT_VALIDATED;
	protected String															DiscontinuedReason				= null;
	protected long																providerUniqueID					= 0;
	protected int																	takenReasonId							= 0;
	protected String															takenReasonText						= null;

	protected IDateTime														refillDateTime;
	/**
	 * Stored as an int; IsRefillReminderOn treats only the value 1 as on.
	 */
	protected int																	isRefillReminderOn;

	protected Miscellaneous												miscellaneous;

	public static final String										CLASS_NAME								= "MedPrescription";

	/**
	 * The status constants come in aliased pairs that share a value: 1 is both active and
	 * validated, 2 is both not validated and on hold, 3 is both discontinued and rejected. A
	 * stored value therefore cannot tell the two names of a pair apart.
	 */
	public static final int												STATUS_ACTIVE							= 1;
	public static final int												STATUS_VALIDATED					= STATUS_ACTIVE;

	public static final int												STATUS_NOT_VALIDATED			= 2;
	public static final int												STATUS_ONHOLD							= STATUS_NOT_VALIDATED;

	public static final int												STATUS_DISCONTINUE				= 3;
	public static final int												STATUS_REJECTED						= STATUS_DISCONTINUE;
	public static final int												STATUS_NOT_APPLICABLE			= 4;

	public String GetPrescriptionGuid() {
		return prescriptionGuid;
	}

	public void SetPrescriptionGuid(String prescriptionGuid) {
		this.prescriptionGuid = prescriptionGuid;
	}

	public long GetPrescriptionId() {
		return prescriptionId;
	}

	public void SetPrescriptionId(long prescriptionId) {
		this.prescriptionId = prescriptionId;
	}

	public Medication GetMedication() {
		return medication;
	}

	public void SetMedication(Medication m) {
		medication = m;
	}

	public InsulinOnBoard GetInsulinOnBoard() {
		return insulinOnBoard;
	}

	public void SetInsulinOnBoard(InsulinOnBoard insulinOnBoard) {
		this.insulinOnBoard = insulinOnBoard;
	}

	public IDateTime GetCreatedDateTime() {
		return createdDateTime;
	}

	public void SetCreatedDateTime(IDateTime creationDate) {
		this.createdDateTime = creationDate;
	}

	public IDateTime GetStartDate() {
		return startDate;
	}

	public void SetStartDate(IDateTime startDate) {
		this.startDate = startDate;
	}

	public IDateTime GetDisContinuedDate() {
		return disContinuedDate;
	}

	public void SetDisContinuedDate(IDateTime val) {
		disContinuedDate = val;
	}

	public int GetDiscontinuedReasonID() {
		return DiscontinuedReasonID;
	}

	public void SetDiscontinuedReasonID(int val) {
		DiscontinuedReasonID = val;
	}

	public String GetRowVersionID() {
		return RowVersionID;
	}

	public void SetRowVersionID(String val) {
		RowVersionID = val;
	}

	/**
	 * Casts the list item to Dose without a check, so a non-Dose item in the list fails here with
	 * ClassCastException.
	 */
	public Dose GetDoseItem(int doseIndex) {
		return (Dose) doseList.GetItem(doseIndex);
	}

	/**
	 * Scans the list in order and returns the first dose whose admin time matches, or null if none
	 * does; with duplicate admin times, the later doses are never returned.
	 */
	public Dose GetDoseItemByPrescriptionAdminTime(int prescriptionAdminTime) {
		for (int i = 0; i < doseList.Count(); i++)
			if (((Dose) doseList.GetItem(i)).GetPrescriptionAdminTime() == prescriptionAdminTime)
				return (Dose) doseList.GetItem(i);
		return null;
	}

	public void RemoveDoseItem(int doseIndex) {
		doseList.Remove(doseIndex);
	}

	/**
	 * Replaces the list as given, without the per-dose checks that AddDoseItem runs; Validate
	 * still checks these doses later.
	 */
	public void SetDoseItemList(IEntityList doseList) {
		this.doseList = doseList;
	}

	/**
	 * @param miscellaneous
	 *          the miscellaneous to set
	 */
	public void SetMiscellaneous(Miscellaneous miscellaneous) {
		this.miscellaneous = miscellaneous;
	}

	/**
	 * @return the miscellaneous
	 */
	public Miscellaneous GetMiscellaneous() {
		return miscellaneous;
	}

	public void AddDoseItem(Dose item) throws DomainException {
		// frequency type 5 is used when no frequency is set
		int frequencyType = 5;

		// A dose added while frequency is null is checked against type 5, not against the type set
		// afterwards; Validate rechecks it with the real type.
		if (null == frequency)
			frequencyType = 5;
		else
			frequencyType = frequency.GetType();

		// dose type 1 is a validatable dose
		if (item.GetDoseType() == 1)
			((ValidatableDose) item).ValidateDoseValue(frequencyType);
		// If ValidateDoseValue throws, the method exits before this line, so a rejected dose never
		// enters the list.
		doseList.AddItem(item);
	}

	public IEntityList GetDoseList() {
		return doseList;
	}

	public int GetDoseItemCount() {
		return doseList.Count();
	}

	public Frequency GetFrequency() {
		return frequency;
	}

	public void SetFrequency(Frequency frequency) {
		this.frequency = frequency;
	}

	public int GetPrescriptionStatus() {
		return prescriptionStatus;
	}

	public void SetPrescriptionStatus(int prescriptionStatus) {
		this.prescriptionStatus = prescriptionStatus;
	}

	public int GetValidationStatus() {
		return validationStatus;
	}

	public void SetValidationStatus(int validationStatus) {
		this.validationStatus = validationStatus;
	}

	public String GetDiscontinuedReason() {
		return DiscontinuedReason;
	}

	public void SetDiscontinuedReason(String discontinuedReason) {
		DiscontinuedReason = discontinuedReason;
	}

	public long GetProviderUniqueID() {
		return providerUniqueID;
	}

	public void SetProviderUniqueID(long providerUniqueID) {
		this.providerUniqueID = providerUniqueID;
	}

	public int GetTakenReasonId() {
		return takenReasonId;
	}

	public void SetTakenReasonId(int takenReasonId) {
		this.takenReasonId = takenReasonId;
	}

	public String GetTakenReasonText() {
		return takenReasonText;
	}

	public void SetTakenReasonText(String takenReasonText) {
		this.takenReasonText = takenReasonText;
	}

	public IDateTime GetRefillDateTime() {
		return refillDateTime;
	}

	public void SetRefillDateTime(IDateTime refillDateTime) {
		this.refillDateTime = refillDateTime;
	}

	/**
	 * Only the exact value 1 counts as on; 0, 2 or any other value reads as off.
	 */
	public boolean IsRefillReminderOn() {
		return isRefillReminderOn == 1 ? true : false;
	}

	public void SetIsRefillReminderOn(int val) {
		isRefillReminderOn = val;
	}

	public String GetNote() {
		return note;
	}

	public void SetNote(String note) {
		this.note = note;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		boolean isEqual = false;
		// The runtime type check guards the cast below, so an entity of another type yields false
		// rather than a ClassCastException.
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(entity, this)) {
			isEqual = Compare(this, (MedPrescription) entity);
		}
		return isEqual;
	}

	/**
	 * Checks fields one at a time and returns false at the first mismatch. insulinOnBoard, the
	 * taken-reason fields and miscellaneous take no part in the comparison.
	 */
	protected boolean Compare(MedPrescription obj1, MedPrescription obj2) {

		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

		if (WDObjectFamilyComparator.CompareDateTime(obj2.createdDateTime, obj1.createdDateTime) == false)
			return false;

		if (WDObjectFamilyComparator.CompareDateTime(obj2.disContinuedDate, obj1.disContinuedDate) == false)
			return false;

		if (obj2.DiscontinuedReasonID != obj1.DiscontinuedReasonID)
			return false;

		if (stringService.IsEqual(obj2.DiscontinuedReason, obj1.DiscontinuedReason) == false)
			return false;

		if (stringService.IsEqual(obj2.RowVersionID, obj1.RowVersionID) == false)
			return false;

		// Doses are compared as whole lists through the comparator, which also covers the dose
		// type and values each dose carries.
		if (WDObjectFamilyComparator.CompareEntityList(obj2.doseList, obj1.doseList) == false)
			return false;

		if (WDObjectFamilyComparator.CompareEntities(obj2.frequency, obj1.frequency) == false)
			return false;

		// Medication is matched first by nullness, and when one side has a medication and the
		// other does not, the block is skipped and the method returns false. When both are set,
		// only GetMedId is compared, so two medications that share medId 7 but differ in name
		// still pass.
		if ((obj2.medication == null) == (obj1.medication == null)) {
			if (obj2.medication != null && obj2.medication.GetMedId() != obj1.medication.GetMedId())
				return false;

			if (obj2.prescriptionId != obj1.prescriptionId)
				return false;

			if (stringService.IsEqual(obj2.prescriptionGuid, obj1.prescriptionGuid) == false)
				return false;

			if (WDObjectFamilyComparator.CompareDateTime(obj2.startDate, obj1.startDate) == false)
				return false;

			if (obj2.validationStatus != obj1.validationStatus)
				return false;

			if (obj2.prescriptionStatus != obj1.prescriptionStatus)
				return false;

			if (obj2.providerUniqueID != obj1.providerUniqueID)
				return false;

			if (WDObjectFamilyComparator.CompareDateTime(obj2.refillDateTime, obj1.refillDateTime) == false)
				return false;

			if (obj2.isRefillReminderOn != obj1.isRefillReminderOn)
				return false;

			if (stringService.IsEqual(obj2.note, obj1.note) == false)
				return false;

			return true;
		}

		return false;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	public void Validate(IDateTime endDate, MedPrescriptionValidation medPrescriptionValidation) throws DomainException {
		// A missing frequency and an empty dose list both end here; when both are missing, the
		// no-frequency message is chosen. Building either message calls GetMiscellaneous(), so
		// miscellaneous must be set before Validate can report this failure.
		if ((doseList.Count() <= 0) || (null == frequency)) {
			String msg = (null == frequency) ? resourceProvider.GetString("PRESCRIPTION_MSG_NO_FREQUENCY", GetMiscellaneous().GetAccountFolder(),
																						GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(),
																						GetMiscellaneous().GetCountry()) : resourceProvider.GetString("PRESCRIPTION_MSG_NO_DOSE", GetMiscellaneous().GetAccountFolder(),
																																																					GetMiscellaneous().GetProductType(), GetMiscellaneous().GetLanguage(),
																																																					GetMiscellaneous().GetCountry());

			DomainObjectNotFoundException doe = new DomainObjectNotFoundException(msg);
			throw doe;
		}

		// Rechecks each validatable dose with the real frequency type, which also covers doses
		// added through SetDoseItemList or while the frequency was null.
		for (int i = 0; i < doseList.Count(); i++) {
			Dose item = ((Dose) doseList.GetItem(i));
			if (item.doseType == 1)
				((ValidatableDose) item).ValidateDoseValue(frequency.GetType());
		}

		// Runs after the dose checks, so a bad dose is reported before a bad frequency; the start
		// date is checked last, against the caller's endDate.
		frequency.Validate();
		medPrescriptionValidation.ValidatePrescriptionStartDate(startDate, endDate);
	}

	public boolean IsValidFreeTextPrescription() {
		// A free text prescription needs a note and a free text medication
		boolean isValidFreeTextPrescription = false;
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

		// Example: a note "take with food" and a medication with only medId 12 and a name set give
		// true; an empty note, a null medication or a catalogue medication give false.
		if (stringService.IsNullOrEmpty(note) == false && medication != null && medication.IsFreeTextMedication())
			isValidFreeTextPrescription = true;

		return isValidFreeTextPrescription;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity entity = new MedPrescription();
		DeepCopy(this, (MedPrescription) entity);
		return entity;
	}

	/**
	 * Medication, insulin-on-board, doses, frequency and dates are cloned, and null source fields
	 * leave the destination field null. Doses are added before the frequency is copied, so
	 * AddDoseItem checks them against type 5.
	 */
	protected void DeepCopy(MedPrescription source, MedPrescription destination) throws DomainException {
		destination.prescriptionGuid = source.prescriptionGuid;
		destination.prescriptionId = source.prescriptionId;

		if (source.medication != null)
			destination.medication = (Medication) source.medication.DeepCloneEntity();

		if (source.insulinOnBoard != null)
			destination.insulinOnBoard = (InsulinOnBoard) source.insulinOnBoard.DeepCloneEntity();

		// Doses are read from this object, which DeepCloneEntity passes as the source. Each clone
		// goes through destination.AddDoseItem, so a dose that fails its check aborts the clone
		// with DomainException.
		for (int i = 0; i < GetDoseItemCount(); i++)
			destination.AddDoseItem((Dose) GetDoseItem(i).DeepCloneEntity());

		if (source.frequency != null)
			destination.frequency = (Frequency) source.frequency.DeepCloneEntity();

		if (source.createdDateTime != null)
			destination.createdDateTime = source.createdDateTime.DeepCloneDateTime();

		if (source.startDate != null)
			destination.startDate = source.startDate.DeepCloneDateTime();

		if (source.disContinuedDate != null)
			destination.disContinuedDate = source.disContinuedDate.DeepCloneDateTime();

		if (source.refillDateTime != null)
			destination.refillDateTime = source.refillDateTime.DeepCloneDateTime();

		destination.isRefillReminderOn = source.isRefillReminderOn;
		destination.DiscontinuedReason = source.DiscontinuedReason;
		destination.DiscontinuedReasonID = source.DiscontinuedReasonID;
		destination.RowVersionID = source.RowVersionID;
		destination.note = source.note;
		destination.prescriptionStatus = source.prescriptionStatus;
		destination.validationStatus = source.validationStatus;
		destination.DiscontinuedReason = source.DiscontinuedReason;
		destination.providerUniqueID = source.providerUniqueID;
		destination.takenReasonId = source.takenReasonId;
		destination.takenReasonText = source.takenReasonText;
		// Miscellaneous is assigned by reference, so the clone and the source share one instance,
		// and changing its settings affects both.
		destination.miscellaneous = source.miscellaneous;
	}
}
