package com.selritra.domain.diabetes.medication;

import com.selritra.domain.core.medication.Miscellaneous;
import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.medication.validation.SlidingScaleItemValidation;
import com.selritra.framework.Entity;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.framework.exceptions.SlidingScaleBgRangeOverlapException;

/**
 * This class provides the domain logic for sliding scale bolus medications.
 */
public class SlidingScale extends BgDosingType {

	// Class name of the Sliding scale Bolus Medication
	public static final String CLASS_NAME = "SlidingScale";

	// Id of the parent medication
	private long parentId;

	// List containing all those sliding scale dose medications
	private IEntityList items;

	// Used for formatting dose related values/operations (e.g. round off etc)
	private IFormatDataType formatter;

	// Used for getting the locale-dependent string values
	private IResourceProvider resourceProvider;

	// Used for string parsing and placeholder replacement
	private IStringService stringService;

	// model scope object that contains additional fields
	private Miscellaneous miscellaneous;

	/**
	 * Constructor for this class. Parent id is passed to this so that it can be
	 * used when validating the items of this sliding scale.
	 * 
	 * @param parentId Id of the parent medication for which this sliding scale applies
	 * @param miscellaneous Class having the model scope information that applies to entire medication model
	 */
	public SlidingScale(long parentId, Miscellaneous miscellaneous) {
		// This parentId goes to SlidingScaleItemValidation in Validate only for an open-ended last
		// row. Other rows validate with their own parentId.
		this.parentId = parentId;
		items = PlatformFactoryLocator.GetPlatformFactory()
				.CreateEntityList();
		formatter = PlatformFactoryLocator.GetPlatformFactory()
				.CreateFormatDataType();
		resourceProvider = PlatformFactoryLocator.GetPlatformFactory()
				.GetResourceProvider();
		stringService = PlatformFactoryLocator.GetPlatformFactory()
				.CreateStringService();
		// The reference is kept, not copied, and DeepCloneEntity hands the same object to the
		// clone.
		this.miscellaneous = miscellaneous;
	}

	/**
	 * Utility method to return the model scope object containing additional fields
	 * 
	 * @return Miscellaneous object representing additional model
	 *         scope information
	 */
	public Miscellaneous GetMiscellaneous() {
		return miscellaneous;
	}

	/**
	 * Adds a SlidingScaleItem in the list of items existing in this sliding
	 * scale
	 * 
	 * @param slidingScaleItem New sliding scaleItem to be added
	 */
	public void AddSlidingScaleItem(SlidingScaleItem slidingScaleItem) {
		items.AddItem(slidingScaleItem);
	}

	/**
	 * Removes the SlidingScaleItem from this sliding scale
	 * 
	 * @param position Position of the item in the list from which
	 *            SlidingScaleItem is to be removed
	 */
	public void RemoveSlidingScaleItem(int position) {
		items.Remove(position);
	}

	/**
	 * Removes all the SlidingScaleItems from this sliding scale object
	 */
	public void RemoveAllSlidingScaleItems() {
		items.RemoveAll();
	}

	/**
	 * Accessor for retrieving the SlidingScaleItem
	 * 
	 * @param position Position of the item in the list which needs to be
	 *            returned
	 * @return SlidingScaleItem found at the given position in the list
	 */
	public SlidingScaleItem GetSlidingScaleItem(int position) {
		return (SlidingScaleItem) items.GetItem(position);
	}

	/**
	 * Accessor to get count of total items present in list
	 * 
	 * @return Integer indicating the count of total items present in
	 *         SlidingScale
	 */
	public int GetSlidingScaleItemCount() {
		return items.Count();
	}

	/**
	 * Returns true if this model does not contain anything. Otherwise, returns
	 * false.
	 * 
	 * @return True if model is empty
	 */
	public boolean IsModelEmpty() {
		boolean emptyModel;
		// A scale with no items counts as empty.
		if (items.Count() == 0) {
			emptyModel = true;
		} else {
			emptyModel = false;
			// navigate through the list and check for valid entries
			for (int i = 0; i < items.Count(); ++i) {
				emptyModel = ((SlidingScaleItem) items.GetItem(i)).IsModelEmpty();
				// if any one of the entries is non-empty, break out of loop.
				if (!emptyModel) {
					break;
				}
			}
		}
		// if all items are empty then clear the items
		if (emptyModel) {
			// Calling this changes the scale. Two blank rows (0, 0, -1) make it return true and
			// drop the item count from 2 to 0.
			items.RemoveAll();
		}
		return emptyModel;
	}

	/**
	 * Compares this instance of SlidingScale with the one passed as parameter.
	 * 
	 * @param cmpEntity SlidingScale object that is to be compared with this
	 *            object
	 * @return True if both objects have same content
	 */
	@Override
	public boolean CompareEntity(Entity cmpEntity) {
		boolean equalityFlag = false;
		// Every SlidingScale reports id 2, so the id test passes for any two instances and the
		// items alone decide. Once the ids match, cmpEntity is cast to SlidingScale.
		if ((cmpEntity != null)
				&& (GetId() == ((BgDosingType) cmpEntity).GetId())) {
			equalityFlag = sameItems(((SlidingScale) cmpEntity).items, items);
		}
		return equalityFlag;
	}

	/**
	 * Returns the calculated dose based on the blood glucose value passed to
	 * this method.Blood glucose value is matched against the ranges set in
	 * slidingScaleItem(s) and a matching item is returned which is in turn
	 * boiled down to a medication dose.
	 * 
	 * @param bloodGlucose Blood glucose value whose associated dose is to be
	 *            calculated
	 * @return Calculated dose value corresponding to passed blood glucose
	 */
	@Override
	public float GetCalculatedDose(double bloodGlucose) {
		// A reading of 0 yields dose 0 without searching the ranges.
		if (bloodGlucose == 0) {
			return 0;
		}
		float dose = 0;
		// get all sliding scale items saved at this event
		for (int i = 0; i < items.Count(); i++) {
			// The lower bound is exclusive and the upper bound inclusive. With rows 70-150 and
			// 150-200, a reading of 150 falls in the first row and 150.1 in the second. The first
			// row in list order wins, and a reading of exactly the lowest lower bound matches
			// nothing.
			SlidingScaleItem item = (SlidingScaleItem) items.GetItem(i);
			// take the dose of the first item whose range contains the passed bg
			if ((bloodGlucose > item.GetLowerBG())
					&& (bloodGlucose <= item.GetUpperBG())) {
				dose = ((SlidingScaleItem) items.GetItem(i)).GetMedDose();
				break;
			}
		}
		// The result is always whole units because roundDose returns int. A reading that matched
		// no row comes back as 0.
		return roundDose(dose);
	}

	/**
	 * Returns the rounded value of the passed in dose. If the dose is greater
	 * than 5 units, then it will be rounded to the nearest unit. If the dose
	 * is <=5 units, then it will be rounded up when the decimal value (i.e.
	 * the part following the decimal point) is greater than or equal to
	 * 1 - dose / 10, and rounded down otherwise.
	 * 
	 * @param dose Dose to be rounded
	 * @return Dose in format as per rounding rule
	 */
	private int roundDose(float dose) {
		// Doses above 5, e.g. 7.5, go to the formatter's nearest-whole rounding. 5 and below use
		// the sliding threshold computed below.
		if (dose > 5) {
			return (int) formatter.RoundOffToNearestLong(dose);
		} else { // dose rounding rule applies to doses <= 5 units
			double decimalValue = dose - formatter.GetFloor(dose);
			// (10 * dose) / 100 is dose / 10, so the round-up threshold falls as the dose grows.
			// 2.7 gives limit 0.73 and rounds down to 2. 2.8 gives 0.72 and rounds up to 3. 4.6
			// gives 0.54 and rounds up to 5. 0.5 gives 0.95 and rounds down to 0. Whole doses have
			// fraction 0 and stay unchanged.
			float decimalLimit = 1 - (10 * dose) / 100;
			if (decimalValue >= decimalLimit) {
				return (int) formatter.GetCeil(dose);
			} else {
				return (int) formatter.GetFloor(dose);
			}
		}
	}

	/**
	 * Utility method that returns the lowest lower boundary value in the range
	 * added by the user in sliding scale
	 * 
	 * @param unitId Identifier of blood glucose unit in which value needs to be
	 *            converted to
	 * @return Double value representing the lowest lower BG value in sliding
	 *         scale items
	 */
	private double getLowestLowerBg(int unitId) {
		// This needs at least one item, since item 0 is read before the loop. Only the first row's
		// lower bound is raised by 1 before comparing, and later rows compare as stored. First-row
		// lower 70 with another lower of 150 gives 71. First-row 70 with another lower of 70.5
		// gives 70.5.
		double lowestLowerBg = ((SlidingScaleItem) items.GetItem(0)).GetLowerBG() + 1;
		for (int i = 0; i < items.Count(); i++) {
			double lowerBgToCompare = ((SlidingScaleItem) items.GetItem(i)).GetLowerBG();
			if (i == 0) {
				lowerBgToCompare++;
			}
			if (lowerBgToCompare < lowestLowerBg) {
				lowestLowerBg = lowerBgToCompare;
			}
		}
		// Column 1 is passed, so the winner is converted and then raised by 1, or by 0.1 for unit
		// id 17. A first-row lower of 70 thus reports as converted 71 plus 1.
		return SlidingScaleItem.GetFormattedLowerBgAsDouble(
				lowestLowerBg, 1, unitId);
	}

	/**
	 * Utility method that returns the highest upper boundary value in the range
	 * added by the user in sliding scale
	 * 
	 * @param unitId Identifier of blood glucose unit in which value needs to be
	 *            converted to
	 * @return Double value representing the biggest upper BG value in sliding
	 *         scale items
	 */
	private double getHighestUpperBg(int unitId) {
		// This needs at least one item. The maximum is taken over stored values, then converted
		// once to unitId.
		double biggestUpperBg = ((SlidingScaleItem) items.GetItem(0)).GetUpperBG();
		for (int i = 0; i < items.Count(); i++) {
			double upperBgToCompare = ((SlidingScaleItem) items.GetItem(i)).GetUpperBG();
			if (upperBgToCompare > biggestUpperBg) {
				biggestUpperBg = upperBgToCompare;
			}
		}
		return BloodGlucose.GetConvertedBloodGlucose(biggestUpperBg,
				unitId);
	}

	/**
	 * Returns the highest BG value to display for the last item added by the
	 * user in sliding scale
	 * 
	 * @param unitId Identifier of blood glucose unit in which value needs to be
	 *            converted to
	 * @return Double value representing the highest BG value for the
	 *         last sliding scale entry
	 */
	private double getDisplayedHighestBg(int unitId) {
		// This uses the last row by list position, not the row with the largest upper bound, and
		// it needs at least one item.
		SlidingScaleItem lastItem = (SlidingScaleItem) items.GetItem(items.Count() - 1);
		double displayedHighestBg = lastItem.GetUpperBG();
		double adderNumber = 1;
		// An upper bound of 1000 or more marks an open-ended row, so its lower bound is shown
		// instead. A lone row 250-1000 shows converted 251 plus 1 (plus 0.1 for unit id 17). The
		// last of several rows with lower 250 shows converted 250 plus 1. A bounded last row shows
		// its converted upper bound with nothing added.
		if (displayedHighestBg >= 1000) {
			displayedHighestBg = lastItem.GetLowerBG();
			// if only one sliding scale entry exists, need to add 1 to its lower value
			if (items.Count() == 1) {
				displayedHighestBg++;
			}
			// unit id 17 is raised by one decimal place only
			if (unitId == 17) {
				adderNumber = 0.1;
			}
		} else {
			adderNumber = 0;
		}
		return BloodGlucose.GetConvertedBloodGlucose(
				displayedHighestBg, unitId) + adderNumber;
	}

	/**
	 * Returns the maximum dose associated with the entries of sliding scale
	 * 
	 * @return Float value of maximum dose associated with this sliding scale
	 */
	@Override
	public float GetMaxDoseValue() {
		// This returns the largest stored dose, unrounded. It starts at 0, so an empty scale, or
		// one holding only the placeholder dose -1, gives 0.
		float maxDose = 0.0f;
		for (int i = 0; i < GetSlidingScaleItemCount(); i++) {
			if (maxDose < GetSlidingScaleItem(i).GetMedDose()) {
				maxDose = GetSlidingScaleItem(i).GetMedDose();
			}
		}
		return maxDose;
	}

	/**
	 * Utility method that returns the details of calculation of the medication
	 * dose. More specifically, it states the upper and lower limits of blood
	 * glucose value that apply for the dose being calculated
	 * 
	 * @param bloodGlucose Blood glucose value for which prescription details
	 *            are to be generated
	 * @param doseUnitOfMeasure Units in which dose needs to be measured
	 * @param unitId Identifier of blood glucose unit in which value needs to be
	 *            converted to
	 * @return Returns the prescription message string
	 */
	@Override
	public String GetPrescriptionMessage(double bloodGlucose,
			String doseUnitOfMeasure, int unitId) {
		IMutableString prescriptionMessage = PlatformFactoryLocator.GetPlatformFactory().CreateMutableString();
		// The dose is formatted to two decimals and parsed back, so the zero test below is made on
		// the two-decimal value.
		String calculatedDoseStr = formatter.FormatFloat(GetCalculatedDose(bloodGlucose), "0.00");
		float calculatedDoseVal = stringService.ParseFloat(calculatedDoseStr);
		// if bg value actually resulted in a dose that we need to display
		if ((bloodGlucose != 0) && (calculatedDoseVal != 0)) {
			// get all sliding scale items saved at this event
			for (int i = 0; i < items.Count(); i++) {
				// The lower bound is inclusive here, unlike GetCalculatedDose. With rows in
				// ascending order, a reading on a shared boundary still picks the earlier row,
				// because that row's inclusive upper bound matches first.
				SlidingScaleItem item = (SlidingScaleItem) items.GetItem(i);
				// use the first item whose range contains the passed bg
				if ((bloodGlucose >= item.GetLowerBG())
						&& (bloodGlucose <= item.GetUpperBG())) {
					String basePrescriptionMessage1 = resourceProvider.GetString("SS_PRESCRIPTION_MSG",
							GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
							GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
					String prescriptionMessage1 = stringService.ReplaceAll(basePrescriptionMessage1, "$medDose",
							formatter.FormatFloat(item.GetMedDose(), "0.00"));
					// The message quotes the row's stored dose, not the rounded calculated dose. A
					// row dose of 2.7 shows as 2.70 here, while GetCalculatedDose gives 2.
					prescriptionMessage.AppendString(stringService.ReplaceAll(prescriptionMessage1, "$doseUOM", doseUnitOfMeasure));
					// An upper bound of 1000 is the open-ended row. It is described through
					// getDisplayedHighestBg in unitId rather than by its two stored bounds.
					if (item.GetUpperBG() != 1000) {
						String basePrescriptionMessage2 = resourceProvider.GetString("SS_PRESCRIPTION_MSG_DEFINED_UPPER_BG",
								GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
								GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
						String prescriptionMessage2 = stringService.ReplaceAll(basePrescriptionMessage2, "$lowerBg",
								stringService.GetStringValueOfDouble(BloodGlucose.GetConvertedBloodGlucose(item.GetLowerBG(), unitId)));
						prescriptionMessage.AppendString(stringService.ReplaceAll(prescriptionMessage2, "$upperBg",
								stringService.GetStringValueOfDouble(BloodGlucose.GetConvertedBloodGlucose(item.GetUpperBG(), unitId))));
					} else {
						String basePrescriptionMessage2 = resourceProvider.GetString("SS_PRESCRIPTION_MSG_UNDEFINED_UPPER_BG",
								GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
								GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
						double formattedHighestBg = getDisplayedHighestBg(unitId);
						prescriptionMessage.AppendString(stringService.ReplaceAll(basePrescriptionMessage2, "$highestBg",
								stringService.GetStringValueOfDouble(formattedHighestBg)));
					}
					break;
				}
			}
		}
		// this will happen when either of bg or dose values are 0
		else {
			// return message stating maximum and minimum values of bg for which
			// values apply
			double lowestLowerValue = getLowestLowerBg(unitId);
			String prescriptionMessage1 = resourceProvider.GetString("SS_PRESCRIPTION_MSG_NO_BG",
					GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
					GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			prescriptionMessage.AppendString(stringService.ReplaceAll(prescriptionMessage1, "$lowerBg",
					stringService.GetStringValueOfDouble(lowestLowerValue)));
			double highestUpperValue = getHighestUpperBg(unitId);
			// When the top row is open-ended, the higher-than label goes before the upper-limit
			// text, and the value becomes the last row's displayed bound.
			if (highestUpperValue == BloodGlucose.GetConvertedBloodGlucose(
					SlidingScaleItem.UNDEFINED_BG_UPPER_RANGE, unitId)) {
				prescriptionMessage.AppendString(resourceProvider.GetString("SS_LBL_HIGHER_THAN",
						GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
						GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry()));
				highestUpperValue = getDisplayedHighestBg(unitId);
			}
			String prescriptionMessage2 = resourceProvider.GetString("SS_BG_UPPER_LIMIT",
					GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
					GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			String formattedUpper = stringService.GetStringValueOfDouble(highestUpperValue);
			prescriptionMessage.AppendString(stringService.ReplaceAll(prescriptionMessage2, "$upperBg", formattedUpper));
		}
		return prescriptionMessage.ReturnString();
	}

	/**
	 * Returns the calculation breakup details based on the BG and dose values.
	 * 
	 * @param bloodGlucose Blood glucose value for which calculation breakup
	 *            details are to be generated
	 * @param doseUnitOfMeasure Units in which dose needs to be measured
	 * @return Returns the calculation breakup message string
	 */
	@Override
	public String GetCalculationBreakUpMessage(double bloodGlucose,
			String doseUnitOfMeasure) {
		// A bg of 0 gives an empty string. Otherwise the template is filled even when no row
		// matched, showing 0.00.
		if (bloodGlucose == 0) {
			return "";
		}
		// returns calculated dose from blood glucose
		float calculatedDose = GetCalculatedDose(bloodGlucose);
		String formattedDose = formatter.FormatFloat(calculatedDose, "0.00");
		String calculationBreakUpMsg = resourceProvider.GetString("SS_CALCULATION_BREAKUP_MSG",
				GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
				GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
		String message = stringService.ReplaceAll(calculationBreakUpMsg, "$calculatedDose", formattedDose);
		return stringService.ReplaceAll(message, "$doseUOM", doseUnitOfMeasure);
	}

	/**
	 * Utility method that returns details of how the medication dose is
	 * calculated from the blood glucose value. More specifically, in a bolus
	 * medication, the blood glucose value selected is used to find matching
	 * dose that is returned by this operations. If no matching doses are found,
	 * message relating to same is displayed.
	 * 
	 * @param bloodGlucose Blood glucose value for which calculation message
	 *            details are to be generated
	 * @param doseUnitOfMeasure Units in which dose needs to be measured
	 * @param unitId Identifier of blood glucose unit in which value needs to be
	 *            converated to
	 * @return Returns the calculation message string
	 */
	@Override
	public String GetCalculationMessage(double bloodGlucose,
			String doseUnitOfMeasure, int unitId) {
		if (bloodGlucose == 0) {
			return "";
		}
		// returns calculated dose from blood glucose
		float calculatedDose = GetCalculatedDose(bloodGlucose);
		String formattedDose = formatter.FormatFloat(calculatedDose, "0.00");
		String message;
		// A zero result, including a reading that matched no row, selects the no-matching-dose
		// message.
		if (stringService.ParseFloat(formattedDose) > 0) {
			String basePrescribedDoseMessage = resourceProvider.GetString("SS_CALCULATIONS_MSG",
					GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
					GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
			String message1 = stringService.ReplaceAll(basePrescribedDoseMessage, "$calculatedDose", formattedDose);
			message = stringService.ReplaceAll(message1, "$doseUOM", doseUnitOfMeasure);
		} else {
			message = resourceProvider.GetString("SS_CALCULATIONS_MSG_NO_MATCHING_DOSE",
					GetMiscellaneous().GetAccountFolder(), GetMiscellaneous().GetProductType(),
					GetMiscellaneous().GetLanguage(), GetMiscellaneous().GetCountry());
		}
		return message;
	}

	/**
	 * Utility method that returns details of how the medication dose is
	 * calculated from the blood glucose value. More specifically, in a bolus
	 * medication, the blood glucose value selected is used to find matching
	 * dose OR if no matching doses are found, message relating to same is
	 * displayed.
	 * 
	 * @param bloodGlucose Blood glucose value for which prescribed dose message
	 *            details are to be generated
	 * @param doseUnitOfMeasure Units in which dose needs to be measured
	 * @return Returns the prescribed dose message string
	 */
	@Override
	public String GetPrescribedDoseMessage(double bloodGlucose, String doseUnitOfMeasure) {
		// Unlike GetCalculationMessage, a reading of 0 gets its own no-BG message rather than an
		// empty string.
		if (bloodGlucose == 0) {
			return resourceProvider.GetString("SS_PRESCRIBED_DOSE_MSG_NO_BG",
					GetMiscellaneous().GetAccountFolder(),
					GetMiscellaneous().GetProductType(), 
					GetMiscellaneous().GetLanguage(),
					GetMiscellaneous().GetCountry());
		} else {
			return GetCalculationMessage(bloodGlucose, doseUnitOfMeasure, 0);
		}
	}

	/**
	 * Utility function to determine whether two IEntityLists given as parameter
	 * have same number of items and same content in the items.
	 * 
	 * @param inListA First of the two lists that have to be compared with each
	 *            other
	 * @param inListB Second of the two lists that have to be compared with each
	 *            other
	 * @return True if both lists have same number of items and same content in
	 *         their items
	 */
	private boolean sameItems(IEntityList inListA, IEntityList inListB) {
		// Null lists or differing counts give false, and two empty lists give true. Each item of
		// inListA needs some equal item anywhere in inListB, so order does not matter. Matches are
		// not used up, so with equal counts [x, x] equals [x, y].
		boolean isSameItems = false;
		if ((inListA != null) && (inListB != null)
				&& (inListA.Count() == inListB.Count())) {
			int numItems = inListB.Count();
			isSameItems = true;
			for (int i = 0; i < numItems; i++) {
				boolean foundOne = false;
				for (int j = 0; j < numItems; j++) {
					foundOne = inListA.GetItem(i).CompareEntity(inListB.GetItem(j));
					if (foundOne) {
						break;
					}
				}
				if (!foundOne) {
					isSameItems = false;
					break;
				}
			}
		}
		return isSameItems;
	}

	/**
	 * Validates each sliding scale item and also checks to see whether they
	 * overlap with other sliding scale items or are a contiguous set of values
	 * It throws an Exception if any field has validation problem or if there is
	 * a range overlap problem or if there is a discontinuous range problem
	 * 
	 * @throws DomainException if any validation issue is found
	 */
	@Override
	public void Validate() throws DomainException {
		boolean isPrevNeighbourMissing = false;
		boolean isNextNeighbourMissing = false;

		// An empty scale throws InvalidDataException before any row is looked at.
		int count = GetSlidingScaleItemCount();
		if (count <= 0) {
			throw new InvalidDataException();
		}

		for (int i = 0; i < count; i++) {
			// validate individual values for lower bg, upper bg and med dose
			SlidingScaleItem item = GetSlidingScaleItem(i);
			// Only an open-ended row that is last by position skips the upper-bound and range
			// checks, so 1000 never reaches ValidateUpperBGValue or ValidateBgRange for it. An
			// open-ended row elsewhere goes through item.Validate.
			if ((i == count - 1)
					&& (item.GetUpperBG() == SlidingScaleItem.UNDEFINED_BG_UPPER_RANGE)) {
				// if last item & upper is 1000, only validate lower and medDose as upper is undefined
				SlidingScaleItemValidation validationWrapper = new SlidingScaleItemValidation(
						parentId);
				validationWrapper.ValidateLowerBGValue(item.GetLowerBG(), i, item.GetMiscellaneous());
				validationWrapper.ValidateMedDose(item.GetMedDose(), i, item.GetMiscellaneous());
			} else {
				item.Validate(i);
			}

			// A row is joined to another when the bounds meet. Its lower equal to some other row's
			// upper makes a previous neighbour, and its upper equal to some other row's lower
			// makes a next neighbour. Rows are matched by value, not by position, so list order
			// does not matter here.
			boolean isCurPrevNeighbourExists = false;
			boolean isCurNextNeighbourExists = false;
			SlidingScaleItem neighbourItem = null;

			// check if current item overlaps set of items
			for (int j = 0; j <= count; j++) {
				// j runs up to count inclusive so that j - 1 reaches every index. When j - 1 would
				// be i itself, the row before i is used instead. A row is never compared with
				// itself, row i - 1 is compared twice, and for i = 0 this step does nothing.
				if (i == j - 1) {
					if (j - 2 >= 0) {
						// compare with the (j-2)th item, i.e. the item before the current one
						neighbourItem = GetSlidingScaleItem(j - 2);
						// Differences are formatted to one decimal, and a difference that formats
						// to 0.0 counts as meeting. Overlap needs a negative difference while this
						// row also reaches above the other. For row 120-200 against row 70-150,
						// the difference is 120 - 150 = -30 and 200 > 150.
						double lowerBgDiff = item.GetLowerBG()
								- neighbourItem.GetUpperBG();
						// check if lowerBg and upperBg are the same to one decimal place required
						lowerBgDiff = formatter.FormatDoubleToDouble(lowerBgDiff,
								"0.0");
						// if the numbers are not the same then some overlap issue
						// exists
						if (lowerBgDiff != 0) {
							// check if it is negative value in which case there is range overlap
							if ((lowerBgDiff < 0)
									&& (item.GetUpperBG() > neighbourItem
											.GetUpperBG())) {
								throw new SlidingScaleBgRangeOverlapException(
										resourceProvider.GetString(
												"ERROR_MSG_SS_02",
												GetMiscellaneous().GetAccountFolder(),
												GetMiscellaneous().GetProductType(),
												GetMiscellaneous().GetLanguage(),
												GetMiscellaneous().GetCountry()),
										j - 2, i);
							}
						} else {
							isCurPrevNeighbourExists = true;
						}
					}
				} else if (j - 1 >= 0) {
					// compare with the (j-1)th item
					neighbourItem = GetSlidingScaleItem(j - 1);
					double lowerBgDiff = item.GetLowerBG()
							- neighbourItem.GetUpperBG();
					lowerBgDiff = formatter.FormatDoubleToDouble(
							lowerBgDiff, "0.0");
					// check if lowerBg and upperBg are same to one decimal place required
					if (lowerBgDiff != 0) {
						// check if it is negative value in which case there is range overlap
						if ((lowerBgDiff < 0)
								&& (item.GetUpperBG() > neighbourItem
										.GetUpperBG())) {
							throw new SlidingScaleBgRangeOverlapException(
									resourceProvider.GetString(
											"ERROR_MSG_SS_02",
											GetMiscellaneous().GetAccountFolder(),
											GetMiscellaneous().GetProductType(),
											GetMiscellaneous().GetLanguage(),
											GetMiscellaneous().GetCountry()),
									j - 1, i);
						}
					} else {
						isCurPrevNeighbourExists = true;
					}
				}

				// This mirrors the step above for the upper bound. When j is i, row i + 1 is used
				// instead, and j = count is past the end and skipped. Overlap here needs a
				// negative difference and this row's lower bound below the other's upper bound.
				if (i == j) {
					if (j + 1 < count) {
						// compare with the (j+1)th item, i.e. the item after the current one
						neighbourItem = GetSlidingScaleItem(j + 1);
						double upperBgDiff = neighbourItem.GetLowerBG()
								- item.GetUpperBG();
						// check if lowerBg and upperBg are the same to one decimal place required
						upperBgDiff = formatter.FormatDoubleToDouble(
								upperBgDiff, "0.0");
						// if the numbers are not the same then some overlap issue exists
						if (upperBgDiff == 0) {
							isCurNextNeighbourExists = true;
						}
						// check if it is negative value in which case there is range overlap
						else if ((upperBgDiff < 0)
								&& (item.GetLowerBG() < neighbourItem
										.GetUpperBG())) {
							throw new SlidingScaleBgRangeOverlapException(
									resourceProvider.GetString(
											"ERROR_MSG_SS_02",
											GetMiscellaneous().GetAccountFolder(),
											GetMiscellaneous().GetProductType(),
											GetMiscellaneous().GetLanguage(),
											GetMiscellaneous().GetCountry()), i,
									j + 1);
						}
					}
				} else {
					if (j < count) {
						// compare with the (j)th item
						neighbourItem = GetSlidingScaleItem(j);
						double upperBgDiff = neighbourItem.GetLowerBG()
								- item.GetUpperBG();
						// check if lowerBg and upperBg are the same to one decimal place required
						upperBgDiff = formatter.FormatDoubleToDouble(
								upperBgDiff, "0.0");
						// if the numbers are not the same then some overlap issue exists
						if (upperBgDiff == 0) {
							isCurNextNeighbourExists = true;
						}
						// check if it is negative value in which case there is range overlap
						else if ((upperBgDiff < 0)
								&& (item.GetLowerBG() < neighbourItem
										.GetUpperBG())) {
							throw new SlidingScaleBgRangeOverlapException(
									resourceProvider.GetString(
											"ERROR_MSG_SS_02",
											GetMiscellaneous().GetAccountFolder(),
											GetMiscellaneous().GetProductType(),
											GetMiscellaneous().GetLanguage(),
											GetMiscellaneous().GetCountry()),
									i, j);
						}
					}
				}
			}

			// check if sliding scale items forms a continuous set: only one
			// item may miss a previous neighbour and only one a next neighbour
			if (!isCurPrevNeighbourExists) {
				// At most one row may lack a previous neighbour (the lowest) and at most one a
				// next neighbour (the highest), and a second gap throws ERROR_MSG_SS_01. Because
				// of the else-if, a row missing its previous neighbour is not checked for a next
				// one. A single row passes, while rows 70-150 and 200-250 fail at the second row.
				if (isPrevNeighbourMissing) {
					throw new SlidingScaleBgRangeOverlapException(
							resourceProvider.GetString("ERROR_MSG_SS_01",
									GetMiscellaneous().GetAccountFolder(),
									GetMiscellaneous().GetProductType(),
									GetMiscellaneous()
											.GetLanguage(),
									GetMiscellaneous().GetCountry()), i - 1,
							i);
				}
				isPrevNeighbourMissing = true;
			} else if (!isCurNextNeighbourExists) {
				if (isNextNeighbourMissing) {
					throw new SlidingScaleBgRangeOverlapException(
							resourceProvider.GetString("ERROR_MSG_SS_01",
									GetMiscellaneous().GetAccountFolder(),
									GetMiscellaneous().GetProductType(),
									GetMiscellaneous()
											.GetLanguage(),
									GetMiscellaneous().GetCountry()), i - 1,
							i);
				}
				isNextNeighbourMissing = true;
			} else if (!isCurPrevNeighbourExists && !isCurNextNeighbourExists) {
				throw new SlidingScaleBgRangeOverlapException(
						resourceProvider.GetString(
								"ERROR_MSG_SS_01",
								GetMiscellaneous().GetAccountFolder(),
										GetMiscellaneous().GetProductType(),
										GetMiscellaneous()
												.GetLanguage(),
										GetMiscellaneous().GetCountry()), i - 1,
						i);
			}

		}
	}

	/**
	 * Clones this object and recursively calls DeepClone on IEntityList items
	 * 
	 * @return Cloned version of this SlidingScaleDose
	 */
	@Override
	public Entity DeepCloneEntity() {
		// Create a new instance of this object
		SlidingScale clonedSlidingScale = new SlidingScale(parentId, miscellaneous);
		// Perform a deep-copy of this object into the new object to initialize
		// its data members
		DeepCopy(this, clonedSlidingScale);
		return clonedSlidingScale;
	}

	/**
	 * This method perform the actual cloning from the source entity to the
	 * target entity.
	 * 
	 * @param sourceEntity Object to be copied
	 * @param targetEntity Object to be created
	 */
	protected void DeepCopy(SlidingScale sourceEntity,
			SlidingScale targetEntity) {
		// Get the The poulated sliding scale items from the source collection
		for (int i = 0; i < sourceEntity.GetSlidingScaleItemCount(); ++i) {
			// copy each sliding scale item's value to the sliding scale items
			// to target collection
			targetEntity.AddSlidingScaleItem((SlidingScaleItem) sourceEntity
					.GetSlidingScaleItem(i).DeepCloneEntity());
		}
	}

	/**
	 * Utility method that returns the class name to be saved in database
	 * 
	 * @return String representing the class name of the bolus medications to be
	 *         saved in database
	 */
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	/**
	 * Gets the Id of the SlidingScale object
	 * 
	 * @return Id
	 */
	@Override
	public int GetId() {
		// This is the same for all instances and does not identify a particular scale.
		return 2;
	}

}
