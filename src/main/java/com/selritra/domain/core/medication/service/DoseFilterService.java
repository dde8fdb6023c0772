/*
 * Splits a prescription's doses into two lists for a given date-time and returns them in a
 * dictionary. FILTERED_DOSE_LIST_KEY holds the doses whose time window contains that time of day,
 * and UNFILTERED_DOSE_LIST_KEY holds the rest. If the frequency is null, is not scheduled on that
 * date, or has a type with no window, the first list is empty and the second is the prescription's
 * own dose list. Frequency types 1, 2 and 3 go through splitDosesByWindow, with a half-width of
 * one hour or eight hours.
 */
package com.selritra.domain.core.medication.service;

import com.selritra.domain.core.medication.Dose;
import com.selritra.domain.core.medication.MedPrescription;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IEntityList;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.PlatformFactoryLocator;

public class DoseFilterService 
{    
    
    public static final int FILTERED_DOSE_LIST_KEY = 0;
    public static final int UNFILTERED_DOSE_LIST_KEY = 1;
    
	public static IIntWDObjectDictionary GetFiltereddAndUnFilteredDoseListsOfPrescriptionForDateTime(
	    IDateTime date,
	    MedPrescription prescription)
	{
		IIntWDObjectDictionary doseListSplits = null;
		
		// Scheduling is checked against the start and discontinued dates. The null check must come
		// first, because GetFrequency() is dereferenced right after it.
		if(prescription.GetFrequency() != null
		    && prescription.GetFrequency().IsScheduledOn(date, prescription.GetStartDate(), prescription.GetDisContinuedDate()))
		{
    		switch(prescription.GetFrequency().GetType())
    		{
    		    // one hour window
    		    case 1:
                {
                    doseListSplits = splitDosesByWindow(
                        date, 
                        3600,
                        prescription.GetDoseList());
                    break;
                }
    		    
                // eight hour window
                case 2:
                {
                    doseListSplits = splitDosesByWindow(
                        date, 
                        28800,
                        prescription.GetDoseList());
                    break;
                }
                
                // eight hour window
                case 3:
                {
                    doseListSplits = splitDosesByWindow(
                        date, 
                        28800,
                        prescription.GetDoseList());
                    break;
                }
                
                // Others: no dose is filtered
                default:
                {
                    IEntityList dailyDoses = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
                    
                    doseListSplits = PlatformFactoryLocator.GetPlatformFactory().CreateIntWDObjectDictionary();
                    doseListSplits.AddItem(DoseFilterService.FILTERED_DOSE_LIST_KEY, dailyDoses);
                    doseListSplits.AddItem(DoseFilterService.UNFILTERED_DOSE_LIST_KEY, prescription.GetDoseList());
                    break;
                }
    		}
		}
		else
		{
		    // if the prescription is not scheduled on the given date time just make the available list
		    // as empty and un available list as loaded prescription dose list.
		    IEntityList dailyDoses = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
		    
		    doseListSplits = PlatformFactoryLocator.GetPlatformFactory().CreateIntWDObjectDictionary();
		    doseListSplits.AddItem(DoseFilterService.FILTERED_DOSE_LIST_KEY, dailyDoses);
		    doseListSplits.AddItem(DoseFilterService.UNFILTERED_DOSE_LIST_KEY, prescription.GetDoseList());
		}
		
		return(doseListSplits);
	}
		
	private static IIntWDObjectDictionary splitDosesByWindow(
	    IDateTime date,
	    int windowInSecs,
	    IEntityList doseList)
	{	    

	    IIntWDObjectDictionary splits = PlatformFactoryLocator.GetPlatformFactory().CreateIntWDObjectDictionary();
        IEntityList availableDoseList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
        IEntityList unavailableDoseList = PlatformFactoryLocator.GetPlatformFactory().CreateEntityList();
        
        // Seconds since midnight of the given date, taken with a null zone and a zero offset.
        int secondsOfTheDay = PlatformFactoryLocator.GetPlatformFactory().CreateCalendarAdapter(date, null, 0).GetSecondsOfTheDay();

		for(int i = 0; i < doseList.Count(); i++)
		{
			// Admin time is multiplied by 60, so it is treated as minutes and compared in seconds.
			// The window reaches windowInSecs on each side. Example: admin time 480 with a 3600
			// window gives 28800 - 3600 = 25200 up to 32400.
			int fromTime = ((Dose)doseList.GetItem(i)).GetPrescriptionAdminTime() * 60 - windowInSecs;
			int toTime = fromTime + windowInSecs * 2;
			// Only the upper end is capped. Admin time 1380 with a 28800 window gives 54000 up to
			// 111600, which is capped to 86400. The lower end is not raised: admin time 30 with a
			// 3600 window gives a fromTime of -1800.
			if(toTime > 86400)
			{
				toTime = 86400;
			}
			
			if(isInRange(fromTime, toTime, secondsOfTheDay))
			{
				availableDoseList.AddItem(doseList.GetItem(i));
			}
			else
			{
				unavailableDoseList.AddItem(doseList.GetItem(i));
			}
		}
		
		splits.AddItem(DoseFilterService.FILTERED_DOSE_LIST_KEY, availableDoseList);
		splits.AddItem(DoseFilterService.UNFILTERED_DOSE_LIST_KEY, unavailableDoseList);
		
		return(splits);
	}
		
	/**
	 * Both ends are inclusive, so a time exactly on either edge counts as inside the window.
	 */
	private static boolean isInRange(int low, int high, int value)
	{
		boolean retVal = false;
		
		if(value >= low && value <= high)
		{
			retVal = true;
		}
		
		return(retVal);
	} 
}
