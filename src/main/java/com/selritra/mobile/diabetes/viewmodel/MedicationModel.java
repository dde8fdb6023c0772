/*
 * Collects the medication log-book entries for one day, identified by the date passed to the
 * constructor. AddElogEntryItem keeps only items with entry type 4, all in a single list. The
 * getters return that list whole, filter it by activity type, or return its first entry, and
 * ClearModel empties it and then replaces it with a new list.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;

public class MedicationModel extends AbstractElogEntryTypeDayModel {

	public static final String       CLASS_NAME = "MedicationModel";

	
	/*
	 * DateTime object is representing date of the Dynamic Day Model.
	 */
	private IDateTime	dateTime;
	
	private IWDObjectList            entryList;
	private IPlatformFactory         platformFactory;
	private IResourceProvider        resourceProvider;
	
	/**
	 * Creates the entry list at once, so the list getters have a list to work on before any item
	 * is added.
	 */
	public MedicationModel(final IDateTime dateTime) {
		this.dateTime = dateTime;
		this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		this.resourceProvider = platformFactory.GetResourceProvider();
		this.initEntryList();
	}
	
	private void initEntryList() {
		this.entryList = this.platformFactory.CreateWDObjectList();
	}
	
	@Override
	public void AddElogEntryItem(LogBookItem item) {
		// only medication entries (entry type 4) are kept
		if (item.entryTypeId != 4)
			return;
		this.entryList.AddItem(item);
	}

	@Override
	public void ClearModel() {
		this.entryList.RemoveAll();
		this.initEntryList();
	}

	@Override
	public IWDObjectList GetElogEntryItemList(int activityTypeId) {
		// this method is returning full list for all activity ignoring passing activity.
		return this.entryList;
	}

	/**
	 * Builds a new list of each matching item's tagged DiabetesElogEntry, in insertion order; an
	 * activity type with no items gives an empty list.
	 */
	@Override
	public IWDObjectList GetDiabetesElogEntryItemList(int activityTypeId) {
		IWDObjectList retList = this.platformFactory.CreateWDObjectList();
		for(int i = 0; i < this.entryList.Count(); ++i) {
			LogBookItem item = (LogBookItem)this.entryList.GetItem(i);
			if (item.activityTypeId == activityTypeId)
				retList.AddItem(item.taggedDMElogEntry);
		}
		return retList;
	}

	/**
	 * Returns the first stored item's tagged entry whatever the two arguments are, or null when
	 * nothing has been added.
	 */
	@Override
	public DiabetesElogEntry GetElogEntryItem(int activityTypeId, int itemIndex) {
		if (this.entryList.Count() > 0)
			return ((LogBookItem)this.entryList.GetItem(0)).taggedDMElogEntry;
		return null;
	}

	@Override
	public boolean IsModelEmpty() {
		return this.entryList.Count() == 0;
	}
	
	/**
	 * Two models are equal when their dates compare equal; the stored entries play no part.
	 */
	@Override
	public boolean CompareEntity(Entity entity) {
		return ((MedicationModel)entity).dateTime.Compare(this.dateTime);
	}
	
	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	@Override
	public String GetDescription(int activityTypeId, int itemIndex) {
		return null;
	}

	@Override
	public void UpdateElogEntryItem(LogBookItem item) {
	}
}
