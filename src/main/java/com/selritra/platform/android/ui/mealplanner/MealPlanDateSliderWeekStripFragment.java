/*
 * Shows one week as seven day cells and lets the user pick a day. On every resume, each cell gets
 * a holder carrying that day's item, the cell equal to the selected day is highlighted, and
 * touches are routed to the cell. A release on a different cell moves the highlight there and
 * passes that day to the controller through OnDateSliderDateClick. The week and the selected day
 * arrive through the setters, or from the parent slider after a restore. Each holder keeps the
 * cell's original date color and label background so that deselect can put them back.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.diabetes.controllers.DateSliderController;
import com.selritra.mobile.diabetes.viewmodel.DateSliderDayItem;
import com.selritra.mobile.diabetes.viewmodel.DateSliderWeekItem;
import com.selritra.platform.android.R;

public class MealPlanDateSliderWeekStripFragment extends Fragment {

    private DateSliderController dateSliderController;
    private DateSliderDayItem selectedDayItem;
    private DateSliderWeekItem weekItem;
    /**
     * The cell currently highlighted; it stays null until a cell matches the selected day or is
     * tapped.
     */
    private View selectedView;
    /**
     * A cell's position in this array is the day index passed to GetDateSliderDayItemAt, so the
     * week item's day 0 fills the Sunday cell and day 6 fills Saturday.
     */
    private static int[] dayViewIds = new int[] {
            R.id.global_dateslider_relativelayout_for_sunday_pageitem,
            R.id.global_dateslider_relativelayout_for_monday_pageitem,
            R.id.global_dateslider_relativelayout_for_tuesday_pageitem,
            R.id.global_dateslider_relativelayout_for_wednesday_pageitem,
            R.id.global_dateslider_relativelayout_for_thursday_pageitem,
            R.id.global_dateslider_relativelayout_for_friday_pageitem,
            R.id.global_dateslider_relativelayout_for_saturday_pageitem
    };

    public MealPlanDateSliderWeekStripFragment() {
    }

    public static MealPlanDateSliderWeekStripFragment newInstance(int weekIndex) {
        MealPlanDateSliderWeekStripFragment fragment = new MealPlanDateSliderWeekStripFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onResume when the strip was restored without its
        // setters.
        args.putInt("ARG_INTEGER_WEEKINDEX", weekIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the application context is a DsmApplication, which holds the controller
        // registry.
        DsmApplication app = (DsmApplication) getActivity().getApplicationContext();
        // Relies on the parent fragment having registered the controller under this tag before
        // this strip attaches. A strip that the fragment manager restored attaches before that, and
        // takes its slider's controller in onResume.
        dateSliderController = (DateSliderController)app.getController(DateSliderController.TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_dateslider_page_view_meal_plan, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Binding runs on every resume, so each resume builds new holders and reapplies the
        // selection. A strip that the fragment manager restored (rotation, a restored process) was
        // made without the setters: its week, the selected day and the controller come from its slider.
        if (weekItem == null) {
            MealPlanDateSliderFragment slider = (MealPlanDateSliderFragment) getParentFragment();
            slider.restoreWeekStrip(this, requireArguments().getInt("ARG_INTEGER_WEEKINDEX"));
            dateSliderController = (DateSliderController) slider.GetPresenter();
        }
        bindDayViews();
    }

    private void bindDayViews(){
        // Non-null here, since onResume follows onCreateView, which always returns an inflated
        // layout.
        View rootView = getView();
        for (int i = 0; i < dayViewIds.length; i++) {
            View dayView = rootView.findViewById(dayViewIds[i]);

            // The holder is built before setTag, so its constructor still sees the previous
            // resume's holder on this cell. It copies that holder's saved defaults instead of
            // reading colors that may already be highlighted.
            WeekDayViewHolder holder = new WeekDayViewHolder(dayView, i, getActivity().getApplicationContext());
            dayView.setTag(holder);

            holder.dayItem = this.weekItem.GetDateSliderDayItemAt(i);
            holder.bindLabels();

            // Only the matching cell is highlighted here; the other cells are left as they are.
            if(holder.dayItem.CompareEntity(selectedDayItem))
            {
                holder.select();

                selectedView = dayView;
            }

            // The press is taken so the release reaches this cell; a swipe is still taken over by
            // the pager, which sends the cell a cancel instead.
            dayView.setOnTouchListener((currentView, motionEvent)-> onDayTouch(currentView, motionEvent));
        }
    }

    /**
     * Runs for every MotionEvent, not only clicks. Only the release calls onDayViewClick, so a
     * press that turns into a swipe does not change the selection.
     */
    private boolean onDayTouch(View currentView, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            onDayViewClick(currentView);
        }
        return motionEvent.getAction() == MotionEvent.ACTION_DOWN;
    }

    private void onDayViewClick(View currentView) {
        try {
            if (!currentView.equals(selectedView) && currentView.getTag() instanceof WeekDayViewHolder) {
                if (selectedView != null && selectedView.getTag() instanceof WeekDayViewHolder) {
                    ((WeekDayViewHolder) selectedView.getTag()).deselect();
                }

                WeekDayViewHolder holder = (WeekDayViewHolder) currentView.getTag();
                holder.select();

                this.selectedView = currentView;

                DateSliderDayItem dayItem = holder.dayItem;
                // The controller receives the tapped day's item, not the cell index.
                dateSliderController.OnDateSliderDateClick(dayItem);
            } else if (currentView.equals(selectedView) && currentView.getTag() instanceof WeekDayViewHolder) {
                ((WeekDayViewHolder) selectedView.getTag()).select();
            }
        }
        catch (Exception ex){
            // Exceptions from the cast or from the controller are logged and dropped, so a bad tap
            // leaves the strip running.
            Log.d("sdffg", "onDayViewClick: " + Log.getStackTraceString(ex));
        }
    }

    /**
     * Must be called before onResume; when weekItem is still null there, the strip fetches its
     * week from the parent slider instead.
     */
    public void setDateSliderWeekItem(DateSliderWeekItem weekItem) {
        this.weekItem = weekItem;
    }

    public void setSelectedDateSliderDayItem(DateSliderDayItem selectedDayItem) {
        this.selectedDayItem = selectedDayItem;
    }

    /**
     * One holder per cell per resume. It ties the cell's views to its day item and switches the
     * cell between the highlighted and the default look.
     */
    static class WeekDayViewHolder {
        public View itemView;
        public int index;
        public Context context;

        RelativeLayout contentLayout;
        TextView weekdayLabel;
        public TextView dateLabel;
        LinearLayout labelContainer;
        DateSliderDayItem dayItem;
        ColorStateList defaultDateColors;
        Drawable defaultLabelBackground;

        WeekDayViewHolder(View itemView, int index, Context context){
            this.itemView = itemView;
            this.index = index;
            this.context = context;

            bindViews();
        }

        private void bindViews(){
            this.contentLayout = itemView.findViewById(R.id.rl_date_content_view);
            this.weekdayLabel = itemView.findViewById(R.id.global_dateslider_textview_for_weekday_label);
            this.dateLabel = itemView.findViewById(R.id.global_dateslider_textview_for_date_label);
            this.labelContainer = itemView.findViewById(R.id.datelabel_container_layout);
            Object previous = itemView.getTag();
            // On a re-bind the cell may currently show the white selected style, so the first
            // holder's captured defaults are carried forward rather than read from the views.
            if (previous instanceof WeekDayViewHolder) {
                this.defaultDateColors = ((WeekDayViewHolder) previous).defaultDateColors;
                this.defaultLabelBackground = ((WeekDayViewHolder) previous).defaultLabelBackground;
            } else {
                this.defaultDateColors = dateLabel.getTextColors();
                this.defaultLabelBackground = labelContainer.getBackground();
            }
        }

        void bindLabels() {
            this.weekdayLabel.setText(dayItem.weekDayLabel);
            this.dateLabel.setText(dayItem.dateLabel);
        }

        void select() {
            // Pressed and selected states let any state-based drawables in the cell's layout show
            // the highlight, alongside the explicit white text and oval background.
            itemView.setPressed(true);
            itemView.setSelected(true);
            dateLabel.setTextColor(context.getResources().getColor(R.color.white));

            labelContainer.setBackground(context.getDrawable(R.drawable.oval_transbackground_white_stroke));
        }

        void deselect() {
            itemView.setPressed(false);
            itemView.setSelected(false);
            // Restores exactly what the first holder for this cell captured, whatever the selected
            // styling changed.
            dateLabel.setTextColor(defaultDateColors);
            labelContainer.setBackground(defaultLabelBackground);
        }
    }
}
