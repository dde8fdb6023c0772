/*
 * Gathers the log book items of a single entry type for one day and skips items of other types as
 * they arrive. Its item list comes from the platform factory locator, and its resource provider
 * comes from the mobile platform factory locator, so both must be set before construction. Callers
 * add items, read the list and clear it for reuse.
 */
package com.selritra.mobile.bloodpressure.viewmodel;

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

public class FruitsEntryModel extends AbstractElogEntryTypeDayModel{
public static final String CLASS_NAME = "FruitsEntryModel";
	
	private IPlatformFactory platformFactory;
	private IResourceProvider resourceProvider;
	private IDateTime dateTime = null;
	private IWDObjectList entryItems;
	/**
	 * The date marks which day this model covers and is the only field CompareEntity uses.
	 */
	public FruitsEntryModel(IDateTime dateTime){
		this.dateTime = dateTime;
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		initItemList();
	}
	
	private void initItemList(){
		entryItems = platformFactory.CreateWDObjectList();
	}
	
	/**
	 * Matches on date alone. An argument that is not a FruitsEntryModel makes the cast throw
	 * ClassCastException.
	 */
	public boolean CompareEntity(Entity entity) {
		FruitsEntryModel bpModel = (FruitsEntryModel)entity;
		return bpModel.dateTime.Compare(dateTime);
	}

	@Override
	public void AddElogEntryItem(LogBookItem bpEntry) {
		// Only fruits entries (entry type 10) belong to this model
		if (bpEntry.entryTypeId != 10){
			return;
		}
		entryItems.AddItem(bpEntry);
	}

	@Override
	public void ClearModel() {
		// Removes every item from the current list before replacing it. Any caller still holding
		// the old list sees it emptied and cut off from new adds.
		entryItems.RemoveAll();
		initItemList();
	}

	@Override
	public IWDObjectList GetElogEntryItemList(int elogEntry) {
		// The parameter is not used. The live list is returned, so items added afterwards appear
		// in it until the next ClearModel.
		return entryItems;
	}

	@Override
	public boolean IsModelEmpty() {
		// Holds on a fresh model and right after ClearModel, since both begin with a new empty
		// list.
		return entryItems.Count()==0;
	}
	public String GetClassName() {
		return CLASS_NAME;
	}
	@Override
	public void UpdateElogEntryItem(LogBookItem logBookItem) {
		
	}
	@Override
	public IWDObjectList GetDiabetesElogEntryItemList(int elogEntry) {
		return null;
	}
	@Override
	public DiabetesElogEntry GetElogEntryItem(int elogEntryTypeId,
			int indexOfElogEntryTypeList) {
		return null;
	}
	@Override
	public String GetDescription(int totalContextInfo, int entrynumberToBeShown) {
		return null;
	}
}
