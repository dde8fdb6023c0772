package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.framework.IIntList;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleLookUpDTO;

/**
 * This class provides the non medication entry screen information
 * like list of meal type (Fasting, Breakfast etc.) and return the 
 * currently selected meal type based on time
 * 
 */
public class NonMedEntryReadingTypeList {

    /**
     * Returned by GetAverageMealScheduleTimeForActivityType when no schedule is loaded or none
     * matches.
     */
    public static final int TIME_NOT_FOUND_ACTIVITY_TYPE = -1;

    /**
     * to hold the reading types label name
     */
    private IStringList readingTypeLabelList;

	private IIntList readingTypeIdList;
    /**
     * to hold the resource provider values
     */
    private IResourceProvider resourceProvider;

    private final IWDObjectList mealScheduleList;

    /**
     * The constructor
     */
    public NonMedEntryReadingTypeList() {
        resourceProvider = MobilePlatformFactoryLocator
        .GetMobilePlatformFactory().GetResourceProvider();
        
        // The schedule is read once per instance. It may be null or empty, and every lookup has a
        // fallback for that case.
        mealScheduleList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
                .getMealScheduleListLookUpDAO().Read(null, false);
    }

    /**
     * This methods fetches the reading type labels and adds to its member
     * variable structure
     *
     * @return {@link com.selritra.framework.IStringList}
     */
    public IStringList GetReadingTypeLabelList() {

        // A new list is built on each call. Its order must match loadReadingTypeIds, because
        // picker indexes are translated by position: label 0 pairs with id 14, the last label with
        // id 31.
        readingTypeLabelList = PlatformFactoryLocator
                .GetPlatformFactory().CreateStringList();

        readingTypeLabelList
    	.AddItem(resourceProvider
    			.GetString("LBL_RT_FASTING"));
        
        readingTypeLabelList
    	.AddItem(resourceProvider
    			.GetString("LBL_RT_B4_BREAKFAST"));
        
        readingTypeLabelList
    	.AddItem(resourceProvider
    			.GetString("LBL_RT_AFTER_BREAKFAST"));
        
        readingTypeLabelList
    	.AddItem(resourceProvider
    			.GetString("LBL_RT_B4_LUNCH"));
        
        readingTypeLabelList
    	.AddItem(resourceProvider
    			.GetString("LBL_RT_AFTER_LUNCH"));
        
        readingTypeLabelList
    	.AddItem(resourceProvider
    			.GetString("LBL_RT_B4_DINNER"));
    	
        readingTypeLabelList
         	.AddItem(resourceProvider
         			.GetString("LBL_RT_AFTER_DINNER"));
        
        readingTypeLabelList
    		.AddItem(resourceProvider
    				.GetString("LBL_RT_BEDTIME"));
        
        readingTypeLabelList
    		.AddItem(resourceProvider
    				.GetString("LBL_RT_B4_EXERCISE"));
        
        readingTypeLabelList
    		.AddItem(resourceProvider
    				.GetString("LBL_RT_AFTER_EXERCISE"));
        
        readingTypeLabelList.AddItem(resourceProvider
				.GetString("LBL_RT_SNACK"));
        
        readingTypeLabelList
		.AddItem(resourceProvider
				.GetString("LBL_RT_JUST_CHECKING"));

    	return readingTypeLabelList;
    }

    /**
     * This method Identifies which entry in the picker should be marked as
     * selected while time changes as per best pick logic
     *
     * @param elogTime time of the entry in minutes from the start of day
     * @return index of the reading type in the picker
     */
    public int LoadSelectedReadingTypeInPickerAsPerElogTime(int elogTime) {

    	// With no schedules the first picker entry is selected.
    	if (mealScheduleList == null || mealScheduleList.Count() == 0) 
    	{
    		return 0;
    	}
    	
		// Schedules are scanned in list order. The first in-range schedule that is not skipped
		// wins; a skipped one lets the search continue.
		for (int i = 0; i < mealScheduleList.Count(); i++) 
		{
			MealScheduleLookUpDTO dto = (MealScheduleLookUpDTO) mealScheduleList.GetItem(i);
			
			if (checkTimeInRange(dto, elogTime))
			{
				int readingType = dto.ReadingTypeId;
				
				// skipped meals are not picked
				if (dto.SkipMeal == 0) 
				{
					return GetReadingTypeIndex(readingType);
				}
			}
		}  	
		
		// When nothing matches, the picker falls back to id 31, which sits at index 11.
		return GetReadingTypeIndex(31);
    }
    
    /**
     * This method returns the reading type id whose meal schedule
     * contains the given time
     *
     * @param elogTime time of the entry in minutes from the start of day
     * @return reading type id
     */
    public int GetReadingTypeAsPerElogTime(int elogTime) {
    	if (mealScheduleList == null || mealScheduleList.Count() == 0) 
    	{
    		return 31;
    	}
    	
		// Unlike LoadSelectedReadingTypeInPickerAsPerElogTime, skipped meals are not excluded
		// here. The first in-range schedule wins and 31 is the fallback.
		for (int i = 0; i < mealScheduleList.Count(); i++) 
		{
			MealScheduleLookUpDTO dto = (MealScheduleLookUpDTO) mealScheduleList.GetItem(i);
			
			if (checkTimeInRange(dto, elogTime))
			{
				int readingType = dto.ReadingTypeId;
				
				return readingType;
			}	
		}  	
		return 31;
	
    }
    
    /**
     * Collects reading types in list order until the first schedule whose lower limit is at or
     * after time. Returns null when no schedule is loaded, and an empty list when the first
     * schedule already starts at or after time.
     */
    public IIntList GetActivityTypeForTime(int time)
    {
    	if (mealScheduleList == null || mealScheduleList.Count() == 0) 
    	{
    		return null;
    	}
    	
    	IIntList listOfactivityIds = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory().CreateIntList();
		for (int i = 0; i < mealScheduleList.Count(); i++) 
		{
			MealScheduleLookUpDTO dto = (MealScheduleLookUpDTO) mealScheduleList.GetItem(i);
			
			if (time <= dto.LowerLimit)
			{
				break;
			}
			listOfactivityIds.AddItem(dto.ReadingTypeId);		
		}  	
		return listOfactivityIds;
    }

    /**
     * Gets the middle of the meal schedule for the activity type
     * @param activityTypeId
     * @return time in minutes from the start of day, or TIME_NOT_FOUND_ACTIVITY_TYPE
     */
    public int GetAverageMealScheduleTimeForActivityType(int activityTypeId)
    {
    	if (mealScheduleList == null || mealScheduleList.Count() == 0) 
    	{
    		return TIME_NOT_FOUND_ACTIVITY_TYPE;
    	}
    	
		for (int i = 0; i < mealScheduleList.Count(); i++) 
		{
			MealScheduleLookUpDTO dto = (MealScheduleLookUpDTO) mealScheduleList.GetItem(i);
			
			if (dto.ReadingTypeId == activityTypeId)
			{
				// a schedule crossing midnight wraps around the 1440 minutes of a day
				float duration = dto.LowerLimit > dto.UpperLimit ? 1440 - dto.LowerLimit + dto.UpperLimit
						: dto.UpperLimit - dto.LowerLimit;
				// Example: 420 to 541 lasts 121 minutes, half rounds up to 61, giving 481. A
				// wrapping schedule is not reduced modulo 1440: 1380 to 60 gives 1380 + 60 = 1440.
				int halfDuration = (int) MobilePlatformFactoryLocator.GetMobilePlatformFactory()
						.CreateFormatDataType().GetCeil(duration / 2.0F);
				return dto.LowerLimit + halfDuration;
			}
		}
		return TIME_NOT_FOUND_ACTIVITY_TYPE;
    }
   
    /**
     * Gets the reading type index from the reading type id
     * @param readingTypeId
     * @return index of the reading type
     */
     public int GetReadingTypeIndex(int readingTypeId)
    {
    	// Unknown ids fall back to index 0, the same index as id 14.
    	for(int i = 0; i < loadReadingTypeIds().Count(); ++i)
    	{
    		if(loadReadingTypeIds().GetItem(i) == readingTypeId)
    		{
    			if(readingTypeId == 14)
    			{
    				return 0;
    			}
    			
    			return i;
    		}
    		
    	}
    	
    	return 0;
    }
    
     /**
      * Gets the reading type id from index
      * @param index
      * @return reading type id
      */
     public int GetReadingTypeID(int index)
    {
    	// index must lie in 0..11, the positions of the picker list.
    	return loadReadingTypeIds().GetItem(index);
    }
    
    private IIntList loadReadingTypeIds()
    {
		// Built lazily on first use and reused afterwards.
		if (readingTypeIdList == null) 
		{
			readingTypeIdList = PlatformFactoryLocator.GetPlatformFactory().CreateIntList();
			
			// reading type ids in picker order
			readingTypeIdList.AddItem(14);
			readingTypeIdList.AddItem(1);
			readingTypeIdList.AddItem(2);
			readingTypeIdList.AddItem(3);
			readingTypeIdList.AddItem(4);
			readingTypeIdList.AddItem(5);
			readingTypeIdList.AddItem(6);
			readingTypeIdList.AddItem(7);
			readingTypeIdList.AddItem(8);
			readingTypeIdList.AddItem(9);
			readingTypeIdList.AddItem(12);
			readingTypeIdList.AddItem(31);
		}
		
		return readingTypeIdList;
    }

	/**
	 * Both limits are inclusive. A lower limit above the upper one means the range crosses
	 * midnight, so 1320 to 120 matches 1320..1439 and 0..120.
	 */
	public boolean checkTimeInRange(MealScheduleLookUpDTO dto, int elogTime) 
	{
		if (dto.LowerLimit > dto.UpperLimit) 
		{
			int low = dto.LowerLimit;
			int up = dto.UpperLimit;
			boolean val = low <= elogTime && elogTime <= 1439;
			if (val)
				return true;

			if ((elogTime >= 0 && elogTime <= up))
				return true;
		} 
		else 
		{
			if (dto.LowerLimit <= elogTime && elogTime <= dto.UpperLimit)
				return true;
		}
		return false;
	}
    
	/**
     * This method is to set default value of the Elog Time in non-medication picker.
     * It is returning the int value of default time from the start of day according to the group
     * Group 1-480
     * Group 2-780
     * Group 3-1200
     * Group 4-1320
     * Others-0
     *
     * @param group
     * @return default time in minutes from the start of day
     */
	public static int GetDefaultRemainderTimeForGroup(int group)
	{
		int defaultTime = 0;
		// 480, 780, 1200 and 1320 minutes are 08:00, 13:00, 20:00 and 22:00. Unknown groups give
		// 0, which is midnight.
		switch (group) 
		{
		case 1:
			defaultTime = 480;
			break;
		case 2:
			defaultTime = 780;
			break;
		case 3:
			defaultTime = 1200;
			break;
		case 4:
			defaultTime = 1320;
			break;

		default:
			break;
		}
		return defaultTime;
	}
    
}
