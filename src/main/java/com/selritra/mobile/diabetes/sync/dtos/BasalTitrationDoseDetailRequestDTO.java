/*
 * Holds a subset of BasalTitrationDoseDetailDTO's fields, with the same names and types: the step
 * id, completion time with offset and Olson id, recommended dose, target, status and reason codes,
 * and the qualified BG list. It defines no clone, equals or hashCode of its own.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class BasalTitrationDoseDetailRequestDTO extends DataObject {
	
	private static final long serialVersionUID = ObjectStreamClass
	.lookup(BasalTitrationDoseDetailRequestDTO.class)
	.getSerialVersionUID();
	public static final String TAG = "BasalTitrationDoseDetailRequestDTO";
	public static final String EVENT_ID = "BasalTitrationDoseDetailRequestDTO";

	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}
	
	@Override
	 public String GetClassName() {
		return this.getClass().getSimpleName();
	}
	
	public String CRUDOperation = "U";
	public String PatientTitrationDoseDetailID;
	public long CompletionDate;	
	public int CompletionDateOffset;
	public String CompletionDateOlsonId;
	public double RecommendedDose;
	public int TargetStatus;
	public int Status;
	public int StatusReasonID;
	/**
	 * Untyped list, with the same field name as in BasalTitrationDoseDetailDTO.
	 */
	public IWDObjectList QualifiedBGData;
	
}
