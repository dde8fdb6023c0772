/*
 * Presents a single recipe's detail screen and acts on it. The constructor loads the recipe
 * record, merges the like, favorite and read state kept in a learning-library resources record,
 * marks the recipe read and stores that state. OnViewLoaded reloads the record and fills the view,
 * and the click handlers change that shared state or add the recipe to the meal plan or the food
 * diary. Meal-plan additions change the entry held by the passed-in MealPlanEntryController, save
 * it, queue it for the server, and also log the recipe as a food item on today's elog entry.
 * Deleting a custom recipe fires a network request; the result comes back through notifications
 * 362 and 363, which this class registers for in OnCreate and unregisters in OnDestroy.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.diabetes.elog.FoodItem;
import com.selritra.domain.diabetes.elog.service.DiabetesElogEntryService;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.framework.exceptions.DomainException;
import com.selritra.framework.exceptions.InvalidDataException;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.LearningLibraryResourcesDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.dtos.DeleteCustomRecipeRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.ElogFoodItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryResourcesDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.viewmodel.FoodEntryModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.viewmodel.LogBookModelCollection;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.NutritionalFactsModel;
import com.selritra.mobile.diabetes.views.IRecipeView;

/**
 * As a Presenter it owns one IRecipeView, and as an INotificationListener it receives the
 * custom-recipe delete results.
 */
public class RecipeController extends Presenter implements INotificationListener {

    // //////////////////////////////////////////////////////////////////////////////////
    // Public Static Variables
    // //////////////////////////////////////////////////////////////////////////////////

    public static final String TAG = "RecipeController";

    // //////////////////////////////////////////////////////////////////////////////////
    // Private Variables
    // //////////////////////////////////////////////////////////////////////////////////

    private IRecipeView mView;
    /**
     * Set in OnCreate and cleared in OnDestroy, so it is usable only between those two calls.
     */
    private IResourceProvider mResourceProvider;
    /**
     * Used by most of the string checks and by parseNumericValue; like the resource provider, it
     * is null before OnCreate and after OnDestroy.
     */
    private IStringService mStringService;
    /**
     * May arrive null; OnViewLoaded then tries to look it up by the recipe's ItemId, and
     * storeAndSendStatus copies status into it only when it is present.
     */
    private LearningLibraryDTO mLearningLibraryItem;

    /**
     * The working copy of the recipe; like and favorite clicks change it in place, and for custom
     * recipes appendUnits rewrites its nutrient strings.
     */
    private RecipeDTO mRecipeDTO;

    /**
     * Specifies the entry mode for food entry screen.
     */
    private int mEntryMode;

    /**
     * Is food added to meak plan?
     */
    private boolean mAddedToMealPlan;

    /** Activity of of a food item **/
    private int mActivityTypeId;

    /**
     * Supplies the shared meal plan entry and the selected date; getUpdatedMealPlanEntry edits
     * that entry's day-item list directly.
     */
    private MealPlanEntryController mMealPlanEntryController;

    /**
     * Must be true, together with entry mode 2, for the add button to put anything into the meal
     * plan.
     */
    private boolean mIsMealPlanEnabled;

    /**
     * Key used to load, reload and delete the recipe record, and the MealTypeItemId written into
     * meal plan day items.
     */
    private String mRecipeItemId;

    /**
     * Fetched once in the constructor and reused by OnViewLoaded and deleteRecipeFromDB.
     */
    private final RecipeDAO mRecipeDAO;

    private final LearningLibraryResourcesDAO mLearningLibraryResourcesDAO;

    /**
     * Set only for recipes whose IsCustomRecipe is not 1, and only if a record exists; when it
     * stays null, like, favorite and read state come only from the recipe record.
     */
    private LearningLibraryResourcesDTO mLearningLibraryResourcesDTO;

    /**
     * Kept after OnDestroy clears the other fields, so UnRegisterNotificationListener can still
     * reach it.
     */
    private INotificationCenter mNotificationCenter;

    /**
     * Starts at 0 and is loaded only from the resources record, so a custom recipe always starts
     * at zero likes.
     */
    private long mLikeCount;

    // //////////////////////////////////////////////////////////////////////////////////
    // Constructor
    // //////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     *
     * @param learningLibraryItem - LearningLibraryDTO, contains learning library data for this Recipe Item.
     * @param recipeItemId - String Id of Recipe Item
     * @param entryMode - int specifies the entry mode for food entry screen.
     * @param addedToMealPlan - boolean specifies if this Food Item is added to meal plan?
     * @param activityTypeId - int activity type of a food item.
     */
    public RecipeController(IRecipeView view, MealPlanEntryController mealPlanEntryController, LearningLibraryDTO learningLibraryItem, String recipeItemId,
            int entryMode, boolean addedToMealPlan, int activityTypeId, boolean isMealPlanEnable) {
        // The base constructor must run before OnCreate, because OnCreate reads
        // mMobilePlatformFactory from the base class.
        super(view);
        mView = view;
        mLearningLibraryItem = learningLibraryItem;
        mEntryMode = entryMode;
        mAddedToMealPlan = addedToMealPlan;
        mActivityTypeId = activityTypeId;
        mMealPlanEntryController = mealPlanEntryController;
        mIsMealPlanEnabled = isMealPlanEnable;
        mRecipeItemId = recipeItemId;

        // OnCreate runs here so the services and notification registration exist before the view
        // can call in.
        OnCreate();
        mRecipeDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
        // The rest of the constructor reads mRecipeDTO directly, so a record must exist for
        // mRecipeItemId.
        mRecipeDTO = mRecipeDAO.GetRecord(mRecipeItemId);
        mLearningLibraryResourcesDAO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryResourcesDAO();
        // Only library recipes have a resources record; it is looked up by ItemId, used as both
        // content id and key, with content type 4, which matches the type storeAndSendStatus sends
        // for non-custom recipes.
        if (mRecipeDTO.IsCustomRecipe != 1) {
            mLearningLibraryResourcesDTO = mLearningLibraryResourcesDAO.GetRecordByContentAndContentTypeQueryDTO(mRecipeDTO.ItemId, mRecipeDTO.ItemId, 4);
            if (mLearningLibraryResourcesDTO != null) {
                mRecipeDTO.LikeUnlikeStatus = mLearningLibraryResourcesDTO.LikeUnlikeStatus;
                mRecipeDTO.FavoriteStatus = mLearningLibraryResourcesDTO.FavoriteStatus;
                mRecipeDTO.ReadUnreadStatus = mLearningLibraryResourcesDTO.ReadUnreadStatus;
                mLikeCount = mLearningLibraryResourcesDTO.LikeCount;
            }
        }
        // Set after the merge, so opening the screen always stores read status 1, even when the
        // resources record held another value.
        mRecipeDTO.ReadUnreadStatus = 1;
        // Sends the merged state, including the read flag just set, to local storage and the
        // server as soon as the controller is built.
        storeAndSendStatus();
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    // //////////////////////////////////////////////////////////////////////////////////

    @Override
    public void OnCreate() {
        // Must run first so the base class finishes its setup before the factory's services are
        // taken.
        super.OnCreate();
        mResourceProvider = mMobilePlatformFactory.GetResourceProvider();
        mStringService = mMobilePlatformFactory.CreateStringService();
        mNotificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        // Registers for 362 and 363 here so a delete result is delivered for as long as this
        // presenter lives.
        RegisterNotificationListener();
    }

    /**
     * Runs on every view load; the record is re-read so edits made elsewhere, such as on the edit
     * screen, appear when returning.
     */
    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // update the recipe in case it is modified.
        if (!mStringService.IsNullOrEmpty(mRecipeItemId)) {
            // mRecipeDTO is replaced only when CompareEntity reports a difference, so unchanged
            // records keep their in-memory like and favorite changes.
            RecipeDTO updatedRecipeDTO = mRecipeDAO.GetRecord(mRecipeItemId);
            if (mRecipeDTO != null) {
                if (!mRecipeDTO.CompareEntity(updatedRecipeDTO)) {
                    mRecipeDTO = updatedRecipeDTO;
                }
            }
        }
        // Falls back to looking up the learning library item with content type 4, the same key and
        // type the constructor uses for the resources record.
        if (mLearningLibraryItem == null) {
            mLearningLibraryItem = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO()
                    .GetRecordByContentAndContentTypeQueryDTO(mRecipeDTO.ItemId, mRecipeDTO.ItemId, 4);
        }
        // The title comes from the parent library entry, so a recipe item without a ParentID keeps
        // the view's default title.
        if (mLearningLibraryItem != null && !mStringService.IsNullOrEmpty(mLearningLibraryItem.ParentID)) {
            LearningLibraryDTO parentDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getLearningLibraryDAO()
                    .GetRecord(mLearningLibraryItem.ParentID);
            mView.SetTitle(parentDTO.Title);

        }
        // populateView runs before the header text and icons, which read fields it may have just
        // filled in.
        populateView();
        setBottomHeaderText();
        // Delete and edit icons appear only when IsEditable is exactly 1, and the submitted-recipe
        // view only when PrivacyStatus is exactly 1.
        mView.ShowHideDeleteAndEditIcon(mRecipeDTO.IsEditable == 1);
        mView.ShowHideSubmittedRecipeView(mRecipeDTO.PrivacyStatus == 1);
        showLikeCount();
    }

    /**
     * Builds the label as the pretty-formatted count, a space, then the localized likes label; it
     * runs on view load and after each like toggle.
     */
    private void showLikeCount() {
        IMutableString likeCountString = mMobilePlatformFactory.CreateMutableString();

        likeCountString.SetMutableString(mMobilePlatformFactory.CreateFormatDataType().GetPrettyCount(mLikeCount)).AppendString(" ")
                .AppendString(mResourceProvider.GetString("likes_LBL"));
        mView.ShowLikeCount(likeCountString.ReturnString());
    }

    /**
     * Set the text for layout of bottom header view.
     */
    private void setBottomHeaderText() {
        // Entry mode 2 shows the meal plan label, whose wording depends on mAddedToMealPlan.
        // Otherwise, a custom recipe shows the food diary text only if it is editable and has
        // carbohydrate text. A library recipe outside mode 2 leaves the header unchanged.
        boolean showAddToFoodDiaryText = false;
        if (mEntryMode == 2) {
            if (mAddedToMealPlan) {
                mView.SetTextForMelaplanner(true, GetString("ADDED_TO_MEAL_PLAN"));
            }
            else {
                mView.SetTextForMelaplanner(false, GetString("ADD_TO_MEAL_PLAN"));
            }
        }
        else if (mRecipeDTO.IsCustomRecipe == 1) {
            if (!mStringService.IsNullOrEmpty(mRecipeDTO.Carbohydrate) && mRecipeDTO.IsEditable == 1) {
                showAddToFoodDiaryText = true;
            }
            mView.ShowHideAddToFoodDiaryText(showAddToFoodDiaryText);
        }
    }

    /**
     * Populates the various views with nutrition-facts, ingredients, directions
     * and other data.
     */
    private void populateView() {

        // recipeDTO and mRecipeDTO are the same object, so appendUnits below changes the stored
        // recipe. Nutrition facts and createElogFoodItem later read those unit-suffixed strings,
        // and parseNumericValue strips the suffix again.
        RecipeDTO recipeDTO = mRecipeDTO;

        // Applies the resources record again because OnViewLoaded may have swapped in a freshly
        // loaded recipe that lacks this state; storeAndSendStatus keeps the record current so
        // earlier clicks survive.
        if (mRecipeDTO.IsCustomRecipe != 1) {
            if (mLearningLibraryResourcesDTO != null) {
                mRecipeDTO.LikeUnlikeStatus = mLearningLibraryResourcesDTO.LikeUnlikeStatus;
                mRecipeDTO.FavoriteStatus = mLearningLibraryResourcesDTO.FavoriteStatus;
                mRecipeDTO.ReadUnreadStatus = mLearningLibraryResourcesDTO.ReadUnreadStatus;
                mLikeCount = mLearningLibraryResourcesDTO.LikeCount;
            }
        }

        if (recipeDTO.IsCustomRecipe == 1) {
            appendUnits(recipeDTO);
        }

        mView.PopulateViewWithData(recipeDTO);

        // Only FavoriteStatus 1 counts as favorite; any other value shows the unselected icon.
        if (mRecipeDTO.FavoriteStatus == 1) {
            mView.ShowFavoriteSelectedIcon();
        }
        else {
            mView.ShowFavoriteUnSelectedIcon();
        }

        // Only LikeUnlikeStatus 2 shows the liked icon; OnLikeIconClick switches between 2 and 3.
        if (mRecipeDTO.LikeUnlikeStatus == 2) {
            mView.ShowLikeSelectedIcon();
        }
        else {
            mView.ShowLikeUnSelectedIcon();
        }

        mView.SetDisclaimerMessage(mRecipeDTO.Disclaimer);
        // Initially, we are showing Ingredients data.
        OnIngredientsButtonClicked();

        // The ingredients tab is selected first, and the refresh runs after all content and icons
        // are set.
        mView.RefreshView();

    }

    /**
     * Ingredients, directions and nutrition facts each replace the single content area, so only
     * the most recent tab's content is shown.
     */
    public void OnIngredientsButtonClicked() {
        mView.SetIngredientsContent(mRecipeDTO.Ingredients);
    }

    /**
     * The facts list is rebuilt from mRecipeDTO on every click, so later changes to the record
     * appear here.
     */
    public void OnNutritionFactsButtonClicked() {

        IWDObjectList facts = getNutritionalFacts(mRecipeDTO);
        mView.SetNutritionFactsContent(facts);
    }

    public void OnDirectionsButtonClicked() {
        mView.SetDirectionsContent(mRecipeDTO.Instructions);
    }

    /**
     * Adds facts in a fixed order: serving size, calories, fat, saturated fat, cholesterol,
     * sodium, carbohydrate, fiber, total sugar, protein, potassium. The boolean for each is passed
     * unchanged to NutritionalFactsModel.
     */
    private IWDObjectList getNutritionalFacts(RecipeDTO recipe) {

        IWDObjectList nutritionalFacts = mMobilePlatformFactory.CreateWDObjectList();

        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_ServingSize"), recipe.ServingSize, true);

        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Calories"), recipe.Calories, true);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Fat"), recipe.Fat, true);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Saturated_Fat"), recipe.SaturatedFat, false);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Cholesterol"), recipe.Cholesterol, true);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Sodium"), recipe.Sodium, true);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Carbohydrate"), recipe.Carbohydrate, true);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_DietaryFiber"), recipe.DietaryFiber, false);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Total_Sugar"), recipe.TotalSugar, false);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Protein"), recipe.Protein, true);
        addNutritionalFact(nutritionalFacts, GetString("LearningLibrary_recipe_nutrition_facts_Potassium"), recipe.Pottassium, true);

        return nutritionalFacts;
    }

    /**
     * A null or empty value becomes "-", so every label always gets a row; for example, a custom
     * recipe with no Sodium text still lists Sodium with "-".
     */
    private void addNutritionalFact(IWDObjectList nutritionalFacts, String title, String value, boolean appendGram) {

        NutritionalFactsModel factItem = null;
        if (mStringService.IsNullOrEmpty(value)) {
            factItem = new NutritionalFactsModel(title, "-", appendGram);
        }
        else {
            factItem = new NutritionalFactsModel(title, value, appendGram);
        }
        nutritionalFacts.AddItem(factItem);
    }

    /**
     * Only navigates; no recipe state is saved here, because each status change was already stored
     * when it happened.
     */
    public void OnBackButtonClicked() {
        mView.ShowLearningLibraryView();
    }

    /**
     * Any value other than 1, including 0 or an unset value, becomes 1; 1 becomes 0. The icon is
     * updated before the state is stored and sent.
     */
    public void OnFavoriteIconClick() {
        mRecipeDTO.FavoriteStatus = mRecipeDTO.FavoriteStatus == 1 ? 0 : 1;
        if (mRecipeDTO.FavoriteStatus == 1) {
            mView.ShowFavoriteSelectedIcon();
        }
        else {
            mView.ShowFavoriteUnSelectedIcon();
        }
        storeAndSendStatus();
    }

    /**
     * Status 2 becomes 3, and any other value, including 0, becomes 2. Liking adds one to the
     * count; unliking subtracts one but never goes below zero, so a count of 0 stays 0.
     */
    public void OnLikeIconClick() {

        if (mRecipeDTO.LikeUnlikeStatus == 2) {
            mRecipeDTO.LikeUnlikeStatus = 3;
        }
        else {
            mRecipeDTO.LikeUnlikeStatus = 2;
        }

        if (mRecipeDTO.LikeUnlikeStatus == 2) {
            mLikeCount = mLikeCount + 1;
            mView.ShowLikeSelectedIcon();
        }
        else {
            mLikeCount = mLikeCount > 0 ? mLikeCount - 1 : 0;
            mView.ShowLikeUnSelectedIcon();
        }
        showLikeCount();
        storeAndSendStatus();
    }

    /**
     * In entry mode 2 the recipe is added to the meal plan only once: the flag is set before
     * addToMealPlan runs, so further taps do nothing. In any other mode a food item is built and
     * handed to the servings screen, which adds it.
     */
    public void OnAddToFoodDiaryButtonClick() {

        if (mEntryMode == 2) {

            if (!mAddedToMealPlan && mIsMealPlanEnabled) {
                mAddedToMealPlan = true;
                mView.SetTextForMelaplanner(mAddedToMealPlan, GetString("ADDED_TO_MEAL_PLAN"));
                addToMealPlan();
            }
        }
        else {
            // Go to FoodServingsSelection view to add it.
            ElogFoodItemDTO elogFoodItemDTO = createElogFoodItem(mRecipeDTO);
            mView.NavigateToFoodServingSelectionView(elogFoodItemDTO);
        }
    }

    /**
     * The order matters. The meal plan entry is changed, stamped with the current time and saved
     * locally, then queued for the server. Only after that is the recipe logged as a food item on
     * the elog.
     */
    private void addToMealPlan() {
        MealPlanEntryDTO mealPlanEntryDTO = getUpdatedMealPlanEntry();
        IDateTime nowDateTime = mMobilePlatformFactory.CreateDateTime();
        mealPlanEntryDTO.EntryDateTimeInMillis = nowDateTime.GetTimeInMilliseconds();
        DataAccessObjectFactory factory = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        factory.getMealPlanEntryDAO().UpdateRecord(mealPlanEntryDTO);
        MealPlanEntryRequestDTO updatePlanEntryRequestDTO = new MealPlanEntryRequestDTO();
        updatePlanEntryRequestDTO.MealPlanEntry = mealPlanEntryDTO;
        queueUpdateMealPlanRequest(updatePlanEntryRequestDTO);
        ElogFoodItemDTO elogFoodItemDTO = createElogFoodItem(mRecipeDTO);
        saverecentData(elogFoodItemDTO);
    }

    /**
     * An exception at any step ends the sequence early. For example, if sendElogEntryToServer
     * throws, addElogToDB never runs and the food item is neither queued nor stored, although the
     * earlier delete has already happened.
     */
    public void saverecentData(ElogFoodItemDTO elogFoodItemDTO) {
        // creates the elog entry if needed and adds the food item.
        try {
            deleteElogFoodItem(elogFoodItemDTO);
            DiabetesElogEntry elog = getElogEntry(mActivityTypeId);
            FoodItem foodItem = createFoodItem(elogFoodItemDTO);
            elog.AddFoodItemToCarbs(foodItem);
            sendElogEntryToServer(elog);
            addElogToDB(elog);
        }
        catch (Exception exp) {
            // Dont do anything.
        }
    }

    /**
     * The second argument passed to the enricher is null.
     */
    public void addElogToDB(DiabetesElogEntry elog) {
        DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().AddElogToDB(elog, null);
    }

    /**
     * Only the delta computed from the entry is queued, not the whole entry; its carbs part, when
     * present, is marked with source type 1 before sending.
     */
    public void sendElogEntryToServer(DiabetesElogEntry elogEntry) {
        DiabetesElogEntry deltaElogEntry = null;
        // A null delta queues nothing; a DomainException is thrown on, so saverecentData stores
        // nothing either.
        try {
            // Get the delta object and send that to server.
            deltaElogEntry = DiabetesElogEntryService.GetDeltaDiabetesElogEntryWithUpdatedStatusForEntry(elogEntry);
            if (deltaElogEntry != null && deltaElogEntry.GetCarbs() != null) {
                deltaElogEntry.GetCarbs().SetSourceType(1);
            }
        }
        catch (DomainException e) {
            throw new RuntimeException(e);
        }
        if (deltaElogEntry == null) {
            return;
        }

        IDiabetesNetRequestQueuer networkTaskQueuer = (IDiabetesNetRequestQueuer) (mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer());
        // Send elog entry, finished logging elog entry.
        networkTaskQueuer.SendElogEntryToServer(deltaElogEntry);
    }

    /**
     * Carbs are clamped at zero, so -3.0 becomes 0.0. Every other nutrient is copied unchanged,
     * and servings consumed is always 1.
     */
    private FoodItem createFoodItem(ElogFoodItemDTO elogFoodItemDTO) throws InvalidDataException {
        double carbs = elogFoodItemDTO.Carbs;

        // Negative carbs are treated as zero.
        if (carbs < .0) {
            carbs = .0;
        }

        FoodItem foodItem = new FoodItem(elogFoodItemDTO.FoodId, elogFoodItemDTO.FoodName, carbs, elogFoodItemDTO.ExternalSourceID);
        // Add this new food to current food item.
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
     * Finds or creates the elog entry for today and the given activity type. Today's local month,
     * day and year are copied into a UTC calendar, so the day boundary used as the logbook key is
     * UTC midnight of the local date. The end of the range is the start plus a fixed millisecond
     * offset.
     */
    private DiabetesElogEntry getElogEntry(int activityType) {

        IDateTime dateTimeToDisplay = mMobilePlatformFactory.CreateDateTime(1);

        // Retrieve for existing entry with no activity type.
        DataAccessObjectFactory dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        LogBookModelCollection modelCollection = dao.getElogCache().GetLogBookModelCollection();
        ICalendarAdapter calAdapter = mMobilePlatformFactory.CreateCalendarAdapter(dateTimeToDisplay, null, 0);
        ICalendarAdapter calAdapterUTC = mMobilePlatformFactory.CreateCalendarAdapter(null, "UTC", 0);
        calAdapterUTC.SetMonth(calAdapter.GetMonth());
        calAdapterUTC.SetDayOfMonth(calAdapter.GetDayOfMonth());
        calAdapterUTC.SetYear(calAdapter.GetYear());
        IDateTime startTodisplay = calAdapterUTC.GetDateWithOutTime();
        long timeInMillisecond = startTodisplay.GetTimeInMilliseconds();
        IDateTime endTodisplay = mMobilePlatformFactory.CreateDateTime(timeInMillisecond + 0x5265c00L);
        LogBookModel model = modelCollection.GetLogBookModel(startTodisplay);

        // The logbook model for that day is loaded first if it is missing or not ready, because
        // the next line reads it without a null check.
        if (model == null || model.IsModelReady() == false) {
            modelCollection.LoadLogBookModel(startTodisplay, endTodisplay);
        }

        // Entry-type model 2 is cast to FoodEntryModel, and its entry at index 0 for the activity
        // type is reused when present.
        FoodEntryModel foodEntryModel = (FoodEntryModel) modelCollection.GetLogBookModel(startTodisplay).GetElogEntryTypeModel(2);
        DiabetesElogEntry elog = foodEntryModel.GetElogEntryItem(0, activityType);
        if (elog == null) {
            // When no entry exists, a new one is created for the current patient and given the
            // activity type. A reused entry only has its source type set to 1.
            elog = DiabetesElogEntryService.CreateDMElogEntryForCurrentTimeZoneAndObservationDateTime(dateTimeToDisplay,
                    DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher().GetPatient().PatientId, 1);
            elog.SetActivityTypeId(activityType);
        }
        else {
            elog.SetSourceType(1);
        }
        return elog;
    }

    /**
     * Removes any stored food item whose id equals the DTO's EntryId, before saverecentData adds
     * the item again.
     */
    private void deleteElogFoodItem(ElogFoodItemDTO elogFoodItemDTO) {
        DataAccessObjectFactory dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        dao.getElogFoodItemDAO().DeleteElogFoodItemById(elogFoodItemDTO.EntryId);
    }

    /**
     * Takes the queuer from the global MobilePlatformFactoryLocator rather than the inherited
     * factory the other send paths use.
     */
    private void queueUpdateMealPlanRequest(MealPlanEntryRequestDTO activeEntryRequest) {

        IDiabetesNetRequestQueuer networkTaskQueuer = (IDiabetesNetRequestQueuer) (MobilePlatformFactoryLocator.GetMobilePlatformFactory()
                .GetNetworkTaskHandler().GetNetRequestQueuer());
        // Send Save Activity request.
        networkTaskQueuer.QueueUpdateMealPlanRequest(activeEntryRequest);
    }

    /**
     * Edits the shared meal plan entry in place. The first day item matching this recipe id,
     * activity type and selected date is removed, then a fresh item with serving size 1 is
     * appended. If the day-item list is null, nothing changes and the entry is returned as is.
     */
    private MealPlanEntryDTO getUpdatedMealPlanEntry() {
        // Check if this has activity type associated. So that we might get ride or delete item.
        MealPlanDayItemDTO matchedDTO = null;
        int matchedIndex = 0;
        if (mMealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList != null) {

            IWDObjectList mealPlanAdvItems = getMealPlanItemsForActivity(mActivityTypeId);
            if (mealPlanAdvItems != null) {

                for (int x = 0; x < mMealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.Count(); x++) {
                    MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) mMealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.GetItem(x);
                    // Compare with item id , activity type and milliseconds
                    if (mStringService.IsEqual(mRecipeItemId, dayItem.MealTypeItemId) && dayItem.ActivityTypeId == mActivityTypeId
                            && mMealPlanEntryController.mSelectedDateTimeInMillis == dayItem.MealDateInMillis) {
                        matchedDTO = dayItem;
                        matchedIndex = x;
                        break;
                    }
                }

                // Remove the item.
                if (matchedDTO != null) {
                    // Removing before adding keeps at most one day item per recipe, activity and
                    // date; for example, adding the same recipe twice for lunch on one day leaves
                    // one item.
                    mMealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.Remove(matchedIndex);
                }

                // Add item with activity and configured serving size.
                MealPlanDayItemDTO newDayItem = new MealPlanDayItemDTO();
                newDayItem.ActivityTypeId = mActivityTypeId;
                newDayItem.StatusId = 2;
                newDayItem.MealTypeItemId = mRecipeItemId;
                newDayItem.MealEntryType = 1;
                newDayItem.MealDateInMillis = mMealPlanEntryController.mSelectedDateTimeInMillis;
                newDayItem.EntryId = mMealPlanEntryController.mCurrentMealPlanEntry.EntryId;
                newDayItem.EntrySourceId = 1;
                newDayItem.Timezone = mMealPlanEntryController.mCurrentMealPlanEntry.Timezone;
                newDayItem.TimezoneOffset = mMealPlanEntryController.mCurrentMealPlanEntry.TimezoneOffset;
                newDayItem.ServingSize = 1;
                newDayItem.ServingType = "";
                mMealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.AddItem(newDayItem);
            }
        }
        return mMealPlanEntryController.mCurrentMealPlanEntry;
    }

    /**
     * Returns a new list holding the day items whose ActivityTypeId matches; the list is empty but
     * never null when nothing matches.
     */
    private IWDObjectList getMealPlanItemsForActivity(int activityType) {
        IWDObjectList mealPlanAdvItems = mMobilePlatformFactory.CreateWDObjectList();
        for (int i = 0; i < mMealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.Count(); i++) {
            MealPlanDayItemDTO mealPlanAdvItem = (MealPlanDayItemDTO) mMealPlanEntryController.mCurrentMealPlanEntry.MealPlanDayItemList.GetItem(i);
            if (mealPlanAdvItem.ActivityTypeId == activityType) {
                mealPlanAdvItems.AddItem(mealPlanAdvItem);
            }
        }
        return mealPlanAdvItems;
    }

    /**
     * Converts the recipe's text nutrients to numbers through parseNumericValue. A null field
     * leaves the DTO's default value, and an unparseable one gives 0. Each call creates a new
     * random FoodId, and the serving size is fixed at 1 with the localized serving label.
     */
    private ElogFoodItemDTO createElogFoodItem(RecipeDTO RecipeDTO) {
        ElogFoodItemDTO elogFoodItemDTO = new ElogFoodItemDTO();
        elogFoodItemDTO.AddedSugars = -1;
        elogFoodItemDTO.ExternalSourceID = 26;
        elogFoodItemDTO.FoodName = RecipeDTO.Title;
        elogFoodItemDTO.FoodId = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();

        if (RecipeDTO.Calories != null) {
            elogFoodItemDTO.Calories = parseNumericValue(RecipeDTO.Calories);
        }

        if (RecipeDTO.Fat != null) {
            elogFoodItemDTO.Fat = parseNumericValue(RecipeDTO.Fat);
        }

        if (RecipeDTO.SaturatedFat != null) {
            elogFoodItemDTO.SaturatedFat = parseNumericValue(RecipeDTO.SaturatedFat);
        }

        if (RecipeDTO.Cholesterol != null) {
            elogFoodItemDTO.Cholestrol = parseNumericValue(RecipeDTO.Cholesterol);
        }

        if (RecipeDTO.Sodium != null) {
            elogFoodItemDTO.Sodium = parseNumericValue(RecipeDTO.Sodium);
        }

        if (RecipeDTO.Pottassium != null) {
            elogFoodItemDTO.Potassium = parseNumericValue(RecipeDTO.Pottassium);
        }

        if (RecipeDTO.Carbohydrate != null) {
            elogFoodItemDTO.Carbs = parseNumericValue(RecipeDTO.Carbohydrate);
        }

        if (RecipeDTO.DietaryFiber != null) {
            elogFoodItemDTO.Fiber = parseNumericValue(RecipeDTO.DietaryFiber);
        }

        if (RecipeDTO.Sugar != null) {
            elogFoodItemDTO.Sugar = parseNumericValue(RecipeDTO.Sugar);
        }

        if (RecipeDTO.Protein != null) {
            elogFoodItemDTO.Protein = parseNumericValue(RecipeDTO.Protein);
        }
        elogFoodItemDTO.DefaultServingSize = 1;
        elogFoodItemDTO.ServingType = GetString("FoodDiaryView_Lbl_Serving");
        return elogFoodItemDTO;
    }

    /**
     * Extracts the first number (with at most one decimal point) from the text,
     * returns 0 if none is found.
     */
    private double parseNumericValue(String text) {
        // Examples, assuming IsNumber accepts single digits. For "12.5 g", the trimmed text is not
        // a number, so scanning begins. The first digit is at index 0. The end scan accepts '2',
        // the first '.', and '5', then stops at the space, so endIndex is 4 and the result is
        // 12.5.
        int startIndex = 0;
        int endIndex = 0;
        String value = text;
        value = mStringService.TrimString(value);
        if (mStringService.IsNumber(value)) {
            return mStringService.ParseDouble(value);
        }
        else {
            int count = mStringService.GetStringLength(value);
            // get the index where value string begis
            for (int i = 0; i < count; i++) {

                IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
                char chart = mStringService.GetCharAt(value, i);
                mutableString.AppendChar(chart);
                String substring = mutableString.ReturnString();

                if (mStringService.IsNumber(substring)) {
                    startIndex = i;
                    break;
                }
            }
            // get the index where value string ends
            boolean decimalPointFound = false;
            endIndex = count;
            // Starts one past startIndex because the character at startIndex has already been
            // found to be a digit. If nothing stops the scan, the number runs to the end of the
            // text.
            for (int i = startIndex + 1; i < count; i++) {

                IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
                char chart = mStringService.GetCharAt(value, i);
                mutableString.AppendChar(chart);
                String substring = mutableString.ReturnString();

                // Look if it is number.
                boolean isNumber = mStringService.IsNumber(substring);
                if (!isNumber) {
                    // Allow a single decimal point, stop at any other character.
                    if (!decimalPointFound && mStringService.IsEqual(substring, ".")) {
                        decimalPointFound = true;
                    }
                    else {
                        endIndex = i;
                        break;
                    }
                }
            }
            String valueForIndex = mStringService.SubString(value, startIndex, endIndex);
            if (mStringService.IsNumber(valueForIndex)) {
                return mStringService.ParseDouble(valueForIndex);
            }
            else {
                return 0;
            }
        }
    }

    /**
     * Mirrors the recipe's read, like and favorite state and the like count into the learning
     * library item and the resources record. It then stores and sends them under content type 9
     * for custom recipes and 4 for others. It runs from the constructor and after each like or
     * favorite toggle.
     */
    private void storeAndSendStatus() {
        if (mLearningLibraryItem != null) {
            mLearningLibraryItem.ReadUnreadStatus = mRecipeDTO.ReadUnreadStatus;
            mLearningLibraryItem.LikeUnlikeStatus = mRecipeDTO.LikeUnlikeStatus;
            mLearningLibraryItem.FavoriteStatus = mRecipeDTO.FavoriteStatus;
            mLearningLibraryItem.LikeCount = mLikeCount;
        }
        // Keeps the resources record current, as populateView re-applies its values.
        if (mLearningLibraryResourcesDTO != null) {
            mLearningLibraryResourcesDTO.ReadUnreadStatus = mRecipeDTO.ReadUnreadStatus;
            mLearningLibraryResourcesDTO.LikeUnlikeStatus = mRecipeDTO.LikeUnlikeStatus;
            mLearningLibraryResourcesDTO.FavoriteStatus = mRecipeDTO.FavoriteStatus;
            mLearningLibraryResourcesDTO.LikeCount = mLikeCount;
        }

        DiabetesQueryEnricher queryEnricher = DiabetesQueuryEnricherFactoryLocator.GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();
        int contentType;
        if (mRecipeDTO.IsCustomRecipe == 1) {
            contentType = 9;
        }
        else {
            contentType = 4;
        }
        queryEnricher.StoreAndSendReadStatusToServer(mRecipeDTO.ItemId, contentType, mRecipeDTO.ReadUnreadStatus, mRecipeDTO.LikeUnlikeStatus,
                mRecipeDTO.FavoriteStatus, mLikeCount);
    }

    /**
     * Edit Recipe Controller event
     */
    public void OnEditButtonClicked() {
        // Only navigates; the edited recipe is picked up later by the reload in OnViewLoaded.
        mView.NavigateToEditRecipeScreen();
    }

    /**
     * Delete button clicked event
     */
    public void OnDeleteButtonClicked() {
        // Type 3 makes showDialog add a cancel button; nothing is deleted until
        // OnClickDeleteConfirmation runs.
        String message = mResourceProvider.GetString("conformation_text_delete_recipe");
        showDialog(message, 3);
    }

    /**
     * Delete confirmation click event, sends the delete request.
     */
    public void OnClickDeleteConfirmation() {
        // The overlay stays up until OnNotificationEvent receives 362 or 363 and hides it.
        String message = mResourceProvider.GetString("global_message_PLEASE_WAIT");
        mView.ShowProgressOverLay(message);
        IDiabetesNetRequestQueuer networkTaskQueuer = (IDiabetesNetRequestQueuer) (mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer());

        DeleteCustomRecipeRequestDTO deleteCustomRecipeRequestDTO = new DeleteCustomRecipeRequestDTO();
        // ItemId is parsed as a long, so the request expects a numeric recipe id.
        deleteCustomRecipeRequestDTO.CustomrecipeID = mStringService.ParseLong(mRecipeDTO.ItemId);
        deleteCustomRecipeRequestDTO.EntrySourceID = 1;

        networkTaskQueuer.FireDeleteCustomRecipeRequest(deleteCustomRecipeRequestDTO);

    }

    /**
     * Remove the custom recipe from the dabase and also
     * remove learning library of the custom recipe from the database.
     */
    private void deleteRecipeFromDB() {
        // Removes the recipe record and its learning library entry, so returning to the list no
        // longer finds them.
        mRecipeDAO.DeleteRecipeById(mRecipeItemId);
        DataAccessObjectFactory dao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory();
        // Remove the learning library item of this recipe.
        dao.getLearningLibraryDAO().DeleteLearningLibraryById(mRecipeDTO.ItemId);
        RecipeDAO recipeDAO = dao.getRecipeDAO();
        recipeDAO.DeleteRecipeById(mRecipeDTO.ItemId);
    }

    /**
     * Handles the custom recipe delete notifications.
     */
    @Override
    public void OnNotificationEvent(int notificationID, IWDObject sender) {
        // The 362 case removes the recipe locally and shows the successful-delete message with
        // dialog type 1; the 363 case shows an empty message with type 2. The overlay is hidden in
        // every case, including unknown ids.
        switch (notificationID) {
        case 362: {
            deleteRecipeFromDB();
            String messageTxt = mResourceProvider.GetString("LearningLibrary_Recipe_Delete_Successfully_Msg");
            showDialog(messageTxt, 1);
            break;
        }
        case 363: {
            String messageTxt = "";
            showDialog(messageTxt, 2);
            break;
        }
        default:
            break;
        }
        mView.HideProgressOverLay();
    }

    // //////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    // //////////////////////////////////////////////////////////////////////////////////

    /**
     * @param message - message to show on the dialog.
     * @param type - UIALERTVIEW TYPE
     */
    private void showDialog(String message, int type) {
        // Every dialog gets an OK button; only type 3 also gets cancel. The title is always empty.
        IStringList buttonText = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();

        buttonText.AddItem(mResourceProvider.GetString("global_label_OK"));
        // Create cancel if dialog type is delete confirmation.
        if (type == 3) {
            buttonText.AddItem(mResourceProvider.GetString("global_label_cancel"));

        }

        String title = "";
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttonText);
        dialogAttributes.SetDialogType(type);

        mView.ShowDialogMessage(dialogAttributes);
    }

    /**
     * Must be matched by UnRegisterNotificationListener; OnCreate and OnDestroy call them as a
     * pair.
     */
    public void RegisterNotificationListener() {
        mNotificationCenter.RegisterNotificationListener(362, this);
        mNotificationCenter.RegisterNotificationListener(363, this);
    }

    public void UnRegisterNotificationListener() {
        mNotificationCenter.UnRegisterNotificationListener(362, this);
        mNotificationCenter.UnRegisterNotificationListener(363, this);
    }

    /**
     * Method to append unts to the fields of the recipeDTO in case of custom
     * recipe
     *
     * @param recipeDTO
     */
    private void appendUnits(RecipeDTO recipeDTO) {
        // Changes the recipe in place. Fat, saturated fat, carbohydrate, fiber and protein get "
        // g"; cholesterol, sodium and potassium get " mg". Total preparation time gets a space and
        // the localized minutes label. Empty or null fields are left untouched, so they still show
        // "-" as facts.
        IMutableString mutableString = mMobilePlatformFactory.CreateMutableString();
        if (!mStringService.IsNullOrEmpty(recipeDTO.Fat)) {
            mutableString.SetMutableString(recipeDTO.Fat).AppendString(" g");
            recipeDTO.Fat = mutableString.ReturnString();
        }
        if (!mStringService.IsNullOrEmpty(recipeDTO.SaturatedFat)) {
            mutableString.SetMutableString(recipeDTO.SaturatedFat).AppendString(" g");
            recipeDTO.SaturatedFat = mutableString.ReturnString();
        }
        if (!mStringService.IsNullOrEmpty(recipeDTO.Cholesterol)) {
            mutableString.SetMutableString(recipeDTO.Cholesterol).AppendString(" mg");
            recipeDTO.Cholesterol = mutableString.ReturnString();
        }
        if (!mStringService.IsNullOrEmpty(recipeDTO.Sodium)) {
            mutableString.SetMutableString(recipeDTO.Sodium).AppendString(" mg");
            recipeDTO.Sodium = mutableString.ReturnString();
        }
        if (!mStringService.IsNullOrEmpty(recipeDTO.Carbohydrate)) {
            mutableString.SetMutableString(recipeDTO.Carbohydrate).AppendString(" g");
            recipeDTO.Carbohydrate = mutableString.ReturnString();
        }
        if (!mStringService.IsNullOrEmpty(recipeDTO.DietaryFiber)) {
            mutableString.SetMutableString(recipeDTO.DietaryFiber).AppendString(" g");
            recipeDTO.DietaryFiber = mutableString.ReturnString();
        }
        if (!mStringService.IsNullOrEmpty(recipeDTO.Protein)) {
            mutableString.SetMutableString(recipeDTO.Protein).AppendString(" g");
            recipeDTO.Protein = mutableString.ReturnString();
        }
        if (!mStringService.IsNullOrEmpty(recipeDTO.Pottassium)) {
            mutableString.SetMutableString(recipeDTO.Pottassium).AppendString(" mg");
            recipeDTO.Pottassium = mutableString.ReturnString();
        }
        if (!mStringService.IsNullOrEmpty(recipeDTO.TotalPreparationTime)) {
            mutableString.SetMutableString(recipeDTO.TotalPreparationTime);
            mutableString.AppendString(" ");
            mutableString.AppendString(mResourceProvider.GetString("WEEKLY_REPORT_MINUTES_LBL"));
            recipeDTO.TotalPreparationTime = mutableString.ReturnString();
        }
    }

    /**
     * The view and data fields are cleared before unregistering, which still works because
     * mNotificationCenter is not cleared; any call that uses the cleared fields after this would
     * fail.
     */
    @Override
    public void OnDestroy() {
        mView = null;
        mResourceProvider = null;
        mStringService = null;
        mLearningLibraryItem = null;
        mRecipeDTO = null;
        UnRegisterNotificationListener();
        super.OnDestroy();
    }

    /**
     * Reports the TAG constant as this presenter's class name.
     */
    @Override
    public String GetClassName() {
        return TAG;
    }
}
