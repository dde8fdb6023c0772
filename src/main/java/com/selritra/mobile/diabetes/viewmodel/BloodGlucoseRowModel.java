/*
 * Represents one labelled time-of-day row of the glucose grid, with one item list and one activity
 * type id per column, both indexed from 0 in the order given to the constructor. Items are filed
 * and removed by their own column id, and the activity list maps a column back to its activity
 * type.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.Entity;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class BloodGlucoseRowModel extends Entity
{
    /**
     * Row ids that BloodGlucoseEntryModel uses as keys and stores in each item's rowId.
     */
    public static final int ROW_BREAKFAST = 0;
    public static final int ROW_LUNCH = 1;
    public static final int ROW_DINNER = 2;
    public static final int ROW_FASTING = 3;
    public static final int ROW_BEDTIME = 4;
    public static final int ROW_JUSTCHECKING = 5;
    private String label;
    private int rowId;
    private IIntWDObjectDictionary columnLists;
    /**
     * Stored as the passed reference, not copied, and used both for column lookup and for
     * BloodGlucoseEntryModel's row search.
     */
    private IIntList associatedActivityTypes;

    public static final String CLASS_NAME = "BloodGlucoseRowModel";

    public BloodGlucoseRowModel(final int rowId, final String label, final IIntList associatedActivityTypeIds)
    {
        this.rowId = rowId;
        this.label = label;
        columnLists = PlatformFactoryLocator.GetPlatformFactory().CreateIntWDObjectDictionary();
        associatedActivityTypes = associatedActivityTypeIds;
        // Creates lists keyed 0 to count minus 1: two ids give columns 0 and 1, and a row with no
        // ids has no columns.
        for(int i = 0; i < associatedActivityTypeIds.Count(); i++)
        {
            columnLists.AddItem(i, PlatformFactoryLocator.GetPlatformFactory().CreateWDObjectList());
        }
    }

    public String GetLabel() {
        return label;
    }

    /**
     * The item's column id must already be set and be below GetColumnCount, since it selects the
     * list.
     */
    public void AddElogEntryItem(final ElogEntryItem elogBookItem)
    {
        ((IWDObjectList) columnLists.GetItem(elogBookItem.getColumnId())).AddItem(elogBookItem);
    }

    /**
     * Rows are equal when their ids match, whatever their labels or items.
     */
    @Override
    public boolean CompareEntity(final Entity otherEntity) {
        BloodGlucoseRowModel otherModel = (BloodGlucoseRowModel) otherEntity;
        return otherModel.rowId == this.rowId;
    }

    public int GetId() {
        return rowId;
    }

    /**
     * Removes from the list named by the item's current column, so it must run before that column
     * id changes.
     */
    public void RemoveElogEntryItem(final ElogEntryItem elogBookItem)
    {
        ((IWDObjectList) columnLists.GetItem(elogBookItem.getColumnId())).Remove(elogBookItem);
    }

    public IWDObjectList GetElogEntryItemList(int columnId)
    {
        return (IWDObjectList) columnLists.GetItem(columnId);
    }

    public int GetActivityTypeId(int columnId)
    {
        return associatedActivityTypes.GetItem(columnId);
    }

    /**
     * Creates an entry-type-1 item for the given column with that column's activity type, so
     * column 1 of the lunch row gets activity 4; the row id and tagged entry are left unset.
     */
    public ElogEntryItem CreateElogBookItemForDmElogEntry(int columnId)
    {
        ElogEntryItem bgItem = new ElogEntryItem();
        bgItem.setColumnId(columnId);
        bgItem.setActivityTypeId(associatedActivityTypes.GetItem(columnId));
        bgItem.setElogEntryTypeId(1);
        return bgItem;
    }

    public int GetColumnCount() {
        return associatedActivityTypes.Count();
    }

    public IIntList GetAssociatedActivityTypes() {
        return associatedActivityTypes;
    }

    @Override
    public String GetClassName() {
        return BloodGlucoseRowModel.CLASS_NAME;
    }
}
