/*
 * Fills a RecyclerView with the settings menu entries held in an IWDObjectList: each row shows a
 * title and an icon, whose name is resolved to a drawable resource. updateDataSet swaps in a new
 * list and redraws everything. A tap on a row passes its position to
 * SettingsListController.OnSettingItemSelected.
 */
package com.selritra.platform.android.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.SettingsListController;
import com.selritra.mobile.diabetes.viewmodel.MenuListModel;
import com.selritra.platform.android.R;

public class MoreSettingsListAdapter extends RecyclerView. Adapter<MoreSettingsListAdapter.SettingDataViewHolder>{

    private Context context;
    /**
     * Null until updateDataSet is called; getItemCount reads it directly, so the list must be set
     * before the RecyclerView lays out this adapter.
     */
    private IWDObjectList items;
    private SettingsListController controller;

    public MoreSettingsListAdapter(Context cxt,SettingsListController controller) {
        context = cxt;
        this.controller = controller;
    }


    public void updateDataSet(IWDObjectList settingsListItems)
    {
        items = settingsListItems;
        notifyDataSetChanged();
    }

    @Override
    public SettingDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the RecyclerView's layout
        // parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.global_default_list_item, parent, false);
        return new SettingDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SettingDataViewHolder holder, int position) {
        // Every item in the list must be a MenuListModel, or the cast throws.
        MenuListModel item = (MenuListModel)items.GetItem(position);
        holder.titleText.setText(item.title);
        // Looks up the icon name as a drawable in this app's package through the platform resource
        // provider.
        int resourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(item.imageName,"drawable",this.context.getPackageName());
        holder.iconImage.setImageResource(resourceId);
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get index of clicked item
                final int clickedPosition = getPosition(position);

                controller.OnSettingItemSelected(clickedPosition);
            }
        });
    }

    /**
     * Returns the position unchanged, so the controller gets the index captured when the row was
     * bound.
     */
    private int getPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.Count();
    }

    public static class SettingDataViewHolder extends RecyclerView.ViewHolder{
        View rowView;
        ImageView iconImage;
        TextView titleText;

        public SettingDataViewHolder(View itemView)
        {
            super(itemView);
            rowView = itemView;
            iconImage = itemView.findViewById(R.id.global_list_item_imageView);
            titleText = itemView.findViewById(R.id.global_list_item_title);
        }

    }
}
