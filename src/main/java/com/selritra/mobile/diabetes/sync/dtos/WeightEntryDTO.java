/*
 * Holds one weight reading for sync as public fields and gives it value semantics under the
 * framework's Entity contract. clone builds a new instance field by field and gives
 * ObservationDateTime its own copy. DeepCloneEntity hands that copy to framework callers, turning
 * a clone failure into a DomainException. equals and hashCode cover the same fields, so equal
 * entries always hash alike, and CompareEntity simply delegates to equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;
import com.selritra.mobile.core.sync.dtos.DateTimeInfoDTO;

public class WeightEntryDTO extends DataObject implements Cloneable{
private static final long serialVersionUID = java.io.ObjectStreamClass.lookup(WeightEntryDTO.class).getSerialVersionUID();
public static final String EVENT_ID = "WeightEntryDTO";
public static final String TAG = "WeightEntryDTO";
public long PatientId;
public double Weight;
public int MeasurementSourceID;
public long EntryDateTime;
public int EntrySourceId;
public int ObservationStatus;
public int MeterType;
public int IsFeedbackShown;
public String SourceReferenceID;
public DateTimeInfoDTO ObservationDateTime;
public String EntryId;

/**
 * Every new instance starts with "U". This field is left out of clone, equals and hashCode, so a
 * copy holds "U" whatever the source held, and two entries differing only here compare equal.
 */
public String CRUDOperation = "U"; 

public static final int MEASUREMENT_SOURCE_HCP = 1;
public static final int MEASUREMENT_SOURCE_SELF = 2;

public static final int METER_TYPE_AND = 1;
public static final int METER_TYPE_OMRON = 2;
public static final int METER_TYPE_CHOICEMMED = 3;
public static final int METER_TYPE_PYLEHEALTH = 4;
public static final int METER_TYPE_REMEDY = 5;
public static final int METER_TYPE_WELCHALLYN = 6;
public static final int METER_TYPE_WITSCALE = 7;
	
/**
 * The copy is built with the constructor rather than Object.clone. Primitives are copied by value
 * and the strings are shared, which is harmless since strings are immutable. ObservationDateTime
 * gets its own clone, so changing the copy's timestamp does not touch the source; a null timestamp
 * stays null.
 */
@Override
public WeightEntryDTO clone() throws CloneNotSupportedException 
{
WeightEntryDTO weightentrydto = new WeightEntryDTO();
	
	weightentrydto.PatientId = PatientId;
	weightentrydto.Weight = Weight;
	weightentrydto.MeasurementSourceID = MeasurementSourceID;
	weightentrydto.EntryDateTime = EntryDateTime;
	weightentrydto.EntrySourceId = EntrySourceId;
	weightentrydto.ObservationStatus = ObservationStatus;
	weightentrydto.MeterType = MeterType;
	weightentrydto.IsFeedbackShown = IsFeedbackShown;
	weightentrydto.SourceReferenceID = SourceReferenceID;
	if(ObservationDateTime!=null) 
	{
		weightentrydto.ObservationDateTime = ObservationDateTime.clone();
	}
	weightentrydto.EntryId = EntryId;
	return weightentrydto;
}

/**
 * Uses exactly the fields equals compares, in the usual 31-multiplier pattern. Long fields are
 * folded by xoring their high and low halves; for example, PatientId 4294967296 (1 shifted left by
 * 32) contributes 1.
 */
@Override
public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + (int) (PatientId ^ (PatientId >>> 32));
	long temp;
	// Weight is hashed by its bit pattern to agree with equals, which also compares bits. As a
	// result, 0.0 and -0.0 count as different, while NaN matches NaN.
	temp = Double.doubleToLongBits(Weight);
	result = prime * result + (int) (temp ^ (temp >>> 32));
	result = prime * result + MeasurementSourceID;
	result = prime * result + (int) (EntryDateTime ^ (EntryDateTime >>> 32));
	result = prime * result + EntrySourceId;
	result = prime * result + ObservationStatus;
	result = prime * result + MeterType;
	result = prime * result + IsFeedbackShown;
	result = prime * result
			+ ((SourceReferenceID == null) ? 0 : SourceReferenceID.hashCode());
	result = prime * result
			+ ((ObservationDateTime == null) ? 0 : ObservationDateTime.hashCode());
	result = prime * result + ((EntryId == null) ? 0 : EntryId.hashCode());
	return result;
}

@Override
public boolean equals(Object obj) {
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	// Comparing getClass instead of using instanceof means a subclass instance never equals a
	// WeightEntryDTO, even with identical fields.
	if (getClass() != obj.getClass())
		return false;
	WeightEntryDTO other = (WeightEntryDTO) obj;
	if (PatientId != other.PatientId)
		return false;
	if (Double.doubleToLongBits(Weight) != Double
			.doubleToLongBits(other.Weight))
		return false;
	if (MeasurementSourceID != other.MeasurementSourceID)
		return false;
	if (EntryDateTime != other.EntryDateTime)
		return false;
	if (EntrySourceId != other.EntrySourceId)
		return false;
	if (ObservationStatus != other.ObservationStatus)
		return false;
	if (MeterType != other.MeterType)
		return false;
	if (IsFeedbackShown != other.IsFeedbackShown)
		return false;
	if (SourceReferenceID == null) {
		if (other.SourceReferenceID != null)
			return false;
	} else if (!SourceReferenceID.equals(other.SourceReferenceID))
		return false;
	if (ObservationDateTime == null) {
		if (other.ObservationDateTime != null)
			return false;
	} else if (!ObservationDateTime.equals(other.ObservationDateTime))
		return false;
	if (EntryId == null) {
		if (other.EntryId != null)
			return false;
	} else if (!EntryId.equals(other.EntryId))
		return false;
	return true;
}

@Override
public String GetClassName() {
	return this.getClass().getSimpleName();
}




/**
 * This clone builds with new, so a CloneNotSupportedException can only come from
 * ObservationDateTime.clone. It is rethrown as a DomainException that keeps the original as its
 * cause.
 */
@Override
public Entity DeepCloneEntity() throws DomainException {
	
	try
	{
		return clone();
	}
	catch (CloneNotSupportedException e) 
	{
		DomainException domainexception = new DomainException();
		domainexception.initCause(e);
		throw domainexception;
		
	}
}





/**
 * Equality here is plain equals, so a null source or an Entity of any other class yields false.
 */
@Override
public boolean CompareEntity(Entity source) {
	return this.equals(source);
}

@Override
public String GetEventId() {
	return EVENT_ID;
}
}
