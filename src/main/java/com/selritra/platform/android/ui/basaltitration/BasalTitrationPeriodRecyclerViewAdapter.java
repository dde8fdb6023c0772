/*
 * Shows one row per item of a date-and-reading list, each row holding a date and a reading bubble,
 * and adds the next-dose label to the last row only. UpdateDataSet swaps the list and the two
 * next-dose strings together and then asks for a full rebind, so every row, and the position each
 * row's click handler captured, reflects the latest call. A bubble with no reading shows "+" in
 * the styling the layout gave it, while a bubble with a reading turns white on a rounded blue
 * shape with its unit shown. Tapping a bubble hands that row's position to the listener passed in
 * at construction.
 */
package com.selritra.platform.android.ui.basaltitration;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.TitrationHomeCardDateAndBGModel;
import com.selritra.platform.android.R;

public class BasalTitrationPeriodRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Used only to look up the default next-dose string for the last row.
     */
    private Context context;

    /**
     * Receives bubble taps and is called directly, so it must be non-null before any tap.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener
    {
        void onItemClick(int bgIndex);
    }

    /**
     * Stays null until the first UpdateDataSet, and getItemCount treats that as an empty list.
     */
    private IWDObjectList dataSet;
    /**
     * Shown on the last row when non-empty; a null or empty value falls back to the default
     * next-dose string from resources.
     */
    private String nextDoseText;
    private String nextDoseUnits;


    public static class ViewHolder extends RecyclerView.ViewHolder{

        private TextView nextDoseLabel;
        private TextView dateView;
        private TextView bgView;
        private TextView doseLabel;
        private TextView bgUnitView;
        private TextView nextDoseUnitsView;
        private Drawable bgDefaultBackground;
        private ColorStateList bgDefaultTextColor;
        private int[] bgDefaultPadding;

        public ViewHolder(View container) {
            super(container);
            nextDoseLabel = (TextView) container.findViewById(R.id.titration_next_dose);
            dateView  = (TextView)  container.findViewById(R.id.titration_date);
            doseLabel = (TextView)  container.findViewById(R.id.dose_label);
            bgView  = (TextView) container.findViewById(R.id.titration_period_bg);
            bgUnitView = (TextView)  container.findViewById(R.id.titration_period_bg_mg_dl);
            nextDoseUnitsView = (TextView)  container.findViewById(R.id.next_dose_units);
            // Records the bubble's styling as inflated, before any bind changes it, so the
            // empty-reading branch can put it back on a holder that last showed a filled reading.
            bgDefaultBackground = bgView.getBackground();
            bgDefaultTextColor = bgView.getTextColors();
            // Kept in left, top, right, bottom order to match the arguments of setPadding.
            bgDefaultPadding = new int[]{bgView.getPaddingLeft(), bgView.getPaddingTop(), bgView.getPaddingRight(), bgView.getPaddingBottom()};
        }
    }

    public BasalTitrationPeriodRecyclerViewAdapter(Context context, OnItemClickListener listener){
        this.context = context;
        this.listener = listener;
    }

    public void UpdateDataSet(IWDObjectList dataSet, String nextDoseText, String nextDoseUnits){
        this.dataSet = dataSet;
        this.nextDoseText = nextDoseText;
        this.nextDoseUnits = nextDoseUnits;
        // Rebinds all rows, which also refreshes the position each click lambda captured.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.basal_titration_period_recycler_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder visitHistoryViewHolder = (ViewHolder) holder;
        // The cast assumes every list item is a TitrationHomeCardDateAndBGModel.
        TitrationHomeCardDateAndBGModel titrationDayViewModel = (TitrationHomeCardDateAndBGModel) dataSet.GetItem(position);

        // Hidden up front so only the last row, in its non-empty next-dose branch, can show it.
        visitHistoryViewHolder.doseLabel.setVisibility(View.GONE);
        visitHistoryViewHolder.dateView.setText(titrationDayViewModel.mDate);

        // TextUtils.isEmpty treats null and "" alike, so both show the placeholder.
        if (TextUtils.isEmpty(titrationDayViewModel.mBGValue)) {
            visitHistoryViewHolder.bgView.setText("+");
            visitHistoryViewHolder.bgView.setGravity(Gravity.CENTER);
            visitHistoryViewHolder.bgView.setBackground(visitHistoryViewHolder.bgDefaultBackground);
            visitHistoryViewHolder.bgView.setPadding(visitHistoryViewHolder.bgDefaultPadding[0], visitHistoryViewHolder.bgDefaultPadding[1], visitHistoryViewHolder.bgDefaultPadding[2], visitHistoryViewHolder.bgDefaultPadding[3]);
            visitHistoryViewHolder.bgView.setTextColor(visitHistoryViewHolder.bgDefaultTextColor);
            visitHistoryViewHolder.bgUnitView.setVisibility(View.GONE);
        } else {
            visitHistoryViewHolder.bgView.setBackgroundResource(R.drawable.rounded_corner_true_blue);
            // setPadding takes pixels: this gives a 10 px top inset and no side padding.
            visitHistoryViewHolder.bgView.setPadding(0,10,0,0);
            visitHistoryViewHolder.bgView.setTextColor(Color.parseColor("#ffffff"));
            visitHistoryViewHolder.bgView.setText(titrationDayViewModel.mBGValue);
            visitHistoryViewHolder.bgUnitView.setVisibility(View.VISIBLE);
            visitHistoryViewHolder.bgUnitView.setTextColor(Color.parseColor("#ffffff"));
            visitHistoryViewHolder.bgUnitView.setText(titrationDayViewModel.mBGUOMId);
        }

        // The position is fixed when the row is bound, so a tap reports the index this row had at
        // its last bind.
        visitHistoryViewHolder.bgView.setOnClickListener(v -> onItemClick(position,v));

        // For a list of 5 items only position 4 meets Count() - 1 == position; every other row
        // hides all next-dose views in the else branch.
        if(dataSet.Count() - 1 == position){
            visitHistoryViewHolder.nextDoseLabel.setVisibility(View.VISIBLE);
            // Without a dose text the last row shows only the default label and hides the dose and
            // unit views.
            if(TextUtils.isEmpty(nextDoseText)){
                visitHistoryViewHolder.nextDoseLabel.setText(context.getResources().getString(R.string.next_dose));
                visitHistoryViewHolder.doseLabel.setVisibility(View.GONE);
                visitHistoryViewHolder.nextDoseUnitsView.setVisibility(View.GONE);
            }
            else{
                // setTextSize with one argument uses scaled pixels, so this is 21 sp.
                visitHistoryViewHolder.nextDoseLabel.setTextSize(21);
                visitHistoryViewHolder.nextDoseLabel.setGravity(Gravity.CENTER_HORIZONTAL);
                visitHistoryViewHolder.nextDoseLabel.setPadding(0,10,0,0);
                visitHistoryViewHolder.nextDoseLabel.setText(nextDoseText);
                visitHistoryViewHolder.doseLabel.setVisibility(View.VISIBLE);
                visitHistoryViewHolder.nextDoseUnitsView.setVisibility(View.VISIBLE);
                visitHistoryViewHolder.nextDoseUnitsView.setText(nextDoseUnits);
            }
        }
        else{
            visitHistoryViewHolder.doseLabel.setVisibility(View.GONE);
            visitHistoryViewHolder.nextDoseLabel.setVisibility(View.GONE);
            visitHistoryViewHolder.nextDoseUnitsView.setVisibility(View.GONE);
        }
    }

    private void onItemClick(int position, View view){
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list is supplied, so onBindViewHolder never reads a null dataSet.
        return (dataSet != null)? dataSet.Count() : 0;
    }
}
