/*
 * Collects one day's step logbook items in per-source-type lists and reports a source type's
 * summed step count as text. AddElogEntryItem files items with entryTypeId 6 under their
 * sourceType, without the remapping the sleep model applies. IsModelEmpty checks every list,
 * ClearModel reseeds them, and CompareEntity matches on date only.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class StepsEntryModel extends AbstractElogEntryTypeDayModel {
    public static final String CLASS_NAME = "StepsEntryModel";
    private IIntWDObjectDictionary itemsBySourceType;
    private IDateTime dateTime;
    private IPlatformFactory platformFactory;

    /**
     * platformFactory is set first because initItemLists depends on it.
     */
    public StepsEntryModel(IDateTime dateTime) {
        this.dateTime = dateTime;
        this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
        initItemLists();
    }

    /**
     * Seeds ten keys; unlike SleepEntryModel, source type 1 gets no list.
     */
    private void initItemLists() {
        // one entry list per supported source type
        itemsBySourceType = platformFactory.CreateIntWDObjectDictionary();
        itemsBySourceType.AddItem(6, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(7, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(23, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(8, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(11, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(24, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(19, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(25, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(20, platformFactory.CreateWDObjectList());
        itemsBySourceType.AddItem(37, platformFactory.CreateWDObjectList());

    }

    @Override
    public IWDObjectList GetDiabetesElogEntryItemList(int activityId) {
        return null;
    }

    @Override
    public DiabetesElogEntry GetElogEntryItem(int rowId, int columnId) {
        return null;
    }

    @Override
    public void UpdateElogEntryItem(LogBookItem eLogBookItem) {

    }

    @Override
    public void AddElogEntryItem(LogBookItem elogEntryItem) {

        // Any other entryTypeId is dropped without changing a list.
        if (elogEntryItem.entryTypeId != 6) {
            return;
        }

        int sourceTypeId = elogEntryItem.sourceType;
        // sourceType is used as given and the list has no null check, so it must be a seeded key.
        IWDObjectList elogItemList = (IWDObjectList) itemsBySourceType.GetItem(sourceTypeId);
        elogItemList.AddItem(elogEntryItem);
    }
    
    @Override
    public void ClearModel() {
        // Every seeded key maps to an empty list again afterwards.
        itemsBySourceType.Clear();
        initItemLists();
    }

    @Override
    public boolean CompareEntity(Entity obj)
    {
        // obj must be a StepsEntryModel or the cast throws ClassCastException.
        StepsEntryModel comparingObject = (StepsEntryModel) obj;
        if (!comparingObject.dateTime.Compare(dateTime)) return false;
        return true;
    }

    public IIntList GetSourceTypeList() {
        return itemsBySourceType.GetKeys();
    }

    @Override
    public IWDObjectList GetElogEntryItemList(int sourceTypeId) {
        // Unseeded source types, such as 1, yield null.
        if (itemsBySourceType.ContainsKey(sourceTypeId))
        {
            return (IWDObjectList) itemsBySourceType.GetItem(sourceTypeId);
        }
        return null;
    }

    @Override
    public boolean IsModelEmpty() {
        // Empty only when all list counts add up to 0.
        int itemCount = 0;
        IIntList keys = itemsBySourceType.GetKeys();
        for (int i = 0; i < keys.Count(); i++) {
            int sourceTypeId = keys.GetItem(i);
            IWDObjectList elogEntryItemList = (IWDObjectList) itemsBySourceType.GetItem(sourceTypeId);
            itemCount = itemCount + elogEntryItemList.Count();
        }
        if (itemCount > 0) {
            return false;
        }
        else {
            return true;
        }
    }

    @Override
    public String GetDescription(int sourceTypeId, int itemNumber) {

        // itemNumber is unused; sourceTypeId must be seeded, since the list is iterated directly.
        IWDObjectList elogEntryItemList = GetElogEntryItemList(sourceTypeId);
        int stepsValue = 0;
        for (int i = 0; i < elogEntryItemList.Count(); i++) {
            LogBookItem elogEntryItem = (LogBookItem) elogEntryItemList.GetItem(i);
            stepsValue = stepsValue + elogEntryItem.numberOfSteps;
        }
        IStringService stringService = platformFactory.CreateStringService();
        // A total of 0, including no items, gives an empty string; a total such as 12345 goes
        // through FormatStringToHaveCommas.
        return stepsValue == 0 ? "" : stringService.FormatStringToHaveCommas(stringService.GetStringValueOfInt(stepsValue));
    }

    @Override
    public String GetClassName() {
        return CLASS_NAME;
    }
}
