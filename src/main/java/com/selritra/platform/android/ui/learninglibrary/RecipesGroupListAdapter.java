/*
 * Renders a vertical list of recipe groups. Each row holds an optional title header and a nested
 * two-column grid of that group's recipes, backed by RecipesDetailsListAdapter. The activity
 * pushes new data through UpdateData, which replaces the whole list and the expanded flag and
 * rebinds every row. The expanded flag is passed on to each nested adapter, and See all taps
 * report the row position to the shared controller.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.RecipeListController;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.RecipeGroupModel;
import com.selritra.platform.android.R;

public class RecipesGroupListAdapter extends RecyclerView.Adapter<RecipesGroupListAdapter.RecipesGroupListViewHolder> {
    private IWDObjectList groupList;
    private Context context;
    private RecipeListController recipeListController;
    private boolean expanded;
    int mealPlannerId;
    public RecipesGroupListAdapter(Context context, IWDObjectList groupList, RecipeListController recipeListController, int mealPlannerId) {
        this.context = context;
        this.groupList = groupList;
        this.recipeListController = recipeListController;
        this.mealPlannerId = mealPlannerId;
    }

    public void UpdateData(IWDObjectList groupList, boolean expanded) {
        this.groupList = groupList;
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecipesGroupListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflator = LayoutInflater.from(this.context).inflate(R.layout.recipes_group_list_row_item, parent, false);
        return new RecipesGroupListViewHolder(inflator);
    }

    @Override
    public void onBindViewHolder(@NonNull RecipesGroupListViewHolder holder, int position) {
        RecipeGroupModel recipeGroup = (RecipeGroupModel) groupList.GetItem(position);
        // The title header shows only when this group has at most two recipes and the list has at
        // least two groups. For example, with three groups a group of two recipes shows its title,
        // a group of five does not, and a single group never does.
        if (recipeGroup.recipeLearningLibraryDtoList.Count() <= 2) {
            if (groupList.Count() < 2) {
                holder.headerLayout.setVisibility(View.GONE);
            } else {
                holder.groupTypeText.setText(recipeGroup.title);
                holder.headerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }
        // The listener captures the position at bind time; notifyDataSetChanged in UpdateData
        // rebinds every row, so the captured position is refreshed.
        holder.seeAllText.setOnClickListener(v -> onSeeAllClick(position, v));
        // Each bind creates a fresh grid layout manager and nested adapter for the row's recipes,
        // passing along the group position, meal planner id and expanded flag.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.context, 2);
        holder.recipeListView.setLayoutManager(gridLayoutManager);
        RecipesDetailsListAdapter recipeListAdapter = new RecipesDetailsListAdapter(this.context,
                recipeGroup.recipeLearningLibraryDtoList,recipeListController,
                position, mealPlannerId,expanded);
        holder.recipeListView.setAdapter(recipeListAdapter);
    }

    private void onSeeAllClick(int position, View v) {
        recipeListController.OnSeeAllButtonClick(position);
    }

    @Override
    public int getItemCount() {
        // The list is null until the first UpdateData, which gives an empty list.
        return groupList != null ? groupList.Count() : 0;
    }
    class RecipesGroupListViewHolder extends RecyclerView.ViewHolder {
        TextView groupTypeText;
        RecyclerView recipeListView;
        TextView seeAllText;
        RelativeLayout headerLayout;

        RecipesGroupListViewHolder(View convertView) {
            super(convertView);
            this.groupTypeText = convertView.findViewById(R.id.group_type_text);
            this.recipeListView = convertView.findViewById(R.id.recipe_list_item);
            this.seeAllText = convertView.findViewById(R.id.see_all_text);
            this.headerLayout = convertView.findViewById(R.id.recipe_list_header_layout);
            // Added once per holder in its constructor, so rebinding a recycled row does not stack
            // extra spacing.
            this.recipeListView.addItemDecoration(new SpacesItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.elog_recheck_textview_padding)));
        }
    }
}
