/*
 * A RecyclerView adapter that binds each ServingListModel in an IWDObjectList to a food serving
 * row. Each row shows the serving's left label, a nutrient label chosen by application type, an
 * amount sub-label, and a check icon whose selected state follows mIsSelected. A row click reports
 * its current adapter position to the ListItemClickListener given by the owning fragment.
 * UpdateDataSet swaps in a new list and redraws. getItemCount treats a null list as empty, so no
 * rows are bound from it.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.viewmodel.meallogger.ServingListModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;

public class RecentMealFragmentAdapter extends RecyclerViewDefaultAdapter {
    /**
     * Used only to get the inflater for new rows.
     */
    private Context context;
    private ListItemClickListener itemClickListener;
    /**
     * Holds the reference it is given, so Count and GetItem read whatever that list holds when the
     * layout manager asks.
     */
    private IWDObjectList dataList;

    public RecentMealFragmentAdapter(Context context, IWDObjectList objectList, final ListItemClickListener itemClickListener) {
        this.context = context;
        this.dataList = objectList;
        this.itemClickListener = itemClickListener;
    }

    public void UpdateDataSet(IWDObjectList list) {
        // Replaces the reference, then notifyDataSetChanged rebinds every visible row with no
        // item-level diffing.
        dataList = list;
        notifyDataSetChanged();
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        /**
         * Views are found by id once per holder, so each bind writes to them without further
         * lookups.
         */
        FrameLayout imageMaskLayout;
        TextView descriptionText;
        TextView carbDescriptionText;
        TextView amountText;
        ImageView checkIcon;

        public DataObjectHolder(View itemView) {
            super(itemView);
            imageMaskLayout = (FrameLayout) itemView.findViewById(R.id.image_mask_framelayout);
            descriptionText = (TextView) itemView.findViewById(R.id.food_serving_description);
            carbDescriptionText = (TextView) itemView.findViewById(R.id.food_serving_carb_description);
            amountText = (TextView) itemView.findViewById(R.id.food_serving_amount_text_view);
            checkIcon = (ImageView) itemView.findViewById(R.id.food_serving_check_icon);
        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // create a new view
        View v = LayoutInflater.from(context)
                .inflate(R.layout.food_serving_list_item, parent, false);

        // The holder is final so the listener can read it; getAdapterPosition is read at click
        // time, which gives the row's current position even after the holder is recycled, or
        // RecyclerView.NO_POSITION while a data change is still pending layout.
        final DataObjectHolder holder = new DataObjectHolder(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onListItemClick(holder.getAdapterPosition());
            }
        });
        return holder;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DataObjectHolder dataObjectHolder = (DataObjectHolder) viewHolder;
        // Every item is cast to ServingListModel; an item of another type throws
        // ClassCastException here.
        ServingListModel servingListModel = (ServingListModel) dataList.GetItem(position);
        dataObjectHolder.descriptionText.setText(servingListModel.mServingLeftLabel);
        // The application type is read again on every bind and chooses the nutrient label below.
        int nAppType = MobilePlatformFactoryLocator.
                GetMobilePlatformFactory().GetApplicationType();
        // application types 4 and 6 show calories, 5 shows sodium, others the right label
        if (nAppType == 4 || nAppType == 6) {
            dataObjectHolder.carbDescriptionText.setText(servingListModel.mServingCaloriesLabel);
        } else if(nAppType==5) {
            dataObjectHolder.carbDescriptionText.setText(servingListModel.mServingSodiumLabel);
        } else {
            dataObjectHolder.carbDescriptionText.setText(servingListModel.mServingRightLabel);
        }
        // The amount gets a trailing comma, for example "1 cup" becomes "1 cup, "; the null and
        // empty checks further down set this text again.
        dataObjectHolder.amountText.setText(String.format("%s, ", servingListModel.mServingRightSubLabel));
        // The mask and the icon are made visible on every bind; the icon's selected state alone
        // tells selected rows from the rest.
        dataObjectHolder.imageMaskLayout.setVisibility(View.VISIBLE);
        dataObjectHolder.checkIcon.setVisibility(View.VISIBLE);
        dataObjectHolder.checkIcon.bringToFront();

        // Set on both branches so a recycled row never keeps the selected state of the item it
        // showed before.
        if (servingListModel.mIsSelected) {
            dataObjectHolder.checkIcon.setSelected(true);
        } else {
            dataObjectHolder.checkIcon.setSelected(false);
        }
        // Any "NaN" in the right label hides the nutrient text for every application type, even
        // when the calories or sodium label would be shown; otherwise the label is set again and
        // made visible, since a recycled row may still be hidden.
        if (servingListModel.mServingRightLabel.contains("NaN")) {
            dataObjectHolder.carbDescriptionText.setVisibility(View.GONE);
        } else {
            if (nAppType == 4 || nAppType == 6) {
                dataObjectHolder.carbDescriptionText.setText(servingListModel.mServingCaloriesLabel);
            } else if(nAppType==5) {
                dataObjectHolder.carbDescriptionText.setText(servingListModel.mServingSodiumLabel);
            } else {
                dataObjectHolder.carbDescriptionText.setText(servingListModel.mServingRightLabel);
            }
            dataObjectHolder.carbDescriptionText.setVisibility(View.VISIBLE);
        }
        // A null sub-label, or one containing "null", hides the amount; an empty one is shown as
        // blank with no comma; any other, for example "2 oz", is shown as "2 oz, ".
        if (servingListModel.mServingRightSubLabel != null && !servingListModel.mServingRightSubLabel.contains("null")) {
            if (!servingListModel.mServingRightSubLabel.isEmpty()) {
                dataObjectHolder.amountText.setText(String.format("%s, ", servingListModel.mServingRightSubLabel));
            } else {
                dataObjectHolder.amountText.setText(servingListModel.mServingRightSubLabel);
            }
            dataObjectHolder.amountText.setVisibility(View.VISIBLE);
        } else {
            dataObjectHolder.amountText.setVisibility(View.GONE);
        }

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called with it.
        return dataList == null ? 0 : dataList.Count();
    }

}
