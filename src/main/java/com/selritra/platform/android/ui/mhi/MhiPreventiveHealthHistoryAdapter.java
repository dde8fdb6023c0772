/*
 * Binds a list of PreventiveHealthDTO records to history rows, each showing the record's display
 * value and, for one entry source, an import icon, and reuses row views through a ViewHolder. Data
 * arrives through updateDataSet. A long press on a row whose entry source is editable asks the
 * controller to delete that row's position.
 */
package com.selritra.platform.android.ui.mhi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.MhiPreventiveHealthHistoryController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.sync.dtos.PreventiveHealthDTO;
import com.selritra.platform.android.R;

public class MhiPreventiveHealthHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private MhiPreventiveHealthHistoryController controller;
    private IWDObjectList items;
    private int selectedIndex;

    public MhiPreventiveHealthHistoryAdapter(Context context, MhiPreventiveHealthHistoryController controller) {
        super();
        this.context = context;
        this.controller = controller;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void updateDataSet(IWDObjectList items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until updateDataSet supplies a list the adapter reports zero rows, so the ListView can
        // be attached before any data arrives.
        if (items == null) {
            return 0;
        }
        return items.Count();
    }

    @Override
    public Object getItem(int position) {
        return items.GetItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are not used, and every item reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Items must be PreventiveHealthDTO instances for this cast.
        final PreventiveHealthDTO dto = (PreventiveHealthDTO) (items.GetItem(position));
        if (convertView == null) {
            holder = new ViewHolder();          
            convertView = inflater.inflate(R.layout.mhi_preventive_health_history_item_view_v30, null);
            holder.dateText = (TextView) convertView.findViewById(R.id.preventive_health_date_value);
            holder.humanApiIcon = (ImageView) convertView.findViewById(R.id.preventive_health_human_api_import_icon_for_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so a recycled row's long press uses the record
        // bound to it most recently.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View item) {
                ViewHolder holder = (ViewHolder) item.getTag();
                // Non-editable records return false, leaving the long press unconsumed so the list
                // can handle it.
                if (AppSupportResource.IsRecordEditable(dto.EntrySourceId)) {
                    controller.DispatchPreventiveHelthHistoryItemDeleteRequiredEvent(holder.position);
                } else {
                    return false;
                }
                return true;
            }
        });

        holder.dateText.setText(dto.DisplayValue);

        // The position is stored on every bind, for new and recycled rows alike, so the long-press
        // handler reports the row's current position.
        holder.position = position;

        // Entry source 16 marks records imported through Human API
        if(dto.EntrySourceId == 16) {
            holder.humanApiIcon.setVisibility(View.VISIBLE);
        } else {
            holder.humanApiIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    static class ViewHolder {
        ImageView humanApiIcon;
        TextView dateText;
        int position;
    }
}
