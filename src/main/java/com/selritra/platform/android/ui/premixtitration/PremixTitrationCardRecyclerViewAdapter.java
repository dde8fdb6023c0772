/*
 * Shows a list of titration days as card rows, each with a title and up to two blood-glucose
 * reading slots. The caller sets the list of day view models through UpdateDataSet.
 * onBindViewHolder then reads each day's reading list and fills the first slot and optionally the
 * second. An empty reading becomes a "+" placeholder, dimmed when the day is in the future, and a
 * recorded value is drawn as a blue badge with its unit. A tap on either slot reports the row
 * position and a column index (0 or 1) to the OnItemClickListener passed to the constructor.
 */
package com.selritra.platform.android.ui.premixtitration;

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

public class PremixTitrationCardRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until UpdateDataSet is called, and getItemCount reports zero rows while it is
     * null.
     */
    private IWDObjectList itemList;
    private Context context;

    /**
     * Receives every slot tap as (row position, column), where column 0 is the first reading and
     * column 1 the second.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Only swaps the list reference and posts no change notification, so the caller must notify
     * the adapter or re-lay the list before the new rows appear.
     */
    public void UpdateDataSet(IWDObjectList list) {
        itemList = list;
    }

    public PremixTitrationCardRecyclerViewAdapter(Context context,
                                                  OnItemClickListener onItemClickListener) {
        this.context = context;
        itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        final View view_temp = inflater.inflate(R.layout.titration_card_recycler_content, parent, false);
        return new ViewHolder(view_temp);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        TitrationDayViewModel titrationDayViewModel = (TitrationDayViewModel) itemList.GetItem(position);
        int bgModelCount = titrationDayViewModel.GetTitrationBGViewModelList().Count();
        // The connecting line is hidden only on the last row, e.g. with 3 days the row at position
        // 2 has no line below it.
        viewHolder.verticalLine.setVisibility(position == itemList.Count() - 1 ? View.GONE : View.VISIBLE);
        // All slot groups start hidden so that a recycled holder which showed two readings does
        // not keep a stale second slot for a day with one reading; the third group is never made
        // visible here.
        viewHolder.firstGroup.setVisibility(View.GONE);
        viewHolder.secondGroup.setVisibility(View.GONE);
        viewHolder.thirdGroup.setVisibility(View.GONE);
        // Rows after the first get an 8dp left margin on the first reading. The first row restores
        // the margin captured when the holder was created, which is needed because that holder may
        // earlier have carried the 8dp margin.
        if (viewHolder.getAdapterPosition() != 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.firstBgText.getLayoutParams();
            layoutParams.leftMargin = DPPixelConversionUtil.GetPixelValue(context, 8);
        } else {
            ((ViewGroup.MarginLayoutParams) viewHolder.firstBgText.getLayoutParams()).leftMargin = viewHolder.firstBgDefaultLeftMargin;
        }
        viewHolder.titleText.setText(titrationDayViewModel.GetTitle());

        // Only counts 1 and 2 bind anything, and any other count, including zero, leaves every
        // slot hidden and shows just the title.
        switch (bgModelCount) {
            // With two readings, index 1 fills the second slot and control then falls into case 1
            // to fill the first slot from index 0.
            case 2:
                viewHolder.secondGroup.setVisibility(View.VISIBLE);
                TitrationBGViewModel secondViewBgViewModel =
                        (TitrationBGViewModel) titrationDayViewModel.GetTitrationBGViewModelList().GetItem(1);
                // The listener is set again on every bind so the captured position matches the row
                // this holder now shows.
                viewHolder.secondBgText.setOnClickListener(v -> onSecondBgClick(position, v));
                viewHolder.secondActivityLabel.setText(secondViewBgViewModel.getActivity());
                // A null or empty value counts as not yet recorded, so a grey "+" circle is shown
                // with the unit label hidden.
                if (TextUtils.isEmpty(secondViewBgViewModel.getBgValue())) {
                    viewHolder.secondBgText.setText("+");
                    viewHolder.secondBgText.setGravity(Gravity.CENTER);
                    viewHolder.secondBgText.setBackgroundResource(R.drawable.global_grey_circle_shape_background);
                    viewHolder.secondBgText.setPadding(0, 0, 0, 0);
                    viewHolder.secondBgText.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
                    viewHolder.secondUomText.setVisibility(View.GONE);
                    // For a future day the placeholder, unit and activity label drop to 0.3 alpha;
                    // past and current days use full opacity.
                    if (titrationDayViewModel.isFutureDate() ) {
                        viewHolder.secondBgText.setAlpha(0.3f);
                        viewHolder.secondBgText.setAlpha(0.3f);
                        viewHolder.secondUomText.setAlpha(0.3f);
                        viewHolder.secondActivityLabel.setAlpha(0.3f);
                    } else {
                        viewHolder.secondBgText.setAlpha(1f);
                        viewHolder.secondBgText.setAlpha(1f);
                        viewHolder.secondUomText.setAlpha(1f);
                        viewHolder.secondActivityLabel.setAlpha(1f);
                    }
                } else {
                    // A recorded value gets the blue background, white text, a 10-pixel top
                    // padding (raw pixels, not converted from dp) and a visible unit label.
                    viewHolder.secondBgText.setBackgroundResource(R.drawable.rounded_corner_true_blue);
                    viewHolder.secondBgText.setPadding(0, 10, 0, 0);
                    viewHolder.secondBgText.setText(secondViewBgViewModel.getBgValue());
                    viewHolder.secondBgText.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.secondUomText.setVisibility(View.VISIBLE);
                    viewHolder.secondUomText.setText(secondViewBgViewModel.getBgUom());
                    viewHolder.secondBgText.setAlpha(1f);
                    viewHolder.secondUomText.setAlpha(1f);
                    viewHolder.secondActivityLabel.setAlpha(1f);
                }
                // falls through so the first reading is bound as well

            case 1:
                // Reached directly for one reading and through fall-through for two, so the first
                // slot is always bound whenever any slot is shown.
                viewHolder.firstGroup.setVisibility(View.VISIBLE);
                TitrationBGViewModel firstViewBgViewModel =
                        (TitrationBGViewModel) titrationDayViewModel.GetTitrationBGViewModelList().GetItem(0);
                viewHolder.firstBgText.setOnClickListener(v -> onFirstBgClick(position, v));
                viewHolder.firstActivityLabel.setText(firstViewBgViewModel.getActivity());
                if (TextUtils.isEmpty(firstViewBgViewModel.getBgValue())) {
                    viewHolder.firstBgText.setText("+");
                    viewHolder.firstBgText.setGravity(Gravity.CENTER);
                    viewHolder.firstBgText.setBackgroundResource(R.drawable.global_grey_circle_shape_background);
                    viewHolder.firstBgText.setPadding(0, 0, 0, 0);
                    viewHolder.firstBgText.setTextColor(context.getResources().getColor(R.color.global_default_text_color));
                    viewHolder.firstUomText.setVisibility(View.GONE);
                    if (titrationDayViewModel.isFutureDate()) {
                        viewHolder.firstBgText.setAlpha(0.3f);
                        viewHolder.firstBgText.setAlpha(0.3f);
                        viewHolder.firstUomText.setAlpha(0.3f);
                        viewHolder.firstActivityLabel.setAlpha(0.3f);
                    } else {
                        viewHolder.firstBgText.setAlpha(1f);
                        viewHolder.firstBgText.setAlpha(1f);
                        viewHolder.firstUomText.setAlpha(1f);
                        viewHolder.firstActivityLabel.setAlpha(1f);
                    }
                } else {
                    // Mirrors the second slot's recorded-value styling so both badges look the
                    // same.
                    viewHolder.firstUomText.setVisibility(View.VISIBLE);
                    viewHolder.firstUomText.setText(firstViewBgViewModel.getBgUom());
                    viewHolder.firstBgText.setText(firstViewBgViewModel.getBgValue());
                    viewHolder.firstBgText.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.firstBgText.setBackgroundResource(R.drawable.rounded_corner_true_blue);
                    viewHolder.firstBgText.setPadding(0, 10, 0, 0);
                    viewHolder.firstBgText.setAlpha(1f);
                    viewHolder.firstUomText.setAlpha(1f);
                    viewHolder.firstActivityLabel.setAlpha(1f);
                }
        }
    }

    /**
     * Reports column 1, the second reading, for the tapped row.
     */
    private void onSecondBgClick(int position, View view) {
        itemClickListener.OnItemClick(position, 1);
    }

    /**
     * Reports column 0, the first reading, for the tapped row.
     */
    private void onFirstBgClick(int position, View view) {
        itemClickListener.OnItemClick(position, 0);
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.Count();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView titleText, secondBgText, secondActivityLabel,firstBgText, firstActivityLabel, secondUomText, firstUomText;
        View verticalLine;
        /**
         * Read from the inflated layout before any bind changes it, so it holds the layout's own
         * margin for the first row to restore.
         */
        int firstBgDefaultLeftMargin;
        Group thirdGroup, secondGroup, firstGroup;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.titration_date);
            secondBgText = itemView.findViewById(R.id.add_bolus_titration_bg_second_view);
            secondActivityLabel = itemView.findViewById(R.id.activity_type_label_second_view);
            firstBgText = itemView.findViewById(R.id.add_bolus_titration_bg_first_view);
            firstBgDefaultLeftMargin = ((ViewGroup.MarginLayoutParams) firstBgText.getLayoutParams()).leftMargin;
            firstActivityLabel = itemView.findViewById(R.id.activity_type_label_first_view);
            secondUomText = itemView.findViewById(R.id.bolus_titration_uom_second_view);
            firstUomText = itemView.findViewById(R.id.bolus_titration_uom_first_view);
            verticalLine = itemView.findViewById(R.id.veritcal_line);
            thirdGroup = itemView.findViewById(R.id.group_third);
            secondGroup = itemView.findViewById(R.id.group_second);
            firstGroup = itemView.findViewById(R.id.group_first);

        }
    }
    /**
     * Column is the slot index within the row: 0 for the first reading, 1 for the second.
     */
    public interface OnItemClickListener {
        void OnItemClick(int position, int column);
    }
}
