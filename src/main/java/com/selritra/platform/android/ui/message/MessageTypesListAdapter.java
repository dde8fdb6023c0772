/*
 * Fills the filter list on the message list screen with one row per filter name from an
 * IStringList and marks the row whose index equals the controller's current filter index with an
 * icon. Tapping a row logs an analytics event, then reports the row's position to the
 * MessageListController. Rows appear only after updateDataSet supplies a list.
 */
package com.selritra.platform.android.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IStringList;
import com.selritra.mobile.diabetes.controllers.MessageListController;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * MessageTypesListAdapter responsible for holding and binding the data sets to the items to the RecyclerView
 */

public class MessageTypesListAdapter extends RecyclerViewDefaultAdapter {

    private IStringList items;
    private LayoutInflater inflater;
    private Context context;

    public MessageTypesListAdapter(LayoutInflater inflater, Context context, MessageListController controller) {
        this.inflater = inflater;
        this.context = context;
        listController = controller;
    }

    /**
     * Replaces the whole list and redraws every row; passing null empties the list because
     * getItemCount then returns 0.
     */
    public void updateDataSet(IStringList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private MessageListController listController;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View resourceFile = inflater.inflate(R.layout.global_listitem_v3, parent, false);

        return new GlobalDefaultItemViewHolder(resourceFile);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GlobalDefaultItemViewHolder itemHolder = (GlobalDefaultItemViewHolder) holder;
        itemHolder.titleText.setText(items.GetItem(position));

        // Arrow visibility is set in both branches, so a recycled row that once held the selected
        // filter does not keep its marker.
        if (position == listController.GetCurrentFilterIndex())
        {
            itemHolder.arrowIcon.setImageResource(R.drawable.selected_category_icon_v30);
            itemHolder.arrowIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            itemHolder.arrowIcon.setVisibility(View.GONE);
            itemHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
        }
    }

    @Override
    public int getItemCount() {
        // A list not yet supplied counts as empty instead of failing.
        return (items != null) ? items.Count() : 0;
    }

    /**
     * Logs the event "MessagesView_SelectedFilter" with action "click" and label
     * "Message_List:Select_Filter". The user property is set only when both the external account
     * id and the external user id are non-null.
     */
    private void trackFilterSelection() {
        String screen = "Message_List";
        String currRtn = screen + ":Select_Filter";

        /* Build the params to log */
        Bundle params = new Bundle();
        params.putString("action", "click");
        params.putString("label", currRtn);

        DsmAnalyticsUtils mFirebaseAnalytics = DsmAnalyticsUtils.getInstance(context);
        if(PreferenceUtils.getExternalAccountid()!=null && PreferenceUtils.getExternalUserid()!=null) {
            mFirebaseAnalytics.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }

        mFirebaseAnalytics.logEvent("MessagesView_SelectedFilter", params);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the row position, so it changes whenever the list order changes.
        return position;
    }

    public class GlobalDefaultItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView arrowIcon;

        public GlobalDefaultItemViewHolder(View view) {
            super(view);

            // The position is read when the click happens, so the controller receives the row's
            // current adapter position, not the one it had when the holder was created.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    trackFilterSelection();
                    listController.OnFilterTypeSelected(getAdapterPosition());
                }
            });

            titleText = (TextView) view.findViewById(R.id.global_textview_for_listitem);
            arrowIcon = (ImageView) view.findViewById(R.id.global_imageview_for_listitem_arrow);
        }
    }


}
