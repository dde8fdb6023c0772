/*
 * Shows a pop-up with more detail about a recommended premix dose. On create it reads the current
 * feedback message from the registered FeedBackVisitorController, passes that message's titration
 * cycle to a new details controller, and sets up a list. The controller then fills the list
 * through SetViewModelList and SetTitrationInstruction, both of which write into the adapter, and
 * it can use ParseJsonData to turn JSON into a BgListModel. Closing the pop-up moves the feedback
 * visitor on to the next message before finishing.
 */
package com.selritra.platform.android.ui.premixtitration;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.domain.core.elog.feedback.messagefamily.IFeedBackMessageVisitor;
import com.selritra.domain.diabetes.elog.feedback.messagefamily.RecommendedPremixDoseMessage;
import com.selritra.domain.diabetes.titration.model.PremixTitrationCycle;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.FeedBackVisitorController;
import com.selritra.mobile.diabetes.controllers.PremixTitrationMoreDetailsController;
import com.selritra.mobile.diabetes.viewmodel.BgListModel;
import com.selritra.mobile.diabetes.views.IPremixTitrationMoreDetailsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.meallogger.JSONHandler;

public class PremixTitrationMoreDetailsActivity extends DsmActivity implements IPremixTitrationMoreDetailsView {
    public static final String TAG = "PremixTitrationMoreDetailsActivity";
    PremixTitrationMoreDetailsController detailsController;
    private RecyclerView detailRecyclerView;
    private PremixTitrationMoreDetailsRecycleViewAdapter detailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        initController();
        initViews();
    }

    /**
     * If no FeedBackVisitorController is registered, the cycle stays null and the controller
     * receives null. Otherwise the current message must be a RecommendedPremixDoseMessage, or the
     * cast throws ClassCastException.
     */
    private void initController(){
        FeedBackVisitorController feedBackVisitorController = (FeedBackVisitorController)mDsmApplication.getController("FeedBackVisitorController");
        IFeedBackMessageVisitor feedBackVisitor;
        PremixTitrationCycle titrationCycle = null;
        if (feedBackVisitorController != null) {
            feedBackVisitor = feedBackVisitorController.GetFeedBackVisitor();
            RecommendedPremixDoseMessage recommendedPremixDoseMessage =
                    (RecommendedPremixDoseMessage) feedBackVisitor.GetCurrentMessage();
            titrationCycle = recommendedPremixDoseMessage.GetTitrationCycle();
        }

        detailsController = new PremixTitrationMoreDetailsController(this, titrationCycle);
    }

    private void initViews() {
        setContentView(R.layout.activity_premix_titration_more_details);
        detailRecyclerView = findViewById(R.id.more_detail_recycler_view);
        Button closePopupButton = findViewById(R.id.titration_more_details_popup_close_button);
        closePopupButton.setOnClickListener(this::onClosePopupClicked);
        initRecyclerView();
        initWindow();
        // Runs after initRecyclerView because the controller's callbacks write into detailAdapter.
        detailsController.OnViewLoaded();
    }
    /**
     * The next message in the chain is passed to the visitor through Accept before finishing, so
     * the feedback sequence continues after this pop-up. Without a registered controller, the
     * pop-up just closes.
     */
    private void onClosePopupClicked(View v){
        FeedBackVisitorController feedBackVisitorController = (FeedBackVisitorController) mDsmApplication.getController("FeedBackVisitorController");
        if (feedBackVisitorController == null) {
            finish();
            return;
        }
        IFeedBackMessageVisitor feedBackVisitor = feedBackVisitorController.GetFeedBackVisitor();
        RecommendedPremixDoseMessage feedBackMessage = (RecommendedPremixDoseMessage) feedBackVisitor.GetCurrentMessage();
        feedBackMessage.GetNextMessage().Accept(feedBackVisitor);
        finish();
    }
    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        detailAdapter = new PremixTitrationMoreDetailsRecycleViewAdapter(getApplicationContext());
        detailRecyclerView.setLayoutManager(layoutManager);
        detailRecyclerView.setAdapter(detailAdapter);
    }
    /**
     * Clears the translucent status flag and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
     * setStatusBarColor needs before the pop-up's status bar color takes effect.
     */
    private void initWindow() {
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.global_pop_up_statusbar_color));
    }

    @Override
    public void SetViewModelList(IWDObjectList bgList) {
        detailAdapter.UpdateDataSet(bgList);
    }
    @Override
    public void SetTitrationInstruction(String titrationInstruction){
        detailAdapter.UpdateTitrationInstruction(titrationInstruction);
    }
    @Override
    public BgListModel ParseJsonData(String jsonData) {
        if (! jsonData.isEmpty()) {
            return JSONHandler.getBgListModel(jsonData);
        } else {
            return null;
        }
    }

    @Override
    public Presenter GetPresenter() {
        return detailsController;
    }
    @Override
    public void OnDestroy(){
        detailsController = null;
        detailRecyclerView = null;
        detailAdapter = null;
    }
    @Override
    public String GetClassName() {
        return "PremixTitrationMoreDetailsActivity";
    }
}
