/*
 * Shows up to three random recipes from the learning library for the meal that matches the current
 * time of day, and lets the user browse and open them. OnCreate registers for notification 159,
 * and each such notification reruns OnViewLoaded. OnViewLoaded reads the meal schedule to pick a
 * library parent id and title, draws recipes into recipeList, labels each as viewed or new, and
 * pushes the list to the view. selectedRecipeIndex, set by scrolling, is the index used to open a
 * recipe or refresh its viewed status.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntWDObjectDictionary;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealScheduleLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.views.IHomeTaskRecipeView;

public class HomeTaskRecipeController extends Presenter implements INotificationListener
{

	public static final String TAG = "HomeTaskRecipeController";
	private IHomeTaskRecipeView homeTaskRecipeView;
	/**
	 * Holds RecipeDTOs whose Description carries the status label; it is not cleared between
	 * loads.
	 */
	private IWDObjectList recipeList;
	private int selectedRecipeIndex;
	private IStringService stringService;
	private INotificationCenter notificationCenter;

	public HomeTaskRecipeController(IHomeTaskRecipeView homeTaskRecipeView)
	{
		super(homeTaskRecipeView);
		this.homeTaskRecipeView = homeTaskRecipeView;
		this.OnCreate();
	}

	@Override
	public void OnCreate()
	{
		super.OnCreate();
		// recipeList, stringService and notificationCenter must exist before registration, since a
		// notification reruns OnViewLoaded, which uses them.
		recipeList = mMobilePlatformFactory.CreateWDObjectList();
		stringService = mMobilePlatformFactory.CreateStringService();
		notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
		registerForRecipeNotifications();
	}

	private void registerForRecipeNotifications()
	{
		notificationCenter.RegisterNotificationListener(159, this);
	}

	private void unregisterFromRecipeNotifications()
	{
		notificationCenter.UnRegisterNotificationListener(159, this);
	}

	@Override
	public void OnViewLoaded()
	{
		super.OnViewLoaded();

		RecipeDAO recipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
		IWDObjectList recipeLibraryList = fetchRecipeLibraryList();

		if (recipeLibraryList != null && recipeLibraryList.Count() > 0)
		{
			// Random picks are drawn until three recipes are held or no eligible recipe remains.
			// Duplicates, custom recipes and ids without a recipe record are skipped and drawn
			// again. On a repeat call the list already holds three, so the same recipes are sent
			// to the view again.
			while (recipeList.Count() < 3 && hasUnpickedRecipe(recipeLibraryList, recipeDAO))
			{
				LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) recipeLibraryList
						.GetItem(homeTaskRecipeView.GenerateRandomNumber(0, recipeLibraryList.Count() - 1));
				if (!containsRecipeWithItemId(learningLibraryDTO.ContentId)
						&& learningLibraryDTO.IsCustomRecipe != 1)
				{
					RecipeDTO recipeDTO = recipeDAO.GetRecord(learningLibraryDTO.ContentId);
					if (recipeDTO != null)
					{
						if (getRecipeStatusLabel(learningLibraryDTO) != null)
						{
							recipeDTO.Description = getRecipeStatusLabel(learningLibraryDTO);
						}
						else
							recipeDTO.Description = "";
						recipeList.AddItem(recipeDTO);
					}
				}
			}
			homeTaskRecipeView.SetRecipeList(recipeList);
			// Selecting index 0 fills the name and nutrition fields for the first card; an empty
			// list leaves them untouched.
			if (recipeList.Count() > 0)
			{
				OnRecipeScrolledTo(0);
			}
		}
	}

	/**
	 * Compares a library ContentId with the ItemId of each held recipe, which is how the same
	 * recipe is detected twice.
	 */
	private boolean containsRecipeWithItemId(String itemId)
	{
		for (int i = 0; i < recipeList.Count(); i++)
		{
			RecipeDTO recipeDTO = (RecipeDTO) recipeList.GetItem(i);
			if (stringService.IsEqual(recipeDTO.ItemId, itemId))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Applies the same three tests as the picking loop, including a record lookup for every entry,
	 * so the loop never waits on a pick it would reject.
	 */
	private boolean hasUnpickedRecipe(IWDObjectList recipeLibraryList, RecipeDAO recipeDAO)
	{
		for (int i = 0; i < recipeLibraryList.Count(); i++)
		{
			LearningLibraryDTO learningLibraryDTO = (LearningLibraryDTO) recipeLibraryList.GetItem(i);
			if (!containsRecipeWithItemId(learningLibraryDTO.ContentId)
					&& learningLibraryDTO.IsCustomRecipe != 1
					&& recipeDAO.GetRecord(learningLibraryDTO.ContentId) != null)
			{
				return true;
			}
		}
		return false;
	}

	private IWDObjectList fetchRecipeLibraryList()
	{
		String parentId = getCurrentMealType();
		return DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO()
				.GetRecordListByParentIdQueryDTO(parentId);
	}

	/*
	 * Sets the title for the current meal and returns the learning library parent id of its recipes.
	 */
	private String getCurrentMealType()
	{
		IWDObjectList mealScheduleList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory()
				.getMealScheduleListLookUpDAO().Read(null, false);
		String title = GetString("HOME_TASK_RECIPE_VIEW_new_ideas_for_meal");
		if (mealScheduleList != null)
		{
			// Entries are keyed by ReadingTypeId; keys 1, 3 and 5 are read as breakfast, lunch and
			// dinner.
			IIntWDObjectDictionary mealSchedule = mMobilePlatformFactory.CreateIntWDObjectDictionary();
			for (int index = 0; index < mealScheduleList.Count(); index++)
			{
				MealScheduleLookUpDTO mealScheduleLookUpDTO = (MealScheduleLookUpDTO) mealScheduleList
						.GetItem(index);
				mealSchedule.AddItem(mealScheduleLookUpDTO.ReadingTypeId, mealScheduleLookUpDTO);
			}
			MealScheduleLookUpDTO breakFast = (MealScheduleLookUpDTO) mealSchedule.GetItem(1);
			MealScheduleLookUpDTO lunch = (MealScheduleLookUpDTO) mealSchedule.GetItem(3);
			MealScheduleLookUpDTO dinner = (MealScheduleLookUpDTO) mealSchedule.GetItem(5);

			IDateTime currentTime = mMobilePlatformFactory.CreateDateTime();

			int currentTimeInMins = mMobilePlatformFactory.CreateCalendarAdapter(currentTime, null, 0)
					.GetMinsOfTheDay();
			// Example: at 10:30 the value is 630; with a breakfast upper limit of 600 and lunch of
			// 840, the lunch branch is taken and parent id "13" is returned.
			if (currentTimeInMins < breakFast.UpperLimit)
			{
				homeTaskRecipeView
						.SetTitle(stringService.ReplaceAll(title, "$MEAL", GetString("LBL_BREAKFAST")));
				return "2";
			}
			else if (currentTimeInMins < lunch.UpperLimit)
			{
				homeTaskRecipeView.SetTitle(stringService.ReplaceAll(title, "$MEAL", GetString("LBL_LUNCH")));
				return "13";
			}
			else if (currentTimeInMins < dinner.UpperLimit)
			{
				homeTaskRecipeView.SetTitle(stringService.ReplaceAll(title, "$MEAL", GetString("LBL_DINNER")));
				return "24";
			}
			else
			{
				homeTaskRecipeView.SetTitle(stringService.ReplaceAll(title, "$MEAL", GetString("LBL_BREAKFAST")));
				return "2";
			}
		}
		// With no meal schedule, breakfast is the default.
		homeTaskRecipeView.SetTitle(stringService.ReplaceAll(title, "$MEAL", GetString("LBL_BREAKFAST")));
		return "2";
	}

	/**
	 * The index must lie within recipeList; it is kept so a later click or status refresh acts on
	 * the same recipe.
	 */
	public void OnRecipeScrolledTo(int index)
	{
		this.selectedRecipeIndex = index;
		RecipeDTO recipeDTO = (RecipeDTO) recipeList.GetItem(index);
		homeTaskRecipeView.SetRecipeName(recipeDTO.Title);
		// The application type decides which nutrient fields fill the carbs and calories slots;
		// types other than 4, 5 and 6 use carbohydrate and calories.
		if (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetApplicationType() == 4)
		{
			homeTaskRecipeView.SetCarbs(recipeDTO.Calories);
			homeTaskRecipeView.SetCalories(recipeDTO.Sodium);
		}
		else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetApplicationType() == 5)
		{
			homeTaskRecipeView.SetCarbs(recipeDTO.Sodium);
			homeTaskRecipeView.SetCalories(recipeDTO.Calories);
		}
		else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
				.GetApplicationType() == 6)
		{
			homeTaskRecipeView.SetCarbs(recipeDTO.Calories);
			homeTaskRecipeView.SetCalories(recipeDTO.Fat);
		}
		else
		{
			homeTaskRecipeView.SetCarbs(recipeDTO.Carbohydrate);
			homeTaskRecipeView.SetCalories(recipeDTO.Calories);
		}
	}

	private String getRecipeStatusLabel(LearningLibraryDTO learningLibraryDTO)
	{
		// A viewed recipe is labelled viewed, however recently it was created.
		if (learningLibraryDTO.ReadUnreadStatus == 1)
		{
			return GetString("global_label_VIEWED");
		}
		else
		{
			IDateTime currentDateTime = PlatformFactoryLocator.GetPlatformFactory().CreateDateTime();
			// Example: created two days ago gives 172,800,000 ms, below the 259,200,000 ms limit
			// (72 h × 3,600,000), so it is labelled new.
			long dateTimeDifferenceOfRecipeWithCurrentDateTime = (currentDateTime.GetTimeInMilliseconds()
					- learningLibraryDTO.CreatedDateTimeInMillis);

			// recipes created within the last three days are labelled as new
			if (dateTimeDifferenceOfRecipeWithCurrentDateTime < 259200000L)
			{
				return GetString("global_label_NEW");
			}
		}
		// A null result becomes an empty Description in OnViewLoaded.
		return null;
	}

	public void OnRecipeItemClick()
	{
		RecipeDTO recipeDTO = (RecipeDTO) recipeList.GetItem(selectedRecipeIndex);
		homeTaskRecipeView.GetNavigationBar().NavigateToRecipeView(recipeDTO.ItemId);
	}

	/**
	 * Re-reads the selected recipe from the DAO, so its Description becomes either the viewed
	 * label or null, and any new label is dropped. The stored item at that index is then replaced
	 * and the whole list resent.
	 */
	public void GetRecipeItemViewdStatus()
	{
		RecipeDTO recipeDTO = (RecipeDTO) recipeList.GetItem(selectedRecipeIndex);
		RecipeDAO recipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
		RecipeDTO recipe = recipeDAO.GetRecord(recipeDTO.ItemId);
		recipe.Description = null;
		if (recipe.ReadUnreadStatus == 1)
		{
			recipe.Description = GetString("global_label_VIEWED");
		}
		recipeList.ReplaceItemAtIndex(recipe, selectedRecipeIndex);
		homeTaskRecipeView.SetRecipeList(recipeList);
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject associatedDataObject)
	{
		// The notification id and data are ignored; because recipeList keeps its items, a full
		// list is simply sent again.
		OnViewLoaded();
	}

	@Override
	public void OnDestroy()
	{
		// This must run before notificationCenter is cleared, since unregistering goes through it.
		unregisterFromRecipeNotifications();
		homeTaskRecipeView = null;
		recipeList = null;
		stringService = null;
		notificationCenter = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}
}
