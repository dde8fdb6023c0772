/*
 * Binds a list of PsychosocialSurveyModel questions to rows and builds each row's answer options
 * anew on every bind. Question type 2 renders radio buttons inside a RadioGroup with an optional
 * feedback line; type 6 renders checkboxes whose text can carry a bold title. Each option view
 * gets an id equal to its position plus one, and checked states come from each model's
 * selectedAnswerIdList, so the adapter keeps no selection state of its own. Clicks send the row
 * index and option id to the shared controller, and the activity pushes new data through
 * updateDataSet to redraw.
 */
package com.selritra.platform.android.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.controllers.PsychosocialSurveyController;
import com.selritra.mobile.diabetes.viewmodel.PsychosocialSurveyModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomRadioButton;
import com.selritra.platform.android.ui.customcomponents.TypefaceCache;

import org.jetbrains.annotations.NotNull;

public class PsychoSocialSurveyQustionsListAdapter extends RecyclerView.Adapter<PsychoSocialSurveyQustionsListAdapter.RowViewHolder>
{
    /**
     * Used to create option views and to read dimensions, colours and typefaces.
     */
    private Context context;
    /**
     * Applies to every row alike; rows carry no type of their own.
     */
    private int questionType;
    private IWDObjectList surveyList;
    private PsychosocialSurveyController controller;

    public PsychoSocialSurveyQustionsListAdapter(Context pContext, PsychosocialSurveyController pController, IWDObjectList pSurveyList, int pQuestionType)
    {
        this.context = pContext;
        this.controller = pController;
        this.surveyList = pSurveyList;
        this.questionType = pQuestionType;
    }

    /**
     * Replaces the list and the type together and rebinds every row; a null list yields zero rows.
     */
    public void updateDataSet(IWDObjectList pSurvyList, int pQuestionType)
    {
        this.surveyList = pSurvyList;
        this.questionType = pQuestionType;
        this.notifyDataSetChanged();
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup pParent, int i)
    {
        // Inflated with attachToRoot false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.psycho_socual_survey_row_item_view, pParent, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RowViewHolder pRowViewHolder, final int pIndex)
    {
        // The list position doubles as the question index sent to the controller on clicks.
        PsychosocialSurveyModel psychosocialSurveyModel = (PsychosocialSurveyModel)surveyList.GetItem(pIndex);

        // 2 is the single choice question type, 6 the multiple choice one
        if(questionType == 2)
        {
            // Each bind sets both container visibilities because holders are recycled between
            // rows; for any type other than 2 or 6 neither branch runs and the row keeps what it
            // showed before.
            pRowViewHolder.radioButtonLayout.setVisibility(View.VISIBLE);
            pRowViewHolder.checkboxLayout.setVisibility(View.GONE);

            pRowViewHolder.questionText.setText(psychosocialSurveyModel.surveyQuestion);
            // Clears options left from an earlier bind of this recycled holder; without it,
            // options from earlier questions would pile up in the group.
            pRowViewHolder.optionsRadioGroup.removeAllViews();
            for(int i =0; i<psychosocialSurveyModel.answerOptionSubTextList.Count();i++)
            {
                String radioButtonText = psychosocialSurveyModel.answerOptionSubTextList.GetItem(i);

                CustomRadioButton radioButton = new CustomRadioButton(context,null, R.style.hf_symptom_tracker_custom_radio_button);

                RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // The top margin separates stacked options; the dimension is cast to whole pixels.
                params_rb.setMargins(0, (int)context.getResources().getDimension(R.dimen.global_default_textSize_30px), 0, 0);
                radioButton.setLayoutParams(params_rb);

                radioButton.setButtonDrawable(R.drawable.global_selector_for_radiobutton_white_v30);
                radioButton.setPadding((int)context.getResources().getDimension(R.dimen.global_default_padding_14px),0,0,0);
                // Ids start at 1: with options "Never", "Sometimes", "Often", the option
                // "Sometimes" gets id 2, and a selectedAnswerIdList holding 2 refers to it.
                radioButton.setId(i+1);
                radioButton.setGravity(119);

                for(int j = 0; j < psychosocialSurveyModel.selectedAnswerIdList.Count(); j++)
                {
                    if(radioButton.getId() == psychosocialSurveyModel.selectedAnswerIdList.GetItem(j))
                    {
                        radioButton.setChecked(true);
                    }
                    else
                    {
                        radioButton.setChecked(false);
                    }
                }
                Typeface typeface               = TypefaceCache.get(context.getAssets(), 4);

                radioButton.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.global_default_textSize_32px));
                radioButton.setTypeface(typeface);
                radioButton.setText(radioButtonText);

                // The lambda captures this row's index and button, so the controller receives the
                // question index and the 1-based option id.
                radioButton.setOnClickListener(view -> onRadioAnswerClicked(pIndex,radioButton,view));
                pRowViewHolder.optionsRadioGroup.addView(radioButton);
            }
            // Only the single-choice layout has a feedback line; checkbox rows never show it.
            if(psychosocialSurveyModel.isFeedbackMessageAvailable)
            {
                pRowViewHolder.feedbackText.setText(psychosocialSurveyModel.feedbackMessage);
                pRowViewHolder.feedbackText.setVisibility(View.VISIBLE);
            }
            else
            {
                pRowViewHolder.feedbackText.setVisibility(View.GONE);

            }
        }
        else if(questionType == 6)
        {
            pRowViewHolder.radioButtonLayout.setVisibility(View.GONE);
            pRowViewHolder.checkboxLayout.setVisibility(View.VISIBLE);

            // Same clearing as for the radio options, here applied to the checkbox container.
            pRowViewHolder.checkboxLayout.removeAllViews();

           for(int i =0; i<psychosocialSurveyModel.answerOptionSubTextList.Count();i++) {

               CheckBox checkBox  = new CheckBox(context);
               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               params.setMargins(0, (int)context.getResources().getDimension(R.dimen.global_default_textSize_30px), 0, 0);
               checkBox.setLayoutParams(params);
               checkBox.setPadding((int)context.getResources().getDimension(R.dimen.global_default_padding_14px),0,0,0);
               checkBox.setId(i+1);

               // Stops at the first matching id, so duplicates in selectedAnswerIdList change
               // nothing; a new CheckBox starts unchecked, so unmatched boxes stay clear.
               for (int j = 0; j < psychosocialSurveyModel.selectedAnswerIdList.Count(); j++)
               {
                   if (checkBox.getId() == psychosocialSurveyModel.selectedAnswerIdList.GetItem(j))
                   {
                       checkBox.setChecked(true);
                       break;
                   }
               }



               checkBox.setButtonDrawable(R.drawable.default_checkbox_selector);

               String checkboxOption = psychosocialSurveyModel.answerOptionSubTextList.GetItem(i);
               // A title is added only when the title list has a non-empty entry at this position:
               // title "Sleep" with sub text "Less than 6 hours" becomes "<b>Sleep</b><br/>Less
               // than 6 hours", a bold line above the sub text.
               if(psychosocialSurveyModel.answerOptionTitleTextList.Count()>0) {
                   if (i < psychosocialSurveyModel.answerOptionTitleTextList.Count()) {
                       String optionTitle = psychosocialSurveyModel.answerOptionTitleTextList.GetItem(i);
                       if(optionTitle != null && !optionTitle.isEmpty()) {
                           checkboxOption = "<b>"+psychosocialSurveyModel.answerOptionTitleTextList.GetItem(i)+"</b>" +"<br/>"+checkboxOption;
                       }
                   }
                }

               Typeface typeface               = TypefaceCache.get(context.getAssets(), 4);

               checkBox.setTextColor(ContextCompat.getColor(context, R.color.global_default_text_color));
               checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.global_default_textSize_32px));
               checkBox.setTypeface(typeface);
               // The text is parsed as HTML, so markup in the sub text itself is also rendered,
               // unlike radio labels, which are set as plain text.
               checkBox.setText(Html.fromHtml(checkboxOption));
               checkBox.setGravity(119);

               // Uses the same click path as the radio options; the adapter stores no toggle state
               // and leaves that to the controller.
               checkBox.setOnClickListener(view -> onCheckBoxAnswerClicked(pIndex,checkBox,view));
               pRowViewHolder.checkboxLayout.addView(checkBox);

           }

        }
    }

    private void onRadioAnswerClicked(int pIndex, CustomRadioButton pRadioButton, View pView)
    {
        controller.OnAnswerSelected(pIndex,pRadioButton.getId());
    }

    private void onCheckBoxAnswerClicked(int pIndex, CheckBox pCheckBox, View pView)
    {
        controller.OnAnswerSelected(pIndex,pCheckBox.getId());
    }

    @Override
    public int getItemCount()
    {
        // Reports zero rows while no list has been supplied, for example right after construction
        // with a null list.
        return (surveyList!=null)?surveyList.Count():0;
    }


    /**
     * Returns the model at a position by casting the list item.
     */
    public PsychosocialSurveyModel getItem(int pIndex) {

        return (PsychosocialSurveyModel)surveyList.GetItem(pIndex);
    }

    /**
     * Looks up the row's views once per inflation so that binding does not repeat findViewById.
     */
    static class RowViewHolder extends RecyclerView.ViewHolder {
        LinearLayout radioButtonLayout;
        LinearLayout checkboxLayout;
        TextView questionText;
        TextView feedbackText;
        RadioGroup optionsRadioGroup;

        public RowViewHolder(View pView) {
            super(pView);
            radioButtonLayout = (LinearLayout)pView.findViewById(R.id.radio_button_layout_itself);
            questionText = (TextView)pView.findViewById(R.id.questionText);
            optionsRadioGroup = (RadioGroup)pView.findViewById(R.id.options_list_radio_group);
            feedbackText = (TextView)pView.findViewById(R.id.feedback_message_text);
            checkboxLayout = (LinearLayout)pView.findViewById(R.id.psycho_socual_survey_checkbox_row_item_layout);
        }
    }

}
