/*
 * Shows a form of thirteen serving and nutrition fields plus an unknown-carbs check box, and keeps
 * the shared recipe controller in step with it as the user types. Each field's
 * NutritionTextWatcher forwards the field's full text to the matching controller setter on every
 * change, so Save passes no values and only notifies the controller. Values arrive through the
 * activity-scoped view model's recipeData and fill the fields. saveButtonEnabledStatus drives the
 * Save button's color and enabled state. Back and Cancel go to the create-recipe screen through
 * navController, which onActivityCreated resolves.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.controllers.CreateRecipeController;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class RecipeNutritionFactsFragment extends Fragment {
    private FragmentActivity activity;
    /**
     * Looked up by name on the application and cast. Every field change, the check box and Save go
     * through it.
     */
    private CreateRecipeController controller;
    private NavigationBar navigationBar;
    /**
     * Activity-scoped, so it is shared with other fragments of the same activity. It supplies
     * recipeData for the fields and saveButtonEnabledStatus for the Save button.
     */
    private CreateRecipeViewModel viewModel;
    /**
     * Null until onActivityCreated sets it. The back callback and onCancelClicked both read it.
     */
    private NavController navController;

    private EditText servesEditText;
    private EditText servingSizeEditText;
    private EditText preparationTimeEditText;
    private EditText caloriesEditText;
    private EditText fatEditText;
    private EditText saturatedFatEditText;
    private EditText cholesterolEditText;
    private EditText sodiumEditText;
    private EditText carbohydrateEditText;
    private EditText dietaryFiberEditText;
    private EditText proteinEditText;
    private EditText potassiumEditText;
    private EditText sugarEditText;
    /**
     * When checked, the carbohydrate field is disabled and emptied; when unchecked, the field is
     * only re-enabled.
     */
    private CheckBox unknownCarbsCheckBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        controller = (CreateRecipeController) ((DsmApplication) activity.getApplication())
                .getController("CreateRecipeController");
        viewModel = new ViewModelProvider(activity).get(CreateRecipeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nutrition_facts, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resolved once and shared by back and cancel. This lookup needs the activity's view
        // hierarchy to already contain recipe_nav_host_fragment, which it does by this point.
        navController = Navigation.findNavController(activity, R.id.recipe_nav_host_fragment);
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Same destination as Cancel, so a back press also leaves without calling the save
                // path.
                navController.navigate(R.id.action_RecipeNutritionFactsFragment_to_CreateRecipeFragment);
            }
        });
    }

    private void initViews(View view) {
        // The header goes first so navigationBar exists and the save-button observer is registered
        // before the fields are built.
        setUpHeader(view);
        unknownCarbsCheckBox = view.findViewById(R.id.check_box_unknown_carbs);
        unknownCarbsCheckBox.setOnCheckedChangeListener(this::onUnknownCarbsCheckedChanged);

        // Every row uses the same child ids, so each lookup is made on its row container. A search
        // on the whole view would return the first matching child for every row.
        View serveView = view.findViewById(R.id.serve_container);
        TextView nutritionInfoSmall = serveView.findViewById(R.id.nutrition_info_label);
        nutritionInfoSmall.setText(R.string.LearningLibrary_recipes_Serves);
        TextView nutritionUMOLabel = serveView.findViewById(R.id.nutrition_facts_umo_label);
        // Serves and calories hide the unit label, preparation time shows a string resource there,
        // and the other rows show a literal g or mg.
        nutritionUMOLabel.setVisibility(View.GONE);
        servesEditText = serveView.findViewById(R.id.edit_text_for_input);
        // A separate watcher is made for each field, but the class holds no state of its own. Each
        // watcher finds its field by identity in onTextChanged.
        servesEditText.addTextChangedListener(new NutritionTextWatcher());

        View servingSizeView = view.findViewById(R.id.serving_size);
        TextView servingSizeLabel = servingSizeView.findViewById(R.id.nutrition_info_label);
        servingSizeLabel.setText(R.string.LearningLibrary_recipes_Serves_Size);
        servingSizeEditText = servingSizeView.findViewById(R.id.edit_text_for_input);
        servingSizeEditText.addTextChangedListener(new NutritionTextWatcher());

        View preparationTimeView = view.findViewById(R.id.preperation_time_container);
        TextView preparationTimeViewLabel = preparationTimeView.findViewById(R.id.nutrition_info_label);
        preparationTimeViewLabel.setText(R.string.LearningLibrary_recipe_Total_Time_LBL);
        TextView preparationTimeUmoLabel = preparationTimeView.findViewById(R.id.nutrition_facts_umo_label);
        preparationTimeUmoLabel.setText(R.string.LearningLibrary_Preparation_Time);
        preparationTimeEditText = preparationTimeView.findViewById(R.id.edit_text_for_input);
        preparationTimeEditText.addTextChangedListener(new NutritionTextWatcher());

        View caloriesView = view.findViewById(R.id.calories_container);
        TextView caloriesLabelView = caloriesView.findViewById(R.id.nutrition_info_label);
        caloriesLabelView.setText(R.string.global_label_CALORIES);
        TextView caloriesUmoLabelView = caloriesView.findViewById(R.id.nutrition_facts_umo_label);
        caloriesUmoLabelView.setVisibility(View.GONE);
        caloriesEditText = caloriesView.findViewById(R.id.edit_text_for_input);
        caloriesEditText.addTextChangedListener(new NutritionTextWatcher());

        View totalFatView = view.findViewById(R.id.total_fat_container);
        TextView totalFatLabelView = totalFatView.findViewById(R.id.nutrition_info_label);
        totalFatLabelView.setText(R.string.LearningLibrary_recipe_nutrition_facts_Fat);
        TextView totalFatUmoLabelView = totalFatView.findViewById(R.id.nutrition_facts_umo_label);
        // Units are literal strings, while the row labels come from string resources.
        totalFatUmoLabelView.setText("g");
        fatEditText = totalFatView.findViewById(R.id.edit_text_for_input);
        fatEditText.addTextChangedListener(new NutritionTextWatcher());

        View saturatedFatView = view.findViewById(R.id.saturated_fat_container);
        TextView saturatedFatLabelView = saturatedFatView.findViewById(R.id.nutrition_info_label);
        saturatedFatLabelView.setText(R.string.LearningLibrary_recipe_nutrition_facts_Saturated_Fat);
        TextView saturatedFatViewUmoLabel = saturatedFatView.findViewById(R.id.nutrition_facts_umo_label);
        saturatedFatViewUmoLabel.setText("g");
        saturatedFatEditText = saturatedFatView.findViewById(R.id.edit_text_for_input);
        saturatedFatEditText.addTextChangedListener(new NutritionTextWatcher());

        View cholesterolView = view.findViewById(R.id.cholesterol_container);
        TextView cholesterolViewLabel = cholesterolView.findViewById(R.id.nutrition_info_label);
        cholesterolViewLabel.setText(R.string.LearningLibrary_recipe_nutrition_facts_Cholesterol);
        TextView cholesterolViewUmoLabel = cholesterolView.findViewById(R.id.nutrition_facts_umo_label);
        cholesterolViewUmoLabel.setText("mg");
        cholesterolEditText = cholesterolView.findViewById(R.id.edit_text_for_input);
        cholesterolEditText.addTextChangedListener(new NutritionTextWatcher());

        View sodiumView = view.findViewById(R.id.sodium_size_container);
        TextView sodiumLabelView = sodiumView.findViewById(R.id.nutrition_info_label);
        sodiumLabelView.setText(R.string.LearningLibrary_recipe_nutrition_facts_Sodium);
        TextView sodiumLabelUmo = sodiumView.findViewById(R.id.nutrition_facts_umo_label);
        sodiumLabelUmo.setText("mg");
        sodiumEditText = sodiumView.findViewById(R.id.edit_text_for_input);
        sodiumEditText.addTextChangedListener(new NutritionTextWatcher());

        View totalCarbView = view.findViewById(R.id.total_carbohydrate_container);
        TextView totalCarbViewLabel = totalCarbView.findViewById(R.id.nutrition_info_label);
        // This is the field the unknown-carbs check box disables and clears.
        totalCarbViewLabel.setText(R.string.LearningLibrary_recipe_nutrition_facts_Carbohydrate_with_star);
        TextView totalCarbViewUmoLabel = totalCarbView.findViewById(R.id.nutrition_facts_umo_label);
        totalCarbViewUmoLabel.setText("g");
        carbohydrateEditText = totalCarbView.findViewById(R.id.edit_text_for_input);
        carbohydrateEditText.addTextChangedListener(new NutritionTextWatcher());

        View dietaryFiberView = view.findViewById(R.id.dietary_fiber_container);
        TextView dietaryFiberViewLabel = dietaryFiberView.findViewById(R.id.nutrition_info_label);
        dietaryFiberViewLabel.setText(R.string.LearningLibrary_recipe_nutrition_facts_DietaryFiber);
        TextView dietaryFiberViewUmoLabel = dietaryFiberView.findViewById(R.id.nutrition_facts_umo_label);
        dietaryFiberViewUmoLabel.setText("g");
        dietaryFiberEditText = dietaryFiberView.findViewById(R.id.edit_text_for_input);
        dietaryFiberEditText.addTextChangedListener(new NutritionTextWatcher());

        View proteinView = view.findViewById(R.id.protein_size_container);
        TextView proteinViewLabel = proteinView.findViewById(R.id.nutrition_info_label);
        proteinViewLabel.setText(R.string.LearningLibrary_recipe_nutrition_facts_Protein);
        TextView proteinViewUMO = proteinView.findViewById(R.id.nutrition_facts_umo_label);
        proteinViewUMO.setText("g");
        proteinEditText = proteinView.findViewById(R.id.edit_text_for_input);
        proteinEditText.addTextChangedListener(new NutritionTextWatcher());

        View potassiumView = view.findViewById(R.id.potassium_container);
        TextView potassiumViewLabel = potassiumView.findViewById(R.id.nutrition_info_label);
        potassiumViewLabel.setText(R.string.LearningLibrary_recipe_nutrition_facts_Potassium);
        TextView potassiumViewUMO = potassiumView.findViewById(R.id.nutrition_facts_umo_label);
        potassiumViewUMO.setText("mg");
        potassiumEditText = potassiumView.findViewById(R.id.edit_text_for_input);
        potassiumEditText.addTextChangedListener(new NutritionTextWatcher());

        View sugarView = view.findViewById(R.id.sugar_container);
        TextView sugarViewLabel = sugarView.findViewById(R.id.nutrition_info_label);
        sugarViewLabel.setText(R.string.LearningLibrary_custom_recipe_nutrition_facts_Sugar);
        TextView sugarViewUMO = sugarView.findViewById(R.id.nutrition_facts_umo_label);
        sugarViewUMO.setText("g");
        sugarEditText = sugarView.findViewById(R.id.edit_text_for_input);
        sugarEditText.addTextChangedListener(new NutritionTextWatcher());

        // Registered only after every EditText and the check box are assigned, since
        // populateFields writes to all of them.
        viewModel.recipeData.observe(getViewLifecycleOwner(), this::populateFields);
        // Called last, once the fields, the check box and both observers are in place.
        controller.NutritionFactsViewLoaded();
    }

    /**
     * The controller is told first, then the carbohydrate field is locked or unlocked to match.
     */
    private void onUnknownCarbsCheckedChanged(CompoundButton l, boolean newVal) {
        controller.OnCheckedChangedUnknownCarb(newVal);
        setCarbohydrateInputState(newVal);
    }

    /**
     * A field is overwritten only when the incoming value is non-empty, so a null or empty value
     * leaves whatever the field already holds. Each setText fires that field's watcher, so the
     * values shown are also written back to the controller.
     */
    private void populateFields(RecipeDTO data) {
        if (!TextUtils.isEmpty(data.RecipeServes)) servesEditText.setText(data.RecipeServes);
        if (!TextUtils.isEmpty(data.ServingSize)) servingSizeEditText.setText(data.ServingSize);
        if (!TextUtils.isEmpty(data.PreparationTime)) preparationTimeEditText.setText(data.PreparationTime);
        if (!TextUtils.isEmpty(data.Calories)) caloriesEditText.setText(data.Calories);
        if (!TextUtils.isEmpty(data.Fat)) fatEditText.setText(data.Fat);
        if (!TextUtils.isEmpty(data.SaturatedFat)) saturatedFatEditText.setText(data.SaturatedFat);
        if (!TextUtils.isEmpty(data.Cholesterol)) cholesterolEditText.setText(data.Cholesterol);
        if (!TextUtils.isEmpty(data.Sodium)) sodiumEditText.setText(data.Sodium);
        if (!TextUtils.isEmpty(data.Carbohydrate)) carbohydrateEditText.setText(data.Carbohydrate);
        if (!TextUtils.isEmpty(data.DietaryFiber)) dietaryFiberEditText.setText(data.DietaryFiber);
        if (!TextUtils.isEmpty(data.Protein)) proteinEditText.setText(data.Protein);
        if (!TextUtils.isEmpty(data.Pottassium)) potassiumEditText.setText(data.Pottassium);
        if (!TextUtils.isEmpty(data.Sugar)) sugarEditText.setText(data.Sugar);
        // CompoundButton notifies its listener only when the checked state actually changes, so
        // onUnknownCarbsCheckedChanged runs here only if the controller's status differs from the
        // box. For example, carbohydrate "30" is written first, then a true status checks the box,
        // which disables and clears the field, and the watcher passes "" to SetCarbohydrate.
        unknownCarbsCheckBox.setChecked(controller.GetUnknownCrabStatus());
    }

    /**
     * Unchecking only re-enables the field; text cleared earlier is not put back.
     */
    private void setCarbohydrateInputState(boolean isUnknownCarb) {
        if (isUnknownCarb) {
            carbohydrateEditText.setEnabled(false);
            // Clearing fires the watcher, so the controller also receives an empty carbohydrate
            // value.
            carbohydrateEditText.setText("");
        } else {
            carbohydrateEditText.setEnabled(true);
        }
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are left empty.
     */
    private class NutritionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Finds the edited field by comparing the changed text object with each field's text.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The value sent is the field's whole text, not the changed range. Typing 1 then 2
            // into calories calls SetCalories("1") and then SetCalories("12"). A text that matches
            // no field is ignored.
            if (s == servesEditText.getText()) {
                controller.SetRecipeServes(servesEditText.getText().toString());
            } else if (s == servingSizeEditText.getText()) {
                controller.SetServingSize(servingSizeEditText.getText().toString());
            } else if (s == preparationTimeEditText.getText()) {
                controller.SetPreparationTime(preparationTimeEditText.getText().toString());
            } else if (s == caloriesEditText.getText()) {
                controller.SetCalories(caloriesEditText.getText().toString());
            } else if (s == fatEditText.getText()) {
                controller.SetFat(fatEditText.getText().toString());
            } else if (s == saturatedFatEditText.getText()) {
                controller.SetSaturatedFat(saturatedFatEditText.getText().toString());
            } else if (s == cholesterolEditText.getText()) {
                controller.SetCholesterol(cholesterolEditText.getText().toString());
            } else if (s == sodiumEditText.getText()) {
                controller.SetSodium(sodiumEditText.getText().toString());
            } else if (s == carbohydrateEditText.getText()) {
                controller.SetCarbohydrate(carbohydrateEditText.getText().toString());
            } else if (s == dietaryFiberEditText.getText()) {
                controller.SetDietaryFiber(dietaryFiberEditText.getText().toString());
            } else if (s == proteinEditText.getText()) {
                controller.SetProtein(proteinEditText.getText().toString());
            } else if (s == potassiumEditText.getText()) {
                controller.SetPotassium(potassiumEditText.getText().toString());
            } else if (s == sugarEditText.getText()) {
                controller.SetSugar(sugarEditText.getText().toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void setUpHeader(View view) {
        navigationBar = view.findViewById(R.id.global_app_header);
        navigationBar.attachToController();
        navigationBar.HideBadgeCount();
        navigationBar.HideDrawerIcon();
        navigationBar.setTitle(getString(R.string.LearningLibrary_recipe_Nutrition_Facts_LBL));
        navigationBar.mGnbTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        navigationBar.mRightButton.setText(getString(R.string.LBL_SAVE));
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setOnClickListener(this::onCancelClicked);
        navigationBar.mRightButton.setOnClickListener(this::onSaveClicked);
        // Observed with the view lifecycle, so the button follows the view model only while this
        // view exists.
        viewModel.saveButtonEnabledStatus.observe(getViewLifecycleOwner(), this::updateSaveButton);
    }

    private void onCancelClicked(View view) {
        // Leaves without saving; values the watchers already passed to the controller are not
        // reverted here.
        navController.navigate(R.id.action_RecipeNutritionFactsFragment_to_CreateRecipeFragment);
    }

    private void onSaveClicked(View view) {
        // Takes no arguments because the controller already holds every field value from the
        // watchers and the check box.
        controller.OnSaveNutritionFactsButtonClicked();
    }

    private void updateSaveButton(Boolean enable) {
        // When enabled, the button uses the navigation bar's right-button color; when disabled, it
        // uses the inactive text color. setEnabled(false) also stops taps from reaching
        // onSaveClicked.
        int color = enable ? ContextCompat.getColor(activity, R.color.global_navigation_bar_right_button_color) :
                ContextCompat.getColor(activity, R.color.global_default_text_inactive_color);
        navigationBar.mRightButton.setTextColor(color);
        navigationBar.mRightButton.setEnabled(enable);
    }
}
