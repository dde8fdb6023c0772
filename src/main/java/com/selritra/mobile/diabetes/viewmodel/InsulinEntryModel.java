/*
 * Collects one day's insulin logbook items into a list kept newest first. AddElogEntryItem drops
 * any item whose type is not insulin and inserts the rest by observation time.
 * GetElogEntryItemList hands out that same live list, and ClearModel swaps in a fresh empty one.
 * The per-item lookup, update and description methods return null or do nothing.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;

public class InsulinEntryModel extends AbstractElogEntryTypeDayModel {

	private IDateTime dayDateTime;

	private IWDObjectList entryList;

	private IPlatformFactory platformFactory;
	
	
	private IResourceProvider resourceProvider;

	public static final String CLASS_NAME = "InsulinEntryModel";

	/**
	 * The day is kept only for CompareEntity, and the platform factories must be reachable from
	 * their locators before construction.
	 */
	public InsulinEntryModel(IDateTime dayDateTime) {
		this.dayDateTime = dayDateTime;
		this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		this.resourceProvider=MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		createEntryList();
	}

	private void createEntryList() {
		entryList = platformFactory.CreateWDObjectList();
	}

	@Override
	public void AddElogEntryItem(LogBookItem elogEntryItem) {
		if (elogEntryItem.entryTypeId != LogBookItem.ENTRY_TYPE_INSULIN)
			return;
		insertEntrySorted(elogEntryItem);
	}

	/**
	 * Walks past every entry at or after the new one's time, so the list stays in descending time
	 * order and an equal time goes after the existing equal ones. Example: times 300, 200, 100 and
	 * a new 200 stop at index 2, giving 300, 200, 200, 100. observationEntryDateTime must be set
	 * on every item added.
	 */
	private void insertEntrySorted(LogBookItem elogEntryItem) {
		int index = 0;
		while ((index < entryList.Count())
				&& ((LogBookItem) entryList.GetItem(index)).observationEntryDateTime
						.GetTimeInMilliseconds() >= elogEntryItem.observationEntryDateTime
						.GetTimeInMilliseconds()) {
			index++;
		}
		entryList.AddItemAtIndex(elogEntryItem, index);
	}

	@Override
	public DiabetesElogEntry GetElogEntryItem(int position, int sectionIndex) {
		return null;
	}

	@Override
	public void UpdateElogEntryItem(LogBookItem elogEntryItem) {
		// does not implement

	}

	@Override
	public IWDObjectList GetElogEntryItemList(int position) {
		return entryList;
	}

	@Override
	public IWDObjectList GetDiabetesElogEntryItemList(int position) {
		return null;
	}

	@Override
	public void ClearModel() {
		// The current list is emptied before it is replaced, so a caller still holding it sees it
		// empty rather than showing old entries.
		entryList.RemoveAll();
		createEntryList();
	}

	@Override
	public boolean IsModelEmpty() {
		return (entryList.Count() == 0);
	}

	@Override
	public boolean CompareEntity(Entity entity) {
		// Casts without a type check, so passing any other entity type throws; two models match
		// when their days compare equal.
		InsulinEntryModel model = (InsulinEntryModel) entity;
		return model.dayDateTime.Compare(dayDateTime);
	}

	@Override
	public String GetClassName() {
		return CLASS_NAME;
	}

	@Override
	public String GetDescription(int index, int sectionIndex) {
		return null;
	}

}
