/*
 * Adapts a list of FaqLookUpDTO entries to RecyclerView rows that show each question text. On a
 * row tap it logs an analytics event and passes the row's adapter position to the
 * FAQListController. The list is set through UpdateDataSet, which replaces the whole data set and
 * redraws. Until then the adapter reports no rows.
 */
package com.selritra.platform.android.ui.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.FAQListController;
import com.selritra.mobile.diabetes.sync.dtos.FaqLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;
import com.selritra.platform.android.util.PreferenceUtils;

public class FAQListAdapter extends RecyclerViewDefaultAdapter {
    /**
     * FaqLookUpDTO entries read by position; null until UpdateDataSet is first called.
     */
    private IWDObjectList items;
    private LayoutInflater inflater;
    private Context context;
    private FAQListController controller;

    public FAQListAdapter(Context context, FAQListController controller) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.controller = controller;
    }

    public void UpdateDataSet(IWDObjectList faqList) {
        this.items = faqList;
        // The whole list is redrawn rather than signalling per-item changes, since the new list
        // may differ in any way.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.global_listitem_v3, parent, false);
        return new FAQListAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        FaqLookUpDTO dto = (FaqLookUpDTO) items.GetItem(position);

        // getDimension returns pixels as a float and the cast truncates, so 22.7 becomes 22.
        int defaultPadding = (int) context.getResources().getDimension(R.dimen.global_default_padding_22px);
        // No start padding, and the same padding on the top, end and bottom.
        itemViewHolder.listItemLabel.setPadding(0, defaultPadding, defaultPadding, defaultPadding);
        itemViewHolder.listItemLabel.setText(dto.Question);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they do not stay attached to an item when the data
        // changes.
        return position;
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list arrives, so the adapter can be attached before the controller
        // loads data.
        return (items != null) ? items.Count() : 0;
    }



    private void trackItemClick(int position)
    {
        FaqLookUpDTO dto = (FaqLookUpDTO) items.GetItem(position);

        String logActionLabel = "Help" + ":FAQs";

        Bundle logParams = new Bundle();
        logParams.putString("action", "click");
        logParams.putString("label", logActionLabel);
        // The question's Category, not its text, is recorded as the item id.
        logParams.putString("item_id", String.valueOf(dto.Category));

        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(context);

        // The user property is set only when both external ids are available; the event is logged
        // either way.
        if (PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null) {
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        dsmAnalyticsUtils.logEvent("Help_FAQs_View", logParams);
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView listItemLabel;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is logged before the controller handles the tap.
                    trackItemClick(getAdapterPosition());
                    controller.OnFAQListItemClick(getAdapterPosition());

                }
            });
            listItemLabel = (TextView) itemView.findViewById(R.id.global_textview_for_listitem);
        }
    }


}
