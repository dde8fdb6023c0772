/*
 * Gathers app-wide helpers for the diabetes screens: feature gating, unit-aware formatting of
 * blood glucose, weight and height, date-time pattern localization, country code lookup and record
 * editability. The patient's three unit ids come from the query enricher's patient record and are
 * cached in static fields, with 0 meaning not yet read. The display unit labels are cached
 * alongside them and built from the resource provider on first use. The Set*UnitId methods replace
 * an id, drop its label and rebuild it, while ResetStaticVariable clears every cache so the next
 * getter reads the patient again. These caches are plain static fields with no synchronization.
 */
package com.selritra.mobile.diabetes.res;

import com.selritra.domain.diabetes.elog.BloodGlucose;
import com.selritra.domain.diabetes.elog.datareader.DiabetesDataReaderFactoryLocator;
import com.selritra.domain.weight.elog.Weight;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.FeatureExclusionLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;

public final class AppSupportResource {

	// A feature is enabled only when the exclusion list is known, does not exclude it and it is not hidden.
	public static boolean isFeatureEnabled(int feature) {
		// The exclusion lookup is read anew on every call; nothing here caches it.
		FeatureExclusionLookUpDTO featureExclusion = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				                                                                   .getFeatureExclusionLookUpDAO()
				                                                                   .Read(null, false);
		// Short-circuit order keeps both Contains calls from running on a null lookup or null id
		// list, which returns false for any feature.
		return featureExclusion != null
				&& featureExclusion.FeatureIdList != null
				&& !featureExclusion.FeatureIdList.Contains(feature)
				&& !MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				                                .GetResourceProvider()
				                                .GetHiddenFeatureIdList()
				                                .Contains(feature);
	}

	public static final int INPUT_LENGTH_FOUR = 4;

	public static final int INPUT_LENGTH_THREE = 3;

	public static final int INPUT_TYPE_NUMERIC = 1;

	public static final int INPUT_TYPE_DECIMAL = 2;

	/**
	 * Zero marks the id as not yet read, so a patient whose stored id is itself 0 makes every call
	 * read the patient again.
	 */
	private static int bgUnitId = 0;

	/**
	 * Stays null for unit ids other than 1 and 17, so for those ids the label lookup repeats on
	 * each call.
	 */
	private static String bgUnit =  null;
	
	private static int weightUnitId = 0;

	private static String weightUnit =  null;
	
	private static int heightUnitId = 0;

	/**
	 * Holds one label for id 18 or two for id 10; any other id caches an empty list.
	 */
	private static IStringList heightUnit =  null;
	
	/**
	 * After this, the next call to any getter reads the patient record and the resource provider
	 * again.
	 */
	public static void ResetStaticVariable() {
		bgUnitId = 0;
		bgUnit =  null;
		weightUnitId = 0;
		weightUnit =  null;
		heightUnitId = 0;
		heightUnit =  null;
	}

	/**
	 * 
	 * @return The patient's blood glucose unit id, cached after the first read.
	 */
	public static int GetBgUnitId() {
		if (bgUnitId != 0) {
			return bgUnitId;
		}
		bgUnitId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
				                                       .GetDiabetesQueryEnricher()
				                                       .GetPatient().BgUomID;
		return bgUnitId;

	}
	/**
	 * Same caching as GetBgUnitId, reading the patient's WeightUomID instead.
	 */
	public static int GetWeightUnitId() {
		if (weightUnitId != 0) {
			return weightUnitId;
		}
		weightUnitId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                                       .GetDiabetesQueryEnricher()
                                                       .GetPatient().WeightUomID;
		return weightUnitId;
	}
	
	/**
	 * Same caching as GetBgUnitId, reading the patient's HeightUomID instead.
	 */
	public static int GetHeightUnitId() {
		if (heightUnitId != 0) {
			return heightUnitId;
		}
		
		heightUnitId = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                                       .GetDiabetesQueryEnricher()
                                                       .GetPatient().HeightUomID;
		return heightUnitId;
	}
	
	/**
	 * The id is stored before the label is cleared, so GetBgUnit builds the label for the new id.
	 * Without clearing it, the old cached text would be returned. Passing 0 makes GetBgUnit read
	 * the id from the patient again.
	 */
	public static void SetBgUnitId(int unitId) {
		bgUnitId = unitId;
		bgUnit =  null;
		AppSupportResource.GetBgUnit(); //populate member variables bgUnit
	}
	
	/**
	 * Same order as SetBgUnitId: store the id, clear the label, rebuild it.
	 */
	public static void SetWeightUnitId(int unitId) {
		weightUnitId = unitId;
		weightUnit =  null;
		AppSupportResource.GetWeightUnit(); //populating member variables weight unit
	}

	/**
	 * Same order as SetBgUnitId; the label list is rebuilt for the new id.
	 */
	public static void SetHeightUnitId(int unitId) {
		heightUnitId = unitId;
		heightUnit =  null;
		AppSupportResource.GetHeightUnit();
	}
	
	/**
	 * Overrides 1 and 2 skip formatting and return fixed LO and HI markers; any other value,
	 * including 0, formats the number in the patient's glucose unit.
	 */
	public static String GetBloodGlucose(double value, short overridenContant) {
		if (overridenContant == 1) {
			return "LO";
		} else if (overridenContant == 2) {
			return "HI";
		} else {
			return BloodGlucose.GetBloodGlucose(value, true, GetBgUnitId());
		}
	}

	public static String GetHypoUpperLimitPlusOne() {
        // The cast applies to the upper limit before the addition, so a limit of 69.8 truncates to
        // 69 and yields 70.
        int hypoUpperLimitPlusOne = (int) DiabetesDataReaderFactoryLocator.GetDiabetesDataReaderFactory()
                                                                          .GetBGTargetDataReader()
                                                                          .GetBGTargetContainer(0L)
                                                                          .GetBgTargetsForActivityTypeId(1)
                                                                          .GetBGSlabForSectionId(2)
                                                                          .GetUpperLimit() + 1;
        // Override 0 sends the value through normal unit-aware formatting.
        return AppSupportResource.GetBloodGlucose(hypoUpperLimitPlusOne, (short) 0);
	}
	
	/**
	 * Turns the text into a numeric value through BloodGlucose, using the cached glucose unit id.
	 */
	public static double GetBloodGlucose(String glucoseAsString) {
		return BloodGlucose.GetBloodGlucose(glucoseAsString, GetBgUnitId());
	}

	public static double GetConvertedBloodGlucose(double glucoseValue) {
		return BloodGlucose.GetConvertedBloodGlucose(glucoseValue, GetBgUnitId());
	}
	
	/**
	 * The three ids tested here are the same ones GetCountryCode maps to ES, DE and FR.
	 */
	public static boolean IsEuropeanCountry() {
        PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                                       .GetDiabetesQueryEnricher()
                                                       .GetPatient();
        // Spain, Germany, France
        if (patient.CountryId == 84
                || patient.CountryId == 38
                || patient.CountryId == 35) {
            return true;
        }
        return false;
	}
	
	public static String GetBgUnit() {
		if (bgUnit != null) {
			return bgUnit;
		}
		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		int bgUnitId = GetBgUnitId();

		// Id 1 selects the mg/dL label and 17 the mmol/L label; any other id leaves the cache
		// null, so null is returned.
		switch (bgUnitId) {
			case 1 : {
				bgUnit = resourceProvider.GetString("BG_UNIT_MG_PER_DL");
				break;
			}
			case 17: {
				bgUnit = resourceProvider.GetString("BG_UNIT_MMOL_PER_L");
				break;
			}
	}
		return bgUnit;

	}
	
	public static String GetWeight(double weight) {
		IPlatformFactory platformFactory =  PlatformFactoryLocator.GetPlatformFactory();
		IFormatDataType formatDataTypeFactory = platformFactory.CreateFormatDataType();
		double convertedWeight = weight;
		
		// Only unit id 19 converts the value from pounds to kilograms before formatting; every
		// other id formats the value as given.
		if (GetWeightUnitId() == 19) {
			convertedWeight = Weight.GetConvertedWeightFromLbsToKg(convertedWeight);
		}
		
		return formatDataTypeFactory.FormatDouble(convertedWeight, "0.0", false);
	}
	
	public static String GetHeight(double height) {
		IPlatformFactory platformFactory =  PlatformFactoryLocator.GetPlatformFactory();
		IFormatDataType formatDataTypeFactory = platformFactory.CreateFormatDataType();
		IMutableString stringBuilder = platformFactory.CreateMutableString();
		double convertedHeight = 0.0;
		// GetHeightUnit loads the height unit id itself, so the GetHeightUnitId call below is
		// served from the cache.
		IStringList uoms = GetHeightUnit();
		 
		// Id 18 converts the inch value to centimetres and needs one label in uoms; every other id
		// takes the feet-and-inches branch and reads two labels.
		if (GetHeightUnitId() == 18) {
			convertedHeight = Weight.GetConvertedHeightFromInchesToCms(height);
			stringBuilder.AppendString(formatDataTypeFactory.FormatDouble(convertedHeight, "0.0", false));
			stringBuilder.AppendChar(' ');
			stringBuilder.AppendString(uoms.GetItem(0));
			stringBuilder.AppendChar(' ');
		}
		else {
			// For example, 70 inches gives 5 feet and 10 inches, shown as "5 <feet> 10 <inch> ".
			// The height is rounded to whole inches first, so 71.6 inches gives 6 feet and 0 inches.
			long roundedInches = formatDataTypeFactory.RoundOffToNearestLong(height);
			int feet = (int)(roundedInches / 12);  // converting height which is in inches
			stringBuilder.AppendInt(feet);
			stringBuilder.AppendChar(' ');
			stringBuilder.AppendString(uoms.GetItem(0));
			stringBuilder.AppendChar(' ');
			// Taking the remainder of the rounded value, not the raw height, keeps feet and inches
			// consistent with each other.
			stringBuilder.AppendLong(roundedInches % 12);
			stringBuilder.AppendChar(' ');
			stringBuilder.AppendString(uoms.GetItem(1));
			stringBuilder.AppendChar(' ');
		}
		
		// Both branches leave a trailing space after the last label.
		return stringBuilder.ReturnString();
	}
	
	public static String GetWeightUnit() {
		if (weightUnit != null) {
			return weightUnit;
		}
		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		int weightUnitId = GetWeightUnitId();

		// Id 19 maps to the MhiLifeStyleView_LBL_KG key and 13 to the MhiLifeStyleView_LBL_LBS
		// key; other ids leave the cache null and return null.
		switch (weightUnitId) {
			case 19 : {
				weightUnit = resourceProvider.GetString("MhiLifeStyleView_LBL_KG");
				break;
			}
			case 13: {
				weightUnit = resourceProvider.GetString("MhiLifeStyleView_LBL_LBS");
				break;
			}
		}
		return weightUnit;
	}

	
	public static IStringList GetHeightUnit() {
		if (heightUnit != null) {
			return heightUnit;
		}
		
		// The list is created and cached before the switch, so an unrecognised id caches an empty
		// list and later calls return it without rereading the id.
		heightUnit = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();		
			
		IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		int heightUnitId = GetHeightUnitId();

		switch (heightUnitId) {
			case 10 : {
				heightUnit.AddItem(resourceProvider.GetString("MhiLifeStyleView_LBL_FEET"));
				heightUnit.AddItem(resourceProvider.GetString("MhiLifeStyleView_LBL_INCH"));
				break;
			}
			case 18: {
				heightUnit.AddItem(resourceProvider.GetString("MhiLifeStyleView_LBL_CM"));
				break;
			}
		}
		return heightUnit;
	}	
	
	/**
	 * This is a generic method used to return the required format string based on if we need to 
	 * display the date/time in 12 hour format or 24 hour.
	 * @param format
	 * @return format
	 */
	public static String GetLocalizedDateTimeFormat(String format) {
		// On a 12-hour device the pattern is returned unchanged; only the 24-hour path rewrites
		// it.
		boolean is24Hours = MobilePlatformFactoryLocator.GetMobilePlatformFactory().IsDeviceTimeFormatIs24Hours();
		String resDateFormat = format;
		
		if (is24Hours) {
			// A new dictionary is built on every call, mapping each known 12-hour pattern to its
			// 24-hour form: "MMM d, EEE h:mm a" becomes "MMM d, EEE HH:mm", and "a" alone becomes
			// an empty pattern. A pattern outside the five keys gets whatever GetItem returns for
			// an absent key.
			IStringDictionary stringDictionary = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringDictionary();
			stringDictionary.AddItem("h:mm a", "HH:mm");
			stringDictionary.AddItem("h:mm", "HH:mm");
			stringDictionary.AddItem("a", "");
			stringDictionary.AddItem("MMM d, EEE h:mm a", "MMM d, EEE HH:mm");
			stringDictionary.AddItem("MMM d yyyy, h:mm a", "MMM d yyyy, HH:mm");
			resDateFormat = stringDictionary.GetItem(format);
		}
		return resDateFormat;		
	}
	
	public static String GetCountryCode() {
		PatientLookUpDTO patient = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory()
                                                           .GetDiabetesQueryEnricher()
                                                           .GetPatient();
		// US is the result for a null patient and for any country id outside the five cases.
		String countryCode = "US";
		if(patient != null) {
			switch(patient.CountryId) {
			case 1:
				countryCode = "US";
				break;
			case 2:
				countryCode = "CA";
				break;
			case 84:
				countryCode = "ES";
				break;
			case 38:
				countryCode = "DE";
				break;
			case 35:
				countryCode = "FR";
				break;
			}
		}
		
		return countryCode;
	}
	
	/**
	 * This is a generic method used to tell if the record type is editable or not.
	 * @param recordType
	 * @return true if editable and false if not.
	 */
	public static boolean IsRecordEditable(int recordType) {
		// Exactly four record type ids count as editable; every other value, including 0 and
		// negatives, gives false.
		return (recordType == 1) || (recordType == 2) 
		    || (recordType == 13) || (recordType == 21);
	}

}
