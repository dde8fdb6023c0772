/*
 * Shows a date label above a pager with one page per week, and serves as the view for a
 * DateSliderController that it creates in onCreate and registers with the application under the
 * controller's tag. Once the layout exists, bindViews wires the pager to an adapter and then calls
 * OnViewLoaded. SetDateValue sets the label. ShowDateSliderView replaces the adapter's weeks and
 * selected day, then moves to the selected day's week. Swiping logs an analytics event and passes
 * the new page index to the controller. Every page is a week-strip child fragment built from the
 * adapter's shared week list and selection.
 */
package com.selritra.platform.android.ui.mealplanner;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IEntityList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.DateSliderController;
import com.selritra.mobile.diabetes.viewmodel.DateSliderDayItem;
import com.selritra.mobile.diabetes.viewmodel.DateSliderWeekItem;
import com.selritra.mobile.diabetes.views.IDateSliderView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.util.PreferenceUtils;

public class MealPlanDateSliderFragment extends Fragment implements ViewPager.OnPageChangeListener, IDateSliderView {
    private TextView dateTextView;
    private ViewPager viewPager;
    private DateSliderPagerAdapter pagerAdapter;
    private DateSliderController dateSliderController;
    private DsmApplication application;

    public MealPlanDateSliderFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller registry lives on the application object, which is how week strips in
        // their onAttach reach the controller this fragment creates.
        application = (DsmApplication) getActivity().getApplication();
        registerController();
    }

    private void registerController(){
        this.dateSliderController = new DateSliderController(this);
        application.registerController(DateSliderController.TAG, dateSliderController);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_dateslider_fragment_view_meal_planner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view){
        dateTextView = view.findViewById(R.id.logbook_header_date_view_date_textview);
        Log.d("sddv", "SetDateValue: " + dateTextView.getText().toString());
        viewPager = view.findViewById(R.id.global_dateslider_viewpager_for_itself);
        viewPager.setOnPageChangeListener(this);
        // The child fragment manager makes each week strip a child of this fragment, so a restored
        // strip's getParentFragment returns this slider.
        pagerAdapter = new DateSliderPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Called only after the label, pager and adapter fields are set, because SetDateValue and
        // ShowDateSliderView dereference them.
        dateSliderController.OnViewLoaded();
    }

    @Override
    public void SetDateValue(String dateValue) {
        Log.d("dsf", "SetDateValue: " + dateValue);
        dateTextView.setText(dateValue);
    }

    @Override
    public void ShowDateSliderView(IEntityList weeksList, DateSliderDayItem selectedDayItem) {
        pagerAdapter.updateDataSet(weeksList, selectedDayItem);
        // Pages are zero-based, so a weekIndex of 3 shows the fourth week; if that changes the
        // current page, ViewPager also calls onPageSelected.
        viewPager.setCurrentItem(selectedDayItem.weekIndex);
    }

    @Override
    public Presenter GetPresenter() {
        return dateSliderController;
    }

    /** Gives a week strip that the fragment manager restored its week and the selected day, as the pager gives them. */
    void restoreWeekStrip(MealPlanDateSliderWeekStripFragment strip, int weekIndex) {
        strip.setDateSliderWeekItem((DateSliderWeekItem) pagerAdapter.dataSet.GetItem(weekIndex));
        strip.setSelectedDateSliderDayItem(pagerAdapter.selectedDayItem);
    }

    @Override
    public String GetClassName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        try {
            // No page views have been added yet, so there is no week to report or log.
            if (viewPager.getChildCount() == 0) {
                return;
            }
            // Any exception from logging or from the controller is caught below and only logged,
            // so a failing swipe handler does not crash the screen.
            logCalendarScrollEvent();
            dateSliderController.OnDataSliderSwipe(i);
        }
        catch (Exception ex){
            Log.d("kndg", "onPageSelected: " + Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void logCalendarScrollEvent() {
        try {
            String category = "Logbook" + ":Calender_Scroll";
            Bundle properties = new Bundle();
            properties.putString("action", "swipe");
            properties.putString("label", category);
            DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
            // The user property is set only when both external ids are present; the event is
            // logged either way.
            if(PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null)
                analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
            analyticsUtils.logEvent("Logbook_CalendarScroll_view", properties);
        } catch (Exception exception) {
            Log.d("xzkncdv", "logLogbookCalenderScrollEvent: " + Log.getStackTraceString(exception));
        }
    }


    @Override
    public void onDestroy() {
        // References are dropped before the platform's own teardown runs.
        OnDestroy();
        super.onDestroy();
    }

    @Override
    public void OnDestroy(){
        ViewUtils.UnbindReferences(viewPager);
        this.pagerAdapter = null;
        this.viewPager = null;
        this.dateSliderController = null;
    }

    /**
     * Holds the week list and the selected day that every page is built from; both stay null, and
     * the count stays 0, until the first updateDataSet.
     */
    static class DateSliderPagerAdapter extends FragmentStatePagerAdapter {

        private IEntityList dataSet;
        private DateSliderDayItem selectedDayItem;

        DateSliderPagerAdapter(FragmentManager fm){
            super(fm);
        }

        public void updateDataSet(IEntityList weeksList, DateSliderDayItem selectedDayItem){
            this.dataSet = weeksList;
            this.selectedDayItem = selectedDayItem;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged discard all
            // existing strips and rebuild them through getItem, so each one picks up the new week
            // list and selection.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            DateSliderWeekItem weekItem = (DateSliderWeekItem)dataSet.GetItem(position);
            // The week index goes into the arguments so that a strip recreated by the fragment
            // manager can ask the slider for its week again.
            MealPlanDateSliderWeekStripFragment fragment = MealPlanDateSliderWeekStripFragment.newInstance(position);
            fragment.setDateSliderWeekItem(weekItem);
            fragment.setSelectedDateSliderDayItem(selectedDayItem);
            return fragment;
        }

        @Override
        public int getCount() {
            return dataSet != null ? this.dataSet.Count() : 0;
        }
    }
}
