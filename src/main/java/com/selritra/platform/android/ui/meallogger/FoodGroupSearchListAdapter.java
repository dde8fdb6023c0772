/*
 * Shows the food names of one food group as a list with a footer, and forwards taps to the food
 * search controller. UpdateDataSetChange supplies the name list, which getListCount reads
 * directly, so a list must be set before the rows are counted. A tap on a name passes that name to
 * the controller, and a tap on the footer starts adding a custom food.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.FoodSearchController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;

/**
 * This Adapter is used to display list of food items in particular group
 * from list of food groups, when a Group is selected.
 */
public class FoodGroupSearchListAdapter extends RecyclerViewHeaderFooterAdapter {

    /**
     * The {@link Context}.
     */
    private Context context;

    /**
     * mFoodList
     */
    public IStringList mFoodList;

    /**
     * FoodSearchController
     */
    FoodSearchController controller;

    /**
     * {@link FoodSearchFragment}.
     */
    FoodSearchFragment fragment;

    /**
     * Parameterized Constructor
     *
     * @param context
     * @param fragment
     * @param orientation
     * @param controller
     */
    public FoodGroupSearchListAdapter(Context context, FoodSearchFragment fragment, int orientation, FoodSearchController controller) {
        super(orientation);
        this.context = context;
        this.fragment = fragment;
        this.controller = controller;
    }

    /**
     * Updates the data set in adapter
     *
     * @param foodList
     */
    public void UpdateDataSetChange(IStringList foodList) {
        // Replaces the whole list and rebinds every row.
        mFoodList = foodList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getListCount() {
        // The row count comes straight from the current list.
        return mFoodList.Count();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // View type 0 inflates a food name row and type 2 inflates the footer layout.
        switch (i) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.food_list_item_view, viewGroup, false);
                holder = new FoodGroupSearchViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.food_search_list_footer, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            default:
                holder = new FoodGroupSearchViewHolder(null);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Name rows get their text and a click listener; any other holder is cast to the footer
        // holder.
        if (holder instanceof FoodGroupSearchViewHolder) {
            FoodGroupSearchViewHolder foodGroupSearchViewHolder = (FoodGroupSearchViewHolder) holder;
            // The name shown is the list entry at this row's position.
            foodGroupSearchViewHolder.foodName.setText(mFoodList.GetItem(position));
            //Custom Food Item onclick listener
            foodGroupSearchViewHolder.foodName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the name again when clicked, at the position captured during binding,
                    // so it comes from whatever list is current at that time.
                    controller.getFoodFromGroup(mFoodList.GetItem(position));
                }
            });
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            //grid footer view onclick listener
            footerViewHolder.footerRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer leads to custom food entry instead of picking a food from the
                    // group.
                    controller.OnAddCustomFoodClick();
                }
            });
        }
    }

    public class FoodGroupSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView foodName;

        public FoodGroupSearchViewHolder(View itemView) {
            super(itemView);
            // The name text view is looked up once per holder and rebound for each row.
            foodName = (TextView) itemView.findViewById(R.id.food_name_text_view);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout footerRelativeLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.footerview_relativelayout);
        }
    }


    @Override
    public long getItemId(int position) {
        // Each row's id is its position, so ids follow the row's place rather than the food name.
        return position;
    }


}
