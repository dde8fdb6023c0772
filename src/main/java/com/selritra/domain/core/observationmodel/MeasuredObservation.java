/*
 * Represents an observation that carries a numeric value and a unit, built on top of the
 * Observation base. Instances come from MeasuredObservationType.GetInstance, which presets the
 * type's unit. Cloning goes back through that same factory, then copies the base fields with
 * DeepCopy before it sets the value and the unit. Equality first checks the runtime type, then the
 * unit and the exact value, and finally the base field comparison.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.WDObjectFamilyComparator;
import com.selritra.framework.exceptions.DomainException;

public class MeasuredObservation extends Observation
{
    public static final String CLASS_NAME = "MeasuredObservation";
    /**
     * Starts as the type's default unit when GetInstance creates the observation, is replaced by
     * SetUnitOfMeasure, and may be null.
     */
    private UnitOfMeasure unitOfMeasure;
    /**
     * Holds the measured number; MeasuredObservationValidator tests it against the category ranges
     * of the type, and IsEmpty tests it against zero.
     */
    protected double value;

    protected MeasuredObservation(ObservationType observationType)
    {
        super(observationType);
    }

    protected MeasuredObservation(
            long patientId,
            IDateTime observationDateTime,
            String createdBy,
            int sourceType,
            int timeZoneOffsetInMinutes,
            String timeZoneId,
            int status)
    {
        super(patientId, observationDateTime, createdBy, sourceType, timeZoneOffsetInMinutes, timeZoneId, STATUS_FINAL);
    }

    public double GetValue()
    {
        return value;
    }

    public void SetValue(double value)
    {
        this.value = value;
    }

    public UnitOfMeasure GetunitOfMeasure()
    {
        return unitOfMeasure;
    }

    public void SetUnitOfMeasure(UnitOfMeasure uom)
    {
        this.unitOfMeasure = uom;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException
    {
        // Requires observationType to be a MeasuredObservationType, otherwise the cast fails; the
        // new instance already holds the type's default unit and an empty tag list.
        MeasuredObservation clone = ((MeasuredObservationType)observationType).GetInstance();
        DeepCopy(this, clone);
        clone.SetValue(this.value);
        // When this observation's unit is null, the clone keeps the type's default unit from
        // GetInstance instead of becoming null.
        if (this.unitOfMeasure != null)
        {
            clone.SetUnitOfMeasure((UnitOfMeasure)unitOfMeasure.DeepCloneEntity());
        }
        return clone;
    }

    @Override
    public boolean CompareEntity(Entity entity)
    {
        boolean areEqual = false;
        IRuntimeTypeIdentifier runtimeTypeIdentifer = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification();
        if (runtimeTypeIdentifer.CompareTypes(this, entity))
        {
            // The argument is passed first and this object second; order does not change the
            // outcome because every check is symmetric.
            areEqual = Compare((MeasuredObservation)entity, this);
        }
        return areEqual;
    }

    /**
     * Compares values with exact double equality, so 1.0 and 0.9999999 differ. The base Compare
     * decides only when both the unit and the value match; a null on either side gives false.
     */
    protected boolean Compare(MeasuredObservation observation1, MeasuredObservation observation2)
    {
        boolean areEqual = false;
        if (observation1 != null && observation2 != null)
        {
            if (WDObjectFamilyComparator.CompareEntities(observation1.GetunitOfMeasure(), observation2.GetunitOfMeasure()) && observation1.GetValue() == observation2.GetValue())
            {
                areEqual = super.Compare(observation1, observation2);
            }
        }
        return areEqual;
    }

    @Override
    public boolean IsEmpty()
    {
        // Replaces the base emptiness test: only a zero value counts as empty, whatever the
        // patient, dates or tags are.
        return value == 0;
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}
