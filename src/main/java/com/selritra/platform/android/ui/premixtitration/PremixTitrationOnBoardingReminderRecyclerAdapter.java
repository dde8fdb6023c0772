/*
 * Shows one row per entry of an IWDObjectList, treating each entry as a ReminderTypeViewModel
 * whose time and activity texts fill the row. The optional label is always hidden. A tap on the
 * time text reports the row index to the OnItemClickListener given at construction. The list shows
 * nothing until UpdateDataSet supplies items, and each update redraws every row.
 */
package com.selritra.platform.android.ui.premixtitration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.ReminderTypeViewModel;
import com.selritra.platform.android.R;

public class PremixTitrationOnBoardingReminderRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until UpdateDataSet is called; getItemCount then reports 0, so binding never runs on a
     * missing list.
     */
    private IWDObjectList items;
    private OnItemClickListener itemClickListener;

    public PremixTitrationOnBoardingReminderRecyclerAdapter(Context context, OnItemClickListener clickListener) {
        super();
        this.context = context;
        this.itemClickListener = clickListener;
    }

    public void UpdateDataSet (IWDObjectList items) {
        this.items = items;
        // Signals a full refresh, so every visible row is re-bound from the new list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.bolus_titration_onboarding_reminder_recycler_content, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder selectedHolder = (ViewHolder) holder;
        // Each item must be a ReminderTypeViewModel, or the cast throws ClassCastException.
        ReminderTypeViewModel viewModel = (ReminderTypeViewModel) items.GetItem(position);
        selectedHolder.timeView.setText(viewModel.reminderTime);
        selectedHolder.activityTypeView.setText(viewModel.activity);
        selectedHolder.optionalView.setVisibility(View.GONE);
        // The position is captured at bind time, and every re-bind replaces the listener with one
        // holding the current index.
        selectedHolder.timeView.setOnClickListener(v -> onItemViewClicked(position, v));
    }

    private void onItemViewClicked(int position, View v) {
        itemClickListener.OnItemClicked(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.Count() : 0;
    }

    public interface OnItemClickListener {
        void OnItemClicked(int index);
    }

    /**
     * Looks up its three text views once when created, so binding only sets text, visibility and
     * listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView activityTypeView;
        TextView optionalView;
        TextView timeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            activityTypeView = itemView.findViewById(R.id.bg_reminder_activity_type);
            optionalView = itemView.findViewById(R.id.bg_reminder_optional);
            timeView = itemView.findViewById(R.id.bg_reminder_time);
        }
    }
}
