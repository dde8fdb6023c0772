/*
 * Wires the first recipe page in both directions. User edits and clicks go straight to the
 * controller, while values the controller publishes in the activity-scoped view model flow back
 * into the widgets through observers tied to the view's lifecycle. Text fields report every change
 * through Typed watchers, and the meal type picker opens with the last observed type. A cropped
 * photo is JPEG-encoded and passed on. Error icons and the mandatory-fields message each follow
 * their own boolean value.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.CreateRecipeController;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.meallogger.ImageUtil;

import java.util.function.Consumer;

/**
 * The first page of recipe creation (the start of CreateRecipeActivity's navigation): name, description,
 * photo, meal type and share choice, and the entries that open the ingredients, directions and nutrition
 * facts pages. Edits go to the CreateRecipeController; what it sends back arrives through the shared
 * CreateRecipeViewModel.
 */
public class CreateRecipeFragment extends Fragment {

    /**
     * Fetched from the application in onCreateView and used by every listener on this page.
     */
    private CreateRecipeController controller;
    /**
     * Scoped to the activity, so the ingredients, directions and nutrition facts pages read and
     * write the same values as this page.
     */
    private CreateRecipeViewModel viewModel;
    /**
     * The last meal type observed from the view model, kept so the picker opens on it; it is 0
     * until the first value arrives.
     */
    private int mealType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_recipe, container, false);
        // Looked up by name and cast, so the application must return a CreateRecipeController for
        // exactly this name.
        controller = (CreateRecipeController) ((DsmApplication) requireActivity().getApplication()).getController("CreateRecipeController");
        viewModel = new ViewModelProvider(requireActivity()).get(CreateRecipeViewModel.class);

        NavigationBar header = view.findViewById(R.id.global_app_header);
        header.attachToController();
        header.HideBadgeCount();
        header.HideDrawerIcon();
        header.setLeftActionButtonLabel(getString(R.string.LBL_CANCEL));
        header.mLeftAction.setOnClickListener(v -> requireActivity().finish());
        header.mRightButton.setText(R.string.LBL_SAVE);
        header.mRightButton.setOnClickListener(v -> controller.OnSaveRecipeButtonClicked());
        viewModel.title.observe(getViewLifecycleOwner(), header::setTitle);

        EditText name = view.findViewById(R.id.recipe_name_input);
        EditText description = view.findViewById(R.id.recipe_description_input);
        TextView mealTypeText = view.findViewById(R.id.recipe_meal_type_text);
        ImageView photo = view.findViewById(R.id.recipe_photo);
        RadioButton share = view.findViewById(R.id.recipe_share_button);
        RadioButton unshare = view.findViewById(R.id.recipe_unshare_button);
        // Setting the text here also fires the Typed watchers added below, so each filled field is
        // handed back to the controller through SetTitle or SetDescription.
        viewModel.createRecipeData.observe(getViewLifecycleOwner(), recipe -> showRecipe(recipe, name, description, photo));
        // Each keystroke sends the whole current text: typing "Soup" calls SetTitle with "S",
        // "So", "Sou" and then "Soup".
        name.addTextChangedListener(new Typed(controller::SetTitle));
        description.addTextChangedListener(new Typed(controller::SetDescription));
        viewModel.mealType.observe(getViewLifecycleOwner(), type -> {
            mealType = type;
            mealTypeText.setText(controller.GetMealName(type));
        });
        // The sheet is given the stored meal type so it can start on the current choice.
        view.findViewById(R.id.recipe_meal_type_item).setOnClickListener(v -> new MealTypeBottomSheet(mealType).show(requireActivity().getSupportFragmentManager(), "MealType"));
        view.findViewById(R.id.recipe_ingredients_item).setOnClickListener(v -> controller.OnIngredientsItemClicked());
        view.findViewById(R.id.recipe_directions_item).setOnClickListener(v -> controller.OnDirectionsItemClicked());
        view.findViewById(R.id.recipe_nutrition_facts_item).setOnClickListener(v -> controller.OnNutritionFactsItemClicked());
        share.setOnClickListener(v -> controller.OnRecipeShareButtonClicked());
        unshare.setOnClickListener(v -> controller.OnRecipeUnShareButtonClicked());
        // The checked states are set only from these two live values; the click listeners above
        // just notify the controller.
        viewModel.enableShareRecipeButton.observe(getViewLifecycleOwner(), share::setChecked);
        viewModel.enableUnShareRecipeButton.observe(getViewLifecycleOwner(), unshare::setChecked);

        // A cropped photo is sent once: the value is cleared after it is handed to the controller.
        photo.setOnClickListener(v -> ((CreateRecipeActivity) requireActivity()).ShowPictureSelectionOptionsList());
        viewModel.cropImageUrl.observe(getViewLifecycleOwner(), uri -> {
            if (uri != null) {
                photo.setImageURI(uri);
                // decodeFile reads uri.getPath, so the cropped image must be a local file. The
                // bitmap is re-encoded as JPEG at quality 90 before it reaches the controller.
                controller.SetBase64EncodedRecipePicture(ImageUtil.getByteArrayFromBitmap(BitmapFactory.decodeFile(uri.getPath()), 90));
                viewModel.cropImageUrl.setValue(null);
            }
        });

        View message = view.findViewById(R.id.recipe_mandatory_fields_message);
        showWhen(viewModel.showMandatoryFieldsMessage, message);
        showWhen(viewModel.showNameErrorIcon, view.findViewById(R.id.recipe_name_error_icon));
        showWhen(viewModel.showDescriptionErrorIcon, view.findViewById(R.id.recipe_description_error_icon));
        showWhen(viewModel.showMealTypeErrorIcon, view.findViewById(R.id.recipe_meal_type_error_icon));
        showWhen(viewModel.showIngredientsErrorIcon, view.findViewById(R.id.recipe_ingredients_error_icon));
        showWhen(viewModel.showDirectionsErrorIcon, view.findViewById(R.id.recipe_directions_error_icon));
        showWhen(viewModel.showNutritionFactsErrorIcon, view.findViewById(R.id.recipe_nutrition_facts_error_icon));

        // Called only after every observer and listener is attached, so any values the controller
        // sets in response are shown.
        controller.CreateRecipeViewLoaded();
        return view;
    }

    /** The recipe's name, description and photo, as far as it has them (an edited recipe, or one come back to). */
    private static void showRecipe(RecipeDTO recipe, EditText name, EditText description, ImageView photo) {
        // An empty title or description leaves the field as it is, so text already typed is not
        // wiped by an empty recipe value.
        if (!TextUtils.isEmpty(recipe.Title)) name.setText(recipe.Title);
        if (!TextUtils.isEmpty(recipe.Description)) description.setText(recipe.Description);
        // Only a custom recipe (IsCustomRecipe 1) with a non-empty ImageURL gets a photo. That
        // field is decoded as base64 image bytes; any other recipe keeps the current picture.
        if (recipe.IsCustomRecipe == 1 && !TextUtils.isEmpty(recipe.ImageURL)) {
            byte[] image = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().DecodeBase64EncodedString(recipe.ImageURL);
            photo.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        }
    }

    /**
     * Boolean.TRUE.equals maps both false and null to GONE. Until the first value arrives, the
     * view keeps its layout visibility.
     */
    private void showWhen(LiveData<Boolean> shown, View view) {
        shown.observe(getViewLifecycleOwner(), show -> view.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
    }

    /** Hands each edit of a text field to the controller. */
    private static final class Typed implements TextWatcher {
        private final Consumer<String> setter;

        Typed(Consumer<String> setter) {
            this.setter = setter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires for setText as well as for typing, and always passes the field's full text
            // rather than the changed span.
            setter.accept(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
