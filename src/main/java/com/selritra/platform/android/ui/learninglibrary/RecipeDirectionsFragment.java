/*
 * A screen for editing a recipe's directions: it hosts the list adapter in directions mode, fills
 * it from the activity-shared view model's directionsData, and adds add/delete controls and a
 * header with Cancel and Save. The header's right button has two roles, chosen by whether the
 * add/delete row is visible: while it is visible the button saves, and while it is hidden the
 * screen is in delete mode and the button reads Done and returns to normal mode. Saving copies the
 * rows' text back into the adapter, drops blank directions, renumbers the rest and hands them to
 * the controller. Cancel and the back button both navigate to the create-recipe screen without
 * saving.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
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
import com.selritra.mobile.diabetes.viewmodel.DirectionsEntryModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;

public class RecipeDirectionsFragment extends Fragment {

    private RecyclerView entriesList;
    private RecipeDirectionIngredientsListAdapter entriesAdapter;
    private FragmentActivity activity;
    private CreateRecipeViewModel viewModel;
    private CreateRecipeController controller;
    private NavigationBar header;
    private LinearLayout addDeleteRow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The controller is looked up by name on the application object and cast to its class.
        controller = (CreateRecipeController) ((DsmApplication) getActivity().getApplication()).getController("CreateRecipeController");
        // Taking the view model from the activity lets it be shared with the other fragments of
        // the same activity.
        viewModel = new ViewModelProvider(activity).get(CreateRecipeViewModel.class);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_recipe_directions, container, false);
        initViews(fragmentView);
        return fragmentView;
    }


    private void initViews(View fragmentView) {
        setupHeader(fragmentView);
        entriesList = fragmentView.findViewById(R.id.list_view_for_items_entry);
        // 1: directions entry type
        entriesAdapter = new RecipeDirectionIngredientsListAdapter(1);
        entriesList.setAdapter(entriesAdapter);
        entriesList.setLayoutManager(new LinearLayoutManager(activity));
        // The view lifecycle is used as lifecycle owner, so this observer is removed along with
        // this fragment's view.
        viewModel.directionsData.observe(getViewLifecycleOwner(), entriesAdapter::replaceItems);
        addDeleteRow = fragmentView.findViewById(R.id.add_delete_row_container);
        ImageView addIcon = fragmentView.findViewById(R.id.add_row_icon);
        TextView addText = fragmentView.findViewById(R.id.add_row_text);
        ImageView deleteIcon = fragmentView.findViewById(R.id.delete_row_icon);
        TextView deleteText = fragmentView.findViewById(R.id.delete_row_text);

        addIcon.setOnClickListener(this::onAddIconClicked);
        addText.setOnClickListener(this::onAddTextClicked);
        deleteIcon.setOnClickListener(this::onDeleteIconClicked);
        deleteText.setOnClickListener(this::onDeleteTextClicked);
        // Called last, once the adapter is set and is already observing directionsData.
        controller.DirectionsViewLoaded();

    }

    /**
     * The add icon and the add text do the same thing: append a blank direction.
     */
    private void onAddIconClicked(View view) {
        entriesAdapter.Insert();
    }

    private void onAddTextClicked(View view) {
        entriesAdapter.Insert();
    }

    private void onDeleteIconClicked(View view) {
        enterDeleteMode();
    }

    private void onDeleteTextClicked(View view) {
        enterDeleteMode();
    }

    /**
     * Hiding the add/delete row is also what onSaveClicked checks to tell delete mode from normal
     * mode.
     */
    private void enterDeleteMode() {
        addDeleteRow.setVisibility(View.GONE);
        // Text is read back before the rows are redrawn for delete mode; rebinding sets each field
        // from its stored entry, so unread typing would otherwise be lost.
        entriesAdapter.GetUIDataAndUpdateToAdapter(true);
        header.mRightButton.setText(getString(R.string.global_label_DONE));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Back goes to the create-recipe screen the same way Cancel does, with nothing saved.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                Navigation.findNavController(activity, R.id.recipe_nav_host_fragment).navigate(R.id.action_RecipeDireFragment_to_CreateRecipeFragment);
            }
        };
        // Tied to the view lifecycle, so the callback is removed when this fragment's view is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), callback);
    }


    private void setupHeader(View view) {
        header = view.findViewById(R.id.global_app_header);
        header.attachToController();
        header.HideBadgeCount();
        header.HideDrawerIcon();
        // The title is centred, Cancel is on the left and Save on the right; enterDeleteMode and
        // onSaveClicked swap the right label between Save and Done.
        header.mGnbTitle.setGravity(Gravity.CENTER);
        header.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        header.mRightButton.setText(getString(R.string.LBL_SAVE));
        header.setTitle(getString(R.string.LearningLibrary_recipe_Directions_LBL));
        header.mLeftAction.setOnClickListener(this::onCancelClicked);
        header.mRightButton.setOnClickListener(this::onSaveClicked);
    }

    private void onCancelClicked(View view) {
        // The keyboard is hidden only when a view in the window has focus, since its window token
        // is needed.
        View v = getActivity().getWindow().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        Navigation.findNavController(activity, R.id.recipe_nav_host_fragment).navigate(R.id.action_RecipeDireFragment_to_CreateRecipeFragment);
    }

    private void onSaveClicked(View view) {
        // A visible add/delete row means normal mode, where the button saves.
        if (addDeleteRow.getVisibility() == View.VISIBLE) {
            View v = getActivity().getWindow().getCurrentFocus();
            if (v != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            saveDirections();
        } else {
            // In delete mode the button acts as Done: the Save label and add/delete row come back,
            // and reading the rows with false re-enables the inputs.
            header.mRightButton.setText(getString(R.string.LBL_SAVE));
            addDeleteRow.setVisibility(View.VISIBLE);
            entriesAdapter.GetUIDataAndUpdateToAdapter(false);
        }
    }

    private void saveDirections() {
        IWDObjectList itemList = new WDObjectList();
        int id = 1;
        // The rows' text is read back into the adapter's items first, so the rows scrolled out of
        // view are saved too.
        entriesAdapter.GetUIDataAndUpdateToAdapter(false);
        // Works from the adapter's entries, which the line above has just updated, not from the
        // row views.
        for (int sl = 0; sl < entriesAdapter.getItemCount(); sl++) {
            if (entriesAdapter.getItem(sl) instanceof DirectionsEntryModel) {
                String description = ((DirectionsEntryModel) entriesAdapter.getItem(sl)).Description;
                // Blank directions are dropped and the rest are numbered again, e.g. descriptions
                // "a", "", "b" are saved as Ids 1 and 2.
                if (!TextUtils.isEmpty(description)) {
                    DirectionsEntryModel direction = new DirectionsEntryModel();
                    direction.Id = String.valueOf(id);
                    direction.Description = description;
                    itemList.AddItem(direction);
                    id++;
                }
            }
        }
        controller.OnSaveDirectionsButtonClicked(itemList);
    }
}
