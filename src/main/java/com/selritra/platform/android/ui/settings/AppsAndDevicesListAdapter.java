/*
 * Feeds the apps-and-devices RecyclerView with three row kinds drawn from one list: provider rows,
 * CGM rows and a Human API status row. UpdateList stores the caller's list as dataList and a copy
 * of it as providerList. updateCgmView then appends CGM entries to dataList, so getItemViewType
 * can tell the kinds apart by comparing a position against the two counts. onCreateViewHolder
 * builds the matching holder and remembers the last view it made. onBindViewHolder fills each row
 * and wires its clicks to AppsAndDevicesController.OnItemSelected with a row kind code and the
 * position. UpdateList must run before updateCgmView and before any view type is requested,
 * because both read the lists it sets.
 */
package com.selritra.platform.android.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.AppsAndDevicesController;
import com.selritra.mobile.diabetes.controllers.HumanAPIStatusItemController;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.LatoButton;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;
import com.selritra.platform.android.ui.externalactivitytracker.CgmApiStatusItemView;
import com.selritra.platform.android.ui.externalactivitytracker.HumanAPIStatusItemView;

public class AppsAndDevicesListAdapter extends RecyclerViewHeaderFooterAdapter {

    private Context context;
    private String packageName;
    private IStringList dataList;
    private String selectedName;
    private AppsAndDevicesController controller;
    private IStringList providerList;
    /**
     * Last row view created by onCreateViewHolder; updateDataSet uses it only as a sign that at
     * least one row view exists.
     */
    private View currentView;
    /**
     * Set by updateCgmView; a value of 1 makes the CGM rows show their disconnect button.
     */
    private int cgmStatus;

    public AppsAndDevicesListAdapter(Context context, String packageName, AppsAndDevicesController controller) {
        super(0);
        this.context = context;
        this.packageName = packageName;
        this.controller = controller;
    }


    /**
     * Method to update the providers list UI
     * @param providerList
     * @param selectedName
     */
    public void UpdateList(IStringList providerList, String selectedName) {
        // dataList holds the caller's list object itself, so later appends in updateCgmView go
        // into that same object. providerList is a separate copy that keeps the original provider
        // count.
        dataList = providerList;
        this.providerList = copyList(providerList);
        this.selectedName = selectedName;
        this.notifyDataSetChanged();

    }

    /**
     * Method to copy the providers local data list
     * @param listToCopy
     * @return copied IStringlist
     */
    private IStringList copyList(IStringList listToCopy){
        // Builds a new list through the platform factory and copies the items one by one in order;
        // an empty input gives an empty copy.
        IStringList listCopy = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringList();
        for(int i=0;i<listToCopy.Count();i++){
            listCopy.AddItem(listToCopy.GetItem(i));
        }

        return listCopy;
    }

    /**
     * Method to update human API header view
     * Flag to update the header view
     */
    public void updateDataSet(boolean headerFlag){
        if(headerFlag){
            // 2 is the same number onCreateViewHolder uses for the Human API row; passing false
            // sets the field back to 0.
            mViewType = 2;
            // The status controller is looked up and reloaded only after onCreateViewHolder has
            // produced some view; before any row exists this step is skipped. The cast assumes an
            // entry is registered under that name.
            if (currentView != null){
                DsmApplication application = (DsmApplication) context.getApplicationContext();
                HumanAPIStatusItemController humanAPIStatusItemController = (HumanAPIStatusItemController) application.getController("HumanAPIStatusItemController");
                humanAPIStatusItemController.OnViewLoaded();
            }
        }else{
            mViewType = 0;
        }

        this.notifyDataSetChanged();
    }

    
    @Override
    public int getListCount() {
        // Before UpdateList has run, the count is 0 instead of failing on a null list.
        if (dataList == null){
            return 0;
        }
        return dataList.Count();
    }

    /**
     * Updates the cgm view part of the screen
     * @param providerList
     * @param status
     */
    public void updateCgmView(IStringList providerList, int status){
        cgmStatus = status;
        // Each call appends again without clearing, so repeating it with the same CGM list
        // duplicates those rows. dataList must already be set by UpdateList.
        for(int j=0;j<providerList.Count();j++){
            dataList.AddItem(providerList.GetItem(j));
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unrecognized view type falls through and returns null. Each of the three known types
        // records its new view in currentView.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case 1:
                this.currentView = LayoutInflater.from(context).inflate(R.layout.app_and_device_list_item_view30, parent, false);
                viewHolder = new ItemViewHolder(this.currentView);
                break;
            case 2:
                this.currentView = new HumanAPIStatusItemView(context);
                viewHolder = new HumanApiViewHolder(this.currentView);
                break;
            case 0:
                this.currentView = new CgmApiStatusItemView(context);
                viewHolder = new CgmApiViewHolder(this.currentView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            // The listeners capture the position at bind time, so a row whose position changes
            // needs a rebind before its clicks report the new index.
            itemViewHolder.itemLayout.setOnClickListener(v -> onConnectClick(position, v));
            itemViewHolder.disconnectButton.setOnClickListener(v -> onDisconnectClick(position, v));

            String providerName = dataList.GetItem(position);

            //Load the providers logo from the name
            //It's a portal tool URL
            if (providerName.contains(NetRequestTypes.PORTAL_URL)){
                ImageLoader.load(context, itemViewHolder.providerIcon, providerName);
            }else{
                //Android resource including health and fitness
                int resourceId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().
                        GetResourceIdentifier(providerName,"drawable",packageName);

                itemViewHolder.providerIcon.setImageResource(resourceId);

            }
            //If the provider is already connected.
            if (dataList.GetItem(position).compareToIgnoreCase(selectedName) == 0){
                itemViewHolder.connectArrow.setVisibility(View.GONE);
                itemViewHolder.disconnectButton.setVisibility(View.VISIBLE);
            }else{
                itemViewHolder.connectArrow.setVisibility(View.VISIBLE);
                itemViewHolder.disconnectButton.setVisibility(View.GONE);
            }
        }
        else if (viewHolder instanceof CgmApiViewHolder){
            CgmApiViewHolder cgmApiViewHolder = (CgmApiViewHolder) viewHolder;
            if(cgmApiViewHolder.header != null){
                cgmApiViewHolder.header.setOnClickListener(v -> onCgmHeaderClick(position, v));
            }
            // Status 1 shows the disconnect button and any other value shows the arrow, applied
            // alike to every CGM row.
            if(cgmStatus == 1){
                cgmApiViewHolder.disconnectButton.setVisibility(View.VISIBLE);
                cgmApiViewHolder.arrowIcon.setVisibility(View.GONE);
            }else{
                cgmApiViewHolder.disconnectButton.setVisibility(View.GONE);
                cgmApiViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * connect button click listener
     * @param pos
     * @param v
     */
    private void onConnectClick(int pos, View v){
        //call OnItemSelected in controller with current position
        controller.OnItemSelected(1, pos);
    }
    /**
     * disconnect button click listener
     * @param pos
     * @param v
     */
    private void onDisconnectClick(int pos, View v){
        //call OnItemSelected in controller with current position
        controller.OnItemSelected(1, pos);
    }

    /**
     * cgm view header click listener
     * @param pos
     * @param v
     */
    private void onCgmHeaderClick(int pos, View v){
        //call OnItemSelected in controller with current position
        controller.OnItemSelected(2, pos);
    }

    /**
     * Get view type
     * @param position
     * @return viewType
     */
    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Worked example: after UpdateList with 3 providers and updateCgmView with 2 CGM items,
        // positions 0 to 2 get type 1 (provider rows), positions 3 and 4 get type 0 (CGM rows),
        // and position 5 or beyond gets type 2 (Human API row).
        if(position < providerList.Count()){
            viewType = 1;
        }else if(position < dataList.Count()){
            viewType = 0;
        }else{
            viewType = 2;
        }
        return viewType;
    }

    /**
     * Holds the provider row's clickable area, icon, disconnect button and connect arrow, which
     * onBindViewHolder fills and wires.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout itemLayout;
        ImageView providerIcon;
        Button disconnectButton;
        ImageView connectArrow;
        View separator;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.app_and_devices_list_item);
            providerIcon = (ImageView) itemView.findViewById(R.id.app_and_device_list_providerIcon);
            disconnectButton = (Button) itemView.findViewById(R.id.app_and_device_list_disconnect_button);
            connectArrow = (ImageView) itemView.findViewById(R.id.app_and_devicelist_connect_arrow);
            separator = itemView.findViewById(R.id.global_view_as_seperator);
        }
    }

    class HumanApiViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout header;

        public HumanApiViewHolder(View itemView) {
            super(itemView);
            header = (RelativeLayout) itemView.findViewById(R.id.human_api_import_header_for_itself);
        }
    }

    class CgmApiViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout header;
        LatoButton disconnectButton;
        ImageView arrowIcon;

        public CgmApiViewHolder(View itemView) {
            super(itemView);
            header = (RelativeLayout) itemView.findViewById(R.id.cgm_api_import_header_for_itself);
            // The button and the arrow are looked up inside the header view rather than the whole
            // row.
            disconnectButton = (LatoButton) header.findViewById(R.id.cgm_app_and_device_list_disconnect_button);
            arrowIcon = (ImageView) header.findViewById(R.id.app_and_device_list_connect_arrow);
        }
    }
}
