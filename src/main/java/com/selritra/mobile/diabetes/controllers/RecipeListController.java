/*
 * Presents healthy-recipe groups read from the local learning library and lets the user expand a
 * group, search and filter recipes on the server, and mark favorites. When opened from the meal
 * planner, it also adds a chosen recipe to the current meal plan and the food log. The controller
 * builds a list of RecipeGroupModel entries, each with a full recipe list and a displayed list
 * that is either a two-item preview or the full list; a favorites group sits at index 0 while it
 * has items. Searches are queued through the network request queuer, and their results arrive in
 * OnNotificationEvent, which replaces the display with a single results group. mSelectedGroupIndex
 * (the expanded group, or -1) and mSearchedAndFilteredRecipeGroupModel (results view when
 * non-null) hold the view state that the resume, click and back handlers all read.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.analytics.AnalyticsUtil;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.FilterCategoryForRecipesDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibrarySearchResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeFilterCategoryLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeFilterTypeDTO;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.RecipeGroupModel;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.RecipeItemModel;
import com.selritra.mobile.diabetes.views.IRecipeListView;

/**
 * Acts as the presenter for IRecipeListView and as its own listener for the search notifications;
 * every screen change goes through view calls such as ShowRecipeGroupList, UpdateRecipeGroupList
 * and NavigateToPreviousView.
 */
public class RecipeListController extends Presenter implements INotificationListener {
	public static final String TAG = "RecipeListController";
	private IRecipeListView view;
	private IStringService stringService;
	/**
	 * Index into recipeGroupList of the group expanded through "see all", or -1 while the preview
	 * list or search results are shown. The favorites group occupies index 0 only while it has
	 * items, so this index is shifted whenever that group appears or disappears.
	 */
	public int mSelectedGroupIndex = -1;
	/**
	 * Group list shown in preview mode; buildRecipeGroups rebuilds it on create, on resume and on
	 * each favorite change made in the group view.
	 */
	private IWDObjectList recipeGroupList;
	/**
	 * Filter categories, each with a FilterTypeList whose items carry an IsSelected flag that
	 * OnFilterItemClick toggles in place.
	 */
	private IWDObjectList filterCategoryList;
	private LearningLibraryDAO learningLibraryDao;
	private RecipeDAO recipeDao;
	private FlagManagerLookUpDTO flagManagerLookUp;
	private String searchString;
	/**
	 * selectedFilterNames, selectedFilterTypes and selectedFilterCategories are parallel lists
	 * filled together in collectSelectedFilters, so one index names the same filter in all three.
	 * selectedFilterNames and selectedFilterCategories stay null until the first
	 * OnFilterDoneClick.
	 */
	private IStringList selectedFilterNames;
	private IWDObjectList selectedFilterTypes;
	private IWDObjectList selectedFilterCategories;
	/**
	 * Single group holding the latest search results. While it is non-null the results view is
	 * active, and OnRecipeItemClick and OnFavoriteIconClick index into it instead of
	 * recipeGroupList.
	 */
	public RecipeGroupModel mSearchedAndFilteredRecipeGroupModel;
	/**
	 * Replaced on each buildRecipeGroups call and filled by createRecipeGroup with every recipe
	 * whose FavoriteStatus is 1.
	 */
	private RecipeGroupModel favoriteRecipeGroup;
	private boolean isGroupEmpty;
	/**
	 * Whether the favorites group held items before the current rebuild; initFavoriteGroup sets it
	 * and buildRecipeGroups reads it to tell when the group has just appeared or vanished.
	 */
	private boolean wasFavoriteGroupNonEmpty;
	/**
	 * True at construction and after a favorite toggle in OnFavoriteIconClick, which adjusts
	 * mSelectedGroupIndex itself. OnResume clears it, so rebuilds from resume shift the index
	 * inside buildRecipeGroups instead.
	 */
	private boolean isRebuildSkipped;
	/**
	 * Meal plan items of this meal type on the selected date, used to mark recipes already added;
	 * stays null when no meal plan controller is given.
	 */
	private IWDObjectList addedMealItems;
	/**
	 * True when fewer than three such items exist; it is passed to every view display and
	 * navigation call.
	 */
	private boolean hasRoomForMoreItems;
	public static final int LAUNCHER_TYPE_DEFAULT = 1;
	public final static int LAUNCHER_TYPE_MEALPLANNER = 2;

	/**
	 * Meal type ids compared with MealPlanDayItemDTO.ActivityTypeId and mapped to filter words in
	 * getMealTypeFilterIndex.
	 */
	public static final int MEALTYPE_BREAKFAST = 1;
	public static final int MEALTYPE_LUNCH = 3;
	public static final int MEALTYPE_DINNER = 5;
	public static final int MEALTYPE_SNACK = 12;

	/**
	 * LAUNCHER_TYPE_MEALPLANNER selects the meal planner filter view, the preselected meal type
	 * filter and a fresh search on resume; any other value takes the default paths.
	 */
	int launcherType;
	private boolean isMealPlannerMode;
	private MealPlanEntryController mealPlanEntryController;
	private int mealType;

	/**
	 * Fields read by OnCreate are assigned first: mealType and the meal plan controller feed
	 * loadMealPlanItems, and isRebuildSkipped starts true so the first buildRecipeGroups call
	 * leaves mSelectedGroupIndex alone. OnCreate is called here, not by the caller.
	 */
	public RecipeListController(IRecipeListView recipeListView, int launcherType, boolean isMealPlanerMode, MealPlanEntryController mealPlanEntrycontroller, int mealTypeId) {
		super(recipeListView);
		this.launcherType = launcherType;
		view = recipeListView;
		isMealPlannerMode = isMealPlanerMode;
		mealPlanEntryController = mealPlanEntrycontroller;
		isRebuildSkipped = true;
		mealType = mealTypeId;
		OnCreate();
	}

	@Override
	public void OnCreate() {
		super.OnCreate();
		// Meal plan items are loaded before the groups are built so that createRecipeGroup can
		// mark recipes already in the plan; the next-button flag is reset for this visit.
		if (mealPlanEntryController != null) {
			mealPlanEntryController.mIsNextButtonPressed = false;
			loadMealPlanItems();
		}

		// The string service has to exist before buildRecipeGroups runs, because createRecipeGroup
		// compares ids through it.
		stringService = mMobilePlatformFactory.CreateStringService();
		recipeGroupList = mMobilePlatformFactory.CreateWDObjectList();
		learningLibraryDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO();
		recipeDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
		recipeGroupList = buildRecipeGroups();
		flagManagerLookUp = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getFlagManagerLookUpDAO().Read(null, false);
		selectedFilterTypes = mMobilePlatformFactory.CreateWDObjectList();
		filterCategoryList = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeFilterCategoryListLookUpDAO().Read(null, false);
		// Listeners for notifications 124 to 126 stay registered until OnDestroy.
		RegisterForNotifications();
	}

	@Override
	public void OnViewLoaded() {
		super.OnViewLoaded();
		boolean showCustomIcon = AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.CUSTOM_RECIPE_SUPPORT);
		view.ShowHideAddCustomRecipeIcon(showCustomIcon);
		// In meal planner mode the filter for the current meal type is selected in the first
		// filter category and applied at once, so the list opens already narrowed and a search is
		// fired. OnFilterItemClick toggles the flag, so this step depends on that filter being
		// unselected beforehand.
		if (launcherType == LAUNCHER_TYPE_MEALPLANNER){
			view.ShowRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
			int mealTypeFilterIndex = getMealTypeFilterIndex();
			OnFilterItemClick(0, mealTypeFilterIndex);
			OnFilterDoneClick(); // applies the meal type filter
		} else {
			view.ShowRecipeGroupList(recipeGroupList, hasRoomForMoreItems);	
		}
	}

	/**
	 * Maps mealType to a lowercase word that findFilterIndex looks for inside filter values; for
	 * example, MEALTYPE_LUNCH (3) looks for "lunch".
	 */
	private int getMealTypeFilterIndex() {
		String filterTypeString = "";
		switch (mealType) {
		case MEALTYPE_BREAKFAST:
			filterTypeString = "breakfast";
			break;
		case MEALTYPE_LUNCH:
			filterTypeString = "lunch";
			break;
		case MEALTYPE_DINNER:
			filterTypeString = "dinner";
			break;
		case MEALTYPE_SNACK:
			filterTypeString = "snack";
			break;
		}
		return findFilterIndex(filterTypeString);
	}

	/**
	 * Scans every category's types and keeps the index, within its own category, of a type whose
	 * lowercased Value contains filterType. The break leaves only the inner loop, so a match in a
	 * later category overwrites an earlier one. It returns 0 when nothing matches, and
	 * OnViewLoaded then uses that value as an index into category 0.
	 */
	private int findFilterIndex(String filterType) {
		int filterTypeIndex = 0;
		// loop through categories
		for (int i=0;i< filterCategoryList.Count();i++){
			RecipeFilterCategoryLookUpDTO recipeFilterCategoryLookUpDto = (RecipeFilterCategoryLookUpDTO)filterCategoryList.GetItem(i);
			// for each category loop through all types
			for (int j=0;j < recipeFilterCategoryLookUpDto.FilterTypeList.Count();j++){
				RecipeFilterTypeDTO recipeFilterCategoryDto = (RecipeFilterTypeDTO) recipeFilterCategoryLookUpDto.FilterTypeList.GetItem(j);
				if (stringService.IsContains(stringService.GetLowerCaseOfString(recipeFilterCategoryDto.Value), filterType)){
					filterTypeIndex = j;
					break;
				}
			}
		}
		return filterTypeIndex;
	}

	/**
	 * Runs when the screen returns: meal plan items are reloaded and the groups rebuilt, so added
	 * and favorite marks reflect changes made on other screens. With isRebuildSkipped cleared, the
	 * rebuild may move mSelectedGroupIndex to follow the favorites group.
	 */
	public void OnResume(){
		isRebuildSkipped = false;
		loadMealPlanItems();
		recipeGroupList = buildRecipeGroups();	
		if (launcherType == LAUNCHER_TYPE_MEALPLANNER){
			if (mSelectedGroupIndex >=0){
				RecipeGroupModel selectedGroup = (RecipeGroupModel) recipeGroupList.GetItem(mSelectedGroupIndex);
				// Expanding means pointing the displayed list at the rebuilt group's full list;
				// the view receives a list holding only that group.
				selectedGroup.recipeLearningLibraryDtoList = selectedGroup.taggedLearningLibraryDtoList;
				IWDObjectList selectedGroupList = mMobilePlatformFactory.CreateWDObjectList();
				selectedGroupList.AddItem(selectedGroup);
				view.ShowRecipeGroupList(selectedGroupList, hasRoomForMoreItems);// display the selected group showing all items
			} else if (mSearchedAndFilteredRecipeGroupModel != null) { // searched or filtered: run the search again
				// The search is fired again with the last trimmed text and the current filters, so
				// the results pick up the reloaded added-item marks.
				fireRecipeSearch(searchString);
			} else {
				view.ShowRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
			}
		} else { 
			if (mSelectedGroupIndex >=0){
				RecipeGroupModel selectedGroup = (RecipeGroupModel) recipeGroupList.GetItem(mSelectedGroupIndex);
				selectedGroup.recipeLearningLibraryDtoList = selectedGroup.taggedLearningLibraryDtoList;
				IWDObjectList selectedGroupList = mMobilePlatformFactory.CreateWDObjectList();
				selectedGroupList.AddItem(selectedGroup);
				view.ShowRecipeGroupList(selectedGroupList, hasRoomForMoreItems);// display the selected group showing all items
			} else if (mSearchedAndFilteredRecipeGroupModel != null) { // searched or filtered: remain in the results view
				// Outside meal planner mode the results view is left as it is, without a new
				// search.
				return;
			} else {
				view.ShowRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
			}
		}
	}

	/**
	 * OnNotificationEvent handles the three ids: 124 carries a search response, and 125 and 126
	 * each show an error message.
	 */
	public void RegisterForNotifications() {
		INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

		notificationCenter.RegisterNotificationListener(124, this);
		notificationCenter.RegisterNotificationListener(125, this);
		notificationCenter.RegisterNotificationListener(126, this);
	}

	/**
	 * Mirrors RegisterForNotifications for the same three ids; OnDestroy calls it.
	 */
	public void UnRegisterForNotifications() {
		INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();

		notificationCenter.UnRegisterNotificationListener(124, this);
		notificationCenter.UnRegisterNotificationListener(125, this);
		notificationCenter.UnRegisterNotificationListener(126, this);
	}

	/**
	 * Builds one group per library item returned for parent id "1", each through
	 * createRecipeGroup, and prepends the favorites group when it has items. If the DAO returns
	 * null, the result is an empty list and no favorites group is added.
	 */
	private IWDObjectList buildRecipeGroups(){
		initFavoriteGroup();
		IWDObjectList recipeGroupList = mMobilePlatformFactory.CreateWDObjectList();
		IWDObjectList learningLibraryList = learningLibraryDao.GetRecordListByParentIdQueryDTO("1");
		if (learningLibraryList != null){
			for (int i=0; i < learningLibraryList.Count();i++){
				LearningLibraryDTO learningLibraryDto = (LearningLibraryDTO) learningLibraryList.GetItem(i);
				RecipeGroupModel gropuModel = createRecipeGroup(learningLibraryDto);		
				recipeGroupList.AddItem(gropuModel);// add actual groups. 
			}
			// The index is shifted only when isRebuildSkipped is false. Example: groups A and B
			// with no favorites and mSelectedGroupIndex 1 show B; after one of B's recipes is
			// favorited elsewhere, favorites take index 0 and B moves to 2, so the index becomes
			// 2. When favorites empty again, 2 goes back to 1. The upward shift is applied only
			// when the favorites group now has exactly one item.
			int favGroupSize = favoriteRecipeGroup.taggedLearningLibraryDtoList.Count();
			int selectedGrpIndex = mSelectedGroupIndex; 
			if (favGroupSize==1 && !isRebuildSkipped){
				if(selectedGrpIndex!=-1){
					if (!wasFavoriteGroupNonEmpty){
						mSelectedGroupIndex = selectedGrpIndex + 1;
					}
					isGroupEmpty = false;
				}
			}
			else if (favGroupSize==0 && !isRebuildSkipped){
				isGroupEmpty = true;
				if(wasFavoriteGroupNonEmpty){
					mSelectedGroupIndex = selectedGrpIndex - 1;
				}
			}
			// show the favorite group first when it has items
			if (favoriteRecipeGroup.taggedLearningLibraryDtoList.Count() > 0 ){
				// The favorites group previews at most two favorites. Its full list holds the same
				// RecipeItemModel objects as the source groups, so both share IsItemAdded and
				// learningLibraryDTO.
				favoriteRecipeGroup.recipeLearningLibraryDtoList = limitToPreviewItems(favoriteRecipeGroup.taggedLearningLibraryDtoList);
				recipeGroupList.AddItemAtIndex(favoriteRecipeGroup, 0);
			}
		}
		return recipeGroupList;
	}

	/**
	 * Builds a group for one library item: the item itself goes into taggedLearningLibraryDto, its
	 * child recipes become RecipeItemModel entries in the full list, and the displayed list starts
	 * as a preview. Each favorite recipe is also appended to favoriteRecipeGroup, so
	 * initFavoriteGroup must run before the first call of a rebuild.
	 */
	private RecipeGroupModel createRecipeGroup(LearningLibraryDTO learningLibraryDTO){
		RecipeGroupModel gropuModel = new RecipeGroupModel();
		RecipeItemModel taggedLearninglibraryItem = new RecipeItemModel(); //special item to hold tagged item
		taggedLearninglibraryItem.learningLibraryDTO = learningLibraryDTO;
		gropuModel.taggedLearningLibraryDto = taggedLearninglibraryItem;
		IWDObjectList recipes = learningLibraryDao.GetRecordListByParentIdQueryDTO(learningLibraryDTO.LibraryItemId);
		IWDObjectList recipeModelList  = mMobilePlatformFactory.CreateWDObjectList();
		for (int j=0; j < recipes.Count();j++){
			LearningLibraryDTO recipeDto = (LearningLibraryDTO)recipes.GetItem(j);
			RecipeItemModel recipeModel = new RecipeItemModel();
			recipeModel.learningLibraryDTO = recipeDto;
			// A recipe is marked added when its ContentId equals the MealTypeItemId of any loaded
			// meal plan item; when addedMealItems is null nothing is marked.
			if (addedMealItems != null){
				// to indicate if a recipe is already in mealplanner
				for (int k=0; k < addedMealItems.Count() ; k++){
					MealPlanDayItemDTO mealPlanItem = (MealPlanDayItemDTO) addedMealItems.GetItem(k);
					if (stringService.IsEqual(mealPlanItem.MealTypeItemId, recipeDto.ContentId)){
						recipeModel.IsItemAdded = true;
					}
				}
			} 
			recipeModelList.AddItem(recipeModel);
			if (recipeDto.FavoriteStatus == 1){
				favoriteRecipeGroup.taggedLearningLibraryDtoList.AddItem(recipeModel);
			}
		}
		gropuModel.taggedLearningLibraryDtoList = recipeModelList;
		gropuModel.title = learningLibraryDTO.Title;
		gropuModel.recipeLearningLibraryDtoList = limitToPreviewItems(gropuModel.taggedLearningLibraryDtoList);
		return gropuModel;
	}

	/**
	 * Returns a new list holding items 0 and 1 when present: 0 items gives an empty list, 1 item
	 * gives one, and 5 items give the first two. The list passed in is not changed.
	 */
	private IWDObjectList limitToPreviewItems(IWDObjectList items){
		// at most the first two items are shown in preview
		IWDObjectList previewItems = mMobilePlatformFactory.CreateWDObjectList();
		if (items.Count()> 0 ){
			RecipeItemModel recipeItemModel = (RecipeItemModel)items.GetItem(0);
			previewItems.AddItem(recipeItemModel); //add first item
		}
		if (items.Count()> 1 ){
			RecipeItemModel recipeItemModel = (RecipeItemModel)items.GetItem(1);
			previewItems.AddItem(recipeItemModel); // add second item
		}
		return previewItems;
	}

	/**
	 * Counts meal plan items with MealEntryType 1 whose ActivityTypeId equals mealType and whose
	 * date equals the controller's selected date, and keeps them in addedMealItems. Example: two
	 * lunch recipes on the selected day give a count of 2, so hasRoomForMoreItems is true; a third
	 * makes it false. Without a meal plan controller the flag stays false and addedMealItems keeps
	 * its previous value.
	 */
	private void loadMealPlanItems(){
		hasRoomForMoreItems = false;
		if (mealPlanEntryController != null){
			addedMealItems = mMobilePlatformFactory.CreateWDObjectList();
			MealPlanEntryDTO mealPlanEntry = mealPlanEntryController.mCurrentMealPlanEntry;
			int mealTypeCount = 0;
			for (int i = 0 ; i < mealPlanEntry.MealPlanDayItemList.Count(); i ++){
				MealPlanDayItemDTO mealPlanDayItemDto = (MealPlanDayItemDTO) mealPlanEntry.MealPlanDayItemList.GetItem(i);
				if (mealPlanDayItemDto.MealEntryType == 1){  
					if (mealType == mealPlanDayItemDto.ActivityTypeId && mealPlanEntryController.mSelectedDateTimeInMillis == mealPlanDayItemDto.MealDateInMillis){
						mealTypeCount ++;
						addedMealItems.AddItem(mealPlanDayItemDto);
					}
				}
			}
			if (mealTypeCount < 3){
				hasRoomForMoreItems = true;
			}

		}
	}

	/**
	 * Counts items of the given ActivityTypeId across the whole meal plan entry, without the date
	 * or MealEntryType checks that loadMealPlanItems applies; checkIsReachedToMaxCount uses the
	 * count.
	 */
	private int countMealItemsOfType(int activityType){
		IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
		MealPlanEntryDTO mealPlanEntry = mealPlanEntryController.mCurrentMealPlanEntry;
		if (mealPlanEntryController != null){
			for (int i = 0 ; i < mealPlanEntry.MealPlanDayItemList.Count(); i ++){
				MealPlanDayItemDTO mealPlanDayItemDto = (MealPlanDayItemDTO) mealPlanEntry.MealPlanDayItemList.GetItem(i);
				if (mealPlanDayItemDto.ActivityTypeId == (activityType)){
					list.AddItem(mealPlanDayItemDto);
				}
			}
		}
		return list.Count();
	}

	/**
	 * Expands a group from preview mode. The index is remembered for the resume, back and favorite
	 * handlers, and the displayed list is switched to the full list before the single-group list
	 * is shown.
	 */
	public void OnSeeAllButtonClick(int selectedGroupIndex){
		mSelectedGroupIndex = selectedGroupIndex;
		RecipeGroupModel selectedRecipeModel = (RecipeGroupModel) recipeGroupList.GetItem(selectedGroupIndex);
		selectedRecipeModel.recipeLearningLibraryDtoList = selectedRecipeModel.taggedLearningLibraryDtoList;
		AnalyticsUtil.logResourcesHealthyRecipesTypeEvent(selectedRecipeModel.title);
		IWDObjectList singleGroupList = mMobilePlatformFactory.CreateWDObjectList();
		singleGroupList.AddItem(selectedRecipeModel);
		view.ShowRecipeGroupList(singleGroupList,hasRoomForMoreItems);
	}

	/**
	 * A remembered expanded-group index takes precedence over the passed one, and search results
	 * take precedence over both. selectedTopicIndex indexes the displayed list, so in preview mode
	 * it is 0 or 1.
	 */
	public void OnRecipeItemClick(int selectedGroupIndex, int selectedTopicIndex, boolean launchAddReceipeWorkflow){
		int groupIndex = -1;
		if (mSelectedGroupIndex >= 0){
			groupIndex = mSelectedGroupIndex;
		} else {
			groupIndex = selectedGroupIndex;
		}
		RecipeGroupModel selectedRecipeModelGroup = null;
		if (mSearchedAndFilteredRecipeGroupModel != null){
			selectedRecipeModelGroup = mSearchedAndFilteredRecipeGroupModel;
		}else{
			selectedRecipeModelGroup = (RecipeGroupModel) recipeGroupList.GetItem(groupIndex);
		}
		RecipeItemModel LearningLibraryModel = (RecipeItemModel) selectedRecipeModelGroup.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex);
		LearningLibraryDTO recipeDTO = LearningLibraryModel.learningLibraryDTO;
		// The recipe's ContentId is passed together with the launcher type, meal type and room
		// flag to the recipe screen.
		view.NavigateToRecipeView(recipeDTO.ContentId, launchAddReceipeWorkflow, launcherType, mealType, hasRoomForMoreItems);
	}

	/**
	 * Search text is stored trimmed, and clearing both text and filters returns to the groups. A
	 * search fires only for more than two characters or when filters are applied, so "ab" with no
	 * filters leaves the current display unchanged while "abc" queries the server.
	 */
	public void OnSearchTextEntering(String searchString){
		this.searchString = stringService.TrimString(searchString);
		if (hasNoSearchOrFilter()){
			mSearchedAndFilteredRecipeGroupModel = null;
			view.ShowRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
		}else{
			if (stringService.GetStringLength(this.searchString) > 2 || (selectedFilterCategories != null && selectedFilterCategories.Count() > 0)){
				fireRecipeSearch(this.searchString);
			} 
		}
	}

	/**
	 * Removes one applied filter by its position in the shown filter list, which matches the
	 * parallel lists filled in collectSelectedFilters. Its IsSelected flag is cleared first so the
	 * next collectSelectedFilters does not bring it back. Assumes OnFilterDoneClick has run, since
	 * the lists are null before then.
	 */
	public void OnFilterItemRemove(int filterItemIndex) {
		selectedFilterNames.RemoveItem(filterItemIndex);
		((RecipeFilterTypeDTO) selectedFilterTypes.GetItem(filterItemIndex)).IsSelected = false;
		selectedFilterCategories.Remove(filterItemIndex);
		selectedFilterTypes.Remove(filterItemIndex);
		view.SetFilterList(selectedFilterNames);
		if (hasNoSearchOrFilter()){
			mSearchedAndFilteredRecipeGroupModel = null;
			view.ShowRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
		}else{
			fireRecipeSearch(searchString);
		}

	}

	/**
	 * True only when there are no filter names, no filter categories, and the search text is null
	 * or empty.
	 */
	private boolean hasNoSearchOrFilter() {
		return ((selectedFilterNames == null || selectedFilterNames.Count() == 0) && stringService.IsNullOrEmpty(searchString) && 
				(selectedFilterCategories == null || selectedFilterCategories.Count() == 0));
	}

	/**
	 * Both launchers get the same category list; only the view method differs.
	 */
	public void OnFilterIconClick(){
		if (launcherType == LAUNCHER_TYPE_MEALPLANNER){
			view.ShowMealPlannerFilterList(filterCategoryList);
		}else{
			view.ShowFilterList(filterCategoryList);
		}
	}

	/**
	 * Toggles a filter's IsSelected in place; nothing takes effect until OnFilterDoneClick
	 * collects the flags.
	 */
	public void OnFilterItemClick(int selectedGroupIndex, int selectedTopicIndex){
		RecipeFilterCategoryLookUpDTO filterCategory = (RecipeFilterCategoryLookUpDTO) filterCategoryList.GetItem(selectedGroupIndex);
		RecipeFilterTypeDTO wdObjectDTO = (RecipeFilterTypeDTO) filterCategory.FilterTypeList.GetItem(selectedTopicIndex);
		wdObjectDTO.IsSelected = !wdObjectDTO.IsSelected;

	}

	/**
	 * Rebuilds the applied filter lists from the flags and shows them, then either returns to the
	 * groups or searches with the current text. Unlike typing, this path has no three-character
	 * minimum.
	 */
	public void OnFilterDoneClick(){
		AnalyticsUtil.logHealthyRecipesFilteredEvent();
		collectSelectedFilters();
		view.SetFilterList(selectedFilterNames);
		if (hasNoSearchOrFilter()){
			mSearchedAndFilteredRecipeGroupModel = null;
			view.ShowRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
		}else{
			fireRecipeSearch(searchString);
		}
	}

	/**
	 * Shows a loading overlay that OnNotificationEvent hides on any reply. A null search string is
	 * sent as an empty string. The category id list holds the single id 4, and the filter list is
	 * the applied categories, which are null before any filter is applied.
	 */
	private void fireRecipeSearch(String searchString){
		view.ShowLoadingOverlay(GetString("global_label_PLEASE_WAIT"));
		LearningLibrarySearchRequestDTO learningLibrarySearchRequestDTO = new LearningLibrarySearchRequestDTO();
		if (searchString == null){
			learningLibrarySearchRequestDTO.SearchString = "";
		}else{
			learningLibrarySearchRequestDTO.SearchString = searchString;
		}

		learningLibrarySearchRequestDTO.CategoryIdList = mMobilePlatformFactory.CreateIntList();
		learningLibrarySearchRequestDTO.CategoryIdList.AddItem(4);
		learningLibrarySearchRequestDTO.FilterCategoryList = selectedFilterCategories;
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
		diabetesNetRequestQueuer.FireLearningLibrarySearchRequest(learningLibrarySearchRequestDTO);
	}

	/**
	 * Walks every category and type in order, and for each selected type adds its category entry,
	 * display name and type object at the same position in three fresh lists. FilterCategoryType
	 * is the one-based category position: a selection in the second category gets 2.
	 */
	private void collectSelectedFilters(){
		selectedFilterNames = mMobilePlatformFactory.CreateStringList();
		selectedFilterTypes = mMobilePlatformFactory.CreateWDObjectList();
		selectedFilterCategories = mMobilePlatformFactory.CreateWDObjectList();
		for (int j=0; j < filterCategoryList.Count();j++){
			RecipeFilterCategoryLookUpDTO filterCategory = (RecipeFilterCategoryLookUpDTO) filterCategoryList.GetItem(j);
			for (int k = 0; k < filterCategory.FilterTypeList.Count(); k ++){
				RecipeFilterTypeDTO filterItem = (RecipeFilterTypeDTO) filterCategory.FilterTypeList.GetItem(k);
				if (filterItem.IsSelected){
					FilterCategoryForRecipesDTO filtercategoryItem = new FilterCategoryForRecipesDTO();
					filtercategoryItem.FilterCategoryType = j+1;
					filtercategoryItem.FilterCategoryValue = filterItem.Value;
					selectedFilterCategories.AddItem(filtercategoryItem);
					selectedFilterNames.AddItem(filterItem.DisplayName);
					selectedFilterTypes.AddItem(filterItem);
				}
			}
		}
	}

	/**
	 * Toggles a recipe's favorite status. In the results view only the result item, the recipe
	 * record and the server status change, and the list is refreshed in place. In the group view
	 * the groups are rebuilt and mSelectedGroupIndex is corrected here, which is why
	 * isRebuildSkipped is set before the rebuild.
	 */
	public void OnFavoriteIconClick(int selectedGroupIndex ,int selectedTopicIndex, int isFavorite) {
		int groupIndex = -1;
		if (mSelectedGroupIndex >= 0)	{
			groupIndex = mSelectedGroupIndex;
		} else {
			groupIndex = selectedGroupIndex;
		}
		isGroupEmpty = false;
		isRebuildSkipped = true;
		if (mSearchedAndFilteredRecipeGroupModel != null) {
			if (isFavorite == 1) {
				((RecipeItemModel) mSearchedAndFilteredRecipeGroupModel.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex)).learningLibraryDTO.FavoriteStatus = 1;
				String itemId = ((RecipeItemModel) mSearchedAndFilteredRecipeGroupModel.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex)).learningLibraryDTO.ContentId;
				RecipeDAO recipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
				// The stored recipe record is read by ContentId, and its new status is sent
				// through sendReadStatus together with its other read and like values.
				RecipeDTO recipeDTO = recipeDAO.GetRecord(itemId);
				recipeDTO.FavoriteStatus = 1;
				sendReadStatus(recipeDTO);
				// The same result list is handed back, so the view redraws the changed favorite
				// mark without leaving the results.
				view.UpdateRecipeModel(mSearchedAndFilteredRecipeGroupModel.recipeLearningLibraryDtoList);
			} else {
				((RecipeItemModel) mSearchedAndFilteredRecipeGroupModel.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex)).learningLibraryDTO.FavoriteStatus = 0;
				String itemId = ((RecipeItemModel) mSearchedAndFilteredRecipeGroupModel.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex)).learningLibraryDTO.ContentId;
				RecipeDAO recipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
				RecipeDTO recipeDTO = recipeDAO.GetRecord(itemId);
				recipeDTO.FavoriteStatus = 0;
				sendReadStatus(recipeDTO);
				view.UpdateRecipeModel(mSearchedAndFilteredRecipeGroupModel.recipeLearningLibraryDtoList);
			}
		} else {
			if (isFavorite == 1) {
				RecipeGroupModel selectedRecipeModel = (RecipeGroupModel) recipeGroupList.GetItem(groupIndex);
				((RecipeItemModel) selectedRecipeModel.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex)).learningLibraryDTO.FavoriteStatus = 1;
				String itemId = ((RecipeItemModel) selectedRecipeModel.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex)).learningLibraryDTO.ContentId;
				RecipeDAO recipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
				RecipeDTO recipeDthirdScreenView = recipeDAO.GetRecord(itemId);
				recipeDthirdScreenView.FavoriteStatus = 1;
				sendReadStatus(recipeDthirdScreenView);
				// size and size2 compare the favorites preview before and after the rebuild; size
				// must be read first because buildRecipeGroups replaces favoriteRecipeGroup.
				int size = favoriteRecipeGroup.recipeLearningLibraryDtoList.Count();
				recipeGroupList = buildRecipeGroups();
				// update favorite group
				int size2 = favoriteRecipeGroup.recipeLearningLibraryDtoList.Count();
				// If the favorites group has just appeared at index 0, the expanded group's index
				// moves by one before the view is refreshed.
				if (mSelectedGroupIndex > -1) {
					if (size == 0 && size2 > 0) {
						mSelectedGroupIndex = mSelectedGroupIndex + 1;
					}
					RecipeGroupModel selectedRecipeModel2 = (RecipeGroupModel) recipeGroupList.GetItem(mSelectedGroupIndex);
					selectedRecipeModel2.recipeLearningLibraryDtoList = selectedRecipeModel2.taggedLearningLibraryDtoList;
					IWDObjectList singleGroupList = mMobilePlatformFactory.CreateWDObjectList();
					singleGroupList.AddItem(selectedRecipeModel2);
					view.UpdateRecipeGroupList(singleGroupList, hasRoomForMoreItems);
				} else {
					view.UpdateRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
				}
			} else {
				RecipeGroupModel selectedRecipeModel =  (RecipeGroupModel) recipeGroupList.GetItem(groupIndex);
				((RecipeItemModel) selectedRecipeModel.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex)).learningLibraryDTO.FavoriteStatus = 0;
				String itemId = ((RecipeItemModel) selectedRecipeModel.recipeLearningLibraryDtoList.GetItem(selectedTopicIndex)).learningLibraryDTO.ContentId;
				RecipeDAO recipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
				RecipeDTO recipeDthirdScreenView = recipeDAO.GetRecord(itemId);
				recipeDthirdScreenView.FavoriteStatus = 0;
				sendReadStatus(recipeDthirdScreenView);
				int size = favoriteRecipeGroup.recipeLearningLibraryDtoList.Count();
				recipeGroupList = buildRecipeGroups();
				// update favorite group
				int size2 = favoriteRecipeGroup.recipeLearningLibraryDtoList.Count();
				// Unfavoriting the last favorite removes the group at index 0, so instead of
				// shifting the index the expanded view is closed and all groups are shown.
				// Example: the favorites group is expanded at index 0 with one recipe;
				// unfavoriting it gives size 1 and size2 0, so the index becomes -1.
				if (mSelectedGroupIndex > -1) {
					if (size != size2 && size2 == 0) {
						mSelectedGroupIndex = -1;
						view.UpdateRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
					} else {
						RecipeGroupModel selectedRecipeModel2 = (RecipeGroupModel) recipeGroupList.GetItem(mSelectedGroupIndex);
						selectedRecipeModel2.recipeLearningLibraryDtoList = selectedRecipeModel2.taggedLearningLibraryDtoList;
						IWDObjectList singleGroupList = mMobilePlatformFactory.CreateWDObjectList();
						singleGroupList.AddItem(selectedRecipeModel2);
						view.UpdateRecipeGroupList(singleGroupList, hasRoomForMoreItems);
					}
				} else {
					view.UpdateRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
				}
			}
		}
	}

	public void OnFavoriteNextItemClick(){
		// Only forwards to the view; no state changes here.
		view.showRecipeSelectionView();
	}

	/**
	 * Sends the recipe's ItemId with the constant 4, the same value used as the search category
	 * id, plus its read, like, favorite and like-count values.
	 */
	private void sendReadStatus(RecipeDTO recipeDTO) {
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher()
				.StoreAndSendReadStatusToServer(recipeDTO.ItemId, 4, recipeDTO.ReadUnreadStatus, recipeDTO.LikeUnlikeStatus, recipeDTO.FavoriteStatus, recipeDTO.LikeCount);
	}

	@Override
	public void OnNotificationEvent(int notificationId, IWDObject data) {
		// The overlay is hidden first for every registered id, whatever the outcome.
		view.HideLoadingOverlay();
		switch (notificationId){
		case 124 :
			LearningLibrarySearchResponseDTO learningLibrarySearchResponseDTO = (LearningLibrarySearchResponseDTO) data;
			// A new results group replaces any earlier one, so the controller counts as being in
			// results mode even when the response turns out to be empty.
			mSearchedAndFilteredRecipeGroupModel = new RecipeGroupModel();
			// Locally stored favorites are merged into the response before the results are wrapped
			// in models.
			IWDObjectList favoriteRecipes = getFavoriteRecipes();
			learningLibrarySearchResponseDTO = markFavoriteSearchResults(learningLibrarySearchResponseDTO, favoriteRecipes);
			mSearchedAndFilteredRecipeGroupModel.recipeLearningLibraryDtoList = mMobilePlatformFactory.CreateWDObjectList();
			IWDObjectList learningLibraryList = learningLibrarySearchResponseDTO.LearningLibrarySearchItemList;
			if (learningLibrarySearchResponseDTO.LearningLibrarySearchItemList != null && learningLibrarySearchResponseDTO.LearningLibrarySearchItemList.Count() != 0){
				IWDObjectList score = mMobilePlatformFactory.CreateWDObjectList();
				for (int i=0; i < learningLibraryList.Count(); i++){
					LearningLibraryDTO learningLibraryDto = (LearningLibraryDTO) learningLibraryList.GetItem(i);
					if (learningLibraryDto.Description != null){
						// Only descriptions containing a period, a ':' and a 'g' are rewritten; the
						// result depends on where the first ':', '.' and 'g' occur.
						if (stringService.IsContains(learningLibraryDto.Description, ".") && stringService.IsContains(learningLibraryDto.Description, ":")
								&& stringService.IsContains(learningLibraryDto.Description, "g")){
							// Reading SubString's third argument as an end index, as
							// parseNutrientValue does, the pieces are: the text before the first
							// ':', the text from that ':' up to the first '.', a space, and the
							// text from the first 'g' to the end. For example, "Carbs: 12.5g"
							// becomes "Carbs: 12 g".
							learningLibraryDto.Description = stringService.SubString(learningLibraryDto.Description, 0,
									stringService.IndexOf(learningLibraryDto.Description, ":")) + stringService.SubString(learningLibraryDto.Description, stringService.IndexOf(learningLibraryDto.Description, ":"), 
											stringService.IndexOf(learningLibraryDto.Description, ".")) + " " + stringService.SubString(learningLibraryDto.Description
													, stringService.IndexOf(learningLibraryDto.Description, "g"), stringService.GetStringLength(learningLibraryDto.Description));
						}

					}


					RecipeItemModel recipeModel = new RecipeItemModel();
					recipeModel.learningLibraryDTO = learningLibraryDto;
					if (addedMealItems != null){
						for (int k=0; k < addedMealItems.Count() ; k++){
							MealPlanDayItemDTO mealPlanItem = (MealPlanDayItemDTO) addedMealItems.GetItem(k);
							// Added marks in search results use a prefix test in both directions,
							// looser than the exact match in createRecipeGroup; ids "R1" and "R12"
							// mark each other.
							if (stringService.IsStringStartsWith(learningLibraryDto.ContentId, mealPlanItem.MealTypeItemId) || stringService.IsStringStartsWith(mealPlanItem.MealTypeItemId,learningLibraryDto.ContentId))  {
								recipeModel.IsItemAdded = true;
							}				
						}
					}
					mSearchedAndFilteredRecipeGroupModel.recipeLearningLibraryDtoList.AddItem(recipeModel);
				}
				// The results are shown as one group inside a one-item list, the same shape the
				// expanded view uses.
				score.AddItem(mSearchedAndFilteredRecipeGroupModel);
				view.ShowRecipeGroupList(score,hasRoomForMoreItems);
			} else {
				// The results group stays set, so the back button closes the screen rather than
				// returning to the groups.
				view.ShowResultMessage(GetString("RecipeListView_NO_RESULT_MESSAGE"));
			}
			break;
		case 125 :
			view.ShowResultMessage(GetString("LBL_SERVER_ERROR"));
			break;
		case 126:
			view.ShowResultMessage(GetString("global_message_NO_NETWORK"));
			break;
		default:
			break;
		}
	}

	/**
	 * Sets FavoriteStatus to 1 on each result whose ContentId equals the ItemId of a local
	 * favorite; other results keep the value from the response. A null response is returned as
	 * null.
	 */
	private LearningLibrarySearchResponseDTO markFavoriteSearchResults(LearningLibrarySearchResponseDTO learningLibrarySearchResponseDTO,
			IWDObjectList favoriteRecipes) {
		if(learningLibrarySearchResponseDTO == null)
			return null;
		if (learningLibrarySearchResponseDTO.LearningLibrarySearchItemList != null && learningLibrarySearchResponseDTO.LearningLibrarySearchItemList.Count() > 0){
			if (favoriteRecipes!=null && favoriteRecipes.Count()>0){
				for (int i=0;i < learningLibrarySearchResponseDTO.LearningLibrarySearchItemList.Count();i++){
					LearningLibraryDTO recipeItem = (LearningLibraryDTO)learningLibrarySearchResponseDTO.LearningLibrarySearchItemList.GetItem(i);
					for (int j=0;j < favoriteRecipes.Count();j++){
						RecipeDTO recipeDTO = (RecipeDTO)favoriteRecipes.GetItem(j);
						if (stringService.IsEqual(recipeItem.ContentId, recipeDTO.ItemId)){
							recipeItem.FavoriteStatus = 1;
							break;
						}
					}
				}
			}
		}
		return learningLibrarySearchResponseDTO;
	}

	/**
	 * Adds the recipe to the meal plan and logs it as food. The recipe record is read first. The
	 * in-memory meal plan entry is then updated, stamped with the current time, saved locally and
	 * queued for the server. Finally the recipe becomes a food item that is saved to the log
	 * before the view closes. Relies on a non-null mealPlanEntryController.
	 */
	public void AddRecipeToMealPlanner(LearningLibraryDTO learningLibraryDTO){
		RecipeDTO r = recipeDao.GetRecord(learningLibraryDTO.ContentId);
		MealPlanEntryDTO mealPlanEntryDTO = updateMealPlanEntry(learningLibraryDTO);
		//need to update time stamp for server processing 
		IDateTime date = mMobilePlatformFactory.CreateDateTime();
		mealPlanEntryDTO.EntryDateTimeInMillis = date.GetTimeInMilliseconds();
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getMealPlanEntryDAO().UpdateRecord(mealPlanEntryDTO);
		MealPlanEntryRequestDTO mealPlannerRequestDto = new MealPlanEntryRequestDTO();
		mealPlannerRequestDto.MealPlanEntry = mealPlanEntryDTO;
		// Need to queue then send to server here.
		queueMealPlanUpdate(mealPlannerRequestDto);
		// create elog food item from the recipe
		ElogFoodItemDTO elogFoodItem = toElogFoodItem(r,mealType);
		// save recent to database 
		saverecentData(elogFoodItem);
		// dismiss the view
		view.NavigateToPreviousView();
	}

	// extracts the first number found in a nutrient value such as "12.5g"
	private double parseNutrientValue(String str){
		// Input that is already a plain number is parsed directly; otherwise the first run of
		// digits is cut out.
		int firtDigitPosition = 0;
		boolean isFloatingNumber = false;
		str = stringService.TrimString(str);
		if (stringService.IsNumber(str)){
			return stringService.ParseDouble(str);
		}
		int len = stringService.GetStringLength(str); 
		// Each character is tested as a one-character string, and the first digit found sets
		// firtDigitPosition; if none is found it stays 0.
		for (int i=0; i<len; i++){
			IMutableString temp = mMobilePlatformFactory.CreateMutableString();	
			temp.AppendChar(stringService.GetCharAt(str, i));
			String s = temp.ReturnString();
			if (stringService.IsNumber(s)){
				firtDigitPosition = i;
				break;
			}
		}

		int endPosition = len > 0 ? firtDigitPosition + 1 : 0;
		boolean noMoreNumbers = true;
		// Extends the match over digits and at most one '.'. For "12.5g", the first digit is at 0,
		// then '2', '.' and '5' push endPosition to 4, and 'g' stops the scan, giving "12.5" and
		// 12.5. A second '.' also stops it, so "1.2.3" yields 1.2.
		for (int j=firtDigitPosition+1;j<len;j++){
			IMutableString temp = mMobilePlatformFactory.CreateMutableString();	
			temp.AppendChar(stringService.GetCharAt(str, j));
			String s = temp.ReturnString();
			noMoreNumbers = !stringService.IsNumber(s);
			if (noMoreNumbers && !isFloatingNumber)	{
				noMoreNumbers = !stringService.IsEqual(s, ".");
				isFloatingNumber = !noMoreNumbers;
			}
			if (noMoreNumbers){
				break;
			}else{
				endPosition = j + 1;	
			}

		}
		str = stringService.SubString(str, firtDigitPosition, endPosition);
		if (stringService.IsNumber(str)){
			return stringService.ParseDouble(str);
		}
		// When the cut text is not a number the result is 0; for example, "abc" cuts "a" and
		// returns 0.
		return 0;

	}

	/**
	 * Copies the recipe's title, ItemId and nutrient strings into a food item for the given meal
	 * type, parsing each present nutrient with parseNutrientValue. ExternalSourceID is fixed at 26
	 * and one serving is assumed. AddedSugars is -1 when the recipe has none, while other absent
	 * nutrients keep the DTO's defaults.
	 */
	private ElogFoodItemDTO toElogFoodItem(RecipeDTO recipe, int mealType) {
		ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();
		elogFoodItemDTO.ExternalSourceID = 26;
		elogFoodItemDTO.FoodName = recipe.Title;
		elogFoodItemDTO.ActivityTypeId = mealType;
		elogFoodItemDTO.FoodId = recipe.ItemId;
		if (recipe.Calories != null){
			elogFoodItemDTO.Calories = parseNutrientValue(recipe.Calories);
		}
		if (recipe.Fat != null){
			elogFoodItemDTO.Fat = parseNutrientValue(recipe.Fat);
		}
		if (recipe.SaturatedFat != null){
			elogFoodItemDTO.SaturatedFat = parseNutrientValue(recipe.SaturatedFat);
		}
		if (recipe.Cholesterol != null){
			elogFoodItemDTO.Cholestrol = parseNutrientValue(recipe.Cholesterol);
		}
		if (recipe.Sodium != null){
			elogFoodItemDTO.Sodium = parseNutrientValue(recipe.Sodium);
		}
		if (recipe.Pottassium != null){
			elogFoodItemDTO.Potassium = parseNutrientValue(recipe.Pottassium);
		}   
		if (recipe.Carbohydrate != null){
			elogFoodItemDTO.Carbs = parseNutrientValue(recipe.Carbohydrate);
		}                
		if (recipe.DietaryFiber != null){
			elogFoodItemDTO.Fiber = parseNutrientValue(recipe.DietaryFiber);
		}
		if (recipe.Sugar != null){
			elogFoodItemDTO.Sugar = parseNutrientValue(recipe.Sugar);
		}
		if (recipe.Protein != null){
			elogFoodItemDTO.Protein = parseNutrientValue(recipe.Protein);
		}

		elogFoodItemDTO.DefaultServingSize = 1;
		if (recipe.AddedSugars != null){
			elogFoodItemDTO.AddedSugars = parseNutrientValue(recipe.AddedSugars);
		}else{
			elogFoodItemDTO.AddedSugars = -1;
		}
		elogFoodItemDTO.ServingType = GetString("FoodDiaryView_Lbl_Serving");
		return elogFoodItemDTO;

	}

	/**
	 * Removes any stored food item with this DTO's EntryId, adds the item to the day's entry for
	 * mealType, sends the delta, then stores the entry. Every exception is caught and ignored, so
	 * a failure skips the remaining steps. A DomainException in sendElogEntryToServer arrives as a
	 * RuntimeException and skips addElogToDB, while a null delta returns normally and the entry is
	 * still stored.
	 */
	public void saverecentData(ElogFoodItemDTO elogFoodItemDTO) {
		try {
			deleteElogFoodItem(elogFoodItemDTO);
			DiabetesElogEntry elogEntryDTO = getOrCreateElogEntry(mealType);
			elogEntryDTO.AddFoodItemToCarbs(toFoodItem(elogFoodItemDTO));
			sendElogEntryToServer(elogEntryDTO);
			// Store data based on type selected
			addElogToDB(elogEntryDTO);
		} catch (Exception e) {
		}
	}

	public void addElogToDB(DiabetesElogEntry mobileElogEntry) {
		// Stores the entry through the query enricher, with null as its second argument.
		DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().AddElogToDB(mobileElogEntry, null);
	}

	/**
	 * Only the delta is sent. If the delta is null, nothing is queued; a DomainException is thrown
	 * on, so saverecentData stores nothing either.
	 */
	public void sendElogEntryToServer(DiabetesElogEntry elogEntryDTO) {
		DiabetesElogEntry entryTobeSaved = null;
		try {
			entryTobeSaved = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntryDTO);
			if(entryTobeSaved != null && entryTobeSaved.GetCarbs() != null)
			{
				// The carbs part of the delta is tagged with source type 1, the same value
				// getOrCreateElogEntry puts on an existing entry.
				entryTobeSaved.GetCarbs().SetSourceType(1);
			}
		} catch (DomainException e) {
			throw new RuntimeException(e);
		}

		if(entryTobeSaved == null)
			return;
		else{
			IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
			diabetesNetRequestQueuer.SendElogEntryToServer(entryTobeSaved);
		}
	}

	/**
	 * Converts to the domain FoodItem: negative carbs are raised to 0, so -1 becomes 0, and one
	 * serving is recorded as consumed. An InvalidDataException propagates to saverecentData, which
	 * catches it.
	 */
	private  FoodItem toFoodItem(ElogFoodItemDTO elogFoodItemDTO) throws InvalidDataException {
		double  carbs = elogFoodItemDTO.Carbs;
		if(carbs < 0)
			carbs = 0;
		FoodItem foodItem = new FoodItem(elogFoodItemDTO.FoodId, elogFoodItemDTO.FoodName, carbs, elogFoodItemDTO.ExternalSourceID);
		foodItem.SetCalories(elogFoodItemDTO.Calories);

		foodItem.SetProtien(elogFoodItemDTO.Protein);
		foodItem.SetFat(elogFoodItemDTO.Fat);
		foodItem.SetSodium(elogFoodItemDTO.Sodium);
		foodItem.SetFiber(elogFoodItemDTO.Fiber);
		foodItem.SetSaturatedFat(elogFoodItemDTO.SaturatedFat);
		foodItem.SetMonoUnSaturatedFat(elogFoodItemDTO.MonoUnSaturatedFat);
		foodItem.SetPolyUnSaturatedFat(elogFoodItemDTO.PolyUnSaturatedFat);
		foodItem.SetPotassium(elogFoodItemDTO.Potassium);
		foodItem.SetSugar(elogFoodItemDTO.Sugar);
		foodItem.SetTransFat(elogFoodItemDTO.TransFat);
		foodItem.SetCholestrol(elogFoodItemDTO.Cholestrol);
		foodItem.SetDefaultServingSize(elogFoodItemDTO.DefaultServingSize);
		foodItem.SetServingsConsumed(1);
		foodItem.SetServingType(elogFoodItemDTO.ServingType);
		foodItem.SetFoodItemImageId(elogFoodItemDTO.FoodImageId);
		return foodItem;
	}

	/**
	 * Finds the food entry of the given meal type for one day in the log book cache, or creates a
	 * new entry for the patient when none exists. The day is startTime's local month, day and
	 * year, copied into a UTC calendar and stripped of time; the load range ends at that midnight
	 * plus 86400000 ms, which is one day.
	 */
	private DiabetesElogEntry getOrCreateElogEntry(int foodType) {

		IDateTime startTime = mMobilePlatformFactory.CreateDateTime(1L);
		DiabetesElogEntry elogEntryDTO = null;
		LogBookModelCollection logBookModelCollection = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogCache().GetLogBookModelCollection();
		ICalendarAdapter calendarAdapter = mMobilePlatformFactory.CreateCalendarAdapter(startTime, null, 0);
		ICalendarAdapter calendarAdapterGMT = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
		calendarAdapterGMT.SetMonth(calendarAdapter.GetMonth());
		calendarAdapterGMT.SetDayOfMonth(calendarAdapter.GetDayOfMonth());
		calendarAdapterGMT.SetYear(calendarAdapter.GetYear());
		IDateTime observationDateTimeWithoutTime =  calendarAdapterGMT.GetDateWithOutTime();
		IDateTime observationDateTime = mMobilePlatformFactory.CreateDateTime(observationDateTimeWithoutTime.GetTimeInMilliseconds() + 86400000L);

		LogBookModel currentLogBookModel = logBookModelCollection.GetLogBookModel(observationDateTimeWithoutTime);
		// The day's model is loaded when it is missing or not ready; the lookup below relies on
		// the load leaving a model for that day.
		if (currentLogBookModel == null || !currentLogBookModel.IsModelReady()){
			logBookModelCollection.LoadLogBookModel(observationDateTimeWithoutTime, observationDateTime);
		}
		// The model for entry type 2 is cast to FoodEntryModel and asked for item 0 of the meal
		// type.
		elogEntryDTO = ((FoodEntryModel) logBookModelCollection.GetLogBookModel(observationDateTimeWithoutTime).GetElogEntryTypeModel(2)).GetElogEntryItem(0,foodType);
		// A new entry gets the meal type as its activity type, while an existing entry is tagged
		// with source type 1.
		if (elogEntryDTO == null){
			elogEntryDTO = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(startTime,
					DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId, 1);
			elogEntryDTO.SetActivityTypeId(foodType);
		} else {
			elogEntryDTO.SetSourceType(1);
		} 
		return elogEntryDTO;
	}

	private void deleteElogFoodItem(ElogFoodItemDTO dto){

		// Deletes any stored food item whose id is the DTO's EntryId.
		DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getElogFoodItemDAO().DeleteElogFoodItemById(dto.EntryId);
	}

	private void queueMealPlanUpdate(MealPlanEntryRequestDTO mealPlannerRequestDto){
		// Uses the platform factory obtained from the locator rather than the presenter's own
		// mMobilePlatformFactory.
		IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetNetworkTaskHandler().GetNetRequestQueuer();
		diabetesNetRequestQueuer.QueueUpdateMealPlanRequest(mealPlannerRequestDto);
	}

	/**
	 * Replaces or appends this recipe in the current meal plan entry. An item with the same
	 * ContentId, meal type and selected date is removed, and a new item is appended with status 2,
	 * entry type 1, one serving, and the entry's id and time zone. A re-added recipe therefore
	 * moves to the end of the list; items for other meal types and dates are untouched.
	 */
	private MealPlanEntryDTO updateMealPlanEntry(LearningLibraryDTO learningLibrary){
		if (mealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList != null){
			IWDObjectList mealPlanDayItemList = getMealPlanItemsOfType(mealType);
			if (mealPlanDayItemList != null ){
				MealPlanDayItemDTO selectedMealPlanDayItem = null;
				// dayItemIndex is used only when a match is found, so its starting value of 0
				// never removes an item on its own.
				int dayItemIndex = 0;
				for (int i = 0;i < mealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.Count();i++){
					MealPlanDayItemDTO mealPlanDayItemDTo = (MealPlanDayItemDTO) mealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.GetItem(i);
					if (stringService.IsEqual(learningLibrary.ContentId, mealPlanDayItemDTo.MealTypeItemId) && (mealPlanDayItemDTo.ActivityTypeId) == mealType){
						if( mealPlanEntryController.mSelectedDateTimeInMillis == mealPlanDayItemDTo.MealDateInMillis){
							dayItemIndex = i;
							selectedMealPlanDayItem = mealPlanDayItemDTo;
							break;	
						}
					}
				}

				// an existing entry for the same recipe is replaced
				if (selectedMealPlanDayItem != null){
					mealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.Remove(dayItemIndex);
				}

				MealPlanDayItemDTO mealPlanDayItemDTO = new MealPlanDayItemDTO();
				mealPlanDayItemDTO.ActivityTypeId = mealType;
				mealPlanDayItemDTO.StatusId = 2;

				// mealPlanId and ContentId
				mealPlanDayItemDTO.MealTypeItemId = learningLibrary.ContentId;

				mealPlanDayItemDTO.MealEntryType = 1;
				mealPlanDayItemDTO.MealDateInMillis = mealPlanEntryController.mSelectedDateTimeInMillis;
				mealPlanDayItemDTO.EntryId = mealPlanEntryController.mCurrentMealPlanEntry.EntryId;
				mealPlanDayItemDTO.EntrySourceId = 1;
				mealPlanDayItemDTO.Timezone = mealPlanEntryController.mCurrentMealPlanEntry.Timezone;
				mealPlanDayItemDTO.TimezoneOffset = mealPlanEntryController.mCurrentMealPlanEntry.TimezoneOffset;
				mealPlanDayItemDTO.ServingSize = 1; 
				mealPlanDayItemDTO.ServingType = "";
				mealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.AddItem(mealPlanDayItemDTO); 
			}

		}
		return mealPlanEntryController.mCurrentMealPlanEntry;
	}

	/**
	 * Collects items of one ActivityTypeId across all dates and entry types of the current meal
	 * plan entry.
	 */
	private IWDObjectList getMealPlanItemsOfType(int mealType){
		IWDObjectList list = mMobilePlatformFactory.CreateWDObjectList();
		for (int i = 0 ; i < mealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.Count(); i ++){
			MealPlanDayItemDTO mealPlanDayItemDto = (MealPlanDayItemDTO) mealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.GetItem(i);
			if (mealPlanDayItemDto.ActivityTypeId == mealType){
				list.AddItem(mealPlanDayItemDto);
			}
		}
		return list;
	}

	/**
	 * Reads every stored recipe and keeps those with FavoriteStatus 1, for merging into search
	 * results.
	 */
	private IWDObjectList getFavoriteRecipes(){
		IWDObjectList recipes = recipeDao.GetAllRecords();
		IWDObjectList favoriteRecipes = mMobilePlatformFactory.CreateWDObjectList();
		for (int i=0 ;i < recipes.Count(); i++){
			RecipeDTO r =(RecipeDTO) recipes.GetItem(i);
			if (r.FavoriteStatus == 1){
				favoriteRecipes.AddItem(r);
			}
		}
		return favoriteRecipes;
	}

	/**
	 * True when more than three items of mealType exist across all dates of the plan: three items
	 * give false and four give true.
	 */
	public boolean checkIsReachedToMaxCount(){
		if (countMealItemsOfType(mealType) > 3 ) {
			return true;
		}
		return false;
	}

	/**
	 * Back steps out one level. From results or preview mode the screen closes, while from an
	 * expanded group the group is cut back to its preview and all groups are shown again.
	 */
	public void OnBackButtonClick() {
		if (mSearchedAndFilteredRecipeGroupModel != null){	// In search results view
			view.NavigateToPreviousView();
		}else if (mSelectedGroupIndex >= 0){ // In expanded view
			RecipeGroupModel selectedRecipeModel =  (RecipeGroupModel) recipeGroupList.GetItem(mSelectedGroupIndex);
			selectedRecipeModel.recipeLearningLibraryDtoList = limitToPreviewItems(selectedRecipeModel.taggedLearningLibraryDtoList);
			view.ShowRecipeGroupList(recipeGroupList, hasRoomForMoreItems);
			mSelectedGroupIndex = -1;
		} else { // In preview mode
			view.NavigateToPreviousView();
		}
	}

	/**
	 * Records whether the previous favorites group had items, then replaces it with an empty
	 * group. On the first call there is no previous group, so wasFavoriteGroupNonEmpty keeps its
	 * false default.
	 */
	private void initFavoriteGroup(){
		if (favoriteRecipeGroup != null) {
			if(favoriteRecipeGroup.taggedLearningLibraryDtoList == null ){
				wasFavoriteGroupNonEmpty = false;
			} else if( favoriteRecipeGroup.taggedLearningLibraryDtoList.Count() > 0){
				wasFavoriteGroupNonEmpty = true;
			} else {
				wasFavoriteGroupNonEmpty = false;
			}
		}

		favoriteRecipeGroup = new RecipeGroupModel();
		favoriteRecipeGroup.title = mResourceProvider.GetString("Favorite_Recipe_title");
		favoriteRecipeGroup.taggedLearningLibraryDtoList = mMobilePlatformFactory.CreateWDObjectList();
		favoriteRecipeGroup.recipeLearningLibraryDtoList = mMobilePlatformFactory.CreateWDObjectList();
	}

	@Override
	public void OnDestroy(){
		// Unregisters the three listeners, then drops the lists, the results group, the string
		// service and the library DAO before the base class cleanup.
		UnRegisterForNotifications();
		recipeGroupList = null;
		mSearchedAndFilteredRecipeGroupModel = null;
		filterCategoryList = null;
		stringService = null;
		learningLibraryDao = null;
		super.OnDestroy();
	}

	@Override
	public String GetClassName()
	{
		return TAG;
	}

	/**
	 * Sets the meal plan controller's next-button flag, which OnCreate resets on the next visit,
	 * then closes the screen.
	 */
	public void OnNextButtonClick() {
		if (mealPlanEntryController != null){
			mealPlanEntryController.mIsNextButtonPressed = true;
		}
		this.view.NavigateToPreviousView();
	}
}
