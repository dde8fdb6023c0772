/*
 * Renders medical history entries in a RecyclerView, choosing one of three row layouts for each
 * entry: a yes/no switch, a spinner of options, or a pregnancy row with due date, height and
 * weight fields. getItemViewType maps each entry's InputMode, plus one lookup id, to a view type.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from the entry
 * and, for the pregnancy row, from the shared pregnancy model. The holders forward taps,
 * selections and field edits to a single Listener. Callers push new data back through
 * updateDataSet or updatePregnancyData, and each of these rebinds every row.
 */
package com.selritra.platform.android.ui.mhi;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.diabetes.sync.dtos.MedicalHistoryDTO;
import com.selritra.mobile.diabetes.viewmodel.medication.MhiPregnancyDeatilsModel;
import com.selritra.platform.android.R;

import java.util.ArrayList;

/**
 * The adapter holds no entries until updateDataSet is called. Until then getItemCount reports zero
 * rows, so no bind or view-type lookup reads the null list.
 */
public class MhiMedicalHistoryListAdapter extends RecyclerView.Adapter
{
    /**
     * Used to inflate rows, build spinner adapters and read error strings, so every create and
     * bind path depends on it being set.
     */
    private Context context;
    /**
     * Entries are read by position and cast to MedicalHistoryDTO, so every element must be of that
     * type or binding throws ClassCastException.
     */
    private IWDObjectList items;

    /**
     * May be null. The pregnancy row then falls back to the entry's own SelectedIndex and shows no
     * field values or error messages.
     */
    private MhiPregnancyDeatilsModel pregnancyModel;

    /**
     * Receives all user actions. Most handlers check it for null and drop the event when it is
     * unset. The pregnancy bind calls getDateTime on it whenever a due date is stored.
     */
    private Listener listener;

    public MhiMedicalHistoryListAdapter(Context context)
    {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // View types come from getItemViewType: 2 is a switch row, 3 is the pregnancy row, and 1
        // and the fallback 0 both get the spinner layout.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        switch(viewType)
        {
            case 2:
                view = layoutInflater.inflate(R.layout.mhi_medical_history_item_view_v3, parent, false);
                return new SwitchViewHolder(view);
            case 3:
                view = layoutInflater.inflate(R.layout.mhi_medical_history_pregnancy_switch_item_view_v3, parent, false);
                return new PregnancyViewHolder(view);
            // Type 0, an InputMode other than 1 or 2, also gets a spinner row, but
            // onBindViewHolder leaves it unbound, so it shows the layout's default content.
            default:
                view = layoutInflater.inflate(R.layout.mhi_medical_history_spinner_item_view_v3, parent, false);
                return new SpinnerViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        MedicalHistoryDTO item = (MedicalHistoryDTO) items.GetItem(position);
        // Dispatches on the holder's own type rather than recomputing it, so each cast matches the
        // holder class built in onCreateViewHolder.
        switch(holder.getItemViewType())
        {
            case 2:
                bindSwitchViewHolder((SwitchViewHolder) holder, item, position);
                break;
            case 3:
                bindPregnancyViewHolder((PregnancyViewHolder) holder, item, position);
                break;
            case 1:
                bindSpinnerViewHolder((SpinnerViewHolder) holder, item, position);
                break;
            default:
                break;
        }
    }

    /**
     * With a model, the yes/no state, error messages and field values all come from it. Without
     * one, only the yes/no state and the visibility of the details come from the entry's
     * SelectedIndex, where 0 means yes.
     */
    private void bindPregnancyViewHolder(PregnancyViewHolder holder, MedicalHistoryDTO item, int position)
    {
        // The row is hidden and given a zero-by-zero size on every bind, so it takes no space in
        // the list, even though the steps below still set its contents.
        holder.itemView.setVisibility(View.GONE);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(0 , 0);
        holder.itemView.setLayoutParams(param);
        holder.label.setText(item.DisplayName);
        if(pregnancyModel!=null)
        {
            // isDetailsViewVisible drives the yes/no state. True selects yes and opens the
            // details. False selects no and collapses them, leaving the field contents as they
            // were.
            if(pregnancyModel.isDetailsViewVisible)
            {
                holder.yesButton.setSelected(true);
                holder.noButton.setSelected(false);
                holder.pregnancyDetailsLayout.setVisibility(View.VISIBLE);
                // Each error flag shows or hides its own message. A stored value further down
                // hides that message again, so a set value wins over a raised flag.
                if(pregnancyModel.mDueDateError){
                    holder.dueDateError.setVisibility(View.VISIBLE);
                    holder.dueDateError.setText(context.getResources().getString(R.string.registrationbasicinformation_message_Pregnancy_Due_Date_ERROR_REQUIRED));
                }else{
                    holder.dueDateError.setVisibility(View.GONE);
                }
                if(pregnancyModel.mHeightError){
                    holder.heightError.setVisibility(View.VISIBLE);
                    holder.heightError.setText(context.getResources().getString(R.string.registrationbasicinformation_message_Pregnancy_height_ERROR_REQUIRED));
                }else{
                    holder.heightError.setVisibility(View.GONE);
                }
                if(pregnancyModel.mWeightError){
                    holder.weightError.setVisibility(View.VISIBLE);
                    holder.weightError.setText(context.getResources().getString(R.string.registrationbasicinformation_message_Pre_Pregnancy_weight_ERROR_REQUIRED));
                }else{
                    holder.weightError.setVisibility(View.GONE);
                }
                // Without a details object, the else branch resets all three fields to empty with
                // placeholder hints and shows the calendar icon.
                if(pregnancyModel.pregnancyDetailsDTO!=null)
                {
                    // A due date of 0 counts as unset: the text field is hidden and the calendar
                    // icon is shown instead. A set date is formatted by the listener, and the icon
                    // is made invisible so it keeps its space.
                    if(pregnancyModel.pregnancyDetailsDTO.DueDate!=0L)
                    {
                        holder.dueDateInput.setVisibility(View.VISIBLE);
                        holder.dueDateInput.setText(listener.getDateTime(pregnancyModel.pregnancyDetailsDTO.DueDate));
                        holder.dueDateError.setVisibility(View.GONE);
                        holder.dueDateIcon.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        holder.dueDateInput.setVisibility(View.GONE);
                        holder.dueDateIcon.setVisibility(View.VISIBLE);
                    }
                    if(pregnancyModel.pregnancyDetailsDTO.HeightInInches>0.0)
                    {
                        // Feet come from the first character of the quotient, and inches from the
                        // whole-inch remainder. For 65 inches, 65/12 = 5.4166..., giving "5", and
                        // (int)(65 % 12) = 5, so the text reads "5  ft  5  inch(es)".
                        double x = pregnancyModel.pregnancyDetailsDTO.HeightInInches/12;
                        String y = String.valueOf(x).substring(0,1);
                        String z = String.valueOf((int) (pregnancyModel.pregnancyDetailsDTO.HeightInInches % 12));
                        String height = y+"  ft  "+ (z.isEmpty()?0:z) +"  inch(es)";
                        holder.heightInput.setText(height);
                        holder.heightError.setVisibility(View.GONE);
                    }
                    else
                    {
                        // Clearing the text lets the placeholder hint show, so a recycled row does
                        // not keep a previous entry's height.
                        holder.heightInput.setText(null);
                        holder.heightInput.setHint("--  ft  --  inch(es)");
                    }
                    if(pregnancyModel.pregnancyDetailsDTO.PrePregnancyWeightInLbs>0.0)
                    {
                        // The weight is shown as the double's string form, so 150.0 appears as
                        // "150.0". This setText fires the weight TextWatcher, which forwards the
                        // change only while the field has focus.
                        holder.weightInput.setText(String.valueOf(pregnancyModel.pregnancyDetailsDTO.PrePregnancyWeightInLbs));
                        holder.weightError.setVisibility(View.GONE);
                    }
                    else
                    {
                        holder.weightInput.setText(null);
                        holder.weightInput.setHint("--");
                    }
                }
                else
                {
                    holder.dueDateInput.setVisibility(View.GONE);
                    holder.dueDateIcon.setVisibility(View.VISIBLE);
                    holder.heightInput.setText(null);
                    holder.heightInput.setHint("--  ft  --  inch(es)");
                    holder.weightInput.setText(null);
                    holder.weightInput.setHint("--");
                }
            }
            else
            {
                holder.pregnancyDetailsLayout.setVisibility(View.GONE);
                holder.yesButton.setSelected(false);
                holder.noButton.setSelected(true);
            }
        }
        else
        {
            // Without a model, SelectedIndex 0 means yes, matching the 0 and 1 option positions
            // that the yes/no handlers report.
            if(item.SelectedIndex==0)
            {
                holder.pregnancyDetailsLayout.setVisibility(View.VISIBLE);
                holder.yesButton.setSelected(true);
                holder.noButton.setSelected(false);
            }
            else
            {
                holder.pregnancyDetailsLayout.setVisibility(View.GONE);
                holder.yesButton.setSelected(false);
                holder.noButton.setSelected(true);
            }
        }
    }

    /**
     * Mirrors SelectedIndex onto the two buttons: 0 selects yes, and any other value selects no.
     */
    private void bindSwitchViewHolder(SwitchViewHolder holder, MedicalHistoryDTO item, int position) {
        holder.label.setText(item.DisplayName);
        if(item.SelectedIndex == 0)
        {
            holder.yesButton.setSelected(true);
            holder.noButton.setSelected(false);
        }
        else
        {
            holder.yesButton.setSelected(false);
            holder.noButton.setSelected(true);
        }
    }

    /**
     * Builds a fresh ArrayAdapter on every bind, so a recycled spinner always shows this entry's
     * options. SelectedIndex is used directly as the spinner position, so it is expected to index
     * into OptionList.
     */
    private void bindSpinnerViewHolder(SpinnerViewHolder holder, MedicalHistoryDTO item, int position)
    {
        holder.label.setText(item.DisplayName);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.mhi_spinner_item_view, getOptionLabels(item));
        adapter.setDropDownViewResource(R.layout.mhi_spinner_dropdown_item);
        holder.optionSpinner.setAdapter(adapter);
        int pos = item.SelectedIndex;
        holder.optionSpinner.setSelection(pos);
    }

    /**
     * Uses each option's toString as its label, in list order. Label j therefore matches option j,
     * and the spinner position reported back equals the option index.
     */
    private ArrayList<String> getOptionLabels(MedicalHistoryDTO item) {
        ArrayList<String> optionNames = new ArrayList<>();
        for(int j = 0; j<item.OptionList.Count(); j++) {
            optionNames.add(item.OptionList.GetItem(j).toString());
        }
        return optionNames;
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero rows, so the view-type and bind callbacks never read items
        // before updateDataSet has run.
        return items != null ? items.Count() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // InputMode 1 is a yes/no entry: it becomes the pregnancy row when its lookup id parses to
        // 2007, and a switch row otherwise. InputMode 2 is a spinner, and anything else is type 0.
        MedicalHistoryDTO item = (MedicalHistoryDTO) items.GetItem(position);
        switch(item.InputMode)
        {
            case 1:
                // The lookup id is a string parsed on every call, so a non-numeric id throws
                // NumberFormatException here.
                if(Integer.parseInt(item.MedicalHistoryItemLookupId) == 2007)
                    return 3;
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }


    /**
     * Replaces the list and the pregnancy model together, then rebinds every row through
     * notifyDataSetChanged.
     */
    public void updateDataSet(IWDObjectList list, MhiPregnancyDeatilsModel model)
    {
        items = list;
        this.pregnancyModel = model;
        notifyDataSetChanged();
    }

    /**
     * Only one listener is held, and setting another replaces it. Holders read this field when an
     * event fires, so a listener set after binding still receives events.
     */
    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    /**
     * Option positions are 0 for yes and 1 for no on switch and pregnancy rows, and the chosen
     * spinner position on spinner rows. Item positions are adapter positions read when the event
     * fires.
     */
    public interface Listener
    {
        void OnMedicalHistoryOptionSelect(int itemPos, int optionPos);

        void OnMedicalHistoryInfoIconClick(int itemPos);

        void OnPregnancyOptionSelected(int itemPos, int optionPos);

        /**
         * The pregnancy row calls this with fixed item codes rather than an adapter position: 43
         * for the due date field, 44 for height and 45 for weight.
         */
        void OnItemEditCompleted(int itemPos, String inputValue);

        void OnDueDateTimeFieldClicked();

        /**
         * Formats a stored due date value for display. It is called during bind, not in response
         * to a user action.
         */
        String getDateTime(long dueDate);

        void OnPregnancyHeightFieldItemClicked();
    }

    /**
     * Row for entries with a list of choices. It forwards spinner selections and info-icon taps
     * together with the row's current adapter position.
     */
    private class SpinnerViewHolder extends RecyclerView.ViewHolder
    {
        private TextView label;
        private Spinner optionSpinner;
        private ImageView infoIcon;
        private LinearLayout spinnerLayout;
        private View divider;

        public SpinnerViewHolder(View itemView)
        {
            super(itemView);
            label = itemView.findViewById(R.id.mhi_item_label);
            infoIcon = itemView.findViewById(R.id.mhi_info_icon);
            spinnerLayout = itemView.findViewById(R.id.ll_spinner_view);
            divider = itemView.findViewById(R.id.view_divider);
            optionSpinner = itemView.findViewById(R.id.mhi_option_list);
            infoIcon.setOnClickListener(v -> onInfoIconClicked(v));
            // A Spinner also reports selections made in code, so the setSelection during bind can
            // reach the listener with the stored index.
            optionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                {
                    if(listener != null){
                        // getAdapterPosition is read when the event fires, so a recycled holder
                        // reports its current row. It returns NO_POSITION (-1) while the row's
                        // position is waiting for a layout pass.
                        listener.OnMedicalHistoryOptionSelect(getAdapterPosition(), position);
                    }
                }
                public void onNothingSelected(AdapterView<?> parent){}
            });
        }

        private void onInfoIconClicked(View v)
        {
            if(listener != null){
                listener.OnMedicalHistoryInfoIconClick(getAdapterPosition());
            }
        }
    }

    /**
     * Yes/no row where each button reports its option index and updates the selected state at
     * once, without waiting for a rebind.
     */
    private class SwitchViewHolder extends RecyclerView.ViewHolder
    {
        private TextView label;
        private Button yesButton;
        private Button noButton;
        private ImageView infoIcon;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.mhi_item_label);
            infoIcon = itemView.findViewById(R.id.switch_info_icon);
            yesButton = itemView.findViewById(R.id.switch_btn_yes);
            noButton = itemView.findViewById(R.id.switch_btn_no);
            yesButton.setOnClickListener(v -> onYesClicked(v));
            noButton.setOnClickListener(v -> onNoClicked(v));
            infoIcon.setOnClickListener(v -> onInfoIconClicked(v));
        }

        private void onYesClicked(View v)
        {
            if(listener != null){
                listener.OnMedicalHistoryOptionSelect(getAdapterPosition(), 0);
            }
            // The buttons are marked even when no listener is set, so the visible choice can
            // differ from the entry until the next bind resets it from SelectedIndex.
            yesButton.setSelected(true);
            noButton.setSelected(false);
        }

        private void onNoClicked(View v)
        {
            if(listener != null){
                listener.OnMedicalHistoryOptionSelect(getAdapterPosition(), 1);
            }
            yesButton.setSelected(false);
            noButton.setSelected(true);
        }

        private void onInfoIconClicked(View v)
        {
            if(listener != null){
                listener.OnMedicalHistoryInfoIconClick(getAdapterPosition());
            }
        }
    }

    /**
     * Pregnancy row. The yes/no buttons, due date and height ask the listener to act, while weight
     * is typed and pushed to the listener on each change.
     */
    private class PregnancyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView label;
        private ImageView infoIcon;

        private Button yesButton;
        private Button noButton;
        private ConstraintLayout pregnancyDetailsLayout;
        private EditText dueDateInput;
        private TextView dueDateError;
        private ImageView dueDateIcon;
        private TextView heightLabel;
        private EditText heightInput;
        private TextView heightError;
        private TextView weightError;
        private EditText weightInput;
        public PregnancyViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.mhi_item_label);
            infoIcon = itemView.findViewById(R.id.mhi_info_icon);
            yesButton = itemView.findViewById(R.id.btn_yes);
            noButton = itemView.findViewById(R.id.btn_no);
            pregnancyDetailsLayout = itemView.findViewById(R.id.pregnancy_details_layout);
            dueDateInput = itemView.findViewById(R.id.input_due_date);
            dueDateError = itemView.findViewById(R.id.input_due_date_error);
            dueDateIcon = itemView.findViewById(R.id.imageView4);
            heightLabel = itemView.findViewById(R.id.mhi_item_height_label);
            heightInput = itemView.findViewById(R.id.input_height);
            heightError = itemView.findViewById(R.id.input_height_error);
            weightError = itemView.findViewById(R.id.input_weight_error);
            weightInput = itemView.findViewById(R.id.input_weight);
            yesButton.setOnClickListener(v -> onYesClicked(v));
            noButton.setOnClickListener(v -> onNoClicked(v));
            infoIcon.setOnClickListener(v -> onInfoIconClicked(v));
            dueDateIcon.setOnClickListener(v -> onCalendarClicked(v));
            dueDateInput.setOnClickListener(v -> onDueDateClicked(v));
            // The due date is picked, not typed. Gaining focus hides the keyboard and asks the
            // listener to open the picker. Losing focus reports the field's text under code 43.
            dueDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        ViewUtils.hideVirturalKeyboard(dueDateInput);
                        if (listener != null)
                        {
                            listener.OnDueDateTimeFieldClicked();
                        }
                    }
                    else
                    {
                        listener.OnItemEditCompleted(43, dueDateInput.getText().toString());
                        ViewUtils.hideVirturalKeyboard(dueDateInput);
                    }
                }
            });
            // A tap and gaining focus both ask the listener to open the height picker, the same
            // pattern as the due date.
            heightInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(listener != null)
                    {
                        listener.OnPregnancyHeightFieldItemClicked();
                    }
                }
            });
            heightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        ViewUtils.hideVirturalKeyboard(heightInput);
                        if (listener != null)
                        {
                            listener.OnPregnancyHeightFieldItemClicked();
                        }
                    }
                    else
                    {
                        // When height loses focus, its current text is reported under code 44.
                        listener.OnItemEditCompleted(44, heightInput.getText().toString());
                    }
                }
            });
            weightInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                    // Only changes made while the field has focus are forwarded. This keeps the
                    // bind-time setText on an unfocused field from echoing the stored weight back
                    // to the listener.
                    if(weightInput.hasFocus())
                    {
                        if(listener!=null)
                        {
                            listener.OnItemEditCompleted(45, weightInput.getText().toString());
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        /**
         * Yes shows the details at once, but only when a listener is set. No does not hide them
         * here; they are collapsed only by a later bind.
         */
        private void onYesClicked(View v)
        {
            if(listener != null){
                listener.OnPregnancyOptionSelected(getAdapterPosition(), 0);
                pregnancyDetailsLayout.setVisibility(View.VISIBLE);
            }
        }

        private void onNoClicked(View v)
        {
            if(listener != null){
                listener.OnPregnancyOptionSelected(getAdapterPosition(), 1);
            }
        }

        private void onInfoIconClicked(View v)
        {
            if(listener != null){
                listener.OnMedicalHistoryInfoIconClick(getAdapterPosition());
            }
        }

        /**
         * The calendar icon and a tap on the due date field both lead to the same picker callback.
         */
        private void onCalendarClicked(View v)
        {
            if(listener != null){
                listener.OnDueDateTimeFieldClicked();
            }
        }

        private void onDueDateClicked(View v)
        {
            if(listener != null){
                listener.OnDueDateTimeFieldClicked();
            }
        }
    }

    /**
     * Swaps only the pregnancy model but rebinds every row, not just the pregnancy row.
     */
    public void updatePregnancyData(MhiPregnancyDeatilsModel model)
    {
        this.pregnancyModel = model;
        notifyDataSetChanged();
    }
}
