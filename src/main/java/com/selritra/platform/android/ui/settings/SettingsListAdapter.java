/*
 * Shows a two-section settings list in a RecyclerView: a header, the rows of the connect-to-import
 * list, a second header, then the rows of the settings list. getItemViewType gives each flat
 * position a type, and onCreateViewHolder builds one holder class per type. onBindViewHolder uses
 * that holder class to pick the backing list and converts the adapter position to an index in that
 * list. Tapping a row reports the list index, not the adapter position, to the shared
 * SettingsListController.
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

public class SettingsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SettingsListController controller;
    private Context context;

    /**
     * Both lists are null until updateDataSet runs, and getItemCount and getItemViewType read
     * their Count, so updateDataSet must be called before the RecyclerView measures its rows.
     */
    private IWDObjectList connectList, settingsList;

    public SettingsListAdapter(Context context, SettingsListController mController) {
        this.context = context;
        this.controller = mController;
    }

    /**
     * Replaces both lists by reference and refreshes every row; a full refresh is needed because
     * the second header sits at connectList.Count() + 1 and moves whenever the connect list
     * changes size.
     */
    public void updateDataSet(IWDObjectList connectList, IWDObjectList settingsList) {
        this.connectList = connectList;
        this.settingsList = settingsList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only types 1 to 3, and any other value leaves this null. Types 2
        // and 3 inflate the same row layout and differ only in holder class, which is what
        // onBindViewHolder tests to choose connectList or settingsList.
        RecyclerView.ViewHolder rowViewModel = null;
        if (viewType == 1) {  // Header View
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.belnovel_peripheral_list_item_header_view, parent, false);
            rowViewModel = new HeaderViewHolder(view);
        }else if (viewType == 2) {   // Items View
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.global_default_list_item, parent, false);
            rowViewModel = new ConnectToImportDataViewHolder(view);
        } else if (viewType == 3) {   // Items View
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.global_default_list_item, parent, false);
            rowViewModel = new SettingsViewHolder(view);
        }

        return rowViewModel;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof HeaderViewHolder) {
            // Only two header positions exist: 0 heads the connect section and connectList.Count()
            // + 1 heads the settings section, so any header not at 0 is the settings one.
            if (position == 0){
                ((HeaderViewHolder) holder).headerText.setText(context.getResources().getString(R.string.LBL_CONNECT_TO_IMPORT_DATA));
            }
            else {
                ((HeaderViewHolder) holder).headerText.setText(context.getResources().getString(R.string.SettingsListView_SETTINGS_LIST_TITLE));
            }
        } else if (holder instanceof ConnectToImportDataViewHolder) {
            // Adapter position p maps to connect index p - 1 because the first header takes
            // position 0; for example, position 1 is connect item 0.
            final MenuListModel model = (MenuListModel) connectList.GetItem(getConnectIndex(position));
            ((ConnectToImportDataViewHolder) holder).titleView.setText(model.title);
            // The model's imageName is resolved by name to a drawable id in this app's package
            // through the platform resource provider.
            int resourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(model.imageName, "drawable", context.getPackageName());

            ((ConnectToImportDataViewHolder) holder).imageView.setImageResource(resourceId);

            ((ConnectToImportDataViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.OnConnectToImportDataListItemSelected(getConnectIndex(position));
                }
            });

        } else if (holder instanceof SettingsViewHolder) {
            // Worked example with 2 connect and 3 settings items: position 4 maps to 4 - (2 + 2) =
            // 0, the first settings entry.
            final MenuListModel model = (MenuListModel) settingsList.GetItem(getSettingsIndex(position));
            ((SettingsViewHolder) holder).titleView.setText(model.title);
            int resourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(model.imageName, "drawable", context.getPackageName());

            ((SettingsViewHolder) holder).imageView.setImageResource(resourceId);

            ((SettingsViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controller.OnSettingItemSelected(getSettingsIndex(position));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the section headers; with 2 connect and 3 settings items the count is
        // 7.
        return connectList.Count() + settingsList.Count() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // With 2 connect items, positions 0 and 3 are headers, 1 and 2 are connect rows, and 4
        // onward are settings rows. An empty connect list puts the second header at position 1,
        // directly after the first.
        if (position == 0 || position == connectList.Count() +1){
            viewType = 1; // Header
        } else if(position <= connectList.Count()){
            viewType = 2; // Items
        } else {
            viewType = 3; // Items
        }
        return viewType;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            headerText = (TextView) itemView.findViewById(R.id.belnovel_peripheral_list_item_header_text_view);
        }
    }

    public static class SettingsViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;
        /**
         * Holds the same view passed to super, so it refers to the same view as the inherited
         * itemView.
         */
        View itemView;

        public SettingsViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.imageView = (ImageView)itemView.findViewById(R.id.global_list_item_imageView);
            this.titleView = (TextView) itemView.findViewById(R.id.global_list_item_title);


        }
    }

    public static class ConnectToImportDataViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView imageView;
        View itemView;

        public ConnectToImportDataViewHolder(View view) {
            super(view);
            this.itemView = view;
            this.imageView = (ImageView)itemView.findViewById(R.id.global_list_item_imageView);
            this.titleView = (TextView) itemView.findViewById(R.id.global_list_item_title);

        }
    }

    private int getSettingsIndex(int position) {
        // Subtracts both headers and every connect row that come before the settings section.
        return position - (2 + connectList.Count());
    }

    private int getConnectIndex(int position) {
        return position - 1;
    }
}
