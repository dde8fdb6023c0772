/*
 * Declares the contract for per-day log models that take LogBookItem entries, return item lists by
 * entry type or by activity, and look up one entry or its description by row and column;
 * BloodGlucoseModel below implements it.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IWDObjectList;

public abstract class AbstractElogEntryTypeDayModel extends Entity
{
    public abstract void AddElogEntryItem(LogBookItem logBookItem);

    public abstract void UpdateElogEntryItem(LogBookItem logBookItem);

    public abstract void ClearModel();

    public abstract IWDObjectList GetElogEntryItemList(
            int elogEntryTypeId);
    public abstract IWDObjectList GetDiabetesElogEntryItemList(
            int activityId);
    public abstract DiabetesElogEntry GetElogEntryItem(final int rowId,
                                                       final int columnId);

    public abstract boolean IsModelEmpty();

    public abstract String GetDescription(int rowId, int columnId);

}
