/*
 * Binds meal-plan items to overlay rows that show a name, carbs, calories and a remotely loaded
 * image, plus a select icon that reports the row position to the controller. onCreateViewHolder
 * inflates a row, and the holder caches its views. onBindViewHolder fills the texts, wires the
 * select icon and clears any previous image. It then either shows the progress bar and starts a
 * width-based resized image load, or hides the bar when the item has no image path. The
 * package-visible fields are read during creation and binding, so they must be assigned before the
 * adapter is attached.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDayItemViewModel;
import com.selritra.platform.android.R;

public class OverlayRecipeItemAdapter extends RecyclerView.Adapter<OverlayRecipeItemAdapter.OverlayRecipeItemViewHolder> {
    IWDObjectList items;
    Context context;
    IStringService stringService;
    IResourceProvider resourceProvider;
    MealPlanEntryController controller;

    @NonNull
    @Override
    public OverlayRecipeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View vhRecipeItem = inflater.inflate(R.layout.overlay_recipe_list_itemview,parent,false);
        return new OverlayRecipeItemViewHolder(vhRecipeItem);
    }

    @Override
    public void onBindViewHolder(@NonNull OverlayRecipeItemViewHolder holder, int position) {
        MealPlanDayItemViewModel recipe = (MealPlanDayItemViewModel)items.GetItem(position);
        holder.recipeNameText.setText(recipe.mealName);
        holder.carbsText.setText(recipe.carbsDisplayText);
        holder.caloriesText.setText(recipe.calorieDisplayText);
        // The listener captures the bind-time position and sends only that index to the
        // controller, not the view model.
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnRecipeSelectIconClick(position);
            }
        });

        // Clears the image a recycled holder may still show from another item while the new load
        // is pending.
        holder.recipeImage.setImageDrawable(null);
        if (!stringService.IsNullOrEmpty(recipe.mealImageUrl)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            IMutableString fullUri = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            // Full address is the download base, the platform label, a slash and the recipe's
            // relative image path.
            fullUri.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                    .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                    .AppendChar('/').AppendString(recipe.mealImageUrl);
            // The load starts only once the image view's width is known, so the resized URL fits
            // the view.
            ViewUtils.getViewWidth(holder.recipeImage, (width) -> {
                loadRecipeImage(fullUri, holder, width);
            });
        } else {
            // With no image path, the bar is hidden and the image stays cleared from above.
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the resized URL from the measured width and loads it into the row. The progress bar
     * is hidden on success and on error.
     */
    private void loadRecipeImage(IMutableString fullUri, OverlayRecipeItemViewHolder holder, int width) {
        String url = ResizedImageDownloadUrl.GetUrl(width, fullUri.ReturnString());
        ImageLoader.load(context, holder.recipeImage, url, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                holder.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.Count();
    }

    /**
     * Looks up each child view once when the row is inflated, so binding only sets content and
     * listeners.
     */
    class OverlayRecipeItemViewHolder extends RecyclerView.ViewHolder{
        TextView recipeNameText,carbsText,caloriesText;
        ImageView recipeImage;
        ProgressBar progressBar;
        ImageView selectImage;

        OverlayRecipeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            recipeNameText = itemView.findViewById(R.id.recipe_name_text);
            carbsText = itemView.findViewById(R.id.carbs_details);
            caloriesText = itemView.findViewById(R.id.calories_details);
            recipeImage = itemView.findViewById(R.id.recipe_image);
            progressBar = itemView.findViewById(R.id.recipe_image_progress_bar);
            selectImage = itemView.findViewById(R.id.recipe_select_image);

        }
    }
}
