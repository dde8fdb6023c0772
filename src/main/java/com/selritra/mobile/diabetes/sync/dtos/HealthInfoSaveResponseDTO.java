/*
 * Holds the reply to a health-information save in public fields with no logic: a result Type and
 * Message, provider, prescription and lifestyle records, an MHIType code, and untyped lists of
 * clinical-result, medical-history and preventive-health entries. Two pairs of int constants,
 * MHI_OPTION_ and MHI_INPUT_MODE_, each use the values 1 and 2.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class HealthInfoSaveResponseDTO extends DataObject {
	
	private static final long serialVersionUID = 
		ObjectStreamClass.lookup(HealthInfoSaveResponseDTO.class).getSerialVersionUID();
	
	public static final String TAG = "HealthInfoSaveResponseDTO";
	public static final String EVENT_ID = "HealthInfoSaveResponseDTO";
	
	public static final int MHI_OPTION_NO = 1;
	public static final int MHI_OPTION_YES = 2;

	public static final int MHI_INPUT_MODE_OPTION = 1;
	public static final int MHI_INPUT_MODE_DATE   = 2;
	
	
	public int Type;
	
	public String Message;
	
	public ProviderDTO ProviderDetails;
	
	public BlueStarPrescriptionDTO BlueStarPrescriptionDetails;
	
	public LifeStyleDTO LifeStyle;
	
	public IWDObjectList ClinicalResultHistoryDTOList;
	
	public IWDObjectList MedicalHistoryDTOList;
	
	public int MHIType;
	
	public IWDObjectList PreventiveHealthHistoryDTOList;
	
	public String CRUDOperation = "U";

	
	/**
	 * Returns the fixed EVENT_ID, while GetClassName reports the runtime class, so a subclass
	 * would keep this event id but report its own name.
	 */
	public String GetEventId() 
	{
		return EVENT_ID;
	}
	public String GetClassName() 
	{
		return getClass().getSimpleName();
	}
}
