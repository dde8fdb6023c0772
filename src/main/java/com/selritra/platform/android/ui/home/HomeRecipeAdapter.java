/*
 * Supplies the pages of a horizontal recipe pager, one page per entry of an object list of
 * RecipeDTO items. Each page is inflated on demand, shows an optional status badge taken from the
 * recipe's description, and loads its image only once the image view's width is known. A tap
 * anywhere on a page goes to the shared recipe controller. Pages are keyed by their own root view,
 * so instantiateItem, isViewFromObject and destroyItem add, compare and remove that same view.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.HomeTaskRecipeController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.RecipeDTO;
import com.selritra.platform.android.R;

public class HomeRecipeAdapter extends PagerAdapter
{
    private Context context;
    private HomeTaskRecipeController controller;
    private IWDObjectList items;

    HomeRecipeAdapter(Context context, HomeTaskRecipeController controller,IWDObjectList items)
    {
        this.context=context;
        this.controller=controller;
        this.items=items;
    }

    @Override
    public float getPageWidth(int position)
    {
        // Each page takes 92% of the pager's width, so the edge of the next page stays in view
        // beside the page margin the fragment sets.
        return 0.92f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page's root view as its key, so a page matches its key only
        // by identity.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the layout params come from the container, while the
        // view itself is added explicitly at the end, once it is fully set up.
        View view=inflater.inflate(R.layout.home_task_recipe_item_view,container,false);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                controller.OnRecipeItemClick();
            }
        });

        final ImageView imageView=view.findViewById(R.id.home_task_recipe_item_imageview);
        TextView textView=view.findViewById(R.id.home_task_recipe_textview_for_new_recipe);
        final ProgressBar progressBar=view.findViewById(R.id.home_task_recipe_item_progressbar);

        // The badge is hidden by default and shown only for a non-null, non-empty description.
        // "new" in any letter case picks the new-status color, and any other text picks the
        // viewed-status color.
        textView.setVisibility(View.GONE);
        // Items must be RecipeDTO instances or the cast throws. The pager only asks for positions
        // below getCount, which is 0 for a null list.
        final RecipeDTO recipe = (RecipeDTO) items.GetItem(position);

        if(recipe.Description!=null && !recipe.Description.isEmpty())
        {
            textView.setVisibility(View.VISIBLE);
            textView.setText(recipe.Description);

            if(recipe.Description.equalsIgnoreCase("new"))
            {
                MobilePlatformFactoryLocator.GetMobilePlatformFactory();
                textView.setBackgroundColor(ContextCompat.getColor(context,R.color.global_new_status_background_color));
            }
            else
                textView.setBackgroundColor(ContextCompat.getColor(context,R.color.global_viewed_status_background_color));
        }

        // The image request waits for the image view's measured width. That width is passed to
        // GetUrl with a path made of the download base, then "android/", then the recipe's
        // ImageURL.
        ViewUtils.getViewWidth(imageView, new ViewUtils.Callback()
        {
            @Override
            public void onMeasure(int viewWidth)
            {
                String url=ResizedImageDownloadUrl.GetUrl(viewWidth, NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL+"android/"+recipe.ImageURL);
                ImageLoader.load(context, imageView, url, new Callback() {
                    @Override
                    public void onSuccess() {
                        // The progress bar is hidden only on success, because onError does
                        // nothing.
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError()
                    {
                    }
                });
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        return items!=null ? items.Count() : 0;
    }
}
