/*
 * Binds a list of LearningLibraryDTO entries to RecyclerView rows, each showing an optional image,
 * a status icon, a title and an optional description. The constructor fixes the DPP flag once from
 * the application type. That flag then picks the row layout in onCreateViewHolder, and the image
 * path and status icon rules in onBindViewHolder. Clicks are passed on by adapter position to the
 * supplied ListItemClickListener, which must map the position back to its own list. UpdateDataSet
 * swaps the whole list and redraws every row, and getItemCount treats a null list as empty.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.selritra.mobile.diabetes.sync.dtos.LearningLibraryDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.ListItemClickListener;

/**
 * Adapter for the recycler view displaying a list of courses or topic containing topics
 *
 */

public class CurriculumListAdapter extends RecyclerView.Adapter<CurriculumListAdapter.DataObjectHolder>{

    /**
     * Rows to show. Each item is cast to LearningLibraryDTO when bound, so the list must hold only
     * that type. A null list yields zero rows.
     */
    private IWDObjectList items;
    private Context context;
    private ListItemClickListener listener;
    /**
     * Id of the topic whose direct children are shown with their bare title, without a Course or
     * Lesson number.
     */
    private String parentId;
    /**
     * Set once in the constructor and never reset, so a different application type needs a new
     * adapter.
     */
    private boolean isDpp;

    public CurriculumListAdapter(Context context, IWDObjectList items, ListItemClickListener listener,String topicId) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.parentId = topicId;
        // application type 6 uses the DPP layouts and icons
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 6){
            isDpp=true;
        }

    }

    /**
     * Keeps the passed list reference rather than building a new one. notifyDataSetChanged then
     * rebinds every visible row.
     */
    public void UpdateDataSet(IWDObjectList items){
        this.items=items;
        notifyDataSetChanged();
    }

    @Override
    public CurriculumListAdapter.DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if(isDpp) {
            view = LayoutInflater.from(context).inflate(R.layout.dppcurriculum_topics_and_course_list_item_view, parent, false);
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.curriculum_topics_and_course_list_item_view, parent, false);
        }

        // Declared final so the click listener below can read this holder's position when a click
        // happens.
        final CurriculumListAdapter.DataObjectHolder holder = new CurriculumListAdapter.DataObjectHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it stays correct after
                // rows move. It can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed, and the listener receives that value unchanged.
                listener.onListItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {
        // The item is cast directly, so any other item type throws ClassCastException here.
        final LearningLibraryDTO dto = (LearningLibraryDTO) items.GetItem(position);

        //start image handling
        if(dto.ImageUrl != null){
            // A non-null URL shows the frame, spinner and image. If ImageUrl is empty but not
            // null, the load below is skipped and the spinner stays visible.
            holder.imageFrameLayout.setVisibility(View.VISIBLE);
            holder.imageProgressBar.setVisibility(View.VISIBLE);
            holder.topicImageView.setVisibility(View.VISIBLE);
            //set download URL
            IStringService stringService = PlatformFactoryLocator.GetPlatformFactory().CreateStringService();
            final IResourceProvider resources = PlatformFactoryLocator.GetPlatformFactory().GetResourceProvider();


            if(!stringService.IsNullOrEmpty(dto.ImageUrl)) {
                final IMutableString urlBuilder = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateMutableString();

                if (isDpp) {
                    // The URL is the base download URL, then the platform label, '/', 'dpp/' and
                    // the image path. For example, label L and path a.png give base +
                    // "L/dpp/a.png". The non-DPP branch omits the 'dpp/' segment.
                    urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resources.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString("dpp/").AppendString(dto.ImageUrl);
                } else {
                    urlBuilder.AppendString(NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL).AppendString(resources.GetString("global_label_PLATFORM_LABEL")).AppendChar('/').AppendString(dto.ImageUrl);
                }

                // The image width is known only after layout, so the resized URL is built inside
                // the measure callback from the measured width and the full URL.
                ViewUtils.getViewWidth(holder.topicImageView, new ViewUtils.Callback() {
                    @Override
                    public void onMeasure(int width) {
                        String downloadUri = ResizedImageDownloadUrl.GetUrl(width, urlBuilder.ReturnString());
                        ImageLoader.load(context, holder.topicImageView, downloadUri, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                // The spinner is hidden only on success; on error it stays shown.
                                holder.imageProgressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                });
            }
        }else{
            // These views are hidden explicitly because a reused holder may still show the
            // previous item's image.
            holder.imageFrameLayout.setVisibility(View.GONE);
            holder.imageProgressBar.setVisibility(View.GONE);
            holder.topicImageView.setVisibility(View.GONE);
        }
        //end of image handling

        if (isDpp){
            // DPP status codes: 4 shows a green check, 2 or 3 an unlock icon, and 1 or 5 a lock
            // icon with the row disabled. Any other value leaves the icon and the enabled state
            // from the row's earlier use.
            if(dto.CurriculumStatus == 4){
                holder.tickIconImageView.setVisibility(View.VISIBLE);
                holder.tickIconImageView.setImageResource(R.drawable.green_check_icon);
                // Enabled state and alpha are reset here because a reused row may have been
                // disabled earlier by status 1 or 5.
                holder.itemView.setEnabled(true);
                holder.itemView.setAlpha(1f);

            }else if(dto.CurriculumStatus == 2|| dto.CurriculumStatus == 3 ){
                holder.tickIconImageView.setVisibility(View.VISIBLE);
                if(isDpp){
                    holder.tickIconImageView.setImageResource(R.drawable.curriculum_unlock_icon);
                }else{
                    holder.tickIconImageView.setImageResource(R.drawable.grey_check_icon);
                }
                holder.itemView.setEnabled(true);
                holder.itemView.setAlpha(1f);

            }else if (dto.CurriculumStatus == 1|| dto.CurriculumStatus == 5 ){
                holder.tickIconImageView.setVisibility(View.VISIBLE);
                if(isDpp){
                    holder.tickIconImageView.setImageResource(R.drawable.curriculum_lock_icon);
                }else{
                    holder.tickIconImageView.setImageResource(R.drawable.grey_check_icon);
                }
                // A disabled row does not fire the click listener set in onCreateViewHolder, so
                // locked items cannot be opened.
                holder.itemView.setEnabled(false);
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() != 6) {
                    holder.itemView.setAlpha(0.5f);
                }
            }

        }else {

            // Non-DPP status codes: 4 shows complete, 3 in progress, and 0 or 1 not started.
            // Values 2 and 5 keep the previous icon, and this branch does not change enabled state
            // or alpha.
            if (dto.CurriculumStatus == 4) {
                holder.tickIconImageView.setVisibility(View.VISIBLE);
                holder.tickIconImageView.setImageResource(R.drawable.icon_curriculum_complete_1);
            } else if (dto.CurriculumStatus == 3) {
                holder.tickIconImageView.setVisibility(View.VISIBLE);
                if(isDpp){
                    holder.tickIconImageView.setImageResource(R.drawable.curriculum_unlock_icon);
                }else {
                    holder.tickIconImageView.setImageResource(R.drawable.icon_curriculum_in_progress);
                }
            } else if (dto.CurriculumStatus == 1 || dto.CurriculumStatus == 0) {
                holder.tickIconImageView.setVisibility(View.VISIBLE);
                if(isDpp){
                    holder.tickIconImageView.setImageResource(R.drawable.curriculum_lock_icon);
                }else {
                    holder.tickIconImageView.setImageResource(R.drawable.icon_curriculum_not_started);
                }
                MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType();
            }
        }
        // global titles handling
        // Every row shows the separator except the last lesson row, which hides it below.
        holder.separatorView.setVisibility(View.VISIBLE);
        // Rows whose parent is this adapter's topic get their plain title. ParentID must be
        // non-null because equals is called on it.
        if(dto.ParentID.equals(parentId)){
            String name = dto.Title;
            holder.courseTitleView.setVisibility(View.VISIBLE);
            holder.lessonTitleView.setVisibility(View.GONE);
            holder.courseTitleView.setText(name);
        }else if(dto.ContentId != null && !dto.ContentId.equals("")){
            //this is a lesson
            holder.courseTitleView.setVisibility(View.GONE);
            holder.lessonTitleView.setVisibility(View.VISIBLE);
            // The number is position + 1 and counts every row above, not only lessons. For
            // example, the third row reads "Lesson 3: Title", using the localized label.
            String  name = context.getResources().getString(R.string.Lesson_LBL)+" "+(position+1)+": " + dto.Title;

            // Only the last row hides the separator.
            if(position == (items.Count()-1)){
                // With 5 items, only position 4 matches. Course rows keep the separator even when
                // they are last.
                holder.separatorView.setVisibility(View.GONE);
            }
            holder.lessonTitleView.setText(name);
        }else{
            //this is a course
            holder.courseTitleView.setVisibility(View.VISIBLE);
            holder.lessonTitleView.setVisibility(View.GONE);
            // Course numbering also comes from the row position: position 0 gives "Course 1:
            // Title".
            String name =  context.getResources().getString(R.string.Course_LBL)+" "+(position+1)+": " + dto.Title;
            holder.courseTitleView.setText(name);
        }
        // global subtitle handling
        //set the subtitle and if there is no description then set visibility to gone
        if(dto.Description!=null){
            // An empty but non-null Description still shows the subtitle view, with no text.
            holder.subTitleView.setVisibility(View.VISIBLE);
            holder.subTitleView.setText(dto.Description);
        }else{
            holder.subTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.Count();
    }

    /**
     * View holder class for each list view item
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        /**
         * Hides the superclass itemView field and holds the same inflated view.
         */
        View itemView;
        ImageView topicImageView;
        ImageView tickIconImageView;
        TextView courseTitleView;
        TextView lessonTitleView;
        TextView subTitleView;
        ProgressBar imageProgressBar;
        FrameLayout imageFrameLayout;
        View separatorView;

        /**
         * Looks up each child view once per inflated row so binding avoids repeated findViewById
         * calls. The same ids must exist in both the DPP and non-DPP layouts, since this holder
         * serves both.
         */
        public DataObjectHolder(View dataItemView) {
            super(dataItemView);
            itemView=dataItemView;
            topicImageView = (ImageView) itemView.findViewById(R.id.curriculum_topic_list_item_image_view);
            tickIconImageView = (ImageView) itemView.findViewById(R.id.curriculum_course_list_item_tick_icon_image_view);
            courseTitleView = (TextView) itemView.findViewById(R.id.curriculum_course_list_item_title);
            lessonTitleView = (TextView) itemView.findViewById(R.id.curriculum_lesson_list_item_title);
            subTitleView = (TextView) itemView.findViewById(R.id.curriculum_topics_course_list_item_sub_title);
            imageProgressBar = (ProgressBar) itemView.findViewById(R.id.curriculum_topic_list_item_image_progress_bar);
            imageFrameLayout = (FrameLayout) itemView.findViewById(R.id.frame_layout_for_list_image);
            separatorView = itemView.findViewById(R.id.curriculum_item_separator);
        }
    }
}
