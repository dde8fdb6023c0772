/*
 * Binds a list of IOBDetailModel items into rows of three text fields for the IOB details screen.
 * UpdateDataSet replaces the list as a whole and redraws every row; until it is called, the list
 * shows no items.
 */
package com.selritra.platform.android.ui.elog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.medication.IOBDetailModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;

public class IOBDetailsAdapter extends RecyclerViewDefaultAdapter {

    private Context context;
    /**
     * Null until UpdateDataSet is called; getItemCount then reports 0, so no row is ever bound
     * against it.
     */
    private IWDObjectList dataSet;

    public IOBDetailsAdapter(Context context) {
        this.context = context;
    }

    public void UpdateDataSet(IWDObjectList dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the layout parameters declared on the row layout's root
        // are not applied.
        View view = View.inflate(context, R.layout.iob_detail_item_view, null);
        return new IOBDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        IOBDetailHolder holder = (IOBDetailHolder)viewHolder;

        // Every item must be an IOBDetailModel; any other type throws ClassCastException here.
        IOBDetailModel model = (IOBDetailModel) dataSet.GetItem(i);

        holder.insulinNameView.setText(model.insulinName);
        holder.doseAndTimeView.setText(model.medAdminDoseAndTime);
        holder.activeInsulinView.setText(model.activeInsulin);
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.Count() : 0;
    }

    private class IOBDetailHolder extends RecyclerView.ViewHolder {

        private TextView insulinNameView;
        private TextView doseAndTimeView;
        private TextView activeInsulinView;

        public IOBDetailHolder(@NonNull View itemView) {
            super(itemView);

            // The three views are looked up once per holder and reused each time it is rebound.
            insulinNameView = itemView.findViewById(R.id.iob_detail_item_insulin_name);
            doseAndTimeView = itemView.findViewById(R.id.iob_detail_item_admin_dose_and_time);
            activeInsulinView = itemView.findViewById(R.id.iob_detail_item_active_insulin);
        }
    }
}
