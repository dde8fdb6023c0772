/*
 * Edits a recipe's ingredient list as rows in a RecyclerView and passes the rows that have a name
 * to the shared recipe controller. The rows come from the activity-scoped view model's
 * ingredientsData, and each new value replaces the adapter's items. The header's right button is a
 * two-step toggle keyed on the add/delete row container's visibility. While the container is
 * hidden, a press shows it and reads the rows back with false; while it is shown, a press saves.
 * The delete row controls hide the container again, and Back and Cancel both go to the
 * create-recipe screen without saving.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.CreateRecipeController;
import com.selritra.mobile.diabetes.viewmodel.RecipeIngredientsEntryModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class RecipeIngredientsFragment extends Fragment {

    /**
     * Fetched by name from the application object in onCreate and cast. initViews calls it, which
     * works because onCreate runs before onCreateView in the fragment lifecycle.
     */
    private CreateRecipeController controller;
    /**
     * Obtained with the activity as owner, so this fragment shares one instance with any other
     * fragment of that activity that asks for CreateRecipeViewModel.
     */
    private CreateRecipeViewModel viewModel;
    private RecipeDirectionIngredientsListAdapter ingredientsAdapter;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    /**
     * Its visibility is the only edit-mode state. onSaveClicked saves when it is VISIBLE and
     * otherwise shows it, and finishEditing sets it to GONE.
     */
    private LinearLayout addDeleteRowContainer;
    private NavigationBar navigationBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        controller = (CreateRecipeController) ((DsmApplication) getActivity().getApplication())
                .getController("CreateRecipeController");
        viewModel = new ViewModelProvider(activity).get(CreateRecipeViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recipe_directions, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback is tied to the view lifecycle owner, so it is removed when this view is
        // destroyed. Being enabled, it takes the back press in place of the default back handling
        // and goes to the create-recipe screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(activity, R.id.recipe_nav_host_fragment)
                        .navigate(R.id.action_RecipeIngredientsFragment_to_CreateRecipeFragment);
            }
        });
    }

    private void initViews(View view) {
        // Runs first so navigationBar is set before finishEditing or onSaveClicked can touch
        // mRightButton.
        setUpHeader(view);
        recyclerView = view.findViewById(R.id.list_view_for_items_entry);
        ingredientsAdapter = new RecipeDirectionIngredientsListAdapter(2);
        recyclerView.setAdapter(ingredientsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Observing with the view's lifecycle stops updates once the view is gone, and each list
        // delivered replaces every item in the adapter.
        viewModel.ingredientsData.observe(getViewLifecycleOwner(), ingredientsAdapter::replaceItems);
        addDeleteRowContainer = view.findViewById(R.id.add_delete_row_container);
        ImageView deleteRowIcon = view.findViewById(R.id.delete_row_icon);
        TextView deleteRowText = view.findViewById(R.id.delete_row_text);
        ImageView addRowIcon = view.findViewById(R.id.add_row_icon);
        TextView addRowText = view.findViewById(R.id.add_row_text);
        deleteRowIcon.setOnClickListener(this::onDeleteIconClicked);
        deleteRowText.setOnClickListener(this::onDeleteTextClicked);
        addRowIcon.setOnClickListener(this::onAddIconClicked);
        addRowText.setOnClickListener(this::onAddTextClicked);
        // Called last, after the list, its observer and the row buttons are wired.
        controller.IngredientsViewLoaded();
    }
    private void onDeleteIconClicked(View view) {
        finishEditing();
    }

    private void onDeleteTextClicked(View view) {
        finishEditing();
    }

    private void onAddIconClicked(View view) {
        ingredientsAdapter.Insert();
    }

    private void onAddTextClicked(View view) {
        ingredientsAdapter.Insert();
    }

    /**
     * Hides the row controls, so the next right-button press takes the show branch of
     * onSaveClicked again. It then reads the rows back with true and labels the button DONE.
     */
    private void finishEditing() {
        addDeleteRowContainer.setVisibility(View.GONE);
        ingredientsAdapter.GetUIDataAndUpdateToAdapter(true);
        navigationBar.mRightButton.setText(getString(R.string.global_label_DONE));
    }

    private void setUpHeader(View view) {
        navigationBar = view.findViewById(R.id.global_app_header);
        navigationBar.attachToController();
        navigationBar.HideBadgeCount();
        navigationBar.HideDrawerIcon();
        navigationBar.setTitle(getString(R.string.LearningLibrary_recipe_Ingredients_LBL));
        navigationBar.mGnbTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        navigationBar.mLeftAction.setOnClickListener(this::onCancelClicked);
        navigationBar.mRightButton.setOnClickListener(this::onSaveClicked);
    }

    private void onCancelClicked(View view) {
        // The keyboard is hidden only when some view in the window has focus, because the window
        // token comes from that view.
        View focusedView = getActivity().getWindow().getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
        Navigation.findNavController(activity, R.id.recipe_nav_host_fragment)
                .navigate(R.id.action_RecipeIngredientsFragment_to_CreateRecipeFragment);
    }

    private void onSaveClicked(View view) {
        // The else branch resets the label because finishEditing may have set it to DONE. For
        // example, a first press with the container hidden shows it, and a second press, with it
        // now visible, hides the keyboard and saves.
        if (addDeleteRowContainer.getVisibility() == View.VISIBLE) {
            View focusedView = getActivity().getWindow().getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
            saveIngredients();
        } else {
            navigationBar.mRightButton.setText(getString(R.string.LBL_SAVE));
            addDeleteRowContainer.setVisibility(View.VISIBLE);
            ingredientsAdapter.GetUIDataAndUpdateToAdapter(false);
        }
    }

    private void saveIngredients() {
        IWDObjectList ingredientData = new WDObjectList();
        // The rows' text is read back into the adapter's items first, so the rows scrolled out of
        // view are saved too.
        ingredientsAdapter.GetUIDataAndUpdateToAdapter(false);
        for (int i = 0; i < ingredientsAdapter.getItemCount(); i++) {
            // Items of any other type are skipped.
            if (ingredientsAdapter.getItem(i) instanceof RecipeIngredientsEntryModel) {
                RecipeIngredientsEntryModel row = (RecipeIngredientsEntryModel) ingredientsAdapter.getItem(i);
                String name = row.Name;
                String quantity = row.Quantity;
                String unit = row.Unit;
                // TextUtils.isEmpty treats null and "" alike, so a row with no name is dropped
                // even if it has a quantity or unit. Given rows (Flour, 2, cups) and ("", 1, tsp),
                // the list holds only Flour.
                if (!TextUtils.isEmpty(name)) {
                    // A new model is filled with the three fields; the adapter's own object is not
                    // added.
                    RecipeIngredientsEntryModel recipeIngredientsEntryModel = new RecipeIngredientsEntryModel();
                    recipeIngredientsEntryModel.Name = name;
                    recipeIngredientsEntryModel.Quantity = quantity;
                    recipeIngredientsEntryModel.Unit = unit;
                    ingredientData.AddItem(recipeIngredientsEntryModel);
                }
            }
        }
        // Sent even when no row has a name, in which case the list is empty.
        controller.OnSaveIngredientsButtonClicked(ingredientData);
    }
}
