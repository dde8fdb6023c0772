/*
 * Feeds the report list from a list that updateDataSet swaps in, and each swap redraws the rows.
 * Each row shows the sent date and time and the recipient of one report. Rows are recycled through
 * a holder kept in the row view's tag, and only the last row shows a bottom divider in place of
 * the inner one.
 */
package com.selritra.platform.android.ui.mhi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.SmartVisitPreviouslySentReportDTO;
import com.selritra.platform.android.R;

public class SmartVisitReportListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private IWDObjectList dataSet;

    public SmartVisitReportListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void updateDataSet(IWDObjectList dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first updateDataSet the list is null, so the count is 0 and the list shows no
        // rows.
        return dataSet != null ? dataSet.Count() : 0;
    }

    @Override
    public SmartVisitPreviouslySentReportDTO getItem(int i) {
        // Assumes every element is a previously sent report; any other element type throws a
        // ClassCastException here.
        return (SmartVisitPreviouslySentReportDTO) dataSet.GetItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across data swaps.
        return i;
    }

    /**
     * Caches a row's child views so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView frequencyView;
        TextView providerView;
        View divider;
        View bottomDivider;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SmartVisitPreviouslySentReportDTO previouslySentReportDTO = getItem(i);
        ViewHolder holder;
        // ROW VIEW INSTANTIATION AND HOLDER CREATION
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.smart_visit_sent_report_list_item_view_v25, null);
            holder.frequencyView =
                    (TextView) view.findViewById(R.id.smart_visit_sent_report_item_view_textview_for_frequency);
            holder.providerView =
                    (TextView) view.findViewById(R.id.smart_visit_sent_report_item_view_textview_for_provider);
            holder.divider = view.findViewById(R.id.smart_visit_schedule_view_for_divider);
            holder.bottomDivider = view.findViewById(R.id.smart_visit_schedule_view_for_divider1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // ROW VIEW DATA BINDING
        if (i == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
        holder.frequencyView.setText(previouslySentReportDTO.SentDateTime);
        holder.providerView.setText(previouslySentReportDTO.SendTo);

        return view;
    }
}
