package com.selritra.mobile.symptomTracker.viewmodel;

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
 * The Class SymptomTrackerModel.
 */
public class SymptomTrackerModel extends AbstractElogEntryTypeDayModel {
	
	/** The Constant CLASS_NAME. */
	public final static String CLASS_NAME = "SymptomTrackerModel";
	
	/** The date time. */
	private final IDateTime dateTime;
	
	/** The platform factory. */
	private final IPlatformFactory platformFactory;
	
	/** The entry item list. */
	private IWDObjectList entryItemList;
	
	/** The resource provider. */
	private IResourceProvider resourceProvider;

	/**
	 * Instantiates a new symptom tracker model.
	 *
	 * @param date the date
	 */
	public SymptomTrackerModel(IDateTime date) {
		// This date is the model's identity; CompareEntity matches models on it alone.
		this.dateTime = date;
		this.platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		this.resourceProvider = 
	    	MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		initEntryList();
	}

	/**
	 * Inits our entry item list.
	 */
	private void initEntryList() {
		entryItemList = this.platformFactory.CreateWDObjectList();
	}

	@Override
	public boolean CompareEntity(Entity otherEntity) {
		// The argument must be a SymptomTrackerModel, or the cast throws ClassCastException. Two
		// models match when their dates Compare true, whatever entries they hold.
		SymptomTrackerModel otherSymptomTrackerModel = (SymptomTrackerModel) otherEntity;
		return otherSymptomTrackerModel.dateTime.Compare(this.dateTime);
	}
	
	/* (non-Javadoc)
	 * @see com.selritra.mobile.diabetes.viewmodel.AbstractElogEntryTypeDayModel#AddElogEntryItem(com.selritra.mobile.diabetes.viewmodel.LogBookItem)
	 */
	@Override
	public void AddElogEntryItem(LogBookItem logbookItem) {
		// Only symptom tracker entries (entry type 12) belong to this model
		if (logbookItem.entryTypeId != 12) {
			return;
		}
		this.entryItemList.AddItem(logbookItem);
	}

	/**
	 * Clear model.
	 */
	@Override
	public void ClearModel() {
		// The current list is emptied before it is replaced. A caller still holding the old list
		// from GetElogEntryItemList sees it empty, and later adds go only to the new list.
		this.entryItemList.RemoveAll();
		initEntryList();
	}

	/**
	 * Gets the elog entry item list.
	 *
	 * @param dataType the data type
	 * @return the elog entry item list
	 */
	@Override
	public IWDObjectList GetElogEntryItemList(int dataType) {
		// dataType is ignored. The live list is returned, so changes made through it change the
		// model.
		return this.entryItemList;
	}

	/**
	 * Checks if is model empty.
	 *
	 * @return true, if is model empty
	 */
	@Override
	public boolean IsModelEmpty() {
		return this.entryItemList.Count() == 0;
	}

	/**
	 * Update elog entry item.
	 *
	 * @param logbookItem the logbook item
	 */
	@Override
	public void UpdateElogEntryItem(LogBookItem logbookItem) 
	{
		//Nothing to do here.
	}

	@Override
	public String GetClassName() 
	{
		return CLASS_NAME;
	}

	@Override
	public String GetDescription(int index, int numberOfEvents) {
		return null;
	}

	@Override
	public IWDObjectList GetDiabetesElogEntryItemList(int dataType) {
		return null;
	}

	@Override
	public DiabetesElogEntry GetElogEntryItem(int dataType, int index) {
		return null;
	}

}
