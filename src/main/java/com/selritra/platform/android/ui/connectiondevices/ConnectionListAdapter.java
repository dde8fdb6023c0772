/*
 * Binds an IWDObjectList of MenuListModel items to rows that each show a title and an icon, and
 * forwards a row tap to the SettingsListController as the item's position. The icon is looked up
 * by its drawable name through the resource provider each time a row is bound. getItemCount reads
 * dataSet directly, so a list must be supplied through updateDataSet before the RecyclerView
 * queries the adapter.
 */
package com.selritra.platform.android.ui.connectiondevices;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.SettingsListController;
import com.selritra.mobile.diabetes.viewmodel.MenuListModel;
import com.selritra.platform.android.R;

public class ConnectionListAdapter extends RecyclerView.Adapter<ConnectionListAdapter.ConnectToImportDataViewHolder>
{
    private IWDObjectList dataSet;
    private Context context;
    private SettingsListController controller;

    public ConnectionListAdapter(Context context, SettingsListController controller)
    {
        this.context = context;
        this.controller = controller;
    }


    public void updateDataSet(IWDObjectList settingsConfig)
    {
        this.dataSet = settingsConfig;
        // The whole list is swapped at once, so every row is rebound and each click listener picks
        // up its current position.
        notifyDataSetChanged();
    }

    @Override
    public ConnectionListAdapter.ConnectToImportDataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View connectToImportDataView = LayoutInflater.from(context).inflate(R.layout.global_default_list_item,parent,false);
        return new ConnectionListAdapter.ConnectToImportDataViewHolder(connectToImportDataView);
    }

    @Override
    public void onBindViewHolder(@NonNull ConnectToImportDataViewHolder holder, int position)
    {
        // The cast requires every entry in the list to be a MenuListModel.
        MenuListModel menuListModel = (MenuListModel) dataSet.GetItem(position);
        holder.titleView.setText(menuListModel.title);
        IResourceProvider resourceProvider = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
        // Resolves the icon by its name as a drawable in this app's package.
        int imageResId = resourceProvider.GetResourceIdentifier(menuListModel.imageName, "drawable", context.getPackageName());
        holder.iconView.setImageResource(imageResId);
        holder.rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The position is captured at bind time; resolvePosition returns it unchanged, so
                // the controller receives the adapter index of the tapped row.
                controller.OnConnectToImportDataListItemSelected (resolvePosition (position));
            }
        });
    }

    private int resolvePosition (int position)
    {
    	return position;
	}

	@Override
    public int getItemCount()
    {
        return dataSet.Count();
    }

    /**
     * Looks up the root, icon and title views once per row, so binding does not repeat
     * findViewById calls.
     */
    public static class ConnectToImportDataViewHolder extends RecyclerView.ViewHolder
    {
        View rootView;
        TextView titleView;
        ImageView iconView;
        public ConnectToImportDataViewHolder(View itemView)
        {
            super(itemView);
            this.rootView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.global_list_item_imageView);
            titleView = (TextView) itemView.findViewById(R.id.global_list_item_title);
        }
    }
}
