/*
 * Binds a list of TitrationHistoryModel items to rows of a vertical timeline. Each row shows a
 * date, title and description beside a dot, with a connecting line image that is hidden on the
 * last row. The list changes only through UpdateDataSet, which rebinds every row. Each ViewHolder
 * records the margins its layout was inflated with. onBindViewHolder resets the holder to those
 * margins before applying the extra spacing given only at position 0.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.TitrationHistoryModel;
import com.selritra.platform.android.R;

public class BasalTitrationHistoryRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private IWDObjectList dataSet;

    public BasalTitrationHistoryRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored by reference. Changes made to it later are announced to the RecyclerView
     * only by another UpdateDataSet call.
     */
    public void UpdateDataSet(IWDObjectList itemList) {
        this.dataSet = itemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.titration_insulin_dose_history_recycler_content, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // The item must be a TitrationHistoryModel. Only position Count minus 1 hides the line, so
        // with three items rows 0 and 1 show it and row 2 does not.
        TitrationHistoryModel itemViewModel = (TitrationHistoryModel)dataSet.GetItem(position);
        if(position == dataSet.Count() - 1) {
            viewHolder.lineImage.setVisibility(View.GONE);
        } else {
            viewHolder.lineImage.setVisibility(View.VISIBLE);
        }

        viewHolder.dateView.setText(itemViewModel.date);
        viewHolder.descriptionView.setText(itemViewModel.firstDescription);
        viewHolder.titleView.setText(itemViewModel.title);

        // Restore the layout's margins, since a recycled holder may carry the first row's margins.
        ViewGroup.MarginLayoutParams dotParams = (ViewGroup.MarginLayoutParams) viewHolder.dotImage.getLayoutParams();
        dotParams.topMargin = viewHolder.dotTopMargin;
        ViewGroup.MarginLayoutParams descriptionParams = (ViewGroup.MarginLayoutParams) viewHolder.descriptionView.getLayoutParams();
        descriptionParams.topMargin = viewHolder.descriptionTopMargin;
        descriptionParams.bottomMargin = viewHolder.descriptionBottomMargin;

        // Only the first row gets a 26 pixel dot top margin. If that row's description is empty,
        // the description also takes a top margin of 26 and a bottom margin of 0.
        if (position == 0) {
            // Adjust the top margin of the first item
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.dotImage.getLayoutParams();
            marginLayoutParams.setMargins(marginLayoutParams.leftMargin, 26,
                    marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
            if (TextUtils.isEmpty(itemViewModel.firstDescription)) {
                ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) viewHolder.descriptionView.getLayoutParams();
                marginLayoutParams2.setMargins(marginLayoutParams2.leftMargin, marginLayoutParams.topMargin,
                        marginLayoutParams2.rightMargin, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until UpdateDataSet supplies a list, so an empty timeline is drawn before the
        // controller responds.
        return dataSet != null ? dataSet.Count() : 0;
    }

    /**
     * Each holder keeps its row's views plus the default margins that binding restores.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dateView;
        private TextView descriptionView;
        private TextView titleView;
        private ImageView lineImage;
        private ImageView dotImage;
        private int dotTopMargin;
        private int descriptionTopMargin;
        private int descriptionBottomMargin;

        /**
         * Margins are read right after inflation, before any bind changes them. They serve as the
         * defaults that onBindViewHolder restores on every bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.titration_history_date);
            descriptionView = itemView.findViewById(R.id.titration_dose_info);
            titleView = itemView.findViewById(R.id.titration_history_dose);
            lineImage = itemView.findViewById(R.id.titration_history_line);
            dotImage = itemView.findViewById(R.id.titration_dot);
            dotTopMargin = ((ViewGroup.MarginLayoutParams) dotImage.getLayoutParams()).topMargin;
            ViewGroup.MarginLayoutParams descriptionParams = (ViewGroup.MarginLayoutParams) descriptionView.getLayoutParams();
            descriptionTopMargin = descriptionParams.topMargin;
            descriptionBottomMargin = descriptionParams.bottomMargin;
        }
    }
}
