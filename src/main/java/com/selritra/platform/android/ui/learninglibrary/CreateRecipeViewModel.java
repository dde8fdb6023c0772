package com.selritra.platform.android.ui.learninglibrary;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;

/**
 * What the recipe creation screens share: the activity sets the values its controller hands it,
 * and its fragments observe them. Where the screens name one value twice (set under one name,
 * observed under another), both names are the same live value.
 */
public class CreateRecipeViewModel extends ViewModel {
    public final MutableLiveData<Uri> cropImageUrl = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<Integer> mealType = new MutableLiveData<>();
    public final MutableLiveData<RecipeDTO> createRecipeData = new MutableLiveData<>();

    public final MutableLiveData<RecipeDTO> nutritionFactsData = new MutableLiveData<>();
    public final MutableLiveData<RecipeDTO> recipeData = nutritionFactsData;
    public final MutableLiveData<IWDObjectList> directions = new MutableLiveData<>();
    public final MutableLiveData<IWDObjectList> directionsData = directions;
    public final MutableLiveData<IWDObjectList> ingredients = new MutableLiveData<>();
    public final MutableLiveData<IWDObjectList> ingredientsData = ingredients;
    public final MutableLiveData<Boolean> nutritionFactsSaveButtonEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> saveButtonEnabledStatus = nutritionFactsSaveButtonEnabled;

    public final MutableLiveData<Boolean> showMandatoryFieldsMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showNameErrorIcon = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showDescriptionErrorIcon = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showIngredientsErrorIcon = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showDirectionsErrorIcon = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showNutritionFactsErrorIcon = new MutableLiveData<>();
    public final MutableLiveData<Boolean> showMealTypeErrorIcon = new MutableLiveData<>();

    /** Whether the share and the unshare button are checked: enable sets true, disable false, on one value each. */
    public final MutableLiveData<Boolean> enableShareRecipeButton = new MutableLiveData<>();
    public final MutableLiveData<Boolean> disableShareRecipeButton = enableShareRecipeButton;
    public final MutableLiveData<Boolean> enableUnShareRecipeButton = new MutableLiveData<>();
    public final MutableLiveData<Boolean> disableUnShareRecipeButton = enableUnShareRecipeButton;
}
