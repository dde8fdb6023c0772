/*
 * Shows the active recipe filter names as RecyclerView rows, each a single TextView. When a touch
 * is released over the text view's right-hand drawable area, the shared RecipeListController is
 * told to remove the filter at that row's position. UpdateData swaps in a new list and redraws;
 * the adapter removes nothing itself.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.RecipeListController;
import com.selritra.platform.android.R;

public class RecipesFilterListAdapter extends RecyclerView.Adapter<RecipesFilterListAdapter.MyViewHolder> {

    Context context;
    IStringList filterItems;
    RecipeListController controller;

    public RecipesFilterListAdapter(Context context, IStringList filterItems, RecipeListController controller) {

        this.context = context;
        this.filterItems = filterItems;
        this.controller = controller;
    }

    public void UpdateData(IStringList filterItems) {

        this.filterItems= filterItems;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new MyViewHolder(
                LayoutInflater.from(context).inflate(R.layout.recipe_filter_list_row_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.mFilterNameText.setText(filterItems.GetItem(position));

        // A touch listener is used because only the touch event carries the x position needed to
        // detect the right-hand drawable.
        holder.mFilterNameText.setOnTouchListener((v, event) -> onFilterTouched(holder, position, v, event));
    }

    private boolean onFilterTouched(MyViewHolder holder, int position, View v, MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_UP) {
            // The right drawable region starts at the view width minus the total right padding,
            // which covers the drawable and its padding. For example, with width 300 and total
            // right padding 48, a release at x of 252 or more removes the filter.
            if(event.getX() >= (holder.mFilterNameText.getWidth() - holder.mFilterNameText.getTotalPaddingRight())) {
                //touch released on the right-hand drawable
                controller.OnFilterItemRemove(position);
            }
        }

        // Returns true for every event, so all touches are consumed and the text view's own click
        // or touch handling never runs.
        return true;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return filterItems != null ? filterItems.Count() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mFilterNameText;

        public MyViewHolder(View view) {
            super(view);

            mFilterNameText = view.findViewById(R.id.filter_recipe_item_text);
        }
    }
}
