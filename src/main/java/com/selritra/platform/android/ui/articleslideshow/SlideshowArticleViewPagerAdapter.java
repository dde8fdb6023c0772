/*
 * Builds one pager page per ArticleDTO: the title, like count, favorite and like icons, an HTML
 * body ending in the disclaimer, and an image sized to the measured view width. The public fav,
 * like and likeCount fields are set by the hosting activity. They apply to every page built
 * afterwards, not to a single article. An icon tap logs an analytics event, forwards to the
 * controller and calls notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the
 * pager then destroys and rebuilds all its pages with the current field values.
 */
package com.selritra.platform.android.ui.articleslideshow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.SlideShowArticleController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.ArticleDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.util.WebUtils;

import org.jetbrains.annotations.NotNull;

public class SlideshowArticleViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    private IWDObjectList items;
    /**
     * One shared value for all pages, read in instantiateItem.
     */
    public boolean fav, like;
    public String likeCount;
    private SlideShowArticleController controller;
    /**
     * These hold the icons of the page built most recently; onClick works from the tapped view
     * instead.
     */
    private ImageView thumbsUpIcon;
    private ImageView favIcon;

    public SlideshowArticleViewPagerAdapter(Context context, IWDObjectList items, SlideShowArticleController controller) {
        this.context = context;
        this.items = items;
        this.controller = controller;
    }

    @Override
    public int getCount() {
        // The page count follows the list's Count, so a list change only appears after
        // notifyDataSetChanged.
        return items.Count();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own root layout, as returned by instantiateItem, so an
        // identity check is enough.
        return view == object;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        final ArticleDTO article = (ArticleDTO) items.GetItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated unattached and added to the container below; that same view is
        // returned as the page key.
        View layout = inflater.inflate(R.layout.slideshow_article, container, false);
        TextView slideshow_description_textview = layout.findViewById(R.id.slideshow_article_description_textview);
        final ImageView slideshow_imageview = layout.findViewById(R.id.slideshow_article_imageview);
        TextView textView_for_slideshow_title = layout.findViewById(R.id.slideshow_article_viewpager_title);

        textView_for_slideshow_title.setText(article.Title);
        thumbsUpIcon = layout.findViewById(R.id.slideshow_article_viewpager_imageView_for_thumbs_up_icon);
        favIcon = layout.findViewById(R.id.slideshow_article_viewpager_imageView_for_fav_icon);
        ((TextView) layout.findViewById(R.id.text_view_for_likes_count)).setText(likeCount);
        thumbsUpIcon.setOnClickListener(this);
        favIcon.setOnClickListener(this);
        favIcon.setSelected(fav);
        thumbsUpIcon.setSelected(like);
        // The page position is kept on each icon so that onClick can log analytics for the tap.
        favIcon.setTag(position);
        // The tag holds an Integer, which onClick unboxes with a cast.
        thumbsUpIcon.setTag(position);
        // The content and disclaimer are joined with a <br> before bullets are added and the HTML
        // is converted, so the disclaimer always closes the body text.
        slideshow_description_textview.setText(WebUtils.fromHtml(WebUtils.addBullet(article.Content + "<br>" + article.Disclaimer)));
        // The image URL depends on the pixel width, so loading waits until the view has been
        // measured and the callback reports that width.
        ViewUtils.getViewWidth(slideshow_imageview, new ViewUtils.Callback() {
            @Override
            public void onMeasure(int width) {
                String slideshow_imageUrl;
                // For example, an ImageUrl of "a.png" becomes the download base plus
                // "android/a.png", and GetUrl then rewrites it for the measured width.
                slideshow_imageUrl = NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL + "android/" + article.ImageUrl;
                slideshow_imageUrl = ResizedImageDownloadUrl.GetUrl(width, slideshow_imageUrl);
                // When no resized URL comes back, the old bitmap is cleared first;
                // ImageLoader.load is still called with the null URL.
                if (slideshow_imageUrl == null) {
                    slideshow_imageview.setImageBitmap(null);
                }
                ImageLoader.load(context, slideshow_imageview, slideshow_imageUrl);
            }
        });
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, and that
        // rebuild is how new fav and like values reach the icons.
        return POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (v.getId() == R.id.slideshow_article_viewpager_imageView_for_fav_icon) {
            // A favorite event is logged only when the icon was not selected before the tap, so
            // removing a favorite logs nothing.
            if (!v.isSelected())
                logFavoriteEvent(position);
            controller.OnFavoriteIconClick();
            notifyDataSetChanged();
        } else if (v.getId() == R.id.slideshow_article_viewpager_imageView_for_thumbs_up_icon) {
            // The selected state before the tap decides the event: selected logs a dislike,
            // unselected logs a like.
            if (v.isSelected())
                logDislikeEvent(position);
            else
                logLikeEvent(position);
            // The icon's selected state is not flipped here; it changes only when the pages are
            // rebuilt from the fav and like fields.
            controller.OnLikeIconClick();
            notifyDataSetChanged();
        }
    }


    /**
     * Each log method builds the same bundle: action "click", a label equal to the event name, and
     * the item_id of the article at the tapped position.
     */
    private void logLikeEvent(int position) {
        ArticleDTO currentArticle = (ArticleDTO) items.GetItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", "Resources_Article:Like");
        bundle.putString("item_id", currentArticle.ItemId);
        DsmAnalyticsUtils.getInstance(context).logEvent("Resources_Article:Like", bundle);
    }

    private void logDislikeEvent(int position) {
        ArticleDTO currentArticle = (ArticleDTO) items.GetItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", "Resources_Article:Dislike");
        bundle.putString("item_id", currentArticle.ItemId);
        DsmAnalyticsUtils.getInstance(context).logEvent("Resources_Article:Dislike", bundle);
    }

    private void logFavoriteEvent(int position) {
        ArticleDTO currentArticle = (ArticleDTO) items.GetItem(position);
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        bundle.putString("label", "Resources_Article:Favorite");
        bundle.putString("item_id", currentArticle.ItemId);
        DsmAnalyticsUtils.getInstance(context).logEvent("Resources_Article:Favorite", bundle);
    }


}
