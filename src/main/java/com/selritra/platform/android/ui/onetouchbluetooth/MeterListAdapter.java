/*
 * Shows DeviceDTO items from an IWDObjectList in a RecyclerView for choosing a meter to order.
 * Each row shows name and model, a description, and a thumbnail whose URL is sized to the image
 * view's measured width. The select button passes the device ID to SelectMeterToOrderController
 * and logs an analytics click event.
 */
package com.selritra.platform.android.ui.onetouchbluetooth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.SelectMeterToOrderController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.DeviceDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.util.PreferenceUtils;

/**
 * This class is used to display the list of meters that can be selected for ordering.
 **/
public class MeterListAdapter extends RecyclerView.Adapter<MeterListAdapter.MyViewHolder> {


    /**
     * Read by position and Count; the adapter keeps this reference, so changes to the list show on
     * the next bind.
     */
    private IWDObjectList meterList;
    private Context context;
    private SelectMeterToOrderController selectMeterController;

    public MeterListAdapter(Context context, IWDObjectList meterList, SelectMeterToOrderController controller) {
        this.context = context;
        this.meterList = meterList;
        selectMeterController = controller;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View meterView = LayoutInflater.from(context).inflate(R.layout.select_meter_list_row_item, parent, false);
        return new MyViewHolder(meterView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every item is cast to DeviceDTO.
        final DeviceDTO meterObj = (DeviceDTO) meterList.GetItem(position);
        // Name "A" and Model "B" give "A B"; String.format prints a null field as "null".
        holder.meterName.setText(String.format("%s %s", meterObj.Name, meterObj.Model));
        holder.meterDescription.setText(meterObj.Description);
        // An image is loaded only when the DTO has an image name. That name is appended to the
        // Belnovel image download base URL.
        holder.meterImage.setImageDrawable(null);
        if (!MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateStringService().IsNullOrEmpty((meterObj.Image))) {
            IMutableString url = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            url.AppendString(NetRequestTypes.BELNOVEL_IMAGE_FILE_DOWNLOAD_URL).AppendString(meterObj.Image);
            // The thumbnail is requested only once the view's width is known, so the resized URL
            // fits the view.
            ViewUtils.getViewWidth(holder.meterImage, width -> loadThumbnail(url, holder, width));
        }
        holder.selectButton.setOnClickListener(view -> onSelectMeter(meterObj,view));
    }
    
    /**
     * Converts the full URL to a resized one for the given width and loads it. The progress bar is
     * hidden on success; on error nothing changes, so it stays visible.
     */
    private void loadThumbnail(final IMutableString url, final MyViewHolder holder, final int width) {
        String croppedUrl;
        croppedUrl = ResizedImageDownloadUrl.GetUrl(width, url.ReturnString());

        ImageLoader.load(context, holder.meterImage, croppedUrl, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
    }

    private void onSelectMeter(DeviceDTO meterObj, View view) {
        // The controller gets the device ID first, then the click is logged.
        selectMeterController.OnSelectButtonClick(meterObj.DeviceID);
        logSelectClick();
    }

    private void logSelectClick() {
        String action = "click";
        // Label is "SelectMeterToOrder_View:Select_button_click_in_select_meter_to_order_view".
        String paramSuffix = "SelectMeterToOrder_View" + ":" + "Select_button_click_in_select_meter_to_order_view";
        Bundle paramBundle = new Bundle();
        paramBundle.putString("action", action);
        paramBundle.putString("label", paramSuffix);
        DsmAnalyticsUtils tracker = DsmAnalyticsUtils.getInstance(context);
        // The user property is set only when both the external account id and user id are present;
        // the event is logged either way.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            tracker.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        tracker.logEvent("select_button_click_in_select_meter_to_order_view", paramBundle);
    }

    @Override
    public int getItemCount() {
        return meterList.Count();
    }

    /**
     * Looks up the row's views once so binding does not search the layout again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView meterName, meterDescription;
        ImageView meterImage;
        Button selectButton;
        ProgressBar progressBar;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            meterName = itemView.findViewById(R.id.meter_name);
            meterDescription = itemView.findViewById(R.id.meter_description);
            selectButton = itemView.findViewById(R.id.select_meter_button);
            meterImage = itemView.findViewById(R.id.meter_image);
            progressBar = itemView.findViewById(R.id.progress_bar);


        }
    }
}
