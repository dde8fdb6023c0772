/*
 * Builds one recipe card. newInstance copies a day item's fields into the argument bundle, and
 * onCreateView rebuilds the card from those arguments. It fills in the name, carbs and calories,
 * loads the image sized to the measured view width, and passes the stored scale to the
 * CustomLinearLayout root. Tapping the select icon reports the card's position to the
 * MealPlanEntryController. The public controller, mContext, stringService and resourceProvider
 * fields are read during view creation, image loading and clicks, so they must be set before those
 * run.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.MealPlanEntryController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.viewmodel.mealplanner.MealPlanDayItemViewModel;
import com.selritra.platform.android.R;

public class CustomFragment extends Fragment
{
    public MealPlanEntryController controller;
    public Activity mContext;
    public IStringService stringService;
    public IResourceProvider resourceProvider;
    /**
     * The data travels in arguments rather than fields so the framework can rebuild the fragment
     * from its bundle. Any exception, such as one from a null viewModel, is logged and gives null
     * instead of a fragment.
     */
    public static Fragment newInstance(Activity context, int pos,float scale, MealPlanDayItemViewModel viewModel)
    {
        try {
            Bundle b = new Bundle();
            b.putInt("position", pos);
            b.putFloat("scale", scale);
            b.putInt("mealEntryType",viewModel.mealEntryType );
            b.putString("mealTypeItemId", viewModel.mealTypeItemId);
            b.putInt("statusId",viewModel.statusId);
            b.putString("mealPlanEntryId", viewModel.mealPlanEntryId);
            b.putString("mealImageUrl", viewModel.mealImageUrl);
            b.putString("mealName", viewModel.mealName);
            b.putString("calorieDisplayText", viewModel.calorieDisplayText);
            b.putString("carbsDisplayText", viewModel.carbsDisplayText);
            return Fragment.instantiate(context, CustomFragment.class.getName(), b);
        }
        catch (Exception e)
        {
            Log.d("kann", "newInstance: "+Log.getStackTraceString(e));
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Without a container there is nowhere to attach the card, so no view is made.
        if(container==null)
            return null;

        LinearLayout l=null;
        try
        {
            l = (LinearLayout) inflater.inflate(R.layout.overlay_recipe_item_fragment, container, false);
            // Captured as final for the click listener, which reports this position to the
            // controller.
            final int position=getArguments().getInt("position");
            TextView recipeName = l.findViewById(R.id.recipe_name_text);
            recipeName.setText(getArguments().getString("mealName"));
            TextView carbsText = l.findViewById(R.id.carbs_details);
            carbsText.setText(getArguments().getString("carbsDisplayText"));
            TextView calorieText = l.findViewById(R.id.calories_details);
            calorieText.setText(getArguments().getString("calorieDisplayText"));
            ImageView selectIcon=l.findViewById(R.id.recipe_select_image);
            selectIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Log.d("dfdg", "onClick: ");
                    controller.OnRecipeSelectIconClick(position);
                }
            });
            ImageView recipeImage=l.findViewById(R.id.recipe_image);
            ProgressBar progress_bar = l.findViewById(R.id.recipe_image_progress_bar);

            String mealImageUrl = getArguments().getString("mealImageUrl");
            // Only a non-empty image path starts a load; otherwise the card keeps the layout's
            // image view and progress bar as inflated.
            if (!stringService.IsNullOrEmpty(mealImageUrl))
            {
                IMutableString urlBuffer = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();
                urlBuffer.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL)
                        .AppendString(resourceProvider.GetString("global_label_PLATFORM_LABEL"))
                        .AppendChar('/')
                        .AppendString(mealImageUrl);
                ViewUtils.getViewWidth(recipeImage, (width) -> loadRecipeImage(urlBuffer, recipeImage, progress_bar, width));
            }

            CustomLinearLayout root=(CustomLinearLayout)l.findViewById(R.id.custom_container);
            // scale is the value given to newInstance; CustomLinearLayout applies it when it
            // draws.
            root.setScaleBoth(getArguments().getFloat("scale"),l);
        }
        catch (Exception e)
        {
            // Any failure while filling the card is logged. The partly filled card is returned, or
            // null if inflation itself failed.
            Log.d("asncbd", "onCreateView: "+Log.getStackTraceString(e));
        }
        return l;
    }
    private void loadRecipeImage(IMutableString urlBuffer,ImageView recipeImage,ProgressBar progress_bar,int viewWidth)
    {
        String resizedUrl = ResizedImageDownloadUrl.GetUrl(viewWidth, urlBuffer.ReturnString());
        ImageLoader.load(mContext,recipeImage, resizedUrl, new Callback()
        {
            @Override
            public void onSuccess()
            {
                // The progress bar is hidden only when the load succeeds; on an error it stays
                // visible.
                progress_bar.setVisibility(View.GONE);
            }

            @Override
            public void onError()
            {
            }
        });
    }
}
