/*
 * Holds the start date, end date and entity list a chart is built from, for subclasses to read.
 * The list is stored by reference, so items the caller adds to that same list later are seen
 * through mGraphableEntities.
 */
package com.selritra.mobile.diabetes.viewmodel.graphs;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IWDObject;

public abstract class ChartModel implements IWDObject {
    protected IDateTime mStartDate;
    protected IDateTime mEndDate;
    protected IEntityList mGraphableEntities;

    public ChartModel(IDateTime pStartDate, IDateTime pEndDate, IEntityList pGraphableEntityList) {
        mStartDate = pStartDate;
        mEndDate = pEndDate;

        mGraphableEntities = pGraphableEntityList;
    }

    public IDateTime GetStartDateTime() {
        return mStartDate;
    }

    public IDateTime GetEndDateTime() {
        return mEndDate;
    }
}
