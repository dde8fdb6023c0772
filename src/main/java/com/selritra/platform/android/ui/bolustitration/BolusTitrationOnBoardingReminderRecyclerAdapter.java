/*
 * Shows blood-glucose reminders as rows, each with a time and an activity taken from a
 * ReminderTypeViewModel in an IWDObjectList. The whole list is replaced through UpdateDataSet and
 * every row is redrawn. A tap on a row's time text reports the row position to the
 * ReminderClickListener given at construction.
 */
package com.selritra.platform.android.ui.bolustitration;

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

public class BolusTitrationOnBoardingReminderRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private IWDObjectList reminders;
    private ReminderClickListener clickListener;

    public BolusTitrationOnBoardingReminderRecyclerAdapter(Context context, ReminderClickListener listener) {
        this.context = context;
        this.clickListener = listener;
    }

    public void UpdateDataSet(IWDObjectList items) {
        // The list reference is stored as given, and notifyDataSetChanged rebinds every visible
        // row because no finer change notice is available.
        reminders = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bolus_titration_onboarding_reminder_recycler_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        // Every item in the list must be a ReminderTypeViewModel, or this cast throws
        // ClassCastException.
        ReminderTypeViewModel reminder = (ReminderTypeViewModel) reminders.GetItem(position);
        itemHolder.timeText.setText(reminder.reminderTime);
        itemHolder.activityTypeText.setText(reminder.activity);

        //Hide OPTIONAL text for other than first reminder
        if (position > 0) {
            itemHolder.optionalText.setVisibility(View.GONE);
        } else {
            // Set explicitly because a recycled row that last showed a later reminder would still
            // have the label hidden.
            itemHolder.optionalText.setVisibility(View.VISIBLE);
        }

        // The position is captured at bind time; since the data only changes through
        // UpdateDataSet, which rebinds all rows, the captured index stays current.
        itemHolder.timeText.setOnClickListener(v -> onReminderClicked(position, v));
    }

    private void onReminderClicked(int position, View view) {
        clickListener.OnItemClicked(position);
    }

    @Override
    public int getItemCount() {
        // Before the first UpdateDataSet, or after a null list, the adapter reports zero rows
        // instead of failing.
        return reminders != null ? reminders.Count() : 0;
    }

    interface ReminderClickListener {
        void OnItemClicked(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView activityTypeText;
        TextView optionalText;
        TextView timeText;

        /**
         * Caches references to all views in the row.
         *
         * @param itemView the outermost view in the recycler row
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            activityTypeText = itemView.findViewById(R.id.bg_reminder_activity_type);
            optionalText = itemView.findViewById(R.id.bg_reminder_optional);
            timeText = itemView.findViewById(R.id.bg_reminder_time);
        }
    }
}
