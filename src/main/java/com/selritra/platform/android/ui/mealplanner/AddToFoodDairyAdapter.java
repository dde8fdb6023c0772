/*
 * Lists meal plan day items as rows whose check boxes act like radio buttons. Exactly one row is
 * selected at a time, starting with position 0, and GetSelectedItem returns the view model at that
 * position. Each bind first resets state left over from a recycled row. It then sets the image
 * size and carbs visibility by mealEntryType. Type 5 decodes an inline Base64 image; other rows
 * build a download URL from the image path and load a copy sized to the measured view width.
 * onBindViewHolder and the per-row change listeners share the selected CheckBox and position.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDayItemViewModel;
import com.selritra.platform.android.R;

public class AddToFoodDairyAdapter extends RecyclerView.Adapter<AddToFoodDairyAdapter.RecipeViewHolder>
{

    IWDObjectList items;
    int viewType;
    /**
     * The box currently checked on screen, kept so that checking another box can uncheck it.
     */
    CheckBox selectedCheckBox;
    /**
     * Adapter position of the selected item; the int default of 0 makes the first row selected at
     * first.
     */
    int selectedPosition;
    Context context;
    String label = "zkmdckdnfn b";
    IResourceProvider resourceProvider;
    IStringService stringService;


    AddToFoodDairyAdapter(Context context, IWDObjectList items, int viewType)
    {
        this.context = context;
        this.viewType = viewType;
        this.items = items;
        // Both services come from the platform factory; they supply the empty-path check and the
        // platform label used in image URLs.
        this.stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
        this.resourceProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
    }

    @NonNull
    @Override
    public RecipeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // One row layout serves every item; the viewType argument is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.mealplanner_addtofood_dairy_recipe_item, parent, false);
        return new RecipeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeViewHolder holder, int position)
    {
        // Rows are recycled, so the custom indicator, the carbs layout and the name gravity are
        // reset here before the type-specific changes below.
        holder.customIndicator.setVisibility(View.GONE);
        MealPlanDayItemViewModel item = (MealPlanDayItemViewModel) items.GetItem(position);
        holder.carbsLayout.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) holder.recipeNameText.getLayoutParams()).gravity = holder.nameGravity;

        // Type 2 rows drop the carbs line, centre the name vertically and use a fixed 38 dp square
        // image; types 3 and 4 get only the image size.
        if (item.mealEntryType == 2)
        {
            holder.carbsLayout.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) holder.recipeNameText.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            float deviceDensity = Resources.getSystem().getDisplayMetrics().density;
            // Density converts 38 dp to pixels; at density 2.0 the image is 76 by 76 px. The
            // system resources' metrics are used, not the context's.
            int imageSize = (int) (deviceDensity * 38.0F);
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(imageSize, imageSize);
            holder.recipeImage.setLayoutParams(imgParam);
        }
        else if(item.mealEntryType == 3 || item.mealEntryType == 4)
        {
            float deviceDensity = Resources.getSystem().getDisplayMetrics().density;
            int imageSize = (int) (deviceDensity * 38.0F);
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(imageSize, imageSize);
            holder.recipeImage.setLayoutParams(imgParam);
        }
        holder.carbsText.setText(item.carbsDisplayText);
        holder.caloriesText.setText(item.calorieDisplayText);
        holder.recipeNameText.setText(item.mealName);
        // The tag holds the adapter position so the listener can map the checked box back to
        // its item.
        holder.checkBox.setTag(position);
        // The row at selectedPosition holds the selection; the old listener is removed first so
        // restoring the state does not trigger it.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Remember the box bound to the selected row, so that a later check on another row can
        // uncheck it.
        if (position == selectedPosition)
        {
            selectedCheckBox = holder.checkBox;
        }
        holder.checkBox.setChecked(position == selectedPosition);
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // switch the selection before unchecking the previous box so its listener lets it go
                    CheckBox previousCheckBox = selectedCheckBox;
                    selectedCheckBox = (CheckBox) buttonView;
                    selectedPosition = (Integer) buttonView.getTag();
                    if (previousCheckBox != buttonView)
                        previousCheckBox.setChecked(false);
                }
                else
                {
                    // Unchecking the selected box is undone at once, so the selection can never be
                    // cleared. A box unchecked because another one was chosen is no longer
                    // selectedCheckBox, so it stays off.
                    if(buttonView==selectedCheckBox)
                    {
                        buttonView.setChecked(true);
                    }
                }
            }
        });
        // Tapping anywhere on the row toggles its box. On the selected row that unchecks it, the
        // listener re-checks it at once, and the selection stays where it was.
        holder.containerLayout.setOnClickListener(view -> toggleCheckBox(holder,view));
        if (item.mealEntryType == 5)
        {
            // Type 5 holds its picture inline as Base64 in mealImageUrl. The old image is cleared
            // first so a recycled row never shows the previous picture.
            holder.recipeImage.setImageDrawable(null);
            if (!TextUtils.isEmpty(item.mealImageUrl))
            {
                byte[] imageByte = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType()
                        .DecodeBase64EncodedString(item.mealImageUrl);
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view empty.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                holder.recipeImage.setImageBitmap(bitmap);
            }
            else
            {
                // Without image data, a type 5 row shows the default custom recipe picture.
                holder.recipeImage.setImageResource(R.drawable.custom_recipe_default_image);
            }
            holder.recipeImage.setAdjustViewBounds(true);
            holder.recipeImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Only type 5 rows show this indicator.
            holder.customIndicator.setVisibility(View.VISIBLE);

        }
        else if(!stringService.IsNullOrEmpty(item.mealImageUrl))
        {
            IMutableString urlBuffer = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
            // The URL is built as the download base, then the platform label, then '/', then the
            // item's image path.
            urlBuffer.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                    .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                    .AppendChar('/')
                    .AppendString(item.mealImageUrl);
            // Loading waits until the view's width is known, so an image resized to that width can
            // be requested.
            ViewUtils.getViewWidth(holder.recipeImage, (width) -> loadRecipeImage(urlBuffer, holder, width));
        }
        else
        {
            // Rows without an image path are cleared so a recycled row keeps no old picture.
            holder.recipeImage.setImageDrawable(null);
        }
    }

    private static void toggleCheckBox(RecipeViewHolder holder,View view)
    {
        holder.checkBox.toggle();
    }

    private void loadRecipeImage(IMutableString urlBuffer, RecipeViewHolder holder, int viewWidth)
    {
        // ResizedImageDownloadUrl derives the URL for the given width from the full URL; both
        // loader callbacks are empty.
        String resizedUrl = ResizedImageDownloadUrl.GetUrl(viewWidth, urlBuffer.ReturnString());
        ImageLoader.load(context,holder.recipeImage, resizedUrl, new Callback()
        {
            @Override
            public void onSuccess()
            {

            }
            @Override
            public void onError()
            {
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        if (null != items)
            return items.Count();
        else
            return 0;
    }

    class RecipeViewHolder extends RecyclerView.ViewHolder
    {

        ImageView recipeImage;
        ImageView customIndicator;
        TextView recipeNameText;
        TextView carbsText;
        TextView caloriesText;
        CheckBox checkBox;
        LinearLayout containerLayout;
        LinearLayout carbsLayout;
        /**
         * The name's gravity from the inflated layout, kept so onBindViewHolder can restore it
         * after a type 2 row centred the name.
         */
        int nameGravity;


        public RecipeViewHolder(@NonNull View view)
        {
            super(view);
            recipeImage = view.findViewById(R.id.recipe_imageView);
            customIndicator = view.findViewById(R.id.custom_recipe_indicator);
            recipeNameText = view.findViewById(R.id.recipe_name_text);
            nameGravity = ((LinearLayout.LayoutParams) recipeNameText.getLayoutParams()).gravity;
            carbsText = view.findViewById(R.id.meal_carb_text);
            caloriesText = view.findViewById(R.id.meal_calories_text);
            checkBox = view.findViewById(R.id.radioweekselection);
            containerLayout = view.findViewById(R.id.containerlayout);
            carbsLayout = view.findViewById(R.id.carbslayout);
        }
    }

    /**
     * Position 0 is selected until the user checks another box.
     */
    public MealPlanDayItemViewModel GetSelectedItem()
    {
        // The list must not be empty, since position 0 is read even when no row was checked.
        int position = selectedPosition;
        return (MealPlanDayItemViewModel) items.GetItem(position);
    }
}
