package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

/**
 * This class defines the properties of {@link PatientCarbTargetRequestDTO}
 * 
 */
public class PatientCarbTargetRequestDTO extends DataObject
{
	private static final long serialVersionUID = ObjectStreamClass
			.lookup(PatientCarbTargetRequestDTO.class).getSerialVersionUID();

	public static final String TAG = PatientCarbTargetRequestDTO.class
			.getSimpleName();

	public final static String EVENT_ID = PatientCarbTargetRequestDTO.class
			.getSimpleName();

	// Properties

	/**
	 * Create, update or delete (CRUDOpertaion of enum type "C", "U" or "D")
	 */
	public String CRUDOperation = "U";

	/**
	 * The CarbTargetList property
	 */
	public IWDObjectList CarbTargetList;

	@Override
	public String GetClassName()
	{
		return this.getClass().getSimpleName();
	}

	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}

}
