/*
 * Hosts the recipe list screen. It reads the meal planner id, overlay flag and activity type from
 * the launching intent, builds a RecipeListController with them, then inflates the views and tells
 * the controller the view is loaded. From then on the controller drives the screen through the
 * IRecipeListView callbacks: group lists, filter chips, result messages, dialogs and navigation.
 * Taps, search submissions and back presses are passed back to the controller. The controller is
 * registered with the application under "RecipeListController" while the activity lives and is
 * removed in OnDestroy. The adapters are created before any data arrives and are filled later by
 * controller callbacks.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Callback;
import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.controllers.RecipeListController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.RecipeItemModel;
import com.selritra.mobile.diabetes.views.IRecipeListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomAutoCompleteTextView;

import java.util.Objects;

public class RecipesGroupListActivity extends DsmActivity implements IRecipeListView, CustomAutoCompleteTextView.TextInputAutoCompletTextImeBackListener {

    private TextView backButton;
    private CustomAutoCompleteTextView searchEditText;
    private IMobilePlatformFactory platformFactory;
    private IResourceProvider resourceProvider;
    private ImageView filterButtonImage;
    private RecyclerView filterListView;
    private IStringList filterList;
    private RecipesFilterListAdapter filterListAdapter;
    private RecipeCategoriesListAdapter categoriesListAdapter;
    private TextView filterResultText;
    private ImageView filterListImage;
    private ImageView backButtonImage;
    private RecyclerView groupListView;
    private RecipesGroupListAdapter groupListAdapter;
    private IWDObjectList recipeGroupList;
    private FloatingActionButton nextButton;
    private ImageView searchImage;
    /**
     * Set when a search is submitted from the keyboard or the search icon; onBackPressed reads it
     * to decide whether to clear the controller's search and filter state first.
     */
    private boolean searchActive;
    private LinearLayout findEditLayout;
    Dialog instructionDialog;
    /**
     * Meal planner id from the "mealplanner" extra, defaulting to 1; it is handed to both the
     * controller and the group adapter.
     */
    int mealPlannerId;
    private int activityType;
    private ImageView addRecipeButton;

    private RecipeListController recipeListController;
    /**
     * Tells the first onResume, which follows onCreate directly, apart from later returns to this
     * screen.
     */
    private boolean resumedOnce = false;
    private boolean showOverlay = false;
    private MealPlanEntryController mealPlanEntryController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Missing extras default to 1, false and 1. All three are read before initController
        // because the controller constructor takes them, including the showOverlay field.
        mealPlannerId = intent.getIntExtra("mealplanner", 1);
        showOverlay = intent.getBooleanExtra("showoverlay", false);
        activityType = intent.getIntExtra("activitytype", 1);
        platformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        resourceProvider = platformFactory.GetResourceProvider();
        // The controller must exist before setupViews, because the adapters receive it and
        // setupViews ends by calling OnViewLoaded on it.
        initController(mealPlannerId);
        setupViews();
    }

    /**
     * method used to setup views
     */
    private void setupViews() {
        // When the platform factory reports application type 6, the alternate layout is used and
        // its back control is an ImageView. Otherwise the back control is a TextView. Both call
        // the same controller method.
        if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6) {
            setContentView(R.layout.recipes_list_view_dpp);
            backButtonImage = findViewById(R.id.back_button);
            backButtonImage.setOnClickListener(this::onBackClick);
        } else {
            setContentView(R.layout.recipes_list_view);
            backButton = findViewById(R.id.back_button);
            backButton.setOnClickListener(this::onBackButtonClick);
        }
        //Lay out the content behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The status bar is tinted with the recipe background colour because the content now draws
        // behind it.
        Window w = getWindow();
        w.setStatusBarColor(getResources().getColor(R.color.recipe_view_background_color));
        findEditLayout = findViewById(R.id.llFindEdit);
        searchEditText = findViewById(R.id.search_recipe_edittext);
        searchEditText.setOnAutoCompleteTextViewImeBackListener(this);
        searchEditText.setOnEditorActionListener(this::onSearchEditorAction);
        findEditLayout.setOnClickListener(this::onFindEditLayoutClick);
        searchImage = findViewById(R.id.recipe_search_image);
        searchImage.setOnClickListener(this::onSearchImageClick);
        filterButtonImage = findViewById(R.id.filter_button_image);
        filterButtonImage.setOnClickListener(this::onFilterButtonClick);
        filterListView = findViewById(R.id.recipe_filter_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterListView.setLayoutManager(linearLayoutManager);
        // filterList and recipeGroupList are still null here; the adapters receive real data later
        // through SetFilterList and ShowRecipeGroupList or UpdateRecipeGroupList.
        this.filterListAdapter = new RecipesFilterListAdapter(this, filterList, recipeListController);
        filterListView.setAdapter(this.filterListAdapter);
        groupListView = findViewById(R.id.recipe_group_list_view);
        groupListView.setLayoutManager(new LinearLayoutManager(this));
        this.groupListAdapter = new RecipesGroupListAdapter(this, recipeGroupList, recipeListController, mealPlannerId);
        groupListView.setAdapter(groupListAdapter);
        filterResultText = findViewById(R.id.filter_result_text);
        filterListImage = findViewById(R.id.filterlist_image);
        // Until a filter list arrives, the placeholder image is shown and the horizontal chip list
        // is hidden; SetFilterList swaps the two.
        filterListImage.setVisibility(View.VISIBLE);
        filterListView.setVisibility(View.GONE);
        nextButton = findViewById(R.id.fab_button_next);
        nextButton.setOnClickListener(this::onNextButtonClick);
        addRecipeButton = findViewById(R.id.add_recipe_button);
        // Called last so that every view the controller may update through the view callbacks
        // already exists.
        recipeListController.OnViewLoaded();
    }

    private void onBackClick(View v) {
        recipeListController.OnBackButtonClick();
    }

    private void onBackButtonClick(View v) {
        recipeListController.OnBackButtonClick();
    }

    /**
     * Only the keyboard's search action is handled and consumed by returning true. Other actions
     * return false so the text view keeps its default handling. The current text goes to the
     * controller as it is, even when empty.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            ViewUtils.hideVirturalKeyboard(this.searchEditText);
            searchActive = true;
            recipeListController.OnSearchTextEntering(this.searchEditText.getText().toString());
            return true;
        }
        return false;
    }

    /**
     * Tapping anywhere in the search container focuses the field and raises the keyboard, so the
     * whole row acts as the input target.
     */
    private void onFindEditLayoutClick(View v) {
        searchEditText.requestFocus();
        ViewUtils.showVirturalKeyboard(getApplicationContext());
    }

    /**
     * Does the same as submitting from the keyboard: hides the keyboard, marks search as active
     * and sends the current text.
     */
    private void onSearchImageClick(View v) {
        ViewUtils.hideVirturalKeyboard(this.searchEditText);
        searchActive = true;
        recipeListController.OnSearchTextEntering(this.searchEditText.getText().toString());
    }

    private void onFilterButtonClick(View v) {
        recipeListController.OnFilterIconClick();
    }

    private void onNextButtonClick(View v) {
        recipeListController.OnNextButtonClick();
    }

    /**
     * Takes the MealPlanEntryController that the application holds under that name, which may be
     * absent. It then registers the new controller by name so other screens can reach it until
     * OnDestroy removes it.
     */
    private void initController(int mepPlannerId) {
        mealPlanEntryController = (MealPlanEntryController) mDsmApplication.getController("MealPlanEntryController");
        recipeListController = new RecipeListController(this, mepPlannerId, showOverlay, mealPlanEntryController, activityType);
        mDsmApplication.registerController("RecipeListController", recipeListController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes straight after onCreate, whose setupViews already called
        // OnViewLoaded. So only later resumes, such as coming back from RecipeActivity, are passed
        // to the controller.
        if (resumedOnce){
            recipeListController.OnResume();
        } else {
            resumedOnce = true;
        }
    }

    @Override
    public void ShowRecipeGroupList(IWDObjectList recipeGroupList, boolean highlightFavoriteHeart) {
        this.recipeGroupList = recipeGroupList;
        this.groupListAdapter.UpdateData(this.recipeGroupList, highlightFavoriteHeart);
        groupListView.setVisibility(View.VISIBLE);
        filterResultText.setVisibility(View.GONE);
    }

    /**
     * Builds a full-screen dialog with a transparent, undimmed window showing the recipe's title,
     * description and favourite state, with the image loaded in the background. The dialog is kept
     * in instructionDialog so the Got it button and OnDestroy can dismiss it.
     */
    public void DisplayInstructionDialog(LearningLibraryDTO content) {
        instructionDialog = new Dialog(this);
        instructionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        instructionDialog.setContentView(R.layout.dialog_fav_recipe_instruction);
        Window window = instructionDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView recipeImage = instructionDialog.findViewById(R.id.recipe_image);
        ProgressBar imageProgressBar = instructionDialog.findViewById(R.id.image_progress_bar);
        ImageView recipeFavImage = instructionDialog.findViewById(R.id.recipe_fav_image);
        TextView recipeNameText = instructionDialog.findViewById(R.id.recipe_name_text);
        TextView nutritionDetails = instructionDialog.findViewById(R.id.nutrition_details);

        recipeNameText.setText(content.Title);
        nutritionDetails.setText(content.Description);

        // A FavoriteStatus of 1 shows the filled heart; any other value shows the other drawable.
        if (content.FavoriteStatus == 1) {
            recipeFavImage.setImageResource(R.drawable.fav_recipes_heart_1);
        } else {
            recipeFavImage.setImageResource(R.drawable.group_8_copy);
        }
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        IResourceProvider resProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        // With no image path, no load starts and the image view and progress bar stay as the
        // layout defines them.
        if (!stringService.IsNullOrEmpty(content.ImageUrl)) {
            IMutableString imageUrl = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            // The URL is the download base, then the platform label string, a slash and the DTO's
            // image path. For an image path "a.jpg" it is base + label + "/a.jpg".
            imageUrl.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                    .AppendString(resProvider.GetString("global_label_PLATFORM_LABEL"))
                    .AppendChar('/')
                    .AppendString(content.ImageUrl);

            // Loading waits until the image view has a measured width, so the resized URL can ask
            // for an image of that width.
            ViewUtils.getViewWidth(recipeImage, width -> {
                loadRecipeImage(imageUrl,recipeImage,imageProgressBar,width);
            });
        }

        Button instructionButton = instructionDialog.findViewById(R.id.button_got_it);
        instructionButton.setOnClickListener(this::dismissInstructionDialog);

        instructionDialog.show();
    }

    /**
     * Wraps the built URL with the view width through ResizedImageDownloadUrl and loads it into
     * the view. The progress bar is hidden only on success, so after an error it stays visible.
     */
    private void loadRecipeImage(IMutableString imageUrl,ImageView recipeImage, ProgressBar imageProgressBar, int width) {
        String downloadUrl = ResizedImageDownloadUrl.GetUrl(width, imageUrl.ReturnString());
        ImageLoader.load(getBaseContext(), recipeImage, downloadUrl, new Callback() {
            @Override
            public void onSuccess() {
                imageProgressBar.setVisibility(View.GONE);
            }
            @Override
            public void onError() {

            }
        });
    }

    private void dismissInstructionDialog(View v) {
        instructionDialog.dismiss();
    }

    /**
     * Opens a full-screen category picker. Because setCancelable(false) blocks back and outside
     * taps, only its cancel and next buttons close it.
     */
    @Override
    public void ShowMealPlannerFilterList(IWDObjectList recipeCategoryList) {
        try {
            Dialog recipeCategoryDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
            recipeCategoryDialog.setContentView(R.layout.activity_meal_plan_recipes_preferences);

            // The dialog lays out behind the status bar, so its main container is padded at the
            // top by the status bar height to keep the content below it.
            int statusBarHeight=getStatusBarHeight();
            //Lay out behind the status bar with dark status bar icons
            recipeCategoryDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Window window = recipeCategoryDialog.getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.Ghost_white));
            View mainContainerView = recipeCategoryDialog.findViewById(R.id.main_containerview);
            mainContainerView.setPadding(0, statusBarHeight, 0, 0);
            TextView cancelButton = recipeCategoryDialog.findViewById(R.id.cancel_button);
            RecyclerView categoryList = recipeCategoryDialog.findViewById(R.id.categories_list);
            recipeCategoryDialog.setCancelable(false);
            cancelButton.setOnClickListener(v -> {
                recipeCategoryDialog.dismiss();
            });

            FloatingActionButton nextButton = recipeCategoryDialog.findViewById(R.id.fab_button_next);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Next dismisses the dialog before reporting completion to the controller;
                    // cancel only dismisses and tells the controller nothing.
                    recipeCategoryDialog.dismiss();
                    recipeListController.OnFilterDoneClick();
                }
            });
            // The second argument is true here and false in ShowFilterList; it is the only
            // difference in how the two dialogs build their category adapter.
            categoriesListAdapter = new RecipeCategoriesListAdapter(this, true, recipeCategoryList, recipeListController);
            categoryList.setLayoutManager(new LinearLayoutManager(this));
            categoryList.setAdapter(categoriesListAdapter);
            recipeCategoryDialog.show();
        } catch (Exception e) {
            String exceptionAsString = Log.getStackTraceString(e);
            Log.d("asdvf", "ShowMealPlannerFilterList: " + exceptionAsString);
        }
    }

    /**
     * Opens a translucent category filter dialog that closes only through its buttons. Done
     * reports to the controller and then dismisses; cancel just dismisses.
     */
    @Override
    public void ShowFilterList(IWDObjectList recipeCategoryList) {
        Dialog recipeCategoryDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        recipeCategoryDialog.setContentView(R.layout.recipe_category_list_popup_view);
        Objects.requireNonNull(recipeCategoryDialog.getWindow()).getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        TextView cancelButton = recipeCategoryDialog.findViewById(R.id.cancel_button);
        TextView doneButton = recipeCategoryDialog.findViewById(R.id.done_button);
        RecyclerView categoryList = recipeCategoryDialog.findViewById(R.id.categories_list);
        recipeCategoryDialog.setCancelable(false);
        recipeCategoryDialog.show();
        doneButton.setOnClickListener(v -> onFilterDoneClick(recipeCategoryDialog, v));
        cancelButton.setOnClickListener(v -> dismissDialogOnClick(recipeCategoryDialog, v));
        categoriesListAdapter = new RecipeCategoriesListAdapter(this, false, recipeCategoryList, recipeListController);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(categoriesListAdapter);
    }

    private void onFilterDoneClick(Dialog recipeCategoryDialog, View v) {
        recipeListController.OnFilterDoneClick();
        recipeCategoryDialog.dismiss();
    }

    private static void dismissDialogOnClick(Dialog recipeCategoryDialog, View v) {
        recipeCategoryDialog.dismiss();
    }

    /**
     * Looks up the platform's status_bar_height dimension. getIdentifier returns 0 when it is not
     * found, and then the height is 0 and no padding is added.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void ShowLoadingOverlay(String locale) {
        createProgressDialog(locale);
    }

    @Override
    public void HideLoadingOverlay() {
        dismissProgressDialog();
    }

    /**
     * Stores the chips, updates the adapter and shows the chip list in place of the placeholder
     * image.
     */
    @Override
    public void SetFilterList(IStringList filterList) {
        this.filterList = filterList;
        this.filterListAdapter.UpdateData(filterList);
        filterListView.setVisibility(View.VISIBLE);
        filterListImage.setVisibility(View.GONE);
    }

    /**
     * Shows the message in place of the group list and hides the keyboard.
     */
    @Override
    public void ShowResultMessage(String message) {
        filterResultText.setText(message);
        groupListView.setVisibility(View.GONE);
        filterResultText.setVisibility(View.VISIBLE);
        ViewUtils.hideVirturalKeyboard(this.searchEditText);
    }

    /**
     * Starts RecipeActivity, passing the recipe id, meal planner id, add flag, activity type and
     * addable flag as the extras named below.
     */
    @Override
    public void NavigateToRecipeView(String recipeItemId, boolean addToMealPlanner, int mealPlannerId, int activityType, boolean isRecipeAddable) {
        Intent intent = new Intent(getApplicationContext(), RecipeActivity.class);
        intent.putExtra("ItemId", recipeItemId);
        intent.putExtra("mealplanner", mealPlannerId);
        intent.putExtra("recipeadded", addToMealPlanner);
        intent.putExtra("activitytype", activityType);
        intent.putExtra("isrecipeaddable", isRecipeAddable);
        startActivity(intent);
    }

    @Override
    public void NavigateToPreviousView() {
        finish();
    }

    @Override
    public void showRecipeSelectionView() {

    }

    /**
     * Only stores the list and does not refresh the adapter, so nothing on screen changes until
     * the next Show or Update call.
     */
    @Override
    public void UpdateRecipeModel(IWDObjectList recipeGroupList) {
        this.recipeGroupList = recipeGroupList;
    }

    @Override
    public void UpdateRecipeGroupList(IWDObjectList recipeGroupList, boolean highlightFavoriteHeart) {
        this.recipeGroupList = recipeGroupList;
        this.groupListAdapter.UpdateData(this.recipeGroupList, highlightFavoriteHeart);
        groupListView.setVisibility(View.VISIBLE);
        filterResultText.setVisibility(View.GONE);
    }

    @Override
    public void ShowFavoriteRecipeSelectionIntroductionDialog(RecipeItemModel recipeItemModel) {
        DisplayInstructionDialog(recipeItemModel.learningLibraryDTO);
    }

    @Override
    public void ShowHideAddCustomRecipeIcon(boolean shouldShow){
        // GONE rather than INVISIBLE, so the hidden icon also gives up its layout space.
        int visibility = shouldShow ? View.VISIBLE : View.GONE;
        addRecipeButton.setVisibility(visibility);
    }

    /**
     * Back leaves through the controller. After a search, if a search model exists, it is cleared
     * on the controller and the selected group index is reset to 0. The same back handler is then
     * called and the search field is emptied.
     */
    @Override
    public void onBackPressed() {
        if (!searchActive) {
            searchActive = false;
            recipeListController.OnBackButtonClick();
        } else {
            searchActive = false;
            if (recipeListController.mSearchedAndFilteredRecipeGroupModel != null) {
                recipeListController.mSearchedAndFilteredRecipeGroupModel = null;
                recipeListController.mSelectedGroupIndex = 0;
            }
            recipeListController.OnBackButtonClick();
            searchEditText.setText("");
        }

    }

    @Override
    public Presenter GetPresenter() {
        return this.recipeListController;
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    /**
     * Called from onDestroy after the superclass has run. It unregisters the controller so it can
     * no longer be found by name, drops the view and controller references, and dismisses the
     * instruction dialog if one was created so it does not outlive the activity window.
     */
    @Override
    public void OnDestroy() {
        mDsmApplication.removeController("RecipeListController");
        backButton = null;
        searchEditText = null;
        filterButtonImage = null;
        filterListView = null;
        groupListView = null;
        recipeListController = null;
        if (instructionDialog != null) {
            instructionDialog.dismiss();
            instructionDialog = null;
        }
    }

    /**
     * Back pressed while the search field shows the keyboard only hides the keyboard; the typed
     * text stays.
     */
    @Override
    public void onImeBack(CustomAutoCompleteTextView ctv, String text) {
        ViewUtils.hideVirturalKeyboard(ctv);
    }

    /**
     * Opens the custom recipe creation screen with a launch node extra of 1.
     */
    public void launchCreateRecipeActivity(View view) {
        Intent intent = new Intent(this, CreateRecipeActivity.class);
        intent.putExtra(CreateRecipeActivity.INTENT_EXTRA_LAUNCH_NODE, 1);
        startActivity(intent);
    }
}
