/*
 * Collects the day's glucose LogBookItem objects into two flat lists: one for source type 18, and
 * a default list under key 0 for every other source. Items whose entry type is not 1 are ignored.
 * The activity lookup, the single-entry accessor and the empty check read only the default list,
 * so source-18 items are reachable only through GetElogEntryItemList(18).
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class BloodGlucoseModel extends AbstractElogEntryTypeDayModel
{
    private IPlatformFactory platformFactory;
    /**
     * Maps source type to its list; keys 0 and 18 are present whenever initLists has run,
     * including after ClearModel.
     */
    private IIntWDObjectDictionary itemLists;
    private IDateTime dateTime;

    public static final String CLASS_NAME = "BloodGlucoseEntryModel";

    public BloodGlucoseModel(final IDateTime dateTime)
    {
        this.dateTime = dateTime;
        platformFactory = PlatformFactoryLocator.GetPlatformFactory();
        initLists();
    }

    private void initLists()
    {
        // Items from source type 18 are kept apart from the default list (key 0)
        itemLists = platformFactory.CreateIntWDObjectDictionary();
        itemLists.AddItem(0, platformFactory.CreateWDObjectList());
        itemLists.AddItem(18, platformFactory.CreateWDObjectList());
    }


    @Override
    public void AddElogEntryItem(LogBookItem logBookItem) {
        if(logBookItem.entryTypeId != 1)
        {
            return;
        }

        // Using sourceType as the key works only because 18 is one of the keys initLists creates.
        if(logBookItem.sourceType == 18) {
            ((IWDObjectList)itemLists.GetItem(logBookItem.sourceType)).AddItem(logBookItem);
        } else {
            // Add to default list for all others
            ((IWDObjectList)itemLists.GetItem(0)).AddItem(logBookItem);
        }
    }

    @Override
    public void UpdateElogEntryItem(LogBookItem logBookItem) {
    }

    @Override
    public void ClearModel() {
        itemLists.Clear();
        initLists();
    }

    /**
     * Any type other than 18 returns the default list, so 0 and 1 both give the key-0 list.
     */
    @Override
    public IWDObjectList GetElogEntryItemList(final int elogEntryTypeId)
    {
        if(elogEntryTypeId == 18) {
            return (IWDObjectList)itemLists.GetItem(elogEntryTypeId);
        }
        // default value returned
        return (IWDObjectList)itemLists.GetItem(0);
    }

    /**
     * Builds a new list of the tagged diabetes entries whose activity type equals activityId, in
     * insertion order, from the default list only; an unmatched id yields an empty list.
     */
    @Override
    public IWDObjectList GetDiabetesElogEntryItemList(final int activityId) {
        IWDObjectList dmLogEntryList = platformFactory.CreateWDObjectList();
        LogBookItem logBookItem = null;
        for(int i = 0; i < ((IWDObjectList)itemLists.GetItem(0)).Count(); i++)
        {
            logBookItem = (LogBookItem) ((IWDObjectList)itemLists.GetItem(0)).GetItem(i);
            if (logBookItem.activityTypeId == activityId)
            {
                dmLogEntryList.AddItem(logBookItem.taggedDMElogEntry);
            }
        }
        return dmLogEntryList;
    }

    /**
     * Ignores rowId and columnId and returns the tagged entry of the first default-list item, or
     * null when that list is empty.
     */
    @Override
    public DiabetesElogEntry GetElogEntryItem(final int rowId, final int columnId) {

        if(((IWDObjectList)itemLists.GetItem(0)).Count() > 0)
        {
            return ((LogBookItem)((IWDObjectList)itemLists.GetItem(0)).GetItem(0)).taggedDMElogEntry;
        }
        else
        {
            return null;
        }
    }

    /**
     * Compares by day only, through IDateTime.Compare; the cast requires the other entity to be a
     * BloodGlucoseModel.
     */
    @Override
    public boolean CompareEntity(Entity entity) {
        BloodGlucoseModel model = (BloodGlucoseModel) entity;
        return model.dateTime.Compare(dateTime);
    }

    /**
     * Items held under source 18 don't count, so the model reports empty even when that list has
     * items.
     */
    @Override
    public boolean IsModelEmpty() {
        return ((IWDObjectList)itemLists.GetItem(0)).Count() == 0;
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }

    @Override
    public String GetDescription(final int rowId, final int columnId) {
        return null;
    }
}
