/*
 * Adapts a list of VideoDTO entries to video thumbnail rows showing title, duration, a viewed
 * marker and a thumbnail sized to the row's measured width. A row tap logs an analytics event and
 * passes the adapter position to HelpController.OnHelpItemClick, the same entry point the help
 * menu uses. Data arrives only through updateDataSet, which replaces the list and redraws all
 * rows.
 */
package com.selritra.platform.android.ui.help;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.HelpController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.RecyclerViewDefaultAdapter;

public class HelpListAdapter extends RecyclerViewDefaultAdapter {
    /**
     * VideoDTO entries read by position; null until updateDataSet, and while null the adapter
     * reports zero rows.
     */
    private IWDObjectList items;
    private LayoutInflater inflater;
    private Context context;
    private HelpController controller;

    public HelpListAdapter(Context context, HelpController controller) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.controller = controller;
    }

    public void updateDataSet(IWDObjectList videoItemLists) {
        this.items = videoItemLists;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.smart_visit_medication_and_bluestarvideos_video_thumbnail_item, parent, false);
        return new HelpVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoDTO videoDTO = (VideoDTO) items.GetItem(position);
        // A null entry is skipped, so that row's holder views are not updated.
        if (videoDTO != null) {
            bindVideoItem((HelpVideoViewHolder) holder, videoDTO);
        }
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as row ids.
        return position;
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.Count() : 0;
    }

    private void bindVideoItem(HelpVideoViewHolder holderRef, VideoDTO dtoRef) {
        // A status of 1 shows the VIEWED marker. Any other value hides it, and it must be hidden
        // explicitly because holders are reused across rows.
        if (dtoRef.ReadUnreadStatus == 1) {
            holderRef.viewedStatusLabel.setVisibility(View.VISIBLE);
            holderRef.viewedStatusLabel.setText(R.string.global_label_VIEWED);
            holderRef.viewedStatusLabel.setBackgroundColor(context.getResources().getColor(R.color.global_viewed_status_background_color));
        } else {
            holderRef.viewedStatusLabel.setVisibility(View.GONE);
        }
        holderRef.titleLabel.setText(dtoRef.Title);
        holderRef.durationLabel.setText(dtoRef.Duration);

        //image
        final ImageView thumbnail = holderRef.thumbnailView;
        // The thumbnail URL depends on the view's width, so loading waits until ViewUtils reports
        // a measured width.
        ViewUtils.getViewWidth(thumbnail, new ViewUtils.Callback() {
            @Override
            public void onMeasure(int viewWidth) {
                // Built from the library download base, the "android/" folder and the item's
                // ImageUrl, then passed with the width to ResizedImageDownloadUrl for a
                // size-matched image.
                String rawUrl = NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL + "android/" + dtoRef.ImageUrl;
                String resizedUrl = ResizedImageDownloadUrl.GetUrl(viewWidth, rawUrl);
                ImageLoader.load(context, thumbnail, resizedUrl);
            }
        });
    }

    private void trackVideoClick(int position) {
        VideoDTO dto = (VideoDTO) items.GetItem(position);

        // The label also serves as the event name in logEvent below; the item id is VideoId and
        // the category is Type as text.
        String logActionLabel = "Help" + ":Video";

        Bundle logParams = new Bundle();
        logParams.putString("action", "click");
        logParams.putString("label", logActionLabel);
        logParams.putString("item_id", dto.VideoId);
        logParams.putString("item_category", String.valueOf(dto.Type));

        DsmAnalyticsUtils dsmAnalyticsUtils = DsmAnalyticsUtils.getInstance(context);

        dsmAnalyticsUtils.logEvent(logActionLabel, logParams);
    }

    public class HelpVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView viewedStatusLabel;
        private TextView titleLabel;
        private TextView durationLabel;
        private ImageView thumbnailView;

        public HelpVideoViewHolder(final View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Taps that arrive while the row has no adapter position, such as during
                    // removal or a pending layout, are ignored before the position is used to read
                    // the list.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    trackVideoClick(position);
                    // The position is passed as both the section and the item index of
                    // OnHelpItemClick.
                    controller.OnHelpItemClick(position, position);
                }
            });
            viewedStatusLabel = (TextView) itemView.findViewById(R.id.global_videoitem_textview_for_viewed_status);
            titleLabel = (TextView) itemView.findViewById(R.id.global_videoitem_textview_for_name);
            durationLabel = (TextView) itemView.findViewById(R.id.global_videoitem_textview_for_duration);
            thumbnailView = (ImageView) itemView.findViewById(R.id.global_videoitem_imageview_for_video_thumbnail);
        }
    }
}
