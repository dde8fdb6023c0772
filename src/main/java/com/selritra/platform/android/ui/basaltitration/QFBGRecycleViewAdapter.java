/*
 * Lists date-and-reading items one row each, with the reading and its unit joined into a single
 * text and the date beside it. updateDataSet replaces the list and rebinds all rows, and until it
 * is called the count is zero and nothing is bound.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.TitrationHomeCardDateAndBGModel;
import com.selritra.platform.android.R;

public class QFBGRecycleViewAdapter extends RecyclerView.Adapter {

    private Context context;

    public QFBGRecycleViewAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qualified_bg_recycler_content,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The cast assumes each item is a TitrationHomeCardDateAndBGModel.
        TitrationHomeCardDateAndBGModel titrationHomeCardDateAndBGModel = (TitrationHomeCardDateAndBGModel)dataSet.GetItem(position);
        // Joined with one space: a value of 110 and unit text mg/dL give "110 mg/dL"; string
        // concatenation renders a null part as the text null.
        String uom = titrationHomeCardDateAndBGModel.mBGValue + " " + titrationHomeCardDateAndBGModel.mBGUOMId;
        viewHolder.bgView.setText(uom);
        viewHolder.dateView.setText(titrationHomeCardDateAndBGModel.mDate);
    }

    @Override
    public int getItemCount() {
        // Zero until a list is set, so binding never reads a null dataSet.
        return (dataSet != null) ? dataSet.Count() : 0;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView bgView;
        private TextView dateView;

        public ViewHolder(View view) {
            super(view);
            dateView = (TextView)  view.findViewById(R.id.titration_period_qf_fasting_bg_date);
            bgView  = (TextView) view.findViewById(R.id.titration_period_qf_bg);
        }
    }

    private IWDObjectList dataSet;

    /**
     * Replaces the list and rebinds every visible row.
     */
    public void updateDataSet(IWDObjectList dataSet){
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }
}
