/*
 * Shows one week as seven day cells and lets the user pick a day with a tap. The week and the
 * selected day come from the pager adapter's setters. A strip the fragment manager restored gets
 * them instead from its parent DateSliderFragment, using the week index kept in the arguments.
 * Cells are bound in onResume: each cell gets a DayCellHolder as its tag, and the selected day is
 * highlighted. A touch released on another cell moves the highlight and reports that day to the
 * shared DateSliderController. Each holder keeps the cell's default colors, background and
 * elevation so that clearing a selection can restore them.
 */
package com.selritra.platform.android.ui.logbook;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selritra.android.core.DsmApplication;
import com.selritra.mobile.core.MobilePlatformFactoryLocator;
import com.selritra.mobile.diabetes.controllers.DateSliderController;
import com.selritra.mobile.diabetes.viewmodel.DateSliderDayItem;
import com.selritra.mobile.diabetes.viewmodel.DateSliderWeekItem;
import com.selritra.platform.android.R;

public class DateSliderWeekStripFragment extends Fragment {

    /**
     * Position i is the cell for weekItem.GetDateSliderDayItemAt(i), Sunday first, so the week
     * item must supply a day for each index from 0 to 6.
     */
    private static int[] dayViewIds = new int[]{
            R.id.global_dateslider_relativelayout_for_sunday_pageitem, R.id.global_dateslider_relativelayout_for_monday_pageitem,
            R.id.global_dateslider_relativelayout_for_tuesday_pageitem, R.id.global_dateslider_relativelayout_for_wednesday_pageitem,
            R.id.global_dateslider_relativelayout_for_thursday_pageitem, R.id.global_dateslider_relativelayout_for_friday_pageitem,
            R.id.global_dateslider_relativelayout_for_saturday_pageitem};

    private DateSliderWeekItem weekItem;

    private DateSliderDayItem selectedDayItem;

    private DateSliderController controller;

    /**
     * The currently highlighted cell; selectDayView compares against it to tell a new pick from a
     * repeat tap.
     */
    private View selectedView;

    public DateSliderWeekStripFragment() {

    }

    public static DateSliderWeekStripFragment newInstance(int weekIndex) {
        DateSliderWeekStripFragment fragment = new DateSliderWeekStripFragment();
        Bundle args = new Bundle();
        // Arguments survive recreation, and onResume reads this index back to ask the slider for
        // this strip's week.
        args.putInt("ARG_INTEGER_WEEKINDEX", weekIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DsmApplication application = (DsmApplication) getActivity().getApplicationContext();
        // This is the instance DateSliderFragment registered under the same tag in its onCreate. A strip that the
        // fragment manager restored attaches before that, and takes its slider's controller in onResume.
        controller = (DateSliderController) application.getController(DateSliderController.TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cells are bound on every resume, not once at view creation. New holders and touch
        // listeners replace the old ones each time. A strip that the fragment manager restored (rotation, a restored
        // process) was made without the setters: its week, the selected day and the controller come from its slider.
        if (weekItem == null) {
            // Requires the parent to be a DateSliderFragment, as it is for strips that
            // WeekPagerAdapter adds through that fragment's child fragment manager.
            DateSliderFragment slider = (DateSliderFragment) getParentFragment();
            slider.restoreWeekStrip(this, requireArguments().getInt("ARG_INTEGER_WEEKINDEX"));
            controller = (DateSliderController) slider.GetPresenter();
        }
        bindDayCells();
    }

    private void bindDayCells() {
        // getView is set here because onResume runs after onCreateView has returned the layout.
        View rootView = getView();

        for (int i = 0; i < dayViewIds.length; i++) {
            View curView = rootView.findViewById(dayViewIds[i]);
            // The holder is built before setTag, so its constructor still sees the cell's previous
            // holder and copies its saved defaults. It does not read colors that an earlier
            // highlight may have changed.
            DayCellHolder dayHolder = new DayCellHolder(curView, i, this.getActivity().getApplicationContext());

            curView.setTag(dayHolder);
            dayHolder.dayItem = weekItem.GetDateSliderDayItemAt(i);
            dayHolder.bindData();
            // The selected day may lie in another week; then no cell here matches and none is
            // highlighted.
            if (dayHolder.dayItem.CompareEntity(selectedDayItem)) {
                dayHolder.highlightSelected();
                selectedView = curView;
            }
            // Selection runs only when the touch is released on the cell, so a swipe does not
            // select. Repeats on the same cell fall into the else branch of selectDayView.
            curView.setOnTouchListener((v, event) -> onDayTouch(v, event));
        }
    }

    private boolean onDayTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
            selectDayView(view);
        }
        // Only the press is consumed, so that the release comes to this cell too. The pager still
        // takes over a swipe and cancels the touch here.
        return motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private void selectDayView(View dayView) {
        // For a different cell, the old one is cleared, the new one highlighted and its day sent
        // to the controller. For the same cell, it is only highlighted again and the controller is
        // not called.
        if (!dayView.equals(selectedView)) {
            if (dayView.getTag() instanceof DayCellHolder) {
                if (selectedView != null && selectedView.getTag() instanceof DayCellHolder) {
                    DayCellHolder selectedHolder = (DayCellHolder) selectedView.getTag();
                    selectedHolder.clearSelection();
                }

                DayCellHolder selectHolder = (DayCellHolder) dayView.getTag();
                selectHolder.highlightSelected();
                selectedView = dayView;
                DateSliderDayItem dayItem = selectHolder.dayItem;
                controller.OnDateSliderDateClick(dayItem);
            }
        } else {
            if (dayView.getTag() instanceof DayCellHolder) {
                ((DayCellHolder) selectedView.getTag()).highlightSelected();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Application type 2 picks the _bl layout, which has to contain the same cell and label
        // ids as the default layout for bindDayCells and the holders to work.
        if(MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
            return inflater.inflate(R.layout.global_dateslider_page_view_v221_bl, container, false);
        }else
        {
            return inflater.inflate(R.layout.global_dateslider_page_view_v221, container, false);
        }
    }

    public void setDateSliderWeekItem(DateSliderWeekItem weekItem) {
        this.weekItem = weekItem;
    }

    public void setSelectedDateSliderDayItem(DateSliderDayItem selectedDayItem) {
        this.selectedDayItem = selectedDayItem;
    }

    /**
     * Holds one cell's view references and default look; bindDayCells puts a fresh one on each
     * cell's tag on every resume.
     */
    static class DayCellHolder {

        DateSliderDayItem dayItem;

        public View itemView;

        public int index;

        public Context context;

        TextView weekdayLabel;

        public TextView dateLabel;

        RelativeLayout container;

        ColorStateList defaultWeekdayColors;

        ColorStateList defaultDateColors;

        Drawable defaultBackground;

        float defaultElevation;

        DayCellHolder(View dayView, int index, Context context) {
            this.itemView = dayView;
            this.index = index;
            this.context = context;
            findViews();
            captureDefaults(dayView.getTag());
        }

        /**
         * The first holder on a cell reads the defaults from views not yet styled by bindData or a
         * highlight. Later holders inherit those defaults, so the first reading is what
         * clearSelection restores.
         */
        private void captureDefaults(Object previous) {
            if (previous instanceof DayCellHolder) {
                DayCellHolder old = (DayCellHolder) previous;
                defaultWeekdayColors = old.defaultWeekdayColors;
                defaultDateColors = old.defaultDateColors;
                defaultBackground = old.defaultBackground;
                defaultElevation = old.defaultElevation;
            } else {
                defaultWeekdayColors = weekdayLabel.getTextColors();
                defaultDateColors = dateLabel.getTextColors();
                defaultBackground = container.getBackground();
                defaultElevation = container.getElevation();
            }
        }

        private void findViews() {
            container = itemView.findViewById(R.id.rl_date_content_view);
            weekdayLabel = itemView.findViewById(R.id.global_dateslider_textview_for_weekday_label);
            dateLabel = itemView.findViewById(R.id.global_dateslider_textview_for_date_label);
        }

        void bindData() {
            weekdayLabel.setText(dayItem.weekDayLabel);
            dateLabel.setText(dayItem.dateLabel);

            // A disabled day gets a transparent background, no elevation and the inactive text
            // color; an enabled day keeps its current look.
            if (!dayItem.isDateEnable) {
                container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                container.setElevation(0f);
                weekdayLabel.setTextColor(context.getResources().getColor(R.color.global_default_text_inactive_color));
                dateLabel.setTextColor(context.getResources().getColor(R.color.global_default_text_inactive_color));
            }
        }

        void highlightSelected() {
            // A disabled day gets no highlight styling, though selectDayView still records it and
            // reports it to the controller.
            if(dayItem.isDateEnable) {
                itemView.setPressed(true);
                itemView.setSelected(true);
                // Type 2 also raises the cell to elevation 12; the other branch leaves the
                // elevation unchanged.
                if (MobilePlatformFactoryLocator.GetMobilePlatformFactory().GetApplicationType() == 2) {
                    container.setBackground(context.getDrawable(R.drawable.logbook_dateslider_background_color));
                    container.setElevation(12f);
                    weekdayLabel.setTextColor(context.getResources().getColor(R.color.white));
                    dateLabel.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    weekdayLabel.setTextColor(context.getResources().getColor(R.color.white));
                    dateLabel.setTextColor(context.getResources().getColor(R.color.white));
                    container.setBackground(context.getDrawable(R.drawable.logbook_dateslider_background_color));
                }
            }
        }

        void clearSelection() {
            itemView.setPressed(false);
            itemView.setSelected(false);
            // The pressed and selected states are cleared for every day, but the saved look is
            // restored only on enabled days, so a disabled day keeps its bindData styling.
            if (dayItem.isDateEnable) {
                container.setBackground(defaultBackground);
                container.setElevation(defaultElevation);
                weekdayLabel.setTextColor(defaultWeekdayColors);
                dateLabel.setTextColor(defaultDateColors);
            }
        }
    }
}
