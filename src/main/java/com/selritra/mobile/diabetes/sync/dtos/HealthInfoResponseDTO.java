/*
 * Gathers one health info response: a message, two int type codes, lists of preventive, medical
 * and clinical result history, and single pregnancy, lifestyle, prescription and provider detail
 * objects. The class itself only defines the MHI constants and returns its class name and
 * EVENT_ID.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * Entity class for mapping the health info response.
 */
public class HealthInfoResponseDTO extends DataObject 
{
	/**
	 * Tag used for logging 
	 */
	public static final String TAG = "HealthInfoResponseDTO";
	public static final String EVENT_ID = "HealthInfoResponseDTO";
	private static final long serialVersionUID = ObjectStreamClass.lookup(HealthInfoResponseDTO.class).getSerialVersionUID();

	/**
	 * The input-mode pair and the yes/no option pair reuse the values 1 and 2. A bare int does not
	 * show which set it belongs to, so compare it only against the set that fits the value being
	 * read.
	 */
	public static final int MHI_INPUT_MODE_OPTION = 1;
	public static final int MHI_OPTION_NO = 1;
	public static final int MHI_OPTION_YES = 2;

	public static final int MHI_INPUT_MODE_DATE = 2;
	
	public String Message;
	
	public int Type;
	public int MHIType;
	
	public IWDObjectList PreventiveHealthHistoryDTOList;
	
	public PregnancyDetailsDTO PregnancyDetails;
	
	public IWDObjectList MedicalHistoryDTOList;
	
	public IWDObjectList ClinicalResultHistoryDTOList;
	
	public LifeStyleDTO LifeStyle;
	
	public BlueStarPrescriptionDTO BlueStarPrescriptionDetails;
	
	public ProviderDTO ProviderDetails;
	
	/**
	 * CRUD Operation associated with the data object.
	 */
	public String CRUDOperation="U";

	

	
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
	
}
