/*
 * Shows discovered BP meters as a list of tappable rows. The whole list is replaced through
 * updateData, and each row displays "MakeId: Name ModelId". A tap reports the row's current
 * position to the listener, which selects the device by that index.
 */
package com.selritra.platform.android.ui.omronbpbluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.BPMeterLookUpDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;

public class OmronBPMeterResultsAdapter extends RecyclerView.Adapter<OmronBPMeterResultsAdapter.ResultViewHolder> {

    /**
     * Null until updateData is first called. getItemCount then returns 0, so no row is bound
     * against a null list.
     */
    private IWDObjectList data;
    private Context context;
    private ListItemClickListener itemClickListener;

    public OmronBPMeterResultsAdapter(Context context, ListItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does no diffing; every visible row is rebound after each update.
     */
    public void updateData(IWDObjectList dataSet) {
        this.data = dataSet;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.omron_bp_meter_scanned_device_list_item, parent, false);
        ResultViewHolder holder = new ResultViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        // The cast requires every list item to be a BPMeterLookUpDTO.
        BPMeterLookUpDTO item = (BPMeterLookUpDTO) data.GetItem(position);
        // For example, MakeId "A", Name "B" and ModelId "C" render as "A: B C".
        holder.meterNameTextView.setText(String.format("%s: %s %s", new Object[]{item.MakeId, item.Name, item.ModelId}));
        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read at tap time rather than captured when the row is bound, so
                // it stays correct after the list changes. It is NO_POSITION (-1) while the row is
                // not bound.
                itemClickListener.onListItemClick(holder.getAdapterPosition());
            }
        });
    }

    public int getItemCount() {
        return data != null ? data.Count() : 0;
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        private View itemContainer;
        private TextView meterNameTextView;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            itemContainer = itemView;
            meterNameTextView = itemView.findViewById(R.id.omron_bp_meter_scanned_device_list_item_view_meter_name_text_view);
        }
    }
}
