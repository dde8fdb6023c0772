/*
 * RecyclerView adapter listing meters from an IWDObjectList of BGMeterLookUpDTO items. Each row
 * shows a localized name derived from ModelId and the serial number. UpdateDataSet replaces the
 * whole list and redraws every row, and until it runs the count is zero. A row tap passes the
 * row's current adapter position to the ListItemClickListener, so the caller looks the item up in
 * its own list.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BGMeterLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;

public class ConnectToOneTouchAdapter extends RecyclerView.Adapter<ConnectToOneTouchAdapter.DataObjectHolder> {

    private Context context;
    /**
     * Null until UpdateDataSet runs; getItemCount then reports zero, so onBindViewHolder is not
     * called before data arrives.
     */
    private IWDObjectList dataSet;
    private ListItemClickListener itemClickListener;

    public ConnectToOneTouchAdapter(Context context, ListItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show only after another
     * notifyDataSetChanged.
     */
    public void UpdateDataSet(IWDObjectList dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ConnectToOneTouchAdapter.DataObjectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params, while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.jnj_detected_meters_list_item_view, parent, false);
        ConnectToOneTouchAdapter.DataObjectHolder dataObjectHolder = new ConnectToOneTouchAdapter.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ConnectToOneTouchAdapter.DataObjectHolder holder, int position) {
        // The cast assumes every item in the list is a BGMeterLookUpDTO.
        BGMeterLookUpDTO bgMeterLookUpDTO = (BGMeterLookUpDTO) dataSet.GetItem(position);
        // The first two names need an exact ModelId; the rest match by substring. With no match
        // the name view is cleared, as on a new row.
        if(bgMeterLookUpDTO.ModelId.equals("Verio Flex"))
            holder.meterNameTextView.setText(R.string.onetouch_verio_flex);
        else if(bgMeterLookUpDTO.ModelId.equals("Verio Reflect"))
            holder.meterNameTextView.setText(R.string.One_Touch_Verio_Reflect_metername);
        else if(bgMeterLookUpDTO.ModelId.contains("Select Plus Flex"))
            holder.meterNameTextView.setText(R.string.One_Touch_Select_Plus_Flex_metername);
        else if(bgMeterLookUpDTO.ModelId.contains("Ultra Plus Flex"))
            holder.meterNameTextView.setText(R.string.one_touch_ultra_plus_flex_metername);
        else if(bgMeterLookUpDTO.ModelId.contains("Ultra Plus Reflect"))
            holder.meterNameTextView.setText(R.string.one_touch_ultra_plus_reflect_metername);
        else
            holder.meterNameTextView.setText(null);
        holder.serialNumberTextView.setText(bgMeterLookUpDTO.SerialNumber);
        // Holders are reused, so the listener is set again on every bind. getAdapterPosition is
        // read at tap time, so it reflects later inserts and moves, but it can be NO_POSITION (-1)
        // while the row is being removed.
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onListItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet==null? 0 : dataSet.Count();
    }

    /**
     * Holds the three row views, looked up once per inflated row, so binding needs no
     * findViewById.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView meterNameTextView;
        TextView serialNumberTextView;
        RelativeLayout itemContainer;

        public DataObjectHolder(@NonNull View itemView) {
            super(itemView);
            meterNameTextView = (TextView) itemView.findViewById(R.id.jnj_detected_meters_list_item_view_meter_name_text_view);
            serialNumberTextView = (TextView) itemView.findViewById(R.id.jnj_detected_meters_list_item_view_meter_serial_number_text_view);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.jnj_detected_meters_list_item_view_relative_layout);
        }
    }
}
