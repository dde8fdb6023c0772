/*
 * Shows a list of RecipeFilterTypeDTO rows, each with a checkbox that is toggled by tapping the
 * row; every tap is reported to the controller with this list's id and the row position. The
 * mealPlanner flag picks one of two row layouts, and only outside meal planner mode does selection
 * also paint the row's background and swap the checkbox drawable between a checkmark and an add
 * icon. Binding draws the selection from each DTO's IsSelected, while a tap changes the views
 * directly and passes the change to the controller.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.RecipeListController;
import com.selritra.mobile.diabetes.sync.dtos.RecipeFilterTypeDTO;
import com.selritra.platform.android.R;

public class RecipeFilterTypesListAdapter extends RecyclerView.Adapter<RecipeFilterTypesListAdapter.MyViewHolder> {
    private Context context;
    private IWDObjectList items;
    private RecipeListController controller;
    /**
     * Passed back with each tap so the controller can tell which list the tap came from.
     */
    private int listId;
    private boolean isMealPlanner;

    /**
     * The list may be null; getItemCount then reports no rows.
     */
    public RecipeFilterTypesListAdapter(Context c, boolean mealPlanner, IWDObjectList i, RecipeListController r, int lId) {
        context = c;
        items = i;
        controller = r;
        listId = lId;
        isMealPlanner = mealPlanner;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout parentLayout;
        public TextView mRecipeFilterTypeName;
        public CheckBox selectedFilterTypeCheckBox;
        public View viewSeparator;

        public MyViewHolder(View view) {
            super(view);
            parentLayout = view.findViewById(R.id.food_list_layout);
            mRecipeFilterTypeName = view.findViewById(R.id.food_name_text_view);
            selectedFilterTypeCheckBox = view.findViewById(R.id.food_item_selected_checkbox);
            viewSeparator = view.findViewById(R.id.view_separator);
            //Make checkbox visible always
            selectedFilterTypeCheckBox.setVisibility(View.VISIBLE);
            // With the checkbox neither clickable nor focusable, taps on it are not handled by the
            // checkbox, and only the row's listener toggles the selection.
            selectedFilterTypeCheckBox.setClickable(false);
            selectedFilterTypeCheckBox.setFocusable(false);
        }


    }

    @NonNull
    @Override
    public RecipeFilterTypesListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Meal planner mode uses its own row layout; the bind and click code handle it further by
        // skipping the highlight and the drawable swap.
        if(isMealPlanner) return new RecipeFilterTypesListAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.calorie_mama_photo_activity_food_list_iten_view_mealplanner, parent, false));
        else return new RecipeFilterTypesListAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.calorie_mama_photo_activity_food_list_iten_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeFilterTypesListAdapter.MyViewHolder holder, final int position) {
        // The first row hides its separator but keeps its space (INVISIBLE, not GONE); every other
        // row shows it.
        if(position == 0) {
            holder.viewSeparator.setVisibility(View.INVISIBLE);
        } else {
            holder.viewSeparator.setVisibility(View.VISIBLE);
        }
        // Every item is cast to RecipeFilterTypeDTO, so the list must hold only that type.
        final RecipeFilterTypeDTO dto = (RecipeFilterTypeDTO)items.GetItem(position);

        holder.mRecipeFilterTypeName.setText(dto.DisplayName);
        if(dto.IsSelected) {
            // In meal planner mode a selected row only gets its check, while an unselected row is
            // still painted white.
            if(!isMealPlanner) {
                holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.global_list_item_selected_background_color));
                holder.mRecipeFilterTypeName.setBackgroundColor(context.getResources().getColor(R.color.global_list_item_selected_background_color));
                holder.selectedFilterTypeCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.checkmark_row));
            }
            holder.selectedFilterTypeCheckBox.setChecked(true);
        } else {
            holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.mRecipeFilterTypeName.setBackgroundColor(context.getResources().getColor(R.color.white));
            if(!isMealPlanner)
                holder.selectedFilterTypeCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.row_add_icon));
            holder.selectedFilterTypeCheckBox.setChecked(false);
        }

        //call back for each of the main item view
        holder.parentLayout.setOnClickListener(view -> onItemClicked(holder, position, view));
    }

    /**
     * Toggles according to the checkbox's current state rather than the DTO, then tells the
     * controller; the DTO's IsSelected is not changed here.
     */
    private void onItemClicked(RecipeFilterTypesListAdapter.MyViewHolder h, int p, View v)
    {
        if (!h.selectedFilterTypeCheckBox.isChecked() ){
            h.selectedFilterTypeCheckBox.setChecked(true);
            if(!isMealPlanner) {
                h.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.global_list_item_selected_background_color));
                h.mRecipeFilterTypeName.setBackgroundColor(context.getResources().getColor(R.color.global_list_item_selected_background_color));
                h.selectedFilterTypeCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.checkmark_row));
            }

        } else {
            h.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            h.mRecipeFilterTypeName.setBackgroundColor(context.getResources().getColor(R.color.white));
            h.selectedFilterTypeCheckBox.setChecked(false);
            if(!isMealPlanner)h.selectedFilterTypeCheckBox.setButtonDrawable(context.getResources().getDrawable(R.drawable.row_add_icon));
        }
        // Sent on every tap, whether it selected or cleared the row.
        controller.OnFilterItemClick(this.listId,p);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.Count() : 0;
    }
}
