/*
 * Shows each ReminderTypeViewModel as a row with a label, a time and an on/off switch. The time
 * can be tapped only while the reminder is on, and it is dimmed to 30% opacity while off. Taps and
 * switch changes are not handled here. They are forwarded, with the row's current adapter
 * position, to the two listeners given to the constructor. Data comes in through UpdateDataSet,
 * which redraws all rows.
 */
package com.selritra.platform.android.ui.titration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.ReminderTypeViewModel;
import com.selritra.platform.android.R;

public class TitrationHistoryReminderRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private IWDObjectList dataList;

    /**
     * Both listeners are called without a null check, so they must be set before a row can be
     * tapped or toggled.
     */
    private OnReminderTimeClick timeClickListener;
    private OnSwitchClick switchClickListener;

    public TitrationHistoryReminderRecyclerAdapter(Context context, OnReminderTimeClick timeClickListener, OnSwitchClick switchClickListener) {
        this.context = context;
        this.timeClickListener = timeClickListener;
        this.switchClickListener = switchClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bolus_titration_history_reminder_recycler_content, parent, false);
        return new TitrationHistoryReminderRecyclerAdapter.ViewHolder(view);
    }

    /**
     * The position is read at click time, not captured at bind time, so the index follows the row
     * if the list has shifted since binding. It can be RecyclerView.NO_POSITION (-1) while the
     * holder is being removed.
     */
    private void onReminderTimeClicked(ViewHolder holder, View view) {
        timeClickListener.ItemClicked(holder.getAdapterPosition());
    }

    private void onReminderSwitchChanged(ViewHolder holder, CompoundButton compoundButton, boolean isChecked) {
        // Passes the new checked state first, then the position, in the order
        // ReminderSwitchStateChanged declares.
        switchClickListener.ReminderSwitchStateChanged(isChecked, holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ReminderTypeViewModel reminderModel = (ReminderTypeViewModel) dataList.GetItem(position);
        viewHolder.timeText.setText(reminderModel.reminderTime);
        viewHolder.labelText.setText(reminderModel.activity);
        // Each bind sets a new listener that replaces the previous one, so a recycled holder never
        // keeps a listener tied to an earlier row.
        viewHolder.timeText.setOnClickListener(view -> onReminderTimeClicked(viewHolder, view));
        viewHolder.timeText.setEnabled(reminderModel.isReminderOn);
        viewHolder.timeText.setAlpha(reminderModel.isReminderOn ? 1.0f : 0.30f);
        // The listener is detached before setChecked so that restoring a recycled switch's state
        // does not reach ReminderSwitchStateChanged as a user change. It is reattached right
        // after.
        viewHolder.reminderSwitch.setOnCheckedChangeListener(null);
        viewHolder.reminderSwitch.setChecked(reminderModel.isReminderOn);
        viewHolder.reminderSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> onReminderSwitchChanged(viewHolder, compoundButton, isChecked));
        // The divider is hidden only on the last row. Both states are set because holders are
        // reused.
        viewHolder.divider.setVisibility(position == dataList.Count() - 1 ? View.GONE: View.VISIBLE);
    }

    public void UpdateDataSet(IWDObjectList objectList) {
        dataList = objectList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero until UpdateDataSet has supplied a list.
        return dataList != null ? dataList.Count() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView labelText;
        TextView timeText;
        SwitchCompat reminderSwitch;

        View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.bg_reminder_label);
            timeText = itemView.findViewById(R.id.bg_reminder_time);
            reminderSwitch = itemView.findViewById(R.id.titration_history_bg_reminder_switch);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Receives the switch's new state along with the adapter position of its row.
     */
    public interface OnSwitchClick {
        public void ReminderSwitchStateChanged(boolean isOn, int position);
    }

    public interface OnReminderTimeClick {
        public void ItemClicked(int position);
    }
}
