/*
 * Drives the create and edit recipe screens around one RecipeDTO. The view's setters, the
 * ingredients, directions and nutrition sub-screens, and the share toggles all write into that
 * DTO. The constructor picks create or edit mode, seeds or loads the recipe, and registers for
 * five notification codes that OnDestroy unregisters again. Each save on a sub-screen turns its
 * list into HTML list markup plus a JSON string on the recipe. Validation shows error icons only
 * after the first save attempt, and a valid save opens a confirmation dialog whose proceed action
 * queues the network request; the replies arrive as notifications and end in a result dialog.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDJsonArray;
import com.selritra.framework.IWDJsonObject;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.dtos.FoodItemImageSaveResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeImageRequestDTO;
import com.selritra.mobile.diabetes.viewmodel.DirectionsEntryModel;
import com.selritra.mobile.diabetes.viewmodel.RecipeIngredientsEntryModel;
import com.selritra.mobile.diabetes.views.ICreateRecipeView;

/**
 * Controller class for Create Recipe Screen
 */
public class CreateRecipeController extends Presenter implements INotificationListener {

    /**
     * Cast from the platform's generic queuer; it sends both the recipe save and the image save
     * requests.
     */
    private final IDiabetesNetRequestQueuer netRequestQueuer;

    private final ICreateRecipeView view;
    private final INotificationCenter notificationCenter;
    // 1: create a new recipe, 2: edit an existing recipe
    private final int mode;
    private final String recipeId;

    /**
     * Reads stored recipes, both at edit-mode start-up and again whenever the confirmation dialog
     * or saveRecipe needs the stored version to compare against.
     */
    private RecipeDAO recipeDao;
    /**
     * Entry models for the ingredients sub-screen; replaced wholesale when that screen saves a
     * non-null list.
     */
    private IWDObjectList ingredientsList;
    private IWDObjectList directionsList;
    /**
     * Edited in place by every setter and sent as-is when saving; in edit mode it is the object
     * returned by the DAO.
     */
    private RecipeDTO recipe;
    // 1: carbohydrate unknown, 2: carbohydrate known
    private int carbohydrateStatus;
    /**
     * Set once by the save button and never reset, so every later edit revalidates and refreshes
     * the error icons.
     */
    private boolean saveAttempted;
    /**
     * Privacy status the recipe had when the controller was built; OnRecipeShareButtonClicked uses
     * it to pick which shared value to restore.
     */
    private int originalPrivacyStatus;
    private final IStringService stringService;

    public static final String TAG = "CreateRecipeController";

    public CreateRecipeController(ICreateRecipeView view, final int mode, final String recipeId) {
        super(view);
        // OnCreate runs before the fields are set, and stringService is assigned before
        // initRecipeData because that method uses it to test recipeId.
        this.OnCreate();
        this.view = view;
        this.mode = mode;
        this.recipeId = recipeId;

        stringService = mMobilePlatformFactory.CreateStringService();
        notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        netRequestQueuer = (IDiabetesNetRequestQueuer) mMobilePlatformFactory.GetNetworkTaskHandler().GetNetRequestQueuer();
        // Must follow the service lookups above, since initRecipeData reads stringService.
        initRecipeData();
        // Registration comes last, so no notification reaches the controller before the recipe
        // exists.
        this.RegisterNotificationListener();
    }

    /**
     * initialise recipe data
     */
    private void initRecipeData() {

        this.recipeDao = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getRecipeDAO();
        this.directionsList = mMobilePlatformFactory.CreateWDObjectList();
        this.ingredientsList = mMobilePlatformFactory.CreateWDObjectList();
        this.recipe = new RecipeDTO();
        // Create mode seeds one blank direction with Id "1" and one blank ingredient row, so the
        // entry screens open with a row to fill in.
        if (this.mode == 1) {

            this.recipe.IsCustomRecipe = 1;
            this.recipe.IsEditable = 1;
            this.recipe.EntrySourceID = 1;
            this.recipe.PrivacyStatus = 3;
            DirectionsEntryModel entryModel = new DirectionsEntryModel();
            entryModel.Id = "1";
            entryModel.Description = "";
            directionsList.AddItem(entryModel);
            ingredientsList.AddItem(new RecipeIngredientsEntryModel());

        } else if (this.mode == 2 && stringService.IsNullOrEmpty(this.recipeId) == false) {

            // In edit mode with an empty recipeId neither branch runs, and the recipe stays the
            // blank DTO created above, without the create-mode defaults.
            this.recipe = recipeDao.GetRecord(this.recipeId);
        }
        this.originalPrivacyStatus = this.recipe.PrivacyStatus;
    }

    public void RegisterNotificationListener() {

        // The same five codes must be listed in UnRegisterNotificationListener, or the
        // notification center keeps a reference to this controller after OnDestroy.
        notificationCenter.RegisterNotificationListener(355, this);
        notificationCenter.RegisterNotificationListener(356, this);
        notificationCenter.RegisterNotificationListener(359, this);
        notificationCenter.RegisterNotificationListener(360, this);
        notificationCenter.RegisterNotificationListener(361, this);
    }

    public void UnRegisterNotificationListener() {

        notificationCenter.UnRegisterNotificationListener(355, this);
        notificationCenter.UnRegisterNotificationListener(356, this);
        notificationCenter.UnRegisterNotificationListener(359, this);
        notificationCenter.UnRegisterNotificationListener(360, this);
        notificationCenter.UnRegisterNotificationListener(361, this);


    }

    public void CreateRecipeViewLoaded() {

        String screenTitle = mResourceProvider.GetString("LearningLibrary_create_Recipe_Title");

        if (this.mode == 2 && stringService.IsNullOrEmpty(this.recipeId) == false) {
            // An edit starts with the unknown-carbohydrate state when the stored recipe has no
            // carbohydrate text, and with the known state otherwise.
            carbohydrateStatus = stringService.IsNullOrEmpty(this.recipe.Carbohydrate) ? 1 : 2;
            if (this.recipe.PrivacyStatus == 2) {

                view.EnableUnShareRecipeButton();
                view.DisableShareRecipeButton();


            } else {
                view.EnableShareRecipeButton();
                view.DisableUnShareRecipeButton();

            }
            // The view parses the stored JSON strings back into entry models. ClearAndAdd keeps
            // the field's list object and is skipped when parsing yields nothing, which leaves the
            // list empty in edit mode because only create mode seeds blank rows.
            IWDObjectList directionsList = view.GetDirectionsList(this.recipe.DirectionsJsonString);
            if (directionsList.Count() > 0) {
                this.directionsList.ClearAndAdd(directionsList);
            }
            IWDObjectList ingredientsList = view.GetIngredientsList(this.recipe.IngredientsJsonString);
            if (ingredientsList.Count() > 0) {
                this.ingredientsList.ClearAndAdd(ingredientsList);
            }
            // Edit mode also pushes the stored meal type to the view; in create mode the view's
            // meal selector is left untouched here.
            view.SetMealTypeVale(this.recipe.MealType);
            screenTitle = mResourceProvider.GetString("LearningLibrary_Edit_Recipe_Title");
        }

        view.SetTitle(screenTitle);
        view.CreateRecipeUIData(this.recipe);
    }

    public void IngredientsViewLoaded() {
        view.IngredientsUIData(this.ingredientsList);
    }

    public void DirectionsViewLoaded() {
        view.SetDirectionsUIData(this.directionsList);
    }

    public void NutritionFactsViewLoaded() {
        view.EnableOrDisableNutritionFactsSaveButton(false);
        view.SetNutritionFactsUIData(this.recipe);
    }

    public void OnSaveIngredientsButtonClicked(IWDObjectList ingredientsList) {

        // A null list keeps the previous list and the ingredient strings already on the recipe;
        // validateRecipe still runs.
        if (ingredientsList != null) {
            this.ingredientsList = ingredientsList;
            serializeIngredients();
        }
        validateRecipe();
        view.NavigateBackFromIngredientEntryScreen();

    }

    public void OnSaveDirectionsButtonClicked(IWDObjectList directionsList) {

        if (directionsList != null) {
            this.directionsList = directionsList;
            serializeDirections();
        }
        validateRecipe();
        view.NavigateBackFromDirectionEntryScreen();
    }


    public void OnSaveRecipeButtonClicked() {

        saveAttempted = true;
        // validateRecipe returns true when something is missing, so the confirmation dialog opens
        // only for a complete recipe; the message is hidden again before it opens.
        if (!validateRecipe()) {
            view.ShowOrHideMandatoryFieldsMessage(false);
            showConfirmationDialog();
        }
    }

    /**
     * Updates the error icons and returns true when a mandatory field is missing.
     * Does nothing until the user has tried to save once.
     */
    private boolean validateRecipe() {

        if (!saveAttempted) {
            return false;
        }

        boolean isRecipeNameInvalid = stringService.IsNullOrEmpty(this.recipe.Title);
        boolean isDescriptionInvalid = stringService.IsNullOrEmpty(this.recipe.Description);
        boolean isIngredientsInvalid = stringService.IsNullOrEmpty(this.recipe.Ingredients);
        boolean isDirectionsInvalid = stringService.IsNullOrEmpty(this.recipe.Instructions);
        // Nutrition facts count as missing unless canSaveNutritionFacts passes, for example when
        // the serving size is empty.
        boolean isNutritionFactsInvalid = !canSaveNutritionFacts();
        boolean isMealTypeInvalid = (this.recipe.MealType == 0);

        view.ShowOrHideNameErrorIcon(isRecipeNameInvalid);
        view.ShowOrHideDescriptionErrorIcon(isDescriptionInvalid);
        view.ShowOrHideIngredientsErrorIcon(isIngredientsInvalid);
        view.ShowOrHideDirectionsErrorIcon(isDirectionsInvalid);
        view.ShowOrHideNutritionFactsErrorIcon(isNutritionFactsInvalid);
        view.ShowOrHideMealTypeErrorIcon(isMealTypeInvalid);
        // A meal type of 0 means no match, and the view's selection is reset to that empty value.
        if (this.recipe.MealType == 0) {
            view.SetMealTypeVale(0);
        }
        if (isRecipeNameInvalid || isDescriptionInvalid || isDirectionsInvalid || isIngredientsInvalid || isNutritionFactsInvalid || isMealTypeInvalid) {
            view.ShowOrHideMandatoryFieldsMessage(true);
            return true;
        } else {
            view.ShowOrHideMandatoryFieldsMessage(false);
            return false;
        }

    }

    private void showConfirmationDialog() {

        String title = mResourceProvider.GetString("global_label_ARE_YOU_SURE");
        String bodyMessage = "";
        String cancelButton = mResourceProvider.GetString("LBL_CANCEL");
        String proceedButton = mResourceProvider.GetString("LBL_PROCEED");
        String continueButton = mResourceProvider.GetString("LBL_CONTINUE");
        // Cancel is always the first button. Only the button text and message change with the
        // mode.
        IStringList buttonList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        buttonList.AddItem(cancelButton);
        if (this.mode == 1) {

            // A new recipe whose privacy status is 2, the value the unshare button sets, gets the
            // plain add text and a Continue button; any other status gets the add-and-share text
            // with Proceed.
            if (this.recipe.PrivacyStatus == 2) {

                bodyMessage = mResourceProvider.GetString("conformation_text_for_add_new_recipe");
                buttonList.AddItem(continueButton);

            } else {
                bodyMessage = mResourceProvider.GetString("conformation_text_for_add_and_share_new_recipe");
                buttonList.AddItem(proceedButton);
            }
        } else if (this.mode == 2 && stringService.IsNullOrEmpty(this.recipeId) == false) {

            // The stored record is read again so the message can tell whether the privacy status
            // changed during this edit, rather than relying on the in-memory copy.
            RecipeDTO previousRecipeDTO = this.recipeDao.GetRecord(recipeId);

            if (previousRecipeDTO.PrivacyStatus != this.recipe.PrivacyStatus) {
                if (this.recipe.PrivacyStatus == 2) {
                    bodyMessage = mResourceProvider.GetString("conformation_text_to_un_share_previously_added_recipe");
                } else {
                    bodyMessage = mResourceProvider.GetString("conformation_text_to_share_previously_added_recipe");
                }
            } else {
                bodyMessage = mResourceProvider.GetString("conformation_text_to_Edit_previously_added_recipe");
            }
            // In edit mode with an empty recipeId none of these branches runs, so the dialog has
            // an empty body and only Cancel.
            buttonList.AddItem(proceedButton);
        }
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, bodyMessage, buttonList);

        view.ShowConfirmationDialogue(dialogAttributes);

    }

    public void OnProceedButtonClicked() {

        saveRecipe();
    }

    private void saveRecipe() {

        if (this.mode == 2) {

            RecipeDTO previousRecipeDTO = this.recipeDao.GetRecord(recipeId);
            // When CompareEntity reports the edited recipe equal to the stored one, no request is
            // sent and the screen just closes.
            if (!this.recipe.CompareEntity(previousRecipeDTO)) {
                view.ShowProgressOverLay(mResourceProvider.GetString("global_message_PLEASE_WAIT"));
                // Status 2 goes with an edit of an existing recipe and status 1 with a new one,
                // set just before the request is queued.
                this.recipe.Status = 2;
                netRequestQueuer.FireSaveCustomRecipeRequest(this.recipe);
            } else {
                view.NavigateToPreviousScreen();
            }

        } else {

            view.ShowProgressOverLay(mResourceProvider.GetString("global_message_PLEASE_WAIT"));

            this.recipe.ReadUnreadStatus = 2;
            this.recipe.FavoriteStatus = 1;
            this.recipe.Status = 1;
            // Each new recipe gets a fresh random UUID as its EntryID at save time, not at
            // construction.
            this.recipe.EntryID = mMobilePlatformFactory.GetUUIDGenerator().GetRandomUUID();
            this.recipe.ItemId = "RecipeDTO";
            // SetBase64EncodedRecipePicture stores the encoded image text in ImageURL; clearing it
            // keeps that text out of a new-recipe request.
            this.recipe.ImageURL = null;
            netRequestQueuer.FireSaveCustomRecipeRequest(this.recipe);

        }
    }

    private void serializeIngredients() {

        IWDJsonArray ingredientsJsonArray = mMobilePlatformFactory.CreateJsonArray();
        IMutableString ingredientsBuilder = mMobilePlatformFactory.CreateMutableString();
        // Rows with an empty name are skipped. For Quantity "2", Unit "cups", Name "flour" the
        // markup is "<li>2 cups flour</li>" and the JSON entry is
        // {"name":"flour","size":"2","units":"cups"}. An empty quantity and unit give "<li>
        // flour</li>" with two spaces.
        for (int i = 0; i < this.ingredientsList.Count(); i++) {

            IWDJsonObject ingredientsJsonObject = mMobilePlatformFactory.CreateJsonObject();
            RecipeIngredientsEntryModel entryModel = (RecipeIngredientsEntryModel) this.ingredientsList.GetItem(i);
            if (stringService.IsNullOrEmpty(entryModel.Name) == false) {

                String size = stringService.IsNullOrEmpty(entryModel.Quantity) ? "" : entryModel.Quantity;
                String units = stringService.IsNullOrEmpty(entryModel.Unit) ? "" : entryModel.Unit;
                ingredientsBuilder.AppendString(mMobilePlatformFactory.CreateMutableString().SetMutableString("<li>").AppendString(size).AppendString(" ").
                        AppendString(units).AppendString(" ").AppendString(entryModel.Name).AppendString("</li>").ReturnString());
                ingredientsJsonObject.Put("name", entryModel.Name);
                ingredientsJsonObject.Put("size", size);
                ingredientsJsonObject.Put("units", units);
                ingredientsJsonArray.Put(ingredientsJsonObject);
            }
        }
        // The HTML goes into Ingredients, which validateRecipe checks, and the JSON goes into
        // IngredientsJsonString, which CreateRecipeViewLoaded parses back in edit mode.
        setIngredientsData(ingredientsBuilder.ReturnString(), ingredientsJsonArray.ToJsonString());
    }

    private void serializeDirections() {

        IWDJsonArray directionsJsonArray = mMobilePlatformFactory.CreateJsonArray();
        IMutableString directionsBuilder = mMobilePlatformFactory.CreateMutableString();
        for (int i = 0; i < this.directionsList.Count(); i++) {
            IMutableString tempDirectionsBuilder = mMobilePlatformFactory.CreateMutableString();
            IWDJsonObject directionsJsonObject = mMobilePlatformFactory.CreateJsonObject();
            DirectionsEntryModel entryModel = (DirectionsEntryModel) this.directionsList.GetItem(i);
            // The step's own Id is kept as stepID, or an empty string when the entry has none, so
            // saved steps keep the ids the view gave them.
            String stepId = stringService.IsNullOrEmpty(entryModel.Id) ? "" : entryModel.Id;
            // Steps with an empty description add neither markup nor JSON. If every step is empty,
            // Instructions becomes an empty string and validation flags directions.
            if (stringService.IsNullOrEmpty(entryModel.Description) == false) {
                directionsBuilder.AppendString(tempDirectionsBuilder.SetMutableString("<li>")
                        .AppendString(entryModel.Description).AppendString("</li>")
                        .ReturnString());
                directionsJsonObject.Put("step", entryModel.Description);
                directionsJsonObject.Put("stepID", stepId);
                directionsJsonArray.Put(directionsJsonObject);
            }

        }
        setDirectionsData(directionsBuilder.ReturnString(), directionsJsonArray.ToJsonString());
    }

    @Override
    public void OnNotificationEvent(final int notificationType, final IWDObject notificationData) {

        // The progress overlay is hidden for every registered code, including those with no case
        // below.
        view.HideProgressOverLay();
        switch (notificationType) {
            case 355:

                // Recipe save results pass navigateBack false and image save results pass true;
                // dialog type 1 goes with the success messages and 2 with the error messages.
                showResultDialog(mResourceProvider.GetString("LearningLibrary_Recipe_Save_Successfully_Msg"),
                        1, false);
                break;
            case 356:

                showResultDialog(mResourceProvider.GetString("LearningLibrary_Recipe_Data_Save_Error"),
                        2, false);
                break;

            case 359:

                // The image id is stored on the recipe only when the payload is the image save
                // response type; any other payload shows no dialog.
                if (notificationData instanceof FoodItemImageSaveResponseDTO) {
                    FoodItemImageSaveResponseDTO response = (FoodItemImageSaveResponseDTO) notificationData;
                    this.recipe.ImageID = response.FoodItemImageId;
                    showResultDialog(mResourceProvider.GetString("LearningLibrary_Recipe_Image_Save_Successfully_Msg"),
                            1, true);

                }


                break;

            case 360:

                showResultDialog(mResourceProvider.GetString("LearningLibrary_Recipe_Image_Save_Error"),
                        2, true);
                break;

            default:
                break;
        }

    }

    /**
     * Builds an untitled dialog with a single OK button; the view decides what to do with
     * navigateBack.
     */
    private void showResultDialog(final String message, final int dialogType, final boolean navigateBack) {

        String buttonText = mResourceProvider.GetString("global_label_OK");
        IStringList buttonList = PlatformFactoryLocator.GetPlatformFactory().CreateStringList();
        buttonList.AddItem(buttonText);
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes("", message, buttonList);
        dialogAttributes.SetDialogType(dialogType);
        view.ShowNetworkResponseMessage(dialogAttributes, navigateBack);

    }

    public void OnSaveNutritionFactsButtonClicked() {

        validateRecipe();
        view.NavigateBackBackFromNutritionEntryScreen();
    }

    public void OnCheckedChangedUnknownCarb(boolean isChecked) {

        // A checked box means carbohydrate unknown (1) and an unchecked box means known (2), and
        // the nutrition save button is re-evaluated right away.
        carbohydrateStatus = isChecked ? 1 : 2;

        if (canSaveNutritionFacts()) {
            view.EnableOrDisableNutritionFactsSaveButton(true);
        } else {
            view.EnableOrDisableNutritionFactsSaveButton(false);
        }
    }

    public void OnRecipeUnShareButtonClicked() {

        // Unsharing always sets 2 and swaps which of the two buttons is enabled.
        this.recipe.PrivacyStatus = 2;
        view.EnableUnShareRecipeButton();
        view.DisableShareRecipeButton();
    }

    public void OnRecipeShareButtonClicked() {

        // Sharing restores 3 only when the recipe started at 2, and sets 1 otherwise. For example,
        // a loaded recipe at 2 that is unshared and reshared ends at 3, while a new recipe, which
        // starts at 3, ends at 1 after an unshare and a reshare.
        if (this.originalPrivacyStatus == 2) {
            this.recipe.PrivacyStatus = 3;
        } else {
            this.recipe.PrivacyStatus = 1;
        }
        view.EnableShareRecipeButton();
        view.DisableUnShareRecipeButton();

    }

    public void OnMealTypeSelected(String mealName) {

        // An unmatched name sets MealType to 0, which validateRecipe flags once a save has been
        // tried.
        this.recipe.MealType = mealTypeFromName(mealName);

        if (this.recipe.MealType != 0) {
            view.SetMealTypeVale(this.recipe.MealType);
        }
        validateRecipe();
    }

    /**
     * Maps a localized meal name to its meal type, 0 when none matches.
     */
    private int mealTypeFromName(String mealName) {

        // Compares against the localized strings, so the match follows the current language; snack
        // maps to 4 and sides to 5, the same numbers GetMealName uses.
        if (stringService.IsEqual(mealName, mResourceProvider.GetString("BREAKFAST"))) {
            return 1;
        } else if (stringService.IsEqual(mealName, mResourceProvider.GetString("LUNCH"))) {
            return 2;
        } else if (stringService.IsEqual(mealName, mResourceProvider.GetString("DINNER"))) {
            return 3;
        } else if (stringService.IsEqual(mealName, mResourceProvider.GetString("SIDES"))) {
            return 5;
        } else if (stringService.IsEqual(mealName, mResourceProvider.GetString("SNACK"))) {
            return 4;
        }
        return 0;
    }

    public void OnIngredientsItemClicked() {

        view.NavigateToIngredientsEntryScreen();

    }

    public void OnDirectionsItemClicked() {

        view.NavigateToDirectionsEntryScreen();

    }

    public void OnNutritionFactsItemClicked() {

        view.NavigateNutritionFactsEntryScreen();
    }

    public void SetTitle(String recipeTitle) {
        this.recipe.Title = recipeTitle;
        validateRecipe();
    }

    public void SetDescription(String description) {
        this.recipe.Description = description;
        validateRecipe();
    }

    private void setIngredientsData(final String ingredients, final String ingredientsJsonString) {

        this.recipe.Ingredients = ingredients;
        this.recipe.IngredientsJsonString = ingredientsJsonString;
    }

    private void setDirectionsData(final String directions, final String directionsJsonString) {

        this.recipe.Instructions = directions;
        this.recipe.DirectionsJsonString = directionsJsonString;
    }

    public void SetPreparationTime(String totalPreparationTime) {

        this.recipe.TotalPreparationTime = totalPreparationTime;

    }

    /**
     * The serving size is one of the two inputs to canSaveNutritionFacts, so every change
     * re-enables or disables the nutrition save button.
     */
    public void SetServingSize(String serveingSize) {
        this.recipe.ServingSize = serveingSize;

        if (canSaveNutritionFacts()) {
            view.EnableOrDisableNutritionFactsSaveButton(true);
        } else {
            view.EnableOrDisableNutritionFactsSaveButton(false);
        }
    }

    private boolean canSaveNutritionFacts() {
        // True when the carbohydrate is marked unknown or has text, and the serving size has text.
        // With carbohydrateStatus 0 and an empty carbohydrate it is false even when a serving size
        // is set.
        return (((carbohydrateStatus == 1) || !stringService.IsNullOrEmpty(this.recipe.Carbohydrate))
                && !stringService.IsNullOrEmpty(this.recipe.ServingSize));
    }

    public void SetRecipeServes(String serves) {
        this.recipe.RecipeServes = serves;
    }

    public void SetCalories(String calories) {
        this.recipe.Calories = calories;
    }

    public void SetCarbohydrate(String carbonHydrate) {
        this.recipe.Carbohydrate = carbonHydrate;
        if (canSaveNutritionFacts()) {
            view.EnableOrDisableNutritionFactsSaveButton(true);
        } else {
            view.EnableOrDisableNutritionFactsSaveButton(false);
        }
    }

    public void SetProtein(String protein) {
        this.recipe.Protein = protein;
    }

    public void SetFat(String fat) {
        this.recipe.Fat = fat;
    }

    public void SetSaturatedFat(String saturatedFat) {
        this.recipe.SaturatedFat = saturatedFat;
    }

    public void SetDietaryFiber(String dietryFiber) {
        this.recipe.DietaryFiber = dietryFiber;
    }

    public void SetCholesterol(String cholesterol) {
        this.recipe.Cholesterol = cholesterol;
    }

    public void SetSodium(String sodium) {
        this.recipe.Sodium = sodium;
    }

    public void SetPotassium(String potassium) {
        this.recipe.Pottassium = potassium;
    }

    public void SetSugar(String sugar) {
        this.recipe.TotalSugar = sugar;
    }

    /**
     * The bytes are base64-encoded once and used twice, in the image request and in
     * recipe.ImageURL. The image id comes back later through the image save notification.
     */
    public void SetBase64EncodedRecipePicture(byte[] encodedImage) {

        IFormatDataType formatDataType = mMobilePlatformFactory.CreateFormatDataType();
        RecipeImageRequestDTO recipeImageRequestDTO = new RecipeImageRequestDTO();
        recipeImageRequestDTO.EncodedImage = formatDataType.EncodeTobase64String(encodedImage);
        this.recipe.ImageURL = recipeImageRequestDTO.EncodedImage;
        // The image request carries EntrySourceID 1, the same value create mode puts on a new
        // recipe.
        recipeImageRequestDTO.EntrySourceID = 1;
        view.ShowProgressOverLay(mResourceProvider.GetString("global_message_PLEASE_WAIT"));
        netRequestQueuer.FireSaveCustomRecipeImageRequest(recipeImageRequestDTO);
    }

    public void SetRecipeKeyWords(IStringList recipeCategories) {
        if (recipeCategories != null) {
            IMutableString keyWords = mMobilePlatformFactory.CreateMutableString();
            // A separator is appended after every item, including the last, and the string is then
            // handed to RemoveLastOccurence with that separator. Categories "Soup" and "Quick"
            // build "Soup|Quick|" before that call; a null list leaves Keywords unchanged.
            for (int i = 0; i < recipeCategories.Count(); i++) {

                keyWords.AppendString(recipeCategories.GetItem(i)).AppendString("|");
            }
            this.recipe.Keywords = keyWords.ReturnString();
            this.recipe.Keywords = stringService.RemoveLastOccurence(this.recipe.Keywords, "|");
        }

    }

    public String GetMealName(int mealType) {

        // Inverse of mealTypeFromName; any other number, including 0, gives an empty string.
        switch (mealType) {
            case 1:
                return mResourceProvider.GetString("BREAKFAST");
            case 2:
                return mResourceProvider.GetString("LUNCH");
            case 3:
                return mResourceProvider.GetString("DINNER");
            case 4:
                return mResourceProvider.GetString("SNACK");
            case 5:
                return mResourceProvider.GetString("SIDES");
            default:
                return "";

        }

    }

    public boolean GetUnknownCrabStatus() {
        // True only for the unknown state, so it returns false while carbohydrateStatus is still 0
        // on a new recipe.
        return carbohydrateStatus == 1;
    }

    public void OnSuccessConfirmation() {

        view.NavigateToPreviousScreen();
    }

    @Override
    public void OnDestroy() {

        super.OnDestroy();
        // Unregistering after the parent teardown stops notifications from reaching a view that is
        // being destroyed.
        this.UnRegisterNotificationListener();
    }

    @Override
    public String GetClassName() {

        return "CreateRecipeController";
    }
}
