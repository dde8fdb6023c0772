/*
 * Binds a list of recipe items to RecyclerView rows, each showing a title, a description, an
 * image, a favourite heart and, in mode 2 only, an add icon. onBindViewHolder reads a
 * RecipeItemModel and its LearningLibraryDTO for each position. Custom recipes draw an inline
 * Base64 image at a fixed height. Other recipes build a download URL and load it once the image
 * view's width is known. Add and heart taps change the model or DTO in place before calling the
 * shared RecipeListController; row taps only forward to it.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.RecipeListController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.mobile.diabetes.viewmodel.learningLibrary.RecipeItemModel;
import com.selritra.platform.android.R;

public class RecipesDetailsListAdapter extends RecyclerView.Adapter<RecipesDetailsListAdapter.RecipeItemViewHolder> {


    private Context context;
    private IWDObjectList itemList;
    private RecipeListController controller;
    /**
     * Passed unchanged to the controller with every favourite tap and row tap.
     */
    private int sourceId;
    /**
     * When false, taps on the add icon do nothing, so no recipe is marked added or sent to the
     * meal planner.
     */
    private boolean allowAdd;
    /**
     * Only the value 2 changes binding: it shows the add icon and its added or not-added state.
     */
    int mode;

    public RecipesDetailsListAdapter(Context context, IWDObjectList itemList,
                                     RecipeListController controller, int sourceId, int mode, boolean allowAdd) {

        this.context = context;
        this.itemList = itemList;
        this.controller = controller;
        this.sourceId = sourceId;
        this.allowAdd = allowAdd;
        this.mode = mode;
    }

    /**
     * Replaces the list reference and redraws every row; a null list shows zero rows through
     * getItemCount.
     */
    public void UpdateData(IWDObjectList itemList) {

        this.itemList = itemList;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecipeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecipeItemViewHolder itemHolder = new RecipeItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.recipe_list_itemview, parent, false)
        );
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeItemViewHolder holder, int position) {

        // Each item is cast to RecipeItemModel, so the list must hold only that type or binding
        // throws ClassCastException.
        RecipeItemModel recipeItemModel = (RecipeItemModel) itemList.GetItem(position);

        LearningLibraryDTO learningLibraryDTO = recipeItemModel.learningLibraryDTO;
        IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();

        IResourceProvider iResourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();

        holder.recipeNameText.setText(learningLibraryDTO.Title);
        holder.nutritionText.setText(learningLibraryDTO.Description);

        // mode 2 shows the add-to-meal-planner state
        holder.addItemImage.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        if(mode==2) {

            // Holders are recycled and keep the last icon they showed, so both branches set the
            // icon explicitly.
            if(recipeItemModel.IsItemAdded) {

                holder.addItemImage.setImageResource(R.drawable.icon_add_selected1);
            }
            else {

                holder.addItemImage.setImageResource(R.drawable.icon_add_filled_blue_1);
            }
        }

        //Load Image
        holder.customIndicator.setVisibility(View.GONE);
        // A recycled holder may still carry the other branch's layout, so each branch resets image
        // size, scaling and the progress bar. IsCustomRecipe is an int flag, and only 1 counts as
        // custom.
        if (learningLibraryDTO.IsCustomRecipe == 1) {

            holder.recipeImage.setImageDrawable(null); //incase recyclerview image is not empty
            int height = (int) context.getResources().getDimension(R.dimen.custom_recipe_img_height);
            // Custom images fill the row width at the fixed dimen height and are stretched with
            // FIT_XY, which ignores aspect ratio.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);

            holder.recipeImage.setLayoutParams(lp);
            holder.recipeImage.setAdjustViewBounds(true);
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);

            // custom recipes carry the image as a Base64 string
            if (!stringService.IsNullOrEmpty(learningLibraryDTO.ImageUrl)) {

                byte[] decodedString = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().DecodeBase64EncodedString(learningLibraryDTO.ImageUrl);

                // BitmapFactory.decodeByteArray returns null for bytes that are not a valid image,
                // and setting a null bitmap leaves the view empty.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.recipeImage.setImageBitmap(decodedByte);
            } else {

                holder.recipeImage.setImageResource(R.drawable.custom_recipe_default_image);
            }

            holder.customIndicator.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
        } else {

            // Restores the layout params, adjustViewBounds and scale type captured from the
            // inflated XML in the holder constructor, which undoes any custom-recipe override from
            // an earlier bind.
            holder.recipeImage.setLayoutParams(holder.defaultImageParams);
            holder.recipeImage.setAdjustViewBounds(holder.defaultAdjustViewBounds);
            holder.recipeImage.setScaleType(holder.defaultScaleType);

            if (!stringService.IsNullOrEmpty(learningLibraryDTO.ImageUrl)) {

                //consuming the image download api
                IMutableString imageURL = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                // The URL is the base download path, then the platform label string, a slash and
                // the DTO's ImageUrl; for example, label L and ImageUrl a.jpg give base +
                // "L/a.jpg".
                imageURL.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                        .AppendString(iResourceProvider.GetString("global_label_PLATFORM_LABEL"))
                        .AppendChar('/')
                        .AppendString(learningLibraryDTO.ImageUrl);

                holder.progressBar.setVisibility(View.VISIBLE);
                // Loading waits until the view has a measured width, because
                // ResizedImageDownloadUrl derives the request URL from that width. The progress
                // bar stays visible until the load callback fires.
                ViewUtils.getViewWidth(holder.recipeImage, viewWidth -> loadRecipeImage(imageURL, holder, viewWidth));
            } else {
                // Clears any image left over from a recycled row.
                holder.recipeImage.setImageDrawable(null);
                holder.progressBar.setVisibility(View.GONE);
            }
        }

        //Add item to Meal planner
        holder.addItemImage.setOnClickListener(view -> onAddClicked(recipeItemModel, holder, view));

        //Handle Fav Icon
        holder.favImage.setImageResource(learningLibraryDTO.FavoriteStatus == 1 ? R.drawable.fav_recipes_heart_1 : R.drawable.group_8_copy);
        // position is captured at bind time and passed to the controller as is.
        holder.favImage.setOnClickListener(view -> onFavoriteClicked(learningLibraryDTO, holder, position, view));

        //Handle selection of item
        holder.itemView.setOnClickListener(v -> onItemClicked(position, recipeItemModel, v));
    }

    /**
     * Both success and error hide the progress bar, so a failed download never leaves it visible.
     */
    private void loadRecipeImage(IMutableString imageURL, RecipeItemViewHolder holder, int viewWidth) {

        String imageUrlWithResizedWidth = ResizedImageDownloadUrl.GetUrl(viewWidth, imageURL.ReturnString());
        ImageLoader.load(context, holder.recipeImage, imageUrlWithResizedWidth, new Callback() {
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

    /**
     * Adding is one-way: a recipe that is already added is not removed, and a repeat tap does
     * nothing. The icon is switched before the controller is told.
     */
    private void onAddClicked(RecipeItemModel model, RecipeItemViewHolder holder, View view) {

        if (model.IsItemAdded == false && allowAdd) {

            model.IsItemAdded = true;
            holder.addItemImage.setImageResource(R.drawable.icon_add_selected1);
            controller.AddRecipeToMealPlanner(model.learningLibraryDTO);
        }
    }

    /**
     * Toggles FavoriteStatus between 1 and 0 on the DTO and swaps the heart icon at once, then
     * sends the new status to the controller. Any status other than 1 becomes 1.
     */
    private void onFavoriteClicked(LearningLibraryDTO learningLibraryDTO, RecipeItemViewHolder holder, int position, View view) {
        Log.d("sdfdg", "onBindViewHolder: " + learningLibraryDTO.FavoriteStatus);

        if (learningLibraryDTO.FavoriteStatus == 1) { // fav

            learningLibraryDTO.FavoriteStatus = 0;
            holder.favImage.setImageResource(R.drawable.group_8_copy);
        } else {

            learningLibraryDTO.FavoriteStatus = 1;
            holder.favImage.setImageResource(R.drawable.fav_recipes_heart_1);
        }


        controller.OnFavoriteIconClick(sourceId, position,
                learningLibraryDTO.FavoriteStatus);
    }

    /**
     * Only forwards the tap, along with the row's current added flag.
     */
    private void onItemClicked(int position, RecipeItemModel recipeItemModel, View v) {
        controller.OnRecipeItemClick(sourceId, position, recipeItemModel.IsItemAdded);
    }

    @Override
    public int getItemCount() {
        return itemList != null ? itemList.Count() : 0;
    }

    /**
     * Looks up the row's views once. It also records the image view's inflated layout params,
     * scale type and adjustViewBounds so that binds of non-custom recipes can restore them.
     */
    class RecipeItemViewHolder extends RecyclerView.ViewHolder {
        TextView recipeNameText;
        TextView nutritionText;
        ImageView recipeImage;
        ImageView favImage;
        ImageView addItemImage;
        ImageView customIndicator;
        ProgressBar progressBar;
        ViewGroup.LayoutParams defaultImageParams;
        ImageView.ScaleType defaultScaleType;
        boolean defaultAdjustViewBounds;

        RecipeItemViewHolder(View itemView) {
            super(itemView);

            recipeImage = itemView.findViewById(R.id.recipe_image);
            // Read before any bind alters the view, so these hold the XML values.
            defaultImageParams = recipeImage.getLayoutParams();
            defaultScaleType = recipeImage.getScaleType();
            defaultAdjustViewBounds = recipeImage.getAdjustViewBounds();
            recipeNameText = itemView.findViewById(R.id.recipe_name_text);
            nutritionText = itemView.findViewById(R.id.nutrition_details);
            progressBar = itemView.findViewById(R.id.image_progress_bar);
            favImage = itemView.findViewById(R.id.recipe_fav_image);
            addItemImage = itemView.findViewById(R.id.recipe_add_item_image);
            customIndicator = itemView.findViewById(R.id.custom_recipe_indicator);
        }
    }
}
