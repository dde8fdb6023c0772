/*
 * Holds the state of one premix titration cycle as a mutable entity: identifiers, the owning
 * patient and detail record, start and completion dates, current and recommended breakfast and
 * dinner doses, three lists of blood glucose readings, and three integer status codes. Each field
 * has its own getter and setter, and none of them validate or transform the value. Because the
 * class extends CloneableEntity, callers can take a copy with DeepCloneEntity and identify the
 * type through GetClassName, which returns the CLASS_NAME constant.
 */
package com.selritra.domain.diabetes.titration.model;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;

public class PremixTitrationCycle extends CloneableEntity
{
    // Constants
    public static final String CLASS_NAME = "PremixTitrationCycle";
    /**
     * These are codes for the targetStatus field, but SetTargetStatus accepts any int, so nothing
     * here forces the field to hold one of these two values.
     */
    public final static int TARGET_STATUS_IN_TARGET = 3;
    public final static int TARGET_STATUS_DOWN_TITRATED = 4;

    // Members
    private long id;
    /**
     * String identifier kept alongside the numeric id; the two are stored independently and never
     * checked against each other.
     */
    private String cycleGuid;
    /**
     * Stored and cloned unchanged; this class never reads or alters it.
     */
    private String rowVersionId;
    /**
     * Numeric reference to a premix titration detail record, kept as a raw id rather than an
     * object.
     */
    private long premixTitrationDetailId;
    /**
     * Both dates are null until set, and nothing here checks that completion comes after start.
     */
    private IDateTime startDate12AmInUtc;
    private IDateTime completionDate12AmInUtc;
    /**
     * Doses are doubles, so fractional amounts survive the setters and the clone unchanged.
     */
    private double currentBreakfastDose;
    private double currentDinnerDose;
    /**
     * Recommended doses are stored separately from the current ones, so setting a recommendation
     * leaves the current dose as it was until a caller copies it over.
     */
    private double recommendedBreakfastDose;
    private double recommendedDinnerDose;
    /**
     * Each list field starts null, and its setter stores the given reference, so the caller and
     * this entity share the same list object.
     */
    private IWDObjectList qualifiedBeforeDinnerBgList;
    private IWDObjectList qualifiedFastingAndBeforeBreakfastBgList;
    private IWDObjectList hypoBgList;
    /**
     * status, targetStatus and statusReason are plain ints that default to 0, and this class never
     * compares or checks them.
     */
    private int status;
    private int targetStatus;
    private int statusReason;
    private long patientId;

    // Methods
    public long GetId()
    {
        return this.id;
    }

    public void SetId( long id )
    {
        this.id = id;
    }

    public String GetCycleGuid()
    {
        return this.cycleGuid;
    }

    public void SetCycleGuid( String cycleGuid )
    {
        this.cycleGuid = cycleGuid;
    }

    public String GetRowVersionId()
    {
        return this.rowVersionId;
    }

    public void SetRowVersionId( String rowVersionId )
    {
        this.rowVersionId = rowVersionId;
    }

    public long GetPremixTitrationDetailId()
    {
        return this.premixTitrationDetailId;
    }

    public void SetPremixTitrationDetailId( long premixTitrationDetailId )
    {
        this.premixTitrationDetailId = premixTitrationDetailId;
    }

    public IDateTime GetStartDate12AmInUtc()
    {
        return this.startDate12AmInUtc;
    }

    public void SetStartDate12AmInUtc( IDateTime startDate12AmInUtc )
    {
        this.startDate12AmInUtc = startDate12AmInUtc;
    }

    public IDateTime GetCompletionDate12AmInUtc()
    {
        return this.completionDate12AmInUtc;
    }

    public void SetCompletionDate12AmInUtc( IDateTime completionDate12AmInUtc )
    {
        this.completionDate12AmInUtc = completionDate12AmInUtc;
    }

    public double GetCurrentBreakfastDose()
    {
        return this.currentBreakfastDose;
    }

    public void SetCurrentBreakfastDose( double currentBreakfastDose )
    {
        this.currentBreakfastDose = currentBreakfastDose;
    }

    public double GetCurrentDinnerDose()
    {
        return this.currentDinnerDose;
    }

    public void SetCurrentDinnerDose( double currentDinnerDose )
    {
        this.currentDinnerDose = currentDinnerDose;
    }

    public double GetRecommendedBreakfastDose()
    {
        return this.recommendedBreakfastDose;
    }

    public void SetRecommendedBreakfastDose( double recommendedBreakfastDose )
    {
        this.recommendedBreakfastDose = recommendedBreakfastDose;
    }

    public double GetRecommendedDinnerDose()
    {
        return this.recommendedDinnerDose;
    }

    public void SetRecommendedDinnerDose( double recommendedDinnerDose )
    {
        this.recommendedDinnerDose = recommendedDinnerDose;
    }

    public IWDObjectList GetQualifiedBeforeDinnerBgList()
    {
        return this.qualifiedBeforeDinnerBgList;
    }

    public void SetQualifiedBeforeDinnerBgList( IWDObjectList qualifiedBeforeDinnerBgList )
    {
        this.qualifiedBeforeDinnerBgList = qualifiedBeforeDinnerBgList;
    }

    public IWDObjectList GetQualifiedFastingAndBeforeBreakfastBgList()
    {
        return this.qualifiedFastingAndBeforeBreakfastBgList;
    }

    public void SetQualifiedFastingAndBeforeBreakfastBgList( IWDObjectList qualifiedFastingAndBeforeBreakfastBgList )
    {
        this.qualifiedFastingAndBeforeBreakfastBgList = qualifiedFastingAndBeforeBreakfastBgList;
    }

    public IWDObjectList GetHypoBgList()
    {
        return this.hypoBgList;
    }

    public void SetHypoBgList( IWDObjectList hypoBgList )
    {
        this.hypoBgList = hypoBgList;
    }

    public int GetStatus()
    {
        return this.status;
    }

    public void SetStatus( int status )
    {
        this.status = status;
    }

    public int GetTargetStatus()
    {
        return this.targetStatus;
    }

    public void SetTargetStatus( int targetStatus )
    {
        this.targetStatus = targetStatus;
    }

    public int GetStatusReason()
    {
        return this.statusReason;
    }

    public void SetStatusReason( int statusReason )
    {
        this.statusReason = statusReason;
    }

    public long GetPatientId()
    {
        return this.patientId;
    }

    public void SetPatientId( long patientId )
    {
        this.patientId = patientId;
    }

    /**
     * Builds a new instance and assigns the primitive, String and IDateTime fields one by one; the
     * IDateTime fields of the copy refer to the same objects as in the source.
     */
    public Entity DeepCloneEntity() throws DomainException
    {
        PremixTitrationCycle premixTitrationCycle = new PremixTitrationCycle();

        premixTitrationCycle.id = this.id;
        premixTitrationCycle.cycleGuid = this.cycleGuid;
        premixTitrationCycle.rowVersionId = this.rowVersionId;
        premixTitrationCycle.premixTitrationDetailId = this.premixTitrationDetailId;
        premixTitrationCycle.startDate12AmInUtc = this.startDate12AmInUtc;
        premixTitrationCycle.completionDate12AmInUtc = this.completionDate12AmInUtc;
        premixTitrationCycle.currentBreakfastDose = this.currentBreakfastDose;
        premixTitrationCycle.currentDinnerDose = this.currentDinnerDose;
        premixTitrationCycle.recommendedBreakfastDose = this.recommendedBreakfastDose;
        premixTitrationCycle.recommendedDinnerDose = this.recommendedDinnerDose;
        premixTitrationCycle.status = this.status;
        premixTitrationCycle.targetStatus = this.targetStatus;
        premixTitrationCycle.statusReason = this.statusReason;
        premixTitrationCycle.patientId = this.patientId;

        return premixTitrationCycle;
    }

    public boolean CompareEntity( Entity entity )
    {
        return false;
    }

    public String GetClassName()
    {
        return PremixTitrationCycle.CLASS_NAME;
    }
}
