/*
 * Feeds a RecyclerView with learning library entries held in an IWDObjectList of
 * LearningLibraryDTO, picking a row layout and holder class from each item's ContentType.
 * updateDataSet stores the list, derives describedItems (the entries that have a ShortDescription)
 * and refreshes the view; no row exists before that, since getItemCount reports 0 while dataSet is
 * null. The bind methods fill titles, images, status badges, like counts and icon selection, then
 * attach listeners. Those listeners log the click through DsmAnalyticsUtils and pass the row
 * position to the LearningLibraryController. Three inner holders cache the child views of the
 * three inflated layouts.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IMutableString;
import com.selritra.framework.IPlatformFactory;
import com.selritra.framework.IResourceProvider;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.LearningLibraryController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;
import com.selritra.platform.android.util.PreferenceUtils;

public class LearningLibraryItemListAdapter extends RecyclerViewDefaultAdapter
{
    /**
     * Current rows, each cast to LearningLibraryDTO when read; null until updateDataSet, and every
     * position passed to the bind and tracking methods indexes into it.
     */
    private IWDObjectList dataSet;
    /**
     * Subset of dataSet whose ShortDescription is non-null, kept in dataSet order; rebuilt on each
     * updateDataSet and read by bindDefaultItem to find the last described row.
     */
    private IWDObjectList describedItems;
    private LayoutInflater inflater;
    /**
     * Receives every row, like, dislike and favourite click as a row position.
     */
    private LearningLibraryController controller;
    private Context context;
    /**
     * Used for the null-or-empty checks on StatusDescription and Description.
     */
    private IStringService stringService;

    /**
     * Keeps the context for inflating rows, reading resources and colours, and creating the
     * analytics helper; no data is loaded here, so the list stays empty until updateDataSet.
     */
    public LearningLibraryItemListAdapter(Context context, LearningLibraryController controller) {
        this.inflater = LayoutInflater.from( context );
        this.context = context;
        this.controller = controller;
        this.stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
    }

    // view types equal the content types: 1 container, 2 living with diabetes, 3 video, 4 recipe, 7 article
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Types 2, 4 and 7 share one thumbnail layout and holder class. Type 1 and any other
        // value, including the -1 from getItemViewType, get the default row layout.
        switch ( viewType )
        {
            case 1:
            {
                View view = inflater.inflate( R.layout.learning_library_list_item_view, parent, false );
                return new GlobalDefaultItemViewHolder( view );
            }
            case 2:
            case 4:
            case 7:
            {
                View view = inflater.inflate( R.layout.global_recipe_thumbnail_listitem_v3, parent, false );
                return new ArticleRecipeAndLivingWithDiabetesViewHolder( view );
            }
            case 3:
            {
                View view = inflater.inflate( R.layout.global_video_thumbnail_listitem_v3, parent, false );
                return new VideoViewHolder( view );
            }
            default:
            {
                View view = inflater.inflate( R.layout.learning_library_list_item_view, parent, false );
                return new GlobalDefaultItemViewHolder( view );
            }
        }
    }

    /**
     * Dispatches on the holder's view type; each cast matches the holder class onCreateViewHolder
     * builds for that type. Type 4 goes through bindDescribedArticleItem and so shows the
     * Description text, while types 2 and 7 hide it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        LearningLibraryDTO item = (LearningLibraryDTO)dataSet.GetItem( position );
        int currentViewType = holder.getItemViewType();
        switch ( currentViewType )
        {
            case 1:
                bindDefaultItem( item, (GlobalDefaultItemViewHolder) holder, position );
                break;
            case 2:
            case 7:
                bindArticleItem( item, (ArticleRecipeAndLivingWithDiabetesViewHolder) holder, position );
                break;
            case 4:
                bindDescribedArticleItem( item, (ArticleRecipeAndLivingWithDiabetesViewHolder) holder, position );
                break;
            case 3:
                bindVideoItem( item, (VideoViewHolder) holder, position );
        }
    }

    @Override
    public int getItemCount()
    {
        // A null dataSet counts as empty, so RecyclerView asks for no positions, and
        // getItemViewType and onBindViewHolder never read dataSet before updateDataSet runs.
        return null != dataSet ? dataSet.Count() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Starts at -1, so a ContentType outside 1, 2, 3, 4 and 7 returns -1.
        int viewType = -1;
        // Reads dataSet without a null check; this is only reached when getItemCount is positive,
        // which needs a non-null dataSet.
        LearningLibraryDTO item = (LearningLibraryDTO) dataSet.GetItem( position );
        switch ( item.ContentType )
        {
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            case 3:
                viewType = 3;
                break;
            case 4:
                viewType = 4;
                break;
            case 7:
                viewType = 7;
                break;
        }
        return viewType;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an item's id changes whenever rows are inserted or removed above
        // it.
        return position;
    }

    /**
     * Expects a non-null list, since Count() is called on it directly.
     */
    public void updateDataSet(IWDObjectList dataSet)
    {
        this.dataSet = dataSet;

        // describedItems is replaced with a fresh list rather than cleared, then refilled in one
        // pass; with rows A (with description), B (without) and C (with), it holds A then C.
        describedItems = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateWDObjectList();
        for ( int i = 0; i < this.dataSet.Count(); ++i )
        {
            LearningLibraryDTO item = (LearningLibraryDTO) this.dataSet.GetItem( i );
            if ( null != item.ShortDescription )
                describedItems.AddItem( item );
        }

        // Rebinds every row, which also recomputes the bottom separators that depend on the new
        // describedItems.
        notifyDataSetChanged();
    }

    /**
     * Fills a default row in one of two layouts: the description layout when ShortDescription is
     * non-null, otherwise the plain title layout.
     */
    private void bindDefaultItem(final LearningLibraryDTO item, final GlobalDefaultItemViewHolder holder, int position)
    {
        String title = item.Title;
        // The literal placeholder title is swapped for the localized curriculum title; any other
        // title is shown as received.
        if ( title.equals( "$CURRICULUM_FEATURE_NAME" ) )
            title = context.getResources().getString( R.string.CURRICULUM_TITLE);

        // For default rows ImageUrl holds a drawable resource name, not a URL; it is resolved to a
        // resource id inside this app's package.
        int imageId = MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetResourceProvider().GetResourceIdentifier(
                item.ImageUrl, "drawable", context.getPackageName() );

        // Only a top-level item (no ParentID) at position 0 shows the top separator; every other
        // row hides it, which also clears that state in a recycled holder.
        if ( null == item.ParentID && position == 0 )
            holder.topSeparator.setVisibility( View.VISIBLE );
        else
            holder.topSeparator.setVisibility( View.GONE );

        //if there is a description field, we will bind this item to the description layout
        if ( null != item.ShortDescription )
        {
            // Each branch shows one layout and hides the other, so a recycled holder never shows
            // both at once.
            holder.descriptionLayout.setVisibility( View.VISIBLE );
            holder.defaultLayout.setVisibility( View.GONE );

            holder.descriptionTitle.setText( title );
            holder.descriptionText.setText( item.ShortDescription );
            holder.descriptionImage.setImageResource( imageId );

            //depends on the position of the item, we will show or hide the bottom separator layout
            if ( item == describedItems.GetItem( describedItems.Count() - 1 ) )
            {
                // The item is compared with the last entry of describedItems, so the last
                // described row gets the bottom separator wherever it sits in dataSet. With three
                // described items, the third shows bottomSeparator and the first two show
                // descriptionSeparator.
                holder.descriptionSeparator.setVisibility( View.GONE );
                holder.bottomSeparator.setVisibility( View.VISIBLE );
            }
            else
            {
                holder.descriptionSeparator.setVisibility( View.VISIBLE );
                holder.bottomSeparator.setVisibility( View.GONE );
            }
        }
        else
        {
            holder.defaultLayout.setVisibility( View.VISIBLE );
            holder.descriptionLayout.setVisibility( View.GONE );

            holder.titleView.setText( title );
            holder.imageView.setImageResource( imageId );

            //since the separator is not in use here, will hide the bottom separator
            holder.bottomSeparator.setVisibility( View.GONE );

            // Application type 3 hides the separator on the last row of dataSet, for example
            // position 4 of 5 rows; every other application type shows it on each plain row.
            if ( MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 3)
            {
                if (position == dataSet.Count() - 1)
                    holder.separator.setVisibility(View.GONE);
                else
                    holder.separator.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.separator.setVisibility( View.VISIBLE );
            }
        }
    }

    /**
     * Used for types 2 and 7: hides the description text before the shared fields are filled.
     */
    private void bindArticleItem(final LearningLibraryDTO item, final ArticleRecipeAndLivingWithDiabetesViewHolder holder,
            final int position )
    {
        holder.descriptionView.setVisibility( View.GONE );
        bindCommonArticleFields( item, holder, position );
    }

    /**
     * Used for type 4: shows Description, not ShortDescription, in the description view.
     */
    private void bindDescribedArticleItem(final LearningLibraryDTO item, final ArticleRecipeAndLivingWithDiabetesViewHolder holder,
            final int position )
    {
        holder.descriptionView.setVisibility( View.VISIBLE );
        holder.descriptionView.setText( item.Description );
        bindCommonArticleFields( item, holder, position );
    }

    /**
     * Binds the fields that types 2, 4 and 7 share. The icon listeners capture the position given
     * at bind time, so a like, dislike or favourite click reports the position the row had when it
     * was last bound.
     */
    private void bindCommonArticleFields(final LearningLibraryDTO item, final ArticleRecipeAndLivingWithDiabetesViewHolder holder,
                                         final int position )
    {
        // Hidden up front; it is shown again below only when StatusDescription has text.
        holder.viewedStatus.setVisibility( View.GONE );

        //populate the thumbnail
        ViewUtils.getViewWidth(
                holder.thumbnail,
                new ViewUtils.Callback()
                {
                    @Override
                    public void onMeasure(int width)
                    {
                        // The URL is built only once the thumbnail's width is known, so the
                        // resized download matches the measured width; ImageUrl here is a file
                        // name appended after the base URL and the android/ segment.
                        String url = ResizedImageDownloadUrl.GetUrl( width, NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL + "android/" + item.ImageUrl );
                        ImageLoader.load( context, holder.thumbnail, url, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                                // The progress bar is hidden only after a successful load; on
                                // error it is left as it is.
                                holder.progressBar.setVisibility( View.GONE );
                            }

                            @Override
                            public void onError()
                            {
                            }
                        } );
                    }
                });

        // findViewById returns null when the inflated layout lacks the id, so the likes count is
        // set only when the view exists.
        if ( null != holder.likesCountView )
            setLikesText( holder.likesCountView, item.LikeCount );

        // Selection is reset before the item's state is applied; otherwise a recycled holder would
        // keep the icons of the row it showed before.
        holder.thumbsUpIcon.setSelected(false);
        holder.thumbsDownIcon.setSelected(false);
        holder.favouriteIcon.setSelected(false);

        holder.thumbsUpIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackLikeClick(position);
                        controller.OnLikeIconClick(position);
                    }
                }
        );

        holder.thumbsDownIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackDislikeClick(position);
                        controller.OnUnLikeIconClick(position);
                    }
                }
        );

        holder.favouriteIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackFavoriteClick(position);
                        controller.OnFavoriteIconClick(position);
                    }
                }
        );

        // FavoriteStatus 1 marks a favourite. LikeUnlikeStatus 2 selects thumbs up and 3 selects
        // thumbs down; any other value leaves both unselected after the reset above.
        if (item.FavoriteStatus == 1)
        {
            holder.favouriteIcon.setSelected(true);
        }

        if (item.LikeUnlikeStatus == 2)
        {
            holder.thumbsUpIcon.setSelected(true);
            holder.thumbsDownIcon.setSelected(false);
        }

        if (item.LikeUnlikeStatus == 3)
        {
            holder.thumbsDownIcon.setSelected(true);
            holder.thumbsUpIcon.setSelected(false);
        }

        // IsNullOrEmpty treats null and empty text alike, so either one hides the badge.
        if ( !stringService.IsNullOrEmpty( item.StatusDescription ) )
        {
            holder.viewedStatus.setVisibility( View.VISIBLE );
            holder.viewedStatus.setText( item.StatusDescription );
        }
        else
        {
            holder.viewedStatus.setVisibility( View.GONE );
        }

        // The badge colour comes from matching the shown text against the camel-case and
        // upper-case NEW and VIEWED labels; text that matches neither keeps the background it
        // already had.
        if (holder.viewedStatus.getText().equals(context.getResources().getString(R.string.global_label_Camelcase_NEW)) ||
                holder.viewedStatus.getText().equals(context.getResources().getString(R.string.global_label_NEW))) {
            holder.viewedStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.global_new_status_background_color));
        }
        else if (holder.viewedStatus.getText().equals(context.getResources().getString(R.string.global_label_Camelcase_VIEWED)) ||
                holder.viewedStatus.getText().equals(context.getResources().getString(R.string.global_label_VIEWED))) {
            holder.viewedStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.global_viewed_status_background_color));
        }

        holder.nameView.setText( item.Title );
    }

    /**
     * Binds a video row much like bindCommonArticleFields. It differs in three ways: Description
     * goes into the duration view, the badge colour is set only when a status is present, and NEW
     * gets a different colour.
     */
    private void bindVideoItem(final LearningLibraryDTO item, final VideoViewHolder holder, final int position )
    {
        holder.favouriteIcon.setVisibility(View.VISIBLE );

        //populate the thumbnail
        ViewUtils.getViewWidth(
                holder.thumbnail,
                new ViewUtils.Callback()
                {
                    @Override
                    public void onMeasure(int width)
                    {
                        // Same width-driven URL as the article thumbnail; both load callbacks are
                        // empty, so this method leaves the progress bar alone.
                        String url = ResizedImageDownloadUrl.GetUrl( width, NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL + "android/" + item.ImageUrl );
                        ImageLoader.load( context, holder.thumbnail, url, new Callback()
                        {
                            @Override
                            public void onSuccess()
                            {
                            }

                            @Override
                            public void onError()
                            {
                            }
                        } );
                    }
                });

        // NEW uses the active text colour here rather than the new-status background colour used
        // for article rows.
        if ( !stringService.IsNullOrEmpty( item.StatusDescription ) )
        {
            holder.viewedStatus.setVisibility(View.VISIBLE);
            holder.viewedStatus.setText(item.StatusDescription);

            if (holder.viewedStatus.getText().equals(context.getResources().getString(R.string.global_label_Camelcase_NEW)) || holder.viewedStatus.getText().equals(context.getResources().getString(R.string.global_label_NEW))) {
                holder.viewedStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.global_default_text_active_color));
            } else if (holder.viewedStatus.getText().equals(context.getResources().getString(R.string.global_label_Camelcase_VIEWED)) || holder.viewedStatus.getText().equals(context.getResources().getString(R.string.global_label_VIEWED))) {
                holder.viewedStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.global_viewed_status_background_color));
            }
        }
        else
        {
            holder.viewedStatus.setVisibility(View.GONE );
            holder.viewedStatus.bringToFront();
        }

        // Description fills the duration label here; a null or empty value hides it.
        if ( !stringService.IsNullOrEmpty( item.Description ) )
        {
            holder.durationView.setVisibility(View.VISIBLE );
            holder.durationView.setText( item.Description );
        }
        else
        {
            holder.durationView.setVisibility( View.GONE );
        }

        holder.nameView.setText( item.Title );

        // Reset before applying state, as in the article binder, so with LikeUnlikeStatus 2 only
        // thumbs up ends selected and with 3 only thumbs down.
        holder.thumbsUpIcon.setSelected(false);
        holder.thumbsDownIcon.setSelected(false);
        holder.favouriteIcon.setSelected(false);

        if ( null != holder.likesCountView )
            setLikesText( holder.likesCountView, item.LikeCount );

        holder.thumbsUpIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackLikeClick(position);
                        controller.OnLikeIconClick(position);
                    }
                }
        );

        holder.thumbsDownIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackDislikeClick(position);
                        controller.OnUnLikeIconClick(position);
                    }
                }
        );

        holder.favouriteIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        trackFavoriteClick(position);
                        controller.OnFavoriteIconClick(position);
                    }
                }
        );

        if (item.FavoriteStatus == 1)
        {
            holder.favouriteIcon.setSelected(true);
        }

        if (item.LikeUnlikeStatus == 2)
        {
            holder.thumbsUpIcon.setSelected(true);
        }

        if (item.LikeUnlikeStatus == 3)
        {
            holder.thumbsDownIcon.setSelected(true);
        }
    }

    /**
     * Builds the label from the count as formatted by GetPrettyCount, a space and the likes_LBL
     * resource string, then shows it.
     */
    private void setLikesText( TextView view, long likeCount )
    {
        IPlatformFactory platformFactory = PlatformFactoryLocator.GetPlatformFactory();
        IResourceProvider resProvider = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();
        IMutableString sb = platformFactory.CreateMutableString();
        sb.SetMutableString( platformFactory.CreateFormatDataType().GetPrettyCount( likeCount ) )
                .AppendString( " " ).AppendString( resProvider.GetString( "likes_LBL" ) );
        view.setText( sb.ReturnString() );
    }
    
    /**
     * Logs a row click. The event name joins Resources_, the category and the item id with no
     * separator, so a Video item with id 42 logs Resources_Video42; the label is the plain word
     * Resources.
     */
    private void trackItemClick(int pos)
    {
        // pos comes from the holder's adapter position read at click time, so it indexes the
        // current dataSet.
        LearningLibraryDTO llItem = (LearningLibraryDTO) dataSet.GetItem(pos);
        Bundle params = new Bundle();
        params.putString("action","click");
        params.putString("label","Resources");
        params.putString("item_id",llItem.LibraryItemId);
        String category = getCategoryName(llItem.ContentType);
        params.putString("item_category",category);

        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(context);
        // The user property is set only when both external ids are stored, and it is applied again
        // on every tracked click.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null){
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
        }
        dsmAnalyticsUtils.logEvent("Resources_" + category + llItem.LibraryItemId,params);
    }

    /**
     * Logs a like click. The label is Resources:Like and the event name appends category and id,
     * so an Article with id 42 logs Resources:LikeArticle42.
     */
    private void trackLikeClick(int pos)
    {
        // pos here is the position the icon listener captured at bind time.
        LearningLibraryDTO llItem = (LearningLibraryDTO) dataSet.GetItem(pos);
        String event = "Resources" + ":Like";
        Bundle params = new Bundle();
        params.putString("action","click");
        params.putString("label",event);
        params.putString("item_id",llItem.LibraryItemId);
        String category = getCategoryName(llItem.ContentType);
        params.putString("item_category",category);

        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(context);
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null){
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
        }
        dsmAnalyticsUtils.logEvent(event + category + llItem.LibraryItemId,params);
    }

    /**
     * Same shape as trackLikeClick with Resources:Dislike, so a Recipe with id 42 logs
     * Resources:DislikeRecipe42.
     */
    private void trackDislikeClick(int pos)
    {
        LearningLibraryDTO llItem = (LearningLibraryDTO) dataSet.GetItem(pos);
        String event = "Resources" + ":Dislike";
        Bundle params = new Bundle();
        params.putString("action","click");
        params.putString("label",event);
        params.putString("item_id",llItem.LibraryItemId);
        String category = getCategoryName(llItem.ContentType);
        params.putString("item_category",category);

        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(context);
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null){
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
        }
        dsmAnalyticsUtils.logEvent(event+ category + llItem.LibraryItemId,params);
    }

    /**
     * Same shape with Resources:Favorite, so a Video with id 42 logs Resources:FavoriteVideo42.
     */
    private void trackFavoriteClick(int pos)
    {
        LearningLibraryDTO llItem = (LearningLibraryDTO) dataSet.GetItem(pos);
        String event = "Resources" + ":Favorite";
        Bundle params = new Bundle();
        params.putString("action","click");
        params.putString("label",event);
        params.putString("item_id",llItem.LibraryItemId);
        String category = getCategoryName(llItem.ContentType);
        params.putString("item_category",category);

        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(context);
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null){
            dsmAnalyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(),PreferenceUtils.getExternalUserid());
        }
        dsmAnalyticsUtils.logEvent(event+ category + llItem.LibraryItemId,params);
    }

    /**
     * Maps a content type to its analytics category, covering the same five types as
     * getItemViewType. Any other type returns null, which string concatenation in the event names
     * turns into the text null.
     */
    private String getCategoryName(int type)
    {
        String CategoryName = null;
        switch (type)
        {
            case 7:
                CategoryName = "Article";
                break;
            case 4:
                CategoryName = "Recipe";
                break;
            case 2:
                CategoryName = "Living_With_Diabetes";
                break;
            case 1:
                CategoryName = "Container";
                break;
            case 3:
                CategoryName = "Video";
                break;
        }
        return CategoryName;
    }

    /**
     * Holds the views of the thumbnail layout shared by types 2, 4 and 7; only the thumbnail image
     * opens the item.
     */
    public class ArticleRecipeAndLivingWithDiabetesViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView thumbnail;
        private TextView viewedStatus;
        private TextView nameView;
        private TextView descriptionView;
        private ProgressBar progressBar;
        private ImageView thumbsUpIcon;
        private TextView likesCountView;
        private ImageView thumbsDownIcon;
        private ImageView favouriteIcon;

        public ArticleRecipeAndLivingWithDiabetesViewHolder(View view)
        {
            super( view );
            thumbnail = view.findViewById( R.id.global_recipeitem_imageview_for_video_thumbnail );
            thumbnail.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //will track the item clicks
                            // getAdapterPosition is read once for tracking and the controller. It
                            // is -1 (NO_POSITION) while the holder has no adapter position, and
                            // the click is then ignored.
                            int pos = getAdapterPosition();
                            if ( pos == RecyclerView.NO_POSITION )
                                return;
                            // The controller gets the same position that was just tracked.
                            trackItemClick(pos);
                            controller.OnLearningLibraryItemClick( pos );
                        }
                    }
            );
            viewedStatus = view.findViewById( R.id.global_recipeitem_textview_for_viewed_status );
            nameView = view.findViewById( R.id.global_recipeitem_textview_for_name );
            descriptionView = view.findViewById( R.id.global_recipeitem_textview_for_description );
            progressBar = view.findViewById( R.id.global_recipeitem_progressbar );
            thumbsUpIcon = view.findViewById( R.id.global_recipeitem_imageView_for_thumbs_up_icon );
            likesCountView = view.findViewById( R.id.global_videoitem_textview_for_likes_count );
            thumbsDownIcon = view.findViewById( R.id.global_recipeitem_imageView_for_thumbs_down_icon );
            favouriteIcon = view.findViewById( R.id.global_recipeitem_imageView_for_fav_icon );
        }
    }

    /**
     * Holds the views of the video layout; a click anywhere on the frame layout opens the item.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView thumbnail;
        private TextView viewedStatus;
        private TextView durationView;
        private TextView nameView;
        private ImageView thumbsUpIcon;
        private TextView likesCountView;
        private ImageView thumbsDownIcon;
        private ImageView favouriteIcon;
        private ProgressBar progressBar;

        public VideoViewHolder(View view)
        {
            super( view );
            // The listener is set once per holder and reads the adapter position at click time,
            // unlike the icon listeners, which use the position captured at bind time.
            view.findViewById( R.id.global_videoitem_framelayout_for_itself ).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //will track the item clicks
                            int pos = getAdapterPosition();
                            if ( pos == RecyclerView.NO_POSITION )
                                return;
                            trackItemClick(pos);
                            controller.OnLearningLibraryItemClick( pos );
                        }
                    }
            );
            thumbnail = view.findViewById( R.id.global_videoitem_imageview_for_video_thumbnail );
            viewedStatus = view.findViewById( R.id.global_videoitem_textview_for_viewed_status );
            durationView = view.findViewById(R.id.global_videoitem_textview_for_duration);
            nameView = view.findViewById( R.id.global_videoitem_textview_for_name );
            thumbsUpIcon = view.findViewById(R.id.global_video_thumbnail_listitem_imageView_for_thumbs_up_icon);
            likesCountView = view.findViewById(R.id.global_videoitem_textview_for_likes_count);
            thumbsDownIcon = view.findViewById(R.id.global_video_thumbnail_listitem_imageView_for_thumbs_down_icon);
            favouriteIcon = view.findViewById(R.id.global_video_thumbnail_listitem_imageView_for_favourite_icon);
            progressBar = view.findViewById(R.id.global_videoitem_progressbar);
        }
    }

    /**
     * Holds both variants of the default row, the plain layout and the description layout, plus
     * its three separators; the whole row view is the click target.
     */
    public class GlobalDefaultItemViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout defaultLayout;
        private ImageView imageView;
        private TextView titleView;
        private View separator;
        private RelativeLayout descriptionLayout;
        private ImageView descriptionImage;
        private TextView descriptionTitle;
        private TextView descriptionText;
        private View descriptionSeparator;
        private View topSeparator;
        private View bottomSeparator;

        public GlobalDefaultItemViewHolder( View view)
        {
            super( view );
            // Set once per holder; because it reads the adapter position when clicked, it stays
            // correct after the holder is rebound to another row.
            view.setOnClickListener(
                    new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        //will track the item clicks
                        int pos = getAdapterPosition();
                        if ( pos == RecyclerView.NO_POSITION )
                            return;
                        trackItemClick(pos);
                        controller.OnLearningLibraryItemClick( pos );
                    }
                }
            );
            defaultLayout = view.findViewById( R.id.global_default_list_item_layout );
            imageView = view.findViewById( R.id.global_list_item_imageView );
            titleView = view.findViewById( R.id.global_list_item_title );
            separator = view.findViewById( R.id.global_view_for_seperator );
            descriptionLayout = view.findViewById( R.id.global_list_item_with_description_layout );
            descriptionImage = view.findViewById( R.id.global_list_item_with_description_imageView );
            descriptionTitle = view.findViewById( R.id.global_list_item_with_description_title );
            descriptionText = view.findViewById( R.id.global_list_item_with_description_description );
            descriptionSeparator = view.findViewById( R.id.global_view_with_description_for_seperator );
            topSeparator = view.findViewById( R.id.global_list_item_top_separator_layout );
            bottomSeparator = view.findViewById( R.id.global_list_item_bottom_separator_layout );
        }
    }
}
