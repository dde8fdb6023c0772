package com.selritra.platform.android.ui.learninglibrary;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;

import com.selritra.android.core.DsmActivity;
import com.selritra.framework.IStringList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CreateRecipeController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.mobile.diabetes.views.ICreateRecipeView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.JSONHandler;
import com.selritra.platform.android.ui.profile.imagecrop.ChoosePhoto;

public class CreateRecipeActivity extends DsmActivity implements ICreateRecipeView
{

    //------------------------------------------------------------------
    // Public Static Fields
    //------------------------------------------------------------------
    public static String INTENT_EXTRA_LAUNCH_NODE = "launch_node";
    public static String INTENT_EXTRA_RECIPE_CONTENT_ID = "recipe_content_id";

    //------------------------------------------------------------------
    // Private Fields
    //------------------------------------------------------------------
    private CreateRecipeController controller;
    private CreateRecipeViewModel viewModel;
    private ChoosePhoto photoChooser;

    //------------------------------------------------------------------
    // Override callbacks
    //------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The parent onCreate runs first because it sets mIsSqlEnvironmentLost and
        // mDsmApplication, both used below.
        super.onCreate(savedInstanceState);

        // When the SQL environment is lost the activity closes before any controller exists, so
        // OnDestroy later runs with controller already null and nothing registered under the key.
        if (mIsSqlEnvironmentLost)
        {
            finish();
            return;
        }

        // The view model and controller are created before the layout is inflated.
        initViewModelAndController();
        setupLayout();
    }

    /**
     * Init View model and controller
     */
    private void initViewModelAndController()
    {
        viewModel = new ViewModelProvider(this).get(CreateRecipeViewModel.class);

        // A launch without this extra starts at node 1; recipeID stays null when its extra is
        // absent.
        int launchNode = getIntent().getIntExtra(INTENT_EXTRA_LAUNCH_NODE, 1);
        String recipeID = getIntent().getStringExtra(INTENT_EXTRA_RECIPE_CONTENT_ID);

        controller = new CreateRecipeController(this, launchNode, recipeID);
        // This key must match the one removed in OnDestroy, or the application keeps a reference
        // to a finished activity's controller.
        mDsmApplication.registerController("CreateRecipeController", controller);
    }

    /**
     * Sets the content view for the activity
     */
    private void setupLayout()
    {
        setContentView(R.layout.activity_add_recipe);
        // The navigation graph: the create page starts it, each entry page is reached from it by its
        // action, and each one's action back pops to a fresh create page.
        NavController navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.recipe_nav_host_fragment)).getNavController();
        NavGraph graph = new NavGraph(navController.getNavigatorProvider().getNavigator(NavGraphNavigator.class));
        int[] pages = {R.id.CreateRecipeFragment, R.id.RecipeIngredientsFragment, R.id.RecipeDireFragment, R.id.RecipeNutritionFactsFragment};
        Class<?>[] types = {CreateRecipeFragment.class, RecipeIngredientsFragment.class, RecipeDirectionsFragment.class, RecipeNutritionFactsFragment.class};
        int[] to = {0, R.id.action_CreateRecipeFragment_to_RecipeIngredientsFragment, R.id.action_CreateRecipeFragment_to_RecipeDireFragment, R.id.action_CreateRecipeFragment_to_RecipeNutritionFactsFragment};
        int[] back = {0, R.id.action_RecipeIngredientsFragment_to_CreateRecipeFragment, R.id.action_RecipeDireFragment_to_CreateRecipeFragment, R.id.action_RecipeNutritionFactsFragment_to_CreateRecipeFragment};
        for (int i = 0; i < pages.length; i++) {
            FragmentNavigator.Destination page = navController.getNavigatorProvider().getNavigator(FragmentNavigator.class).createDestination();
            page.setId(pages[i]);
            page.setClassName(types[i].getName());
            graph.addDestination(page);
            if (i > 0) {
                graph.putAction(to[i], new NavAction(pages[i]));
                graph.putAction(back[i], new NavAction(pages[0], new NavOptions.Builder().setPopUpTo(pages[0], true).build()));
            }
        }
        graph.setStartDestination(pages[0]);
        navController.setGraph(graph);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including the return from the photo picker and crop screens, not
        // only on first display.
        controller.OnViewLoaded();
    }

    //------------------------------------------------------------------
    // Override ICreateRecipeView methods
    //------------------------------------------------------------------

    public void ShowPictureSelectionOptionsList()
    {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        String message = getStringFromResource(this.getString(R.string.app_needs_camera_and_storage_permission));

        // photoChooser is only assigned once the permissions are granted; on denial it keeps its
        // previous value.
        requestPermissions(permissions, message, new PermissionListener()
        {
            @Override
            public void onPermissionGranted()
            {
                photoChooser = new ChoosePhoto(CreateRecipeActivity.this);
            }

            @Override
            public void onPermissionDenied()
            {
                // Nothing to do here
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001: image picked from gallery or camera, 1002: image cropped
        if (requestCode == 1001)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                // A gallery pick returns the image URI in the intent; a camera capture returns no
                // data URI, so the image is read from the URI the chooser gave the camera. An
                // activity recreated while the chooser was open builds photoChooser here.
                if (photoChooser == null) photoChooser = new ChoosePhoto(this, false);
                if (data != null && data.getData() != null)
                {
                    photoChooser.handleGalleryResult(data);
                }
                else
                {
                    photoChooser.handleCameraResult(photoChooser.getCameraUri());
                }
            }
        }
        else if (requestCode == 1002)
        {
            // A crop result with no URL is ignored, so the view model keeps its previous image.
            if (resultCode == Activity.RESULT_OK && photoChooser.getCropImageUrl() != null)
            {
                viewModel.cropImageUrl.setValue(photoChooser.getCropImageUrl());
            }
        }
    }

    /**
     * To show or hide Mandatory Fields message
     *
     * @param showMandatoryField
     */
    @Override
    public void ShowOrHideMandatoryFieldsMessage(boolean showMandatoryField)
    {
        // LiveData.setValue must be called on the main thread, so the controller has to call these
        // view methods from it.
        viewModel.showMandatoryFieldsMessage.setValue(showMandatoryField);
    }

    @Override
    public void NavigateBackFromIngredientEntryScreen()
    {
        NavController navController = Navigation.findNavController(this, R.id.recipe_nav_host_fragment);
        // navigate() throws if this action does not start at the current destination, so these
        // back actions only work from the matching entry screen.
        navController.navigate(R.id.action_RecipeIngredientsFragment_to_CreateRecipeFragment);
    }

    @Override
    public void NavigateBackFromDirectionEntryScreen()
    {
        NavController navController = Navigation.findNavController(this, R.id.recipe_nav_host_fragment);
        navController.navigate(R.id.action_RecipeDireFragment_to_CreateRecipeFragment);
    }

    @Override
    public void NavigateBackBackFromNutritionEntryScreen()
    {
        NavController navController = Navigation.findNavController(this, R.id.recipe_nav_host_fragment);
        navController.navigate(R.id.action_RecipeNutritionFactsFragment_to_CreateRecipeFragment);
    }

    /**
     * To show or hide Error icon for name text field.
     *
     * @param show
     */
    @Override
    public void ShowOrHideNameErrorIcon(boolean show)
    {
        viewModel.showNameErrorIcon.setValue(show);
    }

    /**
     * To show or hide Error icon for Description text field.
     *
     * @param show
     */
    @Override
    public void ShowOrHideDescriptionErrorIcon(boolean show)
    {
        viewModel.showDescriptionErrorIcon.setValue(show);
    }

    /**
     * To show or hide Error icon for Ingredients Section.
     *
     * @param show
     */
    @Override
    public void ShowOrHideIngredientsErrorIcon(boolean show)
    {
        viewModel.showIngredientsErrorIcon.setValue(show);
    }

    /**
     * To show or hide Error icon for Directions Section.
     *
     * @param show
     */
    @Override
    public void ShowOrHideDirectionsErrorIcon(boolean show)
    {
        viewModel.showDirectionsErrorIcon.setValue(show);
    }

    /**
     * To show or hide Error icon for Nutrition facts Section.
     *
     * @param show
     */
    @Override
    public void ShowOrHideNutritionFactsErrorIcon(boolean show)
    {
        viewModel.showNutritionFactsErrorIcon.setValue(show);
    }

    /**
     * To show or hide Error icon for Meal type spinner.
     *
     * @param show
     */
    @Override
    public void ShowOrHideMealTypeErrorIcon(boolean show)
    {
        viewModel.showMealTypeErrorIcon.setValue(show);
    }

    /**
     * To enable Share Recipe Button
     */
    @Override
    public void EnableShareRecipeButton()
    {
        // Each button's checked state is one value, so a rebuilt view gets the last one only.
        viewModel.enableShareRecipeButton.setValue(true);
    }

    /**
     * To enable UnShare Recipe Button
     */
    @Override
    public void EnableUnShareRecipeButton()
    {
        viewModel.enableUnShareRecipeButton.setValue(true);
    }

    /**
     * To disable Share Recipe Button
     */
    @Override
    public void DisableShareRecipeButton()
    {
        viewModel.disableShareRecipeButton.setValue(false);
    }

    /**
     * To disable UnShare Recipe Button
     */
    @Override
    public void DisableUnShareRecipeButton()
    {
        viewModel.disableUnShareRecipeButton.setValue(false);
    }

    /**
     * To set the meal type
     *
     * @param mealTypeIndex
     */
    @Override
    public void SetMealTypeVale(int mealTypeIndex)
    {
        viewModel.mealType.setValue(mealTypeIndex);
    }

    /**
     * Navigate to the ingredients entry screen
     */
    @Override
    public void NavigateToIngredientsEntryScreen()
    {
        // Requires the layout from setupLayout, which holds the recipe_nav_host_fragment
        // container.
        NavController navController = Navigation.findNavController(this, R.id.recipe_nav_host_fragment);
        navController.navigate(R.id.action_CreateRecipeFragment_to_RecipeIngredientsFragment);
    }

    @Override
    public void NavigateToDirectionsEntryScreen()
    {
        NavController navController = Navigation.findNavController(this, R.id.recipe_nav_host_fragment);
        navController.navigate(R.id.action_CreateRecipeFragment_to_RecipeDireFragment);
    }

    @Override
    public void NavigateNutritionFactsEntryScreen()
    {
        NavController navController = Navigation.findNavController(this, R.id.recipe_nav_host_fragment);
        navController.navigate(R.id.action_CreateRecipeFragment_to_RecipeNutritionFactsFragment);
    }

    @Override
    public void SetNutritionFactsUIData(RecipeDTO recipeDTO)
    {
        viewModel.nutritionFactsData.setValue(recipeDTO);
    }

    @Override
    public void SetDirectionsUIData(IWDObjectList list)
    {
        viewModel.directions.setValue(list);
    }

    @Override
    public void CreateRecipeUIData(RecipeDTO recipeDTO)
    {
        viewModel.createRecipeData.setValue(recipeDTO);
    }

    @Override
    public void IngredientsUIData(IWDObjectList list)
    {
        viewModel.ingredients.setValue(list);
    }

    @Override
    public void NavigateToPreviousScreen()
    {
        // Closing the activity triggers onDestroy, which unregisters the controller.
        finish();
    }

    /**
     * Show Progress OverLay
     */
    @Override
    public void ShowProgressOverLay(String Message)
    {
        createProgressDialog(Message);
    }

    /**
     * Hide Progress OverLay
     */
    @Override
    public void HideProgressOverLay()
    {
        dismissProgressDialog();
    }

    @Override
    public void ShowConfirmationDialogue(IDialogAttributes attributes)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(attributes.getTitle());
        builder.setMessage(attributes.getMessage());

        IStringList buttonTitles = attributes.getOptionButtonTitles();
        // The titles list needs at least two items: index 0 is the cancel action and index 1 the
        // confirm action.
        builder.setNegativeButton(buttonTitles.GetItem(0),
                (dialog, which) -> dismissOptionDialog(dialog, which));
        builder.setPositiveButton(buttonTitles.GetItem(1),
                (dialog, which) -> proceedAfterConfirmation(dialog, which));

        // Not cancelable, so back and outside taps cannot close the dialog and the user must pick
        // one of the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * To close the dialog
     *
     * @param dialog
     * @param which
     */
    private static void dismissOptionDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * To send callback to controller to perform positive action
     *
     * @param dialog
     * @param which
     */
    private void proceedAfterConfirmation(DialogInterface dialog, int which)
    {
        controller.OnProceedButtonClicked();
    }

    @Override
    public void SetTitle(String title)
    {
        viewModel.title.setValue(title);
    }

    @Override
    public IWDObjectList GetDirectionsList(String DirectionsJsonList)
    {
        return JSONHandler.GetDirectionsList(DirectionsJsonList);
    }

    @Override
    public IWDObjectList GetIngredientsList(String IngredientsJsonList)
    {
        return JSONHandler.GetIngredientsList(IngredientsJsonList);
    }

    @Override
    public void ShowNetworkResponseMessage(IDialogAttributes attributes, boolean hasResponseMessage)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateRecipeActivity.this);
        // No title is set here, unlike the confirmation dialog; only the first button title is
        // used.
        builder.setMessage(attributes.getMessage());

        IStringList buttonTitles = attributes.getOptionButtonTitles();

        if (hasResponseMessage) // present dialog with single option button that only dismisses it
        {
            builder.setNegativeButton(buttonTitles.GetItem(0),
                    (dialog, which) -> dismissNetworkResponseDialog(dialog, which));
        }
        else
        {
            // Dialog type 2 is a secondary dialog, which is only dismissed
            if (attributes.GetDialogType() == 2)
            {
                builder.setNegativeButton(buttonTitles.GetItem(0),
                        (dialog, which) -> dismissSecondaryDialog(dialog, which));
            }
            else
            {
                // Clicking an AlertDialog button closes the dialog, so only the controller needs
                // notifying here.
                builder.setNegativeButton(buttonTitles.GetItem(0), (dialog, which) -> confirmSuccess(dialog, which));
            }

        }

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Dismiss the network response dialog
     *
     * @param dialog
     * @param which
     */
    private static void dismissNetworkResponseDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * Dismiss the secondary dialog
     *
     * @param dialog
     * @param which
     */
    private static void dismissSecondaryDialog(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    /**
     * To notify the controller that the message was confirmed
     *
     * @param dialog
     * @param which
     */
    private void confirmSuccess(DialogInterface dialog, int which)
    {
        controller.OnSuccessConfirmation();
    }

    /**
     * To enable or disable save button in Nutrition Fact Screen based on data availability
     *
     * @param enable
     */
    @Override
    public void EnableOrDisableNutritionFactsSaveButton(boolean enable)
    {
        viewModel.nutritionFactsSaveButtonEnabled.setValue(enable);
    }

    @Override
    public Presenter GetPresenter()
    {
        // Returns null once OnDestroy has run.
        return controller;
    }

    @Override
    public String GetClassName()
    {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onDestroy()
    {
        // The controller is unregistered and released before the framework teardown runs.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy()
    {
        mDsmApplication.removeController("CreateRecipeController");
        // Any controller call after this point, such as a late dialog click, finds a null
        // controller.
        controller = null;
    }
}
