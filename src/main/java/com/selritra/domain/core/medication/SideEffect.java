/*
 * A not-taken reason that records a side effect. It adds a severity level and a duration in
 * minutes to the id and text kept by MedAdminNotTakenReason, and it fixes the reason type to TYPE.
 * The public constructors go through the superclass constructor that can throw
 * InvalidDataException, while DeepCloneEntity uses the private five-argument one. Two side effects
 * are equal only if they have the same runtime type, pass the parent's comparison, and match on
 * severity and duration.
 */
package com.selritra.domain.core.medication;

import com.selritra.framework.Entity;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;

public class SideEffect extends MedAdminNotTakenReason
{
    public static final int TYPE = 1;
    
    /**
     * Severity constants. severityLevelId is never checked against them, so any int is stored.
     */
    public static final int LOW = 1;
    public static final int MID = 2;
    public static final int HIGH = 3;
    
    private int durationInMins;
    private int severityLevelId;
    
    // Side effect reason type - make type hard code
    public SideEffect(
        String reasonId,
        String reasonText) throws InvalidDataException
    {
        super(reasonId, reasonText);
        
        type = TYPE;    
    }
    
    public SideEffect(
        String reasonId,
        String reasonText,
        int severityLevelId,
        int durationInMins) throws InvalidDataException
    {
        super(reasonId, reasonText);
        this.durationInMins = durationInMins;
        this.severityLevelId = severityLevelId;
        // Side effect reason type - make type hard code
        type = TYPE;
    }
    
    public int GetDurationInMins()
    {
        return(durationInMins);
    }
    
    public void SetDurationInMins(int durationInMins)
    {
        this.durationInMins = durationInMins;
    }
    
    public int GetSeverityLevelId()
    {
        return(severityLevelId);
    }
    
    public void SetSeverityLevelId(int severityLevelId)
    {
        this.severityLevelId = severityLevelId;
    }
    
    public boolean CompareEntity(Entity otherReason)
    {
        // The type check runs first. Because && short-circuits, the cast to SideEffect is reached
        // only for objects the platform reports as the same type.
        return(PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification().CompareTypes(otherReason, this)
            && compareSeverityAndDuration(this, (SideEffect)otherReason));
    }
    
    private boolean compareSeverityAndDuration(
        SideEffect thisReason,
        SideEffect otherReason)
    {
        // super.CompareEntity calls the parent's rule, not this class's override, so this does not
        // recurse back into CompareEntity.
        return(super.CompareEntity(otherReason)
            && thisReason.severityLevelId == otherReason.severityLevelId
            && thisReason.durationInMins == otherReason.durationInMins);
    }

    public Entity DeepCloneEntity() throws DomainException
    {
        // Copies id, text, severity and duration as they are now, without validating them again.
        SideEffect entity = new SideEffect(reasonId, reasonText, severityLevelId, durationInMins, TYPE);
        return(entity);
    }
    
    private SideEffect(
        String reasonId,
        String reasonText,
        int severityLevelId,
        int durationInMins,
        int type)
    {
        // Uses the superclass constructor that takes the type directly. Unlike the public
        // constructors, it declares no InvalidDataException, which is why DeepCloneEntity needs no
        // try block.
        super(reasonId, reasonText, type);
        this.durationInMins = durationInMins;
        this.severityLevelId = severityLevelId;
    }
}
