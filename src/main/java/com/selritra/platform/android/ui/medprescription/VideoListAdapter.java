/*
 * Binds a list of VideoDTO objects to thumbnail rows for the video list screen. The activity
 * supplies the data through updateDataSet. getView reuses rows through a ViewHolder and shows the
 * viewed label, title, duration and a thumbnail. The thumbnail is requested at the measured width
 * of its image view. A row tap fetches the controller registered in the application under
 * "VideoListController" and passes it the row position.
 */
package com.selritra.platform.android.ui.medprescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ImageLoader;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.VideoListController;
import com.selritra.mobile.diabetes.res.ResizedImageDownloadUrl;
import com.selritra.mobile.diabetes.sync.NetRequestTypes;
import com.selritra.mobile.diabetes.sync.dtos.VideoDTO;
import com.selritra.platform.android.R;

public class VideoListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Null until the first updateDataSet call; getCount then reports zero, so getItem is not
     * reached for an empty list.
     */
    private IWDObjectList dataSet;
    private Context context;

    public VideoListAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
    }

    public void updateDataSet(IWDObjectList dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet!=null?dataSet.Count():0;
    }

    @Override
    public VideoDTO getItem(int position) {
        // Assumes every entry in the list is a VideoDTO; any other type makes this cast throw.
        return (VideoDTO)dataSet.GetItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoDTO item = getItem(position);
        ViewHolder holder;
        if(convertView==null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters come from the ListView
            // when the row is attached.
            convertView = inflater.inflate(R.layout.smart_visit_medication_and_bluestarvideos_video_thumbnail_item, null);
            holder.itemLayout = (FrameLayout) convertView.findViewById(R.id.global_videoitem_framelayout_for_itself);
            holder.viewedStatusView = (TextView)convertView.findViewById(R.id.global_videoitem_textview_for_viewed_status);
            holder.titleView = (TextView)convertView.findViewById(R.id.global_videoitem_textview_for_name);
            holder.durationView = (TextView)convertView.findViewById(R.id.global_videoitem_textview_for_duration);
            holder.thumbnailView = (ImageView)convertView.findViewById(R.id.global_videoitem_imageview_for_video_thumbnail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // set on every bind so a recycled row reports its current position
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up at tap time rather than held by the adapter, so the tap reaches
                // whichever controller is registered under the key when it happens.
                VideoListController controller = (VideoListController)((DsmApplication)context.getApplicationContext()).getController("VideoListController");
                controller.OnVideoItemClicked(position);
            }
        });

        // Only status 1 shows the label; every other value hides it. Hiding it explicitly matters
        // because a recycled row may still show the label from an earlier item.
        if(item.ReadUnreadStatus == 1) {
            holder.viewedStatusView.setVisibility(View.VISIBLE);
            holder.viewedStatusView.setText(R.string.global_label_VIEWED);
            holder.viewedStatusView.setBackgroundColor(context.getResources().getColor(R.color.global_viewed_status_background_color));
        } else {
            holder.viewedStatusView.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.Title);
        holder.durationView.setText(item.Duration);

        final ImageView thumbnail = holder.thumbnailView;
        // The URL needs a pixel width, so loading waits until the image view has been measured.
        // For example, a 300-pixel view requests the resized URL for width 300 of the base path
        // plus "android/" plus the item's ImageUrl.
        ViewUtils.getViewWidth(thumbnail, new ViewUtils.Callback() {
            @Override
            public void onMeasure(int width) {
                String url = ResizedImageDownloadUrl.GetUrl(width, NetRequestTypes.LEARNING_LIBRARY_IMAGE_FILE_DOWNLOAD_URL + "android/" + item.ImageUrl);
                ImageLoader.load(context, thumbnail, url);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views on the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    static class ViewHolder {
        FrameLayout itemLayout;
        TextView viewedStatusView;
        TextView titleView;
        TextView durationView;
        ImageView thumbnailView;
    }
}
