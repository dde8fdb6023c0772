/*
 * Carries four double values, a slot number and a prescription id, with field-by-field clone,
 * equality and hashing for DataObject callers. Doubles are compared and hashed through their raw
 * bit patterns. That keeps equals and hashCode consistent with each other even for NaN and for
 * signed zero. DeepCloneEntity and CompareEntity simply route to clone and equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

public class CorrectionFactorDoseDTO extends DataObject implements Cloneable
{
	public final static String	EVENT_ID							= "CorrectionFactorDoseDTO";
	public final static String	TAG									= "CorrectionFactorDoseDTO";

	private static final long	serialVersionUID					= ObjectStreamClass.lookup(CorrectionFactorDoseDTO.class)
																			.getSerialVersionUID();

	/**
	 * Every instance, a clone included, starts at "U"; clone does not copy it and neither equals
	 * nor hashCode reads it.
	 */
	public String				CRUDOperation						= "U";
	public double				MedDose;
	public double				BGCorrection;
	public double				BGThreshold;
	public double				BGTarget;
	public int					ScheduledSlot;
	public String				PrescriptionGuid;

	/**
	 * Returns a deep clone of this CorrectionFactorDoseDTO instance.
	 */
	public CorrectionFactorDoseDTO clone() throws CloneNotSupportedException
	{

		// All six value fields are copied. The String id is shared, which is enough because String
		// is immutable.
		CorrectionFactorDoseDTO target = new CorrectionFactorDoseDTO();
		target.MedDose = this.MedDose;
		target.BGCorrection = this.BGCorrection;
		target.BGThreshold = this.BGThreshold;
		target.BGTarget = this.BGTarget;
		target.ScheduledSlot = this.ScheduledSlot;
		target.PrescriptionGuid = this.PrescriptionGuid;
		return target;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		// doubleToLongBits gives each bit pattern its own value. 0.0 maps to 0, while -0.0 maps to
		// 0x8000000000000000, whose fold is 0x80000000, so the two zeros hash differently.
		temp = Double.doubleToLongBits(MedDose);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(BGCorrection);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(BGThreshold);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(BGTarget);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		// The int slot is added directly, with no folding.
		result = prime * result + ScheduledSlot;
		result = prime * result + ((PrescriptionGuid == null) ? 0 : PrescriptionGuid.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CorrectionFactorDoseDTO other = (CorrectionFactorDoseDTO) obj;
		// Uses a bit comparison rather than ==, so NaN equals NaN and 0.0 differs from -0.0, which
		// matches how hashCode treats them.
		if (Double.doubleToLongBits(MedDose) != Double.doubleToLongBits(other.MedDose))
			return false;
		if (Double.doubleToLongBits(BGCorrection) != Double.doubleToLongBits(other.BGCorrection))
			return false;
		if (Double.doubleToLongBits(BGThreshold) != Double.doubleToLongBits(other.BGThreshold))
			return false;
		if (Double.doubleToLongBits(BGTarget) != Double.doubleToLongBits(other.BGTarget))
			return false;
		if (ScheduledSlot != other.ScheduledSlot)
			return false;
		if (PrescriptionGuid == null)
		{
			if (other.PrescriptionGuid != null)
				return false;
		}
		else if (!PrescriptionGuid.equals(other.PrescriptionGuid))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#DeepCloneEntity()
	 */
	@Override
	public Entity DeepCloneEntity() throws DomainException
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException cnse)
		{
			// The cause is kept so the DomainException still shows the original
			// CloneNotSupportedException.
			DomainException de = new DomainException();
			de.initCause(cnse);
			throw de;
		}

	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#CompareEntity(com.selritra.framework.Entity)
	 */
	@Override
	public boolean CompareEntity(Entity aObject)
	{
		// Delegates to equals, so a null argument or an entity of any other class yields false.
		return this.equals(aObject);
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetClassName()
	 */
	@Override
	public String GetClassName()
	{
		// getSimpleName reflects the runtime class, so a subclass reports its own name while
		// GetEventId still returns this class's EVENT_ID.
		return this.getClass().getSimpleName();
	}

	/* (non-Javadoc)
	 * @see com.selritra.mobile.core.database.DataObject#GetEventId()
	 */
	@Override
	public String GetEventId()
	{
		return EVENT_ID;
	}

}
