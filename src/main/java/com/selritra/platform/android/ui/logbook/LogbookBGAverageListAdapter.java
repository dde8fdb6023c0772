/*
 * Supplies list rows from an IWDObjectList of LogbookBGAverageModel items, where each row shows
 * reading type, target, average and total count. The average is shown in red when the model flags
 * it as critically high or low. updateView swaps in a new list and asks the list widget to redraw,
 * while getView reuses recycled rows through a ViewHolder stored as the row's tag.
 */
package com.selritra.platform.android.ui.logbook;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.viewmodel.LogbookBGAverageModel;
import com.selritra.platform.android.R;

public class LogbookBGAverageListAdapter extends BaseAdapter {
    private DsmApplication application;
    private IWDObjectList items;
    private LayoutInflater inflater;

    /**
     * The context is cast to DsmApplication, so callers must pass that application object; any
     * other Context throws ClassCastException.
     */
    public LogbookBGAverageListAdapter(Context context, IWDObjectList items) {
        this.application = ((DsmApplication) context);
        this.items = items;
        inflater = LayoutInflater.from(application);

    }

    /**
     * Replaces the list reference, and notifyDataSetChanged makes the widget call getCount and
     * getView again, so it belongs on the UI thread.
     */
    public void updateView(IWDObjectList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.Count();
    }

    @Override
    public LogbookBGAverageModel getItem(int position) {
        return (LogbookBGAverageModel) items.GetItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't follow an item when updateView reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {

            view = inflater.inflate(R.layout.logbook_bgaverage_list_item, null);
            holder = new ViewHolder();

            holder.readingType = view.findViewById(R.id.logbook_averagelist_item_textview_for_readingtype);
            holder.bgTarget = view.findViewById(R.id.logbook_averagelist_item_textview_for_bgtarget);
            holder.bgAverage = view.findViewById(R.id.logbook_averagelist_item_textview_for_bgaverage);
            holder.totalBgs = view.findViewById(R.id.logbook_averagelist_item_textview_for_total_bgs);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        LogbookBGAverageModel logbookBGAverageModel = getItem(i);
        holder.readingType.setText(logbookBGAverageModel.getReadingType());
        holder.bgTarget.setText(logbookBGAverageModel.getBGTarget());
        holder.bgAverage.setText(logbookBGAverageModel.getBGAverage());
        holder.totalBgs.setText(logbookBGAverageModel.getTotalBgs());
        // Both branches set a colour because a recycled row would otherwise keep the red from the
        // previous item it showed.
        if (logbookBGAverageModel.isBgValueCriticalHighORCriticalLow())
            holder.bgAverage.setTextColor(Color.RED);
        else
            holder.bgAverage.setTextColor(Color.BLACK);
        return view;
    }

    class ViewHolder {
        TextView readingType;
        TextView bgTarget;
        TextView bgAverage;
        TextView totalBgs;

    }
}
