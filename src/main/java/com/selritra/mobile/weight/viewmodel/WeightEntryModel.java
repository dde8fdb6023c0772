/*
 * Collects the weight log entries for one entry date in a platform object list. AddElogEntryItem
 * filters and appends; IsModelEmpty and GetElogEntryItemList read that list; ClearModel empties it
 * and then replaces it. Two models count as the same entity when Compare on their entry dates
 * returns true.
 */
package com.selritra.mobile.weight.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.AbstractElogEntryTypeDayModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookItem;

/**
 * Model for weight entries of the Elog
 * 
 */

public class WeightEntryModel  extends AbstractElogEntryTypeDayModel{

	public static final String CLASS_NAME = "WeightEntryModel";

	private IDateTime entryDate;
	private IWDObjectList elogEntryItemList;
	private IPlatformFactory platformFactory;
	private IResourceProvider resourceProvider;

	/**
	 * @param entryDate
	 */
	public WeightEntryModel(IDateTime entryDate) {
		this.entryDate = entryDate;
		
		// Both factories come from static locators, which must already be populated.
		// platformFactory must be assigned before createElogEntryItemList runs, because that
		// method uses it.
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		
		resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		
		createElogEntryItemList();
	}
	
	private void createElogEntryItemList(){
		elogEntryItemList = platformFactory.CreateWDObjectList();	
	}
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		// The cast throws ClassCastException if the entity is any other type.
		WeightEntryModel model = (WeightEntryModel)entity;
		return model.entryDate.Compare(entryDate);	
	}

	@Override
	public void AddElogEntryItem(LogBookItem item) {
		// only weight entries (entry type 9) belong to this model
		if(item.entryTypeId != 9)
			return;
		
		elogEntryItemList.AddItem(item);
	}

	@Override
	public void UpdateElogEntryItem(LogBookItem item) {
		//No-op
	}

	@Override
	public boolean IsModelEmpty() {
		return (elogEntryItemList.Count() == 0);
	}

	@Override
	public void ClearModel() {
		// The old list is emptied before it is replaced. A caller still holding the list from
		// GetElogEntryItemList therefore sees it become empty, while later additions go only to
		// the new list.
		elogEntryItemList.RemoveAll();
		createElogEntryItemList();
	}

    @Override
    public IWDObjectList GetElogEntryItemList(int id) {
        // The id argument is ignored; every id gets the same list.
        return elogEntryItemList;
    }

    @Override
    public String GetDescription(int decimalPlaces, int typeId) {
        return null;
    }

	@Override
	public DiabetesElogEntry GetElogEntryItem(int decimalPlaces, int typeId) {
		return null;
	}

	@Override
	public IWDObjectList GetDiabetesElogEntryItemList(int index) {
		return null;
	}
}
