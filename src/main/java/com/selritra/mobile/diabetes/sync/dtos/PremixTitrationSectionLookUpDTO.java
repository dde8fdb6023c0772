/*
 * Holds one section row of a premix titration lookup: a SectionID, a BGTarget string, a
 * BGLowerLimit and BGUpperLimit pair, and an InsulinDose. clone copies every field except
 * CRUDOperation into a fresh instance, and DeepCloneEntity hands that copy to Entity callers.
 * equals and hashCode cover the same five fields, so a clone compares equal to its source, and
 * CompareEntity forwards to equals.
 */
package com.selritra.mobile.diabetes.sync.dtos;

import com.selritra.framework.Entity;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.mobile.core.database.DataObject;

import java.io.ObjectStreamClass;

@SuppressWarnings("serial")
public class PremixTitrationSectionLookUpDTO extends DataObject implements Cloneable
{
    /**
     * Starts as "U" on every new instance, clones included, because clone does not copy it; equals
     * and hashCode ignore it too.
     */
    public String CRUDOperation = "U";
    public String BGTarget;
    public int SectionID;
    public double BGLowerLimit;
    public double BGUpperLimit;
    public int InsulinDose;

	public static final String TAG = "PremixTitrationSectionLookUpDTO";
	public static final String EVENT_ID = "PremixTitrationSectionLookUpDTO";
    private static final long serialVersionUID = ObjectStreamClass.lookup(PremixTitrationSectionLookUpDTO.class).getSerialVersionUID();

    /**
     * Builds the copy with new and plain field assignments rather than Object.clone, so the
     * declared CloneNotSupportedException is never raised here.
     */
    public PremixTitrationSectionLookUpDTO clone() throws CloneNotSupportedException
	{
    	PremixTitrationSectionLookUpDTO newObject = new PremixTitrationSectionLookUpDTO();
        	newObject.BGTarget = this.BGTarget;
            newObject.SectionID = this.SectionID;
            newObject.BGLowerLimit = this.BGLowerLimit;
            newObject.BGUpperLimit = this.BGUpperLimit;
        newObject.InsulinDose = this.InsulinDose;

        return newObject;
    }

    @Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
			result = prime * result + ((this.BGTarget  == null) ? 0 : this.BGTarget.hashCode());
		        result = prime * result + this.SectionID;
		        // Doubles are folded through their bit pattern: for 1.0 the bits are
		        // 0x3FF0000000000000, and XOR with the upper 32 bits followed by the int cast
		        // gives 0x3FF00000.
		        result = prime * result + (int) (Double.doubleToLongBits(this.BGLowerLimit) ^ (Double.doubleToLongBits(this.BGLowerLimit) >>> 32));
		        result = prime * result + (int) (Double.doubleToLongBits(this.BGUpperLimit) ^ (Double.doubleToLongBits(this.BGUpperLimit) >>> 32));
	        result = prime * result + this.InsulinDose;
		return result;
	}

    @Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
        
        PremixTitrationSectionLookUpDTO other = (PremixTitrationSectionLookUpDTO) obj;
        if (this.BGTarget  == null)
		{
			if (other.BGTarget != null)
				return false;
		} 
		else if (!this.BGTarget .equals(other.BGTarget))
			return false;
        if (this.SectionID != other.SectionID)
			return false;
        // Comparing bit patterns rather than using == keeps equals consistent with hashCode: NaN
        // equals NaN, while 0.0 and -0.0 count as different.
        if (Double.doubleToLongBits(this.BGLowerLimit) != Double.doubleToLongBits(other.BGLowerLimit))
            return false;
        if (Double.doubleToLongBits(this.BGUpperLimit) != Double.doubleToLongBits(other.BGUpperLimit))
            return false;
        if (this.InsulinDose != other.InsulinDose)
            return false;
        return true;
	}

    /*=========================================== IMPLEMENTATIONS OF ENTITY ==========================================*/

    public Entity DeepCloneEntity() throws DomainException
    {
        // Returns the clone typed as Entity; a CloneNotSupportedException is rethrown as a
        // DomainException whose cause is the original exception.
        Entity newObject = null;
        try
        {
            newObject = (Entity)this.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            DomainException domainEx = new DomainException();
            domainEx.initCause(ex);
            throw domainEx;
        }
        return newObject;
    }

    public boolean CompareEntity(Entity entity)
    {
        // Delegates to equals, so null or an object of any other class gives false.
        return equals(entity);
    }

    public String GetClassName()
    {
        // Returns the runtime simple name, so a subclass reports its own name, while GetEventId
        // stays fixed at EVENT_ID.
        return this.getClass().getSimpleName();
    }

    public String GetEventId()
    {
        return PremixTitrationSectionLookUpDTO.EVENT_ID;
    }
}
