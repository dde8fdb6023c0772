/*
 * Gathers the food log book items for one date, accepting only entry type 2 and placing each by
 * activity type into one of three single slots (1, 3 and 5) or a list for type 12. Each accepted
 * item first gets a FoodDiaryItem built from its tagged entry and the patient carb target for its
 * activity type. GetElogEntryItemList flattens slots and list into a new list. For application
 * type 6 with a positive calorie goal, it appends a summary item comparing total calories to that
 * goal. Other getters read the slots by row or column id, and equality is by date.
 */
package com.selritra.mobile.diabetes.viewmodel;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.framework.Entity;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.PatientCarbTargetListLookUpDAO;
import com.selritra.mobile.diabetes.sync.dtos.CalorieGoalLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientCarbTargetLookUpDTO;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryItem;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryModel;

public class FoodEntryModel extends AbstractElogEntryTypeDayModel 
{
	public static final String CLASS_NAME = "FoodEntryModel";
	
	private IWDObjectList otherItems;	
	private IDateTime date;
	private IPlatformFactory platformFactory;
	
	private LogBookItem primaryItem;
	private LogBookItem secondaryItem;
	private LogBookItem tertiaryItem;
	
	private PatientCarbTargetListLookUpDAO carbTargetDao;
	private IStringService stringService;
	
	public FoodEntryModel(IDateTime dateTime)
	{
		this.date = dateTime;
		platformFactory = PlatformFactoryLocator.GetPlatformFactory();
		otherItems = platformFactory.CreateWDObjectList();
		// The DAO is fetched once here; AddElogEntryItem reads the full carb target list from it
		// for every accepted item.
		carbTargetDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientCarbTargetListLookUpDAO();;
		stringService = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService(); 
	}
		
	@Override
	public boolean CompareEntity(Entity entityToCompare) 
	{
		FoodEntryModel other = (FoodEntryModel)entityToCompare;
		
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
		// 2 is the food entry type
		if(logBookItem.entryTypeId != 2)
		{
			return;
		}
		
		//Add Food Diary View model
		IWDObjectList carbLookUpList = carbTargetDao.Read(null, false);
		// The lookup and FoodDiaryItem are built before the activity switch, so an item whose
		// activity type has no slot still gets a foodDiaryItem, though the model keeps no
		// reference to it.
		PatientCarbTargetLookUpDTO patientCarbTargetLookUp = FoodDiaryModel.getPatientCarbTargetLookUpDTO(logBookItem.activityTypeId, carbLookUpList);
		logBookItem.foodDiaryItem = new FoodDiaryItem(logBookItem.taggedDMElogEntry, patientCarbTargetLookUp);
		
		// A second item with activity 1, 3 or 5 replaces the one already in that slot, while type
		// 12 items accumulate; any other activity type is not stored.
		switch(logBookItem.activityTypeId)
		{
			case 1:
			{
				primaryItem = logBookItem;
				break;
			}
			case 3:
			{
				secondaryItem = logBookItem;
				break;
			}
			case 5:
			{
				tertiaryItem = logBookItem;
				break;
			}
			case 12:
			{
				otherItems.AddItem(logBookItem);
				break;
			}
		}
		
	}	

	@Override
	public IWDObjectList GetElogEntryItemList(int rowId) 
	{
		// Builds a new list on each call in a fixed order: slot 1, slot 3, slot 5, then type 12
		// items in stored order, and the calorie summary last when it is added; rowId is not used.
		IWDObjectList itemList = platformFactory.CreateWDObjectList();
		
		if(primaryItem != null)
		{
			itemList.AddItem(primaryItem);
		}
		if(secondaryItem != null)
		{
			itemList.AddItem(secondaryItem);
		}
		if(tertiaryItem != null)
		{
			itemList.AddItem(tertiaryItem);
		}
		for(int i = 0; i < otherItems.Count(); i++)
		{
			itemList.AddItem(otherItems.GetItem(i));
		}
		if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
		{
			CalorieGoalLookUpDTO goalLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getCalorieGoalLookUpDAO().Read(null, false);
			if(goalLookUpDTO != null && goalLookUpDTO.CalorieGoal > 0d)
			{
				LogBookItem logBookItem = new LogBookItem();
				logBookItem.calorieGoalItem = new CalorieGoalItem();
				
				// Totals only the food items gathered above, since the summary item is appended
				// after this sum.
				double totalCalories = sumCalories(itemList);
				
				IFormatDataType formatDataType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType();
				IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
				// The total is rounded to the nearest whole number for the consumed text, so
				// 1500.6 shows as 1501, while the remaining and excess figures below truncate the
				// unrounded difference.
				String strTotalCalories = stringService.GetStringValueOfLong(formatDataType.RoundOffToNearestLong(totalCalories));
				if(goalLookUpDTO != null && goalLookUpDTO.CalorieGoal > 0d)
				{
					String caloriesConsumedTemplate = resourceProvider.GetString("FoodDiaryView_CALORIE_GOAL_CALORIES_CONSUMED");
					String caloriesConsumed = stringService.ReplaceAll(caloriesConsumedTemplate, "$calorie", strTotalCalories);
					logBookItem.calorieGoalItem.TotalCalories = caloriesConsumed;
					
					// With a goal of 2000, a total of 1500.6 gives remaining (int)499.4 = 499 and
					// progress 0.7503, not reached; a total of exactly 2000 takes the else branch
					// with 0 excess, progress 1 and reached true.
					if(goalLookUpDTO.CalorieGoal > totalCalories)
					{
						//remaining
						int remainingCalories = (int)(goalLookUpDTO.CalorieGoal - totalCalories);
						String calorieGoalstatus = resourceProvider.GetString("FoodDiaryView_CALORIE_GOAL_REMAINING_STATUS");
						calorieGoalstatus = stringService.ReplaceAll(calorieGoalstatus, "$calorie", stringService.GetStringValueOfInt(remainingCalories));
						float progress = (float)(totalCalories/goalLookUpDTO.CalorieGoal);
						
						logBookItem.calorieGoalItem.CalorieGoalStatus = calorieGoalstatus;
						logBookItem.calorieGoalItem.CalorieGoalProgress = progress;
						logBookItem.calorieGoalItem.isCalorieGoalReached = false;
					}
					else 
					{
						//exceed
						int excessCalories = (int)(totalCalories - goalLookUpDTO.CalorieGoal);
						String calorieGoalstatus = resourceProvider.GetString("FoodDiaryView_CALORIE_GOAL_EXCESS_STATUS");
						calorieGoalstatus = stringService.ReplaceAll(calorieGoalstatus, "$calorie", stringService.GetStringValueOfInt(excessCalories));
						float progress = 1;
						
						logBookItem.calorieGoalItem.CalorieGoalStatus = calorieGoalstatus;
						logBookItem.calorieGoalItem.CalorieGoalProgress = progress;
						logBookItem.calorieGoalItem.isCalorieGoalReached = true;
					}
				}
				
				itemList.AddItem(logBookItem);
			}
		}
		return itemList;
	}
	
	/**
	 * Adds each item's mTotalCalorie as parsed by the string service, so every item in the list
	 * needs a non-null foodDiaryItem, which AddElogEntryItem sets.
	 */
	private double sumCalories(IWDObjectList logBookItemList)
	{
		double sum = 0;
		
			for(int i = 0; i < logBookItemList.Count(); i++)
			{
				LogBookItem logItem = (LogBookItem) logBookItemList.GetItem(i);
				
				sum += stringService.ParseDouble(logItem.foodDiaryItem.mTotalCalorie);
			}
		
		return sum;
	}
	
	@Override
	public IWDObjectList GetDiabetesElogEntryItemList(int rowId) 
	{
		IWDObjectList dataList = platformFactory.CreateWDObjectList();
		
		// rowId is read as an activity type: 1, 3 and 5 give at most one tagged entry, 12 gives
		// every type 12 entry, and any other value gives an empty list.
		switch(rowId)
		{
			
			case 1:
			{
				if(primaryItem != null)
				{
					dataList.AddItem(primaryItem.taggedDMElogEntry);
				}
				break;
			}
			case 3:
			{
				if(secondaryItem != null)
				{
					dataList.AddItem(secondaryItem.taggedDMElogEntry);
				}
				break;
			}
			case 5:
			{
				if(tertiaryItem != null)
				{
					dataList.AddItem(tertiaryItem.taggedDMElogEntry);
				}
				break;					
			}
			case 12:
			{
				for(int i=0; i<otherItems.Count(); i++)
				{
					LogBookItem logBookItem = (LogBookItem)otherItems.GetItem(i);
					dataList.AddItem(logBookItem.taggedDMElogEntry);
				}
			
				break;						
			}
		}
		return dataList;
	}

	@Override
	public DiabetesElogEntry GetElogEntryItem(int rowId, int columnId) 
	{
		// Here the activity type comes from columnId and rowId is ignored; for 12 only the first
		// stored item's entry is returned, and an empty slot or unknown id gives null.
		switch(columnId)
		{
			case 1:
			{
				if(primaryItem != null)
				{
					return primaryItem.taggedDMElogEntry;
				}
				break;
			}
			case 3:
			{
				if(secondaryItem != null)
				{
					return secondaryItem.taggedDMElogEntry;
				}
				break;
			}
			case 5:
			{
				if(tertiaryItem != null)
				{
					return tertiaryItem.taggedDMElogEntry;
				}
				break;					
			}
			case 12:
			{
				if(otherItems.Count() > 0)
				{
					return ((LogBookItem)otherItems.GetItem(0)).taggedDMElogEntry;
				}
				break;						
			}
		}
		
		return null;
	}

	@Override
	public void ClearModel() 
	{
		// Only the contents are cleared; the date, DAO and string service stay, so the model can
		// be refilled for the same date.
		primaryItem = null;
		secondaryItem = null;
		tertiaryItem = null;

		otherItems.RemoveAll();
	}

	@Override
	public boolean IsModelEmpty() 
	{
		return (primaryItem == null && secondaryItem == null && tertiaryItem == null && otherItems.Count()==0);
	}

	@Override
	public void UpdateElogEntryItem(LogBookItem logBookItem) 
	{		
	}
	
	@Override
	public String GetDescription(int rowId, int columnId) 
	{
		return null;
	}
	
	// external source id 6 marks S Health data
	public boolean DoesModelContainSHealthData()
	{
		// Each filled slot and then each type 12 item is checked in turn, returning true at the
		// first entry whose carbs have an external source id that parses to 6; entries without
		// carbs or without a source id are skipped.
		IStringService stringService = platformFactory.CreateStringService();

		if(primaryItem != null && primaryItem.taggedDMElogEntry.GetCarbs() !=null  && primaryItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId() != null && stringService.ParseInt(primaryItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId()) == 6)
		{
			return true;
		}
		
		if(secondaryItem != null && secondaryItem.taggedDMElogEntry.GetCarbs() !=null && secondaryItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId() != null && stringService.ParseInt(secondaryItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId()) == 6)
		{
			return true;
		}
		
		if(tertiaryItem != null && tertiaryItem.taggedDMElogEntry.GetCarbs() !=null && tertiaryItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId() != null && stringService.ParseInt(tertiaryItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId()) == 6)
		{
			return true;
		}
		
		for(int i = 0; i<otherItems.Count(); i++)
		{
			LogBookItem logBookItem = (LogBookItem) otherItems.GetItem(i);
			
			if(logBookItem.taggedDMElogEntry.GetCarbs() != null && logBookItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId() != null)
			{
				int sourceId = stringService.ParseInt(logBookItem.taggedDMElogEntry.GetCarbs().GetExternalSourceId());
				if(sourceId == 6)
				{
					return true;
				}
			}
			
		}
		
		return false;
	}
}
