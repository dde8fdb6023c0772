/*
 * Lists recent food items with an empty-list message, taking both the list and the click target
 * from one of two controllers registered in the application. AddMealController is preferred;
 * MealPlanFoodSearchController is used only when the first lookup returns null. The controllers
 * are looked up in onViewCreated before the views are built, because initViews reads their
 * mFoodItemList. updateList always stores the new list, but changes the views and the adapter only
 * while the fragment is visible.
 */
package com.selritra.platform.android.ui.meallogger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.AddMealController;
import com.selritra.mobile.diabetes.controllers.MealPlanFoodSearchController;
import com.selritra.platform.android.R;

public class RecentMealFragment extends Fragment {
    private RecyclerView recyclerView;
    private AddMealController addMealController;
    private MealPlanFoodSearchController mealPlanFoodSearchController;
    private DsmApplication dsmApplication;
    private RecentMealFragmentAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private IWDObjectList foodItemList;
    private TextView noMealMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_recent_meal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned first because initControllers reads it.
        dsmApplication = (DsmApplication) getActivity().getApplication();
        initControllers();
        initViews(view);
    }

    private void initControllers() {
        // Both lookups are keyed by simple class name and either may return null; initViews and
        // the click listener branch on which one is non-null.
        addMealController = (AddMealController) dsmApplication.getController(AddMealController.class.getSimpleName());
        mealPlanFoodSearchController = (MealPlanFoodSearchController) dsmApplication.getController(MealPlanFoodSearchController.class.getSimpleName());
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recent_meal_recycler_view);
        noMealMessage = (TextView) view.findViewById(R.id.recent_no_meal_message);
        // Tells RecyclerView that changes to the adapter's content do not change its own size, so
        // it can skip relayout of itself on updates.
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // If neither controller is registered, foodItemList stays null: the message is shown and
        // the adapter gets a null list, which it counts as zero rows.
        if(addMealController != null) {
            foodItemList = addMealController.mFoodItemList;
        } else if (mealPlanFoodSearchController != null) {
            foodItemList = mealPlanFoodSearchController.mFoodItemList;
        }
        // the list, or while it holds no meal the message, as updateList shows them
        boolean none = foodItemList == null || foodItemList.Count() == 0;
        recyclerView.setVisibility(none ? View.GONE : View.VISIBLE);
        noMealMessage.setVisibility(none ? View.VISIBLE : View.GONE);

        adapter = new RecentMealFragmentAdapter(getActivity(), foodItemList, new ListItemClickListener() {
            @Override
            public void onListItemClick(int position) {
                // A click goes to the same controller whose list is shown above.
                // If both are registered, only addMealController receives OnRecentItemSelect.
                if(addMealController != null) {
                    addMealController.OnRecentItemSelect(position);
                } else if (mealPlanFoodSearchController != null) {
                    mealPlanFoodSearchController.OnRecentItemSelect(position);
                }
            }

            @Override
            public boolean onListItemLongClick(int position) {
                // Long presses are not handled here; returning false reports that.
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void updateList(IWDObjectList foodItemList) {
        this.foodItemList = foodItemList;
        // While not visible only the field changes, so the adapter keeps its previous data until a
        // later call made while the fragment is visible.
        if (isVisible()) {
            if (this.foodItemList != null && this.foodItemList.Count() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noMealMessage.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                noMealMessage.setVisibility(View.VISIBLE);
            }
            // UpdateDataSet replaces the adapter's list and redraws every row.
            adapter.UpdateDataSet(this.foodItemList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing happens after super.onDestroy; the null check makes a repeated call do nothing.
        if (dsmApplication == null) return;

        dsmApplication = null;
        addMealController = null;

        recyclerView = null;
        adapter = null;
        layoutManager = null;
        foodItemList = null;
    }
}
