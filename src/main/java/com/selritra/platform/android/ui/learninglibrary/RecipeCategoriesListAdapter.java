/*
 * Lists recipe filter categories in a RecyclerView, each row showing the category name above a
 * nested vertical list of its filter types. A new RecipeFilterTypesListAdapter is built for each
 * bound row and given the category's filter types, the shared RecipeListController and the row
 * position. inMealPlanner chooses the row layout and whether the nested lists get dividers.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.RecipeListController;
import com.selritra.mobile.diabetes.sync.dtos.RecipeFilterCategoryLookUpDTO;
import com.selritra.platform.android.R;

/**
 * RecipeCategoriesListAdapter - Adapter means, To Display Recipe Category List Object data to Recycler View.
 */

public class RecipeCategoriesListAdapter extends RecyclerView.Adapter<RecipeCategoriesListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds only the nested adapter from the most recent bind; each bind overwrites it.
     */
    private RecipeFilterTypesListAdapter recipeFilterTypesListAdapter;
    /**
     * May be null, in which case the list shows no rows.
     */
    private IWDObjectList categories;
    private RecipeListController recipeListController;
    private boolean inMealPlanner;

    //Constructor
    public RecipeCategoriesListAdapter(Context context, boolean inmealPlanner, IWDObjectList categories, RecipeListController recipeListController) {
        this.context = context;
        this.categories = categories;
        this.recipeListController = recipeListController;
        inMealPlanner = inmealPlanner;
    }

    @NonNull
    @Override
    public RecipeCategoriesListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The flag set at construction picks one of two row layouts for every holder.
        if (inMealPlanner)
            return new RecipeCategoriesListAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.recipe_filter_category_list_item_view_mealplanner, parent, false));
        else
            return new RecipeCategoriesListAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.recipe_filter_category_list_item_view, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The list must hold only RecipeFilterCategoryLookUpDTO items, or this cast fails.
        final RecipeFilterCategoryLookUpDTO recipeFilterCategoryLookUpDTO = (RecipeFilterCategoryLookUpDTO) this.categories.GetItem(position);
        holder.mCategoryNameText.setText(recipeFilterCategoryLookUpDTO.FilterCategoryName);
        // A fresh layout manager and nested adapter are set on every bind because recycled holders
        // are reused for other categories.
        holder.mCategoryTypeList.setLayoutManager(new LinearLayoutManager(this.context));
        // The row position is passed so the nested adapter knows which category its filter types
        // belong to.
        this.recipeFilterTypesListAdapter = new RecipeFilterTypesListAdapter(this.context, inMealPlanner, recipeFilterCategoryLookUpDTO.FilterTypeList, this.recipeListController, position);
        holder.mCategoryTypeList.setAdapter(this.recipeFilterTypesListAdapter);
        // The count check keeps a recycled holder from stacking another divider on each rebind;
        // the meal planner layout gets none.
        if (!inMealPlanner && holder.mCategoryTypeList.getItemDecorationCount() == 0) {
            DividerItemDecoration dataBudDviderItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
            Drawable dataBudayDviderDrawable = ContextCompat.getDrawable(context, R.drawable.divider_for_recyclerview);
            dataBudDviderItemDecoration.setDrawable(dataBudayDviderDrawable);
            holder.mCategoryTypeList.addItemDecoration(dataBudDviderItemDecoration);
        }
    }

    @Override
    public int getItemCount() {
        return this.categories != null ? this.categories.Count() : 0;
    }

    /**
     * Caches the category name text and the nested filter type list so binding skips repeated view
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mCategoryNameText;
        public RecyclerView mCategoryTypeList;


        public MyViewHolder(View view) {
            super(view);
            this.mCategoryNameText = (TextView) view.findViewById(R.id.category_name_text);
            this.mCategoryTypeList = (RecyclerView) view.findViewById(R.id.category_names_list);
        }
    }
}
