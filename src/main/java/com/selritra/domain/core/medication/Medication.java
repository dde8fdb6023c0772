/*
 * Describes one medication or insulin product: catalogue ids, names, route, strength, dosage form,
 * metabolic flag, class, a category and an insulin type code, plus duration-of-insulin-action
 * values. The insulin type string drives IsInsulin and the four type predicates, which lower-case
 * it in place before matching the single-letter codes. IsFreeTextMedication recognizes a record
 * that carries only a medId and a name, with every other checked field still at its constructor
 * default. CompareEntity and DeepCloneEntity give field-wise equality and copies, each covering a
 * fixed set of fields.
 */
package com.selritra.domain.core.medication;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

/**
 * This class holds properties of a medication, including insulin.
 */
public class Medication extends CloneableEntity {

	/**
	 * These carry the same values as the constants in MedicationCategories; SetCategoryId and
	 * IsFreeTextMedication use the MedicationCategories versions.
	 */
	public static final int														CATEGORY_ASPIRIN							= 4;
	public static final int														CATEGORY_LIPIDS								= 3;
	public static final int														CATEGORY_ANTI_HYPER_TENSIVE		= 2;
	public static final int														CATEGORY_GLYCEMIC									= 1;
	/**
	 * Single-letter insulin type codes. The Is...Medication predicates compare the lower-cased
	 * insulinType against these codes.
	 */
	public static final String												INSULIN_TYPE_COMBINATIONAL	= "c";
	public static final String												INSULIN_TYPE_INTERMEDIATE		= "i";
	public static final String												INSULIN_TYPE_SHORT_ACTING											= "s";
	public static final String												INSULIN_TYPE_LONG_ACTING		= "l";

	public static final String												CLASS_NAME													= "Medication";
	public static final int														SHORT_ACTING_INSULIN_CAP					= 300;
	public static final int														LONG_ACTING_INSULIN_CAP								= 300;
	public static final int														COMBINATIONAL_INSULIN_CAP			= 300;

	protected int																	medId;
	protected String															name									= null;
	protected String															genericName;
	protected long																nameId;
	protected int																	routeId;
	protected String															route									= null;
	protected String															routeLayman;
	protected String															strength;
	protected String															strengthUOM;
	protected int																	dosageFormId;
	protected String															dosageForm;
	protected String															dosageUOM;
	protected boolean															isMetabolic;
	protected int																	medClassId;
	protected String															insulinType;
	protected int																	categoryId;
	/**
	 * Set only through SetConcatinatedMedName. DeepCopy does not copy it and the comparison
	 * ignores it, so a clone returns null from GetConcatinatedMedName.
	 */
	protected String															mConcatinated_MedName_Strength_dosageUom;

	/**
	 * Public and also reachable through its accessors; DeepCopy copies it, but compareMedications
	 * and IsFreeTextMedication do not check it.
	 */
	public double																	durationOfInsulinAction;

	public double																	durationOfInsulinActionOffset;

	/**
	 * The ids start at 0 and insulinType at empty, so IsInsulin is false, and categoryId starts at
	 * 999, the non-metabolic category. genericName, strength and the other strings stay null.
	 * These defaults are exactly what IsFreeTextMedication expects for the fields it checks.
	 */
	public Medication() {
		medId = 0;
		name = null;
		nameId = 0;
		routeId = 0;
		route = null;
		dosageFormId = 0;
		isMetabolic = false;
		medClassId = 0;
		insulinType = "";
		categoryId = 999;
	}

	public int GetMedId() {
		return medId;
	}

	public void SetMedId(int medId) {
		this.medId = medId;
	}

	public String GetName() {
		return name;
	}

	public void SetName(String name) {
		this.name = name;
	}

	public String GetGenericName() {
		return genericName;
	}

	public void SetGenericName(String genericName) {
		this.genericName = genericName;
	}

	public long GetNameId() {
		return nameId;
	}

	public void SetNameId(long nameId) {
		this.nameId = nameId;
	}

	public int GetRouteId() {
		return routeId;
	}

	public void SetRouteId(int routeId) {
		this.routeId = routeId;
	}

	public String GetRoute() {
		return route;
	}

	public void SetRoute(String route) {
		this.route = route;
	}

	public String GetRouteLayman() {
		return routeLayman;
	}

	public void SetRouteLayman(String routeLayman) {
		this.routeLayman = routeLayman;
	}

	public int GetCategoryId() {
		return categoryId;
	}

	public void SetCategoryId(int categoryId) {
		// Zero or negative ids fall back to the non-metabolic category 999, so 0 gives 999, -3
		// gives 999 and 2 stays 2.
		this.categoryId = ((categoryId <= 0) ? MedicationCategories.CATEGORY_NON_METABOLIC : categoryId);
	}

	public String GetStrength() {
		return strength;
	}

	public void SetStrength(String strength) {
		this.strength = strength;
	}

	public String GetStrengthUOM() {
		return strengthUOM;
	}

	public void SetStrengthUOM(String strengthUOM) {
		this.strengthUOM = strengthUOM;
	}

	public int GetDosageFormId() {
		return dosageFormId;
	}

	public void SetDosageFormId(int dosageFormId) {
		this.dosageFormId = dosageFormId;
	}

	public String GetDosageForm() {
		return dosageForm;
	}

	public void SetDosageForm(String dosageForm) {
		this.dosageForm = dosageForm;
	}

	public String GetDosageUOM() {
		return dosageUOM;
	}

	public void SetDosageUOM(String dosageUOM) {
		this.dosageUOM = dosageUOM;
	}

	public boolean IsMetabolic() {
		return isMetabolic;
	}

	public void SetMetabolic(boolean isMetabolic) {
		this.isMetabolic = isMetabolic;
	}

	public int GetMedClassId() {
		return medClassId;
	}

	public void SetMedClassId(int medClassId) {
		this.medClassId = medClassId;
	}

	public String getInsulinType() {
		return insulinType;
	}

	public void setInsulinType(String insulinType) {
		this.insulinType = insulinType;
	}

	public double GetDurationOfInsulinAction() {
		return durationOfInsulinAction;
	}

	public void SetDurationOfInsulinAction(double durationOfInsulinAction) {
		this.durationOfInsulinAction = durationOfInsulinAction;
	}

	public double GetDurationOfInsulinActionOffset() {
		return durationOfInsulinActionOffset;
	}

	public void SetDurationOfInsulinActionOffset(double durationOfInsulinActionOffset) {
		this.durationOfInsulinActionOffset = durationOfInsulinActionOffset;
	}

	public void SetConcatinatedMedName(String concatinatedMedName) {
		mConcatinated_MedName_Strength_dosageUom = concatinatedMedName;
	}

	public String GetConcatinatedMedName() {
		return mConcatinated_MedName_Strength_dosageUom;
	}

	/**
	 * True for any non-empty type string, including codes outside the four constants.
	 */
	public boolean IsInsulin() {
		return PlatformFactoryLocator.GetPlatformFactory().CreateStringService().IsNullOrEmpty(insulinType) == false;
	}

	public boolean IsShortActingMedication() {
		boolean isShortActing = false;
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		// The insulin type may be null or empty, so it is only lower-cased when set.
		if (stringService.IsNullOrEmpty(insulinType) == false) {
			// Writes the lower-cased value back into the field, so after this call getInsulinType
			// and CompareEntity see the lower-cased form; the three sibling predicates do the
			// same.
			insulinType = stringService.GetLowerCaseOfString(insulinType) ;
			isShortActing = stringService.IsEqual(insulinType, INSULIN_TYPE_SHORT_ACTING);
		}
		return isShortActing;
	}

	public boolean IsCombinationalMedication() {
		boolean isCombinational = false;
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		if (stringService.IsNullOrEmpty(insulinType) == false) {
			insulinType = stringService.GetLowerCaseOfString(insulinType);
			isCombinational = stringService.IsEqual(insulinType, INSULIN_TYPE_COMBINATIONAL);
		}
		return isCombinational;
	}

	public boolean IsLongActingMedication() {
		boolean isLongActing = false;
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		if (stringService.IsNullOrEmpty(insulinType) == false) {
			insulinType = stringService.GetLowerCaseOfString(insulinType);
			isLongActing = stringService.IsEqual(insulinType, INSULIN_TYPE_LONG_ACTING);
		}
		return isLongActing;
	}

	public boolean IsIntermediateMedication() {
		boolean isIntermediate = false;
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

		if (stringService.IsNullOrEmpty(insulinType) == false) {
			insulinType = stringService.GetLowerCaseOfString(insulinType);
			isIntermediate = stringService.IsEqual(insulinType, INSULIN_TYPE_INTERMEDIATE);
		}

		return isIntermediate;
	}

	/**
	 * True only when medId is non-zero, name is non-empty, and every other checked field still
	 * holds its constructor default: nulls, zeros, false, an empty insulin type and category 999.
	 * Example: a new Medication with medId 12 and a name set gives true, but also setting routeId
	 * 3 gives false.
	 */
	public boolean IsFreeTextMedication() {
		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
		boolean isFreeTextMedication = false;
		if ((genericName == null && nameId == 0 && routeId == 0 && route == null && routeLayman == null && strength == null && strengthUOM == null && dosageFormId == 0
					&& dosageForm == null && dosageUOM == null && isMetabolic == false && medClassId == 0
					&& stringService.IsNullOrEmpty(insulinType) && categoryId == MedicationCategories.CATEGORY_NON_METABOLIC)
					&& medId != 0 && stringService.IsNullOrEmpty(name) == false)
			isFreeTextMedication = true;
		return isFreeTextMedication;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		boolean isEqual = false;
		// The type check guards the cast, so an entity of another type yields false.
		if (PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(this, entity)) {
			isEqual = compareMedications(this, (Medication) entity);
		}
		return isEqual;
	}

	/**
	 * Compares ids, names, route, strength, dosage, insulin type, metabolic flag, class and
	 * category, and returns false at the first mismatch. The duration-of-insulin-action values and
	 * the concatenated name are not compared.
	 */
	private boolean compareMedications(Medication obj1, Medication obj2) {

		IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

		if (obj2.medId != obj1.medId)
			return false;

		if (stringService.IsEqual(obj2.name, obj1.name) == false)
			return false;

		if (stringService.IsEqual(obj2.genericName, obj1.genericName) == false)
			return false;

		if (obj2.nameId != obj1.nameId)
			return false;

		if (obj2.routeId != obj1.routeId)
			return false;

		if (stringService.IsEqual(obj2.route, obj1.route) == false)
			return false;

		if (stringService.IsEqual(obj2.routeLayman, obj1.routeLayman) == false)
			return false;

		if (stringService.IsEqual(obj2.strength, obj1.strength) == false)
			return false;

		if (stringService.IsEqual(obj2.strengthUOM, obj1.strengthUOM) == false)
			return false;

		if (obj2.dosageFormId != obj1.dosageFormId)
			return false;

		if (stringService.IsEqual(obj2.dosageForm, obj1.dosageForm) == false)
			return false;

		if (stringService.IsEqual(obj2.dosageUOM, obj1.dosageUOM) == false)
			return false;

		if (stringService.IsEqual(obj2.insulinType, obj1.insulinType) == false)
			return false;

		if (obj2.isMetabolic != obj1.isMetabolic)
			return false;

		if (obj2.medClassId != obj1.medClassId)
			return false;

		if (obj2.categoryId != obj1.categoryId)
			return false;

		return true;
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity entity = new Medication();
		DeepCopy(this, (Medication) entity);
		return entity;
	}

	/**
	 * Copies field values one to one; every copied field is a primitive or a String.
	 */
	protected void DeepCopy(Medication source, Medication destination) {
		destination.medId = source.medId;
		destination.name = source.name;
		destination.genericName = source.genericName;
		destination.nameId = source.nameId;
		destination.routeId = source.routeId;
		destination.route = source.route;
		destination.routeLayman = source.routeLayman;
		destination.strength = source.strength;
		destination.strengthUOM = source.strengthUOM;
		destination.dosageFormId = source.dosageFormId;
		destination.dosageForm = source.dosageForm;
		destination.dosageUOM = source.dosageUOM;
		destination.isMetabolic = source.isMetabolic;
		destination.medClassId = source.medClassId;
		destination.categoryId = source.categoryId;
		destination.insulinType = source.insulinType;
		destination.durationOfInsulinAction = source.durationOfInsulinAction;
		destination.durationOfInsulinActionOffset = source.durationOfInsulinActionOffset;
	}
}
