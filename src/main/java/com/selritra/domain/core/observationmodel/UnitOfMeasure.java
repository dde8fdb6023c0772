/*
 * Names a unit of measure. The name is fixed at construction and is the only thing that equality
 * and cloning use; MeasuredObservation and MeasuredObservationType hold these units.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.CloneableEntity;
import com.selritra.framework.Entity;
import com.selritra.framework.IStringService;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;

public class UnitOfMeasure extends CloneableEntity
{
    public static final String CLASS_NAME = "UnitOfMeasure";
    private String name;

    public UnitOfMeasure(String name)
    {
        this.name = name;
    }

    public String GetName()
    {
        return this.name;
    }

    public boolean CompareEntity(Entity entity)
    {
        boolean areEqual = false;

        UnitOfMeasure uom = (UnitOfMeasure)entity;

        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

        // Name equality follows IStringService.IsEqual, and there is no runtime type check as in
        // the other entities here.
        areEqual = stringService.IsEqual(this.name, uom.name);

        return areEqual;
    }

    @Override
    public Entity DeepCloneEntity() throws DomainException
    {
        // Builds a new instance that shares the name string; it equals the original under
        // CompareEntity.
        Entity clonedEntity = new UnitOfMeasure(this.name);
        return clonedEntity;
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}
