/*
 * Describes one kind of measured observation: its phenomenon id and name, a default unit and a
 * list of value categories. The constructor builds a MeasuredObservationValidator over the same
 * list object it stores, so categories added to that list later are also seen by the validator.
 * GetInstance creates observations bound to this type, with the type's unit already set.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.IEntityList;
import com.selritra.framework.PlatformFactoryLocator;

public class MeasuredObservationType extends ObservationType
{
    public static final String CLASS_NAME = "MeasuredObservationType";
    private  IEntityList observationCateogryList;
    private  UnitOfMeasure unitOfMeasure;

    public MeasuredObservationType(int phenomenonTypeId, String phenomenonType, IEntityList observationCateogryList, UnitOfMeasure unitOfMeasure)
    {
        super(phenomenonTypeId, phenomenonType);
        this.observationCateogryList = observationCateogryList;
        this.unitOfMeasure = unitOfMeasure;

        // A null list is replaced by an empty platform list before the validator is built, so
        // neither this type nor its validator holds null from this constructor.
        if (this.observationCateogryList == null)
        {
            this.observationCateogryList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
        }
        this.observationValidator = new MeasuredObservationValidator(this.observationCateogryList);
    }

    /**
     * Returns the live list, so changes made through it affect both this type and its validator.
     */
    public IEntityList GetObservationCateogryList()
    {
        return this.observationCateogryList;
    }

    /**
     * Scans every entry without stopping, so if two categories share an id, the later one is
     * returned; no match gives null.
     */
    public MeasuredObservationCateogry GetObservationCateogry(int categoryId)
    {
        MeasuredObservationCateogry returnCateory = null;
        for (int index = 0; index < observationCateogryList.Count(); index++)
        {
            MeasuredObservationCateogry category = (MeasuredObservationCateogry)observationCateogryList.GetItem(index);
            if (category.GetCategoryId() == categoryId)
            {
                returnCateory = category;
            }
        }
        return returnCateory;
    }

    public int GetObservationCateogryCount()
    {
        return this.observationCateogryList.Count();
    }

    public UnitOfMeasure GetUnitOfMeasure()
    {
        return this.unitOfMeasure;
    }

    /**
     * The observation's unit is this type's own unit object, not a copy; DeepCloneEntity relies on
     * this method for new instances.
     */
    public MeasuredObservation GetInstance()
    {
        MeasuredObservation observation = new MeasuredObservation(this);
        observation.SetUnitOfMeasure(this.unitOfMeasure);
        return observation;
    }

    public MeasuredObservation GetInstance(int categoryId)
    {
        MeasuredObservation observation = new MeasuredObservation(this);
        observation.SetUnitOfMeasure(this.unitOfMeasure);

        // Todo
        // Verification of category supported
        observation.SetCategoryId(categoryId);
        return observation;
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}
