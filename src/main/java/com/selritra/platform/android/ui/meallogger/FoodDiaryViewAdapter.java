/*
 * Binds a food diary model to a RecyclerView as a list of meal cards plus a water footer, and
 * turns taps on those views into calls on the diary controller. UpdateDataModel swaps in the model
 * and rebinds everything. onCreateViewHolder builds a MealViewHolder or a WaterViewHolder by view
 * type, and onBindViewHolder fills it from the item at that position. Each tappable meal view
 * carries its position as a tag, so the shared click methods can pass the row index to the
 * controller. The water footer holder is kept in a field so the water amount can be rewritten
 * without a rebind.
 */
package com.selritra.platform.android.ui.meallogger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.AnimationUtils;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObject;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.core.sync.IBase64EncodedImageDownloadListener;
import com.selritra.mobile.diabetes.DiabetesFeatureIds;
import com.selritra.mobile.diabetes.controllers.FoodDiaryController;
import com.selritra.mobile.diabetes.res.AppSupportResource;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryItem;
import com.selritra.mobile.diabetes.viewmodel.fooddiary.FoodDiaryModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewHeaderFooterAdapter;
import com.selritra.platform.android.util.DPPixelConversionUtil;

public class FoodDiaryViewAdapter extends RecyclerViewHeaderFooterAdapter
{
    /**
     * Declarations
     */
    private Context context;
    /**
     * Receives the clicks from the meal cards and the water footer; set once in the constructor.
     */
    private FoodDiaryController controller;
    /**
     * Null until UpdateDataModel is first called; getListCount reports zero rows while it or its
     * item list is null.
     */
    private FoodDiaryModel diaryModel;
    /**
     * Set when the water footer holder is created, so SetWaterConsumptionLabel can reach its value
     * text; while it is null that method does nothing.
     */
    private WaterViewHolder waterHolder;


    /**
     * The orientation goes to the superclass; the context is used for inflation, for resources and
     * for the package name when meal icons are resolved.
     */
    public FoodDiaryViewAdapter(Context context, FoodDiaryController controller, int orientation)
    {
        super(orientation);

        this.context = context;
        this.controller = controller;
    }


    /**
     * Updates the data set change to the adapteer as well as refreshes UI.
     *
     * @param dataModel
     */
    public void UpdateDataModel(FoodDiaryModel dataModel)
    {
        diaryModel = dataModel;
        // Rebinds every row, since the whole model may have changed rather than a single item.
        this.notifyDataSetChanged();
    }

    /**
     * Sets water value inside textview
     */
    public void SetWaterConsumptionLabel(String waterValue)
    {
        if (waterHolder != null)
        {
            // Only the value text changes; the rest of the footer keeps what its last bind set.
            waterHolder.waterValueText.setText(waterValue);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i)
    {

        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Only view types 0 and 2 are built here: 0 inflates a meal card and 2 inflates the water
        // footer.
        switch (i)
        {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.food_diary_add_a_meal_item_view, parent, false);
                holder = new MealViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.food_diary_day_view_footer, parent, false);
                holder = new WaterViewHolder(view);
                // Remembered so later water updates can write straight to this footer's label.
                waterHolder = (WaterViewHolder) holder;
                break;
            default:
                break;
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {

        // Meal rows and the water footer are bound differently; a holder of any other class is
        // left untouched.
        if (holder instanceof MealViewHolder)
        {
            MealViewHolder mealViewHolder = (MealViewHolder) holder;

            //Listeners for each item view
            mealViewHolder.addMealButtonLayout.setTag(position);
            // Each clickable view stores this row's position as its tag, which the click methods
            // and the image download callback read back.
            mealViewHolder.gaugeLayout.setTag(position);
            mealViewHolder.gaugeNext.setTag(position);
            mealViewHolder.foodImage.setTag(position);
            // The listeners are method references on this adapter, so the same methods serve every
            // row and tell rows apart only by the tag.
            mealViewHolder.addMealButtonLayout.setOnClickListener(this::onAddMealClick);
            mealViewHolder.gaugeLayout.setOnClickListener(this::onGaugeLayoutClick);
            mealViewHolder.foodImage.setOnClickListener(this::onFoodImageClick);
            mealViewHolder.gaugeNext.setOnClickListener(this::onGaugeNextClick);

            //Set marging for first item view
            if (holder.getAdapterPosition() == 0)
            {
                // The first row gets a 35 dp top margin, converted to pixels for the device's
                // density; other rows get the margin their layout was inflated with.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mealViewHolder.cardView.getLayoutParams();
                int pixelValue = DPPixelConversionUtil.GetPixelValue(context, 35);
                layoutParams.setMargins(layoutParams.leftMargin, pixelValue, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
            else
            {
                // Resetting to the saved margin matters because holders are recycled: a holder
                // that once sat in the first row would otherwise keep the larger margin.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mealViewHolder.cardView.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, mealViewHolder.defaultTopMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }

            //Added Meal Data Binding
            FoodDiaryItem data = (FoodDiaryItem) (diaryModel.mFoodDiaryItemList.GetItem(position));

            //Meal Title
            mealViewHolder.foodTypeText.setText(data.mTitle);

            //Meal Sub Title
            if (data.mSubTitle != null)
            {
                // The subtitle line is shown only when the item has one and hidden otherwise, so a
                // recycled holder does not show a stale subtitle.
                mealViewHolder.snacksTimeText.setVisibility(View.VISIBLE);
                mealViewHolder.snacksTimeText.setText(data.mSubTitle);
            }
            else
            {
                mealViewHolder.snacksTimeText.setVisibility(View.GONE);
            }

            //Meal Icon
            int imageBindto = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(data.mImageResourceId, "drawable", context.getPackageName());
            // The item names its icon as a drawable resource name, which the platform resource
            // provider turns into a resource id in this app's package.
            mealViewHolder.mealTypeImage.setImageResource(imageBindto);

            //Gone visibility of actions at start
            mealViewHolder.gaugeLayout.setVisibility(View.GONE);
            // Both action areas start hidden and the branch below shows the one that applies, so
            // nothing from a previous bind shows through.
            mealViewHolder.addMealButtonLayout.setVisibility(View.GONE);

            // Cards with no logged food use this height; a taken meal gets a taller card, the sum
            // of two other dimension resources.
            int setHeight = (int) context.getResources().getDimension(R.dimen.global_default_height_120px);


            //In case food is taken
            if (data.mIsFoodTaken)
            {
                //Setup size of ITEM
                setHeight = (int) (context.getResources().getDimension(R.dimen.global_default_height_60px) + context.getResources().getDimension(R.dimen.global_default_height_92px));

                // For a taken meal the gauge area and the next arrow are shown, while the meter
                // and its arrow stay hidden unless the carb meter check further down turns them
                // on.
                mealViewHolder.gaugeLayout.setVisibility(View.VISIBLE);
                mealViewHolder.gaugeMeter.setVisibility(View.GONE);
                mealViewHolder.gaugeArrow.setVisibility(View.GONE);
                mealViewHolder.gaugeNext.setVisibility(View.VISIBLE);

                //food diary total carb custom label, chosen by application type
                String totalCarbs;
                // The label depends on the application type: type 6 shows calories on one line,
                // type 4 puts the calories word under the number, type 5 shows sodium in
                // milligrams with the word sodium on a second line, and any other type shows the
                // carb total, e.g. 45 followed by the grams and carbs strings.
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6)
                    totalCarbs = data.mTotalCalorie + " " + context.getResources().getString(R.string.FoodDiaryView_label_CALORIES);
                else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 4)
                    totalCarbs = data.mTotalCalorie + "\n" + context.getResources().getString(R.string.FoodDiaryView_label_CALORIES);
                else if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 5)
                    totalCarbs = data.mTotalSodium + " " + context.getResources().getString(R.string.CustomFoodEntryView_label_MG)+"\n"+context.getResources().getString(R.string.FoodDiaryView_label_sodium);
                else
                    totalCarbs = data.mTotalCarbs + " " + context.getResources().getString(R.string.CustomFoodEntryView_label_GRAMS) + " " + context.getResources().getString(R.string.CustomFoodEntryView_label_carbs_diplay_text);


                //Food Image, downloaded when not yet available
                String imageDesc;
                // The item returns its image at once when it already has one; otherwise it returns
                // null and reports through this listener while the image downloads.
                if ((imageDesc = data.GetFoodItemBase64EncodedImage(new IBase64EncodedImageDownloadListener()
                {
                    @Override
                    public void OnImageDownloadStart(IWDObject object)
                    {
                        // Shows the spinner and the mask over the image slot while the download
                        // runs.
                        mealViewHolder.foodImageLoading.setVisibility(View.VISIBLE);
                        mealViewHolder.foodImageMask.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void OnImageDownloadComplete(String base64EncodedImage, IWDObject object)
                    {
                        // The holder may have been recycled for another row before the download
                        // ended, so the image is applied only if the image view's tag still equals
                        // the position this listener was made for.
                        if (Integer.valueOf(position).equals(mealViewHolder.foodImage.getTag()))
                        {
                            mealViewHolder.foodImageLoading.setVisibility(View.GONE);
                            mealViewHolder.foodImageMask.setVisibility(View.GONE);
                            mealViewHolder.foodImage.setVisibility(View.VISIBLE);
                            mealViewHolder.foodImage.setImageBitmap(toRoundedBitmap(base64EncodedImage));
                        }
                        // Asks for this position to be bound again in either case, so whichever
                        // holder now shows the row is refreshed.
                        notifyItemChanged(position);
                    }

                    @Override
                    public String GetClassName()
                    {
                        return null;
                    }
                })) != null)
                {
                    // The image was already available, so it is decoded, rounded and shown at
                    // once, and the loading state is cleared.
                    mealViewHolder.foodImage.setVisibility(View.VISIBLE);
                    mealViewHolder.foodImage.setImageBitmap(toRoundedBitmap(imageDesc));
                    mealViewHolder.foodImageLoading.setVisibility(View.GONE);
                    mealViewHolder.foodImageMask.setVisibility(View.GONE);
                }
                else
                {
                    // With no image yet, the slot stays hidden unless the download callback shows
                    // it.
                    mealViewHolder.foodImage.setVisibility(View.GONE);
                }

                // The meter layout applies only when the blood glucose feature is on; otherwise
                // the total label keeps the layout parameters it already has.
                if (AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
                {
                    // New parameters on each bind, so rules added for one row do not carry over to
                    // a recycled holder.
                    RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    //Set Gauge meter icon visible or not
                    if (data.mIsCarbMeterVisible)
                    {

                        mealViewHolder.gaugeMeter.setVisibility(View.VISIBLE);
                        mealViewHolder.gaugeArrow.setVisibility(View.VISIBLE);
                        // With the meter visible the label becomes the carb total in grams
                        // whatever the application type chose above, e.g. a total of 45 gives "45
                        // g".
                        totalCarbs = data.mTotalCarbs + " g";
                        // The arrow is turned to the item's meter angle through a rotate animation
                        // from the shared animation helper.
                        Animation gaugeArrowRotateAnimation = AnimationUtils.getRotateAnimationForFoodDiary(data.mMeterAngle);
                        mealViewHolder.gaugeArrow.startAnimation(gaugeArrowRotateAnimation);
                        // Places the label below the meter and centres it horizontally; without
                        // the meter it is centred both ways.
                        rLParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.global_default_height_96px), 0, 0);
                        rLParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    }
                    else
                        rLParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    mealViewHolder.totalGramsText.setLayoutParams(rLParams);
                }
                // Set after the feature check, so the meter's grams text replaces the type-based
                // label when the meter is shown.
                mealViewHolder.totalGramsText.setText(totalCarbs);
            }
            else
            {
                // An untaken meal shows only the add meal button; the next arrow and all image
                // views are hidden so a recycled holder shows none of them.
                mealViewHolder.addMealButtonLayout.setVisibility(View.VISIBLE);
                mealViewHolder.gaugeNext.setVisibility(View.GONE);
                mealViewHolder.foodImage.setVisibility(View.GONE);
                mealViewHolder.foodImageLoading.setVisibility(View.GONE);
                mealViewHolder.foodImageMask.setVisibility(View.GONE);


            }

            //To adjust Item height
            ViewGroup.LayoutParams cardViewParams = mealViewHolder.cardView.getLayoutParams();
            // Applies the height chosen above, either the default card height or the taller
            // taken-meal height.
            cardViewParams.height = setHeight;

        }
        else if (holder instanceof WaterViewHolder)
        {
            WaterViewHolder waterViewHolder = (WaterViewHolder) holder;

            //Minus click to remove water
            waterViewHolder.waterMinus.setOnClickListener(this::onWaterRemoveClick);

            //Plus click to add water
            waterViewHolder.waterPlus.setOnClickListener(this::onWaterAddClick);

            // The unit, the water title and the consumed total are all read on every bind, so
            // rebinding the footer restores them.
            waterViewHolder.gramsText.setText(diaryModel.mWaterUnit);
            // Raises the title above overlapping sibling views in the footer layout.
            waterViewHolder.waterFoodTypeText.bringToFront();
            waterViewHolder.waterFoodTypeText.setText(context.getResources().getString(R.string.FoodDiaryView_label_Water));
            // The total is turned into text with String.valueOf, so it shows in that default form.
            String totalWaterConsumed = String.valueOf(diaryModel.TotalWaterConsumed);
            waterViewHolder.waterValueText.setText(totalWaterConsumed);
        }
    }


    @Override
    public int getListCount()
    {
        // Zero rows while no model or item list has been supplied; otherwise the item list's
        // count.
        return (diaryModel == null || diaryModel.mFoodDiaryItemList == null) ? 0 : diaryModel.mFoodDiaryItemList.Count();
    }


    /**
     * Class ViewHolder Within adapter
     */
    class MealViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Looked up once when the holder is created and reused on every bind of it.
         */
        ImageView mealTypeImage, foodTypeIcon, gaugeMeter, gaugeArrow, gaugeNext, foodImage, foodImageMask;
        TextView foodTypeText, snacksTimeText, totalGramsText;
        RelativeLayout addMealButtonLayout, gaugeLayout;
        CardView cardView;
        ProgressBar foodImageLoading;
        /**
         * Top margin from the inflated layout, kept so rows other than the first can be reset to
         * it after the holder was given the first-row margin.
         */
        int defaultTopMargin;

        public MealViewHolder(View itemView)
        {
            super(itemView);
            mealTypeImage = (ImageView) itemView.findViewById(R.id.meal_type_image);
            foodTypeText = (TextView) itemView.findViewById(R.id.food_diary_add_a_meal_item_view_food_type_textview);
            snacksTimeText = (TextView) itemView.findViewById(R.id.food_diary_add_a_meal_item_view_snacks_time_textview);
            addMealButtonLayout = (RelativeLayout) itemView.findViewById(R.id.food_diary_add_a_meal_button_layout);
            totalGramsText = (TextView) itemView.findViewById(R.id.food_diary_add_a_meal_item_view_total_grams);
            foodTypeIcon = (ImageView) itemView.findViewById(R.id.food_diary_add_food_type);
            gaugeLayout = (RelativeLayout) itemView.findViewById(R.id.food_diary_add_a_meal_item_gauge_layout);
            gaugeMeter = (ImageView) itemView.findViewById(R.id.food_diary_meal_gauge_meter);
            gaugeArrow = (ImageView) itemView.findViewById(R.id.food_diary_meal_gauge_arrow);
            gaugeNext = (ImageView) itemView.findViewById(R.id.food_diary_meal_gauge_next);
            foodImage = (ImageView) itemView.findViewById(R.id.food_image_view);
            foodImageMask = (ImageView) itemView.findViewById(R.id.food_image_mask_view);
            foodImageLoading = (ProgressBar) itemView.findViewById(R.id.food_image_loading_view);
            cardView = (CardView) itemView.findViewById(R.id.food_diary_add_a_meal_item_card_view);
            defaultTopMargin = ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams()).topMargin;

            // The food type icon is replaced for every application type except 3, which keeps the
            // icon from the layout.
            if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 3)
            {
                foodTypeIcon.setImageResource(R.drawable.log_food_v27);
            }

            //Check for feature flag for meter logic
            if (!AppSupportResource.isFeatureEnabled(DiabetesFeatureIds.BLOOD_GLUCOSE))
            {
                // Without the blood glucose feature the meter and its arrow start hidden; binding
                // shows them again only inside that feature check.
                gaugeMeter.setVisibility(View.GONE);
                gaugeArrow.setVisibility(View.GONE);
            }
        }
    }

    //Meal View Holder Ends

    /**
     * Class within recycler view adapter WaterViewHolder
     */
    class WaterViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Views of the water footer; waterValueText is also written by SetWaterConsumptionLabel
         * through the adapter's saved holder.
         */
        RelativeLayout waterLayout;
        TextView gramsText, waterValueText, servingsLabel, waterFoodTypeText;
        ImageView waterMinus, waterPlus;

        public WaterViewHolder(View itemView)
        {
            super(itemView);
            waterLayout = (RelativeLayout) itemView.findViewById(R.id.food_diary_add_a_water_relative_layout);
            servingsLabel = (TextView) itemView.findViewById(R.id.servings_lable);
            gramsText = (TextView) itemView.findViewById(R.id.food_diary_add_a_meal_item_view_grams_textview);
            waterValueText = (TextView) itemView.findViewById(R.id.food_diary_add_a_meal_item_view_water_view_relative_layout_button);
            waterMinus = (ImageView) itemView.findViewById(R.id.food_diary_add_a_meal_item_view_water_view_relative_layout_minus);
            waterPlus = (ImageView) itemView.findViewById(R.id.food_diary_add_a_meal_item_view_water_view_relative_layout_plus);
            waterFoodTypeText = (TextView) itemView.findViewById(R.id.food_diary_add_a_meal_item_view_food_type_textview);
        }
    }

    //Water View Holder Ends

    /**
     * Click listener of Add Meal Layout
     *
     * @param view
     */
    private void onAddMealClick(View view)
    {
        //pass the index to the controller method
        controller.OnAddMealClick((Integer) view.getTag());
    }

    /**
     * Click listner of Gauge Meter Layout
     *
     * @param view
     */
    private void onGaugeLayoutClick(View view)
    {
        //pass the index to the controller method
        controller.OnGaugeMeterIconClick((Integer) view.getTag());
    }


    /**
     * Click listener of Food Image View
     *
     * @param view
     */
    private void onFoodImageClick(View view)
    {
        // The row index goes to the same controller handler as a tap on the gauge area.
        controller.OnGaugeMeterIconClick((Integer) view.getTag());
    }


    /**
     * Click listner of Gauge Next Clicl
     *
     * @param view
     */
    private void onGaugeNextClick(View view)
    {
        // Like a tap on the food image, this sends the row index to the gauge meter handler.
        controller.OnGaugeMeterIconClick((Integer) view.getTag());
    }

    /**
     * Click listener of Water Minus View
     *
     * @param view
     */
    private void onWaterRemoveClick(View view)
    {
        //pass no parameter
        controller.OnWaterRemoveClick();
    }

    /**
     * Click listener of Water Plus View
     *
     * @param view
     */
    private void onWaterAddClick(View view)
    {
        //pass no parameter
        controller.OnWaterAddClick();
    }


    /**
     * Round the Image Bitmap
     *
     * @param base64EncodedImageString
     * @return
     */
    private Bitmap toRoundedBitmap(String base64EncodedImageString)
    {
        // Decodes the Base64 text to bytes with the platform formatter, builds a bitmap from all
        // of those bytes, then rounds its corners with the shared view helper.
        byte[] imageByteArray = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType().DecodeBase64EncodedString(base64EncodedImageString);
        Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        Bitmap roundedCornerImage = ViewUtils.getRoundedCornerImage(imageBitmap);
        return roundedCornerImage;
    }

}
