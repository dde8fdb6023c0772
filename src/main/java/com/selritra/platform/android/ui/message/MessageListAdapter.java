package com.selritra.platform.android.ui.message;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IStringList;
import com.selritra.framework.IStringService;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.MessageListController;
import com.selritra.mobile.diabetes.sync.dtos.ConversationDTO;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

/**
 * Adapter class required for showing the list of conversations
 */

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ConversationViewHolder>
{
    private IWDObjectList items;

    private MessageListController controller;

    private Typeface unreadTypeface, readTypeface;

    private Context context;

    public MessageListAdapter(AssetManager assetManager, MessageListController messageListController, Context context)
    {
        controller = messageListController;
        // Read and unread typefaces are loaded once here rather than on every bind.
        unreadTypeface = TypefaceCache.get(assetManager, 6);
        readTypeface = TypefaceCache.get(assetManager, 4);
        this.context = context;
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout fromSubjectDateLayout;
        TextView fromNameView;
        TextView subjectView;
        TextView dateTimeView;
        View unreadIndicator;
        ConversationDTO conversation;

        public ConversationViewHolder(View itemView)
        {
            super(itemView);

            fromSubjectDateLayout = (RelativeLayout) itemView.findViewById(R.id.messages_relativelayout_for_fromsubjectdate);
            unreadIndicator = (View) itemView.findViewById(R.id.messages_unread_indicator_for_listitem);
            fromNameView = (TextView) itemView.findViewById(R.id.messages_textview_for_fromname);
            subjectView = (TextView) itemView.findViewById(R.id.messages_textview_for_subject);
            dateTimeView = (TextView) itemView.findViewById(R.id.messages_textview_for_datetime);
        }
    }

    // Inflates the list item view for a conversation
    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.messages_listitem_view_v221, null, false);
        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ConversationViewHolder holder, int position)
    {
        ConversationDTO conversation = getItem(position);

        holder.fromNameView.setText(conversation.DisplayTitle);

        // if the weekly report, then set date properly.
        IMobilePlatformFactory iMobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        // The string and format services are created anew on every bind.
        IStringService iStringService = iMobilePlatformFactory.CreateStringService();
        IFormatDataType iFormatDataType = iMobilePlatformFactory.CreateFormatDataType();
        // Category 7 subjects are rewritten from raw epoch milliseconds into formatted dates.
        if (conversation.Category == 7)
        {
            // Subject is assigned only at the end, so any failure while parsing leaves it
            // unchanged. The finally block shows the subject either way.
            try
            {
                // Subject holds "<title>: <from millis> - <to millis>"
                IStringList titleAsList = iStringService.SplitString(iStringService.SplitString(conversation.Subject, ": ").GetItem(1), " - ");
                // Example: "Report: 0 - 86400000" parses to 0 and 86400000. Each value is cut to
                // midnight in UTC and formatted with the MM_DD_YYYY pattern.
                long from = Long.parseLong(titleAsList.GetItem(0));
                long to = Long.parseLong(titleAsList.GetItem(1));

                IDateTime dateTime = iMobilePlatformFactory.CreateDateTime(from);
                IDateTime dateTime2 = iMobilePlatformFactory.CreateDateTime(to);

                dateTime = iMobilePlatformFactory.CreateCalendarAdapter(dateTime, "UTC", 0).GetDateWithOutTime();
                dateTime2 = iMobilePlatformFactory.CreateCalendarAdapter(dateTime2, "UTC", 0).GetDateWithOutTime();

                String fromFormat = iFormatDataType.FormatDateTime(dateTime, context.getResources().getString(R.string.MM_DD_YYYY), "UTC", 0);
                String toFormat = iFormatDataType.FormatDateTime(dateTime2, context.getResources().getString(R.string.MM_DD_YYYY), "UTC", 0);

                String updatedSubject = iStringService.SplitString(conversation.Subject, ": ").GetItem(0);
                updatedSubject += ": ";
                updatedSubject += fromFormat + " - " + toFormat;

                // The rewrite is stored back into the DTO. On a later bind the formatted dates
                // fail Long.parseLong, the exception is caught, and the rewritten subject is shown
                // unchanged.
                conversation.Subject = updatedSubject;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                holder.subjectView.setText(conversation.Subject);
            }
        }
        else
        {
            holder.subjectView.setText(conversation.Subject);
        }

        holder.dateTimeView.setText(conversation.DisplayModifiedDateTime);

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads holder.conversation at click time, not a captured value.
                MessageListAdapter.this.controller.OnConversationItemClick(holder.conversation);
            }
        });

        // Show the read status of the conversation
        if(conversation.ReadStatus == 1)
        {
            //Show unread indicator for unread conversation
            holder.fromNameView.setTypeface(unreadTypeface);
            // Enable the view, since conversation is unread
            holder.unreadIndicator.setVisibility(View.VISIBLE);
            // Only a ReadStatus of 1 makes the indicator visible.
            holder.unreadIndicator.setBackground(context.getResources().getDrawable(R.drawable.custom_circle_shapedrawable_for_message_unread_status));
        }
        else if(conversation.ReadStatus == 2)
        {
            // Here don't hide the view, since it conains grey border and color. Hiding it is messing other rows
            holder.fromNameView.setTypeface(readTypeface);
            // Status 2 leaves the indicator's visibility as it was. Any other status changes
            // neither the typeface nor the indicator, so a recycled row keeps its previous look.
            holder.unreadIndicator.setBackground(context.getResources().getDrawable(R.drawable.custom_circle_shapeddrawable_for_message_read_status));
        }

        // Set last, so the click listener always sees the conversation currently bound to this
        // holder.
        holder.conversation = conversation;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so no row is bound before the first updateDataSet.
        return (items != null) ? items.Count() : 0;
    }

    public void updateDataSet(IWDObjectList list)
    {
        // The list is kept as given, and notifyDataSetChanged rebinds every visible row.
        items = list;
        notifyDataSetChanged();
    }

    public ConversationDTO getItem(int position)
    {
        // Expects updateDataSet to have been called with a non-null list.
        return (ConversationDTO) items.GetItem(position);
    }
}
