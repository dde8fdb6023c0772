/*
 * Records one weight meter for sync: identifiers, make and model, display name, image, last sync
 * time and a status code, plus a transient pairing flag. clone copies the meter fields by value,
 * with strings, being immutable, shared between the copies. equals and hashCode cover the nine
 * persisted meter fields and leave the pairing flag out. DeepCloneEntity and CompareEntity forward
 * to clone and equals for the framework.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class WeightMeterLookUpDTO extends DataObject implements Cloneable {


	/**
	 * Computed at class load from the class's own structure, so it equals the default
	 * serialization id and tracks any change to the class's serializable shape.
	 */
	private static final long serialVersionUID = ObjectStreamClass.lookup(WeightMeterLookUpDTO.class).getSerialVersionUID();	
	public static final String EVENT_ID = WeightMeterLookUpDTO.class.getSimpleName();
	public static final String TAG = WeightMeterLookUpDTO.class.getSimpleName();

	public String SerialNumber;

	public String MeterId;

	public int PeriPheralID;

	public String Image;

	public String ModelId;

	public String MakeId;

	public String Name;

	public long LastSyncDateTime;

	public int Status;

	/**
	 * Transient and outside equals and hashCode, so two meters that differ only in pairing compare
	 * equal; clone still copies it.
	 */
	public transient boolean IsPaired;

	public String CRUDOperation = "U";



	/**
	 * Named status codes 1 to 3; Status is a plain int with no range check here, so any other
	 * value passes through clone and equals unchanged.
	 */
	public final static int WEIGHTMETER_STATUS_CREATE = 1;
	public final static int WEIGHTMETER_STATUS_UPDATE = 2;
	public final static int WEIGHTMETER_STATUS_DELETE = 3;

	@Override
	public WeightMeterLookUpDTO clone() throws CloneNotSupportedException
	{
		// Built with the constructor rather than super.clone, so the copy starts from field
		// defaults and only the fields assigned below carry over.
		WeightMeterLookUpDTO returnData = new WeightMeterLookUpDTO();


		returnData.SerialNumber = this.SerialNumber;

		returnData.MeterId = this.MeterId;

		returnData.PeriPheralID = this.PeriPheralID;

		returnData.Image = this.Image;

		returnData.ModelId = this.ModelId;

		returnData.MakeId = this.MakeId;

		returnData.Name = this.Name;

		returnData.LastSyncDateTime = this.LastSyncDateTime;

		returnData.Status = this.Status;

		returnData.IsPaired = this.IsPaired;

		return returnData;
	}



	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((SerialNumber == null) ? 0 : SerialNumber.hashCode());
		result = prime * result
				+ ((MeterId == null) ? 0 : MeterId.hashCode());
		result = prime * result + PeriPheralID;
		result = prime * result + ((Image == null) ? 0 : Image.hashCode());
		result = prime * result + ((ModelId == null) ? 0 : ModelId.hashCode());
		result = prime * result + ((MakeId == null) ? 0 : MakeId.hashCode());
		result = prime * result + ((Name == null) ? 0 : Name.hashCode());
		// Folds the 64-bit sync time into 32 bits by XORing its high half onto its low half;
		// 0x100000001 contributes 1 ^ 1 = 0.
		result = prime * result
				+ (int) (LastSyncDateTime ^ (LastSyncDateTime >>> 32));
		result = prime * result + Status;
		return result;
	}
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {


		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// Comparing getClass rather than using instanceof means a subclass instance never equals
		// this one, keeping equals symmetric.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		WeightMeterLookUpDTO other = (WeightMeterLookUpDTO) obj;
		if (SerialNumber == null) {
			if (other.SerialNumber != null)
			{
				return false;
			}
		} else if (!SerialNumber.equals(other.SerialNumber))
		{
			return false;
		}

		if (MeterId == null) {
			if (other.MeterId != null)
			{
				return false;
			}
		} else if (!MeterId.equals(other.MeterId))
		{
			return false;
		}
		if (PeriPheralID != other.PeriPheralID)
		{
			return false;
		}

		if (Image == null) {
			if (other.Image != null)
			{
				return false;
			}
		} else if (!Image.equals(other.Image))
		{
			return false;
		}

		if (ModelId == null) {
			if (other.ModelId != null)
			{
				return false;
			}
		} else if (!ModelId.equals(other.ModelId))
		{
			return false;
		}

		if (MakeId == null) {
			if (other.MakeId != null)
			{
				return false;
			}
		} else if (!MakeId.equals(other.MakeId))
		{
			return false;
		}

		if (Name == null) {
			if (other.Name != null)
			{
				return false;
			}
		} else if (!Name.equals(other.Name))
		{
			return false;
		}
		if (LastSyncDateTime != other.LastSyncDateTime)
		{
			return false;
		}
		if (Status != other.Status)
		{
			return false;
		}
		return true;
	}




	@Override
	public Entity DeepCloneEntity() throws DomainException {
		Entity clonedObj = null;
		try
		{
			clonedObj = this.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			// The checked CloneNotSupportedException from clone is rewrapped as the framework's
			// DomainException, with the original kept as cause.
			DomainException domainException = new DomainException();
			domainException.initCause(ex);
			throw domainException;
		}
		return clonedObj;
	}

	@Override
	public boolean CompareEntity(Entity entity)
	{
		// Delegates to equals, so the entity must be exactly this class and match on all nine
		// compared fields.
		return this.equals(entity);
	}

	@Override
	public String GetClassName()
	{
		return getClass().getSimpleName();
	}


	@Override
	public String GetEventId()
	{
		// Fixed to this class's simple name, the same value as EVENT_ID and TAG, whereas
		// GetClassName reports the runtime class.
		return WeightMeterLookUpDTO.class.getSimpleName();
	}



}
