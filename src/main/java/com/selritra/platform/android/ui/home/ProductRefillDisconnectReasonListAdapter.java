/*
 * Adapts a list of no-refill reasons to a list view. Each row is a CheckedTextView showing the
 * reason's display name and tagged with its position. updateDataSet only swaps the list reference;
 * an attached list view picks up the change after notifyDataSetChanged or a fresh setAdapter.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.NoRefillReasonLookUpDTO;
import com.selritra.platform.android.R;

public class ProductRefillDisconnectReasonListAdapter extends BaseAdapter {

    private Context	context;

    private LayoutInflater inflater;

    private IWDObjectList reasons;

    public ProductRefillDisconnectReasonListAdapter(Context context){

        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateDataSet(IWDObjectList reasons){

        this.reasons = reasons;
    }

    /**
     * With no list set yet the adapter reports zero rows, so getView is not called for it.
     */
    public int getCount() {

        return (reasons == null) ? 0 : reasons.Count();
    }


    public Object getItem(int position) {

        return (reasons == null) ? null : reasons.GetItem(position);
    }


    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated for each call, and convertView is not reused.
        View itemView = inflater.inflate(R.layout.product_refill_disconnect_reason_item_view_v30, null);
        CheckedTextView reasonCheckbox = itemView.findViewById(R.id.product_refill_disconnect_reason_checkbox);

        // Items must be NoRefillReasonLookUpDTO instances, or the cast throws ClassCastException.
        NoRefillReasonLookUpDTO dto = (NoRefillReasonLookUpDTO)this.reasons.GetItem(position);

        reasonCheckbox.setText(dto.ReasonDisplayName);
        // The position is stored as the tag so a click handler can map the checkbox back to its
        // reason in the list.
        reasonCheckbox.setTag(Integer.valueOf(position));

        return itemView;
    }
}
