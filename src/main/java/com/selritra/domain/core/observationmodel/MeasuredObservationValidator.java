/*
 * Checks whether a measured observation's value falls inside at least one category range from its
 * type's category list. The list is the same object MeasuredObservationType stores, so it reflects
 * categories added later. The type's unit is read but does not decide the result.
 */
package com.selritra.domain.core.observationmodel;

import com.selritra.framework.IEntityList;
import com.selritra.framework.WDObjectFamilyComparator;

public class MeasuredObservationValidator extends ObservationValidator
{
    public static final String CLASS_NAME = "MeasuredObservationValidator";
    private IEntityList observationCateogryList;

    public MeasuredObservationValidator(IEntityList observationCateogryList)
    {
        this.observationCateogryList = observationCateogryList;
    }

    public boolean isValid(MeasuredObservation observation)
    {
        // The observation's type must be a MeasuredObservationType, or the cast fails.
        MeasuredObservationType observationType = (MeasuredObservationType) observation.GetObservationType();
        UnitOfMeasure unitOfMeasureFromType = observationType.GetUnitOfMeasure();
        UnitOfMeasure unitOfMeasureFromObservation = observation.GetunitOfMeasure();
        double value = observation.GetValue();

        // The unit comparison does not affect the result
        WDObjectFamilyComparator.CompareEntities(unitOfMeasureFromType, unitOfMeasureFromObservation);

        // An empty category list leaves this false, so no value is valid.
        boolean isValueInCategoryList = false;

        for (int index = 0; index < observationCateogryList.Count(); index++)
        {
            MeasuredObservationCateogry category = (MeasuredObservationCateogry)observationCateogryList.GetItem(index);
            // Ranges are inclusive and checked in list order, stopping at the first hit. With
            // ranges 0 to 70 and 71 to 180, a value of 70.5 matches neither and fails, while 71
            // passes on the second range.
            isValueInCategoryList = category.GetRange().IsInRange(value);
            if( isValueInCategoryList)
            {
                break;
            }
        }

        return isValueInCategoryList;
    }

    @Override
    public String GetClassName()
    {
        return CLASS_NAME;
    }
}
