/*
 * Shows the logbook as the view half of a controller kept in the application's registry: onCreate
 * finds or creates that controller, onViewCreated tells it the view exists, and the controller
 * then drives the fragment through the ILogbookListView calls. Those calls fill a RecyclerView
 * adapter with a day's model, manage a gestational-week card and a day chart, and open entry
 * screens, web content and pop-up dialogs as activities. Widgets are built on demand, so
 * LoadDataInsensitivePartOfView must run before calls that use the adapter, scroll view or chart,
 * and ShowGestationalWeekView must run before calls that use the card.
 */
package com.selritra.platform.android.ui.logbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmApplication;
import com.selritra.android.core.ViewUtils;
import com.selritra.domain.bloodpressure.elog.BPElogEntry;
import com.selritra.domain.diabetes.elog.DiabetesElogEntry;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.domain.weight.elog.WeightElogEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IIntList;
import com.selritra.framework.IStringDictionary;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.feedback.IDialogAttributes;
import com.selritra.mobile.diabetes.viewmodel.LogBookModel;
import com.selritra.mobile.diabetes.views.ILogbookDayChartView;
import com.selritra.mobile.diabetes.views.ILogbookListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.firebase.analytics.DsmAnalyticsUtils;
import com.selritra.platform.android.ui.customcomponents.PopUpDialog;
import com.selritra.platform.android.ui.elog.BPEntryActivity;
import com.selritra.platform.android.ui.elog.ElogCacheLoader;
import com.selritra.platform.android.ui.elog.ElogEntryActivity;
import com.selritra.platform.android.ui.elog.ExerciseActivity;
import com.selritra.platform.android.ui.elog.MedicationDayActivity;
import com.selritra.platform.android.ui.elog.SleepActivity;
import com.selritra.platform.android.ui.hybrid.DsmHybridActivity;
import com.selritra.platform.android.ui.mhi.MhiMedicalHistoryActivity;
import com.selritra.platform.android.ui.symptomTracker.SymptomTrackerActivity;
import com.selritra.platform.android.ui.weight.WeightEntryActivity;
import com.selritra.platform.android.util.PreferenceUtils;

public class LogbookListFragment extends Fragment implements ILogbookListView {

    /**
     * Static, so every instance of this fragment shares it. It is true from onCreate until
     * onDetach or OnDestroy, and while it is true HideFooterView and UpdateLogbookListView post
     * their work through the host activity's runOnUiThread instead of running it on the caller's
     * thread.
     */
    public static boolean mIsFromLogBookFragment = false;

    /**
     * Obtained through the application registry rather than created per fragment, so the same
     * controller can outlive this fragment and be rebound to a new instance by loadController.
     */
    private LogbookListController logbookListController;

    private LogbookListAdapter adapter;
    private RecyclerView logbookList;
    private TextView dueDateText;
    private TextView gestationalWeekText;
    private FrameLayout gestationalWeekHolder;
    private NestedScrollView scrollView;
    private LogbookDayChartLayout dayChartLayout;
    private DsmApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the app's Application class to be a DsmApplication. The reference is
        // kept for the controller registry and for launching the medication and symptom screens.
        application = (DsmApplication) getActivity().getApplication();
        mIsFromLogBookFragment = true;
        // Runs after application is set because loadController reads it.
        loadController();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.logbook_list_fragment_view_v3, container, false);
        return myView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // By this point onCreate has bound the controller, so it can start issuing view calls, and
        // getView() already returns the inflated layout that the lookup methods rely on.
        logbookListController.OnViewLoaded();
    }


    /**
     * Looks the controller up by the fixed key "LogbookListController". If it is absent, the
     * method creates one bound to this fragment and registers it; otherwise it rebinds the
     * existing one with SetView so that its callbacks reach this instance rather than an earlier
     * one.
     */
    public void loadController() {
        logbookListController = (LogbookListController) application.getController("LogbookListController");

        if (logbookListController == null) {
            logbookListController = new LogbookListController(this);
            application.registerController("LogbookListController", logbookListController);
        } else {
            logbookListController.SetView(this);
        }
    }


    @Override
    public void ShowGestationalWeekView() {

        // Assigns the holder that HideLogBookGestationCard and ShowLogBookGestationCard use later,
        // so those must not be called before this method. Each call inflates another card and adds
        // it to the same holder.
        gestationalWeekHolder = (FrameLayout) getView().findViewById(R.id.logbook_gestational_week_card_holder);
        // Inflated with a null parent and attached by addView, so the card gets the holder's
        // default layout params.
        FrameLayout view = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.logbook_gestational_week_card, null);
        gestationalWeekHolder.addView(view);

        // These two text views are the targets of SetDueDate and SetCurrentGestationalWeek, so
        // those calls also require this method to have run first.
        dueDateText = (TextView) view.findViewById(R.id.logbook_gestational_week_subtitle_text_view);
        gestationalWeekText = (TextView) view.findViewById(R.id.week_textview);
        // The listener sits on the holder, not on the card, so a tap anywhere in the holder
        // reaches the controller.
        gestationalWeekHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logbookListController.OnGestationalWeekCardItemClicked();
            }
        });
    }

    @Override
    public void SetDueDate(String dueDate) {
        dueDateText.setText(dueDate);
    }

    @Override
    public void SetCurrentGestationalWeek(String currentGestationalWeek) {
        gestationalWeekText.setText(currentGestationalWeek);
    }

    @Override
    public void ShowMhiMedicalHistoryScreen() {
        Intent intent = new Intent(getContext(), MhiMedicalHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void HideLogBookGestationCard() {
        gestationalWeekHolder.setVisibility(View.GONE);
    }

    @Override
    public void ShowLogBookGestationCard() {
        gestationalWeekHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void LoadDataInsensitivePartOfView() {

        View view = getView();
        // Uses getView(), so this must be called after onCreateView has returned the inflated
        // layout.
        FrameLayout dayChartFragmentHolder = (FrameLayout) view.findViewById(R.id.logbook_day_chart_fragment_holder);

        logbookList = (RecyclerView) view.findViewById(R.id.home_and_logbook_listview_for_eloglist);
        logbookList.setVisibility(View.VISIBLE);

        scrollView = (NestedScrollView) view.findViewById(R.id.logbook_list_fragment_scroll_view);

        // Both the adapter and the layout manager take the application context rather than the
        // activity.
        adapter = new LogbookListAdapter(getActivity().getApplicationContext());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        logbookList.setLayoutManager(layoutManager);
        logbookList.setAdapter(adapter);


        logbookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // Reads dayChartLayout when a scroll happens, not when the listener is set, so assigning
        // the chart a few lines further down is enough. When the vertical offset changes, the
        // tooltips are hidden first, and ShowTooltips then runs on every callback.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (scrollY != oldScrollY) {
                    dayChartLayout.HideTooltips();
                }
                dayChartLayout.ShowTooltips();
            }
        });

        // Created here and exposed through GetLogbookDayChartView. Until this runs, that getter
        // returns null, and the show and hide chart methods do nothing because of their null
        // checks.
        dayChartLayout = new LogbookDayChartLayout(getContext(), 1);
        dayChartFragmentHolder.addView(dayChartLayout);
    }

    @Override
    public void ShowFooterView(IIntList listLegendsSourceTypes) {
        // Requires the adapter created in LoadDataInsensitivePartOfView.
        adapter.setLegendSourceTypes(listLegendsSourceTypes);
    }

    @Override
    public void HideFooterView() {
        // While the flag is set, clearing is posted to the UI thread; runOnUiThread runs it at
        // once if the caller is already on that thread. The synchronized block guards only the
        // posting, not the later run.
        if (mIsFromLogBookFragment) {
            synchronized (this) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogbookListFragment.this.adapter.clearLegendSourceTypes();
                    }
                });
            }
        } else {
            adapter.clearLegendSourceTypes();
        }

    }

    @Override
    public void UpdateLogbookListView(final LogBookModel logBookModelAtPresenter) {
        // Follows the same threading rule as HideFooterView: the model goes to the adapter and the
        // scroll view returns to the top, either posted through the host activity or run directly.
        // The parameter is final because the posted Runnable captures it.
        if (mIsFromLogBookFragment) {
            synchronized (this) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLogBookModel(logBookModelAtPresenter);
                        ScrollListViewTop();
                    }
                });
            }
        } else {
            synchronized (this) {
                adapter.setLogBookModel(logBookModelAtPresenter);
                ScrollListViewTop();
            }
        }
    }

    /**
     * A zero-velocity fling replaces any fling still moving the scroll view, then
     * fullScroll(FOCUS_UP) moves to the top. This requires the scrollView set in
     * LoadDataInsensitivePartOfView.
     */
    public void ScrollListViewTop() {
        scrollView.fling(0);
        scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void ClearListData() {
        // A null model is how the adapter is emptied, and the day chart graphs are reset along
        // with it.
        adapter.setLogBookModel(null);
        dayChartLayout.ResetGraphs();
    }


    @Override
    public Presenter GetPresenter() {
        // Returns the controller from the registry; this is null after OnDestroy.
        return logbookListController;
    }

    @Override
    public String GetClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void DispatchRefreshElogCacheEvent() {
        // The cast to IStringDictionary[] makes null the varargs array itself, so execute receives
        // a null parameters array rather than an array holding one null entry.
        ElogCacheLoader elogCacheLoader = ElogCacheLoader.CreateElogCacheLoader(getClass().getSimpleName());
        elogCacheLoader.execute((IStringDictionary[]) null);
    }


    @Override
    public void onActivityResult(int requestCode, int returnCode, Intent data) {

        // Request code 3 is the delete confirmation dialog
        if (requestCode == 3) {
            if (returnCode == Activity.RESULT_OK) {
                // The analytics event is logged before the controller performs its delete step.
                trackDeleteEntry();
                logbookListController.OnLogbookItemDeleteConfirmationDialogYesButtonClick();
            }
        }
    }

    private void trackDeleteEntry() {

        // Produces the label "Logbook:Delete_Entry".
        String label = "Logbook" + ":Delete_Entry";

        Bundle bundleForAnalytics = new Bundle();
        bundleForAnalytics.putString("action", "click");
        bundleForAnalytics.putString("label", label);
        DsmAnalyticsUtils analyticsUtils = DsmAnalyticsUtils.getInstance(getContext());
        // The user property is set only when both external ids are present; the event itself is
        // logged in either case.
        if (PreferenceUtils.getExternalAccountid() != null && PreferenceUtils.getExternalUserid() != null) {
            analyticsUtils.setUserProperty(PreferenceUtils.getExternalAccountid(), PreferenceUtils.getExternalUserid());
        }
        analyticsUtils.logEvent("Logbook_DeleteEntry", bundleForAnalytics);
    }

    @Override
    public void ShowHybridView(String url, int cardMode) {

        // The URL goes in INTENT_EXTRA_CONTENT and cardMode in INTENT_EXTRA_LAUNCH_MODE, and the
        // background colour is passed as a hex string extra.
        Intent targetIntent = new Intent(getActivity().getApplicationContext(), DsmHybridActivity.class);

        targetIntent.putExtra("INTENT_EXTRA_LAUNCH_MODE", cardMode);
        targetIntent.putExtra("INTENT_EXTRA_CONTENT", url);
        targetIntent.putExtra("INTENT_EXTRA_HEXCOLOR_FOR_SCREEN_BACKGROUND", "#5DC8D3");

        startActivity(targetIntent);
    }

    @Override
    public void ShowElogEntryView(DiabetesElogEntry diabetesElogEntry, boolean isEditMode, boolean isNewEntry) {
        Intent targetIntent = new Intent(getActivity().getApplicationContext(), ElogEntryActivity.class);
        targetIntent.putExtra("IS_EDIT_REQUIRED", isEditMode);
        targetIntent.putExtra("IS_NEW_ENTRY", isNewEntry);
        startActivity(targetIntent);
    }

    @Override
    public void ShowSleepEntryView(DiabetesElogEntry sleepEntry, boolean isEditMode) {

        Intent targetActivityIntent = new Intent(getActivity().getApplicationContext(), SleepActivity.class);
        targetActivityIntent.putExtra("IS_EDIT_REQUIRED", isEditMode);
        startActivity(targetActivityIntent);
    }


    @Override
    public void ShowBPEntryView(BPElogEntry bPElogEntry, boolean isEditMode, boolean isNewEntry, IDateTime selectedDate) {
        Intent targetIntent = new Intent(getActivity().getApplicationContext(), BPEntryActivity.class);
        targetIntent.putExtra("IS_EDIT_REQUIRED", isEditMode);
        targetIntent.putExtra("IS_NEW_ENTRY", isNewEntry);
        startActivity(targetIntent);
    }

    @Override
    public void ShowWeightEntryView(WeightElogEntry weightElogEntry, boolean isEditMode, boolean isNewEntry, IDateTime selectedTime) {

        Intent targetIntent = new Intent(getActivity().getApplicationContext(), WeightEntryActivity.class);
        targetIntent.putExtra("IS_EDIT_REQUIRED", isEditMode);
        targetIntent.putExtra("IS_NEW_ENTRY", isNewEntry);
        targetIntent.putExtra("FROM_DRAWER_MENU", true);
        targetIntent.putExtra("FROM_LOGBOOK", "LOGBOOK");
        startActivity(targetIntent);
    }

    @Override
    public void ShowExerciseEntryView(DiabetesElogEntry exerciseEntry, boolean isEditMode) {
        Intent targetActivityIntent = new Intent(getActivity().getApplicationContext(), ExerciseActivity.class);
        targetActivityIntent.putExtra("IS_EDIT_REQUIRED", isEditMode);
        startActivity(targetActivityIntent);
    }

    @Override
    public void ShowMedicationView(IDateTime dateTime) {

        Intent mIntent = new Intent(application, MedicationDayActivity.class);
        // The date travels as milliseconds under SelectedDate. With a null date the extra is
        // omitted.
        if (dateTime != null) {
            mIntent.putExtra("SelectedDate", dateTime.GetTimeInMilliseconds());
        }
        startActivity(mIntent);
    }

    @Override
    public void ShowDataNotAvailableDialog(IDialogAttributes dialogAttributes) {

        Intent targetIntent = new Intent(getActivity().getApplicationContext(), PopUpDialog.class);
        // The cast requires the dialog attributes to implement Parcelable, or it throws
        // ClassCastException. Request code 1 comes back to onActivityResult, which ignores it.
        targetIntent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        startActivityForResult(targetIntent, 1);

    }

    @Override
    public void ShowLogbookItemDeleteConfirmationDialog(IDialogAttributes dialogAttributes) {

        Intent intent = new Intent(getActivity().getApplicationContext(), PopUpDialog.class);
        intent.putExtra("DialogAttributes", (Parcelable) dialogAttributes);
        // Code 3 is the only code onActivityResult acts on, so changing it here means changing the
        // check there too.
        startActivityForResult(intent, 3);
    }

    @Override
    public ILogbookDayChartView GetLogbookDayChartView() {
        return dayChartLayout;
    }

    @Override
    public void ShowLogbookDayChartView() {

        // dayChartLayout is null until LoadDataInsensitivePartOfView has run, so a call before
        // then does nothing.
        if (dayChartLayout != null) {
            dayChartLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void ShowSymptomEntryView(SymptomEntry symptomEntry, boolean isEditRequired) {
        // Started from the application's current activity rather than through this fragment.
        // IS_NEW_ENTRY is the inverse of the flag, so isEditRequired true sends false.
        Intent targetIntent = new Intent(application.getCurrentActivity(), SymptomTrackerActivity.class);
        targetIntent.putExtra("IS_NEW_ENTRY", !isEditRequired);
        application.getCurrentActivity().startActivity(targetIntent);
    }

    @Override
    public void HideLogbookDayChartView() {

        if (dayChartLayout != null) {
            dayChartLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDetach() {
        // Clearing the static flag here makes later updates, from any instance, run directly on
        // the caller's thread instead of being posted.
        mIsFromLogBookFragment = false;
        super.onDetach();
    }

    /**
     * Release all references
     */
    @Override
    public void OnDestroy() {
        // After this the fragment holds no controller, adapter, list or application, so this must
        // be the last view call; methods that read these fields find null.
        logbookListController = null;
        logbookList = null;
        application = null;
        adapter = null;
        mIsFromLogBookFragment = false;
        ViewUtils.UnbindReferences(getView());
    }


}
