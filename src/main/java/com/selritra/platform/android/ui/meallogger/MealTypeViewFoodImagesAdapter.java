/*
 * A RecyclerView adapter for the meal's photo strip. Each entry of its IStringList is Base64 text,
 * which a row decodes into a bitmap; a null or empty entry shows a progress bar instead. Row
 * sizing depends on the total count: one image spans the parent width, and two get a fixed width
 * each. The owner swaps the whole list through UpdateUpdateDataSetChange, which rebinds every row.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.platform.android.R;

public class MealTypeViewFoodImagesAdapter extends RecyclerView.Adapter<MealTypeViewFoodImagesAdapter.FoodImageViewHolder> {
    private IStringList imageList;
    private Context context;
    /**
     * This is a shared field overwritten on each bind, so it only ever holds the bytes of the row
     * bound last.
     */
    private byte[] decodedImageBytes;

    /**
     * imageList may be null here; getItemCount treats null as an empty list.
     */
    MealTypeViewFoodImagesAdapter(Context context, IStringList imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    public void UpdateUpdateDataSetChange(IStringList imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FoodImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.meal_type_view_food_image_item_view,null,false);
        return new MealTypeViewFoodImagesAdapter.FoodImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FoodImageViewHolder holder, int position) {
        // position is always below Count, because getItemCount bounds it.
        String imageItem = imageList.GetItem(position);

        if(imageItem != null && !imageItem.isEmpty()) {
            IFormatDataType formatDataType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType();
            decodedImageBytes = formatDataType.DecodeBase64EncodedString(imageItem);
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(decodedImageBytes, 0, decodedImageBytes.length);

            // getDimension returns pixels as a float, and the cast truncates it. For example,
            // 120.7 becomes 120.
            int height = (int) context.getResources().getDimension(R.dimen.registration_insurance_info_image_camera_front_view_height);
            // With three or more images neither branch runs, and the image view keeps the params
            // from the item layout.
            if (imageList.Count() == 1) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.global_default_margin_half), 0);
                holder.imageView.setLayoutParams(params);
            } else if(imageList.Count() == 2) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) context.getResources().getDimension(R.dimen.guidelines_to_enable_meter_bluetooth_view_large_ring_image_view_margin_top),
                        height);
                params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.global_default_margin_v20px), 0);
                holder.imageView.setLayoutParams(params);
            }

            holder.imageView.setImageBitmap(imageBitmap);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // No image yet: show the progress bar
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound before a list arrives.
        return imageList == null ? 0 : imageList.Count();
    }

    /**
     * The holder looks up the image view and progress bar once, so binding does not repeat
     * findViewById.
     */
    static class FoodImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;

        public FoodImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.food_item_imageview);
            progressBar = itemView.findViewById(R.id.food_item_progressbar);
        }
    }
}
