/*
 * Runs a meal plan's grocery list screen. It gathers ingredient text from the plan's recipe items,
 * queues a network request for a categorized grocery list, and turns the asynchronous response
 * into a view model that the view displays. Responses reach OnNotificationEvent through a set of
 * notification codes that are registered during construction and unregistered on back navigation
 * or destroy. Two parallel view models are built from each response: one the user edits through
 * select and quantity clicks, and one that stays as a snapshot. Comparing them index by index
 * yields the status updates that are queued when leaving or before shopping online. Non-recipe
 * food items become not-recognized names that are merged into whichever view model is shown.
 */
package com.selritra.mobile.diabetes.controllers;

import com.selritra.android.core.sync.DataAccessObjectFactory;
import com.selritra.framework.ICalendarAdapter;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObject;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.core.notification.INotificationCenter;
import com.selritra.mobile.core.notification.INotificationListener;
import com.selritra.mobile.core.sync.daos.FlagManagerLookUpDAO;
import com.selritra.mobile.core.sync.manualdtos.FlagManagerLookUpDTO;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.res.StringResource;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.DiabetesQueryEnricher;
import com.selritra.mobile.diabetes.sync.DiabetesQueuryEnricherFactoryLocator;
import com.selritra.mobile.diabetes.sync.IDiabetesNetRequestQueuer;
import com.selritra.mobile.diabetes.sync.daos.MealPlanEntryDAO;
import com.selritra.mobile.diabetes.sync.daos.MealPlanFoodDAO;
import com.selritra.mobile.diabetes.sync.daos.RecipeDAO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientStatusDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryIngredientStatusRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.GroceryItemCategoryDTO;
import com.selritra.mobile.diabetes.sync.dtos.LanguageLookUpDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanDayItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanEntryDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanFoodDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanGroceryShopOnlineRequestDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanGroceryShopOnlineResponseDTO;
import com.selritra.mobile.diabetes.sync.dtos.MealPlanShopOnlineIngredientItemDTO;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryIngredientCategoryViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryIngredientViewModel;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryViewModel;
import com.selritra.mobile.diabetes.views.IMealPlanGroceryView;

/**
 * Acts as the presenter for IMealPlanGroceryView and as a notification listener, so network
 * results come back through OnNotificationEvent rather than as return values from the queue calls.
 */
public class MealPlanGroceryController extends Presenter implements INotificationListener {
    /**
     * Loaded by collectIngredientText from mealPlanEntryId. It stays null until the first load,
     * and OnShareButtonClick reads its week start and end dates.
     */
    private MealPlanEntryDTO mealPlanEntry;
    private IMealPlanGroceryView view;
    private IStringService stringService;
    private DataAccessObjectFactory dataAccessObjectFactory;
    private MealPlanEntryDAO mealPlanEntryDAO;
    private LanguageLookUpDTO languageLookUp;

    private String mealPlanEntryId;
    /**
     * The view model currently displayed. The select and quantity click handlers mutate it in
     * place, and sharing and the shop-online request read from it.
     */
    private MealPlanGroceryViewModel groceryViewModel;
    /**
     * Snapshot built from the same response as groceryViewModel, with categories and ingredients
     * in the same order. collectChangedIngredients depends on that order to pair items by index.
     * It is only assigned in the response path of OnNotificationEvent.
     */
    private MealPlanGroceryViewModel originalGroceryViewModel;
    /**
     * Created once in OnCreate. collectChangedIngredients appends changed items to its list, and
     * queueUpdateGroceryIngredients sends the whole accumulated list.
     */
    private GroceryIngredientStatusRequestDTO groceryStatusRequest;

    private IFormatDataType formatDataType;

    /**
     * A non-empty value here makes the next loadGroceryIngredients queue an add-custom-ingredient
     * request instead of a plain grocery list request. queueAddCustomIngredient resets it to "" so
     * the same name is not sent again.
     */
    public String mUserEnteredIngredientName;
    /**
     * Set by OnAddNewIngredientOptionClick. OnViewUpdate reads and clears it, so a reload happens
     * only once after returning from the add-ingredient screen.
     */
    private boolean isAddIngredientPending;

    /**
     * Food names collected by collectIngredientText from non-recipe day items. Both display paths
     * copy them into the shown view model and then empty this list, so the names do not pile up
     * across reloads.
     */
    private IStringList notRecognizedIngredientNames;

    /**
     * Set by the leaving-overlay cancel button and cleared by OnAddNewIngredientOptionClick and
     * OnViewUpdate. While set, OnViewUpdate skips the pending reload.
     */
    private boolean isLeavingCancelled = false;

    /**
     * Computed once in OnCreate from the selected country flag and passed to every
     * ShowGroceryIngredientView call.
     */
    private boolean isUsCountry = false;
    /**
     * Taken from the last grocery response and prefixed to the new name in
     * queueAddCustomIngredient, so that earlier custom ingredients are sent again along with the
     * new one.
     */
    private String existingCustomIngredients = "";

    public static final String TAG = "MealPlanGroceryController";

    /**
     * OnCreate is called directly from the constructor, so DAOs, lookups and notification
     * listeners are all set up before the constructor returns.
     */
    public MealPlanGroceryController(IMealPlanGroceryView view, String mealPlanEntryId) {
        super(view);
        this.view = view;
        this.mealPlanEntryId = mealPlanEntryId;
        OnCreate();
    }

    @Override
    public void OnCreate() {
        super.OnCreate();
        dataAccessObjectFactory = DataAccessObjectFactoryLocator
                .getDataAccessObjectFactory();

        mealPlanEntryDAO = dataAccessObjectFactory.getMealPlanEntryDAO();

        stringService = MobilePlatformFactoryLocator.
                GetMobilePlatformFactory().CreateStringService();

        // This request object and its list live for the whole controller. Nothing in this class
        // empties the list.
        groceryStatusRequest = new GroceryIngredientStatusRequestDTO();
        groceryStatusRequest.GroceryIngredientStatusList =
                mMobilePlatformFactory.CreateWDObjectList();

        formatDataType = mMobilePlatformFactory.CreateFormatDataType();

        notRecognizedIngredientNames = mMobilePlatformFactory.CreateStringList();

        FlagManagerLookUpDAO flagDao = dataAccessObjectFactory
                .getFlagManagerLookUpDAO();

        // Reads the flag record once, and both the language ID and the country code below come
        // from it. A missing language ID yields 0.
        FlagManagerLookUpDTO flag =
                flagDao.Read(null, false);

        int appLanguageID = flag
                .GetInt("Flag_APPICATION_LANGUAGE_ID", 0);

        //Get Application Language LookUp DTO
        IWDObjectList lkupDTOList = dataAccessObjectFactory
                .getLanguageListLookUpDAO().Read(null, false);

        // Linear search that keeps the first language whose LanguageID equals the app language ID.
        // If none matches, languageLookUp stays null, and both display paths then treat the word
        // ingredient as required.
        for (int i = 0; i < lkupDTOList.Count(); i++) {

            LanguageLookUpDTO lkupDTO = (LanguageLookUpDTO) lkupDTOList
                    .GetItem(i);
            if (lkupDTO.LanguageID == appLanguageID) {
                languageLookUp = lkupDTO;
                break;
            }
        }

        // Defaults to "us" when the flag is absent, so an unset country counts as US. Any other
        // stored code leaves isUsCountry false.
        String countryCode = flag.GetString("Flag_SELECTED_COUNTRY_CODE", "us");

        if(!stringService.IsNullOrEmpty(countryCode)){
            if(stringService.IsEqual(countryCode, "us")){
                isUsCountry = true;
            }

        }

        // Must follow the setup above, because a notification may arrive as soon as the listeners
        // are registered and the handler uses stringService and the factories.
        registerNotificationListeners();
    }

    @Override
    public void OnViewLoaded() {
        super.OnViewLoaded();
        // The first grocery load is triggered here, once the view exists to show the loading
        // indicator.
        loadGroceryIngredients();
    }

    /**
     * Called when the view becomes active again. It only acts after OnAddNewIngredientOptionClick.
     * For example, with pending true and cancelled false it reloads once and clears both flags.
     * With pending true and cancelled true it clears both flags without reloading. With pending
     * false it does nothing.
     */
    public void OnViewUpdate() {
        if (isAddIngredientPending) {
            if (!isLeavingCancelled) {
                loadGroceryIngredients();
            }
            isLeavingCancelled = false;
            isAddIngredientPending = false;
        }
    }

    /**
     * Shows the loading view, then picks one of three paths. If a user-entered name is pending, it
     * queues an add-custom request that also carries the recipe text. Otherwise, if there is any
     * recipe ingredient text, it queues a grocery list request. With neither, it builds a view
     * model locally that holds only the non-recipe food names. The two network paths leave the
     * loading view up until OnNotificationEvent handles the response.
     */
    private void loadGroceryIngredients() {

        view.ShowLoadingView(GetString("global_label_LOADING_PLEASE_WAIT"));

        // Besides returning the concatenated recipe text, this call refreshes mealPlanEntry and
        // appends the plan's non-recipe food names to notRecognizedIngredientNames, which the
        // display paths rely on.
        String groceryIngredients = collectIngredientText(mealPlanEntryId);
        //If custom name not null then add new user entered name
        if (mUserEnteredIngredientName != null && !stringService.IsEqual(mUserEnteredIngredientName, "")) {
            queueAddCustomIngredient(groceryIngredients, mUserEnteredIngredientName);
        }
        /* If recipe ingredients are available request the grocery list,
            otherwise show only the meal plan food names as not recognized
        */
        else if (!stringService.IsEqual(groceryIngredients, "")) {
            queueGroceryListRequest(groceryIngredients);
        } else {
            // In the local-only path the category list stays empty. originalGroceryViewModel is
            // therefore not rebuilt here, and collectChangedIngredients never reads it because it
            // loops over zero categories.
            view.HideLoadingView();
            MealPlanGroceryViewModel viewModel = new MealPlanGroceryViewModel();
            viewModel.IngredientCategoryList = mMobilePlatformFactory.CreateWDObjectList();
            viewModel.NotRecognizedIngredientNameList =
                    mMobilePlatformFactory.CreateStringList();

            for (int index = 0; index < notRecognizedIngredientNames.Count(); index++) {
                viewModel.NotRecognizedIngredientNameList.AddItem(notRecognizedIngredientNames.GetItem(index));
            }

            //We must now clear the not-recognized names list because this data model was created in OnCreate Event
            notRecognizedIngredientNames.RemoveAll();

            // Replaces the displayed model, so the select and quantity handlers now operate on
            // this empty-category model.
            groceryViewModel = viewModel;

            boolean isWorkIngredientRequired = false;
            // The word ingredient is required unless a language was found and its code equals "en"
            // ignoring case. For example, a "EN" code gives false, while a missing lookup or "fr"
            // gives true. The response path below computes the same value in inverted form.
            if (languageLookUp == null || stringService.CompareToIgnoreCase(languageLookUp.LanguageCode, "en") != 0) {
                isWorkIngredientRequired = true;
            }
            view.ShowGroceryIngredientView(viewModel, isWorkIngredientRequired, isUsCountry);

        }
    }

    /**
     * Override OnNotificationEvent to act in case network events are fired
     *
     * @param notificationType int - Notification Type
     * @param notificationData IWDObject  - Notification Data Object
     */
    @Override
    public void OnNotificationEvent(int notificationType, IWDObject notificationData) {
        // Dispatches on the notification code. Codes in a group share one handling: a grocery
        // response to convert and show, a no-network dialog, a shop-online URL request, a URL to
        // open, or a server error dialog. Unlisted codes are ignored.
        switch (notificationType) {
            case 316:
            case 328: {
                // The payload is cast without a type check. A null payload skips the whole
                // conversion, which leaves the loading view visible.
                GroceryIngredientResponseDTO response = (GroceryIngredientResponseDTO) notificationData;
                if (response != null) {

                    MealPlanGroceryViewModel viewModel = new MealPlanGroceryViewModel();
                    viewModel.IngredientCategoryList = mMobilePlatformFactory.CreateWDObjectList();
                    viewModel.NotRecognizedIngredientNameList =
                            mMobilePlatformFactory.CreateStringList();
                    // Stored before anything else so that a later custom-ingredient add can send
                    // the server's current custom list back together with the new name.
                    existingCustomIngredients = response.ExistingCustomIngredients;
                    // Create a copy of original view model

                    MealPlanGroceryViewModel originalViewModel = new MealPlanGroceryViewModel();
                    // Built in lockstep with viewModel, so the category at index i and the
                    // ingredient at index j refer to the same DTO in both models.
                    originalViewModel.IngredientCategoryList = mMobilePlatformFactory.CreateWDObjectList();
                    originalViewModel.NotRecognizedIngredientNameList =
                            mMobilePlatformFactory.CreateStringList();

                    // Convert DTO into view model
                    if (response.GroceryItemCategoryList != null) {
                        for (int index = 0; index < response.GroceryItemCategoryList.Count(); index++) {
                            GroceryItemCategoryDTO categoryDTO = (GroceryItemCategoryDTO) response.GroceryItemCategoryList.GetItem(index);

                            MealPlanGroceryIngredientCategoryViewModel categoryViewModel = new MealPlanGroceryIngredientCategoryViewModel();
                            categoryViewModel.IngredientList = mMobilePlatformFactory.CreateWDObjectList();
                            categoryViewModel.CategoryName = categoryDTO.CategoryName;

                            // Create a copy of original view model

                            MealPlanGroceryIngredientCategoryViewModel originalCategoryViewModel = new MealPlanGroceryIngredientCategoryViewModel();
                            originalCategoryViewModel.IngredientList = mMobilePlatformFactory.CreateWDObjectList();
                            originalCategoryViewModel.CategoryName = categoryDTO.CategoryName;

                            if (categoryDTO.GroceryIngredientList != null) {
                                for (int ingIndex = 0; ingIndex < categoryDTO.GroceryIngredientList.Count(); ingIndex++) {
                                    GroceryIngredientDTO ingredientDTO = (GroceryIngredientDTO) categoryDTO.GroceryIngredientList.GetItem(ingIndex);
                                    MealPlanGroceryIngredientViewModel ingredientViewModel = new MealPlanGroceryIngredientViewModel();
                                    // The DTO's integer flag becomes a boolean, where any nonzero
                                    // value, not only 1, counts as selected.
                                    ingredientViewModel.IsSelected = ingredientDTO.IsSelected != 0;
                                    ingredientViewModel.Name = ingredientDTO.Name;
                                    ingredientViewModel.Quantity = ingredientDTO.Quantity;
                                    ingredientViewModel.Unit = ingredientDTO.Unit;
                                    ingredientViewModel.ItemId = ingredientDTO.ItemId;
                                    categoryViewModel.IngredientList.AddItem(ingredientViewModel);

                                    // Create a copy of original view model

                                    MealPlanGroceryIngredientViewModel originalIngredientViewModel = new MealPlanGroceryIngredientViewModel();
                                    originalIngredientViewModel.IsSelected = ingredientDTO.IsSelected != 0;
                                    // The snapshot stores CanonicalName while the displayed model
                                    // stores Name. Only Quantity and IsSelected are compared
                                    // later, so the name difference does not count as a change.
                                    originalIngredientViewModel.Name = ingredientDTO.CanonicalName;
                                    originalIngredientViewModel.Quantity = ingredientDTO.Quantity;
                                    originalIngredientViewModel.Unit = ingredientDTO.Unit;
                                    originalIngredientViewModel.ItemId = ingredientDTO.ItemId;
                                    originalCategoryViewModel.IngredientList.AddItem(originalIngredientViewModel);
                                }
                            }
                            // Categories are added even when their ingredient list is null, which
                            // keeps category indexes aligned with the response and with the
                            // snapshot.
                            viewModel.IngredientCategoryList.AddItem(categoryViewModel);
                            originalViewModel.IngredientCategoryList.AddItem(originalCategoryViewModel);
                        }
                    }
                    if (response.NotRecognizedIngredientNameList != null) {
                        String listItems = "";
                        if (response.NotRecognizedIngredientNameList.Count() > 0) {
                            for (int index = 0; index < response.NotRecognizedIngredientNameList.Count(); index++) {

                                // Entries equal to "null" or "(null)", ignoring case, are skipped.
                                // For example, ["Kale", "NULL", "(null)"] keeps only "Kale".
                                if (stringService.CompareToIgnoreCase(response.NotRecognizedIngredientNameList.GetItem(index), "null") != 0
                                        && stringService.CompareToIgnoreCase(response.NotRecognizedIngredientNameList.GetItem(index), "(null)") != 0
                                        ) {
                                    viewModel.NotRecognizedIngredientNameList.AddItem(response.NotRecognizedIngredientNameList.GetItem(index));
                                }else{
                                    continue;
                                }

                                listItems += "<li>" + response.NotRecognizedIngredientNameList.GetItem(index) + "</li>";
                            }

                        }
                    }
                    // Remove duplicate names, then append the meal plan food names

                    viewModel.NotRecognizedIngredientNameList =
                            removeDuplicateNames(viewModel.NotRecognizedIngredientNameList);

                    // The local food names are appended after de-duplication, so they are not
                    // checked against the server names or each other. They are then cleared so
                    // that the next load starts empty.
                    if (notRecognizedIngredientNames.Count() > 0) {
                        for (int index = 0; index < notRecognizedIngredientNames.Count(); index++) {
                            viewModel.NotRecognizedIngredientNameList.AddItem(notRecognizedIngredientNames.GetItem(index));
                        }
                        notRecognizedIngredientNames.RemoveAll();
                    }


                    // Both models are replaced together. Replacing only one would misalign the
                    // index-based comparison in collectChangedIngredients.
                    groceryViewModel = viewModel;
                    originalGroceryViewModel = originalViewModel;
                    view.HideLoadingView();
                    // Starts at true and becomes false only for a found language whose code is
                    // "en" ignoring case. This matches the condition used in the local-only path.
                    boolean isWorkIngredientRequired = true;
                    if (languageLookUp != null && stringService.CompareToIgnoreCase(languageLookUp
                            .LanguageCode, "en") == 0) {
                        isWorkIngredientRequired = false;
                    }
                    view.ShowGroceryIngredientView(viewModel, isWorkIngredientRequired, isUsCountry);
                }
            }

            break;
            case 317:
            case 320:
            case 326:
            case 330: {
                // All four codes lead to the same failure dialog. Its OK button is wired through
                // OnNoNetworkDialogOkButtonClick, which leaves the screen.
                showNoNetworkDialog();

            }
            break;
            case 319: {
                // Requests the shop-online URL from the current displayed items. This is how the
                // proceed flow continues after a status update was queued instead.
                queueShopOnlineLaunchUrl();
            }
            break;
            case 324: {
                MealPlanGroceryShopOnlineResponseDTO responseDTO = (MealPlanGroceryShopOnlineResponseDTO) notificationData;
                if (responseDTO != null) {

                    if (responseDTO.LaunchUrl != null) {
                        // A null LaunchUrl or a null payload is ignored silently, and no browser
                        // is opened.
                        view.LaunchBrowser(responseDTO.LaunchUrl);
                    }
                }
            }
            break;

            case 322:
            case 323:
            case 325:
            case 329: {
                // Unlike the no-network case, this dialog gives no navigation of its own through
                // this controller.
                showServerErrorDialog();
            }
            break;
            default:
                break;
        }

    }

    /**
     * This method handles the destruction events of this controller and performs
     * the necessary cleanup (de-registering listeners from event Bus).
     */
    @Override
    public void OnDestroy() {
        // Listeners are removed before the base cleanup, so no notification reaches this
        // controller while it is being torn down.
        unregisterNotificationListeners();
        super.OnDestroy();
    }


    public void OnNoNetworkDialogOkButtonClick() {
        // Leaves the screen without saving any pending ingredient changes.
        view.NavigateToPreviousView();
    }

    /**
     * Walks the lists to find the ingredient at position [category][item] in the displayed model
     * and sets its selection. For example, (1, 2, true) selects the third ingredient of the second
     * category. Indexes out of range match nothing and change nothing. The snapshot model is
     * untouched, so the edit shows up later as a difference.
     */
    public void OnGroceryIngredientItemSelectButtonClick(int category, int item, boolean isSelected) {

        //Find quantity on data model
        for (int cIndex = 0; cIndex < groceryViewModel.IngredientCategoryList.Count(); cIndex++) //Loop through categories
        {
            MealPlanGroceryIngredientCategoryViewModel categoryViewModel = (MealPlanGroceryIngredientCategoryViewModel) groceryViewModel.IngredientCategoryList.GetItem(cIndex);

            if (cIndex == category) {

                for (int iIndex = 0; iIndex < categoryViewModel.IngredientList.Count(); iIndex++) //Loop through ingredients
                {
                    MealPlanGroceryIngredientViewModel ingredientViewModel = (MealPlanGroceryIngredientViewModel) categoryViewModel.IngredientList.GetItem(iIndex);

                    if (iIndex == item) {
                        ingredientViewModel.IsSelected = isSelected;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Same position lookup as the select handler, but it overwrites Quantity. For example, (0, 0,
     * 3) sets the first ingredient of the first category to 3, which collectChangedIngredients
     * reports if the snapshot held a different value. No range check is made on quantity.
     */
    public void OnGroceryIngredientItemQuantityChangeButtonClick(int category, int item, int quantity) {
        //Find quantity on data model
        for (int cIndex = 0; cIndex < groceryViewModel.IngredientCategoryList.Count(); cIndex++) //Loop through categories
        {
            MealPlanGroceryIngredientCategoryViewModel categoryViewModel = (MealPlanGroceryIngredientCategoryViewModel) groceryViewModel.IngredientCategoryList.GetItem(cIndex);

            if (cIndex == category) {

                for (int iIndex = 0; iIndex < categoryViewModel.IngredientList.Count(); iIndex++) //Loop through ingredients
                {
                    MealPlanGroceryIngredientViewModel ingredientViewModel = (MealPlanGroceryIngredientViewModel) categoryViewModel.IngredientList.GetItem(iIndex);

                    if (iIndex == item) {
                        ingredientViewModel.Quantity = quantity;
                        break;
                    }
                }
            }
        }
    }

    public void OnShopOnlineButtonClick() {
        // Both the title and the message have their "$appName" placeholder replaced with the
        // application name string before display.
        String title = mResourceProvider.GetString("You_are_leaving_Warning");
        title = stringService.ReplaceAll(title, "$appName", GetString("global_label_APPLICATION_NAME"));
        String message = mResourceProvider.GetString("External_Website_Shopping_Disclaimer");
        message = stringService.ReplaceAll(message, "$appName", GetString("global_label_APPLICATION_NAME"));
        IStringList buttons = mMobilePlatformFactory.CreateStringList();

        buttons.AddItem(GetString("LBL_PROCEED"));
        buttons.AddItem(GetString("LBL_CANCEL"));
        IDialogAttributes dialogAttributes = mMobilePlatformFactory.CreateDialogAttributes(title, message, buttons);
        dialogAttributes.setTextAlignment(IDialogAttributes.TEXT_ALIGNMENT_CENTER);
        // The buttons are added as proceed then cancel. The view maps them to
        // OnBluesStarLeavingProceedButtonClick and OnBlueStarLeavingCancelButtonClick.
        view.ShowLeavingBlueStarAppOverLay(dialogAttributes);
    }

    public void OnBluesStarLeavingProceedButtonClick() {
        // If any changes are collected, only the status update is queued here, and the shop-online
        // URL is requested later when code 319 arrives. With no changes, the URL is requested
        // immediately.
        if (collectChangedIngredients()) {
            view.ShowLoadingView("Please Wait....");
            queueUpdateGroceryIngredients();
        } else {
            queueShopOnlineLaunchUrl();
        }
    }

    public void OnBlueStarLeavingCancelButtonClick() {
        // Marks the cancel so that a pending add-ingredient return does not trigger a reload in
        // OnViewUpdate.
        isLeavingCancelled = true;
        view.HideLeavingBlueStarAppOverLay();
    }

    public void OnBackButtonClick() {
        // Listeners are removed first, so any response to the status update queued below is not
        // handled by this controller after it navigates away.
        unregisterNotificationListeners();
        if (collectChangedIngredients()) {
            queueUpdateGroceryIngredients();
        }

        // Navigation happens whether or not an update was queued. The update is not awaited.
        view.NavigateToPreviousView();
    }

    public void OnAddNewIngredientOptionClick() {
        // Clears any earlier cancel so the reload in OnViewUpdate is not suppressed by a previous
        // overlay dismissal.
        isLeavingCancelled = false;
        isAddIngredientPending = true;
        view.NavigateToAddIngredientView();
    }

    public void OnShareButtonClick() {
        //Share grocery ingredients

        //Get meal plan date range
        ICalendarAdapter calendar = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(mealPlanEntry.WeekStartDateInMillis),
                null, 0);
        // The start and end dates use a pattern read from string resources and a fixed "en"
        // locale. mealPlanEntry must already be loaded by loadGroceryIngredients.
        String fromDate = formatDataType.FormatDateTimeLocale(calendar.GetDateTime(), GetString("MMMM_d_E"), null, 0, "en");

        calendar = mMobilePlatformFactory.CreateCalendarAdapter(mMobilePlatformFactory.CreateDateTime(mealPlanEntry.WeekEndDateInMillis),
                null, 0);
        String endDate = formatDataType.FormatDateTimeLocale(calendar.GetDateTime(), GetString("MMMM_d_E"), null, 0, "en");

        DiabetesQueryEnricher diabetesQueryEnricher = DiabetesQueuryEnricherFactoryLocator.
                GetDiabetesQueryEnricherFactory().GetDiabetesQueryEnricher();

        FlagManagerLookUpDAO flagDao = DataAccessObjectFactoryLocator.
                getDataAccessObjectFactory().
                getFlagManagerLookUpDAO();
        FlagManagerLookUpDTO flagDTO = flagDao.Read(null, false);
        // Defaults to "" here, unlike OnCreate's "us". A missing flag therefore matches neither
        // "CA" nor the US-only check, and falls into the non-CA branch.
        String country_code = flagDTO.GetString("Flag_SELECTED_COUNTRY_CODE","");

        String shareText = "";

        String currCountryCode = stringService.GetUpperCaseOfString(country_code);

        if(mMobilePlatformFactory.GetApplicationType()== 3){
            if (stringService.IsEqual(currCountryCode, "CA")) {
                shareText = mResourceProvider.GetString("global_copy_right_label_CA_ONLY_EN");
                shareText = diabetesQueryEnricher.GetCopyRightText(shareText);


            } else {
                shareText = mResourceProvider.GetString("global_copy_right_label_US_ONLY_EN");
                shareText = diabetesQueryEnricher.GetCopyRightText(shareText);

            }

        }else{
            shareText = mResourceProvider.GetString("global_copy_right_label_BlueStar_US_ONLY_EN");
            shareText = diabetesQueryEnricher.GetCopyRightText(shareText);
            
        }



        view.ShareGroceryIngredients(groceryViewModel, fromDate + " - " + endDate,shareText);
    }

    /**
     * Queue a request for launch shopping site.
     */
    private void queueShopOnlineLaunchUrl() {

        // Flattens every ingredient of every category into one list, selected or not, in display
        // order.
        MealPlanGroceryShopOnlineRequestDTO request = new MealPlanGroceryShopOnlineRequestDTO();
        request.IngredientItemList = mMobilePlatformFactory.CreateWDObjectList();

        for (int cIndex = 0; cIndex < groceryViewModel.IngredientCategoryList.Count(); cIndex++) //Loop through categories
        {
            MealPlanGroceryIngredientCategoryViewModel categoryViewModel = (MealPlanGroceryIngredientCategoryViewModel) groceryViewModel.IngredientCategoryList.GetItem(cIndex);
            for (int iIndex = 0; iIndex < categoryViewModel.IngredientList.Count(); iIndex++) //Loop through ingredients
            {
                MealPlanShopOnlineIngredientItemDTO ingredientDTO = new MealPlanShopOnlineIngredientItemDTO();
                MealPlanGroceryIngredientViewModel ingredientViewModel = (MealPlanGroceryIngredientViewModel) categoryViewModel.IngredientList.GetItem(iIndex);
                ingredientDTO.Name = ingredientViewModel.Name;
                // The integer quantity becomes its decimal string, so 2 becomes "2".
                ingredientDTO.Quantity = ingredientViewModel.Quantity + "";
                ingredientDTO.Unit = ingredientViewModel.Unit;
                request.IngredientItemList.AddItem(ingredientDTO);
            }
        }

        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                .GetMobilePlatformFactory()
                .GetNetworkTaskHandler().
                        GetNetRequestQueuer();
        // Fire-and-forget. The URL comes back through code 324 and failures through the dialog
        // codes in OnNotificationEvent.
        diabetesNetRequestQueuer.QueueGetShopOnlineLaunchUrl(request);

    }

    /**
     * Shows a server error dialog.
     */
    private void showServerErrorDialog() {
        // Uses a blank title and a single OK button, and marks the dialog as a failure with the
        // failure background image.
        String message = mMobilePlatformFactory.GetResourceProvider().GetString(StringResource.MSG_SERVER_ERROR);
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(mResourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogAttributes = MobilePlatformFactoryLocator
                .GetMobilePlatformFactory()
                .CreateDialogAttributes(" ", message, buttons);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(dialogAttributes);
    }

    /**
     * Pairs each displayed ingredient with the snapshot ingredient at the same indexes, and
     * appends a status DTO for every pair whose Quantity or IsSelected differs. For example,
     * original quantity 2 with displayed quantity 3 and selected true adds ItemId, Quantity 3 and
     * IsSelected 1. The result is true when the accumulated request list is non-empty.
     */
    private boolean collectChangedIngredients() {
        boolean ingredientSelectOrQuantityChanged = false;
        //Find quantity on data model
        for (int cIndex = 0; cIndex < groceryViewModel.IngredientCategoryList.Count(); cIndex++) //Loop through categories
        {
            MealPlanGroceryIngredientCategoryViewModel categoryViewModel = (MealPlanGroceryIngredientCategoryViewModel) groceryViewModel.IngredientCategoryList.GetItem(cIndex);
            // Requires originalGroceryViewModel to have the same category count as the displayed
            // model. Both are built together in OnNotificationEvent, and the local-only path has
            // no categories, so this line is never reached there.
            MealPlanGroceryIngredientCategoryViewModel originalCategoryViewModel = (MealPlanGroceryIngredientCategoryViewModel) originalGroceryViewModel.IngredientCategoryList.GetItem(cIndex);

            for (int iIndex = 0; iIndex < categoryViewModel.IngredientList.Count(); iIndex++) //Loop through ingredients
            {
                MealPlanGroceryIngredientViewModel ingredientViewModel = (MealPlanGroceryIngredientViewModel) categoryViewModel.IngredientList.GetItem(iIndex);
                MealPlanGroceryIngredientViewModel originalIngredientViewModel = (MealPlanGroceryIngredientViewModel) originalCategoryViewModel.IngredientList.GetItem(iIndex);


                // A change back to the original value, such as 2 to 3 to 2, yields no entry,
                // because only the end state is compared.
                if (ingredientViewModel.Quantity != originalIngredientViewModel.Quantity
                        || ingredientViewModel.IsSelected != originalIngredientViewModel.IsSelected) {
                    GroceryIngredientStatusDTO ingredientstatusDTO = new GroceryIngredientStatusDTO();
                    ingredientstatusDTO.ItemId = ingredientViewModel.ItemId;
                    ingredientstatusDTO.Quantity = ingredientViewModel.Quantity;
                    ingredientstatusDTO.GroceryId = categoryViewModel.GroceryId;
                    ingredientstatusDTO.CategoryName = categoryViewModel.CategoryName;
                    ingredientstatusDTO.EntrySourceId = 1;

                    /*Set is selected status for action item*/
                    if (ingredientViewModel.IsSelected) {
                        ingredientstatusDTO.IsSelected = 1;
                    } else {
                        ingredientstatusDTO.IsSelected = 0;
                    }
                    // Entries appended by earlier calls stay in the list, so a second call can
                    // find an earlier change still present and return true.
                    groceryStatusRequest.GroceryIngredientStatusList.AddItem(ingredientstatusDTO);
                }
            }

        }

        // The check is on the whole accumulated list, not just on what this call added.
        if (groceryStatusRequest.GroceryIngredientStatusList.Count() > 0) {
            ingredientSelectOrQuantityChanged = true;
        }
        return ingredientSelectOrQuantityChanged;
    }

    /**
     * Reloads mealPlanEntry and walks its day items. For items with MealEntryType 1, the recipe's
     * FormattedIngredient text is appended, and recipes that are missing or have null text are
     * skipped. For any other type, the meal plan food's name is added to
     * notRecognizedIngredientNames.
     */
    private String collectIngredientText(String mealPlanEntryId) {
        String mealPlanIngredients = "";
        RecipeDAO recipeDAO = dataAccessObjectFactory.getRecipeDAO();
        MealPlanFoodDAO mealPlanFoodDAO = dataAccessObjectFactory.getMealPlanFoodDAO();
        mealPlanEntry = mealPlanEntryDAO
                .GetRecord(mealPlanEntryId);
        // loop in meal plan day item and
        // get recipe ingredients
        for (int index = 0; index < mealPlanEntry.MealPlanDayItemList
                .Count(); index++) {
            MealPlanDayItemDTO dayItem = (MealPlanDayItemDTO) mealPlanEntry.MealPlanDayItemList
                    .GetItem(index);

            if (dayItem.MealEntryType == 1) {
                RecipeDTO recipe = recipeDAO
                        .GetRecord(dayItem.MealTypeItemId);
                if (recipe != null
                        && recipe.FormattedIngredient != null) {
                    // Texts are concatenated as they are, with no separator inserted between
                    // recipes.
                    mealPlanIngredients = mealPlanIngredients + recipe.FormattedIngredient;
                }
            } else {
                MealPlanFoodDTO food = mealPlanFoodDAO.GetRecord(dayItem.MealTypeItemId);
                // The food record is used without a null check, unlike the recipe branch.
                notRecognizedIngredientNames.AddItem(food.FoodName);
            }
        }
        return mealPlanIngredients;
    }

    /**
     * This method requests for getting grocery ingredient from a server. The corresponding view
     * listens for a response
     */
    private void queueGroceryListRequest(String mealPlanIngredients) {
        GroceryIngredientRequestDTO request = new GroceryIngredientRequestDTO();
        // Identifies the plan entry and carries the recipe text for the server to categorize. The
        // response arrives through OnNotificationEvent.
        request.MealPlanEntryId = mealPlanEntryId;
        request.EntrySourceId = 1;
        request.GroceryIngredientNamesInString = mealPlanIngredients;
        request.ShoppingCartName = "Shopping List";
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) this.mMobilePlatformFactory
                .GetNetworkTaskHandler().
                        GetNetRequestQueuer();
        diabetesNetRequestQueuer.QueueGetMealPlanGroceryListRequest(request);
    }

    /**
     * This method requests adding a user entered grocery ingredient on the server. The corresponding view
     * listens for a response
     */
    private void queueAddCustomIngredient(String mealPlanIngredients, String customIngredient) {
        GroceryIngredientRequestDTO request = new GroceryIngredientRequestDTO();
        request.MealPlanEntryId = mealPlanEntryId;
        request.EntrySourceId = 1;
        request.GroceryIngredientNamesInString = mealPlanIngredients;
        request.ShoppingCartName = "Shopping List";
        /*mUserEnteredIngredientName is seperate and GroceryIngredientNamesInString is separate*/
        request.GroceryCustomIngredientNamesInString = existingCustomIngredients + ","
                + customIngredient;
        // Cleared right after queuing, so the next loadGroceryIngredients takes the plain grocery
        // list path unless a new name is entered. The request is built with existing custom
        // ingredients first, for example "salt" and "pepper" give "salt,pepper".
        mUserEnteredIngredientName = "";

        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) this.mMobilePlatformFactory
                .GetNetworkTaskHandler().
                        GetNetRequestQueuer();
        diabetesNetRequestQueuer.QueueAddGroceryIngredientRequest(request);
    }

    /**
     * This method registers the network event listeners
     */
    private void registerNotificationListeners() {
        // These are the codes this controller listens to. Each must also be handled in the
        // OnNotificationEvent switch to have any effect.
        INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.RegisterNotificationListener(316, this);
        notificationCenter.RegisterNotificationListener(319, this);
        notificationCenter.RegisterNotificationListener(317, this);
        notificationCenter.RegisterNotificationListener(320, this);
        notificationCenter.RegisterNotificationListener(322, this);
        notificationCenter.RegisterNotificationListener(323, this);
        notificationCenter.RegisterNotificationListener(324, this);
        notificationCenter.RegisterNotificationListener(325, this);
        notificationCenter.RegisterNotificationListener(326, this);
    }

    /**
     * This method de-registers/unregisters the network event listeners
     */
    private void unregisterNotificationListeners() {
        // Called from both OnBackButtonClick and OnDestroy, so it can run twice for one
        // controller.
        INotificationCenter notificationCenter = mMobilePlatformFactory.GetNotificationCenter();
        notificationCenter.UnRegisterNotificationListener(316, this);
        notificationCenter.UnRegisterNotificationListener(319, this);
        notificationCenter.UnRegisterNotificationListener(317, this);
        notificationCenter.UnRegisterNotificationListener(320, this);
        notificationCenter.UnRegisterNotificationListener(322, this);
        notificationCenter.UnRegisterNotificationListener(323, this);
        notificationCenter.UnRegisterNotificationListener(324, this);
        notificationCenter.UnRegisterNotificationListener(325, this);
        notificationCenter.UnRegisterNotificationListener(324, this);
        notificationCenter.UnRegisterNotificationListener(325, this);
        notificationCenter.UnRegisterNotificationListener(326, this);
    }

    /**
     * Shows a dialog indicating absence of network.
     */
    private void showNoNetworkDialog() {

        // Uses a blank title and a single OK button, styled the same as the server error dialog
        // but with the no-network message.
        String message = mResourceProvider.GetString("global_message_NO_NETWORK");
        IStringList buttons = mMobilePlatformFactory.CreateStringList();
        buttons.AddItem(mResourceProvider.GetString("global_label_OK"));
        IDialogAttributes dialogAttributes =
                mMobilePlatformFactory
                        .CreateDialogAttributes(" ", message, buttons);
        dialogAttributes.SetDialogBackgroundImage("failure_dialog_background_image");
        dialogAttributes.SetDialogType(IDialogAttributes.DIALOG_TYPE_FAILURE);
        view.ShowErrorDialog(dialogAttributes);
    }

    /**
     * Queue a request for updating grocery list status.
     */
    private void queueUpdateGroceryIngredients() {
        IDiabetesNetRequestQueuer diabetesNetRequestQueuer = (IDiabetesNetRequestQueuer) MobilePlatformFactoryLocator
                .GetMobilePlatformFactory()
                .GetNetworkTaskHandler().
                        GetNetRequestQueuer();
        // Sends the whole accumulated status list built by collectChangedIngredients. The result
        // is not handled in this class.
        diabetesNetRequestQueuer.QueueUpdateGroceryIngredientListRequest(groceryStatusRequest);
    }

    /**
     * Returns a new list with the first occurrence of each name in original order. For example,
     * ["egg", "milk", "egg"] becomes ["egg", "milk"]. A null or empty input gives an empty list.
     * Each add scans the list built so far, so the cost grows quadratically with size.
     */
    private IStringList removeDuplicateNames(IStringList list) {
        IStringList uniqueList = mMobilePlatformFactory.CreateStringList();
        if (list != null && list.Count() > 0) {
            for (int index = 0; index < list.Count(); index++) {
                String name = list.GetItem(index);

                // Equality uses stringService.IsEqual, so whatever it treats as equal counts as a
                // duplicate here.
                if (!containsName(uniqueList, name)) {
                    uniqueList.AddItem(name);
                }
            }

        }
        return uniqueList;
    }

    /**
     * Linear scan that returns false for a null or empty list.
     */
    private boolean containsName(IStringList list, String name) {
        boolean exist = false;
        if (list != null && list.Count() > 0) {
            for (int index = 0; index < list.Count(); index++) {
                String nameInList = list.GetItem(index);

                if (stringService.IsEqual(nameInList, name)) {
                    // Returns at the first match. exist is never set to true, so reaching the end
                    // means no match was found.
                    return true;
                }
            }

        }
        return exist;
    }

    /**
     * This method returns the class name
     *
     * @return the user defined class name
     */
    @Override
    public String GetClassName() {
        // Returns the same constant that other code can use as this controller's tag.
        return TAG;
    }
}
