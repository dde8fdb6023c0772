/*
 * Collects the exercise log book items for one date, accepting only items of entry type 5 and
 * keeping them in one list. GetElogEntryItemList returns that whole list and GetElogEntryItem
 * returns the first item's entry, whatever row or column is asked for.
 * GetDiabetesElogEntryItemList alone filters, by activity type. Two models are equal when their
 * dates compare equal.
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

public class ExerciseEntryModel extends AbstractElogEntryTypeDayModel
{
	public static final String CLASS_NAME = "ExerciseEntryModel";
	
	private IWDObjectList itemList;
	private IDateTime date;
	private IPlatformFactory platformFactory;
	private IResourceProvider resourceProvider;
	
	public ExerciseEntryModel(IDateTime dateTime)
	{
		this.date = dateTime;
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
		
		resetItemList();
	}
		
	private void resetItemList()
	{
		itemList = platformFactory.CreateWDObjectList();
	}
		
	@Override
	public boolean CompareEntity(Entity entityToCompare) 
	{
		ExerciseEntryModel other = (ExerciseEntryModel)entityToCompare;
		
		return other.date.Compare(this.date);
	}

	@Override
	public String GetClassName() 
	{
		return CLASS_NAME;
	}
	
	@Override
	public void AddElogEntryItem(LogBookItem logBookItem) 
	{
		// 5 is the exercise entry type
		if(logBookItem.entryTypeId != 5)
		{
			return;
		}
		
		itemList.AddItem(logBookItem);
	}

	@Override
	public void UpdateElogEntryItem(LogBookItem logBookItem) 
	{
	}

	@Override
	public IWDObjectList GetElogEntryItemList(int rowId) 
	{
		// Returns the field itself, so changes a caller makes to this list change the model.
		return itemList;
	}
	
	@Override
	public IWDObjectList GetDiabetesElogEntryItemList(int rowId) 
	{
		IWDObjectList dataList = platformFactory.CreateWDObjectList();
		for(int i = 0; i < itemList.Count(); i++)
		{
			LogBookItem logBookItem = (LogBookItem)itemList.GetItem(i);
			// rowId is matched against each item's activityTypeId, and the tagged entries of
			// matching items are returned in list order; no match gives an empty list.
			if(logBookItem.activityTypeId == rowId)
			{
				dataList.AddItem(logBookItem.taggedDMElogEntry);	
			}
		}
		return dataList;
	}

	@Override
	public DiabetesElogEntry GetElogEntryItem(int rowId, int columnId) 
	{
		// Only the first stored item is read, so a second exercise item is never returned here; an
		// empty model gives null.
		if(itemList.Count() > 0)
		{
			LogBookItem logBook =  (LogBookItem)itemList.GetItem(0); 
			
			return logBook.taggedDMElogEntry;
		}
		return null;
	}

	@Override
	public void ClearModel() 
	{
		// Empties the current list, which a caller may still hold from GetElogEntryItemList, and
		// then replaces it with a fresh one.
		itemList.RemoveAll();
		resetItemList();
	}

	@Override
	public boolean IsModelEmpty() 
	{
		return (itemList.Count() == 0);
	}

	@Override
	public String GetDescription(int rowId, int columnId) {
		return null;
	}

}
