/*
 * Shows grocery categories as a vertical list in which each row holds a header and its own nested
 * RecyclerView of ingredients. updateGroceryList swaps in a new category list and redraws every
 * row; until it is called, the list is empty. Each bind builds a fresh GroceryItemAdapter for its
 * category and passes the row position as the group index, so item edits reach the
 * MealPlanGroceryController tagged with their category.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.MealPlanGroceryController;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanGroceryIngredientCategoryViewModel;
import com.selritra.platform.android.R;

public class GroceryListAdapter extends RecyclerView.Adapter<GroceryListAdapter.GroceryListViewHolder> {
    private Context context;
    private MealPlanGroceryController controller;
    private IWDObjectList groupList;


    public GroceryListAdapter(Context context, MealPlanGroceryController controller) {
        this.context = context;
        this.controller = controller;
    }


    /**
     * Replaces the whole list and refreshes every row; passing null empties it, because
     * getItemCount then returns zero.
     */
    public void updateGroceryList(IWDObjectList groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GroceryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroceryListViewHolder(LayoutInflater.from(context).inflate(R.layout.mealplanner_grocery_list_header_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GroceryListViewHolder holder, int position) {
        MealPlanGroceryIngredientCategoryViewModel model = (MealPlanGroceryIngredientCategoryViewModel) groupList.GetItem(position);
        // A new inner adapter and layout manager are created on every bind, so a recycled row
        // never keeps a previous category's ingredients.
        GroceryItemAdapter itemAdapter = new GroceryItemAdapter(context, controller, model.IngredientList, position);
        holder.itemRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        holder.itemRecyclerView.setAdapter(itemAdapter);
        holder.headerText.setText(model.CategoryName);

    }

    @Override
    public int getItemCount() {
        if (groupList != null) {
            return groupList.Count();
        }
        return 0;
    }

    class GroceryListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView itemRecyclerView;
        TextView headerText;

        public GroceryListViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRecyclerView = itemView.findViewById(R.id.grocery_item_recycler_view);
            headerText = itemView.findViewById(R.id.hearder_textview);
        }
    }


}
