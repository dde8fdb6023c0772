/*
 * Renders the symptom questionnaire as a header row at adapter position 0, followed by one row per
 * SymptomTrackerQuestionAnsDataModel, so adapter position p shows item p-1. Each question row
 * shows the question text with an icon found by question id in the name map, three radio answers
 * whose first word is set in a heavier typeface, and an error line. Checked state and error
 * visibility are read back from the model on every bind. A user tap unchecks the other two answers
 * and reports the item index and answer index 0 to 2 to the context, if the context implements
 * UpdateSymptomUserSelection. UpdateDataSet must run before layout, because getItemCount reads the
 * items list.
 */
package com.selritra.platform.android.ui.symptomTracker;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.symptomTracker.controller.SymptomTrackerController;
import com.selritra.mobile.symptomTracker.viewmodel.SymptomTrackerQuestionAnsDataModel;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.customcomponents.CustomRadioButton;
import com.selritra.platform.android.ui.customcomponents.LatoTextView;

public class SymptomTrackerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private IWDObjectList items;
    /**
     * Keys are question ids and values are drawable resource names; the map is replaced on each
     * UpdateDataSet.
     */
    private SimpleArrayMap<Integer,String> iconNames;
    private final Context context;
    private final SymptomTrackerController controller;
    private IWDObjectList todaysData;

    public SymptomTrackerAdapter(final Context context, final SymptomTrackerController controller){
        this.context = context;
        this.controller = controller;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType returns only 0 for the header and 1 for question rows.
        if(viewType == 0)
        {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.symptom_tracker_header_layout,parent,false);
            return new HeaderViewHolder(layout);
        }
        else if (viewType == 1) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.symptom_tracker_list_row,parent,false);
            return new ViewHolder(context, layout);
        }
        else
            return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerVH = (HeaderViewHolder) holder;
        } else if (holder instanceof ViewHolder) {
            //Position 0 is the header, so the item index is the adapter position minus one
            int recyclerPosition = position -1;
            SymptomTrackerQuestionAnsDataModel item = (SymptomTrackerQuestionAnsDataModel)items.GetItem(recyclerPosition);
            ViewHolder viewHolder = (ViewHolder)holder;

            viewHolder.questionText.setText(item.getQuestionDescription().trim());
            // Reads answer indices 0 to 2, so each answer list must hold at least three entries.
            SpannableStringBuilder spannableStringChoice1 = buildAnswerSpan(item.getAnswerDescriptionList().GetItem(0));
            viewHolder.choiceOne.setText(spannableStringChoice1);

            SpannableStringBuilder spannableStringChoice2 = buildAnswerSpan(item.getAnswerDescriptionList().GetItem(1));
            viewHolder.choiceTwo.setText(spannableStringChoice2);

            SpannableStringBuilder spannableStringChoice3 = buildAnswerSpan(item.getAnswerDescriptionList().GetItem(2));
            viewHolder.choiceThree.setText(spannableStringChoice3);


            // getIdentifier returns 0 when no drawable has that name, and a 0 left drawable shows
            // no icon.
            int id = viewHolder.questionText.getContext().getResources().getIdentifier(iconNames.get(item.getSelectedQuestionId()), "drawable", context.getPackageName());
            viewHolder.questionText.setCompoundDrawablesWithIntrinsicBounds(id,0,0,0);
            // Tags hold the item index so the check handler knows which model row was answered;
            // they are reset on every bind because holders are recycled.
            viewHolder.questionText.setTag(recyclerPosition);

            viewHolder.choiceOne.setTag(recyclerPosition);
            viewHolder.choiceTwo.setTag(recyclerPosition);
            viewHolder.choiceThree.setTag(recyclerPosition);

            // The error line follows the model flag, but a checked answer at index 0 to 2 hides it
            // again below.
            if(item.isShowError())
                viewHolder.errorText.setVisibility(View.VISIBLE);
            else
                viewHolder.errorText.setVisibility(View.GONE);

            // All three buttons are set on every bind because a recycled holder keeps the checked
            // state of its previous row. An index outside 0 to 2 clears all three and leaves the
            // error line as set above.
            if(item.isAnswerChecked()){
                switch (item.getSelectedAnswerIndex()){
                    case 0:
                        viewHolder.choiceOne.setChecked(true);
                        viewHolder.choiceTwo.setChecked(false);
                        viewHolder.choiceThree.setChecked(false);
                        viewHolder.errorText.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.choiceOne.setChecked(false);
                        viewHolder.choiceTwo.setChecked(true);
                        viewHolder.choiceThree.setChecked(false);
                        viewHolder.errorText.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.choiceOne.setChecked(false);
                        viewHolder.choiceTwo.setChecked(false);
                        viewHolder.choiceThree.setChecked(true);
                        viewHolder.errorText.setVisibility(View.GONE);
                        break;
                    default:
                        viewHolder.choiceOne.setChecked(false);
                        viewHolder.choiceTwo.setChecked(false);
                        viewHolder.choiceThree.setChecked(false);
                        break;
                }
            }else{
                viewHolder.choiceOne.setChecked(false);
                viewHolder.choiceTwo.setChecked(false);
                viewHolder.choiceThree.setChecked(false);

            }
      }

    }

    // Bolds the first word of the answer, or the whole answer when it has no space
    private SpannableStringBuilder buildAnswerSpan(String answerDescription) {
        // indexOf gives -1 when there is no space. Example: "Mild cough" has its space at 4, while
        // "None" has none and its whole text gets the span.
        int indexOfFirstSpaceChar = String.valueOf(answerDescription).indexOf(" ");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(answerDescription);
        TypefaceSpan typefaceSpan ;
        if(indexOfFirstSpaceChar == -1) {
            typefaceSpan = new TypefaceSpan("font/MuseoSans-900.otf");
            spannableStringBuilder.setSpan(typefaceSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            typefaceSpan = new TypefaceSpan("font/MuseoSans-900.otf");
            // The end is one past the space, so the span covers the first word and its trailing
            // space. For "Mild cough" that is characters 0 to 5, "Mild ".
            spannableStringBuilder.setSpan(typefaceSpan, 0, indexOfFirstSpaceChar + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }


    @Override
    public int getItemViewType(int position) {

        if(isHeaderPosition(position))
        {
            return 0;
        }

        return 1;
    }


    @Override
    public int getItemCount() {
        // The +1 counts the header, so 8 questions give 9 rows.
        return items.Count() + 1;
    }

    public void UpdateDataSet(IWDObjectList items, SimpleArrayMap<Integer,String> iconNames, IWDObjectList todaysData) {
        this.items = items;
        this.iconNames = iconNames;
        this.todaysData = todaysData;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so each one re-reads isShowError and its selected answer from its model.
     */
    public void ShowErrorMessage() {
        notifyDataSetChanged();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements RadioButton.OnCheckedChangeListener {

        LatoTextView questionText;
        CustomRadioButton choiceOne;
        CustomRadioButton choiceTwo;
        CustomRadioButton choiceThree;
        UpdateSymptomUserSelection listener;
        LatoTextView errorText;

        /**
         * The listener is set only when the context implements the callback; otherwise taps still
         * change the buttons but report nothing.
         */
        public ViewHolder(final Context context, View itemView){
            super(itemView);
            if (context instanceof UpdateSymptomUserSelection) {
                listener = (UpdateSymptomUserSelection) context;
            }
            questionText = (LatoTextView)itemView.findViewById(R.id.symptom_question);
            choiceOne = (CustomRadioButton)itemView.findViewById(R.id.choice_one_radio_btn);
            choiceTwo = (CustomRadioButton)itemView.findViewById(R.id.choice_two_radio_btn);
            choiceThree = (CustomRadioButton)itemView.findViewById(R.id.choice_three_radio_btn);
            errorText = (LatoTextView) itemView.findViewById(R.id.symptom_tracker_error_text);

            choiceOne.setOnCheckedChangeListener(this);
            choiceTwo.setOnCheckedChangeListener(this);
            choiceThree.setOnCheckedChangeListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // setChecked calls made during onBindViewHolder also reach this handler, but the
            // button is not pressed then, so only real user taps are reported.
            if(compoundButton.isPressed()) {
                if (compoundButton.getId() == R.id.choice_one_radio_btn) {
                    // The tag is the item index stored in onBindViewHolder, boxed as an Integer.
                    int position = (int) ((RadioButton) compoundButton).getTag();
                    // Each branch unchecks the other two buttons and hides the error line itself
                    // before reporting the answer index.
                    choiceTwo.setChecked(false);
                    choiceThree.setChecked(false);
                    errorText.setVisibility(View.GONE);
                    notifySelection(position,0);
                }
                else if (compoundButton.getId() == R.id.choice_two_radio_btn) {
                    int position = (int) ((RadioButton) compoundButton).getTag();
                    choiceOne.setChecked(false);
                    choiceThree.setChecked(false);
                    errorText.setVisibility(View.GONE);
                    notifySelection(position,1);
                }
                else if (compoundButton.getId() == R.id.choice_three_radio_btn) {
                    int position = (int)((RadioButton)compoundButton).getTag();
                    choiceTwo.setChecked(false);
                    choiceOne.setChecked(false);
                    errorText.setVisibility(View.GONE);
                    notifySelection(position,2);
                }
            }
        }

        private void notifySelection(int position, int selectedAnswerIndexValue) {
            if (listener != null) {
                listener.updateUserSelection(position,selectedAnswerIndexValue);
            }
        }
    }

    /**
     * Implemented by the hosting activity, which forwards each selection to its controller.
     */
    public interface UpdateSymptomUserSelection {
        void updateUserSelection(int position, int selectedAnswerValue);
    }

    /**
     * Only position 0 is the header.
     */
    private boolean isHeaderPosition(int position) {
      return  position == 0 ? true : false;
    }


}
