/*
 * Binds the search results in mFoodList, an IWDObjectList the fragment replaces through
 * UpdateDataSetChange. getListCount gives the number of food rows, which is zero while no list is
 * set. View type 2 gets the footer layout and any other type gets a food row. Food rows show the
 * name with the brand in brackets and report clicks by position to the fragment, while the
 * footer's click goes to the controller.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.FoodSearchController;
import com.selritra.mobile.diabetes.sync.dtos.FoodSearchResultFoodDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;

/**
 * Shows the foods a search found, one row each, and a footer that starts a custom food entry.
 * A row click goes to the fragment with the row's position in mFoodList.
 */
public class FoodSearchListAdapter extends RecyclerViewHeaderFooterAdapter {
    private Context context;
    public IWDObjectList mFoodList;
    FoodSearchController controller;
    FoodSearchFragment fragment;

    public FoodSearchListAdapter(Context context, FoodSearchFragment fragment, int orientation, FoodSearchController controller) {
        super(orientation);
        this.context = context;
        this.fragment = fragment;
        this.controller = controller;
    }

    public void UpdateDataSetChange(IWDObjectList foodList) {
        mFoodList = foodList;
        // Redraws every row, since the whole list object is swapped rather than edited.
        this.notifyDataSetChanged();
    }

    @Override
    public int getListCount() {
        // A null list counts as zero, so the adapter can be attached before any list is set.
        return mFoodList == null ? 0 : mFoodList.Count();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            return new FooterViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.food_search_list_footer, viewGroup, false));
        }
        return new FoodViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.food_list_item_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FoodViewHolder) {
            FoodSearchResultFoodDTO food = (FoodSearchResultFoodDTO) mFoodList.GetItem(position);
            TextView foodName = ((FoodViewHolder) holder).foodName;
            // The brand is added only when present: food "Oatmeal" with brand "Farm" shows
            // "Oatmeal (Farm)", and with a null or empty brand just "Oatmeal".
            foodName.setText(food.brand_name == null || food.brand_name.isEmpty()
                    ? food.food_name : food.food_name + " (" + food.brand_name + ")");
            // The position bound here is the same index into mFoodList that the fragment receives.
            foodName.setOnClickListener(v -> fragment.onListItemClick(position));
        } else {
            ((FooterViewHolder) holder).footerRelativeLayout.setOnClickListener(v -> controller.OnAddCustomFoodClick());
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is replaced.
        return position;
    }

    public class FoodViewHolder extends RecyclerView.ViewHolder {
        public TextView foodName;

        public FoodViewHolder(View itemView) {
            super(itemView);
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
}
