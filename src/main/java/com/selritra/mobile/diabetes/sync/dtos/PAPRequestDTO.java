/*
 * Request record with Initials, NumberOfPeople, AnnualIncome held as a long, an agreement flag
 * held as an int, and a PatientInsuranceList. GetEventId reports it under its TAG.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class PAPRequestDTO extends DataObject {
	private static final long serialVersionUID = ObjectStreamClass.lookup(PAPRequestDTO.class)
			.getSerialVersionUID();
	@SuppressWarnings("unused")
	public static final String TAG = "PAPRequestDTO";
	public static final String EVENT_ID = TAG;
	/**
	 * Insurance type codes 1 and 2. No field of this class is set from them here.
	 */
	public static final int INSURANCE_TYPE_GOVERNMENT = 1;
	public static final int INSURANCE_TYPE_PRIVATE = 2;
	public String Initials;
	public int NumberOfPeople;
	public long AnnualIncome;
	/**
	 * Held as an int rather than a boolean. It defaults to 0, and this class defines no constants
	 * for it.
	 */
	public int IsAgreedToTermsAndConditions;
	public String CRUDOperation = "U";
	public IWDObjectList PatientInsuranceList;

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName() {
		return getClass().getSimpleName();
	}

	/* 
	 * (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId() {
		return EVENT_ID;
	}
}
