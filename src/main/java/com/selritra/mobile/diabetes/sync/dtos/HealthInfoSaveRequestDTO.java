/*
 * Holds one save of health information in public fields with no logic: a disease type, an MHIType
 * code, single clinical-result, weight, height, smoke, preventive-health and pregnancy records,
 * and an untyped list of medical-history entries. GetEventId and GetClassName identify it by a
 * fixed string and by its runtime class.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HealthInfoSaveRequestDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(HealthInfoSaveRequestDTO.class).getSerialVersionUID();

	public static final String TAG = "HealthInfoSaveRequestDTO";
	public static final String EVENT_ID = "HealthInfoSaveRequestDTO";

	public int DiseaseType;

	public ClinicalResultHistoryDTO ClinicalResultHistoryDTO;

	public IWDObjectList MedicalHistoryDTOList;

	public WeightDTO WeightDTO;

	public int MHIType;

	public PreventiveHealthHistoryDTO PreventiveHealthHistoryDTO;

	public SmokeDTO SmokeDTO;

	public PregnancyDetailsDTO PregnancyDetails;

	public HeightDTO HeightDTO;

	public String CRUDOperation = "U";

	public String GetEventId() {
		return EVENT_ID;
	}

	public String GetClassName() {
		return getClass().getSimpleName();
	}
}
