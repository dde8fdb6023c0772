/*
 * Shows question-and-answer records in a recycled list, with the asker's name, date and picture,
 * the expert's answer, name, date and picture, and a pair of helpful and not-helpful icons. The
 * controller supplies the data through updateDataSet, and clicks on the icons are reported back to
 * it by row position. Binding the row three places from the end asks the controller for more
 * items. Because rows are reused, the view holder saves the layout's default picture, scale type
 * and texts, and each bind resets them before applying the item's own values.
 */
package com.selritra.platform.android.ui.expert;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.ImageLoader;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IFormatDataType;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.IMobilePlatformFactory;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.ExpertQAListController;
import com.selritra.mobile.diabetes.sync.DataAccessObjectFactoryLocator;
import com.selritra.mobile.diabetes.sync.dtos.AskAnExpertDTO;
import com.selritra.mobile.diabetes.sync.dtos.PatientLookUpDTO;
import com.selritra.platform.android.R;

public class ExpertQAListAdapter extends RecyclerView.Adapter<ExpertQAListAdapter.QuestionViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ExpertQAListController controller;
    /**
     * Stays null until updateDataSet is first called, and getItemCount reports 0 until then. A
     * bind only happens for a position below that count, so items is never null inside
     * onBindViewHolder.
     */
    private IWDObjectList items;

    /**
     * The context is used for resources, for expert image loading and for starting the detail
     * screen. Row views are inflated from the parent's context instead.
     */
    public ExpertQAListAdapter(Context context, LayoutInflater inflater, ExpertQAListController presenter) {
        this.inflater = inflater;
        this.controller = presenter;
        this.context = context;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the item root's layout_ attributes are not applied, and RecyclerView
        // gives the view default layout params when it adds it.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.askanexpert_listitem_view_v25, null, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, final int position) {
        // A reused holder may still show the selection from the previous item. bindItem then
        // reselects an icon from the item's Status.
        holder.helpfulIcon.setSelected(false);
        holder.notHelpfulIcon.setSelected(false);
        // Each listener captures the position the row had when it was bound, and hands it to the
        // controller.
        holder.helpfulIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnHelpfulIconClick(position);
            }
        });

        holder.notHelpfulIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.OnNonHelpfulIconClick(position);
            }
        });

        bindItem(holder, getItem(position));

        // Ask the controller for more items shortly before the end of the list is reached
        if (position == (items.Count() - 3)) {
            // For example, with 20 items this fires when position 17 is bound. With 3 items it
            // fires at position 0, and with fewer than 3 it never fires, because the target
            // position is negative.
            controller.OnListItemScrollEnd();
        }
    }

    /**
     * Swaps in the new list reference and redraws every row, with no diff against the old list.
     */
    public void updateDataSet(IWDObjectList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Every element of the list must be an AskAnExpertDTO, or this cast throws.
     */
    public AskAnExpertDTO getItem(int index) {
        return (AskAnExpertDTO) items.GetItem(index);
    }

    private void bindItem(QuestionViewHolder holder, final AskAnExpertDTO askAnExpertDTO) {

        IMobilePlatformFactory mobilePlatformFactory = MobilePlatformFactoryLocator.GetMobilePlatformFactory();
        IFormatDataType formatDataType = MobilePlatformFactoryLocator.GetMobilePlatformFactory().CreateFormatDataType();
        IDateTime questionDate = mobilePlatformFactory.CreateDateTime(askAnExpertDTO.QuestionDateTimeInMillis);
        String questionDateString = formatDataType.FormatDateTime(questionDate, "MMM d, yyyy", null, 0);

        holder.questionText.setText(askAnExpertDTO.Question);
        // An empty name falls back to the default questioner label from resources.
        if (!askAnExpertDTO.QuestionerName.equals("")) {
            holder.questionerName.setText(askAnExpertDTO.QuestionerName);
        } else {
            holder.questionerName.setText(R.string.ask_an_expert_questioner_default_name);
        }
        holder.questionDate.setText(questionDateString);
        // Status 2 selects the helpful icon, 3 selects the not-helpful icon, and 1 clears both.
        // Any other value keeps the cleared state set in onBindViewHolder.
        if (askAnExpertDTO.Status == 2) {
            holder.helpfulIcon.setSelected(true);
        }
        if (askAnExpertDTO.Status == 3) {
            holder.notHelpfulIcon.setSelected(true);
        }
        if (askAnExpertDTO.Status == 1) {
            holder.notHelpfulIcon.setSelected(false);
            holder.helpfulIcon.setSelected(false);
        }

        // The patient record is read with the stored mobile key on every bind, even for rows whose
        // picture does not use it.
        String mobileKey = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getSecurityInformationLookUpDAO().GetMobileSKey();
        PatientLookUpDTO patientLookUpDTO
                = DataAccessObjectFactoryLocator.getDataAccessObjectFactory().getPatientLookUpDAO().Read(mobileKey, true);
        //set question user image
        holder.questionerPicture.setImageDrawable(holder.defaultQuestionerPicture);
        // Restores the saved defaults so that a decoded bitmap or fixed icon from a previous item
        // does not carry over.
        holder.questionerPicture.setAdjustViewBounds(holder.defaultQuestionerAdjustViewBounds);
        holder.questionerPicture.setScaleType(holder.defaultQuestionerScaleType);
        // AskedByMe 1 with a stored picture decodes the patient's Base64 image and stretches it
        // with FIT_XY. 1 with no picture keeps the default, 2 shows a fixed profile icon, and any
        // other value keeps the default.
        if (askAnExpertDTO.AskedByMe == 1) {

            if (null != patientLookUpDTO.Base64EncodedProfilePicture) {
                byte[] decodedByte = formatDataType.DecodeBase64EncodedString(patientLookUpDTO.Base64EncodedProfilePicture);
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

                holder.questionerPicture.setAdjustViewBounds(true);
                holder.questionerPicture.setImageBitmap(decodedBitmap);
                holder.questionerPicture.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else if (askAnExpertDTO.AskedByMe == 2) {
            holder.questionerPicture.setImageDrawable(context.getResources().getDrawable(R.drawable.ask_an_expert_profile_pic_male_icon_v25));
        }

        //set answer expert image
        String answerDateString;
        // An answer time of 0 means no answer date. The expert picture, name and answer date then
        // stay at the layout defaults reset just below.
        IDateTime answerDate =
                askAnExpertDTO.AnswerDateTimeInMillis != 0
                        ? mobilePlatformFactory.CreateDateTime(askAnExpertDTO.AnswerDateTimeInMillis)
                        : null;
        holder.expertPicture.setImageDrawable(holder.defaultExpertPicture);
        holder.expertName.setText(holder.defaultExpertName);
        holder.answerDate.setText(holder.defaultAnswerDate);
        if (null != answerDate) {
            String image_url;
            // ExpertId 0 skips the remote image load, so the default expert picture stays in
            // place.
            if (askAnExpertDTO.ExpertId != 0) {
                image_url = ExpertQAListController.prepareExpertImageUrl(askAnExpertDTO.ExpertId);
                ImageLoader.load(context, holder.expertPicture, image_url);
            }

            answerDateString = formatDataType.FormatDateTime(answerDate, "MMM d, yyyy", null, 0);
            holder.expertName.setText(askAnExpertDTO.ExpertName);
            holder.answerDate.setText(answerDateString);
        }

        // The answer is compared, ignoring case, with the localized not-yet-answered label. On a
        // match, both rating icons and their label are hidden, since there is nothing to rate.
        if (askAnExpertDTO.Answer.equalsIgnoreCase(context.getResources().getString(R.string.ExpertQAList_yet_to_be_answered_LBL))) {
            holder.notHelpfulIcon.setVisibility(View.GONE);
            holder.helpfulIcon.setVisibility(View.GONE);
            holder.helpfulLabel.setVisibility(View.GONE);
        } else {
            holder.notHelpfulIcon.setVisibility(View.VISIBLE);
            holder.helpfulIcon.setVisibility(View.VISIBLE);
            holder.helpfulLabel.setVisibility(View.VISIBLE);
        }
        // The answer is rendered as HTML. Its links are clickable because the holder set
        // LinkMovementMethod on this view.
        holder.answerText.setText(Html.fromHtml(askAnExpertDTO.Answer));

        // Tapping the answer header opens ExpertDescriptionActivity with this item as an extra.
        // putExtra only accepts the DTO because it is Parcelable or Serializable.
        holder.answerHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExpertDescriptionActivity.class);
                intent.putExtra("askAnExpertDTO", askAnExpertDTO);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.Count() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so an item's id changes whenever items shift.
        return position;
    }

    /**
     * The question box and the answer box reuse the same child ids. Each lookup is scoped to its
     * box, so the same id finds a different view in each.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        public TextView questionText, questionerName, questionDate, answerText, expertName, answerDate, helpfulLabel;
        public ImageView questionerPicture, expertPicture, helpfulIcon, notHelpfulIcon;
        public RelativeLayout answerHeaderLayout;
        private final Drawable defaultQuestionerPicture, defaultExpertPicture;
        private final ImageView.ScaleType defaultQuestionerScaleType;
        private final boolean defaultQuestionerAdjustViewBounds;
        private final CharSequence defaultExpertName, defaultAnswerDate;

        public QuestionViewHolder(View itemView) {
            super(itemView);

            View viewForTheQuestionBox = itemView.findViewById(R.id.askanexpert_relativelayout_for_userbox);

            questionText = viewForTheQuestionBox.findViewById(R.id.askanexpert_textview_for_content);
            questionerName = viewForTheQuestionBox.findViewById(R.id.askanexpert_textview_for_username);
            questionDate = viewForTheQuestionBox.findViewById(R.id.askanexpert_textview_for_date);
            questionerPicture = viewForTheQuestionBox.findViewById(R.id.askanexpert_imageview_for_userpic);
            // Captured once, before any bind changes the view, so that these values stay the
            // layout's own defaults.
            defaultQuestionerPicture = questionerPicture.getDrawable();
            defaultQuestionerScaleType = questionerPicture.getScaleType();
            defaultQuestionerAdjustViewBounds = questionerPicture.getAdjustViewBounds();

            View viewForTheAnswerBox = itemView.findViewById(R.id.askanexpert_relativelayout_for_expertbox);

            answerHeaderLayout = viewForTheAnswerBox.findViewById(R.id.askanexpert_relativelayout_for_image_date_and_time);
            answerText = viewForTheAnswerBox.findViewById(R.id.askanexpert_textview_for_content);
            answerText.setMovementMethod(LinkMovementMethod.getInstance());
            expertName = viewForTheAnswerBox.findViewById(R.id.askanexpert_textview_for_username);
            answerDate = viewForTheAnswerBox.findViewById(R.id.askanexpert_textview_for_date);
            expertPicture = viewForTheAnswerBox.findViewById(R.id.askanexpert_imageview_for_userpic);
            helpfulIcon = viewForTheAnswerBox.findViewById(R.id.askanexpert_imageview_for_helpful);
            notHelpfulIcon = viewForTheAnswerBox.findViewById(R.id.askanexpert_imageview_for_nothelpful);
            helpfulLabel = viewForTheAnswerBox.findViewById(R.id.askanexpert_textview_for_helpful);
            // The expert picture, name and date defaults are restored on every bind and kept when
            // an item has no answer date.
            defaultExpertPicture = expertPicture.getDrawable();
            defaultExpertName = expertName.getText();
            defaultAnswerDate = answerDate.getText();
        }
    }
}
