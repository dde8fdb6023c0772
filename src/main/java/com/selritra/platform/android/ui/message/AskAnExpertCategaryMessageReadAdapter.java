/*
 * Shows the messages of one conversation in a RecyclerView, one row per ConversationMessageDTO
 * taken from an IWDObjectList given through updateDataSet. Each row layout holds two boxes, and
 * binding shows exactly one of them based on the message's SenderRole: the expert box or the user
 * box. The expert box renders the HTML content with tappable links and loads the sender picture
 * from a URL. The user box takes its picture from the locally stored patient lookup record,
 * decoded from Base64, or falls back to a default icon. Tapping the expert picture opens
 * MesageReadViewExpertDescriptionActivity with the whole message attached. Until updateDataSet has
 * been called, the adapter reports zero items.
 */
package com.selritra.platform.android.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.ImageLoader;
import com.selritra.framework.IWDObjectList;
import com.selritra.framework.PlatformFactoryLocator;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.ConversationMessageDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.platform.android.R;

/**
 * Adapter class required for showing the {@link ConversationMessageDTO} objects of a conversation.
 */
public class AskAnExpertCategaryMessageReadAdapter extends RecyclerView.Adapter<AskAnExpertCategaryMessageReadAdapter.ExpertMessageViewHolder>
{
    //region Local variables

    private IWDObjectList items;

    /**
     * The constructor's context, not the parent's. Image loading, the default drawable lookup and
     * starting the description activity all use it.
     */
    private Context context;

    //endregion

    //region Update Dataset
    // To update the list of ConversationMessageDTO shown on the screen
    public void updateDataSet(IWDObjectList list)
    {
        // The list reference is stored as given. notifyDataSetChanged then rebinds every visible
        // row, with no diffing.
        items = list;
        notifyDataSetChanged();
    }

    public AskAnExpertCategaryMessageReadAdapter(Context context1)
    {
        context = context1;
    }

    /**
     * View holder class to store the references of the view components necessary for binding the elements in list item.
     */
    static class ExpertMessageViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * The separator and the helpful views are hidden in the constructor, and onBindViewHolder
         * never touches them, so they stay hidden in this adapter.
         */
        View userBox, expertBox, separatorView;

        public TextView userContentView, userNameView, userDateView;

        public TextView expertContentView, expertUsernameView, expertDateView, helpfulText;

        public ImageView expertPicView, userPicView, helpfulIcon, notHelpfulIcon;

        public RelativeLayout imageDateTimeLayout;

        public ExpertMessageViewHolder(View itemView)
        {
            super(itemView);

            // Both boxes start hidden. onBindViewHolder then makes exactly one visible and hides
            // the other, which also resets a recycled row.
            userBox = itemView.findViewById(R.id.askanexpert_relativelayout_for_userbox);
            userBox.setVisibility(View.GONE);
            userContentView = (TextView) userBox.findViewById(R.id.askanexpert_textview_for_content);
            userNameView = (TextView) userBox.findViewById(R.id.askanexpert_textview_for_username);
            userDateView = (TextView) userBox.findViewById(R.id.askanexpert_textview_for_date);
            userPicView = (ImageView) userBox.findViewById(R.id.askanexpert_imageview_for_userpic);

            expertBox = itemView.findViewById(R.id.askanexpert_relativelayout_for_expertbox);
            expertBox.setVisibility(View.GONE);
            imageDateTimeLayout = (RelativeLayout) expertBox.findViewById(R.id.askanexpert_relativelayout_for_image_date_and_time);
            expertContentView = (TextView) expertBox.findViewById(R.id.askanexpert_textview_for_content);
            // LinkMovementMethod lets links in the spans from Html.fromHtml respond to taps
            // instead of being plain styled text.
            expertContentView.setMovementMethod(LinkMovementMethod.getInstance());
            expertUsernameView = (TextView) expertBox.findViewById(R.id.askanexpert_textview_for_username);
            expertDateView = (TextView) expertBox.findViewById(R.id.askanexpert_textview_for_date);
            expertPicView = (ImageView) expertBox.findViewById(R.id.askanexpert_imageview_for_userpic);
            separatorView = (View) expertBox.findViewById(R.id.view_for_seperator);
            separatorView.setVisibility(View.GONE);
            helpfulIcon = (ImageView) expertBox.findViewById(R.id.askanexpert_imageview_for_helpful);
            helpfulIcon.setVisibility(View.GONE);
            notHelpfulIcon = (ImageView) expertBox.findViewById(R.id.askanexpert_imageview_for_nothelpful);
            notHelpfulIcon.setVisibility(View.GONE);
            helpfulText = (TextView) expertBox.findViewById(R.id.askanexpert_textview_for_helpful);
            helpfulText.setVisibility(View.GONE);


        }
    }
    //endregion

    //region Custom  ViewHolder
    @Override
    public AskAnExpertCategaryMessageReadAdapter.ExpertMessageViewHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        // The layout is inflated with a null root, so its own layout_ attributes are not resolved
        // against the parent and the layout manager supplies the row's layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.askanexpert_listitem_view_v25, null, false);
        return new ExpertMessageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AskAnExpertCategaryMessageReadAdapter.ExpertMessageViewHolder holder, int position) {
        // The position indexes straight into items, so updateDataSet must already have set a list
        // covering this position.
        final ConversationMessageDTO message = (ConversationMessageDTO) items.GetItem(position);

        // A SenderRole of 7 selects the expert box, and every other value falls through to the
        // user box.
        if (message.SenderRole == 7)
        {
            holder.expertBox.setVisibility(View.VISIBLE);
            holder.userBox.setVisibility(View.GONE);
            //  Populate: Expert message

            // Populate: Expert picture, name, date & time
            if (message.DisplayDateTime != null)
            {
                // The sender picture is fetched only when a URL is present. The name, date and
                // picture views are shown whenever a display time exists.
                if(message.SenderImageUrl != null)
                {
                    ImageLoader.load(context, holder.expertPicView, message.SenderImageUrl);
                }

                holder.expertUsernameView.setVisibility(View.VISIBLE);
                holder.expertDateView.setVisibility(View.VISIBLE);
                holder.expertPicView.setVisibility(View.VISIBLE);
                holder.expertUsernameView.setText(message.SenderName);
                holder.expertDateView.setText(message.DisplayDateTime);
            }
            else
            {
                // With no DisplayDateTime, the whole expert header (name, date and picture) is
                // hidden and only the content shows.
                holder.expertUsernameView.setVisibility(View.GONE);
                holder.expertDateView.setVisibility(View.GONE);
                holder.expertPicView.setVisibility(View.GONE);
            }

            // Populate: Expert content
            holder.expertContentView.setMaxLines(Integer.MAX_VALUE);

            // Render the HTML content; links open when tapped
            holder.expertContentView.setText(Html.fromHtml(message.Content));
        }
        else {
            // Populate: User message

            holder.userBox.setVisibility(View.VISIBLE);
            holder.expertBox.setVisibility(View.GONE);

            // Populate: User picture, name, date & time

            // The user's picture is read from the locally stored patient lookup data
            String cryptionKey = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();
            // The patient record is read with a key from the security lookup DAO, once per
            // user-row bind.
            PatientLookUpDTO patientLookUpDTO = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientLookUpDAO().Read(cryptionKey, true);

            // A user picture needs three things: a patient record exists, the sender is that
            // patient, and a stored picture exists. Otherwise the default icon is used.
            if(patientLookUpDTO != null && message.SenderId == patientLookUpDTO.PatientId && patientLookUpDTO.Base64EncodedProfilePicture != null)
            {
                byte[] imageByteArray = PlatformFactoryLocator.GetPlatformFactory().
                        CreateFormatDataType().DecodeBase64EncodedString(patientLookUpDTO.Base64EncodedProfilePicture);

                // The decoded bytes become a Bitmap. FIT_XY below stretches it to the view bounds
                // without keeping its aspect ratio.
                final Bitmap roundBitmap = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
                holder.userPicView.setAdjustViewBounds(true);
                holder.userPicView.setImageBitmap(roundBitmap);
                holder.userPicView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            else
            {
                holder.userPicView.setImageDrawable(context.getResources().getDrawable(R.drawable.ask_an_expert_profile_pic_male_icon_v25));
            }

            // Populate: User content
            holder.userContentView.setMaxLines(Integer.MAX_VALUE);
            // Render the HTML content
            holder.userContentView.setText(Html.fromHtml(message.Content));
            // The user box shows name and date as given, even when DisplayDateTime is null, unlike
            // the expert box.
            holder.userNameView.setText(message.SenderName);
            holder.userDateView.setText(message.DisplayDateTime);

        }

        // Opens the expert description screen when the expert image is clicked
        holder.expertPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set on every bind and captures this row's final message, so a
                // recycled row opens the right one. The description screen reads it back with
                // getSerializableExtra, so the key must match.
                Intent intent = new Intent(context, MesageReadViewExpertDescriptionActivity.class);
                intent.putExtra("conversationMessageDTO",message);
                context.startActivity(intent);
            }
        });
    }
    //endregion

    //region Other routines
    public ConversationMessageDTO getItem(int position)
    {
        // Uses the same cast and indexing as onBindViewHolder, so the same position rule applies.
        return (ConversationMessageDTO) items.GetItem(position);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty, so the RecyclerView draws nothing before the first
        // updateDataSet.
        return (items != null) ? items.Count() : 0;
    }
    //endregion
}
