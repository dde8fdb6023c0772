/*
 * Renders one item per titration day, each with a title and up to three reading bubbles held in
 * constraint Groups. onBindViewHolder hides all three groups and then binds from the highest
 * present reading down through a fall-through switch, so for one to three readings exactly that
 * many leading slots are shown. Each bubble is either a grey "+" placeholder, dimmed on a future
 * day, or a blue bubble with the value and unit, and a tap passes the day position and the reading
 * index 0 to 2 to the listener. UpdateDataSet only stores the list and does not notify the
 * RecyclerView.
 */
package com.selritra.platform.android.ui.bolustitration;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.client.diabetes.viewmodel.TitrationBGViewModel;
import com.selritra.client.diabetes.viewmodel.TitrationDayViewModel;
import com.selritra.framework.IWDObjectList;
import com.selritra.platform.android.R;
import com.selritra.platform.android.util.DPPixelConversionUtil;

public class BolusTitrationCardRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Null until UpdateDataSet; getItemCount then reports zero.
     */
    private IWDObjectList dayList;
    private Context context;

    /**
     * Called directly by onItemClick, so it must be non-null before any bubble is tapped.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * bgPosition is the reading's index within the day, from 0 to 2.
         */
        void OnItemClick(int titrationDayPosition,int bgPosition);
    }

    public BolusTitrationCardRecyclerViewAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Stores the list without notifying the RecyclerView, so the change shows only at the next
     * bind or when the caller requests a rebind.
     */
    public void UpdateDataSet(IWDObjectList dayList) {
        this.dayList = dayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.titration_card_recycler_content, parent, false);
        return new BolusTitrationCardRecyclerViewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int dayPosition) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Keeps RecyclerView from putting this holder in its reuse pool while the flag stays
        // false, so the holder is not rebound for another day.
        viewHolder.setIsRecyclable(false);
        // The casts assume day items are TitrationDayViewModel and their reading items
        // TitrationBGViewModel.
        TitrationDayViewModel titrationDayViewModel = (TitrationDayViewModel) dayList.GetItem(dayPosition);
        IWDObjectList bgList = titrationDayViewModel.GetTitrationBGViewModelList();
        int size = bgList.Count();
        // The connecting line is hidden only on the last day: with 7 days, the holder at adapter
        // position 6 gets GONE.
        viewHolder.verticalLine.setVisibility((viewHolder.getAdapterPosition() == dayList.Count() - 1) ? View.GONE : View.VISIBLE);
        // Hiding all three groups first means a day with fewer readings shows no slot left over
        // from an earlier bind; a size other than 1 to 3, such as 0 or 4, matches no case and
        // leaves all three hidden.
        viewHolder.firstGroup.setVisibility(View.GONE);
        viewHolder.secondGroup.setVisibility(View.GONE);
        viewHolder.thirdGroup.setVisibility(View.GONE);
        // Every day but the first gets an 8 dp left margin, converted to pixels, before its first
        // bubble; the first day gets back the margin the layout defined, recorded in the
        // ViewHolder.
        if (viewHolder.getAdapterPosition() != 0) {
            ((ViewGroup.MarginLayoutParams)viewHolder.firstBgView.getLayoutParams()).leftMargin = DPPixelConversionUtil.GetPixelValue(context, 8);

        } else {
            ((ViewGroup.MarginLayoutParams)viewHolder.firstBgView.getLayoutParams()).leftMargin = viewHolder.firstBgDefaultLeftMargin;
        }
        viewHolder.dateView.setText(titrationDayViewModel.GetTitle());
        // Cases fall through so that every reading up to the list size is bound
        switch (size) {
            // With three readings the third slot is filled from index 2, then control falls into
            // cases 2 and 1.
            case 3:
                viewHolder.thirdGroup.setVisibility(View.VISIBLE);
                TitrationBGViewModel thirdTitrationBGViewModel = (TitrationBGViewModel) bgList.GetItem(2);
                viewHolder.thirdActivityLabel.setText(thirdTitrationBGViewModel.getActivity());
                // The lambda captures dayPosition from this bind together with the fixed reading
                // index 2.
                viewHolder.thirdBgView.setOnClickListener(v -> onItemClick(dayPosition,v,2));
                // An empty or null value shows a grey "+" circle with no padding and the default
                // text color, and hides the unit.
                if (TextUtils.isEmpty(thirdTitrationBGViewModel.getBgValue())) {
                    viewHolder.thirdBgView.setText("+");
                    viewHolder.thirdBgView.setGravity(Gravity.CENTER);
                    viewHolder.thirdBgView.setBackgroundResource(R.drawable.global_grey_circle_shape_background);
                    viewHolder.thirdBgView.setPadding(0, 0, 0, 0);
                    viewHolder.thirdBgView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
                    viewHolder.thirdUomView.setVisibility(View.GONE);
                    // Placeholders on a future day are drawn at 30% opacity; otherwise the bubble,
                    // unit and activity label are set back to full opacity.
                    if (titrationDayViewModel.isFutureDate()) {
                        viewHolder.thirdBgView.setAlpha(0.3f);
                        viewHolder.thirdBgView.setAlpha(0.3f);
                        viewHolder.thirdUomView.setAlpha(0.3f);
                        viewHolder.thirdActivityLabel.setAlpha(0.3f);
                    } else {
                        viewHolder.thirdBgView.setAlpha(1.0f);
                        viewHolder.thirdBgView.setAlpha(1.0f);
                        viewHolder.thirdUomView.setAlpha(1.0f);
                        viewHolder.thirdActivityLabel.setAlpha(1.0f);
                    }
                } else {
                    // A recorded value gets the blue rounded shape, a 10 px top inset, full
                    // opacity and white text, with its unit shown.
                    viewHolder.thirdBgView.setBackgroundResource(R.drawable.rounded_corner_true_blue);
                    viewHolder.thirdBgView.setPadding(0, 10, 0, 0);
                    viewHolder.thirdBgView.setAlpha(1.0f);
                    viewHolder.thirdUomView.setAlpha(1.0f);
                    viewHolder.thirdActivityLabel.setAlpha(1.0f);
                    viewHolder.thirdBgView.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.thirdBgView.setText(thirdTitrationBGViewModel.getBgValue());
                    viewHolder.thirdUomView.setVisibility(View.VISIBLE);
                    viewHolder.thirdUomView.setText(thirdTitrationBGViewModel.getBgUom());
                }
            // Reached directly for two readings or by falling through from case 3, and binds index
            // 1 the same way as the third slot.
            case 2:
                viewHolder.secondGroup.setVisibility(View.VISIBLE);
                TitrationBGViewModel secondTitrationBGViewModel = (TitrationBGViewModel) bgList.GetItem(1);
                viewHolder.secondBgView.setOnClickListener(v -> onItemClick(dayPosition,v, 1));
                viewHolder.secondActivityLabel.setText(secondTitrationBGViewModel.getActivity());
                if (TextUtils.isEmpty(secondTitrationBGViewModel.getBgValue())) {
                    viewHolder.secondBgView.setText("+");
                    viewHolder.secondBgView.setGravity(Gravity.CENTER);
                    viewHolder.secondBgView.setBackgroundResource(R.drawable.global_grey_circle_shape_background);
                    viewHolder.secondBgView.setPadding(0, 0, 0, 0);
                    viewHolder.secondBgView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
                    viewHolder.secondUomView.setVisibility(View.GONE);
                    if (titrationDayViewModel.isFutureDate()) {
                        viewHolder.secondBgView.setAlpha(0.3f);
                        viewHolder.secondBgView.setAlpha(0.3f);
                        viewHolder.secondUomView.setAlpha(0.3f);
                        viewHolder.secondActivityLabel.setAlpha(0.3f);
                    } else {
                        viewHolder.secondBgView.setAlpha(1.0f);
                        viewHolder.secondBgView.setAlpha(1.0f);
                        viewHolder.secondUomView.setAlpha(1.0f);
                        viewHolder.secondActivityLabel.setAlpha(1.0f);
                    }
                } else {
                    viewHolder.secondBgView.setBackgroundResource(R.drawable.rounded_corner_true_blue);
                    viewHolder.secondBgView.setPadding(0, 10, 0, 0);
                    viewHolder.secondBgView.setAlpha(1.0f);
                    viewHolder.secondUomView.setAlpha(1.0f);
                    viewHolder.secondActivityLabel.setAlpha(1.0f);
                    viewHolder.secondBgView.setText(secondTitrationBGViewModel.getBgValue());
                    viewHolder.secondBgView.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.secondUomView.setVisibility(View.VISIBLE);
                    viewHolder.secondUomView.setText(secondTitrationBGViewModel.getBgUom());
                }
            // Reached for one reading or by falling through, and binds index 0, so the first slot
            // is set up for every size from 1 to 3.
            case 1:
                viewHolder.firstGroup.setVisibility(View.VISIBLE);
                TitrationBGViewModel firstTitrationBGViewModel = (TitrationBGViewModel) bgList.GetItem(0);
                viewHolder.firstBgView.setOnClickListener(v -> onItemClick(dayPosition,v, 0));
                viewHolder.firstActivityLabel.setText(firstTitrationBGViewModel.getActivity());
                if (TextUtils.isEmpty(firstTitrationBGViewModel.getBgValue())) {
                    viewHolder.firstBgView.setText("+");
                    viewHolder.firstBgView.setGravity(Gravity.CENTER);
                    viewHolder.firstBgView.setBackgroundResource(R.drawable.global_grey_circle_shape_background);
                    viewHolder.firstBgView.setPadding(0, 0, 0, 0);
                    viewHolder.firstBgView.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
                    viewHolder.firstUomView.setVisibility(View.GONE);
                    if (titrationDayViewModel.isFutureDate()) {
                        viewHolder.firstBgView.setAlpha(0.3f);
                        viewHolder.firstBgView.setAlpha(0.3f);
                        viewHolder.firstUomView.setAlpha(0.3f);
                        viewHolder.firstActivityLabel.setAlpha(0.3f);
                    } else {
                        viewHolder.firstBgView.setAlpha(1.0f);
                        viewHolder.firstBgView.setAlpha(1.0f);
                        viewHolder.firstUomView.setAlpha(1.0f);
                        viewHolder.firstActivityLabel.setAlpha(1.0f);
                    }
                } else {
                    // The value branch sets the same unit, text, color, shape, inset and opacity
                    // as the other two slots, in a different order.
                    viewHolder.firstUomView.setVisibility(View.VISIBLE);
                    viewHolder.firstUomView.setText(firstTitrationBGViewModel.getBgUom());
                    viewHolder.firstBgView.setText(firstTitrationBGViewModel.getBgValue());
                    viewHolder.firstBgView.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.firstBgView.setBackgroundResource(R.drawable.rounded_corner_true_blue);
                    viewHolder.firstBgView.setPadding(0, 10, 0, 0);
                    viewHolder.firstBgView.setAlpha(1.0f);
                    viewHolder.firstUomView.setAlpha(1.0f);
                    viewHolder.firstActivityLabel.setAlpha(1.0f);
                    break;
                }
        }
    }

    /**
     * The View argument is not passed on; the listener gets only the day position and the reading
     * index.
     */
    private void onItemClick(int position, View view, int bgType)  {
        listener.OnItemClick(position,bgType);
    }
    @Override
    public int getItemCount() {
        // Zero until a list is set, so binding never reads a null dayList.
        return (dayList != null) ? dayList.Count() : 0;
    }
    /**
     * A non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView thirdBgView;
        TextView thirdActivityLabel;
        TextView secondBgView;
        TextView secondActivityLabel;
        TextView firstBgView;
        TextView firstActivityLabel;
        TextView thirdUomView;
        TextView secondUomView;
        TextView firstUomView;
        /**
         * Read from the inflated layout in the constructor, before any bind changes the margin, so
         * onBindViewHolder can restore it for the first day.
         */
        int firstBgDefaultLeftMargin;
        View verticalLine;
        /**
         * A Group sets the visibility of every view it references at once, and the adapter shows
         * or hides whole slots through them.
         */
        Group secondGroup;
        Group thirdGroup;
        Group firstGroup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.titration_date);
            thirdBgView = (TextView) itemView.findViewById(R.id.add_bolus_titration_bg_third_view);
            thirdActivityLabel = (TextView) itemView.findViewById(R.id.activity_type_label_third_view);
            secondBgView = (TextView) itemView.findViewById(R.id.add_bolus_titration_bg_second_view);
            secondActivityLabel = (TextView) itemView.findViewById(R.id.activity_type_label_second_view);
            firstBgView = (TextView) itemView.findViewById(R.id.add_bolus_titration_bg_first_view);
            // The cast requires the bubble's layout params to be MarginLayoutParams, as
            // onBindViewHolder also assumes when it sets leftMargin.
            firstBgDefaultLeftMargin = ((ViewGroup.MarginLayoutParams) firstBgView.getLayoutParams()).leftMargin;
            firstActivityLabel = (TextView) itemView.findViewById(R.id.activity_type_label_first_view);
            thirdUomView = (TextView) itemView.findViewById(R.id.bolus_titration_uom_third_view);
            secondUomView = (TextView) itemView.findViewById(R.id.bolus_titration_uom_second_view);
            firstUomView = (TextView) itemView.findViewById(R.id.bolus_titration_uom_first_view);
            verticalLine = (View) itemView.findViewById(R.id.veritcal_line);
            secondGroup = (Group) itemView.findViewById(R.id.group_second);
            thirdGroup = (Group) itemView.findViewById(R.id.group_third);
            firstGroup = (Group) itemView.findViewById(R.id.group_first);
        }
    }

}
