/*
 * A frequency with no schedule, reported as type 8: it has no expression or RRule, is never
 * scheduled on any date, and has no validation rules. Because it holds no state, cloning and
 * comparing come down to the type alone.
 */
package com.selritra.domain.core.medication;

import com.selritra.domain.core.recurrence.Frequency;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.exceptions.DomainException;

public class Other extends Frequency 
{
    public static final String CLASS_NAME = "Other";

    public Other()
    {
        
    }
        
    public int GetType() 
    {
        return(8);
    }
    
    public String GetExpression() 
    {
        return(null);
    }

    public void SetExpression(String value) 
    {
    }

    public String GetRRule() 
    {
        return(null);
    }
    
    /**
     * Both overloads always answer false, so DoseFilterService sends a prescription with this
     * frequency down its not-scheduled branch.
     */
    public boolean IsScheduledOn(IDateTime date)
    {
        return(false);
    }
    
    public boolean IsScheduledOn(
        IDateTime date,
        IDateTime startDate,
        IDateTime endDate)
    {
        return(false);
    }
    
    public void Validate() 
    {
        
    }
    
    public boolean CompareEntity(Entity otherEntity) 
    {
        // Any non-null frequency of the same type counts as equal, so two Other instances always
        // match. A non-Frequency argument fails the cast with ClassCastException.
        return(otherEntity != null && this.GetType() == ((Frequency)otherEntity).GetType());
    }

    public Entity DeepCloneEntity() throws DomainException 
    {
        Other frequency = new Other();
        return(frequency);
    }
    
    public String GetClassName()
    {
        return(CLASS_NAME);
    }
}
