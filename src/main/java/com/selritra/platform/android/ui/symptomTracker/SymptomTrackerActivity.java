/*
 * Runs the symptom questionnaire screen. onCreate first picks the symptom entry and observation
 * date, using the IS_NEW_ENTRY intent flag and controllers registered in the application. It
 * builds a SymptomTrackerController from them and registers it by name, then inflates the
 * navigation bar and a RecyclerView backed by SymptomTrackerAdapter. Question data reaches the
 * adapter through setSymptomTrackerQuestionAnswerDataList, and answer taps come back through
 * updateUserSelection and go to the controller. Save lets the controller validate: on error the
 * list redraws and scrolls to the reported row, otherwise the screen closes. On destroy the
 * controller is unregistered and the references are dropped.
 */
package com.selritra.platform.android.ui.symptomTracker;

import android.os.Bundle;
import android.view.View;

import androidx.collection.SimpleArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.symptom.SymptomEntry;
import com.selritra.framework.IDateTime;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.HomeBpWeeklyGoalController;
import com.selritra.mobile.diabetes.controllers.HomeController;
import com.selritra.mobile.diabetes.controllers.LogbookController;
import com.selritra.mobile.diabetes.controllers.LogbookListController;
import com.selritra.mobile.diabetes.views.INavigationBar;
import com.selritra.mobile.symptomTracker.controller.SymptomTrackerController;
import com.selritra.mobile.symptomTracker.controller.SymptomTrackerFeedbackVisitorController;
import com.selritra.mobile.symptomTracker.view.ISymptomTrackerListView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.feedback.SymptomTrackerFeedbackVisitor;
import com.selritra.platform.android.ui.home.HomeActivity;
import com.selritra.platform.android.ui.home.HomeFragment;
import com.selritra.platform.android.ui.logbook.LogbookFragment;

/**
 * Implements the adapter's selection callback because the adapter's row holders get this activity
 * as their context and cast it to that interface.
 */
public class SymptomTrackerActivity extends DsmActivity implements ISymptomTrackerListView, SymptomTrackerAdapter.UpdateSymptomUserSelection
{
    //region Private Member
    private RecyclerView                                recyclerView;
    private LinearLayoutManager layoutManager;
    private SymptomTrackerAdapter adapter;
    private SymptomTrackerController controller;
    private NavigationBar               navigationBar;
    //endregion

    private SymptomTrackerFeedbackVisitorController feedbackController;
    private SymptomTrackerFeedbackVisitor           feedbackVisitor;

    //region Constructor
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (this.mIsSqlEnvironmentLost)
            // Abort activity creation
            finish();
        else {
            // This must run before setUpViews, which hands the controller to the adapter and calls
            // OnViewLoaded on it.
            loadSymptomEntry();
            // No controller means the entry could not be loaded and the activity is finishing
            if (controller != null)
                setUpViews();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        navigationBar.attachToController();
    }

    /**
     * Chooses the entry and date in one of two ways. For an existing entry, the entry is taken
     * only when the previous activity is HomeActivity: from HomeController if the current fragment
     * is HomeFragment, or from LogbookListController if it is LogbookFragment. Any other case
     * leaves it null and finishes without creating a controller. For a new entry, the date starts
     * from the logbook's new-entry date and may be replaced from home or from the BP weekly goal
     * controller.
     */
    private void loadSymptomEntry() {
        SymptomEntry symptomEntry = null;

        IDateTime loadedDateTime = null;

        boolean isNewEntry = getIntent().getBooleanExtra("IS_NEW_ENTRY",false);
        // Used only on the new-entry path to seed the observation date.
        LogbookController logbookController = (LogbookController)mDsmApplication.getController("LogbookController");

        if (!isNewEntry) {

            System.out.println("Previous activity: " + mDsmApplication.getPreviousActivity());

            if (mDsmApplication.getPreviousActivity() instanceof HomeActivity)
            {
                if (mDsmApplication.getCurrentFragment() instanceof HomeFragment)
                    symptomEntry = ((HomeController)mDsmApplication.getController("HomeController")).GetSymptomEntry();
                else if( mDsmApplication.getCurrentFragment() instanceof LogbookFragment )
                    symptomEntry = ((LogbookListController)mDsmApplication.getController("LogbookListController")).GetCurrentSymptomEntry();
                else
                    symptomEntry = null;
            }

            if( symptomEntry == null)
            {
                System.out.println("SymptomActivity is finishing due to loadedEntry == null");
                finish();
                return;
            }
         }
        else
        {
            // Without a logbook controller the date stays null unless a later step sets it.
            if (logbookController != null)
            {
                loadedDateTime = logbookController.GetNewEntryObservationDateTimeForSelectedDateTime();
            }
            HomeBpWeeklyGoalController homeBpWeeklyGoalController = (HomeBpWeeklyGoalController)mDsmApplication.getController("HomeBpWeeklyGoalController");
            // The home entry is taken only when the weekly goal controller is present and its icon
            // flag is false; if it has no entry, the logbook date is kept.
            if (mDsmApplication.getPreviousActivity() instanceof HomeActivity) {
                // A false click flag means the screen was not opened from the symptom icon, so the
                // home entry and its observed date are used when home holds one.
                if (homeBpWeeklyGoalController != null && !homeBpWeeklyGoalController.mOnSymptomIconClicked) {
                    symptomEntry = ((HomeController) mDsmApplication.getController("HomeController")).GetSymptomEntry();
                    if (symptomEntry != null)
                        loadedDateTime = symptomEntry.getObservedDateTime();
                }
            }

            // The entry and date selected on the BP weekly goal take precedence
            if (homeBpWeeklyGoalController != null) {
                // These fields replace the values above only when the symptom icon was clicked.
                // Resetting the click flag keeps the next opening from
                // seeing a stale click.
                if (homeBpWeeklyGoalController.mOnSymptomIconClicked) {
                    symptomEntry = homeBpWeeklyGoalController.mSelectedSymptomEntry;
                    loadedDateTime = homeBpWeeklyGoalController.mObservationDateTime;
                }
                homeBpWeeklyGoalController.mOnSymptomIconClicked=false;
            }
        }

        // On the new-entry path the entry and date may both still be null here. Registering under
        // this name lets other code get the controller from the application, and OnDestroy removes
        // the same key.
        controller = new SymptomTrackerController(SymptomTrackerActivity.this, symptomEntry,isNewEntry,loadedDateTime);
        mDsmApplication.registerController("SymptomTrackerController", controller);
    }



    private void setUpViews()
    {
        setContentView(R.layout.activity_symptom_tracker_list_view);

        navigationBar = (NavigationBar) findViewById(R.id.global_app_header);
        navigationBar.setTitle(getResources().getString(R.string.symptom_tracker_title));
        navigationBar.setLeftActionButtonLabel(getResources().getString(R.string.LBL_CANCEL));
        // Cancel takes the same path as the system back button.
        navigationBar.mLeftAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        navigationBar.mRightButton.setText(getResources().getString(R.string.LBL_SAVE));
        navigationBar.mRightButton.setVisibility(View.VISIBLE);
        navigationBar.mRightButton.setOnClickListener(view -> onSaveClicked(view));

        recyclerView = (RecyclerView)findViewById(R.id.hf_symptom_tracker_recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The activity is passed as the context so each row holder can reach updateUserSelection.
        adapter = new SymptomTrackerAdapter(this, controller);
        recyclerView.setAdapter(adapter);
        // The adapter is created first so that setSymptomTrackerQuestionAnswerDataList, which
        // writes to it, has a target.
        controller.OnViewLoaded();

    }

    private void onSaveClicked(View view)
    {
        saveEntry();
    }

    private void saveEntry()
    {
        // A true return means validation failed.
        boolean isError = controller.OnSaveButtonClick();
        if (isError) {
            adapter.ShowErrorMessage();
            // The +1 skips the header at adapter row 0. For example, an error at item 2 scrolls to
            // adapter row 3.
            recyclerView.smoothScrollToPosition(controller.GetSymptomTrackerErrorPosition() + 1);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While a controller exists and is not being destroyed, back just finishes; otherwise the
        // default back handling runs.
        if (controller != null && !controller.IsDestroying())
		{
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OnDestroy();
    }

    @Override
    public void OnDestroy() {
        // Uses the key under which loadSymptomEntry registered the controller.
        mDsmApplication.removeController("SymptomTrackerController");
        controller = null;
        adapter = null;
    }

    @Override
    public String GetClassName()
    {
        return this.getClass().getSimpleName();
    }

    @Override
    public INavigationBar GetNavigationBar()
    {
        return navigationBar;
    }

    /**
     * Maps question ids 1 to 8 to drawable resource names. The adapter resolves each name with the
     * item's selected question id, and a new map is built on every data update.
     */
    private SimpleArrayMap<Integer, String> buildIconMap(){
        SimpleArrayMap<Integer, String> items = new SimpleArrayMap<Integer, String>();
        items.put(1,"symptoms_icon_coughing");
        items.put(2,"symptoms_icon_breath");
        items.put(3,"symptoms_icon_feet");
        items.put(4,"symptoms_icon_sleep");
        items.put(5,"symptoms_icon_appetite");
        items.put(6,"symptoms_icon_mood");
        items.put(7,"symptoms_icon_dizzy");
        items.put(8,"symptoms_icon_fluid_pill");

        return items;
    }
    //endregion



    //region Public Interface to Update Model

    @Override
    public void updateUserSelection(int position, int selectedAnswerValue) {
        // position is the item index the adapter tagged on the row, which is the adapter position
        // minus one; selectedAnswerValue is the answer index 0, 1 or 2.
        controller.UpdateQuestionAnsDataModel(position,selectedAnswerValue);
    }

    @Override
    public void setSymptomTrackerQuestionAnswerDataList(IWDObjectList symptomTrackerQuestionAnsDataModel) {
        // listData stays null when the controller reports no data for today, and is passed to the
        // adapter either way.
        IWDObjectList listData = null;
        if(controller.isTodaysDataAvailable()) {
            IDateTime now = controller.GetTodaysStartDate();
            // Today's range runs from the start of today to the end date the controller derives
            // from that start.
            listData = controller.GetDataByDate(now, controller.GetTodaysEndDate(now));
        }
        adapter.UpdateDataSet(symptomTrackerQuestionAnsDataModel,buildIconMap(),listData);
    }
    //endregion

    //EggCode START--------------------------------------

    @Override
    public SymptomTrackerFeedbackVisitorController GetSymptomTrackerFeedbackController(){

        // The feedback controller is created and registered on first request only, and the visitor
        // below reuses it.
        if(feedbackController == null){
            feedbackController = new SymptomTrackerFeedbackVisitorController();
            mDsmApplication.registerController("SymptomTrackerFeedbackVisitorController", feedbackController);
        }

        return feedbackController;
    }

    @Override
    public IFeedBackMessageVisitor GetSymptomTrackerFeedbackMessageVisitor(){
        // The visitor is created once, on first request, and wraps the same feedback controller.
        if(feedbackVisitor == null){
            feedbackVisitor = new SymptomTrackerFeedbackVisitor(mDsmApplication,GetSymptomTrackerFeedbackController());
        }

        return  feedbackVisitor;
    }
    //----------------------------------------EggCode END
}
