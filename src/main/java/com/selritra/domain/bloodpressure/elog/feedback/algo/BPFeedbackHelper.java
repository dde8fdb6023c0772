/*
 * Looks up blood pressure and heart rate bands in the patient's stored targets and turns them into
 * feedback zone numbers. GetZoneForBloodPressure classifies the systolic and diastolic values into
 * section ids. It then maps that pair through a fixed table that is built once and shared by all
 * callers. The remaining methods are thin per-patient queries against the same target data reader.
 */
package com.selritra.domain.bloodpressure.elog.feedback.algo;

import com.selritra.domain.bloodpressure.elog.BPTargetContainer;
import com.selritra.domain.bloodpressure.elog.BloodPressure;
import com.selritra.domain.bloodpressure.elog.HRTargets;
import com.selritra.domain.bloodpressure.elog.HRZone;
import com.selritra.domain.bloodpressure.elog.SystolicBPZone;
import com.selritra.domain.bloodpressure.elog.datareader.BPDataReaderFactoryLocator;
import com.selritra.framework.IStringDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public class BPFeedbackHelper {

	/*
	 * Maps "systolicSectionId,diastolicSectionId" to the feedback zone
	 */
	private static IStringDictionary zoneDictionary;

	private static void initZoneDictionary() {
		// Later calls reuse the table filled by the first call.
		if (zoneDictionary != null) {
			return;
		}
		zoneDictionary = PlatformFactoryLocator.GetPlatformFactory()
				.CreateStringDictionary();
		zoneDictionary.AddItem("1,1", "1");
		zoneDictionary.AddItem("1,2", "1");
		zoneDictionary.AddItem("1,3", "1");
		zoneDictionary.AddItem("1,4", "1");
		zoneDictionary.AddItem("2,1", "1");
		zoneDictionary.AddItem("2,2", "1");
		zoneDictionary.AddItem("2,3", "1");
		zoneDictionary.AddItem("2,4", "1");
		zoneDictionary.AddItem("2,5", "3");
		zoneDictionary.AddItem("3,1", "1");
		zoneDictionary.AddItem("3,2", "2");
		zoneDictionary.AddItem("3,3", "2");
		zoneDictionary.AddItem("3,4", "3");
		zoneDictionary.AddItem("3,5", "5");
		zoneDictionary.AddItem("4,1", "1");
		zoneDictionary.AddItem("4,2", "3");
		zoneDictionary.AddItem("4,3", "4");
		zoneDictionary.AddItem("4,4", "4");
		zoneDictionary.AddItem("4,5", "5");
		zoneDictionary.AddItem("5,1", "5");
		zoneDictionary.AddItem("5,2", "5");
		zoneDictionary.AddItem("5,3", "5");
		zoneDictionary.AddItem("5,4", "5");
		zoneDictionary.AddItem("5,5", "5");

	}

	public static int GetZoneForBloodPressure(BloodPressure bp) {
		initZoneDictionary();

		BPTargetContainer bpTg = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader()
				.GetBPTargetContainer(bp.GetPatientId());
		int systolicSectionId = 0;
		int diastolicSectionId = 0;
		// A value of 0 or below keeps section 0, and no key in the table contains a 0 section.
		// Such a reading finds no table entry, and when the lookup yields null the method returns
		// 0.
		if (bp.GetSystolic() > 0)
			systolicSectionId = bpTg.GetBpTargetsForBPType(
					1).GetBPSlabForValue(bp.GetSystolic())
					.GetSectionID();
		if (bp.GetDiastolic() > 0)
			diastolicSectionId = bpTg.GetBpTargetsForBPType(
					2).GetBPSlabForValue(bp.GetDiastolic())
					.GetSectionID();

		String valueKey;
		IStringService strSvc = PlatformFactoryLocator.GetPlatformFactory()
				.CreateStringService();
		// Example: systolic section 3 and diastolic section 4 give the key "3,4", which maps to
		// "3", so the zone is 3.
		valueKey = strSvc.GetStringValueOfInt(systolicSectionId) + ",";
		valueKey = valueKey + strSvc.GetStringValueOfInt(diastolicSectionId);

		String resultStr = zoneDictionary.GetItem(valueKey);
		int retVal = 0;

		if (resultStr != null) {
			retVal = strSvc.ParseInt(resultStr);
		}
		return retVal;
	}

	public static int GetBPSystolicSectionId(int systolicBPValue, long patientId) {

		BPTargetContainer bpTg = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader()
				.GetBPTargetContainer(patientId);

		// Type 1 holds the systolic slabs and type 2 the diastolic ones, matching
		// GetZoneForBloodPressure.
		return bpTg.GetBpTargetsForBPType(1)
				.GetBPSlabForValue(systolicBPValue).GetSectionID();

	}

	public static int GetBPDiastolicSectionId(int diastolicBPValue, long patientId) {

		BPTargetContainer bpTg = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader()
				.GetBPTargetContainer(patientId);

		return bpTg.GetBpTargetsForBPType(2)
				.GetBPSlabForValue(diastolicBPValue).GetSectionID();
	}

	public static int GetSystolicBPZoneId(int bpSectionId, int systolicBPValue, long patientId) {

		// Picks the systolic target set for the given section, then the zone whose band contains
		// the value.
		SystolicBPZone systolicBPZone = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader()
				.GetSystolicBpTargetContainer(patientId)
				.GetSystolicBPTargetsForBPTarget(bpSectionId)
				.GetSystolicBPZoneForValue(systolicBPValue);

		return systolicBPZone.GetZoneId();

	}

	public static SystolicBPZone GetInTargetSystolicBPZoneForTargetId(int targetId, long patientId) {

		// Uses the same chain as GetSystolicBPZoneForTargetId, with the zone id fixed at 2.
		return BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader()
				.GetSystolicBpTargetContainer(patientId)
				.GetSystolicBPTargetsForBPTarget(targetId)
				.GetSystolicBPZoneForZoneId(2);

	}

	public static SystolicBPZone GetSystolicBPZoneForTargetId(int targetId,	int zoneId, long patientId) {

		return BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader()
				.GetSystolicBpTargetContainer(patientId)
				.GetSystolicBPTargetsForBPTarget(targetId)
				.GetSystolicBPZoneForZoneId(zoneId);

	}

	public static int GetRangeIdForHeartRate(BloodPressure bp) {
		HRZone hrZone = null;
		HRTargets hrTargets = BPDataReaderFactoryLocator.GetBPDataReaderFactory().GetBPTargetDataReader()
				.GetHRTargets(bp.GetPatientId());
		// Heart rates of 0 or below skip the zone lookup, and a missing zone also yields range id
		// 0, so 0 stands for no range.
		if (bp.GetHeartRate() > 0) {
			hrZone = hrTargets.GetHRZoneForValue(bp.GetHeartRate());
		}
		int retVal = 0;

		if (hrZone != null) {
			retVal = hrZone.GetRangeId();
		}
		return retVal;

	}

}
