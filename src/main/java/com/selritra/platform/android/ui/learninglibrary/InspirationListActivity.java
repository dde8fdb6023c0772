/*
 * Shows a list of inspiration messages and opens a chosen one in a detail screen. The activity
 * acts as the view for InspirationsController. onCreate builds the controller and registers it
 * with the application under a fixed name, then builds the list and calls OnViewLoaded. After that
 * the controller pushes data through ShowInspirationsMessageList and handles back and item clicks.
 * The controller is unregistered both on NavigateToPreviousView and on destroy.
 */
package com.selritra.platform.android.ui.learninglibrary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.android.core.DsmActivity;
import com.selritra.android.core.ViewUtils;
import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.InspirationsController;
import com.selritra.mobile.diabetes.sync.dtos.InspirationMessageDTO;
import com.selritra.mobile.diabetes.views.IInspirationsView;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.NavigationBar;
import com.selritra.platform.android.ui.home.HomeCarouselDetailViewActivity;

public class InspirationListActivity extends DsmActivity implements IInspirationsView {

    private NavigationBar header;
    private RecyclerView recyclerView;
    private InspirationListAdapter adapter;
    private InspirationsController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsSqlEnvironmentLost) {
            finish();
            return;
        }
        // The controller must exist before initViews, because the adapter and back button capture
        // it and OnViewLoaded is called at the end.
        initController();
        initViews();
    }

    private void initController() {
        controller = new InspirationsController(this);
        // This name must match the removeController calls below.
        mDsmApplication.registerController("InspirationsController", controller);
    }

    private void initViews() {
        setContentView(R.layout.activity_inspiration_list);

        header = findViewById(R.id.global_app_header);
        header.setTitle(getString(R.string.global_label_INSPIRATION_RESOURCE));
        header.mBackButton.setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.list_view);

        header.mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is routed to the controller rather than closing the activity directly.
                controller.OnBackButtonClick();
            }
        });

       adapter = new InspirationListAdapter(this, controller);
       LinearLayoutManager layoutManager = new LinearLayoutManager(this);
       recyclerView.setAdapter(adapter);
       recyclerView.setLayoutManager(layoutManager);
       // A pool limit of 0 for view type 0, the only type the adapter uses, means scrolled-off
       // rows are not kept for reuse and each new row is inflated fresh.
       recyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);
       // Called last, after the adapter is attached, so lists delivered to
       // ShowInspirationsMessageList have an adapter to fill.
       controller.OnViewLoaded();
    }

    //IInspirationsView interface implementation

    @Override
    public void NavigateToPreviousView() {
        // The controller is unregistered here and again in OnDestroy, which also clears the field.
        mDsmApplication.removeController("InspirationsController");
        finish();
    }

    @Override
    public void ShowDetailView(InspirationMessageDTO model) {
        // Passes the message title, body and image category, plus this screen's title, as string
        // extras under these keys.
        Intent intent = new Intent(this, HomeCarouselDetailViewActivity.class);
        intent.putExtra("HEADER", model.MessageTitle);
        intent.putExtra("CONTENT", model.Content);
        intent.putExtra("IMAGE_NAME", model.ImageCategory);
        intent.putExtra("Title",getString(R.string.global_label_INSPIRATION_RESOURCE));
        startActivity(intent);
    }

    @Override
    public void ShowInspirationsMessageList(IWDObjectList newList) {
        // The adapter refills its own list from newList and redraws.
        adapter.UpdateData(newList);
    }

    @Override
    public Presenter GetPresenter() {
        return controller;
    }

    @Override
    public void OnDestroy() {

        // Releases the list's references, unregisters the controller if it still exists, and drops
        // the controller and adapter.
        ViewUtils.UnbindReferences(recyclerView);
        if (controller != null) {
            mDsmApplication.removeController("InspirationsController");
        }
        controller = null;
        adapter = null;
    }

    @Override
    public String GetClassName() {
        return getClass().getName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and shares cleanup with the view interface's
        // OnDestroy.
        OnDestroy();
    }
}
