/*
 * Identifies a kind of observation by a numeric phenomenon id and a name, and carries the
 * validator for observations of that kind. Equality requires the same runtime class plus a
 * matching id and name; the validator is not compared. Observation.Compare relies on this to
 * decide whether two observations are of the same kind.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.Entity;
import com.selritra.framework.IRuntimeTypeIdentifier;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;

public abstract class ObservationType extends Entity
{
    protected int phenomenonTypeId;
    protected String phenomenonType;

    /**
     * This class leaves it null; MeasuredObservationType sets it in its constructor, and
     * SetObservationValidator can replace it.
     */
    protected ObservationValidator observationValidator;

    public ObservationType(int phenomenonTypeId, String phenomenonType)
    {
        this.phenomenonTypeId = phenomenonTypeId;
        this.phenomenonType = phenomenonType;
    }

    public String GetPhenomenonType()
    {
        return this.phenomenonType;
    }

    public int GetPhenomenonTypeId()
    {
        return this.phenomenonTypeId;
    }

    /**
     * Changing the id changes how this type compares, including for observations that already hold
     * a reference to it.
     */
    public void SetPhenomenonTypeId(int id) {
        this.phenomenonTypeId = id;
    }

    public void SetObservationValidator(ObservationValidator observationValidator)
    {
        this.observationValidator = observationValidator;
    }

    public ObservationValidator GetObservationValidator()
    {
        return this.observationValidator;
    }

    public boolean CompareEntity(Entity entity)
    {
        boolean areEqual = false;
        IRuntimeTypeIdentifier runtimeTypeIdentifer = PlatformFactoryLocator.GetPlatformFactory().CreateRuntimeTypeIdentification();
        if (runtimeTypeIdentifer.CompareTypes(this, entity))
        {
            areEqual = Compare((ObservationType)entity, this);
        }
        return areEqual;
    }

    /**
     * A null on either side gives false. Id 32 with one name equals id 32 with another name only
     * if IStringService.IsEqual accepts both names.
     */
    protected boolean Compare(ObservationType type1, ObservationType type2)
    {
        boolean areEqual = false;
        if (type1 != null && type2 != null)
        {
            IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
            if (type1.GetPhenomenonTypeId() == type2.GetPhenomenonTypeId() && stringService.IsEqual(type1.GetPhenomenonType(), type2.GetPhenomenonType()))
            {
                areEqual = true;
            }
        }
        return areEqual;
    }
}
