/*
 * Caches one MedAdministrationDayModel per calendar day and passes invalidation on to the cached
 * models. Each day model is created with this collection's listener list. Loading a day reuses its
 * cached model when present and invalidates it in either case. Removing the last listener drops
 * every cached model.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringWDObjectDictionary;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.asynctask.IListModelChangeListener;

/*
 * This class maintains a collection of day models.
 * 
 * Models are stored mapped against their calendar date, formatted as
 * MM/dd/yyyy in UTC.
 */
public class MedEntryDayModelCollection {

	private IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
	private IStringWDObjectDictionary modelsByDate = platformFactory.CreateStringWDObjectDictionary();
	private IFormatDataType dateFormatter = platformFactory.CreateFormatDataType();
	/**
	 * Registered change listeners; this list is handed to every day model the collection creates.
	 */
	private IWDObjectList listeners = platformFactory.CreateWDObjectList();
	
	public void AddListModelChangeListener(IListModelChangeListener listener) {
		// A listener already present is not added again, so duplicates are never stored.
		if(listeners.IndexOfObject(listener) == -1) {
			listeners.AddItem(listener);
		}				
	}

	public void RemoveListModelChangeListener(IListModelChangeListener listener) {
		listeners.Remove(listener);
		// With no listeners left the cache is emptied, and lookups return null until days are
		// loaded again.
		if (listeners.Count() == 0) {
			clearModels();
		}
	}
	
	public void LoadMedAdministrationModel(IDateTime startDate, IDateTime endDate)
	{
		// The key comes from startDate alone; endDate is used only when no model exists for that
		// day, so a later call with another endDate keeps the first model.
		String currentsDateKey = dateFormatter.FormatDateTime(startDate, "MM/dd/yyyy", "UTC", 0);

		MedAdministrationDayModel medAdminModel = (MedAdministrationDayModel) modelsByDate
		.GetItem(currentsDateKey);
				
		if(medAdminModel == null)
		{
			medAdminModel = new MedAdministrationDayModel(startDate, endDate, listeners);
			modelsByDate.AddItem(currentsDateKey, medAdminModel);
		}
		medAdminModel.Invalidate();
	}
	
	public MedAdministrationDayModel GetMedAdministrationDayModel(IDateTime startDateTime)
	{
		// Returns null for a day never loaded or dropped when the last listener left.
		String currentsDateKey = dateFormatter.FormatDateTime(startDateTime, "MM/dd/yyyy", "UTC", 0);

		MedAdministrationDayModel medAdminModel = (MedAdministrationDayModel) modelsByDate
		.GetItem(currentsDateKey);
		
		return medAdminModel;
	}
	
	public void Invalidate()
	{
		// Invalidates every cached model, whatever its day.
		IStringList keyList = modelsByDate.GetKeys();
		MedAdministrationDayModel medAdministrationModel;
		for(int index = 0; index < keyList.Count(); index++)
		{
			medAdministrationModel = (MedAdministrationDayModel) modelsByDate.GetItem(keyList.GetItem(index));

			medAdministrationModel.Invalidate();
		}		
		
	}
	
	private void clearModels() {
		modelsByDate.RemoveAll();	
	}
	
	
}
