/*
 * Binds one day's meal-plan entries to rows, choosing the image and which texts show from each
 * entry's numeric type code. onCreateViewHolder inflates a row, and the holder caches its child
 * views along with the image view's original layout params, scale type and adjust-bounds flag.
 * onBindViewHolder first resets visibility, then fills in the texts and applies one of several
 * image treatments: a fixed placeholder, a resized remote image, or an image decoded from inline
 * Base64 data. Each row's position is stored as a view tag. The click, long-press and servings-tap
 * handlers read that tag back to find the view model and forward it to the controller, passing
 * dayIndex where the controller expects it.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.android.core.collections.WDObjectList;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDayItemViewModel;
import com.selritra.platform.android.R;

public class MealRecipeItemAdapter extends RecyclerView.Adapter<MealRecipeItemAdapter.MealRecipeItemViewHolder> {
    /**
     * Holds MealPlanDayItemViewModel objects, cast when read; adapter positions index it directly,
     * and a null list shows as empty.
     */
    WDObjectList items;
    MealPlanEntryController controller;
    Context context;
    IResourceProvider resourceProvider;
    /**
     * Passed with the view model on long-press and servings taps, so the controller knows which
     * day the row belongs to.
     */
    int dayIndex;
    public MealRecipeItemAdapter(Context context,WDObjectList mealList,
                                 MealPlanEntryController controller, int dayIndex) {
        this.items = mealList;
        this.context = context;
        this.controller = controller;
        // Looked up once per adapter and used only to read the platform label for image URLs.
        this.resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        this.dayIndex = dayIndex;
    }
    @NonNull
    @Override
    public MealRecipeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mealplanner_mealrecipe_item,parent,false);
        return new MealRecipeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MealRecipeItemViewHolder holder, int position) {
        // Holders are recycled, so these views are reset first. A row last bound as type 2 or 5
        // would otherwise keep its hidden texts or its visible custom-recipe indicator.
        holder.customRecipeIndicator.setVisibility(View.GONE);
        holder.caloriesText.setVisibility(View.VISIBLE);
        holder.carbsText.setVisibility(View.VISIBLE);
        holder.commaText.setVisibility(View.VISIBLE);
        holder.servingsText.setVisibility(View.VISIBLE);
        MealPlanDayItemViewModel mealPlanDayItemViewModel = (MealPlanDayItemViewModel) items.GetItem(position);
        holder.recipeNameText.setText(mealPlanDayItemViewModel.mealName);
        holder.caloriesText.setText(mealPlanDayItemViewModel.calorieDisplayText);
        holder.carbsText.setText( mealPlanDayItemViewModel.carbsDisplayText);
        // The serving size is joined to the localized serving word with one space; a servingSize
        // of "1.5" shows as "1.5" followed by that word.
        holder.servingsText.setText(String.format("%s %s", mealPlanDayItemViewModel.servingSize, context.getString(R.string.serving)));
        // The bind-time position is stored here and on servingsText; the click handlers cast it
        // back to Integer to fetch the item.
        holder.itemContainer.setTag(position);
        holder.servingsText.setTag(position);
        // Type 2 hides every nutrition and servings text, centres the title vertically and shows a
        // fixed placeholder square instead of a loaded image.
        if (mealPlanDayItemViewModel.mealEntryType == 2) {
            holder.caloriesText.setVisibility(View.GONE);
            holder.carbsText.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.commaText.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.titleContainer.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            holder.servingsText.setVisibility(View.GONE);
            // Converts 38 dp to pixels using the system display density; at density 2.0 this gives
            // 76 px, and the fraction is truncated by the int cast.
            int sizeInDp = (int) (38 * Resources.getSystem().getDisplayMetrics().density);
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(sizeInDp, sizeInDp);
            holder.recipeImageView.setLayoutParams(imageViewParams);
            holder.recipeImageView.requestLayout();
            holder.recipeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.curriculum_dpp_eat_well_away));
        } else if (mealPlanDayItemViewModel.mealEntryType == 3 ||
                mealPlanDayItemViewModel.mealEntryType == 4) {
            // Types 3 and 4 keep the texts visible but use the same 38 dp placeholder as type 2.
            holder.progressBar.setVisibility(View.GONE);
            int sizeInDp = (int) (38 * Resources.getSystem().getDisplayMetrics().density);
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(sizeInDp, sizeInDp);
            holder.recipeImageView.setLayoutParams(imageViewParams);
            holder.recipeImageView.requestLayout();
            holder.recipeImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.curriculum_dpp_eat_well_away));
        }
        else if (mealPlanDayItemViewModel.mealEntryType == 1) {
            // Restores the defaults captured when the holder was built, because other types
            // replace the params with a fixed square and type 5 changes the scale type and bounds
            // handling.
            holder.recipeImageView.setLayoutParams(holder.defaultImageParams);
            holder.recipeImageView.setScaleType(holder.defaultScaleType);
            holder.recipeImageView.setAdjustViewBounds(holder.defaultAdjustViewBounds);
            if ((mealPlanDayItemViewModel.mealImageUrl != null)) {
                IMutableString fullUri = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                // Full address is the download base, the platform label, a slash and the entry's
                // relative image path; a path "a.jpg" ends in "<label>/a.jpg".
                fullUri.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                        .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                        .AppendChar('/').AppendString(mealPlanDayItemViewModel.mealImageUrl);
                // The load waits until ViewUtils reports the image view's width, so the requested
                // size matches the view.
                ViewUtils.getViewWidth(holder.recipeImageView, (width) -> {
                    loadRecipeImage(fullUri, holder, width);
                });
            }
        } else if (mealPlanDayItemViewModel.mealEntryType == 5) {
            holder.progressBar.setVisibility(View.GONE);
            holder.recipeImageView.setImageDrawable(null);
            // For type 5, mealImageUrl carries Base64 image data rather than an address. Null or
            // empty data falls back to the default custom-recipe drawable.
            if (!TextUtils.isEmpty(mealPlanDayItemViewModel.mealImageUrl)) {
                byte[] base64Data = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().
                        DecodeBase64EncodedString(mealPlanDayItemViewModel.mealImageUrl);

                // BitmapFactory returns null when the bytes are not a decodable image, which
                // leaves the view without an image.
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(base64Data, 0, base64Data.length);

                holder.recipeImageView.setImageBitmap(decodedBitmap);
            } else {
                holder.recipeImageView.setImageResource(R.drawable.custom_recipe_default_image);
            }
            // FIT_XY stretches the bitmap to fill the view's bounds without keeping its aspect
            // ratio.
            holder.recipeImageView.setAdjustViewBounds(true);
            holder.recipeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.customRecipeIndicator.setVisibility(View.VISIBLE);
        }
        holder.recipeImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = holder.recipeImageView.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });

        // Listeners are reattached on every bind; each handler reads the row position from the
        // clicked view's tag rather than capturing it.
        holder.itemContainer.setOnClickListener(v -> onItemClicked(v));
        holder.itemContainer.setOnLongClickListener(v -> onItemLongClicked(v));
        holder.servingsText.setOnClickListener(v -> onServingTextClicked(v));

    }

    /**
     * Turns the measured width into a resized image URL and loads it into the row's image view,
     * hiding the progress bar only when the load succeeds.
     */
    private void loadRecipeImage(IMutableString fullUri, MealRecipeItemViewHolder holder, int width) {
        String url = ResizedImageDownloadUrl.GetUrl(width, fullUri.ReturnString());
        ImageLoader.load(context, holder.recipeImageView, url, new Callback() {
            @Override
            public void onSuccess() {
                holder.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Uses the container's position tag to fetch the view model and passes it to the controller's
     * item-click handler.
     */
    private void onItemClicked(View view) {
        MealPlanDayItemViewModel recipeItemViewModel = (MealPlanDayItemViewModel) items.GetItem((Integer) view.getTag());
        controller.onItemClick(recipeItemViewModel);
    }

    /**
     * Caches the row's child views once per inflation. The image view's defaults are captured
     * here, before any bind changes them, so type 1 rows can restore them.
     */
    class MealRecipeItemViewHolder extends RecyclerView.ViewHolder {
        ImageView recipeImageView, customRecipeIndicator;
        TextView recipeNameText, caloriesText, carbsText, servingsText, commaText;

        View itemContainer, titleContainer;
        ProgressBar progressBar;
        ViewGroup.LayoutParams defaultImageParams;
        ImageView.ScaleType defaultScaleType;
        boolean defaultAdjustViewBounds;
        public MealRecipeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            recipeImageView = itemView.findViewById(R.id.recipe_imageView);
            customRecipeIndicator = itemView.findViewById(R.id.custom_recipe_indicator);
            recipeNameText = itemView.findViewById(R.id.recipe_name_text);
            caloriesText = itemView.findViewById(R.id.meal_calories_text);
            carbsText = itemView.findViewById(R.id.meal_carb_text);
            progressBar = itemView.findViewById(R.id.progress_bar);
            itemContainer = itemView.findViewById(R.id.recipe_item_container);
            servingsText = itemView.findViewById(R.id.recipe_no_of_serving);
            titleContainer = itemView.findViewById(R.id.title_container_layout);
            commaText= itemView.findViewById(R.id.comma);
            defaultImageParams = recipeImageView.getLayoutParams();
            defaultScaleType = recipeImageView.getScaleType();
            defaultAdjustViewBounds = recipeImageView.getAdjustViewBounds();
        }
    }

    /**
     * Looks up the pressed row through its tag and hands it, with dayIndex, to the controller's
     * long-press delete handler.
     */
    private boolean onItemLongClicked(View view){
        MealPlanDayItemViewModel mealPlanDayItemViewModel = (MealPlanDayItemViewModel) items.GetItem((Integer) view.getTag());
        controller.onItemLongPressDelete(mealPlanDayItemViewModel, dayIndex);
        // Returning true consumes the long press, so no normal click follows when the touch is
        // released.
        return true;
    }

    /**
     * The servings text carries its own position tag, so tapping it reports that row and day to
     * the controller separately from a click on the whole row.
     */
    private void onServingTextClicked(View view){
        MealPlanDayItemViewModel mealPlanDayItemViewModel = (MealPlanDayItemViewModel) items.GetItem((Integer) view.getTag());
        controller.OnServingTextClick(mealPlanDayItemViewModel, dayIndex);
    }

    @Override
    public int getItemCount() {

        // A null list reports zero rows, so the RecyclerView binds nothing.
        return items!= null? items.Count(): 0;
    }
}
