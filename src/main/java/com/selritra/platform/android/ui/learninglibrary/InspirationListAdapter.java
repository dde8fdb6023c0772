/*
 * Shows inspiration messages as cards, each with a title and an image fetched by category name.
 * The adapter owns its own list: it is created empty in the constructor and refilled by
 * UpdateData, so there are zero rows until data arrives. Binding sets the title, starts an image
 * load once the image view's width is known, and sends card clicks to the controller's item-click
 * handler with that row's message.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.InspirationsController;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO;
import com.selritra.platform.android.R;

public class InspirationListAdapter extends RecyclerView.Adapter {

    private IWDObjectList items;
    private InspirationsController controller;
    private Context context;

    public InspirationListAdapter(@NonNull Context context, InspirationsController controller) {
        this.context = context;
        this.controller= controller;
        // Created here so items is non-null before UpdateData fills it.
        this.items = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inspiration_row_item_view, parent, false);
        return new InspirationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast happens before the holder type check, so the list must hold only
        // InspirationMessageDTO.
        final InspirationMessageDTO model = (InspirationMessageDTO) items.GetItem(position);
        if(holder instanceof InspirationViewHolder){
            InspirationViewHolder inspirationViewHolder =((InspirationViewHolder)holder);
            bindItem(inspirationViewHolder, model);
        }
    }

    private void bindItem(final InspirationViewHolder holder, final InspirationMessageDTO model) {

        // A null title leaves the view's current text unchanged.
        if(model.MessageTitle != null) {
            holder.titleView.setText(model.MessageTitle);
        }
        if(model.ImageCategory != null) {
          // The load starts only inside the measure callback, after the image view has a width.
          ViewUtils.getViewWidth(holder.imageView, new ViewUtils.Callback() {
                @Override
                public void onMeasure(int width) {
                    final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                    final IResourceProvider resources = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider();
                    // The URL is the base URL, the platform label, '/', the category and ".jpg".
                    // For example, category "walk" gives base + label + "/walk.jpg".
                    urlBuilder.AppendString(NetRequestTypes.TOUCH_POINT_IMAGE_FILE_DOWNLOAD_URL).AppendString(resources.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString(model.ImageCategory).AppendString(".jpg");
                    if (urlBuilder == null) {
                        holder.imageView.setImageBitmap(null);
                    }
                    ImageLoader.load( context,holder.imageView, urlBuilder.ReturnString(), new Callback() {
                        @Override
                        public void onSuccess() {
                            // The spinner is hidden only when the image loads; on error it stays
                            // visible.
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            });
        }

        // The listener is set on every bind so the lambda captures this row's current model.
        holder.cardView.setOnClickListener((view -> onItemClick(model,view)));
    }

    private void onItemClick(final InspirationMessageDTO model, View view) {
        controller.OnInspirationMessageListItemClick(model);
    }

    /**
     * Empties the adapter's own list, adds the new items to it, then redraws all rows.
     */
    public void UpdateData(@NonNull IWDObjectList newList) {
        items.ClearAndAdd(newList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns zero while the list is empty, as it is before the first UpdateData.
        return items !=null ? items.Count() :0;
    }

    //View Holder
    static class  InspirationViewHolder extends RecyclerView.ViewHolder{

        CardView cardView;
        ImageView imageView;
        TextView titleView;
        ProgressBar progressBar;

        /**
         * These child ids come from the inspiration_row_item_view layout inflated in
         * onCreateViewHolder.
         */
        InspirationViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView= itemView.findViewById(R.id.item_card_view);
            imageView = itemView.findViewById(R.id.inspiration_img_view);
            titleView = itemView.findViewById(R.id.card_title);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
