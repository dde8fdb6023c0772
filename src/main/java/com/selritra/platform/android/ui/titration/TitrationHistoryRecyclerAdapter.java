/*
 * Binds each TitrationHistoryModel in an IWDObjectList to a row that shows the date, the dose
 * title in a cached typeface, and a description. The list arrives through UpdateDataSet, which
 * redraws every row. Until then getItemCount reports zero, so no row is bound. Rows are recycled,
 * so each ViewHolder records the layout's default dot and description margins once. Every bind
 * restores those defaults before the first row applies its own margins. The connecting line is
 * hidden only on the last row.
 */
package com.selritra.platform.android.ui.titration;

import android.content.Context;
import android.graphics.Typeface;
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
import com.selritra.platform.android.ui.customcomponents.LatoTextView;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;
import com.selritra.platform.android.util.DPPixelConversionUtil;

public class TitrationHistoryRecyclerAdapter extends RecyclerView.Adapter {


    private Context context;
    /**
     * Stays null until UpdateDataSet is first called. getItemCount counts null as empty, so
     * onBindViewHolder never reads it while it is null.
     */
    private IWDObjectList dataList;

    public TitrationHistoryRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list object itself. Later changes to that list show on screen only after
     * another call here, because this call is what triggers notifyDataSetChanged.
     */
    public void UpdateDataSet(IWDObjectList objectList)
    {
        dataList = objectList;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.titration_insulin_dose_history_recycler_content, parent, false);
        return new TitrationHistoryRecyclerAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TitrationHistoryRecyclerAdapter.ViewHolder historyHolder = (TitrationHistoryRecyclerAdapter.ViewHolder)holder;
        TitrationHistoryModel historyModel = (TitrationHistoryModel) dataList.GetItem(position);
        // Only the last row drops its line. With Count() of 3, position 2 is GONE and positions 0
        // and 1 are VISIBLE. Both branches are needed because a recycled holder may still carry
        // the other state.
        if(position == dataList.Count()-1)
        {
            historyHolder.lineView.setVisibility(View.GONE);
        }
        else
        {
            historyHolder.lineView.setVisibility(View.VISIBLE);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) historyHolder.dummyView.getLayoutParams();
        // Every row's dummy view gets a bottom margin of 40 dp converted to pixels, and its other
        // three margins are kept.
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, DPPixelConversionUtil.GetPixelValue(context, 40));
        historyHolder.dateText.setText(historyModel.date);
        historyHolder.doseInfoText.setText(historyModel.firstDescription);
        historyHolder.doseText.setText(historyModel.title);
        // The typeface is fetched from the cache and set on every bind, not only when the holder
        // is created.
        Typeface boldTypeface = TypefaceCache.get(context.getAssets(), 5);
        historyHolder.doseText.setTypeface(boldTypeface);
        ViewGroup.MarginLayoutParams defaultDotParams = (ViewGroup.MarginLayoutParams) historyHolder.dotView.getLayoutParams();
        // Puts back the margins recorded in the ViewHolder constructor. Without this, a holder
        // bound at position 0 and later recycled for another position would keep the first row's
        // adjusted margins.
        defaultDotParams.setMargins(defaultDotParams.leftMargin, historyHolder.dotTopMargin, defaultDotParams.rightMargin, defaultDotParams.bottomMargin);
        ViewGroup.MarginLayoutParams defaultDoseInfoParams = (ViewGroup.MarginLayoutParams) historyHolder.doseInfoText.getLayoutParams();
        defaultDoseInfoParams.setMargins(defaultDoseInfoParams.leftMargin, defaultDoseInfoParams.topMargin, defaultDoseInfoParams.rightMargin, historyHolder.doseInfoBottomMargin);
        // Only the first row is adjusted here. Its dot top margin becomes 26, taken as raw pixels
        // because setMargins takes pixels and nothing is converted. If its description is null or
        // empty, the description's bottom margin shrinks to 1 dp.
        if(position==0)
        {
            ViewGroup.MarginLayoutParams dotParams = (ViewGroup.MarginLayoutParams) historyHolder.dotView.getLayoutParams();
            dotParams.setMargins(dotParams.leftMargin, 26, dotParams.rightMargin, dotParams.bottomMargin);
            if(TextUtils.isEmpty(historyModel.firstDescription))
            {
                ViewGroup.MarginLayoutParams doseInfoParams = (ViewGroup.MarginLayoutParams) historyHolder.doseInfoText.getLayoutParams();
                doseInfoParams.setMargins(doseInfoParams.leftMargin, doseInfoParams.topMargin, doseInfoParams.rightMargin, DPPixelConversionUtil.GetPixelValue(context, 1));
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataList!=null? dataList.Count():0;
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText, doseInfoText;
        private LatoTextView doseText;
        private ImageView lineView, dotView;
        private View dummyView;
        private int dotTopMargin, doseInfoBottomMargin;
        public ViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.titration_history_date);
            doseInfoText = itemView.findViewById(R.id.titration_dose_info);
            doseText = itemView.findViewById(R.id.titration_history_dose);
            lineView = itemView.findViewById(R.id.titration_history_line);
            dotView = itemView.findViewById(R.id.titration_dot);
            dummyView = itemView.findViewById(R.id.dummy_view);
            // Read straight after inflation, before any bind changes them. These become the
            // defaults that onBindViewHolder restores on every bind.
            dotTopMargin = ((ViewGroup.MarginLayoutParams) dotView.getLayoutParams()).topMargin;
            doseInfoBottomMargin = ((ViewGroup.MarginLayoutParams) doseInfoText.getLayoutParams()).bottomMargin;
        }
    }

}
